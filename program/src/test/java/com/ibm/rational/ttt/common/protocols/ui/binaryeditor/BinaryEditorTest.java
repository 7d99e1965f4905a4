/*
 * Runs the binary editor on a throwaway shell and checks two things: the data its verify listeners
 * receive for an insert, and a display colour decoded from a stored preference string.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.ui.UiThread;

/**
 * The protocols' binary editor on a shell: what its verify listeners are told of an insert, and
 * the display settings stored as a preference string.
 */
@Tag("eclipse")
public class BinaryEditorTest {

	/**
	 * Builds a fresh editor seeded with the bytes {1, 2, 3} and runs the test through
	 * UiThread.run. The shell is disposed in the finally block, so a failed assertion still
	 * releases the shell and its widgets.
	 */
	private static void withEditor(java.util.function.Consumer<BinaryEditor> test) throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				BinaryEditor editor = new BinaryEditor(shell, SWT.NONE);
				editor.setBytes(new byte[] { 1, 2, 3 });
				test.accept(editor);
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void anInsertBeforeTheLastByteIsToldAsKeepingIt() throws Exception {
		withEditor(editor -> {
			AtomicReference<byte[]> told = new AtomicReference<byte[]>();
			editor.addVerifyListener(event -> told.set(event.data));
			// Inserting 9 at index 2 of {1, 2, 3} makes the content {1, 2, 9, 3}. The event's data
			// is expected to be {9, 3}: the inserted byte plus the byte it now precedes.
			editor.insertBytes(2, new byte[] { 9 });
			assertArrayEquals(new byte[] { 9, 3 }, told.get());
			assertArrayEquals(new byte[] { 1, 2, 9, 3 }, editor.getBytes());
		});
	}

	@Test
	void aStoredColourMayComeLast() throws Exception {
		withEditor(editor -> {
			// The expected result reads the six hex digits after "EC" as the error underline
			// colour: ff, 00, 00 gives RGB(255, 0, 0). The entry comes last in the string, with
			// nothing after it.
			BinaryEditorPreferenceComposite.decodeToEditor(":ECff0000", editor);
			assertEquals(new RGB(255, 0, 0), editor.getDisplayMode().getErrorUnderlineColor().getRGB());
		});
	}
}
