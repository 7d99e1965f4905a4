package com.ibm.rational.common.test.editor.framework.kernel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A time: a number and its units (milliseconds, seconds, minutes, hours). The value is kept in
 * milliseconds; a change of the units is told to the listeners of the text, as a change of the time.
 */
public class TimeControl extends Composite {

	/** The names of the units, short and long, in the order of FACTORS. */
	public static final String LBL_MILLISECONDS = "ms"; //$NON-NLS-1$
	public static final String LBL_SECONDS = "sec"; //$NON-NLS-1$
	public static final String LBL_MINUTES = "min"; //$NON-NLS-1$
	public static final String LBL_HOURS = "hr"; //$NON-NLS-1$
	public static final String LBL_LONG_MILLISECONDS = "Milliseconds"; //$NON-NLS-1$
	public static final String LBL_LONG_SECONDS = "Seconds"; //$NON-NLS-1$
	public static final String LBL_LONG_MINUTES = "Minutes"; //$NON-NLS-1$
	public static final String LBL_LONG_HOURS = "Hours"; //$NON-NLS-1$

	/** The milliseconds of one of each of the units. */
	public static final long[] FACTORS = { 1L, 1000L, 60000L, 3600000L };

	private final Text text;

	private final Combo units;

	/** The index in FACTORS of the units of each item of the combo. */
	private final int[] formats;

	public TimeControl(Composite parent, int style, String[] unitNames) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER | SWT.RIGHT);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		units = new Combo(this, SWT.READ_ONLY);
		units.setItems(unitNames);
		units.select(0);
		units.addListener(SWT.Selection, e -> text.notifyListeners(SWT.Modify, null));
		formats = new int[unitNames.length];
		for (int i = 0; i < formats.length; i++)
			formats[i] = i;
	}

	/** A time in milliseconds, or in the other units that it offers (seconds, minutes, hours, in that order). */
	public TimeControl(Composite parent, boolean hours, boolean minutes, boolean seconds) {
		this(parent, SWT.NONE, units(seconds, minutes, hours));
		int[] f = new int[getCombo().getItemCount()];
		for (int i = 0, u = 0; u < FACTORS.length; u++)
			if (u == 0 || u == 1 && seconds || u == 2 && minutes || u == 3 && hours)
				f[i++] = u;
		System.arraycopy(f, 0, formats, 0, f.length);
	}

	/** The same, shown only (not edited) when readOnly. */
	public TimeControl(Composite parent, boolean hours, boolean minutes, boolean seconds, boolean readOnly) {
		this(parent, hours, minutes, seconds);
		text.setEditable(!readOnly);
		units.setEnabled(!readOnly);
	}

	private static String[] units(boolean seconds, boolean minutes, boolean hours) {
		java.util.List<String> names = new java.util.ArrayList<String>(java.util.List.of(LBL_LONG_MILLISECONDS));
		if (seconds)
			names.add(LBL_LONG_SECONDS);
		if (minutes)
			names.add(LBL_LONG_MINUTES);
		if (hours)
			names.add(LBL_LONG_HOURS);
		return names.toArray(new String[names.size()]);
	}

	/** Names the text and the units for screen readers. */
	public void setAccessibleTexts(String timeName, String unitsName) {
		text.getAccessible().addAccessibleListener(new org.eclipse.swt.accessibility.AccessibleAdapter() {
			@Override
			public void getName(org.eclipse.swt.accessibility.AccessibleEvent e) {
				e.result = timeName;
			}
		});
		units.getAccessible().addAccessibleListener(new org.eclipse.swt.accessibility.AccessibleAdapter() {
			@Override
			public void getName(org.eclipse.swt.accessibility.AccessibleEvent e) {
				e.result = unitsName;
			}
		});
	}

	/** Tells the listener of each change of the time or of its units. */
	public void addModifyListener(org.eclipse.swt.events.ModifyListener listener) {
		text.addModifyListener(listener);
	}

	public void removeModifyListener(org.eclipse.swt.events.ModifyListener listener) {
		text.removeModifyListener(listener);
	}

	/** Shows the time in the units (an index of FACTORS), keeping its milliseconds. */
	public void setFormat(int format) {
		long milliseconds = getMilliseconds();
		for (int i = 0; i < formats.length; i++)
			if (formats[i] == format)
				units.select(i);
		setMilliseconds(milliseconds);
	}

	/** Shows the time in the units selected. */
	public void setMilliseconds(long milliseconds) {
		setValues(getSelectedFormat(), milliseconds);
	}

	public Text getText() {
		return text;
	}

	public Combo getCombo() {
		return units;
	}

	/** @return the units of the time (0 milliseconds, 1 seconds, 2 minutes, 3 hours) */
	public int getSelectedFormat() {
		return formats[Math.max(0, units.getSelectionIndex())];
	}

	/** @return the time in milliseconds (0 when the text isn't a number) */
	public long getMilliseconds() {
		try {
			return Math.round(Double.parseDouble(text.getText().trim()) * FACTORS[getSelectedFormat()]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Shows the time in the units. */
	public void setValues(int format, long milliseconds) {
		int f = format < 0 || format >= FACTORS.length ? 0 : format;
		for (int i = 0; i < formats.length; i++)
			if (formats[i] == f)
				units.select(i);
		f = getSelectedFormat();
		double value = (double) milliseconds / FACTORS[f];
		text.setText(value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		units.setEnabled(enabled);
	}
}
