/*
 * Builds two preference groups for the message editors. The source group has a colour check box, a
 * caret line colour and two number spinners, all stored in MsgPrefs. The label formatting group
 * has two spinners stored under fixed keys in the core preferences. createControl fills the
 * widgets from the stored values, performDefaults resets them without storing, and performOk
 * writes them all and always returns true.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;
import com.ibm.rational.ttt.common.ui.prefs.PrefsUtil;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;

/**
 * The message editors' preferences: the source view's colouring, caret line, delay before the
 * source is read back and word wrap limit (read by the source blocks), and the
 * label formatting's parameters (in the core preferences, read by GatherParameter).
 */
public class MsgBlocksPrefsComposite {

	/**
	 * Core preference keys and their fallbacks, used when nothing is stored and by
	 * performDefaults; unlike the MsgPrefs values, these defaults are defined only here.
	 */
	private static final String LF_MAX_PARAM_NUMBER = "LabelFormattingMaxParamNumber"; //$NON-NLS-1$
	private static final int DEFAULT_LF_MAX_PARAM_NUMBER = 5;
	private static final String LF_MAX_PARAM_LENGTH = "LabelFormattingMaxParamLength"; //$NON-NLS-1$
	private static final int DEFAULT_LF_MAX_PARAM_LENGTH = 15;

	private Button btn_use_color;
	private ColorSelector clr_caret_line;
	private Spinner spn_synchro_delay;
	private Spinner spn_word_wrap;
	private Spinner spn_lf_number;
	private Spinner spn_lf_length;

	public Control createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		// Zero margins keep the two groups flush with the parent's edges.
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group source = group(c, PRFMSG.TEPP_SOURCE_GROUP_TITLE);
		btn_use_color = new Button(source, SWT.CHECK);
		btn_use_color.setText(PRFMSG.TEPP_USE_COLOR_FOR_SOURCE_VIEW);
		btn_use_color.setSelection(MsgPrefs.GetBoolean(MsgPrefs.EDITOR.USE_COLOR_FOR_SOURCE_VIEW));
		GridData gd = new GridData();
		// The check box spans both columns of the group; every other row is a label followed by
		// its control.
		gd.horizontalSpan = 2;
		btn_use_color.setLayoutData(gd);
		new Label(source, SWT.NONE).setText(PRFMSG.TEPP_CARET_LINE_BACKGROUND_LABEL);
		clr_caret_line = new ColorSelector(source);
		clr_caret_line.setColorValue(MsgPrefs.GetRGB(MsgPrefs.EDITOR.CARET_LINE_BACKGROUNG_COLOR));
		spn_synchro_delay = spinner(source, PRFMSG.TEPP_SOURCE_SYNCHRO_DELAY_LABEL, MsgPrefs.GetInt(MsgPrefs.EDITOR.SOURCE_SYNCHRO_DELAY_ID));
		spn_word_wrap = spinner(source, PRFMSG.TEPP_WORD_WRAP_LIMIT_LABEL, MsgPrefs.GetInt(MsgPrefs.EDITOR.WORD_WRAP_LIMIT_ID));

		Group labels = group(c, PRFMSG.TEPP_LABEL_FORMATING_GROUP_TITLE);
		spn_lf_number = spinner(labels, PRFMSG.TEPP_LF_MAX_NUMBER_PARAMETER_LABEL, CorePrefs.GetInt(LF_MAX_PARAM_NUMBER, DEFAULT_LF_MAX_PARAM_NUMBER));
		spn_lf_length = spinner(labels, PRFMSG.TEPP_LF_MAX_PARAMETER_LEN_LABEL, CorePrefs.GetInt(LF_MAX_PARAM_LENGTH, DEFAULT_LF_MAX_PARAM_LENGTH));
		return c;
	}

	private static Group group(Composite parent, String title) {
		Group grp = new Group(parent, SWT.NONE);
		grp.setText(title);
		grp.setLayout(new GridLayout(2, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return grp;
	}

	private static Spinner spinner(Composite parent, String label, int value) {
		new Label(parent, SWT.NONE).setText(label);
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		// Range 0 to Integer.MAX_VALUE, no decimal digits, step 1, page 100, so negative values
		// cannot be entered and a stored value outside the range is clamped by the spinner.
		spinner.setValues(value, 0, Integer.MAX_VALUE, 0, 1, 100);
		return spinner;
	}

	public void init(IWorkbench workbench) {
	}

	public void performDefaults() {
		btn_use_color.setSelection(MsgPrefs.GetDefaultBoolean(MsgPrefs.EDITOR.USE_COLOR_FOR_SOURCE_VIEW));
		// The default is read as an int and converted with PrefsUtil.IntToRGB, whereas
		// createControl reads the current value with GetRGB.
		clr_caret_line.setColorValue(PrefsUtil.IntToRGB(MsgPrefs.GetDefaultInt(MsgPrefs.EDITOR.CARET_LINE_BACKGROUNG_COLOR)));
		spn_synchro_delay.setSelection(MsgPrefs.GetDefaultInt(MsgPrefs.EDITOR.SOURCE_SYNCHRO_DELAY_ID));
		spn_word_wrap.setSelection(MsgPrefs.GetDefaultInt(MsgPrefs.EDITOR.WORD_WRAP_LIMIT_ID));
		// The label formatting defaults come from this class's constants, not from the core
		// preferences.
		spn_lf_number.setSelection(DEFAULT_LF_MAX_PARAM_NUMBER);
		spn_lf_length.setSelection(DEFAULT_LF_MAX_PARAM_LENGTH);
	}

	public boolean performOk() {
		MsgPrefs.SetBoolean(MsgPrefs.EDITOR.USE_COLOR_FOR_SOURCE_VIEW, btn_use_color.getSelection());
		MsgPrefs.SetRGB(MsgPrefs.EDITOR.CARET_LINE_BACKGROUNG_COLOR, clr_caret_line.getColorValue());
		MsgPrefs.SetInt(MsgPrefs.EDITOR.SOURCE_SYNCHRO_DELAY_ID, spn_synchro_delay.getSelection());
		MsgPrefs.SetInt(MsgPrefs.EDITOR.WORD_WRAP_LIMIT_ID, spn_word_wrap.getSelection());
		// Written straight into the core preference node, where createControl reads them back
		// through CorePrefs.GetInt under the same keys.
		IEclipsePreferences core = CorePrefs.getDefault().getPreferences();
		core.putInt(LF_MAX_PARAM_NUMBER, spn_lf_number.getSelection());
		core.putInt(LF_MAX_PARAM_LENGTH, spn_lf_length.getSelection());
		return true;
	}
}
