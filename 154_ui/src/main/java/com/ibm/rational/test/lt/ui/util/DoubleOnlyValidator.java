/*
 * Restricts SWT Text and StyledText widgets to decimal input. setDoubleOnly installs a
 * DoubleOnlyValidator as verify and focus listener and stores it, the range, the default and a
 * decimal-point flag as widget data. The inherited verifyText then calls the textOk override for
 * characters and toNumber for the range check. One locale decimal separator is shared by all
 * instances.
 */
package com.ibm.rational.test.lt.ui.util;

import com.ibm.icu.text.NumberFormat;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Text;

public class DoubleOnlyValidator extends IntegerOnlyValidator {
	
	public static void setDoubleOnly(StyledText text, boolean yes, double min, double max, double def){
		Assert.isTrue(text instanceof StyledText);
		if ((text==null)||(text.isDisposed()))
			return;
		IntegerOnlyValidator io=(IntegerOnlyValidator)text.getData(INT_ONLY);
		if (yes) {
			if (io==null){
				io = new DoubleOnlyValidator();
				text.addVerifyListener(io);
				text.setData(INT_ONLY, io);
				text.addFocusListener(io);
			} else if (!(io instanceof DoubleOnlyValidator)) {
				// Turning the validator off and then on again replaces an integer validator with a
				// new DoubleOnlyValidator; the second call finds no validator and creates one.
				setDoubleOnly(text, false, min, max, def);
				setDoubleOnly(text, true, min, max, def);
				return;
			}
			text.setData( MIN_VALUE, Double.valueOf(min));
			text.setData( MAX_VALUE, Double.valueOf(max));
			text.setData( DEF_VALUE, Double.valueOf(def));
			text.setData( DEC_PT, Boolean.valueOf(true));
			// The limit is the length of max written as a plain decimal, e.g. 100.0 gives 5 characters.
			text.setTextLimit(plainString(max).length());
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
		IntegerOnlyValidator io=(IntegerOnlyValidator)text.getData(INT_ONLY);
		if (yes) {
			if (io==null){
				io = new DoubleOnlyValidator();
				text.addVerifyListener(io);
				text.setData(INT_ONLY, io);
				text.addFocusListener(io);
			} else if (!(io instanceof DoubleOnlyValidator)) {
				setDoubleOnly(text, false, min, max, def);
				setDoubleOnly(text, true, min, max, def);
				return;
			}
			text.setData( MIN_VALUE, Double.valueOf(min));
			text.setData( MAX_VALUE, Double.valueOf(max));
			text.setData( DEF_VALUE, Double.valueOf(def));
			text.setData( DEC_PT, Boolean.valueOf(true));
			text.setTextLimit(plainString(max).length());
		} else { // turn off the io
			setDecimalPt(text, false);
			if (io!=null) {
				text.removeVerifyListener(io);
				text.removeFocusListener(io);
				text.setData(INT_ONLY, null);
			}
		}		
	}
	
	/**
	 * BigDecimal avoids exponent form: 1e10 gives "10000000000" (11 characters) rather than
	 * "1.0E10". NaN and infinity, which BigDecimal rejects, keep their String.valueOf text.
	 */
	private static String plainString(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		return BigDecimal.valueOf(value).toPlainString();
	}
	
	public DoubleOnlyValidator()
	{
		// The separator is fetched once, by the first instance, and getDecSymbol relies on that
		// having happened.
		if(ms_decSymbol==null) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			ms_decSymbol=dfs.getDecimalSeparator();
		}
	}
	
	static Character ms_decSymbol=null;
	
	@Override
	protected boolean textOk(VerifyEvent e){
		String widgetText = getTextValue(e.widget);
		String futureText = getFutureText(e);
		Number imin=(Number)e.widget.getData(MIN_VALUE);
		
		if (Character.isDigit(e.character)) {
			return true;
		}
		if(allowMinusSign(e.character,imin,futureText))
			return true;
		
		// Pasted text is checked character by character: each character must be a digit, the
		// decimal separator or an allowed minus sign.
		for (int i = 0; i < e.text.length(); i++) {
			char ch = e.text.charAt(i);
			if (!Character.isDigit(ch) && !(ch == ms_decSymbol.charValue()) && !allowMinusSign(ch,imin,futureText))
				return false;
		}

		// Replacing the whole text with identical text is accepted without the separator count
		// check.
		if (e.start==0 && e.end==widgetText.length() && widgetText.compareTo(e.text)==0)
			return true;
		
		// With '.' as separator, inserting "." into "1.5" gives "1.5.", whose first and last
		// separators differ, so the edit is rejected.
		if (futureText.indexOf(ms_decSymbol.charValue())!=futureText.lastIndexOf(ms_decSymbol.charValue())) 
			return false; // 2 decimal points
		
		return true;
	}
	
	@Override
	protected Number toNumber( String strNewValue ) {
		try {
			// parse reads the longest leading number and fails only when none is found. That
			// failure becomes a NumberFormatException, which verifyMinMax and focusLost catch.
			return new Double( NumberFormat.getInstance().parse(strNewValue).doubleValue());
		} catch (ParseException e) {
			throw new NumberFormatException(e.getLocalizedMessage());
		}
	}
	
	public static final char getDecSymbol(){
		return ms_decSymbol.charValue();
	}
}
