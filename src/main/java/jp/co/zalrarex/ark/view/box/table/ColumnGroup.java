package jp.co.zalrarex.ark.view.box.table;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.box.FormattingContext;

/**
 * ColumnGroup are decendant nodes in defferent layer level(of dom tree node level).
 */
public class ColumnGroup extends Column {
	private List columns = new ArrayList();

	public Column columnAt(int index) {
		return (Column) columns.get(index);
	}

	public void format(FormattingContext context) {
		_init(context);
		// スタイルの読み込み
		style = context.currentStyle();
		int endLevel = context.currentLevel();
		final boolean implicitcolgroup =
			(style.getDisplay() != CSSKeywordValue.KID_TABLE_COLUMN_GROUP);
		// Without an explicit group the current element is read as the first column at the same
		// level. The loop then stops at the first non-column.
		if (implicitcolgroup) {
			// If a column-group is not defined explicitly, treat the
			// current element as the first column of an implicit group.
			style = null;
			--endLevel;
		} else {
			// An explicit group steps into its children, and non-column children are skipped.
			context.next();
		}
		columns.clear();
		while (endLevel < context.currentLevel()) {
			if (context.currentStyle().getDisplay() == CSSKeywordValue.KID_TABLE_COLUMN) {
				Column column = new Column();
				columns.add(column);
				column.format(context);
				continue;
			}
			if (implicitcolgroup) {
				break;
			}
			context.skipDescendants();
		}
	}

	public int getColumnCount() {
		return columns.size();
	}

	void setColSpan(int span) {
		this.span = span;
	}
}
