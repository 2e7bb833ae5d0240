package com.tools.photoplus.forms;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the fill light out over 350 ms and, given a bitmap, shows it in the confirm overlay.
 */
class FormSTrapdoorCamera$1 implements Runnable {
    final FormSTrapdoorCamera this$0;
    final Bitmap val$bitmap;

    public FormSTrapdoorCamera$1(FormSTrapdoorCamera formSTrapdoorCamera, Bitmap b) {
        this.this$0 = formSTrapdoorCamera;
        this.val$bitmap = b;
    }

    @Override
    public void run() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(350L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation2) {
            }

            @Override
            public void onAnimationEnd(Animation animation2) {
                // 4 is View.INVISIBLE. Alpha is reset to 1 so the next take() shows the light
                // fully.
                FormSTrapdoorCamera$1.this.this$0.fillLightView.setVisibility(4);
                FormSTrapdoorCamera$1.this.this$0.fillLightView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation2) {
            }
        });
        this.this$0.fillLightView.setAnimation(animation);
        // The fade runs regardless; the overlay opens only when both the bitmap and the preview
        // view exist.
        if (this.val$bitmap != null && this.this$0.previewImageView != null) {
            this.this$0.intentView.setVisibility(0);
            this.this$0.previewImageView.setImageBitmap(this.val$bitmap);
        }
    }
}
