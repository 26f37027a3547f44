/*
 * Shows evaluations still awaiting a merchant reply. Each row holds the text, reviewer name and
 * avatar, rating, time and order number with a copy action, plus a nine-photo grid. The reply
 * button opens a bottom sheet; a successful send posts "refresh_comment" on the default EventBus
 * and closes the sheet. A photo tap stores the grid and calls photoPreviewWrapper. That method
 * opens the preview with write-storage permission, or requests it under PRC_PHOTO_PREVIEW with
 * messages from string resources.
 */
package com.bs.fdwm.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.Moment;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.rey.material.app.BottomSheetDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class EvaluationUnAnswerAdapter extends BaseQuickAdapter<Moment, BaseViewHolder> implements BGANinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    /**
     * Request code tied to the preview permission request and matched in onPermissionsDenied.
     */
    private static final int PRC_PHOTO_PREVIEW = 1;
    /**
     * Grid from the last photo tap, written by onClickNinePhotoItem and read by
     * photoPreviewWrapper.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Reply sheet, recreated on every showPop and dismissed by cancel or after a successful send.
     */
    private BottomSheetDialog mDialog;

    public EvaluationUnAnswerAdapter() {
        super(R.layout.item_unanswer_evaluation);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Moment item) {
        // An empty evaluation hides its text view, and a non-empty one shows it again, since
        // recycled rows keep the old state.
        if (TextUtils.isEmpty(item.content)) {
            helper.setVisible(R.id.tv_pingjia, false);
        } else {
            helper.setVisible(R.id.tv_pingjia, true);
            helper.setText(R.id.tv_pingjia, item.content);
        }
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_time, item.date);
        helper.setText(R.id.tv_order_no, mContext.getString(R.string.order_no) + item.orderNo);
        // Copies the raw order number, without the label text, to the clipboard and shows a
        // confirmation toast.
        helper.setOnClickListener(R.id.tv_copy_order_no, (v) -> {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(item.orderNo);
            ToastUtils.show(R.string.order_no_copy_success);
        });
        ImageView imageView = helper.getView(R.id.iv_pic);
        Glide.with(mContext).load(item.imange).into(imageView);
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // scores must be numeric: Float.parseFloat throws on non-numeric text or null.
        ratingBar.setRating(Float.parseFloat(item.scores));
        Button button = helper.getView(R.id.bt_huifu);
        // The listener is set on each bind, so a recycled row's button always opens the sheet for
        // its current item id.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(item.id);
            }
        });

        // 初始化九宫格图片控件
        BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
        // With this adapter as delegate, grid taps reach onClickNinePhotoItem.
        ninePhotoLayout.setDelegate(this);
        ninePhotoLayout.setData(item.photos);
    }

    private void showPop(final String id) {
        // A new sheet is built per call and stored so the listeners below can dismiss it.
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
                // Sends the trimmed text with the evaluation id. mContext is cast to Activity for
                // the progress dialog callback. The empty noNet leaves the sheet open.
                PostApi.sendPingJia(id, et_content.getText().toString().trim(), new StringDialogCallback((Activity) mContext) {
                    @Override
                    public void noNet() {
                    }

                    @Override
                    public void Success(com.lzy.okgo.model.Response<String> response) {
                        // Posts "refresh_comment" on the default EventBus so subscribers can
                        // reload, then closes the sheet.
                        EventBus.getDefault().post(new EventBusModel("refresh_comment"));
                        mDialog.dismiss();
                    }
                });
            }
        });


        // The sheet wraps its content height, animates in over 500 and can be cancelled.
        mDialog.contentView(view)
                .heightParam(ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .cancelable(true)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so EasyPermissions can call back onPermissionsGranted or
        // onPermissionsDenied here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored first because photoPreviewWrapper reads the grid from the field.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }
        // The preview opens only with write-storage permission, which lets it save images to
        // BGAPhotoPickerDownload on external storage.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                    .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能

            // One photo previews only the tapped item. More than one previews the full list at the
            // tapped index, e.g. index 1 of 4. Zero photos still start the unconfigured builder.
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
            // Asks for the permission with a rationale from resources under PRC_PHOTO_PREVIEW;
            // mContext must be an Activity.
            EasyPermissions.requestPermissions((Activity) mContext, mContext.getResources().getString(R.string.request_permission_photo_review), PRC_PHOTO_PREVIEW, perms);
        }
    }

    /**
     * Empty, so after a grant the user taps the photo again to open the preview.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only refusals of the preview request show the toast.
        if (requestCode == PRC_PHOTO_PREVIEW) {
            Toast.makeText(mContext, R.string.request_permission_photo_review_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
