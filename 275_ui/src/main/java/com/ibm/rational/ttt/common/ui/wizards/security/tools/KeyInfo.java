/*
 * Classifies how a WS-Security SecurityTokenReference identifies its key. Both public methods
 * first locate the element named by ns and nameScope anywhere under root, then the
 * SecurityTokenReference inside it. Private predicates then search that token subtree for one
 * child (Reference, KeyIdentifier, X509IssuerSerial or KeyValue) and compare its ValueType and
 * EncodingType attributes with fixed OASIS URIs. getRefKeyInfo maps the first matching predicate
 * to a label string, and isSingleCert tells whether the reference points to an X509PKIPathv1
 * certificate path.
 */
package com.ibm.rational.ttt.common.ui.wizards.security.tools;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinder;

import java.util.Map;

/**
 * 
 * Key Information tools.
 */
public class KeyInfo {
	
	public static boolean isSingleCert(final String ns, final String nameScope, final XmlElement root)
	{
	    /*
	     *  isSingleCert screens out the case where
	     *  the security token refers the BinarySecurityToken definition for X509PKIPathv1   
	     */
		Map<String, String> nsMap = NameSpaceCollectorUtil.getMap( root, false );
		// With no token reference nothing points to a certificate path, so the answer defaults to
		// true.
		XmlElement sectToken = getSecurityTokenReference( ns, nameScope, root, nsMap );
		if(sectToken==null)
		{
		   return true;	
		}
        return singleCert( sectToken, nsMap );		
	}

	
	public static String getRefKeyInfo( final String ns, final String nameScope, final XmlElement root )
	{
		Map<String, String> nsMap = NameSpaceCollectorUtil.getMap( root, false );
		XmlElement sectToken = getSecurityTokenReference( ns, nameScope, root, nsMap );
		// Returns null only when no SecurityTokenReference is found; in every other case a label
		// is returned.
		if(sectToken==null)
		{
		   return null;	
		}
		// Order matters: a direct Reference is tested first, then issuer serial, then the
		// KeyIdentifier forms, then KeyValue. Example: a KeyIdentifier with ValueType
		// ...#X509SubjectKeyIdentifier and EncodingType ...#Base64Binary fails x509K on ValueType
		// and is reported as SKI_KEY_IDENTIFIER.
		if(bstDirectRef(sectToken, nsMap))
		{
		  return "BST_DIRECT_REFERENCE"; 	
		}
		if(issuerSerial(sectToken, nsMap))
		{
			  return "ISSUER_SERIAL"; //$NON-NLS-1$
		}
		if(x509K(sectToken, nsMap))
		{
			  return "X509_KEY_IDENTIFIER"; //$NON-NLS-1$
		}
		if(ski(sectToken, nsMap))
		{
			  return "SKI_KEY_IDENTIFIER"; //$NON-NLS-1$
		}
		if(thumb(sectToken, nsMap))
		{
			  return "THUMBPRINT_IDENTIFIER"; //$NON-NLS-1$
		}
		if(key(sectToken, nsMap))
		{
			return "KEY_VALUE"; //$NON-NLS-1$
		}
		
		// Fallback when no form matches, including a KeyIdentifier that has no EncodingType.
		return "X509_KEY_IDENTIFIER"; //$NON-NLS-1$		
	}
	
	
	private static boolean key(XmlElement sectToken, Map<String, String> nsMap) 
	{
		XmlElement kv = getKeyVal( sectToken, nsMap );
		if( kv != null )
		{
			return true;
		}
		return false;
	}


	private static boolean x509K(XmlElement sectToken, Map<String, String> nsMap) 
	{
		XmlElement kId = getKeyId( sectToken, nsMap );
		if(kId == null)
		{
		   return false;	
		}
		// A KeyIdentifier without EncodingType never matches, even when its ValueType is right.
		final boolean hasEnc = XmlEltFinder.getAttribute( "EncodingType", kId ) != null;
		if(!hasEnc)
		{
		   return false;	
		}
		final String encoding =XmlEltFinder.getAttribute( "EncodingType", kId );
		final String value = XmlEltFinder.getAttribute( "ValueType", kId );
		
		// Both the X509v3 ValueType and the Base64Binary EncodingType must match as full URIs with
		// case-sensitive comparison.
		if("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3".equals(value) && "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary".equals(encoding))
		{
		   return true;	
		}
		return false;
	}

	private static boolean ski(XmlElement sectToken, Map<String, String> nsMap) 
	{
		XmlElement kId = getKeyId( sectToken, nsMap );
		if(kId == null)
		{
		   return false;	
		}
		final boolean hasEnc = XmlEltFinder.getAttribute( "EncodingType", kId ) != null;
		if(!hasEnc)
		{
		   return false;	
		}
		final String encoding =XmlEltFinder.getAttribute( "EncodingType", kId );
		final String value = XmlEltFinder.getAttribute( "ValueType", kId );
		
		
		// Same test as x509K, but with the SubjectKeyIdentifier ValueType.
		if("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier".equals(value) && "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary".equals(encoding))
		{
		   return true;	
		}
		return false;
	}
	
	private static boolean thumb(XmlElement sectToken, Map<String, String> nsMap) 
	{
		XmlElement kId = getKeyId( sectToken, nsMap );
		if(kId == null)
		{
		   return false;	
		}
		final boolean hasEnc = XmlEltFinder.getAttribute( "EncodingType", kId ) != null;
		if(!hasEnc)
		{
		   return false;	
		}
		final String encoding =XmlEltFinder.getAttribute( "EncodingType", kId );
		final String value = XmlEltFinder.getAttribute( "ValueType", kId );
		
		// The thumbprint ValueType uses the 1.1 message security URI, while the encoding is still
		// the 1.0 Base64Binary URI.
		if("http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1".equals(value) && "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary".equals(encoding))
		{
		   return true;	
		}
		return false;
	}

	
	private static boolean singleCert(XmlElement sectToken, Map<String, String> nsMap)
	{
		// A token without a Reference is treated as a single certificate. A Reference without
		// ValueType also counts as single, because equals against null is false.
		XmlElement kId = getRef( sectToken, nsMap );
		if(kId==null)
		{
		   return true;	
		}
		final String value = XmlEltFinder.getAttribute( "ValueType", kId );
		return !"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509PKIPathv1".equals(value);						
	}
	
	private static boolean issuerSerial(XmlElement sectToken, Map<String, String> nsMap)
	{
	    // Only the presence of X509IssuerSerial matters; no attributes are read.
	    XmlEltFinder finder = new XmlEltFinder( "http://www.w3.org/2000/09/xmldsig#", "X509IssuerSerial", nsMap );
		DataModelRecursion.visitTreeElement( sectToken, finder );
		return finder.discovered();						
	}
	
	
	private static boolean bstDirectRef(XmlElement sectToken, Map<String, String> nsMap) 
	{
		XmlElement kId = getRef( sectToken, nsMap );
		if(kId == null)
		{
		   return false;	
		}
		// A direct reference to a binary security token must carry no EncodingType; a Reference
		// that has one is passed on to the later checks.
		final boolean hasEnc = XmlEltFinder.getAttribute( "EncodingType", kId ) != null;
		if( hasEnc )
		{
		   return false;	
		}
		final String value = XmlEltFinder.getAttribute( "ValueType", kId );
		return "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3".equals(value);						
	}

	private static XmlElement getRef( final XmlElement tok, Map<String, String> nsMap)	
	{
		// Callers treat a null result as the element being absent from the token subtree.
		XmlEltFinder finder = new XmlEltFinder( "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Reference" , nsMap);	 //$NON-NLS-1$
		DataModelRecursion.visitTreeElement( tok, finder );
		return finder.getEltdiscovered();
	}
	
	
	private static XmlElement getKeyId( final XmlElement tok, Map<String, String> nsMap)	
	{
		XmlEltFinder finder = new XmlEltFinder( "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "KeyIdentifier" , nsMap);	 //$NON-NLS-1$
		DataModelRecursion.visitTreeElement( tok, finder );
		return finder.getEltdiscovered();
	}

	private static XmlElement getKeyVal( final XmlElement tok, Map<String, String> nsMap)	
	{
		XmlEltFinder finder = new XmlEltFinder( "http://www.w3.org/2000/09/xmldsig#", "KeyValue", nsMap );
		DataModelRecursion.visitTreeElement( tok, finder );
		return finder.getEltdiscovered();
	}

	
	/**
	 * The first stage only scopes the second: the SecurityTokenReference is looked for only inside
	 * the element found for ns and nameScope.
	 */
	private static XmlElement getSecurityTokenReference(String ns, String nameScope, XmlElement other, Map<String, String> nsMap) {
		XmlEltFinder finder = new XmlEltFinder( ns, nameScope , nsMap);
		DataModelRecursion.visitTreeElement( other, finder );
		if(finder.discovered())
		{
			XmlElement context = finder.getEltdiscovered();
			finder = new XmlEltFinder(  "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "SecurityTokenReference" , nsMap); //$NON-NLS-1$
			DataModelRecursion.visitTreeElement( context, finder );
			return finder.getEltdiscovered();
		}
		else
		{
		  return null;	
		}
	}

}
