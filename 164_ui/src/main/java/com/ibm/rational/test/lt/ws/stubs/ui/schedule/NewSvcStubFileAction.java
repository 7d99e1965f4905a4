/*
 * Creates stub-file elements under a stub-server node in the schedule editor. A selection dialog
 * lets the user pick stubs, and for each chosen stub the factory builds one element that is
 * appended to the parent server's element list.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.StubSelectionDialog;
import com.ibm.rational.test.lt.ws.stubs.ui.util.StubsRPTFactory;

import org.eclipse.swt.widgets.Display;

public class NewSvcStubFileAction extends NewModelElementAction 
{
	@Override
	protected boolean isValidParent(Object object) {
		return false;
	}

	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) 
	{
        StubSelectionDialog chooser = new StubSelectionDialog(Display.getCurrent().getActiveShell(), true);
        // Any dialog result other than 0, such as cancel or close, returns null so nothing is
        // added.
        if(chooser.open()!= 0)
        	return null;
        
        // The cast requires the parent of the add context to be a stub server.
        SvcStubServer sss = (SvcStubServer) context.parent();
        
        SvcStubFile element = null; 
        for (Stub stub : chooser.getSelectedStubs())
        {       	
	       	element = StubsRPTFactory.createDefaultSvcStubFile();
	        // When the factory returns null, that stub is skipped and the loop goes on with the
	        // rest.
	        if(element == null) continue;
	
	        element.setStubFile(stub.getFile());     
	        element.setName("stub");
	        
	    	sss.getElements().add(element);
        }

        // Only the last element built is returned, although every one was already added. With no
        // stubs selected, or with every factory call returning null, the result is null.
        return element;
	}

}
