/*
 * Builds small execution logs as XML files, opens them as log documents, runs the CSV formatter on
 * them and reads the written file back. The first test checks the header, one row per verdict
 * event under the script event, the labels given to event types and verdicts, and that a
 * destination with another extension is renamed to .csv. The other tests check the error text when
 * the target folder does not exist and the doubling of quotes inside a property value.
 */
package com.ibm.rational.test.mt.exporter.formatter.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.mt.rmtdatamodel.model.impl.LogDocument;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The log of a manual test run exported to CSV: a row for each event under the script's, with the verdicts given to the steps. */
class CsvFormatterTest {

	@TempDir
	Path dir;

	private LogDocument log() throws Exception {
		Path execution = dir.resolve("login.execution");
		// A script event under ROOT with two verdict events under it; the asserts expect eventType
		// 1 as Step and 2 as Verification Point, verdict 1 as Pass and 2 as Fail, and the &quot;
		// entities become plain quotes once parsed.
		Files.writeString(execution, "<EXECUTION>\n"
				+ "<typedEvent id=\"s\" parentId=\"ROOT\" name=\"login\" type=\"0\"/>\n"
				+ "<verdictEvent id=\"v1\" parentId=\"s\" name=\"Open the login page\" eventType=\"1\" text=\"Go to /login\" verdict=\"1\" timestamp=\"0\">"
				+ "<property name=\"Scope\" value=\"Local\"/></verdictEvent>\n"
				+ "<verdictEvent id=\"v2\" parentId=\"s\" name=\"Log in\" eventType=\"2\" text=\"Say &quot;hi&quot;\" verdict=\"2\" timestamp=\"0\"/>\n"
				+ "</EXECUTION>\n");
		return new LogDocument(execution.toString());
	}

	@Test
	void stepsAndTheirVerdictsAreExportedARowEach() throws Exception {
		CsvFormatter formatter = new CsvFormatter();
		formatter.setLogDocument(log());
		// The destination is given as .txt; the check on getDestinationFile below shows that the
		// formatter switches it to .csv.
		formatter.setDestinationFile(dir.resolve("login.txt").toString());
		formatter.run(new NullProgressMonitor());

		// getLastError stays null after a successful run.
		assertNull(formatter.getLastError());
		assertEquals(dir.resolve("login.csv").toString(), formatter.getDestinationFile());
		List<String> rows = Files.readAllLines(dir.resolve("login.csv"), StandardCharsets.UTF_8);
		// The separator is read from the header itself, the character after File at index 4, so
		// the checks hold whichever separator the formatter writes.
		String s = rows.get(0).substring(4, 5);
		assertEquals(String.join(s, "File", "Type", "Scope", "Name", "Text", "Result", "Time", "Properties", "Attachments"), rows.get(0));
		// Text fields are wrapped in quotes while the file name and the type label are not; the
		// Scope property of the first step fills the Scope column.
		assertTrue(rows.get(1).startsWith(String.join(s, "login.execution", "Step", "\"Local\"", "\"Open the login page\"", "\"Go to /login\"", "\"Pass\"")), rows.get(1));
		// Properties are written as name=value joined by a bar, the verdict included as Result,
		// and the row ends with an empty Attachments field.
		assertTrue(rows.get(1).endsWith(s + "Result=Pass | Scope=Local" + s), rows.get(1));
		// The second step has no Scope, so that column is empty and unquoted, and the quotes in
		// its text are doubled inside the quoted field.
		assertTrue(rows.get(2).startsWith(String.join(s, "login.execution", "Verification Point", "", "\"Log in\"", "\"Say \"\"hi\"\"\"", "\"Fail\"")), rows.get(2));
		assertEquals(4, rows.size()); // the header, two steps and the blank line that ends an export
	}

	@Test
	void aFileThatCantBeOpenedIsReported() throws Exception {
		// The missing folder is never created, so opening the file fails and the formatter reports
		// it through getLastError instead of throwing.
		String csv = dir.resolve("missing/login.csv").toString();
		CsvFormatter formatter = new CsvFormatter(log(), csv);
		formatter.run(new NullProgressMonitor());
		assertEquals("The file " + csv + " cannot be opened; it may be open in another program.", formatter.getLastError());
	}

	@Test
	void aPropertyHoldingAQuoteIsQuoted() throws Exception {
		Path execution = dir.resolve("note.execution");
		Files.writeString(execution, "<EXECUTION>\n"
				+ "<typedEvent id=\"s\" parentId=\"ROOT\" name=\"login\" type=\"0\"/>\n"
				+ "<verdictEvent id=\"v1\" parentId=\"s\" name=\"Log in\" eventType=\"1\" text=\"\" verdict=\"1\" timestamp=\"0\">"
				+ "<property name=\"Note\" value=\"Say &quot;hi&quot;\"/></verdictEvent>\n"
				+ "</EXECUTION>\n");
		CsvFormatter formatter = new CsvFormatter(new LogDocument(execution.toString()), dir.resolve("note.csv").toString());
		formatter.run(new NullProgressMonitor());
		String row = Files.readAllLines(dir.resolve("note.csv"), StandardCharsets.UTF_8).get(1);
		// A quote inside a property value is doubled as well.
		assertTrue(row.contains("Note=Say \"\"hi\"\""), row);
	}
}
