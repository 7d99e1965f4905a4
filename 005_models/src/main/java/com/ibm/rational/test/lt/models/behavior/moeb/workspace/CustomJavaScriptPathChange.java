/*
 * Keeps custom JavaScript references inside tests in step with a script file that is moved or
 * deleted. getCompositeChangeForJsFiles walks the workspace, picks each test whose cached metadata
 * lists the script's full path, and wraps one change per test in a CompositeChange, which the move
 * and delete participants return. When the refactoring runs, perform loads the test, rewrites or
 * drops matching references in every WebUIJSCustomCode element, and saves. A null new path means
 * deletion throughout.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestFactoryImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestResourceVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class CustomJavaScriptPathChange extends Change {
	private ITestFile file;
	private String oldRef;
	/**
	 * Target path of the script; null when it is being deleted, which selects removal in
	 * replaceInTest and the remove message in getName.
	 */
	private String newRef;
	/**
	 * When false, perform does nothing and the test file is left as it was.
	 */
	private boolean updateReferences;

	public CustomJavaScriptPathChange(ITestFile testsuite, String oldPath, String newPath, boolean uReference) {
		this.file = testsuite;
		this.oldRef = oldPath;
		this.newRef = newPath;
		this.updateReferences = uReference;
	}

	@Override
	public String getName() {
		if (newRef != null) {
			return NLS.bind(MSG.TDU_updateRes_msg, file.getResource().getFullPath().toOSString());
		} else {
			return NLS.bind(MSG.TDU_removeRes_msg, file.getResource().getFullPath().toOSString());
		}
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {

	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		if (!updateReferences) {
			return null;
		}
		try {
			// The test is saved even when it holds no custom code elements; any failure while
			// loading or rewriting is printed and swallowed, so one bad test does not stop the
			// refactoring.
			LTTest test = LttestFactoryImpl.eINSTANCE.loadLTTest(file.getFile().getFullPath().toString());
			List<WebUIJSCustomCode> list = BehaviorUtil2.getElementsOfClassType(test, WebUIJSCustomCode.class, null,
					true);

			// Check JS Statements referencing the custom (JS) file name within the test
			// file; if found replace the reference
			if (list != null && list.size() > 0) {
				list.stream().forEach(wjs -> replaceInTest(wjs, oldRef, newRef));
			}
			saveTest(test);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning null offers no undo change for this edit.
		return null;
	}

	private static void saveTest(LTTest test) {
		try {
			test.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matching is an exact string comparison against the old full path, for example
	 * "/proj/js/a.js"; a reference written any other way is left alone.
	 */
	private static void replaceInTest(WebUIJSCustomCode element, String oldPath, String newJsPath) {
		if (newJsPath != null) {
			element.getReferredJSfiles().stream().filter(p -> p.getTestPath().equals(oldPath))
					.forEach(p -> p.setTestPath(newJsPath));
		} else {
			element.getReferredJSfiles().removeIf(p -> p.getTestPath().equals(oldPath));
		}
	}

	@Override
	public Object getModifiedElement() {
		return file.getResource();
	}

	private static ArrayList<ITestFile> getTestFilesForJSUpdate(IFile jsFile) {
		HashSet<ITestFile> changes = new HashSet<>();

		/*
		 * Walk through all test files.
		 */
		LtWorkspace.INSTANCE.getRoot().accept(new ITestResourceVisitor() {
			@Override
			public boolean visit(ITestResource testResource) {
				if (testResource instanceof ITestFile
						&& "com.ibm.rational.test.lt.test".equals(((ITestFile) testResource).getResourceType())) {
					MetadataCacheReader reader = new MetadataCacheReader(
							testResource.getResource().getFullPath().toOSString());
					// Only the metadata cache is consulted, so a test whose cache lacks this entry
					// is never selected.
					List<String> cachedList = (List<String>) reader.getCachedMetadataValue(
							"com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", //$NON-NLS-1$
							"resourcePaths"); //$NON-NLS-1$

					if (cachedList != null) {

						for (String p : cachedList) {
							Path pat = new Path(p);

							// The HashSet keeps a test that lists the same script twice from
							// receiving two changes.
							if (pat.equals(jsFile.getFullPath())) {
								changes.add((ITestFile) testResource);
							}
						}
						return true;
					} else {
						return true;
					}
				}
				return true;
			}
		});
		return new ArrayList<>(changes);
	}

	public static CompositeChange getCompositeChangeForJsFiles(IFile jsFile, String newPath, boolean updateReference) {

		CompositeChange cc = new CompositeChange(MSG.MANAP_javascriptChange_msg);
		// For a move from /proj/js/a.js to folder /proj/lib, old is "/proj/js/a.js" and the caller
		// passes new "/proj/lib/a.js".
		String oldPath = jsFile.getFullPath().toString();
		ArrayList<ITestFile> testFiles = getTestFilesForJSUpdate(jsFile);

		for (ITestFile tf : testFiles) {
			cc.add(new CustomJavaScriptPathChange(tf, oldPath, newPath, updateReference));
		}
		return cc;
	}

}
