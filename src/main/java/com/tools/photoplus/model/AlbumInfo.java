/*
 * Album record that moves between a Firebase map and the app: fillWithData reads fields from a
 * fetched map, and fillDictionaryForUpload writes them back. Id decides equality and also marks
 * the built-in albums "main_0", "main_1", "main_2" and "recycleBin", which get localized names and
 * limited edit or delete rights. A password lock applies to an instance until setUnlock is called
 * on it.
 */
package com.tools.photoplus.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tools.photoplus.R;

import java.util.Map;

import com.google.firebase.database.ServerValue;

public class AlbumInfo
{

  public String Id;
  public String name;
  public int fileCount;

  public boolean isRecyclebin;

  /**
   * Per-instance unlock state. It is never read from or written to the map, so each newly built
   * instance starts locked.
   */
  boolean unlock;

  /**
   * Stays "default" until fillWithData overwrites it, which sets null if the map lacks "iconUrl".
   */
  public String iconUrl = "default";
  public long createTime;

  public String pwd;

  public int syncedFileCount;

  /**
   * A null or empty map leaves every field unchanged, including Id. fileCount and syncedFileCount
   * are unboxed from Integer, so the map must hold Integer values under those keys. createTime and
   * isRecyclebin are not read.
   */
  public void fillWithData(Map map, String Id)
  {
    if (map == null || map.size() == 0) return;

    this.Id = Id;
    this.name = (String) map.get("name");
    this.iconUrl = (String) map.get("iconUrl");
    this.pwd = (String) map.get("pwd");
    this.fileCount = (Integer) map.get("fileCount");
    this.syncedFileCount = (Integer) map.get("syncedFileCount");
  }

  /**
   * Writes ServerValue.TIMESTAMP, not this.createTime, under "createTime".
   */
  public void fillDictionaryForUpload(Map map)
  {
    map.put("name", this.name);
    map.put("iconUrl", this.iconUrl);
    map.put("pwd", this.pwd);
    map.put("fileCount", this.fileCount);
    map.put("syncedFileCount", this.syncedFileCount);
    map.put("createTime", ServerValue.TIMESTAMP);
  }

  public AlbumInfo(String name)
  {
    super();
    this.name = name;
  }

  public AlbumInfo()
  {
    super();
  }

  /**
   * Two albums with the same non-null Id are equal; otherwise only the same instance is equal.
   * With a null Id, the identity hash code is used.
   */
  @Override public boolean equals(Object o)
  {
    boolean b = super.equals(o);
    if (!b && o instanceof AlbumInfo && this.Id != null)
    {
      return this.Id.equals(((AlbumInfo) o).Id);
    }
    return b;
  }

  /**
   * Matches equals: two albums with the same non-null Id get the same hash.
   */
  @Override public int hashCode()
  {
    if (this.Id != null) return this.Id.hashCode();
    return super.hashCode();
  }

  @NonNull @Override public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("id:").append(this.Id).append("\n");
    sb.append("name:").append(this.name).append(",");
    sb.append("icon:").append(this.iconUrl).append(",");
    sb.append("filecount:").append(this.fileCount).append(",");
    sb.append("synccount:").append(this.syncedFileCount).append(",");
    sb.append("isrecyclebin").append(this.isRecyclebin).append(",");
    sb.append("createtime:").append(this.createTime).append(",");
    return sb.toString();
  }

  /**
   * Decides by Id alone; the isRecyclebin field is not consulted.
   */
  public boolean isRecycle()
  {
    return "recycleBin".equals(this.Id);
  }

  public void setLock()
  {
    this.unlock = false;
  }

  public void setUnlock()
  {
    this.unlock = true;
  }

  /**
   * True only when a non-empty password is set and the instance is not unlocked. setUnlock
   * suppresses the check until setLock is called.
   */
  public boolean hasPwd()
  {
    return this.pwd != null && this.pwd.length() > 0 && !this.unlock;
  }

  /**
   * None of the four built-in albums can be edited; any other Id, including null, can.
   */
  public boolean isCanEdit()
  {
    return !("main_0".equals(this.Id) || "main_1".equals(this.Id)
        || "main_2".equals(this.Id) || "recycleBin".equals(this.Id));
  }

  /**
   * "main_1" and "main_2" cannot be edited but can be deleted; only "main_0" and the recycle bin
   * are protected from deletion.
   */
  public boolean isCanDelte()
  {
    return !("main_0".equals(this.Id) || "recycleBin".equals(this.Id));
  }

  /**
   * A null context returns "" even for custom albums. Built-in albums get their localized strings;
   * other albums return the stored name, which may be null.
   */
  public String getName(Context context)
  {
    if (context == null) return "";
    if ("main_0".equals(this.Id))
    {
      return context.getString(R.string.album_main);
    }
    else if ("main_1".equals(this.Id))
    {
      return context.getString(R.string.album_video);
    }
    else if ("main_2".equals(this.Id))
    {
      return context.getString(R.string.album_file);
    }
    else if ("recycleBin".equals(this.Id))
    {
      return context.getString(R.string.album_recycle);
    }
    return this.name;
  }

  /**
   * Changes only fileCount; syncedFileCount is left as it was.
   */
  public void resetCount(int count)
  {
    this.fileCount = count;
  }

}
