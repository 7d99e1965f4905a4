/*
 * Reads values out of a SAML assertion held as an XmlElement tree. getSamlAssertion locates the
 * assertion under a root, and getVersion reads its version. Callers then pass that version string
 * and a namespace prefix map to the other public getters. Each getter turns the version into the
 * SAML 2.0 or 1.0 namespace and element or attribute names through the small private name helpers.
 * It then searches the assertion subtree with _getElt or _getElts and reads an attribute or the
 * first text node of the match; a missing element makes it return null, except getAttributes,
 * which returns an empty list.
 */
package com.ibm.rational.ttt.common.ui.wizards.security.tools;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinder;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinderList;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SamlInfo {

	/**
	 * Both "2" and "2.0" select the SAML 2.0 names in every version check below; any other value,
	 * null included, selects the 1.0 names.
	 */
	public static final String V2="2";//$NON-NLS-1$
	public static final String V20="2.0";//$NON-NLS-1$
	
		
	/**
	 * The whole test is whether the algorithm list that ListAlgorithmInfo builds for the assertion
	 * holds the entry "Signature".
	 */
	public static boolean isSigned(XmlElement assertion,Map<String, String> mp) {		
		List<String> lst = ListAlgorithmInfo.getListOfAlgo(assertion);
		return lst.contains("Signature");//$NON-NLS-1$
	}

	public static XmlElement getSamlAssertion(XmlElement root) {
		// The prefix map is collected once from the root and reused for both searches.
		Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
		// The 1.0 namespace is tried first, so the 2.0 namespace is searched only when no 1.0
		// assertion is found under the root.
		XmlElement elt = _getElt("urn:oasis:names:tc:SAML:1.0:assertion", "Assertion", root, mp);//$NON-NLS-1$ //$NON-NLS-2$
		if (elt == null) {
			elt = _getElt("urn:oasis:names:tc:SAML:2.0:assertion", "Assertion", root, mp);//$NON-NLS-1$ //$NON-NLS-2$
		}
		return elt;
	}

	/**
	 * For example, "2" or "2.0" gives the 2.0 namespace, while "1", as read from MajorVersion,
	 * gives the 1.0 namespace.
	 */
	private static String getSamlNameSpace(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "urn:oasis:names:tc:SAML:2.0:assertion";			 //$NON-NLS-1$
		}
		return "urn:oasis:names:tc:SAML:1.0:assertion";		 //$NON-NLS-1$
	}

	
	/**
	 * Walks the tree under other with a finder for namespace ns and local name nameScope, and
	 * returns the element it discovered, or null when nothing matched.
	 */
	private static XmlElement _getElt(String ns,String nameScope,XmlElement other, Map<String, String> mp) {
		XmlEltFinder finder = new XmlEltFinder(ns,nameScope, mp);
		DataModelRecursion.visitTreeElement(other, finder);
		if (finder.discovered()) {
			return finder.getEltdiscovered();
		}
		return null;		
	}
	
	/**
	 * Does the same walk with a list finder, but returns a fresh empty list rather than null when
	 * nothing matched, so callers can loop over the result directly.
	 */
	private static List<XmlElement> _getElts(String ns, String nameScope,XmlElement other, Map<String, String> mp) {
		XmlEltFinderList finder = new XmlEltFinderList(ns,nameScope, mp);
		DataModelRecursion.visitTreeElement(other, finder);
		if (finder.discovered()) {
			return finder.getEltdiscovered();
		}
		return new ArrayList<XmlElement>();		
	}

	/**
	 * Probes for three statement kinds in a fixed order: authentication, then authorization
	 * decision, then attribute. It returns the local name of the first one present, or null when
	 * none is present. An assertion with both an authentication and an attribute statement
	 * therefore reports only the authentication one. For version "1" with only an attribute
	 * statement, the first two probes miss and "AttributeStatement" is returned.
	 */
	public static String getStatementType(XmlElement samlAssertion, String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		String statement=getSamlAuthStatement(version);
		XmlElement elt = _getElt(nameSpace,statement ,samlAssertion     , mp);
		if (elt!=null){
			return statement;
		}
		statement=getSamlDecStatement(version);
		elt = _getElt(nameSpace,statement ,samlAssertion     , mp);
		if (elt!=null){
			return statement;
		}
		statement=getSamlAttrStatement(version);
		elt = _getElt(nameSpace,statement ,samlAssertion     , mp);
		if (elt!=null){
			return statement;
		}
		return null;
	}

	private static String getSamlAuthStatement(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "AuthnStatement";			 //$NON-NLS-1$
		}
		return "AuthenticationStatement";		 //$NON-NLS-1$
	}
	
	private static String getSamlDecStatement(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "AuthzDecisionStatement";			 //$NON-NLS-1$
		}
		return "AuthorizationDecisionStatement";		 //$NON-NLS-1$
	}	
	
	/**
	 * The attribute statement has the same name in both versions, so the version is not consulted.
	 */
	private static String getSamlAttrStatement(String version) {
		return "AttributeStatement";		 //$NON-NLS-1$
	}	

	
	/**
	 * Prefers the Version attribute and falls back to MajorVersion when Version is absent; a null
	 * assertion yields null.
	 */
	public static String getVersion(XmlElement samlAssertion) {
		if (samlAssertion!=null){
			String v=XmlEltFinder.getAttribute("Version", samlAssertion);		//$NON-NLS-1$
			if (v==null){
				return XmlEltFinder.getAttribute("MajorVersion", samlAssertion);		//$NON-NLS-1$
			}
			return v;
		}
		return null;
	}

	/**
	 * For version 2, the issuer is the text of the first text node under the Issuer element, and
	 * it is null when that element or its text is missing. For any other version, it is the Issuer
	 * attribute on the assertion element itself.
	 */
	public static String getIssuer(XmlElement samlAssertion,String version, Map<String, String> mp) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			String nameSpace=getSamlNameSpace(version);
			XmlElement elt = _getElt(nameSpace,"Issuer" ,samlAssertion     , mp);		//$NON-NLS-1$
			if (elt!=null){
				DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
				DataModelRecursion.visitTreeElement(elt, finder);
				if(finder.elements.size()!=0) {
					return finder.elements.get(0).getText();
				}
				return null;
			}
			return null;
		}
		return XmlEltFinder.getAttribute("Issuer", samlAssertion);		 //$NON-NLS-1$
	}

	private static String getSamlSubject(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "NameID";			 //$NON-NLS-1$
		}
		return "NameIdentifier";		 //$NON-NLS-1$
	}

	/**
	 * Returns the text of the first text node under the subject identifier element, which is
	 * NameID for version 2 and NameIdentifier otherwise, or null when either the element or its
	 * text is missing.
	 */
	public static String getSubject(XmlElement samlAssertion,String version, Map<String, String> mp) {
			String nameSpace=getSamlNameSpace(version);
			String nameElt=getSamlSubject(version);
			XmlElement elt = _getElt(nameSpace,nameElt ,samlAssertion     , mp);
			if (elt!=null){
				DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
				DataModelRecursion.visitTreeElement(elt, finder);
				if(finder.elements.size()!=0) {
					return finder.elements.get(0).getText();
				}
				return null;
			}
			return null;
	}

	/**
	 * Reads the Format attribute of the same subject identifier element that getSubject locates.
	 */
	public static String getSubjectFormat(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		String nameElt=getSamlSubject(version);
		XmlElement elt = _getElt(nameSpace,nameElt ,samlAssertion     , mp);
		if (elt!=null){
			return XmlEltFinder.getAttribute("Format", elt);		//$NON-NLS-1$
		}
		return null;
	}

	private static String getSamlLocalityIP(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "Address";			 //$NON-NLS-1$
		}
		return "IPAddress";		 //$NON-NLS-1$
	}

	private static String getSamlLocalityDNS(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "DNSName";			 //$NON-NLS-1$
		}
		return "DNSAddress";		 //$NON-NLS-1$
	}


	/**
	 * Finds SubjectLocality and reads its DNS attribute, which is named DNSName for version 2 and
	 * DNSAddress otherwise.
	 */
	public static String getSubjectDNS(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		XmlElement elt = _getElt(nameSpace,"SubjectLocality" ,samlAssertion     , mp);		//$NON-NLS-1$
		if (elt!=null){
			return XmlEltFinder.getAttribute(getSamlLocalityDNS(version), elt);
		}
		return null;
	}
	
	/**
	 * Uses the same SubjectLocality lookup but reads Address for version 2 and IPAddress
	 * otherwise.
	 */
	public static String getSubjectIP(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		XmlElement elt = _getElt(nameSpace,"SubjectLocality" ,samlAssertion     , mp);		//$NON-NLS-1$
		if (elt!=null){
			return XmlEltFinder.getAttribute(getSamlLocalityIP(version), elt);
		}
		return null;
	}

	/**
	 * Reads the NameQualifier attribute of the subject identifier element.
	 */
	public static String getSubjectQualifier(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		String nameElt=getSamlSubject(version);
		XmlElement elt = _getElt(nameSpace,nameElt ,samlAssertion     , mp);
		if (elt!=null){
			return XmlEltFinder.getAttribute("NameQualifier", elt);		//$NON-NLS-1$
		}
		return null;
	}
	
	private static String getSamlconfirmationMethod(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "SubjectConfirmation";			 //$NON-NLS-1$
		}
		return "ConfirmationMethod";		 //$NON-NLS-1$
	}

	/**
	 * Version 2 finds SubjectConfirmation and returns its Method attribute. Other versions find
	 * ConfirmationMethod and return the text of its first text node, because there the method is
	 * element content.
	 */
	public static String getConfirmationMethod(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		String nameElt=getSamlconfirmationMethod(version);
		XmlElement elt = _getElt(nameSpace,nameElt ,samlAssertion     , mp);
		if (elt!=null){			
			if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
				return XmlEltFinder.getAttribute("Method",elt);			 //$NON-NLS-1$
			}
			DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
			DataModelRecursion.visitTreeElement(elt, finder);
			if(finder.elements.size()!=0) {
				return finder.elements.get(0).getText();
			}
			return null;
		}
		return null;
	}

	
	/**
	 * Reads the Resource attribute of the authorization decision statement, which is
	 * AuthzDecisionStatement for version 2 and AuthorizationDecisionStatement otherwise.
	 */
	public static String getResource(XmlElement samlAssertion,String version, Map<String, String> mp) {
			String nameSpace=getSamlNameSpace(version);
			String statement=getSamlDecStatement(version);
			XmlElement elt = _getElt(nameSpace, statement ,samlAssertion , mp);
			if (elt!=null){
				return XmlEltFinder.getAttribute("Resource", elt);		//$NON-NLS-1$
			}
			return null;		
	}

	/**
	 * Action has the same name in both versions, so only the namespace depends on the version.
	 */
	public static String getAction(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		String nameElt="Action";//$NON-NLS-1$
		XmlElement elt = _getElt(nameSpace,nameElt ,samlAssertion     , mp);
		if (elt!=null){
			DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
			DataModelRecursion.visitTreeElement(elt, finder);
			if(finder.elements.size()!=0) {
				return finder.elements.get(0).getText();
			}
			return null;
		}
		return null;
	}	
	
	private static String getSamlAttributeName(String version) {
		if(SamlInfo.V2.equals(version) || SamlInfo.V20.equals(version)){
			return "Name";			 //$NON-NLS-1$
		}
		return "AttributeName";		 //$NON-NLS-1$
	}

	/**
	 * Flattens every Attribute element into name/value properties. The name comes from the Name
	 * attribute for version 2 or the AttributeName attribute otherwise. Each AttributeValue under
	 * that Attribute with a text node yields its own property. An Attribute with values "a" and
	 * "b" thus adds two properties that share its name. Values without text add nothing, and no
	 * Attribute elements gives an empty list.
	 */
	public static  List<SimpleProperty> getAttributes(XmlElement samlAssertion,String version, Map<String, String> mp) {
		String nameSpace=getSamlNameSpace(version);
		String nameElt="Attribute";//$NON-NLS-1$
		List<SimpleProperty> result=new ArrayList<SimpleProperty>();
		
		List<XmlElement> elt = _getElts(nameSpace,nameElt ,samlAssertion     , mp);
		for (XmlElement xmlElt : elt) {
			String nameAttribute=getSamlAttributeName(version);
			String currentName=XmlEltFinder.getAttribute(nameAttribute, xmlElt);
			List<XmlElement> eltAttributeValue = _getElts(nameSpace,"AttributeValue" ,xmlElt     , mp);//$NON-NLS-1$
			for (XmlElement eltAttV : eltAttributeValue) {
				DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
				DataModelRecursion.visitTreeElement(eltAttV, finder);
				if(finder.elements.size()!=0) {
					String value=finder.elements.get(0).getText();
					SimpleProperty p= UtilsCreationUtil.createSimpleProperty(currentName, value);
					result.add(p);
				}
			}
		}
		
		return result;
	}

}
