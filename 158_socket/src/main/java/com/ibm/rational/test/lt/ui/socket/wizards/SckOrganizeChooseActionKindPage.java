package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * First page. It picks the action kind with radio buttons grouped under labels and stores the
 * choice in the wizard.
 */
public class SckOrganizeChooseActionKindPage extends AbstractSckOrganizePage implements SelectionListener {

	/**
	 * Constructor.
	 * 
	 * @param organizeWizard The wiz hosting that page.
	 * @param pageName The page name.
	 */
	protected SckOrganizeChooseActionKindPage(SckOrganizeSendReceiveActionsWizard organizeWizard, String pageName) {
		super(organizeWizard, Messages.ORGANIZE_ACTION_KIND_TITLE, pageName);
		// The title and description are fixed here because they do not depend on the action kind.
		setDescription(Messages.ORGANIZE_ACTION_KIND_DESCRIPTION);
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

		// One column throughout. Each radio button carries its action kind as widget data.
		new Label(pageControl, SWT.NONE).setText(Messages.ORGANIZE_ACTION_KIND_CHANGE_SETTINGS_LABEL);
		final Button changeSettingsSendAndReceive = createRadioButton(pageControl, Messages.ORGANIZE_ACTION_KIND_CHANGE_SETTINGS_SEND_AND_RECEIVE, SckOrganizeActionKind.CHANGE_SETTINGS_SEND_AND_RECEIVE);
		final Button changeSettingsConnections = createRadioButton(pageControl, Messages.ORGANIZE_ACTION_KIND_CHANGE_SETTINGS_CONNECTIONS, SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS);
		new Label(pageControl, SWT.NONE).setText(Messages.ORGANIZE_ACTION_KIND_MERGE_LABEL);
		final Button mergeSelected = createRadioButton(pageControl, Messages.ORGANIZE_ACTION_KIND_MERGE_SELECTED, SckOrganizeActionKind.MERGE_SELECTED);
		final Button mergeSelectedSendsAndOneFinalReceive = createRadioButton(pageControl, Messages.ORGANIZE_ACTION_KIND_MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE, SckOrganizeActionKind.MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE);
		new Label(pageControl, SWT.NONE).setText(Messages.ORGANIZE_ACTION_KIND_STRATEGY_LABEL);
		final Button applyStrategy = createRadioButton(pageControl, Messages.ORGANIZE_ACTION_KIND_APPLY_STRATEGY, SckOrganizeActionKind.APPLY_STRATEGY);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.socket.kuow0010"); //$NON-NLS-1$

		// Enablements
		changeSettingsSendAndReceive.setEnabled(organizeWizard.canChangeSelectedSends() || organizeWizard.canChangeSelectedReceives());
		// The connections and strategy buttons are never disabled. The other buttons depend on
		// what was selected when the wizard opened.
		mergeSelected.setEnabled(organizeWizard.canMergeSelected());
		mergeSelectedSendsAndOneFinalReceive.setEnabled(organizeWizard.canMergeSendsAndOneFinalReceive());

		// Check the correct button.
		switch (organizeWizard.getActionKind()) {
		case CHANGE_SETTINGS_SEND_AND_RECEIVE:
			changeSettingsSendAndReceive.setSelection(true);
			break;
		case CHANGE_SETTINGS_CONNECTIONS:
			changeSettingsConnections.setSelection(true);
			break;
		case MERGE_SELECTED:
			mergeSelected.setSelection(true);
			break;
		case MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE:
			mergeSelectedSendsAndOneFinalReceive.setSelection(true);
			break;
		case APPLY_STRATEGY:
			applyStrategy.setSelection(true);
			break;
		default:
			// Should not occur.
		}
	}

	/**
	 * A radio button creation helper.
	 * 
	 * @param pageControl The parent to hosts the radio button.
	 * @param text The text of the radio button.
	 * @param sckOrganizeActionKind The data of the radio button.
	 * @return The created button.
	 */
	private Button createRadioButton(Composite pageControl, String text, SckOrganizeActionKind sckOrganizeActionKind) {
		Button button = new Button(pageControl, SWT.RADIO);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		// The indent sets the radio buttons under their section labels.
		layoutData.horizontalIndent = 24;
		button.setLayoutData(layoutData);
		button.setText(text);
		// widgetSelected reads the kind back from this data.
		button.setData(sckOrganizeActionKind);
		button.addSelectionListener(this);
		return button;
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
		// Radio buttons also report deselection, so only the button being selected
		// sets the action kind.
		if (e.widget.getData() instanceof SckOrganizeActionKind && ((Button) e.widget).getSelection())
			organizeWizard.setActionKind((SckOrganizeActionKind) e.widget.getData());
	}

	/**
	 * Checks if the page state is valid.
	 * 
	 * @return A boolean indicating whether the page state is valid.
	 */
	protected boolean checkPage() {
		// Always complete, because some radio button is preselected from the wizard's kind.
		return true;
	}
}
