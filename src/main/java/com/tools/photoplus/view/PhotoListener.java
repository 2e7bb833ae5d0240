/*
 * Gives per-index paths, a video flag and file info for a set of media items, plus the current
 * index and total count.
 */
package com.tools.photoplus.view;

import com.tools.photoplus.model.FileInfo;

public interface PhotoListener {
    public String getPath(int index);
    public String getVideoPath(int index);
    public boolean isVideo(int index);
    public boolean isByte();
    public FileInfo getFileInfo(int index);
    public int getCurrentIndex();
    public int getCount();
}
