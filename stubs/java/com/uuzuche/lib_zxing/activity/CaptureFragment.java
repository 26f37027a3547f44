// Stand-in for the zxing scanner library's CaptureFragment (com.uuzuche.lib_zxing), which is not
// served: a support Fragment that shows the layout given by CodeUtils.setFragmentArgs (by default
// an empty FrameLayout). When the device has a camera and the layout a SurfaceView with the id
// "preview_view", it shows the camera preview there (android.hardware.Camera) and decodes the
// preview frames with zxing core until one holds a code, then calls
// AnalyzeCallback.onAnalyzeSuccess; if the camera cannot be opened it calls onAnalyzeFailed.
// decodeFrame is where each frame goes; a test without a camera can hand it a frame itself.
// Written from the app's callers.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** The camera while a scanner shows it (for CodeUtils.isLightEnable). */
    static Camera openCamera;

    private final MultiFormatReader reader = new MultiFormatReader();
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    private boolean done;

    {
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        // With no layout given, an empty FrameLayout is shown and there is no camera preview,
        // unlike the library, which falls back to its own scanner layout.
        View view = layoutId == 0 ? new FrameLayout(inflater.getContext()) : inflater.inflate(layoutId, container, false);
        int previewId = getResources().getIdentifier("preview_view", "id", inflater.getContext().getPackageName());
        View preview = previewId == 0 ? null : view.findViewById(previewId);
        if (preview instanceof SurfaceView && Camera.getNumberOfCameras() > 0) {
            ((SurfaceView) preview).getHolder().addCallback(this);
        }
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            openCamera = camera;
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        releaseCamera();
        super.onDestroyView();
    }

    /**
     * Frames are decoded one at a time, on the thread that opened the camera, not on a separate
     * decode thread as in the library.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (!decodeFrame(data, size.width, size.height) && this.camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Decodes one camera frame (NV21: the luminance plane of width x height bytes first) with
     * zxing; on a code, calls onAnalyzeSuccess with a grey picture of the frame and the text.
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        if (done) {
            return true;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        done = true;
        releaseCamera();
        Bitmap frame = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeSuccess(frame, result.getText());
        }
        return true;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            if (openCamera == camera) {
                openCamera = null;
            }
            camera = null;
        }
    }
}
