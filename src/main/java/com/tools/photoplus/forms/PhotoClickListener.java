/*
 * Callback a PhotoHolder uses to report a tap or long press together with its bound position.
 */
package com.tools.photoplus.forms;

import android.view.View;

interface PhotoClickListener {
    void onClick(View v, PhotoHolder h, int position);
    void onLongClick(View v, PhotoHolder h, int position);
}
