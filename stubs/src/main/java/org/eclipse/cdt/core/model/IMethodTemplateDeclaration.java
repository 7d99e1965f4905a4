/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): a method template's declaration (C++; the stand-in's C model has none).
 */
package org.eclipse.cdt.core.model;

public interface IMethodTemplateDeclaration extends IMethodDeclaration, ITemplate {
}
