/*
 * Runs the app the way a user starts it: launches SplashActivity, accepts the privacy dialog,
 * follows the intent the splash starts into MainActivity, then clicks each bottom tab in turn. For
 * every tab it prints the tab label with the texts shown in its fragment, and saves a PNG of the
 * whole window under target.
 */
package com.pridera.chessfivemaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridera.chessfivemaster.ui.activity.MainActivity;
import com.pridera.chessfivemaster.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: runs the app under Robolectric against the stand-in backend,
 * accepts the privacy dialog, reaches MainActivity and, for each tab, prints its texts and saves target/tab-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is the one SplashActivity showed on start; clicking agree stores
        // consent and lets the splash move on.
        ShadowDialog.getLatestDialog().findViewById(R.id.ys_agree).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the started intent, since waitFor only reports
        // whether the condition held.
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_tabs);
        ViewPager pager = main.findViewById(R.id.vp_fragment);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            System.out.println("== " + ((RadioButton) tabs.getChildAt(i)).getText() + ": " + shownTexts(page.getView()));
            View root = main.getWindow().getDecorView();
            // Runs pending layout and draw tasks so the picture shows the page just selected.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/tab-" + i + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
