/*
 * Adds a name and namespace to the base translator. The name comes from the Rhapsody element's
 * name, or from the XSD node's "name" attribute, and stays null when the node has none. The
 * namespace starts empty and is set by subclasses, for example for profile types.
 */
package com.torlavex.rhapsody.rhpXSDTranslator;

import com.torlavex.rhapsody.core.IRPModelElement;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

//---------------------------------------------------------------------------
// XSD Named Element
//---------------------------------------------------------------------------
public abstract class XSDNamedElement extends XSDBasicElement
{
    protected String name;
    protected String namespace = "";

    //---------------------------------------------------------------------------
    public XSDNamedElement(IRPModelElement rhpElement, XSDBasicElement owner, boolean withDescendents)
    {
        super(rhpElement, owner, withDescendents);

        if (rhpElement != null)
        {
           name = rhpElement.getName();
        }
    }
    //---------------------------------------------------------------------------
    public XSDNamedElement(Node node, XSDBasicElement owner, boolean withDescendents)
    {
        super(node, owner, withDescendents);

        if (node != null)
        {
            // Assumes an element node, whose attribute map is never null; without a "name"
            // attribute, name stays null.
            NamedNodeMap attrMap = node.getAttributes();
            Node nameNode = attrMap.getNamedItem("name");
            if (nameNode != null)
            {
                name = nameNode.getNodeValue();
            }
        }
    }
	//---------------------------------------------------------------------------
	public XSDNamedElement()
    {
        super();
    }
    //---------------------------------------------------------------------------
	
    // getters and setters start here
    
    public String getName()
    {
        return name;
    }

    public void setName(String p_name)
    {
        name = p_name;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public void setNamespace(String p_namespace)
    {
        namespace = p_namespace;
    }
	/**
	 * Precondition: rhpElement must be set; the name is read again after super so it matches the
	 * Rhapsody element when init runs, and subclasses can then change it.
	 */
	protected void initFromRhpElement()
	{
		super.initFromRhpElement();
		
		
		name =rhpElement.getName();
	}
    // getters and setters end here
}
