package com.tordanex.erg;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tordanex.erg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Google_Free";
  public static final int VERSION_CODE = 511;
  public static final String VERSION_NAME = "5.1.1";
}
