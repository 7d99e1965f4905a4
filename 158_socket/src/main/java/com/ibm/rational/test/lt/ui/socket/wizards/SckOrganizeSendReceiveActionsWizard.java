package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategiesFactory;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckSendReceiveChangeControl;
import com.ibm.rational.test.lt.ui.socket.prefs.SckSendReceiveOptions;
import com.ibm.rational.test.lt.ui.socket.prefs.SckStrategiesModel;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard organizing the selected send and receive actions: changing their settings,
 * merging them or applying a strategy to the selected connections.
 */
public class SckOrganizeSendReceiveActionsWizard extends Wizard {

	/**
	 * Routing compares these names with page.getName() and looks pages up by them, so each must
	 * equal the name the page is created with in addPages.
	 */
	protected static final String CHOOSE_ACTION_KIND_PAGE = "chooseActionKindPage";//$NON-NLS-1$
	protected static final String CHANGE_SEND_SETTINGS_PAGE = "changeSendSettingsPage";//$NON-NLS-1$
	protected static final String CHANGE_RECEIVE_SETTINGS_PAGE = "changeReceiveSettingsPage";//$NON-NLS-1$
	protected static final String SELECT_CONNECTIONS_PAGE = "selectConnectionsPage";//$NON-NLS-1$
	protected static final String SELECT_STRATEGY_PAGE = "selectStrategyPage";//$NON-NLS-1$
	protected static final String CHOOSE_STRATEGY_SETTINGS_PAGE = "chooseStrategySettingsPage";//$NON-NLS-1$
	
	private static final String ORGANIZE_SEND_RECEIVE_DIALOG_SETTINGS_SECTION = "OrganizeSendReceive";//$NON-NLS-1$
	private static final String ORGANIZE_SEND_RECEIVE_OPTIONS = "options";//$NON-NLS-1$
	private static final String ORGANIZE_STRATEGY = "strategy";//$NON-NLS-1$
	
	private LTTest test;
	
	// complete list of selected connections in the Test Editor outline
	private List<SckConnect> selectedConnections;
	
	// ordered (in the outline) list of selected packets for all connections
	private List<SckPacket> selectedPackets;
	
	// all selected sends
	private List<? extends SckPacket> selectedSends;
	
	// all selected receives
	private List<? extends SckPacket> selectedReceives;
	
	// send actions grouped into chunks; a chunk containing more than 1 action can be merged
	private List<List<? extends SckPacket>> sendChunks;
	// receive actions grouped into chunks; a chunk containing more than 1 action can be merged
	private List<List<? extends SckPacket>> receiveChunks;
	
	// can the selected send actions be merged ?
	private boolean canMergeSelectedSends;
	
	// can the selected receive actions be merged ?
	private boolean canMergeSelectedReceives;
	
	// can the selected receives support the transformation to end of data one ?
	private boolean canSelectedReceivesSupportEndOfStream;

	// can the selected sends and one 'last receive' be merged ?
	private boolean canMergeSendsAndOneFinalReceive;
	
	private SckOrganizeActionKind actionKind;
	
	private SckSendReceiveChangeControl changeControl;
	private SckSendReceiveOptions options;

	private SckStrategiesModel strategiesModelWorkingCopy;
	private SckNamedStrategy strategy;
	
	public SckOrganizeSendReceiveActionsWizard(LTTest _test,
	                                           List<SckConnect> _selectedConnections,
	                                           List<SckPacket> _selectedPackets,
	                                           List<? extends SckPacket> _selectedSends,
	                                           List<? extends SckPacket> _selectedReceives,
	                                           List<List<? extends SckPacket>> _sendChunks,
	                                           List<List<? extends SckPacket>> _receiveChunks) {
		
		test = _test;
		
		selectedConnections = _selectedConnections;
		selectedPackets = _selectedPackets;
		selectedSends = _selectedSends;
		selectedReceives = _selectedReceives;
		sendChunks = _sendChunks;
		receiveChunks = _receiveChunks;
		// Runs after all the list fields are assigned, because it reads the chunks and selections.
		// Runs before initialize so the merge flags are ready before any page is built.
		computeCan();

		initialize();

		setWindowTitle(Messages.ORGANIZE_WIZARD_WINDOW_TITLE);
	}
	
	// ={ Accessing selection content and its attributes
	
	public List<SckConnect> getSelectedConnections() {
		return selectedConnections;
	}
	
	protected boolean canMergeSelectedSends() {
		return canMergeSelectedSends;
	}
	
	protected boolean canMergeSelectedReceives() {
		return canMergeSelectedReceives;
	}

	protected boolean canMergeSelected() {
		if (canMergeSelectedSends || canMergeSelectedReceives) return true;
		return false;
	}
	
	protected boolean canChangeSelectedSends() {
		return !selectedSends.isEmpty();
	}
	
	protected boolean canChangeSelectedReceives() {
		return !selectedReceives.isEmpty();
	}
	
	public boolean canSelectedReceivesSupportEndOfStream() {
		return canSelectedReceivesSupportEndOfStream;
	}
	
	public boolean canMergeSendsAndOneFinalReceive() {
		return canMergeSendsAndOneFinalReceive;
	}
	
	// packets can be merged as soon as one chunk holds more than one packet
	private boolean canMergeSelectedPackets(List<List<? extends SckPacket>> chunks) {
		for(List<? extends SckPacket> chunk : chunks)
			if (chunk.size() > 1) return true;
		return false;
	}
	
	private void computeCan() {
		// MergeSelected sends
		canMergeSelectedSends = canMergeSelectedPackets(sendChunks);
		// MergeSelected receives
		canMergeSelectedReceives = canMergeSelectedPackets(receiveChunks);
		
		// end of stream is only possible when every selected receive is the last one of its connection
		canSelectedReceivesSupportEndOfStream = true;
		for(SckPacket packet : selectedReceives) {
			// Every element of selectedReceives must be an SckReceive, or this cast throws.
			SckReceive receive = (SckReceive)packet;
			if (! ModelLookupUtils.isLastReceiveInConnection(receive)) {
				canSelectedReceivesSupportEndOfStream = false;
				break;
			}
		}
		
		// merging sends and the last receive requires all selected packets to form a single chunk
		canMergeSendsAndOneFinalReceive = false;
		// Needs more than one send and at least one receive. Otherwise the flag
		// stays false.
		if (selectedSends.size() > 1 && selectedReceives.size() >= 1) {
			List<List<? extends SckPacket>> chunkedPackets = ModelLookupUtils.chunkPackets(selectedPackets);
			canMergeSendsAndOneFinalReceive = (chunkedPackets.size() == 1)?true: false;
		}
	}
	
	// }={ Accessing selection content and its attributes
	
	/**
	 * We choose an ActionKind, among (to be) available by default.
	 * We initialize send and/or receive options with the options of
	 * the first selected operation of its kind.
	 */
	private void initialize() {
		
		changeControl = new SckSendReceiveChangeControl();

		// With no sends and no receives selected, only connection-level changes make sense, so
		// that kind is the default.
		actionKind = ((canChangeSelectedSends() == false) && (canChangeSelectedReceives() == false))?
				     SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS:
				     SckOrganizeActionKind.CHANGE_SETTINGS_SEND_AND_RECEIVE;
		
		options = new SckSendReceiveOptions();
	
		// Recall of previous parameters, or defaults when none were saved.
		if (load() == false) {
			if (selectedSends.size() > 0) {
				// Defaults come from the first selected send only; the other sends do not affect
				// them.
				SckSend sckSend = (SckSend)selectedSends.get(0);
				options.setSendUseCustom(sckSend.isUseCustom());
				options.setSendCustomClassName(sckSend.getCustomClassName());	
			}
			
			if (selectedReceives.size() > 0) {
				SckReceive sckReceive = (SckReceive) selectedReceives.get(0);
				SckReceivePolicy firstEndPolicy = sckReceive.getPolicy();
				// exactSize is not kept: it is replaced by 'stringToMatch'
				// with the default end characters proposed in the page
				if (firstEndPolicy.equals(SckReceivePolicy.EXACT_SIZE)) {
					options.setReceiveEndPolicy(SckReceivePolicy.STRING_MATCHING);
					options.setReceiveStringToMatchProposed(true);
				} else options.setReceiveEndPolicy(firstEndPolicy);
			} else {
				// This depends on the declaration order of SckOrganizeActionKind. Kinds declared
				// up to CHANGE_SETTINGS_SEND_AND_RECEIVE get string matching, and later ones get
				// inactivity detection, so reordering the enum changes this default.
				if (actionKind.compareTo(SckOrganizeActionKind.CHANGE_SETTINGS_SEND_AND_RECEIVE) <= 0) {
					options.setReceiveEndPolicy(SckReceivePolicy.STRING_MATCHING);
					options.setReceiveStringToMatchProposed(true);
				} else options.setReceiveEndPolicy(SckReceivePolicy.INACTIVITY_DETECTION);
			}
			
			// This assumes the strategies model holds at least one built-in strategy.
			strategy = getStrategiesModelWorkingCopy().getBuiltinsStrategies().get(0);
		}
	}
	
	public LTTest getTest() {
		return test;
	}
	
	// ={ IWizard related methods

	/**
	 * Add the composites (pages) to the wizard.
	 */
	public void addPages() {
		addPage(new SckOrganizeChooseActionKindPage(this, CHOOSE_ACTION_KIND_PAGE));
		addPage(new SckOrganizeChangeSendSettingsPage(this, CHANGE_SEND_SETTINGS_PAGE));
		addPage(new SckOrganizeChangeReceiveSettingsPage(this, CHANGE_RECEIVE_SETTINGS_PAGE));
		addPage(new SckOrganizeSelectConnectionsPage(this, SELECT_CONNECTIONS_PAGE));
		addPage(new SckOrganizeSelectStrategyPage(this, SELECT_STRATEGY_PAGE));
		addPage(new SckOrganizeChooseStrategySettingsPage(this, CHOOSE_STRATEGY_SETTINGS_PAGE));
	}

	public boolean isPageNeeded(String name) {
		switch(actionKind) {
		case CHANGE_SETTINGS_SEND_AND_RECEIVE:
			// The send or receive page is needed only when packets of that kind are selected.
			return (canChangeSelectedSends() && name.equals(CHANGE_SEND_SETTINGS_PAGE) ||
					canChangeSelectedReceives() && name.equals(CHANGE_RECEIVE_SETTINGS_PAGE))? true: false;
			
		case CHANGE_SETTINGS_CONNECTIONS:
			return (name.equals(SELECT_CONNECTIONS_PAGE) ||
					name.equals(CHANGE_SEND_SETTINGS_PAGE) ||
					name.equals(CHANGE_RECEIVE_SETTINGS_PAGE))? true: false;
			
		case MERGE_SELECTED:
			return (name.equals(CHANGE_SEND_SETTINGS_PAGE) && canMergeSelectedPackets(sendChunks) ||
					name.equals(CHANGE_RECEIVE_SETTINGS_PAGE) && canMergeSelectedPackets(receiveChunks))? true: false;
			
		case MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE:
			return (name.equals(CHANGE_SEND_SETTINGS_PAGE) ||
					name.equals(CHANGE_RECEIVE_SETTINGS_PAGE))? true: false;
			
		case APPLY_STRATEGY:
			return (name.equals(SELECT_CONNECTIONS_PAGE) ||
					name.equals(SELECT_STRATEGY_PAGE) ||
					name.equals(CHOOSE_STRATEGY_SETTINGS_PAGE))? true: false;
			
		default:
			// With no recognized kind, only the first page is shown.
			return (name.equals(CHOOSE_ACTION_KIND_PAGE));
		}
	}
	
	public boolean isPageNeeded(IWizardPage page) {
		String name = page.getName();
		return isPageNeeded(name);
	}
	
	/**
	 * A null result means there is no next page, so only Finish is offered. The routes here must
	 * stay consistent with isPageNeeded.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		String name = page.getName();
		
		if (name.equals(CHOOSE_ACTION_KIND_PAGE)) {
			if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_SEND_AND_RECEIVE))
				return (canChangeSelectedSends())? getPage(CHANGE_SEND_SETTINGS_PAGE): getPage(CHANGE_RECEIVE_SETTINGS_PAGE);
			else if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS))
				return getPage(SELECT_CONNECTIONS_PAGE);
			else if (actionKind.equals(SckOrganizeActionKind.MERGE_SELECTED))
				if (canMergeSelectedPackets(sendChunks)) return getPage(CHANGE_SEND_SETTINGS_PAGE); else return getPage(CHANGE_RECEIVE_SETTINGS_PAGE);
			else if (actionKind.equals(SckOrganizeActionKind.MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE)) 
				return getPage(CHANGE_SEND_SETTINGS_PAGE);
			else if (actionKind.equals(SckOrganizeActionKind.APPLY_STRATEGY))
				return getPage(SELECT_CONNECTIONS_PAGE);
		} else if (name.equals(CHANGE_SEND_SETTINGS_PAGE)) {
			if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_SEND_AND_RECEIVE))
				return (canChangeSelectedReceives())? getPage(CHANGE_RECEIVE_SETTINGS_PAGE): null;
			else if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS)) {
				return getPage(CHANGE_RECEIVE_SETTINGS_PAGE);
			} else if (actionKind.equals(SckOrganizeActionKind.MERGE_SELECTED)) {
				if (canMergeSelectedPackets(receiveChunks)) return getPage(CHANGE_RECEIVE_SETTINGS_PAGE); else return null;
			} else if (actionKind.equals(SckOrganizeActionKind.MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE))
				return getPage(CHANGE_RECEIVE_SETTINGS_PAGE);
		} else if (name.equals(SELECT_CONNECTIONS_PAGE)) {
			if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS)) {
				return getPage(CHANGE_SEND_SETTINGS_PAGE);
			} else if (actionKind.equals(SckOrganizeActionKind.APPLY_STRATEGY))
				return getPage(SELECT_STRATEGY_PAGE);
		} else if (name.equals(SELECT_STRATEGY_PAGE)) {
			return getPage(CHOOSE_STRATEGY_SETTINGS_PAGE);
		}

		return null;
	}
	
	public boolean performFinish() {
		switch(actionKind) {
		// CHANGE_SETTINGS_CONNECTIONS is not listed, so it reaches the default branch and persists
		// nothing.
		case CHANGE_SETTINGS_SEND_AND_RECEIVE:
		case MERGE_SELECTED:
		case MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE:
			save(true);
			break;
			
		case APPLY_STRATEGY:
			save(false);
			// Persists the edited strategies. Clearing the field makes the next
			// getStrategiesModelWorkingCopy call fetch a fresh copy instead of reusing this one.
			SckNamedStrategiesFactory.getInstance().save(strategiesModelWorkingCopy);
			strategiesModelWorkingCopy = null;
			break;
			
		default:
			break;
		}
		
		return true;
	}
	
	// }={ IWizard related methods
	
	private boolean load() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(ORGANIZE_SEND_RECEIVE_DIALOG_SETTINGS_SECTION);
		if (section != null) {
			// save writes only one of the two keys per finish, so a section that exists does not
			// guarantee that both values are present.
			String xmlString = section.get(ORGANIZE_SEND_RECEIVE_OPTIONS);
			SckNamedStrategiesFactory.getInstance().loadOptionsFromString(xmlString, options);
			String strategyNiceName = section.get(ORGANIZE_STRATEGY);
			strategy = getStrategiesModelWorkingCopy().getStrategyByName(strategyNiceName);
			return true;
		}
		
		return false;
	}
	
	private void save(boolean isNotStrategy) {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(ORGANIZE_SEND_RECEIVE_DIALOG_SETTINGS_SECTION);
		// The section is created on the first save. Its presence is what makes load return true on
		// later runs.
		if (section == null) section = dialogSettings.addNewSection(ORGANIZE_SEND_RECEIVE_DIALOG_SETTINGS_SECTION);
		
		// Options are stored for the send/receive kinds. Only the strategy's nice name is stored
		// for APPLY_STRATEGY, and load looks it up by that name.
		if (isNotStrategy)
			section.put(ORGANIZE_SEND_RECEIVE_OPTIONS, SckNamedStrategiesFactory.getInstance().saveOptionsToString(options));
		else
			section.put(ORGANIZE_STRATEGY, strategy.getNiceName());
	}
	
	// }={ Specific stuff for this wizard
	
	/**
	 * Changes the action kind, updates the wizard buttons and
	 * notifies the pages depending on the action kind.
	 * 
	 * @param _actionKind
	 */
	public void setActionKind(SckOrganizeActionKind _actionKind) {
		// Reselecting the same kind does nothing, which avoids a button refresh and page updates.
		if (actionKind.equals(_actionKind)) return;
		
		actionKind = _actionKind;
	
		// The container's buttons re-query getNextPage and page completion under the new kind.
		// This needs the wizard to be attached to a container.
		getContainer().updateButtons();
		
		for (IWizardPage page: getPages())
			if (page instanceof ISckOrganizeUpdatableOnActionKind)
				((ISckOrganizeUpdatableOnActionKind)page).updateContent(actionKind);
	}
	
	public SckOrganizeActionKind getActionKind() { return actionKind; }
	
	public SckSendReceiveChangeControl getChangeControl() { return changeControl; }
	
	public SckSendReceiveOptions getOptions() { return options; }
	
	public SckStrategiesModel getStrategiesModelWorkingCopy() {
		// Created lazily, because load and initialize may need it from the constructor before any
		// page exists.
		if (strategiesModelWorkingCopy == null)
			strategiesModelWorkingCopy = SckNamedStrategiesFactory.getInstance().getWorkingCopy();
		return strategiesModelWorkingCopy;
	}
	
	/**
	 * Changes the strategy, updates the wizard buttons and
	 * notifies the pages depending on the strategy.
	 * 
	 * @param _strategy
	 */
	public void setNamedStrategy(SckNamedStrategy _strategy) {
		// Unlike setActionKind, this always notifies, even when the same strategy is set again.
		strategy = _strategy;
		
		getContainer().updateButtons();
		
		for (IWizardPage page: getPages())
			if (page instanceof ISckOrganizeUpdatableOnStrategy)
				((ISckOrganizeUpdatableOnStrategy)page).updateContent(strategy);
	}
	
	public SckNamedStrategy getNamedStrategy() { return strategy; } 
	
}
