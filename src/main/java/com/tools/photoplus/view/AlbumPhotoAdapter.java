/*
 * Abstract FirebaseRecyclerAdapter base that passes its constructor arguments through and requires
 * subclasses to map an object back to its position.
 */
package com.tools.photoplus.view;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;

import com.google.firebase.database.Query;

public abstract class AlbumPhotoAdapter<T, VH extends RecyclerView.ViewHolder> extends FirebaseRecyclerAdapter {
  public AlbumPhotoAdapter(Class modelClass,
                           int modelLayout,
                           Class viewHolderClass,
                           Query ref) {
    super(modelClass, modelLayout, viewHolderClass, ref);
  }

  /**
   * Subclasses decide how an object is matched to an adapter position.
   */
  public abstract int getObjectPosition(Object object);
}
