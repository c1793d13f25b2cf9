/*
 * Represents one CSS @import rule by holding its URL, media list and resolver. getStyleSheet asks
 * the resolver for the sheet at that URL, and toString rebuilds the rule's text from the fields.
 */
package jp.co.zalrarex.ark.model.style;

import jp.co.zalrarex.ark.model.document.ResourceResolver;

/**
 * CSSのスタイルシートのインポートを表すクラス.
 */
public class CSSImport{
  /**
   * コンストラクタ
   * @param url URL
   * @param media 適用されるメディア
   * @param resolver リソース解決クラス
   */
  CSSImport(String url, CSSMedia media, ResourceResolver resolver){
    this.url = url;
    this.media = media;
    this.resolver = resolver;
  }
  
  /**
   * スタイルシートを取得する.
   * 
   * @return CSSのスタイルシート
   */
  public CSSStyleSheet getStyleSheet(){
    return resolver.resolveStyleSheet(url);
  }
  
  
  public String toString(){
    StringBuffer buf = new StringBuffer();
    buf.append("@import");
    buf.append(" url(\"");
    buf.append(url);
    buf.append("\")");
    // The media names are joined with ", ", so "screen" and "print" give @import url("a.css")
    // screen, print; and an empty list leaves no media at all.
    for(int i = 0; i < media.getMediaCount(); ++i){
      if(i == 0){
        buf.append(' ');
      }else{
        buf.append(", ");
      }
      buf.append(media.getMedium(i));
    }
    buf.append(';');
    return buf.toString();
  }
  private String url;
  private CSSMedia media;
  private ResourceResolver resolver;
}
