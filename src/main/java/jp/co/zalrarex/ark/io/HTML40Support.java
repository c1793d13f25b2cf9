/*
 * Loads and saves HTML documents for the file-type framework: load decodes the stream and parses
 * it into the context's document with HTMLParser, and save writes the document back with
 * HTMLWriter. Both methods first turn the context's "key:value" option strings into a table and
 * read a charset entry that holds either one encoding or a "load:save" pair split at the first
 * colon. Before writing, save pushes META name and http-equiv values into the document through
 * named document actions. When image embedding is chosen, it also copies each referenced image
 * into a subfolder and rewrites its src. Each method returns a message key on failure and null on
 * success, and on success records options for the opposite direction.
 */
package jp.co.zalrarex.ark.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.i18n.ArkCharSet;
import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.util.ResourceManager;

import java.nio.charset.MalformedInputException;

/**
 * <code>HTML40Support</code>.<br>
 * HTML4.0をサポートする。
 *
 *
 */

public class HTML40Support implements FileTypeSupport {
	/**
	 * HTML読み込み書き込み
	 */
	public static final String ID ="html40_support";
	public static final String ERROR_PARSER = "ParserInternalError";

	/**
	 * META情報を示すキー
	 */
	public static final String KEY_GENERATOR = "GENERATOR";
	public static final String KEY_AUTHOR = "Author";
	public static final String KEY_BEAT = ".beat";
	/**
	 * Key in the http-equiv table; save sets it to "text/html", adding the IANA charset name when
	 * the save charset is known.
	 */
	public static final String KEY_CONTENT_TYPE = "Content-Type";
	public static final String KEY_LAST_MODIFIED = "Last-Modified";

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
		return true;
	}
	/**
	 * 読み込みのファイルのタイプオプションデータ
	 * @param env ResourceManager,UILocale(ArkLocale),I18NManager,FileContext(macos)が 格納されたHashtable
	 * @return ファイルタイプオプション FileTypeOption[]
	 */
	public FileTypeOption[] getDefaultOptionsForLoad(Hashtable env) {
		// env must hold an I18NManager, because its locale list is read below without a null
		// check.
		ResourceManager rm = (ResourceManager)env.get("ResourceManager");
		ArkLocale uiLocale = (ArkLocale)env.get("UILocale");
		ArkI18NManager ai18n = (ArkI18NManager)env.get("I18NManager");
		ArkLocale[] locales = ai18n.getAvailableLocales();
		// Load offers only the charset choice, built from the UI locale and the available locales.
		return new FileTypeOption[] {
			FileTypeOptionFactory.createCharSetOptionForLoad( rm, uiLocale, locales)
		};
	}
	/**
	 * 書き込みのファイルタイプオプションデータ
	 * @param env ResourceManager,UILocale(ArkLocale),I18NManager,FileContext(macos)が 格納されたHashtable
	 * @return ファイルタイプオプション FileTypeOption[]
	 */
	public FileTypeOption[] getDefaultOptionsForSave(Hashtable env) {
		ResourceManager rm = (ResourceManager)env.get("ResourceManager");
		ArkLocale uiLocale = (ArkLocale)env.get("UILocale");
		ArkI18NManager ai18n = (ArkI18NManager)env.get("I18NManager");
		ArkLocale[] locales = ai18n.getAvailableLocales();
		FileContext fc = (FileContext)env.get("FileContext");
		// Save offers three options in this order: charset, line separator and image handling; the
		// FileContext from env is passed to the charset option.
		return new FileTypeOption[] {
			FileTypeOptionFactory.createCharSetOptionForSave(rm,fc, uiLocale, locales),
			FileTypeOptionFactory.createLineSeparator( rm),
			FileTypeOptionFactory.createImageData( rm)
		};
	}
	/**
	 * このファイルタイプがサポートする拡張子
	 * @return 拡張子
	 */
	public String[] getExtList() {
		return new String[] { ".html", ".htm" };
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
		// The same name is returned for every UI locale.
		return "HTML4.0";
	}
	/**
	 * 読み込みメソッド
	 * @param context コンテキスト
	 * @param input 読み込み先
	 * @return 警告メッセージのキー 正常にloadできた場合はnull
	 */
	public String load( FileContext context, java.io.InputStream input) {
		String warningMessage=null;
		Hashtable fileTypeOptionHashtable=new Hashtable(10);
		// Each option string is split at its first colon into key and value, and entries with no
		// colon or a leading colon are dropped; "charset_for_load:EUC-JP:UTF-8" gives key
		// charset_for_load and value "EUC-JP:UTF-8".
		for (int ii=0; ii<context.m_fileTypeOption.length; ii++) {
			int pos=context.m_fileTypeOption[ii].indexOf(':');
			if (pos>0) {
				fileTypeOptionHashtable.put(
					context.m_fileTypeOption[ii].substring(0,pos),
					context.m_fileTypeOption[ii].substring(pos+1)
				);
			}
		}
		// リソースのエンコードを取得・・・本体部分と保存時
		String charSet_for_load=(String)fileTypeOptionHashtable.get("charset_for_load");
		String encoder_for_load=null;
		String encoder_for_save=null;
		// A single name is used both ways, while a pair such as "EUC-JP:UTF-8" reads with EUC-JP
		// and later offers UTF-8 for saving; with no entry both stay null.
		if (charSet_for_load!=null) {
			int pos=charSet_for_load.indexOf(':');
			if (pos<0) {
				encoder_for_load=charSet_for_load;
				encoder_for_save=charSet_for_load;
			} else {
				encoder_for_load=charSet_for_load.substring(0,pos);
				encoder_for_save=charSet_for_load.substring(pos+1);
			}
		}
		jp.co.zalrarex.io.dom.HTMLParser.Result result=null;
		try{
			jp.co.zalrarex.io.dom.HTMLParser hParser=new jp.co.zalrarex.io.dom.HTMLParser();
			Hashtable options=new Hashtable(10);
			// Passing FALSE for STOP_WHEN_ENCODING_FOUND keeps the parser from halting when it
			// meets an encoding declaration.
			options.put( jp.co.zalrarex.io.dom.HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);
			BufferedReader br=null;
			try{
				// Unmappable characters are replaced, but malformed bytes still raise
				// MalformedInputException, which returns warning_wrong_charset; a null or unknown
				// encoding name throws here and falls back to the platform default charset.
				br=new BufferedReader(new java.io.InputStreamReader(
					input,
					java.nio.charset.Charset.forName(encoder_for_load).newDecoder()
						.onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPLACE)));
			}catch(Exception e){
				br=new BufferedReader(new java.io.InputStreamReader(input));
			}
			result=hParser.parse(
				br,
				context.m_document,
				options
			);
			// A parse that returns but reports failure is keyed as invalid HTML, and the document
			// is then discarded below.
			if (result!=null&& !result.succeeded) {
				warningMessage="warning_invalid_html";
			}
		}catch(MalformedInputException e){
			context.m_document=null;
			return "warning_wrong_charset";
		}catch(CancelException e){
			context.m_document=null;
			return "str_file_cancel_msg";
		}catch(Exception e){
			context.m_document=null;
			return "warning_can_not_read";
		}
		// The document is cleared and the key found so far is returned.
		if (result==null|| result.succeeded==false) {	//load 失敗
			context.m_document=null;
			return warningMessage;
		}
//すべてloadで
		if (warningMessage==null) {
			// 書き込み
			context.addOption( FileTypeOptionFactory.getDefaultLineSeparator());
			// After a successful parse, default save options are recorded: the line separator, the
			// save half of the charset pair and image handling.
			context.addOption( FileTypeOptionFactory.getDefaultCharSetForSave( encoder_for_save));
			context.addOption( FileTypeOptionFactory.getDefaultImageData());
		}
		return warningMessage;
	}
	/**
	 * 書き込み時に情報が失われる可能性があるか？
	 * @return true 失われる
	 */
	public boolean loseDataWhenSave() {
		return false; // 失わない
	}

	/**
	 * 書き込みメソッド
	 * @param context コンテキスト
	 * @param output 出力先
	 * @return 警告メッセージのキー 成功した場合はnull
	 */
	public String save( FileContext context, java.io.OutputStream output) {
		String warningMessage=null;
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
//		 リソースのエンコードを取得・・・本体部分と保存時
		String charSet_for_save=(String)fileTypeOptionHashtable.get("charset_for_save");
		String encoder_for_load=null;
		String encoder_for_save=null;
		// Same one-or-pair rule as load: the second half is the encoding used to write, and the
		// first half is recorded after a successful write as the charset for the next load.
		if (charSet_for_save!=null) {
			int pos=charSet_for_save.indexOf(':');
			if (pos<0) {
				encoder_for_load=charSet_for_save;
				encoder_for_save=charSet_for_save;
			} else {
				encoder_for_load=charSet_for_save.substring(0,pos);
				encoder_for_save=charSet_for_save.substring(pos+1);
			}
		}
// 改行
		String lineSeparator=(String)fileTypeOptionHashtable.get("line_separator");
		// META情報を取得
		Hashtable documentAttribute=new Hashtable(10);
		// The GetDocumentAttribute action fills this table; if the target has no such action, the
		// table stays empty and fresh META tables are created below.
		ActionListener action=context.m_target.getDocAction( "GetDocumentAttribute");
		if( action!=null){
			action.actionPerformed( new ActionEvent( documentAttribute, ActionEvent.ACTION_PERFORMED, ""));
		}
		// META NAME
		Hashtable meta=(Hashtable)documentAttribute.get(
			DocumentModel.DOCUMENT_ATTRIBUTE_META_NAME
		);
		if( meta==null){
			meta=new Hashtable(5);
			documentAttribute.put(
				DocumentModel.DOCUMENT_ATTRIBUTE_META_NAME,
				meta
			);
		}
		// The generator META value is read from the html_generator resource string.
		meta.put(
			KEY_GENERATOR,
			context.m_target.getResourceManager().getString( "html_generator", "ark")
		);
		// HTTP EQUIV
		Hashtable httpEquiv=(Hashtable)documentAttribute.get(
			DocumentModel.DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV
		);
		if( httpEquiv==null){
			httpEquiv=new Hashtable(5);
			documentAttribute.put(
				DocumentModel.DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV,
				httpEquiv
			);
		}
		// コードセット
		ArkCharSet charSet
			=context.m_target.getI18NManager().getArkCharSet( charSet_for_save);
		// The lookup uses the whole charset_for_save value, pair included; when no ArkCharSet
		// matches, Content-Type carries no charset parameter.
		if( charSet!=null){
			httpEquiv.put(
				KEY_CONTENT_TYPE,
				"text/html; charset="+charSet.getIANAName()
			);
		}else{
			httpEquiv.put(
				KEY_CONTENT_TYPE,
				"text/html"
			);
		}
		// ドキュメントにMETA情報を登録
		action=context.m_target.getDocAction( "SetDocumentAttribute");
		// The updated META tables reach the document only through SetDocumentAttribute.
		if( action!=null){
			action.actionPerformed( new ActionEvent( documentAttribute, ActionEvent.ACTION_PERFORMED, ""));
		}
// 画像の保存
		if( (((String)fileTypeOptionHashtable.get(
					"image_data"))
				).equals( "embed_save")) {
			// This block runs only when image_data is embed_save; that option must be present,
			// because its value is compared without a null check.
			PathResolver pathResolver=context.m_pathResolver;
			// The folder path returned here is prefixed to each new file name to form the
			// rewritten src.
			String subFolderName=pathResolver.setImageDirByFullName(context.m_filename);
			// 画像ファイル名 key=元のpath value=保存先のpathの Table
			Hashtable imagePathTable=new Hashtable(10);
			// 画像の一覧
			Vector imageList=new Vector(10);
			// 画像の個数
			int imageNumber=1;
			String name="";
			ActionListener getImageList
			 =context.m_target.getDocAction( "GetImageList");
			ActionListener changeImageAttribute
			 =context.m_target.getDocAction( "ChangeImageAttribute");
			// GetImageList fills imageList with one table per image reference, each read for its
			// PARAM_P_SRC and HT_KEY_POSITION.
			getImageList.actionPerformed( new ActionEvent( imageList, ActionEvent.ACTION_PERFORMED, ""));
			for (int ii=0; ii<imageList.size(); ii++) {
				Hashtable images=(Hashtable)imageList.elementAt(ii);
				name=(String)images.get( DocumentModel.PARAM_P_SRC);
				// imagePathTable maps each source path to its new path, so an image referenced
				// several times is copied once and every reference gets the same src.
				String rename=(String)imagePathTable.get(name);
				if (rename==null) {	// 未登録
					// ファイル名の末尾の計算
					String number="";
					// Numbers are padded to three digits: 7 gives image007, 42 gives image042 and
					// 123 gives image123.
					if (imageNumber<10) {
						number+="00"+imageNumber;
					} else if (imageNumber<100) {
						number+="0"+imageNumber;
					} else number+=imageNumber;
					int dot=name.lastIndexOf('.');
					int slash=name.lastIndexOf('/');
					String extension="";
					// The extension is kept only when the last dot follows the last slash:
					// "a/b.png" keeps ".png", while "dir.x/img" keeps none.
					if (dot>=0&&slash<dot) {	// 最後の / より後に . があるとき
						extension=name.substring( dot);
					}
					String fileName="image"+number+extension;
					rename=subFolderName+fileName;
					imagePathTable.put(
						name,
						rename
					);
					imageNumber++;

					// ファイルの実体の書き込み
					InputStream iis=null;
					java.io.OutputStream ios=null;
					// The image bytes are copied one at a time from the resolved source into a new
					// file under the image folder.
					try {
						iis=new java.io
							.BufferedInputStream( context.m_resourceResolver.resolveImageAsStream( name));
						ios=new java.io
							.BufferedOutputStream( pathResolver.createFileForImage( fileName));
						int data=-1;
						while ((data=iis.read())>=0) {
							ios.write(data);
						}
					}catch( CancelException e) {
						warningMessage="str_file_cancel_msg";
					}catch(Exception e) {
						// 情報を保持しておく
						warningMessage=e.toString();
						// On other failures the mapping is removed, so a later reference to the
						// same source retries the copy; the message affects only this iteration.
						imagePathTable.remove(name);
					}finally{
						// Both streams are closed whichever way the copy ended; an unopened stream
						// makes close throw, which is ignored.
						try { ios.close();	} catch(Exception e){}
						ios=null;
						try { iis.close();	} catch(Exception e){}
						iis=null;
					}
				}	// 未登録
				// The reference at this position gets the new src only if this iteration raised
				// nothing.
				if( warningMessage==null) {
					Hashtable alterImage=new Hashtable(3);
					alterImage.put(
						DocumentModel.HT_KEY_POSITION,
						images.get( DocumentModel.HT_KEY_POSITION)
					);
					alterImage.put( DocumentModel.PARAM_P_SRC, rename);
					changeImageAttribute.actionPerformed(
						new ActionEvent( alterImage, ActionEvent.ACTION_PERFORMED, ""));
				}
				// The reference comparison matches because the same string literal was assigned
				// above.
				if( warningMessage=="str_file_cancel_msg"){
					break;	// もとに戻す
				}
				// 例外の場合保持しているので変換
				warningMessage=null;
			}	// image
			// 保存時の異常性を判定
			if( warningMessage=="str_file_cancel_msg"){
				// もとに戻す
				for (int ii=0; ii<imageList.size(); ii++) {
					// On cancel, each original image table, still holding its old src, is passed
					// back to ChangeImageAttribute, restoring references already rewritten.
					Hashtable images=(Hashtable)imageList.elementAt(ii);
					changeImageAttribute.actionPerformed(
						new ActionEvent( images, ActionEvent.ACTION_PERFORMED, ""));
				}
				// 画像フォルダを削除する
				try {	pathResolver.deleteImageDir();	} catch( Exception e)
				{}
				// After a cancel the document itself is not written.
				return warningMessage;		// 終了
			}else {
				try	{
					// If imageNumber is still 1, no image was registered and the folder is
					// removed; a failure in either step returns warning_can_not_write before the
					// document is written.
					pathResolver.renameImageDirToOrg();
					if( imageNumber==1) {
						// 画像がない場合はフォルダを消す
						pathResolver.deleteImageDir();
					}
				}catch( Exception e){
					return "warning_can_not_write";
				}
			}
		}	// 画像の保存
// 画像の保存-end
// 本書き込み部分
		try{
			jp.co.zalrarex.io.dom.HTMLWriter hWriter=new jp.co.zalrarex.io.dom.HTMLWriter();
			Hashtable options=new Hashtable(10);
			// The separator is passed to the writer only when the option is set.
			if( lineSeparator!=null) {
				options.put(
					jp.co.zalrarex.io.dom.DOMWriter.LINE_SEPARATOR,
					lineSeparator);
			}
			BufferedWriter bw=null;
			try{
				// A null or unknown save encoding makes this constructor throw, and the platform
				// default charset is used instead.
				bw=new BufferedWriter(new java.io.OutputStreamWriter(output, encoder_for_save));
			}catch(Exception e){
				bw=new BufferedWriter(new java.io.OutputStreamWriter(output));
			}
			hWriter.write(
				bw,
				context.m_document,
				options);
		}catch(CancelException e){
			warningMessage="str_file_cancel_msg";
		}catch(Exception e){
			warningMessage="warning_can_not_write";
		}finally {
			// output is closed in every case, including after a cancel or failure.
			try{output.close();}catch(Exception e){}
		}
		if (warningMessage==null) {
			// After a successful write, the load half of the pair is recorded so that reopening
			// decodes the file the same way.
			context.addOption( FileTypeOptionFactory.getDefaultCharSetForLoad( encoder_for_load));
		}
		return warningMessage;
	}
}
