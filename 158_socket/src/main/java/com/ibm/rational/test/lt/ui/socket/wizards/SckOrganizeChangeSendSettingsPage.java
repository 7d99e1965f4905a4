package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.prefs.ISckUpdatableParent;
import com.ibm.rational.test.lt.ui.socket.prefs.SckSendUseCustomPart;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;

/**
 * Page for the send custom code settings. In the change-settings kinds the checkbox leaves send
 * settings unchanged; in the merge kinds it takes them from the first action. The custom part
 * below it edits the values.
 */
public class SckOrganizeChangeSendSettingsPage extends AbstractSckOrganizePage implements
		ISckOrganizeUpdatableOnActionKind, ISckUpdatableParent, SelectionListener {
	// Widgets.
	private Button leaveUnchangedOrFromFirstButton;
	private SckSendUseCustomPart useCustomPart;

	// Business logics.
	// If set, then the "leaveUnchangedOrFromFirstButton" button is inverted logic for the "ChangeControl.changeSendCustomCode".
	private boolean invertedLogic;

	/**
	 * Constructor.
	 * 
	 * @param _organizeWizard The wiz hosting that page.
	 * @param pageName The page name.
	 */
	protected SckOrganizeChangeSendSettingsPage(SckOrganizeSendReceiveActionsWizard _organizeWizard, String pageName) {
		// The title is left empty here because updateContent sets the title and description for
		// each action kind.
		super(_organizeWizard, new String(), pageName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.wizards.AbstractSckOrganizePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite pageControl = new Composite(parent, SWT.NONE);
		pageControl.setLayout(new GridLayout(1, false));
		setControl(pageControl);

		final Group customGroup = new Group(pageControl, SWT.NONE);
		customGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		customGroup.setLayout(new GridLayout(2, false));
		customGroup.setText(Messages.ORGANIZE_SEND_SETTINGS_CUSTOM_GROUP);

		leaveUnchangedOrFromFirstButton = new Button(customGroup, SWT.CHECK);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		leaveUnchangedOrFromFirstButton.setLayoutData(gridData);
		leaveUnchangedOrFromFirstButton.addSelectionListener(this);

		// Send settings.
		useCustomPart = new SckSendUseCustomPart(this, organizeWizard.getTest(), organizeWizard.getOptions());
		// The part goes into the two-column group, under the checkbox that spans both columns.
		useCustomPart.createControl(customGroup, true);
		useCustomPart.indent(20);

		// This must run after setControl and after both widgets exist, because it calls
		// getControl() for help and sets the checkbox text and state.
		updateContent(organizeWizard.getActionKind());

		setPageComplete(checkPage());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// In the change kinds (invertedLogic true) and in the merge kinds a checked box means
		// changeSendCustomCode is false. updateContent uses the same
		// mapping and must stay in step with this method.
		if (e.widget == leaveUnchangedOrFromFirstButton) {
			boolean selection = leaveUnchangedOrFromFirstButton.getSelection();
			// The wizard model is updated before the part, so that any updateParent callback sees
			// the new value.
			organizeWizard.getChangeControl().setChangeSendCustomCode(!selection);
			useCustomPart.updateContent(organizeWizard.getOptions(), !selection);
		}
		setPageComplete(checkPage());
	}

	/**
	 * Checks if the page state is valid. <br>
	 * Displays the appropriate message, if any.
	 * 
	 * @return A boolean indicating whether the page state is valid.
	 */
	protected boolean checkPage() {
		// An error from the custom part takes priority and is shown. Otherwise the message is
		// cleared.
		String message = useCustomPart.checkPart();
		if (message != null) {
			setMessage(message, WizardPage.ERROR);
			return false;
		}
		setMessage(null);
		
		// Enum compareTo follows declaration order, so this covers CHANGE_SETTINGS_CONNECTIONS and
		// every constant declared before it. Reordering the enum changes this test. The page is
		// then incomplete with no message when nothing would change here and the receive page is
		// not needed.
		if(organizeWizard.getActionKind().compareTo(SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS)<=0
				&&isLeaveAllUnchanged()&&!organizeWizard.isPageNeeded("changeReceiveSettingsPage")){ //$NON-NLS-1$
			return false;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.wizards.ISckOrganizeUpdatableOnActionKind#updateContent(com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind)
	 */
	public void updateContent(SckOrganizeActionKind actionKind) {
		// Any other kind, such as APPLY_STRATEGY, leaves the title, description, text and
		// invertedLogic as they were.
		switch (actionKind) {
		case CHANGE_SETTINGS_SEND_AND_RECEIVE:
		case CHANGE_SETTINGS_CONNECTIONS:
			setTitle(Messages.ORGANIZE_SEND_SETTINGS_CHANGE_TITLE);
			setDescription(Messages.ORGANIZE_SEND_SETTINGS_CHANGE_DESCRIPTION);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.socket.kuow0020"); //$NON-NLS-1$
			invertedLogic = true;

			// Do not change send settings custom code by default.
			leaveUnchangedOrFromFirstButton.setText(Messages.ORGANIZE_SEND_SETTINGS_LEAVE_UNCHANGED);
			// This local is shared by the whole switch block and reassigned in the merge case.
			// Putting the cases in braces would need a second declaration.
			boolean changeSendCustomCode = organizeWizard.getChangeControl().isChangeSendCustomCode();
			leaveUnchangedOrFromFirstButton.setSelection(!changeSendCustomCode);

			// Send settings. Choose use framework settings or custom settings.
			useCustomPart.updateContent(organizeWizard.getOptions(), changeSendCustomCode);

			break;
		case MERGE_SELECTED:
		case MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE:
			setTitle(Messages.ORGANIZE_SEND_SETTINGS_MERGE_TITLE);
			setDescription(Messages.ORGANIZE_SEND_SETTINGS_MERGE_DESCRIPTION);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.socket.kuow0035"); //$NON-NLS-1$
			invertedLogic = false;

			// Do not change send settings custom code by default.
			leaveUnchangedOrFromFirstButton.setText(Messages.ORGANIZE_SEND_SETTINGS_FROM_FIRST_ACTION);
			changeSendCustomCode = organizeWizard.getChangeControl().isChangeSendCustomCode();
			leaveUnchangedOrFromFirstButton.setSelection(!changeSendCustomCode);

			// Send settings. Choose use framework settings or custom settings.
			useCustomPart.updateContent(organizeWizard.getOptions(), changeSendCustomCode);

			break;
		default:
			// Should not occur.
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.prefs.ISckUpdatableParent#updateParent()
	 */
	public void updateParent() {
		// Called back by the custom part whenever its state changes.
		setPageComplete(checkPage());
	}

	/**
	 * Is it desired to leave all settings unchanged.
	 * 
	 * @return A boolean.
	 */
	protected boolean isLeaveAllUnchanged() {
		// Depends only on the custom code flag, whatever the action kind.
		return !organizeWizard.getChangeControl().isChangeSendCustomCode();
	}
}
