/*
 * Holds the sound indices passed through IGameCallback.postPlaySound and the raw resources they
 * select, plus the preference keys that GameLogic.restart() reads to resume the last game.
 */
package com.pridera.chessfivemaster.game;

import com.pridera.chessfivemaster.R;

/**
 * 游戏配置: 音效资源及其下标
 */
public class GameConfig {

    /**
     * Each constant is a position in SOUND_RES_ARRAY, so SOUND_DRAW (7) selects its eighth entry;
     * adding a sound means appending to both in the same order.
     */
    public static final int SOUND_CLICK = 0;
    public static final int SOUND_MOVE = 1;
    public static final int SOUND_CAPTURE = 2;
    public static final int SOUND_CHECK = 3;
    public static final int SOUND_ILLEGAL = 4;
    public static final int SOUND_WIN = 5;
    public static final int SOUND_LOSS = 6;
    public static final int SOUND_DRAW = 7;

    /** 按上面的下标排列 */
    public static final int[] SOUND_RES_ARRAY = {
            R.raw.game_click, R.raw.game_move, R.raw.game_capture, R.raw.game_check,
            R.raw.game_illegal, R.raw.game_win, R.raw.game_loss, R.raw.game_draw
    };

    /** 上一局的棋局(ChessUiActivity 保存) */
    public static final String PREF_LAST_FEN = "PREF_LAST_FEN";
    /** 上一局是否电脑执红(棋盘翻转) */
    public static final String PREF_LAST_FLIPPED = "PREF_LAST_FLIPPED";
}
