/*
 * Chooses the box class for a DOM node. The document element always gets a RootBox, with a
 * FloatMap attached unless the document is HTML. Every other node is offered to the registered
 * generators until one returns a box.
 */
package jp.co.zalrarex.ark.view.box;

import java.util.Vector;

import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.view.box.table.TableBoxGenerator;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

public class BoxFactory {

	Vector generators = new Vector();

	public BoxFactory() {
		// Later registrations are consulted first, so the table generator takes precedence over
		// the default one, and plugins take precedence over both.
		generators.addElement(new DefaultBoxGenerator());
		generators.addElement(new TableBoxGenerator());
	}

	public void beginPluginDetection() {
		// Nothing to do.

	}

	/**
	 *	RootNodeに対するBodyBoxが生成される。
	 */
	public Box createBox(Node node, StyleContext style, ContainerBox parentBox) {
		if (node == null) {
			return null;
		} else if (node == node.getOwnerDocument().getDocumentElement()) {
			Box box;
			if (((DocumentEx) node.getOwnerDocument()).isHTMLDocument()) {
				box = new RootBox();
			} else {
				// Non-HTML documents have their floats tracked through a FloatMap owned by the
				// root box.
				BodyBox bodyBox = new RootBox();
				FloatMap floatMap = new FloatMap(bodyBox);
				bodyBox.setFloatMap(floatMap);
				box = bodyBox;
			}
			return box;
		} else {
			for (int i = generators.size() - 1; i >= 0; --i) {
				BoxGenerator gen = generatorAt(i);
				Box newBox = gen.createBoxFor(node, style, parentBox);
				if (newBox != null)
					return newBox;
			}
			return null;
		}
	}

	public void endPluginDetection() {
		// Nothing to do.
	}

	public BoxGenerator generatorAt(int index) {
		return (BoxGenerator) generators.elementAt(index);
	}

	public int getGeneratorCount() {
		return generators.size();
	}

	public void pluginDetected(BoxGenerator plugin) {
		generators.addElement(plugin);
	}
}
