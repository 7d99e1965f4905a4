/*
 * Checks that JSONSyntaxColoring gives each token of a one-line JSON object the style id the test
 * expects, and that an unterminated string is squiggled. Each test passes its widget work to ui,
 * which runs it with syncExec and rethrows anything it threw as the cause of an AssertionError.
 * styles() makes one style per IDS entry, and styleOf looks up the ranges that colorize stores
 * under D_RANGE_LIST.
 */
package com.ibm.rational.ttt.common.ui.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;

/**
 * The JSON syntax colouring of the common UI on a StyledText: names, strings, numbers, keywords
 * and punctuation get the styles of their preferences' ids; a string left open is an error,
 * underlined with a squiggle.
 */
@Tag("eclipse")
public class JSONSyntaxColoringTest {

	/**
	 * Position matters: ObjectNameClr4JSON, at index 1, is encoded from 0x200000, the value the
	 * foreground check in the first test rebuilds.
	 */
	private static final String[] IDS = { "DefaultClr4JSON", "ObjectNameClr4JSON", "PunctuationClr4JSON",
			"StringClr4JSON", "KeywordClr4JSON", "NumberClr4JSON", "ErrorClr4JSON" };

	private static void ui(Runnable work) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				work.run();
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/** One style a preference id, each in its own colour. */
	private static ArrayList<TextStyle> styles() {
		ArrayList<TextStyle> styles = new ArrayList<TextStyle>();
		for (int i = 0; i < IDS.length; i++) {
			// 0x100000 * (i + 1) runs from 0x100000 for DefaultClr4JSON to 0x700000 for
			// ErrorClr4JSON.
			TextStyle ts = TextStyle.Decode(TextStyle.Encode(0x100000 * (i + 1), -1, 0));
			ts.setId(IDS[i]);
			styles.add(ts);
		}
		return styles;
	}

	/** @return the id of the style of the range that starts where the text first holds part */
	private static String styleOf(StyledText st, String part) {
		int offset = st.getText().indexOf(part);
		for (AbstractSyntaxColoring.Range r : (AbstractSyntaxColoring.RangeList) st.getData(AbstractSyntaxColoring.D_RANGE_LIST)) {
			// Matches on the start only and then asserts the length. A range that starts right but
			// spans too much or too little therefore fails, with part as the message, instead of
			// being skipped.
			if (r.getOffset() == offset) {
				assertEquals(part.length(), r.getLength(), part);
				return r.getTextStyle().getId();
			}
		}
		return null;
	}

	@Test
	void namesStringsNumbersAndKeywordsAreColouredByTheirRules() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				StyledText st = new StyledText(shell, SWT.MULTI);
				// Each asserted part first occurs at the intended token: the first { is the
				// object's, the first : follows "name", and -36.5e2 puts a sign, a fraction and an
				// exponent in one number.
				st.setText("{\"name\": \"Ada\", \"age\": -36.5e2, \"ok\": [true, null]}");
				new JSONSyntaxColoring(styles(), 0).colorize(st, false);
				assertEquals("ObjectNameClr4JSON", styleOf(st, "\"name\""));
				assertEquals("StringClr4JSON", styleOf(st, "\"Ada\""));
				assertEquals("NumberClr4JSON", styleOf(st, "-36.5e2"));
				assertEquals("KeywordClr4JSON", styleOf(st, "true"));
				assertEquals("KeywordClr4JSON", styleOf(st, "null"));
				assertEquals("PunctuationClr4JSON", styleOf(st, "{"));
				assertEquals("PunctuationClr4JSON", styleOf(st, ":"));
				assertEquals("PunctuationClr4JSON", styleOf(st, "["));
				// Offset 1 is the opening quote of "name", so the SWT range there must carry the
				// foreground of the style encoded from 0x200000, which is ObjectNameClr4JSON's.
				StyleRange name = st.getStyleRangeAtOffset(1);
				assertEquals(TextStyle.Decode(TextStyle.Encode(0x200000, -1, 0)).toForeground(), name.foreground.getRGB());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void aStringLeftOpenIsAnErrorUnderlined() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				StyledText st = new StyledText(shell, SWT.MULTI);
				// The string opened before Ada has no closing quote before the text ends.
				st.setText("{\"name\": \"Ada}");
				new JSONSyntaxColoring(styles(), 0).colorize(st, false);
				// The error range is looked up at the opening quote of the unclosed string.
				StyleRange open = st.getStyleRangeAtOffset(st.getText().indexOf("\"Ada"));
				assertNotNull(open);
				assertEquals(SWT.UNDERLINE_SQUIGGLE, open.underlineStyle);
			} finally {
				shell.dispose();
			}
		});
	}
}
