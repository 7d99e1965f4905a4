/*
 * Writes the trade study into a new single-sheet .xls workbook using Apache POI. The constructor
 * does everything: it creates the styles, fills the sheet and writes it to the given path. The
 * layout has two header rows, one row per MOE taken from the first solution, and a summary row.
 * Each solution owns a value column and a weighted-value (WV) column, and the WV cells hold
 * formulas, so the sheet recomputes when values are edited. Errors from writing the file are
 * reported, not thrown.
 */
package com.ibm.rhapsody.setoolkit;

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
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.util.CellRangeAddress;

public class TradeStudySpreadsheetCreator {
	ArrayList<Solution> solutions;
	ArrayList<IRPClassifier> classes;
	String filePath = "";
	HSSFCellStyle headerStyleRows;
	HSSFCellStyle headerStyleCols;
	HSSFCellStyle nullCellStyle;
	
	private HSSFWorkbook workbook;
	private HSSFCellStyle contentCellStyle;
	private HSSFCellStyle weightCellStyle;
	private HSSFCellStyle subHeadingWVStyle;
	private HSSFCellStyle subHeadingValueStyle;
	private HSSFCellStyle emphasisCellStyle;
	private HSSFCellStyle weightedValueStyle;
	private HSSFCellStyle weightedValueResultStyle;
	private HSSFCellStyle weightEndCellStyle;
	

	/**
	 * Create a spreadsheet for a Trade Study
	 * 
	 * @param solutions -  a collection of Solution data structures.
	 * @param outputFile - path of the spreadsheet file to write.
	 */
	public TradeStudySpreadsheetCreator(ArrayList<Solution> solutions, String outputFile) {
		this.solutions = solutions;
		this.filePath = outputFile;
		createSpreadhseet();
	}
	
	/**
	 * Creates every style the writers use, so this must run before the sheet is filled. Fonts are
	 * shared between styles, so changing one font changes every style built on it.
	 */
	private void createStyles(HSSFWorkbook wb) {
		headerStyleRows = wb.createCellStyle();
		headerStyleCols = wb.createCellStyle();
		nullCellStyle  = wb.createCellStyle();
		contentCellStyle  = wb.createCellStyle();
		weightCellStyle  = wb.createCellStyle();
		weightEndCellStyle = wb.createCellStyle();
		subHeadingWVStyle = wb.createCellStyle();
		emphasisCellStyle= wb.createCellStyle();
		weightedValueStyle = wb.createCellStyle();
		weightedValueResultStyle = wb.createCellStyle();
		subHeadingValueStyle  = wb.createCellStyle();
		
		HSSFFont boldRedFont = wb.createFont();
		HSSFFont boldBlueFont = wb.createFont();
		HSSFFont italicGreen = wb.createFont();
		HSSFFont boldGreenItalicFont = wb.createFont();

		
		boldBlueFont.setBoldweight((short) 700);
		boldRedFont.setBoldweight((short) 700);
		boldGreenItalicFont.setBoldweight((short) 700);
		
		boldBlueFont.setColor((short) 12);
		boldRedFont.setColor(HSSFFont.COLOR_RED);
		boldGreenItalicFont.setColor((short) 17);
		italicGreen.setColor((short) 17);
		
		boldGreenItalicFont.setItalic(true);
		italicGreen.setItalic(true);
		
		headerStyleRows.setFont(boldBlueFont);
		headerStyleCols.setFont(boldBlueFont);
		nullCellStyle.setFont(boldRedFont);
		
		subHeadingWVStyle.setFont(boldBlueFont);
		subHeadingValueStyle.setFont(boldBlueFont);
		weightCellStyle.setFont(italicGreen);
		weightEndCellStyle.setFont(italicGreen);
		weightedValueResultStyle.setFont(italicGreen);
		
		headerStyleRows.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
		headerStyleCols.setBorderBottom(HSSFCellStyle.BORDER_THICK);
		headerStyleCols.setBorderRight(HSSFCellStyle.BORDER_THICK);
		headerStyleCols.setBorderLeft(HSSFCellStyle.BORDER_THICK);
		headerStyleCols.setBorderTop(HSSFCellStyle.BORDER_THICK);
		subHeadingWVStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		subHeadingWVStyle.setBorderRight(HSSFCellStyle.BORDER_THICK);
		subHeadingValueStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		subHeadingValueStyle.setBorderLeft(HSSFCellStyle.BORDER_THICK);
		subHeadingValueStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		weightedValueStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		weightedValueStyle.setBorderRight(HSSFCellStyle.BORDER_THICK);
		
		contentCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THICK);
		contentCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		weightEndCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		
		weightedValueResultStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		weightedValueResultStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		weightedValueResultStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		weightedValueResultStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		
		nullCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		headerStyleCols.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		contentCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		weightedValueResultStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);		
		weightedValueStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		subHeadingValueStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		subHeadingWVStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		contentCellStyle.setWrapText(true);
		
		
		emphasisCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		emphasisCellStyle.setWrapText(true);
		subHeadingWVStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		weightedValueStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		
		nullCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		nullCellStyle.setFillForegroundColor((short) 22);
		
		weightedValueStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		weightedValueStyle.setFillForegroundColor((short) 31);
		
		weightedValueResultStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		weightedValueResultStyle.setFillForegroundColor((short) 31);
		
		emphasisCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		emphasisCellStyle.setFillForegroundColor((short) 31);
	}

	private void createSpreadhseet() {
		workbook = new HSSFWorkbook();
		if (workbook!= null) {
			createStyles( workbook);
		}
		// The sheet is filled before the workbook is written, so the file holds the finished
		// layout.
		HSSFSheet sheet = workbook.createSheet();
		populateSheetFromSolutions(sheet);
		writeWorkbookToFile(workbook);
	}

	private void populateSheetFromSolutions(HSSFSheet sheet) {
		// The headers come first, then the MOE rows, then the summary, because the summary row
		// index depends on the MOE count.
		addHeadersForSolutions(sheet);
		addMOEData(sheet);
		addSummaryCells(sheet);
		// Sizes the name column to its longest MOE name, so it must follow addMOEData.
		sheet.autoSizeColumn(0);

		
	}

	private void addSummaryCells(HSSFSheet sheet) {
		Solution s = solutions.get(0); // to find how many moes
		int count = s.allMOEs.size();
		// The summary row sits right after the last MOE row. With 3 MOEs on rows 2 to 4, r is 5,
		// and the first solution gets SUM(D3:D5) in cell D6. Then c steps by 2 to the next WV
		// column.
		int r = count + 2;
		int c = 3;
		int row = 2;
		for (int i = 0; i < solutions.size(); i++) {
			String cell1 = getCellAddress(row,c);
			String cell2 = getCellAddress(r-1,c);
			String formula = "SUM(" + cell1 + ":" + cell2 + ")";
			HSSFCell cell = getCell(sheet,r,c);
			cell.setCellFormula(formula);
			cell.setCellStyle(weightedValueResultStyle);
			c += 2;
		}
		
	}

	private void addMOEData(HSSFSheet sheet) {
		// Rows come only from the first solution's MOE list, so an MOE found only in another
		// solution gets no row. Each row writes the name in column 0 and the weight in column 1.
		// It then writes a value and WV pair for solution i at columns 2+2i and 3+2i.
		int r = 2;
		int c = 0;
		Solution s = solutions.get(0); //any one will do, just using the moe list
		for(MOE m : s.allMOEs) {
			c = 0;
			String name = m.fullName;
			writeToCell(sheet,r,c,name,headerStyleRows);
			c++;
			if (s.allMOEs.get(s.allMOEs.size()-1) == m) {  //the last weight gets the end-of-list style
				// Weights here are non-null, because Solution rejects any part with an MOE that
				// has no weight.
				writeToCell(sheet,r,c,m.weight,weightEndCellStyle); 
			} else {
				writeToCell(sheet,r,c,m.weight,weightCellStyle);
			}
			String weightCell = getCellAddress(r,c);
			for(Solution currSol : solutions)  {   //one per solution - look for the moe and get its value
				c++;
				// The match is by qualified name, so solutions whose parts share a base class line
				// up on the same row.
				MOE curr_moe = currSol.getMOE(name);
				if (curr_moe == null) {
					// "--" marks a solution without this MOE. The WV cell next to it gets no
					// formula.
					writeToCell(sheet,r,c,"--",contentCellStyle);
				} else {
				  writeToCell(sheet,r,c,curr_moe.value,contentCellStyle);
				}
				String valCell = getCellAddress(r,c);
				//write a formula to WV
				c++;
				// For the first solution on the first MOE row this gives C3*B3.
				String eqn = valCell + "*" + weightCell;
				HSSFCell cell = getCell(sheet,r,c);
		        if (curr_moe != null) cell.setCellFormula(eqn) ;
		        // The style is applied even when there is no formula, so the WV column keeps its
		        // fill and borders.
		        cell.setCellStyle(weightedValueStyle);
			}
			r++;
		}
		
	}

	// Get Address in ExcelFormat from zero-based row and column indices
	private String getCellAddress(int r, int c) {
		// For example, (2, 3) gives D3.
		CellReference ref = new CellReference(r,c);
		return ref.formatAsString();
	}

	private void writeToCell(HSSFSheet sheet, int r, int c, String s, HSSFCellStyle style) {
	    HSSFCell cell = getCell(sheet, r, c);
        cell.setCellValue(s);
        if (style!= null) cell.setCellStyle(style);
	}

	private void writeToCell(HSSFSheet sheet, int r, int c, Double d, HSSFCellStyle style) {
	    HSSFCell cell = getCell(sheet, r, c);
        // Unboxing here throws on a null Double.
        cell.setCellValue(d.doubleValue());
        if (style!= null) cell.setCellStyle(style);
	}

	
	
	/**
	 * Row 0 puts each solution name in a two-column merged cell starting at column 2. Row 1 labels
	 * column 1 weight, then value and WV for each solution, matching the columns that addMOEData
	 * fills.
	 */
	private void addHeadersForSolutions(HSSFSheet sheet) {
		int r = 0;
		int c = 2;
		HSSFCell cell = null;
		for(Solution s : solutions) {
		 cell = getCell(sheet,r,c);
		 cell.setCellValue(s.solutionName);
		 
		 // The second solution spans E1:F1.
		 CellRangeAddress region = new CellRangeAddress(r, r, c, c + 1);
		 sheet.addMergedRegion(region);
		 
		 cell.setCellStyle(headerStyleCols);
		 // The second merged cell gets the header style too, so the thick border runs along the
		 // whole merged region.
		 cell = getCell(sheet,r,c+1);
		 cell.setCellStyle(headerStyleCols);
		 c += 2;
		}
		r++;
		c = 1;
		cell = getCell(sheet,r,c);
		cell.setCellValue("weight");
		cell.setCellStyle(subHeadingWVStyle);
		for(int i = 0 ; i < solutions.size() ; i++) {
		  c++;	
		  cell = getCell(sheet,r,c);
		  cell.setCellValue("value");
		  cell.setCellStyle(subHeadingValueStyle);
		  c++;	
		  cell = getCell(sheet,r,c);
		  cell.setCellValue("WV");
		  cell.setCellStyle(subHeadingWVStyle);
		}
		
	}

	/**
	 * Returns the existing cell when there is one and creates the row and cell only when they are
	 * absent. This lets a later step restyle a cell that is already filled without losing its
	 * value.
	 */
	private HSSFCell getCell(HSSFSheet sheet, int r, int c) {
		HSSFRow row = sheet.getRow(r);
		if (row == null) {
			row = sheet.createRow(r);
		}
        HSSFCell cell = row.getCell(c);
        if (cell == null) {
        	cell = row.createCell(c);
        }	
        return cell;
	}

	private void writeWorkbookToFile(HSSFWorkbook wb) {
		// Each stage reports its own failure. If the file cannot be opened, the method returns
		// without writing. A write failure still falls through to close the stream. The caller
		// learns of a failure only because the file is then absent.
		FileOutputStream fileOut = null;
		try {
		  fileOut= new FileOutputStream(filePath);
		} catch(FileNotFoundException e) {
			RPBasicTools.reportInRhapsody("Unable to Write to File: " +  filePath);
			e.printStackTrace();
			return;
		};
		try {
		  wb.write(fileOut);
		} catch(IOException e) {
			RPBasicTools.reportInRhapsody("Unable to Write to File: " +  filePath);
			e.printStackTrace();
		};
		try {
			   fileOut.close();
		} catch(IOException e) {
			RPBasicTools.reportInRhapsody("Unable to Close the File: " +  filePath);
			e.printStackTrace();
		};

		
	}
	
	
}
