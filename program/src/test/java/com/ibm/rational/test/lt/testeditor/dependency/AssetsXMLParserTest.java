/*
 * Parses an assets.xml held in memory with AssetsXMLParser and checks the LTWorkspace it builds.
 * The test walks the project nodes with LTWorkspaceProjectNodeSearchIterator, comparing id, node
 * type and full path for each node. It then resets the iterator and walks again. Last, it checks
 * which dependencies survive their disabled attribute.
 */
package com.ibm.rational.test.lt.testeditor.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.Dependency;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.LTWorkspaceProjectNodeSearchIterator;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The model of a test project that its assets.xml describes, as the dependency calculation of the
 * test asset export walks it.
 */
class AssetsXMLParserTest {

	/**
	 * A project with a folder nested in a folder and three dependencies whose disabled attribute
	 * is absent, exactly "true", and "TRUE"; the last target is a path rather than a node id.
	 */
	private static final String ASSETS = "<?xml version=\"1.0\"?>\n"
			+ "<rpt:project xmlns:rpt=\"http://rpt\" name=\"Shop\" version=\"10.5\" id=\"1\">\n"
			+ " <rpt:folder id=\"2\" name=\"tests\">\n"
			+ "  <rpt:file id=\"3\" name=\"Buy.testsuite\" type=\"test\"><rpt:map><rpt:RetainCookies>true</rpt:RetainCookies></rpt:map></rpt:file>\n"
			+ "  <rpt:folder id=\"4\" name=\"data\"><rpt:file id=\"5\" name=\"users.csv\"/></rpt:folder>\n"
			+ " </rpt:folder>\n"
			+ " <rpt:file id=\"6\" name=\"Load.testsuite\"/>\n"
			+ " <rpt:dependencies>\n"
			+ "  <rpt:dependency type=\"dataset\" owner=\"3\" target=\"5\"/>\n"
			+ "  <rpt:dependency type=\"tsqProject\" owner=\"3\" target=\"4\" disabled=\"true\"/>\n"
			+ "  <rpt:dependency type=\"schedule\" owner=\"6\" target=\"/Other/lib.jar\" disabled=\"TRUE\"/>\n"
			+ " </rpt:dependencies>\n"
			+ "</rpt:project>";

	@Test
	void buildsTheTreeWithPathsAndKeepsOnlyEnabledDependencies() throws Exception {
		LTWorkspace ws = new AssetsXMLParser().loadLTWorkspace(new ByteArrayInputStream(ASSETS.getBytes(StandardCharsets.UTF_8)));
		assertEquals("Shop", ws.getName());
		List<String> paths = new ArrayList<>();
		// The walk starts at the project root, which is itself a node of type folder whose path is
		// just the project name, so six nodes are visited for five child elements.
		LTWorkspaceProjectNodeSearchIterator it = new LTWorkspaceProjectNodeSearchIterator(ws.getProjectRoot());
		while (it.hasNext()) {
			ProjectNode n = it.next();
			paths.add(n.getId() + " " + n.getNodeType() + " " + n.getFullPath());
		}
		// depth first, each folder before what it holds, in document order
		assertEquals(List.of("1 folder /Shop", "2 folder /Shop/tests", "3 file /Shop/tests/Buy.testsuite",
				"4 folder /Shop/tests/data", "5 file /Shop/tests/data/users.csv", "6 file /Shop/Load.testsuite"), paths);
		// a reset visits the whole tree again
		it.reset();
		int n = 0;
		while (it.hasNext()) {
			it.next();
			n++;
		}
		assertEquals(6, n);
		// Once the second walk has ended, hasNext keeps answering false rather than starting over
		// on its own.
		assertFalse(it.hasNext());
		// only the exact "true" disables a dependency
		List<String> deps = new ArrayList<>();
		// The tsqProject entry is missing from the expected list because of its disabled="true",
		// while the schedule entry with "TRUE" stays, target path and all.
		for (Dependency d : ws.getDependencies())
			deps.add(d.getType() + " " + d.getOwner() + " " + d.getTarget());
		assertEquals(List.of("dataset 3 5", "schedule 6 /Other/lib.jar"), deps);
	}
}
