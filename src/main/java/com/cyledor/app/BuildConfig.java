package com.cyledor.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ktmcty.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_API_URL = "https://www.store.example/api/v3/";
  public static final String BASE_IMAGE_URL = "https://www.store.example/storage/";
  public static final String MERCHANT_ID = "NhsABRESSyoMERcKGBNTOxMNS1MpAwVdUSspSDY2WjI7LjcpJDw=";
  public static final String MERCHANT_SECRET = "BhwIWQoHBgYQEQpLEhIWHARXFhcO";
}
