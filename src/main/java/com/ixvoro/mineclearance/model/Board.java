/*
 * Holds a minesweeper grid in a (size+2)-square array whose outer ring is one shared border cell.
 * That ring lets neighbour scans at the edges read the array without bounds checks. The
 * constructor sets the mine count to a fifth of the cells and calls generateBoard, which fills the
 * cells, places mines at random and stores each cell's adjacent mine count. Callers address cells
 * by linear position. openCell floods outward from cells with a count of zero.
 */
package com.ixvoro.mineclearance.model;

import java.util.Random;

public class Board {
	private int size;
	Cell[][] cells;
	private int mineTotal;
	/**
	 * Not a mine and count 0, so neighbour counts treat the ring as empty.
	 */
	private Cell border = new Cell(false, 0, false, true);

	public Board(int size) {
		this.size = size;
		this.cells = new Cell[size + 2][size + 2];

		// Integer division: size 9 gives 81 / 5 = 16 mines.
		this.mineTotal = (size * size / 5);

		generateBoard();
	}

	/**
	 * The 3x3 scan includes the cell itself, so a mine's count is at least 1 and never 0.
	 */
	private void countAdjacentMines(Cell cell, int row, int column) {
		int total = 0;
		int i = row - 1;
		for (; i <= row + 1; i++)
			for (int j = column - 1; j <= column + 1; j++)
				if (this.cells[i][j].isMine())
					total++;
		cell.setMineCount(total);
	}

	private void printBoard() {
		for (int row = 1; row <= this.size; row++) {
			for (int column = 1; column <= this.size; column++)
				if (this.cells[row][column].isMine())
					System.out.print("*");
				else if (this.cells[row][column].getMineCount() == 0)
					System.out.print("-");
				else
					System.out.print(this.cells[row][column].getMineCount());
			System.out.println();
		}
	}

	public Cell getCell(int cellNo) {
		// Row is cellNo/size+1 and column is cellNo%size+1, so for size 9, cellNo 10 maps to row
		// 2, column 2.
		return this.cells[(cellNo / this.size + 1)][(cellNo % this.size + 1)];
	}

	public void generateBoard() {

		for (int row = 0; row < this.size + 2; row++) {
			for (int column = 0; column < this.size + 2; column++) {
				if ((row == 0) || (column == 0) || (row == this.size + 1) || (column == this.size + 1)) {
					this.cells[row][column] = this.border;
				} else
					this.cells[row][column] = new Cell();
			}
		}

		Random random = new Random(System.currentTimeMillis());
		for (int mineCount = 0; mineCount < this.mineTotal; mineCount++) {
			int randomRow = random.nextInt(this.size) + 1;
			int randomColIdx = random.nextInt(this.size) + 1;
			// A duplicate spot undoes the increment, so the loop ends only after mineTotal
			// distinct mines are placed.
			if (this.cells[randomRow][randomColIdx].isMine()) { // 判断是否重复
				mineCount--;
			} else {
				this.cells[randomRow][randomColIdx].setMine(true);
			}
		}

		for (int row = 1; row <= this.size; row++) {
			for (int column = 1; column <= this.size; column++) {
				countAdjacentMines(this.cells[row][column], row, column);
			}
		}

		printBoard();
	}

	public void openCell(int position) {
		if (position >= this.size * this.size || position < 0)
			return;

		int row = position / this.size + 1;
		int column = position % this.size + 1;

		if (this.cells[row][column].isFlagged())
			return;
		// The cell is marked opened before its neighbours are visited, so a repeat visit falls to
		// the else branch and the recursion ends. Mines are never opened by the flood, because a
		// mine's neighbours all have a count of at least 1.
		if ((this.cells[row][column].getMineCount() == 0) && !this.cells[row][column].isOpened()) {
			this.cells[row][column].setOpened(true);

			for (int i = row - 1; i <= row + 1; i++) {
				for (int j = column - 1; j <= column + 1; j++) {
					if ((i > 0) && (j > 0) && (i < this.size + 1) && (j < this.size + 1)) {
						// The formula reverses the position-to-row/column mapping.
						openCell((i - 1) * this.size + j - 1);
					}
				}
			}
		} else {
			this.cells[row][column].setOpened(true);
		}
	}

	/**
	 * Won when the closed cells number exactly mineTotal, so for 81 cells and 16 mines, after 65
	 * opens; flags are not counted.
	 */
	public boolean isWon() {
		boolean status = true;
		int numClosed = 0;
		for (int row = 1; row <= this.size; row++) {
			for (int column = 1; column <= this.size; column++) {
				if (!this.cells[row][column].isOpened())
					numClosed++;
			}
		}
		if (numClosed != this.mineTotal)
			status = false;
		return status;
	}

	/**
	 * Only unopened mines get exploded set; a mine that is already open keeps exploded false.
	 */
	public void revealMines() {
		for (int row = 1; row <= this.size; row++) {
			for (int column = 1; column <= this.size; column++)
				if ((this.cells[row][column].isMine()) && (!this.cells[row][column].isOpened())) {
					this.cells[row][column].setOpened(true);
					this.cells[row][column].setExploded(true);
				}
		}
	}

	/**
	 * Marks a flag on a cell with no mine as checked, clears checked on a flagged mine, and leaves
	 * unflagged cells alone.
	 */
	public void toggleFlags() {
		for (int row = 1; row <= this.size; row++) {
			for (int column = 1; column <= this.size; column++)
				if ((this.cells[row][column].isFlagged()) && (this.cells[row][column].isMine()))
					this.cells[row][column].setChecked(false);
				else if ((this.cells[row][column].isFlagged()) && (!this.cells[row][column].isMine()))
					this.cells[row][column].setChecked(true);
		}
	}

}
