/*
 * Runs a wizard that creates a new recording session. It collects a target file, an optional
 * passphrase, a client and a recording method, then steps through the pages of extension
 * sub-wizards and an optional privacy warning. setInputConfiguration and setClientEntry exclude
 * each other and only shape the page set if called before addPages, which reads them to decide
 * which pages exist. getNextPageForThisWizard works out the page order on the fly, skipping any
 * page that offers a single choice. On finish the child configurations are merged into one
 * RecordingSessionConfiguration and RecorderUi.launchSession is called; if the launch fails, the
 * children are cancelled and the merged lists are cleared.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.ClientEntry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.RecordingMethodEntry;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingSessionWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewRecordingWizard extends SubWizard implements INewWizard, INewRecordingSessionWizard {
	/**
	 * Debug option key: when it is enabled, doPerformFinish writes the built configuration as XML
	 * to standard output.
	 */
	private static final String DEBUG_DUMP_RECORDING_SESSION = "recordingSessionDump";

	private IWorkbench workbench;
	private IStructuredSelection selection;
	/**
	 * Created in init and shared by every page computation, so the same sub-wizard nodes are
	 * reused each time the page order is rebuilt; it is disposed in dispose.
	 */
	private RecordingWizardNodesContainer nodes;
	/**
	 * Limits which clients the client page offers; starts as a default configurer and is never
	 * null after init.
	 */
	private RecorderClientWizardConfigurer configurer;

	private NewRecordingFilePage filePage;
	private ClientSelectionPage clientSelectionPage;
	private RecorderSelectionPage recorderSelectionPage;
	private PrivacyWarningPage privacyWarningPage;
	private DefinePassphrasePage passphrasePage;

	/**
	 * The configuration being built. Finish replaces it with a clone when the file page supplies
	 * an existing input configuration.
	 */
	private RecordingSessionConfiguration configuration;
	/**
	 * A preset client. When it is non-null, the client page is never created and
	 * clientSelectionPage stays null.
	 */
	private ClientEntry clientEntry;
	private IFile inputConfigurationFile;
	/**
	 * A preset target file. When it is non-null, the file page is never created and filePage stays
	 * null.
	 */
	private IFile recordingSessionFile;
	private EncryptionLevel encryptionLevel = EncryptionLevel.NONE;
	private RecordingSessionConfiguration inputConfiguration;

	private IRecordingSession createdRecordingSession;

	public NewRecordingWizard() {
		super();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		this.nodes = new RecordingWizardNodesContainer(workbench, selection);

		this.configurer = new RecorderClientWizardConfigurer();
		setWindowTitle(Messages.RECSESSION_WIZARD_TITLE);
		setDefaultPageImageDescriptor(RecUiImages.GetImageDescriptor(POOL.WIZBAN, "new_recsession_wizban.gif")); //$NON-NLS-1$

		this.configuration = new RecordingSessionConfiguration();

		// The settings section is named after the simple class name and created on first use, so
		// page choices and the privacy flag persist across runs of the wizard.
		IDialogSettings pluginSettings = RecorderUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	@Override
	public void setInputConfiguration(RecordingSessionConfiguration inputConfiguration, IFile inputConfigurationFile) {
		if (clientEntry != null) {
			throw new IllegalStateException("Input configuration cannot be set if client type is set"); //$NON-NLS-1$
		}
		this.inputConfiguration = inputConfiguration;
		this.inputConfigurationFile = inputConfigurationFile;
	}

	@Override
	public void setClientEntry(ClientEntry clientEntry) {
		if (inputConfiguration != null) {
			throw new IllegalStateException("ClientType cannot be set if input configuration is set");//$NON-NLS-1$
		}
		this.clientEntry = clientEntry;
		// Passing null clears the preset client but leaves the window title as it was.
		if (clientEntry != null) {
			setWindowTitle(NLS.bind(Messages.RECSESSION_WIZARD_TITLE_WITH_CLIENT, clientEntry.getLabel()));
		}
	}

	@Override
	public void setRestriction(RecorderClientWizardConfigurer configurer) {
		// Returns early when the same configurer instance is passed, or when null is passed and
		// the current one is already a default; otherwise null becomes a fresh default configurer.
		if (configurer == this.configurer || (configurer == null && this.configurer.isDefaultConfigurer())) {
			return;
		}
		if (configurer == null) {
			configurer = new RecorderClientWizardConfigurer();
		}
		this.configurer = configurer;

		// The pages exist only after addPages. Once they do, the client page is refiltered and the
		// recorder page is refiltered by whichever client is now selected.
		if (clientSelectionPage != null) {
			clientSelectionPage.setRecorderClientWizardConfigurer(configurer);
			recorderSelectionPage.setClientFilter(clientSelectionPage.getSelectedEntry());
		}
	}

	/**
	 * A passphrase level adds the page that asks for the passphrase, shown first.
	 */
	@Override
	public void setRecordingSessionFile(IFile file, EncryptionLevel encryptionLevel) {
		this.recordingSessionFile = file;
		this.encryptionLevel = encryptionLevel;
		// The null check stops the page being added twice on repeated calls. If a later call
		// switches away from PASSPHRASE, the page stays added but needsPassphrasePage returns
		// false, so it is never reached.
		if (encryptionLevel == EncryptionLevel.PASSPHRASE && passphrasePage == null) {
			passphrasePage = new DefinePassphrasePage();
			addPage(passphrasePage);
			passphrasePage.loadDialogSettings();
		}
	}

	private boolean needsPassphrasePage() {
		return recordingSessionFile != null && encryptionLevel == EncryptionLevel.PASSPHRASE;
	}

	@Override
	public void addPages() {
		// The file page is created only without a preset file, and the client page only without a
		// preset client; the recorder page is always created.
		if (recordingSessionFile == null) {
			filePage = new NewRecordingFilePage(selection, clientEntry != null);
			filePage.setInputConfiguration(inputConfiguration, inputConfigurationFile);
			addPage(filePage);
		}

		if (clientEntry == null) {
			clientSelectionPage = new ClientSelectionPage();
			addPage(clientSelectionPage);
			if (configurer != null) {
				clientSelectionPage.setRecorderClientWizardConfigurer(configurer);
			}
			clientSelectionPage.loadDialogSettings();
		}

		recorderSelectionPage = new RecorderSelectionPage();
		addPage(recorderSelectionPage);
		recorderSelectionPage.loadDialogSettings();
		// The initial filter comes from the preset client or from the client page's restored
		// selection, so it must run after the client page has loaded its settings.
		recorderSelectionPage.setClientFilter(getSelectedClientEntry());

		// The privacy page is added only while the stored flag is false; once it is accepted and
		// saved at finish, later runs leave it out.
		final boolean privacyWarningAccepted = getDialogSettings().getBoolean(PrivacyWarningPage.DS_PRIVACY_ACCEPTED);
		if (!privacyWarningAccepted) {
			privacyWarningPage = new PrivacyWarningPage();
			addPage(privacyWarningPage);
			privacyWarningPage.loadDialogSettings();
		}
	}

	private ClientEntry getSelectedClientEntry() {
		if (clientEntry != null) {
			return clientEntry;
		} else {
			return clientSelectionPage.getSelectedEntry();
		}
	}

	private RecordingMethodEntry getSelectedRecordingMethodEntry() {
		return recorderSelectionPage.getSelectedEntry();
	}

	@Override
	public IWizardPage getStartingPage() {
		if (needsPassphrasePage()) {
			return passphrasePage;
		}
		if (recordingSessionFile != null) {
			return getNextPageAfterFileSelection();
		}
		return filePage;
	}

	@Override
	public IWizardPage getNextPageForThisWizard(IWizardPage page) {
		if (page == filePage || page == passphrasePage) {
			return getNextPageAfterFileSelection();
		}
		if (page == clientSelectionPage) {
			return getNextPageAfterClientSelection();
		}
		if (page == recorderSelectionPage) {
			return getNextPageAfterRecorderSelection();
		}
		// Returns null for sub-wizard and privacy pages; sub-wizard pages get their successors
		// through setNextPage in getRecorderAndClientWizards.
		return null;
	}

	private IWizardPage getNextPageAfterFileSelection() {
		// An input configuration chosen on the file page needs no further pages, so returning null
		// ends navigation; finish then clones that configuration instead of running the
		// sub-wizards.
		if (recordingSessionFile == null && filePage.getInputConfiguration() != null) {
			return null;
		}
		if (!needsClientSelectionPage()) {
			// Wizard started with only 1 choice available :
			return getNextPageAfterClientSelection();
		} else {
			return clientSelectionPage;
		}
	}

	/**
	 * The client page is displayed unless a client is preset
	 * or only one client is available.
	 */
	private boolean needsClientSelectionPage() {
		if (clientEntry != null) {
			return false;
		}
		// With exactly one client available the page is skipped; zero clients, or two or more,
		// still show it.
		if (clientSelectionPage.getAvailableClientsCount() == 1) {
			return false;
		} else {
			return true;
		}
	}

	private IWizardPage getNextPageAfterClientSelection() {
		// The filter is refreshed before the decision so that the recorder page and the method
		// count reflect the current client.
		recorderSelectionPage.setClientFilter(getSelectedClientEntry());
		if (!needsRecorderSelectionPage()) {
			// Wizard started with only 1 choice available :
			return getNextPageAfterRecorderSelection();
		} else {
			return recorderSelectionPage;
		}
	}

	/**
	 * The recorder page is displayed unless the selected client
	 * has exactly one recording method.
	 */
	private boolean needsRecorderSelectionPage() {
		recorderSelectionPage.setClientFilter(getSelectedClientEntry());
		// Exactly one method skips the page. Zero methods, or two or more, show it, so an empty
		// list still stops on the recorder page.
		if (getSelectedClientEntry().getRecordingMethodEntries().size() != 1) {
			return true;
		} else {
			return false;
		}
	}

	private IWizardPage getNextPageAfterRecorderSelection() {
		// Goes to the first sub-wizard that has a starting page; sub-wizards without pages are
		// passed over, and with none at all navigation falls through to the privacy page or ends.
		List<SubWizard> wizards = getRecorderAndClientWizards();

		for (SubWizard wizard : wizards) {
			IWizardPage startingPage = wizard.getStartingPage();
			if (startingPage != null) {
				return startingPage;
			}
		}

		return getNextPageAfterExtensionWizards();
	}

	private WizardPage getNextPageAfterExtensionWizards() {
		// Null makes finish the next step. It is returned when the warning was already accepted in
		// an earlier run, or when the selected client shows its own warning.
		if (privacyWarningPage == null) {
			return null;
		} else if (isOneClientProvidingPrivacyWarning()) {
			return null;
		} else {
			return privacyWarningPage;
		}
	}

	private boolean isOneClientProvidingPrivacyWarning() {
		if (getSelectedClientEntry() != null) {
			return RecorderUi.INSTANCE.getExtensionRegistry().isClientProvidingPrivacyWarning(getSelectedClientEntry().getClientId());
		} else {
			return false;
		}
	}

	/**
	 * Keeps the recorder page filtered to a newly chosen client.
	 */
	void selectedClientChanged(ClientEntry clientEntry) {
		recorderSelectionPage.setClientFilter(clientEntry);
	}

	/**
	 * Rebuilds the list on every call from the cached nodes, giving each wizard this window title
	 * and this wizard as parent. For nodes A (with pages), B (without) and C (with pages), A's
	 * next page becomes C's starting page and C's next page becomes the privacy page or null; B
	 * stays in the list but is not chained.
	 */
	private List<SubWizard> getRecorderAndClientWizards() {
		List<ExtensionAbstractWizardNode> nodes = getRecorderAndClientNodes();
		ArrayList<SubWizard> ret = new ArrayList<SubWizard>();
		SubWizard lastWizardWithPage = null;

		for (ExtensionAbstractWizardNode node : nodes) {
			SubWizard wizard = node.getWizard();
			if (wizard != null) {
				ret.add(wizard);
				if (wizard instanceof Wizard) {
					((Wizard) wizard).setWindowTitle(getWindowTitle());
				}
				wizard.setParentWizard(this);

				IWizardPage startingPage = wizard.getStartingPage();
				if (startingPage != null) {
					// Chain each sub-wizard having pages to the next one;
					// the last one leads to the page after the extension wizards.
					if (lastWizardWithPage != null) {
						lastWizardWithPage.setNextPage(wizard.getStartingPage());
					}
					lastWizardWithPage = wizard;
				}
			}
		}

		if (lastWizardWithPage != null) {
			lastWizardWithPage.setNextPage(getNextPageAfterExtensionWizards());
		}

		return ret;
	}

	/**
	 * Returns a read-only view of the selected method's nodes, or an empty list when no method is
	 * selected.
	 */
	private List<ExtensionAbstractWizardNode> getRecorderAndClientNodes() {
		RecordingMethodEntry entry = getSelectedRecordingMethodEntry();
		if (entry != null) {
			return Collections.unmodifiableList(entry.getWizardNodes(nodes));
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public boolean canFinishThisWizard() {
		// On the input-configuration path, finish is allowed as soon as the file page is complete,
		// and every other check is skipped.
		if (recordingSessionFile == null) {
			if (!filePage.isPageComplete()) {
				return false;
			}
			if (filePage.getInputConfiguration() != null) {
				return true;
			}
		}

		if (clientEntry == null) {
			if (!clientSelectionPage.isPageComplete()) {
				return false;
			}
		}

		if (needsPassphrasePage() && !passphrasePage.isPageComplete()) {
			return false;
		}

		if (!recorderSelectionPage.isPageComplete()) {
			return false;
		}

		// Every sub-wizard, with or without pages, must allow finishing.
		for (SubWizard wizard : getRecorderAndClientWizards()) {
			if (!wizard.canFinishThisWizard()) {
				return false;
			}
		}

		// An incomplete privacy page blocks finish only when the selected client does not show its
		// own warning.
		if (privacyWarningPage != null && !privacyWarningPage.isPageComplete()) {
			if (!isOneClientProvidingPrivacyWarning()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean doPerformFinish() {
		// Records whether the child wizards ran, so that a failed launch cancels them only in that
		// case.
		boolean childWizardsInvoked = false;
		if (recordingSessionFile == null && filePage.getInputConfiguration() != null) {
			this.configuration = filePage.getInputConfiguration().clone();
		} else {
			// The children finish first so that their nodes hold configurations before
			// appendChildConfigurations reads them.
			performChildWizardsFinish();
			appendChildConfigurations();
			childWizardsInvoked = true;
		}

		IPath recsessionPath;
		if (recordingSessionFile != null) {
			recsessionPath = recordingSessionFile.getFullPath();
		} else {
			recsessionPath = filePage.getSelectedFilePath();
		}
		// The target path is stored as a portable string, taken from the preset file or from the
		// file page.
		this.configuration.setString("recSessionPath", recsessionPath.toPortableString()); //$NON-NLS-1$
		// The first encryption level tested sets a boolean flag, the passphrase level stores the
		// passphrase, and NONE adds nothing.
		if (encryptionLevel == EncryptionLevel.OBFUSCATION) {
			this.configuration.setBoolean("obfuscate", true); //$NON-NLS-1$
		} else if (needsPassphrasePage()) {
			this.configuration.setString("passphrase", passphrasePage.getPassphrase()); //$NON-NLS-1$
			passphrasePage.saveDialogSettings();
		}

		if (RecorderUiPlugin.isDebugEnabled(DEBUG_DUMP_RECORDING_SESSION)) {
			try {
				configuration.write(System.out, true);
			} catch (XMLStreamException e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
		}

		if (recordingSessionFile == null) {
			filePage.createContainerIfNeeded();
		}

		// Update dialog preferences
		if (recordingSessionFile != null || filePage.getInputConfiguration() == null) {
			if (needsClientSelectionPage()) {
				clientSelectionPage.saveDialogSettings();
			}
			if (needsRecorderSelectionPage()) {
				recorderSelectionPage.saveDialogSettings();
			}
		}

		// A null session means the launch failed. The children are then cancelled and the merged
		// lists cleared, so the configuration carries no child entries.
		this.createdRecordingSession = RecorderUi.launchSession(this.configuration, workbench.getActiveWorkbenchWindow());
		if (createdRecordingSession == null) {
			if (childWizardsInvoked) {
				performChildWizardsCancel();
				cancelChildConfigurations();
			}
		}

		// Do not ask again privacy warning
		if (privacyWarningPage != null) {
			// The privacy acceptance is saved whether or not the launch succeeded.
			privacyWarningPage.saveDialogSettings();
		}

		if (createdRecordingSession != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public IRecordingSession getRecordingSession() {
		return this.createdRecordingSession;
	}

	/**
	 * Scans the nodes in order, letting later nodes overwrite earlier values. For example, one
	 * client configuration with recorder configurations R1 and R2 adds one client, two recorders,
	 * and the two bindings client–R1 and client–R2. Missing either part throws
	 * IllegalStateException, after the children have already finished.
	 */
	private void appendChildConfigurations() {
		List<ExtensionAbstractWizardNode> nodes = getRecorderAndClientNodes();
		ClientConfiguration clientConfiguration = null;
		RecorderConfiguration[] recorderConfigurations = null;

		for (ExtensionAbstractWizardNode node : nodes) {
			if (node instanceof ExtensionClientWizardNode) {
				clientConfiguration = ((ExtensionClientWizardNode) node).getClientConfiguration();
			} else if (node instanceof ExtensionRecorderClientWizardNode) {
				ExtensionRecorderClientWizardNode ercw = (ExtensionRecorderClientWizardNode) node;
				clientConfiguration = ercw.getClientConfiguration();
				recorderConfigurations = ercw.getRecorderConfigurations();
			} else if (node instanceof ExtensionRecordersWizardNode) {
				ExtensionRecordersWizardNode erw = (ExtensionRecordersWizardNode) node;
				recorderConfigurations = erw.getRecorderConfigurations();
			}
		}

		if (clientConfiguration != null && recorderConfigurations != null) {
			configuration.getClientConfigurations().add(clientConfiguration);
			configuration.getRecorderConfigurations().addAll(Arrays.asList(recorderConfigurations));
			for(RecorderConfiguration rc : recorderConfigurations) {
				RecorderClientBindingConfiguration binding = new RecorderClientBindingConfiguration(
						clientConfiguration, rc);
				configuration.getRecorderClientBindings().add(binding);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Empties all three lists, including any entries that were in the configuration before the
	 * merge.
	 */
	private void cancelChildConfigurations() {
		configuration.getClientConfigurations().clear();
		configuration.getRecorderConfigurations().clear();
		configuration.getRecorderClientBindings().clear();
	}

	private void performChildWizardsFinish() {
		List<SubWizard> wizards = getRecorderAndClientWizards();
		for(SubWizard wizard : wizards) {
			// The boolean each child returns is ignored; the children always finish in list order.
			wizard.doPerformFinish() ;
		}
	}

	private void performChildWizardsCancel() {
		List<SubWizard> wizards = getRecorderAndClientWizards();
		for(SubWizard wizard : wizards) {
			wizard.doPerformCancel();
		}
	}

	@Override
	public void dispose() {
		// Releases the cached nodes and their wizards before the base class disposes the pages.
		nodes.dispose();
		super.dispose();
	}
}
