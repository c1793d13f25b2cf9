/*
 * Common base for the text importers; subclasses supply parse, which fills the given DOM document
 * from the reader.
 */
package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * ◎TextParser: プレーンテキストと流し込みテキスト用の読み込みを行う。
 */
abstract class TextParser implements DOMParser {

	public abstract IOResult parse(Reader reader, Document document, Hashtable options) throws IOException;
}
