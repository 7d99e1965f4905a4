package com.ibm.rational.common.test.editor.framework.extensions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

/**
 * A text field with marked ranges, on a shell inside Eclipse: inner ranges show over outer ones,
 * the range at the caret is the innermost, navigation goes from range to range, binary content is
 * filtered until shown, and only shown text is written back to the model; the binary editor dialog
 * of the field's menu writes the bytes edited.
 */
@Tag("eclipse")
public class FilteredTextAttributeFieldTest {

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

	private static class Field extends FilteredTextAttributeField<HierarchicalStyleRange> {
		String model;

		Field(ExtLayoutProvider provider, String model) {
			super(provider);
			this.model = model;
		}

		public String getFieldName() {
			return "text";
		}

		public String getTextValue() {
			return model;
		}

		public void setTextValue(String value) {
			model = value;
		}

		void mark(int start, int length, int color) {
			add(new HierarchicalStyleRange(start, length, Display.getDefault().getSystemColor(color), null));
		}
	}

	private static Field show(Shell shell, String model, boolean binary) {
		Composite details = new Composite(shell, SWT.NONE);
		ExtLayoutProvider provider = new ExtLayoutProvider() {
		};
		provider.setDetails(details, new ExtLayoutProvider.Section() {
			public void modifyText(ModifyEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void refreshTree() {
			}
		});
		Field field = new Field(provider, model);
		field.setBinary(binary);
		field.createControl(details, SWT.MULTI, 1);
		return field;
	}

	@Test
	void rangesShowInnermostFirstAndTheCaretAndNavigationFollowThem() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				Field field = show(shell, "0123456789abcdef", false);
				field.mark(0, 10, SWT.COLOR_RED);
				field.mark(3, 2, SWT.COLOR_BLUE);
				field.mark(12, 2, SWT.COLOR_GREEN);
				StyledText text = field.getStyledText().getStyledText();
				Display d = Display.getDefault();

				// the styles of the text: red, blue over red, red, none, green
				StyleRange[] styles = field.getLineStyles(0, 16);
				assertEquals(4, styles.length);
				int[][] pieces = { { 0, 3 }, { 3, 2 }, { 5, 5 }, { 12, 2 } };
				int[] colors = { SWT.COLOR_RED, SWT.COLOR_BLUE, SWT.COLOR_RED, SWT.COLOR_GREEN };
				for (int i = 0; i < 4; i++) {
					assertEquals(pieces[i][0], styles[i].start);
					assertEquals(pieces[i][1], styles[i].length);
					assertEquals(d.getSystemColor(colors[i]), styles[i].foreground);
				}
				// a line that starts inside the ranges
				StyleRange[] part = field.getLineStyles(4, 6);
				assertEquals(2, part.length);
				assertEquals(d.getSystemColor(SWT.COLOR_BLUE), part[0].foreground);
				assertEquals(5, part[1].start);

				text.setCaretOffset(4);
				assertEquals(3, field.isCursorInRange(false, false).start);
				text.setCaretOffset(10);
				assertNull(field.isCursorInRange(false, false));
				assertEquals(0, field.isCursorInRange(false, true).start);
				assertEquals(3, field.getMarkerManager().getStyleRangesAtPoint(5).get(0).start);

				HierarchicalStyleRange outer = field.getMarkerManager().getFirst();
				assertSame(outer, field.getPreviousRange(2, field.getMarkerManager().get(1)));
				assertEquals(12, field.getNextRange(5, null).start);
				assertNull(field.getNextRange(5, field.getMarkerManager().getLast()));

				text.setSelection(2, 6);
				assertEquals(2, field.getOverlappedRanges(false, false, text.getSelectionRange()).size());
				assertTrue(field.isSelectionOverlapsWithRangesEx(false, false));
				text.setSelection(10, 12);
				assertFalse(field.isSelectionOverlapsWithRangesEx(false, false));
				assertTrue(field.isSelectionOverlapsWithRangesEx(true, true));
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void binaryContentIsFilteredUntilShownAndOnlyShownTextIsWritten() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				Field field = show(shell, "\u0001\u0002 bytes", true);
				StyledText text = field.getStyledText().getStyledText();
				assertTrue(field.isFilterActive());
				assertFalse(text.getEditable());
				assertFalse(text.getText().equals(field.model));
				text.setText("typed over the message");
				assertEquals("\u0001\u0002 bytes", field.model);

				field.forceShow();
				assertFalse(field.isFilterActive());
				assertEquals("\u0001\u0002 bytes", text.getText());
				text.setText("edited");
				assertEquals("edited", field.model);
				assertTrue(field.isModelUpdated());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void theBinaryEditorWritesTheEditedBytesIntoTheField() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				Field field = show(shell, "\u0001\u0002 bytes", true);
				BinaryEditorDialog dialog = field.createBinaryDataEditor();
				dialog.setBlockOnOpen(false);
				dialog.open();
				BinaryEditor editor = dialog.getBinaryEditor();
				assertArrayEquals("\u0001\u0002 bytes".getBytes(StandardCharsets.UTF_8), editor.getBytes());
				assertFalse(editor.isReadOnly());
				dialog.getFlipReadOnlyAction().setChecked(true);
				dialog.getFlipReadOnlyAction().run();
				assertTrue(editor.isReadOnly());
				dialog.getFlipReadOnlyAction().setChecked(false);
				dialog.getFlipReadOnlyAction().run();

				assertTrue(editor.replaceBytes(0, 1, "AB".getBytes(StandardCharsets.UTF_8)));
				assertEquals("\u0001\u0002 bytes", field.model, "nothing written before OK");
				dialog.okPressed();
				assertEquals("AB bytes", field.model);
			} finally {
				shell.dispose();
			}
		});
	}
}
