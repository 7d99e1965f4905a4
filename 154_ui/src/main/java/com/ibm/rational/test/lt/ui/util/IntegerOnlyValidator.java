package com.ibm.rational.test.lt.ui.util;

import com.ibm.icu.text.NumberFormat;

import java.text.ParseException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Verify and focus listener that keeps a Text or StyledText numeric. The range, default and
 * decimal flag live in the widget's data under the keys below, not in the listener.
 */
public class IntegerOnlyValidator implements VerifyListener, FocusListener
{
    static final String MIN_VALUE="MIN_VALUE";
    static final String MAX_VALUE="MAX_VALUE";
    static final String DEF_VALUE="DEF_VALUE";
    static final String INT_ONLY="IntOnly";
    static final String DEC_PT="intonly_dec_pt";

    /**
     * Installs or removes the validator. A DoubleOnlyValidator is removed and the call repeated so
     * the widget gets an integer validator. The limit is the digit count of max, e.g. 99999 gives
     * 5.
     */
    public static void setIntegerOnly(StyledText text, boolean yes, long min, long max, long def){
		Assert.isTrue(text instanceof StyledText);
		if ((text==null)||(text.isDisposed()))
			return;
		IntegerOnlyValidator io=(IntegerOnlyValidator)text.getData(INT_ONLY);
		if (yes) {
			if (io==null){ // there is no other IO yet
				io = new IntegerOnlyValidator();	// uses longs
				text.addVerifyListener(io);
				text.setData(INT_ONLY, io);
				text.addFocusListener(io);
			} else if (io instanceof DoubleOnlyValidator){
				// turn off current IntegerOnly (of either type) and turn on
				// with new type of IntegerOnly
				setIntegerOnly(text, false, min, max, def);
				setIntegerOnly(text, true, min, max, def);
				return;
			}
			text.setData( MIN_VALUE, Long.valueOf(min));
			text.setData( MAX_VALUE, Long.valueOf(max));
			text.setData( DEF_VALUE, Long.valueOf(def));
			text.setTextLimit(String.valueOf(max).length());
		} else { // turn off IntOnly
			// Clearing the decimal flag first keeps a later integer install from inheriting it
			// from a double validator.
			setDecimalPt(text, false);
			if (io!=null) {
				text.removeVerifyListener(io);
				text.removeFocusListener(io);
				text.setData(INT_ONLY, null);
			}
		}
	}
    
    public static IntegerOnlyValidator getNumberValidator(Control ctrl) {
		return (IntegerOnlyValidator)ctrl.getData(INT_ONLY);
	}
    
    /**
     * Throws IllegalArgumentException when no range was set. A Double bound is truncated, e.g. 2.9
     * is returned as 2.
     */
    public static long getMinValue(Control ctrl) throws IllegalArgumentException{
    	Object o = ctrl.getData(MIN_VALUE);
    	if(o==null)
    		throw new IllegalArgumentException();
    	return ((Number)o).longValue();
    }
	public static long getMaxValue(Control ctrl) throws IllegalArgumentException{
		Object o = ctrl.getData(MAX_VALUE);
		if(o==null)
			throw new IllegalArgumentException();
		return ((Number)o).longValue();
	}
		
	public static void setDecimalPt(Widget w, boolean allow){
		if (allow)
			w.setData( DEC_PT, Boolean.valueOf(true));
		else
			w.setData( DEC_PT, null);
	}
	
	/**
	 * Text variant of the method above.
	 */
	public static void setIntegerOnly(Text text, boolean yes, long min, long max, long def){
		Assert.isTrue(text instanceof Text);
		if ((text==null)||(text.isDisposed()))
			return;
		IntegerOnlyValidator io=(IntegerOnlyValidator)text.getData(INT_ONLY);
		if (yes) {
			if (io==null){ // there is no other IO yet
				io = new IntegerOnlyValidator();	// uses longs
				text.addVerifyListener(io);
				text.setData(INT_ONLY, io);
				text.addFocusListener(io);
			} else if (io instanceof DoubleOnlyValidator){
				// turn off current IntegerOnly (of either type) and turn on
				// with new type of IntegerOnly
				setIntegerOnly(text, false, min, max, def);
				setIntegerOnly(text, true, min, max, def);
				return;
			}
			text.setData( MIN_VALUE, Long.valueOf(min));
			text.setData( MAX_VALUE, Long.valueOf(max));
			text.setData( DEF_VALUE, Long.valueOf(def));
			text.setTextLimit(String.valueOf(max).length());
		} else { // turn off IntOnly
			setDecimalPt(text, false);
			if (io!=null) {
				text.removeVerifyListener(io);
				text.removeFocusListener(io);
				text.setData(INT_ONLY, null);
			}
		}
	}
	
	public static boolean isIntegerOnly(Control ctrl) {
		if (getNumberValidator(ctrl)!=null) { //There is an IntegerOnlyValidator resident on the Text
			return true;
		}
		return false;
	}
    
	/**
	 * Stores the range and default at once, but does not register itself as a listener.
	 */
	public IntegerOnlyValidator(Control text, long min, long max, long def) { 
		Assert.isTrue(text instanceof Text);
		init(text, min, max, def);
	}
	
	protected void init(Control text, Number min, Number max, Number def){
		text.setData( MIN_VALUE, min);
		text.setData( MAX_VALUE, max);
		text.setData( DEF_VALUE, def);
	}
    
    /**
     * The range and default must be put in the widget's data afterwards, as setIntegerOnly does;
     * without them checkMinMax accepts any value.
     */
    protected IntegerOnlyValidator() { 
		// set after creation
	}
    
    // verify key
    public void verifyText( VerifyEvent e ) {
		// The range check runs only when the characters are acceptable, and any rejection flashes
		// the field.
		e.doit = textOk(e);
		if (e.doit)
			e.doit = verifyMinMax(e);
		if (!e.doit) {
			hilite( (Control) e.widget);
		}
	}
    
    protected boolean verifyMinMax( VerifyEvent e ) {
		String strNewValue = getFutureText(e);
		// Empty text and a lone minus sign skip the range check so the field can be cleared or a
		// negative number started. Any parse or cast failure rejects the edit.
		if( strNewValue.length() > 0) {
			try {
				if (!strNewValue.equals("-"))
					e.doit = checkMinMax( e.widget, toNumber(strNewValue));		
			} catch (Exception e2){
				e.doit=false;	
			}						
		}
		return e.doit;
	}
    
    protected Number toNumber( String cleanInput ) {
		try {
			return new Long( NumberFormat.getInstance().parse(cleanInput).longValue());
		} catch (ParseException e) {
			throw new NumberFormatException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Compares as doubles so Long and Double bounds and values can be mixed. With no stored range
	 * every value passes.
	 */
	public boolean checkMinMax( Widget text, Number value) {
		Number imin=(Number)text.getData(MIN_VALUE);
		Number imax=(Number)text.getData(MAX_VALUE);
		if ((imin==null)||(imax==null)) // no range?
			return true;
		
		if (value.doubleValue()<imin.doubleValue())
			return false;
		if (value.doubleValue()>imax.doubleValue())
			return false;
		
		return true;
	}
    
    // hilite the input line red, showing an incorrect entry.
	protected void hilite( Control control ) {
		// Sometimes we get errors about getLockCount(), which are 
		// apparently related to our redraw attempts (the update below)
		// in the case that the guy who contains the control isn't visible.
		// Since these are useless anyway, just exit in this case.
		if (control.isVisible() == false || 
						control.getParent().isVisible() == false) {
			return;
		}
		Color cb = control.getBackground();
		control.setBackground( JFaceColors.getErrorText(control.getDisplay()));
        // If you don't redraw/update, a sleep before clearing the receivers value may cause 
        // the receiver to disappear before it has a chance to update.
        control.redraw();
        control.update();
		try {
			Thread.sleep(100);
		} catch ( InterruptedException e ) {
		}
		control.setBackground( cb );
	}
    
    /**
     * Decimal points are allowed whenever the flag is present; its value is not read.
     */
    protected boolean isDecPtOk(VerifyEvent e) {
		Boolean b=(Boolean)e.widget.getData(DEC_PT);
		if (b==null)
			return false;
		return true;
	}
    
    /**
     * Any widget that is not a Text is treated as a StyledText.
     */
    protected String getTextValue(Widget widget){
		String text;
		if (widget instanceof Text)
			text=((Text) widget).getText();
		else
			text=((StyledText)widget).getText();
		
		return text;
	}
    
    protected boolean textOk(VerifyEvent e) {
		String futureText = getFutureText(e);
		Number imin=(Number)e.widget.getData(MIN_VALUE);
		
		if (Character.isDigit(e.character)) {
			return true;	
		}
		// inserting a minus sign (range includes -ve values, in beginning, ok)
		if(allowMinusSign(e.character,imin,futureText))
			return true;
		
		// every inserted character must be a digit or an allowed minus sign
		for (int i = 0; i < e.text.length(); i++) {
			char ch = e.text.charAt(i);
			if (!Character.isDigit(ch) && !allowMinusSign(ch,imin,futureText))
				return false;
		}
		
		return true;
	}
    
    /**
     * A minus sign is allowed only when min is negative, and only if the future text then holds a
     * single minus at position 0, e.g. "-5" but not "5-" or "--5". A future text of just "-"
     * passes for any character, so deleting the digits of "-5" is allowed.
     */
    protected boolean allowMinusSign(char ch, Number minv, String futureText)
	{
		boolean allowMinus=false;
		if ((minv!=null)&&(minv.doubleValue()<0))
			allowMinus=true;
		
		if ((ch=='-')&&allowMinus &&(futureText.lastIndexOf('-')==0))
			return true;
		
		if (allowMinus&&(futureText.equals("-")))
			return true;
		
		return false;
	}
    
    /**
     * The text as it will be after the edit: the current text before e.start, then the inserted
     * text, then the current text from e.end. Inserting "3" at 1 into "12" gives "132".
     */
    protected String getFutureText(VerifyEvent e){
		String widgetText = getTextValue(e.widget);
		return
			widgetText.substring( 0, e.start ) + e.text +
		           widgetText.substring( e.end *2 - e.end ) ;
	}

	// focus listener 
	public void focusGained(FocusEvent e) {}
	
	// focus listener
	public void focusLost(FocusEvent e) {
		String s=getTextValue(e.widget);
		// put back the default value if the user has entered nothing or a value out of range.
		Number value=null;
		try{
			value=toNumber(s);
		} catch (Exception e1){} // catches all exceptions, not just NumberFormatException
		replaceValue(e.widget, value, s.length());
	}
	
	private void replaceValue( Widget widget, Number value, int valLen) {
		if (widget.isDisposed())
			return;

		// Empty or unparsable text counts as out of range, so it is replaced whenever a default
		// exists.
		boolean isInRange = (valLen == 0) ? false :
			((value == null) ? false : checkMinMax(widget, value) );
		if (isInRange) {
			return;
		}
		Number idef=(Number)widget.getData(DEF_VALUE);
		if (idef!=null){
			// A whole default is written without a fraction, so a Double default of 7.0 appears as "7".
			String s=(idef.doubleValue()==idef.longValue()) ? String.valueOf(idef.longValue()) : String.valueOf(idef);
			if (widget instanceof StyledText)
				((StyledText) widget).setText(s);
			else
				((Text) widget).setText(s);
		}
	}
}
