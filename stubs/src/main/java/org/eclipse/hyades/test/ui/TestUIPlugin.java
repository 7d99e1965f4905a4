// Stand-in for the Hyades test UI plug-in under its other class name: the same plug-in as UiPlugin
// (its preferences, log and workbench).
package org.eclipse.hyades.test.ui;

public class TestUIPlugin extends UiPlugin {
	private TestUIPlugin() {
	}
}
