/*
 * Adds helpers shared by XSD type translators to the named element. createTypeClass makes the
 * Rhapsody class and retries with a suffixed name when adding fails. getAnonymousTypeName and
 * isAnonymous handle types nested inside an XSD element. getTypeLocalAndFullName builds a
 * classifier's local and qualified names. A type whose schema belongs to an XSDProfile counts as a
 * built-in XSD type: initFromRhpElement strips the "XSD_" prefix from its name and sets the "xsd"
 * namespace.
 */
package com.torlavex.rhapsody.rhpXSDTranslator;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.StringMapEntry;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.StringUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDProfile;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSimpleType;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

//---------------------------------------------------------------------------
// XSD Basic Type
//---------------------------------------------------------------------------
public abstract class XSDBasicType extends XSDNamedElement
{
    /**
     * Prefix carried by profile type names in Rhapsody; initFromRhpElement strips it, e.g.
     * "XSD_string" becomes "string".
     */
    public  static String XSDPrefix    = "XSD_";
    protected static String XSD_NAMESPACE = "xsd";
     //---------------------------------------------------------------------------
    public XSDBasicType(IRPClass rhpClass, XSDSchema owner, boolean withDescendents)
    {
        super(rhpClass, owner, withDescendents);
    }
    //---------------------------------------------------------------------------
    public XSDBasicType(Node node, XSDSchema owner, boolean withDescendents)
    {
        super(node, owner, withDescendents);
    }
     //---------------------------------------------------------------------------
	public IRPClass createTypeClass(IRPPackage ownerPackage, String importedClassName)
    {
        IRPClass res = null;
        String className = importedClassName;

        boolean classAdded = false;

        // Any exception from addClass counts as a failed try, after which "_1" is appended:
        // "Address", then "Address_1", then "Address_1_1", up to five names in all; if every try
        // fails, null is returned.
        final int MAX_TRIES = 5;
        int tries = 0;

        while ((!classAdded)  && (tries < MAX_TRIES))
        {
            try
            {
                res = ownerPackage.addClass(className);
                classAdded = true;
            }
            catch (Exception e)
            {
                className = className + "_1";
                tries ++;
            }
        }

        return res;
    }
    //---------------------------------------------------------------------------
    protected String getAnonymousTypeName()
    {
        String res = "";

        // Precondition: xsdNode must be set. The name comes from the enclosing element, so a type
        // nested in <xs:element name="order"> becomes "orderType"; with no name attribute DOM
        // returns "" and the result is just "Type".
        Node parentNode = xsdNode.getParentNode();

        if (parentNode != null && parentNode instanceof Element)
        {
            Element parentElement = (Element)parentNode;
            res = parentElement.getAttribute("name") + "Type";
        }

        return res;
    }
     //---------------------------------------------------------------------------
    public static StringMapEntry getTypeLocalAndFullName(IRPClassifier rhpClsf)
    {
        StringMapEntry res = null;

        if (rhpClsf != null)
        {
            String localName        = "";
            String fullName         = "";
            String namespace        = "";

            localName = rhpClsf.getName();

            // Profile types drop the prefix and use "xsd", so "XSD_string" gives local "string"
            // and full "xsd:string"; other classifiers take the namespace tag, e.g. "tns" gives
            // "tns:Order", and with no tag both names stay "Order". A null classifier gives null.
            if (XSDProfile.isXSDProfileType(rhpClsf))
            {
                // We have an XSD type
                localName = StringUtils.dropPrefix(localName, XSDSimpleType.XSDPrefix);
                namespace = "xsd";
            }
            else
            {
                IRPTag rhpTag = rhpClsf.getTag("namespace");

                if (rhpTag != null)
                {
                    namespace = rhpTag.getValue();
                }
            }

            fullName = localName;
            if (namespace.length() > 0)
            {
                fullName = namespace + ":" + localName;
            }

            res = new StringMapEntry(localName, fullName);
        }

        return res;
    }
    //---------------------------------------------------------------------------
    protected void initFromRhpElement()
	{
        // super runs first because it sets the name from the Rhapsody element; stripping the
        // prefix after it keeps that reset from undoing the change.
        super.initFromRhpElement();

        if (this.isXSDProfileType())
        {
            String name = this.getName();
            String newName = StringUtils.dropPrefix(name, XSDPrefix);
            this.setName(newName);

            setNamespace(XSD_NAMESPACE);

            // A profile type is registered through putInOtherToTransElementMap with null.
            putInOtherToTransElementMap(null);
        }

	}
	//---------------------------------------------------------------------------
	public boolean isAnonymous()
	{
		boolean res = false;

		// From XSD, a type is anonymous when its parent tag, with the prefix removed, is
		// "element"; from Rhapsody, when its "anonymous" tag is exactly "true".
		if (xsdNode != null)
		{
			Node parentNode = xsdNode.getParentNode();

			if (parentNode != null)
			{
				String parentTag = parentNode.getNodeName();
				parentTag = XSDSchema.getTagNameWithoutPrefixes(parentTag);

				if (parentTag.equals("element"))
				{
					res = true;
				}
			}
		}
		else
		{
			if (rhpElement != null)
			{
				IRPTag rhpAnonymousTag = rhpElement.getTag("anonymous");

				if (rhpAnonymousTag != null)
				{
					String tagValue = rhpAnonymousTag.getValue();
					if (tagValue.equals("true"))
					{
						res = true;
					}
				}
			}
		}

		return res;
	}
	//---------------------------------------------------------------------------
	public boolean isXSDProfileType()
	{
		boolean res = false;

		Object owner = this.getOwner();

		// True only for a two-level ownership chain: this type's owner is an XSDSchema, and that
		// schema's owner is an XSDProfile.
		if (owner != null && (owner instanceof XSDSchema))
		{
			XSDSchema xsdSchema = (XSDSchema)owner;

			if (xsdSchema != null)
			{
				Object obj = xsdSchema.getOwner();

				if (obj != null && (obj instanceof XSDProfile))
				{
					res = true;
				}
			}
		}

		return res;
	}
    //---------------------------------------------------------------------------
	
    // getters and setters start here
    
    public static String getXSDPrefix()
    {
        return XSDPrefix;
    }

    public static void setXSDPrefix(String p_XSDPrefix)
    {
        // Static, so changing it affects how every type strips the prefix in initFromRhpElement.
        XSDPrefix = p_XSDPrefix;
    }

    public static String getXSD_NAMESPACE()
    {
        return XSD_NAMESPACE;
    }

    public static void setXSD_NAMESPACE(String p_XSD_NAMESPACE)
    {
        XSD_NAMESPACE = p_XSD_NAMESPACE;
    }
    // getters and setters end here
}
