/*
 * Builds a registry from the protocol extension point on the first getInstance call: feature id to
 * ElementFeature, each declared element type to the feature that creates it, and option name to
 * feature. A factory is instantiated once per feature id. Common-model ModelElementFactory
 * instances are wrapped in a lambda so they fit ElementFactory. getElement and getFactory resolve
 * a type name through the type map to a factory. getFeatureForType falls back to the stored HTTP
 * or LT feature when a type is not registered.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ElementFactoryHandler
{
	/**
	 * Built lazily by getInstance; the static getElement also goes through getInstance, so any
	 * entry point triggers the load.
	 */
	private static ElementFactoryHandler instance = null;
	private HashMap typeMap = null;  // Type to feature
	private HashMap optionMap = null; // Option to feature
	private HashMap featureMap = null; // FeatureID to feature

	private final static String extPtId =  "com.ibm.rational.test.lt.models.behavior.protocol";  //$NON-NLS-1$
	private final static String ELEMENT_TAG = "element";  //$NON-NLS-1$
	private final static String OPTION_ATTRIB = "option";  //$NON-NLS-1$
	private final static String TYPE_ATTRIB = "type";  //$NON-NLS-1$
	private final static String FACTORY_ATTRIB = "factory"; //$NON-NLS-1$
	private final static String ID_ATTRIB = "id"; //$NON-NLS-1$
	
	// Features used as fallbacks by getFeatureForType
	private static ElementFeature FEATURE_LT = null;
	/**
	 * Static, yet set only by the constructor; both stay null until the handler is built, and also
	 * when no extension has the matching id.
	 */
	private static ElementFeature FEATURE_HTTP = null;
	
	public static ElementFactoryHandler getInstance()
	{
		if (instance == null)
		{
			instance = new ElementFactoryHandler();
		}
		return instance;
	}
	
	private ElementFactoryHandler()
	{
		// Read all the extensions for the element factories at creation time.
	    IConfigurationElement[] config = Platform.getExtensionRegistry().getExtensionPoint(extPtId).getConfigurationElements();
	    IConfigurationElement anElement;
		ElementFeature aFeat;
		IConfigurationElement descriptionTemp;
	    String namespace;
	    
	    typeMap = new HashMap(4);
	    featureMap = new HashMap(4);
	    optionMap = new HashMap(4);
	    
	    for (int i=0;i<config.length;i++)
	    {
	    	anElement = config[i];
	    	
	    	try
	    	{
		    	if (anElement != null)
		    	{
		    		namespace = anElement.getDeclaringExtension().getNamespace();
		    		String featureID = anElement.getAttribute(ID_ATTRIB);
		    		
		    		// Several configuration elements may share one id: the first creates the
		    		// feature and its factory, and later ones only add their element types, with
		    		// their own factory and option attributes ignored.
		    		aFeat = (ElementFeature)featureMap.get(featureID);
		    		
		    		if (aFeat == null)
		    		{
		    			// The declaring namespace becomes the feature's featureId and the id
		    			// attribute its protocolId. The FEATURE_LT and FEATURE_HTTP checks below
		    			// compare that protocolId.
		    			// the factory of a protocol of the common model makes its elements by type
		    			Object factory = anElement.createExecutableExtension(FACTORY_ATTRIB);
		    			// For a wrapped ModelElementFactory, the cast to LTBlockImpl runs on each
		    			// createElement call, not here.
		    			aFeat = new ElementFeature(namespace, 
		    					anElement.getAttribute(ID_ATTRIB), 
		    					anElement.getAttribute(FACTORY_ATTRIB),
		    					anElement.getAttribute(OPTION_ATTRIB),
		    					factory instanceof ModelElementFactory
		    							? type -> (LTBlockImpl) ((ModelElementFactory) factory).createElement(type)
		    							: (ElementFactory) factory);

		    			// The key is the id attribute, which is the feature's protocolId, so
		    			// getFeature(id) matches getProtocolId() and not getFeatureId().
		    			featureMap.put(featureID, aFeat);
		    		}
		    		
		    		// Step 1: name all the types this plugin can create as keys to the feature.
		    		IConfigurationElement [] types = anElement.getChildren(ELEMENT_TAG);
		    		// A type named by two features maps to the one read last.
		    		for (int j=0;j<types.length;j++)
		    		{
		    			descriptionTemp = types[j];
		    			typeMap.put(descriptionTemp.getAttribute(TYPE_ATTRIB), aFeat);
		    		}
		    		
		    		//Step 2: record the options
		    		if (aFeat.getOption() != null)
		    			optionMap.put(aFeat.getOption(), aFeat);

		    		// stash the features 
		    		if (aFeat.getProtocolId().equals("com.ibm.rational.test.lt.feature.lt")) //$NON-NLS-1$
		    			FEATURE_LT = aFeat;
		    		else if (aFeat.getProtocolId().equals("com.ibm.rational.test.lt.feature.http")) //$NON-NLS-1$
		    			FEATURE_HTTP = aFeat;		    		
		    	}	    		
	    	}
	    	catch (CoreException cex)
	    	{
	    		// The failing extension is skipped
	    		anElement.getDeclaringExtension().getExtensionPointUniqueIdentifier();
	    		// The failing element's CoreException status goes to the log of its declaring
	    		// bundle, and the loop continues with the next element.
	    		Platform.getLog(Platform.getBundle(anElement.getDeclaringExtension().getNamespace())).log(cex.getStatus());
	    	}
	    }
	}
	
	
	/**
	 * Null when the type is not registered or its feature has no factory.
	 */
	public ElementFactory getFactory(String itemName)
	{
		ElementFactory ans = null;
		ElementFeature aFeat;
		aFeat = (ElementFeature)typeMap.get(itemName);
		if (aFeat != null)
			ans = aFeat.getFactory();
		return ans;
	}

	public static LTBlock getElement(String itemName)
	{
		ElementFeature aFeat;
		LTBlock ans = null;
		ElementFactory aFactory = null;
		
		// Unlike ElementFeature.getElement, this first resolves the feature from the type map,
		// then stamps the requested type name on the new block.
		aFeat = (ElementFeature)getInstance().typeMap.get(itemName);
		if (aFeat == null)
			return null;
		aFactory = aFeat.getFactory();
		if (aFactory == null)
			return null;
		// A factory returning null yields null, and no type is set.
		ans = aFactory.createElement(itemName);
		if (ans != null)
			ans.setType(itemName);
		
		return ans;
	}

	
	/**
	 * Example: an unregistered "com.ibm.rational.test.lt.models.behavior.http.X" gets
	 * FEATURE_HTTP, and any other unregistered name gets FEATURE_LT; either may be null.
	 */
	public ElementFeature getFeatureForType(String typeName)
	{
		ElementFeature aFeat = null;
		
		aFeat =(ElementFeature)typeMap.get(typeName);
		if (aFeat == null)
		{
			if (typeName.startsWith("com.ibm.rational.test.lt.models.behavior.http")) //$NON-NLS-1$
				aFeat = FEATURE_HTTP;
			else
				aFeat = FEATURE_LT;
		}
		
		return aFeat;
	}

	
	public ElementFeature getFeature(String featureID)
	{
		return (ElementFeature)featureMap.get(featureID);
	}
	
	
	/**
	 * Creates a new element whose type is the feature's option name and casts it to Option; null
	 * when the feature, its option or the created element is missing.
	 */
	public Option getOptionForFeature(String featureID)
	{
		ElementFeature feature = getFeature(featureID);
		
		if (feature == null)
			return null;
		
		String option = feature.getOption();
		if (option == null)
			return null;
		
		return (Option)feature.getElement(option);
	}
	
	public boolean isFeatureSupported(String featureID) 
	{
		// These two ids count as supported even when no extension registered them.
		if ("com.ibm.rational.test.lt.feature.http".equals(featureID) || //$NON-NLS-1$
				"com.ibm.rational.test.lt.feature.lt".equals(featureID)) //$NON-NLS-1$
			return true;

		return(featureMap!=null && getFeature(featureID)!=null);		
	}
}
