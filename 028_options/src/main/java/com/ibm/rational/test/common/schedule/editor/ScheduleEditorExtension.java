package com.ibm.rational.test.common.schedule.editor;

import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;

/**
 * The editor extension of schedules: the Hyades editor part of a schedule file runs it, as the
 * performance test editor extension runs in the part of a test. The schedule editor itself is in
 * no part, so nothing contributes this extension.
 */
public class ScheduleEditorExtension extends CommonEditorExtension {
}
