// Plain stand-in for a service that cannot run here: JPush (cn.jpush.android.api), which needs
// JPush's servers; nothing is sent. Written from the app's callers.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
