/*
 * Drives the chess board screen and connects it to the game engine. On creation it places and
 * widens the top bar, reads preferences, starts a background load of the opening book, fills a
 * SoundPool and registers itself as the callback of the GameLogic that belongs to the board view.
 * The engine reports back through the IGameCallback methods, which play pooled sounds, show
 * snackbar messages and show or hide the progress bar on the UI thread. The options menu runs
 * restart and retract directly. The on-screen buttons run them directly only when InitAdConfig's
 * flag is off or the user is a VIP; otherwise a dialog offers an ad or the recharge screen.
 * Preferences are read again on every resume, and the current FEN is saved in onDestroy.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SnackbarUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.TipDialog;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitAdConfig;
import com.pridera.chessfivemaster.game.GameConfig;
import com.pridera.chessfivemaster.game.GameLogic;
import com.pridera.chessfivemaster.game.IGameCallback;
import com.pridera.chessfivemaster.game.Position;
import com.pridera.chessfivemaster.utils.PlatFormAdUtil;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.SharedPreferencesUtil;
import com.pridera.chessfivemaster.view.GameBoardView;

import java.util.LinkedList;

/**
 * 主界面(显示棋盘)
 */
public class ChessUiActivity extends AppCompatActivity implements IGameCallback, View.OnClickListener {

    private String TAG = "ChessUiActivity";

    @BindView(R.id.game_board)
    GameBoardView mGameBoard;

    @BindView(R.id.game_progress)
    ProgressBar mGameProgress;

    @BindView(R.id.mRestart)
    LinearLayout mRestart;

    @BindView(R.id.tv_huiqi)
    LinearLayout tv_huiqi;

    @BindView(R.id.tv_chongkai)
    LinearLayout tv_chongkai;

    @BindView(R.id.tv_setting)
    LinearLayout tv_setting;


    @BindView(R.id.linter)
    LinearLayout linter;    //界面设置
    /**
     * Pixel size of the default display, read once in initTitles; the width is applied as the
     * width of linter.
     */
    private int screenWidth, screenHeight;   //屏幕的分辨率
    /**
     * Top margin of linter in pixels. It comes from the "height" string preference and falls back
     * to 75 when that string is empty.
     */
    private int height = 0;

    @BindView(R.id.main_menu_bgmusic)
    LinearLayout bgmusic;     //界面背景音乐设置


    @BindView(R.id.bgmusic_img)
    ImageView bgmusic_img;

    @BindView(R.id.player_name)
    TextView player_name;

    @BindView(R.id.player_img)
    ImageView player_img;

    @BindView(R.id.banner_ad)
    FrameLayout bannerAd;

    /**
     * Starts at 0 in every new instance, so music is on and the music icon is shown when the
     * screen opens.
     */
    private int bgmusicType = 0;    //0开启音乐，1关闭音乐

    /**
     * Text placed into player_name at the end of initView.
     */
    private String playGameName = "玩家";


    /**
     * 棋谱加载是否完毕,避免重复加载
     */
    private static boolean mDataLoaded;

    /**
     * Set in initView. loadDefaultConfig and onDestroy read it, so both rely on initView having
     * run first.
     */
    private SharedPreferences mPreference;

    /**
     * 获取游戏的逻辑接口
     */
    private GameLogic mGameLogic;

    /**
     * 加载短的音频的池子
     */
    private SoundPool mSoundPool;

    /**
     * 存储音频[int类型],都是加载置与mSoundPool内部的音频池返回的int值保存
     */
    private LinkedList<Integer> mSoundList;

    /**
     * 是否启用音效(默认是启用的)
     */
    private boolean mSoundEnable;

    /**
     * 让(电脑)先下
     */
    private boolean mComputerFlip;

    /**
     * 让子数
     */
    private int mHandicapIndex;

    /**
     * 棋子外形
     */
    private int mPieceStyle;

    /**
     * AI等级
     */
    private int mAILevel;

    /**
     * A null value means no player is held. It is released and set to null in onPause and onStop,
     * or when the music is switched off, and it is created again by onResume or playBgMusic.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Stays false until the first onResume finishes. That first resume therefore does not start
     * the player again after initView has already started it; later resumes rebuild the player
     * that onPause released.
     */
    private boolean createFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();// 状态栏字体是深色，不写默认为亮色
        setContentView(R.layout.activity_chess);
        // Must come before initTitles and initView, because both methods use bound views such as
        // linter, bgmusic_img and mGameBoard.
        ButterKnife.bind(this);

        initTitles();

        initView();
    }

    /**
     * The order inside the try block matters: preferences must be loaded before loadDefaultConfig,
     * and initGameLogic uses mAILevel and mPieceStyle set by loadDefaultConfig. Any exception
     * skips the remaining steps and is only printed.
     */
    private void initView() {
        // At creation bgmusicType is still 0, so the music icon is the one loaded.
        if (bgmusicType == 0) {
            Glide.with(this).load(R.mipmap.music)
                    .fitCenter()
                    .into(bgmusic_img);
        } else {
            Glide.with(this).load(R.mipmap.turn_off_music)
                    .fitCenter()
                    .into(bgmusic_img);
        }
        //1.获取偏好(初始化界面选项)
        mPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            //加载棋谱
            if (!mDataLoaded) {
                // mDataLoaded is static, so the book is loaded once per process. The worker thread
                // sets the flag only after a successful load, so a failed load is tried again the
                // next time the activity is created.
                loadBook();
            }
            //加载默认配置
            loadDefaultConfig();
            //加载音效池(声音池子初始化)
            initSoundPool();
            //初始化游戏逻辑(给mGameLogic成员变量赋值,将当前的activity和activity中的view进行赋值)
            initGameLogic();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //播放音乐
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.xqbeijing);
        // With bgmusicType 0 this starts the player created on the line above.
        playBgMusic();


        //玩家名字
        player_name.setText(playGameName);
    }

    /**
     * Sets the top margin and width of linter. For example, a stored "120" gives a 120-pixel top
     * margin, and on a screen 1080 pixels wide linter becomes 1080 pixels wide.
     */
    private void initTitles() {
        String height1 = SharedPreferencesUtil.getString(getApplicationContext(), "height", "");
        try {
            if (height1.isEmpty()) {
                height = 75;
                Log.d("TAG", "height1" + height);

            } else {
                // A non-numeric string throws here; the exception is printed and height keeps its
                // current value, 0 on first use.
                height = Integer.parseInt(height1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // New params replace the old ones, so the cast at the read-back below always yields a
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, height, 0, 0);
        linter.setLayoutParams(layoutParams);


        //获取屏幕分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) linter.getLayoutParams();
        lllp.width = screenWidth;
        linter.setLayoutParams(lllp);
    }


    /**
     * 播放背景音乐
     */
    private void playBgMusic() {
        try {
            Log.d(TAG, "播放音乐-type" + bgmusicType);
            if (bgmusicType == 0) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.xqbeijing);
                }
                mMediaPlayer.start();
                // Looping is switched on only after the first full play. The track plays once,
                // this listener restarts it, and from then on the player repeats it by itself.
                mMediaPlayer.setOnCompletionListener((MediaPlayer player) -> {
                    Log.d("tag", "播放完毕");
                    mMediaPlayer.start();
                    mMediaPlayer.setLooping(true);
                });
            } else {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }


        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unlike the on-screen buttons, the menu's restart and retract do not check the ad flag or VIP
     * state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.main_menu_restart:
                //重开
                mGameLogic.restart(mComputerFlip, mHandicapIndex);
                TipDialog.show(this, getString(R.string.new_game_started), 0, 2);
                break;
            case R.id.main_menu_retract:
                //悔棋
                mGameLogic.retract();
                break;
            case R.id.main_menu_exit:
                //退出
                finish();
                break;
            case R.id.main_menu_settings:
                //设置界面GameSettingsActivity
                Intent intent = new Intent(this, GameSettingsActivity.class);
                startActivity(intent);
                break;


            default:
                break;
        }
        // The return value comes from the superclass rather than a fixed true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the music that onPause released, then reloads preferences and pushes the AI level
     * and piece style, so changes made in GameSettingsActivity appear when the user returns.
     * Handicap and who-moves-first take effect only at the next restart call.
     */
    @Override
    protected void onResume() {
        if (bgmusicType == 0 && createFlag) {
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.xqbeijing);
            }
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener((MediaPlayer player) -> {
                Log.d("tag", "播放完毕");
                mMediaPlayer.start();
                mMediaPlayer.setLooping(true);
            });
        }
        super.onResume();
        //加载默认配置
        loadDefaultConfig();
        //重新配置AI等级
        mGameLogic.setLevel(mAILevel);
        //重新配置棋子样式
        mGameBoard.setPieceTheme(mPieceStyle);
        // Redraws the board so a new piece theme shows at once.
        mGameBoard.invalidate();
        Log.d(TAG, "---onResume");
        createFlag = true;
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "--onStop-");
        // When onPause has already run, the field is normally null here and this block is skipped.
        if (bgmusicType == 0 && mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onStop();
        Log.d(TAG, "---onStop");
    }

    /**
     * The player is released instead of paused, so after a resume a fresh player starts the track
     * from the beginning.
     */
    @Override
    protected void onPause() {
        if (bgmusicType == 0 && mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onPause();

        Log.d(TAG, "---onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "---onStart");
    }

    /**
     * The FEN is written with apply(), which does not block onDestroy. This step needs mPreference
     * and mGameLogic set by initView.
     */
    @Override
    protected void onDestroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        //更新偏好(保存最后一局的棋谱)
        mPreference.edit().putString("PREF_LAST_FEN", mGameLogic.getCurrentFen()).apply();

        super.onDestroy();
    }

    /**
     * 加载默认配置
     */
    private void loadDefaultConfig() {
        //音效
        mSoundEnable = mPreference.getBoolean(getString(R.string.pref_sound_key), true);

        //让子数
        mHandicapIndex = Integer.parseInt(mPreference.getString(getString(R.string.pref_handicap_key), "0"));

        //用户先下还是电脑先下
        mComputerFlip = mPreference.getBoolean(getString(R.string.pref_who_first_key), false);

        //棋子样式
        mPieceStyle = Integer.parseInt(mPreference.getString(getString(R.string.pref_piece_style_key), "3"));

        //AI难度(UI与Ai有联系)
        mAILevel = Integer.parseInt(mPreference.getString(getString(R.string.pref_level_key), "0"));
    }

    /**
     * 加载短的音频(保存在内存中)
     */
    private void initSoundPool() {
        // Entries follow the order of SOUND_RES_ARRAY. The soundId passed to postPlaySound is an
        // index into this list, not a SoundPool id.
        mSoundList = new LinkedList<>();
        // One stream per sound resource lets all of them play at the same time.
        int maxStream = GameConfig.SOUND_RES_ARRAY.length;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(maxStream).build();
        } else {
            mSoundPool = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 0);
        }
        for (int soundId : GameConfig.SOUND_RES_ARRAY) {
            // load returns the sample id at once while decoding continues in the background.
            mSoundList.add(mSoundPool.load(this, soundId, 1));
        }

    }

    /**
     * 初始化固定配置的引擎,接口
     */
    private void initGameLogic() {
        // The board view and this activity share the same GameLogic instance.
        mGameLogic = mGameBoard.getGameLogic();
        //连接当前activity 与ui(引擎)
        mGameLogic.setContext(this);
        // The context and callback are set before restart, so the engine's reports from the first
        // game already reach this activity.
        mGameLogic.setCallback(this);
        //设置难度[默认开始]
        mGameLogic.setLevel(mAILevel);
        //设置样式(可以修改,则重新获取)
        mGameBoard.setPieceTheme(mPieceStyle);
        // The no-argument form is used at startup; later restarts pass mComputerFlip and
        // mHandicapIndex.
        mGameLogic.restart();
    }


    /**
     * Plays at full volume on both channels with priority 0, no loop and normal rate. An index
     * outside mSoundList throws.
     */
    @Override
    public void postPlaySound(int soundId) {
        if (mSoundPool != null && mSoundEnable) {
            int id = mSoundList.get(soundId);
            mSoundPool.play(id, 1f, 1f, 0, 0, 1f);
        }
    }

    @Override
    public void postShowMessage(String msg) {

        // The snackbar is always shown on the UI thread, so the engine may call this from any
        // thread.
        runOnUiThread(() ->
                showMessage(msg)
        );
    }

    private void showMessage(String msg) {
        // The snackbar is anchored to the board view.
        SnackbarUtils.with(mGameBoard)
                .setDuration(SnackbarUtils.LENGTH_LONG)
                .setMessage(msg)
                .show();
    }

    @Override
    public void postShowMessage(int resId) {
        // Resolves the string resource, then follows the same path as the String form.
        this.postShowMessage(getString(resId));
    }

    @Override
    public void postStartThink() {
        // The progress bar stays visible from postStartThink until postEndThink hides it with
        // GONE.
        runOnUiThread(() -> {
            mGameProgress.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void postEndThink() {
        runOnUiThread(() -> {
            mGameProgress.setVisibility(View.GONE);
        });
    }


    /**
     * All five clickable containers reach this one method.
     */
    @OnClick({R.id.mRestart, R.id.tv_chongkai, R.id.tv_huiqi, R.id.tv_setting, R.id.main_menu_bgmusic})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chongkai:

                // Restart runs at once when the ad flag is off or the user is a VIP; otherwise
                // show(1) opens the dialog, and show(0) does the same for retract.
                if (!InitAdConfig.isOpenFlag() || ResponseUtils.isVipUser()) {
                    //重开
                    mGameLogic.restart(mComputerFlip, mHandicapIndex);
                    TipDialog.show(this, getString(R.string.new_game_started), 0, 2);
                } else {
                    show(1);
                }


                break;
            case R.id.tv_huiqi:
                //悔棋
                if (!InitAdConfig.isOpenFlag() || ResponseUtils.isVipUser()) {
                    mGameLogic.retract();
                } else {

                    show(0);


                }


                break;
            case R.id.mRestart:
                // This ends the activity rather than restarting the game.
                supportFinishAfterTransition();

                break;
            case R.id.tv_setting:
                //设置界面GameSettingsActivity
                Intent intent = new Intent(this, GameSettingsActivity.class);
                startActivity(intent);
                break;
            // The icon changes first, then bgmusicType flips and playBgMusic either releases the
            // player or creates and starts a new one.
            case R.id.main_menu_bgmusic:
                //背景音乐的开关
                if (bgmusicType == 0) {
                    Glide.with(getApplicationContext()).load(R.mipmap.turn_off_music)
                            .fitCenter()
                            .into(bgmusic_img);
                    bgmusicType = 1;
                    playBgMusic();
                } else {
                    Glide.with(getApplicationContext()).load(R.mipmap.music)
                            .fitCenter()
                            .into(bgmusic_img);
                    bgmusicType = 0;
                    playBgMusic();
                }
                break;

            default:
                break;
        }


    }

    /**
     * Type 0 maps to retract and type 1 to restart. The ad button carries out that action before
     * calling PlatFormAdUtil.getScreenAd. The VIP button opens ReChangeActivity, and the close
     * button only dismisses the dialog.
     */
    private void show(int type) {
        CustomDialog.build(this, R.layout.pop_dialog, (dialog, v) -> {

            v.findViewById(R.id.btn_ad).setOnClickListener((View view1) -> {
                switch (type) {
                    case 0:
                        //悔棋
                        mGameLogic.retract();
                        //看广告
                        PlatFormAdUtil.getScreenAd(this, "", false);
                        break;
                    case 1:
                        //重开
                        mGameLogic.restart(mComputerFlip, mHandicapIndex);
                        //看广告
                        PlatFormAdUtil.getScreenAd(this, "", false);
                        TipDialog.show(this, getString(R.string.new_game_started), 0, 2);

                        break;
                    default:


                }

                // Any other type value only dismisses the dialog.
                dialog.doDismiss();
            });
            v.findViewById(R.id.btn_vip).setOnClickListener((View view1) -> {
                //打开VIP界面
                Intent intent = new Intent(this, ReChangeActivity.class);
                startActivity(intent);

                dialog.doDismiss();
            });
            v.findViewById(R.id.btn_close).setOnClickListener((View view1) -> {

                dialog.doDismiss();
            });

        }).showDialog();
    }


    /**
     * 加载棋谱库
     */
    private void loadBook() {
        //耗时操作,在子线程中加载
        new Thread() {
            @Override
            public void run() {
                try {
                    // Reading the book asset takes time, so it runs off the UI thread; the
                    // activity does not wait for it.
                    Position.loadBook(getApplicationContext().getAssets().open("book.dat"));
                    mDataLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
