/*
 * Flags stub-server elements as deprecated in the schedule editor. When an editor is open, it
 * detaches every marker currently registered as an error of the element and deletes it from the
 * workspace. It then creates a fresh warning marker on the edited file and registers it, so
 * repeated checks do not pile up markers. It returns true when this succeeds; other elements, no
 * editor or an exception give false.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.util.MarkerCreation;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.views.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;

public class SvcStubServerErrorChecker extends ModelErrorChecker {

	public boolean hasErrors(CBActionElement element) 
	{
		if(element instanceof SvcStubServer){
			try{
				if(getTestEditor()==null) return false;
				Object [] errors =ModelStateManager.getErrors(element);
				if (errors.length!=0)
				{		    
					for (int i = 0; i < errors.length; i++)
						if (errors[i] instanceof IMarker)
						{        
							ModelStateManager.unsetError(element, this.getTestEditor(), (IMarker)errors[i]);
							((IMarker)errors[i]).delete();
						}
				}
				IFile file = getTestEditor().getEditorInput().getFile();
				IMarker marker = MarkerCreation.createMarker(file, Messages.StubServerPage_Deprecated_Warning);
				// The marker is made a warning, not an error, even though it is registered through
				// setError.
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
				ModelStateManager.setError(element, this.getTestEditor(), marker);
				
				return true;
			}catch(Exception e){
				// Failures are printed, and the method then returns false.
				e.printStackTrace();
			}
		}
		return false;
	}
}
