/*
 * Builds display text for dictionary variables: a type name, a value summary and a dotted full
 * path. The summary recurses through computeName(DictionaryVariable, StringBuilder), which prefers
 * the label of the variable's own value and otherwise lays out struct, class, union, array and
 * pointer children by nature. It calls itself for each child and computeName(DictionaryValue) for
 * leaf values. computeFullName climbs the EMF container chain, using fullRangeName and strRange
 * for elements held by an array range.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.InitValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.NoActionValue;
import com.ibm.rational.testrt.model.dictionary.value.NullValue;
import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.dictionary.value.ToFieldValue;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.TypeAccess;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class DictionaryVariableUtil 
{
	public static String getBaseImageFor(DictionaryVariable dv) 
	{
		return "obj16/test_variable.gif";
	}

	public static String getTypeLabel(DictionaryVariable dv) 
	{
		Symbol stype = dv.getType();
		Type type = TypeAccess.getTypeFromSymbol(stype);
		// A type symbol that does not resolve to a Type is shown as "???".
		if (type == null)
		{
			return "???";
		}
		
		return TypeAccess.getTypeName(type);
	}

	public static String computeName(DictionaryVariable dv)
	{
		StringBuilder sb = new StringBuilder();
		computeName(dv,sb);
		// A ToFieldValue has no label of its own, so a variable that lays out nothing gets the
		// DVUtil_ToField message instead of an empty cell.
		if(sb.length() == 0 && dv.getValue() instanceof ToFieldValue)
			return DictionaryMSG.DVUtil_ToField;
		return sb.toString();
	}
	
	public static void computeName(DictionaryVariable dv,StringBuilder sb)
	{
		if (dv == null) return;
		
		// A value with its own label wins over the nature-based layout below; only values labelled
		// null, and a union's OneFieldValue, fall through.
		if (dv.getValue() != null && !(dv.getValue() instanceof OneFieldValue && dv.getNature() == VarType.UNION))
		{
			String s = computeName(dv.getValue());
			if (s != null)
			{
				sb.append(s);
				return;
			}
		}

		VarType vt = dv.getNature();
		
		// Fields are joined inside braces, e.g. two fields valued 1 and 2 give "{ 1, 2 }"; field
		// names are not shown.
		if (vt == VarType.STRUCT || vt == VarType.CLASS)
		{
			sb.append("{ ");
			boolean first=true;
			for (DictionaryVariable tmpdv : dv.getStructFields())
			{
				if (first) { first=false; }
				else
				{
					sb.append(", ");
				}
				computeName(tmpdv,sb);
			}

			sb.append(" }");
			return;
		}
		
		// Only the field whose id matches the OneFieldValue's field id is shown, as "name =>
		// value". With no OneFieldValue or no match, the result is "{  }".
		if (vt == VarType.UNION)
		{
			sb.append("{ ");
			String activefield=null;
			DictionaryValue val = dv.getValue();
			if (val instanceof OneFieldValue) {
                OneFieldValue ofv = (OneFieldValue)val;
                activefield=ofv.getFieldID(); 
            }
			
			for (DictionaryVariable dvtmp : dv.getStructFields())
			{
                if (dvtmp.getId().equals(activefield))
                {
                    sb.append(dvtmp.getName());
                    sb.append(" => ");
                    computeName(dvtmp,sb);
                    break;
                }
			}

			sb.append(" }");
			return;
		}

		// Each range gives "begin..end=>value", then the others element. For example, range 0..2
		// holding 5 plus others 0 gives "[ 0..2=>5, others => 0 ]". With no ranges, the others
		// element gives "[ all =>0 ]".
		if (vt == VarType.ARRAY || vt == VarType.POINTER)
		{
			sb.append("[ ");
			boolean first = true;
            for (DictionaryRange drg : dv.getArrayRanges()) 
            {
                if (first) { first=false; }
                else
                {
                	sb.append(", ");
                }
                strRange(drg, sb);
                sb.append("=>");
                computeName(drg.getVariable(),sb);
            }
            if (dv.getArrayOthers() != null)
            {
            	if (!first)
            	{
            		sb.append(", ");
            	}
            	
                if (dv.getArrayRanges().size() == 0) {
                	sb.append("all =>");
                } else {
                	sb.append("others => ");
                }
                computeName(dv.getArrayOthers(),sb);
            }
			sb.append(" ]");
			return;
		}

		// fall back
		String str = computeName(dv.getValue());
		if (str != null)
		{
			sb.append(str);
		}
	}

	/**
	 * Returns null for a null value and for any type not handled here, such as ToFieldValue;
	 * callers treat null as "no label".
	 */
	public static String computeName(DictionaryValue dVal) 
	{
		if (dVal instanceof InitValue)
		{
			return DictionaryMSG.DVUtil_Init;
		}
		
		if (dVal instanceof NullValue)
		{
			if (((NullValue)dVal).getIsNot()) return DictionaryMSG.DVUtil_NotNull;
			return DictionaryMSG.DVUtil_Null;
		}
			
		if (dVal instanceof NoActionValue)
		{
			return DictionaryMSG.DVUtil_NoAction;
		}
			
		if (dVal instanceof NativeValue) 
		{
			return ((NativeValue)dVal).getNativeExpression();
		}
			
		if (dVal instanceof SerieValue) 
		{
			SerieValue sv = (SerieValue)dVal;
			// The min, max and step native expressions fill the message's arguments 0, 1 and 2 in
			// that order.
			return NLS.bind(DictionaryMSG.DVUtil_Serie,
					new Object[] {
						sv.getMin().getNativeExpression(),
						sv.getMax().getNativeExpression(),
						sv.getStep().getNativeExpression()
					}
			);
		}
			
		if (dVal instanceof RangeValue)
		{
			RangeValue range = (RangeValue)dVal;
			StringBuilder sb = new StringBuilder();
			// Bracket direction marks inclusion, e.g. an included min 1 and an excluded max 10
			// give "[1..10[". A missing bound prints "??".
			if (range.getIncludeMin()) 
			{
				sb.append("[");
			} 
			else 
			{
				sb.append("]");
			}
			if (range.getMin() != null) 
			{
				sb.append(range.getMin().getNativeExpression());
			} 
			else 
			{
				sb.append("??");
			}
			sb.append("..");
			if (range.getMax() != null) 
			{
				sb.append(range.getMax().getNativeExpression());
			} 
			else 
			{
				sb.append("??");
			}
			if (range.getIncludeMax()) 
			{
				sb.append("]");
			} 
			else 
			{
				sb.append("[");
			}
			return sb.toString();
		}
			
		if (dVal instanceof MultipleValue) 
		{                       
			StringBuilder sb = new StringBuilder();
			StringBuilder sbtmp = new StringBuilder();
			// The header carries the child count even when no child has a label.
			sb.append(NLS.bind(DictionaryMSG.DVUtil_Multi, new Integer(((MultipleValue)dVal).getChildren().size())));

			for (Iterator<ClassicValue> iterator = ((MultipleValue)dVal).getChildren().iterator(); iterator.hasNext();) 
			{
				ClassicValue classVal = iterator.next();
				String tmp = computeName(classVal);
				if (tmp!=null)
				{
					sbtmp.append(computeName(classVal));
					sbtmp.append(", ");
				}
			}

			// Each labelled child adds a trailing ", ". The last one is cut off, and the braces
			// are added only when some text remains beyond that single separator.
			if (sbtmp.length() > 2) 
			{                   
				sbtmp.setLength(sbtmp.length()-2);
				sb.append(" {");
				sb.append(sbtmp);
				sb.append("}");
			}
			return sb.toString();
		}
		
		if (dVal instanceof OneFieldValue) 
		{
			return DictionaryMSG.DVUtil_OneField;
		}
		
		return null;
	}



	/**
	 * Joins a parent's full name to a child's name in computeFullName.
	 */
	private static String P_SEPARATOR = ".";
	public static String computeFullName(DictionaryVariable dvar)
	{
		String name = null;
		EObject eparent = null;
		boolean needseparator = true;
		// An element stored in a range is named by the bracketed range and attached to the array
		// without a separator. For example, array tab with range 0..3 gives "tab[0..3]".
		if (dvar.eContainer() instanceof DictionaryRange)
		{
			name = fullRangeName((DictionaryRange)dvar.eContainer());
			eparent = ((DictionaryRange)dvar.eContainer()).eContainer();
			needseparator = false;
		}
		else
		{
			name = dvar.getName();
			if (name == null)
			{
				// An unnamed variable is assumed to sit in a DictionaryVariable. As an array or
				// pointer others element, it is named "all" when there are no ranges and "others"
				// otherwise.
				DictionaryVariable cont = (DictionaryVariable)dvar.eContainer();
				VarType ct = cont.getNature();
                if ((ct == VarType.ARRAY || ct == VarType.POINTER) && dvar == cont.getArrayOthers())
                {
                    if (cont.getArrayRanges().size() == 0)
                    	name = "all";
                    else
                    	name = "others";
                }
			}

			eparent = dvar.eContainer();
		}
		
		// Recursion stops at the first container that is not a TestedVariable, so that ancestor's
		// name is not prefixed. For example, field x of top-level struct s gives "s.x".
		if (eparent instanceof TestedVariable)
		{
			name = computeFullName((DictionaryVariable)eparent) + (needseparator?P_SEPARATOR:"") + name;
		}
        return name;
		
	}
	
	public static String fullRangeName(DictionaryRange drg)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		strRange(drg, sb);
		sb.append("]");
		return sb.toString();
	}

	public static String strRange(DictionaryRange drg)
	{
		StringBuilder sb = new StringBuilder();
		strRange(drg, sb);
		return sb.toString();
		
	}
	public static void strRange(DictionaryRange drg, StringBuilder sb)
	{
		int min = drg.getBegin();
		int max = drg.getEnd();

		// A range of a single index prints just that index, e.g. 3..3 gives "3" while 0..4 gives
		// "0..4".
		if (min == max) 
		{
			sb.append(min);
		} 
		else 
		{
			sb.append(min);
			sb.append("..");
			sb.append(max);
		}
	}

}
