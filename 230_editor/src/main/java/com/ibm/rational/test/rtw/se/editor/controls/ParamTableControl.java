/*
 * Lists the JVM system properties of the selected test's first Java execution as a two-column
 * name/value table and lets the user add, edit and remove them. The table's contents come from
 * getInput, which hands the viewer the model's own property list. Each button handler opens a
 * key/value dialog or reads the selection, changes that list, refreshes the viewer and then
 * reports the change to the layout provider. Every model lookup goes through getJavaExecution,
 * which gives null unless the first test execution is a Java one.
 */
package com.ibm.rational.test.rtw.se.editor.controls;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.rtw.se.editor.SeEditorMessages;
import com.ibm.rational.test.rtw.se.editor.provider.SeleniumTestElementLayoutProvider;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows a list of input params for test.
 */
public class ParamTableControl extends VariableInitializerControl {
	
	/**
	 * Supplies the test being edited and receives change notifications; every model read starts
	 * from its current selection.
	 */
	private SeleniumTestElementLayoutProvider lProvider;
	
	public ParamTableControl(SeleniumTestElementLayoutProvider layoutProvider) {
		this.lProvider = layoutProvider;
	}

	/**
	 * Looked up on each call, so the control follows whatever test the provider has selected now
	 * instead of keeping one.
	 */
	public SeleniumTestInvocation getSeleniumTest() {
		return lProvider.getCurrentSelection();
	}
	
	@Override
	protected String getTableLabel() {
		return SeEditorMessages.SE_PARAM_DATA_SYS_MAP_PROPERTY;
	}
	
	@Override
	protected Object getInput() {
		// With no Java execution or no VM arguments an empty list is shown; otherwise the viewer
		// gets the model list itself, so a later refresh rereads it directly.
		final JavaExecution te = getJavaExecution();
		if (te != null && te.getVmArgs() != null) {
			EList<CBNameValuePair> cbPair = te.getVmArgs().getSysProperties();
	        return cbPair;
	    }
	    return Collections.EMPTY_LIST;
	}
	
	@Override
	protected String getColumnText(int index, Object element) {
		// Column 0 shows the name and column 1 the value; any other index or element type gives an
		// empty string.
		if (element instanceof CBNameValuePair) {
			switch (index)
	        {
	            case 0:
	                return ((CBNameValuePair) element).getName();
	            case 1:
	                return ((CBNameValuePair) element).getValue();
	        }
	    }
	    return ""; //$NON-NLS-1$
	}
	
	@Override
	protected String getColumnHeaderText(int index) {
		switch (index)
        {
            case 0:
                return SeEditorMessages.SE_PARAM_DATA_AREA;
            case 1:
                return SeEditorMessages.SE_PARAM_SYS_PROPERTY;
        }
        return ""; //$NON-NLS-1$
	}
	
	@Override
	protected void addWidgetSelected(SelectionEvent e) {
		// A null pair opens the dialog for a new entry, with every existing name passed as
		// excluded.
		KeyValPairInitializationDialog dialog = new KeyValPairInitializationDialog(
                addVariableButton.getShell(), null, getExcludedVariableNames(null));
        if (dialog.open() == Window.OK)
        {
            addSysProperty(dialog.getVariable());
            super.refresh();
            // Reached only on OK, after the model and the viewer have both changed; a cancelled
            // dialog changes nothing.
            lProvider.objectChanged(e);
        }
	}
	
	@Override
	protected void editWidgetSelected(SelectionEvent e) {
		// Only the first selected row is edited, although the table allows multiple selection.
		final CBNameValuePair varInit = (CBNameValuePair) ((IStructuredSelection) variablesViewer.getSelection()).getFirstElement();
        KeyValPairInitializationDialog dialog = new KeyValPairInitializationDialog(
                addVariableButton.getShell(), varInit, getExcludedVariableNames(varInit));
        if (dialog.open() == Window.OK)
        {
            // The dialog's result is added to the property list, then the viewer re-labels the
            // originally selected row.
            addSysProperty(dialog.getVariable());
            super.update(varInit);
            lProvider.objectChanged(e);
        }
	}
	
	@Override
	protected void removeWidgetSelected(SelectionEvent e) {
		// With nothing selected there is nothing to remove; with several rows selected only the
		// first is removed.
		if (variablesViewer.getSelection().isEmpty())return;
        final CBNameValuePair varInit = (CBNameValuePair) ((IStructuredSelection) variablesViewer.getSelection()).getFirstElement();
        removeSysProperty(varInit);
        super.refresh();
        lProvider.objectChanged(e);
	}
	
	/**
	 * Identity comparison leaves out only the pair being edited, so its own name is not counted as
	 * taken: with properties a and b, editing b gives [a] and adding gives [a, b].
	 */
	private List<String> getExcludedVariableNames(CBNameValuePair editPair) {
		final JavaExecution te = getJavaExecution();
		if (te != null && te.getVmArgs() != null) {
			EList<CBNameValuePair> cbPair = te.getVmArgs().getSysProperties();
	        final List<String> excl = new ArrayList<String>();
	        for (CBNameValuePair cb : cbPair) {
	            if (cb != editPair) {
	                excl.add(cb.getName());
	            }
	        }
	        return excl;
	    }
	    return Collections.EMPTY_LIST;
	}
	
	private JavaExecution getJavaExecution() {
		// Only the first test execution is examined; a null or empty list or a non-Java first
		// entry yields null, which callers treat as having no properties.
		EList tExec = getSeleniumTest().getTestExecution();
		if (tExec != null && tExec.size() > 0) {
			TestExecution te = (TestExecution)tExec.get(0);
			if (te instanceof JavaExecution) {
				return (JavaExecution)te;
			}
		}
		return null;
	}
	
	private void addSysProperty(CBNameValuePair cbPair)
    {
		JavaExecution te = getJavaExecution();
		if (te != null) {
			// The VM properties container is created on first add so a new test can take its first
			// property; without a Java execution the pair is dropped.
			if (te.getVmArgs() == null) {
				te.setVmArgs(SeBehaviorFactory.eINSTANCE.createJavaVMProperties());
			}
			te.getVmArgs().getSysProperties().add(cbPair);
		}
    }
	
	private void removeSysProperty(CBNameValuePair cbPair)
    {
		JavaExecution te = getJavaExecution();
		// Removing a pair not in the list, or with no container, changes nothing.
		if (te != null && te.getVmArgs() != null) te.getVmArgs().getSysProperties().remove(cbPair);
    }

}
