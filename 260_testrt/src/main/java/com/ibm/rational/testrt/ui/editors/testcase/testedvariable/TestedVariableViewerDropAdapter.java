/*
 * Handles text dropped on the tested-variable viewer of a test-case editor when the text names a
 * dictionary variable. The dropped string must be a fixed marker prefix followed by a variable id.
 * That id is looked up in the dictionary of the target's project, and when its type matches the
 * target tested variable, a popup menu offers to copy the dictionary value into the initial or the
 * expected value. The copy itself is done later by the chosen menu action.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.actions.CopyDictionaryToExpectedValueAction;
import com.ibm.rational.testrt.ui.dictionary.actions.CopyDictionaryToInitialValueAction;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

import java.io.IOException;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;

public class TestedVariableViewerDropAdapter extends ViewerDropAdapter
{
	private TestCaseEditor tce;
	/**
	 * The last popup menu; it is disposed and replaced on each accepted drop.
	 */
	private MenuManager menuManager;
	public TestedVariableViewerDropAdapter(TestCaseEditor tce,Viewer viewer)
	{
		super(viewer);
		this.tce = tce;
	}

	@Override
	public boolean performDrop(Object data)
	{
		if(data instanceof String)
		{
			if(((String) data).startsWith("<com.ibm.rational.testrt.test.ui>"))
			{
				// A payload of the prefix followed by an id such as abc splits into an empty first
				// piece and abc; a second occurrence of the prefix gives more pieces, and the drop
				// is refused.
				String [] values = ((String)data).split("<com.ibm.rational.testrt.test.ui>");
				if(values.length==2)
				{
					String dv_id = values[1];
					// Only a drop onto a tested-variable row that belongs to a test case goes
					// further.
					Object target = getCurrentTarget();
					if(target instanceof TestedVariable)
					{
						TestCase tc = DicoUtil.getTestCase((TestedVariable)target);
						if(tc!=null)
						{
							Object obj=null;
							ICProject prj = null;
							try
							{
								Dictionary dico = ModelAccess.getDictionary(tc.getIFile().getProject());
								obj = DicoUtil.findEObject(dico.eAllContents(),dv_id);
							}
							catch(IOException e1)
							{
								// A failure to read the dictionary is logged and the drop is
								// refused.
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e1);
								return false;
							}

							try
							{
								prj = TestRTMBuild.getDefault().getCProject(tc.getIFile().getProject());
							}
							catch(CoreException e)
							{
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
								return false;
							}
				
							// Only a dictionary variable that DicoUtil judges to have the same
							// type as the target, within the C project, is offered.
							if(obj!=null && obj instanceof DictionaryVariable && DicoUtil.isSameType((TestedVariable) target,(DictionaryVariable)obj,prj))
							{
								if(menuManager!=null) menuManager.dispose();
								menuManager = new MenuManager();
								menuManager.createContextMenu(getViewer().getControl());
								menuManager.add(new CopyDictionaryToInitialValueAction(tce,(DictionaryVariable)obj,(TestedVariable)target));
								menuManager.add(new CopyDictionaryToExpectedValueAction(tce,(DictionaryVariable)obj,(TestedVariable)target));
								menuManager.getMenu().setVisible(true);

								// Returns true once the menu is shown, even though nothing has
								// been copied yet.
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType)
	{
		// Any text transfer is accepted while dragging; the prefix, target and type checks happen
		// only in performDrop.
		return TextTransfer.getInstance().isSupportedType(transferType);
	}
}
