/*
 * Exports the chosen test resources to XML files in a workspace folder. init stores the workbench
 * selection and looks up its C project, and addPages passes both to the two pages, so init must
 * run before addPages. performFinish runs a background job that can be cancelled. The job reads
 * the page values on the UI thread, then writes one XML file per selected IFile, refreshes that
 * file in the workspace and hands it to ReportGenerationWizard.copyXSLFile with the stylesheet.
 * copyInputStream is a separate static helper that puts a stylesheet reference after the first
 * line of a stream.
 */
package com.ibm.rational.testrt.ui.wizards.export;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.ui.wizards.report.ReportGenerationWizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This class is used to create the export test to xml wizard.
 * This wizard contains two pages:
 * - first page: TestSelectionPage 
 * - second page: FolderLocationPage
 * 
 * the XMLGenerator allows the creation of the XML files
 */
public class ExportXMLTestWizard extends Wizard implements IExportWizard {
    
    /**
     * Both pages are created in addPages and read again in performFinish.
     */
    private TestSelectionPage pg_testselection;
    private FolderLocationPage pg_location;
    /**
     * Workbench selection saved by init and passed to both pages as their starting selection.
     */
    private IStructuredSelection selection;
    /**
     * C project of the first selected element, or null when init found none or the lookup failed.
     */
    private ICProject project;
    
    /**
     * Joins the resource name and the "xml" extension, so a file named a.ptu becomes a.ptu.xml.
     */
    private static final String EXT_SEPARATOR = "."; //$NON-NLS-1$
    
    /** 
     * Contains the test resources selected in the test selection page.
     */
    private Object resources[];
    /**
     * Kept as a field because the UI-thread Runnable must assign it and the worker thread then
     * reads it. It is rewritten for each exported resource.
     */
    private String xmlfilename;
    /**
     * Stylesheet path, resolved once per finish from the page choice or TestRT.DEFAULT_XSL_EXPORT.
     */
    private String xslfilename;
    
    public ExportXMLTestWizard() {
        setWindowTitle(WIZARDMSG.EXPORTXML_PAGE_TITLE);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newreport_wiz.gif")); //$NON-NLS-1$
    }
    
    /**
     * Add two pages to this wizard  
     */
    public void addPages() {
        // project may still be null here, and each page then falls back to its own default
        // content.
        pg_testselection = new TestSelectionPage("test selection", selection); //$NON-NLS-1$
        pg_testselection.setTitle(WIZARDMSG.EXPORTXML_TEST_PAGE_TITLE);
        pg_testselection.setDescription(WIZARDMSG.EXPORTXML_TEST_PAGE_DESC);
        pg_testselection.setProject(project);
        addPage(pg_testselection);
        
        pg_location = new FolderLocationPage("destination folder", selection); //$NON-NLS-1$
        pg_location.setTitle(WIZARDMSG.EXPORTXML_LOCATION_PAGE_TITLE);
        pg_location.setDescription(WIZARDMSG.EXPORTXML_LOCATION_PAGE_DESC);
        pg_location.setProject(project);
        addPage(pg_location);
    }
    
    /**
     * Delegates unchanged to the default page order.
     */
    @Override
    public IWizardPage getNextPage(IWizardPage current) {
        return super.getNextPage(current);
    }
    
    /**
     * performFinish() allows the creation of the XML files.
     * Generates the XML file with the path defined in the 'Folder Location' page.
     */
    public boolean performFinish() {
        try {
            // The first true runs the job in a separate thread and the second lets the user cancel
            // it.
            getContainer().run(true, true, new IRunnableWithProgress() {
                
                public void run(IProgressMonitor objectMonitor) 
                        throws InvocationTargetException, InterruptedException {
                    
                    XMLGenerator generateReport;
                    ArrayList<IFile> modelList = new ArrayList<IFile>();
                    
                    // Page widgets may only be read on the UI thread. syncExec blocks the worker
                    // until these values are set.
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            resources = pg_testselection.getSelectedTestResources();
                                xslfilename = 
                                    ReportGenerationWizard.getXSLFile(
                                            pg_testselection.getXslFile(),
                                            TestRT.DEFAULT_XSL_EXPORT);
                        }
                    });
                    
                    for (int i = 0; i < resources.length; i++) {
                        if (resources[i] instanceof IFile) {
                            if (!modelList.contains(resources[i])) { 
                                modelList.add((IFile) resources[i]);
                            }
                        }
                    }
                 
                    // The arguments are the XML version "1.0" and the encoding "utf-8" for the
                    // generated files.
                    generateReport = new XMLGenerator("1.0", "utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
                    
                    try {
                        
                        for (final Object o : resources) {
                            // Cancellation is checked before each resource. The
                            // InterruptedException leaves run and is caught below, so
                            // performFinish returns false.
                            if (objectMonitor.isCanceled()) {
                                throw new InterruptedException();
                            }
                            // Entries that are not files are skipped.
                            if (o instanceof IFile) {
                                final IFile file = (IFile) o;
                                // Loads a fresh model for the file. If the result is null, the
                                // instanceof test below fails and no XML is written for it.
                                TestResource res = ModelAccess.reload((IFile) o);
                            
                                Display.getDefault().syncExec(new Runnable() {
                                    public void run() {
                                        // For folder location /ws/out and file a.ptu, this gives
                                        // /ws/out/a.ptu.xml.
                                        xmlfilename = 
                                            pg_location.getFolder().getLocation() +   
                                            File.separator + 
                                            file.getName() + 
                                            EXT_SEPARATOR + 
                                            "xml"; //$NON-NLS-1$
                                    }
                                });
                                
                                // Only the stylesheet's name is given to the generator, so the XML
                                // refers to it by name, not by full path.
                                File xsl_file = new File(xslfilename);
                                IFile xmlfile = null;
                                
                                if (res instanceof TestResource) {
                                    generateReport.generateXML(res, xmlfilename, xsl_file.getName());
                                    // getFileForLocation returns null when the path maps to no
                                    // workspace file, and the refresh is then skipped.
                                    xmlfile = ResourcesPlugin.getWorkspace().getRoot()
                                          .getFileForLocation(new Path(xmlfilename));
                                }
                                
                                if (xmlfile != null) {
                                    // Refreshes only this file, so the workspace sees the file
                                    // just written on disk.
                                    xmlfile.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
                                }
                                
                                ReportGenerationWizard.copyXSLFile(xmlfile, xsl_file, xslfilename);
                            }
                        }
                    } catch (IOException e) {
                        // The first IO or Core error stops the remaining resources and is passed
                        // to the caller.
                        throw new InvocationTargetException(e);
                    } catch (CoreException e) {
                        throw new InvocationTargetException(e);
                    }
                }
            });
        } catch (InvocationTargetException e) {
            // A failed or cancelled export is logged, and false keeps the wizard open.
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
            return false;
        } catch (InterruptedException e) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
            return false;
        }
        
        // True only when the export completed, so the wizard stays open after an error or a cancel.
        return true;
    }
    
    /**
     * Only a project or a file as the first element sets project. Any other selection, or a
     * CoreException from the lookup, leaves it null.
     */
    public void init(IWorkbench aworkbench, IStructuredSelection selection) {
        this.selection = selection;
        
        try {
            if (selection != null) {
                Object sel = selection.getFirstElement();
                
                if (sel instanceof IProject) {
                    this.project = TestRTMBuild.getDefault().getCProject((IProject) sel);
                } else if (sel instanceof IFile) {
                    this.project = TestRTMBuild.getDefault().getCProject(((IResource) sel).getProject());
                }
            }
        } catch (CoreException e) {
            Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
        }
    }
    
    /**
     * Copies the input to the output line by line, inserting the xml-stylesheet
     * reference after the first line.
     */
    public static final void copyInputStream(InputStream in, OutputStream out, String xslFileName) 
            throws IOException {
        
        // For xslFileName "style.xsl" this is <?xml-stylesheet type="text/xsl" href="style.xsl" ?>
        // plus a newline.
        String xslRef = "<?xml-stylesheet type=\"text/xsl\" href=\"" + xslFileName + "\" ?>\n"; //$NON-NLS-1$ //$NON-NLS-2$
        String readeb;
        // Reads and writes with the platform default charset. Every line ending is written back as
        // a single \n.
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        int i = 0;
         
        try {
            while ((readeb = br.readLine()) != null) {
                out.write(readeb.getBytes());
                out.write("\n".getBytes()); //$NON-NLS-1$
                
                // i counts the lines written, so the reference follows the first line only. An
                // empty input produces an empty output.
                if (++i == 1) {
                    out.write(xslRef.getBytes());
                }
            }
        } finally {
            // The nested finally closes out even when closing the reader or the input throws.
            try {
                br.close();
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
