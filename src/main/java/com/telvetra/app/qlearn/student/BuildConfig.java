package com.telvetra.app.qlearn.student;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
