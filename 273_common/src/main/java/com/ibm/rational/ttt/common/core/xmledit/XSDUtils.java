/*
 * Builds short display strings for XSD schema components by mutual recursion: the term dispatcher
 * sends model groups through their particles, and each particle goes back to its term. Also
 * recognizes xsi and SOAP special attributes on XML elements by resolving each attribute prefix to
 * a namespace URI. Resolves the item type of SOAP-encoded arrays through a schema context, first
 * from the instance and then from the schema. Walks base-type and substitution-group chains to
 * test and collect derived types and substituter elements. All methods are static and keep no
 * state between calls.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.GenerationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeGroupContent;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.eclipse.xsd.util.XSDConstants;

public class XSDUtils {

	/**
	 * Cap on rendered particles: a sequence of six particles shows the first four, then the
	 * more-elements text.
	 */
	private static final int MAX_MODEL_GROUP_PARTICLES_COUNT = 4;

	/**
	 * Wildcards reached through a term are always rendered in the element form; an XSDTerm of any
	 * other kind throws IllegalStateException.
	 */
	public static final String toString(XSDTerm term) {
		if (term instanceof XSDElementDeclaration)
			return toString((XSDElementDeclaration) term);
		if (term instanceof XSDWildcard)
			return toString((XSDWildcard) term, true);
		if (term instanceof XSDModelGroup)
			return toString((XSDModelGroup) term);
		
		throw new IllegalStateException();
	}
	
	public static final String toString(XSDElementDeclaration elemDecl) {
		return elemDecl.getAliasName();
	}

	/**
	 * The flag picks the element or attribute variant of each message; the case numbers are the
	 * values of the namespace constraint category enum.
	 */
	public static final String toString(XSDWildcard wildcard, boolean element) {
		switch (wildcard.getNamespaceConstraintCategory().getValue()) {
			case 0: // any namespace
			{
				return element ? WSXMLEMSG.XSD_STR_ANY_ELEMENT : WSXMLEMSG.XSD_STR_ANY_ATTRIBUTE;
			}
			case 1: // excluded namespace
			{
				return NLS.bind(
						element ? WSXMLEMSG.XSD_STR_ANY_ELEMENT_EXCLUDE : WSXMLEMSG.XSD_STR_ANY_ATTRIBUTE_EXCLUDE,
						wildcard.getStringNamespaceConstraint());
			}
			case 2: // set of namespaces
			{
				// Joins the lexical namespaces with ", ", e.g. ["a", "b"] gives "a, b", which is
				// then bound into the include message.
				StringBuffer buf = new StringBuffer();
				boolean first = true;
				for (Iterator<?> it = wildcard.getLexicalNamespaceConstraint().iterator(); it.hasNext(); ) {
					if (first)
						first = false;
					else
						buf.append(", ");
					String constraint = (String) it.next();
					buf.append(constraint);
				}

				return NLS.bind(
						element ? WSXMLEMSG.XSD_STR_ANY_ELEMENT_INCLUDE : WSXMLEMSG.XSD_STR_ANY_ATTRIBUTE_INCLUDE,
						buf.toString());
			}
		}
		
		// Any other category value returns this fixed text instead of throwing.
		return "IllegalWildcardCategory";
	}

	/**
	 * An "all" group is wrapped in braces and other groups in parentheses; choice members are
	 * separated by " | " and others by ", ". For example, a choice of a and optional b renders as
	 * "(a | b?)".
	 */
	public static final String toString(XSDModelGroup group) {
		XSDCompositor compositor = group.getCompositor();
		
		StringBuffer buf = new StringBuffer();
		if (compositor == XSDCompositor.ALL_LITERAL)
			buf.append('{');
		else
			buf.append('(');
		
		boolean first = true;
		int count = 0;
		for (Iterator<?> it = group.getParticles().iterator(); it.hasNext(); ) {
			// The cap is tested before the separator is added, so the marker follows the fourth
			// particle with no separator: a five-particle sequence gives "(a, b, c, d" + marker +
			// ")". A group of exactly four ends through hasNext() with no marker.
			if (count >= MAX_MODEL_GROUP_PARTICLES_COUNT) {
				buf.append(WSXMLEMSG.INSERTABLE_MORE_ELEMENTS);
				break;
			}

			if (first)
				first = false;
			else {
				if (compositor == XSDCompositor.CHOICE_LITERAL)
					buf.append(" | ");
				else
					buf.append(", ");
			}
			XSDParticle particle = (XSDParticle) it.next();
			buf.append(toString(particle));
			count++;
		}

		if (compositor == XSDCompositor.ALL_LITERAL)
			buf.append('}');
		else
			buf.append(')');
		
		return buf.toString();
	}
	
	/**
	 * Here -1 as maxOccurs is treated as unbounded. (1,1) renders as the bare term and any other
	 * min with max 1 adds "?". (0,unbounded) adds "*". Everything else gets a range prefix: min 2
	 * max 5 gives "[2..5] a", and min 1 unbounded gives "[1..] a" with the upper bound left empty.
	 */
	public static final String toString(XSDParticle particle) {
		if (particle.getMaxOccurs() == 1) {
			if (particle.getMinOccurs() == 1)
				return toString(particle.getTerm());
			else
				return toString(particle.getTerm()) + '?'; // (0,1) 
		}
		if ((particle.getMaxOccurs() == -1) && (particle.getMinOccurs() == 0))
			return toString(particle.getTerm()) + '*'; // (0,*)

		StringBuffer buf = new StringBuffer();
		buf.append('[');
		buf.append(particle.getMinOccurs());
		buf.append("..");
		if (particle.getMaxOccurs() != -1)
			buf.append(particle.getMaxOccurs());
		buf.append("] ");
		buf.append(toString(particle.getTerm()));
		
		return buf.toString();
	}

	public static final String toString(XSDTypeDefinition typeDefinition) {
		return typeDefinition.getAliasName();
	}

	/**
	 * The attribute's QName is followed by "?" only when its use is optional.
	 */
	public static final String toString(XSDAttributeUse attributeUse) {
		StringBuffer buf = new StringBuffer();
		buf.append(toString(attributeUse.getAttributeDeclaration()));
		if (attributeUse.getUse() == XSDAttributeUseCategory.OPTIONAL_LITERAL)
			buf.append('?');
		return buf.toString();
	}

	public static final String toString(XSDAttributeDeclaration attributeDeclaration) {
		return attributeDeclaration.getQName();
	}

	/**
	 * Check if the current xml element has an xsi:nil attribute set to true.
	 */
	public static boolean isXsiNil(XmlElement element) {

		// Only attributes whose value is "true" in any letter case are inspected. A prefix is
		// split off the name, and a missing prefix is resolved as "", the default namespace. The
		// first xsi-namespace "nil" attribute found returns true.
		for (Iterator it = element.getXmlElementAttribute().iterator(); it.hasNext();) {
			final SimpleProperty attr = (SimpleProperty) it.next();
			if ("true".equalsIgnoreCase(attr.getValue()) == false)
				continue;
			String	parts[] = StringUtil.splitQName(attr.getName());
			
			String nsuri = element.getPrefixResolvedToURI((parts[0] != null)?parts[0]:""); //$NON-NLS-1$
			if (SOAPConstant.isAnXsiUri(nsuri) && "nil".equals(parts[1]))
				return true;
		}

		return false;
	}

	/**
	 * Returns the raw value of the first xsi:type attribute, without resolving it as a QName, or
	 * null when there is none.
	 */
	public static String getXsiType(XmlElement element) {

		for (Iterator it = element.getXmlElementAttribute().iterator(); it.hasNext();) {
			final SimpleProperty attr = (SimpleProperty) it.next();
			String	parts[] = StringUtil.splitQName(attr.getName());
			String nsuri = element.getPrefixResolvedToURI((parts[0] != null)?parts[0]:""); //$NON-NLS-1$
			if (SOAPConstant.isAnXsiUri(nsuri) && "type".equals(parts[1]))
				return attr.getValue();
		}

		return null;
	}
	
	/**
	 * The attribute's EMF container must be an XmlElement, because that element resolves the
	 * prefix; any other container fails the cast.
	 */
	public static boolean isXsiType(SimpleProperty attribute) {
		XmlElement element = (XmlElement) attribute.eContainer();
		String []parts = StringUtil.splitQName(attribute.getName());
		String nsuri = element.getPrefixResolvedToURI((parts[0] != null)?parts[0]:""); //$NON-NLS-1$
		if (!SOAPConstant.isAnXsiUri(nsuri))
			return false;
		return "type".equals(parts[1]);	
	}

	/**
	 * Unlike isXsiNil(XmlElement), this ignores the attribute's value and checks only its
	 * namespace and local name.
	 */
	public static boolean isXsiNil(SimpleProperty attribute) {
		XmlElement element = (XmlElement) attribute.eContainer();
		String []parts = StringUtil.splitQName(attribute.getName());
		String nsuri = element.getPrefixResolvedToURI((parts[0] != null)?parts[0]:""); //$NON-NLS-1$
		if (!SOAPConstant.isAnXsiUri(nsuri))
			return false;
		return "nil".equals(parts[1]);
	}

	/**
	 * Prefixes are resolved on the given owner, not on the attribute's container. Recognized
	 * names: type, nil and schemaLocation for xsi; arrayType and position for SOAP encoding;
	 * encodingStyle for the SOAP envelope.
	 */
	public static boolean isSpecialAttribute(SimpleProperty attribute, XmlElement owner) {
		String []parts = StringUtil.splitQName(attribute.getName());
		String nsuri = owner.getPrefixResolvedToURI((parts[0] != null)?parts[0]:""); //$NON-NLS-1$
		if (SOAPConstant.isAnXsiUri(nsuri)) {
			if ("type".equals(parts[1]))
				return true;
			if ("nil".equals(parts[1]))
				return true;
			if ("schemaLocation".equals(parts[1]))
				return true;
		} else if (SOAPConstant.isSoapEncodingUri(nsuri)) {
			if ("arrayType".equals(parts[1]))
				return true;
			if ("position".equals(parts[1]))
				return true;
		} else if (SOAPConstant.isSoapEnvelopeUri(nsuri)) {
			if ("encodingStyle".equals(parts[1]))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Get the array element type for the element of an array 
	 * @param arrayTypeDefinition type definition of the array
	 * @param arrayElement xml element of the array
	 * @param context schemas context used to resolve the type
	 * @return A XSDTypeDefinition of the elements of the array 
	 */
	public static XSDTypeDefinition getArrayElement(XSDTypeDefinition arrayTypeDefinition, XmlElement arrayElement, IXSDSchemasContext context) {
		// The instance's own arrayType attribute wins. Otherwise the SOAP-encoded array attribute
		// declared on a complex array type is used. Any missing piece or an unknown namespace
		// yields null.
		final XSDTypeDefinition typedef = getArrayElement(arrayElement, context);
		if (typedef != null)
			return typedef;
		if (arrayTypeDefinition instanceof XSDComplexTypeDefinition == false)
			return null;
		XSDAttributeGroupContent arrayTypeAttr = GenerationUtil.extractAttributeGroupContentForSoapEncodedArray(
				(XSDComplexTypeDefinition) arrayTypeDefinition);
		if (arrayTypeAttr == null)
			return null;
		
		final QName qname = GenerationUtil.getSoapEncodedQName(arrayTypeAttr);
		if (qname == null)
			return null;
		try {
			return context.resolveGlobalType(qname.getNamespaceURI(), qname.getLocalPart());
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			return null;
		}
	}

	/**
	 * Reads the arrayType attribute by the prefixed name this element binds to the encoding
	 * namespace. The value's local part goes through GenerationUtil.getArrayElementType to get the
	 * type name. A prefix that does not resolve gives null, while an unprefixed value is resolved
	 * with a null namespace.
	 */
	private static XSDTypeDefinition getArrayElement(XmlElement arrayElement, IXSDSchemasContext context) {
		final String attrType[] = { getArrayTypeAttributeQName(arrayElement) };
		/* TODO : maybe we should use a BasicEList of all QNames ? */
		final String typeDef = UtilsSimpleProperty.getSimpleProperty(
				arrayElement.getXmlElementAttribute(), // list of attributes
				attrType[0]); // attribute name (qname)
		if (typeDef == null)
			return null;

		final String[] qname = StringUtil.splitQName(typeDef);
		final String typeName = GenerationUtil.getArrayElementType(qname[1]);
		try {
			if (qname[0] != null) {
				final String nsURI = arrayElement.getPrefixResolvedToURI(qname[0]);
				if (nsURI != null)
					return context.resolveGlobalType(nsURI, typeName);
				else
					return null;
			} else {
				return context.resolveGlobalType(null, typeName);
			}
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			return null;
		}
	}

	/**
	 * Retrieves the qname of the SOAP array type attribute,
	 * e.g. "soapenc:arrayType", or "arrayType" when no prefix is bound
	 * @param element xml element or xml fragment
	 * @return the qname of the array type attribute
	 */
	public static String getArrayTypeAttributeQName(XmlElement element) {
		String qname = element.getPrefixFromURI("http://schemas.xmlsoap.org/soap/encoding/"); //$NON-NLS-1$
		if ((qname == null) || "".equals(qname))
			qname = "arrayType";
		else	
			qname += ":" + "arrayType";
		return qname;
	}

	/**
	 * Gets the types of the schema derived from the specified type
	 */
	public static List<XSDTypeDefinition> findTypesDerivedFrom(
			XSDSchema schema, String namespace, String localName) {
		// Only top-level type definitions of the schema are scanned, and the reference type itself
		// is skipped. Derivation is checked through the whole base chain, so if B extends A and A
		// extends the reference, both A and B are returned.
		List<XSDTypeDefinition> ret = new ArrayList<XSDTypeDefinition>();
		for (Iterator it = schema.getTypeDefinitions().iterator(); it.hasNext();) {
			final XSDTypeDefinition typedef = (XSDTypeDefinition) it.next();
			if (typedef.hasNameAndTargetNamespace(localName, namespace))
				continue; // ignore the type, since we dont want to check on itself
			if (isTypeDerivedFrom(typedef, namespace, localName))
				ret.add(typedef);
		}
		return ret;
	}

	/**
	 * 
	 * @param typedef type to be tested against the specified namespace and name
	 * @param namespace reference namespace
	 * @param localName reference name
	 * @return true if the specified type is derived from the specified namespace and name reference
	 */
	public static boolean isTypeDerivedFrom(
			XSDTypeDefinition typedef, String namespace, String localName) {
		if (typedef == null)
			return false;

		// Climbs base types one step per recursion; the walk stops with false at the ur-type,
		// which ends every chain.
		if (typedef.hasNameAndTargetNamespace(localName, namespace))
			return true;
		if (XSDConstants.isURType(typedef))
			return false;
		return isTypeDerivedFrom(typedef.getBaseType(), namespace, localName);
	}
	
	/**
	 * Same walk, but the name is compared with getName(), and the target namespace only has to be
	 * one of the listed namespaces. This lets several XSD namespace versions count as the same
	 * built-in type.
	 */
	public static boolean isTypeDerivedFrom(
			XSDTypeDefinition typedef, List<String> namespaces, String localName) {
		if (typedef == null)
			return false;
	    if( localName.equals(typedef.getName()) &&
	        namespaces.contains(typedef.getTargetNamespace()) )
	      return true;
		if (XSDConstants.isURType(typedef))
			return false;
		return isTypeDerivedFrom(typedef.getBaseType(), namespaces, localName);
	}

	/**
	 * Collects the global element declarations whose substitution-group chain reaches the named
	 * element, excluding the named element itself.
	 */
	public static List<XSDElementDeclaration> findSubstituterElementsFrom(XSDSchema schema, String namespace, String localName) {
		List<XSDElementDeclaration> ret = new ArrayList<XSDElementDeclaration>();
		for (Iterator<XSDElementDeclaration> it = schema.getElementDeclarations().iterator(); it.hasNext();) {
			final XSDElementDeclaration ed = it.next();
			if (ed.hasNameAndTargetNamespace(localName, namespace))
				continue;
			if (isSubstituterElement(ed, namespace, localName))
				ret.add(ed);
		}
		return ret;
	}

	/**
	 * The do-while tests actual before following its affiliation, so an element counts as a
	 * substituter of itself; actual must not be null on entry.
	 */
	public static boolean isSubstituterElement(XSDElementDeclaration actual, XSDElementDeclaration ref) {
		do {
			if (actual.hasSameNameAndTargetNamespace(ref))
				return true;
			actual = actual.getSubstitutionGroupAffiliation();
		} while (actual != null);
		return false;
	}

	public static boolean isSubstituterElement(XSDElementDeclaration actual, String namespace, String localName) {
		do {
			if (actual.hasNameAndTargetNamespace(localName, namespace))
				return true;
			actual = actual.getSubstitutionGroupAffiliation();
		} while (actual != null);
		return false;
	}

	/**
	 * The schema counts as primitive for any XSD namespace known to SOAPConstant and for the SOAP
	 * encoding namespace.
	 */
	public static boolean isPrimitiveSchema(String targetNamespace) {
		if (SOAPConstant.isAnXsdUri(targetNamespace))
			return true;
		if ("http://schemas.xmlsoap.org/soap/encoding/".equals(targetNamespace)) //$NON-NLS-1$
			return true;
		return false;
	}
	
	public static boolean isStringType(XSDSimpleTypeDefinition typedef) {
		return XSDUtils.isTypeDerivedFrom(typedef, 
	    		Arrays.asList(SOAPConstant.getXsdNamespaces()),
	    		"string"); //$NON-NLS-1$
	}
	
	/**
	 * A type derived from dateTime counts as a date here and also as a time in isTimeType.
	 */
	public static boolean isDateType(XSDSimpleTypeDefinition typedef) {
		if (isTypeDerivedFrom(typedef,
				Arrays.asList(SOAPConstant.getXsdNamespaces()),
				"dateTime")) //$NON-NLS-1$
			return true;
		if (isTypeDerivedFrom(typedef,
				Arrays.asList(SOAPConstant.getXsdNamespaces()),
				"date")) //$NON-NLS-1$
			return true;
		return false;
	}

	public static boolean isTimeType(XSDSimpleTypeDefinition typedef) {
		if (isTypeDerivedFrom(typedef,
				Arrays.asList(SOAPConstant.getXsdNamespaces()),
				"dateTime")) //$NON-NLS-1$
			return true;
		if (isTypeDerivedFrom(typedef,
				Arrays.asList(SOAPConstant.getXsdNamespaces()),
				"time")) //$NON-NLS-1$
			return true;
		return false;
	}

	/**
	 * Wraps the resolved global attribute in a new attribute use that is optional and not
	 * required.
	 */
	public static XSDAttributeUse getAttributeUse(IXSDSchemasContext context, String uri, String name) {
		final XSDAttributeDeclaration decl;
		try {
			decl = context.resolveGlobalAttribute(uri, name);
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			/*
			 * TODO : hmmm...should we keep the attribute in the xml file,
			 * even if the attribute is not resolved in the schema ?
			 */
			
			XSDAttributeDeclaration xad = XSDFactory.eINSTANCE.createXSDAttributeDeclaration();
			// When the namespace is unknown, a bare declaration is built from the given URI and
			// name, so callers still get a usable attribute use.
			xad.setTargetNamespace(uri);
			xad.setName(name);
			
			final XSDAttributeUse xa = XSDFactory.eINSTANCE.createXSDAttributeUse();
			xa.setAttributeDeclaration(xad);
			xa.setUse(XSDAttributeUseCategory.OPTIONAL_LITERAL);
			xa.setRequired(false);
			
			return xa;
		}

		final XSDAttributeUse xa = XSDFactory.eINSTANCE.createXSDAttributeUse();
		xa.setAttributeDeclaration(decl);
		xa.setUse(XSDAttributeUseCategory.OPTIONAL_LITERAL);
		xa.setRequired(false);
		
		return xa;
	}
}
