package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * The model's {@link com.ibm.rational.test.lt.models.wscore.datamodel.util.XmlReconcileUtil} under
 * its later name, on the later XML element: the tree read from a text keeps the reference ids of
 * the tree that it replaces.
 */
public final class XmlReconcileUtil
{
	private XmlReconcileUtil()
	{
	}

	public static XmlElement reconcile(XmlElement initial, String xmlValue) throws Exception
	{
		return (XmlElement) com.ibm.rational.test.lt.models.wscore.datamodel.util.XmlReconcileUtil.reconcile(initial, xmlValue);
	}
}
