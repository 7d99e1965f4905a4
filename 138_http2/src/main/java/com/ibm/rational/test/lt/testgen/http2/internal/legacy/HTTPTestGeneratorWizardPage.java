/*
 * Offers one checkbox that lets the user generate the test without honoring split annotations, and
 * passes that choice to the test generator. The ignoreSplitAnnotations field is the shared state:
 * loadDialogSettings resets it to false, createControl shows it in the checkbox, the checkbox
 * listener rewrites it on each toggle, and applyOptions copies it into the
 * TestGeneratorConfiguration.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.legacy;

import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class HTTPTestGeneratorWizardPage extends WizardPage {

    private boolean ignoreSplitAnnotations;

    public HTTPTestGeneratorWizardPage(String pageName) {
        super(pageName);
        setTitle(LegacyMessages.TG_PAGE_TITLE);
        setDescription(LegacyMessages.TG_PAGE_DESC);
    }

    public void loadDialogSettings() {
        // the setting is not persisted, always start unchecked
        ignoreSplitAnnotations = false;
    }

    public void saveDialogSettings() {
        // the setting is not persisted
    }

    public void createControl(Composite parent) {
        Composite control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout());
        setControl(control);
        Button ignoreSplitAnnotationsButton = new Button(control, SWT.CHECK);
        ignoreSplitAnnotationsButton.setText(LegacyMessages.TG_PAGE_GEN_WITHOUT_SPLITS);
        ignoreSplitAnnotationsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        ignoreSplitAnnotationsButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Reads the state from the event's widget, so the field follows every user toggle.
                ignoreSplitAnnotations = ((Button) e.widget).getSelection();
            }
        });
        // In SWT, setting the selection from code fires no selection event, so the listener does
        // not run here.
        ignoreSplitAnnotationsButton.setSelection(ignoreSplitAnnotations);
    }

    public void applyOptions(TestGeneratorConfiguration configuration) {
        // Stores false unless the box was ticked, under the generator's ignore-split key.
        configuration.setBoolean(TestGenStarter.IGNORE_SPLIT_ANNOTATIONS, ignoreSplitAnnotations);
    }

}
