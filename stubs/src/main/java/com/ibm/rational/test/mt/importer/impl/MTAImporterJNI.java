// Stand-in for the manual test tool's native importer library (MTAImporter), which the interop classes
// ImportSource, ImportNode, ImportSourceConfig and ImportSourceManager call through JNI. Handles are keys
// of a table of Java objects. The Excel import source reads each workbook of its "FileSource" setting
// (paths joined by commas) with POI: a document a workbook, a step a row of its first sheet (first cell:
// the step, second cell: its description). The Word import source reads each Word document (.doc) with
// POI's HWPF: a document a Word document, a step a paragraph, or a row of a table (first cell: the step,
// second cell: its description). A file that is not of the source's format fails the initialization
// with the reason as last error. The Rational project import source is not rebuilt: its
// initialization fails with a last error that says so.
package com.ibm.rational.test.mt.importer.impl;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class MTAImporterJNI {

	static final String EXCEL = "MTAExcelImporter.ExcelImportSource"; //$NON-NLS-1$
	static final String WORD = "MTAWordImporter.WordImportSource"; //$NON-NLS-1$
	static final String RATIONAL = "MTARationalImporter.RationalImportSource"; //$NON-NLS-1$

	private static final int TYPE_STEP = 1;
	private static final int TYPE_TESTCASE = 8;

	private static final Map<Long, Object> objects = new HashMap<Long, Object>();
	private static long nextHandle = 1;

	private static class Node {
		String name;
		String description;
		int type;
		String attachment = ""; //$NON-NLS-1$
		List<Node> children = new ArrayList<Node>();
		int child = -1;
		Node nextRoot;
	}

	private static class Source {
		String implementer;
		List<Node> documents = new ArrayList<Node>();
		List<String> paths = new ArrayList<String>();
		int document = -1;
		String lastError;
	}

	private static synchronized long put(Object o) {
		if (o == null)
			return 0;
		long handle = nextHandle++;
		objects.put(Long.valueOf(handle), o);
		return handle;
	}

	private static synchronized Object get(long handle) {
		return objects.get(Long.valueOf(handle));
	}

	private static synchronized void remove(long handle) {
		objects.remove(Long.valueOf(handle));
	}

	public static long new_ImportSourceManager() {
		return put(new Object());
	}

	public static void delete_ImportSourceManager(long manager) {
		remove(manager);
	}

	/** The names of the implementers, separated by commas. */
	public static String ImportSourceManager_getImplementerNames(long manager, String implementer) {
		return EXCEL + "," + WORD + "," + RATIONAL; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static long new_ImportSourceConfig() {
		return put(new HashMap<String, String>());
	}

	public static void delete_ImportSourceConfig(long config) {
		remove(config);
	}

	@SuppressWarnings("unchecked")
	public static String ImportSourceConfig_getProperty(long config, String key) {
		return ((Map<String, String>) get(config)).get(key);
	}

	@SuppressWarnings("unchecked")
	public static void ImportSourceConfig_setProperty(long config, String key, String value) {
		((Map<String, String>) get(config)).put(key, value);
	}

	public static long new_ImportSource() {
		return put(new Source());
	}

	public static long ImportSource_Create(String implementer) {
		if (!EXCEL.equals(implementer) && !WORD.equals(implementer) && !RATIONAL.equals(implementer))
			return 0;
		Source source = new Source();
		source.implementer = implementer;
		return put(source);
	}

	public static void ImportSource_Free(long source) {
		remove(source);
	}

	public static void delete_ImportSource(long source) {
		remove(source);
	}

	@SuppressWarnings("unchecked")
	public static int ImportSource_Initialize(long handle, long config) {
		Source source = (Source) get(handle);
		source.documents.clear();
		source.paths.clear();
		source.document = -1;
		Map<String, String> settings = config == 0 ? new HashMap<String, String>() : (Map<String, String>) get(config);
		if (RATIONAL.equals(source.implementer)) {
			source.lastError = source.implementer + " is not available on this machine"; //$NON-NLS-1$
			return -1;
		}
		String files = settings.get("FileSource"); //$NON-NLS-1$
		if (files == null || files.length() == 0) {
			source.lastError = "No file to import"; //$NON-NLS-1$
			return -1;
		}
		for (String path : files.split(",")) { //$NON-NLS-1$
			boolean excel = EXCEL.equals(source.implementer);
			try (InputStream in = new FileInputStream(path)) {
				source.documents.add(excel ? readWorkbook(new HSSFWorkbook(in), path) : readDocument(new HWPFDocument(in), path));
				source.paths.add(path);
			} catch (Exception e) {
				source.lastError = path + (excel ? " is not an Excel workbook: " : " is not a Word document: ") + e.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$
				source.documents.clear();
				source.paths.clear();
				return -1;
			}
		}
		return 0;
	}

	private static Node testCase(String path) {
		Node test = new Node();
		String file = new java.io.File(path).getName();
		test.name = file.replaceFirst("\\.[^.]*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		test.description = path;
		test.type = TYPE_TESTCASE;
		return test;
	}

	private static void addStep(Node test, String name, String description) {
		if (name.length() == 0)
			return;
		Node step = new Node();
		step.name = name;
		step.description = description;
		step.type = TYPE_STEP;
		test.children.add(step);
	}

	/** The text of a paragraph or cell without its fields' codes and its marks (paragraph, cell, line ends). */
	private static String text(Range range) {
		return Range.stripFields(range.text()).replaceAll("\\p{Cntrl}+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Node readDocument(HWPFDocument document, String path) {
		Node test = testCase(path);
		Range range = document.getRange();
		for (int i = 0; i < range.numParagraphs(); i++) {
			Paragraph paragraph = range.getParagraph(i);
			if (!paragraph.isInTable()) {
				addStep(test, text(paragraph), ""); //$NON-NLS-1$
				continue;
			}
			Table table = range.getTable(paragraph);
			for (int r = 0; r < table.numRows(); r++) {
				TableRow row = table.getRow(r);
				addStep(test, text(row.getCell(0)), row.numCells() > 1 ? text(row.getCell(1)) : ""); //$NON-NLS-1$
			}
			i += table.numParagraphs() - 1;
		}
		return test;
	}

	private static Node readWorkbook(HSSFWorkbook workbook, String path) {
		Node test = testCase(path);
		DataFormatter text = new DataFormatter();
		Sheet sheet = workbook.getSheetAt(0);
		for (Row row : sheet) {
			Cell first = row.getCell(0);
			if (first == null || text.formatCellValue(first).trim().length() == 0)
				continue;
			Cell second = row.getCell(1);
			addStep(test, text.formatCellValue(first), second == null ? "" : text.formatCellValue(second)); //$NON-NLS-1$
		}
		return test;
	}

	public static int ImportSource_Destroy(long handle) {
		Source source = (Source) get(handle);
		if (source == null)
			return -1;
		source.documents.clear();
		source.paths.clear();
		return 0;
	}

	public static long ImportSource_getFirstDocumentNode(long handle) {
		Source source = (Source) get(handle);
		source.document = 0;
		return source.documents.isEmpty() ? 0 : put(source.documents.get(0));
	}

	public static long ImportSource_getNextDocumentNode(long handle) {
		Source source = (Source) get(handle);
		source.document++;
		return source.document < source.documents.size() ? put(source.documents.get(source.document)) : 0;
	}

	public static String ImportSource_getName(long handle) {
		return ((Source) get(handle)).implementer;
	}

	public static String ImportSource_getDescription(long handle) {
		return ((Source) get(handle)).implementer;
	}

	public static String ImportSource_getCurrentDocumentPath(long handle) {
		Source source = (Source) get(handle);
		return source.document >= 0 && source.document < source.paths.size() ? source.paths.get(source.document) : null;
	}

	public static String ImportSource_getLastError(long handle) {
		return ((Source) get(handle)).lastError;
	}

	public static long new_ImportNode() {
		return put(new Node());
	}

	public static void delete_ImportNode(long node) {
		remove(node);
	}

	public static int ImportNode_Destroy(long node) {
		return 0;
	}

	public static long ImportNode_getFirstChild(long handle) {
		Node node = (Node) get(handle);
		node.child = 0;
		return node.children.isEmpty() ? 0 : put(node.children.get(0));
	}

	public static long ImportNode_getNextChild(long handle) {
		Node node = (Node) get(handle);
		node.child++;
		return node.child < node.children.size() ? put(node.children.get(node.child)) : 0;
	}

	public static long ImportNode_getNextRoot(long handle) {
		return put(((Node) get(handle)).nextRoot);
	}

	public static int ImportNode_getType(long handle) {
		return ((Node) get(handle)).type;
	}

	public static String ImportNode_getName(long handle) {
		return ((Node) get(handle)).name;
	}

	public static String ImportNode_getDescription(long handle) {
		return ((Node) get(handle)).description;
	}

	public static String ImportNode_getAttachment(long handle) {
		return ((Node) get(handle)).attachment;
	}
}
