package jp.co.zalrarex.ark.view.box;

/**
 * Box class for LI element
 */
public class ListItemBox extends ParagraphBox {

  MarkerBox markerBox;
  /**
   * -1 means no explicit value, so the item takes the running counter plus one.
   */
  int value = -1;

  public void _formatMarker(FormattingContext context, int counter) {
    if(value < 0) {
      counter++;
    } else {
      // An explicit value replaces the counter, and later items continue from it. Example: value 5
      // gives this item 5 and the next 6.
      counter = value;
    }
    // With no change only the counter is carried on; the marker keeps its old layout.
    if (!context.isNoChange())
      markerBox.format(this, counter);
    context.setCounter(counter);
  }

  /**
   * Draws the content of this box and its list marker.
   * @param rcontext rendering context
   */
  public void draw(RenderingContext rcontext) {
    super.draw(rcontext);

    int mLeft = markerBox.getLeft();
    int mTop = markerBox.getTop();
    // Marker coordinates are relative to this box; translating back keeps later drawing on the
    // same Graphics unaffected.
    rcontext.getGraphics().translate(mLeft, mTop);
    markerBox.draw(rcontext);
    rcontext.getGraphics().translate(- mLeft, - mTop);
  }

  /**
   * Formats this box and its list marker.
   * @param context a formatting context
   */
  public void format(FormattingContext context) {
    // The counter is read before the content is formatted so the marker uses the value as it stood
    // when this item began.
    int counter = context.getCounter();
    // The marker is created once per new box; format and draw assume it exists.
    if (isNewBox())
      markerBox = new MarkerBox();
    if (needFormat(context)) {
        super.format(context);
        _formatMarker(context, counter);
    } else if (context.isNoChange()) {
      // only the counter has to be carried on
      _formatMarker(context, counter);
    }
  }

  public void setValue(int value) {
    if (value > 0)
      this.value = value;
  }

}
