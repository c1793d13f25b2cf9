package jp.co.zalrarex.ark.view.box;

/**
 * 回り込みBOXのインターフェース
 */
public interface FloatBox
extends Box{

	/**
	 * 隣接する回り込みBOXの設定
	 * @param box 隣接する回り込みBOX
	 */
	public void setAdjacentFloatBox(FloatBox box);

	/**
	 * アンカーBOXの設定
	 * @param box アンカーBOX
	 */
	public void setAnchorBox(AnchorBox box);

	/**
	 * 左回り込みフラグの設定
	 * @param flag 左回り込みであればtrue, 右回り込みであればfalse
	 */
	public void setLeftFloating(boolean flag);

	/**
	 * 回り込み制限を設定
	 * @param i 回り込み制限
	 */
	public void setLimit(int i);

	/**
	 * 右回り込みフラグの設定
	 * @param flag 右回り込みであればtrue, 左回り込みであればfalse
	 */
	public void setRightFloating(boolean flag);

	/**
	 * 隣接する回り込みBOXの取得
	 * @return 隣接する回り込みBOX
	 */
	public FloatBox getAdjacentFloatBox();

	/**
	 * 回り込みBOXにおけるアンカーBOXの取得
	 * @return アンカーBOX
	 */
	public AnchorBox getAnchorBox();

	/**
	 * 回り込みBOXの底辺の位置の取得
	 * @return 底辺の位置
	 */
	public int getBottom();

	/**
	 * 指定BOXの座標系での底辺の位置の取得
	 * @param box 座標系の基準となるBOX
	 * @return 底辺の位置
	 */
	public int getBottom(Box box);


	/**
	 * 指定BOXの座標系での左辺の位置の取得
	 * @param container 座標系の基準となるBOX
	 * @return 左辺の位置
	 */
	public int getLeft(Box container);

	/**
	 * Horizontal limit in the parent's coordinates. FloatBoxImpl sets it to the content left edge
	 * for a left float and to the content right edge for a right float.
	 */
	public int getLimit();

	/**
	 * Line this float was placed on by locateOn. locateBelow does not set it.
	 */
	public Line getLocatedLine();

	/**
	 * アンカーBOXのオーナー行の取得
	 * @return オーナー行
	 */
	public Line getOwner();


	/**
	 * 回り込みBOXにおける親BOXの取得
	 * @return  親BOX, オーナーが無い場合はnull
	 */
	public ContainerBox getParent();

	/**
	 * 回り込みBOXの右辺の位置の取得
	 * @return 右辺の位置
	 */
	public int getRight();


	/**
	 * 指定BOXの座標系での右辺の位置の取得
	 * @param container 座標系の基準となるBOX
	 * @return 右辺の位置
	 */
	public int getRight(Box container);

	/**
	 * Top edge translated into the coordinate system of the given box.
	 */
	public int getTop(Box box);


	/**
	 * 回り込みBOXが左辺に回り込んでいるかの判定
	 * @return 左辺であればtrue, 右辺であればfalse
	 */
	public boolean isLeftFloating();

	/**
	 * 回り込みBOXを指定範囲に配置できるかの判定
	 * @param t 範囲の左端
	 * @param b 範囲の右端
	 * @param adjust 既に使用されている幅
	 * @return 配置できればtrue
	 */
	public boolean isLocatableOn(int t, int b, int adjust);

	/**
	 * 回り込みBOXが右辺に回り込んでいるかの判定
	 * @return 右辺であればtrue, 左辺であればfalse
	 */
	public boolean isRightFloating();

	/**
	 * 指定位置以下で配置できる位置に回り込みBOXを配置する
	 * @param top 探索を始める縦位置
	 * @param left 左端
	 * @param right 右端
	 * @return 配置した縦位置
	 */
	public int locateBelow(int top, int left, int right);

	/**
	 * 現在の行に回り込みBOXを配置する
	 * @param context フォーマッティング情報
	 * @return 配置できればtrue
	 */
	public boolean locateOn(FormattingContext context);

	/**
	 * 配置情報をクリアする
	 */
	public void removeNotify();

	/**
	 * 回り込みBOXを縦方向に移動する
	 * @param i 移動する距離
	 */
	public void shift(int i);
}
