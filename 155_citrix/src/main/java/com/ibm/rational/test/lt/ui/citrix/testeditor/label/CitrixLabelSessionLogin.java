/*
 * Shows a Citrix session login with a fixed icon and uses its name as the text.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;

public class CitrixLabelSessionLogin extends AbstractCitrixLabel {
	
	@Override
	protected String getImageName(Object element) {
		return "sessionlogin_obj.gif";
	}
	
	@Override
	public String getText(Object element) {
		String ret = null;
		
		CitrixSessionLogin elem = (CitrixSessionLogin)element;
		if (elem != null)
			ret = elem.getName();		
		// Falls back to "Login" both for a null element and for an element whose name is null.
		return (ret == null ? "Login" : ret);
	}
}
