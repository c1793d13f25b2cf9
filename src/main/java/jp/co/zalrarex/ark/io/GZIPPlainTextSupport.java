/*
 * Reads and writes gzip-compressed plain text (.txt.gz). load decompresses the stream, decodes it
 * with the charset chosen in the load dialog and parses it into context.m_document with a tab
 * width of 4. On success, load records line separator, save charset and image-data defaults in the
 * context so that a later save dialog starts from them. save writes the document through
 * PlainTextWriter into a gzip stream with the chosen charset and line separator, then records that
 * charset as the load default. The dialog options come from FileTypeOptionFactory.
 */
package jp.co.zalrarex.ark.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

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

public class GZIPPlainTextSupport implements FileTypeSupport {

    public static final String ID = "gzip_plain_text_support";
    /**
     * load returns this as its failure result when the parser reports failure.
     */
    public static final String ERROR_PARSER = "ParserInternalError";


    public GZIPPlainTextSupport() {
    }


    /**
     * FileSupport を一意に示すユニークな文字列。
     */
    public String getID() {
        return ID;
    }

    /**
     * FileSupport が担う形式を表す文字列。
     * ここでの localeとは実行環境が用いているロケールではなく、
     * FileSupport自体が対応するロケールである。
     */
    public String getName(ArkLocale locale) {
        return "GZIP compressed Plain Text";
    }

    /**
     * FileSupport が実際に対応するファイル拡張子を返す。<br>
     * "."で始まる文字列を持つリストであること。
     * @return 対応する拡張子を持つリスト
     *     (e.g.) { ".txt", ".java" }
     */
    public String[] getExtList() {
        return new String[] {".txt.gz"};
    }

    /**
     * このFileSupportで読み込み可能かどうかを返す。
     */
    public boolean canLoad() {
        return true;
    }

    /**
     * このFileSupportで書き込み可能かどうかを返す。
     */
    public boolean canSave() {
        return true;
    }

    /**
     * ファイルからdocument(m_document)を取得する。
     * 取得に成功すればnullを返し、
     * 失敗すれば(その理由を示す文字列のリソース名) を返す。
     */
    public String load(FileContext context, InputStream in_) {
        String result = null;

        // First, parse properties.
        Hashtable options = new Hashtable(10);
        // Builds a key-to-value map by splitting each option at its first ':'. m_fileTypeOption
        // must be non-null because this loop runs outside the try.
        for (int i=0; i<context.m_fileTypeOption.length; ++i) {
            int index = context.m_fileTypeOption[i].indexOf(':');
            if (index > 0) {
                options.put(context.m_fileTypeOption[i].substring(0, index), context.m_fileTypeOption[i].substring(index+1));
            }
        }

        String charSetId = null;
        String charSetValue = null;
        String opt = (String) options.get(FileTypeOptionFactory.ID_CHARSET_FOR_LOAD);
        // The charset value may itself hold an id and a value separated by ':'.
        // "charset_for_load:UTF8" gives UTF8 for both, while "charset_for_load:A:B" gives id A for
        // decoding and value B for the save default. With no option, both stay null.
        if (opt != null) {
            int index = opt.indexOf(':');
            if (index < 0) {
                charSetId = opt;
                charSetValue = opt;
            } else {
                charSetId = opt.substring(0, index);
                charSetValue = opt.substring(index+1);
            }
        }
        GZIPInputStream in = null;

        try {
            in = new GZIPInputStream(in_);
            PlainTextParser parser = new PlainTextParser();
            Hashtable parameters = new Hashtable(10);
            parameters.put(PlainTextParser.TAB_SPACE_COUNT, new Integer(4));
            BufferedReader reader = null;
            try {
                // Unmappable characters are replaced. Malformed bytes keep the decoder's default
                // REPORT action, so they raise MalformedInputException, which is caught below if
                // it passes out of the parser.
                reader = new BufferedReader(new InputStreamReader(in, Charset.forName(charSetId).newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE)));
            } catch (Exception ee) {
                // Charset.forName throws on a null or unknown id, so when the option is missing
                // the text is decoded with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(in));
            }
            IOResult resultCode = parser.parse(reader, context.m_document, parameters);
            if (resultCode != null && resultCode.succeeded == false) {
                result = ERROR_PARSER; // interal error in parser
                context.m_document = null;
            }
        } catch (CancelException ce) {
            context.m_document = null;
            result = "str_file_cancel_msg";
        } catch (MalformedInputException e) {
            // この例外が発生した場合charSetの指定が間違っていることを警告して読み込まない
            context.m_document = null;
            // Malformed input means the chosen charset doesn't fit the bytes. This catch sits
            // before the general Exception because MalformedInputException is an IOException.
            result = "warning_wrong_charset";
        } catch (Exception e) {
            context.m_document = null;
            result = "warning_can_not_read";
        } finally {
            if (in != null) try { in.close(); } catch (Exception ee) {}
        }
        // Defaults are added only after a successful load. With no load charset option,
        // charSetValue is null and the stored string becomes "charset_for_save:null".
        if (result == null) {
            // Should set default option for future save...
            context.addOption(FileTypeOptionFactory.getDefaultLineSeparator());
            context.addOption(FileTypeOptionFactory.getDefaultCharSetForSave(charSetValue));
            context.addOption(FileTypeOptionFactory.getDefaultImageData());
        }
        return result;
    }

    /**
     * GUIのコンポーネントを作成し、現在選択されている
     * オプションをパースしてその設定値を返す。
     */
    public FileTypeOption[] getDefaultOptionsForLoad(Hashtable properties) {

        // RESOURCE_MANAGER and I18N_MANAGER must be present, or getAvailableLocales is called on
        // null.
        ResourceManager res = (ResourceManager) properties.get(RESOURCE_MANAGER);
        ArkLocale locCaller = (ArkLocale) properties.get(UI_LOCALE);
        ArkI18NManager i18n = (ArkI18NManager) properties.get(I18N_MANAGER);
        ArkLocale[] availableLocales = i18n.getAvailableLocales();
        // The only load option is the readable charsets, labelled in the UI locale.
        return new FileTypeOption[] { FileTypeOptionFactory.createCharSetOptionForLoad(res, locCaller, availableLocales) };

    }

    /**
     * このFileSupportで保存時に保存しきれず
     * データがロストする可能性がある場合 trueを、
     * 保存時にデータがすべて完全に保存される場合はfalseを返す。
     */
    public boolean loseDataWhenSave() {
        return true;
    }
    
    /**
     * ファイルへdocument(m_document)を出力する。
     * 出力に成功すればnullを返し、
     * 失敗すれば(その理由を示す文字列のリソース名) を返す。
     */
    public String save(FileContext context, OutputStream out_) {
        String result = null;

        // First, parse properties.
        Hashtable options = new Hashtable(10);
        for (int i=0; i<context.m_fileTypeOption.length; ++i) {
            int index = context.m_fileTypeOption[i].indexOf(':');
            if (index > 0) {
                options.put(context.m_fileTypeOption[i].substring(0, index), context.m_fileTypeOption[i].substring(index+1));
            }
        }

        String charSetId = null;
        String charSetValue = null;
        // Uses the same split as load, but here charSetValue names the encoding and charSetId
        // becomes the load default.
        String opt = (String) options.get(FileTypeOptionFactory.ID_CHARSET_FOR_SAVE);
        if (opt != null) {
            int index = opt.indexOf(':');
            if (index < 0) {
                charSetId = opt;
                charSetValue = opt;
            } else {
                charSetId = opt.substring(0, index);
                charSetValue = opt.substring(index+1);
            }
        }

        String ls = (String) options.get(FileTypeOptionFactory.ID_LINE_SEPARATOR);
        GZIPOutputStream out = null;

        try {
            out = new GZIPOutputStream(out_);
            PlainTextWriter writer = new PlainTextWriter();
            Hashtable parameters = new Hashtable(10);

            // The separator is passed only when the option exists; otherwise PlainTextWriter
            // applies its own default.
            if (ls != null) {
                parameters.put(DOMWriter.LINE_SEPARATOR, ls);
            }
            BufferedWriter w = null;
            try {
                // A null or unsupported charSetValue makes the constructor throw, and the text is
                // then encoded in the platform default charset.
                w = new BufferedWriter(new OutputStreamWriter(out, charSetValue));
            } catch (Exception ee) {
                w = new BufferedWriter(new OutputStreamWriter(out));
            }
            writer.write(w, context.m_document, parameters);
            // Calling finish inside the try lets a failure while writing the gzip trailer surface
            // as warning_can_not_write, whereas errors from close in finally are ignored. close
            // also closes out_.
            out.finish(); // 明示的にfinishさせる
        } catch (CancelException ce) {
            result = "str_file_cancel_msg";
        } catch (Exception e) {
            result = "warning_can_not_write";
        } finally {
            if (out != null) try { out.close(); } catch (Exception ee) {}
        }
        // The charset is stored as charset_for_load so that reopening the file decodes with the
        // charset just used.
        if (result == null) {
            // Should set default option for future load...
            context.addOption(FileTypeOptionFactory.getDefaultCharSetForLoad(charSetId));
        }
        return result;
    }

    /**
     * GUIのコンポーネントを作成し、現在選択されている
     * オプションをパースしてその設定値を返す。
     */
    public FileTypeOption[] getDefaultOptionsForSave(Hashtable properties) {
        ResourceManager res = (ResourceManager) properties.get(RESOURCE_MANAGER);
        ArkLocale locCaller = (ArkLocale) properties.get(UI_LOCALE);
        ArkI18NManager i18n = (ArkI18NManager) properties.get(I18N_MANAGER);
        ArkLocale[] availableLocales = i18n.getAvailableLocales();

        // FILE_CONTEXT may be absent; createCharSetOptionForSave accepts a null context and then
        // preselects nothing.
        FileContext context = (FileContext) properties.get(FILE_CONTEXT);

        // The order is charset, line separator, image data. The image-data option's embed_save
        // value matches the default that load records.
        FileTypeOption[] fileTypeOption = new FileTypeOption[3];
        fileTypeOption[0] = FileTypeOptionFactory.createCharSetOptionForSave(res, context, locCaller, availableLocales);
        fileTypeOption[1] = FileTypeOptionFactory.createLineSeparator(res);
        fileTypeOption[2] = FileTypeOptionFactory.createImageData(res);
        return fileTypeOption;
    }
}
