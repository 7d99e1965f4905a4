/*
 * Reports whether ARM applies for one virtual user, given at construction.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.services.IARM;

public class TESARM implements IARM
{

	private VirtualUser myVu;
	
	public TESARM(VirtualUser vu)
	{
		this.myVu = vu;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.IARM#wouldARM()
	 */
	public boolean wouldARM() {
		
		// Only a non-null user whose getAbideARM is false yields false; a null user yields true.
		if (myVu != null && !myVu.getAbideARM()) {
				
			return false;
		}

		return true;

	}
}
