/*
 * Handles the quick-contact menu for an order. getQuickMessageList fetches the server's templates
 * and, on a "200" code, shows them in a bottom sheet. Tapping an item picks one action from its
 * notice_type. Type "1" logs a call and dials the contact's phone, "2" asks the server to send an
 * SMS and shows its reply, and "3" opens or creates an IM conversation and starts
 * GroupChatActivity with the template text. Every request goes through PostApi with a
 * StringCallback tied to the activity. A non-200 code shows the server's desc in a toast, and
 * noNet does nothing.
 */
package com.bs.fdwm.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.GroupChatActivity;
import com.bs.fdwm.bean.IMContactVO;
import com.bs.fdwm.bean.QuickMessageVO;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lzy.okgo.model.Response;

public class QuickMessageUtil {

    /**
     * The order and contact arguments are not used for the fetch itself. They are carried through
     * to the popup so the chosen action can use them.
     */
    public static void getQuickMessageList(Activity activity, String type, String contact_phone, String order_id,
                                           String order_type, String contact_id, String contact_type) {
        PostApi.getQuickMessageList(type, order_id, new StringCallback(activity) {
            @Override
            public void Success(Response<String> response) {
                QuickMessageVO quickMessageVO = new Gson().fromJson(response.body(), QuickMessageVO.class);
                // The server reports success through the string code "200" in the body, which is a
                // separate check from the HTTP status.
                if ("200".equals(quickMessageVO.code)) {
                    popListAtBottom(activity, quickMessageVO, contact_phone, order_id, order_type, contact_id, contact_type);
                } else {
                    ToastUtils.show(quickMessageVO.desc);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * dismissOnTouchOutside lets the user close the sheet by tapping outside it, as well as with
     * the close icon.
     */
    private static void popListAtBottom(Activity activity, QuickMessageVO quickMessageVO, String contact_phone, String order_id,
                                        String order_type, String contact_id, String contact_type) {
        new XPopup.Builder(activity).dismissOnTouchOutside(true).asCustom(new BottomPopupView(activity) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.popup_quick_message;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
                RecyclerView rvQuickMessage = findViewById(R.id.rv_quick_message);
                rvQuickMessage.setLayoutManager(new LinearLayoutManager(activity));

                BaseQuickAdapter<QuickMessageVO.DataBean.ListBean, BaseViewHolder> quickMessageAdapter =
                        new BaseQuickAdapter<QuickMessageVO.DataBean.ListBean, BaseViewHolder>(R.layout.item_quick_message,
                                quickMessageVO.data.list) {
                            @Override
                            protected void convert(BaseViewHolder holder, QuickMessageVO.DataBean.ListBean itemBean) {
                                holder.setText(R.id.tv_data, itemBean.name);
                            }
                        };
                // The footer sits after the data rows. Item clicks report positions within the
                // list, and those positions index quickMessageVO.data.list directly.
                View footerView = LayoutInflater.from(activity).inflate(R.layout.popup_footer_layout, null);
                quickMessageAdapter.addFooterView(footerView);
                rvQuickMessage.setAdapter(quickMessageAdapter);

                quickMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The sheet closes before any action runs, whatever the notice type.
                    dismiss();
                    QuickMessageVO.DataBean.ListBean itemListBean = quickMessageVO.data.list.get(position);
                    if ("1".equals(itemListBean.notice_type)) {
                        // With no phone number, nothing happens: no call record is saved and
                        // nothing is dialed.
                        if (!TextUtils.isEmpty(contact_phone)) {
                            // The call record is sent without waiting for its reply, and the
                            // dialer opens right away. The template id is passed on as
                            // available_notice.
                            saveCallRecord(activity, itemListBean.id, order_id, order_type);
                            Utils.callPhone(activity, contact_phone);
                        }
                    } else if ("2".equals(itemListBean.notice_type)) {
                        sendQuickSms(activity, itemListBean.id, order_id, order_type);
                    } else if ("3".equals(itemListBean.notice_type)) {
                        // The IM user id from the list response takes priority. The caller's
                        // contact_id is used only when that id is empty.
                        if (TextUtils.isEmpty(quickMessageVO.data.Im_user_id)) {
                            getIMContact(activity, contact_id, contact_type, "1", order_id,
                                    itemListBean.template_content);
                        } else {
                            getIMContact(activity, quickMessageVO.data.Im_user_id, contact_type, "1", order_id,
                                    itemListBean.template_content);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * 保存拨打电话记录
     */
    public static void saveCallRecord(Activity activity, String available_notice, String order_id, String order_type) {
        PostApi.saveCallRecord(available_notice, order_id, order_type, new StringCallback(activity) {
            @Override
            public void Success(Response<String> response) {
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 发送短信
     */
    public static void sendQuickSms(Activity activity, String available_notice, String order_id, String order_type) {
        PostApi.sendQuickSms(available_notice, order_id, order_type, new StringCallback(activity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO data = new Gson().fromJson(response.body(), BaseVO.class);
                if ("200".equals(data.code)) {
                    new XPopup.Builder(activity).dismissOnTouchOutside(true).asCustom(new CenterPopupView(activity) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.popup_base_comfirm;
                        }

                        @Override
                        protected void onCreate() {
                            TextView tvTitle = findViewById(R.id.tv_title);
                            TextView tvTip = findViewById(R.id.tv_tip);
                            TextView tvCancel = findViewById(R.id.tv_cancel);
                            TextView tvConfirm = findViewById(R.id.tv_comfirm);
                            View centerView = findViewById(R.id.center_view);
                            // The confirm layout normally has two buttons. Hiding the confirm
                            // button and the center view, then relabeling cancel as "confirm",
                            // leaves a single button that closes the dialog.
                            tvConfirm.setVisibility(View.GONE);
                            centerView.setVisibility(View.GONE);
                            tvTitle.setText(R.string.tip);
                            tvTip.setText(data.desc);
                            tvCancel.setText(R.string.confirm);
                            tvCancel.setOnClickListener(v -> dismiss());
                        }
                    }).show();
                } else {
                    ToastUtils.show(data.desc);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 获取会话
     */
    public static void getIMContact(Activity activity, String fUserId, String contact_type, String business_type, String order_id,
                                    String template_content) {
        PostApi.getIMContact(fUserId, contact_type, business_type, order_id, new StringCallback(activity) {
            @Override
            public void Success(Response<String> response) {
                IMContactVO data = new Gson().fromJson(response.body(), IMContactVO.class);
                if ("200".equals(data.code)) {
                    Bundle extras = new Bundle();
                    extras.putString("chatId", data.getData().getGroup_id());
                    extras.putString("chatMsg", template_content);
                    extras.putString("orderId", order_id);
                    Intent intent = new Intent(activity, GroupChatActivity.class);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(data.desc);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

}
