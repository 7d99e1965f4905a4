// JScrib, the report writer (the program's own): a preference field that edits the styles of a
// registry (font, text and background colours) and keeps them in the preference store as the XML
// that DXmlWriter writes.
package com.ibm.rational.jscrib.ui.swt.widgets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.xsd.util.XSDParser;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.jscrib.drivers.xml.DXmlReader;
import com.ibm.rational.jscrib.drivers.xml.DXmlWriter;
import com.ibm.rational.jscrib.drivers.xml.XSDXmlParserAdapter;

/**
 * Edits the styles of the registry that setStylesRegistry gives it, in place; nothing reaches the
 * preference store until doStore writes the whole registry back as XML.
 */
public class StylesFieldEditor extends FieldEditor {
	private DStyleRegistry registry;
	private List list;
	private Composite buttons;

	/**
	 * In JFace, createControl builds the controls through doFillIntoGrid, so the list and buttons
	 * exist once the constructor returns.
	 */
	public StylesFieldEditor(String name, String labelText, Composite parent) {
		init(name, labelText);
		createControl(parent);
	}

	/**
	 * Must come after the controls are built, since it clears the list; a null style name is shown
	 * as an empty entry, which edit turns back into null.
	 */
	public void setStylesRegistry(DStyleRegistry registry) {
		this.registry = registry;
		list.removeAll();
		for (IDStyle s : registry) {
			list.add(s.getName() == null ? "" : s.getName()); //$NON-NLS-1$
		}
	}

	/**
	 * One column is left for the buttons, e.g. 3 columns give the list a span of 2.
	 */
	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData) list.getLayoutData()).horizontalSpan = numColumns - 1;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, numColumns, 1));
		list = new List(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		// Math.max keeps the span at 1 or more when the grid has a single column.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, Math.max(numColumns - 1, 1), 1);
		gd.heightHint = 160;
		list.setLayoutData(gd);
		buttons = new Composite(parent, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		// The numbers are the codes that edit reads: 0 font, 1 text colour, 2 background.
		button("Font...", 0); //$NON-NLS-1$
		button("Text colour...", 1); //$NON-NLS-1$
		button("Background...", 2); //$NON-NLS-1$
	}

	private void button(String text, final int what) {
		Button b = new Button(buttons, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		b.addListener(SWT.Selection, e -> edit(what));
	}

	/** Edits the selected style's font (0), text colour (1) or background (2) in SWT's dialogs. */
	private void edit(int what) {
		int i = list.getSelectionIndex();
		if (registry == null || i < 0) {
			return;
		}
		// Looks the style up again by the shown name; when several styles share it, the first one
		// returned is edited.
		IDStyle s = registry.getStyles(list.getItem(i).length() == 0 ? null : list.getItem(i)).get(0);
		if (what == 0) {
			FontDialog d = new FontDialog(list.getShell());
			if (s.getFont() != null) {
				// Only the two lowest bits of the style go to the dialog, e.g. 6 & 3 = 2.
				d.setFontList(new FontData[] { new FontData(s.getFont().getFamily(), s.getFont().getSize(), s.getFont().getStyle() & 3) });
			}
			// open returns null when the dialog is cancelled, leaving the style as it was.
			FontData fd = d.open();
			if (fd != null) {
				// The new font has no script; the dialog's height becomes the size.
				s.setFont(new DFont(fd.getName(), null, fd.getHeight(), fd.getStyle()));
			}
		} else {
			ColorDialog d = new ColorDialog(list.getShell());
			// With no colour set, the dialog opens on its own default.
			IDColor c = what == 1 ? s.getForeColor() : s.getBackColor();
			if (c != null) {
				d.setRGB(new RGB(c.getRed(), c.getGreen(), c.getBlue()));
			}
			RGB rgb = d.open();
			if (rgb != null) {
				if (what == 1) {
					s.setForeColor(new DColor(rgb.red, rgb.green, rgb.blue));
				} else {
					s.setBackColor(new DColor(rgb.red, rgb.green, rgb.blue));
				}
			}
		}
	}

	/**
	 * Empty because the registry handed in already holds the stored styles.
	 */
	@Override
	protected void doLoad() {
		// the registry given holds the stored styles
	}

	/** Puts the stored default styles' fonts and colours into the registry's styles of their names. */
	@Override
	protected void doLoadDefault() {
		String text = getPreferenceStore().getDefaultString(getPreferenceName());
		// Nothing is done without a registry or with an empty default.
		if (registry == null || text == null || text.length() == 0) {
			return;
		}
		DXmlReader reader = new DXmlReader(new XSDXmlParserAdapter(new XSDParser(null)));
		try {
			reader.read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		} catch (java.io.IOException e) {
			// A read error leaves every style as it was.
			return;
		}
		for (IDStyle d : reader.getStyleRegistry()) {
			for (IDStyle s : registry.getStyles(d.getName())) {
				// Each field is copied as is, so a missing font or colour in the default clears
				// the style's own.
				s.setFont(d.getFont());
				s.setForeColor(d.getForeColor());
				s.setBackColor(d.getBackColor());
			}
		}
	}

	/** Stores the registry as XML: the viewers that listen to the store lay their documents out again. */
	@Override
	protected void doStore() {
		if (registry != null) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Written as UTF-8 and decoded as UTF-8, so the stored string is the exact XML text,
			// which doLoadDefault reads back the same way.
			new DXmlWriter().write(buf, registry);
			getPreferenceStore().setValue(getPreferenceName(), new String(buf.toByteArray(), StandardCharsets.UTF_8));
		}
	}

	@Override
	public int getNumberOfControls() {
		// The label takes a whole row; the two counted are the list and the button column beside
		// it.
		return 2;
	}
}
