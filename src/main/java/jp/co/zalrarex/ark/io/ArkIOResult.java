/*
 * Describes the outcome of one I/O step as a source tag, a severity type, a string ID, and
 * optional extra info. Values are set only through the constructors and only read afterward, since
 * no setters exist. The no-argument form stands for plain success with no source, ID or info.
 */
package jp.co.zalrarex.ark.io;

public class ArkIOResult {

	/**
	 * 発生源がArk本体
	 */
	public static final Object SRC_ARK = "ark";

	/**
	 * 発生源がArkStorageInterfaceのプラグイン
	 */
	public static final Object SRC_STORAGE = "storage";

	/**
	 * 発生源がArkFileTypeInterfaceのプラグイン
	 */
	public static final Object SRC_FILETYPE = "filetype";

	/**
	 * I/O成功
	 */
	public static final int TYPE_SUCCESS = 0;

	/**
	 * I/O失敗した場合のうちの警告レベルの失敗
	 */
	public static final int TYPE_WARNING = 1;

	/**
	 * I/O失敗
	 */
	public static final int TYPE_ERROR = 2;

	/**
	 * 文字列str_file_cancel_msg文字列種別
	 */
	public static final String WARNING_CANCEL = "str_file_cancel_msg";
	/**
	 * Like WARNING_CANCEL, these are values for the id field. Nothing in the class checks that an
	 * ID is paired with a matching type, so the caller chooses TYPE_WARNING or TYPE_ERROR for it.
	 */
	public static final String WARNING_READ_ONLY = "warning_read_only";
	public static final String WARNING_FILE_NOT_FOUND = "warning_file_not_found";
	public static final String WARNING_INTERNAL_NOT_FOUND = "warning_internal_not_found";
	public static final String WARNING_CAN_NOT_OPEN = "warning_can_not_open";
	public static final String WARNING_CAN_NOT_CLOSE = "warning_can_not_close";
	public static final String WARNING_CAN_NOT_READ = "warning_can_not_read";
	public static final String WARNING_CAN_NOT_WRITE = "warning_can_not_write";
	public static final String WARNING_WRONG_FILETYPE = "warning_wrong_filetype";
	public static final String WARNING_WRONG_CHARSET = "warning_wrong_charset";
	public static final String WARNING_WRONG_FILENAME = "warning_wrong_filename";
	public static final String WARNING_WRONG_INTERNAL = "warning_wrong_internal";
	public static final String WARNING_BROKEN_FILE = "warning_broken_file";
	public static final String WARNING_INVALID_HTML = "warning_invalid_html";

	public static final String ERROR_STORAGE_NOT_FOUND = "error_storage_not_found";
	public static final String ERROR_FILETYPE_NOT_FOUND = "error_file_type_not_found";

	/**
	 * One of the SRC_ objects or null; because they are declared as Object, reading code cannot
	 * rely on a String type.
	 */
	Object m_src;
	int m_type;
	String m_id;
	Object m_info;

	public ArkIOResult() {
		// Gives TYPE_SUCCESS with a null source, ID and info.
		this(null, TYPE_SUCCESS, null, null);
	}

	public ArkIOResult(Object src, int type, String id) {
		this(src, type, id, null);
	}

	public ArkIOResult(Object src, int type, String id, Object info) {
		m_src = src;
		m_type = type;
		m_id = id;
		m_info = info;
	}

	public String getID() {
		return m_id;
	}

	public Object getSource() {
		return m_src;
	}

	public int getType() {
		return m_type;
	}

	/**
	 * Null unless the four-argument constructor was given info.
	 */
	public Object getinfo() {
		return m_info;
	}

}
