/*
 * Restricts SWT Text and StyledText widgets to decimal input with a fixed 100-character limit.
 * setDoubleOnly keeps one DoubleOnlyValidator2 per widget, stored as widget data with the range,
 * the default and the decimal-point flag. Its toNumber override accepts only text that is a number
 * from start to end.
 */
package com.ibm.rational.test.lt.ui.util;

import com.ibm.icu.text.NumberFormat;

import java.text.ParsePosition;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Text;

// Like DoubleOnlyValidator, but allow any number of digits.

public class DoubleOnlyValidator2 extends IntegerOnlyValidator2 {
	
	public static void setDoubleOnly(StyledText text, boolean yes, double min, double max, double def){
		Assert.isTrue(text instanceof StyledText);
		if ((text==null)||(text.isDisposed()))
			return;
		IntegerOnlyValidator2 io=(IntegerOnlyValidator2)text.getData(INT_ONLY);
		if (yes) {
			if (io==null){
				io = new DoubleOnlyValidator2();
				text.addVerifyListener(io);
				text.setData(INT_ONLY, io);
				text.addFocusListener(io);
			} else if (!(io instanceof DoubleOnlyValidator2)) {
				// A validator of another kind is removed and a DoubleOnlyValidator2 installed in
				// its place; the second call finds none and creates one.
				setDoubleOnly(text, false, min, max, def);
				setDoubleOnly(text, true, min, max, def);
				return;
			}
			text.setData( MIN_VALUE, Double.valueOf(min));
			text.setData( MAX_VALUE, Double.valueOf(max));
			text.setData( DEF_VALUE, Double.valueOf(def));
			text.setData( DEC_PT, Boolean.valueOf(true));
			// The limit does not depend on max.
			text.setTextLimit(100);
		} else { // turn off the io
			setDecimalPt(text, false);
			if (io!=null) {
				text.removeVerifyListener(io);
				text.removeFocusListener(io);
				text.setData(INT_ONLY, null);
			}
		}		
	}
	
	public static void setDoubleOnly(Text text, boolean yes, double min, double max, double def){
		Assert.isTrue(text instanceof Text);
		if ((text==null)||(text.isDisposed()))
			return;
		IntegerOnlyValidator2 io=(IntegerOnlyValidator2)text.getData(INT_ONLY);
		if (yes) {
			if (io==null){
				io = new DoubleOnlyValidator2();
				text.addVerifyListener(io);
				text.setData(INT_ONLY, io);
				text.addFocusListener(io);
			} else if (!(io instanceof DoubleOnlyValidator2)) {
				setDoubleOnly(text, false, min, max, def);
				setDoubleOnly(text, true, min, max, def);
				return;
			}
			text.setData( MIN_VALUE, Double.valueOf(min));
			text.setData( MAX_VALUE, Double.valueOf(max));
			text.setData( DEF_VALUE, Double.valueOf(def));
			text.setData( DEC_PT, Boolean.valueOf(true));
			text.setTextLimit(100);
		} else { // turn off the io
			setDecimalPt(text, false);
			if (io!=null) {
				text.removeVerifyListener(io);
				text.removeFocusListener(io);
				text.setData(INT_ONLY, null);
			}
		}		
	}
	
	@Override
	protected Number toNumber( String strNewValue )
								throws NumberFormatException {
		// Trailing text is not ignored: for "12kg" parsing stops at index 2, short of length 4, so
		// NumberFormatException is thrown.
		ParsePosition p = new ParsePosition(0);
		Number n = NumberFormat.getInstance().parse(strNewValue, p);
		if (p.getErrorIndex() >= 0 || p.getIndex() < strNewValue.length()) {
			throw new NumberFormatException();
		}
		
		// The Number subtype is whatever the format produces; no conversion to Double is done.
		return n;
	}
}
