package com.ibm.rational.common.test.editor.framework;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * The controls of the test editors, made alike: labelled option combos and radio groups, error
 * decorations, shortened texts and styled labels. The kind of combo (Combo or CCombo), of label
 * and whether controls are flat are set for the controls made next (each setter returns the
 * previous setting, which the caller restores).
 */
public class EditorUiUtil {

	/** Draws the details of each option of a radio group under its button. */
	public interface IOptionDescription {
		void draw(int index, Composite parent, Button button);
	}

	public static final int MAX_TEXT = 64;
	public static final int MAX_MENU_TEXT = 40;

	private static Class<?> ms_comboType = CCombo.class;
	private static Class<?> ms_labelType = Label.class;
	private static boolean ms_flat = true;

	private EditorUiUtil() {
	}

	public static Class<?> setComboType(Class<?> type) {
		Class<?> old = ms_comboType;
		ms_comboType = type;
		return old;
	}

	public static Class<?> setLabelType(Class<?> type) {
		Class<?> old = ms_labelType;
		ms_labelType = type;
		return old;
	}

	public static boolean setFlat(boolean flat) {
		boolean old = ms_flat;
		ms_flat = flat;
		return old;
	}

	private static int flat() {
		return ms_flat ? SWT.FLAT : SWT.NONE;
	}

	/**
	 * A label (when text is given) and the options, as a read-only combo or, when asRadio, as
	 * radio buttons. @return the label (or null) followed by the option controls
	 */
	public static Control[] createOptions(Composite parent, String label, String[] options, int selected, boolean asRadio,
			org.eclipse.swt.events.SelectionListener listener) {
		if (asRadio)
			return createOptionsAsRadioButtons(parent, label, options, selected, listener);
		Label l = null;
		if (label != null) {
			l = new Label(parent, SWT.NONE);
			l.setText(label);
		}
		Control combo = createChoiceCombo(parent, options, selected, false, listener);
		return new Control[] { l, combo };
	}

	/** @return a read-only combo of the given type holding the options, the selected one shown */
	public static Control createChoiceCombo(Composite parent, String[] options, int selected, boolean editable,
			org.eclipse.swt.events.SelectionListener listener) {
		int style = (editable ? SWT.NONE : SWT.READ_ONLY) | flat();
		if (ms_comboType == Combo.class) {
			Combo c = new Combo(parent, style | SWT.DROP_DOWN);
			c.setItems(options);
			if (selected >= 0 && selected < options.length)
				c.select(selected);
			if (listener != null)
				c.addSelectionListener(listener);
			return c;
		}
		CCombo c = new CCombo(parent, style | (ms_flat ? SWT.NONE : SWT.BORDER));
		c.setItems(options);
		if (selected >= 0 && selected < options.length)
			c.select(selected);
		if (listener != null)
			c.addSelectionListener(listener);
		return c;
	}

	public static Control[] createOptionsAsRadioButtons(Composite parent, String label, String[] options, int selected,
			org.eclipse.swt.events.SelectionListener listener) {
		return createOptionsAsRadioButtons(parent, label, options, selected, listener, null);
	}

	/**
	 * One radio button an option, the selected one checked; the description draws each option's
	 * details under its button. @return the buttons
	 */
	public static Control[] createOptionsAsRadioButtons(Composite parent, String label, String[] options, int selected,
			org.eclipse.swt.events.SelectionListener listener, IOptionDescription description) {
		if (label != null) {
			Label l = new Label(parent, SWT.NONE);
			l.setText(label);
			GridDataFactory.fillDefaults().span(Math.max(1, columns(parent)), 1).applyTo(l);
		}
		Control[] buttons = new Control[options.length];
		for (int i = 0; i < options.length; i++) {
			Button b = new Button(parent, SWT.RADIO | flat());
			b.setText(options[i]);
			b.setSelection(i == selected);
			b.setData(Integer.valueOf(i));
			if (listener != null)
				b.addSelectionListener(listener);
			buttons[i] = b;
			if (description != null)
				description.draw(i, parent, b);
		}
		return buttons;
	}

	private static int columns(Composite c) {
		return c.getLayout() instanceof GridLayout ? ((GridLayout) c.getLayout()).numColumns : 1;
	}

	/** @return an error decoration of the text, shown when showOnFocus is false or the text has focus */
	public static ControlDecoration createErrorControlDecorator(Text text, boolean showOnlyOnFocus) {
		ControlDecoration d = new ControlDecoration(text, SWT.LEFT | SWT.TOP);
		d.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		d.setShowOnlyOnFocus(showOnlyOnFocus);
		d.hide();
		return d;
	}

	/** Proposes the regular expression constructs (when regex) in a search field. */
	public static ContentAssistCommandAdapter createContentAssistForSearchWidget(Text text, boolean regex, boolean replace) {
		String[] proposals = regex ? new String[] { ".", "*", "+", "?", "\\d", "\\w", "\\s", "[]", "()", "^", "$", "|" } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
				: new String[0];
		if (replace && regex)
			proposals = new String[] { "$0", "$1", "$2", "\\n", "\\t" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		ContentAssistCommandAdapter a = new ContentAssistCommandAdapter(text, new TextContentAdapter(),
				new SimpleContentProposalProvider(proposals), null, new char[] { '\\', '[', '(' }, true);
		a.setEnabled(regex);
		return a;
	}

	/** Enables or disables the composite's children (and, when recursive, theirs). */
	public static void enableComposite(Composite composite, boolean enabled, boolean recursive) {
		if (composite == null || composite.isDisposed())
			return;
		for (Control c : composite.getChildren()) {
			if (c instanceof Composite && recursive)
				enableComposite((Composite) c, enabled, true);
			c.setEnabled(enabled);
		}
	}

	public static void disableControl(Control control, boolean enabled) {
		control.setEnabled(enabled);
	}

	/** A hyperlink that looks disabled when it is. */
	public static void enableHyperlink(Hyperlink link, boolean enabled) {
		link.setEnabled(enabled);
		link.setUnderlined(enabled);
		link.setForeground(enabled ? link.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND)
				: link.getDisplay().getSystemColor(SWT.COLOR_WIDGET_DISABLED_FOREGROUND));
	}

	public static void setButtonLayoutData(Button button) {
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = Math.max(75, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(data);
	}

	/** Shows the menu under the tool item's bounds, given in the item's parent coordinates. */
	public static void calculateLocation(Menu menu, Rectangle itemBounds, Point parentOnDisplay, int style) {
		menu.setLocation(parentOnDisplay.x + itemBounds.x, parentOnDisplay.y + itemBounds.y + itemBounds.height);
		menu.setVisible(true);
	}

	/**
	 * @return the text on one line, with its middle dropped (when tooltip, only past
	 *         MAX_TEXT*4 characters) so that it stays readable
	 */
	public static String shortenText(String text, boolean tooltip) {
		if (text == null)
			return ""; //$NON-NLS-1$
		String t = tooltip ? text : text.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
		int max = tooltip ? MAX_TEXT * 4 : MAX_TEXT;
		if (t.length() <= max)
			return t;
		int half = (max - 3) / 2;
		return t.substring(0, half) + "..." + t.substring(t.length() - half); //$NON-NLS-1$
	}

	/** @return the text fit for a menu: one line, short, with '&' doubled so it isn't a mnemonic */
	public static String trimMenuText(String text) {
		String t = shortenText(text, false);
		if (t.length() > MAX_MENU_TEXT)
			t = t.substring(0, MAX_MENU_TEXT - 3) + "..."; //$NON-NLS-1$
		return t.replace("&", "&&"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Styles a label "name&lt;separator&gt; details": the part from the separator on is shown as
	 * decoration (grey), the name in the styler given (plain when null).
	 */
	public static StyledString applyStandardStyles(StyledString label, int separator, Styler nameStyler) {
		String s = label.getString();
		int i = s.indexOf((char) separator);
		if (i < 0) {
			if (nameStyler != null)
				label.setStyle(0, s.length(), nameStyler);
			return label;
		}
		if (nameStyler != null && i > 0)
			label.setStyle(0, i, nameStyler);
		label.setStyle(i, s.length() - i, StyledString.DECORATIONS_STYLER);
		return label;
	}

	/** @return the points of a zig-zag line from l1 to l2 under the baseline, of the given height */
	public static int[] computePolyline(Point l1, Point l2, int baseline, int height) {
		int step = Math.max(2, height / 2);
		int length = l2.x - l1.x;
		int peaks = Math.max(1, length / step);
		int[] points = new int[2 * (peaks + 1)];
		for (int i = 0; i <= peaks; i++) {
			points[2 * i] = l1.x + i * step;
			points[2 * i + 1] = l1.y + baseline + (i % 2 == 0 ? 0 : height);
		}
		return points;
	}

	/** Draws a thin bar at an offset of a styled text, to show an empty range there. */
	public static void drawZeroLengthHighlight(GC gc, Color foreground, Color background, Object text, int offset) {
		if (!(text instanceof StyledText))
			return;
		StyledText st = (StyledText) text;
		Point p = st.getLocationAtOffset(Math.min(offset, st.getCharCount()));
		int h = st.getLineHeight();
		Color fg = gc.getForeground();
		Color bg = gc.getBackground();
		if (background != null) {
			gc.setBackground(background);
			gc.fillRectangle(p.x - 1, p.y, 3, h);
		}
		if (foreground != null)
			gc.setForeground(foreground);
		gc.drawLine(p.x, p.y, p.x, p.y + h - 1);
		gc.setForeground(fg);
		gc.setBackground(bg);
	}
}
