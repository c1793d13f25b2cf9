package jp.co.zalrarex.ark.model;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.UndoableEditSupport;

import jp.co.zalrarex.ark.DocContext;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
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

public class DocumentModelImpl implements DocumentModel {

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

    private int locked = 0;

    private UndoableEditSupport undoSupport = new UndoableEditSupport();

    private   boolean                   documentChanging        = false;
    private   Vector                    documentUndoableEdits   = new Vector();

    private   Object           focusOwner;

    private   static final String _INHERIT = ":inherit";

    private   TableSupport     tableSupport            = new TableSupport();

    private static final ModelAPIResult SUCCESS   = new ModelAPIResultImpl("SUCCESS", null);
    private static final ModelAPIResult UNKNOWN_ERROR = new ModelAPIResultImpl("ERROR", "Unknown Error!");
    private static final ModelAPIResult PARAMETER_ERROR = new ModelAPIResultImpl("ERROR", "Parameter Error!");
    private static final ModelAPIResult POSITION_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_position");
    private static final ModelAPIResult RANGE_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_range");

    /**
     * Styles only the text between start and end. Text nodes are split at both ends so the styles
     * cover exactly that run. Each non-empty text in between is wrapped in a SPAN if it is not in
     * one already, then the styles are added to that SPAN.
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
        // Offset 0 starts at this node, and -1 or the full length starts at the next text. Any
        // other offset splits the node, keeping the head in place and styling the returned tail.
        // For example, "abcdef" at 2 leaves "ab" and styles from "cdef".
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
                text = getNextText( targetNode );
            } else {
                text = getNextText( ((NodeEx)targetNode).getLastDescendant() );
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }
        
        // If the first styled text is not the first child of its SPAN, the tree is split there so
        // the new styles do not reach the earlier text in that SPAN.
        Node parentNode = text.getParentNode();
        if ( StyleResolver.isSpanElement( (Element) parentNode ) ) {
            if ( parentNode.getFirstChild()!=text ) {
                splitTree( text );
            }	
        }
        
        // The end is resolved the same way, but endText is the first text after the range, an
        // exclusive bound.
        endText = null;
        targetNode = end.getNode();
        offset = end.getOffset();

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
        
        // prevText is the last text inside the range. Splitting after it keeps text that follows
        // it in the same SPAN out of the styling.
        if ( endText!=null ) {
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
        for ( ;; ) {
            if ( targetText==endText ) {
                break;
            }
            // Empty text nodes are skipped, so no empty SPAN is made.
            if ( targetText.getLength()>0 ) {
                parentElement = (Element) targetText.getParentNode();
                if ( !StyleResolver.isSpanElement( parentElement ) ) {
                    Element spanElement = document.createElement( "SPAN" );
                    // The next sibling is taken before removal so the new SPAN goes back into the
                    // text's old place.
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
        
        Object[] pos = splitTreeToBefore( start, 8 );
        aFirst = (Node) pos[0];
        boolean startOnTarget = ((Boolean)pos[1]).booleanValue();
        
        pos = splitTreeToBefore( end, 8 );
        aLast = (Node) pos[0];
        boolean endOnTarget = ((Boolean)pos[1]).booleanValue();
        
        Node start_node = aFirst;
        Node targetNode;
        if ( startOnTarget ) {
            targetNode = start_node;			// no shift
        } else {
            targetNode = _getNextTargetAAdd( start_node );
        }
        
        while ( targetNode!=null ) {
            // Targets before aLast are wrapped. The loop stops at the first target that is not
            // before aLast.
            if ( ((NodeEx)targetNode).compare( aLast ) < 0 ) {	// targetの前
                blockParent = targetNode.getParentNode();
                Node nextSibling = targetNode.getNextSibling();
                Element aElement = null;
                // An existing A is given the new href instead of being nested inside another A.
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
                
                // An A whose previous sibling is an A with the same href is emptied into that
                // sibling and removed. Normalize then joins the texts, and the scan goes on from
                // after the merged element.
                Node prevSibling = aElement.getPreviousSibling();
                if (prevSibling != null &&
                	prevSibling.getNodeType() == Node.ELEMENT_NODE) {
	                if (((Element)prevSibling).getTagName().equals("A") && 
	                	((Element)prevSibling).getAttribute("href").equals(aElement.getAttribute("href"))) {
						while(aElement.hasChildNodes()) {
 							Node node = ((Node) aElement.getFirstChild());
							((NodeEx) aElement).removeChildWithPositions(node);
                			prevSibling.appendChild(node);
						}
						((Node) aElement).getParentNode().removeChild(aElement);
	                	((Element)prevSibling).normalize();
	                	targetNode = (Node)prevSibling;
	                }
                }
                
                targetNode = _getNextTargetAAdd( targetNode );
            } else {
                break;
            }
        }
        
        // When the end did not fall exactly on a target, the node the loop stopped at is also
        // wrapped and merged.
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
						Node node = ((Node) aElement.getFirstChild());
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
        
        caretModel.registerAllPositions();
        beginUpdate();
        if ( !(caretModel.isCursor()) ) {
            range = caretModel.getSelection();
            
            start = (Position) range.getLeftPosition();	// 上・左
            end = (Position) range.getRightPosition();		// 下・右
            Node parentNode = getCommonParent( start.getNode(), end.getNode() );
            
            // Climbs to the nearest element whose display type is 8. That element is passed to
            // endEditE for the edit.
            while ( (parentNode.getNodeType() != Node.ELEMENT_NODE) ||
                    (StyleResolver.getDisplayType( (Element) parentNode )!=8) ) {
                parentNode = parentNode.getParentNode();
            }
            commonElement = (Element) parentNode;
            
            startEdit( caretModel );
            _addInlineLogicalSupSubAtRange( new Range(start, end), isSup );
            endEditE( caretModel, commonElement, 5, null );
            
        }
        
        for ( int i=0; i<targets.length; i++ ) {
            range = (Range) targets[i];
            
            start = range.getLeftPosition();	// 上・左
            end = range.getRightPosition();		// 下・右
            
            Node parentNode = getCommonParent( start.getNode(), end.getNode() );
            while ( (parentNode.getNodeType() != Node.ELEMENT_NODE) ||
                    (StyleResolver.getDisplayType( (Element) parentNode )!=8) ) {
                parentNode = parentNode.getParentNode();
            }
            commonElement = (Element) parentNode;
            
            startEdit( caretModel );
            _addInlineLogicalSupSubAtRange( new Range(start, end), isSup );
            endEditE( caretModel, commonElement, 5, null );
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
        
        Object[] pos = splitTreeToBefore( start, 6 );
        aFirst = (Node) pos[0];
        boolean startOnTarget = ((Boolean)pos[1]).booleanValue();
        
        pos = splitTreeToBefore( end, 6 );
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
     * Visits every node from the start node through the end node inclusive, since endNext is
     * exclusive. Text, IMG, BR and HR apply the styles to their block parent, so one block may
     * receive them several times.
     */
    private void _addParagraphAttributesToRange( CaretModel caretModel, Range range, Hashtable styles ) {
        Position start = (Position) range.getLeftPosition();
        Position end = (Position) range.getRightPosition();
        Node targetNode = start.getNode();
        Node parentNode;
        
        Node endNext = getNextNode( end.getNode() );
        while ( 
            (targetNode!=null) && (targetNode!=endNext)
        ) {
            if ( targetNode.getNodeType()==Node.TEXT_NODE ) {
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
            Target[] targets = caretModel.getFixedSelections();
            for ( int i=0; i<targets.length; i++ ) {
                if ( !_checkRange( (Range) targets[i] ) ) {
                    return false;
                }
            }
            
            Range range = caretModel.getSelection();
            // A selection whose start and end are on the same target is not checked.
            if ( !range.isSameTarget() ) {
                if ( !_checkRange( range ) ) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Rejects a range that starts in an LI or a caption, or that meets a node of level 11, 12 or
     * 13 to 15. A level 16 table is rejected if it ends after the range. One wholly inside the
     * range is stepped over via its last descendant. The right node itself is not checked.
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
            
            if ( displayType==12 ||
                 displayType==11 ) {
                return false;
            }
            if ( displayType==16 ) {
                // a table that is not wholly inside the range
                if( Position.comparePosition(new Position(targetNode, -1), range.getRightPosition()) > 0 ) {
                    return false;
                }
                targetNode = getNextNode( ((NodeEx)targetNode).getDescendantNodeIterator().toLast() );
            } else if (
                (displayType>=13) &&
                (displayType<=15)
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

            if ( displayType>-1 && displayType<4 && findParent( targetNode, "LI" ) ) {
                Node element = _getLIElement( targetNode );
                // True when the LI has earlier siblings, which must stay in the original list.
                boolean isTop = element.getPreviousSibling()!=null;
                Node blockParent = (Node) element.getParentNode();
                Node nextSibling;
                
                rightNode = getNextNode(((NodeEx)blockParent).getDescendantNodeIterator().toLast());
                
                while ( element!=null ) {
                    if( Position.comparePosition(new Position(element, 0), rightPosition) > 0 ) {
                        rightNode = null;
                        break;
                    }
                
                    nextSibling = element.getNextSibling();
                    /**
                     * release LI element
                     */
                    ((NodeEx)blockParent).removeChildWithPositions( element );
                    
                    // The list is split before the next item, and the released LI goes just before
                    // the split-off part. Later items are then taken from that part.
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
                        // The last item is released after the list.
                        _releaseLIElment( element, blockParent.getParentNode(), blockParent.getNextSibling() );
                    } else {
                        // Any other item is released before the list.
                        _releaseLIElment( element, blockParent.getParentNode(), blockParent );
                    }
                    
                    element = nextSibling;
                }
    			
                // A list left without children is removed.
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
     * Returns the block element that encloses the change, or null when start equals end. When the
     * ends lie in different nodes it trims the start text's tail, removes every sibling after the
     * start path up to the common parent, trims the end text's head, removes every sibling before
     * the end path, then removes the children between the two paths. For example, start "hello" at
     * 2 and end "world" at 3 leave "he" and "ld".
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
        
            commonElement = (Element) getBlockParent( commonParent );

            /**
             * 1. cut from-end
             */			
            firstParent = null;
            Node parent;
            Node sibling;
            if ( commonParent!=startNode ) {
                Node next;
                
                /**
                 * delete from startNode + (startOffset, ...)
                 */
                if ( startNode.getNodeType()==Node.TEXT_NODE ) {
                    Text deletedText = (Text) startNode;
                    deletedText.deleteData( startOffset, deletedText.getLength()-startOffset );
                }
                
                firstParent = startNode;
                Node thisNode = firstParent;
                parent = thisNode.getParentNode();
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
                    Text deletedText = (Text) lastNode;
                    deletedText.deleteData( 0, lastOffset );
                }
                
    //--------------lastOffsetはtextnode以外には(..;..]を意味する
                lastParent = lastNode;
                Node thisNode = lastParent;
                parent = thisNode.getParentNode();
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
            // Only the children strictly between the start path and the end path are left. Without
            // a start path, removal begins at the common parent's first child.
            if ( firstParent!=null ) {
                node = firstParent.getNextSibling();
            } else {
                node = commonParent.getFirstChild();
            }
            
            while ( node!=lastParent ) {
                Node next = node.getNextSibling();
                _removeOrClearNode( node );
                node = next;
            }
            
            
    
            // An element start at offset 0 means the element itself lies inside the range, so it
            // is removed whole. Its next sibling, or else its parent, becomes the left side of the
            // merge.
            if ( (commonParent != startNode) && 				// 1. topLeft pos is not the root node and
                    (startNode.getNodeType() != Node.TEXT_NODE) &&	// 2. not text node and
                    (startOffset == 0) ) {						// 3. offset == 0
                Node next = startNode.getNextSibling();
                if ( next==null ) {
                    next = startNode.getParentNode();
                }
                _removeOrClearNode( startNode );
                startNode = next;
            }
            
            // An element end at offset -1 means the whole element lies inside the range, so it is
            // removed too. Its previous sibling, or else its parent, becomes the right side of the
            // merge.
            if ( (commonParent != lastNode) && 				// 1. bottomRight pos is not the root node and
                    (lastNode.getNodeType() != Node.TEXT_NODE) &&	// 2. not text node and
                    (lastOffset == -1) ) {						// 3. offset == -1
                Node previous = lastNode.getPreviousSibling();
                if ( previous==null ) {
                    previous = lastNode.getParentNode();
                }
                _removeOrClearNode( lastNode );
                lastNode = previous;
            }
            
            _mergeIfPossible( startNode, lastNode );
            

        } else {
            commonElement = getBlockParent( startNode );
            if ( startNode.getNodeType() == Node.TEXT_NODE ) {
                // Both ends lie in one text node, so only the characters between them go. For
                // example, "abcdef" from 1 to 4 becomes "aef", and a text node left empty is
                // removed as invalid.
                if ( startOffset != lastOffset ) {
                    Text deletedText = (Text) startNode;
                    deletedText.deleteData( startOffset, lastOffset-startOffset );
                    if ( deletedText.getLength()==0 ) {
                        removeInvalidNode( deletedText );
                    }
                }
            } else {
                commonElement = _removeOrClearNode( startNode );
            }
        }

        // Removals can leave adjacent text nodes, and normalize joins them.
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
            startEdit( caretModel );
            caretModel.registerAllPositions();
            commonElement = _deleteRange( range );
            Target[] targets = caretModel.getFixedSelections();
            for ( int i=0; i<targets.length; i++ ) {
                Element element = _deleteRange( (Range) targets[i] );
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
            caretModel.unregisterAllPositions();
            caretModel.clearAllFixedSelections();
            caretModel.setCursor( range.getEnd() );

            if ( commonElement==null ) {			// safe
                commonElement = getBlockParent( ((Position)range.getEnd()).getNode() );
            }
            // A CAPTION is widened to its parent element before the edit is closed.
            if ( commonElement.getTagName().equals( "CAPTION" ) ) {
                commonElement = (Element) commonElement.getParentNode();
            }
            endEditE( caretModel, commonElement, 5, null );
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
        while ( (current!=null) && (StyleResolver.getNodeLevel( current ) < 8) ) {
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
        
        while ( (targetNode!=null) && (StyleResolver.getNodeLevel( targetNode ) != 11) ) {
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
        // Descendants are walked so the result follows the last descendant of the whole run.
        // Meeting limit anywhere in the run gives null.
        Node targetNode = target;
        Node returnValue = target;
        
        do {
            if ( targetNode==limit ) {
                return null;
            }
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
        } while ( (targetNode!=null) && (StyleResolver.getNodeLevel( targetNode ) < 8) );
            
        return getNextNode( returnValue );
    }
    
    /**
     * Returns the next non-empty text or inline element after node's subtree.
     * @param node
     * @return
     */
    private Node _getNextTargetAAdd( Node node ) {
        Node targetNode = node;
        
        // The search starts after the node's last descendant, so the node's own children are never
        // returned. Empty text nodes are skipped.
        for ( targetNode = getNextNode( ((NodeEx)targetNode).getLastDescendant() );
              targetNode!=null;
              targetNode = getNextNode( targetNode )
        ) {
            if ( targetNode.getNodeType()==Node.TEXT_NODE ) {
                if ( ((Text)targetNode).getLength()!=0 ) {
                    break;
                }
            } else if ( targetNode.getNodeType()==Node.ELEMENT_NODE ) {
                if ( StyleResolver.getNodeLevel( targetNode ) < 8 ) {// image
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
        
        // Same search as _getNextTargetAAdd, but elements qualify below level 6 instead of level
        // 8.
        for ( targetNode = getNextNode( ((NodeEx)targetNode).getLastDescendant() );
              targetNode!=null;
              targetNode = getNextNode( targetNode )
        ) {
            if ( targetNode.getNodeType()==Node.TEXT_NODE ) {
                if ( ((Text)targetNode).getLength()!=0 ) {
                    break;
                }
            } else if ( targetNode.getNodeType()==Node.ELEMENT_NODE ) {
                if ( StyleResolver.getNodeLevel( targetNode ) < 6 ) {// image
                    break;
                }
            }
        }
            
        return targetNode;
    }
}
