package com.ibm.rational.common.test.editor.framework.kernel.util;

/**
 * Targets a row of a table in an element's details (the secondary target), and optionally an
 * object inside that row.
 */
public class TableElementTarget extends ObjectTargetDescriptor {

	private Object m_subElement;

	public TableElementTarget(Object primary, Object tableElement) {
		super(primary, tableElement);
	}

	public Object getSubElementTarget() {
		return m_subElement;
	}

	public void setSubElementTarget(Object subElement) {
		m_subElement = subElement;
	}
}
