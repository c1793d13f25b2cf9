/*
 * Contract for one group of style properties: a context copies instances with
 * createInheritedInstance, brackets changes with beginUpdate and endUpdate, and passes each value
 * by its index in getSupportedPropertyNames.
 */
package jp.co.zalrarex.ark.view.style;

import jp.co.zalrarex.ark.model.style.CSSValue;

public interface StyleSupport {
  void beginUpdate(StyleContext style);
  StyleSupport createInheritedInstance(StyleFactory factory);
  StyleSupport createInitializedInstance(StyleFactory factory);
  void endUpdate(StyleContext style);
  String[] getSupportedPropertyNames();
  boolean hasInheritedProperties();
  boolean hasNoneInheritedProperties();
  void init(StyleFactory factory);
  void updateStyleProperty(int n, StyleContext style, CSSValue val);
}
