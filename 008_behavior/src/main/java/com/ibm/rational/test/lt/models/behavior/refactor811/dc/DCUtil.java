/*
 * Shared helpers for the split-test data-correlation changes: a lazily created single instance
 * turns data sources into display strings, picks variable names for substituters, and filters
 * substituter lists by the attribute they substitute.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DCUtil {

	private static DCUtil inst = null;
	
	/**
	 * Temp-attribute key under which a data source carries the variable name chosen for it during
	 * the split.
	 */
	public static String ITEMP_VAR_NAME = "splitName";
	
	private DCUtil() {}
	
	public static DCUtil getInstance() {
		if( inst == null ) {
			inst = new DCUtil();
		}
		return inst;
	}
	
	
	/**
	 * Only a CoreHarvester yields its harvested string; every other source, including null, gives
	 * an empty string.
	 */
	public String getStringValue(DataSource ds) {
		if( ds instanceof CoreHarvester ) {
			return ((CoreHarvester)ds).getHarvestedString();
		}
		if( ds instanceof BuiltInDataSource ) {
			return "";
		}
		if( ds instanceof DatapoolHarvester ) {
			return "";
		}
		return "";
	}
	
	/*
	 * Extract the DataSource value.  For CBVar instances, the initialValue must
	 * also be extracted
	 */
	public String getDSValue( DataSource ds ) {
		if( ds instanceof CBVar ) {
			CBValue val = ((CBVar)ds).getInitialValue();
			return LTVarUtil.getInstance().getStringValue(val);
		}
		else {
			return getStringValue(ds);
		}
	}
		
	
	/**
	 * Takes the first non-empty of: cached temp name, data source name, substituter name,
	 * substituted string, then the literal var. Example: with no temp name, an empty data source
	 * name and a substituter named login, the result is login.
	 */
	public String getVarName( Substituter sub ) {
		String name = (String)sub.getDataSource().getTempAttribute(ITEMP_VAR_NAME);
		if( name == null || name.length() == 0 ) {
			name = sub.getDataSource().getName();
		}
		if( name == null || name.length() == 0 ) {
			name = sub.getName();
		}
		if( name == null || name.length() == 0 ) {
			name = sub.getSubstitutedString();
		}
		if( name == null || name.length() == 0 ) {
			name = "var"; //$NON-NLS-1$
		}
		return name;
	}
	
	/**
	 * Returns the first substituter whose substituted attribute equals the given one, or null if
	 * none matches.
	 */
	public Substituter getSubstituterOfType( List<Substituter> subs, String attribute ) {
		Iterator iterator = subs.iterator();
		while( iterator.hasNext() ) {
			Substituter sub = (Substituter)iterator.next();
			if( sub.getSubstitutedAttribute().equals(attribute)) {
				return sub;
			}
		}
		return null;

	}

	/**
	 * Collects every match in list order and yields an empty list, not null, when nothing matches.
	 */
	public List<Substituter> getSubstituterListOfType( List<Substituter> subs, String attribute ) {
		List<Substituter> mylist = new ArrayList<Substituter>();
		for( Substituter sub : subs ) {
			if( sub.getSubstitutedAttribute().equals(attribute)) {
				mylist.add(sub);
			}
		}
		return mylist;

	}
}
