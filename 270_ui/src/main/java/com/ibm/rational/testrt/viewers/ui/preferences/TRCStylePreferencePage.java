/*
 * Lets the user edit the display styles of one tracer, read from the TCF named by `tcf_name`.
 * `loadStyles` wraps each Style in a TRCPrefStyle, overlays the string stored under
 * "<tcf_name>#<style name>", sorts the styles by name and fills the list in that same order.
 * Picking a list entry makes it `current`; the colour selectors and the font dialog change
 * `current`, and the preview repaints from it. Apply or OK writes back every style, while Restore
 * Defaults rebuilds the styles from the Style values alone.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.TCFUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PartInitException;

public class TRCStylePreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, SelectionListener, IPropertyChangeListener {
	private List lst_styles;
	private ColorSelector cs_fore;
	private ColorSelector cs_back;
	private ColorSelector cs_line;
	private Button btn_font;
	private Preview preview;
	/**
	 * Protected so a subclass can point the page at another tracer. It must be set in the
	 * constructor, because `createContents` later reads it both to look up the TCF and to build
	 * the preference keys.
	 */
	protected String tcf_name;

	private class Preview extends Canvas implements PaintListener {
		Preview(Composite parent) {
			super(parent, SWT.DOUBLE_BUFFERED | SWT.BORDER);
			addPaintListener(this);
			setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		}

		@Override
		public Point computeSize(int w, int h, boolean changed) {
			Point sz = super.computeSize(w, h, changed);
			// The preview height is fixed at 50 pixels, whatever its content asks for.
			sz.y = 50;
			return sz;
		}

		public void paintControl(PaintEvent e) {
			Rectangle ca = getClientArea();
			String text = "-- This is an example --";
			// Colours and the font are built from `current` on every paint and disposed at the
			// end, so an edit only needs a redraw to show.
			Color bk = new Color(getDisplay(), current.getBackground());
			Color lc = new Color(getDisplay(), current.getLineColor());
			e.gc.setBackground(bk);
			e.gc.setForeground(lc);
			// The box is inset 10 pixels on the left and right and 5 pixels on the top and bottom,
			// filled with the background colour and outlined with the line colour.
			e.gc.fillRectangle(10, 5, ca.width - 20, ca.height - 10);
			e.gc.drawRectangle(10, 5, ca.width - 20, ca.height - 10);
			Font font = new Font(getDisplay(), current.getFontList());
			e.gc.setFont(font);
			Color fg = new Color(getDisplay(), current.getForeground());
			e.gc.setForeground(fg);
			Point sz = e.gc.textExtent(text);
			// Centres the sample text. For example, a client width of 300 and a text width of 100
			// give x = 100.
			e.gc.drawText(text, ca.x + (ca.width - sz.x) / 2, ca.y + (ca.height - sz.y) / 2);
			font.dispose();
			fg.dispose();
			lc.dispose();
			bk.dispose();
		}
	}

	public TRCStylePreferencePage() {
		super();
		setTitle(MSG.TPP_stylesPageLongTitle);
		setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.TPP_stylesDescription);
		tcf_name = "ObjecTest-Tracer"; //$NON-NLS-1$
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		SashForm sf = new SashForm(parent, SWT.NONE);

		// SWT rejects subclasses of List unless `checkSubclass` is overridden to do nothing.
		lst_styles = new List(sf, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL) {
			@Override
			protected void checkSubclass() {
			}

			@Override
			public Point computeSize(int hint, int hint2, boolean changed) {
				Point sz = super.computeSize(hint, hint2, changed);
				// Caps the list's preferred height at 200 pixels, so a long style list scrolls
				// instead of growing the page.
				sz.y = Math.min(200, sz.y);
				return sz;
			}
		};
		lst_styles.addSelectionListener(this);

		Composite c = new Composite(sf, SWT.NONE);
		c.setLayout(new GridLayout());

		{
			Group g = new Group(c, SWT.NONE);
			g.setText(MSG.TPP_stylesPageLongTitle);
			g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			g.setLayout(new GridLayout(2, false));

			Label l = new Label(g, SWT.NONE);
			l.setText(MSG.TRCStyle_foreground_color);
			l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			cs_fore = new ColorSelector(g);
			cs_fore.addListener(this);
			cs_fore.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

			l = new Label(g, SWT.NONE);
			l.setText(MSG.TRCStyle_font);
			btn_font = new Button(g, SWT.PUSH);
			btn_font.setText("..."); //$NON-NLS-1$
			btn_font.addSelectionListener(this);
			btn_font.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

			l = new Label(g, SWT.NONE);
			l.setText(MSG.TRCStyle_background);
			cs_back = new ColorSelector(g);
			cs_back.addListener(this);
			cs_back.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

			l = new Label(g, SWT.NONE);
			l.setText(MSG.TRCStyle_line_color);
			cs_line = new ColorSelector(g);
			cs_line.addListener(this);
			cs_line.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		}

		{
			Group g = new Group(c, SWT.NONE);
			g.setText(MSG.TRCStyle_example);
			g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			g.setLayout(new GridLayout());
			preview = new Preview(g);
			preview.setLayoutData(new GridData(GridData.FILL_BOTH));
		}

		// The list gets one third of the sash width and the editors get two thirds.
		sf.setWeights(new int[] { 1, 2 });

		// Must run after every control exists, since it fills the list and pushes `current` into
		// the selectors and preview.
		loadStyles(false);
		return sf;
	}

	/**
	 * Kept in the same order as the list items, so a list index selects the same style here.
	 */
	private ArrayList<TRCPrefStyle> ar_styles;
	private TRCPrefStyle current;

	private void loadStyles(boolean _default) {
		TCF tcf = null;
		try {
			// A PartInitException is swallowed and leaves `tcf` null, so the Error below reports
			// both that case and a missing name.
			TCF.List tcfs = TCFUtils.readTCFList(new LogErrorHandler());
			tcf = tcfs.search(tcf_name);
		} catch (PartInitException _e) {
		}
		if (tcf == null)
			throw new Error("can't get tcf named: '" + tcf_name + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		IPreferenceStore store = getPreferenceStore();
		ar_styles = new ArrayList<TRCPrefStyle>();
		for (Style s : tcf.styles()) {
			TRCPrefStyle sty = new TRCPrefStyle(s);
			// Only a normal load overlays stored values; a defaults load keeps what the Style
			// itself supplies.
			if (!_default) {
				String key = tcf_name + "#" + s.name(); //$NON-NLS-1$
				sty.fromString(store.getString(key));
			}
			ar_styles.add(sty);
		}
		// Case-insensitive name order, so "beta" sorts before "Gamma".
		Collections.sort(ar_styles, new Comparator<TRCPrefStyle>() {
			public int compare(TRCPrefStyle a, TRCPrefStyle b) {
				return a.getStyle().name().compareToIgnoreCase(b.getStyle().name());
			}
		});

		for (TRCPrefStyle sty : ar_styles)
			lst_styles.add(sty.getStyle().name());
		// After every load the first style is selected and edited.
		lst_styles.select(0);
		current = ar_styles.get(0);
		updateEditor();
	}

	/**
	 * Only the colours have editor controls; the font shows only in the preview.
	 */
	private void updateEditor() {
		cs_fore.setColorValue(current.getForeground());
		cs_back.setColorValue(current.getBackground());
		cs_line.setColorValue(current.getLineColor());
		preview.redraw();
	}

	@Override
	protected void performApply() {
		commitStyles();
		super.performApply();
	}

	@Override
	public boolean performOk() {
		commitStyles();
		return super.performOk();
	}

	/**
	 * Every style is written, changed or not, under "<tcf_name>#<style name>", in the format that
	 * `fromString` reads back.
	 */
	private void commitStyles() {
		IPreferenceStore store = getPreferenceStore();
		for (TRCPrefStyle style : ar_styles) {
			String value = TRCPrefStyle.asString(style);
			String key = tcf_name + "#" + style.getStyle().name(); //$NON-NLS-1$
			store.setValue(key, value);
		}
	}

	@Override
	protected void performDefaults() {
		// The index is taken before `loadStyles` resets the selection to the first entry.
		int index = lst_styles.getSelectionIndex();
		lst_styles.setRedraw(false);
		// Required, because `loadStyles` appends to the list instead of replacing it.
		lst_styles.removeAll();
		// Passing true rebuilds the styles without the stored overlay. Nothing is written until
		// Apply or OK.
		loadStyles(true);
		lst_styles.select(index);
		// keep the edited style in line with the restored selection
		if (index >= 0 && index < ar_styles.size())
			current = ar_styles.get(index);
		lst_styles.setRedraw(true);
		updateEditor();
		preview.redraw();
		super.performDefaults();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == lst_styles) {
			// This works because list positions match `ar_styles` positions.
			current = ar_styles.get(lst_styles.getSelectionIndex());
			updateEditor();
		} else if (src == btn_font) {
			FontDialog dlg = new FontDialog(getShell());
			dlg.setFontList(current.getFontList());
			// A null result means the dialog was cancelled, so the font stays as it was.
			if (dlg.open() != null) {
				current.setFontList(dlg.getFontList());
				preview.redraw();
			}
		} else
			throw new Error();
	}

	/**
	 * Each colour selector writes only its own colour into `current`; an event from any other
	 * source raises an Error.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object src = e.getSource();
		if (src == cs_fore) {
			current.setForeground(cs_fore.getColorValue());
			preview.redraw();
		} else if (src == cs_back) {
			current.setBackground(cs_back.getColorValue());
			preview.redraw();
		} else if (src == cs_line) {
			current.setLineColor(cs_line.getColorValue());
			preview.redraw();
		} else
			throw new Error();
	}
}
