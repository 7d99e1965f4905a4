/*
 * A variant of the datapool column list dialog for replacing harvesters. getHarvesters returns the
 * list handed to the constructor instead of the base source. The tree opens expanded four levels,
 * and OK starts disabled.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ReplaceHarvesterDialog extends SelectFromDatapoolColumnListDialog {

    List<DatapoolHarvester> missingHarvs;

    public ReplaceHarvesterDialog(Shell parent, List<DatapoolHarvester> harvs, LoadTestEditor editor) {
        super(parent, null, editor, 1);
        missingHarvs = harvs;
    }

    protected Control createDialogArea(Composite parent) {
        Control dialogArea = super.createDialogArea(parent);
        // Expansion runs after super has built the dialog area, because m_treeViewer only exists
        // then.
        m_treeViewer.expandToLevel(4);
        return dialogArea;
    }
    
    protected List<DatapoolHarvester> getHarvesters() {
        return missingHarvs;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // The button bar is created by super first so that getButton can find the OK button to
        // disable it.
        Button b = getButton(IDialogConstants.OK_ID);
        b.setEnabled(false);
    }
}
