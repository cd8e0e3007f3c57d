/*
 * Drives ChessUiActivity under Robolectric the way a player does, with taps sent through the
 * window at the board's intersections and touches on the real buttons. It checks selection and
 * illegal-move feedback, the computer's reply on a worker thread, retract and restart with and
 * without the ad dialog, settings picked up on resume, the background music toggle, and saving and
 * restoring the game. Activity internals such as the sound pool, media player and level are read
 * by reflection from their fields.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.game.GameConfig;
import com.pridera.chessfivemaster.game.GameLogic;
import com.pridera.chessfivemaster.game.Position;
import com.pridera.chessfivemaster.view.GameBoardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** 对弈界面: 走子、电脑应着、悔棋、重开、设置、音乐、退出与续局 */
public class ChessUiActivityTest extends AppTestSupport {

    /**
     * The FEN after red's cannon move h2e2, with black to move.
     */
    private static final String AFTER_H2E2 = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C2C4/9/RNBAKABNR b";

    /** 手指在棋盘上点一个格子(如 "h2"), 按棋盘画格子的位置, 触摸事件发到窗口 */
    public static void tap(GameBoardView board, String square) {
        // Appending a0 lets parseMove and src give the index of a single square.
        int sq = Position.src(Position.parseMove(square + "a0"));
        boolean flip = board.getGameLogic().isFlipped();
        // Repeats GameBoardView's col and row mapping, including the flip, so the touch lands on
        // the drawn intersection.
        int c = flip ? 8 - sq % 9 : sq % 9, r = flip ? sq / 9 : 9 - sq / 9;
        // Repeats onSizeChanged: for a 900 by 1000 board and square index 25, c is 7 and r is 9 -
        // 2 = 7, so the point is (750, 750) inside the board, plus the board's offset in the
        // window.
        float cell = Math.min(board.getWidth() / 9f, board.getHeight() / 10f);
        float x = (board.getWidth() - cell * 9) / 2 + cell / 2 + c * cell;
        float y = (board.getHeight() - cell * 10) / 2 + cell / 2 + r * cell;
        int[] at = new int[2];
        board.getLocationInWindow(at);
        // The board acts on the down event; the up event completes the gesture as the system would
        // send it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            board.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
        }
    }

    private static ChessUiActivity open() {
        // A null intent starts the activity without extras.
        return launch(ChessUiActivity.class, null);
    }

    private static GameLogic logic(ChessUiActivity a) {
        return ((GameBoardView) a.findViewById(R.id.game_board)).getGameLogic();
    }

    /** 走 h2e2 并等电脑应着 */
    private static void playAndWait(ChessUiActivity a) {
        tap(a.findViewById(R.id.game_board), "h2");
        tap(a.findViewById(R.id.game_board), "e2");
        // Two moves in total: the player's move and the computer's reply.
        waitFor(() -> logic(a).getPosition().moveCount() == 2);
    }

    @Test
    public void playTabOpensBoardAtStartPosition() {
        // Stored before MainActivity launches; with it, the play tab's start button is expected to
        // start ChessUiActivity.
        SPUtils.getInstance().put("app.game.switch", "0");
        MainActivity main = launch(MainActivity.class, null);
        touch(main.findViewById(R.id.play_chess_tab));
        touch(main.findViewById(R.id.play_chess_start));
        Intent intent = nextStarted(main);
        assertEquals(ChessUiActivity.class.getName(), intent.getComponent().getClassName());
        ChessUiActivity a = launch(ChessUiActivity.class, intent);
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());
        assertFalse(logic(a).isFlipped());
    }

    @Test
    public void tapSelectsMovesAndComputerReplies() throws InterruptedException {
        ChessUiActivity a = open();
        GameBoardView board = a.findViewById(R.id.game_board);
        tap(board, "h2");
        int h2 = Position.src(Position.parseMove("h2a0"));
        assertEquals(h2, logic(a).getSelected());
        // An illegal destination keeps both the selection and the position, and plays the
        // illegal-move sound through the activity's SoundPool.
        tap(board, "g4"); // 炮不能斜走
        assertTrue(shadowOf(ReflectionHelpers.<SoundPool>getField(a, "mSoundPool"))
                .wasResourcePlayed(GameConfig.SOUND_RES_ARRAY[GameConfig.SOUND_ILLEGAL]));
        assertEquals(h2, logic(a).getSelected());
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());
        tap(board, "e2");
        assertEquals(AFTER_H2E2, logic(a).getCurrentFen());
        assertEquals(Position.parseMove("h2e2"), logic(a).getPosition().lastMove());
        // 电脑在线程里思考: 先显示进度(一个任务一个任务地跑主线程), 再应着并隐藏进度
        View progress = a.findViewById(R.id.game_progress);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // When the looper is idle the worker has posted nothing yet, so the loop sleeps briefly
        // and fails after ten seconds.
        for (long end = System.currentTimeMillis() + 10000; progress.getVisibility() != View.VISIBLE; ) {
            assertTrue(System.currentTimeMillis() < end);
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        }
        // While the progress view shows, the computer has not replied, so black is still to move.
        assertFalse(logic(a).getPosition().isRedToMove());
        waitFor(() -> logic(a).getPosition().isRedToMove());
        assertEquals(2, logic(a).getPosition().moveCount());
        assertEquals(View.GONE, a.findViewById(R.id.game_progress).getVisibility());
    }

    @Test
    public void retractAndRestartButtons() {
        ChessUiActivity a = open();
        playAndWait(a);
        // One retract undoes both the player's move and the computer's reply, returning to the
        // start.
        touch(a.findViewById(R.id.tv_huiqi));
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());
        playAndWait(a);
        touch(a.findViewById(R.id.tv_chongkai));
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());
        // Restart also shows an AlertDialog whose message is the new-game string.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.new_game_started), shadowOf(tip).getMessage());
    }

    /** 广告开、非会员: 两个按钮都先弹 pop_dialog; 菜单的悔棋/重开不经过这道门 */
    @Test
    public void adGateOnButtonsNotOnMenu() {
        SPUtils.getInstance().put("app.ad.switch", "0");
        ChessUiActivity a = open();
        playAndWait(a);
        String fen = logic(a).getCurrentFen();
        Dialog last = null;
        // Restart is touched first, then retract; each must leave the position unchanged and open
        // a new dialog with an ad button.
        for (int id : new int[]{R.id.tv_chongkai, R.id.tv_huiqi}) {
            touch(a.findViewById(id));
            shadowOf(Looper.getMainLooper()).idle(); // 防连点: 下一帧才能再点
            assertEquals(fen, logic(a).getCurrentFen());
            // The old value of last is read before the assignment, so each touch must show a
            // different dialog from the previous one.
            assertNotSame(last, last = ShadowDialog.getLatestDialog());
            assertNotNull(last.findViewById(R.id.btn_ad));
        }
        // The latest dialog belongs to retract, the second button touched, so its ad button
        // retracts to the start.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ad)); // 看广告后悔棋
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());

        RoboMenu menu = new RoboMenu(a);
        // The menu must be filled through onCreateOptionsMenu before its items can be found.
        a.onCreateOptionsMenu(menu);
        playAndWait(a);
        // Menu items are called directly and reach retract and restart without any dialog.
        a.onOptionsItemSelected(menu.findItem(R.id.main_menu_retract));
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());
        playAndWait(a);
        a.onOptionsItemSelected(menu.findItem(R.id.main_menu_restart));
        assertEquals(Position.START_FEN, logic(a).getCurrentFen());
        assertEquals(a.getString(R.string.new_game_started),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsAppliedOnResume() {
        ActivityController<ChessUiActivity> c = Robolectric.buildActivity(ChessUiActivity.class).setup();
        ChessUiActivity a = c.get();
        touch(a.findViewById(R.id.tv_setting));
        Intent intent = nextStarted(a);
        assertEquals(GameSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Native graphics give real pixels, so this drawing can later be compared with one made
        // after the settings change.
        Bitmap before = draw(a.findViewById(R.id.game_board));
        // The level starts at 0 in a fresh session.
        assertEquals(0, (int) ReflectionHelpers.getField(logic(a), "mLevel"));

        // Pausing first matches the system pausing the board behind the settings screen, so the
        // later resume runs the code that rereads the settings.
        c.pause();
        GameSettingsActivity s = launch(GameSettingsActivity.class, intent);
        ((ListPreference) s.findPreference(a.getString(R.string.pref_level_key))).setValue("2");
        ((ListPreference) s.findPreference(a.getString(R.string.pref_piece_style_key))).setValue("2");
        // Resume applies the new values: level 2, and piece style 2, which changes how the board
        // is drawn.
        c.resume();
        assertEquals(2, (int) ReflectionHelpers.getField(logic(a), "mLevel"));
        assertFalse(before.sameAs(draw(a.findViewById(R.id.game_board))));
    }

    /**
     * Draws a laid-out view into a new bitmap of its size; createBitmap throws if the view has
     * zero width or height.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void musicButtonTogglesAndRestartCloses() {
        ChessUiActivity a = open();
        ImageView icon = a.findViewById(R.id.bgmusic_img);
        // The icon loads asynchronously, so the check waits for it before sampling the centre
        // pixel as the picture for music on.
        waitFor(() -> icon.getDrawable() != null);
        int on = centre(icon);
        MediaPlayer player = ReflectionHelpers.getField(a, "mMediaPlayer");
        assertTrue(player.isPlaying());
        touch(a.findViewById(R.id.main_menu_bgmusic));
        // Turning music off releases the player, which moves it to END, and clears the field.
        assertNull(ReflectionHelpers.getField(a, "mMediaPlayer"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        waitFor(() -> icon.getDrawable() != null && centre(icon) != on); // Glide 先清空再换图
        touch(a.findViewById(R.id.main_menu_bgmusic));
        // Turning music on again creates a new player that is playing at once.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(a, "mMediaPlayer").isPlaying());
        waitFor(() -> centre(icon) == on);

        // This restart control finishes the activity.
        touch(a.findViewById(R.id.mRestart));
        assertTrue(a.isFinishing());
    }

    /**
     * The centre pixel serves as a cheap fingerprint of the icon image.
     */
    private static int centre(ImageView v) {
        return draw(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void leavingSavesAndReopeningResumes() {
        ActivityController<ChessUiActivity> c = Robolectric.buildActivity(ChessUiActivity.class).setup();
        playAndWait(c.get());
        String fen = logic(c.get()).getCurrentFen();
        assertNotEquals(Position.START_FEN, fen);
        // Leaving the activity through pause, stop and destroy stores the current FEN in the
        // default shared preferences.
        c.pause().stop().destroy();
        assertEquals(fen, PreferenceManager.getDefaultSharedPreferences(c.get())
                .getString(GameConfig.PREF_LAST_FEN, null));
        // A newly opened activity restores that FEN instead of the start position.
        assertEquals(fen, logic(open()).getCurrentFen());
    }
}
