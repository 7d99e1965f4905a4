/*
 * Reads a small Turtle model through the utilities, queries it with and without a prefix map, and
 * prints it. The parameterized query is then checked on the text that it prepares: literals are
 * quoted and escaped, IRIs are put in angle brackets, prefixed names and numbers are written as
 * given, namespace prefixes become PREFIX lines, and each placeholder is replaced only as a whole
 * name. A prepared query is also run against the same model, so its escaping has to match how the
 * Turtle reader decoded the title.
 */
package com.ibm.rational.transformation.common.utils.sparql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.ibm.rational.transformation.common.utils.TransformationConstants;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SPARQLUtilsTest {

	/**
	 * After Java's text-block escapes, r1's title in Turtle reads "Login \"fast\" \\ now", which
	 * is the string Login "fast" \ now that the prepared-query test passes to setLiteral.
	 */
	static final String DATA = """
			@prefix ex: <http://example.org/> .
			ex:r1 ex:title "Login \\"fast\\" \\\\ now" ; ex:priority 3 ; ex:owner ex:ann .
			ex:r2 ex:title "Logout" ; ex:priority 1 ; ex:owner ex:bob .
			""";

	static Model model() throws Exception {
		return SPARQLUtils.readModel(new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)),
				TransformationConstants.RDF_SYNTAX_TURTLE);
	}

	@Test
	void readsTurtleAndRunsQueryWithPrefixes() throws Exception {
		Model model = model();
		// Each of the two resources has a title, a priority and an owner, giving 2 × 3 = 6
		// triples.
		assertEquals(6, model.size());
		// The query uses ex: without declaring it, so it only parses because the map supplies that
		// prefix.
		ResultSet rs = SPARQLUtils.executeSPARQL(model, "SELECT ?t WHERE { ex:r2 ex:title ?t }",
				Map.of("ex", "http://example.org/"));
		assertEquals("Logout", rs.nextSolution().getLiteral("t").getString());
		assertFalse(rs.hasNext());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		SPARQLUtils.printModel(model, out);
		// The printed model contains bob's owner IRI written out in full.
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("<http://example.org/bob>"));
	}

	@Test
	void preparedQuerySubstitutesParametersAndPrefixes() throws Exception {
		SPARQLParameterizedQuery q = new SPARQLParameterizedQuery();
		q.addNsPrefix("ex", "http://example.org/");
		// Words starting with @ are placeholders; @prio stands in predicate position and is filled
		// with a prefixed name, not an IRI.
		q.setRawQuery("SELECT ?r WHERE { ?r ex:title @title ; @prio @n ; ex:owner @owner }");
		q.setLiteral("title", "Login \"fast\" \\ now");
		q.setPrefixedName("prio", "ex:priority");
		q.setLiteral("n", 3);
		q.setIRI("owner", "http://example.org/ann");

		String prepared = q.getPreparedQuery();
		assertTrue(prepared.startsWith("PREFIX ex:<http://example.org/>\n"), prepared);
		// The backslash is doubled and the quotes are escaped, the integer stays bare, and the IRI
		// is bracketed, so the query matches r1's title, priority 3 and owner ann only.
		assertTrue(prepared.contains("ex:title \"Login \\\"fast\\\" \\\\ now\" ; ex:priority 3 ; ex:owner <http://example.org/ann>"), prepared);

		ResultSet rs = SPARQLUtils.executeSPARQL(model(), prepared);
		QuerySolution sol = rs.nextSolution();
		assertEquals("http://example.org/r1", sol.getResource("r").getURI());
		assertFalse(rs.hasNext());
	}

	@Test
	void noPrefixLinesWhenPrefixesAreNull() {
		SPARQLParameterizedQuery q = new SPARQLParameterizedQuery();
		// With no prefix map the prepared text starts directly with the raw query, with no PREFIX
		// lines.
		q.setNsPrefixes(null);
		q.setRawQuery("SELECT * WHERE { ?s ?p @o }");
		q.setLiteral("o", (String) null);
		// A null string literal is written as the quoted text "null", not as an empty literal.
		assertEquals("SELECT * WHERE { ?s ?p \"null\" }", q.getPreparedQuery());
	}

	@Test
	void aParameterWhoseNameStartsAnotherLeavesItWhole() {
		SPARQLParameterizedQuery q = new SPARQLParameterizedQuery();
		// @s is also the start of @sub; the expected text shows each placeholder filled with its
		// own value.
		q.setRawQuery("SELECT * WHERE { @s ?p @sub }");
		q.setIRI("s", "http://example.org/r1");
		q.setIRI("sub", "http://example.org/r2");
		assertEquals("SELECT * WHERE { <http://example.org/r1> ?p <http://example.org/r2> }", q.getPreparedQuery());
	}
}
