/*
 * Edits a Citrix event filter as a grid row of subject, verb and complement: a fixed subject
 * label, an is/is-not verb, and an event type picked from a label-sorted list. All state is the
 * selected index into sortedValues plus a negative flag. getConfiguration turns that state into a
 * CitrixEventTester configuration, wrapped in a "not" group when negative. setConfiguration and
 * loadDialogSettings map values back onto the same state. The combo editors exchange Integer
 * indexes into verbLabels and sortedValues.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.citrix.recorder.internal.testers.CitrixEventTester;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class CitrixEventTesterSelector extends AbstractPacketTesterProvider {

	/**
	 * Pairs a display label with the XML name written into the tester configuration.
	 */
	private static class Value {
		public String xml_name;
		public String label;

		public Value(String label, String xml) {
			this.xml_name = xml;
			this.label = label;
		}
	}

	/**
	 * Index 0 is the positive verb and index 1 the negated one; getVerb, getVerbValue and
	 * setVerbValue all rely on that order.
	 */
	private static final String[] verbLabels = new String[] { Messages.CETS_is, Messages.CETS_is_not };

	/**
	 * Ordered by localized label, so positions can differ between languages; for that reason
	 * settings persist the XML name, not the index.
	 */
	private static final Value[] sortedValues;
	static {
		sortedValues = new Value[] { 
				new Value(Messages.CETS_anyKeyEvent_lbl, CitrixEventTester.ANY_KEY_EVENT),
				new Value(Messages.CETS_anyMouseEvent_lbl, CitrixEventTester.ANY_MOUSE_EVENT),
				new Value(Messages.CETS_anyWindowEvent_lbl, CitrixEventTester.ANY_WINDOW_EVENT),
				new Value(Messages.CETS_mouseMove_lbl, "MMO"),
				new Value(Messages.CETS_mouseDown_lbl, "MDO"),
				new Value(Messages.CETS_mouseUp_lbl, "MUP"),
				new Value(Messages.CETS_mouseDoubleClick_lbl, "MDC"),
				new Value(Messages.CETS_screenCapture_lbl, "SCS"),
				new Value(Messages.CETS_screenSync_lbl, "SSE"),
				new Value(Messages.CETS_keyDown_lbl, "KDO"),
				new Value(Messages.CETS_keyUp_lbl, "KUP"),
				new Value(Messages.CETS_windowActivate_lbl, "WAC"), 
				new Value(Messages.CETS_windowDeactivate_lbl, "WDC"),
				new Value(Messages.CETS_windowCreate_lbl, "WCR"), 
				new Value(Messages.CETS_windowDestroy_lbl, "WDS"), 
				new Value(Messages.CETS_windowMove_lbl, "WMO"),
				new Value(Messages.CETS_windowResize_lbl, "WSZ"),
				new Value(Messages.CETS_windowCaptionChange_lbl, "WCC") 
		};
		// Sorted case-insensitively by label so that the combo order and selected_index refer to
		// the same positions.
		Arrays.sort(sortedValues, new Comparator<Value>() {
			public int compare(Value o1, Value o2) {
				return o1.label.compareToIgnoreCase(o2.label);
			}
		});
	}

	private static final String DS_XML_NAME = "xmlNameFilter";
	private static final String DS_VERB = "verb";

	/**
	 * Index into sortedValues; it starts at the first sorted entry.
	 */
	private int selected_index = 0;
	private boolean negative = false;

	public CitrixEventTesterSelector(IPacketTesterProviderContext context) {
		super(context);
	}

	public boolean validate(boolean updateMessage) {
		return true;
	}

	public PacketTesterConfiguration getConfiguration() {
		PacketTesterConfiguration ret = new PacketTesterConfiguration(CitrixEventTester.ID);
		// selected_index must lie within sortedValues; setSelectedType keeps it there, while
		// setComplementValue stores the index the editor hands back.
		String fragment_name = sortedValues[selected_index].xml_name;

		ret.setString(CitrixEventTester.XML_NAME_PROPERTY, fragment_name);

		return negative ? negate(ret) : ret;
	}

	public void setConfiguration(PacketTesterConfiguration configuration) {
		// managing "NOT" at the UI level here
		this.negative = isNegated(configuration);
		configuration = getEndConfiguration(configuration);

		String xml_name = configuration.getString(CitrixEventTester.XML_NAME_PROPERTY);
		setSelectedType(xml_name);
	}

	private void setSelectedType(String selectedType) {
		// Linear search by XML name, with -1 meaning not found; a null or unknown name, as from
		// empty settings, ends on index 0.
		selected_index = -1;
		for (int i = 0; i < sortedValues.length; ++i) {
			Value v = sortedValues[i];
			if (v.xml_name.equals(selectedType)) {
				selected_index = i;
				break;
			}
		}
		if (selected_index == -1)
			selected_index = 0;
	}

	// persistence even between editor instances

	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_XML_NAME, sortedValues[selected_index].xml_name);
		// Saving the name rather than the index keeps the same event selected even if the label
		// order changes.
		ds.put(DS_VERB, negative);
	}

	public void loadDialogSettings(IDialogSettings ds) {
		this.negative = ds.getBoolean(DS_VERB);
		// The saved name is mapped back to its current index in the sorted list.
		setSelectedType(ds.get(DS_XML_NAME));
	}

	// UI into grid

	public String getSubject() {
		return Messages.CETS_filter;
	}

	public boolean canEditSubject() {
		return false;
	}

	public CellEditor getSubjectCellEditor(Composite parent) {
		return null;
	}

	public Object getSubjectValue() {
		return null;
	}

	public void setSubjectValue(Object value) {
		// nothing to do
	}

	public String getVerb() {
		return negative ? verbLabels[1] : verbLabels[0];
	}

	public boolean canEditVerb() {
		return true;
	}

	public CellEditor getVerbCellEditor(Composite parent) {
		// The editor's value is an Integer index into verbLabels, which setVerbValue reads back.
		return new ComboBoxCellEditor(parent, verbLabels, 9);
	}

	public Object getVerbValue() {
		// Boxed to Integer to match the verb combo's index.
		return negative ? 1 : 0;
	}

	public void setVerbValue(Object value) {
		// Any index other than 1 selects the positive verb.
		int index = ((Integer) value).intValue();
		negative = (index == 1);
	}

	public String getComplement() {
		return sortedValues[selected_index].label;
	}

	public boolean canEditComplement() {
		return true;
	}

	public CellEditor getComplementCellEditor(Composite parent) {
		// Labels are listed in sortedValues order, so the combo index equals selected_index.
		String[] l = new String[sortedValues.length];
		for (int i = 0; i < sortedValues.length; i++) {
			l[i] = sortedValues[i].label;
		}
		return new ComboBoxCellEditor(parent, l, 9);
	}

	public Object getComplementValue() {
		return selected_index;
	}

	public void setComplementValue(Object value) {
		selected_index = ((Integer) value).intValue();
	}
}
