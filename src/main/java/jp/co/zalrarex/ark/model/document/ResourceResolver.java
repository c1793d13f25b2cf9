/*
 * Declares how a document gets external resources by href: images, image streams, CSS style sheets
 * and text, plus flush and dispose operations that take no arguments.
 */
package jp.co.zalrarex.ark.model.document;

import java.awt.Image;
import java.io.InputStream;

import jp.co.zalrarex.ark.model.style.CSSStyleSheet;

public interface ResourceResolver {


	public abstract Image resolveImage(String href);


	public abstract InputStream resolveImageAsStream(String href);


	public abstract CSSStyleSheet resolveStyleSheet(String href);


	public abstract String resolveText(String href);


	public abstract void flush();


	public abstract void dispose();

} //ResourceResolver
