/*
 * Builds vp model objects and converts the two enum types to and from strings. create and the
 * string methods dispatch on classifier IDs written as plain numbers that match VpPackage: 0 to 2
 * for the three check classes, 3 for VPMatchType and 4 for VPMatchAccuracy. convertToString writes
 * a literal's name and createFromString reads it back through the enum's name lookup, so the pair
 * round-trips.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class VpFactoryImpl
	extends EFactoryImpl
	implements VpFactory
{

	public VpFactoryImpl()
	{
	}

	/**
	 * Only class IDs 0 to 2 can be created; anything else, including the enum IDs 3 and 4, throws
	 * IllegalArgumentException.
	 */
	public EObject create(EClass eClass)
	{
		switch(eClass.getClassifierID())
		{
		case 0:
			return createVPReturnCode();

		case 1:
			return createVPResponseSize();

		case 2:
			return createVPPageTitle();
		}
		throw new IllegalArgumentException((new StringBuffer()).append("The class '").append(eClass.getName()).append("' is not a valid classifier").toString());
	}

	public Object createFromString(EDataType eDataType, String initialValue)
	{
		switch(eDataType.getClassifierID())
		{
		case 3:
		{
			// For example, "WITHIN_RANGE_NUMBER" gives WITHIN_RANGE_NUMBER_LITERAL. A misspelt or
			// null string makes get return null, which becomes an IllegalArgumentException naming
			// the value.
			VPMatchType result = VPMatchType.get(initialValue);
			if(result == null)
			{
				throw new IllegalArgumentException((new StringBuffer()).append("The value '").append(initialValue).append("' is not a valid enumerator of '").append(eDataType.getName()).append("'").toString());
			} else
			{
				return result;
			}
		}

		case 4:
		{
			VPMatchAccuracy result = VPMatchAccuracy.get(initialValue);
			if(result == null)
			{
				throw new IllegalArgumentException((new StringBuffer()).append("The value '").append(initialValue).append("' is not a valid enumerator of '").append(eDataType.getName()).append("'").toString());
			} else
			{
				return result;
			}
		}
		}
		throw new IllegalArgumentException((new StringBuffer()).append("The datatype '").append(eDataType.getName()).append("' is not a valid classifier").toString());
	}

	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		switch(eDataType.getClassifierID())
		{
		case 3:
			// Null stays null; otherwise toString gives the literal's name, e.g. "ATMOST".
			return instanceValue == null ? null : instanceValue.toString();

		case 4:
			return instanceValue == null ? null : instanceValue.toString();
		}
		throw new IllegalArgumentException((new StringBuffer()).append("The datatype '").append(eDataType.getName()).append("' is not a valid classifier").toString());
	}

	public VPReturnCode createVPReturnCode()
	{
		return new VPReturnCodeImpl();
	}

	public VPResponseSize createVPResponseSize()
	{
		return new VPResponseSizeImpl();
	}

	public VPPageTitle createVPPageTitle()
	{
		return new VPPageTitleImpl();
	}

	public VpPackage getVpPackage()
	{
		// The cast assumes the factory's package is the vp package.
		return (VpPackage)getEPackage();
	}

	public static VpPackage getPackage()
	{
		return VpPackage.eINSTANCE;
	}
}
