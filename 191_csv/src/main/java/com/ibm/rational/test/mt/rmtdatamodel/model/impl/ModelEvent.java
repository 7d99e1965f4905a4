package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

/** A change of a model document: the element or document changed, and how. */
public class ModelEvent {
	public static final int CHANGED = 0;
	public static final int ADDED = 1;
	public static final int REMOVED = 2;
	public static final int SAVED = 3;

	private Object m_source;
	private int m_kind;

	public ModelEvent(Object source, int kind) {
		m_source = source;
		m_kind = kind;
	}

	public Object getSource() {
		return m_source;
	}

	public int getKind() {
		return m_kind;
	}
}
