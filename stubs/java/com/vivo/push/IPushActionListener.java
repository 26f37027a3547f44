// Plain stand-in for a service that cannot run here: vivo push (com.vivo.push), which needs the
// vivo push system service. Written from the app's callers.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
