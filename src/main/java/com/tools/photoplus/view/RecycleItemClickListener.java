/*
 * Callback for a click on a list item, passing the item's data, its position and its view.
 */
package com.tools.photoplus.view;

import android.view.View;

public interface RecycleItemClickListener <T,VH extends View> {
    void onItemClick(T itemData, int pos, VH itemView);
}
