/*
 * Tests the endgame feature, from the main screen's collection tab through EndingActivity lists to
 * a game in WebSiteChessViewActivity. A row tap goes to login when nobody is signed in. Once
 * signed in, it goes to recharge for a non-VIP user with the pay switch at 0, and otherwise to the
 * game with the position's title and FEN. Rows are touched in their centre and the started intent
 * is read back. The last test plays the position against the computer and checks that restart,
 * winning and leaving keep the normal game's saved FEN.
 */
package com.pridera.chessfivemaster.ui.cj;

import static com.pridera.chessfivemaster.ui.activity.ChessUiActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.game.GameConfig;
import com.pridera.chessfivemaster.game.GameLogic;
import com.pridera.chessfivemaster.ui.activity.MainActivity;
import com.pridera.chessfivemaster.ui.activity.ReChangeActivity;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.view.GameBoardView;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 残局: 合集列表、残局列表、登录与会员门槛、残局对弈 */
public class EndingTest extends AppTestSupport {

    /**
     * The black king stands on d9, with rooks on a0 and c0 beside the red king on e0. Rook c0 to
     * d0 mates, while a0 to a1 is a quiet move.
     */
    private static final String MATE_IN_ONE = "3k5/9/9/9/9/9/9/9/9/R1R1K4 w"; // 入门杀法 白脸将

    private static EndingActivity list(String title, String fileName) {
        return launch(EndingActivity.class, new Intent().putExtra("title", title).putExtra("fileName", fileName));
    }

    /** 手指点列表第 i 项的中间, 返回被打开的界面 */
    private static Intent tapItem(Activity a, int listId, int i) {
        // Touches the row's child view, so the tap lands in the middle of row i.
        touch(((RecyclerView) a.findViewById(listId)).getChildAt(i));
        return nextStarted(a);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void endingTabListsCollectionsAndOpensOne() {
        SPUtils.getInstance().put("app.ending.game", "0");
        MainActivity main = launch(MainActivity.class, null);
        touch(main.findViewById(R.id.tab_ending));
        // The tab lists the three collections in this order. Row 0 passes its title and its
        // fileName on to EndingActivity.
        assertEquals(Arrays.asList("路边摊", "入门杀法", "实用残局"), shownTexts(main.findViewById(R.id.ending_list)));
        Intent intent = tapItem(main, R.id.ending_list, 0);
        assertEquals(EndingActivity.class.getName(), target(intent));
        assertEquals("路边摊", intent.getStringExtra("title"));
        assertEquals("lubiantan", intent.getStringExtra("fileName"));
    }

    @Test
    public void collectionInTwoColumnsWithNestedList() {
        login("13800000601");
        EndingActivity a = list("实用残局", "shiyong");
        RecyclerView view = a.findViewById(R.id.endingDataView);
        // A collection is laid out in two columns. Its last entry, index 3, is itself a list and
        // opens a nested EndingActivity, not a game.
        assertEquals(2, ((GridLayoutManager) view.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("单车胜单士", "马兵胜单将", "双兵胜单将", "更多实用残局"), shownTexts(view));
        Intent intent = tapItem(a, R.id.endingDataView, 3);
        assertEquals(EndingActivity.class.getName(), target(intent));
        EndingActivity nested = launch(EndingActivity.class, intent);
        assertEquals("更多实用残局", ((TextView) nested.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Arrays.asList("单车胜双士", "马炮胜单将", "单车胜单象"), shownTexts(nested.findViewById(R.id.endingDataView)));
    }

    @Test
    public void loggedOutTapSignsInAndStoresUser() {
        EndingActivity a = list("入门杀法", "rumen");
        touch(((RecyclerView) a.findViewById(R.id.endingDataView)).getChildAt(0));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), target(started.intent));
        // The page asks for login with request code 2457, and the test checks that exact value.
        assertEquals(2457, started.requestCode);

        LoginBaseActivity login = launch(LoginBaseActivity.class, started.intent);
        // The login form is reached by position: child 1 is the phone field and child 2 the submit
        // button.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("13800000602");
        form.getChildAt(2).performClick();
        waitFor(login::isFinishing);
        Intent result = shadowOf(login).getResultIntent();
        // Hands the login result back to the list page by hand, because Robolectric does not
        // deliver results between separately launched activities.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("resultKey"), ResponseUtils.getUserToken());
        // The user name is stored asynchronously. The expected name ends with the last four digits
        // of the phone number, 0602.
        waitFor(() -> "用户0602".equals(SPUtils.getInstance().getString("user_name")));
    }

    /** 登录后: 非会员且付费开 -> 充值; 路边摊、付费关、会员 -> 残局对弈 */
    @Test
    public void gateBranches() {
        String token = login("13800000603");
        SPUtils.getInstance().put("app.pay.switch", "0");
        // Signed in, not VIP, pay switch 0: a paid collection row goes to recharge.
        assertEquals(ReChangeActivity.class.getName(), target(tapItem(list("入门杀法", "rumen"), R.id.endingDataView, 0)));
        // The 路边摊 collection opens the game even under the same gate, and passes the row's title
        // and FEN.
        Intent intent = tapItem(list("路边摊", "lubiantan"), R.id.endingDataView, 1);
        assertEquals(WebSiteChessViewActivity.class.getName(), target(intent));
        assertEquals("车马冷着", intent.getStringExtra("title"));
        assertEquals("4k4/3N5/9/9/9/6R2/2p3r2/9/9/3K5 w", intent.getStringExtra("content"));

        SPUtils.getInstance().put("app.pay.switch", "1");
        // With the pay switch at 1, the same paid row opens the game.
        assertEquals(WebSiteChessViewActivity.class.getName(), target(tapItem(list("入门杀法", "rumen"), R.id.endingDataView, 0)));

        SPUtils.getInstance().put("app.pay.switch", "0");
        settle(); // 之前各页 onResume 的用户信息先回来, 免得旧的非会员回复盖掉会员
        backend.makeVip(token);
        EndingActivity a = list("入门杀法", "rumen");
        // The new page must first pick up VIP status from the backend, so the test waits for the
        // stored flag before tapping.
        waitFor(ResponseUtils::isVipUser);
        assertEquals(WebSiteChessViewActivity.class.getName(), target(tapItem(a, R.id.endingDataView, 0)));
    }

    @Test
    public void endgamePlayedOutAgainstComputer() {
        // A saved last FEN goes in first, so the end of the test can show that the endgame never
        // overwrites it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(GameConfig.PREF_LAST_FEN, "saved").commit();
        ActivityController<WebSiteChessViewActivity> c = Robolectric.buildActivity(WebSiteChessViewActivity.class,
                new Intent().putExtra("title", "白脸将").putExtra("content", MATE_IN_ONE)).setup();
        WebSiteChessViewActivity a = c.get();
        GameBoardView board = a.findViewById(R.id.game_board);
        GameLogic logic = board.getGameLogic();
        assertEquals("白脸将", ((TextView) a.findViewById(R.id.ending_title)).getText().toString());
        // The board starts from the intent's FEN exactly.
        assertEquals(MATE_IN_ONE, logic.getCurrentFen());

        tap(board, "a0");
        tap(board, "a1");
        // A count of 2 means the player's move and the computer's reply are both on the board.
        waitFor(() -> logic.getPosition().moveCount() == 2);
        // Restart goes back to the intent's FEN, not to the start of an ordinary game, and says so
        // in a toast.
        a.findViewById(R.id.tv_chongkai).performClick();
        assertEquals(MATE_IN_ONE, logic.getCurrentFen());
        assertEquals(a.getString(R.string.game_restart_ending), ShadowToast.getTextOfLatestToast());

        tap(board, "c0");
        // c0 to d0 is the mate, so the game ends at once with a win toast.
        tap(board, "d0");
        assertTrue(logic.isGameOver());
        assertEquals(a.getString(R.string.game_win), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.imageBack).performClick();
        assertTrue(a.isFinishing());
        // The activity is torn down fully before the preference check, so any write made on pause
        // or destroy has already happened.
        c.pause().stop().destroy();
        assertEquals("saved", PreferenceManager.getDefaultSharedPreferences(a)
                .getString(GameConfig.PREF_LAST_FEN, null));
    }
}
