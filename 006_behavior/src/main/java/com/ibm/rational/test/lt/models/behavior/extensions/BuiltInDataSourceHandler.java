/*
 * Reads the built-in data source extension point once and keeps one template BuiltInDataSource per
 * typeId. It then hands out fresh copies of a template on request. The first getDataSource call
 * runs the private constructor, which fills the shared static map; later calls only look up and
 * copy. Copies carry the class name, subtype and argument names but no argument values, so callers
 * can change them without touching the template.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class BuiltInDataSourceHandler {
	private static BuiltInDataSourceHandler instance = null;
    /**
     * Keyed by the typeId attribute; a later extension with the same typeId replaces an earlier
     * one because put overwrites.
     */
    private static  HashMap bidsMap = new HashMap();
	private static final String extPtId =
		"com.ibm.rational.test.lt.models.behavior.builtInDataSource";//$NON-NLS-1$
	private static final String DATASOURCE_TAG = "dataSource";
	private static final String PROPERTY_TAG = "property";

	private static final String NAME_ATTRIB = "name";
    private static final String CLASSNAME_ATTRIB = "className";
    private static final String SUBTYPE_ATTRIB = "typeId";
    
    
	private BuiltInDataSourceHandler() {
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extPt = registry.getExtensionPoint(extPtId);
		IConfigurationElement[] elements = extPt.getConfigurationElements();
		
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			if (element == null) {
				continue;
			}
			// load elements
			BuiltInDataSource bds =DataFactory.eINSTANCE.createBuiltInDataSource();
			bds.setClassName(element.getAttribute(CLASSNAME_ATTRIB));
			bds.setSubType(element.getAttribute(SUBTYPE_ATTRIB));
			IConfigurationElement[] propertyArray =element.getChildren(PROPERTY_TAG);
			// Only the name of each property child is kept; the pair's value is left unset.
			for (int j = 0; j < propertyArray.length; j++) {
				IConfigurationElement property = propertyArray[j];
				LTNameValuePair lnv =CommonFactory.eINSTANCE.createLTNameValuePair();
				lnv.setName(property.getAttribute(NAME_ATTRIB));
				bds.getInputArguments().add(lnv);
			}
			
			bidsMap.put(element.getAttribute(SUBTYPE_ATTRIB), bds);
		}
		
	}
	
	public static BuiltInDataSource getDataSource(String type)
	{	BuiltInDataSource bds =null;
		// Construction happens only on the first call, and the instance is never read afterwards;
		// its constructor exists to fill bidsMap.
		if (instance == null) {
				instance = new BuiltInDataSourceHandler();
			}
		BuiltInDataSource bids =(BuiltInDataSource)bidsMap.get(type);
		// A type with no registered template leaves bds null, and null is returned.
		if(bids!=null)
		{
			//Return a new BuiltInDataSource
			bds= DataFactory.eINSTANCE.createBuiltInDataSource();
			bds.setClassName(bids.getClassName());
			bds.setSubType(bids.getSubType());
			LTNameValuePair lnv;
			LTNameValuePair lnvExisting;
			// Arguments are copied one by one, so the returned object shares no list or pair with
			// the cached template.
			for(Iterator i=bids.getInputArguments().iterator();i.hasNext();)
			{
				lnvExisting=(LTNameValuePair)i.next();
				lnv =CommonFactory.eINSTANCE.createLTNameValuePair();
				lnv.setName(lnvExisting.getName());
				bds.getInputArguments().add(lnv);
				
			}

		}
	
	return bds;
	}
	

}
