/*
 * Turns each operation of an order into a colored button and dispatches a tap by the operation's
 * id. Some ids open screens directly (cancel reasons, track, exception report), and some ask for
 * confirmation in an AlertView first. Many only post an EventBus event that another component acts
 * on, such as refreshing the order list or printing. An operation with an unlisted id but an
 * api_method falls back to a confirm dialog that calls that endpoint through getApiMethod. All
 * buttons of one adapter share the same order, which is read only for its rider id.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.CancleDdYuanYinListActivity;
import com.bs.fdwm.activity.OrderGzActivity;
import com.bs.fdwm.activity.OrderGzHuaweiActivity;
import com.bs.fdwm.activity.ReportExceptionActivity;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.EventDelivery;
import com.bs.fdwm.bean.ModifyPrepareTime;
import com.bs.fdwm.bean.OrderListVO;
import com.bs.fdwm.utils.BrandUtils;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.MapUtils;
import com.bs.fdwm.utils.QuickMessageUtil;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class OperationBtnAdapter extends BaseQuickAdapter<OrderListVO.OrderList.Order.Operation, BaseViewHolder> {

    /**
     * The order whose buttons this adapter shows; only its rider_id is read, to choose the print
     * path.
     */
    OrderListVO.OrderList.Order order;

    public OperationBtnAdapter(OrderListVO.OrderList.Order order) {
        super(R.layout.item_operation_btn);
        this.order = order;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListVO.OrderList.Order.Operation item) {
        TextView tv_bt = helper.getView(R.id.bt);
        tv_bt.setText(item.name);

        // The button's background shape takes the operation's bgcolor, so each action can have its
        // own color.
        Utils.changeShapeBg(tv_bt,item.bgcolor);
        // The id is read once per bind and captured by the listener, and the branches below
        // compare it with fixed string codes. Id 15, and unknown ids without an api_method, do
        // nothing on tap.
        String id = item.id;
        tv_bt.setOnClickListener((View view) -> {
            if (id.equals("1")) {
                // 取消订单 的原因列表
                Intent intent = new Intent(mContext, CancleDdYuanYinListActivity.class);
                intent.putExtra("order_id", item.order_id);
                mContext.startActivity(intent);
            } else if (id.equals("2")) {
                // 确认 订单
                String title = mContext.getString(R.string.tabfour_22);//标题
                String message = mContext.getString(R.string.tabfour_33);//内容
                String cancelBtnText = mContext.getString(R.string.mx_1);// 取消按钮
                String[] otherBtn = {mContext.getString(R.string.mx_2)};// 确定的按钮
                AlertView mAlertViewExt = new AlertView(title, message, cancelBtnText,
                        otherBtn, null, mContext,
                        AlertView.Style.Alert,
                        new com.bs.xyplibs.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                //这btn下标写死的
                                if (position == 0) {
                                    // 确认接单 访问接口
                                    PostApi.getOrder(item.order_id, new StringDialogCallback((Activity) mContext) {
                                        @Override
                                        public void Success(Response<String> response) {
                                            // 成功后，要刷新 订单列表
                                            EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                                        }

                                        @Override
                                        public void noNet() {
                                        }
                                    });

                                }
                            }
                        });
                mAlertViewExt.show();
            } else if (id.equals("3")) {
                // 跳转到 轨迹界面
                Intent intent = new Intent();

                // The Huawei track screen is used only when the map setting allows it and the
                // device brand is Huawei; otherwise the default track screen opens.
                if (MapUtils.isUseHuaweiMap() && BrandUtils.isBrandHuawei()) {
                    //是否使用华为地图
                    intent.setClass(mContext, OrderGzHuaweiActivity.class);

                } else {
                    intent.setClass(mContext, OrderGzActivity.class);

                }

                intent.putExtra("order_id", item.order_id);

                mContext.startActivity(intent);
            } else if ("4".equals(id)) {// 打印订单
                // As in the confirm-order dialog, only position 0 acts here, and the print event
                // carries just the order id for whoever handles the Bluetooth printing.
                String title = mContext.getString(R.string.print_tip);//标题
                String message = mContext.getString(R.string.print_content);//内容
                String cancelBtnText = mContext.getString(R.string.cancel);// 取消按钮
                String[] otherBtn = {mContext.getString(R.string.sure)};// 确定的按钮
                AlertView mAlertViewExt = new AlertView(title, message, cancelBtnText,
                        otherBtn, null, mContext,
                        AlertView.Style.Alert,
                        new com.bs.xyplibs.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                //这btn下标写死的
                                if (position == 0) {
                                    //自配送
                                    if (order.rider_id == 0) {
                                        // Self delivery (rider_id 0) asks a second time through
                                        // confirmBluetoothPrint before printing; with a rider the
                                        // print event is posted at once. Both paths post the same
                                        // "blue_tooth_print_order1" event.
                                        confirmBluetoothPrint(item.order_id);
                                    } else {
                                        EventBus.getDefault().post(new EventBusModel("blue_tooth_print_order1", item.order_id));
                                    }
                                }
                            }
                        });
                mAlertViewExt.show();
            } else if ("5".equals(id)) {//去取餐/ 取货
                // An empty message posts the step at once. A non-empty one is shown in a dialog
                // titled with the button name, and the same event is posted only after the user
                // confirms.
                if (item.message.equals("")) {
                    // The "order_type" event carries the api_method and the order id for its
                    // subscriber.
                    EventBus.getDefault().post(new EventBusModel("order_type", item.api_method, item.order_id));
                } else {
                    if (!TextUtils.isEmpty(item.message)) {
                        new AlertView("" + item.name, "" + item.message,
                                mContext.getString(R.string.cancel), new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    EventBus.getDefault().post(new EventBusModel("order_type", item.api_method, item.order_id));
                                }
                            }
                        }).show();
                    }

                }
            } else if ("6".equals(id)) {
                //到客户
                if (item.message.equals("")) {
                    // Same flow as the pickup button: post at once on an empty message, otherwise
                    // confirm first.
                    EventBus.getDefault().post(new EventBusModel("order_type", item.api_method, item.order_id));
                } else {
                    if (!TextUtils.isEmpty(item.message)) {
                        new AlertView("" + item.name, "" + item.message,
                                mContext.getString(R.string.cancel), new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    EventBus.getDefault().post(new EventBusModel("order_type", item.api_method, item.order_id));
                                }
                            }
                        }).show();
                    }

                }
            } else if ("7".equals(id)) {

                // 异常上报
                ReportExceptionActivity.startReportExceptionActivity(mContext, item.order_id, item.name);
            } else if ("8".equals(id)) {

                // Only the order id is handed on, wrapped in EventDelivery for its subscriber.
                EventBus.getDefault().post(new EventDelivery(item.order_id));
            } else if ("9".equals(id)) {
                //修改预计出餐时间
                EventBus.getDefault().post(new ModifyPrepareTime(item.order_id, item.name, mContext));
            } else if ("14".equals(id)) {
                //加小费
                //不能重复点击
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // The whole operation item goes in the event, together with a true flag, instead
                // of just its id.
                EventBus.getDefault().post(new EventBusModel("tips_dialog", item, true));
            } else if ("15".equals(id)) {
                //减小费：不做处理
            } else if ("17".equals(id)) {
                //联系商家
                QuickMessageUtil.getIMContact((Activity) mContext, "0", item.contact_type, "1", item.order_id,
                        "");
            } else {

                // Fallback for any other id: with an api_method, a dialog shows the button name
                // and message and, on confirm, calls that endpoint. Without an api_method the tap
                // does nothing.
                if (!TextUtils.isEmpty(item.api_method)) {
                    // 点击按钮
                    new AlertView("" + item.name, "" + item.message, mContext.getString(R.string.cancel),
                            new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert,
                            new com.bs.xyplibs.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        getApiMethod(item.order_id, item.api_method);
                                    }

                                }
                            }).show();
                }

            }
        });
    }

    /**
     * Second confirmation with its own message text, used only for self-delivered orders;
     * confirming posts the same print event as the rider path.
     */
    final void confirmBluetoothPrint(String id) {
        new AlertView(mContext.getString(R.string.print_tip), mContext.getString(R.string.print_content2),
                mContext.getString(R.string.cancel), new String[]{mContext.getString(R.string.sure)}, null, mContext,
                AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    EventBus.getDefault().post(new EventBusModel("blue_tooth_print_order1", id));
                }
            }
        }).show();
    }

    /**
     * 调用按钮对应的接口，成功后刷新订单列表
     *
     * @param apiMethod
     */
    final void getApiMethod(String orderId, String apiMethod) {

        // The response body is parsed as BaseVO and its desc is shown as a toast whatever the
        // code. Only codes "200" and "201" trigger a list refresh, so any other code shows its
        // message but leaves the list as it was.
        PostApi.apiMethod(orderId, apiMethod, new StringDialogCallback((Activity) mContext) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);

                ToastUtils.show(baseVO.desc);
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                }
            }

            @Override
            public void noNet() {
            }
        });
    }
}
