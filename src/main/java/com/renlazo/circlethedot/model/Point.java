/*
 * Row and column pair whose value equality lets Vector.contains and remove match cells in
 * BoardPlayer.
 */
package com.renlazo.circlethedot.model;

public class Point {

	private int row;
	private int column;

	public Point(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row; 
	}

	public int getColumn() {
		return column;
	}

	/**
	 * Two Points are equal when both coordinates match; the cast has no type check, so comparing
	 * with a non-Point throws ClassCastException.
	 */
	public boolean equals(Object p) {
		return this.row == ((Point)p).getRow() && this.column == ((Point)p).getColumn();
	}
	
	public String toString(){
		return " i " + row + " j " + column; 
	}
}
