/*
 * Shows evaluations that already have a merchant reply. Each row holds the text, reviewer name and
 * avatar, rating, time and order number, plus a nine-photo grid. The reply line has a clickable
 * span that opens a bottom sheet for sending another reply with the item id; a successful send
 * broadcasts "refresh_ui_from_adapter" and closes the sheet. A photo tap stores the tapped grid
 * and calls photoPreviewWrapper. That method opens the preview only when write-storage permission
 * is held, and otherwise asks for it under PRC_PHOTO_PREVIEW, which onPermissionsDenied matches.
 */
package com.bs.fdwm.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.Moment;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.rey.material.app.BottomSheetDialog;
import com.sflin.csstextview.CSSTextView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class EvaluationRepliedAdapter extends BaseQuickAdapter<Moment, BaseViewHolder> implements BGANinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed with the permission request and checked again in onPermissionsDenied.
     */
    private static final int PRC_PHOTO_PREVIEW = 1;
    /**
     * Last tapped photo grid, set in onClickNinePhotoItem and read by photoPreviewWrapper to build
     * the preview.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private String id = "";
    /**
     * Reply sheet, replaced on each showPop call and dismissed by its cancel icon or after a
     * successful send.
     */
    private BottomSheetDialog mDialog;

    public EvaluationRepliedAdapter() {
        super(R.layout.item_replied_evaluation);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Moment item) {
        // An empty evaluation text hides its view; it is made visible again because rows are
        // recycled.
        if (TextUtils.isEmpty(item.content)) {
            helper.setVisible(R.id.tv_pingjia, false);
        } else {
            helper.setVisible(R.id.tv_pingjia, true);
            helper.setText(R.id.tv_pingjia, item.content);
        }
        helper.setText(R.id.tv_name, item.name);
        ImageView imageView = helper.getView(R.id.iv_pic);
        Glide.with(mContext).load(item.imange).into(imageView);

        CSSTextView tv_sjhf = helper.getView(R.id.tv_sjhf);

        // Built as the first label, the reply content, three spaces, then the second label. The
        // spans below find the labels by their text, so both must appear in this string.
        tv_sjhf.setText(mContext.getString(R.string.shangpin_6) + item.reply_content + "   "+mContext.getString(R.string.shangpin_112));
        tv_sjhf.setTextSize(14);
        tv_sjhf.setTextColor(Color.GRAY);
        // The first label is colored red and the second blue; the next call then restyles the
        // second label and makes it clickable.
        tv_sjhf.setTextArrColor(mContext.getString(R.string.shangpin_6), Color.RED);
        tv_sjhf.setTextArrColor(mContext.getString(R.string.shangpin_112), Color.BLUE);


        // Tapping the second label opens the reply sheet for this evaluation's id.
        tv_sjhf.setTextArrColorSizeStyle(mContext.getString(R.string.shangpin_112), R.color.colorGreen, 14, Typeface.NORMAL, new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String str) {
                showPop(item.id);
            }
        });



        helper.setText(R.id.tv_time, item.date);
        helper.setText(R.id.tv_order_no, mContext.getString(R.string.order_no) + item.orderNo);
        // Copies the bare order number, without the label, to the clipboard and confirms with a
        // toast.
        helper.setOnClickListener(R.id.tv_copy_order_no, (v) -> {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(item.orderNo);
            ToastUtils.show(R.string.order_no_copy_success);
        });
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // scores must be numeric text: Float.parseFloat throws NumberFormatException on other text
        // and NullPointerException on null.
        ratingBar.setRating(Float.parseFloat(item.scores));

        // 初始化九宫格图片控件
        BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
        // Setting this adapter as delegate routes photo taps to onClickNinePhotoItem.
        ninePhotoLayout.setDelegate(this);
        ninePhotoLayout.setData(item.photos);
    }

    private void showPop(final String id) {
        // The sheet is built on mContext, so the list must be shown in a context that can host a
        // dialog.
        mDialog = new BottomSheetDialog(mContext);

        View view = View.inflate(mContext, R.layout.pub_hf_view, null);
        ImageView iv_cancle = view.findViewById(R.id.iv_cancle);
        final EditText et_content = view.findViewById(R.id.et_content);
        ImageView iv_go = view.findViewById(R.id.iv_go);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed input with the evaluation id. The callback casts mContext to
                // Activity, so it must be one. noNet is empty, so with no network the sheet stays
                // open.
                PostApi.sendPingJia(id, et_content.getText().toString().trim(), new StringDialogCallback((Activity) mContext) {
                    @Override
                    public void noNet() {
                    }

                    @Override
                    public void Success(com.lzy.okgo.model.Response<String> response) {
                        // Broadcasts "refresh_ui_from_adapter" so a registered receiver can reload
                        // the list, then closes the sheet.
                        Intent intent = new Intent("refresh_ui_from_adapter");
                        mContext.sendBroadcast(intent);
                        mDialog.dismiss();
                    }
                });
            }
        });


        // The sheet wraps its content height, enters over 500 and can be cancelled by the user.
        mDialog.contentView(view)
                .heightParam(ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .cancelable(true)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this adapter.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // The grid is stored before the call because photoPreviewWrapper reads it from the field,
        // not from a parameter.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        // With write-storage permission held, the preview can save images to
        // BGAPhotoPickerDownload on external storage. Without it, a request is made and no preview
        // opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                    .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能
            // One photo previews the tapped item alone. Several photos preview the whole list,
            // starting at the tapped index, e.g. a tap on the third of five starts at index 2.
            // With zero photos neither branch runs and the bare builder is started.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
            }
            mContext.startActivity(photoPreviewIntentBuilder.build());
        } else {
            // The Activity cast needs mContext to be an Activity; the request carries
            // PRC_PHOTO_PREVIEW.
            EasyPermissions.requestPermissions((Activity) mContext, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

    /**
     * Empty, so a grant doesn't open the preview by itself; the user taps the photo again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the preview request code produces the refusal toast.
        if (requestCode == PRC_PHOTO_PREVIEW) {
            Toast.makeText(mContext, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
}
