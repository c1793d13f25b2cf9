/*
 * A Swing file filter that shows all directories and any file whose text after the last dot,
 * lowercased, equals one of the given extensions.
 */
package jp.co.zalrarex.ark.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

	String[] m_extensions;
	String m_description;

	public ImageFileFilter(String extension, String description) {
		m_extensions = new String[1];
		m_extensions[0] = extension;
		m_description = description;
	}


	public ImageFileFilter(String[] extarray, String description) {
		m_extensions = extarray;
		m_description = description;
	}

	public boolean accept(File file) {
		if (file.isDirectory())	 return true;

		String name = file.getName();
		int indes = name.lastIndexOf('.');
		// Requires a dot that is neither first nor last, so '.png' and 'a.' are rejected and
		// 'a.PNG' yields 'png'; the extensions must be given in lowercase to match.
		if (indes > 0 && indes < name.length() - 1) {
			String extension = name.substring(indes + 1).toLowerCase();
			for (int i=0;i<m_extensions.length;i++)
			{
				if (m_extensions[i].equals(extension)) return true;
			}
		}

		return false;
	}


	public String getDescription() {
		return m_description;
	}
}
