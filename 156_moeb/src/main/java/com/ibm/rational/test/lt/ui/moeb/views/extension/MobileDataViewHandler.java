package com.ibm.rational.test.lt.ui.moeb.views.extension;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/** Extends the mobile data view for the selections of other parts (the mobileDataViewHandler point). */
public interface MobileDataViewHandler {

	/** Fills the view's context menu for a step shown from that part; true: the handler's entries replace the view's. */
	public boolean addMenuExtension(IMenuManager menuMgr, IWorkbenchPart remotePart, MobileDataView mdv, TestStep testStep, IMoebElement currentSelection);

	/** The step that the view shows for a selection of the part; null: none. */
	public MobileDataViewInput handleGlobalSelectionChangedEvent(IWorkbenchPart part, IStructuredSelection sel);
}
