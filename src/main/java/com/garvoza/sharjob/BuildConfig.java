package com.garvoza.sharjob;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
