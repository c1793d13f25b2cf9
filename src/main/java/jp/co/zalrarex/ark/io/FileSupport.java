package jp.co.zalrarex.ark.io;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.ResourceResolver;
import jp.co.zalrarex.ark.ui.ArkResourceResolver;
import jp.co.zalrarex.util.PropertyManager;

/**
 * <code>FileSupport</code>.<br>
 * Reads and writes documents as files of the local file system. The file type support named
 * by the context parses or writes the document; this class opens the file for it and shows
 * the progress.
 */
public class FileSupport implements StorageSupport {
	/**
	 * ID of this storage.
	 */
	public static final String ID = "file_support";

	public boolean canLoad() {
		return true;
	}

	public boolean canSave() {
		return true;
	}

	public StorageSupportUI createUIforLoad(FileTypeSelectUI ui) {
		return new UI(ui, false);
	}

	public StorageSupportUI createUIforSave(FileTypeSelectUI ui) {
		return new UI(ui, true);
	}

	public boolean exists(String filename) {
		return new File(filename).exists();
	}

	public String getID() {
		return ID;
	}

	public String getName(ArkLocale loc) {
		return "File";
	}

	/**
	 * Reads m_filename into a new document in m_document, with the file type support of
	 * m_fileTypeID. Relative names in the document are resolved against the file.
	 * @return the result. A key given by the file type support is passed on unchanged.
	 */
	public ArkIOResult load(FileContext context, InputStreamViewerAccept in) {
		FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(context.m_fileTypeID);
		if (fts == null) {
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_ERROR, ArkIOResult.ERROR_FILETYPE_NOT_FOUND);
		}
		File file = new File(context.m_filename);
		if (!file.isFile()) {
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_WARNING, ArkIOResult.WARNING_FILE_NOT_FOUND);
		}
		InputStreamViewer viewer = null;
		try {
			viewer = new InputStreamViewer(new BufferedInputStream(new FileInputStream(file)));
		} catch (Exception e) {
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_WARNING, ArkIOResult.WARNING_CAN_NOT_OPEN);
		}

		String message = null;
		try {
			if (in != null) {
				in.accept(viewer, file.length());
			}
			// the file type supports parse into the document, they never create it
			context.m_document = new ArkDocument();
			context.m_pathResolver = new FilePathResolver(file);
			context.m_resourceResolver = new FileResourceResolver(file);
			message = fts.load(context, viewer);
		} catch (CancelException e) {
			message = ArkIOResult.WARNING_CANCEL;
		} finally {
			try {
				viewer.close();
			} catch (Exception e) {
			}
		}
		if (message != null) {
			context.m_document = null;
			return new ArkIOResult(ArkIOResult.SRC_FILETYPE, ArkIOResult.TYPE_WARNING, message);
		}
		// A type that cannot be written (JTD) leaves Save to go through Save As.
		context.m_canSave = fts.canSave();
		return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_SUCCESS, null);
	}

	/**
	 * Writes the document to m_filename with the file type support of m_fileTypeID. Without a
	 * document in the context, the document of the target window is written.<br>
	 * The data goes to a temporary file beside the target first, which then replaces the
	 * target, so that a failed save leaves the old file as it was and images can still be read
	 * from the old file while it is written.
	 * @return the result. A key given by the file type support is passed on unchanged.
	 */
	public ArkIOResult save(FileContext context, OutputStreamViewerAccept out) {
		FileTypeSupport fts = ArkFileTypeManager.getInstance().getFileTypeSupport(context.m_fileTypeID);
		if (fts == null || !fts.canSave()) {
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_ERROR, ArkIOResult.ERROR_FILETYPE_NOT_FOUND);
		}
		File file = new File(context.m_filename).getAbsoluteFile();
		if (file.isDirectory()) {
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_WARNING, ArkIOResult.WARNING_WRONG_FILENAME);
		}
		if (file.exists() && !file.canWrite()) {
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_WARNING, ArkIOResult.WARNING_READ_ONLY);
		}
		if (context.m_document == null) {
			context.m_document = context.m_target.getDocumentModel().getDocument();
		}

		File temp = null;
		OutputStreamViewer viewer = null;
		try {
			temp = File.createTempFile("ark", null, file.getParentFile());
			viewer = new OutputStreamViewer(new FileOutputStream(temp));
		} catch (Exception e) {
			if (temp != null) temp.delete();
			return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_WARNING, ArkIOResult.WARNING_CAN_NOT_OPEN);
		}

		// The resource resolver stays the old one while saving: images are copied from where
		// the document was read.
		PathResolver oldPathResolver = context.m_pathResolver;
		ResourceResolver oldResourceResolver = context.m_resourceResolver;
		FilePathResolver pathResolver = new FilePathResolver(file);
		pathResolver.m_source = temp;
		context.m_pathResolver = pathResolver;

		String message = null;
		try {
			if (out != null) {
				out.accept(viewer, file.length());
			}
			message = fts.save(context, viewer);
		} catch (CancelException e) {
			message = ArkIOResult.WARNING_CANCEL;
		} finally {
			try {
				viewer.close();
			} catch (Exception e) {
				if (message == null) {
					message = ArkIOResult.WARNING_CAN_NOT_CLOSE;
				}
			}
		}
		if (message != null) {
			temp.delete();
			context.m_pathResolver = oldPathResolver;
			return new ArkIOResult(ArkIOResult.SRC_FILETYPE, ArkIOResult.TYPE_WARNING, message);
		}

		// put the new file in place of the old one
		if (!temp.renameTo(file)) {
			// some systems do not rename onto an existing file: the old one is moved aside first
			File old = new File(temp.getPath() + ".old");
			boolean moved = file.renameTo(old);
			if (!temp.renameTo(file)) {
				if (moved) old.renameTo(file);
				// the document is kept in the temporary file
				context.m_pathResolver = oldPathResolver;
				return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_WARNING, ArkIOResult.WARNING_CAN_NOT_WRITE);
			}
			old.delete();
		}
		pathResolver.m_source = file;
		// A support that set its own resolver (zip) keeps it; otherwise names are now resolved
		// against the new file, where the saved images are.
		if (context.m_resourceResolver == oldResourceResolver) {
			context.m_resourceResolver = new FileResourceResolver(file);
		}
		context.m_canSave = true;
		return new ArkIOResult(ArkIOResult.SRC_STORAGE, ArkIOResult.TYPE_SUCCESS, null);
	}

	/**
	 * Resolves the images, style sheets and links of a document against its file.
	 */
	static class FileResourceResolver extends ArkResourceResolver {

		FileResourceResolver(File file) {
			String url = "";
			try {
				url = file.getAbsoluteFile().toURI().toURL().toExternalForm();
			} catch (Exception e) {
				// without a base only absolute URLs resolve
			}
			init(url);
		}
	}

	/**
	 * Paths around a document file: the folder it lies in, and the folder "&lt;name&gt;.files"
	 * beside it where the HTML writer puts the images of the document. The images are
	 * written to "&lt;name&gt;.files.tmp" first, which renameImageDirToOrg then puts in place
	 * of the old folder.
	 */
	static class FilePathResolver implements PathResolver {

		/**
		 * the document file
		 */
		File m_file;
		/**
		 * the file getInputStream reads: the document file, or the temporary file while the
		 * document is being saved
		 */
		File m_source;
		File m_imageDir;
		File m_tempImageDir;
		boolean m_imageDirReplaced;

		FilePathResolver(File file) {
			m_file = file.getAbsoluteFile();
			m_source = m_file;
		}

		public OutputStream createFile(String filename) throws IOException {
			return new FileOutputStream(getFullPath(filename));
		}

		public OutputStream createFileForImage(String filename) throws IOException {
			m_tempImageDir.mkdirs();
			return new FileOutputStream(new File(m_tempImageDir, filename));
		}

		/**
		 * Deletes the image folder: before renameImageDirToOrg the temporary one, after it the
		 * real one.
		 */
		public void deleteImageDir() throws IOException {
			if (m_imageDirReplaced) {
				deleteDir(m_imageDir);
			} else {
				deleteDir(m_tempImageDir);
			}
		}

		public String getBasePath() {
			return m_file.getParent();
		}

		/**
		 * @return the full path of the image folder
		 */
		public String getImageDir() {
			if (m_imageDir == null) return null;
			return m_imageDir.getPath();
		}

		/**
		 * A relative name is taken from the folder of the file. For example "b.html#x" beside
		 * "/doc/a.html" gives "/doc/b.html#x".
		 */
		public String getFullPath(String name) {
			File file = new File(name);
			if (!file.isAbsolute()) {
				file = new File(m_file.getParentFile(), name);
			}
			return file.getPath();
		}

		/**
		 * @return a new stream on the file, or null if it cannot be opened
		 */
		public InputStream getInputStream() {
			try {
				return new BufferedInputStream(new FileInputStream(m_source));
			} catch (IOException e) {
				return null;
			}
		}

		/**
		 * Puts the temporary image folder in place of the old one. Without a temporary folder
		 * (no image was written) the old folder stays, for deleteImageDir.
		 */
		public void renameImageDirToOrg() throws IOException {
			if (m_tempImageDir.exists()) {
				deleteDir(m_imageDir);
				if (!m_tempImageDir.renameTo(m_imageDir)) {
					throw new IOException("can not rename " + m_tempImageDir);
				}
			}
			m_imageDirReplaced = true;
		}

		/**
		 * The image folder of "/doc/a.html" is "/doc/a.files".
		 * @return the image folder relative to the file, "a.files/", to put before the image
		 *  names in the document
		 */
		public String setImageDirByFullName(String filename) {
			File file = new File(filename).getAbsoluteFile();
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				name = name.substring(0, dot);
			}
			name = name + ".files";
			m_imageDir = new File(file.getParentFile(), name);
			m_tempImageDir = new File(file.getParentFile(), name + ".tmp");
			m_imageDirReplaced = false;
			// left over from a save that did not finish
			try {
				deleteDir(m_tempImageDir);
			} catch (IOException e) {
			}
			return name + "/";
		}

		/**
		 * Deletes a folder with everything in it. A folder that does not exist is no error.
		 */
		static void deleteDir(File dir) throws IOException {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; ++ i) {
					if (files[i].isDirectory()) {
						deleteDir(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
			dir.delete();
			if (dir.exists()) {
				throw new IOException("can not delete " + dir);
			}
		}

		public String toString() {
			return "FilePathResolver:" + m_file;
		}
	}

	/**
	 * A file chooser with the file type panel beside it. The chooser's own buttons are the OK
	 * and Cancel buttons.
	 */
	static class UI implements StorageSupportUI, ActionListener, PropertyChangeListener {

		JPanel m_panel;
		JFileChooser m_chooser;
		FileTypeSelectUI m_fileTypeSelectUI;
		ActionListener m_okListener;
		ActionListener m_cancelListener;
		Object m_result;

		UI(FileTypeSelectUI fileTypeSelectUI, boolean forSave) {
			m_fileTypeSelectUI = fileTypeSelectUI;
			m_chooser = new JFileChooser();
			m_chooser.setDialogType(forSave ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);

			// one filter for each file type of the panel
			String[] typeID = fileTypeSelectUI.getTypeID();
			String[] description = fileTypeSelectUI.getTypeDescription();
			String[][] extensions = fileTypeSelectUI.getTypeExtensions();
			for (int i = 0; i < typeID.length; ++ i) {
				if (typeID[i] == null) continue;
				m_chooser.addChoosableFileFilter(new Filter(typeID[i], description[i], extensions[i]));
			}
			m_chooser.setFileFilter(m_chooser.getAcceptAllFileFilter());
			m_chooser.addActionListener(this);
			// added after the filters, so the type chosen in the panel is kept until the user
			// picks a filter
			m_chooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, this);

			m_panel = new JPanel(new BorderLayout(5, 5));
			m_panel.add(m_chooser, BorderLayout.CENTER);
			m_panel.add(fileTypeSelectUI.getRealComponent(), BorderLayout.EAST);
		}

		/**
		 * The chooser's approve and cancel buttons.
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (JFileChooser.APPROVE_SELECTION.equals(command)) {
				m_result = OK_BUTTON;
				if (m_okListener != null) {
					m_okListener.actionPerformed(e);
				}
			} else if (JFileChooser.CANCEL_SELECTION.equals(command)) {
				m_result = CANCEL_BUTTON;
				if (m_cancelListener != null) {
					m_cancelListener.actionPerformed(e);
				}
			}
		}

		public void dispose() {
			m_fileTypeSelectUI.dispose();
			m_okListener = null;
			m_cancelListener = null;
		}

		/**
		 * Fills in the chosen file, this storage, and the file type and its options from the
		 * panel.
		 */
		public FileContext getFileContext(FileContext fc) {
			File file = m_chooser.getSelectedFile();
			if (file != null) {
				fc.m_filename = file.getPath();
			}
			fc.m_storageID = ID;
			fc.m_fileTypeID = m_fileTypeSelectUI.getFileTypeID();
			fc.m_fileTypeOption = m_fileTypeSelectUI.getFileTypeOption();
			return fc;
		}

		public JComponent getRealComponent() {
			return m_panel;
		}

		/**
		 * @return OK_BUTTON, CANCEL_BUTTON, or null while no button was pressed
		 */
		public Object getResult() {
			return m_result;
		}

		/**
		 * Selects the filter of the context's file type and the context's file.
		 */
		public void init(FileContext context) {
			FileFilter[] filters = m_chooser.getChoosableFileFilters();
			for (int i = 0; i < filters.length; ++ i) {
				if (filters[i] instanceof Filter
					&& ((Filter)filters[i]).m_typeID.equals(context.m_fileTypeID)) {
					m_chooser.setFileFilter(filters[i]);
					break;
				}
			}
			if (context.m_filename != null) {
				m_chooser.setSelectedFile(new File(context.m_filename));
			}
		}

		public void loadState(PropertyManager pm) {
			String dir = pm.getString(ArkPropertyConstants.PK_CURRENT_DIRECTORY, null);
			if (dir != null && dir.length() > 0) {
				m_chooser.setCurrentDirectory(new File(dir));
			}
		}

		/**
		 * A filter chosen in the chooser selects its file type in the panel.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			Object filter = e.getNewValue();
			if (filter instanceof Filter) {
				m_fileTypeSelectUI.setFileTypeID(((Filter)filter).m_typeID);
			}
		}

		public void saveState(PropertyManager pm) {
			File dir = m_chooser.getCurrentDirectory();
			if (dir != null) {
				pm.putString(ArkPropertyConstants.PK_CURRENT_DIRECTORY, dir.getPath());
			}
		}

		public void setCancelActionListener(ActionListener listener) {
			m_cancelListener = listener;
		}

		public void setOKActionListener(ActionListener listener) {
			m_okListener = listener;
		}

		/**
		 * Shows the folders and the files with one of the extensions of a file type.
		 */
		static class Filter extends FileFilter {
			String m_typeID;
			String m_description;
			String[] m_extensions;

			Filter(String typeID, String description, String[] extensions) {
				m_typeID = typeID;
				m_description = description;
				m_extensions = extensions;
			}

			public boolean accept(File f) {
				if (f.isDirectory()) return true;
				String name = f.getName().toLowerCase();
				for (int i = 0; i < m_extensions.length; ++ i) {
					if (name.endsWith(m_extensions[i])) return true;
				}
				return false;
			}

			public String getDescription() {
				return m_description;
			}
		}
	}

}
