/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): a method template (C++; the stand-in's C model has none).
 */
package org.eclipse.cdt.core.model;

public interface IMethodTemplate extends IMethod, ITemplate {
}
