/*
 * Builds the wizard panel for a built-in timestamp data source whose value can be cut down to a
 * number of characters, kept from the left or right end, and moves those settings to and from the
 * data source's input arguments. displayOptions must run first, because it creates the widgets
 * that initialize, performFinish and the callbacks read. The enable check box, trim length and
 * side radios all feed displayExample, which strikes out the characters of a sample timestamp that
 * truncation would drop. initialize loads the arguments into the widgets, and performFinish writes
 * them back along with the name and the execute-always flag. getText and getTextEx build labels
 * from a data source alone, using the current time.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptions;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.utils.I_BIDSAttributes;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.themes.ColorUtil;

/**
 * This Options Wizard allows the user to select the truncation options.
 */
public class TimestampOptions 
	implements  I_BIDSAttributes, IBuiltinDataSourceOptions, DisposeListener {

	/**
	 * Set by displayOptions; while it is null, canPerformFinish reports false.
	 */
	private WizardPage m_page; 
	private Text m_txtTrim;
	private Button m_btnEnable;
	private LoadTestWidgetFactory m_factory;
	private StyledText m_stxExample;
	private Label m_lblTimestamp;
	private Button m_btnTrOnLeft;
	private Button m_btnTrOnRight;
	/**
	 * One range reused for every example redraw; displayExample rewrites its start and length each
	 * time.
	 */
	private StyleRange m_exampleStyleRange;
	/**
	 * Blended grey created in displayOptions and owned here; widgetDisposed releases it.
	 */
	private Color m_color = null;
	private Text m_txtName;
	private ControlDecoration m_cdecAuditTestExistingName;
	private Button executeAlways;
	private FormToolkit m_toolkit;

	/*=====================================================================
	 *                       C o n s t r u c t o r 
	 *====================================================================*/
	public TimestampOptions() {
		// Display.getCurrent() returns null off the UI thread, so the object must be built on the
		// UI thread. The toolkit is disposed in widgetDisposed.
		m_toolkit = new FormToolkit(Display.getCurrent());
		m_factory = new LoadTestWidgetFactory(m_toolkit);
		// Start 0 and length 13, with black strikeout, until displayOptions replaces both colors
		// with the blended one.
		m_exampleStyleRange = new StyleRange(0, 13, null, null, 0);
		m_exampleStyleRange.strikeout = true;
		m_exampleStyleRange.strikeoutColor = 
			Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
	}
	
	/*
	 * @see com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptions#canPerformFinish()
	 */
	public boolean canPerformFinish() {
		// Before displayOptions has run, there is no name field, so finishing is refused.
		if( m_page == null || m_txtName == null ) {
			return false;
		}
		// A name of only blanks counts as empty.
		if( m_txtName.getText().trim().length() > 0 ) {
			return true;
		}
		return false;
	}

	private ControlDecoration createErrorControlDecorator(Text text) {
		ControlDecoration out;
		out = EditorUiUtil.createErrorControlDecorator(text, true);
		return out;
	}


	/*
	 * @see com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptions#displayOptions(org.eclipse.swt.widgets.Composite, org.eclipse.jface.wizard.WizardPage)
	 */
	public void displayOptions(Composite parent, WizardPage page) {
		m_page = page;
		// Lets widgetDisposed free the color and toolkit when the wizard page goes away.
		m_page.getControl().addDisposeListener(this);

		parent.setLayout(new GridLayout(2, false));
		
		Label label = new Label(parent, SWT.NONE);
		label.setText(TestEditorPlugin.getString("Name"));
		m_txtName = new Text(parent, SWT.BORDER | SWT.SINGLE);
		GridData gdata = GridDataUtil.createHorizontalFill();
		m_txtName.setLayoutData(gdata);
		m_cdecAuditTestExistingName = createErrorControlDecorator(m_txtName);
		// Indents the field by the decoration image's width so the error icon has room beside the
		// field.
		gdata.horizontalIndent += m_cdecAuditTestExistingName.getImage().getImageData().width;
		m_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Shows the error icon while the name is blank and refreshes page completion on
				// every keystroke.
				if( m_txtName.getText().trim().length() > 0 ) {
					m_cdecAuditTestExistingName.hide();
				} else {
					m_cdecAuditTestExistingName.show();					
				}
				m_page.setPageComplete(canPerformFinish());
			}
		});
		// The main Truncation master check box
		m_btnEnable = new Button(parent, SWT.CHECK);
		// Set the text
		m_btnEnable.setText(LoadTestEditorPlugin.getResourceString("Btn.Enable.Trunc.Label")); //$NON-NLS-1$
		// Set the the font
		m_btnEnable.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
		GridData data= new GridData();
		data.horizontalSpan = 2;
		m_btnEnable.setLayoutData(data);
		// Truncation starts off; the onEnableClicked call at the end of this method disables the
		// sub pane to match.
		m_btnEnable.setSelection(false);
		m_btnEnable.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				onEnableClicked();
			}

			public void widgetSelected(SelectionEvent e) {
				onEnableClicked();
			}
		});
		// Sub pane for Trimm options composite
		Composite truncateParent = new Composite(parent, SWT.NONE);
		truncateParent.setLayoutData(GridDataUtil.createHorizontalFill(2));
		truncateParent.setLayout(new GridLayout(2, false));
		
		// create truncate text field and label
		label = new Label(truncateParent, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Truncate.Label", "13"));
		
		m_txtTrim = new Text(truncateParent, SWT.BORDER | SWT.SINGLE);
		// Two characters allow at most 99.
		m_txtTrim.setTextLimit(2); 
		m_txtTrim.setLayoutData(new GridData());		
		LoadTestWidgetFactory.setCtrlWidth(m_txtTrim, 5, -1);
		// Trim default value 
		int def = Integer.parseInt("13");
		m_factory.setIntegerOnly(m_txtTrim, true, 1, def, def);
		m_txtTrim.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				onTextFocusLost();
			} 			
		});
		m_txtTrim.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Re-evaluates the wizard buttons on every change, then redraws the struck-out
				// example.
				m_page.getWizard().getContainer().updateButtons();
				onTextModify();
			}
		});
		
		Composite truncateOnSideParent = new Composite(truncateParent, SWT.NONE);
		truncateOnSideParent.setLayoutData(GridDataUtil.createHorizontalFill(2));
		truncateOnSideParent.setLayout(new GridLayout(3, false));

		label = new Label(truncateOnSideParent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Truncate.On.Label")); //$NON-NLS-1$
		
		// Trim on the left
		m_btnTrOnLeft = new Button(truncateOnSideParent, SWT.RADIO); 
		m_btnTrOnLeft.setText(LoadTestEditorPlugin.getResourceString("Truncate.On.Left")); //$NON-NLS-1$
		m_btnTrOnLeft.setSelection(false);
		data= new GridData();
		data.horizontalIndent = 21;
		m_btnTrOnLeft.setLayoutData(data);
		m_btnTrOnLeft.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The newly selected radio clears its partner. The refresh runs in the deselection
				// event, so each switch redraws the example once.
				if ( m_btnTrOnLeft.getSelection() ) {
					m_btnTrOnRight.setSelection(false);
				} else {
					m_page.getWizard().getContainer().updateButtons();
					displayExample();
				}
			}
		});
		m_btnTrOnLeft.getAccessible().addAccessibleListener(
			new AccessibleAdapter("Truncate.Left.Acc", LoadTestEditorPlugin.getPluginHelper())); //$NON-NLS-1$
        
		// Trim on the right
		m_btnTrOnRight = new Button(truncateOnSideParent, SWT.RADIO);
		m_btnTrOnRight.setText(LoadTestEditorPlugin.getResourceString("Truncate.On.Right")); //$NON-NLS-1$
		// Right is the default side, matching the "right" that performFinish writes when the left
		// radio is absent.
		m_btnTrOnRight.setSelection(true);
		m_btnTrOnRight.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if ( m_btnTrOnRight.getSelection() ) {
					m_btnTrOnLeft.setSelection(false);
				} else {
					m_page.getWizard().getContainer().updateButtons();
					displayExample();
				}
			}
		});
		m_btnTrOnRight.getAccessible().addAccessibleListener(
			new AccessibleAdapter("Truncate.Right.Acc", LoadTestEditorPlugin.getPluginHelper())); //$NON-NLS-1$
		
		// create composite for example
		Composite sampleParent = new Composite(parent, SWT.NONE);
		sampleParent.setLayout(new GridLayout(2, false));
		sampleParent.setLayoutData(GridDataUtil.createHorizontalFill(3));
		
		// create the label and the value fields
		label = new Label(sampleParent, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(LoadTestEditorPlugin.getResourceString("Sample.Timestamp")); //$NON-NLS-1$
		
		m_lblTimestamp = new Label(sampleParent, SWT.NONE);
		m_lblTimestamp.setLayoutData(new GridData());
		
		label = new Label(sampleParent, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(LoadTestEditorPlugin.getResourceString("SampleTimestamp.Rt")); //$NON-NLS-1$
		
		m_stxExample = new StyledText(sampleParent, SWT.SINGLE | SWT.READ_ONLY);
		m_stxExample.setBackground(sampleParent.getBackground());
		m_stxExample.setLayoutData(new GridData());
		// Screen readers get only the characters that survive. For a 13-character sample with
		// length 5: on the left it drops the first 8 (range length 8), and on the right it keeps
		// the first 5 (range start 5). When truncation is off, the whole sample is read.
		m_stxExample.getAccessible().addAccessibleListener(new org.eclipse.swt.accessibility.AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				String sformat = m_lblTimestamp.getText();
				if ( !m_btnEnable.getSelection() ) {
					// Nothing is struck out while truncation is off.
				} else if ( m_btnTrOnLeft.getSelection() ) {
					sformat = sformat.substring(m_exampleStyleRange.length);
				} else {
					sformat = sformat.substring(0, m_exampleStyleRange.start);
				}
				e.result = sformat;
			}
		});
		// Blends foreground and background by 25 to get the faded strikeout color. It is owned by
		// this object and freed in widgetDisposed.
		m_color = new Color(Display.getDefault(), 
				ColorUtil.blend(m_stxExample.getForeground().getRGB(), 
								m_stxExample.getBackground().getRGB(),25));
		m_exampleStyleRange.foreground = m_color;
		m_exampleStyleRange.strikeoutColor = m_color;
		
		// The deferred call sets focus again after the wizard finishes laying out the page, in
		// case the immediate call below is overridden.
		m_txtName.getDisplay().asyncExec(new Runnable() {
			public void run() {
				m_txtName.setFocus();
			}
		});
		m_txtName.setFocus();
		
		GridData myData = new GridData();
		myData.horizontalSpan = 4; //TODO set according to actual number of columns
		executeAlways = new Button(parent, SWT.CHECK);
		executeAlways.setText(LoadTestEditorPlugin.getResourceString("Lbl.ExecuteAlways"));
		executeAlways.setLayoutData(myData);
		executeAlways.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				m_page.getWizard().getContainer().updateButtons();
			}
		});
		
		// Registers the help context id "TimestampOptions" for the whole panel.
		LT_HelpListener.addHelpListener(parent, "TimestampOptions", false);
		
		// Init the widget status.
		onEnableClicked();
	}
	
	/*=====================================================================
	 * Callbacks 
	 *====================================================================*/
	protected void onTextModify() {
		// Update example.
		displayExample();
	}
		
	/**
	 * Redraws the example when the trim field loses focus, as well as on each modify.
	 */
	protected void onTextFocusLost() {
		// Update example.
		displayExample();
	}

	/**
	 * Returns the sample string and redraws it. The struck-out part marks what truncation would
	 * drop, using the same left and right rules as getTextEx.
	 */
	private String displayExample() {
		/* If the timestamp has not yet been set */
		if( m_lblTimestamp.getText().length() == 0 ) {
			// The sample is taken only once, while the label is empty, so later redraws reuse the
			// same digits and the example stays stable.
			Calendar cal = Calendar.getInstance();
			m_lblTimestamp.setText(String.valueOf(cal.getTimeInMillis()));
		}
		String sformat = m_lblTimestamp.getText();
		// Clears the previous strikeout before new text is set, so no stale range is applied while
		// truncation is off.
		m_stxExample.setStyleRange(null);
		if( m_btnEnable.getSelection() ) {
			try {
				int numOfCharsToTrim = -1;
				int value = -1;
				if ( m_btnEnable.getSelection() ) {
					value = Integer.parseInt(m_txtTrim.getText());
					// Number of characters to strike out. For a 13-character sample and value 5,
					// this gives 8.
					numOfCharsToTrim = sformat.length() - value;
				}
				// We have the value, determine the trim area.
				if ( m_btnTrOnRight.getSelection() )  {
					// Leading 
					m_exampleStyleRange.start = value;
					// Right side keeps the first value characters: the strike runs from index
					// value to the end, for example start 5 and length 8.
					m_exampleStyleRange.length = numOfCharsToTrim;
				} else {
					// Trailing 
					m_exampleStyleRange.start = 0;
					// Left side keeps the last value characters: the strike runs from index 0, for
					// example start 0 and length 8.
					m_exampleStyleRange.length = numOfCharsToTrim;
				}
				
			} catch(Exception e ) {
				// Nothing to do in this case.
			}
		}
		// If parsing failed (for example, an empty field), the range keeps its previous start and
		// length.
		m_stxExample.setText(sformat);
		if( m_btnEnable.getSelection() ) {
			m_stxExample.setStyleRange(m_exampleStyleRange);
		}
		return sformat;
	}
	
	/**
	 * Enables or disables the truncation controls and refreshes the example.
	 */
	protected void onEnableClicked() {
		// Enable/Disable all other composites.
		Composite truncateParent = m_txtTrim.getParent();
		// The whole sub pane holding the length field and side radios follows the check box.
		boolean isEnabled = m_btnEnable.getSelection();
		EditorUiUtil.enableComposite(truncateParent, isEnabled, false);
		// When enabled, If there's no value for 'pad an truncate', 
		// then assign the default value.
		if (isEnabled) {
			// Fills an empty field with the default 13 so the example and performFinish have a
			// number.
			if (m_txtTrim.getText().length() == 0) {
				m_txtTrim.setText("13");
			}
			m_txtTrim.setFocus();
			m_txtTrim.selectAll();
		}
		// The sample string doubles as the default data source name when the name field is blank.
		String name = displayExample();
		if( m_txtName.getText().trim().length() == 0 ) {
			m_txtName.setText(name);
		}
		// Re-evaluates the wizard buttons after the change in enablement.
		m_page.getWizard().getContainer().updateButtons();
	}	

	/*=====================================================================
	 * IBuiltinDataSourceOptions
	 *====================================================================*/
	public String getText(BuiltInDataSource bids) {
		// Has a side effect: a data source with no name receives the computed text as its name.
		String name = bids.getName();
		String longName = getTextEx(bids);
		if( name == null || name.length() == 0 ) {
			bids.setName(longName);
			name = longName;
		}
		// getTextEx reads the current time, so a name stored earlier usually differs and the
		// result becomes "name (text)".
		if( longName.equals(name) ) {
			return name;
		}
		return MessageFormat.format("{0} ({1})", name, longName);
	}
	
	/*
	 * Like DisplayName, but corresponds to the TypeId vs the Name (which can be edited by user)
	 */
	public String getTextEx(BuiltInDataSource bids) {
		String sformat = "";
		// Stays -1 when no truncate argument is present or its value does not parse, which leaves
		// the timestamp whole.
		int desiredLength = -1;
		boolean truncateOnRight = true;
		List args = bids.getInputArguments();
		Iterator iter = args.iterator();
		while( iter.hasNext() ) {
			CBNameValuePair pair = (CBNameValuePair) iter.next();
			if( pair.getName().equals("com.ibm.rational.test.lt.models.behavior.property.truncate") ) {
				try {
					desiredLength = Integer.parseInt(pair.getValue());
				}
				catch (Exception ex) {
					// ignore
				}
			}
			else if( pair.getName().equals("com.ibm.rational.test.lt.models.behavior.property.truncate.side") ) {
				String side = pair.getValue();
				if( side != null && side.equals("left") ) {
					truncateOnRight = false;
				}
			}
		}
		Calendar cal = Calendar.getInstance();
		sformat = String.valueOf(cal.getTimeInMillis());
		// Lengths of 1 or less, and lengths not shorter than the timestamp, leave it untouched.
		// With length 5, the right side keeps the first 5 digits and the left side keeps the last
		// 5.
		if ( desiredLength > 1 && desiredLength < sformat.length()) {
			if ( truncateOnRight ) {
				// Leading 
				sformat = sformat.substring(0, desiredLength);
			} else {
				// Trailing 
				sformat = sformat.substring(sformat.length() - desiredLength);
			}
		}
		return sformat;
	}

	public boolean performFinish(BuiltInDataSource bids, Substituter substituter) {
		List args = bids.getInputArguments();
		Iterator iter = args.iterator();
		while( iter.hasNext() ) {
			CBNameValuePair pair = (CBNameValuePair) iter.next();
			if( pair.getName().equals("com.ibm.rational.test.lt.models.behavior.property.truncate") ) {
				// With truncation off, or the check box already disposed, 13 is stored. initialize
				// reads a 13 back as "off".
				if( m_btnEnable!=null && !m_btnEnable.isDisposed() && 
					m_btnEnable.getSelection() )
					pair.setValue(m_txtTrim.getText());
				else
					pair.setValue("13");
			}
			else if( pair.getName().equals("com.ibm.rational.test.lt.models.behavior.property.truncate.side") ) {
				// With no widgets created, the side defaults to right.
				if ( m_btnTrOnLeft==null ) {
					pair.setValue("right");
				} 
				else {
					pair.setValue(
						m_btnTrOnLeft.getSelection() ? 
						"left" : "right");
				}
			}
		}
		executeAlways.getSelection();
		// Reads the widget directly, so displayOptions must have run before this call.
		bids.setExecuteAlways(executeAlways.getSelection());
		bids.setName(m_txtName.getText());
		return true;
	}

	public void initialize(BuiltInDataSource bids) {
		List args = bids.getInputArguments();
		bids.isExecuteAlways();
		executeAlways.setSelection(bids.isExecuteAlways());
		Iterator iter = args.iterator();
		while( iter.hasNext() ) {
			CBNameValuePair pair = (CBNameValuePair) iter.next();
			if( pair.getName().equals("com.ibm.rational.test.lt.models.behavior.property.truncate") ) {
				String v = pair.getValue();
				// A stored 13 is the same as truncation off, mirroring performFinish. Any other
				// value, including null, turns the check box on.
				boolean is_default = "13".equals(v);
				m_txtTrim.setText(v==null ? "" : v);
				m_btnEnable.setSelection(!is_default);
				// Applies the new enable state at once. This may also fill in the name field,
				// which is then overwritten below.
				onEnableClicked();
			}
			else if( pair.getName().equals("com.ibm.rational.test.lt.models.behavior.property.truncate.side") ) {
				boolean is_left = "left".equals(pair.getValue());
				m_btnTrOnLeft.setSelection(is_left);
				m_btnTrOnRight.setSelection(!is_left);
			}
		}
		// Runs after the loop so the stored name replaces any sample name that onEnableClicked put
		// in the field.
		m_txtName.setText(bids.getName()==null ? "" : bids.getName());
		displayExample();
		// Recomputes completion, since a loaded data source may have a blank name.
		m_page.setPageComplete(canPerformFinish());		
	}
	
	/*
	 * @see com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptions#setDialogSettings(org.eclipse.jface.dialogs.IDialogSettings)
	 */
	public void setDialogSettings(IDialogSettings a_settings) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent a_e) {
		// Runs once the page control is disposed. It frees only what this object created, and
		// checks isDisposed so the color is not disposed twice.
		if( m_color != null && m_color.isDisposed() == false ) {
			m_color.dispose();
		}		
		if( m_toolkit != null ) {
			m_toolkit.dispose();
		}
	}
}
