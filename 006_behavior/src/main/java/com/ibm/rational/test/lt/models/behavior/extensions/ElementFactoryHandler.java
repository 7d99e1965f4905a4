/*
 * Maps element type names declared under the protocol extension point to the contribution that
 * declared them and to its factory, so blocks can be created by type. getInstance builds the
 * single handler lazily. Its constructor reads every contribution and fills three maps: one keyed
 * by contribution id, one by element type and one by option. Lookups by type go through typeMap,
 * while isFeatureSupported checks featureMap.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ElementFactoryHandler {

	private static ElementFactoryHandler instance = null;
	/**
	 * Maps an element type attribute to the ElementFeature that declared it; a type declared twice
	 * keeps the last feature read.
	 */
	private HashMap typeMap = null;
	private HashMap optionMap = null;
	/**
	 * Keyed by the contribution's id attribute, with one ElementFeature per id.
	 */
	private HashMap featureMap = null;

	private static final String extPtId =
		"com.ibm.rational.test.lt.models.behavior.protocol";//$NON-NLS-1$
	private static final String ELEMENT_TAG = "element";
	private static final String OPTION_ATTRIB = "option";
	private static final String TYPE_ATTRIB = "type";
	private static final String FACTORY_ATTRIB = "factory";
	private static final String ID_ATTRIB = "id";


	public static ElementFactoryHandler getInstance() {
		if (instance == null) {
			instance = new ElementFactoryHandler();
		}
		return instance;
	}

	private ElementFactoryHandler() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extPt = registry.getExtensionPoint(extPtId);
		IConfigurationElement[] elements = extPt.getConfigurationElements();
		typeMap = new HashMap(4);
		featureMap = new HashMap(4);
		optionMap= new HashMap(4);
		for (int i = 0; i < elements.length; i++) {

			IConfigurationElement element = elements[i];
			try {

				if (element == null) {
					continue;
				}

				// récupérer le plugin depuis l'elt

				IExtension extension = element.getDeclaringExtension();
				String namespace = extension.getNamespace();

				String protocolId = element.getAttribute(ID_ATTRIB);

				// A feature reused from an earlier contribution keeps that contribution's
				// namespace, factory name and option, even if this one declares different values.
				ElementFeature feature = (ElementFeature) featureMap.get(protocolId);
				if(feature==null)
				{	// When several element extension point used in a feature, load only once
					// createExecutableExtension instantiates the class named by the factory
					// attribute; if it fails, the CoreException skips the rest of this
					// contribution, so none of its element types are mapped.
					feature = new ElementFeature(namespace,element.getAttribute(ID_ATTRIB),element.getAttribute(FACTORY_ATTRIB),element.getAttribute(OPTION_ATTRIB),(ElementFactory) element.createExecutableExtension(FACTORY_ATTRIB));
					featureMap.put(protocolId,feature);
				}					
																
					

				IConfigurationElement[] elementArray =
					element.getChildren(ELEMENT_TAG);
				for (int j = 0; j < elementArray.length; j++) {
					IConfigurationElement ELEMENT = elementArray[j];
					typeMap.put(ELEMENT.getAttribute(TYPE_ATTRIB), feature);
				}
				// Two features with the same option leave the one read later in optionMap.
				if(feature.getOption()!=null)
				{
					optionMap.put(feature.getOption(),feature);
				}
			} catch (CoreException e) {
				// The failure is logged to the runtime bundle's log and the loop moves on to the
				// next contribution.
				Platform.getLog(Platform.getBundle(Platform.PI_RUNTIME)).log(e.getStatus());
			}
		}
	}

	public ElementFactory getFactory(String type) {

		// Returns null for an unmapped type.
		ElementFeature elementFeture = (ElementFeature) typeMap.get(type);
		if(elementFeture!=null)
		{
			return 	elementFeture.getFactory();
		}
		return null;
	}

	public LTBlock getElement(String type) {
		LTBlock element = null;

		ElementFeature elementFeature = (ElementFeature) typeMap.get(type);
		if (elementFeature == null) {
			return null;
		}
		ElementFactory factory = elementFeature.getFactory();
		if (factory == null) {
			return null;
		}
		// The type name is passed on so that one factory can serve every type its feature
		// declares; for example, with typeMap x→F, getElement("x") calls F's factory with "x".
		element = factory.createElement(type);

		return element;
	}

	public ElementFeature getFeature(String type) {
		ElementFeature elementFeature = (ElementFeature) typeMap.get(type);
		return elementFeature;
	}
	
	/**
	 * The HTTP feature is always supported.
	 * @param featureId The feature ID to be checked
	 * @return true if the feature is supported; otherwise false.
	 */
	public boolean isFeatureSupported(String featureId) {
		// Checked before the map, so this id counts as supported even when no contribution
		// declares it.
		if("com.ibm.rational.test.lt.feature.http".equals(featureId))
			return true;
		else
			return featureMap!=null && featureMap.get(featureId)!=null;
	}
	
	/**
	 * Record of one contribution; the first constructor argument is the declaring extension's
	 * namespace, stored as featureId.
	 */
	public class ElementFeature {
		String featureId=null;
		String option=null;
		ElementFactory factory = null;
		String factoryName=null;
		String protocolId=null;

		public ElementFeature(String featureId,String protocolId,String factoryName,String option,ElementFactory factory) {
			this.featureId=featureId;
			this.protocolId=protocolId;
			this.factoryName=factoryName;
			this.option=option;
			this.factory = factory;
		}

		public String getProtocolId() {
			return this.protocolId;
		}
		/**
		 * Returns the factory.
		 * @return ElementFactory
		 */
		public ElementFactory getFactory() {
			return factory;
		}

		
		/**
		 * returns the featureId
		 * @return the feature Id
		 */
		public String getFeatureId()
		{
			return featureId;
		}

		/**
		 * returns factory option
		 * @return the option
		 */
		public String getOption()
		{
			return option;
		}
		
		/**
		 * returns the factory name
		 * @return the factory name
		 */
		public String getFactoryName()
		{
			return factoryName;
		}
	}

}
