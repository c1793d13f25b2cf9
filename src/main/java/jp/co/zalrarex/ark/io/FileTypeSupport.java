/*
 * Contract that each file format handler implements: an id and display name, the extensions it
 * claims, and whether it can load and save. load and save fill or write context.m_document and
 * return null on success or a resource key on failure. Factories supply the option widgets shown
 * before each operation and receive a Hashtable keyed by the constants declared here.
 */
package jp.co.zalrarex.ark.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import jp.co.zalrarex.ark.i18n.ArkLocale;

public interface FileTypeSupport {

    /**
     * Hashtable compares keys by equals, so equal String literals work as keys; FileTypeSelectUI
     * declares the same strings.
     */
    public static final Object RESOURCE_MANAGER = "ResourceManager";
    public static final Object I18N_MANAGER = "I18NManager";
    public static final Object UI_LOCALE = "UILocale";
    public static final Object FILE_CONTEXT = "FileContext";


    /**
     * FileSupport を一意に示すユニークな文字列。
     */
    String getID();

    /**
     * FileSupport が担う形式を表す文字列。
     * ここでの localeとは実行環境が用いているロケールではなく、
     * FileSupport自体が対応するロケールである。
     */
    String getName(ArkLocale locale);

    /**
     * FileSupport が担う拡張子を列挙する。
     */
    String[] getExtList();

    /**
     * このFileSupportで読み込み可能かどうかを返す。
     */
    boolean canLoad();

    /**
     * このFileSupportで書き込み可能かどうかを返す。
     */
    boolean canSave();

    /**
     * ファイルからdocument(m_document)を取得する。
     * 取得に成功すればnullを返し、
     * 失敗すれば(その理由を示す文字列のリソース名) を返す。
     */
    String load(FileContext context, InputStream in);

    /**
     * GUIのコンポーネントを作成し、現在選択されている
     * オプションをパースしてその設定値を返す。
     */
    FileTypeOption[] getDefaultOptionsForLoad(Hashtable properties);

    /**
     * ファイルへdocument(m_document)を出力する。
     * 出力に成功すればnullを返し、
     * 失敗すれば(その理由を示す文字列のリソース名) を返す。
     */
    String save(FileContext context, OutputStream out);

    /**
     * このFileSupportで保存時に保存しきれず
     * データがロストする可能性がある場合 trueを、
     * 保存時にデータがすべて完全に保存される場合はfalseを返す。
     */
    boolean loseDataWhenSave();

    /**
     * GUIのコンポーネントを作成し、現在選択されている
     * オプションをパースしてその設定値を返す。
     */
    FileTypeOption[] getDefaultOptionsForSave(Hashtable properties);
}
