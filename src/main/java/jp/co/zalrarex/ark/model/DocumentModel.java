/*
 * Declares the contract for an editable document model built over a W3C DOM Document with head and
 * body elements, together with the numeric and string codes that describe edits. Each editing call
 * takes a CaretModel for the place it acts on, plus a Hashtable or Vector keyed by the Integer
 * constants below, and answers with a ModelAPIResult. Each int code has an Integer twin so it can
 * serve as a Hashtable key, and some also have a negated twin named as a removal key. Undo goes
 * through beginUpdate, endUpdate and postEdit. A DocContext, the Document and a focus owner are
 * state kept through paired getters and setters.
 */
package jp.co.zalrarex.ark.model;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.DocContext;
import jp.co.zalrarex.ark.caret.CaretModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Codes are grouped in numeric bands by kind: inline 1 to 11, paragraph 101 to 107, inline logical
 * 201 to 204, parameters 301 to 335 plus 401 and 502, and document 1001 to 1009. Negating any of
 * these gives a value below zero, so removal keys never equal a positive code. The generic font
 * and HT codes further down reuse small numbers from the inline band.
 */
public interface DocumentModel
{
	/**
	 * IA_SIZE_BIGGER and IA_SIZE_SMALLER are separate codes next to IA_SIZE, not values of it, and
	 * neither gets a negated removal twin below.
	 */
	public static final int IA_BOLD = 1;
	public static final int IA_ITALIC = 2;
	public static final int IA_UNDERLINE = 3;
	public static final int IA_OVERLINE = 4;
	public static final int IA_LINETHROUGH = 5;
	public static final int IA_COLOR = 6;
	public static final int IA_SIZE = 7;
	public static final int IA_SIZE_BIGGER = 8;
	public static final int IA_SIZE_SMALLER = 9;
	public static final int IA_FONT = 10;
	public static final int IA_LANG = 11;

	/* paragraph attribute */
	public static final int PA_MARGIN_LEFT = 101;
	/**
	 * PA_PARAGRAPH_TYPE (107) and the parameter code P_PARAGRAPH_TYPE (331) are different numbers,
	 * so an entry stored under one key is never found by a lookup with the other.
	 */
	public static final int PA_MARGIN_RIGHT = 102;
	public static final int PA_MARGIN_TOP = 103;
	public static final int PA_MARGIN_BOTTOM = 104;
	public static final int PA_TEXT_ALIGN = 105;
	public static final int PA_TEXT_INDENT = 106;
	public static final int PA_PARAGRAPH_TYPE = 107;

	/* inline logical */
	public static final int IL_A = 201;
	/**
	 * Of the four inline logical codes, only IL_A_NAME has no negated removal key further down.
	 */
	public static final int IL_A_NAME = 202;
	public static final int IL_SUP = 203;
	public static final int IL_SUB = 204;

	/* parameter */
	public static final int P_SRC = 301;
	/**
	 * Parameter codes run without gaps from 301 to 335. A new code added here must pick a number
	 * that no other band in this interface uses, or its Integer key will equal an existing one.
	 */
	public static final int P_ALT = 302;
	public static final int P_ALIGN = 303;
	public static final int P_WIDTH = 304;
	public static final int P_HEIGHT = 305;
	public static final int P_BORDER = 306;
	public static final int P_HSPACE = 307;
	public static final int P_VSPACE = 308;
	public static final int P_EMBED = 309;
	public static final int P_ROW = 310;
	public static final int P_COLUMN = 311;
	public static final int P_CAPTION = 312;
	public static final int P_TABLE_BGCOLOR = 313;
	public static final int P_TABLE_WIDTH = 314;
	public static final int P_TABLE_CELLPADDING = 315;
	public static final int P_TABLE_BORDER = 316;
	public static final int P_TABLE_CELLSPACING = 317;
	public static final int P_TABLE_ALIGN = 318;
	public static final int P_TD_BGCOLOR = 319;
	public static final int P_TD_WIDTH = 320;
	public static final int P_TD_HEIGHT = 321;
	public static final int P_TD_ALIGN = 322;
	public static final int P_TD_VALIGN = 323;
	public static final int P_TD_HEAD = 324;
	public static final int P_SIZE = 325;
	public static final int P_KEYWORD = 326;
	public static final int P_DOWNWARD = 327;
	public static final int P_CASE_SENSITIVE = 328;
	public static final int P_LIST_STYLE = 329;
	public static final int P_LIST_START = 330;
	public static final int P_PARAGRAPH_TYPE = 331;
	public static final int P_PARAGRAPH_TYPE_NEW = 332;
	public static final int P_SPLIT_HORIZONTAL = 333;
	public static final int P_INSERT_NUMBER = 334;
	public static final int P_INSERT_SIDE = 335;
	/**
	 * P_TRANSFERABLE sits at 401, outside the contiguous parameter run, and, like P_BR_CLEAR at
	 * 502, its Integer twin is declared apart from the others and has no removal twin.
	 */
	public static final int P_TRANSFERABLE = 401;

	/* parameter */
	public static final int P_BR_CLEAR = 502;

	/* document attribute */
	public static final int DA_TITLE = 1001;
	/**
	 * Only DA_TITLE through DA_BACKGROUND_EMBED (1001 to 1006) get removal keys; the content type
	 * and the two meta codes do not.
	 */
	public static final int DA_LANG = 1002;
	public static final int DA_TEXT = 1003;
	public static final int DA_BGCOLOR = 1004;
	public static final int DA_BACKGROUND = 1005;
	public static final int DA_BACKGROUND_EMBED = 1006;
	public static final int DA_CONTENT_TYPE = 1007;
	public static final int DA_META_NAME = 1008;
	public  static final int DA_META_HTTP_EQUIV = 1009;

	/**
	 * Each constant is built once with new Integer, so it is a separate object. Hashtable matches
	 * keys by equals and hashCode, though, so a key built elsewhere from the same int, for example
	 * new Integer(1), still finds the entry stored under INLINE_ATTRIBUTE_BOLD.
	 */
	public static final Integer INLINE_ATTRIBUTE_BOLD = new Integer(IA_BOLD);
	public static final Integer INLINE_ATTRIBUTE_ITALIC = new Integer(IA_ITALIC);
	public static final Integer INLINE_ATTRIBUTE_UNDERLINE = new Integer(IA_UNDERLINE);
	public static final Integer INLINE_ATTRIBUTE_OVERLINE = new Integer(IA_OVERLINE);
	public static final Integer INLINE_ATTRIBUTE_LINETHROUGH = new Integer(IA_LINETHROUGH);
	public static final Integer INLINE_ATTRIBUTE_COLOR = new Integer(IA_COLOR);
	public static final Integer INLINE_ATTRIBUTE_SIZE = new Integer(IA_SIZE);
	public static final Integer INLINE_ATTRIBUTE_SIZE_BIGGER = new Integer(IA_SIZE_BIGGER);
	public static final Integer INLINE_ATTRIBUTE_SIZE_SMALLER = new Integer(IA_SIZE_SMALLER);
	public static final Integer INLINE_ATTRIBUTE_FONT = new Integer(IA_FONT);
	public static final Integer INLINE_ATTRIBUTE_LANG = new Integer(IA_LANG);

	public static final Integer PARAGRAPH_ATTRIBUTE_MARGIN_LEFT = new Integer(PA_MARGIN_LEFT);
	public static final Integer PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT = new Integer(PA_MARGIN_RIGHT);
	public static final Integer PARAGRAPH_ATTRIBUTE_MARGIN_TOP = new Integer(PA_MARGIN_TOP);
	public static final Integer PARAGRAPH_ATTRIBUTE_MARGIN_BOTTOM = new Integer(PA_MARGIN_BOTTOM);
	public static final Integer PARAGRAPH_ATTRIBUTE_TEXT_ALIGN = new Integer(PA_TEXT_ALIGN);
	public static final Integer PARAGRAPH_ATTRIBUTE_TEXT_INDENT = new Integer(PA_TEXT_INDENT);
	public static final Integer PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE = new Integer(PA_PARAGRAPH_TYPE);

	public static final Integer INLINE_LOGICAL_A = new Integer(IL_A);
	public static final Integer INLINE_LOGICAL_A_NAME = new Integer(IL_A_NAME);
	public static final Integer INLINE_LOGICAL_SUP = new Integer(IL_SUP);
	public static final Integer INLINE_LOGICAL_SUB = new Integer(IL_SUB);

	/**
	 * A removal key is the negated code: INLINE_ATTRIBUTE_REMOVE_BOLD is -1 and
	 * INLINE_ATTRIBUTE_REMOVE_LANG is -11, so the absolute value of a removal key gives back the
	 * attribute it names. Nine of the eleven inline codes have one; the size step codes 8 and 9
	 * have none.
	 */
	public static final Integer INLINE_ATTRIBUTE_REMOVE_BOLD = new Integer(-IA_BOLD);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_ITALIC = new Integer(-IA_ITALIC);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_UNDERLINE = new Integer(-IA_UNDERLINE);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_OVERLINE = new Integer(-IA_OVERLINE);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_LINETHROUGH = new Integer(-IA_LINETHROUGH);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_COLOR = new Integer(-IA_COLOR);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_SIZE = new Integer(-IA_SIZE);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_FONT = new Integer(-IA_FONT);
	public static final Integer INLINE_ATTRIBUTE_REMOVE_LANG = new Integer(-IA_LANG);

	/**
	 * All seven paragraph codes have a removal twin, running from -101 for the left margin down to
	 * -107 for the paragraph type.
	 */
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_LEFT = new Integer(-PA_MARGIN_LEFT);
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_RIGHT = new Integer(-PA_MARGIN_RIGHT);
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_TOP = new Integer(-PA_MARGIN_TOP);
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_BOTTOM = new Integer(-PA_MARGIN_BOTTOM);
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_TEXT_ALIGN = new Integer(-PA_TEXT_ALIGN);
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_TEXT_INDENT = new Integer(-PA_TEXT_INDENT);
	public static final Integer PARAGRAPH_ATTRIBUTE_REMOVE_PARAGRAPH_TYPE = new Integer(-PA_PARAGRAPH_TYPE);

	/**
	 * The anchor name code 202 has no removal twin, so only -201, -203 and -204 exist in this
	 * band.
	 */
	public static final Integer INLINE_LOGICAL_REMOVE_A = new Integer(-IL_A);
	public static final Integer INLINE_LOGICAL_REMOVE_SUP = new Integer(-IL_SUP);
	public static final Integer INLINE_LOGICAL_REMOVE_SUB = new Integer(-IL_SUB);

	/**
	 * One Integer key for each of the 35 parameter codes from 301 to 335, in the same order as the
	 * int codes above.
	 */
	public static final Integer PARAM_P_SRC = new Integer(P_SRC);
	public static final Integer PARAM_P_ALT = new Integer(P_ALT);
	public static final Integer PARAM_P_ALIGN = new Integer(P_ALIGN);
	public static final Integer PARAM_P_WIDTH = new Integer(P_WIDTH);
	public static final Integer PARAM_P_HEIGHT = new Integer(P_HEIGHT);
	public static final Integer PARAM_P_BORDER = new Integer(P_BORDER);
	public static final Integer PARAM_P_HSPACE = new Integer(P_HSPACE);
	public static final Integer PARAM_P_VSPACE = new Integer(P_VSPACE);
	public static final Integer PARAM_P_EMBED = new Integer(P_EMBED);
	public static final Integer PARAM_P_ROW = new Integer(P_ROW);
	public static final Integer PARAM_P_COLUMN = new Integer(P_COLUMN);
	public static final Integer PARAM_P_CAPTION = new Integer(P_CAPTION);
	public static final Integer PARAM_P_TABLE_BGCOLOR = new Integer(P_TABLE_BGCOLOR);
	public static final Integer PARAM_P_TABLE_WIDTH = new Integer(P_TABLE_WIDTH);
	public static final Integer PARAM_P_TABLE_CELLPADDING = new Integer(P_TABLE_CELLPADDING);
	public static final Integer PARAM_P_TABLE_BORDER = new Integer(P_TABLE_BORDER);
	public static final Integer PARAM_P_TABLE_CELLSPACING = new Integer(P_TABLE_CELLSPACING);
	public static final Integer PARAM_P_TABLE_ALIGN = new Integer(P_TABLE_ALIGN);
	public static final Integer PARAM_P_TD_BGCOLOR = new Integer(P_TD_BGCOLOR);
	public static final Integer PARAM_P_TD_WIDTH = new Integer(P_TD_WIDTH);
	public static final Integer PARAM_P_TD_HEIGHT = new Integer(P_TD_HEIGHT);
	public static final Integer PARAM_P_TD_ALIGN = new Integer(P_TD_ALIGN);
	public static final Integer PARAM_P_TD_VALIGN = new Integer(P_TD_VALIGN);
	public static final Integer PARAM_P_TD_HEAD = new Integer(P_TD_HEAD);
	public static final Integer PARAM_P_SIZE = new Integer(P_SIZE);
	public static final Integer PARAM_P_KEYWORD = new Integer(P_KEYWORD);
	public static final Integer PARAM_P_DOWNWARD = new Integer(P_DOWNWARD);
	public static final Integer PARAM_P_CASE_SENSITIVE = new Integer(P_CASE_SENSITIVE);
	public static final Integer PARAM_P_LIST_STYLE = new Integer(P_LIST_STYLE);
	public static final Integer PARAM_P_LIST_START = new Integer(P_LIST_START);
	public static final Integer PARAM_P_PARAGRAPH_TYPE = new Integer(P_PARAGRAPH_TYPE);
	public static final Integer PARAM_P_PARAGRAPH_TYPE_NEW = new Integer(P_PARAGRAPH_TYPE_NEW);
	public static final Integer PARAM_P_SPLIT_HORIZONTAL = new Integer(P_SPLIT_HORIZONTAL);
	public static final Integer PARAM_P_INSERT_NUMBER = new Integer(P_INSERT_NUMBER);
	public static final Integer PARAM_P_INSERT_SIDE = new Integer(P_INSERT_SIDE);
	
	/**
	 * There are 26 removal keys here, for example PARAM_P_REMOVE_SRC is -301. The nine codes ROW,
	 * COLUMN, CAPTION, TD_HEAD, PARAGRAPH_TYPE, PARAGRAPH_TYPE_NEW, SPLIT_HORIZONTAL,
	 * INSERT_NUMBER and INSERT_SIDE have no negated twin.
	 */
	public static final Integer PARAM_P_REMOVE_SRC = new Integer(-P_SRC);
	public static final Integer PARAM_P_REMOVE_ALT = new Integer(-P_ALT);
	public static final Integer PARAM_P_REMOVE_ALIGN = new Integer(-P_ALIGN);
	public static final Integer PARAM_P_REMOVE_WIDTH = new Integer(-P_WIDTH);
	public static final Integer PARAM_P_REMOVE_HEIGHT = new Integer(-P_HEIGHT);
	public static final Integer PARAM_P_REMOVE_BORDER = new Integer(-P_BORDER);
	public static final Integer PARAM_P_REMOVE_HSPACE = new Integer(-P_HSPACE);
	public static final Integer PARAM_P_REMOVE_VSPACE = new Integer(-P_VSPACE);
	public static final Integer PARAM_P_REMOVE_EMBED = new Integer(-P_EMBED);
	public static final Integer PARAM_P_REMOVE_TABLE_BGCOLOR = new Integer(-P_TABLE_BGCOLOR);
	public static final Integer PARAM_P_REMOVE_TABLE_WIDTH = new Integer(-P_TABLE_WIDTH);
	public static final Integer PARAM_P_REMOVE_TABLE_CELLPADDING = new Integer(-P_TABLE_CELLPADDING);
	public static final Integer PARAM_P_REMOVE_TABLE_BORDER = new Integer(-P_TABLE_BORDER);
	public static final Integer PARAM_P_REMOVE_TABLE_CELLSPACING = new Integer(-P_TABLE_CELLSPACING);
	public static final Integer PARAM_P_REMOVE_TABLE_ALIGN = new Integer(-P_TABLE_ALIGN);
	public static final Integer PARAM_P_REMOVE_TD_BGCOLOR = new Integer(-P_TD_BGCOLOR);
	public static final Integer PARAM_P_REMOVE_TD_WIDTH = new Integer(-P_TD_WIDTH);
	public static final Integer PARAM_P_REMOVE_TD_HEIGHT = new Integer(-P_TD_HEIGHT);
	public static final Integer PARAM_P_REMOVE_TD_ALIGN = new Integer(-P_TD_ALIGN);
	public static final Integer PARAM_P_REMOVE_TD_VALIGN = new Integer(-P_TD_VALIGN);
	public static final Integer PARAM_P_REMOVE_SIZE = new Integer(-P_SIZE);
	public static final Integer PARAM_P_REMOVE_KEYWORD = new Integer(-P_KEYWORD);
	public static final Integer PARAM_P_REMOVE_DOWNWARD = new Integer(-P_DOWNWARD);
	public static final Integer PARAM_P_REMOVE_CASE_SENSITIVE = new Integer(-P_CASE_SENSITIVE);
	public static final Integer PARAM_P_REMOVE_LIST_STYLE = new Integer(-P_LIST_STYLE);
	public static final Integer PARAM_P_REMOVE_LIST_START = new Integer(-P_LIST_START);

	/**
	 * These two keys come from the codes outside the 301 to 335 run, and neither has a removal
	 * twin.
	 */
	public static final Integer PARAM_P_TRANSFERABLE = new Integer(P_TRANSFERABLE);
	public static final Integer PARAM_P_BR_CLEAR = new Integer(P_BR_CLEAR);

	/**
	 * These six keys, 1001 to 1006, are the only document codes that also get the removal twins
	 * declared after the meta keys.
	 */
	public static final Integer DOCUMENT_ATTRIBUTE_TITLE = new Integer(DA_TITLE);
	public static final Integer DOCUMENT_ATTRIBUTE_LANG = new Integer(DA_LANG);
	public static final Integer DOCUMENT_ATTRIBUTE_TEXT = new Integer(DA_TEXT);
	public static final Integer DOCUMENT_ATTRIBUTE_BGCOLOR = new Integer(DA_BGCOLOR);
	public static final Integer DOCUMENT_ATTRIBUTE_BACKGROUND = new Integer(DA_BACKGROUND);
	public static final Integer DOCUMENT_ATTRIBUTE_BACKGROUND_EMBED = new Integer(DA_BACKGROUND_EMBED);

	/**
	 * Content type and the two meta codes are declared with Integer keys only and have no negated
	 * counterparts.
	 */
	public static final Integer DOCUMENT_ATTRIBUTE_CONTENT_TYPE = new Integer(DA_CONTENT_TYPE);
	public static final Integer DOCUMENT_ATTRIBUTE_META_NAME = new Integer(DA_META_NAME);
	public static final Integer DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV = new Integer(DA_META_HTTP_EQUIV);

	public static final Integer DOCUMENT_ATTRIBUTE_REMOVE_TITLE = new Integer(-DA_TITLE);
	public static final Integer DOCUMENT_ATTRIBUTE_REMOVE_LANG = new Integer(-DA_LANG);
	public static final Integer DOCUMENT_ATTRIBUTE_REMOVE_TEXT = new Integer(-DA_TEXT);
	public static final Integer DOCUMENT_ATTRIBUTE_REMOVE_BGCOLOR = new Integer(-DA_BGCOLOR);
	public static final Integer DOCUMENT_ATTRIBUTE_REMOVE_BACKGROUND = new Integer(-DA_BACKGROUND);
	public static final Integer DOCUMENT_ATTRIBUTE_REMOVE_BACKGROUND_EMBED = new Integer(-DA_BACKGROUND_EMBED);

	/**
	 * Generic font codes start at 0 and overlap the inline band: new Integer(1) equals both
	 * GENERIC_FONT_SANS_SERIF and INLINE_ATTRIBUTE_BOLD, so one Hashtable cannot hold both as
	 * separate keys. Negating GF_SERIF gives 0 again, so this band has no distinct negative form.
	 */
	public static final int GF_SERIF = 0;
	public static final int GF_SANS_SERIF = 1;
	public static final int GF_CURSIVE = 2;
	public static final int GF_FANTASY = 3;
	public static final int GF_MONOSPACE = 4;

	public static final Integer GENERIC_FONT_SERIF = new Integer(GF_SERIF);
	public static final Integer GENERIC_FONT_SANS_SERIF = new Integer(GF_SANS_SERIF);
	public static final Integer GENERIC_FONT_CURSIVE = new Integer(GF_CURSIVE);
	public static final Integer GENERIC_FONT_FANTASY = new Integer(GF_FANTASY);
	public static final Integer GENERIC_FONT_MONOSPACE = new Integer(GF_MONOSPACE);

	/**
	 * Paragraph type names, spelled as upper-case HTML block element names from ADDRESS to PRE,
	 * including the six heading levels.
	 */
	public static final String PT_ADDRESS = "ADDRESS";
	public static final String PT_BLOCKQUOTE = "BLOCKQUOTE";
	public static final String PT_P = "P";
	public static final String PT_H1 = "H1";
	public static final String PT_H2 = "H2";
	public static final String PT_H3 = "H3";
	public static final String PT_H4 = "H4";
	public static final String PT_H5 = "H5";
	public static final String PT_H6 = "H6";
	public static final String PT_PRE = "PRE";

	/**
	 * Element type names. HTML, BODY, TABLE, HR and LINK match HTML tag spellings, while names
	 * such as PARAGRAPH, CELL, LISTITEM and BOOKMARK do not.
	 */
	public static final String ELEMENT_TYPE_HTML = "HTML";
	public static final String ELEMENT_TYPE_BODY = "BODY";
	public static final String ELEMENT_TYPE_PARAGRAPH = "PARAGRAPH";
	public static final String ELEMENT_TYPE_TABLE = "TABLE";
	public static final String ELEMENT_TYPE_CELL = "CELL";
	public static final String ELEMENT_TYPE_LIST = "LIST";
	public static final String ELEMENT_TYPE_LISTITEM = "LISTITEM";
	public static final String ELEMENT_TYPE_IMAGE = "IMAGE";
	public static final String ELEMENT_TYPE_HR = "HR";
	public static final String ELEMENT_TYPE_LINK = "LINK";
	public static final String ELEMENT_TYPE_BOOKMARK = "BOOKMARK";
	public static final String ELEMENT_TYPE_COMMENT = "COMMENT";

	/**
	 * HT_POSITION and HT_NAME are 1 and 2, the same values as IA_BOLD and IA_ITALIC, so their
	 * Integer keys equal the bold and italic inline keys.
	 */
	public static final int HT_POSITION = 1;
	public static final int HT_NAME = 2;

	public static final Integer HT_KEY_POSITION = new Integer(HT_POSITION);
	public static final Integer HT_KEY_NAME = new Integer(HT_NAME);

	/**
	 * Both return org.w3c.dom Elements taken from the model's DOM Document.
	 */
	public abstract Element getBodyElement();
	public abstract Element getHeadElement();

	public abstract DocContext getDocContext();
	/**
	 * Setter for the context returned by getDocContext; the interface stores no value itself.
	 */
	public abstract void setDocContext(DocContext docContext);
	public abstract Document getDocument();
	/**
	 * Replacing the Document through this setter changes the tree that getBodyElement and
	 * getHeadElement draw from, as far as implementations read them from it.
	 */
	public abstract void setDocument(Document document);

	/**
	 * beginUpdate and endUpdate are declared as a pair, but nothing in the interface makes callers
	 * balance them.
	 */
	public abstract void beginUpdate();
	public abstract void endUpdate();
	/**
	 * Takes a Swing UndoableEdit, the type that the javax.swing.undo undo and redo classes work
	 * with.
	 */
	public abstract void postEdit(UndoableEdit edit);

	/**
	 * The focus owner is typed as Object, so callers must know what kind of value was stored with
	 * setFocusOwner.
	 */
	public abstract Object getFocusOwner();
	public abstract void setFocusOwner(Object owner);

	/**
	 * Text goes in at the position the given CaretModel describes, and the outcome comes back as a
	 * ModelAPIResult, not by an exception in the signature.
	 */
	public abstract ModelAPIResult insertString(CaretModel caret, String text);

	/**
	 * The add and remove methods take a Hashtable keyed by the Integer codes above, with inline,
	 * paragraph and inline logical attributes kept as three separate calls.
	 */
	public abstract ModelAPIResult addInlineAttributes(CaretModel caret, Hashtable inlineAttributes);
	public abstract ModelAPIResult addParagraphAttributes(CaretModel caret, Hashtable paragraphAttributes);
	public abstract ModelAPIResult addInlineLogical(CaretModel caret, Hashtable inlineLogical);

	public abstract ModelAPIResult removeInlineAttributes(CaretModel caret, Hashtable inlineAttributes);
	public abstract ModelAPIResult removeParagraphAttributes(CaretModel caret, Hashtable paragraphAttributes);
	public abstract ModelAPIResult removeInlineLogical(CaretModel caret, Hashtable inlineLogical);

	/**
	 * insertLineBreak takes a parameter table, while insertParagraphBreak takes only the caret.
	 */
	public abstract ModelAPIResult insertLineBreak(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult insertParagraphBreak(CaretModel caret);
	public abstract ModelAPIResult insertImage(CaretModel caret, Hashtable parameters);
	/**
	 * Unlike setImageAttributes further down, this singular form takes no CaretModel, so it has no
	 * caret to say which image it targets.
	 */
	public abstract ModelAPIResult setImageAttribute(Hashtable attributes);
	public abstract ModelAPIResult insertTable(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult insertHR(CaretModel caret, Hashtable parameters);

	/**
	 * Both take a repeat count as an int; the interface says nothing about counts of zero or
	 * below.
	 */
	public abstract ModelAPIResult backSpace(CaretModel caret, int count);
	public abstract ModelAPIResult delete(CaretModel caret, int count);

	public abstract ModelAPIResult setImageAttributes(CaretModel caret, Hashtable parameters);
	/**
	 * The get methods take a Hashtable or Vector besides returning a ModelAPIResult, so any values
	 * they report must pass through that argument or through the result object.
	 */
	public abstract ModelAPIResult getImageAttributes(CaretModel caret, Hashtable attributes);

	/**
	 * Row, column and cell changes act at the caret. deleteRows, deleteColumns, mergeCells and
	 * removeTable take no parameter table at all.
	 */
	public abstract ModelAPIResult insertRows(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult insertColumns(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult deleteRows(CaretModel caret);
	public abstract ModelAPIResult deleteColumns(CaretModel caret);
	public abstract ModelAPIResult insertCells(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult deleteCells(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult mergeCells(CaretModel caret);
	public abstract ModelAPIResult splitCells(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult setTableAttributes(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult getTableAttributes(CaretModel caret, Hashtable attributes);
	public abstract ModelAPIResult removeTable(CaretModel caret);

	public abstract ModelAPIResult getParagraphAttributes(CaretModel caret, Hashtable attributes);
	public abstract ModelAPIResult getInlineAttributes(CaretModel caret, Hashtable attributes);

	/**
	 * Takes a Vector rather than a Hashtable, the only caret-based method here that does.
	 */
	public abstract ModelAPIResult getCaretElementTypes(CaretModel caret, Vector types);
	/**
	 * Clipboard operations each take the caret and a parameter table.
	 */
	public abstract ModelAPIResult copy(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult paste(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult cut(CaretModel caret, Hashtable parameters);

	public abstract ModelAPIResult setHRAttributes(CaretModel caret, Hashtable attributes);
	public abstract ModelAPIResult getHRAttributes(CaretModel caret, Hashtable attributes);

	public abstract ModelAPIResult getLinkAttributes(CaretModel caret, Hashtable attributes);
	public abstract ModelAPIResult getListAttributes(CaretModel caret, Hashtable attributes);
	public abstract ModelAPIResult setListAttributes(CaretModel caret, Hashtable attributes);
	public abstract ModelAPIResult increaseListLevel(CaretModel caret, Hashtable parameters);
	public abstract ModelAPIResult decreaseListLevel(CaretModel caret, Hashtable parameters);

	/**
	 * Document attributes are read and written without a CaretModel, because they belong to the
	 * document as a whole.
	 */
	public abstract ModelAPIResult getDocumentAttributes(Hashtable documentAttributes);
	public abstract ModelAPIResult setDocumentAttributes(Hashtable attributes);

	/**
	 * Search starts from the caret and takes its options in the parameter table.
	 */
	public abstract ModelAPIResult search(CaretModel caret, Hashtable parameters);

	/**
	 * Paragraph type styles are set and read with no caret, so they apply document-wide rather
	 * than at one position.
	 */
	public abstract ModelAPIResult setParagraphTypeStyle(Hashtable paragraphTypeStyle);
	public abstract ModelAPIResult getParagraphTypeStyle(Hashtable paragraphTypeStyle);
	public abstract ModelAPIResult getAvailableParagraphTypes(Vector availableParagraphTypes);

	/**
	 * These list queries take only a Vector, with no caret or parameter table.
	 */
	public abstract ModelAPIResult getImageList(Vector list);
	public abstract ModelAPIResult getBookmarkList(Vector list);

	public abstract ModelAPIResult getUsedFontList(Vector list);

	/**
	 * removeUserParagraphType takes a parameter table naming what to remove, while
	 * clearAllParagraphTypes takes no arguments at all.
	 */
	public abstract ModelAPIResult removeUserParagraphType(Hashtable parameters);
	public abstract ModelAPIResult clearAllParagraphTypes();
}
