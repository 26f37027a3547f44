/*
 * Tracks an order on a Google map by polling. initData asks PostApi.getMapPoint for the order's
 * positions, stores the status text, three coordinate pairs and two avatar URLs, then asks the map
 * fragment for the map and schedules the next poll ten seconds later. onMapReady redraws the rider
 * marker at the main position and centres the camera on it. It also adds merchant and user markers
 * once Glide has loaded their avatars. mRunnable calls initData again, so after each Success or
 * onError reply the next poll follows ten seconds later, and onDestroy removes the pending run.
 */
package com.bs.fdwm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderGzBean;
import com.bs.fdwm.utils.GlideManager;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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

public class OrderGzActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * order_id comes from the intent and is sent unchanged on every poll.
     */
    private String order_id="";
    private SupportMapFragment mapFragment;
    private String lat="";
    private String lng="",status_text;
    /**
     * latLng, merchantLatLng and userLatLng are set only when both strings of their pair are
     * non-empty. A pair that later comes back empty keeps the value from the previous poll.
     */
    private LatLng latLng;
    private Marker smarker;
    private Marker merchantMarker;
    private Marker userMarker;
    private LatLng merchantLatLng;
    private LatLng userLatLng;
    /**
     * The handler is created with the activity on the main thread, so the poll runnable and the
     * info-window runnable run there.
     */
    private Handler mHandler = new Handler();

    private String merchant_lat;
    private String merchant_lng;
    private String merchant_avatar;
    private String user_lat;
    private String user_lng;
    private String user_avatar;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_order_gz);
        order_id=getIntent().getStringExtra("order_id");
        mBase_title_tv.setText(R.string.tabfour_text2);
        initData();
        // Obtain the SupportMapFragment; the map is requested once the positions have loaded.
         mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);


    }
    private void initData(){
        PostApi.getMapPoint(order_id, new StringCallback(OrderGzActivity.this) {
            @Override
            public void Success(Response<String> response) {
                OrderGzBean orderGzBean=new Gson().fromJson(response.body(),OrderGzBean.class);
                status_text=orderGzBean.getData().getStatus_text();
                lat=orderGzBean.getData().getLat();
                lng=orderGzBean.getData().getLon();

                merchant_lat=orderGzBean.getData().getMerchant_lat();
                merchant_lng=orderGzBean.getData().getMerchant_lon();
                merchant_avatar=orderGzBean.getData().getMerchant_avatar();

                user_lat=orderGzBean.getData().getUser_lat();
                user_lng=orderGzBean.getData().getUser_lon();
                user_avatar=orderGzBean.getData().getUser_avatar();
                if(!TextUtils.isEmpty(lng)&&!TextUtils.isEmpty(lat)){
                    // For example, "22.5" and "114.1" become LatLng(22.5, 114.1). Parsing as float
                    // keeps about seven significant digits before the value is widened to the
                    // double that LatLng takes. A value that is not a number throws
                    // NumberFormatException here.
                    float lt=Float.parseFloat(lat);
                    float lg=Float.parseFloat(lng);
                    latLng=new LatLng(lt,lg);
                }
                if(!TextUtils.isEmpty(merchant_lat)&&!TextUtils.isEmpty(merchant_lng)){
                    float lt=Float.parseFloat(merchant_lat);
                    float lg=Float.parseFloat(merchant_lng);
                    merchantLatLng=new LatLng(lt,lg);
                }
                if(!TextUtils.isEmpty(user_lat)&&!TextUtils.isEmpty(user_lng)){
                    float lt=Float.parseFloat(user_lat);
                    float lg=Float.parseFloat(user_lng);
                    userLatLng=new LatLng(lt,lg);
                }

                // getMapAsync is called on every poll, so onMapReady runs once per reply and
                // redraws from the fields just set.
                mapFragment.getMapAsync( OrderGzActivity.this);
                // The next poll follows in 10000 ms. Success and onError both schedule it, and
                // noNet schedules nothing.
                mHandler.postDelayed(mRunnable,10000);

            }

            @Override
            public void noNet() {

            }

            @Override
            public void onError(Response<String> response) {
                // A request lost to the network is made again, so the tracking goes on.
                mHandler.postDelayed(mRunnable,10000);
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // Without a main position nothing is cleared or drawn, so the markers from the last
        // drawing stay on the map.
        if(latLng!=null){
            // Each poll draws the markers anew, so the last poll's are removed first.
            googleMap.clear();
            merchantMarker = null;
            userMarker = null;
            // A null status becomes empty before it is used as the rider marker's title.
            if(TextUtils.isEmpty(status_text)){
                status_text="";
            }
            smarker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng).title(status_text).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rider_icon))));
            // The camera is re-centred on the rider position at zoom 14 on every poll, so it
            // follows the moving point.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

            // Loads the merchant avatar as marker icon
            Glide.with(mActivity).asBitmap().load(merchant_avatar).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The avatar loads asynchronously, so this check uses the position held when
                    // the bitmap arrives. Without a merchant position no marker is added.
                    if(merchantLatLng==null){
                        return;
                    }

                    // GlideManager.changeBitmapSize scales the avatar to 35 by 35 before it
                    // becomes the marker icon.
                    merchantMarker = googleMap.addMarker(
                            new MarkerOptions()
                                    .position(merchantLatLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(GlideManager.changeBitmapSize(bitmap,35 , 35)))

                    );
                }
            });
            // Loads the user avatar as marker icon
            Glide.with(mActivity).asBitmap().load(user_avatar).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Same rule as for the merchant: without a user position the loaded avatar is
                    // dropped.
                    if(userLatLng==null){
                        return;
                    }

                    userMarker = googleMap.addMarker(
                            new MarkerOptions()
                                    .position(userLatLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(GlideManager.changeBitmapSize(bitmap,35 , 35)))

                    );
                }
            });




            // Posting to the handler opens the info windows after onMapReady returns. Avatar
            // markers that Glide has not yet created are still null here and are skipped.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    smarker.showInfoWindow();
                    if(merchantMarker!=null){
                        merchantMarker.showInfoWindow();
                    }
                    if(userMarker!=null){
                        userMarker.showInfoWindow();
                    }

                }
            });


        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Each run starts one request. The reply schedules the next run, so the interval is ten
     * seconds after each reply rather than a fixed rate.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //每隔10秒执行一次initdata
            initData();

        }
    };
    @Override
    protected void onDestroy() {
        // Removes the pending poll run before the base class's destroy.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

}
