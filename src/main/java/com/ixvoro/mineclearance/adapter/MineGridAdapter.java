/*
 * Backs a GridView with a square Board of size by size cells, which the constructor builds.
 * openCell, revealMines and toggleFlags change the board and then call notifyDataSetChanged, so
 * the grid rebinds its cells. getView chooses a drawable from each cell's state and makes each
 * item as tall as one column is wide.
 */
package com.ixvoro.mineclearance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvoro.mineclearance.model.Board;
import com.ixvoro.mineclearance.model.Cell;
import com.game.mineclearance.R;

public class MineGridAdapter extends BaseAdapter {
	
	private Board board;
	private int size;
	private Context context;
	private GridView gridView;
	
	public MineGridAdapter(int size, Context context, GridView gridView) {
		this.size = size;
		board = new Board(size);
		this.context = context;
		this.gridView = gridView;
	}
	
	public Cell getCell(int position) {
		return board.getCell(position);
	}
	
	public boolean isWon() {
		return board.isWon();
	}
	
	public void revealMines() {
		board.revealMines();
		this.notifyDataSetChanged();
	}
	
	public void openCell(int position) {
		board.openCell(position);
		this.notifyDataSetChanged();
	}
	
	public void toggleFlags() {
		board.toggleFlags();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Positions run from 0 to size*size-1; Board turns each into a row and column.
		return size * size;
	}

	@Override
	public Object getItem(int position) {
		return getCell(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The order of checks matters: a flagged cell always shows a flag image, an unopened one shows
	 * i00, and only opened cells reach the mine and count images.
	 */
	private int getCellImage(Cell cell) {
		if (cell.isFlagged() && !cell.isChecked())
			return R.drawable.i_flag;
		if (cell.isFlagged() && cell.isChecked())
			return R.drawable.i14;
		if (!cell.isOpened())
			return R.drawable.i00;
		if (cell.isMine() && cell.isExploded())
			return R.drawable.i12;
		if (cell.isMine() && !cell.isExploded())
			return R.drawable.i13;
		if (cell.getMineCount() == 0)
			return R.drawable.i09;
		
		// Counts from 1 to 8 are found by name, so a count of 3 looks up "i03"; getIdentifier
		// returns 0 if no such drawable exists.
		int resId = context.getResources().getIdentifier("i0"  + cell.getMineCount(), "drawable", context.getPackageName());
		return resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_img, null);
		
		ImageView cell = (ImageView)convertView;
		cell.setImageResource(getCellImage(getCell(position)));
		// Square cells: height is grid width divided by size, for example 480 px / 9 = 53 px, and
		// 0 before the grid has been laid out.
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gridView.getWidth() / size));
		
		return cell;
	}

}
