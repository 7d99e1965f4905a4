/*
 * Data-correlation text field bound to a numeric TestParameter. The constructor records the
 * element type and optional value bounds and allows one correlation element over the whole text.
 * setControl configures the StyledText for numeric input through
 * configureStyledTextForNumberInput, which chooses limits and a width sample per type.
 * getTextValue and setTextValue convert between the stored value and text with the type's toString
 * and parse.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ByteClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.DoubleClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.FloatClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IntegerClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.LongClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ShortClass;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.IValueBounds;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IElementClass;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ParseException;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.LayoutProviderAdapterEBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.util.DoubleOnlyValidator2;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;

/**
 * type must be one of the six ModelArrayUtils number classes; any other type makes
 * configureStyledTextForNumberInput throw an Error.
 */
public class AbstractNumberTypeDCTAF extends AbstractMoebDCTAF {
	protected IElementClass type;
	protected IValueBounds value_bounds;
	
	/**
	 * Creates the MOEB specific DC element for test parameter input field.
	 * @param m The target model.
	 */
	public AbstractNumberTypeDCTAF (ExtLayoutProvider lp, boolean subtsituters, IElementClass _type, TestParameter m, LayoutProviderAdapterEBlock _eb_adapter, IValueBounds _value_bounds) {
		super (lp, subtsituters, m, _eb_adapter);
		type = _type;
		// Overrides the superclass constructor's setting, which allows several correlation
		// elements, so a number field holds only one.
		setWholeText1DcOnly (true); // only 1 DC for whole text
		value_bounds = _value_bounds;
	}
	
	@Override
	public TestParameter getHostElement () {
		// The constructor only accepts a TestParameter, so the stored model can be returned with
		// this narrower type.
		return (TestParameter) super.getHostElement();
	}
	
	/**
	 * Returns the default value from the value bounds, if any.
	 * @return the bounds default value, or "0" without bounds
	 */
	public Object getDefaultValue() {
		// With bounds, their default value is returned as is, which may be null; without bounds
		// the text "0" is returned.
		if (value_bounds != null && value_bounds != null)
			return value_bounds.getDefaultValue();
		else
			return new String ("0");
	}
	
	@Override
	public void setControl(Control control) throws IllegalArgumentException {
		// The superclass runs first, and only then is the control cast; a control that is not a
		// StyledText throws a ClassCastException after super.setControl has already taken it.
		super.setControl(control);
		StyledText st = (StyledText) control;
		configureStyledTextForNumberInput(st, type, value_bounds);
	}
	
	public static void configureStyledTextForNumberInput(StyledText st, IElementClass type, IValueBounds value_bounds) {
		// Set in each branch to a sample string that is passed to Toolkit.setWidth to size the
		// field.
		String maxdigits = null; // the max number of digit (negative numbers)
		// Each branch starts from the full range of its Java type and the type's own default, then
		// replaces each limit with the bounds value that parses. A null or unparsable entry keeps
		// the earlier value: for example, min "10" and max "abc" give 10 to Integer.MAX_VALUE.
		if (type == IntegerClass) {
			int min = Integer.MIN_VALUE;
			int max = Integer.MAX_VALUE;
			int def = (int) ((Integer) type.defaultValue());
			if (value_bounds != null) {
				if (value_bounds.getDefaultValue() != null) {
					try {
						def = Integer.parseInt (value_bounds.getDefaultValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMinValue() != null) {
					try {
						min = Integer.parseInt (value_bounds.getMinValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMaxValue() != null) {
					try {
						max = Integer.parseInt (value_bounds.getMaxValue());
					} catch (NumberFormatException nfe) {}
				}
			}
			maxdigits = "-8,888,888,888"; //$NON-NLS-1$
			IntegerOnlyValidator2.setIntegerOnly (st, true, min, max, def);
		} else if (type == ShortClass) {
			// Bounds are parsed as short values, so "40000" throws and leaves the limit at
			// Short.MAX_VALUE (32767), even though it would fit in the int.
			int min = (int) Short.MIN_VALUE;
			int max = (int) Short.MAX_VALUE;
			int def = (int) ((Short) type.defaultValue());
			if (value_bounds != null) {
				if (value_bounds.getDefaultValue() != null) {
					try {
						def = Short.parseShort(value_bounds.getDefaultValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMinValue() != null) {
					try {
						min = Short.parseShort(value_bounds.getMinValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMaxValue() != null) {
					try {
						max = Short.parseShort(value_bounds.getMaxValue());
					} catch (NumberFormatException nfe) {}
				}
			}
			maxdigits = "-88,888"; //$NON-NLS-1$
			IntegerOnlyValidator2.setIntegerOnly(st, true, min, max, def);
		} else if (type == ByteClass) {
			// Byte parsing behaves the same way: "200" fails and leaves the limit at
			// Byte.MAX_VALUE, which is 127.
			int min = (int) Byte.MIN_VALUE;
			int max = (int) Byte.MAX_VALUE;
			int def = (int) ((Byte) type.defaultValue());
			if (value_bounds != null) {
				if (value_bounds.getDefaultValue() != null) {
					try {
						def = Byte.parseByte (value_bounds.getDefaultValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMinValue() != null) {
					try {
						min = Byte.parseByte (value_bounds.getMinValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMaxValue() != null) {
					try {
						max = Byte.parseByte (value_bounds.getMaxValue());
					} catch (NumberFormatException nfe) {}
				}
			}
			maxdigits = "8,888"; //$NON-NLS-1$
			IntegerOnlyValidator2.setIntegerOnly(st, true, min, max, def);
		} else if (type == LongClass) {
			// The long limits and default are passed to the same setIntegerOnly validator as the
			// narrower integer types.
			long min = Long.MIN_VALUE;
			long max = Long.MAX_VALUE;
			long def = (long) ((Long) type.defaultValue());
			if (value_bounds != null) {
				if (value_bounds.getDefaultValue() != null) {
					try {
						def = Long.parseLong(value_bounds.getDefaultValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMinValue() != null) {
					try {
						min = Long.parseLong(value_bounds.getMinValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMaxValue() != null) {
					try {
						max = Long.parseLong(value_bounds.getMaxValue());
					} catch (NumberFormatException nfe) {}
				}
			}
			maxdigits = "-8,888,888,888,888,888,888"; //$NON-NLS-1$
			IntegerOnlyValidator2.setIntegerOnly(st, true, min, max, def);
		} else if (type == FloatClass) {
			// -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE would be the smallest positive
			// value. Bounds are parsed as float and then widened, so "0.1" becomes
			// 0.10000000149011612.
			double min = -Float.MAX_VALUE;
			double max = Float.MAX_VALUE;
			double def = (double) ((Float) type.defaultValue());
			if (value_bounds != null) {
				if (value_bounds.getDefaultValue() != null) {
					try {
						def = Float.parseFloat(value_bounds.getDefaultValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMinValue() != null) {
					try {
						min = Float.parseFloat(value_bounds.getMinValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMaxValue() != null) {
					try {
						max = Float.parseFloat(value_bounds.getMaxValue());
					} catch (NumberFormatException nfe) {}
				}
			}
			maxdigits = "88888888888.888"; //$NON-NLS-1$
			DoubleOnlyValidator2.setDoubleOnly(st, true, min, max, def);
		} else if (type == DoubleClass) {
			// Same pattern as the float branch, but with full double precision and the double's
			// range.
			double min = -Double.MAX_VALUE;
			double max = Double.MAX_VALUE;
			double def = (double) ((Double) type.defaultValue());
			if (value_bounds != null) {
				if (value_bounds.getDefaultValue() != null) {
					try {
						def = Double.parseDouble(value_bounds.getDefaultValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMinValue() != null) {
					try {
						min = Double.parseDouble(value_bounds.getMinValue());
					} catch (NumberFormatException nfe) {}
				}
				if (value_bounds.getMaxValue() != null) {
					try {
						max = Double.parseDouble(value_bounds.getMaxValue());
					} catch (NumberFormatException nfe) {}
				}
			}
			maxdigits = "888888888888888.888"; //$NON-NLS-1$
			DoubleOnlyValidator2.setDoubleOnly(st, true, min, max, def);
		} else throw new Error ("bad type:" + type); //$NON-NLS-1$
		
		// Each branch that reaches this point has set maxdigits, because the only other path
		// throws.
		if (maxdigits != null)
			Toolkit.setWidth (st, maxdigits);
	}
	
	public String getTextValue() {
		// The text shown is the type's own formatting of the parameter value.
		return type.toString (getHostElement().getVal());
	}

	public void setTextValue (String value) {
		try {
			// Any text that the type cannot parse is dropped, and the parameter keeps its previous
			// value.
			Object val = type.parse (value, false);
			getHostElement().setVal (val);
			
		} catch (ParseException e) {
			// ignore: the value is left unchanged
		}
	}
}
