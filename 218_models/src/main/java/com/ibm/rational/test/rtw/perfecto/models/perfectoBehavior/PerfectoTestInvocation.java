package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior;

import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

/**
 * The element factory matches this type by name, and the lightweight provider casts to it.
 */
public interface PerfectoTestInvocation extends AppiumTestInvocation {
	String copyright = 
			 "**********************************************************************\r\n" + //$NON-NLS-1$ 
			 "Licensed Materials - Property of Acme Systems and/or Example Labs\r\n" + //$NON-NLS-1$
			 "(c) Copyright Example Labs Inc. 2017.  All Rights Reserved.\r\n" + //$NON-NLS-1$ 
			 "\r\n" + //$NON-NLS-1$ 
			 "Note to U.S. Government Users Restricted Rights:\r\n" + //$NON-NLS-1$
			 "Use, duplication or disclosure restricted by GSA ADP Schedule\r\n" + //$NON-NLS-1$
			 "Contract with Acme Systems Inc.\r\n" + //$NON-NLS-1$
			 "*********************************************************************** \r\n"; //$NON-NLS-1$

}
