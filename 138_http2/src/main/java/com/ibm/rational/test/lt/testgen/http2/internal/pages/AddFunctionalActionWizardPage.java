/*
 * Wizard page with two check boxes: whether generation annotates with user actions and, nested
 * under it, whether it also adds screenshots, whose label shows the size given to the constructor.
 * Both flags live in fields that the box listeners update and that are loaded from and saved to
 * the wizard's dialog settings. createControl reads the fields for the boxes' initial states, so
 * only values loaded before it runs appear on screen. The screenshot choice only counts while user
 * actions are on.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.pages;

import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;
import com.ibm.rational.test.lt.testgen.http2.internal.Messages;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard page is used to ask the optional user action annotations that can be generated for
 * the script. Add optional information like screenshots. The information about these options (if
 * they should be generated or not) is stored in the dialog settings.
 * 
 */
public class AddFunctionalActionWizardPage extends WizardPage {

	private boolean annotateWithUserActions;
	private boolean annotateWithScreenshots;

	// Content Size
	private long size;

	/**
	 * Keys under which the two flags are stored in the dialog settings.
	 */
	private static final String DS_ANNOTATE_WITH_USER_ACTIONS = "annotateWithUserActions"; //$NON-NLS-1$
	private static final String DS_ANNOTATE_WITH_SCREENSHOTS = "annotateWithScreenshots";

	/**
	 * The size is only formatted through LabelUtils.userFriendlySize into the screenshot label.
	 */
	public AddFunctionalActionWizardPage(long size) {
		super("annotationPage");
		this.size = size;
		setTitle(Messages.HTTP_TESTGEN_OPTIONS_TITLE);
		setDescription(Messages.HTTP_TESTGEN_OPTIONS_DESCRIPTION);
	}

	@Override
	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		setControl(c);
		c.setLayout(new GridLayout());

		// Annotations page button
		final Button annotateBtn = new Button(c, SWT.CHECK);
		annotateBtn.setText(Messages.ANNOTATE_BTNLBL);
		annotateBtn.setSelection(annotateWithUserActions);

		// Screenshots button
		final Button screenshotBtn = new Button(c, SWT.CHECK);
		GridData gd2 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// The indent shows the screenshot box as dependent on the annotate box above it.
		gd2.horizontalIndent = 15;
		screenshotBtn.setLayoutData(gd2);
		screenshotBtn.setText(NLS.bind(Messages.SCREENSHOTS_BTNLBL, LabelUtils.userFriendlySize(size)));
		screenshotBtn.setSelection(annotateWithScreenshots);
		// The box stays disabled while user actions are off, and the annotate listener keeps it in
		// step when that box is toggled.
		screenshotBtn.setEnabled(annotateWithUserActions);
		// Listener
		annotateBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				annotateWithUserActions = annotateBtn.getSelection();
				screenshotBtn.setEnabled(annotateWithUserActions);
			}
		});
		screenshotBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				annotateWithScreenshots = screenshotBtn.getSelection();
			}
		});
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.lt.testgen.http2.crnw0015"); //$NON-NLS-1$
	}

	public boolean doAnnotateWithUserActions() {
		return annotateWithUserActions;
	}

	public boolean doAnnotateWithScreenshots() {
		// The stored screenshot flag is masked, so with user actions off this returns false even
		// when that flag is true.
		return annotateWithUserActions ? annotateWithScreenshots : false;
	}

	/**
	 * Save the dialog settings.
	 */
	public void saveDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		saveDialogSettings(ds);
	}

	private void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_ANNOTATE_WITH_USER_ACTIONS, annotateWithUserActions);
		// The raw screenshot flag is saved even while user actions are off, so the choice returns
		// when they are turned back on.
		ds.put(DS_ANNOTATE_WITH_SCREENSHOTS, annotateWithScreenshots);
	}

	/**
	 * Load the dialog settings.
	 */
	public final void loadDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		loadDialogSettings(ds);

		// Validate
		setPageComplete(validatePage(false));
	}

	private void loadDialogSettings(IDialogSettings ds) {
		// A missing key reads as false here, so user actions start off when nothing is stored.
		annotateWithUserActions = ds.getBoolean(DS_ANNOTATE_WITH_USER_ACTIONS);

		// Default to true on screenshots
		String value = ds.get(DS_ANNOTATE_WITH_SCREENSHOTS);
		// The null check stops a missing key from reading as false, so screenshots start on the
		// first time.
		annotateWithScreenshots = value == null ? true : ds.getBoolean(DS_ANNOTATE_WITH_SCREENSHOTS);
	}

	/**
	 * Clears any warning or error message and always returns true, so the page counts as complete
	 * once settings are loaded.
	 */
	private boolean validatePage(boolean updateMessage) {
		setMessage(null, WizardPage.WARNING);
		setMessage(null, WizardPage.ERROR);
		return true;
	}
}
