/*
 * After the base preparation runs, links each mapping that names another mapping to that mapping
 * object, and throws MappingException when the name is unknown.
 */
package com.ibm.rational.transformation.r2xml.processor;

import com.ibm.rational.transformation.common.MappingException;
import com.ibm.rational.transformation.common.base.Transformation;

public class R2XmlTransformation
	extends Transformation<R2XmlMapping> {
	
	@Override
	public void prepare() throws MappingException {
		super.prepare();
		for (R2XmlMapping mapping : mappings.values()) {
			String resourceMappingOtherRef = mapping.getProperty(R2XmlNS.R2XML_RESOURCE_MAPPING_OTHER);
			if (resourceMappingOtherRef != null) {
				// The reference is looked up as a key in the same mappings map, so it must match a
				// mapping's key exactly.
				R2XmlMapping resourceMappingOther = mappings.get(resourceMappingOtherRef);
				if (resourceMappingOther == null) {
					throw new MappingException("Could not resolve " + R2XmlNS.R2XML_RESOURCE_MAPPING_OTHER + " <" + resourceMappingOtherRef + ">");
				}
				mapping.setResourceMappingOther(resourceMappingOther);
			}
		}
	}
}
