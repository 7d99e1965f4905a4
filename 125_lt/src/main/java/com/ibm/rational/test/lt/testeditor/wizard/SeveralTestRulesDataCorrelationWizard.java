/*
 * Runs rules-based data correlation over a set of test files that are not tied to one open editor.
 * When asked, it first shows a page for picking which tests to process, and the paths the user
 * leaves unchecked are kept in the wizard's dialog settings so the same choice comes back next
 * time. Rule file options and data transform options are read from and written to dialog settings
 * sections rather than a test, and just before each test is saved they replace the options stored
 * in that test. Tests already open in an editor are handed to the processor as that editor, and
 * the others are loaded from their path. init must run before tests are fetched, because it
 * captures the workbench page used to find open editors.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.editor.framework.rules.ITestProvider;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.DCRulesWizardPage;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.SelectTestWizardPage;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.TestEditorRulesWizardPage;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;

/**
 * wizard pour passer un ensemble de test dans le <br>
 * module de correlation.
 */
public class SeveralTestRulesDataCorrelationWizard extends AbstractRulesDataCorrelationWizard {

	/*
	 * la structure du settings est : "diagSettings@RuleDC4SeveralTestWizard" ->
	 * ajout d'une variable -> tableau de test à ne pas sélectionner
	 */

	private final static String DSS_WIZARD = "diagSettings@RuleDC4SeveralTestWizard";
	/**
	 * DSS_ constants name settings sections under the wizard's own section, and DS_ constants are
	 * keys inside a section.
	 */
	private final static String DSS_RULE_FILE_OPTIONS = "ruleFileOptions";
	private final static String DSS_DATA_TRF_OPTIONS = "dataTransformOptions";
	/**
	 * Key of an array of portable full paths of the tests the user left unchecked.
	 */
	private final static String DS_UNSELECTED_TEST = "unselectedTest";
	private final static String DS_DO_NOT_BACKUP_TEST_FILES="doNotBackupTestFiles";
	private final static String DS_AUTO_DC = "autoDC";
	private final static String DS_CLEAN_DC = "cleanDC";
	private final static String DS_RULE_DC = "doRuleDC";
	private final static String DS_RULE_FILES = "ruleFiles";
	private final static String DS_APPLY_TR = "applyTR";
	private final static String DS_REMOVE_TR = "removeTR";
	private final static String DS_DTR_IDS = "dataTransformIds";
	private final static String DS_DO_IMPLED_RULES_AFTER_TR = "doImpliedRulesAfterTR";

	private ArrayList<IFile> test_files;

	/**
	 * When true, addPages creates select_test_page; when false that field stays null and every
	 * file in test_files is processed.
	 */
	private boolean test_file_selection_page;

	private SelectTestWizardPage select_test_page;

	/**
	 * constructeur
	 * 
	 * @param _test_files
	 *            ensemble de fichiers test (non associés à un testeur donc).
	 * @param _test_file_selection_page
	 *            pour permettre la sélection du tableau de test à proposer à la
	 *            correlation
	 * @wbp.parser.entryPoint
	 */
	public SeveralTestRulesDataCorrelationWizard(ArrayList<IFile> _test_files, boolean _test_file_selection_page) {
		test_file_selection_page = _test_file_selection_page;
		test_files = _test_files;
	}

	/**
	 * Gives the selection page the initial check state of each file, rebuilt from the stored
	 * unselected paths.
	 */
	private class SelectedTest implements SelectTestWizardPage.SelectionProvider {
		private HashMap<String, String> unselected;

		public SelectedTest() {
			IDialogSettings ds = getDialogSettings();
			String[] ary = ds.getArray(DS_UNSELECTED_TEST);

			// With no stored paths, unselected stays null, so isSelected returns true for every
			// file.
			if ((ary == null) || (ary.length == 0)) return;
			unselected = new HashMap<String, String>();
			for (String p : ary) {
				// The map is used as a set, with the portable path as both key and value.
				unselected.put(p, p);
			}
		}

		/**
		 * teste si le test est sélectionné pour la correlation
		 */
		public boolean isSelected(IFile test_file) {
			if (unselected == null) return true;

			// The lookup uses the same portable full-path string that saveSelectedTest writes.
			String s = test_file.getFullPath().toPortableString();
			String p = unselected.get(s);
			if (p == null) return true;

			return false;
		}
	}

	/**
	 * Stores the complement of the current selection within test_files; it does nothing when no
	 * selection page exists.
	 */
	private void saveSelectedTest() {
		if (select_test_page == null) return;
		
		ArrayList<IFile> selected = select_test_page.getSelection();
		IDialogSettings ds = getDialogSettings();

		ArrayList<String> unselected = new ArrayList<String>();

		for (IFile f : test_files) {
			if (!selected.contains(f)) {
				unselected.add(f.getFullPath().toPortableString());
			}
		}

		// Example: with three files and two checked, one path is stored; with all three checked,
		// null is stored, so the next SelectedTest returns early and checks everything.
		if (unselected.size() == 0)
			ds.put(DS_UNSELECTED_TEST, (String[]) null);
		else
			ds.put(DS_UNSELECTED_TEST, unselected.toArray(new String[0]));
	}

	@Override
	protected int getDefaultGenerateLogs() {
		return LogLevel.NONE.ordinal();
	}

	@Override
	protected DCRulesWizardPage.OptionsProvider getOptionsProvider() {
		// This provider is backed by dialog settings sections, so options persist between wizard
		// runs rather than being read from one test.
		return new DCRulesWizardPage.OptionsProvider() {

			@Override
			public RuleFileOptions getRuleFileOptions(boolean create_if_doesnt_exists) {
				// A fresh object is built on every call and the flag is ignored; if the section is
				// missing, the object keeps its factory defaults.
				RuleFileOptions o = LttestFactory.eINSTANCE.createRuleFileOptions();

				IDialogSettings ds = getDialogSettings().getSection(DSS_RULE_FILE_OPTIONS);

				if (ds != null) {
					o.setAutoDC(ds.getBoolean(DS_AUTO_DC));
					o.setCleanDC(ds.getBoolean(DS_CLEAN_DC));
					o.setDoRuleDC(ds.getBoolean(DS_RULE_DC));

					// Each stored rule file name is wrapped in a CBValueString and added in stored
					// order.
					String[] s = ds.getArray(DS_RULE_FILES);

					if (s != null) {
						for (String rule_file : s) {
							CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
							v.setValue(rule_file);
							o.getRuleFileNames().add(v);
						}
					}
				}

				return o;
			}

			@Override
			public DataTransformOptions getDataTransformOptions(boolean createIfDoesntExists) {
				DataTransformOptions o = LttestFactory.eINSTANCE.createDataTransformOptions();

				IDialogSettings ds = getDialogSettings().getSection(DSS_DATA_TRF_OPTIONS);

				if (ds != null) {
					o.setApplyDataTransform(ds.getBoolean(DS_APPLY_TR));
					o.setRemoveDataTransform(ds.getBoolean(DS_REMOVE_TR));

					String[] s = ds.getArray(DS_DTR_IDS);

					if (s != null) {
						for (String id : s) {
							CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
							v.setValue(id);
							o.getDataTransformIds().add(v);
						}
					}

					o.setDoImpliedRules(ds.getBoolean(DS_DO_IMPLED_RULES_AFTER_TR));
				}

				return o;
			}

			public void save(RuleFileOptions rfo) {
				IDialogSettings ds = getDialogSettings().getSection(DSS_RULE_FILE_OPTIONS);
				// The section is created on first save so later getter calls find it.
				if (ds == null) ds = getDialogSettings().addNewSection(DSS_RULE_FILE_OPTIONS);

				ds.put(DS_AUTO_DC, rfo.isAutoDC());
				ds.put(DS_CLEAN_DC, rfo.isCleanDC());
				ds.put(DS_RULE_DC, rfo.isDoRuleDC());
				List<CBValueString> l = rfo.getRuleFileNames();
				// The values are copied into an array in list order, so reloading gives the same
				// order.
				String[] rfs = new String[l.size()];
				int i = 0;

				for (CBValueString vs : l) {
					rfs[i++] = vs.getValue();
				}

				ds.put(DS_RULE_FILES, rfs);
			}

			public void save(DataTransformOptions dto) {
				IDialogSettings ds = getDialogSettings().getSection(DSS_DATA_TRF_OPTIONS);
				if (ds == null) ds = getDialogSettings().addNewSection(DSS_DATA_TRF_OPTIONS);

				ds.put(DS_APPLY_TR, dto.isApplyDataTransform());
				ds.put(DS_REMOVE_TR, dto.isRemoveDataTransform());
				List<CBValueString> l = dto.getDataTransformIds();

				// Same copy as for rule files, keeping the order of the data transform ids.
				String[] ids = new String[l.size()];
				int i = 0;

				for (CBValueString vs : l) {
					ids[i++] = vs.getValue();
				}

				ds.put(DS_DTR_IDS, ids);

				ds.put(DS_DO_IMPLED_RULES_AFTER_TR, dto.isDoImpliedRules());
			}
		};
	}

	/**
	 * page des règles avec l'option de sauvegarde des fichiers de test
	 */
	private class STTestEditorRulesWizardPage extends TestEditorRulesWizardPage implements SelectionListener {

		/**
		 * True means the user cleared the backup checkbox; the default false means test files are
		 * backed up.
		 */
		private boolean donot_backup_test = false;
		private Button btn_backup_test;

		public STTestEditorRulesWizardPage(DCRulesWizardPage.OptionsProvider rfoProvider, int prefGenerateLogs) {
			super(rfoProvider, prefGenerateLogs);
		}

		public boolean getDoBackupTest() {
			return ! donot_backup_test;
		}
		
		/**
		 * Adds a group holding the backup checkbox below the parent page's controls; the box shows
		 * the value of donot_backup_test at the moment the area is built.
		 */
		protected void fillClientArea(Composite parent) {
			super.fillClientArea(parent);

			Group g = new Group(parent, SWT.NONE);
			g.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			g.setText(WMSG.STRDC_test_group);
			g.setLayout(new GridLayout());

			btn_backup_test = new Button(g, SWT.CHECK);
			btn_backup_test.setText(WMSG.STRDC_backup_test_button);
			btn_backup_test.setSelection(! donot_backup_test);
			btn_backup_test.addSelectionListener(this);

		}

		protected void saveDialogSettings(IDialogSettings ds) {
			// The flag is stored in its negative form, so a missing key, which getBoolean reads as
			// false, means backups stay on.
			ds.put(DS_DO_NOT_BACKUP_TEST_FILES, donot_backup_test);
			super.saveDialogSettings(ds);
		}

		protected void loadDialogSettings(IDialogSettings ds) {
			donot_backup_test = ds.getBoolean(DS_DO_NOT_BACKUP_TEST_FILES);
			super.loadDialogSettings(ds);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Object src = e.getSource();
			if (src == btn_backup_test) {
				// The checkbox shows "backup", so its checked state is inverted into the stored
				// flag.
				donot_backup_test = ! btn_backup_test.getSelection();
				
				return;
			}
			
			// Any other source throws an Error; inside this class, the checkbox is the only
			// control given this listener.
			throw new Error("unhandled src:"+src);
		}

	}

	@Override
	protected TestEditorRulesWizardPage createTestEditorRulesWizardPage() {
		// Building the subclass lets getTestEditorRulesWizardPage cast back to it to read the
		// backup option.
		STTestEditorRulesWizardPage p = new STTestEditorRulesWizardPage(getOptionsProvider(), getDefaultGenerateLogs());
		return p;
	}

	@Override
	public void addPages() {
		// The selection page is added before calling the parent so it comes first in the wizard.
		if (test_file_selection_page) {
			SelectedTest selected_test = new SelectedTest();
			select_test_page = new SelectTestWizardPage(test_files, selected_test);
			addPage(select_test_page);
		}

		super.addPages();
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// On leaving the selection page, the current selection's paths are pushed into the rules
		// page before it is shown, so it reflects the latest choice.
		if (page == select_test_page) {
			testEditorRulesWizardPage.setTestPaths(getTestPaths());
			return testEditorRulesWizardPage;
		}
		else
			return super.getNextPage(page);
	}

	@Override
	public boolean canFinish() {
		// When the flag is set, select_test_page was created in addPages, so it is not null here.
		if (test_file_selection_page && (! select_test_page.isPageComplete())) return false;
		return super.canFinish();
	}

	private IWorkbenchPage workbench_page;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle(WMSG.DC_wizard_title);
		// Kept for TestProvider, which uses it to find editors already open on a test file.
		workbench_page = workbench.getActiveWorkbenchWindow().getActivePage();
	}

	@Override
	protected String getDialogSettingsSectionName() {
		return DSS_WIZARD;
	}

	@Override
	protected IPath[] getTestPaths() {
		ArrayList<IFile> tests;

		// With a selection page, only the checked files are used; otherwise every file passed to
		// the constructor is used.
		if (test_file_selection_page)
			tests = select_test_page.getSelection();
		else
			tests = test_files;

		IPath[] p = new IPath[tests.size()];
		for (int i = 0; i < tests.size(); i++) {
			p[i] = tests.get(i).getFullPath();
		}
		return p;
	}

	@Override
	protected void saveDialogSettings() {
		// The unselected tests are written before the parent saves its own settings.
		saveSelectedTest();
		super.saveDialogSettings();
	}

	private class TestProvider implements ITestProvider {
		ArrayList<IFile> selected_test;

		TestProvider() {
			// The test list is captured once, when the provider is created; later changes to the
			// page's selection are not seen.
			selected_test = (select_test_page == null) ? test_files : select_test_page.getSelection();
		}

		@Override
		public int getTestCount() {
			return selected_test.size();
		}

		@Override
		public Object getTest(int index, IProgressMonitor pm) {
			IFile f = selected_test.get(index);
			// on regarde si l'éditeur du test n'est pas ouvert
			// si oui on retourne un objet lte (LoadTestEditor)
			// sinon un objet lttest
			FileEditorInput i = new FileEditorInput(f);
			// findEditor matches an editor already open on this file's input, so unsaved edits in
			// that editor are used rather than the file on disk.
			IEditorPart editor = workbench_page.findEditor(i);

			if (editor == null) {
				String path = f.getFullPath().toPortableString();
				pm.setTaskName(NLS.bind(WMSG.STRDC_loadTest_task, path));
				// With no editor open, the test model is loaded from its portable path, and the
				// progress task names that path.
				LTTest test = LttestFactory.eINSTANCE.loadLTTest(path);
				return test;
			} else {
				// Any editor found for the file is cast to LoadTestEditor.
				LoadTestEditor lte = (LoadTestEditor) editor;
				return lte;
			}
		}
	}

	@Override
	protected ITestProvider getTestProvider() {
		return new TestProvider();
	}

	@Override
	public STTestEditorRulesWizardPage getTestEditorRulesWizardPage() {
		// The cast relies on the page having been built by createTestEditorRulesWizardPage.
		return (STTestEditorRulesWizardPage) testEditorRulesWizardPage;
	}

	@Override
	protected void configureProcessor(RulesDataCorrelationTestProcessor p) {
		super.configureProcessor(p);
		boolean backup = getTestEditorRulesWizardPage().getDoBackupTest();
		// Passes the checkbox state to the processor, where it sets backup of tests that are not
		// open in an editor.
		p.setBackupTestNotOpenedInAnEditor(backup);
	}
	
	@Override
	protected RulesDataCorrelationTestProcessor createRulesDataCorrelationTestProcessor() {
		return new RulesDataCorrelationTestProcessor() {
			@Override
			protected void beforeSaveTest(LTTest test) {
				// Before the test is saved, the wizard's current options are written into it.
				super.beforeSaveTest(test);
				DCRulesWizardPage.OptionsProvider p = getOptionsProvider();
				
				// getRuleFileOptions builds a new object on each call, so each test gets its own
				// instance.
				RuleFileOptions rfo = p.getRuleFileOptions(true);
				
				RuleFileOptions existing =
					BehaviorUtil.findClassTypeInList(test.getOptions(), RuleFileOptions.class);
				
				// One existing RuleFileOptions entry found in the options list is removed before
				// the new one is added.
				if (existing != null) test.getOptions().remove(existing);
				
				test.getOptions().add(rfo);
				
				DataTransformOptions dto = p.getDataTransformOptions(true);
				DataTransformOptions existing2 = null;
				
				// The loop keeps removing DataTransformOptions entries until none is left, then a
				// single new one is added.
				for (;;) {
					existing2 = BehaviorUtil.findClassTypeInList(test.getOptions(), DataTransformOptions.class);
					
					if (existing2 == null) break;
					test.getOptions().remove(existing2);
				}
				
				test.getOptions().add(dto);
			}
		};
	}
}
