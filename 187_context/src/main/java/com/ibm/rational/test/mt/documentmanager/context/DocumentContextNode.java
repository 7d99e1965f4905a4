/*
 * Holds one recorded operation, a statement plus an optional stored object fixed at construction;
 * DocumentContext replays the statement's undo or redo and exposes the object meanwhile.
 */
package com.ibm.rational.test.mt.documentmanager.context;

import com.ibm.rational.test.mt.documentmanager.IStatement;

public class DocumentContextNode {

    private IStatement m_statement;
    private Object m_storedObject;

    public DocumentContextNode(IStatement stm, Object storedObj) {
        m_statement = stm;
        m_storedObject = storedObj;
    }

    public void finalize() {
        m_statement = null;
        m_storedObject = null;
    }

    public IStatement getStatement() {
        return m_statement;
    }

    public Object getStoredObject() {
        return m_storedObject;
    }
}
