/*
 * Exposes the app's one custom permission name as a string constant.
 */
package com.elneza.lili;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.elneza.lili.permission.JPUSH_MESSAGE";
  }
}
