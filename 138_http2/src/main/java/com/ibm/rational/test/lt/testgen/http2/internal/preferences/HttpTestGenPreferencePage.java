/*
 * Builds an Eclipse workbench preference page for HTTP test generation with three tabs. It loads
 * each control from the preference store set in the constructor, checks the numeric text fields as
 * they are typed, and writes every control back to the store on OK. createContents builds the
 * verification-point, data-correlation and protocol tabs and only then calls initializeValues,
 * because that method touches every widget field. Typing in a numeric field reaches modifyText,
 * which runs one validator; each validator records an error message in its own field, and
 * updateError turns the first pending one into the page's error and validity. performDefaults
 * refills the controls from the store's defaults without saving, and the inner NsLookup class owns
 * two DNS check boxes and hides the second unless the first is checked.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.preferences;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestgenPreferences;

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
 * The page listens to its own controls: as a ModifyListener for the five numeric text fields and
 * as a SelectionListener for several check boxes, of which only HTTPResponseSizeVP causes any work
 * in widgetSelected.
 */
public class HttpTestGenPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, SelectionListener, ModifyListener {
	
    /**
     * Help context ids passed to LT_HelpListener in createContents: TESTGEN_PREF goes to the
     * protocol tab, TESTGEN_PREF_DATA to the data-correlation tab and TESTGEN_PREF_VP to the VP
     * tab.
     */
    public static final String TESTGEN_PREF = "TESTGEN_PREF";
    private static final String TESTGEN_PREF_DATA = "TESTGEN_PREF_DATA";
    private static final String TESTGEN_PREF_VP = "TESTGEN_PREF_VP";

	private Text minThinkTime;
	private Text maxThinkTime;
	private Text maxDelayTime;
	private Button generateReqNames;
	private Button autoHostCorrelation;
	/**
	 * Each combo is saved by selection index, so the order of the items passed to its setter fixes
	 * the integer written to the store; reordering items changes the meaning of values already
	 * stored.
	 */
	private Combo execOptimization;
	private Combo urlReWriting;
	private Combo urlEncoding;
	private Combo siebel;
	private Combo mySap;
	private Combo xml;
	private Combo jazzFS;
	private Combo jazzWA;
	private Combo json;
	private Combo nameId;
	private Button dc3xx;
	private Button HTMLPageTitleVP;
	private Button HTTPReturnCodeVP;
	private Button HTTPResponseSizeVP;
	/**
	 * Radio pair under the return-code check box; they are enabled only while HTTPReturnCodeVP is
	 * checked, and only rcExact decides what storeValues saves.
	 */
	private Button rcRelaxed;
	private Button rcExact;
	private Text respTolerance;
	private Text respMaxSize;
	private Combo ntlmV2Combo;
	/**
	 * Pending error message for each checked field, or null when that field is valid; the
	 * validators set them and updateError shows the first non-null one.
	 */
	private String invalidTolerance = null;
	private String invalidRespMaxSize = null;
	private String invalidThinkTime = null;
	private String invalidDelayTime = null;
	/**
	 * When true, updateError moves the keyboard focus to the field whose error it shows;
	 * modifyText clears it before validating, so typing in one field does not pull the focus to
	 * another.
	 */
	private boolean setFocus = true;
	/**
	 * Created with the page, but its buttons exist only after createVpGroup calls createControl,
	 * so its initialize and getter methods may run only after that.
	 */
	private NsLookup nsLookup = new NsLookup();
	private Control nsLookupControl;
	/**
	 * Inner composite of the protocol tab holding the label-over-combo rows; assigned in
	 * createProtocolGroup.
	 */
	private Composite group;
	private Button dcRefs;
	private Button dcOther;
	private Button dcCreateEmptySubs;
	private Button disablePageCacheEmulation;
	private Button delaysInPageRespTimes;
	private Button skipWrongAuthentications;
	private Button iAmBreakable;
	private Button filterDomains;
	
	/**
	 * Create this preference page.
	 */
	public HttpTestGenPreferencePage() {
		// Every read and write on this page, defaults included, goes through this store, so it has
		// to be set before createContents runs.
		setPreferenceStore(HttpTestgenPreferences.getStore());
	}

	/**
	 * Builds the tabs in the order VP, data correlation, protocol, which is the order they appear
	 * in the folder, then loads the stored values. initializeValues must stay last: it touches
	 * widgets from all three tabs and would throw a NullPointerException on any that is not yet
	 * created.
	 */
	protected Control createContents(Composite parent) {
		
		GridData data = GridDataUtil.createHorizontalFill();
		data.heightHint = 100;
		parent.setLayoutData(data);
		
        TabFolder tfolder = new TabFolder(parent, SWT.TOP);
		data = GridDataUtil.createHorizontalFill();
		data.heightHint = 100;
		tfolder.setLayoutData(data);
		
		//-- VP Group
        Composite c = createVpGroup(new TabItem(tfolder, SWT.NONE));
        // createVpGroup returns its automatic VP group rather than the whole tab, so this help
        // listener is attached to that group.
        LT_HelpListener.addHelpListener(c, TESTGEN_PREF_VP, true);
				
		//-- Data Correlation Group
        c = createCorrelationGroup(new TabItem(tfolder, SWT.NONE));
        LT_HelpListener.addHelpListener(c, TESTGEN_PREF_DATA, true);
				
		//-- Protocol Settings Group
        c = createProtocolGroup(new TabItem(tfolder, SWT.NONE));
        LT_HelpListener.addHelpListener(c, TESTGEN_PREF, true);

        // The setText calls in initializeValues fire modify events, so the validators run once on
        // the loaded values and the page's error state matches them before the page is shown.
        initializeValues();
        return tfolder;
	}

	/**
	 * Builds the protocol tab as a one-column grid in which each label sits above its read-only
	 * combo. nameId gets only ON_TEXT and OFF_TEXT, so its stored index 0 is ON_TEXT and 1 is
	 * OFF_TEXT, while the other combos here use AUTO_TEXT, ON_TEXT and OFF_TEXT as indexes 0, 1
	 * and 2.
	 */
	protected Composite createProtocolGroup(TabItem titem) {
		
		titem.setText(PrefMessages.PROTOCOL_TEXT);
		Composite protocolGroup = new Composite(titem.getParent(), SWT.NONE);
		setTabLayout(protocolGroup, 1);

		//-- Settings group
		group = new Composite(protocolGroup, SWT.NONE);
		group.setLayoutData(GridDataUtil.createHorizontalFill(2));
		group.setLayout(new GridLayout());

		String[] s = { 	PrefMessages.AUTO_TEXT, 
						PrefMessages.ON_TEXT, 
						PrefMessages.OFF_TEXT
					};
		
		// Width hint is the pixel width of the longest item label counted in average characters.
		// For example, a longest label of 4 characters gives convertWidthInCharsToPixels(4), so
		// each combo is wide enough for any of its items.
		int m = 0;
		for (int i = 0; i < s.length; i++) {
			m = Math.max(m, convertWidthInCharsToPixels(s[i].length()));
		}
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;

		Label siebelLabel = new Label(group, SWT.NONE);
		siebelLabel.setText(PrefMessages.SIEBEL_TEXT);

		siebel = new Combo(group, SWT.READ_ONLY);
		siebel.setLayoutData(gridData);
		setSiebelItems(s);
		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		
		Label mySapLabel = new Label(group, SWT.NONE);
		mySapLabel.setText(PrefMessages.MYSAP_TEXT);

		mySap = new Combo(group, SWT.READ_ONLY);
		mySap.setLayoutData(gridData);
		setmySapItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;
		
		Label xmlLabel = new Label(group, SWT.NONE);
		xmlLabel.setText(PrefMessages.XML_TEXT);

		xml = new Combo(group, SWT.READ_ONLY);
		xml.setLayoutData(gridData);
		setxmlItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;

		Label jazzFSLabel = new Label(group, SWT.NONE);
		jazzFSLabel.setText(PrefMessages.JAZZ_FOUND_SVCS_TEXT);

		jazzFS = new Combo(group, SWT.READ_ONLY);
		jazzFS.setLayoutData(gridData);
		setjazzFSItems(s);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = m;

		Label jazzWALabel = new Label(group, SWT.NONE);
		jazzWALabel.setText(PrefMessages.JAZZ_WEB_APPS_TEXT);

		jazzWA = new Combo(group, SWT.READ_ONLY);
		jazzWA.setLayoutData(gridData);
		setjazzWAItems(s);

		Label jsonLabel = new Label(group, SWT.NONE);
		jsonLabel.setText(PrefMessages.JSON_TEXT);

		json = new Combo(group, SWT.READ_ONLY);
		json.setLayoutData(gridData);
		setjsonItems(s);
		
		Label nameIdLabel = new Label(group, SWT.NONE);
		nameIdLabel.setText(PrefMessages.NAMEID_TEXT);
		
		nameId = new Combo(group, SWT.READ_ONLY);
		nameId.setLayoutData(gridData);
		setnameIdItems(new String[]{PrefMessages.ON_TEXT, PrefMessages.OFF_TEXT});
		

		// Without setControl the tab item would show nothing; the composite built above becomes
		// its page.
		titem.setControl(protocolGroup);
		return protocolGroup;
	}
	
	/**
	 * Builds the data-correlation tab as two stacked groups: check boxes for which values get
	 * correlated, then label-and-combo rows for execution optimization and URL handling. Only
	 * autoHostCorrelation reports selections to this page, and widgetSelected ignores it, so no
	 * control here changes another.
	 */
	protected Composite createCorrelationGroup(TabItem titem) {

		titem.setText(PrefMessages.DATA_CORR_TEXT);
		Composite dataCorrelationGroup1 = new Composite(titem.getParent(), SWT.NONE);
		setTabLayout(dataCorrelationGroup1, 1);
		// setTabLayout gives both the tab composite and this group a one-column grid, so the check
		// boxes stack vertically.
		Group parent = new Group(dataCorrelationGroup1, SWT.NONE);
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
		
		dcCreateEmptySubs = new Button(parent, SWT.CHECK);
		dcCreateEmptySubs.setLayoutData(new GridData());
		dcCreateEmptySubs.setText(PrefMessages.DATA_CREATE_EMPTY_SUBS);
		gridData = new GridData();
		dcCreateEmptySubs.setLayoutData(gridData);
		
		
		// parent now refers to the second group; in its single column each label sits above its
		// combo.
		parent = new Group(dataCorrelationGroup1, SWT.NONE);
		setTabLayout(parent, 1);
		
		Label execOptimizationLabel = new Label(parent, SWT.NONE);
		execOptimizationLabel.setLayoutData(new GridData());
		execOptimizationLabel.setText(PrefMessages.EXEC_OPTM_TEXT);

		execOptimization = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		execOptimization.setLayoutData(gridData);
		// Index 0 is ACCURACY_TEXT and 1 is EFFI_TEXT; storeValues saves this index under
		// execOptimization.
		setExecutionOptimizationItems(new String[] { PrefMessages.ACCURACY_TEXT, PrefMessages.EFFI_TEXT });

		Label urlReWritingLabel = new Label(parent, SWT.NONE);
		urlReWritingLabel.setLayoutData(new GridData());
		urlReWritingLabel.setText(PrefMessages.URL_REWRITE_TEXT);

		urlReWriting = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		urlReWriting.setLayoutData(gridData);
		// Both URL combos use AUTO_TEXT, ON_TEXT and OFF_TEXT as indexes 0, 1 and 2.
		setURLReWritingItems(new String[] { PrefMessages.AUTO_TEXT, PrefMessages.ON_TEXT, PrefMessages.OFF_TEXT });
		
		Label urlEncodingLabel = new Label(parent, SWT.NONE);
		urlEncodingLabel.setLayoutData(new GridData());
		urlEncodingLabel.setText(PrefMessages.URL_ENCODE_TEXT);

		urlEncoding = new Combo(parent, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		urlEncoding.setLayoutData(gridData);
		setURLEncodingItems(new String[] { PrefMessages.AUTO_TEXT, PrefMessages.ON_TEXT, PrefMessages.OFF_TEXT });

		titem.setControl(dataCorrelationGroup1);
		return dataCorrelationGroup1;
	}
	
	/**
	 * Builds the VP tab from two groups. The first is a three-column grid in which a row is a
	 * label, a 50-pixel text field and a unit label; rows without a unit span the remaining
	 * columns, and the check boxes span all three. The second group holds the automatic VP check
	 * boxes, indented by 15 and 35 pixels to show which option belongs under which box. The method
	 * returns that second group, while the tab item shows the outer composite.
	 */
	protected Composite createVpGroup(TabItem titem) {
		titem.setText(PrefMessages.VP_TEXT);
		Composite protocolGroup = new Composite(titem.getParent(), SWT.NONE);
		setTabLayout(protocolGroup, 1);
		// VP Group
		Composite parent = new Group(protocolGroup, SWT.SHADOW_ETCHED_IN);
		setTabLayout(parent, 3);

		// VP - minThinkTime Label
		Label minThinkTimeLabel = new Label(parent, SWT.NONE);
		minThinkTimeLabel.setText(PrefMessages.MIN_THINK_TIME_TEXT);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 0;
        minThinkTimeLabel.setLayoutData(gridData);

		// VP - minThinkTime Text
		minThinkTime = new Text(parent, SWT.BORDER);
		minThinkTime.addModifyListener(this);
		// GridData(50, -1) fixes the width hint at 50 pixels and leaves the height at SWT.DEFAULT.
		gridData = new GridData(50, -1);
		minThinkTime.setLayoutData(gridData);
		// Gives the text field its own accessible name, since the visible label is a separate
		// widget.
		addAccessibilityListener(minThinkTime, PrefMessages.MIN_THINK_TIME_TEXT_ACCESS);

		// VP - "ms" Label
		Label msLabel = new Label(parent, SWT.NONE);
		msLabel.setText(PrefMessages.MS_TEXT);

		// VP - maxThinkTime Label
		Label maxThinkTimeLabel = new Label(parent, SWT.NONE);
		maxThinkTimeLabel.setText(PrefMessages.MAX_THINK_TIME_TEXT);
        gridData = new GridData();
        gridData.horizontalIndent = 0;
        maxThinkTimeLabel.setLayoutData(gridData);

		// VP - maxThinkTime Text
		maxThinkTime = new Text(parent, SWT.BORDER);
		maxThinkTime.addModifyListener(this);
		gridData = new GridData(50, -1);
		maxThinkTime.setLayoutData(gridData);
		addAccessibilityListener(maxThinkTime, PrefMessages.MAX_THINK_TIME_TEXT_ACCESS);

		// VP - "ms" Label
        msLabel = new Label(parent, SWT.NONE);
		msLabel.setText(PrefMessages.MS_TEXT);

		// VP - maxDelayTime Label
		Label maxDelayTimeLabel = new Label(parent, SWT.NONE);
		maxDelayTimeLabel.setText(PrefMessages.MAX_DELAY_TIME_TEXT);
        gridData = new GridData();
        gridData.horizontalIndent = 0;
        maxDelayTimeLabel.setLayoutData(gridData);

		// VP - maxDelayTime Text
		maxDelayTime = new Text(parent, SWT.BORDER);
		maxDelayTime.addModifyListener(this);
		gridData = new GridData(50, -1);
		maxDelayTime.setLayoutData(gridData);
		addAccessibilityListener(maxDelayTime, PrefMessages.MAX_DELAY_TIME_TEXT_ACCESS);

		// VP - "ms" Label
        Label msMaxLabel = new Label(parent, SWT.NONE);
        msMaxLabel.setText(PrefMessages.MS_TEXT);

		// VP - respMaxSize Label
		Label respMaxSizeLabel = new Label(parent, SWT.NONE);
		respMaxSizeLabel.setText(PrefMessages.RESP_MAX_SIZE_TEXT);
        gridData = new GridData();
        gridData.horizontalIndent = 0;
        respMaxSizeLabel.setLayoutData(gridData);

		// VP - respMaxSize Text
		respMaxSize = new Text(parent, SWT.BORDER);
		respMaxSize.addModifyListener(this);
		respMaxSize.setLayoutData(new GridData(50, -1));
		addAccessibilityListener(respMaxSize, PrefMessages.RESP_MAX_SIZE_TEXT_ACCESS);

		// VP - "KB" Label
		Label msMaxRespLabel = new Label(parent, SWT.NONE);
		msMaxRespLabel.setText(PrefMessages.KB_TEXT);
		
		// VP - ntlmV2 Label
		Label ntlmV2Label = new Label(parent, SWT.NONE);
        ntlmV2Label.setText(PrefMessages.NTLM_V2);
        gridData = new GridData();
        gridData.horizontalIndent = 0;
        ntlmV2Label.setLayoutData(gridData);
        // The item order NTLM_V2_OFF, NTLM_V2_ON, NTLM_V2_GUESS fixes the index saved under
        // defaultNtlmv2Value: 0, 1 and 2 in that order.
        ntlmV2Combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY );
        ntlmV2Combo.setItems(new String[]{PrefMessages.NTLM_V2_OFF, PrefMessages.NTLM_V2_ON, PrefMessages.NTLM_V2_GUESS});
        gridData = new GridData();
        // Spans the text and unit columns because this row has no unit label.
        gridData.horizontalSpan = 2;
        ntlmV2Combo.setLayoutData(gridData);
        addAccessibilityListener(ntlmV2Combo, PrefMessages.NTLM_V2);
		
		// Empty label spanning all three columns, giving a blank row before the DNS controls.
		Label l1 = new Label(parent, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		l1.setLayoutData(gridData);
		

		// NsLookup keeps this VP group as the composite it resizes when its second check box is
		// shown or hidden.
		nsLookupControl = nsLookup.createControl(parent);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		nsLookupControl.setLayoutData(gridData);
		
        // Each check box from here on spans all three columns and is read back directly by
        // storeValues; their selection events reach widgetSelected but change nothing there.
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

       filterDomains = new Button(parent, SWT.CHECK);
       filterDomains.addSelectionListener(this);
       filterDomains.setText(PrefMessages.FILTER_DOMAIN);
       gridData = new GridData();
       gridData.horizontalSpan = 3;
       filterDomains.setLayoutData(gridData);
       
       delaysInPageRespTimes = new Button(parent, SWT.CHECK);
       delaysInPageRespTimes.addSelectionListener(this);
       delaysInPageRespTimes.setText(PrefMessages.REMOVE_REQUEST_DELAYS_CONTRIBUTION);
       gridData = new GridData();
       gridData.horizontalSpan = 3;
       delaysInPageRespTimes.setLayoutData(gridData);


       generateReqNames = new Button(parent, SWT.CHECK);
       generateReqNames.addSelectionListener(this);
       generateReqNames.setText(PrefMessages.GENERATE_REQ_NAMES);
       gridData = new GridData();
       gridData.horizontalSpan = 3;
       generateReqNames.setLayoutData(gridData);

		// Automatic VP group
		parent = new Group(protocolGroup, SWT.SHADOW_ETCHED_IN);
        setTabLayout(parent, 3);

        // Automatic VP label
		Label vpLabel = new Label(parent, SWT.NONE);
		vpLabel.setText(PrefMessages.AUTO_VP_TEXT);
        
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        vpLabel.setLayoutData(gridData);

		// HTML page Title VP
		HTMLPageTitleVP = new Button(parent, SWT.CHECK);
		HTMLPageTitleVP.setText(PrefMessages.HTML_PAGE_TITLE_TEXT);
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        gridData.horizontalIndent = 15;
		HTMLPageTitleVP.setLayoutData(gridData);
        addAccessibilityListener(HTMLPageTitleVP, PrefMessages.HTML_PAGE_TITLE_TEXT_ACCESS);

		// HTTP return code VP
		HTTPReturnCodeVP = new Button(parent, SWT.CHECK);
		HTTPReturnCodeVP.setText(PrefMessages.HTTP_RET_TEXT);
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        gridData.horizontalIndent = 15;
		HTTPReturnCodeVP.setLayoutData(gridData);
        addAccessibilityListener(HTTPReturnCodeVP, PrefMessages.HTTP_RET_TEXT_ACCESS);
		
		// SWT groups radio buttons that share a parent, so selecting one clears the other. They
		// start enabled, and initializeValues or setDefaults then enable them only if the
		// return-code check box is checked.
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
		
		// Uses its own listener instead of this page: checking or clearing the return-code VP
		// enables or disables both radios. Their selection is kept, so it reappears when they are
		// enabled again.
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

		// HTTP response size VP
		HTTPResponseSizeVP = new Button(parent, SWT.CHECK);
		// Goes to widgetSelected, which enables the tolerance field only while this box is checked
		// and then checks the tolerance again.
		HTTPResponseSizeVP.addSelectionListener(this);
		HTTPResponseSizeVP.setText(PrefMessages.HTTP_RESP_SIZE_TEXT);
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        gridData.horizontalIndent = 15;
		HTTPResponseSizeVP.setLayoutData(gridData);
        addAccessibilityListener(HTTPResponseSizeVP, PrefMessages.HTTP_RESP_SIZE_TEXT_ACCESS);

		// HTTP response size tolerance
		Composite rtParent = new Composite(parent, SWT.NONE);
		gridData = GridDataUtil.createHorizontalFill(3);
        rtParent.setLayoutData(gridData);
        rtParent.setLayout(new GridLayout(3, false));

		Label respToleranceLabel = new Label(rtParent, SWT.NONE);
		respToleranceLabel.setText(PrefMessages.RESP_TOL_TEXT);
        gridData = new GridData();
        gridData.horizontalIndent = 35;
        respToleranceLabel.setLayoutData(gridData);
        
		respTolerance = new Text(rtParent, SWT.BORDER);
		respTolerance.addModifyListener(this);
		respTolerance.setLayoutData(new GridData(50, -1));
        addAccessibilityListener(respTolerance, PrefMessages.RESP_TOL_TEXT_ACCESS);

		Label percentLabel = new Label(rtParent, SWT.NONE);
		percentLabel.setText(PrefMessages.PERCENT_SIGN);

        titem.setControl(protocolGroup);
		return parent;
	}

	/**
	 * Gives the composite horizontal-fill layout data and a grid of cols columns that are not
	 * forced to equal width, with 4-pixel spacing and 7-pixel margins.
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
	 * Copies each stored value into its control: longs and ints become text, ints select combo
	 * items by index, and booleans set check boxes. Combo.select ignores an index outside the item
	 * range, so a stored value beyond the items leaves that combo with no selection.
	 */
	private void initializeValues() {
		IPreferenceStore store = getPreferenceStore();
                
        generateReqNames.setSelection(store.getBoolean("generateReqNames"));
		
		// VP and Injection tab
		minThinkTime.setText(String.valueOf(store.getLong("minThinkTime")));
		maxThinkTime.setText(String.valueOf(store.getLong("maxThinkTime")));
		maxDelayTime.setText(String.valueOf(store.getLong("maxDelayTime")));

        ntlmV2Combo.select(store.getInt("defaultNtlmv2Value"));

        autoHostCorrelation.setSelection(store.getBoolean("autoHostCorrelation"));

		// Data Correlation and Protocol tabs
		execOptimization.select(store.getInt("execOptimization"));
		urlReWriting.select(store.getInt("urlReWriting"));
		urlEncoding.select(store.getInt("urlEncoding"));
		siebel.select(store.getInt("siebel"));
		mySap.select(store.getInt("mySap"));
		jazzFS.select(store.getInt("jazzFoundationServices"));
		jazzWA.select(store.getInt("jazzWebAppServices"));
		json.select(store.getInt("jsonSupport"));
		nameId.select(store.getInt("nameIdSupport"));
		xml.select(store.getInt("xmlSupport"));
		dc3xx.setSelection(store.getBoolean("dc3xx"));
		dcRefs.setSelection(store.getBoolean("dcAutoCorrelateReferers"));
		dcOther.setSelection(store.getBoolean("dcAllOthers"));
		dcCreateEmptySubs.setSelection(store.getBoolean("createEmptySubs"));
		
		// Must run after createVpGroup has built the NsLookup buttons; it also shows or hides the
		// IP check box according to the stored processOptimization value.
		nsLookup.initialize(store.getBoolean("processOptimization"), 
		                    store.getBoolean("preferIpsFromRecording"));

        disablePageCacheEmulation.setSelection(store.getBoolean("pageCacheEmulationDisabled"));
        delaysInPageRespTimes.setSelection(store.getBoolean("delaysInPageRespTimes"));
        skipWrongAuthentications.setSelection(store.getBoolean("skipWrongAuthentications"));
        iAmBreakable.setSelection(store.getBoolean("breakableTestgen"));
        filterDomains.setSelection(store.getBoolean("filterDomains"));
        
		// VP and Injection tab
		HTMLPageTitleVP.setSelection(store.getBoolean("vpPageTitle"));
		// The check box and the radios' enablement are set together because setSelection fires no
		// selection event, so the listener added in createVpGroup would not update the radios.
		if (store.getBoolean("vpRetCode")) {
			HTTPReturnCodeVP.setSelection(true);
			rcRelaxed.setEnabled(true);
			rcExact.setEnabled(true);
		} else {
			HTTPReturnCodeVP.setSelection(false);
			rcRelaxed.setEnabled(false);
			rcExact.setEnabled(false);
		}
		// Selects the radio whose accuracy equals the stored value; a stored value equal to
		// neither EXACT nor SMART leaves both radios unselected.
		rcExact.setSelection(store.getInt("retCodeVPAccuracy") == VPMatchAccuracy.EXACT);
		rcRelaxed.setSelection(store.getInt("retCodeVPAccuracy") == VPMatchAccuracy.SMART);
		HTTPResponseSizeVP.setSelection(store.getBoolean("vpRespSize"));
		// HTTPResponseSizeVP is set before this text, so the validator started by setText already
		// knows whether the tolerance counts; with the box unchecked any tolerance text passes.
		respTolerance.setText(String.valueOf(store.getInt("respTolerance")));
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getInt("maxResponseSize")));
	}
	
	/**
	 * Replaces the combo's items and does nothing before the combo exists or after it is disposed.
	 * The order of items must match the indexes in the store, because storeValues saves
	 * getSelectionIndex.
	 */
	protected void setExecutionOptimizationItems(String[] items) {
		if (execOptimization != null && !execOptimization.isDisposed()) {
			execOptimization.setItems(items);
		}
	}

	protected void setURLReWritingItems(String[] items) {
		if (urlReWriting != null && !urlReWriting.isDisposed()) {
			urlReWriting.setItems(items);
		}
	}

	protected void setURLEncodingItems(String[] items) {
		if (urlEncoding != null && !urlEncoding.isDisposed()) {
			urlEncoding.setItems(items);
		}
	}

	protected void setSiebelItems(String[] items) {
		if (siebel != null && !siebel.isDisposed()) {
			siebel.setItems(items);
		}
	}
	
	/**
	 * Same guard as the other item setters; the mySap order AUTO_TEXT, ON_TEXT, OFF_TEXT maps to
	 * indexes 0, 1 and 2.
	 */
	protected void setmySapItems(String[] items) {
		if (mySap != null && !mySap.isDisposed()) {
			mySap.setItems(items);
		}
	}

	protected void setxmlItems(String[] items) {
		if (xml != null && !xml.isDisposed()) {
			xml.setItems(items);
		}
	}

	protected void setjazzFSItems(String[] items) {
		if (jazzFS != null && !jazzFS.isDisposed()) {
			jazzFS.setItems(items);
		}
	}

	protected void setjazzWAItems(String[] items) {
		if (jazzWA != null && !jazzWA.isDisposed()) {
			jazzWA.setItems(items);
		}
	}

	protected void setjsonItems(String[] items) {
		if (json != null && !json.isDisposed()) {
			json.setItems(items);
		}
	}
	
	/**
	 * nameId has two items, so only indexes 0 and 1 select anything.
	 */
	protected void setnameIdItems(String[] items) {
		if (nameId != null && !nameId.isDisposed()) {
			nameId.setItems(items);
		}
	}

	/**
	 * Nothing is taken from the workbench; the store is already set in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * This method is called by the framework to initialize the default values
	 * of this page. It overrides, the <code>performDefaults</code> method
	 * contained in the <code>PreferencePage</code> class.
	 * 
	 */
	@Override
	protected void performDefaults() {
		// Only the controls change here; nothing is written to the store until performOk, so
		// cancelling after restoring defaults keeps the saved values.
		setDefaults();
		super.performDefaults();
	}

	/**
	 * Mirrors initializeValues with the store's default values instead of its current ones. The
	 * same setText calls fire the validators, so a default that fails a range check shows its
	 * error at once.
	 */
	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		
        generateReqNames.setSelection(store.getDefaultBoolean("generateReqNames"));
        
		// VP and Injection tab
		minThinkTime.setText(String.valueOf(store.getDefaultLong("minThinkTime")));
		maxThinkTime.setText(String.valueOf(store.getDefaultLong("maxThinkTime")));
		maxDelayTime.setText(String.valueOf(store.getDefaultLong("maxDelayTime")));
		
	      ntlmV2Combo.select(store.getDefaultInt("defaultNtlmv2Value"));

        autoHostCorrelation.setSelection(store.getDefaultBoolean("autoHostCorrelation"));
	      
		// Data Correlation and Protocol tabs
		execOptimization.select(store.getDefaultInt("execOptimization"));
		urlReWriting.select(store.getDefaultInt("urlReWriting"));
		urlEncoding.select(store.getDefaultInt("urlEncoding"));
		siebel.select(store.getDefaultInt("siebel"));
		mySap.select(store.getDefaultInt("mySap"));
		xml.select(store.getDefaultInt("xmlSupport"));
		jazzFS.select(store.getDefaultInt("jazzFoundationServices"));
		jazzWA.select(store.getDefaultInt("jazzWebAppServices"));
		json.select(store.getDefaultInt("jsonSupport"));
		nameId.select(store.getDefaultInt("nameIdSupport"));
		dc3xx.setSelection(store.getDefaultBoolean("dc3xx"));
		dcRefs.setSelection(store.getDefaultBoolean("dcAutoCorrelateReferers"));
		dcOther.setSelection(store.getDefaultBoolean("dcAllOthers"));
		dcCreateEmptySubs.setSelection(store.getDefaultBoolean("createEmptySubs"));
		
		nsLookup.initialize(store.getDefaultBoolean("processOptimization"), 
		                    store.getDefaultBoolean("preferIpsFromRecording"));
        

		disablePageCacheEmulation.setSelection(store.getDefaultBoolean("pageCacheEmulationDisabled"));
		delaysInPageRespTimes.setSelection(store.getDefaultBoolean("delaysInPageRespTimes"));
		skipWrongAuthentications.setSelection(store.getDefaultBoolean("skipWrongAuthentications"));
		iAmBreakable.setSelection(store.getDefaultBoolean("breakableTestgen"));
		filterDomains.setSelection(store.getDefaultBoolean("filterDomains"));
		
		
		// VP and Injection tab
		HTMLPageTitleVP.setSelection(store.getDefaultBoolean("vpPageTitle"));
		// Radio enablement is derived from the check box here because setSelection does not notify
		// the check box's listener.
		HTTPReturnCodeVP.setSelection(store.getDefaultBoolean("vpRetCode"));
		rcRelaxed.setEnabled(HTTPReturnCodeVP.getSelection());
		rcExact.setEnabled(HTTPReturnCodeVP.getSelection());
        rcRelaxed.setSelection(store.getDefaultInt("retCodeVPAccuracy") == VPMatchAccuracy.SMART);
		rcExact.setSelection(store.getDefaultInt("retCodeVPAccuracy") == VPMatchAccuracy.EXACT);
		HTTPResponseSizeVP.setSelection(store.getDefaultBoolean("vpRespSize"));
		respTolerance.setText(String.valueOf(store.getDefaultInt("respTolerance")));
		respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
		respMaxSize.setText(String.valueOf(store.getDefaultInt("maxResponseSize")));
	}

	@Override
	public boolean performOk() {
		// Saves the controls before handing over to PreferencePage. storeValues parses min think
		// time, max delay and max response size without catching NumberFormatException, so it
		// depends on their validators having accepted that text.
		storeValues();
		return super.performOk();
	}

	/**
	 * Writes each control back under the same key initializeValues reads it from: text fields are
	 * trimmed and parsed, combos save their selection index and check boxes their selection.
	 */
	private void storeValues() {
		IPreferenceStore store = getPreferenceStore();

        store.setValue("generateReqNames", generateReqNames.getSelection());
		// VP and Injection tab
		store.setValue("minThinkTime", Long.parseLong(minThinkTime.getText().trim()));
		try {
			store.setValue("maxThinkTime", Long.parseLong(maxThinkTime.getText().trim()));
		} catch (NumberFormatException e) {
			// validateThinkTime keeps the page invalid while this text is no number; the stored value is kept.
		}
		store.setValue("maxDelayTime", Long.parseLong(maxDelayTime.getText().trim()));
		store.setValue("maxResponseSize", Integer.parseInt(respMaxSize.getText().trim()));
		
		// Saves the item position, so with items NTLM_V2_OFF, NTLM_V2_ON, NTLM_V2_GUESS choosing
		// the last saves 2.
		store.setValue("defaultNtlmv2Value", ntlmV2Combo.getSelectionIndex());
		
		// getUseIpsFromRecording saves false whenever the DNS box is clear, whatever the hidden IP
		// box still shows.
		store.setValue("processOptimization", nsLookup.getDontUseDns());
		store.setValue("preferIpsFromRecording", nsLookup.getUseIpsFromRecording());
		store.setValue("pageCacheEmulationDisabled", disablePageCacheEmulation.getSelection());
		store.setValue("delaysInPageRespTimes", delaysInPageRespTimes.getSelection());
		store.setValue("skipWrongAuthentications", skipWrongAuthentications.getSelection());
		store.setValue("breakableTestgen", iAmBreakable.getSelection());
		store.setValue("filterDomains", filterDomains.getSelection());
		
		store.setValue("vpPageTitle", HTMLPageTitleVP.getSelection());
		store.setValue("vpRetCode", HTTPReturnCodeVP.getSelection());
		// Saves VPMatchAccuracy.EXACT when the exact radio is selected and 0 otherwise, including
		// while both radios are disabled; initializeValues selects rcRelaxed from this only when 0
		// equals VPMatchAccuracy.SMART.
		store.setValue("retCodeVPAccuracy", 
				rcExact.getSelection() ? VPMatchAccuracy.EXACT : 0);
		store.setValue("vpRespSize", HTTPResponseSizeVP.getSelection());
		try {
			store.setValue("respTolerance", Integer.parseInt(respTolerance.getText().trim()));
		} catch (NumberFormatException e) {
			// The tolerance is not validated while the response size check is off, so
			// unparseable text keeps the stored value.
		}

        store.setValue("autoHostCorrelation", autoHostCorrelation.getSelection());
		
        // Data Correlation and Protocol tabs
		store.setValue("execOptimization", execOptimization.getSelectionIndex());
		store.setValue("urlReWriting", urlReWriting.getSelectionIndex());
		store.setValue("urlEncoding", urlEncoding.getSelectionIndex());
		store.setValue("dc3xx", dc3xx.getSelection());
		store.setValue("dcAutoCorrelateReferers", dcRefs.getSelection());
		store.setValue("dcAllOthers", dcOther.getSelection());
		store.setValue("createEmptySubs", dcCreateEmptySubs.getSelection());
		store.setValue("siebel", siebel.getSelectionIndex());
		store.setValue("mySap", mySap.getSelectionIndex());
		store.setValue("xmlSupport", xml.getSelectionIndex());
		store.setValue("jazzFoundationServices", jazzFS.getSelectionIndex());
		store.setValue("jazzWebAppServices", jazzWA.getSelectionIndex());
		store.setValue("jsonSupport", json.getSelectionIndex());
		store.setValue("nameIdSupport", nameId.getSelectionIndex());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Clearing this box both disables the tolerance field and clears any tolerance error at
		// once, because validateTolerance ignores the text while the box is off.
		if (e.widget == HTTPResponseSizeVP) {
			respTolerance.setEnabled(HTTPResponseSizeVP.getSelection());
			validateTolerance();
		}
	}

	/**
	 * Dispatches by widget to one validator; editing either think-time field runs the same check,
	 * which parses both fields.
	 */
	public void modifyText(ModifyEvent e) {
		setFocus = false;
		if (e.widget == minThinkTime || e.widget == maxThinkTime) {
			validateThinkTime();
		} else if (e.widget == maxDelayTime) {
			validateDelayTime();
		} else if (e.widget == respTolerance) {
			validateTolerance();
		} else if (e.widget == respMaxSize) {
			validateRespMaxSize();
		}
	}

	/**
	 * Records MIN_THINK_TIME_ERR when the min field is empty, is not a long or is not above zero,
	 * or when the max field is not a long. For example, min "200" with max "" fails, min "200"
	 * with max "1000" passes and min "0" fails.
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
	 * Accepts only a positive long: "", "abc" and "0" set MAX_DELAY_TIME_ERR, while "1" clears it.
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
	 * With the response size VP unchecked, the tolerance is ignored and its error cleared.
	 * Otherwise it must be an int from 0 to 100 inclusive, so "0" and "100" pass and "101" or "-1"
	 * fail.
	 */
	private void validateTolerance() {
		String v = respTolerance.getText().trim();
		if (!HTTPResponseSizeVP.getSelection()) {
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
	 * Requires an int of at least 100: "99" fails and "100" passes, and text beyond the int range
	 * such as "3000000000" fails through NumberFormatException.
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
	 * Only one message is shown at a time, in a fixed order: tolerance, then maximum response
	 * size, then the think times, then maximum delay. Fixing the shown error brings up the next
	 * pending one. The page is valid only when all four are null.
	 */
	private void updateError() {
		if (invalidTolerance != null) {
			setErrorMessage(invalidTolerance);
			// Focus moves only while setFocus is still true; modifyText clears it before calling
			// any validator.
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
		// Validity follows the message just set, so any pending error blocks the page and clearing
		// the last one makes it valid again.
		setValid(getErrorMessage() == null);
	}

    /**
     * Sets the name reported to assistive technology to key, for controls whose visible label is a
     * separate widget.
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
		// PreferencePage.createControl is what calls createContents, so the tabs are built from
		// here.
		super.createControl(parent);
	}	
	
    /**
     * Owns the DNS check box and the dependent IP check box below it. The IP box is visible and
     * laid out only while the DNS box is checked, and its value counts only then. createControl
     * must run before initialize or either getter, since they use the buttons it creates.
     */
    private class NsLookup {

        private Control resizable;
        private Button dontUseDnsButton;
        private Button useIpsFromRecordingButton;

        /**
         * Sets both boxes, then shows or hides the IP box according to dontUseDns; the DNS box's
         * listener calls this with the current states so the visibility follows each click.
         */
        public void initialize(boolean dontUseDns, boolean preferIps) {
            dontUseDnsButton.setSelection(dontUseDns);
            useIpsFromRecordingButton.setSelection(preferIps);
            displayControl(useIpsFromRecordingButton, dontUseDns);
        }

        public Control createControl(Composite container) {
            // Keeps the container so displayControl can change its height when the IP row appears
            // or disappears.
            resizable = container;
            Composite parent = new Composite(container, SWT.NONE);
            GridLayout gl = new GridLayout(1, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            gl.horizontalSpacing = 15;
            parent.setLayout(gl);
            dontUseDnsButton = new Button(parent, SWT.CHECK);
            dontUseDnsButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    initialize(dontUseDnsButton.getSelection(), useIpsFromRecordingButton.getSelection());
                }
            });
            dontUseDnsButton.setText(PrefMessages.PROCESS_OPTIMIZATION_TEXT);
            addAccessibilityListener(dontUseDnsButton, PrefMessages.PROCESS_OPTIMIZATION_TEXT);
            useIpsFromRecordingButton = new Button(parent, SWT.CHECK);
            useIpsFromRecordingButton.setText(PrefMessages.PREFER_IPS_FROM_RECORDING_TEXT);
            GridData gridData = new GridData();
            // displayControl casts this button's layout data to GridData, so it has to stay
            // GridData.
            gridData.horizontalIndent = 20;            
            useIpsFromRecordingButton.setLayoutData(gridData);
            addAccessibilityListener(useIpsFromRecordingButton, PrefMessages.PREFER_IPS_FROM_RECORDING_TEXT);
            return parent;
        }

        public boolean getDontUseDns() {
            return dontUseDnsButton.getSelection();
        }

        public boolean getUseIpsFromRecording() {
        	// Returns false whenever the DNS box is unchecked, even if the hidden IP box is still
        	// selected.
        	return dontUseDnsButton.getSelection() ? useIpsFromRecordingButton.getSelection() : false;
        }

        private void displayControl(Control control, boolean show) {
            // Hides or shows the control and sets exclude, so the grid layout drops its row
            // entirely instead of leaving a blank gap. The container keeps its current width and
            // takes the height computeSize gives for that width, so it shrinks when the row is
            // excluded and grows when the row returns.
            control.setVisible(show);
            ((GridData) control.getLayoutData()).exclude = !show;
            int x = resizable.getSize().x;
            Point computeSize = resizable.computeSize(x, SWT.DEFAULT, true);
            resizable.setSize(x, computeSize.y);
        }

        /**
         * Same accessible-name setup as the page's own method, used here for the two DNS check
         * boxes.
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
