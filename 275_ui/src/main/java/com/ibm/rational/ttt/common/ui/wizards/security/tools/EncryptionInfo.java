/*
 * Reads encryption algorithm URIs out of an XML Encryption message tree. Each public method
 * collects the namespace map of the root once, then runs a two-stage search: it finds an enclosing
 * element (EncryptedKey, EncryptedData or EncryptionMethod), then the wanted element inside it,
 * and returns that element's Algorithm attribute. A stage that finds nothing yields null.
 */
package com.ibm.rational.ttt.common.ui.wizards.security.tools;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinder;

import java.util.Map;

/**
 * 
 * A few interrrogation tools on encrypted data elements.
 */
public class EncryptionInfo {


	public static String getEncryptionMethodKeyEncoding(XmlElement root)
	{
		Map<String, String> nsMap = NameSpaceCollectorUtil.getMap( root, false );
		// Looks for EncryptionMethod only inside the EncryptedKey element, so an EncryptionMethod
		// under EncryptedData is not picked up here.
		XmlElement discovered = get( "http://www.w3.org/2001/04/xmlenc#", "EncryptedKey", "EncryptionMethod", root, nsMap );
		if( discovered != null )
		{
		  return XmlEltFinder.getAttribute( "Algorithm", discovered );
		}
		return null;					
	}


	public static String getEncryptionMethodKforData(XmlElement root)
	{
		Map<String, String> nsMap = NameSpaceCollectorUtil.getMap( root, false );
		XmlElement discovered = get( "http://www.w3.org/2001/04/xmlenc#", "EncryptedData", "EncryptionMethod", root, nsMap );
		if( discovered != null )
		{
		  return XmlEltFinder.getAttribute( "Algorithm", discovered );
		}
		return null;					
	}

	
	/**
	 * The inner search always uses the xmlenc namespace; the overload below takes that namespace
	 * as a parameter for lookups that cross namespaces.
	 */
	private static XmlElement get(String ns, String nameScope, String searched, XmlElement other, Map<String, String> nsMap)
	{
		XmlEltFinder finder = new XmlEltFinder( ns, nameScope, nsMap );
		
		DataModelRecursion.visitTreeElement( other, finder );
		if(finder.discovered())
		{
			XmlElement context = finder.getEltdiscovered();
			finder = new XmlEltFinder( "http://www.w3.org/2001/04/xmlenc#" , searched , nsMap);
			DataModelRecursion.visitTreeElement( context, finder );
			// May be null when the scope holds no match; callers check for that before reading
			// attributes.
			return finder.getEltdiscovered();
		}
		else
		{
		  return null;	
		}
    }

	private static XmlElement get( final String ns, final String nameScope,
					final String ns2,final String searched, final XmlElement other,
					Map<String, String> nsMap ) 
	{
		XmlEltFinder finder = new XmlEltFinder( ns, nameScope, nsMap );
	
		DataModelRecursion.visitTreeElement( other, finder );
		if( finder.discovered() )
		{
			final XmlElement context = finder.getEltdiscovered();
			finder = new XmlEltFinder( ns2, searched, nsMap );
			DataModelRecursion.visitTreeElement( context, finder );
			return finder.getEltdiscovered();
		} else {
			return null;
		}
	}

	
	public static String getEncryptionDigestMethod(XmlElement root) {
        Map<String, String> nsMap = NameSpaceCollectorUtil.getMap( root, false );
        
		// Crosses namespaces: the DigestMethod is an xmldsig element nested in an xmlenc
		// EncryptionMethod.
		XmlElement discovered = get( "http://www.w3.org/2001/04/xmlenc#" , "EncryptionMethod" , "http://www.w3.org/2000/09/xmldsig#", "DigestMethod" , root, nsMap );
		
		if( discovered != null )
		{
		  return XmlEltFinder.getAttribute( "Algorithm", discovered );
		}
		return null;
	}	
	
}
