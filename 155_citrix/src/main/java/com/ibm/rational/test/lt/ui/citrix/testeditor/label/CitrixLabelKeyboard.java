/*
 * Chooses the icon and text shown for a recorded Citrix keyboard action, picking the icon from its
 * key press type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;

public class CitrixLabelKeyboard extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		String name;
		
		 // A null element gets the key stroke icon, the same icon as press type 4.
		 if (element == null) {
			 name = "keyboardstroke_obj.gif";
		 }
		 else {
			 switch (((CitrixKeyboard)element).getKeyPress()) {
			 case 1: // key down
				name = "keyboarddown_obj.gif";
				 break;
			 case 2: // key up
				name = "keyboardup_obj.gif";
				break;
			 case 4: // key stroke
				name = "keyboardstroke_obj.gif";			
				break;
			 // Any other press type, such as 3, throws an Error rather than falling back to a
			 // default icon.
			 default:
				 throw new Error ("InternalError: unknown CitrixKeyboard press type (" + ((CitrixKeyboard)element).getKeyPress()+")");
			 }
		 }

		return name;
	}
	
	@Override
	public String getText(Object element) {
		CitrixKeyboard cb = (CitrixKeyboard)element;
		return cb.getCitrixLabel();		
	}
}
