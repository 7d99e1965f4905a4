/*
 * Pairs one statement with the object recorded alongside it; DocumentContext keeps these in
 * transactions and exposes the stored object while that statement is replayed.
 */
package com.ibm.rational.test.mt.documentmanager.context;

import com.ibm.rational.test.mt.documentmanager.IStatement;

public class DocumentContextNode {
	private IStatement m_statement;
	private Object m_storedObject;

	public DocumentContextNode(IStatement statement, Object storedObject)
		{
			m_statement = null;
			m_storedObject = null;
			m_statement = statement;
			m_storedObject = storedObject;
		}
	
	public void finalize()
		{
			m_statement = null;
			m_storedObject = null;
		}
	
	public IStatement getStatement()
		{
			return(m_statement);
		}
	
	public Object getStoredObject()
		{
			return(m_storedObject);
		}
}
