/*
 * Query command that hands a Vector, supplied as the event source, to the document model's
 * getAvailableParagraphTypes. The caller reads the answer from its own Vector.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Vector;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

/**
 * 現在の文章に適用可能な段落のタイプ一覧を取得します。<br>
 */
public class GetAvailableParagraphTypes  extends EditCommand
				implements CommandAction.Factory
{
	protected Vector m_types;

	public boolean append(Command nextCommand) {
		return false;
	}

	/**
	 * Returns null unless the source is a Vector, since that Vector is the only place the answer
	 * can be put.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Vector) {
			GetAvailableParagraphTypes nc = (GetAvailableParagraphTypes)clone();
			nc.m_types = (Vector)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		// The model receives the caller's Vector itself and not a copy, so whatever it adds is
		// visible to the caller after execute.
		context.getAvailableParagraphTypes(m_types);
	}

	public boolean needWaiting() {
		return true;
	}
}
