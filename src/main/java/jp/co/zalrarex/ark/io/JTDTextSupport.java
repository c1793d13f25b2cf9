package jp.co.zalrarex.ark.io;

import java.util.Hashtable;

import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.io.dom.IOResult;
import jp.co.zalrarex.io.dom.JTDParser;

/**
 * <code>JTDTextSupport</code>.<br>
 * Ichitaroをindexのみとして読み込みサポートする。
 *
 *
 */

public class JTDTextSupport implements FileTypeSupport {
	/**
	 * Ichitaro読み込みテキスト抽出ファイルタイプ
	 */
	public static final String ID ="jtd_text_support";

	/**
	 * 読み込みサポートチェック
	 * @return true	読み込みサポート
	 * @return false	読み込みフリーズ
	 */
	public boolean canLoad() {
		return true;
	}
	/**
	 * 書き込みサポートチェック
	 * @return true	書き込みサポート
	 * @return false	書き込みフリーズ
	 */
	public boolean canSave() {
		// Save is not supported: the save options are null, and save returns null without writing
		// anything.
		return false;
	}
	/**
	 * 読み込みのファイルのタイプオプションデータ
	 * @param env ResourceManager,UILocale(ArkLocale),I18NManager,FileContext(macos)が 格納されたHashtable
	 * @return ファイルタイプオプション FileTypeOption[]
	 */
	public FileTypeOption[] getDefaultOptionsForLoad(Hashtable env) {
		// An empty array rather than null is returned, because this type has no load options.
		return new FileTypeOption[] {
		};
	}
	/**
	 * 書き込みのファイルのタイプオプションデータ
	 * @param env ResourceManager,UILocale(ArkLocale),I18NManager,FileContext(macos)が 格納されたHashtable
	 * @return ファイルタイプオプション FileTypeOption[]
	 */
	public FileTypeOption[] getDefaultOptionsForSave(Hashtable env) {
		return null;
	}
	/**
	 * このファイルタイプがサポートする拡張子
	 * @return 拡張子
	 */
	public String[] getExtList() {
		return new String[] {
			".jtd",
		};
	}
	/**
	 * このファイルタイプのIDを返す。
	 * @return ID
	 */
	public String getID() {
		return ID;
	}
	/**
	 * このファイルタイプの名前を返す。
	 * @param 言語情報
	 * @return ファイルタイプ名
	 */
	public String getName( ArkLocale uiLocale) {
		return "Ichitaro File Text Extract";
	}
	/**
	 * 読み込みメソッド
	 * @param context コンテキスト
	 * @param input 読み込み先
	 * @return エラーのキー 正常にloadできた場合はnull
	 */
	public String load( FileContext context, java.io.InputStream input) {
		String errorID=null;
		Hashtable fileTypeOptionHashtable=new Hashtable(10);
		for (int ii=0; ii<context.m_fileTypeOption.length; ii++) {
			int pos=context.m_fileTypeOption[ii].indexOf(':');
			if (pos>0) {
				fileTypeOptionHashtable.put(
					context.m_fileTypeOption[ii].substring(0,pos),
					context.m_fileTypeOption[ii].substring(pos+1)
				);
			}
		}
		IOResult result=null;
		try{
			JTDParser jtdParser=new JTDParser();
			Hashtable hashtable=new Hashtable(10);
			result=jtdParser.parse( input, context.m_document, hashtable);
			// Only a non-null result that did not succeed counts as the wrong file type. The
			// document is dropped and the key returned.
			if (result!=null &&result.succeeded!=true) {
				context.m_document=null;
				errorID="warning_wrong_filetype";
			}
		}catch(CancelException e){
			context.m_document=null;
			return "str_file_cancel_msg";
		}catch(Exception e){
			context.m_document=null;
			return "warning_can_not_read";
		}
		return errorID;
	}
	/**
	 * 書き込み時に情報が失われる可能性があるか？
	 * @return true 失われる
	 */
	public boolean loseDataWhenSave() {
		// Reported as lossy because only text is extracted from these files.
		return true; // 失う
	}
	/**
	 * 書き込みメソッド
	 * @param context コンテキスト
	 * @param output 出力先
	 * @return 常にnull
	 */
	public String save( FileContext context, java.io.OutputStream output) {
		return null;
	}
}
