package jp.co.zalrarex.ark.model.style;

import java.util.List;

/**
 * CSSのメディアを表すクラス.
 */
public class CSSMedia{
  /**
   * コンストラクタ
   * @param media 媒体
   */
  public CSSMedia(List media){
    // toArray copies the list, so later changes to it do not alter this media set; a null list
    // throws NullPointerException.
    this.media = media.toArray();
  }
  /**
   * 媒体数を取得する.
   * @return 媒体数
   */
  public int getMediaCount(){
    return media.length;
  }
  /**
   * 媒体を取得する.
   * @param index 媒体のインデックス
   * @return 媒体
   */
  public Object getMedium(int index){
    return media[index];
  }
  /**
   * 指定のメディアに対してスタイルシートが適用されるか.
   * @param uagent ユーザーエージェント
   * @return trueならば適用される
   */
  public boolean match(Object uagent){
    for(int i = 0; i < media.length; ++i){
      // "all" matches every agent. Both checks call equals on the stored medium, so they are
      // case-sensitive and a null medium throws.
      if(media[i].equals("all") || media[i].equals(uagent)){
        return true;
      }
    }
    return false;
  }
  
  private Object[] media;
}
