/*
 * Shows an editable think time for an SAP event as a numeric text field plus a units combo, and
 * writes every valid change straight back into the event. The text's modify listener and the
 * combo's selection listener both parse the text and call setThinkTimeToElement. That method
 * updates the delay value and the unit code on the element and notifies the layout for each one
 * that changed. refresh loads another event into the controls while writes back to the model are
 * suspended.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ThinkTimeWidget extends Composite {

	private AbstractSapLayout layout_;
	private SapEvent element_;		
	protected Text text = null;  // thinktime value
	private Combo ccb_units_;  // units
	/**
	 * Counts the widgets created and is shared by every instance. The count is appended to control
	 * names, so the first widget's text is named sapThinkTimeValue1 and the second's
	 * sapThinkTimeValue2.
	 */
	private static int instcount = 0;
	public ThinkTimeWidget(SapEvent element, AbstractSapLayout layout, Composite parent)
	{
		super(parent, SWT.NONE);
		instcount ++;
		layout_ = layout;
		element_ = element;
		setBackground(layout_.getFactory().getBackgroundColor());		
		setForeground(layout_.getFactory().getForegroundColor());
		GridLayout gl = new GridLayout(3,false);
		gl.horizontalSpacing = 0;
		setLayout(gl);
		Composite title = layout_.getFactory().createComposite(this);
		title.setLayout(new GridLayout(2,false));
		//
		// Think Time caption.
		//
		layout_.getFactory().createHeadingLabel(title,new String()).setImage(SapLabelCommand.sapDelayImg);
		layout_.getFactory().createLabel(title,TestEditorLayoutDetailsMessages.TTW_THINK_TIME_LABEL);
		//
		// Think Time value.
		//	
		text = layout_.getFactory().createText(this,"88888888",SWT.BORDER); //$NON-NLS-1$
		layout_.setControlName(text, "sapThinkTimeValue" + instcount); //$NON-NLS-1$
		GridData data = new GridData(); 
		data.widthHint = 100;
		text.setLayoutData(data);
		
		// Parsing fails on empty or non-numeric text such as "12a", or on values beyond the long
		// range, and the event is then dropped. The element therefore keeps its last valid delay
		// while the user types.
		text.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				try 
				{
					// if we cannot convert, we will disregard the event
					long newValue = new Long(text.getText());
					setThinkTimeToElement(newValue);
				}
				catch(NumberFormatException err){ }
				
			}
		});

		//
		// Think Time Units.
		//
		ccb_units_ = new Combo(this,SWT.READ_ONLY);
		// The units combo gets its own GridData with the same 100-pixel width hint as the text.
		GridData unitsData = new GridData();
		unitsData.widthHint = data.widthHint;
		ccb_units_.setLayoutData(unitsData);
		layout_.setControlName(ccb_units_, "sapThinkTimeUnit" + instcount); //$NON-NLS-1$

		ccb_units_.add(TestEditorLayoutDetailsMessages.TTW_MILLISECONDS);
		ccb_units_.add(TestEditorLayoutDetailsMessages.TTW_SECONDS);
		ccb_units_.add(TestEditorLayoutDetailsMessages.TTW_MINUTES);
		ccb_units_.add(TestEditorLayoutDetailsMessages.TTW_HOURS);

		// Reapplies the value currently in the text, so that a change of unit alone is stored,
		// using the same parse rules as the text listener.
		ccb_units_.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				try 
				{
					// if we cannot convert, we will disregard the event
					long newValue = new Long(text.getText());
					setThinkTimeToElement(newValue);
				}
				catch(NumberFormatException err){ }
			}
		});

		layout_.paintBordersFor(this);

	}
		
	
	protected void setThinkTimeToElement(long value)
	{
		if (element_ == null) return;
		// A selection index of -1, when nothing is chosen, matches no case and leaves unit null,
		// which may then be written to the element as its unit.
		int iunit = ccb_units_.getSelectionIndex();
		String unit = null;
		switch(iunit)
		{
		case(0) : unit = "MS";break; //$NON-NLS-1$
		case(1) : unit = "S";break; //$NON-NLS-1$
		case(2) : unit = "MIN";break; //$NON-NLS-1$
		case(3) : unit = "HR";break; //$NON-NLS-1$
		}
		
		// Value and unit are compared and stored separately, so changing both fires objectChanged
		// twice.
		if (element_.getSapDelay() != value)
		{
			element_.setSapDelay(value);
			layout_.objectChanged(null);
		}
		String current_unit = element_.getSapDelayUnit();
		// Null-safe comparison: a null unit counts as changed only when the element's current unit
		// is not null.
		if (unit == null ? current_unit != null : !unit.equals(current_unit))
		{
			element_.setSapDelayUnit(unit);
			layout_.objectChanged(null);
		}
	}
	
	public void refresh(SapEvent element)
	{
		// Clearing element_ first makes the setText below, which fires the modify listener, return
		// early in setThinkTimeToElement. Without it, the loaded value would be written back and
		// the layout marked changed. An unknown or null unit shows as index 0; for example, a
		// delay of 1500 with unit S shows 1500 and selects index 1.
		element_ = null;
		long value = element.getSapDelay();
		text.setText (new String() + value );
		String sunit = element.getSapDelayUnit();
		int iunit = 0;
		if ("MS".equals(sunit)) iunit = 0; //$NON-NLS-1$
		else if ("S".equals(sunit)) iunit = 1; //$NON-NLS-1$
		else if ("MIN".equals(sunit)) iunit = 2; //$NON-NLS-1$
		else if ("HR".equals(sunit)) iunit = 3; //$NON-NLS-1$
		ccb_units_.select(iunit);
		element_ = element;
	}

}
