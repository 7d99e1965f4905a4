/*
 * Adapts a WSDL information container's additional schema catalog to the catalog loader contract,
 * reading and replacing it on the container.
 */
package com.ibm.rational.ttt.common.ustc.core.xsdcatalog;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

public class WsdlCatalogLoader implements IXSDCatalogLoader
{
	private final WsdlInformationContainer container;

	public WsdlCatalogLoader(WsdlInformationContainer container)
	{
		this.container = container;
	}
	
	@Override
	public void saveCatalog( XSDCatalog catalog )
	{
		container.setAdditionalSchemaCatalog(catalog);
	}

	/**
	 * A missing catalog yields a new empty one that stays detached until saveCatalog; with
	 * workingCopy false the container's own instance is returned. If copying throws, the error is
	 * logged and the container's instance is returned instead.
	 */
	@Override
	public XSDCatalog loadCatalog( boolean workingCopy )
	{
		XSDCatalog catalog = container.getAdditionalSchemaCatalog();
		if(catalog == null)
		{
			catalog = XsdFactory.eINSTANCE.createXSDCatalog();
		}
		else if(workingCopy)
		{
			// work on a serialized copy, keeping the original attached to the container
			try
			{
				XSDCatalog original = catalog;
				String serialized = EmfUtils.serializeEObject(original);
				catalog = (XSDCatalog)EmfUtils.deserializeEObject(serialized);
				container.setAdditionalSchemaCatalog(original);
			}
			catch (Exception e) 
			{
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
		}
		return catalog;
	}
	
}
