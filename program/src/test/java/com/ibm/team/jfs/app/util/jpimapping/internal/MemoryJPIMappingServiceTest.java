/*
 * Exercises MemoryJPIMappingService, an in-memory table of URI pairs, through addPair, addPairs,
 * the two URL and JPI conversions, and getAllInternalMappings. Each test starts with a fresh
 * service. The expected lists give, in order, the ADD, UPDATE and REMOVE operations that each
 * rename returns, followed by the table left behind.
 */
package com.ibm.team.jfs.app.util.jpimapping.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.jpimapping.internal.URIPairOperation.OperationAction;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The team server's mapping of its permanent URIs to its public URLs (359) through server renames. */
class MemoryJPIMappingServiceTest {

	/**
	 * OLD carries an explicit port, and the JPI prefix keeps it verbatim.
	 */
	static final String OLD = "https://old.example:9443/jts", NEW = "https://new.example/jts", THIRD = "https://third.example/jts";

	@Test
	void renamesKeepTheFirstUrlsResolvableAndRecordTheirOperations() throws Exception {
		MemoryJPIMappingService service = new MemoryJPIMappingService();
		// A first rename yields three operations: a placeholder pair for the target under an
		// "unknown." prefix, the OLD to NEW link, and the permanent id jpi.1.OLD pointing at OLD.
		assertEquals(List.of(new URIPairOperation(NEW, "unknown." + NEW, OperationAction.ADD),
				new URIPairOperation(OLD, NEW, OperationAction.ADD), new URIPairOperation("jpi.1." + OLD, OLD, OperationAction.ADD)),
				service.addPair(OLD, NEW));
		// URLs under OLD take the jpi.1. prefix and convert back unchanged. A URL under no mapped
		// root is returned as it is.
		String jpi = service.urlToJpi(OLD + "/resource/1");
		assertEquals("jpi.1." + OLD + "/resource/1", jpi);
		assertEquals(OLD + "/resource/1", service.jpiToUrl(jpi));
		assertEquals("https://other.example/x", service.urlToJpi("https://other.example/x"));

		// Renaming NEW to THIRD updates the OLD link in place, adds a THIRD placeholder and
		// removes the NEW one. The chain becomes jpi.1.OLD, then OLD, then THIRD.
		assertEquals(List.of(new URIPairOperation(THIRD, "unknown." + THIRD, OperationAction.ADD),
				new URIPairOperation(OLD, THIRD, NEW, OperationAction.UPDATE),
				new URIPairOperation(NEW, "unknown." + NEW, OperationAction.REMOVE)), service.addPair(NEW, THIRD));
		assertEquals(List.of(new URIPair("jpi.1." + OLD, OLD), new URIPair(OLD, THIRD), new URIPair(THIRD, "unknown." + THIRD)),
				service.getAllInternalMappings());
		// Rebuilding a service from its own mappings reproduces the same table.
		assertEquals(service.getAllInternalMappings(), new MemoryJPIMappingService(service.getAllInternalMappings()).getAllInternalMappings());
	}

	@Test
	void aRenameAppliesThoughOneOfItsSlicesIsInConflictAndASlashAloneRenamesNothing() throws Exception {
		MemoryJPIMappingService service = new MemoryJPIMappingService();
		// These three pairs set up sub-path mappings under THIRD and OLD that overlap the later
		// OLD to THIRD rename.
		service.addPair(THIRD + "/x", "https://d.example/s");
		service.addPair("https://c.example/r", THIRD + "/x");
		service.addPair(OLD + "/x", "https://e.example/t");
		service.addPair(OLD, THIRD);
		// Despite the overlapping sub-paths, the root rename applies, so OLD/y resolves to
		// THIRD/y.
		assertEquals(THIRD + "/y", service.jpiToUrl(OLD + "/y"));

		MemoryJPIMappingService unchanged = new MemoryJPIMappingService();
		// The source and target differ only by a trailing slash, so no operation is returned and
		// nothing is stored.
		assertEquals(List.of(), unchanged.addPair(NEW + "/", NEW));
		assertEquals(List.of(), unchanged.getAllInternalMappings());
	}

	@Test
	void refusesUrisWithoutSchemeOrServerAndAmbiguousEventsWhole() throws Exception {
		MemoryJPIMappingService service = new MemoryJPIMappingService();
		assertEquals("The URI relative/y has no scheme.", assertThrows(JPIMappingException.class, () -> service.addPair("relative/y", NEW)).getMessage());
		// mailto has a scheme but no server part, so it is refused as well.
		assertThrows(JPIMappingException.class, () -> service.addPair("mailto:someone", NEW));
		// One source lies under the other within a single event. The whole list is refused, and
		// the following assertion shows that nothing from it was kept.
		assertThrows(JPIMappingException.class, () -> service.addPairs(List.of(new URIPair(OLD, NEW), new URIPair(OLD + "/sub", THIRD))));
		assertEquals(List.of(), service.getAllInternalMappings());
	}
}
