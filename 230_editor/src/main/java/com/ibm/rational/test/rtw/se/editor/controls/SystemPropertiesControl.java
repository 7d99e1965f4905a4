/*
 * Shows the system properties of the selected test's first Java execution in a name/value table
 * with add, edit and remove buttons. The viewer's input is the live property list from the model,
 * so each handler edits that list, refreshes or updates the viewer and only then calls the layout
 * provider's objectChanged. The private helpers share one rule: when the first test execution is
 * not a Java execution, they read nothing and write nothing. It also supplies its own context help
 * id to the base class.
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
 * Shows a ui list of system properties.
 *
 */
public class SystemPropertiesControl extends VariableInitializerControl {

	/**
	 * Source of the selected test and receiver of objectChanged after every completed add, edit or
	 * remove.
	 */
	private SeleniumTestElementLayoutProvider lProvider;
	
	public SystemPropertiesControl(SeleniumTestElementLayoutProvider layoutProvider) {
		this.lProvider = layoutProvider;
	}
	
	@Override
	protected String getContextHelpId()
    {
		// Returned to fillControl, which registers it as the help context of the parent composite.
		return "com.ibm.rational.test.rtw.se.editor.sysProperty"; //$NON-NLS-1$
    }
	
	public SeleniumTestInvocation getSeleniumTest() {
		// Not cached, so each model lookup uses the provider's current selection.
		return lProvider.getCurrentSelection();
	}
	
	@Override
	protected String getTableLabel() {
		return SeEditorMessages.SE_JVM_NAME_VALUE_DESCRIPTION;
	}
	
	@Override
	protected Object getInput() {
		// Falls back to an empty list when there is no Java execution or it has no VM arguments
		// yet.
		final JavaExecution te = getJavaExecution();
		if (te != null && te.getVmArgs() != null) {
			EList<CBNameValuePair> cbPair = te.getVmArgs().getSysProperties();
	        return cbPair;
	    }
	    return Collections.EMPTY_LIST;
	}
	
	@Override
	protected String getColumnText(int index, Object element) {
		// Index 0 maps to the name and index 1 to the value; other indexes and non-pair elements
		// show an empty string.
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
                return SeEditorMessages.SE_JVM_PROP_NAME;
            case 1:
                return SeEditorMessages.SE_JVM_PROP_VALUE;
        }
        return ""; //$NON-NLS-1$
	}

	@Override
	protected void addWidgetSelected(SelectionEvent e) {
		// No pair is being edited, so every existing name is excluded.
		KeyValPairInitializationDialog dialog = new KeyValPairInitializationDialog(
                addVariableButton.getShell(), null, getExcludedVariableNames(null));
        if (dialog.open() == Window.OK)
        {
            addSysProperty(dialog.getVariable());
            super.refresh();
            // Only after OK; the model is changed first, then the viewer, then the provider.
            lProvider.objectChanged(e);
        }
	}
	
	@Override
	protected void editWidgetSelected(SelectionEvent e) {
		// Takes just the first selected row even when several are selected.
		final CBNameValuePair varInit = (CBNameValuePair) ((IStructuredSelection) variablesViewer.getSelection()).getFirstElement();
        KeyValPairInitializationDialog dialog = new KeyValPairInitializationDialog(
                addVariableButton.getShell(), varInit, getExcludedVariableNames(varInit));
        if (dialog.open() == Window.OK)
        {
            // The dialog's result goes into the property list before the selected row's labels are
            // updated.
            addSysProperty(dialog.getVariable());
            super.update(varInit);
            lProvider.objectChanged(e);
        }
	}
	
	@Override
	protected void removeWidgetSelected(SelectionEvent e) {
		// Returns early on an empty selection; otherwise the first selected pair is taken out of
		// the model.
		if (variablesViewer.getSelection().isEmpty())return;
        final CBNameValuePair varInit = (CBNameValuePair) ((IStructuredSelection) variablesViewer.getSelection()).getFirstElement();
        removeSysProperty(varInit);
        super.refresh();
        lProvider.objectChanged(e);
	}
	
	/**
	 * Collects every property name except the edited pair's, compared by identity: with a, b and
	 * c, editing c gives [a, b], while a null pair gives all three.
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
		// Looks only at the first test execution and returns null when it is missing or not a Java
		// execution.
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
			// Creates the VM properties container on first use so the first property has somewhere
			// to go; nothing is stored when there is no Java execution.
			if (te.getVmArgs() == null) {
				te.setVmArgs(SeBehaviorFactory.eINSTANCE.createJavaVMProperties());
			}
			te.getVmArgs().getSysProperties().add(cbPair);
		}
    }
	
	private void removeSysProperty(CBNameValuePair cbPair)
    {
		JavaExecution te = getJavaExecution();
		// No effect when the container does not exist or the pair is not in it.
		if (te != null && te.getVmArgs() != null) te.getVmArgs().getSysProperties().remove(cbPair);
    }
	
}
