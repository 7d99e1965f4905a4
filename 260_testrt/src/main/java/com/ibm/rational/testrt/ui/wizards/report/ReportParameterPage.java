/*
 * Wizard page that collects the report parameters: whether the report is full or filtered, and,
 * for a filtered report, a variable filter, a strategy for initial and expected values, a layout
 * for arrays and structures, and whether coverage is shown. createControl builds the widgets and
 * then calls init. init starts with the full report selected and the filter box disabled. It
 * preselects the combos from the QAConfiguration of the run's build configuration, so setRun must
 * be called before the control is created. The wizard reads the choices back through the getters,
 * as selection indices and booleans.
 */
package com.ibm.rational.testrt.ui.wizards.report;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IntegerVerifyListener;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Page that allows the user to select the generation type.
 * <br>The user can select a complete or a filtered report
 *
 */
public class ReportParameterPage extends WizardPage implements SelectionListener, VerifyListener {	


	/**
	 * Radio buttons that share a parent are mutually exclusive in SWT, so exactly one of these two
	 * is selected once init has run.
	 */
	private Button fullReportButton;
	private Button filteredReportButton;
	private Label label;
	private Label label2;
	private Label label3;
	private Button coverageButton;
	private Combo filterCombo;
	private Combo strategyCombo;
	private Combo reportOutlayCombo;
	/**
	 * Bordered box that holds every filter control; it is enabled only while the filtered radio
	 * button is selected.
	 */
	private Composite filterComposite;
	/**
	 * Run whose build configuration supplies the preselected values; it stays null until setRun is
	 * called, and then init falls back to the built-in defaults.
	 */
	private Run run =null;
	private Link lnk_prefs;
	
	protected ReportParameterPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
	
		Composite base= new Composite(parent,SWT.NULL);
		base.setLayout(new GridLayout());
		setControl(base);
		//Full report
		fullReportButton= new Button(base,SWT.RADIO);
		fullReportButton.setText(WIZARDMSG.REPORT_PARAMETER_FULLREPORT);
		fullReportButton.addSelectionListener(this);
		//Filtered report
		filteredReportButton= new Button(base,SWT.RADIO);
		filteredReportButton.setText(WIZARDMSG.REPORT_PARAMETER_FILTEREDREPORT);
		filteredReportButton.addSelectionListener(this);
		//Composite
		filterComposite= new Composite(base,SWT.BORDER);
		// FILL_BOTH lets the filter box take the space left under the two radio buttons.
		filterComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		filterComposite.setLayout(new GridLayout());
		//Variable filter
		label= new Label(filterComposite,SWT.NULL);
		label.setText(WIZARDMSG.REPORT_PARAMETER_FILTER);
		// READ_ONLY restricts the combo to the listed items, so the selection index maps straight
		// to the order of the add calls: 0 is the first item and 3 is the last.
		filterCombo = new Combo(filterComposite, SWT.READ_ONLY);
		filterCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		filterCombo.add(WIZARDMSG.REPORT_PARAMETER_FILTER_ALL);
		filterCombo.add(WIZARDMSG.REPORT_PARAMETER_FILTER_INCORRECT);
		filterCombo.add(WIZARDMSG.REPORT_PARAMETER_FILTER_FAILEDTESTS);
		filterCombo.add(WIZARDMSG.REPORT_PARAMETER_FILTER_COLLAPSETESTS);
		//Initial values strategy filter
		label2= new Label(filterComposite,SWT.NULL);
		label2.setText(WIZARDMSG.REPORT_PARAMETER_STRATEGY);
		strategyCombo = new Combo(filterComposite, SWT.READ_ONLY);
		strategyCombo.add(WIZARDMSG.REPORT_PARAMETER_STRATEGY_VARIABLE);
		strategyCombo.add(WIZARDMSG.REPORT_PARAMETER_STRATEGY_VALUE);
		strategyCombo.add(WIZARDMSG.REPORT_PARAMETER_STRATEGY_COMBINED);
		strategyCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		//Array and structs expanded
		label3= new Label(filterComposite,SWT.NULL);
		label3.setText(WIZARDMSG.REPORT_PARAMETER_OUTLAY);
		reportOutlayCombo = new Combo(filterComposite, SWT.READ_ONLY);
		reportOutlayCombo.add(WIZARDMSG.REPORT_PARAMETER_OUTLAY_STANDARD);
		reportOutlayCombo.add(WIZARDMSG.REPORT_PARAMETER_OUTLAY_EXTENDED);
		reportOutlayCombo.add(WIZARDMSG.REPORT_PARAMETER_OUTLAY_PACKED);
		reportOutlayCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		//Show Coverage
		coverageButton= new Button(filterComposite,SWT.CHECK);
		coverageButton.setText(WIZARDMSG.REPORT_PARAMETER_COVERAGE);
		// init selects combo items and toggles enablement, so it has to run after every control
		// above has been created.
		init();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base,"com.ibm.rational.testrt.test.ui.wuwr0020");
	}	


	/** Initialize the component. Look for a previous selected values..
	 */
	
	public void init(){
		// Each call resets the page to a full report, which leaves the filter controls disabled
		// until the user picks a filtered report.
		fullReportButton.setSelection(true);
		setFilteredCompositeEnabled(!fullReportButton.getSelection());
		// conf is null when no run is set or no matching configuration is found, and then each
		// combo takes its default index.
		QAConfiguration conf = getRunConfiguration(run);
		//If specify, you set the first value.
		if (conf != null && conf.property("filter") != null)
			filterCombo.select((Integer) conf.property("filter"));
		else
			filterCombo.select(0);
		// Stored values are combo indices cast to Integer. With no "strategy" property the default
		// index 2 selects the third item, the combined strategy.
		if (conf != null && conf.property("strategy") != null)
			strategyCombo.select((Integer) conf.property("strategy"));
		else
			strategyCombo.select(2); // combine initial and expected value by default
		if (conf != null && conf.property("reportOutlay") != null)
			reportOutlayCombo.select((Integer) conf.property("reportOutlay"));		
		else
			reportOutlayCombo.select(1); // extended by default
		// The stored flag is negative: a "noCovReport" value of true clears the check box.
		// isCoverageFilter inverts the check box again, so that case reports true.
		if (conf != null && conf.property("noCovReport") != null
				&& ((Boolean) conf.property("noCovReport")))
				coverageButton.setSelection(false);
			else
				coverageButton.setSelection(true); // show coverage by default
	}
	
	/**
	 * Resolves the run's file to its CDT project, walks that project's build configurations and
	 * returns the QAConfiguration of the first one whose id matches the run's configuration id,
	 * ignoring case. If getQAConfiguration throws, the error is logged and the loop goes on to
	 * later configurations. A CoreException during the project lookup is logged and gives null.
	 */
	private QAConfiguration getRunConfiguration (final Run l_run){
		if (l_run == null )
			return null;
		QAConfiguration ret = null;
		ICProject testrtPrj = null;
		String configurationId = l_run.getConfigurationId();
			try {
				testrtPrj = TestRTMBuild.getDefault().getCProject(l_run.getIFile().getProject());
				for (IConfiguration config : TestRTMBuild.getDefault().getConfigurations(testrtPrj)) {
					if(config.getId().equalsIgnoreCase(configurationId)){
						try{
							ret = TestRTMBuild.getDefault().getQAConfiguration(config);
							return ret;
						}catch(Exception e){
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					}
				}
			} catch (CoreException e) {
				Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
			}
		return ret;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Both radio buttons report here. The composite state is read from filteredReportButton rather
	 * than from the event source, so the result is the same whichever button fired. layout()
	 * refreshes the box after its enablement changes.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src==fullReportButton || src==filteredReportButton){
			setFilteredCompositeEnabled(filteredReportButton.getSelection());
			filterComposite.layout();
		}else if(src == lnk_prefs)
			doOpenPreferences();
		else
			throw new Error("unhandled source: "+src);
	}

	/**Set the new state for the filtered composite.
	 * @param enabled Indicate if we enabled or disabled
	 */
	private void setFilteredCompositeEnabled(boolean enabled){
		// Each child is also set on its own, so its own enabled state matches that of the box
		// rather than relying only on the parent's state.
		filterComposite.setEnabled(enabled);
		label.setEnabled(enabled);
		label2.setEnabled(enabled);
		label3.setEnabled(enabled);
		coverageButton.setEnabled(enabled);
		filterCombo.setEnabled(enabled);
		strategyCombo.setEnabled(enabled);
		reportOutlayCombo.setEnabled(enabled);
	}
	
	/**
	 * Only stores the run. Values are loaded from it by init, which createControl calls, so a
	 * later call does not update combos that already exist.
	 */
	public void setRun(Run run){
		this.run = run;
	}
	
	public boolean  isFullReport(){
		return fullReportButton.getSelection();
	}
	/**
	 * Returns true when the coverage box is unchecked, which matches the meaning of the stored
	 * "noCovReport" property.
	 */
	public boolean isCoverageFilter(){
		return !coverageButton.getSelection();
	}

	/**
	 * Each getter returns the current index in the order the items were added in createControl.
	 */
	public int getDisplayVariableFilter(){
		return filterCombo.getSelectionIndex();
	}
	public int getDisplayInitialAndExpectedValuesFilter(){
		return strategyCombo.getSelectionIndex();
	}
	public int getDisplayArraysAndStructureFilter(){
		return reportOutlayCombo.getSelectionIndex();
	}

	public void verifyText(VerifyEvent e) {
		IntegerVerifyListener.VerifyText(e,3);	
	}

	/**
	 * Opens the preference dialog on the report preference page, with that page as the only entry
	 * listed. open() blocks until the user closes the dialog.
	 */
	private void doOpenPreferences() {
		String pref_page_id = "com.ibm.rational.testrealtime.ui.preferences.ReportPreferencePage";
		PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(lnk_prefs.getShell(), pref_page_id, new String[] { pref_page_id }, null);
		dlg.open();
	}
}
