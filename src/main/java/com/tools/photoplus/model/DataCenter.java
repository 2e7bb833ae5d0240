/*
 * In-memory index of the user's files. addData queues files, and dealDatas drains them on a worker
 * thread into per-album FBAlbum tables. Along the way, counters and lookup maps track totals,
 * synced amounts, files differing from the server, files needing download, and names already seen.
 * changeData and removeData adjust those counters and maps as single files change or go away, and
 * the IData getters report the results. addData, changeData, removeData and the drain loop all
 * lock on this object.
 */
package com.tools.photoplus.model;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tools.photoplus.ActController;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

public class DataCenter implements IData
{

  /**
   * Totals over processed files. The synced counters are incremented or decremented again by
   * changeData and removeData.
   */
  public int data_file_count;
  public int data_file_photo_count;
  public int data_file_photo_count_synced;
  public int data_file_video_count;
  public int data_file_video_count_synced;
  public int data_file_recycle_count;
  public long data_file_totle_size;
  public long data_file_totle_synced_size;

  public final Map<String, FileInfo> unsynced_list = new Hashtable<String, FileInfo>();//本地与服务器不一致的列表 包括未上传和未最新
  /**
   * Used as a set keyed by file name; the stored 0 carries no meaning.
   */
  public final Map<String, Integer> files_list = new Hashtable<String, Integer>();//去重复列表
  public final Map<String, FileInfo> undownload_list = new Hashtable<String, FileInfo>();//需要下载的列表
  public final Map<String, FBAlbum> tables = new Hashtable<String, FBAlbum>();//文件列表 通过相册Id来区分
  /**
   * Pending queue filled by addData and drained by dealDatas; changeData also replaces an equal
   * entry that is still waiting.
   */
  public final List<FileInfo> datas = new ArrayList<>();

  /**
   * Cached permission check shared by all instances for the life of the process. 0 means not
   * checked yet; after a check it holds STORE_CHECKED combined with STORE_YES or STORE_NO.
   */
  static int storeState ;
  final static int STORE_YES = 1;
  final static int STORE_CHECKED = 2;
  final static int STORE_NO = 4;

  public DataCenter()
  {
    super();
  }

  public synchronized void addData(FileInfo f)
  {
    this.datas.add(f);
  }

  /**
   * Drains datas in insertion order on a new thread while holding this object's lock. The counters are
   * updated from that thread.
   */
  public void dealDatas()
  {
    new Thread()
    {
      @Override public void run()
      {
        synchronized (DataCenter.this)
        {
          while (datas.size() > 0)
          {
            // remove(0) processes files in the order they were added.
            dealData(datas.remove(0));
          }
        }
      }
    }.start();
  }

  /**
   * Files without an albumId are dropped without touching any counter. A synced file is counted as
   * synced and queued for download when storage is unavailable or its full or thumbnail copy is
   * missing. An unsynced file is queued as unsynced only when a local copy exists.
   */
  private void dealData(FileInfo file)
  {
    if (file == null || file.albumId == null) return;
    if (this.addFileToTable(file))
    {
      this.data_file_count++;
      if (file.isVideo())
      {
        this.data_file_video_count++;
      }
      else
      {
        this.data_file_photo_count++;
      }
      this.data_file_totle_size += file.size;
      if (file.isSynced)
      {
        if (file.isVideo())
        {
          this.data_file_video_count_synced++;
        }
        else
        {
          this.data_file_photo_count_synced++;
        }
        this.data_file_totle_synced_size += file.size;
        String path = RP.Local.getLocalFilePath(file);
        String thumbPath = RP.Local.getLocalThumbFilePath(file);
        // STORE_NO asks the current controller for storage permission when one exists. Because
        // STORE_YES is then unset, the file is still queued for download below.
        int storeState = isStoreOk();
        if ((storeState & STORE_NO) == STORE_NO)
        {
          if (ActController.instance != null)
          {
            RP.Permission.checkStorePermission(ActController.instance);
          }
        }
        if ((storeState & STORE_YES) == STORE_YES)
        {
          if (!new File(path).exists() || !new File(thumbPath).exists())
          {
            this.undownload_list.put(file.Id, file);
          }
        }
        else
        {
          // Without confirmed storage access, local copies cannot be checked, so the file is
          // assumed to need a download.
          this.undownload_list.put(file.Id, file);
        }
      }
      else
      {
        String path = RP.Local.getLocalFilePath(file);
        if (new File(path).exists())
        {
          this.unsynced_list.put(file.Id, file);
        }
      }
      String name = file.name;
      if (name != null)
      {
        this.files_list.put(name, 0);
      }
    }
  }

  /**
   * Inner storage returns STORE_YES without using the cache. Otherwise the first call checks
   * permissions and caches the result, and later calls return only STORE_YES or STORE_CHECKED. For
   * example, a denial stores 4|2 = 6 and returns it, so the STORE_NO bit triggers a request. The
   * next call sees the checked bit without the yes bit and returns 2, so no new request is made.
   */
  private static int isStoreOk()
  {
    if (RP.Local.is_inner_store)
    {
      return STORE_YES;
    }
    if ((storeState & STORE_CHECKED) == STORE_CHECKED)
    {
      if ((storeState & STORE_YES) == STORE_YES)
      {
        return STORE_YES;
      }
      else
      {
        return STORE_CHECKED;
      }
    }
    else
    {
      boolean state = true;
      // On API 33 and above, both media-image and media-video read permissions are required; below
      // that, external-storage write permission is checked.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      {
        if (ContextCompat.checkSelfPermission(YMApplication.getInstance(),
            "android.permission.READ_MEDIA_IMAGES")
            != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            YMApplication.getInstance(), "android.permission.READ_MEDIA_VIDEO")
            != PackageManager.PERMISSION_GRANTED)
        {
          state = false;
        }
      }
      else
      {
        if (ContextCompat.checkSelfPermission(YMApplication.getInstance(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED)
        {
          state = false;
        }
      }
      storeState = (state ? STORE_YES : STORE_NO) | STORE_CHECKED;
      return storeState;
    }
  }

  /**
   * A new file in an existing album goes to index 0, so files processed later come first. The
   * first file of an unseen album creates its table. Returns false only for a null file or a null
   * albumId.
   */
  private boolean addFileToTable(FileInfo file)
  {
    if (null != file && null != file.albumId)
    {
      if (this.tables.containsKey(file.albumId))
      {
        this.tables.get(file.albumId).add(0, file);
      }
      else
      {
        FBAlbum t = new FBAlbum();
        t.add(file);
        this.tables.put(file.albumId, t);
      }
    }
    else
    {
      return false;
    }
    return true;
  }

  /**
   * Never returns null. An unknown albumId creates and registers an empty album, so even a plain
   * lookup adds an entry to tables.
   */
  public FBAlbum getAlbum(String albumId)
  {
    if (this.tables.containsKey(albumId))
    {
      return this.tables.get(albumId);
    }
    else
    {
      FBAlbum t = new FBAlbum();
      this.tables.put(albumId, t);
      return t;
    }

  }

  @Override public int get_file_count()
  {
    return this.data_file_count;
  }

  @Override public long get_file_size()
  {
    return this.data_file_totle_size;
  }

  @Override public long get_had_upload_size()
  {
    return this.data_file_totle_synced_size;
  }

  /**
   * Call after a file's state has changed. A file in unsynced_list that is now synced is added to
   * the synced counts. A file absent from unsynced_list that is now unsynced, and was counted as
   * synced, has its synced counts decremented.
   */
  public synchronized void changeData(FileInfo file)
  {
    // Replaces the queued copy only if an equal file is still waiting in datas.
    int nPos = this.datas.indexOf(file);
    if (nPos > -1) this.datas.set(nPos, file);
    // If albumId changed, updateFile moves the file to its new album's table.
    this.updateFile(file);

    DatabaseManager.getInstance();
    // A file in the recycle bin frees its name from files_list only when the user's payType is 1.
    if ("recycleBin".equals(file.albumId))
    {
      String name = file.name;
      if (name != null
          && RP.Data.user.payType == 1)
      {
        this.files_list.remove(name);
      }
    }

    if (this.unsynced_list.containsKey(file.Id))
    {
      if (file.isSynced)
      {
        NLog.i("one file synced left:%d", this.unsynced_list.size());
        if (file.isVideo())
        {
          this.data_file_video_count_synced++;
        }
        else
        {
          this.data_file_photo_count_synced++;
        }
        this.data_file_totle_synced_size += file.size;
        this.unsynced_list.remove(file.Id);
        MessageCenter.sendMessage(Event.REP_UPDATE_SYNC_FILE_COUNT);
        String path = RP.Local.getLocalFilePath(file);
        // A newly synced file without a local copy is queued for download; otherwise any pending
        // download entry for it is dropped.
        if (!new File(path).exists())
        {
          this.undownload_list.put(file.Id, file);
        }
        else
        {
          this.undownload_list.remove(file.Id);

        }
      }
    }
    else
    {
      // Counted as synced only when queued for download or kept with a local copy; an unsynced
      // file whose copy was missing never entered the counts.
      if (!file.isSynced && (this.undownload_list.containsKey(file.Id)
          || new File(RP.Local.getLocalFilePath(file)).exists()))
      {
        this.data_file_totle_synced_size -= file.size;
        if (file.isVideo())
        {
          this.data_file_video_count_synced--;
        }
        else
        {
          this.data_file_photo_count_synced--;
        }
        this.unsynced_list.put(file.Id, file);
        this.undownload_list.remove(file.Id);
        MessageCenter.sendMessage(Event.REP_UPDATE_SYNC_FILE_COUNT);
      }
    }
  }

  public synchronized void removeData(FileInfo file)
  {
    // Reverses dealData's counting using the file's current isSynced, so that flag must match the
    // state the file had when it was counted.
    this.datas.remove(file);
    this.data_file_count--;
    this.data_file_totle_size -= file.size;
    if (file.isVideo())
    {
      this.data_file_video_count--;
    }
    else
    {
      this.data_file_photo_count--;
    }
    if (file.isSynced)
    {
      if (file.isVideo())
      {
        this.data_file_video_count_synced--;
      }
      else
      {
        this.data_file_photo_count_synced--;
      }
    }
    this.removeFileFromTable(file.clone());
    this.data_file_totle_synced_size -= file.isSynced ? file.size : 0;
    String name = file.name;
    if (name != null)
    {
      this.files_list.remove(name);
    }
    // A file is removed from undownload_list if present there, otherwise from unsynced_list.
    if (this.undownload_list.containsKey(file.Id))
    {
      this.undownload_list.remove(file.Id);
    }
    else
    {
      if (this.unsynced_list.containsKey(file.Id))
      {
        this.unsynced_list.remove(file.Id);
      }
    }
  }

  /**
   * If the file is already in its album's table, it is updated in place. Otherwise it is removed
   * from whichever album holds it and added to its current album at index 0. getAlbum may create
   * an empty album for a new albumId.
   */
  private void updateFile(FileInfo file)
  {
    NLog.i("database tables update id:%s time:%d", file.Id, file.importTime);
    FBAlbum table = this.getAlbum(file.albumId);
    int nPos = table.indexOf(file);
    if (nPos > -1)
    {
      table.update(file);
    }
    else
    {
      this.removeFileFromTable(file);
      this.addFileToTable(file);
    }
  }

  /**
   * Searches the file's own album first, then every album, and removes only the first match found.
   */
  private void removeFileFromTable(FileInfo file)
  {
    NLog.i("database tables remove id:%s time:%d", file.Id, file.importTime);
    FBAlbum table = this.getAlbum(file.albumId);
    int nPos = table.indexOf(file);
    if (nPos > -1)
    {
      table.remove(file);
    }
    else
    {
      Collection<FBAlbum> albums = this.tables.values();
      Iterator<FBAlbum> it = albums.iterator();
      while (it.hasNext())
      {
        FBAlbum album = it.next();
        nPos = album.indexOf(file);
        if (nPos > -1)
        {
          album.remove(file);
          break;
        }
      }
    }
  }

  /**
   * Always reports 0.
   */
  @Override public int get_sync_state()
  {
    return 0;
  }

  @Override public int get_file_unupload_count()
  {
    return this.unsynced_list.size();
  }

  @Override public int get_file_undownload_count()
  {
    return this.undownload_list.size();
  }

}
