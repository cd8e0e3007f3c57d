/*
 * Represents a xiangqi position as a 90-cell board, the side to move, an incremental Zobrist key,
 * and a history of moves, captured pieces and earlier keys that lets undoMove restore each earlier
 * state exactly. makeMove and undoMove must be paired last-in-first-out; tryMove, isLegal,
 * legalMoves, perft and the search all probe moves this way and leave the position as they found
 * it. genMoves produces pseudo-legal moves and tryMove filters them with kingAttacked. search runs
 * iterative deepening over alphaBeta and quiesce, which share the deadline, stop flag, node
 * counter and history table, and searchMove consults the static opening book before searching.
 */
package com.pridera.chessfivemaster.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 象棋局面: 9x10 棋盘, FEN 读写, 走法生成与合法性, 走子/撤销, 将军、无子可走与重复局面判断,
 * 局面评估和 alpha-beta 搜索, 以及开局库。不依赖 Android, 可在普通 JUnit 中测试。
 * 格子编号 sq = rank * 9 + file, rank 0 为红方底线, file 0 为 a 线; 红子为正数, 黑子为负数。
 */
public class Position {

    /**
     * Type t is stored as +t for red and -t for black; t - 1 indexes PIECE_CHARS and t indexes
     * VALUE.
     */
    public static final int KING = 1, ADVISOR = 2, BISHOP = 3, KNIGHT = 4, ROOK = 5, CANNON = 6, PAWN = 7;
    public static final String START_FEN = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w";
    /**
     * A side with no move scores -MATE + ply, so a mate found nearer the root has a larger
     * magnitude and is preferred.
     */
    public static final int MATE = 10000;
    /** 四个难度的搜索深度与时间(毫秒), 后一级总比前一级搜得更深更久 */
    public static final int[] LEVEL_DEPTH = {3, 5, 7, 9};
    public static final int[] LEVEL_MILLIS = {300, 1000, 2500, 5000};

    private static final String PIECE_CHARS = "KABNRCP";
    /**
     * Indexed by piece type; a king adds nothing to material sums, and sortMoves gives a captured
     * king its own bonus instead.
     */
    private static final int[] VALUE = {0, 0, 120, 120, 270, 600, 285, 30};
    private static final int[][] ORTH = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private static final int[][] DIAG = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    /** 马的走法: 行差, 列差, 马腿的行差, 列差 */
    private static final int[][] HORSE = {{2, 1, 1, 0}, {2, -1, 1, 0}, {-2, 1, -1, 0}, {-2, -1, -1, 0},
            {1, 2, 0, 1}, {-1, 2, 0, 1}, {1, -2, 0, -1}, {-1, -2, 0, -1}};
    /**
     * Rows are indexed by piece + 7, so black rook -5 uses row 2 and red rook 5 uses row 12; row 7
     * would be an empty square and is never read.
     */
    private static final long[][] ZOBRIST = new long[15][90];
    private static final long ZOBRIST_SIDE;
    private static final Random RANDOM = new Random();
    /** 开局库: 局面键 -> 库中的下一步 */
    private static volatile Map<Long, List<Integer>> book = new HashMap<>();

    static {
        // A fixed seed gives the same keys on every run.
        Random r = new Random(20240601L);
        for (long[] row : ZOBRIST) {
            for (int i = 0; i < 90; i++) row[i] = r.nextLong();
        }
        ZOBRIST_SIDE = r.nextLong();
    }

    private final int[] board = new int[90];
    private boolean redToMove = true;
    private long key;
    // 走子历史: 第 i 步的走法、被吃的子, 以及第 i 步之前的局面键(keys[n] 为当前局面)
    private int n;
    /**
     * Both start at 256 entries and grow in makeMove; keys has one extra slot because keys[n]
     * holds the current position.
     */
    private int[] moves = new int[256], captured = new int[256];
    private long[] keys = new long[257];
    // 搜索状态
    private long deadline;
    private boolean stop;
    private int nodes;
    private int[] history;

    public Position() {
        this(START_FEN);
    }

    public Position(String fen) {
        fromFen(fen);
    }

    public static int move(int from, int to) {
        // A target square is at most 89 and fits in the low 7 bits; for example, 25 to 22 encodes
        // as 25*128+22 = 3222. The value 0 serves as "no move" throughout.
        return from << 7 | to;
    }

    public static int src(int mv) {
        return mv >> 7;
    }

    public static int dst(int mv) {
        return mv & 127;
    }

    /** "h2e2" -> 走法, 格式不对返回 0 */
    public static int parseMove(String s) {
        if (s == null || s.length() != 4) return 0;
        // For "h2e2", the file letters give 7 and 4 and the digits give rank 2, so the result is
        // move(25, 22); ranks count from red's back rank at 0.
        int f1 = s.charAt(0) - 'a', r1 = s.charAt(1) - '0', f2 = s.charAt(2) - 'a', r2 = s.charAt(3) - '0';
        if (f1 < 0 || f1 > 8 || f2 < 0 || f2 > 8 || r1 < 0 || r1 > 9 || r2 < 0 || r2 > 9) return 0;
        return move(r1 * 9 + f1, r2 * 9 + f2);
    }

    // ---------------- 局面读写 ----------------

    public void fromFen(String fen) {
        Arrays.fill(board, 0);
        // The first field lists ranks from 9 down to 0, and each '/' moves to the next lower rank;
        // only a second field of exactly "b" makes black to move.
        String[] parts = fen.trim().split("\\s+");
        int r = 9, f = 0;
        for (char c : parts[0].toCharArray()) {
            if (c == '/') {
                r--;
                f = 0;
            } else if (c >= '1' && c <= '9') {
                f += c - '0';
            } else {
                char u = Character.toUpperCase(c);
                // E and H are accepted as bishop and knight letters; unknown letters still advance
                // the file but place nothing.
                int t = PIECE_CHARS.indexOf(u == 'E' ? 'B' : u == 'H' ? 'N' : u) + 1;
                if (t > 0 && r >= 0 && f < 9) board[r * 9 + f] = c == u ? t : -t;
                f++;
            }
        }
        redToMove = parts.length < 2 || !parts[1].equals("b");
        n = 0;
        // The side key is included when black is to move, matching makeMove, which XORs
        // ZOBRIST_SIDE on every move, so equal positions get equal keys.
        key = redToMove ? 0 : ZOBRIST_SIDE;
        for (int sq = 0; sq < 90; sq++) {
            if (board[sq] != 0) key ^= ZOBRIST[board[sq] + 7][sq];
        }
        keys[0] = key;
    }

    public String toFen() {
        StringBuilder sb = new StringBuilder();
        for (int r = 9; r >= 0; r--) {
            int empty = 0;
            for (int f = 0; f < 9; f++) {
                int pc = board[r * 9 + f];
                if (pc == 0) {
                    empty++;
                    continue;
                }
                if (empty > 0) sb.append(empty);
                empty = 0;
                char c = PIECE_CHARS.charAt(Math.abs(pc) - 1);
                sb.append(pc > 0 ? c : Character.toLowerCase(c));
            }
            if (empty > 0) sb.append(empty);
            if (r > 0) sb.append('/');
        }
        return sb.append(redToMove ? " w" : " b").toString();
    }

    public Position copy() {
        // The board and key are rebuilt through FEN, and the history arrays are cloned so undoMove
        // and repetition checks work on the copy without touching this object.
        Position p = new Position(toFen());
        p.n = n;
        p.moves = moves.clone();
        p.captured = captured.clone();
        p.keys = keys.clone();
        return p;
    }

    public int piece(int sq) {
        return board[sq];
    }

    public boolean isRedToMove() {
        return redToMove;
    }

    public int moveCount() {
        return n;
    }

    public int lastMove() {
        return n > 0 ? moves[n - 1] : 0;
    }

    public long getKey() {
        return key;
    }

    /** 合法局面: 双方各一个将/帅且在九宫内, 不该走的一方没有被将军 */
    public boolean isLegalPosition() {
        int rk = findKing(1), bk = findKing(-1);
        // The side that just moved must not be left in check, which kingAttacked tests for the
        // side not to move.
        return rk >= 0 && bk >= 0 && inPalace(rk, 1) && inPalace(bk, -1) && !kingAttacked(redToMove ? -1 : 1);
    }

    /** 让子: 从 red 方去掉棋子。1 让左马, 2 让双马, 3 让左车, 4 让双车(左右以该方自己的视角) */
    public void applyHandicap(int index, boolean red) {
        // Square lists for red: index 1 removes square 1, index 2 removes 1 and 7, index 3 removes
        // 0, and index 4 removes 0 and 8. Black uses the mirrored squares 89 - sq, so index 2
        // clears 88 and 82.
        int[][] sets = {{}, {1}, {1, 7}, {0}, {0, 8}};
        if (index < 0 || index >= sets.length) return;
        for (int sq : sets[index]) {
            board[red ? sq : 89 - sq] = 0;
        }
        // The board was edited directly, so a FEN round trip recomputes the key and clears the
        // move history.
        fromFen(toFen());
    }

    // ---------------- 走子 ----------------

    public void makeMove(int mv) {
        // Growth happens once n reaches 255: moves and captured become 510 long and keys becomes
        // 511.
        if (n + 1 >= moves.length) {
            moves = Arrays.copyOf(moves, n * 2);
            captured = Arrays.copyOf(captured, n * 2);
            keys = Arrays.copyOf(keys, n * 2 + 1);
        }
        int from = src(mv), to = dst(mv), pc = board[from], cap = board[to];
        moves[n] = mv;
        captured[n] = cap;
        // The moving piece is XORed out of its source and into its target and the side bit is
        // flipped; a captured piece is also XORed out of the target.
        key ^= ZOBRIST[pc + 7][from] ^ ZOBRIST[pc + 7][to] ^ ZOBRIST_SIDE;
        if (cap != 0) key ^= ZOBRIST[cap + 7][to];
        board[to] = pc;
        board[from] = 0;
        redToMove = !redToMove;
        keys[++n] = key;
    }

    public void undoMove() {
        if (n == 0) return;
        n--;
        int mv = moves[n];
        // Undo restores the captured piece and the stored key instead of recomputing the hash.
        board[src(mv)] = board[dst(mv)];
        board[dst(mv)] = captured[n];
        redToMove = !redToMove;
        key = keys[n];
    }

    /** 走子后若己方将帅被攻击则撤销并返回 false */
    private boolean tryMove(int mv) {
        makeMove(mv);
        // makeMove has already flipped redToMove, so this tests the king of the side that just
        // moved.
        if (kingAttacked(redToMove ? -1 : 1)) {
            undoMove();
            return false;
        }
        return true;
    }

    public boolean isLegal(int mv) {
        int[] mvs = new int[150];
        int cnt = genMoves(mvs, false);
        for (int i = 0; i < cnt; i++) {
            if (mvs[i] == mv) {
                // Only a move in the pseudo-legal list is tried; tryMove then rules out moves that
                // leave one's own king attacked.
                if (!tryMove(mv)) return false;
                undoMove();
                return true;
            }
        }
        return false;
    }

    /** 全部合法走法 */
    public int[] legalMoves() {
        int[] mvs = new int[150];
        int cnt = genMoves(mvs, false), k = 0;
        for (int i = 0; i < cnt; i++) {
            if (tryMove(mvs[i])) {
                undoMove();
                mvs[k++] = mvs[i];
            }
        }
        return Arrays.copyOf(mvs, k);
    }

    public boolean inCheck() {
        return kingAttacked(redToMove ? 1 : -1);
    }

    /** 无子可走(将死或困毙), 该走的一方判负 */
    public boolean isMate() {
        // This covers both checkmate and having no move without being in check; either way the
        // side to move loses.
        return legalMoves().length == 0;
    }

    /** 当前局面第三次出现, 判和 */
    public boolean isRepetitionDraw() {
        int count = 0;
        // The same side is to move only every other ply, so the loop steps by 2 and counts keys[n]
        // itself. With n = 8 it compares keys 8, 6, 4, 2 and 0, and three matches in total mean a
        // draw.
        for (int i = n; i >= 0; i -= 2) {
            if (keys[i] == key) count++;
        }
        return count >= 3;
    }

    // ---------------- 走法生成 ----------------

    private static boolean inPalace(int sq, int s) {
        int r = sq / 9, f = sq % 9;
        return f >= 3 && f <= 5 && (s > 0 ? r <= 2 : r >= 7);
    }

    private int add(int[] mvs, int cnt, int from, int r, int f, boolean capOnly) {
        if (r < 0 || r > 9 || f < 0 || f > 8) return cnt;
        int to = r * 9 + f, s = redToMove ? 1 : -1;
        // board[to] * s > 0 means the target holds one of the mover's own pieces; in capture-only
        // mode, empty targets are skipped as well.
        if (board[to] * s > 0 || (capOnly && board[to] == 0)) return cnt;
        mvs[cnt] = move(from, to);
        return cnt + 1;
    }

    private boolean empty(int r, int f) {
        return board[r * 9 + f] == 0;
    }

    /** 生成伪合法走法(未检查自己是否被将), 返回个数 */
    private int genMoves(int[] mvs, boolean capOnly) {
        int cnt = 0, s = redToMove ? 1 : -1;
        for (int from = 0; from < 90; from++) {
            int pc = board[from] * s;
            if (pc <= 0) continue;
            int r = from / 9, f = from % 9;
            switch (pc) {
                case KING:
                case ADVISOR:
                    for (int[] d : pc == KING ? ORTH : DIAG) {
                        int r2 = r + d[0], f2 = f + d[1];
                        // Kings and advisors stay on files 3 to 5, in ranks 0 to 2 for red or
                        // ranks 7 to 9 for black.
                        if (f2 >= 3 && f2 <= 5 && (s > 0 ? r2 >= 0 && r2 <= 2 : r2 >= 7 && r2 <= 9)) {
                            cnt = add(mvs, cnt, from, r2, f2, capOnly);
                        }
                    }
                    break;
                case BISHOP:
                    for (int[] d : DIAG) {
                        int r2 = r + 2 * d[0], f2 = f + 2 * d[1];
                        // A bishop may not cross the river (red up to rank 4, black from rank 5),
                        // and its midpoint square must be empty.
                        if (r2 < 0 || r2 > 9 || f2 < 0 || f2 > 8 || (s > 0 ? r2 > 4 : r2 < 5)) continue;
                        if (empty(r + d[0], f + d[1])) cnt = add(mvs, cnt, from, r2, f2, capOnly);
                    }
                    break;
                case KNIGHT:
                    for (int[] d : HORSE) {
                        int r2 = r + d[0], f2 = f + d[1];
                        if (r2 < 0 || r2 > 9 || f2 < 0 || f2 > 8) continue;
                        // d[2] and d[3] point to the leg square next to the knight; a piece there
                        // blocks this jump.
                        if (empty(r + d[2], f + d[3])) cnt = add(mvs, cnt, from, r2, f2, capOnly);
                    }
                    break;
                case ROOK:
                case CANNON:
                    for (int[] d : ORTH) {
                        boolean screen = false;
                        // A rook offers every square up to and including the first occupied one,
                        // and add drops it if that piece is its own. A cannon moves only to empty
                        // squares before a screen, may capture only the first piece after the
                        // screen, and then stops.
                        for (int r2 = r + d[0], f2 = f + d[1]; r2 >= 0 && r2 <= 9 && f2 >= 0 && f2 <= 8; r2 += d[0], f2 += d[1]) {
                            boolean occupied = !empty(r2, f2);
                            if (pc == ROOK || screen) {
                                if (pc == ROOK || occupied) cnt = add(mvs, cnt, from, r2, f2, capOnly);
                                if (occupied) break;
                            } else if (occupied) {
                                screen = true;
                            } else {
                                cnt = add(mvs, cnt, from, r2, f2, capOnly);
                            }
                        }
                    }
                    break;
                default: // PAWN
                    // A pawn moves forward by s, and add rejects moves off the board; sideways
                    // moves are allowed only after crossing the river (red at rank 5 or above,
                    // black at rank 4 or below).
                    cnt = add(mvs, cnt, from, r + s, f, capOnly);
                    if (s > 0 ? r >= 5 : r <= 4) {
                        cnt = add(mvs, cnt, from, r, f - 1, capOnly);
                        cnt = add(mvs, cnt, from, r, f + 1, capOnly);
                    }
                    break;
            }
        }
        return cnt;
    }

    private int findKing(int s) {
        for (int sq = 0; sq < 90; sq++) {
            if (board[sq] == s * KING) return sq;
        }
        return -1;
    }

    /** s 方(1 红 / -1 黑)的将帅是否被攻击, 含将帅照面 */
    private boolean kingAttacked(int s) {
        int k = findKing(s), e = -s;
        if (k < 0) return false;
        int r = k / 9, f = k % 9;
        // The knight table is used in reverse: a knight at king - (d0, d1) reaches the king if its
        // own leg square at knight + (d2, d3) is empty. For d = {2, 1, 1, 0} the knight sits two
        // ranks below and one file left, with its leg one rank below that knight's... one rank
        // above the knight.
        for (int[] d : HORSE) {
            int hr = r - d[0], hf = f - d[1];
            if (hr >= 0 && hr <= 9 && hf >= 0 && hf <= 8 && board[hr * 9 + hf] == e * KNIGHT
                    && empty(hr + d[2], hf + d[3])) return true;
        }
        // Enemy pawns advance by -s, so a pawn directly ahead of the king, at rank r + s, attacks
        // it.
        if (r + s >= 0 && r + s <= 9 && board[(r + s) * 9 + f] == e * PAWN) return true;
        boolean crossed = e > 0 ? r >= 5 : r <= 4;
        if (crossed && ((f > 0 && board[k - 1] == e * PAWN) || (f < 8 && board[k + 1] == e * PAWN))) return true;
        for (int[] d : ORTH) {
            boolean screen = false;
            for (int r2 = r + d[0], f2 = f + d[1]; r2 >= 0 && r2 <= 9 && f2 >= 0 && f2 <= 8; r2 += d[0], f2 += d[1]) {
                int pc = board[r2 * 9 + f2];
                if (pc == 0) continue;
                // The first piece on a line attacks if it is an enemy rook or the enemy king
                // facing this one; any other piece becomes a screen, and then the next piece
                // attacks only if it is an enemy cannon.
                if (!screen && (pc == e * ROOK || pc == e * KING)) return true;
                if (screen) {
                    if (pc == e * CANNON) return true;
                    break;
                }
                screen = true;
            }
        }
        return false;
    }

    /** 从当前局面数出 depth 层的局面数(走法生成的标准检验) */
    public long perft(int depth) {
        // Counts leaf positions: depth 0 gives 1, and depth 1 gives the number of legal moves.
        if (depth == 0) return 1;
        long total = 0;
        for (int mv : legalMoves()) {
            makeMove(mv);
            total += perft(depth - 1);
            undoMove();
        }
        return total;
    }

    // ---------------- 评估与搜索 ----------------

    /** 以该走一方的角度评估: 子力 + 简单的位置分 */
    private int evaluate() {
        int score = 0;
        for (int sq = 0; sq < 90; sq++) {
            int pc = board[sq];
            if (pc == 0) continue;
            // adv counts ranks from the piece's own back rank, and center runs from 0 at the edge
            // files to 4 at file 4.
            int s = pc > 0 ? 1 : -1, t = pc * s, f = sq % 9, adv = s > 0 ? sq / 9 : 9 - sq / 9;
            int v = VALUE[t], center = 4 - Math.abs(f - 4);
            switch (t) {
                case PAWN:
                    // A red pawn on rank 6, file 4 scores 30 + 40 + 10 + 15 = 95, while a pawn
                    // that has not crossed the river keeps just 30.
                    if (adv >= 5) v += 40 + (adv < 9 ? 10 * (adv - 5) : 0) + (center >= 3 ? 15 : 0);
                    break;
                case KNIGHT:
                    v += center * 5 + Math.min(adv, 7) * 4;
                    break;
                case CANNON:
                    v += f == 4 ? 10 : 0;
                    break;
                case ROOK:
                    for (int[] d : ORTH) {
                        int r2 = sq / 9 + d[0], f2 = f + d[1];
                        // A rook gains 3 points for each empty square it can slide to.
                        for (; r2 >= 0 && r2 <= 9 && f2 >= 0 && f2 <= 8 && empty(r2, f2); r2 += d[0], f2 += d[1]) v += 3;
                    }
                    break;
                case KING:
                    // A king loses 10 points for each rank it has left its back rank.
                    v -= adv * 10;
                    break;
                default:
                    break;
            }
            score += s * v;
        }
        // The score is computed from red's side and negated when black is to move.
        return redToMove ? score : -score;
    }

    private boolean repeated() {
        // Only earlier positions with the same side to move are compared, and the scan ends at the
        // first pair of plies that includes a capture.
        for (int i = n - 2; i >= 0; i -= 2) {
            if (keys[i] == key) return true;
            if (captured[i] != 0 || captured[i + 1] != 0) break;
        }
        return false;
    }

    /** 按吃子价值(MVV-LVA)和历史表排序 */
    private void sortMoves(int[] mvs, int cnt, int first) {
        int[] score = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            int mv = mvs[i], cap = Math.abs(board[dst(mv)]);
            // The given first move ranks above everything; captures rank above quiet moves. For
            // example, a pawn taking a rook scores 2^20 + 600*16 - 30/8 = 2^20 + 9597; quiet moves
            // use their history score.
            score[i] = mv == first ? 1 << 30 : cap != 0
                    ? (1 << 20) + VALUE[cap] * 16 + (cap == KING ? 1 << 19 : 0) - VALUE[Math.abs(board[src(mv)])] / 8
                    : history[mv];
        }
        // An insertion sort by score, highest first, that keeps the generation order for equal
        // scores.
        for (int i = 1; i < cnt; i++) {
            int m = mvs[i], sc = score[i], j = i - 1;
            for (; j >= 0 && score[j] < sc; j--) {
                mvs[j + 1] = mvs[j];
                score[j + 1] = score[j];
            }
            mvs[j + 1] = m;
            score[j + 1] = sc;
        }
    }

    private boolean timeUp() {
        // The clock is read only once every 1024 nodes; once set, stop stays true until search
        // resets it.
        if ((++nodes & 1023) == 0 && System.currentTimeMillis() > deadline) stop = true;
        return stop;
    }

    private int quiesce(int alpha, int beta, int ply) {
        // After a timeout, 0 is returned and callers discard it by checking stop.
        if (timeUp()) return 0;
        if (ply >= 64) return evaluate();
        // Out of check, the static evaluation serves as a stand-pat bound and only captures are
        // searched; in check, every move is searched and the score starts as mated at this ply.
        boolean check = inCheck();
        int best = -MATE + ply;
        if (!check) {
            best = evaluate();
            if (best >= beta) return best;
            alpha = Math.max(alpha, best);
        }
        int[] mvs = new int[150];
        int cnt = genMoves(mvs, !check);
        sortMoves(mvs, cnt, 0);
        for (int i = 0; i < cnt; i++) {
            if (!tryMove(mvs[i])) continue;
            int v = -quiesce(-beta, -alpha, ply + 1);
            undoMove();
            if (stop) return 0;
            if (v > best) {
                best = v;
                if (v >= beta) return v;
                alpha = Math.max(alpha, v);
            }
        }
        return best;
    }

    private int alphaBeta(int depth, int alpha, int beta, int ply) {
        // Repeating an earlier position inside the tree scores as a draw; the root itself is not
        // checked.
        if (ply > 0 && repeated()) return 0;
        if (depth <= 0 || ply >= 64) return quiesce(alpha, beta, ply);
        if (timeUp()) return 0;
        if (inCheck()) depth++; // 被将军时延伸一层
        int[] mvs = new int[150];
        int cnt = genMoves(mvs, false), best = -MATE + ply;
        sortMoves(mvs, cnt, 0);
        for (int i = 0; i < cnt; i++) {
            int mv = mvs[i];
            if (!tryMove(mv)) continue;
            int v = -alphaBeta(depth - 1, -beta, -alpha, ply + 1);
            undoMove();
            if (stop) return 0;
            if (v > best) {
                best = v;
                if (v >= beta) {
                    // A quiet move that causes a cutoff gains depth squared in the history table,
                    // which ranks it higher in later sortMoves calls.
                    if (board[dst(mv)] == 0) history[mv] += depth * depth;
                    return v;
                }
                alpha = Math.max(alpha, v);
            }
        }
        return best;
    }

    /** 开局库中当前局面的一步(随机选), 不在库中返回 0 */
    public int bookMove() {
        List<Integer> list = book.get(key);
        if (list == null) return 0;
        // The book move is chosen at random and used only if isLegal accepts it in this position.
        int mv = list.get(RANDOM.nextInt(list.size()));
        return isLegal(mv) ? mv : 0;
    }

    /** 电脑走棋: 先查开局库, 否则按难度搜索。无合法走法返回 0 */
    public int searchMove(int level) {
        int mv = bookMove();
        if (mv != 0) return mv;
        // Out-of-range levels are clamped, so 7 becomes 3 and -1 becomes 0.
        level = Math.max(0, Math.min(level, LEVEL_DEPTH.length - 1));
        return search(LEVEL_DEPTH[level], LEVEL_MILLIS[level]);
    }

    /** 迭代加深的 alpha-beta 搜索, 深度或时间到即停 */
    public int search(int maxDepth, int millis) {
        long start = System.currentTimeMillis();
        deadline = start + millis;
        stop = false;
        // The largest encoding, move(89, 89) = 11481, fits below 90*128 = 11520.
        history = new int[90 * 128];
        int[] root = legalMoves();
        // With zero or one legal move there is nothing to compare, so the move (or 0) is returned
        // without searching.
        if (root.length <= 1) return root.length == 0 ? 0 : root[0];
        int best = root[0];
        for (int depth = 1; depth <= maxDepth; depth++) {
            // The best move from the previous depth is tried first, which tightens alpha early.
            sortMoves(root, root.length, best);
            int alpha = -MATE, iterBest = 0;
            for (int mv : root) {
                makeMove(mv);
                // Each root move is searched with the window -MATE to the current alpha, so a
                // later move must beat the best score so far to replace it.
                int v = -alphaBeta(depth - 1, -MATE, -alpha, 1);
                undoMove();
                if (stop) break;
                if (v > alpha) {
                    alpha = v;
                    iterBest = mv;
                }
            }
            // An iteration cut short by the deadline is discarded, and the last completed depth
            // decides the move.
            if (iterBest != 0 && !stop) best = iterBest;
            // 已找到杀棋、时间用完或剩余时间不够再搜一层时结束
            if (stop || alpha > MATE - 100 || System.currentTimeMillis() - start > millis / 2) break;
        }
        return best;
    }

    /** 读入开局库: 每行一个开局, 用坐标记法(如 "h2e2 h9g7")从初始局面走起; # 开头为注释 */
    public static void loadBook(InputStream in) throws IOException {
        // Each line is replayed from the start position, and the key before each move gets that
        // move appended if it is new. The first unparsable or illegal token ends that line, and
        // the shared book changes only after the whole stream has been read.
        Map<Long, List<Integer>> map = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            Position p = new Position();
            for (String token : line.split("\\s+")) {
                int mv = parseMove(token);
                if (mv == 0 || !p.isLegal(mv)) break;
                List<Integer> list = map.get(p.key);
                if (list == null) map.put(p.key, list = new ArrayList<>());
                if (!list.contains(mv)) list.add(mv);
                p.makeMove(mv);
            }
        }
        reader.close();
        book = map;
    }
}
