/*
 * Writes an N2 matrix as a legacy .xls workbook with Apache POI, with everything running from the
 * constructor. The distinct Class owners of the link ports become the row headers (column 1, from
 * row 2) and the column headers (row 1, from column 2). Each interface matched across a link is
 * written at the row of the class that requires it and the column of the class that provides it.
 * Even rows are then shaded, diagonal cells are marked X, and the workbook is saved to filePath. A
 * class's position in the classes list fixes its row and column, offset by 2.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPProject;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

public class N2SpreadsheetCreator {

	ArrayList<N2Matrrix_LinkWrapper> links;
	/**
	 * Distinct owners in first-seen order; index i maps to both row i+2 and column i+2.
	 */
	ArrayList<IRPClassifier> classes;
	String filePath = "";
	
	HSSFCellStyle headerStyleRows;
	HSSFCellStyle headerStyleCols;
	HSSFCellStyle nullCellStyle;
	
	private HSSFWorkbook workbook;
	private HSSFCellStyle contentCellStyle;
	private HSSFCellStyle requiresCellStyle;
	private HSSFCellStyle providesCellStyle;
	private HSSFCellStyle emphasisCellStyle;
	
	private IRPProject rpy;
	

	public N2SpreadsheetCreator(ArrayList<N2Matrrix_LinkWrapper> l, String outputFile) {
		links = l;
		filePath = outputFile;
		createSpreadhseet();
	}
	
	/**
	 * All styles are made once and reused, since POI cell styles belong to the workbook that
	 * created them.
	 */
	private void createStyles(HSSFWorkbook wb) {
			
		headerStyleRows = wb.createCellStyle();
		headerStyleCols = wb.createCellStyle();
		nullCellStyle   = wb.createCellStyle();
		contentCellStyle= wb.createCellStyle();
		requiresCellStyle = wb.createCellStyle();
		providesCellStyle = wb.createCellStyle();
		emphasisCellStyle = wb.createCellStyle();
		
		HSSFFont boldRedFont    = wb.createFont();
		HSSFFont boldBlueFont   = wb.createFont();
		HSSFFont boldGreenItalicFont   = wb.createFont();
		
		boldBlueFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		boldRedFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		boldGreenItalicFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		
		boldBlueFont.setColor((short) 12);
		boldRedFont.setColor(HSSFFont.COLOR_RED);
	
		boldGreenItalicFont.setColor((short) 17);
		boldGreenItalicFont.setItalic(true);
		
		headerStyleRows.setFont(boldBlueFont);
		headerStyleCols.setFont(boldBlueFont);
		
		nullCellStyle.setFont(boldRedFont);
		providesCellStyle.setFont(boldGreenItalicFont);
		requiresCellStyle.setFont(boldGreenItalicFont);
		
		headerStyleRows.setBorderRight(CellStyle.BORDER_THICK);
		headerStyleCols.setBorderBottom(CellStyle.BORDER_THICK);
		 
		nullCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		headerStyleCols.setAlignment(CellStyle.ALIGN_CENTER);
		
		contentCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		contentCellStyle.setWrapText(true);
		emphasisCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		emphasisCellStyle.setWrapText(true);
		providesCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		
		
		// Turns the text of the merged Requires label down column 0 so it runs vertically.
		requiresCellStyle.setRotation((short)-90);
		requiresCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		requiresCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		
		nullCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		nullCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		
		emphasisCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		emphasisCellStyle.setFillForegroundColor((short) 31);
	}

	private void createSpreadhseet() {
		this.workbook =  new HSSFWorkbook();
		if (this.workbook != null) {
			createStyles(this.workbook);
		}
		HSSFSheet sheet      = this.workbook.createSheet();
		
		populateSheetFromLinks(sheet);
		
		writeWorkbookToFile(workbook);
		
	}

	/**
	 * Skips null owners and drops duplicates by GUID with a linear scan.
	 */
	private void addClassToCollection(IRPClassifier cls) {
		if (cls == null) return;
		for (IRPClassifier c : classes) {
			if (c.getGUID().equals(cls.getGUID())) return;
		}
		classes.add(cls);
	}
	
	private void populateSheetFromLinks(HSSFSheet sheet) {
		
		int sheetLimit = 0;
		classes = new ArrayList<IRPClassifier>();
		
		for (N2Matrrix_LinkWrapper w : links) {
			this.addClassToCollection(w.fromPortOwner);
			this.addClassToCollection(w.toPortOwner);
		}
		
		// Example: three distinct classes give sheetLimit 3, header rows 0 and 1, and a matrix in
		// rows and columns 2 to 4.
		sheetLimit = classes.size();
		addHeaders(sheet, sheetLimit);
		addCellDataFromLinks(sheet);
		// Order matters: emphasis replaces the content style on even rows, then the X cells
		// replace emphasis on the diagonal.
		addEmphasis(sheet, sheetLimit);
		addNullCells(sheet, sheetLimit);
		// Columns 0 to sheetLimit+1 cover the label column, the header column and every matrix
		// column; the true argument makes the sizing count merged cells.
		for (int i=0; i <= sheetLimit+1; i++) {
			sheet.autoSizeColumn(i, true);
		}
		
	}
	
	/**
	 * Shades rows 2, 4 and so on across matrix columns 2 to sheetLimit+1; with sheetLimit 3 that
	 * is rows 2 and 4, columns 2 to 4.
	 */
	private void addEmphasis(HSSFSheet sheet, int sheetLimit) {
		int limit = sheetLimit+1;
		for (int row=2; row <= limit; row+=2) {
			for (int col=2; col <= limit; col++) {
				HSSFCell cell = getCell(sheet,row,col);
				cell.setCellStyle(emphasisCellStyle);
			}
		}
		
	}

	private void addCellDataFromLinks(HSSFSheet sheet) {
		for (N2Matrrix_LinkWrapper lw : links) {
			processLinkWrapper(lw, sheet);
		}
	}
	
	
	private void processLinkWrapper(N2Matrrix_LinkWrapper lw, HSSFSheet sheet) {

		// Links with an end whose owner is not a Class stay out of the matrix.
		if ((lw.fromPortOwner == null) || (lw.toPortOwner == null)) return;
		IRPPort A = lw.fromPort;
		IRPPort B = lw.toPort;
		IRPClass cls;
		
		
		// An interface A requires that B also lists as provided puts the from-owner in the
		// requiring row and the to-owner in the providing column.
		for (IRPModelElement e : RPBasicTools.getRealRequiredInterfaces(A)) {
			cls = (IRPClass) e;
			if (portContains(B, true, cls)) {
				addInterfaceToSpreadsheet(sheet, lw.fromPortOwner, lw.toPortOwner, cls);
			}
		}
		// The reverse case: A provides and B requires, so the to-owner takes the row and the
		// from-owner the column.
		for (IRPModelElement e : RPBasicTools.getRealProvidedInterfaces(A)) {
			cls = (IRPClass) e;
			if (portContains(B, false, cls)) {
				addInterfaceToSpreadsheet(sheet, lw.toPortOwner, lw.fromPortOwner, cls);
			}
		}	
		
	}
	
	

	

	private void addInterfaceToSpreadsheet(HSSFSheet sheet, IRPClassifier requiredBy,
			IRPClassifier providedBy, IRPClassifier inter) {
	
		int r = getPositionOfClass(requiredBy);
		int c = getPositionOfClass(providedBy);
		
		if ((r<0) || (c<0)) {
			RPBasicTools.reportInRhapsody("Error Obtaining Cell Location");
			return;
		}
		else {
			HSSFCell cell = getCell(sheet,r,c);
			cell.setCellStyle(this.contentCellStyle);
			// A newly created cell is blank and reads back as an empty string, so the first
			// interface is written alone and later ones are added on new lines.
			String s = cell.getStringCellValue();
			if (s.isEmpty()) {
				cell.setCellValue(inter.getName());
			}
			else {
				s = s + "\n" + inter.getName();
				cell.setCellValue(s);
				HSSFRow row = cell.getRow();
				// The row height is reset to fit this cell's text.
				row.setHeightInPoints(this.getHeight(s));
			}
		}
	}
	
	
	/**
	 * Counts newlines plus one to get the line count, at 12.75 points per line; "I1\nI2\nI3" has
	 * two newlines, so 3 lines give 38.25 points.
	 */
	private float getHeight(String s) {
		Pattern p = Pattern.compile("\\n");
		Matcher m = p.matcher(s);
		float i = 0;
		while (m.find()) {
			i++;
		}
		i = i + 1;
		return (float) (12.75 * i );
	}

	/**
	 * The +2 matches the two header rows and columns, so the class at index 0 sits at row or
	 * column 2.
	 */
	private int getPositionOfClass(IRPClassifier cls) {
		
		int i=0;
		IRPClassifier c;
	
		for (i=0; i <= classes.size(); i++) {	
			c = classes.get(i);
			if (c.getGUID().equals(cls.getGUID())) {
				return i+2;
			}
		}
		return -1;
	
	}

	/**
	 * Checks B's provided list when provided is true and its required list otherwise, matching
	 * interfaces by GUID.
	 */
	private boolean portContains(IRPPort p, boolean provided, IRPClass c) {
		IRPModelElement e;
		List<IRPArgument> lst = null;
		
		if (provided) {
			lst = RPBasicTools.getRealProvidedInterfaces(p);
		}
		else {
			lst = RPBasicTools.getRealRequiredInterfaces(p);
		}
		for (Object o : lst ) {
			e = (IRPModelElement) o;
			if (e.getGUID().equals(c.getGUID())) {
				return true;
			}
		}		
		return false;
	}

	/**
	 * Marks cell (i+1, i+1) for i = 1 to limit with a grey X; these are cells (2,2) to (limit+1,
	 * limit+1), where a class meets itself.
	 */
	private void addNullCells(HSSFSheet sheet, int limit) {
		for (int i=1; i <= limit; i++) {
			HSSFCell cell= getCell(sheet, i+1, i+1);
			cell.setCellValue("X");
			cell.setCellStyle(this.nullCellStyle);
		}
		
	}

	/**
	 * POI returns null for rows and cells that don't exist yet, so this fetches or creates them
	 * and lets callers address any cell.
	 */
	private HSSFCell getCell(HSSFSheet sheet, int r, int c) {
		HSSFRow row = sheet.getRow(r);
		if (row == null) row = sheet.createRow(r);
		HSSFCell cell = row.getCell(c);
		if (cell == null) cell = row.createCell(c);
		return cell;
	}

	private void addHeaders(HSSFSheet sheet, int noOfEntries) {

		int r=0, c=0, lc=0;
		HSSFCell cell = null;
		
		sheet.createRow(r);
		
		// Add Provides 
		for (int i=0; i <= noOfEntries; i++) {
			cell = getCell(sheet,r,i);
			if (i==2) {
				cell.setCellValue("Provides");
				cell.setCellStyle(this.providesCellStyle);
			}
		}
		lc=1+noOfEntries;
		// With three classes this merges row 0 from column 2 to column 4, so Provides spans every
		// provider column.
		CellRangeAddress region = new CellRangeAddress(r,     //first row (0-based)
                r,     							//last row  (0-based)
                2,     							//first column (0-based)
                lc);   								//last column  (0-based)		
		sheet.addMergedRegion(region);
		
		// Add Vertical 'Requires' Cells and Rows 
		r = 2;
		c = 1;

		for (IRPClassifier cls : classes) {
			cell = getCell(sheet,r,c);
			cell.setCellValue(cls.getName());
			cell.setCellStyle(this.headerStyleRows);
			r++;
		}
		
		int endCell = 1+noOfEntries;
		region = new CellRangeAddress(2,          //first row (0-based)
		                endCell,        				//last row  (0-based)
		                0,          					//first column (0-based)
		                0);           					//last column  (0-based)	
		
		// Every cell in the merged Requires region gets the rotated style, but only cell (2,0)
		// holds the text.
		for(int i=2; i <= endCell; i++){
			cell = getCell(sheet,i,0);
			cell.setCellStyle(this.requiresCellStyle);
		}
		sheet.addMergedRegion(region);
		
		cell = getCell(sheet,2,0);
		cell.setCellValue("Requires");
		
		// Add Horizontal Cells of Provides
		r = 1;
		c = 2;
		
		for (IRPClassifier cls : classes) {
			cell = getCell(sheet,r,c);
			cell.setCellValue(cls.getName());
			cell.setCellStyle(this.headerStyleCols);
			c++;
		}	
	}	
	
	/**
	 * Opening is separate so an unopenable path is reported and nothing is written; after a write
	 * failure, close is still attempted.
	 */
	private void writeWorkbookToFile(HSSFWorkbook wb) {
		
		FileOutputStream fileOut = null;
		
		try {
			fileOut = new FileOutputStream(this.filePath);
		} catch (FileNotFoundException e) {
			RPBasicTools.reportInRhapsody("Unable to Write to File: " + this.filePath);
			e.printStackTrace();
			return;
		}
		
		try {
			wb.write(fileOut);
		} catch (IOException e) {
			RPBasicTools.reportInRhapsody("Unable to Write to File: " + this.filePath);
			e.printStackTrace();
		}
		
		try {
			fileOut.close();
		} catch (IOException e) {
			RPBasicTools.reportInRhapsody("Unable to Close the File: " + this.filePath);
			e.printStackTrace();
		}
		
	}
}
