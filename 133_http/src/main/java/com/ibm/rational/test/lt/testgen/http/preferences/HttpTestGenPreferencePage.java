/*
 * An Eclipse workbench preference page for HTTP test generation, built as three tabs: verification
 * points with think-time limits, data correlation, and protocol detection. The constructor binds
 * the page to the TestGenUIPlugin preference store. createContents builds every widget and then
 * loads the stored values into them, so the load, reset and save methods all need the widgets to
 * exist first. Edits to the numeric text fields fire modifyText, whose validators each set one
 * shared error-message field. updateError merges those fields into a single page error and sets
 * the page's valid state. performOk copies the widget values back into the store, and
 * performDefaults refills the widgets only.
 */
package com.ibm.rational.test.lt.testgen.http.preferences;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the HTTP test generation options
 */
public class HttpTestGenPreferencePage extends PreferencePage 
implements IWorkbenchPreferencePage, SelectionListener, ModifyListener {
	
	/**
	 * Help context key passed to LT_HelpListener for the protocol tab. The two private keys below
	 * do the same for the data correlation and verification point tabs.
	 */
	public static final String TESTGEN_PREF = "TESTGEN_PREF"; //$NON-NLS-1$
	private static final String TESTGEN_PREF_DATA = "TESTGEN_PREF_DATA"; //$NON-NLS-1$
	private static final String TESTGEN_PREF_VP = "TESTGEN_PREF_VP"; //$NON-NLS-1$

	private Text minThinkTime;
	private Text maxThinkTime;
	private Text maxDelayTime;
	private Button autoHostCorrelation;
	private Combo execOptimization;
	private Combo urlReWriting;
	private Combo siebel;
	private Combo mySap;
	private Combo xml;
	private Combo jazzFS;
	private Combo jazzWA;
	private Button dc3xx;
	private Button HTMLPageTitleVP;
	private Button HTTPReturnCodeVP;
	private Button HTTPResponseSizeVP;
	private Text respTolerance;
	private Text respMaxSize;
	/**
	 * Each invalid* field holds the localized error text for its field while that field is
	 * invalid, and null otherwise; updateError reads all four together.
	 */
	private String invalidTolerance = null;
	private String invalidRespMaxSize = null;
	private String invalidThinkTime = null;
	private String invalidDelayTime = null;
	/**
	 * Lets updateError move focus to the invalid field. Every modifyText call sets it to false,
	 * and nothing here sets it back, so focus moves only when validation runs before any text
	 * modify event.
	 */
	private boolean setFocus = true;
	private Button processOptimization;
	private Composite group;
	private Button dcRefs;
	private Button dcOther;
	
	public HttpTestGenPreferencePage() {
		super();
		// The store is fixed here rather than in init(), so it is ready before createContents
		// reads it.
		setPreferenceStore(TestGenUIPlugin.getInstance().getPreferenceStore());
	}
	
	@Override
	protected Control createContents(Composite parent) {
		GridData data = GridDataUtil.createHorizontalFill();
		data.heightHint = 100;
		parent.setLayoutData(data);
		
		TabFolder tfolder = new TabFolder(parent, SWT.TOP);
		
		data = GridDataUtil.createHorizontalFill();
		data.heightHint = 100;
		tfolder.setLayoutData(data);
		
		// Tabs appear in creation order: verification points, data correlation, protocol. Each
		// returned composite gets the help key for its tab.
		Composite c = createVpGroup(new TabItem(tfolder, SWT.NONE));
		LT_HelpListener.addHelpListener(c, TESTGEN_PREF_VP, true); 
		
		c=createCorrelationGroup(new TabItem(tfolder, SWT.NONE));
		LT_HelpListener.addHelpListener(c, TESTGEN_PREF_DATA, true); 
	
		c=createProtocolGroup(new TabItem(tfolder, SWT.NONE));
		LT_HelpListener.addHelpListener(c, TESTGEN_PREF, true);
		
		// Has to run after all three tabs are built, because it writes into widgets from every
		// tab.
		initializeValues();

		return tfolder;
	}	

	/**
	 * Create the protocol group
	 */
	protected Composite createProtocolGroup(TabItem titem) {
		titem.setText(HttpPlugin.getUiResourceString("PROTOCOL_TEXT")); //$NON-NLS-1$
		Composite protocolGroup = new Composite(titem.getParent(), SWT.NONE);
		setTabLayout(protocolGroup,1);
		
		// Kept in a field, but used only in this method.
		group = new Composite(protocolGroup, SWT.NONE);
		group.setLayoutData(GridDataUtil.createHorizontalFill(2));
		group.setLayout(new GridLayout());
		
		// The same three items fill all five combos. The store keeps the selected index, so AUTO,
		// ON and OFF are saved as 0, 1 and 2, and reordering this array would change what stored
		// values mean.
		String[] s = new String[]{
				HttpPlugin.getUiResourceString("AUTO_TEXT"),  //$NON-NLS-1$
				HttpPlugin.getUiResourceString("ON_TEXT"),  //$NON-NLS-1$
				HttpPlugin.getUiResourceString("OFF_TEXT")}; //$NON-NLS-1$
		
		//Find the width of the longest string to align everything nicely
		int m=0;
		// m becomes the pixel width of the longest item's character count. For example, if the
		// longest item has 4 characters, m is the width of 4 average characters, and every combo
		// gets that width hint.
		for(int i=0; i<s.length;i++)
			m = Math.max(m, convertWidthInCharsToPixels(s[i].length()));

		// Each combo gets its own GridData because SWT layout data must not be shared between
		// controls.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		Label siebelLabel = new Label(group, SWT.NONE);
		siebelLabel.setText(HttpPlugin.getUiResourceString("SIEBEL_TEXT")); //$NON-NLS-1$
		
		siebel = new Combo(group, SWT.READ_ONLY);
		siebel.setLayoutData(gridData);
		setSiebelItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		Label mySapLabel = new Label(group, SWT.NONE);
		mySapLabel.setText(HttpPlugin.getUiResourceString("MYSAP_TEXT")); //$NON-NLS-1$
		
		mySap = new Combo(group, SWT.READ_ONLY);
		mySap.setLayoutData(gridData);
		setmySapItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		Label xmlLabel = new Label(group, SWT.NONE);
		xmlLabel.setText(HttpPlugin.getUiResourceString("XML_TEXT")); //$NON-NLS-1$
		
		xml = new Combo(group, SWT.READ_ONLY);
		xml.setLayoutData(gridData);
		setxmlItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		Label jazzFSLabel = new Label(group, SWT.NONE);
		jazzFSLabel.setText(HttpPlugin.getUiResourceString("JAZZ_FOUND_SVCS_TEXT")); //$NON-NLS-1$
		
		jazzFS = new Combo(group, SWT.READ_ONLY);
		jazzFS.setLayoutData(gridData);
		setjazzFSItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		Label jazzWALabel = new Label(group, SWT.NONE);
		jazzWALabel.setText(HttpPlugin.getUiResourceString("JAZZ_WEB_APPS_TEXT")); //$NON-NLS-1$
		
		jazzWA = new Combo(group, SWT.READ_ONLY);
		jazzWA.setLayoutData(gridData);
		setjazzWAItems(s);

		titem.setControl(protocolGroup);
		return protocolGroup;
	}
	/**
	 * Create the data correlation group
	 */
	protected Composite createCorrelationGroup(TabItem titem) {
		titem.setText(HttpPlugin.getUiResourceString("DATA_CORR_TEXT")); //$NON-NLS-1$
		Composite dataCorrelationGroup1 = new Composite(titem.getParent(), SWT.NONE);
		setTabLayout(dataCorrelationGroup1,1);

		// The first group holds the correlation checkboxes; a second group, built into the same
		// variable below, holds the optimization and URL rewriting combos.
		Group parent = new Group(dataCorrelationGroup1, SWT.NONE);
		setTabLayout(parent,1);
		
		// Registered for selection events, but widgetSelected ignores events from this checkbox.
		autoHostCorrelation = new Button(parent, SWT.CHECK);
		autoHostCorrelation.addSelectionListener(this);
		autoHostCorrelation.setText(HttpPlugin.getUiResourceString("AUTO_CORR_HOST_TEXT")); //$NON-NLS-1$

		GridData gridData = new GridData();
		gridData.horizontalSpan=2;
		autoHostCorrelation.setLayoutData(gridData);


		// One checkbox that performs saves under five keys (DC301, DC302, DC303, DC307 and DC3xx),
		// while loading and defaults read only DC3xx.
		dc3xx = new Button(parent, SWT.CHECK);
		dc3xx.setLayoutData(new GridData());
		dc3xx.setText(HttpPlugin.getUiResourceString("DATA_CORR_RET_TEXT")); //$NON-NLS-1$
		gridData = new GridData(); 
		dc3xx.setLayoutData(gridData);

		dcRefs = new Button(parent, SWT.CHECK);
		dcRefs.setLayoutData(new GridData());
		dcRefs.setText(HttpPlugin.getUiResourceString("DATA_CORR_REFS_TEXT")); //$NON-NLS-1$
		gridData = new GridData(); 
		dcRefs.setLayoutData(gridData);

		dcOther = new Button(parent, SWT.CHECK);
		dcOther.setLayoutData(new GridData());
		dcOther.setText(HttpPlugin.getUiResourceString("DATA_CORR_OTHER_EXT")); //$NON-NLS-1$
		gridData = new GridData(); 
		dcOther.setLayoutData(gridData);

		parent = new Group(dataCorrelationGroup1, SWT.NONE);
		setTabLayout(parent,1);
		
		Label execOptimizationLabel = new Label(parent, SWT.NONE);
		execOptimizationLabel.setLayoutData(new GridData());
		execOptimizationLabel.setText(HttpPlugin.getUiResourceString("EXEC_OPTM_TEXT")); //$NON-NLS-1$
		
		execOptimization = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		execOptimization.setLayoutData(gridData);
		// Two items, so the stored execOptimization value is index 0 or 1 in this order.
		setExecutionOptimizationItems(new String[] {
				HttpPlugin.getUiResourceString("ACCURACY_TEXT"), //$NON-NLS-1$
				HttpPlugin.getUiResourceString("EFFI_TEXT") //$NON-NLS-1$
		});

		Label urlReWritingLabel = new Label(parent, SWT.NONE);
		urlReWritingLabel.setLayoutData(new GridData());
		urlReWritingLabel.setText(HttpPlugin.getUiResourceString("URL_REWRITE_TEXT")); //$NON-NLS-1$
		
		urlReWriting = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		urlReWriting.setLayoutData(gridData);
		setURLReWritingItems(new String[] {
				HttpPlugin.getUiResourceString("AUTO_TEXT"), //$NON-NLS-1$
				HttpPlugin.getUiResourceString("ON_TEXT"), //$NON-NLS-1$
				HttpPlugin.getUiResourceString("OFF_TEXT")}); //$NON-NLS-1$

		titem.setControl(dataCorrelationGroup1);
		return dataCorrelationGroup1;
	}
	
	/**
	 * Create the VPs group
	 */
	protected Composite createVpGroup(TabItem titem) {
		titem.setText(HttpPlugin.getUiResourceString("VP_TEXT")); //$NON-NLS-1$
		Composite protocolGroup = new Composite(titem.getParent(), SWT.NONE);
		setTabLayout(protocolGroup,1);

		Composite parent = new Group(protocolGroup, SWT.SHADOW_ETCHED_IN);
		setTabLayout(parent,3);

		Label minThinkTimeLabel = new Label(parent, SWT.NONE);
		minThinkTimeLabel.setText(HttpPlugin.getUiResourceString("MIN_THINK_TIME_TEXT")); //$NON-NLS-1$
		GridData gridData = new GridData();
		gridData.horizontalIndent = 0;
		minThinkTimeLabel.setLayoutData(gridData);
		minThinkTime = new Text(parent, SWT.BORDER);
		minThinkTime.addModifyListener(this);
		// Width hint of 50 pixels with the default height (-1 is SWT.DEFAULT); the same size is
		// used for every numeric field on this tab.
		gridData = new GridData(50, -1);
		minThinkTime.setLayoutData(gridData);
		//EMFAccessibility
		addAccessibilityListener(minThinkTime, "MIN_THINK_TIME_TEXT_ACCESS"); //$NON-NLS-1$
		Label msLabel = new Label(parent, SWT.NONE);
		msLabel.setText(HttpPlugin.getUiResourceString("MS_TEXT")); //$NON-NLS-1$

		Label maxThinkTimeLabel = new Label(parent, SWT.NONE);
		maxThinkTimeLabel.setText(HttpPlugin.getUiResourceString("MAX_THINK_TIME_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalIndent = 0;
		maxThinkTimeLabel.setLayoutData(gridData);
		maxThinkTime = new Text(parent, SWT.BORDER);
		maxThinkTime.addModifyListener(this);
		gridData = new GridData(50, -1);
		maxThinkTime.setLayoutData(gridData);
		//EMFAccessibility
		addAccessibilityListener(maxThinkTime, "MAX_THINK_TIME_TEXT_ACCESS"); //$NON-NLS-1$
		msLabel = new Label(parent, SWT.NONE);
		msLabel.setText(HttpPlugin.getUiResourceString("MS_TEXT")); //$NON-NLS-1$
		
		Label maxDelayTimeLabel = new Label(parent, SWT.NONE);
		maxDelayTimeLabel.setText(HttpPlugin.getUiResourceString("MAX_DELAY_TIME_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalIndent = 0;
		maxDelayTimeLabel.setLayoutData(gridData);
		maxDelayTime = new Text(parent, SWT.BORDER);
		maxDelayTime.addModifyListener(this);
		gridData = new GridData(50, -1);
		maxDelayTime.setLayoutData(gridData);
		//EMFAccessibility
		addAccessibilityListener(maxDelayTime, "MAX_DELAY_TIME_TEXT_ACCESS"); //$NON-NLS-1$
		Label msMaxLabel = new Label(parent, SWT.NONE);
		msMaxLabel.setText(HttpPlugin.getUiResourceString("MS_TEXT")); //$NON-NLS-1$

		Label respMaxSizeLabel = new Label(parent, SWT.NONE);
		respMaxSizeLabel.setText(HttpPlugin.getUiResourceString("RESP_MAX_SIZE_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalIndent = 0;
		respMaxSizeLabel.setLayoutData(gridData);
		respMaxSize = new Text(parent, SWT.BORDER);
		respMaxSize.addModifyListener(this);
		respMaxSize.setLayoutData(new GridData(50, -1));
		//EMFAccessibility
		addAccessibilityListener(respMaxSize, "RESP_MAX_SIZE_TEXT_ACCESS"); //$NON-NLS-1$
		Label msMaxRespLabel = new Label(parent, SWT.NONE);
		msMaxRespLabel.setText(HttpPlugin.getUiResourceString("KB_TEXT")); //$NON-NLS-1$
		
		// An empty label spanning all three columns, used as a spacer row before the optimization
		// checkbox.
		Label l1 = new Label(parent, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		l1.setLayoutData(gridData);

		processOptimization = new Button(parent, SWT.CHECK);
		processOptimization.addSelectionListener(this);
		processOptimization.setText(HttpPlugin.getUiResourceString("PROCESS_OPTIMIZATION_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		processOptimization.setLayoutData(gridData);

		parent = new Group(protocolGroup, SWT.SHADOW_ETCHED_IN);
		setTabLayout(parent,3);

		Label vpLabel = new Label(parent, SWT.NONE);
		vpLabel.setText(HttpPlugin.getUiResourceString("AUTO_VP_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		vpLabel.setLayoutData(gridData);

		HTMLPageTitleVP = new Button(parent, SWT.CHECK);
		HTMLPageTitleVP.setText(HttpPlugin.getUiResourceString("HTML_PAGE_TITLE_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 15;
		HTMLPageTitleVP.setLayoutData(gridData);
		//EMFAccessibility
		addAccessibilityListener(HTMLPageTitleVP, "HTML_PAGE_TITLE_TEXT_ACCESS"); //$NON-NLS-1$

		HTTPReturnCodeVP = new Button(parent, SWT.CHECK);
		HTTPReturnCodeVP.setText(HttpPlugin.getUiResourceString("HTTP_RET_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 15;
		HTTPReturnCodeVP.setLayoutData(gridData);
		//EMFAccessibility
		addAccessibilityListener(HTTPReturnCodeVP, "HTTP_RET_TEXT_ACCESS"); //$NON-NLS-1$

		// The only checkbox whose selection widgetSelected acts on: it enables or disables the
		// tolerance field and revalidates it.
		HTTPResponseSizeVP = new Button(parent, SWT.CHECK);
		HTTPResponseSizeVP.addSelectionListener(this);
		HTTPResponseSizeVP.setText(HttpPlugin.getUiResourceString("HTTP_RESP_SIZE_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 15;
		HTTPResponseSizeVP.setLayoutData(gridData);
		//EMFAccessibility
		addAccessibilityListener(HTTPResponseSizeVP, "HTTP_RESP_SIZE_TEXT_ACCESS"); //$NON-NLS-1$

		// A nested three-column composite lets the tolerance row be indented further (35 pixels)
		// than the checkboxes above it (15 pixels).
		Composite rtParent = new Composite(parent, SWT.NONE);
		gridData = GridDataUtil.createHorizontalFill(3);
		rtParent.setLayoutData(gridData);
		rtParent.setLayout(new GridLayout(3, false));

		Label respToleranceLabel = new Label(rtParent, SWT.NONE);
		respToleranceLabel.setText(HttpPlugin.getUiResourceString("RESP_TOL_TEXT")); //$NON-NLS-1$
		gridData = new GridData();
		gridData.horizontalIndent = 35;
		respToleranceLabel.setLayoutData(gridData);
		respTolerance = new Text(rtParent, SWT.BORDER);
		respTolerance.addModifyListener(this);
		respTolerance.setLayoutData(new GridData(50, -1));
		//EMFAccessibility
		addAccessibilityListener(respTolerance, "RESP_TOL_TEXT_ACCESS"); //$NON-NLS-1$
		Label percentLabel = new Label(rtParent, SWT.NONE);
		percentLabel.setText(HttpPlugin.getUiResourceString("PERCENT_SIGN")); //$NON-NLS-1$

		titem.setControl(protocolGroup);
		// Returns the inner group that holds the verification point checkboxes rather than the tab
		// composite, so the help listener in createContents is attached to that group.
		return parent;
	}

	/**
	 * Gives a composite a horizontal-fill GridData and a grid of the given column count with
	 * unequal column widths, using fixed 4-pixel spacing and 7-pixel margins.
	 */
	private GridLayout setTabLayout(Composite vpGroup, int cols) {
		GridData gridData = GridDataUtil.createHorizontalFill();
		vpGroup.setLayoutData(gridData);
		GridLayout layout = new GridLayout(cols, false);
		layout.horizontalSpacing = 4; // space between labels and buttons
		layout.verticalSpacing = 4; // space between buttons
		layout.marginWidth = 7; // margin against left side of panel
		layout.marginHeight = 7; // margin above first button
		vpGroup.setLayout(layout);
		return layout;
	}

	private void initializeValues() {
		IPreferenceStore store = getPreferenceStore();
		// Text.setText sends a modify event, so each numeric field loaded here runs its validator
		// through modifyText.
		minThinkTime.setText(String.valueOf(store.getLong("minThinkTime"))); //$NON-NLS-1$
		maxThinkTime.setText(String.valueOf(store.getLong("maxThinkTime"))); //$NON-NLS-1$
		maxDelayTime.setText(String.valueOf(store.getLong("maxDelayTime"))); //$NON-NLS-1$
		autoHostCorrelation.setSelection(store.getBoolean("autoHostCorrelation")); //$NON-NLS-1$
		// Combos hold the stored int as a selection index into the item arrays built earlier.
		execOptimization.select(store.getInt("execOptimization")); //$NON-NLS-1$
		urlReWriting.select(store.getInt("urlReWriting")); //$NON-NLS-1$
		siebel.select(store.getInt("siebel")); //$NON-NLS-1$
		mySap.select(store.getInt("mySap")); //$NON-NLS-1$
		jazzFS.select(store.getInt("jazzFoundationServices")); //$NON-NLS-1$
		jazzWA.select(store.getInt("jazzWebAppServices")); //$NON-NLS-1$
		xml.select(store.getInt("xml")); //$NON-NLS-1$
		dc3xx.setSelection(store.getBoolean("DC3xx")); //$NON-NLS-1$
		dcRefs.setSelection(store.getBoolean("DC_AUTO_CORRELATE_REFERERS")); //$NON-NLS-1$
		dcOther.setSelection(store.getBoolean("DC_ENABLE_OTHER_DATACORRELATION")); //$NON-NLS-1$
		processOptimization.setSelection(store.getBoolean("processOptimization")); //$NON-NLS-1$
		HTMLPageTitleVP.setSelection(store.getBoolean("VPPageTitle")); //$NON-NLS-1$
		HTTPReturnCodeVP.setSelection(store.getBoolean("VPReturnCode")); //$NON-NLS-1$
		HTTPResponseSizeVP.setSelection(store.getBoolean("VPRespSize")); //$NON-NLS-1$
		// Loaded after the response-size checkbox, so the validator triggered by this setText sees
		// the current checkbox state.
		respTolerance.setText(String.valueOf(store.getInt("respTolerance"))); //$NON-NLS-1$
		// Button.setSelection does not send a selection event, so the enabled state must be synced
		// by hand here instead of through widgetSelected.
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getInt("maxResponseSize"))); //$NON-NLS-1$
	}
	
	/**
	 * Each set*Items helper fills its combo only when the combo exists and has not been disposed;
	 * otherwise it does nothing.
	 */
	protected void setExecutionOptimizationItems(String[] items) {
		if(execOptimization!= null && !execOptimization.isDisposed())
			execOptimization.setItems(items);
	}

	protected void setURLReWritingItems(String[] items) {
		if(urlReWriting!= null && !urlReWriting.isDisposed())
			urlReWriting.setItems(items);
	}

	protected void setSiebelItems(String[] items) {
		if(siebel!= null && !siebel.isDisposed())
			siebel.setItems(items);
	}
	protected void setmySapItems(String[] items) {
		if(mySap!= null && !mySap.isDisposed())
			mySap.setItems(items);
	}
	protected void setxmlItems(String[] items) {
		if(xml!= null && !xml.isDisposed())
			xml.setItems(items);
	}
	protected void setjazzFSItems(String[] items) {
		if(jazzFS!= null && !jazzFS.isDisposed())
			jazzFS.setItems(items);
	}
	protected void setjazzWAItems(String[] items) {
		if(jazzWA!= null && !jazzWA.isDisposed())
			jazzWA.setItems(items);
	}

	/**
	 * Nothing to set up from the workbench; the constructor already chose the preference store.
	 */
	public void init(IWorkbench workbench) {
		
	}
	
	@Override
	protected void performDefaults() {
		// Only the widgets are reset here; the store keeps its current values until performOk
		// saves them.
		setDefaults();
		super.performDefaults();
	}
	
	/**
	 * Mirrors initializeValues but reads the store's default values. Its setText calls fire
	 * modifyText, so the validators run on the default values too.
	 */
	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		minThinkTime.setText(String.valueOf(store.getDefaultLong("minThinkTime"))); //$NON-NLS-1$
		maxThinkTime.setText(String.valueOf(store.getDefaultLong("maxThinkTime"))); //$NON-NLS-1$
		maxDelayTime.setText(String.valueOf(store.getDefaultLong("maxDelayTime"))); //$NON-NLS-1$
		autoHostCorrelation.setSelection(store.getDefaultBoolean("autoHostCorrelation")); //$NON-NLS-1$
		execOptimization.select(store.getDefaultInt("execOptimization")); //$NON-NLS-1$
		urlReWriting.select(store.getDefaultInt("urlReWriting")); //$NON-NLS-1$
		siebel.select(store.getDefaultInt("siebel")); //$NON-NLS-1$
		mySap.select(store.getDefaultInt("mySap")); //$NON-NLS-1$
		xml.select(store.getDefaultInt("xml")); //$NON-NLS-1$
		jazzFS.select(store.getDefaultInt("jazzFoundationServices")); //$NON-NLS-1$
		jazzWA.select(store.getDefaultInt("jazzWebAppServices")); //$NON-NLS-1$
		dc3xx.setSelection(store.getDefaultBoolean("DC3xx")); //$NON-NLS-1$
		dcRefs.setSelection(store.getDefaultBoolean("DC_AUTO_CORRELATE_REFERERS")); //$NON-NLS-1$
		dcOther.setSelection(store.getDefaultBoolean("DC_ENABLE_OTHER_DATACORRELATION")); //$NON-NLS-1$
		processOptimization.setSelection(store.getDefaultBoolean("processOptimization")); //$NON-NLS-1$
		HTMLPageTitleVP.setSelection(store.getDefaultBoolean("VPPageTitle")); //$NON-NLS-1$
		HTTPReturnCodeVP.setSelection(store.getDefaultBoolean("VPReturnCode")); //$NON-NLS-1$
		HTTPResponseSizeVP.setSelection(store.getDefaultBoolean("VPRespSize")); //$NON-NLS-1$
		respTolerance.setText(String.valueOf(store.getDefaultInt("respTolerance"))); //$NON-NLS-1$
		// Needed for the same reason as in initializeValues: setSelection on the checkbox does not
		// reach widgetSelected.
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getDefaultInt("maxResponseSize"))); //$NON-NLS-1$
	}
	
	@Override
	public boolean performOk() {
		// Values are written to the store before the superclass completes the OK handling.
		storeValues();
		return super.performOk();
	}
	
	/**
	 * Stores the values from the widgets back into the preference store.
	 */
	private void storeValues() {
		IPreferenceStore store = getPreferenceStore();
		// The parse calls throw NumberFormatException on text they cannot parse. The validators
		// keep min think time, max delay, tolerance and max response size parseable before OK is
		// allowed. Max think time and a tolerance left while its checkbox is cleared are not
		// checked, so text that does not parse keeps the stored value.
		store.setValue("minThinkTime", Long.parseLong(minThinkTime.getText().trim())); //$NON-NLS-1$
		try {
			store.setValue("maxThinkTime", Long.parseLong(maxThinkTime.getText().trim())); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			// keep the stored value
		}
		store.setValue("maxDelayTime", Long.parseLong(maxDelayTime.getText().trim())); //$NON-NLS-1$
		store.setValue("autoHostCorrelation", autoHostCorrelation.getSelection()); //$NON-NLS-1$
		// Saves the zero-based item index; SWT returns -1 when a combo has no selection.
		store.setValue("execOptimization", execOptimization.getSelectionIndex()); //$NON-NLS-1$
		store.setValue("urlReWriting", urlReWriting.getSelectionIndex()); //$NON-NLS-1$
		store.setValue("siebel", siebel.getSelectionIndex()); //$NON-NLS-1$
		store.setValue("mySap", mySap.getSelectionIndex()); //$NON-NLS-1$
		store.setValue("xml", xml.getSelectionIndex()); //$NON-NLS-1$
		store.setValue("jazzFoundationServices", jazzFS.getSelectionIndex()); //$NON-NLS-1$
		store.setValue("jazzWebAppServices", jazzWA.getSelectionIndex()); //$NON-NLS-1$
		// The single checkbox value is copied to all four status-code keys plus the combined DC3xx
		// key.
		store.setValue("DC301", dc3xx.getSelection()); //$NON-NLS-1$
		store.setValue("DC302", dc3xx.getSelection()); //$NON-NLS-1$
		store.setValue("DC303", dc3xx.getSelection()); //$NON-NLS-1$
		store.setValue("DC307", dc3xx.getSelection()); //$NON-NLS-1$
		store.setValue("DC3xx", dc3xx.getSelection()); //$NON-NLS-1$
		store.setValue("DC_AUTO_CORRELATE_REFERERS", dcRefs.getSelection()); //$NON-NLS-1$
		store.setValue("DC_ENABLE_OTHER_DATACORRELATION", dcOther.getSelection()); //$NON-NLS-1$
		store.setValue("processOptimization", processOptimization.getSelection()); //$NON-NLS-1$
		store.setValue("VPPageTitle", HTMLPageTitleVP.getSelection()); //$NON-NLS-1$
		store.setValue("VPReturnCode", HTTPReturnCodeVP.getSelection()); //$NON-NLS-1$
		store.setValue("VPRespSize", HTTPResponseSizeVP.getSelection()); //$NON-NLS-1$
		try {
			store.setValue("respTolerance", Integer.parseInt(respTolerance.getText().trim())); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			// keep the stored value
		}
		store.setValue("maxResponseSize", Integer.parseInt(respMaxSize.getText().trim())); //$NON-NLS-1$
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// Only the response-size checkbox is handled; selection events from the other registered
		// checkboxes fall through with no effect.
		if(e.widget==HTTPResponseSizeVP) {
			respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());	
			validateTolerance();
		}
	}
	
	public void modifyText(ModifyEvent e) {
		// Disables focus moves from here on, so typing in one field never pulls focus into another
		// invalid field.
		setFocus = false;
		// A separate if, not part of the chain below. The maxThinkTime field also fires this
		// listener but matches no branch, so it is never validated.
		if (e.widget==minThinkTime){
			validateThinkTime();
		}
		// Starts an else-if chain. One event matches at most one of these widgets.
		if (e.widget==maxDelayTime){
			validateDelayTime();
		}
		else if(e.widget==respTolerance) {
			validateTolerance();
		}
		else if(e.widget==respMaxSize) {
			validateRespMaxSize();
		}
	}
	
	private void validateThinkTime() {
		String v = minThinkTime.getText().trim();
		// Empty, non-numeric and non-positive text all give the same message. For example, "0",
		// "-5" and "abc" are rejected, and "1" clears the error.
		if(v.length()==0) {
			invalidThinkTime = HttpPlugin.getUiResourceString("MIN_THINK_TIME_ERR"); //$NON-NLS-1$
		}
		else {
			try {
				long l = Long.parseLong(v);
				if(l<=0)
					invalidThinkTime = HttpPlugin.getUiResourceString("MIN_THINK_TIME_ERR"); //$NON-NLS-1$
				else 
					invalidThinkTime = null;
			} 
			catch(NumberFormatException e) {
				invalidThinkTime = HttpPlugin.getUiResourceString("MIN_THINK_TIME_ERR"); //$NON-NLS-1$
			}
		}
		updateError();
	}
	
	private void validateDelayTime() {
		String v = maxDelayTime.getText().trim();
		if(v.length()==0) {
			invalidDelayTime = HttpPlugin.getUiResourceString("MAX_DELAY_TIME_ERR"); //$NON-NLS-1$
		}
		else {
			try {
				long l = Long.parseLong(v);
				if(l<=0)
					invalidDelayTime = HttpPlugin.getUiResourceString("MAX_DELAY_TIME_ERR"); //$NON-NLS-1$
				else 
					invalidDelayTime = null;
			} 
			catch(NumberFormatException e) {
				invalidDelayTime = HttpPlugin.getUiResourceString("MAX_DELAY_TIME_ERR"); //$NON-NLS-1$
			}
		}
		updateError();
	}

	private void validateTolerance() {
		String v = respTolerance.getText().trim();
		// While the response-size checkbox is cleared, the tolerance is not checked, whatever text
		// it holds.
		if(!HTTPResponseSizeVP.getSelection())
			invalidTolerance = null;
		else {
			if(v.length()==0) {
				invalidTolerance = HttpPlugin.getUiResourceString("RESP_TOL_ERR"); //$NON-NLS-1$
			}
			else {
				try {	
					int i = Integer.parseInt(v);
					// The range is inclusive: "0" and "100" pass, "101" and "-1" fail.
					if(i>=0 && i<=100)
						invalidTolerance = null;
					else 
						invalidTolerance = HttpPlugin.getUiResourceString("RESP_TOL_ERR"); //$NON-NLS-1$
				} 
				catch(NumberFormatException e) {
					invalidTolerance = HttpPlugin.getUiResourceString("RESP_TOL_ERR"); //$NON-NLS-1$
				}
			}
		}
		updateError();
	}
	
	private void validateRespMaxSize() {
		String v = respMaxSize.getText().trim();
		if(v.length()==0) {
				invalidRespMaxSize = HttpPlugin.getUiResourceString("RESP_MAX_SIZE_ERR"); //$NON-NLS-1$
		}
		else {
			try {	
				int i = Integer.parseInt(v);
				// Values below 100 fail: "99" sets the error and "100" clears it. A number too
				// large for an int fails in parseInt and gets the same message.
				if(i<100)
					invalidRespMaxSize = HttpPlugin.getUiResourceString("RESP_MAX_SIZE_ERR"); //$NON-NLS-1$
				else 
					invalidRespMaxSize = null;
			} 
			catch(NumberFormatException e) {
				invalidRespMaxSize = HttpPlugin.getUiResourceString("RESP_MAX_SIZE_ERR"); //$NON-NLS-1$
			}
		}
		updateError();
	}
	
	private void updateError() {
		// Only one message is shown at a time, checked in this order: tolerance, response max
		// size, min think time, max delay. Fixing the first shown error reveals the next pending
		// one.
		if(invalidTolerance != null) {
			setErrorMessage(invalidTolerance);
			if(setFocus)respTolerance.setFocus();
		}
		else if(invalidRespMaxSize != null) {
			setErrorMessage(invalidRespMaxSize);
			if(setFocus)respMaxSize.setFocus();
		}
		else if(invalidThinkTime !=null){
			setErrorMessage(invalidThinkTime);
			if(setFocus)minThinkTime.setFocus();
		}
		else if(invalidDelayTime !=null){
			setErrorMessage(invalidDelayTime);
			if(setFocus)maxDelayTime.setFocus();
		}
		else 
			setErrorMessage(null);
		// The page is valid only while no error message is set, so OK stays blocked while any of
		// the four fields is invalid.
		setValid(getErrorMessage()==null);
	}
	/**
	 * This method adds an accessibility listener to a control
	 * @param control Control it adds a accessibility listener.
	 * @param key Key to select the description.
	 */
	private void addAccessibilityListener(Control control, final String key){
		// The accessible name is looked up from the resource key each time a screen reader asks
		// for it, not fixed once when the listener is added.
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = HttpPlugin.getUiResourceString(key);
			}
		});
	}

	@Override
	public void createControl(Composite parent) {
		// Delegates unchanged; the JFace PreferencePage.createControl builds the page and calls
		// createContents.
		super.createControl(parent);
	}
}
