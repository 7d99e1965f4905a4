/*
 * Builds and drives the SWT controls that configure a numeric data source in a wizard page: a name
 * field, a choice between common options and a custom format mask, and a live preview of an
 * example number. The common-option widgets each rebuild a java.util.Formatter pattern through
 * buildFormatString and write it into the mask field m_txtFormat. Changes to that field or to the
 * unformatted number re-render the preview through updateExample2. setWizardPage must come before
 * the display methods. displayWidthControlOptions must run before displayExampleUi and initialize,
 * because those use the option controls it creates. encodeCore and decodeCore save and restore six
 * option values in a fixed order.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptionsWithDisplayUtil;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.lt.core.utils.I_BIDSAttributes;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;

import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.ControlEnableState;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

public class NumberOptionsUtil implements I_BIDSAttributes {
	/**
	 * Key under which a controlling button stores the Composite whose children it enables or
	 * disables.
	 */
	protected static final String BLOCK = "block"; //$NON-NLS-1$
	/**
	 * Key under which a disabled block stores the ControlEnableState needed to re-enable it.
	 */
	protected static final String STATE = "state"; //$NON-NLS-1$
	
	/**
	 * Maps a display label to a Formatter conversion character; insertion order is the combo
	 * order, and initialize relies on that position when it reselects an entry.
	 */
	LinkedHashMap<String, String> m_integers;
	LinkedHashMap<String, String> m_decimals;
	
	private final IBuiltinDataSourceOptionsWithDisplayUtil m_options;
	private WizardPage m_page;
	private IDialogSettings m_settings;

	private Button m_btnFloatingPoint;
	private Button m_btnEnableWidthControl;
	private Button m_btnZeroPadded;
	private Button m_btnLeftJustified;
	private Text m_txtName;
	private Text m_txtPrecision;
	private Text m_txtWidth;
	private Text m_txtNumber;
	private Text m_txtFormat;
	private ControlDecoration m_cdecAuditTestExistingName;
	private Combo m_cmbFormatAs;
	private Label m_txtExample;
	/**
	 * Scratch pattern, overwritten by both buildFormatString and getFormatString.
	 */
	private String m_selectedFormat;

	public NumberOptionsUtil(IBuiltinDataSourceOptionsWithDisplayUtil options){
		m_options = options;
		
		m_integers = new LinkedHashMap<String, String>();
		m_integers.put(LoadTestEditorPlugin.getResourceString("rn.Decimal"), "d");
		m_integers.put(LoadTestEditorPlugin.getResourceString("rn.Hexadecimal"), "x");
		m_integers.put(LoadTestEditorPlugin.getResourceString("rn.HexadecimalUp"), "X");
		m_integers.put(LoadTestEditorPlugin.getResourceString("rn.Octal"), "o");
		
		m_decimals = new LinkedHashMap<String, String>();
		m_decimals.put(LoadTestEditorPlugin.getResourceString("rn.Decimal"), "f");
		m_decimals.put(LoadTestEditorPlugin.getResourceString("rn.Scientific"), "e");
		m_decimals.put(LoadTestEditorPlugin.getResourceString("rn.ScientificUp"), "E");
	}

	public void setWizardPage(WizardPage page) { 
		m_page = page;
	}
	
	public void setDialogSettings(IDialogSettings settings)
	{
		m_settings = settings;
	}

	/**
	 * Returns false until displayWidthControlOptions has created the checkbox.
	 */
	public boolean getFloatingPoint() {
		return m_btnFloatingPoint != null ? m_btnFloatingPoint.getSelection():false ;
	}
	
	protected void displayNameAndReturnTypeOptions(Composite parent)
	{
		// Wraps the controls in a two-column composite that spans two columns of the caller's
		// grid.
		parent = new Composite(parent, SWT.NONE);
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(GridDataUtil.createHorizontalFill(2));

		Label l = new Label(parent, SWT.NONE); l.setText(TestEditorPlugin.getString("Name")); //$NON-NLS-1$
		m_txtName = new Text(parent, SWT.BORDER | SWT.SINGLE);
		GridData gdata = GridDataUtil.createHorizontalFill();
		m_txtName.setLayoutData(gdata);
		m_txtName.addModifyListener(new ModifyListener() {

			// A blank name shows the error decoration, and page completion is recomputed on every
			// edit; the decoration is assigned below but exists before any edit can fire.
			public void modifyText(ModifyEvent event) {
				if (m_txtName.getText().trim().length() > 0)
				{
					m_cdecAuditTestExistingName.hide();			
				}else{				
					m_cdecAuditTestExistingName.show();
				}
				m_page.setPageComplete(m_options.canPerformFinish());
			}
			
		});
		
		m_cdecAuditTestExistingName = createErrorControlDecorator(m_txtName);
		// Indents the text by the decoration image's width so the field leaves room for the icon.
		gdata.horizontalIndent += m_cdecAuditTestExistingName.getImage().getImageData().width;

		// Focus is requested now and again after pending events run, so it still ends in the name
		// field if focus moves while the page opens.
		m_txtName.getDisplay().asyncExec(new Runnable() {
	      public void run() {
	    	  m_txtName.setFocus();
	      }
		});	
		
		m_txtName.setFocus(); 
		
	}
	
	protected void displayExampleUi(Composite parent)
	{
		parent = new Composite(parent, SWT.NONE);
		parent.setLayout(new GridLayout(4, false));
		
			GridData ldata = GridDataUtil.createHorizontalFill(2);
		
		parent.setLayoutData(ldata);

		{	Link link = new Link(parent, SWT.NONE);
			link.setText(LoadTestEditorPlugin.getResourceString("Link.Example"));
			link.setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DIALOG_FONT));
			GridData data = new GridData();
			data.horizontalSpan = 4;
			link.setLayoutData(data);
			// Clicking the link resets the unformatted number to the example value, and that
			// field's modify listener re-renders the preview.
			link.addSelectionListener(new SelectionAdapter() {
				@Override public void widgetSelected(SelectionEvent e) {
					m_txtNumber.setText(m_options.getExampleNumber());
				}
			});
		}
	
		{	Label l = new Label(parent, SWT.NONE); l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Unformatted"));
			m_txtNumber = new Text(parent, SWT.BORDER | SWT.SINGLE);

			// Set before the modify listener is added, so this initial text does not trigger a
			// preview update.
			m_txtNumber.setText(m_options.getExampleNumber());
	
			LoadTestWidgetFactory.setCtrlWidth(m_txtNumber, 20, -1);
	
			m_txtNumber.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			m_txtNumber.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			m_txtNumber.addModifyListener(new ModifyListener(){
				@Override public void modifyText(ModifyEvent event) {
				updateExample2();
				}
			});


			m_txtNumber.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Tags the widget under key "#" once the user has released a key in it.
					m_txtNumber.setData("#",new Object()); //$NON-NLS-1$
				}
			});
	
	
		}
	
		{	Label l = new Label(parent, SWT.NONE); l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Formatted"));
			m_txtExample = new Label(parent, SWT.NONE);
			m_txtExample.setLayoutData(GridDataUtil.createHorizontalFill());
			m_txtExample.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.TEXT_FONT));
			m_txtExample.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			m_txtExample.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			// Draws a small bracket under every character cell so padding spaces stay visible. For
			// a character of width 8 at offset 0 with fontheight 15, the polyline is
			// (1,13),(1,15),(7,15),(7,13).
			m_txtExample.addPaintListener(new PaintListener()  {
				@Override public void paintControl(PaintEvent event) {
					String str = m_txtExample.getText();
					if(str.length()==0)
						return;
					int offset = 0;
					// Font height minus descent plus 3 puts the brackets just below the baseline.
					int fontheight = event.gc.getFontMetrics().getHeight()-event.gc.getFontMetrics().getDescent()+3;
					for(int i=0;i<str.length();i++){
						char ch = str.charAt(i);
						int charwidth = event.gc.getAdvanceWidth(ch);
						final int[] polyline = new int[] { offset+1,fontheight-2,offset+1,fontheight,offset+charwidth-1,fontheight,offset+charwidth-1,fontheight-2};
						event.gc.drawPolyline(polyline);
						offset+=charwidth;
					}
				}
			});
		}

		// Applies the width block's enablement now; m_btnEnableWidthControl and its BLOCK data
		// must already exist.
		onBlockEnablementStateChanged(m_btnEnableWidthControl);
	}
	
	/**
	 * Creates two radio options, common (index 0, the default) and custom (index 1), and returns
	 * their controls. Each radio stores its own option composite under BLOCK.
	 */
	protected Control[] displayWidthControlOptions(Composite parent){
		Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
		GridData data = GridDataUtil.createFill();
		group.setLayoutData(data);
		group.setLayout(new GridLayout());
		
		group.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options"));
		Control[] m_btnFormatOptions = EditorUiUtil.createOptionsAsRadioButtons(
				 group
				,null
				,new String[]{
					 LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Common")
					,LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Custom"), }
				,0
				,new SelectionAdapter() {
					// SWT radio buttons fire selection events on both the newly selected and the
					// deselected button, so each block toggles. The mask is then rebuilt from the
					// common options, even when custom is chosen.
					public void widgetSelected(SelectionEvent e) {
						onBlockEnablementStateChanged((Button)e.widget);
						m_txtFormat.setText(buildFormatString());
					}
				}
				,new EditorUiUtil.IOptionDescription() {
					public void draw(int index, Composite parent,Button button) {
						Composite oparent = new Composite(parent, SWT.NONE);
						oparent.setLayout(new GridLayout(2, false));
						GridData data = GridDataUtil.createHorizontalFill();
						data.horizontalIndent = 16;
						oparent.setLayoutData(data);
						button.setData(BLOCK, oparent);

						switch(index) {
							case 0:
							{
								m_btnFloatingPoint = new Button(oparent, SWT.CHECK);
								m_btnFloatingPoint.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Fp"));
								m_btnFloatingPoint.setLayoutData(GridDataUtil.createHorizontalFill(2));
								m_btnFloatingPoint.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										onFloatingPointButtonSelectionChanged();
										m_txtFormat.setText(buildFormatString());
									}
								});

								Label l = new Label(oparent, SWT.NONE);
								l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Prec"));
								data = new GridData();
								data.horizontalIndent = 16;
								l.setLayoutData(data);

								m_txtPrecision = new Text(oparent, SWT.BORDER | SWT.SINGLE);
								m_txtPrecision.setLayoutData(new GridData());
								
								// Precision accepts integers from 1 to 256; the field starts with
								// the saved setting or "4".
								IntegerOnlyValidator.setIntegerOnly(m_txtPrecision,true,1L,256L,6L);
								LoadTestWidgetFactory.setCtrlWidth(m_txtPrecision, 8, -1);
								String value = getSettings().get("precision"); //$NON-NLS-1$
								m_txtPrecision.setText(value == null ? "4" : value); //$NON-NLS-1$
								// Precision applies only to floating-point output, so the field is
								// enabled only while the checkbox is checked.
								m_txtPrecision.setEnabled(m_btnFloatingPoint.getSelection());
								m_txtPrecision.addModifyListener(new ModifyListener(){
									@Override public void modifyText(ModifyEvent event) {
										m_txtFormat.setText(buildFormatString());
									}
								});
								
								l = new Label(oparent, SWT.NONE);
								l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.FormatAs"));
								m_cmbFormatAs = new Combo(oparent, SWT.SINGLE | SWT.READ_ONLY | SWT.DROP_DOWN);
								// Starts with integer conversions; toggling floating point swaps
								// the list.
								populateFormats(m_integers);
								m_cmbFormatAs.select(0);
								m_cmbFormatAs.addSelectionListener(new SelectionAdapter() {
									@Override public void widgetSelected(SelectionEvent e) {
										m_txtFormat.setText(buildFormatString());										
									}
								});
								
								m_btnEnableWidthControl = new Button(oparent, SWT.CHECK);
								m_btnEnableWidthControl.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Wc"));
								m_btnEnableWidthControl.addSelectionListener(new SelectionAdapter() {
									// Re-enabling the block restores the earlier enablement of
									// each child, so the zero-pad/left-justify exclusion is
									// applied again. Formatter rejects the '-' and '0' flags
									// together.
									public void widgetSelected(SelectionEvent e) {
										onBlockEnablementStateChanged(m_btnEnableWidthControl);
										if (m_btnEnableWidthControl.getSelection()) {
											if (m_btnZeroPadded.getSelection()) {
												m_btnLeftJustified.setEnabled(false);
											} else if (m_btnLeftJustified.getSelection()) {
												m_btnZeroPadded.setEnabled(false);
											}
										}
										m_txtFormat.setText(buildFormatString());
									}
								});
								data = GridDataUtil.createHorizontalFill(2);
								data.verticalAlignment = SWT.BEGINNING;
								m_btnEnableWidthControl.setLayoutData(data);

								// Reuses the parameter as the width sub-block; unchecking width
								// control disables the width, zero-pad and left-justify controls
								// inside it.
								parent = new Composite(oparent, SWT.NONE);
								m_btnEnableWidthControl.setData(BLOCK, parent);
								
								parent.setLayout(new GridLayout(2, false));
								data = GridDataUtil.createHorizontalFill(2);
								data.horizontalIndent = 16;
								parent.setLayoutData(data);

								l = new Label(parent, SWT.NONE);
								l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Width"));

								m_txtWidth = new Text(parent, SWT.BORDER | SWT.SINGLE);
								// Width accepts integers from 1 to 128; the field starts with the
								// saved setting or "10".
								IntegerOnlyValidator.setIntegerOnly(m_txtWidth,true,1L,128L,10L);
								LoadTestWidgetFactory.setCtrlWidth(m_txtWidth, 16, -1);
								value = getSettings().get("width");
								m_txtWidth.setText(value == null ? "10" : value); //$NON-NLS-1$
								
								m_txtWidth.addModifyListener(new ModifyListener(){
									@Override public void modifyText(ModifyEvent event) {
										m_txtFormat.setText(buildFormatString());
									}
								});
								m_btnZeroPadded = new Button(parent, SWT.CHECK);
								m_btnZeroPadded.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Zero"));
								m_btnZeroPadded.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										// Zero padding and left justification exclude each other,
										// so checking one disables the other.
										if (m_btnZeroPadded.getSelection()){
											m_btnLeftJustified.setEnabled(false);
										} else
											m_btnLeftJustified.setEnabled(true);
										m_txtFormat.setText(buildFormatString());
									}
								});
								m_btnZeroPadded.setLayoutData(GridDataUtil.createHorizontalFill(2));
								m_btnLeftJustified = new Button(parent, SWT.CHECK);
								m_btnLeftJustified.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Left"));
								m_btnLeftJustified.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										if (m_btnLeftJustified.getSelection()) {
											m_btnZeroPadded.setEnabled(false);
										}else 
											m_btnZeroPadded.setEnabled(true);	
										m_txtFormat.setText(buildFormatString());
									}
								});
								m_btnLeftJustified.setLayoutData(GridDataUtil.createHorizontalFill(2));
							}
							break;
							
							case 1:
								Label l = new Label(oparent, SWT.NONE); l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Rn.Options.Mask"));
								// The mask field holds the pattern the preview uses in both modes;
								// its modify listener re-renders the preview.
								m_txtFormat = new Text(oparent, SWT.BORDER | SWT.SINGLE);
								LoadTestWidgetFactory.setCtrlWidth(m_txtFormat, 16, -1);
								m_txtFormat.addModifyListener(new ModifyListener(){
									@Override public void modifyText(ModifyEvent event) {
										updateExample2();
									}
								});
								
								// Disables the custom block unless its radio is already selected.
								onBlockEnablementStateChanged(button);
							break;
						}
					}
				});
		
		// m_txtFormat exists only after the index 1 draw callback has run; with the defaults this
		// sets a pattern such as "%d".
		m_txtFormat.setText(buildFormatString());
		return m_btnFormatOptions;
	}
	
	/**
	 * Unchecking records each child's enabled state and disables the block. Checking restores that
	 * record once and clears it, and does nothing when no record exists. The button must carry a
	 * Composite under BLOCK.
	 */
	public static void onBlockEnablementStateChanged(Button controlButton)
	{
		Composite block = (Composite)controlButton.getData(BLOCK);
		ControlEnableState st = (ControlEnableState)block.getData(STATE);
		if (controlButton.getSelection())
		{
			if (st != null)
			{
				st.restore();
				block.setData(STATE, null);
			}
		}
		else
		{
			st = ControlEnableState.disable(block);
			block.setData(STATE, st);
		}
	}

	private ControlDecoration createErrorControlDecorator(Text text)
	{
		return EditorUiUtil.createErrorControlDecorator(text, true);
	}
	
	/**
	 * Loads a saved data source into the controls. The checkbox states are taken from the controls
	 * as they stand, for example after decodeCore, so their dependent enablement is reapplied
	 * here.
	 */
	protected void initialize(BuiltInDataSource bids)
	{	
		// Captured before the combo is repopulated, so the enablement steps below use the states
		// that were present on entry.
		boolean old_sel_enableWidthControl = m_btnEnableWidthControl.getSelection();
		boolean old_sel_fp = m_btnFloatingPoint.getSelection();
		String sFormatString = null;
		
		List<CBNameValuePair> args = bids.getInputArguments(); 
		for (CBNameValuePair arg : args) {
			if (arg.getName().equals("com.ibm.rational.test.lt.models.behavior.property.fp")) { //$NON-NLS-1$
				arg.getValue();
			} else if (arg.getName().equals("com.ibm.rational.test.lt.models.behavior.property.format")) { //$NON-NLS-1$
						// Keeps the saved pattern; only its last character is used below to
						// reselect the conversion.
						sFormatString = arg.getValue();			
				}
		}
									
		
		m_txtName.setText(  bids.getName() == null ? "" : bids.getName());  //$NON-NLS-1$
		// Shown briefly; the final call of this method replaces it with the pattern built from the
		// controls.
		m_txtFormat.setText(  sFormatString == null ? "" : sFormatString );  //$NON-NLS-1$

		
		LinkedHashMap<String, String> map = m_btnFloatingPoint.getSelection() ? m_decimals : m_integers;
		populateFormats(map);

		
		// Reapplies the width block's saved enablement if width control was checked.
		if(old_sel_enableWidthControl)
			onBlockEnablementStateChanged(m_btnEnableWidthControl);
		
		if(old_sel_fp)
			onFloatingPointButtonSelectionChanged();
		
		// If both flags are set, zero padding wins and left justification is cleared. Each flag is
		// enabled only while width control is on and the other flag is off.
		if(m_btnZeroPadded.getSelection()) {
			m_btnLeftJustified.setSelection(false);
			m_btnLeftJustified.setEnabled(!m_btnZeroPadded.getSelection() && m_btnEnableWidthControl.getSelection());
		} else if (m_btnLeftJustified.getSelection()) {
			m_btnZeroPadded.setSelection(false);
			m_btnZeroPadded.setEnabled(!m_btnLeftJustified.getSelection() && m_btnEnableWidthControl.getSelection());
		} else {
			m_btnZeroPadded.setEnabled(m_btnEnableWidthControl.getSelection());
			m_btnLeftJustified.setEnabled(m_btnEnableWidthControl.getSelection());
		}
			
		// Matches the pattern's conversion character against the current list. For example,
		// "%08.3e" with floating point on ends in 'e', which is entry 1 of the decimal list.
		if (sFormatString != null && sFormatString.length()>0) {
			char fmt = sFormatString.charAt(sFormatString.length()-1);
			int i=0;
			for (Map.Entry<String, String> entry : map.entrySet()) {
				char entryFormat = entry.getValue().charAt(0);
				if (fmt == entryFormat) {
					m_cmbFormatAs.select(i);
					break;
				}
				i++;
			}
		}

		m_txtNumber.setText(m_options.getExampleNumber());
		m_txtFormat.setText(buildFormatString());
	}
	
	/**
	 * Writes straight to m_settings, which must already be set by setDialogSettings or by an
	 * earlier getSettings call.
	 */
	protected void saveSettings() {
		m_settings.put("precision", m_txtPrecision.getText()); //$NON-NLS-1$
		m_settings.put("width", m_txtWidth.getText()); //$NON-NLS-1$
	}
	
	/**
	 * Decodes the selected label through the map stored on the combo, so the character always
	 * matches the list on show; populateFormats always leaves a selection.
	 */
	private char getFormatChar() {
		String s = m_cmbFormatAs.getItem(m_cmbFormatAs.getSelectionIndex());
		LinkedHashMap<String, String> map = (LinkedHashMap<String, String>)m_cmbFormatAs.getData("#map");
		String value = map.get(s);
		return value.charAt(0);
	}
	
	/**
	 * Builds the pattern as '%', then the flag and width if width control is on, then '.' and the
	 * precision if floating point is on, then the conversion. Width on, zero pad, width 10,
	 * floating point, precision 3 and Decimal gives "%010.3f". An empty width or a blank or
	 * non-numeric precision returns "".
	 */
	protected String buildFormatString() {
		char f = getFormatChar();
		m_selectedFormat = "%"; //$NON-NLS-1$
		if(m_btnEnableWidthControl.getSelection()) {
			if(m_btnLeftJustified.getSelection()) {
				m_selectedFormat += "-"; //$NON-NLS-1$ 
			}
			if(m_btnZeroPadded.getSelection()) {
				m_selectedFormat += "0"; //$NON-NLS-1$ 
			}
			if(m_txtWidth.getText().length() == 0){
				return "";
			}
			m_selectedFormat += m_txtWidth.getText();
		}
		if(m_btnFloatingPoint.getSelection()) {
			if(m_txtPrecision.getText().trim().length() == 0) {
				return "";
			}
			m_selectedFormat += "."; //$NON-NLS-1$
			try {
				// Parsing the precision normalizes it, so "007" becomes 7.
				m_selectedFormat = "" + m_selectedFormat + Integer.parseInt(m_txtPrecision.getText().trim()); //$NON-NLS-1$
			}catch(Exception e) {
				return "";
			}
		}
		m_selectedFormat = "" + m_selectedFormat + f; //$NON-NLS-1$
		return m_selectedFormat;
	}
	
	/**
	 * Repopulating the combo resets it to its first entry, so the earlier conversion choice is
	 * lost.
	 */
	private void onFloatingPointButtonSelectionChanged() {
		boolean selected = m_btnFloatingPoint.getSelection();
		populateFormats(selected ? m_decimals : m_integers);
		m_txtPrecision.setEnabled(selected);
		if(selected) m_txtPrecision.setFocus();
	}

	/**
	 * Lazily finds or creates a settings section named after the runtime class in the wizard's
	 * dialog settings; m_page must have a wizard.
	 */
	protected IDialogSettings getSettings()
	{
		if (m_settings != null) return m_settings;
		IDialogSettings ds = m_page.getWizard().getDialogSettings();
		String name = this.getClass().getName();
		m_settings = ds.getSection(name);
		if (m_settings == null) m_settings = ds.addNewSection(name);
		return m_settings;
	}

	public String getName() {

		if (m_txtName != null){
			return m_txtName.getText().trim();			
		}
		return "";
	}
	
	/**
	 * Stores the map on the combo so getFormatChar decodes labels from the list actually shown.
	 */
	private void populateFormats(LinkedHashMap<String, String> map) {
		m_cmbFormatAs.removeAll();
		for(String value : map.keySet()) {
			m_cmbFormatAs.add(value);
		}
		m_cmbFormatAs.setData("#map", map);
		m_cmbFormatAs.select(0);
	}
	
	/**
	 * Clears any earlier error first, so the message reflects only the current input. A failed
	 * format gives an empty preview, and the wizard buttons are then re-evaluated.
	 */
	private void updateExample2() {
		
		if (m_txtExample == null) return;
		m_page.setErrorMessage(null);

		String text = getFormattedNumber();
		if (text == null) text = "";  //$NON-NLS-1$

		m_txtExample.setText(text);
		m_txtExample.redraw();
		
		m_page.getWizard().getContainer().updateButtons();
	
	}
	
	/**
	 * Formats the example number with the mask. On a conversion mismatch it retries once with the
	 * other numeric type. For example, "%d" with 2.5 fails on a Double and retries with Long 2 to
	 * give "2". "%.2f" with 3 fails on a Long and retries with 3.0 to give "3.00". Unparsable text
	 * and any other failure, including a failed retry, set an error message and return null.
	 */
	private String getFormattedNumber()
	{
		String txt = m_txtNumber.getText();
		try
		{
			Number n = getNumberForFormatting(txt);
			m_selectedFormat = getFormatString();
			
			Formatter frmt = new Formatter();
			String formatted = "";
			try
			{
				frmt.format(m_selectedFormat, n);
				formatted = frmt.toString();
			}
			catch (IllegalFormatConversionException e)
			{				
				// Retry with the number converted to the other numeric type
				if (n instanceof Long) {
					n = new Double(n.doubleValue());
				} else if (n instanceof Double) {
					n = new Long(n.longValue());
				}

				frmt.close();
				frmt = new Formatter();
				frmt.format(m_selectedFormat, n);
				formatted = frmt.toString(); 
				if (formatted.length()<1)
					m_page.setErrorMessage(
			    		LoadTestEditorPlugin.getPluginHelper().getString(
							"bids.number.example.formaterror",//$NON-NLS-1$
								new String[] {txt}));
			}
			finally
			{
				frmt.close();
			}
			return formatted;
		} 
		catch (NumberFormatException e) {
			m_page.setErrorMessage(
	    		LoadTestEditorPlugin.getPluginHelper().getString(
					"bids.number.example.NFE",//$NON-NLS-1$
						new String[] {txt}));
			return null;
		}
		catch (Exception e) {
			m_page.setErrorMessage(
	    		LoadTestEditorPlugin.getPluginHelper().getString(
					"bids.number.example.formaterror",//$NON-NLS-1$
						new String[] {txt}));
			return null;
		}
	}
	
	/**
	 * Integral values become Long so integer conversions apply: "42" gives Long 42, while "4.5"
	 * stays a Double. Double.valueOf throws NumberFormatException on unparsable text.
	 */
	private Number getNumberForFormatting(String txt)  {
		Double dbl =  Double.valueOf(txt);
		if (Math.floor(dbl)==dbl) {
			return new Long((long) (double) dbl);
		}else
			return dbl;
	}
	/**
	 * The mask text is the pattern used, so custom edits take effect directly.
	 */
	protected String getFormatString()
	{
		m_selectedFormat = m_txtFormat.getText();		
		return m_selectedFormat;
	} 
	
	// Attribute Encoding/Decoding
	public void encodeCore( StringBuilder sb )
	{
		// Appends six values, each followed by '~': floating point, precision, width enabled,
		// width, zero padded, left justified. For example "true~3~false~10~false~false~".
		// decodeCore reads them back in the same order.
		char sep = '~'; 
		sb.append (m_btnFloatingPoint.getSelection()).append (sep) ;
		sb.append (m_txtPrecision.getText() ).append (sep);
		sb.append (m_btnEnableWidthControl.getSelection() ).append (sep) ;
		sb.append (m_txtWidth.getText() ).append (sep);
		sb.append (m_btnZeroPadded.getSelection() ).append (sep) ;
		sb.append (m_btnLeftJustified.getSelection() ).append (sep);
					
	}
	
	/**
	 * Reads the values from index i, stopping early when the array runs out; it returns the index
	 * of the last value consumed, or values.length. setSelection sends no SWT selection events, so
	 * dependent enablement is not refreshed here.
	 */
	public int decodeCore(String[] values, int i) {
		m_btnFloatingPoint.setSelection(Boolean.parseBoolean(values[i]));
		if(++i >=  values.length) return i;
		m_txtPrecision.setText(values[i]);
		if(++i >=  values.length) return i;
		m_btnEnableWidthControl.setSelection(Boolean.parseBoolean(values[i]));
		if(++i >=  values.length) return i;
		m_txtWidth.setText(values[i]);
		if(++i >=  values.length) return i;
		m_btnZeroPadded.setSelection(Boolean.parseBoolean(values[i]));
		if(++i >=  values.length) return i;
		m_btnLeftJustified.setSelection(Boolean.parseBoolean(values[i]));
		return i;
	}
}
