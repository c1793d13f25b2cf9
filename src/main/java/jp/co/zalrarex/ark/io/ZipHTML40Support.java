/*
 * Reads and writes an HTML document kept as one named entry inside a ZIP archive, and supplies a
 * resolver that serves images and style sheets from that same archive. Both load and save first
 * split each "key:value" string in fc.m_fileTypeOption into a table, then derive a load charset
 * and a save charset from it. Load scans to the wanted entry and parses it into fc.m_document.
 * Save stamps meta attributes on the document, can copy each image into the archive and rewrite
 * its source, and then writes the HTML entry. After a successful load or save,
 * fc.m_resourceResolver is wrapped in a ZipResourceResolver, which reopens the archive through
 * fc.m_pathResolver for each lookup and falls back to the resolver it wraps.
 */
package jp.co.zalrarex.ark.io;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.co.zalrarex.ark.i18n.ArkCharSet;
import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.document.ResourceResolver;
import jp.co.zalrarex.ark.model.style.CSSParser;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.io.dom.DOMWriter;
import jp.co.zalrarex.io.dom.HTMLParser;
import jp.co.zalrarex.io.dom.HTMLWriter;
import jp.co.zalrarex.util.ResourceManager;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;

/**
 *
 * ZipHTML4.0への対応クラス
 *
 */
public class ZipHTML40Support implements FileTypeSupport {

    /**
     * Identifier returned by getID.
     */
    public static final String ID = "zip_html40_support";

    public final static String ERROR_PARSER = "ParserInternalError";
    public final static String ERROR_NOT_FOUND = "InternalFileNotFound";

    /**
     * HashTableのための予約語群 GENERATOR 作成したアプリケーション Author 作成者 .beat
     * Content-Type MIME上のtype Last-Modified 最終変更日
     */

    public final static String KEY_GENERATOR = "GENERATOR";
    public final static String KEY_AUTHOR = "Author";
    public final static String KEY_BEAT = ".beat";
    public final static String KEY_CONTENT_TYPE = "Content-Type";
    public final static String KEY_LAST_MODIFIED = "Last-Modified";

    /**
     * ロード可能ならtrue
     */

    @Override
    public boolean canLoad() {
        return true;
    }

    /**
     * セーブ可能ならtrue
     */

    @Override
    public boolean canSave() {
        return true;
    }

    /**
     * 読み込み時のオプションとして、文字コードと、ZIP内部のファイル名に関するオプションを返す。
     */

    @Override
    public FileTypeOption[] getDefaultOptionsForLoad(final Hashtable designation) {
        // The designation table must carry ResourceManager, UILocale, I18NManager and FileContext
        // entries; a missing I18NManager entry fails at getAvailableLocales. Two options are
        // offered: the load charset and the name of the entry to read, which defaults to
        // "index.html".
        final ResourceManager rm = (ResourceManager) designation
                .get("ResourceManager");
        final ArkLocale uiLocale = (ArkLocale) designation
                .get("UILocale");
        final ArkLocale[] availableLocales = ((ArkI18NManager) designation
                .get("I18NManager")).getAvailableLocales();
        final FileContext fc = (FileContext) designation
                .get("FileContext");

        final FileTypeOption[] options = new FileTypeOption[2];
        options[0] = FileTypeOptionFactory.createCharSetOptionForLoad(rm,
                uiLocale, availableLocales);
        options[1] = FileTypeOptionFactory.createInternalFilename(fc,
                "index.html");
        return options;

    }

    /**
     * 保存時のオプションとして、文字コードと、ZIP内部のファイル名に関するオプションを返す。
     * また、改行コード、画像データの扱い、圧縮方式と圧縮レベルのオプションも返す。
     */

    @Override
    public FileTypeOption[] getDefaultOptionsForSave(final Hashtable designation) {
        // Uses the same designation keys as for load. The six options are, in order: the save
        // charset, line separator, image handling, internal entry name (default "index.html"), ZIP
        // method and ZIP level. Save reads its settings from fc.m_fileTypeOption under the keys
        // "charset_for_save", "line_separator", "image_data", "internal_filename", "zip_method"
        // and "zip_level".
        final ResourceManager rm = (ResourceManager) designation
                .get("ResourceManager");
        final ArkLocale uiLocale = (ArkLocale) designation
                .get("UILocale");
        final ArkLocale[] availableLocales = ((ArkI18NManager) designation
                .get("I18NManager")).getAvailableLocales();
        final FileContext fc = (FileContext) designation
                .get("FileContext");

        final FileTypeOption[] options = new FileTypeOption[6];
        options[0] = FileTypeOptionFactory.createCharSetOptionForSave(rm, fc,
                uiLocale, availableLocales);
        options[1] = FileTypeOptionFactory.createLineSeparator(rm);
        options[2] = FileTypeOptionFactory.createImageData(rm);
        options[3] = FileTypeOptionFactory.createInternalFilename(fc,
                "index.html");
        options[4] = FileTypeOptionFactory.createZipMethod(rm);
        options[5] = FileTypeOptionFactory.createZipLevel(rm);
        return options;
    }

    /**
     * ファイルタイプの拡張子リストを返す。
     */

    @Override
    public String[] getExtList() {
        return new String[] { ".html.zip", ".htm.zip", };
    }

    /**
     * ファイルタイプの識別子を返す。
     */

    @Override
    public String getID() {
        return ID;
    }

    /**
     * ファイルタイプの名称を返す。
     */

    @Override
    public String getName(final ArkLocale locale) {
        // The name is the same for every locale.
        return "Zip Compressed HTML4.0";
    }

    /**
     * ZIPファイルを読む。
     */

    @Override
    public String load(final FileContext fc, final InputStream in) {
        // Returns null on success, otherwise a message key. Every failure path sets fc.m_document
        // to null.
        String result = null;
        BufferedReader br = null;

        // ファイルタイプオプションを探す
        final Hashtable options = new Hashtable(10);
        // Each option string is split at its first ':' into key and value. Strings with no ':' or
        // a leading ':' are skipped, and a later duplicate key overwrites an earlier one. Example:
        // "internal_filename:index.html" gives key "internal_filename" and value "index.html".
        for (int i = 0; i < fc.m_fileTypeOption.length; i++) {
            final int index = fc.m_fileTypeOption[i].indexOf(':');
            if (index > 0) {
                options.put(fc.m_fileTypeOption[i].substring(0, index),
                        fc.m_fileTypeOption[i].substring(index + 1));
            }
        }

        String option_charset_for_load = null;
        String option_charset_for_save = null;

        // The charset_for_load value may itself hold a ':' that separates the load and save
        // charsets. "A:B" gives load "A" and save "B", while "A" alone is used for both. Without
        // the option both stay null and decoding below falls back to the default charset.
        if ((option_charset_for_load = (String) options.get("charset_for_load")) == null) {
            option_charset_for_load = null;
            option_charset_for_save = null;
        } else {
            int index;
            if ((index = option_charset_for_load.indexOf(':')) < 0) {
                option_charset_for_save = option_charset_for_load;
            } else {
                option_charset_for_save = option_charset_for_load
                        .substring(index + 1);
                option_charset_for_load = option_charset_for_load
                        .substring(0, index);
            }
        }

        ZipInputStream zin = null;
        ZipEntry ze = null;
        // Null when no internal_filename option was given. equalsIgnoreCase then never matches,
        // and the method reports the entry as not found.
        final String wantedEntryName = (String) options
                .get("internal_filename");

        try {

            // zip_archiveのテーブルを検索
            zin = new ZipInputStream(in);
            ze = null;
            // Breaking out leaves zin positioned at the start of the matching entry's data, which
            // the parser reads next. If the loop runs out, getNextEntry has returned null and ze
            // is null. Names match case-insensitively, and directory entries are skipped.
            while ((ze = zin.getNextEntry()) != null) {
                final String entryName = ze.getName();

                if (!ze.isDirectory() && entryName.equalsIgnoreCase(wantedEntryName)) {
                    break;
                }
            }
            if (ze == null) {
                fc.m_document = null;
                result = "warning_internal_not_found";
                return result;
            }
        } catch (final CancelException ce) {
            fc.m_document = null;
            result = "str_file_cancel_msg";
            return result;
        } catch (final Exception e) {
            fc.m_document = null;
            result = "warning_can_not_read";
            return result;
        }

        HTMLParser.Result r = null;
        try {
            // メインの処理
            final HTMLParser parser = new HTMLParser();
            final Hashtable properties = new Hashtable(10);
            properties.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);

            try {
                // The decoder replaces unmappable characters but keeps the default reporting
                // action for malformed input, which is how MalformedInputException reaches the
                // wrong-charset branch below. A null or unknown charset name makes Charset.forName
                // throw, and the reader then falls back to the platform default charset.
                br = new BufferedReader(new InputStreamReader(zin,
                        Charset.forName(option_charset_for_load).newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE)));
            } catch (final Exception e0) {
                br = new BufferedReader(new InputStreamReader(zin));
            }

            r = parser.parse(br, fc.m_document, properties);
            // A parse that completes but reports failure is recorded as invalid HTML. The check
            // below then discards the document and returns that key.
            if (r != null && r.succeeded == false) {
                result = "warning_invalid_html";
            }
        } catch (final CancelException ce) {
            fc.m_document = null;
            result = "str_file_cancel_msg";
            return result;
        } catch (final MalformedInputException mie) {
            fc.m_document = null;
            result = "warning_wrong_charset";
            return result;
        } catch (final Exception e1) {
            fc.m_document = null;
            result = "warning_can_not_read";
            return result;
        }

        // A null parse result also clears the document.
        if (r == null || r.succeeded == false) {
            fc.m_document = null;
            return result;
        }

        if (result == null) {
            // Records defaults for the save options so that a later save of this document has a
            // line separator, image handling and ZIP settings. The save charset is taken from the
            // load option.
            fc.addOption(FileTypeOptionFactory.getDefaultLineSeparator());
            fc.addOption(FileTypeOptionFactory
                    .getDefaultCharSetForSave(option_charset_for_save));
            fc.addOption(FileTypeOptionFactory.getDefaultImageData());
            fc.addOption(FileTypeOptionFactory.getDefaultZipMethod());
            fc.addOption(FileTypeOptionFactory.getDefaultZipLevel());
        }
        // Wraps the current resolver so that images and style sheets referenced by the document
        // are looked up inside the archive first.
        fc.m_resourceResolver = new ZipResourceResolver(fc.m_resourceResolver,
                fc.m_pathResolver);
        return result;
    }

    /**
     * セーブ時に有意な情報の欠落が発生するならtrue
     */

    @Override
    public boolean loseDataWhenSave() {
        return false;
    }

    /**
     * ZIPファイルに書き込む。
     */

    @Override
    public String save(final FileContext fc, final OutputStream out) {
        // Returns null on success, otherwise a message key. A failed image copy does not fail the
        // save, but a cancel does.
        ZipOutputStream zout = null;
        Writer bw = null;
        String result = null;
        final Hashtable options = new Hashtable(10);
        for (int i = 0; i < fc.m_fileTypeOption.length; i++) {
            final int index = fc.m_fileTypeOption[i].indexOf(':');

            if (index > 0) {
                options.put(fc.m_fileTypeOption[i].substring(0, index),
                        fc.m_fileTypeOption[i].substring(index + 1));
            }
        }

        String option_charset_for_load = null;
        String option_charset_for_save = null;

        // Same split as in load, but keyed on charset_for_save. "A:B" gives load "A" and save "B",
        // and "A" alone serves both.
        if ((option_charset_for_save = (String) options.get("charset_for_save")) == null) {
            option_charset_for_load = null;
            option_charset_for_save = null;
        } else {
            int index;
            if ((index = option_charset_for_save.indexOf(':')) < 0) {
                option_charset_for_load = option_charset_for_save;
            } else {
                option_charset_for_load = option_charset_for_save.substring(0,
                        index);
                option_charset_for_save = option_charset_for_save
                        .substring(index + 1);
            }
        }

        final String option_line_separator = (String) options.get("line_separator");

        // attribute
        final Hashtable hash = new Hashtable(10);
        ActionListener al = fc.m_target
                .getDocAction("GetDocumentAttribute");
        if (al != null) {
            al.actionPerformed(new ActionEvent(hash,
                    ActionEvent.ACTION_PERFORMED, ""));
        }
        Hashtable hash2;
        // Creates the meta-name sub-table when absent so that GENERATOR can always be set. The
        // resource string "html_generator" is used, with "ark" as the fallback.
        if ((hash2 = (Hashtable) hash
                .get(DocumentModel.DOCUMENT_ATTRIBUTE_META_NAME)) == null) {
            hash2 = new Hashtable(5);
            hash.put(DocumentModel.DOCUMENT_ATTRIBUTE_META_NAME, hash2);
        }
        hash2.put(KEY_GENERATOR, fc.m_target.getResourceManager().getString(
                "html_generator", "ark"));

        if ((hash2 = (Hashtable) hash
                .get(DocumentModel.DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV)) == null) {
            hash2 = new Hashtable(5);
            hash.put(DocumentModel.DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV, hash2);
        }

        // Looks up the full charset_for_save value, including any ':' part, not the split save
        // charset. When it resolves, Content-Type is "text/html; charset=" followed by its IANA
        // name; otherwise it is plain "text/html".
        final ArkCharSet acs = fc.m_target.getI18NManager().getArkCharSet(
                (String) options.get("charset_for_save"));
        if (acs != null) {
            hash2.put(KEY_CONTENT_TYPE, "text/html; charset="
                    + acs.getIANAName());
        } else {
            hash2.put(KEY_CONTENT_TYPE, "text/html");
        }

        if ((al = fc.m_target
                .getDocAction("SetDocumentAttribute")) != null) {
            al.actionPerformed(new ActionEvent(hash,
                    ActionEvent.ACTION_PERFORMED, ""));
        }

        ZipEntry ze = null;

        final String internalFilename = (String) options.get("internal_filename");
        // An empty name, or one ending in "/", would name a directory rather than a file, so the
        // save stops before the archive is started.
        if (internalFilename == null || internalFilename.length() == 0
                || internalFilename.endsWith("/")) {
            return "warning_wrong_internal";
        }

        // Both values are parsed as integers. The method is set on every entry written, and the
        // level is set once for the whole stream.
        final int zipMethod = Integer.parseInt((String) options.get("zip_method"));
        final int zipLevel = Integer.parseInt((String) options.get("zip_level"));
        try {
            zout = new ZipOutputStream(out);
            zout.setLevel(zipLevel);
        } catch (final Exception ze0) {
            result = "warning_can_not_write";
            return result;
        }

        // In embed_save mode every image source is copied into the archive, and the document is
        // pointed at the copy.
        if (((String) options.get("image_data")).equals("embed_save")) {

            String strPath = "";
            // The image folder takes the base name between the last '/' and the first '.' after
            // it. "docs/index.html" gives "index.files/" at the archive root, and so does
            // "index.html". With no dot, the whole name, folder part included, is used.
            final int ws = internalFilename.lastIndexOf('/');
            final int dot;
            if (ws < 0) {
                dot = internalFilename.indexOf('.');
            } else {
                dot = internalFilename.indexOf('.', ws);
            }

            String dirName = null, dirNameOfImage = null;

            if (dot < 0) {
                dirName = internalFilename;
            } else {
                dirName = internalFilename.substring(ws + 1, dot);
            }
            dirNameOfImage = dirName + ".files" + "/";
            // Maps each original src to its new entry path, so a repeated source is stored once
            // and later references reuse the same address.
            final Hashtable names = new Hashtable(10);

            final int dummy = 1;

            int number = dummy;
            final Vector v = new Vector(10);
            al = fc.m_target.getDocAction("GetImageList");

            final ActionListener al2 = fc.m_target
                    .getDocAction("ChangeImageAttribute");

            // The action fills v with one Hashtable per image; the loop reads each table's source
            // and its position, which is used later to change that image.
            al.actionPerformed(new ActionEvent(v, ActionEvent.ACTION_PERFORMED,
                    ""));

            for (int i = 0; i < v.size(); i++) {
                final Hashtable current = (Hashtable) v.elementAt(i);
                final String src = (String) current.get(DocumentModel.PARAM_P_SRC);

                String newAddress = (String) names.get(src);
                if (newAddress == null) {
                    String num;
                    // Numbers start at 1 and are zero-padded to three digits: 1 gives "001", 42
                    // gives "042", and 100 and above are used as they are. strPath is empty, so it
                    // adds nothing.
                    if (number < 10) {
                        num = strPath + "00" + number;
                    } else if (number < 100) {
                        num = strPath + "0" + number;
                    } else {
                        num = strPath + number;
                    }

                    // An extension is kept only when the last '.' comes after the last '/'.
                    // "img/a.png" keeps ".png", so the first new image becomes
                    // "index.files/image001.png", while "v1.2/pic" gets no extension.
                    final int index = src.lastIndexOf('.');
                    final int index2 = src.lastIndexOf('/');
                    String ext = "";
                    if (index >= 0 && index2 < index) { // 拡張子あり(っぽい)
                        ext = src.substring(index);
                    }
                    final String filen = "image" + num + ext;
                    newAddress = dirNameOfImage + filen;
                    names.put(src, newAddress);

                    // The counter advances before the copy, so a failed copy leaves a gap in the
                    // numbering.
                    number++;
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        final ZipEntry nze = new ZipEntry(newAddress);
                        nze.setMethod(zipMethod);
                        zout.putNextEntry(nze);

                        // inは消すべからず
                        is = new BufferedInputStream(fc.m_resourceResolver
                                .resolveImageAsStream(src));
                        // Wraps zout without closing it, and the finally block only flushes, so
                        // the archive stays open for the next entry.
                        os = new BufferedOutputStream(zout);

                        int c;
                        while ((c = is.read()) >= 0) {
                            os.write(c);
                        }

                    } catch (final CancelException ce) {
                        fc.m_document = null;
                        result = "str_file_cancel_msg";
                    } catch (final Exception e) {
                        // A failed copy keeps its message only long enough to skip the source
                        // change below. The name is also forgotten, so a later reference to the
                        // same source tries again under a new number.
                        result = e.toString();
                        names.remove(src);
                    } finally {
                        try {
                            // Flushing pushes the buffered bytes into the entry before the entry
                            // is closed.
                            os.flush();
                            zout.closeEntry();
                        } catch (final Exception e) {
                            // nothing to do
                        }
                        ze = null;
                        try {
                            is.close();
                        } catch (final Exception e) {
                            // nothing to do
                        }
                        is = null;

                    }

                }// この中で，例外発生はException
                // On success, including when an address is reused, ChangeImageAttribute receives
                // the image's position and its new src.
                if (result == null) { // 成功
                    final Hashtable ht = new Hashtable(3);
                    ht.put(DocumentModel.HT_KEY_POSITION, current.get(DocumentModel.HT_KEY_POSITION));
                    ht.put(DocumentModel.PARAM_P_SRC, newAddress);
                    al2.actionPerformed(new ActionEvent(ht,
                            ActionEvent.ACTION_PERFORMED, ""));
                }

                // result is compared by identity with the literal assigned in the cancel branch.
                // Any other failure is cleared so the remaining images are still processed.
                if (result == "str_file_cancel_msg") {
                    break;
                }
                result = null;
            }

            if (result == "str_file_cancel_msg") {
                // On cancel, each original image table, which still holds its old src, goes back
                // through ChangeImageAttribute so that sources rewritten earlier in the loop are
                // set back. The method then returns without writing the HTML entry or finishing
                // the archive.
                for (int i = 0; i < v.size(); i++) {
                    final Hashtable current = (Hashtable) v.elementAt(i);
                    al2.actionPerformed(new ActionEvent(current,
                            ActionEvent.ACTION_PERFORMED, ""));
                }
                return result;
            }

        }

        // ここまでの例外はException
        try {

            // The HTML entry is written after all image entries.
            ze = new ZipEntry(internalFilename);
            ze.setMethod(zipMethod);
            zout.putNextEntry(ze);

            // outは消すべからず
            final HTMLWriter bhw = new HTMLWriter();
            final Hashtable properties = new Hashtable(10);

            if (option_line_separator != null) {
                properties.put(DOMWriter.LINE_SEPARATOR, option_line_separator);
            }
            try {
                // A null or unsupported charset name makes the writer fall back to the platform
                // default charset.
                bw = new BufferedWriter(new OutputStreamWriter(zout,
                        option_charset_for_save));
            } catch (final Exception e0) {
                bw = new BufferedWriter(new OutputStreamWriter(zout));
            }
            bhw.write(bw, fc.m_document, properties);
            // Flushes but does not close the writer, since closing it would also close zout and
            // out. closeEntry and finish below complete the archive while leaving out open.
            bw.flush();

        } catch (final CancelException ce) {
            result = "str_file_cancel_msg";
        } catch (final Exception e) {
            result = "warning_can_not_write";
        } finally { // 下位の例外はException
            try {
                zout.closeEntry();
                zout.finish();
            } catch (final Exception e) {
                // A failure while finishing turns success into a write warning but keeps any
                // earlier error key.
                if (result == null) {
                    result = "warning_can_not_write";
                }
            }
            ze = null;
        }

        if (result == null) {
            // Records the load charset so that reopening this file decodes it the way it was
            // written.
            fc.addOption(FileTypeOptionFactory
                    .getDefaultCharSetForLoad(option_charset_for_load));
        }

        if (result == null) {
            // As after load, later image and style lookups go to the archive just written.
            fc.m_resourceResolver = new ZipResourceResolver(
                    fc.m_resourceResolver, fc.m_pathResolver);
        }

        return result;

    }

    /**
     * ZIPアーカイブ内の画像などに対して参照を提供するクラス。
     * アーカイブ内のエントリのテーブルをつくっておく。
     */

    public static class ZipResourceResolver implements ResourceResolver {

        /**
         * Asked whenever a name is not in the archive; dispose sets it to null.
         */
        ResourceResolver m_parent;
        /**
         * Supplies a fresh stream over the whole archive each time it is read.
         */
        PathResolver m_pathResolver;
        /**
         * Maps a normalized name to its Image, or to the string "error" once both the archive and
         * the parent have failed, so that lookup is not repeated.
         */
        Hashtable m_cacheImage;
        Hashtable m_cacheText;

        /**
         * Keys are lower-cased entry names and values are their ZipEntry. The table is used only
         * to decide whether a name exists in the archive before reopening it.
         */
        Hashtable m_entryTable; // アーカイブ内のファイルエントリ(小文字の名前)のテーブル

        boolean m_disposed = false;

        /**
         * Leaves every field null.
         */
        public ZipResourceResolver() {
        }

        /**
         * Reads the archive once to index its non-directory entries. If reading fails partway, the
         * table holds only what was read, and other names go to the parent.
         */
        public ZipResourceResolver(final ResourceResolver parent,
                final PathResolver pathResolver) {
            m_parent = parent;
            m_pathResolver = pathResolver;
            m_cacheImage = new Hashtable();
            m_cacheText = new Hashtable();
            m_entryTable = new Hashtable();

            // archive内のディレクトリ以外のファイルエントリを集める
            ZipInputStream zin = null;
            try {

                zin = new ZipInputStream(m_pathResolver.getInputStream());
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    final String entryName = ze.getName();
                    if (!ze.isDirectory()) {
                        m_entryTable.put(entryName.toLowerCase(), ze);
                    }
                }
            } catch (final Exception e3) {
                // nothing to do
            } finally {
                try {
                    zin.close();
                } catch (final Exception e) {
                    // nothing to do
                }
            }

        }

        @Override
        public void dispose() {
            // Repeated calls do nothing. Cached images are dropped without being flushed, and
            // afterwards the resolve methods below that check m_disposed return null.
            if (m_disposed) {
                return;
            }

            m_cacheImage.clear();
            m_cacheText.clear();
            m_parent = null;
            m_disposed = true;
        }

        @Override
        public void flush() {
            // Flushes each cached Image; the "error" markers fail the cast and are skipped by the
            // catch. Both caches are then emptied, so later lookups read the archive again.
            final Enumeration e = m_cacheImage.elements();
            while (e.hasMoreElements()) {
                try {
                    ((Image) e.nextElement()).flush();
                } catch (final Exception ex) {
                    // nothing to do
                }
            }
            m_cacheImage.clear();
            m_cacheText.clear();
        }

        /**
         * name must already be normalized. Returns null when the name is not indexed or is not
         * found on the rescan; I/O errors propagate to resolveImage.
         */
        private Image getImageFromZIP(final String name) throws Exception {
            if (m_disposed) {
                return null;
            }

            final String address = name;
            final ZipEntry ze = (ZipEntry) m_entryTable.get(address);
            if (ze == null) {
                return null;
            }

            ZipInputStream zin = null;
            try {

                // ZipInputStream cannot seek, so the archive is reopened and scanned from the
                // start to reach the entry.
                zin = new ZipInputStream(m_pathResolver.getInputStream());

                ZipEntry ze2 = null;
                while ((ze2 = zin.getNextEntry()) != null) {
                    final String entryName = ze2.getName();

                    if (!ze2.isDirectory() && (entryName.toLowerCase()).equals(address)) {
                        // The entry is read fully into memory and the image is created from those
                        // bytes, so the image does not use the archive stream, which is closed
                        // below.
                        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        final InputStream is2 = new BufferedInputStream(zin);

                        int c = 0;
                        while ((c = is2.read()) >= 0) {
                            bout.write(c);
                        }

                        try {
                            bout.close();
                            is2.close();
                            zin.closeEntry();

                        } catch (final Exception e3) {
                            // nothing to do
                        }

                        final Image image = Toolkit.getDefaultToolkit()
                                .createImage(bout.toByteArray());
                        return image;
                    }
                }
            } finally {
                try {

                    zin.close();
                } catch (final Exception e2) {
                    // nothing to do
                }
            }
            return null;

        }

        /**
         * Lower-cases the name and strips one leading "./" or "/" so it matches the entry table:
         * "./Img/A.PNG" becomes "img/a.png". Other forms, such as "../x", are left as they are.
         */
        private String normalize(final String name) {
            String ret = name.toLowerCase();
            if (ret.startsWith("./")) {
                ret = ret.substring(2);
            } else if (ret.startsWith("/")) {
                ret = ret.substring(1);
            }
            return ret;
        }

        @Override
        public Image resolveImage(final String name) {
            if (m_disposed) {
                return null;
            }

            final String address = normalize(name);
            Image image = null;
            // A cached "error" marker returns null at once, without asking the archive or the
            // parent again.
            final Object o = m_cacheImage.get(address);
            if (o != null) {
                if (o instanceof Image) {
                    return (Image) o;
                }
                return null;
            }

            // The archive is tried with the normalized name and the parent with the name as given;
            // either result is cached under the normalized name. An exception caches nothing, so
            // the next call tries again.
            try {
                image = getImageFromZIP(address);
                if (image != null) {
                    m_cacheImage.put(address, image);
                } else {
                    image = m_parent.resolveImage(name);
                    if (image != null) {
                        m_cacheImage.put(address, image);
                    } else {
                        m_cacheImage.put(address, "error");
                    }
                }
            } catch (final Exception e2) {
                // nothing to do
            }

            return image;
        }

        /**
         * Nothing is cached here. The entry is copied fully into memory and returned as a
         * ByteArrayInputStream, so the caller gets an independent stream and the archive is closed
         * before returning.
         */
        @Override
        public InputStream resolveImageAsStream(final String name) {
            if (m_disposed) {
                return null;
            }

            final String address = normalize(name);

            final ZipEntry ze = (ZipEntry) m_entryTable.get(address);
            if (ze == null) {
                return m_parent.resolveImageAsStream(name);
            }

            ZipInputStream zin = null;
            try {
                zin = new ZipInputStream(m_pathResolver.getInputStream());

                ZipEntry ze2 = null;
                while ((ze2 = zin.getNextEntry()) != null) {
                    final String entryName = ze2.getName();
                    if (!ze2.isDirectory() && (entryName.toLowerCase()).equals(address)) {
                        break;
                    }
                }
                if (ze2 == null) {
                    return m_parent.resolveImageAsStream(name);
                }
            } catch (final Exception e) {
                // nothing to do
            }

            // zin is null only when opening the archive threw, in which case the parent is asked.
            if (zin == null) {
                return m_parent.resolveImageAsStream(name);
            }

            final ByteArrayOutputStream bout = new ByteArrayOutputStream();
            final InputStream is = new BufferedInputStream(zin);

            int c = 0;
            try {
                while ((c = is.read()) >= 0) {
                    bout.write(c);
                }
            } catch (final Exception e2) {
                // nothing to do
            } finally {
                try {
                    bout.close();
                    is.close();
                    zin.closeEntry();
                } catch (final Exception e) {
                    // nothing to do
                }
                try {
                    zin.close();
                } catch (final Exception e2) {
                    // nothing to do
                }
            }
            return new ByteArrayInputStream(bout.toByteArray());

        }

        @Override
        public CSSStyleSheet resolveStyleSheet(final String name) {
            if (m_disposed) {
                return null;
            }

            // As in the image lookups, the name is normalized to match the lower-case entry
            // table. The parent still gets the name as given.
            final String address = normalize(name);

            // Only indexed names cause the archive to be reopened; all other names go straight to
            // the parent.
            final ZipEntry ze = (ZipEntry) m_entryTable.get(address);
            if (ze == null) {
                return m_parent.resolveStyleSheet(name);
            }
            CSSStyleSheet sheet = null;

            try {
                ZipInputStream zin = null;
                try {
                    zin = new ZipInputStream(m_pathResolver.getInputStream());
                    ZipEntry ze2 = null;
                    while ((ze2 = zin.getNextEntry()) != null) {
                        final String entryName = ze2.getName();

                        if (!ze2.isDirectory()
                                && (entryName.toLowerCase()).equals(address)) {
                            break;
                        }
                    }
                    if (ze2 == null) {
                        return m_parent.resolveStyleSheet(name);
                    }
                    // The sheet is decoded as UTF-8 whatever charset the HTML uses, and this
                    // resolver is handed to CSSParser for any lookups it makes.
                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(zin, "UTF8"));
                    sheet = new CSSParser(reader, this).parse();
                } finally {
                    try {
                        zin.close();
                    } catch (final Exception e) {
                        // nothing to do
                    }
                }
            } catch (final Exception e2) {
                // nothing to do
            }

            // Any failure while reading or parsing leaves sheet null, and the parent is then asked
            // with the original name.
            if (sheet == null) {
                return m_parent.resolveStyleSheet(name);
            }
            return sheet;
        }

        @Override
        public String resolveText(final String name) {
            // Text is never read from the archive; the name goes to the parent as given.
            return m_parent.resolveText(name);
        }

    }
}
