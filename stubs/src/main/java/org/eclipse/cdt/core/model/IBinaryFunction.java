/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): a function of a binary's symbols (the stand-in reads no symbols).
 */
package org.eclipse.cdt.core.model;

public interface IBinaryFunction extends ICElement {
}
