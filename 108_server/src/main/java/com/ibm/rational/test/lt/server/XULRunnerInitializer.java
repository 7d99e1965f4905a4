package com.ibm.rational.test.lt.server;

/**
 * Made when the server plug-in starts, to prepare the embedded browser's XULRunner engine. The SWT
 * of this platform has no XULRunner engine, so there is nothing to prepare.
 */
public class XULRunnerInitializer {
}
