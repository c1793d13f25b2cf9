package jp.co.zalrarex.ark.view;

import java.awt.Graphics;
import java.awt.print.Printable;
import java.beans.PropertyChangeListener;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.event.DocumentListener;
import jp.co.zalrarex.ark.ui.ViewComponent;
import jp.co.zalrarex.ark.view.box.ContainerBox;

/**
 * This interface is for document view. <br>
 * 選択範囲や、キャレット表示などをサポートするDocumentViewを実現するためのインターフェースです。
 * 
 */
public interface DocumentView {
    /**
     * PropertyChangeListenerを登録します。
     * 
     * @param listener
     *            追加するPropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * このビューに関連するリソースを解放します。
     */
    public void dispose();

    /**
     * viewに設定されているViewComponentオブジェクトに対しフォーマット要求を送ります。
     */
    public void formatView();

    /**
     * CursorBlinkerインスタンスを返します。
     * 
     * @return CursorBlinkerインスタンス
     */
    public CursorBlinker getCursorBlinker();

    /**
     * このビューを操作するDocumentListenerインスタンスが取得できます。
     * 
     * @return DocumentListener
     */
    public DocumentListener getDocumentListener();

    /**
     * プラグインやコマンドがモデルへアクセスするインターフェースを返します。
     * 
     * @return このビューに設定されている DocumentModel
     */
    public DocumentModel getDocumentModel();

    /**
     * このビューオブジェクトのオーナーを返します。
     * 
     * @return オーナー
     */
    public ArkComponent getOwner();

    /**
     * 印刷に使用するPrintableを返します。
     * 
     * @return Printable 印刷に使用するPrintable
     */
    public Printable getPrintable();

    /**
     * DocumentViewに登録されたプロパティを取得します。
     * 
     * @param name プロパティ名
     * @return プロパティオブジェクト
     */
    public Object getProperty(final String name);

    /**
     * このビューの PropertyChangeListener オブジェクトを返します。
     * 
     * @return PropertyChangeListener オブジェクト
     */
    public PropertyChangeListener getPropertyChangeListener();

    /**
     * ルートボックスを返します。
     * 
     * @return ルートボックス
     */
    public ContainerBox getRootBox();

    /**
     * このビューに設定されているViewComponentオブジェクトを返します。
     * 
     * @return ViewComponentオブジェクト
     */
    public ViewComponent getViewComponent();

    /**
     * ビューを描画します。
     * 
     * @param g
     *            描画用グラフィックコンテキスト
     */
    public void paintView(Graphics g);

    /**
     * アプリケーションはモデルをクローズするとき、このメソッドを呼び出してください（コンポーネントのリリースなど、モデルのクローズ時に行われるべき動作がある場合に備えてください）。
     * 
     * @param documentModel クローズする DocumentModel
     */
    public void releaseDocumentModel(DocumentModel documentModel);

    /**
     * PropertyChangeListener を削除します。
     * 
     * @param listener
     *            削除する PropertyChangeListener オブジェクト
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * プラグインやコマンドがモデルへアクセスするインターフェースを設定します。
     * 
     * @param dmod
     *            新しい DocumentModel
     */
    public void setDocumentModel(DocumentModel dmod);

    /**
     * 指定された名前のプロパティを設定します。
     * 
     * @param name
     *            プロパティ名
     * @param property
     *            プロパティオブジェクト
     */
    public void setProperty(String name, Object property);

    /**
     * ViewComponentオブジェクトをセットします。
     * 
     * @param newViewComponent 新しいViewComponentオブジェクト
     */
    public void setViewComponent(ViewComponent newViewComponent);

    /**
     * カーソルの表示・非表示を切り替えます。
     * 
     * @param show
     *            表示する場合はtrue、隠す場合はfalse
     */
    public void showCursor(boolean show);
}
