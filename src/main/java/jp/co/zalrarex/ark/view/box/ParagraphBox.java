/*
 * Lays out a block box's children into a vertical stack of lines, places inline and block children
 * on those lines around left and right floats, and paints them. format chooses between a full
 * first layout through formatNewBox and reformatting after an edit. After an edit, formatChildren
 * walks the children with a ChildBoxIterator and reads the result flags each child leaves on the
 * shared FormattingContext. Those flags send it to reformatFrom, insertFrom or deleteFrom, and
 * each of these ends in formatRegion. formatRegion removes a region's lines, rebuilds them from
 * the context's node cursor up to the region's limit node, and reports the line shift and whether
 * a changed float profile means later content must be reformatted. Size queries combine the
 * BoxStyle margins, padding and borders with the content sizes cached by refreshContentWidth and
 * refreshContentHeight, and drawing visits only the lines that cross the graphics clip.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.view.box.table.TableBox;
import jp.co.zalrarex.ark.view.style.BoxStyle;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.util.BoxRenderer;

import org.w3c.dom.Node;

/**
 * 段落のための単位Box。<br>
 * 行Boxを管理し、行内要素Boxの配置をする。
 */
public class ParagraphBox extends ContainerBoxImpl {
  static final boolean _DEBUG_ = false;
  static final boolean _FDEBUG_ = false;
  static final boolean _ESCAPE_FLOAT_ = false;

  /**
   * Boxのスタイルを定義する。
   */
  protected   BoxStyle       boxStyle;
  /**
   * Content-area width, recomputed from the parent's content width by refreshContentWidth;
   * getWidth adds the horizontal margins, padding and borders back onto it unless the width is
   * auto.
   */
  protected   int            contentWidth;
  /**
   * Content-area height, set by refreshContentHeight either to the span of the lines or to the
   * style's fixed height.
   */
  protected   int            contentHeight;
  /**
   * Farthest right edge reached by this box's content, never less than getWidth(); refreshMaxLast
   * rebuilds it after formatting, and getRegionRect and a parent's refreshMaxLast read it to widen
   * repaint areas.
   */
  protected   int            maxLast;

  /**
   * Returns how far a new line must move down when floats leave it no width (left not less than
   * right): the height of a current float, with the right float's height used when one is present.
   * It returns 0 when the line has room, which ends the shifting loop in formatRegion.
   */
  private int _checkBlockingFloat(FormattingContext fContext) {
    Line currentLine = fContext.getCurrentLine();
    int off = 0;

    if ((currentLine.getLeft() >= currentLine.getRight())) {
      if (fContext.getCurrentLeftFloat() != null) {
        off = fContext.getCurrentLeftFloat().getHeight();
      }
      if (fContext.getCurrentRightFloat() != null) {
        off = fContext.getCurrentRightFloat().getHeight();
      }
    }

    return off;
  }

  /**
   * Prints the message to standard error, indented by this box's nesting depth.
   */
  void _debug(String s) {
    System.err.println(this._indent() + s);
  }

  /**
   * Index of the line that the rectangle's bottom edge falls in; when the search result equals the
   * line count it is pulled back by one, and callers add 1 to get an exclusive bound.
   */
  int _endLine(Rectangle r) {
    int off = _getLineIndexOn(r.y + r.height);
    if (off == getLineCount()) {
      off--;
    }
    return off;
  }

  /**
   * Aligns the current line's boxes by the text-align style and returns the line's height, which
   * the caller adds to its running y so that the next line starts just below.
   */
  private int _finishCurrentLine(FormattingContext fContext) {
    Line currentLine = fContext.getCurrentLine();
    currentLine.alignBoxes(this.getStyle().getTextAlign());
    return currentLine.getHeight();
  }

  /**
   * Places queued floats on the current line in queue order, popping each one whose locateOn
   * succeeds; the first float that cannot be placed, and every float after it, stays queued.
   */
  void _flushFloatsOnCurrentLine(FormattingContext fContext) {
    FloatMap floatMap = this.getFloatMap();
    if (floatMap == null) {
      return;
    }
    while ((floatMap.peek() != null)
           && floatMap.peek().locateOn(fContext)) {
      floatMap.pop();
    }
  }

  private int _getInitialTopForRegion(UpdateRegion region) {
    int startIndex = region.getStartIndex();
    int y;
    if (startIndex == 0) {
      y = this.lineAt(startIndex).getTop();
    } else {
      Line prevLine = this.lineAt(startIndex - 1);
      y = prevLine.getTop() + prevLine.getHeight();
    }
    return y;
  }

  protected int _getLineIndexOn(int y) {
    int ret = 0;
    int curX = 0;
    int hi = 0;
    int lo = (this.getLineCount() - 1);
    int num = this.getLineCount();
    while (hi <= lo) {
      curX = (hi + lo) / 2;
      if (y < this.lineAt(curX).getTop()) {
        lo = curX - 1;
      } else {
        hi = curX + 1;
      }
    }
    if (lo == num) {
      /* yが最終行よりはみだしていて、それが最終行の高さも越えていたら
       * 最終行を返さなければならない。 */
      Line tline = this.lineAt(num - 1);
      if (y < (tline.getTop() + tline.getHeight())) {
        lo--;
      }
    }
    ret = lo;
    return ret;
  }

  /**
   * Returns the larger of curlast and the line's last x; when dummy boxes are shown and the line
   * ends in one, that box's visual width is added first so its mark counts toward the extent.
   */
  int _getMaxVisibleLast(FormattingContext fContext,Line line,int curlast) {
    int last = line.getLast();
    if (fContext.isDummyBoxVisible() && (line.getBoxCount() > 0)) {
      if (line.lastBox().isDummyBox()) {
        last += ((DummyBox)line.lastBox()).getVisualWidth();
      }
    }
    if (last > curlast) {
      curlast = last;
    }
    return curlast;
  }

  /**
   * Moves the next line's top below a pending clear: code 1 clears the current left float, 2 the
   * right float, and 3 takes the lower of both results. Without a FloatMap, or with clear code 0,
   * curY is returned unchanged, and the final max keeps the result from ever rising above curY.
   */
  private int _getNextLineTop(FormattingContext fContext,int curY) {
    Line currentLine = fContext.getCurrentLine();
    FloatMap floatMap = this.getFloatMap();
    int newY = curY;
    if (floatMap != null) {
      if (fContext.getClearForNextLine() != 0) {
        switch (fContext.getClearForNextLine()) {
         case 1:  /* 左 */
           newY = floatMap.getClearedTop(this, fContext.getCurrentLeftFloat(), newY);
           break;
         case 2:  /* 右 */
           newY = floatMap.getClearedTop(this, fContext.getCurrentRightFloat(), newY);
           break;
         case 3:  /* 両方 */
           newY = Math.max(floatMap.getClearedTop(this, fContext.getCurrentLeftFloat(), newY),
                           floatMap.getClearedTop(this, fContext.getCurrentRightFloat(), newY));
           break;
        }
      }
    }

    return Math.max(curY, newY);
  }

  /**
   * Snapshot of the float layout from initialY for the floats after afterNode; formatRegion
   * compares one taken before rebuilding with one taken after. For a region that runs to the box's
   * end, the bottom margin, padding and border are added first. The map is used without a null
   * check, so callers call this only when getFloatMap() is non-null.
   */
  private FloatMapProfile _getProfile(int initialY,Node afterNode,boolean last) {
    if (last) {
      BoxStyle bs = this.getStyle().getBoxStyle();
      int paddleft = this.getContentWidth();
      initialY += (bs.getMargin(3, paddleft) +
                   bs.getPadding(3, paddleft) +
                   bs.getBorderWidth(3, paddleft));
    }
    FloatMap floatMap = this.getFloatMap();
    int index = floatMap.getFirstIndexAfter(afterNode);
    return floatMap.getProfileOn(this, initialY, index);
  }

  /* x 座標が渡されているに注意 */
  protected Line _getTopOrBottomDescendantLineOn(int x,boolean top) {
    Line retLine;
    if (this.getLineCount() == 0) {
      retLine = this.getOwner();
    } else {
      Line firstLine = (top ? this.firstLine() : this.lastLine());
      if (firstLine == null) {
        retLine = this.getOwner();
      } else {
        Box boxOn = firstLine.getBoxOn(x);
        if ((boxOn == null) || !boxOn.isContainerBox()) {
          retLine = firstLine;
        } else {
          // x is translated into the child's coordinates before recursing, because the child's
          // lines are measured in its own space.
          x = boxOn.translateX(x);
          retLine = (top ? ((ContainerBox)boxOn).getTopDescendantLineOn(x) : ((ContainerBox)boxOn).getBottomDescendantLineOn(x));
        }
      }
    }
    return retLine;
  }

  /**
   * Builds one "| " for each ancestor up to the root, plus one, as the prefix used by _debug.
   */
  String _indent() {
    String ret = "| ";
    for (Box b = this;!b.isRootBox();b = b.getParent()) {
      ret = ret + "| ";
    }
    return ret;
  }

  /** 現在のLineの設定を行う。
   *
   * 後続のBoxはこのLineを利用してFormatteing。当Lineに対して各Boxの位置を設定して
   * ゆく。
   * Root Box Line 属性におけるleftは現在のlast座標もしくはleftFloat。<br>
   * rightはrightFloat.getLeft()もしくはleft+width。
   * Line last 属性は現在のLineにおけるleftは現在のlast座標もしくはleftFloat.getRight()。
   * <br>
   */
  final void _initCurrentLine(FormattingContext fContext,int left,int width,int top) {
    Line cline = fContext.getCurrentLine();

    cline.setTop(top);
    // The line's top must be set before floats are chosen, because setupCurrentFloats selects
    // floats by that top.
    this.setupCurrentFloats(fContext);
    int nleft = left;
    int nright = left + width;

    // Floats narrow the line: with left 0 and width 300, a left float ending at 80 and a right
    // float starting at 250 give a line running from 80 to 250.
    if (fContext.getCurrentLeftFloat() != null) {
      nleft = fContext.getCurrentLeftFloat().getRight(this);
    }

    if (fContext.getCurrentRightFloat() != null) {
      nright = fContext.getCurrentRightFloat().getLeft(this);
    }

    cline.setLeft(nleft);
    cline.setRight(nright);

    cline.setLast(cline.getLeft());

    // Queued floats are placed only for children that _preferShorten accepts; last is then set
    // again from the line's left edge plus its indent.
    if (this._preferShorten(fContext.currentBox())) {
      this._flushFloatsOnCurrentLine(fContext);
    }

    /* インデントを加える */
    cline.setLast(cline.getLeft() + cline.getIndent());
    return;
  }

  /**
   * A TextLine is created for an inline current box and a BlockLine otherwise; the new line is
   * inserted at lineIndex and becomes the context's current line.
   */
  final Line _insertNewLineFor(FormattingContext fContext,int lineIndex) {
    LineImpl line;
    if (fContext.currentBox().isInlineBox()) {
      /* インラインBoxはTextLine、それ以外はBlockLineに配置する。 */
      line = new TextLine();
    } else {
      line = new BlockLine();
    }

    this.insertLineAt(line, lineIndex);
    fContext.setCurrentLine(line);
    return line;
  }

  /**
   * True for children whose line is narrowed by floats: any box that is not a block or not a
   * container, and tables and list containers. Other block containers get no floats from
   * setupCurrentFloats.
   */
  private boolean _preferShorten(Box box) {
    return ((!box.isBlockBox()) || (!box.isContainerBox()) ||
            (box instanceof TableBox) || (box instanceof ListContainerBox));
  }

  /**
   * Before the line goes, floats anchored on it are dropped and floats located on it are removed
   * and requeued, so that rebuilding places them again; the second count check skips the requeue
   * when the first step emptied the map.
   */
  private void _removeLineFromRegion(int index,FloatMap floatMap) {
    /* floatmapが設定されていて更新すべき部分があれば削除 */
    if (floatMap != null) {
      if (floatMap.getFloatCount() > 0) {
        floatMap.removeFloatsAnchoredOn(this.lineAt(index));
      }
      if (floatMap.getFloatCount() > 0) {
        floatMap.removeAndRequeueFloatsLocatedOn(this.lineAt(index));
      }
    }
    this.removeLineAt(index);
    return;
  }

  private void _setupCurrentNodeForRegion(FormattingContext fContext,UpdateRegion region) {
    if (region.getStartIndex() > 0) {
      Box prevBox = this.lineAt(region.getStartIndex() - 1).lastBox();
      if (prevBox.isContainerBox()) {
        fContext.toNode(((ContainerBox)prevBox).getLimitNode());
      } else if (prevBox.isAnchorBox()) {
        fContext.exitFromNode(prevBox.getNode());
      } else {
        fContext.toNode(prevBox.getNode());
        if (prevBox.getEndOffset() == -1) {
          fContext.next();
        } else {
          fContext.moveCurrentOffset(prevBox.getEndOffset());
        }
      }
    } else {
      fContext.toNode(this.getNode());
      fContext.next();
    }
    return;
  }

  /**
   * Exits nodes whose display is none until a displayed node or the stop node is reached, so
   * hidden content produces no boxes.
   */
  void _skipNoneDisplayedNodes(FormattingContext fContext,Node node) {
    while ((fContext.currentNode() != node) &&
           (fContext.currentStyle().getDisplay() == CSSKeywordValue.KID_NONE)) {
      fContext.exitFromNode(fContext.currentNode());
    }
  }

  /**
   * Clamps the -1 that _getLineIndexOn returns for a y above the first line to 0.
   */
  int _startLine(Rectangle r) {
    int startLine = this._getLineIndexOn(r.y);
    if (startLine < 0) {
      startLine = 0;
    }
    return startLine;
  }

  /** つづいて削除する処理を行う。
   *
   * from以降のBoxはけされたあとの状態で行配置がなされているという
   * 制約がある。
   */
  protected void deleteFrom(FormattingContext fContext,ChildBoxIterator iter) {

    Box currentBox = iter.currentBox();
    int currentBoxIndex = iter.currentBoxIndex();
    Line oldLine = iter.currentLine();
    int oldLineIndex = iter.currentLineIndex();
    Node changedNode = fContext.getChangedChild();

    // Clears the earlier child's result flags and marks this box's node for update before any
    // region is rebuilt.
    fContext.resetResultFlags();
    fContext.setNodeUpdate(this.getNode());

    if (oldLineIndex == 0) {
      /* まずこのboxの最初から再フォーマッティングする。
       */
      UpdateRegion errorRegion;

      fContext.toNode(this.getNode());
      fContext.next();

      if (currentBox.isBlockBox()) {
        /* BlockBoxが削除されたのでエラーの処理を
         * 一行内でのBoxの変化とは同様に処理できない。
         */
        Line line = ((this.getLineCount() > 1) ? this.lineAt(1) : null);
        errorRegion = new UpdateRegion(this,0,line);
      } else {
        errorRegion = this.getUpdateRegion(fContext,iter);
      }

      this.formatRegion(fContext,errorRegion);
      iter.toLine(errorRegion.getLimitLine());
    } else if (currentBoxIndex > 0) {
      /* 当行にboxが残っているので再フォーマット処理*/
      this.reformatFrom(fContext,iter);
    } else {
      // The change starts a later line, so the kind of the previous line decides where rebuilding
      // begins.
      Line prevLine = this.lineAt(oldLineIndex - 1);

      if (prevLine.firstBox().isInlineBox()) {
        // Inline content may now wrap back onto an inline previous line, so reformatting starts
        // there; a removed block instead rebuilds from the previous line up to the line after the
        // current one.
        if (currentBox.isInlineBox()) {
          /* 前の行から再フォーマット処理 */
          iter.toLine(prevLine);
          this.reformatFrom(fContext, iter);
        } else {
          Line nextLine;

          iter.nextLine();
          nextLine = iter.currentLine();
          UpdateRegion region = new UpdateRegion(this,oldLineIndex - 1,nextLine);

          fContext.toNode(prevLine.firstBox().getNode());
          this.formatRegion(fContext,region);
          iter.toLine(region.getLimitLine());
        }
      } else {
        if (currentBox.isInlineBox()) {
          this.reformatFrom(fContext, iter);
        } else {
          Line nextLine;

          iter.nextLine();
          nextLine = iter.currentLine();

          // The cursor is put on the node where this region stops, so formatRegion's loop adds
          // nothing; the deleted block's line is simply removed, and later lines are shifted by
          // the negative height.
          UpdateRegion region = new UpdateRegion(this,oldLineIndex,nextLine);
          if (iter.currentLine() == null) {
            fContext.toNode(this.getLimitNode());
          } else {
            fContext.toNode(iter.currentBox().getNode());
          }
          this.formatRegion(fContext,region);
          iter.toLine(region.getLimitLine());
        }
      }
    }
    return;
  }/* deleteFrom */

  /**
   * Draws only the lines that overlap the clip. Each box is drawn with the origin translated to
   * its position and restored afterwards, and with no lines both bounds are 0 so nothing is drawn.
   */
  public void draw(RenderingContext rCon) {
    Box box;
    Line line;
    Graphics g = rCon.getGraphics();

    /* クリップ領域にかかる行のboxのdrawを行う。 */
    Rectangle clipping = new Rectangle();
    g.getClipBounds(clipping);
    int endLine = this._endLine(clipping) + 1;
    int startLine = this._startLine(clipping);
    for (int i = startLine;i < endLine;i++) {
      line = this.lineAt(i);
      int numberOfBoxes = line.getBoxCount();

      // Editing marks bracket each line's boxes, and the selection and cursor are drawn over the
      // line after its boxes.
      if (rCon.isEditingMarkVisible()) {
        rCon.getEditingMarkRenderer().beginDraw(line);
      }

      for (int j=0;j < numberOfBoxes;j++) {
        box = line.boxAt(j);
        int dx = box.inverseTranslateX(0);
        int dy = box.inverseTranslateY(0);

        g.translate(dx, dy);
        box.draw(rCon);
        g.translate(-dx, -dy);
      }

      if (rCon.isEditingMarkVisible()) {
        rCon.getEditingMarkRenderer().endDraw(line);
      }

      rCon.getSelectionRenderer().draw(line);
      rCon.getCursorRenderer().draw(line);
    }
  }

  /** 背景描画を担当となる。
   */
  public void drawBackground(RenderingContext rCon) {
    Box box;
    Line line;

    // Paints this box's own background and borders first, then recurses only into the container
    // boxes on the clipped lines, translating to each box the same way draw does.
    this.drawSelfBackground(rCon);

    this.getStyle();

    Graphics g = rCon.getGraphics();
    Rectangle trect = new Rectangle();
    g.getClipBounds(trect);
    int startLine = this._startLine(trect);
    int endLine = this._endLine(trect) + 1;

    for (int i = startLine;i < endLine;i++) {
      line = this.lineAt(i);
      int numberOfBox = line.getBoxCount();

      for (int j=0;j < numberOfBox;j++) {
        box = line.boxAt(j);
        int px = box.inverseTranslateX(0);
        int py = box.inverseTranslateY(0);

        g.translate(px, py);
        if (box.isContainerBox()) {
          ((ContainerBox)box).drawBackground(rCon);
        }
        g.translate(-px, -py);
      }
    }
  }

  protected void drawSelfBackground(RenderingContext rcon) {
    StyleContext sc = this.getStyle();
    Graphics g = rcon.getGraphics();

    // The padding rectangle is filled when the style is not transparent, and the root box is
    // always filled; borders are drawn between the border and padding rectangles only when the
    // style has them.
    if (!sc.isTransparent() || this.isRootBox()) {
      g.setColor(sc.getBgColor());

      Rectangle r = this.getPaddingRect();
      g.fillRect(r.x, r.y, r.width, r.height);
    }

    if (!this.boxStyle.hasBorder()) {
      return;
    }

    Color[] colors = this.boxStyle.getBorderColors(sc.getColor());
    int[] styles = this.boxStyle.getBorderStyles();

    BoxRenderer.drawBorders(g, this.getBorderRect(),
        this.getPaddingRect(),
        colors,styles);
  }

  /**
   * Places every float still queued below the last line. The box's bottom and its content left and
   * right are converted into the FloatMap owner's coordinates, and each float is placed from the y
   * that the previous locateBelow returned.
   */
  protected void flushFloats() {
    FloatMap floatMap = this.getFloatMap();
    if (floatMap == null) {
      return;
    }
    if ((floatMap.peek() == null) ||
        (this.getLineCount() == 0)) {
      return;
    }
    Line lastLine = this.lastLine();
    int trimy = lastLine.getTop() + lastLine.getHeight();

    int lx = this.getContentLeft();
    int rx = this.getContentLeft() + this.getContentWidth();

    trimy = this.inverseTranslateYTo(floatMap.getMapOwner(),trimy);
    lx = this.inverseTranslateXTo(floatMap.getMapOwner(),lx);
    rx = this.inverseTranslateXTo(floatMap.getMapOwner(),rx);

    while (floatMap.peek() != null) {
      trimy = floatMap.pop().locateBelow(trimy, lx, rx);
    }
  }

  /** formatting既存のBoxまたは新しく追加されたBoxのフォーマットを
   *
   * 行う。要因はFormattingContext参照
   */
  public void format(FormattingContext fContext) {
    // The current line and container are saved and restored, because children's formatting
    // rewrites them while the parent continues on its own line.
    Line saveLine = fContext.getCurrentLine();
    ContainerBox saveContainer = fContext.getCurrentContainer();

    fContext.setCurrentContainer(this);

    if (this.needFormat(fContext)) {
      // An existing box with a changed node reformats itself when it is the target for that node
      // and otherwise passes the change to its children; a new box, or a call with no changed
      // node, gets a full layout.
      if (!this.isNewBox() &&
          (fContext.getChangedNode() != null)) {
        if (this.isTargetBoxFor(fContext.getChangedNode())) {
          fContext.resetResultFlags();
          this.formatSelf(fContext);
        } else {
          fContext.resetResultFlags();
          this.formatChildren(fContext);
        }
      } else {
        fContext.resetResultFlags();
        this.formatNewBox(fContext);
      }

      // maxLast and contentHeight are recomputed from the rebuilt lines before the parent reads
      // them.
      this.refreshMaxLast(fContext);
      this.refreshContentHeight();

      // Leaves the node cursor at this box's limit node so that the parent continues after this
      // box's content.
      Node limitNode = this.getLimitNode();
      if (fContext.currentNode() != limitNode) {
        fContext.toNode(limitNode);
      }
    }

    fContext.setCurrentContainer(saveContainer);
    fContext.setCurrentLine(saveLine);

    return;
  }

  protected void formatChildren(FormattingContext fContext) {
    ChildBoxIterator iter = new ChildBoxIterator(this);

    while (iter.isEndOfContainer() == false) {
      // Each line becomes the context's current line when the iterator reaches its first box.
      if (iter.currentBoxIndex() == 0) {
        fContext.setCurrentLine(iter.currentLine());
      }

      if (fContext.isFinished() == false) {
        // The cursor is moved back to the changed node before each child, because formatting
        // earlier children can move it.
        if (fContext.currentNode() != fContext.getChangedNode()) {
          fContext.toNode(fContext.getChangedNode());
        }

        iter.currentBox().format(fContext);

        // The child's result flag chooses how the lines from the current one onward are rebuilt;
        // with no flag set, the iterator just steps to the next box.
        if (fContext.isRemoveMe()) {
          this.reformatFrom(fContext,iter);
        } else if (fContext.isInsertBefore()) {
          this.insertFrom(fContext,iter);
        } else if (fContext.isDeleteFrom()) {
          this.deleteFrom(fContext,iter);
        } else {
          iter.nextBox();
        }
        if (fContext.isNoChange()) {
          continue;
        }

        // Clears the result flags given by this bit mask before the line shift is applied.
        fContext.removeResultFlags(57344);
      } else {
        iter.nextBox();
      }

      /* 行シフトを後続の行とフロートに反映する。 */
      this.processFormattingResult(fContext,iter);
    }

    // An insert after every existing child is never reached by the loop, so while the change is
    // unfinished and the limit node is null or compares after the changed child, the insert is
    // laid out at the end.
    if ((fContext.isFinished() == false) &&
        (fContext.getChangeType() == FormattingContext.CT_NODE_INSERT)) {
      Node limitNode = this.getLimitNode();
      if ((limitNode == null) ||
          (Position.comparePosition(limitNode, 0, fContext.getChangedChild(),
                                    0) > 0)) {
        this.insertFrom(fContext,iter);
      }
    }

    return;
  }

  /**
   * Initial layout: binds the node and style, sizes the content width, moves the cursor to the
   * first child node and rebuilds every line. refreshMaxLast runs before any line exists here, so
   * maxLast starts at getWidth().
   */
  protected void formatNewBox(FormattingContext fContext) {
    this.initBox(fContext);
    this.refreshMaxLast(fContext);
    fContext.next();

    this.formatRegion(fContext, UpdateRegion.FULL_REGION);
    return;
  }

  protected void formatRegion(FormattingContext fContext,UpdateRegion region) {
    Rectangle r2;
    int offset_y;
    int limit_y;
    Node index2node;
    Line limitLine;

    // With no lines yet, the first line starts at the content top, below the top margin, padding
    // and border.
    offset_y = (this.getLineCount() > 0) ? this._getInitialTopForRegion(region) : this.getContentTop();
    limitLine = region.getLimitLine();

    // The region stops at its limit line's first node, and its old bottom is that line's top;
    // without a limit line it stops at this box's limit node and the bottom of the content area.
    if (limitLine != null) {
      index2node = limitLine.firstBox().getNode();
      limit_y = limitLine.getTop();
    } else {
      /* 最後の行をformatする場合
       */
      index2node = this.getLimitNode();
      limit_y = this.getContentTop() + this.getContentHeight();
    }

    // The float profile must be taken before the lines are removed so that it can be compared with
    // the profile after rebuilding.
    FloatMapProfile oldProf = null;
    if (this.getFloatMap() != null) {
      /* 渡されているy座標は区画の最後の行のY座標
       */
      oldProf = this._getProfile(limit_y, index2node, (limitLine == null));
    }

    Rectangle r = this.getRegionRect(fContext,region);

    // The region's old area is merged into the context's old rectangle, accumulating the area to
    // repaint.
    r2 = (fContext.getOldRect() != null) ?  r.union(fContext.getOldRect()) : r;
    fContext.setOldRect(r2);

    this.removeLinesInRegion(region);

    FloatMap floatMap = this.getFloatMap();
    int left_x = this.getContentLeft();
    int width = this.getContentWidth();

    // Rebuilt lines are inserted where the limit line now sits, or appended after the last line.
    int insertAt = (limitLine != null) ? limitLine.getIndex() : this.getLineCount();

    fContext.setLineFull(false);
    fContext.setCurrentLine(null);

    while (fContext.currentNode() != index2node) {
      Box currentBox;

      if (fContext.isLineFull()) {
        // A full line is aligned and closed, y advances by its height, and the next child starts a
        // fresh line.
        offset_y += this._finishCurrentLine(fContext);

        fContext.setLineFull(false);
        fContext.setCurrentLine(null);
      }

      this._skipNoneDisplayedNodes(fContext, index2node);
      if (fContext.currentNode() == index2node) {
        break;
      }

      currentBox = fContext.currentBox();
      if (currentBox == null) {
        /* EOFの可能性 */
        fContext.next();
        continue;
      }

      if (fContext.getCurrentLine() == null) {
        int blockingOffset;

        /* これから行を追加する部分ではclear,float処理 */
        offset_y = this._getNextLineTop(fContext, offset_y);
        // A clear applies only to the line it moves, so it is reset once used.
        fContext.setClearForNextLine(0);
        this._insertNewLineFor(fContext,insertAt);
        this._initCurrentLine(fContext,left_x,width,offset_y);
        ++insertAt;
        /* フロートで行の幅が無くなる間は行を下へずらす。 */
        while ((blockingOffset = this._checkBlockingFloat(fContext)) > 0) {
          offset_y += blockingOffset;
          this._initCurrentLine(fContext, left_x, width, offset_y);
        }
      } else if (currentBox.isBlockBox()) {
        /* BlockBoxの場合には、現在のlineはもう満杯にセットしておく。*/
        fContext.setLineFull(true);
      }

      // The child is added to the line and formats itself, consuming nodes; an inline box that
      // leaves the cursor on itself consumed nothing.
      if (!fContext.isLineFull()) {
        fContext.getCurrentLine().addBox(currentBox);
        currentBox.format(fContext);

        if (currentBox.isInlineBox() &&
            (currentBox == fContext.currentBox())) {

          /* 何も消費しなかったインラインBoxは行から外す。 */
          fContext.getCurrentLine().removeBoxAt(fContext.getCurrentLine().getBoxCount() - 1);
        }
      }
    }

    if (fContext.getCurrentLine() != null) {
      // When the rebuilt last line of the box ends inline, a DummyBreakBox is appended and
      // formatted as its final box.
      if (fContext.getCurrentLine() == this.lastLine()) {

        if (fContext.getCurrentLine().lastBox().isInlineBox()) {
          DummyBreakBox dmy = new DummyBreakBox();

          fContext.getCurrentLine().addBox(dmy);
          dmy.init(this.getNode(), this.getStyle());
          dmy.format(fContext);
        }
      }
      offset_y += this._finishCurrentLine(fContext);
    }

    // The owner line's last x is set to this box's right edge so that content after the box starts
    // past it.
    if (!this.isRootBox()) {
      this.getOwner().setLast(this.getLeft() + this.getWidth());
    }

    fContext.setLineFull(true);
    r2 = this.getRegionRect(fContext,region);
    // The rebuilt area is merged into the context's new rectangle for repainting.
    r2 = (fContext.getNewRect() != null) ? r2.union(fContext.getNewRect()) : r2;
    fContext.setNewRect(r2);

    // The shift is the new bottom minus the old: a region that ran to y 120 and now ends at 138
    // moves later lines down by 18, and any nonzero shift sets the height-changed flag.
    int deltaHeight = offset_y - limit_y;
    fContext.setLineShift(deltaHeight);

    if (deltaHeight != 0) {
      fContext.setHeightChanged();
    }

    // Without a FloatMap or a limit node the change is finished. Otherwise, still-queued floats or
    // a changed float profile keep the change going from the limit node so that later lines are
    // reformatted.
    if ((floatMap == null) ||
        (index2node == null)) {
      fContext.setFinished();
    } else {
      if ((floatMap.peek() != null)) {
        /* 配置されていないfloatが残っている場合。
         */
        fContext.setContinue();
        fContext.setNodeUpdate(index2node);
      } else {/* アンカーノード以降のfloatの状況の検査 */
        FloatMapProfile newProf = _getProfile(offset_y, index2node, (limitLine == null));
        if (!newProf.equals(oldProf)) {
          /* floatのProfileがかわり、以降影響を与えてしまった場合*/
          fContext.setContinue();
          fContext.setNodeUpdate(index2node);
        } else {
          fContext.setFinished();
        }
      }
    }
  }

  /**
   * Only node insertion and deletion are accepted as changes to the box's own node, and
   * formatChildren handles both; any other change type throws RuntimeException.
   */
  protected void formatSelf(FormattingContext fContext) {
    fContext.resetResultFlags();
    switch (fContext.getChangeType()) {
     case FormattingContext.CT_NODE_INSERT:
     case FormattingContext.CT_NODE_DELETE:
       break;
     default:
       throw (new RuntimeException("invalid change type ?"));
    }

    this.formatChildren(fContext);
    return;
  }

  /**
   * Border rectangle in box coordinates: the full getWidth by getHeight area inset by the four
   * margins, with each margin resolved against the parent's content width.
   */
  protected Rectangle getBorderRect() {

    int containerEdge = this.getParent().getContentWidth();
    int widthWithAll = this.getWidth();
    int heightWithAll = this.getHeight();

    int marginLeft = this.boxStyle.getMargin(0, containerEdge);
    int marginRight = this.boxStyle.getMargin(1, containerEdge);
    int marginTop = this.boxStyle.getMargin(2, containerEdge);
    int marginBottom = this.boxStyle.getMargin(3, containerEdge);

    return new Rectangle( marginLeft, marginTop,
        widthWithAll - marginLeft - marginRight,
        heightWithAll - marginTop - marginBottom);

  }

  /** BlockをcontinueとしたDescendant Line（同一ParagraphBoxの行）の最後の
   *
   * line単位をとりだす。透過操作。xは当行のWidthLevelにおける座標系で
   * 翻訳される。
   */
  public Line getBottomDescendantLineOn(int x) {
    return this._getTopOrBottomDescendantLineOn(x, false);
  }

  /** 内部コンテントの高さを取得する。
   */
  public int getContentHeight() {
    return this.contentHeight;
  }

  /**
   * x of the content area: the left margin, padding and border (side 0), so 10, 4 and 1 give 15.
   */
  public int getContentLeft() {
    int offset = this.getParent().getContentWidth();

    int left = this.boxStyle.getMargin(0, offset) +
        this.boxStyle.getPadding(0, offset) +
        this.boxStyle.getBorderWidth(0, offset);

    return left;
  }

  /**
   * y of the content area: the margin, padding and border of side 2, which getHeight also counts
   * as a vertical side.
   */
  public int getContentTop() {
    int offset = this.getParent().getContentWidth();

    return this.boxStyle.getMargin(2, offset) +
            this.boxStyle.getPadding(2, offset) +
        this.boxStyle.getBorderWidth(2, offset);
  }

  public int getContentWidth() {
    return this.contentWidth;
  }

  /** 内部のRegion高さ幅ペディング等をふくめたものを返す。
   *
   * 計算式は
   * Margin + Padding + Height + Border
   */
  public int getHeight() {
    // With a content height of 100 and 8, 2 and 1 of margin, padding and border on each vertical
    // side, the result is 122.
    int containerWidth = this.getParent().getContentWidth();
    int margin = this.boxStyle.getMargin(2, containerWidth) + this.boxStyle.getPadding(2, containerWidth) + this.boxStyle.getBorderWidth(2, containerWidth) + this.boxStyle.getMargin(3, containerWidth) + this.boxStyle.getPadding(3, containerWidth) + this.boxStyle.getBorderWidth(3, containerWidth);

    return this.contentHeight + margin;
  }

  /**
   * x is ignored; the result is the line whose band contains y, clamped to the first and last
   * lines, or null when there are no lines.
   */
  public Line getLineOn(int x,int y) {
    Line line = null;
    int off;

    if (this.getLineCount() < 1) {
      return null;
    }
    off = this._getLineIndexOn(y);
    if (off < 0) {
      off = 0;
    } else if (off == this.getLineCount()) {
      off--;
    }

    line = this.lineAt(off);
    return line;
  }

  /** viewにとって最大のlast領域を取得する。*/
  public int getMaxLast() {
    return this.maxLast;
  }

  /** この要素のコンテントを描画する上でNOWRAPとした場合の最大幅を取得する。
   *
   * ここで求められる大きさはdefaultでFormatterが割り当てる領域の幅 = Parent幅
   * とはことなり、内部のBoxの論理的な幅（メインBoxの幅）になる。
   */
  public int getMaxWidth() {
    int maxWidth = 0;
    int accWidth = 0;
    int lineCount = this.getLineCount();

    for (int i = 0;i < lineCount;i++) {
      Line currentLine = this.lineAt(i);

      if ((currentLine.firstBox() != null) &&
          currentLine.firstBox().isContainerBox()) {
        int currentMaxWidth = currentLine.firstBox().getMaxWidth();
        if (currentMaxWidth > maxWidth) {
          maxWidth = currentMaxWidth;
        }
        if (accWidth > maxWidth) {
          maxWidth = accWidth;
        }
        accWidth = 0;
      } else {
        int sublineWidthAcc = 0;

        for (int j = 0;j < currentLine.getBoxCount();j++) {
          int childBoxMaxWidth = currentLine.boxAt(j).getMaxWidth();

          sublineWidthAcc += childBoxMaxWidth;
        }

        accWidth += sublineWidthAcc;
        if ((currentLine.getBoxCount() > 0) && currentLine.lastBox().hasLineBreak()) {
          if (accWidth > maxWidth) {
            maxWidth = accWidth;
          }
          accWidth = 0;
        }
      }
    }

    if (accWidth > maxWidth) {
      maxWidth = accWidth;
    }

    // In both width modes, getWidth() minus getContentWidth() equals the horizontal margins,
    // padding and borders.
    return maxWidth + this.getWidth() - this.getContentWidth();
  }

  /** この要素のコンテントを描画する上でWRAPで表現できる最小幅を取得する。
   *
   * 子Boxの最小幅のうち最大のものに余白を加える。
   */
  public int getMinWidth() {
    // Wrapping can put each child on its own line, so the result is the widest single child's
    // minimum width plus the same horizontal extras as getMaxWidth.
    int maxWidth = 0;
    int currentWidth = 0;
    int accWidth = 0;
    int lineCount = this.getLineCount();
    Line prevLine = null;
    int prevMinChildWidth = 0;

    for (int i = 0;i < lineCount;i++) {
      Line currentLine = this.lineAt(i);
      int children = currentLine.getBoxCount();

      for (int j = 0;j < children;j++) {
        Box childBox = currentLine.boxAt(j);
        int currentChildWidth = childBox.getMinWidth();

        if (currentChildWidth > maxWidth) {
          maxWidth = currentChildWidth;
        }
      }
    }

    return maxWidth + this.getWidth() - this.getContentWidth();
  }

  public Line getNextLineOn(int currentLineIndex,int x) {

    // x is not used; the result is null after the last line, and getPreviousLineOn likewise
    // returns null before the first.
    return (currentLineIndex < (this.getLineCount() - 1)) ? this.lineAt(currentLineIndex + 1) : null;
  }

  protected Rectangle getPaddingRect() {
    int containerEdge = this.getParent().getContentWidth();

    int widthWithAll = this.getWidth();
    int heightWithAll = this.getHeight();

    int paddingLeft = this.boxStyle.getMargin(0, containerEdge) + this.boxStyle.getBorderWidth(0, containerEdge);
    int paddingRight = this.boxStyle.getMargin(1, containerEdge) + this.boxStyle.getBorderWidth(1, containerEdge);
    int paddingTop = this.boxStyle.getMargin(2, containerEdge) + this.boxStyle.getBorderWidth(2, containerEdge);
    int paddingBottom = this.boxStyle.getMargin(3, containerEdge) + this.boxStyle.getBorderWidth(3, containerEdge);

    return new Rectangle(paddingLeft, paddingTop,
                       widthWithAll - paddingLeft - paddingRight,
                       heightWithAll - paddingTop - paddingBottom);
  }

  public Line getPreviousLineOn(int currentLineIndex,int x) {
    return (currentLineIndex > 0) ? this.lineAt(currentLineIndex - 1) : null;
  }

  /** レンダリングする部分の矩形を取得する。
   *
   * rect.yはParagraphBoxでの、region#beginからのLine領域の先頭のY座標
   * rect.heightはregionにおける最後のlimitLine.getTopでのY座標までで、
   * limitLineがnullの場合にはParagraphBoxの--領域の最後--までのY座標
   */
  protected Rectangle getRegionRect(FormattingContext fContext,UpdateRegion region) {
    int endLine;
    Rectangle r = new Rectangle();

    // With no lines, the rectangle spans the whole box height from y 0.
    if (this.getLineCount() == 0) {
      r.y = 0;
      r.height = this.getHeight();
      endLine = 0;
    } else {
      if (region.getStartIndex() == this.getLineCount()) {
        /* 最終行の後続なので高さ0の矩形を返す。
         */
        r.y = this.lastLine().getTop() + this.lastLine().getHeight();
        r.height = 0;
        r.x = 0;
        r.width = this.getWidth();
        return r;
      }

      r.y = this.lineAt(region.getStartIndex()).getTop();
      if (region.getLimitLine() == null) {
        r.height = this.getHeight() - r.y;
        endLine = this.getLineCount();
      } else {
        r.height = region.getLimitLine().getTop() - r.y;
        endLine = region.getLimitLine().getIndex();
      }
    }

    r.x = 0;

    int w = this.getWidth();

    // The width grows to the farthest content on the region's lines; a nested paragraph's maxLast
    // is translated into this box so that overflowing content is repainted too.
    for (int i = region.getStartIndex();i < endLine;i++) {
      if (this.lineAt(i).firstBox() instanceof ParagraphBox) {
        ParagraphBox tKid = (ParagraphBox)this.lineAt(i).firstBox();
        w = Math.max(tKid.inverseTranslateXTo(this, tKid.getMaxLast()), w);
      } else {
        w = this._getMaxVisibleLast(fContext,this.lineAt(i),w);
      }
    }
    r.width = w - r.x;

    return r;
  }

  public int getTop() {
    // A paragraph keeps no top of its own; it reads and writes the top of the owner line that
    // holds it.
    return this.getOwner().getTop();
  } /*-end-of----- getTop -----*/

  /** BlockをcontinueとしたDescendant Line（同一ParagraphBoxの行）の最初の
   *
   * line単位をとりだす。基本的に透過操作。xは当行のWidthLevelにおける座標系で
   * 翻訳される。
   */
  public Line getTopDescendantLineOn(int x) {
    return this._getTopOrBottomDescendantLineOn(x, true);
  }

  protected UpdateRegion getUpdateRegion(FormattingContext fContext,ChildBoxIterator iter) {
    int beginIndex = iter.currentLineIndex();

    // A text edit before the first break offset of a text box that starts a line may let text move
    // back onto the previous line. When that line neither starts with a block nor ends in a line
    // break, the region starts one line earlier.
    if ((iter.currentBoxIndex() == 0) &&
        (fContext.getChangeType() == FormattingContext.CT_TEXT_EDIT) &&
        (iter.currentBox().isTextBox()) &&
        (beginIndex > 0) &&
        (this.lineAt(beginIndex - 1).getBoxCount() > 0) &&
        !this.lineAt(beginIndex - 1).firstBox().isBlockBox() &&
        !this.lineAt(beginIndex - 1).lastBox().hasLineBreak() &&
        (((TextBox)iter.currentBox()).getFirstBreakOffset() > fContext.getChangedOffset())) {

      /* 変更位置が最初の改行位置より前なので、前の行から
       * 再フォーマットする。
       */
      beginIndex--;
    }

    // The region grows forward. It ends before a block line that does not touch the changed node,
    // or just after an inline line that ends in a line break and does not touch it. At the end of
    // the container the limit is null.
    while (iter.isEndOfContainer() == false) {
      Line currentLine = iter.currentLine();
      Box currentLastBox = currentLine.lastBox();

      if (currentLastBox.isBlockBox()) {
        if (!currentLastBox.intersects(fContext.getChangedNode())) {
          break;
        }
      } else if (currentLastBox.hasLineBreak() &&
                 !currentLastBox.intersects(fContext.getChangedNode())) {
        /* 改行で終わり変更ノードを含まない行までを範囲とする。 */
        iter.nextLine();
        break;
      }
      iter.nextLine();
    }

    return new UpdateRegion(this, beginIndex, iter.currentLine());
  }

  public int getWidth() {
    int containerWidth = this.getParent().getContentWidth();
    int margin;

    // Auto width fills the parent's content width; otherwise the content width plus both sides'
    // extras is used, so 200 with 5, 3 and 1 per side gives 218.
    if (this.boxStyle.hasAutoWidth()) {
      margin = containerWidth;
    } else {
      margin = this.boxStyle.getMargin(0, containerWidth) + this.boxStyle.getPadding(0, containerWidth) + this.boxStyle.getBorderWidth(0, containerWidth) + this.boxStyle.getMargin(1, containerWidth) + this.boxStyle.getPadding(1, containerWidth) + this.boxStyle.getBorderWidth(1, containerWidth);

      margin += this.contentWidth;
    }

    return margin;
  }

  protected void initBox(FormattingContext fContext) {
    this.setNode(fContext.currentNode());
    this.setStyle(fContext.currentStyle());
    // boxStyle must be set before refreshContentWidth, which reads it; non-root boxes then take
    // their left from the owner line.
    this.boxStyle = fContext.currentStyle().getBoxStyle();

    if (!this.isRootBox()) {
      this.setLeft(this.getOwner().getLeft());
    }

    this.refreshContentWidth();
    return;
  }

  protected void insertFrom(FormattingContext fContext,ChildBoxIterator iter) {
    Box currentBox = iter.currentBox();
    int currentBoxIndex = iter.currentBoxIndex();
    Line currentLine = iter.currentLine();
    int currentLineIndex = iter.currentLineIndex();
    Node changedNode = fContext.getChangedChild();

    fContext.resetResultFlags();
    fContext.setNodeUpdate(this.getNode());

    if (currentLineIndex == 0) {
      /* まずこのboxの最初から再フォーマッティングする。
       */
      UpdateRegion errorRegion;

      fContext.toNode(this.getNode());
      fContext.next();

      if (currentBox.isBlockBox()) {
        errorRegion = new UpdateRegion(this,0,currentLine);
      } else {
        errorRegion = this.getUpdateRegion(fContext,iter);
      }

      this.formatRegion(fContext,errorRegion);
      iter.toLine(errorRegion.getLimitLine());
    } else if (currentBoxIndex > 0) {
      this.reformatFrom(fContext,iter);
    } else {
      Rectangle r2;
      Line prevLine = this.lineAt(currentLineIndex - 1);

      // The previous line's area is added to the old repaint rectangle because its content may be
      // rearranged.
      Rectangle r = new Rectangle(0, prevLine.getTop(),
                                  this.getWidth(), prevLine.getHeight());

      if (fContext.getOldRect() == null) {
        fContext.setOldRect(r);
      } else {
        r2 = r.union(fContext.getOldRect());
        fContext.setOldRect(r2);
      }
      // Without a current line the insert lies past the last line, so layout runs from the changed
      // node to the end of the box.
      if (currentLine == null) {
        UpdateRegion errorRegion = new UpdateRegion(this,currentLineIndex,currentLine);
        fContext.toNode(changedNode);
        this.formatRegion(fContext,errorRegion);
      } else {
        if (prevLine.firstBox().isBlockBox()) {
          if (currentBox.isInlineBox()) {
            // After a block line, an inline insert is rewrapped from its own line, while an
            // inserted block gets a region that holds only its own line.
            this.reformatFrom(fContext,iter);
          } else {
            /* ブロックの前にBlockBoxを挿入*/
            UpdateRegion errorRegion = new UpdateRegion(this,currentLineIndex,currentLine);
            fContext.toNode(changedNode);
            this.formatRegion(fContext,errorRegion);
            iter.toLine(errorRegion.getLimitLine());
          }
        } else {
          /* prevLineから再フォーマットする。 */
          iter.toLine(prevLine);
          this.reformatFrom(fContext, iter);
        }
      }
    }

    return;
  }/* insertFrom */

  public boolean isBlockBox() {
    return true;
  }

  public boolean isInlineBox() {
    return false;
  }

  public boolean isTableCell() {
    return false;
  }

  protected void processFormattingResult(FormattingContext fContext,ChildBoxIterator iter) {
    FloatMap floatMap = this.getFloatMap();
    if (fContext.getLineShift() != 0) {
      // The shift is applied only at the start of a line, to that line and to the floats on it.
      if ((iter.currentBoxIndex() == 0) &&
          (iter.currentLine() != null)) {
        iter.currentLine().shift(fContext.getLineShift());
        if (floatMap != null) {
          floatMap.shiftFloatsOn(iter.currentLine(), fContext.getLineShift());
        }
      }
    }
  }

  protected void reformatFrom(FormattingContext fContext,ChildBoxIterator iter) {
    UpdateRegion region;

    fContext.resetResultFlags();

    // A block box rebuilds only its own line, starting at its own node; an inline box gets the
    // wrap-affected region, with the cursor placed after the previous line's content.
    if (iter.currentBox().isBlockBox()) {
      int off = iter.currentLine().getIndex();
      Line nextLine = ((off + 1) < this.getLineCount() ? this.lineAt(off + 1) : null);

      region = new UpdateRegion(this,off,nextLine);
      fContext.toNode(iter.currentBox().getNode());
    } else if (iter.currentBox().isInlineBox()) {
      region = this.getUpdateRegion(fContext,iter);
      this._setupCurrentNodeForRegion(fContext,region);
    } else {
      throw (new RuntimeException("invalid box type."));
    }

    this.formatRegion(fContext,region);
    // The iterator then jumps to the region's limit line, past the lines that were rebuilt.
    iter.toLine(region.getLimitLine());

    return;
  }/* reformatFrom */

  protected void refreshContentHeight() {
    // Auto and percent heights both take the lines' span from the first top to the last bottom, so
    // tops 10 and 50 with a last height of 20 give 60.
    if (this.boxStyle.hasAutoHeight() || this.boxStyle.hasPercentHeight()) {
      if (this.getLineCount() > 0) {
        this.contentHeight = this.lastLine().getHeight() +
            this.lastLine().getTop() -
            this.firstLine().getTop();
      } else {
        this.contentHeight = 0;
      }
    } else {
      this.contentHeight = this.boxStyle.getHeight();
    }
  }

  /** 各種要素により内部のコンテントをレンダリングすべき大きさを取得する。
   *
   * 計算式は
   * ParentWidth - (Margin + Padding + Border)
   */
  protected void refreshContentWidth() {
    int containerEdge = this.getParent().getContentWidth();

    if (this.boxStyle.hasAutoWidth()) { /* この要素がautoならば引くだけ */
      this.contentWidth = containerEdge -
          (this.boxStyle.getMargin(0, containerEdge) +
           this.boxStyle.getPadding(0, containerEdge) +
           this.boxStyle.getBorderWidth(0, containerEdge) +
           this.boxStyle.getMargin(1, containerEdge) +
           this.boxStyle.getPadding(1, containerEdge) +
           this.boxStyle.getBorderWidth(1, containerEdge));
    } else if (this.boxStyle.hasPercentWidth()) { /* コンテント幅を%としてとらえる。%の場合*/
      // A parent content width of 400 at 25 gives 100; integer division truncates any remainder.
      this.contentWidth = containerEdge * this.boxStyle.getWidth() / 100; /* 所有者の幅に対する計算。 */
    } else { /* 数値指定の場合 */
      this.contentWidth = this.boxStyle.getWidth();
    }
    return;
  }

  /** 適合するx座標を取得する。
   *
   * これはextentではなくて、contentのみを根拠としたlast座標を表現する。
   */
  protected void refreshMaxLast(FormattingContext fContext) {
    int lineCount = this.getLineCount();

    // The scan starts from getWidth and keeps the farthest right edge over all lines.
    this.maxLast = this.getWidth();

    for (int i = 0;i < lineCount;i++) {
      Line currentLine = this.lineAt(i);
      int refreshedMaxLast;

      if (currentLine.firstBox() instanceof ParagraphBox) {
        ParagraphBox tKid = (ParagraphBox)currentLine.firstBox();
        refreshedMaxLast = tKid.getMaxLast();
        refreshedMaxLast = tKid.inverseTranslateXTo(this, refreshedMaxLast);
        if (refreshedMaxLast > this.maxLast) {
          this.maxLast = refreshedMaxLast;
        }
      } else {
        this.maxLast = this._getMaxVisibleLast(fContext, currentLine, this.maxLast);
      }
    }
  }

  protected void removeLinesInRegion(UpdateRegion region) {
    Line currentLine;
    FloatMap fmap;

    if (this.getLineCount() == 0) {
      return;
    }

    int startIndex = region.getStartIndex();
    if (this.getLineCount() == startIndex) {
      /* 削除すべき行がない。
       */
      return;
    }

    /* startIndexの行からlimitLineの手前までの行を、その行に関わる
     * FloatBoxとともに取り除く。
     */
    currentLine = this.lineAt(startIndex);
    fmap = this.getFloatMap();

    // The line at startIndex is removed repeatedly, and later lines slide down to that index; the
    // loop stops when the line there is the limit line, or when none remain for a null limit.
    while (currentLine != region.getLimitLine()) {
      this._removeLineFromRegion(startIndex,fmap);
      if (startIndex < this.getLineCount()) {
        currentLine = this.lineAt(startIndex);
      } else {
        currentLine = null;
      }
    }

    return;
  }

  public void resetWidth() {
    // The content width is recomputed first, so that the owner line's last x is set from the new
    // right edge before the superclass continues.
    this.refreshContentWidth();
    this.getOwner().setLast(this.getLeft() + this.getWidth());

    super.resetWidth();

    return;
  }

  protected final void setContentHeight(int contentHeight) {
    this.contentHeight = contentHeight;
  }

  protected final void setContentWidth(int contentWidth) {
    this.contentWidth = contentWidth;
  }

  public void setHeight(int height) {
    /* 制御しない */
  } /*-end-of----- setHeight -----*/

  public void setTop(int x) {
    this.getOwner().setTop(x);
    return;
  }

  public void setWidth(int width) {
    /* ここでは制御しない */
  }

  /** 現在の行にかかる左右のフロートを決定する。
   *
   * FloatMapが無い場合、または行を短くしないBoxの場合にはフロートを
   * 設定しない。
   */
  protected void setupCurrentFloats(FormattingContext fContext) {
    // Floats are chosen by the current line's top, and the context's floats are cleared when there
    // is no map.
    int lineY = fContext.getCurrentLine().getTop();
    Box currentChild = fContext.currentBox();
    FloatMap floaTmap;

    if ((floaTmap = this.getFloatMap()) == null) {
      fContext.setCurrentLeftFloat(null);
      fContext.setCurrentRightFloat(null);
      return;
    }

    int size = floaTmap.getFloatCount();
    FloatBox leftFloat = null;
    FloatBox rightFloat = null;

    // Floats are looked up only when the map holds any and the current child is one that
    // _preferShorten accepts; otherwise both current floats are set to null.
    if ((size > 0) && this._preferShorten(currentChild)) {
      leftFloat = floaTmap.getLeftLimit(this, lineY, size);
      rightFloat = floaTmap.getRightLimit(this, lineY, size);
    }

    fContext.setCurrentLeftFloat(leftFloat);
    fContext.setCurrentRightFloat(rightFloat);
    return;
  }/* setupCurrent */
}
