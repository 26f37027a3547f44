/*
 * Lets the user choose a signature image, compresses newly picked local images and uploads one of
 * them. The nine-photo layout is the shared state: initView fills it from the "images" extra, the
 * picker and preview results replace its contents, and the delete callback removes entries. On
 * submit its paths are split into remote ones (starting with "http") and local files. The local
 * files go through Luban compression on an I/O thread, then the first compressed file is uploaded
 * from the main thread. A successful upload deletes the compressed files and closes the screen,
 * and onDestroy disposes any compression still running.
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
import com.bs.fdwm.utils.ToastUtils;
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

public class UplaodSignImageActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    private BGASortableNinePhotoLayout add_image_layout;
    /**
     * Request codes told apart in onActivityResult: RC_CHOOSE_PHOTO for the picker,
     * RC_PHOTO_PREVIEW for the preview screen.
     */
    public static final int RC_CHOOSE_PHOTO = 1;
    public static final int RC_PHOTO_PREVIEW = 2;
    private final int MAX_PHOTO = 9;

    /**
     * Maximum number of images the picker lets the user choose; with 1, a pick returns a single
     * path that replaces the whole layout content. Being public static, any change to it applies
     * to every later picker opening of every instance.
     */
    public static int SELECTIMGCOUNT = 1;
    /**
     * Holds the compression subscription so onDestroy can dispose it.
     */
    private CompositeDisposable mDisposable;

    /**
     * Nothing here tracks the order; submit reads whatever getData returns at that moment.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_upload_sign_image);
        mBase_title_tv.setText(getText(R.string.tabfour_213));
        mDisposable = new CompositeDisposable();
        add_image_layout = this.findViewById(R.id.add_image_layout);
        initPickerImageView();
        // Paths handed over by the caller; entries starting with "http" count as already uploaded
        // and are not compressed at submit.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");

        add_image_layout.addMoreData(images);
    }

    private void initPickerImageView() {
        add_image_layout.setEditable(true);
        add_image_layout.setPlusEnable(true);
        add_image_layout.setDelegate(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = add_image_layout.getData();
                // With no image at all a message is shown and nothing is compressed or sent.
                if (images.isEmpty()) {
                    ToastUtils.show(R.string.tabfour_215);
                    return;
                }
                String oldImages = getOldImages(images);
                ArrayList<File> newImages = getNewImages(images);
                compressPhotoFiles(newImages, oldImages);
            }
        });
    }

    private String getOldImages(ArrayList<String> data) {
        String oldImages = "";
        for (String item : data) {
            if (item.startsWith("http")) {
                oldImages = oldImages + item + ",";
            }
        }
        if (oldImages.endsWith(",")) {
            oldImages = oldImages.substring(0, oldImages.length() - 1);
        }
        Log.i("lyk", oldImages);
        return oldImages;
    }

    /**
     * Turns every entry that is neither remote nor empty into a File, keeping layout order, so
     * this and getOldImages split the list without overlap and empty strings land in neither.
     */
    private ArrayList<File> getNewImages(ArrayList<String> data) {
        ArrayList<File> newImages = new ArrayList<>();
        for (String item : data) {
            if (item.startsWith("http") || item.isEmpty()) {
                continue;
            }
            File file = new File(item);
            newImages.add(file);
            Log.i("lyk", item);
        }
        return newImages;
    }

    /**
     * Flowable.just emits the whole list once; the first observeOn moves the blocking Luban get()
     * onto an I/O thread, where compressed copies are written under the app root path. The second
     * observeOn brings the error toast and the upload back to the main thread. On failure the
     * error is logged and toasted, then replaced by an empty stream, so the subscriber never runs
     * and nothing is uploaded; without onErrorResumeNext the error would reach a subscribe call
     * that has no error handler.
     */
    private <T> void compressPhotoFiles(ArrayList<T> fileList, String oldImages) {
        mDisposable.add(Flowable.just(fileList)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> fileList) throws Exception {
                        return Luban.with(mActivity)
                                .setTargetDir(CommentUtil.getAppRootPath(mActivity).getPath())
                                .load(fileList)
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
                    public void accept(List<File> files) {
                        for (File file : files) {
                            Log.i("lyk", file.getAbsolutePath());
                        }
                        // Reached only when compression succeeded, once, with the whole result
                        // list.
                        uploadPhotos(oldImages, files);
                    }
                }));
    }

    private void uploadPhotos(String oldImages, List<File> files) {
        // Only the first file is sent; when compression produced none, null is passed in place of
        // a file.
        PostApi.uploadSignImage(files.isEmpty() ? null : files.get(0), new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // The server's "desc" field becomes the message; only on success are the sent
                // files deleted and the screen closed.
                String desc = JsonUtils.getSinglePara(response.body(), "desc");
                showToast(desc);
                deleteUploadFiles(files);
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Tolerates a null list; the result of delete is ignored, so a file that cannot be removed
     * stays without notice.
     */
    private void deleteUploadFiles(List<File> files) {
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Both must be held before the picker opens, since it may save a camera photo into a folder on
     * external storage.
     */
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Forwarding the result to EasyPermissions makes it call onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {

        // 11226 is the request code onPermissionsGranted checks to open the picker once the user
        // allows.
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            openImagePicker();
        } else {
            EasyPermissions.requestPermissions(mActivity, getResources().getString(R.string.request_permission_photo), 11226, perms);
        }
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

        // Removes the entry from the layout only; no file is touched.
        add_image_layout.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

        // The current paths are passed as both previewed and selected, so whatever is still
        // selected when the preview returns replaces the layout in onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                // 当前预览的图片路径集合
                .previewPhotos(models)
                // 已选中的图片路径集合
                .selectedPhotos(models)
                // 最多能选中多少张图片
                .maxChooseCount(add_image_layout.getMaxItemCount())
                // 当前预览图片的索引
                .currentPosition(position)
                // 是否从拍照界面过来的
                .isFromTakePhoto(false)
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only this request opens the picker; a denial, whatever its code, just shows a toast.
        if (requestCode == 11226) {
            openImagePicker();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "没有权限无法使用该功能", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // Camera shots taken inside the picker are saved in this folder on external storage, which
        // is why WRITE_EXTERNAL_STORAGE is requested.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        // Nothing is preselected and at most SELECTIMGCOUNT images can be chosen; the result comes
        // back under RC_CHOOSE_PHOTO.
        startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(SELECTIMGCOUNT)
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build(), RC_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 预览页返回时不论结果码都同步选中的图片
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // The signature is one image (the upload sends one file): the picked photo takes the
            // place of the one shown.
            add_image_layout.setData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            add_image_layout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending compression keeps its subscriber from toasting or uploading after
        // the activity is gone.
        mDisposable.clear();
    }
}
