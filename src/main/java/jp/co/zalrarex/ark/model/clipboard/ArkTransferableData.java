/*
 * Wraps one clipboard payload in two forms, the attributed fragment and a plain string, and serves
 * both through the Transferable interface. getTransferData picks a form by testing the requested
 * flavor against fixed positions in the flavor table. The table and the three index constants must
 * therefore stay in step.
 */
package jp.co.zalrarex.ark.model.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.StringReader;

public class ArkTransferableData implements Transferable {

	private ArkAttributedText attributedText = null;
	private String text = null;

	private static final int ATTRIBUTED_TEXT = 0;
	private static final int STRING = 1;
	private static final int PLAIN_TEXT = 2;

	/**
	 * The flavors are listed richest first, because Transferable expects them in order of
	 * preference. Reordering this table also means changing the index constants.
	 */
	private static final DataFlavor supportedFlavors[] = {
		ArkAttributedText.attributedTextFlavor,
		DataFlavor.stringFlavor,
		DataFlavor.plainTextFlavor
	};
	
	/**
	 * ctor
	 */
	public ArkTransferableData(ArkAttributedText atext, String text) {
		this.attributedText = atext;
		this.text = text;
	}

	/**
	 * A plain-text request gets a new StringReader on each call, so every caller reads from the
	 * start of the text. A flavor that is not in the table raises UnsupportedFlavorException.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException  {
		if (flavor.equals(supportedFlavors[ATTRIBUTED_TEXT])) return attributedText;
		else if (flavor.equals(supportedFlavors[STRING])) return text;
		else if (flavor.equals(supportedFlavors[PLAIN_TEXT])) return new StringReader(text);
		else throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int i = 0; i < supportedFlavors.length; i++) {
			if (flavor.equals(supportedFlavors[i])) return true;
		}
		return false;
	}
}
