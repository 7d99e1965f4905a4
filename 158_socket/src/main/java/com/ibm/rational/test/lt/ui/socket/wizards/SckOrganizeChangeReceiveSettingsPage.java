/*
 * Builds the wizard page for receive actions, where the user picks whether the response timeout,
 * the end policy and the end timeout change, and enters their new values. Checkboxes write flags
 * into the wizard's change control and text fields write values into the wizard's options, so the
 * page keeps no copy of the settings and checkPage reads everything back from the wizard.
 * updateContent touches every widget, so it must run after createControl. It relabels the
 * checkboxes for the action kind: in change modes a checked box means "change", and in merge modes
 * it means "take from first action".
 */
package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.ui.socket.prefs.ISckUpdatableParent;
import com.ibm.rational.test.lt.ui.socket.prefs.SckReceiveEndPolicyPart;
import com.ibm.rational.test.lt.ui.socket.utils.LongVerifyListener;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SckOrganizeChangeReceiveSettingsPage extends
		AbstractSckOrganizePage implements SelectionListener, ModifyListener,
		ISckOrganizeUpdatableOnActionKind, ISckUpdatableParent {

	// Members
	private Button responseTimeoutChangeOrFromFirstButton;
	private Label responseTimeoutLabel;
	private Text responseTimeoutText;
	private Button endPolicyChangeOrFromFirstButton;
	private SckReceiveEndPolicyPart receiveEndPolicyPart;
	private Group endTimeoutGroup;
	private Button endTimeoutChangeOrFromFirstButton;
	private Text endTimeoutText;
	private Label endTimeoutLabel;

	/**
	 * True in the merge modes, where a checked box means "take from first action", so the change
	 * flag is the negation of the box state; only updateContent sets it.
	 */
	private boolean invertedLogic;

	// ---

	/**
	 * Constructor
	 * 
	 * @param organizeWizard
	 */
	protected SckOrganizeChangeReceiveSettingsPage(
			SckOrganizeSendReceiveActionsWizard organizeWizard, String name) {
		
		// The title starts empty; updateContent sets the real title and description once the
		// action kind is known.
		super(organizeWizard,new String(), name);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite pageControl = new Composite(parent, SWT.NULL);
		pageControl.setLayout(new GridLayout(1, false));
		setControl(pageControl);

		// All three groups must exist before updateContent runs below, because it reads and
		// enables widgets from each of them.
		createResponseTimeoutGroup(pageControl);
		createEndPolicyGroup(pageControl);
		createEndTimeoutGroup(pageControl);

		// Prepare content
		updateContent(organizeWizard.getActionKind());

		// Sets the initial completion state so Next/Finish reflect the settings already held in
		// the wizard.
		setPageComplete(checkPage());
	}

	/**
	 * Creates the response timeout part
	 * 
	 * @param parent
	 */
	private void createResponseTimeoutGroup(Composite parent) {
		Group responseTimeoutGroup = new Group(parent, SWT.NONE);
		responseTimeoutGroup
				.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		responseTimeoutGroup.setLayout(new GridLayout(2, false));
		responseTimeoutGroup
				.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_RESPONSE_TIMEOUT_GROUP);

		responseTimeoutChangeOrFromFirstButton = new Button(
				responseTimeoutGroup, SWT.CHECK);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		responseTimeoutChangeOrFromFirstButton.setLayoutData(gridData);
		responseTimeoutChangeOrFromFirstButton.addSelectionListener(this);

		responseTimeoutLabel = new Label(responseTimeoutGroup, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalIndent = 20;
		responseTimeoutLabel.setLayoutData(gridData);
		responseTimeoutLabel
				.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_RESPONSE_TIMEOUT);

		responseTimeoutText = new Text(responseTimeoutGroup, SWT.BORDER
				| SWT.WRAP);
		responseTimeoutText.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		// The field is filled before the modify listener is added, so this initial setText does
		// not call modifyText or write back to the options.
		responseTimeoutText.setText(Long.toString(organizeWizard.getOptions()
				.getReceiveResponseTimeout()));
		responseTimeoutText.addVerifyListener(new LongVerifyListener(false));
		responseTimeoutText.addModifyListener(this);
	}

	/**
	 * Creates the end policy part
	 * 
	 * @param parent
	 */
	private void createEndPolicyGroup(Composite parent) {
		Group endPolicyGroup = new Group(parent, SWT.NONE);
		endPolicyGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		endPolicyGroup.setLayout(new GridLayout(2, false));
		endPolicyGroup.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_END_POLICY_GROUP);

		endPolicyChangeOrFromFirstButton = new Button(endPolicyGroup, SWT.CHECK);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		endPolicyChangeOrFromFirstButton.setLayoutData(gridData);
		endPolicyChangeOrFromFirstButton.addSelectionListener(this);

		// The page passes itself as the ISckUpdatableParent, so edits inside the end policy part
		// call updateParent and re-run checkPage.
		receiveEndPolicyPart = new SckReceiveEndPolicyPart(this,
				organizeWizard.getTest(), organizeWizard.getOptions());
		receiveEndPolicyPart.createControl(endPolicyGroup, false, false, false);
	}

	/**
	 * Creates the end timeout part
	 * 
	 * @param parent:parent
	 *            composite
	 */
	private void createEndTimeoutGroup(Composite parent) {
		endTimeoutGroup = new Group(parent, SWT.NONE);
		endTimeoutGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		endTimeoutGroup.setLayout(new GridLayout(2, false));
		endTimeoutGroup.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_END_TIMEOUT_GROUP);

		endTimeoutChangeOrFromFirstButton = new Button(endTimeoutGroup,
				SWT.CHECK);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		endTimeoutChangeOrFromFirstButton.setLayoutData(gridData);
		endTimeoutChangeOrFromFirstButton.addSelectionListener(this);

		endTimeoutLabel = new Label(endTimeoutGroup, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalIndent = 20;
		endTimeoutLabel.setLayoutData(gridData);
		endTimeoutLabel
				.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);

		endTimeoutText = new Text(endTimeoutGroup, SWT.BORDER | SWT.WRAP);
		endTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		endTimeoutText.setText(Long.toString(organizeWizard.getOptions()
				.getReceiveEndTimeout()));
		endTimeoutText.addVerifyListener(new LongVerifyListener(false));
		endTimeoutText.addModifyListener(this);
	}

	// SelectionListener
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Example: in merge mode the user checks "from first action", so getSelection is true and
		// invertedLogic flips it to false. The change flag is cleared and the text is disabled.
		if (e.widget == responseTimeoutChangeOrFromFirstButton) {
			boolean selection = responseTimeoutChangeOrFromFirstButton
					.getSelection();

			if (invertedLogic) {
				selection = !selection;
			}

			organizeWizard.getChangeControl().setChangeResponseTimeout(
					selection);

			responseTimeoutText.setEnabled(selection);
			responseTimeoutLabel.setEnabled(selection);

			// When the field becomes editable its whole text is selected and focused, so typing
			// replaces the value; when disabled, the selection is collapsed.
			if (selection) {
				responseTimeoutText.setSelection(0, responseTimeoutText
						.getText().length());
				responseTimeoutText.setFocus();
			} else {
				responseTimeoutText.setSelection(0);
			}
		} else if (e.widget == endPolicyChangeOrFromFirstButton) {
			boolean selection = endPolicyChangeOrFromFirstButton
					.getSelection();

			if (invertedLogic) {
				selection = !selection;
			}

			organizeWizard.getChangeControl().setChangeEndPolicy(selection);

			receiveEndPolicyPart.setEndPolicyEnabled(selection, selection);
			// Changing the end policy disables the end timeout group, and leaving the end policy
			// unchanged enables it, so the two settings are never edited together.
			setEndTimeoutGroupEnabled(!selection);
		} else if (e.widget == endTimeoutChangeOrFromFirstButton) {
			boolean selection = endTimeoutChangeOrFromFirstButton.getSelection();

			if (invertedLogic) {
				selection = !selection;
			}
			
			organizeWizard.getChangeControl().setChangeEndTimeout(selection);
			endTimeoutText.setEnabled(selection);
			endTimeoutLabel.setEnabled(selection);
			if (selection) {
				endTimeoutText.setSelection(0, endTimeoutText.getText()
						.length());
				endTimeoutText.setFocus();
			} else {
				endTimeoutText.setSelection(0);
			}
		}

		// Completion is recomputed after every checkbox change, because each one alters which
		// checks in checkPage apply.
		setPageComplete(checkPage());
	}

	/**
	 * Enables or disables the end timeout group
	 * @param enabled :true if enabled
	 */
	private void setEndTimeoutGroupEnabled(boolean enabled) {
		endTimeoutChangeOrFromFirstButton.setEnabled(enabled);
		boolean selection = endTimeoutChangeOrFromFirstButton.getSelection();
		// The text is enabled only if the group is enabled and the box, read through
		// invertedLogic, means "change". Example: enabled and not inverted with the box checked
		// gives true; inverted with the box checked gives false.
		boolean enablement = (enabled ? (invertedLogic ? !selection : selection) : false);
		
		endTimeoutText.setEnabled(enablement);
		endTimeoutLabel.setEnabled(enablement);
		
		if (!enabled) {
			endTimeoutText.setSelection(0);
		}
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {

		// The parsed value goes straight into the wizard options; a value of 0 written here is
		// rejected by checkPage when the matching change flag is set.
		if (e.widget == responseTimeoutText) {
			organizeWizard.getOptions().setReceiveResponseTimeout(
					LongVerifyListener.getValue(responseTimeoutText, 0));
		} else if (e.widget == endTimeoutText) {
			organizeWizard.getOptions().setReceiveEndTimeout(
					LongVerifyListener.getValue(endTimeoutText, 0));
		}

		setPageComplete(checkPage());
	}
	
	@Override
	protected boolean checkPage() {
		// The checks run in order; the first one that fails shows its error message and returns
		// false, so only one error is displayed at a time.
		SckOrganizeActionKind actionKind = organizeWizard.getActionKind();
		
		// A response timeout of 0 is only an error when that setting is being changed.
		if (organizeWizard.getChangeControl().isChangeResponseTimeout()) {
			if (organizeWizard.getOptions().getReceiveResponseTimeout() == 0L) 
			{
				setMessage(
						com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_RESPONSE_TIMEOUT,
						IMessageProvider.ERROR);
				return false;
			}
		}
		
		if (organizeWizard.getChangeControl().isChangeEndPolicy()) {
			SckReceivePolicy endPolicy = 
				organizeWizard.getOptions().getReceiveEndPolicy();
			
			// Inactivity detection is refused when settings are being changed (not merged) and the
			// wizard reports that the selected receives can be merged.
			if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_SEND_AND_RECEIVE) && 
				organizeWizard.canMergeSelectedReceives() && 
				endPolicy.equals(SckReceivePolicy.INACTIVITY_DETECTION)) {
						
					setMessage(com.ibm.rational.test.lt.ui.socket.prefs.Messages.RECEIVE_OPTIONS_ERROR_NOT_MERGING_TO_INACTIVITY_DETECTION,
							IMessageProvider.ERROR);
					return false;
			}
			
			// End of stream is refused unless the wizard reports that the selected receives
			// support it.
			if (endPolicy.equals(SckReceivePolicy.TO_END_OF_STREAM) && 
				!organizeWizard.canSelectedReceivesSupportEndOfStream()) {
				setMessage(com.ibm.rational.test.lt.ui.socket.prefs.Messages.RECEIVE_OPTIONS_ERROR_NOT_MERGING_TO_END_OF_STREAM,
						IMessageProvider.ERROR);
				return false;
			}
			
			// The end policy part does its own validation; any non-null message it returns is
			// treated as an error.
			String message = receiveEndPolicyPart.checkPart();
			
			if (message!=null) {
				setMessage(message, IMessageProvider.ERROR);
				return false;
			}
		}
		
		// The end timeout is checked only while its group is visible, meaning only in change
		// modes; in merge modes updateContent hides the group, so its flag is not checked here.
		if (endTimeoutGroup.isVisible()) 
		{
			if (organizeWizard.getChangeControl().isChangeEndTimeout()) {
				if (organizeWizard.getOptions().getReceiveEndTimeout() == 0L) 
				{
					setMessage( 
							com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_TIMEOUT,
							IMessageProvider.ERROR);
					return false;
				}
			}
		}
		
		// The error message is cleared before the final check, so a page with nothing to change is
		// incomplete without showing an error.
		setMessage(null);

		// compareTo relies on the enum's declaration order: this applies to the kinds declared no
		// later than CHANGE_SETTINGS_CONNECTIONS, so reordering the enum changes which kinds reach
		// this check.
		if (organizeWizard.getActionKind().compareTo(
				SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS) <= 0) {

			if (isLeaveAllUnchanged()) {
				// The page is looked up by name and cast, so the wizard must register a
				// SckOrganizeChangeSendSettingsPage under exactly this name, or the cast fails.
				SckOrganizeChangeSendSettingsPage sendSettingsPage = (SckOrganizeChangeSendSettingsPage) organizeWizard
						.getPage("changeSendSettingsPage"); //$NON-NLS-1$

				// Example: every receive flag is off and the send page is either not needed or
				// also leaves everything unchanged, so nothing would change and the page stays
				// incomplete.
				if (!organizeWizard.isPageNeeded(sendSettingsPage)
						|| sendSettingsPage.isLeaveAllUnchanged()) {
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Reads only the change-control flags, not the widgets. In merge modes the hidden end timeout
	 * flag still counts.
	 */
	protected boolean isLeaveAllUnchanged() {
		return (!organizeWizard.getChangeControl().isChangeResponseTimeout())
				&& (!organizeWizard.getChangeControl().isChangeEndPolicy())
				&& (!organizeWizard.getChangeControl().isChangeEndTimeout());
	}

	// ISckOrganizeUpdatableOnActionKind
	@Override
	public void updateContent(SckOrganizeActionKind actionKind) {
		switch (actionKind) {
		case CHANGE_SETTINGS_SEND_AND_RECEIVE:
		case CHANGE_SETTINGS_CONNECTIONS:
			setTitle(Messages.ORGANIZE_RECEIVE_SETTINGS_CHANGE_TITLE);
			setDescription(Messages.ORGANIZE_RECEIVE_SETTINGS_CHANGE_DESCRIPTION);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
					"com.ibm.rational.test.lt.ui.socket.kuow0030"); //$NON-NLS-1$
			// Not inverted: a checked box directly means the setting is changed.
			invertedLogic = false;

			// response timeout
			responseTimeoutChangeOrFromFirstButton.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_GLOBALLY_CHANGE);
			boolean changeResponseTimeout = organizeWizard.getChangeControl()
					.isChangeResponseTimeout();
			responseTimeoutChangeOrFromFirstButton.setSelection(
					changeResponseTimeout);
			responseTimeoutText.setEnabled(changeResponseTimeout);
			responseTimeoutLabel.setEnabled(changeResponseTimeout);

			// end policy
			endPolicyChangeOrFromFirstButton.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_GLOBALLY_CHANGE);
			boolean changeEndPolicy = organizeWizard.getChangeControl().isChangeEndPolicy();
			endPolicyChangeOrFromFirstButton.setSelection(changeEndPolicy);
			receiveEndPolicyPart.setEndPolicyEnabled(changeEndPolicy, changeEndPolicy);

			// end timeout
			endTimeoutChangeOrFromFirstButton.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_GLOBALLY_CHANGE);
			endTimeoutChangeOrFromFirstButton.setSelection(
					organizeWizard.getChangeControl().isChangeEndTimeout());
			// Mirrors widgetSelected: the end timeout group is usable only while the end policy is
			// not being changed.
			setEndTimeoutGroupEnabled(!changeEndPolicy);
			
			// Made visible so checkPage validates the end timeout in these modes.
			endTimeoutGroup.setVisible(true);
			break;

		case MERGE_SELECTED:
		case MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE:
			setTitle(Messages.ORGANIZE_RECEIVE_SETTINGS_MERGE_TITLE);
			
			if (actionKind.equals(SckOrganizeActionKind.MERGE_SELECTED)) {
				setDescription(Messages.ORGANIZE_RECEIVE_SETTINGS_MERGE_DESCRIPTION);
			} else {
				setDescription(Messages.ORGANIZE_RECEIVE_SETTINGS_ONE_FINAL_DESCRIPTION);
			}
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
					"com.ibm.rational.test.lt.ui.socket.kuow0040"); //$NON-NLS-1$
			invertedLogic = true;

			// response timeout
			responseTimeoutChangeOrFromFirstButton.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_FROM_FIRST_ACTION);
			// The box is checked when the change flag is off; for example, a cleared flag shows a
			// checked box and a disabled text field.
			boolean fromFirstResponse = !organizeWizard.getChangeControl().isChangeResponseTimeout();
			responseTimeoutChangeOrFromFirstButton.setSelection(
					fromFirstResponse);
			responseTimeoutText.setEnabled(!fromFirstResponse);
			responseTimeoutLabel.setEnabled(!fromFirstResponse);

			// end policy
			endPolicyChangeOrFromFirstButton.setText(Messages.ORGANIZE_RECEIVE_SETTINGS_FROM_FIRST_ACTION);
			boolean fromFirstEndPolicy = !organizeWizard.getChangeControl().isChangeEndPolicy();
			endPolicyChangeOrFromFirstButton.setSelection(fromFirstEndPolicy);
			receiveEndPolicyPart.setEndPolicyEnabled(!fromFirstEndPolicy, !fromFirstEndPolicy);

			// end timeout
			endTimeoutGroup.setVisible(false);
			break;
			
		// Other action kinds leave the widgets, the title and invertedLogic as they were.
		default:
			break;
		}
	}

	// Overrides
	/**
	 * @see org.eclipse.jface.wizard.WizardPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Collapses any whole-text selection left over from widgetSelected when the page is
			// shown again.
			responseTimeoutText.setSelection(0);
			endTimeoutText.setSelection(0);
		}

		super.setVisible(visible);
	}

	// ISckUpdatableParent
	@Override
	public void updateParent() {
		// Called by the end policy part after its content changes, so completion stays in step
		// with edits made inside it.
		setPageComplete(checkPage());
	}
}
