/*
 * Metadata constants and accessors for the vp model: classifier IDs 0 to 4 (three classes, then
 * the VPMatchType and VPMatchAccuracy enums) and per-class feature IDs. The implementation classes
 * and VpFactoryImpl switch on these numbers, often written as plain literals, so renumbering here
 * means updating every such switch. eINSTANCE comes from VpPackageImpl.init() when the interface
 * is first used.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp;

import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

public interface VpPackage
	extends EPackage
{
	public static final String eNAME = "vp";
	public static final String eNS_URI = "com.ibm.rational.test.lt.models.behavior.http.vp";
	public static final String eNS_PREFIX = "vp";
	public static final VpPackage eINSTANCE = VpPackageImpl.init();
	public static final int VP_RETURN_CODE = 0;
	/**
	 * Feature 0 in each class is the inherited enabled flag, and own features start at 1. Each
	 * FEATURE_COUNT is the last ID plus one, e.g. 2 for a return code with enabled and
	 * matchAccuracy.
	 */
	public static final int VP_RETURN_CODE__ENABLED = 0;
	public static final int VP_RETURN_CODE__MATCH_ACCURACY = 1;
	public static final int VP_RETURN_CODE_FEATURE_COUNT = 2;
	public static final int VP_RESPONSE_SIZE = 1;
	public static final int VP_RESPONSE_SIZE__ENABLED = 0;
	public static final int VP_RESPONSE_SIZE__MATCH_TYPE = 1;
	public static final int VP_RESPONSE_SIZE__VALUE = 2;
	public static final int VP_RESPONSE_SIZE__UPPER_LIMIT = 3;
	public static final int VP_RESPONSE_SIZE__LOWER_LIMIT = 4;
	public static final int VP_RESPONSE_SIZE_FEATURE_COUNT = 5;
	public static final int VP_PAGE_TITLE = 2;
	public static final int VP_PAGE_TITLE__ENABLED = 0;
	public static final int VP_PAGE_TITLE__TITLE = 1;
	public static final int VP_PAGE_TITLE_FEATURE_COUNT = 2;
	public static final int VP_MATCH_TYPE = 3;
	public static final int VP_MATCH_ACCURACY = 4;

	public abstract EClass getVPReturnCode();

	public abstract EAttribute getVPReturnCode_MatchAccuracy();

	public abstract EClass getVPResponseSize();

	public abstract EAttribute getVPResponseSize_MatchType();

	public abstract EAttribute getVPResponseSize_Value();

	public abstract EAttribute getVPResponseSize_UpperLimit();

	public abstract EAttribute getVPResponseSize_LowerLimit();

	public abstract EClass getVPPageTitle();

	public abstract EAttribute getVPPageTitle_Title();

	public abstract EEnum getVPMatchType();

	public abstract EEnum getVPMatchAccuracy();

	public abstract VpFactory getVpFactory();
}
