/*
 * Checks Position without Android: move generation through perft totals and per-square move
 * counts, the blocking, palace, cannon and facing-generals rules, mate and stalemate, repetition,
 * FEN round trips with undo, search, the opening book and handicaps. Moves are written as a from
 * square and a to square, each a file letter and a rank digit, such as h2e2, and FEN ranks run
 * from rank 9 down to rank 0.
 */
package com.pridera.chessfivemaster.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** 象棋规则、搜索与开局库(纯 JUnit, 不需要 Android) */
public class PositionTest {

    private static int mv(String s) {
        return Position.parseMove(s);
    }

    /** 从某格出发的合法走法数 */
    private static int movesFrom(String fen, String sq) {
        // Appending a0 turns a lone square into a move string, so parseMove and src give that
        // square's index; the a0 destination is ignored.
        int from = Position.src(mv(sq + "a0")), count = 0;
        for (int m : new Position(fen).legalMoves()) {
            if (Position.src(m) == from) count++;
        }
        return count;
    }

    private static boolean legal(String fen, String move) {
        return new Position(fen).isLegal(mv(move));
    }

    @Test
    public void legalMoveCountsFromStart() {
        Position p = new Position();
        // Counts of legal move sequences one, two and three plies deep from the start position.
        assertEquals(44, p.perft(1));
        assertEquals(1920, p.perft(2));
        assertEquals(79666, p.perft(3));
    }

    @Test
    public void blockingAndPalaceRules() {
        // 马腿: e6 的兵挡住向上的两步, 马剩 6 步; 过河兵可左右走, 共 3 步
        String horse = "3k5/9/9/4P4/4N4/9/9/9/9/4K4 w";
        assertEquals(6, movesFrom(horse, "e5"));
        assertFalse(legal(horse, "e5d7"));
        assertEquals(3, movesFrom(horse, "e6"));
        // 象眼: d3 有子, 象不能到 c4; 未过河的兵只能前进
        String eye = "3k5/9/9/9/9/9/3P5/4B4/9/4K4 w";
        assertEquals(3, movesFrom(eye, "e2"));
        assertFalse(legal(eye, "e2c4"));
        assertEquals(1, movesFrom(eye, "d3"));
        // 象不过河
        assertEquals(2, movesFrom("3k5/9/9/9/9/2B6/9/9/9/4K4 w", "c4"));
        // 九宫: 帅不出宫, 仕只走斜线; e2 与黑将照面
        String palace = "4k4/9/9/9/9/9/9/3K5/9/3A5 w";
        assertEquals(1, movesFrom(palace, "d2"));
        assertFalse(legal(palace, "d2d3"));
        assertFalse(legal(palace, "d2e2"));
        assertEquals(1, movesFrom(palace, "d0"));
        // 炮: 隔一子才能吃
        String cannon = "3k5/p8/9/r8/9/9/C8/9/9/4K4 w";
        // The cannon is on a3, with a rook on a6 and a pawn on a8: a8 is captured over exactly one
        // screen, a5 is a plain move, a6 has no screen, a7 lies beyond the rook, and a9 lies
        // beyond two pieces.
        assertTrue(legal(cannon, "a3a8"));
        assertTrue(legal(cannon, "a3a5"));
        assertFalse(legal(cannon, "a3a6"));
        assertFalse(legal(cannon, "a3a7"));
        assertFalse(legal(cannon, "a3a9"));
    }

    @Test
    public void facingGeneralsAndCheckEvasion() {
        // 车挡在两将之间, 只能沿直线走
        String pinned = "4k4/9/9/9/4R4/9/9/9/9/4K4 w";
        assertTrue(legal(pinned, "e5e8"));
        assertFalse(legal(pinned, "e5d5"));
        // 被车将军: e1 仍被将, d0 与黑将照面, 只剩 f0
        Position p = new Position("3k5/9/9/9/4r4/9/9/9/9/4K4 w");
        assertTrue(p.inCheck());
        assertArrayEquals(new int[]{mv("e0f0")}, p.legalMoves());
    }

    @Test
    public void mateAndStalemate() {
        // The rook on a9 checks along rank 9 and the rook on a8 covers rank 8, so the black king
        // has no move.
        Position mate = new Position("R3k4/R8/9/9/9/9/9/9/9/3K5 b");
        assertTrue(mate.inCheck());
        assertTrue(mate.isMate());
        // The black king on e9 is not in check, but every square it could reach is covered, and
        // isMate reports that as mate too.
        Position stalemate = new Position("4k4/R8/9/9/9/9/9/9/9/3K1R3 b");
        assertFalse(stalemate.inCheck());
        assertTrue(stalemate.isMate());
        assertFalse(new Position().isMate());
    }

    @Test
    public void repetitionIsDraw() {
        Position p = new Position();
        String[] line = {"h0g2", "h9g7", "g2h0", "g7h9"};
        // Each four moves bring both knights home again, so after eight plies the start position
        // has occurred three times; only then is a draw reported.
        for (int i = 0; i < 8; i++) {
            assertFalse(p.isRepetitionDraw());
            p.makeMove(mv(line[i % 4]));
        }
        assertTrue(p.isRepetitionDraw());
    }

    @Test
    public void fenRoundTripAndRetract() {
        Position p = new Position();
        assertEquals(Position.START_FEN, p.toFen());
        p.makeMove(mv("h2e2"));
        p.makeMove(mv("h9g7"));
        String fen = "rnbakab1r/9/1c4nc1/p1p1p1p1p/9/9/P1P1P1P1P/1C2C4/9/RNBAKABNR w";
        assertEquals(fen, p.toFen());
        assertEquals(fen, new Position(fen).toFen());
        p.undoMove();
        p.undoMove();
        assertEquals(Position.START_FEN, p.toFen());
        // Equal keys after two undos show that undoMove restores the position key as well as the
        // board.
        assertEquals(new Position().getKey(), p.getKey());
    }

    @Test
    public void mateInOneAtLevelZero() {
        Position p = new Position("4k4/R8/9/9/9/9/9/9/9/1R1K5 w");
        // Level 0 is the lowest setting passed to searchMove, yet it must still find the mate in
        // one here.
        int move = p.searchMove(0);
        p.makeMove(move);
        assertTrue(p.isMate());
    }

    @Test
    public void bookMoveFollowed() throws Exception {
        // The book holds a comment line starting with # and one line of moves; at level 3
        // searchMove returns the book's next move for both sides.
        Position.loadBook(new ByteArrayInputStream("# test\nh2e2 h9g7\n".getBytes("UTF-8")));
        Position p = new Position();
        assertEquals(mv("h2e2"), p.searchMove(3));
        p.makeMove(mv("h2e2"));
        assertEquals(mv("h9g7"), p.searchMove(3));
    }

    @Test
    public void handicapRemovesPieces() {
        Position p = new Position();
        p.applyHandicap(2, false); // 黑方让双马
        // With handicap 2 given by black, black's knight square b9 is empty while red's knight on
        // b0 stays.
        assertEquals(0, p.piece(Position.src(mv("b9a0"))));
        assertEquals(Position.KNIGHT, p.piece(Position.src(mv("b0a0"))));
        assertEquals("r1bakab1r/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w", p.toFen());
    }
}
