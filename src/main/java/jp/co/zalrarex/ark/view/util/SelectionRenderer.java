/*
 * Paints selection highlights over one rendered line by XOR-filling the parts of each box that
 * fall inside the caret's selection and any fixed selections. draw builds one reusable Range for
 * the current box, compares each selection with it, turns the overlapping offsets into x positions
 * inside text boxes, and then picks an image frame, float-image or plain band fill. init must
 * supply the RenderingContext first, because every step reads its Graphics, caret and character
 * table. Since the fills use XOR mode, painting the same region twice restores it.
 */
package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.awt.Graphics;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import jp.co.zalrarex.ark.view.box.AnchorBox;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.DummyBox;
import jp.co.zalrarex.ark.view.box.FloatBox;
import jp.co.zalrarex.ark.view.box.ImageBox;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.box.TextBox;

/**
 * A delegate class to rendering selections.
 */
public class SelectionRenderer {
  RenderingContext owner;

  public void init(RenderingContext rc) {
    owner = rc;
  }

  /**
   * The float's image is highlighted in the float map owner's coordinates, so the graphics is
   * shifted by the anchor parent's offset from that owner and shifted back afterward.
   */
  final void _drawFloatImageRange(FloatBox fb) {
    Graphics g = owner.getGraphics();
    Box oParent = fb.getAnchorBox().getParent();
    ContainerBox mapOwner = oParent.getFloatMap().getMapOwner();
    int inverseTranslateX = oParent.translateXFrom(mapOwner, 0);
    int inverseTranslateY = oParent.translateYFrom(mapOwner, 0);
    g.translate(inverseTranslateX, inverseTranslateY);
    _drawImageRange(fb);
    g.translate(-inverseTranslateX, -inverseTranslateY);
  }

  /**
   * Fills the whole box, then XOR-fills the content area inset by ImageSupport.INSET a second
   * time, which restores that inner area and leaves a highlighted frame around the image.
   */
  final void _drawImageRange(Box ib) {
    Graphics g = owner.getGraphics();
    int x = ib.getLeft();
    int y = ib.getTop();
    Color bg = ib.getStyle().getBgColor();
    Color fg = ib.getStyle().getColor();
    g.setXORMode(bg);
    g.setColor(Misc.getReverseColor(bg, fg));
    g.translate(x, y);
    g.fillRect(0, 0, ib.getWidth(), ib.getHeight());
    g.fillRect(ib.getContentLeft() + ImageSupport.INSET, ib.getContentTop() + ImageSupport.INSET,
        ib.getContentWidth() - 2 * ImageSupport.INSET,
        ib.getContentHeight() - 2 * ImageSupport.INSET);
    g.translate(-x, -y);
    g.setPaintMode();
  }
  /**
   * r0 and r1 are x offsets relative to the box; translating by inverseTranslateX maps them into
   * graphics space. With useWholeHeight the band uses the owner's top and height instead of the
   * box's own.
   */
  final void _drawNormalRange(Box box, int r0, int r1, boolean useWholeHeight) {
    Graphics g = owner.getGraphics();
    int inverseTranslateX = box.inverseTranslateX(0);
    int y = (useWholeHeight) ? box.getOwner().getTop() : box.getTop();
    int height = (useWholeHeight) ? box.getOwner().getHeight() : box.getHeight();
    g.translate(inverseTranslateX, 0);
    Color bg = box.getStyle().getBgColor();
    Color fg = box.getStyle().getColor();
    g.setXORMode(bg);
    g.setColor(Misc.getReverseColor(bg, fg));
    g.fillRect(r0, y, r1 - r0, height);
    g.setPaintMode();
    g.translate(-inverseTranslateX, 0);
  }

  /**
   * An ImageBox gets the frame highlight when the selection starts and ends in the same node; an
   * anchor of a floating image gets both the float's frame and a band at box height; all other
   * cases get a band from r0 to r1 at the owner's height.
   */
  final void _drawRange(Range selection, Box box, int r0, int r1) {
    if (box instanceof ImageBox &&
        ((Position)selection.getStart()).getNode().equals(((Position)selection.getEnd()).getNode())) {
      _drawImageRange(box);
    }
    else if (box.isAnchorBox() && ((AnchorBox)box).getFloatBox() instanceof ImageBox) {
      _drawFloatImageRange(((AnchorBox)box).getFloatBox());
      _drawNormalRange(box, r0, r1, false);
    }
    else {
      _drawNormalRange(box, r0, r1, true);
    }
  }

  /** Draws the part of the box's range rn that lies in the selection. */
  void _drawRange(Range selection, Box box, Range rn) {
    // bit flags from Range#compareRange
    int comparison = selection.compareRange(rn);
    int r0 = 0, r1 = 0;
    Position pStart = null;
    Position pEnd = null;
    // Checked first so these bits override the rest. Of the later branches, 4 runs from x 0 to the
    // selection's right position, 0x40 from its left position to the box's right, 8 without 0x20
    // between both positions, and 0x20 across the whole box.
    if ((comparison & 0x101) != 0) {
      return;
    }
    else if ((comparison & 4) != 0) {
      // Partial spans need per-character x positions, which only TextBox provides, so other boxes
      // are skipped.
      if (!box.isTextBox()) {
        return;
      }
      pEnd = selection.getRightPosition();
      r0 = 0;
    }
    else if ((comparison & 0x40) != 0) {
      if (!box.isTextBox()) {
        return;
      }
      pStart = selection.getLeftPosition();
      r1 = _getBoxRight(box);
    }
    else if ((comparison & 8) != 0 && (comparison & 0x20) == 0) {
      if (!box.isTextBox()) {
        return;
      }
      pStart = selection.getLeftPosition();
      pEnd = selection.getRightPosition();
    }
    else if ((comparison & 0x20) != 0) {
      r0 = 0;
      r1 = _getBoxRight(box);
    }
    else {
      return;
    }

    // Offsets are made relative to the box's start before TextBox maps them to x with the
    // context's character table.
    if (pStart != null) {
      r0 = ((TextBox)box).getLeftAt(
          pStart.getOffset() - box.getStartOffset(),
          owner.getCharacterTable());
    }
    if (pEnd != null) {
      r1 = ((TextBox)box).getLeftAt(
          pEnd.getOffset() - box.getStartOffset(),
          owner.getCharacterTable());
    }
    _drawRange(selection, box, r0, r1);
  }

  /**
   * A DummyBox is measured by its visual width rather than its layout width.
   */
  final int _getBoxRight(Box box) {
    return (box.isDummyBox()) ? ((DummyBox)box).getVisualWidth() : box.getWidth();
  }

  public void draw(Line aLine) {
    CaretModel caretModel = owner.getCaret().getCaretModel();
    Target[] caretModelTargets = caretModel.getFixedSelections();
    // Nothing to paint when the caret selection is collapsed and there are no fixed selections.
    if (caretModel.getSelection().isSameTarget() && caretModelTargets.length == 0) {
      return;
    }
    // One Range is reused for every box; its two positions are moved per box, and _drawRange only
    // reads it during each call.
    Position _pStart = new Position();
    Position _pEnd = new Position();
    Range _selection = new Range(_pStart, _pEnd);
    int boxCount = aLine.getBoxCount();
    for (int i = 0; i < boxCount; i++) {
      Box box = aLine.boxAt(i);
      if (box.isContainerBox()) {
        continue;
      }
      _pStart.moveTo(box.getNode(), box.getStartOffset());
      _pEnd.moveTo(box.getNode(), box.getEndOffset());
      _drawRange(caretModel.getSelection(), box, _selection);
      // Each fixed selection is cast to Range, so every Target here must be a Range.
      for (int j = 0; j < caretModelTargets.length; j++) {
        _drawRange(((Range)caretModelTargets[j]), box, _selection);

      }
    }
  }
}
