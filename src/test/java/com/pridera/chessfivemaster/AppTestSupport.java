package com.pridera.chessfivemaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
        App.initConfig();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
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
