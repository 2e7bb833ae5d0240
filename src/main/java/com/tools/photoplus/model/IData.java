/*
 * Exposes an item's file counts, sync state, total size and uploaded size.
 */
package com.tools.photoplus.model;

public interface IData {
    int get_file_count();

    int get_sync_state();

    int get_file_undownload_count();

    int get_file_unupload_count();

    long get_file_size();

    long get_had_upload_size();
}
