/*
 * A single field editor for a whole set of thread bar colours, one key per thread index. `doLoad`
 * or `doLoadDefault` fills the `rgbs` buffer and the combo. Choosing a combo entry shows that
 * colour in the selector, and a selector change writes into the buffer at the selected index.
 * `doStore` writes every buffered colour back, so changes reach the store only through the page's
 * store cycle.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TRCThreadColorsFieldEditor extends FieldEditor implements
		SelectionListener, IPropertyChangeListener {
	private Label text;
	private Combo combo;
	private ColorSelector cs_color;
	/**
	 * One entry per thread index, filled by a load; selection and colour events index into it, so
	 * a load must come first.
	 */
	private RGB[] rgbs;

	public TRCThreadColorsFieldEditor(Composite parent) {
		// The base class needs a single preference name, so the first thread key stands in for the
		// whole set.
		this.setPreferenceName(TPrefs.THREAD_COLOR_PREFIX + "0"); //$NON-NLS-1$
		// Controls are built right away with one column; `adjustForNumColumns` later widens the
		// composite to the page's column count.
		doFillIntoGrid(parent, 1);
	}

	@Override
	public int getNumberOfControls() {
		// Counts as one column, because the label, combo and selector sit in their own
		// three-column composite.
		return 1;
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		// Re-spans the inner composite across every column of the page grid.
		if (combo != null)
			combo.getParent().setLayoutData(
					new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1));
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1));

		text = new Label(c, SWT.NONE);
		text.setText(MSG.TRCThread_bar);
		combo = new Combo(c, SWT.BORDER | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		combo.addSelectionListener(this);
		cs_color = new ColorSelector(c);
		cs_color.addListener(this);
	}

	@Override
	protected void doLoad() {
		// The combo shows "#1" to "#N" for keys prefix+0 to prefix+(N-1).
		rgbs = new RGB[TPrefs.THREAD_COLOR_COUNT];
		combo.removeAll();
		for (int i = 0; i < TPrefs.THREAD_COLOR_COUNT; i++) {
			rgbs[i] = PreferenceConverter.getColor(getPreferenceStore(), TPrefs.THREAD_COLOR_PREFIX + i);
			combo.add(MSG.TRCThread_thread + " #" + (i + 1)); //$NON-NLS-1$
		}
		combo.select(0);
		cs_color.setColorValue(rgbs[0]);
	}

	@Override
	protected void doLoadDefault() {
		rgbs = new RGB[TPrefs.THREAD_COLOR_COUNT];
		// Read before `removeAll` clears the selection, so the same thread stays selected after
		// the reset.
		int index = combo.getSelectionIndex();
		combo.removeAll();
		for (int i = 0; i < TPrefs.THREAD_COLOR_COUNT; i++) {
			rgbs[i] = PreferenceConverter.getDefaultColor(getPreferenceStore(), TPrefs.THREAD_COLOR_PREFIX + i);
			combo.add(MSG.TRCThread_thread + " #" + (i + 1)); //$NON-NLS-1$
		}
		combo.select(index);
		cs_color.setColorValue(rgbs[index]);
	}

	@Override
	protected void doStore() {
		// Writes every thread colour, not just the one shown.
		for (int i = 0; i < TPrefs.THREAD_COLOR_COUNT; i++)
			PreferenceConverter.setValue(getPreferenceStore(), TPrefs.THREAD_COLOR_PREFIX + i, rgbs[i]);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// Only the combo is registered for selection events here, so any other source raises an
		// Error.
		if (src == combo)
			cs_color.setColorValue(rgbs[combo.getSelectionIndex()]);
		else
			throw new Error();
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only the buffer changes here; the store is written later by `doStore`.
		rgbs[combo.getSelectionIndex()] = cs_color.getColorValue();
	}
}
