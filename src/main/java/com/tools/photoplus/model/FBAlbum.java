/*
 * Keeps an ordered, in-memory list of FileInfo entries for one album and tells registered
 * ChildListener objects about each add, removal and in-place update. Lookups by index, Id or
 * equality go straight to the Vector. FileInfo equality is by Id, so indexOf, remove and update
 * match a different object with the same Id. Listeners are held through weak references, and one
 * whose referent has been collected is skipped during notification. sort flips the stored sort
 * mode on every call and then reorders the list newest first.
 */
package com.tools.photoplus.model;

import com.tools.photoplus.common.NLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class FBAlbum
{
    /**
     * Callbacks run synchronously on the thread that changed the album, after the list has already
     * been modified.
     */
    public interface ChildListener
    {
        public void onChildChanged(FileInfo info, int index);

        public void onChildAdd(FileInfo info);

        public void onChildRemoved(FileInfo info, int index);
    }

    public List<FileInfo> datas = new Vector<FileInfo>();

    int sorttype = 0;//0:保存时间，降序,1:创建时间，降序

    /**
     * Weak references let a listener be garbage-collected without calling unregister; a cleared
     * entry stays in this list and is skipped.
     */
    List<WeakReference<ChildListener>> listeners = new ArrayList<WeakReference<ChildListener>>();

    public void add(FileInfo info)
    {
        datas.add(info);
        for (WeakReference<ChildListener> w : listeners)
        {
            ChildListener c = w.get();
            if (c != null)
                c.onChildAdd(info);
        }
    }

    public FileInfo get(int index)
    {
        return datas.get(index);
    }

    public FileInfo getFileById(String fileId)
    {
        for (FileInfo file : datas)
        {
            // Returns the first entry whose Id equals fileId, or null when none does.
            if (file.Id.equals(fileId))
            {
                return file;
            }
        }
        return null;
    }

    public int getSortType()
    {
        return sorttype;
    }

    public int indexOf(FileInfo info)
    {
        if (info == null)
            return -1;
        return datas.indexOf(info);
    }

    /**
     * A listener already registered, compared by identity, is not added again, so it is notified
     * once per change.
     */
    public void register(ChildListener listener)
    {
        for (WeakReference<ChildListener> w : listeners)
        {
            ChildListener c = w.get();

            if (listener == c)
                return;
        }
        listeners.add(new WeakReference<FBAlbum.ChildListener>(listener));

    }

    public void remove(FileInfo info)
    {
        // The index is taken before removal, so listeners receive the position the entry held and
        // can drop it from an index-based view.
        int index = datas.indexOf(info);

        if (index > -1)
        {
            datas.remove(info);

            for (WeakReference<ChildListener> w : listeners)
            {
                ChildListener c = w.get();
                if (c != null)
                    c.onChildRemoved(info, index);
            }
        }
    }


    public int size()
    {
        return datas.size();
    }

    /**
     * The mode is toggled before sorting, so starting from 0 the first call orders by createTime
     * and the next by importTime, both newest first.
     */
    public void sort()
    {
        if (sorttype == 0)
        {
            sorttype = 1;
        } else
        {
            sorttype = 0;
        }

        try
        {
            Collections.sort(datas, new Comparator<FileInfo>()
            {
                @Override
                public int compare(FileInfo object1, FileInfo object2)
                {
                    // A null first argument compares equal to anything, while a null second
                    // argument makes the first one sort after it.
                    if (object1 == null)
                    {
                        return 0;
                    }
                    if (object2 == null)
                    {
                        return 1;
                    }

                    long delta = 0;
                    if (sorttype == 0)
                    {
                        // Only the sign of the full millisecond difference is used. For example,
                        // 5000 against 3500 gives 1.
                        delta = object2.importTime - object1.importTime;
                    } else
                    {
                        delta = object2.createTime - object1.createTime;
                    }

                    return Long.signum(delta);
                }
            });

        } catch (Exception e)
        {
            // An exception from the sort is only logged, and sorttype stays flipped.
            NLog.e(e);
        }
    }

    public void unregister(ChildListener listener)
    {
        for (WeakReference<ChildListener> w : listeners)
        {
            ChildListener c = w.get();

            if (listener == c)
            {
                listeners.remove(w);
                return;
            }
        }
    }

    public void update(FileInfo info)
    {
        // Because equality is by Id, this finds the old entry for the same file, and set puts the
        // new instance at that position.
        int idx = datas.indexOf(info);

        if (idx > -1)
        {
            datas.set(idx, info);
            for (WeakReference<ChildListener> w : listeners)
            {
                ChildListener c = w.get();
                if (c != null)
                    c.onChildChanged(info, idx);
            }
        }
    }

    /**
     * Inserts at position i and shifts later entries. Listeners get onChildAdd without the index,
     * as with the appending add. An out-of-range i throws from the Vector before anyone is
     * notified.
     */
    public void add(int i, FileInfo info)
    {
        datas.add(i, info);
        for (WeakReference<ChildListener> w : listeners)
        {
            ChildListener c = w.get();
            if (c != null)
                c.onChildAdd(info);
        }
    }
}
