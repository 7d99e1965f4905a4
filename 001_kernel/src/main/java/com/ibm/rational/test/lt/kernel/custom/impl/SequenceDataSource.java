/*
 * Returns the next sequence value formatted with a java.util.Formatter mask. For a shared sequence
 * the value comes from argument 7, which is removed from the caller's list after use. For a
 * per-user sequence the value is stored in the data area under the id from setUserDataAreaInfo, so
 * that must be called first, and each call advances it by the increment.
 */
package com.ibm.rational.test.lt.kernel.custom.impl;

import com.ibm.rational.test.lt.core.utils.I_BIDSAttributes;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.custom.IBuiltinDataSource_92;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;

import java.util.ArrayList;
import java.util.Formatter;

public class SequenceDataSource implements IBuiltinDataSource_92, I_BIDSAttributes
{
	double increment = 1;
	boolean firstTime = true;
	boolean perUser = false;
	
	IDataArea da;
	String id;
	
	public void setUserDataAreaInfo(IDataArea da, String id)
	{
		this.da = da;
		this.id = id;
		
	}
	@Override
	public String execute(ArrayList<String> args)
	{

		try 
		{
			Engine.getInstance().runnerLog("SequenceDataSource execute()");
			boolean 	withFloatingPoint 	= (new Boolean(args.get(0))).booleanValue();
			String 		formatMask 			= args.get(1);
			

			// Per-user mode and the increment from argument 3 are fixed on the first call that
			// sees argument 6 equal to "true"; otherwise firstTime stays set.
			if(firstTime)
			{
				if (args.get(6).equals("true")) // per-user sequence
				{
					perUser = true;
					firstTime = false;
					increment = Double.parseDouble(args.get(3));
				}
			}
			
			Double	currentVal;
			if(perUser == false)
				currentVal = Double.parseDouble(args.get(7));
			else 
			{
				currentVal = (Double)da.get(id);
				if(currentVal == null)
					currentVal = Double.parseDouble(args.get(2));
				
				da.put(id, currentVal+increment);
			}
			
			
			Formatter frmt = new Formatter();
			
			if(withFloatingPoint)
				frmt.format(formatMask, currentVal);
			else
				frmt.format(formatMask, currentVal.longValue());
			
			String rtnVal = frmt.toString();
			frmt.close();
			if(perUser == false)
				args.remove(7);
			
			return rtnVal;
		} 
		catch (Throwable t) 
		{
			throw new RuntimeException(t);
		}
	}
}
