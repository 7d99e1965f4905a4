/*
 * Runs each spreadsheet launcher on a model opened from a "prj" subfolder, then reads the first
 * sheet of the .xls it wrote and checks chosen cells. The launcher builds a backslash path that
 * here is a single file name, so the tests resolve names such as "prj\\Trade_rpy\\..." against the
 * temporary folder itself, not against prj. Most tests also check that a ControlledFile of that
 * same name was added under the diagram's package, found by GUID.
 */
package com.ibm.rhapsody.setoolkit;

import static com.ibm.rhapsody.setoolkit.SwingDriver.element;
import static com.ibm.rhapsody.setoolkit.SwingDriver.open;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rhapsody.setoolkit.AllocationTables.GenerateAllocationTable_Launcher;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.RhapsodyModel;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launchers that write a spreadsheet beside the project ("<project folder>\<project>_rpy\<diagram>_....xls", the
 * tool's Windows path as one file name here) and add it to the diagram's package as a controlled file.
 */
class SpreadsheetLaunchersTest {

	@TempDir
	Path dir;

	/** The model in its own project folder, so that the spreadsheet lands in the test's folder. */
	private IRPApplication openInProjectFolder(String model) throws Exception {
		// The model's folder decides the "prj\\" prefix of the file name, which keeps the
		// spreadsheet in this test's temporary folder.
		return open(Files.createDirectories(dir.resolve("prj")), model);
	}

	private HSSFSheet sheet(String name) throws Exception {
		// The stream is closed here; the workbook has read the whole file already, so the returned
		// sheet stays usable.
		try (InputStream in = Files.newInputStream(dir.resolve(name))) {
			return new HSSFWorkbook(in).getSheetAt(0);
		}
	}

	/**
	 * Throws NullPointerException if the row or cell was never written, which fails the test at
	 * that cell.
	 */
	private static String text(HSSFSheet s, int row, int col) {
		return s.getRow(row).getCell(col).getStringCellValue();
	}

	@Test
	void tradeAnalysisWeighsTheMeasuresOfEachSolutionOnTheDiagram() throws Exception {
		IRPApplication app = openInProjectFolder("trade-model.xml");

		PerformTradeAnalysis_Launcher.main(new String[0]);

		HSSFSheet s = sheet("prj\\Trade_rpy\\Options_TradeStudy.xls");
		// Solutions head every second column from column 2; row 2 holds the measure Engine.cost,
		// its weight in column 1 and OptionB's value in column 4.
		assertEquals("OptionA", text(s, 0, 2));
		assertEquals("OptionB", text(s, 0, 4));
		assertEquals("Engine.cost", text(s, 2, 0));
		assertEquals(0.75, s.getRow(2).getCell(1).getNumericCellValue());
		assertEquals(9.0, s.getRow(2).getCell(4).getNumericCellValue());
		// The total cells hold formulas with no cached values, so they are checked through POI's
		// formula evaluator, within 1e-9.
		var eval = s.getWorkbook().getCreationHelper().createFormulaEvaluator();
		assertEquals(6.5, eval.evaluate(s.getRow(4).getCell(3)).getNumberValue(), 1e-9);
		assertEquals(7.75, eval.evaluate(s.getRow(4).getCell(5)).getNumberValue(), 1e-9);
		assertNotNull(element(app, "tp").findNestedElement("prj\\Trade_rpy\\Options_TradeStudy.xls", "ControlledFile"));
	}

	@Test
	void tradeAnalysisTakesWeightsThatTotalOneUpToRounding() throws Exception {
		Path model = Files.createDirectories(dir.resolve("prj")).resolve("trade-model.xml");
		// The model is edited before opening, so the copy must sit in prj under its own name.
		Files.copy(getClass().getResourceAsStream("/rhapsody/trade-model.xml"), model);
		// three measures weighing 0.45, 0.4 and 0.15: their float sum is 0.99999994
		Files.writeString(model, Files.readString(model).replace("0.75", "0.45").replace("0.25", "0.4")
				.replace("</Attribute>\n      </Class>", "</Attribute>\n<Attribute name=\"noise\" Stereotypes=\"@moe\"><Tag name=\"weight\" Value=\"0.15\"/></Attribute></Class>")
				.replace("<Attribute name=\"power\" DefaultValue", "<Attribute name=\"noise\" DefaultValue=\"1\"/><Attribute name=\"power\" DefaultValue"));
		// The replacements change the two weights to 0.45 and 0.4 and add a third measure, noise,
		// weighted 0.15 with value 1.
		RhapsodyModel.open(model.toFile());

		PerformTradeAnalysis_Launcher.main(new String[0]);

		HSSFSheet s = sheet("prj\\Trade_rpy\\Options_TradeStudy.xls");
		assertEquals("OptionA", text(s, 0, 2));
		assertEquals("OptionB", text(s, 0, 4));
		// The sheet exists with noise at row 4, so the weight total that is slightly below one was
		// accepted.
		assertEquals("Engine.noise", text(s, 4, 0));
	}

	@Test
	void n2MatrixShowsWhichClassRequiresWhichInterfaceOfWhich() throws Exception {
		IRPApplication app = openInProjectFolder("n2-model.xml");

		GenerateN2Matrix_Launcher.main(new String[0]);

		HSSFSheet s = sheet("prj\\Drone_rpy\\DroneIBD_N2.xls");
		// Row 2 and column 2 both stand for Controller, so the diagonal cell (2,2) holds "X".
		assertEquals("iController_Motor", text(s, 2, 3), "Controller (row) requires of Motor (column)");
		assertEquals("iMotor_Controller", text(s, 3, 2));
		assertEquals("X", text(s, 2, 2));
		assertNotNull(element(app, "arch").findNestedElement("prj\\Drone_rpy\\DroneIBD_N2.xls", "ControlledFile"));
	}

	@Test
	void allocationTableListsTheActionsOfEachSwimlane() throws Exception {
		openInProjectFolder("activity-model.xml");

		GenerateAllocationTable_Launcher.main(new String[0]);

		HSSFSheet s = sheet("prj\\Drone_rpy\\FlyWhiteBox_Allocation.xls");
		// Row 1 heads each swimlane's column, and that lane's actions follow below in order:
		// itsMotor has spin, then land.
		assertEquals("itsController", text(s, 1, 1));
		assertEquals("takeOff", text(s, 2, 1));
		assertEquals("itsMotor", text(s, 1, 2));
		assertEquals("spin", text(s, 2, 2));
		assertEquals("land", text(s, 3, 2));
	}
}
