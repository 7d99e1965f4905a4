/*
 * A folder of the test workspace model, exposing its workspace folder.
 */
package com.ibm.rational.test.lt.workspace.model;

import org.eclipse.core.resources.IFolder;

public interface ITestFolder extends ITestContainer {

	IFolder getFolder();
}
