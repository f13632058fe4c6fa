/*
 * Holds fixed build constants: debugging switched off, a numeric version code, and identifier,
 * build type, flavor and version name strings that StringDecoder produces when the class loads.
 */
package app.build;

import app.strings.StringDecoder;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = StringDecoder.decode("6J6Z");

  public static final String BUILD_TYPE = StringDecoder.decode("6J6N");

  public static final String FLAVOR = StringDecoder.decode("6J6h");

  public static final int VERSION_CODE = 75336;

  public static final String VERSION_NAME = StringDecoder.decode("6J6T");
}
