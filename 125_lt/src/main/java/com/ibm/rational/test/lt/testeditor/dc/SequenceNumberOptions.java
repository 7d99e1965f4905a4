/*
 * Builds the wizard UI for a sequential-number built-in data source and writes the user's choices
 * back into it. displayOptions must run first. It creates the initial-value and step fields, the
 * format controls from NumberOptionsUtil, and the per-user and execute-always checkboxes.
 * initialize, performFinish and the encode/decode pair all read those controls. The options
 * round-trip through one '~'-separated string stored in the internal input argument, and the
 * initial and step texts are also kept in dialog settings as defaults for the next display.
 * getExampleNumber gives a preview that advances by the step on each refresh.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptionsWithDisplayUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IResetable;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.utils.I_BIDSAttributes;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.util.DoubleOnlyValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The Sequence built-in data source user interface.  Allows selecting the initial value and step displacement, and the usual values.
 */
public class SequenceNumberOptions implements IBuiltinDataSourceOptionsWithDisplayUtil, IResetable, I_BIDSAttributes {

	private WizardPage m_page;
	private Composite m_parent;
	
	/**
	 * Shared helper that builds the name, return type, width/format and example controls and holds
	 * the dialog settings; getName, getFormatString and encodeCore/decodeCore come from it.
	 */
	private NumberOptionsUtil m_optionsUtil;

	protected Text m_txtInitialVal;
	protected Text m_txtStepVal;

	/**
	 * Format controls returned by the helper; this class casts each to Button and stores indexes 0
	 * and 1 in the encoded string.
	 */
	private Control[] m_btnFormatOptions;
	/**
	 * Last preview value from getExampleNumber; it starts at the initial value and grows by the
	 * step on each refresh.
	 */
	private Double m_dExample = 0.0;
	/**
	 * False until getExampleNumber has parsed the initial value; cleared whenever the initial
	 * value text changes, so the preview restarts.
	 */
	private boolean m_bExampleInit = false;
	/**
	 * When checked, performFinish makes the data source per-user (SequenceDataSource, not an
	 * action); otherwise it becomes the global sequence action.
	 */
	private Button perUser;
	private Button executeAlways;
	
	public SequenceNumberOptions() {
		m_optionsUtil = new NumberOptionsUtil(this);
	}
	
	/**
	 * Finish is allowed only when displayOptions has set a page, the page shows no error, both the
	 * initial and step texts parse as doubles, and the helper's name is non-empty. An empty text
	 * fails parsing, so a blank step also blocks finishing.
	 */
	public boolean canPerformFinish() {
		if (m_page == null) {
			return false;
		}
		if (m_page.getErrorMessage()!=null) return false;
		try {
			Double dSeqVal1 = new Double(getSelectedValue( "com.ibm.rational.test.lt.models.behavior.property.dist_val1"));
			Double dSeqVal2 = new Double(getSelectedValue( "com.ibm.rational.test.lt.models.behavior.property.dist_val2"));
		}catch (Exception e){
			return false;
		}
		if (m_optionsUtil.getName().length()>0) return true;
		return false;
	}
	
	public void displayOptions(Composite parent, WizardPage page) {
		m_page = page;
		m_parent = parent;
		m_optionsUtil.setWizardPage(m_page);
		
		Dialog.applyDialogFont(parent);
		parent.setLayout(new GridLayout(2, false));
		
		m_optionsUtil.displayNameAndReturnTypeOptions(parent);
		
		// The sequence and format options go in a scrolled area spanning both columns, so a small
		// dialog still reaches all of them.
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		Composite p = new Composite(sc, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0; gl.marginWidth = 0; gl.marginRight = 2;
		p.setLayout(gl);
		
		displaySequenceOptions(p);
		
		m_btnFormatOptions = m_optionsUtil.displayWidthControlOptions(p);
		
		sc.setAlwaysShowScrollBars(false);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		// The minimum size is the content's natural size; below it the scrolled composite shows
		// scrollbars instead of squeezing the controls.
		Point sz = p.computeSize(-1, -1);
		sc.setContent(p);
		sc.setMinSize(sz);
		
		m_optionsUtil.displayExampleUi(parent);
		
		perUser = new Button(parent, SWT.CHECK);
		perUser.setText(LoadTestEditorPlugin.getResourceString("Lbl.ExecutePerUser")); //$NON-NLS-1$
		GridData data = new GridData();
		data.horizontalSpan = 4;
		perUser.setLayoutData(data);
		// Toggling only asks the wizard to recompute button enablement; the choice itself is read
		// later in performFinish and encodeOptions.
		perUser.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_page.getWizard().getContainer().updateButtons();
			}
		});
		executeAlways = new Button(parent, SWT.CHECK);
		executeAlways.setText(LoadTestEditorPlugin.getResourceString("Lbl.ExecuteAlways")); //$NON-NLS-1$
		data = new GridData();
		data.horizontalSpan = 4;
		executeAlways.setLayoutData(data);
		executeAlways.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				m_page.getWizard().getContainer().updateButtons();
			}
		});
		
		LT_HelpListener.addHelpListener(parent, "SequentialNumber", false); //$NON-NLS-1$
		
		// Completion is set once here; after this, edits rely on the updateButtons calls in the
		// listeners.
		m_page.setPageComplete(canPerformFinish());
		m_page.getShell().computeSize(-1, -1, true);
		m_page.getWizard().getContainer().getShell().pack(true);
	}

	private void displaySequenceOptions(Composite parent) {
		Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
		GridData data = GridDataUtil.createFill();
		group.setLayoutData(data);
		group.setLayout(new GridLayout()); 
		group.setText(LoadTestEditorPlugin.getResourceString("Lbl.Sequence")); //$NON-NLS-1$
		
		// Flat style is turned off while these widgets are created and restored at the end of this
		// method.
		boolean flat = EditorUiUtil.setFlat(false);
		
		Label l = new Label(group, SWT.NONE);
		l.setText(LoadTestEditorPlugin.getResourceString("Lbl.InitVal")); //$NON-NLS-1$
		
		m_txtInitialVal = new Text (group, SWT.BORDER | SWT.SINGLE);
		// The default is the value saveSettings stored on the previous finish, or "1" when none
		// was saved.
		String value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val1.1"); //$NON-NLS-1$
		m_txtInitialVal.setText(value==null ? "1" : value); //$NON-NLS-1$
		m_txtInitialVal.setLayoutData(new GridData());
		LoadTestWidgetFactory.setCtrlWidth(m_txtInitialVal, 20, -1);
		DoubleOnlyValidator.setDoubleOnly(m_txtInitialVal, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0);
		// Any edit re-evaluates the wizard buttons and resets the example, so the next preview
		// starts again from the new initial value.
		m_txtInitialVal.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				m_page.getWizard().getContainer().updateButtons();
				m_bExampleInit = false;
				}
		});
		
		l = new Label(group, SWT.NONE);
		l.setText(LoadTestEditorPlugin.getResourceString("Lbl.StepVal")); //$NON-NLS-1$
		
		m_txtStepVal= new Text(group, SWT.BORDER | SWT.SINGLE);
		value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val2.1"); //$NON-NLS-1$
		m_txtStepVal.setText(value==null ? "1" : value); //$NON-NLS-1$
		m_txtStepVal.setLayoutData(new GridData());
		DoubleOnlyValidator.setDoubleOnly(m_txtStepVal, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0);
		LoadTestWidgetFactory.setCtrlWidth(m_txtStepVal, 20, -1);
		// Unlike the initial value, a step change does not reset the example; the next refresh
		// adds the new step to the current preview.
		m_txtStepVal.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				m_page.getWizard().getContainer().updateButtons();
				}
		});
		
		EditorUiUtil.setFlat(flat);
	}
	
	/**
	 * Builds the display label from the format, initial and step input arguments, and returns the
	 * invalid-format message if any of them is missing. The pattern arguments are the name, the
	 * initial value, the step (only when non-empty) and the format string.
	 */
	public String getText(BuiltInDataSource bids) {
		String format_str = null;
		String value_1 = null;
		String value_2 = null;
		
		List<CBNameValuePair> args = bids.getInputArguments();
		for (Iterator<CBNameValuePair> iter = args.iterator(); iter.hasNext();) {
			CBNameValuePair o = iter.next();
			if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.format")) { //$NON-NLS-1$
				format_str = o.getValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val1")) { //$NON-NLS-1$
				value_1 = o.getValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val2")) { //$NON-NLS-1$
				value_2 = o.getValue();
			}
		}
		
		if (format_str == null || value_1 == null || value_2 == null) {
			// show invalid argument format error
			return LoadTestEditorPlugin.getResourceString("Invalid.Format.Err"); //$NON-NLS-1$
		}
		
		ArrayList<String> frmt = new ArrayList<String>();
		frmt.add(bids.getName());
		frmt.add(value_1);
		if(value_2.length()>0)
			frmt.add(value_2);
		frmt.add(format_str);
		return MessageFormat.format(LoadTestEditorPlugin.getResourceString("RN.Label.sequence"), frmt.toArray()); //$NON-NLS-1$
	}

	/**
	 * Fails without a name. Otherwise it saves the texts as defaults and overwrites only the input
	 * arguments already present on bids, matched by name. The iteration argument also receives the
	 * initial value.
	 */
	public boolean performFinish(BuiltInDataSource bids, Substituter bis) {
		if (m_optionsUtil.getName().length() == 0) {
			return false;
		}
		saveSettings();
		
		List<CBNameValuePair> args = bids.getInputArguments();
		for (Iterator<CBNameValuePair> iter = args.iterator(); iter.hasNext();) {
			CBNameValuePair o = iter.next();
			if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.fp")) { //$NON-NLS-1$
				o.setValue(String.valueOf(m_optionsUtil.getFloatingPoint()));
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.format")) { //$NON-NLS-1$
				o.setValue(m_optionsUtil.getFormatString());
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val1")) { //$NON-NLS-1$
				o.setValue(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val1")); //$NON-NLS-1$
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val2")) { //$NON-NLS-1$
				o.setValue(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val2")); //$NON-NLS-1$
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.iteration")) { //$NON-NLS-1$
				o.setValue(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val1")); //$NON-NLS-1$
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.internal")) { //$NON-NLS-1$
				o.setValue(encodeOptions());
 		}else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.perUser")) { //$NON-NLS-1$
 				// The per-user choice picks the runtime class: checked gives SequenceDataSource as
 				// a non-action, unchecked gives GlobalSequenceAction as an action.
 				if (perUser.getSelection()){
 					bids.setClassName("com.ibm.rational.test.lt.kernel.custom.impl.SequenceDataSource"); //$NON-NLS-1$
 					bids.setIsAction(false);
 				}
 				else {
 					bids.setClassName("com.ibm.rational.test.lt.datacorrelation.execution.action.GlobalSequenceAction"); //$NON-NLS-1$
 					bids.setIsAction(true);
 				}
 				o.setValue(Boolean.toString(perUser.getSelection()));
 		}
		}
		bids.setName(m_optionsUtil.getName());
		bids.setExecuteAlways(executeAlways.getSelection());
		return true;
	}

	/**
	 * Must run after displayOptions, since it reads the format buttons, the text fields and the
	 * page. It restores the controls from the internal encoded argument, then lets the helper load
	 * its own state from bids.
	 */
	public void initialize(BuiltInDataSource bids) {
		// retrieve the encoded option value
		String sEncodedOptions = null;
		List<CBNameValuePair> args = bids.getInputArguments();
		for (Iterator<CBNameValuePair> iter = args.iterator(); iter.hasNext();) {
			CBNameValuePair o = iter.next();
			if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.internal")) { //$NON-NLS-1$
				sEncodedOptions = o.getValue();
			}
		}		
		
		// cache old Format options
		boolean[] old_sel_fmt = new boolean[ m_btnFormatOptions.length ];
		// Selections are recorded before decoding so that, after restoring, only buttons whose
		// state actually changed get the enablement update.
		for (int i = 0; i<m_btnFormatOptions.length; i++) {
			old_sel_fmt[i] = ((Button)m_btnFormatOptions[i]).getSelection();
		}

		// decode the encoded option value
		decodeOptions(sEncodedOptions);
		m_optionsUtil.initialize(bids);
		
		// check whether the initial format enablement differs from the current one
		// If so, update the format example
		for (int i = 0; i<m_btnFormatOptions.length; i++) {
			Button b = ((Button)m_btnFormatOptions[i]);
			if (b.getSelection() != old_sel_fmt[i]) {
				NumberOptionsUtil.onBlockEnablementStateChanged(b);
			}
		}
		
		m_page.setPageComplete(canPerformFinish());
	}
	
	/**
	 * Stores the texts under the keys displaySequenceOptions reads as defaults, then lets the
	 * helper save its own settings.
	 */
	private void saveSettings() {
		IDialogSettings ds = m_optionsUtil.getSettings();
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val1.1", m_txtInitialVal.getText()); //$NON-NLS-1$
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val2.1", m_txtStepVal.getText()); //$NON-NLS-1$
		m_optionsUtil.saveSettings();
	}
	
	/**
	 * Field order is initial, step, format button 0 twice, the helper's core fields, format button
	 * 1, per-user, then execute-always; decodeOptions reads them back in the same order. Example:
	 * initial 5, step 2 and button 0 checked begin "5~2~true~true~".
	 */
	private String encodeOptions() {
		StringBuilder sb = new StringBuilder();
		char sep = '~';
		sb.append(m_txtInitialVal.getText());
		sb.append(sep);
		sb.append(m_txtStepVal.getText());
		sb.append(sep);
		sb.append(((Button)m_btnFormatOptions[0]).getSelection());
		sb.append(sep);
		sb.append(((Button)m_btnFormatOptions[0]).getSelection());
		sb.append(sep);
		m_optionsUtil.encodeCore(sb);
		sb.append(((Button)m_btnFormatOptions[1]).getSelection());
		sb.append(sep);
		sb.append(perUser.getSelection());
		sb.append(sep);
		sb.append(executeAlways.getSelection());
		return sb.toString();
	}

	/**
	 * A null string leaves every control unchanged. After each field the length check returns
	 * early, so a shorter string restores only its leading fields and the remaining controls keep
	 * their current state.
	 */
	private void decodeOptions(String s) {
		if (s == null)
			return;
		String[] o = s.split("~"); //$NON-NLS-1$
		if(o == null || o.length==0)
			return;
		int i=0;
		m_txtInitialVal.setText(o[i++]);
		if(i>=o.length) return;
		m_txtStepVal.setText(o[i++]);
		if(i>=o.length) return;
		((Button)m_btnFormatOptions[0]).setSelection(Boolean.parseBoolean(o[i++]));
		if(i>=o.length) return;
		((Button)m_btnFormatOptions[0]).setSelection(Boolean.parseBoolean(o[i++]));
		if(i>=o.length) return;
		// decodeCore reads the helper's fields starting at i and returns the index it stopped at.
		i=m_optionsUtil.decodeCore(o, i);
		i++;
		if(i>=o.length) return;
		((Button)m_btnFormatOptions[1]).setSelection(Boolean.parseBoolean(o[i++]));
		if(i>=o.length) return;
		perUser.setSelection(Boolean.parseBoolean(o[i++]));
		if(i>=o.length) return;
		executeAlways.setSelection(Boolean.parseBoolean(o[i++]));
		if(i>=o.length) return;

	}
	
	public void setDialogSettings(IDialogSettings settings) {
		m_optionsUtil.setDialogSettings(settings);
	}

	/**
	 * After this there is no page, so canPerformFinish returns false until displayOptions runs
	 * again.
	 */
	public void flushCachedData() {
		m_page = null;
		if (m_parent != null) {
			m_parent.dispose();
		}
	}

	/**
	 * Maps the two value keys to the text fields; any other key gives an empty string, which fails
	 * number parsing in the callers.
	 */
	private String getSelectedValue(String key){		
		if(key.equals("com.ibm.rational.test.lt.models.behavior.property.dist_val1")){ //$NON-NLS-1$
			return m_txtInitialVal.getText();
		}
		if(key.equals("com.ibm.rational.test.lt.models.behavior.property.dist_val2")){ //$NON-NLS-1$
			return m_txtStepVal.getText();
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * The first call after a reset returns the initial value, and each later call adds the step.
	 * Example: initial 1, step 2 gives 1.0, 3.0, 5.0. If the initial value does not parse, 0.0 is
	 * shown and the flag stays false, so the next call retries. An unparseable step leaves the
	 * value unchanged.
	 */
	public String getExampleNumber() {
		// this method is invoked whenever the example needs to be refreshed.
		if(!m_bExampleInit) {
			try{
				m_dExample = new Double(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val1")); //$NON-NLS-1$
				m_bExampleInit=true;
			}catch(NumberFormatException e){
				m_dExample = 0.0;
			}
		} else {
			// increment the value each time when dialog refreshes
			try{
				double dStep = new Double(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val2")); //$NON-NLS-1$
				m_dExample = m_dExample + dStep;
			}catch(NumberFormatException e){}
		}
		return m_dExample.toString();
	}


}
