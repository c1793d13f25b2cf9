package jp.co.zalrarex.ark.view.box;

import java.awt.Image;

/**
 * イメージを表示するボックスです。
 *
 */
public interface ImageBox extends Box {

	/**
	 * 代替文章を取得します。
	 *
	 * @return 代替文章
	 */
	public String getAlt();

	/**
	 * イメージを返します。
	 *
	 * @return イメージ
	 */
	public Image getImage();

	/**
	 * 画像のリンク URI を返します。
	 *
	 * @return 画像リンク URI
	 */
	public String getSrc();


	/**
	 * 代替文章を設定します。
	 *
	 * @param alt 代替文章
	 */
	public void setAlt(String alt);

	/**
	 * 画像のリンク URI を設定します。
	 *
	 * @param src 画像のリンク URI
	 */
	public void setSrc(String src);

}
