/*
 * Draws a Chinese chess board and its pieces from the GameLogic's current Position, and turns a
 * touch-down into a square index passed to GameLogic.clickSquare. Squares are numbered 0 to 89,
 * with sq % 9 as the file and sq / 9 as the rank. col and row map a square to a screen grid whose
 * row 0 is at the top, and onTouchEvent applies the inverse mapping, so the two must change
 * together. mCell, mLeft and mTop stay zero until onSizeChanged runs. One Paint is shared by every
 * drawing step, so each step sets the style, color and width it needs.
 */
package com.pridera.chessfivemaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pridera.chessfivemaster.game.GameLogic;
import com.pridera.chessfivemaster.game.Position;

/**
 * 棋盘: 画 9x10 的线、河界、九宫和棋子, 点击选子/走子
 */
public class GameBoardView extends View {

    /**
     * Indexed by the absolute piece code, 1 to 7; index 0 is never drawn because code 0 is an
     * empty square and is skipped.
     */
    private static final String[] RED_NAMES = {"", "帅", "仕", "相", "马", "车", "炮", "兵"};
    private static final String[] BLACK_NAMES = {"", "将", "士", "象", "马", "车", "炮", "卒"};
    /** 四套棋子样式: 红子底色、边框、字色, 黑子底色、边框、字色 */
    private static final int[][] THEMES = {
            {0xFFF5DEB3, 0xFF8B4513, 0xFFC00000, 0xFFF5DEB3, 0xFF8B4513, 0xFF1A1A1A}, // 木色
            {0xFFFFFFFF, 0xFFD32F2F, 0xFFD32F2F, 0xFFFFFFFF, 0xFF212121, 0xFF212121}, // 白底
            {0xFFC62828, 0xFFFFD54F, 0xFFFFFFFF, 0xFF263238, 0xFFFFD54F, 0xFFFFFFFF}, // 实心
            {0xFFFFE9B0, 0xFFB71C1C, 0xFFB71C1C, 0xFFFFE9B0, 0xFF111111, 0xFF111111}, // 双圈
    };
    private static final int BOARD_COLOR = 0xFFE8C48A, LINE_COLOR = 0xFF5D4037;
    private static final int SELECT_COLOR = 0xFF00C853, LAST_MOVE_COLOR = 0xFF1E88E5;

    private final GameLogic mGameLogic = new GameLogic(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into THEMES; 3 is also the fallback in setPieceTheme and the only theme drawn with an
     * inner ring.
     */
    private int mTheme = 3;
    /**
     * Cell size and the screen position of column 0 and row 0, all zero until onSizeChanged runs.
     */
    private float mCell, mLeft, mTop;

    public GameBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public GameLogic getGameLogic() {
        return mGameLogic;
    }

    public void setPieceTheme(int theme) {
        // Any index outside THEMES, such as -1 or 4, falls back to theme 3 instead of throwing.
        mTheme = theme >= 0 && theme < THEMES.length ? theme : 3;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for a 9:10 box to match the 9 by 10 grid, so 900 wide asks for 1000 high, which
        // resolveSize may cut down to the parent's limit.
        setMeasuredDimension(width, resolveSize(width * 10 / 9, heightMeasureSpec));
    }

    // 屏幕上的列/行(0 在左上); 翻转时旋转 180 度
    private float x(int col) {
        return mLeft + col * mCell;
    }

    private float y(int row) {
        return mTop + row * mCell;
    }

    private int col(int sq) {
        // Unflipped, file 0 is at the left; flipped, the board turns 180 degrees and file 0 goes
        // to column 8.
        return mGameLogic.isFlipped() ? 8 - sq % 9 : sq % 9;
    }

    private int row(int sq) {
        // Unflipped, rank 0 is drawn at the bottom, so square 0 lands at column 0, row 9; flipped,
        // it lands at column 8, row 0.
        return mGameLogic.isFlipped() ? sq / 9 : 9 - sq / 9;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cell fits both dimensions, and the half-cell offsets centre the grid with each outer
        // intersection half a cell in from the edge: for 900 by 1000, mCell is 100, mLeft and mTop
        // are 50, and column 8 sits at x 850.
        mCell = Math.min(w / 9f, h / 10f);
        mLeft = (w - mCell * 9) / 2 + mCell / 2;
        mTop = (h - mCell * 10) / 2 + mCell / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BOARD_COLOR);
        // 线、河界、九宫
        mPaint.setColor(LINE_COLOR);
        mPaint.setStrokeWidth(Math.max(1, mCell / 30));
        for (int r = 0; r < 10; r++) {
            canvas.drawLine(x(0), y(r), x(8), y(r), mPaint);
        }
        for (int c = 0; c < 9; c++) {
            // Only the two outer files cross the river; inner files stop at row 4 and resume at
            // row 5.
            if (c == 0 || c == 8) {
                canvas.drawLine(x(c), y(0), x(c), y(9), mPaint);
            } else {
                canvas.drawLine(x(c), y(0), x(c), y(4), mPaint);
                canvas.drawLine(x(c), y(5), x(c), y(9), mPaint);
            }
        }
        // Palace diagonals span columns 3 to 5 over rows 0 to 2 and rows 7 to 9.
        for (int r : new int[]{0, 7}) {
            canvas.drawLine(x(3), y(r), x(5), y(r + 2), mPaint);
            canvas.drawLine(x(5), y(r), x(3), y(r + 2), mPaint);
        }
        mPaint.setTextSize(mCell * 0.5f);
        // drawText takes a baseline, so subtracting half of ascent plus descent centres the text
        // on the river's middle.
        float riverY = (y(4) + y(5)) / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        canvas.drawText("楚 河", x(2), riverY, mPaint);
        canvas.drawText("汉 界", x(6), riverY, mPaint);

        Position pos = mGameLogic.getPosition();
        float radius = mCell * 0.45f;
        // 上一步: 起点和终点画方框
        int last = pos.lastMove();
        // A last move of 0 means no move has been made yet.
        if (last != 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(LAST_MOVE_COLOR);
            mPaint.setStrokeWidth(mCell / 16);
            for (int sq : new int[]{Position.src(last), Position.dst(last)}) {
                float cx = x(col(sq)), cy = y(row(sq));
                canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, mPaint);
            }
        }
        // 棋子
        int[] theme = THEMES[mTheme];
        mPaint.setTextSize(mCell * 0.55f);
        for (int sq = 0; sq < 90; sq++) {
            int pc = pos.piece(sq);
            if (pc == 0) continue;
            // Positive codes are red and use theme entries 0 to 2, negative codes are black and
            // use 3 to 5, as fill, border and text color.
            int k = pc > 0 ? 0 : 3;
            float cx = x(col(sq)), cy = y(row(sq));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(theme[k]);
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(theme[k + 1]);
            mPaint.setStrokeWidth(mCell / 20);
            canvas.drawCircle(cx, cy, radius, mPaint);
            // Theme 3 adds a second ring at 80 percent of the radius with the same stroke.
            if (mTheme == 3) {
                canvas.drawCircle(cx, cy, radius * 0.8f, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(theme[k + 2]);
            String name = pc > 0 ? RED_NAMES[pc] : BLACK_NAMES[-pc];
            canvas.drawText(name, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
        // 选中的棋子
        int sel = mGameLogic.getSelected();
        // A negative selection means nothing is selected.
        if (sel >= 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(SELECT_COLOR);
            mPaint.setStrokeWidth(mCell / 10);
            canvas.drawCircle(x(col(sel)), y(row(sel)), radius + mCell / 20, mPaint);
        }
        // Leaves the shared Paint filled, because the river text on the next draw does not set the
        // style.
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mCell check ignores touches before layout, when dividing by zero would give
        // meaningless columns.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mCell > 0) {
            // Rounding snaps the touch to the nearest intersection: with mCell 100 and mLeft 50, x
            // 149 gives column 1.
            int c = Math.round((event.getX() - mLeft) / mCell), r = Math.round((event.getY() - mTop) / mCell);
            if (c >= 0 && c < 9 && r >= 0 && r < 10) {
                // Inverts col and row: unflipped, screen row r is rank 9 - r; flipped, both file
                // and rank are mirrored.
                int sq = mGameLogic.isFlipped() ? r * 9 + 8 - c : (9 - r) * 9 + c;
                mGameLogic.clickSquare(sq);
            }
            // Runs on every touch-down, even one outside the grid, so accessibility click handling
            // still fires.
            performClick();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
