/*
 * Pairs a number field with a unit combo (milliseconds, seconds, minutes, hours, at indexes 0 to
 * 3) and converts between a millisecond count and that number/unit pair. getValue turns a number
 * and unit index into milliseconds, and getNewTimeValue with getNewUnitValue split milliseconds
 * back into the largest unit that divides them evenly.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class TimeWidget {
	
	private CCombo combo;
	private Text text;
	
	public TimeWidget( Composite parent, int style, LoadTestWidgetFactory factory ) {
		// The width hint is the preferred width measured right after the factory creates the text
		// with an eight-digit string, so the field is sized for about eight digits.
		text = factory.createText(parent, "88888888");
		Point p = text.computeSize(-1, -1);
		GridData data = new GridData();
		data.widthHint = p.x;
		text.setLayoutData(data);
		combo = factory.createCCombo(parent, style);
		combo.add(TRUtils.TR("TW_MILLISECONDS"));
		combo.add(TRUtils.TR("TW_SECONDS"));
		combo.add(TRUtils.TR("TW_MINUTES"));
		combo.add(TRUtils.TR("TW_HOURS"));
		combo.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
	}

	public CCombo getCombo() {
		return combo;
	}

	public Text getText() {
		return text;
	}
	
	/**
	 * The unit is the combo index: 1 multiplies by 1000, 2 by 60000 and 3 by 3600000, and 0 or any
	 * other value returns value unchanged as milliseconds. Example: 5 with unit 2 gives 300000.
	 */
	public int getValue( int value, int unit ) {

		switch ( unit ) {
			case 1 :
			    value = value * 1000;
        		break;			
			case 2 :
			    value = value * 1000 * 60;
        		break;			
			case 3 :
			    value = value * 1000 * 60 * 60;
        		break;			
		    default:
		        break;
        }
		return value;
	}
	
	/**
	 * Divides down while each step is exact. Example: 7200000 gives 7200 s, then 120 min, then 2
	 * h. 90000 stops at 90 because 90 s is not whole minutes. Zero, negative values and values
	 * that are not whole seconds are returned as they are, and iunit is not used.
	 */
	public long getNewTimeValue( long value, int iunit ) {
		
		if ( value > 0 ) {
			
			long sec = value/1000;
			if (sec *1000 == value ) {
				value = sec;
				long min = sec/60;
				if ( min*60 == sec ) {
					value = min;
					long hours = min/60;
					if ( hours*60 == min ) {
						value = hours;
					}
				}
				
			}
		}
		return value;
	}
	
	/**
	 * Runs the same checks as getNewTimeValue so the two results match: 7200000 gives 3 and 90000
	 * gives 1. Otherwise the iunit that was passed in is returned.
	 */
	public int getNewUnitValue( long value, int iunit ) {
		
		if ( value > 0 ) {
			
			long sec = value/1000;
			if (sec *1000 == value ) {
				iunit = 1;
				long min = sec/60;
				if ( min*60 == sec ) {
					iunit = 2;
					long hours = min/60;
					if ( hours*60 == min ) {
						iunit = 3;
					}
				}
				
			}
		}
		return iunit;
	}
}
