package com.ibm.rational.common.test.editor.framework.jobs;

import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/**
 * A job that changes the test of an editor in the UI thread. Jobs that modify the same editor's
 * test never run at the same time.
 */
public abstract class TestModifyingJob extends UIJob {

	/** The rule of an editor: jobs of one editor conflict, those of other editors don't. */
	static class EditorRule implements ISchedulingRule {
		private final TestEditor m_editor;

		EditorRule(TestEditor editor) {
			m_editor = editor;
		}

		public boolean contains(ISchedulingRule rule) {
			return isConflicting(rule);
		}

		public boolean isConflicting(ISchedulingRule rule) {
			return rule instanceof EditorRule && ((EditorRule) rule).m_editor == m_editor;
		}
	}

	private final TestEditor m_editor;

	public TestModifyingJob(TestEditor editor, Display display, String name) {
		super(display, name);
		m_editor = editor;
		setRule(new EditorRule(editor));
	}

	public TestEditor getEditor() {
		return m_editor;
	}
}
