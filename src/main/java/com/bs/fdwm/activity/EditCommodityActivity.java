/*
 * Create-or-edit screen for one goods item: it collects names, barcode, description, category,
 * photos, spec rows, attributes, sale time and flags, then posts them as a single JSON body. The
 * Goods_id extra picks the mode: empty starts a new item with one blank spec row, anything else
 * loads the server detail and rebuilds every view from it. Spec rows are inflated into
 * mLl_container, keyed by itemId in conditions, and counted by position. Photos go picker, crop,
 * compress, upload, and each returned id is kept in imgIdList and mapped by path in imgIdOfPhoto.
 * Attributes, sale time and category come back from their own screens as broadcasts handled by
 * MyReceiver, which lives from initView to onDestroy.
 */
package com.bs.fdwm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.SxListAdapter;
import com.bs.fdwm.bean.AddGoodsBean;
import com.bs.fdwm.bean.GoodsDetailVO;
import com.bs.fdwm.bean.Moment;
import com.bs.fdwm.bean.UploadImageVO;
import com.bs.fdwm.utils.CommentUtil;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * Acts as the permission callback target for EasyPermissions and as the delegate of the sortable
 * nine-photo grid, so add and delete taps on the grid arrive in the onClick*NinePhotoItem methods
 * below.
 */
public class EditCommodityActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Registered in righistBd and unregistered in onDestroy; it stays alive for the whole screen
     * lifetime.
     */
    private MyReceiver myReceiver;

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;

    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Holds only live spec rows, because the delete handler removes entries; save therefore uses
     * its size as the number of rows to read.
     */
    HashMap<Integer, LinearLayout> conditions = new HashMap<Integer, LinearLayout>();// 用一个 Map 来存储条件内容
    /**
     * Grows by one per inflated row and never goes down, so tags stay unique after deletes: rows
     * 0, 1, 2 with row 1 deleted give the next row id 3.
     */
    int itemId = 0;// 从0开始
    /**
     * Collects the compression subscriptions so onDestroy can dispose any still running.
     */
    private CompositeDisposable mDisposable;
    private EditText mEt_spbt;
    private RecyclerView mRv_info;
    private LinearLayout mLl_dnfl;
    private LinearLayout mLl_spsx;
    private LinearLayout mLl_kssj;
    private LinearLayout mLl_sx;
    private LinearLayout mLl_diy_info;
    private SxListAdapter sxadapter;
    private TextView mTv_dnfl;
    private BGASortableNinePhotoLayout mPhotoLayout;
    private EditText mEt_spms;
    private LinearLayout mLl_container;
    private TextView mTv_add;
    private TextView mEt_spsx;
    private TextView mTv_kssj;
    private TextView mTv_date;
    private TextView mTv_time;
    private RadioButton mRb_mdzp_yes;
    private RadioButton mRb_mdzp_no;
    private EditText mEt_zxgml;
    private RadioButton mRb_sfsj_yes;
    private RadioButton mRb_sfsj_no;
    private Button mBt_save;
    private EditText et_en_name;
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Insertion index for the next row in mLl_container; +1 on add, -1 on delete, so it tracks the
     * current row count and new rows always go at the end.
     */
    private int position = 0;
    /**
     * Replaced by the loaded detail or by the attribute broadcast; sent to AttrListActivity and
     * written into the saved bean.
     */
    private List<AddGoodsBean.AttrListBean> attr_list;
    /**
     * Rebuilt from scratch on every save, so it never holds rows from an earlier attempt.
     */
    private ArrayList<AddGoodsBean.SkuListBean> sku_list;
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * Empty bean in add mode, rebuilt from the detail in edit mode, replaced by the sale-time
     * broadcast; save attaches it only when its weekday array is non-null.
     */
    private AddGoodsBean.SaleTimeBean sale_time;
    /**
     * Set by loadGoodsInfo and by the sale-time broadcast, then forwarded to KeShouTimeActivity so
     * that screen opens in the matching mode.
     */
    private String isall = "1";
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    /**
     * Starts from the intent, then overwritten by the loaded detail or by the category broadcast;
     * save sends whatever value it holds last.
     */
    private String class_id = "";
    private EditText mEt_sptm;
    private ImageView mIv_ewm;
    private String class_name = "";
    /**
     * Kept as the string "1" or "0" by the yes-radio listener, defaulting to "1" until a button
     * changes.
     */
    private String signature = "1";
    /**
     * Same "1"/"0" scheme as signature, driven by the on-shelf yes button.
     */
    private String status = "1";
    private String pathName = "";
    /**
     * Empty means a new item; save sends it unchanged, so a new item goes out with the empty id.
     */
    private String Goods_id = "";
    /**
     * Not read here except to be passed on to KeShouTimeActivity.
     */
    private String newAdd = "";
    /**
     * Taken from the loaded detail and sent back unchanged; nothing on this screen alters it.
     */
    private String picture_id = "";
    private String img_id_arr = "";
    /**
     * Uploaded image ids, appended as upload responses arrive and joined with commas in save.
     */
    private List<String> imgIdList = new ArrayList<>();
    /**
     * Lets a delete on the photo grid find which id in imgIdList belongs to the removed path.
     */
    private HashMap<String, String> imgIdOfPhoto = new HashMap<>();// 图片路径对应的图片id
    /**
     * Its open state is saved as must_haves "1" or "0".
     */
    private SwitchView mSwitchMustOrder;

    /**
     * Builds the screen, then branches on Goods_id between blank add mode and loading an existing
     * item.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById below, or every lookup would return
        // null.
        setlayoutview(R.layout.activity_edit_commodity);

        // Created before any photo flow can start, since compressPhotoFiles adds to it.
        mDisposable = new CompositeDisposable();
        // Keeps the soft keyboard closed when the screen opens even though it starts with editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mEt_sptm = findViewById(R.id.et_sptm);
        mIv_ewm = findViewById(R.id.iv_ewm);
        mEt_spbt = findViewById(R.id.et_spbt);
        mRv_info = findViewById(R.id.rv_info);
        mLl_dnfl = findViewById(R.id.ll_dnfl);
        mLl_spsx = findViewById(R.id.ll_spsx);
        mLl_kssj = findViewById(R.id.ll_kssj);
        mLl_sx = findViewById(R.id.ll_sx);
        mLl_diy_info = findViewById(R.id.ll_diy_info);
        mTv_dnfl = findViewById(R.id.tv_dnfl);
        mPhotoLayout = findViewById(R.id.photoLayout);
        mEt_spms = findViewById(R.id.et_spms);
        mLl_container = findViewById(R.id.ll_container);
        mTv_add = findViewById(R.id.tv_add);
        mEt_spsx = findViewById(R.id.et_spsx);
        mTv_kssj = findViewById(R.id.tv_kssj);
        mTv_date = findViewById(R.id.tv_date);
        mTv_time = findViewById(R.id.tv_time);
        mRb_mdzp_yes = findViewById(R.id.rb_mdzp_yes);
        mRb_mdzp_no = findViewById(R.id.rb_mdzp_no);
        mEt_zxgml = findViewById(R.id.et_zxgml);
        mRb_sfsj_yes = findViewById(R.id.rb_sfsj_yes);
        mRb_sfsj_no = findViewById(R.id.rb_sfsj_no);
        et_en_name = findViewById(R.id.et_en_name);
        mBt_save = findViewById(R.id.bt_save);
        mSwitchMustOrder = findViewById(R.id.switch_must_order);
        // Callers must pass a Goods_id extra, an empty string for a new item, because the mode
        // check below calls equals on it.
        Goods_id = getIntent().getStringExtra("Goods_id");
        class_id = getIntent().getStringExtra("class_id");
        class_name = getIntent().getStringExtra("class_name");
        // Shows the category name passed by the caller straight away; edit mode later overwrites
        // it with the server value.
        mTv_dnfl.setText(class_name);
        newAdd = getIntent().getStringExtra("new");
        // The scan icon is routed through onClick, which opens the barcode scanner.
        mIv_ewm.setOnClickListener(this);

        // Add mode gives the attribute, sale-time and SKU fields empty objects so the pickers and
        // save never see null, and adds one blank spec row.
        if (Goods_id.equals("")) {
            mBase_title_tv.setText(R.string.shangpin_10);
            attr_list = new ArrayList<>();
            sale_time = new AddGoodsBean.SaleTimeBean();
            sku_list = new ArrayList<>();
            createConditon();
        } else {
            // In edit mode the title-bar action becomes delete; onClick confirms before calling
            // deleteGood.
            mBase_ok_tv.setText(getText(R.string.delete));
            mBase_title_tv.setText(R.string.shop_activity45);
            loadGoodsInfo(Goods_id);
        }
        // Editable mode shows the add tile and delete badges that fire the delegate callbacks.
        mPhotoLayout.setEditable(true);
        // Registered before any picker screen can be opened, so no result broadcast is missed.
        righistBd();//注册广播
        // The attribute list adapter is created here; loadGoodsInfo's success handler and
        // MyReceiver both call setNewData on it.
        mRv_info.setLayoutManager(new LinearLayoutManager(mActivity));
        sxadapter = new SxListAdapter();
        mRv_info.setAdapter(sxadapter);
        mRv_info.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    }

    /**
     * Fetches the goods detail and copies it into views and fields: text fields, photos and their
     * ids, flags, attribute rows, one spec row per SKU and the sale-time summary.
     */
    private void loadGoodsInfo(String id) {
        PostApi.getGoodsDetail(id, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                GoodsDetailVO masg = new Gson().fromJson(response.body(), GoodsDetailVO.class);
                // Code "210" means the item can't be edited: a dialog shows the server text and
                // only its first button (index 0) closes the screen.
                if ("210".equals(masg.getCode())) {
                    new AlertView(getString(com.bs.fdwm.R.string.wxts), masg.getDesc(), null, new String[]{getString(R.string.confirm)}, null, mActivity,  AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                finish();
                            }
                        }
                    }).show();
                } else {
                    GoodsDetailVO.Goods data = masg.getData();
                    GoodsDetailVO.Goods.SaleTime sale_time = data.getSale_time();
                    // A missing sale_time or missing weekday/period lists are replaced by empty
                    // lists so the size() calls below never hit null.
                    if (sale_time == null) {
                        data.setSale_time(new GoodsDetailVO.Goods.SaleTime());
                        data.getSale_time().setWeekday(new ArrayList<>());
                        data.getSale_time().setPeriods(new ArrayList<>());
                    } else {
                        if (sale_time.getWeekday() == null) {
                            data.getSale_time().setWeekday(new ArrayList<>());
                        }
                        if (sale_time.getPeriods() == null) {
                            data.getSale_time().setPeriods(new ArrayList<>());

                        }
                    }
                    // Id and category are overwritten with server values, so later saves use those
                    // even if the intent carried others.
                    Goods_id = data.getGoods_id();
                    class_id = data.getClass_id();
                    class_name = data.getClass_name();
                    mEt_sptm.setText(data.getCodeX());
                    mEt_spbt.setText(data.getGoods_name());
                    et_en_name.setText(data.getGoods_enname());
                    mTv_dnfl.setText(data.getClass_name());
                    picture_id = data.getPicture_id();
                    // Photo URLs are shown as given; the grid holds these strings as the paths
                    // that delete callbacks later report.
                    if (data.picture_all != null) {
                        mPhotoLayout.setData(data.picture_all);
                    }

                    // img_id_array is a comma-separated id string, e.g. "11,12" becomes
                    // ["11","12"]; a single id without commas is added as one entry.
                    if (!TextUtils.isEmpty(data.img_id_array)) {
                        if (data.img_id_array.contains(",")) {
                            imgIdList.addAll(Arrays.asList(data.img_id_array.split(",")));
                        } else {
                            imgIdList.add(data.img_id_array);
                        }
                    }
                    // Pairs photo i with id i up to the shorter list, e.g. 3 photos and 2 ids map
                    // only the first two photos.
                    for (int i = 0; data.picture_all != null && i < data.picture_all.size() && i < imgIdList.size(); i++) {
                        imgIdOfPhoto.put(data.picture_all.get(i), imgIdList.get(i));
                    }

                    // must_haves "1" turns the switch on; any other value, including null, leaves
                    // it off.
                    mSwitchMustOrder.toggleSwitch("1".equals(data.must_haves));
                    mEt_spms.setText(data.getIntroduction());
                    mEt_zxgml.setText(data.getMin_buy());
                    // Any signature other than "1" selects the no button; the same rule is applied
                    // to status below.
                    if (data.getSignature().equals("1")) {
                        mRb_mdzp_yes.setChecked(true);
                    } else {
                        mRb_mdzp_no.setChecked(true);
                    }
                    if (data.getStatus().equals("1")) {
                        mRb_sfsj_yes.setChecked(true);
                    } else {
                        mRb_sfsj_no.setChecked(true);
                    }
                    // Converts each server attribute into the save-bean form, copying its values
                    // into a String array in order.
                    List<GoodsDetailVO.Goods.Attr> attr_list = data.getAttr_list();
                    List<AddGoodsBean.AttrListBean> listBeans = new ArrayList<>();
                    for (int i = 0; i < attr_list.size(); i++) {
                        AddGoodsBean.AttrListBean attrListBean = new AddGoodsBean.AttrListBean();
                        attrListBean.setAttr_name(attr_list.get(i).getName());
                        List<GoodsDetailVO.Goods.Attr.AttrValue> values = attr_list.get(i).getValues();
                        String[] attrValues = new String[values.size()];
                        for (int j = 0; j < values.size(); j++) {
                            attrValues[j] = values.get(j).getAttr_value();


                        }
                        attrListBean.setAttr_value(attrValues);
                        listBeans.add(i, attrListBean);
                    }
                    sxadapter.setNewData(listBeans);
                    // The field is pointed at the same list the adapter shows, so save and
                    // AttrListActivity see the loaded attributes.
                    EditCommodityActivity.this.attr_list = listBeans;
                    List<GoodsDetailVO.Goods.Sku> sku_list = data.getSku_list();
                    // Rows are appended in server order through editcreateConditon, each carrying
                    // its sku_id for the save.
                    for (int i = 0; i < sku_list.size(); i++) {
                        editcreateConditon(sku_list.get(i));
                    }
                    // A fresh bean is assigned first; the 7-day and custom branches below replace
                    // it with saleTimeBean, the empty-week branch keeps this one.
                    EditCommodityActivity.this.sale_time = new AddGoodsBean.SaleTimeBean();
                    // Copies the weekday strings into the array form AddGoodsBean expects.
                    List<String> weekday = data.getSale_time().getWeekday();
                    AddGoodsBean.SaleTimeBean saleTimeBean = new AddGoodsBean.SaleTimeBean();
                    String[] weekdays = new String[weekday.size()];
                    for (int i = 0; i < weekday.size(); i++) {
                        weekdays[i] = weekday.get(i).toString();
                    }
                    saleTimeBean.setWeekday(weekdays);
                    // Seven weekdays with no periods counts as all-time (isall "1"); seven with
                    // periods, or 1 to 6 days, counts as custom (isall "2"); no weekdays counts as
                    // all-time.
                    if (weekday.size() == 7) {
                        if (data.getSale_time().getPeriods().size() == 0) {
                            mTv_kssj.setText(R.string.mx_14);
                            isall = "1";
                        } else {
                            mTv_kssj.setText(R.string.tabfour_31);
                            isall = "2";
                        }
                        String day = "";
                        String days = "";
                        // Each weekday code "1" to "7" maps to a label and is followed by a
                        // separator; the last separator is trimmed, so codes ["1","3"] show week1
                        // and week3 joined by one separator.
                        for (int i = 0; i < weekday.size(); i++) {
                            switch (weekday.get(i).toString()) {
                                case "1":
                                    day = getString(R.string.week1);
                                    break;
                                case "2":
                                    day = getString(R.string.week2);
                                    break;
                                case "3":
                                    day = getString(R.string.week3);
                                    break;
                                case "4":
                                    day = getString(R.string.week4);
                                    break;
                                case "5":
                                    day = getString(R.string.week5);
                                    break;
                                case "6":
                                    day = getString(R.string.week6);
                                    break;
                                case "7":
                                    day = getString(R.string.week7);
                                    break;
                                default:
                                    day = "";
                                    break;
                            }
                            days += day + "、";
                            mTv_date.setText(days.substring(0, days.length() - 1));
                        }
                        // Each period is copied into the save form and added to the summary text
                        // as "start-end" plus a separator, e.g. 09:00-11:00 and 14:00-18:00.
                        List<GoodsDetailVO.Goods.SaleTime.Periods> periods = data.getSale_time().getPeriods();
                        String times = "";
                        List<AddGoodsBean.SaleTimeBean.PeriodsBean> periodsBeans = new ArrayList<>();
                        for (int i = 0; i < periods.size(); i++) {
                            periodsBeans.add(new AddGoodsBean.SaleTimeBean.PeriodsBean(periods.get(i).getStart_time(), periods.get(i).getEnd_time()));
                            periods.get(i).getStart_time();
                            periods.get(i).getEnd_time();
                            times += periods.get(i).getStart_time() + "-" + periods.get(i).getEnd_time() + "、";
                        }
                        saleTimeBean.setPeriods(periodsBeans);
                        EditCommodityActivity.this.sale_time = saleTimeBean;
                        // The trailing separator is cut only when at least one period exists, so
                        // substring never runs on an empty string.
                        if (periods.size() > 0) {
                            mLl_diy_info.setVisibility(View.VISIBLE);
                            mTv_time.setText(times.substring(0, times.length() - 1));
                        } else {
                            mLl_diy_info.setVisibility(View.GONE);
                        }
                    } else if (weekday.size() == 0) {
                        // No weekdays means all-time; the summary lines keep whatever text they
                        // already had.
                        isall = "1";
                        mTv_kssj.setText(R.string.mx_14);
                    } else {
                        // One to six weekdays means custom mode, with the same label and period
                        // building as the seven-day branch.
                        isall = "2";
                        mLl_diy_info.setVisibility(View.VISIBLE);
                        mTv_kssj.setText(R.string.tabfour_31);
                        String day = "";
                        String days = "";
                        for (int i = 0; i < weekday.size(); i++) {
                            switch (weekday.get(i).toString()) {
                                case "1":
                                    day = getString(R.string.week1);
                                    break;
                                case "2":
                                    day = getString(R.string.week2);
                                    break;
                                case "3":
                                    day = getString(R.string.week3);
                                    break;
                                case "4":
                                    day = getString(R.string.week4);
                                    break;
                                case "5":
                                    day = getString(R.string.week5);
                                    break;
                                case "6":
                                    day = getString(R.string.week6);
                                    break;
                                case "7":
                                    day = getString(R.string.week7);
                                    break;
                                default:
                                    day = "";
                                    break;
                            }
                            days += day + "、";
                            mTv_date.setText(days.substring(0, days.length() - 1));
                        }
                        List<GoodsDetailVO.Goods.SaleTime.Periods> periods = data.getSale_time().getPeriods();
                        String times = "";
                        List<AddGoodsBean.SaleTimeBean.PeriodsBean> periodsBeans = new ArrayList<>();
                        for (int i = 0; i < periods.size(); i++) {
                            times += periods.get(i).getStart_time() + "-" + periods.get(i).getEnd_time() + "、";
                            periodsBeans.add(new AddGoodsBean.SaleTimeBean.PeriodsBean(periods.get(i).getStart_time(), periods.get(i).getEnd_time()));
                        }
                        saleTimeBean.setPeriods(periodsBeans);
                        EditCommodityActivity.this.sale_time = saleTimeBean;
                        if (periods.size() > 0) {
                            mLl_diy_info.setVisibility(View.VISIBLE);
                            mTv_time.setText(times.substring(0, times.length() - 1));
                        } else {
                            mLl_diy_info.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Without a network the screen simply stays with whatever the views already hold.
            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 生成MLl_container
     *
     * @param sku
     */
    private void editcreateConditon(GoodsDetailVO.Goods.Sku sku) {
        // 要动态加载的布局layout
        LinearLayout aConditionView = (LinearLayout) View.inflate(this, R.layout.item_gg_info, null);
        // The server sku_id rides on tv_tag; save reads it back, while rows from createConditon
        // have no tag and are saved with id "0".
        aConditionView.findViewById(R.id.tv_tag).setTag(sku.getSku_id());
        EditText et_ggmc = aConditionView.findViewById(R.id.et_ggmc);
        EditText et_jg = aConditionView.findViewById(R.id.et_jg);
        EditText et_kcsl = aConditionView.findViewById(R.id.et_kcsl);
        EditText tv_money_ge = aConditionView.findViewById(R.id.tv_money_ge);
        EditText tv_ge = aConditionView.findViewById(R.id.tv_ge);
        EditText et_inventory_warning = aConditionView.findViewById(R.id.et_inventory_warning);
        ImageView iv_del_item =
                aConditionView.findViewById(R.id.iv_del_item);
        TextView tv_num =
                aConditionView.findViewById(R.id.tv_num);
        SwitchView mSvb = aConditionView.findViewById(R.id.svb);
        LinearLayout mLl_kcsl = aConditionView.findViewById(R.id.ll_kcsl);
        // Every view in the row carries the row's itemId, so a delete tap can find the row through
        // conditions.
        iv_del_item.setTag(itemId);
        et_ggmc.setTag(itemId);
        et_jg.setTag(itemId);
        et_kcsl.setTag(itemId);
        tv_money_ge.setTag(itemId);
        tv_ge.setTag(itemId);
        aConditionView.setTag(itemId);
        mSvb.setTag(itemId);
        // Fills the row from the loaded SKU; stock is set first and cleared below when stock is
        // unlimited.
        et_ggmc.setText(sku.getSku_name());
        et_jg.setText(sku.getPrice());
        et_inventory_warning.setText(sku.min_stock_alarm);
        tv_money_ge.setText(sku.getPackage_fee());
        tv_ge.setText(sku.getPackage_count());
        String unlimited_stock = sku.getUnlimited_stock();
        et_kcsl.setText(sku.getStock());
        // Unlimited stock "1" switches on and hides the stock field and empties it, so save sends
        // an empty stock for that row.
        if (unlimited_stock.equals("1")) {
            mSvb.toggleSwitch(true);
            mLl_kcsl.setVisibility(View.GONE);
            et_kcsl.setText("");
        } else {
            mSvb.toggleSwitch(false);
            mLl_kcsl.setVisibility(View.VISIBLE);
        }
        // itemId is never reset, so only the very first row inflated on this screen can never be
        // deleted.
        if (itemId == 0) {
            //如果是添加的第一行数据，那么就要把前面减少按钮隐藏掉，不然第一个按钮会来调删除item的方法，第一个磨灭掉，后面的就乱套了
            iv_del_item.setVisibility(View.INVISIBLE);
        } else {
            iv_del_item.setVisibility(View.VISIBLE);
        }
        // Deletion removes the view and its map entry and steps position back, keeping the
        // insertion index equal to the row count.
        iv_del_item.setOnClickListener(v -> {
            int currentId = (int) v.getTag();
            mLl_container.removeView(conditions.get(currentId));
            conditions.remove(currentId);
            position--;
        });
        // 添加到 Map，这个 Map 主要用来记录所有的动态条件，如果你不需要，可以不管
        conditions.put(itemId, aConditionView);
        // 然后把它添加到容器里
        mLl_container.addView(aConditionView, position);
        // 关键点，添加完一项条件后，条件的索引要自增加 1
        position++;
        // 自增加条件控件的 id
        itemId++;
        // The switch only reports the tap; the listener must set its state itself and then hide or
        // show the stock field to match.
        mSvb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                mLl_kcsl.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                mLl_kcsl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires the flag radios, photo grid, add-row, save and the three picker screens.
     */
    @Override
    protected void setListener() {
        mBase_ok_tv.setOnClickListener(this);
        // Status follows only the yes button's checked state: checked gives "1", unchecked gives
        // "0".
        mRb_sfsj_yes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                status = "1";
            } else {
                status = "0";
            }
        });
        // Signature uses the same rule, driven by its own yes button.
        mRb_mdzp_yes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                signature = "1";
            } else {
                signature = "0";
            }
        });
        // Each tap appends one more blank spec row at the current position.
        mTv_add.setOnClickListener(v -> {
            createConditon();
        });
        // Puts the current photo paths into the result intent under EXTRA_MOMENT; the screen is
        // not finished here.
        mPhotoLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOMENT, new Moment("", mPhotoLayout.getData()));
            setResult(Activity.RESULT_OK, intent);
        });
        mPhotoLayout.setDelegate(this);
        // Saving sends the form without checking any field first.
        mBt_save.setOnClickListener((View v) -> {
            save();

        });
        // The attribute screen gets the current list; an edited list comes back through the
        // SEND_LIST_ATTRLIST_FROM_SAVE broadcast.
        mLl_spsx.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, AttrListActivity.class);
            intent.putExtra("attr_list", (Serializable) attr_list);
            startActivity(intent);
        });
        // The sale-time screen gets the current bean and mode; the result returns as a
        // SEND_LIST_PERIOD_FROM_SAVE broadcast.
        mLl_kssj.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, KeShouTimeActivity.class);
            intent.putExtra("sale_time", sale_time);
            intent.putExtra("isAll", isall);//1是全时段，2是自定义
            intent.putExtra("newAdd", newAdd);

            startActivity(intent);
        });
        // A chosen category returns as a SEND_ID_AND_NAME_FREOM_CLASS broadcast carrying id and
        // name.
        mLl_dnfl.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, SelectCommodityCategoryActivity.class));
        });
    }

    /**
     * Builds the SKU list from the visible rows and the rest of the form into one AddGoodsBean,
     * then posts it as JSON.
     */
    private void save() {
        sku_list = new ArrayList<>();
        // Rows are read by child index 0 to conditions.size()-1, which needs mLl_container to hold
        // only these rows in order: after deleting id 1 of ids 0,1,2 the map has 2 entries and
        // children 0 and 1 are rows 0 and 2.
        for (int i = 0; i < conditions.size(); i++) {
            final LinearLayout aConditionView = (LinearLayout)
                    mLl_container.getChildAt(i);
            EditText etGgmc =
                    aConditionView.findViewById(R.id.et_ggmc);
            EditText etJg =
                    aConditionView.findViewById(R.id.et_jg);
            EditText etKcsl =
                    aConditionView.findViewById(R.id.et_kcsl);
            EditText tvMoneyGe =
                    aConditionView.findViewById(R.id.tv_money_ge);
            EditText tvGe =
                    aConditionView.findViewById(R.id.tv_ge);
            EditText et_inventory_warning = aConditionView.findViewById(R.id.et_inventory_warning);
            AddGoodsBean.SkuListBean skuListBean = new AddGoodsBean.SkuListBean();
            // No tag means a row added on this screen, sent as sku_id "0"; loaded rows send their
            // server id.
            Object tag = aConditionView.findViewById(R.id.tv_tag).getTag();
            if (tag == null) {
                skuListBean.setSku_id("0");
            } else {
                skuListBean.setSku_id((String) tag);
            }

            skuListBean.setSku_name(etGgmc.getText().toString().trim());
            skuListBean.setPrice(etJg.getText().toString().trim());
            SwitchView mSvb = aConditionView.findViewById(R.id.svb);
            // The open switch becomes unlimited_stock "1", closed becomes "0".
            if (mSvb.isOpened()) {
                skuListBean.setUnlimited_stock("1");
            } else {
                skuListBean.setUnlimited_stock("0");
            }

            // Stock is always read, even when unlimited and its field is hidden.
            skuListBean.setStock(etKcsl.getText().toString().trim());
            skuListBean.setPackage_fee(tvMoneyGe.getText().toString().trim());
            skuListBean.setPackage_count(tvGe.getText().toString().trim());
            skuListBean.min_stock_alarm = et_inventory_warning.getText().toString().trim();
            // Added at index i so the SKU order matches the on-screen row order.
            sku_list.add(i, skuListBean);
        }
        // Text fields are trimmed except the description, minimum buy and barcode, which are sent
        // as typed.
        AddGoodsBean addGoodsBean = new AddGoodsBean();
        addGoodsBean.setGoods_id(Goods_id);
        addGoodsBean.setGoods_name(mEt_spbt.getText().toString().trim());
        addGoodsBean.setGoods_enname(et_en_name.getText().toString().trim());
        addGoodsBean.setClass_id(class_id);
        addGoodsBean.setPicture_id(picture_id);
        addGoodsBean.setIntroduction(mEt_spms.getText().toString());
        addGoodsBean.setSignature(signature);
        addGoodsBean.setStatus(status);
        addGoodsBean.setMin_buy(mEt_zxgml.getText().toString());
        addGoodsBean.setCode(mEt_sptm.getText().toString());
        addGoodsBean.setSku_list(sku_list);
        addGoodsBean.setAttr_list(attr_list);
        addGoodsBean.setMust_haves(mSwitchMustOrder.isOpened() ? "1" : "0");
        // Sale time is left out entirely when the bean or its weekday array is null.
        if (sale_time != null) {
            if (sale_time.getWeekday() != null) {
                addGoodsBean.setSale_time(sale_time);
            }
        }

        // picture_id is set a second time with the same value.
        addGoodsBean.setPicture_id(picture_id);
        // Reset first so an earlier save's string doesn't get appended again.
        img_id_arr = "";
        // Joins the ids with commas, e.g. ["11","12","13"] gives "11,12,13"; an empty list gives
        // "".
        for (int i = 0; i < imgIdList.size(); i++) {
            if (i == 0) {
                img_id_arr = imgIdList.get(i);
            } else {
                img_id_arr += "," + imgIdList.get(i);
            }
        }
        addGoodsBean.setImg_id_arr(img_id_arr);

        // Posts the JSON with an empty file list, since images were uploaded one by one earlier;
        // any success callback closes the screen.
        PostApi.addOrEditGoods(new Gson().toJson(addGoodsBean), new ArrayList<>(), new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadGoodsImg(File file) {
        // Uploads one compressed file; the returned id is kept only while the file's path is still
        // in the photo grid, so a photo removed before its response arrives gets no id.
        PostApi.uploadGoodsImg(file, new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                UploadImageVO imageVO = new Gson().fromJson(response.body(), UploadImageVO.class);
                UploadImageVO.UploadImage data = imageVO.data;
                if (data != null && mPhotoLayout.getData().contains(file.getAbsolutePath())) {
                    imgIdList.add(data.id);
                    imgIdOfPhoto.put(file.getAbsolutePath(), data.id);
                }
            }

            @Override
            public void noNet() {
            }
        });
    }

    /**
     * EasyPermissions calls this again after RC_CHOOSE_PHOTO is granted, so a first tap asks for
     * permissions and the picker opens once they are granted.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // The picker may choose only the free slots, e.g. a grid of 9 holding 3 photos allows 6
        // more.
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(
                    Environment.getExternalStorageDirectory(),
                    "BGAPhotoPickerTakePhoto");
            mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotoLayout.getMaxItemCount() - mPhotoLayout.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            // Missing permissions start the request; the result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,
                    "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    RC_CHOOSE_PHOTO, perms);
        }

    }

    /**
     * 注册广播
     */
    private void righistBd() {
        // One receiver handles attribute, attribute-removal, sale-time and category results;
        // onReceive tells them apart by action.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SEND_LIST_ATTRLIST_FROM_SAVE");
        intentFilter.addAction("REMOVE_ITEM_FROM_POSTION");
        intentFilter.addAction("SEND_LIST_PERIOD_FROM_SAVE");
        intentFilter.addAction("SEND_ID_AND_NAME_FREOM_CLASS");
        intentFilter.addAction("SEND_ID_AND_NAME_FREOM_CLASS");
        mActivity.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * 生成MLl_container
     */
    private void createConditon() {
        // 要动态加载的布局layout
        LinearLayout aConditionView = (LinearLayout) View.inflate(this, R.layout.item_gg_info, null);
        // A blank row: only the delete icon, root and switch are tagged, and tv_tag stays empty so
        // save sends sku_id "0".
        ImageView iv_del_item =
                aConditionView.findViewById(R.id.iv_del_item);
        TextView tv_num =
                aConditionView.findViewById(R.id.tv_num);
        SwitchView mSvb = aConditionView.findViewById(R.id.svb);
        LinearLayout mLl_kcsl = aConditionView.findViewById(R.id.ll_kcsl);
        iv_del_item.setTag(itemId);
        aConditionView.setTag(itemId);
        mSvb.setTag(itemId);
        if (itemId == 0) {
            //如果是添加的第一行数据，那么就要把前面减少按钮隐藏掉，不然第一个按钮会来调删除item的方法，第一个磨灭掉，后面的就乱套了
            iv_del_item.setVisibility(View.INVISIBLE);
        } else {
            iv_del_item.setVisibility(View.VISIBLE);
        }
        iv_del_item.setOnClickListener(v -> {
            int currentId = (int) v.getTag();
            mLl_container.removeView(conditions.get(currentId));
            conditions.remove(currentId);
            position--;
        });
        // 添加到 Map，这个 Map 主要用来记录所有的动态条件，如果你不需要，可以不管
        conditions.put(itemId, aConditionView);
        // 然后把它添加到容器里
        mLl_container.addView(aConditionView, position);
        // 关键点，添加完一项条件后，条件的索引要自增加 1
        position++;
        // 自增加条件控件的 id
        itemId++;
        // Same manual toggle handling as in loaded rows; a new row starts with its stock field
        // shown.
        mSvb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                mLl_kcsl.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                mLl_kcsl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Nothing runs here; all setup is done in initView and setListener.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * The grid's add tile starts the permission check and photo picker.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, View view, int i, ArrayList<String> arrayList) {
        choicePhotoWrapper();
    }

    /**
     * Removing the path from imgIdOfPhoto returns its id, which is then removed from imgIdList; a
     * path with no id returns null and the list is left unchanged.
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, View view, int i, String model, ArrayList<String> arrayList) {

        mPhotoLayout.removeItem(i);
        imgIdList.remove(imgIdOfPhoto.remove(model));

    }

    /**
     * Tapping a photo does nothing on this screen.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, View view, int i, String s, ArrayList<String> arrayList) {

    }

    /**
     * Reordering photos in the grid leaves imgIdList, and so the saved id order, unchanged.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, int i, int i1, ArrayList<String> arrayList) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * When a permission is permanently denied, the only way forward is the system settings dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Handles three results: picked photos go to cropping, the scanner result fills the barcode,
     * and cropped photos go to compression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 相册界面返回结果
         */
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // Crops each picked photo to a 1:1 square at most 500dp per side, converted to pixels,
            // saved as JPEG quality 90 under the app root "feidu" folder; the crop result returns
            // with request code 200.
            Durban.with(this)
                    .title("裁剪")
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .inputImagePaths(BGAPhotoPickerActivity.getSelectedPhotos(data))
                    .outputDirectory(CommentUtil.getAppRootPath(this).getAbsolutePath() + "/feidu/")
                    .maxWidthHeight(CommentUtil.dip2px(mActivity, 500), CommentUtil.dip2px(mActivity, 500))
                    .aspectRatio(1, 1)
                    .compressFormat(Durban.COMPRESS_JPEG)
                    .compressQuality(90)
                    .gesture(Durban.GESTURE_ALL)
                    .controller(
                            Controller.newBuilder()
                                    .enable(false)
                                    .rotation(true)
                                    .rotationTitle(true)
                                    .scale(true)
                                    .scaleTitle(true)
                                    .build())
                    .requestCode(200)
                    .start();
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
        } else if (requestCode == 1236) {
            // 扫码界面返回结果
            if (data != null) {
                // A scanner result without extras is ignored.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A successful scan writes the decoded text into the barcode field; a failed scan
                // only shows a message.
                if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                    mEt_sptm.setText(bundle.getString("result_string"));
                } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                    ToastUtils.show(getString(R.string.tabfour_112));
                }
            }
        } else if (requestCode == 200) {
            // An exception while reading the crop result is caught and dropped, so no photos are
            // added.
            try {
                ArrayList<String> resultList = Durban.parseResult(data);
                if (resultList != null && resultList.size() > 0) {
                    // Cropped paths are compressed only when the crop finished with RESULT_OK;
                    // otherwise a crop-failure message is shown.
                    if (resultCode == RESULT_OK) {
                        compressPhotoFiles(resultList);
                    } else {
                        ToastUtils.show(getString(R.string.cut_fail));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compresses the paths with Luban on the io scheduler, then on the main thread uploads each
     * file and adds all paths to the grid.
     */
    private <T> void compressPhotoFiles(ArrayList<T> photoPaths) {
        // Added to mDisposable so onDestroy stops a compression still in progress.
        mDisposable.add(Flowable.just(photoPaths)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> paths) throws Exception {
                        return Luban.with(mActivity)
                                .setTargetDir(CommentUtil.getAppRootPath(mActivity).getPath())
                                .load(paths)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("lyk", throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // A null or empty result means nothing was compressed, and the user sees
                        // the compress-failure message.
                        if (files != null) {
                            if (files.size() > 0) {
                                ArrayList<String> imgPaths = new ArrayList<>();
                                for (File file : files) {
                                    String absolutePath = file.getAbsolutePath();
                                    Log.i("lyk", "压缩后:" + absolutePath);
                                    imgPaths.add(absolutePath);
                                    uploadGoodsImg(file);
                                }
                                // All compressed paths are added to the grid in one call, after
                                // every upload has been started.
                                mPhotoLayout.addMoreData(imgPaths);
                            } else {
                                showToast(getString(R.string.compress_fail));
                            }
                        } else {
                            showToast(getString(R.string.compress_fail));
                        }
                    }
                })
        );
    }

    /**
     * The title-bar action asks for confirmation before deleting; the scan icon opens the scanner.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_ok_tv:
                new AlertView(getString(com.bs.fdwm.R.string.wxts), getString(com.bs.fdwm.R.string.delete_goods_content), getString(com.bs.fdwm.R.string.cancel), new String[]{getString(com.bs.fdwm.R.string.confirm)}, null, mActivity, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only the confirm button (index 0) deletes, and only when Goods_id is
                        // non-empty, so add mode never sends a delete.
                        if (position == 0) {
                            if (!TextUtils.isEmpty(Goods_id)) {
                                deleteGood(Goods_id);
                            }
                        }
                    }
                }).show();
                break;
            case R.id.iv_ewm:
                // The scanner opens only with camera permission; see openCarams.
                openCarams();

                break;
        }

    }

    /**
     * Deletes the item on the server and closes the screen on any success callback.
     */
    private void deleteGood(String goodsId) {
        PostApi.deleteGood(goodsId, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                finish();

            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * With camera permission it starts ScanActivity under 1236, the code onActivityResult checks;
     * otherwise it requests the permission under 1126.
     */
    private void openCarams() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(mActivity, ScanActivity.class), 1236);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.tabfour_111),
                    1126, perms);
        }
    }

    /**
     * Reacts to the results of the picker screens, telling them apart by action.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SEND_LIST_ATTRLIST_FROM_SAVE")) {
                // Replaces the attribute list and shows the attribute panel only when the list is
                // non-empty.
                attr_list = (List<AddGoodsBean.AttrListBean>) intent.getSerializableExtra("attr_list");

                if (attr_list.size() == 0) {
                    mLl_sx.setVisibility(View.GONE);
                } else {
                    mLl_sx.setVisibility(View.VISIBLE);
                }
                sxadapter.setNewData(attr_list);


            } else if (intent.getAction().equals("SEND_ID_AND_NAME_FREOM_CLASS")) {
                // The category id goes into class_id for save; the name is only displayed.
                class_id = intent.getStringExtra("id");
                mTv_dnfl.setText(intent.getStringExtra("name"));

            } else if (intent.getAction().equals("REMOVE_ITEM_FROM_POSTION")) {
                // Removes one attribute row from the adapter; a missing position extra falls back
                // to 0.
                sxadapter.remove(intent.getIntExtra("position", 0));

            } else if (intent.getAction().equals("SEND_LIST_PERIOD_FROM_SAVE")) {
                // Replaces the sale time and mode; mode "1" hides the custom panel, any other
                // value rebuilds the weekday and period summaries.
                sale_time = (AddGoodsBean.SaleTimeBean) intent.getSerializableExtra("sale_time");
                isall = intent.getStringExtra("isAll");
                if (isall.equals("1")) {
                    mTv_kssj.setText(getString(R.string.tabfour_56));
                    mLl_diy_info.setVisibility(View.GONE);
                } else {
                    mTv_kssj.setText(getString(R.string.tabfour_57));
                    mLl_diy_info.setVisibility(View.VISIBLE);
                    String[] weekday = sale_time.getWeekday();
                    List<AddGoodsBean.SaleTimeBean.PeriodsBean> periods = sale_time.getPeriods();
                    String day = "";
                    String days = "";
                    // Weekday labels are joined like in loadGoodsInfo, but the text is set once
                    // after the loop.
                    if (weekday != null && weekday.length > 0) {
                        for (int i = 0; i < weekday.length; i++) {
                            switch (weekday[i]) {
                                case "1":
                                    day = getString(R.string.week1);
                                    break;
                                case "2":
                                    day = getString(R.string.week2);
                                    break;
                                case "3":
                                    day = getString(R.string.week3);
                                    break;
                                case "4":
                                    day = getString(R.string.week4);
                                    break;
                                case "5":
                                    day = getString(R.string.week5);
                                    break;
                                case "6":
                                    day = getString(R.string.week6);
                                    break;
                                case "7":
                                    day = getString(R.string.week7);
                                    break;
                                default:
                                    day = "";
                                    break;
                            }
                            days += day + "、";
                        }

                        mTv_date.setText(days.substring(0, days.length() - 1));
                    }
                    // With no periods the time line shows a fixed label instead of a list.
                    if (periods != null && !periods.isEmpty()) {
                        String times = "";
                        for (int i = 0; i < periods.size(); i++) {
                            times += periods.get(i).getStart_time() + "-" + periods.get(i).getEnd_time() + "、";
                        }
                        mTv_time.setText(times.substring(0, times.length() - 1));
                    } else {
                        mTv_time.setText(getString(R.string.week8));
                    }
                }
            }
        }
    }

    /**
     * Stops pending compression and unregisters the receiver registered in righistBd.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
        unregisterReceiver(myReceiver);
    }
}
