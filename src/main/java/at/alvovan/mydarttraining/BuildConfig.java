package at.alvovan.mydarttraining;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "at.alvovan.mydarttraining";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 428;
  public static final String VERSION_NAME = "3.1.2";
}
