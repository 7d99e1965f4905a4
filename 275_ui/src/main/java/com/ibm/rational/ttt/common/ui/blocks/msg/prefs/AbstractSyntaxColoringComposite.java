package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.ttt.common.ui.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Common class to support syntax coloring
 */
public abstract class AbstractSyntaxColoringComposite implements SelectionListener, IPropertyChangeListener {

	/** List of styles */
	private List lst_styles;
	
	/** Indicates that the foreground must be colored or not */
	private Button btn_fore;
	
	/** Indicates that the background must be colored or not */
	private Button btn_back;
	
	/** Selected foreground color */
	private ColorSelector clr_fore;
	
	/** Selected background color */
	private ColorSelector clr_back;
	
	/** Bold style */
	private Button btn_bold;

	/** Italic style */
	private Button btn_italic;
	
	/** Underline style */
	private Button btn_underline;
	
	/** Strike style */
	private Button btn_strike;
	
	/** List of styles */
	private ArrayList<TextStyle> styles;
	
	/** Preview of the sample text */
	private StyledText st_preview;

	/** Source colorizer */
	private AbstractSyntaxColoring colorizer;	
	
	/**
	 * Adds a new style 
	 * 
	 * @param prefId preference id
	 * @param translatedName translated name
	 */
	protected void addStyle(String prefId, String translatedName) {
		
		TextStyle style;
		
		// styles is only created in createControl, so addStyle must be called from createStyles or
		// later. Before that the list is null. The stored long is decoded into a new TextStyle
		// keyed by prefId.
		style = TextStyle.Decode(MsgPrefs.GetLong(prefId));
		style.setId(prefId);
		style.setTranslatedName(translatedName);
		
		styles.add(style);
	}

	/**
	 * Creates the extra part of the control
	 * 
	 * @param parent parent
	 */
	protected void createExtraControl(Composite parent) {
		// Subclasses may override
	}

	
	/**
	 * Creates the extra part of the control that is under the 2 blocks (styles and preview)
	 *  
	 * @param parent parent
	 */
	protected void createUnderStylesControl(Composite parent) {
		// Subclasses may override
	}

	/**
	 * Creates the control
	 * 
	 * @param parent parent
	 */
	public Control createControl(Composite parent) {

		Group grp;
		GridData gd;
		Composite cp, colorPanel;		
		GridLayout gl;
		Point size;
		
		// The list is rebuilt on every createControl call. createStyles must add at least one
		// style, because styles.get(0) below throws on an empty list.
		styles = new ArrayList<TextStyle>();
		createStyles();		
		
		grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.PDPP_STYLE_GROUP_TITLE);
		grp.setLayout(new GridLayout(2, false));
		grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		lst_styles = new List(grp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		cp = new Composite(grp, SWT.NONE);
		cp.setLayout(new GridLayout());
		cp.setLayoutData(new GridData(GridData.FILL_BOTH));

		
		colorPanel = new Composite(cp, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		colorPanel.setLayout(gl);
		colorPanel.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		btn_fore = new Button(colorPanel, SWT.CHECK);
		btn_fore.setText(PRFMSG.PDPP_FOREGROUND_COLOR);
		btn_fore.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		clr_fore = new ColorSelector(colorPanel);
		clr_fore.getButton().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		btn_back = new Button(colorPanel, SWT.CHECK);
		btn_back.setText(PRFMSG.PDPP_BACKGROUND_COLOR);
		btn_back.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		clr_back = new ColorSelector(colorPanel);
		clr_back.getButton().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		grp = new Group(cp, SWT.NONE);
		grp.setText(PRFMSG.PDPP_FONT_STYLE_GROUP_TITLE);
		grp.setLayout(new GridLayout(2, false));
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grp.setLayoutData(gd);

		btn_underline = new Button(grp, SWT.CHECK);
		btn_underline.setText(PRFMSG.PDPP_STYLE_UNDERLINE);

		btn_bold = new Button(grp, SWT.CHECK);
		btn_bold.setText(PRFMSG.PDPP_STYLE_BOLD);
		
		btn_strike = new Button(grp, SWT.CHECK);
		btn_strike.setText(PRFMSG.PDPP_STYLE_STRIKETHROUGHT);
		
		btn_italic = new Button(grp, SWT.CHECK);
		btn_italic.setText(PRFMSG.PDPP_STYLE_ITALIC);

		// Both selectors start disabled. setStyle then enables each one only when the selected
		// style has that color.
		clr_fore.setEnabled(false);
		clr_back.setEnabled(false);
		
		// Subclass controls go into the right-hand panel, under the font style group, before the
		// listeners below are attached.
		createExtraControl(cp);
		
		for(TextStyle tmp : styles) {
		
			lst_styles.add(tmp.getTranslatedName());
		}
		
		lst_styles.addSelectionListener(this);
		lst_styles.setSelection(0);
		
		// The first style is shown before any listener is registered, so the handlers never run
		// before the widgets hold a style.
		setStyle(styles.get(0));
		
		btn_fore.addSelectionListener(this);
		btn_back.addSelectionListener(this);
		clr_fore.addListener(this);
		clr_back.addListener(this);
		btn_bold.addSelectionListener(this);
		btn_italic.addSelectionListener(this);
		btn_underline.addSelectionListener(this);
		btn_strike.addSelectionListener(this);

		//Create part that can not been contained in the "colspan = 2" group (if any)
		createUnderStylesControl(parent);		
		
		String sample;
		sample = getSampleText();
		
		colorizer = getSourceColorizer(styles);
		
		// The preview exists only when both a sample text and a colorizer are supplied. Otherwise
		// st_preview stays null.
		if(sample != null && colorizer != null) {

			grp = new Group(parent, SWT.NONE);
			grp.setText(PRFMSG.PDPP_SAMPLE_GROUP_TITLE);
			grp.setLayout(new GridLayout(2, false));
			gd = new GridData(GridData.FILL_BOTH);
			
			grp.setLayoutData(gd);
	
			st_preview = new StyledText(grp, SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
			st_preview.setLayoutData(new GridData(GridData.FILL_BOTH));
			st_preview.setText(sample);
			
			colorizer.colorize(st_preview, false);
			// Clicking in the preview selects, in the list, the style of the clicked range.
			st_preview.addMouseListener(new ColorRangeMouseListener());
			st_preview.setCursor(st_preview.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		}

		// Resize the list of style to have the same size than the panel that contains it.
		
		size = colorPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT);			
		// The list takes the preferred height of the color panel as its height hint. That height
		// is measured after all the panel's children exist.
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = size.y;
		lst_styles.setLayoutData(gd);
		
		// The parent is returned, not the style group.
		return parent;
	}
	
	protected abstract void createStyles();
	
	/**
	 * @return sample text to colorize, or null when there is none
	 */
	protected abstract String getSampleText();
	
	/**
	 * @param styles list of available styles
	 * 
	 * @return null when there is no source colorizer
	 */
	protected abstract AbstractSyntaxColoring getSourceColorizer(ArrayList<TextStyle> styles);
	
	/**
	 * Initializes the composite (nothing to do)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Restore the default value
	 */
	public void performDefaults() {

		ScopedPreferenceStore core; 
		int i;
		
		core = MsgPrefs.getDefault().getPreferences();

		for(TextStyle ts : styles) {
			
			// Styles are decoded in place rather than replaced, so the identity checks in
			// ColorRangeMouseListener still match the range styles.
			ts.decode(core.getDefaultLong(ts.getId()));
		}

		// getSelectionIndex returns -1 when nothing is selected, so the first style is used
		// instead.
		i = lst_styles.getSelectionIndex();
		if (0 > i) {
			i = 0;
		}

		setStyle(styles.get(i));

		styleChanged();
	}

	/**
	 * Validate and store the value
	 */
	public boolean performOk() {
		
		// Edits live only in the TextStyle objects; nothing is written to the preferences before
		// this point.
		for(TextStyle style : styles) {
			MsgPrefs.SetLong(style.getId(), style.encode());
		}
		

		return true;
	}

	/**
	 * Set the style information into the interface
	 * 
	 * @param style style to set
	 */
	private void setStyle(TextStyle style) {
		
		btn_fore.setSelection(style.hasForeground());
		clr_fore.setEnabled(style.hasForeground());
		// The color is shown even while the selector is disabled, so enabling it reveals the
		// stored color.
		clr_fore.setColorValue(new RGB(style.getFR(), style.getFG(), style.getFB()));

		btn_back.setSelection(style.hasBackground());
		clr_back.setEnabled(style.hasBackground());
		clr_back.setColorValue(new RGB(style.getBR(), style.getBG(), style.getBB()));

		btn_bold.setSelection(style.isBold());
		btn_italic.setSelection(style.isItalic());
		btn_underline.setSelection(style.isUnderline());
		btn_strike.setSelection(style.isStrike());
	}

	protected AbstractSyntaxColoring getColorizer() {
		return colorizer;
	}
	
	/**
	 * A style has been changed, update the sample text.
	 */
	public void styleChanged() {
		
		if(colorizer != null) {
			colorizer.colorize(st_preview, true);
		}
	}

	/**
	 * Broad cast a selection event.
	 * 
	 * @param e selection event.
	 */
	public void widgetSelected(SelectionEvent e) {
		
		Object source;
		TextStyle style;
		int i;
		
		source = e.getSource();
		
		i = lst_styles.getSelectionIndex();
		if (0 > i) {
			i = 0;
		}
		
		// Every handler edits the currently selected style, so the list selection must match what
		// setStyle last displayed.
		style = styles.get(i);

		if (source == lst_styles) {
			
			setStyle(style);
			
		} else if (source == btn_fore) {
		
			clr_fore.setEnabled(btn_fore.getSelection());
			style.setHasForeground(btn_fore.getSelection());
			
			styleChanged();
			
		} else if (source == btn_back) {
		
			clr_back.setEnabled(btn_back.getSelection());
			style.setHasBackground(btn_back.getSelection());
			
			styleChanged();
		} else if (source == btn_bold) {
		
			// Font bits: SWT.BOLD is 1 and SWT.ITALIC is 2. Underline and strike below use 4 and
			// 8, so all four fit one mask without overlapping.
			style.updateStyle(btn_bold.getSelection(), SWT.BOLD);
			
			styleChanged();
			
		} else if (source == btn_italic) {
		
			style.updateStyle(btn_italic.getSelection(), SWT.ITALIC);
			
			styleChanged();
			
		} else if (source == btn_underline) {
		
			// underline flag
			style.updateStyle(btn_underline.getSelection(), 4);
			
			styleChanged();
			
		} else if (source == btn_strike) {
		
			// strike flag
			style.updateStyle(btn_strike.getSelection(), 8);
			
			styleChanged();
			
		} else {
			// Only the style list and the six check buttons may register this listener. Any other
			// source raises an Error.
			throw new Error("Unhandled source=" + source);
		}
	}

	/**
	 * Broad cast a selection event.
	 * 
	 * @param e selection event.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	/**
	 * Broad cast a property change.
	 * 
	 * @param event new property value.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		
		Object source;
		TextStyle style;
		int i;
		
		source = event.getSource();
		
		i = lst_styles.getSelectionIndex();
		
		// The index is used without the -1 fallback of widgetSelected, so a list selection must
		// exist when a color changes.
		style = styles.get(i);

		if (source == clr_fore) {
			style.setForeground(PrefsUtil.RGBToInt(clr_fore.getColorValue()));
			styleChanged();
		} else if (source == clr_back) {
			style.setBackground(PrefsUtil.RGBToInt(clr_back.getColorValue()));
			styleChanged();
		} else {
			// Only the two color selectors may register this listener.
			throw new Error("Unhandled source=" + source);
		}
	}
	
	/**
	 * Color range mouse listener: selects the style of the clicked range
	 */
	private class ColorRangeMouseListener implements MouseListener {

		/**
		 * Mouse double click (nothing to do).
		 * 
		 * @param e mouse event.
		 */
		public void mouseDoubleClick(MouseEvent e) {
		}

		/**
		 * Selects the style of the range under the caret.
		 * 
		 * @param e mouse event.
		 */
		public void mouseDown(MouseEvent e) {
			
			int offset, i; 
			AbstractSyntaxColoring.RangeList ranges;
			AbstractSyntaxColoring.Range range;
			TextStyle textStyle;
			Iterator iterator;

			offset = st_preview.getCaretOffset();
			// The key must match the one under which the colorizer stores its ranges. A null value
			// means no ranges were stored.
			ranges = (AbstractSyntaxColoring.RangeList) st_preview.getData("range#style");

			if(ranges != null) {

				iterator = ranges.iterator();
				while(iterator.hasNext()) {
					range = (AbstractSyntaxColoring.Range) iterator.next();
					
					// Ranges are half-open: offset 10 with length 5 covers 10 to 14, and offset 15
					// belongs to the next range.
					if(range.getOffset() <= offset && offset < range.getOffset() + range.getLength()) {
						
						textStyle = range.getTextStyle();
						
						int index = -1;
						for(i=0 ; i < styles.size() ; i++) {
							// Compared by identity, so ranges must carry the very instances held
							// in styles. A range whose style is not in the list is ignored.
							if(styles.get(i) == textStyle) {
								index = i;
								break;
							}
						}
							
						if(index >= 0) {
							lst_styles.select(index);
							lst_styles.showSelection();
							setStyle(textStyle);
						}
						
						// The first range containing the offset wins; later overlapping ranges are
						// not checked.
						break;
					}
				}
			}			
		}

		/**
		 * Mouse up (nothing to do).
		 * 
		 * @param e mouse event.
		 */
		public void mouseUp(MouseEvent e) {
		}
	}	
}
