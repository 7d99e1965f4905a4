package com.ibm.rational.test.lt.execution.moeb.desktop;

/**
 * The execution of the desktop (web UI) steps of a virtual user, which custom code may put in the
 * user's data area under "RTW_DESKTOP_EXECUTION" in place of the built-in one.
 */
public interface IDesktopExecution {
}
