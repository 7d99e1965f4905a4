// Stand-in for the Hyades test suite editor part (org.eclipse.hyades.test.ui.internal.editor.TestSuiteEditorPart):
// the Hyades editor part of test suite files, which runs the editor extension contributed for the file.
package org.eclipse.hyades.test.ui.internal.editor;

import org.eclipse.hyades.ui.internal.editor.HyadesEditorPart;

public class TestSuiteEditorPart extends HyadesEditorPart {
}
