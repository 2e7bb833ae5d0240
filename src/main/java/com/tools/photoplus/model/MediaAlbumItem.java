package com.tools.photoplus.model;

import java.util.Vector;

public class MediaAlbumItem {
    public String displayName;
    public String albumPath;
    public String coverImage;
    public int photoCount;
    public boolean videos;
    public Vector<FileInfo> photoList;

    public MediaAlbumItem(){
        // photoList starts as an empty list rather than null; photoCount is set separately and is
        // not derived from it.
        photoList = new Vector<>();
    }

    @Override
    public String toString() {
        return String.format("displayName:%s,albumPath:%s,coverImage:%s,photoCount:%d"
                ,displayName,albumPath,coverImage,photoCount);
    }
}
