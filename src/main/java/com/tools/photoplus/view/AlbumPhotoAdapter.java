package com.tools.photoplus.view;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.b_2;

import unnamed.SnapshotSource;

/**
 * Base for album photo adapters. Subclasses report where a given model object sits in the list.
 */
public abstract class AlbumPhotoAdapter<T, VH extends RecyclerView.ViewHolder> extends b_2 {
  public AlbumPhotoAdapter(Class modelClass,
                           int modelLayout,
                           Class viewHolderClass,
                           SnapshotSource ref) {
    super(modelClass, modelLayout, viewHolderClass, ref);
  }

  /**
   * Returns the adapter position of the given object.
   */
  public abstract int getObjectPosition(Object object);
}
