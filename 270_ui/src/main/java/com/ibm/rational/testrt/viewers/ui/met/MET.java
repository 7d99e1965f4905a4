/*
 * Holds the metric key strings and a few static helpers for the metrics viewer: one pulls the
 * extension out of a file name, one searches an element tree depth-first for a class node, and
 * strMetric turns a metric key into its display label. A key is a base name such as "VG" or
 * "Volume", optionally followed by an aggregate suffix such as "_SUM" or "_AVG2". strMetric
 * returns the matching MSG field, so labels are only meaningful once MSG's static initializer has
 * loaded its bundle. No state is kept, and nothing here needs a particular call order.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import java.util.Iterator;

/**
 * Static class for different useful methods around metrics.
 */
public class MET {

	// File extension
	
	public static final String EXT = "met";

	// OVG usages
	
	public static final int OVG_EXT_USAGE = 0;
	/**
	 * The two usage selectors are plain distinct ints, 0 and 1, so callers can compare or switch
	 * on them.
	 */
	public static final int OVG_STMS_NESTED = 1;

	// Metrics
	
	public static final String M_VG				= "VG";
	/**
	 * Vocabulary ("n1_n2") and size ("N1_N2") differ only in letter case. Because startsWith and
	 * equals in strMetric are case-sensitive, neither key is ever taken for the other.
	 */
	public static final String M_VOCABULARY		= "n1_n2";
	/**
	 * A size key such as "N1_N2_MAX" never enters the vocabulary block, since "n1_n2" does not
	 * match an upper-case N.
	 */
	public static final String M_SIZE			= "N1_N2";
	/**
	 * "Volume" also starts with 'V' like "VG", but startsWith("VG") fails on its second letter, so
	 * Volume keys fall through to their own block.
	 */
	public static final String M_VOLUME			= "Volume";
	public static final String M_DIFFICULTY		= "Difficulty";
	public static final String M_EFFORT			= "Effort";
	public static final String M_ERRORS			= "Errors";
	public static final String M_TESTING_TIME	= "TestingTime";
	public static final String M_STATEMENTS		= "Statements";
	public static final String M_NESTED_LEVEL	= "NestedLevel";
	/**
	 * EXTCOMPCALL and EXTVARUSE share the prefix "EXT" but neither is a prefix of the other, so
	 * each startsWith gate admits only its own family.
	 */
	public static final String M_EXTCOMPCALL	= "EXTCOMPCALL";
	public static final String M_EXTVARUSE		= "EXTVARUSE";
	/**
	 * Total, Src1/Src2, Comment1/Comment2 and Empty form the line-count family. Src1 is not a
	 * prefix of Src2, nor Comment1 of Comment2, so each family reaches only its own branch.
	 */
	public static final String M_TOTAL			= "Total";
	public static final String M_SRC1			= "Src1";
	public static final String M_SRC2			= "Src2";
	public static final String M_COMMENT1		= "Comment1";
	public static final String M_COMMENT2		= "Comment2";
	public static final String M_EMPTY			= "Empty";
	
	// Mathematics operators for metrics
	
	public static final String _SUM  = "_SUM";
	/**
	 * Each suffix is appended directly to a base key, so "Statements" + _MAX gives
	 * "Statements_MAX".
	 */
	public static final String _MAX  = "_MAX";
	public static final String _AVG  = "_AVG";
	public static final String _STD  = "_STD";
	
	/**
	 * The "2" suffixes are separate keys, but strMetric maps each to the same label as its plain
	 * form, so "VG_SUM2" and "VG_SUM" both show MSG.MET_VG_SUM. Matching is by equals, so "_SUM2"
	 * is never mistaken for "_SUM" even though it starts with it.
	 */
	public static final String _SUM2 = "_SUM2";
	public static final String _MAX2 = "_MAX2";
	public static final String _AVG2 = "_AVG2";
	public static final String _STD2 = "_STD2";

	// Return the Extension of a file
	
	public static String getFileExtension (String fname) {
		// A null name yields null rather than throwing.
		if (fname != null) {
			// lastIndexOf takes the final dot, so "a.b.met" gives "met", which can be compared
			// with EXT.
			int index = fname.lastIndexOf('.');
			// With no dot the method returns null. A name ending in a dot gives a zero-length
			// string instead, because substring(length) is legal.
			if (index >= 0) {
				String ext = fname.substring((index + 1));
				return ext;
			}			
		}
		return null;
	}
	
	// Return true if the element or one of its descendants is a class
	// This is a recursive function
	
	public static boolean hasClass (MetElement elm) {
		// A null element is treated as containing no class.
		if (elm == null) return false;		
		// The element itself is tested before its children, so a class at the root returns at once
		// without walking the subtree.
		if (elm.isType(TagType.CLASS)) return true;
		// A null child collection is handled like a leaf, and the method returns false below.
		if (elm.childElements() != null) {
			Iterator iterator = elm.childElements().iterator();
			while (iterator.hasNext()) {
				// The collection is raw, so each child is cast to MetElement. An element of any
				// other type would raise ClassCastException.
				MetElement child = (MetElement) iterator.next();
				// The search is depth-first and stops at the first class found in any child's
				// subtree. Deeper siblings are then never visited.
				if (hasClass(child)) return true;
			}
			// Reached only when no child subtree holds a class, including when the collection is
			// empty.
			return false;
		}
		return false;
	}

	// Conversion from the technical name to the graphical one

	public static String strMetric (String metric) {			
		// A null key yields null, the same result as an unknown key at the end.
		if (metric == null) {
			return null;
		}
		/////////////////////////
		// METRIC : VG //////////
		/////////////////////////
		// VG
		if (metric.startsWith(M_VG)) {
			// Each family works the same way. startsWith admits the family, then equals picks the
			// bare key or one suffix form. A key that passes startsWith but matches none of the
			// five, such as "VGX", does not return here; it falls through the remaining blocks and
			// ends as null.
			if (metric.equals(M_VG)) {
				return MSG.MET_VG;
			}
			else if (metric.equals(M_VG + _SUM) || metric.equals(M_VG + _SUM2)) {
				return MSG.MET_VG_SUM;
			}
			else if (metric.equals(M_VG + _MAX) || metric.equals(M_VG + _MAX2)) {
				return MSG.MET_VG_MAX;
			}
			else if (metric.equals(M_VG + _AVG) || metric.equals(M_VG + _AVG2)) {
				return MSG.MET_VG_AVG;
			}
			else if (metric.equals(M_VG + _STD) || metric.equals(M_VG + _STD2)) {
				return MSG.MET_VG_STD;
			}
		}
		// EXTCOMPCALL
		if (metric.startsWith(M_EXTCOMPCALL)) {
			// Reached only if the VG block did not return; the same holds for every later family.
			if (metric.equals(M_EXTCOMPCALL)) {
				return MSG.MET_EXTCOMPCALL;
			}
			else if (metric.equals(M_EXTCOMPCALL + _SUM) || metric.equals(M_EXTCOMPCALL + _SUM2)) {
				return MSG.MET_EXTCOMPCALL_SUM;
			}
			else if (metric.equals(M_EXTCOMPCALL + _MAX) || metric.equals(M_EXTCOMPCALL + _MAX2)) {
				return MSG.MET_EXTCOMPCALL_MAX;
			}
			else if (metric.equals(M_EXTCOMPCALL + _AVG) || metric.equals(M_EXTCOMPCALL + _AVG2)) {
				return MSG.MET_EXTCOMPCALL_AVG;
			}
			else if (metric.equals(M_EXTCOMPCALL + _STD) || metric.equals(M_EXTCOMPCALL + _STD2)) {
				return MSG.MET_EXTCOMPCALL_STD;
			}
		}
		// EXTVARUSE
		if (metric.startsWith(M_EXTVARUSE)) {
			if (metric.equals(M_EXTVARUSE)) {
				return MSG.MET_EXTVARUSE;
			}
			else if (metric.equals(M_EXTVARUSE + _SUM) || metric.equals(M_EXTVARUSE + _SUM2)) {
				return MSG.MET_EXTVARUSE_SUM;
			}
			else if (metric.equals(M_EXTVARUSE + _MAX) || metric.equals(M_EXTVARUSE + _MAX2)) {
				return MSG.MET_EXTVARUSE_MAX;
			}
			else if (metric.equals(M_EXTVARUSE + _AVG) || metric.equals(M_EXTVARUSE + _AVG2)) {
				return MSG.MET_EXTVARUSE_AVG;
			}
			else if (metric.equals(M_EXTVARUSE + _STD) || metric.equals(M_EXTVARUSE + _STD2)) {
				return MSG.MET_EXTVARUSE_STD;
			}
		}
		/////////////////////
		// REDUCE METRICS ///
		/////////////////////
		// STATEMENT
		if (metric.startsWith(M_STATEMENTS)) {
			// The per-unit counts (statements, nesting level) come first; the line-count families
			// follow below.
			if (metric.equals(M_STATEMENTS)) {
				return MSG.MET_STATEMENTS;
			}
			else if (metric.equals(M_STATEMENTS + _SUM) || metric.equals(M_STATEMENTS + _SUM2)) {
				return MSG.MET_STATEMENTS_SUM;
			}
			else if (metric.equals(M_STATEMENTS + _MAX) || metric.equals(M_STATEMENTS + _MAX2)) {
				return MSG.MET_STATEMENTS_MAX;
			}
			else if (metric.equals(M_STATEMENTS + _AVG) || metric.equals(M_STATEMENTS + _AVG2)) {
				return MSG.MET_STATEMENTS_AVG;
			}
			else if (metric.equals(M_STATEMENTS + _STD) || metric.equals(M_STATEMENTS + _STD2)) {
				return MSG.MET_STATEMENTS_STD;
			}
		}
		// NESTED_LEVEL
		if (metric.startsWith(M_NESTED_LEVEL)) {
			if (metric.equals(M_NESTED_LEVEL)) {
				return MSG.MET_NESTED_LEVEL;
			}
			else if (metric.equals(M_NESTED_LEVEL + _SUM) || metric.equals(M_NESTED_LEVEL + _SUM2)) {
				return MSG.MET_NESTED_LEVEL_SUM;
			}
			else if (metric.equals(M_NESTED_LEVEL + _MAX) || metric.equals(M_NESTED_LEVEL + _MAX2)) {
				return MSG.MET_NESTED_LEVEL_MAX;
			}
			else if (metric.equals(M_NESTED_LEVEL + _AVG) || metric.equals(M_NESTED_LEVEL + _AVG2)) {
				return MSG.MET_NESTED_LEVEL_AVG;
			}
			else if (metric.equals(M_NESTED_LEVEL + _STD) || metric.equals(M_NESTED_LEVEL + _STD2)) {
				return MSG.MET_NESTED_LEVEL_STD;
			}
		}
		// TOTAL (NUMBER_LINES)
		if (metric.startsWith(M_TOTAL)) {
			// The line-count families (Total, Src1, Src2, Comment1, Comment2, Empty) each map
			// their keys the same way.
			if (metric.equals(M_TOTAL)) {
				return MSG.MET_TOTAL;
			}
			else if (metric.equals(M_TOTAL + _SUM) || metric.equals(M_TOTAL + _SUM2)) {
				return MSG.MET_TOTAL_SUM;
			}
			else if (metric.equals(M_TOTAL + _MAX) || metric.equals(M_TOTAL + _MAX2)) {
				return MSG.MET_TOTAL_MAX;
			}
			else if (metric.equals(M_TOTAL + _AVG) || metric.equals(M_TOTAL + _AVG2)) {
				return MSG.MET_TOTAL_AVG;
			}
			else if (metric.equals(M_TOTAL + _STD) || metric.equals(M_TOTAL + _STD2)) {
				return MSG.MET_TOTAL_STD;
			}
		}
		// SRC1 (NUMBER_LINES)
		if (metric.startsWith(M_SRC1)) {
			// "Src1_STD" passes this gate, fails the first three equals tests, and returns
			// MSG.MET_SRC1_STD.
			if (metric.equals(M_SRC1)) {
				return MSG.MET_SRC1;
			}
			else if (metric.equals(M_SRC1 + _SUM) || metric.equals(M_SRC1 + _SUM2)) {
				return MSG.MET_SRC1_SUM;
			}
			else if (metric.equals(M_SRC1 + _MAX) || metric.equals(M_SRC1 + _MAX2)) {
				return MSG.MET_SRC1_MAX;
			}
			else if (metric.equals(M_SRC1 + _AVG) || metric.equals(M_SRC1 + _AVG2)) {
				return MSG.MET_SRC1_AVG;
			}
			else if (metric.equals(M_SRC1 + _STD) || metric.equals(M_SRC1 + _STD2)) {
				return MSG.MET_SRC1_STD;
			}
		}
		// SRC2 (NUMBER_LINES)
		if (metric.startsWith(M_SRC2)) {
			if (metric.equals(M_SRC2)) {
				return MSG.MET_SRC2;
			}
			else if (metric.equals(M_SRC2 + _SUM) || metric.equals(M_SRC2 + _SUM2)) {
				return MSG.MET_SRC2_SUM;
			}
			else if (metric.equals(M_SRC2 + _MAX) || metric.equals(M_SRC2 + _MAX2)) {
				return MSG.MET_SRC2_MAX;
			}
			else if (metric.equals(M_SRC2 + _AVG) || metric.equals(M_SRC2 + _AVG2)) {
				return MSG.MET_SRC2_AVG;
			}
			else if (metric.equals(M_SRC2 + _STD) || metric.equals(M_SRC2 + _STD2)) {
				return MSG.MET_SRC2_STD;
			}
		}
		// COMMENT1 (NUMBER_LINES)
		if (metric.startsWith(M_COMMENT1)) {
			if (metric.equals(M_COMMENT1)) {
				return MSG.MET_COMMENT1;
			}
			else if (metric.equals(M_COMMENT1 + _SUM) || metric.equals(M_COMMENT1 + _SUM2)) {
				return MSG.MET_COMMENT1_SUM;
			}
			else if (metric.equals(M_COMMENT1 + _MAX) || metric.equals(M_COMMENT1 + _MAX2)) {
				return MSG.MET_COMMENT1_MAX;
			}
			else if (metric.equals(M_COMMENT1 + _AVG) || metric.equals(M_COMMENT1 + _AVG2)) {
				return MSG.MET_COMMENT1_AVG;
			}
			else if (metric.equals(M_COMMENT1 + _STD) || metric.equals(M_COMMENT1 + _STD2)) {
				return MSG.MET_COMMENT1_STD;
			}
		}
		// COMMENT2 (NUMBER_LINES)
		if (metric.startsWith(M_COMMENT2)) {
			if (metric.equals(M_COMMENT2)) {
				return MSG.MET_COMMENT2;
			}
			else if (metric.equals(M_COMMENT2 + _SUM) || metric.equals(M_COMMENT2 + _SUM2)) {
				return MSG.MET_COMMENT2_SUM;
			}
			else if (metric.equals(M_COMMENT2 + _MAX) || metric.equals(M_COMMENT2 + _MAX2)) {
				return MSG.MET_COMMENT2_MAX;
			}
			else if (metric.equals(M_COMMENT2 + _AVG) || metric.equals(M_COMMENT2 + _AVG2)) {
				return MSG.MET_COMMENT2_AVG;
			}
			else if (metric.equals(M_COMMENT2 + _STD) || metric.equals(M_COMMENT2 + _STD2)) {
				return MSG.MET_COMMENT2_STD;
			}
		}
		// EMPTY (NUMBER_LINES)
		if (metric.startsWith(M_EMPTY)) {
			if (metric.equals(M_EMPTY)) {
				return MSG.MET_EMPTY;
			}
			else if (metric.equals(M_EMPTY + _SUM) || metric.equals(M_EMPTY + _SUM2)) {
				return MSG.MET_EMPTY_SUM;
			}
			else if (metric.equals(M_EMPTY + _MAX) || metric.equals(M_EMPTY + _MAX2)) {
				return MSG.MET_EMPTY_MAX;
			}
			else if (metric.equals(M_EMPTY + _AVG) || metric.equals(M_EMPTY + _AVG2)) {
				return MSG.MET_EMPTY_AVG;
			}
			else if (metric.equals(M_EMPTY + _STD) || metric.equals(M_EMPTY + _STD2)) {
				return MSG.MET_EMPTY_STD;
			}
		}
		/////////////////
		// HALSTEAD /////
		/////////////////
		// Vocabulary
		if (metric.startsWith(M_VOCABULARY)) {
			// The Halstead families start here. "n1_n2_AVG" returns MSG.MET_VOCABULARY_AVG, while
			// the upper-case "N1_N2_AVG" skips this block and is resolved by the size block below.
			if (metric.equals(M_VOCABULARY)) {
				return MSG.MET_VOCABULARY;
			}
			else if (metric.equals(M_VOCABULARY + _SUM) || metric.equals(M_VOCABULARY + _SUM2)) {
				return MSG.MET_VOCABULARY_SUM;
			}
			else if (metric.equals(M_VOCABULARY + _MAX) || metric.equals(M_VOCABULARY + _MAX2)) {
				return MSG.MET_VOCABULARY_MAX;
			}
			else if (metric.equals(M_VOCABULARY + _AVG) || metric.equals(M_VOCABULARY + _AVG2)) {
				return MSG.MET_VOCABULARY_AVG;
			}
			else if (metric.equals(M_VOCABULARY + _STD) || metric.equals(M_VOCABULARY + _STD2)) {
				return MSG.MET_VOCABULARY_STD;
			}
		}
		// Size
		if (metric.startsWith(M_SIZE)) {
			// Only upper-case "N1_N2" keys get here.
			if (metric.equals(M_SIZE)) {
				return MSG.MET_SIZE;
			}
			else if (metric.equals(M_SIZE + _SUM) || metric.equals(M_SIZE + _SUM2)) {
				return MSG.MET_SIZE_SUM;
			}
			else if (metric.equals(M_SIZE + _MAX) || metric.equals(M_SIZE + _MAX2)) {
				return MSG.MET_SIZE_MAX;
			}
			else if (metric.equals(M_SIZE + _AVG) || metric.equals(M_SIZE + _AVG2)) {
				return MSG.MET_SIZE_AVG;
			}
			else if (metric.equals(M_SIZE + _STD) || metric.equals(M_SIZE + _STD2)) {
				return MSG.MET_SIZE_STD;
			}
		}
		// Volume
		if (metric.startsWith(M_VOLUME)) {
			// For example, "Volume_AVG2" fails every earlier startsWith test, enters here and
			// matches "Volume" + _AVG2, returning MSG.MET_VOLUME_AVG.
			if (metric.equals(M_VOLUME)) {
				return MSG.MET_VOLUME;
			}
			else if (metric.equals(M_VOLUME + _SUM) || metric.equals(M_VOLUME + _SUM2)) {
				return MSG.MET_VOLUME_SUM;
			}
			else if (metric.equals(M_VOLUME + _MAX) || metric.equals(M_VOLUME + _MAX2)) {
				return MSG.MET_VOLUME_MAX;
			}
			else if (metric.equals(M_VOLUME + _AVG) || metric.equals(M_VOLUME + _AVG2)) {
				return MSG.MET_VOLUME_AVG;
			}
			else if (metric.equals(M_VOLUME + _STD) || metric.equals(M_VOLUME + _STD2)) {
				return MSG.MET_VOLUME_STD;
			}
		}
		// Difficulty
		if (metric.startsWith(M_DIFFICULTY)) {
			if (metric.equals(M_DIFFICULTY)) {
				return MSG.MET_DIFFICULTY;
			}
			else if (metric.equals(M_DIFFICULTY + _SUM) || metric.equals(M_DIFFICULTY + _SUM2)) {
				return MSG.MET_DIFFICULTY_SUM;
			}
			else if (metric.equals(M_DIFFICULTY + _MAX) || metric.equals(M_DIFFICULTY + _MAX2)) {
				return MSG.MET_DIFFICULTY_MAX;
			}
			else if (metric.equals(M_DIFFICULTY + _AVG) || metric.equals(M_DIFFICULTY + _AVG2)) {
				return MSG.MET_DIFFICULTY_AVG;
			}
			else if (metric.equals(M_DIFFICULTY + _STD) || metric.equals(M_DIFFICULTY + _STD2)) {
				return MSG.MET_DIFFICULTY_STD;
			}
		}
		// Effort
		if (metric.startsWith(M_EFFORT)) {
			if (metric.equals(M_EFFORT)) {
				return MSG.MET_EFFORT;
			}
			else if (metric.equals(M_EFFORT + _SUM) || metric.equals(M_EFFORT + _SUM2)) {
				return MSG.MET_EFFORT_SUM;
			}
			else if (metric.equals(M_EFFORT + _MAX) || metric.equals(M_EFFORT + _MAX2)) {
				return MSG.MET_EFFORT_MAX;
			}
			else if (metric.equals(M_EFFORT + _AVG) || metric.equals(M_EFFORT + _AVG2)) {
				return MSG.MET_EFFORT_AVG;
			}
			else if (metric.equals(M_EFFORT + _STD) || metric.equals(M_EFFORT + _STD2)) {
				return MSG.MET_EFFORT_STD;
			}
		}
		// Errors
		if (metric.startsWith(M_ERRORS)) {
			if (metric.equals(M_ERRORS)) {
				return MSG.MET_ERRORS;
			}
			else if (metric.equals(M_ERRORS + _SUM) || metric.equals(M_ERRORS + _SUM2)) {
				return MSG.MET_ERRORS_SUM;
			}
			else if (metric.equals(M_ERRORS + _MAX) || metric.equals(M_ERRORS + _MAX2)) {
				return MSG.MET_ERRORS_MAX;
			}
			else if (metric.equals(M_ERRORS + _AVG) || metric.equals(M_ERRORS + _AVG2)) {
				return MSG.MET_ERRORS_AVG;
			}
			else if (metric.equals(M_ERRORS + _STD) || metric.equals(M_ERRORS + _STD2)) {
				return MSG.MET_ERRORS_STD;
			}
		}
		// TestingTime
		if (metric.startsWith(M_TESTING_TIME)) {
			// This is the last family tested. A key that matches no gate, or passes one but
			// matches none of its five forms, reaches the final null.
			if (metric.equals(M_TESTING_TIME)) {
				return MSG.MET_TESTING_TIME;
			}
			else if (metric.equals(M_TESTING_TIME + _SUM) || metric.equals(M_TESTING_TIME + _SUM2)) {
				return MSG.MET_TESTING_TIME_SUM;
			}
			else if (metric.equals(M_TESTING_TIME + _MAX) || metric.equals(M_TESTING_TIME + _MAX2)) {
				return MSG.MET_TESTING_TIME_MAX;
			}
			else if (metric.equals(M_TESTING_TIME + _AVG) || metric.equals(M_TESTING_TIME + _AVG2)) {
				return MSG.MET_TESTING_TIME_AVG;
			}
			else if (metric.equals(M_TESTING_TIME + _STD) || metric.equals(M_TESTING_TIME + _STD2)) {
				return MSG.MET_TESTING_TIME_STD;
			}
		}		
		/////////////////////
		// UNKNOWN METRIC ///
		/////////////////////
		return null;
	}
}
