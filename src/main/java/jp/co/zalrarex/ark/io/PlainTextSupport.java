/*
 * Loads and saves plain text documents by turning the "key:value" option strings in a FileContext
 * into a charset and line separator, then handing a reader or writer to PlainTextParser or
 * PlainTextWriter. A charset option may hold a "load:save" pair of encodings: load decodes with
 * the first half and records the second as the default save charset, while save writes with the
 * second half and records the first for the next load. Both methods return null on success or a
 * resource key naming the failure, and only on success add default options back to the context.
 */
package jp.co.zalrarex.ark.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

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
 * Plain text filter.
 * 
 */
public class PlainTextSupport implements FileTypeSupport {
  public static final String ID = "plain_text_support";
  /**
   * Returned by load when the parser returns a result whose succeeded flag is false.
   */
  public static final String ERROR_PARSER = "ParserInternalError";

  public boolean canLoad()
  {
    return true;
  }

  public boolean canSave()
  {
    return true;
  }

  public FileTypeOption[] getDefaultOptionsForLoad(Hashtable environment)
  {
    ResourceManager rm = (ResourceManager)environment.get("ResourceManager");
    ArkLocale       uiLocale = (ArkLocale)environment.get("UILocale");
    ArkLocale[]     locales = ((ArkI18NManager)environment.get("I18NManager")).getAvailableLocales();

    FileTypeOption[] args;
    args = new FileTypeOption[1];
    // Loading offers a single option, the character set.
    args[0] = FileTypeOptionFactory.createCharSetOptionForLoad(rm, uiLocale, locales);
    return args;
  }

  public FileTypeOption[] getDefaultOptionsForSave(Hashtable environment)
  {
    ResourceManager rm = (ResourceManager)environment.get("ResourceManager");
    ArkLocale       uiLocale = (ArkLocale)environment.get("UILocale");
    ArkLocale[]     locales = ((ArkI18NManager)environment.get("I18NManager")).getAvailableLocales();
    FileContext     fc = (FileContext)environment.get("FileContext");

    FileTypeOption[] args;
    args = new FileTypeOption[3];
    // Saving offers three options in this order: charset, line separator and image data.
    args[0] = FileTypeOptionFactory.createCharSetOptionForSave(rm, fc, uiLocale, locales);
    args[1] = FileTypeOptionFactory.createLineSeparator(rm);
    args[2] = FileTypeOptionFactory.createImageData(rm);
    return args;
  }

  public String[] getExtList()
  {
    // A new array is built on each call, so callers never share one instance.
    String elist[] = { ".txt" };
    return elist;
  }

  public String getID()
  {
    return ID;
  }

  public String getName(ArkLocale loc)
  {
    // The locale is ignored, so every locale gets the same name.
    return "Plain Text";   //#StringsResource
  }

  /**
   * @return null ...... no error
   *         others ... key for language resource manager
   */
  public String load(FileContext context, InputStream istream)
  {
    String      result = null;
    InputStream is = istream;

    Hashtable options = new Hashtable(10);
    // Each option is split at its first colon, so "charset_for_load:UTF-8:Shift_JIS" maps
    // charset_for_load to "UTF-8:Shift_JIS". Entries with no colon or a leading colon are skipped,
    // and later duplicate keys overwrite earlier ones.
    for (int i = 0; i < context.m_fileTypeOption.length; i++) {
      int sep;
      if ((sep = context.m_fileTypeOption[i].indexOf(':')) > 0) {
        options.put(context.m_fileTypeOption[i].substring(0, sep), context.m_fileTypeOption[i].substring(sep + 1));
      }
    }

    String charset_for_load = (String)options.get("charset_for_load");
    String enc_for_save = null;
    String enc_for_load = null;

    // "UTF-8:Shift_JIS" gives UTF-8 for load and Shift_JIS for save, and a value without a colon
    // is used for both. With no charset option, both encodings stay null.
    if(charset_for_load != null){
      int encodeSeparator = charset_for_load.indexOf(':');
      if (encodeSeparator < 0) {
        enc_for_load = charset_for_load;
        enc_for_save = charset_for_load;
      }
      else {
        enc_for_load = charset_for_load.substring(0, encodeSeparator);
        enc_for_save = charset_for_load.substring(encodeSeparator + 1);
      }
    }
    BufferedReader br = null;

    try {
      PlainTextParser pp = new PlainTextParser();

      Hashtable hash = new Hashtable(10);
      hash.put(PlainTextParser.TAB_SPACE_COUNT, new Integer(4)); //デフォルトでタブは４文字

      try {
        // Unmappable characters are replaced, but malformed input keeps the decoder's default
        // REPORT action and surfaces as the MalformedInputException caught below. A null or
        // unknown charset name makes forName throw, which falls back to the platform default
        // charset.
        br = new BufferedReader(new InputStreamReader(is,Charset.forName(enc_for_load).newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE)));
      }
      catch(Exception e){
        br = new BufferedReader(new InputStreamReader(is));
      }

      IOResult r = pp.parse(br, context.m_document, hash);
      // A null result from the parser counts as success.
      if (r != null && r.succeeded == false) {
        result = ERROR_PARSER;
        context.m_document = null;
      }
    }
    catch (MalformedInputException e) {
      // On every failure path the document is set to null, so the caller gets no partly parsed
      // content.
      result = "warning_wrong_charset"; //#StringsResource
      context.m_document = null;
    }
    catch (CancelException e) {
      result = "str_file_cancel_msg"; //#StringsResource
      context.m_document = null;
    }
    catch (Exception e) {
      result = "warning_can_not_read"; //#StringsResource
      context.m_document = null;
    }

    if (result == null) {
      // fill get default options.
      context.addOption(FileTypeOptionFactory.getDefaultLineSeparator());
      // enc_for_save is null here when no charset option was supplied.
      context.addOption(FileTypeOptionFactory.getDefaultCharSetForSave(enc_for_save));
      context.addOption(FileTypeOptionFactory.getDefaultImageData());
    }

    return result;
  }

  public boolean loseDataWhenSave()
  {
    return true;
  }

  public String save(FileContext context, OutputStream ostream)
  {
    String      result = null;
    OutputStream os = ostream;

    Hashtable options = new Hashtable(10);
    for (int i = 0; i < context.m_fileTypeOption.length; i++) {
      int sep;
      if ((sep = context.m_fileTypeOption[i].indexOf(':')) > 0) {
        options.put(context.m_fileTypeOption[i].substring(0, sep), context.m_fileTypeOption[i].substring(sep + 1));
      }
    }

    String charset_for_save = (String)options.get("charset_for_save");
    String enc_for_save = null;
    String enc_for_load = null;
    if(charset_for_save != null){
      int encodeSeparator = charset_for_save.indexOf(':');
      if (encodeSeparator < 0) {
        enc_for_load = charset_for_save;
        enc_for_save = charset_for_save;
      }
      else {
        enc_for_load = charset_for_save.substring(0, encodeSeparator);
        enc_for_save = charset_for_save.substring(encodeSeparator + 1);
      }
    }
    // The separator goes to the writer only when the option exists; otherwise the writer's own
    // default applies.
    String separator = (String)options.get("line_separator");

    BufferedWriter bw = null;
    boolean        success = true;

    try {
      PlainTextWriter pw = new PlainTextWriter();
      Hashtable hash = new Hashtable(10);
      if(separator != null)
      hash.put(DOMWriter.LINE_SEPARATOR, separator);

      try {
        // A null or unsupported encoding name throws, so the writer falls back to the platform
        // default encoding.
        bw = new BufferedWriter(new OutputStreamWriter(os,enc_for_save));
      }
      catch(Exception e){
        bw = new BufferedWriter(new OutputStreamWriter(os));
      }

      pw.write(bw, context.m_document, hash);
    }
    catch (CancelException e) {
      result   = "str_file_cancel_msg"; //#StringsResource
      success = false;
    }
    catch (Exception e) {
      result   = "warning_can_not_write"; //#StringsResource
      success = false;
    }
    finally {
      try {
        // The output stream is closed on success and on failure, and any error from close is
        // ignored.
        os.close();
      }
      catch (Exception e) {}
    }

    if (success) {
      // Only after a successful write is the matching load charset recorded, so the saved file can
      // be reopened with the paired decoding.
      context.addOption(FileTypeOptionFactory.getDefaultCharSetForLoad(enc_for_load));
    }

    return result;
  }
}
