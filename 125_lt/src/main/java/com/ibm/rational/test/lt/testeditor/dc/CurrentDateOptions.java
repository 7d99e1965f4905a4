/*
 * Drives the options panel of a wizard page for a built-in current-date data source. The user
 * names it, picks a date pattern from a fixed table or types a custom one, and sets an offset as a
 * count of days, hours, minutes or seconds. The class is its own table content, label and font
 * provider. Control changes refresh a preview of the resulting date as the page message through
 * formatMessage, and canPerformFinish decides whether Finish is enabled. displayOptions builds the
 * controls and restores choices from a per-class dialog-settings section; initialize then loads an
 * existing data source, and performFinish writes format, delta and units back into its named input
 * arguments and the settings, while getText builds a label from those arguments and adds an error
 * marker when the format cannot be applied.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptions;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IResetable;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Provider for table of date format options.
 */
public class CurrentDateOptions
	implements
		 IBuiltinDataSourceOptions,
		 IStructuredContentProvider,
		 ITableLabelProvider,
		 IFontProvider,
		 IResetable
{

	/**
	 * Marker id used to find and tag the single format-error marker that getTextEx keeps on a data
	 * source whose stored pattern fails to format.
	 */
	private static final String FORMAT_ERROR_ID =
			"CurrentDateOptions.Error";

	////////////////////////////////////////////////////////////////////////////

	WizardPage		m_page		= null;
	/**
	 * Cached settings section, filled lazily by getSettings unless setDialogSettings supplies it
	 * first.
	 */
	IDialogSettings	m_settings	= null;
	
	/**
	 * Unit indices shared by the two name lists, the order of the units combo and
	 * calcMilliseconds; the stored units value is one of these indices.
	 */
	private static final int DAYS			= 0;
	private static final int HOURS		= 1;
	private static final int MINUTES		= 2;
	private static final int SECONDS	= 3;

	// dialog settings
	private static final String DS_DEF_FORMAT	= "def_format";
	/**
	 * Keys into the settings section: def_format, delta and units are written only when the
	 * remember box is checked, while pattern and custom are written on every finish that has live
	 * widgets.
	 */
	private static final String DS_DELTA		= "delta";
	private static final String DS_UNITS		= "units";
	private static final String DS_CUSTOM_PATTERN= "pattern";
	private static final String DS_IS_CUSTOM	= "custom";

	/**
	 * Patterns listed in the table in this order; initialize treats a stored format equal to none
	 * of them as custom.
	 */
	static final String[] formats =
	{
		"M/d/yyyy",
		"M/d/yy",
		"MM/dd/yy",
		"MM/dd/yyyy",
		"dd/MM/yy",
		"HH:mm:ss",
		"M/d/yyyy HH:mm:ss",
		"MM/dd/yyyy HH:mm:ss",
		"yyyy/MM/dd HH:mm:ss",
		"yyyy/MM/dd",
	};

	private TableViewer m_formats		= null;
	/**
	 * Reference time for the sample column and future-date previews; it is reset when the viewer
	 * input changes and on each getTextEx call, so samples do not tick while the page is open.
	 */
	private Date		m_today			= null ;

	private Button			m_btnDefaultFormat	= null;
	private Text			m_txtDelta			= null;
	private Combo			m_cmbUnits			= null;
	/**
	 * Set to false by each debounced custom-pattern check; onVerify recomputes page completion
	 * only while it is false.
	 */
	private boolean clean = false;

	/**
	 * Unit names indexed by DAYS..SECONDS; plural forms fill the combo and the message for deltas
	 * other than 1, singular forms are used when the delta is exactly 1.
	 */
	ArrayList<String> m_unitsPlural;
	ArrayList<String> m_unitsSingle;

	private Button m_btnCustom = null;
	private Text m_txtCustomPattern = null;
	private Composite m_parent;
	private Text m_txtName;
	private ControlDecoration m_cdecAuditTestExistingName;
	private Button executeAlways;
	/**
	 * Debounce timer for custom-pattern edits, replaced on each keystroke and cancelled in
	 * flushCachedData.
	 */
	private Timer focus_timer;

	public CurrentDateOptions()
	{
		m_unitsPlural	= new ArrayList<String>( );
		m_unitsSingle	= new ArrayList<String>( );
		
		// Each add passes the constant as its index, so m_unitsPlural.get(MINUTES) is entry 2; the
		// adds must stay in ascending order, because inserting past the current size throws.
		m_unitsPlural.add( DAYS  , LoadTestEditorPlugin.getResourceString("Units.Day.Plural") ) ;
		m_unitsPlural.add( HOURS , LoadTestEditorPlugin.getResourceString("Units.Hrs.Plural") ) ;
		m_unitsPlural.add( MINUTES , LoadTestEditorPlugin.getResourceString("Units.Min.Plural") ) ;
		m_unitsPlural.add( SECONDS , LoadTestEditorPlugin.getResourceString("Units.Sec.Plural") ) ;

		m_unitsSingle.add(	DAYS  , LoadTestEditorPlugin.getResourceString("Units.Day.Single") );
		m_unitsSingle.add(	HOURS , LoadTestEditorPlugin.getResourceString("Units.Hrs.Single") );
		m_unitsSingle.add(	MINUTES , LoadTestEditorPlugin.getResourceString("Units.Min.Single") );
		m_unitsSingle.add(	SECONDS , LoadTestEditorPlugin.getResourceString("Units.Sec.Single") );
	}
	
	private ControlDecoration createErrorControlDecorator (Text text) 
	{
		return EditorUiUtil.createErrorControlDecorator(text, true);
	}
	
	
	/**
	 * Builds every control into parent and restores saved choices; it must run before initialize,
	 * performFinish or any preview, since those read the widgets created here. The outer grid has
	 * two columns, so a span of 2 covers the full width.
	 */
	public void displayOptions(Composite parent, WizardPage page)
	{
		m_page		= page ;
		m_parent 	= parent;
		
		parent.setLayout (  new GridLayout (2, false)  );
		
		// line 1: Name	 text-field
		Label label	= new Label (parent, SWT.NONE) ;
		label.setText( TestEditorPlugin.getString("Name") );
		m_txtName	= new Text (parent , SWT.SINGLE | SWT.BORDER ) ;
		GridData	gdata	= GridDataUtil.createHorizontalFill();
		m_txtName.setLayoutData ( gdata );
		m_cdecAuditTestExistingName = createErrorControlDecorator(m_txtName);
		// The field is indented by the decoration image width so the error icon drawn beside it
		// has room.
		gdata.horizontalIndent += m_cdecAuditTestExistingName.getImage().getImageData().width; 
		m_txtName.addModifyListener (new ModifyListener()
		{
			// @see org.eclipse.swt.events.ModifyListener#modifyText(ModifyEvent)
			public void modifyText(ModifyEvent e)
			{
				// A name of only spaces counts as empty: the error decoration shows and
				// canPerformFinish keeps Finish disabled.
				boolean b = m_txtName.getText().trim().length() > 0;
				if ( b )
					m_cdecAuditTestExistingName.hide ();
				else
					m_cdecAuditTestExistingName.show ();
				
				m_page.setPageComplete( canPerformFinish() ) ;
			}
		}
		
		);
		
		// line 2: label for the format table
		label = new Label ( parent , SWT.NONE ) ;
		label.setLayoutData (  GridDataUtil .createHorizontalFill(2)   );
		label.setText( LoadTestEditorPlugin.getResourceString("Bids.label.Formats") );

		//** Table

		Table	table	= new Table (parent, SWT.SINGLE | SWT.H_SCROLL |SWT.V_SCROLL | SWT.FULL_SELECTION  |SWT.BORDER);
		GridData data = GridDataUtil.createFill(2);
		// The visible height is fixed at six rows; the ten formats scroll.
		data.heightHint = table .getItemHeight() * 6 ;
		table .setLayoutData(   data );
		table	.setLinesVisible (false) ;
		table	.setHeaderVisible (true) ;

		TableColumn	tcol	= new TableColumn ( table  , SWT.LEFT  );
		tcol.setText( LoadTestEditorPlugin.getResourceString("Bids.Format.Heading") );
		tcol.setResizable( true );

		tcol	= new TableColumn ( table, SWT.LEFT );
		tcol.setText (   LoadTestEditorPlugin.getResourceString("Bids.Sample.Heading")   ) ;
		tcol.setResizable( true );

		TableLayout	tlayout	= new TableLayout();
		tlayout.addColumnData (  new ColumnWeightData (50, 50, true) );
		tlayout.addColumnData (  new ColumnWeightData (50, 50, true) );

		table	.setLayout ( tlayout );

		//**

		m_formats	= new TableViewer (table )	;
		// Providers must be set before setInput, because setInput calls inputChanged, which sets
		// the m_today that getColumnText formats for the sample column.
		m_formats	.setContentProvider( this ) ;
		m_formats	.setLabelProvider( this ) ;
		m_formats	.setInput( formats );
		m_formats.addPostSelectionChangedListener (new ISelectionChangedListener ()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// The preview is refreshed first; the custom box is then unchecked, since a chosen
				// table row is now the pattern in use.
				formatMessage();
				StructuredSelection	sel	= (StructuredSelection) event.getSelection();
				
				// if the selection has changed, that implies
				//	that the custom pattern is no longer in use
				m_btnCustom .setSelection( false );
				onCustomSelected ();

				m_page.setPageComplete(canPerformFinish() ) ;
			}
		}
								);
		
		// The delta controls must exist before the formatMessage call below, which reads the delta
		// text and the units combo.
		createCustomPattern(parent);		
		createDeltaControls(parent);

		m_btnDefaultFormat	= new Button (parent, SWT.CHECK);
		m_btnDefaultFormat	.setText( LoadTestEditorPlugin.getResourceString("Bids.label.Remember") );
		m_btnDefaultFormat	.setLayoutData (  GridDataUtil.createHorizontalFill(2)  );

		IDialogSettings	ds	= getSettings();

		String	def_format	= ds .get(  DS_DEF_FORMAT   );
		
		if ( def_format != null )
		{
			// Preselects the remembered default and scrolls it into view; a saved value not among
			// the table formats selects nothing.
			m_formats.setSelection(   new StructuredSelection ( def_format ), true   );
		}
	
		// getBoolean is false when the key was never stored, so a fresh settings section starts
		// with the table enabled.
		boolean isCustom = ds .getBoolean(   DS_IS_CUSTOM   );
		if ( isCustom )
		{
			m_btnCustom .setSelection( true );
			m_txtCustomPattern .setText( ds .get(  DS_CUSTOM_PATTERN   ) );
			onCustomSelected ( ); 
		}
		formatMessage();
		
		Dialog.applyDialogFont(parent);
		LT_HelpListener.addHelpListener(parent, "CurrentDate", false);
		
		// Focus is requested now and again after events already queued on the display have run, so
		// the name field still ends up focused once the page finishes opening.
		this.m_txtName.getDisplay().asyncExec(new Runnable() 
		{
			public void run() 
			{
				m_txtName.setFocus();
			}
		});
		this.m_txtName.setFocus();
		
		
		GridData data2 = new GridData();
		data2 .horizontalSpan = 4 ;
		executeAlways = new Button(parent, SWT.CHECK);
		executeAlways.setText( LoadTestEditorPlugin.getResourceString("Lbl.ExecuteAlways") );
		executeAlways.setLayoutData (data2  );
		executeAlways.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_page.getWizard().getContainer().updateButtons();
			}
		});
		
		
		// Force the page size
		m_page.getShell().computeSize( SWT.DEFAULT, SWT.DEFAULT, true );
		// Packs the wizard shell so it grows to fit the controls just added.
		m_page.getWizard().getContainer().getShell().pack(true);	
	}
	/**
	 * Creates all controls associated with the user-defined 
	 * 	format strings.
	 * @param parent
	 */
	private void createCustomPattern(Composite parent)
	{		
		// A nested two-column composite spanning the outer grid holds the checkbox and pattern
		// field side by side.
		parent = new Composite( parent, SWT.NONE );
		parent.setLayoutData(GridDataUtil.createHorizontalFill( 2 ));
		parent.setLayout( new GridLayout( 2, false ) );

		m_btnCustom = new Button (parent, SWT.CHECK);
		m_btnCustom .setText(  LoadTestEditorPlugin.getResourceString("Bids.Custom.Label")  );
		m_btnCustom .addSelectionListener (new SelectionAdapter ()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Order matters: onCustomSelected enables or disables the field and clears any
				// error when unchecked, then onVerify checks the custom text, then Finish is
				// recomputed.
				onCustomSelected ();
				onVerify ();
				m_page.setPageComplete( canPerformFinish() ) ;
			}
		}
								 );

		m_txtCustomPattern = new Text (parent, SWT.SINGLE | SWT.BORDER);
		m_txtCustomPattern .setLayoutData( GridDataUtil.createHorizontalFill() );
		m_txtCustomPattern .addModifyListener (new ModifyListener ()
		{
			public void modifyText(ModifyEvent e)
			{
				if(focus_timer != null)
					focus_timer.cancel();
				// Debounce: each edit cancels the pending check and schedules a fresh one 2300 ms
				// later, so validation runs only after typing pauses; every edit starts a new
				// Timer and the cancelled one ends.
				focus_timer = new Timer("FocusTimer@StatusPopup");
				focus_timer.schedule(new TimerTask()
				{
					public void run()
					{
						// The TimerTask runs on the timer's own thread, so the check is posted to
						// the UI thread before any widget is touched.
						Display.getDefault().asyncExec(new Runnable()
						{							
							public void run()
							{
								// The page may have been closed during the delay.
								if ( m_txtCustomPattern.isDisposed() )
									return;
								onVerify( );
								setClean(false);										
							}});	
					}
				}, 2300);

			}
		});
		
		m_txtCustomPattern.getAccessible().addAccessibleListener( new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// Screen readers get the checkbox caption, with & mnemonic markers stripped, as
				// the field's name.
				e.result = m_btnCustom.getText().replaceAll("&", "");
			}
			}
		);

		// Applies the initial unchecked state: field disabled, table enabled.
		onCustomSelected ();
	}

	/**
	 * ensures the custom pattern (if result of the
	 * 	call to <code>getSelectedPattern(boolean)</code>
	 * is valid.
	 */
	protected void onVerify()
	{
		String		pattern	= m_txtCustomPattern .getText ( ) ;
		// An empty pattern blocks Finish without showing an error message.
		if ( pattern.length() == 0 )
		{
			m_page .setPageComplete ( false ) ;
		    return ;
		}
		SimpleDateFormat	dformat	=
					(SimpleDateFormat) SimpleDateFormat.getInstance ( );
		try
		{
			// The old error is cleared first so that canPerformFinish, which needs a null error
			// message, can succeed once the pattern parses.
			m_page .setErrorMessage ( null ) ;
			// applyPattern throws IllegalArgumentException for a malformed pattern, such as an
			// unterminated quote or an unknown pattern letter, which lands in the catch below.
			dformat.applyPattern ( pattern ) ;
			formatMessage ( ) ;
			if (!isClean()){
				m_page.setPageComplete( canPerformFinish() ) ;;
			}
		}
		catch ( Exception e )
		{
			m_page.setErrorMessage ( e .getLocalizedMessage ( ) ) ;
			// The whole text is selected so the next keystroke replaces the bad pattern.
			m_txtCustomPattern.setSelection(0, pattern.length());
			m_page.setPageComplete( false ) ;
		}
	}

	protected void onCustomSelected ( )
	{
		// The field and the table are never enabled together: custom mode enables only the field,
		// otherwise only the table.
		boolean	selected	= m_btnCustom  .getSelection ( ) ;
		m_txtCustomPattern .setEnabled ( selected ) ;
		m_txtCustomPattern  .getText ( ) ;
		if ( selected )
		{
			m_txtCustomPattern .setFocus ( ) ;
		}
		else
		{
			// Leaving custom mode drops any pattern error left by onVerify.
			m_page .setErrorMessage ( null ) ;
		}
		Table	table	= m_formats .getTable ( ) ;
		table .setEnabled ( !selected ) ;
	}

	protected	String	formatMessage (  )
	{
		String	m			= null ;
		// With true, a page that has neither a custom pattern nor a table row previews the
		// remembered default format.
		String	pattern	= getSelectedPattern(true) ;
		if (  pattern == null  )
		{
			m	= LoadTestEditorPlugin.getResourceString ( "CurrentDate.None" ) ; //$NON-NLS-1$
		}
		else
		{
			String	delta	= m_txtDelta .getText ( ) ;
			// Delta text that is empty or not a number previews as 0, as performFinish also treats
			// it.
			int idelta = 0 ;
			try {
				idelta	= Integer .parseInt (  delta   ) ;
			} catch (NumberFormatException nfe) { }
  			// The combo index doubles as the unit constant, since items were added in
  			// DAYS..SECONDS order.
  			int selectedUnit = m_cmbUnits .getSelectionIndex () ;
  			m = formatMessage ( pattern , idelta , selectedUnit ) ;
		}
		m_page .setMessage ( m ) ;
		return m ;
	}
	
	/**
	 * Builds the preview sentence; a null pattern falls back to the current selection without the
	 * remembered default.
	 */
	private String formatMessage ( String pattern , int idelta, int selectedUnit )
	{
		String	m = null ;

 		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		if ( pattern == null )
			pattern = getSelectedPattern(false) ;

		// Delta 0 shows the current date alone, 1 uses the singular unit name, and any other
		// value, negatives included, uses the plural form with the number; for example delta 3
		// with unit index 1 passes "3", the plural hours name and the date three hours after
		// m_today.
		switch ( idelta )
		{
			default :
				String[] args =
				{
						String.valueOf ( idelta ) ,
						m_unitsPlural.get(selectedUnit),
		   				formatFutureDate ( pattern , idelta  , selectedUnit )
						} ;
						m =  helper.getString ( "CurrentDate.Delta.Plural", args ) ;
						break;

			case 0 :
				// This case formats a fresh Date rather than m_today.
				m = helper.getString ( "CurrentDate.NoDelta", getText ( new Date ( ), pattern ) );
				break ;

			case 1 :
				String[] args1 =
				{
						m_unitsSingle.get(selectedUnit),
						formatFutureDate ( pattern, idelta , selectedUnit ) } ;
						m =  helper.getString ( "CurrentDate.Delta.Single", args1 );
						break ;
		}
		return m ;
	}
	
	/**
	 * Returns the pattern currently chosen by the user.
	 * @param	def		if true and nothing is selected in the table,
	 * 	the default format from the dialog settings is returned.
	 * @return the selected pattern, or <code>null</code> if there is none
	 */
	private String getSelectedPattern(boolean def)
	{
		// Precedence: disposed widgets give the saved default, then the custom text when checked,
		// then the table row, then the saved default only when def is true.
		String pattern = null ;
		
		// Once the widgets have been disposed, the saved
		//	settings have to be used.
		if ( m_btnCustom .isDisposed ( ) )
			return getSettings ( ) .get ( DS_DEF_FORMAT ) ;
		else if ( m_btnCustom .getSelection ( ) )
		{
			// A checked custom box wins over any table row; empty text gives null, which keeps
			// Finish disabled.
			pattern = m_txtCustomPattern  .getText ( ) ;
			if ( pattern .length() == 0 )
				pattern	= null ;
			return pattern ;
		}
		IStructuredSelection	sel	= (IStructuredSelection)  m_formats  .getSelection ( );
		if ( ! sel .isEmpty ( ) )
		{
			pattern	= (String) sel .getFirstElement (  ) ;
		}
		else if ( def )
		{
			pattern = getSettings ( ) .get ( DS_DEF_FORMAT ) ;
		}

		return pattern ;
	}
	
	/**
	 * The offset is added to m_today, so inputChanged or getTextEx must have set it first.
	 */
	private String formatFutureDate ( String pattern, int delta , int units )
	{
		long millis = 0 ;
		if ( delta != 0 )
			millis = calcMilliseconds ( units , delta ) ;
		Date	future	= new Date ( m_today  .getTime ( ) + millis ) ;
		return getText ( future , pattern ) ;
	}
	/**
	 * Reads the delta from the text field and formats with the current selection; text that does
	 * not parse means no offset.
	 */
	private String formatFutureDate ( int selectedUnit )
	{
		long delta = 0 ;
		int d	= 0 ;
		try
		{
			d			= Integer .parseInt ( m_txtDelta  .getText ( ) ) ;
			if ( d != 0 )
				delta	= calcMilliseconds ( selectedUnit, d ) ;
		}
		catch ( NumberFormatException notimportant ) { }
		Date	future	= new Date ( m_today  .getTime ( ) + delta ) ;
		return getText ( future , null ) ;
	}

	/**
	 * Milliseconds are seconds per unit times 1000 times the count, for example DAYS with 2 gives
	 * 86400 * 1000 * 2 = 172800000; the product is built in a long so int deltas cannot overflow,
	 * and an index outside 0..3 yields 0.
	 */
	private long calcMilliseconds ( int selectedUnit , int deltaVal )
	{		
		long delta = 0 ;
		switch ( selectedUnit )
		{
			case DAYS :
				delta = 24*60*60 ;
				break ;
			case HOURS :
				delta = 60*60 ;
				break ;
			case MINUTES :
				delta = 60 ;
				break ;
			case SECONDS :
				delta = 1 ;
				break ;
		}
		delta *= 1000 ;
		delta *= deltaVal ;
		return delta ;
	}

	/**
	 * Each call configures a new default-locale formatter with the pattern; null falls back to the
	 * current selection, and an invalid pattern throws IllegalArgumentException to the caller.
	 */
	private	String getText ( Date future , String pattern )
	{
		if ( pattern == null )
			pattern = getSelectedPattern(false) ;
		SimpleDateFormat	dformat	= (SimpleDateFormat) SimpleDateFormat
					.getInstance ( ) ;
		dformat .applyPattern ( pattern ) ;
		pattern	= dformat .format ( future ) ;
		return pattern ;
	}

	private void createDeltaControls(Composite parent)
	{
		// The separator spans both columns above the delta row.
		new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR)
			.setLayoutData(GridDataUtil.createHorizontalFill( 2 ));
		
		// Start over
		parent = new Composite( parent, SWT.NONE );
		// A nested three-column row: caption, delta field, units combo.
		parent.setLayout( new GridLayout( 3, false ) );
		GridData data = new GridData();
		data .horizontalSpan = 2 ;
		parent .setLayoutData ( data  );

		Label	label	= new Label ( parent, SWT.LEFT );
		label.setLayoutData (  new GridData () );
		label	.setText(LoadTestEditorPlugin.getResourceString("Bids.Label.Delta"));		

		// Text control with numbers only
		m_txtDelta = new Text(parent, SWT.SINGLE | SWT.BORDER);
		m_txtDelta.setLayoutData(GridDataUtil.createHorizontalFill());
		LoadTestWidgetFactory.setCtrlWidth(m_txtDelta , 8, -1);
		// Input is restricted to integers within the int range with default 0, matching the
		// Integer.parseInt calls that read this field.
		IntegerOnlyValidator.setIntegerOnly( m_txtDelta , true, -2147483648l, 2147483647L, 0L );

		String t = getSettings ( ) .get (  DS_DELTA   ) ;
		// Restores the last remembered delta, or 0 when none was saved.
		m_txtDelta.setText( t == null ? "0" : t );

		m_txtDelta .addModifyListener ( new ModifyListener ()
		{
			public void modifyText(ModifyEvent e)
			{
				// Each edit refreshes the preview message.
				formatMessage ( ) ;
			}
		}
						);

		// A drop down to specify units.
		m_cmbUnits	= new Combo (parent, SWT.DROP_DOWN | SWT.READ_ONLY) ;
		m_cmbUnits	.setLayoutData ( new GridData ( ) ) ;
		// Added in DAYS..SECONDS order so the selection index equals the unit constant.
		m_cmbUnits	.add ( m_unitsPlural.get(DAYS) ) ;
		m_cmbUnits	.add ( m_unitsPlural.get(HOURS) ) ;
		m_cmbUnits	.add ( m_unitsPlural.get(MINUTES) ) ;
		m_cmbUnits	.add ( m_unitsPlural.get(SECONDS) ) ;
		int		i		= 0 ;

		try
		{
			// A missing or non-numeric saved value keeps index 0, days.
			i	= getSettings ( ) .getInt ( DS_UNITS ) ;
		}
		catch ( Exception e )
		{
			// We can tolerate bad data...
		}

		m_cmbUnits	.addSelectionListener ( new SelectionListener ()
		{
			// @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
			
			public void widgetSelected ( SelectionEvent e )
			{
				formatMessage ( ) ;
			}

			// @see org.eclipse.swt.events.SelectionListener
			//	#widgetDefaultSelected(SelectionEvent)
			public void widgetDefaultSelected ( SelectionEvent e )
			{
				formatMessage ( ) ;
			}
		}
		) ;
		// A programmatic select fires no selection event in SWT; the preview is refreshed later by
		// the formatMessage call in displayOptions.
		m_cmbUnits	.select ( i ) ;
		
		m_cmbUnits.getAccessible().addAccessibleListener( new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// The accessible name is the chosen unit's text.
				e.result =  m_cmbUnits.getText();
			}
			}
		);
		
	}

	/**
	 * Called from listeners and by the wizard; the null checks make it false before displayOptions
	 * has built the page. Finish needs a non-blank name, a pattern (custom text, table row or
	 * remembered default) and no error message on the page.
	 */
	public boolean canPerformFinish()
	{
		if ( m_page == null || m_formats == null 
				|| m_btnCustom == null || m_txtName == null ) 
			return false ;
			
		if ( m_txtName .getText () .trim () .length () == 0 )
			return false ;
			
		String	pattern	= getSelectedPattern(true) ;
		return (   pattern != null && 
				(m_page == null || m_page.getErrorMessage() == null )   ) ;
	}

	/**
	 * Writes the chosen options into the data source's arguments and, with live widgets, its name
	 * and execute-always flag; it returns true in every case.
	 */
	public boolean performFinish (
			BuiltInDataSource _bids , Substituter _bis  )
	{
		// save the format and delta to the session
		IDialogSettings	ds	= getSettings()  ;

		String		sformat ;
		String		sdelta ;
		String		sunits ;

		Table		table	= m_formats .getTable ( ) ;
		// Once flushCachedData has disposed the widgets, the remembered defaults stand in for the
		// user's choice.
		if ( table.isDisposed ( ) )
		{	// the widgets are gone: revert to the default settings
			sformat	= ds .get ( DS_DEF_FORMAT ) ;
			sdelta	= String.valueOf ( ds .getInt ( DS_DELTA ) ) ;
			sunits	= String.valueOf ( ds .getInt ( DS_UNITS ) ) ;
			
		}
		else
		{	// the user has selected a set of options; save them.
			String	cur_format	= getSelectedPattern(false) ;
			int		delta		= 0 ;
			try {
				delta	=  Integer .parseInt (  m_txtDelta .getText ( )  );
			} catch (NumberFormatException nfe) { }
			int		units		= m_cmbUnits .getSelectionIndex ( ) ;
			sformat = cur_format;
			sdelta	= String.valueOf ( delta ) ;
			sunits	= String.valueOf ( units ) ;

			boolean	asDefault	= m_btnDefaultFormat  .getSelection ( ) ;

			// Pattern and custom flag are stored on every finish, so the next page restores a
			// custom pattern even when remember is unchecked.
			ds	.put( DS_CUSTOM_PATTERN, cur_format);
			ds	.put( DS_IS_CUSTOM, m_btnCustom.getSelection() );

			if ( asDefault )
			{	// but also make these settings the default, if requested.
				ds	.put( DS_DEF_FORMAT, cur_format);
				ds	.put( DS_DELTA, delta);
				ds	.put( DS_UNITS, units );
			}			
		}
		

		// Only pairs already present with these three names are updated; a missing argument is not
		// added. Values are strings, e.g. units "2" for minutes.
		List	args	= _bids .getInputArguments ( ) ;
		Iterator	iter	= args.iterator ( ) ;
		while (  iter .hasNext ( )  )
		{
			CBNameValuePair	o	= (CBNameValuePair) iter .next ( ) ;
			if ( o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.delta" ))
			{					
				o .setValue (  sdelta   ) ;
			} 
			else if ( o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.format" ))
			{
				o .setValue (  sformat   ) ;
			}
			else if ( o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.units" ))
			{
				o .setValue (  sunits   ) ;
			}
		}

		// Name and flag can only come from live widgets.
		if ( ! table.isDisposed ( ) )
		{
			_bids .setName ( m_txtName .getText ( ) ) ;
			_bids.setExecuteAlways(executeAlways.getSelection());
		}
		return true ;
	}

	/**
	 * Loads an existing data source into the controls; displayOptions must have run, since
	 * executeAlways and the other widgets are set directly.
	 */
	public void initialize(BuiltInDataSource bids)
	{
		String	sdelta		= null ;
		String	sformat		= null ;
		String	sunits		= null ;
		executeAlways.setSelection(bids.isExecuteAlways());
		List	args		= bids .getInputArguments ( ) ;
		Iterator	iter		= args .iterator ( ) ;
		
		while (  iter .hasNext ( )  )
		{
			CBNameValuePair	o	= (CBNameValuePair) iter .next ( ) ;

			// A later pair with the same name overwrites an earlier one.
			if (   o .getName()
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.delta" )   )
			{
				sdelta	= o .getValue ( ) ;
			} 
			else if (   o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.format" )	)
			{
				sformat	= o .getValue ( ) ;
			}
			else if (   o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.units" )  )
			{
				sunits	= o .getValue ( ) ;
			}
		}
		
		//** ----------- Perform initialization

		m_txtName .setText (  bids .getName() == null ? "" : bids .getName()  ) ;

		// A non-numeric stored delta is skipped, leaving the field's current text.
		if ( sdelta != null  )
		{
			try
			{
				Integer .parseInt ( sdelta ) ;
				m_txtDelta  .setText ( sdelta ) ;
			} catch (NumberFormatException nfe) { }
		}
		
		if ( sunits != null ) 
		{
			try {
				int units	= Integer .parseInt (  sunits   ) ;
				// Combo.select ignores an index outside the item range, so a bad stored unit
				// leaves the selection unchanged.
				m_cmbUnits .select (  units   ) ;
			} catch (NumberFormatException nfe) { }
		}

		if ( sformat != null )
		{
			// The stored format is tried as a table row; a pattern such as yyyy-MM-dd that is not
			// listed selects nothing, the comparison below fails and the pattern goes into the
			// custom field.
			m_formats.setSelection (
			new StructuredSelection ( sformat ), true   ) ;

			StructuredSelection	ss	= (StructuredSelection) m_formats .getSelection ( ) ;
			
			if ( ss == null || ! sformat.equals ( ss.getFirstElement ( )  )  )
			{
				m_btnCustom .setSelection ( true ) ;
				m_txtCustomPattern .setText ( sformat ) ;
			}
			else
				m_btnCustom.setSelection ( false ) ;
			
			// Syncs the enabled states of field and table with the custom box just set.
			onCustomSelected ( );
		}
		
		m_page  .setPageComplete( canPerformFinish() ) ;
	}

	public void setDialogSettings(IDialogSettings settings)
	{
		m_settings	= settings ;
	}
	
	/**
	 * Resolves a section named after this class in the wizard's settings and creates it on first
	 * use; without setDialogSettings, m_page must be set.
	 */
	protected IDialogSettings getSettings ( )
	{
		if ( m_settings != null )
			return m_settings ;
		IDialogSettings		ds		= m_page.getWizard() .getDialogSettings() ;
		String				name	= getClass().getName() ;
		m_settings	= ds.getSection(name) ;
		if (m_settings == null)
			m_settings	= ds.addNewSection(name) ;
		return m_settings ;
	}
	
	public Object[]	getElements ( Object inputElement )
	{
		// The input object is ignored; the fixed list is always shown.
		return formats;
	}
	public void	dispose ( )
	{ }
	
	public void	inputChanged ( Viewer viewer , Object oldInput  , Object newInput )
	{
		// The viewer calls this when setInput runs, so samples use the moment the table got its
		// input.
		m_today	= new Date ( ) ;
	}

	public Image getImage ( Object element )
	{
		return null ;
	}
	
	public void addListener (ILabelProviderListener listener )
	{	// no implementation
	}
	
	public boolean isLabelProperty ( Object element , String property )
	{
		return false;
	}
	
	public void removeListener ( ILabelProviderListener listener )
	{ } 
	
	public Font getFont (Object element )
	{	// return the font as bold iff this is the current default			
		String	format = (String) element;
		String	def_format = getSettings ( ) .get ( DS_DEF_FORMAT );
		// Only the remembered default is shown in bold; null keeps the table's own font.
		if ( def_format != null && format.equals ( def_format ) )
		{	// user has selected this format as the default
			 return JFaceResources
				.getFontRegistry()
				.getBold(JFaceResources.DEFAULT_FONT);
		}
		
		return null;
	}

	public Image getColumnImage (
			Object element ,	int columnIndex  )
	{
		return null ;
	}

	public String getColumnText ( Object element, int columnIndex )
	{
		String	format	= (String) element ;
		// Column 0 shows the pattern itself, column 1 m_today formatted by it.
		if ( columnIndex == 1 ) 
		{
			SimpleDateFormat	dformat	= (SimpleDateFormat)
				SimpleDateFormat .getInstance ( ) ;
			dformat.applyPattern ( format ) ;
			format	= dformat .format ( m_today ) ; 
		}
		return format ;
	}

	/**
	 * If the data source has no name, the generated description becomes its name in the model; the
	 * label is the name alone when it equals the description, otherwise "name (description)".
	 */
	public String getText ( BuiltInDataSource _bids )
	{
		String name = _bids.getName();
		String longName = getTextEx( _bids );
		if (name == null || name.length() == 0) {
			_bids .setName ( longName );
			name = longName;
		}
		if ( longName.equals(name) )
			return name ;
		else {
			return MessageFormat.format (
					"{0} ({1})",   new Object[]  { name, longName }   ) ;
		}
	}

	/**
	 * Builds the description from the stored arguments, using delta 0, unit index 0 and an empty
	 * format when a pair is absent; a format that fails to apply turns the label into an error
	 * text and attaches one error marker to the data source.
	 */
	private String getTextEx ( BuiltInDataSource bids )
	{
		String	sformat ;
		int 	sdelta = 0 ;
		int		sunits = 0 ;
		sformat	= "";

		List	args	= bids.getInputArguments ( ) ;
		Iterator	iter	= args.iterator ( ) ;
		while (  iter .hasNext ( )  )
		{
			CBNameValuePair	o	= (CBNameValuePair) iter .next ( ) ;
			if ( o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.delta" )	)
			{
				sdelta = Integer.parseInt( o.getValue() );
			} 
			else if ( o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.format" )  )
			{
				sformat	= o .getValue ( ) ;
			}
			else if ( o .getName ( )
				.equals ( "com.ibm.rational.test.lt.models.behavior.property.units" )  )
			{
				sunits	= Integer.parseInt( o.getValue() );
			}
		}

		//** ---------- Perform Initialization

		m_today	= new Date ( ) ;
		// m_today was just refreshed, so future dates are computed from the moment the label is
		// built.
		try
		{
			return formatMessage ( sformat , sdelta , sunits  )	;
		} catch ( Exception e ) {
			// The error text fills the mask with the exception message and the bad format, then
			// wraps it in the no-delta message.
			String	mask	= TestEditorPlugin.getString ( "Name.And.Descriptor.Mask" ) ;
			String	name	= MessageFormat.format(  mask ,
						new Object[]  {  e .getLocalizedMessage ( ) , sformat } ) ;

			name = LoadTestEditorPlugin.getPluginHelper()
						.getString ( "CurrentDate.NoDelta", name ) ;

			//** set mark on the object that an error has occurred

			TestEditor	editor	= TestEditorPlugin.getDefault().getEditorFor(bids) ;
			IFile	file	= editor.getEditorInput().getFile() ;
			// A marker already registered under FORMAT_ERROR_ID is reused if it still exists; a
			// deleted one is unregistered so the search below runs.
			IMarker	error	= ModelStateManager .getError ( bids, FORMAT_ERROR_ID ) ;			
			if ( error != null && ! error .exists ( ) )
			{
				ModelStateManager	.unsetError ( bids, editor, error ) ;
				error	= null ;
			}

			if ( error == null )
			{
				try
				{
					// Searches the file's test-error markers for one whose test and object ids
					// match this test and data source, so repeated labelling does not pile up
					// markers.
					IMarker[] problems	=
						file.findMarkers(  MarkerUtil.TEST_ERROR_MARKER, true, IResource.DEPTH_ZERO  );
					
					for ( int i = 0 ; i < problems.length ; i++ )
					{
						IMarker	marker	= problems [ i ] ;
						
						if ( marker.exists() )
						{
							String	attribute	= marker .getAttribute ( MarkerUtil.TEST_ID, "" );

							if ( attribute .equals ( editor .getTest()  .getId ( ) ) )
							{
								attribute	= marker .getAttribute ( MarkerUtil.OBJECT_ID, "" );

								if ( attribute .equals ( bids .getId ( ) ) )
								{
									error	= marker ;
									break ;
								}
							}
						}
					}
					
				} catch ( CoreException notImportant ) { }
			}

			if ( error == null )
			{
				// Location formatting is off while this marker is created; the static flag is
				// restored afterwards so later markers keep the previous setting.
				boolean	formatLocationInfo	= MarkerUtil .FormatLocationInfo ;
				MarkerUtil .FormatLocationInfo	= false ;

				error	= MarkerUtil .createErrorMarker ( editor, bids, name,
						IMarker.SEVERITY_ERROR ) ;

				MarkerUtil .FormatLocationInfo	= formatLocationInfo ;
				
				try
				{
					// A failure to set the attribute is ignored; the marker is still used.
					error .setAttribute ( "permanent", true ) ; //$NON-NLS-1$
					
				}catch ( CoreException notImportant ) { }

				MarkerUtil .setId ( error, FORMAT_ERROR_ID ) ;
			}
			
			// The marker is registered with the model only once.
			if ( ModelStateManager.getError ( bids, FORMAT_ERROR_ID ) == null )
				ModelStateManager .setError ( bids, editor, error ) ;
			
			// The error text becomes the label.
			return name ;				
		}
	}

	/**
	 * Cancels a pending pattern check so it cannot run after teardown, drops the page, and
	 * disposes the parent with every control in it, so the disposal checks elsewhere take their
	 * saved-settings branches.
	 */
	public void flushCachedData() {
		if ( focus_timer != null )
			focus_timer.cancel();
		m_page = null;
		if ( m_parent != null )
			m_parent.dispose();
	}
	
	/**
	 * While true, onVerify skips recomputing page completion.
	 */
	public void setClean(boolean isClean) {
		clean = isClean;
	}

	public boolean isClean() {
		return clean;
	}

}
