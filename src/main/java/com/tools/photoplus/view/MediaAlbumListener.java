/*
 * Callback for album-row clicks, receiving the clicked view and the bound album, which may be
 * null.
 */
package com.tools.photoplus.view;

import android.view.View;

import com.tools.photoplus.model.MediaAlbumItem;

public interface MediaAlbumListener {
    public void onMediaAlbumClicked(View v, MediaAlbumItem item);
}
