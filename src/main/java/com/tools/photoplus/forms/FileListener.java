/*
 * Callback that hands back a finished list of files together with the album it belongs to.
 */
package com.tools.photoplus.forms;

import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MediaAlbumItem;

import java.util.Vector;

interface FileListener {
    abstract public void complete(Vector<FileInfo> pushList, MediaAlbumItem imageAlbumItem);
}
