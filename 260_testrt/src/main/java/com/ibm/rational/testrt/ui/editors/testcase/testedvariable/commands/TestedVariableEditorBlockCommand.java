/*
 * Base class for GEF commands that edit a tested variable shown in a tree editor block. It holds
 * the block, the variable and the model object the command was created on, which is either the
 * variable or a range whose variable it uses. execute runs the subclass's executeRedo and
 * refreshes the block. redo and undo first reveal that object, then run executeRedo or executeUndo
 * and select the object they return, or the original object when they return null. When a block's
 * tree is disposed, refreshing and selecting move up to an ancestor tested-variable block.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

/*******************************************************************************
 * Class TestedVariableEditorBlockCommand
 *******************************************************************************/
public abstract class TestedVariableEditorBlockCommand extends Command
{
	private ITestedVariableEditorBlock editor = null ;
	private TestedVariable		  	   variable = null ;
	/**
	 * The object that is revealed, refreshed and selected by default, which is the range rather
	 * than its variable when a range was given.
	 */
	private EObject eobj = null ;

	public TestedVariableEditorBlockCommand(TestedVariable var,ITestedVariableEditorBlock ed)
	{
		editor   = ed ;
		variable = var ;
		eobj	 = var ;
	}

	public TestedVariableEditorBlockCommand(TestedRange range,ITestedVariableEditorBlock ed)
	{
		editor   = ed ;
		variable = range.getVariable() ;
		eobj	 = range ;
	}
	
	public ITestedVariableEditorBlock getEditor()
	{
		return editor ;
	}

	public TestedVariable getVariable()
	{
		return variable ;
	}

	public EObject getEObject()
	{
		return eobj ;
	}

	public boolean canExecute()
	{
		if (editor==null || variable==null) return false ;
		return super.canExecute() ;
	}
	
	public void execute()
	{
		// execute refreshes without changing the selection, unlike redo and undo.
		executeRedo() ;
		refresh(editor) ;
	}

	public void redo()
	{
		editor.revealEditor(eobj) ;
		refreshAndSelect(editor,executeRedo()) ;
	}

	public void undo()
	{	
		editor.revealEditor(eobj) ;
		refreshAndSelect(editor,executeUndo()) ;
	}
	
	// walks up the block hierarchy to the nearest tested variable editor block
	private ITestedVariableEditorBlock getParentEditorBlock(ITestedVariableEditorBlock context)
	{
		// Each visited block's parent is tested, so the context's immediate parent is never
		// returned. The first block found from the grandparent upward that is a tested-variable
		// block is returned, or null when the chain ends.
		IEditorBlock result = context.getParentEditorBlock() ;
		do{
			if (result==null) break ;
			if (result.getParentEditorBlock() instanceof ITestedVariableEditorBlock) {
				return (ITestedVariableEditorBlock)(result.getParentEditorBlock()) ;
			}
			result = result.getParentEditorBlock() ;
		}
		while(true) ;
		return null ;
	}
	
	protected void refreshAndSelect(ITestedVariableEditorBlock context,Object select)
	{
		if (context==null) return ;
		// When this block's tree is gone, the work is passed to an ancestor block; nothing happens
		// when there is none.
		if (context.getTestedVariableViewer().getTree().isDisposed()) {
			ITestedVariableEditorBlock nc = getParentEditorBlock(context) ;
			if (nc!=null) refreshAndSelect(nc,select) ;
		}
		else {
			refresh(context) ;
			// A null result from the subclass step selects the command's own object.
			if (select==null) {
				Object visual = context.adaptToViewer(eobj) ;
				context.getTestedVariableViewer().setSelection(new StructuredSelection(visual), true) ;
			}
			else {
				Object visual = context.adaptToViewer(select) ;
				context.getTestedVariableViewer().setSelection(new StructuredSelection(visual), true) ;
			}
		}
	}
	
	protected void refresh(ITestedVariableEditorBlock context)
	{
		if (context==null) return ;
		if (context.getTestedVariableViewer().getTree().isDisposed()) {
			ITestedVariableEditorBlock nc = getParentEditorBlock(context) ;
			if (nc!=null) refresh(nc) ;
		}
		else {
			Object visual = context.adaptToViewer(eobj) ;
			// Refreshes the subtree of the command's object, then revalidates the block.
			context.getTestedVariableViewer().refresh(visual, true) ;
			context.doValidate() ;
		}
	}
	
	protected ICProject getProject()
	{
		return (ICProject) editor.getAdapter(ICProject.class);
	}
	
	public abstract Object executeRedo() ;
	public abstract Object executeUndo() ;
}
