/*
 * Labels stub-file nodes with a fixed icon name, and uses the stub's name as both the tree text
 * and the section description.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.StubsLabelProvider;

public class SvcStubFileLabelProvider extends StubsLabelProvider
{
	public String getImageName(Object element) {
		return "servicestub_obj.gif";
	}
	
	public String getSectionDescription(CBActionElement element) {
		if ( element instanceof SvcStubFile ) {
			return ((SvcStubFile) element).getStubName();
		}
		// Anything other than a stub file gets an empty string rather than null.
		return "";
	}
	
	@Override
	public String getText(Object element) {
		if ( element instanceof SvcStubFile ) {
			return ((SvcStubFile) element).getStubName();
		}
		return "";
	}

}
