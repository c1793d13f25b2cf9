/*
 * Pairs a display string with an associated value, for use as a list entry: toString returns the
 * display string, while equals compares only the values.
 */
package jp.co.zalrarex.uiparts;

/* ==================================================================== */
public class ComboData {
  private String  m_face;
  private Object  m_data;

  // -----------------------------------------------------------------
  public ComboData() {
    // Both face and data are empty strings.
    this("", "");
  }

  // -----------------------------------------------------------------
  public ComboData(String face) {
    // The display string also serves as the data, so equality follows the text.
    this(face, face);
  }

  // -----------------------------------------------------------------
  public ComboData(String face, Object data) {
    m_face = face;
    m_data = data;
  }

  // -----------------------------------------------------------------
  public boolean equals(Object obj) {
    // Entries with different faces but equal data are equal; null data matches only null data, and
    // otherwise this entry's data.equals decides.
    if (obj instanceof ComboData) {
      ComboData tmp = (ComboData)obj;
      if (this.getData() == null) {
        if (tmp.getData() == null) {
          return true;
        }
      } else {
        if (this.getData().equals(tmp.getData())) {
          return true;
        }
      }
    }
    return false;
  }

  // -----------------------------------------------------------------
  public Object getData() {
    return m_data;
  }

  // -----------------------------------------------------------------
  public String getFace() {
    return m_face;
  }

  // -----------------------------------------------------------------
  public void setData(Object data) {
    m_data = data;
  }

  // -----------------------------------------------------------------
  public void setFace(String face) {
    m_face = face;
  }

  // -----------------------------------------------------------------
  public String toString() {
    return m_face;
  }

  // -----------------------------------------------------------------
}
