package com.ibm.rational.transformation.common.base;

import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One mapping of a transformation set: the subject id and the properties read for it from the
 * RDF source (predicate URI -> value), linked to its parent and child mappings by
 * Transformation.prepare.
 */
public class TransformationMapping<ConcreteType> {

	private String id = null;
	private Map<String, String> properties = new HashMap<String, String>();
	private ConcreteType parent = null;
	private List<ConcreteType> mappings = new ArrayList<ConcreteType>();

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * A later value for the same predicate replaces the earlier one.
	 */
	public void setProperty(String property, String value) {
		properties.put(property, value);
	}

	public String getProperty(String property) {
		return properties.get(property);
	}

	/**
	 * The rdf:type of the mapping, e.g. a resource or a property mapping type URI.
	 */
	public String getType() {
		return getProperty(RDF.type.getURI());
	}

	public void setParent(ConcreteType parent) {
		this.parent = parent;
	}

	public void addMapping(ConcreteType mapping) {
		mappings.add(mapping);
	}

	/**
	 * The child mappings, those whose dcterms:isPartOf names this mapping.
	 */
	public List<ConcreteType> getMappings() {
		return mappings;
	}
}
