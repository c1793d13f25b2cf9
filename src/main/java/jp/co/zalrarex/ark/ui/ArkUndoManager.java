/*
 * Wraps Swing's UndoManager so every edit, undo, redo or discard then sets the Ark's modified flag
 * from canUndo(), marking the document modified exactly while an undoable edit remains.
 */
package jp.co.zalrarex.ark.ui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.Ark;

/**
 *  UndoManager
 */
public class ArkUndoManager extends UndoManager {
    /**
     *  constructor
     *
     *@param  ark  Ark
     */
    public ArkUndoManager(Ark ark) {
        // The history holds at most 1024 edits; UndoManager drops the oldest ones beyond that.
        setLimit(1024);
        m_ark = ark;
    }

    /**
     *  discard All edits
     *
     */
    public void discardAllEdits() {
        super.discardAllEdits();
        // With no edits left, canUndo() is false, so this clears the modified flag.
        m_ark.setModified(canUndo());
    }


    /**
     *  redo
     *
     */
    public void redo() {
        super.redo();
        m_ark.setModified(canUndo());
    }


    /**
     *  undo
     *
     */
    public void undo() {
        super.undo();
        m_ark.setModified(canUndo());
    }


    /**
     *  edit happend
     *
     *@param  evt  UndoableEditEvent
     */
    public void undoableEditHappened(UndoableEditEvent evt) {
        super.undoableEditHappened(evt);
        m_ark.setModified(canUndo());
    }


    /**
     *  Ark object
     */
    Ark m_ark;
}
