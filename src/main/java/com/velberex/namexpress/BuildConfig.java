package com.velberex.namexpress;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velberex.namexpress";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionGoogleplay";
  public static final int VERSION_CODE = 127;
  public static final String VERSION_NAME = "2.2.0";
  // Fields from build type: release
  public static final String serverURL = System.getProperty("serverURL", "http://api.shop.example");
  // Fields from product flavor: productionGoogleplay
  public static final String FLAVOR_channel = "googleplay";
  public static final String FLAVOR_severType = "production";
}
