package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Groups the changes of several statements into one: while it is locked, the documents that save
 * each change at once wait, and are saved once when the outermost lock is released.
 */
public class UndoTransaction {
	private static final UndoTransaction INSTANCE = new UndoTransaction();

	private int m_depth = 0;
	private Set m_pending = new LinkedHashSet();

	public static UndoTransaction getUndoTransaction() {
		return INSTANCE;
	}

	/** @return whether this call opened the transaction (the lock to hand back to unlock) */
	public synchronized boolean lock() {
		return m_depth++ == 0;
	}

	public void unlock(boolean lock) {
		Object[] pending;
		synchronized (this) {
			if (m_depth > 0)
				m_depth--;
			if (!lock || m_depth > 0)
				return;
			pending = m_pending.toArray();
			m_pending.clear();
		}
		for (int i = 0; i < pending.length; i++)
			((ModelDocument) pending[i]).saveChange();
	}

	/** @return whether the document's change waits for the end of the transaction */
	synchronized boolean defer(ModelDocument document) {
		if (m_depth == 0)
			return false;
		m_pending.add(document);
		return true;
	}
}
