package jp.co.zalrarex.ark.view.box;

import jp.co.zalrarex.ark.view.util.CharacterTable;

/**
 * <p>テキストを表すBoxにインターフェース</p>
 *
 *
 */
public interface TextBox extends Box {

  /**
   * このクラスが表すTextの文字数を返す
   * Text以外では常に0を返す
   * @return 文字数
   */
  public int getCharLength();

  /**
   * 文字配列に文字をコピーする
   * @param dst コピーする文字配列
   */
  public void getChars(char[] dst);

  /**
   * 現在のx座標値x1からテキスト内の文字の途中に入ってしまう場合、
   * その文字を表した文字の左端のx座標値
   * もし、現在のx座標値x1が文字位置にちょうど重なっていたらx2=x1
   * boxの右端より右の部分をクリックした場合はどうするか？
   * とりあえず無視して終端文字の位置を返すことにする
   * (box外の領域で有る事が判断できない為)
   * @param x1 現在のx座標値x1
   * @param cTable キャラクタテーブル
   * @return 終端文字の位置を返す
   */
  public int getCursorOffsetOn(int x1, CharacterTable cTable);

  /**
   * テキスト先頭で改行可能な位置
   * 全角文字なら先頭の文字、半角文字ならwordBreakおよびoverflowWrapの指定に
   * よって返す位置が別れる
   * @return 改行可能な文字位置
   */
  public int getFirstBreakOffset();

  /**
   * このクラスが表すTextの指定された位置左端から実際に描画される
   * 領域の左端までの距離を戻す
   * @param pos 描画位置
   * @param cTable キャラクタテーブル
   * @return 距離
   */
  public int getLeftAt(int pos, CharacterTable cTable);

  /**
   * Textboxの文字列を表すStringを返す
   * @return 文字列 （TextBox以外では常にnullを返す）
   */
  public String getString();

}
