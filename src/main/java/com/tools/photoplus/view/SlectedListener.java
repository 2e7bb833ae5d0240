/*
 * Callback for choosing or long-pressing a file row; onLongClick returns a boolean to its caller.
 */
package com.tools.photoplus.view;

import com.tools.photoplus.model.FileInfo;

public interface SlectedListener {
    void onSelected(FileInfo value, int pos, FileHolder fileHolder ) ;
    boolean onLongClick( FileInfo value, int pos, FileHolder fileHolder);
}
