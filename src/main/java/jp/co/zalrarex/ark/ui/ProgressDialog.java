/*
 * Shows a progress bar for a stream being read or written, driven by three threads. A stream side
 * calls accept with a StreamViewer and the expected size; accept records both in volatile fields
 * and starts a Creater, which starts an Updater and then shows the dialog modally with the
 * property stored by setProperty. Updater polls the viewer's count once a second and turns it into
 * a percentage until the viewer is stopped, then hides the dialog. Creater stops the viewer when
 * the modal call returns, and close stops it too. setProperty should run before accept so the file
 * name and type are in place.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import jp.co.zalrarex.ark.io.InputStreamViewer;
import jp.co.zalrarex.ark.io.InputStreamViewerAccept;
import jp.co.zalrarex.ark.io.OutputStreamViewer;
import jp.co.zalrarex.ark.io.OutputStreamViewerAccept;
import jp.co.zalrarex.ark.io.StreamViewer;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * プログレスのダイアログです。
 *
 */
public class ProgressDialog extends BasicDialog3 implements InputStreamViewerAccept, OutputStreamViewerAccept {

    /**
     * プロパティのキー 「ファイル名」。
     */
    public static final String FILENAME = "filename";

    /**
     * プロパティのキー 「ファイルタイプ」。
     */
    public static final String FILETYPE = "filetype";

    private JLabel file_name;

    private JLabel file_type;

    private JProgressBar progress_bar;

    /**
     * Expected size, never below 1 so that Updater's division cannot divide by zero; written by
     * accept's caller and read by Updater.
     */
    private volatile long file_length;

    /**
     * Viewer of the stream currently shown. It is replaced on each accept, and its stop flag ends
     * Updater's polling loop.
     */
    private volatile StreamViewer stream_viewer;

    /**
     * Property passed to doModalDialog when Creater shows the dialog; only setProperty sets it.
     */
    private Hashtable my_property;

    /**
     * コンストラクタ
     *
     * @param owner オーナーフレーム
     * @param title ダイアログのタイトル
     * @param resource リソース
     */
    public ProgressDialog(JDAFrame owner, String title, ResourceManager resource) {
        super(owner, title, resource, 2);

        createParts();
    }

    /*
     * @see jp.co.zalrarex.ark.io.InputStreamViewerAccept#accept(jp.co.zalrarex.ark.io.InputStreamViewer, long)
     */
    public void accept(InputStreamViewer isViewer, long fileSize) {
        stream_viewer = isViewer;
        // Sizes of 0 or below become 1, e.g. -1 becomes 1.
        file_length = Math.max(1, fileSize);
        (new Creater(this)).start();
        // すぐに setValue() による progress-bar のアップデートをしたいためにウェイトを行います。
        int i = 0;
        // Waits up to 100 rounds of 100 ms, about ten seconds, for Creater to make the dialog
        // visible; an interrupted sleep ends the wait early. The counter is checked before each
        // sleep, so at most 100 sleeps happen.
        while (!m_dialog.isVisible()) {
            if (i++ >= 100) {
                break;
            }
            try {
                Thread.currentThread().sleep(100);
            } catch (Exception e) {
                break;
            }
        }
    }

    /*
     * @see jp.co.zalrarex.ark.io.OutputStreamViewerAccept#accept(jp.co.zalrarex.ark.io.OutputStreamViewer, long)
     */
    public void accept(OutputStreamViewer osViewer, long fileSize) {
        // Same steps as the input variant: record the viewer and size, start Creater, then wait
        // for the dialog to appear.
        stream_viewer = osViewer;
        file_length = Math.max(1, fileSize);
        (new Creater(this)).start();
        // すぐに setValue() による progress-bar のアップデートをしたいためにウェイトを行います。
        int i = 0;
        while (!m_dialog.isVisible()) {
            if (i++ >= 100) {
                break;
            }
            try {
                Thread.currentThread().sleep(100);
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * ダイアログの各エリアのレイアウトを構築します。
     */
    protected void buildUI() {
        // レイアウトは layoutParts() の setCustumizeAreas() で構築します。
    }

    /**
     * ダイアログを終了します。
     */
    public void close() {
        // Stopping the viewer makes Updater leave its loop, after which it hides the dialog;
        // dispose then releases the window.
        if (stream_viewer != null) {
            stream_viewer.setStop(true);
        }
        if (m_dialog != null) {
            m_dialog.dispose();
        }
    }

    /**
     * ダイアログに関わる部品を作成します。
     */
    private void createParts() {
        file_name = new JLabel();
        file_type = new JLabel();
        progress_bar = new JProgressBar();
    }

    /**
     * thread 内 modal Dialog として show します。
     */
    public void fork(Hashtable property) {
        (new ProgressThread(this, this, property)).start();
    }

    /*
     * @see jp.co.zalrarex.ark.ui.BasicDialog2#getProperty()
     */
    public Hashtable getProperty() {
        // Nothing is read back from this dialog.
        return null;
    }

    /**
     * ダイアログの初期化を行います。
     */
    protected void init() {
        layoutParts();
    }

    /**
     * ダイアログ内外の部品のレイアウトを決定します。 具体的な項目の設定は setProperty() で行います。
     */
    private void layoutParts() {
        ResourceManager resource = getResource();
        int w = getAWidth();
        int h = getAHeight();

        // ここから中央のコンポーネントエリアの設定
        //---------------------------------------------------------------------------------------
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        final JPanel panel = new JPanel(layout);

        //---------------------------------------------------------------------------------------
        JLabel label = new JLabel(resource.getString("str_progress_dlg_filename"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(label, constraints);
        panel.add(label);

        label = new JLabel(resource.getString("str_progress_dlg_filetype"));
        constraints.gridy = 1;
        layout.setConstraints(label, constraints);
        panel.add(label);

        // for file name
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        // The values in column 1 take the spare width and sit h pixels to the right of their
        // captions.
        constraints.insets.left = h;
        layout.setConstraints(file_name, constraints);
        panel.add(file_name);

        // for file type
        constraints.gridy = 1;
        layout.setConstraints(file_type, constraints);
        panel.add(file_type);

        // Row 2 carries the bar across both columns, with w * 3 side insets and h top and bottom
        // insets; e.g. w = 8 and h = 16 give a preferred bar of 200 by 16 pixels.
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.weighty = 1.0;
        constraints.insets.left = constraints.insets.right = w * 3;
        constraints.insets.bottom = constraints.insets.top = h;
        constraints.fill = GridBagConstraints.BOTH;
        progress_bar.setPreferredSize(new Dimension(w * 25, h));
        layout.setConstraints(progress_bar, constraints);
        panel.add(progress_bar);

        //---------------------------------------------------------------------------------------
        final JPanel custombtn = new JPanel(new FlowLayout(FlowLayout.CENTER));
        AbstractButton btn = getCancelButton();
        // The cancel button is placed, disabled, in a centered row below the panel.
        btn.setEnabled(false);
        custombtn.add(btn);
        setCustumizeAreas(panel, custombtn, BorderLayout.SOUTH);
    }

    /**
     * ダイアログのプロパティを設定します。
     *
     * @param property このダイアログが持つべきプロパティ
     */
    public void setProperty(Hashtable property) {
        if (property == null) {
            // null のときは何もしません。
            return;
        }
        // Missing keys leave the labels with null text; a value that is not a String fails the
        // cast.
        file_name.setText((String) property.get(FILENAME));
        file_type.setText((String) property.get(FILETYPE));

        // 数値がそのままパーセント値になります。
        progress_bar.setMinimum(0);
        // A fixed range of 0 to 100 lets Updater pass its percentage straight to setValue.
        progress_bar.setMaximum(100);

        progress_bar.setValue(0);
        // Kept for Creater, which shows the dialog with it.
        my_property = property;
    }

    /**
     * プログレスバーへの数値の設定を行います。
     *
     * @param val 現在値
     */
    public void setValue(int val) {
        // Called from Updater's thread about once a second.
        progress_bar.setValue(val);
    }

    /**
     * modal ダイアログを表示するスレッドです。
     *
     */
    private static class ProgressThread extends Thread {

        private final ProgressDialog owner;

        ProgressDialog dialog;

        Hashtable property;

        public ProgressThread(ProgressDialog owner, ProgressDialog dialog, Hashtable property) {
            super();
            this.owner = owner;

            this.dialog = dialog;
            this.property = property;
        }

        public void run() {
            // Shows the dialog modally with the property given to fork. No Updater is started on
            // this path, so the bar moves only through outside setValue calls.
            dialog.doModalDialog(property);
        }
    }

    /**
     * StreamViewer の監視＆ダイアログ呼び出しスレッドです。
     *
     */
    private static class Creater extends Thread {

        /**
         * このクラスの実装の都合、外部クラスのインスタンス変数をメソッド内で利用します。
         */
        private final ProgressDialog dialog;

        Creater(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            if (dialog.stream_viewer.isStop()) { // isStop が true なら既に stream の監視は終了している
                return;
            }
            // A load that is retried (another char set) hands a new stream to the dialog that is
            // already shown. Showing it again would return at once and stop the new stream; the
            // first thread's Updater follows stream_viewer instead.
            if (dialog.m_dialog.isVisible()) {
                return;
            }
            /* 別スレッドで数値更新させ、そのスレッドを modal ダイアログが生存している間生存させる。*/
            (new Updater(dialog)).start();
            dialog.doModalDialog(dialog.my_property);
            dialog.stream_viewer.setStop(true); // ダイアログ終了後に監視を止めます。
        }
    }

    /**
     * Updaterクラス 別スレッドで value を update し続けるクラスです。
     *
     */
    private static class Updater extends Thread {

        /**
         * このクラスの実装の都合、外部クラスのインスタンス変数をメソッド内で利用します。
         */
        private final ProgressDialog dialog;

        Updater(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            while (!dialog.stream_viewer.isStop()) { // 監視が止められた時点で終了する。
                try {
                    // Sleeps before the first read, so the first update comes about a second after
                    // the dialog opens; an interrupt ends the loop and still hides the dialog.
                    Thread.currentThread().sleep(1000);
                } catch (Exception e) {
                    break;
                }
                long val = dialog.stream_viewer.getCount();
                // The percentage is computed in long before the int cast, so 100 * count cannot
                // overflow for large files; e.g. 512 of 2048 gives 25.
                dialog.setValue((int) (100 * val / dialog.file_length));
            }
            // 最後にダイアログを非表示にします。
            dialog.m_dialog.setVisible(false);
        }
    }
}
