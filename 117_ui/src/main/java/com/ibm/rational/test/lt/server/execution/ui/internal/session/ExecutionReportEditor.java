/*
 * Shows a stats session report in an embedded SWT browser inside an Eclipse editor and exposes
 * Java callbacks that the report page's JavaScript calls. init turns the input into a
 * SessionEditorInput and a URL, and createPartControl builds the browser, registers the callbacks
 * and loads that URL. The page drives everything else: it marks the editor dirty, asks for HTML,
 * CSV or JSON exports, copies text, opens a print version, records its URL and shows help. Each
 * export asks for a directory that is remembered in instance preferences, confirms any overwrite,
 * then loads the session and generates output under a progress dialog. Saving runs a page script
 * and pumps UI events until the page clears the dirty flag or ten seconds pass.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.execution.stats.core.export.ExportedFilenamePattern;
import com.ibm.rational.test.lt.execution.stats.core.export.HtmlDisplayMode;
import com.ibm.rational.test.lt.execution.stats.core.export.IFullDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.IReportDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.ISimpleDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.SessionExport;
import com.ibm.rational.test.lt.execution.stats.core.export.SourcesConfiguration;
import com.ibm.rational.test.lt.execution.stats.core.export.SplitFileOutputStream;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.SessionSet;
import com.ibm.rational.test.lt.server.execution.ui.Activator;
import com.ibm.rational.test.lt.ui.browser.URLEditorInput;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.service.prefs.BackingStoreException;

/**Generate report editor*/
public class ExecutionReportEditor extends EditorPart
{
	/**Editor ID*/
	public static final String ID = "com.ibm.rational.test.lt.server.execution.ui.internal.session.ExecutionReport"; //$NON-NLS-1$

	/**
	 * The page script calls these global JavaScript functions by these exact names, and
	 * createBrowser registers them, so renaming one breaks the page's call.
	 */
	private static final String SET_DIRTY_METHOD_NAME = "setDirty"; //$NON-NLS-1$

	private static final String EXPORT_HTML_METHOD_NAME = "exportEclipseBrowserHTML"; //$NON-NLS-1$

	private static final String EXPORT_CSV_METHOD_NAME = "exportEclipseBrowserCSV"; //$NON-NLS-1$

	private static final String EXPORT_JSON_METHOD_NAME = "exportEclipseBrowserJSON"; //$NON-NLS-1$

	private static final String COPY_TO_CLIPBOARD = "copyToClipboard"; //$NON-NLS-1$

	private static final String OPEN_PRINT_VERSION = "openPrintVersion"; //$NON-NLS-1$

	private static final String DISPLAY_HELP = "displayHelp"; //$NON-NLS-1$

	private static final String SET_URL = "setUrl"; //$NON-NLS-1$

	/**
	 * Preference node holding the last chosen export directories, so a later export dialog opens
	 * where the previous one ended.
	 */
	private static final String PREFERENCE_NODE = "com.ibm.rational.test.lt.server.execution.ui.internal.session.ExecutionReportEditor";//$NON-NLS-1$

	private static final String HTML_EXPORTDIR_PREFS = "exportHtmlDirectory";//$NON-NLS-1$

	/**
	 * CSV and JSON exports share this key, while HTML exports keep their own.
	 */
	private static final String CSV_EXPORTDIR_PREFS = "exportCSVDirectory";//$NON-NLS-1$

    /**
     * Chooses between the JSON and CSV generators and their dialog texts, and supplies the
     * extension handed to SplitFileOutputStream.
     */
    enum ExportMode {
        CSV(".csv"),
        JSON(".json");
        
        private final String fileExt;
        
        private ExportMode(String fileExt) {
            this.fileExt = fileExt;
        }
        
        public String getFileExt() {
            return fileExt;
        }
    }
    
	/**
	 * Static and shared by every editor instance, so on GTK only the first editor created after
	 * startup takes the workaround path.
	 */
	private static boolean firstTime = true;

	/**
	 * Computed once in init from the editor input and loaded into the browser by
	 * createPartControl.
	 */
	private URL url;

	/**browser reference*/
	protected Browser browser;

	/**
	 * Changed only by the page through setDirty, and read by isDirty and by the wait loop in
	 * doSave.
	 */
	private boolean isDirty;
	
	/**
	 * Positions within the argument array the page passes to exportEclipseBrowserHTML; the page
	 * must send the values in this order.
	 */
	private static final int ARG_HTML_SESSION_PATH = 0;
	private static final int ARG_HTML_SESSION_LIST = 1;
	private static final int ARG_HTML_REPORT_LIST = 2;
	private static final int ARG_HTML_REPORT_KIND = 3;
	private static final int ARG_HTML_TIME_RANGE = 4;
	private static final int ARG_HTML_SOURCES = 5;
    private static final int ARG_HTML_DISPLAY_MODE = 6;
	private static final int ARG_USER_ID = 7;

	/**
	 * Positions within the argument array for CSV and JSON exports; numeric values arrive as
	 * JavaScript numbers, that is as Double.
	 */
	private static final int ARG_CSV_SESSION_PATH = 0;
	private static final int ARG_CSV_EXPORT_TYPE = 1;
	private static final int ARG_CSV_ENCODING = 2;
	private static final int ARG_CSV_REPORT_ID = 3;
	private static final int ARG_CSV_REPORT_KIND = 4;
	private static final int ARG_CSV_TIME_RANGES = 5;
	private static final int ARG_CSV_PER_INSTANCE = 6;
	private static final int ARG_CSV_PER_AGENT = 7;
	private static final int ARG_CSV_ONEFILE_PER_AGENT = 8;
    private static final int ARG_CSV_SPLIT_OUTPUT = 9;
    private static final int ARG_CSV_SPLIT_SIZE = 10;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		setSite(site);
		SessionEditorInput sinput;
		// Input is either already a SessionEditorInput or a workspace file input; any other input
		// type fails the cast.
		if(input instanceof SessionEditorInput) {
		    sinput = (SessionEditorInput) input;
		} else {
		    IFile file = ((IFileEditorInput) input).getFile();
		    // Only files with the "stats" extension are accepted, so other files fail to open in
		    // this editor instead of showing a broken page.
		    if ( ! file.getFileExtension().equals("stats")){//$NON-NLS-1$
	            throw new PartInitException("The file "+file.getName()+" could not be opened as an Embedded Execution Report"); //$NON-NLS-1$ //$NON-NLS-2$
		    }
		    sinput=new SessionEditorInput(file);
		}
		setInput(sinput);
		try {
			// A malformed URL becomes a PartInitException, so the editor is not opened at all.
			url = new URL(sinput.getUrl());
		} catch (MalformedURLException e) {
			throw new PartInitException("The URL for the execution result could not be computed", e); //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#getEditorInput()
	 */
	@Override
	public SessionEditorInput getEditorInput()
	{
		return (SessionEditorInput) super.getEditorInput();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		parent.setLayout(new FillLayout());
		// On GTK the workaround method also creates the browser and loads the URL, so the return
		// prevents a second browser in the same parent.
		if(firstTime) {
			firstTime = false;
			if(Platform.getWS().equals(Platform.WS_GTK)) {
				webkitOnGtkWorkaround(parent);
				return;
			}
		}

		createBrowser(parent);
		browser.setUrl(url.toString());
	}
	
	private void webkitOnGtkWorkaround(Composite parent) {
		createBrowser(parent);
		// Refresh the page once after its first load, then stop listening
		browser.addProgressListener(new ProgressListener() {
			@Override public void changed(ProgressEvent event) {}
			@Override public void completed(ProgressEvent event) {
			
				final ProgressListener listener = this; 
				// Deferred with asyncExec so the listener is not removed and the page not
				// refreshed while the completed event is still being dispatched; the dispose check
				// covers an editor closed before the runnable runs.
				Display.getCurrent().asyncExec(new Runnable() {
					@Override public void run() {
						if(browser.isDisposed()) return;
						browser.removeProgressListener(listener);
						browser.refresh();
					}
			
				});
			}
		});
		browser.setUrl(url.toString());
	}

	private void exportHtml(final Object[] arguments)
	{
		// The user picks an output directory first; the report itself is generated later under a
		// progress dialog.
		DirectoryDialog d = new DirectoryDialog(getSite().getShell());
		// restoring last directory.
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(PREFERENCE_NODE);
		// Falls back to the JVM working directory when no directory was saved before.
		String expHtmlDir = prefs.get(HTML_EXPORTDIR_PREFS, System.getProperty("user.dir"));//$NON-NLS-1$
		d.setFilterPath(expHtmlDir);
		final String filepath = d.open();
		// A null result means the dialog was cancelled, so nothing is stored or exported.
		if(filepath == null) return;
		expHtmlDir = filepath;
		prefs.put(HTML_EXPORTDIR_PREFS, expHtmlDir);
		try {
			// Stores the choice at once; a storage failure is only logged and the export goes on.
			prefs.flush();
		} catch (BackingStoreException e1) {
			Activator.getDefault().logError(e1);
		}
		// figure out the report kind
		final ReportKind report_kind = ReportKind.fromId((String)arguments[ARG_HTML_REPORT_KIND], null);
		final String userId = (String)arguments[ARG_USER_ID];
		final File output_directory = new File(filepath);
		IPath sessionPath = null;
		try {
			// The page sends the session path URL-encoded; decoding turns "%20" into a space
			// before the path is resolved in the workspace, and UTF-8 is a charset every Java
			// platform must support.
			sessionPath = new Path(URLDecoder.decode((String)arguments[ARG_HTML_SESSION_PATH],"UTF-8"));//$NON-NLS-1$
		} catch (UnsupportedEncodingException e1) {
			Activator.getDefault().logError(e1);
			return;
		}
		final IFile sfile = ResourcesPlugin.getWorkspace().getRoot().getFile(sessionPath);
	    // The overwrite check looks at the session file name plus ".html", so "run1.stats" is
	    // checked as "run1.stats.html".
	    final File genreport_path = new File(output_directory, sfile.getName() + ".html");//$NON-NLS-1$
	    if(genreport_path.exists()) {
            // Button 0 is Yes; any other result, including closing the dialog, cancels the export.
            MessageDialog overwriteDialog = new MessageDialog(getSite().getShell(), MSG.ExportHtmlTitle,
                    null, MSG.bind(MSG.AlreadyExistHtmlExport, sfile.getName()), MessageDialog.WARNING, new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
            int result = overwriteDialog.open();
            if(result != 0) return;
	    }
	    
		final ProgressMonitorDialog pmd = new ProgressMonitorDialog(getSite().getShell());
		try {
			// fork is false, so the task runs on the UI thread, where reportError can open its
			// dialog directly; the second argument makes the task cancelable.
			pmd.run(false, true, new IRunnableWithProgress() {
				@Override public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(MSG.GenerationHtmlReport, IProgressMonitor.UNKNOWN);
					IStatsSession session = null;
					SessionSet sessionSet = null;
					try {
						session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(sfile);
						// Additional sessions come as URL-encoded ids, decoded one by one and
						// combined into a SessionSet.
						Object[] sessionList = (Object[])arguments[ARG_HTML_SESSION_LIST];
						List<String> sessionPaths = new ArrayList<String>(sessionList.length);
						for(int i=0; i<sessionList.length; i++)
							sessionPaths.add(URLDecoder.decode((String)sessionList[i],"UTF-8"));//$NON-NLS-1$
						sessionSet = SessionSet.buildFromIds(sessionPaths);
						Object[] reportList = (Object[])arguments[ARG_HTML_REPORT_LIST];
						String[] reports = new String[reportList.length];
						for(int i=0; i<reportList.length; i++)
							reports[i] = (String)reportList[i];
                        String display_mode = (String)arguments[ARG_HTML_DISPLAY_MODE];
                        HtmlDisplayMode mode = HtmlDisplayMode.CLASSIC;
                        // Only the exact value "print" selects print mode; null or any other value
                        // keeps the classic layout.
                        if(display_mode != null && display_mode.equals("print"))//$NON-NLS-1$
                            mode = HtmlDisplayMode.PRINT;
						output_directory.mkdirs();
						Object[] tr = (Object[])arguments[ARG_HTML_TIME_RANGE];
						Integer[] timeRanges = new Integer[tr.length];
						int i2 = 0;
						for(Object val : tr) {
							// Time range indices arrive as Double and are truncated, so 2.0
							// becomes index 2.
							timeRanges[i2++] = ((Double)val).intValue();
						}
						tr = (Object[])arguments[ARG_HTML_SOURCES];
						Map<String, SourcesConfiguration.Configuration> config = 
								new HashMap<String, SourcesConfiguration.Configuration>();
					    // Sources arrive as a flat list of id and query pairs, so
					    // ["a","q1","b","q2"] gives two entries; a repeated id replaces the
					    // earlier entry, and an odd length throws inside this try.
					    for(i2=0;i2<tr.length;) {
					    	SourcesConfiguration.Configuration c = new SourcesConfiguration.Configuration();
					    	c.id = (String)tr[i2++];
					    	c.sourcesQuery = (String)tr[i2++];
					    	config.put(c.id, c);
					    }
					    SessionExport.createHtmlReportGenerator()
							.resultsWorkspace(ExecutionStatsEclipseCore.INSTANCE.getWorkspace())
							.session(session)
							.additionalSession(sessionSet)
							.timeRangeIndices(Arrays.asList(timeRanges))
							.sources(config)
							.reportKind(report_kind)
							.reportEntries(reports, ExecutionStatsEclipseCore.INSTANCE.getReportRegistry(report_kind))
							.userId(userId)
                            .displayMode(mode)
							.generateDirectory(output_directory);
					} catch(Throwable t) {
						// Every failure during generation is caught here and shown, so run itself
						// does not throw it on to pmd.run.
						reportError(MSG.ErrorOcurredHtmlExport, t);
					} finally {
						// Both the main session and the additional sessions are closed even when
						// generation fails; a close failure is only logged.
						try {
							if(session != null)
								session.close();
                            if(sessionSet != null)
                                sessionSet.close();
						} catch (PersistenceException e) {
							Activator.getDefault().logError(e);
						}
					}
					monitor.done();
				}
			} );
		} catch (InvocationTargetException | InterruptedException e) {
			reportError(MSG.ErrorOcurredHtmlExport, e);
		}
	}

	/**Report the specified throwable to the status manager
	 * @param message to display to the end user
	 * @param t throwable causing the error to be displayed*/
	protected void reportError(String message, Throwable t) {
		// The message falls back from the localized text to the plain message and then to
		// toString, which at least names the exception class.
		String msg = t.getLocalizedMessage();
		if(msg == null) {
			msg = t.getMessage();
		}
		if(msg == null) {
			msg = t.toString();
		}
		IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.server.execution.ui", msg, t); //$NON-NLS-1$
		// The error is both shown to the user and written to the log.
		ErrorDialog.openError(getSite().getShell(), MSG.ErrorExportDialog, message, status);
		StatusManager.getManager().handle(status, StatusManager.LOG);
	}
	
	/**
	 * Follows the same steps as exportHtml, but the output file name is worked out before the
	 * progress dialog opens, and the export type picks the full or the simple generator.
	 */
	private void exportCSVorJSON(final Object[] arguments, final ExportMode mode) {
		DirectoryDialog d = new DirectoryDialog(getSite().getShell());

		// restoring last directory.
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(PREFERENCE_NODE);
		String expHtmlDir = prefs.get(CSV_EXPORTDIR_PREFS, System.getProperty("user.dir"));//$NON-NLS-1$
		d.setFilterPath(expHtmlDir);
		final String filepath = d.open();
		if(filepath == null) return;
		expHtmlDir = filepath;
		prefs.put(CSV_EXPORTDIR_PREFS, expHtmlDir);

		try {
			prefs.flush();
		} catch (BackingStoreException e1) {
			Activator.getDefault().logError(e1);
		}

		final File output_directory = new File(filepath);
		
		// retrieving stats session input fileName.
		IPath sessionPath = null;
		try {
			sessionPath = new Path(URLDecoder.decode((String)arguments[ARG_CSV_SESSION_PATH],"UTF-8"));//$NON-NLS-1$
		} catch (UnsupportedEncodingException e1) {
			Activator.getDefault().logError(e1);
			return;
		}

		final IFile sfile = ResourcesPlugin.getWorkspace().getRoot().getFile(sessionPath);
		
		final String reportId = (String)arguments[ARG_CSV_REPORT_ID];
		final ReportKind reportKind = ReportKind.fromId((String)arguments[ARG_CSV_REPORT_KIND], null);
	    final IStatsReportRegistry reportRegistry = ExecutionStatsEclipseCore.INSTANCE.getReportRegistry(reportKind);
	    // The report entry is looked up by id in the registry for the requested report kind and
	    // then expanded before generation.
	    final IStatsReportEntry entry = reportRegistry.expand(reportRegistry.getEntryById(reportId));
	    final String export_type = (String)arguments[ARG_CSV_EXPORT_TYPE];

	    // get generated file name according to session input file.
	    String exportfilename = "";//$NON-NLS-1$
	    final ExportedFilenamePattern pattern = new ExportedFilenamePattern();
	    try {
    		// The session is loaded briefly here only to compute the file name for the overwrite
    		// check; the progress task loads it again, and try-with-resources closes both copies.
    		try (final IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(sfile)) {
    		if(mode == ExportMode.JSON){
    		    exportfilename = pattern.getJSONFilename(0, null, session, entry, export_type);
    		}else {
    		    exportfilename = pattern.getCSVFilename(0, null, session, entry, export_type);
    		}
    		}
	    } catch (IOException e2) {
	        reportError(MSG.ErrorOccurredCSVExport, e2);
	        return;
	    }

		try {
			//if file already exists then show overwrite confirm message.
		    File exportFile = new File(output_directory, exportfilename);
			// Only the computed name is checked, so split or per-source files that
			// SplitFileOutputStream writes under other names get no overwrite prompt.
			if(exportFile.exists()) {
	            MessageDialog overwriteDialog = new MessageDialog(getSite().getShell(), mode==ExportMode.JSON?MSG.ExportJSONTitle:MSG.ExportCSVTitle,
	                    null, NLS.bind(mode==ExportMode.JSON?MSG.AlreadyExistJSONExport:MSG.AlreadyExistCSVExport, sfile.getName()), MessageDialog.WARNING, new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
	            int result = overwriteDialog.open();
	            if(result != 0) return;
		    }
    		
    		final ProgressMonitorDialog pmd = new ProgressMonitorDialog(getSite().getShell());
			pmd.run(false, true, new IRunnableWithProgress() {
				@Override public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(mode==ExportMode.JSON?MSG.GenerationJSONReport:MSG.GenerationCSVReport, IProgressMonitor.UNKNOWN);
					try(IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(sfile)) {

						// Only "full" and "simple" produce output; any other export type ends the
						// task without output and without an error.
						if(export_type.equals("full")) {//$NON-NLS-1$
						    // Only the full generator receives the split-output settings, through
						    // configureFullDataGenerator.
						    IFullDataGenerator generator = (mode == ExportMode.JSON) ? SessionExport.createFullJsonGenerator() : SessionExport.createFullCSVGenerator();
							configureFullDataGenerator(generator, arguments)  
						       .session(session)
						       .reportEntry(entry)
						       .generate(new SplitFileOutputStream(entry, session, output_directory, "full", true, mode.getFileExt(), pattern));
						} else if (export_type.equals("simple")) {//$NON-NLS-1$
						    ISimpleDataGenerator generator = (mode == ExportMode.JSON) ? SessionExport.createSimpleJsonGenerator() : SessionExport.createSimpleCSVGenerator();
							configureDataGenerator(generator, arguments)  
						       .session(session)
						       .reportEntry(entry)
						       .generate(new SplitFileOutputStream(entry, session, output_directory, "simple", false, mode.getFileExt(), pattern));
						}
					} catch(Throwable t) {
						reportError(mode==ExportMode.JSON?MSG.ErrorOccurredJSONExport:MSG.ErrorOccurredCSVExport, t);
					}
					monitor.done();
				}
			} );
		} catch (InvocationTargetException e) {
            // For an InvocationTargetException the message shown is taken from its cause, the
            // exception thrown inside the task.
            ErrorDialog.openError(getSite().getShell(), MSG.ErrorExportDialog, mode==ExportMode.JSON?MSG.ErrorOccurredJSONExport:MSG.ErrorOccurredCSVExport, new Status(IStatus.ERROR, "com.ibm.rational.test.lt.server.execution.ui", e.getCause().getLocalizedMessage(), e)); //$NON-NLS-1$
		} catch (InterruptedException e) {
            ErrorDialog.openError(getSite().getShell(), MSG.ErrorExportDialog, mode==ExportMode.JSON?MSG.ErrorOccurredJSONExport:MSG.ErrorOccurredCSVExport, new Status(IStatus.ERROR, "com.ibm.rational.test.lt.server.execution.ui", e.getLocalizedMessage(), e)); //$NON-NLS-1$
		}
	}
    
    /**
     * The self-typed parameter S makes each chained setter return the concrete generator type, so
     * callers can go on chaining generator-specific settings such as splitOutput.
     */
    protected static <S extends IReportDataGenerator<S>> S configureDataGenerator(S generator, Object[] arguments) {
        return generator.timeRangeIndices(toIntegers((Object[])arguments[ARG_CSV_TIME_RANGES]))
               .includeInstances((Boolean)arguments[ARG_CSV_PER_INSTANCE])
               .perSource((Boolean)arguments[ARG_CSV_PER_AGENT])
               .oneFilePerSource((Boolean)arguments[ARG_CSV_ONEFILE_PER_AGENT])
               .encoding((String)arguments[ARG_CSV_ENCODING]);
    }

    protected static IFullDataGenerator configureFullDataGenerator(IFullDataGenerator generator, Object[] arguments) {
        // Split size arrives as a Double and is truncated; with splitting on and 50.0 the
        // generator gets 50, with splitting off it gets 0 whatever the size.
        boolean splitOutput = (Boolean)arguments[ARG_CSV_SPLIT_OUTPUT];
        int splitOutputSize = ((Double)arguments[ARG_CSV_SPLIT_SIZE]).intValue();
        return configureDataGenerator(generator, arguments)
                .splitOutput(splitOutput ? splitOutputSize : 0);
    }
	
	/**
	 * Every element must be a Double as the browser delivers it; [0.0, 3.0] becomes [0, 3], and an
	 * empty array gives an empty list.
	 */
	private static List<Integer> toIntegers(Object[] numbers) {
		List<Integer> ret = new ArrayList<Integer>();
		for(int i=0;i < numbers.length;i++)
			ret.add(((Double)numbers[i]).intValue());
		return ret;
	}

	/**On Windows an Edge browser is tried first, otherwise the default browser is used*/
	private static Browser doCreateBrowser(Composite parent) {
		// An SWTError from the Edge constructor means Edge is not available, and the code falls
		// back to the default browser below.
		if (SWT.getPlatform().equals("win32")){//$NON-NLS-1$
			try {
				return new Browser(parent, SWT.EDGE);
			} catch (SWTError e) {
				// dispose the partially created widget before falling back
				if (parent.getChildren().length > 0) {
					// The first child is treated as the failed widget, which relies on the parent
					// having no other children when the browser is created.
					parent.getChildren()[0].dispose();
				}
			}

		}
		return new Browser(parent, SWT.NONE);
	}

	private void createBrowser(Composite parent) {
		browser = doCreateBrowser(parent);

		// Each BrowserFunction registers a global JavaScript function on this browser and stays
		// alive with it, so no reference to it is kept.
		new BrowserFunction(browser, SET_DIRTY_METHOD_NAME) {
			@Override
			public Object function(Object[] arguments) {
				// The page must pass a Boolean; firing PROP_DIRTY makes the workbench query
				// isDirty again and update the tab marker and Save action.
				ExecutionReportEditor.this.isDirty = (Boolean)arguments[0];
				firePropertyChange(PROP_DIRTY);
				// The default BrowserFunction implementation returns null, so every callback here
				// gives the page no value.
				return super.function(arguments);
			}
		};

		new BrowserFunction(browser, EXPORT_HTML_METHOD_NAME) {
			@Override
			public Object function(Object[] arguments) {
				// Dialogs and the export run inside this call, so the page's script does not go on
				// until the export finishes or is cancelled.
				exportHtml(arguments);
				return super.function(arguments);
			}
		};

	    new BrowserFunction(browser, EXPORT_CSV_METHOD_NAME) {
            @Override
            public Object function(Object[] arguments) {
                exportCSVorJSON(arguments, ExportMode.CSV);
                return super.function(arguments);
            }
        };
        new BrowserFunction(browser, EXPORT_JSON_METHOD_NAME) {
            @Override
            public Object function(Object[] arguments) {
                exportCSVorJSON(arguments, ExportMode.JSON);
                return super.function(arguments);
            }
        };
		new BrowserFunction(browser, COPY_TO_CLIPBOARD) {
			@Override
			public Object function(Object[] arguments) {
				Display display = Display.getDefault();
				// A new clipboard is made on each call and disposed in finally to release its
				// system resource; argument 0 is the text to copy.
				Clipboard cb = new Clipboard(display);

				TextTransfer textTransfer = TextTransfer.getInstance();
				try {
					cb.setContents(new Object[]{arguments[0]},
							new Transfer[]{textTransfer});
				} finally {
					cb.dispose();
				}
				return super.function(arguments);
			}
		};

		new BrowserFunction(browser, OPEN_PRINT_VERSION) {
			@Override
			public Object function(Object[] arguments) {
				// The input is cloned so that switching to print mode does not change this
				// editor's own input; the print version opens in a separate editor.
				SessionEditorInput input = getEditorInput().clone();
                input.setDisplayMode("print");
				ExecutionReportLauncher.openSession(input);
				return super.function(arguments);
			}
		};

		new BrowserFunction(browser, SET_URL) {
			@Override
			public Object function(Object[] arguments) {
				// Only the stored URL in the editor input changes; the browser is not sent
				// anywhere.
				getEditorInput().setUrl((String) arguments[0]);
				return super.function(arguments);
			}
		};

		new BrowserFunction(browser, DISPLAY_HELP) {
			@Override
			public Object function(Object[] arguments) {
				IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
				// No argument opens the help contents; for an http URL that holds "topic=", the
				// part after it, such as "/doc/page.html", is resolved as a help resource; any
				// other http URL is used as given, and other strings are resolved.
				if (arguments.length == 0) {
					help.displayHelp();
				} else {
					String url = (String) arguments[0];
					if (url != null && url.startsWith("http")) {
						int index = url.indexOf("topic=");
						if (index != -1) {
							url = url.substring(index + "topic=".length());
							url = help.resolve(url, false).toString();
						}
					} else {
						url = help.resolve(url, false).toString();
					}
					help.displayHelpResource(url);
				}

				return super.function(arguments);
			}
		};

		//Change the tab title to the page title
		browser.addTitleListener(event -> setPartName(event.title));
		//Open up URL's from this report in WebBrowserEditors
		browser.addOpenWindowListener(new OpenWindowListener() {
			// Windows the page opens go to a new web browser editor whose Browser is handed back
			// through event.browser; if opening fails the error is logged and event.browser stays
			// unset.
			public void open(WindowEvent event) {
				IEditorPart part;
				try {
					part = IDE.openEditor(PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getActivePage(), new URLEditorInput(null), "com.ibm.rational.test.lt.ui.browser.WebBrowserEditor", true); //$NON-NLS-1$
					Browser newBrowser = (Browser) part.getAdapter(Browser.class);
					event.browser = newBrowser;
				} catch (PartInitException e) {
					Activator.getDefault().logError(e);
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// The browser can already be disposed when focus arrives, so it is checked first.
		if(!browser.isDisposed())
			browser.setFocus();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isDirty()
	 */
	@Override
	public boolean isDirty() {
		// Reflects only the state the page last reported through setDirty.
		return isDirty;
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Saving is done by the page only, so Save As is turned off.
		return false;
	}

	@Override
	public void doSave(IProgressMonitor pm) {
		// Asks the page to save, then pumps UI events so the page's save can call setDirty(false);
		// the loop ends once the editor is clean or, after an event is dispatched, more than 10000
		// ms have passed, and then the editor stays dirty.
		Display display = Display.getCurrent();
		browser.execute("_app.saveReport();");//$NON-NLS-1$
		boolean done = false;
		long initTime = System.currentTimeMillis();
		while(!done) {
			if(display.readAndDispatch()) {
				long currentTime = System.currentTimeMillis();
				done = !isDirty() || (currentTime - initTime > 10000);
			} else {
				display.sleep();
			}
		}
	}

	@Override
	public void doSaveAs() {
		// Never reached through the workbench, because isSaveAsAllowed returns false.
		throw new UnsupportedOperationException();
	}
}
