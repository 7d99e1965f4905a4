/*
 * Tests PTUTaggingTool.analyseTagFile on small tag files written to a temp folder. Its boolean
 * result tells whether the file was accepted; after a successful call, getFamilies and getServices
 * return what FAMILY_LIST and SERVICE_TREE listed.
 */
package com.ibm.rational.testrealtime.test.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrealtime.test.models.ATUService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The services, tests and families that the tags of a C test script list. */
class PTUTaggingToolTest {

	@Test
	void theTagsListEachServiceWithTheTestsThatFollowIt(@TempDir Path dir) throws Exception {
		// SERVICE_TREE alternates a service name with a parenthesised list of its tests, so this
		// gives "add" with one and two, and "twice" with three.
		Path tags = Files.writeString(dir.resolve("spgtags"), "SPG_FILE = {\nFAMILY_LIST = ( \"nominal\", \"robust\" );\n"
				+ "SERVICE_TREE = ( \"add\", ( \"one\", \"two\" ), \"twice\", ( \"three\" ) );\n}\n");
		PTUTaggingTool tool = new PTUTaggingTool();
		assertTrue(tool.analyseTagFile(tags.toFile()));
		assertEquals(List.of("nominal", "robust"), tool.getFamilies());
		List<ATUService> services = tool.getServices();
		assertEquals(2, services.size());
		assertEquals("add", services.get(0).getName());
		assertEquals(2, services.get(0).getTests().size());
		assertEquals("two", services.get(0).getTests().get(1).getName());
		// Each test points back to the service it was listed under.
		assertEquals(services.get(1), services.get(1).getTests().get(0).getService());
	}

	@Test
	void aFileOfAnotherKindIsRefused(@TempDir Path dir) throws Exception {
		// The outer block is not SPG_FILE, so the file is refused even though its FAMILY_LIST is
		// well formed, and no family is kept.
		Path tags = Files.writeString(dir.resolve("spgtags"), "OTHER = {\nFAMILY_LIST = ( \"nominal\" );\n}\n");
		PTUTaggingTool tool = new PTUTaggingTool();
		assertFalse(tool.analyseTagFile(tags.toFile()));
		assertTrue(tool.getFamilies().isEmpty());
	}

	@Test
	void aFileThatCannotBeParsedIsRefused(@TempDir Path dir) throws Exception {
		// The list and the block are never closed, and the result is false rather than an
		// exception.
		Path tags = Files.writeString(dir.resolve("spgtags"), "SPG_FILE = {\nFAMILY_LIST = ( \"nominal\", \n");
		assertFalse(new PTUTaggingTool().analyseTagFile(tags.toFile()));
	}
}
