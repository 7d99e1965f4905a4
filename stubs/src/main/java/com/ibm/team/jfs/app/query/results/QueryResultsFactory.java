// Stand-in for the team server (a host program) whose application pieces 359 holds: reads a page of
// query results, in the SPARQL query results XML format, whose results element tells the
// totalResults, itemsPerPage and the next page's link (next), each when known.
package com.ibm.team.jfs.app.query.results;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QueryResultsFactory {

	private static final String SPARQL = "http://www.w3.org/2005/sparql-results#"; //$NON-NLS-1$

	public static IQueryResults getQueryResults(IQueryResults.QueryType type, InputStream content) throws IOException {
		Element results;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			NodeList found = factory.newDocumentBuilder().parse(content).getElementsByTagNameNS(SPARQL, "results"); //$NON-NLS-1$
			if (found.getLength() == 0)
				throw new IOException("No query results"); //$NON-NLS-1$
			results = (Element) found.item(0);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("The query results cannot be read", e); //$NON-NLS-1$
		} finally {
			content.close();
		}
		List<QueryResult> page = new ArrayList<QueryResult>();
		NodeList each = results.getElementsByTagNameNS(SPARQL, "result"); //$NON-NLS-1$
		for (int i = 0; i < each.getLength(); i++) {
			Map<String, QueryResult.Binding> bindings = new HashMap<String, QueryResult.Binding>();
			NodeList bound = ((Element) each.item(i)).getElementsByTagNameNS(SPARQL, "binding"); //$NON-NLS-1$
			for (int j = 0; j < bound.getLength(); j++) {
				Element binding = (Element) bound.item(j);
				Node value = binding.getFirstChild();
				while (value != null && !(value instanceof Element))
					value = value.getNextSibling();
				bindings.put(binding.getAttribute("name"), new QueryResult.Binding(value == null ? null : value.getTextContent().trim())); //$NON-NLS-1$
			}
			page.add(new QueryResult(bindings));
		}
		return new IQueryResults() {
			public Iterator<QueryResult> iterator() {
				return page.iterator();
			}

			public Integer getItemsPerPage() {
				return number("itemsPerPage"); //$NON-NLS-1$
			}

			public Integer getTotalResults() {
				return number("totalResults"); //$NON-NLS-1$
			}

			private Integer number(String attribute) {
				return results.hasAttribute(attribute) ? Integer.valueOf(results.getAttribute(attribute)) : null;
			}

			public String getLink(LinkType type) {
				return results.hasAttribute("next") ? results.getAttribute("next") : null; //$NON-NLS-1$ //$NON-NLS-2$
			}

			public void terminate() {
			}
		};
	}
}
