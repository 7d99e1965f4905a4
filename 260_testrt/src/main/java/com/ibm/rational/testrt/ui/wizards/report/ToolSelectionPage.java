/*
 * Wizard page that lists the report tools available for the chosen run, each with its XSL file, in
 * a check box table. Availability comes from ReportGeneration.getAvailableTools and from whether
 * the run file is a test results resource. Every available tool starts checked. After each check
 * or selection change, the enabled flag of every XSLItems is set to match its check state, and the
 * wizard reads those items through the getters. The page reads the run from the
 * ReportGenerationWizard's RunSelectionPage, and updateToolValues rebuilds the list when that run
 * has changed. The page is complete while at least one tool is checked.
 */
package com.ibm.rational.testrt.ui.wizards.report;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.preferences.ReportPreferencePage;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.preferences.XSLItems;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.ReportGeneration;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ToolSelectionPage extends WizardPage implements ISelectionChangedListener{

	/**
	 * Availability flags set by the latest initToolValues call.
	 */
	private boolean componentTest;
	private boolean coverage;
	private boolean performance;
	private boolean memory;
	private boolean trace;
	/**
	 * Created once in createControl. Their enabled flag later means "checked for generation", not
	 * just "available".
	 */
	private XSLItems componentTestItem;
	private XSLItems coverageItem;
	private XSLItems perfproItem;
	private XSLItems memproItem;
	private XSLItems traceItem;
	private CheckboxTreeViewer tv_tools;
	/**
	 * Viewer input: only the available tools, in a fixed order of component test, coverage,
	 * memory, performance and trace.
	 */
	private ArrayList<XSLItems> toolList = new ArrayList<XSLItems>();
	private static final String TOOL = "Tool";
	private static final String XSL = "Xsl";
	private boolean openReports;
	private boolean filtered;
	private IFile currentRun;
	
	protected ToolSelectionPage(String pageName) {
		super(pageName);
	}
	
	/**
	 * Reflects whether the component test row is currently checked, not just whether it is
	 * available.
	 */
	public boolean isComponentTest() {
		return componentTestItem.isEnabled();
	}
	
	public boolean isOpenReports(){
		return openReports;
	}
	
	public boolean isFiltered(){
		return filtered;
	}
	
	public XSLItems getComponentTestItem() {
		return componentTestItem;
	}

	public XSLItems getCoverageItem() {
		return coverageItem;
	}

	public XSLItems getPerfproItem() {
		return perfproItem;
	}

	public XSLItems getMemproItem() {
		return memproItem;
	}

	public XSLItems getTraceItem() {
		return traceItem;
	}

	public int getReportsNumber(){
		return tv_tools.getCheckedElements().length;
	}
	
	private class LabelProvider implements ITableLabelProvider{

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the tool name and column 1 its XSL file, and any other index gives an
		 * empty string. A value equal to ReportPreferencePage.DEFAULT_XSL_VALUE is shown wrapped
		 * as "<" + value + ">".
		 */
		public String getColumnText(Object element, int columnIndex) {
			String eltName = "";
			XSLItems item = (XSLItems)element; 
			switch(columnIndex){
			case 0 : eltName = item.getName();
			break;
			case 1 : eltName = item.getXslFile();
			break;
			}
			if(eltName.equals(ReportPreferencePage.DEFAULT_XSL_VALUE))
				eltName = "<"+eltName+">";
			return eltName;
		}

		public void dispose() {
			
		}

		public void addListener(ILabelProviderListener listener) {
			
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
			
		}
		
	}
	
	public void createControl(Composite parent) {
		Composite c = new Composite(parent,SWT.NULL);
		c.setLayout(new GridLayout(1,false));
		setControl(c);
		tv_tools =  new CheckboxTreeViewer(c, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		Toolkit.addColumn(tv_tools, 2, WIZARDMSG.REPORT_TOOL_REPORTS_COL);
		Toolkit.addColumn(tv_tools, 3, WIZARDMSG.REPORT_TOOL_REPORTS_XSL_COL);
		tv_tools.setColumnProperties(new String[]{TOOL, XSL}); 
		tv_tools.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		tv_tools.getTree().setHeaderVisible(true);
		tv_tools.getTree().setLinesVisible(true);
		tv_tools.setContentProvider(new ListContentProvider());
		tv_tools.setLabelProvider(new LabelProvider());
		tv_tools.addSelectionChangedListener(this);
		// Checking a box does not change the selection, so check events call selectionChanged too,
		// which resyncs the enabled flags. The event argument is not used there, so null is
		// passed.
		tv_tools.addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event) {
				selectionChanged(null);
			}
		});
		// The items must exist before initToolValues sets their enabled flags. Each XSL path comes
		// from a UIPrefs key.
		componentTestItem = new XSLItems(WIZARDMSG.REPORT_TOOL_TEST, UIPrefs.GetString("xsl_componenttest"));
		coverageItem = new XSLItems(WIZARDMSG.REPORT_TOOL_COVERAGE, UIPrefs.GetString("xsl_coverage"));
		memproItem = new XSLItems(WIZARDMSG.REPORT_TOOL_MEMPRO, UIPrefs.GetString("xsl_mempro"));
		perfproItem = new XSLItems(WIZARDMSG.REPORT_TOOL_PERFPRO, UIPrefs.GetString("xsl_perfpro"));
		traceItem = new XSLItems(WIZARDMSG.REPORT_TOOL_TRACE, UIPrefs.GetString("xsl_trace"));
		// Assumes this page belongs to a ReportGenerationWizard, because initToolValues casts
		// getWizard() to that type.
		initToolValues();
		final Button openBtn = SWTUtils.createButton(c, new GridData(), WIZARDMSG.REPORT_TOOL_OPEN, SWT.CHECK, true, true);
		final Button filterBtn = SWTUtils.createButton(c, new GridData(), WIZARDMSG.REPORT_TOOL_FILTER, SWT.CHECK, false, true);
		openReports = true;
		openBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				openReports = openBtn.getSelection();
			}
		});
		filterBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				filtered = filterBtn.getSelection();
			}
		});
		// Visibility is set once here, from the state just after initToolValues. Later changes to
		// the checks or to the run do not change it.
		filterBtn.setVisible(isComponentTest());
	}
	
	/**
	 * Example: a test results run whose tool map marks only COVERAGE and TRACE as available gives
	 * the list [component test, coverage, trace]. All three are checked, and the memory and
	 * performance items are disabled.
	 */
	private void initToolValues() {
		final IFile runFile = ((ReportGenerationWizard)getWizard()).getRunSelectionPage().getRun();
		currentRun = runFile;
		HashMap<String, Boolean> map = ReportGeneration.getAvailableTools(runFile);
		memory = map.get("PURIFY");
		performance = map.get("QUANTIFY");
		coverage = map.get("COVERAGE");
		trace = map.get("TRACE");
		componentTest = ModelAccess.getResourceType(runFile) ==  ModelAccess.TestResourceType.TestResults;
		// Clearing first keeps a repeated call from adding the same items twice.
		toolList.clear();
		componentTestItem.setEnabled(componentTest);
		if(componentTest)
			toolList.add(componentTestItem);
		coverageItem.setEnabled(coverage);
		if(coverage)
			toolList.add(coverageItem);
		memproItem.setEnabled(memory);
		if(memory)
			toolList.add(memproItem);
		perfproItem.setEnabled(performance);
		if(performance)
			toolList.add(perfproItem);
		traceItem.setEnabled(trace);
		if(trace)
			toolList.add(traceItem);
		tv_tools.setInput(toolList);
		// Every available tool starts checked, so the page is complete as soon as at least one
		// tool is available.
		tv_tools.setCheckedElements(toolList.toArray());
	}

	/**
	 * Used when the run has changed, to update the selected
	 * tools
	 */
	public void updateToolValues() {
		// Rebuilds only when no run is recorded yet or the run selection page now returns a
		// different file. Keeping the same run keeps the user's checks.
		if(currentRun == null || !currentRun.equals(((ReportGenerationWizard)getWizard()).getRunSelectionPage().getRun()))
			initToolValues();
	}
	
	public boolean isPageComplete() {
		if(tv_tools.getCheckedElements().length > 0)
			return true;
		return false;
	}

	/**
	 * All five flags are cleared before the checked ones are enabled again. Tools that are absent
	 * from the list, and so cannot be checked, therefore end up disabled. setPageComplete then
	 * updates the wizard buttons.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		componentTestItem.setEnabled(false);
		coverageItem.setEnabled(false);
		memproItem.setEnabled(false);
		perfproItem.setEnabled(false);
		traceItem.setEnabled(false);
		Object[] checked = tv_tools.getCheckedElements();
		for(int i = 0; i < checked.length; i++){
			XSLItems item = (XSLItems)checked[i];
			item.setEnabled(true);
		}
		setPageComplete(isPageComplete());
	}

	
}
