package com.ibm.rational.test.lt.tn3270.ui.dialogs;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/** A dialog to modify the description of a screen.
 *
 */
public class Tn3270ModifyDescriptionDialog extends TrayDialog implements SelectionListener, ModifyListener {
	
	/**
	 * Id of the extra button. buttonPressed intercepts it first, so it must not collide with the
	 * ids of the base class buttons.
	 */
	private static final int TO_DEFAULT_BUTTON_ID = 102;

	/** The current description of the screen. */
	private String currentDescription;
	/** The text selected in the data stream. */
	private String selectedText;

	/** Text control displaying and allowing modification of the description. */
	private Text descriptionText;
	/** Button to use the selected text as the new description. */
	private Button useSelectionButton;
	/** Text control displaying the preview of the description the screen will get at the end (based on the descriptionText). */
	private Text preview;
	/** Working copy of the screen. Used to compute and display the preview. */
	private Tn3270Screen previewWorkingCopy;
		
	/** The description the user wants the screen to get at the end. */
	private String newDescription;

	/** The "use default" button, that tells to keep the screen with empty description. */
	private Button toDefaultButton;

	/**
	 * The dialog is parented on the active shell of the current display, so it must be built on
	 * the UI thread, where Display.getCurrent() is not null. A null current description means the
	 * screen uses the default one. A null selected text hides the selection controls.
	 */
	public Tn3270ModifyDescriptionDialog(String _currentDescription, String _selectedText, Tn3270Screen _previewWorkingCopy) {
		super(Display.getCurrent().getActiveShell());
		currentDescription = _currentDescription;
		selectedText = _selectedText;		
		previewWorkingCopy = _previewWorkingCopy;
	}

	/** {@inheritDoc} */
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(Messages.MODIFY_DESCRIPTION_TITLE);
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		
		Label label = new Label(dialogArea, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label.setText(Messages.MODIFY_DESCRIPTION_LABEL);
		label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));

		descriptionText = new Text(dialogArea, SWT.BORDER | SWT.SINGLE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 400;
		descriptionText.setLayoutData(gridData);
		if (currentDescription != null) {
			descriptionText.setText(currentDescription);
		}

		// Without a selection only an info line is shown and useSelectionButton stays null, so the
		// comparison in widgetSelected never matches.
		if (selectedText == null) {
			CLabel clabel = new CLabel(dialogArea, SWT.NONE);
			clabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			clabel.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK));
			clabel.setText(Messages.MODIFY_DESCRIPTION_NO_SELECTION);
		}
		else {
			label = new Label(dialogArea, SWT.NONE);
			label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			label.setText(Messages.MODIFY_DESCRIPTION_CURRENT_SELECTION);
			Text text = new Text(dialogArea, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			text.setText(selectedText);

			useSelectionButton = new Button(dialogArea, SWT.CHECK);
			useSelectionButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			useSelectionButton.setText(Messages.MODIFY_DESCRIPTION_USE_SELECTION);
			// With no current description, the selection is proposed as the starting text and the
			// check box starts ticked.
			if (currentDescription == null) {
				descriptionText.setText(selectedText);
				useSelectionButton.setSelection(true);
			}
			useSelectionButton.addSelectionListener(this);
		}

		// The modify listener is added only after the initial setText calls. update() needs
		// preview and toDefaultButton, which do not exist yet at this point.
		descriptionText.selectAll();
		descriptionText.addModifyListener(this);
		
		label = new Label(dialogArea, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label.setText(Messages.MODIFY_DESCRIPTION_RESULT_PREVIEW);
		
		preview = new Text(dialogArea, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
		preview.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, "com.ibm.rational.test.lt.tn3270.ui.kumd0010");//$NON-NLS-1$
		
		// The first preview is computed here because the modify listener was not yet attached when
		// the text was set.
		updatePreview();
		return dialogArea;
	}


	/** {@inheritDoc} */
	@Override
	protected boolean isResizable() {
		return true;
	}

	
	/** {@inheritDoc} */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		toDefaultButton = createButton(parent, TO_DEFAULT_BUTTON_ID, Messages.MODIFY_DESCRIPTION_TO_DEFAULT_BUTTON, false);
		toDefaultButton.setToolTipText(Messages.MODIFY_DESCRIPTION_TO_DEFAULT_TOOLTIP);
		// At first this is enabled only if the screen has its own description. After any edit,
		// update() enables it whenever the text is not blank.
		toDefaultButton.setEnabled(currentDescription != null);
		super.createButtonsForButtonBar(parent);
	}
	
	/**
	 * Runs on every edit of descriptionText.
	 */
	private void update() {
		updatePreview();
		toDefaultButton.setEnabled(!descriptionText.getText().trim().isEmpty());
	}
	
	/** Updates the preview using the current descriptionText. */
	private void updatePreview() {
		// Blank or whitespace-only text maps to null, the default description, as in okPressed.
		// The caller's working copy is changed in place on every edit.
		String description = descriptionText.getText().trim();
		if (description.isEmpty()) {
			previewWorkingCopy.setDescription(null);
		}
		else {
			previewWorkingCopy.setDescription(description);
		}
		preview.setText(ModelTn3270PresentationUtils.getModelObjectName(previewWorkingCopy));
	}

	/** Implements SelectionListener. */
	public void widgetDefaultSelected(SelectionEvent e)	{}

	/** Implements SelectionListener. */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == useSelectionButton) {
			if (useSelectionButton.getSelection()) {
				// setText fires modifyText, so the preview and the default button refresh without
				// an explicit call.
				descriptionText.setText(selectedText);
			}
			else {
				// Unticking restores the original description, or an empty field when there was
				// none.
				descriptionText.setText((currentDescription != null) ? currentDescription : ""); //$NON-NLS-1$
				descriptionText.selectAll();
				descriptionText.setFocus();
			}
		}
	}

	/** Implements ModifyListener. */
	public void modifyText(ModifyEvent e) {
		if (e.widget == descriptionText) {
			update();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void okPressed()	{
		// Trimmed, and blank text becomes null, meaning the default description.
		newDescription = descriptionText.getText().trim();
		if (newDescription.isEmpty())
			newDescription = null;
		super.okPressed();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void buttonPressed(int buttonId) {
		// Closes with the OK return code but a null description, whatever the text field holds.
		if (buttonId == TO_DEFAULT_BUTTON_ID) {
			newDescription = null;
			super.okPressed();
		}
		else {
			super.buttonPressed(buttonId);
		}
	}

	
	/** @return The description set by the user, null if the screen is to use the default description */
	public String getNewDescription() {
		return newDescription;
	}
}
