package androidx.test.core;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static final int WhiteBackgroundDialogTheme = 2132083551;

    public static final int WhiteBackgroundTheme = 2132083552;
  }
}
