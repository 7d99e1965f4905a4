/*
 * Builds the right-click menu of the test suite declarations tree, adding variable creation and
 * conversion entries around those of the tested-variable menu, and routes each chosen entry id to
 * an action on the TestSuiteDeclarationsEBlock given to the constructor. Which edit entries appear
 * depends on the single selected TestedVariable: whether it has an application variable, whether
 * it is top level, and whether it is simulated. Unrecognized action ids fall through to the
 * superclass.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableContextMenu;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.MenuItem;

public abstract class TestSuiteDeclarationsContextMenu extends TestedVariableContextMenu
{
	//
	// ACTION IDENTIFIERS
	//
	
	private static final String	A_TEST_VAR				= "testVar";	//$NON-NLS-1$
	/**
	 * Each id is created in createAddGroup or createEditGroup and matched in doAction; both places
	 * must use the same constant.
	 */
	private static final String	A_SIM_VAR				= "simVar";	//$NON-NLS-1$
	private static final String	A_CREATE_LOCAL			= "createLocalVar";	//$NON-NLS-1$
	private static final String	A_CNV_TO_APP_VAR			= "cnv2AppVar";	//$NON-NLS-1$
	private static final String	A_CNV_TO_SIM_VAR			= "cnv2SimVar";	//$NON-NLS-1$
	private static final String	A_DUPLICATE_VAR			= "duplicateVar";	//$NON-NLS-1$
	private static final String	A_RENAME_VAR			= "renameVar";	//$NON-NLS-1$
	private static final String	A_CHANGE_APP_VAR			= "chgAppVar";	//$NON-NLS-1$
	private static final String	A_CONVERT_TO_TV			= "cnvAppVar2Local";		//$NON-NLS-1$
	
	//
	// MEMBERS
	//
	
	private TestSuiteDeclarationsEBlock block;
	
	//
	// CREATION
	//
	
	public TestSuiteDeclarationsContextMenu(TestSuiteDeclarationsEBlock editor, TreeViewer tv, boolean _defvalues)
		{
		super(editor,tv,_defvalues);
		// Kept with its concrete type so doAction can call the declarations-specific operations.
		block = editor;
		}
	
	//
	// ABSTRACT TESTED VARIABLE TABLE BLOCK
	//
	
	@Override
	protected void createAddGroup(Object[] selected)
		{
		// These three creation entries are placed before the inherited add entries.
		createItem(MSG.ContextMenu_Item_TEST_VAR,A_TEST_VAR,IMG.GetWithOverlay("obj16/variable.gif","ovr16/new_ovr.gif",ImageUtils.OVR.TOP_RIGHT),true); //$NON-NLS-1$ //$NON-NLS-2$
		createItem(TSMSG.DECL_CTXTMENU_ADD_SIM_VAR_LABEL,A_SIM_VAR,IMG.GetWithOverlay("obj16/variable_sim.gif","ovr16/new_ovr.gif",ImageUtils.OVR.TOP_RIGHT),true); //$NON-NLS-1$ //$NON-NLS-2$
		createItem(MSG.ContextMenu_Item_CREATE_LOCAL,A_CREATE_LOCAL,IMG.GetWithOverlay("obj16/test_variable.gif","ovr16/new_ovr.gif",ImageUtils.OVR.TOP_RIGHT),true); //$NON-NLS-1$ //$NON-NLS-2$
		super.createAddGroup(selected);
		}
	
	@Override
	protected void createEditGroup(Object[] selected)
		{
		// Inherited edit entries come first, then paste as top level, then the conversion entries.
		super.createEditGroup(selected);
		
		// Paste as Top Level
		
		createItem(block.a_paste_as_top_level);
		
		// Convert to TestedVariable
		
		if(selected!=null&&selected.length==1&&selected[0]instanceof TestedVariable)
			{
			TestedVariable tv = (TestedVariable)selected[0];
			EObject cont = tv.eContainer();
			// The element a parent variable holds as its array-others entry gets none of the
			// entries below.
			boolean is_array_others = cont instanceof TestedVariable?((TestedVariable)cont).getArrayOthers()==tv:false;
			if(!is_array_others)
				{
				// Variables tied to an application variable can be changed or converted; those
				// without one can only be renamed.
				if(tv.getVariable()!=null)
					{
					EObject tl = getTopLevelTestedVariable(tv);
					if(tl==tv)
						{
						// A null simulated flag counts as not simulated, so the menu offers
						// conversion to a simulated variable.
						if(tv.getIsSimulated()!=null&&tv.getIsSimulated())
							createItem(TSMSG.DCM_CNV_TO_APP_VAR,A_CNV_TO_APP_VAR,IMG.Get("obj16/variable.gif"),true); //$NON-NLS-1$
						else
							createItem(TSMSG.DCM_CNV_TO_SIM_VAR,A_CNV_TO_SIM_VAR,IMG.Get("obj16/variable_sim.gif"),true); //$NON-NLS-1$
						}
					createItem(MSG.ContextMenu_Item_CHANGE_APP_VAR,A_CHANGE_APP_VAR,null,true);
					createItem(MSG.ContextMenu_Item_CONVERT_TO_TV,A_CONVERT_TO_TV,null,true);
					}
				else
					createItem(MSG.ContextMenu_Item_RENAME_VAR,A_RENAME_VAR,null,true);
				createItem(MSG.ContextMenu_Item_DUPLICATE_VAR,A_DUPLICATE_VAR,IMG.Get("obj16/parameter_duplicate.gif"),true); //$NON-NLS-1$
				}
			}
		}
	
	/**
	 * Climbs containers while they are TestedVariable or TestedRange and returns the highest one
	 * reached, e.g. a field inside a range inside variable T returns T; a variable with no such
	 * container returns itself.
	 */
	private EObject getTopLevelTestedVariable(EObject v)
		{
		EObject p = v;
		for(EObject o=p.eContainer();o!=null;o=p.eContainer())
			{
			if(!(o instanceof TestedVariable||o instanceof TestedRange))
				break;
			p = o;
			}
		return p;
		}
	
	@Override
	protected void doAction(String actionId,MenuItem item, Object[] selection)
		{
		if(A_TEST_VAR.equals(actionId))
			block.doAddVar(false);
		else if(A_SIM_VAR.equals(actionId))
			block.doAddVar(true);
		else if(A_CREATE_LOCAL.equals(actionId))
			block.doAddLocal();
		else if(A_CNV_TO_APP_VAR.equals(actionId))
			{
			// Conversion always applies to the top-level variable, even if a nested element was
			// selected.
			EObject p = getTopLevelTestedVariable((EObject)selection[0]);
			if(p instanceof TestedVariable)
				block.doConvertTo((TestedVariable)p,false);
			}
		else if(A_DUPLICATE_VAR.equals(actionId))
			block.doDuplicateTestedVariable();
		else if(A_RENAME_VAR.equals(actionId))
			block.doRenameTestedVariable();
		else if(A_CNV_TO_SIM_VAR.equals(actionId))
			{
			EObject p = getTopLevelTestedVariable((EObject)selection[0]);
			if(p instanceof TestedVariable)
				block.doConvertTo((TestedVariable)p,true);
			}
		else if(A_CHANGE_APP_VAR.equals(actionId))
			block.doChangeApplicationVariable();
		else if(A_CONVERT_TO_TV.equals(actionId))
			block.doConvertToTestedVariable();
		else
			super.doAction(actionId,item,selection);
		}
	}
