/*
 * Unit tests for Registry, which keeps referenced products, bean locations and free keys per
 * primary bean id in a properties file under a home directory, and for StringSet and Messages.
 * Registry data written by one instance is read back by a fresh one on the same directory.
 */
package com.ibm.rational.update.ref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistryTest {

	@TempDir
	File dir;

	@Test
	void productsAndLocationsPersistPerPrimaryBean() throws Exception {
		Registry reg = new Registry(dir.getPath());
		// Product calls throw RegistryInvalid until setPrimaryBeanId has chosen a bean.
		assertThrows(RegistryInvalid.class, () -> reg.addReferencedProduct("p"));
		reg.setPrimaryBeanId("REF1");
		reg.addReferencedProduct("p1");
		reg.addReferencedProduct("p2");
		// A duplicate name is not added again, so the list stays p1, p2.
		reg.addReferencedProduct("p1");
		reg.addLocation("b", "/opt/x");
		// A null bean id is accepted when storing a key and when reading it back.
		reg.addKeyValue(null, "data", "d");
		assertTrue(reg.saveRegistry());

		Registry again = new Registry(dir.getPath());
		again.setPrimaryBeanId("REF1");
		assertEquals(List.of("p1", "p2"), again.getReferencedProducts());
		assertEquals("/opt/x", again.getBeanInstallLocation("b"));
		// A null bean id yields no location rather than an error.
		assertNull(again.getBeanInstallLocation(null));
		assertEquals("d", again.getKeyValue(null, "data"));
		assertFalse(again.isLast("p1"));
		again.removeReferencedProduct("p2");
		assertTrue(again.isLast("p1"));
		again.removeReferencedProduct("p1");
		// Removing the last product leaves the registry empty and marks it changed, and the
		// product list becomes null rather than empty.
		assertTrue(again.isEmpty() && again.isDirty());
		assertNull(again.getReferencedProducts());

		// Keys are scoped by bean id, so another bean sees none of REF1's entries.
		again.setPrimaryBeanId("OTHER");
		assertTrue(again.isEmpty());
	}

	@Test
	void registryHomeThatIsAFileCannotBeInstalled() throws Exception {
		File home = new File(dir, "home");
		// mkdirs turns the registry file's path into a directory, so the constructor fails with a
		// CDIException whose cause carries the registry message.
		new File(home, ".sdpinst/cdi_ref.properties").mkdirs();
		CDIException e = assertThrows(CDIException.class, () -> new Registry(home.getPath()));
		assertTrue(e.getCause().getMessage().startsWith("The registry "), e.getCause().getMessage());
	}

	@Test
	void stringSetTrimsAndSkipsEmptyNames() {
		// " a,,b ," yields a and b: names are trimmed, empty ones skipped, re-adding a changes
		// nothing, and getString joins in insertion order.
		StringSet set = new StringSet(" a,,b ,");
		set.add("a");
		set.add("c");
		set.remove("b");
		assertEquals("a,c", set.getString());
	}

	@Test
	void messagesFormatArgumentsAndMarkUnknownKeys() {
		Messages msgs = new Messages("com.ibm.rational.update.ref.registry");
		assertEquals("The registry file f cannot be read.", msgs.getString("Registry.ERR_ReadingFile", "f"));
		// An unknown key comes back wrapped in '!' instead of throwing.
		assertEquals("!Nope!", msgs.getString("Nope"));
	}
}
