/*
 * Builds a three-tab workbench preference page for test generation, backed by the test generation
 * UI plugin's preference store. createContents builds the verification point, data correlation and
 * protocol tabs, then loads stored values into them. performDefaults puts the store's defaults
 * into the widgets without saving them, and performOk writes every widget back to the store. Each
 * edit to one of the four text fields is checked, and the result goes into one of three message
 * fields; updateError turns these into a single visible error and the page's valid flag. Two
 * checkboxes enable or disable the controls that depend on them.
 */
package com.ibm.rational.test.lt.testgen.ui.preference;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 *  RPT preference page.
 */
public class RPTTestGenPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, ModifyListener {
	/**
	 * Context help id attached to every input control through LT_HelpListener.
	 */
	public static final String HELP_ID = "TESTGEN_PREF"; //$NON-NLS-1$
	
	// minimum time in milliseconds 
	private Text minThinkTime;
	// maximum time in milliseconds
	private Text maxThinkTime;
	// auto data correlation
	private Button autoDataCorrelation;
	// execution optimization
	private Combo execOptimization;
	// URL rewrite
	private Combo urlReWriting;
	/**
	 * Read-only combo on the protocol tab, yet enabled and disabled with the data correlation
	 * checkbox in selectAutoDataCorrelation.
	 */
	private Combo siebel;
	// data correlation return code
	private Button dc301;
	/**
	 * Together with dc301 and dc307, stored under the keys DC301 to DC307 and enabled only while
	 * data correlation is checked.
	 */
	private Button dc302;
	private Button dc303;
	private Button dc307;
	// Validation Point
	// auto validation point
	private Button HTMLPageTitleVP;
	private Button HTTPReturnCodeVP;
	private Button HTTPResponseSizeVP;
	/**
	 * Percentage text box, enabled only while HTTPResponseSizeVP is checked.
	 */
	private Text respTolerance;
	private Text respMaxSize;
	/**
	 * Pending error text from validateTolerance, null when valid; updateError reads this and the
	 * next two fields.
	 */
	private String invalidTolerance = null;
	private String invalidRespMaxSize = null;
	private String invalidThinkTime = null;
	/**
	 * Starts true, but modifyText sets it false before validating and nothing sets it back, so
	 * once any text has changed an error no longer pulls focus to its field.
	 */
	private boolean setFocus = true;
	
	/**
	 * Binds the page to the plugin's store, so every getPreferenceStore call below reads and
	 * writes that store.
	 */
	public RPTTestGenPreferencePage() {
		super();
		setPreferenceStore(TestGenUIPlugin.getInstance().getPreferenceStore());
	}

	/**
	 * The three tabs appear in build order: verification points, data correlation, then protocol.
	 */
	protected Control createContents(Composite parent){
		TabFolder tabFolder = new TabFolder(parent, SWT.TOP);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 7;
		layout.marginHeight = 7;
		layout.numColumns = 1;
		layout.verticalSpacing = 4;
		layout.horizontalSpacing = 4;
	    tabFolder.setLayout(layout);
	    TabItem vpTab = new TabItem(tabFolder, SWT.NONE);
	    createVpGroup(vpTab);
        TabItem dataTab = new TabItem(tabFolder, SWT.NONE);
        createCorrelationGroup(dataTab);
		TabItem protTab = new TabItem(tabFolder, SWT.NONE);
		createProtocolGroup(protTab);
	    // Runs only after all three tabs exist, because it writes into every widget field,
	    // including siebel on the last tab.
	    initializeValues();
		return tabFolder;
	}
	
	/**
	 * Rows use three columns: caption, text box and unit label; the separator and the siebel combo
	 * span the full row or the rest of it.
	 */
	protected Composite createProtocolGroup(TabItem protTab){
		protTab.setText(TestGenUIPlugin.getString("PROTOCOL_TEXT"));
		Composite group = new Composite(protTab.getParent(), SWT.NONE);
		GridLayout layout = setTabLayout(group);
		// setTabLayout returns its layout so this tab can widen it from one to three columns.
		layout.numColumns = 3;
		Label label = new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("MIN_THINK_TIME_TEXT")); //$NON-NLS-1$
		GridData data = new GridData();
		data.horizontalIndent = 0;
		label.setLayoutData(data);
		minThinkTime = new Text(group, SWT.BORDER);
		minThinkTime.addModifyListener(this);
		data = new GridData(50, SWT.DEFAULT);
		minThinkTime.setLayoutData(data);
		addAccessibilityListener(minThinkTime, "MIN_THINK_TIME_TEXT_ACCESS"); //$NON-NLS-1$
		LT_HelpListener.addHelpListener(minThinkTime,HELP_ID);
		label= new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("MS_TEXT")); //$NON-NLS-1$
		label = new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("MAX_THINK_TIME_TEXT")); //$NON-NLS-1$
		data = new GridData();
		data.horizontalIndent = 0;
		label.setLayoutData(data);
		maxThinkTime = new Text(group, SWT.BORDER);
		maxThinkTime.addModifyListener(this);
		data = new GridData(50, SWT.DEFAULT);
		maxThinkTime.setLayoutData(data);
		addAccessibilityListener(maxThinkTime, "MAX_THINK_TIME_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(maxThinkTime,HELP_ID);
		label= new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("MS_TEXT")); //$NON-NLS-1$
		label = new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("RESP_MAX_SIZE_TEXT")); //$NON-NLS-1$
		data = new GridData();
		data.horizontalIndent = 0;
		label.setLayoutData(data);
		respMaxSize = new Text(group, SWT.BORDER);
		respMaxSize.addModifyListener(this);
		respMaxSize.setLayoutData(new GridData(50, SWT.DEFAULT));
		addAccessibilityListener(respMaxSize, "RESP_MAX_SIZE_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(respMaxSize,HELP_ID);
		label= new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("KB_TEXT")); //$NON-NLS-1$
		label = new Label(group, SWT.SEPARATOR|SWT.HORIZONTAL);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan =  3;
		label.setLayoutData(data);
		label= new Label(group, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("SIEBEL_TEXT")); //$NON-NLS-1$
		// The same auto, on and off items as urlReWriting, so the stored value is an index into
		// this order.
		String [] items = {TestGenUIPlugin.getString("AUTO_TEXT"), TestGenUIPlugin.getString("ON_TEXT"), TestGenUIPlugin.getString("OFF_TEXT")};
		int comboWidth = 0;
		// The hint is the widest item converted from characters to pixels; items of 4, 2 and 3
		// characters give the width of 4 characters.
		for(int i = 0;i<items.length;i++)
			comboWidth = Math.max(comboWidth, convertWidthInCharsToPixels(items[i].length()));
		siebel = new Combo(group, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = comboWidth;
		data.horizontalSpan = 2;
		siebel.setLayoutData(data);
		// Filled after construction because setSiebelItems skips a null or disposed combo.
		setSiebelItems(items);
		LT_HelpListener.addHelpListener(siebel,HELP_ID);
		protTab.setControl(group);
		return group;
	}
	
	/**
	 * Two nested grids: a two-column one for the checkbox and the two combos, and a four-column
	 * one that puts the four return-code checkboxes in one row under a heading.
	 */
	protected Composite createCorrelationGroup(TabItem dataTab ){
		dataTab.setText(TestGenUIPlugin.getString("DATA_CORR_TEXT"));
		Composite group = new Composite(dataTab.getParent(), SWT.NONE);
		GridLayout layout = setTabLayout(group);
		
		Composite tempGroup = new Composite(group, SWT.NONE);
		tempGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout(2, false);
		tempGroup.setLayout(layout);
		// Only this checkbox and HTTPResponseSizeVP have a selection listener; toggling it runs
		// selectAutoDataCorrelation through widgetSelected.
		autoDataCorrelation = new Button(tempGroup, SWT.CHECK);
		autoDataCorrelation.addSelectionListener(this);
		autoDataCorrelation.setText(TestGenUIPlugin.getString("AUTO_CORR_DATA_TEXT"));
		GridData data = new GridData();
 		data.horizontalSpan = 2;
		autoDataCorrelation.setLayoutData(data);
		LT_HelpListener.addHelpListener(autoDataCorrelation,HELP_ID);
		Label  label = new Label(tempGroup, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("EXEC_OPTM_TEXT"));
		execOptimization = new Combo(tempGroup, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		// A small width hint with horizontal fill lets the column width come from the grid, not
		// from the combo's items.
		data.widthHint = 10;
		execOptimization.setLayoutData(data);
		// Item order fixes the stored index: accuracy is 0 and efficiency is 1.
		setExecutionOptimizationItems(new String[]{TestGenUIPlugin.getString("ACCURACY_TEXT"),TestGenUIPlugin.getString("EFFI_TEXT")});
		LT_HelpListener.addHelpListener(execOptimization,HELP_ID);
		label = new Label(tempGroup, SWT.NONE);
		label.setText(TestGenUIPlugin.getString("URL_REWRITE_TEXT"));
		urlReWriting = new Combo(tempGroup, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 10;
		urlReWriting.setLayoutData(data);
		setURLReWritingItems(new String[]{TestGenUIPlugin.getString("AUTO_TEXT"),TestGenUIPlugin.getString("ON_TEXT"),TestGenUIPlugin.getString("OFF_TEXT")});
		LT_HelpListener.addHelpListener(urlReWriting,HELP_ID);
		
		
		tempGroup = new Composite(group, SWT.NONE);
		tempGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout(4, false);
		tempGroup.setLayout(layout);
		 label = new Label(tempGroup,SWT.NONE);
		label.setText(TestGenUIPlugin.getString("DATA_CORR_RET_TEXT"));
		data = new GridData();
		data.horizontalSpan = 4;
		label.setLayoutData(data);
		dc301 = new Button(tempGroup, SWT.CHECK);
		dc301.setLayoutData(new GridData());
		dc301.setText(TestGenUIPlugin.getString("301_TEXT"));
		data = new GridData();
		// The layout data that ends up on dc301 carries this indent, which shifts the checkbox row
		// under its heading.
		data.horizontalIndent = 15;
		dc301.setLayoutData(data);
		addAccessibilityListener(dc301, "301_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(dc301,HELP_ID);
		dc302 =  new Button(tempGroup, SWT.CHECK);
		dc302.setLayoutData(new GridData());
		dc302.setText(TestGenUIPlugin.getString("302_TEXT"));
		addAccessibilityListener(dc302, "302_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(dc302,HELP_ID);
		dc303 = new Button(tempGroup, SWT.CHECK);
		dc303.setLayoutData(new GridData());
		dc303.setText(TestGenUIPlugin.getString("303_TEXT"));
		addAccessibilityListener(dc303, "303_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(dc303,HELP_ID);
		dc307 =  new Button(tempGroup, SWT.CHECK);
		dc307.setLayoutData(new GridData());
		dc307.setText(TestGenUIPlugin.getString("307_TEXT"));
		addAccessibilityListener(dc307, "307_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(dc307,HELP_ID);
		dataTab.setControl(group);
		return group;
	}
	
	/**
	 * One column of checkboxes, then a three-column row with the tolerance caption, box and
	 * percent sign, indented under the response-size checkbox.
	 */
	protected Composite createVpGroup(TabItem vpTab ){
		vpTab.setText(TestGenUIPlugin.getString("VP_TEXT"));
		Composite group = new Composite(vpTab.getParent(), SWT.NONE);
		setTabLayout(group);
		Composite temp = new Composite(group, SWT.NONE);
		temp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		temp.setLayout(new GridLayout());
		Label autoValidationLabel = new Label(temp, SWT.NONE);
		autoValidationLabel.setText(TestGenUIPlugin.getString("AUTO_VP_TEXT"));
		GridData autoValidationData = new GridData();
		autoValidationData.horizontalSpan = 2;
		autoValidationLabel.setLayoutData(autoValidationData);
		HTMLPageTitleVP = new Button(temp, SWT.CHECK);
		HTMLPageTitleVP.setText(TestGenUIPlugin.getString("HTML_PAGE_TITLE_TEXT"));
		autoValidationData = new GridData();
		autoValidationData.horizontalIndent = 15;
		HTMLPageTitleVP.setLayoutData(autoValidationData);
		addAccessibilityListener(HTMLPageTitleVP, "HTML_PAGE_TITLE_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(HTMLPageTitleVP,HELP_ID);
		HTTPReturnCodeVP =  new Button(temp, SWT.CHECK);
		HTTPReturnCodeVP.setText(TestGenUIPlugin.getString("HTTP_RET_TEXT"));
		autoValidationData = new GridData();
		autoValidationData.horizontalIndent = 15;
		HTTPReturnCodeVP.setLayoutData(autoValidationData);
		addAccessibilityListener(HTTPReturnCodeVP, "HTTP_RET_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(HTTPReturnCodeVP,HELP_ID);
		HTTPResponseSizeVP = new Button(temp, SWT.CHECK);
		// Its listener keeps the tolerance box's enabled state and validity in step with this
		// checkbox.
		HTTPResponseSizeVP.addSelectionListener(this);
		HTTPResponseSizeVP.setText(TestGenUIPlugin.getString("HTTP_RESP_SIZE_TEXT"));
		autoValidationData = new GridData();
		autoValidationData.horizontalIndent = 15;
		HTTPResponseSizeVP.setLayoutData(autoValidationData);
		addAccessibilityListener(HTTPResponseSizeVP, "HTTP_RESP_SIZE_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(HTTPResponseSizeVP,HELP_ID);
		
		temp = new Composite(group, SWT.NONE);
		temp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		temp.setLayout(new GridLayout(3, false));
		Label l = new Label(temp, SWT.NONE);
		l.setText(TestGenUIPlugin.getString("RESP_TOL_TEXT"));
		GridData data = new GridData();
		// Deeper than the checkboxes' indent of 15, so the caption reads as part of the
		// response-size option.
		data.horizontalIndent = 35;
		l.setLayoutData(data);
		respTolerance = new Text(temp, SWT.BORDER);
		respTolerance.addModifyListener(this);
		respTolerance.setLayoutData(new GridData(50, SWT.DEFAULT));
		addAccessibilityListener(respTolerance, "RESP_TOL_TEXT_ACCESS");//$NON-NLS-1$
		LT_HelpListener.addHelpListener(respTolerance,HELP_ID);
		l = new Label(temp, SWT.NONE);
		l.setText(TestGenUIPlugin.getString("PERCENT_SIGN"));
		vpTab.setControl(group);
		return group;
	}
	
	/**
	 * Gives a tab's composite fill-both layout data and a grid with 4-pixel spacing and 7-pixel
	 * margins.
	 */
	private GridLayout setTabLayout(Composite group) {
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 4;
		layout.verticalSpacing = 4;
		layout.marginWidth = 7;
		layout.marginHeight = 7;
		group.setLayout(layout);
		return layout;
	}
	
	/**
	 * The call order matters because each setText on a text box fires modifyText and validation.
	 * Loading minThinkTime before maxThinkTime briefly flags an error, because max is still empty
	 * and fails to parse; the next line revalidates and clears it.
	 */
	private void initializeValues(){
		IPreferenceStore store = getPreferenceStore();
		minThinkTime.setText(String.valueOf(store.getLong("minThinkTime")));
		maxThinkTime.setText(String.valueOf(store.getLong("maxThinkTime")));
		selectAutoDataCorrelation(store.getBoolean("autoDataCorrelation"));
		execOptimization.select(store.getInt("execOptimization"));
		urlReWriting.select(store.getInt("urlReWriting"));
		siebel.select(store.getInt("siebel"));
		dc301.setSelection(store.getBoolean("DC301"));
		dc302.setSelection(store.getBoolean("DC302"));
		dc303.setSelection(store.getBoolean("DC303"));
		dc307.setSelection(store.getBoolean("DC307"));
		HTMLPageTitleVP.setSelection(store.getBoolean("VPPageTitle"));
		HTTPReturnCodeVP.setSelection(store.getBoolean("VPReturnCode"));
		// Set before the tolerance text so validateTolerance, fired by that setText, sees the
		// right checkbox state.
		HTTPResponseSizeVP.setSelection(store.getBoolean("VPRespSize"));
		respTolerance.setText(String.valueOf(store.getInt("respTolerance")));
		// After a load, the tolerance box stays enabled only while the response-size checkbox is
		// checked.
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getInt("maxResponseSize")));
	}
	
	/**
	 * Only enables or disables the dependent controls; their selections and values stay as they
	 * are, so they are still stored while disabled.
	 */
	private void selectAutoDataCorrelation(boolean selection) {
		autoDataCorrelation.setSelection(selection);
		execOptimization.setEnabled(selection);
		urlReWriting.setEnabled(selection);
		siebel.setEnabled(selection);
		dc301.setEnabled(selection);
		dc302.setEnabled(selection);
		dc303.setEnabled(selection);
		dc307.setEnabled(selection);
	}

	/**
	 * Does nothing if called before the combo exists or after it is disposed.
	 */
	protected void setExecutionOptimizationItems( String[] items) {
		if (execOptimization != null && !execOptimization.isDisposed())
			execOptimization.setItems(items);
	}

	protected void setURLReWritingItems( String[] items) {
		if (urlReWriting != null && !urlReWriting.isDisposed())
			urlReWriting.setItems(items);
	}

	protected void setSiebelItems(String[] items) {
		if (siebel != null && !siebel.isDisposed())
			siebel.setItems(items);
	}	
		
	public void init(IWorkbench workbench) {
		//do nothing
	}
	
	/**
	 * Fills the widgets with defaults only; the store changes when performOk runs.
	 */
	protected void performDefaults(){
		setDefaults();
		super.performDefaults();
	}
	
	/**
	 * Mirrors initializeValues key for key, with the same order for the same validation reasons.
	 */
	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		minThinkTime.setText(String.valueOf(store.getDefaultLong("minThinkTime")));
		maxThinkTime.setText(String.valueOf(store.getDefaultLong("maxThinkTime")));
		selectAutoDataCorrelation(store.getDefaultBoolean("autoDataCorrelation"));
		execOptimization.select(store.getDefaultInt("execOptimization"));
		urlReWriting.select(store.getDefaultInt("urlReWriting"));
		siebel.select(store.getDefaultInt("siebel"));
		dc301.setSelection(store.getDefaultBoolean("DC301"));
		dc302.setSelection(store.getDefaultBoolean("DC302"));
		dc303.setSelection(store.getDefaultBoolean("DC303"));
		dc307.setSelection(store.getDefaultBoolean("DC307"));
		HTMLPageTitleVP.setSelection(store.getDefaultBoolean("VPPageTitle"));
		HTTPReturnCodeVP.setSelection(store.getDefaultBoolean("VPReturnCode"));
		HTTPResponseSizeVP.setSelection(store.getDefaultBoolean("VPRespSize"));
		respTolerance.setText(String.valueOf(store.getDefaultInt("respTolerance")));
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getDefaultInt("maxResponseSize")));
	}
	
	/**
	 * Stores first, then lets the superclass finish; OK is only reachable while updateError has
	 * marked the page valid.
	 */
	public boolean performOk(){
		storeValues();
		return super.performOk();
	}
	
	private void storeValues() {
		IPreferenceStore store = getPreferenceStore();
		// Long.parseLong throws on bad text, but a valid page means validateThinkTime already
		// parsed both fields.
		store.setValue("minThinkTime", Long.parseLong(minThinkTime.getText().trim()));
		store.setValue("maxThinkTime", Long.parseLong(maxThinkTime.getText().trim()));
		store.setValue("autoDataCorrelation", autoDataCorrelation.getSelection());
		// Combos store their selection index, which depends on the item order set when the tabs
		// are built.
		store.setValue("execOptimization", execOptimization.getSelectionIndex());
		store.setValue("urlReWriting", urlReWriting.getSelectionIndex());
		store.setValue("siebel", siebel.getSelectionIndex());
		store.setValue("DC301", dc301.getSelection());
		store.setValue("DC302", dc302.getSelection());
		store.setValue("DC303", dc303.getSelection());
		store.setValue("DC307", dc307.getSelection());
		store.setValue("VPPageTitle", HTMLPageTitleVP.getSelection());
		store.setValue("VPReturnCode", HTTPReturnCodeVP.getSelection());
		store.setValue("VPRespSize", HTTPResponseSizeVP.getSelection());
		try {
			store.setValue("respTolerance", Integer.parseInt(respTolerance.getText().trim()));
		}
		catch(NumberFormatException nfe) {
			// Only reached while the response-size check is off, which skips the tolerance check;
			// the stored tolerance is kept.
		}
		// Already validated as an int of at least 100 while the page is valid.
		store.setValue("maxResponseSize", Integer.parseInt(respMaxSize.getText().trim()));
	}	

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Unchecking response size re-runs validateTolerance, which then clears any tolerance error
	 * whatever the box holds.
	 */
	public void widgetSelected(SelectionEvent e) {
		if(e.widget == autoDataCorrelation)
			selectAutoDataCorrelation(autoDataCorrelation.getSelection());
		else if(e.widget == HTTPResponseSizeVP)  {
			respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
			validateTolerance();
		}
	}

	/**
	 * Sends each text field to its own check; both think time fields share one check because it
	 * parses both.
	 */
	public void modifyText(ModifyEvent e) {
		setFocus = false;
		if(e.widget == minThinkTime || e.widget == maxThinkTime)
			validateThinkTime();
		else if(e.widget == respTolerance)
			validateTolerance();
		else if(e.widget == respMaxSize)
			validateRespMaxSize();
	}
	
	/**
	 * Accepts a trimmed whole number greater than zero, and a maximum that is a whole number. Empty
	 * text, 0, negatives and values past the long range all give the same message.
	 */
	private void validateThinkTime() {
		// Only min is tested for emptiness; an empty or non-numeric max still reports the min
		// error, for example min "500" with max "abc".
		String s = minThinkTime.getText().trim();
		if(s.length() == 0)
			invalidThinkTime = TestGenUIPlugin.getString("MIN_THINK_TIME_ERR");
		else  {
			boolean error = false;
			try {
				long l = Long.parseLong(s);
				Long.parseLong(maxThinkTime.getText().trim());
				if(l <= 0)
					error = true;
			}
			catch(NumberFormatException nfe) {
				error = true;
			}
			if(error) 
				invalidThinkTime = TestGenUIPlugin.getString("MIN_THINK_TIME_ERR");
			else
				invalidThinkTime = null;
		}
		updateError();
	}
	
	/**
	 * Accepts anything while the response-size check is off; otherwise a whole number from 0 to
	 * 100 inclusive, so "100" passes and "101" or "-1" fails.
	 */
	private void validateTolerance() {
		String s = respTolerance.getText().trim();
		if(!HTTPResponseSizeVP.getSelection())
			invalidTolerance = null;
		else if(s.length() == 0)
			invalidTolerance = TestGenUIPlugin.getString("RESP_TOL_ERR");
		else  {
			boolean error = false;
			try {
				int i = Integer.parseInt(s);
				if(i < 0 || i > 100)
					error = true;
			}
			catch(NumberFormatException nfe) {
				error = true;
			}
			if(error) 
				invalidTolerance = TestGenUIPlugin.getString("RESP_TOL_ERR");
			else
				invalidTolerance = null;
		}
		updateError();
	}
	
	/**
	 * Requires a whole number of at least 100; "99" fails, "100" passes, and text past the int
	 * range fails on parsing.
	 */
	private void validateRespMaxSize() {
		String s = respMaxSize.getText().trim();
		if(s.length() == 0)
			invalidRespMaxSize = TestGenUIPlugin.getString("RESP_MAX_SIZE_ERR");
		else  {
			boolean error = false;
			try { 
				int i = Integer.parseInt(s);
				if(i < 100)
					error = true;
			} 
			catch(NumberFormatException nfe) {
				error = true;
			}
			if(error) 
				invalidRespMaxSize = TestGenUIPlugin.getString("RESP_MAX_SIZE_ERR");
			else
				invalidRespMaxSize = null;
		}
		updateError();	
	}
	
	/**
	 * Shows one message at a time, checked in a fixed order: tolerance first, then maximum
	 * response size, then the think times. A later error only appears once every earlier one is
	 * cleared. The page is valid, and OK enabled, only while no message shows.
	 */
	private void updateError() {
		if(invalidTolerance != null)  {
			setErrorMessage(invalidTolerance);
			if(setFocus)
				respTolerance.setFocus();
		} else if(invalidRespMaxSize != null)  {
			setErrorMessage(invalidRespMaxSize);
			if(setFocus)
				respMaxSize.setFocus();
		} else if(invalidThinkTime != null)  {
			setErrorMessage(invalidThinkTime);
			if(setFocus)
				minThinkTime.setFocus();
		} else 
			setErrorMessage(null);
		// The message, not the three fields, decides validity, so clearing the last error
		// re-enables OK.
		setValid(getErrorMessage() == null);
	}
	
	/**
	 * Gives a screen reader a localized name taken from key for the control; the key is captured
	 * when the listener is added.
	 */
	private void addAccessibilityListener(Control c, final String key) {
		c.getAccessible().addAccessibleListener(new AccessibleAdapter(){
			public void getName(AccessibleEvent e) {
				e.result = TestGenUIPlugin.getString(key);	
			}
		});
	}
}
