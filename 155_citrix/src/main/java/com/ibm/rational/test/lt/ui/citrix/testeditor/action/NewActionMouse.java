/*
 * Fills in a new mouse action by copying the button of an existing mouse action. Under a mouse
 * sequence it uses the sequence's first mouse action. For an empty sequence it uses the nearest
 * mouse action before the sequence in its window. Directly under a window it uses the nearest
 * mouse action before the insertion point. If none is found, the button set by the superclass is
 * kept, and recorded timing is always turned off.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

public class NewActionMouse extends NewModelElementAction{
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement element = super.createNewModelObject(context);
		CitrixMouse ms = (CitrixMouse)element;
		CBActionElement real_parent = CitrixBlock.GetParentWindowOrMouseSequence(context.parent());
		if(real_parent instanceof CitrixMouseSequence){
			CitrixMouseSequence cms = (CitrixMouseSequence)real_parent;
			CitrixMouse first = cms.getFirstCitrixMouse();
			if (first==null){
				// Reuse the button of the nearest mouse action preceding the sequence
				CitrixWindow win = cms.getParentWindow();
	            int i = win.getIndexOf(cms)-1;
				for(;i >= 0; i--){
					Object obj = win.getElement(i);
					if (obj instanceof CitrixMouse){
						CitrixMouse otherMouse = (CitrixMouse)obj;
						ms.setButtonId(otherMouse.getButtonId());
                        break;
					}
				}
			}else{
				ms.setButtonId(first.getButtonId());
			}
		}else if(real_parent instanceof CitrixWindow){
			CitrixWindow win = (CitrixWindow)real_parent;
            // Reuse the button of the nearest mouse action preceding the insertion point
            int i = context.insertPosition();
            // A negative insert position means the action is appended, so the search starts from
            // the window's last element; with three elements, i becomes 3 and the loop first
            // checks index 2.
            if (i < 0) i= win.getElementSize(); 
			for(i -= 1; i >= 0; i--){
				Object obj = win.getElement(i);
				if (obj instanceof CitrixMouse){
					CitrixMouse otherMouse = (CitrixMouse)obj;
					ms.setButtonId(otherMouse.getButtonId());
                    break;
				}
			}
		}
		ms.setRecordedTimeEnabled(false);
		return element;
	}

}
