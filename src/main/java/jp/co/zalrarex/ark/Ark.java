/*
 * The main application object of a document editor run inside a JDA host framework. The host calls
 * initJDApplication, which builds in order the app context, resources, the shared preference
 * store, the plugin, locale, storage and file-type managers, a first blank document, the editing
 * kernel, actions and keymaps, and the Swing UI, then pushes stored preferences into the view.
 * setFileContext swaps the per-document state (file context, document context, document model,
 * cursor snapshot). The updateCursor* methods take cursor info objects and refresh the shared
 * CursorPositionInfo, rulers, scrollbars, toolbars and status bar. disposeJDApplication and
 * finalize both end in finalRelease, which tears everything down once.
 */
package jp.co.zalrarex.ark;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.Keymap;
import javax.swing.text.TextAction;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.io.ArkFileTypeManager;
import jp.co.zalrarex.ark.io.ArkStorageManager;
import jp.co.zalrarex.ark.io.FileContext;
import jp.co.zalrarex.ark.io.FileTypeOption;
import jp.co.zalrarex.ark.io.FileTypeSupport;
import jp.co.zalrarex.ark.io.StorageSupport;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.DocumentModelImpl;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.ResourceResolver;
import jp.co.zalrarex.ark.model.style.CSSParser;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.plugin.ArkPluginManager;
import jp.co.zalrarex.ark.ui.ArkFunctionBar;
import jp.co.zalrarex.ark.ui.ArkMenuBar;
import jp.co.zalrarex.ark.ui.ArkPopupMenu;
import jp.co.zalrarex.ark.ui.ArkResourceResolver;
import jp.co.zalrarex.ark.ui.ArkStatusBar;
import jp.co.zalrarex.ark.ui.ArkToolBar;
import jp.co.zalrarex.ark.ui.ArkUndoManager;
import jp.co.zalrarex.ark.ui.CursorPositionInfo;
import jp.co.zalrarex.ark.ui.FontResolverImpl;
import jp.co.zalrarex.ark.ui.HorizontalRuler;
import jp.co.zalrarex.ark.ui.Indicator;
import jp.co.zalrarex.ark.ui.MainPanel;
import jp.co.zalrarex.ark.ui.MethodInvoker;
import jp.co.zalrarex.ark.ui.VerticalRuler;
import jp.co.zalrarex.ark.ui.ViewComponent;
import jp.co.zalrarex.ark.ui.ViewComponentImpl;
import jp.co.zalrarex.ark.view.DocumentView;
import jp.co.zalrarex.ark.view.caret.BlockInfo;
import jp.co.zalrarex.ark.view.caret.CursorInfo;
import jp.co.zalrarex.ark.view.caret.LineInfo;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.io.dom.HTMLParser;
import jp.co.zalrarex.jd.JDAContext;
import jp.co.zalrarex.jd.JDAEvent;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.jd.JDAStandaloneContext;
import jp.co.zalrarex.jd.JDApplication;
import jp.co.zalrarex.jd.SimpleApplication;
import jp.co.zalrarex.uiparts.EscMenu;
import jp.co.zalrarex.uiparts.EscMenuBox;
import jp.co.zalrarex.uiparts.EscMenuItem;
import jp.co.zalrarex.uiparts.SwingEscMenuUI;
import jp.co.zalrarex.util.ActionTable;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;
import jp.co.zalrarex.util.debug.memory.MemoryCheck;
import jp.co.zalrarex.util.keybind.KeymapManager;

import org.w3c.dom.Document;

/**
 * The host drives this object through the JDApplication methods: initJDApplication to start,
 * processJDAEvent for messages and disposeJDApplication to end. Most methods dereference fields
 * that initInstance sets, so they are only usable between a completed initInstance and
 * finalRelease.
 */
public class Ark
	implements JDApplication, ArkConstants, ArkActionConstants, ArkPropertyConstants, ArkResourceConstants {

	/*fields*/

	// global
	AppContext				m_appContext;
	/**
	 * Host context used to create resource and property managers, frames and the splash window, to
	 * post events and to reach the clipboard; finalRelease clears it last.
	 */
	JDAContext				m_jdaContext;
	ArkPluginManager		m_pluginManager;
	ArkI18NManager			m_i18nManager;
	ArkStorageManager		m_storageManager;
	ArkFileTypeManager		m_fileTypeManager;
	ArkActionFactory		m_appActions;
	ResourceManager			m_resource;
	/**
	 * Static, so every Ark instance in the VM, including those made by openNewWindow, shares one
	 * preference store. Only the first initInstance creates it, because of its null check. Each
	 * instance's finalRelease saves it.
	 */
	static PropertyManager	m_property;
	ArkEventHandler			m_eventHandler;
	Object					m_mode;
	/**
	 * Nesting depth of modal mode. startModalMode acts only on the step from 0 to 1 and
	 * stopModalMode only on the step from 1 to 0, so nested pairs lock the UI once.
	 */
	int						m_modalModeCount;
	/**
	 * Nesting depth of range mode, counted the same way as m_modalModeCount; the kernel is told
	 * only on the first start and on the last exit.
	 */
	int						m_rangeModeCount;

	// components.
	JDAFrame						m_appFrame;
	ArkToolBar						m_toolBar;
	ArkMenuBar						m_menuBar;
	ArkStatusBar					m_statusBar;
	ArkFunctionBar					m_functionBar;
	ArkPopupMenu					m_popupMenu;
	/**
	 * Replaced by a newly built box each time openEscMenu runs, so it always reflects the menu
	 * bar's current state.
	 */
	EscMenuBox						m_escMenu;
	JPanel							m_menuPane;
	JComponent						m_mainPanel;
	Indicator						m_indicator;
	/**
	 * Progress line under the splash image that buildUI writes to. initInstance sets it to null
	 * once the splash is hidden, so buildUI can run only during start-up.
	 */
	JLabel							m_splashLabel;
	/**
	 * Makes initInstance run once and finalRelease run once, whichever of disposeJDApplication or
	 * finalize comes first; processJDAEvent ignores events while it is false.
	 */
	private boolean					m_isInitialized = false;

	// debug.
	public Vector					m_debugApplications;

	// per document.
	FileContext			m_fileContext;
	/**
	 * The fields from here to m_arkDocument are replaced as a group by setFileContext whenever a
	 * document is opened or created.
	 */
	DocContext			m_docContext;
	ActionTable			m_docActions;
	/**
	 * Change it only through setModified, which also refreshes the frame title and the toolbar
	 * edit items.
	 */
	boolean				m_documentModified;
	String				m_documentBase;
	/**
	 * Snapshot of caret geometry and style. The updateCursor* methods fill it in; scrolling, the
	 * popup menu and the rulers read it. setFileContext replaces it with a blank instance for each
	 * document.
	 */
	CursorPositionInfo	m_cursorInfo;
	/**
	 * Created in initInstance only after newDocument has run. During that first setFileContext it
	 * is therefore still null, and the per-document refresh branch is skipped.
	 */
	ArkComponent		m_arkKernel;
	DocumentModel		m_arkDocument;

	ViewComponentImpl	m_viewComponent;

	/**
	 * When false, setInputCharEnabled leaves the view component with null insert actions, so typed
	 * characters do not reach the document.
	 */
	boolean				m_isInputCharEnabled;

	// components of main panel.
	JScrollPane			m_scrollPane;
	JScrollBar			m_vScrollBar;
	JScrollBar			m_hScrollBar;
	HorizontalRuler		m_hRuler;
	VerticalRuler		m_vRuler;

	/*public methods*/

	public void _setUILocale(ArkLocale locale) {
		m_i18nManager.setLocaleFor("UI_LOCALE", locale);
		ResourceManager rm = getJDAContext().createJDResourceManager(getClass(), "resource/ArkRes", locale.getLocale());
		if (locale.getResourceBundle() == null) {
			m_resource = rm;
		} else {
			m_resource = rm;
		}
		// The app context must receive the new manager before the bars reload, because they read
		// their strings from it.
		m_appContext.setResourceManager(m_resource);

		m_menuBar.updateLocale();
		m_toolBar.updateLocale();
		m_popupMenu.updateLocale();
		m_statusBar.updateLocale();
		m_functionBar.updateLocale();
		updateFrameTitle();
	}

	/**
	 * Keeps a most-recent-first history in properties under keys "file_history<i>_<j>". Here i is
	 * the slot from 1 to file_history_max and j indexes the strings FileContext.encode produced.
	 * The file moves to slot 1, and the slots in front of its old position shift down by one.
	 */
	public void addFileHistory(FileContext fc) {
		String[] dm = FileContext.encode(fc);
		// A context that cannot be encoded is not recorded, and the history stays as it was.
		if (dm == null) {
			return;
		}
		// search lastIndex.
		int maxHistory = m_property.getInt("file_history_max", 5);
		// lastIndex defaults to the last slot. If the file is not in the history, the oldest entry
		// is overwritten by the shift and drops out.
		int lastIndex = maxHistory;
		// Scans from max down to 1 and overwrites lastIndex on each match, so it ends on the
		// lowest matching slot. Example with max 5 and the file already in slot 3: lastIndex is 3,
		// slots 1 and 2 shift into 2 and 3, and slots 4 and 5 are untouched.
		for (int i = maxHistory; i >= 1; --i) {
			String str = m_property.getString("file_history" + i + "_0", "");
			if (str.equals(dm[0])) {
				lastIndex = i;
			}
		}
		// move property values.
		for (int i = lastIndex; i > 1; --i) {
			// Copies every string of slot i-1 into slot i. j keeps its value after the copy so the
			// next loop can clear what is left.
			int j = 0;
			for ( ; ; ++j) {
				String str = m_property.getString("file_history" + (i-1) + "_" + j, null);
				if (str == null) {
					break;
				}
				m_property.putString("file_history" + i + "_" + j, str);
			}
			// If slot i held more strings than slot i-1, the surplus entries are reset to their
			// defaults so no stale parts of the old entry survive.
			for ( ; ; ++j) {
				String str = m_property.getString("file_history" + i + "_" + j, null);
				if (str == null) {
					break;
				}
				m_property.setDefault("file_history" + i + "_" + j);
			}
		}
		// put properties.
		int j = 0;
		// Writes the new entry into slot 1. The following loop resets any longer leftover entries,
		// just as the shift does.
		for ( ; j < dm.length; ++j) {
			m_property.putString("file_history" + 1 + "_" + j, dm[j]);
		}
		for ( ; ; ++j) {
			String str = m_property.getString("file_history" + 1 + "_" + j, null);
			if (str == null) {
				break;
			}
			m_property.setDefault("file_history" + 1 + "_" + j);
		}
	}

	/**
	 * Builds the central area: a scroll pane with its own scrollbars turned off, standalone
	 * scrollbars and two rulers added to MainPanel under named constraints, and the view component
	 * inside the viewport. It reads m_docActions and m_appActions, so both must exist first.
	 */
	protected void buildApplicationField(JPanel panel) {
		m_mainPanel = (JComponent)new MainPanel();
		panel.add(m_mainPanel, BorderLayout.CENTER);
		
		m_scrollPane = new JScrollPane();
		m_scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		m_scrollPane.setBorder(BorderFactory.createEmptyBorder());
		MemoryCheck.put(m_scrollPane, "m_scrollPane");
		m_mainPanel.add(m_scrollPane, BorderLayout.CENTER);
		// The pane never shows its own bars. Scrolling runs through m_vScrollBar and m_hScrollBar,
		// whose adjustments go to m_eventHandler.
		m_scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		m_scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		m_scrollPane.addComponentListener(m_eventHandler);

		// vertical scrollbar
		m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
		m_vScrollBar.setBorder(BorderFactory.createEmptyBorder());
		// 16 matches SCROLL_STEP in moveScrollBarToShowRect. setHeightToRuler and
		// setRealWidthToRuler later replace the block increment with one viewport height or width.
		m_vScrollBar.setUnitIncrement(16);
		m_vScrollBar.setBlockIncrement(16);
		m_vScrollBar.addAdjustmentListener(m_eventHandler);
		m_mainPanel.add(m_vScrollBar, "VerticalScrollbar");

		// horizontal scrollbar
		m_hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		m_hScrollBar.setBorder(BorderFactory.createEmptyBorder());
		m_hScrollBar.setUnitIncrement(16);
		m_hScrollBar.setBlockIncrement(16);
		m_hScrollBar.addAdjustmentListener(m_eventHandler);
		m_mainPanel.add(m_hScrollBar, "HorizontalScrollbar");

		// horizontal ruler
		m_hRuler = new HorizontalRuler();
		m_mainPanel.add(m_hRuler, "HorizontalRuler");
		m_hRuler.setRulerListener(m_eventHandler);

		// vertical ruler
		m_vRuler = new VerticalRuler();
		m_mainPanel.add(m_vRuler, "VerticalRuler");
		m_vRuler.setRulerListener(m_eventHandler);

		// configure slider type of horizontal ruler
		m_hRuler.setSliderType(0, 0);	// requested_width
		// Slider 0 holds the requested page width, read by getRequestedWidthFromRuler and set by
		// setRequestedWidthToRuler. updateRulerInfomation moves sliders 1 to 3 each time the caret
		// changes.
		m_hRuler.setSliderType(1, 1);	// cursor.left + marginLeft
		m_hRuler.setSliderType(2, 2);	// cursor.right - marginRight
		m_hRuler.setSliderType(3, 3);	// cursor.left + textIndent

		// view component
		m_viewComponent = new ViewComponentImpl();
		MemoryCheck.put(m_viewComponent, "m_viewComponent");
		m_viewComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		// Typing reaches the document through these two document actions. setInputCharEnabled
		// swaps them for null while modal mode is active.
		m_viewComponent.setInsertStringAction(m_docActions.getAction("InsertString"));
		m_viewComponent.setInsertStringWaitAction(m_docActions.getAction("InsertStringWait"));
		m_viewComponent.setErrorDialogAction(m_appActions.getAction("ErrorDialog"));
		m_viewComponent.setErrorDialogTitle("str_exception_repaint");
		m_viewComponent.setDoubleBuffered(false);
		m_viewComponent.addFocusListener(m_eventHandler);
		m_viewComponent.getComponent().addInputMethodListener(m_eventHandler);

		// A gray opaque panel fills the viewport around the view component, which sits in its
		// center.
		JPanel pnl = new JPanel();
		pnl.setBackground(new Color(153, 153, 153));
		pnl.setOpaque(true);
		pnl.setDoubleBuffered(false);
		pnl.setLayout(new BorderLayout(0, 0));
		pnl.add(m_viewComponent.getComponent(), BorderLayout.CENTER);
		m_scrollPane.setViewportView(pnl);
		MemoryCheck.put(m_viewComponent.getComponent(), "m_viewComponent-Comp");
		// Gives the kernel the component it draws into; finalRelease undoes this with
		// setViewComponent(null) before disposing the kernel.
		m_arkKernel.setViewComponent(m_viewComponent);

		// enable backing store of the viewport.
		m_scrollPane.getViewport().setBackingStoreEnabled(true);
	}

	protected void buildMenuPane(JPanel pane) {
	}

	/**
	 * The status bar goes north and the function bar south. Message slot 2 starts as a single
	 * space.
	 */
	protected void buildStatusPane(JPanel pane) {
		pane.setLayout(new BorderLayout());
		pane.add(m_statusBar = new ArkStatusBar(this), BorderLayout.NORTH);
		setStatusBarMessage(2, " ");
		pane.add(m_functionBar = new ArkFunctionBar(this), BorderLayout.SOUTH);
	}

	/**
	 * Builds the application field first, because it needs the actions, and then the menu and
	 * status panes. The menu bar, toolbar and popup menu follow through overridable factories,
	 * with progress shown on the splash label. The frame is packed and then given its stored
	 * bounds. Last, the current UI locale is applied now that every bar exists.
	 */
	protected void buildUI() {
		JPanel pane = (JPanel)m_appFrame.getContentPane();

		// Application Field
		buildApplicationField(pane);

		// Menu Pane
		m_menuPane = m_appFrame.getMenuPane();
		buildMenuPane(m_menuPane);

		// Status Pane
		buildStatusPane(m_appFrame.getStatusPane());

		// Menubar
		m_splashLabel.setText("Loading Menubar ...");
		m_menuBar = createMenuBar();
		m_appFrame.getRootPane().setJMenuBar(m_menuBar);
		MemoryCheck.put(m_menuBar, "m_menuBar");

		// Toolbar
		m_splashLabel.setText("Loading Toolbar ...");
		m_toolBar = createToolBar();
		pane.add(m_toolBar, BorderLayout.NORTH);
		MemoryCheck.put(m_toolBar, "m_toolBar");

		// Popup Menu
		m_splashLabel.setText("Loading Popup Menu ...");
		m_popupMenu = createPopupMenu();
		MemoryCheck.put(m_popupMenu, "m_popupMenu");

		// update frame
		m_splashLabel.setText("Starting Application ...");
		m_appFrame.pack();
		// Overrides the packed size with the bounds stored in properties, with a minimum size
		// enforced.
		setDefaultFrameBounds();

		// Goes through setUILocale, so the bars get their locale strings through the same path as
		// a later locale change.
		setUILocale(getUILocale());
	}

	public void changeCurrentDocument(Object vc) {
	}

	/**
	 * Resets every stored history string in slots 1 to file_history_max. For each slot, the inner
	 * loop stops at the first missing index.
	 */
	public void clearFileHistory() {
		int maxHistory = m_property.getInt("file_history_max", 5);
		int lastIndex = 1;
		for (int i = lastIndex; i <= maxHistory; ++i) {
			for (int j = 0; ; ++j) {
				String str = m_property.getString("file_history" + i + "_" + j, null);
				if (str == null) {
					break;
				}
				m_property.setDefault("file_history" + i + "_" + j);
			}
		}
	}

	public boolean closeAllApplications() {
		// Posts CLOSE_APPLICATION with no target. An Ark that receives it in processJDAEvent runs
		// its FileClose action.
		return m_jdaContext.postJDAEvent(null, new JDAEvent(this, "CLOSE_APPLICATION"));
	}

	/**
	 * Returns null when no storage or file type can load the name. Otherwise it fills in the
	 * storage and file-type IDs and the encoded default load options.
	 */
	public FileContext createFileContext(String filename) {
		FileContext fc = new FileContext(this);
		// Only the part before the first '#' becomes the filename, but both support lookups below
		// receive the full string. Example: "doc.html#part" stores "doc.html" while the lookups
		// see "doc.html#part".
		if (filename.indexOf('#') >= 0) {
			fc.m_filename = filename.substring(0, filename.indexOf('#'));
		} else {
			fc.m_filename = filename;
		}
		StorageSupport ss = m_storageManager.getStorageSupportFromFilename(filename);
		if (ss == null || ss.canLoad() == false) {
			return null;
		}
		fc.m_storageID = ss.getID();
		FileTypeSupport fts = m_fileTypeManager.getFileTypeSupportFromFilename(filename);
		if (fts == null || fts.canLoad() == false) {
			return null;
		}
		fc.m_fileTypeID = fts.getID();
		Hashtable arg = new Hashtable(10);
		arg.put(FileTypeSupport.RESOURCE_MANAGER, m_resource);
		arg.put(FileTypeSupport.I18N_MANAGER, m_i18nManager);
		arg.put(FileTypeSupport.UI_LOCALE, getUILocale());
		arg.put(FileTypeSupport.FILE_CONTEXT, fc);
		// The file type computes its default options from these four values. Each option is kept
		// as its encoded string.
		FileTypeOption[] fto = fts.getDefaultOptionsForLoad(arg);
		fc.m_fileTypeOption = new String[fto.length];
		for (int j = 0; j < fto.length; ++j) {
			fc.m_fileTypeOption[j] = fto[j].encode();
		}
		return fc;
	}

	/**
	 * buildUI obtains the menu bar, popup menu and toolbar through these protected factories, so a
	 * subclass can supply its own.
	 */
	protected ArkMenuBar createMenuBar() {
		return new ArkMenuBar(this);
	}

	protected ArkPopupMenu createPopupMenu() {
		return new ArkPopupMenu(this);
	}

	protected ArkToolBar createToolBar() {
		return new ArkToolBar(this);
	}

	/**
	 * Depth-first: it empties each child container before removing the children from its parent,
	 * so no nested container keeps references.
	 */
	private void destroyUI(Component comp) {
		if (comp instanceof Container) {
			Component children[] = ((Container)comp).getComponents();
			for (int i = 0 ; i < children.length ; i++) {
				destroyUI(children[i]);
			}
			((Container)comp).removeAll();
		}
	}

	public void disposeJDApplication() {
		finalRelease();
	}

	public void eraseAppActionFromCache(String actionName, Object source) {
		m_appActions.eraseFromCache(actionName, source);
	}

	/**
	 * Loads the resource bundle for the locale and tests whether the locale ID starts with the
	 * bundle's resource_locale_id, ignoring case. Example: ID "en_US" against bundle ID "en" gives
	 * true. If the key is missing, "_" is compared.
	 */
	public boolean existResourceForLocale(ArkLocale al) {
		JDAContext ctx = getJDAContext();
		ResourceManager rm = ctx.createJDResourceManager(getClass(), "resource/ArkRes", al.getLocale());
		return (al.getID().toLowerCase().startsWith(rm.getString("resource_locale_id", "_").toLowerCase()));
	}

	public void exitRangeMode() {
		--m_rangeModeCount;
		// The kernel leaves range mode only when the last nested range mode ends.
		if (m_rangeModeCount == 0 && m_arkKernel != null) {
			m_arkKernel.exitRangeMode();
		}
	}

	/**
	 * Tears down in dependency order. It hides the frame and saves preferences, disposes the
	 * helper applications, detaches the kernel from the actions and listeners, then disposes the
	 * bars, indicator, view component and frame, and finally the contexts.
	 */
	protected void finalRelease() {
		if (m_isInitialized == false) {
			return;	// already disposed.
		}
		// The flag is cleared before anything else, so a later call from finalize after
		// disposeJDApplication returns at once.
		m_isInitialized = false;

		// hide main window.
		if (m_appFrame != null) {
			m_appFrame.setVisible(false);
		}

		// store preference.
		m_i18nManager.save(m_property);
		// The locale manager writes its settings into the property store first, so this save
		// persists them as well.
		m_property.save();

		// destroy simple applications
		if (m_debugApplications.size() > 0) {
			// Only SimpleApplication entries are disposed; other objects in the vector are just
			// dropped.
			Enumeration e = m_debugApplications.elements();
			while (e.hasMoreElements()) {
				Object app = e.nextElement();
				if (app instanceof SimpleApplication) {
					((SimpleApplication)app).dispose();
				}
			}
		}
		m_debugApplications.removeAllElements();
		m_debugApplications = null;

		// release arkKernel
		m_arkKernel.setAction("Popup", null);
		m_arkKernel.setAction("RangeModeOk", null);
		m_arkKernel.setAction("RangeModeCancel", null);
		m_arkKernel.setAction("WarningMessage", null);
		m_arkKernel.setAction("OkCancelDialog", null);
		m_arkKernel.setAction("YesNoDialog", null);
		m_arkKernel.setAction("YesNoCancelDialog", null);
		m_arkKernel.setAction("ErrorDialog", null);
		m_arkKernel.removeCaretPropertyChangeListener(m_eventHandler);
		m_arkKernel.removeControllerPropertyChangeListener(m_eventHandler);
		m_arkKernel.removeViewPropertyChangeListener(m_eventHandler);
		m_arkKernel.setViewComponent(null);
		m_arkKernel.dispose();
		m_arkKernel = null;
		
		// release ArkActionFactory
		m_appActions.dispose();
		// The actions have already been detached from the kernel above, so they can be released
		// here.
		m_docActions.clear();
		
		// release ArkMenuBar
		m_appFrame.getRootPane().setJMenuBar(null);
		// The menu bar is taken off the root pane before being disposed and emptied.
		m_menuBar.dispose();
		destroyUI(m_menuBar);
		m_menuBar = null;
		
		// release ArkStatusBar
		m_statusBar.dispose();
		destroyUI(m_statusBar);
		m_statusBar = null;

		// release ArkFunctionBar
		m_functionBar.dispose();
		destroyUI(m_functionBar);
		m_functionBar = null;
		
		// release ArkToolBar
		destroyUI(m_appFrame.getContentPane());
		// The content pane has just been emptied recursively, which also strips the toolbar's
		// children. The toolbar is then removed explicitly and disposed.
		m_appFrame.getContentPane().remove(m_toolBar);
		m_toolBar.dispose();
		destroyUI(m_toolBar);
		m_toolBar = null;
		
		// release Indicator
		if (m_indicator != null) {
			m_appFrame.getMenuPane().remove(m_indicator);
			m_indicator = null;
		}
		
		// release ViewComponent
		m_appFrame.getContentPane().remove(m_scrollPane);
		// Emptying the viewport drops its reference to the view component before the component is
		// disposed.
		m_scrollPane.setViewportView(null);
		m_viewComponent.getComponent().removeInputMethodListener(m_eventHandler);
		m_viewComponent.dispose();
		m_viewComponent = null;
		
		// release JDAFrame
		m_appFrame.removeVetoableChangeListener(m_eventHandler);
		m_appFrame.removePropertyChangeListener(m_eventHandler);
		m_appFrame.removeJDAFrameListener(m_eventHandler);
		// The frame listeners are removed first. The host context then destroys the frame rather
		// than this class.
		m_jdaContext.destroyJDAFrame(m_appFrame);
		m_appFrame = null;
		
		// release DocContext
		m_docContext.destroy();
		// The document context and the app context are destroyed last, after nothing that uses
		// them remains.
		m_docContext = null;

		// release App Context
		m_appContext.destroy();
		m_appContext = null;

		// release JDAContext
		m_jdaContext = null;
	}

	protected void finalize() throws Throwable {
		// Relies on the m_isInitialized guard, so this does nothing when disposeJDApplication
		// already ran.
		finalRelease();
		try {
			super.finalize();
		} catch(Throwable ex) {
			throw(ex);
		}
	}

	public void focusGained() {
		ArkComponent ark = getController();
		if (ark != null) {
			// The caret is shown only while the view has focus. Errors from the view property are
			// ignored so focus handling itself never fails.
			try {
				// show the caret while the view has focus.
				ark.setViewProperty("CARET_VISIBILITY", Boolean.TRUE);
			} catch (Exception ex) {
				// do nothing.
			}
		}
	}

	public void focusLost() {
		ArkComponent ark = getController();
		if (ark != null) {
			try {
				ark.setViewProperty("CARET_VISIBILITY", Boolean.FALSE);
			} catch (Exception ex) {
				// do nothing.
			}
		}
	}

	public Transferable fromClipboard() {
		return m_jdaContext.fromClipboard();
	}

	public Action getAppAction(String actionName) {
		return m_appActions.getAction(actionName);
	}

	public Action getAppAction(String actionName, Object source) {
		return m_appActions.getAction(actionName, source);
	}

	public String[] getAvailableCSSFontNames(ArkLocale al) {
		return m_i18nManager.getAvailableCSSFontNames(m_resource, al);
	}

	public String[] getAvailableFontNames(ArkLocale al) {
		return m_i18nManager.getAvailableFontNames(al);
	}

	public String[] getAvailableJavaFontNames(ArkLocale al) {
		return m_i18nManager.getAvailableJavaFontNames(m_resource, al);
	}

	public ArkLocale[] getAvailableLocales() {
		return m_i18nManager.getAvailableLocales();
	}

	/**
	 * Accepts Integer, Float or Double and truncates decimals through intValue. Example: a Float
	 * of 13.7 gives 13. A missing value or any other type gives 14.
	 */
	public int getBaseFontSizeFromView() {
		Object obj = getController().getViewProperty("MEDIUM_FONT_SIZE");
		if (obj == null) {
			return 14;
		} else if (obj instanceof Integer) {
			return ((Integer)obj).intValue();
		} else if (obj instanceof Float) {
			return ((Float)obj).intValue();
		} else if (obj instanceof Double) {
			return ((Double)obj).intValue();
		}
		return 14;
	}

	/**
	 * Uses the caret locale's UI font name with the frame font's style and size. Returns null
	 * while the frame has no font. Unlike getUIFont, the result is not cached.
	 */
	public Font getCaretFont() {
		String name = (String)m_i18nManager.getLocaleInfo(getCaretLocale(), "FONTNAME_UI");
		Font frameFont = m_appFrame.getFont();
		Font font = null;
		if (frameFont == null) {
			font = null;
		} else {
			font = new Font(name, frameFont.getStyle(), frameFont.getSize());
		}
		return font;
	}

	public ArkLocale getCaretLocale() {
		return m_i18nManager.getLocaleFor("CARET_LOCALE");
	}

	public CaretModel getCaretModel() {
		return m_arkKernel.getCaretModel();
	}

	/**
	 * Returns the arkKernel.
	 */
	public ArkComponent getController() {
		return m_arkKernel;
	}

	public CursorPositionInfo getCursorPositionInfo() {
		return m_cursorInfo;
	}

	public Action getDocAction(String actionName) {
		return m_docActions.getAction(actionName);
	}

	/**
	 * Returns the document context.
	 */
	public DocContext getDocContext() {
		return m_docContext;
	}

	public DocumentModel getDocumentModel() {
		return m_arkDocument;
	}

	/**
	 * Returns the document view.
	 */
	public DocumentView getDocumentView() {
		return m_arkKernel.getDocumentView();
	}

	public boolean getEditingMarkModeFromView() {
		Object obj = getController().getViewProperty("EDITING_MARK");
		if (obj == null) {
			return true;
		} else {
			return ((Boolean)obj).booleanValue();
		}
	}

	public FileContext getFileContext() {
		return m_fileContext;
	}

	public ArkFileTypeManager getFileTypeManager() {
		return m_fileTypeManager;
	}

	/**
	 * Stores the frame's current bounds in the window_* properties, but only while the frame is
	 * visible; setDefaultFrameBounds reads them back.
	 */
	public void getFrameBounds() {
		Rectangle bounds = m_appFrame.getBounds();
		if (bounds != null && m_appFrame.isVisible()) {
			m_property.putInt("window_posx", bounds.x);
			m_property.putInt("window_posy", bounds.y);
			m_property.putInt("window_width", bounds.width);
			m_property.putInt("window_height", bounds.height);
		}
	}

	public boolean getFunctionBarVisible() {
		return (m_functionBar.isVisible());
	}

	/**
	 * 0 until the view has reported a height.
	 */
	public int getHeightFromView() {
		Object obj = getController().getViewProperty("HEIGHT");
		if (obj == null) {
			return 0;
		} else {
			return ((Integer)obj).intValue();
		}
	}

	public boolean getHorizontalScrollBarVisible() {
		return m_hScrollBar.isVisible();
	}

	public ArkI18NManager getI18NManager() {
		return m_i18nManager;
	}

	public ArkLocale[] getInstalledLocales() {
		return m_i18nManager.getInstalledLocales();
	}

	public JDAContext getJDAContext() {
		return m_jdaContext;
	}

	public JDAFrame getJDAFrame() {
		return m_appFrame;
	}

	public String getLocaleName(String id) {
		return getLocaleName(m_i18nManager.getArkLocale(id));
	}

	/**
	 * Uses the resource string "str_locale_<id>" if there is one, otherwise the locale's own name
	 * in the UI locale, and appends the ID between the configured quotation marks. Example: ID
	 * "de" with no resource string gives its name followed by "(de)" when the defaults apply.
	 */
	public String getLocaleName(ArkLocale al) {
		String name = m_resource.getString("str_locale_" + al.getID(), null);
		if (name == null) {
			name = al.getName(getUILocale());
		}
		return name + m_resource.getString("str_quotation1", "(") + al.getID() + m_resource.getString("str_quotation2", ")");
	}

	public JComponent getMainPanel() {
		return m_mainPanel;
	}

	public boolean getMenuBarVisible() {
		return (m_menuBar.isVisible());
	}

	public ArkLocale getOSLocale() {
		return m_i18nManager.getLocaleFor("OS_LOCALE");
	}

	public Hashtable getPreviewStringTable() {
		return m_i18nManager.getPreviewStringTable();
	}

	public PropertyManager getPropertyManager() {
		return m_property;
	}

	public boolean getPseudoBoldModeFromView() {
		Object obj = getController().getViewProperty("PSEUDO_BOLD");
		if (obj == null) {
			return true;
		} else {
			return ((Boolean)obj).booleanValue();
		}
	}

	public int getRealWidthFromView() {
		Object obj = getController().getViewProperty("REAL_WIDTH");
		if (obj == null) {
			return 0;
		} else {
			return ((Integer)obj).intValue();
		}
	}

	public int getRequestedWidthFromRuler() {
		return m_hRuler.getSliderPosition(0);
	}

	public ResourceManager getResourceManager() {
		return m_resource;
	}

	public boolean getRulerVisible() {
		return m_hRuler.isVisible();
	}

	public String getStatusBarMessage(int id) {
		return (m_statusBar!=null) ? m_statusBar.getMessage(id) : null;
	}

	public boolean getStatusBarVisible() {
		return (m_statusBar.isVisible());
	}

	public ArkStorageManager getStorageManager() {
		return m_storageManager;
	}

	public boolean getTextAntiAliasModeFromView() {
		Object obj = getController().getViewProperty("TEXT_ANTIALIAS");
		if (obj == null) {
			return true;
		} else {
			return ((Boolean)obj).booleanValue();
		}
	}

	public boolean getToolBarVisible() {
		return (m_toolBar.isVisible());
	}

	/**
	 * Cached per UI locale under FONT_UI. The first call builds the font from FONTNAME_UI with the
	 * frame font's style and size and stores it. Nothing is stored while the frame has no font, so
	 * later calls try again.
	 */
	public Font getUIFont() {
		Font font = (Font)m_i18nManager.getLocaleInfo(getUILocale(), "FONT_UI");
		if (font == null) {
			String name = (String)m_i18nManager.getLocaleInfo(getUILocale(), "FONTNAME_UI");
			Font frameFont = m_appFrame.getFont();
			if (frameFont == null) {
				font = null;
			} else {
				font = new Font(name, frameFont.getStyle(), frameFont.getSize());
				m_i18nManager.setLocaleInfo(getUILocale(), "FONT_UI", font);
			}
		}
		return font;
	}

	public ArkLocale getUILocale() {
		return m_i18nManager.getLocaleFor("UI_LOCALE");
	}

	public boolean getVerticalScrollBarVisible() {
		return m_vScrollBar.isVisible();
	}

	public ViewComponent getViewComponent() {
		return m_viewComponent;
	}

	protected ViewComponentImpl getViewComponentImpl() {
		return m_viewComponent;
	}

	/**
	 * Gets a state indicates text selection is exist. If text selection is
	 * exist, it returns true. or not, it returns false.
	 */
	public boolean hasSelection() {
		// The caret model reports a plain cursor when no range is selected, so the result is the
		// negation of that.
		return !getCaretModel().isCursor();
	}

	/**
	 * Start-up sequence. The steps depend on their order: preferences before plugins and locales,
	 * the first document before the kernel, the kernel before the actions, the actions before the
	 * keymaps and the UI, and the UI before the preferences are pushed into the view.
	 */
	protected void initInstance(JDAContext ctx) {
		// A second call does nothing, so start-up runs once per instance.
		if (m_isInitialized) {
			return;
		}
		m_isInitialized = true;

		MemoryCheck.put(this , "Ark");

		// recieve JDAContext.
		m_jdaContext = ctx;
		MemoryCheck.put(m_jdaContext, "m_jdaContext");

		// create AppContext
		m_appContext = new AppContextImpl();
		MemoryCheck.put(m_appContext, "m_appContext");
		m_appContext.setJDAContext(m_jdaContext);
		m_appContext.setFontResolver(new FontResolverImpl(this));

		// create ResourceManager
		m_resource = m_jdaContext.createJDResourceManager(getClass(), "resource/ArkRes");
		MemoryCheck.put(m_resource, "m_resource");
		m_appContext.setResourceManager(m_resource);
		// create PropertyManager
		if (m_property == null) {
			// The defaults come from a bundled properties file. If that file is absent or fails to
			// load, the manager is created without defaults. The stream is closed in every case,
			// and stored values are loaded afterwards.
			Properties defaults = new Properties();
			InputStream propertiesStream = getClass().getResourceAsStream("resource/ArkDefaultRuntime.properties");
			if (propertiesStream != null) {
				try {
					defaults.load(propertiesStream);
					m_property = m_jdaContext.createJDPropertyManager("Ark", defaults);
				} catch (Exception e) {
					m_property = m_jdaContext.createJDPropertyManager("Ark");
				} finally {
					try {
						propertiesStream.close();
					} catch (Exception ignore) {}
				}
			} else {
				m_property = m_jdaContext.createJDPropertyManager("Ark");
			}
			m_property.load();
		}

		// create plugins.
		m_pluginManager = ArkPluginManager.getInstance();
		// Plugins are loaded before the locale manager is created, so updateForPlugin can include
		// what they contribute.
		m_pluginManager.load(m_property);

		// create I18NManager
		m_i18nManager = new ArkI18NManager();
		// The locale manager takes plugin locales first and then the stored locale choices.
		m_i18nManager.updateForPlugin(m_pluginManager);
		m_i18nManager.load(m_property);

		// create StorageManager
		m_storageManager = ArkStorageManager.getInstance();

		// create FileTypeManager
		m_fileTypeManager = ArkFileTypeManager.getInstance();

		// create DebugApplications...
		m_debugApplications = new Vector();
		MemoryCheck.put(m_debugApplications, "m_debugApplications");

		// create ModalModeCounter
		m_modalModeCount = 0;
		// Both nesting counters start at zero, so the first start call of either mode takes
		// effect.
		m_rangeModeCount = 0;

		// create EventHandler.
		m_eventHandler = new ArkEventHandler(this);
		MemoryCheck.put(m_eventHandler, "m_eventHandler");

		// set proxy.
		updateProxySetting();

		// set UserAgent.
		String agent = m_resource.getString("http_agent", "ark");
		// The agent string defaults to "ark". It is set both for ArkResourceResolver and as the
		// default User-Agent request property for every URLConnection in the VM.
		ArkResourceResolver.USER_AGENT = agent;
		URLConnection.setDefaultRequestProperty("User-Agent", agent);

		// create Main Frame.
		String title = m_resource.getString("str_main_frame_title");
		// The frame is created early because newDocument updates the frame title, and buildUI and
		// the splash window depend on it.
		m_appFrame = m_jdaContext.createJDAFrame(title, true, true, true, true);
		m_appFrame.addJDAFrameListener(m_eventHandler);
		m_appFrame.addPropertyChangeListener(m_eventHandler);
		m_appFrame.addVetoableChangeListener(m_eventHandler);
		Image icon = m_resource.getImage("img_frame_icon");
		m_appFrame.setFrameIcon(icon);
		MemoryCheck.put(m_appFrame, "m_appFrame");

		// show Splash Window
		String str = m_resource.getString("msg_splash_window");
		// The splash panel stays up through buildUI, which writes progress text into
		// m_splashLabel.
		Image splash = m_resource.getImage("img_splash_window");
		JLabel l = new JLabel(new ImageIcon(splash));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		panel.add(l, BorderLayout.CENTER);
		panel.add(m_splashLabel = new JLabel("http://www.vendor.example/", JLabel.CENTER), BorderLayout.SOUTH);
		m_jdaContext.showSplashWindow(panel, str, icon);

		// create ArkKernel ...
		newDocument();
		// newDocument has just run while the kernel was still null, so setFileContext built only
		// the model and contexts. The kernel is now created on that model.
		m_arkKernel = new ArkComponent(getDocumentModel());
		MemoryCheck.put(m_arkKernel, "m_arkKernel");

		// create Actions of Application context.
		m_appActions = new ArkActionFactory(this);
		MemoryCheck.put(m_appActions, "m_appActions");

		// configure Actions of ArkKernel.
		m_arkKernel.setAction("Popup", getAppAction("PopupMenu"));
		// Binds the kernel's dialog, popup and range-mode hooks to application actions;
		// finalRelease clears the same names.
		m_arkKernel.setAction("RangeModeOk", getAppAction("RangeModeOk"));
		m_arkKernel.setAction("RangeModeCancel", getAppAction("RangeModeCancel"));
		m_arkKernel.setAction("WarningMessage", getAppAction("WarningMessage"));
		m_arkKernel.setAction("OkCancelDialog", getAppAction("OkCancelDialog"));
		m_arkKernel.setAction("YesNoDialog", getAppAction("YesNoDialog"));
		m_arkKernel.setAction("YesNoCancelDialog", getAppAction("YesNoCancelDialog"));
		m_arkKernel.setAction("ErrorDialog", getAppAction("ErrorDialog"));

		// create documment Actions.
		Action[] alternativeCursorActions = new Action[] {
			getAppAction("CursorPageUp"), getAppAction("CursorPageDown"),
			getAppAction("SelectionPageUp"), getAppAction("SelectionPageDown"),
		};
		// The kernel's editing actions become the document action table that getDocAction reads.
		Action[] kernelActions = m_arkKernel.createActions();
		m_docActions = new ActionTable();
		m_docActions.putActions(kernelActions);
		MemoryCheck.put(m_docActions, "m_docActions");

		// set listeners.
		m_arkKernel.addCaretPropertyChangeListener(m_eventHandler);
		m_arkKernel.addControllerPropertyChangeListener(m_eventHandler);
		m_arkKernel.addViewPropertyChangeListener(m_eventHandler);
		
		String path = "jp.co.zalrarex.ark.resource.TextShortcut";
		ResourceBundle bundle = ResourceBundle.getBundle(path);
		KeymapManager km = new KeymapManager(bundle);
		// TextAction.augmentList gives the second list precedence, so the application's page-up
		// and page-down actions override kernel actions of the same name in every keymap.
		Keymap keymap = km.createKeymap(TextAction.augmentList(kernelActions, alternativeCursorActions));
		m_arkKernel.setKeymap("TextBox", keymap);
		
		// Each box kind gets its own keymap from its own shortcut bundle, all built over the same
		// list of actions.
		path = "jp.co.zalrarex.ark.resource.TableShortcut";
		bundle = ResourceBundle.getBundle(path);
		km = new KeymapManager(bundle);
		keymap = km.createKeymap(TextAction.augmentList(kernelActions, alternativeCursorActions));
		m_arkKernel.setKeymap("TableBox", keymap);

		path = "jp.co.zalrarex.ark.resource.ImageShortcut";
		bundle = ResourceBundle.getBundle(path);
		km = new KeymapManager(bundle);
		keymap = km.createKeymap(TextAction.augmentList(kernelActions, alternativeCursorActions));
		m_arkKernel.setKeymap("ImageBox", keymap);
		
		// build UI.
		buildUI();
		// Applies the stored visibility of the menu bar, toolbar, scrollbars, status bar, function
		// bar and rulers now that they all exist.
		updateUIVisible();

		// get language of Document.
		Hashtable attr = new Hashtable(10);
		// Makes sure the document has a language: the current document attributes are read into
		// attr through an action.
		Action action = getDocAction("GetDocumentAttribute");
		if (action != null) {
			action.actionPerformed(new ActionEvent(attr, ActionEvent.ACTION_PERFORMED, ""));
		}
		String lang = (String)attr.get(DocumentModel.DOCUMENT_ATTRIBUTE_LANG);
		// attr is cleared so that SetDocumentAttribute receives only the fallback language, or an
		// empty table when the document already has one.
		attr.clear();
		if (lang == null || lang.length() == 0) {
			// With no language set, the ID of the first available locale is used.
			lang = m_i18nManager.getAvailableLocales()[0].getID();
			attr.put(DocumentModel.DOCUMENT_ATTRIBUTE_LANG, lang);
		}
		action = getDocAction("SetDocumentAttribute");
		if (action != null) {
			action.actionPerformed(new ActionEvent(attr, ActionEvent.ACTION_PERFORMED, ""));
		}
		// The language setup must not be undoable, so the undo history is emptied.
		getDocContext().getUndoManager().discardAllEdits();

		// configure parameters.
		updateFrameTitle();
		// Pushes the stored page width, font size and display modes into the ruler and the view,
		// then reformats. setFileContext performs the same sequence for later documents.
		int requestedWidth = loadRequestedWidth();
		setRequestedWidthToRuler(requestedWidth);
		setRequestedWidthToView(requestedWidth);
		setBaseFontSizeToView(loadBaseFontSize());
		updateBaseFontSizeMenu();
		setEditingMarkModeToView(loadEditingMarkMode());
		setTextAntiAliasModeToView(loadTextAntiAliasMode());
		setPseudoBoldModeToView(loadPseudoBoldMode());
		loadMiscPropertyToView();
		action = getDocAction("ReformatView");
		if (action != null) {
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "reformat"));
		}

		m_jdaContext.hideSplashWindow(panel);
		// The splash label is dropped after the splash hides. buildUI must not run again, because
		// it writes to this label.
		m_splashLabel = null;
		m_appFrame.setVisible(true);

		getViewComponent().updateView();
		// Places the caret at the document origin. The menus and toolbars are refreshed
		// afterwards, so they show the state at that position.
		moveCursor(0, 0, false);
		updateEditingMarkModeMenu();
		updateFileHistoryMenu();
		updateToolBarEditItems();
		updateToolBarViewItems();
		updateToolBarCharStyleItems();
		updateToolBarParagStyleItems();

		// set focus.
		m_viewComponent.requestFocus();

		// start background thread.
		Thread fast = new Thread(new ArkFast());
		// The background thread runs at one above the minimum priority so it yields to the UI.
		fast.setPriority(Thread.MIN_PRIORITY+1);
		fast.start();
	}

	public void initJDApplication(JDAContext ctx) {
		initInstance(ctx);
	}

	public boolean isInputCharEnabled() {
		return m_isInputCharEnabled;
	}

	public boolean isModalMode() {
		return m_modalModeCount > 0;
	}

	/**
	 * Returns true if the document is modified anyway.
	 */
	public boolean isModified() {
		return m_documentModified;
	}

	public boolean isRangeMode() {
		return m_rangeModeCount > 0;
	}

	/**
	 * The load* methods without a fallback argument pass no default value to the property manager.
	 * The show_* readers fall back to true.
	 */
	public int loadBaseFontSize() {
		return m_property.getInt("view_basefont_size");
	}

	public boolean loadEditingMarkMode() {
		return m_property.getBoolean("view_editmark_mode");
	}

	public boolean loadFunctionBarVisible() {
		return m_property.getBoolean("show_functionbar", true);
	}

	public boolean loadHorizontalScrollBarVisible() {
		return m_property.getBoolean("show_hscrollbar", true);
	}

	public boolean loadMenuBarVisible() {
		return m_property.getBoolean("show_menubar",true);
	}

	public void loadMiscPropertyToView() {
		// Defaults to false when unset and goes to the view as the FontStyleWorkaround property.
		boolean fontstyle_workaround = m_property.getBoolean("view_fontstyle_workaround", false);
		getController().setViewProperty("FontStyleWorkaround", new Boolean(fontstyle_workaround));
	}

	public boolean loadPseudoBoldMode() {
		return m_property.getBoolean("view_pseudo_bold_mode");
	}

	public int loadRequestedWidth() {
		return m_property.getInt("view_page_width");
	}

	public boolean loadRulerVisible() {
		return m_property.getBoolean("show_ruler", true);
	}

	public boolean loadStatusBarVisible() {
		return m_property.getBoolean("show_statusbar", true);
	}

	public boolean loadTextAntiAliasMode() {
		return m_property.getBoolean("view_text_antialias_mode");
	}

	public boolean loadToolBarVisible() {
		return m_property.getBoolean("show_toolbar",true);
	}

	public boolean loadVerticalScrollBarVisible() {
		return m_property.getBoolean("show_vscrollbar", true);
	}

	/**
	 * Standalone entry point: the singleton standalone context starts a new Ark, which reaches
	 * initInstance through initJDApplication.
	 */
	public static void main(String[] args) {
		JDAStandaloneContext ctx = JDAStandaloneContext.getInstance();
		JDApplication app = new Ark();
		ctx.startJDApplication(app);
	}

	public void moveCursor(int logx, int logy, boolean select) {
		Object source = null;
		Action action = null;
		// With select true, the move extends the selection instead of moving a plain caret.
		if (select) {
			action = getDocAction("SelectionProgramMove");
		} else {
			action = getDocAction("CursorProgramMove");
		}
		if (action != null) {
			// The target point in logical view coordinates is passed as the event source.
			action.actionPerformed(new ActionEvent(new Point(logx, logy), ActionEvent.ACTION_PERFORMED, ""));
		}
	}

	/**
	 * Shifts the visible rectangle just enough to contain rect plus a 16-pixel margin, then
	 * updates both scrollbars. The maximum of each scrollbar is the view's real width or height.
	 */
	public void moveScrollBarToShowRect(Rectangle rect) {
		final int SCROLL_STEP = 16;
		Rectangle viewRect = m_scrollPane.getViewport().getViewRect();
		int oldLogX = viewRect.x;
		int oldLogY = viewRect.y;
		// Example: view x 0 and width 400, rect x 390 and width 20. 400 is less than 410, so x
		// becomes 390 + 20 - 400 + 16 = 26.
		if (viewRect.x + viewRect.width < rect.x + rect.width) {
			viewRect.x = rect.x + rect.width - viewRect.width + SCROLL_STEP;
		}
		// The left-edge test runs after the right-edge test, so a rect wider than the view ends up
		// left-aligned. Example: rect x 10 with view x 50 gives max(0, -6) = 0.
		if (rect.x < viewRect.x) {
			viewRect.x = Math.max(0, rect.x - SCROLL_STEP);
		}
		if (viewRect.y + viewRect.height < rect.y + rect.height) {
			viewRect.y = rect.y + rect.height - viewRect.height + SCROLL_STEP;
		}
		if (rect.y < viewRect.y) {
			viewRect.y = Math.max(0, rect.y - SCROLL_STEP);
		}
		m_hScrollBar.setValues(viewRect.x, viewRect.width, 0, getRealWidthFromView());
		m_vScrollBar.setValues(viewRect.y, viewRect.height, 0, getHeightFromView());
	}

	/**
	 * The rulers take the new offset at once, while the viewport move is deferred through
	 * MethodInvoker.invokeLater.
	 */
	public void moveScrollPane(int logX, int logY) {
		// set rulers' offset
		m_hRuler.setOffset(logX);
		m_vRuler.setOffset(logY);

		// set ViewPort's offset
		MethodInvoker.invokeLater(m_scrollPane.getViewport(), 8, new Point(logX, logY));
	}

	/**
	 * Creates an untitled document. It parses the bundled default HTML into a new ArkDocument,
	 * with a resolver whose base is empty, and hands the result to setFileContext.
	 */
	public void newDocument() {
		FileContext fc = new FileContext(this);
		fc.m_resourceResolver = new ArkResourceResolver("");
		fc.m_document = new ArkDocument();

		// HTMLParser
		InputStream src = m_resource.getStream("file_default_html");
		InputStreamReader in = null;
		try {
			HTMLParser parser = new HTMLParser();
			Hashtable option = new Hashtable(5);
			// The parse runs as UTF-8 and continues past any encoding declaration. A parse error
			// is ignored, so whatever was parsed up to that point is kept.
			option.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);
			parser.parse(new InputStreamReader(src, "UTF8"), fc.m_document, option);
		} catch (Exception ex) {
		} finally {
			try {
				src.close();
			} catch (Exception ignore) {}
			src = null;
		}

		// end.
		fc.m_filename = null;
		// A null filename is what makes updateFrameTitle show the untitled string.
		setFileContext(fc);
	}

	/**
	 * Shows the ESC menu: the menus of the menu bar and their enabled items, each under its
	 * mnemonic. Choosing an item clicks it in the menu bar.
	 */
	public void openEscMenu() {
		m_escMenu = new EscMenuBox(new SwingEscMenuUI(m_appFrame.getRealComponent()));
		for (int i = 0; i < m_menuBar.getMenuCount(); i++) {
			JMenu menu = m_menuBar.getMenu(i);
			// Menus with empty text are skipped.
			EscMenuItem escItem = (menu != null && menu.getText().length() > 0) ? createEscMenuItem(menu) : null;
			if (escItem != null) {
				m_escMenu.addEscMenuItem(escItem);
			}
		}
		m_escMenu.show();
	}

	private EscMenuItem createEscMenuItem(final JMenuItem item) {
		// The item's mnemonic becomes the ESC menu key; an item without a mnemonic gets key 0.
		char key = (char)item.getMnemonic();
		if (item instanceof JMenu) {
			// Refreshed as the menu bar refreshes it when it opens, and left as it leaves it when it
			// closes. A submenu with no enabled item is left out (null).
			m_menuBar.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
			EscMenu menu = new EscMenu(key, item.getText());
			menu.setTitle(item.getText());
			Component[] children = ((JMenu)item).getMenuComponents();
			for (int i = 0; i < children.length; i++) {
				EscMenuItem child = (children[i] instanceof JMenuItem && children[i].isVisible() && children[i].isEnabled())
					? createEscMenuItem((JMenuItem)children[i]) : null;
				if (child != null) {
					menu.addEscMenuItem(child);
				}
			}
			m_menuBar.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.DESELECTED));
			return (menu.getEscMenuItems().length > 0) ? menu : null;
		}
		// Choosing a leaf item clicks the real menu item, so that item's own listeners and action
		// run unchanged.
		EscMenuItem escItem = new EscMenuItem(key, item.getText());
		escItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				item.doClick(0);
			}
		});
		return escItem;
	}

	public Ark openNewWindow() {
		// The new window is a separate instance started in the same host context; it shares only
		// the static preference store.
		Ark app = new Ark();
		m_jdaContext.startJDApplication(app);
		return app;
	}

	/**
	 * Positions the popup at the given point, or at the caret when the point is null, in screen
	 * coordinates. It shows the menu first so its real size is known, then moves it to keep it on
	 * screen.
	 */
	public void openPopupMenu(Point pp) {
		m_popupMenu.setInvoker(m_viewComponent.getComponent());

		// convert window position.
		if (pp == null) {
			pp = new Point(m_cursorInfo.x, m_cursorInfo.y);
		}
		SwingUtilities.convertPointToScreen(pp, m_viewComponent.getComponent());
		m_popupMenu.setLocation(pp.x, pp.y);

		// show popup menu.
		m_popupMenu.setVisible(true);

		// keep the menu on screen and set focus.
		Dimension popupDim = m_popupMenu.getSize();
		Dimension appDim = m_appFrame.getToolkit().getScreenSize();
		// Example: screen width 1024, popup width 300, x 900 gives 724. A popup 1200 wide gives
		// -176, which is halved to -88, so the overflow splits evenly between both sides.
		if ( (pp.x + popupDim.width) > appDim.width) {
			pp.x = appDim.width - popupDim.width;
			if (pp.x < 0) {
				pp.x /= 2;
			}
		}
		if ( (pp.y + popupDim.height) > appDim.height) {
			pp.y = appDim.height - popupDim.height;
			if (pp.y < 0) {
				pp.y /= 2;
			}
		}
		m_popupMenu.setLocation(pp.x, pp.y);
		m_popupMenu.requestFocus();
	}

	public boolean processJDAEvent(JDAEvent evt) {
		// Every path returns true. Events arriving before start-up or after teardown are ignored.
		if (m_isInitialized == false) {
			return true;
		}
		if (evt == null) {
			return true;
		}
		JDApplication app = (JDApplication)evt.getSource();
		// CLOSE_APPLICATION, as posted by closeAllApplications, runs this window's FileClose
		// action.
		if ("CLOSE_APPLICATION".equals(evt.getMessage())) {
			Action action = getAppAction("FileClose");
			if (action != null) {
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "JDAEvent"));
			}
			return true;
		}
		return true;
	}

	public void requestFocus() {
		getViewComponent().requestFocus();
	}

	/**
	 * The locale string is turned into an ArkLocale, the family name is mapped through
	 * resolveFontName, and the font comes from the locale manager.
	 */
	public Font resolveFont(String physicalName, int style, int size, String locale) {
		ArkLocale al = m_i18nManager.getArkLocale(locale);
		String actualName = resolveFontName(al, physicalName);
		return m_i18nManager.getFont(al, actualName, style, size);
	}

	/**
	 * Maps null, empty or "Dialog" to the locale's default font name key, and the CSS generic
	 * families to their keys. A plain family name gets no key and is returned unchanged. Example:
	 * "monospace" looks up FONTNAME_MONOSPACE.
	 */
	public String resolveFontName(ArkLocale al, String physicalName) {
		final String DEFAULT_FONT = "Dialog";
		String actualName = physicalName;
		String key = null;

		if (actualName == null) {
			key = "FONTNAME_DEFAULT";	// when font NULL.
		} else if (actualName.length() == 0) {
			key = "FONTNAME_DEFAULT";	// when font empty.
		} else if (actualName.equals(DEFAULT_FONT)) {
			key = "FONTNAME_DEFAULT";	// when font Dialog.
		} else if (actualName.equals("serif")) {
			key = "FONTNAME_SERIF";
		} else if (actualName.equals("sans-serif")) {
			key = "FONTNAME_SANSSERIF";
		} else if (actualName.equals("monospace")) {
			key = "FONTNAME_MONOSPACE";
		} else if (actualName.equals("fantasy")) {
			key = "FONTNAME_FANTASY";
		} else if (actualName.equals("cursive")) {
			key = "FONTNAME_CURSIVE";
		}

		actualName = null;
		if (key != null) {
			actualName = (String)m_i18nManager.getLocaleInfo(al, key);
		}
		// If the locale has no entry for the key, or an empty one, the original name is kept; for
		// a null input that result is null.
		if (actualName == null || actualName.length() == 0) {
			actualName = physicalName;
		}
		return actualName;
	}

	/**
	 * The save* methods write to the shared property store, which finalRelease persists.
	 */
	public void saveBaseFontSize(int basefont_size) {
		m_property.putInt("view_basefont_size", basefont_size);
	}

	public void saveEditingMarkMode(boolean on) {
		m_property.putBoolean("view_editmark_mode", on);
	}

	public void saveFunctionBarVisible(boolean on) {
		m_property.putBoolean("show_functionbar", on);
	}

	public void saveHorizontalScrollBarVisible(boolean on) {
		m_property.putBoolean("show_hscrollbar", on);
	}

	public void saveMenuBarVisible(boolean on) {
		m_property.putBoolean("show_menubar", on);
	}

	public void saveMiscPropertyFromView() {
	}

	public void savePseudoBoldMode(boolean on) {
		m_property.putBoolean("view_pseudo_bold_mode", on);
	}

	public void saveRequestedWidth(int requestedWidth) {
		m_property.putInt("view_page_width", requestedWidth);
	}

	public void saveRulerVisible(boolean on) {
		m_property.putBoolean("show_ruler", on);
	}

	public void saveStatusBarVisible(boolean on) {
		m_property.putBoolean("show_statusbar", on);
	}

	public void saveTextAntiAliasMode(boolean on) {
		m_property.putBoolean("view_text_antialias_mode", on);
	}

	public void saveToolBarVisible(boolean on) {
		m_property.putBoolean("show_toolbar", on);
	}

	public void saveVerticalScrollBarVisible(boolean on) {
		m_property.putBoolean("show_vscrollbar", on);
	}

	/**
	 * Keeps the scrollbars' visible extents equal to the current viewport size.
	 */
	public void scrollPaneResized() {
		Rectangle viewRect = m_scrollPane.getViewport().getViewRect();
		m_hScrollBar.setVisibleAmount(viewRect.width);
		m_vScrollBar.setVisibleAmount(viewRect.height);
	}

	/**
	 * Pages horizontally by one view width minus the caret width. The scrollbar is clamped to the
	 * content while the caret target is not. direction is the sign of the move.
	 */
	public void scrollViewComponentHorizontal(int direction, boolean withShiftKey) {
		// calc cursor position.
		int requestX = 0;
		int acturalX = 0;
		int cursorX = m_cursorInfo.x;
		int cursorY = m_cursorInfo.y;
		Rectangle viewRect = m_scrollPane.getViewport().getViewRect();
		// Example: view x 0 and width 500, caret width 2, direction 1: deltaX is 498.
		int deltaX = (viewRect.width - m_cursorInfo.width) * direction;
		if (direction > 0) {
			requestX = cursorX + deltaX;
			int realWidth = getRealWidthFromView();
			// Continuing the example with a real width of 800: 0 + 500 + 498 = 998 exceeds 816, so
			// deltaX becomes 800 - 0 - 500 + 16 = 316, and the view can pass the content's right
			// edge by at most 16 pixels.
			if ((viewRect.x + viewRect.width + deltaX) > (realWidth + 16)) {
				deltaX = realWidth - viewRect.x - viewRect.width + 16;
			}
		} else {
			// Paging left adds the caret width back. The target is then cursorX minus the view
			// width plus twice the caret width.
			requestX = cursorX + deltaX + m_cursorInfo.width;
			// The view cannot scroll past the left edge; deltaX is cut so x becomes 0.
			if ((viewRect.x + deltaX) < 0) {
				deltaX = -viewRect.x;
			}
		}
		// This is the new scroll position, handed to the scrollbar through a deferred call; the
		// caret is then moved to the requested point.
		acturalX = viewRect.x + deltaX;

		// move scroll bar.
		MethodInvoker.invokeLater(m_hScrollBar, 6, new Integer(acturalX));

		// move cursor.
		moveCursor(requestX, cursorY, withShiftKey);
	}

	/**
	 * Same paging as the horizontal version, using heights. Example: view y 1000 and height 400,
	 * caret height 20, direction -1: deltaY is -380, the view scrolls to 620, and the caret aims
	 * at cursorY - 380 + 20.
	 */
	public void scrollViewComponentVertical(int direction, boolean withShiftKey) {
		// calc cursor position.
		int requestY = 0;
		int acturalY = 0;
		int cursorX = m_cursorInfo.x;
		int cursorY = m_cursorInfo.y;
		Rectangle viewRect = m_scrollPane.getViewport().getViewRect();
		int deltaY = (viewRect.height - m_cursorInfo.height) * direction;
		if (direction > 0) {
			requestY = cursorY + deltaY;
			int height = getHeightFromView();
			// The bottom stop is the view height plus 16 pixels.
			if ((viewRect.y + viewRect.height + deltaY) > (height + 16)) {
				deltaY = height - viewRect.y - viewRect.height + 16;
			}
		} else {
			requestY = cursorY + deltaY + m_cursorInfo.height;
			if ((viewRect.y + deltaY) < 0) {
				deltaY = -viewRect.y;
			}
		}
		acturalY = viewRect.y + deltaY;

		// move scroll bar.
		MethodInvoker.invokeLater(m_vScrollBar, 6, new Integer(acturalY));

		// move cursor.
		moveCursor(cursorX, requestY, withShiftKey);
	}

	public void setAvailableLocales(ArkLocale[] avail) {
		m_i18nManager.setAvailableLocales(avail);
	}

	public void setBaseFontSizeToView(int newBasefont_size) {
		getController().setViewProperty("MEDIUM_FONT_SIZE", new Integer(newBasefont_size));
		// The horizontal ruler's step follows the base font size.
		m_hRuler.setDelta(newBasefont_size);
	}

	protected void setCaretLocale(ArkLocale al) {
		m_i18nManager.setLocaleFor("CARET_LOCALE", al);
	}

	/**
	 * Reads the stored window bounds and enforces a minimum of 160 by 120. Example: a stored width
	 * of 100 becomes 160. 320 by 240 applies only when there is no property store.
	 */
	public void setDefaultFrameBounds() {
		// default main frame bounds.
		Rectangle bounds = new Rectangle(0, 0, 320, 240);
		if (m_property != null) {
			bounds.x = m_property.getInt("window_posx");
			bounds.y = m_property.getInt("window_posy");
			bounds.width = m_property.getInt("window_width");
			if (bounds.width < 160) {
				bounds.width = 160;
			}
			bounds.height = m_property.getInt("window_height");
			if (bounds.height < 120) {
				bounds.height = 120;
			}
		}
		m_appFrame.setBounds(bounds);
	}

	public void setEditingMarkModeToView(boolean on) {
		getController().setViewProperty("EDITING_MARK", new Boolean(on));
	}

	/**
	 * Makes fc the current document. It sets up the default style sheet, a new document model and
	 * document context with a fresh undo manager, and a blank cursor snapshot. When the kernel
	 * exists, it also refreshes the kernel, history, title, view settings, menus and toolbars.
	 */
	public void setFileContext(FileContext fc) {
		// A context without a document is ignored and the current document stays.
		if (fc.m_document == null) {
			return;
		}
		MemoryCheck.put(fc , "fileContext");

		ViewComponentImpl vc = getViewComponentImpl();
		// The wait cursor shown during the switch is restored to the text cursor in the finally
		// block, whether the switch succeeds or not.
		try {
			if (vc != null) {
				vc.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			// dispose old resource resolver.
			if (m_fileContext != null && m_fileContext.m_resourceResolver != null) {
				m_fileContext.m_resourceResolver.flush();
				m_fileContext.m_resourceResolver.dispose();
				m_fileContext.m_resourceResolver = null;
			}

			// setup new document.
			Document document = fc.m_document;
			ResourceResolver resourceResolver = fc.m_resourceResolver;
			m_fileContext = fc;

			// setup CSSStyleSheet
			CSSStyleSheet styleSheet = null;
			InputStream src = m_resource.getStream("file_default_css");
			try {
				// The default style sheet is parsed from a bundled CSS resource against the new
				// document's resolver and marked as origin 0. If parsing fails, the style sheet
				// passed on below is null.
				styleSheet = (new CSSParser(new BufferedReader(new InputStreamReader(src)), resourceResolver)).parse();
				styleSheet.setOrigin(0);
			} catch (Exception e) {
				// do nothing.
			} finally {
				try {
					src.close();
				} catch (Exception e) {
				}
				src = null;
			}
			((ArkDocument)document).setDefaultStyleSheet(styleSheet);

			// setup document model.
			m_arkDocument = new DocumentModelImpl();

			// setup doc context.
			m_docContext = new DocContextImpl();
			// Each document gets a new context with its own undo manager, so undo history never
			// spans two documents.
			m_docContext.setAppContext(m_appContext);
			m_docContext.setResourceResolver(resourceResolver);
			m_docContext.setUndoManager(new ArkUndoManager(this));
			setModified(false);

			// update document model.
			m_arkDocument.setDocContext(m_docContext);
			m_arkDocument.setDocument(document);

			// reconfigure modules of arkKernel.
			m_cursorInfo = new CursorPositionInfo();
			ArkComponent ark = getController();
			// The kernel is null only during the first call from initInstance, which performs the
			// same refresh steps itself after building the kernel.
			if (ark != null) {
				ark.setDocumentModel(m_arkDocument);
				setModified(false);

				// Every document set while the kernel exists goes through addFileHistory;
				// FileContext.encode decides whether it is recorded.
				this.addFileHistory(fc);
				this.updateFrameTitle();
				int requestedWidth = loadRequestedWidth();
				setRequestedWidthToRuler(requestedWidth);
				setRequestedWidthToView(requestedWidth);
				setBaseFontSizeToView(loadBaseFontSize());
				updateBaseFontSizeMenu();
				setEditingMarkModeToView(loadEditingMarkMode());
				setTextAntiAliasModeToView(loadTextAntiAliasMode());
				setPseudoBoldModeToView(loadPseudoBoldMode());
				loadMiscPropertyToView();
				Action action = getDocAction("ReformatView");
				if (action != null) {
					action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "reformat"));
				}

				getViewComponent().updateView();
				moveCursor(0, 0, false);
				updateEditingMarkModeMenu();
				updateFileHistoryMenu();
				updateToolBarEditItems();
				updateToolBarViewItems();
				updateToolBarCharStyleItems();
				updateToolBarParagStyleItems();
				m_viewComponent.requestFocus();
			}
		} catch (Exception ex) {
		} finally {
			if (vc != null) {
				vc.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			}
		}
	}

	public void setFunctionBarVisible(boolean on) {
		m_appFrame.getStatusPane();
		// Visibility changes go through MethodInvoker.invokeLater, so the change is deferred; the
		// View menu items are then updated to match.
		MethodInvoker.invokeLater(m_functionBar, 1, new Boolean(on));
		MethodInvoker.invokeLater(m_functionBar, 2);
		m_menuBar.updateUIVisibleMenu();
	}

	/**
	 * Records the view's new height and uses it as the vertical scrollbar maximum. The block step
	 * equals one viewport height, so a block scroll moves one screen.
	 */
	public void setHeightToRuler(int newHeight) {
		int oldHeight = getViewComponentImpl().getOldHeight();

		getViewComponentImpl().setHeight(newHeight);

		m_vScrollBar.setMaximum(newHeight);
		Rectangle viewRect = m_scrollPane.getViewport().getViewRect();
		m_vScrollBar.setBlockIncrement(viewRect.height);
	}

	public void setHorizontalScrollBarVisible(boolean on) {
		m_hScrollBar.setVisible(on);
	}

	/**
	 * Enabling restores the document insert actions. Disabling gives the view null actions so
	 * typed input is dropped.
	 */
	public void setInputCharEnabled(boolean enabled) {
		m_isInputCharEnabled = enabled;
		Action action1 = null;
		Action action2 = null;
		if (m_isInputCharEnabled) {
			action1 =  getDocAction("InsertString");
			action2 =  getDocAction("InsertStringWait");
		}
		m_viewComponent.setInsertStringAction(action1);
		m_viewComponent.setInsertStringWaitAction(action2);
	}

	public void setMenuBarVisible(boolean on) {
		MethodInvoker.invokeLater(m_menuBar,  1, new Boolean(on));
		MethodInvoker.invokeLater(m_menuBar,  2, new Boolean(on));
		m_menuBar.updateUIVisibleMenu();
	}

	/**
	 * Set a flag which indicates the modification of the document. If
	 * the value of the flag changes, updates the frame title and the
	 * edit items of the toolbar.
	 */
	public void setModified(boolean modified) {
		// Acts only on a real change, so repeated calls with the same value do not rebuild the
		// title.
		if (m_documentModified != modified) {
			m_documentModified = modified;
			updateFrameTitle();
			updateToolBarEditItems();
		}
	}

	protected void setOSLocale(ArkLocale al) {
		m_i18nManager.setLocaleFor("OS_LOCALE", al);
	}

	public void setPseudoBoldModeToView(boolean pseudoBoldMode) {
		getController().setViewProperty("PSEUDO_BOLD", new Boolean(pseudoBoldMode));
	}

	/**
	 * Horizontal counterpart of setHeightToRuler: real width becomes the scrollbar maximum, and
	 * the block step becomes one viewport width.
	 */
	public void setRealWidthToRuler(int newWidth) {
		int oldWidth = getViewComponentImpl().getOldWidth();

		getViewComponentImpl().setWidth(newWidth);

		m_hScrollBar.setMaximum(newWidth);
		Rectangle viewRect = m_scrollPane.getViewport().getViewRect();
		m_hScrollBar.setBlockIncrement(viewRect.width);
	}

	public void setRequestedWidthToRuler(int pageWidth) {
		m_hRuler.setSliderPosition(0, pageWidth);
	}

	public void setRequestedWidthToView(int requestedWidth) {
		getController().setViewProperty("REQUESTED_WIDTH", new Integer(requestedWidth));
	}

	public void setRulerVisible(boolean on) {
		MethodInvoker.invokeLater(m_hRuler, 1, new Boolean(on));
		MethodInvoker.invokeLater(m_vRuler, 1, new Boolean(on));
	}

	/**
	 * Does nothing before the status bar exists or after finalRelease.
	 */
	public void setStatusBarMessage(int id, String msg) {
		if (m_statusBar != null)
			m_statusBar.setMessage(id, msg);
	}

	public void setStatusBarVisible(boolean on) {
		m_appFrame.getStatusPane();
		MethodInvoker.invokeLater(m_statusBar, 1, new Boolean(on));
		MethodInvoker.invokeLater(m_statusBar, 2);
		m_menuBar.updateUIVisibleMenu();
	}

	public void setTextAntiAliasModeToView(boolean textAntiAliasMode) {
		getController().setViewProperty("TEXT_ANTIALIAS", new Boolean(textAntiAliasMode));
	}

	/**
	 * The toolbar's visibility changes through deferred calls, while its parent is revalidated
	 * right away.
	 */
	public void setToolBarVisible(boolean on) {
		Component cmp;
		cmp = m_toolBar;
		MethodInvoker.invokeLater(cmp, 1, new Boolean(on));
		MethodInvoker.invokeLater(cmp, 2, new Boolean(on));
		m_menuBar.updateUIVisibleMenu();
		((JComponent)cmp.getParent()).revalidate();
		
		// toggle an enclosing window to force it to re-layout.
		cmp = m_toolBar;
		// Walks up from the toolbar and stops at the frame or its content pane. Only a separate
		// Window found on the way has its visibility toggled.
		while(cmp != null){
			if(cmp == m_appFrame || cmp == m_appFrame.getContentPane()){
				break;
			}
			if(cmp instanceof Window){
				MethodInvoker.invokeLater(cmp, 1, new Boolean(!cmp.isVisible()));
				break;
			}
			cmp = cmp.getParent();
		}
	}

	public void setUILocale(ArkLocale al) {
		// Waits for the switch on the event thread, so that what the caller does next, such as
		// rebuilding the toolbar, follows it instead of filling the same combos at once.
		MethodInvoker.invokeAndWait(this, 101, al);
	}

	public void setVerticalScrollBarVisible(boolean on) {
		m_vScrollBar.setVisible(on);
	}

	public void startAnimation() {
		if (m_indicator != null) {
			m_indicator.start();
		}
	}

	public void startModalMode() {
		++m_modalModeCount;
		// Only the outermost start locks the frame, puts the kernel in modal mode and disables
		// typing; stopModalMode undoes this only at the outermost stop.
		if (m_modalModeCount == 1) {
			if (m_appFrame != null) {
				m_appFrame.startModalMode();
			}
			if (m_arkKernel != null) {
				m_arkKernel.setModal(true);
			}
			setInputCharEnabled(false);
		}
	}

	/**
	 * The kernel enters range mode only on the first nested start.
	 */
	public void startRangeMode() {
		++m_rangeModeCount;
		if (m_rangeModeCount == 1 && m_arkKernel != null) {
			m_arkKernel.startRangeMode();
		}
	}

	public void stopAnimation() {
		if (m_indicator != null) {
			m_indicator.stop();
		}
	}

	public void stopModalMode() {
		--m_modalModeCount;
		if (m_modalModeCount == 0) {
			if (m_arkKernel != null) {
				m_arkKernel.setModal(false);
			}
			if (m_appFrame != null) {
				m_appFrame.stopModalMode();
			}
			setInputCharEnabled(true);
		}
	}

	public void toClipboard(Transferable transferable) {
		m_jdaContext.toClipboard(transferable);
	}

	public void updateBaseFontSizeMenu() {
		m_menuBar.updateBaseFontSizeMenu();
	}

	/**
	 * Refreshes paragraph state from the caret position: alignment flags, paragraph type, and
	 * whether the caret is inside a list item. It then updates the paragraph toolbar items and the
	 * rulers. statusObject must be a CursorInfo, because updateRulerInfomation casts it.
	 */
	public void updateCursorContainerBox(Object statusObject) {
		Hashtable attr = new Hashtable(5);
		Action action = getDocAction("GetParagraphAttribute");
		if (action != null) {
			action.actionPerformed(new ActionEvent(attr, ActionEvent.ACTION_PERFORMED, ""));
		}
		String align = (String)attr.get(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN);
		// At most one flag is true. A value such as "justify", or no value, leaves all three
		// false.
		m_cursorInfo.alignLeft		= "left".equals(align);
		m_cursorInfo.alignCenter	= "center".equals(align);
		m_cursorInfo.alignRight		= "right".equals(align);
		m_cursorInfo.paragraphType	= (String)attr.get(DocumentModel.PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE);
		Vector types = new Vector(10);
		action = getDocAction("GetCaretElementTypes");
		if (action != null) {
			action.actionPerformed(new ActionEvent(types, ActionEvent.ACTION_PERFORMED, ""));
		}
		// The action fills types with the element types around the caret; containing "LISTITEM"
		// means the caret is inside a list.
		m_cursorInfo.inList		= types.contains("LISTITEM");

		updateToolBarParagStyleItems();
		updateRulerInfomation(statusObject);
	}

	/**
	 * Copies the caret rectangle into the shared snapshot, passes it to the view component,
	 * scrolls so the caret stays visible, refreshes the rulers and clears status message 0.
	 */
	public void updateCursorRect(Object cursorInfoObject) {
		CursorInfo cursorInfo = (CursorInfo)cursorInfoObject;
		BlockInfo blockInfo = cursorInfo.getBlockInfo();
		LineInfo lineInfo = cursorInfo.getLineInfo();
		Rectangle rect = cursorInfo.getCursorRect();
		m_cursorInfo.x		= rect.x;
		m_cursorInfo.y		= rect.y;
		m_cursorInfo.width		= rect.width;
		m_cursorInfo.height	= rect.height;
		// The baseline in view coordinates is the block top plus the line top plus the line's
		// baseline offset. Example: 100 + 40 + 12 = 152.
		m_cursorInfo.baseline	= blockInfo.getTop() + lineInfo.getTop() + lineInfo.getBaseline();

		// update position of ViewComponentImpl
		getViewComponentImpl().updateCursorRect(m_cursorInfo);

		// modify scroll bar.
		moveScrollBarToShowRect(rect);
		updateRulerInfomation(cursorInfoObject);
		setStatusBarMessage(0, null);
	}

	/**
	 * Takes font metrics from the caret line's style and the input attributes from the document,
	 * then refreshes the character toolbar items, the status bar and the rulers.
	 */
	public void updateCursorStyleContext(Object statusObject) {
		CursorInfo cursorInfo = (CursorInfo)statusObject;
		BlockInfo blockInfo = cursorInfo.getBlockInfo();
		LineInfo lineInfo = cursorInfo.getLineInfo();
		StyleContext style = lineInfo.getStyle();
		m_cursorInfo.font       = style.getFont();
		m_cursorInfo.fontAscent  = style.getAscent();
		m_cursorInfo.fontDescent = style.getDescent();

		// update font of ViewComponentImpl
		m_viewComponent.updateFont(m_cursorInfo);

		// attributes
		Hashtable attr = new Hashtable(5);
		Action action = getDocAction("GetInputAttribute");
		if (action != null) {
			action.actionPerformed(new ActionEvent(attr, ActionEvent.ACTION_PERFORMED, ""));
		}
		// Each style flag is true when its attribute key is present, whatever the value.
		m_cursorInfo.bold			= (attr.get(DocumentModel.INLINE_ATTRIBUTE_BOLD) != null);
		m_cursorInfo.italic		= (attr.get(DocumentModel.INLINE_ATTRIBUTE_ITALIC) != null);
		m_cursorInfo.underline	= (attr.get(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE) != null);
		m_cursorInfo.strike			= (attr.get(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH) != null);
		m_cursorInfo.upperline	= (attr.get(DocumentModel.INLINE_ATTRIBUTE_OVERLINE) != null);
		m_cursorInfo.color			= (String)attr.get(DocumentModel.INLINE_ATTRIBUTE_COLOR);
		m_cursorInfo.fontName		= (String)attr.get(DocumentModel.INLINE_ATTRIBUTE_FONT);
		m_cursorInfo.fontSize		= (String)attr.get(DocumentModel.INLINE_ATTRIBUTE_SIZE);
		String lang	= (String)attr.get(DocumentModel.INLINE_ATTRIBUTE_LANG);
		// The comparison is by reference, so a different String object holding the same text also
		// resets the caret locale.
		if (lang != m_cursorInfo.language) {
			m_cursorInfo.language = lang;
			setCaretLocale(m_i18nManager.getArkLocale(lang));
		}
		updateToolBarCharStyleItems();
		updateStatusBarCharStyleInfo();
		updateRulerInfomation(statusObject);
	}

	public void updateEditingMarkModeMenu() {
		m_menuBar.updateEditingMarkModeMenu();
	}

	/**
	 * Replaces the file context of the current document without rebuilding the document, model or
	 * document context, unlike setFileContext. The new resolver goes into the document context,
	 * and then the title and view are refreshed.
	 */
	public void updateFileContext(FileContext fc) {
		if (fc.m_document == null) {
			return;
		}

		// replace resource resolver.
		ResourceResolver oldRR = m_fileContext.m_resourceResolver;
		if (m_fileContext != null && m_fileContext.m_resourceResolver != null && m_fileContext != m_fileContext.m_resourceResolver) {
			m_fileContext.m_resourceResolver = fc.m_resourceResolver;
			m_docContext.setResourceResolver(fc.m_resourceResolver);
		}
		m_fileContext = fc;

		// update frame's title.
		updateFrameTitle();

		// update the view.
		Action action = getDocAction("ReformatView");
		// Reformats so the view picks up anything resolved through the new context.
		if (action != null) {
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "reformat"));
		}
		getViewComponent().updateView();
		m_viewComponent.requestFocus();
	}

	public void updateFileHistoryMenu() {
		m_menuBar.updateFileHistoryMenu();
	}

	public void updateFrameTitle() {
		// Returns early before the frame exists or after finalRelease clears it.
		if (m_appFrame == null) {
			return;
		}
		String oldTitle = m_appFrame.getTitle();
		StringBuffer buf = new StringBuffer();

		// get document title.
		String title = null;
		Action action = null;
		Hashtable attr = new Hashtable(10);
		action = getDocAction("GetDocumentAttribute");
		if (action != null) {
			action.actionPerformed(new ActionEvent(attr, ActionEvent.ACTION_PERFORMED, ""));
			title = (String)attr.get(DocumentModel.DOCUMENT_ATTRIBUTE_TITLE);
		}
		if (title == null || title.length() <= 0) {
			if (m_fileContext.m_filename == null) {
				buf.append(m_resource.getString("str_file_untitled"));
			} else {
				buf.append(m_fileContext.m_filename);
			}
		} else {
			buf.append(title);
			if (m_fileContext.m_filename != null) {
				buf.append("(");
				buf.append(m_fileContext.m_filename);
				buf.append(")");
			}
		}
		// edited
		if (this.isModified()) {
			buf.append(m_resource.getString("str_file_modified"));
		}
		buf.append(" - ");

		// main-title
		buf.append(m_resource.getString("str_main_frame_title"));
		String newTitle = new String(buf);

		// setTitle is called only when the text actually changes.
		if (newTitle.equals(oldTitle) == false) {
			m_appFrame.setTitle(newTitle);
		}
	}

	public void updateParagraphTypes() {
		if (m_toolBar != null) {
			m_toolBar.updateParagraphTypes();
		}
	}

	/**
	 * Copies the proxy preferences into JVM system properties, which affects network access for
	 * the whole VM. Any exception is ignored and the properties stay as they were.
	 */
	public void updateProxySetting() {
		try {
			Properties props = System.getProperties();
			String	value = m_property.getString("proxySet");
			if (value != null)
				props.put("proxySet", value);
			// When the proxy is turned off, the host, port and non-proxy list are blanked rather
			// than removed.
			if (m_property.getBoolean("proxySet")) {
				// using proxy
				value = m_property.getString("proxyHost");
				if (value != null)
					props.put("proxyHost", value);
				value = m_property.getString("proxyPort");
				if (value != null)
					props.put("proxyPort", value);
				value = m_property.getString("http.nonProxyHosts");
				if (value != null)
					props.put("http.nonProxyHosts", value);
			} else {
				props.put("proxyHost", "");
				props.put("proxyPort", "");
				props.put("http.nonProxyHosts", "");
			}
			System.setProperties(props);
		} catch (Exception ignore_ex) {
		}
	}

	/**
	 * Converts block metrics into absolute view coordinates in the shared snapshot, then sets the
	 * horizontal ruler's range and its three sliders and the vertical ruler's range and line
	 * marks.
	 */
	public void updateRulerInfomation(Object cursorInfoObject) {
		CursorInfo cursorInfo = (CursorInfo)cursorInfoObject;
		BlockInfo blockInfo = cursorInfo.getBlockInfo();
		LineInfo lineInfo = cursorInfo.getLineInfo();

		// Bottom and right edges are top plus height and left plus width, and the content box is
		// derived the same way.
		m_cursorInfo.blockTop =  blockInfo.getTop();
		m_cursorInfo.blockBottom =  m_cursorInfo.blockTop + blockInfo.getHeight();
		m_cursorInfo.blockLeft =  blockInfo.getLeft();
		m_cursorInfo.blockRight =  m_cursorInfo.blockLeft + blockInfo.getWidth();
		m_cursorInfo.marginTop =  blockInfo.getMarginTop();
		m_cursorInfo.marginBottom =  blockInfo.getMarginBottom();
		m_cursorInfo.marginLeft =  blockInfo.getMarginLeft();
		m_cursorInfo.marginRight =   blockInfo.getMarginRight();
		m_cursorInfo.contentTop =  blockInfo.getContentTop();
		m_cursorInfo.contentBottom =  m_cursorInfo.contentTop + blockInfo.getContentHeight();
		m_cursorInfo.contentLeft =  blockInfo.getContentLeft();
		m_cursorInfo.contentRight =  m_cursorInfo.contentLeft + blockInfo.getContentWidth();
		// The indent position is absolute: content left plus the indented left offset of the
		// block.
		m_cursorInfo.textIndent = m_cursorInfo.contentLeft + blockInfo.getIndentedLeft();
		// lines
		int lineCount = blockInfo.getLineCount();
		int[] lineTops = new int[lineCount];
		int top = blockInfo.getTop();
		for (int j = 0 ; j < lineTops.length ; j++) {
			// Line tops are relative to the block. Example: block top 200 and relative tops 0, 18,
			// 36 give 200, 218, 236.
			lineTops[j] = top + blockInfo.getLineTopAt(j);
		}

		// The range runs between the margins. Example: block left 10, margin left 20, width 500,
		// margin right 20 gives 30 to 490.
		m_hRuler.setValue(m_cursorInfo.blockLeft + m_cursorInfo.marginLeft, m_cursorInfo.blockRight - m_cursorInfo.marginRight);
		m_hRuler.setSliderPosition(1, m_cursorInfo.blockLeft + m_cursorInfo.marginLeft);
		m_hRuler.setSliderPosition(2, m_cursorInfo.blockRight - m_cursorInfo.marginRight);
		m_hRuler.setSliderPosition(3, m_cursorInfo.textIndent);
		m_vRuler.setValue(m_cursorInfo.blockTop + m_cursorInfo.marginTop, m_cursorInfo.blockBottom - m_cursorInfo.marginBottom);
		m_vRuler.setLineTop(lineTops);
	}

	public void updateStatusBarCharStyleInfo() {
		if (m_statusBar != null && m_statusBar.isVisible()) {
			m_statusBar.updateCharStyleInfo();
		}
	}

	/**
	 * The guarded toolbar and status updates skip work while the bar is hidden or missing.
	 */
	public void updateToolBarCharStyleItems() {
		if (m_toolBar != null && m_toolBar.isVisible()) {
			m_toolBar.updateCharStyleItems();
		}
	}

	public void updateToolBarEditItems() {
		if (m_toolBar != null && m_toolBar.isVisible()) {
			m_toolBar.updateEditItems();
		}
	}

	public void updateToolBarParagStyleItems() {
		if (m_toolBar != null && m_toolBar.isVisible()) {
			m_toolBar.updateParagStyleItems();
		}
	}

	/**
	 * Unlike the other toolbar updates, this runs even while the toolbar is hidden and needs it to
	 * exist.
	 */
	public void updateToolBarViewItems() {
		m_toolBar.updateViewItems();
	}

	/**
	 * Reads each stored visibility flag, defaulting to shown, and applies it.
	 */
	public void updateUIVisible() {
		setMenuBarVisible(loadMenuBarVisible());
		setToolBarVisible(loadToolBarVisible());
		setHorizontalScrollBarVisible(loadHorizontalScrollBarVisible());
		setVerticalScrollBarVisible(loadVerticalScrollBarVisible());
		setStatusBarVisible(loadStatusBarVisible());
		setFunctionBarVisible(loadFunctionBarVisible());
		setRulerVisible(loadRulerVisible());
	}

}
