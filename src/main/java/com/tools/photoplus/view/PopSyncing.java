/*
 * Shows a sync-progress overlay in the message panel through a static instance. setProgress
 * updates its percent text until hide removes it. The panel and the inflation both use
 * ActController.instance, not the activity passed in.
 */
package com.tools.photoplus.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;

public class PopSyncing {
    TextView text_progress;
    public FrameLayout layout;
    View view;
    static PopSyncing instance;


    public static boolean isShowing(){

        // The panel's visibility is not checked; an instance with both views set counts as
        // showing.
        if(instance != null && instance.layout != null && instance.view != null )
            return true;
        return false;
    }


    public static void setProgress(String p){
        if( instance != null && isShowing()){
            instance.text_progress.setText(p);
        }

    }


    public static void hide(){

        if( instance != null ) {
            if( instance.layout != null && instance.view.getParent() != null  ) {
                instance.layout.removeView(instance.view);
                // The panel is hidden even if other children remain in it.
                instance.layout.setVisibility(View.GONE);
            }

            instance.view = null;
            instance.layout = null;
            instance.text_progress = null;
            instance = null;
        }
    }

    public static void show(Activity context )
    {
        instance = new PopSyncing();
        instance.layout = ActController.instance.findViewById(R.id.msgpanel);
        instance.view = View.inflate(  ActController.instance , R.layout.view_sync_progress, null );

        instance.layout.addView( instance.view );

        // The percent view is looked up once here, so setProgress can set text without searching
        // the tree.
        instance.text_progress = instance.view.findViewById(R.id.text_sync_percent);
        instance.layout.setVisibility(View.VISIBLE);

    }



}
