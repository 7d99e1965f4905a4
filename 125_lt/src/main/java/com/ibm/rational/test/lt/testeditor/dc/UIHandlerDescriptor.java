/*
 * Supplies descriptor metadata (label, description, type and type id) by reading plain attributes
 * from an extension configuration element. The static readers take an explicit element, and the
 * instance methods apply them to the element stored by setInitializationData, which must run
 * before any getter.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.graphics.Image;

public abstract class UIHandlerDescriptor implements IUIHandlerDescriptor {
	protected IConfigurationElement m_conf;
	
	
	public static String getText(IConfigurationElement conf)
	{
		return conf.getAttribute("label");
	}

	public static String getDescription(IConfigurationElement conf)
	{
		return conf.getAttribute("description");
	}
	
	public static String getType(IConfigurationElement conf)
	{
		return conf.getAttribute("type");
	}
	
	public static String getTypeId(IConfigurationElement conf)
	{
		return conf.getAttribute("typeID");
	}
	
	public static Image getIcon(IConfigurationElement element) {
		// Returns null for every element.
		return null; // does nothing by default
	}
	
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		// Stores the element that every instance getter reads; before this call, those getters
		// receive a null element.
		m_conf = config;
	}

	public String getDescription() {
		return getDescription(m_conf);
	}
	
	public Image getIcon() {
		return getIcon(m_conf);
	}

	public String getText() {
		return getText(m_conf);
	}

	public String getType() {
		return getType(m_conf);
	}

	public String getTypeId() {
		return getTypeId(m_conf);
	}
	
	
}
