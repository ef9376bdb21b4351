package com.live.bemmamin.pocketgames.games.tictactoe;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tic Tac Toe board against the computer: 0 is a free cell, 1 the computer and 2 the player.
 * minimax looks through every remaining game and keeps the computer's best move.
 */
public class TTTBoard {
    private final int[][] board = new int[3][3];
    private TTTPoint computersMove;

    public boolean isGameOver() {
        return hasWon(1) || hasWon(2) || getAvailableStates().isEmpty();
    }

    public boolean hasWon(int player) {
        for (int i = 0; i < 3; i++)
            if ((board[i][0] == player && board[i][1] == player && board[i][2] == player)
                    || (board[0][i] == player && board[1][i] == player && board[2][i] == player))
                return true;
        return (board[0][0] == player && board[1][1] == player && board[2][2] == player)
                || (board[0][2] == player && board[1][1] == player && board[2][0] == player);
    }

    public List<TTTPoint> getAvailableStates() {
        List<TTTPoint> points = new ArrayList<>();
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++)
                if (board[x][y] == 0) points.add(new TTTPoint(x, y));
        return points;
    }

    /**
     * The player's move on an inventory slot of the board.
     */
    public void placeMove(int slot) {
        placeMove(TTTPoint.fromSlot(slot), 2);
    }

    public void placeMove(TTTPoint point, int player) {
        board[point.getX()][point.getY()] = player;
    }

    /**
     * Scores the board for the side to move (1 the computer, 2 the player): a win counts more the
     * sooner it comes. At depth 0 the computer's best move is kept for getComputersMove.
     */
    public int minimax(int depth, int turn) {
        if (hasWon(1)) return 10 - depth;
        if (hasWon(2)) return depth - 10;
        List<TTTPoint> points = getAvailableStates();
        if (points.isEmpty()) return 0;

        int best = turn == 1 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (TTTPoint point : points) {
            placeMove(point, turn);
            int score = minimax(depth + 1, turn == 1 ? 2 : 1);
            placeMove(point, 0);
            if (turn == 1 && score > best) {
                best = score;
                if (depth == 0) computersMove = point;
            } else if (turn == 2 && score < best) {
                best = score;
            }
        }
        return best;
    }

    public TTTPoint getComputersMove() {
        return computersMove;
    }

    public int[][] getBoard() {
        return board;
    }
}
