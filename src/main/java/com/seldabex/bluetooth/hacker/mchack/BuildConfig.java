package com.seldabex.bluetooth.hacker.mchack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
