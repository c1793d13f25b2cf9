package jp.co.zalrarex.io.dom;

/**
 * Row: 行の状態を表す。
 */
class Row {

	/**
	 * この行に含まれるセルの配列。行内のセルの数はこの配列の長さに等しい。
	 */
	Cell[] cells;

	/**
	 * この行の幅。未設定のときは-1。
	 */
	int width = -1;

	/**
	 * この行を作成する。
	 */
	Row(int cellCount) {
		// All cells start as null, and the array length fixes the cell count of the row.
		cells = new Cell[cellCount];
	}
}
