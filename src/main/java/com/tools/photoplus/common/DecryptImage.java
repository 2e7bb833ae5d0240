/*
 * Loads an encrypted image file on a background thread and shows it in an ImageView through Glide
 * on the main thread. url_views holds one pending request per path with a weak reference to its
 * view, so a second bind for a path still loading is ignored and a discarded view is not kept
 * alive. The shared Handler on the main looper runs each posted Runnable.
 */
package com.tools.photoplus.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.model.DatabaseManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class DecryptImage {
    static Map<String, WeakReference<ImageView>> url_views = Collections.synchronizedMap(new HashMap<String, WeakReference<ImageView>>());
    static Handler handler;

    public static void bind(final String path, final ImageView imageView) {
        if (handler == null) {
            // Created lazily on the first bind. Because it is tied to the main looper, the posted
            // Runnables run on the UI thread no matter which thread called bind.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    ((Runnable) msg.obj).run();
                }
            };
        }
        // Only the first bind for a path starts work. The entry is removed after the image is
        // handed to Glide, or once the view has been collected, so a later bind can load that path
        // again.
        if (!url_views.containsKey(path)) {
            url_views.put(path, new WeakReference<>(imageView));
            new Thread() {
                @Override
                public void run() {
                    final byte[] data = RP.Local.getFileByte(path);
                    // The view is checked after the file is read, so a view collected during the
                    // read causes the load to be skipped.
                    ImageView imageView = DecryptImage.url_views.get(path).get();
                    if (imageView != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Decryption with the current user's Uid runs here on the main
                                // thread, not on the worker thread.
                                Glide.with(imageView.getContext())
                                        .load(FileEnDecrypt.decryptByte(data, DatabaseManager.getInstance().Uid))
                                        .apply(new RequestOptions().placeholder(R.drawable.pic_def))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imageView);
                                DecryptImage.url_views.remove(path);
                            }
                        };
                        Message message = handler.obtainMessage();
                        message.obj = runnable;
                        handler.sendMessage(message);
                    } else {
                        DecryptImage.url_views.remove(path);
                    }
                }
            }.start();
        }
    }
}
