package com.ibm.rational.test.mt.rmtdatamodel.util;

import org.eclipse.jface.viewers.ISelection;

/**
 * What is dragged between the manual test tool's views and editors: the selected elements, where
 * they come from and where they go (the views' numbers).
 */
public class MTTransfer implements ISelection {
	private int m_source;
	private int m_dest;
	private ISelection m_data;

	public int getSource() {
		return m_source;
	}

	public void setSource(int source) {
		m_source = source;
	}

	public int getDest() {
		return m_dest;
	}

	public void setDest(int dest) {
		m_dest = dest;
	}

	public ISelection getData() {
		return m_data;
	}

	public void setData(ISelection data) {
		m_data = data;
	}

	public boolean isEmpty() {
		return m_data == null || m_data.isEmpty();
	}
}
