/*
 * Drives the spreadsheet and Word import sources through their shared node interface. Initialize
 * takes settings whose FileSource property lists the files and returns 0 on success, or -1 with
 * getLastError set. The caller then walks the document nodes, and each document's children, with
 * first and next getters until they return null. A spreadsheet built with Apache POI and a Word
 * file from the test resources each become one test case named after the file, with a step per row
 * or entry, while a text file given an .xls name is refused by both sources.
 */
package com.ibm.rational.test.mt.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.mt.importer.config.excel.ExcelFinishAction;
import com.ibm.rational.test.mt.importer.config.word.WordFinishAction;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportNode;
import com.ibm.rational.test.mt.importer.interfaces.MTAImportSourceConfigSettings;

/** The manual test importers: a script read from a spreadsheet or a Word document, step by step; other files refused. */
class ExcelImportTest {

	@TempDir
	File dir;

	/**
	 * Joins the paths with commas and no separator before the first, so a single file gives just
	 * its path.
	 */
	private MTAImportSourceConfigSettings files(File... files) {
		MTAImportSourceConfigSettings settings = new MTAImportSourceConfigSettings();
		StringBuilder paths = new StringBuilder();
		for (File f : files)
			paths.append(paths.length() == 0 ? "" : ",").append(f.getPath());
		settings.setProperty("FileSource", paths.toString());
		return settings;
	}

	@Test
	void spreadsheetImportedAsScriptWithItsSteps() throws Exception {
		File xls = new File(dir, "login.xls");
		// Both resources close at the end of the block, so the workbook is fully written before
		// Initialize reads it.
		try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
			HSSFSheet sheet = workbook.createSheet("steps");
			// Column 0 of each row holds a step's name; column 1, set only on row 1, holds its
			// description.
			sheet.createRow(0).createCell(0).setCellValue("Open the login page");
			sheet.createRow(1).createCell(0).setCellValue("Enter the password");
			sheet.getRow(1).createCell(1).setCellValue("The password is hidden");
			workbook.write(out);
		}
		ExcelFinishAction source = new ExcelFinishAction();
		assertEquals(0, source.Initialize(files(xls)));
		IMTAImportNode script = source.getFirstDocumentNode();
		// The script node takes the file name without its extension.
		assertEquals("login", script.getName());
		assertEquals(IMTAImportNode.TYPE_TESTCASE, script.getType());
		assertEquals(xls.getPath(), source.getCurrentDocumentPath());
		// getFirstChild starts the walk over the script's steps and getNextChild continues it, so
		// the calls must come in this order.
		IMTAImportNode first = script.getFirstChild();
		assertEquals("Open the login page", first.getName());
		assertEquals(IMTAImportNode.TYPE_STEP, first.getType());
		IMTAImportNode second = script.getNextChild();
		assertEquals("Enter the password", second.getName());
		assertEquals("The password is hidden", second.getDescription());
		// Two rows give exactly two steps, and the walk then returns null.
		assertNull(script.getNextChild());
		// Only one file was listed, so there is no next document.
		assertNull(source.getNextDocumentNode());
		// Destroy also reports 0 on success.
		assertEquals(0, source.Destroy());
	}

	@Test
	void wordDocumentImportedAsScriptWithItsSteps() throws Exception {
		// made with LibreOffice from paragraphs and a table row (step, description)
		File doc = new File(getClass().getResource("/mt/login.doc").toURI());
		WordFinishAction source = new WordFinishAction();
		assertEquals(0, source.Initialize(files(doc)));
		IMTAImportNode script = source.getFirstDocumentNode();
		assertEquals("login", script.getName());
		assertEquals(IMTAImportNode.TYPE_TESTCASE, script.getType());
		List<String> steps = new ArrayList<String>();
		// A step without a description must give an empty string, since a null would show up as
		// the text null after the bar.
		for (IMTAImportNode step = script.getFirstChild(); step != null; step = script.getNextChild())
			steps.add(step.getType() + " " + step.getName() + " | " + step.getDescription());
		// The second cell of the table row becomes the description of the third step.
		assertEquals(List.of("1 Open the login page | ", "1 Enter the user name | ",
				"1 Enter the password | The password is hidden", "1 Press Log in | "), steps);
		assertNull(source.getNextDocumentNode());
	}

	@Test
	void fileInNoFormatIsRefused() throws Exception {
		// Plain text under a spreadsheet name, so each source must judge the file by its content,
		// not its extension.
		File text = new File(dir, "notes.xls");
		Files.write(text.toPath(), List.of("just text"));
		ExcelFinishAction excel = new ExcelFinishAction();
		// -1 marks the failure, and the error names the file.
		assertEquals(-1, excel.Initialize(files(text)));
		assertTrue(excel.getLastError().contains("notes.xls"), excel.getLastError());

		WordFinishAction word = new WordFinishAction();
		assertEquals(-1, word.Initialize(files(text)));
		// The Word source's message also gives the reason for the refusal.
		assertTrue(word.getLastError().contains("notes.xls is not a Word document"), word.getLastError());
	}
}
