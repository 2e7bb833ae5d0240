package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher as Android does (YMApplication, then ActController), prints the
 * form on top and the texts it shows, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsSplashThenAsksForData() throws Exception {
        ActivityController<ActController> controller = Robolectric.buildActivity(ActController.class).create();
        ActController activity = controller.get();
        TestApp.idle();

        // Checked as soon as the activity is created: the splash's 2 s timer runs in real time.
        Form top = activity.top();
        assertNotNull(top);
        assertEquals("FormFlash", top.getClass().getSimpleName());
        controller.start().resume().visible();
        report(activity);

        // FormFlash sends REQ_DATA_INIT after 2 s; for a new install (no user, no PIN) the start
        // script shows the onboarding.
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormGuide.class);
        System.out.println("after REQ_DATA_INIT: " + activity.top().getClass().getSimpleName());
    }

    static void report(ActController activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("form on top: " + activity.top().getClass().getSimpleName());
        System.out.println("texts: " + texts);
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
