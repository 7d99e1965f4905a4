/*
 * Builds and saves an .xls allocation table in which each swimlane wrapper becomes one column,
 * with its name as a bold header and its action names listed below. All the work runs from the
 * constructor: the styles are created, the sheet is filled, the columns are sized, and then the
 * workbook is written to the given path. The three cell styles are shared fields, so createStyles
 * must run before any cell is styled.
 */
package com.ibm.rhapsody.setoolkit.AllocationTables;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPClassifier;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class AllocationTableSpreadsheetCreator {

	/**
	 * List order fixes column order, so the first wrapper lands in column colOffset.
	 */
	private ArrayList<SwimlaneWrapper> swimlaneWrappers = null;

	ArrayList<IRPClassifier> classes;

	String filePath = "";
	/**
	 * These offsets leave row 0 and column 0 empty; with both at 1, the first header sits at row
	 * 1, column 1.
	 */
	private int colOffset = 1;
	private int rowOffset = 1;

	private HSSFWorkbook workbook;

	private HSSFCellStyle headerStyleCols;
	
	private HSSFCellStyle contentCellStyle;

	private HSSFCellStyle endContentCellStyle;

	public AllocationTableSpreadsheetCreator(ArrayList<SwimlaneWrapper> swims, String outputFile) {
		swimlaneWrappers = swims;
		filePath = outputFile;
		createSpreadhseet();
	}

	private void createStyles(HSSFWorkbook wb) {
		headerStyleCols = wb.createCellStyle();
		contentCellStyle = wb.createCellStyle();
		endContentCellStyle = wb.createCellStyle();
		HSSFFont boldBlueFont = wb.createFont();
		boldBlueFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		// palette index 12 is blue
		boldBlueFont.setColor((short) 12);
		headerStyleCols.setFont(boldBlueFont);
		headerStyleCols.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		headerStyleCols.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
		headerStyleCols.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		headerStyleCols.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
		
		contentCellStyle.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
		contentCellStyle.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		endContentCellStyle.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
		endContentCellStyle.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		endContentCellStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		
		headerStyleCols.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		headerStyleCols.setFillForegroundColor((short) 43);

		headerStyleCols.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		contentCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		endContentCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		
	}
	private void createSpreadhseet() {
		workbook = new HSSFWorkbook();
		if(workbook != null) createStyles(workbook);
		
		HSSFSheet sheet = workbook.createSheet();
		
		populateSheetFromSwimlanes(sheet);
        writeWorkbookToFile(workbook);
	}

	private void populateSheetFromSwimlanes(HSSFSheet sheet) {
		int limit = swimlaneWrappers.size();
		int col = colOffset;
		for(SwimlaneWrapper sw : swimlaneWrappers) {
			addSwimlaneToSheet(sheet, sw, col);
			col++;
		}
		
		// Autosizes columns 0 through limit+colOffset inclusive; with two swimlanes that is
		// columns 0 to 3, which covers every filled column.
		for(int i = 0; i <= limit + colOffset; i++) {
	          sheet.autoSizeColumn( i, true );
		}
        
        // Width is counted in 1/256ths of a character, so 60 keeps column 0 as a thin margin after
        // autosizing.
        sheet.setColumnWidth(0, 60);
	}

	private void addSwimlaneToSheet(HSSFSheet sheet, SwimlaneWrapper sw, int col) {
		int row = rowOffset;
		HSSFCell cell = getCell(sheet, row, col);
		cell.setCellValue(sw.name);
		cell.setCellStyle(headerStyleCols);
		row = rowOffset+1;
		for(ActionWrapper aw: sw.actions) {
			cell = getCell(sheet, row, col);
			cell.setCellValue(aw.name);
			row++;
		}

		// Each call restyles the full rectangle down to the longest action list, so shorter
		// columns still get bordered blank cells; lists of 3 and 1 actions give rows 2 to 4 in
		// columns 1 and 2, and row 4 gets the bottom border.
		int limit = getLargestNumberOfActions();

		// border the whole content area; the last row gets a bottom border
	    for(int r = rowOffset+1; r <= limit + rowOffset; r++ ) {
	        	for(int c = colOffset ; c < swimlaneWrappers.size() + colOffset; c++) {
	        		cell = getCell(sheet,r,c);
	        		if(r == limit + rowOffset)
	        			cell.setCellStyle(endContentCellStyle);
	        		else
	        			cell.setCellStyle(contentCellStyle);
	        	}
	    }
	}

	private int getLargestNumberOfActions() {
		int largest = 0;
		for(SwimlaneWrapper sw: swimlaneWrappers) {
			int x = sw.actions.size();
			if(x > largest) largest = x;
		}
		return largest;
	}

	/**
	 * Reuses an existing row and cell or creates them on demand, so styling a position that
	 * already holds a value affects that same cell.
	 */
	private HSSFCell getCell(HSSFSheet sheet, int r, int c) {
		HSSFRow row = sheet.getRow(r);
		if(row == null)
			row = sheet.createRow(r);
		HSSFCell cell = row.getCell(c);
		if(cell == null)
			cell = row.createCell(c);
        return cell;
	}

	/**
	 * If opening fails, the failure is reported and the method returns without writing; if writing
	 * fails, the failure is reported and the stream is still closed.
	 */
	private void writeWorkbookToFile(HSSFWorkbook wb) {
        FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			RPBasicTools.reportInRhapsody("Unable to Write to File: " + filePath);
			e.printStackTrace();
			return;
		}
        try {
			wb.write(fileOut);
		} catch (IOException e) {
			RPBasicTools.reportInRhapsody("Unable to Write to File: " + filePath);
			e.printStackTrace();
		}
        try {
			fileOut.close();
		} catch (IOException e) {
			RPBasicTools.reportInRhapsody("Unable to Close the File: " + filePath);
			e.printStackTrace();
		}		
	}	
}
