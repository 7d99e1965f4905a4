package com.ibm.rational.common.test.editor.framework;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IActionFilter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The action filter of the test elements, by which the object contributions of plugin.xml files
 * test them (&lt;filter name="..." value="..."/&gt;): each attribute name is answered by the filter
 * that a plug-in added for it; the element's type answers "type".
 */
public class CBActionElementActionFilter implements IActionFilter, IAdapterFactory {

	private static CBActionElementActionFilter ms_instance;

	private final Map<String, IActionFilter> m_filters = new HashMap<String, IActionFilter>();

	/** Adds a filter that answers the attribute names; the first added makes the elements filterable. */
	public static synchronized void addActionFilter(IActionFilter filter, String[] attributeNames) {
		if (ms_instance == null) {
			ms_instance = new CBActionElementActionFilter();
			Platform.getAdapterManager().registerAdapters(ms_instance, CBActionElement.class);
		}
		for (String name : attributeNames)
			ms_instance.m_filters.put(name, filter);
	}

	public boolean testAttribute(Object target, String name, String value) {
		if ("type".equals(name) && target instanceof CBActionElement) //$NON-NLS-1$
			return value.equals(((CBActionElement) target).getType());
		IActionFilter f = m_filters.get(name);
		return f != null && f.testAttribute(target, name, value);
	}

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType == IActionFilter.class ? adapterType.cast(this) : null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IActionFilter.class };
	}
}
