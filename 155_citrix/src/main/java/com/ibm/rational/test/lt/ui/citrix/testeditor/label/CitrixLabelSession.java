/*
 * Supplies the test editor's label for a Citrix session element: a fixed session icon name, and
 * the session's own Citrix label as text.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;

public class CitrixLabelSession extends AbstractCitrixLabel {

	protected String getImageName(Object element) {
		return "session_obj.gif";
	}

	public String getText(Object element) {
	    CitrixSession cs = (CitrixSession) element;
	    return cs.getCitrixLabel();
	}
}
