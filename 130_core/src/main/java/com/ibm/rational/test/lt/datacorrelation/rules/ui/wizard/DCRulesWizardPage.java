/*
 * Edits the data correlation choices for existing tests: three check boxes, a list of workspace
 * rules files and a log level combo, each control's listener copying its state into a field.
 * update() redraws the file list from rulesFiles, enables it by the rules choice, and refreshes
 * the error message and wizard buttons from isPageComplete. The controls take their first state
 * from the fields and loadDialogSettings only sets fields, so loading must come before
 * createControl for the loaded values to show. saveDialogSettings writes the fields back to the
 * tests' RuleFileOptions through the OptionsProvider, and the log level to the page's dialog
 * settings.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The data correlation of existing tests: remove their correlation, correlate them automatically,
 * apply rules files (with the level of the rules log). The options start from those of the
 * tests (OptionsProvider) and are saved there.
 */
public abstract class DCRulesWizardPage extends WizardPage {

	/** The data correlation options of the tests that the page edits. */
	public interface OptionsProvider {

		/** @return the rules options, null if none and create is false */
		RuleFileOptions getRuleFileOptions(boolean create);

		/** @return the data transformation options, null if none and create is false */
		DataTransformOptions getDataTransformOptions(boolean create);

		/**
		 * Stores rules options that the page has filled in.
		 */
		void save(RuleFileOptions options);

		/**
		 * Stores data transformation options that a subclass has filled in.
		 */
		void save(DataTransformOptions options);
	}

	/**
	 * Key of the log level in the page's dialog settings.
	 */
	private static final String GENERATE_LOGS = "generateLogs"; //$NON-NLS-1$
	/**
	 * The combo's selection index is stored unchanged in generateLogs and select(generateLogs)
	 * shows it back, so each label's position is the level value it stands for.
	 */
	private static final String[] LOG_LEVELS = { "Warnings", "Information", "Details", "No log" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Both source of the first options and target of the saved ones.
	 */
	private final OptionsProvider optionsProvider;
	/**
	 * The three check box states; false until loadDialogSettings reads options.
	 */
	private boolean cleanExistingDc;
	private boolean doAutoDc;
	private boolean doRulesDc;
	/**
	 * Level of the rules log, as an index of LOG_LEVELS.
	 */
	private int generateLogs;
	/**
	 * Chosen rules files without duplicates, in the order added; row i of fileList shows element
	 * i.
	 */
	private final List<IFile> rulesFiles = new ArrayList<IFile>();
	/**
	 * Null until createControl, which update() checks so it can run earlier.
	 */
	private org.eclipse.swt.widgets.List fileList;

	/** @param prefGenerateLogs the level of the rules log at first (a LogLevel ordinal) */
	public DCRulesWizardPage(OptionsProvider optionsProvider, int prefGenerateLogs) {
		super("DCRulesWizardPage"); //$NON-NLS-1$
		this.optionsProvider = optionsProvider;
		// A preference that asks for no log, per LogLevel.isGenerateLog, becomes NONE's ordinal.
		this.generateLogs = LogLevel.isGenerateLog(prefGenerateLogs) ? prefGenerateLogs : LogLevel.NONE.ordinal();
		setTitle("Data Correlation"); //$NON-NLS-1$
		setDescription("Correlate the data of the test again, automatically or with rules files."); //$NON-NLS-1$
	}

	protected OptionsProvider getOptionsProvider() {
		return optionsProvider;
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		// Subclasses override this to add their own groups and then call the base version.
		fillClientArea(c);
		setControl(c);
		// Runs once the widgets exist, to fill the file list and set the first error message and
		// buttons.
		update();
	}

	/** Adds the page's groups of options. */
	protected void fillClientArea(Composite parent) {
		Group g = new Group(parent, SWT.NONE);
		g.setText("Data correlation"); //$NON-NLS-1$
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		g.setLayout(new GridLayout(2, false));
		// Clean and automatic correlation only set fields; they do not affect completeness, so no
		// update() is needed.
		Button clean = check(g, "Remove the existing data correlation", cleanExistingDc); //$NON-NLS-1$
		clean.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cleanExistingDc = clean.getSelection();
			}
		});
		Button auto = check(g, "Automatic data correlation", doAutoDc); //$NON-NLS-1$
		auto.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doAutoDc = auto.getSelection();
			}
		});
		Button rules = check(g, "Apply data correlation rules files:", doRulesDc); //$NON-NLS-1$
		fileList = new org.eclipse.swt.widgets.List(g, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		// The list spans one column and two rows, so Add and Remove stack beside it in the second
		// column.
		fileList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		Button add = push(g, "Add..."); //$NON-NLS-1$
		Button remove = push(g, "Remove"); //$NON-NLS-1$
		new Label(g, SWT.NONE).setText("Rules log:"); //$NON-NLS-1$
		Combo log = new Combo(g, SWT.READ_ONLY);
		log.setItems(LOG_LEVELS);
		log.select(generateLogs);
		rules.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// update() is needed because both the list's enablement and completeness depend on
				// this choice.
				doRulesDc = rules.getSelection();
				update();
			}
		});
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog browses the whole workspace; only files are kept and files already
				// listed are skipped, so choosing a folder plus a listed file adds nothing.
				ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(), new WorkbenchContentProvider());
				dialog.setTitle("Rules Files"); //$NON-NLS-1$
				dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
				if (dialog.open() == Window.OK) {
					for (Object o : dialog.getResult()) {
						if (o instanceof IFile && !rulesFiles.contains(o)) {
							rulesFiles.add((IFile) o);
						}
					}
					update();
				}
			}
		});
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Rows match rulesFiles by index, so the selected row indices are the list
				// positions to remove.
				int[] selected = fileList.getSelectionIndices();
				// Removing from the end of the array leaves indices not yet removed valid when
				// they come in ascending order; selected[i] is an int, so List.remove(int) is the
				// overload called.
				for (int i = selected.length - 1; i >= 0; i--) {
					rulesFiles.remove(selected[i]);
				}
				update();
			}
		});
		log.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				generateLogs = log.getSelectionIndex();
			}
		});
	}

	/**
	 * Check boxes span both grid columns; protected so subclasses build their groups the same way.
	 */
	protected static Button check(Composite parent, String text, boolean selected) {
		Button b = new Button(parent, SWT.CHECK);
		b.setText(text);
		b.setSelection(selected);
		b.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		return b;
	}

	private static Button push(Composite parent, String text) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		return b;
	}

	/** Shows the options' state and whether the page is complete. */
	protected void update() {
		if (fileList != null) {
			fileList.removeAll();
			for (IFile f : rulesFiles) {
				fileList.add(f.getFullPath().toPortableString());
			}
			// Unchecking rules only disables the list; the chosen files are kept.
			fileList.setEnabled(doRulesDc);
		}
		setErrorMessage(isPageComplete() ? null : getIncompleteMessage());
		// Buttons are refreshed only once the container has a current page.
		if (getContainer() != null && getContainer().getCurrentPage() != null) {
			getContainer().updateButtons();
		}
	}

	protected String getIncompleteMessage() {
		return "Choose the rules files to apply."; //$NON-NLS-1$
	}

	/** Rules correlation needs its files. */
	@Override
	public boolean isPageComplete() {
		// Rules unchecked gives a complete page whatever the list holds; rules checked with no
		// files does not.
		return !doRulesDc || !rulesFiles.isEmpty();
	}

	/** @param paths the tests correlated; the page tells them */
	public void setTestPaths(IPath[] paths) {
		// With no paths the default description stays.
		if (paths == null || paths.length == 0) {
			return;
		}
		StringBuilder names = new StringBuilder();
		for (IPath p : paths) {
			// Each name is the last segment without extension, joined by commas: paths
			// /P/a.testsuite and /P/b.x give "a, b".
			names.append(names.length() == 0 ? "" : ", ").append(p.removeFileExtension().lastSegment()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		setDescription("Correlate the data of " + names + " again, automatically or with rules files."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Reads the options of the tests, then the page's settings. */
	public void loadDialogSettings() {
		// With create false, reading never adds options; when none exist the fields keep their
		// values.
		RuleFileOptions o = optionsProvider.getRuleFileOptions(false);
		if (o != null) {
			cleanExistingDc = o.isCleanDC();
			doAutoDc = o.isAutoDC();
			doRulesDc = o.isDoRuleDC();
			rulesFiles.clear();
			for (CBValueString name : o.getRuleFileNames()) {
				// Stored names are workspace full paths, as saveDialogSettings writes them; files
				// that no longer exist are dropped.
				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(name.getValue()));
				if (f.exists()) {
					rulesFiles.add(f);
				}
			}
		}
		// The log level is taken only from dialog settings, not from the options; without a saved
		// value the constructor's level stays.
		if (getDialogSettings() != null) {
			loadDialogSettings(getDialogSettings());
		}
	}

	protected void loadDialogSettings(IDialogSettings ds) {
		if (ds.get(GENERATE_LOGS) != null) {
			generateLogs = ds.getInt(GENERATE_LOGS);
		}
	}

	/** Saves the options in the tests' options, and the page's settings. */
	public void saveDialogSettings() {
		// Create is true here so that options exist to write into.
		RuleFileOptions o = optionsProvider.getRuleFileOptions(true);
		o.setCleanDC(cleanExistingDc);
		o.setAutoDC(doAutoDc);
		o.setDoRuleDC(doRulesDc);
		o.setLogLevel(generateLogs);
		// The names are cleared and rewritten, so removed files go and the saved order is that of
		// rulesFiles.
		o.getRuleFileNames().clear();
		for (IFile f : rulesFiles) {
			CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
			v.setValue(f.getFullPath().toPortableString());
			o.getRuleFileNames().add(v);
		}
		optionsProvider.save(o);
		if (getDialogSettings() != null) {
			saveDialogSettings(getDialogSettings());
		}
	}

	protected void saveDialogSettings(IDialogSettings ds) {
		// Saves the combo index as it stands.
		ds.put(GENERATE_LOGS, generateLogs);
	}

	public List<IFile> getRulesFileList() {
		// Returns the live list, so a caller's changes affect the page.
		return rulesFiles;
	}

	public boolean getCleanExistingDc() {
		return cleanExistingDc;
	}

	public boolean getDoAutoDc() {
		return doAutoDc;
	}

	public boolean getDoRulesDc() {
		return doRulesDc;
	}

	/** @return the level of the rules log (a LogLevel ordinal; NONE's for no log) */
	public int getDoGenerateLogs() {
		return generateLogs;
	}
}
