package com.ibm.rational.test.mt.documentmanager;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The manual test tool's document manager: a location that none of the registered factories supports is refused. */
@Tag("eclipse")
class DocumentManagerTest {

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	@Test
	void locationThatNoFactorySupportsIsRefused() {
		DocumentException e = assertThrows(DocumentException.class,
				() -> DocumentManager.getInstance().openDocument("/tmp/none.unknown"));
		assertTrue(e.getMessage().contains("/tmp/none.unknown"), e.getMessage());
	}
}
