/*
 * Mapping node that can link to a second resource mapping, whose non-resource children are added
 * as extra properties when the SPARQL mapping is built.
 */
package com.ibm.rational.transformation.r2xml.processor;

import com.ibm.rational.transformation.common.base.TransformationMapping;

public class R2XmlMapping
	extends TransformationMapping<R2XmlMapping> {

	private R2XmlMapping resourceMappingOther = null;

	public void setResourceMappingOther(R2XmlMapping resourceMappingOther) {
		this.resourceMappingOther = resourceMappingOther;
	}
	public R2XmlMapping getResourceMappingOther() {
		return resourceMappingOther;
	}
}
