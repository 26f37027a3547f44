/*
 * Turns Android views into Google Maps marker icons, applies a fixed coordinate offset, and fits
 * the camera around up to three points; it also reads the map-provider flag from the app's global
 * settings. fromView hands a wrapper layout to getBitmapFromView, which measures, lays out and
 * snapshots the view off-screen. Every method is static and keeps no state.
 */
package com.bs.fdwm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.bean.GloableBean;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapUtils {

    /**
     * True only when the global settings object exists and its use_huawei_map value is exactly 1.
     * A missing object, or any other value such as 0 or 2, gives false.
     */
    public static boolean isUseHuaweiMap() {
        GloableBean gloableBean = MyApp.getInstance().getGloableBean();
        if (gloableBean != null && gloableBean.getData().getUse_huawei_map() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Renders an arbitrary view into a marker icon. The view is wrapped in a FrameLayout, and that
     * wrapper is what gets measured and laid out off-screen. Null when the view gives no bitmap.
     */
    public static BitmapDescriptor fromView(Context context, View view) {
        // The wrapper becomes the measured root, so the passed view is laid out as a child and
        // keeps its own layout parameters.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(view);
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = getBitmapFromView(frameLayout);
        if (bitmap == null) {
            return null;
        }
        // The descriptor is built from the copied bitmap before recycle is called, so the order of
        // these two lines matters.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return descriptor;
    }

    /**
     * Returns an independent ARGB_8888 copy of the view's drawing cache, or null if the cache is
     * empty or any Throwable is raised along the way.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        try {
            // Horizontal scrolling is turned off on every TextView before measuring, so each one
            // is measured as non-scrolling text.
            banTextViewHorizontallyScrolling(view);
            // Drops any cached drawing so the snapshot shows the view at its new measured size.
            view.destroyDrawingCache();
            // Both UNSPECIFIED specs let the view pick its own preferred width and height, with no
            // limit from a parent.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                // The copy does not depend on the drawing cache, so the result stays valid if the
                // cache is later destroyed.
                bitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, false);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Walks the view tree depth first: groups recurse into each child, and only leaf TextViews are
     * changed.
     */
    private static void banTextViewHorizontallyScrolling(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                banTextViewHorizontallyScrolling(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setHorizontallyScrolling(false);
        }
    }

    /**
     * 偏移经纬度
     */
    public static LatLng offsetLatLng(LatLng latLng) {
        // Moves the point down by 0.1 degrees of latitude and right by 0.02 degrees of longitude,
        // so (30.0, 120.0) becomes (29.9, 120.02).
        return new LatLng(latLng.latitude - 0.1D, latLng.longitude + 0.02D);
    }

    /**
     * 移动地图镜头以包含给定的坐标点
     */
    public static void drawDirectionLine(GoogleMap gMap, LatLng currentLatLng, LatLng startLatLng, LatLng endLatLng) {
        // Null points are skipped, and the camera moves to the box that holds whichever points
        // remain. LatLngBounds.Builder.build needs at least one included point.
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        if (currentLatLng != null) {
            boundBuilder.include(currentLatLng);
        }
        if (startLatLng != null) {
            boundBuilder.include(startLatLng);
        }
        if (endLatLng != null) {
            boundBuilder.include(endLatLng);
        }
        if (gMap != null) {
            // The second argument is the padding in pixels kept between the bounds and the map
            // edges.
            gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 100));
        }
    }
}
