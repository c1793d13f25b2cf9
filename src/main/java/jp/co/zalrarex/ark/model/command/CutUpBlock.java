/*
 * Command that inserts a paragraph break at the caret through the document model, relying on the
 * cloning create that it inherits.
 */
package jp.co.zalrarex.ark.model.command;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.DocumentModel;

public class CutUpBlock extends EditCommand {

	protected void execute(DocumentModel context, CaretModel caret) {
		context.insertParagraphBreak(caret);
	}
}
