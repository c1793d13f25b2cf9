package jp.co.zalrarex.ark.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.io.dom.IOResult;
import jp.co.zalrarex.io.dom.JTDParser;
import jp.co.zalrarex.util.ResourceManager;

/**
 * Support to read only text data from a zipped Ichitaro file in ARK.
 *
 *
 */
public class ZipJTDTextSupport implements FileTypeSupport {
	/**
	 * ID to discriminate this class.
	 */
	static public final String ID = "zip_jtd_text_support";

	public String getID() { return ID; }

	/**
	 * The message key of internal filename is not found.
	 */
	static public final String ERROR_NOT_FOUND = "InternalFileNotFound";

	/**
	 * Return supported file extentions.
	 *
	 *@return supported file extentions.
	 */
	public String[] getExtList() {
		String[] extList = new String[1];
		extList[0] = ".jtd.zip";
		return extList;
	}

	/**
	 * Return the display name of this FileTypeSupport.
	 *
	 *@return the display name
	 */
	public String getName(ArkLocale uiLocale) {
		return "Ziped Ichitaro Text Extract";
	}

	/**
	 * Return if this class has loading settings dialog.
	 *
	 *@return if this class has loading settings dialog.
	 */
	public boolean canLoad() { return true; }

	/**
	 * Return if this class has saving settings dialog.
	 *
	 *@return if this class has saving settings dialog.
	 */
	public boolean canSave() { return false; }

	/**
	 * Return if this class loses some informations when saving.
	 *
	 *@return if this class loses some informations when saving.
	 */
	public boolean loseDataWhenSave() { return true; }

	// ------------------------------------------------------------ Load

	/**
	 * Return the default loading settings when using this format.
	 *@return the default loading settings when using this format.
	 */
	public FileTypeOption[] getDefaultOptionsForLoad(Hashtable info) {
		ResourceManager resource = (ResourceManager)info.get("ResourceManager");
		ArkLocale uiLocale = (ArkLocale)info.get("UILocale");
		ArkLocale[] localeList = ((ArkI18NManager)info.get("I18NManager")).getAvailableLocales();
		FileContext context = (FileContext)info.get("FileContext");
		FileTypeOption[] options = new FileTypeOption[1];
		options[0]=FileTypeOptionFactory.createInternalFilename(context,"content.jtd");
		return options;
	}

	/**
	 * Load file to DOM document.
	 *@param inputStream the stream of input
	 */
	public String load(FileContext context, InputStream inputStream) {
		// Returns null when the document loaded, otherwise a message key; on every failure path
		// m_document is set to null.
		String error = null;
		// get setting parameters.
		Hashtable options = new Hashtable(10);
		// Each option is "key:value", split at the first colon; entries without a colon or with an
		// empty key are skipped, and a later duplicate key replaces an earlier one.
		for(int i=0; i<context.m_fileTypeOption.length; i++){
			int index = context.m_fileTypeOption[i].indexOf(':');
			if(index>0){
				options.put(context.m_fileTypeOption[i].substring(0,index),
							context.m_fileTypeOption[i].substring(index+1));
			}
		}

		String internalFileName = (String)options.get("internal_filename");

		ZipEntry targetEntry = null;
		ZipInputStream zipInput = null;
		try {
			zipInput = new ZipInputStream(inputStream);
			// Scan Entry
			for (ZipEntry entry = null; (entry = zipInput.getNextEntry())!=null;) {
				if(entry.isDirectory()) continue;
				if(entry.getName().equalsIgnoreCase(internalFileName)){
					targetEntry = entry;
					break;
				}
			}
			if(targetEntry==null){
				context.m_document = null;
				return "warning_internal_not_found";
			}
		} catch(CancelException ce){
			// cancel
			context.m_document = null;
			return "str_file_cancel_msg";
		} catch(java.lang.Exception e){
			context.m_document = null;
			return "warning_can_not_read";
		}

		// Parse
		try{
			// After the scan zipInput is positioned at the start of the matched entry's data, and
			// its reads stop at that entry's end, so the parser sees only that one file.
			JTDParser parser = new JTDParser();
			Hashtable loadParserOptions = new Hashtable(10);
			IOResult result=parser.parse(zipInput, context.m_document, loadParserOptions);
			// Write error reports.
			if(result!=null && !result.succeeded){
				error = "warning_wrong_filetype";
				context.m_document = null;
			}
		}catch(CancelException ce){
			// cancel
			context.m_document = null;
			error = "str_file_cancel_msg";
		} catch(java.lang.Exception e){
			context.m_document = null;
			error = "warning_can_not_read";
		}finally{
			// Closing the ZipInputStream also closes the caller's inputStream.
			try{zipInput.close();}catch(java.lang.Exception e){}
		}

		return error;
	}

	// ------------------------------------------------------------ Save

	/**
	 * Saving is not supported by this format.
	 *@return null
	 */
	public FileTypeOption[] getDefaultOptionsForSave(Hashtable info) {
		return null;
	}

	/**
	 * Saving is not supported by this format; does nothing.
	 *@param outputStream the stream of output
	 */
	 public String save(FileContext context, OutputStream outputStream){
		return null;
	 }

}
