/*
 * Checks SearchAndReplace two ways: through its command-line entry, run in a separate process by
 * TestSupport.run, and through its searchAndReplace method called directly. Every case works on
 * files in a fresh JUnit temporary directory. With four arguments main rewrites the input into the
 * output file. With two it prints the matching lines. With three it prints usage. Exit code 1
 * means at least one match and 0 means none.
 */
package com.ibm.rational.vega.dw;

import static com.ibm.rational.update.TestSupport.read;
import static com.ibm.rational.update.TestSupport.run;
import static com.ibm.rational.update.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.update.TestSupport.Result;

class SearchAndReplaceTest {

	@TempDir
	File dir;

	@Test
	void mainReplacesEveryOccurrenceAndExitsOneOnAMatch() throws Exception {
		// The input uses \n, but the expected output uses %n, so rewritten lines end with the
		// platform separator; the url line holds two matches and both are replaced.
		File in = write(new File(dir, "in.txt"), "host=old.example\nport=80\nurl=http://old.example/old.example\n");
		File out = new File(dir, "out.txt");

		Result r = run(dir, SearchAndReplace.class, "old.example", "new.example", in.getPath(), out.getPath());

		assertEquals(1, r.exit(), r.out());
		assertEquals(String.format("host=new.example%nport=80%nurl=http://new.example/new.example%n"), read(out));
	}

	@Test
	void searchOnlyPrintsMatchingLinesAndExitsZeroWithoutAMatch() throws Exception {
		File in = write(new File(dir, "in.txt"), "a=1\nb=2\nab=3\n");

		// "a" matches "a=1" and "ab=3" but not "b=2", so exactly those two lines are printed, in
		// input order.
		Result found = run(dir, SearchAndReplace.class, "a", in.getPath());
		assertEquals(1, found.exit());
		assertEquals(String.format("a=1%nab=3%n"), found.out());

		assertEquals(0, run(dir, SearchAndReplace.class, "zz", in.getPath()).exit());
		// Three arguments fit neither form, so main prints usage and exits 0, as if nothing
		// matched.
		Result usage = run(dir, SearchAndReplace.class, "a", "b", in.getPath());
		assertEquals(0, usage.exit());
		assertTrue(usage.out().startsWith("Usage:"), usage.out());
	}

	@Test
	void matchesAreReplacedLeftToRightWithoutOverlap() throws Exception {
		File in = write(new File(dir, "in.txt"), "aaa\naaaa\nxay\n");
		File out = new File(dir, "out.txt");

		// Matches are taken left to right and scanning resumes after each match: "aaa" gives "ba",
		// "aaaa" gives "bb" rather than three replacements, and "xay" is copied unchanged.
		assertTrue(new SearchAndReplace().searchAndReplace("aa", "b", in.getPath(), out.getPath()));
		assertEquals(String.format("ba%nbb%nxay%n"), read(out));
		// A missing input file makes the method return false rather than throw.
		assertFalse(new SearchAndReplace().searchAndReplace("aa", "b", new File(dir, "none").getPath(), out.getPath()));
	}
}
