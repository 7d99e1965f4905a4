/*
 * Deletes stub behaviors from a stub as an undoable command and carries the deletion into test
 * cases that reference those behaviors. Positions in the stub's behavior list are recorded at
 * construction. execute removes the behaviors and moves the tree selection, then for each behavior
 * searches the open test case editors and the stub project's test case files for matching tested
 * stubs. Matches in open editors are changed through the editor; other files are loaded, edited,
 * saved and unloaded. Undo reinserts the behaviors at their positions and re-adds a tested stub to
 * each recorded file that still exists.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Delete a stubbing behavior in a stub
 */
public class DeleteStubBehaviorCommand extends Command
{
    /**
     * Pairs a behavior with the test case files found to reference it during execute; undo relies
     * on this set to know where to restore references.
     */
    private static class BehaviorData
    {
    	/**
    	 * The behavior
    	 */
    	public StubBehavior behavior;
    	/**
    	 * Test cases files using the behavior
    	 */
    	public Set<IFile>				testCaseFiles;
    }
    
    private Stub				stub;
    /**
     * Highest recorded position, or -1 for an empty list; it drives the selection after removal.
     */
    private int					max_index;
    private ArrayList<Integer>	indexes;
    private TreeViewer			viewer;
    private ArrayList<BehaviorData>	behaviors;

    public DeleteStubBehaviorCommand(Stub _stub, ArrayList<StubBehavior> _behaviors, TreeViewer tv)
    {
        super(MSG.DSB_CMD_DELETE_LABEL);
        viewer = tv;
        stub = _stub;
        behaviors = new ArrayList<BehaviorData>();
        for (StubBehavior stb : _behaviors)
        {
        	BehaviorData	data = new BehaviorData();
        	data.behavior = stb;
        	data.testCaseFiles = new HashSet<IFile>();
        	behaviors.add(data);
        }
        indexes = new ArrayList<Integer>(behaviors.size());
        max_index = -1;
        for (BehaviorData sb : behaviors)
        {
            int index = stub.getStubBehaviors().indexOf(sb.behavior);
            indexes.add(Integer.valueOf(index));
            max_index = Math.max(max_index, index);
        }
    }

    /**
     * Search the open test case editors and the test cases of the stub's project using the specified behavior
     */
    private void searchTestCaseFiles(Stub stub, BehaviorData data)
    {
		// Test case editors open in the active page are checked first, using their in-memory
		// models; their editors are collected so the workspace scan below skips their files.
		IEditorReference[] refs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
		List<TestCaseEditor>	eds = new ArrayList<TestCaseEditor>();
		for (int e = 0 ; e < refs.length ; e++)
		{
			IEditorReference ref = refs[e];
			if ("com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor".equals(ref.getId())) //$NON-NLS-1$
			{
				TestCaseEditor ed = (TestCaseEditor)ref.getEditor(false);
				if (ed != null)
				{
					TestCase tc = ed.getTestCase();
					TestedStub tstub = searchBehaviorInTestCase(tc, stub, data.behavior);
					eds.add(ed);
					if (tstub != null)
					{
						data.testCaseFiles.add(tc.getIFile());
					}
				}
			}
		}
		List<IFile>	tcfiles = new ArrayList<IFile>();
		FilesByExtensionVisitor	tcv = new FilesByExtensionVisitor("test_case",tcfiles); //$NON-NLS-1$
		// If visiting the project fails, the method returns with only the matches found in open
		// editors.
		try
        {
			stub.getIFile().getProject().accept(tcv);
        }
        catch (CoreException e1)
        {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e1);
            return;
        }
		for(IFile tcfile : tcfiles)
		{
			if (testCaseFileIsInEdition(tcfile,eds)) {
				continue;
			}
			try {
				// Each closed file is loaded only to test for a reference and is then unloaded; a
				// file that cannot be loaded is logged and skipped.
				TestCase tc = (TestCase) ModelAccess.load(tcfile);
				TestedStub tstub = searchBehaviorInTestCase(tc, stub, data.behavior);
				if (tstub != null)
					data.testCaseFiles.add(tcfile);
				tc.eResource().unload();
			}
			catch (IOException e)
			{
			    Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, tcfile.getName());
			}
		}
    }
	
	private boolean testCaseFileIsInEdition(IFile file, List<TestCaseEditor> eds)
	{
		for (TestCaseEditor tced : eds)
			if (tced.getTestCase().getIFile().equals(file))
				return true;
		return false;
	}
	
	/**
	 * Returns the first tested stub whose stub id matches the stub's id and whose stub behavior
	 * name equals the behavior's id, or null when none does.
	 */
	private TestedStub searchBehaviorInTestCase(TestCase tc, Stub stub, StubBehavior behavior)
	{
		List<TestedStub> tstubs = tc.getStubs();
		for (TestedStub tstub : tstubs)
		{
			if (tstub.getStub().getId().equals(stub.getId()) &&
				tstub.getStubBehaviorName().equals(behavior.getId()))
			{
				return tstub;
			}
		}
		return null;
	}
	
    public void execute()
    {
        for (BehaviorData data : behaviors)
        	stub.getStubBehaviors().remove(data.behavior);
        viewer.refresh();
        // Same clamped selection rule: with behaviors [A,B,C] and B removed, max_index 1 still
        // lies inside [A,C], so C is selected.
        int sel = max_index;
        if (sel >= stub.getStubBehaviors().size())
            sel = stub.getStubBehaviors().size()-1;
        if (sel >= 0)
        {
	        StubBehavior sb = stub.getStubBehaviors().get(sel);
    		viewer.setSelection(new StructuredSelection(sb));
        }
        // The search runs on every execute, so a redo through the default GEF redo repeats it;
        // found files go into a set, so repeats are merged.
        for (BehaviorData data : behaviors)
        {
        	searchTestCaseFiles(stub,data);
        	for (IFile file : data.testCaseFiles)
        	{
        		// When the file is open in the active page, the editor applies the removal to its
        		// model and the file is not touched here.
        		TestCaseEditor ed = (TestCaseEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(new FileEditorInput(file));
        		if (ed != null)
        		{
        			ed.removeStubBehavior(data.behavior);
        			continue;
        		}
        		else
        		{
    				try {
    					TestCase tc = (TestCase) ModelAccess.load(file);
    					
    					TestedStub	rem = null;
    					// The loop keeps the last matching tested stub, so only one reference per
    					// file is removed.
    					for (TestedStub tstub : tc.getStubs())
    					{
    						if (tstub.getStub().getId().equals(stub.getId()) &&
    							tstub.getStubBehaviorName().equals(data.behavior.getId()))
    							rem = tstub;
    					}
    					if (rem != null)
    						tc.getStubs().remove(rem);
    					
    					tc.save();
    					tc.eResource().unload();
    				}
    				catch (IOException e)
    				{
    				    Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, file.getName());
    				}
        		}
        	}
        }
    }

    public void undo()
    {
        for (int i=0; i<behaviors.size(); i++)
        {
            int index = indexes.get(i).intValue();
            stub.getStubBehaviors().add(index, behaviors.get(i).behavior);
        }
        viewer.refresh();
        List<StubBehavior> restored = new ArrayList<StubBehavior>();
        for (BehaviorData data : behaviors)
        	restored.add(data.behavior);
        viewer.setSelection(new StructuredSelection(restored));
        for (BehaviorData data : behaviors)
        {
        	for (IFile file : data.testCaseFiles)
        	{
        		// Files deleted since execute are skipped.
        		if (!file.exists())
        			continue;
        		
        		TestCaseEditor ed = (TestCaseEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(new FileEditorInput(file));
        		if (ed != null)
        			ed.addStubBehavior(data.behavior);
        		else
        		{
    				try {
    					TestCase tc = (TestCase) ModelAccess.load(file);
    					// A fresh tested stub is built from the restored behavior and appended to
    					// the end of the file's stub list.
    					tc.getStubs().add(ModelAccess.createTestedStub(data.behavior));
    					tc.save();
    					tc.eResource().unload();
    				}
    				catch (IOException e)
    				{
    				    Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, file.getName());
    				}
        		}
        	}
        }
    }
}
