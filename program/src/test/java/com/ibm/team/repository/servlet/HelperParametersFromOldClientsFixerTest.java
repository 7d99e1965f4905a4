/*
 * Builds a small dynamic EMF model: a Doc item that contains an Entry helper with name and note
 * attributes, and a Tag helper from a second, unregistered package. A component is registered
 * whose descriptor says Entry.note is absent in version 1, while the server's configuration is
 * version 2. Each test sets the client's version, wraps a sent Doc in one complex-literal
 * argument, and runs fixServiceRequest with an item service stub that returns a stored Doc or
 * throws ItemNotFoundException. It then checks whether the sent entry's note was copied, defaulted
 * or left unset.
 */
package com.ibm.team.repository.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ComponentConfigurationRegistry;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.internal.util.IComponentElementDescriptor;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.transport.internal.services.ComplexDataArg;
import com.ibm.team.repository.common.transport.internal.services.DataArgType;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.internal.ComponentConfigurationContext;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An old client's helpers lack an attribute that the server's model added: the fixer fills it from the stored item. */
class HelperParametersFromOldClientsFixerTest {

	/**
	 * Namespace under which the component is registered. The foreign package uses another URI that
	 * is never registered.
	 */
	private static final String NS_URI = "http://test/fixer/model";
	/**
	 * These features are filled once by model(), and the constructors below read them, so objects
	 * can be built only after that setup.
	 */
	private static EClass docClass;
	private static EClass entryClass;
	private static EReference entryRef;
	private static EClass foreignClass;
	private static EReference foreignRef;
	private static EAttribute name;
	private static EAttribute note;

	/**
	 * A dynamic Doc that also implements Item, so the fixer can fetch a stored copy for it. Its
	 * handle is itself and its id is null; the stub ignores the handle.
	 */
	static class DocObject extends DynamicEObjectImpl implements Item {
		DocObject() { super(docClass); }
		public UUID getItemId() { return null; }
		public boolean sameItemId(IItemHandle other) { return false; }
		public IItemType getItemType() { return null; }
		public IItemHandle getItemHandle() { return this; }
		public IItem getWorkingCopy() { return this; }
		public boolean isWorkingCopy() { return false; }
	}

	/**
	 * Implements Helper, so the fixer treats entries as helpers to fill.
	 */
	static class EntryObject extends DynamicEObjectImpl implements Helper {
		EntryObject() { super(entryClass); }
	}

	/** A helper of a package that no component registers. */
	static class ForeignObject extends DynamicEObjectImpl implements Helper {
		ForeignObject() { super(foreignClass); }
	}

	@BeforeAll
	static void model() {
		EcoreFactory f = EcoreFactory.eINSTANCE;
		EPackage pkg = f.createEPackage();
		pkg.setName("fixer");
		pkg.setNsURI(NS_URI);
		entryClass = f.createEClass();
		entryClass.setName("Entry");
		// The descriptor below compares against this instance class name rather than the EClass
		// name.
		entryClass.setInstanceClassName("test.Entry");
		name = attribute("name");
		note = attribute("note"); // added after version 1
		// The value expected when the client is old and no stored item exists.
		note.setDefaultValueLiteral("none");
		entryClass.getEStructuralFeatures().add(name);
		entryClass.getEStructuralFeatures().add(note);
		docClass = f.createEClass();
		docClass.setName("Doc");
		entryRef = f.createEReference();
		entryRef.setName("entry");
		entryRef.setEType(entryClass);
		// Containment makes the doc own its entry, so the fixer can reach the entry from the sent
		// argument.
		entryRef.setContainment(true);
		docClass.getEStructuralFeatures().add(entryRef);
		pkg.getEClassifiers().add(entryClass);
		pkg.getEClassifiers().add(docClass);
		EPackage foreign = f.createEPackage();
		foreign.setName("foreign");
		foreign.setNsURI("http://test/fixer/unregistered");
		foreignClass = f.createEClass();
		foreignClass.setName("Tag");
		foreignClass.getEStructuralFeatures().add(attribute("label"));
		foreign.getEClassifiers().add(foreignClass);
		foreignRef = f.createEReference();
		foreignRef.setName("tag");
		foreignRef.setEType(foreignClass);
		foreignRef.setContainment(true);
		docClass.getEStructuralFeatures().add(foreignRef);

		// The predicate is false only for test.Entry, note and version 1, marking that one
		// attribute as unknown to version 1 clients. It is true for everything else.
		ComponentRegistry.INSTANCE.register(new IComponentElementDescriptor() {
			public String getComponentConfigurationAttribute() { return "test.component"; }
			public com.ibm.team.repository.common.internal.util.IModelElementDescriptor getModelElementDescriptor(String nsURI) {
				return (className, attributeName, version) -> !("test.Entry".equals(className) && "note".equals(attributeName) && "1".equals(version));
			}
		}, NS_URI, null);
		// The server's configuration of the component is version 2, newer than an old client's
		// version 1.
		ComponentConfigurationRegistry.INSTANCE.getComponentConfigurationsVersionMap().put("test.component", "2");
	}

	private static EAttribute attribute(String attributeName) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(attributeName);
		a.setEType(EcorePackage.Literals.ESTRING);
		return a;
	}

	@AfterEach
	void clear() {
		// Clears the requesting configuration so that one test's client version cannot reach the
		// next.
		ComponentConfigurationContext.setRequestingConfiguration(null);
	}

	private static DocObject doc(String entryName, String entryNote) {
		DocObject doc = new DocObject();
		EntryObject entry = new EntryObject();
		entry.eSet(name, entryName);
		// A null note is left unset, so eIsSet reports false, as for an entry sent by an old
		// client.
		if (entryNote != null) {
			entry.eSet(note, entryNote);
		}
		doc.eSet(entryRef, entry);
		return doc;
	}

	private static EObject fix(DocObject sent, DocObject stored, String clientVersion) throws Exception {
		// Declares which version of test.component the request comes from; this decides whether
		// the fixer acts.
		ComponentConfigurationContext.setRequestingConfiguration(Map.of("test.component", clientVersion));
		ComplexDataArg arg = new ComplexDataArg() {
			public DataArgType getType() { return DataArgType.COMPLEX_LITERAL; }
			public EObject getValue() { return sent; }
		};
		// Only fetchItem is supported; it throws ItemNotFoundException when nothing is stored. The
		// other methods throw, so any call to them fails the test.
		HelperParametersFromOldClientsFixer.fixServiceRequest(() -> List.of(arg), new IRepositoryItemService() {
			public IItem[] fetchItems(IItemHandle[] handles, String[] properties) { throw new UnsupportedOperationException(); }
			public IItem fetchItem(IItemHandle handle, String[] properties) throws ItemNotFoundException {
				if (stored == null) {
					throw new ItemNotFoundException("no such item");
				}
				return stored;
			}
			public IItem saveItem(IItem item) { throw new UnsupportedOperationException(); }
			public void deleteItem(IItemHandle handle) { throw new UnsupportedOperationException(); }
		});
		// Returns the sent entry, which the fixer is expected to change in place.
		return (EObject) sent.eGet(entryRef);
	}

	@Test
	void fillsAnOldClientsHelperFromTheStoredItem() throws Exception {
		// A version 1 client's unset note is copied from the stored entry, and the name it sent is
		// kept.
		EObject entry = fix(doc("a", null), doc("a", "stored note"), "1");
		assertEquals("stored note", entry.eGet(note));
		assertEquals("a", entry.eGet(name));
	}

	@Test
	void aHelperOfAnUnregisteredPackageIsLeftAsSentAndTheOthersFilled() throws Exception {
		DocObject sent = doc("a", null);
		ForeignObject tag = new ForeignObject();
		sent.eSet(foreignRef, tag);
		EObject entry = fix(sent, doc("a", "stored note"), "1");
		assertEquals("stored note", entry.eGet(note));
		// The Tag's label stays unset because its package belongs to no registered component, yet
		// the Entry is still filled.
		assertFalse(tag.eIsSet(foreignClass.getEStructuralFeature("label")));
	}

	@Test
	void leavesAClientOfTheServersVersionAlone() throws Exception {
		// A client at the server's version 2 sent every attribute it knows, so its unset note is
		// left unset.
		EObject entry = fix(doc("a", null), doc("a", "stored note"), "2");
		assertFalse(entry.eIsSet(note));
	}

	@Test
	void givesTheDefaultWhenTheItemIsNotStored() throws Exception {
		// With no stored item, the note takes the attribute's default "none".
		EObject entry = fix(doc("a", null), null, "1");
		assertEquals("none", entry.eGet(note));
	}
}
