/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): a variable of a binary's symbols (the stand-in reads no symbols).
 */
package org.eclipse.cdt.core.model;

public interface IBinaryVariable extends ICElement {
}
