package com.bs.fdwm.utils;

/**
 * Key names for values kept in SharedPreferences.
 */
public interface SPConsts {

    String BALANCE_CACHE="balance_cache";
}
