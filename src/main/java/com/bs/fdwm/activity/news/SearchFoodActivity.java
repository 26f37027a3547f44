/*
 * Shows paged search results for goods matching a keyword taken from the launching intent, inside
 * a pull-to-refresh list with load-more. Refresh and load-more both adjust currentPage and call
 * initInfo. Its callback replaces the list on page 1, appends on later pages, and turns load-more
 * off once the last page is reached. Row actions from the adapter either change a goods status,
 * set its sort value through a dialog, or open the edit screen. A successful status or sort change
 * calls autoRefresh, which reloads the list from page 1.
 */
package com.bs.fdwm.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.EditCommodityActivity;
import com.bs.fdwm.adapter.SearchFoodAdapter;
import com.bs.fdwm.bean.SearchFoodBean;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnDismissListener;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SearchFoodActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;

    private ListView listView;
    private RelativeLayout no_data;
    private TextView editTextView;

    private int currentPage = 1;

    private SearchFoodAdapter adapter;//搜索记录

    private String keyWord;

    private AlertView mAlertViewExt;

    /**
     * The keyword travels under the "keyWord" extra that initView reads back; a null keyword
     * leaves keyWord null, and it is still passed to getSearchGoodsList.
     */
    public static void startSearchFoodActivity(Context context, String keyword) {
        context.startActivity(new Intent(context, SearchFoodActivity.class).putExtra("keyWord", keyword));
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_search_food);
        mBase_title_tv.setText(R.string.bill);
        listView = findViewById(R.id.listView);
        no_data = findViewById(R.id.no_data);
        editTextView = findViewById(R.id.editText);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // keyWord is read once here and never reassigned, so tapping the search box (which only
        // opens SearchActivity) does not change what this screen queries.
        keyWord = getIntent().getStringExtra("keyWord");
        if (keyWord != null) {
            editTextView.setText(keyWord);
        }
        mBase_head_layout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The adapter is set before autoRefresh so the first response has a list to clear and
        // fill.
        adapter = new SearchFoodAdapter(this, adapterListener);
        listView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Triggers onRefresh, which starts the first page-1 request.
        smartRefreshLayout.autoRefresh();

        findViewById(R.id.tv_back).setOnClickListener(this);
        editTextView.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advanced before the request is sent; the callback's onFinish steps it back if this page
        // does not load.
        currentPage++;
        initInfo();
    }

    //首次刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Turns load-more back on, since a previous pass may have turned it off after reaching the
        // last page.
        smartRefreshLayout.setEnableLoadMore(true);
        currentPage = 1;
        initInfo();
    }

    //请求数据
    private void initInfo() {
        PostApi.getSearchGoodsList("" + currentPage, keyWord, new MyStringCallback(mActivity) {
            // Each initInfo call creates its own callback, so this flag belongs to one request and
            // becomes true only when the server answers with code "200".
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                SearchFoodBean searchFoodBean = new Gson().fromJson(response.body(), SearchFoodBean.class);
                if (searchFoodBean.getCode().equals("200")) {
                    List<SearchFoodBean.DataBean.ListBean> list = searchFoodBean.getData().getList();
                    loaded = true;
                    // Page 1 replaces the content: the old rows are cleared and the base empty or
                    // has-data state is chosen from this page's size.
                    if (currentPage == 1) {
                        adapter.getList().clear();
                        no_data.setVisibility(View.GONE);
                        if (list.size() == 0) {
                            baseNoData();
                        } else {
                            baseHasData();
                        }
                    }
                    adapter.getList().addAll(list);
                    adapter.notifyDataSetChanged();
                    // count is compared with the page number, so it acts as a page total. For
                    // example, with count "3", after page 3 loads load-more is turned off and no
                    // page 4 is requested.
                    if (currentPage >= Integer.valueOf(searchFoodBean.getData().getCount())) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // A non-200 answer on a later page leaves the rows already shown untouched;
                    // only page 1 shows the no-data view.
                    if (currentPage == 1) {
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A page that did not load is asked for again by the next load-more.
                if (!loaded && currentPage > 1) {
                    currentPage--;
                }
                // Both spinners are stopped when any request ends, failed ones too, so whichever
                // one started the request ends.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before either navigation happens.
        hideSoftInput(this);
        switch (view.getId()) {
            case R.id.editText:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    SearchFoodAdapter.SearchFoodAdapterListener adapterListener = new SearchFoodAdapter.SearchFoodAdapterListener() {
        @Override
        public void paiXuOnclick(SearchFoodBean.DataBean.ListBean listBean) {
            showSortDialoig(listBean.getGoods_name(), listBean.getGoods_id(), listBean.getSort());
        }

        @Override
        public void xiaJiaOnclick(SearchFoodBean.DataBean.ListBean listBean) {
            // The row's change-state value is sent as the new status, and on success the list
            // reloads from page 1 so the row reflects it.
            PostApi.setGoodsStatus(listBean.getGoods_id(), listBean.getChange_state_value(), new StringDialogCallback(SearchFoodActivity.this) {
                @Override
                public void Success(Response<String> response) {
                    smartRefreshLayout.autoRefresh();

                }

                @Override
                public void noNet() {

                }
            });
        }

        @Override
        public void editOnclick(SearchFoodBean.DataBean.ListBean listBean) {
            Intent intent = new Intent(SearchFoodActivity.this, EditCommodityActivity.class);
            intent.putExtra("Goods_id", listBean.getGoods_id());
            intent.putExtra("class_id", "");
            intent.putExtra("class_name", "");
            // The goods id is passed with empty class fields and "new" set to "2" for
            // EditCommodityActivity to read.
            intent.putExtra("new", "2");
            startActivity(intent);
        }
    };

    /**
     * 排序设置弹窗
     */
    private void showSortDialoig(String good_name, String goods_id, String sort) {
        // The dialog is built with no title, message or buttons; its body is the inflated sort
        // view that is added after show.
        mAlertViewExt = new AlertView(null, null, null, null, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The click dismisses the dialog unless it comes from this dialog with a position
                // other than -1.
                if (o == mAlertViewExt && position != -1) {
                } else {
                    if (position == -1) {
                        mAlertViewExt.dismiss();
                    } else {
                        mAlertViewExt.dismiss();
                    }
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.goods_sort, null);
        ((TextView) extView.findViewById(R.id.tv_name)).setText(good_name);

        final EditText et_sort = extView.findViewById(R.id.et_sort);
        et_sort.setText(sort);
        RelativeLayout rl_dh = extView.findViewById(R.id.rl_dh);
        rl_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty sort field is ignored and the dialog stays open; otherwise the text is
                // sent unchanged as the sort value.
                if (!(TextUtils.isEmpty(et_sort.getText().toString()))) {
                    sendServerSort(goods_id, et_sort.getText().toString());
                    mAlertViewExt.dismiss();
                }
            }
        });
        mAlertViewExt.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // The sort field may have raised the keyboard, so it is hidden on every dismissal.
                hideSoftInput(SearchFoodActivity.this);
            }
        });
        mAlertViewExt.show();
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.setCancelable(true);
    }

    // 排序
    private void sendServerSort(String goods_id, String sort) {
        PostApi.sendGoodsSort(goods_id, sort, new MyStringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Reloads from page 1 so the goods appear in their new order.
                smartRefreshLayout.autoRefresh();
            }

            @Override
            public void noNet() {
            }
        });
    }
}
