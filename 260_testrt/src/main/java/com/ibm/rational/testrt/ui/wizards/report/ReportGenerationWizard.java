/*
 * Drives a four-page wizard that turns a stored test run into report files. init records the
 * workbench selection and derives the C project from it, and addPages builds the run, tool,
 * parameter and location pages in that order. getNextPage moves data between the pages as the user
 * advances: leaving the run page loads the run into the parameter page, and passing or skipping
 * the parameter page prefills the location page from the run file. performFinish writes the
 * component test report through XMLGenerator, using filters from the parameter page, and writes
 * the other enabled reports through ReportGeneration beside the chosen file.
 */
package com.ibm.rational.testrt.ui.wizards.report;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.core.TestRTTestCore;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.report.ArrayAndStructureFilter;
import com.ibm.rational.testrt.test.report.CoverageFilter;
import com.ibm.rational.testrt.test.report.FilterEngine;
import com.ibm.rational.testrt.test.report.ValueFilter;
import com.ibm.rational.testrt.test.report.VariableFilter;
import com.ibm.rational.testrt.test.report.XMLGenerator;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.preferences.ReportPreferencePage;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ReportUtil;
import com.ibm.rational.testrt.ui.report.ReportEditorLauncher;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.wizards.ContentProvider;
import com.ibm.rational.testrt.ui.wizards.UnitaryLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.QAFileUtil;
import com.ibm.rational.testrt.util.ReportGeneration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

public class ReportGenerationWizard extends Wizard implements IWorkbenchWizard {

	private ToolSelectionPage pg_toolselection;

	private RunSelectionPage pg_runselection;

	private ReportParameterPage pg_parameter;

	private ReportLocationPage pg_location;

	IStructuredSelection selection;

	private ICProject project;

	private Run run;
	
	/**
	 * Location page whose tree lists workspace resources. The content provider swaps each C
	 * project node for its underlying IProject before asking the inherited provider for children,
	 * so everything below a C project comes from the resource tree.
	 */
	private class ReportLocationPage extends UnitaryLocationPage {
		
		public ReportLocationPage(String pageName, IStructuredSelection selection, String fileExt) {
			super(pageName, selection, fileExt);
			setOverrideFile(true);
		}

		@Override
		public void createControl(Composite parent) {
			super.createControl(parent);
			getViewer().setContentProvider(new ContentProvider() {
				@Override
				public Object[] getChildren(Object parentElement) {
					if (parentElement instanceof ICProject) {
						ICProject prj = (ICProject)parentElement;
						return super.getChildren(prj.getProject(), null);
					}
					return super.getChildren(parentElement, null);
				}
			});
		}
	}

	public ReportGenerationWizard() {
		super();
		// The pages read and store their dialog settings in the UI plugin's shared store.
		IDialogSettings ds = TestRTUiPlugin.getDefault().getDialogSettings();
		setDialogSettings(ds);
		setWindowTitle(WIZARDMSG.REPORTGENERATION_PAGE_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newreport_wiz.gif")); //$NON-NLS-1$

	}

	/**
	 * Must be called before addPages, since addPages hands the project to the run and location
	 * pages only once; a later call changes only this field.
	 */
	public void setProject(ICProject prj) {
		project = prj;
	}

	@Override
	public void addPages() {

		// The run nature is the extension of the first selected file, so init must have stored a
		// selection before this runs.
		String nature = getRunNature();
		// Create and add the run selection page
		pg_runselection = new RunSelectionPage(nature,"run selection", selection); //$NON-NLS-1$
		pg_runselection.setTitle(WIZARDMSG.REPORT_RUN_PAGE_TITLE);
		pg_runselection.setDescription(WIZARDMSG.REPORT_RUN_PAGE_DESC);
		pg_runselection.setProject(project);
		addPage(pg_runselection);

		// Add page to select which tools to include
		pg_toolselection = new ToolSelectionPage("tool selection"); //$NON-NLS-1$
		pg_toolselection.setTitle(WIZARDMSG.REPORT_TOOL_PAGE_TITLE);
		pg_toolselection.setDescription(WIZARDMSG.REPORT_TOOL_PAGE_DESC);
		addPage(pg_toolselection);
		
		// Page order matters: getNextPage skips the parameter page by asking the base wizard for
		// the page after pg_parameter, which works only because pg_location comes directly after
		// it.
		pg_parameter = new ReportParameterPage("report parameter"); //$NON-NLS-1$
		pg_parameter.setTitle(WIZARDMSG.REPORT_PARAMETER_PAGE_TITLE);
		pg_parameter.setDescription(WIZARDMSG.REPORT_PARAMETER_PAGE_DESC);
		addPage(pg_parameter);
		
		// Add page to save the report
		pg_location = new ReportLocationPage("project location", selection, "test_report"); //$NON-NLS-1$ //$NON-NLS-2$
		pg_location.setTitle(WIZARDMSG.REPORT_LOCATION_PAGE_TITLE);
		pg_location.setDescription(WIZARDMSG.REPORT_LOCATION_PAGE_DESC);
		pg_location.setProject(project);
		addPage(pg_location);
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// When leaving the run page, the parameter page needs the loaded run model only if a
		// component test report is selected. The tool values are refreshed in either case.
		if (page == pg_runselection) {
			if (pg_toolselection.isComponentTest()){
				try {
					pg_parameter.setRun((Run) ModelAccess.load(pg_runselection.getRun()));
					pg_parameter.init();
					
				} catch (IOException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			}
			pg_toolselection.updateToolValues();
		}	else if(page == pg_toolselection) {
			// On the tool page, page is replaced by pg_parameter when no component test report or
			// no filtering is wanted, so super.getNextPage returns pg_location. For example, with
			// component test on but unfiltered, the wizard goes from the tool page straight to the
			// location page.
			if (!pg_toolselection.isComponentTest()) // no component test report => skip parameter page
				page = pg_parameter;
			else if(!pg_toolselection.isFiltered()) // no customized report => skip parameter page
				page = pg_parameter;
		}
			
		// Runs both when leaving the parameter page and when the parameter page was skipped above,
		// so the location page is prefilled whichever way it is reached from the tool page.
		if (page == pg_parameter){
			try {
				Run l_run = (Run)ModelAccess.load(pg_runselection.getRun());
				if(l_run != null) {
					// The default name is the run name, a space, then the run date as formatted by
					// ReportUtil.
					pg_location.setFileName(l_run.getName() + " " + ReportUtil.getDateStr(l_run.getDate().getTime())); //$NON-NLS-1$
					try {
						ICProject prj = TestRTMBuild.getDefault().getCProject(l_run.getIFile().getProject());
						pg_location.setProject(prj);
						// A run file in folder tests of project P sets project P and folder tests.
						// A run file directly in the project root leaves the folder as it was.
						IContainer ct = l_run.getIFile().getParent();
						if (!(ct instanceof IProject))
							pg_location.setFolder(ct);
					} catch (CoreException e) {
						Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, l_run.getIFile().getProject().getName());
					}				
				}
			} catch (IOException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return super.getNextPage(page);
	}

	/**
	 * The project comes from the first selected element, chosen by its type, and a Run also sets
	 * the run field. If that yields no project and the selection is a tree selection, the first
	 * IProject segment found along the paths is used and the method returns at once. A
	 * CoreException is logged and leaves project as it was.
	 */
	public void init(IWorkbench workbench, IStructuredSelection _selection) {
		selection = _selection;
		try {
			if (_selection != null) {
				Object sel = _selection.getFirstElement();
				if (sel instanceof IResource)
					project = TestRTMBuild.getDefault().getCProject(((IResource) sel).getProject());
				else if (sel instanceof Run) {
					run = (Run) sel;
					project = TestRTMBuild.getDefault().getCProject(run.getIFile().getProject());
				}
				else if (sel instanceof ITranslationUnit)
					project = ((ITranslationUnit) sel).getCProject();
				else if (sel instanceof ITestContainer)
					project = ((ITestContainer) sel).getProject();
				else if (sel instanceof ICContainer)
					project = ((ICContainer) sel).getCProject();
				if (project == null && _selection instanceof TreeSelection) {
					TreeSelection ts = (TreeSelection) _selection;
					for (TreePath p : ts.getPaths()) {
						for (int i = 0; i < p.getSegmentCount(); i++) {
							Object obj = p.getSegment(i);
							if (obj instanceof IProject) {
								project = TestRTMBuild.getDefault().getCProject((IProject) obj);
								return;
							}
						}
					}
				}
			}
		} catch (	CoreException e) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
		}
	}

	@Override
	public boolean canFinish() {
		// Finish is offered on every page after the run page once the tool page is complete. It is
		// not offered on the run page.
		IWizardPage currentPage = getContainer().getCurrentPage();
		if (currentPage != pg_runselection) {
			if (!pg_toolselection.isPageComplete())
				return false;
			return true;
		}
		return false;
	}

	@Override
	public IWizardPage getStartingPage() {
		// When the run page already holds a run, the wizard opens on the tool page. It first loads
		// the run into the parameter page if a component test report is selected, as getNextPage
		// does when leaving the run page.
		if(pg_runselection.getRun() != null){
			if (pg_toolselection.isComponentTest())
				try {
					pg_parameter.setRun((Run) ModelAccess.load(pg_runselection.getRun()));
					pg_parameter.init();
				} catch (IOException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			return pg_toolselection;
		}
		
		return pg_runselection;
	}


	@SuppressWarnings("restriction")
	public boolean performFinish() {

		// taskNb is post-incremented, so worked receives 0, 1, 2 and 3 in turn against a total of
		// getReportsNumber.
		int taskNb = 0;
		DeferredProgressMonitorDialog monitor = new DeferredProgressMonitorDialog(getShell(), 0);
		monitor.setCancelable(true);
		monitor.beginTask(WIZARDMSG.REPORT_TOOL_TASKNAME, pg_toolselection.getReportsNumber()); 
		
		// The file-system location of the chosen report file, for example
		// /ws/proj/rep/a.test_report.
		String file = pg_location.getFile().getLocation().toPortableString();
		// Only the trailing "test_report" is removed, so /ws/proj/rep/a.test_report becomes the
		// base /ws/proj/rep/a. for the coverage, memory, performance and trace reports.
		String baseName = file.replaceFirst("test_report$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		// This is the run file chosen on the run page. It is passed unloaded to ReportGeneration,
		// whereas the component test report loads it through ModelAccess.
		IFile run = pg_runselection.getRun();

		// Report Generation with XML transformation
		if (pg_toolselection.getComponentTestItem().isEnabled())
			generateComponentTestReport(file);
		monitor.worked(taskNb++);
				
		// Each remaining report uses the XSL chosen on the tool page, or the bundled default when
		// the preference sentinel is set. Each writes under baseName and is opened only if the
		// tool page asks for it.
		if (pg_toolselection.getCoverageItem().isEnabled()){
			String xslfile = getXSLFile(pg_toolselection.getCoverageItem().getXslFile(), TestRT.DEFAULT_XSL_COVERAGE);
			openReport(ReportGeneration.generateCoverageReport(baseName, xslfile, run));
		}
		monitor.worked(taskNb++);

		if (pg_toolselection.getMemproItem().isEnabled()) {
			String xslfile = getXSLFile(pg_toolselection.getMemproItem().getXslFile(), TestRT.DEFAULT_XSL_MEMPRO);
			openReport(ReportGeneration.generateMemproReport(baseName, xslfile, run));
		}
		monitor.worked(taskNb++);
		
		if (pg_toolselection.getPerfproItem().isEnabled()) {
			String xslfile = getXSLFile(pg_toolselection.getPerfproItem().getXslFile(), TestRT.DEFAULT_XSL_PERFPRO);
			openReport(ReportGeneration.generatePerfproReport(baseName, xslfile, run));
		}
		monitor.worked(taskNb++);
		
		if (pg_toolselection.getTraceItem().isEnabled()){
			String xslfile = getXSLFile(pg_toolselection.getTraceItem().getXslFile(), TestRT.DEFAULT_XSL_TRACE);
			openReport(ReportGeneration.generateTraceReport(baseName, xslfile, run));
		}
		
		monitor.done();	

		return true;
	}

	/**
	 * Transformation XML --> HTML avec fichier de transformation XSL
	 * 
	 * @param inputXML the source XML file 
	 * @param inputXSL the final XSL style file
	 * @param output the destination file in html
	 */
	public void transform(String inputXML, String inputXSL, String output) {
		// The stylesheet is compiled into a Transformer before the XML is opened, so a missing or
		// invalid XSL is logged and no XML stream is opened. Both streams are closed in finally,
		// ignoring close errors, and any failure is logged rather than thrown, so callers cannot
		// tell whether output was written.
		FileInputStream inXSL = null;
		FileInputStream inXML = null;
		try {
			inXSL = new FileInputStream(inputXSL);
			Source xslSource = new StreamSource(inXSL);
			Transformer trans = TransformerFactory.newInstance().newTransformer(xslSource);

			inXML = new FileInputStream(inputXML);
			Source xmlSource = new StreamSource(inXML);

			File outputFile = new File(output);
			trans.transform(xmlSource, new StreamResult(outputFile));

		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);			
		} finally {
			try { if (inXSL != null) inXSL.close(); } catch (IOException e) { }
			try { if (inXML != null) inXML.close(); } catch (IOException e) { }
		}
	}

	private void setFilters(FilterEngine fe){
		
		// With a full report no filters are added and the engine stays empty. For each display
		// option, a value of -1 adds no filter; any other value becomes the filter's second
		// constructor argument after 0.
		if (!pg_parameter.isFullReport()) {
			
			// variable filter
			if(pg_parameter.getDisplayVariableFilter() != -1) {
				VariableFilter filter = new VariableFilter(0, pg_parameter.getDisplayVariableFilter());
				fe.addFilter(filter);
			}
			
			if(pg_parameter.getDisplayInitialAndExpectedValuesFilter() != -1) {
				// value filter
				ValueFilter filter = new ValueFilter(0, pg_parameter.getDisplayInitialAndExpectedValuesFilter());
				fe.addFilter(filter);
			}
			
			if(pg_parameter.getDisplayArraysAndStructureFilter() != -1) {
				// Array and Structure filter
				ArrayAndStructureFilter filter = new ArrayAndStructureFilter(0, pg_parameter.getDisplayArraysAndStructureFilter());
				fe.addFilter(filter);
			}
			
			if(pg_parameter.isCoverageFilter()) {
				CoverageFilter filter = new CoverageFilter(2);
				fe.addFilter(filter);
			}
		}	
	}
	
	public RunSelectionPage getRunSelectionPage() {
		return pg_runselection;
	}
	
	private String getRunNature() {

		// The first selected element must be an IFile: any other element makes this cast throw
		// ClassCastException, and a null selection throws NullPointerException.
		IFile file = (IFile) selection.getFirstElement();
		return file.getFileExtension();
	}
	
	public static String getXSLFile(String xslfile, String defaultXslFile){
		try {
			// Only the preference sentinel is resolved. The entry xsl/<defaultXslFile> is looked
			// up in the test core bundle and turned into a local file path through toFileURL. A
			// custom path is returned unchanged, and so is the sentinel itself when no entry is
			// found or resolution fails.
			if (xslfile.equals(ReportPreferencePage.DEFAULT_XSL_VALUE)) {
				URL[] url = FileLocator.findEntries(
						TestRTTestCore.getDefault().getBundle(), new Path("xsl/" + defaultXslFile)); //$NON-NLS-1$
				if (url.length > 0)
					xslfile = FileLocator.toFileURL(url[0]).getPath();
			}
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);			
		}
		return xslfile;
	}
	
	private void openReport(IFile freport) {
		// Reports open in the report editor only when the tool page's open option is set;
		// otherwise the generated files are only written.
		boolean open = pg_toolselection.isOpenReports();
		if (open) {
			ReportEditorLauncher launch= new ReportEditorLauncher();
			launch.open(freport.getLocation());
		}
	}

	public static void copyXSLFile(IFile freport, File xsl_file, String xslfile) {
		try {
			// The stylesheet is copied into the report's folder under its own file name.
			// generateComponentTestReport writes that same name into the XML, so the reference
			// resolves beside the report. The refresh makes the copy visible in the workspace.
			IFile xfile = freport.getParent().getFile(new Path(xsl_file.getName()));
			QAFileUtil.copyFile(xslfile, xfile.getLocation().toPortableString());
			xfile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	private void generateComponentTestReport(String file) {
		String xslfile = getXSLFile(pg_toolselection.getComponentTestItem().getXslFile(), TestRT.DEFAULT_XSL_COMPONENTTEST);
		File xsl_file = new File(xslfile);

		FilterEngine filterengine = new FilterEngine();
		setFilters(filterengine);

		// The generator applies the configured filters and takes the XML version and encoding from
		// the UI preferences.
		XMLGenerator generator = new XMLGenerator(filterengine, UIPrefs.GetString("xml_version"), UIPrefs.GetString("xml_encoding"),false);
		try {
			generator.generateXML((Run) ModelAccess.load(pg_runselection.getRun()), file,xsl_file.getName());
			// The report's file-system path is mapped back to a workspace file and refreshed. This
			// lets the workspace see the new XML before the XSL copy is placed beside it and
			// before the file is selected.
			IFile freport = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
			freport.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
			copyXSLFile(freport,xsl_file,xslfile);

			// Selects the new report in the Project Explorer if that view is open in the active
			// page. An exception in any step of this block is logged and stops the remaining
			// steps, including opening the report.
			IViewPart nav = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("org.eclipse.ui.navigator.ProjectExplorer");
			if (nav != null)
			    nav.getSite().getSelectionProvider().setSelection(new StructuredSelection(freport));
			openReport(freport);
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

}
