/*
 * Builds a WSDL container whose additional schema catalog holds one HTTP schema reference, then,
 * on the SWT UI thread, opens a non-blocking preference dialog with the schema catalog page
 * reading that container through a catalog loader. The page's table is found by searching its
 * controls. The test checks that the table's single row shows the reference's target namespace,
 * and that after performOk the container's catalog still holds the reference path. Any failure
 * inside the UI runnable is stored, the dialog is closed, and the failure is then rethrown from
 * the test thread.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.WsdlCatalogLoader;

/**
 * The schema catalog page of the common UI, on the additional catalog of a WSDL: it opens in a
 * preference dialog listing the catalog's schemas, and OK keeps its working copy in the WSDL.
 */
@Tag("eclipse")
public class SchemaCatalogPageTest {

	/**
	 * Depth-first search that returns the first Table met, going into each nested Composite before
	 * the next sibling, or null if none is found. The Table test must come first: an SWT Table is
	 * itself a Composite, so the other order would search inside it instead of returning it.
	 */
	private static Table table(Composite c) {
		for (Control child : c.getChildren()) {
			if (child instanceof Table) return (Table) child;
			if (child instanceof Composite) {
				Table t = table((Composite) child);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	void theCatalogOfAWsdlIsShownAndKept() {
		WsdlInformationContainer container = WsdlFactory.eINSTANCE.createWsdlInformationContainer();
		XSDCatalog catalog = XsdFactory.eINSTANCE.createXSDCatalog();
		XSDReference reference = XsdFactory.eINSTANCE.createXSDReference();
		reference.setPath("http://127.0.0.1:9/types.xsd");
		reference.setPathKind(XSDPathKind.HTTP_LITERAL);
		reference.setTargetNamespace("urn:types");
		catalog.getReferences().add(reference);
		container.setAdditionalSchemaCatalog(catalog);

		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			SchemaCatalogPage page = new SchemaCatalogPage();
			page.setCatalogLoader(new WsdlCatalogLoader(container));
			PreferenceManager manager = new PreferenceManager();
			manager.addToRoot(new PreferenceNode("catalog", page));
			PreferenceDialog dialog = new PreferenceDialog(Display.getDefault().getActiveShell(), manager);
			// With blocking off, open returns at once, so the checks below can run on the shown
			// dialog inside the same UI runnable.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				Table table = table((Composite) page.getControl());
				assertNotNull(table, "the catalog's schemas are listed");
				assertEquals(1, table.getItemCount());
				// The namespace may be in either of the first two columns, so either match is
				// accepted.
				assertTrue(table.getItem(0).getText(0).equals("urn:types") || table.getItem(0).getText(1).equals("urn:types"));
				assertTrue(page.performOk());
				// performOk must report success, and the path read back from the container
				// afterwards must be unchanged, so the working copy went back to the WSDL without
				// loss.
				assertEquals("http://127.0.0.1:9/types.xsd",
						((XSDReference) container.getAdditionalSchemaCatalog().getReferences().get(0)).getPath());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// Closed in finally so that a failed assertion does not leave the dialog's shell
				// open on the display.
				dialog.close();
			}
		});
		// Rethrown outside syncExec as an AssertionError, with the captured throwable kept as its
		// cause.
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
