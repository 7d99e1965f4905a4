/*
 * Wizard page with a single checkbox that holds one flag: whether to generate without split
 * annotations. The wizard resets the flag through loadDialogSettings right after adding the page.
 * createControl shows the flag and keeps it in step with the checkbox. applyOptions writes the
 * flag into the generator configuration under the starter's IGNORE_SPLIT_ANNOTATIONS key.
 */
package com.ibm.rational.test.lt.testgen2;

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
	/**
	 * This is the only state the page carries between the checkbox and applyOptions, and it
	 * defaults to false.
	 */
	private boolean ignoreSplitAnnotations;
	
	public HTTPTestGeneratorWizardPage(String pageName) {
		super(pageName);
		setTitle(Messages.TG_PAGE_TITLE);
        setDescription(Messages.TG_PAGE_DESC);
	}
	
	public void loadDialogSettings() {
		ignoreSplitAnnotations = false;
	}
	
	public void saveDialogSettings() {
	}
	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		setControl(composite);
		
		Button ignoreSplitAnnotationsButton = new Button(composite, SWT.CHECK);
		ignoreSplitAnnotationsButton.setText(Messages.TG_PAGE_GEN_WITHOUT_SPLITS);
		ignoreSplitAnnotationsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		ignoreSplitAnnotationsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the checkbox state from the event, so the field follows whatever the user
				// ticks.
				ignoreSplitAnnotations = ((Button) e.widget).getSelection();
			}
		});

		// Shows the current flag; setting the selection from code fires no selection event in SWT,
		// so the listener does not run here.
		ignoreSplitAnnotationsButton.setSelection(ignoreSplitAnnotations);
	}
	
	public void applyOptions(TestGeneratorConfiguration configuration) {
		// If the checkbox was never touched, this writes the value loadDialogSettings set, which
		// is false.
		configuration.setBoolean(TestGenStarter.IGNORE_SPLIT_ANNOTATIONS, ignoreSplitAnnotations);
	}
}
