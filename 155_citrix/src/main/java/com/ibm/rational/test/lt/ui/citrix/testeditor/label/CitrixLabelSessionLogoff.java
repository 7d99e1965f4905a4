/*
 * Shows a Citrix session logoff with a fixed icon. Getting its text also updates the element's
 * stored name to a label built from the owning test's name.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;

public class CitrixLabelSessionLogoff extends AbstractCitrixLabel {

	@Override
	protected String getImageName(Object element) {
		return "sessionlogoff_obj.gif";
	}

	@Override
	public String getText(Object element) {
		
	     String ret;
	     String logoffName;
	     CitrixSessionLogoff cslf = (CitrixSessionLogoff) element;
	
	     // A null element falls back to "Logoff". Otherwise the label is derived from the test
	     // name that CitrixBlock.GetTestName finds for this element.
	     if (cslf != null){
	            String logoffName_CB = CitrixBlock.GetTestName((CBActionElement) element);
	            logoffName = cslf.getLabel(logoffName_CB);
	            
	           // Keep the stored name in line with the label derived from the test name
	           if (!cslf.getName().equals(logoffName))
	                cslf.setName(logoffName);
	            
	            ret = cslf.getName();
	        } else {
	            ret = "Logoff";
	        }
	     return ret;
	}
}
