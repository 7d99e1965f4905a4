/*
 * Builds the Citrix test generation preference page and keeps its widgets in step with the core
 * plugin preferences. createContents reads current values through PreferenceCst and the core
 * Preferences object. It lays out the recording optimization combos, the verification point and
 * response time checkboxes, and five window synchronization checkboxes. It also adds two tabs, one
 * for default delays and one for OCR settings. performDefaults reloads the widgets from the stored
 * defaults, and performOk writes each widget back into the core Preferences object. Both rely on
 * the widget fields that createContents assigns, so they can only run after the page contents
 * exist.
 */
package com.ibm.rational.test.lt.ui.citrix.preferences;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.core.citrix.util.OcrLang;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.CitrixOptionsEditor;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CitrixTestGenPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * The selection index of each combo is itself the stored preference value, so the item order
	 * returned by CitrixWindow and CitrixMouse must match the stored integers.
	 */
	private Combo windowActivateFactorization;
	private Combo mouseMoveFactorization;

	/**
	 * Supplies the widget factories that CitrixOptionsEditor needs. createText ignores its text
	 * and flags and always returns a bordered integer field sized by createTextForInteger.
	 * valueChanged does nothing because performOk reads the values through the getters instead of
	 * reacting to each change.
	 */
	private static class OptionsEditor extends CitrixOptionsEditor {
		protected Label createLabel(Composite parent, String title) {
			Label label = new Label(parent, SWT.NONE);
			label.setText( title);
			return label;
		}

		protected Text createText(Composite comp, String text, int flags) {
			return createTextForInteger(comp, SWT.BORDER);
		}

		protected Composite createComposite(Composite parent) {
			return SWTUtils.createComposite(parent);
		}
		
		protected void valueChanged(int mid, int newvalue) {}
	}
	
	/**
	 * Integer text wrapper with an empty change callback; its value is only read through getValue
	 * when the page is saved.
	 */
	private static class PrefTextInt extends TextInt {
		PrefTextInt(Text txt, boolean signed) {
			super(txt, signed);
		}

		protected void valueChanged(int newvalue) {
		}
	}

	/**
	 * The core plugin's Preferences object. It supplies defaults in performDefaults and receives
	 * every value in performOk.
	 */
	private Preferences corePreferences = CitrixPlugin.getDefault().getPluginPreferences();

	TextInt mouseSequenceThreshold;
	TextInt textThreshold;

	private Button vpCaptionGeneration;

	private Button autoIncludeWindowRtime;
	/**
	 * Each synchronization checkbox stands for one bit of the WinSyncFlags value; createContents
	 * decodes the bits, performDefaults decodes them again, and performOk encodes them back.
	 */
	private Button bsy_x;
	private Button bsy_y;
	private Button bsy_w;
	private Button bsy_h;
	private Button bsy_t;

	private TextInt textThinkTimeLowBound;
	/**
	 * The brightness spinner is given a maximum of 250. The tolerance spinner keeps the SWT
	 * default range of 0 to 100, which fits the percent label placed after it.
	 */
	private Spinner spinnerOCRBrightness, spinnerTolerance;
	private Combo cbLang, cbZoomFactor;

	private OptionsEditor options_editor_;

	/**
	 * The controls are created in a fixed order because GridLayout places children in creation
	 * order. Each group's column count decides how the label and field pairs line up.
	 */
	protected Control createContents(Composite parent) {
		Composite c = SWTUtils.createComposite(parent);

		Group grp = SWTUtils.createGroup(c, SWT.NONE, "CRPP_RECORDING_OPTIM", 1); //$NON-NLS-1$

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		grp.setLayoutData(gd);

		grp.setLayout(new GridLayout(2, false));

		Label windowActivateFactLabel = new Label(grp, SWT.NONE);
		windowActivateFactLabel.setText(TRUtils.TR("CRPP_COMPRESS_WINDOW_ACTIVATE_EVENTS")); //$NON-NLS-1$
		windowActivateFactorization = new Combo(grp, SWT.BORDER | SWT.READ_ONLY);
		windowActivateFactorization.setItems(CitrixWindow.getListOfRecordingOptions());
		// SWT ignores an out-of-range index in select, so a stored value beyond the item list
		// leaves the combo with no selection.
		windowActivateFactorization.select(PreferenceCst.GetInt("CompressWAcE")); //$NON-NLS-1$

		Label mouseFactLabel = new Label(grp, SWT.NONE);
		mouseFactLabel.setText(TRUtils.TR("CRPP_RECORD_LAST_MOUSE_ONLY")); //$NON-NLS-1$
		mouseMoveFactorization = new Combo(grp, SWT.BORDER | SWT.READ_ONLY);
		mouseMoveFactorization.setItems(CitrixMouse.getListOfRecordingOptions());
		mouseMoveFactorization.select(PreferenceCst.GetInt("OptimizeMouseMove")); //$NON-NLS-1$

		Group grp2 = SWTUtils.createGroup(c, SWT.NONE, "CRPP_AUTO_INCLUDE_VP_GROUP_TITLE", 1); //$NON-NLS-1$
		grp2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		gd = new GridData(GridData.FILL_HORIZONTAL);
		vpCaptionGeneration = SWTUtils.createButton(grp2, gd, "CRPP_RECORD_VERIFICATION_POINT", //$NON-NLS-1$
				SWT.CHECK, corePreferences.getBoolean("OptimizeWindowTitleVp"),//$NON-NLS-1$
				true);
		vpCaptionGeneration.setSelection(corePreferences.getBoolean("OptimizeWindowTitleVp")); //$NON-NLS-1$

		autoIncludeWindowRtime = SWTUtils.createButton(grp2, new GridData(GridData.FILL_HORIZONTAL),
				"CRPP_AUTO_INCLUDE_WINDOW_RTIME", SWT.CHECK, //$NON-NLS-1$
				corePreferences.getBoolean("AutoIncludeWindowRTime"), //$NON-NLS-1$
				true);

		// window synchronization flags: bit 1 = x, 2 = y, 4 = width, 8 = height, 0x10 = title
		int syf = PreferenceCst.GetInt("WinSyncFlags"); //$NON-NLS-1$
		String strTitle = TRUtils.TR("LAY_WINDOW_SYNCHRO_LABEL"); //$NON-NLS-1$
		// The translated label is reused as a group title, so its colons are stripped first.
		strTitle = strTitle.replace(":", ""); //$NON-NLS-1$ //$NON-NLS-2$
		grp2 = SWTUtils.createGroup(c, SWT.NONE, strTitle, 5);
		grp2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A checkbox starts checked when its bit is set. For example, syf = 0x13 checks x, y and
		// title, and leaves width and height clear.
		bsy_x = SWTUtils.createButton(grp2, null, "LAY_WINDOW_SYNCHRO_POS_X", SWT.CHECK, (syf & 1) != 0, true);
		bsy_y = SWTUtils.createButton(grp2, null, "LAY_WINDOW_SYNCHRO_POS_Y", SWT.CHECK, (syf & 2) != 0, true);
		bsy_w = SWTUtils.createButton(grp2, null, "LAY_WINDOW_SYNCHRO_WIDTH", SWT.CHECK, (syf & 4) != 0, true);
		bsy_h = SWTUtils.createButton(grp2, null, "LAY_WINDOW_SYNCHRO_HEIGHT", SWT.CHECK, (syf & 8) != 0, true);
		bsy_t = SWTUtils.createButton(grp2, null, "LAY_WINDOW_SYNCHRO_TITLE", SWT.CHECK, (syf & 0x10) != 0, true);

		TabFolder folder = new TabFolder(c, SWT.NONE);
		folder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(UiCitrixPlugin.getResourceString("CRPP_DEFAULT_OPTIONS_VALUES_GROUP_TITLE")); //$NON-NLS-1$
		
		// An untitled three-column group becomes the content of the first tab; each label, field
		// and suffix row fills the three columns.
		grp2 = SWTUtils.createGroup(folder, SWT.NONE, "", 3); //$NON-NLS-1$
		options_editor_ = new OptionsEditor();
		options_editor_.createTimeOutOption(grp2);
		
		Label lbl = new Label(grp2, SWT.NONE);
		lbl.setText(TRUtils.TR("COE_THINKTIME_LOW_BOUND_LABEL"));
		// The think-time row is a label, an integer field and a trailing label, filling all three
		// columns.
		textThinkTimeLowBound = new PrefTextInt(createTextForInteger(grp2, SWT.BORDER), false);
		
		lbl = new Label(grp2, SWT.NONE);
		lbl.setText(TRUtils.TR("COE_END_OF_THINKTIME_LOW_BOUND_LABEL"));
		
		textThinkTimeLowBound.setValue(PreferenceCst.GetInt("ThinkTimeLowBound"));
		// The editor's composite then spans all three columns so it sits below the rows above it.
		options_editor_.createEditor(grp2);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		options_editor_.getComposite().setLayoutData(gd);
		
		// The delays are loaded only after createEditor has built the fields the setters write
		// into.
		options_editor_.setMouseClickDelay(PreferenceCst.GetInt("MouseClickDelay")); //$NON-NLS-1$
		options_editor_.setMouseDoubleclickDelay(PreferenceCst.GetInt("MouseDoubleclickDelay")); //$NON-NLS-1$
		options_editor_.setKeyboardStrokeDelay(PreferenceCst.GetInt("KeyboardStrokeDelay")); //$NON-NLS-1$
		options_editor_.setTextKeysDelay(PreferenceCst.GetInt("TextKeysDelay")); //$NON-NLS-1$
		options_editor_.setTimeoutDelay(PreferenceCst.GetInt("TimeoutDelay")); //$NON-NLS-1$
		
		item.setControl(grp2);
		
		item = new TabItem(folder, SWT.NONE);
		item.setText(UiCitrixPlugin.getResourceString("CRPP_DEFAULT_OCR_SETTINGS_TITLE")); //$NON-NLS-1$
		
		grp2 = SWTUtils.createGroup(folder, SWT.NONE, "", 3); //$NON-NLS-1$
		
		// OCR Language
		Label lang = new Label(grp2, SWT.NONE);
		lang.setText(TRUtils.TR("OCR_LANGUAGE_LABEL")); //$NON-NLS-1$
		cbLang = new Combo(grp2, SWT.BORDER | SWT.READ_ONLY);
		cbLang.setItems(OcrLang.getSortedListOfOCRLanguages());
		// The language is stored as an integer code. It is turned into a string to find its index
		// in the sorted language list, and performOk converts the selected text back into a code.
		int langPos = PreferenceCst.GetInt("OCRLanguage"); //$NON-NLS-1$
		int _lang = OcrLang.getLangIndexFromLangCode(String.valueOf(langPos));
		cbLang.select(_lang);
		gd = new GridData();
		gd.horizontalSpan = 2;
		cbLang.setLayoutData(gd);

		// OCR Zoom Factor
		Label zoom = new Label(grp2, SWT.NONE);
		zoom.setText(TRUtils.TR("OCR_ZOOMFACTOR_LABEL")); //$NON-NLS-1$
		cbZoomFactor = new Combo(grp2, SWT.BORDER | SWT.READ_ONLY);
		cbZoomFactor.setItems(CitrixSynchScreenshot.getListOfZoomFactor());
		// The zoom factor is stored as a plain index into the list from CitrixSynchScreenshot.
		cbZoomFactor.select(PreferenceCst.GetInt("OCRZoomFactor")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 2;
		cbZoomFactor.setLayoutData(gd);
		
		// OCR Brightness
		Label brightness = new Label(grp2, SWT.NONE);
		brightness.setText(TRUtils.TR("OCR_BRIGHTNESS_LABEL")); //$NON-NLS-1$
		spinnerOCRBrightness = new Spinner(grp2, SWT.BORDER);
		spinnerOCRBrightness.setMaximum(250);
		spinnerOCRBrightness.setSelection(PreferenceCst.GetInt("OCRBrightness")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 2;
		spinnerOCRBrightness.setLayoutData(gd);
		
		// OCR Tolerance
		Label tolerance = new Label(grp2, SWT.NONE);
		tolerance.setText(TRUtils.TR("OCR_TOLERANCE_LABEL")); //$NON-NLS-1$
		spinnerTolerance = new Spinner(grp2, SWT.BORDER);
		spinnerTolerance.setSelection(PreferenceCst.GetInt("OCRTolerance")); //$NON-NLS-1$
		Label percent = new Label(grp2, SWT.NONE);
		percent.setText("%"); //$NON-NLS-1$

		item.setControl(grp2);

		// Attaches the context help to the page control, which exists by the time createContents
		// runs.
		UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(getControl(), ContextIds.PREFS_TEST_GEN);
		return parent;
	}
	
	/**
	 * Creates a text field that is just wide enough for five digits. It fills the field with
	 * "88888", measures it at the default size (-1 means SWT.DEFAULT), and uses that width as the
	 * layout width hint. The sample text stays in the field until a value is set.
	 */
	static Text createTextForInteger(Composite parent, int style) {
		Text text = new Text(parent, style);
		text.setText("88888"); //$NON-NLS-1$
		Point p = text.computeSize(-1, -1);

		GridData data = new GridData();
		data.widthHint = p.x;
		text.setLayoutData(data);
		return text;
	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * Only resets the widgets to the defaults read directly from corePreferences; nothing is
	 * stored until performOk runs.
	 */
	protected void performDefaults() {
		mouseMoveFactorization.select(corePreferences.getDefaultInt("OptimizeMouseMove")); //$NON-NLS-1$
		windowActivateFactorization.select(corePreferences.getDefaultInt("CompressWAcE")); //$NON-NLS-1$

		autoIncludeWindowRtime.setSelection(corePreferences.getDefaultBoolean("AutoIncludeWindowRTime")); //$NON-NLS-1$

		vpCaptionGeneration.setSelection(corePreferences.getDefaultBoolean("OptimizeWindowTitleVp")); //$NON-NLS-1$
		
		int f;
		// Uses the same bit layout as createContents, so a default of 0 clears all five
		// checkboxes.
		f = corePreferences.getDefaultInt("WinSyncFlags"); //$NON-NLS-1$
		bsy_x.setSelection((f & 1) != 0);
		bsy_y.setSelection((f & 2) != 0);
		bsy_w.setSelection((f & 4) != 0);
		bsy_h.setSelection((f & 8) != 0);
		bsy_t.setSelection((f & 0x10) != 0);

		textThinkTimeLowBound.setValue(corePreferences.getDefaultInt("ThinkTimeLowBound")); //$NON-NLS-1$
		
		options_editor_.setMouseClickDelay(corePreferences.getDefaultInt("MouseClickDelay")); //$NON-NLS-1$
		options_editor_.setMouseDoubleclickDelay(corePreferences.getDefaultInt("MouseDoubleclickDelay")); //$NON-NLS-1$
		options_editor_.setKeyboardStrokeDelay(corePreferences.getDefaultInt("KeyboardStrokeDelay")); //$NON-NLS-1$
		options_editor_.setTextKeysDelay(corePreferences.getDefaultInt("TextKeysDelay")); //$NON-NLS-1$
		options_editor_.setTimeoutDelay(corePreferences.getDefaultInt("TimeoutDelay")); //$NON-NLS-1$
		
		int langPos = corePreferences.getDefaultInt("OCRLanguage"); //$NON-NLS-1$
		// The default language code goes through the same code-to-index lookup used when the page
		// is built.
		int _lang = OcrLang.getLangIndexFromLangCode(String.valueOf(langPos));
		cbLang.select(_lang);
		cbZoomFactor.select(corePreferences.getDefaultInt("OCRZoomFactor")); //$NON-NLS-1$
		spinnerOCRBrightness.setSelection(corePreferences.getDefaultInt("OCRBrightness")); //$NON-NLS-1$
		spinnerTolerance.setSelection(corePreferences.getDefaultInt("OCRTolerance")); //$NON-NLS-1$

		super.performDefaults();
	}

	/**
	 * Copies every widget into corePreferences under the same keys that createContents and
	 * performDefaults read.
	 */
	public boolean performOk() {
		corePreferences.setValue("AutoIncludeWindowRTime", autoIncludeWindowRtime.getSelection()); //$NON-NLS-1$

		corePreferences.setValue("OptimizeWindowTitleVp", vpCaptionGeneration.getSelection()); //$NON-NLS-1$
		corePreferences.setValue("ThinkTimeLowBound", textThinkTimeLowBound.getValue()); //$NON-NLS-1$
		
		corePreferences.setValue("MouseClickDelay", options_editor_.getMouseClickDelay()); //$NON-NLS-1$
		corePreferences.setValue("MouseDoubleclickDelay", options_editor_.getMouseDoubleclickDelay()); //$NON-NLS-1$
		corePreferences.setValue("KeyboardStrokeDelay", options_editor_.getKeyboardStrokeDelay()); //$NON-NLS-1$
		corePreferences.setValue("TextKeysDelay", options_editor_.getTextKeysDelay()); //$NON-NLS-1$
		corePreferences.setValue("TimeoutDelay", options_editor_.getTimeoutDelay()); //$NON-NLS-1$
		
		// getSelectionIndex returns -1 when no item is selected, and that -1 would be stored as
		// is.
		corePreferences.setValue("OptimizeMouseMove", mouseMoveFactorization.getSelectionIndex()); //$NON-NLS-1$
		corePreferences.setValue("CompressWAcE", windowActivateFactorization.getSelectionIndex()); //$NON-NLS-1$
		
		// The combo text is turned back into a language code, the reverse of the index lookup done
		// on load.
		corePreferences.setValue("OCRLanguage", OcrLang.getLangCodeFromLanguage(cbLang.getText())); //$NON-NLS-1$
		corePreferences.setValue("OCRZoomFactor", cbZoomFactor.getSelectionIndex()); //$NON-NLS-1$
		corePreferences.setValue("OCRBrightness", spinnerOCRBrightness.getSelection()); //$NON-NLS-1$
		corePreferences.setValue("OCRTolerance", spinnerTolerance.getSelection()); //$NON-NLS-1$

		// Builds the flags from the checkboxes. For example, checking only x and height gives 1 |
		// 8 = 9.
		int f = 0;
		if( bsy_x.getSelection()) f |= 1;
		if( bsy_y.getSelection()) f |= 2;
		if( bsy_w.getSelection()) f |= 4;
		if( bsy_h.getSelection()) f |= 8;
		if( bsy_t.getSelection()) f |= 0x10;
		corePreferences.setValue("WinSyncFlags", f); //$NON-NLS-1$

		// Returns the result of the JFace base class, which accepts the page by default.
		return super.performOk();
	}
	
}
