/*
 * Produces a formatted random number from a string argument list, with one static RptRandom shared
 * by every instance. The list holds the floating-point flag, the format mask, the distribution id,
 * a first value and, except for negative exponential, a second value. The distribution id picks
 * which RptRandom method makes the number, and the mask then formats it. Any failure, including an
 * unknown distribution or a missing or unparsable argument, is rethrown wrapped in a
 * RuntimeException.
 */
package com.ibm.rational.test.lt.kernel.custom.impl;

import com.ibm.rational.test.lt.core.utils.I_BIDSAttributes;
import com.ibm.rational.test.lt.core.utils.RptRandom;
import com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

import java.util.ArrayList;

public class RandomDataSource implements IBuiltInDataSource, I_BIDSAttributes
{
	/**
	 * Set only while still null, so the first constructor to run fixes the generator for all later
	 * instances; the virtual-user constructor takes the user's generator, or a new one if that
	 * returns null.
	 */
	static RptRandom ms_RptRandom = null;
	
	public RandomDataSource() {
		super();
		if (ms_RptRandom == null)
			ms_RptRandom = new RptRandom();
	}
	
	public RandomDataSource(VirtualUser virtualUser) {
		super();
		if (ms_RptRandom == null)
			ms_RptRandom = virtualUser.getRptRandom();
		if (ms_RptRandom == null)
			ms_RptRandom = new RptRandom();
	}

	/**
	 * Arguments are the floating-point flag, format mask, distribution id, first value, and a
	 * second value for every distribution except negative exponential.
	 */
	public String execute(ArrayList<String> valList)
	{
		try
		{
			boolean 	withFloatingPoint 	= (new Boolean(valList.get(0))).booleanValue();
			String 		formatMask 			= valList.get(1);
			String 		distributionType 	= valList.get(2);
			
			Double value_1 				= new Double(valList.get(3));
			Double value_2 				= null;
			Number number 				= null;
			
        	if (distributionType.equals("com.ibm.rational.test.lt.models.behavior.property.dist_negexp"))
				number = ms_RptRandom.getEgExpRandomNumber(withFloatingPoint, value_1);
        	
			else {
				// Read only on this branch, so a four-element list is enough for negative
				// exponential.
				value_2 	= new Double(valList.get(4));

				if (distributionType.equals("com.ibm.rational.test.lt.models.behavior.property.dist_uniform"))
					number = ms_RptRandom.getUniformRandomNumber(withFloatingPoint, value_1, value_2);
				
				else if (distributionType.equals("com.ibm.rational.test.lt.models.behavior.property.dist_normal"))
					number = ms_RptRandom.getNormalRandomNumber(withFloatingPoint, value_1, value_2);
				
				else 
					throw new UnsupportedOperationException("Random Number distribution type = " + distributionType);
			}
        	
			String formattedNumber = ms_RptRandom.getFormattedRandomNumber (number, formatMask);
			return formattedNumber;
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
	}
}
