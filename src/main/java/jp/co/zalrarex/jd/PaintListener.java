package jp.co.zalrarex.jd;

import java.awt.Graphics;

/**
 *  JDADocument からレンダリング要求を受け，それに応えるコンポーネントです。
 *
 *  @see JDADocument
 */

public interface PaintListener {


    /**
     *  この <code>JDADocument</code> オブジェクトに接続されている
     *  すべてのリスナーに対するレンダリング要求です。
     *
     *  @param g   パラメータとして渡されるグラフィックス・コンテキスト。
     */

    public void paint(Graphics g);
	
}
