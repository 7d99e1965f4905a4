/*
 * Chooses the icon and text shown for a recorded Citrix mouse action, mapping event type codes 0
 * to 4 to the move, down, up, double click and click icons.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;

public class CitrixLabelMouse extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		String name;
		
		 // A null element gets the move icon, the same icon as event type 0.
		 if (element == null) {
			name = "mousemove_obj.gif";
		 }
		 else {
		 	CitrixMouse cm = (CitrixMouse)element;
			 switch (cm.getEventType()) {
			 case 0:	name = "mousemove_obj.gif";	break; // move
			 case 1:	name = "mousedown_obj.gif"; break; // button down
			 case 2:	name = "mouseup_obj.gif";	break; // button up
			 case 3:	name = "mousedoubleclick_obj.gif"; break; // double click
			 case 4:	name = "mouseclick_obj.gif"; break; // click
			 // Codes outside 0 to 4 throw an Error, so a new event type needs a case here before
			 // it can be shown.
			 default:			
				 throw new Error ("InternalError: unknown CitrixMouse event type (" + ((CitrixMouse)element).getEventType()+")");
			 }
		 }

		return name;
	}

	
	@Override
	public String getText(Object element) {
		CitrixMouse cm = (CitrixMouse)element;
		return cm.getCitrixLabel();
	}
	
}
