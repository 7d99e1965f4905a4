/*
 * Lays out nothing: doLayoutOrRefresh leaves the details panel empty.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

public class CitrixLayoutRecordedEvents extends AbstractCitrixLayout
{

	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout)
	{		
	}

}
