/*
 * Checks the readers of trace definitions, trace events, memory and performance profiles, and the
 * trace node list, all fed from in-memory text rather than files. A trace reader is built in two
 * steps: a tracer configuration is parsed from configuration text, then a definition stream is
 * read, and the test's own event stream is read last against those definitions. The profile
 * readers take one line at a time, and each test checks how high and low words are joined. The
 * last test points the tool's install folder at an empty temporary folder and resets it to null
 * afterwards, so that other tests keep their own setting.
 */
package com.ibm.rational.testrt.viewers.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.qares.QAResParser;
import com.ibm.rational.testrt.qares.QAResTokenizer;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.LineReader;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSummary;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQF;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFRoutine;
import com.ibm.rational.testrt.viewers.core.tcf.TCFReader;
import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.TCFUtils;

/** The readers of the tool's results: the trace (.tsf, .tdf) and the memory and performance profiles (.tpf, .tqf). */
class ReadersTest {

	/**
	 * Holds one definition block with id 1: an OBJECT instance model named Account and message 3,
	 * "passed". Two tests read it, one for events and one as the definitions the performance
	 * profile resolves against.
	 */
	private static final String TSF = "DB \"ObjecTest-Tracer\"\nID 1\nIN \"OBJECT\" 1 \"Account\"\nMS 3 \"passed\"\nED\n";

	/**
	 * Encodes as UTF-8, so the readers see the same bytes whatever the platform's default charset
	 * is.
	 */
	private static InputStream text(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	/** A trace reader with its tracer's configuration and definition blocks read. */
	private static TDF tdf(String tsf) throws Exception {
		// The tracer name in this configuration matches the name on each DB line of the
		// definitions; the location gives "t.tcf" as the file named in parse messages.
		TDF tdf = new TDF(new TCFReader().readTCFFromResources(new QAResParser().parse(text("tcf { name = \"ObjecTest-Tracer\"; "
				+ "style { name = \"default\"; id = 1; } instance_type { id = OBJECT; icon_tag = \"instance.gif\"; } }"),
				new QAResTokenizer.Location("t.tcf", 0, 0))));
		// The definitions have to be read before any events, because the events the caller reads
		// next refer to the models and messages defined here.
		tdf.read(text(tsf), "t.tsf", null);
		return tdf;
	}

	@Test
	void aWrongDefinitionBlockEndsAtItsEndLineAndALinkServesOneDefinition() throws Exception {
		// the first block goes wrong on its last line: it is dropped, the next one is read whole
		TDF tdf = tdf("DB \"ObjecTest-Tracer\"\nID 2\nMS x\nED\n"
				+ "DB \"ObjecTest-Tracer\"\nID 1\nIN \"OBJECT\" 1 \"Account\"\nLK \"a.c\"\nMS 3 \"passed\"\nMS 4 \"failed\"\nED\n");
		// Instance 10 can be named only if block 1 was read whole, which shows that the reader
		// picked up again after the broken block's ED line.
		tdf.read(text("SF 0 1\nNI 1 10 \"acc\"\n"), "t.tdf", null);
		assertEquals("Account", tdf.instancesH().search(10).model().name());
		// Block 1 is the second block in the stream, so this search succeeds only if the broken
		// first block did not swallow it.
		TDFDefinitionBlock block = tdf.definitionBlocks().search(new int[] { 1 }, 1);
		// The LK line comes right before message 3, so message 3 takes the link, while message 4,
		// defined after it, gets none.
		assertEquals("a.c", block.getMessageFromId(3).sourceLinkText());
		assertNull(block.getMessageFromId(4).sourceLinkText());
	}

	@Test
	void aMessageWithoutModelIsReportedOnItsLineAndTheTraceReadOn() throws Exception {
		TDF tdf = tdf(TSF);
		List<Integer> lines = new ArrayList<Integer>();
		// Records the line of each reported error, so the test can check where the bad event was
		// reported.
		tdf.setErrorHandler(new IErrorHandler() {
			// Returns the number of reports of every type together, whatever type is asked for.
			public int getCount(int type) {
				return lines.size();
			}

			public void add(int type, String message, String filename, int line, int col) {
				lines.add(line);
			}
		});
		tdf.read(text("SF 0 1\nNI 1 10 \"acc\"\nME 9 10\nME 3 10\n"), "t.tdf", null);
		assertEquals(List.of(3), lines);
		// Both ME lines end up in the message list, so the undefined message was reported without
		// dropping the event or stopping the read.
		assertEquals(2, tdf.messages().size());
	}

	@Test
	void theProfilesJoinHighAndLowWords() throws Exception {
		// memory profile: a test's byte totals, the first given as high,low (digits least significant first)
		TPF tpf = new TPF(null);
		// PT opens a test, and the PY line that follows fills in that test's byte summary.
		tpf.read("PT \"t\" \"d\"\n", false, 0);
		// Reads "1,0" as high word 1 and low word 0, so the total is 1 × 2^32 + 0 = 4294967296;
		// the plain fields 2 and 3 become unfreed and max.
		tpf.read("PY 1,0 2 3\n", false, 0);
		TPFSummary bytes = tpf.tests().get(0).bytes_summary;
		assertEquals(1L << 32, bytes.getTotal());
		assertEquals(2, bytes.getUnfreed());
		assertEquals(3, bytes.getMax());
		// performance profile: a routine's times, the local one with a low word of 0x80000000; its minimum
		TQF tqf = new TQF(tdf(TSF).definitionBlocks());
		tqf.read(new LineReader("QT", 0));
		tqf.read(new LineReader("QS 1", 0));
		// The digits "00000008", taken least significant first, give a low word of 0x80000000;
		// with high word 1 the local time is 0x100000000 + 0x80000000 = 0x180000000.
		TQFRoutine routine = tqf.read(new LineReader("QF 3 1 1,00000008 0 2 5", 0));
		assertEquals(0x180000000L, routine.getLocal());
		assertTrue(routine.hasMinMax());
		assertEquals(2, routine.getMin());
	}

	@Test
	void theTraceListsFindTheirNodes() {
		// 2000 nodes make the list long enough that the first look-up builds its summary.
		NodeList<Integer> list = new NodeList<Integer>();
		List<NodeList<Integer>.Node> nodes = new ArrayList<NodeList<Integer>.Node>();
		for (int i = 0; i < 2000; i++) {
			nodes.add(list.append(i));
		}
		// the first look-up of a long list summarizes it; the next ones walk back to a summarized node or the head
		assertEquals(1500, list.indexOf(nodes.get(1500)));
		assertEquals(5, list.indexOf(nodes.get(5)));
		// A node from another list is not found and gives -1.
		assertEquals(-1, list.indexOf(new NodeList<Integer>().append(7)));
		assertTrue(list.firstListIterator().searchPrev(list.firstElement()));
		// Removing a value the list does not hold returns false and leaves all 2000 nodes in
		// place.
		assertFalse(list.remove(Integer.valueOf(-1)));
		assertEquals(2000, list.size());
	}

	@Test
	void aMissingTracerConfigurationIsReportedWithItsFile(@TempDir Path install) {
		// The temporary folder has no lib/tracer.tcf, so the read has to fail to open it.
		TestRT.setTestRTInstallDir(install.toString());
		try {
			Exception e = assertThrows(Exception.class, () -> TCFUtils.readTCFList(null));
			// The message carries the full path, built with the platform's separator.
			assertEquals("Tcfu open error: " + install + File.separator + "lib" + File.separator + "tracer.tcf", e.getMessage());
		} finally {
			// Resets to null even when the assertion fails, so the empty folder does not carry
			// over into other tests.
			TestRT.setTestRTInstallDir(null);
		}
	}
}
