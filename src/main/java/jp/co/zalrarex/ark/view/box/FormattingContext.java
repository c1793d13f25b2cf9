/*
 * Holds the shared, mutable state of one layout pass over a DOM subtree: a StyleIterator that
 * walks the nodes depth-first with their computed styles, the box being laid out and the offset
 * inside its node, the current container, line and floats, and a set of result flags that boxes
 * report back to their callers. A pass starts with init, which takes the first node and the root
 * container. Boxes then read currentNode, currentStyle and currentBox, format themselves, and move
 * on with next, moveCurrentOffset, toNode, exitFromNode or skipDescendants. A separate change
 * target, set by resetTarget, setTextTarget, setElementTarget or setNodeUpdate, records which edit
 * caused the pass. The old, new and shift rectangles are stored in root-box coordinates and are
 * converted from and to the current container's coordinates when they are set and read.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Point;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.model.document.ResourceResolver;
import jp.co.zalrarex.ark.view.ApplicationObjects;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.style.StyleFactory;
import jp.co.zalrarex.ark.view.style.StyleIterator;
import jp.co.zalrarex.ark.view.util.IconResolver;
import jp.co.zalrarex.ark.view.util.TextBreaker;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class FormattingContext {
    static final boolean _FDEBUG_ = false;

    /**
     * CT_FULL is the value resetTarget stores, for a pass with no specific edit target.
     * setTextTarget stores CT_TEXT_EDIT and setNodeUpdate stores CT_NODE_UPDATE; setElementTarget
     * stores whatever type its caller passes.
     */
    public static final int CT_FULL = -1;

    public static final int CT_TEXT_EDIT = 0;

    public static final int CT_NODE_UPDATE = 1;

    public static final int CT_NODE_INSERT = 2;

    public static final int CT_NODE_DELETE = 3;

    public static final int CT_NODE_SPLIT = 4;

    public static final int CT_NODE_ATTRIBUTE = 5;

    /** 戻り値（削除したいノード）フラグ */
    public static final int RF_REMOVE_ME = 0x8000;

    /** 戻り値（このノードの前に挿入するノードが存在します）フラグ */
    public static final int RF_INSERT_BEFORE = 0x4000;

    /** 戻り値（このノードに続くノードは無効です）フラグ */
    public static final int RF_DELETE_FROM = 0x2000;

    /** 変更なしを示す値 */
    public static final int RF_NO_CHANGE = 0x0000;

    /** 高さの変化を示す値 */
    public static final int RF_HEIGHT_CHANGED = 0x0001;

    /** 幅の変化を示す値 */
    public static final int RF_WIDTH_CHANGED = 0x0002;

    /** オフセットの移動を示す値 */
    public static final int RF_OFFSET_SHIFT = 0x0004;

    /** レイアウト処理が完了したことを示す値 */
    public static final int RF_FINISHED = 0x0008;

    /** 継続処理が必要なことを示す値 */
    public static final int RF_CONTINUE = 0x0010;

    /** ResourceResolver */
    ResourceResolver resolver;

    /** スタイルファクトリ */
    StyleFactory styleFactory;

    /** App Objects */
    ApplicationObjects app;

    /** テキストブレーカ */
    TextBreaker textBreaker = new TextBreaker(1024);

    /** IconResolver */
    IconResolver iconResolver;

    /** ページの高さ（ボックス座標） */
    int pageHeight =-1;

    /** ページの幅（ボックス座標） */
    int pageWidth = 400;

    /** ダミーボックスを常に表示するかどうかを表します。 */
    boolean isDummyBoxVisible;

    /** スタイルイテレータ */
    StyleIterator si;

    /** ルートボックス */
    ContainerBox rootBox;

    /**
     * -i 現在のボックス
     */
    Box currentBox;

    /**
     * -i 開始オフセット
     */
    int currentOffset;

    /**
     * -i コンテナボックス座標システム
     */
    ContainerBox currentContainer;

    /**
     * -i ライン
     */
    Line currentLine;

    /**
     * -i 左フロート
     */
    FloatBox currentLeftFloat;

    /**
     * -i 右フロート
     */
    FloatBox currentRightFloat;

    /**
     * -i 次行に持ち越すクリア
     */
    int clear;

    /**
     * lastLocatedFloatIndex
     */
    int lastLocatedFloatIndex;

    /** 行分割が発生したことを表します。 */
    boolean isLineFull;

    /**
     * -r 変更種別
     */
    int changeType;

    /**
     * -r 変更領域先頭オフセット
     */
    int changedOffset;

    /**
     * -r 変更されたノード
     */
    Node changedNode;

    /**
     * -r この子ノードの前で変更があった
     */
    Node changedChild;

    /** レイアウト処理の結果を格納します。 */
    int resultFlags;

    /**
     * -r 行シフト量（行揃え処理用）
     */
    int lineShift;

    /**
     * -r インライン装飾子のシフト
     */
    int inlineShift;

    /**
     * -r シフトするボックスのオフセットを移動するシフト量
     */
    int offsetShift;

    /**
     * -r リストカウンタなど、処理中に何か数える
     */
    int counter;

    /**
     * -r shiftの前の領域
     */
    Rectangle oldRect;

    /**
     * -r shiftの後の領域
     */
    Rectangle newRect;

    /**
     * -r 再レイアウトしたボックス
     */
    Rectangle shiftRect;

    /**
     * フォーマッティングコンテキストを作成します。
     *
     * @param styleFactory スタイルファクトリ
     * @param app アプリケーションオブジェクト
     */
    public FormattingContext(StyleFactory styleFactory, ApplicationObjects app) {
        // The StyleIterator is created here without a start node and only gets one in init, so
        // init has to run before currentNode, currentBox or next are used.
        this.styleFactory = styleFactory;
        this.si = new StyleIterator();
        this.app = app;
    }

    private final String _getType(int type) {
        return null;
    }

    /**
     * 現在のコンテナの座標をルートボックスの座標に変換します。
     *
     * @param rect 現在のコンテナ座標の矩形
     * @return ルートボックス座標の矩形
     */
    private Rectangle _inverseTranslateRect(Rectangle rect) {
        // With no current container the rectangle is taken to be in root coordinates already and
        // is returned unchanged, even when it is null.
        if (currentContainer == null) {
            return rect;
        }

        if (rect == null) {
            return null;
        }

        // Only the origin is translated and width and height are copied over. A new Rectangle is
        // returned, so the caller's rectangle keeps its container coordinates.
        Point pt = new Point(rect.x, rect.y);
        currentContainer.inverseTranslateTo(rootBox, pt);

        return new Rectangle(pt.x, pt.y, rect.width, rect.height);
    }

    /**
     * ルートボックスの座標を現在のコンテナの座標に変換します。
     *
     * @param rect ルートボックス座標の矩形
     * @return 現在のコンテナ座標の矩形
     */
    private Rectangle _translateRect(Rectangle rect) {
        if (rect == null) {
            return null;
        }

        if (currentContainer == null) {
            return rect;
        }

        // This is the reverse of _inverseTranslateRect: the stored root point is moved into the
        // current container's system. The result therefore depends on which container is current
        // when the getter runs, not on the one that was current when the rectangle was set.
        Point pt = new Point(rect.x, rect.y);
        currentContainer.translateFrom(rootBox, pt);

        return new Rectangle(pt.x, pt.y, rect.width, rect.height);
    }

    /**
     * @param flags 設定する属性
     */
    public void addResultFlags(int flags) {
        // The bits are ORed in, so flags reported by several boxes add up until resetResultFlags
        // or setResultFlags replaces them. For example, RF_HEIGHT_CHANGED (0x0001) followed by
        // RF_CONTINUE (0x0010) gives 0x0011.
        resultFlags |= flags;
    }

    /**
     * @return 現在ノードを表すボックス
     */
    public Box currentBox() {
        // At the end of the tree the cached box is discarded, so the factory is asked again
        // instead of returning a box left over from the previous position.
        if (si.isEndOfTree()) {
            currentBox = null;
        }
        if (currentBox == null) {
            // The box is built lazily and then cached until a navigation method or
            // setCurrentContainer clears it. The factory is given the current container, which is
            // why changing the container clears this cache.
            currentBox = app.getBoxFactory().createBox(si.currentNode(),
                si.currentStyle(), currentContainer);
        }

        return currentBox;
    }

    /**
     * 現在のノードの（現在このレイアウト位置からみた）深さを返します。
     *
     * @return ノードの深さ
     */
    public int currentLevel() {
        return si.currentLevel();
    }

    /**
     * 現在レイアウト中のノードを返します。
     *
     * @return 現在レイアウト中のノード
     */
    public Node currentNode() {
        return si.currentNode();
    }

    /**
     * 現在レイアウト中のノード内の開始位置を返します。
     *
     * @return 現在レイアウト中のノード内の開始位置
     */
    public int currentOffset() {
        return currentOffset;
    }

    /**
     * 現在レイアウト中のノードのスタイルコンテキストを返します。
     *
     * @return 現在レイアウト中のノードのスタイルコンテキスト
     */
    public StyleContext currentStyle() {
        return si.currentStyle();
    }

    /**
     * 突然nodeを離れたときに使用します。
     * nodeの次の兄弟（なければ最も近い祖先の次の兄弟）に移動します。
     *
     * @param node 離れたノード
     */
    public void exitFromNode(Node node) {
        // The new position starts at the beginning of a node, so the cached box and the offset
        // inside the old node no longer apply.
        currentBox = null;
        currentOffset = 0;

        // The loop climbs until it finds a node that has a next sibling; it may be node itself.
        // For example, leaving the last text child of a paragraph that has a following sibling
        // lands on that sibling. If no ancestor has one, node ends up null and the iterator is
        // moved to null.
        while ((node != null) && (node.getNextSibling() == null)) {
            node = node.getParentNode();
        }

        si.toNode((node == null) ? null : node.getNextSibling());
    }

    /**
     * このコンテキストの変更種別を返します。
     *
     * @return このコンテキストの変更種別
     */
    public int getChangeType() {
        return changeType;
    }

    /**
     * @return changedChild
     */
    public Node getChangedChild() {
        return changedChild;
    }

    /**
     * 変更対象のノードを返します。
     *
     * @return 変更対象のノード
     */
    public Node getChangedNode() {
        return changedNode;
    }

    /**
     * この修正がテキスト修正であった場合は、テキストの修正開始位置を返します。
     *
     * @return テキストの修正開始位置
     */
    public int getChangedOffset() {
        return changedOffset;
    }

    /**
     * clear を取得します。
     *
     * @return int
     */
    public int getClearForNextLine() {
        return clear;
    }

    /**
     * 途中経過をおぼえておく
     *
     * @return 途中経過
     */
    public int getCounter() {
        return counter;
    }

    /**
     * @return 現在のコンテナ
     */
    public ContainerBox getCurrentContainer() {
        return currentContainer;
    }

    /**
     * @return 現在の左フロート
     */
    public FloatBox getCurrentLeftFloat() {
        return currentLeftFloat;
    }

    /**
     * @return 現在のライン
     */
    public Line getCurrentLine() {
        return currentLine;
    }

    /**
     * @return 現在の右フロート
     */
    public FloatBox getCurrentRightFloat() {
        return currentRightFloat;
    }

    /**
     * アイコンリゾルバを提供します。
     * @return アイコンリゾルバ
     *
     */
    public final IconResolver getIconResolver() {
        // This reads the resolver from the application objects on every call, so a resolver
        // swapped there is seen at once.
        return app.getIconResolver();
    }

    /**
     * @return lastLocatedFloatIndex
     */
    public int getLastLocatedFloatIndex() {
        return lastLocatedFloatIndex;
    }

    /**
     * @return 行シフト量
     */
    public int getLineShift() {
        return lineShift;
    }

    /**
     * newRectを取得します。
     *
     * @return newRect
     */
    public Rectangle getNewRect() {
        // The rectangle is stored in root coordinates and returned in the coordinates of the
        // container that is current at call time.
        return _translateRect(newRect);
    }

    /**
     * oldRectを取得します。
     *
     * @return oldRect
     */
    public Rectangle getOldRect() {
        // Same conversion as getNewRect, applied to the rectangle saved by setOldRect.
        return _translateRect(oldRect);
    }

    /**
     * ページの高さを取得する。
     * @return ページの高さ
     *
     */
    public final int getPageHeight() {
        return pageHeight;
    }

    /**
     * ページの幅を取得する。
     *
     * @return ページの幅
     */
    public final int getPageWidth() {
        return pageWidth;
    }

    /**
     * リソースをモデルに解決するリゾルバを返します。
     *
     * @return ResourceResolver
     */
    public final ResourceResolver getResourceResolver() {
        return resolver;
    }

    /**
     * @return フォーマット結果
     */
    public int getResultFlags() {
        return resultFlags;
    }

    /**
     * shiftRectを取得します。
     *
     * @return shiftRect
     */
    public Rectangle getShiftRect() {
        // Same conversion as getNewRect, applied to the rectangle saved by setShiftRect.
        return _translateRect(shiftRect);
    }

    /**
     * @return TextBreaker
     */
    public final TextBreaker getTextBreaker() {
        return this.textBreaker;
    }

    /**
     * ノードスタックを設定して、デフォルトのスタイルでスタイルスタックを作り直します。
     *
     * @param node この（兄弟たちの）ノードを最初に処理します。
     * @param rootContainer ルートボックス
     */
    public void init(Node node, ContainerBox rootContainer) {
        // This must run before each pass. It sets the root used for coordinate conversion,
        // positions the iterator, and clears the per-pass position state.
        this.rootBox = rootContainer;

        // The start node's style is derived from the factory's default style. Because node is cast
        // to Element, passing a Text or other non-element node throws ClassCastException.
        StyleContext style = this.styleFactory.getDefaultStyle().createInstanceForChild((Element) node);
        this.si.init(node, style, styleFactory);

        // One TextBreaker is shared by every text box in a pass, so its text is reset here to keep
        // the previous pass's text out of this one.
        textBreaker.resetText();

        // Result flags, offsetShift, inlineShift and the change target are left untouched here.
        // Callers clear them separately with resetResultFlags and resetTarget.
        currentBox = null;
        currentOffset = 0;
        shiftRect = null;
        newRect = null;
        oldRect = null;
        counter = 0;
        currentContainer = null;
        currentLine = null;
        currentLeftFloat = null;
        currentRightFloat = null;
        lineShift = 0;
        isLineFull = false;
        clear = 0;
        lastLocatedFloatIndex = -1;
    }

    /**
     * レイアウト処理が継続することを示します。
     *
     * @return レイアウト処理が継続するかどうか。
     */
    public boolean isContinuing() {
        return (this.resultFlags & RF_CONTINUE) != 0;
    }

    /**
     * @return RF_DELETE_FROM が立っている場合は true
     */
    public boolean isDeleteFrom() {
        return (resultFlags & RF_DELETE_FROM) != 0;
    }

    /**
     * ダミーテキストボックスを常に表示するかどうかを返します。
     *
     * @return ダミーテキストボックスを常に表示するかどうか。
     */
    public final boolean isDummyBoxVisible() {
        return isDummyBoxVisible;
    }

    /**
     * レイアウト処理が完了したことを示します。
     *
     * @return レイアウト処理が完了したかどうか。
     */
    public boolean isFinished() {
        return (this.resultFlags & RF_FINISHED) != 0;
    }

    /**
     * レイアウト処理が高さの修正を必要とするかどうかを返します。
     *
     * @return レイアウト処理が高さの修正を必要とするかどうか。
     */
    public boolean isHeightChanged() {
        return (this.resultFlags & RF_HEIGHT_CHANGED) != 0;
    }

    /**
     * @return RF_INSERT_BEFORE が立っているかどうか
     */
    public boolean isInsertBefore() {
        return (this.resultFlags & RF_INSERT_BEFORE) != 0;
    }

    /**
     * 行を満杯にするかどうかを返します。
     *
     * @return 行が満杯かどうか。
     */
    public boolean isLineFull() {
        return isLineFull;
    }

    /**
     * @return 何も変更しないかどうか
     *
     */
    public boolean isNoChange() {
        // This is true only when no bit at all is set. Any flag, even RF_CONTINUE or RF_FINISHED
        // alone, makes it false.
        return resultFlags == RF_NO_CHANGE;
    }

    /**
     * @return RF_REMOVE_ME が立っているかどうか
     */
    public boolean isRemoveMe() {
        return (resultFlags & RF_REMOVE_ME) != 0;
    }

    /**
     * 現在の位置とレイアウト対象のノード内のオフセットを指定オフセットに移動します。
     *
     * @param offset レイアウト対象のノード内のオフセット
     */
    public void moveCurrentOffset(int offset) {
        // InlineTextBox uses this after a line fold. The iterator stays on the same Text node and
        // only the offset moves, so the next currentBox call builds a fresh box that starts at
        // offset.
        currentOffset = offset;

        currentBox = null;
    }

    /**
     * ツリー内の深い優先順序での次のノードを処理します。
     */
    public void next() {
        // Each node reached by next is laid out from its beginning, so the offset goes back to 0
        // together with the cached box.
        currentBox = null;
        currentOffset = 0;

        si.next();
    }

    /**
     * 指定ビットをOFFにした結果を設定します。
     *
     * @param flags フラグ
     */
    public void removeResultFlags(int flags) {
        // Only the given bits are cleared. For example, resultFlags 0x0011 with flags RF_CONTINUE
        // (0x0010) leaves 0x0001.
        resultFlags &= ~flags;
    }

    /**
     * 変更フラグをリセットします。
     *
     * 全部オフ
     *
     */
    public void resetResultFlags() {
        // lineShift and inlineShift are cleared together with the flags, but offsetShift and
        // counter keep their values.
        this.lineShift = 0;
        this.inlineShift = 0;
        this.resultFlags = RF_NO_CHANGE;
    }

    /**
     * ターゲットの変更種別 changeType を CT_FULL に設定します。
     *
     */
    public void resetTarget() {
        // changeType becomes CT_FULL and the node, child and offset targets are cleared, so no
        // leftover edit position guides the next pass.
        this.changedOffset = 0;
        this.changeType = CT_FULL;
        this.changedNode = null;
        this.changedChild = null;
    }

    /**
     * @param clear clear を設定します。
     */
    public void setClearForNextLine(int clear) {
        this.clear = clear;
    }

    /**
     * レイアウト処理が継続することを示します。
     *
     */
    public final void setContinue() {
        addResultFlags(RF_CONTINUE);
    }

    /**
     * カウンタを設定する。
     *
     * @param counter 設定するカウンタ数
     */
    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * 現在のコンテナーを設定します。
     *
     * @param currentContainer 現在のコンテナー
     */
    public void setCurrentContainer(ContainerBox currentContainer) {
        this.currentContainer = currentContainer;

        // The cached box was created for the previous container, so it is dropped and rebuilt on
        // the next currentBox call.
        currentBox = null;
    }

    /**
     * @param currentLeftFloat 設定する currentLeftFloat
     */
    public void setCurrentLeftFloat(FloatBox currentLeftFloat) {
        this.currentLeftFloat = currentLeftFloat;
    }

    /**
     * @param currentLine 設定する currentLine
     */
    public void setCurrentLine(Line currentLine) {
        this.currentLine = currentLine;
    }

    /**
     * @param currentRightFloat 設定する currentRightFloat
     */
    public void setCurrentRightFloat(FloatBox currentRightFloat) {
        this.currentRightFloat = currentRightFloat;
    }

    /**
     * RF_DELETE_FROM をセットします。
     *
     */
    public final void setDeleteFrom() {
        addResultFlags(RF_DELETE_FROM);
    }

    /**
     * ダミーテキストボックスの表示モードを設定します。
     *
     * @param isOpt 常にダミーボックスを表示する場合は true、それ以外の場合は false
     */
    public final void setDummyBoxVisible(boolean isOpt) {
        this.isDummyBoxVisible = isOpt;
    }

    /**
     * 要素に対する直接指定の変更対象を設定します。
     *
     * @param node ターゲットのノード
     * @param child 変更があった位置の子ノード
     * @param type 変更種別
     */
    public void setElementTarget(Element node, Node child, int type) {
        // changedOffset is always 0 for element targets; only setTextTarget stores a non-zero
        // character offset.
        this.changedOffset = 0;
        this.changeType = type;
        this.changedNode = node;
        this.changedChild = child;
    }

    /**
     * レイアウト処理が完了したことを示します。
     *
     */
    public final void setFinished() {
        addResultFlags(RF_FINISHED);
    }

    /**
     * レイアウト処理が高さの修正を必要とすることを設定します。
     *
     */
    public final void setHeightChanged() {
        addResultFlags(RF_HEIGHT_CHANGED);
    }

    /**
     * RF_INSERT_BEFORE をセットします。
     *
     */
    public final void setInsertBefore() {
        addResultFlags(RF_INSERT_BEFORE);
    }

    /**
     * @param idx lastLocatedFloatIndex を設定します。
     */
    public void setLastLocatedFloatIndex(int idx) {
        lastLocatedFloatIndex = idx;
    }

    /**
     * @param isLineFull 行を満杯にするかどうかを設定します。
     */
    public void setLineFull(boolean isLineFull) {
        this.isLineFull = isLineFull;
    }

    /**
     * @param value 行シフト量
     */
    public void setLineShift(int value) {
        this.lineShift = value;
    }

    /**
     * newRectを設定します。
     *
     * @param newRect newRect
     */
    public void setNewRect(Rectangle newRect) {
        // The argument is read in the coordinates of the container that is current now and stored
        // in root coordinates, so callers must set the container before calling this.
        this.newRect = _inverseTranslateRect(newRect);
    }

    /**
     * 変更種別を CT_NODE_UPDATE として変更対象を設定します。
     *
     * @param node 変更されたノード
     */
    public void setNodeUpdate(Node node) {
        changedOffset = 0;
        changeType = CT_NODE_UPDATE;
        changedNode = node;
        changedChild = null;
    }

    /**
     * oldRectを設定します。
     *
     * @param oldRect oldRect
     */
    public void setOldRect(Rectangle oldRect) {
        // Stored in root coordinates like newRect, using the container that is current when this
        // is called.
        this.oldRect = _inverseTranslateRect(oldRect);
    }

    /**
     * @param pageHeight 設定する ページの高さ
     */
    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    /**
     * @param pageWidth 設定する ページの幅
     */
    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * RF_REMOVE_ME をセットします。
     *
     */
    public final void setRemoveMe() {
        // Unlike the other flag setters, this replaces resultFlags instead of ORing into it. Any
        // earlier bits are dropped and the value becomes exactly 0x8000.
        setResultFlags(RF_REMOVE_ME);
    }

    /**
     * リソースをモデルに解決するリゾルバを設定します。
     *
     * @param recRes ResourceResolver
     */
    public final void setResourceResolver(ResourceResolver recRes) {
        this.resolver = recRes;
    }

    /**
     * 指定属性をセットします。直接セットしてください。
     *
     * @param flags 設定するフラグ
     */
    public void setResultFlags(int flags) {
        resultFlags = flags;
    }

    /**
     * shiftRectを設定します。
     *
     * @param shiftRect shiftRect
     */
    public void setShiftRect(Rectangle shiftRect) {
        // Stored in root coordinates like newRect, using the container that is current when this
        // is called.
        this.shiftRect = _inverseTranslateRect(shiftRect);
    }

    /**
     * テキストに対する直接指定の変更対象を設定します。
     *
     * @param node 変更を行ったTextノード
     * @param chOffset 変更を行ったノードテキスト内オフセット
     */
    public void setTextTarget(Text node, int chOffset) {
        // chOffset is a character position inside the Text node's data, and changeType is always
        // CT_TEXT_EDIT here.
        this.changedOffset = chOffset;
        this.changeType = CT_TEXT_EDIT;
        this.changedNode = node;
        this.changedChild = null;
    }

    /**
     * 現在の位置以下の深さのすべてのノードを無視します。
     *
     */
    public void skipDescendants() {
        // This records the current depth, steps once past the node, then keeps stepping while the
        // nodes are deeper. For example, on a node at level 2 with children at level 3, the loop
        // passes every level-3 node and anything deeper. It stops at the first node at level 2 or
        // less, which is the next sibling or a sibling of an ancestor.
        int currentLevel = currentLevel();

        next();

        while (currentLevel < currentLevel()) {
            next();
        }
    }

    /**
     * 突然nodeに飛ぶときに使用します。
     *
     * @param node 飛ぶノード
     */
    public void toNode(Node node) {
        // This does the same reset as next, but the iterator jumps straight to node instead of
        // stepping through the nodes in between.
        currentBox = null;
        currentOffset = 0;

        si.toNode(node);
    }
}
