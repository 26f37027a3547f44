/*
 * Tracks one order on a map with two markers. A fixed point read from the launching intent gets a
 * home marker. The rider's position gets a rider marker, with the order status text as its
 * snippet; it is polled from the server every 30 seconds and also pushed through EventBus.
 * initData requests the point for order_id; on success it stores latLng2 and content, asks the map
 * fragment for its map, and schedules the next poll. onMapReady and the EventBus handler both
 * redraw through addMark, which clears the map and places the markers again. onDestroy stops the
 * polling and the event subscription.
 */
package com.bs.fdwm.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.OrderGzBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationActivity extends BaseActivity implements OnMapReadyCallback {

    private SupportMapFragment mapFragment;
    private String lat ="";
    private String lng ="";
    private GoogleMap googleMap;
    /**
     * Fixed point from the intent, drawn with the home icon. It is null when the intent gave no
     * coordinates.
     */
    private LatLng latLng;
    /**
     * Rider point from the last poll or push. It stays null until a response carries both
     * coordinates.
     */
    private LatLng latLng2;
    private String title;
    private String content;
    /**
     * Kept so the runnable posted by addMark can open their info windows.
     */
    private Marker smarker;
    private Marker smarker2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_location);
        EventBus.getDefault().register(this);
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        order_id = getIntent().getStringExtra("order_id");
        // Parsed only when both strings are non-empty; otherwise latLng stays null and no home
        // marker is drawn.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
            float la = Float.parseFloat(lat);
            float ln = Float.parseFloat(lng);
            latLng = new LatLng(la, ln);
        }
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);

        initData();
    }

    private Handler mHandler = new Handler();
    /**
     * Re-runs initData. Each response posts it again with a 30000 ms delay, so polling is a chain
     * of one-shot posts rather than a repeating timer.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };
    private void initData() {
        PostApi.getMapPoint(order_id, new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                OrderGzBean gzbean = new Gson().fromJson(response.body(), OrderGzBean.class);
                // The status text replaces the intent's content and becomes the rider marker's
                // snippet on the next redraw.
                content = gzbean.getData().getStatus_text();
                String lat2 = gzbean.getData().getLat();
                String lont2 = gzbean.getData().getLon();
                // If either coordinate is empty, the previous rider point is kept.
                if (!TextUtils.isEmpty(lont2) && !TextUtils.isEmpty(lat2)){
                    float la2 = Float.parseFloat(lat2);
                    float ln2 = Float.parseFloat(lont2);
                    latLng2 = new LatLng(la2,ln2);
                }

                // Every success asks for the map again, and onMapReady then redraws with the new
                // position.
                mapFragment.getMapAsync(LocationActivity.this);
                // Next poll in 30 seconds. onDestroy removes this pending runnable.
                mHandler.postDelayed(mRunnable,30000);
            }

            @Override
            public void noNet() {

            }

            @Override
            public void onError(Response<String> response) {
                // A request lost to the network is made again, so the polling goes on.
                mHandler.postDelayed(mRunnable,30000);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Stores the map for addMark and the EventBus handler. googleMap stays null until this runs.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        addMark();
    }

    private void addMark() {
        // Empty title and content become "", so the markers never get a null title or snippet.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Clearing first makes each redraw leave only the current markers instead of stacking old
        // rider positions.
        googleMap.clear();
        if (latLng2 != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng2)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.rider_icon)))
                    .snippet(content);
            smarker = googleMap.addMarker(markerOptions);
        }
        if (latLng != null) {
            MarkerOptions markerOptions2 = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.home_2)));
            smarker2 = googleMap.addMarker(markerOptions2);
        }

        // On every redraw the camera centres on the rider at zoom 14. With only the home point
        // known, the camera is not moved.
        if (latLng2 != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng2, 14));
        }
        // Opening the info windows is posted to a later main-thread message, after this redraw has
        // finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (smarker != null) {
                    smarker.showInfoWindow();
                }
                if (smarker2 != null) {
                    smarker2.showInfoWindow();
                }
            }
        });
    }
    /**
     * Read from the intent in initView and sent with every poll.
     */
    private String order_id;

    /**
     * Runs on the main thread, so it may touch the map directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusModel event) {
        String code = event.getCode();
        switch (code) {
            case "get_server_location":
                // The pushed coordinates arrive as strings in the event's two objects and replace
                // the polled rider point.
                String lat = (String) event.getObject();
                String lon = (String) event.getSecondObject();
                float floatla = Float.parseFloat(lat);
                float floatln = Float.parseFloat(lon);
                latLng2 = new LatLng(floatla, floatln);
                // Until the map has loaded there is nothing to mark it on.
                if (googleMap != null) {
                    addMark();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing the pending poll and unregistering above stop both update sources once the
        // screen is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
