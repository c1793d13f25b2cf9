package jp.co.zalrarex.ark.view.box;

import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

/**
 * DummyBoxImpl実装クラス
 */
public class DummyBreakBox extends DummyBoxImpl{

	/**
	 * The break mark is not drawn on the last line. That is the root's last line when the parent
	 * is the root, otherwise the grandparent's last line compared with the parent's owner line.
	 */
	public void draw(RenderingContext context){
		ContainerBox parent = getParent();
		boolean isLastLine = false;
		if(parent.isRootBox())
		{
		    if(parent.lastLine() == getOwner())
		    {
		        isLastLine = true;
		    }
		}
		else
		{
		    // Requires a non-root parent to have a parent of its own.
		    if(parent.getParent().lastLine() == parent.getOwner())
		    {
		        isLastLine = true;
		    }
		}
		if(isLastLine)
		{
			return;
		}
		super.draw(context);
	}

	/**
	 * ダミーBOXの表現サイズの設定
	 * @param context フォーマッティング情報
	 */
	public void format(FormattingContext context){
		// The icon is resolved again on every format, so a change in dummy box visibility takes
		// effect.
		setupIcon(context);
		needFormat(context);
	}

	/**
	 * アセント値を返す
	 * @return アセント値
	 */
	public int getAscent(){
		return 0;
	}

	/**
	 * 水平の終点を返す
	 * @return 水平の終点
	 */
	public int getEndOffset(){
		return -1;
	}

	/**
	 * 縦の幅を返す
	 * @return 縦の幅
	 */
	public int getHeight(){
		return 0;
	}

	/**
	 * アイコンのキーを返す
	 * @return アイコンのキー
	 */
	protected String getIconKey(){
		return "view_icon_para_break";
	}

	/**
	 * 水平の起点を返す
	 * @return 水平の起点
	 */
	public int getStartOffset(){
		return -1;
	}

	/**
	 * BOXの横幅を返す
	 * @return BOXの横幅
	 */
	public int getWidth(){
		return 0;
	}

	/**
	 * BOXに改行があるかどうかの判定
	 * @return 改行がある場合true 無い場合false
	 */
	public boolean hasLineBreak(){
		return true;
	}

	/**
	 * ダミーBOXの初期化
	 * @param node DOMのノード
	 * @param style スタイル情報
	 */
	public void init(Node node, StyleContext style){
		this.node = node;
		this.style = style;
		// Starts at the owner line's current end, so the owner must be set before init.
		setLeft(getOwner().getLast());
	}

}
