/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): a template (C++; the stand-in's C model has none).
 */
package org.eclipse.cdt.core.model;

public interface ITemplate extends IDeclaration {
}
