/*
 * Binds one AlbumInfo to a grid cell and forwards clicks on the cell or its more button to a
 * listener. onBind sets the name and a grouped file count, then picks the icon. The recycle bin, a
 * password-locked album, a cached thumbnail and the Id-based defaults are checked in that order.
 * Since holders are reused, onBind first clears any pending image load and resets the icon
 * styling. It also stores the data, position and listener that onClick passes on later.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.MFile;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AlbumHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
	ImageView icon;
	TextView name, count;
	private AlbumInfo header;
	private View more;
	private int positon;
	/**
	 * Set to true by onBind when the album's local thumbnail file is missing; left for other code
	 * to read.
	 */
	public boolean needrefresh = true;
	private RecycleItemClickListener<AlbumInfo,View> listener;
	public AlbumHolder(View itemview) {
		super(itemview);
		icon = (ImageView) itemview.findViewById(R.id.imageview_album_icon);
		name = (TextView) itemview.findViewById(R.id.text_album_name);
		count = (TextView) itemview.findViewById(R.id.text_count);
		more = itemview.findViewById(R.id.btn_more);
		itemview.setOnClickListener(this);
		itemview.findViewById(R.id.btn_more).setOnClickListener(this);
	}

	/**
	 * Must run before clicks are handled, since onClick reports the header and position stored
	 * here.
	 */
	public void onBind(AlbumInfo data, int position, RecycleItemClickListener listener) {
		if (position % 2 == 0) {
			itemView.setPadding(0, 0, 0, 0);
		} else {
			itemView.setPadding(0, 0, 0, 0);
		}
		name.setText(data.getName(name.getContext()));
		// The currency format gives digit grouping with no decimals. substring(1) drops the
		// leading currency sign, so 1234 shows as "1,234 ", including the trailing space added by
		// the format string.
		NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
		nf.setMaximumFractionDigits(0);
		String str = String.format("%s ",
				nf.format(data.fileCount).substring(1));
		count.setText(str);
		count.setVisibility(View.VISIBLE);
		more.setVisibility(View.VISIBLE);
		String thumbpath = RP.Local.getLocalThumbFilePath(data.iconUrl);
		boolean exist = new File(thumbpath).exists();
		needrefresh = !exist;
		NLog.i("FormMain thumbnail:%s exist:%b", thumbpath, exist);
		// INVISIBLE keeps the button's space in the layout, so the recycle-bin cell lines up with
		// the others.
		if (data.isRecycle()) {
			more.setVisibility(View.INVISIBLE);
		}
		// Resets the styling and cancels any Glide request left from a previously bound album, so
		// a late image cannot land in this reused view.
		icon.setBackgroundResource(R.color.transparent);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		Glide.with(YMApplication.getInstance().getApplicationContext()).clear(icon);
		if (data.isRecycle()) {
			icon.setBackgroundResource(R.color.album_recycle);
			icon.setImageResource(R.drawable.album_recycle_one);
		} else if (data.hasPwd()) {
			// For locked albums, the count is hidden and a lock icon replaces any thumbnail.
			count.setVisibility(View.INVISIBLE);
			icon.setBackgroundResource(R.color.album_lock);
			icon.setImageResource(R.drawable.album_lock_one);
		} else if (!"default".equals(data.iconUrl) && exist) {
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(YMApplication.getInstance().getApplicationContext())
					.load(new MFile(thumbpath))
					.apply(new RequestOptions()
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(R.drawable.pic_def))
					.into(icon);
		}else {
			// Ids "main_1" and "main_2" get their own icon and color; every other Id gets the
			// generic album icon.
			switch (data.Id) {
			case "main_1":
				icon.setBackgroundResource(R.color.album_video);
				icon.setImageResource(R.drawable.album_video);
				break;
			case "main_2":
				icon.setBackgroundResource(R.color.album_file);
				icon.setImageResource(R.drawable.album_files);
				break;
			default:
				icon.setBackgroundResource(R.color.album_main);
				icon.setImageResource(R.drawable.album_def);
				break;
			}
		}
		this.header = data;
		this.positon = position;
		this.listener =listener;
	}

	@Override
	public void onClick(View v) {
		if(listener != null){
			listener.onItemClick(header,positon,v);
		}
	}
}
