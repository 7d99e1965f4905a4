/*
 * Checks the primary key page's refusals without opening a dialog. Each test puts one column C in
 * a fresh table, makes it the table's key and asks the page to add that key. A nullable or clob
 * column makes addPrimaryKey return false, set an error message and add no constraint. A valid key
 * is added once even when asked twice.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLReference;
import com.ibm.etools.rsc.RSCPlugin;

import org.junit.jupiter.api.Test;

/**
 * The data-model visualisation's primary key page (364): the columns that a key may not hold.
 */
public class VizNewWizard_PKPageTest {

	private final RDBSchemaFactory factory = RSCPlugin.getRSCPlugin().getRDBSchemaFactory();

	/**
	 * Builds column C of the given type and nullability, adds it to the table, and sets a key
	 * named PK_T holding just that column before the page is created.
	 */
	private VizNewWizard_PKPage keyOn(RDBTable table, String type, boolean allowNull) {
		RDBColumn column = factory.createRDBColumn();
		column.setName("C");
		column.setType(new RDBPredefinedType(type));
		column.setAllowNull(allowNull);
		table.getColumns().add(column);
		SQLReference key = factory.createSQLReference();
		key.setName("PK_T");
		key.getMembers().add(column);
		table.setPrimaryKey(key);
		return new VizNewWizard_PKPage("key", factory, table);
	}

	@Test
	public void aColumnThatAllowsNullsIsRefused() {
		RDBTable table = factory.createRDBTable();
		VizNewWizard_PKPage page = keyOn(table, "INTEGER", true);
		assertFalse(page.addPrimaryKey());
		assertEquals("Column C allows nulls, so it cannot be in the primary key.", page.getErrorMessage());
		assertTrue(table.getConstraints().isEmpty());
	}

	@Test
	public void aLargeObjectColumnIsRefused() {
		RDBTable table = factory.createRDBTable();
		// The type is given as lower-case "clob", and the message repeats it exactly as given.
		VizNewWizard_PKPage page = keyOn(table, "clob", false);
		assertFalse(page.addPrimaryKey());
		assertEquals("Column C is of type clob, which cannot be in the primary key.", page.getErrorMessage());
		assertTrue(table.getConstraints().isEmpty());
	}

	@Test
	public void theTablesKeyGetsItsConstraintOnce() {
		RDBTable table = factory.createRDBTable();
		VizNewWizard_PKPage page = keyOn(table, "INTEGER", false);
		assertTrue(page.addPrimaryKey());
		// The second call still returns true but adds neither a second constraint nor a second
		// named group.
		assertTrue(page.addPrimaryKey());
		assertEquals(1, table.getConstraints().size());
		assertEquals("PRIMARYKEY", table.getConstraints().get(0).getType());
		assertEquals(1, table.getNamedGroup().size());
	}
}
