/*
 * Chooses the icon and text for a Citrix window event from its kind code: 0 is creation, 1
 * activation, 3 destruction and 6 caption change.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

public class CitrixLabelWindowEvent extends AbstractCitrixLabel {
	
	@Override
	protected String getImageName(Object element) {
		String name;
		
		// A null element gets the creation icon, the same icon as kind 0.
		if (element == null) {
			name = "windowcreate_obj.gif";
		}
		else {
			CitrixWindowEvent evt = (CitrixWindowEvent)element; 
			switch (evt.getKindOfEvent()) {
			case 0:	name = "windowcreate_obj.gif";	break; // creation
			case 1:	name = "windowactivate_obj.gif";	break; // activation
			case 3:	name = "windowdestroy_obj.gif";		break; // destruction
			case 6:	name = "windowcaptionchange_obj.gif";     		break; // caption change
			// Any other code, including 2, 4 and 5, throws an Error instead of showing a default
			// icon.
			default:
			    throw new Error ("InternalError: unknown CitrixWindowEvent type (" + evt.getKindOfEvent()+")");
			}
		}

		return name;
	}
	
	@Override
	public String getText(Object element) {
		CitrixWindowEvent evt = (CitrixWindowEvent)element;
		return evt.getCitrixLabel();
	}

}
