/*
 * Turns a Text or StyledText into a range-checked whole-number field. A single listener instance
 * per widget keeps its bounds and state in the widget's data map under string keys: min, max,
 * default, last valid text, error flag and saved background. On every verify event, verifyText
 * builds the text as it will read after the edit, parses it, checks it against the stored range
 * and records it as the last valid text when it passes. It then switches the background to the
 * error colour or back. When focus is lost, text that fails is replaced by the last valid text or
 * else by the default. setIntegerOnly installs the listener and stores the range, so it must run
 * before refresh or the getters have data to read.
 */
package com.ibm.rational.test.lt.ui.util;

import com.ibm.icu.text.NumberFormat;

import java.text.ParsePosition;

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

public class IntegerOnlyValidator2 implements VerifyListener, FocusListener {	

	/**
	 * The bounds and default live in the widget's data map rather than in fields, so one listener
	 * class serves any number of widgets.
	 */
	protected static final String MIN_VALUE = "MIN_VALUE";	 //$NON-NLS-1$
	protected static final String MAX_VALUE = "MAX_VALUE"; //$NON-NLS-1$
	protected static final String DEF_VALUE = "DEF_VALUE"; //$NON-NLS-1$
	
	/**
	 * The listener itself is stored under this key; getNumberValidator and isIntegerOnly find it
	 * here.
	 */
	protected static final String INT_ONLY = "IntOnly"; //$NON-NLS-1$
	/**
	 * BACKGROUND keeps the colour saved when the error state begins, and ERROR keeps the Boolean
	 * flag that setError compares against.
	 */
	private static final String BACKGROUND = "Bckgrnd"; //$NON-NLS-1$
	private static final String ERROR = "error"; //$NON-NLS-1$
	
	// valid value control
	private static final String LAST_VALID_VALUE = "lastVV"; //$NON-NLS-1$
	
	// allow decimal point control
	protected static final String DEC_PT = "intonly_dec_pt";  //$NON-NLS-1$

	/**
	 * Real or integer Only Validator. Restricts a StyledText to a number
	 * within [min, max], falling back to def, and refreshes the error state
	 * as the text changes.
	 */
    public static void setIntegerOnly(StyledText text, boolean yes, long min, long max, long def) {
    	Assert.isTrue(text instanceof StyledText);
        if (text != null && !text.isDisposed()) {
            // Reusing a stored listener means repeated calls only update the range and never stack
            // a second listener.
            IntegerOnlyValidator2 io = (IntegerOnlyValidator2) text.getData(INT_ONLY);
            if (yes) {
                if (io == null) {
                    io = new IntegerOnlyValidator2();
                    text.addVerifyListener(io);
                    text.setData(INT_ONLY, io);
                    text.addFocusListener(io);
                } else if (io instanceof DoubleOnlyValidator2) {
                    // A DoubleOnlyValidator2 in place is removed and replaced by recursing with
                    // false then true; the return keeps the range from being stored twice.
                    setIntegerOnly(text, false, min, max, def);
                    setIntegerOnly(text, true, min, max, def);
                    return;
                }
                text.setData(MIN_VALUE, new Long(min));
                text.setData(MAX_VALUE, new Long(max));
                text.setData(DEF_VALUE, new Long(def));
                
                // add a last valid value.
                String initial = text.getText();
                // Cleared first so a value recorded under an earlier range cannot survive: with
                // min 1 and max 10, initial text "50" leaves it null, and focus loss then falls
                // back to the default.
                text.setData(LAST_VALID_VALUE, null);
                try {
                    if (io.checkMinMax(text, io.toNumber(initial)))
                        text.setData(LAST_VALID_VALUE, initial);
                } catch (NumberFormatException e) {}
                
                text.setTextLimit(100);
            } else {
            	// Turning validation off also drops the decimal point flag.
            	setDecimalPt(text,false);
                if (io != null) {
                    if (io != null) {
                        text.removeVerifyListener(io);
                        text.removeFocusListener(io);
                        text.setData(INT_ONLY, null);
                    }
                }
            }
        }
    }
    
    public static IntegerOnlyValidator2 getNumberValidator(Control ctrl) {
    	return (IntegerOnlyValidator2) ctrl.getData(INT_ONLY);
    }
    
    public static long getMinValue(Control ctrl) throws IllegalArgumentException {
    	Object o = ctrl.getData(MIN_VALUE);
    	if (o == null)
    		throw new IllegalArgumentException();
    	return ((Number) o).longValue();
    }
    
    public static long getMaxValue(Control ctrl) throws IllegalArgumentException {
    	Object o = ctrl.getData(MAX_VALUE);
    	if (o == null)
    		throw new IllegalArgumentException();
    	return ((Number) o).longValue();
    }

    
    /**
     * Sets/Unsets decimal point in a number validator.
     */
    public static void setDecimalPt(Widget w, boolean allow)
    {
    	// Allowing is stored as Boolean true, while not allowing removes the key entirely.
    	if (allow)
    	{
    		w.setData(DEC_PT,new Boolean(true));
    	}
    	else
    	{
    		w.setData(DEC_PT,null);
    	}
    }

    /**
     * Unlike the StyledText variant, this one does not seed the last valid value from the current
     * text, so until an edit passes the check, focus loss falls back to the default.
     */
    public static void setIntegerOnly(Text text, boolean yes, long min, long max, long def) {
    	Assert.isTrue(text instanceof Text);
        if (text != null && !text.isDisposed()) {
            IntegerOnlyValidator2 io = (IntegerOnlyValidator2) text.getData(INT_ONLY);
            if (yes) {
                if (io == null) {
                    io = new IntegerOnlyValidator2();
                    text.addVerifyListener(io);
                    text.setData(INT_ONLY, io);
                    text.addFocusListener(io);
                } else if (io instanceof DoubleOnlyValidator2) {
                    setIntegerOnly(text, false, min, max, def);
                    setIntegerOnly(text, true, min, max, def);
                    return;
                }
                text.setData(MIN_VALUE, new Long(min));
                text.setData(MAX_VALUE, new Long(max));
                text.setData(DEF_VALUE, new Long(def));
                text.setTextLimit(100);
            } else {
            	setDecimalPt(text,false);
                if (io != null) {
                    text.removeVerifyListener(io);
                    text.removeFocusListener(io);
                    text.setData(INT_ONLY, null);
                }
            }
        }
    }
    public static boolean isIntegerOnly(Control ctrl)
    {
    	// Any stored validator counts, including a subclass instance.
    	if(getNumberValidator(ctrl)!=null)
    	{
    		return true;
    	}
    	return false;
    }

	/**
	 * Construct an IntegerOnlyValidator2 and store the range on the given control.
	 */
	public IntegerOnlyValidator2(Control text, long min, long max, long def) {
		Assert.isTrue(text instanceof Text);
		// Only stores the range here; the constructor does not register itself as a listener on
		// the control.
		init(text, min,max,def);
	}
	protected void init(Control text,Number min,Number max,Number def)
	{
		text.setData(MIN_VALUE, min);
		text.setData(MAX_VALUE, max);
		text.setData(DEF_VALUE, def);
	}
	protected IntegerOnlyValidator2() {
	}
	
	/**
	 * VerifyListener interface. Marks the control in error when the resulting
	 * text is not a number within range.
	 */
	public void verifyText(VerifyEvent e) {
		// A verify event fires before the change is applied, so the widget still holds the old
		// text and the result must be computed.
		String s = getFutureText(e);
		Control control = (Control) e.widget;
		_refresh(s,control);
	}
	
	/**
	 * Refresh the error state of the associated text widget based on the content, if
	 * this control has an associated validator.
	 */
	public static void refresh(Control control) {	
		IntegerOnlyValidator2 io = (IntegerOnlyValidator2) control.getData(INT_ONLY);
		if (io != null) {
			io._refresh(io.getTextValue(control), control);
		}
	}
	
	private void _refresh(String s, Control control) {
		boolean ok =true;
		// A disabled control keeps ok true, so any earlier error colour is cleared.
		if (control.isEnabled())
		{
			try {
				Number n = toNumber(s);
				ok = checkMinMax(control, n);
				if (ok) {
					// Only text that parses and lies in range becomes the fallback used on focus
					// loss.
					control.setData(LAST_VALID_VALUE, s);
				}
			} catch (NumberFormatException e) {
				ok = false;
			}
		}
		setError(control, !ok);
	}
	
	private void setError(Control control, boolean error) {
		// Without this early return, a second error call would save the error colour as the
		// original background.
		if (error == isError(control)) return;
		
		control.setData(ERROR, error);
		if (error) {
			control.setData(BACKGROUND, control.getBackground());
			control.setBackground(JFaceColors.getErrorText(control.getDisplay()));
		} else {
			Color originalBackground = (Color)control.getData(BACKGROUND);
			control.setBackground(originalBackground);
		}
		
	}
	
	private boolean isError(Control c) {
		Boolean b = (Boolean)c.getData(ERROR);
		return (b != null && b);
	}
	
	protected Number toNumber(String strNewValue)
	{
		ParsePosition p = new ParsePosition(0);
		// The whole string must be consumed with no error index, and a Double result is rejected;
		// "12a" stops at index 2 of 3 and throws NumberFormatException.
		Number n = NumberFormat.getIntegerInstance().parse(strNewValue, p);
		if(p.getErrorIndex()<0 && p.getIndex() >= strNewValue.length() && !(n instanceof Double)) {
			return n;
		}
		else
			throw new NumberFormatException();
	}
	
	public boolean checkMinMax(Widget text, Number value) {
		Number imin = (Number) text.getData(MIN_VALUE);

		Number imax = (Number) text.getData(MAX_VALUE);

		// With no stored bounds any value passes; a null value fails only once bounds exist.
		if (imin == null || imax == null)
			return true;
		
		if (value == null)
			return false;

		// Bounds are inclusive and compared as doubles so mixed Number types compare: with min 1
		// and max 10, 10 passes and 11 fails.
		if (value.doubleValue() < imin.doubleValue() || value.doubleValue() > imax.doubleValue())
			return false;

		return true;
	}
	
	protected String getTextValue(Widget widget)
	{
		String text;
		if (widget instanceof Text) {
			text = ((Text) widget).getText();
		} else {
			// Any widget that is not a Text is cast to StyledText.
			text = ((StyledText) widget).getText();
		}
		return text;
	}
	
	protected String getFutureText(VerifyEvent e)
	{
		String widgetText = getTextValue(e.widget);
		// Deleting "2" from "123" gives start 1, end 2 and empty text, so the result is "13".
		return widgetText.substring(0, e.start) + e.text + widgetText.substring(e.end);
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		String s = getTextValue(e.widget);
		Number value = null;
		try {
			// A parse failure leaves value null, which replaceValue treats as out of range.
			value = toNumber(s);
		} catch (Exception ex) {}
		replaceValue(e.widget, value, s.length());
	}
	
	private void replaceValue(Widget widget, Number value, int valLen) {
		 if (widget.isDisposed()) return;

			// Empty or unparsable text is out of range even when no bounds are stored.
			boolean isInRange =
				(valLen == 0 || value == null) ?
							false :
							checkMinMax(widget, value);
		
		if (isInRange) {
			return;
		}
		// The last valid text wins, and the default is used only when none was recorded.
		// A whole default is written without a fraction, a fractional one (DoubleOnlyValidator2) with it.
		String s = (String) widget.getData(LAST_VALID_VALUE);
		if (s == null)
		{
			Number idef = (Number) widget.getData(DEF_VALUE);
			if (idef != null)
				s = (idef.doubleValue() == idef.longValue()) ? String.valueOf(idef.longValue()) : String.valueOf(idef);
		}
		// With neither a last valid text nor a default, the text is left as typed; setText raises
		// a verify event, so the error state refreshes through verifyText.
		if (s != null) {
			if (widget instanceof StyledText) {
				((StyledText) widget).setText(s);
			} else {
				((Text) widget).setText(s);
			}
		} 
	}
}
