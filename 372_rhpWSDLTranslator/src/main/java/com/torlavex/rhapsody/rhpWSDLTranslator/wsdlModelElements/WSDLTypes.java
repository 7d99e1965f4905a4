/*
 * Translates the types section of a WSDL document to and from a Rhapsody package that holds one
 * XSD schema, kept in localSchema. Initialization builds localSchema from a nested package
 * stereotyped wsdlSchemaTypes, or from the first extensibility element of a Types element when
 * that is a Schema, and copies the XSD prefix and namespace from WSDLDefinition onto it. Export
 * creates a Types on the Definition, writes localSchema into the shared DOM document, and wraps
 * the resulting element as a Schema extension through the extension registry. Import creates a
 * "Types" package and imports the schema into it. Resolution and findType delegate to localSchema,
 * and findType falls back to XSDProfile.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.ibm.wsdl.util.xml.QNameUtils;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDProfile;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.wsdl.WSDLElement;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.schema.Schema;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// File       : WSDLTypes.java
/////////////////////////////////////////////////////////////////
public class WSDLTypes extends WSDLBasicElement
{
	// Members of the WSDLTypes class
	/////////////////////////////////////////////////////////////////
	protected IRPPackage rhpTypesPackage;
	/**
	 * Holds the Types created by the most recent export.
	 */
	protected Types types = null;
	/**
	 * Stays null when no schema was found; in that case export leaves the Types empty, and
	 * resolution and lookup do nothing.
	 */
	protected XSDSchema localSchema;      
	
	// Constructor of the WSDLTypes class
	/////////////////////////////////////////////////////////////////
	public WSDLTypes (IRPPackage pkg)
	{
		super(pkg);
	}
	
	public WSDLTypes (Types types)
	{
		super(types);
	}
	
	/**
	 * Called when the Rhapsody package has no wsdlSchemaTypes subpackage; its body is empty.
	 */
	public void collectNonPredefinedTypes()
	{		
	}
	
	// Builds a WSDL Schema extensibility element from a DOM schema element
	private Schema createSchema (Element schemaElement)
	{
		// Returns null when the registry or the definition is unavailable, when the unmarshalled
		// element is not a Schema, or when a WSDLException occurs, which is logged to the output
		// window. The element QName is taken from the DOM element's namespace and local name.
		Schema res = null;
		
	    QName elementType = QNameUtils.newQName(schemaElement);

	    Document document = DOMDocumentBuilder.getDocument();
	    // The schema element is attached to the document that DOMDocumentBuilder returns when
	    // that document has no root element yet.
	    if (document.getDocumentElement() == null)
	    	document.appendChild(schemaElement);
	    document.getDocumentElement();
	    
	    Class<Types> parentType = Types.class;
	    ExtensionRegistry extReg = WSDLDefinition.getExtensionRegistry();
	    Definition definition = WSDLDefinition.getDefinition();
	    if (extReg != null && definition != null)
	    {
		    try
		    {  	    	
				ExtensionDeserializer exDS = extReg.queryDeserializer(parentType, elementType);
				
				ExtensibilityElement ee = exDS.unmarshall(parentType, //parentType
											     elementType, //elementType
											     schemaElement, //documentElement
											     definition, //definition
											     extReg); //extReg
			
				if (ee instanceof Schema)
				{
					res = (Schema) ee;
					res.setElement(schemaElement);					
				}
		    }	    
		    catch (WSDLException e)
		    {
		    	String errorMessage =  e.getMessage();
		    	RhapsodyUtils.writeToOutputWindow("Log", 
		    			"Failed to create Schema element due to the following error: " 
		    			+ errorMessage + "\n");
		    }
	    }
		return res;
	}
	
	// Implementation of the Exporter interface
	/////////////////////////////////////////////////////////////////
	public WSDLElement exportFromRhapsody (WSDLElement ownerElement)
	{
		// Always returns null; the new Types is attached to the definition directly and kept in
		// types. It is created even when localSchema is null, which yields an empty types section.
		WSDLElement res = null;
		
		if  (ownerElement != null)
		{
			Definition definition = (Definition) ownerElement;
			types = definition.createTypes();
			definition.setTypes(types);
				
			if (localSchema != null)
			{						
				Document document  = DOMDocumentBuilder.getDocument();
				if (document != null)
				{
					Element element = document.getDocumentElement();
					// The schema is exported under the shared document's root element, and only an
					// Element result is wrapped as a Schema extension.
					Node schemaNode = localSchema.exportFromRhapsody (element);
					if (schemaNode instanceof Element)
					{
						Element schemaElement = (Element) schemaNode;
						Schema schema =	createSchema (schemaElement);
						if (schema != null)
							types.addExtensibilityElement(schema);					
					}
				}
			}
		}				
		return res;
	}

	public XSDBasicType findType (String name)
	{
		// Searches the local schema first and XSDProfile second. For example, a name missing from
		// the local schema but defined in the profile resolves to the profile's type, and a name
		// found in neither yields null.
		XSDBasicType res = null;
		if (localSchema != null)
		{
			res = localSchema.findType (name);		
		}
		
		XSDProfile xsdProfile = XSDProfile.instance();
		if (res == null && xsdProfile != null)
		{
			res = xsdProfile.findType (name);			
		}		
		return res;
	}
	
	private IRPPackage getTypesPackage()
	{
		IRPPackage res = null;
		// rhpElement must be a package; when several nested packages carry the stereotype, the
		// last one in collection order wins, and the result is null if none does.
		IRPPackage rhpPackage = (IRPPackage) rhpElement;
		
		IRPCollection packColl = rhpPackage.getPackages();
        List packages = packColl.toList();
        Iterator packIter = packages.iterator();
		while (packIter.hasNext())
		{
			Object packObj = packIter.next();
			if (packObj instanceof IRPPackage)
			{
				IRPPackage pack = (IRPPackage) packObj; 
			    if (RhapsodyUtils.hasStereotype(pack, "wsdlSchemaTypes"))
			    	res = pack;
			}
		}
		return res;
	}
	
	private String getXsdNamespace()
	{
		String res = null;
	    // This helper and getXsdPrefix both return null when no WSDLDefinition instance exists.
	    WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
	    if (wsdlDefinition != null)
	    	res = wsdlDefinition.getXsdNamespace();
	    return res;
	}
	
	private String getXsdPrefix()
	{
		String res = null;
	    WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
	    if (wsdlDefinition != null)
	    	res = wsdlDefinition.getXsdPrefix();
	    return res;
	}
		
	// Implementation of the Importer interface
	/////////////////////////////////////////////////////////////////
    public IRPModelElement importToRhapsody (IRPModelElement ownerElement)
    {
    	// Always returns null; the nested package gets the wsdlSchemaTypes stereotype so that
    	// getTypesPackage can find it again when initializing from Rhapsody.
    	IRPModelElement res = null;
    	if  (ownerElement != null && wsdlElement != null)
    	{
    		IRPPackage rhpPkg = (IRPPackage) ownerElement;
    		IRPPackage rhpTypesPkg = rhpPkg.addNestedPackage ("Types");
    		if (rhpTypesPkg != null)
    		{
    			rhpTypesPkg.addStereotype("wsdlSchemaTypes", "Package");
				if (localSchema != null)
				{
					localSchema.importToRhapsody (rhpTypesPkg);	
				}    			    			
    		}
    	}    	
    	return res;
    }
    
	// Implementation of the Initiator interface
	/////////////////////////////////////////////////////////////////    
	@Override
	protected void initFromRhpElement()
	{
		rhpTypesPackage = getTypesPackage();
		if (rhpTypesPackage != null)
		{
		    String xsdPrefix = getXsdPrefix(); 
		    String xsdNamespace = getXsdNamespace();
		    		    
	        localSchema = new XSDSchema (rhpTypesPackage, this);
	        // Both values are overwritten only when a prefix is known, and the namespace is copied
	        // even if it is null; the same rule applies in initFromWsdlElement.
	        if (xsdPrefix != null)
	        {
	        	localSchema.xsdPrefix = xsdPrefix;
		        localSchema.xsdNamespace = xsdNamespace;
	        }
	        localSchema.init();
		}
		else
		{
			collectNonPredefinedTypes();
		}
	}

	@Override
	protected void initFromWsdlElement()
	{
		Types types = (Types) wsdlElement;
		// Only the first extensibility element is examined; if it is not a Schema, or if there is
		// none, localSchema stays null and any later elements are ignored.
		List<ExtensibilityElement> elements = types.getExtensibilityElements();
		Iterator<ExtensibilityElement> iter = elements.iterator();
		if (iter.hasNext())
		{
			ExtensibilityElement exElement = iter.next();
			if (exElement instanceof Schema)
			{
			    String xsdNamespace = getXsdNamespace();
				String xsdPrefix = getXsdPrefix();
				    
				Schema schema = (Schema) exElement;
	        	Element element = schema.getElement();
	    
				localSchema = new XSDSchema(element, this, false);
		        if (xsdPrefix != null)
		        {
		        	localSchema.xsdPrefix = xsdPrefix;
			        localSchema.xsdNamespace = xsdNamespace;	        	
		        }
				localSchema.init();				
			}
		}
	}
	
    public void putInOtherToTransElementMap (WSDLElement wsdlElement)
    {
    }
    
	// Implementation of the Resolver interface
	/////////////////////////////////////////////////////////////////
    public void resolve()
    {
    	// The element is marked resolved even when there is no schema to resolve.
    	if (localSchema != null)
    	{
    		localSchema.resolve();
    	}
    	resolved = true;
    }
    
	// Implementation of the Inverse Resolver interface
	/////////////////////////////////////////////////////////////////
    public IRPModelElement resolveInRhapsody (IRPModelElement rootElement)
    {
    	// rootElement is not used; the schema resolves against this element's own package, and the
    	// result is null when there is no schema.
    	IRPModelElement res = null;
    	if (localSchema != null)
    	{
    		res = localSchema.resolveInRhapsody (rhpElement);
    	}
    	
    	return res;
    }
    
    @Override
    public void resolveInTargetModel()
    {
    	IRPModelElement res = null;
    	if (localSchema != null)
    	{
    		localSchema.resolveInTargetModel();
    	}    	
    }
    
	// Get and set of the WSDLTypes class
	/////////////////////////////////////////////////////////////////
	public XSDSchema getLocalSchema()
	{
		return this.localSchema;
	}
	
	public void setLocalSchema(XSDSchema p_XSDSchema)
	{
		// Replacing the schema here changes what later export, resolve and findType calls operate
		// on.
		this.localSchema = p_XSDSchema;
	}
}
