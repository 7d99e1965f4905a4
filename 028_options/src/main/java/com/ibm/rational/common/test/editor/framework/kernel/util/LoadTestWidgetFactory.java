package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The widget factory of the test editors: a forms toolkit of the display, whose texts come from
 * resource keys. Controls made with a column count span that many columns of a grid.
 */
public class LoadTestWidgetFactory extends FormToolkit {

	/** Keeps a text to whole numbers, within bounds (the default replaces what is out of them). */
	public static class IntegerOnly {

		public static void setIntegerOnly(final Control text, boolean integerOnly, final int min, final int max, final int def) {
			if (!integerOnly)
				return;
			text.addListener(SWT.Verify, e -> {
				for (char c : e.text.toCharArray())
					if (!Character.isDigit(c) && !(c == '-' && min < 0))
						e.doit = false;
			});
			text.addListener(SWT.FocusOut, e -> {
				String s = text instanceof Text ? ((Text) text).getText() : ((StyledText) text).getText();
				long v;
				try {
					v = Long.parseLong(s.trim());
				} catch (NumberFormatException x) {
					v = def;
				}
				if (v < min || v > max)
					v = def;
				if (!String.valueOf(v).equals(s)) {
					if (text instanceof Text)
						((Text) text).setText(String.valueOf(v));
					else
						((StyledText) text).setText(String.valueOf(v));
				}
			});
		}
	}

	public LoadTestWidgetFactory() {
		super(Display.getDefault());
	}

	/** A factory in the colours of the toolkit. */
	public LoadTestWidgetFactory(FormToolkit toolkit) {
		super(toolkit.getColors());
	}

	/** @return the text of the key (the key itself here) */
	public String getResourceString(String key) {
		return key;
	}

	public Color getBackgroundColor() {
		return getColors().getBackground();
	}

	public Color getForegroundColor() {
		return getColors().getForeground();
	}

	private static void span(Control c, int columns) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = columns;
		c.setLayoutData(data);
	}

	/**
	 * Sizes the control for a number of characters and of lines of its font (-1 leaves that
	 * dimension as it is).
	 */
	public static void setCtrlWidth(Control control, int chars, int lines) {
		GC gc = new GC(control);
		int width = gc.getFontMetrics().getAverageCharacterWidth() > 0 ? (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth() * chars) : chars * 8;
		int height = gc.getFontMetrics().getHeight() * lines;
		gc.dispose();
		GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
		if (chars > 0)
			data.widthHint = width;
		if (lines > 0)
			data.heightHint = height;
		control.setLayoutData(data);
	}

	public void setIntegerOnly(Control text, boolean integerOnly) {
		IntegerOnly.setIntegerOnly(text, integerOnly, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
	}

	public void setIntegerOnly(Control text, boolean integerOnly, int min, int max, int def) {
		IntegerOnly.setIntegerOnly(text, integerOnly, min, max, def);
	}

	public CCombo createCCombo(Composite parent, int style) {
		CCombo c = new CCombo(parent, style | SWT.READ_ONLY);
		adapt(c);
		return c;
	}

	/** A combo of the items, the selected one shown, spanning columns. */
	public CCombo createCCombo(int columns, Composite parent, String[] items, int selected, int style) {
		CCombo c = createCCombo(parent, style);
		c.setItems(items);
		if (selected >= 0 && selected < items.length)
			c.select(selected);
		span(c, columns);
		return c;
	}

	public Combo createCombo(int columns, Composite parent, String[] items, int selected, int style) {
		Combo c = new Combo(parent, style);
		adapt(c);
		c.setItems(items);
		if (selected >= 0 && selected < items.length)
			c.select(selected);
		span(c, columns);
		return c;
	}

	public CLabel createCLabel(Composite parent, String text, Image image) {
		CLabel l = new CLabel(parent, SWT.NONE);
		adapt(l);
		l.setText(text);
		l.setImage(image);
		return l;
	}

	/** A label spanning the columns of the parent's grid. */
	public Label createLabel(Composite parent, int span, String text, int style) {
		Label l = createLabel(parent, text, style);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		l.setLayoutData(data);
		return l;
	}

	/** A link (its text may hold &lt;a&gt; anchors) spanning the columns of the parent's grid, whose selection is told to the listener. */
	public Link createLink(Composite parent, int span, String text, SelectionListener listener) {
		Link link = new Link(parent, SWT.WRAP);
		adapt(link, false, false);
		link.setText(text);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		link.setLayoutData(data);
		if (listener != null)
			link.addSelectionListener(listener);
		return link;
	}

	public Label createLabel(Composite parent, int span, String text) {
		return createLabel(parent, span, text, SWT.NONE);
	}

	/** A bold label that heads a group of the details. */
	public Label createHeadingLabel(Composite parent, String text) {
		return createHeadingLabel(parent, text, SWT.LEFT);
	}

	public Label createHeadingLabel(Composite parent, String text, int style) {
		Label l = createLabel(parent, text, style);
		l.setFont(org.eclipse.jface.resource.JFaceResources.getBannerFont());
		return l;
	}

	/** A hyperlink with an image (or none), underlined or not, whose activation is told to the listener. */
	/** @return the colour of the toolkit's hyperlinks */
	public Color getHyperlinkColor() {
		return getHyperlinkGroup().getForeground();
	}

	/** @return the cursor over the toolkit's hyperlinks */
	public Cursor getHyperlinkCursor() {
		return getHyperlinkGroup().getHyperlinkCursor();
	}

	public ImageHyperlink createHyperlink(Composite parent, String text, Image image, boolean underlined, IHyperlinkListener listener) {
		ImageHyperlink link = createImageHyperlink(parent, SWT.WRAP);
		link.setText(text);
		link.setImage(image);
		link.setUnderlined(underlined);
		if (listener != null)
			link.addHyperlinkListener(listener);
		return link;
	}

	/** A hyperlink, underlined or not, whose activation is told to the listener. */
	public Hyperlink createHyperlink(Composite parent, String text, boolean underlined, IHyperlinkListener listener) {
		Hyperlink link = createHyperlink(parent, text, SWT.WRAP);
		link.setUnderlined(underlined);
		if (listener != null)
			link.addHyperlinkListener(listener);
		return link;
	}

	/** A link whose text is all a hyperlink; selecting it is told to the listener. */
	public Link createHyperlinkLabel(Composite parent, String text, SelectionListener listener) {
		Link link = new Link(parent, SWT.NONE);
		adapt(link, false, false);
		link.setText("<a>" + text + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		if (listener != null)
			link.addSelectionListener(listener);
		return link;
	}

	/** A hyperlink with an optional image and tooltip, activated towards the listener. */
	public ImageHyperlink createOptionalHyperlink(Composite parent, String text, Image image, String tooltip, IHyperlinkListener listener, int style) {
		ImageHyperlink link = createImageHyperlink(parent, style);
		link.setText(text);
		if (image != null)
			link.setImage(image);
		if (tooltip != null)
			link.setToolTipText(tooltip);
		if (listener != null)
			link.addHyperlinkListener(listener);
		return link;
	}

	/** Makes a styled text that an attribute field can take as its text. */
	public StyledText createStyledText(Composite parent, int style) {
		StyledText t = new com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField.FieldStyledText(parent, style);
		adapt(t);
		return t;
	}

	/** A styled text that assistive technologies read under that name. */
	public StyledText createStyledText(Composite parent, int style, final String name) {
		StyledText t = createStyledText(parent, style);
		t.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = name;
			}
		});
		return t;
	}

	public StyledText createStyledText(int columns, Composite parent, int style) {
		StyledText t = createStyledText(parent, style);
		span(t, columns);
		return t;
	}
}
