package jp.co.zalrarex.ark.model;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.UndoableEditSupport;

import jp.co.zalrarex.ark.DocContext;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.event.TextEvent;
import jp.co.zalrarex.ark.model.search.CaseInsensitiveSearcher;
import jp.co.zalrarex.ark.model.search.NormalSearcher;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

import java.util.Enumeration;
import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import javax.swing.undo.UndoableEdit;
import jp.co.zalrarex.ark.model.clipboard.ArkAttributedText;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.ArkElement;
import jp.co.zalrarex.ark.model.document.ArkText;
import jp.co.zalrarex.ark.model.undo.CaretUndoableEdit;
import jp.co.zalrarex.ark.model.undo.ElementEventUndoableEdit;
import jp.co.zalrarex.ark.model.undo.TextEventUndoableEdit;
import jp.co.zalrarex.ark.model.undo.UpdatedUndoableEdit;
import jp.co.zalrarex.ark.model.document.NodeTypeFilter;
import jp.co.zalrarex.ark.model.style.CSSURLValue;
import java.awt.datatransfer.Transferable;
import javax.swing.undo.UndoManager;
import jp.co.zalrarex.ark.model.clipboard.ArkTransferableData;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import jp.co.zalrarex.ark.model.search.Searcher;
import jp.co.zalrarex.io.dom.DOMWriter;
import jp.co.zalrarex.io.dom.HTMLWriter;
import javax.swing.JFrame;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.util.debug.Assert;
import jp.co.zalrarex.util.debug.treeview.DOMTreeViewPanel;



/**
 * Most public operations return a ModelAPIResult, either one of the shared constants below or a
 * new WARNING result such as cannot_in_caption or find_nothing. Positions pair a node with an
 * offset: on an element 0 stands before it and -1 after it, while on a text the offset is a
 * character index and -1 stands for its end, like its length.
 */
public class DocumentModelImpl implements DocumentModel {

    /**
     * When false, postEdit drops every edit it is given; invalidatePostEdit and validatePostEdit
     * clear and set it around internal steps such as cloning a subtree or naming a detached
     * element, whose posts must not reach the undo history.
     */
    private   boolean postValid     = true;

    /**
     * document being edited
     */
    private   Document document     = null;

    /**
     * body element of the document
     */
    private   Element  body         = null;

    /**
     * context (or editor) for this model
     */
    private   DocContext docContext  = null;


    /**
     * iterator over the body
     */
    private   NodeIterator bodyIterator = null;

    /**
     * <code>CSSDeclarationParser</code> instance.
     * use to parse inline styles (i.e. <code>"style=xxxx"</code>)
     */
    private   CSSDeclarationParser declarationParser  = new CSSDeclarationParser();

    /**
     * searchers for normal and case-insensitive search.
     */
    private   NormalSearcher           normalSearcher          = null;
    private   CaseInsensitiveSearcher  caseInsensitiveSearcher = null;

    /**
     * Nesting depth of lock and unlock. While it is above zero, startEdit and endEditE/endEditT
     * skip the undo group, the will-be-updated and updated events and the caret edits, so a
     * multi-step operation such as backSpaceChars, paste or insertParagraphBreak forms one outer
     * update that lock opens and unlock closes.
     */
    private int locked = 0;

    /**
     * Collects every posted edit; beginUpdate and endUpdate group the edits between them into one
     * compound edit, and setDocContext registers the context's UndoManager as its listener.
     */
    private UndoableEditSupport undoSupport = new UndoableEditSupport();

    /**
     * True between startEdit and the matching documentChangeEndE or documentChangeEndT; while it
     * is set, postEdit puts edits into documentUndoableEdits instead of handing them to
     * undoSupport.
     */
    private   boolean                   documentChanging        = false;
    /**
     * Edits buffered during one change. documentChangeEndE and documentChangeEndT put an event
     * edit before and after them, post the whole sequence in order and clear the vector for the
     * next change.
     */
    private   Vector                    documentUndoableEdits   = new Vector();

    /**
     * Opaque owner object, stored and returned as given; setFocusOwner(null) clears it.
     */
    private   Object           focusOwner;

    private   static final String _INHERIT = ":inherit";

    /**
     * Table helper used to find cells, rows and tables from positions and to lay out the cell
     * grid; the table operations here call arrangeTableAt or arrangeTableFrom before grid lookups
     * such as getCellAt(x, y), getRowCount and getColIndex.
     */
    private   TableSupport     tableSupport            = new TableSupport();

    /**
     * Shared result instances returned by the operations. The WARNING ones carry short identifiers
     * instead of sentences, e.g. unsuitable_position when the caret is not on the element an
     * operation needs and unsuitable_range when the selection does not fit.
     */
    private static final ModelAPIResult SUCCESS   = new ModelAPIResultImpl("SUCCESS", null);
    private static final ModelAPIResult UNKNOWN_ERROR = new ModelAPIResultImpl("ERROR", "Unknown Error!");
    private static final ModelAPIResult PARAMETER_ERROR = new ModelAPIResultImpl("ERROR", "Parameter Error!");
    private static final ModelAPIResult POSITION_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_position");
    private static final ModelAPIResult RANGE_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_range");

    /**
     * Styles the text between the range's start and end. The texts at both edges are split so the
     * range begins and ends on node boundaries, SPANs crossing an edge are split with splitTree,
     * every non-empty text in between that is not yet in a SPAN gets a new SPAN, and addStyles is
     * applied to each SPAN. Positive keys of styles add declarations and negative keys remove
     * them, as _setInlineStyles decides.
     */
    private void _addInlineAttributes( Range range, Hashtable styles ) {
        Node targetNode;
        Text text;
        Text endText;
        
        Position start = (Position) range.getStart();
        Position end = (Position) range.getEnd();
        targetNode = start.getNode();
        
        /**
         * 1. Split text node to [startPos, endPos]
         */
        int offset = start.getOffset();
        
        text = null;
        // The start resolves to the first text to style. Offset 0 keeps this text; -1 or its
        // length mean the start is past it, so the next text in document order is taken; a middle
        // offset splits it and the right part is taken, e.g. "Hello" at offset 2 becomes "He" and
        // "llo", and text is "llo".
        if ( targetNode.getNodeType() == Node.TEXT_NODE ) {
            if ( offset == 0 ) {
                text = (Text) targetNode;
            } else if ( offset == -1 || offset == ((Text)targetNode).getLength() ) {
                text = getNextText( targetNode );
            } else {
                text = ((Text)targetNode).splitText( offset );
            }
        } else if ( targetNode.getNodeType()==Node.ELEMENT_NODE ) {
            /**
             * image.
             */
            if ( offset == 0 ) {
                // For an element such as an image, offset 0 means before it, so the first text
                // after the element itself is taken; any other offset means after it, so the
                // search starts after its last descendant.
                text = getNextText( targetNode );
            } else {
                text = getNextText( ((NodeEx)targetNode).getLastDescendant() );
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }
        // No text follows the start, as after a horizontal line at the end: nothing to style.
        if ( text==null ) {
            return;
        }
        
        Node parentNode = text.getParentNode();
        // A SPAN with earlier children is split so text starts a SPAN of its own; the styles added
        // below then reach the selected part only, not the text before it in the same SPAN.
        if ( StyleResolver.isSpanElement( (Element) parentNode ) ) {
            if ( parentNode.getFirstChild()!=text ) {
                splitTree( text );
            }	
        }
        
        endText = null;
        targetNode = end.getNode();
        offset = end.getOffset();

        // The end resolves the same way to endText, the first text that must not be styled;
        // splitting at a middle offset keeps the styled part on the left.
        if ( targetNode.getNodeType() == Node.TEXT_NODE ) {
            if ( offset == 0 ) {
                endText = (Text) targetNode;
            } else if ( offset == -1 || offset == ((Text)targetNode).getLength() ) {
                endText = getNextText( targetNode );
            } else {
                endText = ((Text)targetNode).splitText( offset );
            }
        } else if ( targetNode.getNodeType()==Node.ELEMENT_NODE ) {
            /**
             * image.
             */
            if ( offset == 0 ) {
                endText = getNextText( targetNode );
            } else {
                endText = getNextText( ((NodeEx)targetNode).getLastDescendant() );
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }
        
        if ( endText!=null ) {
            // prevText is the last text to be styled; when its SPAN has later children, the SPAN
            // is split right after it so text following the range keeps its old styles. A null
            // endText means the range runs to the end of the body and no split is needed.
            Node prevText = getPreviousText( endText );
            parentNode = prevText.getParentNode();
            if ( StyleResolver.isSpanElement( (Element) parentNode ) ) {
                if ( parentNode.getLastChild()!=prevText ) {
                    splitTree( prevText.getNextSibling() );
                }
            }
        } 

        Text targetText = text;
        Element parentElement;
        // Walks the texts from text up to, but not including, endText. When endText is null the
        // walk ends as soon as getNextText runs out and returns null, which then equals endText.
        // Empty texts are passed over.
        for ( ;; ) {
            if ( targetText==endText ) {
                break;
            }
            if ( targetText.getLength()>0 ) {
                parentElement = (Element) targetText.getParentNode();
                // A text outside any SPAN is put into a new SPAN inserted at its old place, before
                // its old next sibling. The edge splits above keep the SPANs at the range edges
                // from holding text outside the range, so the styles can be set on the SPAN.
                if ( !StyleResolver.isSpanElement( parentElement ) ) {
                    Element spanElement = document.createElement( "SPAN" );
                    Node nextSibling = targetText.getNextSibling();
                    ((NodeEx)parentElement).removeChildWithPositions( targetText );
                    parentElement.insertBefore( spanElement, nextSibling );
                    spanElement.appendChild( targetText );
                    parentElement = spanElement;
                }
                addStyles( parentElement, styles );
            }
            targetText = getNextText( targetText );
        }
    }
    
    /**
     * Wraps the inline targets of the range in A elements with the given href,
     * merging each one into a preceding A element with the same href.
     * @param link
     */
    private void _addInlineLogicalA( Range range, String link ) {
        Node blockParent;

        Node aFirst;
        Node aLast;

        Position start = (Position) range.getStart();
        Position end = (Position) range.getEnd();
        
        // splitTreeToBefore cuts every ancestor of the start that lies below StyleResolver.BLOCK
        // level, so whole inline subtrees can be moved into A elements. pos[0] is the node at the
        // cut, directly below block level, and pos[1] is true when the cut lies on its left,
        // meaning that node itself belongs to the range.
        Object[] pos = splitTreeToBefore( start, StyleResolver.BLOCK );
        aFirst = (Node) pos[0];
        boolean startOnTarget = ((Boolean)pos[1]).booleanValue();
        
        // The same cut at the end. With pos[1] true, aLast begins after the range and marks where
        // wrapping stops; with false, aLast is the last node inside the range and is wrapped after
        // the loop.
        pos = splitTreeToBefore( end, StyleResolver.BLOCK );
        aLast = (Node) pos[0];
        boolean endOnTarget = ((Boolean)pos[1]).booleanValue();
        
        Node start_node = aFirst;
        Node targetNode;
        // With the cut on the left of aFirst, aFirst is the first target; otherwise the range
        // begins at the first non-empty text or inline element after aFirst's subtree.
        if ( startOnTarget ) {
            targetNode = start_node;			// no shift
        } else {
            targetNode = _getNextTargetAAdd( start_node );
        }
        
        while ( targetNode!=null ) {
            // compare orders two nodes in the document, so the loop handles every target before
            // aLast and stops at the first one at or after it.
            if ( ((NodeEx)targetNode).compare( aLast ) < 0 ) {	// targetの前
                blockParent = targetNode.getParentNode();
                Node nextSibling = targetNode.getNextSibling();
                Element aElement = null;
                // An existing A only gets the new href, so links are never nested inside links;
                // any other target is lifted out of its parent and put inside a new A at the same
                // place.
                if (targetNode.getNodeType() == Node.ELEMENT_NODE &&
                	((Element)targetNode).getTagName().equals("A")) {
                	((Element)targetNode).setAttribute("href", link); 
                	aElement = ((Element)targetNode);
                }
                else {
	                ((NodeEx)blockParent).removeChildWithPositions( targetNode );
	                aElement = document.createElement( "A" );
	                aElement.setAttribute( "href", link );
	                aElement.appendChild( targetNode );
	                blockParent.insertBefore( aElement, nextSibling );
                }
                
                // A new or changed A right after an A with the same href is merged into it: its
                // children move to the end of the earlier A, it is removed, and normalize joins
                // texts that now meet. targetNode becomes the earlier A, so the next search starts
                // after its whole subtree.
                Node prevSibling = aElement.getPreviousSibling();
                if (prevSibling != null &&
                	prevSibling.getNodeType() == Node.ELEMENT_NODE) {
	                if (((Element)prevSibling).getTagName().equals("A") && 
	                	((Element)prevSibling).getAttribute("href").equals(aElement.getAttribute("href"))) {
						while(aElement.hasChildNodes()) {
 							Node node = aElement.getFirstChild();
							((NodeEx) aElement).removeChildWithPositions(node);
                			prevSibling.appendChild(node);
						}
						((Node) aElement).getParentNode().removeChild(aElement);
	                	((Element)prevSibling).normalize();
	                	targetNode = prevSibling;
	                }
                }
                
                targetNode = _getNextTargetAAdd( targetNode );
            } else {
                break;
            }
        }
        
        // With the end cut on the right of aLast, the loop stopped on aLast itself, which is still
        // inside the range; it is wrapped and merged with the same rules.
        if ( !endOnTarget ) {
            blockParent = targetNode.getParentNode();
            Node nextSibling = targetNode.getNextSibling();
            Element aElement = null;
            if (targetNode.getNodeType() == Node.ELEMENT_NODE &&
                ((Element)targetNode).getTagName().equals("A")) {
            	((Element)targetNode).setAttribute("href", link); 
            	aElement = ((Element)targetNode);
            }
            else {
                ((NodeEx)blockParent).removeChildWithPositions( targetNode );
                aElement = document.createElement( "A" );
                aElement.setAttribute( "href", link );
                aElement.appendChild( targetNode );
                blockParent.insertBefore( aElement, nextSibling );
            }        

            Node prevSibling = aElement.getPreviousSibling();
            if (prevSibling != null &&
                prevSibling.getNodeType() == Node.ELEMENT_NODE) {
                if (((Element)prevSibling).getTagName().equals("A") && 
                    ((Element)prevSibling).getAttribute("href").equals(aElement.getAttribute("href"))) {
					while(aElement.hasChildNodes()) {
						Node node = aElement.getFirstChild();
						((NodeEx) aElement).removeChildWithPositions(node);
            			prevSibling.appendChild(node);
					}
					((Node) aElement).getParentNode().removeChild(aElement);
                	((Element)prevSibling).normalize();
                	aElement = (Element)prevSibling;
				}
            }    
        }
    }
    
    /**
     * Wraps the selection and the fixed selections in SUP or SUB elements.
     */
    private void _addInlineLogicalSupSub( CaretModel caretModel, boolean isSup ) {
        Element commonElement;
        Position start;
        Position end;
        Target[] targets = caretModel.getFixedSelections();
        Range range;
        
        // Registering all positions keeps the caret and the fixed selections attached to their
        // nodes while the splits move them; beginUpdate makes the selection and every fixed
        // selection one update group, closed by the endUpdate at the end.
        caretModel.registerAllPositions();
        beginUpdate();
        if ( !(caretModel.isCursor()) ) {
            range = caretModel.getSelection();
            
            start = range.getLeftPosition();	// 上・左
            end = range.getRightPosition();		// 下・右
            Node parentNode = getCommonParent( start.getNode(), end.getNode() );
            
            // The reported element is the nearest ancestor with display type StyleResolver.BLOCK,
            // which encloses every node the splits touch; the same climb is repeated for each
            // fixed selection below.
            while ( (parentNode.getNodeType() != Node.ELEMENT_NODE) ||
                    (StyleResolver.getDisplayType( (Element) parentNode )!=StyleResolver.BLOCK) ) {
                parentNode = parentNode.getParentNode();
            }
            commonElement = (Element) parentNode;
            
            startEdit( caretModel );
            // A new Range is built from the left and right positions so the helper always receives
            // start before end, whichever direction the selection was made in.
            _addInlineLogicalSupSubAtRange( new Range(start, end), isSup );
            endEditE( caretModel, commonElement, ElementEvent.UPDATE, null );
            
        }
        
        // Each fixed selection is wrapped in its own startEdit and endEditE pair inside the outer
        // group. A caret that is only a cursor skips the block above and handles just the fixed
        // selections.
        for ( int i=0; i<targets.length; i++ ) {
            range = (Range) targets[i];
            
            start = range.getLeftPosition();	// 上・左
            end = range.getRightPosition();		// 下・右
            
            Node parentNode = getCommonParent( start.getNode(), end.getNode() );
            while ( (parentNode.getNodeType() != Node.ELEMENT_NODE) ||
                    (StyleResolver.getDisplayType( (Element) parentNode )!=StyleResolver.BLOCK) ) {
                parentNode = parentNode.getParentNode();
            }
            commonElement = (Element) parentNode;
            
            startEdit( caretModel );
            _addInlineLogicalSupSubAtRange( new Range(start, end), isSup );
            endEditE( caretModel, commonElement, ElementEvent.UPDATE, null );
        }
        
        caretModel.unregisterAllPositions();        
        endUpdate();
    }
    
    /**
     * Wraps the inline targets of the range in SUP or SUB elements.
     */
    private void _addInlineLogicalSupSubAtRange( Range range, boolean isSup ) {
        Node aFirst;
        Node aLast;

        Position start = (Position) range.getStart();
        Position end = (Position) range.getEnd();
        
        // Cuts go up to StyleResolver.SUP level instead of block level, so only inline ancestors
        // below that level are split at the two range edges; pos[1] again tells whether the node
        // at the cut belongs to the range.
        Object[] pos = splitTreeToBefore( start, StyleResolver.SUP );
        aFirst = (Node) pos[0];
        boolean startOnTarget = ((Boolean)pos[1]).booleanValue();
        
        pos = splitTreeToBefore( end, StyleResolver.SUP );
        aLast = (Node) pos[0];
        boolean endOnTarget = ((Boolean)pos[1]).booleanValue();
        
        Node start_node = aFirst;
        Node targetNode;
        if ( startOnTarget ) {
            targetNode = start_node;			// no shift
        } else {
            targetNode = _getNextTargetSupSubAdd( start_node );
        }
        
        Node blockParent;
        Node nextSibling;
        Node newElement;
        // Every target gets its own new SUP or SUB in its place; unlike links, neighbouring
        // wrappers are not merged. The next target is searched after the wrapped node's subtree,
        // so the node is not wrapped twice.
        while ( targetNode!=null ) {
            if ( ((NodeEx)targetNode).compare( aLast ) < 0 ) {	// targetの前
                blockParent = targetNode.getParentNode();
                nextSibling = targetNode.getNextSibling();
                
                ((NodeEx)blockParent).removeChildWithPositions( targetNode );
                newElement = document.createElement( isSup? "SUP": "SUB" );
                newElement.appendChild( targetNode );
                blockParent.insertBefore( newElement, nextSibling );
                
                targetNode = _getNextTargetSupSubAdd( targetNode );
            } else {
                break;
            }
        }
        
        // When the end cut lies on the right of aLast, the loop stopped on aLast, which belongs to
        // the range and is wrapped as well.
        if ( !endOnTarget ) {
            blockParent = targetNode.getParentNode();
            nextSibling = targetNode.getNextSibling();
            ((NodeEx)blockParent).removeChildWithPositions( targetNode );
            newElement = document.createElement( isSup? "SUP": "SUB" );
            newElement.appendChild( targetNode );
            blockParent.insertBefore( newElement, nextSibling );
        }
    }
    
    /**
     * Applies the paragraph styles to the block around every text node and every IMG, BR or HR
     * element from the range's left node through its right node. A block that holds several of
     * these nodes is styled again for each of them.
     */
    private void _addParagraphAttributesToRange( CaretModel caretModel, Range range, Hashtable styles ) {
        Position start = range.getLeftPosition();
        Position end = range.getRightPosition();
        Node targetNode = start.getNode();
        Node parentNode;
        
        // endNext is the node after the right node in document order, so the right node itself is
        // still handled; when it is null the walk runs to the end of the body.
        Node endNext = getNextNode( end.getNode() );
        while ( 
            (targetNode!=null) && (targetNode!=endNext)
        ) {
            if ( targetNode.getNodeType()==Node.TEXT_NODE ) {
                // checkBlockParent returns the enclosing block, first wrapping inline content that
                // sits directly under BODY or a cell in a new DIV, so every text gets a block that
                // can carry the paragraph style.
                parentNode = checkBlockParent( targetNode );
                _setParagraphStyles( styles, ((ElementEx)parentNode).getDeclarationList(), (ElementEx)parentNode );
            } else {
                /**
                 * 1. empty node (BR)
                 * 2. image
                 * 3. hr
                 */
                String name = ((Element)targetNode).getTagName();
                if ( name.equals("IMG") || name.equals("BR") || name.equals("HR") ) {
                    parentNode = checkBlockParent( targetNode );
                    _setParagraphStyles( styles, ((ElementEx)parentNode).getDeclarationList(), (ElementEx)parentNode );
                }
            }
            
            targetNode = getNextNode( targetNode );
        }
        
    }
    
    

    /**
     * Returns whether the cursor or every selection may be turned into a list,
     * i.e. none of them lies in a caption, in a list item or in table contents.
     * @param caretModel
     * @return
     */
    private boolean _canIncreaseListLevel( CaretModel caretModel ) {
        // A cursor is refused only inside a caption or an LI; the table tests of _checkRange apply
        // to selections alone.
        if ( caretModel.isCursor() ) {
            Node curPos = ((Position) caretModel.getCursor()).getNode();
        
            if ( StyleResolver.inCaption( curPos ) ) {
                return false;
            }
            if ( findParent( curPos, "LI" ) ) {
                return false;
            }
            return true;
        } else {
            // Every fixed selection must pass. A selection whose start and end are the same target
            // is not tested, so a collapsed caret inside a list does not block list creation for
            // the fixed selections.
            Target[] targets = caretModel.getFixedSelections();
            for ( int i=0; i<targets.length; i++ ) {
                if ( !_checkRange( (Range) targets[i] ) ) {
                    return false;
                }
            }
            
            Range range = caretModel.getSelection();
            if ( !range.isSameTarget() ) {
                if ( !_checkRange( range ) ) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns false when the range starts inside an LI or a caption, or when the nodes from its
     * left node up to, but not including, its right node include a list or list item, a table part
     * with a level from StyleResolver.TD to StyleResolver.TBODY, something inside a caption, or a
     * table that extends past the range.
     */
    private boolean _checkRange( Range range ) {
        Node targetNode = range.getLeftPosition().getNode();
        
        if ( findParent( targetNode, "LI" ) ) {
            return false;
        }
        if ( StyleResolver.inCaption( targetNode ) ) {
            return false;
        }

        Node textEnd = range.getRightPosition().getNode();
        
        while ( (targetNode!=null) && (targetNode!=textEnd) ) {
            int displayType = StyleResolver.getNodeLevel( targetNode );
            
            if ( displayType==StyleResolver.UL ||
                 displayType==StyleResolver.LI ) {
                return false;
            }
            // A table is accepted only when Position (table, -1), the point just after it, does
            // not come after the range's right position; the walk then resumes after the table's
            // last descendant, so an accepted table's cells and caption are not tested one by one.
            if ( displayType==StyleResolver.TABLE ) {
                // a table that is not wholly inside the range
                if( Position.comparePosition(new Position(targetNode, -1), range.getRightPosition()) > 0 ) {
                    return false;
                }
                targetNode = getNextNode( ((NodeEx)targetNode).getDescendantNodeIterator().toLast() );
                continue;
            } else if (
                (displayType>=StyleResolver.TD) &&
                (displayType<=StyleResolver.TBODY)
            ) {
                return false;
            }
            
            if ( StyleResolver.inCaption( targetNode ) ) {
                return false;
            }
        
            targetNode = getNextNode( targetNode );
        }
        
        return true;
    }
    
    /**
     * Releases the list items from position up to rightPosition out of their lists.
     * @param position
     * @param rightPosition
     */
    private void _decreaseListLevel( Position position, Position rightPosition ) {
        Node targetNode = position.getNode();
        Node rightNode;

        while ( targetNode!=null ) {
            int displayType = StyleResolver.getNodeLevel( targetNode );

            // Only nodes whose level lies strictly between StyleResolver.INVALID and
            // StyleResolver.SPAN and that have an LI ancestor start a release; every other node is
            // stepped over in document order.
            if ( displayType>StyleResolver.INVALID && displayType<StyleResolver.SPAN && findParent( targetNode, "LI" ) ) {
                Node element = _getLIElement( targetNode );
                // isTop is true when the LI has earlier siblings; then the list has to be split so
                // the released content can sit between the two parts.
                boolean isTop = element.getPreviousSibling()!=null;
                Node blockParent = element.getParentNode();
                Node nextSibling;
                
                // rightNode, where the walk resumes, is the node after the list's last descendant;
                // it becomes null once an LI past rightPosition ends the release.
                rightNode = getNextNode(((NodeEx)blockParent).getDescendantNodeIterator().toLast());
                
                while ( element!=null ) {
                    // An LI whose start lies after rightPosition stays in the list, and because
                    // rightNode becomes null the whole walk ends there.
                    if( Position.comparePosition(new Position(element, 0), rightPosition) > 0 ) {
                        rightNode = null;
                        break;
                    }
                
                    nextSibling = element.getNextSibling();
                    /**
                     * release LI element
                     */
                    ((NodeEx)blockParent).removeChildWithPositions( element );
                    
                    // Example: items a, b, c, d, releasing from b. b is removed, splitTree moves c
                    // and d into a copy of the list placed after the original, and b's content
                    // goes before the copy. The copy becomes blockParent, so c then goes before it
                    // and d, as its last item, after it; the emptied copy is removed below,
                    // leaving a list holding a, then b, c, d.
                    if ( isTop && (nextSibling!=null) ) {
                        /**
                         * split tree & create new blockparent.
                         */
                        Node newNode = splitTree( nextSibling );

                        /**
                         * now release LI-element.
                         */
                        _releaseLIElment( element, newNode.getParentNode(), newNode );
                        
                        if ( blockParent.getFirstChild()==null ) {
                            ((NodeEx)blockParent.getParentNode()).removeChildWithPositions( blockParent );
                        }

                        isTop = false;
                        blockParent = newNode;
                    } else if ( nextSibling==null ) {
                        // The last LI releases after the list, an earlier one at the list's start
                        // releases before it.
                        _releaseLIElment( element, blockParent.getParentNode(), blockParent.getNextSibling() );
                    } else {
                        _releaseLIElment( element, blockParent.getParentNode(), blockParent );
                    }
                    
                    element = nextSibling;
                }
    			
                // A list that the release emptied is removed from its parent.
                if ( blockParent.getFirstChild()==null ) {
                    ((NodeEx)blockParent.getParentNode()).removeChildWithPositions( blockParent );
                }
                
                targetNode = rightNode;
            } else {			// easy level-down
                targetNode = getNextNode( targetNode );
            }

        }
        
    }

    /**
     * Deletes everything between the range's left and right positions and returns the block
     * element to report as updated, or null when start and end are equal. Across nodes it trims
     * the edge texts, removes the siblings between the two edges at every level up to their common
     * parent, and then joins the two edges with _mergeIfPossible; table parts are emptied rather
     * than removed.
     */
    private Element _deleteRange( Range range ) {
        Node firstParent;
        Node lastParent;
        Element commonElement;
        
        if ( range.getStart().equals( range.getEnd() ) ) {
            return null;
        }
        
        Position start = range.getLeftPosition();
        Position last = range.getRightPosition();
                        
        Node startNode = start.getNode();
        int startOffset = start.getOffset();
        Node lastNode = last.getNode();
        int lastOffset = last.getOffset();
        
        if ( startNode!=lastNode ) {
            Node commonParent = getCommonParent( startNode, lastNode );
        
            // commonElement is found before anything is removed, so it still encloses every change
            // when reported.
            commonElement = getBlockParent( commonParent );

            /**
             * 1. cut from-end
             */			
            firstParent = null;
            Node parent;
            Node sibling;
            // When startNode is the common parent it encloses lastNode and nothing is cut on its
            // side; firstParent stays null and the middle deletion starts at commonParent's first
            // child.
            if ( commonParent!=startNode ) {
                Node next;
                
                /**
                 * delete from startNode + (startOffset, ...)
                 */
                if ( startNode.getNodeType()==Node.TEXT_NODE ) {
                    // Keeps the text before the start offset, e.g. "Hello" with offset 2 keeps
                    // "He".
                    Text deletedText = (Text) startNode;
                    deletedText.deleteData( startOffset, deletedText.getLength()-startOffset );
                }
                
                firstParent = startNode;
                Node thisNode = firstParent;
                parent = thisNode.getParentNode();
                // At each level on the way up, every later sibling is removed, or emptied when it
                // is a table part; firstParent ends as the ancestor of startNode that is a direct
                // child of commonParent.
                while ( parent!=commonParent ) {
                    next = thisNode.getNextSibling();
                    while ( next!=null ) {					// NOT secure against _removeOrClearNode's side effects.
                        sibling = next.getNextSibling();
                        _removeOrClearNode( next );
                        next = sibling;
                    }
                    
                    thisNode = parent;
                    parent = parent.getParentNode();
                }
                firstParent = thisNode;
            }
            
            /**
             * 2. cut to-next
             */
            lastParent = null;
            if ( commonParent!=lastNode ) {
                /**
                 * delete to lastNode + [, lastOffset)
                 */
                if ( lastNode.getNodeType()==Node.TEXT_NODE ) {
                    // Keeps the text after the end offset, e.g. "World" with offset 3 keeps "ld".
                    Text deletedText = (Text) lastNode;
                    deletedText.deleteData( 0, lastOffset );
                }
                
    //--------------lastOffsetはtextnode以外には(..;..]を意味する
                lastParent = lastNode;
                Node thisNode = lastParent;
                parent = thisNode.getParentNode();
                // Mirror of the start side: earlier siblings at each level are removed or emptied,
                // and lastParent ends as the ancestor of lastNode directly under commonParent.
                while ( parent!=commonParent ) {
                    Node prev = thisNode.getPreviousSibling();
                    while ( prev!=null ) {					// NOT secure against _removeOrClearNode's side effects.
                        sibling = prev.getPreviousSibling();
                        _removeOrClearNode( prev );
                        prev = sibling;
                    }
                    
                    thisNode = parent;
                    parent = parent.getParentNode();
                }
                lastParent = thisNode;
            }
            
            Node node;
            if ( firstParent!=null ) {
                node = firstParent.getNextSibling();
            } else {
                node = commonParent.getFirstChild();
            }
            
            // Children of commonParent strictly between the two edge ancestors go whole; when
            // lastParent is null the loop runs to the end of commonParent's children.
            while ( node!=lastParent ) {
                Node next = node.getNextSibling();
                _removeOrClearNode( node );
                node = next;
            }
            
            
    
            if ( (commonParent != startNode) && 				// 1. topLeft pos is not the root node and
                    (startNode.getNodeType() != Node.TEXT_NODE) &&	// 2. not text node and
                    (startOffset == 0) ) {						// 3. offset == 0
                // Such a start element is itself inside the range and is removed; its next
                // sibling, or its parent when it was the last child, stays behind as the anchor
                // for merging.
                Node next = startNode.getNextSibling();
                if ( next==null ) {
                    next = startNode.getParentNode();
                }
                _removeOrClearNode( startNode );
                startNode = next;
            }
            
            if ( (commonParent != lastNode) && 				// 1. bottomRight pos is not the root node and
                    (lastNode.getNodeType() != Node.TEXT_NODE) &&	// 2. not text node and
                    (lastOffset == -1) ) {						// 3. offset == -1
                // Likewise an end element at -1 lies inside the range; its previous sibling, or
                // its parent when it was the first child, becomes the merge anchor.
                Node previous = lastNode.getPreviousSibling();
                if ( previous==null ) {
                    previous = lastNode.getParentNode();
                }
                _removeOrClearNode( lastNode );
                lastNode = previous;
            }
            
            // The two edges may now sit in neighbouring paragraphs, lists or list items;
            // _mergeIfPossible joins them so that deleting across a paragraph break leaves one
            // paragraph.
            _mergeIfPossible( startNode, lastNode );
            

        } else {
            commonElement = getBlockParent( startNode );
            if ( startNode.getNodeType() == Node.TEXT_NODE ) {
                // Inside one text the characters from startOffset up to lastOffset go; a text left
                // empty is removed together with the inline ancestors it leaves empty.
                if ( startOffset != lastOffset ) {
                    Text deletedText = (Text) startNode;
                    deletedText.deleteData( startOffset, lastOffset-startOffset );
                    if ( deletedText.getLength()==0 ) {
                        removeInvalidNode( deletedText );
                    }
                }
            } else {
                // A range on one element selects that element; it is removed, or emptied when it
                // is a table part, and the block returned by _removeOrClearNode is reported.
                commonElement = _removeOrClearNode( startNode );
            }
        }

        // Texts that the cuts left side by side are joined into one.
        commonElement.normalize();
        
        return commonElement;
    }

    /**
     * Deletes the selection and the fixed selections.
     * @return false if there is only a cursor
     */
    private boolean _deleteSelection( CaretModel caretModel ) {
        if ( caretModel.isCursor() ) {
            return false;
        }
        
        Range range;
        Element commonElement = null;
        
        range = caretModel.getSelection();
        try {
            // startEdit is called before anything changes, and the finally block closes the edit
            // even when a delete throws, so each startEdit is matched.
            startEdit( caretModel );
            caretModel.registerAllPositions();
            commonElement = _deleteRange( range );
            Target[] targets = caretModel.getFixedSelections();
            for ( int i=0; i<targets.length; i++ ) {
                Element element = _deleteRange( (Range) targets[i] );
                // Each fixed selection that changed something widens the reported element to the
                // block around the common ancestor of both elements, which covers both changes;
                // without a common ancestor the later element replaces the earlier one.
                if ( element!=null ) {
                    if ( commonElement!=null ) {
                        Node common = getCommonParent( commonElement, element );
                        if ( common!=null ) {
                            commonElement = getBlockParent( common );
                            continue;
                        }
                    }
                    commonElement = element;
                }
            }
        } finally {
            // Cleanup runs on every path: positions are released, fixed selections are cleared,
            // and the cursor collapses to the selection's end.
            caretModel.unregisterAllPositions();
            caretModel.clearAllFixedSelections();
            caretModel.setCursor( range.getEnd() );

            // When nothing was deleted, the block around the cursor is reported instead.
            if ( commonElement==null ) {			// safe
                commonElement = getBlockParent( ((Position)range.getEnd()).getNode() );
            }
            // A CAPTION is never reported by itself; its parent table is reported instead.
            if ( commonElement.getTagName().equals( "CAPTION" ) ) {
                commonElement = (Element) commonElement.getParentNode();
            }
            endEditE( caretModel, commonElement, ElementEvent.UPDATE, null );
        }
        
        return true;
    }
    
    /**
     * Returns the topmost node among target and its ancestors whose node level
     * is below 8, or null if target itself is not below 8.
     * @param target
     * @return node
     */
    private Node _getDummyBlockNode( Node target ) {
        Node dummyBlockNodeFirstChild = null;
        Node current;
        
        current = target;
        while ( (current!=null) && (StyleResolver.getNodeLevel( current ) < StyleResolver.BLOCK) ) {
            dummyBlockNodeFirstChild = current;
            current = current.getParentNode();
        }
        
        return dummyBlockNodeFirstChild;
    }
    
    /**
     * Returns the nearest LI element among node and its ancestors, or null.
     * @param node
     * @return
     */
    private Node _getLIElement( Node node ) {
        Node targetNode = node;
        
        while ( (targetNode!=null) && (StyleResolver.getNodeLevel( targetNode ) != StyleResolver.LI) ) {
            targetNode = targetNode.getParentNode();
        }
        
        return targetNode;
    }
    
    /**
     * Returns the node that follows the run of inline siblings starting at target,
     * or null if limit is met within that run.
     * @param target
     * @param limit
     */
    private Node _getNextBlockNode( Node target, Node limit ) {
        Node targetNode = target;
        Node returnValue = target;
        
        do {
            if ( targetNode==limit ) {
                return null;
            }
            // Descendants are scanned as well, so a limit nested inside an inline sibling also
            // ends the run with null.
            if ( targetNode.hasChildNodes() ) {
                NodeIterator nodeIterator = ((NodeEx) targetNode).getDescendantNodeIterator();
                for ( Node descendant = nodeIterator.toFirst(); descendant!=null; descendant = nodeIterator.next() ) {
                    if ( descendant==limit ) {
                        return null;
                    }
                    returnValue = descendant;
                }
            } else {
                returnValue = targetNode;
            }
            
            /**
             * find sibling
             */
            targetNode = targetNode.getNextSibling();
        } while ( (targetNode!=null) && (StyleResolver.getNodeLevel( targetNode ) < StyleResolver.BLOCK) );
            
        // returnValue is the last node of the run in document order, so the node after it is the
        // first node past the run, e.g. the next paragraph after a run of inline nodes under BODY.
        return getNextNode( returnValue );
    }
    
    /**
     * Returns the next non-empty text or inline element after node's subtree.
     * @param node
     * @return
     */
    private Node _getNextTargetAAdd( Node node ) {
        Node targetNode = node;
        
        for ( targetNode = getNextNode( ((NodeEx)targetNode).getLastDescendant() );
              targetNode!=null;
              targetNode = getNextNode( targetNode )
        ) {
            if ( targetNode.getNodeType()==Node.TEXT_NODE ) {
                if ( ((Text)targetNode).getLength()!=0 ) {
                    break;
                }
            } else if ( targetNode.getNodeType()==Node.ELEMENT_NODE ) {
                if ( StyleResolver.getNodeLevel( targetNode ) < StyleResolver.BLOCK ) {// image
                    break;
                }
            }
        }
            
        return targetNode;
    }
    
    /**
     * Returns the next non-empty text or element below level 6 after node's subtree.
     * @param node
     * @return
     */
    private Node _getNextTargetSupSubAdd( Node node ) {
        Node targetNode = node;
        
        for ( targetNode = getNextNode( ((NodeEx)targetNode).getLastDescendant() );
              targetNode!=null;
              targetNode = getNextNode( targetNode )
        ) {
            if ( targetNode.getNodeType()==Node.TEXT_NODE ) {
                if ( ((Text)targetNode).getLength()!=0 ) {
                    break;
                }
            } else if ( targetNode.getNodeType()==Node.ELEMENT_NODE ) {
                if ( StyleResolver.getNodeLevel( targetNode ) < StyleResolver.SUP ) {// image
                    break;
                }
            }
        }
            
        return targetNode;
    }

    //---------------------------------------------------------------------------------------
    // method
    //

    private void _getPTStyle(CSSDeclarationList declList, Hashtable htAttrs) {

        for (int i = 0; i < declList.getLength(); i++) {
            CSSDeclaration decl = declList.get(i);
            String propertyID = decl.getProperty();
            CSSValue value = decl.getValue();
            if (propertyID.equals("font-weight")) {
                // ブロック要素 font-weight を取得
                if (value.getValueType() == CSSValue.TYPE_KEYWORD
                && ((CSSKeywordValue)value).getKeywordID() == CSSKeywordValue.KID_BOLD) {
                    htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
                }
            } else if (propertyID.equals("font-style")) {
                // ブロック要素 font-style を取得
                if (value.getValueType() == CSSValue.TYPE_KEYWORD
                && ((CSSKeywordValue)value).getKeywordID() == CSSKeywordValue.KID_ITALIC) {
                    htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC, "");
                }
            } else if (propertyID.equals("text-decoration")) {

                // ブロック要素 text-decoration を取得
                if (value.getValueType() == CSSValue.TYPE_COMPOSITE) {
                    CSSCompositeValue compValue = (CSSCompositeValue)value;
                    int n = compValue.getValueCount();
                    for (int j = 0; j < n; j++) {
                        CSSKeywordValue keywordVal = (CSSKeywordValue)compValue.getValueAt(j);
                        switch (keywordVal.getKeywordID()) {
                        case CSSKeywordValue.KID_UNDERLINE:
                            htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE, "");
                            break;
                        case CSSKeywordValue.KID_OVERLINE:
                            htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE, "");
                            break;
                        case CSSKeywordValue.KID_LINE_THROUGH:
                            htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH, "");
                            break;
                        }
                    }
                }
            } else if (propertyID.equals("color")) {
                htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_COLOR, value.toString());
            } else if (propertyID.equals("font-size")) {
                htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, value.toString());
            } else if (propertyID.equals("font-family")) {
                String prop = StyleResolver.getFontName(value);
                if (prop != null) {
                    htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_FONT, prop);
                }
            } else if (propertyID.equals("margin-left")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_LEFT, value.toString());
            } else if (propertyID.equals("margin-right")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT, value.toString());
            } else if (propertyID.equals("margin-top")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_TOP, value.toString());
            } else if (propertyID.equals("text-align")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, value.toString());
            } else if (propertyID.equals("text-indent")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_INDENT, value.toString());
            }
        }
    }

    //---------------------------------------------------------------------------------------

    private ModelAPIResult _increaseListLevel(Position left, Position right,
                                                     Hashtable htAttrs) {

        Node leftNode = left.getNode();
        Node rightNode = right.getNode();

        // 開始位置のブロック要素を取得
        Node leftBlock = getBlockParent(leftNode);
        Node nextLeftNode;
        if (leftBlock == body) {
            // left が body の子供の Text ノードの場合

            // 基準となるブロックノードを作成
            leftBlock = _getDummyBlockNode(leftNode);
            Node sibling = leftBlock;

            // 位置ベースのブロックと兄弟関係にある DOM ブロックを取得
            while (sibling != null && StyleResolver.getNodeLevel(sibling) < StyleResolver.BLOCK) {
                sibling = sibling.getPreviousSibling();
            }
            nextLeftNode = sibling;
        } else {
            // 先頭はブロックなのでこのままで、兄弟は一つ前のブロック
            nextLeftNode = leftBlock.getPreviousSibling();
        }

        // 終了位置のブロック要素を取得
        Node rightBlock = getBlockParent(rightNode);
        Node nextRightNode;
        if (rightBlock == body) {
            // right が body の子供の Text ノードの場合

            // 基準となるブロックノードを作成
            rightBlock = _getDummyBlockNode(rightNode);
            Node sibling = rightBlock;

            // 位置ベースのブロックと兄弟関係にある DOM ブロックを取得
            while (sibling != null && StyleResolver.getNodeLevel(sibling) < StyleResolver.BLOCK) {
                sibling = sibling.getNextSibling();
            }
            nextRightNode = sibling;
        } else {
            // 先頭はブロックなのでこのままで、兄弟は一つ先のブロック
            nextRightNode = rightBlock.getNextSibling();
        }

        // 共通の親ブロックを調べる
        Node elem;
        elem = getCommonParent(leftNode, rightNode);
        elem = getBlockParent(elem);
        if (StyleResolver.getNodeLevel(elem) == StyleResolver.TD) {
            // 開始ブロックのレベルも 13 なら、ダミーブロックから前の兄弟を探し直す
            if (StyleResolver.getNodeLevel(leftBlock) == StyleResolver.TD) {
                nextLeftNode = _getDummyBlockNode(leftNode);
                Node elemLeft = nextLeftNode;
                while (elemLeft != null && StyleResolver.getNodeLevel(elemLeft) < StyleResolver.BLOCK) {
                    elemLeft = elemLeft.getPreviousSibling();
                }
                nextLeftNode = elemLeft;
            }

            // 終了ブロックのレベルも 13 なら、ダミーブロックから後の兄弟を探し直す
            if (StyleResolver.getNodeLevel(rightBlock) == StyleResolver.TD) {
                nextRightNode = _getDummyBlockNode(rightNode);
                Node elemRight = nextRightNode;
                while (elemRight != null && StyleResolver.getNodeLevel(elemRight) < StyleResolver.BLOCK) {
                    elemRight = elemRight.getNextSibling();
                }
                nextRightNode = elemRight;
            }
        } else if (elem != body) {
            elem = elem.getParentNode();
        }

        // 開始・終了タグのリストが一致するかを判定
        if (_isListElement(nextLeftNode, htAttrs)) {
            // 先頭にリストエレメントがあって、タグと属性がマッチした場合

            // 範囲内のエレメントをリストの末尾へ移動
            _moveToElement(nextLeftNode, leftNode, rightNode, true);

            // 属性値をリストに設定
            _setListAttributes(htAttrs, (ElementEx)nextLeftNode);


            // 終了も一致するリストエレメントがあるかを判定
            if (_isListElement(nextRightNode, htAttrs)) {
                while (nextRightNode.hasChildNodes()) {
                    Node node = nextRightNode.getFirstChild();
                    ((NodeEx)nextRightNode).removeChildWithPositions(node);
                    nextLeftNode.appendChild(node);
                }
                ((NodeEx)nextRightNode.getParentNode()).removeChildWithPositions(nextRightNode);
            }

        } else if (_isListElement(nextRightNode, htAttrs)) {
            // 末尾にリストエレメントがあって、タグと属性がマッチした場合

            // 範囲内のすべてのエレメントをリストの先頭へ移動
            _moveToElement(nextRightNode, leftNode, rightNode, false);

            // 属性値を終了ブロックに設定
            _setListAttributes(htAttrs, (ElementEx)nextRightNode);

        } else {
            // 両端とも異なるタグ

            // 新しいリストエレメントを作成
            Element elemNew = document.createElement("UL");

            // 範囲内のすべてのエレメントをリスト化
            _moveToElement(elemNew, leftNode, rightNode, true);

            // 属性値を設定
            _setListAttributes(htAttrs, (ElementEx)elemNew);

            // 終了側の兄弟の前に挿入
            elem.insertBefore(elemNew, nextRightNode);
        }

        return SUCCESS;
    }

    //---------------------------------------------------------------------------------------

    private Element _insertDIV(Node parent, Node nodeLeft) {

        // 前方へ兄弟をたどり、移動範囲の先頭をさがす
        Node nextLeftNode = nodeLeft;
        Node sibling = nextLeftNode;
        while (StyleResolver.getNodeLevel(sibling) >= StyleResolver.BLOCK) {
            nextLeftNode = sibling;
            sibling = sibling.getPreviousSibling();
            if (sibling == null) {
                break;
            }
        }

        // 後方へ兄弟をたどり、移動範囲の終わりをさがす
        Node nextRightNode = nodeLeft.getNextSibling();
        while (nextRightNode != null && StyleResolver.getNodeLevel(nextRightNode) < StyleResolver.BLOCK) {
            nextRightNode = nextRightNode.getNextSibling();
        }

        Node nodeRight = nextRightNode;

        Element divNew = document.createElement("DIV");
        parent.insertBefore(divNew, nextLeftNode);

        sibling = nextLeftNode;
        while (sibling != null && sibling != nodeRight) {
            nextLeftNode = sibling.getNextSibling();

            ((NodeEx)parent).removeChildWithPositions(sibling);
            divNew.appendChild(sibling);

            sibling = nextLeftNode;
        }

        return divNew;
    }

    //---------------------------------------------------------------------------------------
    // 文字列を挿入
    private ModelAPIResult _insertString(CaretModel caret, String text) {

        // 入力属性の UI アトリビュート値を取得
        Hashtable attr = caret.getInputAttribute().getUIAttribute();
        if (!attr.isEmpty()) {
            insertStringWithInputAttribute(caret, text, attr);
            return SUCCESS;
        }

        Position caretPos = (Position)caret.getCursor();

        caretPos.registerWithNode();
        Node node = caretPos.getNode();
        int offset = caretPos.getOffset();

        if (node.getNodeType() == Node.TEXT_NODE) {
            // node が TEXT_NODE の場合

            startEdit(caret);

            Text textNode = (Text)node;

            if (offset == -1) {
                offset = textNode.getLength();
            }

            textNode.insertData(offset, text);
            endEditT(caret, textNode, TextEvent.INSERT, offset);

        } else if (node.getNodeType() == Node.ELEMENT_NODE) {
            // node が ELEMENT_NODE の場合

            if (((Element)node).getTagName().equals("TABLE")) {
                // 文字列を TABLE に挿入しようとする場合

                Element divElement = document.createElement("DIV");
                Text textNode = document.createTextNode(text);
                divElement.appendChild(textNode);

                Element parentNode = (Element)node.getParentNode();

                if (offset == 0) {
                    // before TABLE
                    startEdit(caret);

                    try {
                        parentNode.insertBefore(divElement, node);
                        caretPos.moveTo(textNode, text.length());
                    }
                    finally {
                        endEditE(caret, parentNode, ElementEvent.INSERT, divElement);
                    }

                } else {
                    // after TABLE
                    startEdit(caret);

                    try {
                        parentNode.insertBefore(divElement, node.getNextSibling());
                        caretPos.moveTo(textNode, text.length());
                    }
                    finally {
                        endEditE(caret, parentNode, ElementEvent.INSERT, divElement);
                    }
                }

            } else {
                // TABLE 以外のエレメントに文字列を挿入しようとする場合

                if (offset == 0) {
                    // カーソルがエレメントの先頭にある場合

                    // node が ELEMENT_NODE の場合、その最初の子ノードをとる
                    Node childNode = node.getFirstChild();
                    if (childNode == null) {
                        // 子供がない場合

                        if (isBlock((Element)node)) {
                            // node がブロックエレメントの場合、その下にテキストノードを作る
                            Text textNode = document.createTextNode(text);

                            startEdit(caret);

                            try {
                                node.appendChild(textNode);
                                caretPos.moveTo(textNode, textNode.getLength());
                            }
                            finally {
                                endEditE(caret, (Element)node, ElementEvent.INSERT, textNode);
                            }

                        } else {
                            // node がインラインエレメントの場合、前の兄弟がテキストなら
                            // そこに追加し、なければ親ノードの node の前にテキストノードを挿入
                            Node prevNode = node.getPreviousSibling();
                            if (prevNode == null || prevNode.getNodeType() != Node.TEXT_NODE) {

                                Text textNode = document.createTextNode(text);

                                Node parentNode = node.getParentNode();
                                startEdit(caret);

                                try {
                                    parentNode.insertBefore(textNode, node);
                                }
                                finally {
                                    endEditE(caret, (Element)parentNode, ElementEvent.INSERT, textNode);
                                }
                            } else {
                                startEdit(caret);

                                try {
                                    ((Text)prevNode).appendData(text);
                                }
                                finally {
                                    endEditT(caret, (Text)prevNode, TextEvent.INSERT,
                                            (((Text)prevNode).getLength() - text.length()));
                                }
                            }
                        }

                    } else {
                        // 子供がある場合

                        if (childNode.getNodeType() == Node.TEXT_NODE) {
                            // TEXT を挿入
                            startEdit(caret);

                            try {
                                ((Text)childNode).insertData(0, text);
                                caretPos.moveTo(childNode, text.length());
                            }
                            finally {
                                endEditT(caret, (Text)childNode, TextEvent.INSERT, 0);
                            }

                        } else {
                            // 最初の子供が TEXT 以外の場合
                            Text textNode = document.createTextNode(text);
                            startEdit(caret);

                            try {
                                node.insertBefore(textNode, childNode);
                                caretPos.moveTo(textNode, textNode.getLength());
                            }
                            finally {
                                endEditE(caret, (Element)node, ElementEvent.INSERT, textNode);
                            }
                        }
                    }

                } else {
                    // カーソルがエレメントの先頭にない場合

                    Node nextNode = node.getNextSibling();
                    if (nextNode != null && nextNode.getNodeType() == Node.TEXT_NODE) {
                        // 右の兄弟が TEXT_NODE の場合

                        startEdit(caret);

                        try {
                            ((Text)nextNode).insertData(0, text);
                            caretPos.moveTo(nextNode, text.length());
                        }
                        finally {
                            endEditT(caret, (Text)nextNode, TextEvent.INSERT, 0);
                        }
                    } else {
                        // 右の兄弟が TEXT_NODE でない場合

                        Node parentNode = node.getParentNode();
                        Text textNode = document.createTextNode(text);

                        startEdit(caret);

                        try {
                            parentNode.insertBefore(textNode, nextNode);
                            caretPos.moveTo(textNode, textNode.getLength());
                        }
                        finally {
                            endEditE(caret, (Element)parentNode, ElementEvent.INSERT, textNode);
                        }
                    }
                }
            }
        }

        caretPos.unregisterWithNode();

        return SUCCESS;
    }

    //---------------------------------------------------------------------------------------

    private boolean _isListElement(Node node, Hashtable htAttrs) {

        // ノードがリストエレメントであるかを判定
        if (node == null) {
            return false;
        }

        if (StyleResolver.getNodeLevel(node) != StyleResolver.UL) {
            return false;
        }

        String listType = StyleResolver.getListStyle((ElementEx)node);

        // 引数からリストスタイル種類を取得
        String listParam = (String)htAttrs.get(DocumentModel.PARAM_P_LIST_STYLE);

        if (listType == null && listParam == null) {
            // 連続したリストタグであるとみなす
            return true;

        } else if (listType == null || listParam == null) {
            // リストのプロパティが違うとみなす
            return false;
        }

        // リストタイプのプロパティを比較
        return listType.equals(listParam);
    }

    //---------------------------------------------------------------------------------------

    private void _mergeIfPossible(Node startNode, Node endNode) {

        // startNode, endNode を含む要素が隣接する兄弟であれば結合を検討する
        mergeLoop:
        while (startNode != null && endNode != null) {

            Node cp = getCommonParent(startNode, endNode);
            if (cp == null) {
                return;
            }

            // 一方が他方の祖先である場合は処理中止
            if (cp == startNode || cp == endNode) {
                return;
            }

            Node startL = startNode;
            Node endL = endNode;
            while (startL.getParentNode() != cp) {
                startL = startL.getParentNode();
            }
            while (endL.getParentNode() != cp) {
                endL = endL.getParentNode();
            }

            if (startL.getNextSibling() != endL) {
                // startL, endL は隣接する兄弟でない
                return;
            }

            // この時点で startL, endL は隣接する兄弟

            int startLType, endLType;
            switch (startL.getNodeType()) {
            case Node.ELEMENT_NODE:
                startLType = StyleResolver.getDisplayType((Element)startL);
                break;
            case Node.TEXT_NODE:
                startLType = StyleResolver.TEXT;
                break;
            default:
                startLType = StyleResolver.INVALID;
                break;
            }

            switch (endL.getNodeType()) {
            case Node.ELEMENT_NODE:
                endLType = StyleResolver.getDisplayType((Element)endL);
                break;
            case Node.TEXT_NODE:
                endLType = StyleResolver.TEXT;
                break;
            default:
                endLType = StyleResolver.INVALID;
                break;
            }

            switch (startLType) {
            case StyleResolver.TEXT:
            case StyleResolver.CHARACTER_LIKE:
            case StyleResolver.SPAN:
            case StyleResolver.INLINE:

                if (endLType == StyleResolver.BLOCK) {
                    // endL の子供を endL の前へ移動して endL を削除
                    while (endL.hasChildNodes()) {
                        Node nextNode = endL.getFirstChild();
                        ((NodeEx)endL).removeChildWithPositions(nextNode);
                        cp.insertBefore(nextNode, endL);
                    }
                    if (endL == endNode) {
                        endNode = endL.getPreviousSibling();
                    }
                    cp.removeChild(endL);
                    continue;
                }

                break;

            case StyleResolver.BLOCK:

                switch (endLType) {
                case StyleResolver.TEXT:
                case StyleResolver.CHARACTER_LIKE:
                case StyleResolver.SPAN:
                case StyleResolver.INLINE:

                    // endL と後続のインラインノードを startL の末尾へ移動
                    while (true) {
                        Node nextNode = endL.getNextSibling();
                        ((NodeEx)cp).removeChildWithPositions(endL);
                        startL.appendChild(endL);
                        endL = nextNode;
                        if (endL == null) {
                            continue mergeLoop;
                        }

                        switch (endL.getNodeType()) {
                        case Node.ELEMENT_NODE:
                            switch (StyleResolver.getDisplayType((Element)endL)) {
                            case StyleResolver.CHARACTER_LIKE:
                            case StyleResolver.SPAN:
                            case StyleResolver.INLINE:
                                continue;
                            default:
                                continue mergeLoop;
                            }
                        case Node.TEXT_NODE:
                            continue;
                        default:
                            continue mergeLoop;
                        }
                    }

                case StyleResolver.BLOCK:

                    // endL の子供を startL へ移して結合
                    while (endL.hasChildNodes()) {
                        Node nextNode = endL.getFirstChild();
                        ((NodeEx)endL).removeChildWithPositions(nextNode);
                        startL.appendChild(nextNode);
                    }
                    if (endL == endNode) {
                        endNode = startL.getLastChild();
                    }
                    cp.removeChild(endL);
                    continue;

                case StyleResolver.LIST:
                    {
                        if (endL == endNode) {
                            ((NodeEx)cp).removeChildWithPositions(endNode);
                            startL.appendChild(endNode);
                            continue;
                        }

                        // endNode を含む子供まで、endL の子供の中身を startL へ移動
                        boolean bContinue = true;
                        while (bContinue) {
                            Node child = endL.getFirstChild();
                            if (child == null) {
                                endNode = startL.getLastChild();
                                break;
                            }
                            bContinue = !isAncestorOf(child, endNode);
                            if (child == endNode) {
                                endNode = child.getFirstChild();
                            }
                            while (child.hasChildNodes()) {
                                Node nextNode = child.getFirstChild();
                                ((NodeEx)child).removeChildWithPositions(nextNode);
                                startL.appendChild(nextNode);
                            }
                            endL.removeChild(child);
                        }
                        if (!endL.hasChildNodes()) {
                            cp.removeChild(endL);
                        }
                        continue;
                    }

                default:
                    return;
                }

            case StyleResolver.LIST:

                switch (endLType) {
                case StyleResolver.BLOCK:
                    {
                        Node startLChild = startL.getLastChild();
                        if (startLChild == null) {
                            // startL に子供がなければ単純に remove
                            cp.removeChild(startL);
                            return;
                        }

                        // endL を startL の最後の子供へ移動
                        ((NodeEx)cp).removeChildWithPositions(endL);
                        startLChild.appendChild(endL);
                        continue;
                    }

                case StyleResolver.LIST:
                    {
                        if (endL == endNode) {
                            endNode = endL.getFirstChild();
                        }
                        while (endL.hasChildNodes()) {
                            Node nextNode = endL.getFirstChild();
                            ((NodeEx)endL).removeChildWithPositions(nextNode);
                            startL.appendChild(nextNode);
                        }
                        cp.removeChild(endL);
                        continue;
                    }

                default:
                    return;
                }

            case StyleResolver.LIST_ITEM:

                if (endLType == StyleResolver.LIST_ITEM) {
                    if (endL == endNode) {
                        endNode = endL.getFirstChild();
                    }
                    while (endL.hasChildNodes()) {
                        Node nextNode = endL.getFirstChild();
                        ((NodeEx)endL).removeChildWithPositions(nextNode);
                        startL.appendChild(nextNode);
                    }
                    cp.removeChild(endL);
                    continue;
                }

                break;

            default:
                break;
            }

            return;
        }
    }

    //---------------------------------------------------------------------------------------

    private void _moveToElement(Node listElem,
                                       Node nodeStart, Node nodeEnd, boolean bLast) {
        // 範囲内のノードを LI に入れてリストへ移動する
        Node node  = nodeStart;

        Node listChild   = listElem.getFirstChild();

        while (node != null) {

            int nodeLevel = StyleResolver.getNodeLevel(node);
            if (nodeLevel > StyleResolver.INVALID && nodeLevel < StyleResolver.SPAN) {

                Node nextNode = _getNextBlockNode(_getDummyBlockNode(node), nodeEnd);

                // ブロック要素を親から外して LI に入れる
                Node block = checkBlockParent(node);
                ((NodeEx)block.getParentNode()).removeChildWithPositions(block);

                Node listChildToMove = this.document.createElement("LI");
                listChildToMove.appendChild(block);

                if (bLast) {
                    // list の最後に追加
                    listElem.appendChild(listChildToMove);
                } else {
                    listElem.insertBefore(listChildToMove, listChild);
                }

                node = nextNode;

            } else if (nodeLevel == StyleResolver.TABLE) {

                // 終了位置以降なら次へ進まない
                Node node2 = node.getNextSibling();
                Position right = new Position(nodeEnd, 0);
                if (Position.comparePosition(new Position(node,0), right) >= 0) {
                    node2 = null;
                }

                // ノードを LI に入れて、リスト構造に含める
                Element divElement = this.document.createElement("LI");
                divElement.appendChild(node);

                if (bLast) {
                    listElem.appendChild(divElement);
                } else {
                    listElem.insertBefore(divElement, listChild);
                }

                node = node2;

            } else {
                node = getNextNode(node);
            }
        }
    }

    //---------------------------------------------------------------------------------------

    private void _releaseLIElment(Node par, Node elem, Node lastElem) {

        if (par.hasChildNodes()) {
            Node elemChild = par.getFirstChild();

            if (elemChild != null && StyleResolver.getNodeLevel(elemChild) < StyleResolver.BLOCK) {
                // DIV を作成して子供をすべて移動

                Element divElement = document.createElement("DIV");
                elem.insertBefore(divElement, lastElem);
                while (par.hasChildNodes()) {
                    Node insElem = par.getFirstChild();
                    ((NodeEx)par).removeChildWithPositions(insElem);
                    divElement.insertBefore(insElem, null);
                }

                return;
            }
        }

        while (par.hasChildNodes()) {
            Node insElem = par.getFirstChild();
            ((NodeEx)par).removeChildWithPositions(insElem);
            elem.insertBefore(insElem, lastElem);
        }
    }

    //---------------------------------------------------------------------------------------

    public void _removeInlineAttributes(Range range, Hashtable htAttrs) {

        Position start = (Position)range.getStart();
        Position end   = (Position)range.getEnd();
        Node startNode = start.getNode();
        Node endNode = end.getNode();

        // 共通の祖先のうち表示タイプが 8 のエレメントを取得
        Node cp = getCommonParent(startNode, endNode);
        while (cp.getNodeType() != Node.ELEMENT_NODE
        || StyleResolver.getDisplayType((Element)cp) != StyleResolver.BLOCK) {
            cp = cp.getParentNode();
        }

        // 左位置を示す Text ノードを取得
        Text firstTxt = null;
        int offset = start.getOffset();
        if (startNode.getNodeType() == Node.TEXT_NODE) {
            if (offset == 0) {
                firstTxt = (Text)startNode;
            } else {
                if (offset == -1 || offset == ((Text)startNode).getLength()) {
                    firstTxt = getNextText(startNode);
                } else {
                    firstTxt = ((Text)startNode).splitText(offset);
                }
            }
        } else if (startNode.getNodeType() == Node.ELEMENT_NODE) {
            if (offset == 0) {
                firstTxt = getNextText(startNode);
            } else {
                firstTxt = getNextText(((NodeEx)startNode).getLastDescendant());
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }

        Node par = firstTxt.getParentNode();
        if (StyleResolver.isSpanElement((Element)par)
            && par.getFirstChild() != firstTxt) {
            splitTree(firstTxt);
        }

        // 右位置を示す Text ノードを取得
        Text lastTxt = null;
        endNode= end.getNode();
        offset = end.getOffset();
        if (endNode.getNodeType() == Node.TEXT_NODE) {
            if (offset == 0) {
                lastTxt = (Text)endNode;
            } else {
                if (offset == -1 || offset == ((Text)endNode).getLength()) {
                    lastTxt = getNextText(endNode);
                } else {
                    lastTxt = ((Text)endNode).splitText(offset);
                }
            }
        } else if (endNode.getNodeType() == Node.ELEMENT_NODE) {
            if (offset == 0) {
                lastTxt = getNextText(endNode);
            } else {
                lastTxt = getNextText(((NodeEx)endNode).getLastDescendant());
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }

        // 終了位置の直前の Text ノードが span の途中にあれば分割
        if (lastTxt != null) {
            Text prevTxt = getPreviousText(lastTxt);
            Node prevTxtPar = prevTxt.getParentNode();
            if (StyleResolver.isSpanElement((Element)prevTxtPar)
            && prevTxtPar.getLastChild() != prevTxt) {
                splitTree(prevTxt.getNextSibling());
            }
        }

        // firstTxt から lastTxt の直前までスタイルを削除
        Text txtNode = firstTxt;
        while (txtNode != lastTxt) {
            Node par2 = txtNode.getParentNode();
            if (StyleResolver.isSpanElement((Element)par2)) {
                removeStyles((Element)par2, htAttrs);
            }
            txtNode = getNextText(txtNode);
        }

        // 隣接する Text ノードを統合
        ((Element)cp).normalize();
    }

    //---------------------------------------------------------------------------------------

    private void _removeInlineLogical(CaretModel caret, Range range,
                                             Hashtable htInlineAttrs) {

        Position left  = range.getLeftPosition();
        Position right = range.getRightPosition();

        Node leftNode = left.getNode();
        Node rightNode = right.getNode();

        Element cp = getBlockParent(getCommonParent(leftNode, rightNode));

        startEdit(caret);

        // 属性のキーごとに論理スタイルを削除
        Enumeration keys = htInlineAttrs.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key instanceof Integer) {

                int keyId = ((Integer)key).intValue();

                switch (keyId) {
                case IL_A:
                    _removeInlineLogicalA(range);
                    break;

                case IL_SUP:
                    _removeInlineLogicalSupSub(range, true);
                    break;

                case IL_SUB:
                    break;

                default:
                    throw new RuntimeException("cannot happen!");
                }
            }
        }

        // Text ノードを統合
        cp.normalize();

        endEditE(caret, cp, ElementEvent.UPDATE, null);
    }

  /**
   * removes A element
   */
  private void _removeInlineLogicalA(CaretModel caret, Position position) {
    Node node = getAElementAt(position);
    if (node == null) {
      return;
    }
    Element parent = (Element)node.getParentNode();

    startEdit(caret);

    Node child = null;
    while ((child = node.getFirstChild()) != null) {
      ((NodeEx)node).removeChildWithPositions(child);
      parent.insertBefore(child, node);
    }
    parent.removeChild(node);
    parent.normalize(); // merges adjacent text nodes
      
    endEditE(caret, parent, ElementEvent.UPDATE, null);
  }

  /**
   * removes all A elements in range
   */
  private void _removeInlineLogicalA(Range range) {
    Position start = (Position)range.getStart();
    Position end = (Position)range.getEnd();

    Element parent = getBlockParent(getCommonParent(start.getNode(),
						    end.getNode()));
    start.registerWithNode();
    end.registerWithNode();

    Node node = getAElementAt(start);
    if (node == null) {
      node = start.getNode();
    }
    Node next = getNextNode(node);
    Position p = new Position(node, 0);
    while (node != null && p.comparePosition(end) < 0) {
      if (node.getNodeType() == Node.ELEMENT_NODE &&
	  ((Element)node).getTagName().equals("A") &&
	  ((Element)node).getAttribute("href")
	  .length() > 0) {
      
	Node child = null;
	while ((child = node.getFirstChild()) != null) {
	  ((NodeEx)node).removeChildWithPositions(child);
	  node.getParentNode().insertBefore(child, node);
	}
	node.getParentNode().removeChild(node);
      }

      node = next;
      if (node != null) {
	next = getNextNode(node);
	p.moveTo(node, 0);
      }
    }
      
    parent.normalize(); // merges adjacent text nodes
    start.unregisterWithNode();
    end.unregisterWithNode();
  }

  /**
   * Removes SUP or SUB element.
   */
  private void _removeInlineLogicalSupSub(Range range, boolean subscript) {
    Position start = (Position)range.getStart();
    Position end = (Position)range.getEnd();

    Object[] splittedAtStart = splitTreeToBefore(start, StyleResolver.A);
    Object[] splittedAtEnd = splitTreeToBefore(end, StyleResolver.A);

    Node startNode = (Node)splittedAtStart[0];
    if (! ((Boolean)splittedAtStart[1]).booleanValue()) {
      startNode = getNextNode(((NodeEx)startNode).getLastDescendant());
    }

    Node node = startNode;
    while (node != null &&
	   ((NodeEx)node).compare((Node)splittedAtEnd[0]) < 0) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
	String tagName = ((Element)node).getTagName();
	if (tagName.equals("SUP") ||
	    tagName.equals("SUB")) {
	  Node next = node.getFirstChild();
	  Node parent = node.getParentNode();
	  while (node.hasChildNodes()) {
	    Node child = node.getFirstChild();
	    ((NodeEx)node).removeChildWithPositions(child);
	    parent.insertBefore(child, node);
	  }
	  parent.removeChild(node);
	    
	  node = next;
	} else {
	  node = getNextNode(node);
	}
      } else {
	node = getNextNode(node);
      }
    }

    if (!((Boolean)splittedAtEnd[1]).booleanValue()) {
      Node h = (Node)splittedAtEnd[0];
      h = ((NodeEx)h).getLastDescendant();
      h = getNextNode(h);
	
      // continues from where the first pass stopped
      while (node != null && ((NodeEx)node).compare(h) < 0) {
	if (node.getNodeType() == Node.ELEMENT_NODE) {
	  String tagName = ((Element)node).getTagName();
	  if (tagName.equals("SUP") ||
	      tagName.equals("SUB")) {
	    Node next = node.getFirstChild();
	    Node parent = node.getParentNode();
	    while (node.hasChildNodes()) {
	      Node child = node.getFirstChild();
	      ((NodeEx)node).removeChildWithPositions(child);
	      parent.insertBefore(child, node);
	    }
	    parent.removeChild(node);
	    
	    node = next;
	  } else {
	    node = getNextNode(node);
	  }
	} else {
	  node = getNextNode(node);
	}
      }
    }
  }

  /**
   * Remove or clear node and returns the closest block parent of node.
   */
  private Element _removeOrClearNode(Node node) {
    Element parent = getBlockParent(node);

    // is removal allowed?
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
      switch (StyleResolver.getDisplayType((Element)node)) {
      case StyleResolver.TABLE_ROW:
      case StyleResolver.TABLE_CELL:
      case StyleResolver.CAPTION:
      case StyleResolver.TABLE_ROW_GROUP:
	Node child = node.getFirstChild();
	while (child != null) {
	  Node next = child.getNextSibling();
	  _removeOrClearNode(child);
	  child = next;
	}
	// an emptied element of display type 102 keeps an empty text node
	if (!node.hasChildNodes() &&
	    StyleResolver.getDisplayType((Element)node) == StyleResolver.TABLE_CELL) {
	  node.appendChild(document.createTextNode(""));
	}
	return parent;
      }
    }
  
    Node block = node.getParentNode();
    if (block == getBodyElement()) {
      Node n = block.getFirstChild();
      while (n != null && (n == node ||
			   StyleResolver.getNodeLevel(n) < StyleResolver.BLOCK)) {
	n = n.getNextSibling();
      }
      if (n == null) {
	Node div = document.createElement("DIV");
	div.appendChild(document.createTextNode(""));
	block.insertBefore(div, node.getNextSibling());
      }
    }
    block.removeChild(node); // removes node

    if (parent == node) {
      parent = getBlockParent(block);
    }

    if (! block.hasChildNodes() &&
	StyleResolver.getNodeLevel(block) >= StyleResolver.BLOCK) {
      block.appendChild(document.createTextNode(""));
    }

    return parent;
  }

  /**
   * Set cell attributes to *table element.
   */
  private void _setCellAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      int key = ((Integer)e.nextElement()).intValue();

      String value = null;
      switch (key) {
      case P_TD_BGCOLOR:
	value = "background-color:" + (String)h.get(PARAM_P_TD_BGCOLOR);
	break;
      case -P_TD_BGCOLOR:
	value = "background-color:inherit";
	break;
      case P_TD_WIDTH:
	value = "width:" + (String)h.get(PARAM_P_TD_WIDTH);
	break;
      case -P_TD_WIDTH:
	value = "width:inherit";
	break;
      case P_TD_HEIGHT:
	value = "height:" + (String)h.get(PARAM_P_TD_HEIGHT);
	break;
      case -P_TD_HEIGHT:
	value = "height:inherit";
	break;
      case P_TD_ALIGN:
	value = "text-align:" + (String)h.get(PARAM_P_TD_ALIGN);
	break;
      case -P_TD_ALIGN:
	value = "text-align:inherit";
	break;
      case P_TD_VALIGN:
	value = "vertical-align:" + (String)h.get(PARAM_P_TD_VALIGN);
	break;
      case -P_TD_VALIGN:
	value = "vertical-align:inherit";
	break;
      case P_TD_HEAD:
	if (((Boolean)h.get(PARAM_P_TD_HEAD)).booleanValue()) {
	  node.setTagName("TH");
	} else {
	  node.setTagName("TD");
	}
	break;
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    node.setDeclarationList(list);
  }
  
  /**
   * Set horizontal rule attributes to HR element.
   */
  private void _setHRAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements(); ) {
      int key = ((Integer)e.nextElement()).intValue();
      String value = null;
      switch (key) {
      case P_ALIGN:
	node.setAttribute("align",
			  (String)h.get(PARAM_P_ALIGN));
	break;
      case -P_ALIGN:
	node.removeAttribute("align");
	break;
      case P_WIDTH:
	value = "width:" + (String)h.get(PARAM_P_WIDTH);
	break;
      case -P_WIDTH:
	value = "width:inherit";
	break;
      case P_SIZE:
	value = "height:" + (String)h.get(PARAM_P_SIZE);
	break;
      case -P_SIZE:
	value = "height:inherit";
	break;
      default:
	throw new RuntimeException("cannot happen!");
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    node.setDeclarationList(list);
  }

  /**
   * Set image attributes to IMG element.
   */
  private void _setImageAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      Object obj = e.nextElement();
      if (obj instanceof Integer == false) {
	continue;
      }
      int key = ((Integer)obj).intValue();

      String elimination = null;
      String value = null;
      switch (key) {
      case P_SRC:
	node.setAttribute("src", (String)h.get(PARAM_P_SRC));
	break;
      case -P_SRC:
	node.removeAttribute("src");
	break;
      case P_ALT:
	node.setAttribute("alt", (String)h.get(PARAM_P_ALT));
	break;
      case -P_ALT:
	node.removeAttribute("alt");
	break;
      case P_EMBED:
      case -P_EMBED:
      {
	boolean embed = ((Boolean)h.get(PARAM_P_EMBED)).booleanValue();
	break;
      }
      case P_ALIGN:
	value = (String)h.get(PARAM_P_ALIGN);
	if (value.equals("left") || value.equals("right")) {
	  elimination = "vertical-align:inherit";
	  value = "float:" + value;
	} else {
	  elimination = "float:inherit";
	  value = "vertical-align:" + value;
	}
	break;
      case -P_ALIGN:
	elimination = "float:inherit;vertical-align:inherit";
	break;
      case P_WIDTH:
	value = "width:" + (String)h.get(PARAM_P_WIDTH);
	break;
      case -P_WIDTH:
	elimination = "width:inherit";
	break;
      case P_HEIGHT:
	value = "height:" + (String)h.get(PARAM_P_HEIGHT);
	break;
      case -P_HEIGHT:
	elimination = "height:inherit";
	break;
      case P_BORDER:
	value = "border-width:" + (String)h.get(PARAM_P_BORDER);
	break;
      case -P_BORDER:
	elimination = "border-width:inherit";
	break;
      case P_HSPACE:
	value = (String)h.get(PARAM_P_HSPACE);
	value = "margin-left:" + value + ";"
	        + "margin-right" + ":" + value;
	break;
      case -P_HSPACE:
	elimination = "margin-left:inherit;margin-right:inherit";
	break;
      case P_VSPACE:
	value = (String)h.get(PARAM_P_VSPACE);
	value = "margin-top:" + value + ";"
	        + "margin-bottom" + ":" + value;
	break;
      case -P_VSPACE:
	elimination = "margin-top:inherit;margin-bottom:inherit";
	break;
      default:
	throw new RuntimeException("cannot happen!");
      }
      if (elimination != null) {
	StyleResolver.remove(list,
			     declarationParser.parse(elimination));
      }
      if (value != null) {
	StyleResolver.add(list, declarationParser.parse(value));
      }
    }

    node.setDeclarationList(list);
  }

  /**
   * Set inline styles to the given element.
   */
  private void _setInlineStyles(Hashtable h, CSSDeclarationList list,
				ElementEx node) {
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      int key = ((Integer)e.nextElement()).intValue();
	
      String value = null;
      switch (key) {
      case IA_BOLD:
      case -IA_BOLD:
	value = "font-weight:bold";
	break;
      case IA_ITALIC:
      case -IA_ITALIC:
	value = "font-style:italic";
	break;
      case IA_UNDERLINE:
      case -IA_UNDERLINE:
	value = "text-decoration:underline";
	break;
      case IA_LINETHROUGH:
      case -IA_LINETHROUGH:
	value = "text-decoration:line-through";
	break;
      case IA_OVERLINE:
      case -IA_OVERLINE:
	value = "text-decoration:overline";
	break;
      case IA_COLOR:
	value = "color:" + (String)h.get(INLINE_ATTRIBUTE_COLOR);
	break;
      case -IA_COLOR:
	value = "color:inherit";
	break;
      case IA_LANG:
	if (node != null) {
	  node.setAttribute("lang",
			    (String)h.get(INLINE_ATTRIBUTE_LANG));
	}
	break;
      case -IA_LANG:
	if (node != null) {
	  node.removeAttribute("lang");
	}
	break;
      case IA_SIZE:
	value = "font-size:" + (String)h.get(INLINE_ATTRIBUTE_SIZE);
	break;
      case -IA_SIZE:
	value = "font-size:inherit";
	break;
      case IA_SIZE_BIGGER:
	value = "font-size:" +
	StyleResolver.getResizeFontSize(node, true);
	break;
      case IA_SIZE_SMALLER:
	value = "font-size:" +
	StyleResolver.getResizeFontSize(node, false);
	break;
      case IA_FONT:
	Object obj =  h.get(INLINE_ATTRIBUTE_FONT);
	if (obj instanceof String) {
	  value = "font-family:\"" + obj + "\"";
	} else if (obj instanceof Integer) {
	  String name = null;
	  switch (((Integer)obj).intValue()) {
	  case GF_SERIF:
	    name = "serif";
	    break;
	  case GF_SANS_SERIF:
	    name = "sans-serif";
	    break;
	  case GF_CURSIVE:
	    name = "cursive";
	    break;
	  case GF_FANTASY:
	    name = "fantasy";
	    break;
	  case GF_MONOSPACE:
	    name = "monospace";
	    break;
	  }
	  if (name != null) {
	    value = "font-family:" + name;
	  }
	}
	break;
      case -IA_FONT:
	value = "font-family:inherit";
	break;
      default:
	if (node != null) {
	  throw new RuntimeException("cannot happen!");
	}
	break;
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    if (node != null) {
      node.setDeclarationList(list);
    }
  }

  /*
   * Sets or removes the href of the link enclosing the given position.
   */
  private void _setLinkAttributes(Position position, Hashtable h) {
    String value = (String)h.get(INLINE_LOGICAL_A);
    if (value == null &&
	(h.get(INLINE_LOGICAL_REMOVE_A) == null)) {
      return;
    }

    Node at = getElementAt(position);
    Element node = null;
    while (at != null) {
      if (at.getNodeType() == Node.ELEMENT_NODE &&
	  StyleResolver.getNodeLevel(at) == StyleResolver.A) {
	Element e = (Element)at;
	if (e.getAttribute("href")
	              .length() > 0) {
	  node = e;
	  break;
	}
      }
      at = at.getParentNode();
    }
    if (node == null) {
      return;
    }

    if (value == null) {
      node.removeAttribute("href");
    } else {
      node.setAttribute("href", value);
    }
  }

  /**
   * Set list attribute *LI and *list elements.
   */
  private void _setListAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }
      
    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      int key = ((Integer)e.nextElement()).intValue();
      switch (key) {
      case P_LIST_STYLE:
      {
	String value = "list-style-type:" +
	  (String)h.get(PARAM_P_LIST_STYLE);
	CSSDeclarationList l = declarationParser.parse(value);
      
	// set ol / ul
	CSSValue v = l.get(0).getValue();
	if (v.getValueType() == CSSValue.TYPE_KEYWORD) {
	  switch (((CSSKeywordValue)v).getKeywordID()) {
	  case CSSKeywordValue.KID_DISC:
	  case CSSKeywordValue.KID_CIRCLE:
	  case CSSKeywordValue.KID_SQUARE:
	    node.setTagName("UL");
	    break;
	  default:
	    node.setTagName("OL");
	    break;
	  }
	}
      
	StyleResolver.add(list, l);
	break;
      }
      
      case P_LIST_START:
	node.setAttribute("start",
			  (String)h.get(PARAM_P_LIST_START));
	break;
      case -P_LIST_START:
	node.removeAttribute("start");
	break;
      case -P_LIST_STYLE:
	StyleResolver.remove(list,
			     declarationParser.parse("list-style-type:inherit"));
	break;
      default:
	throw new RuntimeException("cannot happen!");
      }
    }
      
    node.setDeclarationList(list);
  }

  /**
   * Modifies paragraph styles of the given node and, if requested,
   * its paragraph type.
   *
   * @param h paragraph style information
   * @param list targe node styles in CSS
   * @param node target node
   * @return false if a paragraph type change was requested for a node
   *         that is not at block level
   */
  private boolean _setParagraphStyles(Hashtable h, CSSDeclarationList list,
				      ElementEx node) {
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }
	
    Enumeration e = h.keys();
    String newTag = null;
    while (e.hasMoreElements()) {
      int key = ((Integer)e.nextElement()).intValue();

      String value = null;
      switch (key) {
      case PA_MARGIN_LEFT:
	value = "margin-left:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_LEFT);
	break;
      case -PA_MARGIN_LEFT:
	value = "margin-left:inherit";
	break;
      case PA_MARGIN_RIGHT:
	value = "margin-right:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT);
	break;
      case -PA_MARGIN_RIGHT:
	value = "margin-right:inherit";
	break;
      case PA_MARGIN_TOP:
	value = "margin-top:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_TOP);
	break;
      case -PA_MARGIN_TOP:
	value = "margin-top:inherit";
	break;
      case PA_MARGIN_BOTTOM:
	value = "margin-bottom:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_BOTTOM);
	break;
      case -PA_MARGIN_BOTTOM:
	value = "margin-bottom:inherit";
	break;
      case PA_TEXT_ALIGN:
	value = "text-align:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_TEXT_ALIGN);
	break;
      case -PA_TEXT_ALIGN:
	value = "text-align:inherit";
	break;
      case PA_TEXT_INDENT:
	value = "text-indent:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_TEXT_INDENT);
	break;
      case -PA_TEXT_INDENT:
	value = "text-indent:inherit";
	break;
	    
      case PA_PARAGRAPH_TYPE:
	newTag = (String)h.get(PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE);
	break;
      case -PA_PARAGRAPH_TYPE:
	newTag = "**DIV";
	break;

      default:
	if (node != null) {
	  throw new RuntimeException("cannot happen!");
	}
	break;
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    if (node != null) {
      node.setDeclarationList(list);
      if (newTag != null) {
	if (StyleResolver.getNodeLevel(node) != StyleResolver.BLOCK) {
	  return false;
	} else {
		  //
		  // A space as second character selects a DIV whose class is
		  // the rest of the type; otherwise the rest is the tag name.
		  //
		  boolean block = (newTag.charAt(1) == ' ');
	  node.setTagName(block ?
			  "DIV" :
			  newTag.substring(2));
	  if (block) {
	    node.setAttribute("class",
			      newTag.substring(2));
	  } else {
	    node.removeAttribute("class");
	  }
	}
      }
    }
    return true;
  }

    /**
     * テーブル属性の設定
     * 正のキーは値を設定し、負のキーは対応する指定を取り除く。
     */
    private void _setTableAttributes(Hashtable attributes, ElementEx table) {
        CSSDeclarationList declList = table.getDeclarationList();
        if (declList == null) {
            declList = CSSStyleSheet.createDeclarationList();
        }

        Enumeration e = attributes.keys();
        while (e.hasMoreElements()) {
            int key = ((Integer) e.nextElement()).intValue();
            // 追加する宣言
            String addDecl = null;
            // 取り除く宣言
            String removeDecl = null;

            switch (key) {
            case -P_TABLE_ALIGN:
                table.removeAttribute("align");
                removeDecl = "float:inherit";
                break;
            case -P_TABLE_CELLSPACING:
                removeDecl = "border-spacing:inherit";
                break;
            case -P_TABLE_BORDER:
                table.removeAttribute("border");
                removeDecl = "border-width:inherit";
                break;
            case -P_TABLE_CELLPADDING:
                table.removeAttribute("cellpadding");
                break;
            case -P_TABLE_WIDTH:
                removeDecl = "width:inherit";
                break;
            case -P_TABLE_BGCOLOR:
                removeDecl = "background-color:inherit";
                break;
            case P_TABLE_BGCOLOR:
                addDecl = new StringBuffer("background-color:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_BGCOLOR))
                        .toString();
                break;
            case P_TABLE_WIDTH:
                addDecl = new StringBuffer("width:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_WIDTH))
                        .toString();
                break;
            case P_TABLE_CELLPADDING:
                table.setAttribute("cellpadding",
                        (String) attributes.get(DocumentModel.PARAM_P_TABLE_CELLPADDING));
                break;
            case P_TABLE_BORDER:
                table.setAttribute("border", "border");
                addDecl = new StringBuffer("border-width:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_BORDER))
                        .toString();
                break;
            case P_TABLE_CELLSPACING:
                addDecl = new StringBuffer("border-spacing:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_CELLSPACING))
                        .toString();
                break;
            case P_TABLE_ALIGN: {
                String align = (String) attributes.get(DocumentModel.PARAM_P_TABLE_ALIGN);
                // 中央寄せは align 属性、それ以外は float で指定する
                if (align.equals("center")) {
                    table.setAttribute("align", align);
                    removeDecl = "float:inherit";
                    break;
                }
                addDecl = new StringBuffer("float:").append(align).toString();
                table.removeAttribute("align");
            }
                break;
            default:
                break;
            }

            if (addDecl != null) {
                StyleResolver.add(declList, declarationParser.parse(addDecl));
            }
            if (removeDecl != null) {
                StyleResolver.remove(declList, declarationParser.parse(removeDecl));
            }
        }

        table.setDeclarationList(declList);
    }

    public ModelAPIResult addInlineAttributes(
            CaretModel caret,
            Hashtable attributes) {

        Target[] ranges = caret.getFixedSelections();
        // 始点、終点の両端にノードが存在する Position を RegisteredPosition に変換する
        caret.registerAllPositions();

        // 編集開始
        beginUpdate();

        // 選択状態ですか？
        if (caret.isCursor() == false) {
            Range range = caret.getSelection();
            Position posL = range.getLeftPosition();
            Position posR = range.getRightPosition();
            Node node = getCommonParent(posL.getNode(), posR.getNode());
            Node parentOfspecifiedElt = node;
            while (true) {
                if (parentOfspecifiedElt.getNodeType() != Node.ELEMENT_NODE) {
                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
                else {
                    int nodeLevel
                            = StyleResolver.
                            getDisplayType((Element) parentOfspecifiedElt);

                    if (nodeLevel == StyleResolver.BLOCK) {
                        break;
                    }

                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
            }
            // 編集開始宣言
            startEdit(caret);
            // 選択領域へのインライン指定追加
            _addInlineAttributes(new Range(posL, posR), attributes);
            // 編集終了宣言
            endEditE(caret, (Element)parentOfspecifiedElt,
                     ElementEvent.UPDATE,
                     null);
        }
        // 選択領域毎に処理する
        for (int i = 0; i < ranges.length; i++) {
            Range range = (Range) ranges[i];
            Position posL = range.getLeftPosition();
            Position posR = range.getRightPosition();
            Node node
                    = getCommonParent(posL.getNode(), posR.getNode());
            Node parentOfspecifiedElt = node;
            while (true) {
                if (parentOfspecifiedElt.getNodeType() != Node.ELEMENT_NODE) {
                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
                else {
                    int nodeLevel
                            = StyleResolver.
                            getDisplayType((Element) parentOfspecifiedElt);

                    //undo用の要素として表示タイプ 8 の祖先を選択する
                    if (nodeLevel == StyleResolver.BLOCK) {
                        break;
                    }

                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
            }
            // 編集開始宣言
            startEdit(caret);
            // 選択領域へのインライン指定追加
            _addInlineAttributes(new Range(posL, posR), attributes);
            // 編集終了宣言
            endEditE(caret, (Element) parentOfspecifiedElt,
                     ElementEvent.UPDATE,
                     null);
        }

        // 始点、終点の両端にノードが存在する RegisteredPosition を Position に変換する
        caret.unregisterAllPositions();

        // 編集終了
        endUpdate();

        return SUCCESS;
    }

    /**
     * インライン論理タグの追加
     *
     */
    public ModelAPIResult addInlineLogical(
            CaretModel caret,
            Hashtable attributes) {

        caret.registerAllPositions();
        if (caret.isCursor() == false) {
            // 選択範囲がある場合.
            Range range = caret.getSelection();
            Position posL = range.getLeftPosition();
            Position posR = range.getRightPosition();
            Node node = getCommonParent(posL.getNode(), posR.getNode());
            Element parentOfspecifiedElt = getBlockParent(node);

            Enumeration e = attributes.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();

                if (!(key instanceof Integer)) {
                    continue;
                }

                Integer key_Integer = (Integer) key;

                switch (key_Integer.intValue()) {
                case IL_A: {
                    // aタグは新しくはる
                    // 編集開始宣言
                    startEdit(caret);

                    Position position = (Position) caret.getCursor();

                    _setLinkAttributes(position, attributes);

                    _addInlineLogicalA(
                            new Range(posL, posR),
                            (String) attributes.get(key_Integer));

                    // 編集終了宣言
                    endEditE(caret,
                             parentOfspecifiedElt,
                             ElementEvent.UPDATE,
                             null);
                }
                    break;

                case IL_A_NAME: {
                    // aタグ開始位置に挿入していく
                    Element element = document.
                                      createElement("A");
                    invalidatePostEdit();
                    element.setAttribute(
                            "name", (String) attributes.get(key_Integer));
                    validatePostEdit();
                    caret.setCursor(posL);
                    insertCharacterLikeElement(caret, posL, element);
                }
                    break;

                case IL_SUP:
                    _addInlineLogicalSupSub(caret, true);
                    break;

                case IL_SUB:
                    _addInlineLogicalSupSub(caret, false);
                    break;

                }
            }
        }
        else {
            Position position = (Position) caret.getCursor();
            getBlockParent(position.getNode());

            Enumeration e = attributes.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();

                if (!(key instanceof Integer)) {
                    continue;
                }

                Integer key_Integer = (Integer) key;

                switch (key_Integer.intValue()) {
                case IL_A: {
                    String url = (String) attributes.get(key_Integer);
                    // 親要素にaタグがあるかどうかを探す
                    Element Aelement = getAElementAt(position);
                    if (Aelement != null) {
                        // 編集開始宣言
                        startEdit(caret);

                        _setLinkAttributes(position, attributes);

                        // 編集終了宣言
                        endEditE(caret,
                                 Aelement,
                                 ElementEvent.ATTRIBUTE,
                                 null);
                        break;
                    }

                    // insert some chars .
                    caret.registerAllPositions();
                    _insertString(caret, url);
                    caret.unregisterAllPositions();

                    Position endingPosition, startingPosition;
                    endingPosition = (Position) caret.getCursor().clone();
                    startingPosition = new Position(endingPosition.getNode(),
                                                    endingPosition.getOffset()
                                                    -
                                                    url.length());
                    startingPosition.registerWithNode();
                    endingPosition.registerWithNode();

                    // aタグは新しくはる
                    // 編集開始宣言
                    caret.registerAllPositions();
                    startEdit(caret);

                    _addInlineLogicalA(new Range(startingPosition,
                                                 endingPosition),
                                       url);

                    // 編集終了宣言
                    endEditE(caret,
                             getBlockParent(endingPosition.getNode()),
                             ElementEvent.UPDATE,
                             null);

                    caret.unregisterAllPositions();
                    startingPosition.unregisterWithNode();
                    endingPosition.unregisterWithNode();
                }
                    break;

                case IL_A_NAME: {
                    // aタグを挿入していく
                    Element element = document.
                                      createElement("A");
                    invalidatePostEdit();
                    element.setAttribute(
                            "name", (String) attributes.get(key_Integer));
                    validatePostEdit();
                    insertCharacterLikeElement(caret, position, element);
                }
                    break;

                case IL_SUP:
                    _addInlineLogicalSupSub(caret, true);
                    break;

                case IL_SUB:
                    _addInlineLogicalSupSub(caret, false);
                    break;

                }
            }
        }

        //始点、終点の両端にノードが存在しない
        //RegisteredPositionをPositionに変換する
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * 段落レベルの属性の追加
     *
     */
    public ModelAPIResult addParagraphAttributes(
            CaretModel caret,
            Hashtable attributes) {

        if (caret.isCursor() == false) {
            Target[] ranges;

            ranges = caret.getFixedSelections();
            for (int i = 0; i < ranges.length; i++) {
                Range range = (Range) ranges[i];

                ((Position) range.getStart()).registerWithNode();
                ((Position) range.getEnd()).registerWithNode();

                Node node = getCommonParent(
                        range.getLeftPosition().getNode(),
                        range.getRightPosition().getNode());

                // そのNodeを含むBlockレベルの要素を見つける
                Element parentOfspecifiedElt = getBlockParent(node);

                try {
                    startEdit(caret);

                    _addParagraphAttributesToRange(caret, range, attributes);
                }
                finally {
                    // 編集終了宣言
                    endEditE(caret,
                             parentOfspecifiedElt,
                             ElementEvent.UPDATE,
                             null);

                    ((Position) range.getStart()).unregisterWithNode();
                    ((Position) range.getEnd()).unregisterWithNode();
                }
            }

            Range range = caret.getSelection();

            if (range.isSameTarget() == false) {
                ((Position) range.getStart()).registerWithNode();
                ((Position) range.getEnd()).registerWithNode();

                Node node = getCommonParent(
                        range.getLeftPosition().getNode(),
                        range.getRightPosition().getNode());

                // そのNodeを含むBlockレベルの要素を見つける
                Element parentOfspecifiedElt = getBlockParent(node);

                try {
                    startEdit(caret);

                    _addParagraphAttributesToRange(caret, range, attributes);
                }
                finally {
                    // 編集終了宣言
                    endEditE(caret,
                             parentOfspecifiedElt,
                             ElementEvent.UPDATE,
                             null);

                    ((Position) range.getStart()).unregisterWithNode();
                    ((Position) range.getEnd()).unregisterWithNode();
                }
            }
        }
        else {
            Position position = (Position) caret.getCursor();
            position.registerWithNode();
            Node node = position.getNode();

            Element Wbody = null;

            startEdit(caret);

            try {
                if (StyleResolver.getNodeLevel(node) != StyleResolver.TABLE) {
                    // 編集対象ノードから最初の適切な親をもとめる
                    Wbody = getBlockParent(node);
                    Element parent = (Element)checkBlockParent(node);

                    _setParagraphStyles(attributes,
                                        ((ElementEx)parent).getDeclarationList(),
                                        (ElementEx)parent);
                }
                else {
                    Wbody = (Element)node;

                    _setParagraphStyles(attributes,
                                        ((ElementEx)Wbody).
                                        getDeclarationList(),
                                        (ElementEx)Wbody);
                }
            }
            finally {
                endEditE(caret,
                         Wbody,
                         ElementEvent.UPDATE,
                         null);

                position.unregisterWithNode();
            }
        }

        return SUCCESS;
    }

    private void addStyles(Element element, Hashtable attributes) {
        _setInlineStyles(attributes,
                         ((ElementEx) element).getDeclarationList(),
                         (ElementEx) element);
    }

    public ModelAPIResult backSpace(CaretModel caret, int size) {
        if (_deleteSelection(caret)) {
            return SUCCESS;
        }

        backSpaceChars(caret, size);
        return SUCCESS;
    }

    private void backSpaceChars(CaretModel caret, int size) {
        while (size > 0) {
            lock(caret);
            try {
                Position position = (Position) caret.getCursor();
                position.registerWithNode();

                if (canBackSpace(position)) {
                    // 編集開始宣言
                    startEdit(caret);
                }

                // 削除の種類を判定する
                int type = correctBackSpacePosition(position);
                Node node = position.getNode();
                int offset = position.getOffset();
                Node blockParent = getBlockParent(node);

                // キャプション内ではその親を編集対象とする
                if (((Element) blockParent).getTagName().equals("CAPTION")) {
                    blockParent = blockParent.getParentNode();
                }

                if (type == 0) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        int length = Math.min(size, offset);
                        ((Text) node).deleteData(offset - length, length);
                        size -= length;
                        if (((Text) node).getLength() == 0) {
                            ((Element) removeInvalidNode(node, position)).normalize();
                            endEditE(caret, (Element) blockParent, ElementEvent.UPDATE, null);
                        }
                        else {
                            endEditT(caret, (Text) node, TextEvent.DELETE, offset - length);
                        }
                    }
                    else {
                        ((Element) removeInvalidNode(node)).normalize();
                        size--;
                        endEditE(caret, (Element) blockParent, ElementEvent.UPDATE, null);
                    }
                }
                else if (type == 1) {
                    merge(caret, position);
                    size--;
                }
                else if (type == -2) {
                    endEditE(caret, getBlockParent(position.getNode()), ElementEvent.UPDATE, null);
                    size--;
                }
                else if (type == 2) {
                    // 親要素を外し、子を親の位置へ移す
                    Element inlineParent = (Element) findParent(node, StyleResolver.BOOKMARK);
                    Element parent = (Element) inlineParent.getParentNode();
                    Node child;
                    while ((child = inlineParent.getFirstChild()) != null) {
                        ((NodeEx) inlineParent).removeChildWithPositions(child);
                        parent.insertBefore(child, inlineParent);
                    }
                    parent.removeChild(inlineParent);
                    parent.normalize();
                    endEditE(caret, getBlockParent(parent), ElementEvent.UPDATE, null);
                    size--;
                }
                else if (type == 3) {
                    mergeBlock(caret, position);
                    size--;
                }
                else if (type == 4) {
                    mergeListToBlock(caret, position);
                    size--;
                }
                else {
                    size = 0;
                }

                position.unregisterWithNode();
            }
            finally {
                unlock(caret);
            }
        }
    }

    public void beginUpdate() {
        undoSupport.beginUpdate();
    }

    private boolean canBackSpace(Position position) {
        Node node = position.getNode();
        if (StyleResolver.getNodeLevel(node) == StyleResolver.TABLE) {
            return false;
        }

        int offset = position.getOffset();
        if (offset > 0) {
            return true;
        }
        if (isTopOfBookmark(position)) {
            return true;
        }

        Node prevLeaf = getPreviousLeaf(node);
        if (prevLeaf == null) {
            return offset != 0;
        }
        if (isTopOfList(position)) {
            return false;
        }
        if (isEndOfList(new Position(prevLeaf, -1))) {
            return false;
        }
        return true;
    }

    private boolean canDelete(Position position) {
        Node node = position.getNode();
        int offset = position.getOffset();
        Node nextLeaf = getNextLeaf(((NodeEx) node).getLastDescendant());

        if (node.getNodeType() == Node.TEXT_NODE) {
            if (offset != -1 && offset != ((Text) node).getLength()) {
                return true;
            }
        }
        else if (offset != -1) {
            return true;
        }

        if (nextLeaf == null) {
            return false;
        }
        if (isEndOfCell(position)) {
            return false;
        }
        if (isEndOfList(position)) {
            return false;
        }
        if (isTopOfList(new Position(nextLeaf, 0))) {
            return false;
        }
        return true;
    }

    /**
     * ブロックレベルの親を求める。
     * 見つかる前にブロックより上のレベルに達した場合は DIV を挿入する。
     */
    private Node checkBlockParent(Node node) {
        Node child = node;
        Node parent;
        for (parent = node; parent != null; parent = parent.getParentNode()) {
            if (StyleResolver.getNodeLevel(parent) > StyleResolver.BLOCK) {
                parent = _insertDIV(parent, child);
                break;
            }
            if (parent.getNodeType() == Node.ELEMENT_NODE
                && isBlock((Element) parent)) {
                break;
            }
            child = parent;
        }
        return parent;
    }

    public ModelAPIResult clearAllParagraphTypes() {
        startEdit(null);

        CSSStyleSheet styleSheet
                = ((DocumentEx) document).getMainAuthorStyleSheet();

        beginUpdate();

        Vector undos = StyleResolver.clearAllParagraphTypes(styleSheet);

        ((DocumentEx) document).mainAuthorStyleSheetUpdated();

        for (int i = 0;
             i < undos.size();
             i++) {
            postEdit((UndoableEdit)undos.get(i));
        }

        endEditE(null,
                 document.getDocumentElement(),
                 ElementEvent.UPDATE,
                 null);

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult copy(CaretModel caret, Hashtable atributes) {
        if (caret.isCursor()) {
            return SUCCESS;
        }

        Range selection = caret.getSelection();

        atributes.put(PARAM_P_TRANSFERABLE, getTransferableData(selection));

        return SUCCESS;
    }

    private ArkAttributedText copyAttributedText(Range range) {
        boolean isInBlockMode=false;
        Position leftpos = range.getLeftPosition();
        Position rightpos = range.getRightPosition();
        Node leftnode = leftpos.getNode();
        Node rightnode = rightpos.getNode();
        Node commonparent = getCommonParent(leftnode, rightnode);

        //両者の親ブロックが違うとき。
        if (getBlockParent(leftnode) != getBlockParent(rightnode)) {
            for (;true;) {
                int level = StyleResolver.getNodeLevel(commonparent);

                if (level == StyleResolver.BLOCK ||
                    level == StyleResolver.UL ||
                    level == StyleResolver.TABLE ||
                    level == StyleResolver.BODY) {
                    break;
                }
                commonparent = commonparent.getParentNode();
            }
        }
        
        //両者の親ブロックが同じとき。
        else {
            isInBlockMode = true;
            commonparent = getBlockParent(commonparent);
        }

        if (StyleResolver.getNodeLevel(commonparent) == StyleResolver.TABLE
            ||
            StyleResolver.getNodeLevel(commonparent) == StyleResolver.UL) {
            commonparent = commonparent.getParentNode();
        }

        invalidatePostEdit();

        Node copyNode = commonparent.cloneNode(true);

        validatePostEdit();

        NodeIterator preNI = ((NodeEx)commonparent).
                             getDescendantNodeIterator();
        NodeIterator postNI = ((NodeEx)copyNode).getDescendantNodeIterator();

        Node preNode = preNI.toFirst();
        Node postNode = postNI.toFirst();
        while (preNode != leftnode) {
            preNode = preNI.next();
            postNode = postNI.next();
        }

        Position startPos = new Position(postNode, leftpos.getOffset());

        preNode = preNI.toFirst();
        postNode = postNI.toFirst();
        while (preNode != rightnode) {
            preNode = preNI.next();
            postNode = postNI.next();
        }

        Position endPos = new Position(postNode, rightpos.getOffset());

        ((NodeEx) copyNode).setOwnerDocumentRecursively(null);

        ArkAttributedText atext = new ArkAttributedText(copyNode,
                                              startPos,
                                              endPos,
                                              isInBlockMode);
        
        return atext;

    }

    private String copyText(Range range) {

        StringBuffer ret = new StringBuffer();
        Position posL = range.getLeftPosition();
        Position posR = range.getRightPosition();
        Node nodeL = posL.getNode();
        Node nodeR = posR.getNode();
        int offsetL = posL.getOffset();
        int offsetR = posR.getOffset();
        if (nodeL == nodeR) {
            if (nodeL.getNodeType() == Node.TEXT_NODE) {
                return new String(((Text) nodeL).getData().substring(offsetL,
                        offsetR));
            }
            return "";
        }
        Node ROVER = nodeL;
        Node ROVERprev = ROVER;
        while (ROVER != null) {
            if (ROVER == nodeR) {
                break;
            }
            if (!isInSameBlock(ROVER, ROVERprev)) {
                ret.append('\n');
            }
            if (ROVER.getNodeType() == Node.TEXT_NODE) {
                // テキストの場合
                if (nodeL == ROVER) {
                    ret.append(((Text) ROVER).getData().substring(offsetL));
                }
                else {
                    ret.append(((Text) ROVER).getData());
                }
            }
            else if (ROVER.getNodeType() == Node.ELEMENT_NODE) {
                String tag = ((Element) ROVER).getTagName();
                if (tag.equals("BR")) {
                    ret.append('\n');
                }
                else if (tag.equals("HR")) {
                    ret.append('\n');
                }
            }
            ROVERprev = ROVER;
            ROVER = getNextLeaf(ROVER);
        }
        if (ROVER != null && !isInSameBlock(ROVER, ROVERprev)) {
            ret.append('\n');
        }
        if (nodeR.getNodeType() == Node.TEXT_NODE) {
            ret.append(((Text) nodeR).getData().substring(0, offsetR));
        }
        return ret.toString();
    }

    /*
     *
     * @return int  0 : not delete at imediately.
     *              1 : merge imediately.
     *              2 : cancel bookmark imediately
     *              3 : list is out of table
     *              4 : merge block to list
     *             -1 : cant delete
     *             -2 : move caret but not delete
     */
    private int correctBackSpacePosition(final Position position) {
        final Node n = position.getNode();
        final short type = n.getNodeType();
        final int offset = position.getOffset();
        final Element block1st = getBlockParent(n);

        // text node の編集位置/caretを補正
        if (type == Node.TEXT_NODE && ((Text)n).getLength() >= 1) {
            if (offset >= 1) {
                return 0;
            }
            else if (offset == -1) {
                position.moveTo(((Text)n).getLength());
                return 0;
            }
        }
        else if (type == Node.ELEMENT_NODE) {
            if (offset == -1) {
                position.moveTo(0);
                return 0;
            }
        }

        if (isTopOfBookmark(position)) {
            return 2;
        }

        final Node prevnode = getPreviousLeaf(n);
        if (prevnode == null) {
            return -1;
        }
        final short type2 = prevnode.getNodeType();

        // merge to 1st block in the cell
        if (isTopOfCell(position)) {

            if (type2 == Node.TEXT_NODE) {
                position.moveTo(prevnode, ((Text)prevnode).getLength());
            }
            else {
                position.moveTo(prevnode, -1);
            }
            return -2;
        }

        // previous leaf is the end of a list, caret outside any list
        if(!isInList(position) && isEndOfList(new Position(prevnode, -1))) {
            return 3;
        }

        // block to list
        if(isTopOfList(position)) {
            return 4;
        }

        // same block level
        if (block1st == getBlockParent(prevnode)) {

            if (type2 == Node.TEXT_NODE) {
                position.moveTo
                    (prevnode, ((Text)prevnode).getLength());
                return 0;
            }
            else if (type2 == Node.ELEMENT_NODE) {
                // empty block ?
                position.moveTo
                    (prevnode, 0);
                return 0;
            }
        }

        final NodeEx block1Ex
            = (NodeEx)(getBlockParent(n));
        final int level1 = block1Ex.getLevel();

        // level is different
        final NodeEx block2Ex
            = (NodeEx)(getBlockParent(prevnode));
        final int level2 = block2Ex.getLevel();
        if (level1 != level2) {
            final Node topnode
                = ((NodeEx)prevnode).getFirstDescendant();
            final int pos2
                = (topnode.getNodeType() == Node.TEXT_NODE)
                ? ((Text)topnode).getLength() : -1;
            position.moveTo(topnode, pos2);
            return -2;
        }

        // level is same
        if (prevnode.getNodeType() == Node.TEXT_NODE) {
            position.moveTo
                (prevnode, ((Text)prevnode).getLength());
        }
        else {
            position.moveTo(prevnode, -1);
        }
        return 1;
    }

    /**
     *
     * @return int  0 : not delete at imediately.
     *              1 : merge imediately.
     *              2 : delete bookmark imediately
     *              3 : list is out of table
     *              4 : merge block to list
     *             -1 : cant delete
     */
    private int correctDeletePosition(final Position position) {
        final Node n = position.getNode();
        final int offset = position.getOffset();
        final short type = n.getNodeType();

        // 編集箇所/caretを補正
        if(type == Node.TEXT_NODE && offset < ((Text)n).getLength()) {
            return 0;
        }
        else if(type == Node.ELEMENT_NODE && offset == 0) {
            return 0;
        }

        final Node block1st = getBlockParent(n);
        NodeEx n2 = (NodeEx)n;
        final Node nextNode = getNextLeaf(n2.getLastDescendant());
        if(nextNode == null) {
            return -1;
        }
        // end of cell
        if(isEndOfCell(position)) {
            return -1;
        }

        // same block level
        if (block1st == getBlockParent(nextNode)) {

            // CANCEL BOOKMARK
            if(isTopOfBookmark(new Position(nextNode, 0))) {
                Node nextBookmarkParent = findParent(nextNode, StyleResolver.BOOKMARK);
                position.moveTo(nextBookmarkParent, 0);
                return 2;
            }
            position.moveTo(nextNode, 0);
            return 0;
        }

        // block TOP -> LIST TOP
        if(isTopOfList(new Position(nextNode, 0))) {
            return 4;
        }

        // LIST BOTTOM -> TABLE BOTTOM   or EMPTY LI
        if(isEndOfList(position)) {
            return 3;
        }

        // move pos
        return 1;

    }

    /**
     *
     * remove Empty Text nodes.
     */
    private void correctEmptyTextNodes(final Node me) {

        // remove the 1st
        final Node n = me.getFirstChild();
        if (n.getNodeType() == Node.TEXT_NODE
            &&((Text)n).getLength() == 0) {
            me.removeChild(n);
        }

        if (me.getChildNodes()
            .getLength() <= 1) {
            return;
        }

        // remove the last
        final Node last = me.getLastChild();
        if (last.getNodeType() == Node.TEXT_NODE
            && ((Text)last).getLength() == 0) {
            me.removeChild(last);
        }
    }

    public ModelAPIResult cut(final CaretModel caret, final Hashtable ht) {
        copy(caret, ht);
        _deleteSelection(caret);
        return SUCCESS;
    }

    public static void debug(final Position p1) {

        final Node d = p1.getNode();
        if (d.getNodeType() == Node.TEXT_NODE) {
            Text t1 = (Text)d;
            System.out.println("\"" + t1.getData() + "\" : length = " + t1.getLength());
            System.out.println("offset = " + p1.getOffset());
        }
    }

    public ModelAPIResult decreaseListLevel(CaretModel caret,
                                            Hashtable attrs) {
        if(!caret.isCursor()) {
            Target[] fs = caret.getFixedSelections();
            for(int idx = 0; idx < fs.length; idx++) {
                Range r = (Range)fs[idx];
                ((Position)r.getStart()).registerWithNode();
                ((Position)r.getEnd()).registerWithNode();
                Position sp = r.getLeftPosition();
                Position ep = r.getRightPosition();

                Node sn = sp.getNode();
                Node en = ep.getNode();

                Node pn = null;
                if(getBlockParent(sn) == getBlockParent(en)
                   && (pn = _getLIElement(sn)) != null) {
                    pn = pn.getParentNode().getParentNode();
                }
                else {
                    pn = getBlockParent(getCommonParent(sn, en));
                    pn = (pn != body) ? pn.getParentNode() : pn;
                }

                try {
                    startEdit(caret);
                    _decreaseListLevel(sp, ep);
                }
                finally {
                    endEditE(caret, (Element)pn,
                             ElementEvent.UPDATE, null);
                    ((Position)r.getStart()).unregisterWithNode();
                    ((Position)r.getEnd()).unregisterWithNode();
                }
            }
            Range r = caret.getSelection();
            if(!r.isSameTarget()) {
                ((Position)r.getStart()).registerWithNode();
                ((Position)r.getEnd()).registerWithNode();
                Position sp = r.getLeftPosition();
                Position ep = r.getRightPosition();

                Node sn = sp.getNode();
                Node en = ep.getNode();

                Node pn = null;
                if(getBlockParent(sn) == getBlockParent(en)
                   && (pn = _getLIElement(sn)) != null) {
                    pn = pn.getParentNode().getParentNode();
                }
                else {
                    pn = getBlockParent(getCommonParent(sn, en));
                    pn = (pn != body) ? pn.getParentNode() : pn;
                }

                try {
                    startEdit(caret);
                    _decreaseListLevel(sp, ep);
                }
                finally {
                    endEditE(caret, (Element)pn,
                             ElementEvent.UPDATE, null);
                    ((Position)r.getStart()).unregisterWithNode();
                    ((Position)r.getEnd()).unregisterWithNode();
                }
            }

        }
        else {

            Position p = (Position)caret.getCursor();
            Node n = p.getNode();

            // neither a list item nor inside an LI
            if(StyleResolver.getNodeLevel(getBlockParent(n)) != StyleResolver.LI
               && !findParent(getBlockParent(n), "LI")) {
                return SUCCESS;
            }
            p.registerWithNode();

            Node pn = _getLIElement(n).getParentNode().getParentNode();

            try {
                startEdit(caret);
                _decreaseListLevel(p, p);
            }
            finally {
                endEditE(caret, (Element)pn,
                         ElementEvent.UPDATE, null);
                p.unregisterWithNode();
            }
        }

        return SUCCESS;
    }

    public ModelAPIResult delete(final CaretModel caret, final int length) {

        if (!_deleteSelection(caret)) {
            // caret
            deleteChars(caret, length);
        }
        return SUCCESS;
    }

    /**
     *  Deletes the target cells.
     */
    public ModelAPIResult deleteCells(final CaretModel caret,
                                      final Hashtable attrs) {
        final Vector cells = tableSupport.getTargetCells(caret);
        if(cells == null) {
            return RANGE_WARNING;
        }
        int size = cells.size();
        if(size <= 0) {
            return RANGE_WARNING;
        }

        caret.registerAllPositions();
        startEdit(caret);

        Element parent1 = null;
        for(int i = 0; i < size; i++) {
            Node cell = (Element)cells.get(i);
            Element table = tableSupport.getTableAt(cell);
            if(parent1 == null) {
                parent1 = table;
            }
            else if(parent1 != table) {
                parent1 = getBodyElement();
            }

            cell.getParentNode().removeChild(cell);
        }

        endEditE(caret, parent1, ElementEvent.UPDATE, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     *  Deletes up to deleteLength characters or elements at the caret.
     */
    private void deleteChars(final CaretModel caret,
                             final int deleteLength) {

        // exec until deleteLength
        int len = deleteLength;
        while (len > 0) {
            lock(caret);
            try {
                caret.registerAllPositions();
                final Position p = (Position)caret.getCursor();

                // 編集箇所/caretを補正
                if(canDelete(p)) {
                    startEdit(caret);
                }
                int ret = correctDeletePosition(p);
                Node n = p.getNode();
                int offset = p.getOffset();
                Element parent = getBlockParent(n);
                if(parent.getTagName().equals("CAPTION")) {
                    parent = (Element)parent.getParentNode();
                }

                if(ret == 0) {
                    if (n.getNodeType() == Node.TEXT_NODE) {

                        // deletable character length
                        final int deletable
                            = ((Text)n).getLength() - offset;

                        final int deleteThis
                            = (len <= deletable) ? len : deletable;

                        ((Text)n).deleteData(offset, deleteThis);
                        len -= deleteThis;

                        if ( ((Text)n).getLength() == 0) {
                            n = removeInvalidNode(n, p);
                            ((Element)n).normalize();
                            endEditE(caret, parent, ElementEvent.UPDATE, null);
                        }
                        else {
                            endEditT(caret, (Text)n, TextEvent.DELETE, offset);
                        }
                    }
                    // Element node
                    else {
                        n = removeInvalidNode(n);
                        ((Element)n).normalize();
                        len--;
                        endEditE(caret, parent, ElementEvent.UPDATE, null);
                    }
                }
                else if (ret == 1) {
                    merge(caret, p);
                    len--;
                }
                else if (ret == 2) {
                    // unwrap the bookmark: move its children out and drop it
                    Node bookmark = (Element)findParent(p.getNode(), StyleResolver.BOOKMARK);
                    Element parentBlock = (Element)bookmark.getParentNode();
                    Text node = null;
                    p.moveTo(bookmark.getFirstChild(), 0);
                    while((bookmark.getFirstChild()) != null) {
                        Node child = bookmark.getFirstChild();
                        ((NodeEx)bookmark).removeChildWithPositions(child);
                        parentBlock.insertBefore(child, bookmark);
                    }
                    parentBlock.removeChild(bookmark);
                    parentBlock.normalize();
                    endEditE(caret, getBlockParent(parentBlock),
                             ElementEvent.UPDATE, null);
                    len--;
                }
                else if (ret == 3) {
                    mergeList(caret, p);
                    len--;
                }
                else if (ret == 4) {
                    mergeBlockToList(caret, p);
                    len--;
                }
                else {
                    // nothing deletable here
                    len = 0;
                }
                caret.unregisterAllPositions();
            }
            finally {
                unlock(caret);
            }
        }
    }

    public ModelAPIResult deleteColumns(CaretModel caret) {
        Vector targetRange = tableSupport.getTargetColumns(caret);
        final int size = targetRange.size();
        if(size <= 0) {
            return RANGE_WARNING;
        }

        caret.registerAllPositions();
        startEdit(caret);

        Element parent1 = null;
        for(int i = 0; i < size; i++) {
            Object[] target = (Object[])targetRange.get(i);
            Element table = (Element)target[0];
            if(parent1 == null) {
                parent1 = table;
            }
            else if(parent1 != table) {
                parent1 = getBodyElement();
            }
            int to = ((Integer)target[1]).intValue();

            Node tableNode = tableSupport.getFirstRowOf(table);
            while(tableNode != null) {
                tableNode = tableSupport.arrangeTableFrom(tableNode);

                final int rowCount = tableSupport.getRowCount();
                for(int y = 0, rs = 0; y < rowCount; y += rs) {
                    final Element cell = tableSupport.getCellAt(to, y);
                    if(cell == null) { rs = 1; continue; }
                    rs = tableSupport.getRowSpan(cell);
                    final int cs = tableSupport.getColSpan(cell);
                    if(cs > 1) {
                        cell.setAttribute("colspan", Integer.toString(cs - 1));
                    }
                    else {
                        cell.getParentNode().removeChild(cell);
                    }
                }

            }

        }

        endEditE(caret, parent1, ElementEvent.UPDATE, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * Deletes the rows (TR) holding the target cells.
     *
     */
    public ModelAPIResult deleteRows(final CaretModel caret) {
        final Vector targetRange = tableSupport.getTargetCells(caret);
        if(targetRange == null) {
            return RANGE_WARNING;
        }
        int size = targetRange.size();
        if(size <= 0) {
            return PARAMETER_ERROR;
        }

        caret.registerAllPositions();
        startEdit(caret);

        Element parent1 = null;
        for(int i = 0; i < size; i++) {
            final NodeEx nodeEx = (NodeEx)targetRange.get(i);
            if(!nodeEx.inDocumentTree()) {
                continue;
            }
            Element table = tableSupport.getTableAt(nodeEx);
            if(parent1 == null) {
                parent1 = table;
            }
            else if(parent1 != table) {
                parent1 = getBodyElement();
            }

            Node tr = nodeEx.getParentNode();
            Node tbl = tr.getParentNode();
            tbl.removeChild(tr);
        }

        endEditE(caret, parent1, ElementEvent.UPDATE, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * for document model events.
     */
    private void documentChangeEndE(final Element me, final int editType,
                                    final Node oldValue) {

        documentChanging = false;

        // create encapsled undoableEdits and post
        documentUndoableEdits.insertElementAt(new ElementEventUndoableEdit
                                              ((ArkElement)me,
                                               translateEventTypeE(editType), oldValue, true), 0);
        documentUndoableEdits.addElement(new ElementEventUndoableEdit
                                         ((ArkElement)me, editType, oldValue, false));

        // post them
        final int size = documentUndoableEdits.size();
        for(int i = 0; i < size; i++) {
            postEdit((UndoableEdit)documentUndoableEdits.elementAt(i));
        }
        documentUndoableEdits.removeAllElements();
    }

    /**
     * for document model events.
     */
    private void documentChangeEndT(final Text me, final int editType,
                                    final int offset) {

        documentChanging = false;

        // create encapsled undoableEdits and post
        documentUndoableEdits.insertElementAt(new TextEventUndoableEdit
                                              ((ArkText)me,
                                               translateEventTypeT(editType), offset, true), 0);
        documentUndoableEdits.addElement(new TextEventUndoableEdit
                                         ((ArkText)me, editType, offset, false));

        // post them
        final int size = documentUndoableEdits.size();
        for(int i = 0; i < size; i++) {
            postEdit((UndoableEdit)documentUndoableEdits.elementAt(i));
        }
        documentUndoableEdits.removeAllElements();
    }

    private void documentChangeStart() {
        documentChanging = true;
    }

    private void endEditE(final CaretModel caret,
                          final Element me,
                          final int editType,
                          final Node oldValue) {
        ((ArkDocument)document).fireElementChanged(me, editType, oldValue);
        documentChangeEndE(me, editType, oldValue);
        if(locked == 0) {
            fireCaretEnd(caret);
            ((ArkDocument)document).fireUpdated();

            // call endUpdate() after updates
            postEdit(new UpdatedUndoableEdit((ArkDocument)document, false));
            endUpdate();
        }
    }

    private void endEditT(final CaretModel caret,
                          final Text me,
                          final int editType,
                          final int offset) {
        ((ArkDocument)document).fireTextChanged(me, editType, offset);
        documentChangeEndT(me, editType, offset);
        if(locked == 0) {
            fireCaretEnd(caret);
            ((ArkDocument)document).fireUpdated();

            // call endUpdate() after updates
            postEdit(new UpdatedUndoableEdit((ArkDocument)document, false));
            endUpdate();
        }
    }

    public void endUpdate() {
        undoSupport.endUpdate();
    }

    private Node findParent(final Node me, final int nodeType) {

        Node n = me;
        while (n != null) {
            final int s = StyleResolver.getNodeLevel(n);
            if(s == nodeType) return n;
            n = n.getParentNode();
        }
        return null;
    }

    private boolean findParent(final Node me, final String nodeName) {

        Node n = me.getParentNode();
        while (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
            if (((Element)n).getTagName().equals(nodeName)) return true;
            n = n.getParentNode();
        }
        return false;
    }

    private void fireCaretChange(final CaretModel caret,
                                 final boolean isStart) {
        if (caret != null) {
            CaretUndoableEdit posted = new CaretUndoableEdit(caret, isStart);
            postEdit(posted);
        }
    }

    private void fireCaretEnd(final CaretModel caret) {
        fireCaretChange(caret, false);
    }

    private void fireCaretStart(final CaretModel caret) {
        fireCaretChange(caret, true);
    }

    private Element getAElementAt(final Position position) {
        Node n = position.getNode();

        final int offset = position.getOffset();
        if (offset == -1
            || (n.getNodeType() == Node.TEXT_NODE
                && offset == ((Text)n).getLength())) {

            final Node next = getNextLeaf(n);

            // if next is 'really' leaf do it
            if (next != null && isInSameBlock(n, next)) {
                n = next;
            }
        }

        // climb up to the inline level
        int nt;
        while ((nt = StyleResolver.getNodeLevel(n)) < StyleResolver.A) {
            n = n.getParentNode();
        }

        if(nt == StyleResolver.A) {
            return (Element)n;
        }
        else {
            return null;
        }
    }

    public ModelAPIResult getAvailableParagraphTypes(final Vector paragraphTypes) {
        final CSSStyleSheet css
            = ((DocumentEx)document).getMainAuthorStyleSheet();
        paragraphTypes.removeAllElements();
        StyleResolver.getParagraphTypes(paragraphTypes, css, ((NodeEx)getBodyElement()).getDescendantNodeIterator());
        return SUCCESS;
    }

    private Element getBlockParent(final Node d) {
        Node n = d;
        while(n != null && (n.getNodeType() != Node.ELEMENT_NODE
           || !isBlock((Element)n))) {
            n = n.getParentNode();
        }

        return (Element)n;
    }

    public Element getBodyElement() {
        if(body != null) return body;
        NodeIterator itr = ((NodeEx)document.getDocumentElement()).getChildNodeIterator();
        for(Node elm = itr.toFirst(); elm != null; elm = itr.next()) {
            if(elm.getNodeType() == Node.ELEMENT_NODE
               && ((Element)elm).getTagName().equals("BODY")) {
                body = (Element)elm;
                return body;
            }
        }
        throw new RuntimeException("@There is no BODY element!");
    }

    public ModelAPIResult getBookmarkList(Vector bookmarks) {
        bodyIterator.toFirst();
        Node elm;
        while((elm = bodyIterator.next()) != null) {
            if(elm.getNodeType() == Node.ELEMENT_NODE && ((Element)elm).getTagName().equals("A")) {
                String name = ((Element)elm).getAttribute("name");
                if(name.length() > 0) {
                    Hashtable ht = new Hashtable();
                    ht.put(HT_KEY_POSITION, new Position((Element)elm, 0));
                    ht.put(HT_KEY_NAME, name);
                    bookmarks.add(ht);
                }
            }
        }
        return SUCCESS;
    }

    public ModelAPIResult getCaretElementTypes(final CaretModel caret,
                                               final Vector caretTags) {
        Node n = getElementAt((Position)caret.getCursor());

        for(; n != null; n = n.getParentNode()) {
            if(n.getNodeType() != Node.ELEMENT_NODE) continue;
            switch(StyleResolver.getNodeLevel(n)) {
            case StyleResolver.BLOCK:
                caretTags.add("PARAGRAPH");
                break;
            case StyleResolver.A:
            {
                String href = ((Element)n).getAttribute("href");
                String name = ((Element)n).getAttribute("name");
                if(href.length() > 0) {
                    caretTags.add("LINK");
                }
                else if(name.length() > 0) {
                    caretTags.add("BOOKMARK");
                }
            };
                break;
            case StyleResolver.TD:
                caretTags.add("CELL");
                break;
            case StyleResolver.TABLE:
                caretTags.add("TABLE");
                break;
            case StyleResolver.LI:
                caretTags.add("LISTITEM");
                break;
            case StyleResolver.BODY:
                caretTags.add("BODY");
                break;

            default:
                String tagName = ((Element)n).getTagName();
                if(tagName.equals("HTML")) {
                    caretTags.add("HTML");
                }
                else if(tagName.equals("IMG")) {
                    caretTags.add("IMAGE");
                }
                else if(tagName.equals("HR")) {
                    caretTags.add("HR");
                }
                else {
                    caretTags.add(tagName);
                }
            }
        }

        return SUCCESS;
    }

    private Node getCommonParent(final Node n1, final Node n2) {
        int l1 = ((NodeEx)n1).getLevel();
        int l2 = ((NodeEx)n2).getLevel();
        Node p1 = n1;
        Node p2 = n2;
        if(l1 > l2) {
            for(; l1 > l2; l1--) {
                p1 = p1.getParentNode();
            }
        }
        else if(l1 < l2) {
            for(; l1 < l2; l2--) {
                p2 = p2.getParentNode();
            }
        }
        while(p1 != p2) {
            p1 = p1.getParentNode();
            p2 = p2.getParentNode();
        }
        return p1;
    }

    public DocContext getDocContext() {
        return docContext;
    }

    public Document getDocument() {
        return document;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getDocumentAttributes
     */
    public ModelAPIResult getDocumentAttributes(Hashtable result) {
        // titleの取得
        Element headElement = getHeadElement();
        Node child =
            (headElement != null) ? headElement.getFirstChild() : null;

        // HEADの子からTITLE要素を探します。存在しない場合もそのまま次へ
        while (child != null
               && (child.getNodeType() != Node.ELEMENT_NODE
                   || !((Element)child).getTagName().equals("TITLE"))) {
            child = child.getNextSibling();
        }
        if (child != null) {
            Node mayBeCharData = child.getFirstChild();
            // ここでnullチェック（空エレメントの場合はnullがとれる）
            if (mayBeCharData != null
                && mayBeCharData.getNodeType() == Node.TEXT_NODE) {
                Text textData = (Text)child.getFirstChild();
                result.put(DOCUMENT_ATTRIBUTE_TITLE, textData.getData());
            }
        }

        // META要素の取扱いについて
        if (headElement != null) {
            // headElement配下のMETA要素を探します
            NodeIterator headIterator = ((NodeEx)headElement)
                    .getDescendantNodeIterator();
            Hashtable metaHttpEquivTable = new Hashtable();
            Hashtable metaNameTable = new Hashtable();
            Node node = headIterator.toFirst();

            while (node != null) {
                // ELEMENT_NODEでMETAだったら処理する
                if (node.getNodeType() == Node.ELEMENT_NODE
                    && ((Element)node).getTagName().equals("META")) {
                    Element metaElement = (Element)node;
                    String metaElementType =
                            metaElement.getAttribute("content");
                    String httpEqual =
                            metaElement.getAttribute("http-equiv");

                    // http-equivで"Content-Type"と書かれていたらそのまま
                    // META_CONTENT_TYPEとして処理する。
                    if (httpEqual.equalsIgnoreCase("Content-Type")) {
                        result.put(DOCUMENT_ATTRIBUTE_CONTENT_TYPE,
                                   metaElementType);
                    }
                    if (httpEqual.length() > 0) {
                        metaHttpEquivTable.put(httpEqual, metaElementType);
                    }
                    String name =
                            metaElement.getAttribute("name");
                    if (name.length() > 0) {
                        metaNameTable.put(name, metaElementType);
                    }
                }
                node = headIterator.next();
            }

            // META要素のhttp-equivで処理しているのの処理
            if (metaHttpEquivTable.size() > 0) {
                result.put(DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV,
                           metaHttpEquivTable);
            }

            // META要素のnameで処理しているのの処理
            if (metaNameTable.size() > 0) {
                result.put(DOCUMENT_ATTRIBUTE_META_NAME,
                           metaNameTable);
            }

        }

        // langの処理
        String lang = document.getDocumentElement()
                .getAttribute("lang");

        if (lang.length() > 0) {
            result.put(DOCUMENT_ATTRIBUTE_LANG, lang);
        }


        // textの色、bgcolor、backgroundなどを処理
        CSSDeclarationList dl = ((ElementEx)getBodyElement()).getDeclarationList();

        // styleはstyle属性から取得します。
        if (dl != null) {
            CSSDeclaration temp;
            temp = dl.get("color");
            if (temp != null) {
                result.put(DOCUMENT_ATTRIBUTE_TEXT,
                           temp.getValue().toString());
            }
            temp = dl.get("background-color");
            if (temp != null) {
                result.put(DOCUMENT_ATTRIBUTE_BGCOLOR,
                           temp.getValue().toString());
            }
            temp = dl.get("background-image");
            if (temp != null
                && temp.getValue() instanceof CSSURLValue) {
                CSSURLValue urlValue = (CSSURLValue)temp.getValue();
                result.put(DOCUMENT_ATTRIBUTE_BACKGROUND,
                           urlValue.getURL());
            }
        }

        return SUCCESS;
    }

    /**
     * 与えられたPositionにある一種類のElementノードを返します。
     */
    private Node getElementAt(Position position) {
        Node node = position.getNode();
        int offset = position.getOffset();

        int type = node.getNodeType();

        switch (type) {
        case Node.ELEMENT_NODE :
            if (offset == -1
                && !((Element)node).getTagName().equals("IMG")
                && !((Element)node).getTagName().equals("HR")) {
                node = node.getParentNode();
            } else {
                if (offset == 0
                    && StyleResolver.getNodeLevel(node) == StyleResolver.TABLE) {
                    node = node.getParentNode();
                }
            }
            break;
        case Node.TEXT_NODE :
            if (offset == -1 || offset == ((Text)node).getLength()) {
                Node nextNode = node.getNextSibling();
                // 末尾のところにいる場合
                if (nextNode == null) {
                    node = node.getParentNode();
                    if (StyleResolver.getNodeLevel(node) == StyleResolver.SPAN) {
                        nextNode = node.getNextSibling();
                        if (nextNode == null) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // 次のノードのレベルによってはそれを返す
                switch(StyleResolver.getNodeLevel(nextNode)) {
                case StyleResolver.CHARACTER_LIKE:
                case StyleResolver.A:
                    node = nextNode;
                    break;
                default:
                    break;
                }
            }
            break;
        default:
            node = node.getParentNode();
        }
        return node;
    }



    /**
     * 与えられたエレメントノードの最初の内部文字列の位置を返します。
     */
    private Position getFirstPosition(Node node) {
        Node child = ((NodeEx)node).getFirstDescendant();
        return new Position(child, 0);
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getFocusOwner()
     */
    public Object getFocusOwner() {
        return focusOwner;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getHRAttributes
     */
    public ModelAPIResult getHRAttributes(CaretModel caret, Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node elem = getElementAt(position);
        if (elem.getNodeType() == Node.ELEMENT_NODE
            && ((Element)elem).getTagName().equals("HR")) {
            Element e = (Element)elem;
            CSSDeclarationList dl =
                ((ElementEx)(elem)).getDeclarationList();
            if (dl == null) {
                return SUCCESS;
            } else {
                CSSDeclaration dec;
                CSSValue val;
                String str;

                dec = null;
                val = null;
                str = null;

                dec = dl.get("width");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_WIDTH, val.toString());
                }

                dec = dl.get("height");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(PARAM_P_SIZE, val.toString());
                }

                str = e.getAttribute("align");
                if (str.length() > 0) {
                    result.put(PARAM_P_ALIGN, str);
                }
            }
        } else {
            return POSITION_WARNING;
        }



        return SUCCESS;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getHeadElement()
     */
    public Element getHeadElement() {
        NodeIterator iterator =
            ((NodeEx)document.getDocumentElement())
                .getChildNodeIterator();
        Node headNode = iterator.toFirst();
        while (headNode != null) {
            if (headNode.getNodeType() == Node.ELEMENT_NODE
                && ((Element)headNode).getTagName().equals("HEAD")) {
                return (Element)headNode;
            }
            headNode = iterator.next();
        }

        return null;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getImageAttributes
     */
    public ModelAPIResult getImageAttributes(CaretModel caret,
                                             Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node elem = getElementAt(position);
        if (elem.getNodeType() == Node.ELEMENT_NODE
            && ((Element)elem).getTagName().equals("IMG")) {
            Element e = (Element)elem;
            String str = e.getAttribute("src");

            // srcが出てくるようにする
            if (str.length() > 0) {
                result.put(DocumentModel.PARAM_P_SRC, str);
            }

            str = e.getAttribute("alt");

            // altが出てくるようにする
            if (str.length() > 0) {
                result.put(DocumentModel.PARAM_P_ALT, str);
            }

            // Styleの取得
            CSSDeclarationList dl =
                ((ElementEx)(elem)).getDeclarationList();

            if (dl == null) {
                return SUCCESS;
            } else {
                CSSDeclaration dec;
                CSSValue val;
                str = null;
                dec = null;
                val = null;

                //vertical-align
                dec = dl.get("vertical-align");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_ALIGN, val.toString());
                }
                //float
                dec = dl.get("float");
                if (dec != null) {
                    val = dec.getValue();
                    if (val.getValueType() == CSSValue.TYPE_KEYWORD) {
                        int id = ((CSSKeywordValue)val).getKeywordID();
                        if (id == CSSKeywordValue.KID_LEFT
                            || id == CSSKeywordValue.KID_RIGHT) {
                            result.put(DocumentModel.PARAM_P_ALIGN,
                                   val.toString());
                        }
                    }
                }
                //width
                dec = dl.get("width");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_WIDTH, val.toString());
                }
                //height
                dec = dl.get("height");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_HEIGHT, val.toString());
                }
                //border
                dec = dl.get("border-top-width");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_BORDER, val.toString());
                }
                //margin-left
                dec = dl.get("margin-left");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_HSPACE, val.toString());
                }
                //margin-top
                dec = dl.get("margin-top");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_VSPACE, val.toString());
                }
            }
        } else {
            return POSITION_WARNING;
        }

        return SUCCESS;
    }

    /**
     * ドキュメント中の画像の位置とsrc属性のリストを返す。
     * @param result 結果を格納するvector
     * @return 結果
     */
    public ModelAPIResult getImageList(Vector result) {
        bodyIterator.toFirst();
        Node child;
        while ((child = bodyIterator.next()) != null) {
            if (child.getNodeType() == Node.ELEMENT_NODE
                && ((Element)child).getTagName().equals("IMG")) {
                Element e = (Element)child;
                Hashtable imageAttribute = new Hashtable();
                imageAttribute.put(HT_KEY_POSITION,
                                   new Position(e, 0));
                imageAttribute.put(PARAM_P_SRC, e.getAttribute("src"));
                result.add(imageAttribute);
            }
        }
        return SUCCESS;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getInlineAttributes
     */
    public ModelAPIResult getInlineAttributes(CaretModel caret,
                                              Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = position.getNode();
        if (position.getOffset() == -1) {
            node = node.getParentNode();
        }

        // 親ノードを辿ってspan要素を探す
        while (true) {
            if (node.getNodeType() == Node.ELEMENT_NODE
                && StyleResolver.isSpanElement((Element)node)) {
                // langなら返す
                String lang = ((Element)node).getAttribute("lang");

                if (lang.length() > 0) {
                    result.put(INLINE_ATTRIBUTE_LANG, lang);
                }

                // Styleプロパティを取得する
                CSSDeclarationList dl = ((ElementEx)node).getDeclarationList();
                if (dl == null) {
                    return SUCCESS;
                } else {
                    CSSDeclaration dec;
                    CSSValue val;
                    dec = null;
                    val = null;

                    // まずは太字イタリック取得
                    dec = dl.get("font-weight");
                    if (dec != null) {
                        val = dec.getValue();
                        if (val.getValueType() == CSSValue.TYPE_KEYWORD) {
                            int id = ((CSSKeywordValue)val).getKeywordID();
                            if (id == CSSKeywordValue.KID_BOLD) {
                                result.put(INLINE_ATTRIBUTE_BOLD, "");
                            }
                        }
                    }

                    dec = dl.get("font-style");
                    if (dec != null) {
                        val = dec.getValue();
                        if (((CSSKeywordValue)val).getKeywordID()
                            == CSSKeywordValue.KID_ITALIC) {
                            result.put(INLINE_ATTRIBUTE_ITALIC, "");
                        }
                    }

                    // 下線、上線、打消しがsetされているかはText-decorationで処理
                    dec = dl.get("text-decoration");
                    if (dec != null) {
                        CSSCompositeValue compo =
                            (CSSCompositeValue)dec.getValue();
                        int num = compo.getValueCount();
                        for (int i = 0; i < num; ++i) {
                            int id = ((CSSKeywordValue)compo.getValueAt(i))
                                .getKeywordID();
                            if (id == CSSKeywordValue.KID_UNDERLINE) {
                                result.put(INLINE_ATTRIBUTE_UNDERLINE, "");
                            } else if (id == CSSKeywordValue.KID_OVERLINE) {
                                result.put(INLINE_ATTRIBUTE_OVERLINE, "");
                            } else if(id == CSSKeywordValue.KID_LINE_THROUGH) {
                                result.put(INLINE_ATTRIBUTE_LINETHROUGH, "");
                            }
                        }
                    }

                    // 色の取得
                    dec = dl.get("color");
                    if (dec != null) {
                        val = dec.getValue();
                        result.put(INLINE_ATTRIBUTE_COLOR, val.toString());
                    }

                    // サイズ
                    dec = dl.get("font-size");
                    if (dec != null) {
                        val = dec.getValue();
                        result.put(INLINE_ATTRIBUTE_SIZE, val.toString());
                    }

                    // Font-Family
                    dec = dl.get("font-family");
                    if (dec != null) {
                        val = dec.getValue();
                        String font = StyleResolver.getFontName(val);
                        if (font != null) {
                            result.put(INLINE_ATTRIBUTE_FONT, font);
                        }
                    }

                    return SUCCESS;
                }
            }
            node = node.getParentNode();
            if (node == null || node.getNodeType() != Node.ELEMENT_NODE
                || StyleResolver.getDisplayType((Element)node)
                 == StyleResolver.BLOCK) {
                return POSITION_WARNING;
            }
        }
    }

    /**
     * 与えられたエレメントノードの最後の内部文字列の位置を返します。
     */
    private Position getLastPosition(Node node) {
        Node child = ((NodeEx)node).getLastDescendant();
        if (child.getNodeType() == Node.TEXT_NODE) {
            return new Position(child, ((Text)child).getLength());
        } else {
            return new Position(child, -1);
        }
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getLinkAttributes
     */
    public ModelAPIResult getLinkAttributes(CaretModel caret,
                                            Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = getElementAt(position);

        // Aタグを抜き出します
        Element a = null;
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE
                && StyleResolver.getNodeLevel(node) == StyleResolver.A
                && ((Element)node).getAttribute("href").length() > 0) {
                a = (Element)node;
                break;
            }
            node = node.getParentNode();
        }

        if (a == null) {
            return POSITION_WARNING;
        }
        result.put(INLINE_LOGICAL_A, a.getAttribute("href"));
        return SUCCESS;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getListAttributes
     */
    public ModelAPIResult getListAttributes(CaretModel caret,
                                            Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = position.getNode();
        if (position.getOffset() == -1) {
            node = node.getParentNode();
        }

        // 親ノードのELEMENTを取得します。
        ElementEx listElement = null;
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                ElementEx elem = (ElementEx)node;
                if (StyleResolver.getDisplayType(elem) == StyleResolver.LIST) {
                    listElement = elem;
                    break;
                }
            }
            node = node.getParentNode();
        }
        if (listElement == null) {
            return POSITION_WARNING;
        }

        // startだけ出てくる
        String start = listElement.getAttribute("start");
        if (start.length() > 0) {
            result.put(DocumentModel.PARAM_P_LIST_START, start);
        }

        // list-style
        CSSDeclarationList dl = listElement.getDeclarationList();
        if (dl != null) {
            CSSDeclaration dec = dl.get("list-style-type");

            if (dec != null) {
                CSSValue value = dec.getValue();
                result.put(DocumentModel.PARAM_P_LIST_STYLE, value.toString());
            }
        }

        return SUCCESS;
    }

    /**
     * 与えられたノードの次に現れるエレメントノードを探して返します。
     */
    private Element getNextElement(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node next = bodyIterator.next();
        while (next != null && (next.getNodeType() != Node.ELEMENT_NODE)) {
            next = bodyIterator.next();
        }
        return (Element)next;
    }

    /**
     * 与えられたノードに対して、それを含む次の葉を返します。
     */
    private Node getNextLeaf(Node node) {
        Node tmp = node;
        while ((tmp = getNextNode(tmp)) != null && tmp.hasChildNodes()) {
            // 子を持たないノードまで進める
        }
        return tmp;
    }

    /**
     * 与えられたノードの次ののノードを返します。
     */
    private Node getNextNode(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        return bodyIterator.next();
    }

    /**
     * 与えられたノードの次に現れるtextノードを返します。
     * @param node 検索を開始するノード
     * @return 与えられたノードの次に現れるTEXTノード
     */
    private Text getNextText(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node next = bodyIterator.next();
        while (next != null && (next.getNodeType() != Node.TEXT_NODE)) {
            next = bodyIterator.next();
        }
        return (Text)next;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getParagraphAttributes
     */
    public ModelAPIResult getParagraphAttributes(CaretModel caret,
                                                 Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = position.getNode();

        if (!(StyleResolver.getNodeLevel(node) == StyleResolver.TABLE)) {
            if (position.getOffset() == -1) {
                node = node.getParentNode();
            }

            // ParagramTypeを捜す
            while (true) {
                int level = StyleResolver.getNodeLevel(node);
                if (level == StyleResolver.BLOCK) {
                    break;
                }
                switch (level) {
                case StyleResolver.LI:
                case StyleResolver.TD:
                    return SUCCESS;
                default:
                    node = node.getParentNode();
                    if (node == null) {
                        return POSITION_WARNING;
                    }
                }
            }
        }

        // ParagramTypeを取得する
        String paragraphType =
            StyleResolver.getParagraphType((Element) node);
        if (paragraphType != null) {
            result.put(PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE, paragraphType);
        }

        // free paragraph属性を返す
        CSSDeclarationList dl =
                ((ElementEx) node).getDeclarationList();
        if (dl == null) {
            // Style未設定の場合
           return SUCCESS;
        }
        CSSDeclaration dec = null;
        CSSValue val = null;

        // margin-left
        dec = dl.get("margin-left");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_LEFT, val.toString());
        }

        // margin-right
        dec = dl.get("margin-right");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT, val.toString());
        }

        // margin-top
        dec = dl.get("margin-top");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_TOP, val.toString());
        }

        // margin-bottom
        dec = dl.get("margin-bottom");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_BOTTOM, val.toString());
        }

        // text-align
        dec = dl.get("text-align");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, val.toString());
        }

        // text-indent
        dec = dl.get("text-indent");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_TEXT_INDENT, val.toString());
        }


        return SUCCESS;
    }

    public ModelAPIResult getParagraphTypeStyle(Hashtable result) {
        String paraType = (String)result.get(PARAM_P_PARAGRAPH_TYPE);

        if (paraType == null) {
            return PARAMETER_ERROR;
        } else {
            CSSDeclarationList dl =
                StyleResolver.getParagraphTypeStyle(
                ((DocumentEx)document).getMainAuthorStyleSheet(),
                paraType);
            _getPTStyle(dl, result);
        }
        return SUCCESS;
    }

    /**
     * 与えられたノードの前に現れるエレメントノードを探して返します。
     */
    private Element getPreviousElement(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node prev = bodyIterator.previous();
        while (prev != null && (prev.getNodeType() != Node.ELEMENT_NODE)) {
            prev = bodyIterator.previous();
        }
        return (Element)prev;
    }

    /**
     * 与えられたノードに対して、それを含む前の葉を返します。
     */
    private Node getPreviousLeaf(Node node) {
        Node tmp = node;
        while ((tmp = getPreviousNode(tmp)) != null && tmp.hasChildNodes()) {
            // 子を持たないノードまで戻る
        }
        return tmp;
    }


    /**
     * 与えられたノードの前のノードを返します。
     */
    private Node getPreviousNode(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        return bodyIterator.previous();
    }

    /**
     * 与えられたノードの前に現れるtextノードを返します。
     * @param node 検索を開始するノード
     * @return 与えられたノードの前に現れるTEXTノード
     */
    private Text getPreviousText(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node prev = bodyIterator.previous();
        while (prev != null && (prev.getNodeType() != Node.TEXT_NODE)) {
            prev = bodyIterator.previous();
        }
        return (Text)prev;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getStartPoint()
     */
    public Target getStartPoint() {
        if (document != null) {
            NodeIterator bodyNodeIterator =
                    ((NodeEx)document)
                    .getDescendantNodeIterator();
            NodeIterator nodeIterator =
                    new NodeTypeFilter(Node.TEXT_NODE,
                                      bodyNodeIterator);
            return new Position(nodeIterator.toFirst(), 0);
        } else {
            return null;
        }
    }

    public ModelAPIResult getTableAttributes(CaretModel caretModel, Hashtable params) {

        Position start = (Position)caretModel.getCursor();
        Element cell  = tableSupport.getCellAt(start);
        Element table = tableSupport.getTableAt(cell);
        if (cell == null || table == null)
            return POSITION_WARNING;

    //  Caption (display type 103)
        boolean caption = false;
        Node first = table.getFirstChild();
        if (first.getNodeType() == Node.ELEMENT_NODE)
            if (StyleResolver.getDisplayType((Element)first) == StyleResolver.CAPTION)
                caption = true;
        params.put(DocumentModel.PARAM_P_CAPTION,
                   new Boolean(caption));

    //  Cellpadding
        String cellpadding = table.getAttribute("cellpadding");
        if (cellpadding.length() > 0)
            params.put(DocumentModel.PARAM_P_TABLE_CELLPADDING, cellpadding);

    //  Align
        String align = table.getAttribute("align");
        if (align.length() > 0)
            params.put(DocumentModel.PARAM_P_TABLE_ALIGN, align);

        CSSDeclarationList list = ((ElementEx)table).getDeclarationList();
        if (list != null) {

        //  Background-color
            CSSDeclaration declaration = list.get("background-color");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_BGCOLOR, value.toString());
            }

        //  Width
            declaration = list.get("width");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_WIDTH, value.toString());
            }

        //  Border-spacing
            declaration = list.get("border-spacing");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_CELLSPACING, value.toString());
            }

        //  Border-top-width
            declaration = list.get("border-top-width");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_BORDER,  value.toString());
            }

        //  Align
            declaration = list.get("float");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_ALIGN, value.toString());
            }
        }



    //  <TH>
        boolean th = cell.getTagName().equals("TH");
        params.put(DocumentModel.PARAM_P_TD_HEAD, new Boolean(th));

        list = ((ElementEx)cell).getDeclarationList();
        if (list != null) {

        //  Background-color
            CSSDeclaration declaration = list.get("background-color");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_BGCOLOR, value.toString());
            }

        //  Width
            declaration = list.get("width");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_WIDTH, value.toString());
            }

        //  Height
            declaration = list.get("height");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_HEIGHT, value.toString());
            }

        //  Horizontal alignment
            declaration = list.get("text-align");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_ALIGN, value.toString());
            }

        //  Vertical alignment
            declaration = list.get("vertical-align");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_VALIGN, value.toString());
            }

        }

        return SUCCESS;
    }

    private Transferable getTransferableData(Range range) {

        return new ArkTransferableData(copyAttributedText(range), copyText(range));
    }

    private UndoManager getUndoManager() {

        return this.docContext.getUndoManager();
    }

    public ModelAPIResult getUsedFontList(Vector vector) {

        Hashtable hashtable = new Hashtable(10);

    //  Author styles
        CSSStyleSheet[] sheets = ((DocumentEx)document).getAuthorStyleSheets();
        for (int i = 0; i < sheets.length; ++i)
            getUsedFontListInStyleSheet(sheets[i], hashtable);

    //  style Attribute
        NodeIterator iterator = new NodeTypeFilter(Node.ELEMENT_NODE, bodyIterator);
        for (Element element = (Element)iterator.toFirst();
             element != null;
             element = (Element)iterator.next()) {
            CSSDeclarationList list = ((ElementEx)element).getDeclarationList();
            if (list != null)
                getUsedFontListInDeclarationList(list, hashtable);
        }

    //  Returns
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements())
            vector.addElement(enumeration.nextElement());

        return SUCCESS;
    }

    private void getUsedFontListInDeclarationList(CSSDeclarationList list, Hashtable hashtable) {

    //  Font-family (value type 0 is a composite value)
        CSSDeclaration declaration = list.get("font-family");
        if (declaration != null) {
            CSSValue    value = declaration.getValue();
            if (value.getValueType() == CSSValue.TYPE_COMPOSITE) {
                CSSCompositeValue
                            compositeValue = (CSSCompositeValue)value;
                int         count  = compositeValue.getValueCount();
                for (int i = 0; i < count; ++i) {
                    CSSValue    serialValue = compositeValue.getValueAt(i);
                    hashtable.put(serialValue.toString(), "");
                }
            } else  {
                hashtable.put(declaration.toString(), "");
            }
        }
    }

    private void getUsedFontListInStyleSheet(CSSStyleSheet styleSheet,
                                                    Hashtable hashtable) {

        int ruleCount = styleSheet.getRuleCount();
        for (int i = 0; i < ruleCount; ++i) {
            CSSDeclarationList list = styleSheet.get(i);
            getUsedFontListInDeclarationList(list, hashtable);
        }
    }

    public ModelAPIResult increaseListLevel(CaretModel model, Hashtable param) {

        if (!_canIncreaseListLevel(model))
            return RANGE_WARNING;

        if (!model.isCursor()) {

            Target[] targetArray = model.getFixedSelections();
            for (int i = 0; i < targetArray.length; ++i) {
                Range range = (Range)targetArray[i];
                if (_checkRange(range)) {

            //  Register position with node
                    ((Position)range.getStart()).registerWithNode();
                    ((Position)range.getEnd()  ).registerWithNode();

            //  Table Update
                    Node common = getCommonParent(range.getLeftPosition().getNode(),
                                                  range.getRightPosition().getNode());
                    Node lowerNode = getBlockParent(common);
                    if (lowerNode != this.body)
                        lowerNode = lowerNode.getParentNode();

            //  Start the edit
                    try {
                        startEdit(model);
                        _increaseListLevel(range.getLeftPosition(), range.getRightPosition(), param);
                    } finally {

                        endEditE(model, (Element)lowerNode, ElementEvent.UPDATE, null);

            //  Unregister position with node
                        ((Position)range.getStart()).unregisterWithNode();
                        ((Position)range.getEnd()  ).unregisterWithNode();
                    }
                }
            }

            Range range = model.getSelection();
            if (!range.isSameTarget() && _checkRange(range)) {

            //  Register position with node
                ((Position)range.getStart()).registerWithNode();
                ((Position)range.getEnd()  ).registerWithNode();

            //  Table Update
                Node common = getCommonParent(range.getLeftPosition().getNode(),
                                              range.getRightPosition().getNode());
                Node lowerNode = getBlockParent(common);
                if (lowerNode != this.body)
                    lowerNode = lowerNode.getParentNode();


            //  Start the edit
                try {
                    startEdit(model);
                    _increaseListLevel(range.getLeftPosition(), range.getRightPosition(), param);
                } finally {

                    endEditE(model, (Element)lowerNode, ElementEvent.UPDATE, null);

            //  Unregister position with node
                    ((Position)range.getStart()).unregisterWithNode();
                    ((Position)range.getEnd()  ).unregisterWithNode();
                }
            }

        } else {

            Position position = (Position)model.getCursor();
            Node block  = getBlockParent(position.getNode());
            Node parent = block.getParentNode();

            position.registerWithNode();

        //  Start the edit
            try {
                startEdit(model);
                _increaseListLevel(position, position, param);
            } finally {
                endEditE(model, (Element)parent, ElementEvent.UPDATE, null);

                position.unregisterWithNode();
            }
        }

        return SUCCESS;
    }

    public ModelAPIResult insertCells(CaretModel model, Hashtable param) {

        //  Obtain cell information from the current text cursor position
        Position position = (Position)model.getCursor();
        Node cellNode = tableSupport.getCellAt(position);
        if (cellNode == null)
            return POSITION_WARNING;

        //  Parameter query
        int     number = 1;
        boolean right = false;
        Object detail = null;

        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_NUMBER)) instanceof Integer)
            number = ((Integer)detail).intValue();
        if (number <= 0)
            return PARAMETER_ERROR;
        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_SIDE)) instanceof Boolean)
            right = ((Boolean)detail).booleanValue();

        //  Table element with caret
        model.registerAllPositions();

        startEdit(model);

        //  Trace
        Node nodeRef = null;
        if (right)
            nodeRef = cellNode.getNextSibling();
        else
            nodeRef = cellNode;

        Node parent  = cellNode.getParentNode();
        for (int i = 0; i < number; ++i) {
            Node addNode = cellNode.cloneNode(false);

        //  Insert a text node with no contents
            addNode.insertBefore(document.createTextNode(""), null);
            parent.insertBefore(addNode, nodeRef);
        }


        endEditE(model, (Element)parent, ElementEvent.UPDATE, null);

        //  Table element released from caret
        model.unregisterAllPositions();

        return SUCCESS;
    }

    private void insertCharacterLikeElement(CaretModel model, Position position, Element element) {

        Node node   = position.getNode();
        int  offset = position.getOffset();

        if (node.getNodeType() == Node.TEXT_NODE) {

            Text text = (Text)node;
            Element dad = (Element)text.getParentNode();

            if ( text.getLength() == 0) {
                    startEdit(model);
                    dad.removeChild(text);
                    dad.appendChild(element);
                    position.moveTo(element, -1);
                    endEditE(model, dad, ElementEvent.UPDATE, null);
            } else if (offset == 0) {
                    startEdit(model);
                    dad.insertBefore(element, text);
                    endEditE(model, dad, ElementEvent.INSERT, element);
            } else if (offset == text.getLength() || offset == -1) {
                    startEdit(model);
                    dad.insertBefore(element, text.getNextSibling());
                    position.moveTo(element, -1);
                    endEditE(model, dad, ElementEvent.INSERT, element);
            } else {
                    startEdit(model);

            //  Remember the block before the text is split
                    final Element block = getBlockParent(text);

                    dad.insertBefore(element, text.splitText(position.getOffset()));
                    endEditE(model, block, ElementEvent.UPDATE, null);
            }

        } else if (node.getNodeType() == Node.ELEMENT_NODE) {

            if (offset == 0) {
                    startEdit(model);
                    Node common = ((NodeEx)node).getFirstDescendant();
                    Node block  = common.getParentNode();
                    block.insertBefore(element, common);
                    endEditE(model, (Element)block, ElementEvent.INSERT, element);
            } else {
                    startEdit(model);
                    Node dad = node.getParentNode();
                    dad.insertBefore(element, node.getNextSibling());
                    position.moveTo(element, 0);
                    endEditE(model, (Element)dad, ElementEvent.INSERT, element);
            }
        }
    }

    public ModelAPIResult insertColumns(CaretModel model, Hashtable param)
    {
        // Get cell information from the caret position of the current text
        Position position = (Position)model.getCursor();
        Element cellNode = tableSupport.getCellAt(position.getNode());
        if (cellNode == null)
            return POSITION_WARNING;

        // Parameter query
        int     number = 1;
        boolean right = false;
        Object detail = null;

        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_NUMBER)) instanceof Integer)
            number = ((Integer)detail).intValue();
        if (number <= 0)
            return PARAMETER_ERROR;
        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_SIDE)) instanceof Boolean)
            right = ((Boolean)detail).booleanValue();

        // Table element with caret
        model.registerAllPositions();

        startEdit(model);

        // Table layout verification (ColSpan/RowSpan)
        tableSupport.arrangeTableAt(cellNode);

        // Cell where the caret is located: Column index
        int colIndex = tableSupport.getColIndex(cellNode);
        if (right)
            colIndex++;

        // Search table by calculation
        // - Table ( <TABLE> )
        Element table   = tableSupport.getTableAt(cellNode);
        // - Table: First row search
        Node row = tableSupport.getFirstRowOf(table);

        // Prepare the new cell
        Node addNode = cellNode.cloneNode(false);
        // ColSpan Initialization
        ((Element)addNode).setAttribute("colspan", "1");
        // - Add an empty text node
        addNode.insertBefore(document.createTextNode(""), null);

        // Process the Cell from table
        while (row != null) {
            // For each row group in the table
            row = tableSupport.arrangeTableFrom(row);
            // - Calculate the number of rows each time
            int lastRow = tableSupport.getRowCount();

            // Process each element of the row
            int index = 0;
            while (index < lastRow) {
                // Cell from the designated column position
                Element cellAt = tableSupport.getCellAt(colIndex, index);
                if (cellAt == null) {
                    // When the row has no cell at the designated column,
                    // append the clones at the end of the row.
                    Node rowElem = tableSupport.getRowElementAt(index);
                    for (int i = 0; i < number; ++i)
                        rowElem.insertBefore(addNode.cloneNode(true), null);
                    ++index;
                    // ... Processing of the next Row
                    continue;

                } else if (tableSupport.getColIndex(cellAt) == colIndex) {
                    // When the column index found from the specified position
                    Node dad = cellAt.getParentNode();
                    for (int i = 0; i < number; ++i)
                        dad.insertBefore(addNode.cloneNode(true), cellAt);

                } else {
                    // When a Cell cuts the target column position
                    // Extend its own ColSpan by the number inserted
                    cellAt.setAttribute("colspan",
                        Integer.toString(
                                tableSupport.getColSpan(cellAt) + number));
                }

                // Next Row index to process
                index += tableSupport.getRowSpan(cellAt);
            }
        }

        endEditE(model, table, ElementEvent.UPDATE, null);

        // Table element released from caret
        model.unregisterAllPositions();

        return SUCCESS;
    }

    public ModelAPIResult insertHR(CaretModel model, Hashtable param) {

        beginUpdate();

        this._deleteSelection(model);

        Position position = (Position)model.getCursor();
        if (StyleResolver.inCaption(position.getNode())) {
            endUpdate();
            return new ModelAPIResultImpl(
                                "WARNING",
                                "cannot_in_caption");
        }


        position.registerWithNode();

        ElementEx element = (ElementEx)document.createElement("HR");
        _setHRAttributes(param, element);
        insertCharacterLikeElement(model, position, element);

        position.unregisterWithNode();

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult insertImage(CaretModel model, Hashtable param) {

        beginUpdate();

        this._deleteSelection(model);

        Position position = (Position)model.getCursor();

        position.registerWithNode();

        Element element = document.createElement("IMG");
        _setImageAttributes(param, (ElementEx)element);
        insertCharacterLikeElement(model, position, element);

        position.unregisterWithNode();

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult insertLineBreak(CaretModel model, Hashtable param) {

        beginUpdate();

        this._deleteSelection(model);

        Position position = (Position)model.getCursor();

        position.registerWithNode();

        Element element = document.createElement("BR");
        String value = (String)param.get(DocumentModel.PARAM_P_BR_CLEAR);
        if (value != null)
            element.setAttribute("clear", value);
        insertCharacterLikeElement(model, position, element);

        position.unregisterWithNode();

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult insertParagraphBreak(CaretModel model) {
        lock(model);
        try {
        this._deleteSelection(model);

        Position position = (Position)model.getCursor();
        Node     nodeRef  = position.getNode();
        int      offset   = position.getOffset();

    //  Caption check
        if (StyleResolver.inCaption(nodeRef))
            return new ModelAPIResultImpl(
                                "WARNING",
                                "cannot_in_caption");

        if (StyleResolver.getNodeLevel(nodeRef) == StyleResolver.TABLE) {

            Node divElement = document.createElement("DIV");
            divElement.appendChild(document.createTextNode(""));

            if (position.getOffset() == 0) {

                startEdit(model);
                nodeRef.getParentNode().insertBefore(divElement, nodeRef);
                endEditE(model, (Element)nodeRef.getParentNode(), ElementEvent.INSERT, divElement);

            } else {

                startEdit(model);
                nodeRef.getParentNode().insertBefore(divElement, nodeRef.getNextSibling());
                model.setCursor(new Position(divElement, 0));

                endEditE(model, (Element)nodeRef.getParentNode(), ElementEvent.INSERT, divElement);
            }
            return SUCCESS;
        }

        if (position.getOffset() == 0) {
            nodeRef = ((NodeEx)position.getNode()).getFirstDescendant();
            position.moveTo(nodeRef, 0);
        } else if (position.getOffset() == -1) {
            nodeRef = ((NodeEx)position.getNode()).getLastDescendant();
            offset = (nodeRef.getNodeType() == Node.TEXT_NODE) ?
                                        ((Text)nodeRef).getLength() : -1;
            position.moveTo(nodeRef, offset);
        }

    //  Register the position with its node
        position.registerWithNode();

    //  Determine whether to run the division at the current caret position
        if (needReviseDiv(position))
            reviseDiv(model, position);

    //  Edit
        startEdit(model);

        Node splitNode = (Node)splitTreeToBeforeSplitText(position, StyleResolver.UL)[0];
        Node lowerNode = ((NodeEx)splitNode).getFirstDescendant();

        Node brotherTmp = splitNode.getPreviousSibling();
        Node parent = splitNode.getParentNode();

        ((NodeEx)parent).removeChildWithPositions(splitNode);

        position.moveTo(brotherTmp, -1);

        endEditE(model, (Element)brotherTmp, ElementEvent.UPDATE, null);

        startEdit(model);

        parent.insertBefore(splitNode, brotherTmp.getNextSibling());

        ((Position)model.getCursor()).moveTo(lowerNode, 0);

        endEditE(model, (Element)parent, ElementEvent.INSERT, splitNode);

    //  Unregister the position from its node
        position.unregisterWithNode();
        } finally {
        unlock(model);
        }
        return SUCCESS;
    }

    public ModelAPIResult insertRows(CaretModel model, Hashtable param) {
        // Get row information from the caret position of the current text
        Position position = (Position)model.getCursor();
        Node cellNode = tableSupport.getRowAt(position.getNode());
        if (cellNode == null)
            return POSITION_WARNING;

        // Parameter query
        int     number = 1;
        boolean right = false;
        Object detail = null;

        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_NUMBER)) instanceof Integer)
            number = ((Integer)detail).intValue();
        if (number <= 0)
            return PARAMETER_ERROR;
        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_SIDE)) instanceof Boolean)
            right = ((Boolean)detail).booleanValue();

        // Table element with caret
        model.registerAllPositions();

        startEdit(model);

        // Table data processing
        Node nodeRef = null;
        if (right)
            nodeRef = cellNode.getNextSibling();
        else
            nodeRef = cellNode;
        Node dad = cellNode.getParentNode();

        // Prepare row
        Node addRow = cellNode.cloneNode(true);
        // - Make sure the added row ( TR ) does not contain any data
        Node cell = addRow.getFirstChild();
        while (cell != null)
        {
            Node cchild = cell.getFirstChild();
            while (cchild != null)
            {
                cell.removeChild(cchild);
                cchild = cell.getFirstChild();
            }
            cell.insertBefore(document.createTextNode(""), null);
            cell = cell.getNextSibling();
        }

        // Insert into the table
        dad.insertBefore(addRow, nodeRef);
        // Addition to the designated rows
        for (int i = 1; i < number; ++i)
            dad.insertBefore(addRow.cloneNode(true), nodeRef);


        endEditE(model, (Element)dad, ElementEvent.UPDATE, null);

        // Table element released from caret
        model.unregisterAllPositions();

        return SUCCESS;
    }

    public ModelAPIResult insertString(CaretModel model, String string) {
                //  When the caret target
        if (model.isCursor()) {
            return this._insertString(model, string);
        } else {
            beginUpdate();

            Range range = null;

        //  Delete the selection
            this._deleteSelection(model);
            ModelAPIResult result =
                this._insertString(model, string);

            endUpdate();

            return result;
        }
    }

    private void insertStringWithInputAttribute(CaretModel model,
        String str, Hashtable attributes) {

        if (model.getCursor() instanceof Position) {
            Position currentPos = (Position) model.getCursor();

            currentPos.registerWithNode();

            Node node = currentPos.getNode();
            int offset = currentPos.getOffset();

            Hashtable[] tables = splitAddAndRemove(attributes);

            if (node.getNodeType() == Node.TEXT_NODE) {
                Text textNode = (Text) node;

                if (offset == -1) {
                    offset = textNode.getLength();
                }

                Position beginPos = new Position(node, offset);
                Position endPos = new Position(node, offset);

                endPos.registerWithNode();

                startEdit(model);

                try {
                    textNode.insertData(offset, str);

                    beginPos.registerWithNode();

                    _addInlineAttributes(new Range(beginPos, endPos),
                        tables[0]);
                    _removeInlineAttributes(new Range(beginPos,
                        endPos), tables[1]);
                } finally {
                    endEditE(model, getBlockParent(textNode),
                            ElementEvent.UPDATE, null);
                }

                beginPos.unregisterWithNode();
                endPos.unregisterWithNode();
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (offset == 0) {
                    Node firstChild = node.getFirstChild();

                    if (firstChild != null) {
                        if (firstChild.getNodeType() == Node.TEXT_NODE) {
                            Position beginPos = new Position(firstChild,
                                    0);
                            Position endPos = new Position(firstChild,
                                    str.length());

                            startEdit(model);

                            try {
                                ((Text) firstChild).insertData(0, str);
                                currentPos.moveTo(firstChild, str.length());

                                beginPos.registerWithNode();
                                endPos.registerWithNode();

                                _addInlineAttributes(new Range(beginPos,
                                    endPos), tables[0]);
                                _removeInlineAttributes(new Range(beginPos,
                                    endPos), tables[1]);
                            } finally {
                                endEditE(model, getBlockParent(firstChild),
                                        ElementEvent.UPDATE, null);
                            }

                            beginPos.unregisterWithNode();
                            endPos.unregisterWithNode();
                        } else {
                            Text textNode = document.createTextNode(str);
                            Node span = document.createElement("SPAN");

                            startEdit(model);

                            try {
                                span.appendChild(textNode);
                                node.insertBefore(span, firstChild);
                                currentPos.moveTo(textNode,
                                    textNode.getLength());

                                addStyles((Element) span, tables[0]);
                                removeStyles((Element) span, tables[1]);
                            } finally {
                                endEditE(model, (Element) node,
                                        ElementEvent.INSERT, span);
                            }
                        }
                    } else {
                        Node prev = node.getPreviousSibling();

                        if ((prev != null) &&
                                (prev.getNodeType() == Node.TEXT_NODE)) {
                            int prevLen = ((Text) prev).getLength();
                            Position beginPos = new Position(prev, prevLen);
                            Position endPos = new Position(prev, prevLen);

                            endPos.registerWithNode();

                            startEdit(model);

                            try {
                                ((Text) prev).appendData(str);

                                beginPos.registerWithNode();

                                _addInlineAttributes(new Range(beginPos,
                                    endPos), tables[0]);
                                _removeInlineAttributes(new Range(beginPos,
                                    endPos), tables[1]);
                            } finally {
                                endEditE(model, getBlockParent(prev),
                                        ElementEvent.UPDATE, null);
                            }

                            beginPos.unregisterWithNode();
                            endPos.unregisterWithNode();
                        } else {
                            Text textNode = document.createTextNode(str);
                            Element span = document.createElement("SPAN");

                            span.appendChild(textNode);

                            Node parent = node.getParentNode();

                            startEdit(model);

                            try {
                                parent.insertBefore(span, node);

                                addStyles(span, tables[0]);
                                removeStyles(span, tables[1]);
                            } finally {
                                endEditE(model, (Element) parent,
                                        ElementEvent.INSERT, span);
                            }
                        }
                    }
                } else {
                    Node next = node.getNextSibling();

                    if ((next != null) &&
                            (next.getNodeType() == Node.TEXT_NODE)) {
                        Position beginPos = new Position(next, 0);
                        Position endPos = new Position(next,
                                str.length());

                        startEdit(model);

                        try {
                            ((Text) next).insertData(0, str);
                            currentPos.moveTo(next, str.length());

                            beginPos.registerWithNode();
                            endPos.registerWithNode();

                            _addInlineAttributes(new Range(beginPos,
                                endPos), tables[0]);
                            _removeInlineAttributes(new Range(beginPos,
                                endPos), tables[1]);
                        } finally {
                            endEditE(model, getBlockParent(next),
                                    ElementEvent.UPDATE, null);
                        }

                        beginPos.unregisterWithNode();
                        endPos.unregisterWithNode();
                    } else {
                        Node parent = node.getParentNode();
                        Text textNode = document.createTextNode(str);

                        startEdit(model);

                        try {
                            parent.insertBefore(textNode, next);
                            currentPos.moveTo(textNode,
                                textNode.getLength());

                            Position startPos = new Position(textNode, 0);
                            Position endPos = new Position(textNode,
                            	str.length());
                            startPos.registerWithNode();
                            endPos.registerWithNode();
                            _addInlineAttributes(new Range(startPos, endPos),
                                tables[0]);
                            _removeInlineAttributes(new Range(startPos, endPos),
                                tables[1]);
                            startPos.unregisterWithNode();
                            endPos.unregisterWithNode();
                        } finally {
                            endEditE(model, getBlockParent(textNode),
                                    ElementEvent.UPDATE, null);
                        }
                    }
                }
            }

            currentPos.unregisterWithNode();
        }
    }

    public ModelAPIResult insertTable(CaretModel model,
        Hashtable initialAttributes) {
        if (model.getCursor() instanceof Position) {
            Position pos = (Position) model.getCursor();
            Node node = pos.getNode();

            if (StyleResolver.inCaption(node)) {
                return new ModelAPIResultImpl("WARNING",
                    "cannot_in_caption");
            }

            pos.registerWithNode();
            startEdit(model);

            ElementEx tbl = (ElementEx) document.createElement("TABLE");
            ElementEx cell = (ElementEx) document.createElement("TD");

            _setTableAttributes(initialAttributes, tbl);
            _setCellAttributes(initialAttributes, cell);


            int row = 0;
            int column = 0;
            boolean cap = false;

            Object obj = initialAttributes.get(DocumentModel.PARAM_P_ROW);

            if (obj instanceof Integer) {
                row = ((Integer) obj).intValue();
            }

            obj = initialAttributes.get(DocumentModel.PARAM_P_COLUMN);

            if (obj instanceof Integer) {
                column = ((Integer) obj).intValue();
            }

            obj = initialAttributes.get(DocumentModel.PARAM_P_CAPTION);

            if (obj instanceof Boolean) {
                cap = ((Boolean) obj).booleanValue();
            }

            if (cap == true) {
                Node caption = document.createElement("CAPTION");

                caption.appendChild(document.createTextNode(""));
                tbl.appendChild(caption);
            }

            Node lastPositionNode = null;

            for (int i = 0; i < row; i++) {
                Node tr = document.createElement("TR");

                for (int j = 0; j < column; j++) {
                    Element td = (Element) cell.cloneNode(false);

                    td.appendChild(document.createTextNode(""));
                    tr.appendChild(td);

                    if (lastPositionNode == null) {
                        lastPositionNode = td;
                    }
                }

                tbl.appendChild(tr);
            }

            Node html = null;
            Node parent;

            if ((node.getNodeType() == Node.TEXT_NODE) &&
                    (((Text) node).getLength() == 0)) {
                Object[] array = splitTreeToBefore(pos, StyleResolver.TD);
                html = (Node) array[0];

                parent = html.getParentNode();
                Node next = html.getNextSibling();

                parent.removeChild(html);
                parent.insertBefore(tbl, next);
            } else {
                Object[] array = splitTreeToBefore(pos, StyleResolver.TD);
                html = (Node) array[0];

                parent = html.getParentNode();

                parent.insertBefore(tbl,
                    (((Boolean) array[1]).booleanValue() == true)
                    ? html
                    : html.getNextSibling());
            }

            if (lastPositionNode != null) {
                pos.moveTo(lastPositionNode.getFirstChild(), 0);
            }

            endEditE(model, getBlockParent(parent),
                    ElementEvent.UPDATE, null);
            pos.unregisterWithNode();
        }

        return SUCCESS;
    }

    private void invalidatePostEdit() {
        postValid = false;
    }

    private boolean isAncestorOf(Node parent, Node node) {
        Node current = node;

        while (current != null) {
            if (parent == current) {
                return true;
            }

            current = current.getParentNode();
        }

        return false;
    }


    private boolean isBlock(Element elem) {
        return StyleResolver.getDisplayType(elem) >= StyleResolver.BLOCK;
    }

    private boolean isEndOfCell(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        int length;

        if (node.getNodeType() == Node.TEXT_NODE) {
            length = ((Text) node).getLength();

            if ((offset != length) && (offset != -1)) {
                return false;
            }
        } else {
            if (offset != -1) {
                return false;
            }
        }

        Node parent = node;

        while (StyleResolver.getNodeLevel(parent) < StyleResolver.TD) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.TD) {
            if (((NodeEx) parent).getLastDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isEndOfList(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        int length;

        if (node.getNodeType() == Node.TEXT_NODE) {
            length = ((Text) node).getLength();

            if ((offset != length) && (offset != -1)) {
                return false;
            }
        } else {
            if (offset != -1) {
                return false;
            }
        }

        Node parent = node;

        while (StyleResolver.getNodeLevel(parent) < StyleResolver.UL) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.UL) {
            if (((NodeEx) parent).getLastDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isInCell(Position pos) {
        Node node = pos.getNode();
        Node parent = node;

        while (StyleResolver.getNodeLevel(parent) < StyleResolver.TD) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.TD) {
            return true;
        }

        return false;
    }

    private boolean isInList(Position pos) {
        Node node = pos.getNode();
        Node parent = node;

        while (StyleResolver.getNodeLevel(parent) < StyleResolver.LI) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.LI) {
            return true;
        }

        return false;
    }

    private boolean isInSameBlock(Node node0, Node node1) {
        Node parent0 = node0;
        Node parent1 = node1;

        while (StyleResolver.getNodeLevel(parent0) < StyleResolver.BLOCK) {
            parent0 = parent0.getParentNode();
        }

        while (StyleResolver.getNodeLevel(parent1) < StyleResolver.BLOCK) {
            parent1 = parent1.getParentNode();
        }

        if (parent0 == parent1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMoreThanSupSub(Element elem) {
        if (isBlock(elem)) {
            return true;
        }

        if (elem.getTagName().equals("SUP") ||
                elem.getTagName().equals("SUB") ||
                elem.getTagName().equals("A")) {
            return true;
        }

        return false;
    }

    private boolean isRemovable(Node node) {
        @SuppressWarnings("unused")
		Node parent = node.getParentNode();

        if (node.getNodeType() == Node.TEXT_NODE) {
            if (((Text) node).getLength() == 0) {
                return true;
            }
        } else if (node.getNodeType() == Node.ELEMENT_NODE) {
            if (!node.hasChildNodes()) {
                int level = StyleResolver.getNodeLevel(node);

                if ((level >= StyleResolver.CHARACTER_LIKE) &&
                        (level <= StyleResolver.A)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isTopOfBookmark(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        Node parent;

        if (offset != 0) {
            return false;
        }

        int level = StyleResolver.getNodeLevel(node);

        if (level == StyleResolver.BOOKMARK) {
            return true;
        } else if (level < StyleResolver.BOOKMARK) {
            parent = findParent(node, StyleResolver.BOOKMARK);

            if (parent == null) {
                return false;
            }

            if (((NodeEx) parent).getFirstDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isTopOfCell(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        Node parent;

        if (offset != 0) {
            return false;
        }

        parent = node;

        while (StyleResolver.getNodeLevel(parent) < StyleResolver.TD) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.TD) {
            if (getNextLeaf(parent) == node) {
                return true;
            }

            if (((NodeEx) parent).getFirstDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isTopOfList(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        Node parent;

        if (offset != 0) {
            return false;
        }

        parent = node;

        while (StyleResolver.getNodeLevel(parent) < StyleResolver.UL) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.UL) {
            if (((NodeEx) parent).getFirstDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private void lock(CaretModel model) {
        locked++;

        if (locked == 1) {
            beginUpdate();

            ((ArkDocument) document).fireWillBeUpdated();

            postEdit(new UpdatedUndoableEdit((ArkDocument) document,
                    true));

            fireCaretStart(model);
        }
    }

    public static void main(String[] args) {
        DocumentModelImpl model = new DocumentModelImpl();
        ArkDocument doc = new ArkDocument();
        Node node[] = new Node[30];
        int index = 0;

        node[index++] = doc.createElement("HTML");
        node[index++] = doc.createElement("BODY");
        node[index++] = doc.createElement("DIV");
        node[index++] = doc.createElement("DIV");
        node[index++] = doc.createElement("SUP");
        node[index++] = doc.createElement("SPAN");
        node[index++] = doc.createElement("SPAN");
        node[index++] = doc.createTextNode("Text1");
        node[index++] = doc.createTextNode("Text2");
        node[index++] = doc.createTextNode("Text3");
        node[index++] = doc.createTextNode("Text4");

        doc.appendChild(node[0]);
        node[0].appendChild(node[1]);
        node[1].appendChild(node[2]);
        node[2].appendChild(node[4]);
        node[4].appendChild(node[5]);
        node[5].appendChild(node[7]);

        model.setDocument(doc);
    }

    private void merge(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Element block = getBlockParent(node);
        int level = StyleResolver.getNodeLevel(block);

        if (isEndOfCell(pos)) {
            return;
        }

        Node parent = block.getParentNode();

        if (StyleResolver.getNodeLevel(parent) == StyleResolver.LI) {
            Node next = parent.getNextSibling();

            if (next == null) {
                return;
            }

            Node child;

            while ((child = next.getFirstChild()) != null) {
                ((NodeEx) next).removeChildWithPositions(child);
                parent.appendChild(child);
            }

            next.getParentNode().removeChild(next);

            next = block.getNextSibling();

            if ((next != null) && (next.getNodeType() == Node.ELEMENT_NODE) &&
                    (StyleResolver.getNodeLevel(next) >= StyleResolver.BLOCK)) {
                ((NodeEx) block.getParentNode()).removeChildWithPositions(next);

                while ((child = next.getFirstChild()) != null) {
                    ((NodeEx) next).removeChildWithPositions(child);
                    block.appendChild(child);
                }

                correctEmptyTextNodes(block);
                block.normalize();
            }

            endEditE(model, (Element) parent.getParentNode(),
                    ElementEvent.UPDATE, null);

            return;
        } else {
            Node next = getNextLeaf(node);
            Element nextBlock = getBlockParent(next);
            Element back = getBlockParent(node);

            if (nextBlock.getParentNode() != back.getParentNode()) {
                endEditE(model, getBlockParent(node),
                        ElementEvent.UPDATE, null);

                return;
            }

            next = block.getNextSibling();

            if ((next != null) && (next.getNodeType() == Node.ELEMENT_NODE) &&
                    (StyleResolver.getNodeLevel(next) == StyleResolver.BLOCK)) {
                ((NodeEx) block.getParentNode()).removeChildWithPositions(next);
                ((Position) model.getCursor()).moveTo(((NodeEx) block).getLastDescendant(),
                    -1);
                endEditE(model, (Element) block.getParentNode(),
                    ElementEvent.REMOVE, next);
                startEdit(model);
                model.registerAllPositions();

                Node child = null;

                while ((child = next.getFirstChild()) != null) {
                    ((NodeEx) next).removeChildWithPositions(child);
                    block.appendChild(child);
                }

                correctEmptyTextNodes(block);
                block.normalize();
                model.unregisterAllPositions();
                endEditE(model, block, ElementEvent.UPDATE, null);

                return;
            }
        }
    }

    private void mergeBlock(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Node next = getPreviousLeaf(node);
        Position currentCursor = (Position) model.getCursor().clone();
        Position pos0 = new Position(next, -1);

        startEdit(model);

        Hashtable table = new Hashtable(5);

        model.setCursor(pos0);
        getListAttributes(model, table);
        model.setCursor(currentCursor);
        increaseListLevel(model, table);
        endEditE(model, getBlockParent(node), ElementEvent.UPDATE,
            null);
    }

    private void mergeBlockToList(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Node next = getNextLeaf(node);
        Position currentCursor = (Position) model.getCursor().clone();
        Position pos0 = new Position(next, 0);

        startEdit(model);

        Hashtable table = new Hashtable(5);

        model.setCursor(pos0);
        decreaseListLevel(model, table);
        model.setCursor(currentCursor);
        endEditE(model, getBlockParent(next), ElementEvent.UPDATE,
            null);
    }

    public ModelAPIResult mergeCells(CaretModel model) {
        Object[] results = tableSupport.checkMergeCells(model);
        if (results == null) {
            return DocumentModelImpl.RANGE_WARNING;
        }
        model.registerAllPositions();
        startEdit(model);

        Vector list = (Vector)results[0];
        Element td = (Element)list.get(0);
        for (int i = 1; i < list.size(); i++) {
            Element remTD = (Element)list.get(i);

            for (Node n = remTD.getFirstChild(); n != null;
                 n = remTD.getFirstChild()) {
                td.insertBefore(((NodeEx)remTD).removeChildWithPositions(n),
                                null);
            }
            Node tr = remTD.getParentNode();
            tr.removeChild(remTD);

            if (tr.getFirstChild() == null) {
                // the row became empty: shrink the row spans crossing it, then drop it
                Point at = tableSupport.getPositionOf(remTD);
                for (int tx = 0, txLimit = tableSupport.getColumnCount(at.y);
                     tx < txLimit; ) {
                    Element tde = tableSupport.getCellAt(tx, at.y);
                    if (tde != null) {
                        tde.setAttribute("rowspan",
                                         Integer.toString(tableSupport.getRowSpan(tde) - 1));
                        tx += tableSupport.getColSpan(tde);
                    } else {
                        ++tx;
                    }
                }
                tr.getParentNode().removeChild(tr);

                int srows = (Integer)results[2];
                results[2] = new Integer(srows - 1);
            }
        }
        td.normalize();
        td.setAttribute("colspan",
                        results[1].toString());
        td.setAttribute("rowspan",
                        results[2].toString());

        Element table = tableSupport.getTableAt(td);
        endEditE(model, table, ElementEvent.UPDATE, null);
        model.unregisterAllPositions();
        return DocumentModelImpl.SUCCESS;
    }

    private void mergeList(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Node next = getNextLeaf(node);
        Position currentCursor = (Position) model.getCursor().clone();
        Position cur0 = new Position(next, 0);
        Hashtable table = new Hashtable(5);

        getListAttributes(model, table);
        startEdit(model);
        model.setCursor(cur0);
        increaseListLevel(model, table);

        model.setCursor(currentCursor);
        endEditE(model, getBlockParent(next), ElementEvent.UPDATE,
            null);
    }

    private void mergeListToBlock(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Hashtable table = new Hashtable(5);

        startEdit(model);
        decreaseListLevel(model, table);
        endEditE(model, getBlockParent(node), ElementEvent.UPDATE,
            null);
    }

    private boolean needReviseDiv(Position pos) {
        Node node = pos.getNode();
        int level = StyleResolver.getNodeLevel(node);

        if (level == StyleResolver.TABLE) {
            return false;
        }

        level = StyleResolver.getNodeLevel(node);

        while (level < StyleResolver.BLOCK) {
            node = node.getParentNode();
            level = StyleResolver.getNodeLevel(node);
        }

        if (level < StyleResolver.TD) {
            return false;
        }

        return true;
    }

    // Converts CR and CRLF line breaks to LF.
    private static String normalizeString(String str) {
        StringBuffer sb = new StringBuffer();
        int length = str.length();
        char c;

        for (int i = 0; i < length; i++) {
            c = str.charAt(i);

            if (c == 0x0D) {
                if (i < (length - 1)) {
                    if (str.charAt(i + 1) == 0x0A) {
                        sb.append('\n');
                        i++;
                    } else {
                        sb.append('\n');
                    }
                } else {
                    sb.append('\n');
                }
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }
	
	/**
	 * ペースト動作の処理。
	 * @param caret CaretModelインスタンス
	 * @param param パラメータ
	 * @return 処理結果
	 */
	public ModelAPIResult paste(CaretModel caret, Hashtable param) {
		lock(caret);
		try {
			// 選択範囲があれば削除
			_deleteSelection(caret);

			// 挿入位置
			Position pos = (Position)caret.getCursor();

			// Transferableの取得
			Transferable trans = (Transferable)param.get(PARAM_P_TRANSFERABLE);

			// 挿入
			if (trans.isDataFlavorSupported(ArkAttributedText.attributedTextFlavor)) {
				try {
					pasteAttributedText(caret, pos,
						(ArkAttributedText)trans.getTransferData(ArkAttributedText.attributedTextFlavor));
				} catch (UnsupportedFlavorException e) {
					throw new RuntimeException("");
				} catch (IOException e) {
					throw new RuntimeException("");
				}
			} else if (trans.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					pasteText(caret, pos, (String)trans.getTransferData(DataFlavor.stringFlavor));
				} catch (UnsupportedFlavorException e) {
					throw new RuntimeException("");
				} catch (IOException e) {
					throw new RuntimeException("");
				}
			}
		} finally {
			unlock(caret);
		}
		return SUCCESS;
	}
	
	private void pasteAttributedText(CaretModel caret, Position pos, ArkAttributedText atext) {
		caret.registerAllPositions();
		startEdit(caret);
		
		Node cloneRoot = atext.root.cloneNode(true);
		
		NodeIterator ni = ((NodeEx)atext.root).getDescendantNodeIterator();
		NodeIterator cni = ((NodeEx)cloneRoot).getDescendantNodeIterator();
		Node n = ni.toFirst();
		Node cn = cni.toFirst();
		while (n != atext.start.getNode()) {
			n = ni.next();
			cn = cni.next();
		}
		Position cloneStart = new Position(cn, atext.start.getOffset());
		cloneStart.registerWithNode();
		n = ni.toFirst();
		cn = cni.toFirst();
		while (n != atext.end.getNode()) {
			n = ni.next();
			cn = cni.next();
		}
		Position cloneEnd = new Position(cn, atext.end.getOffset());
		cloneEnd.registerWithNode();

		((NodeEx)cloneRoot).setOwnerDocumentRecursively(document);

		Object[] st = splitTreeToBefore(pos, atext.inSameBlock ? StyleResolver.BLOCK : StyleResolver.LI);
		boolean before = ((Boolean)st[1]).booleanValue();
		Node p = (Node)st[0];
		Node pp = p.getParentNode();
		
		Position newStart = null;
		Position newEnd = null;
		
		if (before) {
			Node pn = p.getPreviousSibling();
			Node cnxt = null;
			while ((cnxt = cloneRoot.getFirstChild()) != null) {
				((NodeEx)cloneRoot).removeChildWithPositions(cnxt);
				pp.insertBefore(cnxt, p);
			}

			if (pn == null) {
				newStart = getFirstPosition(pp);
			} else {
				newStart = getLastPosition(pn);
			}
			newEnd = getFirstPosition(p);
		} else {
			Node pn = p.getNextSibling();
			Node cnxt = null;
			while ((cnxt = cloneRoot.getFirstChild()) != null) {
				((NodeEx)cloneRoot).removeChildWithPositions(cnxt);
				pp.insertBefore(cnxt, pn);
			}
			
			newStart = getLastPosition(p);
			
			if (pn == null) {
				newEnd = getLastPosition(pp);
			} else {
				newEnd = getFirstPosition(pn);
			}
		}
		
		newStart.registerWithNode();
		newEnd.registerWithNode();
		
		// 貼り付けた断片のうち範囲外の部分を削除する
		_deleteRange(new Range(newStart, cloneStart));
		_deleteRange(new Range(cloneEnd, newEnd));
		
		cloneStart.unregisterWithNode();
		cloneEnd.unregisterWithNode();
		newStart.unregisterWithNode();
		newEnd.unregisterWithNode();
		
		((Element)pp).normalize();
		
		caret.setCursor(newEnd);
		
		endEditE(caret, (Element)pp, ElementEvent.UPDATE, null);

		caret.unregisterAllPositions();
	}

	private void pasteText(CaretModel caret, Position pos, String text) {
		Node n = pos.getNode();
		Element bp = (Element)getBlockParent(n).getParentNode();
		
		// 最初にロック
		lock(caret);
		
		String tn = normalizeString(text);
		final int n0 = tn.length();
		int i = 0;
		while (i < n0) {
			int j = i;
			while (j < n0 && tn.charAt(j) != '\n') { j++; }
			if (i < j) {
				// 普通の文字の挿入
				insertString(caret, tn.substring(i, j));
			}
			if (j < n0) {
				// 段落の分割
				insertParagraphBreak(caret);
				j++;
			}
			i = j;
		}
		
		// ロック解除
		unlock(caret);
	}
	
	// undoableeditが渡されてきた場合の処理
	public void postEdit(UndoableEdit ed) {
		if (postValid) {
			if (documentChanging) {
				documentUndoableEdits.addElement(ed);
			} else {
				undoSupport.postEdit(ed);
			}
		}
	}

	// インライン属性が削除された場合の処理
	// ここで、カーソルの位置等が扱われる
	public ModelAPIResult removeInlineAttributes(CaretModel caret, Hashtable param) {
		Target[] ts = caret.getFixedSelections();
		Range r;

		for (int i = 0; i < ts.length; i++) {
			r = (Range)ts[i];
			((Position)r.getStart()).registerWithNode();
			((Position)r.getEnd()).registerWithNode();
		}

		if (!caret.isCursor()) {
			r = caret.getSelection();
			Position start = (Position)r.getStart();
			Position end = (Position)r.getEnd();
			start.registerWithNode();
			end.registerWithNode();

			Position rp = r.getLeftPosition();
			Position ep = r.getRightPosition();
			Node pc = getCommonParent(rp.getNode(), ep.getNode());
			while (!(pc.getNodeType() == Node.ELEMENT_NODE &&
					 StyleResolver.getDisplayType((Element)pc) == StyleResolver.BLOCK)) {
				pc = pc.getParentNode();
			}

			startEdit(caret);

			_removeInlineAttributes(new Range(rp, ep), param);

			endEditE(caret, (Element)pc, ElementEvent.UPDATE, null);

			start.unregisterWithNode();
			end.unregisterWithNode();
		}

		for (int i = 0; i < ts.length; i++) {
			r = (Range)ts[i];
			Position rp = r.getLeftPosition();
			Position ep = r.getRightPosition();
			Node pc = getCommonParent(rp.getNode(), ep.getNode());
			while (!(pc.getNodeType() == Node.ELEMENT_NODE &&
					 StyleResolver.getDisplayType((Element)pc) == StyleResolver.BLOCK)) {
				pc = pc.getParentNode();
			}

			startEdit(caret);
			_removeInlineAttributes(new Range(rp, ep), param);
			endEditE(caret, (Element)pc, ElementEvent.UPDATE, null);

			((Position)r.getStart()).unregisterWithNode();
			((Position)r.getEnd()).unregisterWithNode();
		}

		return SUCCESS;
	}
	
	//
	// カレントポイントの論理インライン属性を削除
	//
	public ModelAPIResult removeInlineLogical(CaretModel caret, Hashtable param) {
		if (caret.isCursor()) {
			// カーソル
			Position pos = (Position)caret.getCursor();
			caret.registerAllPositions();

			for (Enumeration e = param.keys(); e.hasMoreElements(); ) {
				Object key = e.nextElement();

				if (key instanceof Integer) {
					int style = ((Integer)key).intValue();

					switch (style) {
					case IL_A:
						_removeInlineLogicalA(caret, pos);
						break;

					default:
						throw new RuntimeException("cannot happen!");
					}
				}
			}

			caret.unregisterAllPositions();
		} else {
			// 範囲選択
			caret.registerAllPositions();

			Target[] ts = caret.getFixedSelections();
			Range r = caret.getSelection();

			lock(caret);

			_removeInlineLogical(caret, r, param);

			for (int i = 0; i < ts.length; i++) {
				r = (Range)ts[i];
				_removeInlineLogical(caret, r, param);
			}

			unlock(caret);

			caret.unregisterAllPositions();
		}

		return SUCCESS;
	}

	// 不要ノードを取り除く
	private Node removeInvalidNode(Node n) {
		Node pn = n.getParentNode();

		if (StyleResolver.getNodeLevel(pn) == StyleResolver.BOOKMARK) {
			// 現在のノードを取り除いて親ノードを返す
			pn.removeChild(n);
			return pn;
		}

		// invalidなノードが残る限り取り除く
		while (isRemovable(n)) {
			pn.removeChild(n);
			n = pn;
			pn = n.getParentNode();
		}

		if (!n.hasChildNodes() &&
			StyleResolver.getNodeLevel(n) >= StyleResolver.BLOCK) {
			n.appendChild(document.createTextNode(""));
		}

		return n;
	}
	
	// 不要ノードを取り除き、位置を補正する
	private Node removeInvalidNode(Node n, Position pos) {
		Node pn = n.getParentNode();
		
		if (StyleResolver.getNodeLevel(pn) == StyleResolver.BOOKMARK) {
			// 現在のノードを取り除いて親ノードを返す
			pn.removeChild(n);
			pos.moveTo(pn, -1);
			return pn;
		}
		
		// invalidなノードが残る限り取り除く
		while (isRemovable(n)) {
			pn.removeChild(n);
			n = pn;
			pn = n.getParentNode();
		}
		
		if (!n.hasChildNodes() &&
			StyleResolver.getNodeLevel(n) >= StyleResolver.BLOCK) {
			Text tn = document.createTextNode("");
			n.appendChild(tn);
			pos.moveTo(tn, 0);
		}
		
		return n;
	}
	
	public ModelAPIResult removeParagraphAttributes(CaretModel caret, Hashtable param) {
		if (caret.isCursor()) {
			// カーソル位置から段落を取得
			Position pos = (Position)caret.getCursor();
			Element p = getBlockParent(pos.getNode());	// 初期のブロック

			CSSDeclarationList styles = CSSStyleSheet.createDeclarationList();
			boolean changeType = false;
			
			for (Enumeration e = param.keys(); e.hasMoreElements(); ) {
				int style = ((Integer)e.nextElement()).intValue();
				String value = null;

				switch (style) {
				case PA_MARGIN_LEFT:
					value = "margin-left:inherit";
					break;
				case PA_MARGIN_RIGHT:
					value = "margin-right:inherit";
					break;
				case PA_MARGIN_TOP:
					value = "margin-top:inherit";
					break;
				case PA_MARGIN_BOTTOM:
					value = "margin-bottom:inherit";
					break;
				case PA_TEXT_ALIGN:
					value = "text-align:inherit";
					break;
				case PA_TEXT_INDENT:
					value = "text-indent:inherit";
					break;
					
				case PA_PARAGRAPH_TYPE:
					changeType = true;
					break;
					
				default:
					throw new RuntimeException("cannot happen!");
				}

				if (value != null) {
					StyleResolver.add(styles, declarationParser.parse(value));
				}
			}

			pos.registerWithNode();
			startEdit(caret);

			((ElementEx)p).removeDeclarationList(styles);
			
			if (changeType) {
				((ElementEx)p).setTagName("DIV");
				p.removeAttribute("class");
			}

			endEditE(caret, p, ElementEvent.UPDATE, null);

			pos.unregisterWithNode();
		}

		return SUCCESS;
	}
	
	private void removeStyles(Element e, Hashtable style) {
		CSSDeclarationList dl = CSSStyleSheet.createDeclarationList();
		
		for (Enumeration en = style.keys(); en.hasMoreElements(); ) {
			int st = (Integer)en.nextElement();			
			String decl = null;
			
			switch (st) {
			case -IA_LANG:
			case IA_LANG:
				e.removeAttribute("lang");
				break;
			case -IA_FONT:
			case IA_FONT:
				decl = "font-family:Serif";
				break;
			case -IA_SIZE:
			case IA_SIZE:
				decl = "font-size:0pt";
				break;
			case -IA_COLOR:
			case IA_COLOR:
				decl = "color:black";
				break;
			case -IA_LINETHROUGH:
			case IA_LINETHROUGH:
				decl = "text-decoration:line-through";
				break;
			case -IA_OVERLINE:
			case IA_OVERLINE:
				decl = "text-decoration:overline";
				break;
			case -IA_UNDERLINE:
			case IA_UNDERLINE:
				decl = "text-decoration:underline";
				break;
			case -IA_ITALIC:
			case IA_ITALIC:
				decl = "font-style:italic";
				break;
			case -IA_BOLD:
			case IA_BOLD:
				decl = "font-weight:bold";
				break;

			default:
				throw new RuntimeException("cannot happen!");
			}

			if (decl != null) {
				StyleResolver.add(dl, declarationParser.parse(decl));
			}
		}

		((ElementEx)e).removeDeclarationList(dl);

		if (e.getAttribute("style").length() == 0 &&
			e.getAttribute("lang").length() == 0) {
			Node n = e.getFirstChild();
			Node pn = e.getParentNode();

			while (n != null) {
				((NodeEx)e).removeChildWithPositions(n);
				pn.insertBefore(n, e);
				n = e.getFirstChild();
			}

			pn.removeChild(e);
		}
	}
	
	// テーブルを削除する
	public ModelAPIResult removeTable(CaretModel caret) {
		// テーブルの最も上の階層のノードを探す
		Position pos = (Position)caret.getCursor();
		Node node = tableSupport.getTableAt(pos.getNode());
		if (node == null) {
			return POSITION_WARNING;
		}
		
		caret.registerAllPositions();
		
		// startEdit
		startEdit(caret);
		
		Node pn = node.getParentNode();
		if (node.getNextSibling() == null) {
			// 次のノードがないときは DIV を加える
			Element div = document.createElement("DIV");
			Text tn = document.createTextNode("");
			div.insertBefore(tn, null);
			pn.insertBefore(div, null);
		}
		pn.removeChild(node);

		// endEdit
		endEditE(caret, (Element)pn, ElementEvent.REMOVE, node);

		caret.unregisterAllPositions();
		
		return SUCCESS;
	}
	
	// ユーザー定義段落タイプを消す
	public ModelAPIResult removeUserParagraphType(Hashtable param) {
		String pt = (String)param.get(PARAM_P_PARAGRAPH_TYPE);

		if (pt == null) {
			return PARAMETER_ERROR;
		} else {
			if (pt.charAt(0) != ' ' || pt.charAt(1) != ' ') {
				return PARAMETER_ERROR;
			}
		}

		CSSStyleSheet as = ((DocumentEx)document).getMainAuthorStyleSheet();

		startEdit(null);
		Vector mementos = StyleResolver.removeParagraphType(as, pt);

		Element root = ((DocumentEx)document).mainAuthorStyleSheetUpdated();

		for (int i = 0; i < mementos.size(); i++) {
			postEdit((UndoableEdit)mementos.get(i));
		}

		endEditE(null, root, ElementEvent.UPDATE, null);

		return SUCCESS;
	}
	
	private void reviseDiv(CaretModel caret, Position pos) {
		Node n = pos.getNode();
		Node pn = n.getParentNode();
		
		int level = StyleResolver.getNodeLevel(pn);
		
		//
		// DIVの直下のノードを新しいDIVで包み、前後の兄弟ノードのうち
		// ブロックでないものを取り込む
		//

		while (level != StyleResolver.TD && level != StyleResolver.BODY) {
			n = pn;
			pn = n.getParentNode();
			level = StyleResolver.getNodeLevel(pn);
		}
		
		startEdit(caret);

		Node div = document.createElement("DIV");

		Node nn = n.getNextSibling();
		
		((NodeEx)pn).removeChildWithPositions(n);
		div.appendChild(n);

		pn.insertBefore(div, nn);
		
		Node pnn = nn;
		while (pnn != null && StyleResolver.getNodeLevel(pnn) < StyleResolver.BLOCK) {
			nn = pnn.getNextSibling();
			((NodeEx)pn).removeChildWithPositions(pnn);
			div.appendChild(pnn);
			pnn = nn;
		}

		pnn = div.getPreviousSibling();
		while (pnn != null && StyleResolver.getNodeLevel(pnn) < StyleResolver.BLOCK) {
			nn = pnn.getPreviousSibling();
			((NodeEx)pn).removeChildWithPositions(pnn);
			div.insertBefore(pnn, div.getFirstChild());
			pnn = nn;
		}

		endEditE(caret, (Element)pn, ElementEvent.UPDATE, null);
	}
	
	public void saveTree(String fn) {
	    try {
			HTMLWriter writer = new HTMLWriter();
			BufferedWriter fileBuffer = 
				new BufferedWriter(new FileWriter(fn));
			try {
				Hashtable p = new Hashtable(2);
				p.put(DOMWriter.LINE_SEPARATOR, "\r\n");
				writer.write(fileBuffer, document, p);
			} finally {
				fileBuffer.close();
			}
	    } catch (IOException e) {
			System.out.println(e);
	    }
	}
	
	public ModelAPIResult search(CaretModel caret, Hashtable param) {

		// 目的文字列
		String keyword = (String)param.get(PARAM_P_KEYWORD);
		boolean downward = ((Boolean)param.get(PARAM_P_DOWNWARD)).booleanValue();
		boolean caseSensitive = ((Boolean)param.get(PARAM_P_CASE_SENSITIVE)).booleanValue();
		// 開始位置: 選択範囲の外側（上方向は先頭、下方向は末尾）から探し、選択中の一致を再び見つけない
		Position pos = (downward ? caret.getSelection().getRightPosition() : caret.getSelection().getLeftPosition());

		// テキストcharacterIteratorを生成
		TextCharacterIterator it = new TextCharacterIterator(this);
		it.setCurrentPosition(pos);

		// 文字列サーチャー
		Searcher searcher = null;
		if (caseSensitive) {
			searcher = normalSearcher;
		} else {
			searcher = caseInsensitiveSearcher;
		}

		searcher.setKeyword(keyword);

		Range r = (downward ? searcher.searchDownward(pos) : searcher.searchUpward(pos));

		if (r == null) {
			// みつかりませんでした
			return new ModelAPIResultImpl("WARNING", "find_nothing");
		} else {
			// みつかった範囲を選択する
			caret.setCursor(r.getStart());
			caret.setCursorAtSelection(r.getEnd());
			return SUCCESS;
		}
	}
	
	/** 
	 *  @param docContext ドキュメントコンテキスト
	 */
	public void setDocContext(DocContext docContext) {
		this.docContext = docContext;
		
		undoSupport.addUndoableEditListener(getUndoManager());
	}
	
	/** 
	 * 文書ツリーのrootを設定
	 * @param doc 文書ツリー
	 */
	public void setDocument(Document doc) {
		this.document = doc;

		((ArkDocument)document).setDocumentModel(this);

		bodyIterator = new NodeTypeFilter(new int[] {Node.TEXT_NODE,Node.ELEMENT_NODE},
			((NodeEx)getBodyElement()).getDescendantNodeIterator());

		normalSearcher = new NormalSearcher(this);
		caseInsensitiveSearcher = new CaseInsensitiveSearcher(this);
	}

    /**
     * Setting document attributes.
     */
    public ModelAPIResult setDocumentAttributes(Hashtable attrs) {
        Element html = document.getDocumentElement();
        ElementEx body = (ElementEx) getBodyElement();
        Node head = getHeadElement();
        Node node = head != null ? head.getFirstChild() : null;

        try {
            startEdit(null);

            String title = (String) attrs.get(DOCUMENT_ATTRIBUTE_TITLE);
            if (attrs.get(DOCUMENT_ATTRIBUTE_REMOVE_TITLE) != null) {
                // A removal request keeps the TITLE element and takes its text away, so that it
                // is written as an empty TITLE.
                title = "";
            }
            if (title != null) {
                while (node != null && (node.getNodeType() != Node.ELEMENT_NODE
                                        || !((Element) node).getTagName().
                                        equals("TITLE"))) {
                    node = node.getNextSibling();
                }
                if (node == null) {
                    node = document.createElement("TITLE");
                    if (head == null) {
                        head = document.createElement("HEAD");
                        html.insertBefore(head, html.getFirstChild());
                    }
                    head.appendChild(node);
                }

                Text value = document.createTextNode(title);
                Node child = node.getFirstChild();
                if (title.length() == 0) {
                    // An empty text would be written as a no-break space.
                    if (child != null) {
                        node.removeChild(child);
                    }
                } else if (child != null) {
                    node.replaceChild(value, child);
                } else {
                    node.insertBefore(value, null);
                }
            }

            Hashtable metaHttpEquiv = (Hashtable) attrs.get(DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV);
            Hashtable metaName = (Hashtable) attrs.get(DOCUMENT_ATTRIBUTE_META_NAME);

            if (metaHttpEquiv != null || metaName != null) {
                if (head != null) {
                    // delete inherit meta-tag
                    NodeIterator nodeIt = ((NodeEx) head).getDescendantNodeIterator();
                    node = nodeIt.toFirst();
                    while (node != null) {
                        boolean remove = false;
                        Element el = null;
                        if (node.getNodeType() == Node.ELEMENT_NODE
                            && ((Element) node).getTagName().equals("META")) {
                            el = (Element) node;
                            if (metaHttpEquiv != null
                                && el.getAttribute("http-equiv").length() > 0) {
                                remove = true;// remove
                            }
                            if (metaName != null
                                && el.getAttribute("name").length() > 0) {
                                remove = true;// remove
                            }
                        }
                        // advance before removing so the iterator keeps its place
                        node = nodeIt.next();
                        if (remove) {
                            el.getParentNode().removeChild(el);
                        }
                    }
                } else {
                    head = document.createElement("HEAD");
                    html.insertBefore(head, html.getFirstChild());
                }

                // add new meta-tag
                Node child = head.getFirstChild();
                String name, value;
                if (metaHttpEquiv != null) {
                    for (Enumeration enumeration = metaHttpEquiv.keys();
                         enumeration.hasMoreElements();) {
                        name = (String) enumeration.nextElement();
                        value = (String) metaHttpEquiv.get(name);
                        if (value.length() > 0) {
                            Element meta = document.createElement("META");
                            meta.setAttribute("http-equiv", name);
                            meta.setAttribute("content", value);
                            head.insertBefore(meta, child);
                        }
                    }
                }
                if (metaName != null) {
                    for (Enumeration enumeration = metaName.keys();
                         enumeration.hasMoreElements();) {
                        name = (String) enumeration.nextElement();
                        value = (String) metaName.get(name);
                        if (value.length() > 0) {
                            Element meta = document.createElement("META");
                            meta.setAttribute("name", name);
                            meta.setAttribute("content", value);
                            head.insertBefore(meta, child);
                        }
                    }
                }
            }

            // LANGUAGE, TEXT & BGCOLOR

            CSSDeclarationList declList = body.getDeclarationList();
            if (declList == null) {
                declList = CSSStyleSheet.createDeclarationList();
            }


            Object obj;
            String inlineStyle;
            CSSDeclarationList inlineStyleDecl;

            for (Enumeration enumeration = attrs.keys(); enumeration.hasMoreElements(); ) {
                obj = enumeration.nextElement();
                if (obj instanceof Integer) {
                    switch (((Integer) obj).intValue()) {
                    case -DA_LANG: // inheritanceの場合
                        html.removeAttribute("lang");
                        inlineStyle = null;
                        break;
                    case DA_LANG: // 言語指定の場合
                        inlineStyle = null;
                        html.setAttribute("lang",
                                          (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_LANG));
                        break;
                    case -DA_TEXT: // inheritanceの場合
                        inlineStyle = "color:inherit";
                        break;
                    case DA_TEXT: // 文字色指定の場合
                        inlineStyle = "color:"
                            + (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_TEXT);
                        break;
                    case -DA_BGCOLOR:// inheritanceの場合
                        inlineStyle = "background-color:inherit";
                        break;
                    case DA_BGCOLOR: // 背景色指定の場合
                        inlineStyle = "background-color:"
                            + (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_BGCOLOR);
                        break;
                    case -DA_BACKGROUND: // inheritanceの場合
                        inlineStyle = "background-image:inherit";
                        break;
                    case DA_BACKGROUND: // 背景画像指定の場合
                        inlineStyle = "background-image:"
                            + (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_BACKGROUND);
                        break;
                    case -DA_CONTENT_TYPE:
                    case -DA_BACKGROUND_EMBED:
                    case -DA_TITLE:
                    case DA_TITLE:
                    case DA_BACKGROUND_EMBED:
                    case DA_CONTENT_TYPE:
                    case DA_META_NAME:
                    case DA_META_HTTP_EQUIV:
                        // ignore
                        inlineStyle = null;
                        break;
                    default:
                        throw new RuntimeException("cannot happen!");
                    }

                    if (inlineStyle != null) {
                        inlineStyleDecl = declarationParser.parse(inlineStyle);
                        if (((Integer) obj).intValue() > 0) {
                            StyleResolver.add(declList, inlineStyleDecl);
                        } else {
                            StyleResolver.remove(declList, inlineStyleDecl);
                        }
                    }
                }
            }

            body.setDeclarationList(declList);
            return SUCCESS;

        } finally {
            endEditE(null, html, ElementEvent.UPDATE, null);
        }
    }

    /**
     * FocusOwnerを設定する。
     * FocusOwnerを削除する場合は引数にnullを渡す。
     */
    public void setFocusOwner(Object owner) {
        focusOwner = owner;
    }

    /**
     * Set width attribute or height attribute for HR tag.
     * @param caret caret
     * @param attributes a hash table for the attributes
     */
    public ModelAPIResult setHRAttributes(CaretModel caret, Hashtable attributes) {
        Position p = (Position) caret.getCursor();

        Node hr = getElementAt(p);
        if (!(hr.getNodeType() == Node.ELEMENT_NODE
            && ((Element) hr).getTagName().equals("HR"))) {
            return POSITION_WARNING;
        }

        startEdit(null);
        _setHRAttributes(attributes, (ElementEx) hr);
        endEditE(null, (ElementEx) hr, ElementEvent.UPDATE, null);

        return SUCCESS;
    }

    /**
     * Setting the width and height attribute for IMG tag.
     * @param conditions a hash table holding the position of the image and its attributes
     */
    public ModelAPIResult setImageAttribute(Hashtable conditions) {
        Position p = (Position) conditions.get(HT_KEY_POSITION);
        conditions.remove(HT_KEY_POSITION);
        _setImageAttributes(conditions, (ElementEx) p.getNode());
        return SUCCESS;
    }

    /**
     * Setting the width and height attribute for IMG tag.
     * @param caret caret
     * @param attributes a hash table for the height and width
     */
    public ModelAPIResult setImageAttributes(CaretModel caret, Hashtable attributes) {
        Position p = (Position) caret.getCursor();

        Node img = getElementAt(p);
        if (!(img.getNodeType() == Node.ELEMENT_NODE
            && ((Element) img).getTagName().equals("IMG"))) {
            return POSITION_WARNING;
        }

        startEdit(caret);
        _setImageAttributes(attributes, (ElementEx) img);
        endEditE(caret, (ElementEx) img, ElementEvent.UPDATE, null);

        return SUCCESS;
    }

    /**
     * set list attribute
     * @param attributes key=attribute value=some parameter
     * @return SUCCESS or POSITION_WARNING
     */
    public ModelAPIResult setListAttributes(CaretModel caret, Hashtable attributes) {
        ElementEx list = null;
        Node listNode = null;
        Position pos = (Position) caret.getCursor();
        listNode = pos.getNode();
        int offset = pos.getOffset();
        if (offset == -1) {
            listNode = listNode.getParentNode();
        }

        while (listNode != null) {
            if (listNode.getNodeType() == Node.ELEMENT_NODE) {
                if (StyleResolver.getDisplayType(
                        (ElementEx) listNode) == StyleResolver.LIST) {
                    list = (ElementEx) listNode;
                    break;
                }
            }
            listNode = listNode.getParentNode();
        }
        if (list == null) {
            return POSITION_WARNING;
        }
        startEdit(caret);
        _setListAttributes(attributes, list);
        endEditE(caret, list, ElementEvent.UPDATE, null);
        return SUCCESS;
    }

    /**
     * Correct even elements in the paragraph type.
     * @attr its attribute sets the type, "paragraphType" for the name.
     *       inlineStyle, paragraphStyle, listStyle can be applied to the paragraph and its children.
     * @return SUCCESS or PARAMETER_ERROR
     */
    public ModelAPIResult setParagraphTypeStyle(Hashtable attributes) {

        String type = (String) attributes.get(PARAM_P_PARAGRAPH_TYPE);
        if (type == null) {
            return PARAMETER_ERROR;
        }

        startEdit(null);

        CSSStyleSheet styleSheet = ((DocumentEx) document).getMainAuthorStyleSheet();
        CSSDeclarationList decls = StyleResolver.getParagraphTypeStyle(
                styleSheet, type);

        // check new paragraph-type
        String newType = (String) attributes.get(PARAM_P_PARAGRAPH_TYPE_NEW);
        if (newType != null && !type.equals(newType)) {
            Vector list = StyleResolver.removeParagraphType(styleSheet, type);
            for (int i = 0; i < list.size(); i++) {
                postEdit((UndoableEdit) list.get(i));
            }
            type = newType;
        }

        _setInlineStyles(attributes, decls, null);
        _setParagraphStyles(attributes, decls, null);

        Vector list = StyleResolver.addParagraphType(styleSheet, type, decls);
        ((DocumentEx) document).mainAuthorStyleSheetUpdated();
        for (int i = 0; i < list.size(); i++) {
            postEdit((UndoableEdit) list.get(i));
        }

        endEditE(null, document.getDocumentElement(), ElementEvent.UPDATE, null);
        return SUCCESS;
    }

    /**
     * セル幅を分割する。
     * @param cell1 分割されたセル（左側）
     * @param cell2 分割されたセル（右側）
     */
    private void setSplitedCellWidth(Element cell1, Element cell2) {
        CSSDeclarationList decl = ((ElementEx) cell1).getDeclarationList();

        if (decl == null) return;

        CSSDeclaration width = decl.get("width");
        if (null == width) return;

        CSSValue value = width.getValue();
        if (value.getValueType() != CSSValue.TYPE_NUMBER) return;

        CSSNumberValue v = (CSSNumberValue) value;
        CSSNumberValue w = CSSStyleSheet.createNumberValue(v.getDouble() / 2,
                v.getUnit());
        StyleResolver.add(decl, declarationParser.parse(
                "width" + ":" + w.toString()));

        ((ElementEx) cell1).setDeclarationList(decl);
        ((ElementEx) cell2).setDeclarationList(decl);

    }


    /**
     * Set attributes for the selected table and table caption.
     *
     */
    public ModelAPIResult setTableAttributes(CaretModel caret, Hashtable attributes) {

        Vector table = tableSupport.getTargetCells(caret);
        if (table == null) {
            return RANGE_WARNING;
        }

        int count = table.size();

        if (count <= 0) {
            return PARAMETER_ERROR;
        }

        startEdit(caret);
        Element el, table1 = null, table2 = null, firstTable = null;
        for (int i = 0; i < count; i++) {
            el = (Element) table.get(i);
            _setCellAttributes(attributes, (ElementEx) el);

            table1 = tableSupport.getTableAt(el);
            if (table2 == null) {
                table2 = table1;
                firstTable = table1;
            } else if (table2 != table1) {
                table2 = table1;
            } else {
                continue;
            }

            _setTableAttributes(attributes, (ElementEx) table2);

            // caption
            Node caption = table2.getFirstChild();
            boolean is_caption
                = caption.getNodeType() == Node.ELEMENT_NODE
                  && StyleResolver.getDisplayType((Element) caption) == StyleResolver.CAPTION;
            Object obj = attributes.get(PARAM_P_CAPTION);
            if (obj instanceof Boolean && ((Boolean) obj).booleanValue()) {
                if (!is_caption) {
                    Node n = document.createElement("CAPTION");
                    n.insertBefore(document.createTextNode(""), null);
                    table2.insertBefore(n, caption);
                }
            } else if (is_caption) {
                table2.removeChild(caption);
            }
        }

        endEditE(caret, firstTable, ElementEvent.UPDATE, null);
        return SUCCESS;
    }


    private Hashtable[] splitAddAndRemove(Hashtable table) {
        Integer key;
        Hashtable added = new Hashtable(5);
        Hashtable removed = new Hashtable(5);

        for (Enumeration enumeration = table.keys(); enumeration.hasMoreElements(); ) {
            key = (Integer) enumeration.nextElement();
            Object value = table.get(key);
            if (key.intValue() > 0) {
                added.put(key, value);
            } else {
                removed.put(key, value);
            }
        }

        return new Hashtable[] {added, removed};
    }

    /**
     * 選択セルを完全分割する。
     *
     */
    public ModelAPIResult splitCells(CaretModel caret, Hashtable attrs) {

        Position p = (Position) caret.getCursor();
        Element cell = tableSupport.getCellAt(p);

        if (null == cell) {
            return POSITION_WARNING;
        }

        caret.registerAllPositions();

        // get the parameter
        boolean split_horizontal = false;
        Object value = attrs.get(PARAM_P_SPLIT_HORIZONTAL);
        if (value instanceof Boolean) {
            split_horizontal = ((Boolean) value).booleanValue();
        }

        startEdit(caret);
        Element table = tableSupport.getTableAt(cell);
        tableSupport.arrangeTableAt(cell);

        Point targetPoint = tableSupport.getPositionOf(cell);

        if (split_horizontal) {
            // 横分割
            Node row0;// 分割されたセルを含むRowElement
            int spans = tableSupport.getRowSpan(cell);
            if (spans == 1) {
                /**完全分割
                 * 1.そのセルのある行に含まれるセルの行幅を１つ足す(分割されたセル以外)
                 * 2.行幅１とし、上述の結果テーブルの横幅とのずれがないようにセルを追加する(作業用)
                 * 3.テキストの分割。
                 */
                int columnCount = tableSupport.getColumnCount(targetPoint.y);
                
                Element addCell;
                for (int i = 0; i < columnCount; ) {
                    addCell = tableSupport.getCellAt(i, targetPoint.y);
                    if (addCell != cell && addCell != null) { //追加
                        int rs = tableSupport.getRowSpan(addCell);
                        addCell.setAttribute("rowspan", Integer.toString(
                                rs + 1));
                    }
                    i += (addCell != null) ? tableSupport.getColSpan(addCell) : 1;
                }
                splitTreeToBeforeSplitText((Position) caret.getCursor(), StyleResolver.TR);
                Node tr_el = cell.getParentNode();
                row0 = document.createElement("TR");
                tr_el.getParentNode().insertBefore(row0, tr_el.getNextSibling());
                row0.insertBefore(cell.getNextSibling(), null);

            } else { // 完全分割が不要な場合
                splitTreeToBeforeSplitText((Position) caret.getCursor(), StyleResolver.TR);
                Element newCell = (Element) cell.getNextSibling();

                cell.setAttribute("rowspan", Integer.toString(spans / 2));
                newCell.setAttribute("rowspan", Integer.toString(
                        spans / 2 + (spans % 2)));
                int rowCount = spans / 2;

                Node refCell;
                tableSupport.arrangeTableAt(cell);
                refCell = tableSupport.searchCellFrom(targetPoint.x, targetPoint.y + rowCount);

                if (refCell == null) {
                    refCell = tableSupport.searchCellFrom(0, targetPoint.y + rowCount);
                    refCell.getParentNode().insertBefore(newCell, null);
                } else {
                    refCell.getParentNode().insertBefore(newCell, refCell);
                }
            } // 完全分割しない場合
        } else {
            // 縦分割
            int colspans = tableSupport.getColSpan(cell);
            if (colspans == 1) {
                /**完全分割
                 * 1.そのセルのある列に含まれるセル(分割されたもの以外)の列幅を一つ足す
                 * 2.セルを追加し列幅１のテーブルを作る。
                 * 3.セル幅の設定
                 * 4.テキストの分割
                 */
                Node firstRow = tableSupport.getFirstRowOf(table);
                Element addCell;
                while (firstRow != null) {
                    firstRow = tableSupport.arrangeTableFrom(firstRow);
                    int rowCount = tableSupport.getRowCount();
                    for (int i = 0; i < rowCount; ) {
                        addCell = tableSupport.getCellAt(targetPoint.x, i);
                        if (addCell != cell && addCell != null) {
                            int cs = tableSupport.getColSpan(addCell);
                            addCell.setAttribute("colspan", Integer.toString(
                                    cs + 1));
                        }
                        i += (addCell != null) ? tableSupport.getRowSpan(addCell) : 1;
                    }
                }

                splitTreeToBeforeSplitText((Position) caret.getCursor(), StyleResolver.TR);
                setSplitedCellWidth(cell, (Element) cell.getNextSibling());
            } else { // 完全分割が不要
                splitTreeToBeforeSplitText((Position) caret.getCursor(), StyleResolver.TR);
                Element spCell = (Element) cell.getNextSibling();


                cell.setAttribute("colspan", Integer.toString(colspans / 2));
                spCell.setAttribute("colspan", Integer.toString(
                        colspans / 2 + (colspans % 2)));
                setSplitedCellWidth(cell, spCell);
            }
        }

        endEditE(caret, table, ElementEvent.UPDATE, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * splitTree
     */
    private Node splitTree(Node theNode) {
        // create shallow copy of the parent node,

        Node parent = theNode.getParentNode();
        Node newNode;

        if (theNode.getPreviousSibling() == null) {
            // theNode is at the left end of the parent element, so
            // no split is needed; return the parent element
            return theNode.getParentNode();
        }

        newNode = parent.cloneNode(false);
        parent.getParentNode().insertBefore(newNode, parent.getNextSibling());
        for (Node node = theNode, next; node != null; node = next) {
            next = node.getNextSibling();
            ((NodeEx) parent).removeChildWithPositions(node);
            newNode.appendChild(node);
        }
        return newNode;
    }

    /**
     * split stack
     * @param position 分割を開始する位置
     * @param chkLevel スプリットを実行しないLevelの閾値
     */
    private Object[] splitTreeToBefore(Position position, int chkLevel) {

        Node start = position.getNode();
        int offset = position.getOffset();

        if (start.getNodeType() == Node.TEXT_NODE) {
            Text startText = (Text) start;

            if (offset == 0) {
                return splitTreeToBefore(start, true, chkLevel);
            } else if (offset != -1 && offset != startText.getLength()) {
                // splitTextでの変化分はここでは無視
                return
                        splitTreeToBefore(startText.splitText(offset), true, chkLevel);
            } else {
                return splitTreeToBefore(start, false, chkLevel);
            }
        } else {
            return splitTreeToBefore(start, offset == 0, chkLevel);
        }
    }

    /**
     * split stack
     * @param start 分割を開始するノード
     * @param leftSide startの左側で分割する場合はtrue
     * @param boundary スプリットを実行しないLevelの閾値
     */
    private Object[] splitTreeToBefore(Node start, boolean leftSide, int boundary) {

        Node current = start;

        while (StyleResolver.getNodeLevel(
                current.getParentNode()) < boundary) {
            if (leftSide) {
                if (current.getPreviousSibling() == null) {
                    current = current.getParentNode();
                } else {
                    current = splitTree(current);
                }
            } else {
                if (current.getNextSibling() == null) {
                    current = current.getParentNode();
                } else {
                    current = splitTree(current.getNextSibling())
                              .getPreviousSibling();
                }
            }
        }

        return new Object[] {current, new Boolean(leftSide)};
    }

    /**
     * 引数のpositionを除くそのスタックを分割する。
     * 位置はstackを構成するノードはのこり
     * @param chkLevel スプリットを実行しないLevelの閾値
     * @return split stackの右側のツリーの位置は取るの右側のleftMostノードとそのboolean
     *         のオブジェクト配列
     */
    private Object[] splitTreeToBeforeSplitText(Position position, int chkLevel) {
        Node start = position.getNode();
        int offset = position.getOffset();
        if (start.getNodeType() == Node.TEXT_NODE) {
            // テキストノードならsplitTextで分割する。
            // 引数のStartNodeは存在することが保証されている前提

            Node rightPart = ((Text) start).splitText(offset);
            Node checkNode = offset == 0 ? rightPart.getPreviousSibling() : rightPart;
            Object[] result = splitTreeToBefore(rightPart, true, chkLevel);
            removeInvalidNode(checkNode);
            return result;
        } else {
            // temporaryのtextnodeで分岐させる。。。。
            Text temp = document.createTextNode("");
            Object[] result = null;
            if (offset == 0) {
                start.getParentNode().insertBefore(temp, start);
                result = splitTreeToBefore(start, true, chkLevel);
            } else {
                start.getParentNode().insertBefore(temp, start.getNextSibling());
                result = splitTreeToBefore(temp, true, chkLevel);
            }

            removeInvalidNode(temp);

            return result;
        }
    }

    /**
     * 動的アップデートの開始
     */
    private void startEdit(CaretModel caret) {
        if (locked == 0) {
            beginUpdate();
            ((ArkDocument) document).fireWillBeUpdated();
            postEdit(new UpdatedUndoableEdit((ArkDocument) document, true));
            fireCaretStart(caret);
        }
        documentChangeStart();
    }

    /**
     * 旧イベントタイプからModelAPI3.0のイベントタイプに変換する。
     *
     * @param type 変換したいイベントタイプ
     *
     * @return 変換後のイベントタイプ。引数typeが1の時は2に、2の時は1に
     *         変換する。これ以外の時は変換せずにそのままのイベントタイプが返っ
     *         てくる。
     */
    private static int translateEventTypeE(int type) {
        if (type == 1) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }
        return type;
    }

    /**
     * ModelAPI3.0のイベントタイプから旧イベントタイプに
     * に変換する。
     *
     * @param type 変換したいイベントタイプ
     *
     * @return 変換後のイベントタイプ。引数typeが1の時は2に、2の時は1に
     *         変換する。これ以外の時は変換せずにそのままのイベントタイプが返っ
     *         てくる。
     */
    private static int translateEventTypeT(int type) {
        if (type == 1) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }
        return type;
    }

    /**
     * このメソッドは、モデルの構築を検証するためのメソッド
     * 0文字長のテキストやから要素を許さない。 ここで検査する前にすべて削除されているべき
     */
    private void treeCheck() {
        NodeIterator nodeit = new NodeTypeFilter(Node.TEXT_NODE, bodyIterator);
        Text node;
        for (node = (Text) nodeit.toFirst(); node != null; node = (Text) nodeit.next()) {
            if (node.getLength() == 0) {
                Element parent = (Element) node.getParentNode();
                int level = StyleResolver.getNodeLevel(parent);
                Assert.isTrue(parent.getChildNodes().getLength() == 1
                                         && (level == StyleResolver.BLOCK
                                             || level == StyleResolver.TD),
                                         "@invalid 0-length Text node!");
            }
        }
    }

    /**
     * ＴＲＥＥを表示する。
     */
    public void treeView() {
        DOMTreeViewPanel dtp = new DOMTreeViewPanel(document);

        JFrame f = new JFrame("test");
        f.getContentPane().add(dtp);
        f.setSize(300, 500);
        f.setVisible(true);
    }


    private void unlock(CaretModel caret) {
        if (--locked == 0) {
            fireCaretEnd(caret);
            ((ArkDocument) document).fireUpdated();
            postEdit(new UpdatedUndoableEdit((ArkDocument) document, false));
            endUpdate();
        }
    }

    private void validatePostEdit() {
        postValid = true;
    }
}
