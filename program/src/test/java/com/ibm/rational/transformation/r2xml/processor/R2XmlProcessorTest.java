/*
 * Parses a Turtle mapping set into a transformation tree, then has the processor turn a resource
 * mapping into a SPARQL query, with a context, a sort and a limit, and runs that query against a
 * small data model. Other tests look mappings up by slash-separated paths, wrap a query written by
 * the caller, and check that references to undefined mappings make parsing fail. Mapping and data
 * text are shared constants, but every test parses them again, so no test sees another's objects.
 */
package com.ibm.rational.transformation.r2xml.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.ibm.rational.transformation.common.MappingException;
import com.ibm.rational.transformation.common.utils.TransformationConstants;
import com.ibm.rational.transformation.common.utils.sparql.SPARQLUtils;
import com.ibm.rational.transformation.r2xml.processor.R2XMLSortClause.SortOrder;
import com.ibm.rational.transformation.r2xml.processor.R2XMLSortClause.SortType;
import com.ibm.rational.transformation.r2xml.processor.R2XmlProcessor.R2XmlSparqlMapping;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class R2XmlProcessorTest {

	/**
	 * Declares the prefixes used by the mapping constants below; the failure tests add one bad
	 * mapping after them.
	 */
	static final String PREFIXES = """
			@prefix r2xml: <http://ibm.com/rational/rpe/abstractionlayer/r2xml/#> .
			@prefix dcterms: <http://purl.org/dc/terms/> .
			@prefix m: <http://example.org/map/> .
			""";

	// Children are listed before their parent: prepare links them after reading all triples.
	static final String MAPPING = PREFIXES + """
			m:title a r2xml:PropertyMapping ; dcterms:isPartOf m:req ; r2xml:xPath "title" ;
			    r2xml:sparql "?main <http://example.org/title> ?property" .
			m:prio a r2xml:PropertyMapping ; dcterms:isPartOf m:req ; r2xml:xPath "priority" ;
			    r2xml:sparql "?main <http://example.org/priority> ?property" .
			m:owner a r2xml:ResourceMapping ; dcterms:isPartOf m:req ; r2xml:xPath "owner" ;
			    r2xml:sparql "?main <http://example.org/owner> ?o" .
			m:req a r2xml:ResourceMapping ; r2xml:xPath "requirement" ; r2xml:resourceMappingOther m:common ;
			    r2xml:sparql "?main a <http://example.org/Requirement> ; <http://example.org/in> ?context" .
			m:common a r2xml:ResourceMapping ; r2xml:xPath "common" ;
			    r2xml:sparql "?main a <http://example.org/Any>" .
			m:created a r2xml:PropertyMapping ; dcterms:isPartOf m:common ; r2xml:xPath "created" ;
			    r2xml:sparql "?main <http://example.org/created> ?property" .
			""";

	/**
	 * r1 and r2 belong to projA and r3 to projB. Priorities are strings, so only a numeric cast
	 * can order "10" above "2".
	 */
	static final String DATA = """
			@prefix ex: <http://example.org/> .
			ex:r1 a ex:Requirement ; ex:in ex:projA ; ex:title "Login" ; ex:priority "2" ; ex:created "2020" .
			ex:r2 a ex:Requirement ; ex:in ex:projA ; ex:title "Logout" ; ex:priority "10" ; ex:created "2021" .
			ex:r3 a ex:Requirement ; ex:in ex:projB ; ex:title "Other" ; ex:priority "5" ; ex:created "2022" .
			""";

	/**
	 * Parses Turtle from memory and casts the result, so it expects the parser to return an
	 * R2XmlTransformation for this syntax.
	 */
	static R2XmlTransformation read(String turtle) throws Exception {
		return (R2XmlTransformation) new R2XmlParser().readTransformationSet(
				new ByteArrayInputStream(turtle.getBytes(StandardCharsets.UTF_8)), TransformationConstants.RDF_SYNTAX_TURTLE);
	}

	static Model data() throws Exception {
		return SPARQLUtils.readModel(new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)),
				TransformationConstants.RDF_SYNTAX_TURTLE);
	}

	@Test
	void parserReadsMappingSetIntoTree() throws Exception {
		R2XmlTransformation t = read(MAPPING);
		assertEquals("http://ibm.com/rational/rpe/abstractionlayer/r2xml/#", t.getNsPrefixes().get("r2xml"));
		// Only req and common lack dcterms:isPartOf, so they are the two top-level mappings.
		assertEquals(2, t.getTopLevelMappings().size());
		R2XmlMapping req = t.getMapping("http://example.org/map/req");
		assertTrue(t.getTopLevelMappings().contains(req));
		assertEquals(R2XmlNS.RESOURCE_MAPPING, req.getType());
		// title, prio and owner name req as their parent; created belongs to common, so req has
		// three children.
		assertEquals(3, req.getMappings().size());
		assertTrue(req.getMappings().contains(t.getMapping("http://example.org/map/title")));
		// The reference to common resolves to the same object that is registered under its id, not
		// to a copy.
		assertSame(t.getMapping("http://example.org/map/common"), req.getResourceMappingOther());
	}

	@Test
	void processorBuildsQueryThatRunsOnData() throws Exception {
		R2XmlProcessor p = new R2XmlProcessor(read(MAPPING));
		R2XmlMapping req = p.getMappingForXPath("requirement", null);
		// The context IRI fills req's ?context, which keeps r3 in projB out of the results.
		R2XmlSparqlMapping sm = p.buildSparqlMapping(req, "http://example.org/projA");
		// The sort clause names the priority by its mapping id; the processor turns that id into
		// the query variable that holds the priority.
		List<R2XMLSortClause> sort = List.of(new R2XMLSortClause("http://example.org/map/prio", SortOrder.descending, SortType.numeric));
		String query = sm.buildQuery(p.getNsPrefixes(), sort, 5);

		ResultSet rs = SPARQLUtils.executeSPARQL(data(), query);
		List<String> titles = new ArrayList<>();
		while (rs.hasNext()) {
			QuerySolution sol = rs.nextSolution();
			// Each property mapping's id maps to the result variable that holds its value.
			titles.add(sol.getLiteral(sm.getVariableForProperty("http://example.org/map/title")).getString());
			// created is declared under common, not under req, so its variable is only present if
			// common's pattern was merged into req's query.
			assertTrue(sol.contains(sm.getVariableForProperty("http://example.org/map/created")), "merged from resourceMappingOther");
		}
		// projB is filtered out by the context; "10" sorts above "2" as a number, not as text.
		assertEquals(List.of("Logout", "Login"), titles);
		// A limit of 5 is added as the last line, after the ORDER BY.
		assertTrue(query.endsWith("\nLIMIT 5"), query);

		// the XSD namespace declared under another name is the one that the sort casts use
		Map<String, String> ns = new HashMap<>(p.getNsPrefixes());
		// The XSD namespace is added under the prefix x; the sort then has to use x:decimal, and
		// the query still runs.
		ns.put("x", "http://www.w3.org/2001/XMLSchema#");
		query = sm.buildQuery(ns, sort, 5);
		assertTrue(query.contains("DESC( x:decimal("), query);
		assertTrue(SPARQLUtils.executeSPARQL(data(), query).hasNext());
	}

	@Test
	void xPathLookupFollowsChildPaths() throws Exception {
		R2XmlProcessor p = new R2XmlProcessor(read(MAPPING));
		assertEquals("http://example.org/map/title", p.getMappingForXPath("requirement/title", null).getId());
		assertEquals("http://example.org/map/created", p.getMappingForXPath("common/created", null).getId());
		// Path lookup follows the isPartOf tree only, so created is not reachable through req even
		// though req's query includes it.
		assertNull(p.getMappingForXPath("requirement/created", null));
		// A child mapping is not found by its own name alone; its parent's path must come first.
		assertNull(p.getMappingForXPath("title", null));
	}

	@Test
	void callerQueryGetsXsdPrefixOnlyWhenSortingWithoutIt() throws Exception {
		R2XmlMapping req = read(MAPPING).getMapping("http://example.org/map/req");
		String own = "SELECT ?r ?n WHERE { ?r <http://example.org/priority> ?n }";
		// A processor with no transformation still wraps a caller's query; addProperty lets the
		// sort clause's name "prio" resolve to the variable ?n.
		R2XmlSparqlMapping sm = new R2XmlProcessor(null).buildSparqlMapping(own, req, null);
		sm.addProperty("prio", "n");
		String query = sm.buildQuery(null, List.of(new R2XMLSortClause("prio", SortOrder.ascending, SortType.numeric)), 0);
		// No prefix map was passed, so the xsd prefix is declared for the cast; the query text
		// itself is left unchanged and the ORDER BY is appended on a new line.
		assertEquals("PREFIX xsd:<http://www.w3.org/2001/XMLSchema#>\n" + own + "\nORDER BY  ASC( xsd:decimal(  ?n))", query);

		ResultSet rs = SPARQLUtils.executeSPARQL(data(), query);
		// Sorted ascending as numbers, the lowest priority among 2, 10 and 5 comes first, so "2"
		// is the first value.
		assertEquals("2", rs.nextSolution().getLiteral("n").getString());
		// Without a sort, no xsd prefix is added and a limit of 0 adds no LIMIT line, so the
		// caller's query comes back as it was.
		assertEquals(own, sm.buildQuery(null, null, 0));
	}

	@Test
	void unresolvedReferencesFailPrepare() {
		MappingException parent = assertThrows(MappingException.class, () -> read(PREFIXES
				+ "m:a a r2xml:PropertyMapping ; dcterms:isPartOf m:missing ."));
		// The error names the full IRI that the parent reference could not find.
		assertEquals("Mapping not found: http://example.org/map/missing", parent.getMessage());
		MappingException other = assertThrows(MappingException.class, () -> read(PREFIXES
				+ "m:a a r2xml:ResourceMapping ; r2xml:resourceMappingOther m:gone ."));
		// For a missing resourceMappingOther, only the end of the message is checked: the property
		// name followed by the bracketed IRI.
		assertTrue(other.getMessage().endsWith("resourceMappingOther <http://example.org/map/gone>"), other.getMessage());
	}
}
