/*
 * Holds the attribute settings applied to TABLE and TD/TH elements, mostly as pairs of an on/off
 * flag and a string value, and converts them between three forms. DataInit fills the fields with
 * the INIT constants. readFromRegistry and writeToRegistry exchange them with a PropertyManager
 * under fixed string keys. getProperty and setProperty exchange them with a Hashtable keyed by
 * DocumentModel parameters. In that Hashtable, a setting that is switched off or null is written
 * as its negated key mapped to "", and cell padding carries no "px" suffix while the field keeps
 * one.
 */
package jp.co.zalrarex.ark.ui;

import java.util.Hashtable;
import java.util.StringTokenizer;

import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.util.PropertyManager;

/**
 * TABLEタグとTD(TH)タグの属性管理
 */
class TableAndCellData
 implements ArkPropertyConstants
{

	// 初期値
	static final boolean INIT_TABLE_SET_CAPTION     = false;

	/**
	 * These defaults are used by DataInit, as fallbacks in readFromRegistry, and in setProperty
	 * when a key is absent from the table; a null alignment default means getProperty emits the
	 * negated-key entry for that setting.
	 */
	static final boolean INIT_SET_TABLE_BGCOLOR     = false;
	static final String  INIT_TABLE_BGCOLOR         = "white";

	static final boolean INIT_SET_TABLE_WIDTH       = true;
	static final String  INIT_TABLE_WIDTH           = "100.0%";

	static final boolean INIT_SET_TABLE_CELLPADDING = true;
	static final String  INIT_TABLE_CELLPADDING     = "1.0px";

	static final boolean INIT_SET_TABLE_BORDER      = true;
	static final String  INIT_TABLE_BORDER          = "1.0px";

	static final boolean INIT_SET_TABLE_CELLSPACING = true;
	static final String  INIT_TABLE_CELLSPACING     = "1.0px";

	static final String  INIT_TABLE_ALIGN           = null;

	static final boolean INIT_SET_CELL_HEAD     = false;

	static final boolean INIT_SET_CELL_BGCOLOR      = false;
	static final String  INIT_CELL_BGCOLOR          = "white";

	static final boolean INIT_SET_CELL_WIDTH        = true;
	static final String  INIT_CELL_WIDTH            = "20.0%";

	static final boolean INIT_SET_CELL_HEIGHT       = false;
	static final String  INIT_CELL_HEIGHT           = "20.0%";

	static final String  INIT_CELL_ALIGN            = null;

	static final String  INIT_CELL_VALIGN           = null;



	/**
	 * Each m_setXxx flag pairs with the value field below it; when the flag is false, getProperty
	 * emits the negated key instead of the value, but the value is kept so it can be re-enabled.
	 */
	public boolean m_setTableCaption;	//<P> caption 要素のこと
	public boolean m_setTableBgcolor; 	// ブロック背景の色が設定されているか
	public String m_tableBgcolor; 	//ブロック背景の色
	public boolean m_setTableWidth; //TABLE要素の幅設定
	public String m_tableWidth; //TABLE要素の幅設定
	public boolean m_setTableCellPadding; //TABLE要素のセル内余白設定
	public String m_tableCellPadding; //TABLE要素のセル内余白設定
	public boolean m_setTableBorder; //TABLE要素の枠設定
	public String m_tableBorder; //TABLE要素の枠設定
	public boolean m_setTableCellSpacing; //TABLE要素のセル間隔設定
	public String m_tableCellSpacing; //TABLE要素のセル間隔設定
	public String m_tableAlign; //TABLE要素の配置
	
	public boolean m_setCellHead;			//<TH> TD要素に変換するかどうか
	public boolean m_setCellBgcolor; 	// ブロック背景の色が設定されているか
	public String m_cellBgcolor; 	//ブロック背景の色
	public boolean m_setCellWidth; //セル要素の幅設定
	public String m_cellWidth; //セル要素の幅設定
	public boolean m_setCellHeight; //セル要素の高さ設定
	public String m_cellHeight; //セル要素の高さ設定
	public String m_cellAlign; //セル要素水平方向の配置
	public String m_cellVAlign; //セル要素垂直方向の配置

	/**
	 * Fields start from the INIT defaults, so an instance is usable before any read or setProperty
	 * call.
	 */
	public TableAndCellData()
	{
		DataInit();
	}

	/**
	 * Resets every field to its INIT default and can be called again later to discard loaded
	 * settings.
	 */
	public void DataInit()
	{
		m_setTableCaption = INIT_TABLE_SET_CAPTION;
		m_setTableBgcolor = INIT_SET_TABLE_BGCOLOR;
		m_tableBgcolor  = INIT_TABLE_BGCOLOR;
		m_setTableWidth = INIT_SET_TABLE_WIDTH;
		m_tableWidth = INIT_TABLE_WIDTH;
		m_setTableCellPadding = INIT_SET_TABLE_CELLPADDING;
		m_tableCellPadding = INIT_TABLE_CELLPADDING;
		m_setTableBorder = INIT_SET_TABLE_BORDER;
		m_tableBorder = INIT_TABLE_BORDER;
		m_setTableCellSpacing = INIT_SET_TABLE_CELLSPACING;
		m_tableCellSpacing = INIT_TABLE_CELLSPACING;
		m_tableAlign = INIT_TABLE_ALIGN;
		m_setCellHead = INIT_SET_CELL_HEAD;
		m_setCellBgcolor = INIT_SET_CELL_BGCOLOR;
		m_cellBgcolor = INIT_CELL_BGCOLOR;
		m_setCellWidth = INIT_SET_CELL_WIDTH;
		m_cellWidth = INIT_CELL_WIDTH;
		m_setCellHeight = INIT_SET_CELL_HEIGHT;
		m_cellHeight = INIT_CELL_HEIGHT;
		m_cellAlign = INIT_CELL_ALIGN;
		m_cellVAlign = INIT_CELL_VALIGN;
	}

	/**
	 * For settings without a flag, such as alignments: a null value alone produces the negated-key
	 * entry.
	 */
	public Hashtable doGetProperty(Object gKey,Object gValue,Hashtable resultHash)
	{
		return doGetProperty(gKey,true,gValue,resultHash);
	}

	/**
	 * gKey must be an Integer. Example: key 7 with isOn false or a null value stores Integer(-7)
	 * -> "", otherwise stores 7 -> gValue. The same table is returned to allow chaining.
	 */
	public Hashtable doGetProperty(Object gKey,boolean isOn,Object gValue,Hashtable resultHash)
	{
		int key = ((Integer)gKey).intValue();

		if (!isOn || gValue == null)
		{
			resultHash.put(new Integer(-key),"");
		}
		else
		{
			resultHash.put(gKey,gValue);
		}

		return resultHash;
	}

	private void doSetProperty(Object key,String value,Hashtable prop,boolean def,String defvalue)
	{
		String tmp = (String)prop.get(key);
		boolean b = false;
		String s = defvalue;

		if(tmp instanceof String)
		{
			b = true;
			s = tmp;
		}
	}

	/**
	 * Stores null as "", which readFromRegistry turns back into null for the alignment fields.
	 */
	private void doWriteToRegistry(String key,String value,PropertyManager pm)
	{
		if (value != null)	pm.putString(key,value);
		else				pm.putString(key,"");
	}
	/**
	 * 設定値を第一引数tableに登録する。
	 * @param table
	 * @return table
	 */

	public Hashtable getProperty(Hashtable table)
	{
		// A null argument gets a new Hashtable; otherwise the caller's table is filled in place
		// and returned.
		if(table == null)
		{
			table = new Hashtable();
		}

		//設定値をテーブルに登録する。

		//<p>caption要素に変換
		table.put(DocumentModel.PARAM_P_CAPTION,new Boolean(m_setTableCaption));

		//TABLE要素のブロック背景色
		doGetProperty(DocumentModel.PARAM_P_TABLE_BGCOLOR, m_setTableBgcolor, m_tableBgcolor, table);

		//TABLE要素の幅設定
		doGetProperty(DocumentModel.PARAM_P_TABLE_WIDTH, m_setTableWidth, m_tableWidth, table);

		//TABLE要素のセル内余白設定
		if (m_tableCellPadding != null && m_tableCellPadding.endsWith("px")) {
			// Strips the suffix from the field itself, so after this call the field holds the bare
			// number (example: "1.0px" becomes "1.0"); setProperty appends "px" again when it
			// reads the value back.
			m_tableCellPadding = m_tableCellPadding.substring(
					0, m_tableCellPadding.length() - "px".length());
		}
		doGetProperty(DocumentModel.PARAM_P_TABLE_CELLPADDING, m_setTableCellPadding, m_tableCellPadding, table);

		//TABLE要素の枠設定
		doGetProperty(DocumentModel.PARAM_P_TABLE_BORDER, m_setTableBorder, m_tableBorder, table);

		//TABLE要素のセル間隔設定
		doGetProperty(DocumentModel.PARAM_P_TABLE_CELLSPACING, m_setTableCellSpacing, m_tableCellSpacing, table);

		//TABLE要素の配置
		doGetProperty(DocumentModel.PARAM_P_TABLE_ALIGN, m_tableAlign, table);

		//<th>要素に変換
		table.put(DocumentModel.PARAM_P_TD_HEAD, new Boolean(m_setCellHead));

		//セル要素のブロック背景色
		doGetProperty(DocumentModel.PARAM_P_TD_BGCOLOR, m_setCellBgcolor, m_cellBgcolor, table);

		//セル要素の幅設定
		doGetProperty(DocumentModel.PARAM_P_TD_WIDTH, m_setCellWidth, m_cellWidth, table);

		//セル要素の高さ設定
		doGetProperty(DocumentModel.PARAM_P_TD_HEIGHT, m_setCellHeight, m_cellHeight, table);

		//セル要素の水平配置
		doGetProperty(DocumentModel.PARAM_P_TD_ALIGN, m_cellAlign, table);

		//セル要素の垂直配置
		doGetProperty(DocumentModel.PARAM_P_TD_VALIGN, m_cellVAlign, table);


		return table;
	}

	/**
	 * レジストリからの読込み。
	 * @param pm PropertyManager
	 */


	public void readFromRegistry(PropertyManager pm)
	{
		// A null manager leaves every field unchanged.
		if(pm == null)
		{
			return;
		}

		//<p>caption要素に変換
		m_setTableCaption = pm.getBoolean("table_set_caption", INIT_TABLE_SET_CAPTION);

		//TABLE要素のブロック背景色
		m_setTableBgcolor = pm.getBoolean("table_set_bgcolor", INIT_SET_TABLE_BGCOLOR);
		// Each flag and its value are read independently, so a stored value is kept even when its
		// flag is off.
		m_tableBgcolor = pm.getString("table_bgcolor", INIT_TABLE_BGCOLOR);

		//TABLE要素の幅設定
		m_setTableWidth = pm.getBoolean("table_set_width", INIT_SET_TABLE_WIDTH);
		m_tableWidth  = pm.getString("table_width", INIT_TABLE_WIDTH);

		//TABLE要素のセル内余白設定
		m_setTableCellPadding = pm.getBoolean("table_set_cellpadding", INIT_SET_TABLE_CELLPADDING);
		m_tableCellPadding  = pm.getString("table_cellpadding", INIT_TABLE_CELLPADDING);

		//TABLE要素の枠設定
		m_setTableBorder = pm.getBoolean("table_set_border", INIT_SET_TABLE_BORDER);
		m_tableBorder  = pm.getString("table_border", INIT_TABLE_BORDER);

		//TABLE要素のセル間隔設定
		m_setTableCellSpacing = pm.getBoolean("table_set_cellspacing", INIT_SET_TABLE_CELLSPACING);
		m_tableCellSpacing  = pm.getString("table_cellspacing", INIT_TABLE_CELLSPACING);

		//TABLE要素の配置
		m_tableAlign = pm.getString("table_align", INIT_TABLE_ALIGN);
		// An empty stored alignment is turned back into null, reversing what doWriteToRegistry
		// writes for null.
		if ("".equals(m_tableAlign)) m_tableAlign = null;

		//<th>要素に変換
		m_setCellHead = pm.getBoolean("cell_set_head", INIT_SET_CELL_HEAD);

		//セル要素のブロック背景色
		m_setCellBgcolor = pm.getBoolean("cell_set_bgcolor", INIT_SET_CELL_BGCOLOR);
		m_cellBgcolor = pm.getString("cell_bgcolor", INIT_CELL_BGCOLOR);

		//セル要素の幅設定
		m_setCellWidth = pm.getBoolean("cell_set_width", INIT_SET_CELL_WIDTH);
		m_cellWidth  = pm.getString("cell_width", INIT_CELL_WIDTH);

		//セル要素の高さ設定
		m_setCellHeight = pm.getBoolean("cell_set_height", INIT_SET_CELL_HEIGHT);
		m_cellHeight  = pm.getString("cell_height", INIT_CELL_HEIGHT);

		//セル要素の水平配置
		m_cellAlign = pm.getString("cell_align", INIT_CELL_ALIGN);
		if ("".equals(m_cellAlign)) m_cellAlign = null;

		//セル要素の垂直配置
		m_cellVAlign = pm.getString("cell_valign", INIT_CELL_VALIGN);
		if ("".equals(m_cellVAlign)) m_cellVAlign = null;

	}

	/**
	 * テーブルからフィールドに値を設定する。
	 * @param table Hashtable
	 */

	public void setProperty(Hashtable table)
	{
		// A null table leaves every field unchanged.
		if(table == null)
		{
			return;
		}

		//<P>caption 要素に変換するか否か
		Boolean t = (Boolean)table.get(DocumentModel.PARAM_P_CAPTION);
		// The caption flag changes only when the key is present; an absent key keeps the previous
		// value.
		if(t != null)
		{
			m_setTableCaption = t.booleanValue();
		}

		//TABLE要素のブロック背景色
		m_tableBgcolor = (String)table.get(DocumentModel.PARAM_P_TABLE_BGCOLOR);
		// A missing key switches the flag off and restores the default value; a present value
		// switches it on, so the flag follows the presence of the key.
		if(m_tableBgcolor == null){
			m_setTableBgcolor = false;
			m_tableBgcolor = INIT_TABLE_BGCOLOR;
		}else{
			m_setTableBgcolor = true;
		}

		//TABLE要素の幅設定
		m_tableWidth = (String)table.get(DocumentModel.PARAM_P_TABLE_WIDTH);
		if(m_tableWidth == null){
			m_setTableWidth = false;
			m_tableWidth = INIT_TABLE_WIDTH;
		}else{
			m_setTableWidth = true;
		}

		//TABLE要素のセル内余白設定
		m_tableCellPadding = (String)table.get(DocumentModel.PARAM_P_TABLE_CELLPADDING);
		if(m_tableCellPadding == null){
			m_setTableCellPadding = false;
			m_tableCellPadding = INIT_TABLE_CELLPADDING;
		}else{
			// Appends the suffix removed by getProperty; example: "3" from the table becomes "3px"
			// in the field.
			m_tableCellPadding = new StringBuffer().append(m_tableCellPadding).append("px").toString();
			m_setTableCellPadding = true;
		}

		//TABLE要素の枠設定
		m_tableBorder = (String)table.get(DocumentModel.PARAM_P_TABLE_BORDER);
		if(m_tableBorder == null){
			m_setTableBorder = false;
			m_tableBorder = INIT_TABLE_BORDER;
		}else{
			m_setTableBorder = true;
		}

		//TABLE要素セルの間隔設定
		String str = (String)table.get(DocumentModel.PARAM_P_TABLE_CELLSPACING);
		if (str != null)
		{
			// Only the first space-separated token is kept; example: "2px 4px" becomes "2px". A
			// blank string yields no token and is treated like a missing key.
			StringTokenizer st = new StringTokenizer(str, " ");
			if (st.hasMoreTokens())
			{
				m_tableCellSpacing = st.nextToken();
			}
			else
			{
				m_tableCellSpacing = null;
			}
		}
		else
		{
			m_tableCellSpacing = null;
		}

		if(m_tableCellSpacing == null){
			m_setTableCellSpacing = false;
			m_tableCellSpacing = INIT_TABLE_CELLSPACING;
		}else{
			m_setTableCellSpacing = true;
		}

		//TABLE要素の配置
		m_tableAlign = (String)table.get(DocumentModel.PARAM_P_TABLE_ALIGN);

		//<TH>要素に変換するか否か
		t = (Boolean)table.get(DocumentModel.PARAM_P_TD_HEAD);
		// Like the caption flag, the TH flag is left unchanged when its key is absent.
		if(t != null)
		{
			m_setCellHead = t.booleanValue();
		}

		//セル要素のブロック背景色
		m_cellBgcolor = (String)table.get(DocumentModel.PARAM_P_TD_BGCOLOR);
		if(m_cellBgcolor == null){
			m_setCellBgcolor = false;
			m_cellBgcolor = INIT_CELL_BGCOLOR;
		}else{
			m_setCellBgcolor = true;
		}

		//セル要素の幅設定
		m_cellWidth = (String)table.get(DocumentModel.PARAM_P_TD_WIDTH);
		if(m_cellWidth == null){
			m_setCellWidth = false;
			m_cellWidth = INIT_CELL_WIDTH;
		}else{
			m_setCellWidth = true;
		}

		//セル要素の高さ設定
		m_cellHeight = (String)table.get(DocumentModel.PARAM_P_TD_HEIGHT);
		if(m_cellHeight == null){
			m_setCellHeight = false;
			m_cellHeight = INIT_CELL_HEIGHT;
		}else{
			m_setCellHeight = true;
		}

		//セル要素の水平配置
		m_cellAlign = (String)table.get(DocumentModel.PARAM_P_TD_ALIGN);

		//セル要素の垂直配置
		m_cellVAlign = (String)table.get(DocumentModel.PARAM_P_TD_VALIGN);
	}

	public String toString()
	{
		// The output lists the caption flag and all value fields, but no other flags.
		StringBuffer sb = new StringBuffer();

        sb.append("m_setTableCaption:"    );
        sb.append(m_setTableCaption   );
        sb.append(",m_tableBgcolor:"   );
        sb.append(m_tableBgcolor  );
        sb.append(",m_tableWidth:"  );
        sb.append(m_tableWidth);
        sb.append(",m_tableCellPadding:");
        sb.append(m_tableCellPadding);
        sb.append(",m_tableBorder:" );
        sb.append(m_tableBorder);
        sb.append(",m_tableCellSpacing:");
        sb.append(m_tableCellSpacing);
        sb.append(",m_tableAlign:");
        sb.append(m_tableAlign);
        sb.append(",m_cellBgcolor:");
        sb.append(m_cellBgcolor);
        sb.append(",m_cellWidth:");
        sb.append(m_cellWidth);
        sb.append(",m_cellHeight:");
        sb.append(m_cellHeight);
        sb.append(",m_cellAlign:");
        sb.append(m_cellAlign);
        sb.append(",m_cellVAlign:");
        sb.append(m_cellVAlign);

        return sb.toString();
	}

	/**
	 * レジストリへの書き込み。
	 * @param pm PropertyManager
	 */


	public void writeToRegistry(PropertyManager pm)
	{
		// A null manager makes this a no-op; the keys written here match those read in
		// readFromRegistry.
		if(pm == null)
		{
			return;
		}

		//<p>caption要素に変換
		pm.putBoolean("table_set_caption", m_setTableCaption);

		//TABLE要素のブロック背景色
		pm.putBoolean("table_set_bgcolor", m_setTableBgcolor);
		pm.putString("table_bgcolor", m_tableBgcolor);

		//TABLE要素の幅設定
		pm.putBoolean("table_set_width", m_setTableWidth);
		pm.putString("table_width", m_tableWidth);

		//TABLE要素のセル内余白設定
		pm.putBoolean("table_set_cellpadding", m_setTableCellPadding);
		pm.putString("table_cellpadding", m_tableCellPadding);

		//TABLE要素の枠設定
		pm.putBoolean("table_set_border", m_setTableBorder);
		pm.putString("table_border", m_tableBorder);

		//TABLE要素のセル間隔設定
		pm.putBoolean("table_set_cellspacing", m_setTableCellSpacing);
		pm.putString("table_cellspacing", m_tableCellSpacing);

		//TABLE要素の配置
		doWriteToRegistry("table_align", m_tableAlign, pm);

		//<th>要素に変換
		pm.putBoolean("cell_set_head", m_setCellHead);

		//セル要素のブロック背景色
		pm.putBoolean("cell_set_bgcolor", m_setCellBgcolor);
		pm.putString("cell_bgcolor", m_cellBgcolor);

		//セル要素の幅設定
		pm.putBoolean("cell_set_width", m_setCellWidth);
		pm.putString("cell_width", m_cellWidth);

		//セル要素の高さ設定
		pm.putBoolean("cell_set_height", m_setCellHeight);
		pm.putString("cell_height", m_cellHeight);

		//セル要素の配置
		doWriteToRegistry("cell_align", m_cellAlign, pm);
		doWriteToRegistry("cell_valign", m_cellVAlign, pm);

	}


}
