package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.icu.text.Collator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class contains a set a static convenience methods to help
 * writing JFaces dialog and creating SWT.
 */
public class Toolkit
{

    /**
     * Ellipsis inserted by truncate().
     */
    public final static String DDD = "..."; //$NON-NLS-1$
    

    /**
     * Empty string constant, to be returned when text 
     * is null or undefined
     */
    public static final String EMPTY_STR = ""; //$NON-NLS-1$

    /**
     * http protocol string 
     */
    public static final String HTTP = "http://"; //$NON-NLS-1$

    /**
     * https protocol string 
     */
    public static final String HTTPS = "https://"; //$NON-NLS-1$
    
    
    /**
     * Removes null value and return an empty String instead.
     * @param s the potential null String
     * @return NOT null String
     */
    public static String NotNull(String s)
    {
        if (s == null)
            return EMPTY_STR;
        else
            return s;
    }

    /**
     * Test is a string is null or length is 0.
     * @param s the string to test
     * @return true if s is null or the length is 0.
     */
     public static boolean IsEmpty(String s)
    {
        if (s == null || s.length() == 0)
            return true;
        else
            return false;
       
    }
    
    /**
     * @return true if both objects are null, or if they are equal.
     */
    public static boolean Equals(Object a, Object b)
    {
        if (a == null) {
        	if (b == null) return true;
        	return false;
        }
        // A null b reaches equals() here, which returns false for a non-null a.
        return a.equals(b);
    }
    

    /**
     * single instance of a collator for comparison 
     */
    private static Collator collator = Collator.getInstance();
    private static Collator ignore_case_collator = Collator.getInstance();
    static {
        ignore_case_collator.setStrength(Collator.SECONDARY);
    }

    /** Data used to describe column's layout data*/
    public static final String D_COLUMN_LAYOUT_DATA = "colLayoutData"; //$NON-NLS-1$
    
    /**
     * Compare Strings lexicographically. Deals with null values.
     * The result is only guaranteed to be negative, null, or positive.
     * @param a first String
     * @param b second String
     * @param ignore_case
     * @return >0 if a>b; 0 if a==b; <0 if a<b
     */
    public static int Compare(String a, String b, boolean ignore_case)
    {
        // Nulls sort after every non-null string, and two nulls are equal.
        if (a == null)
            return b == null ? 0 : 1;
        if (b == null)
            return -1;
        if (ignore_case)
            return ignore_case_collator.compare(a, b);
        return collator.compare(a, b);
    }

    /**
     * Helper to create a section with man standard settings
     * @param parent parent composite
     * @param styles
     *            style for the section (i.e ExpandableComposite.TITLE_BAR |
     *            ExpandableComposite.TWISTIE |
     *            ExpandableComposite.CLIENT_INDENT |
     *            ExpandableComposite.EXPANDED )... for list of possible styles
     * @return the new section created
     */
    static public Section createSection(Composite parent, int styles)
    {
    	return createSection(parent, styles, true);
    }
    
    /**
     * Helper to create a section with man standard settings
     * @param parent parent composite
     * @param styles
     *            style for the section (i.e ExpandableComposite.TITLE_BAR |
     *            ExpandableComposite.TWISTIE |
     *            ExpandableComposite.CLIENT_INDENT |
     *            ExpandableComposite.EXPANDED )... for list of possible styles
     * @param _use_bold_fond If the Font should be changed to be a bold font
     * @return the new section created
     */
    static public Section createSection(Composite parent, int styles, boolean _use_bold_fond)
    {
        // TITLE_BAR is always added to the caller's styles.
        Section s =
            new Section(parent, ExpandableComposite.TITLE_BAR | styles);
        s.setBackground(parent.getBackground());
        s.setLayoutData(
        	    new GridData(SWT.FILL, SWT.FILL, true, true));
        // This color belongs to the section and is disposed with it, so callers must not keep it
        // after the section is gone.
        final Color c = new Color(s.getDisplay(), 220,220,220);
        s.addDisposeListener(new DisposeListener() {
			
			@Override
			public void widgetDisposed(DisposeEvent e) {
				c.dispose();				
			}
		});
    	s.setTitleBarBackground(c);
    	s.setTitleBarBorderColor(s.getDisplay().getSystemColor(SWT.COLOR_GRAY));
    	
    	if (_use_bold_fond){
	        // The bold font comes from the shared cache and is disposed with the display, so it must
	        // not be disposed here.
	        Font bold = createBoldFont(s.getFont(), s);
	        s.setFont(bold);
    	}

        return s;
    }

    /**
     * Set Font with a bold font in the composite given
     * @param c the composite object where Font must apply.
     */
    public static void setBoldFont(Control c){
        // The font comes from the display-owned cache, so the caller must not dispose it.
        c.setFont(Toolkit.createBoldFont(c.getFont(), c));
    }
    
     /**
     * Create a Font that will be the bold version of the Font argument. 
     * The caller is responsible for disposing the resulting Font.
     * 
     * @param font the extrapolated bold font
    
     * @return A new Font object which is the bold version of the font given
     */
    public static Font createBoldFont(Font font)
    {
    	FontData [] fd= font.getFontData();
    	for (int i = 0; i < fd.length; i++) {
    		fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
    		fd[i].setHeight(fd[i].getHeight());
    	}
        Font bold = new Font(font.getDevice(), fd);
        
        return bold;
    }
    
    /**
     * Create a Font that is a version of the Font argument multiply with a given factor
     * and with the given style. 
     * The caller is responsible for disposing the resulting Font.
     * 
     * @param font the extrapolated font
     * @param factor the coeficient to extrapolate the font height
     * @param style 
     * @return A new Font object with the given style and scaled height
     */
    public static Font createFont(Font font, float factor, int style)
    {
    	FontData [] fd= font.getFontData();
    	for (int i = 0; i < fd.length; i++) {
    		fd[i].setStyle(style);
    		// The height is rounded to whole points. For example, factor 1.5 on height 9 gives
    		// 13.5, which becomes 14.
    		fd[i].setHeight(Math.round(factor*fd[i].getHeight()));
    	}
        Font bold = new Font(font.getDevice(), fd);
        
        return bold;
    }

    /**
     * Create a Font that is a version of the Font argument enhanced with the bold style.
     * @param font the extrapolated font
     * @param factor the coeficient to extrapolate the font height
     * @return A new Font object which is the bold version of the font given
     */
    public static Font createBoldFont(Font font, float factor)
    {
    	FontData [] fd= font.getFontData();
    	for (int i = 0; i < fd.length; i++) {
    		fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
    		// Same rounding as createFont(): factor 1.2 on height 10 gives 12.
    		fd[i].setHeight(Math.round(factor*fd[i].getHeight()));
    	}
        Font bold = new Font(font.getDevice(), fd);
        
        return bold;
    }
    
    /**
     * To maintain all created bold fonts
     */
    private static HashMap<Font, Font> bold_fonts = null;
    
    /**
     * Creates a Font that will be the bold version of the Font argument. 
     * The font is created on the display associated to the control argument.
     * The resulting Font is automatically disposed when the display which
     * owns the Font object is disposed.
     * @param font the extrapolated font.
     * @param c The control to use to trace the owner display.
     * @return A new Font object which is the bold version of the font given.
     */
    public static Font createBoldFont(Font font, Control c)
    {
    	// Cache lookup keyed by the source font, so repeated calls for one font return the same
    	// bold instance.
    	Font bold = null;
    	if (bold_fonts != null){
    		bold = bold_fonts.get(font);
    	}
    	if (bold == null){
	    	FontData [] fd= font.getFontData();
	    	for (int i = 0; i < fd.length; i++) {
	    		fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
	    		fd[i].setHeight(fd[i].getHeight());
	    	}
	        bold = new Font(c.getDisplay(), fd);
	        // The dispose runnable is registered only when the map is created, on the display of the
	        // control used in that call.
	        if (bold_fonts == null){
	        	bold_fonts = new HashMap<Font,Font>();
	        	c.getDisplay().disposeExec(new Runnable() {
					@Override
					public void run() {
						// Every cached font is disposed with the display, whichever control
						// requested it.
						for (Map.Entry<Font , Font > entry : bold_fonts.entrySet()) {
							entry.getValue().dispose();
						}
						bold_fonts.clear();
						// Resetting to null makes the next call rebuild the map and register on
						// the then-current display.
						bold_fonts = null;
					}
				});
	        	
	        }
	        bold_fonts.put(font, bold);
	        return bold;
    	}
    	
        return bold;
    }
    
    
    /**
     * Helper to create a JFace label and set background mode.
     * @param parent parent composite
     * @param text to put as label
     * @return the newly created label
     */
    public static Label createLabel(Composite parent, String text)
    {
        Label lbl = new Label(parent, SWT.NONE);
        lbl.setBackground(parent.getBackground());
        lbl.setText(text);
        return lbl;
    }

    /**
     * Add a column to a table viewer
     * @param tv
     * @param weight
     * @param name
     * @return the new column
     */
    public static TableColumn addColumn(
			TableViewer tv, 
			int weight, 
			String name)
    {
        return addColumn(tv.getTable(), weight, name);
    }

    /**
     * Add a column to a table viewer
     * @param table
     * @param weight
     * @param name
     * @return the new column
     */
    public static TableColumn addColumn(
			Table table, 
			int weight, 
			String name)
    {
        TableColumn tc = new TableColumn(table, SWT.NONE);

        if (name != null)
            tc.setText(name);

        // The layout must be null or a TableLayout, or this cast throws ClassCastException.
        TableLayout tl = (TableLayout) table.getLayout();
        // A weight of zero or less adds no column data, and the layout is left untouched.
        if (weight > 0) {
            if (tl == null) {
                tl = new TableLayout();
                table.setLayout(tl);
            }
            tl.addColumnData(new ColumnWeightData(weight));
        }
        return tc;
    }

    /**
     * Add a column to a TreeViewer
     * @param tv
     * @param weight
     * @param name
     * @return the new column
     */
    public static TreeColumn addColumn(
			TreeViewer tv, 
			int weight, 
			String name)
    {
        return addColumn(tv, weight, name, -1, SWT.NONE);
    }
    
    
    /**
     * Add a column to a TreeViewer
     * @param tv
     * @param weight
     * @param name
     * @param style
     * @return the new column
     */
    public static TreeColumn addColumnWithStyle(
			TreeViewer tv,
			int weight, 
			String name,
			int style)
    {
        return addColumn(tv, weight, name, -1, style);
    }
    
    

    /**
     * Add a column to a TreeViewer
     * @param tv
     * @param weight
     * @param name
     * @param index 
     * @return the new column
     */
    public static TreeColumn addColumn(
			TreeViewer tv,
			int weight, 
			String name,
			int index)
    {
        return addColumn(tv, weight, name, index, SWT.NONE);
    }
    
    
    /**
     * Add a column to a TreeViewer
     * @param tv
     * @param weight
     * @param name
     * @param index 
     * @param style
     * @return the new column
     */
    public static TreeColumn addColumn(
			TreeViewer tv,
			int weight, 
			String name,
			int index,
			int style)
    {
        TreeColumn tc;
        // A negative index appends the column at the end.
        if (index >= 0)
            tc = new TreeColumn(tv.getTree(), style, index);
        else
            tc = new TreeColumn(tv.getTree(), style);

        if (name != null)
            tc.setText(name);

        TableLayout tl = (TableLayout) tv.getTree().getLayout();
        if (weight > 0) {
            if (tl == null) {
                tl = new TableLayout();
                tv.getTree().setLayout(tl);
            }
            ColumnWeightData data = new ColumnWeightData(weight);
            tl.addColumnData(data);
            // The weight data is kept on the column under D_COLUMN_LAYOUT_DATA so it can be read
            // back later.
            tc.setData(D_COLUMN_LAYOUT_DATA, data);
        }
        return tc;
    }

    /**
     * Create a sub section using default section creation
     * @param parent  parent composite
     * @param name    name of section
     * @param description  description of new section
     * @param style initial style 
     * @return the section
     */
    static public Section createSubSection(
    		Composite parent, String name, String description, int style)
    {
        int lstyle = style;
        // DESCRIPTION is requested only when a description is given.
        if (description != null)
            lstyle = lstyle | Section.DESCRIPTION;
        
        // Sub sections keep the regular font; only top-level sections default to bold.
        Section s = createSection(parent, lstyle, false);
        s.setText(name);
        s.setTitleBarForeground(s.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        
        s.setDescription(description);
       return s;
    }

    /**
     * Create a sub section using default section creation
     * @param parent  parent composite
     * @param name    name of section
     * @param description  description of new section

     * @return the section
     */
    static public Section createSubSection(
    		Composite parent, String name, String description)
    {
        int style = ExpandableComposite.TWISTIE |
                    ExpandableComposite.EXPANDED;
    	return createSubSection(parent,  name,  description,  style);
    }
    
    /**
     * Get the adequate height for a number of lines of text 
     * given a font to use. This function could not be accurate 
     * for all cases. The resulting layout height depends of the 
     * font used in the control.
     * @param control The SWT control that will contains the lines of text
     * 
     * @param num_lines the number of lines 
     * @return the height in pixel unit of the layout
     */
    public static int getHeight(Control control, float num_lines)
    {
    	// The GC holds a native resource, and the finally block always releases it.
    	GC gc = new GC(control);
        try {
            gc.setFont(control.getFont());
        	// "Fpgj" has both tall letters and descenders, so its extent covers a full line
        	// height. For example, a line height of 15 with 2.5 lines gives 37.5, which rounds to
        	// 38.
        	int ht = gc.textExtent("Fpgj").y; //$NON-NLS-1$
    		return Math.round(num_lines * ht);
        } finally {
            gc.dispose();
        }
    }

    
    /**
     * Set the layout data for the control with the specified height in character
     * @param control the control to set the height
     * @param num_lines the number of lines 
     */
    public static void setHeight(Control control, float num_lines)
    {
        // Delegates to the pixel overload, which overwrites any existing heightHint.
        int h = getHeight(control, num_lines);
        setHeight(control,  h);
    }
    
    /**
     * set the height for the control and all its sub-controls.
     * The "Meta" is because this method works on all control 
     * including the non-composite control
     * @param control the control and its sub-controls
     * @param height_pixels the height of the control in pixels.
     */
    public static void setMetaHeight(Control control, int height_pixels) 
    {
        // Children are handled before the composite is laid out, and every descendant gets the
        // same heightHint.
        if (control instanceof Composite){
        	Composite com = (Composite)control;
            for (int i = 0; i < com.getChildren().length; i++) {
            	setMetaHeight(((Composite)control).getChildren()[i], height_pixels);
        	}
        	com.layout(true);
        }
        
        // Layout data must be GridData or null, or this cast throws ClassCastException.
        GridData gd =  (GridData) control.getLayoutData();
        if (gd == null){
        	gd =  new GridData();
        	control.setLayoutData(gd);
        }
        gd.heightHint = height_pixels;
        // Disabling vertical grab keeps the layout from stretching the control past the hint.
        gd.grabExcessVerticalSpace = false;
    }
    
    /**
     * set the height for the control only.
     * @param control the control 
     * @param height_pixels the height of the control in pixels
     */
    public static void setHeight(Control control, int height_pixels) 
    {
     	
        GridData gd =  (GridData) control.getLayoutData();
        if (gd == null){
        	gd =  new GridData();
        	control.setLayoutData(gd);
        }
        gd.heightHint = height_pixels;
        gd.grabExcessVerticalSpace = false;
    }

    
    /**
     * Set the appropriate width layout data in the control to 
     * fill automatically the text in the width.
     * @param control
     * @param text
     */
    public static void setWidth(Control control, String text) 
    {
    	GC gc = new GC(control);
        try {
            gc.setFont(control.getFont());
        	// The width is measured in the control's current font, so the font must be set before
        	// this call.
        	int wt = gc.textExtent(text).x;
            GridData gd =  (GridData) control.getLayoutData();
            if (gd == null){
            	gd =  new GridData();
            	control.setLayoutData(gd);
            }

            gd.widthHint = wt;
            gd.grabExcessHorizontalSpace = false;
        } finally {
            gc.dispose();
        }
    }
    
    /**
     * @return the default background color for editor background
     */
    public static Color getDefaultEditorBackground()
    {
        // In high contrast, the system widget background is used instead of fixed white.
        if (Display.getDefault().getHighContrast()) {
            return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        }
        
        return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
    }

    /**
     * Add a listener that adds names to image buttons in toolbars.
     * Name is added by adding tooltip to ToolItems
     * 
     * @param bar the toolbar item
     */
    public static void addToolbarAccessible(final ToolBar bar) 
    {
    	// Toolbar items have no Accessible of their own, their names are
    	// provided through the Accessible of the toolbar.
    	
    	final org.eclipse.swt.accessibility.Accessible bar_acc = bar.getAccessible();
    	bar_acc.addAccessibleListener(new AccessibleAdapter(){
 
            @Override
            public void getName(AccessibleEvent e) {
                // CHILDID_SELF is the toolbar itself and keeps its default name. Any other childID
                // is used as an item index.
                if ((e.childID != org.eclipse.swt.accessibility.ACC.CHILDID_SELF)) {
                    ToolItem item = bar.getItem(e.childID);
                    if (item != null) {
                        String toolTip = item.getToolTipText();
                        if (toolTip != null) {
                            e.result = toolTip;
                        }
                    }
                }
            }
            
    	});
    }
 
    /**
     * Pragmatic way of creating and adding an listener to a tool
     * @param tb the toolbar to add
     * @param img image for the tool
     * @param ttip associated tooltip for the tool
     * @param type like push type, check, drop-down, radio.
     * @param listener
     */
    public static ToolItem createTool(
    		ToolBar tb, 
    		Image img, 
    		String ttip, 
    		int type,
    		SelectionListener listener )
    {
		ToolItem ti = new ToolItem(tb, type);
		ti.addSelectionListener(listener);
		ti.setImage(img);
		ti.setToolTipText(ttip);
		return ti;
    }
    

    /**
     * Recursively copy recursively the background color of a composite to all its children
     * @param c composite
     */
    public static void copyBackgroundColor(Composite c) {
		if (c == null)
			return;
		Control[] children = c.getChildren();
		if (children == null)
			return;
		Color bg = c.getBackground();
		for (Control child : children) {
			child.setBackground(bg);
			if (child instanceof Composite)
				copyBackgroundColor((Composite) child);
		}
	}
    
    
    /**
     * Truncate the given text to fit into the given length.
     * 
     * @param t   The string to write
     * @param max_length    maximum length of the text
     * @return The truncated text. 
     */
    public static String truncate(String t, int max_length){
        if (t == null) return null;
    	if (t.length() > max_length){
        	// The same number of characters is kept at each end. For a 16-character text and
        	// max_length 11, l is 4, giving "abcd...mnop" with 11 characters. For max_length 10, l
        	// is 3, so the result has 9 characters.
        	int l = (max_length-3)/2;
    		return t.substring(0, l) + DDD +  t.substring(t.length()-l);
    	}
    	return t;
    }
    

    /**
     * Set the visibility of the control and its GridData accordingly 
     * @param c the control to set visibility
     * @param visible true for a visible of exclude it.
     */
    public static void setVisibleAndLayouted(Control c, boolean visible)
    {
        GridData gd =  (GridData) c.getLayoutData();
        if (gd == null){
        	gd =  new GridData();
        	c.setLayoutData(gd);
        }
        // exclude keeps a hidden control from reserving space in the grid.
        gd.exclude = !visible;
        c.setVisible(visible);
    }

    /**
     * Convenience method to escape a string that can contain a mnemonic character with a leading
     * '&' in the string.
     * @param s
     * @return A new string where all '&' characters are double so as to avoid mnemonic expansion
     * for that mnemonic character.
     */
	public static String MnemonicEscape(String s) 
    {
		if (s == null)
			return "";
		// For example, "Save & Close" becomes "Save && Close", which displays a literal '&'.
		return s.replace("&", "&&");
	}


}
