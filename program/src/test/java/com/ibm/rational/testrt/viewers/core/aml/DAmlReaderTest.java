/*
 * Checks the reader that turns an APIDOC markup file into JScrib documents. The reader takes
 * colours, fonts and styles first, and text items then refer to a style by its name. Each DOCUMENT
 * becomes a document chained to the next through getNext. Errors do not throw: the read stops and
 * the reader keeps a message, which the tests compare with the MSG constants or search for the
 * offending name. The second test covers misplaced items, undefined names, unreadable attributes
 * and markup that is not well formed.
 */
package com.ibm.rational.testrt.viewers.core.aml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DHeader;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.DTitle;
import com.ibm.rational.jscrib.core.IDItem;

/** The report reader turns an APIDOC file (styles, then documents) into JScrib documents. */
class DAmlReaderTest {

	/**
	 * Passes the reader a null argument and parses UTF-8 bytes; the tests read the outcome through
	 * hasError, errorString and documents.
	 */
	private static DAmlReader read(String xml) {
		DAmlReader reader = new DAmlReader(null);
		reader.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return reader;
	}

	@Test
	void aReportBecomesADocumentOfSectionsTitlesParagraphsAndTables() {
		// Colour 1 and font 1 are defined before style "failed" uses them, and that style is
		// defined before the text that names it.
		DAmlReader reader = read("<APIDOC>"
				+ "<COLORS><COLOR ID=\"1\" R=\"255\"/></COLORS>"
				+ "<FONTS><FONT ID=\"1\" NAME=\"Sans\" SIZE=\"12\" STYLE=\"1\"/></FONTS>"
				+ "<STYLES><STYLE NAME=\"failed\" FONT=\"1\" FORECOLOR=\"1\"/></STYLES>"
				+ "<DOCUMENT TITLE=\"Test report\">"
				+ "<SECTION TAG=\"s1\"><HEADER><TEXT>top</TEXT></HEADER>"
				+ "<TITLE LEVEL=\"0\" TAG=\"t1\"><TEXT>Summary</TEXT></TITLE>"
				+ "<PARAGRAPH ALIGN=\"2\"><TEXT STYLE=\"failed\">2 failed</TEXT><LINK TARGET=\"t1\"><IMAGE NAME=\"obj16/up.gif\"/></LINK></PARAGRAPH>"
				+ "<TABLE BORDER=\"1\" WIDTH=\"25,75\"><ROW><CELL_TEXT COLSPAN=\"2\">name</CELL_TEXT><CELL><TEXT>f</TEXT></CELL></ROW></TABLE>"
				+ "</SECTION></DOCUMENT>"
				+ "<DOCUMENT TITLE=\"Second\"/></APIDOC>");
		// Puts the reader's own message into the failure, so a failed read shows its cause.
		assertFalse(reader.hasError(), reader.errorString());
		DDocument doc = reader.documents();
		assertEquals("Test report", doc.getTitle());
		// The second DOCUMENT element is not nested in the first; it becomes the first document's
		// next sibling.
		assertEquals("Second", ((DDocument) doc.getNext()).getTitle());
		// Only style names are listed here; colours and fonts are kept through the styles that use
		// them.
		assertEquals(List.of("failed"), reader.styleNames());

		DSection section = (DSection) doc.getFirstChild();
		assertEquals("s1", section.getTag());
		assertEquals("top", ((DText) section.getHeader().getFirstChild()).getText());
		List<IDItem> items = section.getChildren();
		// The section's HEADER is reached through getHeader and is not counted among these three
		// children.
		assertEquals(3, items.size());
		DTitle title = (DTitle) items.get(0);
		// TITLE LEVEL="0" in the file becomes level 1 in the document.
		assertEquals(1, title.getLevel());
		assertEquals("Summary", ((DText) title.getFirstChild()).getText());

		DParagraph par = (DParagraph) items.get(1);
		assertEquals(2, par.getAlignment());
		DText failed = (DText) par.getFirstChild();
		assertEquals("2 failed", failed.getText());
		// The style resolved by name carries colour 1 (red 255) and font 1 (size 12).
		assertEquals(255, failed.getStyle().getForeColor().getRed());
		assertEquals(12, failed.getStyle().getFont().getSize());
		DLink link = (DLink) failed.getNext();
		assertEquals("t1", link.getTarget());
		// The link becomes the text's next sibling inside the paragraph, and the image is placed
		// inside the link.
		assertSame(par, link.getParent());
		assertEquals("obj16/up.gif", ((DImage) link.getFirstChild()).getImage());

		DTable table = (DTable) items.get(2);
		assertEquals(1, table.getBorder());
		// Widths given as percentages become fractions: 25 becomes 0.25 and 75 becomes 0.75.
		assertEquals(0.25f, table.getColumnWidth()[0]);
		assertEquals(0.75f, table.getColumnWidth()[1]);
		DRow row = (DRow) table.getFirstChild();
		DCellText name = (DCellText) row.getFirstChild();
		assertEquals("name", name.getText());
		// The CELL_TEXT keeps its COLSPAN, and the plain CELL that follows it holds a TEXT child.
		assertEquals(2, name.getColSpan());
		assertEquals("f", ((DText) ((DCell) name.getNext()).getFirstChild()).getText());
	}

	@Test
	void misplacedOrUndefinedItemsStopTheReadWithTheirMessage() {
		// An APIDOC inside another APIDOC stops the read.
		assertEquals(MSG.DAH_nestedAPIDOC, read("<APIDOC><APIDOC/></APIDOC>").errorString());
		// A style name that was never defined is quoted in the message.
		assertTrue(read("<APIDOC><DOCUMENT TITLE=\"d\"><TEXT STYLE=\"none\">x</TEXT></DOCUMENT></APIDOC>").errorString()
				.contains("none"));
		// Widths of 50 and 150, unlike 25 and 75, give the width error.
		assertEquals(MSG.DAH_tableWidthParseFailed,
				read("<APIDOC><DOCUMENT TITLE=\"d\"><TABLE WIDTH=\"50,150\"/></DOCUMENT></APIDOC>").errorString());
		// a header stands directly in a section, once
		assertTrue(read("<APIDOC><DOCUMENT TITLE=\"d\"><HEADER/></DOCUMENT></APIDOC>").errorString().contains("HEADER"));
		// A graphic that defines the axis name "x" twice stops at the second one.
		assertEquals(MSG.DAH_definedAxis, read("<APIDOC><DOCUMENT TITLE=\"d\"><GRAPHIC TYPE=\"0\"><AXIS NAME=\"x\"/>"
				+ "<AXIS NAME=\"x\"/></GRAPHIC></DOCUMENT></APIDOC>").errorString());
		// a text item holds no children
		assertEquals(MSG.DAH_addChildFailed,
				read("<APIDOC><DOCUMENT TITLE=\"d\"><TEXT><TEXT/></TEXT></DOCUMENT></APIDOC>").errorString());
		// An APIDOC without any DOCUMENT gives null, not an empty document.
		assertNull(read("<APIDOC/>").documents());
		// a file that is not well-formed XML is an error too
		DAmlReader unclosed = read("<APIDOC><DOCUMENT TITLE=\"d\">");
		assertTrue(unclosed.hasError());
		assertFalse(unclosed.errorString().isEmpty());
	}
}
