package com.ibm.rational.test.mt.documentmanager.context;

import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.transaction.ITransaction;
import com.ibm.rational.test.mt.infrastructure.transaction.TransactionFactory;

import java.util.List;
import java.util.Stack;

/**
 * Records edits as transactions of statement nodes on an undo stack. Undoing a transaction
 * collects what its statements record into a new transaction, which goes on the redo stack, and
 * redo moves it back the same way.
 */
public class DocumentContext {

    private Stack m_undoStack;
    private Stack m_redoStack;

    private ITransaction m_currentTransaction;
    private DocumentContextNode m_currentContextNode;
    private boolean m_isTracking;

    public DocumentContext() {
        m_undoStack = new Stack();
        m_redoStack = new Stack();
        m_currentTransaction = null;
        m_currentContextNode = null;
        m_isTracking = false;
    }

    public void finalize() {
        m_undoStack.clear();
        m_undoStack = null;
        m_redoStack.clear();
        m_redoStack = null;
        m_isTracking = false;
        m_currentTransaction = null;
        m_currentContextNode = null;
    }

    // startTrackingChanges() 
    // If already tracking is going on -> Do nothing
    // Else
    // If there are any operations in m_redoStack
    // => Clear m_redoStack. 
    // Initialize m_currentContextNode to NULL.
    // Start new transaction.
    // Set Tracking == TRUE.
    public synchronized void startTrackingChanges() {
        // A repeated call while tracking keeps the open transaction, so the edits stay in one undo
        // step.
        if (!isTracking()) {
            // If there are any operations in m_redoStack then clear it.
            m_redoStack.clear();
            m_currentContextNode = null;
            startTransaction();
            m_isTracking = true;
        }
    }

    // Check for tracking flag.
    // If TRUE => Tracking is going on
    // Else => Do nothing
    public synchronized boolean isTracking() {
        // Tracking needs both the flag and an open transaction. Undo and redo open transactions
        // without setting the flag, so this stays false while they run.
        if (inTransaction() && m_isTracking) {
            return true;
        }
        return false;
    }

    // Clear Redo Stack
    // Push Current Transaction on Undo Stack.
    // End Current Transaction.
    // Initialize m_currentContextNode to NULL
    public synchronized void stopTrackingChanges() {
        if (isTracking()) {
            // If there are any operations in m_redoStack then clear it.
            m_redoStack.clear();
            // The transaction is pushed even when it holds no operations, so it still counts as
            // one undo step. New edits make the old redo history unusable, so it is dropped.
            m_undoStack.push(m_currentTransaction);
            endTransaction();
            m_currentContextNode = null;
            m_isTracking = false;
        }
    }

    private synchronized void startTransaction() {
        m_currentTransaction = TransactionFactory.createTransaction();
    }

    private synchronized boolean inTransaction() {
        if (m_currentTransaction != null) {
            return true;
        }
        return false;
    }

    private synchronized void endTransaction() {
        m_currentTransaction = null;
    }

    public synchronized void pushUndo(IStatement des, Object so) {
        // Desription should not be NULL.
        Assert.Validate(des != null);

        // Outside a transaction the node is dropped without error.
        if (inTransaction()) {
            DocumentContextNode pageContextNode = new DocumentContextNode(des, so);
            m_currentTransaction.addOperation(pageContextNode);
        }
    }

    public synchronized void pushRedo(IStatement des, Object so) {
        // Desription should not be NULL.
        Assert.Validate(des != null);

        // This appends to the current transaction just as pushUndo does. During undo or redo that
        // is the new transaction, which becomes the next redo or undo entry.
        if (inTransaction()) {
            DocumentContextNode pageContextNode = new DocumentContextNode(des, so);
            m_currentTransaction.addOperation(pageContextNode);
        }
    }

    // Provides the stored object of the node currently being undone or redone.
    public synchronized Object getStoredObject() {
        Object storedObj = null;

        // This is non-null only while a statement's undo or redo runs. Java monitors are
        // reentrant, so the statement can call this on the same thread.
        if (m_currentContextNode != null) {
            storedObj = m_currentContextNode.getStoredObject();
        }

        return storedObj;
    }

    // Undo the last executed command/opertion
    public synchronized void undo() {
        if (!m_undoStack.isEmpty()) {
            // Create a new transaction.
            startTransaction();
            // Get the last transaction executed/logged.
            ITransaction lastTransaction = (ITransaction) m_undoStack.pop();
            // Get the list of operations.
            List lastTransactionDescriptions = lastTransaction.getOperations();
            int nrNodes = lastTransactionDescriptions.size();
            // Operations are undone last-first, so each one meets the state that the operations
            // after it left behind.
            for (int i = nrNodes - 1; i >= 0; i--) {
                // Initializing to NULL
                m_currentContextNode = null;
                // Assigning each operation to m_currentContextNode.
                m_currentContextNode = (DocumentContextNode) lastTransactionDescriptions.get(i);
                // Get the statement.
                IStatement stm = m_currentContextNode.getStatement();
                // Execute undo.
                stm.undo();
                //Reset
                m_currentContextNode = null;
            }
            // The new transaction holds what the statements recorded while undoing.
            m_redoStack.add(m_currentTransaction);
            // End transaction
            endTransaction();
        }

    }
    
    public boolean canUndo()
    {
        return m_undoStack.isEmpty() == false; 
    }

    // Redo the last undone command/opertion
    public synchronized void redo() {
        if (!m_redoStack.isEmpty()) {
            // Create a new transaction.
            startTransaction();
            // Get the last transaction undone.
            ITransaction redoTransaction = (ITransaction) m_redoStack.pop();
            // Get the list of operations.
            List redoTransactionDescriptions = redoTransaction.getOperations();
            int nrNodes = redoTransactionDescriptions.size();
            // Undo recorded operations last-first, so redo replays them last-first to restore the
            // original order.
            for (int i = nrNodes - 1; i >= 0; i--) {
                // Initializing to NULL
                m_currentContextNode = null;
                // Assigning each operation to m_currentContextNode.
                m_currentContextNode = (DocumentContextNode) redoTransactionDescriptions.get(i);
                // Get the statement.
                IStatement stm = m_currentContextNode.getStatement();
                // Execute redo.
                stm.redo();
                //Reset
                m_currentContextNode = null;
            }
            // The redo stack is not cleared here, so any earlier undone transactions can still be
            // redone.
            m_undoStack.push(m_currentTransaction);
            // End transaction
            endTransaction();
        }
    }
 
    public boolean canRedo()
    {
        return m_redoStack.isEmpty() == false;
    }
}
