/*
 * Lets the user edit a grid of up to nine images that mixes existing server URLs with newly picked
 * local files, then submit them. The grid starts from the "images" extra, and its delegate
 * callbacks open the photo picker or the preview. On submit, entries starting with "http" are
 * joined into a comma-separated string, and every other entry is treated as a local file path. The
 * local files are compressed with Luban on an IO thread and uploaded together with that string.
 * After a successful upload, the compressed copies are deleted and the screen closes.
 */
package com.bs.fdwm.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.utils.CommentUtil;
import com.bs.fdwm.utils.JsonUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * 健康证明
 */
public class UplaodHealthImageActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate , EasyPermissions.PermissionCallbacks{
    /**
     * Sets the grid's limit; openImagePicker offers only the slots still free under it.
     */
    private final int MAX_PHOTO = 9;
    private BGASortableNinePhotoLayout add_image_layout;//多张图片的编辑控件
    /**
     * Holds the compression subscription so that onDestroy can drop a result still pending.
     */
    private CompositeDisposable mDisposable;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_upload_health_image);
        mBase_title_tv.setText(getText(R.string.tabfour_58));

        mDisposable = new CompositeDisposable();
        add_image_layout = findViewById(R.id.add_image_layout);
        initPickerImageView();

        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        // addMoreData appends the entries passed in; the grid shows them as existing images.
        add_image_layout.addMoreData(images);
    }

    private void initPickerImageView() {
        //设置照片的最大个数
        add_image_layout.setMaxItemCount(MAX_PHOTO);
        //设置照片是否可以编辑
        add_image_layout.setEditable(true);
        //设置是否显示加号按钮
        add_image_layout.setPlusEnable(true);
        //是否开启拖拽排序功能
        add_image_layout.setSortable(true);
        //设置代理回调用于接收回调
        add_image_layout.setDelegate(UplaodHealthImageActivity.this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {}

    @Override
    protected void setListener() {
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //点击提交，上传所有图片
                // Entries come back in display order, including any drag reordering.
                ArrayList<String> photoFiles = add_image_layout.getData();

                // 返回旧图片列表
                String oldImages = getOldImages(photoFiles);

                // 新图片文件
                ArrayList<File> newImages = getNewImages(photoFiles);

                // 压缩上传图片
                compressPhotoFiles(newImages, oldImages);
            }
        });
    }

    /**
     * 获得所有网络老图片
     */
    private String getOldImages(ArrayList<String> photos) {
        // Example: entries A and C start with "http" and B is a local path, giving "A,C"; with no
        // such entries the result is "".
        String images = "";
        for (String image : photos) {
            if (image.startsWith("http")) {
                images += (image + ",");
            }
        }
        // Every match adds a trailing comma, so the final one is removed.
        if (images.endsWith(","))
            images = images.substring(0, images.length() - 1);
        Log.i("lyk", images);
        return images;
    }
    /**
     * 获得所有上传新图片
     */
    private ArrayList<File> getNewImages(ArrayList<String> photos) {
        ArrayList<File> images = new ArrayList<>();
        for (String image : photos) {
            // Entries not starting with "http" are assumed to be local paths; nothing checks that
            // the file exists.
            if (image.startsWith("http")) continue;
            File file = new File(image);
            images.add(file);
            Log.i("lyk", image);
        }
        return images;
    }

    private <T> void compressPhotoFiles(ArrayList<T> photos, String oldImages) {

        // Flowable.just emits the whole list once, and the map runs on the IO scheduler because
        // Luban's get() compresses synchronously.
        mDisposable.add(Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // Compressed copies go under the app root path; these are the files that
                        // deleteUploadFiles removes after upload.
                        return Luban.with(mActivity)
                                .setTargetDir(CommentUtil.getAppRootPath(mActivity).getPath())
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("lyk", throwable.getMessage());
                        showToast(getString(R.string.compress_fail));
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> compressFiles) {
                        for (File file: compressFiles)
                            Log.i("lyk", file.getAbsolutePath());

                        // 上传压缩后的文件
                        uploadPhotos(oldImages, compressFiles);
                    }
                }));
    }

    private void uploadPhotos(String oldImages, List<File> compressFiles) {
        // The old image URLs go as one comma-joined string and the new images as compressed files,
        // in a single request.
        PostApi.uploadHealthImages(oldImages, compressFiles, new StringDialogCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                String desc = JsonUtils.getSinglePara(response.body(), "desc");
                showToast(desc);
                // 删除压缩文件
                deleteUploadFiles(compressFiles);
                finish();
            }
        });
    }

    private void deleteUploadFiles(List<File> files) {
        if (files == null) return;
        for (File file: files) {
            file.delete();
        }
    }

    /**
     * The picker needs the camera for taking photos and storage access for saving them.
     */
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int RC_CHOOSE_PHOTO = 1;
    public static final int RC_PHOTO_PREVIEW = 2;
    public static int SELECTIMGCOUNT = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            openImagePicker();
        } else {
            // Request code 11226 must match the check in onPermissionsGranted, or the picker does
            // not open after permission is granted.
            EasyPermissions.requestPermissions(mActivity, getResources().getString(R.string.request_permission_photo), 11226, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 11226) {
            openImagePicker();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "没有权限无法使用该功能", Toast.LENGTH_SHORT).show();
    }

    private void openImagePicker() {
        // Photos taken with the camera are saved in this folder on external storage.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        // Offers only the free slots: with nine allowed and four shown, the picker allows five.
        startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(add_image_layout.getMaxItemCount()-add_image_layout.getItemCount())
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build(), RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        add_image_layout.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview starts with every current image selected; its result replaces the whole grid
        // in onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(add_image_layout.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked photos are appended only when the result is RESULT_OK, while the preview result
        // replaces the grid whatever the result code.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            add_image_layout.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            add_image_layout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a compression still running, so its result is not delivered to this
        // finished screen.
        mDisposable.clear();
    }
}
