// Plain stand-in for a service that cannot run here: vivo push (com.vivo.push), which needs the
// vivo push system service. Written from the app's callers. Never thrown here.
package com.vivo.push.util;

public class VivoPushException extends Exception {
}
