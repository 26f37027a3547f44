/*
 * Collects feedback text and up to three picture paths, then uploads them through PostApi.faceback
 * and closes the screen on success. The sortable photo grid sends its events to this activity.
 * Tapping the add cell checks the storage and camera permissions before opening the picker.
 * Tapping a photo opens a preview. Results from both come back through onActivityResult and update
 * the grid. The grid's data list is the shared state: the picker appends to it, the preview
 * replaces it, delete removes from it, and submit reads it and turns each path into a File.
 */
package com.bs.fdwm.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.Moment;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the grid's delegate, so add, delete, tap and reorder events on the photo grid all arrive
 * at methods of this activity.
 */
public class FeedbackActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    /**
     * 返回结果中Moment（动态）对象的key
     */
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;

    private BGASortableNinePhotoLayout mIv_cp_pic;
    private BGAPhotoHelper mPhotoHelper;
    private EditText et_content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_feed_back);
        mBase_title_tv.setText(getString(R.string.tabfour_8));
        mIv_cp_pic = findViewById(R.id.iv_cp_pic);
        et_content = findViewById(R.id.et_content);

        initImagePicker();

    }

    private void initImagePicker() {
        mIv_cp_pic.setEditable(true);
        // photos is a field initialised at construction, so it is non-null here even though it is
        // declared further down.
        mIv_cp_pic.setData(photos);
        // Caps the grid at three photos; the number the picker allows is derived from this cap.
        mIv_cp_pic.setMaxItemCount(3);
        mIv_cp_pic.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Packs the current paths into a Moment with empty text and stores it as the RESULT_OK
            // result. A caller receives it only once the activity finishes.
            intent.putExtra(EXTRA_MOMENT, new Moment("", mIv_cp_pic.getData()));
            setResult(RESULT_OK, intent);
        });
        mIv_cp_pic.setDelegate(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_submit) {
            ArrayList<String> data = mIv_cp_pic.getData();
            String content = et_content.getText().toString().trim();
            // Only the text is required; an empty photo list still submits.
            if (TextUtils.isEmpty(content)) {
                showToast("请填写反馈和建议");
                return;
            }
            submitFacebce(data, content);
        }
    }

    /**
     * Converts each path to a File in the grid's order; with no photos the list sent is empty.
     */
    private void submitFacebce(ArrayList<String> data, String content) {
        List<File> files = new ArrayList<>();
        for (String path : data) {
            files.add(new File(path));
        }
        PostApi.faceback(content, files, new com.bs.xyplibs.callback.StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Closes the screen only after the request succeeds; otherwise the entered text
                // and photos stay in place.
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes by position, so the index the grid passes must still match its list.
        mIv_cp_pic.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Passes the same list as both the preview set and the selected set. Because the result
        // replaces the grid data, photos deselected in the preview drop out of the grid.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mIv_cp_pic.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    /**
     * When the user grants the permissions requested with code RC_CHOOSE_PHOTO, EasyPermissions
     * calls this method again, and this time it takes the granted branch.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            mPhotoHelper = new BGAPhotoHelper(takePhotoDir);

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后保存图片的目录，如果传 null 表示不开启拍照功能
                    .maxChooseCount(mIv_cp_pic.getMaxItemCount() - mIv_cp_pic.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    ArrayList<String> photos = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended after the earlier photos; a cancelled pick changes nothing.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mIv_cp_pic.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // Preview results replace the whole list, so removals made in the preview take effect.
            mIv_cp_pic.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
}
