/*
 * Stand-in for CDT (org.eclipse.cdt, which Maven Central lacks).
 */
package org.eclipse.cdt.core.model;

public interface IIncludeReference extends ICContainer {
}
