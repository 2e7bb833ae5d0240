/*
 * One row of an app list: either an app entry (type ITEM, the default) or a section header, with
 * rows ordered by appName.
 */
package com.tools.photoplus.applock.model;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable {
  public static final int ITEM = 0;
  public static final int SECTION = 1;
  public Drawable icon;
  public String section = "";
  public String appName = "";
  public String packageName = "";
  public boolean isSelected = false;
  public int type = ITEM;

  @Override
  public int compareTo(Object o) {
    AppInfo info = (AppInfo) o;
    return this.appName.compareTo(info.appName);
  }

  /**
   * Header rows keep an empty appName, so they sort before every app with a non-empty name.
   */
  public AppInfo(String section) {
    this.type = SECTION;
    this.section = section;
  }

  public AppInfo() {
  }
}
