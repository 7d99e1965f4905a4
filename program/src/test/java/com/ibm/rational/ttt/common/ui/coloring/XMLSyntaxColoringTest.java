/*
 * Checks XMLSyntaxColoring on sample documents: the prolog and comment ranges, the styles chosen
 * for names, values and character data under two sets of mode values, and the squiggle on an
 * unterminated comment. colour makes and colorizes a fresh StyledText on the shared shell for each
 * mode set. first and last read, through styleAt, the ranges that colorize stores under
 * D_RANGE_LIST. The whole test runs inside one syncExec, and any failure is kept and rethrown
 * afterwards.
 */
package com.ibm.rational.ttt.common.ui.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The XML syntax colouring of the common UI on a StyledText: the prolog and comments in their
 * styles; names, values and character data in the style of their colouring mode (their name
 * space's, by the order of the prefixes, or their own); an unterminated comment is an error.
 */
@Tag("eclipse")
public class XMLSyntaxColoringTest {

	/**
	 * One id per style; NS1 to NS5 each have a name, a value and a character data style.
	 */
	private static final String[] IDS = { "DefaultStylePDV", "PrologPDV", "CommentStylePDV", "CDataStylePDV",
			"ElementNameStylePDV", "AttrNameStylePDV", "AttrValueStylePDV", "NS1NameStylePDV", "NS1ValueStylePDV",
			"NS1CDataStylePDV", "NS2NameStylePDV", "NS2ValueStylePDV", "NS2CDataStylePDV", "NS3NameStylePDV",
			"NS3ValueStylePDV", "NS3CDataStylePDV", "NS4NameStylePDV", "NS4ValueStylePDV", "NS4CDataStylePDV",
			"NS5NameStylePDV", "NS5ValueStylePDV", "NS5CDataStylePDV" };

	/**
	 * Ids for the mode values, in the order modes() assigns them.
	 */
	private static final String[] MODES = { "StartTagNameCMPDV", "EndTagNameCMPDV", "AttrNameCMPDV", "AttrValueCMPDV", "CDataCMPDV" };

	private static ArrayList<TextStyle> styles() {
		ArrayList<TextStyle> styles = new ArrayList<TextStyle>();
		for (int i = 0; i < IDS.length; i++) {
			TextStyle ts = TextStyle.Decode(TextStyle.Encode(0x10000 * (i + 1), -1, 0));
			ts.setId(IDS[i]);
			styles.add(ts);
		}
		return styles;
	}

	/**
	 * values must hold at least MODES.length entries, matched by position: modes(2, 3, 2, 3, 4)
	 * sets StartTagNameCMPDV to 2 and CDataCMPDV to 4.
	 */
	private static HashMap<String, Integer> modes(int... values) {
		HashMap<String, Integer> modes = new HashMap<String, Integer>();
		for (int i = 0; i < MODES.length; i++)
			modes.put(MODES[i], values[i]);
		return modes;
	}

	/** @return the id of the style of the range at that offset */
	private static String styleAt(StyledText st, int offset, int length) {
		for (AbstractSyntaxColoring.Range r : (AbstractSyntaxColoring.RangeList) st.getData(AbstractSyntaxColoring.D_RANGE_LIST)) {
			if (r.getOffset() == offset) {
				// The length is asserted once the start matches. The text from that offset is the
				// failure message, showing what the range should have covered.
				assertEquals(length, r.getLength(), st.getText().substring(offset));
				return r.getTextStyle().getId();
			}
		}
		return null;
	}

	private static String first(StyledText st, String part) {
		// Each part passed in is chosen so that its first occurrence is the wanted one: "1" with
		// both quotes first occurs as the attribute value, because the prolog holds "1.0".
		return styleAt(st, st.getText().indexOf(part), part.length());
	}

	private static String last(StyledText st, String part) {
		// Used for the end tag, whose name repeats the start tag's.
		return styleAt(st, st.getText().lastIndexOf(part), part.length());
	}

	private static StyledText colour(Shell shell, String text, HashMap<String, Integer> modes) {
		StyledText st = new StyledText(shell, SWT.MULTI);
		st.setText(text);
		// Each call builds its own widget and coloring, so one mode set cannot carry into the
		// next; all are disposed with the shell.
		new XMLSyntaxColoring(styles(), modes, 0).colorize(st, false);
		return st;
	}

	@Test
	void partsAreColouredByTheirModeAndNameSpace() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				String xml = "<?xml version=\"1.0\"?><!-- note --><a:x b=\"1\">TXT<c:y/></a:x><z>UUU</z>";
				// With these modes the asserts expect prefixed parts in their name space's styles,
				// with the first prefix met (a) taking NS1 and the second (c) taking NS2, and
				// unprefixed parts in the plain element and character data styles.
				StyledText st = colour(shell, xml, modes(2, 3, 2, 3, 4));
				assertEquals("PrologPDV", first(st, "<?xml version=\"1.0\"?>"));
				assertEquals("CommentStylePDV", first(st, "<!-- note -->"));
				assertEquals("NS1NameStylePDV", first(st, "a:x"));
				assertEquals("NS1NameStylePDV", first(st, "b"), "an attribute without a prefix: its element's");
				assertEquals("NS1ValueStylePDV", first(st, "\"1\""));
				assertEquals("NS1CDataStylePDV", first(st, "TXT"));
				assertEquals("NS2NameStylePDV", first(st, "c:y"), "the second prefix");
				// With the end tag name mode set to 3, the end tag's name takes its name space's
				// value style, not its name style.
				assertEquals("NS1ValueStylePDV", last(st, "a:x"), "the end tag's mode");
				assertEquals("ElementNameStylePDV", first(st, "z"), "no prefix: its own style");
				assertEquals("CDataStylePDV", first(st, "UUU"));

				// Same text with other modes: 1 for the start tag and the attribute value gives
				// the plain styles, and 0 for the end tag gives DefaultStylePDV.
				st = colour(shell, xml, modes(1, 0, 1, 1, 1));
				assertEquals("ElementNameStylePDV", first(st, "a:x"));
				assertEquals("DefaultStylePDV", last(st, "a:x"));
				assertEquals("AttrValueStylePDV", first(st, "\"1\""));

				// The comment opened at the end never closes.
				st = colour(shell, "<a>x</a><!-- open", modes(2, 3, 2, 3, 4));
				StyleRange error = st.getStyleRangeAtOffset(st.getText().indexOf("<!--"));
				assertTrue(error.underline && error.underlineStyle == SWT.UNDERLINE_SQUIGGLE, "an unterminated comment");
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
