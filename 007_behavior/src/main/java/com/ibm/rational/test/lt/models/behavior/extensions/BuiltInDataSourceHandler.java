/*
 * Reads the builtInDataSource extension point once, on the first getDataSource call, and builds
 * two static maps keyed by each element's typeId: one to a template BuiltInDataSource, one to the
 * ElementFeature named by the element's feature attribute. Features are looked up through
 * ElementFactoryHandler, so that handler is built during this load. getDataSource returns a fresh
 * copy of a template, never the template itself. getFeatureForBIDS does not trigger loading, so it
 * returns null for every subtype until getDataSource has run once.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class BuiltInDataSourceHandler
{
	/**
	 * Only marks that the extensions were read; the data lives in the static maps, filled by the
	 * private constructor.
	 */
	private static BuiltInDataSourceHandler instance = null;
	/**
	 * typeId to template data source; each template holds the class name, subtype and named input
	 * arguments.
	 */
	private static HashMap bidsMap = new HashMap();
	
	private final static String extPtId = "com.ibm.rational.test.lt.models.behavior.builtInDataSource"; //$NON-NLS-1$
	private final static String DATASOURCE_TAG = "dataSource"; //$NON-NLS-1$
	private final static String PROPERTY_TAG = "property"; //$NON-NLS-1$
	private final static String NAME_ATTRIB = "name"; //$NON-NLS-1$
	private final static String CLASSNAME_ATTRIB = "className"; //$NON-NLS-1$
	private final static String SUBTYPE_ATTRIB = "typeId"; //$NON-NLS-1$
	private final static String FEATURE_ATTRIB = "feature"; //$NON-NLS-1$
	
	/**
	 * typeId to ElementFeature, filled in the same loop just before the template is stored.
	 */
	private static final HashMap bidsToFeatureMap = new HashMap();
	
	private BuiltInDataSourceHandler()
	{
		// Read all the extensions at creation time.
	    IConfigurationElement[] config = Platform.getExtensionRegistry().getExtensionPoint(extPtId).getConfigurationElements();
	    IConfigurationElement anElement;
	    String className, subType,featureId;
	    ElementFeature feature;
	    BuiltInDataSource aDS;
	    
	    for (int i=0;i<config.length;i++)
	    {
	    	anElement = config[i];
	    	if (anElement != null)
	    	{
	    		aDS = DataFactory.eINSTANCE.createBuiltInDataSource();
	    		
	    		className = anElement.getAttribute(CLASSNAME_ATTRIB);
	    		aDS.setClassName(className);
	    		subType = anElement.getAttribute(SUBTYPE_ATTRIB);
	    		aDS.setSubType(subType);
	    		featureId = anElement.getAttribute(FEATURE_ATTRIB);
	    		
	    		// An element missing className, typeId or feature is logged and skipped, and the
	    		// partly filled aDS is dropped; the log argument is the typeId, which may itself
	    		// be null.
	    		if (className == null || subType == null || featureId == null)
	    		{
	    			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL1011I_BAD_BIDS_EP", 15, new String[] {subType}); //$NON-NLS-1$
	    		}
	    		else
	    		{
		    		// Get the feature from the registry:
		    		feature = ElementFactoryHandler.getInstance().getFeature(featureId);
		    		// A feature id that ElementFactoryHandler does not know also skips the
		    		// element, so its typeId is absent from both maps.
		    		if (feature == null)
			    		PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "ID", 15, new String[] {subType,featureId}); //$NON-NLS-1$
		    		else
		    		{
			    		// Build a map from BIDS to feature:
		    			bidsToFeatureMap.put(subType, feature);
			    		
			    		// Only each property's name attribute is copied into a name/value pair; no
			    		// value is set.
			    		IConfigurationElement[] arguments = anElement.getChildren(PROPERTY_TAG);
			    		IConfigurationElement arg;
			    		LTNameValuePair pair;
			    		
			    		for (int j=0;j<arguments.length;j++)
			    		{
			    			arg = arguments[j];
			    			pair = CommonFactory.eINSTANCE.createLTNameValuePair();
			    			pair.setName(arg.getAttribute(NAME_ATTRIB));
			    			aDS.getInputArguments().add(pair);
			    		}
			    		// Same typeId as subType above; a later element with an equal typeId
			    		// replaces the earlier one in both maps.
			    		bidsMap.put(anElement.getAttribute(SUBTYPE_ATTRIB), aDS);
		    		}
	    		}
	    	}
	    }
	}
	
	public static BuiltInDataSource getDataSource(String sub_type)
	{
		if (instance == null)
			instance = new BuiltInDataSourceHandler();
		
		BuiltInDataSource aDS,ans = null;
		// An unknown subtype, or null, finds nothing because no null typeId is stored, and the
		// method returns null.
		aDS = (BuiltInDataSource)bidsMap.get(sub_type);
		if (aDS != null)
		{
			// New objects are built field by field, so a caller can change the returned data
			// source and its arguments without altering the shared template.
			ans = DataFactory.eINSTANCE.createBuiltInDataSource();
			ans.setClassName(aDS.getClassName());
			ans.setSubType(aDS.getSubType());
			LTNameValuePair pair,pair2;
			for (Iterator it = aDS.getInputArguments().iterator();it.hasNext();)
			{
				pair = (LTNameValuePair)it.next();
				pair2 = CommonFactory.eINSTANCE.createLTNameValuePair();
				pair2.setName(pair.getName());
				ans.getInputArguments().add(pair2);
			}
		}
		return ans;
	}
	
	/**
	 * Reads the map as it stands; call getDataSource first so the extensions are loaded.
	 */
	public static ElementFeature getFeatureForBIDS(String subType)
  {
    return (ElementFeature) bidsToFeatureMap.get(subType);
  }
}
