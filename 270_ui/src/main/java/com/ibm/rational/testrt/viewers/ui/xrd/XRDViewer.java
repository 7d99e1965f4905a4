/*
 * Shows a test-results report in an Eclipse editor. A background job reads the input file, or the
 * first matching entry inside a zip archive, and parses it with XRDReader into a QAReporterData.
 * The job then hands the result to the UI thread, where it is pushed into the XRDBrowser and, when
 * it is open, the XRDOutline. Filtering by failed tests and by node type is kept as persistent
 * properties on the input file and consulted through isDisplayNode. Next and previous failed-test
 * navigation walks the node tree from the node selected last. init must run before
 * createPartControl, which starts the first load.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDTaggedItem;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.utils.IDDocumentProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMGJScribImageProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.xsd.XSDDiagnostic;

public class XRDViewer extends EditorPart
                       implements ISelectionListener, IDDocumentProvider,
                                  IResourceChangeListener
{

    /*-----------------------------------------------------------------------*/

    public static interface IDataListener
    {
        /**
         * Called with false when a load starts, then with the final have_data value once
         * displayData has run on the UI thread.
         */
        void dataAvailable(boolean ok);
    }


        // =======================================================================
        // Fields
        // =======================================================================

    public static String                    ID = "com.ibm.rational.testrt.viewers.ui.xrd.XRDViewer";
    /**
     * Key of the persisted failed-tests-only flag; it is stored on the input file, so each results
     * file keeps its own setting.
     */
    private final static String             P_DISPLAY_FAILED_TESTS_ONLY = "dispFailedTestsOnly@XRDViewer";
    /**
     * Appended to a node type name to form the persisted key of that type's visibility flag.
     */
    private final static String             P_DISPLAY_TYPE_SUFFIX = ":dispType@XRDViewer";

    /**
     * Created lazily by getAdapter and cleared by outlineDisposed, so it is null whenever no
     * outline page is open.
     */
    private XRDOutline                      outline;

    private IFileEditorInput                input;
    private XRDBrowser                      browser;
    /**
     * True from refreshContents until the load job ends; hasDataAvailable reports no data while it
     * is set.
     */
    private boolean                         loading;
    /**
     * Volatile because the load job writes it on a worker thread and UI code reads it.
     */
    private volatile boolean                have_data = false;
    private IDataListener                   data_listener;
    /**
     * Replaced by the load job; readers copy it into a local first so the null check and the use
     * see the same object.
     */
    private volatile QAReporterData         data;
    private boolean                         display_failed_tests_only = false;
    /**
     * Per-type visibility flags, rebuilt by displayData from persisted properties; null before the
     * first display and after a canceled load.
     */
    private HashMap<String,Boolean>         display_type;
    /**
     * Cached result of updateHaveFiltering, so isDisplayNode can skip both checks when nothing is
     * hidden.
     */
    private boolean                         have_filtering;

    /**
     * Anchor for next/previous failed-test navigation, set by selection events and by the
     * navigation itself.
     */
    private DReporterNode                   selected_node;
    

        // ======================================================================
        // Constructor
        // ======================================================================

    public XRDViewer()
    {
    	// Registered here so resourceChanged can close the editor when its file is deleted;
    	// dispose removes it again.
    	ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    }

    void setDataListener(IDataListener dl)
    {
        // Only one listener is held; a new call replaces the previous one.
        data_listener = dl;
    }
    
    public XRDBrowser getBrowser()
    {
        return browser;
    }
    
    public QAReporterData getReporterData()
    {
        return data;
    }
    
    public boolean isDisplayFailedTestOnly()
    {
        return display_failed_tests_only;
    }
    
    public void setDisplayFailedTestOnly(boolean dfto)
    {
        display_failed_tests_only = dfto;
        // Persisted first, so the choice survives reopening the same file even when no data is
        // loaded yet.
        setPersistentProperty(P_DISPLAY_FAILED_TESTS_ONLY, Boolean.toString(display_failed_tests_only));
        updateHaveFiltering();
        // Re-pushing the same data makes the outline rebuild with the new filter before the
        // browser redraws.
        if (have_data && outline != null) {
            outline.setReporterData(data);
            browser.refresh();
        }
    }
    
    public boolean isDisplayType(String type)
    {
        // Returns false while the map is null, so before any data is displayed every type counts
        // as hidden.
        if (display_type != null && display_type.get(type)) {
            return true;
        }
        return false;
    }
    
    public void setDisplayType(String type, boolean disp)
    {
        // Persisted under the type name plus P_DISPLAY_TYPE_SUFFIX, which displayData reads back
        // as the default on the next load.
        setPersistentProperty(type + P_DISPLAY_TYPE_SUFFIX, Boolean.toString(disp));
        display_type.put(type, disp);
        updateHaveFiltering();
        if (have_data && outline != null) {
            outline.setReporterData(data);
            browser.refresh();
        }
    }

    public boolean isTypeFiltered()
    {
        // Returns true as soon as one type of the loaded data is hidden, and false when no data is
        // loaded.
        QAReporterData d = data;
        if (have_data == false || d == null) return false;

        for (String type : d._typeslist) {
            if (!isDisplayType(type)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isDataFiltered()
    {
        return have_filtering;
    }
    
    private void updateHaveFiltering()
    {
        // Filtering is active when failed-only is on or at least one loaded type is hidden; for
        // example, failed-only off with types A and B where B is hidden gives true.
        have_filtering = display_failed_tests_only;
        QAReporterData d = data;
        if (!have_filtering && have_data && d != null) {
            for (String type : d._typeslist) {
                if (!isDisplayType(type)) {
                    have_filtering = true;
                    break;
                }
            }
        }
    }
    
    public boolean isDisplayNode(DReporterNode c)
    {
        // A node passes the failed-only test first and only then the type test; when
        // have_filtering is false every node is shown without either check.
        boolean display = true;
        if (have_filtering) {
            if (isDisplayFailedTestOnly()) {
                display = c.isFailed();
            }
            if (display) {
                display = isDisplayType(c.getType());
            }
        }
        return display;
    }

        // =======================================================================
        // EditorPart
        // =======================================================================

    @Override
    public void dispose()
    {
    	// Undoes the two registrations made in the constructor and in init.
    	ResourcesPlugin.getWorkspace().removeResourceChangeListener(this); 
    	getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        super.dispose();
    }

        // =======================================================================
        // EditorPart
        // =======================================================================

    @Override
    public boolean isDirty()
    {
        // The report is read-only, so the editor never asks to save.
        return false;
    }

        // =======================================================================
        // EditorPart
        // =======================================================================

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

        // =======================================================================
        // EditorPart
        // =======================================================================

    @Override
    public void doSave(IProgressMonitor monitor)
    {
        // Not allowed, throw unchecked exception
        throw new UnsupportedOperationException();
    }

        // =======================================================================
        // EditorPart
        // =======================================================================

    @Override
    public void doSaveAs()
    {
        // Not allowed, throw unchecked exception
        throw new UnsupportedOperationException();
    }

        // =======================================================================
        // Adaptable
        // =======================================================================

    @Override
    public Object getAdapter(Class adapter)
    {
        // One outline page exists per editor; later requests return the same instance until
        // outlineDisposed clears it.
        if (adapter.equals(IContentOutlinePage.class)) {
            if (outline == null) {
                outline = new XRDOutline();
                outline.setActiveEditor(this);
            }
            return outline;
        }
        return super.getAdapter(adapter);
    }

    void outlineDisposed()
    {
        outline = null;
    }

        // =======================================================================
        // * createPartControl must be called after init.
        // =======================================================================

    @Override
    public void createPartControl(Composite parent)
    {
        Composite c = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        c.setLayout(layout);
        // The list background and foreground colours make the report look like a list widget on
        // every platform.
        c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

        browser = new XRDBrowser(this, c);
        browser.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        browser.setBackground(c.getBackground());
        browser.setForeground(browser.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
        // The image provider turns names such as "SWT.ICON_WARNING" used by createMessage into SWT
        // system images.
        browser.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
        browser.setModeSetFocusOnMouseMove(false);

        // The browser must exist before this call, because refreshContents immediately writes a
        // loading message into it.
        refreshContents();
    }

        private void createMessage(int swt_icon, String message)
        {
            DDocument doc = new DDocument();
            
            // Turns the SWT icon constant into the image name the image provider understands; any
            // other constant shows the text with no image.
            String ssi = null;
            switch (swt_icon) {
                case SWT.ICON_INFORMATION : ssi = "SWT.ICON_INFORMATION"; break;
                case SWT.ICON_WARNING : ssi = "SWT.ICON_WARNING"; break;
                case SWT.ICON_ERROR : ssi = "SWT.ICON_ERROR"; break;
            }
            if (ssi != null) {
                doc.addChild(new DImage(ssi));
            }
            
            DText txt = new DText(message);
            doc.addChild(txt);
            
            // Replaces whatever the browser was showing, including a loaded report.
            browser.setContent(doc);
        }
        
        private void createNoDataDocument()
        {
            DDocument doc = new DDocument();

            DImage img = new DImage("SWT.ICON_WARNING");
            doc.addChild(img);

            String text = MSG.XVR_noData;
            DText txt = new DText(text);
            doc.addChild(txt);

            DStyle sty = new DStyle();
            DFont f = new DFont();
            // The 14-point font makes the no-data warning stand out from ordinary report text.
            f.setSize(14);
            sty.setFont(f);
            txt.setStyle(sty);

            browser.setContent(doc);
        }

        // =======================================================================
        // WorkbenchPart
        // =======================================================================

    @Override
    public void setFocus()
    {
        // Needs createPartControl to have run, since browser is created there.
        browser.setFocus();
    }

        // =======================================================================
        // IEditorPart
        // =======================================================================

    @Override
    public IEditorInput getEditorInput()
    {
        return input;
    }

        // =======================================================================
        // * init must be called before createPartControl.
        // =======================================================================

    @Override
    public void init(IEditorSite site, IEditorInput editorInput)
                       throws PartInitException
    {
        // Only workspace files are accepted, because loading, the title and the persisted settings
        // all go through the IFile.
        if (!(editorInput instanceof IFileEditorInput))
            throw new PartInitException("Invalid Input: Must be IFileEditorInput");

        input = (IFileEditorInput)editorInput;
        setSite(site);
        updateEditorTitle();
        // Read after input is set, because getPersistentProperty returns null, and so the default,
        // while input is null.
        display_failed_tests_only = getPersistentProperty(P_DISPLAY_FAILED_TESTS_ONLY, false);
        // Makes selectionChanged receive selections from every part of the window, including the
        // outline.
        getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
    }
    
    protected void updateEditorTitle()
    {
        IFile file = input.getFile();
        String ext = file.getFileExtension();
        // Result files of these two extensions get a name and date from RunUtils; any other file
        // shows its name without the last extension.
        if ("test_results".equals(ext) || "testapp_results".equals(ext)) {
            String name = RunUtils.getDisplayedNameAndDate(file, ext);
            name = NLS.bind(MSG.XVR_title, name);
            setPartName(name);
        }
        else {
    	    String name = file.getName();
            // Strips only the last extension: "run.out.xrd" becomes "run.out", a name with no dot
            // stays as it is, and ".xrd" becomes empty.
            int li = name.lastIndexOf('.');
            if (li >= 0) {
                name = name.substring(0, li);
            }
            name = NLS.bind(MSG.XVR_title, name);
            setPartName(name);
        }
    }

        // =======================================================================
        // Private
        // =======================================================================

    private void refreshContents()
    {
        // Marks the editor as loading and tells the listener that no data is available until
        // displayData reports again.
        loading = true;
        if (data_listener != null) {
            data_listener.dataAvailable(false);
        }
        createMessage(SWT.ICON_INFORMATION, MSG.XVR_loadTaskName);
        Job job = new LoadRunResultFiles();
        // The job parses off the UI thread and ends by queueing displayData on the display thread.
        job.schedule();
    }

    /**
     * Runs on the UI thread once the load job ends, whatever its outcome.
     */
    private void displayData(boolean canceled)
    {
        // Cleared first so a canceled or failed load leaves no stale type flags.
        display_type = null;

        if (canceled) {
            have_data = false;
            createMessage(SWT.ICON_ERROR, MSG.XVR_loadCanceled);
        }
        else if (have_data) {
            display_type = new HashMap<String,Boolean>();
            for (String type : data._typeslist) {
                // Types with no stored flag default to visible.
                boolean disp = getPersistentProperty(type + P_DISPLAY_TYPE_SUFFIX, true);
                display_type.put(type, disp);
            }
        	// Must follow the map rebuild, because it asks isDisplayType for each type.
        	updateHaveFiltering();
            browser.setReporterData(data);
            browser.update();
            buildTree();
        }
        else {
            createNoDataDocument();
        }
        if (data_listener != null) {
           data_listener.dataAvailable(have_data);
        }
    }

    
    ///////////////////////////////////////////////////////////
    //             FILE EXTENSION
    ///////////////////////////////////////////////////////////
    
    private String fileExtension = "xrd";
    
    /**
     * @return the fileExtension
     */
    public String getFileExtension() {
		// Defaults to "xrd"; it decides both whether the input is read directly and which zip
		// entry is used.
		return fileExtension;
	}

	/**
	 * @param fileExtension the fileExtension to set
	 */
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

    ///////////////////////////////////////////////////////////

    private class LoadRunResultFiles extends Job
    {
        public LoadRunResultFiles()
        {
            super(MSG.XVR_loadTaskName);
            // A user job, so the workbench shows its progress to the user and lets it be canceled.
            setUser(true);
        }
        
        /**
         * Kept open after getRunResultStream returns, since the entry stream reads from it; run
         * closes it in its finally block.
         */
        private ZipFile zip_file;


        private InputStream getRunResultStream() throws PartInitException, IOException
        {
            // Reset so a failed open leaves no archive from an earlier run.
            zip_file = null;
            try {
                zip_file = new ZipFile(input.getFile().getLocation().toFile());
            } catch (Exception x) {
                // Any failure to open the archive is wrapped in a PartInitException with the
                // plugin's error status.
                IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.XVR_loadError, x);
                throw new PartInitException(s);
            }
            Enumeration<? extends ZipEntry> elem = zip_file.entries();
            InputStream is = null;
            
            String fileExt = getFileExtension();
            
            while (elem.hasMoreElements()) {
                ZipEntry e = elem.nextElement();
                // Only the entry name is lowercased before the suffix test; the first entry whose
                // name ends with the extension wins.
                String ename = e.getName().toLowerCase();
                if (ename.endsWith(fileExt)) {
                    is = zip_file.getInputStream(e);
                    break;
                }
            }

            // Null when no entry matches, which run treats as a cancel.
            return is;
        }

        /**
         * Opens the input, parses it and fills data; the finally block then queues displayData on
         * every path, including errors and cancel.
         */
        protected IStatus run(final IProgressMonitor monitor)
        {
            try {
                try {
                	InputStream is;
                	
                	String fileExt = getFileExtension();
                	// Exact match of the input's extension with fileExtension means the file
                	// itself holds the report; otherwise it is read as a zip archive.
                	boolean is_file = fileExt.equals(input.getFile().getFileExtension());

                    try {
                    	if (is_file)
                    	{
                    		is = input.getFile().getContents(true);
                    	}
                    	else
                    	{
                            is = getRunResultStream();                    		
                    	}
                    }
                    catch (Exception x) {
                        // Returns before have_data and data are reset, while the finally block
                        // still queues displayData.
                        return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", 
                                NLS.bind(MSG.XVR_loadError, input.getFile().getFullPath().toPortableString()), x);
                    }
    
                    // Reset before parsing so no reader can see half-built data while the new load
                    // runs.
                    have_data = false;
                    data = null;
                   
                    // A null stream means no matching zip entry was found.
                    if (is == null) return Status.CANCEL_STATUS;
                    
                    int cnt = 0;
                    try {
                        // available() is only used as a size estimate for the progress bar; a
                        // failure or zero gives an unknown total.
                        cnt = is.available();
                    }
                    catch (IOException x) { }
                    if (cnt == 0) cnt = IProgressMonitor.UNKNOWN;
                    monitor.beginTask(MSG.XVR_loadTaskName, cnt);
                    monitor.setTaskName(input.getFile().getName());
                    InputStream is_final = is;
                    InputStream monitored = null;
                    InputStream used_is = is;
                    if (cnt > 0) {
                        // The wrapper reports progress in steps of about one twentieth of the
                        // size; for 2000 bytes, delta is 100 and each 100 single-byte reads report
                        // 100 units. Below 20 bytes delta is 0 and every read reports one unit.
                        final int delta = cnt / 20;
                        monitored = new InputStream() {
                            @Override public int read() throws IOException {
                                w++;
                                if (w >= delta) {
                                    monitor.worked(w);
                                    w = 0;
                                    
                                }
                                return is_final.read();
                            }
                            int w;
                        };
                        // The wrapper is used only when the size is known; otherwise the reader
                        // gets the raw stream.
                        used_is = monitored;
                    }
    
                    // parse the xrd file.
                    XRDReader reader = new XRDReader(XRDViewer.this, new HashMap());
                    reader.setStyles(XRDPrefs.getStyleRegistry());
                    try {
                        // Progress is counted only through read(); reads into arrays fall back to
                        // InputStream's default, which calls read() byte by byte.
                        reader.parse(used_is);
                    }
                    finally {
                	try {
                		// Closes the wrapper and the underlying stream separately, and ignores
                		// close failures so they do not hide the parse result.
                		if (monitored != null) {
                			monitored.close();
                		}
                		is.close();
                	}
                	catch (IOException x) { }
                    }

                    Collection<XSDDiagnostic> diags = reader.getDiagnostics();
                    // Any schema diagnostic makes the whole load fail; each one adds a
                    // "line:column:message" line to the error status.
                    if (diags.size() > 0) {
                        String msg = NLS.bind(MSG.PRF_loadFailed, input.getFile().getName());
                        for (XSDDiagnostic d : diags) {
                            msg += "\n" + d.getLine() + ":" + d.getColumn() + ":" + d.getMessage();
                        }
                        return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", msg);
                    }
                                
                    // have_data is set only after every field of the new data is filled, so the UI
                    // never sees a partly built object.
                    data = new QAReporterData();
                    data._doc = reader.documents();
                    data._tree = reader.getRoot();
                    data._typeslist = reader.typeList();
                    data._testFailed = reader.testFailed();
                    data._testPassed = reader.testPassed();
                    data._testInconclusive = reader.testInconclusive();
                    have_data = true;
                }
                catch (IllegalStateException x) {
                    // An IllegalStateException from parsing becomes an error status with the
                    // file's workspace path.
                    return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui",
                            NLS.bind(MSG.XVR_loadError, input.getFile().getFullPath().toPortableString()), x);
                }
    
                return Status.OK_STATUS;
            }
            finally {
                // Cleared before displayData is queued, so hasDataAvailable is true again by the
                // time the UI updates.
                loading = false;
                monitor.subTask(MSG.XVR_prepareDataForDisplay);
                getSite().getShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        // Cancel is read when the runnable runs on the UI thread, not when it is
                        // queued.
                        displayData(monitor.isCanceled());
                    }
                });
                monitor.done();
                // The archive is closed after the report is fully read; a close failure returns an
                // error status that replaces the status returned above.
                if (zip_file != null) {
                    try {
                        zip_file.close();
                        zip_file = null;
                    }
                    catch (IOException x) {
                        IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.XVR_closeError, x);
                        return s;
                    }
                }
            }
        }
    }

    private void buildTree()
    {
        // Does nothing without an open outline, since getAdapter hands a new outline its data when
        // it is first set up.
        if (outline != null) {
            outline.setReporterData(data);
        }
    }

    boolean hasDataAvailable()
    {
        // True only after a load has completed with data and no new load is running.
        if (have_data && !loading) {
            return true;
        }
        return false;
    }

        // =======================================================================
        // ISelectionListener
        // =======================================================================

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection sel)
    {
        // Only a single DReporterNode selection counts; any other selection leaves selected_node
        // and the view unchanged.
        if (sel instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection)sel;
            if (ss.size() == 1) {
                Object os = ss.getFirstElement();
                if (os instanceof DReporterNode) {
                    DReporterNode node = (DReporterNode)os;
                    selected_node = node;
                    // The browser is scrolled to the tag of the node's first child, and only when
                    // that child is tagged.
                    IDItem item = node.getFirstChild();
                    if (item instanceof IDTaggedItem) {
                        IDTaggedItem t = (IDTaggedItem)item;
                        browser.scrollTo(t.getTag());
                    }
                }
            }
        }
    }

    public IDDocument getDocument()
    {
        // Throws a ClassCastException if the browser content is not a document.
        return (IDDocument) browser.getContentItem();
    }

    void replaceInput(String relative_file_name)
    {
        // The name is resolved against the folder of the current input, so "../run2.xrd" refers to
        // a sibling folder's file.
        IFile file = input.getFile();
        IContainer c = file.getParent();
        IResource res = c.findMember(relative_file_name);

        if (res == null) {
            createMessage(SWT.ICON_ERROR,
                NLS.bind(MSG.XVR_fileNodeFoundMsg, relative_file_name, c.getFullPath().toOSString()));
        }
        else if (!(res instanceof IFile)) {
            createMessage(SWT.ICON_ERROR,
                NLS.bind(MSG.XVR_noAFileMsg, relative_file_name));
        }
        else {
            // The new file becomes the input, so title, persisted settings and the reload all
            // refer to it.
            input = new FileEditorInput((IFile) res);
            updateEditorTitle();
            refreshContents();
        }
    }

        // =======================================================================
        // Persistent properties
        // =======================================================================

    protected boolean getPersistentProperty(String key, boolean _default)
    {
        // A missing or unreadable property gives the default; any stored text other than "true",
        // ignoring case, reads as false.
        String s = getPersistentProperty(key);
        if (s == null) return _default;
        return Boolean.parseBoolean(s);
    }
    
    public String getPersistentProperty(String key)
    {
        if (input == null) return null;

        IResource res = input.getFile();
        // All keys share one qualifier; settings stay separate per results file because they are
        // stored on that file's resource.
        QualifiedName name = new QualifiedName("com.ibm.rational.testrt.XRDViewer", key);
        try {
            return res.getPersistentProperty(name);
        } catch (CoreException x) {
            // Read failures are logged and then treated as a missing property.
            Log.log(Log.TSVU0018E_GETTING_PERSISTENT_PROPERTY, x, key);
            return null;
        }
    }

    public void setPersistentProperty(String key, String value)
    {
        IResource res = input.getFile();
        // Settings are not written while the input file no longer exists.
        if (!res.exists()) return;
        QualifiedName name = new QualifiedName("com.ibm.rational.testrt.XRDViewer", key);
        try {
            res.setPersistentProperty(name, value);
        } catch (CoreException x) {
            Log.log(Log.TSVU0019E_SETTING_PERSISTENT_PROPERTY, x, key);
        }
    }

        /**
         * Pre-order walk that switches catch_next on once it passes selected_node and returns the
         * first failed node after it. The flag sits in a one-element array so every level of the
         * recursion shares it. With children A failed, B selected, C failed: A is skipped, B sets
         * the flag, B's subtree is searched, then C is returned.
         */
        private DReporterNode searchNextFailedTest(DReporterNode node, boolean[] catch_next)
        {
            for (DReporterNode c=node.getFirstChildReporterNode(); c!=null; c=c.getNextReporterNode()) {
                // The failure check comes before the anchor check, so the selected node itself is
                // never returned.
                if (c.isFailed() && catch_next[0]) {
                    return c;
                }
                if (c == selected_node) {
                    catch_next[0] = true;
                }
                DReporterNode f = searchNextFailedTest(c, catch_next);
                if (f != null) return f;
            }
            return null;
        }

        public void doNextFailedTest()
        {
        	// Does nothing until a load has produced data.
        	if (!have_data) return;
        	
            if (selected_node == null) {
                selected_node = data._tree;
            }
            // When the anchor is the root, the flag starts true and the first failed node in the
            // tree is returned.
            DReporterNode failed = searchNextFailedTest(data._tree, new boolean [] { selected_node == data._tree });
            // A miss sets the anchor to null, so the next call starts again from the top.
            selected_node = failed;
            if (failed != null) {
                // Selection goes through the browser, which is expected to call selectionChanged
                // back and scroll to the node.
                browser.fireSelectionChanged(failed);
            }
            else {
                MessageDialog.openInformation(getEditorSite().getShell(),
                    MSG.CTR_nextFailedTooltip, MSG.XVR_noNextFailedTestMsg);
            }
        }

        /**
         * Pre-order walk that remembers the last failed node seen before stop_at and returns true
         * to unwind once stop_at is reached. A null stop_at is never matched, so the whole tree is
         * walked and the last failed node in it is kept. With A failed, B failed and C selected,
         * the result is B.
         */
        private boolean searchPrevFailedTest(DReporterNode node, DReporterNode stop_at, DReporterNode[] last_failed)
        {
            for (DReporterNode c=node.getFirstChildReporterNode(); c!=null; c=c.getNextReporterNode()) {
                if (c == stop_at) {
                    return true;
                }
                if (c.isFailed()) {
                    last_failed[0] = c;
                }
                if (searchPrevFailedTest(c, stop_at, last_failed)) {
                    return true;
                }
            }
            return false;
        }

        public void doPrevFailedTest()
        {
        	if (!have_data) return;
        	
            // A selected root is treated as no selection, so the search wraps to the last failed
            // test in the tree.
            if (selected_node == data._tree) {
                selected_node = null;
            }
            DReporterNode[] last_failed = new DReporterNode[1];
            searchPrevFailedTest(data._tree, selected_node, last_failed);
            // With no earlier failed node the anchor becomes null, so the next call wraps to the
            // last failed node.
            selected_node = last_failed[0];
            if (last_failed[0] != null) {
                browser.fireSelectionChanged(last_failed[0]);
            }
            else {
                MessageDialog.openInformation(getEditorSite().getShell(),
                    MSG.CTR_prevFailedTooltip, MSG.XVR_noPrevFailedTestMsg);
            }
        }
        
        public void resourceChanged(IResourceChangeEvent event)
        {  
        	// Only the delta of this editor's own file is examined; a null delta means the event
        	// does not concern it.
        	IFile file = ((IFileEditorInput) getEditorInput()).getFile();

            IResourceDelta rootDelta = event.getDelta();
            if (rootDelta == null) return;

            IResourceDelta delta = rootDelta.findMember(file.getFullPath());
            if (delta == null) return;
        	
            // if editor's file is removed, close the editor.
        	if (delta.getKind() == IResourceDelta.REMOVED)
        	{   		
            	// Closing is queued on the display thread because resource events can arrive on
            	// other threads; false closes without a save prompt.
            	Display.getDefault().asyncExec(new Runnable()
    			{
    				@Override
    				public void run()
    				{
    		        	getEditorSite().getPage().closeEditor(XRDViewer.this, false);
    				}
    			});
        	}  	
        }
}
