package jp.co.zalrarex.ark.view.util;

/**
 * This class is used for storing the computed data patitally.
 */
public class CachedData {

  /**
   * This class never assigns the field, so getOwnerObject returns null until other code sets it.
   */
  Object owner;

  /**
   * Returns the owner of this instance.
   * @return an owner (instance), whose class might be interested in some
   * features of this class.
   */
  public Object getOwnerObject() {
    return owner;
  }

}
