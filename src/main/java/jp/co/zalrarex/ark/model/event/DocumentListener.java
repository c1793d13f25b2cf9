/*
 * Declares the callbacks a document observer receives: element changes, text changes, and two
 * parameterless update notifications.
 */
package jp.co.zalrarex.ark.model.event;

/**
 * 文書(ドキュメント)イベント リスナ
 */
public interface DocumentListener
{
	public void elementChanged(ElementEvent e);
	public void textChanged(TextEvent e);

	public void willBeUpdated();
	public void updated();
}
