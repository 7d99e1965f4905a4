package com.ibm.rational.test.lt.tn3270.ui.prefs;

import com.ibm.rational.test.lt.tn3270.ui.ITextFontUser;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 *  Test Editor preference page for the Tn3270 plugin  : sets the styled text
 *                      font, optional colors and the styles to be applied to the screen content.
 */
public class Tn3270TestEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, ITextFontUser {

	/**
	 * STYLE_INFOS and CURSOR_OFFSET index into this text. Editing it shifts every offset. Lines 1
	 * to 4 start at 0, 45, 72 and 99, and the last line starts at 126.
	 */
	private final static String PREVIEW_CONTENT = "  TKDX                                2463-G\n" + //$NON-NLS-1$
			"        1. TA        4. TD\n" + //$NON-NLS-1$
			"        2. TB        5. TE\n" + //$NON-NLS-1$
			"        3. TC        6. TF\n" + //$NON-NLS-1$
			"  ->  "; //$NON-NLS-1$

	/**
	 * Each entry is {offset, length, SWT color}. "2463-G" starts at 38: two spaces, four letters
	 * and 32 spaces on line 1.
	 */
	private static final int[][] STYLE_INFOS = new int[][] { { 38, 6, SWT.COLOR_RED }, // 2463-G
			{ 53, 5, SWT.COLOR_DARK_BLUE }, // 1. TA
			{ 66, 5, SWT.COLOR_GRAY }, // 4. TD
			{ 80, 5, SWT.COLOR_BLUE }, // 2. TB
			{ 93, 5, SWT.COLOR_DARK_CYAN }, // 5. TE
			{ 107, 5, SWT.COLOR_DARK_YELLOW }, // 3. TC
			{ 120, 5, SWT.COLOR_DARK_GREEN }, // 6. TF
	};

	/**
	 * The last character of "  ->  ", which starts at 126 (126 + 5).
	 */
	private static final int CURSOR_OFFSET = 131;

	private TerminalScreenFontManager fontManager;;

	private Tn3270EditorPrefs prefs;

	// Widgets
	private Button useDefaultTextFontButton;
	private Label fontLabel;
	private Button changeButton;
	private Button displayColorsButton;
	private Button invertForegroundBackgroundButton;
	private StyledText preview;

	/**
	 * Constructs a new preference page.
	 */
	public Tn3270TestEditorPreferencePage() {
		// The font manager is shared with every editor; prefs is this page's own snapshot.
		fontManager = TerminalScreenFontManager.getInstance();
		prefs = Tn3270EditorPrefs.getEditorPrefs();
	}

	/**
	 * creates and returns the SWT control for the customized body of this preference page.
	 * 
	 * @param parent The parent composite of the receiver
	 * @return the new control
	 */
	protected Control createContents(Composite parent) {

		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(2, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// header banner
		CLabel label = new CLabel(composite, SWT.NONE);
		label.setFont(JFaceResources.getBannerFont());
		label.setText(Messages.PREFS_EDITOR_TERMINAL_SCREEN);
		label.setToolTipText(Messages.PREFS_TOOLTIP); // ToolTip

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = -2;
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// use default text font
		useDefaultTextFontButton = new Button(composite, SWT.CHECK);
		gd = new GridData(GridData.BEGINNING);
		gd.horizontalSpan = 2;
		useDefaultTextFontButton.setLayoutData(gd);
		useDefaultTextFontButton.setText(Messages.PREFS_EDITOR_FONT_OVERRIDE);
		useDefaultTextFontButton.setToolTipText(Messages.PREFS_EDITOR_FONT_OVERRIDE_TOOLTIP);

		// font label and change button
		fontLabel = new Label(composite, SWT.NONE);
		fontLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		changeButton = new Button(composite, SWT.PUSH);
		changeButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		changeButton.setText(Messages.PREFS_EDITOR_FONT_CHANGE);

		// display colors button
		displayColorsButton = new Button(composite, SWT.CHECK);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		displayColorsButton.setLayoutData(gd);
		displayColorsButton.setText(Messages.PREFS_EDITOR_DISPLAY_COLORS);

		// invert foreground/background colors button
		invertForegroundBackgroundButton = new Button(composite, SWT.CHECK);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		invertForegroundBackgroundButton.setLayoutData(gd);
		invertForegroundBackgroundButton.setText(Messages.PREFS_EDITOR_INVERTED_COLORS);

		Label previewLabel = new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 8;
		previewLabel.setLayoutData(gd);
		previewLabel.setText(Messages.PREFS_EDITOR_PREVIEW);

		preview = new StyledText(composite, SWT.READ_ONLY | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		preview.setLayoutData(gd);
		fillPreview();

		// This overrides the preview and label fonts, so setUIFromValues() must run after it to
		// restore the terminal font.
		Dialog.applyDialogFont(composite);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.rational.test.lt.tn3270.ui.kuep0020"); //$NON-NLS-1$

		// final settings
		setUIFromValues();

		useDefaultTextFontButton.addSelectionListener(this);
		changeButton.addSelectionListener(this);
		displayColorsButton.addSelectionListener(this);
		invertForegroundBackgroundButton.addSelectionListener(this);

		return composite;
	}

	private void fillPreview() {
		preview.setText(PREVIEW_CONTENT);
		// Registers the page as a font user; disposing the preview unregisters it.
		fontManager.installTextFont(this, preview);
	}

	public void fontChanged(Font newFont) {
		// update the font label and font of the preview
		if (this.useDefaultTextFontButton.getSelection()) {
			setCurrentFont(newFont);
		}
	}

	/**
	 * updates the preview whenever the colors are (un)selected.
	 */
	private void updatePreview() {
		// foreground and background colors depending on the invert button
		Color foreground = invertForegroundBackgroundButton.getSelection() ? getColor(SWT.COLOR_LIST_FOREGROUND)
				: getColor(SWT.COLOR_LIST_BACKGROUND);
		// Ticked uses the list colors as they are; unticked swaps them.
		Color background = invertForegroundBackgroundButton.getSelection() ? getColor(SWT.COLOR_LIST_BACKGROUND)
				: getColor(SWT.COLOR_LIST_FOREGROUND);
		preview.setForeground(foreground);
		preview.setBackground(background);
		// update style ranges to match selection
		preview.setStyleRange(null);
		// colors
		if (displayColorsButton.getSelection()) {
			for (int[] styleInfo : STYLE_INFOS) {
				// Passes the background explicitly so colored text keeps the preview background.
				preview.setStyleRange(new StyleRange(styleInfo[0], styleInfo[1], getColor(styleInfo[2]), background));
			}
		}
		// terminal cursor : invert colors
		preview.setStyleRange(new StyleRange(CURSOR_OFFSET, 1, background, preview.getDisplay().getSystemColor(
				SWT.COLOR_DARK_GRAY)));
	}

	private Color getColor(int color) {
		// System colors belong to the Display and must not be disposed.
		return Display.getCurrent().getSystemColor(color);
	}

	/**
	 * Implements <code>IWorkbenchPreferencePage</code>. Does nothing.
	 */
	public void init(IWorkbench workbench) {
		// do nothing
	}

	/**
	 * Sets the UI components from the current locally managed state
	 */
	private void setUIFromValues() {
		// text font
		boolean useCustomTextFont = prefs.isUseCustomTextFont();
		// Ticked means the default font, hence the negation.
		this.useDefaultTextFontButton.setSelection(!useCustomTextFont);
		// This changes the shared manager for every registered font user, even before OK.
		this.fontManager.setUseCustomTextFont(useCustomTextFont);
		setCurrentFont(this.fontManager.getTextFont());
		this.changeButton.setEnabled(useCustomTextFont);

		// colors
		this.displayColorsButton.setSelection(prefs.isDisplayColors());
		// The checkbox holds the negation of the stored preference. setValuesFromUI() negates it
		// back, so keep both in step.
		this.invertForegroundBackgroundButton.setSelection(!prefs.isInvertForegroundBackground());

		updatePreview();
	}

	/**
	 * Sets the values from the UI in the locally managed state
	 */
	private void setValuesFromUI() {
		// text font
		boolean useCustomTextFont = !useDefaultTextFontButton.getSelection();
		prefs.setUseCustomTextFont(useCustomTextFont);
		fontManager.setUseCustomTextFont(useCustomTextFont);
		// Copies the dialog's choice into the custom slot before reading its stored form.
		if (useCustomTextFont) {
			// make sure font is set to preference page preference before saving
			fontManager.setCustomTextFont();
			prefs.setTerminalScreenFont(fontManager.getCustomTextFontInfo());
		} else {
			// The stored font is cleared whenever the default font is chosen.
			prefs.setTerminalScreenFont( ""); //$NON-NLS-1$
		}
		// colors
		prefs.setDisplayColors(displayColorsButton.getSelection());
		prefs.setInvertForegroundBackground(!invertForegroundBackgroundButton.getSelection());
	}

	/**
	 * Do the necessary work for OK performed.
	 */
	public boolean performOk() {
		setValuesFromUI();
		prefs.save();
		return super.performOk();
	}

	/**
	 * Do the necessary work for defaults.
	 */
	protected void performDefaults() {
		prefs.setDefault();
		setUIFromValues();
		// Defaults are saved at once, without waiting for OK.
		prefs.save();
		super.performDefaults();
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
		if (e.widget == useDefaultTextFontButton) {
			changeButton.setEnabled(!useDefaultTextFontButton.getSelection());
			// Shows the default font in both directions. A custom font appears only after one is
			// picked in the dialog.
			setCurrentFont(fontManager.getDefaultTextFont());
		} else if (e.widget == changeButton) {
			FontDialog fontDialog = new FontDialog(getShell());
			// The dialog opens on the preview's current font.
			fontDialog.setFontList(preview.getFont().getFontData());
			FontData font = fontDialog.open();
			// A null result means the dialog was cancelled. The pick is kept only under the page
			// key until OK promotes it.
			if (font != null) {
				setCurrentFont(fontManager.setPrefPageTextFont(fontDialog.getFontList()));
			}
		} else if (e.widget == displayColorsButton || e.widget == invertForegroundBackgroundButton) {
			updatePreview();
		}
	}

	private void setCurrentFont(Font font) {
		fontLabel.setFont(font);
		fontLabel.setText(TerminalScreenFontManager.getFontLabel(font));
		// Relayout is needed because the label's text and font size change.
		fontLabel.getParent().layout();
		preview.setFont(font);
		preview.getParent().layout();
	}

}
