package app.common;

import app.strings.StringDecoder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = StringDecoder.decode("66s");
  public static final String FLAVOR = StringDecoder.decode("66m");
  public static final String LIBRARY_PACKAGE_NAME = StringDecoder.decode("669");
 
}
