/*
 * Holds a CSS number as a double plus a unit code that indexes unitStrings. Equality needs both
 * the same unit and the same value. toString drops a trailing ".0" and then appends the unit's
 * suffix.
 */
package jp.co.zalrarex.ark.model.style;

/**
 * CSSの数値を表すクラス.
 */
public class CSSNumberValue implements CSSValue, CSSConstants{
  /**
   * コンストラクタ
   * 
   * @param value 実数
   * @param unit 単位
   */
  CSSNumberValue(double value, int unit){
    // The unit indexes unitStrings, so only 0 (UNIT_NONE) through 16 (UNIT_KHZ) are accepted, and
    // anything else throws.
    if(0 <= unit && unit < unitStrings.length){
      this.value = value;
      this.unit = unit;
    }else{
      throw new RuntimeException();
    }
  }
  
  public boolean equals(Object obj){
    if(obj instanceof CSSNumberValue){
      CSSNumberValue number = (CSSNumberValue)obj;
      // Values in different units never compare equal, even 1in and 2.54cm.
      return unit == number.unit && value == number.value;
    }else{
      return false;
    }
  }
  
  /**
   * Built from the whole part of the value, so 0.0 and -0.0, which are equal, hash alike.
   */
  public int hashCode(){
    // For 2.5 with UNIT_PX (2), (int)2.5 is 2, so 2*31+2 = 64, and 2.9px hashes the same.
    return (int)value * 31 + unit;
  }
  
  /**
   * 実数を取得する.
   * 
   * @return 実数
   */
  public double getDouble(){
    return value;
  }
  
  /**
   * 単位を取得する.
   * 
   * @return 単位 (UNITから始まる定数)
   */
  public int getUnit(){
    return unit;
  }
  public String toString(){
    String val = Double.toString(value);
    
    // Double.toString(12.0) gives "12.0", which is trimmed to "12", so UNIT_PX yields "12px". The
    // value 1.5 stays "1.5", and 1.0E10 is left as it is because it does not end in ".0".
    if(val.endsWith(".0")){
      val = val.substring(0, val.length() - 2);
    }
    return val + unitStrings[unit];
  }
  
  public int getValueType(){
    // 数値の型
    return CSSValue.TYPE_NUMBER;
  }
  private double value;
  private int unit;
  
  static private String[] unitStrings = {
    "",
    "%",
    "px",
    "ex",
    "em",
    "in",
    "cm",
    "mm",
    "pt",
    "pc",
    "deg",
    "grad",
    "rad",
    "ms",
    "s",
    "Hz",
    "kHz",
  };
  /**
   * Each UNIT_ constant is the index of its suffix in unitStrings, and UNIT_NONE maps to the empty
   * string.
   */
  public static final int UNIT_NONE = 0;
  public static final int UNIT_PERCENTAGE = 1;
  public static final int UNIT_PX = 2;
  public static final int UNIT_EX = 3;
  public static final int UNIT_EM = 4;
  public static final int UNIT_IN = 5;
  public static final int UNIT_CM = 6;
  public static final int UNIT_MM = 7;
  public static final int UNIT_PT = 8;
  public static final int UNIT_PC = 9;
  public static final int UNIT_DEG = 10;
  public static final int UNIT_GRAD = 11;
  public static final int UNIT_RAD = 12;
  public static final int UNIT_MS = 13;
  public static final int UNIT_S = 14;
  public static final int UNIT_HZ = 15;
  public static final int UNIT_KHZ = 16;
}
