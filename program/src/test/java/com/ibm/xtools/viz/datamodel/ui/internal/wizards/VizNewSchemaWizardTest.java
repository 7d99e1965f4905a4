/*
 * Runs the New Schema wizard on the UI thread with a given selection. Finish is not allowed before
 * a name is typed, nor when the selection is not a database. On a database, Finish adds one schema
 * and getSchema returns that same object, while closing without finishing leaves getSchema null.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.rational.test.lt.ui.UiThread;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The data-model visualisation's New Schema wizard (364) on a database: Finish adds the schema, which
 * the wizard then answers.
 */
@Tag("eclipse")
public class VizNewSchemaWizardTest {

	@Test
	public void finishingAddsTheSchemaToTheDatabaseAndTheWizardAnswersIt() throws Exception {
		UiThread.run(() -> {
			RDBDatabase database = new RDBDatabase("SAMPLE");
			VizNewSchemaWizard wizard = new VizNewSchemaWizard();
			// The database reaches the wizard only through the selection passed to init.
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(database));
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			assertFalse(wizard.canFinish());
			UiThread.firstText(wizard.getPages()[0].getControl()).setText("SALES");
			dialog.finish();
			assertEquals(1, database.getSchemata().size());
			assertSame(database.getSchemata().get(0), wizard.getSchema());
			assertEquals("SALES", wizard.getSchema().getName());
		});
	}

	@Test
	public void onAnythingButADatabaseNoSchemaIsMade() throws Exception {
		UiThread.run(() -> {
			VizNewSchemaWizard wizard = new VizNewSchemaWizard();
			// With a plain string as the selection the wizard has no database, so it cannot finish
			// even after a name is typed.
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection("not a database"));
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			UiThread.firstText(wizard.getPages()[0].getControl()).setText("SALES");
			assertFalse(wizard.canFinish());
			dialog.close();
			assertNull(wizard.getSchema());
		});
	}
}
