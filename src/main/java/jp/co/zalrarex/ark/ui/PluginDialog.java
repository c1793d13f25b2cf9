/*
 * Shows a plugin dialog with sort radio buttons, a single-selection table of plugins, and a column
 * of buttons on the right. The constructor creates every component, and init then lays them out,
 * sets mnemonics and wires the property button to open a PluginPropertyDialog. Table data lives in
 * the inner PluginTableModel as rows of strings, which starts out empty; getProperty returns an
 * empty table.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 *
 * プラグインダイアログ
 *
 */
public class PluginDialog extends BasicDialog3
{
    /**
     * ファンクションごとにソートするラジオボタン*/
    private JRadioButton sort_by_function;

    /**
     * モジュールごとにソートするラジオボタン*/
    private JRadioButton sort_by_module;

    /**
     * テーブル*/
    private JTable plugins;

    /**
     * OKボタン*/
    private JButton close;

    /**
     * プラグインを追加するボタン*/
    private JButton add_plugin;

    /**
     * プラグインのプロパティボタン*/
    private JButton plugin_property;

    /**
     * プラグインを使用開始するボタン*/
    private JButton plugin_use;

    /**
     * コンストラクタ
     *
     * @param parent 親フレーム
     * @param title タイトル
     * @param manager リソースマネージャ
     */
    public PluginDialog( JDAFrame parent, String title, ResourceManager manager ){
        // The components are created here because init's layout, mnemonics and listener wiring all
        // use them.
        super( parent, title, manager, 1 );

        createParts();
    }

    /**
     * ダイアログ表示前に最終的な UI の構築を行うメソッド。
     */
    protected void buildUI()
    {
    }

    /**
     * パーツの生成
     */
    private void createParts(){
        ResourceManager resource = getResource();
        int aw = getAWidth();
        int ah = getAHeight();
        sort_by_function = new JRadioButton( resource.getString("str_plugin_dlg_sort_by_func"), true );
        sort_by_module = new JRadioButton( resource.getString("str_plugin_dlg_sort_by_module"), false );
        // Grouping the two radio buttons makes them exclusive; sorting by function is selected at
        // first.
        ButtonGroup bg = new ButtonGroup();
        bg.add( sort_by_function );
        bg.add( sort_by_module );

        PluginTableModel model = new PluginTableModel( this, resource );
        plugins = new JTable( model );
        FontMetrics fm = m_dialog.getFontMetrics( m_dialog.getFont() );
        int pw = 0;
        int num = model.getColumnCount();
        // Each column's preferred width is its header text width plus two aw margins; a 60-pixel
        // header with aw at 8 gets 76. The widths are summed so that the visible area shows every
        // column, ten ah rows high.
        for(int i = 0;i < num;i++){
            int w = fm.stringWidth(model.getColumnName(i)) + aw * 2;
            plugins.getColumnModel().getColumn( i ).setPreferredWidth( w );
            pw+=w;
        }
        plugins.setPreferredScrollableViewportSize(new Dimension( pw, ah * 10 ) );
        plugins.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        plugins.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
        // The base dialog's OK button is reused as the close button and only relabeled.
        close = getOkButton();
        close.setText( m_resource.getString( "str_plugin_dlg_colse" ) );
        add_plugin = new JButton( m_resource.getString("str_plugin_dlg_add_module") );
        plugin_property = new JButton( m_resource.getString( "str_plugin_dlg_property" ) );
        plugin_use = new JButton( m_resource.getString("str_plugin_dlg_start_using") );
        // All three extra buttons start out disabled.
        add_plugin.setEnabled( false );
        plugin_property.setEnabled( false );
        plugin_use.setEnabled( false );
    }

    public Hashtable getProperty(){
        return new Hashtable();
    }

    /**
     * The components must be placed before mnemonics and listeners are attached.
     */
    protected void init(){
        layoutParts();
        setMonemonics();
        setConnection();
    }

    /**
     * コンポーネント配置
     */
    private void layoutParts(){
        int aw = getAWidth();
        int ah = getAHeight();
        GridBagLayout gbli;
        GridBagLayout gblt;
        GridBagConstraints gbc = new GridBagConstraints();
        // Row 0 holds the left-aligned radio buttons, and row 1 holds the scrolling table, which
        // takes all extra space and has a top gap of ah/2 and a right gap of aw*2.
        JPanel panel = new JPanel(gbli = new GridBagLayout());
        JPanel sortPanel;

        sortPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        sortPanel.add( sort_by_function );
        sortPanel.add( sort_by_module );
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbli.setConstraints( sortPanel, gbc );
        panel.add( sortPanel );
        JScrollPane sp = new JScrollPane( plugins );
        sp.setPreferredSize(new Dimension( 240, 240 ) );
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets.top = ah/2;
        gbc.insets.right = aw*2;
        gbli.setConstraints( sp, gbc );
        panel.add( sp );

        // gbc is reused from the outer panel, so weights and insets are reset explicitly before
        // the button column is laid out.
        JPanel subPanel = new JPanel( gblt = new GridBagLayout() );
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets.top = 0;
        gbc.insets.right = 0;
        gblt.setConstraints( close, gbc );
        subPanel.add( close );
        gbc.gridy = 1;
        // Only the add button's row has weighty 1.0, so extra height goes below it and pushes the
        // property and start buttons toward the bottom; the ah/4 top gap carries over to the rows
        // that follow.
        gbc.weighty = 1.0;
        gbc.insets.top = ah/4;
        gblt.setConstraints( add_plugin, gbc );
        subPanel.add( add_plugin );
        gbc.gridy = 2;
        gbc.weighty = 0.0;
        gblt.setConstraints( plugin_property, gbc );
        subPanel.add( plugin_property );
        gbc.gridy = 3;
        gblt.setConstraints( plugin_use, gbc );
        subPanel.add( plugin_use );
        setCustumizeAreas( panel, subPanel, "East" );
    }

    /**
     * コネクションの設定
     */
    private void setConnection(){
        // Each click opens the property dialog on a new thread with an empty initial table, so
        // this listener returns without waiting for that dialog.
        plugin_property.addActionListener( new ActionListener(){
                    public void actionPerformed( ActionEvent e ){
                        new Thread(){
                            public void run()
                            {
                                Hashtable h = new Hashtable();
                                PluginPropertyDialog pd = new PluginPropertyDialog( getParent(), "", getResource() );
                                pd.doModalDialog( h );
                            }
                        }.start();
                    }
                });
    }

    /**
     * ニーモニック設定
     */
    private void setMonemonics(){
        // set monemonic
        setMonemonicKey( sort_by_function, KeyEvent.VK_F );
        // Letters follow the labels: F function, M module, C close, A add, P property, S start.
        setMonemonicKey( sort_by_module, KeyEvent.VK_M );
        setMonemonicKey( close, KeyEvent.VK_C );
        setMonemonicKey( add_plugin, KeyEvent.VK_A );
        setMonemonicKey( plugin_property, KeyEvent.VK_P );
        setMonemonicKey( plugin_use, KeyEvent.VK_S );
    }

    public void setProperty( Hashtable props ){
        if( props == null )
        {
            return;
        }

        PluginTableModel model = (PluginTableModel)(plugins.getModel());
    }

    /**
     * Holds the table data: each row is a String[] indexed by the column constants, so every row
     * passed to addPlugin needs at least COLUMN_COUNT entries for getValueAt.
     */
    private static class PluginTableModel extends AbstractTableModel{
        private final PluginDialog dialog;
        public static final int COLUMN_COUNT = 3;
        public static final int PLUGIN_INDEX = 0;
        public static final int MODULE_INDEX = 1;
        public static final int STATE_INDEX = 2;

        private String[] columns;
        private Vector rows;

        public PluginTableModel( PluginDialog dialog, ResourceManager resource ){
            this.dialog = dialog;
            // Column headers are localized and listed in the order of PLUGIN_INDEX, MODULE_INDEX
            // and STATE_INDEX.
            columns = new String[]{
                            resource.getString("str_plugin_dlg_plugin_col"),
                            resource.getString("str_plugin_dlg_module_col"),
                            resource.getString("str_plugin_dlg_state_col")
            };
            rows = new Vector();
        }

        public void addPlugin( String[] data ){
            rows.add( data );
        }

        public int getColumnCount(){
            return COLUMN_COUNT;
        }
        public String getColumnName(int index){
            return columns[index];
        }
        public int getRowCount(){
            return rows.size();
        }
        public Object getValueAt(int r,int c){
            return ((String[])rows.elementAt(r))[c];
        }
    }
}
