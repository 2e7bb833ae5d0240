/*
 * Opens a full-screen popup menu inflated from a given layout, kept in a static instance. The menu
 * panel slides in from the bottom while the whole view fades in. Clicks on the panel's items are
 * bound through the top controller's bindClicks, while a click that reaches the root view hides
 * the menu. hide plays a slide-out animation and dismisses only when it ends. The status bar is
 * darkened while the menu shows, and the dismiss listener restores the color captured at show.
 */
package com.tools.photoplus.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.common.UIUtil;

public class PopMenu extends PopupWindow implements View.OnClickListener {
    static PopMenu instance;
    View panel;

    public static void hide(){
        if(instance != null ){
            if( instance.isShowing()) {
                // The popup is captured here so onAnimationEnd dismisses this menu even if show
                // has replaced instance in the meantime.
                final PopMenu menu = instance;
                Animation slide_out = AnimationUtils.loadAnimation(ActController.instance, R.anim.slide_out_bottom);
                slide_out.setDuration(150);
                slide_out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        menu.dismiss();
                        menu.panel = null;
                        // A menu opened during the 150 ms slide-out stays in instance; only the
                        // menu being hidden clears itself.
                        if (instance == menu) {
                            instance = null;
                        }


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                instance.panel.startAnimation(slide_out);
            }else
            {
                // A menu that is no longer showing is dropped at once, with no animation.
                instance = null;
            }


        }
    }

    public static void setTextColor(int id, int color){
        if(instance != null){
            View root = instance.getContentView();
            View textview = root.findViewById( id);
            if(textview != null ){
                if( textview instanceof TextView){
                    ((TextView)textview).setTextColor(color);
                }
            }
        }
    }

    public static void show(View anti , int menu_layout )
    {
        // An open menu is dismissed at once without animation, which also runs its dismiss
        // listener and restores the status bar.
        if(instance != null )
        {
            if(instance.isShowing()){
                instance.dismiss();
            }

            instance = null;
        }

        instance = new PopMenu();


        instance.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        instance.setFocusable(true);
        instance.setOutsideTouchable(false);
        instance.setTouchable(true);
        // The size comes from UIUtil width and height rather than from measuring the content.
        instance.setWidth(UIUtil.width);
        instance.setHeight(UIUtil.height);
        instance.setBackgroundDrawable(new ColorDrawable());

        View view = LayoutInflater.from(anti.getContext()).inflate(menu_layout , null);


        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The root's listener is this popup, so a tap that a panel child does not handle closes
        // the menu.
        view.setOnClickListener(instance);
        instance.panel  = view.findViewById(R.id.menu_panel);
        // Item clicks inside the panel go to the top controller, not to this class.
        ActController.instance.top().bindClicks(instance.panel);

        Animation translateAnimation = AnimationUtils.loadAnimation(anti.getContext(), R.anim.slide_in_bottom);
        translateAnimation.setDuration(150);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        instance.panel.startAnimation(translateAnimation);

        Animation alpha = AnimationUtils.loadAnimation(anti.getContext(),R.anim.fade);
        alpha.setDuration(150);
        instance.setContentView(view);
        instance.showAtLocation(anti, Gravity.BOTTOM, 0, 0);
        view.setAnimation( alpha );
        view.startAnimation(alpha);


        // The current color is saved before darkening, so the dismiss listener can put it back;
        // the overlay lays translucent black over it.
        final int lastcolor = UICommon.last_statusbar_color;
        UICommon.setStatusbarColor( UICommon.colorOverlay(lastcolor, 0x66000000));
        instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UICommon.setStatusbarColor(lastcolor);
            }
        });

    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
