/*
 * Passes its constructor arguments straight to DefaultTableModel and reports every cell as not
 * editable, whatever the row or column.
 */
package jp.co.zalrarex.ark.ui;

import javax.swing.table.DefaultTableModel;

public class LanguageTableModel extends DefaultTableModel {

	public LanguageTableModel() {
		super();
	}

	public LanguageTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public LanguageTableModel(Object[][] Data, Object[] columnNames) {
		super(Data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

}
