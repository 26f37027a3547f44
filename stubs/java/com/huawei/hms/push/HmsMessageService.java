// Plain stand-in for a service that cannot run here: Huawei HMS push (com.huawei.hms), which
// needs the HMS Core app on the phone. The base of the app's push service; HMS is not here, so
// nothing ever calls onNewToken (the app takes its token from HmsInstanceId.getToken).
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
