/*
 * Chooses the box class for a node from the container it lands in and its display code. Inside a
 * TableBox this is a CaptionBox or a RowGroupBox, inside a RowGroupBox a RowBox, and inside a
 * RowBox a CellBox. Elsewhere, table-starting display codes create a TableBox. Comments and
 * display 5 get no box, and floating tables are wrapped in an anchor and proxy.
 */
package jp.co.zalrarex.ark.view.box.table;

import jp.co.zalrarex.ark.view.box.AnchorBoxImpl;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.BoxGenerator;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FloatContainerProxyBox;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

public class TableBoxGenerator
	implements BoxGenerator
{

//
// BoxGenerator
//

	public Box createBoxFor(Node n, StyleContext context, ContainerBox cb) {
		short nodeType = n.getNodeType();
		if (nodeType == Node.COMMENT_NODE) return null;

		int display = context.getDisplay();
		if (display == 5) return null;

		// Non-element nodes such as text take display 16, which directly under a table yields a
		// CaptionBox.
		if (nodeType != Node.ELEMENT_NODE) display = 16;

		AbstractBox m = null;
		if (cb instanceof TableBox) {
			switch (display) {
			case 28:
			case 29:
				// Displays 28 and 29 produce no box directly inside a table.
				m = null;
				break;
			case 31:
				m = new CaptionBox();
				break;
			default:
				if (display == 16) {
					m = new CaptionBox();
					break;
				}
				m = new RowGroupBox();
				break;
			}
		} else if (cb instanceof RowGroupBox) {
			m = new RowBox();
		} else if (cb instanceof RowBox) {
			m = new CellBox();
		} else {
			// display values that start a table
			switch (display) {
			case 22:
			case 24:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
				m = new TableBox();
				break;
			default:
				m = null;
				break;
			}
		}

		Box box = m;
		// When the floating side is anything but 5, the table is wrapped: the proxy holds the
		// table and points back to the anchor, and the caller receives the anchor.
		if (m != null && m instanceof TableBox && context.getBoxStyle().getFloatingSide() != 5) {
			// create anchor box
			AnchorBoxImpl anchor = new AnchorBoxImpl();
			FloatContainerProxyBox proxy = new FloatContainerProxyBox();
			proxy.setContainerBox((TableBox)m);
			anchor.setFloatBox(proxy);
			proxy.setAnchorBox(anchor);
			box = anchor;
		}
		return box;
	}

}
