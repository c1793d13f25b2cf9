package jp.co.zalrarex.ark.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.io.dom.DOMWriter;
import jp.co.zalrarex.io.dom.IOResult;
import jp.co.zalrarex.io.dom.PlainTextParser;
import jp.co.zalrarex.io.dom.PlainTextWriter;
import jp.co.zalrarex.util.ResourceManager;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;

/**
 * Support zip compressed plain text format.
 *
 *
 */
public class ZipPlainTextSupport implements FileTypeSupport {
	/**
	 * ID to discriminate this class.
	 */
	static public final String ID = "zip_plain_text_support";

	public String getID() { return ID; }

	/**
	 * The message key of Internal error when parsing.
	 */
	static public final String ERROR_PARSER = "ParserInternalError";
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
		extList[0] = ".txt.zip";
		return extList;
	}

	/**
	 * Return the display name of this FileTypeSupport.
	 *
	 *@return the display name
	 */
	public String getName(ArkLocale uiLocale) {
		return "Zip Compressed Plain Text";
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
	public boolean canSave() { return true; }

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
		FileTypeOption[] options = new FileTypeOption[2];
		options[0]=FileTypeOptionFactory.createCharSetOptionForLoad(resource, uiLocale, localeList);
		options[1]=FileTypeOptionFactory.createInternalFilename(context,"content.txt");
		return options;
	}

	/**
	 * Load file to DOM document.
	 *@param inputStream the stream of input
	 */
	public String load(FileContext context, InputStream inputStream) {
		String error = null;
		// get setting parameters.
		Hashtable options = new Hashtable(10);
		// Options are "key:value" split at the first colon, so "charset_for_load:Shift_JIS:UTF-8"
		// yields key charset_for_load and value "Shift_JIS:UTF-8"; entries with no colon or an
		// empty key are skipped.
		for(int i=0; i<context.m_fileTypeOption.length; i++){
			int index = context.m_fileTypeOption[i].indexOf(':');
			if(index>0){
				options.put(context.m_fileTypeOption[i].substring(0,index),
							context.m_fileTypeOption[i].substring(index+1));
			}
		}
		// The value may hold "load:save", e.g. "Shift_JIS:UTF-8" gives load Shift_JIS and save
		// UTF-8; a value without a colon is used for both.
		String loadCharset = (String)options.get("charset_for_load");
		String saveCharset = null;
		if(loadCharset!=null){
			int index = loadCharset.indexOf(':');
			if(index<0){ // same charset for load and save
				saveCharset = loadCharset;
			}else{
				saveCharset = loadCharset.substring(index+1);
				loadCharset = loadCharset.substring(0,index);
			}
		}
		String internalFileName = (String)options.get("internal_filename");

		ZipEntry targetEntry = null;
		ZipInputStream zipInput = null;
		try{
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
			// Read error.
			context.m_document = null;
			return "warning_can_not_read";
		}
		// Parse
		try{
			PlainTextParser parser = new PlainTextParser();
			Hashtable loadParserOptions = new Hashtable(10);

			// tab width in spaces
			loadParserOptions.put(PlainTextParser.TAB_SPACE_COUNT,new Integer(4));

			// A null or unsupported loadCharset makes the InputStreamReader constructor throw, and
			// the reader falls back to the platform default charset.
			BufferedReader reader = null;
			try{
				reader = new BufferedReader(new InputStreamReader(zipInput, Charset.forName(loadCharset).newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE)));
			}catch(java.lang.Exception e){
				reader = new BufferedReader(new InputStreamReader(zipInput));
			}
			IOResult result=parser.parse(reader, context.m_document, loadParserOptions);
			// Write error reports.
			if(result!=null && !result.succeeded){
				error = "warning_can_not_read";
				context.m_document = null;
			}
		}catch(CancelException ce){
			// cancel
			context.m_document = null;
			error = "str_file_cancel_msg";
		} catch(MalformedInputException me){
			// Error charset
			context.m_document = null;
			// MalformedInputException is a subclass of Exception, so this handler must stay before
			// the general one for decoding errors to map to warning_wrong_charset.
			error = "warning_wrong_charset";
		} catch(java.lang.Exception e){
			context.m_document = null;
			error = "warning_can_not_read";
		}
		// Save defaults are recorded only after a successful load, so a later save reuses the save
		// half of the charset pair.
		if(error==null){
			context.addOption(FileTypeOptionFactory.getDefaultLineSeparator());
			context.addOption(FileTypeOptionFactory.getDefaultCharSetForSave(saveCharset));
			context.addOption(FileTypeOptionFactory.getDefaultImageData());
			context.addOption(FileTypeOptionFactory.getDefaultZipMethod());
			context.addOption(FileTypeOptionFactory.getDefaultZipLevel());
		}
		return error;
	}

	// ------------------------------------------------------------ Save

	/**
	 * Return the default saving settings when using this format.
	 *@return the default saving settings when using this format.
	 */
	public FileTypeOption[] getDefaultOptionsForSave(Hashtable info) {
		ResourceManager resource = (ResourceManager)info.get("ResourceManager");
		ArkLocale uiLocale = (ArkLocale)info.get("UILocale");
		ArkLocale[] localeList = ((ArkI18NManager)info.get("I18NManager")).getAvailableLocales();
		FileContext context = (FileContext)info.get("FileContext");
		FileTypeOption[] options = new FileTypeOption[6];
		options[0]=FileTypeOptionFactory.createCharSetOptionForSave(resource, context, uiLocale, localeList);
		options[1]=FileTypeOptionFactory.createLineSeparator(resource);
		options[2]=FileTypeOptionFactory.createImageData(resource);
		options[3]=FileTypeOptionFactory.createInternalFilename(context,"content.txt");
		options[4]=FileTypeOptionFactory.createZipMethod(resource);
		options[5]=FileTypeOptionFactory.createZipLevel(resource);
		return options;
	}

	/**
	 * Save DOM document to file.
	 *@param outputStream the stream of output
	 */
	public String save(FileContext context, OutputStream outputStream){
		String error = null;
		// get setting parameters.
		Hashtable options = new Hashtable(10);
		for(int i=0; i<context.m_fileTypeOption.length; i++){
			int index = context.m_fileTypeOption[i].indexOf(':');
			if(index>0){
				options.put(context.m_fileTypeOption[i].substring(0,index),
							context.m_fileTypeOption[i].substring(index+1));
			}
		}
		// charset_for_save follows the same "load:save" rule as charset_for_load, with one name
		// meaning both.
		String loadCharset = null;
		String saveCharset = (String)options.get("charset_for_save");
		if(saveCharset!=null){
			int index = saveCharset.indexOf(':');
			if(index<0){ // same charset for load and save
				loadCharset = saveCharset;
			}else{
				loadCharset = saveCharset.substring(0,index);
				saveCharset = saveCharset.substring(index+1);
			}
		}
		String lineSeparator = (String)options.get("line_separator");

		// zip_method and zip_level must be present as decimal integers; these parses sit outside
		// the try blocks, so a NumberFormatException reaches the caller instead of becoming a
		// message key.
		int method = Integer.parseInt((String)options.get("zip_method"));
		// the level is applied to the zip stream below
		int level = Integer.parseInt((String)options.get("zip_level"));

		String internalFileName = (String)options.get("internal_filename");


		ZipOutputStream zipOut = null;
		try{
			zipOut = new ZipOutputStream(outputStream);
			zipOut.setLevel(level);
			ZipEntry entry = new ZipEntry(internalFileName);
			// With ZipEntry.STORED the entry's size and CRC must be set before putNextEntry, which
			// otherwise throws ZipException and yields warning_can_not_write.
			entry.setMethod(method);
			zipOut.putNextEntry(entry);
		} catch(CancelException ce){
			// cancel
			return "str_file_cancel_msg";
		} catch(java.lang.Exception e){
			// Create File Error.
			return "warning_can_not_write";
		}
		try{
			PlainTextWriter writer = new PlainTextWriter();
			Hashtable saveWriterOptions = new Hashtable(10);
			if(lineSeparator!=null){
				saveWriterOptions.put(DOMWriter.LINE_SEPARATOR,lineSeparator);
			}
			BufferedWriter bufferedWriter = null;
			try{
				// A null or unsupported saveCharset falls back to the platform default charset.
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(zipOut, saveCharset));
			}catch(java.lang.Exception e){
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(zipOut));
			}
			writer.write(bufferedWriter, context.m_document, saveWriterOptions);
		} catch(CancelException ce){
			// cancel
			return "str_file_cancel_msg";
		} catch(java.lang.Exception e){
			// Write error.
			return "warning_can_not_write";
		}
		try{
			zipOut.closeEntry();
			// finish writes the archive's central directory but leaves outputStream open; closing
			// it stays with the caller.
			zipOut.finish();
		} catch(java.lang.Exception e){
			// Write error.
			return "warning_can_not_write";
		}
		if(error==null){
			// Recording the load charset lets the saved file be reopened with the same charset
			// pair.
			context.addOption(FileTypeOptionFactory.getDefaultCharSetForLoad(loadCharset));
		}
		return error;
	 }

}
