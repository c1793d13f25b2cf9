/*
 * Runs every menu, toolbar, popup and key command of one editor window: each ArkActions instance
 * holds an action id, the window it acts on and an optional hint, and picks its handler by that
 * id. actionPerformed runs "JDAEvent" commands at once; other events are dropped while the window
 * is in modal mode, and otherwise run on a new ActionDispatcher thread that calls
 * _actionPerformed. Most handlers fill a Hashtable, often read current attributes into it through
 * a named document action, show a dialog, and pass the returned table to another document action,
 * all between startModalMode and stopModalMode. doAction finds the document's ActionListener by
 * name, calls it with the table as event source, then reads the ModelAPIResult left in the table
 * to put a warning on the status bar or show an error dialog. Static helpers build centered modal
 * message dialogs that OptionPaneCloser shuts when a button is chosen.
 */
package jp.co.zalrarex.ark;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.i18n.ArkCharSet;
import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.io.ArkFileTypeManager;
import jp.co.zalrarex.ark.io.ArkIOResult;
import jp.co.zalrarex.ark.io.FileContext;
import jp.co.zalrarex.ark.io.FileTypeSelectUI;
import jp.co.zalrarex.ark.io.FileTypeSupport;
import jp.co.zalrarex.ark.io.StorageSupport;
import jp.co.zalrarex.ark.io.StorageSupportUI;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;
import jp.co.zalrarex.ark.ui.ArkToolBar;
import jp.co.zalrarex.ark.ui.CharSizeDialog;
import jp.co.zalrarex.ark.ui.CharStyleDialog;
import jp.co.zalrarex.ark.ui.ColorSettingDialog;
import jp.co.zalrarex.ark.ui.CommentDialog;
import jp.co.zalrarex.ark.ui.DebugPropertyEditPanel;
import jp.co.zalrarex.ark.ui.DocumentPropertyDialog;
import jp.co.zalrarex.ark.ui.FileTypeSelectPanel;
import jp.co.zalrarex.ark.ui.FindReplaceDialog;
import jp.co.zalrarex.ark.ui.FontLanguageDialog;
import jp.co.zalrarex.ark.ui.HorizontalLineDialog;
import jp.co.zalrarex.ark.ui.HyperlinkDialog;
import jp.co.zalrarex.ark.ui.ImageDialog;
import jp.co.zalrarex.ark.ui.InsertBookmarkDialog;
import jp.co.zalrarex.ark.ui.InsertCellDialog;
import jp.co.zalrarex.ark.ui.InsertTableDialog;
import jp.co.zalrarex.ark.ui.JumpBookmarkDialog;
import jp.co.zalrarex.ark.ui.LanguageDialog;
import jp.co.zalrarex.ark.ui.ListDialog;
import jp.co.zalrarex.ark.ui.OptionDialog;
import jp.co.zalrarex.ark.ui.ParagraphPropertyDialog;
import jp.co.zalrarex.ark.ui.ParagraphTypeDialog;
import jp.co.zalrarex.ark.ui.PluginDialog;
import jp.co.zalrarex.ark.ui.ProgressDialog;
import jp.co.zalrarex.ark.ui.ProxySettingDialog;
import jp.co.zalrarex.ark.ui.TablePropertyDialog;
import jp.co.zalrarex.ark.ui.VersionDialog;
import jp.co.zalrarex.ark.ui.ViewSettingDialog;
import jp.co.zalrarex.ark.view.DocumentView;
import jp.co.zalrarex.jd.JDADialog;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;
import jp.co.zalrarex.util.UnitSupport;

/**
 * Application action, dispatched to its handler by action ID.
 *
 */
public final class ArkActions extends AbstractAction implements ArkConstants, ArkActionConstants, ArkPropertyConstants, ArkResourceConstants {

    /**
     * Selects the handler in _actionPerformed; dispose sets it to -1, which matches no case and
     * falls to the default branch.
     */
    int m_id;
    /**
     * Same text that the constructor passes to AbstractAction as the action name; cleared by
     * dispose.
     */
    String m_name;
    /**
     * Window that every handler reads from and writes to; dispose sets it to null, so the instance
     * is not meant to be used after that.
     */
    Ark m_target;
    /**
     * Per-action data read by some handlers: an Integer history slot for actionFileHistoryFileX,
     * an Integer character size for actionViewCharSizeX, and a Hashtable of search parameters for
     * actionFindNext and actionFindPrevious; changed through setHint.
     */
    Object m_hint;

    /**
     * The name goes to AbstractAction as the action's NAME value, and the four values are kept for
     * dispatch and for the handlers.
     */
    ArkActions(Ark target, int id, String name, Object hint) {
        super(name);
        m_id = id;
        m_name = name;
        m_target = target;
        m_hint = hint;
    }

    /**
     * Runs on the ActionDispatcher thread or directly for "JDAEvent" commands; the switch maps
     * each id constant to exactly one handler, and any Throwable a handler lets escape ends up in
     * one error dialog, so no handler failure propagates to the caller or kills the thread
     * silently.
     */
    protected void _actionPerformed(ActionEvent e) {
        try {
            switch (m_id) {
                case INT_ACTION_FILE:
                    actionFile(e);
                    break;
                case INT_ACTION_FILE_NEW:
                    actionFileNew(e);
                    break;
                case INT_ACTION_FILE_OPEN:
                    actionFileOpen(e);
                    break;
                case INT_ACTION_FILE_CLOSE:
                    actionFileClose(e);
                    break;
                case INT_ACTION_FILE_OPENURL:
                    actionFileOpenURL(e);
                    break;
                case INT_ACTION_FILE_SAVE:
                    actionFileSave(e);
                    break;
                case INT_ACTION_FILE_SAVEAS:
                    actionFileSaveAs(e);
                    break;
                case INT_ACTION_FILE_PAGESETUP:
                    actionFilePageSetup(e);
                    break;
                case INT_ACTION_FILE_PRINTPREVIEW:
                    actionFilePrintPreview(e);
                    break;
                case INT_ACTION_FILE_PRINT:
                    actionFilePrint(e);
                    break;
                case INT_ACTION_FILE_HISTORY:
                    actionFileHistory(e);
                    break;
                case INT_ACTION_FILE_HISTORY_X:
                    actionFileHistoryFileX(e);
                    break;
                case INT_ACTION_FILE_HISTORY_CLEAR:
                    actionFileHistoryClear(e);
                    break;
                case INT_ACTION_FILE_EXIT:
                    actionFileExit(e);
                    break;
                case INT_ACTION_EDIT:
                    actionEdit(e);
                    break;
                case INT_ACTION_EDIT_UNDO:
                    actionEditUndo(e);
                    break;
                case INT_ACTION_EDIT_REDO:
                    actionEditRedo(e);
                    break;
                case INT_ACTION_EDIT_CUT:
                    actionEditCut(e);
                    break;
                case INT_ACTION_EDIT_COPY:
                    actionEditCopy(e);
                    break;
                case INT_ACTION_EDIT_PASTE:
                    actionEditPaste(e);
                    break;
                case INT_ACTION_EDIT_SELECTALL:
                    actionEditSelectAll(e);
                    break;
                case INT_ACTION_EDIT_FIND:
                    actionEditFind(e);
                    break;
                case INT_ACTION_EDIT_REPLACE:
                    actionEditReplace(e);
                    break;
                case INT_ACTION_EDIT_JUMP:
                    actionEditJump(e);
                    break;
                case INT_ACTION_EDIT_JUMP_DOCTOP:
                    actionEditJumpDocTop(e);
                    break;
                case INT_ACTION_EDIT_JUMP_DOCEND:
                    actionEditJumpDocEnd(e);
                    break;
                case INT_ACTION_EDIT_JUMP_LINK:
                    actionEditJumpLink(e);
                    break;
                case INT_ACTION_EDIT_JUMP_BOOKMARK:
                    actionEditJumpBookmark(e);
                    break;
                case INT_ACTION_VIEW:
                    actionView(e);
                    break;
                case INT_ACTION_VIEW_EDITMARK:
                    actionViewEditMark(e);
                    break;
                case INT_ACTION_VIEW_TOOLBAR:
                    actionViewToolbar(e);
                    break;
                case INT_ACTION_VIEW_STATUSBAR:
                    actionViewStatusbar(e);
                    break;
                case INT_ACTION_VIEW_CHARSIZE:
                    actionViewCharSize(e);
                    break;
                // The five character-size ids all reach actionViewCharSizeX; the size comes from
                // this instance's m_hint, not from which id matched.
                case INT_ACTION_VIEW_CHARSIZE_1:
                    actionViewCharSizeX(e);
                    break;
                case INT_ACTION_VIEW_CHARSIZE_2:
                    actionViewCharSizeX(e);
                    break;
                case INT_ACTION_VIEW_CHARSIZE_3:
                    actionViewCharSizeX(e);
                    break;
                case INT_ACTION_VIEW_CHARSIZE_4:
                    actionViewCharSizeX(e);
                    break;
                case INT_ACTION_VIEW_CHARSIZE_5:
                    actionViewCharSizeX(e);
                    break;
                case INT_ACTION_VIEW_DISPLAYPROPS:
                    actionViewDisplayProps(e);
                    break;
                case INT_ACTION_VIEW_REFRESH:
                    actionViewRefresh(e);
                    break;
                case INT_ACTION_INSERT:
                    actionInsert(e);
                    break;
                case INT_ACTION_INSERT_BR:
                    actionInsertBr(e);
                    break;
                case INT_ACTION_INSERT_BRCLEAR:
                    actionInsertBrClear(e);
                    break;
                case INT_ACTION_INSERT_PARAGBREAK:
                    actionInsertParagBreak(e);
                    break;
                case INT_ACTION_INSERT_PAGEBREAK:
                    actionInsertPageBreak(e);
                    break;
                case INT_ACTION_INSERT_IMAGE:
                    actionInsertImage(e);
                    break;
                case INT_ACTION_INSERT_HR:
                    actionInsertHorizontalLine(e);
                    break;
                case INT_ACTION_INSERT_LINK:
                    actionInsertLink(e);
                    break;
                case INT_ACTION_INSERT_LINK_SET:
                    actionInsertLinkSet(e);
                    break;
                case INT_ACTION_INSERT_LINK_RESET:
                    actionInsertLinkReset(e);
                    break;
                case INT_ACTION_INSERT_BOOKMARK:
                    actionInsertBookmark(e);
                    break;
                case INT_ACTION_INSERT_COMMENT:
                    actionInsertComment(e);
                    break;
                case INT_ACTION_INSERT_FRAME:
                    actionInsertFrame(e);
                    break;
                case INT_ACTION_FORMAT:
                    actionFormat(e);
                    break;
                case INT_ACTION_FORMAT_FONT:
                    actionFormatFont(e);
                    break;
                case INT_ACTION_FORMAT_FONT_CHANGE:
                    actionFormatFontChange(e);
                    break;
                case INT_ACTION_FORMAT_FONT_DEFAULT:
                    actionFormatFontDefault(e);
                    break;
                case INT_ACTION_FORMAT_SIZE:
                    actionFormatSize(e);
                    break;
                case INT_ACTION_FORMAT_SIZE_LARGER:
                    actionFormatSizeLarger(e);
                    break;
                case INT_ACTION_FORMAT_SIZE_SMALLER:
                    actionFormatSizeSmaller(e);
                    break;
                case INT_ACTION_FORMAT_SIZE_SUP:
                    actionFormatSizeSup(e);
                    break;
                case INT_ACTION_FORMAT_SIZE_SUB:
                    actionFormatSizeSub(e);
                    break;
                case INT_ACTION_FORMAT_SIZE_SELECT:
                    actionFormatSizeSelect(e);
                    break;
                case INT_ACTION_FORMAT_SIZE_DEFAULT:
                    actionFormatSizeDefault(e);
                    break;
                case INT_ACTION_FORMAT_STYLE:
                    actionFormatStyle(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_COLOR:
                    actionFormatStyleColor(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_BOLD:
                    actionFormatStyleBold(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_ITALIC:
                    actionFormatStyleItalic(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_UNDERLINE:
                    actionFormatStyleUnderline(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_UPPERLINE:
                    actionFormatStyleUpperline(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_STRIKE:
                    actionFormatStyleStrike(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_TOGETHER:
                    actionFormatStyleTogether(e);
                    break;
                case INT_ACTION_FORMAT_STYLE_CLEAR:
                    actionFormatStyleClear(e);
                    break;
                case INT_ACTION_FORMAT_ALIGN:
                    actionFormatAlign(e);
                    break;
                case INT_ACTION_FORMAT_ALIGN_LEFT:
                    actionFormatAlignLeft(e);
                    break;
                case INT_ACTION_FORMAT_ALIGN_CENTER:
                    actionFormatAlignCenter(e);
                    break;
                case INT_ACTION_FORMAT_ALIGN_RIGHT:
                    actionFormatAlignRight(e);
                    break;
                case INT_ACTION_FORMAT_INDENT:
                    actionFormatIndent(e);
                    break;
                case INT_ACTION_FORMAT_INDENT_INC:
                    actionFormatIndentInc(e);
                    break;
                case INT_ACTION_FORMAT_INDENT_DEC:
                    actionFormatIndentDec(e);
                    break;
                case INT_ACTION_FORMAT_LIST:
                    actionFormatList(e);
                    break;
                case INT_ACTION_FORMAT_LIST_BULLET:
                    actionFormatListBullet(e);
                    break;
                case INT_ACTION_FORMAT_LIST_NUMBER:
                    actionFormatListNumber(e);
                    break;
                case INT_ACTION_FORMAT_LIST_MORE:
                    actionFormatListMore(e);
                    break;
                case INT_ACTION_FORMAT_LIST_PROPS:
                    actionFormatListProps(e);
                    break;
                case INT_ACTION_FORMAT_LIST_CANCEL:
                    actionFormatListCancel(e);
                    break;
                case INT_ACTION_FORMAT_PARAG:
                    actionFormatParag(e);
                    break;
                case INT_ACTION_FORMAT_PARAG_NORMAL:
                    actionFormatParagNormal(e);
                    break;
                case INT_ACTION_FORMAT_PARAG_HEADX:
                    actionFormatParagHeadX(e);
                    break;
                case INT_ACTION_FORMAT_PARAG_USERX:
                    actionFormatParagUserX(e);
                    break;
                case INT_ACTION_FORMAT_PARAG_MORE:
                    actionFormatParagMore(e);
                    break;
                case INT_ACTION_FORMAT_PARAGPROPS:
                    actionFormatParagProps(e);
                    break;
                case INT_ACTION_FORMAT_DOCPROPS:
                    actionFormatDocProps(e);
                    break;
                case INT_ACTION_TABLE:
                    actionTable(e);
                    break;
                case INT_ACTION_TABLE_CREATE:
                    actionTableCreate(e);
                    break;
                case INT_ACTION_TABLE_MERGECELL:
                    actionTableMergeCell(e);
                    break;
                case INT_ACTION_TABLE_SPLITCELL:
                    actionTableSplitCell(e);
                    break;
                case INT_ACTION_TABLE_SPLITCELL_H:
                    actionTableSplitCellH(e);
                    break;
                case INT_ACTION_TABLE_SPLITCELL_V:
                    actionTableSplitCellV(e);
                    break;
                case INT_ACTION_TABLE_INSERTCELL:
                    actionTableInsertCell(e);
                    break;
                case INT_ACTION_TABLE_DELETECELL:
                    actionTableDeleteCell(e);
                    break;
                case INT_ACTION_TABLE_INSERTROW:
                    actionTableInsertRow(e);
                    break;
                case INT_ACTION_TABLE_DELETEROW:
                    actionTableDeleteRow(e);
                    break;
                case INT_ACTION_TABLE_INSERTCOLUMN:
                    actionTableInsertColumn(e);
                    break;
                case INT_ACTION_TABLE_DELETECOLUMN:
                    actionTableDeleteColumn(e);
                    break;
                case INT_ACTION_TABLE_DELETETABLE:
                    actionTableDeleteTable(e);
                    break;
                case INT_ACTION_TABLE_PROPS:
                    actionTableProps(e);
                    break;
                case INT_ACTION_TOOLS:
                    actionTools(e);
                    break;
                case INT_ACTION_TOOLS_X:
                    actionToolsX(e);
                    break;
                case INT_ACTION_TOOLS_PLUGINPROPS:
                    actionToolsPluginProps(e);
                    break;
                case INT_ACTION_TOOLS_OPTION:
                    actionToolsOption(e);
                    break;
                case INT_ACTION_TOOLS_LANG:
                    actionToolsLang(e);
                    break;
                case INT_ACTION_TOOLS_PROXY:
                    actionToolsProxy(e);
                    break;
                case INT_ACTION_HELP:
                    actionHelp(e);
                    break;
                case INT_ACTION_HELP_HELP:
                    actionHelpHelp(e);
                    break;
                case INT_ACTION_HELP_ABOUTARK:
                    actionHelpAboutArk(e);
                    break;
                case INT_ACTION_TB_NEW:
                    actionTbNew(e);
                    break;
                case INT_ACTION_TB_OPEN:
                    actionTbOpen(e);
                    break;
                case INT_ACTION_TB_SAVE:
                    actionTbSave(e);
                    break;
                case INT_ACTION_TB_PRINT:
                    actionTbPrint(e);
                    break;
                case INT_ACTION_TB_UNDO:
                    actionTbUndo(e);
                    break;
                case INT_ACTION_TB_CUT:
                    actionTbCut(e);
                    break;
                case INT_ACTION_TB_COPY:
                    actionTbCopy(e);
                    break;
                case INT_ACTION_TB_PASTE:
                    actionTbPaste(e);
                    break;
                case INT_ACTION_TB_EDITMARK:
                    actionTbEditmark(e);
                    break;
                case INT_ACTION_TB_IMAGE:
                    actionTbImage(e);
                    break;
                case INT_ACTION_TB_TABLE:
                    actionTbTable(e);
                    break;
                case INT_ACTION_TB_LINK:
                    actionTbLink(e);
                    break;
                case INT_ACTION_TB_HR:
                    actionTbHr(e);
                    break;
                case INT_ACTION_TB_BOOKMARK:
                    actionTbBookmark(e);
                    break;
                case INT_ACTION_TB_FONT:
                    actionTbFont(e);
                    break;
                case INT_ACTION_TB_SIZE:
                    actionTbSize(e);
                    break;
                case INT_ACTION_TB_COLOR:
                    actionTbColor(e);
                    break;
                case INT_ACTION_TB_BOLD:
                    actionTbBold(e);
                    break;
                case INT_ACTION_TB_ITALIC:
                    actionTbItalic(e);
                    break;
                case INT_ACTION_TB_UNDERLINE:
                    actionTbUnderline(e);
                    break;
                case INT_ACTION_TB_LARGER:
                    actionTbLarger(e);
                    break;
                case INT_ACTION_TB_SMALLER:
                    actionTbSmaller(e);
                    break;
                case INT_ACTION_TB_STRIKE:
                    actionTbStrike(e);
                    break;
                case INT_ACTION_TB_LEFT:
                    actionTbLeft(e);
                    break;
                case INT_ACTION_TB_CENTER:
                    actionTbCenter(e);
                    break;
                case INT_ACTION_TB_RIGHT:
                    actionTbRight(e);
                    break;
                case INT_ACTION_TB_LIST:
                    actionTbList(e);
                    break;
                case INT_ACTION_TB_NUMLIST:
                    actionTbNumList(e);
                    break;
                case INT_ACTION_TB_LISTCANCEL:
                    actionTbListCancel(e);
                    break;
                case INT_ACTION_TB_INCINDENT:
                    actionTbIncIndent(e);
                    break;
                case INT_ACTION_TB_DECINDENT:
                    actionTbDecIndent(e);
                    break;
                case INT_ACTION_TB_PARAGTYPE:
                    actionTbParagType(e);
                    break;
                case INT_ACTION_TB_HELP:
                    actionTbHelp(e);
                    break;
                case INT_ACTION_PM_JUMPTOLINK:
                    actionPmJumpToLink(e);
                    break;
                case INT_ACTION_PM_PROP_IMAGE:
                    actionPmPropImage(e);
                    break;
                case INT_ACTION_PM_PROP_HR:
                    actionPmPropHr(e);
                    break;
                case INT_ACTION_PM_PROP_COMMENT:
                    actionPmPropComment(e);
                    break;
                case INT_ACTION_PM_PROP_LINK:
                    actionPmPropLink(e);
                    break;
                case INT_ACTION_PM_PROP_PARAGRAPH:
                    actionPmPropParagraph(e);
                    break;
                case INT_ACTION_PM_PROP_LIST:
                    actionPmPropList(e);
                    break;
                case INT_ACTION_PM_PROP_CELL:
                    actionPmPropCell(e);
                    break;
                case INT_ACTION_PM_PROP_TABLE:
                    actionPmPropTable(e);
                    break;
                case INT_ACTION_PM_PROP_DOCUMENT:
                    actionPmPropDocument(e);
                    break;
                case INT_ACTION_POPUPMENU:
                    actionPopupMenu(e);
                    break;
                case INT_ACTION_RANGEMODE_OK:
                    actionRangeModeOk(e);
                    break;
                case INT_ACTION_RANGEMODE_CANCEL:
                    actionRangeModeCancel(e);
                    break;
                case INT_ACTION_FIND_NEXT:
                    actionFindNext(e);
                    break;
                case INT_ACTION_FIND_PREVIOUS:
                    actionFindPrevious(e);
                    break;
                case INT_ACTION_FIX_SELECTION:
                    actionFixSelection(e);
                    break;
                case INT_ACTION_CLEAR_SELECTION:
                    actionClearSelection(e);
                    break;
                case INT_ACTION_ESCMENU:
                    actionEscMenu(e);
                    break;
                case INT_ACTION_CURSOR_PAGEUP:
                    actionCursorPageUp(e);
                    break;
                case INT_ACTION_CURSOR_PAGEDOWN:
                    actionCursorPageDown(e);
                    break;
                case INT_ACTION_SELECTION_PAGEUP:
                    actionSelectionPageUp(e);
                    break;
                case INT_ACTION_SELECTION_PAGEDOWN:
                    actionSelectionPageDown(e);
                    break;
                case INT_ACTION_CURSOR_PROPERTY:
                    actionCursorProperty(e);
                    break;
                case INT_ACTION_DEBUG_RANGEMODE:
                    actionDebugRangeMode(e);
                    break;
                case INT_ACTION_DEBUG_FILEOPEN:
                    actionDebugFileOpen(e);
                    break;
                case INT_ACTION_DEBUG_PROPEDIT:
                    actionDebugPropEdit(e);
                    break;
                case INT_ACTION_WARNING_MESSAGE:
                    actionWarningMessage(e);
                    break;
                case INT_ACTION_OKCANCEL_DIALOG:
                    actionOkCancelDialog(e);
                    break;
                case INT_ACTION_YESNO_DIALOG:
                    actionYesNoDialog(e);
                    break;
                case INT_ACTION_YESNOCANCEL_DIALOG:
                    actionYesNoCancelDialog(e);
                    break;
                case INT_ACTION_ERROR_DIALOG:
                    actionErrorDialog(e);
                    break;
                case INT_ACTION_DUMMY:
                    actionDummy(e);
                    break;
                default:
                    // Ids without a case, including -1 after dispose, go to
                    // errorUnknownActionPerformed, whose body is empty.
                    errorUnknownActionPerformed(e);
                    break;
            }

        } catch (Throwable th) {

            // The throwable's toString text is used as a resource key and whatever getString
            // returns is shown in a dialog titled "ERROR" by the two-argument errorDialog.
            String errmsg = m_target.getResourceManager().getString(th.toString());
            errorDialog(m_target, errmsg);
        }

    }

    /**
     * Walks the component tree depth first, setting the font on every child before the container
     * itself, so the whole subtree of a storage UI gets the window's UI font.
     */
    private static void _setFont(Component c, Font f) {
        if (c instanceof Container) {
            Component cs[] = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                _setFont(cs[i], f);
            }
        }
        c.setFont(f);
    }

    /**
     * The single-argument doAction passes this action as the event source, so no ModelAPIResult is
     * read back for this call.
     */
    public void actionClearSelection(ActionEvent e) {
        this.doAction("ClearSelection");

    }

    /**
     * Scrolls one page down; the false argument is what separates this from
     * actionSelectionPageDown, which makes the same call with true.
     */
    public void actionCursorPageDown(ActionEvent e) {
        m_target.scrollViewComponentVertical(+1, false);

    }

    public void actionCursorPageUp(ActionEvent e) {
        m_target.scrollViewComponentVertical(-1, false);
    }

    /**
     * Asks the document which element types surround the caret, then opens the property dialog for
     * the first type in that list that has one; the loop breaks on the first match, so later types
     * are never reached. For example, a filled list of "BOOKMARK", "PARAGRAPH", "BODY" skips the
     * bookmark and opens paragraph properties.
     */
    public void actionCursorProperty(ActionEvent e) {
        Vector s = new Vector(10);
        ActionListener al = null;
        // The Vector is the event source, and GetCaretElementTypes fills it; when no such document
        // action exists the Vector stays empty, the loop runs zero times and nothing opens.
        al = m_target.getDocAction("GetCaretElementTypes");
        if (al != null) {
            al.actionPerformed(new ActionEvent(s, ActionEvent.ACTION_PERFORMED, ""));
        }

        Hashtable cur_attrs = new Hashtable(10);

        // Types not listed here, and BOOKMARK, fall through without a break, so the loop moves on
        // to the next entry.
        for (int i = 0; i < s.size(); i++) {
            Object o = s.elementAt(i);
            if (o.equals("IMAGE")) {
                actionPmPropImage(e);
                break;
            } else if (o.equals("HR")) {
                actionPmPropHr(e);
                break;
            } else if (o.equals("COMMENT")) {
                actionPmPropComment(e);
                break;
            } else if (o.equals("BOOKMARK")) {
                // bookmarks have no property dialog; look at the enclosing element
            } else if (o.equals("LINK")) {
                actionPmPropLink(e);
                break;
            } else if (o.equals("TABLE")) {
                actionPmPropTable(e);
                break;
            } else if (o.equals("CELL")) {
                actionPmPropCell(e);
                break;
            } else if (o.equals("LIST")) {
                actionPmPropList(e);
                break;
            } else if (o.equals("LISTITEM")) {
                // A list item opens the same list property dialog as its enclosing list.
                actionPmPropList(e);
                break;
            } else if (o.equals("PARAGRAPH")) {
                actionPmPropParagraph(e);
                break;
            } else if (o.equals("BODY")) {
                actionPmPropDocument(e);
                break;
            } else if (o.equals("HTML")) {
                // The HTML root is handled like BODY and opens document properties.
                actionPmPropDocument(e);
                break;
            } else {
            }
        }
    }

    public void actionDebugFileOpen(ActionEvent e) {

    }

    public void actionDebugPropEdit(ActionEvent e) {

        // The panel edits the window's internal properties; the dialog is modal, so the handler
        // waits in setVisible until it is closed.
        JDADialog property_dialog = m_target.getJDAFrame().createModalDialog("Internal Properties");
        property_dialog.getContentPane().add(new DebugPropertyEditPanel(m_target));
        property_dialog.pack();
        Point p = m_target.getJDAFrame().getRootPoint();
        Dimension m = m_target.getJDAFrame().getSize();
        Dimension d = property_dialog.getSize();
        // Centers the dialog over the frame: x = root.x + (frameWidth - dialogWidth) / 2, likewise
        // for y. With the frame at (100, 50), size 800x600, and a 400x300 dialog, it lands at
        // (300, 200).
        property_dialog.setLocation(p.x + (m.width - d.width) / 2, p.y + (m.height - d.height) / 2);
        property_dialog.setVisible(true);
        // Released once setVisible returns, which for this modal dialog is after the user closes
        // it.
        property_dialog.dispose();

    }

    public void actionDebugRangeMode(ActionEvent e) {
        // Enters range mode directly; actionRangeModeOk and actionRangeModeCancel both leave it.
        m_target.startRangeMode();

    }

    public void actionDummy(ActionEvent e) {

    }

    public void actionEdit(ActionEvent e) {
    }

    /**
     * The Copy document action receives the empty table and is expected to put the copied content
     * in it under PARAM_P_TRANSFERABLE; only that Transferable reaches the system clipboard.
     */
    public void actionEditCopy(ActionEvent e) {

        Hashtable h = new Hashtable(5);

        // doAction returns false when no Copy action is registered or its result type is ERROR; in
        // both cases the clipboard is left unchanged.
        if (!doAction("Copy", h)) {
            return;
        }

        Transferable t = (Transferable) h.get(DocumentModel.PARAM_P_TRANSFERABLE);

        // A successful call that stores nothing, for instance with no selection, also leaves the
        // clipboard as it was.
        if (t == null) {
            return;
        }

        m_target.toClipboard(t);

    }

    /**
     * Same flow as actionEditCopy; the Cut document action does the removal, and this handler only
     * moves the Transferable it returns to the clipboard.
     */
    public void actionEditCut(ActionEvent e) {

        Hashtable h = new Hashtable(5);
        if (!doAction("Cut", h)) {
            return;
        }
        Transferable t = (Transferable) h.get(DocumentModel.PARAM_P_TRANSFERABLE);

        if (t == null) {
            return;
        }

        m_target.toClipboard(t);

    }

    public void actionEditFind(ActionEvent e) {

        doFindOrReplace(false);

    }

    public void actionEditJump(ActionEvent e) {

    }

    /**
     * Lists the document's bookmarks in a dialog and moves the cursor to the chosen one; the
     * dialog returns the same kind of table with the chosen position under BOOKMARK_POSITION.
     */
    public void actionEditJumpBookmark(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            Vector bList = new Vector();
            // The static doAction is called with a Vector source, which the document action fills;
            // since the source is not a Hashtable, no result is inspected.
            doAction(m_target, "GetBookmarkList", bList);
            if (bList != null) {
                t.put("bookmark_list", bList);
            }

            t = JumpBookmarkDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), t);
            // A null table means the dialog was canceled; the return still passes through the
            // finally block, so modal mode ends.
            if (t == null) {
                setEnabled(true);
                return;
            }

            Object position = t.get(JumpBookmarkDialog.BOOKMARK_POSITION);
            if (position != null) {
                // The position object from the dialog itself becomes the event source of
                // CursorPositionMove.
                doAction("CursorPositionMove", position);
            }

        } finally {
            // In finally so modal mode ends on every path, including cancel and exceptions;
            // actionPerformed drops new events while it is on.
            m_target.stopModalMode();
        }

    }

    public void actionEditJumpDocEnd(ActionEvent e) {

        doAction("CursorBodyRight");

    }

    public void actionEditJumpDocTop(ActionEvent e) {

        doAction("CursorBodyLeft");

    }

    /**
     * Follows the hyperlink at the caret. A "#name" link moves the cursor to that bookmark in this
     * document; any other link is resolved against this document's location, loaded (retrying
     * charsets when the file type takes one), shown in this window or a new one, and then scrolled
     * to its fragment if it has one.
     */
    public void actionEditJumpLink(ActionEvent e) {

        try {

            m_target.startModalMode();
            ResourceManager rm = m_target.getResourceManager();
            PropertyManager pm = m_target.getPropertyManager();

            Hashtable h = new Hashtable(10);
            // GetLinkAttribute puts the caret's href into h under INLINE_LOGICAL_A; a missing or
            // empty href ends the handler with nothing done.
            doAction("GetLinkAttribute", h);

            String url = (String) h.get(DocumentModel.INLINE_LOGICAL_A);
            if (url == null || url.length() == 0) {
                return;
            }
            // Leading and trailing spaces are removed before the first character is tested for
            // '#'.
            url = url.trim();

            // For "#intro" the bookmark name is "intro".
            if (url.charAt(0) == '#') {

                // local link
                String bookmarkName = url.substring(1);

                // Each list entry is a Hashtable holding a bookmark's name under HT_KEY_NAME and
                // its position under HT_KEY_POSITION; the first entry whose name matches moves the
                // cursor and ends the search, and no match leaves the cursor in place.
                Vector bList = new Vector();
                doAction("GetBookmarkList", bList);
                for (int i = 0; i < bList.size(); i++) {
                    h = (Hashtable) bList.elementAt(i);
                    if (bookmarkName.equals(
                            (String) h.get(DocumentModel.HT_KEY_NAME))) {
                        doAction("CursorPositionMove",
                                h.get(DocumentModel.HT_KEY_POSITION));
                        break;
                    }
                }

            } else {

                Ark target = m_target;
                // getFullPath resolves the link against the current document's location, and
                // createFileContext builds a load context for the result; a null context gets a
                // warning dialog titled with the load-progress title.
                FileContext fc
                        = m_target.createFileContext(
                                m_target.getFileContext().getFullPath(url));
                if (fc == null) {
                    okDialog(m_target, "warning_can_not_read",
                            rm.getString("str_load_progress_dlgttl"));
                    return;
                }

                // Looks for the file-type option that starts with "charset_for_load"; its index is
                // kept so each retry can overwrite that slot, and -1 means the type has no charset
                // option and is loaded once.
                int charsetIndex = -1;
                for (int i = 0; i < fc.m_fileTypeOption.length; i++) {
                    if (fc.m_fileTypeOption[i].
                            startsWith("charset_for_load")) {
                        charsetIndex = i;
                        break;
                    }
                }

                // Gathers every charset that canUseToRead from every available locale, in locale
                // order then charset order; dupHash keeps a charset offered by two locales from
                // being tried twice.
                Vector charsetV = new Vector();
                Hashtable dupHash = new Hashtable();
                ArkLocale[] locales = m_target.getAvailableLocales();
                for (int i = 0; i < locales.length; i++) {
                    ArkCharSet[] charsets = locales[i].getAvailableCharSets();
                    for (int j = 0; j < charsets.length; j++) {
                        if (dupHash.get(charsets[j]) == null
                                && charsets[j].canUseToRead() == true) {

                            dupHash.put(charsets[j], "");
                            charsetV.addElement(charsets[j]);
                        }
                    }
                }

                // Turns each charset into an option string "charset_for_load:" plus its converter
                // name, one candidate per charset in the same order.
                String[] loadCharsetExtras
                        = new String[charsetV.size()];
                for (int i = 0; i < loadCharsetExtras.length; i++) {
                    ArkCharSet cs = (ArkCharSet) charsetV.elementAt(i);
                    loadCharsetExtras[i]
                            = "charset_for_load:"
                            + cs.getConverterName();
                }

                // The storage is picked by the new context's own storage id; a missing storage or
                // one that cannot load stops here with an error dialog.
                StorageSupport ss
                        = m_target.getStorageManager().getStorageSupport(
                                fc.m_storageID);
                if (ss == null || ss.canLoad() == false) {
                    errorDialog(m_target, "error_storage_not_found",
                            rm.getString("str_load_progress_dlgttl"));
                    return;
                }

                ArkIOResult ior = new ArkIOResult();
                ProgressDialog pd = null;
                // The progress dialog is built before loading and closed in the finally block
                // below, whether loading returns or throws.
                pd = new ProgressDialog(
                        m_target.getJDAFrame(),
                        rm.getString("str_load_progress_dlgttl"), rm);
                try {

                    Hashtable p = createDialogParamContainer();
                    p.put("filename", fc.m_filename);
                    // Display name of the file type: the resource "str_filetype_" plus the type id
                    // first, then the type's own name in the UI locale when that resource is
                    // missing or empty.
                    String s = rm.getString("str_filetype_" + fc.m_fileTypeID, null);
                    if (s == null || s.length() == 0) {
                        FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(fc.m_fileTypeID);
                        s = fts.getName(m_target.getUILocale());
                    }
                    p.put("filetype", s);
                    pd.setProperty(p);

                    // a type without a charset option is loaded once
                    if (charsetIndex < 0) {
                        // A file type with no charset option is loaded exactly once, and the retry
                        // loop below does not run.
                        ior = ss.load(fc, pd);
                    }
                    // try each readable charset until one is not rejected
                    for (int i = 0; charsetIndex >= 0 && i < loadCharsetExtras.length;) {

                        // Each attempt writes the next candidate into the option slot before
                        // loading. With candidates A, B and C where A is rejected as the wrong
                        // charset and B loads, the loop stops after B; if all three are rejected,
                        // ior holds C's result and the slot keeps C.
                        fc.m_fileTypeOption[charsetIndex]
                                = loadCharsetExtras[i];
                        i++;
                        ior
                                = ss.load(fc, pd);
                        if (ior.getID()
                                != "warning_wrong_charset") {
                            break;
                        }
                    }
                    // Marks the progress dialog complete before it is closed.
                    pd.setValue(100);

                } catch (Exception x) {

                    // A thrown exception becomes a result of type 2, the type that gets an error
                    // dialog below, with the exception text as its id.
                    ior
                            = new ArkIOResult(ArkIOResult.SRC_ARK,
                                    2, x.toString(), x);
                } finally {
                    pd.close();
                }
                // The result id is looked up as a resource message; type 1 shows an information
                // dialog and type 2 an error dialog, and both return before the document is shown,
                // while other types fall through.
                if (ior != null) {

                    String message = rm.getString(ior.getID());
                    if (ior.getType()
                            == 1) {

                        okDialog(m_target, message,
                                rm.getString("str_load_progress_dlgttl"));
                        return;
                    } else if (ior.getType()
                            == 2) {

                        errorDialog(m_target, message,
                                rm.getString("str_load_progress_dlgttl"));
                        return;
                    }
                }

                // Only a load that produced a document is shown; otherwise nothing changes in any
                // window.
                if (fc.m_document != null) {

                    target
                            = m_target;
                    // This window is reused only when it has no file name and no unsaved changes;
                    // otherwise a new window is opened and the context is pointed at it, so it is
                    // owned by the window that displays it.
                    if (m_target.getFileContext().m_filename != null
                            || m_target.isModified()) {

                        target
                                = m_target.openNewWindow();
                        fc.m_target
                                = target;
                    }
                    target.setFileContext(fc);

                    // For "guide.html#setup" the text after the last '#' is "setup", and the
                    // search runs in the window that now holds the loaded document, not
                    // necessarily this one.
                    if (url.lastIndexOf('#') >= 0) {

                        // jump to the anchor in the loaded document
                        String bookmarkName = url.substring(
                                url.lastIndexOf('#') + 1);

                        Vector bList = new Vector();
                        doAction(target, "GetBookmarkList", bList);
                        for (int i = 0; i < bList.size(); i++) {
                            h = (Hashtable) bList.elementAt(i);
                            if (bookmarkName.equals(
                                    (String) h.get(DocumentModel.HT_KEY_NAME))) {
                                doAction(
                                        target, "CursorPositionMove",
                                        h.get(DocumentModel.HT_KEY_POSITION));
                                break;
                            }
                        }
                    }
                }
            }

        } finally {
            // Ends modal mode on the window that started it, even when the document went to a new
            // window.
            m_target.stopModalMode();
        }

    }

    /**
     * Reads the clipboard first; when it holds nothing usable the Paste document action is not
     * called at all.
     */
    public void actionEditPaste(ActionEvent e) {

        Hashtable h = new Hashtable(5);
        Transferable t = m_target.fromClipboard();

        if (t == null) {
            return;
        }

        // The Paste document action takes the clipboard content from the table under the same key
        // that Copy and Cut use to return it.
        h.put(DocumentModel.PARAM_P_TRANSFERABLE, t);

        doAction("Paste", h);

    }

    /**
     * Redoes one step of the window's UndoManager, but only when it reports something to redo.
     */
    public void actionEditRedo(ActionEvent e) {

        UndoManager um = m_target.getDocContext().getUndoManager();

        try {

            if (um.canRedo() == true) {
                um.redo();
            }

        } catch (Exception x) {
            // Any failure while redoing discards the whole undo and redo history, so after an
            // error neither menu command has anything left to replay.
            um.discardAllEdits();
        }

    }

    public void actionEditReplace(ActionEvent e) {

        doFindOrReplace(true);

    }

    /**
     * Order matters: the old selection is cleared, the cursor goes to the start of the body, then
     * the selection is extended to its end, so the result covers the whole body whatever was
     * selected before.
     */
    public void actionEditSelectAll(ActionEvent e) {

        this.doAction("ClearSelection");
        this.doAction("CursorBodyLeft");
        this.doAction("SelectionBodyRight");

    }

    /**
     * Mirror of actionEditRedo: undoes one step when possible, and on any failure discards all
     * edits.
     */
    public void actionEditUndo(ActionEvent e) {

        UndoManager um = m_target.getDocContext().getUndoManager();

        try {

            if (um.canUndo() == true) {
                um.undo();
            }

        } catch (Exception x) {
            um.discardAllEdits();
        }

    }

    /**
     * The action command is the default message key; when the event source is a Hashtable, its
     * "message" and "title" entries override message and title, and both are looked up as resource
     * keys before the error dialog is shown.
     */
    public void actionErrorDialog(ActionEvent e) {
        String msg = "OK";
        String ttl = null;
        Object source = null;
        Hashtable h = null;
        msg = e.getActionCommand();
        ResourceManager rm = m_target.getResourceManager();
        msg = rm.getString(msg);

        source = e.getSource();
        if (source instanceof Hashtable) {
            h = (Hashtable) source;
        } else {
            h = new Hashtable(1);
        }
        if (h.get("message") != null) {
            msg = rm.getString(h.get("message").toString());
        }
        if (h.get("title") != null) {
            ttl = rm.getString(h.get("title").toString());
        }
        errorDialog(m_target, msg, ttl);

    }

    public void actionEscMenu(ActionEvent e) {
        m_target.openEscMenu();

    }

    public void actionFile(ActionEvent e) {
    }

    /**
     * Closes this window, first asking Yes/No/Cancel when it has unsaved changes. r follows
     * JOptionPane's codes: 0 (Yes) saves then closes, 1 (No) closes without saving, anything else
     * cancels. An unmodified window keeps the starting value 1 and closes without asking.
     */
    public void actionFileClose(ActionEvent e) {

        int r = 1;
        ResourceManager rm = m_target.getResourceManager();

        if (m_target.isModified() == true) {

            Hashtable sh = new Hashtable(5);
            sh.put("title", rm.getString("str_fileclose_dlgttl"));
            sh.put("message", rm.getString("str_fileclose_msg"));
            // The yes/no/cancel handler writes the user's choice back into sh under "result",
            // which is how the answer gets back here.
            actionYesNoCancelDialog(new ActionEvent(sh, ActionEvent.ACTION_PERFORMED, ""));
            Object result = sh.get("result");
            // A missing or non-Integer result, such as when the dialog was closed without pressing
            // a button, counts as 2 and cancels.
            if (result != null && result instanceof Integer) {
                r = ((Integer) result).intValue();
            } else {
                r = 2;
            }
        }

        if (r == 0) {

            // The window is closed only when saving reports success; a failed or canceled save
            // keeps it open with its changes.
            if (this.actionFileSave(e) == true) {
                m_target.disposeJDApplication();
            }

        } else if (r == 1) {

            m_target.disposeJDApplication();

        } else {

            // A canceled close only puts the cancel message on the status bar.
            warningMessage(
                    m_target,
                    rm.getString("str_file_cancel_msg"));
        }

    }

    /**
     * Calls closeAllApplications before closing this window through the normal close path, which
     * may still ask to save its changes.
     */
    public void actionFileExit(ActionEvent e) {

        m_target.closeAllApplications();

        this.actionFileClose(e);
    }

    public void actionFileHistory(ActionEvent e) {
    }

    /**
     * The history menu is rebuilt right after clearing so it no longer lists the removed entries.
     */
    public void actionFileHistoryClear(ActionEvent e) {

        m_target.clearFileHistory();
        m_target.updateFileHistoryMenu();

    }

    /**
     * Reopens a file from the history menu; m_hint holds the slot number. The slot's encoded
     * context is read from consecutive properties "file_history<n>_0", "file_history<n>_1" and so
     * on until one is missing, so slot 2 with three parts reads file_history2_0 through
     * file_history2_2.
     */
    public void actionFileHistoryFileX(ActionEvent e) {

        try {

            m_target.startModalMode();
            ResourceManager rm = m_target.getResourceManager();
            PropertyManager pm = m_target.getPropertyManager();

            int maxItems = pm.getInt("file_history_max", 5);
            // The hint must be an Integer here; this instance is expected to be built with its
            // history slot as hint.
            int fileNumber = ((Integer) m_hint).intValue();

            Vector v = new Vector(10);
            String s = null;
            for (int i = 0; (s = pm.getString(
                    "file_history" + fileNumber + "_" + i,
                    null)) != null; i++) {
                v.addElement(s);
            }

            // FileContext.decode rebuilds the saved context from the collected parts; when it
            // returns null, for instance for an empty slot, the handler ends without any message.
            FileContext fc
                    = FileContext.decode(
                            m_target,
                            (String[]) v.toArray(new String[v.size()]));
            if (fc == null) {
                return;
            }

            StorageSupport ss
                    = m_target.getStorageManager().getStorageSupport(
                            fc.m_storageID);
            if (ss == null || ss.canLoad() == false) {

                // This text is shown as given, not looked up as a resource key as the other
                // messages are.
                errorDialog(m_target, "Strage not found",
                        rm.getString("str_load_progress_dlgttl"));
                return;
            }

            ArkIOResult ior
                    = new ArkIOResult();
            ProgressDialog pd = null;
            pd = new ProgressDialog(
                    m_target.getJDAFrame(),
                    rm.getString("str_load_progress_dlgttl"), rm);
            try {

                Hashtable p = createDialogParamContainer();

                p.put("filename", fc.m_filename);
                s = rm.getString("str_filetype_" + fc.m_fileTypeID, null);
                if (s == null || s.length() == 0) {
                    FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(fc.m_fileTypeID);
                    s = fts.getName(m_target.getUILocale());
                }
                p.put("filetype", s);
                pd.setProperty(p);

                // Loaded once with the options stored in history, without the charset retries that
                // actionEditJumpLink performs.
                ior
                        = ss.load(fc, pd);

                pd.setValue(100);

            } catch (Exception x) {

                ior
                        = new ArkIOResult(ArkIOResult.SRC_ARK,
                                2, x.toString(), x);
            } finally {
                pd.close();
            }
            // Unlike actionEditJumpLink, the document is shown before the result dialogs, so a
            // load that reports type 1 or 2 but still produced a document leaves it open.
            if (fc.m_document != null) {

                Ark target
                        = m_target;
                if (m_target.getFileContext().m_filename != null
                        || m_target.isModified()) {

                    target
                            = m_target.openNewWindow();
                    fc.m_target
                            = target;
                }
                target.setFileContext(fc);
            }
            if (ior != null) {

                String message = rm.getString(ior.getID());
                if (ior.getType()
                        == 1) {

                    okDialog(m_target, message,
                            rm.getString("str_load_progress_dlgttl"));
                } else if (ior.getType()
                        == 2) {

                    errorDialog(m_target, message,
                            rm.getString("str_load_progress_dlgttl"));
                }
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Opening the window runs inside modal mode so actionPerformed drops other commands meanwhile.
     */
    public void actionFileNew(ActionEvent e) {

        try {
            m_target.startModalMode();
            m_target.openNewWindow();
        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Shows the file storage's open dialog, loads the chosen file with a progress dialog, and
     * shows it in this window or a new one under the same rule as the other load paths.
     */
    public void actionFileOpen(ActionEvent e) {

        try {

            m_target.startModalMode();
            ResourceManager rm = m_target.getResourceManager();
            PropertyManager pm = m_target.getPropertyManager();

            // Opening always uses the storage registered as "file_support".
            StorageSupport ss
                    = m_target.getStorageManager().getStorageSupport(
                            "file_support");
            if (ss == null || ss.canLoad() == false) {

                errorDialog(m_target, "Strage not found",
                        rm.getString("str_load_progress_dlgttl"));
                return;
            }
            // The file-type selector is set up in load mode with the window's managers, locale and
            // font, and the storage wraps it into its own load UI.
            FileTypeSelectUI ftsUI = new FileTypeSelectPanel();

            Hashtable uiInfo = new Hashtable();
            uiInfo.put(FileTypeSelectUI.FILE_TYPE_MANAGER, m_target.getFileTypeManager());
            uiInfo.put(FileTypeSelectUI.PROPERTY_MANAGER, pm);
            uiInfo.put(FileTypeSelectUI.RESOURCE_MANAGER, rm);
            uiInfo.put(FileTypeSelectUI.I18N_MANAGER, m_target.getI18NManager());
            uiInfo.put(FileTypeSelectUI.UI_LOCALE, m_target.getUILocale());
            uiInfo.put(FileTypeSelectUI.UI_FONT, m_target.getUIFont());
            uiInfo.put(FileTypeSelectUI.MODE, FileTypeSelectUI.LOAD_MODE);
            ftsUI.init(uiInfo);

            StorageSupportUI ss_ui = ss.createUIforLoad(ftsUI);

            // The load UI restores its last state, such as directory and type, from the property
            // manager; it is saved back only after OK.
            ss_ui.loadState(pm);

            JDADialog fileOpenDialog = m_target.getJDAFrame().createModalDialog(rm.getString("str_fileopen_dlgttl"));
            // OK and Cancel both just close the dialog; which one was used is read from getResult
            // after setVisible returns.
            ss_ui.setOKActionListener(fileOpenDialog.getCloseAction());
            ss_ui.setCancelActionListener(fileOpenDialog.getCloseAction());

            fileOpenDialog.getContentPane().add(ss_ui.getRealComponent());
            fileOpenDialog.pack();

            // Applied after pack, so the whole storage UI uses the window's UI font.
            _setFont(ss_ui.getRealComponent(), m_target.getUIFont());

            Point p = m_target.getJDAFrame().getRootPoint();
            Dimension m = m_target.getJDAFrame().getSize();
            Dimension d = fileOpenDialog.getSize();
            fileOpenDialog.setLocation(p.x + (m.width - d.width) / 2, p.y + (m.height - d.height) / 2);
            fileOpenDialog.setVisible(true);

            // When no result is set yet as setVisible returns, the handler waits 500 ms once and
            // checks again; anything other than OK is then treated as cancel.
            if (ss_ui.getResult() == null) {
                try {
                    Thread.currentThread().sleep(500);
                } catch (Exception ignore) {
                }
            }

            if (ss_ui.getResult() != StorageSupportUI.OK_BUTTON) {
                warningMessage(
                        m_target,
                        rm.getString("str_file_cancel_msg"));
                fileOpenDialog.dispose();
                return;
            }

            ArkIOResult ior
                    = new ArkIOResult();

            // State is saved only on OK, so a canceled dialog does not change the remembered
            // directory or type.
            ss_ui.saveState(pm);

            ProgressDialog pd
                    = new ProgressDialog(
                            m_target.getJDAFrame(),
                            rm.getString("str_load_progress_dlgttl"), rm);
            // The storage UI fills a fresh context for this window with the chosen name, type,
            // storage and options.
            FileContext fc
                    = ss_ui.getFileContext(new FileContext(m_target));
            try {

                Hashtable p2 = createDialogParamContainer();

                p2.put("filename", fc.m_filename);
                String s = rm.getString("str_filetype_" + fc.m_fileTypeID, null);
                if (s == null || s.length() == 0) {
                    FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(fc.m_fileTypeID);
                    s = fts.getName(m_target.getUILocale());
                }
                p2.put("filetype", s);
                pd.setProperty(p2);

                ior
                        = ss.load(fc, pd);

                pd.setValue(100);

            } catch (Exception x) {

                ior
                        = new ArkIOResult(ArkIOResult.SRC_ARK,
                                2, x.toString(), x);
            } finally {
                pd.close();
            }
            // Same placement as in actionEditJumpLink: reuse this window only if it has no file
            // name and no unsaved changes, otherwise open a new one and repoint the context to it.
            if (fc.m_document != null) {

                Ark target
                        = m_target;
                if (m_target.getFileContext().m_filename != null
                        || m_target.isModified()) {

                    target
                            = m_target.openNewWindow();
                    fc.m_target
                            = target;
                }
                target.setFileContext(fc);
            }

            // Information and error messages come after the document is placed, so a warning does
            // not stop it from being shown.
            if (ior != null) {

                String message = rm.getString(ior.getID());
                if (ior.getType()
                        == 1) {

                    okDialog(m_target, message,
                            rm.getString("str_load_progress_dlgttl"));
                } else if (ior.getType()
                        == 2) {

                    errorDialog(m_target, message,
                            rm.getString("str_load_progress_dlgttl"));
                }
            }

            // The file dialog is released only after loading and the result messages are done.
            fileOpenDialog.dispose();

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFileOpenURL(ActionEvent e) {

    }

    public void actionFilePageSetup(ActionEvent e) {

    }

    public void actionFilePrint(ActionEvent e) {

    }

    public void actionFilePrintPreview(ActionEvent e) {

    }

    /**
     * Writes the document back to its current context and returns true only when the write
     * succeeded; actionFileClose relies on this to decide whether the window may close. A context
     * not marked savable goes to Save As, and that method's result is returned.
     */
    public boolean actionFileSave(ActionEvent e) {
        FileContext fc = m_target.getFileContext();

        if (fc.m_canSave != true) {
            // no save target yet: ask for one
            return actionFileSaveAs(e);
        }

        try {
            m_target.startModalMode();
            ResourceManager rm = m_target.getResourceManager();
            PropertyManager pm = m_target.getPropertyManager();

            // Saving always uses the storage registered as "file_support".
            StorageSupport ss
                    = m_target.getStorageManager().getStorageSupport(
                            "file_support");
            if (ss == null || ss.canSave() == false) {

                errorDialog(m_target, "Strage not found",
                        rm.getString("str_save_progress_dlgttl"));
                return false;
            }

            ArkIOResult ior
                    = new ArkIOResult();
            ProgressDialog pd = null;
            pd = new ProgressDialog(
                    m_target.getJDAFrame(),
                    rm.getString("str_save_progress_dlgttl"), rm);
            try {

                Hashtable p = createDialogParamContainer();

                p.put("filename", fc.m_filename);
                String s = rm.getString("str_filetype_" + fc.m_fileTypeID, null);
                if (s == null || s.length() == 0) {
                    FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(fc.m_fileTypeID);
                    s = fts.getName(m_target.getUILocale());
                }
                p.put("filetype", s);
                pd.setProperty(p);

                // The progress dialog shows the file name and the type's display name, found the
                // same way as when loading.
                ior
                        = ss.save(fc, pd);

                pd.setValue(Integer.MAX_VALUE);

            } catch (Exception x) {

                ior
                        = new ArkIOResult(ArkIOResult.SRC_ARK,
                                2, x.toString(), x);
                // After an exception the context is marked not savable, so the next Save goes
                // through Save As.
                fc.m_canSave
                        = false;
            } finally {
                pd.close();
            }
            // Type 1 and type 2 results both return false, leaving the document marked modified
            // and its undo history intact.
            if (ior != null) {

                String message = rm.getString(ior.getID());
                if (ior.getType()
                        == 1) {

                    okDialog(m_target, message,
                            rm.getString("str_save_progress_dlgttl"));
                    return false;
                } else if (ior.getType()
                        == 2) {

                    errorDialog(m_target, message,
                            rm.getString("str_save_progress_dlgttl"));
                    return false;
                }
            }

            // Only after a successful write: the window takes the context, it is added to the file
            // history, the undo history is discarded so undo cannot go back past the save, and the
            // modified flag is cleared.
            m_target.updateFileContext(fc);
            m_target.addFileHistory(fc);
            m_target.getDocContext().getUndoManager().discardAllEdits();
            m_target.setModified(false);

        } finally {
            m_target.stopModalMode();
        }

        return true;

    }

    /**
     * Asks for a new name and type, confirms overwriting an existing file, writes the document to
     * a new context, and returns true only when that write succeeded.
     */
    public boolean actionFileSaveAs(ActionEvent e) {

        try {

            m_target.startModalMode();
            FileContext fc = m_target.getFileContext();
            ResourceManager rm = m_target.getResourceManager();
            PropertyManager pm = m_target.getPropertyManager();

            StorageSupport ss
                    = m_target.getStorageManager().getStorageSupport(
                            "file_support");
            if (ss == null || ss.canSave() == false) {

                errorDialog(m_target, "Strage not found",
                        rm.getString("str_load_progress_dlgttl"));
                return false;
            }

            FileTypeSelectUI ftsUI = new FileTypeSelectPanel();

            Hashtable uip = new Hashtable();
            uip.put(FileTypeSelectUI.FILE_TYPE_MANAGER, m_target.getFileTypeManager());
            // The current context is given to the type selector so it can start from the
            // document's present type.
            uip.put(FileTypeSelectUI.FILE_CONTEXT, fc);
            uip.put(FileTypeSelectUI.PROPERTY_MANAGER, pm);
            uip.put(FileTypeSelectUI.RESOURCE_MANAGER, rm);
            uip.put(FileTypeSelectUI.I18N_MANAGER, m_target.getI18NManager());
            uip.put(FileTypeSelectUI.UI_LOCALE, m_target.getUILocale());
            uip.put(FileTypeSelectUI.UI_FONT, m_target.getUIFont());
            uip.put(FileTypeSelectUI.MODE, FileTypeSelectUI.SAVE_MODE);
            uip.put(FileTypeSelectUI.FILE_CONTEXT, fc);
            ftsUI.init(uip);

            // The storage builds its save UI around the type selector, restores its remembered
            // state, then is initialized from the current context.
            StorageSupportUI ss_ui = ss.createUIforSave(ftsUI);

            ss_ui.loadState(pm);

            ss_ui.init(fc);

            JDADialog fileSaveAsDialog = m_target.getJDAFrame().createModalDialog(rm.getString("str_filesaveas_dlgttl"));
            ss_ui.setOKActionListener(fileSaveAsDialog.getCloseAction());
            ss_ui.setCancelActionListener(fileSaveAsDialog.getCloseAction());

            fileSaveAsDialog.getContentPane().add(ss_ui.getRealComponent());
            fileSaveAsDialog.pack();

            _setFont(ss_ui.getRealComponent(), m_target.getUIFont());

            Point p = m_target.getJDAFrame().getRootPoint();
            Dimension m = m_target.getJDAFrame().getSize();
            Dimension d = fileSaveAsDialog.getSize();
            fileSaveAsDialog.setLocation(p.x + (m.width - d.width) / 2, p.y + (m.height - d.height) / 2);
            fileSaveAsDialog.setVisible(true);

            // Same wait as in actionFileOpen: one pause of 500 ms when no result is set yet, after
            // which anything but OK counts as cancel.
            if (ss_ui.getResult() == null) {
                try {
                    Thread.currentThread().sleep(500);
                } catch (Exception ignore) {
                }
            }

            if (ss_ui.getResult() != StorageSupportUI.OK_BUTTON) {

                // save dialog is canceled
                warningMessage(m_target, rm.getString("str_file_cancel_msg"));
                fileSaveAsDialog.dispose();
                return false;
            }

            // The chosen name and type go into a fresh context; the current context's resource
            // resolver is carried over to it.
            FileContext newfc
                    = ss_ui.getFileContext(new FileContext(m_target));
            newfc.m_resourceResolver = m_target.getFileContext().m_resourceResolver;
            // Extensions are checked in lower case against every extension of the chosen type, so
            // "REPORT.HTML" matches ".html".
            FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(newfc.m_fileTypeID);
            boolean okExt = false;
            String filename = newfc.m_filename.toLowerCase();
            String[] extList = fts.getExtList();
            // Any one matching extension is enough; the loop does not stop early, which does not
            // change the result.
            for (int i = 0; i < extList.length; i++) {
                if (filename.endsWith(extList[i])) {
                    okExt = true;
                }
            }

            // no known extension and no dot in the last path segment: append the default one
            if (okExt == false
                    && filename.indexOf(
                            '.',
                            Math.max(
                                    filename.lastIndexOf(
                                            File.separatorChar),
                                    filename.lastIndexOf('/'))) < 0) {

                // The first extension of the type is appended to the name as typed. With ".html"
                // as first extension, "/home/docs/report" becomes "/home/docs/report.html" and
                // "/home/a.b/report" is treated the same, since only dots after the last separator
                // count, while "notes.txt" is kept as is.
                newfc.m_filename
                        = newfc.m_filename + extList[0];
            }

            // Overwriting is confirmed with a Yes/No dialog; only Yes (0) continues, and No, a
            // closed dialog or a missing result (kept at 2) returns false with nothing written.
            if (ss.exists(newfc.m_filename) == true) {

                Hashtable sh = new Hashtable(5);
                sh.put("title", rm.getString("str_filesaveas_dlgttl"));
                sh.put("message", rm.getString("str_filesaveas_msg"));
                actionYesNoDialog(new ActionEvent(sh, ActionEvent.ACTION_PERFORMED, ""));
                Object result = sh.get("result");
                int r = 2;
                if (result != null && result instanceof Integer) {
                    r = ((Integer) result).intValue();
                }
                if (r != 0) {
                    fileSaveAsDialog.dispose();
                    return false;
                }
            }

            ArkIOResult ior
                    = new ArkIOResult();

            // The storage UI state is saved after the overwrite question, so a declined overwrite
            // does not store the new location.
            ss_ui.saveState(pm);

            ProgressDialog pd = null;
            pd = new ProgressDialog(
                    m_target.getJDAFrame(),
                    rm.getString("str_save_progress_dlgttl"), rm);
            try {

                Hashtable p3 = createDialogParamContainer();

                // The progress dialog shows only the last path segment, the text after the last
                // File.separator.
                p3.put("filename", newfc.m_filename.substring(newfc.m_filename.lastIndexOf(File.separator) + 1));
                // The resource "str_filetype_" plus the id gives the display name, with the type's
                // own name in the UI locale as the default.
                String s = rm.getString("str_filetype_" + newfc.m_fileTypeID, fts.getName(m_target.getUILocale()));
                // For a type that loses data when saved, an information dialog naming the type is
                // shown first; after it is closed the save goes ahead.
                if (fts.loseDataWhenSave()) {
                    okDialog(m_target, s + rm.getString("str_filesaveas_msg2"), rm.getString("str_filesaveas_dlgttl2"));
                }

                p3.put("filetype", s);
                pd.setProperty(p3);

                ior
                        = ss.save(newfc, pd);

                pd.setValue(Integer.MAX_VALUE);

            } catch (Exception x) {

                ior
                        = new ArkIOResult(ArkIOResult.SRC_ARK,
                                2, x.toString(), x);

                // The new context is marked not savable, but it is never installed, since the
                // error branch below returns false.
                newfc.m_canSave
                        = false;
            } finally {
                pd.close();
            }

            // Both failure types close the dialog and return false, so the window keeps its old
            // context and modified state.
            if (ior != null) {

                String message = rm.getString(ior.getID());
                if (ior.getType()
                        == 1) {

                    okDialog(m_target, message,
                            rm.getString("str_save_progress_dlgttl"));
                    fileSaveAsDialog.dispose();
                    return false;
                } else if (ior.getType()
                        == 2) {

                    errorDialog(m_target, message,
                            rm.getString("str_save_progress_dlgttl"));
                    fileSaveAsDialog.dispose();
                    return false;
                }
            }
            // The window is switched to the new context only after a successful write; the old
            // context object itself is not changed.
            fileSaveAsDialog.dispose();
            m_target.updateFileContext(newfc);
            m_target.addFileHistory(newfc);
            m_target.getDocContext().getUndoManager().discardAllEdits();
            m_target.setModified(false);

        } finally {
            m_target.stopModalMode();
        }

        return true;

    }

    /**
     * The search parameters live in this instance's m_hint, set through setHint; without a
     * Hashtable hint the handler does nothing.
     */
    public void actionFindNext(ActionEvent e) {

        if (m_hint == null || (m_hint instanceof Hashtable) == false) {
            return;
        }

        // The hint table itself is the event source, so the Search action's ModelAPIResult in it
        // is reported as a warning or error.
        doAction("Search", m_hint);
    }

    /**
     * Same code as actionFindNext; the two differ only through the hint tables each instance
     * holds.
     */
    public void actionFindPrevious(ActionEvent e) {

        if (m_hint == null || (m_hint instanceof Hashtable) == false) {
            return;
        }

        doAction("Search", m_hint);
    }

    public void actionFixSelection(ActionEvent e) {

        this.doAction("FixSelection");

    }

    public void actionFormat(ActionEvent e) {
    }

    public void actionFormatAlign(ActionEvent e) {
    }

    /**
     * Sets text-align to "center" on the paragraphs the AddParagraphAttribute action applies to;
     * the left and right handlers differ only in the value.
     */
    public void actionFormatAlignCenter(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, "center");
        doAction("AddParagraphAttribute", h);

    }

    /**
     * Removes the paragraph text-align attribute; the toolbar alignment toggles call this when
     * they are turned off.
     */
    public void actionFormatAlignClear(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, "");
        doAction("RemoveParagraphAttribute", h);
    }

    public void actionFormatAlignLeft(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, "left");
        doAction("AddParagraphAttribute", h);

    }

    public void actionFormatAlignRight(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, "right");
        doAction("AddParagraphAttribute", h);

    }

    /**
     * Edits document-level attributes: GetDocumentAttribute fills the table with the current
     * values and SetDocumentAttribute applies what the dialog returns.
     */
    public void actionFormatDocProps(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();
            doAction("GetDocumentAttribute", t);
            // The language list holds only locales usable for documents, as [name, id] rows from
            // getAvailableLocales.
            t.put("lang_List", getAvailableLocales(m_target));

            t = DocumentPropertyDialog.showDialog(
                    frame, m_target.getResourceManager(), t);

            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("SetDocumentAttribute", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFormatFont(ActionEvent e) {
    }

    /**
     * Offers the fonts available for the caret's locale, plus the CSS font names and the document
     * languages, in a font and language dialog, and applies the choice.
     */
    public void actionFormatFontChange(ActionEvent e) {

        final String STR_BASIC_FONTLIST = "basicFontList";
        final String STR_LANGUAGELIST = "languageList";
        final String STR_CSS_FONTLIST = "cssFontList";

        try {

            m_target.startModalMode();
            Hashtable h = createDialogParamContainer();

            ArkLocale locale = m_target.getCaretLocale();
            String[] availableBasicFonts = m_target.getAvailableFontNames(locale);
            String[] availableCssFonts = m_target.getAvailableCSSFontNames(locale);
            String languageList[][] = getAvailableLocales(m_target);
            h.put(STR_BASIC_FONTLIST, availableBasicFonts);
            h.put(STR_CSS_FONTLIST, availableCssFonts);
            h.put(STR_LANGUAGELIST, languageList);

            // Inline attributes of the selection are read when the caret is not a bare cursor,
            // input attributes otherwise; the same test decides where the result is written, so
            // the dialog edits the attribute set it showed.
            if (m_target.getCaretModel().isCursor() == false) {
                doAction("GetInlineAttribute", h);
            } else {
                doAction("GetInputAttribute", h);
            }

            h = FontLanguageDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), h);

            if (h == null) {
                return;
            }

            if (m_target.getCaretModel().isCursor() == false) {
                doAction("AddInlineAttribute", h);
            } else {
                doAction("AddInputAttribute", h);
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Removes the font attribute from the selection, or from the input attributes when the caret
     * is a bare cursor.
     */
    public void actionFormatFontDefault(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_FONT, "");

        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    public void actionFormatIndent(ActionEvent e) {
    }

    public void actionFormatIndentDec(ActionEvent e) {

        indentLevelChange(false);

    }

    public void actionFormatIndentInc(ActionEvent e) {

        indentLevelChange(true);

    }

    public void actionFormatList(ActionEvent e) {
    }

    /**
     * An empty table makes LevelUpList use whatever list style the model chooses; the numbered
     * variant differs only by adding "decimal" as the style.
     */
    public void actionFormatListBullet(ActionEvent e) {

        Hashtable h = new Hashtable();

        doAction("LevelUpList", h);

    }

    /**
     * Lowers the list level of the current paragraphs through the LevelDownList document action.
     */
    public void actionFormatListCancel(ActionEvent e) {

        Hashtable h = new Hashtable();

        doAction("LevelDownList", h);

    }

    /**
     * Lets the user pick list settings in a dialog titled for insertion and applies them with
     * LevelUpList; cancel leaves the document as it was.
     */
    public void actionFormatListMore(ActionEvent e) {

        try {

            m_target.startModalMode();
            JDAFrame frame = m_target.getJDAFrame();
            ResourceManager rm = m_target.getResourceManager();
            Hashtable t = createDialogParamContainer();

            t = ListDialog.showDialog(
                    frame, rm.getString("str_inserth_list_dlgttl"), rm, t);
            if (t != null) {
                doAction("LevelUpList", t);
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFormatListNumber(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAM_P_LIST_STYLE, "decimal");
        doAction("LevelUpList", h);

    }

    /**
     * Reads the current list's attributes into the table, lets the dialog edit them, and writes
     * them back with SetListAttribute.
     */
    public void actionFormatListProps(ActionEvent e) {

        try {

            m_target.startModalMode();
            JDAFrame frame = m_target.getJDAFrame();
            ResourceManager rm = m_target.getResourceManager();
            Hashtable t = createDialogParamContainer();

            doAction("GetListAttribute", t);
            t = ListDialog.showDialog(
                    frame, rm.getString("str_list_property_dlgttl"), rm, t);
            if (t != null) {
                doAction("SetListAttribute", t);
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFormatParag(ActionEvent e) {
    }

    /**
     * The paragraph type comes from the "value" client property of the radio menu item that fired;
     * any other kind of source is ignored.
     */
    public void actionFormatParagHeadX(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JRadioButtonMenuItem) == false) {
            return;
        }
        JRadioButtonMenuItem mi = (JRadioButtonMenuItem) source;
        Object value = mi.getClientProperty("value");

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE, value);
        doAction("AddParagraphAttribute", h);

    }

    /**
     * Opens the paragraph-type dialog with the current paragraph attributes, the default indent
     * step ("4.0em" unless set), the base font size and the window itself.
     */
    public void actionFormatParagMore(ActionEvent e) {

        try {

            m_target.startModalMode();
            PropertyManager pm = m_target.getPropertyManager();
            Hashtable t = createDialogParamContainer();
            JDAFrame frame = m_target.getJDAFrame();

            doAction("GetParagraphAttribute", t);
            t.put("indent_grid_value",
                    pm.getString("default_indent", "4.0em"));
            t.put("basic_char_size", new Integer(m_target.getBaseFontSizeFromView()));

            t.put("arkTarget", m_target);

            t = ParagraphTypeDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            // Paragraph types are refreshed before the cancel check, so the update also runs when
            // the dialog is canceled.
            m_target.updateParagraphTypes();

            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("AddParagraphAttribute", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Sends the remove-paragraph-type key through AddParagraphAttribute, resetting the paragraph
     * to a normal paragraph.
     */
    public void actionFormatParagNormal(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_PARAGRAPH_TYPE, "");
        doAction("AddParagraphAttribute", h);

    }

    /**
     * Same flow as actionFormatParagMore, but with the paragraph property dialog; its result is
     * applied with AddParagraphAttribute.
     */
    public void actionFormatParagProps(ActionEvent e) {

        Hashtable t = null;
        JDAFrame frame = null;
        PropertyManager pm = null;

        try {

            m_target.startModalMode();
            pm = m_target.getPropertyManager();
            t = createDialogParamContainer();
            frame = m_target.getJDAFrame();

            doAction("GetParagraphAttribute", t);
            t.put("arkTarget", m_target);
            t.put("indent_grid_value",
                    pm.getString("default_indent", "4.0em"));
            t.put("basic_char_size", new Integer(m_target.getBaseFontSizeFromView()));

            t = ParagraphPropertyDialog.showDialog(
                    frame, m_target.getResourceManager(), t);

            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("AddParagraphAttribute", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Same as actionFormatParagHeadX once the source is known to be a radio menu item; the type
     * value again comes from that item.
     */
    public void actionFormatParagUserX(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JRadioButtonMenuItem) == false) {
            return;
        }
        actionFormatParagHeadX(e);

    }

    public void actionFormatSize(ActionEvent e) {

    }

    /**
     * With a selection both the size attribute and the superscript and subscript marks are
     * removed; with a bare cursor only the size input attribute is removed.
     */
    public void actionFormatSizeDefault(ActionEvent e) {

        Hashtable h = new Hashtable();
        Hashtable h2 = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, "");
        h2.put(DocumentModel.INLINE_LOGICAL_SUP, "");
        h2.put(DocumentModel.INLINE_LOGICAL_SUB, "");

        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
            doAction("RemoveInlineLogical", h2);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    /**
     * Only acts when there is a selection; with a bare cursor the size step is not applied
     * anywhere, and the smaller, sub and sup handlers follow the same rule.
     */
    public void actionFormatSizeLarger(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE_BIGGER, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        }

    }

    /**
     * Shows the character-size dialog with the view's scale factor (when a view exists), the base
     * character size and the current size attributes, and applies the result to the selection or
     * to the input attributes.
     */
    public void actionFormatSizeSelect(ActionEvent e) {

        try {

            m_target.startModalMode();

            Hashtable h = createDialogParamContainer();

            DocumentView view = m_target.getDocumentView();
            // Without a document view the scale entry is left out and the dialog gets only the
            // base size and attributes.
            if (view != null) {
                Float scale = (Float) view.getProperty("FONT_SCALE_FACTOR");
                h.put("CharSize_Scale", scale);
            }

            h.put("Basic_CharSize", new Integer(m_target.getBaseFontSizeFromView()));

            JDAFrame frame = m_target.getJDAFrame();
            if (m_target.getCaretModel().isCursor() == false) {
                doAction("GetInlineAttribute", h);
            } else {
                doAction("GetInputAttribute", h);
            }

            h = CharSizeDialog.showDialog(
                    frame, m_target.getResourceManager(), h);
            if (h == null) {
                setEnabled(true);
                return;
            }

            if (m_target.getCaretModel().isCursor() == false) {
                doAction("AddInlineAttribute", h);
            } else {
                doAction("AddInputAttribute", h);
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFormatSizeSmaller(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE_SMALLER, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        }

    }

    public void actionFormatSizeSub(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_LOGICAL_SUB, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineLogical", h);
        }

    }

    public void actionFormatSizeSup(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_LOGICAL_SUP, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineLogical", h);
        }

    }

    public void actionFormatStyle(ActionEvent e) {
    }

    /**
     * Bold, italic, underline, overline and strike-through all follow this pattern: one attribute
     * key, added to the selection or to the input attributes depending on the caret.
     */
    public void actionFormatStyleBold(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        } else {
            doAction("AddInputAttribute", h);
        }

    }

    /**
     * Removes bold, italic, underline, overline, line-through and color in one call; font and size
     * stay as they are.
     */
    public void actionFormatStyleClear(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
        h.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC, "");
        h.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE, "");
        h.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE, "");
        h.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH, "");
        h.put(DocumentModel.INLINE_ATTRIBUTE_COLOR, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    /**
     * The single-attribute clear handlers are what the toolbar toggles call when switched off.
     */
    public void actionFormatStyleClearBold(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    public void actionFormatStyleClearColor(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_COLOR, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    public void actionFormatStyleClearItalic(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    public void actionFormatStyleClearStrike(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    public void actionFormatStyleClearUnderline(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    public void actionFormatStyleClearUpperline(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("RemoveInlineAttribute", h);
        } else {
            doAction("RemoveInputAttribute", h);
        }

    }

    /**
     * Opens the color dialog preset with the current character color and applies the chosen color
     * to the selection or to the input attributes.
     */
    public void actionFormatStyleColor(ActionEvent e) {

        try {

            m_target.startModalMode();
            ResourceManager rm = m_target.getResourceManager();
            Hashtable h1 = createDialogParamContainer();

            h1.put("dialogTitle", rm.getString("str_charcolor_dlgttl"));

            if (m_target.getCaretModel().isCursor() == false) {
                doAction("GetInlineAttribute", h1);
            } else {
                doAction("GetInputAttribute", h1);
            }
            String color = (String) h1.get(DocumentModel.INLINE_ATTRIBUTE_COLOR);
            // The current color is copied into "charColor", the key the color dialog reads;
            // without one the dialog keeps its own default.
            if (color != null) {
                h1.put("charColor", color);
            }
            // colorMode 1 is passed to the color dialog with this title; what the number selects
            // lives in the dialog.
            h1.put("colorMode", new Integer(1));

            h1 = ColorSettingDialog.showDialog(
                    m_target.getJDAFrame(), rm, h1);

            if (h1 == null) {
                setEnabled(true);
                return;
            }

            // Only the chosen color goes into a fresh table, so the fonts and locales in the
            // dialog table are not sent to the document action.
            Hashtable h2 = new Hashtable();
            h2.put(DocumentModel.INLINE_ATTRIBUTE_COLOR, h1.get("charColor"));

            if (m_target.getCaretModel().isCursor() == false) {
                doAction("AddInlineAttribute", h2);
            } else {
                doAction("AddInputAttribute", h2);
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFormatStyleItalic(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        } else {
            doAction("AddInputAttribute", h);
        }

    }

    public void actionFormatStyleStrike(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        } else {
            doAction("AddInputAttribute", h);
        }

    }

    /**
     * Edits several character styles at once in one dialog; the whole returned table, including
     * the font and locale entries from createDialogParamContainer, is passed to the Add action.
     */
    public void actionFormatStyleTogether(ActionEvent e) {

        try {
            m_target.startModalMode();
            JDAFrame frame = m_target.getJDAFrame();
            Hashtable t = createDialogParamContainer();

            if (m_target.getCaretModel().isCursor() == false) {
                doAction("GetInlineAttribute", t);
            } else {
                doAction("GetInputAttribute", t);
            }

            t = CharStyleDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }
            if (m_target.getCaretModel().isCursor() == false) {
                doAction("AddInlineAttribute", t);
            } else {
                doAction("AddInputAttribute", t);
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionFormatStyleUnderline(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        } else {
            doAction("AddInputAttribute", h);
        }

    }

    public void actionFormatStyleUpperline(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE, "");
        if (m_target.getCaretModel().isCursor() == false) {
            doAction("AddInlineAttribute", h);
        } else {
            doAction("AddInputAttribute", h);
        }

    }

    public void actionHelp(ActionEvent e) {
    }

    /**
     * Shows the version dialog; unlike most dialog handlers it does not enter modal mode.
     */
    public void actionHelpAboutArk(ActionEvent e) {
        PropertyManager pm = m_target.getPropertyManager();
        Hashtable h = createDialogParamContainer();

        h = VersionDialog.showDialog(
                m_target.getJDAFrame(), m_target.getResourceManager(), h);
        if (h == null) {
            setEnabled(true);
            return;
        }

    }

    public void actionHelpHelp(ActionEvent e) {

    }

    public void actionInsert(ActionEvent e) {
    }

    /**
     * The bookmark dialog's result is added as an inline logical element, the same action the link
     * dialog uses.
     */
    public void actionInsertBookmark(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable h = createDialogParamContainer();

            h = InsertBookmarkDialog.showDialog(m_target.getJDAFrame(),
                    m_target.getResourceManager(), h);

            if (h == null) {
                setEnabled(true);
                return;
            }

            doAction("AddInlineLogical", h);

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionInsertBr(ActionEvent e) {

        doAction("Break");

    }

    public void actionInsertBrClear(ActionEvent e) {
        doAction("BreakClear");

    }

    /**
     * Opens the comment dialog in insert mode; the same dialog opens with isInsert false from
     * actionPmPropComment.
     */
    public void actionInsertComment(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable h = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();

            h.put("isInsert", new Boolean(true));
            h = CommentDialog.showDialog(
                    frame, m_target.getResourceManager(), h);
            if (h == null) {
                setEnabled(true);
                return;
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionInsertFrame(ActionEvent e) {

    }

    /**
     * Asks for horizontal-line settings in a dialog titled for insertion and inserts the line with
     * InsertHR; cancel returns without changes.
     */
    public void actionInsertHorizontalLine(ActionEvent e) {

        try {

            m_target.startModalMode();
            JDAFrame frame = m_target.getJDAFrame();
            ResourceManager rm = m_target.getResourceManager();
            Hashtable t = createDialogParamContainer();

            t = HorizontalLineDialog.showDialog(
                    frame, rm.getString("str_inserthorzline_dlgttl"), rm, t);
            if (t == null) {
                return;
            }

            doAction("InsertHR", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Opens the image dialog in insert mode starting in the last image directory, stores the
     * dialog's directory back to properties, then inserts the image with InsertImage.
     */
    public void actionInsertImage(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable h = createDialogParamContainer();

            PropertyManager pm = m_target.getPropertyManager();
            // The last image directory is kept in the "image_current_directory" property, empty by
            // default, and shared with actionPmPropImage.
            String curdir = pm.getString("image_current_directory", "");

            h.put("isInsert", new Boolean(true));
            h.put("curdir", curdir);
            h = ImageDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), h);
            if (h == null) {
                setEnabled(true);
                return;
            }
            // The directory is stored before inserting, so it is remembered even if the insertion
            // reports an error.
            pm.putString("image_current_directory", (String) h.get("curdir"));

            doAction("InsertImage", h);

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionInsertLink(ActionEvent e) {

    }

    /**
     * Removes the link from the selection by removing its inline logical element.
     */
    public void actionInsertLinkReset(ActionEvent e) {

        Hashtable h = new Hashtable();

        h.put(DocumentModel.INLINE_LOGICAL_A, "");
        doAction("RemoveInlineLogical", h);

    }

    /**
     * Sets or edits the link at the caret: the dialog gets the URL history, the bookmark list and
     * the current link attributes, its result is added as an inline logical element, and the
     * updated history is saved.
     */
    public void actionInsertLinkSet(ActionEvent e) {

        try {

            m_target.startModalMode();
            PropertyManager pm = m_target.getPropertyManager();
            Hashtable t = createDialogParamContainer();
            JDAFrame frame = m_target.getJDAFrame();

            t.put("isInsert", new Boolean(true));

            Vector h = new Vector();
            // History is kept in properties "HyperlinkUrlHistory1" to "HyperlinkUrlHistory10";
            // entries of length zero are skipped, so the dialog sees only stored URLs.
            for (int i = 1; i <= 10; i++) {
                String s = pm.getString(
                        "HyperlinkUrlHistory" + i);
                if (s.length() > 0) {
                    h.addElement(s);
                }
            }

            t.put("urlHistory",
                    (String[]) h.toArray(new String[h.size()]));

            Vector bList = new Vector();
            doAction("GetBookmarkList", bList);
            if (bList != null) {
                t.put("bookmark_list", bList);
            }

            // The current link's attributes are added to the same table the dialog receives, so an
            // existing link is shown for editing.
            doAction("GetLinkAttribute", t);

            t = HyperlinkDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("AddInlineLogical", t);

            // The returned history is written to slots 1 to n; slots after n keep their old
            // values. With three returned URLs, slots 4 to 10 are left as they were.
            Object result = t.get("urlHistory");
            if (result instanceof String[]) {
                String[] url_history = (String[]) result;
                for (int i = 0; i < url_history.length; i++) {
                    pm.putString("HyperlinkUrlHistory" + String.valueOf(i + 1), url_history[i]);
                }
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Inserts a page break through the PageBreak document action.
     */
    public void actionInsertPageBreak(ActionEvent e) {

        doAction("PageBreak");

    }

    /**
     * Paragraph break is done by the CutUpBlock document action.
     */
    public void actionInsertParagBreak(ActionEvent e) {

        doAction("CutUpBlock");

    }

    /**
     * Same message and title handling as actionErrorDialog, but with OK and Cancel buttons; the
     * pressed button's value is written back into the source table under "result" so the caller
     * can read it.
     */
    public void actionOkCancelDialog(ActionEvent e) {
        String msg = "";
        String ttl = null;
        Object source = null;
        Object result = null;
        Hashtable h = null;
        msg = e.getActionCommand();
        ResourceManager rm = m_target.getResourceManager();
        msg = rm.getString(msg);

        source = e.getSource();

        if (source instanceof Hashtable) {
            h = (Hashtable) source;
        } else {
            h = new Hashtable(1);
        }
        if (h.get("message") != null) {
            msg = rm.getString(h.get("message").toString());
        }
        if (h.get("title") != null) {
            ttl = rm.getString(h.get("title").toString());
        }
        result = okCancelDialog(m_target, msg, ttl);
        // Nothing is stored when the dialog returns null, so callers must handle a missing
        // "result".
        if (result != null) {
            h.put("result", result);
        }
    }

    /**
     * Entry point for Swing. Commands named "JDAEvent" run synchronously on the caller's thread;
     * all others go through the checks below and run on a new thread.
     */
    public void actionPerformed(ActionEvent e) {

        if ("JDAEvent".equals(e.getActionCommand())) {

            _actionPerformed(e);
            return;
        }

        // The controller's queue is waited on first, then events that arrive while the window is
        // in modal mode are dropped, not queued, so only one dialog-driven action runs at a time.
        m_target.getController().waitQueue();
        if (m_target.isModalMode() == true) {
            return;
        }

        // Clears the status bar message and starts one ActionDispatcher thread per event, so the
        // handler and its dialogs run off the calling thread.
        m_target.setStatusBarMessage(0, null);
        (new ActionDispatcher(this, e)).start();
    }

    /**
     * Follows the link under the popup menu exactly like the Edit menu command.
     */
    public void actionPmJumpToLink(ActionEvent e) {

        actionEditJumpLink(e);

    }

    /**
     * The same table property dialog opens for a cell with isTable false and for a table with
     * true.
     */
    public void actionPmPropCell(ActionEvent e) {

        doActionTableProps(false);

    }

    public void actionPmPropComment(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();

            // Opens the comment dialog in edit mode rather than insert mode.
            t.put("isInsert", new Boolean(false));
            t = CommentDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionPmPropDocument(ActionEvent e) {

        actionFormatDocProps(e);

    }

    /**
     * Reads the current line's attributes with GetHRAttribute, edits them in the dialog titled for
     * properties, and writes them back with SetHRAttribute.
     */
    public void actionPmPropHr(ActionEvent e) {

        try {

            m_target.startModalMode();
            JDAFrame frame = m_target.getJDAFrame();
            ResourceManager rm = m_target.getResourceManager();
            Hashtable t = createDialogParamContainer();

            doAction("GetHRAttribute", t);

            t = HorizontalLineDialog.showDialog(
                    frame, rm.getString("str_propertyhorzline_dlgttl"), rm, t);
            if (t == null) {
                return;
            }

            doAction("SetHRAttribute", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Edits the selected image: its attributes are read into the table, the dialog opens in edit
     * mode from the last image directory, and the result is applied with SetImageAttribute.
     */
    public void actionPmPropImage(ActionEvent e) {

        try {
            m_target.startModalMode();
            Hashtable h = createDialogParamContainer();

            PropertyManager pm = m_target.getPropertyManager();
            String currentDirectory = pm.getString("image_current_directory", "");

            doAction("GetImageAttribute", h);

            h.put("isInsert", new Boolean(false));
            h.put("curdir", currentDirectory);
            h = ImageDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), h);
            if (h == null) {
                setEnabled(true);
                return;
            }

            // The directory is stored before applying, as in actionInsertImage.
            pm.putString(
                    "image_current_directory", (String) h.get("curdir"));

            doAction("SetImageAttribute", h);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Editing a link from the popup menu uses the same dialog as inserting one, prefilled with the
     * current link.
     */
    public void actionPmPropLink(ActionEvent e) {

        actionInsertLinkSet(e);

    }

    public void actionPmPropList(ActionEvent e) {

        actionFormatListProps(e);

    }

    public void actionPmPropParagraph(ActionEvent e) {

        actionFormatParagProps(e);

    }

    /**
     * Table properties use the same dialog as cell properties, with isTable true.
     */
    public void actionPmPropTable(ActionEvent e) {

        doActionTableProps(true);

    }

    /**
     * A MouseEvent carried as the source gives the position for the popup menu; any other source,
     * or a null event, passes null and leaves placement to openPopupMenu.
     */
    public void actionPopupMenu(ActionEvent e) {
        Point point = null;
        if (e != null && e.getSource() instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e.getSource();
            point = new Point(me.getX(), me.getY());
        }
        m_target.openPopupMenu(point);

    }

    /**
     * Confirming and canceling range mode both just leave it.
     */
    public void actionRangeModeCancel(ActionEvent e) {
        m_target.exitRangeMode();

    }

    public void actionRangeModeOk(ActionEvent e) {
        m_target.exitRangeMode();
    }

    /**
     * Page scrolling that extends the selection; the cursor-only variant passes false.
     */
    public void actionSelectionPageDown(ActionEvent e) {
        m_target.scrollViewComponentVertical(+1, true);

    }

    public void actionSelectionPageUp(ActionEvent e) {
        m_target.scrollViewComponentVertical(-1, true);

    }

    public void actionTable(ActionEvent e) {
    }

    /**
     * Asks for table settings, giving the dialog the property manager, and inserts the table with
     * InsertTable.
     */
    public void actionTableCreate(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();
            t.put("property_manager", m_target.getPropertyManager());
            t = InsertTableDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("InsertTable", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * An empty table is passed so the model can report a result through it, which doAction then
     * shows as a warning or error; deleting rows, columns and merging cells work the same way.
     */
    public void actionTableDeleteCell(ActionEvent e) {

        Hashtable h = new Hashtable(10);

        doAction("DeleteCells", h);

    }

    public void actionTableDeleteColumn(ActionEvent e) {

        Hashtable h = new Hashtable(10);

        doAction("DeleteColumns", h);

    }

    public void actionTableDeleteRow(ActionEvent e) {

        Hashtable h = new Hashtable(10);

        doAction("DeleteRows", h);

    }

    /**
     * Uses the single-argument doAction, so no result is read back from RemoveTable.
     */
    public void actionTableDeleteTable(ActionEvent e) {

        doAction("RemoveTable");

    }

    /**
     * kindOfInsert tells InsertCellDialog what is inserted: 3 here for cells, 2 for columns and 1
     * for rows, each followed by the matching document action.
     */
    public void actionTableInsertCell(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();

            t.put("kindOfInsert", new Integer(3));

            t = InsertCellDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("InsertCells", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionTableInsertColumn(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();

            t.put("kindOfInsert", new Integer(2));

            t = InsertCellDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("InsertColumns", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionTableInsertRow(ActionEvent e) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();

            JDAFrame frame = m_target.getJDAFrame();

            t.put("kindOfInsert", new Integer(1));

            t = InsertCellDialog.showDialog(
                    frame, m_target.getResourceManager(), t);
            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("InsertRows", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionTableMergeCell(ActionEvent e) {

        Hashtable h = new Hashtable(10);

        doAction("MergeCells", h);

    }

    public void actionTableProps(ActionEvent e) {

        doActionTableProps(true);

    }

    public void actionTableSplitCell(ActionEvent e) {

    }

    /**
     * Splits the selected cells horizontally; the vertical variant passes FALSE for the same key.
     */
    public void actionTableSplitCellH(ActionEvent e) {

        Hashtable h = new Hashtable(10);

        h.put(DocumentModel.PARAM_P_SPLIT_HORIZONTAL, Boolean.TRUE);
        doAction("SplitCells", h);

    }

    public void actionTableSplitCellV(ActionEvent e) {

        Hashtable h = new Hashtable(10);

        h.put(DocumentModel.PARAM_P_SPLIT_HORIZONTAL, Boolean.FALSE);
        doAction("SplitCells", h);

    }

    /**
     * The toggle state after the click decides the outcome: selected adds bold, deselected removes
     * it; events from any source other than a toggle button are ignored. The other style and
     * alignment toggles follow this pattern.
     */
    public void actionTbBold(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatStyleBold(e);
        } else {
            actionFormatStyleClearBold(e);
        }

    }

    public void actionTbBookmark(ActionEvent e) {

        actionInsertBookmark(e);

    }

    /**
     * Turning the center toggle off removes the alignment attribute rather than setting another
     * alignment.
     */
    public void actionTbCenter(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatAlignCenter(e);
        } else {
            actionFormatAlignClear(e);
        }

    }

    /**
     * Selecting the color toggle opens the color dialog; deselecting it removes the color
     * attribute.
     */
    public void actionTbColor(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatStyleColor(e);
        } else {
            actionFormatStyleClearColor(e);
        }

    }

    public void actionTbCopy(ActionEvent e) {

        actionEditCopy(e);

    }

    public void actionTbCut(ActionEvent e) {

        actionEditCut(e);

    }

    public void actionTbDecIndent(ActionEvent e) {

        actionFormatIndentDec(e);

    }

    public void actionTbEditmark(ActionEvent e) {

        actionViewEditMark(e);

    }

    /**
     * Applies the font picked in the toolbar combo box: an item with content sets that font, an
     * item without content removes the font attribute; the target is the selection or the input
     * attributes, decided by the caret.
     */
    public void actionTbFont(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JComboBox) == false) {
            return;
        }

        JComboBox cb = (JComboBox) source;
        Object obj = cb.getSelectedItem();
        // Only toolbar ComboItem entries are acted on; any other selected item returns without
        // change.
        if ((obj instanceof ArkToolBar.ComboItem) == false) {
            return;
        }

        ArkToolBar.ComboItem ci = (ArkToolBar.ComboItem) obj;
        Hashtable h = new Hashtable();

        if (m_target.getCaretModel().isCursor() == false) {
            if (ci.getContent() != null) {
                h.put(DocumentModel.INLINE_ATTRIBUTE_FONT, ci.getContent());
                doAction("AddInlineAttribute", h);
            } else {
                h.put(DocumentModel.INLINE_ATTRIBUTE_FONT, "");
                doAction("RemoveInlineAttribute", h);
            }
        } else {
            if (ci.getContent() != null) {
                h.put(DocumentModel.INLINE_ATTRIBUTE_FONT, ci.getContent());
                doAction("AddInputAttribute", h);
            } else {
                h.put(DocumentModel.INLINE_ATTRIBUTE_FONT, "");
                doAction("RemoveInputAttribute", h);
            }
        }

    }

    public void actionTbHelp(ActionEvent e) {

        actionHelpHelp(e);

    }

    public void actionTbHr(ActionEvent e) {

        actionInsertHorizontalLine(e);

    }

    public void actionTbImage(ActionEvent e) {

        actionInsertImage(e);

    }

    public void actionTbIncIndent(ActionEvent e) {

        actionFormatIndentInc(e);

    }

    public void actionTbItalic(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatStyleItalic(e);
        } else {
            actionFormatStyleClearItalic(e);
        }

    }

    public void actionTbLarger(ActionEvent e) {

        actionFormatSizeLarger(e);

    }

    public void actionTbLeft(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatAlignLeft(e);
        } else {
            actionFormatAlignClear(e);
        }

    }

    public void actionTbLink(ActionEvent e) {

        actionInsertLinkSet(e);

    }

    public void actionTbList(ActionEvent e) {

        actionFormatListBullet(e);

    }

    public void actionTbListCancel(ActionEvent e) {

        actionFormatListCancel(e);

    }

    public void actionTbNew(ActionEvent e) {
        actionFileNew(e);

    }

    public void actionTbNumList(ActionEvent e) {

        actionFormatListNumber(e);

    }

    public void actionTbOpen(ActionEvent e) {

        actionFileOpen(e);

    }

    /**
     * An item without content resets the paragraph to a normal paragraph, any other sets its type;
     * both go through AddParagraphAttribute.
     */
    public void actionTbParagType(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JComboBox) == false) {
            return;
        }

        JComboBox cb = (JComboBox) source;
        Object obj = cb.getSelectedItem();
        if ((obj instanceof ArkToolBar.ComboItem) == false) {
            return;
        }

        ArkToolBar.ComboItem ci = (ArkToolBar.ComboItem) obj;
        Hashtable h = new Hashtable();

        String type = ci.getContent();
        if (type == null) {
            h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_PARAGRAPH_TYPE, "");
        } else {
            h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE, type);
        }
        doAction("AddParagraphAttribute", h);

    }

    public void actionTbPaste(ActionEvent e) {
        actionEditPaste(e);

    }

    public void actionTbPrint(ActionEvent e) {

        actionFilePrint(e);

    }

    public void actionTbRight(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatAlignRight(e);
        } else {
            actionFormatAlignClear(e);
        }

    }

    public void actionTbSave(ActionEvent e) {

        actionFileSave(e);

    }

    /**
     * Same pattern as actionTbFont, with the size attribute in place of the font.
     */
    public void actionTbSize(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JComboBox) == false) {
            return;
        }

        JComboBox cb = (JComboBox) source;
        Object obj = cb.getSelectedItem();
        if ((obj instanceof ArkToolBar.ComboItem) == false) {
            return;
        }

        ArkToolBar.ComboItem ci = (ArkToolBar.ComboItem) obj;
        Hashtable h = new Hashtable();

        if (m_target.getCaretModel().isCursor() == false) {
            if (ci.getContent() != null) {
                h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, ci.getContent());
                doAction("AddInlineAttribute", h);
            } else {
                h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, "");
                doAction("RemoveInlineAttribute", h);
            }
        } else {
            if (ci.getContent() != null) {
                h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, ci.getContent());
                doAction("AddInputAttribute", h);
            } else {
                h.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, "");
                doAction("RemoveInputAttribute", h);
            }
        }

    }

    public void actionTbSmaller(ActionEvent e) {
        actionFormatSizeSmaller(e);

    }

    public void actionTbStrike(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatStyleStrike(e);
        } else {
            actionFormatStyleClearStrike(e);
        }

    }

    public void actionTbTable(ActionEvent e) {

        actionTableCreate(e);

    }

    public void actionTbUnderline(ActionEvent e) {

        Object source = e.getSource();
        if ((source instanceof JToggleButton) == false) {
            return;
        }

        JToggleButton tb = (JToggleButton) source;
        if (tb.isSelected() == true) {
            actionFormatStyleUnderline(e);
        } else {
            actionFormatStyleClearUnderline(e);
        }

    }

    public void actionTbUndo(ActionEvent e) {

        actionEditUndo(e);

    }

    public void actionTools(ActionEvent e) {
    }

    /**
     * Lets the user choose which installed languages are available and which fonts each uses, then
     * applies the selection and font settings and refreshes the view.
     */
    public void actionToolsLang(ActionEvent e) {

        try {

            ResourceManager rm = m_target.getResourceManager();
            ArkI18NManager im = m_target.getI18NManager();

            m_target.startModalMode();

            Hashtable dialogParamTable = createDialogParamContainer();
            Hashtable allLanguageTable = new Hashtable();

            ArkLocale arkLocale = m_target.getUILocale();
            // Every installed language becomes a [display name, id] row; the name comes from the
            // resource "str_locale_" plus the id, falling back to the locale's name in the UI
            // locale.
            ArkLocale installedLocales[] = m_target.getInstalledLocales(); // All languages resource name and ID

            String[][] allLanguage = new String[installedLocales.length][];
            for (int i = 0; i < installedLocales.length; i++) {
                allLanguage[i] = new String[2];
                allLanguage[i][0] = rm.getString("str_locale_" + installedLocales[i].getID(), installedLocales[i].getName(arkLocale));
                allLanguage[i][1] = installedLocales[i].getID();
                // Maps each id back to its installed locale so the dialog's choice of ids can be
                // turned back into locale objects.
                allLanguageTable.put(allLanguage[i][1], installedLocales[i]);
            }

            Hashtable fontHash = new Hashtable(10);
            String[] sFontNames;
            // Default is Java Font
            sFontNames = new String[]{"Dialog",
                        "Dialog",
                        "Dialog",
                        "Dialog",
                        "Dialog",
                        "Dialog",
                        "Dialog"};
            // The "_" entry gives seven "Dialog" names, Java's logical font, as the default font
            // set.
            fontHash.put("_", sFontNames);				/* key is "_" */

            // Rows for the currently available languages, built the same way, give the dialog its
            // current selection.
            ArkLocale availableLocales[] = m_target.getAvailableLocales();
            String[][] selectedLanguage = new String[availableLocales.length][];
            for (int i = 0; i < availableLocales.length; i++) {
                selectedLanguage[i] = new String[2];
                selectedLanguage[i][0] = rm.getString("str_locale_" + availableLocales[i].getID(), availableLocales[i].getName(arkLocale));
                selectedLanguage[i][1] = availableLocales[i].getID();
                sFontNames = new String[7];
                // The seven font roles are read in a fixed order: default, serif, sans-serif,
                // monospace, fantasy, cursive, UI. The chain stops at the first role with no
                // value, and a locale gets a fontHash entry only when all seven are set.
                sFontNames[0] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_DEFAULT");
                if (sFontNames[0] != null) {
                    sFontNames[1] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_SERIF");
                    if (sFontNames[1] != null) {
                        sFontNames[2] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_SANSSERIF");
                        if (sFontNames[2] != null) {
                            sFontNames[3] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_MONOSPACE");
                            if (sFontNames[3] != null) {
                                sFontNames[4] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_FANTASY");
                                if (sFontNames[4] != null) {
                                    sFontNames[5] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_CURSIVE");
                                    if (sFontNames[5] != null) {
                                        sFontNames[6] = (String) im.getLocaleInfo(availableLocales[i], "FONTNAME_UI");
                                        if (sFontNames[6] != null) {
                                            fontHash.put(availableLocales[i].getID(), sFontNames);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Both OS and Java font names are offered to the dialog; null asks for names without
            // limiting them to a locale.
            String[] sOSFontNames = m_target.getAvailableFontNames(null);
            String[] sJavaFontNames = m_target.getAvailableJavaFontNames(null);

            dialogParamTable.put("allLanguage", allLanguage);
            dialogParamTable.put("selectedLanguage", selectedLanguage);
            dialogParamTable.put("java_fontNames", sJavaFontNames);
            dialogParamTable.put("os_fontNames", sOSFontNames);
            dialogParamTable.put("fontHash", fontHash);
            dialogParamTable.put("previewStrTable", m_target.getPreviewStringTable());

            dialogParamTable.put("textAntialias", new Boolean(m_target.getTextAntiAliasModeFromView()));

            Hashtable resultTable = LanguageDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), dialogParamTable);

            // A null result means cancel; nothing is changed.
            if (resultTable == null) {
                return;
            }

            // The dialog returns the new ordered selection as [name, id] rows and its edited
            // fontHash, keyed by locale id.
            String[][] newSelectedLanguage = (String[][]) resultTable.get("selectedLanguage");
            fontHash = (Hashtable) resultTable.get("fontHash");

            ArkLocale[] finalSelectedArkLocale = new ArkLocale[newSelectedLanguage.length];
            for (int i = 0; i < newSelectedLanguage.length; i++) {
                // Each selected id is turned back into an installed locale through the table built
                // above; fontHash is read for every selected id.
                finalSelectedArkLocale[i] = (ArkLocale) allLanguageTable.get(newSelectedLanguage[i][1]);

                // The locale's font cache is cleared before the seven roles are written back, so
                // the new names are used.
                im.clearFontCache(finalSelectedArkLocale[i]);
                sFontNames = (String[]) fontHash.get(newSelectedLanguage[i][1]);

                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_DEFAULT", sFontNames[0]);
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_SERIF", sFontNames[1]);
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_SANSSERIF", sFontNames[2]);
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_MONOSPACE", sFontNames[3]);
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_FANTASY", sFontNames[4]);
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_CURSIVE", sFontNames[5]);
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONTNAME_UI", sFontNames[6]);

                // The cached UI font value is reset to null after the names change.
                im.setLocaleInfo(finalSelectedArkLocale[i], "FONT_UI", null);
            }

            // The dialog's order becomes the available-locale list, then the UI locale read before
            // the dialog is set again.
            m_target.setAvailableLocales(finalSelectedArkLocale);
            m_target.setUILocale(arkLocale);

            // The view is refreshed so text is laid out with the new fonts.
            actionViewRefresh(e);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Shows the general option dialog with the current property values and writes every returned
     * entry back to the property manager.
     */
    public void actionToolsOption(ActionEvent e) {

        try {

            m_target.startModalMode();
            PropertyManager pm = m_target.getPropertyManager();
            Hashtable t = createDialogParamContainer();

            // Cursor, indentation, EUDC, input, undo and backup settings are read under the same
            // keys the write-back loop uses, so each entry returns to its own property.
            t.put("use_free_cursor",
                    new Boolean(pm.getBoolean("use_free_cursor")));
            t.put("cursor_stop_at_end",
                    new Boolean(pm.getBoolean("cursor_stop_at_end")));
            t.put("default_indent",
                    pm.getString("default_indent", "4.0em"));

            t.put("use_EUDC",
                    new Boolean(pm.getBoolean("use_EUDC")));
            t.put("EUDC_fontname",
                    pm.getString("EUDC_fontname"));

            t.put("delayed_input",
                    new Boolean(pm.getBoolean("delayed_input")));
            t.put("undo_count",
                    new Integer(pm.getInt("undo_count")));

            t.put("backup_on_save",
                    new Boolean(pm.getBoolean("backup_on_save")));
            t.put("auto_backup",
                    new Boolean(pm.getBoolean("auto_backup")));
            t.put("backup_interval",
                    new Integer(pm.getInt("backup_interval")));
            t.put("backup_delay_time",
                    new Integer(pm.getInt("backup_delay_time")));

            // The base character size is passed to the dialog as well; being an Integer, it is
            // also written back as a property by the loop below.
            t.put("Basic_Char_Size",
                    new Integer(m_target.getBaseFontSizeFromView()));
            t = OptionDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), t);
            if (t == null) {
                return;
            }

            // Every returned key is stored by the type of its value: Boolean, Integer and String
            // are written, and other types, such as the fonts and locales from
            // createDialogParamContainer, are skipped.
            Enumeration i = t.keys();
            while (i.hasMoreElements()) {

                String key = (String) i.nextElement();
                Object value = t.get(key);
                if (value instanceof Boolean) {
                    pm.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    pm.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof String) {
                    pm.putString(key, (String) value);
                }
            }

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Shows the plugin dialog without entering modal mode; its result is not used beyond checking
     * for cancel.
     */
    public void actionToolsPluginProps(ActionEvent e) {

        ResourceManager rm = m_target.getResourceManager();
        Hashtable t = createDialogParamContainer();

        PluginDialog dialog;
        dialog = new PluginDialog(
                m_target.getJDAFrame(), rm.getString("str_plugin_dlgttl"), rm);
        if (dialog.doModalDialog(t) == null) {
            return;
        }

    }

    /**
     * Edits proxy settings kept in the properties "proxySet", "proxyHost", "proxyPort" and
     * "http.nonProxyHosts", and applies them with updateProxySetting.
     */
    public void actionToolsProxy(ActionEvent e) {

        try {

            m_target.startModalMode();
            PropertyManager pm = m_target.getPropertyManager();
            Hashtable h = createDialogParamContainer();
            h.put("usePxy", new Boolean(pm.getBoolean("proxySet")));
            h.put("pxyName", pm.getString("proxyHost"));
            h.put("pxyPrt", pm.getString("proxyPort"));
            h.put("nonUseHosts", pm.getString("http.nonProxyHosts"));
            h = ProxySettingDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), h);

            if (h == null) {
                setEnabled(true);
                return;
            }
            // The dialog's keys "usePxy", "pxyName", "pxyPrt" and "nonUseHosts" map back onto the
            // four properties read above.
            pm.putBoolean("proxySet", (Boolean) h.get("usePxy"));
            pm.putString("proxyHost", (String) h.get("pxyName"));
            pm.putString("proxyPort", (String) h.get("pxyPrt"));
            pm.putString("http.nonProxyHosts", (String) h.get("nonUseHosts"));

            m_target.updateProxySetting();

        } finally {
            m_target.stopModalMode();
        }

    }

    public void actionToolsX(ActionEvent e) {
    }

    public void actionView(ActionEvent e) {
    }

    public void actionViewCharSize(ActionEvent e) {

    }

    /**
     * Sets the view's base character size from this action's Integer hint, or 14 when the hint is
     * missing or of another type, and saves it.
     */
    public void actionViewCharSizeX(ActionEvent e) {

        int cs = 14;
        if (m_hint != null && m_hint instanceof Integer) {
            cs = ((Integer) m_hint).intValue();
        }
        m_target.setBaseFontSizeToView(cs);
        m_target.saveBaseFontSize(cs);

    }

    /**
     * Shows one dialog for view width, character size, bar visibility, UI language and rendering
     * modes, applies each returned value to the window, saves it, and then reformats the view.
     */
    public void actionViewDisplayProps(ActionEvent e) {

        try {

            m_target.startModalMode();

            Hashtable h = createDialogParamContainer();
            PropertyManager pm = m_target.getPropertyManager();

            // The width is offered as a number, starting from the ruler's requested width.
            h.put("view_Width_Set_Numeric", new Boolean(true));
            h.put("view_Width_Numeric",
                    new Integer(m_target.getRequestedWidthFromRuler()));
            h.put("view_Selected_Charsize",
                    new Integer(m_target.getBaseFontSizeFromView()));

            h.put("uiToolbar", new Boolean(m_target.loadToolBarVisible()));
            h.put("uiToolbarIcon",
                    pm.getString("tb_iconsize"));

            h.put("uiRuler", new Boolean(m_target.loadRulerVisible()));
            h.put("uiStatusbar", new Boolean(m_target.loadStatusBarVisible()));
            h.put("uiFunctionkey", new Boolean(m_target.loadFunctionBarVisible()));
            h.put("uiVScrollbar", new Boolean(m_target.loadVerticalScrollBarVisible()));
            h.put("uiHScrollbar", new Boolean(m_target.loadHorizontalScrollBarVisible()));

            Hashtable localeNameTable = new Hashtable();
            ArkLocale locales[] = m_target.getAvailableLocales();
            ArkLocale currentLocale = m_target.getUILocale();
            String currentLocaleName = "?";

            for (int i = 0; i < locales.length; i++) {
                boolean hasResource = m_target.existResourceForLocale(locales[i]);
                // Only locales usable for the UI, or with their own resources, are offered; they
                // are keyed by display name, so two locales with the same name share one entry.
                if (locales[i].canUseForUI() == true || hasResource == true) {
                    String localeName = m_target.getLocaleName(locales[i]);
                    localeNameTable.put(localeName, locales[i]);
                    // Identity comparison; when the current UI locale is not among the offered
                    // ones the dialog is given "?" as the current name.
                    if (currentLocale == locales[i]) {
                        currentLocaleName = localeName;
                    }
                }
            }

            // Names are taken in the Hashtable's enumeration order, which is not sorted.
            String localeNames[] = new String[localeNameTable.size()];
            Enumeration e1 = localeNameTable.keys();
            for (int i = 0; i < localeNames.length; i++) {
                localeNames[i] = (String) e1.nextElement();
            }

            h.put("uiLocaleList", localeNames);
            h.put("uiLocale", currentLocaleName);
            h.put("EditMark", new Boolean(m_target.getEditingMarkModeFromView()));

            h.put("TextAntiAlias", new Boolean(m_target.getTextAntiAliasModeFromView()));
            h.put("BoldEmulation", new Boolean(m_target.getPseudoBoldModeFromView()));

            h = ViewSettingDialog.showDialog(
                    m_target.getJDAFrame(), m_target.getResourceManager(), h);

            if (h == null) {
                return;
            }

            // A returned width is applied to both the view and the ruler and saved.
            Integer width = (Integer) h.get("view_Width_Numeric");
            if (width != null) {
                int w = width.intValue();
                m_target.setRequestedWidthToView(w);
                m_target.setRequestedWidthToRuler(w);
                m_target.saveRequestedWidth(w);
            }

            // Unlike the other entries, the character size is used without a null check, so the
            // dialog must always return it.
            Integer i = (Integer) h.get("view_Selected_Charsize");
            m_target.setBaseFontSizeToView(i);
            m_target.saveBaseFontSize(i);

            Boolean b = (Boolean) h.get("uiToolbar");
            if (b != null) {
                m_target.setToolBarVisible(b);
                m_target.saveToolBarVisible(b);
            }
            // The toolbar icon size is stored as a plain property; the toolbar is rebuilt at the
            // end of this handler.
            String s = (String) h.get("uiToolbarIcon");
            if (s != null) {
                pm.putString("tb_iconsize", s);
            }

            b = (Boolean) h.get("uiRuler");
            if (b != null) {
                m_target.setRulerVisible(b);
                m_target.saveRulerVisible(b);
            }

            b = (Boolean) h.get("uiStatusbar");
            if (b != null) {
                m_target.setStatusBarVisible(b);
                m_target.saveStatusBarVisible(b);
            }

            b = (Boolean) h.get("uiFunctionkey");
            if (b != null) {
                m_target.setFunctionBarVisible(b);
                m_target.saveFunctionBarVisible(b);
            }

            b = (Boolean) h.get("uiVScrollbar");
            if (b != null) {
                m_target.setVerticalScrollBarVisible(b);
                m_target.saveVerticalScrollBarVisible(b);
            }

            b = (Boolean) h.get("uiHScrollbar");
            if (b != null) {
                m_target.setHorizontalScrollBarVisible(b);
                m_target.saveHorizontalScrollBarVisible(b);
            }

            // The UI locale is switched only when the chosen name differs from the one shown at
            // the start.
            s = (String) h.get("uiLocale");
            if (s != null && currentLocaleName.equals(s) == false) {
                m_target.setUILocale(
                        (ArkLocale) localeNameTable.get(s));
            }

            b = (Boolean) h.get("EditMark");
            if (b != null) {
                m_target.setEditingMarkModeToView(b);
                m_target.saveEditingMarkMode(b);
            }

            b = (Boolean) h.get("TextAntiAlias");
            if (b != null) {
                m_target.setTextAntiAliasModeToView(b);
                m_target.saveTextAntiAliasMode(b);
            }

            b = (Boolean) h.get("BoldEmulation");
            if (b != null) {
                m_target.setPseudoBoldModeToView(b);
                m_target.savePseudoBoldMode(b);
            }

            // After all settings are applied, the document is reformatted, the view updated and
            // the toolbar rebuilt.
            this.doAction("ReformatView");
            m_target.getViewComponent().updateView();
            m_target.m_toolBar.reconstructAll();

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Flips editing-mark display, saves it, and updates the toolbar so its toggle matches the new
     * state.
     */
    public void actionViewEditMark(ActionEvent e) {

        boolean b = !m_target.getEditingMarkModeFromView();
        m_target.setEditingMarkModeToView(b);
        m_target.saveEditingMarkMode(b);
        m_target.updateToolBarViewItems();

    }

    public void actionViewLang(ActionEvent e) {
    }

    public void actionViewLangX(ActionEvent e) {
    }

    /**
     * Flushes the document's resource resolver, sets the base font size to its current value
     * again, reformats and updates the view.
     */
    public void actionViewRefresh(ActionEvent e) {

        m_target.getDocContext().getResourceResolver().flush();
        m_target.setBaseFontSizeToView(
                m_target.getBaseFontSizeFromView());
        this.doAction("ReformatView");
        m_target.getViewComponent().updateView();

    }

    /**
     * Flips status bar visibility and saves the new state; actionViewToolbar does the same for the
     * toolbar.
     */
    public void actionViewStatusbar(ActionEvent e) {

        boolean b = !m_target.getStatusBarVisible();
        m_target.setStatusBarVisible(b);
        m_target.saveStatusBarVisible(b);

    }

    public void actionViewToolbar(ActionEvent e) {

        boolean b = !m_target.getToolBarVisible();
        m_target.setToolBarVisible(b);
        m_target.saveToolBarVisible(b);

    }

    /**
     * The action command is used as a resource key, and the resulting text goes to the status bar,
     * not to a dialog.
     */
    public void actionWarningMessage(ActionEvent e) {
        String msg = "OK";
        msg = e.getActionCommand();
        ResourceManager rm = m_target.getResourceManager();
        msg = rm.getString(msg);

        warningMessage(m_target, msg);

    }

    /**
     * Same message and title handling as actionErrorDialog; the pressed button's value is written
     * into the source table under "result", which is how actionFileClose reads Yes, No or Cancel.
     */
    public void actionYesNoCancelDialog(ActionEvent e) {
        String msg = "OK";
        String ttl = null;
        Object source = null;
        Object result = null;
        Hashtable h = null;
        msg = e.getActionCommand();
        ResourceManager rm = m_target.getResourceManager();
        msg = rm.getString(msg);

        source = e.getSource();

        if (source instanceof Hashtable) {
            h = (Hashtable) source;
        } else {
            h = new Hashtable(1);
        }
        if (h.get("message") != null) {
            msg = rm.getString(h.get("message").toString());
        }
        if (h.get("title") != null) {
            ttl = rm.getString(h.get("title").toString());
        }
        result = yesNoCancelDialog(m_target, msg, ttl);
        if (result != null) {
            h.put("result", result);
        }

    }

    /**
     * Yes/No variant of the handler above; actionFileSaveAs reads its "result" to confirm
     * overwriting.
     */
    public void actionYesNoDialog(ActionEvent e) {
        String msg = "OK";
        String ttl = null;
        Object source = null;
        Object result = null;
        Hashtable h = null;
        msg = e.getActionCommand();
        ResourceManager rm = m_target.getResourceManager();
        msg = rm.getString(msg);

        source = e.getSource();

        if (source instanceof Hashtable) {
            h = (Hashtable) source;
        } else {
            h = new Hashtable(1);
        }
        if (h.get("message") != null) {
            msg = rm.getString(h.get("message").toString());
        }
        if (h.get("title") != null) {
            ttl = rm.getString(h.get("title").toString());
        }
        result = yesNoDialog(m_target, msg, ttl);
        if (result != null) {
            h.put("result", result);
        }

    }

    /**
     * Puts the window's UI font, caret font, UI locale and caret locale into the table,
     * overwriting those keys if present; a null table is replaced by a new one.
     */
    public Hashtable addDialogParamContainer(Hashtable table) {
        if (table == null) {
            table = new Hashtable();
        }
        table.put("uiFont", m_target.getUIFont());
        table.put("caretFont", m_target.getCaretFont());
        table.put("uiLocale", m_target.getUILocale());
        table.put("caretLocale", m_target.getCaretLocale());
        return table;
    }

    /**
     * Static form of the method above; with a null window the table comes back unchanged, possibly
     * null.
     */
    public static Hashtable addDialogParamContainer(Ark ark, Hashtable table) {
        if (ark == null) {
            return table;
        }
        if (table == null) {
            table = new Hashtable();
        }
        table.put("uiFont", ark.getUIFont());
        table.put("caretFont", ark.getCaretFont());
        table.put("uiLocale", ark.getUILocale());
        table.put("caretLocale", ark.getCaretLocale());
        return table;
    }

    /**
     * Every dialog handler starts from this table, so each dialog gets the fonts and locales.
     */
    public Hashtable createDialogParamContainer() {
        return addDialogParamContainer(null);
    }

    /**
     * Only the two fonts are stored; unlike the other factories no locale entries are added.
     */
    public static Hashtable createDialogParamContainer(Font uiFont, Font caretFont) {
        Hashtable t = new Hashtable();
        t.put("uiFont", uiFont);
        t.put("caretFont", caretFont);
        return t;
    }

    public static Hashtable createDialogParamContainer(Ark ark) {
        return addDialogParamContainer(ark, null);
    }

    /**
     * Tells PropertyChangeListeners of this action through a "disposed" change from false to true,
     * then clears all fields.
     */
    public void dispose() {
        firePropertyChange("disposed", new Boolean(false), new Boolean(true));
        m_id = -1;
        m_name = null;
        m_target = null;
        m_hint = null;
    }

    /**
     * The source is this action itself and the command is the action id; since the source is no
     * Hashtable, no result is read back.
     */
    private boolean doAction(String actionID) {
        return this.doAction(actionID, this, actionID);
    }

    private boolean doAction(String actionID, Object source) {
        return this.doAction(actionID, source, actionID);
    }

    /**
     * Calls the document action registered under actionID with source as event source and arg as
     * command. The return value is false when no action is registered or the result type is ERROR,
     * and true otherwise, including warnings.
     */
    private boolean doAction(String actionID, Object source, String arg) {

        ActionListener alx = m_target.getDocAction(actionID);
        if (alx == null) {
            return false;
        }

        alx.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, arg));

        // Results are read only from Hashtable sources; the document action leaves a
        // ModelAPIResult stored under ModelAPIResult.class as key.
        if (source instanceof Hashtable) {
            ModelAPIResult ret = (ModelAPIResult) ((Hashtable) source).get(ModelAPIResult.class);

            if (ret != null && ret.getType() != ModelAPIResult.SUCCESS) {

                // A warning goes to the status bar and still counts as success; its text is the
                // resource for the result id, or the id itself when no resource exists.
                if (ret.getType() == ModelAPIResult.WARNING) {

                    ResourceManager rm = m_target.getResourceManager();
                    String errmsg = rm.getString(ret.getResult(), ret.getResult());
                    warningMessage(m_target, errmsg);

                } else if (ret.getType() == ModelAPIResult.ERROR) {

                    ResourceManager rm = m_target.getResourceManager();
                    String errmsg = rm.getString(ret.getResult(), ret.getResult());
                    errorDialog(m_target, errmsg);
                    // Only an ERROR result makes the call return false, after showing the error
                    // dialog.
                    return false;
                }
            } else {
                // success or no result: clear the status message
                warningMessage(m_target, null);
            }
        }
        return true;
    }

    /**
     * Static form used where the target window may differ from m_target, as after opening a
     * document in a new window.
     */
    public static boolean doAction(Ark ark, String actionID, Object source) {
        return doAction(ark, actionID, source, actionID);
    }

    /**
     * Differs from the instance method in one case: when no action is registered it returns true,
     * while a null window returns false; warnings and errors are handled the same way.
     */
    public static boolean doAction(Ark ark, String actionID, Object source, String arg) {

        if (ark == null) {
            return false;
        }

        ActionListener alx = ark.getDocAction(actionID);
        if (alx != null) {
            alx.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, arg));
            if (source instanceof Hashtable) {
                ModelAPIResult ret = (ModelAPIResult) ((Hashtable) source).get(ModelAPIResult.class);
                if (ret != null && ret.getType() != ModelAPIResult.SUCCESS) {
                    if (ret.getType() == ModelAPIResult.WARNING) {
                        warningMessage(ark, ark.getResourceManager().getString(ret.getResult(), ret.getResult()));
                    } else if (ret.getType() == ModelAPIResult.ERROR) {
                        errorDialog(ark, ark.getResourceManager().getString(ret.getResult(), ret.getResult()));
                        return false;
                    }
                } else {
                    // success or no result: clear the status message
                    warningMessage(ark, null);
                }
            }
        }
        return true;
    }

    /**
     * Shared by the cell and table property commands: current table attributes are read into the
     * table, edited in TablePropertyDialog with isInsert false and isTable from the caller, then
     * written back with SetTableAttribute.
     */
    private void doActionTableProps(boolean isTable) {

        try {

            m_target.startModalMode();
            Hashtable t = createDialogParamContainer();
            PropertyManager pm = m_target.getPropertyManager();
            JDAFrame frame = m_target.getJDAFrame();

            t.put("isInsert", new Boolean(false));
            t.put("isTable", new Boolean(isTable));
            t.put("property_manager", pm);

            doAction("GetTableAttribute", t);
            t = TablePropertyDialog.showDialog(frame, m_target.getResourceManager(), t);

            if (t == null) {
                setEnabled(true);
                return;
            }

            doAction("SetTableAttribute", t);

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Opens the find or replace dialog and gives it the document and application actions it needs
     * to search, insert text, clear the selection and move the cursor itself, then saves its
     * histories and options.
     */
    private void doFindOrReplace(boolean isReplace) {

        try {

            m_target.startModalMode();
            PropertyManager pm = m_target.getPropertyManager();
            Hashtable t = createDialogParamContainer();
            JDAFrame frame = m_target.getJDAFrame();

            t.put("isReplace", new Boolean(isReplace));
            // The dialog gets the document's Search action and this window's FindNext and
            // FindPrevious application actions, cast to ArkActions, so it can start searches while
            // it is open.
            t.put("actionNextFind", m_target.getDocAction("Search"));
            t.put("actionNextFindApp", (ArkActions) m_target.getAppAction("FindNext"));
            t.put("actionPreviousFindApp", (ArkActions) m_target.getAppAction("FindPrevious"));
            t.put("actionInsertString", m_target.getDocAction("InsertString"));
            t.put("actionClearSelection", m_target.getDocAction("ClearSelection"));
            t.put("actionCursorLeft", m_target.getDocAction("CursorCharacterLeft"));

            Vector h = new Vector();
            // Find history is kept in "FindHistory1" to "FindHistory10"; entries of length zero
            // are skipped.
            for (int i = 1; i <= 10; i++) {
                String s = pm.getString("FindHistory" + i);
                if (s.length() > 0) {
                    h.addElement(s);
                }
            }
            t.put("findHistory", h.toArray(new String[h.size()]));

            // Replace history is loaded only for the replace dialog, from "ReplaceHistory1" to
            // "ReplaceHistory10".
            if (isReplace) {
                h = new Vector();
                for (int i = 1; i <= 10; i++) {
                    String s = pm.getString("ReplaceHistory" + i);
                    if (s.length() > 0) {
                        h.addElement(s);
                    }
                }
                t.put("replaceHistory", h.toArray(new String[h.size()]));
            }
            // Search downward defaults to true and case matching to false when the properties are
            // unset.
            t.put("findToBottom",
                    new Boolean(pm.getBoolean("FindToBottom", true)));
            t.put("findMatchCase",
                    new Boolean(pm.getBoolean("FindMatchCase", false)));
            t = FindReplaceDialog.showDialog(
                    frame, m_target.getResourceManager(), t);

            if (t == null) {
                setEnabled(true);
                return;
            }

            // The returned history is written to slots 1 to n; slots after n keep their old
            // values.
            String[] findHistory = (String[]) t.get("findHistory");
            for (int i = 0; i < findHistory.length; i++) {
                pm.putString("FindHistory" + String.valueOf(i + 1), findHistory[i]);
            }

            if (isReplace) {
                String[] replaceHistory = (String[]) t.get("replaceHistory");
                for (int i = 0; i < replaceHistory.length; i++) {
                    pm.putString("ReplaceHistory" + String.valueOf(i + 1), replaceHistory[i]);
                }
            }
            // Direction and case options are saved after every use of the dialog, not only after a
            // search.
            pm.putBoolean("FindToBottom", (Boolean) t.get("findToBottom"));
            pm.putBoolean("FindMatchCase", (Boolean) t.get("findMatchCase"));

        } finally {
            m_target.stopModalMode();
        }

    }

    /**
     * Uses "ERROR" as the title.
     */
    public static void errorDialog(Ark ark, String msg) {
        errorDialog(ark, msg, "ERROR");
    }

    /**
     * Builds a modal error dialog inside the window's frame instead of a stand-alone JOptionPane
     * dialog, so it uses the window's UI font and is centered over the frame.
     */
    public static void errorDialog(Ark ark, String msg, String ttl) {
        JDAFrame frame = ark.getJDAFrame();
        JDADialog dialog = frame.createModalDialog(ttl);

        JLabel label = new JLabel(msg);
        label.setFont(ark.getUIFont());
        JOptionPane op = new JOptionPane(label, JOptionPane.ERROR_MESSAGE);
        // A button press changes the option pane's value, and the closer then runs the dialog's
        // close action, which ends the modal setVisible below.
        op.addPropertyChangeListener(
                new OptionPaneCloser(dialog.getCloseAction()));

        dialog.getContentPane().add(op);
        dialog.pack();

        Point p = frame.getRootPoint();
        Dimension m = frame.getSize();
        Dimension d = dialog.getSize();
        // Centered with the same formula as the other dialogs: frame origin plus half the
        // difference between frame and dialog size on each axis.
        dialog.setLocation(p.x + (m.width - d.width) / 2,
                p.y + (m.height - d.height) / 2);
        dialog.setVisible(true);
        dialog.dispose();

    }

    public void errorUnknownActionPerformed(ActionEvent e) {
    }

    /**
     * Returns [display name, id] rows only for available locales usable for documents, in the
     * window's locale order; with none the result is an empty array.
     */
    public static String[][] getAvailableLocales(Ark ark) {

        String[][] rval = null;
        ArkLocale[] locales = ark.getAvailableLocales();
        Vector v = new Vector();
        for (int i = 0; i < locales.length; i++) {
            if (locales[i].canUseForDocument() == true) {
                String[] elem = new String[2];
                elem[0] = ark.getLocaleName(locales[i]);
                elem[1] = locales[i].getID();
                v.add(elem);
            }
        }

        // toArray fills a new array of v.size() rows, each row being one of the two-element arrays
        // added above.
        rval = (String[][]) v.toArray(new String[v.size()][2]);

        return rval;
    }

    /**
     * Read by other code to get the per-action data described on m_hint.
     */
    public Object getHint() {
        return m_hint;
    }

    /**
     * Moves the left margin of the current paragraph one indent step in or out: the current margin
     * ("0ex" when unset), the default step ("4.0em" unless the "default_indent" property is set)
     * and the view's base font size go to UnitSupport, and its result is written back as the new
     * margin.
     */
    private void indentLevelChange(boolean deeper) {

        Hashtable h = new Hashtable();

        PropertyManager pm = m_target.getPropertyManager();

        // The table filled with the current paragraph attributes is reused, so
        // AddParagraphAttribute below receives those attributes along with the new margin.
        this.doAction("GetParagraphAttribute", h);
        String indent = (String) h.get(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_LEFT);
        if (indent == null) {
            indent = "0ex";
        }

        String defaultIndent = pm.getString("default_indent", "4.0em");

        double basicFontSize = m_target.getBaseFontSizeFromView();
        if (deeper == true) {
            indent = UnitSupport.getNextIndent(indent, defaultIndent, basicFontSize);
        } else {
            indent = UnitSupport.getPreviousIndent(indent, defaultIndent, basicFontSize);
        }

        h.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_LEFT, indent);

        this.doAction("AddParagraphAttribute", h);

    }

    /**
     * Shows a modal OK/Cancel question and returns the option pane's value: an Integer button code
     * (OK 0, Cancel 2) after a press, or whatever the pane holds when closed another way. The
     * title defaults to "Ok / Cancel".
     */
    public static Object okCancelDialog(Ark ark, String msg, String ttl) {
        if (ttl == null) {
            ttl = "Ok / Cancel";
        }
        JDAFrame frame = ark.getJDAFrame();
        JDADialog dialog = frame.createModalDialog(ttl);

        JLabel label = new JLabel(msg);
        label.setFont(ark.getUIFont());

        JOptionPane op = new JOptionPane(label, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        op.addPropertyChangeListener(
                new OptionPaneCloser(dialog.getCloseAction()));

        dialog.getContentPane().add(op);
        dialog.pack();

        Point p = frame.getRootPoint();
        Dimension m = frame.getSize();
        Dimension d = dialog.getSize();
        dialog.setLocation(p.x + (m.width - d.width) / 2,
                p.y + (m.height - d.height) / 2);
        dialog.setVisible(true);
        dialog.dispose();
        return op.getValue();

    }

    /**
     * Information-style message with the pane's default OK button; the title defaults to "Ok", and
     * the returned value is the pane's value as in okCancelDialog.
     */
    public static Object okDialog(Ark ark, String msg, String ttl) {
        if (ttl == null) {
            ttl = "Ok";
        }
        JDAFrame frame = ark.getJDAFrame();
        JDADialog dialog = frame.createModalDialog(ttl);

        JLabel label = new JLabel(msg);
        label.setFont(ark.getUIFont());
        JOptionPane op = new JOptionPane(label);
        op.addPropertyChangeListener(
                new OptionPaneCloser(dialog.getCloseAction()));

        dialog.getContentPane().add(op);
        dialog.pack();

        Point p = frame.getRootPoint();
        Dimension m = frame.getSize();
        Dimension d = dialog.getSize();
        dialog.setLocation(p.x + (m.width - d.width) / 2,
                p.y + (m.height - d.height) / 2);
        dialog.setVisible(true);
        dialog.dispose();
        return op.getValue();

    }

    /**
     * Replaces the per-action data; for example, search parameters for actionFindNext arrive this
     * way.
     */
    public void setHint(Object hint) {
        m_hint = hint;
    }

    /**
     * Warnings go to status bar slot 0 rather than a dialog; a null message clears that slot,
     * which is how doAction clears it after a successful call.
     */
    public static void warningMessage(Ark ark, String msg) {
        ark.setStatusBarMessage(0, msg);

    }

    /**
     * Yes/No/Cancel version of okCancelDialog: the result is an Integer 0, 1 or 2 after a press,
     * and the title defaults to "Yes / No / Cancel".
     */
    public static Object yesNoCancelDialog(Ark ark, String msg, String ttl) {
        if (ttl == null) {
            ttl = "Yes / No / Cancel";
        }
        JDAFrame frame = ark.getJDAFrame();
        JDADialog dialog = frame.createModalDialog(ttl);

        JLabel label = new JLabel(msg);
        label.setFont(ark.getUIFont());

        JOptionPane op = new JOptionPane(label, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_CANCEL_OPTION);
        op.addPropertyChangeListener(
                new OptionPaneCloser(dialog.getCloseAction()));

        dialog.getContentPane().add(op);
        dialog.pack();

        Point p = frame.getRootPoint();
        Dimension m = frame.getSize();
        Dimension d = dialog.getSize();
        dialog.setLocation(p.x + (m.width - d.width) / 2,
                p.y + (m.height - d.height) / 2);
        dialog.setVisible(true);
        dialog.dispose();
        return op.getValue();

    }

    /**
     * Yes/No version: the result is an Integer 0 or 1 after a press, and the title defaults to
     * "Yes / No".
     */
    public static Object yesNoDialog(Ark ark, String msg, String ttl) {
        if (ttl == null) {
            ttl = "Yes / No";
        }
        JDAFrame frame = ark.getJDAFrame();
        JDADialog dialog = frame.createModalDialog(ttl);

        JLabel label = new JLabel(msg);
        label.setFont(ark.getUIFont());

        JOptionPane op = new JOptionPane(label, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION);
        op.addPropertyChangeListener(
                new OptionPaneCloser(dialog.getCloseAction()));

        dialog.getContentPane().add(op);
        dialog.pack();

        Point p = frame.getRootPoint();
        Dimension m = frame.getSize();
        Dimension d = dialog.getSize();
        dialog.setLocation(p.x + (m.width - d.width) / 2,
                p.y + (m.height - d.height) / 2);
        dialog.setVisible(true);
        dialog.dispose();
        return op.getValue();

    }

    /**
     * Bridges a JOptionPane to the JDADialog that contains it: when the pane's value or input
     * value property changes, it fires the dialog's close action, which is what releases the modal
     * setVisible call in the message dialog helpers.
     */
    private static class OptionPaneCloser implements PropertyChangeListener {

        ActionListener m_listener;

        public OptionPaneCloser(ActionListener listener) {
            m_listener = listener;
        }

        public void propertyChange(PropertyChangeEvent e) {
            // Any other property change of the pane is ignored, so layout and similar updates do
            // not close the dialog.
            if (e.getPropertyName().equals("value")
                    || e.getPropertyName().equals("inputValue")) {
                ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");

                m_listener.actionPerformed(ae);
            }
        }
    }

    /**
     * Runs one action event on its own thread, so a handler with modal dialogs does not block
     * actionPerformed; its _actionPerformed call catches and reports any Throwable.
     */
    public static class ActionDispatcher extends Thread {

        private final ArkActions m_actions;
        ActionEvent m_event;

        public ActionDispatcher(ArkActions alx, ActionEvent e) {
            m_actions = alx;
            m_event = e;
        }

        /**
         * Calls the dispatch method directly, skipping the modal-mode check that actionPerformed
         * already made before starting this thread.
         */
        public void run() {
            m_actions._actionPerformed(m_event);
        }
    }

}
