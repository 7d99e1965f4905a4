/*
 * Generates a test from a recording in one of two ways: pick an existing recording session and
 * hand off to a test generation sub-wizard, or choose a test location, run a new recording session
 * sub-wizard, and start test generation once that session terminates. Whether a test generator
 * entry was set before addPages decides the flow: with an entry, only the location page exists and
 * the method is always a new session; without one, the session selection page chooses the method.
 * Navigation goes through getNextPageForThisWizard, which moves into the starting page of the
 * chosen sub-wizard. Each sub-wizard is built once and reconfigured from the current page values
 * on every request. Finishing saves page settings and then delegates to the chosen sub-wizard.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.provider.util.ResourceNameUtils;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingSessionWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;
import com.ibm.rational.test.lt.testgen.ui.TestGenUI;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.TestGenUiImages;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer.TestGeneratorEntry;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.RecordingSessionSelectionPage.Method;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestLocationSelectionPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Test-generation-from-recording wizard. Two ways:
 * <ol>
 * <li>use an existing recording session, selected on
 * {@link RecordingSessionSelectionPage} (upgraded first if needed), and
 * continue with a {@link TestGenerationWizard}</li>
 * <li>record a new session: the test location is chosen on
 * {@link TestLocationSelectionPage}, then a new recording session wizard runs;
 * the test generation wizard is started once the recording terminates.</li>
 * </ol>
 * 
 */
public class NewTestFromRecordingWizard extends SubWizard implements INewWizard {

	// Properties: injected from init()
	private IWorkbench workbench;
	/**
	 * Passed both to the pages and to each sub-wizard's init, so they all start from the same
	 * workbench selection.
	 */
	private IStructuredSelection selection;

	// Properties: sub-wizards, created lazily
	private INewRecordingSessionWizard recsessionWizard;
	/**
	 * Kept once built, so moving back and forth between pages reuses the same sub-wizard and its
	 * page state.
	 */
	private TestGenerationWizard testgenWizard;

	// Properties: pages, created in addPages()
	private RecordingSessionSelectionPage recsessionPage;
	private TestLocationSelectionPage testLocationSelectionPage;

	// Properties: uses depending on use case
	private TestgenWizardConfigurer.TestGeneratorEntry testGeneratorEntry;

	// Properties: created lazily
	private RecordingUpgradeHelper recordingUpgradeHelper;
	/**
	 * Reused while its persistence file equals the file selected on the session page, so repeated
	 * page flips do not reload the session.
	 */
	private IRecordingSession cachedInputRecordingSession;

	/**
	 * The settings section is keyed by the simple class name and created on first use, so the
	 * pages' load and save calls always have a section. A progress monitor is required because
	 * performUpgrade runs through the container's run method.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;

		updateWindowTitle();

		setDefaultPageImageDescriptor(TestGenUiImages.GetImageDescriptor(POOL.WIZBAN, "new_test_wiz.gif")); //$NON-NLS-1$

		IDialogSettings pluginSettings = TestGenUIPlugin.getInstance().getDialogSettings();

		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);

		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(true);
	}

	/**
	 * addPages, getStartingPage and getMethod all branch on this entry, so it must be set before
	 * addPages to take effect.
	 */
	public void setTestGeneratorEntry(TestgenWizardConfigurer.TestGeneratorEntry testGeneratorEntry) {
		this.testGeneratorEntry = testGeneratorEntry;
		updateWindowTitle();
	}

	private void updateWindowTitle() {
		setWindowTitle(computeWindowTitle(testGeneratorEntry));
	}

	/**
	 * Static so the same title can be computed outside a wizard instance; null yields the generic
	 * title, otherwise the entry's label is bound into the specific message.
	 */
	public static String computeWindowTitle(TestgenWizardConfigurer.TestGeneratorEntry testGeneratorEntry) {
		if (testGeneratorEntry == null) {
			return Messages.TST_FROM_REC_WIZ_TITLE;
		} else {
			return NLS.bind(Messages.TST_FROM_REC_WIZ_TITLE_SPECIFIC, testGeneratorEntry.getLabel());
		}
	}

	/**
	 * With a preset entry the session page is never created and recsessionPage stays null; the
	 * other methods reach it only when testGeneratorEntry is null.
	 */
	public void addPages() {
		if (testGeneratorEntry == null) {
			recsessionPage = new RecordingSessionSelectionPage();
			addPage(recsessionPage);
			recsessionPage.setInitialSelection(selection);
			recsessionPage.loadDialogSettings();
		}

		// The last argument tells the page whether a generator entry was preset.
		testLocationSelectionPage = new TestLocationSelectionPage(selection, true, testGeneratorEntry != null);
		addPage(testLocationSelectionPage);
		testLocationSelectionPage.loadDialogSettings();
	}

	@Override
	public IWizardPage getStartingPage() {
		if (testGeneratorEntry == null) {
			return recsessionPage;
		} else {
			return testLocationSelectionPage;
		}
	}

	/**
	 * Pages belonging to the sub-wizards give null here.
	 */
	public IWizardPage getNextPageForThisWizard(IWizardPage page) {
		if (page == recsessionPage) {
			return getNextPageAfterRecsessionPage();
		} else if (page == testLocationSelectionPage) {
			return getNextPageAfterTestLocationPage();
		} else {
			return null;
		}
	}

	/**
	 * For an existing session, the upgrade runs as a side effect of asking for the next page. If
	 * the page is still incomplete afterwards, returning null keeps the wizard on this page.
	 */
	private IWizardPage getNextPageAfterRecsessionPage() {
		if (getMethod() == Method.CREATE_NEW_RECSESSION) {
			return testLocationSelectionPage;
		} else {
			if (isRecordingUpgradeNeeded()) {
				performUpgrade();

				if (recsessionPage.isPageComplete()) {
					// use upgraded file
				} else {
					// keep myself visible until the upgrade problem is solved
					return null;
				}
			}

			// getNextWizard also pushes the selected session into the test generation wizard.
			return getNextWizard().getStartingPage();
		}
	}

	private IWizardPage getNextPageAfterTestLocationPage() {
		return getNextWizard().getStartingPage();
	}

	/**
	 * Throws when the method is neither of the two handled values.
	 */
	private SubWizard getNextWizard() {
		switch (getMethod()) {
		case USE_EXISTING_RECSESSION:
			return getTestGenerationWizard();

		case CREATE_NEW_RECSESSION:
			return getNewRecordingSessionWizard();

		default:
			throw new IllegalStateException();
		}
	}

	private boolean isRecordingUpgradeNeeded() {
		return getRecordingUpgradeHelper().needsUpgrade(getInputRecordingFile());
	}

	private IFile getInputRecordingFile() {
		return recsessionPage.getRecordingSessionFile();
	}

	/**
	 * Example: selecting file A loads A; switching to B reloads; asking again for B returns the
	 * cached session. A load failure is logged and null is returned, and that null is what the
	 * test generation wizard receives.
	 */
	private IRecordingSession getInputRecordingSession() {
		IFile inputRecordingFile = getInputRecordingFile();
		if (cachedInputRecordingSession == null
				|| !cachedInputRecordingSession.getPersistenceFile().equals(inputRecordingFile)) {

			try {
				cachedInputRecordingSession = RecorderCore.INSTANCE.loadRecordingSession(inputRecordingFile);
			} catch (CoreException e) {
				TestGenUIPlugin.getInstance().logError(e);
				cachedInputRecordingSession = null;
			}
		}

		return cachedInputRecordingSession;
	}

	/**
	 * The one-element array lets the anonymous runnable hand its result back. The runnable is
	 * forked and cancelable. A CoreException is wrapped so it can leave run, then logged through
	 * StatusManager and shown on the session page. Cancellation returns null with no message.
	 */
	private IFile performUpgrade() {
		final IFile[] ret = new IFile[1];

		try {
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						ret[0] = getRecordingUpgradeHelper().upgrade(getInputRecordingFile(), monitor);
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					}
				}
			});

			// Pointing the page at the upgraded file makes later calls to getInputRecordingFile
			// use it; a null result leaves the selection as it was.
			if (ret[0] != null) {
				recsessionPage.setRecordingSessionFile(ret[0]);
			}

			return ret[0];
		} catch (InvocationTargetException e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", e.getTargetException().getLocalizedMessage(), //$NON-NLS-1$
					e.getTargetException());
			StatusManager.getManager().handle(status, StatusManager.LOG);

			recsessionPage.displayUpgradeProblem(status.getMessage());
		} catch (InterruptedException e1) {
			// cancelled by user
		}
		return null;
	}

	/**
	 * Package-private and created on first use; the same helper serves both needsUpgrade and
	 * upgrade.
	 */
	RecordingUpgradeHelper getRecordingUpgradeHelper() {
		if (recordingUpgradeHelper == null) {
			recordingUpgradeHelper = new RecordingUpgradeHelper();
		}
		return recordingUpgradeHelper;
	}

	/**
	 * Setup runs once, but the session is set on every call so a changed selection on the session
	 * page is honored.
	 */
	private TestGenerationWizard getTestGenerationWizard() {
		if (testgenWizard == null) {
			testgenWizard = new TestGenerationWizard();
			testgenWizard.init(workbench, selection);
			testgenWizard.setGeneratingFromExistingSession(true);
			testgenWizard.setWindowTitle(getWindowTitle());
			testgenWizard.addPages();
			testgenWizard.setParentWizard(this);
		}

		testgenWizard.setRecordingSession(getInputRecordingSession());
		return testgenWizard;
	}

	/**
	 * The casts require the returned implementation to also be a Wizard and a SubWizard. The
	 * target file and restriction are recomputed on each call, and the restriction is cleared when
	 * no entry is selected so an earlier one does not linger.
	 */
	private SubWizard getNewRecordingSessionWizard() {
		if (recsessionWizard == null) {
			recsessionWizard = RecorderUi.createNewRecordingSessionWizard();
			recsessionWizard.init(workbench, selection);
			((Wizard) recsessionWizard).setWindowTitle(getWindowTitle());
			((Wizard) recsessionWizard).setForcePreviousAndNextButtons(true);
			recsessionWizard.addPages();
			((SubWizard) recsessionWizard).setParentWizard(this);
		}

		recsessionWizard.setRecordingSessionFile(computeRecordingSessionFile(testLocationSelectionPage.getFile()),
				getSelectedEncryptionLevel());

		if (getSelectedTestGeneratorEntry() != null) {
			recsessionWizard.setRestriction(getSelectedTestGeneratorEntry().getRecorderClientWizardConfigurer());
		} else {
			recsessionWizard.setRestriction(null);
		}

		return (SubWizard) recsessionWizard;
	}

	/**
	 * Only valid if method == {@link Method#CREATE_NEW_RECSESSION}
	 */
	private EncryptionLevel getSelectedEncryptionLevel() {
		// Which page supplies the encryption level depends on whether an entry was preset,
		// matching which pages addPages created.
		if (testGeneratorEntry == null) {
			return recsessionPage.getSelectedEncryptionLevel();
		} else {
			return testLocationSelectionPage.getSelectedEncryptionLevel();
		}
	}

	/**
	 * @return a not existing file with extension <i>.recsession</i>, derived from <i>testFile</i>.
	 */
	static private IFile computeRecordingSessionFile(IFile testFile) {
		// Delegates naming to ResourceNameUtils with the extension recsession, so the test file's
		// location and name drive the session file.
		return ResourceNameUtils.getNonExistingFile(testFile, "recsession"); //$NON-NLS-1$
	}

	/**
	 * Checks run in order: the session page must be complete, a new session needs a complete
	 * location page, and a pending upgrade blocks Finish so the user has to press Next to upgrade.
	 * Only then does the chosen sub-wizard decide.
	 */
	@Override
	public boolean canFinishThisWizard() {
		if (testGeneratorEntry == null && !recsessionPage.isPageComplete()) {
			return false;
		}

		if (getMethod() == Method.CREATE_NEW_RECSESSION && !testLocationSelectionPage.isPageComplete()) {
			return false;
		}

		if (getMethod() == Method.USE_EXISTING_RECSESSION && isRecordingUpgradeNeeded()) {
			return false;
		}

		return getNextWizard().canFinishThisWizard();
	}

	/**
	 * A preset entry forces a new recording, since no session page exists to ask.
	 */
	private Method getMethod() {
		if (testGeneratorEntry != null) {
			return Method.CREATE_NEW_RECSESSION;
		} else {
			return recsessionPage.getMethod();
		}
	}

	/**
	 * The preset entry wins; otherwise the entry chosen on the session page is used, which may be
	 * null.
	 */
	private TestGeneratorEntry getSelectedTestGeneratorEntry() {
		if (testGeneratorEntry != null) {
			return testGeneratorEntry;
		}
		return recsessionPage.getSelectedTestGeneratorEntry();
	}

	/**
	 * Settings are saved and the test container is created before delegating. For a new session,
	 * the listener is installed only when the sub-wizard finished successfully and produced a
	 * non-null session; getNewRecordingSessionWizard is called again here and reconfigures the
	 * same instance.
	 */
	@Override
	public boolean doPerformFinish() {
		if (recsessionPage != null) {
			recsessionPage.saveDialogSettings();
		}
		if (testLocationSelectionPage != null) {
			testLocationSelectionPage.saveDialogSettings();
			testLocationSelectionPage.createContainerIfNeeded();
		}

		switch (getMethod()) {
		case USE_EXISTING_RECSESSION:
			return getTestGenerationWizard().doPerformFinish();

		case CREATE_NEW_RECSESSION:
			boolean ret = getNewRecordingSessionWizard().doPerformFinish();
			if (ret) {
				IRecordingSession session = ((INewRecordingSessionWizard) getNewRecordingSessionWizard())
						.getRecordingSession();
				if (session != null) {
					TestGeneratorEntry entry = getSelectedTestGeneratorEntry();
					String testGenId = (entry != null ? entry.getTestGeneratorId() : null);
					installRecordingSessionListener(workbench.getActiveWorkbenchWindow(), session,
							testLocationSelectionPage.getFile(),
							testLocationSelectionPage.getCustomDc(),
							testGenId);
				}
			}
			return ret;

		default:
			return false;
		}
	}

	/**
	 * Example: a change from a recording state to TERMINATED starts the wizard, while CONVERTING
	 * to TERMINATED does not. The other three callbacks do nothing.
	 */
	public static void installRecordingSessionListener(final IWorkbenchWindow window, IRecordingSession session,
			final IFile testFile, final boolean customDCWanted, final String testgenId) {
		// A session already TERMINATED gets no listener; the test generation wizard is started
		// for it directly.
		if (session.getState() == RecordingSessionState.TERMINATED) {
			// session is already terminated: no state change to wait for
			TestGenUI.startTestGenerationWizard(window, session, testFile, customDCWanted, testgenId);
		} else {
			session.addListener(new IRecordingSessionListener() {

				@Override
				public void stateChanged(Object notifier, RecordingSessionState oldState,
						RecordingSessionState newState) {
					if (newState == RecordingSessionState.TERMINATED
							&& oldState != RecordingSessionState.CONVERTING) {
						TestGenUI.startTestGenerationWizard(window, (IRecordingSession) notifier, testFile,
								customDCWanted,
								testgenId);
					}
				}

				@Override
				public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
					// useless
				}

				@Override
				public void messageReceived(Object notifier, Message message) {
					// useless
				}

				@Override
				public void clientAdded(IRecordingSession notifier, IClient client) {
					// useless
				}
			});
		}
	}
}
