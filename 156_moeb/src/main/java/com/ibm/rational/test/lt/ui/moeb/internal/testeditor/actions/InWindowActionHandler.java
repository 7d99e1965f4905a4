/*
 * Lets the editor add an InWindowContainer only directly under an ApplicationContext whose
 * application, found by its UID, runs on the WEBUI operating system, and creates each new
 * container empty from the test factory.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

public class InWindowActionHandler extends AbstractMoebBaseContainerActionHandler{

	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor desc) {
		if(context.parent() instanceof ApplicationContext){
			ApplicationContext ac = (ApplicationContext)context.parent();
			// If no application is found for the UID, app is null and the element cannot be added
			// here; any parent that is not an ApplicationContext is refused as well.
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			if(app != null && app.getOperatingSystem()==ApplicationOS.WEBUI)
				return true;
		}
		return false;
	}

	public CBActionElement createNew(IAddChangeContext context) {
		InWindowContainer iwi = TestFactory.eINSTANCE.createInWindowContainer();
		return iwi;
	}
}
