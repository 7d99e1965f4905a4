/*
 * Replaces the child at one index of a tested variable's foreach initial value with a new simple
 * expression, and can put the old child back. On construction, initialize records the foreach and
 * a clone of the child that is there now; that clone is the undo source. canExecute rejects a
 * missing foreach or an index outside its children. Redo and undo write a new clone of newexp or
 * oldexp into that slot each time, so the stored expressions can be reused on every cycle.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

/*******************************************************************************
 * Class SetInitToForeachCommand
 *******************************************************************************/
public class SetInitToForeachCommand extends TestedVariableEditorBlockCommand
{
	/**
	 * Left null when the variable's initial value is not an InitExpForeach, which makes canExecute
	 * return false.
	 */
	InitExpForeach foreach	 = null ;
	/**
	 * Stays null when the clone fails or the index is out of range, because the exception is
	 * swallowed; canUndo then returns false.
	 */
	InitExpSimple oldexp	 = null ;
	InitExpSimple newexp	 = null ;
	int		  newindex		 = -1 ;
	
	public SetInitToForeachCommand(TestedVariable var,InitExpSimple exp,int index,ITestedVariableEditorBlock ed)
	{
		super(var,ed);
		initialize(exp,index);
	}

	public SetInitToForeachCommand(TestedRange range,InitExpSimple exp,int index,ITestedVariableEditorBlock ed)
	{
		super(range,ed);
		initialize(exp,index);
	}

	private void initialize(InitExpSimple exp,int index)
	{
		newexp	 = exp ;
		newindex = index ;
		InitializeExpression iexp = getVariable().getInitValue() ;
		if (iexp!=null && iexp instanceof InitExpForeach){
			foreach = (InitExpForeach)iexp ;
			try{
				// get throws for an index below zero or at or past the size, for example index 3
				// with 2 children, and the catch below leaves oldexp null.
				oldexp	= (InitExpSimple)TestedVariableUtil.clone((InitializeExpression)foreach.getChildren().get(newindex),getProject(),getEditor().getProgressMonitor()) ;
			}
			catch(Exception e){}
		}
	}

	public boolean canUndo()
	{
		if (oldexp==null) return false ;
		return super.canUndo() ;
	}

	public boolean canExecute()
	{
		if (newexp==null || newindex<0) return false ;
		if (foreach==null || newindex>=foreach.getChildren().size()) return false ;
		return super.canExecute() ;
	}

	public Object executeRedo()
	{
		// The slot receives the result of TestedVariableUtil.clone rather than newexp itself, so
		// repeated redo starts from the same source each time.
		InitExpSimple iexp = (InitExpSimple)TestedVariableUtil.clone(newexp,getProject(),getEditor().getProgressMonitor()) ;
		foreach.getChildren().set(newindex,iexp) ;
		return iexp ;
	}

	public Object executeUndo()
	{
		InitExpSimple iexp = (InitExpSimple)TestedVariableUtil.clone(oldexp,getProject(),getEditor().getProgressMonitor()) ;
		foreach.getChildren().set(newindex,iexp) ;
		return iexp ;
	}
}
