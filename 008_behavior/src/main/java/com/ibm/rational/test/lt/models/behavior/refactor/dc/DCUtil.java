/*
 * Helpers for split-test work on data correlation: reading the text behind a data source, choosing
 * a display name for a substituter, guessing whether a value looks unique, and testing whether a
 * text range overlaps a substituter or harvester. Callers reach the instance methods through a
 * lazily created singleton. The two isOverlap methods are static and need no instance.
 */
package com.ibm.rational.test.lt.models.behavior.refactor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;

import java.util.Iterator;
import java.util.List;

public class DCUtil {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static DCUtil inst = null;
	
	private DCUtil(){};
	
	public static DCUtil getInstance() {
		if (inst == null)
			inst = new DCUtil();
		return inst;
	}
	
	/**
	 * Only a CoreHarvester yields real text. Every other kind of source, and null, gives the empty
	 * string.
	 */
	public String getStringValue(DataSource ds) {
		if(ds instanceof CoreHarvester) {
			return ((CoreHarvester)ds).getHarvestedString();
		} else if (ds instanceof BuiltInDataSource) {
			return "";
		} else if (ds instanceof DatapoolHarvester) {
			return "";
		} 
		return "";		
	}
	
	/**
	 * For a variable, the text comes from its initial value. Any other source falls through to
	 * getStringValue.
	 */
	public String getDSValue(DataSource ds) {
		if (ds instanceof CBVar) {
			CBValue val = ((CBVar)ds).getInitialValue();
			return LTVarUtil.getInstance().getStringValue(val);
		}	else {
			return getStringValue(ds);
		}		
	}
	
	/**
	 * Tries names in a fixed order and takes the first non-empty one: the data source's
	 * ITEMP_VAR_NAME temp attribute, the data source name, the substituter name, the substituted
	 * text, and finally the literal "var".
	 */
	public String getVarName(Substituter sub) {
		String name;
		name = (String)sub.getDataSource().getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		if (name == null || name.length() == 0) {
			name = sub.getDataSource().getName();
		}
		if (name == null || name.length() ==0) {
			name = sub.getName();
		}
		if (name == null || name.length() == 0) {
			name = sub.getSubstitutedString();
		}
		if (name == null || name.length() == 0) {
			name = "var";			
		}
		return name;
	}
	
	public boolean isUniqueValue(Substituter sub) {
		return isUniqueValue(sub.getSubstitutedString());
	}
	
	/**
	 * A value counts as unique only if it is longer than 6 characters and holds a digit. For
	 * example, "abc1234" is true, and "123456" is false because it is only 6 long.
	 */
	public boolean isUniqueValue(String value) {
		if (value.length() > 6) {
			for (char c: value.toCharArray()) {
				if (Character.isDigit(c))
					return true;
			}
			return false;
		}
		return false; 
	}
	
	public static boolean isOverlap(Object o, int matchStart, int matchEnd) {
		int substituterStart;
		int substituterEnd;
		if (o instanceof Substituter) {
			Substituter su = (Substituter)o;
			substituterStart = su.getOffset();
			substituterEnd = substituterStart + su.getLength();
		} else if (o instanceof CoreHarvester) {
			CoreHarvester ch = (CoreHarvester)o;
			// A harvester whose length is -1 is treated as overlapping any range.
			if(ch.getLength() == -1) {
				return true;
			}
			substituterStart = ch.getOffset();
			substituterEnd = substituterStart + ch.getLength();
		} else {
			return false;
		}			
		// Both ends are inclusive. A substituter at offset 10 with length 5 spans 10..15, so the
		// match 15..20 overlaps it, and a match from 5 to 20 overlaps it through the third test.
		if (matchStart >= substituterStart && matchStart <= substituterEnd)
			return true;
		if (matchEnd >= substituterStart && matchEnd <= substituterEnd)
			return true;
		if (matchStart < substituterStart && matchEnd > substituterEnd)
			return true;			
		return false;
	}
	
	/**
	 * Returns the first substituter in list order that overlaps the range, or null if none does.
	 */
	public static Substituter isOverlap(List<Substituter> subs, int matchStart, int matchEnd) {
		Iterator<Substituter> iterator = subs.iterator();
		while (iterator.hasNext()) {
			Substituter sub = iterator.next();
			if(isOverlap(sub,matchStart,matchEnd)) {
				return sub;
			}
		}
		return null;
	}
	
	/**
	 * Key of the temp attribute that getVarName checks first for a name.
	 */
	public static String ITEMP_VAR_NAME = "splitName"; //$NON-NLS-1$
	
}
