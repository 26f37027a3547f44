/*
 * Shows a delivery order's rider, merchant and customer positions on a Huawei map and keeps them
 * current by polling. initView attaches the map fragment asynchronously and schedules the first
 * fetch two seconds later, while onMapReady stores the map in hMap. Each run of r calls initData,
 * which fetches the points and parses them into LatLng fields, then calls refreshMap and schedules
 * r again after refresh_time. refreshMap returns early until hMap is set, so polls that arrive
 * before the map is ready only update the fields. onDestroy removes any pending r.
 */
package com.bs.fdwm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderGzBean;
import com.bs.fdwm.utils.GlideManager;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.lzy.okgo.model.Response;

public class OrderGzHuaweiActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = OrderGzHuaweiActivity.class.getSimpleName();

    private String order_id = "";

    private String status_text;
    private String lat = "";
    private String lng = "";
    //华为地图fragment
    private MapFragment mapFragment;
    private HuaweiMap hMap;
    //华为地图接口生成的坐标对象
    private LatLng latLng;
    //标记
    private Marker mMarker;
    //商户坐标
    private String merchant_lat;
    private String merchant_lng;
    private String merchant_avatar;
    private LatLng merchantLatLng;

    //用户地址
    private String user_lat;
    private String user_lng;
    private String user_avatar;
    private LatLng userLatLng;

    private Handler mHandler = new Handler();
    /**
     * Refresh interval in seconds from the global config, read once when the activity instance is
     * created; it is 0 when no global bean has been loaded.
     */
    private final int order_refresh_time = MyApp.getInstance().getGloableBean() == null ? 0 : MyApp
            .getInstance()
            .getGloableBean().getData().getOrder_refresh_time();
    /**
     * Interval in milliseconds: for example, a configured 15 gives 15000 ms, and 0 falls back to
     * 30000 ms.
     */
    private final long refresh_time = order_refresh_time == 0 ? 30000 : order_refresh_time * 1000;//默认30秒刷新一次数据
    /**
     * A successful response or one lost to the network posts r again; a refused one ends the
     * polling.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_order_gz_huawei);
        order_id = getIntent().getStringExtra("order_id");
        mBase_title_tv.setText(R.string.tabfour_text2);
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);
        // The first fetch runs two seconds after setup, whether or not getMapAsync has finished;
        // if the map is still not ready, that poll draws nothing and markers first appear on a
        // later poll.
        mHandler.postDelayed(r, 2000);

    }

    private void initData() {
        PostApi.getMapPoint(order_id, new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                // The parsed response is read through getData() for every field, so the body is
                // expected to carry a data object.
                OrderGzBean result = new Gson().fromJson(response.body(), OrderGzBean.class);
                status_text = result.getData().getStatus_text();
                lat = result.getData().getLat();
                lng = result.getData().getLon();
                merchant_lat = result.getData().getMerchant_lat();
                merchant_lng = result.getData().getMerchant_lon();
                merchant_avatar = result.getData().getMerchant_avatar();
                user_lat = result.getData().getUser_lat();
                user_lng = result.getData().getUser_lon();
                user_avatar = result.getData().getUser_avatar();

                // Coordinates arrive as strings and are parsed as floats. A pair with either half
                // empty leaves the previous LatLng in place, so a point missing from one response
                // keeps its last known position. A non-numeric value makes Float.parseFloat throw.
                if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
                    float wei_dian = Float.parseFloat(lat);
                    float j_dian = Float.parseFloat(lng);
                    latLng = new LatLng(wei_dian, j_dian);
                }
                if (!TextUtils.isEmpty(merchant_lat) && !TextUtils.isEmpty(merchant_lng)) {
                    float wei_dian = Float.parseFloat(merchant_lat);
                    float j_dian = Float.parseFloat(merchant_lng);
                    merchantLatLng = new LatLng(wei_dian, j_dian);
                }
                if (!TextUtils.isEmpty(user_lat) && !TextUtils.isEmpty(user_lng)) {
                    float wei_dian = Float.parseFloat(user_lat);
                    float j_dian = Float.parseFloat(user_lng);
                    userLatLng = new LatLng(wei_dian, j_dian);
                }
                // Markers are drawn before the next poll is queued, so each successful response
                // leaves exactly one pending r.
                refreshMap();
                mHandler.postDelayed(r, refresh_time);
            }


            @Override
            public void noNet() {
            }

            @Override
            public void onError(Response<String> response) {
                // A failed response still queues the next poll. noNet queues nothing, so polling
                // stops after a no-network result.
                mHandler.postDelayed(r, refresh_time);
            }
        });
    }

    /**
     * 当地图加载完成的时候，这个方法被回调
     */
    @Override
    public void onMapReady(HuaweiMap map) {
        hMap = map;
    }

    /**
     * Redraws all markers from the LatLng fields and moves the camera; reads the map, so it is a
     * no-op before onMapReady.
     */
    private void refreshMap(){
        if (hMap == null) {
            return;
        }
        // Each poll draws the markers anew, so the last poll's are removed first.
        hMap.clear();
        mMarker = null;
        // Replaces an empty or null status with "" so the rider marker always gets a non-null
        // title.
        if(TextUtils.isEmpty(status_text)){
            status_text = "";
        }
//        Glide加载带图片的marker
        Glide.with(mActivity).asBitmap().load(user_avatar).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if(userLatLng == null){
                    return;
                }
                mMarker = hMap.addMarker(new MarkerOptions()
                        .position(userLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(GlideManager.changeBitmapSize(resource, 35, 35))));
            }
        });
        // Same deferred load for the merchant avatar; no marker is added if the merchant position
        // is still unknown when the bitmap is ready.
        Glide.with(mActivity).asBitmap().load(merchant_avatar).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if(merchantLatLng == null){
                    return;
                }
                mMarker = hMap.addMarker(new MarkerOptions()
                        .position(merchantLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(GlideManager.changeBitmapSize(resource, 35, 35))));
            }
        });
        // Picks the camera target by priority: rider, then merchant, then customer, always at zoom
        // 14. For example, with no rider position but a merchant one, the map centres on the
        // merchant.
        if (latLng != null) {
            mMarker = hMap.addMarker(new MarkerOptions().position(latLng).title(status_text)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.rider_icon))));
            //地图跟随
            hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }else if(merchantLatLng != null){
            //地图跟随
            hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(merchantLatLng, 14));
        }else if(userLatLng != null){
            //地图跟随
            hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 14));
        }


        // Opens the info window on a later pass of the main loop. mMarker then holds the last
        // marker assigned so far, and only the rider marker carries a title.
        if(mMarker != null){
            mHandler.post(() -> mMarker.showInfoWindow());
        }
    }
    @Override
    protected void onDestroy() {
        // Removes the queued poll so no new fetch starts after the screen is gone.
        mHandler.removeCallbacks(r);
        super.onDestroy();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }
}
