/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.garvoza.sharjob;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.garvoza.sharjob.permission.JPUSH_MESSAGE";
  }
}
