package com.ibm.rational.test.lt.testeditor.preferences;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabItem;

/**
 * Basic implementation for providing Load test preferences tabs
 */
public class PreferenceTabProvider implements IPreferenceTabProvider {

	/**
	 * Filled from the extension's attributes in setInitializationData.
	 */
	String m_name = null;
	String m_toolTip = null;
	Image m_image = null;
	/**
	 * -1 means no order was given.
	 */
	int m_order = -1;
	
	public boolean createContent(Composite folder) {
		// Default implementation, do nothing and return false
		// no need in most cases, getting title etc should be enough
		return false;
	}

	public Image getImage() {
		return m_image;
	}

	public String getToolTip() {
		return m_toolTip;
	}

	public void performDefault(TabItem item) {
	}

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		m_name = config.getAttribute("name");
		m_toolTip = config.getAttribute("toolTip");
		
		// Get the order if specified
		try {
			// A missing attribute (null) or non-numeric text makes valueOf throw; the catch falls
			// back to -1.
			m_order = Integer.valueOf(config.getAttribute("order"));
		}
		catch(Exception e) {
			m_order = -1;
		}
	}

	public String getTitle() {
		return m_name;
	}

	public boolean performApply(TabItem item) {
		return true;
	}

	public boolean performCancel (TabItem ti)
	{
		return false;
	}
	
	public int getOrder () { return m_order; }

}
