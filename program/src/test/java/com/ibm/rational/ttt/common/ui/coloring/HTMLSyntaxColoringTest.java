/*
 * Checks that HTMLSyntaxColoring, run on a StyledText in a shell inside syncExec, gives each part
 * of a sample page the style id the test expects and marks problems as their levels say. styles()
 * builds one style per entry in IDS. styleOf reads the ranges that colorize leaves on the widget
 * under D_RANGE_LIST, and squiggled reads the widget's own SWT style ranges, so both must be
 * called after colorize. Anything thrown inside syncExec is kept and rethrown afterwards, once the
 * finally block has disposed the shell.
 */
package com.ibm.rational.ttt.common.ui.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;
import com.ibm.rational.ttt.common.ui.utils.ProblemLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTML syntax colouring of the common UI on a StyledText: the parts of a page in their styles,
 * the problems at the level of their preferences (an error, a warning, or ignored and shown in the
 * part's style), an invalid character entity an error.
 */
@Tag("eclipse")
public class HTMLSyntaxColoringTest {

	/**
	 * Preference ids in a fixed order; each id's position here sets the value its style is encoded
	 * from.
	 */
	private static final String[] IDS = { "Comment4HTML", "Element4HTML", "AttributeName4HTML", "AttributeValue4HTML",
			"ErrorClr4HTML", "WarningClr4HTML", "CDataInsideBody4HTML", "CDataOutsideBody4HTML", "CharacterEntities4HTML",
			"Script4HTML", "Style4HTML", "Doctype4HTML", "DeprecatedElement4HTML" };

	private static ArrayList<TextStyle> styles() {
		ArrayList<TextStyle> styles = new ArrayList<TextStyle>();
		for (int i = 0; i < IDS.length; i++) {
			// The first argument grows by 0x10000 per entry, from 0x10000 for Comment4HTML to
			// 0xD0000 for DeprecatedElement4HTML, so each entry is encoded from a different value.
			TextStyle ts = TextStyle.Decode(TextStyle.Encode(0x10000 * (i + 1), -1, 0));
			ts.setId(IDS[i]);
			styles.add(ts);
		}
		return styles;
	}

	private static String styleOf(StyledText st, String part) {
		// Only the first occurrence of part is considered; a part missing from the text gives -1,
		// which no range starts at, so the result is null.
		int offset = st.getText().indexOf(part);
		// A range counts only when both its offset and its length match, so a range that covers
		// more or less than part is passed over.
		for (AbstractSyntaxColoring.Range r : (AbstractSyntaxColoring.RangeList) st.getData(AbstractSyntaxColoring.D_RANGE_LIST))
			if (r.getOffset() == offset && r.getLength() == part.length())
				return r.getTextStyle().getId();
		return null;
	}

	private static boolean squiggled(StyledText st, String part) {
		// Looks at the SWT style range at the first character of part; problems are told apart by
		// a squiggle underline, not by a style id.
		StyleRange range = st.getStyleRangeAtOffset(st.getText().indexOf(part));
		return range != null && range.underline && range.underlineStyle == SWT.UNDERLINE_SQUIGGLE;
	}

	@Test
	void partsAndProblemsAreColouredByTheirRules() {
		// Holds whatever the UI code throws so it can be rethrown on the test thread after
		// syncExec returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				String html = "<!DOCTYPE html><html><head><script>var a=1;</script></head>"
						+ "<body class=\"c\">Hi &amp; &bad <center>old</center><blink2>x</blink2></br><div/></span></body></html>";
				// Problem levels keyed by preference id: the asserts below expect ERROR to
				// squiggle, WARNING to give the part WarningClr4HTML, and IGNORE to leave no
				// squiggle.
				Map<String, ProblemLevel> levels = new HashMap<String, ProblemLevel>();
				levels.put("UnknownElementHandling4HTML", ProblemLevel.ERROR);
				levels.put("MissingCloseElementHandling4HTML", ProblemLevel.WARNING);
				levels.put("ForbiddenEndTagHandling4HTML", ProblemLevel.ERROR);
				levels.put("ForbiddenEmptyTagHandling4HTML", ProblemLevel.IGNORE);
				StyledText st = new StyledText(shell, SWT.MULTI);
				st.setText(html);
				// Must come after setText; styleOf and squiggled then read what it left on the
				// widget.
				new HTMLSyntaxColoring(styles(), levels, 0).colorize(st, false);
				assertEquals("Doctype4HTML", styleOf(st, "<!DOCTYPE html>"));
				assertEquals("Script4HTML", styleOf(st, "var a=1;"));
				assertEquals("AttributeName4HTML", styleOf(st, "class"));
				assertEquals("AttributeValue4HTML", styleOf(st, "\"c\""));
				assertEquals("CDataInsideBody4HTML", styleOf(st, "Hi "));
				assertEquals("CharacterEntities4HTML", styleOf(st, "&amp;"));
				assertTrue(squiggled(st, "&bad"), "an invalid character entity");
				assertEquals("DeprecatedElement4HTML", styleOf(st, "center"));
				assertTrue(squiggled(st, "blink2"), "an unknown element, at the error level");
				// indexOf finds the first br>, the one inside </br>, so this checks the end tag
				// that the ERROR level applies to.
				assertTrue(squiggled(st, "br>"), "the end tag of an element that has none");
				assertFalse(squiggled(st, "div/"), "an empty tag, ignored");
				assertEquals("WarningClr4HTML", styleOf(st, "span"), "a misplaced end tag, at the warning level");
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		// Wrapping keeps the original throwable as the cause of the AssertionError.
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
