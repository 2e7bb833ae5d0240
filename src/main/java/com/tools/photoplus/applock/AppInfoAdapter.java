/*
 * Binds a list of app entries to rows built from one layout resource; each row is either a section
 * header or an app line with icon, name and a locked or unlocked marker. Inflated views are reused
 * through a ViewHolder stored in the row's tag. Icons are loaded with Glide from the package's
 * ApplicationInfo. A tag on the icon view records which package it currently shows, so a reused
 * row bound again to the same package skips the lookup and reload.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tools.photoplus.R;
import com.tools.photoplus.applock.model.AppInfo;

import com.bumptech.glide.request.RequestOptions;
import java.util.Objects;

public class AppInfoAdapter extends ArrayAdapter<AppInfo> {

    private PackageManager packageManager;
    private Context context;
    /**
     * Layout id inflated for every new row, so it must contain all five view ids the holder looks
     * up.
     */
    private int resid;

    public AppInfoAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.resid = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo info = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resid, null);
            holder = new ViewHolder();
            holder.section = convertView.findViewById(R.id.section);
            holder.item = convertView.findViewById(R.id.item);
            holder.appIcon = convertView.findViewById(R.id.appIcon);
            holder.appName = convertView.findViewById(R.id.appName);
            holder.appTag = convertView.findViewById(R.id.appTag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // type 1 marks a section header row
        if (info.type == 1) {
            holder.section.setVisibility(View.VISIBLE);
            holder.item.setVisibility(View.GONE);
            holder.section.setText(info.section);
        } else {
            // Both branches set both visibilities because a reused row may last have been bound as
            // the other kind.
            holder.section.setVisibility(View.GONE);
            holder.item.setVisibility(View.VISIBLE);

            holder.appName.setText(info.appName);
            try {
                // only reload the icon when the view was bound to another package
                if (!Objects.equals(holder.appIcon.getTag(R.id.app_icon_id)
                        , info.packageName)) {
                    // Throws if the package is no longer installed. The catch below then shows
                    // the default icon and clears the tag.
                    ApplicationInfo ai = packageManager.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
                    // The placeholder shows while Glide loads; the package tag is set as soon as
                    // the load starts, not when it finishes.
                    Glide.with(context)
                            .load(ai)
                            .apply(RequestOptions.placeholderOf(android.R.drawable.sym_def_app_icon))
                            .into(holder.appIcon);
                    holder.appIcon.setTag(R.id.app_icon_id, info.packageName);
                }
            } catch (Exception e) {
                // The pending Glide request is cleared so a late result cannot replace the default
                // icon. The tag is nulled so the next bind of this row tries the lookup again.
                e.printStackTrace();
                Glide.with(context).clear(holder.appIcon);
                holder.appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
                holder.appIcon.setTag(R.id.app_icon_id, null);
            }

            // In the guide list isSelected is the user's pending choice; in the main list
            // AppMainViewModel sets it from the stored lock state.
            if (info.isSelected) {
                holder.appTag.setImageResource(R.drawable.ic_locked);
            } else {
                holder.appTag.setImageResource(R.drawable.ic_unlock);
            }
        }

        return convertView;
    }

    /**
     * Views found once per inflated row; section and item are alternate halves of the same row,
     * and only one is visible at a time.
     */
    public class ViewHolder {
        TextView section;
        LinearLayout item;
        ImageView appIcon;
        TextView appName;
        ImageView appTag;
    }
}
