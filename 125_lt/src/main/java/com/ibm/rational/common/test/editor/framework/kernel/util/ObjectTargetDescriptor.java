package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.jface.viewers.StructuredSelection;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;

/**
 * Targets an element of the test (primary) and an object inside its details (secondary). The
 * target is shown on the general tab of the details unless told otherwise.
 */
public class ObjectTargetDescriptor implements ITargetDescriptor {

	private Object m_primary;
	private Object m_secondary;
	private boolean m_onGeneralTab = true;

	public ObjectTargetDescriptor(Object primary) {
		this(primary, null);
	}

	public ObjectTargetDescriptor(Object primary, Object secondary) {
		m_primary = primary;
		m_secondary = secondary;
	}

	public Object getPrimaryTarget() {
		return m_primary;
	}

	public void setPrimaryTarget(Object target) {
		m_primary = target;
	}

	public Object getSecondaryTarget() {
		return m_secondary;
	}

	public void setSecondaryTarget(Object target) {
		m_secondary = target;
	}

	public StructuredSelection getPrimaryTargetAsSelection() {
		return m_primary == null ? StructuredSelection.EMPTY : new StructuredSelection(m_primary);
	}

	public boolean isOnGeneralTab() {
		return m_onGeneralTab;
	}

	public void setOnGeneralTab(boolean onGeneralTab) {
		m_onGeneralTab = onGeneralTab;
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + m_primary + ", " + m_secondary + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
