package com.ibm.rational.test.common.schedule.editor;

import com.ibm.rational.common.test.editor.framework.TestEditor;

import org.eclipse.emf.ecore.EObject;

/**
 * The base of the editors of schedules: a test editor whose test is a schedule of the test suite
 * of its file (its user groups and what they run, shown by the providers of their types).
 */
public abstract class AbstractScheduleEditor extends TestEditor {

	protected AbstractScheduleEditor(Class<? extends EObject> editorObjectClass) {
		super(editorObjectClass);
	}
}
