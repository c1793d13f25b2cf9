package jp.co.zalrarex.ark.view.box;

import java.awt.Graphics;
import java.awt.Image;

import jp.co.zalrarex.ark.view.style.BoxStyle;
import jp.co.zalrarex.ark.view.util.Icon;
import jp.co.zalrarex.ark.view.util.IconResolver;
import jp.co.zalrarex.ark.view.util.ImageSupport;

/**
 *
 * HTML 4.0 &lt;img&gt; 要素
 */
public class InlineImageBox extends BoxImpl implements ImageBox {

	/** 上位置です。 */
	int top = 0;

	/** 画像のリンク URI */
	String src = null;

	/** 代替文章 */
	String alt = "";

	/** イメージを補佐します。 */
	ImageSupport support = new ImageSupport(this);

	/**
	 * ノードとスタイルを消去します。
	 *
	 */
	void _reset() {
		setNode(null);
		setStyle(null);
	}

	/**
	 * 自分自身を指定された Graphics オブジェクトに描画します。
	 *
	 * @param rcx RenderingContext
	 */
	public void draw(RenderingContext rcx) {
		Graphics g = rcx.getGraphics();

		this.drawBoxBorder(g);
		support.draw(g);
	}

	/**
	 * 要素をレイアウトします。
	 *
	 * @param rfc	 フォーマットコンテキスト
	 */
	public void format(FormattingContext rfc) {
		// needFormat decides first, so a box that needs no layout keeps its position and its
		// image.
		if (!needFormat(rfc)) {
			return;
		}

		// The image and icons are resolved only for a new box. A reused box keeps what it loaded
		// before. getSrc must be set before the first format. Icons are set only when a resolver
		// is present.
		if (isNewBox()) {
			this.node = rfc.currentNode();
			this.style = rfc.currentStyle();

			IconResolver resolver = rfc.getIconResolver();

			if (resolver != null) {
				support.setLoadingIcon(resolver.getIcon("view_icon_img_loading"));
				support.setBrokenIcon(resolver.getIcon("view_icon_img_broken"));
			}

			support.setImage(rfc.getResourceResolver().resolveImage(getSrc()));

			// The size is queried right after the image is set, before getWidth below uses it
			// through getContentWidth.
			support.getImageWidth(true);
			support.getImageHeight(true);
		}

		setLeft(getOwner().getLast());

		int right = getLeft() + getWidth();

		// The image wraps only when it overflows and the line already holds something. A box at
		// the owner's left edge is placed even if it is wider than the line, so it is not pushed
		// to a new line again.
		if ((right > getOwner().getRight()) && (getLeft() != getOwner().getLeft())) {
			/* 今の行が空じゃないなら改行してあげないと */
			rfc.setLineFull(true);
			// The walk is not advanced, so the same image node stays current and is laid out on
			// the next line.
			_reset();
		} else {
			rfc.next();
			// getOwner().setLast is only called after the image is accepted, so a rejected image
			// leaves the line's end unchanged.
			getOwner().setLast(right);
		}
	}

	/**
	 * 代替文章を返します。
	 *
	 * @return 代替文章
	 */
	public String getAlt() {
		return support.getAlt();
	}

	/**
	 * ベースラインの描画位置から、行のてっぺんまでの
	 * 高さを得ます。
	 *
	 */
	public int getAscent() {
		// The ascent is the whole height, so the image's bottom edge sits on the baseline.
		return getHeight();
	}

	/**
	 * 壊れた画像を表すアイコンを返します。常に null です。
	 * 
	 * @return null
	 */

	public Icon getBrokenIcon() {
		return null;
	}


	/**
	 * ボックス端からコンテンツの端までの高さを取得します。
	 *
	 * @return コンテンツの高さ
	 */
	public int getContentHeight() {
		BoxStyle bstyle = getStyle().getBoxStyle();

		// A percentage height is not resolved and falls back to the image's own height, the same
		// as auto.
		if (bstyle.hasAutoHeight() || bstyle.hasPercentHeight()) {
			return support.getImageHeight(true);
		} else {
			return bstyle.getHeight();
		}
	}

	/**
	 * ボックス端から、コンテンツの左部分までの座標を取得します。
	 *
	 * @return コンテンツの左位置
	 */
	public int getContentLeft() {
		return getContentLeft(getParent().getContentWidth());
	}

	/**
	 * ボックス端から、コンテンツの上部分までの座標を取得します。
	 *
	 * @return コンテンツの上位置
	 */
	public int getContentTop() {
		return getContentTop(getParent().getContentWidth());
	}

	/**
	 * ボックス端からコンテンツの端までの幅を取得します。
	 *
	 * @return コンテンツの幅
	 */
	public int getContentWidth() {
		BoxStyle bstyle = getStyle().getBoxStyle();
		int wb = getParent().getContentWidth();

		if (bstyle.hasAutoWidth()) {
			return support.getImageWidth(true);
		} else if (bstyle.hasPercentWidth()) {
			// For example, a parent content width of 400 at 25% gives 100. The result is
			// truncated.
			return (wb * bstyle.getWidth()) / 100;
		} else {
			return bstyle.getWidth();
		}
	}


	/**
	 * このボックスが占有する矩形の高さを返します。
	 *
	 * @return マージン矩形の高さ
	 */
	public int getHeight() {
		return getMarginRectHeight(getParent().getContentWidth());
	}

	/**
	 * イメージを返します。
	 * 
	 * @return イメージ
	 */

	public Image getImage() {
		return support.getImage();
	}


	/**
	 * 読み込み中を表すアイコンを返します。常に null です。
	 *
	 * @return null
	 */

	public Icon getLoadingIcon() {
		return null;
	}


	/**
	 * 最大の折り返し幅を得ます。
	 *
	 * @return 最大の折り返し幅
	 */
	public int getMaxWidth() {
		return getWidth();
	}


	/**
	 * 最少の折り返し幅を得ます。
	 *
	 * @return 最少の折り返し幅
	 */
	public int getMinWidth() {
		return getWidth();
	}


	/**
	 * 画像のリンク URI を返します。
	 *
	 * @return 画像のURI
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * レイアウト済みボックスの上位置を得る。
	 *
	 * @return 高さの上位置
	 */
	public int getTop() {
		return top ;
	}

	/**
	 * このボックスが占有する矩形の幅を返します。
	 *
	 * @return マージン矩形の幅
	 */
	public int getWidth() {
		return getMarginRectWidth(getParent().getContentWidth());
	}

	/**
	 * @return 常に false
	 */
	public boolean isBlockBox() {
		return false;
	}

	/**
	 * @return 常に true
	 */
	public boolean isInlineBox() {
		return true;
	}

	/**
	 * 代替文章を設定します。
	 *
	 * @param alt 代替文章
	 */
	public void setAlt(String alt) {
		support.setAlt(alt);
	}

	/**
	 * 何もしません。
	 *
	 * @param baseline ベースラインのy値
	 */
	public void setAscent(int baseline) {
	}

	/**
	 * 何もしません。
	 *
	 */
	public void setHeight(int height) {
	}

	/**
	 * 画像のリンク URI を設定します。
	 *
	 * @param src 画像のリンクURI
	 */
	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * レイアウト済みボックスの上位置を設定する。
	 *
	 * @param top 高さの上位置
	 */
	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * 何もしません。
	 *
	 */
	public void setWidth(int width) {
	}

}
