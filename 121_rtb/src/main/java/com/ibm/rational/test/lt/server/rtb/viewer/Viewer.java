/*
 * Shows an HTTP tier breakdown for the input's model as a single-page editor. createPages builds
 * the page and names the part after the input. It then looks up statistical descriptors through
 * the input's facade and passes the first one, with the page's composite, to
 * DisplayTierBreakdownHTTP. dispose later closes that breakdown's sub-report. Saving does nothing.
 */
package com.ibm.rational.test.lt.server.rtb.viewer;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.ipot.actions.DisplayTierBreakdownHTTP;
import com.ibm.rpa.statistical.ModelFacadeException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.MultiPageEditorPart;

public class Viewer extends MultiPageEditorPart {
	private DisplayTierBreakdownHTTP displayTierBreakdownHTTP;
	@Override
	protected void createPages() {
		Composite main = new Composite(getContainer(), SWT.NONE);
		main.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		main.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		main.setLayout(new GridLayout(1, false));
		addPage(main);
		setActivePage(0);

		// The cast needs the editor to be opened with an RTBViewerEditorInput; any other input
		// type throws ClassCastException here.
		RTBViewerEditorInput editorInput = (RTBViewerEditorInput) getEditorInput();
		setPartName(editorInput.getName());
		try {
			EList<SDDescriptor> dList = editorInput.getFacade().getDescriptors("All_Hosts", "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor", editorInput.getModelPath(), 1);
			// With no descriptors the page stays empty and the field stays null, which dispose
			// checks for.
			if (dList.size() > 0) {
				SDDescriptor d = dList.get(0);
				displayTierBreakdownHTTP = new DisplayTierBreakdownHTTP((IStatModelFacadeInternal) editorInput.getFacade(), d, main, editorInput.getSampleWindowIndex(), true);
			}
		} catch (ModelFacadeException e) {
			// A facade failure is only printed, and the page is left blank.
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		if (displayTierBreakdownHTTP != null) {
			displayTierBreakdownHTTP.closeSubReport();
		}
		super.dispose();
	}

	@Override
	public void doSave(IProgressMonitor progressMonitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
