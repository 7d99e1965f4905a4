/*
 * Eclipse editor that loads trace data into the TDF model of a TraceBuilder, either from the
 * entries of a zipped run-result file or from the .tsf and .tdf files of a project directory, and
 * lays each trace object out on a grid of columns and rows painted by QATracerWidget. A load Job
 * posts displayData to the display thread, which builds the widgets and starts a mapping Job. That
 * job feeds tdf().objects() in list order through mapObject, and endMapping then sizes the
 * content. The row and column counters, the trigger state and the trigger latches are shared by a
 * pass, so every pass runs beginMapping, then the mapObject calls, then endMapping. Markers on the
 * input resource are cached in two maps.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.ProjectEditorInput;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.tdf.TDFExternalTrigger;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGlyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAbstract;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAll;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNewTrace;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObjectList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThread;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTriggerStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTriggerStop;
import com.ibm.rational.testrt.viewers.core.trace.TraceBuilder;
import com.ibm.rational.testrt.viewers.core.utils.ByteBuffer;
import com.ibm.rational.testrt.viewers.core.utils.LineByLineInputStream;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.QAFileSurvey;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterManager;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterManagerFactory;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFAction;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFGlyph;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstance;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstanceDelete;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstanceDeleteAll;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFLoopEnd;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFLoopStart;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessage;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessageCall;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessageReturn;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFNote;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFSynchronisation;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFThreadInfo;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.QATTDFFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Listens to workbench selection, filter, trigger, preference and workspace resource changes. init
 * registers the workspace, filter, trigger and selection listeners, createPartControl registers
 * the preference listener, and dispose removes all of them.
 */
public class TRCViewer extends EditorPart implements ISelectionListener,
    QAFilterManager.IListener, TRCTriggerManager.IListener,
    IPropertyChangeListener, IGotoMarker, IResourceChangeListener {
  public final static String    ID        = "com.ibm.rational.testrt.viewers.ui.trace.TracerViewer";

  /**
   * Display modes kept in mode. init sets M_FILE_ON_THE_FLY for a ProjectEditorInput and leaves
   * M_NORMAL otherwise, and setMode switches among them. isModeAvailable accepts M_NORMAL and
   * M_STEP_BY_STEP for any input, M_FILE_ON_THE_FLY only for a ProjectEditorInput, and no other
   * value.
   */
  public final static int       M_NORMAL                   = 0;
  public final static int       M_FILE_ON_THE_FLY          = 1;
  public final static int       M_FILE_ON_THE_FLY_WITH_INSTR=2;
  public final static int       M_STEP_BY_STEP             = 3;
  public final static int       M_STREAMING                = 4;

  private static final String   eLOG                       = "log";
  /**
   * Suffixes are compared against lower-cased names, so an entry named TRACE.TDF also matches
   * eTDF.
   */
  private static final String   eTSF                       = ".tsf";
  private static final String   eTDF                       = ".tdf";

  /**
   * Trigger state of the current mapping pass; beginMapping resets it to MAPPING_NOT_STARTED, and
   * mapObject only moves it forward.
   */
  private MappingState          mapping_state_;
  private TRCOutline            outline;
  private IEditorInput          input;
  private Composite             parent;
  private QATracerWidget        scroll_;
  /**
   * True when there is something to show. It is set from the zip scan for a file input, is true
   * for a project input, and is cleared when a load is canceled. doContinue, doStepOver and
   * setMode check it before reading traces.
   */
  private boolean      have_inputs;

  /**
   * Told false when a reload begins, and told have_inputs once displayData has finished.
   */
  private IDataListener         data_listener;

  private ZoomType              zoom_                      = ZoomType.ZoomPreset3;
  /**
   * Next free row; getYg hands it out and advances it, so rows follow the order in which visible
   * objects are mapped.
   */
  private int                   cur_y_index_;
  /**
   * Last used row and column, derived by endMapping from the two counters to size the content.
   */
  private int                   max_y_index_;
  /**
   * Next free column for a newly visible instance. beginMapping and each TDFInstanceDeleteAll
   * reset it to 1 when there is no TCF or the TCF displays the world actor, and to 0 otherwise.
   */
  private int                   cur_x_index_;
  private int                   max_x_index_;
  // trigger start
  private boolean               trigger_start_started      = false;
  // trigger stop
  private boolean               trigger_stop_stopped       = false;

  private TRCFilterManager      filters;
  private TRCTriggerManager     triggers;
  /**
   * Current display mode, one of the M_ constants.
   */
  private int                   mode                       = M_NORMAL;

   /**
    * When true, readTDFLines leaves the thread and coverage bars as they are instead of showing
    * them to match the data.
    */
   boolean        user_bar_action;

  /**
   * Optional side bars. Each one is set to null by its dispose listener when its widget goes away,
   * so null means the bar is not shown.
   */
  private TRCHeapAndCoverageBar heap_and_cov_bar_;
  private QATracerThreadBar     threadBar_;

  /**
   * TDFThread to display. If null, displays all.
   */
  private TDFThread             display_only_this_thread;

  /**
   * file_survey_ watches the current TDF file and otf_survey_ watches the project directory. Both
   * are started only in M_FILE_ON_THE_FLY mode and are stopped on reload, mode change and dispose.
   */
  private QAFileSurvey          file_survey_;
  private TRCOnTheFlyInputSurvey   otf_survey_;

  // view data
  //
  private TraceBuilder traceBuilder = new TraceBuilder();

  /**
   * Objects currently selected; unSelectAll empties it, and the step commands append every object
   * they read.
   */
  private TDFObjectList         current_objects_           = new TDFObjectList();

  private TDFObject             first_search_object_;

  private boolean               mainwindow_destroyed_;

  /**
   * Waited for by gotoMarker and canceled by refreshContents before a new load starts.
   */
  private Job                   loading_job;

  /**
   * Set by the mapping methods and reset to null by the job itself at the end of its run, so null
   * means no pass is in progress.
   */
  private Job                   mapping_job;

  /**
   * Scroll position and content size captured by beginMapping before a remap, so that endMapping
   * can keep the same content point at the center once the content is resized. The first mapping
   * pass does not capture a new one.
   */
  private ViewData view_data;
  
  /**
   * Width of the coverage bar when it was last removed. It stays 0 until then, and 75 is used as
   * the default weight while it is 0.
   */
  private int heap_and_coverage_bar_width;
  
  private static final String P_DISPLAY_HEAP_AND_COVERAGE_BAR = "dispCoverageBar";
  
  /**
   * Width of the thread bar when it was last removed. While it is 0, displayData uses 30 and
   * displayThreadBar uses 75.
   */
  private int threadBar_width;
  
  private static final String P_DISPLAY_THREAD_BAR           = "dispThreadBar";

  Rectangle debug1, debug2;
  
  /**
   * Static guard against re-entering setZoom, shared by every open viewer. A zoom call made while
   * another one runs, for example from a listener, is ignored.
   */
  private static boolean working_setZoom = false;
  
  /**
   * Created by the first addZoomListener call; null means no listener was ever added.
   */
  private ArrayList<IZoomListener> zoom_listeners;
  
  /**
   * Bit flags that select which kinds of visible object stop doStepOver. S_ALL is the sum of the
   * seven bits: 1+2+4+8+16+32+64 = 127.
   */
  public final static int S_MSG = 1;
  public final static int S_RET = 2;
  public final static int S_INS_CREATE = 4;
  public final static int S_INS_DELETE = 8;  
  public final static int S_INS_NOTE = 16;
  public final static int S_ACT = 32;
  public final static int S_SYN = 64;
  public final static int S_ALL = 127;
  
  private static final String P_STEP_OVER_CONFIGURATION = "stepOver@TRC";

  /**
   * Current step-over mask, loaded by init from the persistent property and written back by
   * setStepOverConfiguration.
   */
  private int step_over_configuration = S_ALL;
  
  /**
   * Open line stream on the current TDF. It is null when nothing is open, and the step commands
   * then report that there are no more traces.
   */
  private LineByLineInputStream fd_traces_;

  /**
   * Two-way marker cache, built by checkMarkerCache and dropped by createTDF because objects are
   * found by their index in the current model. A value in object_to_markers is a single IMarker,
   * turned into a MarkerList when a second marker is added to the same object. marker_to_objects
   * also serves as the lock for both maps.
   */
  private HashMap<IMarker, TDFObject> marker_to_objects;
  private HashMap<TDFObject, Object> object_to_markers; // IMarker or MarkerList

  private MarkerBar marker_bar;

  /**
   * Constructor
   */
  public  TRCViewer() {
    // Zoom presets are read from the preferences before any viewer content is built, so ZoomType
    // values reflect the user's settings.
    ZoomType.loadUserZoomValuesFromPrefs();
  }

  public QATracerWidget getControl() {
    return scroll_;
  }

  void setDataListener(IDataListener dl) {
    this.data_listener = dl;
  }

  /**
   * Undoes what init and createPartControl registered, removing this editor from each listener
   * list before the managers are disposed. Both file surveys are stopped so that no reload is
   * posted afterwards, and the trace stream is closed.
   */
  @Override
  public void dispose() {
    TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    if (filters != null) {
      filters.removeListener(this);
      filters.dispose();
    }
    if (triggers != null) {
      triggers.removeListener(this);
      triggers.dispose();
    }
    if (file_survey_ != null)
      file_survey_.stop();
    if (otf_survey_ != null)
      otf_survey_.stop();
    closeTDF();
    super.dispose();
  }

  @Override
  public boolean isDirty() {
    return false;
  }

  @Override
  public boolean isSaveAsAllowed() {
    return false;
  }

  @Override
  public void doSave(IProgressMonitor monitor) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void doSaveAs() {
    throw new UnsupportedOperationException();
  }

  /**
   * Supplies one TRCOutline as the outline page. It is created on the first request and reused
   * until outlineDisposed clears it.
   */
  @Override
  public Object getAdapter(Class adapter) {
    if (adapter.equals(IContentOutlinePage.class)) {
      if (outline == null) {
        outline = new TRCOutline();
        outline.setActiveEditor(this);
      }
      return outline;
    }
    return super.getAdapter(adapter);
  }

  void outlineDisposed() {
    this.outline = null;
  }

  /**
   * Only builds an empty container with a loading message and starts the load. The sash, tracer
   * widget and bars are built later by displayData, once the data has been read.
   */
  @Override
  public void createPartControl(Composite _parent) {
    TestRTViewerActivator.getDefault().getPreferenceStore()
        .addPropertyChangeListener(this);
    Composite c = new Composite(_parent, SWT.NONE);
    this.parent = c;
    GridLayout layout = new GridLayout();
    layout.horizontalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    c.setLayout(layout);
    c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    createMessage(SWT.ICON_INFORMATION, MSG.TRC_loading_traces);
    refreshContents(true, true);
  }

  /**
   * Disposes every child of the container and puts a single icon-and-text label in its place. It
   * serves the loading, error and empty states, and displayData replaces the label with the real
   * widgets.
   */
  private void createMessage(int swt_icon, String message) {
    for (Control c : parent.getChildren())
      c.dispose();
    CLabel l = new CLabel(parent, SWT.NONE);
    l.setBackground(parent.getBackground());
    l.setForeground(parent.getForeground());
    l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    l.setImage(l.getDisplay().getSystemImage(swt_icon));
    l.setText(message);
    parent.layout();
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
   */
  public void setFocus() {
    // Until displayData creates the tracer widget, focus goes to the container.
    if (scroll_ != null)
      scroll_.setFocus();
    else
      parent.setFocus();
  }

  public IEditorInput getEditorInput() {
    return input;
  }

  /**
   * Accepts only file or project inputs. The project found here selects the shared filter and
   * trigger managers for that project. A project input switches to on-the-fly mode and assumes
   * data exists, while a file input is scanned for a .tsf and a .tdf entry.
   */
  @Override
  public void init(IEditorSite site, IEditorInput editorInput)
      throws PartInitException {
    if (!(editorInput instanceof IFileEditorInput) &&
        !(editorInput instanceof ProjectEditorInput))
      throw new PartInitException(
          "Invalid Input: Must be IFileEditorInput or ProjectEditorInput");
    this.input = editorInput;
    setSite(site);
    IProject prj;
    if (input instanceof IFileEditorInput) {
      prj = ((IFileEditorInput) input).getFile().getProject();
    } else {
      prj = ((ProjectEditorInput) input).getProject();
      mode = M_FILE_ON_THE_FLY;
    }
    ResourcesPlugin.getWorkspace().addResourceChangeListener(this);

    //
    filters = (TRCFilterManager) QAFilterManager.Get(prj,
        new TRCFilterManagerFactory(), TRCFilterManager.class);
    filters.addListener(this);

    //
    triggers = TRCTriggerManager.Get(prj);
    triggers.addListener(this);

    //
    String name;
    if (input instanceof ProjectEditorInput) {
      name = NLS.bind(MSG.TRC_traces_for_project, prj.getName());
      have_inputs = true;
    } else {
      IFileEditorInput fei = (IFileEditorInput) input;
      String ext = fei.getFile().getFileExtension();
      name = RunUtils.getDisplayedNameAndDate(fei.getFile(), ext);
      have_inputs = checkForInputInResults();
    }
    setPartName(name);
    // The step-over mask survives editor restarts as a decimal string on the input resource; with
    // no stored value, every kind of object stops a step.
    String cfg = getPersistentProperty(P_STEP_OVER_CONFIGURATION);
    if (cfg != null)
      step_over_configuration = Integer.parseInt(cfg);
    else
      step_over_configuration = S_ALL;
    
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
  }

  /**
   * Restarts loading from scratch. Running load and mapping jobs are canceled, the display falls
   * back to the loading message, and the data listener is told data is unavailable. file_survey_
   * is discarded because it watches one TDF file, while otf_survey_ is only stopped and is
   * restarted later by displayData. load_tdf_list asks the job to rebuild the list of TDF names;
   * load_tdf asks it to read the current TDF.
   */
  private void refreshContents(boolean load_tdf_list, boolean load_tdf) {

    if (loading_job != null)
      loading_job.cancel();

    if (mapping_job != null)
      mapping_job.cancel();

    // Marked as loading until the load job finishes, so hasDataAvailable reports false in the
    // meantime.
    traceBuilder.setLoading(true);

    if (data_listener != null)
      data_listener.dataAvailable(false);
    createMessage(SWT.ICON_INFORMATION, MSG.TRC_loading_traces);
    if (file_survey_ != null) {
      file_survey_.stop();
      file_survey_ = null;
    }
    if (otf_survey_ != null)
      otf_survey_.stop();
    if (outline != null)
      outline.setEnabled(false);
    if (loading_job != null)
      loading_job.cancel();
    final Job job;
    if (input instanceof ProjectEditorInput)
      job = new LoadProjectFiles(load_tdf_list, load_tdf);
    else
      job = new LoadRunResultFiles(load_tdf_list, load_tdf);
    // The done listener clears loading_job only while it still refers to this job, leaving a
    // reference to any other job untouched.
    job.addJobChangeListener(new JobChangeAdapter() {
      public void done(IJobChangeEvent event) {
        if (job == loading_job)
          loading_job = null;
      }
    });
    job.schedule();
  }

  /**
   * Runs on the display thread after a load job. A canceled load, a load with no inputs and a load
   * with TSF errors each end in a message label; otherwise the widgets are rebuilt and mapping
   * starts. monitor may be null when called from LoadRunResultFiles; mapObjects reports through
   * its own job monitor instead.
   */
  private void displayData(boolean canceled, IProgressMonitor monitor) {
    if (canceled) {
      have_inputs = false;
      createMessage(SWT.ICON_ERROR, MSG.TRC_load_canceled);
    } else {
      if (!have_inputs) {
        createMessage(SWT.ICON_WARNING, MSG.TRC_no_traces_to_display);
      } else { if (traceBuilder.isTsf_has_errors_()) {
        createMessage(SWT.ICON_ERROR, MSG.TRC_load_with_errors);
      } else {
          System.currentTimeMillis();
          // Redraw stays off until the final display-thread step of the mapping job turns it back
          // on, so the half-built layout is never painted.
          parent.setRedraw(false);
          for (Control c : parent.getChildren())
            c.dispose();
          SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
          sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
          Composite cbars = new Composite(sash, SWT.NONE);
          cbars.setBackground(parent.getBackground());
          // nbars counts the bars placed in the left composite, and cw sums their widths; with
          // both bars and no remembered widths, cw = 75 + 30 = 105.
          int nbars = 0;
          int cw = 0;
          //
          if ((tdf().hasCoverage() || tdf().hasHs()) && getPersistentProperty(P_DISPLAY_HEAP_AND_COVERAGE_BAR, true)) {
            nbars++;
            createHeapAndCoverageBar(cbars);
            cw += (heap_and_coverage_bar_width == 0) ? 75 : heap_and_coverage_bar_width;
          }
          // create thread bar
          //
          if (tdf().hasThread() && getPersistentProperty(P_DISPLAY_THREAD_BAR, true)) {
            nbars++;
            createThreadBar(cbars);
            cw += (threadBar_width == 0) ? 30 : threadBar_width;
          }
          GridLayout gl = new GridLayout(nbars, false);
          gl.marginWidth = 0;
          gl.marginHeight = 0;
          gl.horizontalSpacing = 3;
          cbars.setLayout(gl);
          scroll_ = new QATracerWidget(this, sash);
          scroll_.setTCF(tcf());
          scroll_.setTDF(tdf());

          // set weights in sash
          //
          Rectangle ca = parent.getClientArea();
          // Sash weights are given in pixels. The left pane gets cw and the tracer gets the rest
          // of the client area minus the sash; for an 800-pixel area, cw 105 and a 3-pixel sash,
          // the weights are {105, 692}.
          sash.setWeights(new int[] { cw, ca.width - cw - sash.getSashWidth() });
          // With no bar, the tracer takes the whole sash.
          if (nbars == 0)
            sash.setMaximizedControl(scroll_);

          // The container switches from the one-column message layout to two columns: the sash,
          // and a 16-pixel marker bar on the right.
          gl = new GridLayout(2, false);
          gl.horizontalSpacing = 0;
          gl.marginWidth = 0;
          gl.marginHeight = 0;
          parent.setLayout(gl);
          marker_bar = new MarkerBar(parent);
          GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
          gd.widthHint = 16;
          marker_bar.setLayoutData(gd);
          marker_bar.setMarkers(scroll_);
          parent.layout();

          buildTree();

          // Mapping runs as a job; the outline is re-enabled as soon as the job is scheduled, not
          // when it ends.
          mapObjects(monitor);
          if (outline != null)
            outline.setEnabled(true);

          // In on-the-fly mode the current TDF is watched for appended lines, and the directory is
          // watched for files that appear or disappear.
          if (mode == M_FILE_ON_THE_FLY) {
            if (file_survey_ == null)
              createTDFFileSurvey();
            if (file_survey_ != null)
              file_survey_.restart(true);

            //
            if (otf_survey_ == null) {
              otf_survey_ = new TRCOnTheFlyInputSurvey(
                  ((ProjectEditorInput) input).getDirectory()) {
                @Override
                public void fileChanged(final Event e) {
                  // A vanished file always forces a reload, and also reloads the TDF list when any
                  // vanished name ends with .tdf. Among new files, a .tsf forces a reload and a
                  // .tdf reloads the list, with a full reload only when no TDF name is known yet.
                  // For example, a new b.tdf next to an already listed a.tdf gives reload false
                  // and reload_tdf_list true. In every case refreshContents re-reads the current
                  // TDF.
                  boolean reload = false;
                  boolean reload_tdf_list = false;
                  if (e.file_disappears.size() > 0) {
                    reload = true;
                    for (String fn : e.file_disappears) {
                      reload_tdf_list = fn.toLowerCase().endsWith(".tdf");
                      if (reload_tdf_list)
                        break;
                    }
                  } else if (e.file_appears.size() > 0) {
                    for (String s : e.file_appears) {
                      String ls = s.toLowerCase();
                      if (ls.endsWith(".tdf")) {
                        reload = getTDFNames() == null || getTDFNames().size() == 0;
                        reload_tdf_list = true;
                      } else if (ls.endsWith(".tsf")) {
                        reload = true;
                      }
                      if (reload && reload_tdf_list)
                        break;
                    }
                  }
                  // The refresh is posted to the display thread with asyncExec and is skipped if
                  // the container has been disposed by the time it runs.
                  if ((reload || reload_tdf_list) && !parent.isDisposed()) {
                    final boolean rtl = reload_tdf_list;
                    parent.getDisplay().asyncExec(new Runnable() {
                      public void run() {
                        if (!parent.isDisposed())
                          refreshContents(rtl, true);
                      }
                    });
                  }
                }
              };
            }
            otf_survey_.start(true);
          }
        }
      }
    }
    // The data listener learns the outcome on every path, receiving false after a cancel.
    if (data_listener != null)
      data_listener.dataAvailable(have_inputs);

  }

  /**
   * Job.cancel returns false when the job is already running, and the join then waits for it to
   * end. Two passes therefore never update the counters and the mapping state at the same time.
   */
  private void cancelCurrentMappingJob() {
    try {
      if (mapping_job != null)
        if (!mapping_job.cancel())
          mapping_job.join();
    } catch (InterruptedException x) {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }
  }

  // invalidate all objects, set y execute mapObjects
  //
  public void remapObjects(boolean _map_only, TDFObject _stop_mapping_at) {
    // Shorthand that does not count as a zoom change.
    remapObjects(_map_only, _stop_mapping_at, false);
  }

  /**
   * Redoes the layout in a background job. With _map_only true it maps up to and including
   * _stop_mapping_at; otherwise it first invalidates the widget's iterators and stops just before
   * that object. A null _stop_mapping_at maps the whole list in both cases. The GC is created
   * before the job is scheduled and is disposed by the final step posted back to the display
   * thread.
   */
  public void remapObjects(boolean _map_only, TDFObject _stop_mapping_at, final boolean _zoom_changed) {
    if (tdf() == null)
      return;
    cancelCurrentMappingJob();
    final GC gc = new GC(scroll_);
    mapping_job = new Job(MSG.TRC_mapping_jobname) {
      @Override
      protected IStatus run(final IProgressMonitor m) {
        // One work unit for resetting the thread infos, plus one per object.
        m.beginTask(MSG.TRC_mapping_taskname, tdf().objects().size() + 1);

        // Thread infos lose their row and end before mapping, so that both are recomputed during
        // the pass.
        for (TDFThreadInfo ti : tdf().threadInfos()) {
          GTDFThreadInfo current = (GTDFThreadInfo) ti.g();
          current.setY(-1);
          current.resetEnd();
        }
        m.worked(1);
        TRCViewer.this.beginMapping(false, getName(), m);
        int count = tdf().objects().size();
        // Progress is reported about twenty times. With 1000 objects update is 50, so worked(50)
        // is called every 50 objects; with fewer than 20 objects update is 0, and every object
        // reports.
        int update = count / 20;
        int incr = 0;
        if (_map_only) {
          TDFThreadInfo curr_ti = null;
          for (TDFObject obj : tdf().objects()) {
            if (obj instanceof TDFThreadInfo) {
              curr_ti = (TDFThreadInfo) obj;
            }
            mapObject(gc, obj, curr_ti, true, true);
            if (obj == _stop_mapping_at) {
              break;
            }
            if (++incr >= update) {
              m.worked(incr);
              incr = 0;
            }
            if (m.isCanceled()) {
              break;
            }
          }
        } else {
          scroll_.invalIterators();

          TDFThreadInfo curr_ti = null;
          for (TDFObject obj : tdf().objects()) {
            if (obj instanceof TDFThreadInfo) {
              curr_ti = (TDFThreadInfo) obj;
            }
            if (obj == _stop_mapping_at) {
              break;
            }
            mapObject(gc, obj, curr_ti, true, true);
            if (++incr >= update) {
              m.worked(incr);
              incr = 0;
            }
            if (m.isCanceled()) {
              break;
            }
          }
        }
        parent.getDisplay().asyncExec(new Runnable() {
          public void run() {
            gc.dispose();
            if (scroll_ != null && !scroll_.isDisposed()) {
              // The view is recentered when the whole layout changed or the zoom changed.
              TRCViewer.this.endMapping(!_map_only || _zoom_changed, true, new NullProgressMonitor());
            }
          }
        });
        m.done();
        // The job clears its own reference, so later checks see that no mapping is in progress.
        mapping_job = null;
        return Status.OK_STATUS;
      }
    };
    mapping_job.schedule();
  }

  /**
   * First mapping pass after a load. beginMapping is told this is the first time, so no new view
   * snapshot is taken. The GC is disposed on the display thread when the pass ends.
   */
  private void mapObjects(IProgressMonitor monitor) {
    cancelCurrentMappingJob();
    final GC gc = new GC(scroll_);
    mapping_job = new Job(MSG.TRC_mapping_jobname) {
      @Override
      protected IStatus run(final IProgressMonitor m) {
        m.beginTask(MSG.TRC_mapping_taskname, tdf().objects().size());

        TRCViewer.this.beginMapping(true, getName(), m);
        int count = tdf().objects().size();
        int update = count / 20;
        int incr = 0;
        TDFThreadInfo curr_ti = null;
        for (TDFObject o_obj : tdf().objects()) {
          if (o_obj instanceof TDFThreadInfo) {
            curr_ti = (TDFThreadInfo) o_obj;
          }
          mapObject(gc, o_obj, curr_ti, true, true);

          if (o_obj instanceof TDFInstance) {
            TDFInstance instance = (TDFInstance) o_obj;
          }
          
          if (++incr >= update) {
            m.worked(incr);
            incr = 0;
          }
          if (m.isCanceled()) {
            break;
          }
        }
        // endMapping is skipped when the pass was canceled, but redraw is turned back on in every
        // case, balancing the setRedraw(false) in displayData.
        parent.getDisplay().asyncExec(new Runnable() {
          public void run() {
            gc.dispose();
            if (scroll_ != null && !scroll_.isDisposed() && !m.isCanceled())
              TRCViewer.this.endMapping(true, true, new NullProgressMonitor());
            parent.setRedraw(true);
          }
        });
        m.done();
        mapping_job = null;
        return Status.OK_STATUS;
      }
    };
    mapping_job.schedule();
  }

  /**
   * Starts a mapping pass: the bars are marked invalid, the counters are reset and the trigger
   * state is rewound. Without a TDF it returns before resetting the trigger state and naming the
   * task. Passes after the first one snapshot the current view into view_data for endMapping.
   */
  void beginMapping(boolean _first_time, String _sb_msg,
      IProgressMonitor monitor) {
    if (heap_and_cov_bar_ != null)
      heap_and_cov_bar_.setInvalid();
    if (threadBar_ != null)
      threadBar_.setInvalid();
    cur_y_index_ = 0;
    // Column 0 is skipped when there is no TCF or when the TCF displays the world actor.
    cur_x_index_ = (tcf()==null || tcf().displayWorldActor()) ? 1 : 0;
    max_y_index_ = 0;
    max_x_index_ = 0;
    if (tdf() == null)
      return;
    mapping_state_ = MappingState.MAPPING_NOT_STARTED;
    trigger_start_started = false;
    trigger_stop_stopped = false;
    if (!_first_time) {
      view_data = new ViewData();
    }
    monitor.setTaskName(_sb_msg);
  }

  /**
   * Sizes the widget content from the counters, then optionally keeps the previous center point
   * and repaints. It belongs at the end of a pass, after beginMapping and the mapObject calls, and
   * touches the widget, so callers run it on the display thread.
   */
  private void endMapping(boolean _center_view, boolean _repaint, IProgressMonitor monitor) {
    Rectangle ca = scroll_.getClientArea();
    // A row counter of 7 gives a maximum row of 5, and a column counter of 4 gives a maximum
    // column of 3; smaller counters are used unchanged.
    if (cur_y_index_ >= 2)
      max_y_index_ = cur_y_index_ - 2;
    else
      max_y_index_ = cur_y_index_;
    if (cur_x_index_ >= 1)
      max_x_index_ = cur_x_index_ - 1;
    else
      max_x_index_ = cur_x_index_;
    QAGMetrics m = scroll_.metrics();
    // Example: with dBI 20, dH 10 and a maximum row of 5, the height is 20 + 5*10 = 70. The width
    // adds dBI2 on both sides of (maximum column + 1) columns of dBI each, so 4 columns give
    // 2*dBI2 + 4*dBI.
    int ch = (int) (m.dBI + (max_y_index_ * m.dH));
    
    int cw = (int) (m.dBI2 + ((max_x_index_+1) * m.dBI) + m.dBI2);
    scroll_.setContentSize(cw, ch);
    
    // Keeps the same content point at the center after resizing. With an old content width of
    // 1000, a new one of 2000, an old x offset of 100 and a 400-pixel view, the old center 300
    // becomes 600, and the new offset is 400.
    if (_center_view && view_data!=null) {
      float kwx = ((float) scroll_.cw()) / view_data.cw;       
      float kwy = ((float) scroll_.ch()) / view_data.ch;
      
      int old_ctrx = view_data.cx + ca.width / 2;
      int old_ctry = view_data.cy + ca.height / 2;
      int n_cx = Math.round(old_ctrx * kwx - ca.width / 2);
      int n_cy = Math.round(old_ctry * kwy - ca.height / 2);
      scroll_.setContentPos(n_cx, n_cy);      
    }
    if (_repaint) {
      scroll_.repaintAll();
    }
    monitor.done();
  }

  /**
   * In external trigger mode only a TDFTriggerStart object starts mapping. Otherwise the start
   * condition is tested on each object until it matches once, after which the latch returns true
   * for the rest of the pass. Without a TDF or TCF, mapping never starts.
   */
  private boolean isTriggerStarted(TDFObject obj) {
    if (tdf() == null || tcf() == null)
      return false;
    if (tdf().externalTriggerMode())
      return obj instanceof TDFTriggerStart;
    if (trigger_start_started)
      return true;
    trigger_start_started = triggers.getTriggerStart().isTriggered(obj, tcf());
    return trigger_start_started;
  }
  
  /**
   * Mirrors isTriggerStarted for the stop condition, using TDFTriggerStop objects in external
   * trigger mode.
   */
  private boolean isTriggerStopped(TDFObject obj) {
    if (tdf() == null || tcf() == null)
      return false;
    if (tdf().externalTriggerMode())
      return obj instanceof TDFTriggerStop;
    if (trigger_stop_stopped)
      return true;
    trigger_stop_stopped = triggers.getTriggerStop().isTriggered(obj, tcf());
    return trigger_stop_stopped;
  }

  /**
   * Walks the object list backwards from obj's own node, so a TDFThreadInfo passed in is returned
   * as itself. Returns null when no thread info precedes obj.
   */
  private TDFThreadInfo getPreviousThreadInfo(TDFObject obj) {
    if (obj == null)
      return null;
    
    for (NodeList.Node n = obj.objectListNode(); n!=null; n=n.prev()) {
      if (n.value() instanceof TDFThreadInfo) {
        TDFThreadInfo ti = (TDFThreadInfo) n.value();
        return ti;
      }
    }
    
    return null;
  }
  
  // map one object
  //
  private void mapObject(GC gc, TDFObject _obj, TDFThreadInfo _curr_ti, boolean _new_object, boolean _remap) {
    // Applies the trigger rules to one object and, when the object is kept, lays it out with
    // mapObjectNoTrigger. Callers pass objects in list order, with _curr_ti being the latest
    // thread info seen. An instance's creation message is mapped first, as a not-new object, so
    // that its state is known before the instance is placed. TDFNewTrace objects take no place.
    if (_obj == null)
      return;

    if (_obj instanceof TDFNewTrace)
      return;

    if (_obj instanceof TDFInstance) {
      TDFInstance ins = (TDFInstance) _obj;
      if (ins.creationMessage() != null)
        mapObject(gc, ins.creationMessage(), _curr_ti, false, _remap);
    }
    
    boolean mapping_just_started = false;
    switch (mapping_state_) {
      case MAPPING_NOT_STARTED: {
        TDFObject trigobj = _obj;
        // A message call is tested against the start trigger through its message, when it has one.
        if (_obj instanceof TDFMessageCall) {
          TDFMessage msg = _obj.toMessageCall().message();
          if (msg != null)
            trigobj = msg;
        }
        if (isTriggerStarted(trigobj)) {
          mapping_just_started = true;
          mapping_state_ = MappingState.MAPPING_STARTED;
          // One object can both start and stop mapping. That object is still mapped, but
          // everything after it is hidden.
          if (isTriggerStopped(_obj)) {
            mapping_state_ = MappingState.MAPPING_STOPPED;
          }
          ((GTDFObject) _obj.g()).setTriggerFiltered(false);
          
          // A trigger-start object brings its instance into the layout if the trigger had hidden
          // that instance.
          if (_obj instanceof TDFTriggerStart) {
            checkMappedInstance(gc, _obj.toTriggerStart().instance(), _curr_ti);
          }
        } else if (_obj instanceof TDFInstance && ((GTDFInstance) _obj.g()).groupInstance()) {
            ((GTDFObject) _obj.g()).setTriggerFiltered(false);
        } else {
          ((GTDFObject) _obj.g()).setTriggerFiltered(true);
          // Before the start trigger, group instances stay visible and are mapped; every other
          // object is marked trigger-filtered and gets no place.
          return;
        }
        break;
      }
      case MAPPING_STARTED: {
        ((GTDFObject) _obj.g()).setTriggerFiltered(false);
        if (isTriggerStopped(_obj))
          mapping_state_ = MappingState.MAPPING_STOPPED;
        break;
      }
      case MAPPING_STOPPED: {
        ((GTDFObject) _obj.g()).setTriggerFiltered(true);
        // After the stop trigger, every remaining object is hidden.
        return;
      }
    }

    mapObjectNoTrigger(gc,_obj, _curr_ti, _new_object, _remap, mapping_just_started, true);
  }

  /**
   * Hands out rows in call order; the object passed in does not change the result.
   */
  public int getYg(TDFObject _obj) {
    return cur_y_index_++;
  }

  /**
   * Brings an instance into the layout when a later object refers to it but the trigger had hidden
   * it, for example an instance created before the start trigger that receives a message
   * afterwards. It is mapped as a new object without the thread check, so it receives a column
   * when visible.
   */
  private void checkMappedInstance(GC gc, TDFInstance _ins, TDFThreadInfo curr_ti) {
    if (_ins == null)
      return;
    GTDFInstance g_ins = (GTDFInstance) _ins.g();
    if (g_ins == null)
      return;
    if (g_ins.triggerFiltered()) {
      g_ins.setTriggerFiltered(false);
      mapObjectNoTrigger(gc, _ins, null, true, true, false, false);
    }
  }
  
  /**
   * Lays out one object by type. Most branches follow one pattern. When a single thread is
   * displayed, an object is filtered if the current thread info is missing or belongs to another
   * thread, and filter-manager matches are added to that. Instances the object refers to are
   * mapped first so that they have columns. Visibility is then computed, and a visible object
   * takes the next row and computes its geometry. _ins_check_thread false skips the thread check
   * on instances and the mapping of related objects, which stops the calls between instances and
   * their creation messages from recursing.
   */
  private void mapObjectNoTrigger(GC gc, TDFObject _obj, TDFThreadInfo curr_ti, boolean _new_object, boolean _remap, boolean _mapping_just_started, boolean _ins_check_thread) {
    if (_obj instanceof TDFNote) {
      TDFNote o_nt = _obj.toNote();
      GTDFNote g_nt = (GTDFNote) o_nt.g();
      // Only notes attached to an instance are placed here; a message's note is placed together
      // with its message.
      if (o_nt.attachedToInstance()) {
        boolean fil = false;
        if (display_only_this_thread != null) {
          fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
        }
        g_nt.setFiltered(fil ||  filters.match(o_nt, tcf()));
        if (!g_nt.filtered()) {

          if (o_nt.attachedTo() != null)
            checkMappedInstance(gc, o_nt.attachedTo().toInstance(), curr_ti);
          
          g_nt.computeVisible();
          if (g_nt.visible()) {
            g_nt.setYg(getYg(_obj));
            g_nt.compute(gc, scroll_.metrics());
          }
        }
      }
    } else
    if (_obj instanceof TDFGlyph) {
      TDFGlyph o_gl = _obj.toGlyph();
      GTDFGlyph g_gl = (GTDFGlyph) o_gl.g();
      if (o_gl.attachedToInstance()) {
        boolean fil = false;
        if (display_only_this_thread != null) {
          fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
        }
        // Glyphs are filtered by thread only, never by the filter manager.
        g_gl.setFiltered(fil);
        
        if (!g_gl.filtered()) {
          if (o_gl.attachedTo() != null)
            checkMappedInstance(gc, o_gl.attachedTo().toInstance(), curr_ti);
          g_gl.computeVisible();
          if (g_gl.visible()) {
            g_gl.setYg(getYg(_obj));
            g_gl.compute(gc, scroll_.metrics());
          }
        }
      }
    } else
    if (_obj instanceof TDFThreadInfo) {
      // Thread infos take no row; they only compute their own geometry.
      TDFThreadInfo o_ti = _obj.toThreadInfo();
      GTDFThreadInfo g_ti = (GTDFThreadInfo) o_ti.g();
      g_ti.compute(scroll_.metrics());
    } else
    if (_obj instanceof TDFSynchronisation) {
      TDFSynchronisation o_syn = _obj.toSynchronisation();
      GTDFSynchronisation g_syn = (GTDFSynchronisation) o_syn.g();
      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
      }
      g_syn.setFiltered(fil || filters.match(o_syn, tcf()));
      if (!g_syn.filtered()) {
        for (TDFInstance ins : o_syn.instances()) {
          checkMappedInstance(gc, ins, curr_ti);
        }
      }
      // Unlike most branches, visibility is computed even when the synchronisation is filtered.
      g_syn.computeVisible();
      
      if (g_syn.visible()) {
        g_syn.setYg(getYg(_obj));
        g_syn.compute(gc, scroll_.metrics());
      }
    } else
    if (_obj instanceof TDFAction) {
      TDFAction o_act = _obj.toAction();
      GTDFAction g_act = (GTDFAction) o_act.g();
      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
      }
      g_act.setFiltered(fil || filters.match(o_act, tcf()));
      if (!g_act.filtered()) {
        checkMappedInstance(gc, o_act.instance(), curr_ti);
      }
      g_act.computeVisible();
      if (g_act.visible()) {
        g_act.setYg(getYg(_obj));
        g_act.compute(gc, scroll_.metrics());
      }
    } else
    if (_obj instanceof TDFLoopStart) {
      TDFLoopStart o_lp = _obj.toLoopStart();
      GTDFLoopStart g_lp = (GTDFLoopStart) o_lp.g();
      
      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
      }
      
      g_lp.setFiltered(fil || filters.match(o_lp, tcf()));
      
      if (!g_lp.filtered()) {
        checkMappedInstance(gc, o_lp.instance(), curr_ti);
        g_lp.computeVisible();
        if (g_lp.visible()) {
          g_lp.setYg(getYg(_obj));
          g_lp.compute(gc, scroll_.metrics());
        }
      }
    } else
    if (_obj instanceof TDFLoopEnd) {
      TDFLoopEnd o_lp = _obj.toLoopEnd();
      GTDFLoopEnd g_lp = (GTDFLoopEnd) o_lp.g();
      
      // A loop end takes its loop start's filtered state, which relies on the start being mapped
      // earlier in the list.
      g_lp.setFiltered(((GTDFLoopStart) o_lp.loopStart().g()).filtered());
      
      if (!g_lp.filtered()) {
        checkMappedInstance(gc, o_lp.instance(), curr_ti);
        g_lp.computeVisible();
        if (g_lp.visible()) {
          g_lp.setYg(getYg(_obj));
          g_lp.compute(gc, scroll_.metrics());
        }
      }
    } else
    if (_obj instanceof TDFInstance) {
      TDFInstance o_ins = _obj.toInstance();
      GTDFInstance g_ins = (GTDFInstance) o_ins.g();
      TDFMessage o_cm = o_ins.creationMessage();
      GTDFMessage g_cm = (GTDFMessage) (o_cm != null ? o_cm.g() : null);
      
      // An instance with no creation message cannot be held back by the trigger, so its trigger
      // flag is cleared.
      if (o_cm == null && g_ins.triggerFiltered()) {
        g_ins.setTriggerFiltered(false);
      }
      
      if (!_ins_check_thread) {
        boolean b = g_ins.filtered();
      }
      
      boolean fil = false;
      // With a single thread displayed, the thread comes from the current thread info or, when
      // that is missing, from the nearest preceding one. An instance of another thread is also
      // marked trigger-filtered.
      if (display_only_this_thread != null && _ins_check_thread) {
        TDFThreadInfo ti = curr_ti;
        if (ti == null) {
          ti = getPreviousThreadInfo(o_ins);
        }
        fil = (ti == null || ti.thread() != display_only_this_thread);
        
        if (fil) {
          g_ins.setTriggerFiltered(true);
        }
      }
      
      // appear records a change from hidden to visible, which lets an object that was already seen
      // take a new column and row below.
      boolean was_visible = g_ins.visible();
      g_ins.setFiltered(fil || filters.match(o_ins, tcf()));
      g_ins.computeVisible();
      
      boolean appear = !was_visible && g_ins.visible();
      
      boolean need_cm_mapping = false;
      // The creation message follows the same thread and filter rules, and its return copies its
      // filtered state. need_cm_mapping records that the message has just become visible and must
      // be placed after the instance.
      if (o_cm != null && _ins_check_thread) {
        TDFMessageReturn o_cmr = o_cm.messageReturn();
        GTDFMessageReturn g_cmr = (GTDFMessageReturn) (o_cmr != null ? o_cmr.g() : null);
        boolean vis = g_cm.visible();
        
        fil = false;
        if (display_only_this_thread != null && _ins_check_thread) {
          TDFThreadInfo ti = curr_ti;
          if (ti == null) {
            ti = getPreviousThreadInfo(o_cm);
          }
          fil = (ti == null || ti.thread() != display_only_this_thread);
        }
        g_cm.setFiltered(fil || filters.match(o_cm, tcf()));
        
        g_cm.computeVisible();
        if (g_cmr != null)  
          g_cmr.setFiltered(g_cm.filtered());
        need_cm_mapping = g_cm.visible() && !vis;
      }
      // An instance gets its column and row when it is new, when mapping has just started with it,
      // or when it has just appeared.
      if (_new_object || _mapping_just_started || appear) {
        if (g_ins.visible()) {
          TDFInstance o_prev_same_id = o_ins.prevInstanceWithSameId();          
          GTDFInstance g_prev_same_id = (GTDFInstance) (o_prev_same_id!=null ? o_prev_same_id.g() : null);
          // A visible earlier instance with the same id keeps its column when the new instance is
          // created by a visible message, so both use one column; otherwise the next free column
          // is taken.
          if (g_prev_same_id != null && g_prev_same_id.visible() && g_cm!=null && g_cm.visible()) {
            g_ins.setXg(g_prev_same_id.xg());
          } else {
            g_ins.setXg(cur_x_index_++);
          }         
        }
        // Only an instance with a visible creation message takes a row; otherwise its row is set
        // to -2.
        if (g_cm != null)
          if (g_cm.visible())
            g_ins.setYg(getYg(o_ins));
          else
            g_ins.setYg(-2);
        else
          g_ins.setYg(-2);
        if (g_ins.visible())
          g_ins.compute(gc, scroll_.metrics());
      }
      // Placed after the instance so the message can reuse the instance's row. It is passed with
      // _ins_check_thread false so that it does not map the instance again.
      if (need_cm_mapping)
        mapObjectNoTrigger(gc, o_cm, curr_ti, false, true, false, false);
    } else
    if (_obj instanceof TDFInstanceDelete) {
      TDFInstanceDelete o_ide = _obj.toInstanceDelete();
      GTDFInstanceDelete g_ide = (GTDFInstanceDelete) o_ide.g();
      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
      }
      g_ide.setFiltered(fil);
      
      if (!g_ide.filtered()) {
        checkMappedInstance(gc, o_ide.instance(), curr_ti);
        g_ide.computeVisible();
        if (g_ide.visible()) {
          TDFMessageReturn o_mr = o_ide.messageReturn();
          GTDFMessageReturn g_mr = (GTDFMessageReturn) (o_mr != null ? o_mr.g() : null);
          // An instance delete shares the row of its message return when that return is visible;
          // otherwise it takes its own row.
          if (g_mr != null && g_mr.visible())
            g_ide.setYg(g_mr.yg());
          else
            g_ide.setYg(getYg(_obj));
          g_ide.compute(gc, scroll_.metrics());
        }
      }
    } else
    if (_obj instanceof TDFInstanceDeleteAll) {
      // Deleting all instances frees every column, so instances created afterwards start again
      // from the first column.
      cur_x_index_ = (tcf()==null || tcf().displayWorldActor()) ? 1 : 0;
      
      TDFInstanceDeleteAll o_ida = _obj.toInstanceDeleteAll();
      GTDFInstanceDeleteAll g_ida = (GTDFInstanceDeleteAll) o_ida.g();
      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
      }
      g_ida.setFiltered(fil);
      
      if (!g_ida.filtered()) {
        for (TDFInstance ins : o_ida.instances()) {
          checkMappedInstance(gc, ins, curr_ti);
        }
        g_ida.computeVisible();
        if (g_ida.visible()) {
          g_ida.setYg(getYg(_obj));
          g_ida.compute(gc, scroll_.metrics());
        }
      }
    } else
    if (_obj instanceof TDFMessage) {
      TDFMessage o_msg = _obj.toMessage();
      GTDFMessage g_msg = (GTDFMessage) o_msg.g();
      TDFNote o_mnote = o_msg.note();
      TDFGlyph o_mglyph = o_msg.glyph();

      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
      }
      g_msg.setFiltered(fil || filters.match(o_msg, tcf()));
      
      if (!g_msg.filtered()) {
        checkMappedInstance(gc, o_msg.from(), curr_ti);
        checkMappedInstance(gc, o_msg.to(), curr_ti);
      }
      
      // During incremental reading, which is not a remap, a creation message maps its target
      // instance first so that the instance's row is ready below.
      if (!_remap && o_msg.instanceCreation()) {
        if (_ins_check_thread)
            mapObjectNoTrigger(gc, o_msg.to(), curr_ti, true, _remap, false, true);
      }
      
      g_msg.computeVisible();
      
      if (g_msg.visible()) {
        // A creation message is drawn on its instance's row, and other messages take a new row. A
        // note on the message takes the next row, while a glyph shares the message's row.
        if (o_msg.instanceCreation()) {
          g_msg.setYg(((GTDFInstance) o_msg.to().g()).yg());
        } else {
          g_msg.setYg(getYg(o_msg));
        }
        g_msg.compute(gc, scroll_.metrics());
        if (o_mnote != null) {
          GTDFNote g_mnote = (GTDFNote) o_mnote.g();         
          g_mnote.setFiltered(filters.match(o_mnote, tcf()));
          g_mnote.computeVisible();
          if (g_mnote.visible()) {
            g_mnote.setYg(getYg(o_mnote));
            g_mnote.compute(gc, scroll_.metrics());
          }
        }
        if (o_mglyph != null) {
          GTDFGlyph g_mglyph = (GTDFGlyph) o_mglyph.g();
          g_mglyph.computeVisible();
          if (g_mglyph.visible()) {
            g_mglyph.setYg(((GTDFMessage) o_msg.g()).yg());
            g_mglyph.compute(gc, scroll_.metrics());
          }
        }
      } else {
        // A hidden message gets row -1 and hides its note and glyph.
        g_msg.setYg(-1);
        if (o_mnote != null)
          ((GTDFNote) o_mnote.g()).setVisible(false);
        if (o_mglyph != null)
          ((GTDFGlyph) o_mglyph.g()).setVisible(false);
      }
    } else
    if (_obj instanceof TDFMessageCall) {
      TDFMessageCall o_mc = _obj.toMessageCall();
      GTDFMessageCall g_mc = (GTDFMessageCall) o_mc.g();
      // A call that has a message uses only the message's filter match, with no thread test;
      // without a message, only the thread test applies.
      TDFMessage o_msg = o_mc.message();
      if (o_msg != null)
        g_mc.setFiltered(filters.match(o_msg, tcf()));
      else {
        boolean fil = false;
        if (display_only_this_thread != null) {
          fil = (curr_ti == null || curr_ti.thread() != display_only_this_thread);
        }
        g_mc.setFiltered(fil);
      }
      
      if (!g_mc.filtered() && o_msg != null) {
        checkMappedInstance(gc, o_msg.from(), curr_ti);
        checkMappedInstance(gc, o_msg.to(), curr_ti);
      }
      
      g_mc.computeVisible();
      if (g_mc.visible()) {
        g_mc.setYg(getYg(_obj));
        g_mc.compute(gc, scroll_.metrics());
      }
    } else
    if (_obj instanceof TDFMessageReturn) {
      TDFMessageReturn o_mr = _obj.toMessageReturn();
      GTDFMessageReturn g_mr = (GTDFMessageReturn) o_mr.g();
      TDFGlyph o_mglyph = o_mr.glyph();

      // With a single thread displayed, a return copies its message's filtered state; otherwise it
      // is never filtered.
      boolean fil = false;
      if (display_only_this_thread != null) {
        fil = ((GTDFObject) o_mr.message().g()).filtered();
        g_mr.setFiltered(fil);
      } else {
          g_mr.setFiltered(false);
      }
      
      if (!g_mr.filtered()) {
        checkMappedInstance(gc, o_mr.from(), curr_ti);
        checkMappedInstance(gc, o_mr.to(), curr_ti);
        g_mr.computeVisible();
        if (g_mr.visible()) {
          g_mr.setYg(getYg(_obj));
          g_mr.compute(gc, scroll_.metrics());
        }

        // The return's glyph shares the return's row.
        if (o_mglyph != null) {
          GTDFGlyph g_mglyph = (GTDFGlyph) o_mglyph.g();
          g_mglyph.computeVisible();
          if (g_mglyph.visible()) {
            g_mglyph.setYg(((GTDFMessage) o_mr.g()).yg());
            g_mglyph.compute(gc, scroll_.metrics());
          }
        }
      }
    }
  }

  /**
   * Starts an empty model for a load: a new TDF built from the builder's TCF list, with the
   * preferred time format and a QATTDFFactory. The marker cache is dropped because it refers to
   * objects of the previous model.
   */
  private void createTDF() {
    traceBuilder.setTdf(new TDF(traceBuilder.getTcfs()));
    tdf().setTimeFormat(TPrefs.timeFormat());
    tdf().setFactory(new QATTDFFactory());
    marker_to_objects = null;
    object_to_markers = null;
  }

  private void buildTree() {
    if (outline != null)
      outline.setActiveEditor(this);
  }

  /**
   * True only once inputs exist and the builder has finished loading.
   */
  public boolean hasDataAvailable() {
    if (have_inputs && !traceBuilder.isLoading())
      return true;
    return false;
  }

  /**
   * Called after an Eclipse selection has changed
   */
  public void selectionChanged(IWorkbenchPart part, ISelection sel) {
    if (sel instanceof StructuredSelection) {
      StructuredSelection ss = (StructuredSelection) sel;
      if (ss.size() == 1) {
        ss.getFirstElement();
      }
    }
  }

  /**
   * Scans the zip entries of the input file and returns true as soon as both a .tdf and a .tsf
   * entry have been seen, in either order; for the entries a.tsf, notes.txt, b.tdf it returns at
   * b.tdf. Any IOException, including one for a file that is not a zip, gives false, and the zip
   * is closed in every case.
   */
  private boolean checkForInputInResults() {
    ZipFile zf = null;
    try {
      IFileEditorInput fei = (IFileEditorInput) input;
      zf = new ZipFile(fei.getFile().getLocation().toFile());
      Enumeration<? extends ZipEntry> elem = zf.entries();
      boolean have_tsf = false, have_tdf = false;
      while (elem.hasMoreElements()) {
        ZipEntry e = elem.nextElement();
        String ename = e.getName().toLowerCase();
        if (ename.endsWith(eTDF)) {
          have_tdf = true;
          if (have_tsf)
            return true;
        } else if (ename.endsWith(eTSF)) {
          have_tsf = true;
          if (have_tdf)
            return true;
        }
      }
      return have_tsf && have_tdf;
    } catch (IOException e) {
      return false;
    } finally {
      if (zf != null)
        try {
          zf.close();
        } catch (IOException x) {
        }
    }
  }

  /**
   * Reads the lines appended to the current TDF since the last read and maps each new object
   * incrementally, as the file survey requests in on-the-fly mode. tdf().read fills the
   * one-element arrays with whether the object is new and whether the model changed. Definition
   * blocks set up the TCF, a new trace resets the mapping, an external trigger forces a remap, and
   * a model change that flips an object's visibility remaps the list.
   */
  private void readTDFLines() {
    if (tdf() != null && fd_traces_ != null) {
      TDFObject last_read_object_ = null;
      TDF.ModelChangment[] ins_model_changment = new TDF.ModelChangment[1];

      boolean[] new_object = new boolean[1];
      ByteBuffer buff = new ByteBuffer(1024);
      TDFObject r_obj;
      GC gc = new GC(scroll_);
      try {
        // Starts from the thread info before the last object already in the model, so the first
        // new objects are attributed to the right thread.
        TDFThreadInfo curr_ti = getPreviousThreadInfo(tdf().objects().lastElement());
        while ((buff = fd_traces_.readBytes(buff)) != null) {
          r_obj = tdf().read(buff, new_object, ins_model_changment);
          if (r_obj == null)
            continue;
          if (r_obj instanceof TDFDefinitionBlock) {
            addDefinitionBlock(r_obj);
            continue;
          }
          if (r_obj instanceof TDFNewTrace) {
            scroll_.invalIterators(true);
            // On a new trace, the file survey is stopped and the layout is reset to empty.
            if (file_survey_ != null)
              file_survey_.stop();
            if (outline != null)
              outline.setActiveEditor(this);
            beginMapping(true, MSG.TRC_reset_mapping, new NullProgressMonitor());
            endMapping(true, true, new NullProgressMonitor());
            scroll_.repaintAll();
            continue;
          }

          if (r_obj instanceof TDFExternalTrigger) {
            scroll_.invalIterators(true);
            remapObjects(true, null);
            scroll_.repaintAll();
            continue;
          }

          if (r_obj instanceof TDFThreadInfo) {
            curr_ti = (TDFThreadInfo)r_obj;
          }

          GTDFObject g_obj = (GTDFObject) r_obj.g();
          boolean ins_visible = false;

          // Visibility is sampled before and after mapping; the XOR of the two detects a flip.
          if (ins_model_changment[0] != TDF.ModelChangment.NoModelChanged)
            ins_visible = g_obj.visible();

          mapObject(gc, r_obj, curr_ti, new_object[0], false);

          if (ins_model_changment[0] != TDF.ModelChangment.NoModelChanged) {
            boolean ins_vis_changed = ins_visible ^ g_obj.visible();
            if (ins_vis_changed)
              remapObjects(true, null);
          }

          last_read_object_ = r_obj;
        }
      } catch (IOException x) {
        Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      } finally {
        gc.dispose();
      }
      // After a batch, the content is resized without recentering, and the view scrolls to the
      // last object read when it is visible.
      if (last_read_object_ != null) {
        endMapping(false, false, new NullProgressMonitor());
        GTDFObject g_obj = (GTDFObject) last_read_object_.g();

        if (g_obj.visible()) {
          scroll_.invalIterators();
          scroll_.ensureVisible(last_read_object_);
        }
        
        last_read_object_ = null;
      }
    }
    // Unless the user has toggled a bar, the thread and coverage bars follow what the data
    // contains.
    if (tdf() != null && !user_bar_action) {
      displayThreadBar(tdf().hasThread());
      displayHeapAndCoverageBar(tdf().hasHs() || tdf().hasCoverage());
    }
  }

  public int mode() {
    return mode;
  }

  public boolean isModeAvailable(int _mode) {
    switch (_mode) {
      case M_NORMAL:
        return true;
      case M_FILE_ON_THE_FLY:
        return input instanceof ProjectEditorInput;
      case M_STEP_BY_STEP:
        return true;
    }
    return false;
  }

  /**
   * Watches the current TDF file; nothing is watched when the name list is missing or the index is
   * past its end. Events of types 1, 2 and 4 reload the current TDF without rebuilding the name
   * list, and type 3 reads only the appended lines. Both actions are posted with asyncExec and are
   * skipped if the container has been disposed.
   */
  private void createTDFFileSurvey() {
    final ArrayList<String> tdfnames_ = traceBuilder.getTdfnames_();
    int c_tdf_name_ = traceBuilder.getC_tdf_name_();
    if (tdfnames_ == null || c_tdf_name_ >= tdfnames_.size())
      return;
    file_survey_ = new QAFileSurvey(tdfnames_.get(c_tdf_name_)) {
      public void fileModified(Event e) {
        switch (e.type) {
          case 1:
          case 2:
          case 4:
            parent.getDisplay().asyncExec(new Runnable() {
              public void run() {
                if (!parent.isDisposed())
                  refreshContents(false, true);
              }
            });
            break;
          case 3:
            // new lines appended to the file
            parent.getDisplay().asyncExec(new Runnable() {
              public void run() {
                if (!parent.isDisposed())
                  readTDFLines();
              }
            });
            break;
        }
      }
    };
  }

  /**
   * Switches the display mode. Surveys are stopped first, pause is enabled only for on-the-fly
   * mode, and the contributor's step-by-step actions are enabled only in M_STEP_BY_STEP.
   * Step-by-step mode reloads through initData, opens the TDF as a stream and maps an empty model,
   * leaving objects to doContinue and doStepOver. Streaming mode does the same without opening a
   * stream.
   */
  public void setMode(int _mode) {
    if (file_survey_ != null) {
      file_survey_.stop();
      file_survey_ = null;
    }
    if (otf_survey_ != null)
      otf_survey_.stop();

    TRCContributor contributor = (TRCContributor) getEditorSite().getActionBarContributor();

    contributor.setPauseEnabled(false);

    mode = _mode;
    switch (mode) {
      case M_NORMAL:
        contributor.setStepByStepEnabled(false, true);
        refreshContents(false, true);
        break;

      case M_FILE_ON_THE_FLY:
        contributor.setPauseEnabled(true);
        contributor.setStepByStepEnabled(false, true);
        refreshContents(false, true);
        break;

      case M_STEP_BY_STEP:
        contributor.setStepByStepEnabled(true, true);
        initData();
        if (have_inputs) {
          openTDF();
          beginMapping(true, null, new NullProgressMonitor());
          endMapping(true, true, new NullProgressMonitor());
        }
        break;

      case M_STREAMING:
        contributor.setStepByStepEnabled(false, false);
        initData();
        beginMapping(true, null, new NullProgressMonitor());
        endMapping(true, true, new NullProgressMonitor());
        break;
    }
  }

  public TCF tcf() {
    return traceBuilder.getTcf();
  }

  /**
   * Returns false for the on-the-fly, on-the-fly-with-instr and streaming modes, and true for any
   * other mode.
   */
  boolean isReloadEnabled() {
    if (mode() == M_FILE_ON_THE_FLY
        || mode() == M_FILE_ON_THE_FLY_WITH_INSTR
        || mode() == M_STREAMING)
      return false;
    return true;
  }

  public TDF tdf() {
    return traceBuilder.getTdf();
  }

  public TDFObjectList selection() {
    return current_objects_;
  }

  /**
   * Returns whether anything was deselected, so a caller that passed false knows whether a repaint
   * is due.
   */
  public boolean unSelectAll(boolean _repaint) {
    if (current_objects_.size() > 0) {
      for (TDFObject obj : current_objects_) {
        ((GTDFObject) obj.g()).setSelected(false);
      }
      current_objects_.clean();
      if (_repaint) {
        scroll_.repaintAll();
      }
      return true;
    }
    return false;
  }

  /**
   * Selecting a message also selects its message call, when it has one.
   */
  public void addObjectToSelection(TDFObject _obj, boolean _repaint) {
    if (_obj == null)
      return;
    current_objects_.append(_obj);
    ((GTDFObject) _obj.g()).setSelected(true);
    if (_obj instanceof TDFMessage) {
      TDFMessageCall o_mc = _obj.toMessage().messageCall();
      if (o_mc != null) {
        current_objects_.append(o_mc);
        ((GTDFObject) o_mc.g()).setSelected(true);
      }
    }
    if (_repaint) {
      scroll_.repaintAll();
    }
  }
  
  TRCHeapAndCoverageBar getHeapAndCoverageBar() {
    return heap_and_cov_bar_;
  }
  
  /**
   * Shows or hides the coverage bar and persists the choice. Showing adds a grid column to the
   * left composite, widens the left sash weight by the remembered width or 75, and stops the
   * tracer from being maximized. Hiding remembers the bar's width for next time. A call made when
   * the bar is already in the wanted state only persists the choice.
   */
  void displayHeapAndCoverageBar(boolean display) {
    setPersistentProperty(P_DISPLAY_HEAP_AND_COVERAGE_BAR, Boolean.toString(display));
    if (display) {
      if (heap_and_cov_bar_ == null) {
        SashForm sf = getSashForm();
        Composite p = (Composite)sf.getChildren()[0];
        ((GridLayout)p.getLayout()).numColumns++;
        createHeapAndCoverageBar(p);
        int[] w = sf.getWeights();
        w[0] += (heap_and_coverage_bar_width == 0) ? 75 : heap_and_coverage_bar_width; // just an approx.        
        sf.setWeights(w);
        if (p.getChildren().length > 0) sf.setMaximizedControl(null);
        parent.layout();
      }
    } else if (heap_and_cov_bar_ != null) {
      heap_and_coverage_bar_width = removeBar(heap_and_cov_bar_);
      heap_and_cov_bar_ = null;
    }
  }
  
  private void createHeapAndCoverageBar(Composite _parent) {
    heap_and_cov_bar_ = new TRCHeapAndCoverageBar(_parent);
    heap_and_cov_bar_.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    heap_and_cov_bar_.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        heap_and_cov_bar_ = null;
      }
    });
  }
  
  /**
   * The sash built by displayData, or null while a message label is shown.
   */
  private SashForm getSashForm() {
    for (Control c : parent.getChildren()) {
      if (c instanceof SashForm)
        return (SashForm)c;
    }
    return null;
  }

  /**
   * Disposes a bar and shrinks the left sash weight in proportion. The freed width is the bar's
   * width, plus 3 pixels of spacing when another bar remains. For example, with w[0] 105, a
   * 108-pixel composite and a 30-pixel bar, weight is 33 and w[0] becomes 105*75/108 = 72.
   * Removing the only bar, or a bar at least as wide as the composite, sets the weight to 0, and
   * the tracer is maximized once no bar is left. Returns the freed width for a later reshow.
   */
  private int removeBar(Control bar) {
    Composite p = bar.getParent();
    SashForm sf = getSashForm();
    int[] w = sf.getWeights();
    int weight = bar.getSize().x+(p.getChildren().length==1 ? 0 : 3); // Not very precise
    int pw = p.getSize().x;
    w[0] = (p.getChildren().length == 1 || pw <= weight) ? 0 : Math.max(1, w[0] * (pw - weight) / pw);
    bar.dispose();
    ((GridLayout)p.getLayout()).numColumns--;
    if (p.getChildren().length == 0) sf.setMaximizedControl(scroll_);
    sf.setWeights(w);
    parent.layout();
    return weight;
  }
  
  private void createThreadBar(Composite _parent) {
    threadBar_ = new QATracerThreadBar(_parent);
    threadBar_.setBackground(parent.getBackground());
    threadBar_.setForeground(parent.getForeground());
    threadBar_.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    threadBar_.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        threadBar_ = null;
      }
    });
  }

  public QATracerThreadBar threadBar() {
    return threadBar_;
  }
  
  /**
   * Works like displayHeapAndCoverageBar, but for the thread bar.
   */
  void displayThreadBar(boolean display) {
    setPersistentProperty(P_DISPLAY_THREAD_BAR, Boolean.toString(display));
    if (display) {
      if (threadBar_ == null) {
        SashForm sf = getSashForm();
        Composite p = (Composite)sf.getChildren()[0];
        ((GridLayout)p.getLayout()).numColumns++;
        createThreadBar(p);
        int[] w = sf.getWeights();
        w[0] += (threadBar_width == 0) ? 75 : threadBar_width; // just an approx.        
        sf.setWeights(w);
        if (p.getChildren().length > 0) sf.setMaximizedControl(null);
        parent.layout();
      }
    } else if (threadBar_ != null) {
      threadBar_width = removeBar(threadBar_);
      threadBar_ = null;
    }
  }

  void find(String _text, boolean _show_dlg) {
  }

  public ZoomType getZoom() {
    return zoom_;
  }

  /**
   * Changes the zoom and remaps with the zoom flag set, so endMapping recenters on the old center
   * point. An unchanged zoom returns early unless force is set, and nested calls return through
   * the static guard. Listeners are told once the remap job is scheduled, not when it finishes.
   */
  public void setZoom(ZoomType _zt, boolean force) {
    if (!force && _zt == zoom_)
      return;
    if (working_setZoom)
      return;
    
    working_setZoom = true;
    try {
      setFocus();
      zoom_ = _zt;
      Rectangle ca = scroll_.getBounds();
      
      int cx = scroll_.cx() + ca.width / 2;
      int cy = scroll_.cy() + ca.height / 2;
      
      int cw = scroll_.cw();
      int ch = scroll_.ch();
      
      scroll_.setZoom(_zt);
      
      QAGMetrics m = scroll_.metrics();
      
      remapObjects(false, null, true);
    } finally {
        working_setZoom = false;
    }
    this.fireZoomChanged();
  }


  public void addZoomListener(IZoomListener l) {
    if (zoom_listeners == null)
      zoom_listeners = new ArrayList<IZoomListener>();
    zoom_listeners.add(l);
  }
  
  public void removeZoomListener(IZoomListener l) {
    if (zoom_listeners != null) {
      zoom_listeners.remove(l);
    }
  }
  
  /**
   * Listeners are copied to an array first, so a listener may add or remove listeners while being
   * notified.
   */
  private void fireZoomChanged() {
    if (zoom_listeners != null) {
      IZoomListener[] l = zoom_listeners.toArray(new IZoomListener[zoom_listeners.size()]);
      for (IZoomListener z : l)  {
        z.zoomChanged(this);
      }
    }
  }

  public TRCFilterManager filters() {
    return filters;
  }

  public TRCTriggerManager triggers() {
    return triggers;
  }

  public TRCOutline getOutline() {
    return outline;
  }

  /**
   * Null means the key was never stored and gives the default; any other value counts as true only
   * if it reads true, ignoring case.
   */
  protected boolean getPersistentProperty(String key, boolean _default) {
    String s = getPersistentProperty(key);
    if (s == null)
      return _default;
    return Boolean.parseBoolean(s);
  }

  /**
   * Properties are stored on the input file or project under a fixed qualifier; a CoreException is
   * logged and treated as an unset value.
   */
  public String getPersistentProperty(String key) {
    if (input == null)
      return null;
    IResource res;
    if (input instanceof IFileEditorInput) {
      res = ((IFileEditorInput) input).getFile();
    } else {
      res = ((ProjectEditorInput) input).getProject();
    }
    QualifiedName name = new QualifiedName("com.ibm.rational.testrt.TracerViewer", key);
    try {
      return res.getPersistentProperty(name);
    } catch (CoreException x) {
      Log.log(Log.TSVU0018E_GETTING_PERSISTENT_PROPERTY, x, key);
      return null;
    }
  }

  /**
   * Writes nothing when the resource no longer exists; a CoreException is logged and dropped.
   */
  public void setPersistentProperty(String key, String value) {
    IResource res;
    if (input instanceof IFileEditorInput) {
      res = ((IFileEditorInput) input).getFile();
    } else {
      res = ((ProjectEditorInput) input).getProject();
    }
    if (!res.exists())
      return;
    QualifiedName name = new QualifiedName("com.ibm.rational.testrt.TracerViewer", key);
    try {
      res.setPersistentProperty(name, value);
    } catch (CoreException x) {
      Log.log(Log.TSVU0019E_SETTING_PERSISTENT_PROPERTY, x, key);
    }
  }

  /**
   * A filter change can alter the visibility of any object, so the whole list is remapped and the
   * outline is refreshed.
   */
  public void filtersChanged() {
    remapObjects(false, null);
    if (outline != null)
      outline.getTree().refresh();
  }

  /**
   * A trigger change can move the start and stop points, so the whole list is remapped.
   */
  public void triggersChanged() {
    remapObjects(false, null);
  }

  ArrayList<String> getTDFNames() {
    return traceBuilder.getTdfnames_();
  }

  int getCurrentTDFIndex() {
    return traceBuilder.getC_tdf_name_();
  }

  /**
   * Switches to the named TDF in the current list and reloads it without rebuilding the list; an
   * unknown name does nothing.
   */
  void setTDF(String tdfname) {
    int i = getTDFNames().indexOf(tdfname);
    if (i >= 0) {
      traceBuilder.setC_tdf_name_(i);
      refreshContents(false, true);
    }
  }

  public int getStepOverConfiguration() {
    return step_over_configuration;
  }

  public void setStepOverConfiguration(int cfg) {
    setPersistentProperty(P_STEP_OVER_CONFIGURATION, Integer.toString(cfg));
    step_over_configuration = cfg;
  }

  /**
   * Reads every remaining line of the stream, mapping and selecting each object, along with the
   * note and the created instance of each visible message. It then resizes without recentering and
   * scrolls to the last object. The thread info is carried along as objects are read.
   */
  public void doContinue() {
    boolean ins_visible = true, ins_vis_changed = false;
    TDFObject last_sel = null;
    if (!have_inputs)
      return;
    unSelectAll(false);
    if (fd_traces_ == null) {
      getEditorSite().getActionBars().getStatusLineManager()
      .setMessage(MSG.TRC_no_more_traces);
      return;
    }
    getEditorSite().getActionBars().getStatusLineManager()
    .setMessage(MSG.TRC_loading_traces);
    ByteBuffer buff = new ByteBuffer(512);
    boolean[] new_object = new boolean[1];
    TDF.ModelChangment[] ins_model_changment = new TDF.ModelChangment[1];
    TDFObject obj;
    GC gc = new GC(scroll_);
    try {
      TDFThreadInfo curr_ti = getPreviousThreadInfo(tdf().objects().lastElement());
      while ((buff = fd_traces_.readBytes(buff)) != null) {
        // Cleared before each read, so that a flag from the previous object is not carried over.
        new_object[0] = false;
        obj = tdf().read(buff, new_object, ins_model_changment);
        if (obj == null || obj instanceof TDFDefinitionBlock)
          continue;

        GTDFObject g_obj = (GTDFObject) obj.g();
        g_obj.setSelected(true);
        last_sel = obj;
        current_objects_.append(obj);
        if (ins_model_changment[0] != TDF.ModelChangment.NoModelChanged)
          ins_visible = g_obj.visible();
        
        if (obj instanceof TDFThreadInfo) {
          curr_ti = (TDFThreadInfo) obj;
        }
        mapObject(gc, obj, curr_ti, new_object[0], false);

        if (ins_model_changment[0] != TDF.ModelChangment.NoModelChanged) {
          ins_vis_changed = ins_visible ^ g_obj.visible();
          if (ins_vis_changed)
            remapObjects(true, null);
        }
        if (g_obj.visible() && obj instanceof TDFMessage) {
          TDFMessage msg = obj.toMessage();
          if (msg.note() != null) {
            ((GTDFObject) msg.note().g()).setSelected(true);
            current_objects_.append(msg.note());
          }
          if (msg.instanceCreation()) {
            ((GTDFObject) msg.to().g()).setSelected(true);
            current_objects_.append(msg.to());
          }
        }
      }
    } catch (IOException x) {
      Log.log(Log.TSVU0020E_READ_TRACES, x);
      MessageDialog.openError(getEditorSite().getShell(), MSG.TRC_read_traces,
          MSG.TRC_read_traces_error);
    } finally {
      gc.dispose();
    }

    getEditorSite().getActionBars().getStatusLineManager()
    .setMessage(MSG.TRC_trace_loaded);

    endMapping(false, false, new NullProgressMonitor());
    scroll_.invalIterators();
    scroll_.repaintAll();
    scroll_.ensureVisible(last_sel);
    if (outline != null)
      outline.setActiveEditor(this);
  }

  /**
   * Reads and maps objects one at a time until it reaches a visible object whose kind is enabled
   * in the step-over mask, selecting everything read on the way. For example, with S_MSG | S_RET =
   * 3, a visible action is read, selected and passed over, and the step stops at the next visible
   * message, call or return. Visible objects of kinds not tested below, such as glyphs, loops or
   * thread infos, also stop the step.
   */
  public void doStepOver() {
    boolean redraw = false, ins_visible = true, ins_vis_changed = false;
    TDFObject last_sel = null;
    if (!have_inputs)
      return;
    if (fd_traces_ == null) {
      getEditorSite().getActionBars().getStatusLineManager()
      .setMessage(MSG.TRC_no_more_traces);
      return;
    }
    scroll_.invalIterators();
    redraw = unSelectAll(false);
    ByteBuffer buff = new ByteBuffer(512);
    boolean[] new_object = new boolean[1];
    TDF.ModelChangment[] ins_model_changment = new TDF.ModelChangment[1];
    TDFObject obj;
    int step_cfg = getStepOverConfiguration();
    GC gc = new GC(scroll_);
    try {
      while ((buff = fd_traces_.readBytes(buff)) != null) {
        new_object[0] = false;
        obj = tdf().read(buff, new_object, ins_model_changment);

        // The coverage bar is shown here only when a stored preference says true.
        if (tdf().hasCoverage() || tdf().hasHs()) {
          if (getPersistentProperty(P_DISPLAY_HEAP_AND_COVERAGE_BAR, false))
            displayHeapAndCoverageBar(true);
        }
        
        GTDFObject g_obj = (obj != null ? (GTDFObject) obj.g() : null);

        if (obj instanceof TDFDefinitionBlock) {
          addDefinitionBlock(obj);
          continue;
        }

        if (g_obj != null) {
          g_obj.setSelected(true);
          last_sel = obj;
          current_objects_.append(obj);
          if (ins_model_changment[0] != TDF.ModelChangment.NoModelChanged)
            ins_visible = g_obj.visible();
          TDFThreadInfo curr_ti = getPreviousThreadInfo(obj);
          mapObject(gc, obj, curr_ti, new_object[0], false);

          boolean remap_objects = false;
          if (ins_model_changment[0] != TDF.ModelChangment.NoModelChanged) {
            ins_vis_changed = ins_visible ^ g_obj.visible();
            // A model change also forces a remap when the trace carries time, and so do external
            // triggers and new traces.
            if (ins_vis_changed || tdf().hasTime())
              remap_objects = true;
          }
          
          if (obj instanceof TDFExternalTrigger || obj instanceof TDFNewTrace) {
            remap_objects = true;
          }
          if (remap_objects)
            remapObjects(true, null);

          redraw = true;

          if (g_obj.visible()) {
            boolean can_break = true;

            // The type tests run in this order, and the first match decides. An instance without
            // S_INS_CREATE still stops the step under S_MSG when it has a creation message.
            if (obj instanceof TDFMessageCall) {
              can_break = (step_cfg & S_MSG) != 0;
            } else if (obj instanceof TDFMessage) {
              TDFMessage msg = obj.toMessage();
              if (msg.note() != null) {
                ((GTDFObject) msg.note().g()).setSelected(true);
                current_objects_.append(msg.note());
              }
              if (msg.instanceCreation()) {
                ((GTDFObject) msg.to().g()).setSelected(true);
                current_objects_.append(msg.to());
              }
              can_break = (step_cfg & S_MSG) != 0;
            } else if (obj instanceof TDFNote) {
              if (obj.toNote().attachedToInstance())
                can_break = (step_cfg & S_INS_NOTE) != 0;
            } else if (obj instanceof TDFAction) {
              can_break = (step_cfg & S_ACT) != 0;
            } else if (obj instanceof TDFSynchronisation) {
              can_break = (step_cfg & S_SYN) != 0;
            }
            else if (obj instanceof TDFInstanceDeleteAbstract) {
              can_break = (step_cfg & S_INS_DELETE) != 0;
            } else if (obj instanceof TDFInstance) {
              can_break = (step_cfg & S_INS_CREATE) != 0;
              if (!can_break) {
                TDFInstance ins = obj.toInstance();
                if (ins.creationMessage() != null)
                  can_break = (step_cfg & S_MSG) != 0;
              }
            } else if (obj instanceof TDFMessageReturn) {
              can_break = (step_cfg & S_RET) != 0;
            }
            if (can_break)
              break;
          }
        }
      }
    } catch (IOException x) {
      Log.log(Log.TSVU0020E_READ_TRACES, x);
      MessageDialog.openError(getEditorSite().getShell(), MSG.TRC_read_traces,
          MSG.TRC_read_traces_error);
    } finally {
      gc.dispose();
    }
    if (redraw) {
      scroll_.invalIterators();
      endMapping(false, true, new NullProgressMonitor());
      scroll_.ensureVisible(last_sel);
    }
    try {
      // The status line reports that no traces remain when the stream reports nothing available.
      if (fd_traces_.available() == 0) {
        getEditorSite().getActionBars().getStatusLineManager()
        .setMessage(MSG.TRC_no_more_traces);
      }
    } catch (IOException _x) {
    }
    if (outline != null)
      outline.setActiveEditor(this);
  }

  /**
   * The first definition block supplies the TCF, after which the widget receives the model and
   * recomputes its metrics. Later blocks only refresh the outline.
   */
  void addDefinitionBlock(TDFObject r_obj) {
    if (tcf() == null) {
      traceBuilder.setTcf(tdf().tcf());
      scroll_.setTCF(tcf());
      scroll_.setTDF(tdf());
      scroll_.metrics().updateMetrics();
    }
    if (outline != null)
      outline.getTree().refresh();
  }

  /**
   * Clears the TCF, the selection and the widget model, then runs the load job for the input with
   * both flags false and blocks on join until it ends. An interruption is recorded as a TSF error,
   * which makes openTDF refuse to open a stream.
   */
  void initData() {
    traceBuilder.setTcf(null);
    current_objects_.clean();
    first_search_object_ = null;
    scroll_.setTCF(null);
    scroll_.setTDF(null);
    Job job;
    if (input instanceof IFileEditorInput)
      job = new LoadRunResultFiles(false, false);
    else
      job = new LoadProjectFiles(false, false);
    job.schedule();
    try {
      job.join();
    } catch (InterruptedException x) {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      traceBuilder.setTsf_has_errors_(true);
      return;
    }
    scroll_.setTCF(tcf());
    scroll_.setTDF(tdf());
    scroll_.metrics().updateMetrics();
    if (outline != null)
      outline.setActiveEditor(this);
  }

  /**
   * A closing error is logged, and the stream is dropped in every case.
   */
  private void closeTDF() {
    if (fd_traces_ != null) {
      try {
        fd_traces_.close();
      } catch (IOException x) {
        Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      }
      fd_traces_ = null;
    }
  }

  /**
   * Opens the current TDF as fd_traces_: for a file input, the zip entry whose name matches
   * exactly; otherwise, the path itself. Nothing is opened when the TSF had errors, the index is
   * past the end of the list, or the name is empty. When the entry is found, the zip stays open
   * because the returned stream reads from it; when none matches, the zip is closed and fd_traces_
   * stays null. Errors are logged except in on-the-fly mode.
   */
  void openTDF() {
    closeTDF();
    if (traceBuilder.isTsf_has_errors_() || getCurrentTDFIndex() >= getTDFNames().size())
      return;
    String tdf_name = getTDFNames().get(getCurrentTDFIndex());
    if (!TRC.isEmpty(tdf_name)) {
      if (input instanceof IFileEditorInput) {
        ZipFile zf = null;
        try {
          zf = new ZipFile(((IFileEditorInput) input).getFile().getLocation()
              .toFile());
          for (Enumeration<? extends ZipEntry> elem = zf.entries(); elem
              .hasMoreElements();) {
            ZipEntry e = (ZipEntry) elem.nextElement();
            if (tdf_name.equals(e.getName())) {
              InputStream is = zf.getInputStream(e);
              fd_traces_ = new LineByLineInputStream(is);
              return;
            }
          }
          zf.close();
        } catch (ZipException x) {
          if (mode() != TRCViewer.M_FILE_ON_THE_FLY)
            Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
          fd_traces_ = null;
        } catch (IOException x) {
          if (mode() != TRCViewer.M_FILE_ON_THE_FLY)
            Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
          fd_traces_ = null;
        }
      } else {
        try {
          FileInputStream fis = new FileInputStream(tdf_name);
          fd_traces_ = new LineByLineInputStream(fis);
        } catch (IOException x) {
          if (mode() != TRCViewer.M_FILE_ON_THE_FLY)
            Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
          fd_traces_ = null;
        }
      }
    }
  }

  /**
   * Bulk load: parses every line and applies definition blocks, then maps the whole list
   * synchronously on the calling thread and ends with a centered repaint. With open_close_tdf, the
   * stream is opened before reading and closed after; when no stream is available, an empty layout
   * is shown. The progress dialog is created with the delay argument 2000, and cancellation is
   * checked every 10 lines, each check also reporting one unit of work.
   */
  void readTDF(boolean open_close_tdf) {
    if (open_close_tdf)
      openTDF();

    if (fd_traces_ == null) {
      beginMapping(true, MSG.TRC_preparing_data, new NullProgressMonitor());
      endMapping(true, true, new NullProgressMonitor());
      return;
    }
    DeferredProgressMonitorDialog dlg = new DeferredProgressMonitorDialog(
      getSite().getShell(), 2000);
    dlg.setCancelable(true);
    dlg.beginTask(MSG.TRC_loading_traces, -1);
    ByteBuffer buff = new ByteBuffer(512);
    TDFObject r_obj;
    try {
      int i = 0;
      while ((buff = fd_traces_.readBytes(buff)) != null) {
        r_obj = tdf().read(buff);
        if (r_obj instanceof TDFDefinitionBlock)
          addDefinitionBlock(r_obj);
        if (++i % 10 == 0) {
          if (dlg.isCanceled())
            break;
          dlg.worked(1);
        }
      }
    } catch (IOException x) {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }

    if (open_close_tdf)
      closeTDF();

    beginMapping(true, MSG.TRC_loading_traces, dlg);

    GC gc = new GC(scroll_);
    try {
      TDFThreadInfo curr_ti = null;
      for (TDFObject o_obj : tdf().objects()) {
        if (o_obj instanceof TDFThreadInfo) {
          curr_ti = (TDFThreadInfo) o_obj;
        }
        mapObject(gc, o_obj, curr_ti, true, true);
      }
    } finally {
      gc.dispose();
    }

    endMapping(true, true, dlg);

    if (outline != null)
      outline.setActiveEditor(this);
    dlg.done();
  }

  /**
   * Reacts only to the time format preference, applying it to the model and repainting the widget.
   */
  public void propertyChange(PropertyChangeEvent e) {
    String p = e.getProperty();
    if ("timeFormat@TPrefs".equals(p) && tdf() != null) {
      tdf().setTimeFormat(TPrefs.timeFormat());
      scroll_.redraw();
    }
  }

  /**
   * Creates a workspace marker for obj on the input resource and links the two both ways in the
   * cache. The marker stores the TDF name, the color index, the object's position in the list and
   * the first line of the widget's text for the object; occurrence markers are made transient. A
   * bookmark marker with update_ui opens the bookmark view. Returns null if creating the marker
   * fails.
   */
  public IMarker addMarker(String type, TDFObject obj, int color, boolean update_ui) {
    checkMarkerCache();

    synchronized (marker_to_objects) {
      IResource res = getResourceForMarkers();
      try {
        IMarker marker = res.createMarker(type);
        if ("com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker".equals(type)) {
          marker.setAttribute("transient", true);
        }
        marker.setAttribute("tdfName", getTDFNames().get(getCurrentTDFIndex()));
        marker.setAttribute("colorIndex", color);
        int index = tdf().objects().indexOf(obj.objectListNode());
        ((GTDFObject)obj.g()).setHaveMarker(true);
        String s = scroll_.objectMessage(obj, true);

        // Only the first line of the object's text becomes the marker message.
        int nl_index = s.indexOf('\n');
        if (nl_index >= 0) s = s.substring(0, nl_index);

        marker.setAttribute(IMarker.MESSAGE, s);
        marker.setAttribute(IMarker.LOCATION, getTDFNames().get(getCurrentTDFIndex()));
        marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
        marker.setAttribute("objIndex", index);
        marker_to_objects.put(marker, obj);
        // A second marker on the same object turns the single entry into a MarkerList.
        Object om = object_to_markers.get(obj);
        if (om instanceof MarkerList)
          ((MarkerList)om).add(marker);
        else if (om instanceof IMarker) {
          MarkerList ml = new MarkerList();
          ml.add((IMarker)om);
          ml.add(marker);
          object_to_markers.put(obj, ml);
        } else // null
          object_to_markers.put(obj, marker);

        if (update_ui) {
          updateUIForMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker".equals(type));
        }

        return marker;
      } catch (CoreException x) {
        Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      }
    }
    return null;
  }

  /**
   * Redraws the marker bar and the tracer and, when asked, opens the bookmark view; a failure to
   * open it is logged.
   */
  public void updateUIForMarkers(boolean show_bookmark_view) {
    if (marker_bar != null)
      marker_bar.redraw();
    if (scroll_ != null)
      scroll_.redraw();
    if (show_bookmark_view) {
      try {
        getEditorSite().getPage().showView("org.eclipse.ui.views.BookmarkView");
      } catch (PartInitException x) {
        Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      }
    }
  }

  /**
   * Builds the cache once per model, and returns false if it was already built or there is no TDF
   * list. Every marker of the viewer's base type or a subtype, on the resource and its children,
   * is read. Those whose stored TDF name is the current one are linked to the object at their
   * stored index. Returns true only when at least one marker was linked.
   */
  public boolean checkMarkerCache() {
    if (marker_to_objects != null)
      return false;

    if (getTDFNames() == null)
      return false;

    IResource res = getResourceForMarkers();
    IMarker[] ms = null;
    try {
      ms = res.findMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerMarker", true, IResource.DEPTH_INFINITE);
    } catch (CoreException x) {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      return false;
    }

    String tdf_name = getTDFNames().get(getCurrentTDFIndex());
    if (marker_to_objects == null) {
      marker_to_objects = new HashMap<IMarker, TDFObject>();
      object_to_markers = new HashMap<TDFObject, Object>();
    }
    boolean have_marker = false;
    for (IMarker m : ms) {
      if (tdf_name.equals(MarkerList.getTDFName(m))) {
        int obi = MarkerList.getTDFObjectIndex(m);
        TDFObject obj = null;
        if (obi >= 0) {
          obj = tdf().objects().get(obi);
          if (obj != null) {
            ((GTDFObject)obj.g()).setHaveMarker(true);
            have_marker = true;
            marker_to_objects.put(m, obj);

            Object om = object_to_markers.get(obj);
            if (om instanceof MarkerList)
              ((MarkerList)om).add(m);
            else if (om instanceof IMarker) {
              MarkerList ml = new MarkerList();
              ml.add((IMarker)om);
              ml.add(m);
              object_to_markers.put(obj, ml);
            } else // null
              object_to_markers.put(obj, m);
          }
        }
      }
    }
    return have_marker; 
  }
  
  /**
   * Copies the keys under the lock and tests their types after releasing it. A CoreException
   * returns the markers collected so far.
   */
  public MarkerList getMarkers(String type) {
    
    if (getTDFNames() == null)
      return null;
    
    checkMarkerCache();

    MarkerList ml = new MarkerList();
    
    try {      
      IMarker[] markers = null;

      synchronized (marker_to_objects) {
        markers = marker_to_objects.keySet().toArray(new IMarker[0]);
      }
      
      for (IMarker m : markers) {          
        boolean st = m.isSubtypeOf(type);

        if (st)
          ml.add(m);
      }
      return ml;
    } catch (CoreException x) {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }
    return ml;
  }

  /**
   * Looks up the object after making sure the cache exists; returns null for an unknown marker.
   */
  public TDFObject getTDFObjectForMarker(IMarker m) {
    checkMarkerCache();

    return marker_to_objects.get(m);
  }

  
  /**
   * Wraps a single marker in a new MarkerList; returns null when obj has no marker.
   */
  public MarkerList getMarkerForTDFObject(TDFObject obj) {
    checkMarkerCache();

    Object mo = object_to_markers.get(obj);
    if (mo == null)
      return null;
    if (mo instanceof MarkerList)
      return (MarkerList)mo;
    // mo is a single IMarker
    MarkerList ml = new MarkerList();
    ml.add((IMarker)mo);
    return ml;
  }

  /**
   * Deletes the marker, clears the object's marker flag and removes the object's whole entry from
   * object_to_markers, then redraws. A null marker only triggers the redraw.
   */
  public void removeMarker(IMarker m) {
    synchronized(marker_to_objects) {
      if (m != null) {
        try {
          TDFObject obj = marker_to_objects.get(m);
          m.delete();
          ((GTDFObject)obj.g()).setHaveMarker(false);
          marker_to_objects.remove(m);
          object_to_markers.remove(obj);
        } catch (CoreException x) {
          Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
        }
      }
      if (marker_bar != null)
        marker_bar.redraw();
      if (scroll_ != null)
        scroll_.redraw();
    }
  }
  
  /**
   * Runs in a workspace job. It collects the cached markers of the viewer's base type, keeps only
   * those of the given color when _color is 0 or more, and deletes those whose type is exactly
   * type, updating the cache under its lock. The UI is redrawn by a separate UIJob.
   */
  public void removeMarkers(final String type, final int _color) {
    WorkspaceJob job = new WorkspaceJob(MSG.TRC_remove_markers) {
      @Override
      public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {        
        MarkerList ml = getMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerMarker");
        if (_color >= 0) {
          // Removing the marker at i shifts the next one into slot i, so i is stepped back to test
          // that slot again.
          for (int i=0; i<ml.size(); ++i) {
            IMarker m = ml.get(i);
            if (MarkerList.getColor(m) != _color) {
              ml.remove(i);
              --i;
            }
          }
        }
        
        monitor.beginTask(NLS.bind(MSG.TRC_removing_markers, Integer.valueOf(ml.size())), ml.size()+1);
        
        // Progress is reported in about 40 steps; with fewer than 40 markers dw is 0, and every
        // deletion reports.
        int dw = ml.size() / 40;
        int idw = 0;
        try {           
          synchronized(marker_to_objects) {
            for (IMarker m : ml) {
              if (!type.equals(m.getType()))
                continue;              

              m.delete();
              TDFObject o = marker_to_objects.get(m);
              if (o != null) {
                ((GTDFObject)o.g()).setHaveMarker(false);
              }
              marker_to_objects.remove(m);
              object_to_markers.remove(o);
              
              if (++idw >= dw) {
                monitor.worked(idw);
                idw = 0;
              }
            }
          }
        } catch (CoreException x) {
          Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
        }
        UIJob refresh = new UIJob(MSG.TRC_refreshing_UI) {          
          @Override
          public IStatus runInUIThread(IProgressMonitor m) {
            if (marker_bar != null)
              marker_bar.redraw();
            if (scroll_ != null)
              scroll_.redraw();
            return Status.OK_STATUS;
          }
        };
        refresh.schedule();
        monitor.done();
        return Status.OK_STATUS;
      }
    };
    job.schedule();
    
  }
  
    
  /**
   * Does not build the cache, so the answer is false until the cache exists.
   */
  public boolean haveMarkers(String type) {
    if (object_to_markers == null)
      return false;

    try {
      synchronized(marker_to_objects) {
        for (Map.Entry<IMarker, TDFObject> m : marker_to_objects.entrySet()) {
          if (m.getKey().isSubtypeOf(type))
            return true;
        }
      }
    } catch (CoreException x) {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }
    return false;
  }
  
  private IResource getResourceForMarkers() {
    if (input instanceof IFileEditorInput) {
      return ((IFileEditorInput) input).getFile();
    }
    ProjectEditorInput pei = (ProjectEditorInput) input;
    return pei.getProject();
  }
  
  /**
   * Selects only the marker's object and scrolls to it; it is called on the display thread.
   */
  private void reallyGotoMarker(IMarker m) {
    TDFObject obj = getTDFObjectForMarker(m);
    unSelectAll(false);
    addObjectToSelection(obj, true);
    scroll_.ensureVisible(obj);
  }
  
  /**
   * Runs in a job because the marker's target may not be loaded yet. It waits for loading to
   * finish and polls every 500 ms until the TDF names and the widget exist. If the marker's TDF is
   * the current one, it waits for mapping and selects the object on the display thread. If the
   * marker names another TDF in the list, it switches with setTDF and loops to wait for that load;
   * a TDF outside the list cancels the job.
   */
  public void gotoMarker(final IMarker m) {
    Job job = new Job(MSG.TRC_goto_marker) {
      @Override
      protected IStatus run(IProgressMonitor monitor) {        
        
        while (true) {
          if (loading_job != null) {
            try {
              loading_job.join();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            
            try {
              Thread.sleep(500);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }          
          
          if (getTDFNames() == null || scroll_ == null || scroll_.isDisposed())
          {
            try {
            
              Thread.sleep(500);
            } catch (InterruptedException x) {
              Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
              return Status.CANCEL_STATUS;
            } 
            continue;
          } 

          final String tdfn = MarkerList.getTDFName(m);

          if (getTDFNames().get(getCurrentTDFIndex()).equals(tdfn)) {
            if (mapping_job != null) {
              try {
                mapping_job.join();
              } catch (InterruptedException x) {
                Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
                return Status.CANCEL_STATUS;
              }
            }
            
            scroll_.getDisplay().syncExec(new Runnable() {
              @Override
              public void run() {
                if (parent!=null && !parent.isDisposed())
                  reallyGotoMarker(m);
              }
            });
            return Status.OK_STATUS;
          }

          if (!getTDFNames().contains(tdfn))
            return Status.CANCEL_STATUS;

          if (mapping_job != null)
            mapping_job.cancel();
          
          // switch to the marker's TDF, then try again
          parent.getDisplay().syncExec(new Runnable() {            
            public void run() {
              if (parent!=null && !parent.isDisposed())
                setTDF(tdfn);
            }
          });            
        }
      }
    };    
    job.schedule();
  }

  /**
   * Closes the editor, through asyncExec, when its input resource is removed. When the resource's
   * markers change, removed bookmark markers are dropped from the cache and the views are redrawn;
   * other marker changes are ignored.
   */
  public void resourceChanged(IResourceChangeEvent event) {
    IResource res = getResourceForMarkers();
    IResourceDelta rootDelta = event.getDelta();
    if (rootDelta == null) {
      return;
    }
    IResourceDelta delta = rootDelta.findMember(res.getFullPath());
    if (delta != null && delta.getKind() == IResourceDelta.REMOVED) {
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          getEditorSite().getPage().closeEditor(TRCViewer.this, false);
        }
      });
    } else if (delta != null && (delta.getFlags() & IResourceDelta.MARKERS) != 0) {
      boolean redraw = false;
      IMarkerDelta[] md = delta.getMarkerDeltas();
      for (int i = 0; i < md.length; ++i) {
        if ("com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker".equals(md[i].getType()) && md[i].getKind() == IResourceDelta.REMOVED && marker_to_objects != null) {
          IMarker m = md[i].getMarker();
          synchronized (marker_to_objects) {
            TDFObject obj = marker_to_objects.get(m);
            if (obj != null) {
              ((GTDFObject)obj.g()).setHaveMarker(false);
              object_to_markers.remove(obj);
              marker_to_objects.remove(m);
            }
          }
          redraw = true;
        }
      }
      if (redraw) {
        if (marker_bar != null)
          marker_bar.redraw();
        if (scroll_ != null)
          scroll_.redraw();
      }
    }
  }

  /**
   * Null shows every thread; any change remaps the whole list.
   */
  public void setDisplayOnlyThread(TDFThread t) {
    this.display_only_this_thread = t;
    remapObjects(false, null);
  }

  // innerclasses

  public static interface IDataListener {
    /**
     * Receives false when a reload starts, and have_inputs when displayData has finished.
     */
    public void dataAvailable(boolean available);
  }

  /**
   * Loads a project directory. Every .tsf file is read into a fresh TDF, the list of TDF names can
   * be rebuilt, and the current TDF can be read. In on-the-fly mode the TDF stream stays open as
   * fd_traces_ after being read to its end, so readTDFLines can continue when the file grows;
   * otherwise the file is read with progress and closed. displayData is posted on success or
   * cancel, while an IOException or IllegalStateException returns an error status without it. The
   * loading flag is cleared in every case.
   */
  private class LoadProjectFiles extends Job {
    private boolean load_tdf_list;
    private boolean load_tdf;

    public LoadProjectFiles(boolean _load_tdf_list, boolean _load_tdf) {
      super(MSG.TRC_loading_traces);
      load_tdf_list = _load_tdf_list;
      load_tdf = _load_tdf;
      setUser(true);
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
      try {
        createTDF();
        ProjectEditorInput pei = (ProjectEditorInput) input;
        String dir_name = pei.getDirectory();
        File dir = new File(dir_name);
        if (dir.exists()) {
          String[] names = dir.list(new FilenameFilter() {
            public boolean accept(File _dir, String name) {
              if (name == null)
                return false;
              String lname = name.toLowerCase();
              if (lname.endsWith(eTSF) || lname.endsWith(eTDF))
                return true;
              return false;
            }
          });
          ArrayList<String> tsfs = new ArrayList<String>(), tdfs = new ArrayList<String>();
          for (String name : names) {
            String lname = name.toLowerCase();
            if (lname.endsWith(eTSF))
              tsfs.add(dir_name + File.separator + name);
            else
              tdfs.add(dir_name + File.separator + name);
          }
          // Work units are one per .tsf file, plus one for the TDF when it will be read and one
          // exists; 3 .tsf files and 2 .tdf files give 4.
          int total_count = tsfs.size();
          if (load_tdf) {
            total_count += (tdfs.size() > 0 ? 1 : 0);
          }
          if (total_count > 0) {
            monitor.beginTask(MSG.TRC_loading_traces, total_count);
            try {
              for (String tsf : tsfs) {
                monitor.subTask(tsf);
                InputStream is = new FileInputStream(tsf);
                try {
                  tdf().read(is, tsf, monitor);
                } finally {
                  is.close();
                }
                if (monitor.isCanceled())
                  break;
                monitor.worked(1);
              }
              if (this.load_tdf_list) {
                // A rebuilt list selects its first entry, in directory listing order.
                traceBuilder.setTdfnames_(tdfs);
                traceBuilder.setC_tdf_name_(0);
              }
              if (this.load_tdf && getTDFNames() != null && getCurrentTDFIndex() < getTDFNames().size()) {
                tdf().setErrorHandler(new LogErrorHandler());
                final String tdf_name = getTDFNames().get(getCurrentTDFIndex());
                monitor.subTask(tdf_name);
                InputStream is = new FileInputStream(tdf_name);
                if (mode == M_FILE_ON_THE_FLY) {
                  // keep the stream open to follow the file as it grows
                  if (fd_traces_ != null) {
                    fd_traces_.close();
                    fd_traces_ = null;
                  }
                  fd_traces_ = new LineByLineInputStream(is);
                  ByteBuffer buff = new ByteBuffer(512);
                  tdf().setTDFFileName(tdf_name);
                  while ((buff = fd_traces_.readBytes(buff)) != null) {
                    tdf().read(buff);
                  }
                } else {
                  try {
                    tdf().read(is, tdf_name, monitor);
                  } finally {
                    is.close();
                  }
                }
                monitor.worked(1);
                
                traceBuilder.setTcf(tdf().tcf());
              }
            } catch (IOException e) {
              return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", "Cannot load traces");
            } catch (IllegalStateException e) {
              return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", "Cannot load traces");
            }
          }
        }
        getSite().getShell().getDisplay().asyncExec(new Runnable() {
          public void run() {
            displayData(monitor.isCanceled(), monitor);
          }
        });
        monitor.done();
        return new Status(IStatus.INFO, "com.ibm.rational.testrt.viewers.ui", "");
      } finally {
          traceBuilder.setLoading(false);
      }
    }
  }

  /**
   * Loads a run-result file through the builder with the same two flags, then posts displayData.
   * Any exception gives an error status and no display update.
   */
  private class LoadRunResultFiles extends Job {
    private boolean load_tdf_list;
    private boolean load_tdf;

    public LoadRunResultFiles(boolean _load_tdf_list, boolean _load_tdf) {
      super(MSG.TRC_loading_traces);
      load_tdf_list = _load_tdf_list;
      load_tdf = _load_tdf;
      setUser(true);
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
      try {
        createTDF();
        IFileEditorInput fip = (IFileEditorInput) input;
        traceBuilder.buildContent(fip.getFile(), load_tdf_list, load_tdf);
        getSite().getShell().getDisplay().asyncExec(new Runnable() {
          public void run() {
            displayData(monitor.isCanceled(), null);
          }
        });
        monitor.done();
        return Status.OK_STATUS;
      } catch (Exception x) {
        return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", "Cannot load traces");
      }
    }
  }

  /**
   * Snapshot of the tracer's scroll offset and content size, taken when the object is constructed.
   */
  private class ViewData {
    int cx;
    int cy;
    int cw;
    int ch;

    public ViewData() {
      cx = scroll_.cx();
      cy = scroll_.cy();
      cw = scroll_.cw();
      ch = scroll_.ch();
    }
  }
  
  /**
   * Moves only forward during a pass: nothing is mapped before the start trigger and nothing after
   * the stop trigger.
   */
  private static enum MappingState {
    MAPPING_NOT_STARTED, MAPPING_STARTED, MAPPING_STOPPED;
  }

}
