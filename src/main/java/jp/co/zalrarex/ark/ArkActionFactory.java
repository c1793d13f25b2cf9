/*
 * Turns action names into Swing Action objects for an Ark target. A fixed table maps each known
 * name to an integer type code. On the first request for a name, getAction builds an ArkActions
 * for its code and keeps it in a cache keyed by the name plus an optional property string, so
 * later calls return the same instance. Actions added with putAction go into that cache under
 * their NAME value and are returned instead of built ones. dispose releases every cached
 * ArkActions and drops both tables, so it must be the last call on the factory.
 */
package jp.co.zalrarex.ark;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;

public class ArkActionFactory implements ArkActionConstants {

    /**
     * Only names put into the table here can be built by getAction; an unknown name yields null.
     * Codes are grouped by hundreds per name prefix, for example File at 100 and FileOpen at 102,
     * and the numbers within a group need not be contiguous.
     */
    public ArkActionFactory(Ark target) {
        m_target = target;
        // Holds built or supplied actions, keyed by the bare name or by the name followed by
        // prop.toString().
        m_cache = new Hashtable();
        // Maps each action name to its Integer type code; it is filled once in this constructor
        // and only read afterwards until dispose clears it.
        m_table = new Hashtable();
        // Entries from here to FileExit share the 100 range, with File itself at the base value.
        m_table.put("File", new Integer(100));
        m_table.put("FileNew", new Integer(101));
        m_table.put("FileOpen", new Integer(102));
        m_table.put("FileClose", new Integer(103));
        m_table.put("FileOpenURL", new Integer(104));
        m_table.put("FileSave", new Integer(105));
        m_table.put("FileSaveAs", new Integer(106));
        m_table.put("FilePageSetup", new Integer(107));
        m_table.put("FilePrintPreview", new Integer(108));
        m_table.put("FilePrint", new Integer(109));
        m_table.put("FileHistory", new Integer(110));
        m_table.put("FileHistoryFileX", new Integer(111));
        m_table.put("FileHistoryClear", new Integer(112));
        m_table.put("FileExit", new Integer(114));
        // Names starting with Edit use the 200 range.
        m_table.put("Edit", new Integer(200));
        m_table.put("EditUndo", new Integer(201));
        m_table.put("EditRedo", new Integer(202));
        m_table.put("EditCut", new Integer(203));
        m_table.put("EditCopy", new Integer(204));
        m_table.put("EditPaste", new Integer(205));
        m_table.put("EditSelectAll", new Integer(206));
        m_table.put("EditFind", new Integer(207));
        m_table.put("EditReplace", new Integer(208));
        m_table.put("EditJump", new Integer(209));
        m_table.put("EditJumpDocTop", new Integer(210));
        m_table.put("EditJumpDocEnd", new Integer(211));
        m_table.put("EditJumpLink", new Integer(212));
        m_table.put("EditJumpBookmark", new Integer(213));
        // Names starting with View use the 300 range.
        m_table.put("View", new Integer(300));
        m_table.put("ViewEditMark", new Integer(301));
        m_table.put("ViewToolbar", new Integer(303));
        m_table.put("ViewStatusbar", new Integer(304));
        m_table.put("ViewCharSize", new Integer(305));
        m_table.put("ViewCharSize1", new Integer(306));
        m_table.put("ViewCharSize2", new Integer(307));
        m_table.put("ViewCharSize3", new Integer(308));
        m_table.put("ViewCharSize4", new Integer(309));
        m_table.put("ViewCharSize5", new Integer(310));
        m_table.put("ViewDisplayProps", new Integer(311));
        m_table.put("ViewRefresh", new Integer(312));
        // Names starting with Insert use the 400 range.
        m_table.put("Insert", new Integer(400));
        m_table.put("InsertBr", new Integer(401));
        m_table.put("InsertBrClear", new Integer(402));
        m_table.put("InsertParagBreak", new Integer(403));
        m_table.put("InsertPageBreak", new Integer(404));
        m_table.put("InsertImage", new Integer(405));
        m_table.put("InsertHorizontalLine", new Integer(406));
        m_table.put("InsertLink", new Integer(407));
        m_table.put("InsertLinkSet", new Integer(408));
        m_table.put("InsertLinkReset", new Integer(409));
        m_table.put("InsertBookmark", new Integer(410));
        m_table.put("InsertComment", new Integer(411));
        m_table.put("InsertFrame", new Integer(412));
        // Names starting with Format use the 500 range, running up to 539.
        m_table.put("Format", new Integer(500));
        m_table.put("FormatFont", new Integer(501));
        m_table.put("FormatFontChange", new Integer(502));
        m_table.put("FormatFontDefault", new Integer(503));
        m_table.put("FormatSize", new Integer(504));
        m_table.put("FormatSizeLarger", new Integer(505));
        m_table.put("FormatSizeSmaller",
        new Integer(506));
        m_table.put("FormatSizeSup", new Integer(507));
        m_table.put("FormatSizeSub", new Integer(508));
        m_table.put("FormatSizeSelect", new Integer(509));
        m_table.put("FormatSizeDefault", new Integer(510));
        m_table.put("FormatStyle", new Integer(511));
        m_table.put("FormatStyleColor", new Integer(512));
        m_table.put("FormatStyleBold", new Integer(513));
        m_table.put("FormatStyleItalic", new Integer(514));
        m_table.put("FormatStyleUnderline", new Integer(515));
        m_table.put("FormatStyleUpperline", new Integer(516));
        m_table.put("FormatStyleStrike", new Integer(517));
        m_table.put("FormatStyleTogether", new Integer(518));
        m_table.put("FormatStyleClear", new Integer(519));
        m_table.put("FormatAlign", new Integer(520));
        m_table.put("FormatAlignLeft", new Integer(521));
        m_table.put("FormatAlignCenter", new Integer(522));
        m_table.put("FormatAlignRight", new Integer(523));
        m_table.put("FormatIndent", new Integer(524));
        m_table.put("FormatIndentInc", new Integer(525));
        m_table.put("FormatIndentDec", new Integer(526));
        m_table.put("FormatList", new Integer(527));
        m_table.put("FormatListBullet", new Integer(528));
        m_table.put("FormatListNumber", new Integer(529));
        m_table.put("FormatListMore", new Integer(530));
        m_table.put("FormatListProps", new Integer(531));
        m_table.put("FormatListCancel", new Integer(532));
        m_table.put("FormatParag", new Integer(533));
        m_table.put("FormatParagNormal", new Integer(534));
        m_table.put("FormatParagHeadX", new Integer(535));
        m_table.put("FormatParagUserX", new Integer(536));
        m_table.put("FormatParagMore", new Integer(537));
        m_table.put("FormatParagProps", new Integer(538));
        m_table.put("FormatDocProps", new Integer(539));
        // Names starting with Table use the 600 range.
        m_table.put("Table", new Integer(600));
        m_table.put("TableCreate", new Integer(601));
        m_table.put("TableMergeCell", new Integer(602));
        m_table.put("TableSplitCell", new Integer(603));
        m_table.put("TableSplitCellH", new Integer(604));
        m_table.put("TableSplitCellV", new Integer(605));
        m_table.put("TableInsertCell", new Integer(606));
        m_table.put("TableDeleteCell", new Integer(607));
        m_table.put("TableInsertRow", new Integer(608));
        m_table.put("TableDeleteRow", new Integer(609));
        m_table.put("TableInsertColumn", new Integer(610));
        m_table.put("TableDeleteColumn", new Integer(611));
        m_table.put("TableDeleteTable", new Integer(612));
        m_table.put("TableProps", new Integer(613));
        // Names starting with Tools use the 700 range.
        m_table.put("Tools", new Integer(700));
        m_table.put("ToolsX", new Integer(701));
        m_table.put("ToolsPluginProps", new Integer(702));
        m_table.put("ToolsOption", new Integer(703));
        m_table.put("ToolsLang", new Integer(704));
        m_table.put("ToolsProxy", new Integer(705));
        // Names starting with Help use the 800 range.
        m_table.put("Help", new Integer(800));
        m_table.put("HelpHelp", new Integer(801));
        m_table.put("HelpAboutArk", new Integer(802));
        // Names starting with Tb take 901 to 933, one code per name.
        m_table.put("TbNew", new Integer(901));
        m_table.put("TbOpen", new Integer(902));
        m_table.put("TbSave", new Integer(903));
        m_table.put("TbPrint", new Integer(904));
        m_table.put("TbUndo", new Integer(905));
        m_table.put("TbCut", new Integer(906));
        m_table.put("TbCopy", new Integer(907));
        m_table.put("TbPaste", new Integer(908));
        m_table.put("TbEditmark", new Integer(909));
        m_table.put("TbImage", new Integer(910));
        m_table.put("TbTable", new Integer(911));
        m_table.put("TbLink", new Integer(912));
        m_table.put("TbHr", new Integer(913));
        m_table.put("TbBookmark", new Integer(914));
        m_table.put("TbFont", new Integer(915));
        m_table.put("TbSize", new Integer(916));
        m_table.put("TbColor", new Integer(917));
        m_table.put("TbBold", new Integer(918));
        m_table.put("TbItalic", new Integer(919));
        m_table.put("TbUnderline", new Integer(920));
        m_table.put("TbLarger", new Integer(921));
        m_table.put("TbSmaller", new Integer(922));
        m_table.put("TbStrike", new Integer(923));
        m_table.put("TbLeft", new Integer(924));
        m_table.put("TbCenter", new Integer(925));
        m_table.put("TbRight", new Integer(926));
        m_table.put("TbList", new Integer(927));
        m_table.put("TbNumList", new Integer(928));
        m_table.put("TbListCancel", new Integer(929));
        m_table.put("TbIncIndent", new Integer(930));
        m_table.put("TbDecIndent", new Integer(931));
        m_table.put("TbParagType", new Integer(932));
        m_table.put("TbHelp", new Integer(933));
        // Names starting with Pm take 951 to 962.
        m_table.put("PmProperty", new Integer(951));
        m_table.put("PmInsert", new Integer(952));
        m_table.put("PmJumpToLink", new Integer(953));
        m_table.put("PmPropImage", new Integer(954));
        m_table.put("PmPropHr", new Integer(955));
        m_table.put("PmPropComment", new Integer(956));
        m_table.put("PmPropLink", new Integer(957));
        m_table.put("PmPropParagraph", new Integer(958));
        m_table.put("PmPropList", new Integer(959));
        m_table.put("PmPropCell", new Integer(960));
        m_table.put("PmPropTable", new Integer(961));
        m_table.put("PmPropDocument", new Integer(962));
        // Names without a shared prefix start at 1001.
        m_table.put("PopupMenu",new Integer( 1001));
        m_table.put("RangeModeOk",new Integer( 1002));
        m_table.put("RangeModeCancel",new Integer( 1003));
        m_table.put("FindNext",new Integer( 1004));
        m_table.put("FindPrevious",new Integer( 1005));
        m_table.put("FixSelection",new Integer( 1006));
        m_table.put("ClearSelection",new Integer( 1007));
        m_table.put("EscMenu",new Integer( 1008));
        m_table.put("CursorPageUp",new Integer( 1010));
        m_table.put("CursorPageDown",new Integer( 1011));
        m_table.put("SelectionPageUp",new Integer( 1012));
        m_table.put("SelectionPageDown",new Integer( 1013));
        m_table.put("CursorProperty",new Integer( 1014));
        // The Debug names use 9001 to 9003.
        m_table.put("DebugRangeMode",new Integer( 9001));
        m_table.put("DebugFileOpen",new Integer( 9002));
        m_table.put("DebugPropEdit",new Integer( 9003));
        // The dialog and message names use 9994 to 9998, with Dummy at 9999; several of these
        // names match the Object constants in ArkConstants.
        m_table.put("WarningMessage",new Integer( 9994));
        m_table.put("OkCancelDialog",new Integer( 9995));
        m_table.put("YesNoDialog", new Integer( 9996));
        m_table.put("YesNoCancelDialog",new Integer( 9997));
        m_table.put("ErrorDialog", new Integer( 9998));
        m_table.put("Dummy",new Integer( 9999));
    }

    public void dispose() {
        // Only ArkActions instances are disposed; actions of other classes added through putAction
        // are just dropped from the cache.
        for (Enumeration actions = m_cache.elements(); actions.hasMoreElements();) {
            Object o = actions.nextElement();
            if (o instanceof ArkActions) {
                ((ArkActions) o).dispose();
            }
        }
        m_cache.clear();
        // After both tables are set to null, any later getAction, putAction or eraseFromCache call
        // dereferences null and throws NullPointerException.
        m_cache = null;
        m_table.clear();
        m_table = null;
    }

    /**
     * Removes the action cached under the same id getAction would build, then disposes it if it is
     * an ArkActions. A missing id is harmless: get returns null, remove does nothing and the
     * instanceof test fails.
     */
    public void eraseFromCache(String name, Object prop) {
        String id = name;
        if (prop != null)
            id = name + prop.toString();
        Action action = (Action) m_cache.get(id);
        m_cache.remove(id);
        if (action instanceof ArkActions)
            ((ArkActions) action).dispose();
    }

    /**
     * Shortcut for a property-less action, which is cached under the bare name.
     */
    public Action getAction(String name) {
        return getAction(name, null);
    }

    /**
     * Looks in the cache first and builds only on a miss. For example, getAction("FileOpen", 3)
     * uses id "FileOpen3"; the first call finds code 102 for "FileOpen" and caches new
     * ArkActions(target, 102, "FileOpen", 3), and a second call returns that same object.
     */
    public Action getAction(String name, Object prop) {
        String id = name;
        if (prop != null) {
            id = name + prop.toString();
        }
        Action action = (Action) m_cache.get(id);
        if (action == null) {
            // The type lookup uses the bare name, not the id, so every property variant of one
            // name shares its code.
            Integer type = (Integer) m_table.get(name);
            // An unknown name is not cached, so each request for it repeats the lookup and returns
            // null.
            if (type != null) {
                action = new ArkActions(m_target, type.intValue(), name, prop);
                m_cache.put(id, action);
            }
        }
        return action;
    }

    /**
     * Stores the action under its Action.NAME value, replacing and returning any previous entry
     * with that key, or null if there was none. The NAME value must be a non-null String: the cast
     * fails on other types and Hashtable rejects a null key. Because the key is the bare name, a
     * later getAction(name) without a property returns this action instead of building one.
     */
    public Action putAction(Action action) {
        if (action == null)
            return null;
        return (Action) m_cache.put((String) action.getValue(Action.NAME), action);
    }

    /**
     * Adds each action in order; null elements are skipped by putAction, and a later action with
     * the same name replaces an earlier one.
     */
    public void putActions(Action[] actions) {
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.length; i++) {
            putAction(actions[i]);
        }
    }

    /**
     * Target passed to every ArkActions this factory builds.
     */
    Ark m_target;
    Hashtable m_cache;
    Hashtable m_table;
}
