package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.swt.accessibility.AccessibleEvent;

import com.ibm.rational.common.test.editor.framework.PluginHelper;

/**
 * Gives a control's accessible name: a text, or the string of a key of a plug-in. Without a name,
 * the control's own is kept.
 */
public class AccessibleAdapter extends org.eclipse.swt.accessibility.AccessibleAdapter {

	private final String m_name;

	public AccessibleAdapter() {
		this(null);
	}

	public AccessibleAdapter(String name) {
		m_name = name;
	}

	public AccessibleAdapter(String key, PluginHelper helper) {
		this(helper.getString(key));
	}

	public void getName(AccessibleEvent e) {
		if (m_name != null)
			e.result = m_name;
	}
}
