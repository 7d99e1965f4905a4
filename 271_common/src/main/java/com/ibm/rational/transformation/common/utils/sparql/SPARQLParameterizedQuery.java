package com.ibm.rational.transformation.common.utils.sparql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a utility class that allows manipulating a SPARQL query as a parameterized query.
 * 
 * A parameterized query must be specified as String where named parameters are preceded by '@'.
 * Registered namespace prefixes are emitted as PREFIX declarations ahead of the prepared query.
 * 
 */
public class SPARQLParameterizedQuery 
{
	private static final String PARAMETER_REF = "@";
		
	private String  query    = null;

	private Map<String,String> nsPrefixes = new HashMap<String,String>(); // prefix -> namespace URI

	private Map<String,String> params = new HashMap<String,String>(); // parameter -> value
	

	/**
	 * Set the raw parameterized query
	 * 
	 * Eg. select * where { @s @p "child"@en }
	 * 
	 * @param query
	 *        the query text with '@'-prefixed parameters
	 */
	public void setRawQuery(String query) {
		this.query = query;
	}

	/**
	 * Returns the query string
	 * 
	 * @return the raw parameterized query
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * Set a parameter by name to a quoted string literal
	 * 
	 * @param name
	 *        the name of the parameter *without* the initial '@'
	 * @param value
	 *        the value to set for the parameter, will be converted to a literal
	 */
	public void setLiteral(String name, String value) {
		// A null value comes back null from escapeLiteral and is emitted as "null".
		params.put(PARAMETER_REF + name, "\"" + escapeLiteral(value) + "\"");
	}
	
	/**
	 * Set a parameter by name to a literal integer value
	 * 
	 * @param name
	 *        the name of the parameter *without* the initial '@'
	 * @param value
	 *        the integer value to set for the parameter
	 */
	public void setLiteral(String name, int value) {
		params.put(PARAMETER_REF + name, Integer.toString(value));
	}

	/**
	 * Set a parameter by name to an IRI
	 * 
	 * @param name
	 *        the name of the parameter *without* the initial '@'
	 * @param uri
	 *        the URI to set for the parameter
	 */
	public void setIRI(String name, String uri) {
		params.put(PARAMETER_REF + name, "<" + uri + ">");
	}

	/**
	 * Set a parameter by name to a prefixed name - no checking performed
	 * 
	 * @param name
	 *        the name of the parameter *without* the initial '@'
	 * @param prefixedName
	 *        the prefixed name to set for the parameter
	 */
	public void setPrefixedName(String name, String prefixedName) {
		params.put(PARAMETER_REF + name, prefixedName);
	}

	/**
	 * Insert the parameter values into the template and prepend the namespace prefixes
	 * @return the prepared query
	 */
	public String getPreparedQuery() {
		// Throws NullPointerException if setRawQuery was never called.
		String preparedQuery = query;
		

		// Replacement is plain text, longest name first, so a name that starts another name (@s and
		// @sub) does not rewrite part of the longer one; the @en tag in a literal is still replaced
		// by a parameter named en.
		List<String> paramNames = new ArrayList<String>(params.keySet());
		Collections.sort(paramNames, new Comparator<String>() {
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		for(String paramName : paramNames) {
			if (preparedQuery.contains(paramName)) {

					preparedQuery = preparedQuery.replace(paramName,params.get(paramName));		
				}
			}
		
		StringBuffer sb = new StringBuffer();
		// Allows setNsPrefixes(null), in which case no PREFIX lines are written.
		if (null != nsPrefixes){
			for (Map.Entry<String, String> prefix : nsPrefixes.entrySet()){			
				sb.append("PREFIX ");
				sb.append(prefix.getKey());sb.append(":<");sb.append(prefix.getValue());sb.append(">\n");
			}
		}
		sb.append(preparedQuery);
	
		return sb.toString();
	}

	public void setNsPrefixes(Map<String,String> nsPrefixes) {
		// The caller's map is kept as given, so its later changes show up in the prepared query.
		this.nsPrefixes = nsPrefixes;
	}
	
	public Map<String,String> getNsPrefixes() {
		return nsPrefixes;
	}
	
	public void addNsPrefix(String prefix, String uri) {
		nsPrefixes.put(prefix, uri);	
	}

	// Escapes characters that would otherwise terminate or break a quoted SPARQL literal
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes must be doubled first, or the backslashes added for quotes would be doubled
		// again; a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

}
