/*
 * Runs one game between the player and the computer on top of a Position. start resets the state
 * for a new game, and clickSquare either selects a piece or plays a legal move, then hands over to
 * computerMove. computerMove searches a copy of the position on a new thread and posts the chosen
 * move back to the main looper, where applyMove plays it and reports mate, draw, check or a plain
 * move through IGameCallback. mGeneration ties each search to the game it began in, so a reply
 * that arrives after a restart or retract is dropped. setContext must come before any restart,
 * because the restart paths read default SharedPreferences through it.
 */
package com.pridera.chessfivemaster.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.pridera.chessfivemaster.R;

/**
 * 游戏逻辑: 玩家点击走子、电脑在后台线程思考、悔棋、重开与胜负提示
 */
public class GameLogic {

    private final View mView;
    /**
     * Search results are posted through this main-looper handler, so mPosition and the flags are
     * only changed on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private IGameCallback mCallback;
    private int mLevel;
    private Position mPosition = new Position();
    /** 电脑执红时棋盘翻转, 玩家的一方在下 */
    private boolean mFlipped;
    /**
     * Holds a board index from 0 to 89, or -1 when nothing is selected.
     */
    private int mSelected = -1;
    private boolean mThinking, mGameOver;
    /** 每次重开/悔棋加一, 让正在进行的思考结果作废 */
    private int mGeneration;

    public GameLogic(View view) {
        mView = view;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setCallback(IGameCallback callback) {
        mCallback = callback;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public Position getPosition() {
        return mPosition;
    }

    /** 选中的格子, 没有为 -1 */
    public int getSelected() {
        return mSelected;
    }

    public boolean isFlipped() {
        return mFlipped;
    }

    public boolean isGameOver() {
        return mGameOver;
    }

    public String getCurrentFen() {
        return mPosition.toFen();
    }

    /** 继续上一局(PREF_LAST_FEN), 没有则按设置开新局 */
    public void restart() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String fen = sp.getString(GameConfig.PREF_LAST_FEN, null);
        // A saved position is resumed only if it parses, is legal and the side to move still has a
        // move; otherwise a fresh game uses the first-move and handicap settings.
        if (fen != null && isPlayable(fen)) {
            start(fen, sp.getBoolean(GameConfig.PREF_LAST_FLIPPED, false));
        } else {
            // The handicap preference is stored as a string, such as "2", and parsed here; a
            // missing value gives index 0, which removes nothing.
            restart(sp.getBoolean(mContext.getString(R.string.pref_who_first_key), false),
                    Integer.parseInt(sp.getString(mContext.getString(R.string.pref_handicap_key), "0")));
        }
    }

    /** 开新局: 电脑先走则电脑执红; 让子从电脑一方去掉 */
    public void restart(boolean computerFirst, int handicapIndex) {
        Position p = new Position();
        // The handicap is taken from the computer's side: red when the computer moves first,
        // otherwise black.
        p.applyHandicap(handicapIndex, computerFirst);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean(GameConfig.PREF_LAST_FLIPPED, computerFirst).apply();
        start(p.toFen(), computerFirst);
    }

    /** 从给定局面开始(残局): 玩家走该走的一方, 不保存棋局 */
    public void restart(String fen) {
        // flipped is set to the opposite of red-to-move, which gives the player the side to move,
        // so start never triggers a computer reply for this position.
        start(fen, !new Position(fen).isRedToMove());
    }

    private static boolean isPlayable(String fen) {
        try {
            Position p = new Position(fen);
            return p.isLegalPosition() && !p.isMate();
        } catch (Exception e) {
            return false;
        }
    }

    private void start(String fen, boolean flipped) {
        // Bumping the generation before replacing mPosition makes any search still running fail
        // its generation check when it posts back.
        mGeneration++;
        mPosition = new Position(fen);
        mFlipped = flipped;
        mSelected = -1;
        mThinking = false;
        mGameOver = false;
        mView.invalidate();
        if (isComputerTurn()) {
            computerMove();
        }
    }

    private boolean isComputerTurn() {
        // With mFlipped true the computer plays red, so it is the computer's turn exactly when red
        // is to move; unflipped, it is the computer's turn when black is to move.
        return mPosition.isRedToMove() == mFlipped;
    }

    /** 悔棋: 退回玩家上一步和电脑的应着(电脑还在思考则只退玩家那步) */
    public void retract() {
        // While the computer is thinking, only the player's last move is taken back; otherwise the
        // player's move and the reply are both undone. For example, after a single player move and
        // with the computer's reply not yet made, count is 1 and one move is undone.
        int count = isComputerTurn() ? 1 : 2;
        if (mPosition.moveCount() < count) {
            return;
        }
        mGeneration++;
        mThinking = false;
        for (int i = 0; i < count; i++) {
            mPosition.undoMove();
        }
        mGameOver = false;
        mSelected = -1;
        mView.invalidate();
    }

    /** 点击棋盘上的格子: 选子或走子 */
    public void clickSquare(int sq) {
        // Clicks are ignored while the computer searches, after the game has ended, or when it is
        // not the player's turn.
        if (mThinking || mGameOver || isComputerTurn()) {
            return;
        }
        int pc = mPosition.piece(sq);
        // Clicking one of the mover's own pieces always re-selects it, even while another piece is
        // selected; red pieces are positive.
        if (pc != 0 && (pc > 0) == mPosition.isRedToMove()) {
            mSelected = sq;
            playSound(GameConfig.SOUND_CLICK);
            mView.invalidate();
            return;
        }
        if (mSelected < 0) {
            return;
        }
        // The target may be empty or an enemy piece; Position.isLegal rejects moves that break
        // piece rules or leave the player's own king attacked.
        int mv = Position.move(mSelected, sq);
        if (!mPosition.isLegal(mv)) {
            playSound(GameConfig.SOUND_ILLEGAL);
            return;
        }
        mSelected = -1;
        applyMove(mv);
        if (!mGameOver) {
            computerMove();
        }
    }

    private void computerMove() {
        mThinking = true;
        // The generation and level are captured now, so later changes do not affect the decision
        // about whether this search's result applies.
        final int generation = mGeneration, level = mLevel;
        // The search runs on a copy because it makes and undoes moves; the main-thread board can
        // then be drawn and retracted freely.
        final Position copy = mPosition.copy();
        new Thread(() -> {
            // These two callbacks run on the worker thread, not on the main thread.
            if (mCallback != null) mCallback.postStartThink();
            int mv = copy.searchMove(level);
            if (mCallback != null) mCallback.postEndThink();
            mHandler.post(() -> {
                // A stale result is dropped here, and mThinking is left as the newer start or
                // retract set it.
                if (generation != mGeneration) return;
                mThinking = false;
                // A result of 0 means the search found no legal move, so nothing is played.
                if (mv != 0) applyMove(mv);
            });
        }).start();
    }

    /** 走一步并判断胜负、和棋、将军 */
    private void applyMove(int mv) {
        // A capture is detected before the move is made, because the target square is overwritten
        // afterwards.
        boolean capture = mPosition.piece(Position.dst(mv)) != 0;
        mPosition.makeMove(mv);
        mView.invalidate();
        if (mPosition.isMate()) {
            mGameOver = true;
            // After the move, the side to move has no legal reply and loses; if that side is the
            // computer, the player has won.
            boolean win = isComputerTurn();
            showMessage(win ? R.string.game_win : R.string.game_loss);
            playSound(win ? GameConfig.SOUND_WIN : GameConfig.SOUND_LOSS);
        } else if (mPosition.isRepetitionDraw()) {
            mGameOver = true;
            showMessage(R.string.game_draw);
            playSound(GameConfig.SOUND_DRAW);
        } else if (mPosition.inCheck()) {
            showMessage(R.string.game_check);
            playSound(GameConfig.SOUND_CHECK);
        } else {
            playSound(capture ? GameConfig.SOUND_CAPTURE : GameConfig.SOUND_MOVE);
        }
    }

    private void playSound(int index) {
        if (mCallback != null) mCallback.postPlaySound(index);
    }

    private void showMessage(int resId) {
        if (mCallback != null) mCallback.postShowMessage(resId);
    }
}
