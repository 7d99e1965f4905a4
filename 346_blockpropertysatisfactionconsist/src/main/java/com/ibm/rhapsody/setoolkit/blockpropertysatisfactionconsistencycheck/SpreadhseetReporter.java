package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPRequirement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Writes the result of the check as an Excel workbook, BlockPropertySatisfaction.xls, into the
 * folder: a sheet of the requirements that no block satisfies, and a sheet per checked block that
 * lists each operation, attribute and reception with the requirement it satisfies and whether
 * that requirement is one of the use case's (legal), another one (illegal) or none.
 */
public class SpreadhseetReporter {

	public SpreadhseetReporter(List<IRPRequirement> requirementsNotSatisfied, ArrayList<BlockConsistencyCheckerPnl> checkers, String folder) {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Requirements Not Satisfied");
		row(sheet, "Requirement ID", "Requirement");
		for (IRPRequirement r : requirementsNotSatisfied) {
			row(sheet, r.getRequirementID(), r.getName());
		}
		for (BlockConsistencyCheckerPnl c : checkers) {
			HSSFSheet s = wb.createSheet(uniqueSheetName(wb, c.block.getName()));
			row(s, "Kind", "Element", "Requirement ID", "Requirement", "Satisfies");
			rows(s, "Operation", c.operationsSatisfyingLegalReqs, "legal");
			rows(s, "Attribute", c.attributesSatisfyingLegalReqs, "legal");
			rows(s, "Reception", c.receptionsSatisfyingLegalReqs, "legal");
			rows(s, "Sent Reception", c.sentReceptionsSatisfyingLegalReqs, "legal");
			rows(s, "Operation", c.operationsSatisfyingIllegalReqs, "illegal");
			rows(s, "Attribute", c.attributesSatisfyingIllegalReqs, "illegal");
			rows(s, "Reception", c.receptionsSatisfyingIllegalReqs, "illegal");
			rows(s, "Sent Reception", c.sentReceptionsSatisfyingIllegalReqs, "illegal");
			rows(s, "Operation", c.operationsWithNoSatisfactions, "none");
			rows(s, "Attribute", c.attributesWithNoSatisfactions, "none");
			rows(s, "Reception", c.receptionsWithNoSatisfactions, "none");
			rows(s, "Sent Reception", c.sentReceptionsWithNoSatisfactions, "none");
		}
		String path = folder + "/BlockPropertySatisfaction.xls";
		try (FileOutputStream out = new FileOutputStream(path)) {
			wb.write(out);
		} catch (IOException e) {
			RPBasicTools.reportInRhapsody("Unable to write " + path + ": " + e.getMessage());
		}
	}

	private static String uniqueSheetName(HSSFWorkbook wb, String name) {
		// A sheet name is cut to 31 characters, so the number goes within them.
		String unique = name.length() > 31 ? name.substring(0, 31) : name;
		for (int n = 2; wb.getSheet(unique) != null; n++) {
			String suffix = " (" + n + ")";
			unique = name.substring(0, Math.min(name.length(), 31 - suffix.length())) + suffix;
		}
		return unique;
	}

	private static void rows(HSSFSheet s, String kind, List<? extends ElementWrapper> elements, String satisfies) {
		for (ElementWrapper w : elements) {
			row(s, kind, w.getName(), w.getReqID(), w.getReqName(), satisfies);
		}
	}

	private static void row(HSSFSheet s, String... values) {
		HSSFRow r = s.createRow(s.getPhysicalNumberOfRows());
		for (int i = 0; i < values.length; i++) {
			r.createCell(i).setCellValue(values[i]);
		}
	}
}
