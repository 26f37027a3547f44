package com.bs.fdwm.event;

/**
 * IM重新登录
 */

public class IMReloginEvent {
}
