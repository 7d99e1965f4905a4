/*
 * Serves the schemas reachable from one WSDL operation to XML editing, plus schemas resolved from
 * a catalog given by a shared, statically set loader. Each query walks from the operation to its
 * binding's WSDL, looks up that WSDL's schemas in its information container by the WSDL file's
 * absolute path, then appends catalog references whose target namespace none of those schemas use.
 * The public methods map the list to namespace strings or filter it by namespace, "" standing for
 * no namespace.
 */
package com.ibm.rational.ttt.common.ustc.core.xsdcatalog;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.xsd.XSDSchema;

public class WsdlSchemasCatalog implements ISchemasCatalog
{
	private WsdlOperation operation;
	
	public WsdlSchemasCatalog( WsdlOperation operation )
	{
		this.operation = operation;
	}
	private static final XSDReferenceResolver xsdReferenceResolver = XSDReferenceResolver.getInstance();	
	/**
	 * Static and separate from the WADL catalog's loader; while null, only the WSDL's own schemas
	 * are offered.
	 */
	private static IXSDCatalogLoader preferenceCatalogLoader = null;
	
	public static void setPreferenceCatalogLoader(IXSDCatalogLoader catalogLoader) {
		preferenceCatalogLoader = catalogLoader;
	}	
	
	/**
	 * Any throwable, such as a NullPointerException from a null link along the operation-to-file
	 * chain, is logged and gives an empty list.
	 */
	private List<XSDSchema> getLoadedSchemas()
	{
		try {
			Set<String> loadedNameSpaces = new HashSet<String>();
			Wsdl wsdl = operation.getWsdlBinding().getWsdl();
			IResourceProxy wsdlResourceProxy = wsdl.getResourceProxy();
			// The resource proxy is resolved to a local file so that its absolute path can key the
			// container's schema lookup.
			String wsdlFilePath = ResourceProxyResolverAccess.getResourceResolver().getFile(wsdlResourceProxy).getAbsolutePath();
			XSDSchema[] xsdSchemas = wsdl.getWsdlInformationContainer().getXSDSchema(wsdlFilePath);
			
			List<XSDSchema> loadedSchemas = new ArrayList<XSDSchema>();
			for (XSDSchema schema : xsdSchemas){
				String nameSpace = schema.getTargetNamespace();
				loadedNameSpaces.add(nameSpace);
				loadedSchemas.add(schema);		
			}

			if(preferenceCatalogLoader != null) {		
				XSDCatalog cat = preferenceCatalogLoader.loadCatalog(false);
				for (Object item : cat.getReferences()){
					XSDReference reference = (XSDReference)item;
					String nameSpace = reference.getTargetNamespace();
					// A namespace already in the set, including null, skips the reference; it is
					// marked even when resolving returns null, so a later reference with the same
					// namespace is not tried.
					if(!loadedNameSpaces.contains(nameSpace)) {
						loadedNameSpaces.add(nameSpace);
						XSDSchema schema = xsdReferenceResolver.resolve(reference, true);
						if(schema != null) {
						   loadedSchemas.add(schema);
						}
					}
				}	
			}			
			return loadedSchemas;
		}
		catch ( Throwable e )
		{
			LoggingUtil.INSTANCE.error(getClass(), e);			
		}
		return new ArrayList<XSDSchema>();	
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog#getAvailableNamespaceURIs()
	 */
	@Override
	public List<String> getAvailableNamespaceURIs()
	{		
		// Namespaces are not deduplicated: two schemas in one namespace give two entries.
		List<XSDSchema> schemas = getLoadedSchemas();
		ArrayList<String> ret = new ArrayList<String>(schemas.size());

		for ( XSDSchema schema : schemas )
		{
			String ns = schema.getTargetNamespace();
			ret.add(ns == null ? "" : ns);
		}

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog#getSchemas(java.lang.String)
	 */
	@Override
	public List<XSDSchema> getSchemas( String nsURI )
	{
		List<XSDSchema> schemas = getLoadedSchemas();
		ArrayList<XSDSchema> ret = new ArrayList<XSDSchema>();

		for ( XSDSchema schema : schemas )
		{
			// A null nsURI returns every loaded schema; "" stands for no target namespace.
			if ( nsURI == null || nsURI.equals(schema.getTargetNamespace() == null ? "" : schema.getTargetNamespace()) )
				ret.add(schema);
		}

		return ret;
	}

}
