/*
 * Checks the light HTML support in two ways. The first test renders marked-up text into a
 * StyledText on the display thread. It checks that the widget holds the plain text with escapes
 * resolved and that the bold, italic and colour tags become style ranges over their words. The
 * other tests call LightHTMLParser directly, without a display. They check that a stray closing
 * tag is refused and how attribute values are read.
 */
package com.ibm.rational.ttt.common.ui.lighthtml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A light HTML text rendered on a StyledText: its tags become styles of the plain text, its
 * escapes characters; a closing tag that closes nothing is refused.
 */
@Tag("eclipse")
public class LightHTMLForStyledTextTest {

	interface UiWork {
		void run() throws Exception;
	}

	/**
	 * Runs the body synchronously on the display thread and rethrows any failure as an
	 * AssertionError on the test thread. The body creates and disposes its own shell.
	 */
	private static void ui(UiWork work) {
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

	@Test
	void tagsBecomeStylesOfThePlainText() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				StyledText st = new StyledText(shell, SWT.MULTI);
				new LightHTMLForStyledText("A <b>bold</b>, <i>leaning</i> and <font color=#FF0000>red</font> text &lt;here&gt;",
						st, new PluginImageResolver(null), null, null);
				// The tags are dropped and the escapes become the characters < and >.
				assertEquals("A bold, leaning and red text <here>", st.getText());
				StyleRange bold = st.getStyleRangeAtOffset(st.getText().indexOf("bold"));
				assertTrue((bold.fontStyle & SWT.BOLD) != 0);
				StyleRange leaning = st.getStyleRangeAtOffset(st.getText().indexOf("leaning"));
				assertTrue((leaning.fontStyle & SWT.ITALIC) != 0);
				StyleRange red = st.getStyleRangeAtOffset(st.getText().indexOf("red"));
				assertEquals(new RGB(255, 0, 0), red.foreground.getRGB());
				// Offset 0 lies in the untagged "A", so no style range covers it.
				assertEquals(null, st.getStyleRangeAtOffset(0));
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void aClosingTagWithoutItsStartIsRefused() {
		// "</b>" closes no open element, so parsing is expected to throw a ParserException.
		assertThrows(ParserException.class, () -> new LightHTMLParser().parse("plain</b> text"));
	}

	@Test
	void anAttributeValueIsReadWithSpacesAroundItsEqualsAGreaterThanInQuotesOrASlash() throws Exception {
		// Spaces around the equals sign are allowed, and a quoted value may contain ">". An
		// unquoted value containing "/" is read whole rather than as a self-closing tag, so the
		// element keeps its single text child "t".
		Element a = (Element) new LightHTMLParser().parse("<a href = 'x>y' name=a/b>t</a>").getChildren().get(0);
		assertEquals("x>y", a.getAttributeValue("href"));
		assertEquals("a/b", a.getAttributeValue("name"));
		assertEquals(1, a.getChildren().size());
	}
}
