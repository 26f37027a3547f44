/*
 * Offers navigation to a coordinate through whichever of three map apps are installed. It checks
 * for each app by package, collects a display label for each one found, and shows the labels in an
 * action-sheet AlertView. When the user picks one, the label is looked up again and that app is
 * launched with a VIEW intent carrying the lat and lng strings. If none of the apps is installed,
 * no dialog appears.
 */
package com.bs.xyplibs.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class DaoHangUtils {

    /**
     * In all three URIs, lat is used as latitude and lng as longitude, in that order.
     */
    public static void initDialog(final Activity activity, final String lat, final String lng){
        final ArrayList<String> slist=new ArrayList<>();
        if (PackageUtils.isAvilible(activity, "com.baidu.BaiduMap")){
            slist.add("百度地图");
        }
        if (PackageUtils.isAvilible(activity, "com.autonavi.minimap")){
            slist.add("高德地图");
        }
        if (PackageUtils.isAvilible(activity, "com.google.android.apps.maps")){
            slist.add("谷歌地图");
        }
        if (slist.size()>0){
            String[] mapNames=new String[slist.size()];
            for (int i=0;i<slist.size();i++){
                mapNames[i]=slist.get(i);
            }


            AlertView alertView = new AlertView("请选择地图", null, "取消", null,  mapNames, activity,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    Logger.e("position:"+position);
                    // Indices map back into slist, which has the same order as mapNames. A value of -1
                    // is ignored.
                    if (position==-1) return;
                    // The branches below match on these label strings, so they must equal the
                    // labels added above exactly.
                    String mapName = slist.get(position);
                    if (mapName.equals("百度地图")){
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse("baidumap://map/geocoder?location="+lat+","+lng));
                        activity.startActivity(intent);
                    }else if (mapName.equals("高德地图")){
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat="+lat+"&dlon="+lng+"&dname=目的地&dev=0&t=2"));
                        activity.startActivity(intent);
                    }else if (mapName.equals("谷歌地图")){
                        // This is the only launch wrapped in try/catch. An exception here is
                        // printed, and the user's choice is dropped.
                        try {
                            Uri uri = Uri.parse("google.navigation:q="+lat+","+lng+", + Sydney +Australia");
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            // setPackage limits the intent to that one app, so no other app can
                            // handle it.
                            i.setPackage("com.google.android.apps.maps");
                            activity.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(activity, "000", Toast.LENGTH_LONG).show();
                    }
                }
            });
            alertView.show();
        }

    }
}
