package com.ibm.rational.testrt.viewers.ui.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.ui.rtx.RTXParser;

/** The values that the tracer and the grapher read and show. */
class TraceAndGrapherValuesTest {

	/** A lone sign is a missing value; a row's error names its line, counting comments and blank lines. */
	@Test
	void theGrapherReadsMissingValuesAndNamesTheLineOfARowTooLong() throws Exception {
		List<Integer> lines = new ArrayList<Integer>();
		RTXData data = new RTXParser(new IErrorHandler() {
			public int getCount(int type) {
				return lines.size();
			}

			public void add(int type, String message, String filename, int line, int col) {
				lines.add(line);
			}
		}).read(new ByteArrayInputStream("# run 1\ntime\tspeed\n\n0\t-\n1\t3\t9\n".getBytes(StandardCharsets.UTF_8)));
		assertTrue(Float.isNaN(data.get(1).getValue(0)));
		assertEquals(List.of(5), lines);
	}

	/** A filter on a message's name matches that name as it is written. */
	@Test
	void aMessageFilterMatchesItsNameLiterally() {
		for (String name : new String[] { "get[0]", "f(x)|g", "a\\b", "x{2}" }) {
			assertTrue(Pattern.compile(TRC.toRegExp(name, false)).matcher(name).matches(), name);
		}
	}

	/** The tooltips' coverage and heap values. */
	@Test
	void theBarsShowCoverageAndHeapValues() {
		assertEquals("5.05 %", TRCHeapAndCoverageBar.getCoverageValue(5, 99, 2));
		assertEquals("0.1 %", TRCHeapAndCoverageBar.getCoverageValue(1, 100000, 1));
		assertEquals("99.9 %", TRCHeapAndCoverageBar.getCoverageValue(99999, 100000, 1));
		assertEquals("1024Kb", TRCHeapAndCoverageBar.getHeapSizeValue(1024 * 1024, 8 * 1024 * 1024, false));
	}
}
