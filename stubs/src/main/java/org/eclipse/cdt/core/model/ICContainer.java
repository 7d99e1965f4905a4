/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a folder of a C project.
 */
package org.eclipse.cdt.core.model;

public interface ICContainer extends ICElement, IParent {

	ITranslationUnit[] getTranslationUnits() throws CModelException;
}
