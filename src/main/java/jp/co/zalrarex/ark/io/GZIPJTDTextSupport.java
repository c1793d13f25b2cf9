/*
 * Loads gzip-compressed .jtd.gz files by decompressing the stream and handing it to JTDParser,
 * which fills the document already held by the FileContext; saving is not supported. The result
 * follows FileTypeSupport: null on success or a resource key naming the failure. On each failure
 * the context's document is set to null.
 */
package jp.co.zalrarex.ark.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.io.dom.IOResult;
import jp.co.zalrarex.io.dom.JTDParser;

public class GZIPJTDTextSupport implements FileTypeSupport {

    public static final String ID = "gzip_jtd_text_support";

    public GZIPJTDTextSupport() {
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
        return "Gziped Ichitaro Text Extract";
    }

    /**
     * FileSupport が実際に対応するファイル拡張子を返す。<br>
     * "."で始まる文字列を持つリストであること。
     * @return 対応する拡張子を持つリスト
     *     (e.g.) { ".txt", ".java" }
     */
    public String[] getExtList() {
        return new String[] {".jtd.gz"};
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
        return false;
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
        // context.m_fileTypeOption must be non-null, because this loop runs before the try block
        // and its exceptions reach the caller.
        for (int i=0; i<context.m_fileTypeOption.length; ++i) {
            int index = context.m_fileTypeOption[i].indexOf(':');
            if (index > 0) {
                options.put(context.m_fileTypeOption[i].substring(0, index), context.m_fileTypeOption[i].substring(index+1));
            }
        }

        GZIPInputStream in = null;
        // Constructing the GZIPInputStream reads the gzip header, so a stream that isn't gzip
        // fails at that point and is reported as warning_can_not_read.
        try {
            in = new GZIPInputStream(in_);
            JTDParser parser = new JTDParser();
            Hashtable parameters = new Hashtable(10);
            IOResult resultCode = parser.parse(in, context.m_document, parameters);
            // A null IOResult counts as success; only an explicit failure maps to
            // warning_wrong_filetype.
            if (resultCode != null && resultCode.succeeded == false) {
                result = "warning_wrong_filetype"; // interal error in parser
                context.m_document = null;
            }
        } catch (CancelException ce) {
            // CancelException is caught ahead of the general Exception, so a user cancel is
            // reported as a cancel rather than as a read error.
            result = "str_file_cancel_msg";
            context.m_document = null;
        } catch (Exception e) {
            result = "warning_can_not_read";
            context.m_document = null;
        } finally {
            // Closing the gzip stream also closes in_. If the header read failed, in is still null
            // and in_ stays open for the caller to handle.
            if (in != null) try { in.close(); } catch (Exception ee) {}
        }
        return result;
    }

    /**
     * 読み込み用のオプションは無いので空の配列を返す。
     */
    public FileTypeOption[] getDefaultOptionsForLoad(Hashtable properties) {
        return new FileTypeOption[0];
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
     * 保存には対応しないため、何も出力せず null を返す。
     */
    public String save(FileContext context, OutputStream out) {
        return null;
    }

    /**
     * 保存には対応しないため null を返す。
     */
    public FileTypeOption[] getDefaultOptionsForSave(Hashtable properties) {
        return null;
    }
}
