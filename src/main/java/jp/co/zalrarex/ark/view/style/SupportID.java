/*
 * Pairs a support's index in the supports array with a property's index within that support.
 */
package jp.co.zalrarex.ark.view.style;

public class SupportID {

  int id;
  int subid;

  public SupportID(int n1, int n2) {
    id = n1;
    subid = n2;
  }

  public final int getID() {
    return id;
  }
  public final int getSubID() {
    return subid;
  }

}
