package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.IOException;

/**
 * Reads the name, size, date and type of a content Uri through the ContentResolver.
 */
public class ContentFileReader {
    private String name;
    private long size;
    private long createTime;
    private String extension;

    public static ContentFileReader open(Context context, Uri uri) throws IOException {
        ContentFileReader reader = new ContentFileReader();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IOException("no content at " + uri);
            }
            reader.name = string(cursor, OpenableColumns.DISPLAY_NAME);
            String size = string(cursor, OpenableColumns.SIZE);
            reader.size = size == null ? 0 : Long.parseLong(size);
            String date = string(cursor, MediaStore.MediaColumns.DATE_ADDED);
            reader.createTime = date == null ? System.currentTimeMillis() : Long.parseLong(date) * 1000;
        }
        String mime = context.getContentResolver().getType(uri);
        reader.extension = mime == null ? "" : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (reader.name == null) {
            reader.name = uri.getLastPathSegment();
        }
        return reader;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExtension() {
        return extension;
    }
}
