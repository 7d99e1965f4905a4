package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.testrt.test.ui.coloring.TextStyle;
import com.ibm.rational.testrt.test.ui.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;

/**
 * Preference page body with a list of styles, controls to edit the selected style, and an optional
 * live preview. Edits change the TextStyle objects in styles and are written to the preferences
 * only in performOk.
 */
public abstract class AbstractSyntaxColoringComposite implements SelectionListener, IPropertyChangeListener, DisposeListener, Preferences.IPropertyChangeListener {

    /**
     * The list of styles.
     */
    private List            lst_styles;

    /**
     * The Foreground color button
     */
    private Button          btn_fore;

    /**
     * The Background color button.
     */
    private Button          btn_back;

    /**
     * The Foreground color selector.
     */
    private ColorSelector   clr_fore;

    /**
     * The Background color selector.
     */
    private ColorSelector   clr_back;

    /**
     * The Bold font button
     */
    private Button          btn_bold;

    /**
     * The Italic font button
     */
    private Button          btn_italic;

    /**
     * The Underline font button
     */
    private Button          btn_underline;

    /**
     * The strike font button
     */
    private Button          btn_strike;

    /**
     * The current edited styles, synchronized into the list
     */
    private ArrayList<TextStyle> styles;

    /**
     * The sample text
     */
    private StyledText      st_preview;

    /**
     * The colorizer
     */
    private AbstractSyntaxColoring      colorizer;

    /** Create all styles */
    protected abstract void createStyles();

    /**
     * This method is called by createStyles();
     * 
     * @param prefId - The preference Id of the style to add
     * @param translatedName - the user translated style name
     */
    protected void addStyle(String prefId, String translatedName)
    {
        // The current value is read from the plugin preferences. If no value or default was set,
        // getLong returns 0, which decodes to a style with no colors and no flags.
        Preferences core = TestRTUiPlugin.getDefault().getPluginPreferences();
        TextStyle style = TextStyle.Decode(core.getLong(prefId));
        style.setId(prefId);
        style.setTranslatedName(translatedName);
        styles.add(style);
    }

    /**
     * @return the sample text used to preview. (Must not be null).
     */
    protected abstract String getSampleText();

    /**
     * @return a new instance of a colorizer.
     */
    protected abstract AbstractSyntaxColoring getSourceColorizer(ArrayList<TextStyle> styles);

    /**
     * Creates extra control in the style group
     */
    protected void createExtraControl(Composite parent)
    {
    }

    /**
     * Creates extra control wide from the parent group
     */
    protected void createUnderStylesControl(Composite parent)
    {
    }

    /** Create the controls */
    public Control createControl(Composite parent)
    {
        // Create the styles
        styles = new ArrayList<TextStyle>();
        // styles must exist before this call because addStyle appends to it. createStyles must add
        // at least one style, since styles.get(0) is used below.
        createStyles();

        Group p = new Group(parent, SWT.NONE);
        p.setText(MSG.ASCC_StyleGroupTitle);
        p.setLayout(new GridLayout(2, false));
        p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

        lst_styles = new List(p, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

        Composite cp = new Composite(p, SWT.NONE);
        cp.setLayout(new GridLayout());
        cp.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite c = new Composite(cp, SWT.NONE);
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        c.setLayout(gl);
        c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

        btn_fore = new Button(c, SWT.CHECK);
        btn_fore.setText(MSG.ASCC_ForegroundColor);
        btn_fore.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        clr_fore = new ColorSelector(c);
        clr_fore.getButton().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        btn_back = new Button(c, SWT.CHECK);
        btn_back.setText(MSG.ASCC_BackgroundColor);
        btn_back.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        clr_back = new ColorSelector(c);
        clr_back.getButton().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group grp = new Group(cp, SWT.NONE);
        grp.setText(MSG.ASCC_FontStyleGroupTitle);
        grp.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        grp.setLayoutData(gd);

        btn_underline = new Button(grp, SWT.CHECK);
        btn_underline.setText(MSG.ASCC_StyleUnderline);

        btn_bold = new Button(grp, SWT.CHECK);
        btn_bold.setText(MSG.ASCC_StyleBold);

        btn_strike = new Button(grp, SWT.CHECK);
        btn_strike.setText(MSG.ASCC_StyleStrikethrough);

        btn_italic = new Button(grp, SWT.CHECK);
        btn_italic.setText(MSG.ASCC_StyleItalic);

        // The selectors start disabled. setStyle enables each one only when the selected style has
        // that color.
        clr_fore.setEnabled(false);
        clr_back.setEnabled(false);

        createExtraControl(cp);

        // We can now populate the list with the styles
        for (TextStyle style : styles)
        {
            // List index i always matches styles.get(i). The selection handlers and the preview
            // click handler rely on this.
            lst_styles.add(style.getTranslatedName());
        }

        lst_styles.addSelectionListener(this);

        lst_styles.setSelection(0);
        setStyle(styles.get(0));

        btn_fore.addSelectionListener(this);
        btn_back.addSelectionListener(this);
        clr_fore.addListener(this);
        clr_back.addListener(this);

        btn_bold.addSelectionListener(this);
        btn_italic.addSelectionListener(this);
        btn_underline.addSelectionListener(this);
        btn_strike.addSelectionListener(this);

        // This is placed in the outer parent, below the style group, not inside it.
        createUnderStylesControl(parent);

        // Create the sample
        String sample = getSampleText();
        colorizer = getSourceColorizer(styles);
        if (sample != null && colorizer != null)
        {
            grp = new Group(parent, SWT.NONE);
            grp.setText(MSG.ASCC_SampleGroupTitle);
            grp.setLayout(new GridLayout(2, false));
            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            grp.setLayoutData(gd);

            st_preview = new StyledText(grp, SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
            st_preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            st_preview.setText(sample);
            colorizer.colorize(st_preview, false);

            // Clicking in the preview selects the style of the clicked text.
            st_preview.addMouseListener(new ColorRangeMouseListener());
            st_preview.setCursor(st_preview.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        }

        // Set the height to the same height than the style control (buttons)
        Point size = c.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = size.y;
        lst_styles.setLayoutData(gd);

        if (st_preview != null)
        {
            setPreviewFont();

            st_preview.addDisposeListener(this);

            // This listener is removed again in widgetDisposed.
            TestRTUiPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
        }

        return parent;
    }

    /** Initialize the contol */
    public void init(IWorkbench workbench)
    {
    }

    /**
     * Click on the defaults button
     */
    public void performDefaults()
    {
        Preferences core = TestRTUiPlugin.getDefault().getPluginPreferences();
        for (TextStyle ts : styles)
        {
            // Defaults are decoded into the existing TextStyle objects instead of new ones. The
            // colorizer holds this same list, and the preview click handler matches styles by
            // identity.
            ts.decode(core.getDefaultLong(ts.getId()));
        }

        int i = lst_styles.getSelectionIndex();
        if (i < 0)
        {
            i = 0;
        }

        setStyle(styles.get(i));

        styleChanged();
    }

    /**
     * Click on the Ok button
     * 
     * @return true if Ok
     */
    public boolean performOk()
    {
        Preferences core = TestRTUiPlugin.getDefault().getPluginPreferences();
        for (TextStyle style : styles)
        {
            // Each style is stored as one long under its preference id, including its M_HAS_*
            // bits.
            core.setValue(style.getId(), style.encode());
        }

        return true;
    }

    /**
     * Set a style to the UI
     * 
     * @param s The style to set
     */
    private void setStyle(TextStyle s)
    {
        btn_fore.setSelection(s.hasForeground());
        clr_fore.setEnabled(s.hasForeground());
        // The selector keeps the stored color even when disabled, so ticking the checkbox again
        // restores the previous color.
        clr_fore.setColorValue(new RGB(s.getFR(), s.getFG(), s.getFB()));

        btn_back.setSelection(s.hasBackground());
        clr_back.setEnabled(s.hasBackground());
        clr_back.setColorValue(new RGB(s.getBR(), s.getBG(), s.getBB()));

        btn_bold.setSelection(s.isBold());
        btn_italic.setSelection(s.isItalic());
        btn_underline.setSelection(s.isUnderline());
        btn_strike.setSelection(s.isStrike());
    }

    protected AbstractSyntaxColoring getColorizer()
    {
        return colorizer;
    }

    /**
     * Call this method each time the style changes (ripple effect).
     */
    public void styleChanged()
    {
        if (colorizer != null)
        {
            colorizer.colorize(st_preview, true);
        }
    }

    /**
     * This method is called on for all controls.
     * 
     * @param e The selection event
     */
    public void widgetSelected(SelectionEvent e)
    {
        Object source = e.getSource();
        // With no list selection, index 0 is used.
        int i = lst_styles.getSelectionIndex();
        if (i < 0)
        {
            i = 0;
        }
        TextStyle st = styles.get(i);

        // Re-update the ui when a new style is set
        if (source == lst_styles)
        {
            setStyle(st);
        }

        // Manages the foreground button
        else if (source == btn_fore)
        {
            clr_fore.setEnabled(btn_fore.getSelection());
            st.setHasForeground(btn_fore.getSelection());
            styleChanged();
        }

        // Manages the background button
        else if (source == btn_back)
        {
            clr_back.setEnabled(btn_back.getSelection());
            st.setHasBackground(btn_back.getSelection());
            styleChanged();
        }

        // Manages the bold button
        else if (source == btn_bold)
        {
            st.updateStyle(btn_bold.getSelection(), TextStyle.M_BOLD);
            styleChanged();
        }

        // Manages the italic button
        else if (source == btn_italic)
        {
            st.updateStyle(btn_italic.getSelection(), TextStyle.M_ITALIC);
            styleChanged();
        }

        // Manages the underline button
        else if (source == btn_underline)
        {
            st.updateStyle(btn_underline.getSelection(), TextStyle.M_UNDERLINE);
            styleChanged();
        }

        // Manages the strike button
        else if (source == btn_strike)
        {
            st.updateStyle(btn_strike.getSelection(), TextStyle.M_STRIKE);
            styleChanged();
        }

        else
        {
            // Every control that has this listener must be handled above. A control added in
            // createExtraControl must not use this listener.
            throw new Error("Unhandled source=" + source); //$NON-NLS-1$
        }
    }

    /**
     * Unused event
     * 
     * @param e The selection event
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

    /**
     * A color selector value has changed. The color is applied to the selected style and the preview is repainted.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        Object source = event.getSource();
        int i = lst_styles.getSelectionIndex();
        TextStyle st = styles.get(i);

        if (source == clr_fore)
        {
            // setForeground also sets the foreground flag when the value is non-negative.
            st.setForeground(PrefsUtil.RGBToInt(clr_fore.getColorValue()));
            styleChanged();
        }
        else if (source == clr_back)
        {
            st.setBackground(PrefsUtil.RGBToInt(clr_back.getColorValue()));
            styleChanged();
        }
        else
        {
            throw new Error("Unhandled source=" + source); //$NON-NLS-1$
        }

    }

    /**
     * Load the preview font
     */
    private void setPreviewFont()
    {
        FontData[] fd = PreferenceConverter.getFontDataArray(TestRTUiPlugin.getDefault().getPreferenceStore(),
                "sourceCodeFont"); //$NON-NLS-1$
        // This font is owned by this composite. It is disposed when the font preference changes or
        // when the preview is disposed.
        Font font = new Font(st_preview.getDisplay(), fd);
        st_preview.setFont(font);
    }

    /**
     * The font of the preview text has changed.
     */
    public void propertyChange(Preferences.PropertyChangeEvent event)
    {
        String p = event.getProperty();

        if ("sourceCodeFont".equals(p)) //$NON-NLS-1$
        {
            // The new font is installed before the old one is disposed, so the preview never shows
            // a disposed font.
            Font old = st_preview.getFont();
            setPreviewFont();
            old.dispose();
        }
    }

    /**
     * Mouse listener used on the preview control. It allows selection of a style by a left mouse button click in the
     * preview.
     */
    private class ColorRangeMouseListener implements MouseListener
    {
        public void mouseDoubleClick(MouseEvent e)
        {
            // Nothing to do
        }

        public void mouseDown(MouseEvent e)
        {
            final int offset = st_preview.getCaretOffset();
            AbstractSyntaxColoring.RangeList ranges = (AbstractSyntaxColoring.RangeList) st_preview.getData("range#style"); //$NON-NLS-1$
            if (ranges != null)
            {
                Iterator<?> iterator = ranges.iterator();
                while (iterator.hasNext())
                {
                    AbstractSyntaxColoring.Range r = (AbstractSyntaxColoring.Range) iterator.next();
                    // Ranges are half-open: a range at offset 10 with length 5 covers offsets 10
                    // to 14.
                    if (r.getOffset() <= offset && offset < r.getOffset() + r.getLength())
                    {

                        TextStyle ts = r.getTextStyle();
                        int index = -1;
                        for (int i = 0; i < styles.size(); i++)
                        {
                            // The comparison is by identity. It finds a style only if the
                            // colorizer built its ranges from the very objects in styles.
                            if (styles.get(i) == ts)
                            {
                                index = i;
                                break;
                            }
                        }

                        if (index >= 0)
                        {
                            lst_styles.select(index);
                            lst_styles.showSelection();
                            setStyle(ts);
                        }
                        // The first range containing the offset decides. Later ranges are not
                        // looked at.
                        return;
                    }
                }
            }
        }

        public void mouseUp(MouseEvent e)
        {
            // Nothing to do
        }

    }

    /**
     * The abstract composite is disposed. This callback removes the listener on preferences.
     */
    public void widgetDisposed(DisposeEvent e)
    {
        // Remove the listener on the preferences
        TestRTUiPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this);

        // Free the font that has been allocated by setPreviewFont()
        st_preview.getFont().dispose();
    }

}
