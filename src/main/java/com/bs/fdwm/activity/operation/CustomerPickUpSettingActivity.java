/*
 * Lets a merchant view and change the customer self-pickup setting: an on/off switch, a pickup
 * address and a single photo. loadPickInfo fetches the current values and refreshInfo writes them
 * into the widgets. Adding a photo checks storage and camera permissions and opens a one-photo
 * picker. The picked image is cropped square by Durban (request 200) and then compressed by Luban
 * off the main thread, and the result fills the photo grid and picPath. Submitting uploads the new
 * photo first when picPath is set and passes the returned path to updatePick; otherwise it sends
 * an empty image. A successful update closes the screen.
 */
package com.bs.fdwm.activity.operation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import ch.ielse.view.SwitchView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.Moment;
import com.bs.fdwm.bean.PickupInfoVO;
import com.bs.fdwm.bean.UploadFileVO;
import com.bs.fdwm.utils.CommentUtil;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * <p>文件描述：客户自提设置<p>
 */
public class CustomerPickUpSettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    private SwitchView switchPickup;
    private LinearLayout llInfo;
    private RadiusEditText etAddress;
    private RadiusTextView tvSubmit;
    private PickupInfoVO.PickupInfo pickupInfo;
    private BGASortableNinePhotoLayout photoLayout;
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Request codes for the picker and preview screens; the crop screen uses the literal 200 in
     * onActivityResult.
     */
    private final static int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Empty means no new local image was chosen; submitting then sends "" as the image. Only the
     * preview result and the compressed crop output set it; deleting the photo clears it.
     */
    private String picPath = "";
    /**
     * Holds the compression subscription made in compressPhotoFiles.
     */
    private CompositeDisposable mDisposable;
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_customer_pick_up_setting);
        mBase_title_tv.setText(R.string.customer_pick_up_setting_title);
        switchPickup = findViewById(R.id.switch_pickup);
        llInfo = findViewById(R.id.ll_info);
        etAddress = findViewById(R.id.et_address);
        tvSubmit = findViewById(R.id.tv_submit);
        photoLayout = findViewById(R.id.photoLayout);
        photoLayout.setEditable(true);
        mDisposable = new CompositeDisposable();
        // Loading starts only after every widget is found, because the response handler writes
        // into them through refreshInfo.
        loadPickInfo();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void loadPickInfo() {
        PostApi.getPickUpInfo(new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                PickupInfoVO pickupInfoVO = new Gson().fromJson(response.body(), PickupInfoVO.class);
                // Any code other than "200" leaves pickupInfo null, and the widgets keep their
                // layout defaults.
                if ("200".equals(pickupInfoVO.code)) {
                    pickupInfo = pickupInfoVO.data;
                    refreshInfo();
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void refreshInfo() {
        if (pickupInfo != null) {
            // Only the value "1" counts as on; any other value, including null, shows the switch
            // off and hides the address and photo block.
            if ("1".equals(pickupInfo.pickup)) {
                switchPickup.toggleSwitch(true);
                llInfo.setVisibility(View.VISIBLE);
            } else {
                switchPickup.toggleSwitch(false);
                llInfo.setVisibility(View.GONE);
            }
            etAddress.setText(pickupInfo.address);
            if (!TextUtils.isEmpty(pickupInfo.pickup_image)) {
                ArrayList<String> photos = new ArrayList<>();
                // The server's image URL becomes the only grid item while picPath stays empty, so
                // submitting without choosing a new photo sends "" as the image.
                photos.add(0, pickupInfo.pickup_image);
                photoLayout.setData(photos);
            }
        }
    }

    @Override
    protected void setListener() {
        switchPickup.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The listener sets the switch state itself and keeps the info block's visibility
                // in step with it.
                view.toggleSwitch(true);
                llInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                llInfo.setVisibility(View.GONE);
            }
        });
        tvSubmit.setOnClickListener((view) -> {
            // The address is checked only when pickup is on; with the switch off an empty address
            // is sent.
            String address = "";
            if (switchPickup.isOpened()) {
                address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(R.string.customer_pick_up_setting_tip_empty_address);
                    return;
                }
            }
            // With a new local photo the update is sent from the upload callback, so it waits for
            // the uploaded file's path.
            if (TextUtils.isEmpty(picPath)) {
                updatePick(switchPickup.isOpened(), address, "");
            } else {
                uploadImage(switchPickup.isOpened(), address, new File(picPath));
            }
        });
        photoLayout.setOnClickListener((view) -> {
            Intent intent = new Intent();
            // Puts the current photo list in a Moment under EXTRA_MOMENT as this screen's OK
            // result.
            intent.putExtra(EXTRA_MOMENT, new Moment("", photoLayout.getData()));
            setResult(Activity.RESULT_OK, intent);
        });
        photoLayout.setDelegate(this);
    }

    private void updatePick(boolean opened, String address, String image) {
        // The arguments are passed as opened, image, address, which is a different order from this
        // method's own parameters.
        PostApi.updatePickUp(opened, image, address, new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void uploadImage(boolean opened, String address, File file) {
        PostApi.uploadImage("pickup_image", file, new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                // The upload's full_path becomes the pickup image. When the response has no data,
                // no update is sent and the screen stays open.
                UploadFileVO uploadFileVO = new Gson().fromJson(response.body(), UploadFileVO.class);
                UploadFileVO.UploadFile uploadFile = uploadFileVO.data;
                if (uploadFile != null) {
                    Logger.e("uploadFile.full_path:" + uploadFile.full_path);
                    updatePick(opened, address, uploadFile.full_path);
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermissions calls this method again after the RC_CHOOSE_PHOTO permissions are granted,
     * so the picker opens without a second tap.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        // Always check for permissions
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots from the picker are saved in this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照保存照片的地方
                    .maxChooseCount(1) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // When permissions are missing, the request is made here, and the annotation above
            // reopens the picker once they are granted.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removing the photo also drops the pending local file, so the next submit sends an empty
        // image.
        photoLayout.removeItem(position);
        picPath = "";
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview's final selection is handled by the RC_PHOTO_PREVIEW branch of
        // onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(photoLayout.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The system settings dialog is offered only when a permission was permanently denied;
        // other denials just leave the picker closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked photo is sent to Durban for a 1:1 crop capped at 500 dp per side (converted
        // to pixels) and saved as JPEG at quality 90. The crop result returns to this method under
        // request code 200.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            Durban.with(CustomerPickUpSettingActivity.this)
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

        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // The first selected local path becomes the image to upload; the server's own image or
            // an empty selection leaves none.
            photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            List<String> imagePaths = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            picPath = "";
            if (imagePaths != null && imagePaths.size() > 0 && !imagePaths.get(0).startsWith("http")) {
                picPath = imagePaths.get(0);
            }
        } else if (requestCode == 200) {//durban的裁剪
            try {
                // Only the first cropped path is used. A non-OK result with an output path shows
                // the crop-failure toast, and anything thrown here is swallowed.
                ArrayList<String> outPut = Durban.parseResult(data);
                if (outPut != null && outPut.size() > 0) {
                    String cropPath = outPut.get(0);
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(cropPath);
                        compressPhotoFiles(list);
                    } else {
                        ToastUtils.show(getString(R.string.cut_fail));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private <T> void compressPhotoFiles(ArrayList<T> list) {
        // Flowable.just emits the list once. After observeOn(io) the Luban compression runs on a
        // background thread, and the result returns to the main thread for the UI updates below.
        mDisposable.add(Flowable.just(list).observeOn(Schedulers.io()).
                //压缩
                        map(new Function<List<T>, List<File>>() {
                            @Override
                            public List<File> apply(List<T> tList) throws Exception {
                                return Luban.with(mActivity).
                                        setTargetDir(CommentUtil.getAppRootPath(mActivity).getPath())
                                        .load(tList).get();
                            }
                        }
                ).
                        observeOn(AndroidSchedulers.mainThread()).
                        doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("lyk", throwable.getMessage());
                            }
                        })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> fileList) {
                        if (fileList != null) {
                            if (fileList.size() > 0) {
                                // Only the first compressed file is kept; it replaces the grid
                                // contents and becomes the file that submit uploads.
                                File file = fileList.get(0);
                                ArrayList<String> list = new ArrayList<>();
                                String path = file.getAbsolutePath();
                                Log.i("lyk", "压缩后:" + path);
                                list.add(path);
                                photoLayout.setData(list);
                                picPath = path;
                            } else {
                                ToastUtils.show(getString(R.string.compress_fail));
                            }
                        } else {
                            ToastUtils.show(getString(R.string.compress_fail));
                        }
                    }
                }));

    }
}
