package com.pridera.chessfivemaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/**
 * Shared set-up for the Robolectric tests: the stand-in backend on 127.0.0.1 with api.base pointing at it,
 * an empty session, playable media, and a way to wait for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StandInBackend backend;

    @Before
    public void setUpApp() throws Exception {
        if (backend == null) {
            backend = StandInBackend.start();
        }
        System.setProperty("api.base", backend.baseUrl());
        SPUtils.getInstance().clear();
        // 付费关, as SplashActivity stores it from the backend's config; a test that needs it on or missing changes it
        SPUtils.getInstance().put("app.pay.switch", "1");
        App.initConfig();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // ButterKnife blocks clicks until a main-looper task re-enables them; a test that ends first leaves them off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Points the app at a port where nothing listens, as with the backend unreachable. */
    protected static void backendDown() {
        System.setProperty("api.base", "http://127.0.0.1:9");
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds; network answers come from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests answer, for checks that nothing changes. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started, as the system would see it. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in a new user on the stand-in backend and stores the token, as the sign-in screen's result does. */
    protected static String login(String phone) {
        String token = backendLogin(phone);
        SPUtils.getInstance().put("login_token", token);
        return token;
    }

    protected static String backendLogin(String phone) {
        final String[] token = new String[1];
        com.zhy.http.okhttp.OkHttpUtils.get().url("http://api.example:8088/api/user/login")
                .addParams("app_id", "chess5").addParams("phone", phone).build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        token[0] = com.google.gson.JsonParser.parseString(response).getAsJsonObject()
                                .getAsJsonObject("data").get("token").getAsString();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        throw new AssertionError(e);
                    }
                });
        waitFor(() -> token[0] != null);
        return token[0];
    }

    /** A finger tap at the middle of the view: a touch-down and a touch-up sent to its window, as the system sends them. */
    public static void touch(View view) {
        drag(view, 0, 0);
    }

    /**
     * A finger put down at the middle of the view, moved by (dx, dy) in ten steps, held still (so a list does not
     * fling) and lifted; then 300 ms of frames.
     */
    public static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = dx == 0 && dy == 0 ? 0 : 15;
        for (int i = 1; i <= steps; i++) {
            float f = Math.min(i, 10) / 10f;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * f, y + dy * f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * steps + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The host draws no frames, and a ViewPager moves to its page only while it is drawn: draw the window each 16 ms.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < 300; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
