package com.ibm.rational.test.common.schedule.editor;

import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;

/**
 * The editor extension of schedules: the Hyades editor part of a schedule file runs it, as the
 * performance test editor extension runs in the part of a test (the schedule editor's plug-in
 * contributes it for the schedules' test suite type).
 */
public class ScheduleEditorExtension extends CommonEditorExtension {
}
