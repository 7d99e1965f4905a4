/*
 * Drives a wizard that turns a recording session into a test generation configuration and then
 * either starts generation or keeps the configuration for the caller. The session comes from
 * setRecordingSession, a recsession file, or a testgenconfig file; a loaded testgenconfig switches
 * the wizard into a replay mode where only the output locations are asked and the rest is cloned.
 * Page order is computed on the fly by getNextPageForThisWizard and its helpers: passphrase,
 * generator choice, single or multiple test location, data correlation rules, rule inputs, then
 * the extension pages of the superclass. Dialog settings are kept per recording session under its
 * workspace path, with the last used section seeding new sessions.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.util.FileListRuleSetProvider;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.RuleInputsWizardPage;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.TestgenRulesWizardPage;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.UnlockRecsessionPage;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.configurator.UnsatisfiablePropertyConstraintException;
import com.ibm.rational.test.lt.testgen.ui.TestGenUI;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer.TestGeneratorEntry;
import com.ibm.rational.test.lt.testgen.ui.preferences.TestgenUIPreferences;
import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestGenerationContentWizard;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestLocationSelectionPage;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class TestGenerationWizard extends TestGenerationContentWizard implements INewWizard, ITestGenerationWizardContext {

	private static final String DS_LOCAL_SECTION_NAME= "Local"; //$NON-NLS-1$
	private static final String DS_LAST_USED_SECTION= "last"; //$NON-NLS-1$

	/**
	 * Read once per wizard instance; when set, the built configuration is written as XML to
	 * standard output.
	 */
	private final boolean dumpTestGenConfig= TestGenUIPlugin.isDebugEnabled("testGenerationDump"); //$NON-NLS-1$

	private IStructuredSelection selection;

	private UnlockRecsessionPage passphrasePage;
	private TestLocationSelectionPage singleTestSelectionPage;
	private MultipleTestsGenerationPage multipleTestSelectionPage;
	private TestgenRulesWizardPage testgenRulesWizardPage;
	private RuleInputsWizardPage rulesInputsWizardPage;
	private TestGeneratorSelectionPage generatorSelectionPage;
	private IRecordingSession session;
	private MultipleTestsContainer multipleTestsContainer;
	/**
	 * Generator ids fixed by the caller; while non-null they replace the configurator's possible
	 * generators, hide the unconsumable-packets warning and can give the window a
	 * generator-specific title.
	 */
	private Set<String> alreadyChosenTestGeneratorIds;
	private IFile alreadyChosenTestFile;
	private boolean alreadyChosenCustomDataCorrelationValue;
	private boolean isGeneratingFromExistingSession;
	/**
	 * True only when the session was already unlocked and passphrase-encrypted when set;
	 * getPreviousPage then gives the generator page no way back to the passphrase page.
	 */
	private boolean isProtectedAndUnlocked;
	private ITestGenerationConfigurator configurator;
	private TestgenWizardConfigurer wizardConfigurer;
	/**
	 * Root section for this wizard, named after the class; it holds one section per recording
	 * session path plus the "last" key naming the most recently used one.
	 */
	private IDialogSettings wizardDialogSettings;

	/**
	 * Non-null in replay mode, when a testgenconfig was loaded; most branches below test it to
	 * skip generator, rules and extension pages.
	 */
	private TestGenerationConfiguration inputConfiguration;
	/**
	 * When set, finishing computes and stores outputConfiguration but does not start generation.
	 */
	private boolean computeTestGenerationConfigurationOnly= false;
	private TestGenerationConfiguration outputConfiguration;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Clearing here means a testgenconfig loaded before init is dropped, so
		// setRecordingSessionFromTestgenConfigFile must be called after init.
		inputConfiguration= null;

		updateWindowTitle();

		setDefaultPageImageDescriptor(getDefaultPageImageDescriptor());
		setNeedsProgressMonitor(true);

		// Looks up this wizard's section and creates it on first use, so wizardDialogSettings is
		// never null after init; getDefaultDialogSettings relies on it.
		IDialogSettings pluginSettings= TestGenUIPlugin.getInstance().getDialogSettings();
		wizardDialogSettings= pluginSettings.getSection(getClass().getSimpleName());
		if (wizardDialogSettings == null) {
			wizardDialogSettings= pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(getDefaultDialogSettings());

		this.selection = selection;

		if (inputConfiguration == null) {
			super.init(workbench, selection, this);
		}
	}

	/**
	 * The extension test ignores case, so "REC.RecSession" is accepted; load failures are only
	 * logged and leave the current session unchanged, while any other extension throws.
	 */
	public void setRecordingSessionFromRecSessionFile(IFile recSessionFile) {
		String ext = recSessionFile.getFileExtension();
		if ("recsession".equalsIgnoreCase(ext)) { //$NON-NLS-1$
			try {
				this.setRecordingSession(RecorderCore.INSTANCE.loadRecordingSession(recSessionFile));
			} catch(Exception ex) {
				TestGenUIPlugin.getInstance().logError(ex);
			}
		} else {
			throw new IllegalArgumentException("The selection is not a recsession"); //$NON-NLS-1$
		}
	}

	/**
	 * Loads the configuration and then its "recsession" entry, a full workspace path, as the
	 * session; if that session fails to load the configuration stays set, so the wizard remains in
	 * replay mode without a session.
	 */
	public void setRecordingSessionFromTestgenConfigFile(IFile testgenConfigFile) {
		String ext = testgenConfigFile.getFileExtension();
		if ("testgenconfig".equalsIgnoreCase(ext)) { //$NON-NLS-1$
			try {
				inputConfiguration= (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(testgenConfigFile.getContents(), testgenConfigFile.getFullPath().toPortableString());
				String recSessionPath= inputConfiguration.getString("recsession"); //$NON-NLS-1$
				if (recSessionPath != null) {
					setRecordingSessionFromRecSessionFile(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recSessionPath)));
				}
			} catch(Exception ex) {
				TestGenUIPlugin.getInstance().logError(ex);
			}
		} else {
			throw new IllegalArgumentException("The selection is not a testgenconfig"); //$NON-NLS-1$
		}
	}

	/**
	 * With preselected generators the specific title is set only when exactly one entry exists;
	 * with several, the title set earlier is kept.
	 */
	private void updateWindowTitle() {
		if (alreadyChosenTestGeneratorIds == null) {
			setWindowTitle(Messages.TG_WIZ_TITLE);
		} else if (getWizardConfigurer().getTestGeneratorEntries().size() == 1) {
			setWindowTitle(NLS.bind(Messages.TG_WIZ_TITLE_SPECIFIC, getWizardConfigurer().getTestGeneratorEntries().first().getLabel()));
		}
	}

	/**
	 * Setting the same session again is a no-op once a configurator exists; for a locked session
	 * no configurator is built, so the same session can be set again after unlocking.
	 */
	public void setRecordingSession(IRecordingSession session) {
		if (session == this.session && configurator != null) {
			return;
		}
		this.session = session;
		isProtectedAndUnlocked= session.getState() != RecordingSessionState.LOCKED && session.getEncryptionLevel() == EncryptionLevel.PASSPHRASE;
		recordingSessionChanged();
	}

	/**
	 * A locked session cannot be read, so configurator, container and settings are built later,
	 * after getNextPageAfterPassphrasePage validates the passphrase. The configurer is reset so it
	 * is rebuilt from the new configurator.
	 */
	private void recordingSessionChanged() {
		if (session.getState() == RecordingSessionState.LOCKED) {
			return;
		}
		configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(session);
		wizardConfigurer= null;
		multipleTestsContainer = new MultipleTestsContainer(session);
		// A session seen before reuses its stored settings object directly, so page edits are
		// written into that session's section; otherwise the last used session's settings are
		// copied.
		IDialogSettings localSettings= getDialogSettingsForRecsession(session);
		if (localSettings != null) {
			setDialogSettings(localSettings);
		} else {
			setDialogSettings(getDefaultDialogSettings());
		}
		updateSessionDependentPages();
	}

	/**
	 * Without a "last" key the pages start from empty settings named "Local"; otherwise they get a
	 * copy of the last used session's Local section, so edits for a new session do not alter the
	 * stored one.
	 */
	private IDialogSettings getDefaultDialogSettings() {
		String lastSectionName= wizardDialogSettings.get(DS_LAST_USED_SECTION);
		if (lastSectionName == null) {
			return new DialogSettings(DS_LOCAL_SECTION_NAME);
		} else {
			IDialogSettings section= wizardDialogSettings.getSection(lastSectionName);
			return copyDialogSettings(section.getSection(DS_LOCAL_SECTION_NAME));
		}
	}

	/**
	 * Sessions without a persistence file have no key and always get null, so they fall back to
	 * the default settings and saveDialogSettings stores nothing for them.
	 */
	private IDialogSettings getDialogSettingsForRecsession(IRecordingSession session) {
		IFile file= session.getPersistenceFile();
		if (file == null) {
			return null;
		}
		String sectionName= file.getFullPath().toPortableString();
		IDialogSettings local= wizardDialogSettings.getSection(sectionName);
		if (local != null) {
			return local.getSection(DS_LOCAL_SECTION_NAME);
		} else {
			return null;
		}
	}

	/**
	 * Copies by writing the source as text into memory and loading it into a new settings object;
	 * a write failure is logged and the load still runs on whatever was written.
	 */
	private static IDialogSettings copyDialogSettings(IDialogSettings source) {
		CharArrayWriter writer = new CharArrayWriter();
		try {
			source.save(writer);
		} catch(IOException ex) {
			TestGenUIPlugin.getInstance().logError(ex);
		}
		CharArrayReader reader = new CharArrayReader(writer.toCharArray());
		DialogSettings ret= new DialogSettings("ignored"); //$NON-NLS-1$
		ret.load(reader);
		return ret;
	}

	/**
	 * Always records the session path as last used; a new section is added only the first time,
	 * because for a known session getDialogSettings already is that section's Local child and was
	 * edited in place.
	 */
	private void saveDialogSettings() {
		if (session == null || session.getPersistenceFile() == null) {
			return;
		}
		String sectionName= session.getPersistenceFile().getFullPath().toPortableString();
		wizardDialogSettings.put(DS_LAST_USED_SECTION, sectionName);
		if (getDialogSettingsForRecsession(session) != null) {
			return;
		}
		IDialogSettings local= wizardDialogSettings.addNewSection(sectionName);
		// The current settings object becomes the child that getDialogSettingsForRecsession later
		// finds under the "Local" name.
		local.addSection(getDialogSettings());
	}

	/**
	 * Drops the cached configurer so it is rebuilt from the given ids, and pushes it to the
	 * generator page when that page exists.
	 */
	public void setAlreadyChosenTestGenerators(Set<String> testGenIds) {
		alreadyChosenTestGeneratorIds= testGenIds;
		wizardConfigurer = null;
		if (generatorSelectionPage != null)
			generatorSelectionPage.setWizardConfigurer(configurator, getWizardConfigurer(), mustShowUnconsumablePacketsWarning());
		updateWindowTitle();
	}

	/**
	 * A preselected test file removes the single test location page and supplies the test path,
	 * common prefix and folder; customDataCorrelation stands in for the page's custom data
	 * correlation choice.
	 */
	public void setAlreadyChosenTestFile(IFile file, boolean customDataCorrelation) {
		alreadyChosenTestFile= file;
		alreadyChosenCustomDataCorrelationValue= customDataCorrelation;
	}

	public void setGeneratingFromExistingSession(boolean value) {
		isGeneratingFromExistingSession= value;
	}

	/**
	 * Built lazily and cached; without preselected ids it needs a configurator, which exists only
	 * once an unlocked session is set.
	 */
	private TestgenWizardConfigurer getWizardConfigurer() {
		if (wizardConfigurer == null) {
			if (alreadyChosenTestGeneratorIds != null) {
				wizardConfigurer = new TestgenWizardConfigurer(alreadyChosenTestGeneratorIds);
			} else {
				wizardConfigurer = new TestgenWizardConfigurer(configurator.getPossibleTestGenerators());
			}
		}
		return wizardConfigurer;
	}

	/**
	 * The generator page is skipped in replay mode, or when exactly one generator is available and
	 * no unconsumable-packets warning is due; with two generators, or one plus the warning, it is
	 * shown.
	 */
	private boolean isTestGeneratorSelectionPageNeeded() {
		if (inputConfiguration != null) {
			return false;
		}
		if (getAvailableTestGeneratorsCount() == 1 && !mustShowUnconsumablePacketsWarning()) {
			return false;
		}
		return true;
	}

	/**
	 * Preselected generators suppress the warning, and no configurator means there is nothing to
	 * check.
	 */
	private boolean mustShowUnconsumablePacketsWarning() {
		if (alreadyChosenTestGeneratorIds != null) {
			return false;
		}
		if (configurator == null) {
			return false;
		}
		return configurator.hasUnconsumablePackets();
	}

	@Override
	public boolean hasNoConfigurationPage() {
		// A locked session always needs at least the passphrase page.
		if (session != null && session.getState() == RecordingSessionState.LOCKED)
			return false;
		SortedSet<TestGeneratorEntry> entries= getWizardConfigurer().getTestGeneratorEntries();
		// Every condition must hold: one generator, no unconsumable packets, a single test output,
		// a preselected test file and no custom data correlation; only then do the extension pages
		// of the superclass decide.
		if (
			session != null &&
			!configurator.hasUnconsumablePackets() &&
			entries.size() == 1 &&
			!shouldShowMultipleTestSelectionPage() &&
			alreadyChosenTestFile != null &&
			!alreadyChosenCustomDataCorrelationValue
		) {
			return super.hasNoConfigurationPage();
		}
		return false;
	}

	@Override
	public void addPages() {
		// Pages are added in a fixed order, but the order shown comes from
		// getNextPageForThisWizard, not from this list.
		passphrasePage= new UnlockRecsessionPage();
		addPage(passphrasePage);
		passphrasePage.loadDialogSettings();

		generatorSelectionPage= new TestGeneratorSelectionPage();
		addPage(generatorSelectionPage);

		multipleTestSelectionPage= new MultipleTestsGenerationPage(inputConfiguration == null);
		// A preselected file fills the multiple-tests page: a file named "Login.testsuite" gives
		// the common prefix "Login" and its parent folder as destination.
		if (alreadyChosenTestFile != null) {
			multipleTestSelectionPage.setCustomDc(alreadyChosenCustomDataCorrelationValue);
			multipleTestSelectionPage.setCommonPrefix(new Path(alreadyChosenTestFile.getName()).removeFileExtension().toString());
			multipleTestSelectionPage.setDestinationFolder(alreadyChosenTestFile.getParent());
		}
		addPage(multipleTestSelectionPage);

		singleTestSelectionPage= new TestLocationSelectionPage(selection, inputConfiguration==null, false);
		addPage(singleTestSelectionPage);

		boolean doAutoDc= TestgenUIPreferences.doAutoDc();
		testgenRulesWizardPage= new TestgenRulesWizardPage(
				doAutoDc,
				TestgenUIPreferences.getRuleDataCorrelationGenerateLogs()
		);
		// The same path array feeds both rules pages so they start with the preselected test.
		IPath[] p= null;
		if (alreadyChosenTestFile != null) {
			p= new IPath[]{ alreadyChosenTestFile.getFullPath() };
			testgenRulesWizardPage.setTestPaths(p, false);
		}
		addPage(testgenRulesWizardPage);

		rulesInputsWizardPage= new RuleInputsWizardPage();
		if (alreadyChosenTestFile != null) {
			rulesInputsWizardPage.setTestPath(p);
		}
		addPage(rulesInputsWizardPage);

		// Runs here because setRecordingSession may have been called before the pages existed.
		updateSessionDependentPages();
	}

	private void updateSessionDependentPages() {
		// Before addPages there are no pages to update; addPages calls back here once they exist.
		if (passphrasePage == null) {
			return;
		}
		// Session data is pushed only when it can be read; the settings are reloaded in every case
		// because recordingSessionChanged may have swapped the settings object.
		if (session != null && session.getState() != RecordingSessionState.LOCKED) {
			generatorSelectionPage.setWizardConfigurer(configurator, getWizardConfigurer(), mustShowUnconsumablePacketsWarning());
			multipleTestSelectionPage.setInput(multipleTestsContainer, session.getTimeReference());
			singleTestSelectionPage.setTestLocationFrom(session.getPersistenceFile());
		}
		generatorSelectionPage.loadDialogSettings();
		multipleTestSelectionPage.loadDialogSettings();
		singleTestSelectionPage.loadDialogSettings();
		testgenRulesWizardPage.loadDialogSettings();
	}

	/**
	 * A locked session starts on the passphrase page; otherwise the start is whatever would follow
	 * that page.
	 */
	public IWizardPage getStartingPage() {
		if (session != null && session.getState() == RecordingSessionState.LOCKED) {
			passphrasePage.setRecordingSession(session);
			return passphrasePage;
		}
		return getNextPageAfterPassphrasePage();
	}

	/**
	 * Generator configurations without a matching entry are skipped, so an empty list or only
	 * unknown types give true; any known generator without multiple-output support gives false.
	 */
	private boolean inputConfigurationSupportsMultipleOutputs() {
		List<TestGeneratorConfiguration> list= inputConfiguration.getTestGeneratorConfigurations();
		for (TestGeneratorConfiguration tg : list) {
			TestGeneratorEntry entry= getWizardConfigurer().getTestGeneratorEntry(tg.getType());
			if (entry == null) { continue; }
			if (!entry.supportsMultipleOutputs()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		if (page == passphrasePage) {
			return null;
		}
		if (page == generatorSelectionPage) {
			// The generator page leads back to the passphrase page only for a passphrase-protected
			// session that was locked when set.
			if (session == null || isProtectedAndUnlocked || session.getEncryptionLevel() != EncryptionLevel.PASSPHRASE) {
				return null;
			}
			return passphrasePage;
		}
		// Other pages are found by walking forward from the starting page until the next page is
		// the given one; a page never reached gives null. The walk repeats the side effects of
		// forward navigation, such as pushing test paths into the rules pages.
		IWizardPage previous= getStartingPage();
		while (true) {
			IWizardPage next= getNextPageForThisWizard(previous);
			if (next == page) {
				return previous;
			}
			previous= next;
			if (next == null) {
				break;
			}
		}
		return null;
	}

	/**
	 * Pages not handled here, such as the extension pages, give null.
	 */
	public IWizardPage getNextPageForThisWizard(IWizardPage page) {
		if (page == passphrasePage) {
			return getNextPageAfterPassphrasePage();
		}

		// Leaving a test location page pushes the chosen test paths into both rules pages, so
		// rules and inputs match the tests to be generated.
		if (page == multipleTestSelectionPage || page == singleTestSelectionPage) {
			if (page != singleTestSelectionPage) {
				// Each string in the multiple-tests page's path set becomes one path, e.g. two
				// enabled tests give a two-element array.
				String[] p= multipleTestSelectionPage.getTestPathSet().toArray(new String[0]);
				IPath[] pp= new IPath[p.length];
				for (int i= 0; i < p.length; i++) {
					pp[i]= new Path(p[i]);
				}
				if (testgenRulesWizardPage != null) {
				    testgenRulesWizardPage.setTestPaths(pp, true);
				}
				if (rulesInputsWizardPage != null) {
					rulesInputsWizardPage.setTestPath(pp);
				}
			} else {
				IPath[] p= new IPath[]{ singleTestSelectionPage.getFile().getFullPath() };
				if (testgenRulesWizardPage != null) {
				    testgenRulesWizardPage.setTestPaths(p, true);
				}
				if (rulesInputsWizardPage != null) {
					rulesInputsWizardPage.setTestPath(p);
				}
			}
			return getNextPageAfterTestSuiteSelection();
		}

		if (page == generatorSelectionPage) {
			return getNextPageAfterTestGeneratorSelection();
		}

		if (page == testgenRulesWizardPage) {
			return getNextPageAfterRulesFilesSelection();
		}

		if (page == rulesInputsWizardPage) {
			return getNextPageAfterRulesInputsSelection();
		}

		return null;
	}

	private IWizardPage getNextPageAfterPassphrasePage() {
		if (session != null && session.getState() == RecordingSessionState.LOCKED) {
			// A wrong passphrase returns null so the wizard cannot advance; a right one builds the
			// configurator and pages now that the session can be read.
			if (!passphrasePage.validatePassphrase()) {
				return null;
			} else {
				recordingSessionChanged();
			}
		}

		// Refreshed on every pass because unlocking may have just created the configurator.
		generatorSelectionPage.setWizardConfigurer(configurator, getWizardConfigurer(), mustShowUnconsumablePacketsWarning());

		// Replay mode skips the generator and rules pages and only asks where to write the tests.
		if (inputConfiguration != null) {
			if (shouldShowMultipleTestSelectionPage()) {
				return multipleTestSelectionPage;
			} else {
				return singleTestSelectionPage;
			}
		}

		// With nothing to configure there is no next page.
		if (hasNoConfigurationPage()) {
			return null;
		}
		if (!isTestGeneratorSelectionPageNeeded()) {
			return getNextPageAfterTestGeneratorSelection();
		}
		return generatorSelectionPage;
	}

	/**
	 * Rule inputs depend on the selected rule files and test path, so they are set before asking
	 * whether the inputs page has anything to show; if not, it is skipped.
	 */
	private IWizardPage getNextPageAfterRulesFilesSelection() {
		rulesInputsWizardPage.setTestPath(new IPath[]{ getSelectedTestPath() });
		FileListRuleSetProvider ruleSetProvider= new FileListRuleSetProvider(testgenRulesWizardPage.getRulesFileList());
		rulesInputsWizardPage.setRules(ruleSetProvider);
		if (rulesInputsWizardPage.hasInputs()) {
			return rulesInputsWizardPage;
		} else {
			return getNextPageAfterRulesInputsSelection();
		}
	}

	/**
	 * Replay mode ends here; otherwise the flow continues into the superclass pages, which belong
	 * to the extension wizards.
	 */
	private IWizardPage getNextPageAfterRulesInputsSelection() {
		if (inputConfiguration != null) {
			return null;
		} else {
			return super.getStartingPage();
		}
	}

	private IWizardPage getNextPageAfterTestSuiteSelection() {
		if (shouldShowRulesFilesSelectionPage()) {
			return testgenRulesWizardPage;
		} else {
			return getNextPageAfterRulesFilesSelection();
		}
	}

	/**
	 * Called when a test location page changes its path or custom data correlation choice; buttons
	 * are refreshed only while the dialog shell is visible, since headless runs have none.
	 */
	public void testPathOrCustomDcChanged() {
		if (shouldShowRulesFilesSelectionPage()) {
			IPath[] p = { getSelectedTestPath() };
			testgenRulesWizardPage.setTestPaths(p, true);
			rulesInputsWizardPage.setTestPath(p);
			if (getContainer().getShell().isVisible()) {
				getContainer().updateButtons();
			}
		}
	}

	/**
	 * The multiple-tests page supplies its first enabled test path; otherwise the preselected file
	 * wins over the single page's selection.
	 */
	private IPath getSelectedTestPath() {
		if (shouldShowMultipleTestSelectionPage()) {
			return multipleTestSelectionPage.getFirstEnabledTestPath();
		} else {
			if (alreadyChosenTestFile != null) {
				return alreadyChosenTestFile.getFullPath();
			} else {
				return singleTestSelectionPage.getSelectedFilePath();
			}
		}
	}

	/**
	 * In replay mode multiple tests are shown when the session has several pieces and every known
	 * generator supports multiple outputs.
	 */
	private boolean shouldShowMultipleTestSelectionPage() {
		if (inputConfiguration != null) {
			boolean hasMultiplePieces= multipleTestsContainer.hasMultiplePieces();
			if (hasMultiplePieces && inputConfigurationSupportsMultipleOutputs()) {
				return true;
			}
			return false;
		}
		SortedSet<TestGeneratorEntry> selectedTestGeneratorEntries = getSelectedTestGeneratorEntries();
		boolean handlesOutputManagement= false;
		// Each selected entry is mapped to the initial generator type of its extension node, when
		// one exists, before asking the registry; a registry failure is logged and counts as not
		// handled.
		for (TestGeneratorEntry selectedTestGeneratorEntry : selectedTestGeneratorEntries) {
			String testType= selectedTestGeneratorEntry.getTestGeneratorId();
			ExtensionTestGeneratorWizardNode node= getExtensionNode(testType);
			if (node != null) {
				testType= node.getInitialTestGeneratorType();
			}
			try {
				handlesOutputManagement= TestgenCore.INSTANCE.getExtensionRegistry().handlesOutputManagement(testType);
			} catch (CoreException e) {
				TestGenUIPlugin.getInstance().logError(e);
				handlesOutputManagement= false;
			}
		}
		// With two or more generators selected, output management is treated as not handled by any
		// of them, so only a single selection can rely on its generator.
		if (selectedTestGeneratorEntries.size() >= 2) {
			handlesOutputManagement= false;
		}
		// Several pieces without a generator managing its own outputs need the multiple-tests
		// page; an empty selection leaves the flag false.
		if (multipleTestsContainer.hasMultiplePieces() && !handlesOutputManagement) {
			return true;
		}
		return false;
	}

	/**
	 * The rules page follows the custom data correlation choice of whichever test location page
	 * applies, or the preselected value; it never shows in replay mode.
	 */
	private boolean shouldShowRulesFilesSelectionPage() {
		if (inputConfiguration != null) {
			return false;
		}
		if (shouldShowMultipleTestSelectionPage()) {
			return multipleTestSelectionPage.getCustomDc();
		} else {
			if (alreadyChosenTestFile == null) {
				return singleTestSelectionPage.getCustomDc();
			} else {
				return alreadyChosenCustomDataCorrelationValue;
			}
		}
	}

	/**
	 * With a preselected file the single location page is skipped and navigation goes straight to
	 * the rules decision.
	 */
	private IWizardPage getNextPageAfterTestGeneratorSelection() {
		if (shouldShowMultipleTestSelectionPage()) {
			return multipleTestSelectionPage;
		} else {
			if (alreadyChosenTestFile == null) {
				return singleTestSelectionPage;
			} else {
				return getNextPageAfterTestSuiteSelection();
			}
		}
	}

	/**
	 * Converter ids are derived from the generator configurations, with duplicates removed by the
	 * set; a constraint that cannot be met surfaces as UnsatisfiablePropertyConstraintException.
	 */
	private List<PacketConverterConfiguration> getPacketConverterChain() throws UnsatisfiablePropertyConstraintException {
		return configurator.getRequiredConverters(
				new HashSet<String>(getActualTestGeneratorIds()),
				getAdditionalConvertersRequiredByTestGenerators(false),
				getAdditionalConvertersRequiredByTestGenerators(true)
		);
	}

	/**
	 * Once pages exist the user's choice is used, sorted by the entry ordering; before that all
	 * configurer entries count as selected.
	 */
	private SortedSet<TestGeneratorEntry> getSelectedTestGeneratorEntries() {
		if (generatorSelectionPage != null) {
			List<TestGeneratorEntry> e= generatorSelectionPage.getSelectedTestGeneratorEntries();
			return new TreeSet<TestGeneratorEntry>(e);
		} else {
			return getWizardConfigurer().getTestGeneratorEntries();
		}
	}

	@Override
	protected List<ExtensionAbstractWizardNode> getExtensionNodes() {
		// Generator ids are recomputed each time so the extension nodes follow the current
		// selection.
		setTestGeneratorIds(computeTestGeneratorIds());
		return super.getExtensionNodes();
	}

	/**
	 * Null entries are skipped; auxiliary generators from the configurator are always appended
	 * after the selected ones.
	 */
	private List<String> computeTestGeneratorIds() {
		ArrayList<String> ret= new ArrayList<String>();
		for (TestGeneratorEntry entry : getSelectedTestGeneratorEntries()) {
			if(entry != null) {
				ret.add(entry.getTestGeneratorId());
			}
		}
		ret.addAll(configurator.getAuxiliaryTestGenerators());
		return ret;
	}

	private List<String> getActualTestGeneratorIds() {
		List<TestGeneratorConfiguration> generators = getTestGeneratorConfigurations();
		ArrayList<String> ret= new ArrayList<String>(generators.size());
		for (TestGeneratorConfiguration tg : generators) {
			ret.add(tg.getType());
		}
		return ret;
	}

	/**
	 * Returns 0 without a configurator, that is with no session or a locked one.
	 */
	public int getAvailableTestGeneratorsCount() {
		if (configurator == null) {
			return 0;
		}
		return getWizardConfigurer().getTestGeneratorEntries().size();
	}

	@Override
	public boolean canFinishThisWizard() {
		// The checks mirror navigation: locked session, generator page, the applicable test
		// location page, then rules pages.
		if (session != null && session.getState() == RecordingSessionState.LOCKED) {
			return false;
		}

		if (inputConfiguration == null && !generatorSelectionPage.isPageComplete()) {
			return false;
		}

		if (shouldShowMultipleTestSelectionPage()) {
			if (!multipleTestSelectionPage.isPageComplete()) {
				return false;
			}
		} else {
			if (alreadyChosenTestFile == null) {
				if (!singleTestSelectionPage.isPageComplete()) {
					return false;
				}
			}
		}

		if (shouldShowRulesFilesSelectionPage()) {
			if (!testgenRulesWizardPage.isPageComplete()) {
				return false;
			}
		   // Rules and inputs are refreshed here too, since finish can be pressed before the rules
		   // page was left; the inputs page only blocks finishing when it has inputs and is
		   // incomplete.
		   rulesInputsWizardPage.setTestPath(new IPath[] { getSelectedTestPath() });
			FileListRuleSetProvider ruleSetProvider= new FileListRuleSetProvider(testgenRulesWizardPage.getRulesFileList());
			rulesInputsWizardPage.setRules(ruleSetProvider);
			if (rulesInputsWizardPage.hasInputs() && !rulesInputsWizardPage.isPageComplete()) {
				return false;
			}
		}

		// Replay mode has no extension pages, so the superclass is not consulted.
		if (inputConfiguration != null) {
			return true;
		}

		return super.canFinishThisWizard();
	}

	@Override
	public boolean doPerformFinish() {
		try {
			if (inputConfiguration == null) {
				// In interactive mode the superclass finish runs first and can cancel; generator
				// and rules settings are saved only when those pages were shown.
				if (!super.doPerformFinish()) {
					return false;
				}
				if (isTestGeneratorSelectionPageNeeded()) {
					generatorSelectionPage.saveDialogSettings();
				}
				if (shouldShowRulesFilesSelectionPage()) {
					testgenRulesWizardPage.saveDialogSettings();
				}
			}
			outputConfiguration= computeTestGenerationConfiguration();

			if (shouldShowMultipleTestSelectionPage()) {
				multipleTestSelectionPage.saveDialogSettinsg();
			} else {
				if (alreadyChosenTestFile == null) {
					singleTestSelectionPage.saveDialogSettings();
					// The output folder is created, if needed, only when the single location page
					// was used.
					singleTestSelectionPage.createContainerIfNeeded();
				}
			}
			saveDialogSettings();

			if (computeTestGenerationConfigurationOnly) {
				return true;
			}

			// The shell and session are captured before the runnable is queued, since generation
			// starts only after this method has returned.
			final Shell parentShell= getShell().getParent().getShell();
			final IRecordingSession session= this.session;
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					TestGenUI.startTestGeneration(outputConfiguration, session, parentShell);
				}
			});
			return true;
		} catch (CoreException e) {
			ErrorDialog.openError(getShell(), Messages.TG_WIZ_TITLE, e.getLocalizedMessage(), e.getStatus());
			return false;
		}
	}

	public TestGenerationConfiguration getTestGenerationConfiguration() {
		return outputConfiguration;
	}

	public void setComputeTestGenerationConfigurationOnly() {
		computeTestGenerationConfigurationOnly= true;
	}

	/**
	 * In replay mode the loaded configuration is cloned and its outputs and annotation overrides
	 * cleared, so only the locations chosen now apply; compoundTest is reset to null explicitly so
	 * a value from the loaded file does not survive.
	 */
	private TestGenerationConfiguration computeTestGenerationConfiguration() throws CoreException {
		if (inputConfiguration != null) {
			TestGenerationConfiguration testGenerationConfiguration = inputConfiguration.clone();
			testGenerationConfiguration.setString("output", null); //$NON-NLS-1$
			testGenerationConfiguration.setList("outputs", null); //$NON-NLS-1$
			testGenerationConfiguration.getAnnotationOverrides().clear();

			if (shouldShowMultipleTestSelectionPage()) {
				testGenerationConfiguration.getAnnotationOverrides().addAll(multipleTestsContainer.getAnnotationOverrides());
				testGenerationConfiguration.setList("outputs", multipleTestSelectionPage.getTestPathList()); //$NON-NLS-1$

				String compoundTestPath= multipleTestSelectionPage.getCompoundTestPath();
				if (compoundTestPath != null) {
					testGenerationConfiguration.setString("compoundTest", compoundTestPath); //$NON-NLS-1$
				} else {
					testGenerationConfiguration.setString("compoundTest", null); //$NON-NLS-1$
				}
			} else {
				testGenerationConfiguration.setString("output", singleTestSelectionPage.getFile().getFullPath().toPortableString()); //$NON-NLS-1$
			}
			return testGenerationConfiguration;
		}

		// Interactive mode builds the configuration from scratch; it needs a session with a
		// persistence file.
		TestGenerationConfiguration testGenerationConfiguration= new TestGenerationConfiguration();

		testGenerationConfiguration.setString("recsession", session.getPersistenceFile().getFullPath().toPortableString()); //$NON-NLS-1$
		if (shouldShowMultipleTestSelectionPage()) {
			testGenerationConfiguration.getAnnotationOverrides().addAll(multipleTestsContainer.getAnnotationOverrides());
			testGenerationConfiguration.setList("outputs", multipleTestSelectionPage.getTestPathList()); //$NON-NLS-1$
			String compoundTestPath= multipleTestSelectionPage.getCompoundTestPath();
			if (compoundTestPath != null) {
				testGenerationConfiguration.setString("compoundTest", compoundTestPath); //$NON-NLS-1$
			}
		} else {
			if (alreadyChosenTestFile == null) {
				testGenerationConfiguration.setString("output", singleTestSelectionPage.getFile().getFullPath().toPortableString()); //$NON-NLS-1$
			} else {
				testGenerationConfiguration.setString("output", alreadyChosenTestFile.getFullPath().toPortableString()); //$NON-NLS-1$
			}
		}

		// The warning is marked as hidden here because the wizard itself handles unconsumable
		// packets through the generator page.
		testGenerationConfiguration.setBoolean("hideUnConsumedPacketWarning", true); //$NON-NLS-1$

		if (shouldShowRulesFilesSelectionPage()) {
			testGenerationConfiguration.setBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_PROPERTY, testgenRulesWizardPage.getDoAutoDc());
			testGenerationConfiguration.setInteger(TestGenerationConfiguration.RULES_GENERATES_LOGS_PROPERTY, testgenRulesWizardPage.getDoGenerateLogs());
			// Rule files and their inputs are stored only when rules-based correlation is chosen
			// on the rules page.
			if (testgenRulesWizardPage.getDoRulesDc()) {
				testGenerationConfiguration.setList(TestGenerationConfiguration.DATA_CORRELATION_RULES_FILE_LIST_PROPERTY, testgenRulesWizardPage.getRulesFileNameList());
				testGenerationConfiguration.setMap(TestGenerationConfiguration.RULES_INPUTS, rulesInputsWizardPage.getUserInputs());
			}
		}

		try {
			testGenerationConfiguration.getPacketConverterConfigurations().addAll(getPacketConverterChain());
		} catch (UnsatisfiablePropertyConstraintException e) {
			// A converter chain that cannot be satisfied becomes an error status with the wizard's
			// missing-components message, so callers see a CoreException.
			IStatus status= new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", Messages.TG_WIZ_MISSING_COMPONENTS, e); //$NON-NLS-1$
			throw new CoreException(status);
		}
		testGenerationConfiguration.getTestGeneratorConfigurations().addAll(getTestGeneratorConfigurations());

		// Preferences are applied last, after all page values are in place.
		TestGenUI.applyPreferences(testGenerationConfiguration);

		if (dumpTestGenConfig) {
			try {
				testGenerationConfiguration.write(System.out, true);
			} catch (XMLStreamException e) {
				TestGenUIPlugin.getInstance().logError(e);
			}
		}
		return testGenerationConfiguration;
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	public IRecordingSession getRecordingSession() {
		return session;
	}

	public boolean isGeneratingFromExistingSession() {
		return isGeneratingFromExistingSession;
	}

	/**
	 * Needs a session to have been set, since the container is created with it.
	 */
	public boolean hasSplitPoints() {
		return multipleTestsContainer.hasMultiplePieces();
	}

	/**
	 * Without configuration pages no dialog is opened; otherwise the dialog is made at least 500
	 * by 500, so a default size of 420 by 600 becomes 500 by 600.
	 */
	public void perform(Shell shell) {
		if (hasNoConfigurationPage()) {
			try {
				// Without configuration pages, finish the child wizards headless instead of opening a dialog
				if (performChildWizardsFinishHeadless()) {
					outputConfiguration= computeTestGenerationConfiguration();
					if (!computeTestGenerationConfigurationOnly) {
						TestGenUI.startTestGeneration(outputConfiguration, session, shell);
					}
				} else {
					// A child wizard that cannot finish headless is logged and generation does not
					// start.
					TestGenUIPlugin.getInstance().logError(Messages.TG_WIZ_CHILD_WIZ_BLK);
				}
			} catch (CoreException e) {
				ErrorDialog.openError(getShell(), Messages.TG_WIZ_TITLE, e.getLocalizedMessage(), e.getStatus());
			}
			return;
		}
		WizardDialog dialog= new WizardDialog(shell, this);
		dialog.create();
		Point defaultSize= dialog.getShell().getSize();
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		dialog.open();
	}

	/**
	 * In replay mode the superclass finish is not run and the answer is always true.
	 */
	private boolean performChildWizardsFinishHeadless() {
		if (inputConfiguration == null) {
			return super.doPerformFinish();
		} else {
			return true;
		}
	}
}
