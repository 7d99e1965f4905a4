/*
 * Holds mappings keyed by id and, once prepare runs, links them into a parent and child tree.
 * setMappings and putMapping clear the cached root list, so getTopLevelMappings returns null until
 * prepare is called again. prepare treats each mapping's dcterms isPartOf property as its parent
 * id, wires parent and child together, and collects mappings without a parent as roots.
 */
package com.ibm.rational.transformation.common.base;

import com.hp.hpl.jena.vocabulary.DCTerms;
import com.ibm.rational.transformation.common.MappingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transformation<ConcreteType> {
	
	
	protected Map<String, String> nsPrefixes = null;
	protected Map<String, ConcreteType> mappings = new HashMap<String, ConcreteType>();
	/**
	 * Null until prepare runs, and reset to null whenever the mapping map changes.
	 */
	protected List<ConcreteType> topLevelMappings = null;

	public Transformation() {
		
	}
	
	public void setMappings(Map<String, ConcreteType> mappings) {
		this.mappings = mappings;
		this.topLevelMappings = null;
	}

	public void putMapping(String id, ConcreteType mapping) {
		this.mappings.put(id, mapping);
		this.topLevelMappings = null;
	}
	
	public ConcreteType getMapping(String id) {
		return mappings.get(id);
	}

	public void setNsPrefixes(Map<String, String> nsPrefixes) {
		this.nsPrefixes = nsPrefixes;
	}

	public Map<String, String> getNsPrefixes() {
		return nsPrefixes;
	}
	
	public List<ConcreteType> getTopLevelMappings() {
		return topLevelMappings;
	}

	public boolean isEmpty() {
		return mappings.isEmpty();
	}
	
	public void prepare() throws MappingException {
		this.topLevelMappings = new ArrayList<ConcreteType>();
		for (ConcreteType mapping : mappings.values()) {
			// Every stored value must be a TransformationMapping, or this cast throws
			// ClassCastException.
			TransformationMapping<ConcreteType> thisMapping = (TransformationMapping<ConcreteType>) mapping;
			
			String parentId = thisMapping.getProperty(DCTerms.isPartOf.getURI());
			
			if (parentId!=null) {
				TransformationMapping<ConcreteType> parentMapping = (TransformationMapping<ConcreteType>) mappings.get(parentId);
				if (parentMapping==null) {
					// An unknown parent id stops preparation and leaves topLevelMappings only
					// partly filled.
					throw new MappingException("Mapping not found: " + parentId);
				}
				thisMapping.setParent((ConcreteType) parentMapping);
				parentMapping.addMapping(mapping);
			}
			else {
				this.topLevelMappings.add(mapping);
			}
		}
	}


}
