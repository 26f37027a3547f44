/*
 * Renders each order operation as a button and, on tap, dispatches on the operation's id string.
 * Some ids open screens. Some show a confirmation AlertView and then call PostApi. Most of the
 * rest post an event on the default EventBus for other code to handle. Successful server calls
 * post "refresh_order_list" so listeners can reload the orders. The hosting context must be an
 * Activity, because the network callbacks and the IM contact call cast it.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.CancleDdYuanYinListActivity;
import com.bs.fdwm.activity.OrderGzActivity;
import com.bs.fdwm.activity.OrderGzHuaweiActivity;
import com.bs.fdwm.activity.ReportExceptionActivity;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.EventDelivery2;
import com.bs.fdwm.bean.ModifyPrepareTime;
import com.bs.fdwm.bean.OrderDetailVO;
import com.bs.fdwm.utils.BrandUtils;
import com.bs.fdwm.utils.MapUtils;
import com.bs.fdwm.utils.QuickMessageUtil;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class BtInfoAdapter extends BaseQuickAdapter<OrderDetailVO.OrderDetail.OperationsBean, BaseViewHolder> {
    /**
     * The order the buttons belong to. Only its rider_id is read, and only when printing is
     * confirmed, so it must be non-null by then.
     */
    private OrderDetailVO.OrderDetail orderDetail;

    public BtInfoAdapter(OrderDetailVO.OrderDetail orderDetail) {
        super(R.layout.item_operation_btn);
        this.orderDetail = orderDetail;
    }

    /**
     * Binds one operation. The label and background come from the item. A fresh click listener
     * captures this item and its id, so a recycled view always acts on the operation it currently
     * shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OrderDetailVO.OrderDetail.OperationsBean item) {
        TextView tv = helper.getView(R.id.bt);
        tv.setText(item.getName());
        Utils.changeShapeBg(tv, item.getBgcolor());
        final String id = item.getId();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 1 opens the cancel-reason list for this order. Ids are matched as exact
                // strings, so only the listed values take a branch.
                if (id.equals("1")) {
                    Intent intent = new Intent(mContext, CancleDdYuanYinListActivity.class);
                    intent.putExtra("order_id", item.getOrder_id());
                    mContext.startActivity(intent);
                } else if (id.equals("2")) {
                    // Id 2 asks for confirmation, then calls PostApi.getOrder and, on success,
                    // asks the order list to refresh.
                    new AlertView(mContext.getString(R.string.tabfour_22), mContext.getString(R.string.tabfour_33), mContext.getString(R.string.mx_1),
                            new String[]{mContext.getString(R.string.mx_2)}, null, mContext, AlertView.Style.Alert,
                            new com.bs.xyplibs.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Only position 0, the single extra button given in the array
                                    // above, triggers the call. Any other position closes with no
                                    // action.
                                    switch (position) {
                                        case 0:
                                            PostApi.getOrder(item.getOrder_id(), new StringDialogCallback((Activity) mContext) {

                                                @Override
                                                public void Success(Response<String> response) {
                                                    EventBus.getDefault().post(new EventBusModel(
                                                            "refresh_order_list"));
                                                }

                                                // Left empty, so nothing extra happens here when
                                                // there is no network.
                                                @Override
                                                public void noNet() {
                                                }
                                            });
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }).show();

                } else if (id.equals("3")) {
                    Intent intent = new Intent();
                    // Id 3 opens order tracking. The Huawei map screen is chosen only when both
                    // the map setting and the device brand checks pass. For example, a Huawei
                    // phone with the setting off gets OrderGzActivity.
                    if (MapUtils.isUseHuaweiMap() && BrandUtils.isBrandHuawei()) {
                        intent.setClass(mContext, OrderGzHuaweiActivity.class);
                    } else {
                        intent.setClass(mContext, OrderGzActivity.class);
                    }
                    intent.putExtra("order_id", item.getOrder_id());
                    mContext.startActivity(intent);
                } else if ("4".equals(id)) {
                    // Id 4 confirms printing. Both confirmed paths end by posting
                    // "blue_tooth_print_order1" with the order id.
                    new AlertView(mContext.getString(R.string.print_tip), mContext.getString(R.string.print_content), mContext.getString(R.string.cancel),
                            new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            switch (position) {
                                case 0:
                                    // A rider_id of "0" adds a second confirmation through
                                    // confirmBluetoothPrint. Any other value, including null,
                                    // posts the print event at once.
                                    if ("0".equals(orderDetail.rider_id)) {
                                        confirmBluetoothPrint(item.getOrder_id());
                                    } else {
                                        EventBus.getDefault().post(new EventBusModel("blue_tooth_print_order1", item.getOrder_id()));
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                    ).show();
                } else if ("5".equals(id)) {
                    // Id 5 posts "order_type" with the API method and order id straight away when
                    // the message is empty. Otherwise it posts only after the user confirms a
                    // dialog showing that message.
                    if (item.getMessage().equals("")) {
                        EventBus.getDefault().post(new EventBusModel("order_type", item.getApi_method(), item.getOrder_id()));
                    } else if (!TextUtils.isEmpty(item.getMessage())) {
                        new AlertView(item.getName() + "", item.getMessage() + "", mContext.getString(R.string.cancel),
                                new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        EventBus.getDefault().post(new EventBusModel("order_type", item.getApi_method(), item.getOrder_id()));
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show();
                    }
                } else if ("6".equals(id)) {
                    // Id 6 follows the same flow and posts the same event as id 5.
                    if (item.getMessage().equals("")) {
                        EventBus.getDefault().post(new EventBusModel("order_type", item.getApi_method(), item.getOrder_id()));
                    } else if (!TextUtils.isEmpty(item.getMessage())) {
                        new AlertView(item.getName() + "", item.getMessage() + "", mContext.getString(R.string.cancel),
                                new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        EventBus.getDefault().post(new EventBusModel("order_type", item.getApi_method(), item.getOrder_id()));
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show();
                    }
                } else if ("7".equals(id)) {
                    // Id 7 opens exception reporting, passing the order id and the button label.
                    ReportExceptionActivity.startReportExceptionActivity(mContext, item.getOrder_id(), item.getName());
                } else if ("8".equals(id)) {
                    // Ids 8 and 9 only post typed events, so their subscribers do the work. Id 9
                    // also hands over the context.
                    EventBus.getDefault().post(new EventDelivery2(item.getOrder_id()));
                } else if ("9".equals(id)) {//修改出餐时间
                    EventBus.getDefault().post(
                            new ModifyPrepareTime(item.getOrder_id(), item.getName(), mContext));
                } else if ("17".equals(id)) {
                    // Id 17 hands the item's contact type and order id to
                    // QuickMessageUtil.getIMContact. The cast requires the context to be an
                    // Activity.
                    QuickMessageUtil.getIMContact((Activity)mContext, "0", item.contact_type, "1", item.order_id, "");
                } else if (!TextUtils.isEmpty(item.getApi_method())) {
                    new AlertView(item.getName() + "", item.getMessage() + "", mContext.getString(R.string.cancel),
                            new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            switch (position) {
                                case 0:
                                    getApiMethod(item.getOrder_id(), item.getApi_method());
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).show();
                }

            }
        });

    }

    /**
     * Second print confirmation, used when rider_id is "0". Confirming posts the same print event
     * as the direct path.
     */
    private void confirmBluetoothPrint(final String id) {
        new AlertView(mContext.getString(R.string.print_tip), mContext.getString(R.string.print_content2), mContext.getString(R.string.cancel),
                new String[]{mContext.getString(R.string.sure)}, null, mContext, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new EventBusModel("blue_tooth_print_order1", id));
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Calls the server action named by apiMethod for the order, then toasts the returned desc
     * whatever the code. Only codes "200" and "201" trigger a list refresh. For example, a reply
     * with code "400" shows its message but refreshes nothing.
     */
    private void getApiMethod(String orderId, String apiMethod) {
        PostApi.apiMethod(orderId, apiMethod, new StringDialogCallback((Activity) mContext) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode()))
                    EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
            }

            @Override
            public void noNet() {
            }
        });
    }

    /**
     * Short toast in the adapter's context, used for server replies.
     */
    public void showToast(String txt) {
        Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
    }


}
