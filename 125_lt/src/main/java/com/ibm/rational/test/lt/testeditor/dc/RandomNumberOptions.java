/*
 * Builds and runs the wizard options page for a random-number built-in data source. displayOptions
 * lays out the name and return-type controls, three distribution blocks (uniform, normal, negative
 * exponential) with their parameter fields, the format options and an example area, using a shared
 * NumberOptionsUtil. Each distribution radio button carries its type id and its parameter Text
 * widgets as widget data, so getSelectedDistributionType and getSelectedValue read whichever block
 * is selected. initialize restores the widgets from a BuiltInDataSource's input arguments and a
 * "~"-separated internal string, and performFinish writes them back. displayOptions must run
 * before initialize, performFinish or saveSettings, since they use the widgets it creates.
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
import com.ibm.rational.test.lt.core.utils.RptRandom;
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

public class RandomNumberOptions
		implements IBuiltinDataSourceOptionsWithDisplayUtil, IResetable, I_BIDSAttributes
{
	private WizardPage m_page;			// Wizard page for the options
	private Composite m_parent;			// Parent (top level) composite
	/**
	 * Shared helper for the name, return type, format, example and dialog-settings parts of the
	 * page; it is constructed with this instance.
	 */
	private NumberOptionsUtil m_optionsUtil;
	/**
	 * Used only by generateRandomNumber to produce the preview value for the example area.
	 */
	private RptRandom	m_exampleRandom = new RptRandom();

	/**
	 * Parameter fields of the three blocks: uniform min and max, normal average and standard
	 * deviation, negative exponential average; created in the draw callback of
	 * displayDistributionOptions.
	 */
	protected Text m_txtUniformMin;
	protected Text m_txtUniformMax;
	protected Text m_txtAverage1;
	protected Text m_txtStandardDev;
	protected Text m_txtAverage2;

	/**
	 * Radio buttons in the order uniform, normal, negative exponential; encodeOptions and
	 * decodeOptions depend on this index order.
	 */
	private Control[] m_btnDistributionTypes;
	/**
	 * Buttons returned by NumberOptionsUtil.displayWidthControlOptions; initialize casts each to
	 * Button and the encoded string uses indexes 0 and 1.
	 */
	private Control[] m_btnFormatOptions;
	/**
	 * Its selection is copied into the data source's execute-always flag by performFinish and
	 * loaded from it by initialize.
	 */
	private Button  executeAlways;
	
	public RandomNumberOptions() {
		m_optionsUtil = new NumberOptionsUtil(this);
	}

	// ********************************************
	// IBuiltinDataSourceOptions

	public boolean canPerformFinish()
	{
		// Before displayOptions has run, or after flushCachedData has cleared the page, finishing
		// is refused.
		if (m_page == null)
			return false;
		// A page error, such as the one generateRandomNumber sets when the uniform preview fails,
		// also blocks finishing.
		if (m_page.getErrorMessage() != null)
			return false;

		// Less costly validation performed first
		if (getSelectedDistributionType() == "com.ibm.rational.test.lt.models.behavior.property.dist_uniform") {
			// both values must be numbers; val1 < val2
			try {
				// Only the uniform block is range-checked: both bounds must parse, so empty or
				// non-numeric text ends in the catch and returns false. Example: min 5 and max 5
				// gives d1 >= d2, false; min 0 and max 100 passes on to the name check.
				double d1 = new Double(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val1"));
				double d2 = new Double(getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val2"));
				if (d1 >= d2)
					return false;
			} catch (Exception e) { return false; }
		}
		// Then display validation
		if (m_optionsUtil.getName().length()>0)
			return true;
		return false;
	}

	/**
	 * Display the options of the random number data source
	 */

	public void displayOptions(Composite parent, WizardPage page)
	{		
		// The parent is kept so flushCachedData can dispose of everything built here.
		this.m_page = page;
		this.m_parent = parent;
		m_optionsUtil.setWizardPage(m_page);
		Dialog.applyDialogFont(parent);
		parent.setLayout(new GridLayout(2,false));
		
		// Do a new GridData per item so those items won't be affected by the previous layouts
		//
		m_optionsUtil.displayNameAndReturnTypeOptions(parent);
		
		// The distribution and format groups sit in a scrolled composite spanning both columns, so
		// tall content scrolls inside the page.
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);	
		sc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
		Composite p = new Composite(sc, SWT.NONE);
		GridLayout gl = new GridLayout(2,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginRight = 2;
		p.setLayout(gl);

		displayDistributionOptions(p);
		m_btnFormatOptions = m_optionsUtil.displayWidthControlOptions(p);
		
		sc.setAlwaysShowScrollBars(false);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// The content's natural size is taken before setContent and used as the minimum size, so
		// with both expand flags set the scroll bars appear only when the viewport is smaller than
		// that size.
		Point sz = p.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		sc.setContent(p);
		sc.setMinSize(sz);
		
		m_optionsUtil.displayExampleUi(parent);
		GridData executeData = new GridData();
		executeData.horizontalSpan = 4;
		executeAlways = new Button(parent,SWT.CHECK);
		executeAlways.setText(LoadTestEditorPlugin.getResourceString("Lbl.ExecuteAlways"));
		executeAlways.setLayoutData(executeData);
		// Toggling the check box asks the wizard container to re-query its buttons.
		executeAlways.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				m_page.getWizard().getContainer().updateButtons();
			}
		});
		
		LT_HelpListener.addHelpListener(parent,"RandomNumber",false);
		// The completion state is computed only once every widget exists, because canPerformFinish
		// reads the radio buttons and text fields.
		m_page.setPageComplete(this.canPerformFinish());
		// The shell is repacked so the wizard grows to fit the newly built controls.
		m_page.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		m_page.getWizard().getContainer().getShell().pack(true);
	}

	private void displayDistributionOptions(Composite parent)
	{
		Group group = new Group(parent,SWT.SHADOW_ETCHED_IN);
		GridData data = GridDataUtil.createFill();
		group.setLayoutData(data);
		group.setLayout(new GridLayout());
		group.setText(LoadTestEditorPlugin.getResourceString("Lbl.Distribution"));

		// setFlat returns the earlier setting, which is restored after the radio buttons are made
		// so other callers keep their style.
		boolean flat = EditorUiUtil.setFlat(false);
		m_btnDistributionTypes = EditorUiUtil.createOptionsAsRadioButtons( group, null, new String[] {
				LoadTestEditorPlugin.getResourceString("Lbl.Distr.Uniform"),
				LoadTestEditorPlugin.getResourceString("Lbl.Distr.Normal"),
				LoadTestEditorPlugin.getResourceString("Lbl.Distr.NegExp") }, 0
				, new SelectionAdapter() {
					// Selecting a distribution hands its button to onBlockEnablementStateChanged,
					// which updates the enablement of that option's block.
					public void widgetSelected(SelectionEvent e) {
						NumberOptionsUtil.onBlockEnablementStateChanged((Button)(e.widget));
					}
				}
				, new EditorUiUtil.IOptionDescription() {
					// Called once per option index; builds an indented two-column block, stores it
					// under the "block" key on the button, and attaches the distribution type id
					// and the parameter Text widgets as button data.
					public void draw(final int index, Composite xparent, final Button b) {
						final Composite oparent = new Composite(xparent, SWT.NONE);
						oparent.setLayout(new GridLayout(2, false));
						GridData data = GridDataUtil.createHorizontalFill();
						data.horizontalIndent = 16;
						oparent.setLayoutData(data);
						b.setData("block", oparent);
						switch(index) {
						// Uniform random distribution
						case 0: {
							// Min and Max default to 0 and 100 when no saved value exists;
							// settings keys ending in .1 belong to this block, .2 to the normal
							// block and .3 to the negative exponential block.
							b.setData("com.ibm.rational.test.lt.models.behavior.property.distribution_type", "com.ibm.rational.test.lt.models.behavior.property.dist_uniform");
							Label l = new Label(oparent, SWT.NONE);
							l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Distr.Uniform.Min"));
							m_txtUniformMin = new Text(oparent, SWT.SINGLE|SWT.BORDER);
							String value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val1.1");
							m_txtUniformMin.setText(value == null ? "0" : value); //$NON-NLS-1$
							m_txtUniformMin.setLayoutData(new GridData());
							LoadTestWidgetFactory.setCtrlWidth(m_txtUniformMin, 20, -1);
							DoubleOnlyValidator.setDoubleOnly(m_txtUniformMin, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0);
							// Min and Max refresh the wizard buttons on every edit because
							// canPerformFinish range-checks only the uniform bounds; the other
							// blocks' fields have no such listener.
							m_txtUniformMin.addModifyListener(new ModifyListener() {
								public void modifyText(ModifyEvent event) {
									m_page.getWizard().getContainer().updateButtons();
								}
							});
							l = new Label(oparent, SWT.NONE);
							l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Distr.Uniform.Max"));
							m_txtUniformMax = new Text(oparent, SWT.SINGLE|SWT.BORDER);
							value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val2.1");
							m_txtUniformMax.setText(value == null ? "100" : value);
							m_txtUniformMax.setLayoutData(new GridData());
							DoubleOnlyValidator.setDoubleOnly(m_txtUniformMax, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0);
							LoadTestWidgetFactory.setCtrlWidth(m_txtUniformMax, 20, -1);
							m_txtUniformMax.addModifyListener(new ModifyListener() {
								public void modifyText(ModifyEvent event) {
									m_page.getWizard().getContainer().updateButtons();
								}
							});
							// Binding the fields to the button under the dist_val keys lets
							// getSelectedValue read the selected block's values without knowing
							// which block it is.
							b.setData("com.ibm.rational.test.lt.models.behavior.property.dist_val1", m_txtUniformMin);
							b.setData("com.ibm.rational.test.lt.models.behavior.property.dist_val2", m_txtUniformMax);
							break; }
						// Normal (Gaussian) random distribution
						case 1: {
							b.setData("com.ibm.rational.test.lt.models.behavior.property.distribution_type", "com.ibm.rational.test.lt.models.behavior.property.dist_normal");
							Label l = new Label(oparent, SWT.NONE);
							l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Distr.Normal.Avg"));
							m_txtAverage1 = new Text(oparent, SWT.SINGLE|SWT.BORDER);
							DoubleOnlyValidator.setDoubleOnly(m_txtAverage1, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1);
							String value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val1.2");
							m_txtAverage1.setText(value == null ? "1.0" : value); //$NON-NLS-1$
							m_txtAverage1.setLayoutData(new GridData());
							LoadTestWidgetFactory.setCtrlWidth(m_txtAverage1, 10, -1);
							l = new Label(oparent, SWT.NONE);
							l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Distr.Normal.StdDev"));
							m_txtStandardDev = new Text(oparent, SWT.SINGLE|SWT.BORDER);
							DoubleOnlyValidator.setDoubleOnly(m_txtStandardDev, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1);
							value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val2.2");
							m_txtStandardDev.setText(value == null ? "1.0" : value);
							m_txtStandardDev.setLayoutData(new GridData());
							LoadTestWidgetFactory.setCtrlWidth(m_txtStandardDev, 10, -1);
							b.setData("com.ibm.rational.test.lt.models.behavior.property.dist_val1", m_txtAverage1);
							b.setData("com.ibm.rational.test.lt.models.behavior.property.dist_val2", m_txtStandardDev);
							// Unlike the uniform block, the normal and negative exponential blocks
							// run the enablement update on their own button right after
							// construction.
							NumberOptionsUtil.onBlockEnablementStateChanged(b);
							break; }
						// Exponential (Negative exponential) random distribution
						default: {
							// This block binds only dist_val1, so getSelectedValue returns "" for
							// dist_val2 while it is selected.
							b.setData("com.ibm.rational.test.lt.models.behavior.property.distribution_type", "com.ibm.rational.test.lt.models.behavior.property.dist_negexp");
							Label l = new Label(oparent, SWT.NONE);
							l.setText(LoadTestEditorPlugin.getResourceString("Lbl.Distr.NegExp.Avg"));
							m_txtAverage2 = new Text(oparent, SWT.SINGLE|SWT.BORDER);
							DoubleOnlyValidator.setDoubleOnly(m_txtAverage2, true, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1);
							m_txtAverage2.setLayoutData(new GridData());
							String value = m_optionsUtil.getSettings().get("com.ibm.rational.test.lt.models.behavior.property.dist_val1.3");
							m_txtAverage2.setText(value == null ? "1.0" : value);
							LoadTestWidgetFactory.setCtrlWidth(m_txtAverage2, 10, -1);
							b.setData("com.ibm.rational.test.lt.models.behavior.property.dist_val1", m_txtAverage2);
							NumberOptionsUtil.onBlockEnablementStateChanged(b);
							break; }
						}
					}
				});
		EditorUiUtil.setFlat(flat);
	}

	/**
	 * True when either string contains the locale decimal symbol, which tells RptRandom to produce
	 * a floating-point value. Example with '.' as the symbol: "1.5" and "10" give true, "1" and
	 * "10" give false.
	 */
	private boolean isDouble(String sval1, String sval2) {
		boolean d1 = sval1!=null && sval1.indexOf(DoubleOnlyValidator.getDecSymbol()) != -1;
		boolean d2 = sval2!=null && sval2.indexOf(DoubleOnlyValidator.getDecSymbol()) != -1;
		if (!d1 && !d2)
			return false;
		return true;
	}

	/**
	 * Builds the summary label from the data source's stored arguments alone and reads no widget.
	 */
	public String getText(BuiltInDataSource bids)
	{
		String distr_type = null;
		String format_str = null;
		String value_1 = null;
		String value_2 = null;

		List args = (List) bids.getInputArguments();
		Iterator iter = args.iterator();
		while(iter.hasNext()) {
			CBNameValuePair o = (CBNameValuePair)iter.next();
			if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.fp")) {
				Boolean.valueOf(o.getValue()).booleanValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.distribution_type")) {
				distr_type = o.getValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.format")) {
				format_str = o.getValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val1")) {
				value_1 = o.getValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val2")) {
				value_2 = o.getValue();
			}
		}

		// A missing argument gives the error text, but an empty dist_val2, as stored for the
		// negative exponential type, is accepted.
		if (format_str == null || value_1 == null 
				|| value_2 == null || distr_type == null) {
			return LoadTestEditorPlugin.getResourceString("Invalid.Format.Err"); //$NON-NLS-1$
		}

		// Arguments are the name, value 1, value 2 only if non-empty, then the format, so the
		// format is {3} when value 2 is present and {2} when it is empty.
		ArrayList<String> frmt = new ArrayList<String>();
		frmt.add(bids.getName());
		frmt.add(value_1);
		if (value_2.length()>0)
			frmt.add(value_2);
		frmt.add(format_str);
		// The resource key is "RN.Label" plus the type id from its last '.', e.g.
		// "RN.Label.dist_uniform".
		return MessageFormat.format(
				LoadTestEditorPlugin.getResourceString(
						"RN.Label" + distr_type.substring( //$NON-NLS-1$
								distr_type.lastIndexOf('.'))), frmt.toArray());
	}

	// make sure canPerformFinish() would evaluate to true before this function is called!
	public boolean performFinish(BuiltInDataSource bids, Substituter bis)
	{
		// An empty name returns false before any settings or arguments are touched.
		if (m_optionsUtil.getName().length()==0)
			return false;

		// Field values are written to dialog settings first, so a later page opens with the same
		// defaults.
		saveSettings();
		
		// Only arguments already in the list are updated; names missing from it are not added.
		List args = (List) bids.getInputArguments();
		Iterator iter = args.iterator();
		while(iter.hasNext()) {
			CBNameValuePair o = (CBNameValuePair)iter.next();
			if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.fp")) {
				o.setValue(String.valueOf(m_optionsUtil.getFloatingPoint()));
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.distribution_type")) {
				o.setValue(getSelectedDistributionType());
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.format")) {
				o.setValue(m_optionsUtil.getFormatString());
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val1")) {
				// Values come from the selected block; with the negative exponential type
				// dist_val2 becomes "".
				o.setValue(this.getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val1"));
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.dist_val2")) {
				o.setValue(this.getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val2"));
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.internal")) {
				// The internal argument keeps the state of every block, not just the selected one,
				// so initialize can restore all fields.
				o.setValue(encodeOptions());
			}
		}
		// Execute-always and the name are applied once every argument has been written.
		bids.setExecuteAlways(executeAlways.getSelection());
		bids.setName(m_optionsUtil.getName());
		return true;
	}

	public void initialize(BuiltInDataSource bids)
	{
		String sEncodedOptions = null;
		String sRandomDistributionType = null;
		// Needs the widgets from displayOptions; it dereferences executeAlways and both button
		// arrays.
		executeAlways.setSelection(bids.isExecuteAlways());
		List args = (List) bids.getInputArguments();
		Iterator iter = args.iterator();
		while(iter.hasNext()) {
			CBNameValuePair o = (CBNameValuePair)iter.next();
			if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.distribution_type")) {
				sRandomDistributionType = o.getValue();
			} else if (o.getName().equals("com.ibm.rational.test.lt.models.behavior.property.internal")) {
				sEncodedOptions = o.getValue();
			}
		}

		// Save initial states of blocks
		boolean old_sel_dist[] = new boolean[m_btnDistributionTypes.length];
		for (int i = 0; i < m_btnDistributionTypes.length; i++)
			old_sel_dist[i] = ((Button)(m_btnDistributionTypes[i])).getSelection();

		boolean old_sel_fmt[] = new boolean[m_btnFormatOptions.length];
		for (int i = 0; i < m_btnFormatOptions.length; i++)
			old_sel_fmt[i] = ((Button)(m_btnFormatOptions[i])).getSelection();

		// Order matters: the internal string restores every field, NumberOptionsUtil then loads
		// its own part, and finally the distribution_type argument decides which radio is
		// selected.
		decodeOptions(sEncodedOptions);
		m_optionsUtil.initialize(bids);

		if (sRandomDistributionType != null)
		{
			// A type matching no button leaves every distribution button unselected.
			for (Control c : m_btnDistributionTypes)
			{
				boolean sel = sRandomDistributionType.equals(
					c.getData("com.ibm.rational.test.lt.models.behavior.property.distribution_type"));
				((Button)(c)).setSelection(sel);
			}
		}

		for (int i = 0; i < m_btnDistributionTypes.length; i++) {
			Button b = ((Button)(m_btnDistributionTypes[i]));
			if (b.getSelection() != old_sel_dist[i])
				NumberOptionsUtil.onBlockEnablementStateChanged(b);
		}

		for (int i = 0; i < m_btnFormatOptions.length; i++) {
			Button b = ((Button)(m_btnFormatOptions[i]));
			if (b.getSelection() != old_sel_fmt[i])
				NumberOptionsUtil.onBlockEnablementStateChanged(b);
		}

		// Completion is recomputed against the restored values.
		m_page.setPageComplete(this.canPerformFinish());
	}

	/**
	 * Stores each field under its block's suffixed key, the same keys the draw callback reads as
	 * defaults.
	 */
	private void saveSettings() {
		IDialogSettings ds = m_optionsUtil.getSettings();
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val1.1", m_txtUniformMin.getText());
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val2.1", m_txtUniformMax.getText());
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val1.2", m_txtAverage1.getText());
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val2.2", m_txtStandardDev.getText());
		ds.put("com.ibm.rational.test.lt.models.behavior.property.dist_val1.3", m_txtAverage2.getText());
		m_optionsUtil.saveSettings();
	}

	/**
	 * Joins the state with '~' in the order uniform selected, min, max, normal selected, average,
	 * deviation, negative exponential selected, average, format button 0 twice, then
	 * NumberOptionsUtil.encodeCore output, then format button 1. Example start:
	 * "true~0~100~false~1.0~1.0~false~1.0~".
	 */
	private String encodeOptions() {
		final StringBuilder sb = new StringBuilder();
		char sep = '~';
		sb.append(((Button)m_btnDistributionTypes[0]).getSelection())
			.append(sep).append(m_txtUniformMin.getText())
			.append(sep).append(m_txtUniformMax.getText())
			.append(sep).append(((Button)m_btnDistributionTypes[1]).getSelection())
			.append(sep).append(m_txtAverage1.getText())
			.append(sep).append(m_txtStandardDev.getText())
			.append(sep).append(((Button)m_btnDistributionTypes[2]).getSelection())
			.append(sep).append(m_txtAverage2.getText())
			.append(sep).append(((Button)m_btnFormatOptions[0]).getSelection())
			.append(sep).append(((Button)m_btnFormatOptions[0]).getSelection());
		sb.append(sep);
		m_optionsUtil.encodeCore(sb);
		sb.append(((Button)m_btnFormatOptions[1]).getSelection())
			;
		return sb.toString();
	}

	/**
	 * Reads fields in the order encodeOptions writes them and stops as soon as the array runs out,
	 * so a shorter string restores only its leading fields.
	 */
	private void decodeOptions(String s) {
		if (s == null)
			return;
		// String.split drops trailing empty strings, so "true~5~" yields two items and decoding
		// stops after setting the minimum to 5.
		String [] o = s.split("~");
		if (o==null || o.length==0)
			return;
		int i = 0;
		((Button)m_btnDistributionTypes[0]).setSelection(Boolean.parseBoolean(o[i])); i++;
		if (i>=o.length)
			return;
		m_txtUniformMin.setText(o[i]); i++;
		if (i>=o.length)
			return;
		m_txtUniformMax.setText(o[i]); i++;
		if (i>=o.length)
			return;
		((Button)m_btnDistributionTypes[1]).setSelection(Boolean.parseBoolean(o[i])); i++;
		if (i>=o.length)
			return;
		m_txtAverage1.setText(o[i]); i++;
		if (i>=o.length)
			return;
		m_txtStandardDev.setText(o[i]); i++;
		if (i>=o.length)
			return;
		((Button)m_btnDistributionTypes[2]).setSelection(Boolean.parseBoolean(o[i])); i++;
		if (i>=o.length)
			return;
		m_txtAverage2.setText(o[i]); i++;
		if (i>=o.length)
			return;
		((Button)m_btnFormatOptions[0]).setSelection(Boolean.parseBoolean(o[i])); i++;
		if (i>=o.length)
			return;
		((Button)m_btnFormatOptions[0]).setSelection(Boolean.parseBoolean(o[i])); i++;
		if (i>=o.length)
			return;
		// decodeCore reads its own fields from position i and returns an index that is advanced by
		// one more before format button 1 is read.
		i = m_optionsUtil.decodeCore(o, i);
		i++;
		if (i>=o.length)
			return;
		((Button)m_btnFormatOptions[1]).setSelection(Boolean.parseBoolean(o[i])); i++;
		if (i>=o.length)
			return;
	}
	/**
	 * Looks in the first selected distribution button; returns "" when none is selected or that
	 * block has no widget bound to the key.
	 */
	private String getSelectedValue(String key) {
		for (int i = 0; i < m_btnDistributionTypes.length; i++) {
			Button btn = (Button)m_btnDistributionTypes[i];
			if (btn.getSelection()) {
				Text text = (Text)btn.getData(key);
				return text==null ? "" : text.getText();
			}
		}
		return "";
	}
	/**
	 * Returns null when no distribution button is selected.
	 */
	private String getSelectedDistributionType() {
		for (int i = 0; i < m_btnDistributionTypes.length; i++) {
			Button btn = (Button)m_btnDistributionTypes[i];
			if (btn.getSelection()) {
				return (String)btn.getData("com.ibm.rational.test.lt.models.behavior.property.distribution_type");
			}
		}
		return null;
	}
	public void setDialogSettings(IDialogSettings settings) {
		m_optionsUtil.setDialogSettings(settings);
	}

	/**
	 * Clearing the page makes canPerformFinish return false until displayOptions runs again;
	 * disposing the parent removes every widget built there.
	 */
	public void flushCachedData() {
		m_page = null;
		if (m_parent != null) {
			m_parent.dispose();
		}
	}
	
	/**
	 * Empty field text becomes a null Double, which is passed to RptRandom as is.
	 */
	private Number generateRandomNumber() {
		Number retval = null;
		String distributionType = getSelectedDistributionType();
		String sval1 = getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val1");
		String sval2 = getSelectedValue("com.ibm.rational.test.lt.models.behavior.property.dist_val2");
		Double dblVal1 = (sval1.length()==0) ? null : Double.valueOf(sval1);
		Double dblVal2 = (sval2.length()==0) ? null : Double.valueOf(sval2);
		if (distributionType.equals("com.ibm.rational.test.lt.models.behavior.property.dist_uniform")) {
			// Only the uniform call is wrapped: its failure shows the localized message as the
			// page error, which also blocks canPerformFinish.
			try {
				retval = m_exampleRandom.getUniformRandomNumber(
					isDouble(sval1, sval2), dblVal1, dblVal2);
			} catch (Exception e) {
				// User should only see a nice message, not an exception stack
				m_page.setErrorMessage(e.getLocalizedMessage());
				return 0;
			}
		} else if (distributionType.equals("com.ibm.rational.test.lt.models.behavior.property.dist_normal")) {
			retval = m_exampleRandom.getNormalRandomNumber(
				isDouble(sval1, sval2), dblVal1, dblVal2);
		} else if (distributionType.equals("com.ibm.rational.test.lt.models.behavior.property.dist_negexp")) {
			// The negative exponential generator takes only the first value.
			retval = m_exampleRandom.getEgExpRandomNumber(
				isDouble(sval1, sval2), dblVal1);
		}
		return retval;
	}

	/**
	 * Renders the current preview number for the example area as text.
	 */
	public String getExampleNumber() {
		return generateRandomNumber().toString();
	}

}
