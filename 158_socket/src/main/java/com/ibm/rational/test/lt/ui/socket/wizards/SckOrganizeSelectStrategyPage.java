/*
 * Wizard page that shows a strategy selector bound to the wizard's working copy of the strategies
 * model and relays the selector's events back to the wizard. A selection change becomes the
 * wizard's named strategy. A completion change updates the page's completeness flag, which
 * checkPage turns into an error message or clears.
 */
package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.prefs.ISckStrategySelectorListener;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckStrategySelector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class SckOrganizeSelectStrategyPage extends AbstractSckOrganizePage
										   implements ISckStrategySelectorListener {

	/**
	 * Created in createControl and released in dispose, so it is null before the control exists
	 * and after disposal.
	 */
	private SckStrategySelector strategySelector;
	private boolean isPageComplete;

	protected SckOrganizeSelectStrategyPage(SckOrganizeSendReceiveActionsWizard _organizeWizard,
	                                        String pageName) {
		super(_organizeWizard, Messages.ORGANIZE_SELECT_STRATEGY_TITLE, pageName);
		
		setDescription(Messages.ORGANIZE_SELECT_STRATEGY_DESCRIPTION);
	}

	public void createControl(Composite parent) {
		strategySelector = new SckStrategySelector(getShell(),
		                                           organizeWizard.getStrategiesModelWorkingCopy(),
		                                           this);
		
		setControl(strategySelector.createControl(parent));
		
		// Checks and selects the strategy the wizard already holds, so the page opens on the
		// recalled or default strategy.
		strategySelector.checkOn(organizeWizard.getNamedStrategy());
		strategySelector.select(organizeWizard.getNamedStrategy());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
		                                                  "com.ibm.rational.test.lt.ui.socket.kuow0060"); //$NON-NLS-1$
		
		// The page starts complete, and only completionChanged can clear it later.
		isPageComplete = true;
		setPageComplete(true);
	}
	
	public void dispose() {
		super.dispose();
		
		strategySelector.dispose();
		strategySelector = null;
	}
	
	protected boolean checkPage() {
		// The message key reports that no strategy is selected.
		if (isPageComplete == false) {
			setMessage(com.ibm.rational.test.lt.ui.socket.prefs.Messages.PREFS_STRATEGY_ERROR_NONE_SELECTED,
					   IMessageProvider.ERROR);
		} else setMessage(null);
		
		return isPageComplete;
	}
	
	// ISckStrategySelectorListener overrides
	
	public void completionChanged(boolean complete) {
		isPageComplete = complete;
		setPageComplete(complete);
	}
	
	public void strategyChanged(SckNamedStrategy strategy) {
		// The wizard also refreshes its buttons and notifies strategy-dependent pages.
		organizeWizard.setNamedStrategy(strategy);
	}
}
