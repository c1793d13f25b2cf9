package jp.co.zalrarex.ark.model;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import jp.co.zalrarex.ark.DocContext;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.clipboard.ArkAttributedText;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.NodeTypeFilter;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.search.CaseInsensitiveSearcher;
import jp.co.zalrarex.ark.model.search.NormalSearcher;
import jp.co.zalrarex.ark.model.search.Searcher;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import jp.co.zalrarex.io.dom.DOMWriter;
import jp.co.zalrarex.io.dom.HTMLWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * 文書モデルの実装
 */
public class DocumentModelImpl implements DocumentModel {

	private UndoableEditSupport undoSupport = new UndoableEditSupport();
	
	private boolean documentChanging = false;
	private Vector documentUndoableEdits = new Vector();
	
	private static final ModelAPIResult SUCCESS = new ModelAPIResultImpl("SUCCESS", null);				
	private static final ModelAPIResult PARAMETER_ERROR = new ModelAPIResultImpl("ERROR", "Parameter Error!");			
	private static final ModelAPIResult POSITION_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_position");			
	
	// undoableeditを受け付けるかどうか
	private boolean postValid = true;
	
	/**
	 * ペースト動作の処理。
	 * @param caret CaretModelインスタンス
	 * @param param パラメータ
	 * @return 処理結果
	 */
	public ModelAPIResult paste(CaretModel caret, Hashtable param) {
		// Unlocking in finally keeps the caret usable when a clipboard read fails. The attributed
		// flavor is preferred when both flavors are offered. If neither is offered, nothing is
		// inserted but SUCCESS is still returned.
		lock(caret);
		try {
			// 選択範囲があれば削除
			_deleteSelection(caret);

			// 挿入位置
			Position pos = (Position)caret.getCursor();

			// Transferableの取得
			Transferable trans = (Transferable)param.get(PARAM_P_TRANSFERABLE);

			// 挿入
			if (trans.isDataFlavorSupported(ArkAttributedText.attributedTextFlavor)) {
				try {
					pasteAttributedText(caret, pos,
						(ArkAttributedText)trans.getTransferData(ArkAttributedText.attributedTextFlavor));
				} catch (UnsupportedFlavorException e) {
					// Checked transfer errors are rethrown unchecked, with an empty message.
					throw new RuntimeException("");
				} catch (IOException e) {
					throw new RuntimeException("");
				}
			} else if (trans.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					pasteText(caret, pos, (String)trans.getTransferData(DataFlavor.stringFlavor));
				} catch (UnsupportedFlavorException e) {
					throw new RuntimeException("");
				} catch (IOException e) {
					throw new RuntimeException("");
				}
			}
		} finally {
			unlock(caret);
		}
		return SUCCESS;
	}
	
	private void pasteAttributedText(CaretModel caret, Position pos, ArkAttributedText atext) {
		caret.registerAllPositions();
		startEdit(caret);
		
		Node cloneRoot = atext.root.cloneNode(true);
		
		NodeIterator ni = ((NodeEx)atext.root).getDescendantNodeIterator();
		NodeIterator cni = ((NodeEx)cloneRoot).getDescendantNodeIterator();
		Node n = ni.toFirst();
		Node cn = cni.toFirst();
		// The two iterators walk the original and the clone in the same descendant order, so
		// stepping them together finds the clone node matching atext.start. The loop ends only
		// when start's node is reached, so that node must be a descendant of atext.root.
		while (n != atext.start.getNode()) {
			n = ni.next();
			cn = cni.next();
		}
		Position cloneStart = new Position(cn, atext.start.getOffset());
		// Registered so cloneStart keeps pointing into the right clone node while the clone's
		// children are moved into the document below.
		cloneStart.registerWithNode();
		// Both iterators are rewound, so finding the end node does not depend on where the start
		// search stopped.
		n = ni.toFirst();
		cn = cni.toFirst();
		while (n != atext.end.getNode()) {
			n = ni.next();
			cn = cni.next();
		}
		Position cloneEnd = new Position(cn, atext.end.getOffset());
		cloneEnd.registerWithNode();

		((NodeEx)cloneRoot).setOwnerDocumentRecursively(document);

		Object[] st = splitTreeToBefore(pos, atext.inSameBlock ? 8 : 11);
		boolean before = ((Boolean)st[1]).booleanValue();
		Node p = (Node)st[0];
		Node pp = p.getParentNode();
		
		Position newStart = null;
		Position newEnd = null;
		
		// Children are taken from the front of the clone one by one, so their order is kept. pn is
		// read before the moves and marks where the pasted run begins, which is the start of pp
		// when there is no earlier sibling.
		if (before) {
			Node pn = p.getPreviousSibling();
			Node cnxt = null;
			while ((cnxt = cloneRoot.getFirstChild()) != null) {
				((NodeEx)cloneRoot).removeChildWithPositions(cnxt);
				pp.insertBefore(cnxt, p);
			}

			if (pn == null) {
				newStart = getFirstPosition(pp);
			} else {
				newStart = getLastPosition(pn);
			}
			newEnd = getFirstPosition(p);
		} else {
			// pn is p's old next sibling; when it is null, insertBefore appends to the end of pp.
			Node pn = p.getNextSibling();
			Node cnxt = null;
			while ((cnxt = cloneRoot.getFirstChild()) != null) {
				((NodeEx)cloneRoot).removeChildWithPositions(cnxt);
				pp.insertBefore(cnxt, pn);
			}
			
			newStart = getLastPosition(p);
			
			if (pn == null) {
				newEnd = getLastPosition(pp);
			} else {
				newEnd = getFirstPosition(pn);
			}
		}
		
		// All four positions must track the node changes made by the two deletions below.
		newStart.registerWithNode();
		newEnd.registerWithNode();
		
		// 貼り付けた断片のうち範囲外の部分を削除する
		_deleteRange(new Range(newStart, cloneStart));
		_deleteRange(new Range(cloneEnd, newEnd));
		
		// Unregistered only after both deletions, because the endpoints of the second range must
		// survive the first one.
		cloneStart.unregisterWithNode();
		cloneEnd.unregisterWithNode();
		newStart.unregisterWithNode();
		newEnd.unregisterWithNode();
		
		((Element)pp).normalize();
		
		caret.setCursor(newEnd);
		
		endEditE(caret, (Element)pp, 5, null);

		// Pairs with registerAllPositions at the start of this method.
		caret.unregisterAllPositions();
	}

	private void pasteText(CaretModel caret, Position pos, String text) {
		Node n = pos.getNode();
		Element bp = (Element)getBlockParent(n).getParentNode();
		
		// 最初にロック
		lock(caret);
		
		String tn = normalizeString(text);
		final int n0 = tn.length();
		int i = 0;
		// Splits on '\n'. For example, "ab\ncd" inserts "ab", then a paragraph break, then "cd". A
		// trailing '\n' gives a final break and no empty insert. Empty text changes nothing.
		while (i < n0) {
			int j = i;
			while (j < n0 && tn.charAt(j) != '\n') { j++; }
			if (i < j) {
				// 普通の文字の挿入
				insertString(caret, text.substring(i, j));
			}
			if (j < n0) {
				// 段落の分割
				insertParagraphBreak(caret);
				j++;
			}
			i = j;
		}
		
		// ロック解除
		unlock(caret);
	}
	
	// undoableeditが渡されてきた場合の処理
	public void postEdit(UndoableEdit ed) {
		// While postValid is false, edits are dropped. While documentChanging is true, they are
		// held in documentUndoableEdits instead of going to undoSupport's listeners.
		if (postValid) {
			if (documentChanging) {
				documentUndoableEdits.addElement(ed);
			} else {
				undoSupport.postEdit(ed);
			}
		}
	}

	// インライン属性が削除された場合の処理
	// ここで、カーソルの位置等が扱われる
	public ModelAPIResult removeInlineAttributes(CaretModel caret, Hashtable param) {
		Target[] ts = caret.getFixedSelections();
		Range r;

		// Fixed selection endpoints are registered first so they follow the edits made to the main
		// selection.
		for (int i = 0; i < ts.length; i++) {
			r = (Range)ts[i];
			((Position)r.getStart()).registerWithNode();
			((Position)r.getEnd()).registerWithNode();
		}

		if (!caret.isCursor()) {
			r = caret.getSelection();
			Position start = (Position)r.getStart();
			Position end = (Position)r.getEnd();
			start.registerWithNode();
			end.registerWithNode();

			Position rp = r.getLeftPosition();
			Position ep = r.getRightPosition();
			Node pc = getCommonParent(rp.getNode(), ep.getNode());
			// Climbs from the common parent to the nearest element whose display type is 8. This
			// requires such an ancestor to exist.
			while (!(pc.getNodeType() == Node.ELEMENT_NODE &&
					 StyleResolver.getDisplayType((Element)pc) == 8)) {
				pc = pc.getParentNode();
			}

			startEdit(caret);

			_removeInlineAttributes(new Range(rp, ep), param);

			endEditE(caret, (Element)pc, 5, null);

			start.unregisterWithNode();
			end.unregisterWithNode();
		}

		for (int i = 0; i < ts.length; i++) {
			r = (Range)ts[i];
			Position rp = r.getLeftPosition();
			Position ep = r.getRightPosition();
			Node pc = getCommonParent(rp.getNode(), ep.getNode());
			while (!(pc.getNodeType() == Node.ELEMENT_NODE &&
					 StyleResolver.getDisplayType((Element)pc) == 8)) {
				pc = pc.getParentNode();
			}

			startEdit(caret);
			_removeInlineAttributes(new Range(rp, ep), param);
			endEditE(caret, (Element)pc, 5, null);

			((Position)r.getStart()).unregisterWithNode();
			((Position)r.getEnd()).unregisterWithNode();
		}

		return SUCCESS;
	}
	
	//
	// カレントポイントの論理インライン属性を削除
	//
	public ModelAPIResult removeInlineLogical(CaretModel caret, Hashtable param) {
		if (caret.isCursor()) {
			// カーソル
			Position pos = (Position)caret.getCursor();
			caret.registerAllPositions();

			// Keys that are not Integers are skipped. Any Integer key other than 201 throws.
			for (Enumeration e = param.keys(); e.hasMoreElements(); ) {
				Object key = e.nextElement();

				if (key instanceof Integer) {
					int style = ((Integer)key).intValue();

					switch (style) {
					case 201:
						_removeInlineLogicalA(caret, pos);
						break;

					default:
						throw new RuntimeException("cannot happen!");
					}
				}
			}

			caret.unregisterAllPositions();
		} else {
			// 範囲選択
			caret.registerAllPositions();

			Target[] ts = caret.getFixedSelections();
			Range r = caret.getSelection();

			lock(caret);

			_removeInlineLogical(caret, r, param);

			for (int i = 0; i < ts.length; i++) {
				r = (Range)ts[i];
				_removeInlineLogical(caret, r, param);
			}

			unlock(caret);

			caret.unregisterAllPositions();
		}

		return SUCCESS;
	}

	// 不要ノードを取り除く
	private Node removeInvalidNode(Node n) {
		Node pn = n.getParentNode();

		// When the parent's level is 3, the node is removed without the empty-element handling
		// below, and the parent is returned.
		if (StyleResolver.getNodeLevel(pn) == 3) {
			// 現在のノードを取り除いて親ノードを返す
			pn.removeChild(n);
			return pn;
		}

		// invalidなノードが残る限り取り除く
		while (isRemovable(n)) {
			pn.removeChild(n);
			n = pn;
			pn = n.getParentNode();
		}

		// An element of level 8 or more that is left empty gets an empty text node, so it keeps a
		// child.
		if (!n.hasChildNodes() &&
			StyleResolver.getNodeLevel(n) >= 8) {
			n.appendChild(document.createTextNode(""));
		}

		return n;
	}
	
	// 不要ノードを取り除き、位置を補正する
	private Node removeInvalidNode(Node n, Position pos) {
		// Same steps as the one-argument version, but pos is also moved off the removed nodes.
		Node pn = n.getParentNode();
		
		if (StyleResolver.getNodeLevel(pn) == 3) {
			// 現在のノードを取り除いて親ノードを返す
			pn.removeChild(n);
			pos.moveTo(pn, -1);
			return pn;
		}
		
		// invalidなノードが残る限り取り除く
		while (isRemovable(n)) {
			pn.removeChild(n);
			n = pn;
			pn = n.getParentNode();
		}
		
		if (!n.hasChildNodes() &&
			StyleResolver.getNodeLevel(n) >= 8) {
			Text tn = document.createTextNode("");
			n.appendChild(tn);
			pos.moveTo(tn, 0);
		}
		
		return n;
	}
	
	public ModelAPIResult removeParagraphAttributes(CaretModel caret, Hashtable param) {
		// Only the cursor case edits anything. With a selection, SUCCESS is returned unchanged.
		if (caret.isCursor()) {
			// カーソル位置から段落を取得
			Position pos = (Position)caret.getCursor();
			Element p = getBlockParent(pos.getNode());	// 初期のブロック

			CSSDeclarationList styles = CSSStyleSheet.createDeclarationList();
			boolean changeType = false;
			
			for (Enumeration e = param.keys(); e.hasMoreElements(); ) {
				// Every key must be an Integer, or the cast fails. Unknown codes throw. Code 107
				// does not remove a declaration; it retags the block as DIV and drops its class.
				int style = ((Integer)e.nextElement()).intValue();
				String value = null;

				switch (style) {
				case 101:
					value = "margin-left:inherit";
					break;
				case 102:
					value = "margin-right:inherit";
					break;
				case 103:
					value = "margin-top:inherit";
					break;
				case 104:
					value = "margin-bottom:inherit";
					break;
				case 105:
					value = "text-align:inherit";
					break;
				case 106:
					value = "text-indent:inherit";
					break;
					
				case 107:
					changeType = true;
					break;
					
				default:
					throw new RuntimeException("cannot happen!");
				}

				if (value != null) {
					StyleResolver.add(styles, declarationParser.parse(value));
				}
			}

			pos.registerWithNode();
			startEdit(caret);

			((ElementEx)p).removeDeclarationList(styles);
			
			if (changeType) {
				((ElementEx)p).setTagName("DIV");
				p.removeAttribute("class");
			}

			endEditE(caret, p, 5, null);

			pos.unregisterWithNode();
		}

		return SUCCESS;
	}
	
	private void removeStyles(Element e, Hashtable style) {
		CSSDeclarationList dl = CSSStyleSheet.createDeclarationList();
		
		for (Enumeration en = style.keys(); en.hasMoreElements(); ) {
			// Each code and its negative select the same property.
			int st = (Integer)en.nextElement();			
			String decl = null;
			
			switch (st) {
			case -11:
			case 11:
				e.removeAttribute("lang");
				break;
			case -10:
			case 10:
				decl = "font-family:Serif";
				break;
			case -7:
			case 7:
				decl = "font-size:0pt";
				break;
			case -6:
			case 6:
				decl = "color:black";
				break;
			case -5:
			case 5:
				decl = "text-decoration:line-through";
				break;
			case -4:
			case 4:
				decl = "text-decoration:overline";
				break;
			case -3:
			case 3:
				decl = "text-decoration:underline";
				break;
			case -2:
			case 2:
				decl = "font-style:italic";
				break;
			case -1:
			case 1:
				decl = "font-weight:bold";
				break;

			default:
				throw new RuntimeException("cannot happen!");
			}

			if (decl != null) {
				StyleResolver.add(dl, declarationParser.parse(decl));
			}
		}

		((ElementEx)e).removeDeclarationList(dl);

		// When neither style nor lang remains, the element is unwrapped: its children move before
		// it in their order, and then it is removed.
		if (e.getAttribute("style").length() == 0 &&
			e.getAttribute("lang").length() == 0) {
			Node n = e.getFirstChild();
			Node pn = e.getParentNode();

			while (n != null) {
				((NodeEx)e).removeChildWithPositions(n);
				pn.insertBefore(n, e);
				n = e.getFirstChild();
			}

			pn.removeChild(e);
		}
	}
	
	// テーブルを削除する
	public ModelAPIResult removeTable(CaretModel caret) {
		// テーブルの最も上の階層のノードを探す
		Position pos = (Position)caret.getCursor();
		Node node = tableSupport.getTableAt(pos.getNode());
		if (node == null) {
			return POSITION_WARNING;
		}
		
		caret.registerAllPositions();
		
		// startEdit
		startEdit(caret);
		
		Node pn = node.getParentNode();
		// When the table is the last child, an empty DIV holding an empty text node is appended
		// first, so the parent still has content after the removal.
		if (node.getNextSibling() == null) {
			// 次のノードがないときは DIV を加える
			Element div = document.createElement("DIV");
			Text tn = document.createTextNode("");
			div.insertBefore(tn, null);
			pn.insertBefore(div, null);
		}
		pn.removeChild(node);

		// endEdit
		endEditE(caret, (Element)pn, 2, node);

		caret.unregisterAllPositions();
		
		return SUCCESS;
	}
	
	// ユーザー定義段落タイプを消す
	public ModelAPIResult removeUserParagraphType(Hashtable param) {
		String pt = (String)param.get(PARAM_P_PARAGRAPH_TYPE);

		if (pt == null) {
			return PARAMETER_ERROR;
		} else {
			// User paragraph type names must start with two spaces. A name shorter than two
			// characters throws instead of returning PARAMETER_ERROR.
			if (pt.charAt(0) != ' ' || pt.charAt(1) != ' ') {
				return PARAMETER_ERROR;
			}
		}

		CSSStyleSheet as = ((DocumentEx)document).getMainAuthorStyleSheet();

		startEdit(null);
		Vector mementos = StyleResolver.removeParagraphType(as, pt);

		Element root = ((DocumentEx)document).mainAuthorStyleSheetUpdated();

		// Mementos from the removal are posted as undoable edits after the style sheet update and
		// before endEditE.
		for (int i = 0; i < mementos.size(); i++) {
			postEdit((UndoableEdit)mementos.get(i));
		}

		endEditE(null, root, 5, null);

		return SUCCESS;
	}
	
	private void reviseDiv(CaretModel caret, Position pos) {
		Node n = pos.getNode();
		Node pn = n.getParentNode();
		
		int level = StyleResolver.getNodeLevel(pn);
		
		//
		// DIVの直下のノードを新しいDIVで包み、前後の兄弟ノードのうち
		// ブロックでないものを取り込む
		//

		while (level != 13 && level != 17) {
			n = pn;
			pn = n.getParentNode();
			level = StyleResolver.getNodeLevel(pn);
		}
		
		startEdit(caret);

		Node div = document.createElement("DIV");

		Node nn = n.getNextSibling();
		
		((NodeEx)pn).removeChildWithPositions(n);
		div.appendChild(n);

		pn.insertBefore(div, nn);
		
		// Following siblings below level 8 are appended to the div in order. Preceding ones are
		// then inserted at its front while walking backward, which keeps the original order.
		Node pnn = nn;
		while (pnn != null && StyleResolver.getNodeLevel(pnn) < 8) {
			nn = pnn.getNextSibling();
			((NodeEx)pn).removeChildWithPositions(pnn);
			div.appendChild(pnn);
			pnn = nn;
		}

		pnn = div.getPreviousSibling();
		while (pnn != null && StyleResolver.getNodeLevel(pnn) < 8) {
			nn = pnn.getPreviousSibling();
			((NodeEx)pn).removeChildWithPositions(pnn);
			div.insertBefore(pnn, div.getFirstChild());
			pnn = nn;
		}

		endEditE(caret, (Element)pn, 5, null);
	}
	
	/**
	 * The file is written with CRLF line separators. IO errors are only printed, and the writer is
	 * closed in every case.
	 */
	public void saveTree(String fn) {
	    try {
			HTMLWriter writer = new HTMLWriter();
			BufferedWriter fileBuffer = 
				new BufferedWriter(new FileWriter(fn));
			try {
				Hashtable p = new Hashtable(2);
				p.put(DOMWriter.LINE_SEPARATOR, "\r\n");
				writer.write(fileBuffer, document, p);
			} finally {
				fileBuffer.close();
			}
	    } catch (IOException e) {
			System.out.println(e);
	    }
	}
	
	public ModelAPIResult search(CaretModel caret, Hashtable param) {
		// 開始位置
		Position pos = (Position)caret.getCursor();

		// 目的文字列
		String keyword = (String)param.get(PARAM_P_KEYWORD);
		// Both flags must be present as Booleans, or unboxing throws.
		boolean downward = ((Boolean)param.get(PARAM_P_DOWNWARD)).booleanValue();
		boolean caseSensitive = ((Boolean)param.get(PARAM_P_CASE_SENSITIVE)).booleanValue();

		// テキストcharacterIteratorを生成
		TextCharacterIterator it = new TextCharacterIterator(this);
		it.setCurrentPosition(pos);

		// 文字列サーチャー
		Searcher searcher = null;
		if (caseSensitive) {
			searcher = normalSearcher;
		} else {
			searcher = caseInsensitiveSearcher;
		}

		searcher.setKeyword(keyword);

		Range r = (downward ? searcher.searchDownward(pos) : searcher.searchUpward(pos));

		if (r == null) {
			// みつかりませんでした
			return new ModelAPIResultImpl("WARNING", "find_nothing");
		} else {
			// みつかった範囲を選択する
			caret.setCursor(r.getStart());
			// The match becomes the selection, running from its start to its end.
			caret.setCursorAtSelection(r.getEnd());
			return SUCCESS;
		}
	}
	
	/** 
	 *  @param docContext ドキュメントコンテキスト
	 */
	public void setDocContext(DocContext docContext) {
		this.docContext = docContext;
		
		// Each call adds another listener, so repeated calls would deliver edits more than once.
		undoSupport.addUndoableEditListener(getUndoManager());
	}
	
	/** 
	 * 文書ツリーのrootを設定
	 * @param doc 文書ツリー
	 */
	public void setDocument(Document doc) {
		this.document = doc;

		((ArkDocument)document).setDocumentModel(this);

		// bodyIterator yields only text and element nodes under the body element.
		bodyIterator = new NodeTypeFilter(new int[] {Node.TEXT_NODE,Node.ELEMENT_NODE},
			((NodeEx)getBodyElement()).getDescendantNodeIterator());

		// The searchers are rebuilt for each new document, after the document field is set.
		normalSearcher = new NormalSearcher(this);
		caseInsensitiveSearcher = new CaseInsensitiveSearcher(this);
	}


	//----------------------------------------------------------------------
	// メンバ変数
	//----------------------------------------------------------------------

	/** ドキュメント */
	private Document document = null;
	/** ドキュメントコンテキスト */
	private DocContext docContext = null;
	/** 文書iterator */
	private NodeIterator bodyIterator = null;

	// スタイル解析クラス
	private CSSDeclarationParser declarationParser = new CSSDeclarationParser();

	// 普通の検索を行う
	private NormalSearcher normalSearcher = null;
	// 大文字小文字を無視した検索を行う
	private CaseInsensitiveSearcher caseInsensitiveSearcher = null;

	// テーブルサポート
	private TableSupport tableSupport = new TableSupport();
}
