package com.tools.photoplus.model;

import unnamed.StoredModel;

/**
 * Holds only name, icon and count, without the Id, password and sync count that AlbumInfo carries.
 */
@StoredModel
public class FAlbumHeader
{

  public String name;
  public String iconUrl;
  public int fileCount;

}
