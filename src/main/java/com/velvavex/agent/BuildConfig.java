package com.velvavex.agent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvavex.agent";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 564;
  public static final String VERSION_NAME = "6.0.5";
}
