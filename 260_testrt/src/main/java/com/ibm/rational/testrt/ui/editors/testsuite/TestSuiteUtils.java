/*
 * Works out, for one test case, which source files are tested, which are simulated by stubs and
 * which other files the tested code calls into. collectTestedAndSimulatedFiles fills maps and sets
 * that the caller supplies, keyed by portable path strings mapped to TRUE. It uses
 * getCalledFunctionsFiles to walk the call graph recursively, and it reports progress and honours
 * cancellation through the same monitor.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.TestAssetAccess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public class TestSuiteUtils
{
	/**
	 * Depth-first walk over the calls of a function. already_analysed stops cycles, stubbed names
	 * are pruned, and header units are skipped. A callee defined in another translation unit than
	 * its caller adds that file to paths. A call with only a declaration goes to
	 * unresolved_functions unless stubbed. Cancelling returns at once and leaves partial results.
	 * Example: if A in a.c calls B in b.c and B calls C in a.c, both b.c and a.c are added.
	 */
	private static void getCalledFunctionsFiles(IFunction function, Set<IFunction> already_analysed, Set<String> stubbed_fcts, Set<IFile> paths, 
			Set<IFunctionDeclaration> unresolved_functions, IProgressMonitor monitor) throws CoreException
	{
		List<IFunctionDeclaration> calls = TestAssetAccess.getCalls(function, monitor);

		for (IFunctionDeclaration fdef : calls) {

			monitor.worked(1);
			if (monitor.isCanceled()) {
				return;
			}

			if (fdef instanceof IFunction) {
				IFunction calledf = (IFunction)fdef;
				if (already_analysed.contains(calledf) ||
						stubbed_fcts.contains(calledf.getElementName())) {
					continue;
				}
				ITranslationUnit fu = calledf.getTranslationUnit();
				if (fu.isHeaderUnit()) {
					continue;
				}
				if (fu.getResource() instanceof IFile && !(fu).equals(function.getTranslationUnit())) {
					IFile f = (IFile) fu.getResource();
					paths.add(f);
				}
				already_analysed.add(calledf);
				// Stops a function that calls itself from walking itself again, as it may not be
				// in already_analysed at the top call.
				if (!calledf.equals(function)) {
					getCalledFunctionsFiles(calledf, already_analysed, stubbed_fcts, paths, unresolved_functions, monitor);
				}
			}
			else if (fdef instanceof IFunctionDeclaration) {
				
				if (stubbed_fcts.contains(fdef.getElementName())) {
					continue;
				}
				unresolved_functions.add(fdef);
			}
		}
	}




	/**
	 * Variables mark their file as tested when it is not a header, and functions always mark their
	 * unit tested. For a function definition, the calls of that function and of every function in
	 * its unit are walked. Afterwards, tested files included by another tested file are dropped
	 * and tested files are removed from add_files. Last, the units of stubbed functions are marked
	 * as simulated.
	 */
	public static void collectTestedAndSimulatedFiles(TestCase tc, Set<String> stubbed_fcts, ICProject prj, 
			Hashtable<String, Boolean> tested_files, Hashtable<String, Boolean> simulated_files, Set<IFile> add_files, 
			Set<IFunctionDeclaration> unresolved, IProgressMonitor monitor) throws CoreException
	{			
		for (Symbol s : tc.getSymbols()) {
			IDeclaration tas = TestAssetAccess.getVariableOrFunction(s, prj, monitor);
			if (tas != null) {
				ITranslationUnit fu = tas.getTranslationUnit();
				String path = fu.getPath().toPortableString();

				if (tas instanceof IVariable) {

					IVariable var = (IVariable) tas;
					if (!var.getTranslationUnit().isHeaderUnit()) {

						IFile f = (IFile) var.getTranslationUnit().getResource();
						if (!tested_files.containsKey(f.getFullPath().toPortableString())) {
							tested_files.put(f.getFullPath().toPortableString(), Boolean.TRUE);
						}
					}
				}
				else { // fct

					if (!tested_files.containsKey(path)) {
						tested_files.put(path, Boolean.TRUE);
					}

					if (tas instanceof IFunction) {

						Set<IFunction> already_analysed = new HashSet<IFunction>();
						IFunction func = (IFunction)tas;
						getCalledFunctionsFiles(func, already_analysed, stubbed_fcts, add_files, unresolved, monitor);
						// Marks func analysed after its own walk, so calls to it from the other
						// functions of the unit are not walked again.
						already_analysed.add(func);

						// analyse the calls of every function of the translation unit;
						// the files of the called functions go to add_files
						for (ICElement item : func.getTranslationUnit().getChildrenOfType(ICElement.C_FUNCTION)) {
							getCalledFunctionsFiles((IFunction) item, already_analysed, stubbed_fcts, add_files, unresolved, monitor);
						}
					}
				}
			}
			monitor.worked(1);
		}

		// drop the tested files that are included by another tested file
		List<String> kremove = new ArrayList<String>();
		for (String tfile : tested_files.keySet()) {
			ITranslationUnit unit = (ITranslationUnit)prj.findElement(new Path(tfile));
			if (!unit.isHeaderUnit()) {
				for (IInclude inc : unit.getIncludes()) {
					IPath p = new Path(inc.getFullFileName());
					// Include names are filesystem locations; stripping the workspace root
					// location turns "/ws/p/a.h" with root "/ws" into "/p/a.h", the form used for
					// the keys.
					String path = p.toPortableString().replace(ResourcesPlugin.getWorkspace().getRoot().getLocation().toPortableString(), "");
					if (tested_files.get(path) != null) {
						kremove.add(path);
					}
				}
			}
		}
		// Keys are removed only after the loop over keySet ends, not while it runs.
		for (String k : kremove) {
			tested_files.remove(k);
		}

		// a tested file is not an additional file
		for (String tfile : tested_files.keySet()) {
			IFile file = prj.getProject().getWorkspace().getRoot().getFile(new Path(tfile));
			if (add_files.contains(file)) {
				add_files.remove(file);
			}
		}

		// stubbed functions

		for (TestedStub ts : tc.getStubs()) {
			Symbol sfct = ts.getStub().getStubbedFunction();
			if (sfct == null) {
				continue;
			}

			// A CModelException is logged and that stub is skipped; the monitor still advances for
			// it.
			try {
				IFunctionDeclaration fct = TestAssetAccess.getFunction(sfct, prj, monitor);
				ITranslationUnit fu = fct.getTranslationUnit();
				String path = fu.getPath().toPortableString();
				
				if (!simulated_files.containsKey(path)) {
					simulated_files.put(path, Boolean.TRUE);
				}
			}
			catch(CModelException e) {
				Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
			}
			monitor.worked(1);
		}
	}
}
