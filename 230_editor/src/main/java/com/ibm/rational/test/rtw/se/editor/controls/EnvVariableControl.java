/*
 * Edits the environment variables of a Selenium test invocation as a two-column name/value table.
 * The table's input is the variable list of the first test execution of the invocation that the
 * layout provider currently has selected, and it is used only when that execution is a Java
 * execution. The add, edit and remove handlers open a KeyValPairInitializationDialog or act on the
 * selected row. Each then changes the model list, refreshes the table and tells the layout
 * provider that the object changed.
 */
package com.ibm.rational.test.rtw.se.editor.controls;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.rtw.se.editor.SeEditorHelpIds;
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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Controls the Environment Variables JVM property
 */
public class EnvVariableControl extends VariableInitializerControl {
    /**
     * Source of the selected invocation, and the receiver of a change notification after each
     * accepted change.
     */
    private SeleniumTestElementLayoutProvider lProvider;

    public EnvVariableControl(SeleniumTestElementLayoutProvider layoutProvider) {
        lProvider = layoutProvider;
    }

    protected String getContextHelpId() {
        return SeEditorHelpIds.HELP_OS_ENVIRONMENT_VAR;
    }

    protected String getTableLabel() {
        return SeEditorMessages.SE_JVM_ENV_NAME_VALUE_DESC;
    }

    public SeleniumTestInvocation getSeleniumTest() {
        return lProvider.getCurrentSelection();
    }

    protected Object getInput() {
        JavaExecution te = getJavaExecution();

        if ((te != null) && (te.getEnvironmentVars() != null)) {
            EList<CBNameValuePair> cbPair = te.getEnvironmentVars().getEnvVariables();
            return cbPair;
        }
        // With no Java execution or no environment variable container, the table shows an empty
        // list rather than null.
        return Collections.EMPTY_LIST;
    }

    protected String getColumnText(int index, Object element) {
        if (element instanceof CBNameValuePair) {
            switch (index) {
                case 0:
                    return ((CBNameValuePair) element).getName();
                case 1:
                    return ((CBNameValuePair) element).getValue();
            }
        }
        // Any index other than 0 (name) or 1 (value), and any element that is not a pair, shows as
        // empty text.
        return ""; //$NON-NLS-1$
    }

    protected String getColumnHeaderText(int index) {
        switch (index) {
            case 0:
                return SeEditorMessages.SE_JVM_ENV_NAME;
            case 1:
                return SeEditorMessages.SE_JVM_ENV_VALUE;
        }
        return ""; //$NON-NLS-1$
    }

    protected void addWidgetSelected(SelectionEvent e) {
        // A null pair puts the dialog in add mode, and the exclusion list then holds every
        // existing name, so a duplicate name cannot be accepted.
        KeyValPairInitializationDialog dialog = new KeyValPairInitializationDialog(addVariableButton.getShell(), null,
                getExcludedVariableNames((CBNameValuePair) null));
        if (dialog.open() == Dialog.OK) {
            addEnvProperty(dialog.getVariable());
            super.refresh();
            lProvider.objectChanged(e);
        }
    }

    protected void editWidgetSelected(SelectionEvent e) {
        // Takes only the first selected row; with nothing selected this is null and the dialog
        // opens in add mode.
        CBNameValuePair varInit = (CBNameValuePair) ((IStructuredSelection) variablesViewer.getSelection())
                .getFirstElement();

        KeyValPairInitializationDialog dialog = new KeyValPairInitializationDialog(addVariableButton.getShell(),
                varInit, getExcludedVariableNames(varInit));
        if (dialog.open() == Dialog.OK) {
            // an existing pair is already updated in place by the dialog
            if (varInit == null) {
                addEnvProperty(dialog.getVariable());
            }
            super.update(varInit);
            lProvider.objectChanged(e);
        }
    }

    protected void removeWidgetSelected(SelectionEvent e) {
        // An empty selection leaves the model untouched and sends no change notification.
        if (variablesViewer.getSelection().isEmpty()) {
            return;
        }

        CBNameValuePair varInit = (CBNameValuePair) ((IStructuredSelection) variablesViewer.getSelection())
                .getFirstElement();

        removeEnvProperty(varInit);
        super.refresh();
        lProvider.objectChanged(e);
    }

    /**
     * Collects the names the dialog must reject: the name of every pair except the one being
     * edited, compared by identity. For example, with pairs PATH and HOME, editing PATH excludes
     * only HOME, so PATH can be kept, while adding (null) excludes both.
     */
    private List<String> getExcludedVariableNames(CBNameValuePair editPair) {
        JavaExecution te = getJavaExecution();
        if ((te != null) && (te.getEnvironmentVars() != null)) {
            EList<CBNameValuePair> cbPair = te.getEnvironmentVars().getEnvVariables();
            ArrayList<String> excl = new ArrayList<String>();
            for (CBNameValuePair cb : cbPair) {
                if (cb != editPair) {
                    excl.add(cb.getName());
                }
            }
            return excl;
        }
        return Collections.emptyList();
    }

    /**
     * Returns the first Java execution found
     */
    private JavaExecution getJavaExecution() {
        SeleniumTestInvocation inv = getSeleniumTest();
        EList tExec = inv.getTestExecution();
        // Only the first execution is examined; later executions are ignored even if one of them
        // is a Java execution.
        if (tExec != null && tExec.size() > 0) {
            TestExecution te = (TestExecution) tExec.get(0);
            if (te instanceof JavaExecution) {
                return (JavaExecution) te;
            }
        }
        return null;
    }

    private void addEnvProperty(CBNameValuePair cbPair) {
        JavaExecution te = getJavaExecution();
        // Without a Java execution, the new pair is dropped and the model is unchanged.
        if (te != null) {
            if (te.getEnvironmentVars() == null) {
                // Creates the container on the first added variable, since the model may start
                // without one.
                te.setEnvironmentVars(SeBehaviorFactory.eINSTANCE.createEnvironmentVariables());
            }
            te.getEnvironmentVars().getEnvVariables().add(cbPair);
        }
    }

    private void removeEnvProperty(CBNameValuePair cbPair) {
        JavaExecution te = getJavaExecution();
        if ((te != null) && (te.getEnvironmentVars() != null)) {
            te.getEnvironmentVars().getEnvVariables().remove(cbPair);
        }
    }

}
