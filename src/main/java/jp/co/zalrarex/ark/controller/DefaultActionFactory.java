/*
 * Builds the editor's default set of Swing actions for one component. create pairs each name
 * declared here with a newly built command object and wraps both, with the given component, in a
 * CommandAction. Caret-move commands are configured by three things: a direction, a caret unit
 * from getInstance, and a boolean that separates plain cursor moves from selection-extending ones.
 * A few names are bound to DummyAction instead, which only prints a notice when fired. Each
 * constant's value equals its own PascalCase spelling, and that string is the name its action is
 * created under.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.command.ReformatView;
import jp.co.zalrarex.ark.model.command.AddInlineAttribute;
import jp.co.zalrarex.ark.model.command.AddInlineLogical;
import jp.co.zalrarex.ark.model.command.AddInputAttribute;
import jp.co.zalrarex.ark.model.command.AddParagraphAttribute;
import jp.co.zalrarex.ark.model.command.BackSpace;
import jp.co.zalrarex.ark.model.command.Break;
import jp.co.zalrarex.ark.model.command.BreakClear;
import jp.co.zalrarex.ark.model.command.ChangeImageAttribute;
import jp.co.zalrarex.ark.model.command.ClearAllParagraphTypes;
import jp.co.zalrarex.ark.model.command.Copy;
import jp.co.zalrarex.ark.model.command.Cut;
import jp.co.zalrarex.ark.model.command.CutUpBlock;
import jp.co.zalrarex.ark.model.command.Delete;
import jp.co.zalrarex.ark.model.command.DeleteCells;
import jp.co.zalrarex.ark.model.command.DeleteColumns;
import jp.co.zalrarex.ark.model.command.DeleteRows;
import jp.co.zalrarex.ark.model.command.GetAvailableParagraphTypes;
import jp.co.zalrarex.ark.model.command.GetBookmarkList;
import jp.co.zalrarex.ark.model.command.GetCaretElementTypes;
import jp.co.zalrarex.ark.model.command.GetDocumentAttribute;
import jp.co.zalrarex.ark.model.command.GetHRAttribute;
import jp.co.zalrarex.ark.model.command.GetImageAttribute;
import jp.co.zalrarex.ark.model.command.GetImageList;
import jp.co.zalrarex.ark.model.command.GetInlineAttribute;
import jp.co.zalrarex.ark.model.command.GetInputAttribute;
import jp.co.zalrarex.ark.model.command.GetLinkAttribute;
import jp.co.zalrarex.ark.model.command.GetListAttribute;
import jp.co.zalrarex.ark.model.command.GetParagraphAttribute;
import jp.co.zalrarex.ark.model.command.GetParagraphTypeStyle;
import jp.co.zalrarex.ark.model.command.GetTableAttribute;
import jp.co.zalrarex.ark.model.command.InsertCells;
import jp.co.zalrarex.ark.model.command.InsertColumns;
import jp.co.zalrarex.ark.model.command.InsertHR;
import jp.co.zalrarex.ark.model.command.InsertImage;
import jp.co.zalrarex.ark.model.command.InsertRows;
import jp.co.zalrarex.ark.model.command.InsertString;
import jp.co.zalrarex.ark.model.command.InsertStringWait;
import jp.co.zalrarex.ark.model.command.InsertTable;
import jp.co.zalrarex.ark.model.command.LevelDownList;
import jp.co.zalrarex.ark.model.command.LevelUpList;
import jp.co.zalrarex.ark.model.command.MergeCells;
import jp.co.zalrarex.ark.model.command.Paste;
import jp.co.zalrarex.ark.model.command.RemoveInlineAttribute;
import jp.co.zalrarex.ark.model.command.RemoveInlineLogical;
import jp.co.zalrarex.ark.model.command.RemoveInputAttribute;
import jp.co.zalrarex.ark.model.command.RemoveParagraphAttribute;
import jp.co.zalrarex.ark.model.command.RemoveTable;
import jp.co.zalrarex.ark.model.command.RemoveUserParagraphType;
import jp.co.zalrarex.ark.model.command.Search;
import jp.co.zalrarex.ark.model.command.SetDocumentAttribute;
import jp.co.zalrarex.ark.model.command.SetHRAttribute;
import jp.co.zalrarex.ark.model.command.SetImageAttribute;
import jp.co.zalrarex.ark.model.command.SetListAttribute;
import jp.co.zalrarex.ark.model.command.SetParagraphTypeStyle;
import jp.co.zalrarex.ark.model.command.SetTableAttribute;
import jp.co.zalrarex.ark.model.command.SplitCells;
import jp.co.zalrarex.ark.view.caret.BlockUnit;
import jp.co.zalrarex.ark.view.caret.BodyUnit;
import jp.co.zalrarex.ark.view.caret.CellUnit;
import jp.co.zalrarex.ark.view.caret.CharacterUnit;
import jp.co.zalrarex.ark.view.caret.LineUnit;
import jp.co.zalrarex.ark.view.caret.WordUnit;
import jp.co.zalrarex.ark.view.caret.command.ClearSelection;
import jp.co.zalrarex.ark.view.caret.command.FixSelection;
import jp.co.zalrarex.ark.view.caret.command.InsertToggle;
import jp.co.zalrarex.ark.view.caret.command.KeyMove;
import jp.co.zalrarex.ark.view.caret.command.PositionMove;
import jp.co.zalrarex.ark.view.caret.command.ProgramMove;

/**
 * default の Action 生成器
 */
public class DefaultActionFactory {

	/////////////////////////
	// Caret Move Commands //
	/////////////////////////
	public static final String INSERT_TOGGLE			= "InsertToggle";
	/**
	 * Like INSERT_TOGGLE, the fix and clear selection names are built in create from no-argument
	 * command constructors, so direction and unit play no part in them.
	 */
	public static final String FIX_SELECTION			= "FixSelection";
	public static final String CLEAR_SELECTION			= "ClearSelection";
	/**
	 * Both program-move names map to ProgramMove with the character unit. Only the boolean
	 * differs: false for the Cursor name and true for the Selection name, the same split that
	 * KeyMove uses below.
	 */
	public static final String CURSOR_PROGRAM_MOVE		= "CursorProgramMove";
	public static final String SELECTION_PROGRAM_MOVE	= "SelectionProgramMove";
	/**
	 * PositionMove is constructed with no direction or unit. Whatever position it moves to is not
	 * fixed by this factory.
	 */
	public static final String CURSOR_POSITION_MOVE		= "CursorPositionMove";

	/**
	 * Character-unit moves. For each of the four directions, create builds KeyMove with that
	 * direction, CharacterUnit.getInstance() and false. For example, CURSOR_CHARACTER_UP becomes
	 * KeyMove(KeyMove.UP, CharacterUnit, false).
	 */
	public static final String CURSOR_CHARACTER_LEFT	= "CursorCharacterLeft";
	public static final String CURSOR_CHARACTER_RIGHT	= "CursorCharacterRight";
	public static final String CURSOR_CHARACTER_UP		= "CursorCharacterUp";
	public static final String CURSOR_CHARACTER_DOWN	= "CursorCharacterDown";
	/**
	 * The Selection variants reuse the same direction and unit but pass true. For example,
	 * SELECTION_CHARACTER_DOWN becomes KeyMove(KeyMove.DOWN, CharacterUnit, true).
	 */
	public static final String SELECTION_CHARACTER_LEFT		= "SelectionCharacterLeft";
	public static final String SELECTION_CHARACTER_RIGHT	= "SelectionCharacterRight";
	public static final String SELECTION_CHARACTER_UP		= "SelectionCharacterUp";
	public static final String SELECTION_CHARACTER_DOWN		= "SelectionCharacterDown";

	/**
	 * Word-unit moves follow the character scheme exactly with WordUnit.getInstance().
	 * CURSOR_WORD_LEFT maps to KeyMove(LEFT, WordUnit, false), and SELECTION_WORD_LEFT maps to the
	 * same call with true.
	 */
	public static final String CURSOR_WORD_LEFT		= "CursorWordLeft";
	public static final String CURSOR_WORD_RIGHT	= "CursorWordRight";
	public static final String CURSOR_WORD_UP		= "CursorWordUp";
	public static final String CURSOR_WORD_DOWN		= "CursorWordDown";
	public static final String SELECTION_WORD_LEFT		= "SelectionWordLeft";
	public static final String SELECTION_WORD_RIGHT		= "SelectionWordRight";
	public static final String SELECTION_WORD_UP		= "SelectionWordUp";
	public static final String SELECTION_WORD_DOWN		= "SelectionWordDown";
	/**
	 * POINT_ONE_WORD is not backed by KeyMove. create binds it to DummyAction, so firing it prints
	 * "Action PointOneWord is not implemented" and changes nothing.
	 */
	public static final String POINT_ONE_WORD			= "PointOneWord";

	/**
	 * Line-unit moves: the same eight combinations of direction and cursor/selection flag, built
	 * with LineUnit.getInstance().
	 */
	public static final String CURSOR_LINE_LEFT		= "CursorLineLeft";
	public static final String CURSOR_LINE_RIGHT	= "CursorLineRight";
	public static final String CURSOR_LINE_UP		= "CursorLineUp";
	public static final String CURSOR_LINE_DOWN		= "CursorLineDown";
	public static final String SELECTION_LINE_LEFT		= "SelectionLineLeft";
	public static final String SELECTION_LINE_RIGHT		= "SelectionLineRight";
	public static final String SELECTION_LINE_UP		= "SelectionLineUp";
	public static final String SELECTION_LINE_DOWN		= "SelectionLineDown";
	/**
	 * As with POINT_ONE_WORD, this name is bound to a DummyAction in create.
	 */
	public static final String POINT_ONE_LINE			= "PointOneLine";

	/**
	 * Block-unit moves: the same eight KeyMove combinations, built with BlockUnit.getInstance().
	 */
	public static final String CURSOR_BLOCK_LEFT		= "CursorBlockLeft";
	public static final String CURSOR_BLOCK_RIGHT		= "CursorBlockRight";
	public static final String CURSOR_BLOCK_UP			= "CursorBlockUp";
	public static final String CURSOR_BLOCK_DOWN		= "CursorBlockDown";
	public static final String SELECTION_BLOCK_LEFT		= "SelectionBlockLeft";
	public static final String SELECTION_BLOCK_RIGHT	= "SelectionBlockRight";
	public static final String SELECTION_BLOCK_UP		= "SelectionBlockUp";
	public static final String SELECTION_BLOCK_DOWN		= "SelectionBlockDown";
	/**
	 * Also bound to a DummyAction, so firing it only prints its notice.
	 */
	public static final String POINT_ONE_BLOCK			= "PointOneBlock";

	/**
	 * Cell-unit moves: the same eight KeyMove combinations, built with CellUnit.getInstance().
	 */
	public static final String CURSOR_CELL_LEFT				= "CursorCellLeft";
	public static final String CURSOR_CELL_RIGHT			= "CursorCellRight";
	public static final String CURSOR_CELL_UP				= "CursorCellUp";
	public static final String CURSOR_CELL_DOWN				= "CursorCellDown";
	public static final String SELECTION_CELL_LEFT		= "SelectionCellLeft";
	public static final String SELECTION_CELL_RIGHT		= "SelectionCellRight";
	public static final String SELECTION_CELL_UP		= "SelectionCellUp";
	public static final String SELECTION_CELL_DOWN		= "SelectionCellDown";
	/**
	 * Bound to a DummyAction, like the other PointOne names for word, line and block.
	 */
	public static final String POINT_ONE_CELL			= "PointOneCell";

	/**
	 * Names for moves by BodyUnit. They use the same Cursor/Selection and direction naming as the
	 * other units.
	 */
	public static final String CURSOR_BODY_LEFT			= "CursorBodyLeft";
	public static final String CURSOR_BODY_RIGHT		= "CursorBodyRight";
	public static final String CURSOR_BODY_UP			= "CursorBodyUp";
	public static final String CURSOR_BODY_DOWN			= "CursorBodyDown";
	public static final String SELECTION_BODY_LEFT		= "SelectionBodyLeft";
	public static final String SELECTION_BODY_RIGHT		= "SelectionBodyRight";
	public static final String SELECTION_BODY_UP		= "SelectionBodyUp";
	public static final String SELECTION_BODY_DOWN		= "SelectionBodyDown";
	public static final String POINT_ONE_BODY			= "PointOneBody";


	//////////////////
	// Text Editing //
	//////////////////
	public static final String INSERT_STRING	= "InsertString";
	/**
	 * The wait variant has its own command class, InsertStringWait, separate from InsertString.
	 * The two names therefore reach different command objects.
	 */
	public static final String INSERT_STRING_WAIT	= "InsertStringWait";
	/**
	 * DELETE and BACK_SPACE map to the separate Delete and BackSpace commands. Whatever separates
	 * them lives in those classes, not here.
	 */
	public static final String DELETE			= "Delete";
	public static final String BACK_SPACE		= "BackSpace";
	/**
	 * BREAK and BREAK_CLEAR map to two distinct command classes, Break and BreakClear.
	 */
	public static final String BREAK			= "Break";
	public static final String BREAK_CLEAR		= "BreakClear";
	public static final String CUT_UP_BLOCK		= "CutUpBlock";
	/**
	 * PAGE_BREAK is the only Text Editing name with no command class. create binds it to
	 * DummyAction, which prints "Action PageBreak is not implemented" when fired.
	 */
	public static final String PAGE_BREAK		= "PageBreak";

	/**
	 * Inline attributes are handled by three commands: add, remove and get. The Get command is
	 * wrapped in a CommandAction just like the editing ones, so reads and writes both run through
	 * the same action type.
	 */
	public static final String ADD_INLINE_ATTRIBUTE		= "AddInlineAttribute";
	public static final String REMOVE_INLINE_ATTRIBUTE	= "RemoveInlineAttribute";
	public static final String GET_INLINE_ATTRIBUTE		= "GetInlineAttribute";

	/**
	 * Input attributes use the same add/remove/get trio of command classes as inline attributes.
	 */
	public static final String ADD_INPUT_ATTRIBUTE		= "AddInputAttribute";
	public static final String REMOVE_INPUT_ATTRIBUTE	= "RemoveInputAttribute";
	public static final String GET_INPUT_ATTRIBUTE		= "GetInputAttribute";

	/**
	 * Paragraph attributes likewise have one command class each for add, remove and get.
	 */
	public static final String ADD_PARAGRAPH_ATTRIBUTE		= "AddParagraphAttribute";
	public static final String REMOVE_PARAGRAPH_ATTRIBUTE	= "RemoveParagraphAttribute";
	public static final String GET_PARAGRAPH_ATTRIBUTE		= "GetParagraphAttribute";


	/**
	 * The two inline-logical commands and GetLinkAttribute are registered next to each other in
	 * create. They use three separate command classes.
	 */
	public static final String ADD_INLINE_LOGICAL		= "AddInlineLogical";
	public static final String REMOVE_INLINE_LOGICAL	= "RemoveInlineLogical";
	public static final String GET_LINK_ATTRIBUTE		= "GetLinkAttribute";

	/**
	 * Table names. create builds exactly one CommandAction for each of these twelve names, with a
	 * command class of the same name. In the array, SPLIT_CELLS comes before INSERT_CELLS and
	 * DELETE_CELLS, so array order differs from declaration order here.
	 */
	public static final String INSERT_TABLE				= "InsertTable";
	public static final String GET_TABLE_ATTRIBUTE		= "GetTableAttribute";
	public static final String SET_TABLE_ATTRIBUTE		= "SetTableAttribute";
	public static final String REMOVE_TABLE				= "RemoveTable";
	public static final String MERGE_CELLS				= "MergeCells";
	public static final String DELETE_CELLS				= "DeleteCells";
	public static final String SPLIT_CELLS				= "SplitCells";
	public static final String INSERT_CELLS				= "InsertCells";
	public static final String INSERT_ROWS				= "InsertRows";
	public static final String DELETE_ROWS				= "DeleteRows";
	public static final String INSERT_COLUMNS			= "InsertColumns";
	public static final String DELETE_COLUMNS			= "DeleteColumns";

	/**
	 * Horizontal rule names: insert, get attribute and set attribute. In create this trio comes
	 * after the image trio.
	 */
	public static final String INSERT_HR				= "InsertHR";
	public static final String GET_HR_ATTRIBUTE			= "GetHRAttribute";
	public static final String SET_HR_ATTRIBUTE			= "SetHRAttribute";

	/**
	 * Image names: insert, get attribute and set attribute, each bound to its own command class.
	 */
	public static final String INSERT_IMAGE				= "InsertImage";
	public static final String GET_IMAGE_ATTRIBUTE		= "GetImageAttribute";
	public static final String SET_IMAGE_ATTRIBUTE		= "SetImageAttribute";

	/**
	 * Single search action backed by the Search command.
	 */
	public static final String SEARCH					= "Search";

	//////////////
	// Clipbord //
	//////////////
	public static final String CUT				= "Cut";
	/**
	 * Clipboard names. CUT, COPY and PASTE map one-to-one to the Cut, Copy and Paste commands and
	 * come near the end of the array.
	 */
	public static final String COPY				= "Copy";
	public static final String PASTE			= "Paste";

	//////////
	// LIST //
	//////////
	public static final String LEVELUP_LIST				= "LevelUpList";
	/**
	 * The level up/down actions are built under the List heading in create, next to each other.
	 */
	public static final String LEVELDOWN_LIST			= "LevelDownList";
	/**
	 * The list attribute get and set actions are built further down the array, after the image
	 * change action. This is still one action per name.
	 */
	public static final String GET_LIST_ATTRIBUTE		= "GetListAttribute";
	public static final String SET_LIST_ATTRIBUTE		= "SetListAttribute";

	/////////////////////
	// ParagraphType //
	/////////////////////
	public static final String GET_PARAGRAPH_TYPE_STYLE			= "GetParagraphTypeStyle";
	/**
	 * Paragraph type names. Each of the five maps to a command class of the same name. In create,
	 * CLEAR_ALL_PARAGRAPH_TYPES is placed before REMOVE_USER_PARAGRAPH_TYPE.
	 */
	public static final String SET_PARAGRAPH_TYPE_STYLE			= "SetParagraphTypeStyle";
	public static final String GET_AVAILABLE_PARAGRAPH_TYPES	= "GetAvailableParagraphTypes";
	public static final String REMOVE_USER_PARAGRAPH_TYPE		= "RemoveUserParagraphType";
	public static final String CLEAR_ALL_PARAGRAPH_TYPES		= "ClearAllParagraphTypes";

	//////////////
	// Document //
	//////////////
	public static final String GET_DOCUMENT_ATTRIBUTE		= "GetDocumentAttribute";
	/**
	 * Document-level attribute get and set, each backed by its own command.
	 */
	public static final String SET_DOCUMENT_ATTRIBUTE		= "SetDocumentAttribute";

	/**
	 * Both list queries are built under a Document Links heading in create, one command each.
	 */
	public static final String GET_BOOKMARK_LIST			= "GetBookmarkList";
	public static final String GET_IMAGE_LIST				= "GetImageList";

	///////////
	// Image //
	///////////
	public static final String CHANGE_IMAGE_ATTRIBUTE		= "ChangeImageAttribute";

	///////////
	// View  //
	///////////
	public static final String REFORMAT_VIEW		= "ReformatView";

	///////////
	//	caret  //
	///////////
	public static final String GET_CARET_ELEMENT_TYPES		= "GetCaretElementTypes";


	/**
	 * Returns a newly allocated array on every call. Each call builds new command objects and new
	 * actions, so two calls never share a command instance created here. The same arkComponent
	 * reference is handed to every CommandAction unchecked, so a null argument is simply passed
	 * through. The caret unit objects come from getInstance rather than being constructed here.
	 */
	public static Action[] create(ArkComponent arkComponent) {

		// The array literal lists caret moves first, then editing, table, image, rule, search,
		// paragraph type, document, list, link, clipboard, view and caret commands, and the
		// DummyAction entries last. ReformatView comes from the command package, not the model
		// command package used by most entries.
		return new Action[] {
			// Caret Move Commands //
			new CommandAction(arkComponent, INSERT_TOGGLE, new InsertToggle()),
			new CommandAction(arkComponent, FIX_SELECTION, new FixSelection()),
			new CommandAction(arkComponent, CLEAR_SELECTION, new ClearSelection()),
			new CommandAction(arkComponent, CURSOR_PROGRAM_MOVE, new ProgramMove(CharacterUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_PROGRAM_MOVE, new ProgramMove(CharacterUnit.getInstance(), true)),
			new CommandAction(arkComponent, CURSOR_POSITION_MOVE, new PositionMove()),
			new CommandAction(arkComponent, CURSOR_CHARACTER_LEFT, new KeyMove(KeyMove.LEFT, CharacterUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_CHARACTER_RIGHT, new KeyMove(KeyMove.RIGHT, CharacterUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_CHARACTER_UP, new KeyMove(KeyMove.UP, CharacterUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_CHARACTER_DOWN, new KeyMove(KeyMove.DOWN, CharacterUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_CHARACTER_LEFT, new KeyMove(KeyMove.LEFT, CharacterUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_CHARACTER_RIGHT, new KeyMove(KeyMove.RIGHT, CharacterUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_CHARACTER_UP, new KeyMove(KeyMove.UP, CharacterUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_CHARACTER_DOWN, new KeyMove(KeyMove.DOWN, CharacterUnit.getInstance(), true)),

			new CommandAction(arkComponent, CURSOR_WORD_LEFT, new KeyMove(KeyMove.LEFT, WordUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_WORD_RIGHT, new KeyMove(KeyMove.RIGHT, WordUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_WORD_UP, new KeyMove(KeyMove.UP, WordUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_WORD_DOWN, new KeyMove(KeyMove.DOWN, WordUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_WORD_LEFT, new KeyMove(KeyMove.LEFT, WordUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_WORD_RIGHT, new KeyMove(KeyMove.RIGHT, WordUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_WORD_UP, new KeyMove(KeyMove.UP, WordUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_WORD_DOWN, new KeyMove(KeyMove.DOWN, WordUnit.getInstance(), true)),

			new CommandAction(arkComponent, CURSOR_LINE_LEFT, new KeyMove(KeyMove.LEFT, LineUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_LINE_RIGHT, new KeyMove(KeyMove.RIGHT, LineUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_LINE_UP, new KeyMove(KeyMove.UP, LineUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_LINE_DOWN, new KeyMove(KeyMove.DOWN, LineUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_LINE_LEFT, new KeyMove(KeyMove.LEFT, LineUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_LINE_RIGHT, new KeyMove(KeyMove.RIGHT, LineUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_LINE_UP, new KeyMove(KeyMove.UP, LineUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_LINE_DOWN, new KeyMove(KeyMove.DOWN, LineUnit.getInstance(), true)),

			new CommandAction(arkComponent, CURSOR_BLOCK_LEFT, new KeyMove(KeyMove.LEFT, BlockUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_BLOCK_RIGHT, new KeyMove(KeyMove.RIGHT, BlockUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_BLOCK_UP, new KeyMove(KeyMove.UP, BlockUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_BLOCK_DOWN, new KeyMove(KeyMove.DOWN, BlockUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_BLOCK_LEFT, new KeyMove(KeyMove.LEFT, BlockUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_BLOCK_RIGHT, new KeyMove(KeyMove.RIGHT, BlockUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_BLOCK_UP, new KeyMove(KeyMove.UP, BlockUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_BLOCK_DOWN, new KeyMove(KeyMove.DOWN, BlockUnit.getInstance(), true)),

			new CommandAction(arkComponent, CURSOR_CELL_LEFT, new KeyMove(KeyMove.LEFT, CellUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_CELL_RIGHT, new KeyMove(KeyMove.RIGHT, CellUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_CELL_UP, new KeyMove(KeyMove.UP, CellUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_CELL_DOWN, new KeyMove(KeyMove.DOWN, CellUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_CELL_LEFT, new KeyMove(KeyMove.LEFT, CellUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_CELL_RIGHT, new KeyMove(KeyMove.RIGHT, CellUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_CELL_UP, new KeyMove(KeyMove.UP, CellUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_CELL_DOWN, new KeyMove(KeyMove.DOWN, CellUnit.getInstance(), true)),

			new CommandAction(arkComponent, CURSOR_BODY_LEFT, new KeyMove(KeyMove.LEFT, BodyUnit.getInstance(), false)),
			new CommandAction(arkComponent, CURSOR_BODY_RIGHT, new KeyMove(KeyMove.RIGHT, BodyUnit.getInstance(), false)),
			new CommandAction(arkComponent, SELECTION_BODY_LEFT, new KeyMove(KeyMove.LEFT, BodyUnit.getInstance(), true)),
			new CommandAction(arkComponent, SELECTION_BODY_RIGHT, new KeyMove(KeyMove.RIGHT, BodyUnit.getInstance(), true)),

			// Text Editing //
			new CommandAction(arkComponent, INSERT_STRING, new InsertString()),
			new CommandAction(arkComponent, INSERT_STRING_WAIT, new InsertStringWait()),
			new CommandAction(arkComponent, DELETE, new Delete()),
			new CommandAction(arkComponent, BACK_SPACE, new BackSpace()),
			new CommandAction(arkComponent, BREAK, new Break()),
			new CommandAction(arkComponent, BREAK_CLEAR, new BreakClear()),
			new CommandAction(arkComponent, CUT_UP_BLOCK, new CutUpBlock()),

			new CommandAction(arkComponent, ADD_INLINE_ATTRIBUTE, new AddInlineAttribute()),
			new CommandAction(arkComponent, REMOVE_INLINE_ATTRIBUTE, new RemoveInlineAttribute()),
			new CommandAction(arkComponent, GET_INLINE_ATTRIBUTE, new GetInlineAttribute()),

			new CommandAction(arkComponent, ADD_INPUT_ATTRIBUTE, new AddInputAttribute()),
			new CommandAction(arkComponent, REMOVE_INPUT_ATTRIBUTE, new RemoveInputAttribute()),
			new CommandAction(arkComponent, GET_INPUT_ATTRIBUTE, new GetInputAttribute()),

			new CommandAction(arkComponent, ADD_PARAGRAPH_ATTRIBUTE, new AddParagraphAttribute()),
			new CommandAction(arkComponent, REMOVE_PARAGRAPH_ATTRIBUTE, new RemoveParagraphAttribute()),
			new CommandAction(arkComponent, GET_PARAGRAPH_ATTRIBUTE, new GetParagraphAttribute()),

			new CommandAction(arkComponent, ADD_INLINE_LOGICAL, new AddInlineLogical()),
			new CommandAction(arkComponent, REMOVE_INLINE_LOGICAL, new RemoveInlineLogical()),
			new CommandAction(arkComponent, GET_LINK_ATTRIBUTE, new GetLinkAttribute()),

			new CommandAction(arkComponent, INSERT_TABLE, new InsertTable()),
			new CommandAction(arkComponent, GET_TABLE_ATTRIBUTE, new GetTableAttribute()),
			new CommandAction(arkComponent, SET_TABLE_ATTRIBUTE, new SetTableAttribute()),
			new CommandAction(arkComponent, REMOVE_TABLE, new RemoveTable()),
			new CommandAction(arkComponent, MERGE_CELLS, new MergeCells()),
			new CommandAction(arkComponent, SPLIT_CELLS, new SplitCells()),
			new CommandAction(arkComponent, INSERT_CELLS, new InsertCells()),
			new CommandAction(arkComponent, DELETE_CELLS, new DeleteCells()),
			new CommandAction(arkComponent, INSERT_ROWS, new InsertRows()),
			new CommandAction(arkComponent, DELETE_ROWS, new DeleteRows()),
			new CommandAction(arkComponent, INSERT_COLUMNS, new InsertColumns()),
			new CommandAction(arkComponent, DELETE_COLUMNS, new DeleteColumns()),

			new CommandAction(arkComponent, INSERT_IMAGE, new InsertImage()),
			new CommandAction(arkComponent, GET_IMAGE_ATTRIBUTE, new GetImageAttribute()),
			new CommandAction(arkComponent, SET_IMAGE_ATTRIBUTE, new SetImageAttribute()),

			new CommandAction(arkComponent, INSERT_HR, new InsertHR()),
			new CommandAction(arkComponent, GET_HR_ATTRIBUTE, new GetHRAttribute()),
			new CommandAction(arkComponent, SET_HR_ATTRIBUTE, new SetHRAttribute()),

			new CommandAction(arkComponent, SEARCH, new Search()),

			// ParagraphType //
			new CommandAction(arkComponent, GET_PARAGRAPH_TYPE_STYLE, new GetParagraphTypeStyle()),
			new CommandAction(arkComponent, SET_PARAGRAPH_TYPE_STYLE, new SetParagraphTypeStyle()),
			new CommandAction(arkComponent, GET_AVAILABLE_PARAGRAPH_TYPES, new GetAvailableParagraphTypes()),
			new CommandAction(arkComponent, CLEAR_ALL_PARAGRAPH_TYPES, new ClearAllParagraphTypes()),
			new CommandAction(arkComponent, REMOVE_USER_PARAGRAPH_TYPE, new RemoveUserParagraphType()),

			// Document
			new CommandAction(arkComponent, GET_DOCUMENT_ATTRIBUTE, new GetDocumentAttribute()),
			new CommandAction(arkComponent, SET_DOCUMENT_ATTRIBUTE, new SetDocumentAttribute()),

			// List //
			new CommandAction(arkComponent, LEVELUP_LIST, new LevelUpList()),
			new CommandAction(arkComponent, LEVELDOWN_LIST, new LevelDownList()),

			// Document Links
			new CommandAction(arkComponent, GET_BOOKMARK_LIST, new GetBookmarkList()),
			new CommandAction(arkComponent, GET_IMAGE_LIST, new GetImageList()),

			// Image
			new CommandAction(arkComponent, CHANGE_IMAGE_ATTRIBUTE, new ChangeImageAttribute()),

			new CommandAction(arkComponent, GET_LIST_ATTRIBUTE, new GetListAttribute()),
			new CommandAction(arkComponent, SET_LIST_ATTRIBUTE, new SetListAttribute()),

			// Clipbord //
			new CommandAction(arkComponent, CUT, new Cut()),
			new CommandAction(arkComponent, COPY, new Copy()),
			new CommandAction(arkComponent, PASTE, new Paste()),

			// View
			new CommandAction(arkComponent, REFORMAT_VIEW, new ReformatView()),

			// caret
			new CommandAction(arkComponent, GET_CARET_ELEMENT_TYPES, new GetCaretElementTypes()),

			// Dummy //
			new DummyAction(POINT_ONE_WORD),
			new DummyAction(POINT_ONE_LINE),
			new DummyAction(POINT_ONE_BLOCK),
			new DummyAction(POINT_ONE_CELL),
			new DummyAction(PAGE_BREAK),
		};

	}

	/**
	 * Placeholder Action for names that have no command. It is static and nested, so it holds no
	 * reference to the factory. It keeps only its name and reacts to firing by printing a message.
	 */
	static class DummyAction extends AbstractAction {
		/**
		 * The name given here becomes the Action.NAME value that actionPerformed reads back into
		 * its message.
		 */
		public DummyAction(String name) {
			// Passing the name to the AbstractAction constructor stores it under Action.NAME. No
			// icon or other properties are set.
			super(name);
		}

		/**
		 * Ignores the event and its source entirely. The only effect is one line on standard
		 * output; the document and caret are not touched.
		 */
		public void actionPerformed(final ActionEvent ev) {
			// The message is assembled from fixed text around the stored name. For PAGE_BREAK it
			// reads "Action PageBreak is not implemented", followed by a newline from println.
			System.out.println(new StringBuffer()
				.append("Action ")
				.append(getValue(Action.NAME))
				.append(" is not implemented")
				.toString()
			);
		}
	}

}
