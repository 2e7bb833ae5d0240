/*
 * Holds the name and time text views of one list row and fills them from a FileInfo. The creation
 * time is shown in the default locale's date-time format.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.R;
import com.tools.photoplus.model.FileInfo;

import java.text.DateFormat;
import java.util.Date;

public class RubbishItem extends RecyclerView.ViewHolder  {
    TextView text_name, text_time;

    public RubbishItem(   View item) {
        super(item);
        text_name = item.findViewById(R.id.text_name);
        text_time = item.findViewById(R.id.text_time);
    }
    public void bind( FileInfo res)
    {
        // A createTime of 0 or less clears the time text.
        if( res.createTime > 0) {
            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
            // createTime is read as milliseconds since the epoch, which is what Date expects.
            text_time.setText(dateTimeInstance.format(new Date(res.createTime)));
        } else {
            text_time.setText("");
        }
        text_name.setText(res.name);
    }
}
