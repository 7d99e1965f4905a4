/*
 * Builds a Transformation from an RDF stream. Subclasses supply the empty transformation, a
 * factory for single mappings and a SPARQL query. readTransformationSet reads the model, groups
 * the query rows into mappings, and then calls prepare to link parents. Each row adds one property
 * to the mapping named by its subject, and the mapping is created the first time that subject
 * appears.
 */
package com.ibm.rational.transformation.common.base;

import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.ibm.rational.transformation.common.MappingException;
import com.ibm.rational.transformation.common.utils.sparql.SPARQLParameterizedQuery;
import com.ibm.rational.transformation.common.utils.sparql.SPARQLUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class TransformationMappingParser<ConcreteType> {
	
	protected abstract Transformation<ConcreteType> createTransformationSet();

	protected abstract ConcreteType createMapping();
	
	protected abstract SPARQLParameterizedQuery getModelQuery();

	public Transformation<ConcreteType> readTransformationSet(InputStream is, String rdfSyntax) throws IOException, MappingException {
		Transformation<ConcreteType> mappings = createTransformationSet();

		
		//
		// Mappings
		//
		
		readMappings(mappings, is, rdfSyntax);
		
		// Runs only after every row is read, so a parent id still resolves when that mapping
		// appears later in the results.
		mappings.prepare();
        	
		return mappings;

	}
	
	protected void readMappings(Transformation<ConcreteType> transformation, InputStream is, String rdfSyntax) throws IOException {
		Model model;
		model = SPARQLUtils.readModel(is, rdfSyntax);

		transformation.setNsPrefixes(model.getNsPrefixMap());

		// The query must bind s, p and o, read as mapping id, property name and value. For
		// example, two rows with the same s fill one mapping with two properties.
		SPARQLParameterizedQuery q = getModelQuery();    
        ResultSet result = SPARQLUtils.executeSPARQL(model, q.getPreparedQuery());
        while (result.hasNext()) {
        	QuerySolution sol = result.nextSolution();	        	
        	String mappingId = sol.get("s").toString();
        	TransformationMapping<ConcreteType> mapping = (TransformationMapping<ConcreteType>) transformation.getMapping(mappingId);
        	if (mapping==null) {
        		mapping = (TransformationMapping<ConcreteType>) createMapping();
            	mapping.setId(mappingId);
            	transformation.putMapping(mappingId,(ConcreteType)mapping);
        	}
        	mapping.setProperty(sol.get("p").toString(), sol.get("o").toString());
        }

	}

	
	

}
