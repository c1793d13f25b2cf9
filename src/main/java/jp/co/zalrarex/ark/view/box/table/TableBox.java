/*
 * Lays out a CSS table as a stack of lines: an opening and a closing boundary line, captions above
 * and below, and one line for each row group, with column groups kept in a separate list.
 * formatAll gathers the children in header, body, footer order and then runs a fixed pipeline.
 * _adjustTableWidth derives per-column min and max widths and the content width.
 * _adjustColumnWidth turns that width into column widths and offsets, and _adjustCellWidth applies
 * them to rows, cells and captions. _adjustHeight then sizes the rows, places the captions and
 * returns the total height. Incremental formatting of children reruns only the stages that damage
 * flags or changed column metrics call for.
 */
package jp.co.zalrarex.ark.view.box.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.box.BlockLine;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ChildBoxIterator;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FloatMap;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.style.BoxStyle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableBox extends AbstractBox {
   /**
    * Sums of the per-column min and max arrays, recomputed by _adjustTableWidth; minWidth can also
    * rise there when preferred columns grow toward their max.
    */
   protected int minWidth;
   protected int maxWidth;
   /**
    * Width the table may take, set in formatNewBox: the parent's content width when auto, a
    * percentage of it, or the fixed style width.
    */
   protected int baseWidth;
   /**
    * The widest count returned by the row groups' initColumn during a recount.
    */
   private int colCount;
   /**
    * Per-column maximum and minimum widths and preferred flags; allocated five slots longer than
    * colCount and reused while still long enough.
    */
   private int[] max;
   private int[] min;
   private boolean[] prefered;
   /**
    * Final width and left offset of each column, written by _adjustColumnWidth and read by
    * _adjustCellWidth and getColumnOn.
    */
   private int[] wdt;
   private int[] lft;
   /**
    * Columns and column groups collected by formatAll; they occupy no line and only feed width
    * constraints.
    */
   private List cgroups = new ArrayList();
   /**
    * Scratch list of spanning cells, cleared and refilled by both _adjustTableWidth and
    * _adjustHeight.
    */
   private List buffer = new ArrayList();
   private int capUpperCount;
   private int capLowerCount;
   /**
    * Largest min width among top and bottom captions, and among left and right captions; the side
    * values widen _margin(0) and _margin(1).
    */
   private int capMin;
   private int capMinLeft;
   private int capMinRight;
   /**
    * Stacked caption height per side, indexed 0 left, 1 right, 2 top, 3 bottom; read by _margin.
    */
   private int[] capHeight = new int[4];
   /**
    * Side indices; the code passes these same values as plain numbers to _edge, _margin, _padding
    * and the caption-side switches.
    */
   private static final int TOP = 2;
   private static final int RIGHT = 1;
   private static final int BOTTOM = 3;
   private static final int LEFT = 0;
   /**
    * Set through layoutDamaged and cellHeightDamaged; formatChildren clears both before formatting
    * children and reads them afterwards.
    */
   private boolean layoutDamaged;
   private boolean cellHeightDamaged;
   /**
    * True when the table element's align attribute is center; getBoxAlign returns 3 for it.
    */
   private boolean alignCenter = false;

   /**
    * Every row group and row spans the content width, and each cell is placed at its column's
    * offset with the summed width of the columns it spans, then reformatted. Example: colSpan 2 at
    * column 1 with wdt {50,80,70} gets left lft[1]=50 and width 150. It reads wdt and lft, so
    * _adjustColumnWidth must run first.
    */
   private void _adjustCellWidth(FormattingContext context) {
      int contentWidth = this.getContentWidth();

      for(int rowGroupNo = 0; rowGroupNo < this.rowGroupCount(); ++rowGroupNo) {
         RowGroupBox rowGroup = this.rowGroupBoxAt(rowGroupNo);
         rowGroup.setWidth(contentWidth);

         for(int rn = 0; rn < rowGroup.rowCount(); ++rn) {
            RowBox rb = rowGroup.rowBoxAt(rn);
            rb.setWidth(contentWidth);

            for(int cn = 0; cn < rb.cellCount(); ++cn) {
               CellBox cb = rb.cellBoxAt(cn);
               int i = cb.getColIndex();

               int width = this.wdt[i];

               for(int j = 1; j < cb.getColSpan(); ++j) {
                  width += this.wdt[i + j];
               }

               cb.setLeft(this.lft[i]);
               cb.setWidth(width);
               cb.reformat(context);
            }
         }
      }

      // Left and right captions fill the left and right margins; top and bottom captions fill the
      // width between them.
      for(int n = 0; n < this.captionCount(); ++n) {
         CaptionBox cb = this.captionBoxAt(n);
         int margin0 = this._margin(0);
         int margin1 = this._margin(1);
         switch(cb.getCaptionSide()) {
         case 0:
            cb.setWidth(margin0);
            cb.setLeft(0);
            break;
         case 1:
            cb.setWidth(margin1);
            cb.setLeft(this.getWidth() - margin1);
            break;
         case 2:
            cb.setWidth(this.getWidth() - margin0 - margin1);
            cb.setLeft(margin0);
            break;
         case 3:
            cb.setWidth(this.getWidth() - margin0 - margin1);
            cb.setLeft(margin0);
         }

         cb.reformat(context);
      }

   }

   /**
    * Splits the content width into column widths, then records each column's left offset as a
    * running sum. At or below minWidth every column gets its min. At or above maxWidth every
    * column gets its max and the surplus goes to the non-preferred columns. In between, columns
    * start from their min and the free space is shared out in proportion.
    */
   private void _adjustColumnWidth() {
      int contentWidth = this.getContentWidth();
      // Offsets are computed inline in this case; the other two cases share the loop at the end.
      if (contentWidth <= this.minWidth) {
         int l = 0;

         for(int i = 0; i < this.colCount; ++i) {
            this.wdt[i] = this.min[i];
            this.lft[i] = l;
            l += this.wdt[i];
         }

      } else {
         int i;
         int l;
         if (contentWidth >= this.maxWidth) {
            int osum = 0;

            for(i = 0; i < this.colCount; ++i) {
               this.wdt[i] = this.max[i];
               if (!this.prefered[i]) {
                  osum += this.wdt[i];
               }
            }

            // osum weights the surplus by the non-preferred columns' max; when it is zero, _expand
            // spreads the surplus over all columns instead.
            this._expand(this.wdt, 0, this.colCount, contentWidth - this.maxWidth, osum);
         } else {
            int ocnt = 0;

            int r;
            for(r = 0; r < this.colCount; ++r) {
               this.wdt[r] = this.min[r];
               if (!this.prefered[r]) {
                  ++ocnt;
               }
            }

            // When every column is preferred, all columns share the free space in proportion to
            // their min.
            if (ocnt == 0) {
               this._expand(this.wdt, 0, this.colCount, contentWidth - this.minWidth, 0);
            } else {
               r = contentWidth - this.minWidth;
               // Each non-preferred column gets the same fraction of its own min-to-max range.
               // Example: minWidth 300, maxWidth 500 and contentWidth 400 give dscale 0.5, so a
               // column with min 100 and max 200 becomes 150. The divisor is positive because
               // contentWidth lies strictly between the two sums.
               float dscale = (float)r / (float)(this.maxWidth - this.minWidth);

               for(i = 0; i < this.colCount; ++i) {
                  if (!this.prefered[i]) {
                     int n = (int)(dscale * (float)(this.max[i] - this.min[i]));
                     this.wdt[i] += n;
                     r -= n;
                  }
               }

               // Hands out the pixels lost to truncation, r/ocnt per non-preferred column (at
               // least 1), from left to right. A step never overshoots, so r ends at exactly zero.
               while(r > 0) {
                  int step = Math.max(r / ocnt, 1);

                  for(i = 0; i < this.colCount; ++i) {
                     if (!this.prefered[i]) {
                        this.wdt[i] += step;
                        r -= step;
                        if (r <= 0) {
                           break;
                        }
                     }
                  }
               }
            }
         }

         l = 0;

         for(i = 0; i < this.colCount; ++i) {
            this.lft[i] = l;
            l += this.wdt[i];
         }

      }
   }

   /**
    * Sizes the rows and positions everything vertically, returning the full height including
    * edges. Each row first takes the largest min height of its single-row cells, and row-spanning
    * cells are then checked against the rows they cover. In both callers it runs after
    * _adjustCellWidth.
    */
   private int _adjustHeight(FormattingContext context) {
      this.buffer.clear();

      int ch;
      for(ch = 0; ch < this.rowGroupCount(); ++ch) {
         RowGroupBox rb = this.rowGroupBoxAt(ch);

         for(int rn = 0; rn < rb.rowCount(); ++rn) {
            RowBox rw = rb.rowBoxAt(rn);
            int mh = 0;

            for(int cn = 0; cn < rw.cellCount(); ++cn) {
               CellBox cb = rw.cellBoxAt(cn);
               if (cb.getRowSpan() == 1) {
                  int minHeight = cb.getMinHeight();
                  if (minHeight > mh) {
                     mh = minHeight;
                  }
               } else {
                  this.buffer.add(cb);
               }
            }

            // A row holding only spanning cells, or no cells, gets height 0 here.
            rw.setHeight(mh);
         }
      }

      // distribute missing height of row-spanning cells over the spanned rows
      for(ch = 0; ch < this.buffer.size(); ++ch) {
         // Spanned rows are looked up in the cell's own row group from its row's index, so the
         // span is taken to stay within that group. Cells are handled in buffer order, so a later
         // spanning cell sees rows already raised by earlier ones.
         CellBox cb = (CellBox)this.buffer.get(ch);
         RowBox rw = (RowBox)cb.getParent();
         int span = cb.getRowSpan();
         RowGroupBox rg = (RowGroupBox)rw.getParent();
         int rowIndex = rg.lineIndexOf(rw.getOwner());

         int height = rw.getHeight();
         int j;
         for(j = 1; j < span; ++j) {
            height += rg.rowBoxAt(rowIndex + j).getHeight();
         }

         int minHeight = cb.getMinHeight();
         if (minHeight > height) {
            // The deficit is split evenly and the remainder goes to the first spanned row.
            // Example: min height 50 over three rows of 10 gives a deficit of 20, rh 6 and
            // remainder 2, so the rows become 18, 16 and 16.
            int rh = (minHeight - height) / span;
            rw.setHeight(rw.getHeight() + rh + (minHeight - height) % span);

            for(j = 1; j < span; ++j) {
               AbstractBox rw2 = rg.rowBoxAt(rowIndex + j);
               rw2.setHeight(rw2.getHeight() + rh);
            }
         }
      }

      // Captions on each side are stacked from 0. capHeight is filled before the _edge and _margin
      // calls below, because _margin reads it.
      this.capHeight[0] = this.capHeight[1] = this.capHeight[2] = this.capHeight[3] = 0;

      for(ch = 0; ch < this.captionCount(); ++ch) {
         CaptionBox cb = this.captionBoxAt(ch);
         int cn = cb.getCaptionSide();
         cb.setTop(this.capHeight[cn]);
         this.capHeight[cn] += cb.getHeight();
      }

      // ch tracks the running y position, starting below the top edge; row groups are placed at
      // the left edge.
      int top = this._edge(2);
      int edge3 = this._edge(3);
      int left = this._edge(0);
      ch = top;

      for(int rg = 0; rg < this.rowGroupCount(); ++rg) {
         RowGroupBox rg2 = this.rowGroupBoxAt(rg);
         rg2.setTop(ch);
         rg2.setLeft(left);
         int top2 = 0;

         for(int rn = 0; rn < rg2.rowCount(); ++rn) {
            RowBox rw = rg2.rowBoxAt(rn);
            // Row tops are relative to their row group.
            rw.setTop(top2);
            int rh = rw.getHeight();

            for(int cn = 0; cn < rw.cellCount(); ++cn) {
               CellBox cb = rw.cellBoxAt(cn);
               // A spanning cell's height is its row's height plus the heights of the following
               // rows it covers.
               int h = rh;

               for(int sn = 1; sn < cb.getRowSpan(); ++sn) {
                  h += rg2.rowBoxAt(rn + sn).getHeight();
               }

               cb.setHeight(h, context);
            }

            top2 += rh;
         }

         rg2.setHeight(top2);
         ch += top2;
      }

      // The content height must be set before the _margin(3) call below, which reads it.
      this.setContentHeight(ch - top);
      int total = ch + edge3;

      for(int n = 0; n < this.captionCount(); ++n) {
         CaptionBox cb = this.captionBoxAt(n);
         // Side captions move down past the top margin; bottom captions are placed in the bottom
         // margin, measured up from the total height; top captions keep their stacked offsets.
         switch (cb.getCaptionSide()) {
            case 0:
            case 1:
               cb.setTop(cb.getTop() + this._margin(2));
               break;
            case 3:
               cb.setTop(cb.getTop() + total - this._margin(3));
         }
      }

      // The boundary boxes mark the top and the bottom of the table box.
      this.boundaryBox(true).setTop(0);
      BoundaryBox bottom = this.boundaryBox(false);
      bottom.setTop(total - bottom.getHeight());
      return total;
   }

   /**
    * Derives per-column min and max widths from cells, spanning cells and column styles, sums them
    * and sets the content width. With recount, the column count is rebuilt and the call always
    * reports a change. Without it, the new metrics are compared with a snapshot and false is
    * returned when nothing differs, so callers can skip the later stages.
    */
   private boolean _adjustTableWidth(boolean recount) {
      int i;
      if (recount) {
         this.colCount = 0;

         for(i = 0; i < this.rowGroupCount(); ++i) {
            RowGroupBox rb = this.rowGroupBoxAt(i);
            int n = rb.initColumn();
            if (n > this.colCount) {
               this.colCount = n;
            }
         }
      }

      // A change in any caption min width changes the available width, so it forces a recount.
      int oldCapMin = this.capMin;
      int oldCapMinLeft = this.capMinLeft;
      int oldCapMinRight = this.capMinRight;
      this.capMin = this.capMinLeft = this.capMinRight = 0;

      int ro;
      for(i = 0; i < this.captionCount(); ++i) {
         CaptionBox cb = this.captionBoxAt(i);
         // Caption sides outside 0..3 throw.
         switch (cb.getCaptionSide()) {
            case 0:
               this.capMinLeft = Math.max(this.capMinLeft, cb.getMinWidth());
               break;
            case 1:
               this.capMinRight = Math.max(this.capMinRight, cb.getMinWidth());
               break;
            case 2:
            case 3:
               this.capMin = Math.max(this.capMin, cb.getMinWidth());
               break;
            default:
               throw new RuntimeException();
         }
      }

      if (!recount && (this.capMin != oldCapMin || this.capMinLeft != oldCapMinLeft || this.capMinRight != oldCapMinRight)) {
         recount = true;
      }

      int[] oldMax = null;
      int[] oldMin = null;
      boolean[] oldPrefered = null;
      // The snapshot is taken only without recount, the one case in which it is compared at the
      // end. Reallocation forces recount, so that comparison never meets a null snapshot.
      if (this.max != null && this.max.length >= this.colCount) {
         if (!recount) {
            oldMax = new int[this.colCount];
            oldMin = new int[this.colCount];
            oldPrefered = new boolean[this.colCount];

            for(ro = 0; ro < this.colCount; ++ro) {
               oldMax[ro] = this.max[ro];
               oldMin[ro] = this.min[ro];
               oldPrefered[ro] = this.prefered[ro];
            }
         }

         for(ro = 0; ro < this.colCount; ++ro) {
            this.max[ro] = this.min[ro] = 0;
            this.prefered[ro] = false;
         }
      } else {
         // wdt and lft are resized together with the other arrays, so all five keep one length.
         ro = this.colCount + 5;
         this.max = new int[ro];
         this.min = new int[ro];
         this.prefered = new boolean[ro];
         this.wdt = new int[ro];
         this.lft = new int[ro];
         recount = true;
      }

      this.buffer.clear();

      for(int gn = 0; gn < this.rowGroupCount(); ++gn) {
         RowGroupBox rowGroup = this.rowGroupBoxAt(gn);

         for(int rn = 0; rn < rowGroup.rowCount(); ++rn) {
            RowBox row = rowGroup.rowBoxAt(rn);

            for(int cn = 0; cn < row.cellCount(); ++cn) {
               CellBox cell = row.cellBoxAt(cn);
               if (cell.getColSpan() > 1) {
                  this.buffer.add(cell);
               } else {
                  // A single-column cell raises its column's min to its own min width.
                  int i1 = cell.getColIndex();
                  this.min[i1] = Math.max(cell.getMinWidth(), this.min[i1]);
                  if (cell.hasPreferedWidth()) {
                     boolean preferedSeen = this.prefered[i1];
                     this.prefered[i1] = true;
                     // The first preferred cell in each column takes the column min as its
                     // floor, not the column's running max. After that, a non-preferred cell in a
                     // preferred column can only lift max up to min.
                     if (preferedSeen) {
                        this.max[i1] = Math.max(cell.getMaxWidth(), this.max[i1]);
                     } else {
                        this.max[i1] = Math.max(cell.getMaxWidth(), this.min[i1]);
                     }
                  } else if (this.prefered[i1]) {
                     this.max[i1] = Math.max(this.max[i1], this.min[i1]);
                  } else {
                     // Neither the cell nor the column is preferred, so max follows the largest
                     // cell max.
                     this.max[i1] = Math.max(cell.getMaxWidth(), this.max[i1]);
                  }
               }
            }
         }
      }

      // cells spanning several columns
      for(int bn = 0; bn < this.buffer.size(); ++bn) {
         // Spanning cells are handled after every single cell, so their widths spread over columns
         // whose own values are already known; _expand adds only what the spanned columns do not
         // already cover.
         CellBox cell = (CellBox)this.buffer.get(bn);
         int span = cell.getColSpan();
         int colIndex = cell.getColIndex();
         this._expand(this.min, colIndex, colIndex + span, cell.getMinWidth());
         // A preferred spanning cell pins each newly preferred column's max to its min. With all
         // spanned columns then preferred, the max expansion falls on all of them in proportion.
         if (cell.hasPreferedWidth()) {
            for(int j = colIndex; j < colIndex + span; ++j) {
               if (!this.prefered[j]) {
                  this.max[j] = this.min[j];
                  this.prefered[j] = true;
               }
            }
         }

         this._expand(this.max, colIndex, colIndex + span, cell.getMaxWidth());
      }

      // pos is the first column index of each group. A group with member columns takes the sum of
      // their spans as its span, and the group's own width is applied after theirs.
      int pos = 0;

      for(int gn = 0; gn < this.cgroups.size(); ++gn) {
         ColumnGroup group = (ColumnGroup)this.cgroups.get(gn);
         int span;
         if (group.getColumnCount() > 0) {
            span = 0;

            for(int k = 0; k < group.getColumnCount(); ++k) {
               Column column = group.columnAt(k);
               this._expandColumn(column, pos + span);
               span += column.getColSpan();
            }

            group.setColSpan(span);
         } else {
            span = group.getColSpan();
         }

         this._expandColumn(group, pos);
         pos += span;
      }

      this.minWidth = this.maxWidth = 0;

      for(int c = 0; c < this.colCount; ++c) {
         this.maxWidth += this.max[c];
         this.minWidth += this.min[c];
      }

      int edgeLeft = this._edge(0);
      int edgeRight = this._edge(1);
      // maxW is the width left for columns after the left and right caption minimums and the
      // horizontal edges.
      int maxW = this.baseWidth - this.capMinLeft - this.capMinRight - edgeLeft - edgeRight;
      // While room remains under maxW, preferred columns raise their min toward their max from
      // left to right, so earlier columns come first. Example: maxW 500, minWidth 300 and a
      // preferred column with min 50 and max 150 grow that column to 150, leaving minWidth at 400.
      if (this.minWidth < this.maxWidth) {
         for(int c = 0; c < this.colCount; ++c) {
            int room = maxW - this.minWidth;
            if (room <= 0) {
               break;
            }

            if (this.prefered[c]) {
               int grow = Math.min(this.max[c] - this.min[c], room);
               this.min[c] += grow;
               this.minWidth += grow;
            }
         }
      }

      // Reaching the end of this loop means every column kept its preferred flag, min and max.
      if (!recount) {
         int c;
         for(c = 0; c < this.colCount; ++c) {
            if (oldPrefered[c] != this.prefered[c] || oldMin[c] != this.min[c] || oldMax[c] != this.max[c]) {
               break;
            }
         }

         // nothing changed
         if (c >= this.colCount) {
            return false;
         }
      }

      int width;
      // An auto-width table takes maxWidth clamped into [minWidth, maxW]; other tables fill maxW
      // but never go below minWidth. Example: auto with minWidth 200, maxWidth 800 and maxW 500
      // gives 500.
      if (this.boxStyle.hasAutoWidth()) {
         width = Math.min(this.maxWidth, maxW);
         width = Math.max(this.minWidth, width);
      } else {
         width = Math.max(this.minWidth, maxW);
      }

      // Top and bottom captions can make the table wider than its columns.
      width = Math.max(width, this.capMin);
      this.setContentWidth(width);
      // The owning line's end and the closing boundary box move to the content width plus both
      // horizontal edges.
      this.getOwner().setLast(this.getLeft() + width + edgeLeft + edgeRight);
      this.boundaryBox(true).setLeft(0);
      this.boundaryBox(false).setLeft(width + edgeLeft + edgeRight);
      return true;
   }

   /**
    * Grows ary[spos..end) until its sum reaches at least extra, a target total that is turned into
    * a deficit before delegating. The non-preferred columns' sum is the weight, so preferred
    * columns keep their values unless that sum is zero. Example: non-preferred columns 40 and 60
    * with target 150 get +20 and +30.
    */
   private void _expand(int[] ary, int spos, int end, int extra) {
      int total = 0;
      int osum = 0;
      int epos = 0;

      for(epos = spos; epos < end; ++epos) {
         total += ary[epos];
         if (!this.prefered[epos]) {
            osum += ary[epos];
         }
      }

      this._expand(ary, spos, end, extra - total, osum);
   }

   /**
    * Adds extra to ary[spos..end) in proportion to the current values. A nonzero total is the
    * weight of the non-preferred columns, and only they grow; a zero total lets every column in
    * the range grow, weighted by their own sum. An empty range or a non-positive extra does
    * nothing.
    */
   private void _expand(int[] ary, int spos, int end, int extra, int total) {
      if (spos < end && extra > 0) {
         boolean ocond = true;
         if (total == 0) {
            ocond = false;

            for(int j = spos; j < end; ++j) {
               total += ary[j];
            }
         }

         // count ends at least 1: a nonzero weight implies a non-preferred column, and without
         // that condition every column in the non-empty range counts.
         int count = 0;
         float scale = (float)extra / (float)total;

         int i;
         for(i = spos; i < end; ++i) {
            if (!ocond || !this.prefered[i]) {
               int n = (int)((float)ary[i] * scale);
               ary[i] += n;
               extra -= n;
               ++count;
            }
         }

         // Pixels lost to truncation go out in steps of extra/count (at least 1), from left to
         // right. Example: 33, 33 and 34 with extra 10 get 3 each from scaling, and the leftover 1
         // goes to the first column.
         while(extra > 0) {
            i = Math.max(extra / count, 1);

            for(int j = spos; j < end; ++j) {
               if (!ocond || !this.prefered[j]) {
                  ary[j] += i;
                  extra -= i;
                  if (extra <= 0) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Records spos as the column's index. When its style gives an explicit width, the covered
    * columns are marked preferred (newly marked ones get max reset to min) and the width is spread
    * over their max. Starts beyond colCount are ignored, and spans are clipped to colCount. A
    * percent width uses the content width from before _adjustTableWidth sets it. Example: content
    * width 600 at 25% gives 150.
    */
   public void _expandColumn(Column cg, int spos) {
      if (spos < this.colCount) {
         cg.setColIndex(spos);
         BoxStyle bs = cg.getBoxStyle();
         if (bs != null && !bs.hasAutoWidth()) {
            int w;
            if (bs.hasPercentWidth()) {
               w = this.getContentWidth() * bs.getWidth() / 100;
            } else {
               w = bs.getWidth();
            }

            int l = Math.min(spos + cg.getColSpan(), this.colCount);

            for(int i = spos; i < l; ++i) {
               if (!this.prefered[i]) {
                  this.max[i] = this.min[i];
                  this.prefered[i] = true;
               }
            }

            this._expand(this.max, spos, l, w);
         }
      }
   }

   /**
    * Formats child boxes in line order and passes each result to processFormattingResult. It
    * returns true when a child asks to be removed, after the whole table has been rebuilt from its
    * own node, and false after the last box.
    */
   private boolean _formatChildren(FormattingContext context) {
      ChildBoxIterator iter = new ChildBoxIterator(this);

      while(!iter.isEndOfContainer()) {
         // The context's current line is updated at each line's first box.
         if (iter.currentBoxIndex() == 0) {
            context.setCurrentLine(iter.currentLine());
         }

         // Once the context is finished, the remaining boxes are only stepped over, but their
         // result is still processed.
         if (context.isFinished()) {
            iter.nextBox();
         } else {
            iter.currentBox().format(context);
            if (context.isRemoveMe()) {
               context.toNode(this.getNode());
               this.formatAll(context);
               return true;
            }

            iter.nextBox();
            // Unchanged children skip result processing.
            if (context.isNoChange()) {
               continue;
            }
         }

         this.processFormattingResult(context, iter);
      }

      return false;
   }

   /**
    * Widens the style margin to make room for captions. The left and right sides grow by the side
    * captions' min widths, and the top grows by the top captions' height. The bottom covers the
    * bottom captions and any part of a left or right caption stack taller than the content,
    * paddings and borders. Example: a base of 106 and left captions 150 high give a bottom margin
    * of at least 44.
    */
   protected int _margin(int side) {
      super._margin(side);
      int result;
      switch (side) {
         case 0:
            result = Math.max(super._margin(side), this.capMinLeft);
            break;
         case 1:
            result = Math.max(super._margin(side), this.capMinRight);
            break;
         case 2:
            result = Math.max(super._margin(side), this.capHeight[side]);
            break;
         default:
            int max = Math.max(super._margin(side), this.capHeight[side]);
            int base = this.getContentHeight() + this._padding(2) + this._padding(3) + this._border(2) + this._border(3);
            int capMax = Math.max(max, this.capHeight[0] - base);
            result = Math.max(capMax, this.capHeight[1] - base);
            break;
      }

      return result;
   }

   /**
    * Table padding comes from the spacing helpers rather than the box style; sides other than 0..3
    * throw.
    */
   protected int _padding(int side) {
      switch (side) {
         case 0:
            return this._vSpacing2();
         case 1:
            return this._vSpacing1();
         case 2:
            return this._hSpacing2();
         case 3:
            return this._hSpacing1();
         default:
            throw new RuntimeException();
      }
   }

   public BoundaryBox boundaryBox(boolean first) {
      return (BoundaryBox)this.lineAt(first ? 0 : this.getLineCount() - 1).firstBox();
   }

   public CaptionBox captionBoxAt(int n) {
      if (n >= this.capUpperCount) {
         n = this.getLineCount() - 1 - this.capLowerCount + (n - this.capUpperCount);
      } else {
         ++n;
      }

      return (CaptionBox)this.lineAt(n).firstBox();
   }

   public int captionCount() {
      return this.capUpperCount + this.capLowerCount;
   }

   /**
    * Returns the line of the first caption whose rectangle, in table coordinates, contains the
    * point, or null.
    */
   private Line captionLineOn(int x, int y) {
      int cc = this.captionCount();

      for(int n = 0; n < cc; ++n) {
         CaptionBox cb = this.captionBoxAt(n);
         Rectangle r = new Rectangle(cb.getLeft(), cb.getTop(), cb.getWidth(), cb.getHeight());
         Point p = new Point(x, y);
         if (r.contains(p)) {
            return cb.getOwner();
         }
      }

      return null;
   }

   /**
    * Package-level damage hooks; formatChildren clears the flags before formatting children and
    * acts on them afterwards.
    */
   void cellHeightDamaged() {
      this.cellHeightDamaged = true;
   }

   /**
    * Draws every box on the caption and row-group lines, shifting the graphics origin into each
    * box and back; the two boundary lines are drawn only by the cursor renderer.
    */
   public void draw(RenderingContext context) {
      Graphics g = context.getGraphics();
      int lc = this.getLineCount();

      for(int i = 1; i < lc - 1; ++i) {
         Line line = this.lineAt(i);
         int bc = line.getBoxCount();

         for(int j = 0; j < bc; ++j) {
            Box box = line.boxAt(j);
            int tx = box.inverseTranslateX(0);
            int ty = box.inverseTranslateY(0);
            g.translate(tx, ty);
            box.draw(context);
            g.translate(-tx, -ty);
         }
      }

      context.getCursorRenderer().draw(this.lineAt(0));
      context.getCursorRenderer().draw(this.lineAt(lc - 1));
   }

   /**
    * Boxes on the inner lines are cast to ContainerBox, so captions and row groups must be
    * container boxes.
    */
   public void drawBackground(RenderingContext context) {
      this.drawSelfBackground(context);
      Graphics g = context.getGraphics();

      for(int i = 1; i < this.getLineCount() - 1; ++i) {
         Line line = this.lineAt(i);
         int bc = line.getBoxCount();

         for(int j = 0; j < bc; ++j) {
            Box box = line.boxAt(j);
            int tx = box.inverseTranslateX(0);
            int ty = box.inverseTranslateY(0);
            g.translate(tx, ty);
            ((ContainerBox)box).drawBackground(context);
            g.translate(-tx, -ty);
         }
      }

   }

   protected void drawSelfBackground(RenderingContext context) {
      super.drawSelfBackground(context);
      // A borderless table gets a light gray outline of its padding rectangle while editing marks
      // are visible; the -1 keeps the AWT outline, which covers width+1 pixels, inside the
      // rectangle.
      if (context.isEditingMarkVisible() && !this.boxStyle.hasBorder()) {
         this.getStyle();
         Graphics g = context.getGraphics();
         g.setColor(Color.lightGray);
         Rectangle r = this.getPaddingRect();
         g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
      }

   }

   /**
    * Rebuilds the table from the context's current node. It clears the lines, column groups and
    * caption counts, then lays out the opening boundary line, one line per caption or row group,
    * and the closing boundary line. It then runs the full width and height pipeline with a recount
    * and reports the height change as a line shift.
    */
   private void formatAll(FormattingContext context) {
      int oh = this.getHeight();
      Rectangle or = this.getBoxRect();
      this.removeAllLines();
      this.cgroups.clear();
      this.capUpperCount = this.capLowerCount = 0;
      // Only a real table element is stepped over; an anonymous table's node is itself a table
      // part and stays current so it is laid out.
      if (!this.isAnonymous()) {
         context.next();
      }

      Line line = new BlockLine();
      this.addLine(line);
      Box bb = new BoundaryBox(this.getNode(), this.getStyle(), true);
      line.addBox(bb);
      bb.format(context);
      // line indices where the next row group of each kind is inserted
      int headIndex = 1;
      int bodyIndex = 1;
      int footIndex = 1;
      // Children are consumed until the node where this table's content ends.
      Node limitNode = this.getLimitNode();

      while(true) {
         while(context.currentNode() != limitNode) {
            int display = context.currentStyle().getDisplay();
            switch (display) {
               // Columns and column groups get no line.
               case CSSKeywordValue.KID_TABLE_COLUMN_GROUP:
               case CSSKeywordValue.KID_TABLE_COLUMN:
                  ColumnGroup cg = new ColumnGroup();
                  this.cgroups.add(cg);
                  cg.format(context);
                  break;
               default:
                  Box box = context.currentBox();
                  // Nodes without a box are skipped.
                  if (box == null) {
                     context.next();
                  } else {
                     line = new BlockLine();
                     if (box instanceof CaptionBox) {
                        // Side 0 and 2 captions go after the earlier upper captions and push every
                        // row-group insertion point down. Other captions are appended, which
                        // places them after all row groups because the closing boundary line is
                        // not yet added.
                        switch (context.currentStyle().getTableStyle().getCaptionSide()) {
                           case 0:
                           case 2:
                              this.insertLineAt(line, this.capUpperCount + 1);
                              ++this.capUpperCount;
                              ++headIndex;
                              ++bodyIndex;
                              ++footIndex;
                              break;
                           case 1:
                           default:
                              this.addLine(line);
                              ++this.capLowerCount;
                        }
                     } else {
                        // Headers go after earlier headers, bodies after all headers, and footers
                        // after all bodies. Example: a footer, a body and a header in that source
                        // order end up as header, body, footer.
                        switch (display) {
                           case CSSKeywordValue.KID_TABLE_HEADER_GROUP:
                              this.insertLineAt(line, headIndex);
                              ++headIndex;
                              ++bodyIndex;
                              ++footIndex;
                              break;
                           case CSSKeywordValue.KID_TABLE_FOOTER_GROUP:
                              this.insertLineAt(line, footIndex);
                              ++footIndex;
                              break;
                           default:
                              this.insertLineAt(line, bodyIndex);
                              ++bodyIndex;
                              ++footIndex;
                        }
                     }

                     line.addBox(box);
                     box.format(context);
                  }
                  break;
            }
         }

         line = new BlockLine();
         this.addLine(line);
         bb = new BoundaryBox(this.getNode(), this.getStyle(), false);
         line.addBox(bb);
         bb.format(context);
         // The full pipeline in its required order: width metrics, column widths, cell widths,
         // then heights.
         this._adjustTableWidth(true);
         this._adjustColumnWidth();
         this._adjustCellWidth(context);
         int delta = this._adjustHeight(context) - oh;
         // The old rectangle was captured before the lines were removed.
         if (delta != 0) {
            context.setLineShift(delta);
            context.setHeightChanged();
            context.setOldRect(or);
            context.setNewRect(this.getBoxRect());
         } else {
            context.setLineShift(0);
            context.removeResultFlags(1);
         }

         return;
      }

   }

   /**
    * Reruns only what the children's formatting changed. A column recount happens only when a
    * child reported layout damage. If the column metrics changed, widths and heights are redone;
    * otherwise heights are redone only after a reported cell height change. When a child forced a
    * rebuild, formatAll has already reported the result.
    */
   protected void formatChildren(FormattingContext context) {
      this.cellHeightDamaged = false;
      this.layoutDamaged = false;
      if (!this._formatChildren(context)) {
         context.removeResultFlags(1);
         int oh = this.getHeight();
         Rectangle or = this.getBoxRect();
         if (this._adjustTableWidth(this.layoutDamaged)) {
            this._adjustColumnWidth();
            this._adjustCellWidth(context);
            context.resetResultFlags();
            context.setFinished();
            int delta = this._adjustHeight(context) - oh;
            if (delta != 0) {
               context.setLineShift(delta);
               context.setHeightChanged();
            }

            context.setOldRect(or);
            context.setNewRect(this.getBoxRect());
         } else {
            context.resetResultFlags();
            context.setFinished();
            if (this.cellHeightDamaged) {
               int delta = this._adjustHeight(context) - oh;
               if (delta != 0) {
                  context.setLineShift(delta);
                  context.setHeightChanged();
                  context.setOldRect(or);
                  context.setNewRect(this.getBoxRect());
               }
            }
         }

         context.removeResultFlags(49152);
      }
   }

   /**
    * baseWidth is fixed from the parent when the box is created. Example: a parent content width
    * of 800 with a 50% style width gives 400.
    */
   protected void formatNewBox(FormattingContext context) {
      this.initBox(context);
      if (this.boxStyle.hasAutoWidth()) {
         this.baseWidth = this.getParent().getContentWidth();
      } else if (this.boxStyle.hasPercentWidth()) {
         this.baseWidth = this.getParent().getContentWidth() * this.boxStyle.getWidth() / 100;
      } else {
         this.baseWidth = this.boxStyle.getWidth();
      }

      if (!this.isAnonymous()) {
         // A missing align attribute reads as an empty string under DOM rules, so alignCenter
         // stays false.
         this.alignCenter = ((Element)this.getNode()).getAttribute("align").equals("center");
      }

      this.formatAll(context);
   }

   protected void formatSelf(FormattingContext context) {
      context.resetResultFlags();
      this.formatAll(context);
   }

   public int getBaseWidth() {
      return this.baseWidth;
   }

   public int getBoxAlign() {
      return this.alignCenter ? 3 : 0;
   }

   /**
    * Returns the first column whose right edge lies beyond x. An x past every column gives the
    * last column, and -1 when there are no columns.
    */
   int getColumnOn(int x) {
      for(int i = 0; i < this.colCount; ++i) {
         if (x < this.lft[i] + this.wdt[i]) {
            return i;
         }
      }

      return this.colCount - 1;
   }

   public FloatMap getFloatMap() {
      return null;
   }

   /**
    * Captions take priority. Points above or left of the box go to the opening boundary line,
    * points right of or below it go to the closing one, and points inside go to a row group.
    */
   public Line getLineOn(int x, int y) {
      if (this.getLineCount() < 1) {
         return null;
      } else {
         Line result = this.captionLineOn(x, y);
         if (result != null) {
            return result;
         } else {
            if (x < 0 || y < 0) {
               return this.lineAt(0);
            }

            if (x < this.getWidth() && y < this.getHeight()) {
               int count = this.rowGroupCount();
               int lo = 0;
               int hi = count - 1;

               // binary search for the last row group starting at or above y
               while(lo <= hi) {
                  // Example: with group tops 10, 50 and 90 and y 60, the search ends with hi 1.
                  int mid = (lo + hi) / 2;
                  if (y < this.rowGroupBoxAt(mid).getTop()) {
                     hi = mid - 1;
                  } else {
                     lo = mid + 1;
                  }
               }

               // A point above the first row group, such as one in the top edge, snaps to the
               // first group, or to the opening boundary line when there are no groups.
               if (hi < 0) {
                  if (count == 0) {
                     return this.lineAt(0);
                  }

                  hi = 0;
               } else if (hi == count) {
                  --hi;
               }

               return this.rowGroupBoxAt(hi).getOwner();
            } else {
               return this.lineAt(this.getLineCount() - 1);
            }
         }
      }
   }

   public int getMaxLast() {
      return this.getLeft() + this.getWidth();
   }

   public int getMaxWidth() {
      return this.maxWidth;
   }

   public int getMinWidth() {
      return this.minWidth;
   }

   public boolean hasAutoWidth() {
      return this.boxStyle.hasAutoWidth();
   }

   /**
    * Identity search; returns -1 when the group is not in this table.
    */
   public int indexOf(RowGroupBox rg) {
      for(int i = 0; i < this.rowGroupCount(); ++i) {
         if (rg == this.rowGroupBoxAt(i)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Any display other than table marks an anonymous wrapper around table parts.
    */
   public boolean isAnonymous() {
      return this.getStyle().getDisplay() != CSSKeywordValue.KID_TABLE;
   }

   void layoutDamaged(boolean damaged) {
      this.layoutDamaged = damaged;
   }

   /**
    * For an anonymous table, moves the limit past the run of consecutive table-part siblings that
    * follows its own node, so one wrapper collects them all; a real table keeps the given limit.
    * The context cursor is restored before returning. Example: a parent holding two rows and then
    * a paragraph gives the paragraph as the limit.
    */
   protected Node modifyLimitNode(FormattingContext context, Node limitNode) {
      if (!this.isAnonymous()) {
         return limitNode;
      } else {
         Node keepNode = context.currentNode();
         context.toNode(this.getNode());
         // baseLevel is the parent's level. The scan stops when the cursor climbs back to it,
         // reaches a non-element node such as text, or reaches an element with any other display.
         int baseLevel = context.currentLevel() - 1;
         context.skipDescendants();

         // skip following siblings that belong to the table
         scan:
         while(baseLevel < context.currentLevel() && context.currentNode().getNodeType() == Node.ELEMENT_NODE) {
            switch (context.currentStyle().getDisplay()) {
               case CSSKeywordValue.KID_TABLE_ROW_GROUP:
               case CSSKeywordValue.KID_TABLE_HEADER_GROUP:
               case CSSKeywordValue.KID_TABLE_FOOTER_GROUP:
               case CSSKeywordValue.KID_TABLE_ROW:
               case CSSKeywordValue.KID_TABLE_COLUMN_GROUP:
               case CSSKeywordValue.KID_TABLE_COLUMN:
               case CSSKeywordValue.KID_TABLE_CELL:
               case CSSKeywordValue.KID_TABLE_CAPTION:
                  context.skipDescendants();
                  break;
               default:
                  break scan;
            }
         }

         Node resultNode = context.currentNode();
         context.toNode(keepNode);
         return resultNode;
      }
   }

   /**
    * The content height is set by _adjustHeight instead.
    */
   protected void refreshContentHeight() {
   }

   /**
    * Example: a parent content width of 800, a 50% style width and edges of 20 give 380.
    */
   protected void refreshContentWidth() {
      int baseWidth = this.getParent().getContentWidth();
      int mbp = this._edge(0) + this._edge(1);
      if (this.boxStyle.hasAutoWidth()) {
         this.setContentWidth(baseWidth - mbp);
      } else if (this.boxStyle.hasPercentWidth()) {
         this.setContentWidth(baseWidth * this.boxStyle.getWidth() / 100 - mbp);
      } else {
         this.setContentWidth(this.boxStyle.getWidth() - mbp);
      }

   }

   public void resetWidth() {
   }

   /**
    * Row group n sits on the line after the opening boundary line and the upper captions.
    */
   public RowGroupBox rowGroupBoxAt(int n) {
      return (RowGroupBox)this.lineAt(1 + this.capUpperCount + n).firstBox();
   }

   /**
    * Every line that is neither a caption nor one of the two boundary lines is a row group.
    */
   public int rowGroupCount() {
      return this.getLineCount() - this.capUpperCount - this.capLowerCount - 2;
   }
}
