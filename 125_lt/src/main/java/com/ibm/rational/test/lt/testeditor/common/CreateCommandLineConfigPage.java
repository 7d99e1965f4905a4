/*
 * A wizard page that collects optional command-line configuration values and shows a help text for
 * the selected option. createControl builds a format radio group, then a scrolled area with one
 * row per optional config name and a description pane beside it. Text fields and checkboxes carry
 * their option index as widget data, so the focus and selection listeners can look up the matching
 * description. Checkbox states are held in boolean fields, and computeValues turns them and the
 * text fields into the values array that getValues returns. computeValues can run only after
 * createControl has created the widgets it reads.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.CreateCommandLineConfigFileAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This page is used to create the config file
 */
public class CreateCommandLineConfigPage extends WizardPage {
	
	/**
	 * Names that are always required; they get no prompt on this page, which builds rows only from
	 * optionalConfigNames.
	 */
	public static String[] requiredConfigNames =	{"eclipsehome", "plugins", "workspace", 
													"project", "suite"}; 
	
	/**
	 * Position in this array is the option index: results is 0 and history is 27, matching the int
	 * constants below and the order of commonDescriptions.
	 */
	private static String[] optionalCommonConfigNames = {"results", "exportlog", "exportstats", "exportstatsformat", 
														"exportstatspattern", "exportstatshtml", "exportstatreportlist",
														"exportlogmillis", "execsummary", "execsummaryreport", 
														"compare", "timerange", "rate", "duration", "publish", 
														"publish_for", "publishreports", "overwrite", "users", 
														"vmargs", "ignoreunhealthytransactions", "quiet", 
														"varfile", "swapdatasets", "usercomments", "labels",
														"overridermlabels", "history"}; 
	/**
	 * Appended after the common names, so protocolinput gets index 28 and aftsuite index 29.
	 */
	private static String[] optionalFtConfigNames =	{"protocolinput", "aftsuite"};
	
	/**
	 * Evaluated once at class load, after the two arrays above, which static initialization order
	 * requires; it holds 30 names when the playback bundle is present and 28 otherwise.
	 */
	public static String[] optionalConfigNames =    isFTInstalled() ? 
													Stream.concat(Arrays.stream(optionalCommonConfigNames), Arrays.stream(optionalFtConfigNames)).toArray(String[]::new): 
													optionalCommonConfigNames;
													
	/**
	 * Only text-prompt indices get a Text; the four checkbox indices keep a null slot.
	 */
	private Text[] textFields = new Text[optionalConfigNames.length];
	
	/**
	 * Entry i must describe optionalCommonConfigNames[i]; only the publishreports text depends on
	 * whether the playback bundle is installed.
	 */
	private String[] commonDescriptions = {Messages.CommandLineConstants_ResultsDesc, Messages.CommandLineConstants_ExportLogDesc, Messages.CommandLineConstants_ExportStatsDesc,
												Messages.CommandLineConstants_ExportStatsFormatDesc, Messages.CommandLineConstants_ExportStatsPatternDesc,
												Messages.CommandLineConstants_ExportStatsHtmlDesc, Messages.CommandLineConstants_ExportStatReportListDesc,
												Messages.CommandLineConstants_ExportLogMillisDesc, Messages.CommandLineConstants_ExecSummaryDesc, 
												Messages.CommandLineConstants_ExecSummaryReportDesc, Messages.CommandLineConstants_CompareDesc,
												Messages.CommandLineConstants_TimeRangeDesc, Messages.CommandLineConstants_RateDesc,
												Messages.CommandLineConstants_DurationDesc, Messages.CommandLineConstants_PublishDesc, 
												Messages.CommandLineConstants_PublishForDesc,
												isFTInstalled() ? Messages.CommandLineConstants_PublishReportsFtDesc : Messages.CommandLineConstants_PublishReportsCommonDesc,
												Messages.CommandLineConstants_OverwriteDesc, Messages.CommandLineConstants_UsersDesc, Messages.CommandLineConstants_VmArgsDesc, 
												Messages.CommandLineConstants_IgnoreUnhealthyTransactionsDesc, 
												Messages.CommandLineConstants_QuietDesc,Messages.CommandLineConstants_VarFileDesc, Messages.CommandLineConstants_SwapDatasetsDesc,
												Messages.CommandLineConstants_UserCommentsDesc, Messages.CommandLineConstants_LabelsDesc, Messages.CommandLineConstants_OverrideRMLabelsDesc,
												Messages.CommandLineConstants_JaegerHistoryDesc};
	
	private String[] ftDescriptions = {Messages.CommandLineConstants_ProtocolInputDesc, Messages.CommandLineConstants_AftSuiteDesc};
	
	/**
	 * Declared after commonDescriptions and ftDescriptions because instance initializers run in
	 * textual order; it has the same length and order as optionalConfigNames.
	 */
	private String[] descriptions =  isFTInstalled() ? Stream.concat(Arrays.stream(commonDescriptions), Arrays.stream(ftDescriptions)).toArray(String[]::new) : commonDescriptions;
	
	
	/**
	 * Parallel to optionalConfigNames and filled only by computeValues; until then every entry is
	 * null.
	 */
	private String[] values = new String[optionalConfigNames.length];

	/**
	 * One label, created in createControl and reused by showDescription for every option.
	 */
	private Label description = null;
	
	private final String REGULAR = LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Regular.Lbl"); //$NON-NLS-1$
	private final String JENKINS = LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Jenkins.Lbl"); //$NON-NLS-1$
	private final String MAVEN   = LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Maven.Lbl"); //$NON-NLS-1$
	private static final String EMPTY_STRING = "";

	/**
	 * Starts as REGULAR to match radio index 0, which createControl selects first; it later holds
	 * the text of whichever radio the user clicks.
	 */
	private String currentSelection = REGULAR;
	private FocusListener focusListener = null;
	
	private String jobName = EMPTY_STRING;
	private String nodeName = EMPTY_STRING;
	
	// Stores the values for checkboxes
	private boolean quiet = false;
	private boolean overwrite = false;
	private boolean ignoreunhealthytransactions = false;
	
	// Value of the exportlogmillis checkbox; the button is kept to check whether it is enabled
	private boolean export_log_millis = false;
	/**
	 * Kept so computeValues and enableFields can read and set its enabled state.
	 */
	private Button export_log_millis_button = null;
	
	private List<IFile> tests = null;
	
	/**
	 * Option indices into optionalConfigNames, descriptions, textFields and values.
	 */
	static final int RESULTS=0;
	static final int EXPORT_LOG=1;
	static final int EXPORT_STATS=2;
	static final int EXPORT_STATS_FORMAT=3;
	static final int EXPORT_STATS_PATTERN=4;
	static final int EXPORT_STATS_HTML=5;
	static final int EXPORT_STAT_REPORT_LIST=6;
	static final int EXPORT_LOG_MILLIS=7;
	static final int EXECSUMMARY=8;
	static final int EXECSUMMARYREPORT=9;
	static final int COMPARE=10;
	static final int TIMERANGE=11;
	static final int RATE=12;
	static final int DURATION=13;
	static final int PUBLISH=14;
	static final int PUBLISH_FOR=15;
	static final int PUBLISH_REPORTS=16;
	static final int OVERWRITE = 17;
	static final int USERS = 18;
	static final int VMARGS = 19;
	static final int IGNORE_UNHEALTHY_TRANSACTIONS = 20;
	public static final int QUIET = 21;
	static final int VAR_FILE = 22;
	static final int SWAP_DATASETS = 23;
	static final int USER_COMMENTS = 24;
	static final int LABELS = 25;
	static final int OVERRIDERMLABELS = 26;
	static final int JAEGERHISTORY = 27;
	/**
	 * Indices 28 and 29 exist in the arrays only when the playback bundle is installed.
	 */
	static final int PROTOCOL_INPUT = 28;
	static final int AFTSUITE = 29;
	
	/**
	 * The tests list is kept for getNonJenkinsVars, which reads its first element.
	 */
	protected CreateCommandLineConfigPage(String pageName, List<IFile> tests) {
		super(pageName);
		this.tests = tests;
	}

	public void createControl(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);  
		composite.setLayout(new GridLayout());
		composite.setLayoutData(GridDataUtil.createFill());
				
		String[] items = { REGULAR, MAVEN};
		
		Group configFormatGroup = new Group(composite, SWT.NULL);
		configFormatGroup.setLayout(new GridLayout());
		configFormatGroup.setLayoutData(GridDataUtil.createHorizontalFill());
		
		configFormatGroup.setText(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.FormatLbl"));
		// Radio buttons are built from items with index 0, REGULAR, selected at the start.
		Control []buttons = EditorUiUtil.createOptionsAsRadioButtons(configFormatGroup, null, items, 0, null);
		
		// On Linux/Unix give the radio buttons a transparent background
        String os = System.getProperty("os.name");  
        
        if (os.contains("Linux") || os.contains("Unix")) //$NON-NLS-1$ //$NON-NLS-2$
        {  
        	for (Control button : buttons)
    		{
        		button.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
    		} 
        } 
        
		SelectionListener selListener = new SelectionListener()
		{

			public void widgetDefaultSelected(SelectionEvent event) {
				//  ignore
			}

			public void widgetSelected(SelectionEvent event) {  
				Widget widg = event.widget;
				if (!(widg instanceof Button))
				{
					return;
				}
				Button b = (Button) widg;
				// The button label becomes the selection, so it can be compared against REGULAR,
				// JENKINS or MAVEN.
				currentSelection = b.getText();
				
			}
			
		};
		for (Control con : buttons)
		{
			if (!(con instanceof Button))
			{
				continue;
			}
			Button b = (Button) con;
			b.addSelectionListener(selListener);
		}
		
		// Only vertical scrolling; with both expand flags set the content fills the viewport until
		// it is smaller than the minimum size set below.
		ScrolledComposite scroll = new ScrolledComposite(composite, SWT.V_SCROLL);
		scroll.setExpandVertical(true);
		scroll.setExpandHorizontal(true);
		scroll.setLayoutData(GridDataUtil.createFill());

		focusListener = new FocusListener()
		{

			@Override
			public void focusGained(FocusEvent e) {
				// This listener is attached only to the prompt Text fields, whose data is their
				// Integer option index, so the casts hold.
				Text t = (Text) e.widget;
				int idx = (Integer) t.getData();
				showDescription(idx);
			}

			@Override
			public void focusLost(FocusEvent event) {	
			} 
			
		};
		
		// create a composite where all prompts reside
		Group optionsGroup = new Group(scroll, SWT.NONE);
		optionsGroup.setLayoutData(new GridData( SWT.FILL, SWT.TOP, true, false));

		optionsGroup.setText(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.ConfigOptions.Lbl")); 
		// Two columns: the prompt grid on the left and the description group on the right.
		optionsGroup.setLayout(new GridLayout(2, false));

		Composite optionsComp = new Composite( optionsGroup, SWT.NONE);
		optionsComp.setLayoutData(new GridData( SWT.FILL, SWT.TOP, true, false));
		optionsComp.setFont(composite.getFont());
		optionsComp.setLayout(new GridLayout(2, false));
		    
		createOptionsPrompts(optionsComp);

		 // Create a composite for the description of selected fields
        Group descriptionsComp = new Group(optionsGroup, SWT.NONE);
        descriptionsComp.setLayoutData(GridDataUtil.createVerticalFill());
        descriptionsComp.setText(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.DescriptionLbl")); //$NON-NLS-1$
        descriptionsComp.setFont(composite.getFont());
        GridLayout gl = new GridLayout();
        descriptionsComp.setLayout(gl);
        
        description = new Label(descriptionsComp, SWT.WRAP | SWT.LEFT);
        
        GridData gridData = new GridData(SWT.LEFT, SWT.TOP, true, true);
        gridData.widthHint = 500;
        gridData.heightHint = 300; 
        description.setLayoutData(gridData);
        
        // The minimum size is computed after every prompt and the description label exist, so the
        // full content height is known; a smaller viewport then shows the vertical scrollbar.
        scroll.setMinSize(optionsGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scroll.setContent(optionsGroup);
		
		setControl(composite);
	}

	/**
	 * Creates the prompts for the config names and the config values 
	 * @param comp
	 */
	private void createOptionsPrompts(Composite comp)
	{	
		Label optionsLabel = new Label(comp, SWT.NONE);
		optionsLabel.setText(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.OptionsLbl"));
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		optionsLabel.setLayoutData(gd);
		
		Label valuesLabel = new Label(comp, SWT.NONE);
		valuesLabel.setText(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.ValuesLbl")); 
		GridData gd2 = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		valuesLabel.setLayoutData(gd2);
		
		for (int i=0; i < optionalConfigNames.length; i++)
		{
			// Each row is a name label followed by either a checkbox or a text field, filling the
			// two columns of comp.
			Label optionLabel = new Label(comp, SWT.NONE);
			optionLabel.setText( optionalConfigNames[i]);
			// These four options are booleans and get a checkbox instead of a text field.
			if (i == OVERWRITE || i == QUIET || i == EXPORT_LOG_MILLIS || i == IGNORE_UNHEALTHY_TRANSACTIONS)
			{
				Button b = new Button(comp, SWT.CHECK);
				// Identifies the checkbox in the selection listener
				int data;
				if (i == EXPORT_LOG_MILLIS)
				{
					export_log_millis_button = b;
					data = EXPORT_LOG_MILLIS;
				}
				else if (i == OVERWRITE)
				{
					data = OVERWRITE;
				}
				else if (i == QUIET)
				{
					data = QUIET;
				}
				else
				{
					data = IGNORE_UNHEALTHY_TRANSACTIONS;
				}
				// In every branch data equals i, so checkbox and text prompts share one index
				// scheme for listeners and descriptions.
				b.setData(data);
				
				b.addSelectionListener(checkboxListener);
			}
			else
			{
				textFields[i] = new Text(comp, SWT.BORDER);
				
				GridData gd3 = new GridData(SWT.FILL, SWT.CENTER, true, false);
				gd3.widthHint = 200;
				textFields[i].setData(i);
				textFields[i].setLayoutData(gd3);
				textFields[i].addFocusListener(focusListener);
			}
		}
	}

	/**
	 * Initialized as an instance field, so it already exists when createControl adds it to the
	 * checkboxes.
	 */
	protected SelectionListener checkboxListener = new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			Widget widg = event.widget;
			if (!(widg instanceof Button))
			{
				return;
			}
			Button b = (Button) widg;
			// The Integer set by createOptionsPrompts picks which boolean field gets the new
			// checkbox state.
			int data = (Integer) b.getData();
			if (data == EXPORT_LOG_MILLIS)
			{
				export_log_millis = b.getSelection();
			}
			else if(data == OVERWRITE)
			{
				overwrite = b.getSelection();
			}
			else if (data == IGNORE_UNHEALTHY_TRANSACTIONS)
			{
				ignoreunhealthytransactions  = b.getSelection();
			}
			else if (data == QUIET)
			{
				quiet = b.getSelection();
			}		
			
			// Clicking a checkbox also shows its help text, as focusing a text field does.
			showDescription(data);
		}

	};
	
	/**
	 * Get the string value out of boolean checkboxes
	 * 
	 * empty if exportlogmillis checkbox was disabled
	 */
	void computeValues()
	{
		// For example, with quiet unchecked and overwrite unchecked, values[QUIET] becomes ""
		// while values[OVERWRITE] becomes "false".
		for (int i = 0; i < values.length; i++)
		{
			if (i == EXPORT_LOG_MILLIS)
			{
				// A disabled exportlogmillis checkbox yields "" whatever its stored state.
				values[i] = export_log_millis_button.getEnabled() ? 
						(Boolean.valueOf(export_log_millis)).toString() : EMPTY_STRING;
			}
			else if (i == OVERWRITE)
			{
				values[i] = (Boolean.valueOf(overwrite)).toString(); 
			}
			else if (i == QUIET)
			{
				// Quiet is emitted only when checked, as "true"; otherwise the value is empty.
				values[i] = quiet ? (Boolean.valueOf(quiet)).toString() : "";
			}
			else if (i == IGNORE_UNHEALTHY_TRANSACTIONS)
			{
				values[i] = ignoreunhealthytransactions ? (Boolean.valueOf(ignoreunhealthytransactions)).toString() : "";
			}
			else
			{
				// Every other index is a text prompt, so its Text is non-null here.
				values[i] = textFields[i].getText(); 
			}
		}
	}
	
	/**
	 * Enables or disables the fields that are not used for Jenkins.
	 * @param enable
	 */
	private void enableFields(boolean enable)
	{	
		// Walks the indices from getNonJenkinsVars; the exportlogmillis entry has no text field,
		// so its stored checkbox button is toggled, which in turn decides whether computeValues
		// emits that value.
		List<Integer> vars = getNonJenkinsVars();
		int offset = 0;
		for (int i=0; i< vars.size(); i++)
		{
			int idx = vars.get(i); 
			if ( idx == EXPORT_LOG_MILLIS)
			{
				offset++;
				export_log_millis_button.setEnabled(enable);
			}
			textFields[idx - offset].setEnabled(enable);
		}
	
	}
	
	/**
	 * @return A list of values which are valid for MVN or REGULAR
	 */
	public List<Integer> getNonJenkinsVars()
	{
		// A fresh ArrayList so the remove below can change it.
		List<Integer> list = new ArrayList<Integer>(Arrays.asList(
						EXPORT_LOG, EXPORT_LOG_MILLIS, COMPARE, 
						TIMERANGE, RATE, DURATION, PUBLISH, PUBLISH_FOR, 
						PUBLISH_REPORTS, LABELS, VAR_FILE, PROTOCOL_INPUT));
		
		// Reads only the first test, so tests must hold at least one file; for a web UI test,
		// protocolinput is dropped from the list.
		if (CreateCommandLineConfigFileAction.isWebUI(tests.get(0)))
			list.remove(Integer.valueOf(PROTOCOL_INPUT));
		
		return list;
	}
	
	public String[] getValues()
	{
		return values;
	}
	
	public String getSelection()
	{
		return currentSelection;
	}
	
	public String getJenkinsJobName()
	{
		return jobName;
	}
	
	public String getJenkinsNodeName()
	{
		return nodeName;
	}
	
	
	/**
	 * Returns null when the page is valid, otherwise a message, and updates page completion as a
	 * side effect.
	 */
	public String getErrMsg()
	// Simple error checks
	{
		String msg = null;
		
		// The only check made: with Jenkins selected, a blank or all-whitespace job name is an
		// error.
		if (currentSelection.equals(JENKINS) )
		{
			if (jobName.trim().isEmpty())
			{
				msg = LoadTestEditorPlugin.getResourceString("Cmd.Dlg.JenkinsJobNameEmpty");
			}	
		}
		
		if (msg == null)
		{
			setPageComplete(true);
		}
		else
		{
			setPageComplete(false);
		}
		return msg;
	}
	
	private void showDescription(int index)
	{
		// index is an option index; it works because descriptions has the same order and length as
		// optionalConfigNames.
		description.setText(descriptions[index]);
	}
	
	/**
	 * 
	 * @return true if the web GUI playback plug-in is installed
	 */
	private static boolean isFTInstalled(){
	    // The playback bundle counts as installed when the platform can resolve it; this is called
	    // during class and instance initialization, before any page exists.
	    if (Platform.getBundle("com.ibm.rational.test.rtw.webgui.playback") != null) { //$NON-NLS-1$
	        return true;
	    }
	    return false;
	}
	
}
