/*
 * Extends the DOM Document with style sheet access, HTML and frame checks, and DocumentListener
 * registration. The style sheets are a default sheet, the author sheets as an array and a main
 * author sheet.
 */
package jp.co.zalrarex.ark.model.domex;

import jp.co.zalrarex.ark.model.event.DocumentListener;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface DocumentEx extends Document {

	// public property

	CSSStyleSheet getDefaultStyleSheet();

	boolean isFrameHTML();

	boolean isHTMLDocument();

	CSSStyleSheet getAuthorStyleSheets()[];

	CSSStyleSheet getMainAuthorStyleSheet();

	// public operation

	public void setDefaultStyleSheet(CSSStyleSheet defaultStyleSheet);

	Element mainAuthorStyleSheetUpdated();

	void addDocumentListener(DocumentListener listener);

	void removeDocumentListener(DocumentListener listener);

} //DocumentEx
