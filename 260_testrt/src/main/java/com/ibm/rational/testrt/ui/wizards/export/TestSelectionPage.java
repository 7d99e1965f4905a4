/*
 * Shows workspace test resources in a checkbox tree for an export wizard and returns the checked
 * ones. The inner content provider lists subfolders that hold test resources, along with test
 * case, test suite, test harness and stub files, and expands suite and harness files into the
 * files they call by loading their models. createTreeViewer builds the viewer and reads the XSL
 * preference; setContentProviders and initSelection then use that viewer. hasChildren records the
 * last project it is asked about, which initSelection greys. The page is complete once at least
 * one checked element is neither a project nor a folder.
 */
package com.ibm.rational.testrt.ui.wizards.export;

import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.ReportPreferencePage;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.ui.navigator.NavigatorLabelProvider;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.ui.wizards.testsuite.AbstractSelectTestResourcePage;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class TestSelectionPage extends AbstractSelectTestResourcePage {

	/**
	 * Selection given at construction; initSelection checks each resource in it together with all
	 * of its ancestors.
	 */
	private IStructuredSelection selection;
	private CheckboxTreeViewer viewer;
	/**
	 * Set as a side effect of hasChildren whenever the viewer queries a project, so it holds the
	 * last project queried, or null if none has been queried yet.
	 */
	private IProject project;
	/**
	 * Raw preference value, without the angle brackets added for display.
	 */
	private String xslFile;

	public TestSelectionPage(String pageName, IStructuredSelection selection) {
		super(null, pageName, false, false, false);
		this.selection = selection;
	}
	
	public String getXslFile() {
		return xslFile;
	}

	private class TestContentProvider implements ITreeContentProvider {

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof IContainer) {
				IContainer cont = (IContainer) parentElement;
				List<Object> ret = new ArrayList<Object>();
				IResource sub_folders[];
				try {
					sub_folders = cont.members();
					for (IResource r : sub_folders) {
						// A folder is shown only when a recursive scan in hasChildren finds a test
						// resource somewhere beneath it, so empty branches are pruned.
						if (r instanceof IFolder && hasChildren(r)) {
							ret.add(r);
						}
						else if (r instanceof IFile) {
				            // Files are classified by ModelAccess; any type not listed here is
				            // left out of the tree.
				            switch(ModelAccess.getResourceType(r)) {
				            case TestCase: 
				            case TestSuite: 
				            case TestHarness: 
				            case Stub: 
								ret.add(r);
								break;
							default:
							}
						}
					}
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
				// If members() fails, the elements collected before the failure are still
				// returned.
				return ret.toArray(new Object[ret.size()]);
			} else if (parentElement instanceof IFile) {
				IFile file = (IFile) parentElement;
				ModelAccess.TestResourceType type = NavigatorLabelProvider.GetTypeByExt(file.getFileExtension());
				if (type != null) {
					try {
						ArrayList<IFile> list = new ArrayList<IFile>();
						switch (type) {
						case TestSuite:
							// A file typed TestSuite loads as a TestCampaign; its children are the
							// files of the suites it calls, skipping calls whose target has no
							// file.
							TestCampaign testsuite = (TestCampaign) ModelAccess.load(file);
							List<TestSuiteCall> testSuiteCalls = testsuite.getCalls();
							for (TestSuiteCall call : testSuiteCalls) {
								IFile testHarness = call.getTestSuite().getIFile();
								if (testHarness != null)
									list.add(testHarness);
							}
							break;
						case TestHarness:
							// A file typed TestHarness loads as a TestSuite; its children are the
							// files of the test case calls on its diagram, if it has one.
							TestSuite testharness = (TestSuite) ModelAccess.load(file);
							Diagram d = testharness.getDiagram();
							if (d != null) {
								for (Node n : d.getNode()) {
									if (n instanceof TestCaseCall) {
										IFile testCase = ((TestCaseCall) n).getTestCase().getIFile();
										if (testCase != null)
											list.add(testCase);
									}
								}
							}
						default:
							break;
						}
						// Types other than the two handled above yield an empty array.
						return list.toArray();
					} catch (IOException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					}
					// A load failure yields null, the same as a file whose extension has no known
					// type.
					return null;
				}
			}
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof IProject)
				project = (IProject) element;
			if (element instanceof IContainer) {
				IContainer cont = (IContainer) element;
				try {
					List<IFile> res = new ArrayList<IFile>();
					// All four visitors append to the same list, so a container holding only one
					// stub file still gives a size of 1 and the result true.
					cont.accept(new FilesByExtensionVisitor("stub", res));
					cont.accept(new FilesByExtensionVisitor("test_case", res));
					cont.accept(new FilesByExtensionVisitor("test_harness", res));
					cont.accept(new FilesByExtensionVisitor("test_suite", res));
					if (res.size() != 0)
						return true;
					else
						return false;
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					// When the scan fails, the node is still reported as expandable rather than
					// hidden.
					return true;
				}
			} else if (element instanceof IFile) {
				// Test suites and test harnesses can be expanded to show the resources they call.
				ModelAccess.TestResourceType type = NavigatorLabelProvider.GetTypeByExt(((IFile) element).getFileExtension());
				return type == ModelAccess.TestResourceType.TestSuite || type == ModelAccess.TestResourceType.TestHarness;
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Collection) {
				Collection<?> list = (Collection<?>) inputElement;
				return list.toArray();
			}
			// Any input that is neither a Collection nor an Object[] fails here with a
			// ClassCastException.
			return (Object[]) inputElement;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	@Override
	public AbstractTreeViewer createTreeViewer(Composite parent) {

		this.viewer = new CheckboxTreeViewer(parent);
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent e) {
				// checking an element also checks its whole subtree
				final Object element = e.getElement();
				// Unchecking leaves the subtree as it is; only checking propagates down.
				if (e.getChecked())
					viewer.setSubtreeChecked(element, true);
				// Completeness is recomputed after every check change, so the Next or Finish state
				// follows the current selection.
				boolean is_valid = isPageComplete();
				setErrorMessage(is_valid ? null : getEmptySelectionErrorMsg());
				setPageComplete(is_valid);
			}
		});

		Composite c = SWTUtils.createComposite(parent, 2);
		SWTUtils.createLabel(c, new GridData(), WIZARDMSG.REPORT_XSL_XSLFILE, true);
		String xsl = UIPrefs.GetString("xsl_export");
		this.xslFile = xsl;
		// The default value is displayed wrapped in angle brackets to mark it as the default,
		// while xslFile keeps the plain value.
		if (xsl.equals(ReportPreferencePage.DEFAULT_XSL_VALUE))
			xsl = "<" + xsl + ">";
		GridData layout = new GridData(GridData.FILL_HORIZONTAL);
		SWTUtils.createLabel(c, layout, xsl, true, SWT.BORDER);
		return viewer;
	}

	@Override
	protected void doCreate() {
	}

	@Override
	protected String getCreateButtonLabel() {
		return null;
	}

	@Override
	protected String getEmptySelectionErrorMsg() {
		return null;
	}

	@Override
	protected String getHelpContextId() {
		return null;
	}

	@Override
	protected String getSelectionLabel() {
		return null;
	}

	@Override
	protected Image getSourceLabelImage() {
		return null;
	}

	@Override
	protected void setContentProviders() {
		viewer.setContentProvider(new TestContentProvider());
	}

	@Override
	public Object[] getSelectedTestResources() {
		// Before createTreeViewer has run there is no viewer, so no resources are reported.
		if (viewer == null) {
			return new Object[0];
		}

		return viewer.getCheckedElements();
	}

	@Override
	public void initSelection(Object[] object) {
		// Greys whichever project hasChildren last recorded.
		viewer.setGrayed(project, true);
		final Set<Object> elements = new HashSet<Object>();
		for (Object obj : selection.toArray()) {
			if (obj instanceof IResource) {
				IResource r = (IResource) obj;
				elements.add(obj);
				// Climbs the parent chain up to the workspace root; a file in a folder of a
				// project adds the file, the folder, the project and the root.
				while (r.getParent() != null) {
					elements.add(r.getParent());
					r = r.getParent();
				}
			}
		}
		viewer.setCheckedElements(elements.toArray());
	}

	@Override
	public boolean isPageComplete() {
		int cpt = 0;
		final Object[] checkedElements = viewer.getCheckedElements();
		// Counts the checked containers so they can be subtracted from the total.
		for (int i = 0; i < checkedElements.length; i++)
			if (checkedElements[i] instanceof IProject || checkedElements[i] instanceof IFolder)
				cpt++;
		// With a project, a folder and one file checked, 3 minus 2 gives 1, so the page is
		// complete; with only the project and the folder checked, 2 minus 2 gives 0, so it is not.
		if (viewer.getCheckedElements().length - cpt > 0)
			return true;
		else
			return false;
	}
}
