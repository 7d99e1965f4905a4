/*
 * Declares what a tested-variable editor block must answer for a given parent variable: whether to
 * create initial and expected expressions, and which initialization type to use. It also exposes
 * the block's tree viewer, its list of tested variables, element reveal, refresh and selection,
 * and validation.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;

public interface ITestedVariableEditorBlock extends IEditorBlock, IValidatedEditorBlock {
	public boolean isCreateInitialExpression(TestedVariable parent);
	public boolean isCreateExpectedExpression(TestedVariable parent);
	public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable parent);
	public void revealEditor(Object element);
	public void refresh(Object element);
	public void select(Object element);
	public TreeViewer getTestedVariableViewer();
	public Object adaptToViewer(Object element);
	public List<TestedVariable> getTestedVariableList();
}
