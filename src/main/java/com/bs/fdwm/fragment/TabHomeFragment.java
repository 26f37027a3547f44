/*
 * Shows a paged list of orders filtered by one of nine status tabs, with a count badge on each tab
 * and order actions driven through EventBus. Tab clicks, pull-to-refresh and becoming visible all
 * reset page to 1 and call loadOrderList with the shared status and page fields, while load-more
 * raises page first. Events posted elsewhere either trigger a refresh, call an order API by method
 * name, or open a TipsDialog whose confirm button compresses the picked photos on an IO thread and
 * uploads the first one. Photo paths from the picker arrive in onActivityResult and collect in
 * selectedPhotos, which the dialog's delete and cancel listeners edit.
 */
package com.bs.fdwm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.OrderAdapter;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.OrderListVO;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.CommentUtil;
import com.bs.fdwm.utils.ScreenUtil;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.fdwm.view.TipsDialog;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

public class TabHomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = TabHomeFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private OrderAdapter mAdapter;
    private TextView tvOrderStatus1;
    private TextView tvOrderStatus2;
    private TextView tvOrderStatus3;
    private TextView tvOrderStatus4;
    private TextView tvOrderStatus5;
    private TextView tvOrderStatus6;
    private TextView tvOrderStatus7;
    private TextView tvOrderStatus8;
    private TextView tvOrderStatus9;
    private ImageView ivOrderStatus1;
    private ImageView ivOrderStatus2;
    private ImageView ivOrderStatus3;
    private ImageView ivOrderStatus4;
    private ImageView ivOrderStatus5;
    private ImageView ivOrderStatus6;
    private ImageView ivOrderStatus7;
    private ImageView ivOrderStatus8;
    private ImageView ivOrderStatus9;
    private LinearLayout llOrderStatus1;
    private LinearLayout llOrderStatus2;
    private LinearLayout llOrderStatus3;
    private LinearLayout llOrderStatus4;
    private LinearLayout llOrderStatus5;
    private LinearLayout llOrderStatus6;
    private LinearLayout llOrderStatus7;
    private LinearLayout llOrderStatus8;
    private LinearLayout llOrderStatus9;
    /**
     * Status code sent with each list request; tabs 1-5, 8 and 9 send their own number, while tab
     * 6 sends "7" and tab 7 sends "6", matching how loadOrderList fills their badges.
     */
    private String status = "1";
    /**
     * One-based page of the current list: reset to 1 by refresh, raised by load-more, and lowered
     * again when that page's request fails.
     */
    private int page = 1;
    /**
     * Built anew for each "tips_dialog" event and kept so onActivityResult can hand it the picked
     * photos.
     */
    private TipsDialog tipsDialog;
    /**
     * Made visible by onFinish whenever the adapter holds no orders.
     */
    private TextView tvEmpty;

    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the view with id fl_title below the status bar and keeps the status bar text light.
        ImmersionBar.with(this).titleBar(R.id.fl_title).statusBarDarkFont(false).init();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home, null, false);
        // The check avoids a second registration, which EventBus rejects with an exception, if the
        // view is built again while the fragment lives; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvOrderStatus1 = view.findViewById(R.id.tv_order_status_1);
        tvOrderStatus2 = view.findViewById(R.id.tv_order_status_2);
        tvOrderStatus3 = view.findViewById(R.id.tv_order_status_3);
        tvOrderStatus4 = view.findViewById(R.id.tv_order_status_4);
        tvOrderStatus5 = view.findViewById(R.id.tv_order_status_5);
        tvOrderStatus6 = view.findViewById(R.id.tv_order_status_6);
        tvOrderStatus7 = view.findViewById(R.id.tv_order_status_7);
        tvOrderStatus8 = view.findViewById(R.id.tv_order_status_8);
        tvOrderStatus9 = view.findViewById(R.id.tv_order_status_9);
        ivOrderStatus1 = view.findViewById(R.id.iv_order_status_1);
        ivOrderStatus2 = view.findViewById(R.id.iv_order_status_2);
        ivOrderStatus3 = view.findViewById(R.id.iv_order_status_3);
        ivOrderStatus4 = view.findViewById(R.id.iv_order_status_4);
        ivOrderStatus5 = view.findViewById(R.id.iv_order_status_5);
        ivOrderStatus6 = view.findViewById(R.id.iv_order_status_6);
        ivOrderStatus7 = view.findViewById(R.id.iv_order_status_7);
        ivOrderStatus8 = view.findViewById(R.id.iv_order_status_8);
        ivOrderStatus9 = view.findViewById(R.id.iv_order_status_9);
        llOrderStatus1 = view.findViewById(R.id.ll_order_status_1);
        llOrderStatus2 = view.findViewById(R.id.ll_order_status_2);
        llOrderStatus3 = view.findViewById(R.id.ll_order_status_3);
        llOrderStatus4 = view.findViewById(R.id.ll_order_status_4);
        llOrderStatus5 = view.findViewById(R.id.ll_order_status_5);
        llOrderStatus6 = view.findViewById(R.id.ll_order_status_6);
        llOrderStatus7 = view.findViewById(R.id.ll_order_status_7);
        llOrderStatus8 = view.findViewById(R.id.ll_order_status_8);
        llOrderStatus9 = view.findViewById(R.id.ll_order_status_9);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        tvEmpty = view.findViewById(R.id.tv_empty);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new OrderAdapter();
        recyclerView.setAdapter(mAdapter);
        llOrderStatus1.setOnClickListener(this);
        llOrderStatus2.setOnClickListener(this);
        llOrderStatus3.setOnClickListener(this);
        llOrderStatus4.setOnClickListener(this);
        llOrderStatus5.setOnClickListener(this);
        llOrderStatus6.setOnClickListener(this);
        llOrderStatus7.setOnClickListener(this);
        llOrderStatus8.setOnClickListener(this);
        llOrderStatus9.setOnClickListener(this);

        // A pull restarts from page 1, while load-more raises page before loading so the request
        // asks for the next page; onError lowers it again if that page fails.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 加载更多监听器
            page++;
            loadOrderList();
        });
        // Load-more stays off while the list does not fill the screen, so a short first page
        // cannot trigger a page 2 request.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        initLayoutWeight(llOrderStatus1);
        initLayoutWeight(llOrderStatus2);
        initLayoutWeight(llOrderStatus3);
        initLayoutWeight(llOrderStatus4);
        initLayoutWeight(llOrderStatus5);
        initLayoutWeight(llOrderStatus6);
        initLayoutWeight(llOrderStatus7);
        initLayoutWeight(llOrderStatus8);
        initLayoutWeight(llOrderStatus9);
        return view;
    }

    /**
     * 下拉RecyclerView刷新
     */
    private void refresh() {
        // Resetting page also makes any answer still in flight for a later page stale, so
        // loadOrderList's callback throws it away.
        page = 1;
        loadOrderList();
    }

    /**
     * 配置关键数据等比例大小
     *
     * @param linearLayout
     */
    private void initLayoutWeight(final LinearLayout linearLayout) {
        // The cast needs each tab's parent to be a LinearLayout, since layout params come from the
        // parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Each tab gets the screen width divided by 4.5: on a 1080 px wide screen that is 240 px,
        // so the nine tabs together span 2160 px.
        params.width = (int) ((double) ScreenUtil.getInstance(getActivity()).getWidth() / 4.5);
        linearLayout.setLayoutParams(params);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads page 1 of the current tab every time BaseFragment reports the fragment visible,
        // so list and badges are fresh on return.
        refresh();
    }

    /**
     * 加载数据
     */
    private void loadOrderList() {
        // Snapshot of what this request asks for; the callbacks compare it with the live fields to
        // tell whether the answer still matches what is displayed.
        final int requestPage = page;
        final String requestStatus = status;
        PostApi.getOrderLists2("1", status, page + "", "", "", new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // An answer overtaken by a tab switch or a refresh is dropped.
                if (requestPage != page || !requestStatus.equals(status)) {
                    return;
                }
                // A body that parses to null or has no data leaves both the list and the badges
                // untouched.
                final OrderListVO vo = new Gson().fromJson(response.body(), OrderListVO.class);
                if (vo != null && vo.data != null) {
                    final OrderListVO.OrderList data = vo.data;
                    // Page 1 replaces the list, as after a refresh or tab switch; later pages are
                    // appended.
                    if (page == 1) {
                        mAdapter.setNewData(data.list);
                    } else {
                        mAdapter.addData(data.list);
                    }

                    // count is parsed as an int and compared with the page just shown: with count
                    // "3", page 3 turns load-more off while page 2 leaves it on.
                    if (Integer.parseInt(data.count) == page) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }

                    // Each badge is hidden at zero and shows its number otherwise; total6 feeds
                    // tab 7's badge and total7 feeds tab 6's, the same swap onClick uses for
                    // status, so each badge counts what its tab requests.
                    if (data.total2 == 0) {
                        tvOrderStatus2.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus2.setText(data.total2 + "");
                        tvOrderStatus2.setVisibility(View.VISIBLE);
                    }
                    if (data.total1 == 0) {
                        tvOrderStatus1.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus1.setText(data.total1 + "");
                        tvOrderStatus1.setVisibility(View.VISIBLE);
                    }
                    if (data.total3 == 0) {
                        tvOrderStatus3.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus3.setText(data.total3 + "");
                        tvOrderStatus3.setVisibility(View.VISIBLE);
                    }
                    if (data.total4 == 0) {
                        tvOrderStatus4.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus4.setText(data.total4 + "");
                        tvOrderStatus4.setVisibility(View.VISIBLE);
                    }
                    if (data.total5 == 0) {
                        tvOrderStatus5.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus5.setText(data.total5 + "");
                        tvOrderStatus5.setVisibility(View.VISIBLE);
                    }
                    if (data.total6 == 0) {
                        tvOrderStatus7.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus7.setText(data.total6 + "");
                        tvOrderStatus7.setVisibility(View.VISIBLE);
                    }
                    if (data.total7 == 0) {
                        tvOrderStatus6.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus6.setText(data.total7 + "");
                        tvOrderStatus6.setVisibility(View.VISIBLE);
                    }
                    if (data.total8 == 0) {
                        tvOrderStatus8.setVisibility(View.GONE);
                    } else {
                        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
                        tvOrderStatus8.setText(String.format(Locale.ROOT, "%d", data.total8));
                        tvOrderStatus8.setVisibility(View.VISIBLE);
                    }
                    if (data.total9 == 0) {
                        tvOrderStatus9.setVisibility(View.GONE);
                    } else {
                        tvOrderStatus9.setText(String.format(Locale.ROOT, "%d", data.total9));
                        tvOrderStatus9.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void noNet() {
            }

            @Override
            public void onError(Response<String> response) {
                // A page that did not come is asked for again on the next pull.
                if (requestPage == page && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for stale answers too, so it judges only what the adapter holds at that
                // moment.
                if (mAdapter.getData().size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                // Both indicators are closed because the callback does not know whether a pull or
                // a load-more started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every icon is reset first so that only the clicked tab ends up with its selected image.
        ivOrderStatus1.setImageResource(R.drawable.order_status_nor_1);
        ivOrderStatus2.setImageResource(R.drawable.order_status_nor_2);
        ivOrderStatus3.setImageResource(R.drawable.order_status_nor_3);
        ivOrderStatus4.setImageResource(R.drawable.order_status_nor_4);
        ivOrderStatus5.setImageResource(R.drawable.order_status_nor_5);
        ivOrderStatus6.setImageResource(R.drawable.order_status_nor_6);
        ivOrderStatus7.setImageResource(R.drawable.order_status_nor_7);
        ivOrderStatus8.setImageResource(R.drawable.order_status_nor_8);
        ivOrderStatus9.setImageResource(R.drawable.order_status_nor_9);
        // An unmatched id keeps the old status with every icon in its normal state, and the list
        // is still reloaded.
        switch (v.getId()) {
            case R.id.ll_order_status_1:
                status = "1";
                ivOrderStatus1.setImageResource(R.drawable.order_status_sel_1);
                break;
            case R.id.ll_order_status_2:
                status = "2";
                ivOrderStatus2.setImageResource(R.drawable.order_status_sel_2);
                break;
            case R.id.ll_order_status_3:
                status = "3";
                ivOrderStatus3.setImageResource(R.drawable.order_status_sel_3);
                break;
            case R.id.ll_order_status_4:
                status = "4";
                ivOrderStatus4.setImageResource(R.drawable.order_status_sel_4);
                break;
            case R.id.ll_order_status_5:
                status = "5";
                ivOrderStatus5.setImageResource(R.drawable.order_status_sel_5);
                break;
            case R.id.ll_order_status_6:
                status = "7";
                ivOrderStatus6.setImageResource(R.drawable.order_status_sel_6);
                break;
            case R.id.ll_order_status_7:
                status = "6";
                ivOrderStatus7.setImageResource(R.drawable.order_status_sel_7);
                break;
            case R.id.ll_order_status_8:
                status = "8";
                ivOrderStatus8.setImageResource(R.drawable.order_status_sel_8);
                break;
            case R.id.ll_order_status_9:
                status = "9";
                ivOrderStatus9.setImageResource(R.drawable.order_status_sel_9);
                break;
        }
        // A tab switch always loads page 1 of the new status, and the stale check drops answers
        // for the old one.
        refresh();
    }

    /**
     * EventBus发送订单操作通知
     *
     * @param eventBusModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusModel eventBusModel) {
        // Codes are matched as exact strings and unknown codes are ignored; the annotation
        // delivers events on the main thread, where the views may be touched.
        switch (eventBusModel.getCode()) {
            case "refresh_order_list":
                refresh();
                break;
            case "order_type":
                // getObject is the api method and getSecondObject is the order id, in the reverse
                // order of getOrderTypePoint's arguments.
                setMessageUrl((String) eventBusModel.getObject(), (String) eventBusModel.getSecondObject());
                break;
            case "tips_dialog":
                // Photos left from an earlier dialog are dropped so this one starts empty.
                selectedPhotos.clear();
                OrderListVO.OrderList.Order.Operation operation = (OrderListVO.OrderList.Order.Operation) eventBusModel.getObject();
                Boolean isMust = (Boolean) eventBusModel.getSecondObject();
                tipsDialog = new TipsDialog(mActivity);
                // A missing flag counts as false.
                tipsDialog.setUploadImage(isMust != null ? isMust : false);
                tipsDialog.setContent(operation.message);
                // Removes the entry the dialog reports as deleted from the parallel selectedPhotos
                // list; nothing happens when that list is already empty.
                tipsDialog.deleteListener = index -> {
                    if (!selectedPhotos.isEmpty()) {
                        selectedPhotos.remove(index);
                    }
                };
                tipsDialog.cancelListener = view -> selectedPhotos.clear();
                tipsDialog.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped so the same operation is not compressed
                        // and uploaded twice.
                        if (!ButtonUtils.isFastDoubleClick()) {
                            compressPhotoFiles(selectedPhotos, operation);
                        }
                    }
                };
                tipsDialog.show();
                break;
        }
    }

    /**
     * On success posts "refresh_order_list", which comes back to handleEventBus here, and to any
     * other subscriber, and reloads page 1; a failed call changes nothing on screen.
     */
    private void setMessageUrl(String apiMethod, String orderId) {
        PostApi.getOrderTypePoint(orderId, apiMethod, new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView so EventBus keeps no reference to the fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Picker paths for the open dialog: filled by onActivityResult, trimmed by the dialog's delete
     * listener, and cleared on cancel or when a new dialog opens.
     */
    private final ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * 压缩图片后上传
     *
     * @param selectedPhotos 原相片路径集合
     * @param operation      订单操作
     */
    private <T> void compressPhotoFiles(ArrayList<T> selectedPhotos, OrderListVO.OrderList.Order.Operation operation) {
        // The list is emitted once, compressed on an IO thread, and handed back on the main thread
        // to uploadPhotos, which then touches dialogs and views.
        new CompositeDisposable().add(Flowable.just(selectedPhotos)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // Luban writes its output files into the app root directory; get() runs
                        // synchronously, which is why it sits after the switch to the IO
                        // scheduler.
                        return Luban.with(mActivity)// 初始化
                                .setTargetDir(CommentUtil.getAppRootPath(mActivity).getPath())
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//转到主线程
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, throwable.getMessage() == null ? "throwable.getMessage()==null" : throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {//回到主线程
                    @Override
                    public void accept(List<File> files) {
                        for (File f : files)
                            Log.i(TAG, f.getAbsolutePath());
                        // If compression yields an empty list, uploadPhotos still runs and sends
                        // the action with no file.
                        uploadPhotos(files, operation);
                    }
                })
        );

    }

    /**
     * 上传文件回调
     *
     * @param files
     */
    private void uploadPhotos(final List<File> files, OrderListVO.OrderList.Order.Operation operation) {
        // Only the first file is sent, or null when there is none, together with the order id, the
        // fixed "food_ready" value and the operation's api_method.
        PostApi.apiMethod(operation.order_id, files.isEmpty() ? null : files.get(0), "food_ready", operation.api_method, new StringDialogCallback(mActivity, getString(R.string.uploading)) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                ToastUtils.show(baseVO.desc);
                // Codes "200" and "201" reload page 1; any other code only shows the server's desc
                // text as a toast.
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    refresh();
                }
                // The files returned by compression are deleted after any parsed answer, whether
                // or not the code was a success, and only from this callback.
                deleteUploadFiles(files);
            }

            @Override
            public void noNet() {

            }
        });
    }


    /**
     * 删除拍照或者相册用过的文件
     */
    private void deleteUploadFiles(List<File> files) {
        if (files != null) {
            for (File file : files) {
                // The delete result is ignored, so a file that cannot be removed simply stays.
                file.delete();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is handled as the photo picker's result; cancelled picks and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (tipsDialog != null) {
                // The same paths go to the dialog and to selectedPhotos in the same order, keeping
                // the index the delete listener receives aligned; with no dialog they still reach
                // the field.
                tipsDialog.addData(selectedPhotos);
            }
            this.selectedPhotos.addAll(selectedPhotos);
        }
    }
}
