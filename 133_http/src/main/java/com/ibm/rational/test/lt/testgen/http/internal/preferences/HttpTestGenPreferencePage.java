/*
 * Builds an Eclipse preference page for HTTP test generation, with three tabs of SWT controls
 * bound to keys in the plugin's preference store. createContents builds the tabs and then loads
 * stored values into the controls. performDefaults loads the store's defaults into the controls
 * only, while performOk writes the controls back to the store. The numeric text fields are checked
 * on each edit through modifyText: each check records an error message in its own field, and
 * updateError shows the first one by a fixed priority and marks the page valid or invalid. Combo
 * settings are stored as selection indices, and the inner NsLookup class owns two DNS check boxes
 * and hides the second while the first is unchecked.
 */
package com.ibm.rational.test.lt.testgen.http.internal.preferences;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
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
 * The page is its own selection and modify listener: widgetSelected and modifyText receive events
 * from the widgets that register it, and they dispatch by comparing e.widget against the fields.
 * The load, default, store and validate methods dereference the controls with no null checks, so
 * they need createContents to have run first.
 */
public class HttpTestGenPreferencePage extends PreferencePage implements IWorkbenchPreferencePage,
																SelectionListener, ModifyListener {

	/**
	 * The three time fields hold millisecond values as text, parsed as long when validated and
	 * when stored.
	 */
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
	/**
	 * rcRelaxed and rcExact are radio siblings in one parent, so a user click leaves at most one
	 * checked; their state maps to retCodeVPAccuracy 1 for exact and 0 otherwise.
	 */
	private Button rcRelaxed;
	private Button rcExact;
	private Text respTolerance;
	private Text respMaxSize;
	private Combo ntlmV2Combo;
	/**
	 * Each invalid* field holds the error message of its own check, or null while that field
	 * passes; a message stays until its own validator runs again, and updateError reads all four.
	 */
	private String invalidTolerance = null;
	private String invalidRespMaxSize = null;
	private String invalidThinkTime = null;
	private String invalidDelayTime = null;
	/**
	 * Starts true and is set false at the start of modifyText, and no shown code sets it back, so
	 * updateError moves focus only when a validation runs before any modify event has arrived.
	 */
	private boolean setFocus = true;
	/**
	 * Created with the page, but its buttons exist only after createVpGroup has called its
	 * createControl.
	 */
	private NsLookup nsLookup = new NsLookup();
	private Control nsLookupControl;
	/**
	 * Holds the inner composite of the protocol tab that carries its labels and combos.
	 */
	private Composite group;
	private Button dcRefs;
	private Button dcOther;
	private Button disablePageCacheEmulation;
	private Button skipWrongAuthentications;
	private Button useLegacyHttpTestGen;
	private Button iAmBreakable;
	
	/**
	 * Help context IDs passed to LT_HelpListener.addHelpListener, one per tab; only this one is
	 * public.
	 */
	public static final String TESTGEN_PREF = "TESTGEN_PREF";  //$NON-NLS-1$
	private static final String TESTGEN_PREF_DATA = "TESTGEN_PREF_DATA";  //$NON-NLS-1$
	private static final String TESTGEN_PREF_VP = "TESTGEN_PREF_VP";  //$NON-NLS-1$

	/**
	 * Initialize the page.
	 */
	public HttpTestGenPreferencePage() {
		super();
		// getPreferenceStore returns this plugin store everywhere in the page, so all keys read
		// and written below live there.
		setPreferenceStore(HttpPlugin.getDefault().getPreferenceStore());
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
		
		// Tabs appear in creation order: verification points first, then data correlation, then
		// protocol. createVpGroup returns its inner automatic-VP group rather than the tab body,
		// so this help listener is attached to that group.
		Composite c = createVpGroup(new TabItem(tfolder, SWT.NONE));
		LT_HelpListener.addHelpListener(c, TESTGEN_PREF_VP, true);
		
		c = createCorrelationGroup(new TabItem(tfolder, SWT.NONE));
		LT_HelpListener.addHelpListener(c, TESTGEN_PREF_DATA, true);
		
		c = createProtocolGroup(new TabItem(tfolder, SWT.NONE));
		LT_HelpListener.addHelpListener(c, TESTGEN_PREF, true);

		// Loading must follow the building of all three tabs, since it writes into controls from
		// each; setText on the text fields fires modify events, so the validators also run here.
		initializeValues();
		
		return tfolder;
	}
	
	/*
	 * Implement tab containing XML, SAP, Siebel and Jazz items
	 */
	protected Composite createProtocolGroup(TabItem titem) {
		
		titem.setText(PrefMessages.PROTOCOL_TEXT);
		Composite protocolGroup = new Composite(titem.getParent(), SWT.NULL);
		setTabLayout(protocolGroup, 1);
		
		group = new Composite(protocolGroup, SWT.NULL);
		group.setLayoutData(GridDataUtil.createHorizontalFill(2));
		group.setLayout(new GridLayout());
		
		// For the drop down lists, first compute the maximum width in characters and pixels
		final String[] s = new String [] { 	PrefMessages.AUTO_TEXT,
				PrefMessages.ON_TEXT,
				PrefMessages.OFF_TEXT};
		// m ends as the pixel width of the longest label's character count; for example, if the
		// longest label has 4 characters, m is the width of 4 average characters in the dialog
		// font.
		int m = 0;
		for(int i=0; i<s.length; i++)
			m = Math.max(m,
					convertWidthInCharsToPixels(s[i].length()));
		
		/* Now lay out, one below the other:
		 * 		the label "Siebel"
		 * 		a menu item that selects Auto, On or Off
		 * 		the label "SAP"
		 * 		another menu item that selects Auto, On or Off
		 * 		and likewise for XML and the Jazz items
		 */
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Each combo gets a fresh GridData with this width hint, because SWT layout data must not
		// be shared between controls.
		gridData.widthHint = m;
		
    	Label siebelLabel = new Label(group, SWT.NULL);
    	siebelLabel.setText(PrefMessages.SIEBEL_TEXT);
        // A READ_ONLY combo only allows picking one of its items, so the value stored later is an
        // item index, or -1 when nothing is selected.
        siebel = new Combo(group, SWT.READ_ONLY);
        siebel.setLayoutData(gridData); 
		// The item order Auto, On, Off makes the stored indices 0, 1 and 2 for this combo and the
		// other protocol combos.
		setSiebelItems(s);			// an array of strings for the combo box
        
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = m;
        
		Label mySapLabel = new Label(group, SWT.NULL);
    	mySapLabel.setText(PrefMessages.MYSAP_TEXT);
        mySap = new Combo(group, SWT.READ_ONLY);
        mySap.setLayoutData(gridData);
        setmySapItems(s);
		
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = m;
        
		Label xmlLabel = new Label(group, SWT.NULL);
    	xmlLabel.setText(PrefMessages.XML_TEXT);
        xml = new Combo(group, SWT.READ_ONLY);
        xml.setLayoutData(gridData);
        setxmlItems(s);
 		
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = m;
        
		Label jazzFSLabel = new Label(group, SWT.NULL);
    	jazzFSLabel.setText(PrefMessages.JAZZ_FOUND_SVCS_TEXT);
        jazzFS = new Combo(group, SWT.READ_ONLY);
        jazzFS.setLayoutData(gridData);
        setjazzFSItems(s);
 		
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = m;
        
		Label jazzWALabel = new Label(group, SWT.NULL);
    	jazzWALabel.setText(PrefMessages.JAZZ_WEB_APPS_TEXT);
        jazzWA = new Combo(group, SWT.READ_ONLY);
        jazzWA.setLayoutData(gridData);
        setjazzWAItems(s);
 		
		// Binding the composite as the tab's control is what gives the tab a visible body.
		titem.setControl(protocolGroup);
		
		return protocolGroup;
	}
	
	/*
	 * Implement the data correlation tab
	 */
	protected Composite createCorrelationGroup(TabItem titem) {

		titem.setText(PrefMessages.DATA_CORR_TEXT);
		
		Composite dataCorrelationGroup1 = new Composite(titem.getParent(), SWT.NULL);
		setTabLayout(dataCorrelationGroup1, 1);

		// The first group stacks the correlation check boxes in one column.
		Group parent = new Group(dataCorrelationGroup1, SWT.NULL);
		setTabLayout(parent, 1);
		
		autoHostCorrelation = new Button(parent, SWT.CHECK);
		autoHostCorrelation.addSelectionListener(this);
		autoHostCorrelation.setText(PrefMessages.AUTO_CORR_HOST_TEXT);	
		
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		autoHostCorrelation.setLayoutData(gridData); 
		
		dc3xx = new Button(parent, SWT.CHECK);
		dc3xx.setLayoutData(new GridData()); 
		dc3xx.setText(PrefMessages.DATA_CORR_RET_TEXT);
																				
		gridData = new GridData();
		dc3xx.setLayoutData(gridData);
		
		dcRefs = new Button(parent, SWT.CHECK);
		dcRefs.setLayoutData(new GridData()); 
		dcRefs.setText(PrefMessages.DATA_CORR_REFS_TEXT);
																				
		gridData = new GridData();
		dcRefs.setLayoutData(gridData);

		dcOther = new Button(parent, SWT.CHECK);
		dcOther.setLayoutData(new GridData()); 
		dcOther.setText(PrefMessages.DATA_CORR_OTHER_EXT);
		
		gridData = new GridData();
		dcOther.setLayoutData(gridData);
		
		// A second group holds the two combos; with one column, each label sits above its combo.
		parent = new Group(dataCorrelationGroup1, SWT.NULL);
		setTabLayout(parent, 1);
		
		Label execOptimizationLabel = new Label(parent, SWT.NULL);
		execOptimizationLabel.setLayoutData(new GridData());
		execOptimizationLabel.setText(PrefMessages.EXEC_OPTM_TEXT);
		
		execOptimization = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
        execOptimization.setLayoutData(gridData);
        // Index 0 is accuracy and index 1 is efficiency, and that index is what execOptimization
        // stores.
        setExecutionOptimizationItems(new String [] { PrefMessages.ACCURACY_TEXT, PrefMessages.EFFI_TEXT});
		
		Label urlReWritingLabel = new Label(parent, SWT.NULL);
		urlReWritingLabel.setLayoutData(new GridData());
		urlReWritingLabel.setText(PrefMessages.URL_REWRITE_TEXT);
		
		urlReWriting = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData( GridData.FILL_HORIZONTAL);
        urlReWriting.setLayoutData(gridData);    
        // This uses the same order as the protocol combos, so urlReWriting stores 0 for Auto, 1
        // for On and 2 for Off.
        setURLReWritingItems(new String [] { PrefMessages.AUTO_TEXT, PrefMessages.ON_TEXT, PrefMessages.OFF_TEXT});
		
        titem.setControl(dataCorrelationGroup1);
        
		return dataCorrelationGroup1;
	}
	
	/*
	 * Implement the VPs tab
	 */
	protected Composite createVpGroup(TabItem titem) {
		
		// Make it first because we want it to show up first in the tab list
		titem.setText(PrefMessages.VP_TEXT);
		
		// NOTE: you need to setControl on the titem from the created composite otherwise the item is displayed with an empty body

		Composite protocolGroup = new Composite(titem.getParent(), SWT.NULL);
		// The tab body stacks two groups: the general settings with a three-column grid first, and
		// the automatic verification points second.
		setTabLayout(protocolGroup, 1);
		
		Composite parent = new Group(protocolGroup, SWT.SHADOW_ETCHED_IN);
		// Three columns give each numeric row a label, a 50-pixel-wide text field and a unit
		// label; rows that do not fill three cells use horizontalSpan.
		setTabLayout(parent, 3);

		// Minimum think time label
    	Label minThinkTimeLabel = new Label(parent, SWT.NULL);
    	minThinkTimeLabel.setText(PrefMessages.MIN_THINK_TIME_TEXT);
    	GridData gridData = new GridData();
		gridData.horizontalIndent = 0;
    	minThinkTimeLabel.setLayoutData(gridData);
    	
    	//  Value field
    	minThinkTime = new Text(parent, SWT.BORDER);
    	// Every edit fires modifyText, which validates the think-time pair.
    	minThinkTime.addModifyListener(this);
    	gridData = new GridData(50, -1);
    	minThinkTime.setLayoutData(gridData);	  	
    	addAccessibilityListener(minThinkTime, PrefMessages.MIN_THINK_TIME_TEXT_ACCESS);
    	
    	// Unit label
    	Label msLabel = new Label(parent, SWT.NULL);
    	msLabel.setText(PrefMessages.MS_TEXT);
    	
    	// Maximum think time label
    	Label maxThinkTimeLabel = new Label(parent, SWT.NULL);
    	maxThinkTimeLabel.setText(PrefMessages.MAX_THINK_TIME_TEXT);
    	gridData = new GridData();
		gridData.horizontalIndent = 0;
    	maxThinkTimeLabel.setLayoutData(gridData);
    	
    	//  Value field
    	maxThinkTime = new Text(parent, SWT.BORDER);
    	// The max field also triggers validateThinkTime, because that check parses both fields.
    	maxThinkTime.addModifyListener(this);
    	gridData = new GridData(50, -1);
    	maxThinkTime.setLayoutData(gridData);
    	addAccessibilityListener(maxThinkTime, PrefMessages.MAX_THINK_TIME_TEXT_ACCESS);
    	
    	// Unit label
    	msLabel = new Label(parent, SWT.NULL);
    	msLabel.setText(PrefMessages.MS_TEXT);
    	
    	// Maximum delay time label
    	Label maxDelayTimeLabel = new Label(parent, SWT.NULL);
    	maxDelayTimeLabel.setText(PrefMessages.MAX_DELAY_TIME_TEXT);
    	gridData = new GridData();
		gridData.horizontalIndent = 0;
    	maxDelayTimeLabel.setLayoutData(gridData);
    	
    	//  Value field
    	maxDelayTime = new Text(parent, SWT.BORDER);
    	maxDelayTime.addModifyListener(this);
    	gridData = new GridData(50, -1);
    	maxDelayTime.setLayoutData(gridData);
    	addAccessibilityListener(maxDelayTime, PrefMessages.MAX_DELAY_TIME_TEXT_ACCESS);
    	
    	// Unit label
    	Label msMaxLabel = new Label(parent, SWT.NULL);
    	msMaxLabel.setText(PrefMessages.MS_TEXT);
    	
    	// Maximum response size label
    	Label respMaxSizeLabel = new Label(parent, SWT.NULL);
    	respMaxSizeLabel.setText(PrefMessages.RESP_MAX_SIZE_TEXT);
    	gridData = new GridData();
		gridData.horizontalIndent = 0;
    	respMaxSizeLabel.setLayoutData(gridData);
    	
    	//  Value field
    	respMaxSize = new Text(parent, SWT.BORDER);
    	// Edits run validateRespMaxSize, which needs at least 100 in the unit shown by the label
    	// after it.
    	respMaxSize.addModifyListener(this);
    	respMaxSize.setLayoutData(new GridData(50, -1));
    	addAccessibilityListener(respMaxSize, PrefMessages.RESP_MAX_SIZE_TEXT_ACCESS);
    	
    	// Unit label
    	Label msMaxRespLabel = new Label(parent, SWT.NULL);
    	msMaxRespLabel.setText(PrefMessages.KB_TEXT);

    	// NTLM V2 authentication
    	Label ntlmV2Label = new Label(parent, SWT.NULL);
    	ntlmV2Label.setText(PrefMessages.NTLM_V2);
    	gridData = new GridData();
		gridData.horizontalIndent = 0;
    	ntlmV2Label.setLayoutData(gridData);
    	
    	ntlmV2Combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
    	// The item order makes OFF 0, ON 1 and GUESS 2 for the stored defaultNtlmv2Value.
    	ntlmV2Combo.setItems(new String[] {PrefMessages.NTLM_V2_OFF, PrefMessages.NTLM_V2_ON, PrefMessages.NTLM_V2_GUESS});
    	gridData = new GridData();
    	gridData.horizontalSpan = 2;
    	ntlmV2Combo.setLayoutData(gridData);
    	addAccessibilityListener(ntlmV2Combo, PrefMessages.NTLM_V2);
    	
    	// An empty label spanning all three columns serves as a spacer row before the DNS
    	// controls.
    	Label l1 = new Label(parent, SWT.NULL);
    	gridData = new GridData(GridData.FILL_HORIZONTAL);
    	gridData.horizontalSpan = 3;
    	l1.setLayoutData(gridData);
    	
    	// NsLookup keeps this group as the composite it resizes when its second check box is shown
    	// or hidden.
    	nsLookupControl = nsLookup.createControl(parent);
    	// Grabbing space both ways lets the nested DNS composite take the room it needs when the
    	// dependent box appears.
    	gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    	gridData.horizontalSpan = 3;
    	nsLookupControl.setLayoutData(gridData);
    	
    	disablePageCacheEmulation = new Button(parent, SWT.CHECK);
    	disablePageCacheEmulation.addSelectionListener(this);
    	disablePageCacheEmulation.setText(PrefMessages.DISABLE_PAGE_CACHE_EMULATION);
    	gridData = new GridData();
    	gridData.horizontalSpan = 3;
    	disablePageCacheEmulation.setLayoutData(gridData);
    	
    	skipWrongAuthentications = new Button(parent, SWT.CHECK);
    	skipWrongAuthentications.addSelectionListener(this);
    	skipWrongAuthentications.setText(PrefMessages.SKIP_AUTHENTICATION_FAILURES);
    	gridData = new GridData();
    	gridData.horizontalSpan = 3;
    	skipWrongAuthentications.setLayoutData(gridData);

    	iAmBreakable = new Button(parent, SWT.CHECK);
    	iAmBreakable.addSelectionListener(this);
    	iAmBreakable.setText(PrefMessages.BREAKABLE_TESTGEN);
    	gridData = new GridData();
    	gridData.horizontalSpan = 3;
    	iAmBreakable.setLayoutData(gridData);
    	
    	useLegacyHttpTestGen = new Button(parent, SWT.CHECK);
    	useLegacyHttpTestGen.addSelectionListener(this);
    	useLegacyHttpTestGen.setText(PrefMessages.USE_LEGACY_HTTP_TESTGEN);
    	gridData = new GridData();
    	gridData.horizontalSpan = 3;
    	useLegacyHttpTestGen.setLayoutData(gridData);

    	// The second group holds the automatic verification points; an indent of 15 marks the
    	// check boxes and 35 marks the options under them.
    	parent = new Group(protocolGroup, SWT.SHADOW_ETCHED_IN);
		setTabLayout(parent, 3);
    	
		// Automatic verification points label
    	Label vpLabel = new Label(parent, SWT.NULL);
    	vpLabel.setText(PrefMessages.AUTO_VP_TEXT);
    	gridData = new GridData();
		gridData.horizontalSpan = 3;
    	vpLabel.setLayoutData(gridData);
    	
    	// HTML page title check box
		HTMLPageTitleVP = new Button(parent, SWT.CHECK);
		HTMLPageTitleVP.setText(PrefMessages.HTML_PAGE_TITLE_TEXT);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 15;
		HTMLPageTitleVP.setLayoutData(gridData); 
    	addAccessibilityListener(HTMLPageTitleVP, PrefMessages.HTML_PAGE_TITLE_TEXT_ACCESS);

		// HTTP return codes check box
		HTTPReturnCodeVP = new Button(parent, SWT.CHECK);
		HTTPReturnCodeVP.setText(PrefMessages.HTTP_RET_TEXT);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 15;
		HTTPReturnCodeVP.setLayoutData(gridData);
		addAccessibilityListener(HTTPReturnCodeVP, PrefMessages.HTTP_RET_TEXT_ACCESS);
		
		// Return code radio buttons
		rcRelaxed = new Button(parent, SWT.RADIO);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 35;
		rcRelaxed.setLayoutData(gridData);
		rcRelaxed.setText(PrefMessages.HttpTestGenPreferencePage_RELAXED);

		rcExact = new Button(parent, SWT.RADIO);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 35;
		rcExact.setLayoutData(gridData);
		rcExact.setText(PrefMessages.HttpTestGenPreferencePage_EXACT);
		
		// Keeps the two radios enabled only while the return-code check is on. initializeValues
		// and setDefaults repeat this step themselves, because setSelection from code sends no
		// selection event.
		HTTPReturnCodeVP.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				if (e.widget instanceof Button) {
					rcRelaxed.setEnabled(((Button) e.widget).getSelection());
					rcExact.setEnabled(((Button) e.widget).getSelection());
				}
			}
		});
		
		HTTPResponseSizeVP = new Button(parent, SWT.CHECK);
		// Registers the page so that widgetSelected can enable or grey out the tolerance field and
		// re-run its check.
		HTTPResponseSizeVP.addSelectionListener(this);
		HTTPResponseSizeVP.setText(PrefMessages.HTTP_RESP_SIZE_TEXT);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = 15;
		HTTPResponseSizeVP.setLayoutData(gridData);
		addAccessibilityListener(HTTPResponseSizeVP, PrefMessages.HTTP_RESP_SIZE_TEXT_ACCESS);
		
		// The nested composite spans all three columns of the group and lays out its own label,
		// field and percent sign.
		Composite rtParent = new Composite(parent, SWT.NULL);
		gridData = GridDataUtil.createHorizontalFill(3);
		rtParent.setLayoutData(gridData);
		rtParent.setLayout(new GridLayout(3, false));
		
		// Allow the user to set the response tolerance percentage
		Label respToleranceLabel = new Label(rtParent, SWT.NULL);
		respToleranceLabel.setText(PrefMessages.RESP_TOL_TEXT);
		gridData = new GridData();
		gridData.horizontalIndent = 35;
		respToleranceLabel.setLayoutData(gridData);
    	
    	//  Value field
    	respTolerance = new Text(rtParent, SWT.BORDER);
    	respTolerance.addModifyListener(this);
    	respTolerance.setLayoutData(new GridData(50, -1));
    	addAccessibilityListener(respTolerance, PrefMessages.RESP_TOL_TEXT_ACCESS);

    	// Percent sign label
    	Label percentLabel = new Label(rtParent, SWT.NULL);
    	percentLabel.setText(PrefMessages.PERCENT_SIGN);

		titem.setControl(protocolGroup);
		
		return parent;
	}
	
	/**
	 * Gives the composite horizontal fill data and a grid of cols columns with 4-pixel spacing and
	 * 7-pixel margins; callers ignore the returned layout.
	 */
	private GridLayout setTabLayout(Composite vpGroup, int cols) {
		
		GridData gridData = GridDataUtil.createHorizontalFill();
		vpGroup.setLayoutData(gridData);
		
		GridLayout layout = new GridLayout(cols, false);
		layout.horizontalSpacing = 4;
		layout.verticalSpacing = 4;
		layout.marginWidth = 7;
		layout.marginHeight = 7;
		vpGroup.setLayout(layout);
		
		return layout;
	}

	/**
	 * Attach initial values to controls.
	 */
	private void initializeValues() {
		// The key names must match those in setDefaults and storeValues; a key the store does not
		// know reads as 0 or false.
		IPreferenceStore store = getPreferenceStore();
		// Setting this text fires modifyText while maxThinkTime is still empty, so
		// validateThinkTime first flags an error and the next line clears it. For example, with a
		// stored min of 500 and max of 2000, the check fails after this line because "" does not
		// parse, then passes once the max becomes "2000".
		minThinkTime.setText(String.valueOf(store.getLong("minThinkTime")));
		maxThinkTime.setText(String.valueOf(store.getLong("maxThinkTime")));
		maxDelayTime.setText(String.valueOf(store.getLong("maxDelayTime")));
		// Combo.select ignores an out-of-range index, so a stored value outside the item range
		// leaves the combo with no selection.
		ntlmV2Combo.select(store.getInt("defaultNtlmv2Value"));
		autoHostCorrelation.setSelection(store.getBoolean("autoHostCorrelation"));
		execOptimization.select(store.getInt("execOptimization"));
		urlReWriting.select(store.getInt("urlReWriting"));
		
		siebel.select(store.getInt("siebel"));
		mySap.select(store.getInt("mySap"));		
		jazzFS.select(store.getInt("jazzFoundationServices"));		
		jazzWA.select(store.getInt("jazzWebAppServices"));
		xml.select(store.getInt("xmlSupport"));

		dc3xx.setSelection(store.getBoolean("dc3xx"));
		dcRefs.setSelection(store.getBoolean("dcAutoCorrelateReferers"));
		dcOther.setSelection(store.getBoolean("dcAllOthers"));
		nsLookup.initialize(store.getBoolean("processOptimization"),
							store.getBoolean("preferIpsFromRecording"));
		disablePageCacheEmulation.setSelection(store.getBoolean("pageCacheEmulationDisabled"));
		skipWrongAuthentications.setSelection(store.getBoolean("skipWrongAuthentications"));

		useLegacyHttpTestGen.setSelection(store.getBoolean("useLegacyHttpTestGen"));
		iAmBreakable.setSelection(store.getBoolean("breakableTestgen"));
		
		HTMLPageTitleVP.setSelection(store.getBoolean("vpPageTitle"));
		HTTPReturnCodeVP.setSelection(store.getBoolean("vpRetCode"));
		rcRelaxed.setEnabled(HTTPReturnCodeVP.getSelection());
		rcExact.setEnabled(HTTPReturnCodeVP.getSelection());
		// A stored value other than 0 or 1 selects neither radio, and storeValues would then save
		// 0.
		rcRelaxed.setSelection(store.getInt("retCodeVPAccuracy") == 0);
		rcExact.setSelection(store.getInt("retCodeVPAccuracy") == 1);
		// This must come before the tolerance text is set, because the modify event from that text
		// runs validateTolerance, which reads this check box to decide whether the tolerance
		// counts.
		HTTPResponseSizeVP.setSelection(store.getBoolean("vpRespSize"));
		respTolerance.setText(String.valueOf(store.getInt("respTolerance")));
		// The tolerance field is editable only while the response-size check is on. The
		// return-code radio buttons are likewise enabled only while the return-code check is on.
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		// The modify event runs validateRespMaxSize, so a stored value under 100 marks the page
		// invalid as soon as it opens.
		respMaxSize.setText(String.valueOf(store.getInt("maxResponseSize")));
	}
	
	protected void setExecutionOptimizationItems(String[] items) {
		if(execOptimization != null && !execOptimization.isDisposed())
			execOptimization.setItems(items);
	}
	
	protected void setURLReWritingItems(String[] items) {
		if(urlReWriting != null && !urlReWriting.isDisposed())
			urlReWriting.setItems(items);
	}
	
	protected void setSiebelItems(String[] items) {
		if(siebel != null && !siebel.isDisposed())
			siebel.setItems(items);
	}
	
	protected void setmySapItems(String[] items) {
		if(mySap != null && !mySap.isDisposed())
			mySap.setItems(items);
	}
	
	protected void setxmlItems(String[] items) {
		if(xml != null && !xml.isDisposed())
			xml.setItems(items);
	}
	
	protected void setjazzFSItems(String[] items) {
		if(jazzFS != null && !jazzFS.isDisposed())
			jazzFS.setItems(items);
	}
	
	protected void setjazzWAItems(String[] items) {
		if(jazzWA != null && !jazzWA.isDisposed())
			jazzWA.setItems(items);
	}
	
	/*
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Initialization can be added here if required
	}

	@Override
	protected void performDefaults() {
		// Only the controls change; the store keeps its values until performOk writes them.
		setDefaults();
		super.performDefaults();
	}
	
	/**
	 * Set the default values on the controls.
	 */
	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		// The same order rules as initializeValues apply: each check box is set before the
		// enablement that depends on it, and before the tolerance text fires its validation.
		minThinkTime.setText(String.valueOf(store.getDefaultLong("minThinkTime")));
		maxThinkTime.setText(String.valueOf(store.getDefaultLong("maxThinkTime")));
		maxDelayTime.setText(String.valueOf(store.getDefaultLong("maxDelayTime")));
		ntlmV2Combo.select(store.getDefaultInt("defaultNtlmv2Value"));
		autoHostCorrelation.setSelection(store.getDefaultBoolean("autoHostCorrelation"));
		execOptimization.select(store.getDefaultInt("execOptimization"));
		urlReWriting.select(store.getDefaultInt("urlReWriting"));
		
		siebel.select(store.getDefaultInt("siebel"));
		mySap.select(store.getDefaultInt("mySap"));
		xml.select(store.getDefaultInt("xmlSupport"));
		jazzFS.select(store.getDefaultInt("jazzFoundationServices"));
		jazzWA.select(store.getDefaultInt("jazzWebAppServices"));
		dc3xx.setSelection(store.getDefaultBoolean("dc3xx"));
		dcRefs.setSelection(store.getDefaultBoolean("dcAutoCorrelateReferers"));
		dcOther.setSelection(store.getDefaultBoolean("dcAllOthers"));
		nsLookup.initialize(store.getDefaultBoolean("processOptimization"),
				store.getDefaultBoolean("preferIpsFromRecording"));
		disablePageCacheEmulation.setSelection(store.getDefaultBoolean("pageCacheEmulationDisabled"));
		skipWrongAuthentications.setSelection(store.getDefaultBoolean("skipWrongAuthentications"));
		
		useLegacyHttpTestGen.setSelection(store.getDefaultBoolean("useLegacyHttpTestGen"));
		iAmBreakable.setSelection(store.getDefaultBoolean("breakableTestgen"));
		
		HTMLPageTitleVP.setSelection(store.getDefaultBoolean("vpPageTitle"));
		HTTPReturnCodeVP.setSelection(store.getDefaultBoolean("vpRetCode"));
		rcRelaxed.setEnabled(HTTPReturnCodeVP.getSelection());
		rcExact.setEnabled(HTTPReturnCodeVP.getSelection());
		// Both radios derive from the same default, so at most one ends up selected, and their
		// order here does not matter because setSelection from code does not clear siblings.
		rcExact.setSelection(store.getDefaultInt("retCodeVPAccuracy") == 1);
		rcRelaxed.setSelection(store.getDefaultInt("retCodeVPAccuracy") == 0);
		HTTPResponseSizeVP.setSelection(store.getDefaultBoolean("vpRespSize"));
		respTolerance.setText(String.valueOf(store.getDefaultInt("respTolerance")));
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getDefaultInt("maxResponseSize")));
	}
	
	/*
	 * @see IPreferencePage#performOk
	 */
	@Override
	public boolean performOk() {
		// The controls are written into the store first, then the base result is returned
		// unchanged.
		storeValues();
		return super.performOk();
	}

	/**
	 * Save the preferences. 
	 */
	private void storeValues() {
		// The text fields other than the max think time and the tolerance are parsed with no catch. Any text that is not a whole number makes
		// parseLong or parseInt throw NumberFormatException out of performOk.
		IPreferenceStore store = getPreferenceStore();
		
		store.setValue("minThinkTime", Long.parseLong(minThinkTime.getText().trim()));
		try {
			store.setValue("maxThinkTime", Long.parseLong(maxThinkTime.getText().trim()));
		} catch (NumberFormatException e) {
			// validateThinkTime keeps the page invalid while this text is no number; the stored value is kept.
		}
		store.setValue("maxDelayTime", Long.parseLong(maxDelayTime.getText().trim()));
		store.setValue("maxResponseSize", Integer.parseInt(respMaxSize.getText().trim()));
		// This is -1 if no item is selected, and the same holds for every getSelectionIndex stored
		// below.
		store.setValue("defaultNtlmv2Value", ntlmV2Combo.getSelectionIndex());
		store.setValue("processOptimization", nsLookup.getDontUseDns());
		// getUseIpsFromRecording yields false while the DNS box is unchecked, so the hidden box is
		// never saved as true.
		store.setValue("preferIpsFromRecording", nsLookup.getUseIpsFromRecording());
		store.setValue("pageCacheEmulationDisabled", disablePageCacheEmulation.getSelection());
		store.setValue("skipWrongAuthentications", skipWrongAuthentications.getSelection());
		store.setValue("useLegacyHttpTestGen", useLegacyHttpTestGen.getSelection());
		store.setValue("breakableTestgen", iAmBreakable.getSelection());
		
		store.setValue("vpPageTitle", HTMLPageTitleVP.getSelection());
		store.setValue("vpRetCode", HTTPReturnCodeVP.getSelection());
		// A checked rcExact stores 1; anything else stores 0, including when neither radio is
		// checked.
		store.setValue("retCodeVPAccuracy", rcExact.getSelection() ? 1 : 0);
		store.setValue("vpRespSize", HTTPResponseSizeVP.getSelection());
		try {
			store.setValue("respTolerance", Integer.parseInt(respTolerance.getText().trim()));
		} catch (NumberFormatException e) {
			// Only reached while the response-size check is off; the stored tolerance is kept.
		}
		
		store.setValue("autoHostCorrelation", autoHostCorrelation.getSelection());
		// Combo indices are stored as they are, so reordering a combo's items changes what the
		// stored numbers mean.
		store.setValue("execOptimization", execOptimization.getSelectionIndex());
		store.setValue("urlReWriting", urlReWriting.getSelectionIndex());
		store.setValue("dc3xx", dc3xx.getSelection());
		store.setValue("dcAutoCorrelateReferers", dcRefs.getSelection());
		store.setValue("dcAllOthers", dcOther.getSelection());
		
		store.setValue("siebel", siebel.getSelectionIndex());
		store.setValue("mySap", mySap.getSelectionIndex());
		store.setValue("xmlSupport", xml.getSelectionIndex());
		store.setValue("jazzFoundationServices", jazzFS.getSelectionIndex());
		store.setValue("jazzWebAppServices", jazzWA.getSelectionIndex());
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// Only the response-size check box is handled; selection events from the other check boxes
		// registered with this page pass through with no effect.
		if (e.widget == HTTPResponseSizeVP) {
			
			// If tolerance is not applied:
			//    Grey out the tolerance text field.
			// If tolerance is applied:
			//    Enable the tolerance text field and check the tolerance value.
			
			respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
			// Unchecking makes validateTolerance accept any text, which can clear its error;
			// checking applies the 0 to 100 range to the current text again.
			validateTolerance();
		}
	}

	public void modifyText(ModifyEvent e) {
		// The flag is cleared before validating, so an error raised while typing does not pull
		// focus away from the field being edited.
		setFocus = false;
		// Both think-time fields run the same check, because it parses both values.
		if (e.widget == minThinkTime || e.widget == maxThinkTime) {
			validateThinkTime();
		} else if (e.widget == maxDelayTime) {
			validateDelayTime();
		} else	if (e.widget == respTolerance) {
			validateTolerance();
		} else	if (e.widget == respMaxSize) {
			validateRespMaxSize();
		}
	}
	
	/**
	 * For example, min "0" fails, min "500" with max "" fails because the max does not parse, and
	 * min "500" with max "2000" passes. Only the min is range-checked, and the two values are not
	 * compared.
	 */
	private void validateThinkTime() {
		String v = minThinkTime.getText().trim();
		if (v.length() == 0) {
			invalidThinkTime = PrefMessages.MIN_THINK_TIME_ERR;
		} else {
			try {
				long l = Long.parseLong(v);
				// The max think time must be a number too.
				Long.parseLong(maxThinkTime.getText().trim());
				if (l <= 0) {
					invalidThinkTime = PrefMessages.MIN_THINK_TIME_ERR;
				} else {
					invalidThinkTime = null;
				}
			} catch (NumberFormatException e) {
				invalidThinkTime = PrefMessages.MIN_THINK_TIME_ERR;
			}
		}
		updateError();
	}
	
	/**
	 * This passes only for a whole number above 0: "0", "-5" and "1.5" fail, and "30000" passes;
	 * text beyond the long range fails through NumberFormatException.
	 */
	private void validateDelayTime() {
		String v = maxDelayTime.getText().trim();
		if (v.length() == 0) {
			invalidDelayTime = PrefMessages.MAX_DELAY_TIME_ERR;
		} else {
			try {
				long l = Long.parseLong(v);
				if (l <= 0) {
					invalidDelayTime = PrefMessages.MAX_DELAY_TIME_ERR;
				} else {
					invalidDelayTime = null;
				}
			} catch (NumberFormatException e) {
				invalidDelayTime = PrefMessages.MAX_DELAY_TIME_ERR;
			}
		}
		updateError();
	}
	
	/**
	 * While the response-size check is off, any text passes, even empty text. Otherwise the value
	 * must be a whole number from 0 to 100 inclusive: "0" and "100" pass, while "101" and "-1"
	 * fail.
	 */
	private void validateTolerance() {
		String v = respTolerance.getText().trim();
		if (HTTPResponseSizeVP.getSelection() == false) {
			invalidTolerance = null;
		} else if (v.length() == 0) {
			invalidTolerance = PrefMessages.RESP_TOL_ERR;
		} else {
			try {
				int i = Integer.parseInt(v);
				if (i < 0 || i > 100) {
					invalidTolerance = PrefMessages.RESP_TOL_ERR;
				} else {
					invalidTolerance = null;
				}
			} catch (NumberFormatException e) {
				invalidTolerance = PrefMessages.RESP_TOL_ERR;
			}
		}
		updateError();
	}
	
	/**
	 * The minimum is 100 with no maximum: "99" fails and "100" passes, and text beyond the int
	 * range fails in parseInt.
	 */
	private void validateRespMaxSize() {
		String v = respMaxSize.getText().trim();
		if (v.length() == 0) {
			invalidRespMaxSize = PrefMessages.RESP_MAX_SIZE_ERR;
		} else {
			try {
				int i = Integer.parseInt(v);
				if (i < 100) {
					invalidRespMaxSize = PrefMessages.RESP_MAX_SIZE_ERR;
				} else {
					invalidRespMaxSize = null;
				}
			} catch (NumberFormatException e) {
				invalidRespMaxSize = PrefMessages.RESP_MAX_SIZE_ERR;
			}
		}
		updateError();
	}
	
	/**
	 * Only one message shows at a time, by fixed priority: tolerance, then max response size,
	 * think time and delay. For example, with tolerance "150" and size "50" the tolerance error
	 * shows, and once the tolerance is fixed the size error appears.
	 */
	private void updateError() {
		if (invalidTolerance != null) {
			setErrorMessage(invalidTolerance);
			if (setFocus) {
				respTolerance.setFocus();
			}
		} else if (invalidRespMaxSize != null) {
			setErrorMessage(invalidRespMaxSize);
			if (setFocus) {
				respMaxSize.setFocus();
			}
		} else if (invalidThinkTime != null) {
			setErrorMessage(invalidThinkTime);
			if (setFocus) {
				minThinkTime.setFocus();
			}
		} else if (invalidDelayTime != null) {
			setErrorMessage(invalidDelayTime);
			if (setFocus) {
				maxDelayTime.setFocus();
			}
		} else {
		    setErrorMessage(null); 
		}
		
		// Validity follows the shown message, so the page stays invalid while any of the four
		// fields holds a message.
		setValid(getErrorMessage() == null);
	}
	
	/**
	 * Gives the control an accessible name equal to the passed text for screen readers; key is the
	 * display text itself.
	 */
	private void addAccessibilityListener(Control control, final String key) {
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = key;
			}
		});
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

	}

	/**
	 * Pairs a "don't use DNS" check box with a dependent check box that is visible only while the
	 * first is checked. createControl must run before initialize or the getters, since they
	 * dereference the buttons.
	 */
	private class NsLookup {

		/**
		 * The composite whose size is recomputed when the dependent box is shown or hidden.
		 */
		private Control resizable;
		private Button dontUseDnsButton;
		private Button useIpsFromRecordingButton;
		
		/**
		 * Called both when values are loaded and on each click of the first box, so the dependent
		 * box's visibility always follows the first box's state.
		 */
		public void initialize(boolean dontUseDns, boolean useIpsFromRecording) {
			dontUseDnsButton.setSelection(dontUseDns);
			useIpsFromRecordingButton.setSelection(useIpsFromRecording);
			displayControl(useIpsFromRecordingButton, dontUseDns);
		}

		public Control createControl(Composite composite) {
			
			resizable = composite;
			Composite parent = new Composite(composite, SWT.NONE);
			GridLayout gl = new GridLayout(1, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.horizontalSpacing = 15;
			parent.setLayout(gl);

			// don't use dns button
			dontUseDnsButton = new Button(parent, SWT.CHECK);
			// Re-runs initialize with the current states, so a click only updates visibility;
			// setting the same selections again leaves them unchanged.
			dontUseDnsButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
					initialize(dontUseDnsButton.getSelection(), useIpsFromRecordingButton.getSelection());
				};
			});
			dontUseDnsButton.setText(PrefMessages.PROCESS_OPTIMIZATION_TEXT);
			addAccessibilityListener(dontUseDnsButton, PrefMessages.PROCESS_OPTIMIZATION_TEXT);

			// use IPs from recording
			useIpsFromRecordingButton = new Button(parent, SWT.CHECK);
			useIpsFromRecordingButton.setText(PrefMessages.PREFER_IPS_FROM_RECORDING_TEXT);
			GridData gridData = new GridData();
			gridData.horizontalIndent = 20;
			// This GridData is what displayControl casts and toggles exclude on, so the control
			// must keep a GridData.
			useIpsFromRecordingButton.setLayoutData(gridData);
			addAccessibilityListener(useIpsFromRecordingButton, PrefMessages.PREFER_IPS_FROM_RECORDING_TEXT);
			return parent;
		}

		public boolean getDontUseDns() {
			return dontUseDnsButton.getSelection();
		}

		public boolean getUseIpsFromRecording() {
			// A hidden dependent box counts as unchecked.
			return  dontUseDnsButton.getSelection() ? useIpsFromRecordingButton.getSelection() : false;
		}

		/**
		 * Setting exclude stops GridLayout from reserving space for a hidden control; the
		 * composite is then sized to its preferred height at its current width, so its height
		 * grows or shrinks with the dependent box.
		 */
		private void displayControl(Control c, boolean show) {
			c.setVisible(show);
			((GridData)c.getLayoutData()).exclude = !show;
			final int x = resizable.getSize().x;
			Point computeSize = resizable.computeSize(x, SWT.DEFAULT, true);
			resizable.setSize(x, computeSize.y);
		}
		
		/**
		 * Works the same way as the page's own method, giving the control an accessible name equal
		 * to the passed text.
		 */
		private void addAccessibilityListener(Control control, final String key) {
			control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = key;
				}
			});
		}
	}
}
