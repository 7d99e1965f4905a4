package com.ibm.rational.transformation.r2xml.processor;

import com.ibm.rational.transformation.common.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class R2XmlProcessor {

	/**
	 * This class ties together a SPARQL query to a mapping definition.
	 * A SPARQL query extract resources from the specified source.
	 * 
	 * The parentPatterns is a set of SPARQL triple patterns that cross reference the different
	 * resources. This set will be used to construct the where clause of the query.
	 * The parentPatterns will expose a variable representing the resource. This variable
	 * is named 'rrdg_main'.
	 * 
	 * The property2pattern is a set of SPARQL triple patterns related to the different
	 * properties associated with the resources.
	 * Each element of the map will get associated with a variable in SPARQL result.
	 * 
	 * At the time we build the SPARQL extraction query, the pattern in parent patterns are
	 * used to build the where clauses.
	 * Then each pattern in property2pattern are added to the 'where' clause. The variable associated
	 * with the property is built using the following template: 'rrdg_prop_&lt;index&gt;', 
	 * where &lt;index&gt; counts on from the number of parent patterns.
	 */
	public static final class R2XmlSparqlMapping {
		private static final String XSD_NS_URI = "http://www.w3.org/2001/XMLSchema#";
		private static final String SPARQL_PROPPREFIX = "rrdg_prop_";
		private static final String SPARQL_MAINVAR = "rrdg_main";
		
		private String context = null;
		private String sparqlQuery = null;
		private List<String> parentPatterns = new ArrayList<String>();
		private Map<String, String> property2Pattern = new HashMap<String, String>();
		private Map<String, String> property2Variable = new HashMap<String, String>();

		public String getMainVar() {
			if (sparqlQuery != null) {
				return parentPatterns.get(0);
			}
			return SPARQL_MAINVAR;
		}
		
		public R2XmlSparqlMapping() {
		}
		
		public R2XmlSparqlMapping(String sparqlQuery) {
			this.sparqlQuery = sparqlQuery;
		}
		
		public void setContext(String newContext) {
			context = newContext;
		}
		
		/**
		 * With a caller-supplied query, the pattern string itself is returned as the variable
		 * name; otherwise the answer is null until buildQueryImpl has run.
		 */
		public String getVariableForProperty(String property) {
			if (sparqlQuery != null) {
				return property2Pattern.get(property);
			}
			return property2Variable.get(property);
		}
		
		public void addParentPattern(String pattern) {
			parentPatterns.add(pattern);
		}
		
		/**
		 * A second pattern for the same property replaces the first.
		 */
		public void addProperty(String property, String pattern) {
			property2Pattern.put(property, pattern);
		}

		/**
		 * Processes a parent pattern to replace some elements in order to execute
		 * the query.
		 * <ul>
		 * <li>
		 * It will replace '<code>?context</code>' with the uri "<code>&lt;&lt;context&gt;&gt;</code>".
		 * </li>
		 * <li>
		 * It will replace '<code>?main</code>' with '<code>?rrdg_main</code>' to create
		 * a variable representing the resource.
		 * </li>
		 * </ul>
		 * @param pattern The pattern to replace.
		 * @return The new pattern with the instructions replaced.
		 */
		private String processParentPattern(String pattern) {
			if (context != null) {
				pattern = pattern.replace("?context", "<" + context + ">");
			}
			// ?context is replaced before ?main, so both placeholders are resolved in one pass
			// over the pattern.
			pattern = pattern.replace("?main", "?" + getMainVar());
			return pattern;
		}
		
		/**
		 * Processes a property pattern to replace some elements in order to execute
		 * the query. The property pattern expect two variables representing the base and
		 * the property of the patterns. 
		 * @param pattern The pattern to replace.
		 * @return The new pattern with the instructions replaced.
		 * <ul>
		 * <li>
		 * It will replace '<code>?main</code>' with '<code>?&lt;baseVarName&gt;</code>'.
		 * </li>
		 * <li>
		 * It will replace '<code>?property</code>' with '<code>?rrdg_prop_&lt;propertyIdx&gt;</code>'.
		 * </li>
		 * </ul>
		 */
		private Pair<String, String> processPropertyPattern(String pattern, int propertyIdx, String baseVarName) {
			String newPred = SPARQL_PROPPREFIX + propertyIdx;
			pattern = pattern.replace("?main", "?" + baseVarName);
			pattern = pattern.replace("?property", "?" + newPred);
			return new Pair<String, String>(newPred, pattern);
		}
		
		/**
		 * If a sparql query is provided, then it is used to build the query and any
		 * other patterns or details are ignored.
		 */
		public void setSparqlQuery(String sparqlQuery) {
			this.sparqlQuery = sparqlQuery;
		}
		
		public String buildQuery(Map<String, String> nsPrefixes, List<R2XMLSortClause> sortClauses, int limit) {
			StringBuffer sb = new StringBuffer();
			String xsdPrefix = "xsd";
			
			// Only a caller-supplied query needs this; buildQueryImpl always declares an xsd
			// prefix itself. The declaration is skipped when the query text already contains the
			// XSD namespace URI.
			if (sortClauses != null && !sortClauses.isEmpty() && sparqlQuery != null && sparqlQuery.indexOf(XSD_NS_URI) < 0) {
				sb.append("PREFIX ");
				sb.append(xsdPrefix);
				sb.append(":<");
				sb.append(XSD_NS_URI);
				sb.append(">\n");
			}
			if (sparqlQuery != null) {
				sb.append(sparqlQuery);
			} else {
				String declaredXsdPrefix = findXsdPrefix(nsPrefixes);
				// Must run before the ORDER BY loop, because buildQueryImpl fills
				// property2Variable, which getVariableForProperty reads.
				sb.append(buildQueryImpl(nsPrefixes, declaredXsdPrefix));
				if (declaredXsdPrefix != null) {
					xsdPrefix = declaredXsdPrefix;
				}
			}
			if (sortClauses != null && sortClauses.size() > 0) {
				sb.append("\nORDER BY ");
				for (R2XMLSortClause sortClause : sortClauses) {
					String var = getVariableForProperty(sortClause.getVariable());
					if (sortClause.getOrder().equals(R2XMLSortClause.SortOrder.descending)) {
						sb.append(" DESC( ");
					} else {
						sb.append(" ASC( ");
					}
					boolean hasSortType = false;
					// Numeric and dateTime keys are cast so values compare by type rather than as
					// text, e.g. " DESC( xsd:decimal(  ?rrdg_prop_1))". Other types sort the bare
					// variable.
					if (sortClause.getType().equals(R2XMLSortClause.SortType.numeric)) {
						sb.append(xsdPrefix);
						sb.append(":decimal( ");
						hasSortType = true;
					} else if (sortClause.getType().equals(R2XMLSortClause.SortType.dateTime)) {
						sb.append(xsdPrefix);
						sb.append(":dateTime( ");
						hasSortType = true;
					}
					sb.append(" ?");
					sb.append(var);
					sb.append(")");
					if (hasSortType) {
						sb.append(")");
					}
				}
			}
			// A limit of zero or less adds no LIMIT clause.
			if (limit > 0) {
				sb.append("\nLIMIT ");
				sb.append(limit);
			}
			return sb.toString();
		}
		
		// The key whose value is the XSD namespace URI (the last one found), or null if none.
		private static String findXsdPrefix(Map<String, String> nsPrefixes) {
			String xsdPrefix = null;
			if (nsPrefixes != null) {
				for (Entry<String, String> prefix : nsPrefixes.entrySet()) {
					if (prefix.getValue().equalsIgnoreCase(XSD_NS_URI)) {
						xsdPrefix = prefix.getKey();
					}
				}
			}
			return xsdPrefix;
		}
		
		private String buildQueryImpl(Map<String, String> nsPrefixes, String xsdPrefix) {
			StringBuffer sb = new StringBuffer();
			
			if (nsPrefixes != null) {
				for (Entry<String, String> prefix : nsPrefixes.entrySet()) {
					sb.append("PREFIX ");
					sb.append(prefix.getKey());
					sb.append(":<");
					sb.append(prefix.getValue());
					sb.append(">\n");
				}
			}
			
			if (xsdPrefix == null) {
				xsdPrefix = "xsd";
				sb.append("PREFIX ");
				sb.append(xsdPrefix);
				sb.append(":<");
				sb.append(XSD_NS_URI);
				sb.append(">\n");
			}
			
			sb.append("SELECT * WHERE {");
			// Property variables are numbered after the parent patterns; with one parent pattern
			// the first property gets rrdg_prop_1.
			int index = 0;
			for (String parentPattern : parentPatterns) {
				String pattern = processParentPattern(parentPattern);
				sb.append(" \n");
				sb.append(pattern);
				sb.append(".");
				index++;
			}
			
			// Indexes follow HashMap iteration order, so a property's variable name must always be
			// looked up, never assumed.
			for (Entry<String, String> entry : property2Pattern.entrySet()) {
				Pair<String, String> varPattern = processPropertyPattern(entry.getValue(), index, getMainVar());
				sb.append(" \n");
				sb.append(varPattern.getSecond());
				sb.append(".");
				property2Variable.put(entry.getKey(), varPattern.getFirst());
				index++;
			}
			
			sb.append("\n}");
			
			return sb.toString();
		}
	}
	
	private R2XmlTransformation transformation = null;

	public R2XmlProcessor(R2XmlTransformation transformation) {
		this.transformation = transformation;
	}

	public R2XmlSparqlMapping buildSparqlMapping(R2XmlMapping mapping, String context) {
		return buildSparqlMapping(null, mapping, context);
	}
	
	public R2XmlSparqlMapping buildSparqlMapping(String sparqlQuery, R2XmlMapping mapping, String context) {
		R2XmlSparqlMapping cacheResource;
		boolean isResource;

		cacheResource = new R2XmlSparqlMapping(sparqlQuery);
		cacheResource.setContext(context);
		// The mapping's own sparql property becomes the single parent pattern.
		cacheResource.addParentPattern(mapping.getProperty(R2XmlNS.R2XML_SPARQL));
		for (R2XmlMapping child : mapping.getMappings()) {
			// Child resource mappings are skipped; only property children contribute patterns.
			isResource = child.getType().equals(R2XmlNS.RESOURCE_MAPPING);
			if (!isResource) {
				cacheResource.addProperty(child.getId(), child.getProperty(R2XmlNS.R2XML_SPARQL));
			}
		}
		
		R2XmlMapping other = mapping.getResourceMappingOther();
		if (other == null) {
			return cacheResource;
		}

		// Properties of the other mapping are merged in, and one with the same id replaces this
		// mapping's pattern.
		for (R2XmlMapping child : other.getMappings()) {
			isResource = child.getType().equals(R2XmlNS.RESOURCE_MAPPING);
			if (!isResource) {
				cacheResource.addProperty(child.getId(), child.getProperty(R2XmlNS.R2XML_SPARQL));
			}
		}
		return cacheResource;
	}

	public R2XmlMapping getMappingForXPath(String xPath, String context) {
		// The context argument is not used for the lookup.
		return getMappingForXPath(transformation.getTopLevelMappings(), xPath, null);
	}

	/**
	 * Depth-first search over paths joined with "/", e.g. top "a" and child "b" give "a/b". A
	 * branch is abandoned once xPath stops starting with its prefix, and the first match wins.
	 */
	private R2XmlMapping getMappingForXPath(List<R2XmlMapping> mappings, String xPath, String curXPath) {
		if (curXPath != null) {
			if (!xPath.startsWith(curXPath)) {
				return null;
			}
		}
		for (R2XmlMapping r2XMapping : mappings) {
			String curXPath2 = (curXPath != null ? curXPath + "/" : "") + r2XMapping.getProperty(R2XmlNS.R2XML_XPROPERTY);
			if (xPath.equals(curXPath2)) {
				return r2XMapping;
			}
			R2XmlMapping foundMapping = getMappingForXPath(r2XMapping.getMappings(), xPath, curXPath2);
			if (foundMapping != null) {
				return foundMapping;
			}
		}
		return null;
	}

	public Map<String, String> getNsPrefixes() {
		return this.transformation.getNsPrefixes();
	}

}
