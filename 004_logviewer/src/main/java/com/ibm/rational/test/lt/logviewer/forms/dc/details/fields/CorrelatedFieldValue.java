/*
 * Holds one field's value for an execution event together with the correlating data that the
 * descriptor accepts for that field. The field text and the highlight list are built on first
 * request and then cached, so later changes to the descriptor or the data list are not reflected.
 * Each highlight covers the data's offset and length in the field text and keeps the data object
 * in StyleRange.data, which lets controls map a highlight back to its data.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.dc.ColorSet;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionSubstituterData;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionCorrelatedFieldDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;

public class CorrelatedFieldValue {

	/**
	 * Highlights shorter than this many characters get a dotted border; longer ones are drawn with
	 * colours only.
	 */
	public static final int MAX_LENGTH_FOR_BORDER = 100;

	private final TPFExecutionEvent event;
	private final IExecutionCorrelatedFieldDescriptor descriptor;
	private final List<ExecutionCorrelatingData> datas;
	private boolean valueComputed;
	private String value;
	private List<StyleRange> styles;


	public CorrelatedFieldValue(TPFExecutionEvent event,
			List<ExecutionCorrelatingData> datas,
			IExecutionCorrelatedFieldDescriptor descriptor) {
		this.event = event;
		this.datas = new ArrayList<ExecutionCorrelatingData>();
		this.descriptor = descriptor;

		// Only data the descriptor claims for this field is kept, in the order given.
		for (ExecutionCorrelatingData data: datas) {
			if (descriptor.isFieldData(data)) {
				this.datas.add(data);
			}
		}
	}

	public TPFExecutionEvent getEvent() {
		return event;
	}

	public List<ExecutionCorrelatingData> getDatas() {
		return datas;
	}

	public String getValue() {
		// The flag lets a null value be cached too, so the descriptor is asked once.
		if (!valueComputed) {
			value = descriptor.getValue(event);
			valueComputed = true;
		}
		return value;
	}

	public List<StyleRange> getHighlights() {
		// Failed data gets no highlight, so this list can be shorter than getDatas.
		if (styles == null) {
			styles = new ArrayList<StyleRange>();
			for (ExecutionCorrelatingData data : datas) {
				StyleRange sr = createHighlight(data);
				if (sr!=null) {
					styles.add(sr);
				}
			}
		}
		return styles;
	}

	/**
	 * Chosen by property name prefix; any other name gives null.
	 */
	protected ExecutionCorrelatingData createCorrelatingData(CMNExtendedProperty p) {
		if (p.getName().startsWith("Substitution")) //$NON-NLS-1$
		{
			return createSubstituterData(p);
		} else if (p.getName().startsWith("Harvester")) //$NON-NLS-1$
		{
			return createHarvesterData(p);
		}
		return null;
	}

	protected ExecutionHarvesterData createHarvesterData(CMNExtendedProperty p) {
		return new ExecutionHarvesterData(p);
	}

	protected ExecutionSubstituterData createSubstituterData(CMNExtendedProperty p) {
		return new ExecutionSubstituterData(p);
	}

	protected StyleRange createHighlight(ExecutionCorrelatingData data) {
		StyleRange style = new StyleRange();
		if (data.isFailed()) {
			return null;
		}

		ColorSet color = getColors(data);
		style.background = color.background;
		style.foreground = color.foreground;
		style.borderColor = color.border;

		if (!data.isFailed()) {
			style.start = descriptor.getOffset(event, data);
			style.length = data.getLength();
		}

		// For example, a highlight of length 20 gets a dotted border and one of length 150 does
		// not.
		if (style.length < MAX_LENGTH_FOR_BORDER) {
  		    style.borderStyle = SWT.BORDER_DOT;
		}
		style.data = data;
		return style;
	}

	public ColorSet getColors(ExecutionCorrelatingData data) {
		return descriptor.getColors(data);
	}

	/**
	 * backward searches from the last data, so the match nearest the end is returned; an unknown
	 * id gives null.
	 */
	public ExecutionCorrelatingData getDataByReferenceId(String referenceId, boolean backward) {
		for (Iterator<ExecutionCorrelatingData> it = getIterator(datas, backward); it.hasNext();) {
			ExecutionCorrelatingData data = it.next();
			    if (referenceId.equals(data.getReferenceId())) {
			    	return data;
			    }
		}
		return null;
	}

	public String getFieldLabel(ExecutionCorrelatingData data) {
		return descriptor.getFieldLabel(data);
	}

	public int getOffset(ExecutionCorrelatingData data) {
		return descriptor.getOffset(event, data);
	}

	private static <T> Iterator<T> getIterator(final List<T> list, boolean backward) {
		if (!backward) {
			return list.iterator();
		}

		// Starts after the last element so each previous call walks toward the start; remove is
		// not supported.
		final ListIterator<T> li = list.listIterator(list.size());
	    return new Iterator<T>() {

			public void remove() {
				throw new UnsupportedOperationException();
			}

			public T next() {
				return li.previous();
			}

			public boolean hasNext() {
				return li.hasPrevious();
			}
	    };
	}

}
