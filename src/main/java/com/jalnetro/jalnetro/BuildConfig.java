package com.jalnetro.jalnetro;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalnetro.samplerestaurant";
  public static final String BUILD_TYPE = "release";
  public static final String ServerStartPoint = "https://api.food-service.example/api/";
  public static final String MobilePay = "YOUR_MOBILEPAY_APP_ID";
  public static final int VERSION_CODE = 589;
  public static final String VERSION_NAME = "6.25.0";
}
