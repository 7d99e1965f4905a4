/*
 * Plain JUnit tests of the behavior model, run without the workbench, each building its own
 * elements through the model factories. Together they cover enablement of nested elements, data
 * source links, lookup and cloning below a root, version ordering, feature access, and connection
 * configurations shared by identical settings. They also cover substitution offsets after edits
 * and files kept in a zip, which is the only part to touch the disk, inside a JUnit temporary
 * directory.
 */
package com.ibm.rational.test.common.models.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.common.models.behavior.configuration.util.ConfigUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

/** The rules of the common test model that the other parts rely on, outside the platform. */
public class CommonModelTest {

	/**
	 * The text only distinguishes comments; the assertions check identity or the text itself.
	 */
	private static LTComment comment(String text) {
		LTComment c = CommonFactory.eINSTANCE.createLTComment();
		c.setCommentText(text);
		return c;
	}

	@Test
	void disablingCountsDownTheContentsAndEnablingKeepsWhatWasDisabledOnItsOwn() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment inside = comment("inside");
		tx.getElements().add(inside);
		// inside is disabled before its parent, so re-enabling the transaction leaves it disabled
		// until it is enabled on its own.
		inside.setEnabled(false);
		tx.setEnabled(false);
		assertFalse(tx.isEnabled());
		tx.setEnabled(true);
		assertTrue(tx.isEnabled());
		assertFalse(inside.isEnabled());
		inside.setEnabled(true);
		assertTrue(inside.isEnabled());
	}

	@Test
	void aConsumerSetToADataSourceIsLinkedThroughItsConsumersAndProxy() {
		// Two different model types serve as data sources, showing that a consumer can move
		// between kinds.
		DatapoolHarvester first = CbdataFactory.eINSTANCE.createDatapoolHarvester();
		CBVar second = VariablesFactory.eINSTANCE.createCBVar();
		Substituter sub = CbdataFactory.eINSTANCE.createSubstituter();
		// Setting links both sides: the source lists the consumer, and the consumer's proxy href
		// is the source's id.
		sub.setDataSource(first);
		assertTrue(first.getConsumers().contains(sub));
		assertEquals(first.getId(), sub.getDatasourceProxy().getHref());

		// Moving to another source removes the consumer from the old source's list.
		sub.setDataSource(second);
		assertFalse(first.getConsumers().contains(sub));
		assertTrue(second.getConsumers().contains(sub));
		assertEquals(second.getId(), sub.getDatasourceProxy().getHref());

		// null clears both the consumer entry and the proxy.
		sub.setDataSource(null);
		assertFalse(second.getConsumers().contains(sub));
		assertNull(sub.getDatasourceProxy());
	}

	@Test
	void elementsAreFoundByTypeAndIdBelowARoot() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTLoop loop = LttestFactory.eINSTANCE.createLTLoop();
		LTComment deep = comment("deep");
		tx.getElements().add(comment("first"));
		tx.getElements().add(loop);
		loop.getElements().add(deep);

		// The search descends into the loop, finding "first" at the top level, then "deep" inside
		// the loop, so deep is second.
		List<?> comments = BehaviorUtil.getElementsOfType(tx, LTComment.class);
		assertEquals(2, comments.size());
		assertSame(deep, comments.get(1));
		assertSame(deep, BehaviorUtil.findElement(tx, deep.getId()));
		// The search covers only elements below the root, so "first", a sibling of the loop, is
		// not found from the loop.
		assertNull(BehaviorUtil.findElement(loop, tx.getElements().get(0).getId()));
	}

	@Test
	void versionsCompareByTheirFourNumbers() {
		// "8.1.1" gives three numbers, so the fourth, delta, is 0.
		CBVersion v811 = BehaviorUtil.parseVersion("8.1.1");
		assertEquals(0, v811.getDelta());
		assertTrue(BehaviorUtil.isOlderVersion(v811, BehaviorUtil.parseVersion("8.1.1.1")));
		// The numbers compare as integers, so 10 beats 9 on the first number, whereas as text "10"
		// would sort before "9".
		assertFalse(BehaviorUtil.isOlderVersion(BehaviorUtil.parseVersion("10.0"), BehaviorUtil.parseVersion("9.5.3.2")));
		// A null version counts as older than any version.
		assertTrue(BehaviorUtil.isOlderVersion(null, v811));
		assertTrue(BehaviorUtil.isOlderVersion(v811, BehaviorUtil.getCurrentVersion()));
	}

	@Test
	void aCloneCopiesTheContentsUnderNewIds() {
		LTLoop loop = LttestFactory.eINSTANCE.createLTLoop();
		loop.setName("Browse");
		loop.setIterations(5);
		loop.getElements().add(comment("in the loop"));

		// The clone copies attributes and contained children, but both the loop and its child get
		// new ids.
		LTLoop clone = (LTLoop) loop.doClone();
		assertEquals("Browse", clone.getName());
		assertEquals(5, clone.getIterations());
		assertEquals("in the loop", ((LTComment) clone.getElements().get(0)).getCommentText());
		assertNotEquals(loop.getId(), clone.getId());
		assertNotEquals(loop.getElements().get(0).getId(), clone.getElements().get(0).getId());
	}

	@Test
	void theIterationsOfALoopAreReadThroughItsFeature() {
		LTLoop loop = LttestFactory.eINSTANCE.createLTLoop();
		loop.setIterations(5);
		assertEquals(5, loop.eGet(LttestPackage.Literals.LT_LOOP__ITERATIONS));
	}

	/**
	 * SSL settings are attached only when a protocol is given.
	 */
	private static ConfigConnection config(String host, int port, SSLProtocol protocol) {
		ConfigConnection c = ConfigurationFactory.eINSTANCE.createConfigConnection();
		c.setHost(host);
		c.setPort(port);
		if (protocol != null) {
			SSL ssl = ConfigurationFactory.eINSTANCE.createSSL();
			ssl.setProtocol(protocol);
			c.setSsl(ssl);
		}
		return c;
	}

	@Test
	void connectionsShareTheConfigurationOfTheSameSettings() {
		CBTestSupport support = BehaviorFactory.eINSTANCE.createCBTestSupport();
		ConfigConnection first = config("shop.example", 443, SSLProtocol.TL_SV12);
		// With no configurations in the support yet, the one passed in is returned and kept, which
		// the count of two below confirms.
		assertSame(first, ConfigUtil.matchConfig(support, first, true));
		ConnectionRecord record = ConfigurationFactory.eINSTANCE.createConnectionRecord();
		record.setName(ConfigUtil.getConnID(support));
		first.getConnections().add(record);

		// Equal host, port and protocol return the configuration already kept, not the new one.
		assertSame(first, ConfigUtil.matchConfig(support, config("shop.example", 443, SSLProtocol.TL_SV12), true));
		ConfigConnection other = config("shop.example", 443, SSLProtocol.TL_SV1);
		// Only the protocol differs, yet that is enough for a second configuration to be kept.
		assertSame(other, ConfigUtil.matchConfig(support, other, true));
		assertEquals(2, support.getConfigConnections().getElements().size());
		// Once a record in the support uses the id, the next id is different.
		assertNotEquals(record.getName(), ConfigUtil.getConnID(support));
		// The record reads its host through the configuration that holds it.
		assertEquals("shop.example", record.getHost());
		assertSame(first, record.getConfigConnection());
	}

	@Test
	void anEditMovesTheSubstitutionsAtOrAfterIt() {
		Substituter sub = CbdataFactory.eINSTANCE.createSubstituter();
		// The substitution covers "bob" at offsets 10 to 12.
		sub.setOffset(10);
		sub.setLength(3);
		sub.setSubstitutedString("bob");
		// The edit at 10 reaches the substitution's start, so the offset moves by 4 to 14 and the
		// UI offset by 2 to 12.
		sub.modifyText(10, 4, 2);
		assertEquals(14, sub.getOffset());
		assertEquals(12, sub.getUIOffset());
		// Offset 20 lies after the substitution at 14 to 16, so nothing moves.
		sub.modifyText(20, 5, 5);
		assertEquals(14, sub.getOffset());
	}

	@Test
	void filesAreMovedIntoAndDeletedFromAZip(@TempDir Path dir) throws Exception {
		Path zip = dir.resolve("files.zip");
		Path page = Files.write(dir.resolve("page.html"), "<html/>".getBytes(StandardCharsets.UTF_8));
		// The first move creates the zip, and each moved file is deleted from disk, as the check
		// on page confirms.
		BehaviorUtil.moveFileToZip(zip.toString(), "page.html", page);
		BehaviorUtil.moveFileToZip(zip.toString(), "other.html", Files.write(dir.resolve("o"), new byte[1]));
		assertEquals(List.of("page.html", "other.html"), BehaviorUtil.getfileListFromZip(zip.toString()));
		assertFalse(Files.exists(page));
		// Deleting an entry leaves the other entries in place.
		BehaviorUtil.deleteFileFromZip(zip.toString(), "page.html");
		assertEquals(List.of("other.html"), BehaviorUtil.getfileListFromZip(zip.toString()));
	}
}
