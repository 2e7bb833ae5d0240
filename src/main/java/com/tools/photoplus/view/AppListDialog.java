/*
 * Shows the given AppInfo list in a dialog and reports the tapped app to an OnAppSelectedListener
 * before closing. setAdapter builds the adapter, and onCreate attaches it to the ListView. Each
 * row view carries its AppInfo as a tag, which the click handler reads back.
 */
package com.tools.photoplus.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.photoplus.R;
import com.tools.photoplus.model.AppInfo;

import java.util.List;

public class AppListDialog extends Dialog {
    OnAppSelectedListener appListener;
    Context context;
    ListView listView;
    /**
     * Not read or written anywhere in this class.
     */
    AppInfo currentPackagename;
    AppListAdapter appListAdapter;

    public AppListDialog(Context context, int theme, OnAppSelectedListener appListener) {
        super(context, theme);
        this.context = context;
        this.appListener = appListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_app_list_dialog);
        listView = (ListView) findViewById(R.id.view_app_list_dialog_list);
        // Attaches whatever adapter exists when the dialog is first created. Call setAdapter
        // before the first show, or the list starts empty.
        listView.setAdapter(appListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The AppInfo comes from the row's tag, set in getView, not from the adapter by
                // position.
                appListener.onSelected((AppInfo) arg1.getTag());
                dismiss();

            }
        });
    }


    /**
     * Only replaces the field. Once onCreate has run, the ListView keeps the adapter it was given
     * then.
     */
    public void setAdapter(List<AppInfo> applist) {
        appListAdapter = new AppListAdapter(applist);
    }

    public interface OnAppSelectedListener {
        public void onSelected(AppInfo appInfo);
    }

    public class AppListAdapter extends BaseAdapter {

        List<AppInfo> applist;

        public AppListAdapter(List<AppInfo> applist) {
            this.applist = applist;
        }

        @Override
        public int getCount() {
            // A null list counts as empty. getItem and getView do not check for null, but the
            // ListView calls them only for positions below this count.
            return null == applist ? 0 : applist.size();
        }

        @Override
        public Object getItem(int position) {
            return applist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses the recycled row when one is given. Its icon, name and tag are overwritten
            // below, so no stale data remains.
            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.view_app_list, null);
            }
            ImageView appIconImageView = (ImageView) view.findViewById(R.id.view_app_list_appicon);
            TextView appNameTextView = (TextView) view.findViewById(R.id.view_app_list_appname);
            Drawable appIcon = applist.get(position).appIcon;
            String appName = applist.get(position).appName;
            String packageName = applist.get(position).packageName;
            appIconImageView.setImageDrawable(appIcon);
            appNameTextView.setText(appName);
            view.setTag(applist.get(position));
            return view;
        }

    }
}
