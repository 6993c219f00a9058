/*
 * Tests of a real Board of 10 by 10 cells. The board places its own mines, so each test searches
 * for the cells it needs instead of using fixed positions.
 */
package com.ixvoro.mineclearance.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board's rules: counts, the flood fill, winning, and what a lost game shows.
 */
public class BoardTest {
    private final Board board = new Board(10);

    private Cell at(int row, int col) {
        // Row-major: row 2, column 3 is cell 23.
        return board.getCell(row * 10 + col);
    }

    private int zeroCell() {
        for (int i = 0; i < 100; i++) if (!board.getCell(i).isMine() && board.getCell(i).getMineCount() == 0) return i;
        return -1;
    }

    @Test
    public void eachCountIsTheMinesInItsThreeByThreeWindow() {
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                int mines = 0;
                // The window is clipped at the edges and includes the cell itself, so a mine's
                // count includes its own mine.
                for (int i = r - 1; i <= r + 1; i++)
                    for (int j = c - 1; j <= c + 1; j++)
                        if (i >= 0 && j >= 0 && i < 10 && j < 10 && at(i, j).isMine()) mines++;
                assertEquals(mines, at(r, c).getMineCount());
            }
        }
    }

    @Test
    public void floodFillOpensTheAreaAndItsRimButNoMineAndNoFlag() {
        int start = zeroCell();
        // A board with no zero cell makes this test pass without checking anything.
        if (start < 0) return;
        int row = start / 10, col = start % 10;
        // The flag goes on the left neighbour, or the right one in column 0. A zero cell has no
        // mine around it, so the flood would open that cell unless the flag stops it.
        Cell flagged = at(row, col == 0 ? 1 : col - 1);
        flagged.setFlagged(true);
        board.openCell(start);
        assertFalse(flagged.isOpened());
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                Cell cell = at(r, c);
                if (!cell.isOpened()) continue;
                assertFalse(cell.isMine());
                // Every open zero cell must have its whole clipped window opened or flagged, which
                // is the rim of the flooded area.
                if (cell.getMineCount() == 0)
                    for (int i = Math.max(0, r - 1); i <= Math.min(9, r + 1); i++)
                        for (int j = Math.max(0, c - 1); j <= Math.min(9, c + 1); j++)
                            assertTrue(at(i, j).isOpened() || at(i, j).isFlagged());
            }
        }
    }

    @Test
    public void wonOnlyWhenEverySafeCellIsOpen() {
        int lastSafe = -1;
        for (int i = 0; i < 100; i++) {
            if (!board.getCell(i).isMine()) {
                board.getCell(i).setOpened(true);
                lastSafe = i;
            }
        }
        assertTrue(board.isWon());
        board.getCell(lastSafe).setOpened(false);
        assertFalse(board.isWon());
    }

    @Test
    public void lostGameShowsClosedMinesExplodedAndWrongFlags() {
        // Takes the first mine as the one hit, the second as a correctly flagged mine and the
        // first safe cell as a wrong flag; the board needs at least two mines.
        int mine = -1, safe = -1, flaggedMine = -1;
        for (int i = 0; i < 100; i++) {
            if (board.getCell(i).isMine()) {
                if (mine < 0) mine = i; else if (flaggedMine < 0) flaggedMine = i;
            } else if (safe < 0) safe = i;
        }
        board.getCell(mine).setOpened(true);
        board.getCell(safe).setFlagged(true);
        board.getCell(flaggedMine).setFlagged(true);
        board.revealMines();
        board.toggleFlags();
        assertFalse(board.getCell(mine).isExploded());
        assertTrue(board.getCell(flaggedMine).isExploded());
        assertTrue(board.getCell(safe).isChecked());
        assertFalse(board.getCell(flaggedMine).isChecked());
    }
}
