/*
 * Rules for the recorded-events placeholder element in the editor. It may be added only under an
 * InWindowContainer, or under an ApplicationContext whose application runs on the WEBUI operating
 * system. It can never be moved. createNew returns a fresh, empty element from the model factory.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIRecordedEvents;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

public class WebUIRecordedActionsHandler extends AbstractMoebBaseContainerActionHandler {
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return false;
	}

	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc) {	

		if (context.parent() instanceof ApplicationContext) {
			ApplicationContext ac = (ApplicationContext) context.parent();
			// A UID with no known application gives null, so the add is refused.
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			if(app!=null && app.getOperatingSystem()== ApplicationOS.WEBUI) return true;
			else return false;
		} else if (context.parent() instanceof InWindowContainer) {
			return true;
		}
		return false;
	}

	public CBActionElement createNew(IAddChangeContext context) {
		WebUIRecordedEvents webUIRE = TestFactory.eINSTANCE.createWebUIRecordedEvents();
		return webUIRE;
	}
	

}
