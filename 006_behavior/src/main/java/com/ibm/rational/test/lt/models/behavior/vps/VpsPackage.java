package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * VPS sub-model package class.
 */
public interface VpsPackage extends EPackage
{
	/**
	 * The package name.
	 */
	public static final String eNAME = "vps"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 */
	public static final String eNS_URI = "com.ibm.rational.test.lt.models.behavior.vps"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 */
	public static final String eNS_PREFIX = "vps"; //$NON-NLS-1$

	/**
	 * The unique instance of the model package.
	 */
	public static final VpsPackage eINSTANCE = VpsPackageImpl.init();

	
	///////////////////////////////////////////////////////////////////////////////
	// Classes
	///////////////////////////////////////////////////////////////////////////////
	
	/**
	 * The VPString class identifier.
	 */
	public static final int VP_STRING = 0;
	
	/**
	 * The VPContent class identifier.
	 */
	public static final int VP_CONTENT = 1;
	
	/**
	 * The VPStringProxy class identifier.
	 */
	public static final int VP_STRING_PROXY = 2;
	
	/**
	 * The VPContentProxy class identifier.
	 */
	public static final int VP_CONTENT_PROXY = 3;
	
	
	///////////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__STRING_ID = 0;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__REGEX = 1;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__EDITABLE = 2;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__CASESENSITIVE = 3;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__START_BYTE = 4;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__END_BYTE = 5;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__CATEGORY_ID = 6;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__STRING = 7;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__PROPERTIES = 8;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__CONTENT_VPS_PROXY = 9;
	
	/**
	 * The VPString field identifier.
	 */
	public static final int VP_STRING__CONTENT_VPS = 10;
	
	/**
	 * The VPString field count.
	 */
	public static final int VP_STRING_FEATURE_COUNT = 11;
	
	
	/**
	 * The VPContent field identifier.
	 */
	public static final int VP_CONTENT__ENABLED = 0;
	
	/**
	 * The VPContent field identifier.
	 */
	public static final int VP_CONTENT__ABSENCE = 1;
	
	/**
	 * The VPContent field identifier.
	 */
	public static final int VP_CONTENT__STRINGS_PROXY = 2;
	
	/**
	 * The VPContent field identifier.
	 */
	public static final int VP_CONTENT__STRINGS = 3;
	
	/**
	 * The VPContent field count.
	 */
	public static final int VP_CONTENT_FEATURE_COUNT = 4;
	
	
	/**
	 * The VPStringProxy field identifier.
	 */
	public static final int VP_STRING_PROXY__HREF = 0;
	
	/**
	 * The VPStringProxy field count.
	 */
	public static final int VP_STRING_PROXY_FEATURE_COUNT = 1;

	
	/**
	 * The VPContentProxy field identifier.
	 */
	public static final int VP_CONTENT_PROXY__HREF = 0;
	
	/**
	 * The VPContentProxy field count.
	 */
	public static final int VP_CONTENT_PROXY_FEATURE_COUNT = 1;

	
	///////////////////////////////////////////////////////////////////////////////
	// Beans methods 
	///////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the VPString class.
	 */
	public EClass getVPString();
	
	/**
	 * Returns the VPString.stringID feature.
	 */
	public EAttribute getVPString_StringId();
	
	/**
	 * Returns the VPString.regex feature.
	 */
	public EAttribute getVPString_Regex();
	
	/**
	 * Returns the VPString.editable feature.
	 */
	public EAttribute getVPString_Editable();
	
	/**
	 * Returns the VPString.casesensitive feature.
	 */
	public EAttribute getVPString_Casesensitive();
	
	/**
	 * Returns the VPString.startByte feature.
	 */
	public EAttribute getVPString_StartByte();
	
	/**
	 * Returns the VPString.endByte feature.
	 */
	public EAttribute getVPString_EndByte();
	
	/**
	 * Returns the VPString.categoryID feature.
	 */
	public EAttribute getVPString_CategoryId();
	
	/**
	 * Returns the VPString.string feature.
	 */
	public EAttribute getVPString_String();
	
	/**
	 * Returns the VPString.properties feature.
	 */
	public EReference getVPString_Properties();
	
	/**
	 * Returns the VPString.contentVPsProxy feature.
	 */
	public EReference getVPString_ContentVPsProxy();
	
	/**
	 * Returns the VPString.contentVPs feature.
	 */
	public EReference getVPString_ContentVPs();
	
	
	/**
	 * Returns the VPContent class.
	 */
	public EClass getVPContent();
	
	/**
	 * Returns the VPContent.absence feature.
	 */
	public EAttribute getVPContent_Absence();
	
	/**
	 * Returns the VPContent.stringsProxy feature.
	 */
	public EReference getVPContent_StringsProxy();
	
	/**
	 * Returns the VPContent.strings feature.
	 */
	public EReference getVPContent_Strings();
	
	
	/**
	 * Returns the VPStringProxy class.
	 */
	public EClass getVPStringProxy();
	
	
	/**
	 * Returns the VPContentProxy class.
	 */
	public EClass getVPContentProxy();
	
	
	/**
	 * Returns the sub-model factory.
	 * @return the sub-model factory.
	 */
	public VpsFactory getVpsFactory();

}
