/*
 * Plays one chess ending against the engine. The board view's GameLogic gets this activity as
 * context and callback, takes its level and piece theme from the default shared preferences, and
 * is then started from the FEN. The logic calls back through the post methods for sounds, messages
 * and thinking state. The message and progress callbacks switch to the UI thread, so they also
 * work when called from a background thread.
 */
package com.pridera.chessfivemaster.ui.cj;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.game.GameConfig;
import com.pridera.chessfivemaster.game.GameLogic;
import com.pridera.chessfivemaster.game.IGameCallback;
import com.pridera.chessfivemaster.game.Position;
import com.pridera.chessfivemaster.view.GameBoardView;

/**
 * 残局对弈: 显示残局名称(extra "title")和局面(extra "content", FEN),
 * 玩家走该走的一方, 电脑走另一方。不保存到 PREF_LAST_FEN。
 */
public class WebSiteChessViewActivity extends AppCompatActivity implements IGameCallback, View.OnClickListener {

    private GameBoardView mGameBoard;
    private ProgressBar mGameProgress;
    private GameLogic mGameLogic;
    private SoundPool mSoundPool;
    private int[] mSoundIds;
    private boolean mSoundEnable;
    private String mFen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site_chess_view);
        mGameBoard = findViewById(R.id.game_board);
        mGameProgress = findViewById(R.id.game_progress);
        ((TextView) findViewById(R.id.ending_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.imageBack).setOnClickListener(this);
        findViewById(R.id.tv_chongkai).setOnClickListener(this);
        mFen = getIntent().getStringExtra("content");
        // With no "content" extra, the game falls back to Position.START_FEN.
        if (mFen == null) {
            mFen = Position.START_FEN;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mSoundEnable = sp.getBoolean(getString(R.string.pref_sound_key), true);
        // The pool gets one stream per sound resource, so every sound can play at once.
        // mSoundIds[i] holds the pool id for SOUND_RES_ARRAY[i], which is the index postPlaySound
        // receives.
        mSoundPool = new SoundPool.Builder().setMaxStreams(GameConfig.SOUND_RES_ARRAY.length).build();
        mSoundIds = new int[GameConfig.SOUND_RES_ARRAY.length];
        for (int i = 0; i < mSoundIds.length; i++) {
            mSoundIds[i] = mSoundPool.load(this, GameConfig.SOUND_RES_ARRAY[i], 1);
        }

        mGameLogic = mGameBoard.getGameLogic();
        mGameLogic.setContext(this);
        mGameLogic.setCallback(this);
        // Both list preferences are stored as strings and are parsed here. When a key is unset,
        // the defaults "0" (level) and "3" (piece style) apply.
        mGameLogic.setLevel(Integer.parseInt(sp.getString(getString(R.string.pref_level_key), "0")));
        mGameBoard.setPieceTheme(Integer.parseInt(sp.getString(getString(R.string.pref_piece_style_key), "3")));
        // Restart comes last, after the callback, level and theme are set, so the first position
        // and any engine move already use them and report to this activity.
        mGameLogic.restart(mFen);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageBack) {
            finish();
        } else if (v.getId() == R.id.tv_chongkai) {
            // Restarting from the saved mFen, not from the current board, returns the game to the
            // ending's starting position.
            mGameLogic.restart(mFen);
            postShowMessage(R.string.game_restart_ending);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees every loaded sound. postPlaySound must not run after this.
        mSoundPool.release();
        super.onDestroy();
    }

    @Override
    public void postPlaySound(int index) {
        if (mSoundEnable) {
            // Plays at full volume on both channels, with priority 0, no loop and normal rate. The
            // index must be inside SOUND_RES_ARRAY's range.
            mSoundPool.play(mSoundIds[index], 1f, 1f, 0, 0, 1f);
        }
    }

    @Override
    public void postShowMessage(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void postShowMessage(int resId) {
        postShowMessage(getString(resId));
    }

    @Override
    public void postStartThink() {
        runOnUiThread(() -> mGameProgress.setVisibility(View.VISIBLE));
    }

    @Override
    public void postEndThink() {
        runOnUiThread(() -> mGameProgress.setVisibility(View.GONE));
    }
}
