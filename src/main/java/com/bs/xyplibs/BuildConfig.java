package com.bs.xyplibs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bs.xyplibs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_URL = "https://api.service.example/index.php/api/";
  public static final String BASE_IM_URL = "https://im.service.example/api/";
  public static final int TIM_APP_ID = 0; // placeholder for the IM SDK app id
  public static final String SOCKET_URL = "https://notice.service.example?group=3&token=";
  // Placeholders for the per-vendor push certificate ids.
  public static final String VIVO_C_ID = "VIVO_CERTIFICATE_ID";
  public static final String OPPO_C_ID = "OPPO_CERTIFICATE_ID";
  public static final String HUWEI_C_ID = "HUAWEI_CERTIFICATE_ID";
  public static final String XIAOMI_C_ID = "XIAOMI_CERTIFICATE_ID";
  @Deprecated
  public static final String APPLICATION_ID = "com.bs.xyplibs";
}
