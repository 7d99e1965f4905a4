/*
 * Keeps test parameters consistent with the UI grammar type they are bound to. Types are named by
 * string ids such as "Int" or "Array#String", or by enum and extended ids that UIType recognises,
 * and each public entry point branches on that id. convertToType tries to carry an existing value
 * across a type change and falls back to setDefaults. setDefaults sets the Java class name and a
 * value taken from a supplied object, from the bounds' default or from the type's own default.
 * getOperator and getDefaultOperator give the comparison operators a type allows, and
 * updateTestActionParametersModelOnActionChanged rebuilds an action's parameters through
 * createTestParameterForType and setDefaults.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.core.moeb.grammar.IValueBounds;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumeration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumerationValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.UIType;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.core.moeb.typeext.IExtendedType;
import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils;
import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils.RGBA;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IArray;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ParseException;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.EnumPropertyValue;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.BooleanClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ByteClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.CharClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.DoubleClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.FloatClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IntegerClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.LongClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ShortClass;
import static com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.StringArray;

import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.CoreException;


/**
 * Holds only static methods and no fields, so calls share no state and each one reads or changes
 * only the model objects passed to it.
 */
public class GrammarUtil {


	/**
	 * Overwrites dst's identifier, Java class name, type id and value with those of src; no other
	 * field of dst is touched.
	 */
	public static void copy( TestParameter src,  TestParameter dst) {
		dst.setIdentifier(src.getIdentifier());
		dst.setJavaClassName(src.getJavaClassName());
		dst.setParamType(src.getParamType());
		dst.setVal(src.getVal()); 

	}


	/**
	 * Clamps the numeric value of the parameter into the given bounds, if any.
	 */
	private static void checkValueBoundsForNumber(TestParameter v,
			IValueBounds vb, ModelArrayUtils.IElementClass elementClass) {
		// Without bounds the converted value is kept as it is.
		if(vb == null) {
			return;
		}
		// The value is read once, before both checks, so the max test compares the original value
		// rather than one already raised to min; if min exceeds max, a value below both ends at
		// max.
		Number n = (Number)v.getVal();
		if(vb.getMinValue() != null) {
			try {
				// Bounds are strings parsed with the target element class, and comparison goes
				// through doubleValue so different widths compare numerically; a bound that does
				// not parse is ignored. Example: Int 5 with min "10" becomes 10.
				Number min = (Number)elementClass.parse(vb.getMinValue(), false);
				if(n.doubleValue() < min.doubleValue()) {
					v.setVal(min);
				}
			} catch (ParseException e) {
			}
		}
		if(vb.getMaxValue() != null) {
			try {
				// Example: Int 150 with max "100" becomes 100.
				Number max = (Number)elementClass.parse(vb.getMaxValue(), false);
				if(n.doubleValue() > max.doubleValue()) {
					v.setVal(max);
				}
			} catch (ParseException e) {
			}
		}
	}


	/**
	 * Converts the parameter to the new type, keeping its value when a conversion is possible,
	 * otherwise resetting it to the type's default.
	 */
	public static void convertToType( TestParameter v, String new_ui_type_id, WidgetIdentifier parent, UIGrammarInfo ginfo, IValueBounds vb) {
		// The order of these tests matters: an untyped parameter gets plain defaults, a null
		// target clears the class name and value but leaves the type id as it was, and an
		// unchanged type keeps everything.
		String old_type_id = v.getParamType();
		if(old_type_id == null || old_type_id.length() == 0) {
			setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			return;
		}
		if(new_ui_type_id == null) {
			v.setJavaClassName(null);
			v.setVal(null);
			return ;
		}
		if(old_type_id.equals(new_ui_type_id)) {
			return ;
		}
		// Bool never converts from another type; it is always reset through setDefaults, so the
		// bounds default or the type default applies.
		if("Bool".equals(new_ui_type_id)) {
			setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			return ;
		}
		// Numeric conversions change only the type id and value, and the Java class name set by an
		// earlier setDefaults is left as it was. Narrowing uses Number's primitive accessors, so
		// Double 3.7 becomes Int 3, and the result is then clamped to vb.
		if("Int".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number n = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Integer(n.intValue()));
				checkValueBoundsForNumber(v, vb, IntegerClass);
			} else if("Date".equals(old_type_id)) {
				Long vv = (Long)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Integer(vv.intValue()));
				checkValueBoundsForNumber(v, vb, IntegerClass);
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		if("Float".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number n = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Float(n.floatValue()));
				checkValueBoundsForNumber(v, vb, FloatClass);
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		// Byte and Short narrow the same way: Int 300 becomes Byte 44 (300 minus 256) before
		// clamping.
		if("Byte".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number n = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Byte(n.byteValue()));
				checkValueBoundsForNumber(v, vb, ByteClass);
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		if("Short".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number n = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Short(n.shortValue()));
				checkValueBoundsForNumber(v, vb, ShortClass);
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		if("Long".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number n = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Long(n.longValue()));
				checkValueBoundsForNumber(v, vb, LongClass);
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		if("Double".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number n = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Double(n.doubleValue()));
				checkValueBoundsForNumber(v, vb, DoubleClass);
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		// Numbers become a Long millisecond value with no bounds check; any non-numeric source
		// goes through setDefaults, which gives the current time.
		if("Date".equals(new_ui_type_id)) {
			if(UIType.isNumber(old_type_id)) {
				Number f = (Number)v.getVal();
				v.setParamType(new_ui_type_id);
				v.setVal(new Long(f.longValue()));
			} else {
				setDefaults(v, new_ui_type_id, parent, ginfo, vb);
			}
			return ;
		}
		// The old value is turned into text with toString, and null becomes the empty string;
		// String and Void take identical paths.
		if("String".equals(new_ui_type_id)) {
			Object o = v.getVal();
			String nv = o == null ? "" : o.toString();			
			v.setParamType(new_ui_type_id);
			v.setVal(nv);
			return ;
		}
		if("Void".equals(new_ui_type_id)) {
			Object o = v.getVal();
			String nv = o == null ? "" : o.toString();			
			v.setParamType(new_ui_type_id);
			v.setVal(nv);
			return ;
		}
		// Only another array type is converted: the stored string is decoded with the old element
		// class, each element's toString (or "" for null) becomes a string element, and the result
		// is re-encoded. A decode failure resets to defaults, while a non-array source leaves the
		// type id and value as they were.
		if("Array#String".equals(new_ui_type_id)) {
			if(UIType.isArray(old_type_id)) {
				IArray old = UIType.getArray(old_type_id);
				try {
					Object old_ary = old.decode(v.getStrVal());
					int len = old.getLength(old_ary);
					Object new_ary = StringArray.createArray(len);
					for (int i = 0; i < len; i++) {
						Object ev = old.getValue(old_ary, i);
						String nv = ev == null ? "" : ev.toString();			
						StringArray.setValue(new_ary, i, nv);
					}
					String encoded = StringArray.encode(new_ary);
					v.setParamType(new_ui_type_id);
					v.setVal(encoded);
					return ;
				} catch (ParseException e) {
					setDefaults(v, new_ui_type_id, parent, ginfo, vb);
				}
			}
			return ;
		}
		// Every other target, such as Color, Image, Char, enums, extended types and non-string
		// arrays, is reset rather than converted.
		setDefaults(v, new_ui_type_id, parent, ginfo, vb);
	}


	/**
	 * Passes no caller value, so only the bounds default or the type's own default decides the
	 * result.
	 */
	public static void setDefaults( TestParameter v, String ui_type_id, WidgetIdentifier parent, UIGrammarInfo ginfo, IValueBounds vb) {
		setDefaults(v, ui_type_id, parent, ginfo, vb, null);
	}
	/**
	 * Sets the type of the parameter and initializes its value from the given value when it fits the type,
	 * otherwise from the default value of the bounds or of the type.
	 */
	public static void setDefaults( TestParameter v, String ui_type_id, WidgetIdentifier parent, UIGrammarInfo ginfo, IValueBounds vb, Object value) {
		// The type id is stored before any check, so it changes even on paths that leave the value
		// alone, such as Object for a parameter that is not a widget id.
		v.setParamType(ui_type_id);
		if(ui_type_id == null) {
			v.setJavaClassName(null);
			v.setVal(null);
			return;
		}
		if("Bool".equals(ui_type_id)) {
			v.setJavaClassName(Boolean.class.getName());
			// Each numeric and boolean type follows the same pattern: a fitting caller value wins,
			// narrowed through Number's accessors. Otherwise the element class default is set
			// first and replaced by the bounds default only when that parses to a non-null value.
			if(value instanceof Boolean) {
				v.setVal((Boolean)value);
			} else {
				v.setVal(BooleanClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Boolean b = (Boolean)BooleanClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Int".equals(ui_type_id)) {
			v.setJavaClassName(Integer.class.getName());
			if(value instanceof Number) {
				// Example: a value of 2.9 gives Int 2; with no value and a bounds default of "7"
				// the parameter holds 7; a bounds default that does not parse leaves the type
				// default.
				v.setVal(((Number)value).intValue());
			} else {
				v.setVal(IntegerClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Integer b = (Integer)IntegerClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Byte".equals(ui_type_id)) {
			v.setJavaClassName(Byte.class.getName());
			if(value instanceof Number) {
				v.setVal(((Number)value).byteValue());
			} else {
				v.setVal(ByteClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Byte b = (Byte)ByteClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Short".equals(ui_type_id)) {
			v.setJavaClassName(Short.class.getName());
			if(value instanceof Number) {
				v.setVal(((Number)value).shortValue());
			} else {
				v.setVal(ShortClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Short b = (Short)ShortClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Long".equals(ui_type_id)) {
			v.setJavaClassName(Long.class.getName());
			if(value instanceof Number) {
				v.setVal(((Number)value).longValue());
			} else {
				v.setVal(LongClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Long b = (Long)LongClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Float".equals(ui_type_id)) {
			v.setJavaClassName(Float.class.getName());
			if(value instanceof Number) {
				v.setVal(((Number)value).floatValue());
			} else {
				v.setVal(FloatClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Float b = (Float)FloatClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Double".equals(ui_type_id)) {
			v.setJavaClassName(Double.class.getName());
			if(value instanceof Number) {
				v.setVal(((Number)value).doubleValue());
			} else {
				v.setVal(DoubleClass.defaultValue());
				if(vb != null && vb.getDefaultValue() != null) {
					try {
						Double b = (Double)DoubleClass.parse(vb.getDefaultValue(), false);
						if(b != null) {
							v.setVal(b);
						}
					} catch (ParseException e) {
					}
				}
			}
			return ;
		} else if("Date".equals(ui_type_id)) {
			// Dates are stored as Long milliseconds, hence the Long class name. Bounds are ignored
			// here, and the fallback is the current time, so two calls give different values.
			v.setJavaClassName(Long.class.getName());
			if(value instanceof Date) {
				v.setVal(((Date)value).getTime());
			} else if(value instanceof Number) {
				v.setVal(((Number)value).longValue());
			} else {
				Date d = new Date();
				v.setVal(d.getTime());
			}
			return ;
		} else if("Color".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			if(value instanceof String) {
				v.setVal((String)value);
			} else if(value instanceof RGBA) {
				v.setVal(ColorUtils.encode((RGBA)value));
			} else if(value instanceof Number) {
				RGBA rgba = new RGBA(((Number)value).intValue());
				v.setVal(ColorUtils.encode(rgba));
			} else {
				v.setVal("00000000");
				if(vb != null && vb.getDefaultValue() != null) {
					v.setVal(vb.getDefaultValue());
				}
			}
			return ;
		} else if("Image".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			if(value instanceof String) {
				v.setVal((String)value);
			} else {
				// The fallback is the encoding of a freshly constructed image data object, again
				// replaced by any bounds default.
				TypeImageUtils.Data d = new TypeImageUtils.Data();
				v.setVal(TypeImageUtils.encode(d));
				if(vb != null && vb.getDefaultValue() != null) {
					v.setVal(vb.getDefaultValue());
				}
			}
			return ;
		} else if("String".equals(ui_type_id) || "LocalizedString".equals(ui_type_id) || "Void".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			if(value instanceof String) {
				v.setVal((String)value);
			} else {
				v.setVal("");
				if(vb != null && vb.getDefaultValue() != null) {
					v.setVal(vb.getDefaultValue());
				}
			}
			return ;
		}
		else if("Object".equals(ui_type_id)) {
			// Only a widget-id parameter can hold an Object value. It receives a new identifier
			// that takes the parent's grammar and editor configuration ids, or null ids when there
			// is no parent. Other parameter kinds keep their old value and class name.
			if(v instanceof TestParameterWidgetId){
				WidgetIdentifier o = TestFactory.eINSTANCE.createWidgetIdentifier();
				o.setGrammarID(parent == null ? null : parent.getGrammarID());
				o.setEditorConfigurationId(parent == null ? null : parent.getEditorConfigurationId());
				v.setJavaClassName(WidgetIdentifier.class.getName());
				((TestParameterWidgetId)v).setVal(o);
			}
			return ;
		} else if(UIType.isEnum(ui_type_id)) {
			// The grammar id is read from parent without a null check, so parent must be non-null
			// here, unlike in the Object branch.
			UIGrammar g = UIGrammarRegistry.getUIGrammar(parent.getGrammarID(), ginfo);
			UIEnumeration e = g.getEnumeration(ui_type_id);
			v.setJavaClassName(String.class.getName());
			// set_default stays true whenever no caller value was accepted, including when the
			// first enumeration value has just been set, so a bounds default replaces that first
			// value. A String is kept only if the enumeration resolves it; a Number or
			// EnumPropertyValue is mapped to the UID of the matching value.
			boolean set_default = true;
			if(e != null) {
				if(value instanceof String && e.getValue((String)value) != null) {
					v.setVal((String)value);
					set_default = false;
				} else if(value instanceof Number) {
					UIEnumerationValue ev = e.getValue(((Number)value).intValue());
					if(ev != null) {
						v.setVal(ev.getUID());
						set_default = false;
					}
				} else if(value instanceof EnumPropertyValue) {
					UIEnumerationValue ev = e.getValue(((EnumPropertyValue)value).getValue());
					if(ev != null) {
						v.setVal(ev.getUID());
						set_default = false;
					}
				} else {
					v.setVal(e.getValues()[0].getUID()); 
				}
			}
			// If the enumeration is unknown and the bounds give no default, the value is left as
			// it was.
			if(set_default) {
				if(vb != null && vb.getDefaultValue() != null) {
					v.setVal(vb.getDefaultValue());
				}
			}
			return ;
		} else if(UIType . isEnumSet(ui_type_id)) {
			UIGrammar g = UIGrammarRegistry.getUIGrammar(parent.getGrammarID(), ginfo);
			UIEnumeration e = g.getEnumeration(ui_type_id);
			v.setJavaClassName(String.class.getName());
			boolean set_default = true;
			if(e != null) {
				// For enum sets the caller's value is decoded and then re-encoded, so the stored
				// string is always in the enumeration's set encoding; a String is accepted as
				// whatever decodeEnumSet makes of it.
				if(value instanceof String) {
					UIEnumerationValue ev[] = e.decodeEnumSet((String)value);
					v.setVal(UIEnumeration.encodeEnumSet(ev));
					set_default = false;
				} else if(value instanceof Number) {
					UIEnumerationValue ev[] = e.decodeEnumSet(((Number)value).intValue());
					v.setVal(UIEnumeration.encodeEnumSet(ev));
					set_default = false;
				} else if(value instanceof EnumPropertyValue) {
					UIEnumerationValue ev[] = e.decodeEnumSet(((EnumPropertyValue)value).getValue());
					v.setVal(UIEnumeration.encodeEnumSet(ev));
					set_default = false;
				} else {
					v.setVal(e.getValues()[0].getUID()); 
				}
			}
			if(set_default) {
				if(vb != null && vb.getDefaultValue() != null) {
					v.setVal(vb.getDefaultValue());
				}
			}
			return ;
		} else if(UIType. isExtendedType(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			// The extended type supplies its own default and its own encoding. If the type is not
			// registered or has no default, the value is left unchanged, while a lookup failure
			// clears it.
			String uid = UIType.getExtendedTypeUID(ui_type_id);   
			try {
				IExtendedType ext = ExtendedTypeManager.getType(uid);
				if(ext != null) {
					Object o = ext.getDefaultValue();
					if(o != null) {
						v.setVal(ext.encode(o));
					}
				}
			} catch (CoreException e) {
				v.setVal(null);
				return ;
			}
			return ;
		} else if("Array#String".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			v.setVal("");
			return ;
		} else if("Array#Char".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			v.setVal("");
			return ;
		} else if("Array#Int".equals(ui_type_id) || "Array#Byte".equals(ui_type_id) || "Array#Short".equals(ui_type_id) || "Array#Long".equals(ui_type_id) || "Array#Float".equals(ui_type_id) || "Array#Double".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			v.setVal("0");
			return ;
		} else if("Char".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			v.setVal(CharClass.defaultValue()); 
			return ;
		} else if("Array#Char".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			v.setVal("a"); 
			return ;
		} else if("Array#Bool".equals(ui_type_id)) {
			v.setJavaClassName(String.class.getName());
			v.setVal("t"); 
			return ;
		} 
		// A type id not handled above is thrown as Error, which ordinary catch (Exception) blocks
		// do not intercept.
		throw new Error("GrammarUtil.setDefaults() don't know how to do with ui_type_id='"+ui_type_id+"'");
	}


	/**
	 * Returns the EQUALS operator if the type supports it, otherwise the first supported operator.
	 */
	public static TestOperator getDefaultOperator(String ui_type_id) {
		// EQUALS is preferred wherever it is offered, and otherwise the first listed operator is
		// returned. Void lists none, so it yields null, and an unknown type lets the Error from
		// getOperator propagate.
		TestOperator[] ops = getOperator(ui_type_id);
		if(ops != null && ops.length > 0) {
			for (TestOperator op : ops) {
				if(TestOperator.EQUALS.equals(op)) {
					return op;
				}
			}
			return ops[0];
		}
		return null;
	}

	public static TestOperator[] getOperator(String ui_type_id) {
		// Each call builds a new array. Ordering operators are offered only for numeric types and
		// Char, and text matching only for String and LocalizedString.
		if("Bool".equals(ui_type_id) || "Date".equals(ui_type_id) || "Color".equals(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS };
		} else if("Int".equals(ui_type_id) || "Float".equals(ui_type_id) || "Byte".equals(ui_type_id) || "Short".equals(ui_type_id) || "Long".equals(ui_type_id) || "Double".equals(ui_type_id) || "Char".equals(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS, TestOperator.NOTEQUALS, TestOperator.GREATER,
					TestOperator.GREATEROREQUAL, TestOperator.LOWER, TestOperator.LOWEROREQUAL };
		} else if("String".equals(ui_type_id) || "LocalizedString".equals(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS, TestOperator.NOTEQUALS, TestOperator.CONTAINS,
					TestOperator.DONOTCONTAINS, TestOperator.STARTWITH, TestOperator.DONOTSTARTWITH,
					TestOperator.ENDWITH, TestOperator.DONOTENDWITH, TestOperator.MATCHREGEX,
					TestOperator.DONOTMATCHREGEX };
		} else if("Image".equals(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS };
		} else if(UIType.isEnumOrEnumSet(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS, TestOperator.NOTEQUALS };
		} else if(UIType.isArray(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS, TestOperator.NOTEQUALS };
		} else if("Object".equals(ui_type_id)) {
			return new TestOperator[] { TestOperator.EQUALS, TestOperator.NOTEQUALS };
		} else if("Void".equals(ui_type_id)) {
			return new TestOperator[0];
		}
		throw new Error("GrammarUtil.getOperator() don't know how to do with ui_type_id='"+ui_type_id+"'");
	}


	/**
	 * Walks from o up through its parents and returns the first attribute of the nearest object
	 * that declares any; returns null when o is null or no object in the chain has attributes.
	 */
	public static UIAttribute getAnAttribute(UIObject o) {
		if(o == null) return null;
		for (UIObject p = o; p != null; p = p.getParent()) {				
			UIAttribute attrs[] = p.getAttributes();
			if(attrs != null && attrs.length != 0) {
				UIAttribute a = attrs[0];
				return a;
			}
		}
		return null;		
	}


	/**
	 * A linear search that returns the first parameter whose identifier equals uid; a null list
	 * gives null. Every parameter is expected to have a non-null identifier, since equals is
	 * called on it.
	 */
	public static TestParameter getTestParameterFromUID(String uid, List<TestParameter> params) {
		if(params == null)
			return null;
		for (TestParameter p : params) {
			if(p.getIdentifier().equals(uid))
			{
				return p;
			}
		}
		return null;
	}

	public static TestParameter createTestParameterForType(String type_id) {
		// Extended types share the plain parameter kind with scalars, and enums and enum sets get
		// the enum kind. Only Object produces a widget-id parameter, the one kind setDefaults can
		// fill with a WidgetIdentifier; any other id throws Error.
		if(Type.isScalarType(type_id)) {
			return TestFactory.eINSTANCE.createTestParameter();
		} else if(UIType.isEnumOrEnumSet(type_id)) {
			return TestFactory.eINSTANCE.createTestParameterEnum();
		} else if(UIType.isExtendedType(type_id)) {
			return TestFactory.eINSTANCE.createTestParameter();
		} else if("Object".equals(type_id)) {
			return TestFactory.eINSTANCE.createTestParameterWidgetId();
		} else {
			throw new Error("unknown type_id="+type_id);
		}		
	}

	public static void updateTestActionParametersModelOnActionChanged(TestAction model, String new_action_id, ApplicationContext ac) {

		// The grammar is looked up with the grammar info of the application named by the context.
		Application app = ApplicationManager.getApplication(ac.getAppUID());
		UIGrammarInfo ginfo = ApplicationManager.getGrammarInfo(app);
		UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), ginfo);
		String oid = model.getObjectID();
		UIObject o = g.getObject(oid);
		// The new action id is stored before the lookup, so it is recorded even when the object or
		// the action cannot be found.
		model.setActionId(new_action_id);
		UIAction a = o == null ? null : o.getAction(new_action_id);
		if(a != null) {
			// Existing parameters are removed one at a time from the front, so the model keeps the
			// same list object.
			while(model.getParameters().size() > 0) {
				model.getParameters().remove(0);
			}
			UIParameter[] params = a.getParameters();
			if(params != null) {
				for (int i = 0; i < params.length; i++) {
					UIParameter p = params[i];
					// Only the first declared type of each grammar parameter is used. The model
					// itself serves as the parent whose grammar id the enum defaults need, and the
					// grammar parameter serves as the value bounds. Parameters are added in the
					// grammar's declaration order.
					String type_id = p.getTypes()[0];
					TestParameter v = createTestParameterForType(type_id);
					v.setIdentifier(p.getUID());
					v.setParamType(type_id);
					setDefaults(v, type_id, model, ginfo, p);
					model.getParameters().add(v);
				}
			}
		} else {
			// When no matching action is found, the parameter list is emptied and the parameter
			// group id is cleared.
			while(model.getParameters().size() > 0) {
				model.getParameters().remove(0);
			}
			model.setParameterGroupId(null);
		}
	}
}
