package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.prefs.ISckUpdatableParent;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckStrategySettingsEditor;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Page editing the settings of the wizard's named strategy through a shared strategy editor.
 */
public class SckOrganizeChooseStrategySettingsPage extends AbstractSckOrganizePage implements
		ISckOrganizeUpdatableOnStrategy, ISckUpdatableParent {
	// Core members.
	private SckStrategySettingsEditor editor;

	/**
	 * Constructor.
	 * 
	 * @param _organizeWizard The wiz hosting that page.
	 * @param pageName The page name.
	 */
	protected SckOrganizeChooseStrategySettingsPage(SckOrganizeSendReceiveActionsWizard _organizeWizard, String pageName) {
		super(_organizeWizard, Messages.ORGANIZE_DEFINE_STRATEGY_TITLE, pageName);
	}

	@Override
	public void createControl(final Composite parent) {

		// The editor is bound to the wizard's strategy at creation. Later changes reach it through
		// updateContent.
		editor = new SckStrategySettingsEditor(this, organizeWizard.getNamedStrategy());
		setControl(editor.createControl(parent));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.socket.kuow0070"); //$NON-NLS-1$

		// Initialize from the current strategy.
		updateContent(organizeWizard.getNamedStrategy());
		setPageComplete(checkPage());
	}

	@Override
	public void dispose() {
		// After this the editor is null, so checkPage or updateContent would throw. Disposing
		// before createControl would also throw here.
		super.dispose();

		editor.dispose();
		editor = null;
	}

	/**
	 * Checks if the page state is valid. <br>
	 * Displays the appropriate message, if any.
	 * 
	 * @return A boolean indicating whether the page state is valid.
	 */
	protected boolean checkPage() {
		String message = editor.checkPart();
		if (message != null) {
			setMessage(message, WizardPage.ERROR);
			return false;
		}
		setMessage(null);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.wizards.ISckOrganizeUpdatableOnStrategy#updateContent(com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy)
	 */
	public void updateContent(SckNamedStrategy strategy) {
		// Description.
		setDescription(Messages.bind(strategy.isUserDefined() ? com.ibm.rational.test.lt.ui.socket.prefs.Messages.PREFS_STRATEGY_EDIT_SETTINGS_USER_DEFINED_DESCRIPTION
				: com.ibm.rational.test.lt.ui.socket.prefs.Messages.PREFS_STRATEGY_EDIT_SETTINGS_DESCRIPTION, strategy.getNiceName()));

		// Update.
		editor.refreshFromModel(strategy);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.prefs.ISckUpdatableParent#updateParent()
	 */
	public void updateParent() {
		// Called back by the editor on each change, so errors are shown right away.
		setPageComplete(checkPage());
	}
}
