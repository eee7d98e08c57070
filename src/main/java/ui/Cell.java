/*
 * A byte row and column whose toString joins the two unseparated, so row 3, column 4 prints as 34.
 */
package ui;

/**
 * A board position. Hints and threats keep one for every piece that their move would flip.
 */
public class Cell {
	public byte row, col;

	public Cell(byte row, byte col) {
		this.row = row;
		this.col = col;
	}

	public String toString() {
		return "" + row + col;
	}
}
