/*
 * Jena helpers that read RDF into a model, run SPARQL 1.1 SELECT queries against a model or a
 * remote endpoint, and print a model's triples as a table.
 */
package com.ibm.rational.transformation.common.utils.sparql;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.ResultSetFormatter;
import com.hp.hpl.jena.query.Syntax;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Map.Entry;

public class SPARQLUtils {

	public static final String RDF_XML_ABBREV = "RDF/XML-ABBREV";

	/**
	 * Prepends one PREFIX line per map entry, then runs the query against the model. For example,
	 * key ex with value U gives PREFIX ex:<U>. A null map adds no prefixes.
	 */
	public static ResultSet executeSPARQL(Model model, String query, Map<String, String> nsPrefixes) {

		StringBuffer sb = new StringBuffer();
		
		if (nsPrefixes!=null) {
			for (Entry<String, String> e : nsPrefixes.entrySet()) {
				sb.append("PREFIX ");
				sb.append(e.getKey());
				sb.append(":<");
				sb.append(e.getValue());
				sb.append(">\n");
			}
		}

		sb.append(query);
		
		return executeSPARQL(model, sb.toString());
	}

	/**
	 * The execution is not closed here, so the caller can still read the returned result set.
	 */
	public static ResultSet executeSPARQL(Model model, String query) {

		Query sparqlQuery = QueryFactory.create(query, Syntax.syntaxSPARQL_11);

		QueryExecution qexec = QueryExecutionFactory.create(sparqlQuery, model);

		return qexec.execSelect();  
		
	}
	
	/**
	 * Sends the query to the remote SPARQL endpoint at the given service address instead of
	 * querying a local model.
	 */
	public static ResultSet executeSPARQL(String service, String query) {

		Query sparqlQuery = QueryFactory.create(query, Syntax.syntaxSPARQL_11);

		QueryExecution qexec = QueryExecutionFactory.sparqlService(service, sparqlQuery);

		return qexec.execSelect();  
		
	}
	
	public static Model readModel(InputStream is, String rdfSyntax) throws IOException {
		return readModel(ModelFactory.createDefaultModel(), is, rdfSyntax);
	}

	public static Model readModel(Model model, InputStream is, String rdfSyntax) throws IOException {
		// The reader is chosen by syntax name, such as TURTLE, and reads the stream with an empty
		// base URI.
		RDFReader arp = model.getReader(rdfSyntax);
		
		arp.read(model,  is, "");
		
		return model;
	}

	public static void printModel(Model model) {
		printModel(model, System.out);
	}

	public static void printModel(Model model, OutputStream os) {

		// Lists every triple in subject, predicate and object columns. Closing the execution in
		// finally is safe to do because the formatter has already written all results.
		String sparqlQueryString = "SELECT * WHERE  {?subject ?predicate ?object}";

		Query query = QueryFactory.create( sparqlQueryString );
		QueryExecution qexec = QueryExecutionFactory.create( query, model );

		try {
			ResultSet results =  qexec.execSelect() ;
			ResultSetFormatter.out(os, results) ;
		} finally {
			qexec.close();
		}

	}

}
