// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets.util;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes and changes data set files: CSV (RFC 4180 quoting), the column headers on the first line,
 * a row a line after it. Paths are file system paths.
 */
public class DataSetUtil {

	/** Writes a data set of one row: the comma-separated names are its headers, the values its row. */
	public static void createDataSet(String path, String names, String values) throws IOException {
		List<List<String>> lines = new ArrayList<List<String>>();
		lines.add(Arrays.asList(names.split(",", -1))); //$NON-NLS-1$
		lines.add(Arrays.asList(values.split(",", -1))); //$NON-NLS-1$
		writeCSV(path, lines);
	}

	/**
	 * Writes a data set of empty rows.
	 * @param names the column headers, null for Column1 ... ColumnN
	 */
	public static void createCSVFile(String path, int columns, int rows, String[] names) throws IOException {
		List<List<String>> lines = new ArrayList<List<String>>();
		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < columns; i++)
			headers.add(names != null && i < names.length ? names[i] : "Column" + (i + 1)); //$NON-NLS-1$
		lines.add(headers);
		for (int r = 0; r < rows; r++)
			lines.add(new ArrayList<String>(Collections.nCopies(columns, ""))); //$NON-NLS-1$
		writeCSV(path, lines);
	}

	/** Adds a column after the others, holding the value in each row (a row is made if none is). */
	public static void addColumn(String path, String column, String value) throws DataSetException {
		List<List<String>> lines = read(path);
		if (lines.isEmpty())
			lines.add(new ArrayList<String>());
		if (lines.get(0).contains(column))
			throw new DataSetException("The column " + column + " exists", path); //$NON-NLS-1$ //$NON-NLS-2$
		if (lines.size() == 1)
			lines.add(new ArrayList<String>());
		int width = lines.get(0).size();
		lines.get(0).add(column);
		for (List<String> row : lines.subList(1, lines.size())) {
			while (row.size() < width)
				row.add(""); //$NON-NLS-1$
			row.add(value == null ? "" : value); //$NON-NLS-1$
		}
		write(path, lines);
	}

	/** @return the first row, null when the data set has none */
	public static DataSetRow getRow(String path) throws DataSetException {
		List<List<String>> lines = read(path);
		return lines.size() < 2 ? null : new DataSetRow(1, lines.get(0), lines.get(1));
	}

	/** Sets the value of the column in the row (from 1). */
	public static void setColumnValue(String path, int row, String column, String value) throws DataSetException {
		List<List<String>> lines = read(path);
		int col = lines.isEmpty() ? -1 : lines.get(0).indexOf(column);
		if (col < 0)
			throw new DataSetException("No column " + column, path); //$NON-NLS-1$
		if (row < 1 || row >= lines.size())
			throw new DataSetException("No row " + row, path); //$NON-NLS-1$
		List<String> values = lines.get(row);
		while (values.size() <= col)
			values.add(""); //$NON-NLS-1$
		values.set(col, value);
		write(path, lines);
	}

	/** @return the lines of the file, the headers first */
	public static List<List<String>> read(String path) throws DataSetException {
		try {
			return readCSV(path);
		} catch (IOException e) {
			throw new DataSetException("The data set can't be read: " + e.getMessage(), path); //$NON-NLS-1$
		}
	}

	public static void write(String path, List<List<String>> lines) throws DataSetException {
		try {
			writeCSV(path, lines);
		} catch (IOException e) {
			throw new DataSetException("The data set can't be written: " + e.getMessage(), path); //$NON-NLS-1$
		}
	}

	public static List<List<String>> readCSV(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		List<List<String>> lines = new ArrayList<List<String>>();
		List<String> line = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				line.add(field.toString());
				field.setLength(0);
			} else if (c == '\n' || c == '\r') {
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				line.add(field.toString());
				field.setLength(0);
				lines.add(line);
				line = new ArrayList<String>();
			} else {
				field.append(c);
			}
		}
		if (field.length() > 0 || !line.isEmpty()) {
			line.add(field.toString());
			lines.add(line);
		}
		return lines;
	}

	public static void writeCSV(String path, List<List<String>> lines) throws IOException {
		StringBuilder text = new StringBuilder();
		for (List<String> line : lines) {
			for (int i = 0; i < line.size(); i++) {
				String v = line.get(i);
				if (i > 0)
					text.append(',');
				if (v.contains(",") || v.contains("\"") || v.contains("\n") || v.contains("\r")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					text.append('"').append(v.replace("\"", "\"\"")).append('"'); //$NON-NLS-1$ //$NON-NLS-2$
				else
					text.append(v);
			}
			text.append("\r\n"); //$NON-NLS-1$
		}
		Files.write(Paths.get(path), text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
