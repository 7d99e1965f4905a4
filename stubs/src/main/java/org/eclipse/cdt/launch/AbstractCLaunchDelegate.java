/*
 * Stand-in for CDT (org.eclipse.cdt, which Maven Central lacks).
 */
package org.eclipse.cdt.launch;

public class AbstractCLaunchDelegate {
}
