/*
 * Creates a stub-server element for the open schedule. The user picks a location in a dialog that
 * starts from the schedule file's folder. If a remote host results, a factory-made server gets a
 * random UUID name, the host is registered with the schedule and the server's location is set to
 * it. Cancelling, a null host or a null factory result all yield null.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.StubServerLocationSelectionDialog;
import com.ibm.rational.test.lt.ws.stubs.ui.util.StubsRPTFactory;

import java.util.UUID;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class NewSvcStubServerAction extends NewModelElementAction 
{
	@Override
	protected boolean isValidParent(Object object) {
		return false;
	}

	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) 
	{
		SvcStubServer element = null;
		
        ScheduleEditor editor = (ScheduleEditor) getTestEditor();
        // The dialog starts from the folder that holds the edited file, so the active test editor
        // must be a ScheduleEditor.
        IContainer c = editor.getEditorInput().getFile().getParent();
        
        StubServerLocationSelectionDialog lc = new StubServerLocationSelectionDialog(Display.getCurrent().getActiveShell(), c);      
		if(lc.open() == Window.OK)
		{
			RemoteHost remote = lc.getRemoteHost();
			if( remote != null )
			{
		       	element = StubsRPTFactory.createDefaultSvcStubServer();
		        if(element == null) return null;
		        
		        // A random UUID gives each new server a distinct name.
		        element.setName(UUID.randomUUID().toString());
		        
		     	// Besides becoming the server's location, the chosen host is added to the schedule
		     	// as a test component.
		     	ScheduleFactory.eINSTANCE.addTestComponentToSchedule(remote, editor.getSchedule());
		      
		        
		        element.setLocation(remote);
			}
		}

        return element;
	}
}
