/*
 * Drives the data-model wizards and pages in a real workbench on the UI thread and inspects the
 * RDB model objects that Finish or Cancel leaves behind. Input is typed into text fields picked by
 * position, buttons are pressed by label, and table rows are checked. The helpers walk a page's
 * SWT control tree depth-first, so a field's index is its place in that walk. Models are either a
 * database placed in a workspace project or free-standing schemas and tables.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBReferenceByKey;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.rational.test.lt.ui.UiThread;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The data-model visualisation's table, key and stored procedure wizards (364), opened in the
 * workbench: Finish adds the table, key or procedure to the model.
 */
@Tag("eclipse")
public class DataModelWizardsTest {

	/**
	 * Every model element the tests build comes from this one factory, taken from the running
	 * plugin.
	 */
	private static final RDBSchemaFactory factory = RSCPlugin.getRSCPlugin().getRDBSchemaFactory();

	/**
	 * Wraps a wizard in the UiThread dialog helper and makes nextPressed and cancelPressed
	 * callable from the tests, which use the inherited finish to end a wizard.
	 */
	static class Dialog extends UiThread.Wizard {
		Dialog(IWizard wizard) throws Exception {
			super(wizard);
		}

		void next() {
			nextPressed();
		}

		void cancel() {
			cancelPressed();
		}
	}

	/**
	 * Collects in depth-first pre-order every control of the given type at or under control,
	 * appending to found and returning it. A parent comes before its children, so the indices used
	 * by text and press follow child order.
	 */
	static <T extends Control> List<T> all(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				all(child, type, found);
		return found;
	}

	/**
	 * Picks the index-th text field on the current page; an index past the last field throws
	 * IndexOutOfBoundsException.
	 */
	static Text text(Dialog dialog, int index) {
		return all(dialog.getCurrentPage().getControl(), Text.class, new ArrayList<>()).get(index);
	}

	/**
	 * Fires a selection event on every button whose label matches exactly, so two matching buttons
	 * would both be pressed; no match does nothing.
	 */
	static void press(Dialog dialog, String label) {
		for (Button button : all(dialog.getCurrentPage().getControl(), Button.class, new ArrayList<>()))
			if (button.getText().equals(label))
				button.notifyListeners(SWT.Selection, null);
	}

	/**
	 * Reuses the "dm" project across tests, creating it only when missing, and opens it either way
	 * because create leaves a new project closed.
	 */
	static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("dm");
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	static RDBDatabase database(IProject project) {
		RDBDatabase database = new RDBDatabase("SAMPLE");
		// The database is put in an XMI resource whose platform URI lies in the project; the first
		// test expects the wizard to show /dm as location and to write SALES.schxmi there.
		new XMIResourceImpl(URI.createPlatformResourceURI("/" + project.getName() + "/SAMPLE.dbxmi", true)).getContents().add(database);
		return database;
	}

	static RDBTable table(String name, String... columns) {
		RDBTable table = factory.createRDBTable();
		table.setName(name);
		for (String each : columns) {
			RDBColumn column = factory.createRDBColumn();
			column.setName(each);
			// Every column is INTEGER, a type the primary key page accepts.
			column.setType(new RDBPredefinedType("INTEGER"));
			table.getColumns().add(column);
		}
		return table;
	}

	@Test
	public void theSchemaTableWizardAddsTheSchemaAndItsTableWithItsPrimaryKey() throws Exception {
		UiThread.run(() -> {
			IProject project = project();
			RDBDatabase database = database(project);
			VizNewSchemaTableWizard wizard = new VizNewSchemaTableWizard(database);
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			Dialog dialog = new Dialog(wizard);
			// The second text field holds the folder taken from the project selection; the first
			// is the schema name.
			assertEquals("/dm", text(dialog, 1).getText());
			text(dialog, 0).setText("SALES");
			dialog.next();
			text(dialog, 0).setText("ORDERS");
			dialog.next();
			// With only the schema and table named and no column added yet, Finish is not allowed.
			assertFalse(wizard.canFinish());
			text(dialog, 0).setText("ID");
			press(dialog, "Add");
			dialog.next();
			// Checking the first row of the key page's column table picks ID, which yields the
			// PK_ORDERS constraint asserted below.
			all(dialog.getCurrentPage().getControl(), Table.class, new ArrayList<>()).get(0).getItem(0).setChecked(true);
			dialog.finish();

			RDBSchema schema = database.getSchemata().get(0);
			assertEquals("SALES", schema.getName());
			RDBTable table = schema.getTables().get(0);
			assertEquals("ORDERS", table.getName());
			assertSame(table.getColumns().get(0), table.getPrimaryKey().getMembers().get(0));
			assertEquals("PK_ORDERS", table.getConstraints().get(0).getName());
			assertEquals("PRIMARYKEY", table.getConstraints().get(0).getType());
			assertTrue(project.getFile("SALES.schxmi").exists());
		});
	}

	@Test
	public void cancellingTheSchemaTableWizardTakesTheNewSchemaOut() throws Exception {
		UiThread.run(() -> {
			RDBDatabase database = database(project());
			VizNewSchemaTableWizard wizard = new VizNewSchemaTableWizard(database);
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			Dialog dialog = new Dialog(wizard);
			text(dialog, 0).setText("SALES");
			// Typing the name already adds a schema to the database, so cancel has to remove it
			// again.
			assertEquals(1, database.getSchemata().size());
			dialog.cancel();
			assertTrue(database.getSchemata().isEmpty());
		});
	}

	@Test
	public void theForeignKeyPageAddsAKeyFromTheFirstColumnToTheTargetsPrimaryKey() throws Exception {
		UiThread.run(() -> {
			RDBTable customers = table("CUSTOMERS", "ID");
			// CUSTOMERS needs a primary key first so the foreign key page has a key to target.
			customers.setPrimaryKey(factory.createSQLReference());
			customers.getPrimaryKey().getMembers().add(customers.getColumns().get(0));
			RDBTable orders = table("ORDERS", "CUSTOMER", "AMOUNT");
			VizNewWizard_FKPage page = new VizNewWizard_FKPage(orders, customers, factory);
			Dialog dialog = new Dialog(new Wizard() {
				public void addPages() {
					addPage(page);
				}

				public boolean performFinish() {
					page.addForeignKeys();
					return true;
				}
			});
			// Built with a fixed target table, the page shows its name and disables browsing for
			// another.
			assertFalse(page.getContentUI().targetBrowseButton.isEnabled());
			assertEquals("CUSTOMERS", page.getContentUI().targetTable_val.getText());
			dialog.finish();

			RDBReferenceByKey key = orders.getForeignKeys().get(0);
			assertSame(customers.getPrimaryKey(), key.getTarget());
			assertEquals(List.of(orders.getColumns().get(0)), key.getMembers());
			assertEquals("FOREIGNKEY", orders.getConstraints().get(0).getType());
		});
	}

	@Test
	public void thePrimaryKeyPageMakesTheCheckedColumnsTheKey() throws Exception {
		UiThread.run(() -> {
			RDBTable orders = table("ORDERS", "ID", "AMOUNT");
			VizNewWizard_PKPage page = new VizNewWizard_PKPage("key", factory, orders);
			Dialog dialog = new Dialog(new Wizard() {
				public void addPages() {
					addPage(page);
				}

				public boolean performFinish() {
					return page.addPrimaryKey();
				}
			});
			// Row 1 is AMOUNT, so the key ends up holding the second column rather than ID.
			all(page.getControl(), Table.class, new ArrayList<>()).get(0).getItem(1).setChecked(true);
			dialog.finish();

			assertEquals(List.of(orders.getColumns().get(1)), orders.getPrimaryKey().getMembers());
			assertEquals("PK_ORDERS", orders.getPrimaryKey().getConstraint().getName());
			assertEquals(List.of(orders.getPrimaryKey()), orders.getNamedGroup());
		});
	}

	@Test
	public void theStoredProcedureWizardAddsTheProcedureToItsSchema() throws Exception {
		UiThread.run(() -> {
			RDBSchema schema = new RDBSchema("SALES");
			schema.setDatabase(new RDBDatabase("SAMPLE"));
			VizStoredProcWizard wizard = new VizStoredProcWizard(schema);
			Dialog dialog = new Dialog(wizard);
			text(dialog, 0).setText("ORDER_COUNT");
			text(dialog, 1).setText("OUT N INTEGER");
			dialog.next();
			text(dialog, 0).setText("SELECT COUNT(*) INTO N FROM SALES.ORDERS");
			dialog.finish();

			RLStoredProcedure procedure = wizard.getStoredProc();
			assertEquals(List.of(procedure), schema.getRoutines());
			assertEquals(List.of("OUT N INTEGER"), procedure.getParms());
			// The source joins the schema-qualified name with the parameters in parentheses, a
			// LANGUAGE SQL line and the body typed on the second page, separated by newlines.
			assertEquals("CREATE PROCEDURE SALES.ORDER_COUNT (OUT N INTEGER)\nLANGUAGE SQL\nSELECT COUNT(*) INTO N FROM SALES.ORDERS",
					procedure.getSource());
		});
	}
}
