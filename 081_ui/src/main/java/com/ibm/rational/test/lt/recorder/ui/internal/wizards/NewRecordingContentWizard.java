/*
 * Drives the wizard that builds a RecordingSessionConfiguration. It moves through a client
 * selection page (unless a client entry is preset), a recorder selection page, the pages of the
 * client and recorder sub-wizards chosen there, and a privacy warning page unless privacy was
 * already accepted. Page order is worked out on each navigation call: the code reads the current
 * selections, rebuilds the node group from the selected recording method entry, and skips
 * selection pages with a single choice. Finishing runs each sub-wizard's finish first and then
 * assembles the configuration. init must run before addPages, and addPages before any navigation
 * or finish.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.ClientEntry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.RecordingMethodEntry;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingContentWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.IWorkbench;

public class NewRecordingContentWizard extends SubWizard implements INewRecordingContentWizard {

	/**
	 * Hands wizard nodes to the selected recording method entry; it is disposed along with this
	 * wizard.
	 */
	private RecordingWizardNodesContainer nodes;

	private RecorderClientWizardConfigurer configurer;
	private RecorderClientWizardConfigurer.ClientEntry clientEntry;
	private RecordingSessionConfiguration configuration;
	
	private ClientSelectionPage clientSelectionPage;
	private RecorderSelectionPage recorderSelectionPage;
	private PrivacyWarningPage privacyWarningPage;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.nodes = new RecordingWizardNodesContainer(workbench, selection);
		this.configurer = new RecorderClientWizardConfigurer();
		IDialogSettings pluginSettings = RecorderUiPlugin.getDefault().getDialogSettings();
		// Settings live in a section named after this class's simple name, created on first use so
		// that every page can read and write it.
		IDialogSettings section = pluginSettings.getSection(this.getClass().getSimpleName());
		if (section == null) {
			section = pluginSettings.addNewSection(this.getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	public ClientEntry getClientEntry() {
		return clientEntry;
	}
	public void setClientEntry(ClientEntry entry) {
		this.clientEntry = entry;
	}
	public void setRestriction(RecorderClientWizardConfigurer configurer) {
		// Nothing changes when the same configurer is passed again, or when null is passed and the
		// current one is already the default.
		if (configurer == this.configurer   || (configurer == null && this.configurer.isDefaultConfigurer())) {
			return;
		}
		if (configurer == null) {
			configurer = new RecorderClientWizardConfigurer();
		}
		this.configurer = configurer;
		// The pages exist only after addPages. In that case the client list is refreshed and the
		// recorders are filtered again by the client now selected.
		if (this.clientSelectionPage != null) {
			this.clientSelectionPage.setRecorderClientWizardConfigurer(configurer);
			this.recorderSelectionPage.setClientFilter(this.clientSelectionPage.getSelectedEntry());
		}
	}

	@Override
	public void addPages() {
		// The client page is built only when no client entry was preset, and its configurer is set
		// before its settings are loaded.
		if (this.clientEntry == null) {
			this.clientSelectionPage = new ClientSelectionPage();
			addPage(clientSelectionPage);
			if (this.configurer != null) {
				this.clientSelectionPage.setRecorderClientWizardConfigurer(this.configurer);
			}
			this.clientSelectionPage.loadDialogSettings();
		}
		this.recorderSelectionPage = new RecorderSelectionPage();
		addPage(this.recorderSelectionPage);
		this.recorderSelectionPage.loadDialogSettings();
		this.recorderSelectionPage.setClientFilter(getSelectedClientEntry());
		// A missing key reads as false, so the privacy page is added; when it is skipped,
		// privacyWarningPage stays null.
		boolean privacyWarningAccepted = getDialogSettings().getBoolean("privacyAccepted"); //$NON-NLS-1$
		if (!privacyWarningAccepted) {
			this.privacyWarningPage = new PrivacyWarningPage();
			addPage(this.privacyWarningPage);
			this.privacyWarningPage.loadDialogSettings();
		}
	}

	private ClientEntry getSelectedClientEntry() {
		if (clientEntry != null) {
			return this.clientEntry;
		}
		return this.clientSelectionPage.getSelectedEntry();
	}
	private RecordingMethodEntry getSelectedRecordingMethodEntry() {
		return this.recorderSelectionPage.getSelectedEntry();
	}

	@Override
	public IWizardPage getStartingPage() {
		// With a preset client or exactly one available client, the wizard opens on the page after
		// client selection, and that page may itself skip ahead.
		if (! needsClientSelectionPage()) {
			return getNextPageAfterClientSelection();
		}
		else {
			return this.clientSelectionPage;
		}
	}

	@Override
	public IWizardPage getNextPageForThisWizard(IWizardPage page) {
		if (page == this.clientSelectionPage) {
			return getNextPageAfterClientSelection();
		}
		else if (page == this.recorderSelectionPage) {
			return getNextPageAfterRecorderSelection();
		}
		// Any other page, the privacy page included, has no next page here.
		return null;
	}
	
	private boolean needsClientSelectionPage() {
		if (clientEntry != null) {
			return false;
		}
		if (this.clientSelectionPage.getAvailableClientsCount() == 1) {
			return false;
		}
		return true;
	}
	
	private IWizardPage getNextPageAfterClientSelection() {
		// The filter is updated first so that the recorder page and the method count below both
		// reflect the current client.
		this.recorderSelectionPage.setClientFilter(getSelectedClientEntry());
		if (! needsRecorderSelectionPage()) {
			return getNextPageAfterRecorderSelection();
		}
		else {
			return this.recorderSelectionPage;
		}
	}

	private boolean needsRecorderSelectionPage() {
		this.recorderSelectionPage.setClientFilter(getSelectedClientEntry());
		// Exactly one recording method leaves nothing to choose, so the page is skipped; a client
		// with 0 or 2 methods shows the page.
		if (getSelectedClientEntry().getRecordingMethodEntries().size() != 1) {
			return true;
		}
		return false;
	}
	
	private IWizardPage getNextPageAfterRecorderSelection() {
		// Returns the first sub-wizard starting page that is not null. If no sub-wizard has one,
		// it falls through to the privacy page, or to null, which ends the flow.
		List<SubWizard> wizards = getRecorderAndClientWizards();
		for(SubWizard wizard : wizards) {
			IWizardPage startingPage = wizard.getStartingPage();
			if (startingPage != null) {
				return startingPage;
			}
		}
		return getNextPageAfterExtensionWizards();
	}
	
	private WizardPage getNextPageAfterExtensionWizards() {
		// Null ends the flow when privacy was already accepted or when the selected client shows
		// its own privacy warning.
		if (this.privacyWarningPage == null) { // Privacy already accepted
			return null;
		}
		if (isOneClientProvidingPrivacyWarning()) {
			return null;
		}
		return this.privacyWarningPage;
	}
	
	private boolean isOneClientProvidingPrivacyWarning() {
		if (getSelectedClientEntry() != null) {
			return RecorderUi.INSTANCE.getExtensionRegistry().isClientProvidingPrivacyWarning(getSelectedClientEntry().getClientId());
		}
		return false;
	}

	void selectedClientChanged(ClientEntry clientEntry) {
		this.recorderSelectionPage.setClientFilter(clientEntry);
	}
	
	private List<SubWizard> getRecorderAndClientWizards() {
		ArrayList<SubWizard> ret = new ArrayList<SubWizard>();
		for (IExtensionWizardNodeGroup group : getRecorderAndClientNodeGroups()) {
			for (ExtensionAbstractWizardNode node : group.getNodes()) {
				// Nodes without a wizard are left out, and each kept wizard gets this wizard set
				// as its parent on every call.
				SubWizard wizard = node.getWizard();
				if (wizard != null) {
					ret.add(wizard);
					wizard.setParentWizard(this);
				}
			}
		}
		return ret;
	}
	
	@Override
	public IWizardPage getNextPageForThisWizard(IWizard subWizard) {
		// Walks the sub-wizards in node order and, after meeting the one that asked, returns the
		// first later one that has a starting page. For example, with client wizard C and
		// recorders wizard R, a call from C gives R's starting page if R has one; otherwise it
		// gives the privacy page or the parent's answer.
		boolean matched = false;
		for (IExtensionWizardNodeGroup group : getRecorderAndClientNodeGroups()) {
			for (ExtensionAbstractWizardNode node : group.getNodes()) {
				SubWizard wizard = node.getWizard();
				if (wizard == null) {
					continue;
				}
				if (matched) {
					IWizardPage startingPage = wizard.getStartingPage();
					if (startingPage != null) {
						return startingPage;
					}
				}
				else if (wizard == subWizard) {
					matched = true;
				}
			}
		}
		IWizardPage nextPage = getNextPageAfterExtensionWizards();
		if (nextPage != null) {
			return nextPage;
		}
		return super.getNextPageForThisWizard(subWizard);
	}

	private List<IExtensionWizardNodeGroup> getRecorderAndClientNodeGroups() {
		RecordingMethodEntry entry = getSelectedRecordingMethodEntry();
		// With no recording method selected there are no groups, so no sub-wizards run. The casts
		// rely on the entry giving the client node at index 0 and the recorders node at index 1.
		if (entry != null) {
			List<? extends ExtensionAbstractWizardNode> n = entry.getWizardNodes(this.nodes);
			return Collections.<IExtensionWizardNodeGroup>singletonList(new ExtensionRecorderClientWizardNodeGroup(
					(ExtensionClientWizardNode) n.get(0), (ExtensionRecordersWizardNode) n.get(1)));
		}
		return Collections.emptyList();
	}
	
	public RecordingSessionConfiguration getConfiguration() {
		return this.configuration;
	}

	@Override
	public boolean canFinishThisWizard() {
		// The client page counts only when no client entry is preset, which is the only case in
		// which addPages creates it.
		if (clientEntry == null && ! this.clientSelectionPage.isPageComplete()) {
			return false;
		}
		if (! this.recorderSelectionPage.isPageComplete()) {
			return false;
		}
		else {
			List<SubWizard> wizards = getRecorderAndClientWizards();
			for(SubWizard wizard : wizards) {
				if (! wizard.canFinishThisWizard()) {
					return false;
				}
			}
			// An incomplete privacy page blocks finishing unless the selected client provides its
			// own privacy warning.
			if (this.privacyWarningPage != null && ! this.privacyWarningPage.isPageComplete()) {
				if (! isOneClientProvidingPrivacyWarning()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean doPerformFinish() {
		// Sub-wizards finish before their configurations are collected. If one fails,
		// configuration keeps its previous value.
		if (! performChildWizardsFinish()) {
			return false;
		}
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		appendChildConfigurations(config);
		
		// Settings are saved only for the selection pages actually shown, using the same checks
		// that navigation uses.
		if (needsClientSelectionPage()) {
			this.clientSelectionPage.saveDialogSettings();
		}
		if (needsRecorderSelectionPage()) {
			this.recorderSelectionPage.saveDialogSettings();
		}
		if (this.privacyWarningPage != null) {
			this.privacyWarningPage.saveDialogSettings();
		}
		
		this.configuration = config;
		return true;
	}

	protected void cancelPerformFinish() {
		// -1 cancels every sub-wizard rather than a prefix, and clearing configuration makes
		// getConfiguration return null.
		performChildWizardsCancel(-1);
		this.configuration = null;
	}

	private void appendChildConfigurations(RecordingSessionConfiguration config) {
		for (IExtensionWizardNodeGroup group : getRecorderAndClientNodeGroups()) {
			group.fillChildConfiguration(config);
		}
	}

	private boolean performChildWizardsFinish() {
		List<SubWizard> wizards = getRecorderAndClientWizards();
		for (SubWizard wizard : wizards) {
			if (! wizard.doPerformFinish()) {
				// Cancels only the wizards before the failing one, so a failure at index 1 cancels
				// index 0 and the failing wizard itself is not cancelled.
				int indexOfFailingWizard = wizards.indexOf(wizard);
				performChildWizardsCancel(indexOfFailingWizard);
				return false;
			}
		}
		return true;
	}

	private void performChildWizardsCancel(int upTo) {
		List<SubWizard> wizards = getRecorderAndClientWizards();
		if (upTo != -1) {
			wizards = wizards.subList(0, upTo);
		}
		for (SubWizard wizard : wizards) {
			wizard.doPerformCancel();
		}
	}

	@Override
	public void dispose() {
		// Releases the nodes container created in init before the base wizard disposes itself.
		this.nodes.dispose();
		super.dispose();
	}
	

}
