/*
 * Mutable state of one square on the board: whether it is opened, flagged, a mine, checked or
 * exploded, plus its adjacent mine count. The no-argument constructor leaves every flag false and
 * the count 0. The four-argument one sets opened, count, mine and border, as Board does for its
 * shared border cell.
 */
package com.ixvoro.mineclearance.model;

public class Cell {
	private boolean opened;
	private int mineCount;
	private boolean mine;
	/**
	 * Set only through the four-argument constructor.
	 */
	private boolean border;
	private boolean flagged;
	/**
	 * Set by Board.toggleFlags to true for a flag on a cell with no mine, which the adapter draws
	 * differently.
	 */
	private boolean checked;
	private boolean exploded = false;

	public Cell() {

	}

	public Cell(boolean opened, int mineCount, boolean mine, boolean border) {
		this.opened = opened;
		this.mineCount = mineCount;
		this.mine = mine;
		this.border = border;
	}

	public void setMineCount(int mineCount) {
		this.mineCount = mineCount;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public boolean isOpened() {
		return this.opened;
	}

	public int getMineCount() {
		return this.mineCount;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public void setExploded(boolean exploded) {
		this.exploded = exploded;
	}

	public boolean isMine() {
		return this.mine;
	}

	public boolean isBorder() {
		return this.border;
	}

	public boolean isExploded() {
		return this.exploded;
	}
}
