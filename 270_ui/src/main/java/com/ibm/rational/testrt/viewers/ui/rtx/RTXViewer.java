/*
 * Shows RTX measurement data in a multi-page Eclipse editor, with a graph page and an editable
 * table page. The input is either a plain .rtx file or a zipped run result whose first entry
 * ending in "rtx" holds the data. init parses the data, picks a default graphic type from the
 * point count, builds the curve definitions and overlays saved settings from loadConfiguration.
 * Pages are created after that. If a run result has no rtx entry, the editor gets a single error
 * page instead. Changes to the configuration, graphic type or curve definitions rebuild the graph
 * through RTXBuilder and are written to the configuration file at once. Table edits only set the
 * dirty flag until doSave writes them out as tab-separated text.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.igc.IShape;
import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.jscrib.drivers.ui.layout.TAbstractCell;
import com.ibm.rational.jscrib.extension.DExtensible;
import com.ibm.rational.jscrib.render.IRenderLocation;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.rtx.config.AbstractCurveDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionX;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXY;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXYZ;
import com.ibm.rational.testrt.viewers.rtx.config.CurvesDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.RTXConfig;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSetInfo;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.IDDocumentProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMGJScribImageProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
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
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

@SuppressWarnings("restriction")
public class RTXViewer
  extends MultiPageEditorPart
  implements ISelectionListener, IPropertyChangeListener, ISelectionProvider, IResourceChangeListener,
  IDDocumentProvider, SelectionListener
{
  public static String ID = "com.ibm.rational.testrt.viewers.ui.editors.RTXViewer";

  /**
   * Page indexes returned by addPage. createPageError sets these to -1 and -2, so no real page
   * index ever matches them.
   */
  private int page_index_graph;
  private int page_index_data;

  /**
   * Assigned in init, which refuses any input that is not file-backed.
   */
  private IFileEditorInput input;

  private RTXOutline outline;

  private SWTViewer sv_graph;
  private RTXDataEditor ed_data;
  /**
   * Parsed data, or an empty RTXData when there is no stream to read. It is reset to null only
   * when loading throws.
   */
  private RTXData datas;
  private RTXConfig config = new RTXConfig();
  private CurvesDefinition curve_defs;
  private RTXBuilder builder;
  /**
   * Initial value; init replaces it via chooseGraphicType, and a saved graphic_type element then
   * overrides that choice.
   */
  private String graphic_type = "T_HISTOGRAM.DGraphic.core.jscrib"; //T_HISTOGRAM

  private boolean dirty;
  /**
   * True only for plain .rtx inputs. It is passed to the data editor and checked by doSave.
   */
  private boolean can_edit_data;
  /**
   * Set when a run-result archive has no entry ending in "rtx". It switches pages to the error
   * page and skips configuration load and save.
   */
  private boolean runresult_doesnot_contains_rtx;

  /**
   * Archive opened by the two stream getters. The entry stream stays readable only while this is
   * open, so it is closed by init's finally block or by closeZipFile.
   */
  private ZipFile zip_file;

  /**
   * Created lazily on the first listener registration.
   */
  private ListenerList sel_listeners;

  /**
   * Graph viewer that refits the graphic whenever its own control is resized, and keeps the 3D
   * rotation in the configuration.
   */
  private class Viewer
    extends SWTViewer
    implements ControlListener
  {
    public Viewer(Composite parent, int style)
    {
      super(parent, style);
      addControlListener(this);
    }

    public void controlMoved(ControlEvent e)
    {
    }

    public void controlResized(ControlEvent e)
    {
      // The content may be a document wrapping the graphic, so the first child is unwrapped before
      // the type test.
      IDItem item = getContentItem();
      DGraphic gph = null;
      if (item instanceof DDocument)
        item = ((DDocument) item).getFirstChild();
      if (item instanceof DGraphic)
        gph = (DGraphic) item;
      if (gph != null)
      {
        RTXViewer.this.constraintGraphSize(gph);
        rebuildDoc(true);
      }
    }

    /**
     * After the default 3D drag, the rotation angles are copied into config, falling back to the
     * current values when the properties are absent. This lets the next rebuild keep the rotation.
     * Nothing is saved here.
     */
    protected void move3DView(SWTViewer.ViewerMouseEvent e, DGraphic gph)
    {
      super.move3DView(e, gph);
      config.setPhi(gph.getProperties().get("P_XYZ_PHI.DGraphic.core.jscrib", config.getPhi()));
      config.setTheta(gph.getProperties().get("P_XYZ_THETA.DGraphic.core.jscrib", config.getTheta()));
    }
  }

  /**
   * Caps the graphic at the viewer's bounds with a 200 pixel floor per side; bounds of 150x600
   * give limits of 200x600.
   */
  void constraintGraphSize(DGraphic gph)
  {
    Rectangle r = sv_graph.getBounds();
    int w = Math.max(200, r.width);
    int h = Math.max(200, r.height);

    gph.getProperties().store("P_MAX_WIDTH.DGraphic.core.jscrib", w);
    gph.getProperties().store("P_MAX_HEIGHT.DGraphic.core.jscrib", h);
  }

  public RTXViewer()
  {
    // Removed again in dispose.
    ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
  }

  RTXConfig getConfig()
  {
    return config;
  }

  /**
   * Replaces the configuration, rebuilds the graph and saves the configuration file immediately;
   * the editor dirty flag is not touched.
   */
  void setConfig(RTXConfig c)
  {
    config = c;
    rebuildGraph();
    setDirtyConfiguration(true);
  }

  void setCurveDefinitions(CurvesDefinition def)
  {
    curve_defs = def;
    // The graph is rebuilt only when the current type is an XY or XYZ type, but the configuration
    // is saved in every case.
    if (usesXYCurves(graphic_type) || usesXYZCurves(graphic_type))
      rebuildGraph();
    setDirtyConfiguration(true);
  }

  boolean usesXYCurves(String _graphic_type)
  {
    if ("T_XY.DGraphic.core.jscrib".equals(_graphic_type) || "curve@RTX".equals(_graphic_type))
      return true;
    return false;
  }

  boolean usesXYZCurves(String _graphic_type)
  {
    if ("T_XYZ.DGraphic.core.jscrib".equals(_graphic_type) || "T_WIREFRAME.DGraphic.core.jscrib".equals(_graphic_type))
      return true;
    return false;
  }

  /**
   * Same test as isPageGraph.
   */
  protected boolean isSourcePageActive()
  {
    if (super.getActivePage() == page_index_graph)
      return true;
    return false;
  }

  private void createPageGraph()
  {
    Composite c = new Composite(getContainer(), SWT.NONE);
    GridLayout layout = new GridLayout();
    c.setLayout(layout);
    c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

    // Must exist before RTXBuilder is created, because the builder is given this viewer.
    sv_graph = new Viewer(c, SWT.H_SCROLL | SWT.V_SCROLL);
    sv_graph.setModeSetFocusOnMouseMove(false);
    sv_graph.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    sv_graph.setBackground(c.getBackground());
    sv_graph.setForeground(sv_graph.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
    sv_graph.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
    sv_graph.setDefaultMouseEventHandler(new MEH());
    // The connection names the handler by its full signature string, so linkActivated must keep
    // exactly this name and parameter list.
    sv_graph.linkActivated.connect(this, "linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");

    builder = new RTXBuilder(this, sv_graph);
    // Draws the graph from the data and the configuration already loaded by init.
    rebuildGraph();

    page_index_graph = addPage(c);
    setPageText(page_index_graph, MSG.VWR_graphPageLabel);
  }

  public class MEH
    extends SWTViewer.MouseEventHandler
  {
    /**
     * Mouse handler that turns double-clicks on the graph title or axes into editing actions.
     */
    public void doMethod(DGraphic graph, DExtensible ext, Object event)
    {
      super.doMethod(graph, ext, event);
      // The event object is assumed to be a viewer mouse event; any other type would fail this
      // cast.
      SWTViewer.ViewerMouseEvent e = (SWTViewer.ViewerMouseEvent) event;
      // Only double-click events go on to the editing logic; others get only the default handling
      // above.
      if (e.type != SWT.MouseDoubleClick)
        return;
      // get the render location of the mouse in cell
      // the parent's offset have to be cumulated
      int cx = 0, cy = 0;

      // Walks from the hit cell up through its parents, summing offsets. For example, a cell at
      // (10,5) inside a parent at (20,30) gives (30,35), so a click at (100,100) becomes (70,65)
      // inside the cell.
      for (Object cell = e.cell; cell != null; cell = ((TAbstractCell) cell).getParent())
      {
        cx += ((TAbstractCell) cell).getX();
        cy += ((TAbstractCell) cell).getY();
      }

      int px = e.event.x - cx;
      int py = e.event.y - cy;

      IRenderLocation loc = e.viewer.locatePointInRenderable(px, py, graph, e.cell);
      if (loc != null)
      {
        String id = loc.getId();
        int edit_site = 0;
        int axis_es = 0;
        boolean is_y2 = false;

        if (loc.getItem() instanceof DAxis)
        {
          DAxis axis = (DAxis) loc.getItem();
          // The secondary vertical axis is recognised by the name y2 or v2.
          is_y2 = axis.getName().equals("y2") || axis.getName().equals("v2");
        }

        // A title hit opens an inline text editor over the title instead of the configuration
        // dialog.
        if ("InGraphicTitleText".equals(id))
        {
          doEditGraphicTitle(loc.getArea());
          return;
        }
        else if ("InAxisYLine".equals(id) || "InAxisYStepLine".equals(id)
          || "InAxisYStepUnitText".equals(id) || "InAxisYArea".equals(id))
        {
          // Y-axis hits select site 3, or 4 on the secondary axis. X-axis hits select site 2.
          // Title hits also set the axis sub-site.
          edit_site = is_y2 ? 4 : 3;
        }
        else if ("InAxisYTitle".equals(id))
        {
          edit_site = 3;
          axis_es = is_y2 ? 4 : 1;
        }
        else if ("InAxisXLine".equals(id) || "InAxisXStepLine".equals(id)
          || "InAxisXStepUnitText".equals(id) || "InAxisXArea".equals(id))
        {
          edit_site = 2;
        }
        else if ("InAxisXTitle".equals(id))
        {
          edit_site = 2;
          axis_es = 1;
        }

        // Zero means the click hit neither the title nor an axis, so nothing happens.
        if (edit_site != 0)
        {
          RTXConfigDialog dlg = new RTXConfigDialog(RTXViewer.this.config, RTXViewer.this.getSite().getShell());
          dlg.setEditSite(edit_site, axis_es);
          // Only an OK result replaces the configuration, which also rebuilds and saves.
          if (dlg.open() == IDialogConstants.OK_ID)
          {
            setConfig(dlg.getConfig());
          }
        }
      }
    }
  }

  private void doEditGraphicTitle(IShape shape)
  {
    IDItem item = sv_graph.getContentItem();
    DGraphic gph = null;
    // Any wrapping container other than a graphic is unwrapped to its first child to reach the
    // graphic.
    if (item instanceof DItemContainer && !(item instanceof DGraphic))
      item = ((DItemContainer) item).getFirstChild();
    if (item instanceof DGraphic)
      gph = (DGraphic) item;
    if (gph == null)
      return;

    new InlineEditGraphicTitle(sv_graph, gph, shape.getBounds(), config.graphicTitle())
    {
      // Acts only when the text really changed, then rebuilds the graph and writes the
      // configuration.
      public void applyValue(String value)
      {
        if (!config.graphicTitle().equals(value))
        {
          config.setGraphicTitle(value);
          rebuildGraph();
          saveConfiguration();
        }
      }
    };
  }

  protected void setActivePage(int pageIndex)
  {
    // Programmatic page switches get the same handling that tab clicks get through widgetSelected.
    super.setActivePage(pageIndex);
    pageChanged();
  }

  boolean isPageGraph()
  {
    if (getActivePage() == page_index_graph)
      return true;
    return false;
  }

  private void createPageData()
  {
    Composite c = new Composite(getContainer(), SWT.NONE);
    GridLayout layout = new GridLayout();
    c.setLayout(layout);
    c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

    // Anonymous editor that forwards modifications to the editor's dirty flag. Clearing the
    // modified flag does not clear dirty.
    ed_data = new RTXDataEditor(can_edit_data, this, c, SWT.NONE)
    {
      public void setModified(boolean m)
      {
        super.setModified(m);
        if (m)
          setDirty(true);
      }
    };
    ed_data.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    // The null check skips setting input when there is no data.
    if (datas != null)
    {
      ed_data.setInput(datas);
    }

    page_index_data = addPage(c);
    setPageText(page_index_data, MSG.VWR_dataPageLabel);
  }

  private void createPageError()
  {
    // Fallback page that shows an information icon beside a message saying the run result has no
    // data.
    SWTViewer viewer = new SWTViewer(getContainer(), SWT.NONE);
    viewer.setBackground(viewer.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    viewer.setImageProvider(new VIMGJScribImageProvider(viewer.getDisplay()));
    viewer.setMargins(16, 16, 16, 16);

    DDocument doc = new DDocument();

    DTable tbl = new DTable(0);
    doc.addChild(tbl);
    tbl.setColumnWidth(new float[]
    {0});

    DRow row = new DRow();
    tbl.addChild(row);

    DCell cell = new DCell();
    row.addChild(cell);

    DImage img = new DImage("SWT.ICON_INFORMATION");
    cell.addChild(img);

    DCellText ct = new DCellText(MSG.VWR_noDataInrunResult);
    row.addChild(ct);

    viewer.setContent(doc);

    int index = addPage(viewer);

    setPageText(index, MSG.VWR_errorPageLabel);
    // Neither index can equal this page's index, so pageChanged, isPageGraph and getDocument never
    // treat it as a graph or data page.
    page_index_data = -1;
    page_index_graph = -2;
  }

  protected void createPages()
  {
    // The tab-folder selection listener is registered only when the graph and data pages exist.
    if (runresult_doesnot_contains_rtx)
    {
      createPageError();
    }
    else
    {
      createPageGraph();
      createPageData();
      CTabFolder folder = (CTabFolder) getContainer();
      folder.addSelectionListener(this);
    }

    IFile file = input.getFile();
    String fname;

    // A plain .rtx file is titled by its name; a run result is titled by its display name and
    // date.
    if ("rtx".equals(file.getFileExtension()))
      fname = file.getName();
    else
      fname = RunUtils.getDisplayedNameAndDate(file, file.getFileExtension());

    String name = NLS.bind(MSG.VWR_title, fname);
    setPartName(name);

    // register to send selection events
    getSite().setSelectionProvider(this);
  }

  String getGraphicType()
  {
    return graphic_type;
  }

  void setGraphicType(String gt)
  {
    // Setting the same type again neither rebuilds nor saves.
    if (!graphic_type.equals(gt))
    {
      graphic_type = gt;
      rebuildGraph();
      setDirtyConfiguration(true);
    }
  }

  private void rebuildGraph()
  {
    // The builder is null until createPageGraph runs, so calls made during init only update state.
    if (builder != null)
      builder.rebuild();
  }

  public void dispose()
  {
    // Undoes the three registrations made in the constructor and in init.
    super.dispose();
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
    TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
  }

  public IEditorInput getEditorInput()
  {
    return input;
  }

  public RTXData getData()
  {
    return datas;
  }

  public CurvesDefinition getCurveDefinition()
  {
    return curve_defs;
  }

  /**
   * Opens the archive into zip_file and returns the stream of the first entry whose lowercase name
   * ends with "rtx", or null if there is none. The configuration entry ends in "cfg", so it does
   * not match. The caller must read the stream before zip_file is closed.
   */
  private InputStream getRunResultStream()
    throws PartInitException, IOException
  {
    zip_file = null;
    try
    {
      zip_file = new ZipFile(input.getFile().getLocation().toFile());
    }
    catch (Exception x)
    {
      IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.VWR_openError, x);
      throw new PartInitException(s);
    }
    Enumeration<? extends ZipEntry> elem = zip_file.entries();
    InputStream is = null;
    while (elem.hasMoreElements())
    {
      ZipEntry e = (ZipEntry) elem.nextElement();
      String ename = e.getName().toLowerCase();
      if (ename.endsWith("rtx"))
      {
        is = zip_file.getInputStream(e);
        break;
      }
    }
    return is;
  }

  /**
   * Same scan as getRunResultStream, but for the first entry whose name ends with "rtxcfg".
   */
  private InputStream getConfigurationStream()
    throws PartInitException, IOException
  {
    zip_file = null;
    try
    {
      zip_file = new ZipFile(input.getFile().getLocation().toFile());
    }
    catch (Exception x)
    {
      IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.VWR_openError, x);
      throw new PartInitException(s);
    }
    Enumeration<? extends ZipEntry> elem = zip_file.entries();
    InputStream is = null;
    while (elem.hasMoreElements())
    {
      ZipEntry e = (ZipEntry) elem.nextElement();
      String ename = e.getName().toLowerCase();
      if (ename.endsWith("rtxcfg"))
      {
        is = zip_file.getInputStream(e);
        break;
      }
    }
    return is;
  }

  /**
   * Loads the data before the workbench site is set, so that later code, including
   * loadConfiguration, always has a non-null datas object.
   */
  public void init(IEditorSite site, IEditorInput editorInput)
    throws PartInitException
  {
    if (!(editorInput instanceof IFileEditorInput))
      throw new PartInitException("Invalid Input: Must be IFileEditorInput");
    input = (IFileEditorInput) editorInput;
    boolean is_rtx = "rtx".equals(input.getFile().getFileExtension());

    LogErrorHandler error_handler = new LogErrorHandler();
    RTXParser parser = new RTXParser(error_handler);

    try
    {
      InputStream is;

      if (is_rtx)
      {
        is = input.getFile().getContents(true);
      }
      else
      {
        is = getRunResultStream();
        // A null stream here means the archive lacks data. createPages later shows the error page,
        // and configuration handling is skipped.
        runresult_doesnot_contains_rtx = is == null;
      }

      if (is != null)
      {
        try
        {
          datas = parser.read(is);
        }
        finally
        {
          is.close();
        }
      }
      else
      {
        datas = new RTXData();
      }
      can_edit_data = is_rtx;
      // Runs before loadConfiguration, so a saved graphic type wins over the count-based default.
      chooseGraphicType();
    }
    catch (IOException x)
    {
      datas = null;
      throw new PartInitException(MSG.VWR_loadFailed, x);
    }
    catch (CoreException x)
    {
      datas = null;
      throw new PartInitException(MSG.VWR_loadFailed, x);
    }
    finally
    {
      // Closes the archive whether parsing succeeded or not. A failure to close is reported as a
      // PartInitException even after a good load.
      if (zip_file != null)
      {
        try
        {
          zip_file.close();
          zip_file = null;

        }
        catch (IOException x)
        {
          IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.VWR_closeError, x);
          throw new PartInitException(s);
        }
      }
    }

    // Curve definitions are created over the loaded data. loadConfiguration may then refine them
    // from the saved curve_defs element.
    curve_defs = new CurvesDefinition();
    curve_defs.add(new CurveDefinitionX(datas));
    curve_defs.add(new CurveDefinitionXY(datas));
    curve_defs.add(new CurveDefinitionXYZ(datas));

    // Must run before getSite is used below. The outline may already exist if the adapter was
    // requested earlier.
    super.init(site, editorInput);
    if (outline != null)
      outline.setActiveEditor(this);

    loadConfiguration();
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
    TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
  }

  /**
   * Reads saved settings from the configuration file beside an .rtx file, or from the rtxcfg entry
   * of a run result. Any read or parse problem is logged and leaves the defaults in place.
   */
  private void loadConfiguration()
  {
    if (runresult_doesnot_contains_rtx)
    {
      return;
    }

    boolean is_rtx = "rtx".equals(input.getFile().getFileExtension());
    InputStream is = null;
    String cfname = null;

    try
    {
      if (is_rtx)
      {
        // configuration is stored beside the .rtx file, as .rtxcfg
        IFile f = input.getFile();
        // The project segment is dropped and "cfg" appended; for example, /proj/dir/a.rtx gives
        // dir/a.rtxcfg, resolved in the same project.
        IPath path = f.getFullPath().removeFirstSegments(1);
        cfname = path.toPortableString() + "cfg";
        path = new Path(cfname);
        IFile cf = f.getProject().getFile(path);
        if (cf != null && cf.exists())
        {
          is = cf.getContents(true);
        }
      }
      else
      {
        is = getConfigurationStream();
      }
    }
    catch (CoreException x)
    {
      Log.log(Log.TSVU0012W_FAILED_TO_LOAD_RTX_CONFIGURATION, x, cfname);
      return;
    }
    catch (IOException e)
    {
      Log.log(Log.TSVU0012W_FAILED_TO_LOAD_RTX_CONFIGURATION, e, cfname);
      closeZipFile();
      return;
    }
    if (is == null)
    {
      closeZipFile();
      return;
    }

    // The XSD parser is used only to get a DOM document. Any diagnostic aborts the whole load
    // after it is logged with line and column.
    XSDParser parser = new XSDParser(new HashMap<String, String>());
    parser.parse(is);
    try
    {
      is.close();
    }
    catch (IOException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }
    closeZipFile();
    if (parser.getDiagnostics().size() > 0)
    {
      String msg = cfname + ":";
      for (XSDDiagnostic diag : parser.getDiagnostics())
      {
        msg = msg + "\n" + diag.getLine() + ":" + diag.getColumn() + ":" + diag.getMessage();
      }
      Log.log(Log.TSVU0012W_FAILED_TO_LOAD_RTX_CONFIGURATION, msg);
      return;
    }
    Document doc = parser.getDocument();
    Element elm = doc.getDocumentElement();
    if (elm != null)
    {
      // Only direct child elements are examined. Unknown tags are ignored, and a repeated tag
      // simply applies again over the earlier one.
      for (Node node = elm.getFirstChild(); node != null; node = node.getNextSibling())
      {
        if (node instanceof Element)
        {
          Element elem = (Element) node;
          String name = elem.getTagName();
          if ("graphic_type".equals(name))
          {
            String v = elem.getAttribute("type");
            // An empty type attribute keeps the current graphic type.
            if (v != null && v.length() != 0)
            {
              graphic_type = v;
            }
          }
          else if ("datasets".equals(name))
          {
            RTXDataSetInfo.fromXML(elem, datas);
          }
          else if ("rtxconfig".equals(name))
          {
            config.fromXML(elem);
          }
          else if ("curve_defs".equals(name))
          {
            curve_defs.fromXML(elem, datas);
          }
        }
      }
    }

    // During init the builder does not exist yet, so the rebuild happens only on later reloads.
    if (builder != null)
      rebuildGraph();
  }

  /**
   * Safe to call when no archive is open; it always leaves zip_file null.
   */
  private void closeZipFile()
  {
    if (zip_file == null)
      return;
    try
    {
      zip_file.close();
    }
    catch (IOException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }
    zip_file = null;
  }

  /**
   * Writes the settings as XML under an RTXCFG root, in the element order that loadConfiguration
   * reads. The target is a workspace file named by the input's project-relative path plus "cfg".
   */
  void saveConfiguration()
  {
    if (runresult_doesnot_contains_rtx)
    {
      return;
    }

    IFile f = input.getFile();
    IPath path = f.getFullPath().removeFirstSegments(1);
    String cfname = path.toPortableString() + "cfg";
    path = new Path(cfname);
    IFile cf = f.getProject().getFile(path);

    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
    XMLPrintStream xps = null;
    try
    {
      xps = new XMLPrintStream(bos);
    }
    catch (UnsupportedEncodingException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x, cfname);
      return;
    }

    xps.startElement("RTXCFG");

    xps.addElement("graphic_type", "type", graphic_type);
    RTXDataSetInfo.toXML(xps, datas);
    config.toXML(xps);
    curve_defs.toXML(xps);

    xps.closeElement("RTXCFG");
    xps.endXML();

    byte[] buff = bos.toByteArray();
    try
    {
      bos.close();
      InputStream is = new ByteArrayInputStream(buff);
      // Overwrites an existing file or creates a new one, using FORCE in both cases.
      if (cf.exists())
        cf.setContents(is, IResource.FORCE, new NullProgressMonitor());
      else
        cf.create(is, IResource.FORCE, new NullProgressMonitor());
      is.close();
    }
    catch (IOException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x, cfname);
      return;
    }
    catch (CoreException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x, cfname);
      return;
    }
  }

  /**
   * True saves at once; false does nothing. Configuration changes therefore never mark the editor
   * dirty.
   */
  void setDirtyConfiguration(boolean dirty)
  {
    if (dirty)
      saveConfiguration();
  }

  public boolean isDirty()
  {
    return dirty;
  }

  void setDirty(boolean _dirty)
  {
    dirty = _dirty;
    // Notifies the workbench so that the save state and title marker follow the flag.
    firePropertyChange(PROP_DIRTY);
  }

  /**
   * Sums the points over all datasets: three sets of 10 give 30 and stay a histogram, while 31 or
   * more switch to a curve. Null data leaves the type unchanged.
   */
  private void chooseGraphicType()
  {
    if (datas != null)
    {
      int count = 0;
      for (RTXDataSet ds : datas)
        count += ds.getCount();
      if (count > 30)
        graphic_type = "curve@RTX";
      else
        graphic_type = "T_HISTOGRAM.DGraphic.core.jscrib";
    }
  }

  public Object getAdapter(Class adapter)
  {
    // The outline is created once and reused until outlineDisposed clears it.
    if (adapter.equals(IContentOutlinePage.class))
    {
      if (outline == null)
      {
        outline = new RTXOutline()
        {
          // A change made in the outline refreshes both the graph and the data table, then saves
          // the configuration.
          void graphUpdateRequired()
          {
            rebuildGraph();
            ed_data.setInput(datas);
            saveConfiguration();
          }
        };
        outline.setActiveEditor(this);
      }
      return outline;
    }
    return super.getAdapter(adapter);
  }

  public void selectionChanged(IWorkbenchPart part, ISelection sel)
  {
  }

  void outlineDisposed()
  {
    outline = null;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    String p = event.getProperty();
    // Setting the same content again re-renders it with the new styles, and the saved scroll
    // position is then restored.
    if ("rtxStyleRegistry@RTXPrefs".equals(p) && sv_graph != null)
    {
      int x = sv_graph.getContentsX();
      int y = sv_graph.getContentsY();
      sv_graph.setContent(sv_graph.getContentItem());
      sv_graph.setContentsPos(x, y);
    }
  }

  public ISelection getSelection()
  {
    return null;
  }

  public void setSelection(ISelection selection)
  {
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener)
  {
    if (sel_listeners == null)
      sel_listeners = new ListenerList();
    sel_listeners.add(listener);
  }

  public void removeSelectionChangedListener(ISelectionChangedListener listener)
  {
    if (sel_listeners != null)
      sel_listeners.remove(listener);
  }

  /**
   * Closes this editor without saving when its file is removed from the workspace. The close is
   * posted to the display thread because resource events need not arrive on it.
   */
  public void resourceChanged(IResourceChangeEvent event)
  {
    IFile file = ((IFileEditorInput) getEditorInput()).getFile();
    IResourceDelta rootDelta = event.getDelta();
    if (rootDelta == null)
      return;
    IResourceDelta delta = rootDelta.findMember(file.getFullPath());
    if (delta == null)
      return;
    if (delta.getKind() == IResourceDelta.REMOVED)
    {
      Display.getDefault().asyncExec(new Runnable()
      {
        public void run()
        {
          getEditorSite().getPage().closeEditor(RTXViewer.this, false);
        }
      });
    }
  }

  /**
   * Only the graph page has a document; any other active page throws an Error.
   */
  public IDDocument getDocument()
  {
    int cp = getActivePage();
    if (cp == page_index_graph)
      return (IDDocument) sv_graph.getContentItem();
    throw new Error("unhandled page: " + cp);
  }

  void enabledStateChaged(RTXDataSet ds)
  {
    rebuildGraph();
  }

  protected String getPersistentProperty(String key)
  {
    IFile file = ((IFileEditorInput) getEditorInput()).getFile();
    // Properties are kept on the input file under this qualifier. Failures are logged, and the
    // getter then returns null.
    QualifiedName name = new QualifiedName("RTXViewer.testrt.rational.ibm.com", key);
    try
    {
      return file.getPersistentProperty(name);
    }
    catch (CoreException x)
    {
      Log.log(Log.TSVU0014E_FAILED_GET_PERSISTENT_PROPERTY, x, key);
      return null;
    }
  }

  protected void setPersistentProperty(String key, String value)
  {
    IFile file = ((IFileEditorInput) getEditorInput()).getFile();

    // Writing to a missing file is skipped without a log entry.
    if (!file.exists())
      return;

    QualifiedName name = new QualifiedName("RTXViewer.testrt.rational.ibm.com", key);
    try
    {
      file.setPersistentProperty(name, value);
    }
    catch (CoreException x)
    {
      Log.log(Log.TSVU0015E_FAILED_SET_PERSISTENT_PROPERTY, x, key);
    }
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  /**
   * Only the editor's own tab folder is expected as a source; any other source throws an Error.
   */
  public void widgetSelected(SelectionEvent e)
  {
    Object src = e.getSource();
    if (src == getContainer())
    {
      pageChanged();
      return;
    }
    throw new Error("unhandled src: " + src);
  }

  RTXOutline getOutline()
  {
    return outline;
  }

  /**
   * Entering the graph page rebuilds only if the table was modified since the last visit. Entering
   * the data page clears that flag so that only new edits trigger a rebuild.
   */
  private void pageChanged()
  {
    if (getActivePage() == page_index_graph)
    {
      if (ed_data.isModified())
        rebuildGraph();
    }
    else if (getActivePage() == page_index_data)
    {
      ed_data.setModified(false);
    }
  }

  public void doSaveAs()
  {
    throw new UnsupportedOperationException();
  }

  public boolean isSaveAsAllowed()
  {
    return false;
  }

  /**
   * Writes the data back as UTF-8 tab-separated text. A header row is written unless all datasets
   * are unnamed, with default names left blank. Then one row is written per index up to the
   * largest count, with NaN cells left empty. For example, A=[1,2] and B=[3,NaN] give "A\tB",
   * "1.0\t3.0" and "2.0\t".
   */
  public void doSave(IProgressMonitor monitor)
  {
    if (!can_edit_data)
      throw new Error("Cannot save read only data");
    IFile file = input.getFile();
    ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
    PrintStream ps = null;
    try
    {
      ps = new PrintStream(bos, false, "UTF-8");
    }
    catch (UnsupportedEncodingException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
      return;
    }

    if (!datas.isAllDataSetUnnamed())
    {
      int i = 0;
      for (RTXDataSet ds : datas)
      {
        if (i > 0)
          ps.print('\t');
        if (!ds.isDefaultName())
          ps.print(ds.getName());
        i++;
      }
      ps.println();
    }

    int xl = datas.getMaxCount();
    for (int line = 0; line < xl; line++)
    {
      int i = 0;
      for (RTXDataSet ds : datas)
      {
        if (i > 0)
          ps.print('\t');
        Float value = ds.getValue(line);
        if (!Float.isNaN(value))
          ps.print(value);
        i++;
      }
      ps.println();
    }

    byte[] buffer = bos.toByteArray();
    ByteArrayInputStream bis = new ByteArrayInputStream(buffer);

    try
    {
      // The dirty flag is cleared only after the workspace write succeeds.
      file.setContents(bis, IResource.FORCE, monitor);
      setDirty(false);
    }
    catch (CoreException x)
    {
      Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
    }
  }

  private void doEditCurveDefinition(String crv_name)
  {
    // Opens the curve dialog with the named curve preselected. On OK, the dialog's definitions
    // replace the current ones.
    CurvesDefinitionDialog dlg = new CurvesDefinitionDialog(this, getSite().getShell());
    AbstractCurveDefinition def = dlg.getCurveDefinition().getByName(crv_name);
    dlg.setCurve(def);
    if (dlg.open() == IDialogConstants.OK_ID)
    {
      setCurveDefinitions(dlg.getCurveDefinition());
    }
  }

  public void linkActivated(String tgt, IDLink link)
  {
    // The target "curveDef:c1" edits curve c1. Both "curveDef" and "curveDef:a:b" also match the
    // prefix, but pass null as the curve name.
    String[] str = tgt.split(":");
    if ("curveDef:".equals(str[0] + ":"))
    {
      doEditCurveDefinition(str.length == 2 ? str[1] : null);
    }
  }
}
