/*
 * Gives the generic mapping parser the r2xml specifics: how to create a mapping object, which
 * query finds the mapping definitions, and which transformation collects the results.
 */
package com.ibm.rational.transformation.r2xml.processor;

import com.ibm.rational.transformation.common.base.Transformation;
import com.ibm.rational.transformation.common.base.TransformationMappingParser;
import com.ibm.rational.transformation.common.utils.sparql.SPARQLParameterizedQuery;

public class R2XmlParser
	extends TransformationMappingParser<R2XmlMapping> {

	/**
	 * These use the prefixed form, which works only because getModelQuery declares the r2xml
	 * prefix before using them.
	 */
	private static final String R2XML_RESOURCE_MAPPING = R2XmlNS.NSPREFIX + ":ResourceMapping";
	private static final String R2XML_PROPERTY_MAPPING = R2XmlNS.NSPREFIX + ":PropertyMapping";

	@Override
	protected R2XmlMapping createMapping() {
		return new R2XmlMapping();
	}

	protected SPARQLParameterizedQuery getModelQuery() {
		SPARQLParameterizedQuery query = new SPARQLParameterizedQuery();
		query.addNsPrefix(R2XmlNS.NSPREFIX, R2XmlNS.NSURI);
		// Returns every predicate-object pair of each subject typed as either mapping kind; the
		// @type1 and @type2 placeholders are filled by the two setPrefixedName calls below.
		query.setRawQuery("SELECT * WHERE { { ?s a @type1; ?p ?o} UNION {?s a @type2; ?p ?o} }");
		query.setPrefixedName("type1", R2XML_RESOURCE_MAPPING);
		query.setPrefixedName("type2", R2XML_PROPERTY_MAPPING);
		return query;
	}

	protected Transformation<R2XmlMapping> createTransformationSet() {
		return new R2XmlTransformation();
	}
}
