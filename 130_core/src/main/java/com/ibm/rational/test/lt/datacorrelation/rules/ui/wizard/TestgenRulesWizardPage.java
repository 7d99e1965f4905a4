/*
 * Holds the correlation choices made during test generation: the automatic flag given to the
 * constructor, the rules files choice and list, and the log level. Here -1 stands for no log and
 * the combo shows it as its first item, so a combo index is always the level plus one. The rules
 * choice and file paths are kept in the page's own dialog settings section, while the automatic
 * flag and the level are only read back through the getters. update() redraws the file list,
 * brings the rules check box in line with the field, and refreshes the error message and buttons.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard;

import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The data correlation of the test generation: automatic correlation, and the rules files applied
 * to the generated test, with the level of their log.
 */
public class TestgenRulesWizardPage extends WizardPage {

	/**
	 * Both the page name and the name of its dialog settings section.
	 */
	private static final String SECTION = "TestgenRulesWizardPage"; //$NON-NLS-1$
	/**
	 * Keys in that section for the rules choice and the file paths.
	 */
	private static final String DO_RULES = "doRulesDc"; //$NON-NLS-1$
	private static final String FILES = "rulesFiles"; //$NON-NLS-1$
	/**
	 * Index i stands for level i - 1, so index 0 is -1, no log.
	 */
	private static final String[] LOG_LEVELS = { "No log", "Warnings", "Information", "Details" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private boolean doAutoDc;
	private int generateLogs;
	private boolean doRulesDc;
	private final List<IFile> rulesFiles = new ArrayList<IFile>();
	private org.eclipse.swt.widgets.List fileList;
	/**
	 * Kept as a field because update() sets it from doRulesDc after settings are loaded.
	 */
	private Button rulesButton;

	/** @param generateLogs the level of the rules log (a LogLevel ordinal), -1 for none */
	public TestgenRulesWizardPage(boolean doAutoDc, int generateLogs) {
		super(SECTION);
		this.doAutoDc = doAutoDc;
		// A level for which isGenerateLog is false becomes -1.
		this.generateLogs = LogLevel.isGenerateLog(generateLogs) ? generateLogs : -1;
		setTitle("Data Correlation"); //$NON-NLS-1$
		setDescription("Correlate the generated test automatically, or with rules files."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		Button autoButton = check(c, "Automatic data correlation", doAutoDc); //$NON-NLS-1$
		autoButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doAutoDc = autoButton.getSelection();
			}
		});
		rulesButton = check(c, "Apply data correlation rules files:", doRulesDc); //$NON-NLS-1$
		fileList = new org.eclipse.swt.widgets.List(c, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		fileList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		Button add = new Button(c, SWT.PUSH);
		add.setText("Add..."); //$NON-NLS-1$
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		Button remove = new Button(c, SWT.PUSH);
		remove.setText("Remove"); //$NON-NLS-1$
		remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		new Label(c, SWT.NONE).setText("Rules log:"); //$NON-NLS-1$
		Combo log = new Combo(c, SWT.READ_ONLY);
		log.setItems(LOG_LEVELS);
		// Level -1 selects index 0, "No log"; level 1 selects index 2.
		log.select(generateLogs + 1);
		rulesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doRulesDc = rulesButton.getSelection();
				update();
			}
		});
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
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
				int[] selected = fileList.getSelectionIndices();
				// Rows match rulesFiles by index; removing from the end leaves indices not yet
				// removed valid when they come in ascending order, and the int selects
				// List.remove(int).
				for (int i = selected.length - 1; i >= 0; i--) {
					rulesFiles.remove(selected[i]);
				}
				update();
			}
		});
		log.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Index 2, "Information", gives level 1; index 0 gives -1.
				generateLogs = log.getSelectionIndex() - 1;
			}
		});
		setControl(c);
		update();
	}

	private static Button check(Composite parent, String text, boolean selected) {
		Button b = new Button(parent, SWT.CHECK);
		b.setText(text);
		b.setSelection(selected);
		b.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		return b;
	}

	private void update() {
		if (fileList != null) {
			fileList.removeAll();
			for (IFile f : rulesFiles) {
				fileList.add(f.getFullPath().toPortableString());
			}
			fileList.setEnabled(doRulesDc);
			// Without this, a rules choice loaded after the controls were built would not show in
			// the check box.
			rulesButton.setSelection(doRulesDc);
		}
		setErrorMessage(isPageComplete() ? null : "Choose the rules files to apply."); //$NON-NLS-1$
		if (getContainer() != null && getContainer().getCurrentPage() != null) {
			getContainer().updateButtons();
		}
	}

	/** Rules correlation needs its files. */
	@Override
	public boolean isPageComplete() {
		// Rules unchecked gives a complete page; rules checked with no files does not.
		return !doRulesDc || !rulesFiles.isEmpty();
	}

	/** @param paths the tests generated; the page tells the first */
	public void setTestPaths(IPath[] paths, boolean update) {
		// With update false, or no first path, the description stays.
		if (update && paths != null && paths.length > 0 && paths[0] != null) {
			setDescription("Correlate " + paths[0].lastSegment() + " automatically, or with rules files."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public List<IFile> getRulesFileList() {
		return rulesFiles;
	}

	public List<String> getRulesFileNameList() {
		// Full portable workspace paths, the same form stored under FILES and read back by
		// loadDialogSettings.
		List<String> names = new ArrayList<String>();
		for (IFile f : rulesFiles) {
			names.add(f.getFullPath().toPortableString());
		}
		return names;
	}

	public boolean getDoAutoDc() {
		return doAutoDc;
	}

	public boolean getDoRulesDc() {
		return doRulesDc;
	}

	/** @return the level of the rules log, -1 for none */
	public int getDoGenerateLogs() {
		return generateLogs;
	}

	public void loadDialogSettings() {
		// No wizard, no wizard settings or no section all leave the fields as they are.
		IDialogSettings settings = getWizard() == null || getWizard().getDialogSettings() == null ? null
				: getWizard().getDialogSettings().getSection(SECTION);
		if (settings == null) {
			return;
		}
		// IDialogSettings.getBoolean gives false when the key was never stored.
		doRulesDc = settings.getBoolean(DO_RULES);
		rulesFiles.clear();
		String[] files = settings.getArray(FILES);
		for (int i = 0; files != null && i < files.length; i++) {
			// Stored paths are resolved in the workspace and files that no longer exist are
			// dropped.
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(files[i]));
			if (file.exists()) {
				rulesFiles.add(file);
			}
		}
		// Also runs before the controls exist, since update() checks fileList first.
		update();
	}

	public void saveDialogSettings() {
		if (getWizard() == null || getWizard().getDialogSettings() == null) {
			return;
		}
		IDialogSettings settings = getWizard().getDialogSettings().getSection(SECTION);
		if (settings == null) {
			// The section is created on first save.
			settings = getWizard().getDialogSettings().addNewSection(SECTION);
		}
		settings.put(DO_RULES, doRulesDc);
		// The automatic flag and the level are not stored in this section.
		settings.put(FILES, getRulesFileNameList().toArray(new String[0]));
	}
}
