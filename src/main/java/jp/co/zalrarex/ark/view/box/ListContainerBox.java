/*
 * Formats a list container so that its items count from a configurable start value. It sets the
 * shared counter in the formatting context before the children are formatted and restores it
 * afterwards.
 */
package jp.co.zalrarex.ark.view.box;

/**
 * Box class for a list container; numbers its list items from start.
 */
public class ListContainerBox extends ParagraphBox {

  int start = 1;

  public void format(FormattingContext context) {
    int savedCounter = context.getCounter();
    // Primes the counter one below start, because an item without its own value increments before
    // use. With start=3 the first item is numbered 3.
    context.setCounter(start - 1);
    super.format(context);
    // Restores the caller's counter so this list's numbering does not carry on into the
    // surrounding content.
    context.setCounter(savedCounter);
  }

  protected void processFormattingResult(FormattingContext context,
                                          ChildBoxIterator iterator) {
    super.processFormattingResult(context, iterator);
    // Acts only when the iterator stands on the first child and that child exists. The marker of
    // that list item is then formatted against the current counter.
    if (iterator.currentBoxIndex() == 0 &&
        iterator.currentBox() != null) {
      if (iterator.currentBox() instanceof ListItemBox) {
        context.toNode(iterator.currentBox().getNode());
        ((ListItemBox)iterator.currentBox())._formatMarker(context, context.getCounter());
      }
    }
  }

  public void setStart(int start) {
    // Values of 0 or below are ignored, so start keeps its previous value (1 by default).
    if (start > 0)
      this.start = start;
  }

}
