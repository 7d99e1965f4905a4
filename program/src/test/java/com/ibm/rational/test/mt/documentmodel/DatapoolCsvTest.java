/*
 * Exercises the data pool utilities and factory without a workbench. A CSV file with a header row
 * becomes a pool whose variables are the header columns and whose records sit in the default
 * equivalence class; the pool survives a store and load round trip and can be written back as CSV.
 * Other tests cover a missing file, an unknown variable name, a byte-order mark before the header,
 * moving an equivalence class to the last index, closing an unshared iterator while a shared one
 * exists, and initialising an iterator again on another class. Iterators come from the factory's
 * open and are initialised with dpInitialize before values are read.
 */
package com.ibm.rational.test.mt.documentmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.hyades.execution.runtime.datapool.DatapoolException;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolEquivalenceClass;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolIterator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.BaseDatapoolIterator;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.Datapool;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolFactory;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolUtilities;
import org.eclipse.hyades.edit.datapool.IDatapool;

/** The manual test tool's data pools: a CSV file read in, saved, loaded, iterated and written back. */
class DatapoolCsvTest {

	@TempDir
	File dir;

	@Test
	void csvImportedSavedLoadedAndExportedBack() throws Exception {
		File csv = new File(dir, "users.csv");
		// Files.write with a list ends each string with the platform line separator.
		Files.write(csv.toPath(), List.of("user,password", "alice,one", "bob,two"), StandardCharsets.UTF_8);

		// The comma is the separator and true treats the first line as variable names, so user and
		// password become variables 0 and 1 and the two data lines become records.
		IDatapool imported = (IDatapool) DatapoolUtilities.loadCSV(csv, ",", true);
		assertEquals(2, imported.getVariableCount());
		assertEquals("password", imported.getVariable(1).getName());

		File saved = new File(dir, "users.rftdp");
		// The pool is written to the file and read back as a separate object, so the checks below
		// see what survived the file.
		Datapool.store((Datapool) imported, saved);
		IDatapool loaded = (IDatapool) DatapoolFactory.get().load(saved, false);
		// Records live in an equivalence class; the default index picks the one that the import
		// filled.
		IDatapoolEquivalenceClass records = loaded.getEquivalenceClass(loaded.getDefaultEquivalenceClassIndex());
		assertEquals(2, records.getRecordCount());
		// Record 1 is the second data line and cell 0 its first column.
		assertEquals("bob", records.getRecord(1).getCell(0).getStringValue());

		IDatapoolIterator iterator = DatapoolFactory.get().open(loaded, null);
		((BaseDatapoolIterator) iterator).dpInitialize(loaded);
		// After dpInitialize the iterator reads the first record, so the password is one.
		assertEquals("one", ((BaseDatapoolIterator) iterator).dpString("password"));

		File back = new File(dir, "back.csv");
		// With true the variable names are written as a header line, so the data starts at line
		// index 1, which the subList below skips to.
		DatapoolUtilities.storeCSV(loaded, back, ",", true);
		List<String> lines = Files.readAllLines(back.toPath(), StandardCharsets.UTF_8);
		assertEquals(List.of("alice,one", "bob,two"), lines.subList(1, 3));
		// Reading the export again checks that the header comes back as variable names and that
		// cell 1 of record 1 holds the second password.
		IDatapool again = (IDatapool) DatapoolUtilities.loadCSV(back, ",", true);
		assertEquals("password", again.getVariable(1).getName());
		assertEquals("two", again.getEquivalenceClass(0).getRecord(1).getCell(1).getStringValue());
	}

	@Test
	void missingCsvFileAndUnknownVariableAreRefused() {
		File missing = new File(dir, "none.csv");
		// Two exception types share the name DatapoolException: the missing file throws the tool's
		// own runtime one, named in full here, and the lookup below throws the imported one.
		RuntimeException e = assertThrows(com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolException.class,
				() -> DatapoolUtilities.loadCSV(missing));
		assertTrue(e.getMessage().contains("none.csv"), e.getMessage());

		// A pool with one variable a and one record holding 1.
		IDatapool datapool = (IDatapool) DatapoolUtilities.constructDatapool(new String[] { "a" }, new Object[][] { { "1" } });
		BaseDatapoolIterator iterator = (BaseDatapoolIterator) DatapoolFactory.get().open(datapool, null);
		iterator.dpInitialize(datapool);
		// b is not a variable of the pool, so reading it throws.
		assertThrows(DatapoolException.class, () -> iterator.dpString("b"));
	}

	@Test
	void byteOrderMarkIsNotPartOfTheFirstColumnName() throws Exception {
		File csv = new File(dir, "bom.csv");
		// The file begins with the UTF-8 byte-order mark and uses CRLF line ends; the import must
		// strip the mark so the first variable name is exactly user.
		Files.write(csv.toPath(), "\uFEFFuser,password\r\nalice,one\r\n".getBytes(StandardCharsets.UTF_8));
		IDatapool imported = (IDatapool) DatapoolUtilities.loadCSV(csv, ",", true);
		assertEquals("user", imported.getVariable(0).getName());
		assertEquals("alice", imported.getEquivalenceClass(0).getRecord(0).getCell(0).getStringValue());
	}

	@Test
	void equivalenceClassMovedToTheLastIndexIsKept() {
		Datapool datapool = (Datapool) DatapoolUtilities.constructDatapool(new String[] { "a" }, new Object[][] { { "1" } });
		IDatapoolEquivalenceClass first = datapool.getEquivalenceClass(0);
		// Three appends give four classes, at indexes 0 to 3.
		for (int i = 0; i < 3; i++)
			datapool.appendEquivalenceClass(datapool.constructEquivalenceClass());
		// Moving to 3, the last valid index, checks the boundary: the count stays four and the
		// first class, compared by identity, ends up last.
		datapool.moveEquivalenceClass(0, 3);
		assertEquals(4, datapool.getEquivalenceClassCount());
		assertSame(first, datapool.getEquivalenceClass(3));
	}

	@Test
	void closingAnUnsharedIteratorLeavesTheSharedOneOpen() {
		IDatapool datapool = (IDatapool) DatapoolUtilities.constructDatapool(new String[] { "a" }, new Object[][] { { "1" } });
		BaseDatapoolIterator shared = (BaseDatapoolIterator) DatapoolFactory.get().open(datapool, null);
		shared.dpInitialize(datapool);
		// The extra false asks for an iterator that is not the shared one.
		BaseDatapoolIterator own = (BaseDatapoolIterator) DatapoolFactory.get().open(datapool, null, false);
		own.dpInitialize(datapool);
		DatapoolFactory.get().close(own);
		// The shared iterator must still be registered for the pool after the unshared one is
		// closed.
		assertTrue(DatapoolFactory.get().iteratorExists(datapool));
	}

	@Test
	void iteratorInitializedAgainWalksTheNewEquivalenceClass() {
		Datapool datapool = (Datapool) DatapoolUtilities.constructDatapool(new String[] { "a" }, new Object[][] { { "1" } });
		org.eclipse.hyades.edit.datapool.IDatapoolEquivalenceClass second = datapool.constructEquivalenceClass();
		datapool.appendEquivalenceClass(second);
		// The second class, appended as index 1, gets one record holding 2.
		second.appendRecord(second.constructRecord(new Object[] { "2" }));
		BaseDatapoolIterator iterator = (BaseDatapoolIterator) DatapoolFactory.get().open(datapool, null);
		iterator.dpInitialize(datapool, 0);
		// The second dpInitialize must rebind the iterator to class 1, so a is read from that
		// class's record.
		iterator.dpInitialize(datapool, 1);
		assertEquals("2", iterator.dpString("a"));
	}
}
