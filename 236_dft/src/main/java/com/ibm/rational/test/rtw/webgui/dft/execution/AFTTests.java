/*
 * Resolves paths from the caller into workspace resources and collects runnable tests and compound
 * tests from them into two lists. initialize clears both lists before collecting, while addTests
 * appends and also records the project of the first resolved resource.
 * WebUITestUtils.getTestsFromResource does the collecting with a Searcher built in the
 * constructor. That Searcher sets validAFTSuite for a Web UI or mobile test that starts with an
 * app launch, for a compound test, or for an FT test. An item for which the searcher marks no
 * valid test makes the whole call throw an AFTException.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.lt.navigator.model.ILogicalFolder;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.navigator.AbstractProxy;

public class AFTTests {

	IProject project = null;
	ArrayList<IFile> tests = null;
	ArrayList<IFile> compTests = null;

	public AFTTests() {

		tests = new ArrayList<>();
		compTests = new ArrayList<>();

		// The anonymous searcher writes the validAFTSuite field of this enclosing object, which is
		// how addTests learns whether an item yielded a valid test.
		searcher = new WebUITestUtils.Searcher() {
			public void run() {
				init();
				// include is a bit mask: a file counts as a single test only when the TESTS bit is
				// set, and as a compound test only when COMPOUND_TESTS is set; the final branch
				// accepts an FT test whatever the mask holds.
				if ((include & TESTS) > 0
						&& (WebUITestUtils.isWebUITest(file) || WebUITestUtils.isMobileTest(file))
						&& WebUITestUtils.isStartsWithLaunchApp(file)) {
					setSingleTestFlag();
				} else if ((include & COMPOUND_TESTS) > 0
						&& WebUITestUtils.isCompoundTest(file)) {
					acceptableCompTest = true;
					validAFTSuite = true;
				} else
				{
					if(WebUITestUtils.isFTTest(file)) {
						setSingleTestFlag();
					}
				}
			}

			private void setSingleTestFlag() {
				acceptableTest = true;
				validAFTSuite = true;
			}
		};
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the searcher
	 * that the constructor creates.
	 */
	private WebUITestUtils.Searcher searcher = null;
	private boolean validAFTSuite = false;

	public WebUITestUtils.Searcher getSearcher() {
		return searcher;
	}

	public void setSearcher(WebUITestUtils.Searcher searcher) {
		this.searcher = searcher;
	}

	public boolean hasValidTests() {
		return validAFTSuite;
	}

	public ArrayList<IFile> getTests() {
		return tests;
	}

	public void setTests(ArrayList<IFile> tests) {
		this.tests = tests;
	}

	public ArrayList<IFile> getCompTests() {
		return compTests;
	}

	public void setCompTests(ArrayList<IFile> compTests) {
		this.compTests = compTests;
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * Returns true whenever it does not throw; when no path resolves, the lists are left as they
	 * were and are not cleared.
	 */
	public boolean initialize(ArrayList<String> testPathsList) throws AFTException {
		// first make a list of all tests/folders/projects kind of elements
		// received from the
		// caller
		ArrayList<IResource> testFilesList = getFilesList(testPathsList);

		if (testFilesList != null && testFilesList.size() > 0) {
			// The raw List cast lets the resource list reach the private List<Object> overload.
			initializeTests((List) testFilesList);
		}
		return true;
	}

	public boolean addTests(ArrayList<String> testPathsList) throws AFTException {
		// first make a list of all tests/folders/projects kind of elements
		// received from the
		// caller
		ArrayList<IResource> testFilesList = getFilesList(testPathsList);

		if (testFilesList != null && testFilesList.size() > 0) {
			addTests((List) testFilesList);
		}

		// getFilesList never returns null, so this loop is reached; with an empty list the project
		// becomes null.
		project = getProject(testFilesList.iterator());
		return true;
	}

	// if a project, a folder or a single test is selected just get the folder,
	// project or the
	// test file
	public ArrayList<IResource> getFilesList(ArrayList<String> testsList) {
		// Each path is tried first as a project named by its last segment, then as a container at
		// that file-system location, then as a workspace file. Paths that match none are reported
		// on standard output and skipped, and an exception on one path is printed without stopping
		// the loop.
		ArrayList<IResource> filesList = new ArrayList<IResource>();

		int size = 0;
		if (testsList == null || (size = testsList.size()) == 0)
			return filesList;

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace()
				.getRoot();

		for (int i = 0; i < size; i++) {
			try {
				String item = testsList.get(i);
				IPath path = new Path(item);
				IResource res = null;
				// The order matters: a path whose last segment names an existing project resolves
				// to that project, even if the path points somewhere else.
				if (((res = root.getProject(path.lastSegment())) != null)
						&& res.exists())
					filesList.add(res);
				else if (((res = root.getContainerForLocation(path)) != null)
						&& res.exists())
					filesList.add(res);
				else if (((res = root.getFile(path)) != null)
						&& res.exists())
					filesList.add(res);
				else
					System.out
							.println("Couldn't find the test/folder/project specified : "
									+ item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filesList;
	}

	private void initializeTests(List<Object> selectedWebTests)
			throws AFTException {

		// Clearing first makes initialize replace any earlier selection, while the public addTests
		// keeps it.
		tests.clear();
		compTests.clear();
		addTests(selectedWebTests);
	}

	private void addTests(List<Object> selectedWebTests) throws AFTException {

		for (Object item : selectedWebTests) {

			// The searcher mask and the validity flag are reset for every item, so each item has
			// to yield a valid test on its own.
			searcher.init();
			searcher.include = WebUITestUtils.Searcher.ALL;
			validAFTSuite = false;

			IResource resource = null;
			boolean isKnown = true;
			// Only IResource, AbstractProxy and ILogicalFolder items are handled; any other item
			// leaves resource null, so nothing is collected and the exception below follows.
			if (item instanceof IResource)
				resource = (IResource) item;
			else if (item instanceof AbstractProxy)
				resource = ((AbstractProxy) item).getUnderlyingResource();
			else if (item instanceof ILogicalFolder) {
				// handle a folder selection. Using the category
				// information we
				// know what to include

				ILogicalFolder f = (ILogicalFolder) item;
				resource = f.getResource().getResource();
				// The folder category picks the mask: a test folder collects only tests, a
				// scenario folder collects only compound tests, and any other category collects
				// nothing and ends in the exception.
				if (f.getCategory().hasResourceType(
						"com.ibm.rational.test.lt.test")) //$NON-NLS-1$
					searcher.include = WebUITestUtils.Searcher.TESTS;
				else if (f.getCategory().hasResourceType(
						"com.ibm.rational.test.lt.scenario")) //$NON-NLS-1$
					searcher.include = WebUITestUtils.Searcher.COMPOUND_TESTS;
				else
					isKnown = false;
			}
			if (resource != null && isKnown) {
				WebUITestUtils.getTestsFromResource(resource, searcher, tests,
						compTests);
			}

			if (hasValidTests())
				continue;

			// Items processed before this one keep the tests they already added to the lists.
			throw new AFTException(DFTExecutionMGS.ERROR_CONTAINS_INVALID_TEST);
		}
	}

	/**
	 * Returns the project of the first item that is, or wraps, a resource, or null when none does.
	 */
	private IProject getProject(Iterator<?> iterator) {

		while (iterator.hasNext()) {

			Object item = iterator.next();

			if (item instanceof AbstractProxy)
				item = ((AbstractProxy) item).getUnderlyingResource();
			if (item instanceof IResource)
				return ((IResource) item).getProject();
		}
		return null;
	}

}
