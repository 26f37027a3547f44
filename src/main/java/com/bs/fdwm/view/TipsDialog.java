/*
 * The constructor loads dialog_tips, limits the photo grid to one item, wires the grid's add and
 * delete clicks and the three buttons, and ends in the plain-tip state. The uploadImage flag
 * decides both which buttons show and whether confirm needs a photo, so setUploadImage(true) must
 * be called before show for a photo step. The picked paths appear only when the receiver of the
 * picker result calls addData.
 */
package com.bs.fdwm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bs.fdwm.R;
import com.bs.fdwm.fragment.TabHomeFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * The dialog of an order step that needs a photo: the step's message, a grid to add the photo
 * and cancel / confirm. Without the photo grid (setUploadImage(false)) it is a plain tip with one
 * button that confirms. The photo is picked with the photo picker under request code 1, whose
 * result the home tab receives and hands back through addData. Confirm with the grid shown needs
 * a photo. The caller does the work in confirmListener; the dialog closes after it.
 */
public class TipsDialog extends Dialog {

    /** The request code of the photo picker, which the home tab's onActivityResult checks. */
    private static final int RC_CHOOSE_PHOTO = 1;

    TextView tvTitle;
    TextView tvContent;
    TextView tvCancel;
    TextView tvConfirm;
    TextView tvOk;
    BGASortableNinePhotoLayout mPhotosSnpl;

    /** Told the position of a photo removed from the grid. */
    public interface OnDeleteListener {
        void onDelete(int index);
    }

    /**
     * Public listener fields that the caller sets directly; each may be null and is checked before
     * use.
     */
    public OnDeleteListener deleteListener;
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    private final Activity activity;
    /**
     * Mirrors the last setUploadImage call; the confirm click reads it to decide whether a photo
     * is required.
     */
    private boolean uploadImage;

    public TipsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        ButterKnife.bind(this);

        // Only the first photo is sent with the step.
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models) {
                // Tapping the add cell opens the photo picker.
                choicePhoto();
            }

            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models) {
                // Removes the photo from the grid first, then reports its position to
                // deleteListener when one is set.
                mPhotosSnpl.removeItem(position);
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models) {
            }

            @Override
            public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout layout, int fromPosition, int toPosition, ArrayList<String> models) {
            }
        });

        // Cancel always closes the dialog, after calling cancelListener when one is set.
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            // With the grid shown and empty, a toast asks for the photo and the dialog stays open.
            if (uploadImage && mPhotosSnpl.getItemCount() == 0) {
                Toast.makeText(activity, R.string.tabfour_215, Toast.LENGTH_SHORT).show();
                return;
            }
            confirm(v);
        });
        // tvOk shares confirm but skips the photo check; it is visible only in the plain-tip
        // state.
        tvOk.setOnClickListener(this::confirm);
        // The dialog starts as a plain tip, and the caller switches to the photo step.
        setUploadImage(false);
    }

    private void confirm(View v) {
        // The caller's work runs before dismiss, while the dialog and its grid can still be read.
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
        dismiss();
    }

    /** With true the photo grid and cancel / confirm show; with false only the one button. */
    public void setUploadImage(boolean uploadImage) {
        this.uploadImage = uploadImage;
        // Cancel and confirm show together with the grid, and tvOk shows exactly when they don't.
        mPhotosSnpl.setVisibility(uploadImage ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(uploadImage ? View.VISIBLE : View.GONE);
        tvConfirm.setVisibility(uploadImage ? View.VISIBLE : View.GONE);
        tvOk.setVisibility(uploadImage ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /** Shows the photos picked. */
    public void addData(ArrayList<String> photos) {
        // addMoreData appends; because the picker is asked only for the free slots and the maximum
        // is one, the grid holds at most one photo.
        mPhotosSnpl.addMoreData(photos);
    }

    private void choicePhoto() {
        // Camera shots are saved in the "BGAPhotoPickerTakePhoto" folder of external storage.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        // The picker may choose only the free slots: the maximum of 1 minus the photos present, so
        // 1 for an empty grid and 0 for a full one.
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(activity)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build();
        // Started from the home tab, so that the result comes back to its onActivityResult.
        Fragment homeTab = findHomeTab();
        // When the activity has no home tab, the activity itself receives the result under the
        // same request code.
        if (homeTab != null) {
            homeTab.startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            activity.startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        }
    }

    private Fragment findHomeTab() {
        if (activity instanceof FragmentActivity) {
            // Searches only the activity's top-level support fragments and returns the first
            // TabHomeFragment; for an activity that is not a FragmentActivity it returns null.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TabHomeFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }
}
