/*
 * Opens the SAP protocol data view whenever the first element of a structured selection in a
 * workbench window is a SAP screen, event or command that differs from the last one handled.
 * addListener registers one shared listener with the selection service of each window open at that
 * moment, and removeListener unregisters it from the windows open then. The static current field
 * holds the element the view was last shown for, so selecting it again does nothing.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.listeners;

import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class TESelectionListener implements ISelectionListener {

	// keeps track of the selected object in the test editor, 
	// to see if the view can be opened each time or not
	public static Object current = null;

	private static TESelectionListener instance = null;

	// singleton class, as only one instance needs to be declared
	private TESelectionListener() {}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// Null parts and empty or non-structured selections are ignored, and only the first
		// selected element is looked at further down.
		if(part == null || selection == null
				|| !(selection instanceof IStructuredSelection)
				|| selection.isEmpty()){
			return;
		}

		Object element = ((IStructuredSelection)selection).getFirstElement();

		// Matching current skips an element the view was already shown for; any type other than
		// the three SAP model types also exits here.
		if(element == null ||
				element.equals(current)||
				(	!(element instanceof SapScreen)&&
						!(element instanceof SapEvent)&&
						!(element instanceof SapCommand))){
			return;
		}

		try {
			IWorkbenchWindow wind = SapUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
			if(wind == null)
				return;

			IWorkbenchPage page = wind.getActivePage();
			if(page != null){

				page.showView("com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView", null, IWorkbenchPage.VIEW_VISIBLE);

				// current changes only after showView returns, so if showing fails the same
				// element is tried again on its next selection.
				current = element;
			}

		}catch(Throwable t){
			// Any failure, errors included, is logged here and not passed on to the selection
			// service.
			SapUiPlugin.log("RPSC0003E_CANNOT_SHOW_SPDV", t);
		}
		return;
	}

	public static void addListener(){
		IWorkbenchWindow[] windows = SapUiPlugin.getDefault().getWorkbench().getWorkbenchWindows();
		// The instance is created once and reused, so calling this again adds the same object to
		// each window; windows opened later are not covered.
		if(instance == null){
			instance = new TESelectionListener();
		}

		for(int i = 0; i < windows.length; ++i){
			windows[i].getSelectionService().addSelectionListener(instance);
		}
	}

	public static void removeListener(){
		// Before any addListener call there is nothing to remove; the instance is kept afterwards,
		// so a later addListener registers the same object again.
		if(instance == null){
			return;
		}
		IWorkbenchWindow[] windows = SapUiPlugin.getDefault().getWorkbench().getWorkbenchWindows();
		for(int i = 0; i < windows.length; ++i){
			windows[i].getSelectionService().removeSelectionListener(instance);
		}

	}

}
