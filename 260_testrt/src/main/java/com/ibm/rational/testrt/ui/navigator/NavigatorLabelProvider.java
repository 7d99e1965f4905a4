/*
 * Supplies the icons and labels shown for navigator tree entries. Dictionary files, binaries under
 * a test configuration's output folder and test containers get images, and containers also get an
 * error or warning overlay taken from their worst problem severity. A static table maps file
 * extensions to resource types; getText and getStyledText consult it directly, and the sorter uses
 * it through GetTypeByExt. Result files get a styled label of name, colored date and colored
 * status suffix, while other elements fall back to getText's plain string. The listener, state and
 * description hooks do nothing.
 */
package com.ibm.rational.testrt.ui.navigator;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ITestElement;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.TestCaseContainer;
import com.ibm.rational.testrt.test.model.TestDatapoolContainer;
import com.ibm.rational.testrt.test.model.TestHarnessContainer;
import com.ibm.rational.testrt.test.model.TestReportContainer;
import com.ibm.rational.testrt.test.model.TestRootContainer;
import com.ibm.rational.testrt.test.model.TestRunAppContainer;
import com.ibm.rational.testrt.test.model.TestRunContainer;
import com.ibm.rational.testrt.test.model.TestStubContainer;
import com.ibm.rational.testrt.test.model.TestSuiteContainer;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.util.HashMap;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonLabelProvider;

public class NavigatorLabelProvider implements ICommonLabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	public NavigatorLabelProvider() {
	}

	public void init(ICommonContentExtensionSite config) {
	}

	/**
	 * Turns the container's highest problem severity into an overlay image path. If the lookup
	 * throws, the exception is logged and severity stays 0, so no overlay is returned and the
	 * plain folder icon is used.
	 */
	private String getContainerOverlay(ITestContainer cont) {
		// problem severity: 2 = error, 1 = warning
		int severity = 0;
		try {
			severity = cont.findMaxProblemSeverity();
		} catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		if (severity == 2) {
			return "ovr16/error_ovr.gif";	//$NON-NLS-1$
		} else if (severity == 1) {
			return "ovr16/warning_ovr.gif";	//$NON-NLS-1$
		} else {
			return null;
		}
	}

	public Image getImage(Object element) {
		String ovr = null;
		// The null check is needed because a file without an extension reports a null extension.
		// Dictionary files are matched here, before any other case.
		if (element instanceof IFile && ((IFile) element).getFileExtension() != null && ((IFile) element).getFileExtension().equals("testrt_dictionary")) { //$NON-NLS-1$
			return IMG.Get("obj16/dictionary.gif");	//$NON-NLS-1$
		} else if (element instanceof IBinary) {
			IBinary bin = (IBinary)element;
			try {
				// A binary gets the application icon only when its portable path starts with the
				// output folder path of one of the project's test configurations. If none match,
				// or the lookup throws, null is returned and the entry shows no image.
				IConfiguration[] trtconfs = TestRTMBuild.getDefault().getTestRTConfigurations(bin.getCProject());
				for(IConfiguration cf: trtconfs){
					IFolder fd = TestRTMBuild.getDefault().getOutputFolder(bin.getCProject(), cf);
					if(bin.getResource().getFullPath().toPortableString().startsWith(fd.getFullPath().toPortableString()))
						return IMG.Get("obj16/c_app.gif");	//$NON-NLS-1$
				}
				return null;
			} catch (CoreException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
			return null;
		} else if (element instanceof ITestContainer) {
			// The overlay is computed once before the type tests. Because this is an instanceof
			// chain, the first matching branch wins, so the order matters if one container class
			// extends another.
			ovr = getContainerOverlay((ITestContainer) element);
			if (element instanceof TestDatapoolContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/datapool_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/datapool_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestReportContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/report_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/report_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestStubContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/stub_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/stub_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestCaseContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/testcase_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/testcase_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestRunAppContainer) {
				// Application run containers and run containers below share the result folder
				// image.
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/result_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/result_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestHarnessContainer) {
				// Harness containers use the test suite folder image, and suite containers use the
				// campaign folder image.
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/testsuite_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/testsuite_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestSuiteContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/campaign_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/campaign_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestRunContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/result_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/result_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			} else if (element instanceof TestRootContainer) {
				return ((ovr != null) ? IMG.GetWithOverlay("obj16/test_folder.gif", ovr, ImageUtils.OVR.BTM_RIGHT) : IMG.Get("obj16/test_folder.gif"));	//$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Any other element, including a container type not listed above, gets no image.
		return null;
	}

	/**
	 * Maps a file extension, given without the dot, to its resource type. Keys must match exactly
	 * and are case-sensitive. The table is filled once at class load, and the shown code only
	 * reads it afterwards.
	 */
	private static HashMap<String, TestResourceType> extensionFileType = new HashMap<String, TestResourceType>();
	static {
		extensionFileType.put("stub", TestResourceType.Stub); //$NON-NLS-1$
		extensionFileType.put("test_case", TestResourceType.TestCase); //$NON-NLS-1$
		extensionFileType.put("test_harness", TestResourceType.TestHarness); //$NON-NLS-1$
		extensionFileType.put("test_suite", TestResourceType.TestSuite); //$NON-NLS-1$
		extensionFileType.put("test_results", TestResourceType.TestResults); //$NON-NLS-1$
		extensionFileType.put("testapp_results", TestResourceType.ApplicationResults); //$NON-NLS-1$
		extensionFileType.put("test_report", TestResourceType.Report); //$NON-NLS-1$
		extensionFileType.put("rtx",TestResourceType.RTXFile); //$NON-NLS-1$
		extensionFileType.put("testrt_datapool", TestResourceType.Datapool); //$NON-NLS-1$
		extensionFileType.put("testrt_dictionary", TestResourceType.Dictionary); //$NON-NLS-1$
	}

	/**
	 * Unlike a direct lookup, this returns Unknown instead of null for an unmapped or null
	 * extension. Callers that switch on the result therefore never receive null.
	 */
	static public TestResourceType GetTypeByExt(String ext) {
		TestResourceType t = extensionFileType.get(ext);
		return (t != null ? t : TestResourceType.Unknown);
	}

	public String getText(Object element) {
		if (element instanceof IFile) {
			IFile file = (IFile) element;
			// A null extension is a legal HashMap lookup and yields null, which is handled on the
			// next line.
			TestResourceType type = extensionFileType.get(file.getFileExtension());
			if(type==null) return null;
			switch (type) {
				case Stub:
				case TestCase:
				case TestSuite:
				case TestHarness:
				case Datapool:
				case Dictionary:
					// Definition-type files show QAFileUtil.baseName of their name. Results and
					// reports instead show a name and date that RunUtils derives from the file
					// name and the given extension.
					return QAFileUtil.baseName(file.getName());
				case TestResults: {
					return RunUtils.getDisplayedNameAndDate(file.getName(), "test_results"); //$NON-NLS-1$
				}
				case ApplicationResults: {
					return RunUtils.getDisplayedNameAndDate(file.getName(), "testapp_results"); //$NON-NLS-1$
				}
				case Report:
					return RunUtils.getDisplayedNameAndDate(file.getName(), "test_report"); //$NON-NLS-1$
				// RTXFile and any other mapped type not listed reach this branch and return null,
				// so they get no text label.
				default:
					break;
			}
		} else if (element instanceof ITestElement) {
			// Test model elements that are not files are labeled with their own name.
			return ((ITestElement) element).getName();
		}
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public void restoreState(IMemento memento) {
	}

	public void saveState(IMemento memento) {
	}

	public String getDescription(Object anElement) {
		return null;
	}
	
	
	/**
	 * Appends " [label]" in a registry color chosen by status. Statuses other than KO, OK and
	 * INCONCLUSIVE pass a null color key. Nothing is appended when the status label is empty.
	 * Status must be non-null, because equals is called on it.
	 */
	private void addTestResultSuffix(StyledString text, CheckStatus status) {
		String fgcolor=null;
		if (status.equals(CheckStatus.KO)) {
			fgcolor="com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg"; //$NON-NLS-1$
		} else if (status.equals(CheckStatus.OK)) {
			fgcolor= "com.ibm.rational.testrt.ui.ColoredLabels.passedtestfg"; //$NON-NLS-1$
		} else if (status.equals(CheckStatus.INCONCLUSIVE)){
			fgcolor= "com.ibm.rational.testrt.ui.ColoredLabels.inconclusivetestfg"; //$NON-NLS-1$
		}
		StyledString.Styler styler;
		styler = StyledString.createColorRegistryStyler(fgcolor, null);
		String prefix = RunAccess.getCheckStatusLabel(status);
		if (!prefix.equals("")) { //$NON-NLS-1$						
			text.append(" [",styler); //$NON-NLS-1$
			text.append(prefix,styler);
			text.append("]",styler); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Result and application result files build a label from the items RunUtils splits out of the
	 * file name. The first item is added plain with a trailing space, and the second is added in
	 * the run date color. Report files are not handled here and get getText's plain label.
	 */
	public StyledString getStyledText(Object element) {
		StyledString text=new StyledString();
		if (element instanceof IFile) {
			IFile file = (IFile) element;
			TestResourceType type = extensionFileType.get(file.getFileExtension());
			if (type!=null && (
				type == TestResourceType.TestResults ||
				type == TestResourceType.ApplicationResults)) {
				String[] items = RunUtils.getDisplayedItems(file.getName(),file.getFileExtension());
				if (items.length > 0 ) {
					text.append(items[0]+" ");	
				}
				if (items.length > 1 ) {					
					StyledString.Styler styler;
					styler = StyledString.createColorRegistryStyler("com.ibm.rational.testrt.ui.ColoredLabels.dateruncolor", null);
					text.append(items[1],styler);
				}
				// The run status read from the file feeds the colored suffix, which requires a
				// non-null status.
				CheckStatus status = RunAccess.getRunStatus(file);
				addTestResultSuffix(text, status);
				return text;
			}
		} 
		// All other elements get getText's string unstyled. When getText returns null, the result
		// is an empty StyledString rather than null.
		String txt = getText(element);
		if (txt!=null) {
			text.append(txt);
		}
		return text;
	}
	
}
