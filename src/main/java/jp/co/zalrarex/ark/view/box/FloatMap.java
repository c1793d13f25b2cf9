/*
 * Keeps, for one owning container, the list of float boxes placed in it in document order, plus a
 * first-in, first-out queue of floats waiting to be placed. Limit queries scan a prefix of the
 * list. Left floats covering a y give the largest right edge, and right floats give the smallest
 * left edge, which bounds the space free for a line. getProfileOn packs these two chains into a
 * FloatMapProfile. Y values coming from other boxes are translated into the owner's coordinate
 * space before lookups. When lines are reformatted, the floats tied to them are removed, shifted,
 * or moved back onto the queue, which put, peek and pop then drain.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.view.util.Misc;

import org.w3c.dom.Node;

public class FloatMap {

    static final boolean    _DEBUG_ = false;

    /**
     * Float positions are measured in this container's coordinate space, and every translateY,
     * inverseTranslateYTo and translateYFrom call is made relative to it.
     */
    ContainerBox        owner;

    /**
     * Kept in document order by insertFloat; the limit queries scan only the first len entries, so
     * the order decides which floats take part.
     */
    Vector              floats; // FloatBoxオブジェクトが積んである
    /**
     * Created lazily by the first put and null until then; clearFloatQueue, peek and pop each
     * handle the null case.
     */
    Vector              floatQueue; // FloatBoxオブジェクトが積んである

    public FloatMap(ContainerBox owner) {
	    floats = new Vector();
	    this.owner = owner;
    }

    /**
     * 指定されたラインに所属する（anchorされた）FloatBoxを登録から削除する.
     * 
     * @param line
     * 
     * @return 最初の削除インデクス（無かったら-1）.
     */
    public int __removeFloatsFrom(Line line) {
        // Keeps the first removal found while walking the line's boxes in order, which need not be
        // the lowest index removed.
        int firstRemovedIndex = -1;

        int len = line.getBoxCount();
	    for (int i = 0; i < len; i++) {
            Box box = line.boxAt(i);

	    	// For a nested container, every float whose owner chain reaches that container is
	    	// removed.
	    	if (box instanceof ContainerBox) {

	    		int _firstRemovedIndex = removeFloatsFrom((ContainerBox)box);

	    		if(firstRemovedIndex < 0){
	    			firstRemovedIndex = _firstRemovedIndex;
	    		}

	    	} else if (box instanceof AnchorBox) {
                final AnchorBox    anchor = (AnchorBox)box;
                final FloatBox     floatBox = anchor.getFloatBox();

	            // An anchored float is removed only when this very line owns it; floats anchored
	            // elsewhere stay in the map.
	            if (floatBox.getOwner() == line) {
	                int index = floatIndexOf(floatBox);

	                if(index >= 0){
	                	removeFloatAt(index);

	    	    		if(firstRemovedIndex < 0){
	    	    			firstRemovedIndex = index;
	    	    		}
	                }
	            }
	    	}
	    }


	    return firstRemovedIndex;
    }
    /**
       フロート待機列をクリア
     */
    public void clearFloatQueue() {
	    if (floatQueue != null) {
	        floatQueue.removeAllElements();
	    }
    }
    /**
       FloatBoxを全て描画
     */
    public void drawFloats(RenderingContext rContext) {
	    Graphics g = rContext.getGraphics();
	    // Floats whose rectangle misses the clip bounds are skipped entirely.
	    Rectangle clip = g.getClip().getBounds();
	    int len = getFloatCount();
	    Rectangle r = new Rectangle();
	    for (int i = 0; i < len; i++) {
        	Box box = floatAt(i);
        	int dx = box.getLeft();
        	int dy = box.getTop();

        	r.setBounds(dx, dy, box.getWidth(), box.getHeight());
	        if (r.intersects(clip)) {
                  // Float coordinates are relative to the owner, so the graphics origin is moved
                  // to the float before drawing and restored afterwards for the next float.
                  g.translate(dx, dy);
                  box.draw(rContext);
                  if(rContext.isEditingMarkVisible()){
                      g.setColor(Color.lightGray);
                      // Subtracting 1 keeps the outline inside the float's own width and height.
                      g.drawRect(0, 0, r.width - 1, r.height - 1);
                  }
                  g.translate(-dx, -dy);
            }
        }

    }
    /**
       指定したインデクスのFloatBoxを返す
       @param index インデクス
       @return FloatBoxオブジェクト
     */
    public FloatBox floatAt(int index) {
	    return (FloatBox)floats.elementAt(index);
    }

    protected int floatIndexOf(/*in*/FloatBox  floatBox) {
        return floats.indexOf(floatBox);
    }
    /**
       フロートマップ内の全FloatBoxの中で最も下部ｙ座標を返す
     */
    public int getBottom() {
	    int len = getFloatCount();
	    // Starting from 0 makes an empty map return 0, and bottoms that are all negative also give
	    // 0.
	    int max = 0;
	    for (int i = 0; i < len; i++) {
    		int bottom = floatAt(i).getBottom();
	    	if (max < bottom) {
    		    max = bottom;
	    	}
        }
	    return max;
    }

    /**
       指定したボックスの、指定したフロートの後から始まる最初のクリア領域のすぐ上
       （おそらく自分自身より下）のｙ座標を返す
       @param  box フォーカス軸となるボックス
       @param  floatBox 位置を調べたいフロートボックス
       @return クリアされたトップｙ座標、無ければ first
     */
    public int getClearedTop(/*in*/Box box, /*in*/FloatBox floatBox, /*in*/int first) {

        if (floatBox == null) {
    	    return first;
    	}

 		// The cleared top is computed in the owner's space and then expressed in the given box's y
 		// coordinates.
 		return box.translateYFrom(owner, getClearedTop(floatBox));
    }
    /**
       指定したフロートの後から始まる最初のクリア領域のすぐ上のｙ座標を返す
       @param floatBox FloatBoxオブジェクト
       @return クリアされたトップｙ座標
     */
    public int getClearedTop(/*in*/FloatBox floatBox) {
    	// Takes the largest bottom along the adjacent chain: bottoms 50, 80 and 60 give 80.
    	int max = floatBox.getBottom();
	    while ((floatBox = floatBox.getAdjacentFloatBox()) != null) {
	        if (max < floatBox.getBottom()) {
	    	    max = floatBox.getBottom();
			}
        }
        return max;
    }


    /**
     * 指定されたラインより後にくる最初の float インデクス.
     * 
     * @param line
     * @return インデクス（都合上、floats.size()値もありえる）.
     */
    public int getFirstIndexAfter(/*in*/Line  line) {

        final int len = getFloatCount();

        // A linear scan that relies on the list being ordered; when no float lies after the line
        // it returns len, which callers use as the append position.
        for (int i = 0; i < len; i++) {
            final FloatBox    fb = floatAt(i);

            if (Misc.compareLine(fb.getLocatedLine(), line) > 0) {
                return i;
            }
        }
        return len;
    }

    /**
     * 指定されたNodeより後にくる最初の float インデクス.
     * 
     * @param node
     * @return インデクス（都合上、floats.size()値もありえる）.
     */
    public int getFirstIndexAfter(/*in*/Node  node) {

        final int len = getFloatCount();
        // A null node maps to the end of the list.
        if (node == null) {
            return len;
        }

        for (int i = 0; i < len; i++) {
            final FloatBox    fb = floatAt(i);

            // Floats that are no longer alive are skipped, so insertion positions are decided only
            // by live floats.
            if (fb.isAlive() && (Position.comparePosition(fb.getNode(), 0, node, 0) > 0)) {
                return i;
            }
        }

        return len;
    }

    /**
       登録されているフロートボックスの数を返す
       @return フロートボックスの数
     */
    public int getFloatCount() {
	    return floats.size();
    }

    /**
     * get index to insert.
     * 
     * @param  floatBox
     * @return 挿入位置.
     */
    public int getIndexFor(/*in*/FloatBox  floatBox) {

        // ドキュメント順で挿入位置を決める
        return getFirstIndexAfter(floatBox.getNode());
    }

    /**
       指定した座標の左端に接しているフロートボックスを返す
       @param  y 左端のy座標
       @param  len 最大の検索範囲
       @return 最も左端にあるフロートボックス, なければnull
     */
    public FloatBox getLeftLimit(/*in*/int y, /*in*/int len) {
	    FloatBox fb = null;
	    int max = Integer.MIN_VALUE;
	    // Only indices below len are checked, so len must not exceed getFloatCount. Coverage
	    // includes the top and excludes the bottom: a float spanning 0 to 50 covers y 49 but not y
	    // 50.
	    for (int i = 0; i < len; i++) {
    		FloatBox floatBox = floatAt(i);
	    	if (floatBox.isLeftFloating()) {
    		    int top = floatBox.getTop();
	    	    int bottom = floatBox.getBottom();
		        if ((top <= y) && (y < bottom)) {
	    	    	// Of the left floats that cover y, the one reaching furthest right wins: right
	    	    	// edges 120 and 200 return the 200 float.
	    	    	if (floatBox.getRight() > max) {
    		    		max = floatBox.getRight();
	    		    	fb = floatBox;
                    }
		        }
			}
        }
        return fb;
    }

    public FloatBox getLeftLimit(/*in*/Box box, /*in*/int y, /*in*/int len) {

		// The y value is given in the box's coordinates and is mapped into the owner's space
		// before the scan.
		return getLeftLimit(box.inverseTranslateYTo(owner, y), len);
    }

    /**
       指定した座標の左端に接しているフロートボックスを返す
       @param  cb 基準となるボックス
       @param  y 左端のy座標
       @return 左端の座標、なければOwnerの左端を返す
     */
    public int getLeftLimit(/*in*/ContainerBox cb, /*in*/int y) {
	    int len = getFloatCount();
	    if (len > 0) {
	        FloatBox fb = getLeftLimit(cb, y, len);
	    	if (fb != null) {
    		    // Returns the float's right edge measured relative to cb; without a covering left
    		    // float, cb's content left edge is used.
    		    return fb.getRight(cb);
			}
        }
        return cb.getContentLeft();
    }

    /**
     * 現在のフロートマップ配下のＢＦＣのownerを返す.
     * 
     * @return ContainerBox オブジェクト.
     */
    public ContainerBox getMapOwner() {

        return owner;
    }

    /**
       指定したサイズ範囲で、指定した座標に重なるフロートボックスのプロファイルを返す
       @param  y 調べるｙ座標
       @param  len 最大の検索範囲
       @return フロートマッププロファイルオブジェクト
     */
    public FloatMapProfile getProfileOn(/*in*/int y, /*in*/int len) {
    	FloatMapProfile profile = new FloatMapProfile();
    	profile.init(
            y,
            getLeftLimit(y, len),
            getRightLimit(y, len));

    	return profile;
    }

    public FloatMapProfile getProfileOn(/*in*/Box box, /*in*/int y, /*in*/int len) {

        // owner のＢＦＣに合わせる.
		return getProfileOn(box.inverseTranslateYTo(owner, y), len);
    }
    /**
       指定した座標の右端に接しているフロートボックスを返す
       @param  y 右端のy座標
       @param  len 最大の検索範囲
       @return 最も右端にあるフロートボックス, なければnull
     */
    public FloatBox getRightLimit(/*in*/int y, /*in*/int len) {
	    FloatBox fb = null;
	    int min = Integer.MAX_VALUE;
	    for (int i = 0; i < len; i++) {
    		FloatBox floatBox = floatAt(i);
	    	if (floatBox.isRightFloating()) {
    		    int top = floatBox.getTop();
		        int bottom = floatBox.getBottom();
		        if ((top <= y) && (y < bottom)) {
		    	    // Mirrors getLeftLimit: among right floats covering y, the smallest left edge
		    	    // wins.
		    	    if (floatBox.getLeft() < min) {
    		    		min = floatBox.getLeft();
	    		    	fb = floatBox;
                    }
	    		}
			}
        }
        return fb;
    }
    public FloatBox getRightLimit(/*in*/Box box, /*in*/int y, /*in*/int len) {

		return getRightLimit(box.inverseTranslateYTo(owner, y), len);
    }

    /**
       指定した座標の右端に接しているフロートボックスを返す
       @param  cb 基準となるボックス
       @param  y 右端のy座標
       @return 右端の座標、なければownerの右端を返す
     */
    public int getRightLimit(/*in*/ContainerBox cb, /*in*/int y) {
	    int len = getFloatCount();
	    if (len > 0) {
	        FloatBox fb = getRightLimit(cb, y, len);
    	    if (fb != null) {
    	        return fb.getLeft(cb);
    	    }
	    }
        // Without a covering right float, cb's content right edge is used: content left 10 plus
        // width 300 gives 310.
        return cb.getContentLeft() + cb.getContentWidth();
    }

    /**
       指定した座標に当たるフロートボックスを返す
     */
    public FloatBox hitTest(/*in*/int x, /*in*/int y) {
	    int len = getFloatCount();
	    for (int i = 0; i < len; i++) {
    		Box box = floatAt(i);
	    	// The point is translated into each float's local coordinates, and the first float
	    	// whose hitTest returns 0 is the one returned.
	    	if (box.hitTest(box.translateX(x), box.translateY(y)) == 0) {
    		    return floatAt(i);
	    	}
        }
        return null;
    }

    /**
     * notify and insert to map.
     * 
     * @param  floatBox
     * @return 挿入したインデクス.
     */
    public int insertFloat(/*in*/FloatBox  floatBox) {

        // The insertion index comes from the document order of the float's node, and the index is
        // returned so callers know where it landed.
        int index = getIndexFor(floatBox);

        insertFloatAt(floatBox, index);

        return index;
    }

    public void insertFloatAt(FloatBox floatBox, int index){
        // Any index at or past the end appends the float, so the size value returned by
        // getFirstIndexAfter is accepted here.
        if (index >= getFloatCount()) {
            floats.addElement(floatBox);

        } else {
            floats.insertElementAt(floatBox, index);
        }
    }

    /**
       フロート待機列から取り出さずに次の要素を参照する
       @return 次の要素
     */
    public FloatBox peek() {
	    if (floatQueue == null || floatQueue.size() == 0) {
    	    return null;
	    }
        // peek leaves the queue unchanged, while pop removes the same head element, keeping put
        // order first-in, first-out.
        return (FloatBox)floatQueue.firstElement();
    }

    /**
       フロート待機列から次の要素を取り出す
       @return 次の要素
     */
    public FloatBox pop() {
	    if (floatQueue == null || floatQueue.size() == 0) {
    	    return null;
	    }
	    FloatBox floatBox = (FloatBox)floatQueue.elementAt(0);
	    floatQueue.removeElementAt(0);
	    return floatBox;
    }
    /**
       フロート待機列にフロートボックスを積む
       @param floatBox FloatBoxオブジェクト
     */
    public void put(FloatBox floatBox) {
	    if (floatQueue == null) {
	        floatQueue = new Vector();
	    }
	    floatQueue.addElement(floatBox);
    }
    public void removeAllFloats() {
	    floats.removeAllElements();
    }
    /**
     * （自分より下の）ライン(FloatBox(AnchorBox)を持たない)に配置された float を一時的に待機に移す.。
     * 
     * @param line float を配置されるライン.
     */
    public void removeAndRequeueFloatsLocatedOn(/*in*/Line line) {
        int i = 0;
        // i is not advanced after a removal because the next float moves into slot i.
        while (i < getFloatCount()) {
            final FloatBox    fb = floatAt(i);
            Line l = fb.getLocatedLine();
            // Climbs from the float's line through the line's owning box to that box's line, so
            // floats on nested lines inside this line also match.
            while ((l != null) && (l != line)) {
                l = l.getOwner().getOwner();
            }
            if (l != null) {
                removeFloatAt(i); // --- これを先にしないと removeNotify() が無意味になる
                fb.removeNotify();// --- これが無いと無意味な anchor が入ったまま
                put(fb);
                continue;
            }
            i++;
        }
    }

    public void removeFloat(/*in*/FloatBox floatBox) {
        floats.removeElement(floatBox);
    }
    /**
       インデックスで指定されたフロートオブジェクを削除する
       @param idx フロートオブジェクトのインデックス
     */
    public void removeFloatAt(int idx) {
	    floats.removeElementAt(idx);
    }
    /**
     * 指定されたラインにアンカーされる float を削除.
     * 
     * @param line The Line
     */
    public void removeFloatsAnchoredOn(/*in*/Line line) {
        int i = 0;
        while (i < getFloatCount()) {
            final FloatBox    fb = floatAt(i);
            // Uses the same climb as removeAndRequeueFloatsLocatedOn but starts from the anchor's
            // line, and matching floats are only removed, not requeued.
            Line l = fb.getAnchorBox().getOwner();
            while ((l != null) && (l != line)) {
                l = l.getOwner().getOwner();
            }
            if (l != null) {
                removeFloatAt(i);
                continue;
            }
            i++;
        }
    }

    /**
     * 指定されたＢＦＣに所属するfloatを登録から削除する.
     * 
     * @param cb
     * 
     * @return 最初の削除インデクス（無かったら-1）.
     */
    public int removeFloatsFrom(/*in*/ContainerBox  cb) {

        int firstRemovedIndex = -1;

        for (int i = 0; i < getFloatCount(); i++) {
            // Climbs the float's ancestors two owner steps at a time, checking each one against
            // cb.
            Box po = floatAt(i).getOwner().getOwner();
            while (po != null) {
                if(po == cb) {
                    removeFloatAt(i);
                    // No removal has happened before the first one, so this index is also the
                    // float's original position.
                    if(firstRemovedIndex < 0) firstRemovedIndex = i;
                    // The decrement cancels the loop increment, so the float shifted into slot i
                    // is examined next.
                    i--;
                    break;
                }
                // Stops cleanly when a box has no owner instead of dereferencing null.
                po = po.getOwner() == null ? null : po.getOwner().getOwner();
            }
        }
        return firstRemovedIndex;
    }
    /**
       指定したインデックスのフロートボックスを指定した距離分右にシフトさせる
       @param idx FloatBoxインデックス
       @param distance シフト距離
     */
    public void shiftFloatAt(int idx, int distance) {
	    // The float's own shift method applies the move.
	    floatAt(idx).shift(distance);
    }
    /**
     * 指定されたラインに配置されるfloatをシフトする.
     * <P>これをコールするのは、その line より後の要素からすること.
     * 
     * @param line
     * @param distance
     */
    public void shiftFloatsOn(/*in*/Line line, /*in*/int distance) {

        final int len = getFloatCount();
        for (int i = 0; i < len; i++) {
            final FloatBox    fb = floatAt(i);
            Line l = fb.getLocatedLine();
            // Matches floats located on this line or on lines nested inside it, using the same
            // upward climb as the removal methods.
            while ((l != null) && (l != line)) {
                l = l.getOwner().getOwner();
            }
            if (l != null) {
                fb.shift(distance);
            }
        }
    }

}
