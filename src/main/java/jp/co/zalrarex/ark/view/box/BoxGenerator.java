/*
 * Builds a box for a node, or returns null to decline.
 */
package jp.co.zalrarex.ark.view.box;

import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

public interface BoxGenerator {

	Box createBoxFor(Node node, StyleContext style, ContainerBox parentBox);

}
