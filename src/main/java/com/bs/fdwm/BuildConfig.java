package com.bs.fdwm;

/**
 * Build settings, as Android's build would generate them for this app.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.bs.fdwm";
    /** The notice socket: new orders, position requests, log-outs. */
    public static final String SOCKET_URL = "wss://socket.takeout.example/merchant";
}
