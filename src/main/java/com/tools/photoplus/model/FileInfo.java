/*
 * Describes one photo or video entry: its Id, album, local path or content Uri, type, size,
 * timestamps and sync flags. Instances are built from a local path through the fromFile overloads,
 * from a content Uri through fromUri, from a stored map through fillWithData, or from a compact
 * string through fromSPString. getDataForUpload and toSPString turn an instance back into a map or
 * a string. Equality and hashing use the Id, so two objects with the same Id count as one in lists
 * and hash maps. The download and upload checks combine isSynced with whether a file exists at the
 * local path that RP.Local gives.
 */
package com.tools.photoplus.model;

import android.content.Context;
import android.net.Uri;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.flows.UUIDCreate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ContentFileReader;
import com.google.firebase.database.ServerValue;

public class FileInfo implements Cloneable
{
    public String Id;

    public String albumId;

    public String path;

    public String thumb;

    public String type = "jpg";

    public String name;

    public boolean isSynced;

    public long size;

    public boolean checked;

    public long importTime;
    public long createTime;

    public int duration;

    private boolean gif;

    public Uri uri;

    public Uri contentUri;

    public boolean handsync;

    public boolean saveSpaceEnable;


    @Override
    public boolean equals(Object o)
    {
        // Two files with the same non-null Id are equal, even if their other fields differ.
        boolean result = super.equals(o);

        if (!result && o instanceof FileInfo && this.Id != null)
        {
            return this.Id.equals(((FileInfo) o).Id);
        }

        return result;
    }

    /**
     * A null or empty map leaves the object unchanged. Otherwise every key read here must be
     * present with a value of the cast type, or the cast or unboxing throws. duration accepts any
     * Number.
     */
    public void fillWithData(Map data, String key)
    {
        if (data == null || data.size() == 0)
        {
            return;
        }
        this.Id = key;
        this.name = (String) data.get("name");
        this.isSynced = (Boolean) data.get("isSynced");
        this.importTime = (Long) data.get("importTime");
        this.createTime = (Long) data.get("createTime");
        this.type = (String) data.get("type");
        this.albumId = (String) data.get("albumId");
        this.duration = ((Number) data.get("duration")).intValue();
        this.size = (Long) data.get("size");
    }

    /**
     * path goes into the map although fillWithData does not read it back; Id is not included.
     */
    public Map getDataForUpload()
    {
        Map map = new HashMap();
        map.put("name", name);
        map.put("path", path);
        map.put("createTime", createTime);
        map.put("isSynced", this.isSynced);
        map.put("type", type);
        map.put("albumId", albumId);
        // importTime is sent as ServerValue.TIMESTAMP, not as this object's field.
        map.put("importTime", ServerValue.TIMESTAMP);
        map.put("duration", duration);
        map.put("size", size);
        return map;
    }

    /**
     * Treats duration as seconds: 125 gives 02:05, and 3725 gives 01:02:05, with the hour part
     * added only when it is above zero.
     */
    public String getFormatDurtion()
    {
        int hour = duration / 60 / 60;
        int minute = (duration) / 60 % 60;
        int sec = duration % 60;

        String value = String.format("%02d:%02d", minute, sec);

        if (hour > 0)
        {
            value = String.format("%02d:%s", hour, value);
        }
        return value;
    }

    /**
     * Matches equals: the Id's hash when Id is set, otherwise the identity hash.
     */
    @Override
    public int hashCode()
    {
        if (this.Id != null)
        {
            return this.Id.hashCode();
        }
        return super.hashCode();
    }

    public boolean isAnErrorFile()
    {
        return this.name == null && this.importTime == 0;
    }

    public boolean isGif()
    {
        return this.path != null && this.path.toLowerCase().endsWith(".gif");
    }

    /**
     * Synced but absent at the local path means the file has to be fetched.
     */
    public boolean isNeedDownload()
    {
        File file = new File(RP.Local.getLocalFilePath(this));

        return this.isSynced && !file.exists();
    }

    /**
     * Not synced but present locally means the file has to be sent.
     */
    public boolean isNeedUpload()
    {
        File file = new File(RP.Local.getLocalFilePath(this));

        return !this.isSynced && file.exists();
    }

    public boolean isVideo()
    {
        return RP.Media.isVideo(this.type);
    }

    /**
     * Joins albumId, duration and path with commas, the format that fromSPString reads back.
     */
    public String toSPString()
    {
        return String.format("%s,%d,%s", this.albumId, this.duration, this.path);
    }


    @Override
    public String toString()
    {
        return String.format("FieleInfo:{ id:%s,isSynced:%b,type:%s,filename:%s }", this.Id, this.isSynced, this.type,
                this.name);
    }

    @Override
    public FileInfo clone()
    {
        try
        {
            // Shallow copy, so the Uri fields refer to the same objects; the catch cannot run
            // because the class implements Cloneable.
            FileInfo file = (FileInfo) super.clone();

            return file;

        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Every path-based fromFile overload ends in the four-argument one, with a new UUID when no id
     * is given and createTime 0, meaning the time is taken from the file.
     */
    public static FileInfo fromFile(String path, Uri uri)
    {
        String id = UUIDCreate.newUUID();
        return fromFile(path, id, uri);
    }

    public static FileInfo fromFile(String path, String id, Uri uri)
    {
        return fromFile(path, id, 0, uri);
    }

    public static FileInfo fromFile(String path)
    {

        String id = UUIDCreate.newUUID();

        return fromFile(path, id);
    }

    public static FileInfo fromFile(String path, String id)
    {
        return fromFile(path, id, 0, null);
    }


    public static FileInfo fromFile(String path, String id, long createTime, Uri uri)
    {
        FileInfo file = new FileInfo();

        file.Id = id;
        file.path = path;

        file.contentUri = uri;

        File nfile = new File(path);
        file.name = nfile.getName();
        // A caller-supplied createTime wins; 0 falls back to the file's last-modified time, and
        // stays 0 if the file is missing.
        if (nfile.exists() && createTime == 0)
        {
            file.createTime = nfile.lastModified();
        } else
        {
            file.createTime = createTime;
        }


        // The type is the lowercased text after the last '.' anywhere in the path, so /x/a.JPG
        // gives jpg; with no dot the default jpg stays.
        int idx = path.lastIndexOf('.');

        if (idx > -1)
        {
            file.type = path.substring(idx + 1).toLowerCase();
        }
        file.isSynced = false;

        file.saveSpaceEnable = false;

        // Seeds the shared album Id with main_0 the first time, so albumId is read from that
        // global value.
        if (FlowBox.isContainGlobal("#albumid"))
        {

        } else
        {
            FlowBox.setGlobalValue("#albumid", "main_0");
        }

        file.albumId = (String) FlowBox.getGlobalValue("#albumid");


        // Size is kept in whole kilobytes: 1536 bytes gives 1, and a missing file gives 0.
        file.size = nfile.length() / 1024;


        return file;
    }


    /**
     * Copies an entry under a new key taken from push() on the all-files node. Unlike the path
     * overloads, it keeps the extension's case, leaves createTime at 0 when the file is missing,
     * and reads the album global without seeding it first.
     */
    public static FileInfo fromFile(FileInfo fileInfo)
    {
        FileInfo file = new FileInfo();
        String id = DatabaseManager.getInstance().getAllFilesNode().push().getKey();

        file.Id = id;
        file.path = fileInfo.path;

        file.contentUri = fileInfo.contentUri;

        File nfile = new File(fileInfo.path);
        file.name = nfile.getName();

        if (nfile.exists())
        {
            file.createTime = nfile.lastModified();
        }

        int idx = fileInfo.path.lastIndexOf('.');

        if (idx > -1)
        {
            file.type = fileInfo.path.substring(idx + 1);
        }
        file.isSynced = false;

        file.albumId = (String) FlowBox.getGlobalValue("#albumid");

        file.duration = fileInfo.duration;

        file.size = fileInfo.size;


        file.saveSpaceEnable = fileInfo.saveSpaceEnable;

        return file;
    }

    /**
     * The string must split into exactly three comma parts, so an albumId or path containing a
     * comma yields null, and a non-numeric duration throws NumberFormatException. The entry gets a
     * fresh UUID, and type, size and createTime are read again from the file. For example,
     * main_0,12,/sdcard/a.mp4 gives albumId main_0, duration 12 and type mp4.
     */
    public static FileInfo fromSPString(String str)
    {
        if (str == null)
            return null;

        String[] splits = str.split(",");

        if (splits.length != 3)
        {
            return null;
        }
        int duration = Integer.parseInt(splits[1]);
        FileInfo file = fromFile(splits[2]);
        file.albumId = splits[0];
        file.duration = duration;
        return file;

    }

    /**
     * Reads name, size and creation time through ContentFileReader. Any exception is logged, and
     * the partly filled object is still returned, never null.
     */
    public static FileInfo fromUri(Context context, Uri uri)
    {
        FileInfo file = new FileInfo();

        try
        {
            ContentFileReader reader = ContentFileReader.open(context, uri);

            file.size = reader.getSize();
            file.Id = UUIDCreate.newUUID();

            file.path = uri.getPath();
            file.uri = uri;
            file.name = reader.getName();

            file.createTime = reader.getCreateTime();


            // Type comes from the name's extension, or from the reader when the name has no dot.
            int idx = file.name.lastIndexOf('.');

            if (idx > -1)
            {
                file.type = file.name.substring(idx + 1);
            } else
            {
                file.type = reader.getExtension();
            }
            file.isSynced = false;

            if (FlowBox.isContainGlobal("#albumid"))
            {

            } else
            {
                FlowBox.setGlobalValue("#albumid", "main_0");
            }

            file.albumId = (String) FlowBox.getGlobalValue("#albumid");

            // Overwrites the byte count set above with whole kilobytes.
            file.size = reader.getSize() / 1024;


        } catch (Exception e)
        {
            NLog.e(e);
        }

        return file;
    }
}
