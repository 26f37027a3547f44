// Plain stand-in for a service that cannot run here: Huawei HMS (com.huawei.hms), which needs
// the HMS Core app on the phone. Written from the app's callers; never thrown here.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
