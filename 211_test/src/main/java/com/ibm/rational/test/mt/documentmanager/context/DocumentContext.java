/*
 * Groups statement operations into transactions held on an undo stack and a redo stack. Between
 * startTrackingChanges and stopTrackingChanges, pushUndo and pushRedo add nodes to the open
 * transaction. Stopping files that transaction as the newest undo entry and clears redo. undo and
 * redo each open a fresh transaction, replay the popped one, and put the fresh one, holding
 * whatever was pushed during replay, on the opposite stack.
 */
package com.ibm.rational.test.mt.documentmanager.context;

import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.transaction.ITransaction;
import com.ibm.rational.test.mt.infrastructure.transaction.TransactionFactory;

import java.util.List;
import java.util.Stack;

/**
 * Records statement operations into transactions and replays them. Undo replays an undo-stack
 * transaction last-to-first, and so records the redo-stack transaction in reverse; redo replays it
 * last-to-first too, in the original order.
 */
public class DocumentContext
	{
	/**
	 * Entries are ITransaction objects: undo pops from here, while stopTrackingChanges and redo
	 * push onto it.
	 */
	private Stack		m_undoStack;
	private Stack		m_redoStack;
	/**
	 * Non-null while a tracking session or an undo/redo replay is open; pushUndo and pushRedo drop
	 * their input when it is null.
	 */
	private ITransaction		m_currentTransaction;
	/**
	 * Set only around a single statement's undo or redo call, so getStoredObject returns null at
	 * any other time.
	 */
	private DocumentContextNode	m_currentContextNode;
	private boolean				m_isTracking;

	public DocumentContext()
		{
		m_undoStack = new Stack();
		m_redoStack = new Stack();
		m_currentTransaction = null;
		m_currentContextNode = null;
		m_isTracking = false;
		}

	public void finalize()
		{
			m_undoStack.clear();
			m_undoStack = null;
			m_redoStack.clear();
			m_redoStack = null;
			m_isTracking = false;
			m_currentTransaction = null;
			m_currentContextNode = null;
		}

	public synchronized void startTrackingChanges()
		{
		if(!isTracking())
			{
			m_redoStack.clear();
			m_currentContextNode = null;
			startTransaction();
			m_isTracking = true;
			}
		}

	public synchronized boolean isTracking()
		{
			// An open transaction alone is not enough: during undo or redo replay a transaction
			// exists but the flag stays false, so this returns false.
			if(inTransaction())
			{
				if(m_isTracking)
					return true;
				else
					return false;
			}
		return false;
		}

	public synchronized void stopTrackingChanges()
		{
			if(isTracking())
			{
				m_redoStack.clear();
				// Pushed before endTransaction nulls the field, so the finished session becomes
				// the next undo entry.
				m_undoStack.push(m_currentTransaction);
				endTransaction();
				m_currentContextNode = null;
				m_isTracking = false;
			}
		}

	private synchronized void startTransaction()
		{
			m_currentTransaction = TransactionFactory.createTransaction();
		}

	private synchronized boolean inTransaction()
		{
			if(m_currentTransaction != null)
				return true;
			else
				return false;
		}

	private synchronized void endTransaction()
		{
			m_currentTransaction = null;
		}

	public synchronized void pushUndo(IStatement statement, Object storedObject)
		{
			Assert.Validate(statement != null);
			if(inTransaction())
			{
				DocumentContextNode node = new DocumentContextNode(statement, storedObject);
				m_currentTransaction.addOperation(node);
			}
		}

	public synchronized void pushRedo(IStatement statement, Object storedObject)
		{
			Assert.Validate(statement != null);
			if(inTransaction())
				{
					DocumentContextNode node = new DocumentContextNode(statement, storedObject);
					m_currentTransaction.addOperation(node);
				}
		}

	public synchronized Object getStoredObject()
		{
			Object storedObject = null;
			if(m_currentContextNode != null)
				storedObject = m_currentContextNode.getStoredObject();
			return(storedObject);
		}

	public synchronized void undo()
		{
			ITransaction transaction = null;
			if(!m_undoStack.isEmpty())
				{
				// Opened before replay so that nodes pushed while the statements undo are
				// collected into it.
				startTransaction();
				transaction = (ITransaction)m_undoStack.pop();
				List nodes = transaction.getOperations();
				int nrNodes = nodes.size();
				// For nodes A, B, C recorded in that order, the loop calls C, then B, then A.
				for(int i=nrNodes-1; i >= 0; i--)
					{
					m_currentContextNode = null;
					m_currentContextNode = (DocumentContextNode)nodes.get(i);		
					IStatement statement = m_currentContextNode.getStatement();
					statement.undo();
					m_currentContextNode = null;
					}
				// The collected transaction becomes the redo entry; if nothing was pushed during
				// replay it is empty but still makes canRedo true.
				m_redoStack.add(m_currentTransaction);
				endTransaction();
				}
		}
	
	public boolean canUndo()
		{
			return(!m_undoStack.isEmpty());
		}

	/**
	 * Same as undo, but the newly collected operations become the undo entry.
	 */
	public synchronized void redo()
		{
			ITransaction transaction = null;
			if(!m_redoStack.isEmpty())
				{
				startTransaction();
				transaction = (ITransaction)m_redoStack.pop();
				List nodes = transaction.getOperations();
				int nrNodes = nodes.size();
				for(int i=nrNodes-1; i >= 0; i--)
					{
					m_currentContextNode = null;
					m_currentContextNode = (DocumentContextNode)nodes.get(i);		
					IStatement statement = m_currentContextNode.getStatement();
					statement.redo();
					m_currentContextNode = null;
					}
				m_undoStack.push(m_currentTransaction);
				endTransaction();
				}
		}

	public boolean canRedo()
		{
			return(!m_redoStack.isEmpty());
		}
	}
