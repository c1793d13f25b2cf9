/*
 * Wraps a single int as a CSS value with no unit. Equality compares only the int, and the int
 * itself is the hash code, so equal values always hash alike.
 */
package jp.co.zalrarex.ark.model.style;

/**
 * CSSの整数を表すクラス
 */
public class CSSIntegerValue implements CSSValue{
  /**
   * コンストラクタ
   * 
   * @param value 整数
   */
  CSSIntegerValue(int value){
    this.value = value;
  }
  
  public boolean equals(Object obj){
    if(obj instanceof CSSIntegerValue){
      return value == ((CSSIntegerValue)obj).value;
    }else{
      return false;
    }
  }
  
  public int hashCode(){
    return value;
  }
  
  /**
   * 整数値を取得する.
   * 
   * @return 整数値
   */
  public int getInteger(){
    return value;
  }
  
  public String toString(){
    // This is the plain decimal form with no unit, e.g. -3 prints as "-3".
    return Integer.toString(value);
  }
  
  public int getValueType(){
    // 整数値の型
    return CSSValue.TYPE_INTEGER;
  }
  private int value;
}
