/*
 * Firebase-mapped album summary with name, icon URL and file count; the annotation makes Firebase
 * ignore unknown properties when reading.
 */
package com.tools.photoplus.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class FAlbumHeader
{

  public String name;
  public String iconUrl;
  public int fileCount;

}
