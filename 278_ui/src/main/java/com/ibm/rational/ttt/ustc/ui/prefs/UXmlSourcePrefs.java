/*
 * Preference page hosting an XML syntax-colouring block, which is created in createContents and
 * then receives the defaults and OK actions.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.XMLSyntaxColoringComposite;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class UXmlSourcePrefs extends PreferencePage implements IWorkbenchPreferencePage {
    /**
     * Null until createContents runs, so performDefaults and performOk rely on the contents
     * existing.
     */
    XMLSyntaxColoringComposite cmp;

    @Override
    protected Control createContents(Composite parent) {
        cmp = new XMLSyntaxColoringComposite();
        return cmp.createControl(parent);
    }

    public void init(IWorkbench workbench) {
    }

    @Override
    protected void performDefaults() {
        cmp.performDefaults();
    }

    @Override
    public boolean performOk() {
        // A false from the block keeps the page from accepting; otherwise the base page decides.
        if (!cmp.performOk())
            return false;
        return super.performOk();
    }
}
