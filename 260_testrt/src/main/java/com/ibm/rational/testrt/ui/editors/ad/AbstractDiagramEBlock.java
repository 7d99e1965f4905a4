/*
 * Builds and drives an editing panel for a Diagram model: a toolbar plus a GEF graphical viewer on
 * the left of a sash, and a details area on the right whose StackLayout shows the editor block
 * registered for the selected model class. createControl builds both sides, then creates the
 * viewer through createGraphicalViewer and asks the subclass for its model editors. setModel feeds
 * the diagram to the viewer. Viewer selection changes go through selectionChanged, which picks the
 * details editor and enables or disables delete. Toolbar toggles swap the active tool of the
 * editor part's shared EditDomain. On dispose, the sash weights and the ids of the selected
 * objects are saved as persistent properties and read back on the first non-null setModel.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.SashRevealer;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.IMarkerRegistryProvider;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;
import com.ibm.rational.testrt.ui.editors.testcase.AbstractNamedEBlock;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.CorePrefsUtil;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.Tool;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.EditorPart;

/** <BR>
 * UI and editing of a Diagram. <BR>
 * This Diagram can be the Editor contents, or the contents of a function, etc<BR>
 * The main UI is built with a ToolBar and the GEF GraphicalViewer<BR>
 * Specific models are handled by IEditorBlock implementations. Each block is created on demand and remains available<BR>
 * if the editor model changes. This class handles this switch transparently.<BR>
 * <BR>
 * Selection support<BR>
 * For test executions results, the selection process is driven by the markers in a IMarkerRegistry<BR>
 * In case of a selection mode that means from the Execution to the Navigator, the object related to that marker is selected<BR>
 * In case of a select* mode that means from the Navigator to the Execution. If the selected object is belonging to a marker in the registry, the selection is allowed<BR>
 * The Title provides the Edition tool bar (connect, delete) for the Diagram objects edition.<BR>
 *
 */
public abstract class AbstractDiagramEBlock extends AbstractEditorBlock implements SelectionListener, ISelectionChangedListener, DisposeListener, MouseListener
{
	/**
	 * Key under which each tool toggle stores its GEF Tool in ToolItem data; getTool reads it
	 * back.
	 */
	private static final String D_TOOL = "gef#TOOL";
	private Control control;
	private SashForm sash;
	private ToolItem ti_select, ti_connect, ti_delete, ti_one_panel;
	private Composite c_details;
	private GraphicalViewer g_viewer;
	private EditorPart editor_part;
	/**
	 * Details editors keyed by model class. The null key holds the default block, which is used
	 * when no registered class matches.
	 */
	private HashMap<Class<? extends Object>, IEditorBlock> model_editors;
	private ToolBar toolbar;
	private Diagram model;
	private Section sc_details;

	/**<BR>
	 * CreationFactory dedicated to create the dedicated model objects<BR>
	 *
	 */
	private static class EMFCreationFactory implements CreationFactory
	{
		/**
		 * The DiagramPackage class passed to DiagramFactory.create each time GEF asks for a new
		 * object. It also serves as the object type that edit policies see.
		 */
		private EClass clazz;
		public EMFCreationFactory(EClass _clazz) {clazz = _clazz;}
		public Object getNewObject() {Object model = DiagramFactory.eINSTANCE.create(clazz); return model;}
		public Object getObjectType() {return clazz;}
	}

	/**<BR>
	 * Helper class that creates the nodes and handles the tool deactivation<BR>
	 *
	 */
	public class MyCreationTool extends CreationTool
	{
		private EClass eclazz;
		/**
		 * Number of diagram nodes at activation. deactivate compares it with the current count to
		 * detect that a node was really added.
		 */
		private int nodes_count;

		public MyCreationTool(EClass clazz)
		{
			super(new EMFCreationFactory(clazz));
			eclazz = clazz;
		}

		@Override
		public void activate()
		{
			super.activate();
			// Recorded after super.activate so that the count matches the model as it stands when
			// the user starts placing the node.
			nodes_count = getModel().getNode().size();
		}

		@Override
		public void deactivate()
		{
			super.deactivate();

			// Creation tools end after one use, so the toolbar toggles go back to the select
			// state. The content items added by subclasses are not touched here.
			setDefaultToolState();

			// Finalize initialization of a TestCaseCall node
			if(DiagramPackage.eINSTANCE.getTestCaseCall()==eclazz)
				testCaseCallNodeCreated();

			// validate the diagram if the nodes collection modified
			if(nodes_count!=getModel().getNode().size())
			{
				// Example: 3 nodes at activation and 4 at deactivation means a creation took
				// place, so the diagram edit part registered for the model revalidates. A
				// cancelled creation leaves the count unchanged and skips this.
				DiagramEditPart dep = (DiagramEditPart)getGraphicViewer().getEditPartRegistry().get(model);
				dep.validateDiagram();
			}
		}
	}

	// Void implementation designed to be overloaded in case of TestCaseCall option
	protected void testCaseCallNodeCreated()
	{
	}

	/**<BR>
	 * Helper class<BR>
	 *
	 */
	private class MyConnectionCreationTool extends ConnectionCreationTool
	{
		public MyConnectionCreationTool(EClass clazz)
		{
			super(new EMFCreationFactory(clazz));
			// Makes the edit domain unload this tool once a single connection is made. The
			// deactivate override then resets the toggles to match.
			setUnloadWhenFinished(true);
		}

		@Override
		public void deactivate()
		{
			super.deactivate();
			setDefaultToolState();
		}
	}

	public class MyGraphicalViewer extends AdaptableScrollingGraphicalViewer implements IMarkerRegistryProvider
	{
		public MyGraphicalViewer()
		{
			super();
		}

		/**
		 * Both lookups go through the viewer's adapter chain, which ends in this block's
		 * getAdapter.
		 */
		public IMarkerRegistry getMarkerRegistry() {return (IMarkerRegistry)getAdapter(IMarkerRegistry.class);}
		public ICProject getProject() {return (ICProject)getAdapter(ICProject.class);}
	}

	protected void setDefaultToolState()
	{
		// Only the select and connect toggles are reset. The edit domain's active tool is left
		// unchanged.
		ti_select.setSelection(true);
		ti_connect.setSelection(false);
	}

	public AbstractDiagramEBlock(IEditorBlock parent, EditorPart ep)
	{
		super(parent);
		editor_part = ep;
		model_editors = new HashMap<Class<? extends Object>, IEditorBlock>();
	}

	protected void activateSelectionTool() {
		// The select toggle's Tool is the one captured from the edit domain when the toolbar was
		// built.
		getEditDomain().setActiveTool( getTool(ti_select));
		ti_select.setSelection(true);
	}
	protected abstract String getDiagramDescription();

	public GraphicalViewer getViewer() {return g_viewer;}

	public void createDetailSectionToolItems(ToolBar tb_panel)
	{
		// A CHECK item, so its checked state directly tells widgetSelected whether to maximize the
		// details section.
		ti_one_panel = new ToolItem(tb_panel, SWT.CHECK);
		ti_one_panel.setToolTipText(MSG.ADEB_MAXIMIZE_PANEL_TOOLTIP);
		ti_one_panel.setImage(IMG.Get("obj16/one_panel.gif"));
		ti_one_panel.addSelectionListener(this);
	}

	public Control createControl(Composite parent, Object... args)
	{
		Composite cc = new Composite(parent, SWT.NONE);
		control = cc;
		cc.setBackground(parent.getBackground());
		cc.setLayout(new GridLayout());
		// Dispose of this composite triggers widgetDisposed, which saves the sash weights and the
		// selection.
		cc.addDisposeListener(this);

		sash = new SashForm(cc, SWT.HORIZONTAL);
		sash.setBackground(cc.getBackground());
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Section s = Toolkit.createSection(sash, Section.DESCRIPTION);	s.setText(MSG.ADEB_ACTIVITY_TITLE); s.setDescription(getDiagramDescription());
		toolbar = new ToolBar(s, SWT.FLAT);
		toolbar.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		// The toolbar is built before the viewer. Its select item stores whatever tool the edit
		// domain has active at this point.
		createToolItems(toolbar);
		s.setTextClient(toolbar);
		g_viewer = createGraphicalViewer(s);
		s.setClient(g_viewer.getControl().getParent());
		// Every viewer selection change refreshes the details area and the delete button through
		// selectionChanged.
		g_viewer.addSelectionChangedListener(this);

		sc_details = Toolkit.createSection(sash, 0); sc_details.setText(MSG.ADEB_DETAILS_SECTION_TITLE);

		c_details = new Composite(sc_details, SWT.NONE);
		// StackLayout shows one editor block control at a time. editDiagramNode creates the others
		// lazily and swaps topControl.
		c_details.setLayout(new StackLayout());
		sc_details.setClient(c_details);

		ToolBar tb_panel = new ToolBar(sc_details, SWT.FLAT);
		sc_details.setTextClient(tb_panel);
		tb_panel.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		createDetailSectionToolItems(tb_panel);

		// The subclass registers its editors through registerModelEditor and returns the one shown
		// first. When it returns null, the stack starts with no top control.
		IEditorBlock def = createModelEditors(this);
		if (def != null)
		{
			Control top = def.createControl(c_details);
			((StackLayout)c_details.getLayout()).topControl = top;
		}

		int[] w = getPrefWeights();
		// Falls back to a 40/60 split when no weights were saved, or when the saved array does not
		// hold exactly two values.
		if (w == null || w.length != 2) w = new int[] { 40, 60 };
		sash.setWeights(w);

		SashRevealer sr = new SashRevealer(sash, SashRevealer.GetPreferredColor(sash))
		{
			// Keeps the one-panel toggle in step when the revealer maximizes the details section
			// rather than the user pressing the toolbar item.
			public void doMaximize() {ti_one_panel.setSelection(true); sash.setMaximizedControl(sc_details);}
		};
		sr.setMaximizable(true);

		return control;
	}

	/**<BR>
	 * Some editparts require access to the workbench part.
	 * So, the viewer delegates its adapters to this editor block
	 *
	 */
	private class AdaptableScrollingGraphicalViewer extends ScrollingGraphicalViewer implements IAdaptable
	{
		/**
		 * Edit parts that ask the viewer for an adapter get this block's answer, so they can reach
		 * the model, the viewer and anything the parent block supplies.
		 */
		public Object getAdapter(Class adapter) {return AbstractDiagramEBlock.this.getAdapter(adapter);}
	}

	protected GraphicalViewer createGraphicalViewer(Composite parent)
	{
		Composite c = new Composite(parent, SWT.BORDER);
		// Spans two columns of the section's grid so the drawing area takes the full width.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true); gd.horizontalSpan = 2;
		c.setLayoutData(gd);
		c.setBackground(parent.getBackground());
		c.setLayout(new FillLayout());

		GraphicalViewer gv = new MyGraphicalViewer();
		Control cg = gv.createControl(c); cg.setBackground(c.getBackground());
		// Mouse events on the canvas reach mouseDoubleClick, which opens the selected node.
		cg.addMouseListener(this);

		// Must come before initActions, which casts the root edit part to
		// ScalableFreeformRootEditPart to get its ZoomManager.
		gv.setRootEditPart(new ScalableFreeformRootEditPart());

		KeyHandler common = editor_part.getAdapter(KeyHandler.class);

    	// Keys the viewer does not handle are passed on to the editor part's shared KeyHandler.
    	gv.setKeyHandler(new GraphicalViewerKeyHandler(gv).setParent(common));

		gv.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);
		gv.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.FALSE);
		// Snapping is on with a 5 by 5 pixel grid that is not drawn, so dragged nodes land on
		// multiples of 5.
		gv.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(5,5));

		// Actions are registered before the context menu provider is created with the same
		// registry, so the menu can find them.
		initActions(gv);
		ContextMenuProvider provider = createDiagramContextMenuProvider(gv, getActionRegistry());
		gv.setContextMenu(provider);

		getEditDomain().addViewer(gv);

		// Makes this viewer the workbench site's selection provider, so other views follow diagram
		// selections.
		editor_part.getSite().setSelectionProvider((ISelectionProvider)gv);
		gv.setEditPartFactory(new ActivityDiagramEditPartFactory());

    	return gv;
	}

	protected ContextMenuProvider createDiagramContextMenuProvider(GraphicalViewer gv, ActionRegistry ar)
	{
		return new DiagramContextMenuProvider(gv, ar);
	}

	protected void initActions(GraphicalViewer gv)
	{
		ActionRegistry action_registry = getActionRegistry();
		// All three zoom actions share the root edit part's ZoomManager.
		ZoomManager zm = ((ScalableFreeformRootEditPart)gv.getRootEditPart()).getZoomManager();
		action_registry.registerAction(new ZoomInAction(zm));
        action_registry.registerAction(new ZoomOutAction(zm));
        action_registry.registerAction(new ZoomToFitAction(zm));

        IWorkbenchPart wp = (IWorkbenchPart)getAdapter(IWorkbenchPart.class);
        action_registry.registerAction(new DiagramNodeCutAction(wp));
        action_registry.registerAction(new DiagramNodeCopyAction(wp));
        // Paste also gets this block so it can insert into this diagram.
        action_registry.registerAction(new DiagramNodePasteAction(wp, this));
	}
	protected IEditorPart getEditorPart() {return editor_part;}
	protected EditDomain getEditDomain() {EditDomain ed = editor_part.getAdapter(EditDomain.class); return ed;}
	protected ActionRegistry getActionRegistry() {ActionRegistry ar = editor_part.getAdapter(ActionRegistry.class); return ar;}
	protected void createToolItems(ToolBar tb)
	{
		ti_select = new ToolItem(tb, SWT.CHECK);
		ti_select.setImage(IMG.Get("obj16/select.gif"));
		ti_select.setToolTipText(MSG.ADEB_SELECT_OBJECT_TOOLTIP);
		ti_select.addSelectionListener(this);
		// Stores the edit domain's currently active tool, usually the default selection tool, so
		// choosing select restores it.
		ti_select.setData(D_TOOL, getEditDomain().getActiveTool());

		ti_connect = new ToolItem(tb, SWT.CHECK);
		ti_connect.setImage(IMG.Get("obj16/connect.gif"));
		ti_connect.setToolTipText(MSG.ADEB_CONNECT_OBJECT_TOOLTIP);
		ti_connect.addSelectionListener(this);
		// The connect tool creates Link objects. It unloads itself after each connection, as set
		// in MyConnectionCreationTool.
		ti_connect.setData(D_TOOL, new MyConnectionCreationTool(DiagramPackage.eINSTANCE.getLink()));

		createContentToolItems(tb);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_delete = new ToolItem(tb, SWT.PUSH);
		ti_delete.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		ti_delete.setToolTipText(MSG.ADEB_DELETE_NODE_TOOLTIP);
		ti_delete.addSelectionListener(this);

		ti_select.setSelection(true);
		// Delete stays disabled until selectionChanged finds something canDelete accepts.
		ti_delete.setEnabled(false);

	}
	protected abstract void createContentToolItems(ToolBar tb);
	/**
	 * A null class registers the default editor used by getEditorBlockForModelObject.
	 */
	protected void registerModelEditor(Class<? extends Object> _clazz, IEditorBlock editor) {model_editors.put(_clazz, editor);}
	protected abstract IEditorBlock createModelEditors(IEditorBlock parent);
	protected Tool getTool(ToolItem item) {return (Tool)item.getData(D_TOOL);}
	protected void unselectToolItemsExcept(ToolItem item)
	{
		// Works on every item of the given item's toolbar, including those added by
		// createContentToolItems and the push delete item.
		ToolItem[] items = item.getParent().getItems();
		for(int i=0; i<items.length; i++)
			if(items[i] != item)
				items[i].setSelection(false);
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void widgetSelected(SelectionEvent e)
	{
		Object source = e.getSource();
		if (source == ti_delete)
		{
			// Runs the registered DELETE action on the current viewer selection. The button is
			// disabled until the next selection change checks the new selection.
			getActionRegistry().getAction(ActionFactory.DELETE.getId()).run();
			ti_delete.setEnabled(false);
		}
		else if (source == ti_connect)
		{
			if ( ti_connect.getSelection() )
			{
				// Checking connect activates the Link creation tool and unchecks the select toggle
				// and any content toggles.
				getEditDomain().setActiveTool(getTool(ti_connect));
				unselectToolItemsExcept(ti_connect);
			}
			else
			{
				// Unchecking connect returns to the select tool and checks select again.
				getEditDomain().setActiveTool(getTool(ti_select));
				ti_select.setSelection(true);
			}
		}
		else if (source == ti_select)
		{
			// Forced back to checked, because clicking an already checked CHECK item would
			// otherwise uncheck it.
			ti_select.setSelection(true);
			getEditDomain().setActiveTool(getTool(ti_select));
		}
		else if (source == ti_one_panel)
		{
			if (ti_one_panel.getSelection())
				sash.setMaximizedControl(sc_details);
			else
				sash.setMaximizedControl(null);
		}
		else
			throw new Error("Unhandled source: " + source);
	}

	public void refreshNodeNameError()
	{
		for(Map.Entry<Class<? extends Object>,IEditorBlock> entry : model_editors.entrySet())
		{
			IEditorBlock editor = entry.getValue();
			// Only named editor blocks have a name error indicator to refresh. Other registered
			// blocks are skipped.
			if(editor instanceof AbstractNamedEBlock)
			{
				((AbstractNamedEBlock)editor).updateNameError();
			}
		}
	}

	public IEditorBlock getEditorBlockForModelObject(Object a_model)
	{
		// A null model, which comes from an empty or multiple selection, goes straight to the
		// default editor.
		if (a_model == null) return model_editors.get(null);
		IEditorBlock editor = null;
		for(Map.Entry<Class<? extends Object>,IEditorBlock> entry : model_editors.entrySet())
		{
			Class<? extends Object> key = entry.getKey();
			// Matches by subclass, so a block registered for a supertype serves all its subtypes.
			// If several keys match, the one kept is the last reached in HashMap iteration order.
			if(key!=null && key.isAssignableFrom(a_model.getClass()))
			{
				editor = entry.getValue();
			}
		}

		// use of the default renderer
		if(editor==null)
			return model_editors.get(null);
		else
			return editor;
	}
	protected Object adaptToEditorModel(Object selection)
	{
		// These elements have no details editor of their own. They, and an empty selection, are
		// shown by editing the TestCase that the adapter chain supplies.
		if (selection instanceof Initial
			|| selection instanceof Terminal
			|| selection instanceof Diagram
			|| selection instanceof Link
			|| selection == null)
		{
			return getAdapter(TestCase.class);
		}
		return selection;
	}
	private void editDiagramNode(Object node)
	{
		// Either get a custom editor of the default renderer
		IEditorBlock editor = getEditorBlockForModelObject(node);

		// create the associated control in StackLayout on demand
		Control ctrl = editor.getControl();
		// Editor controls are created on first use inside the stack composite and reused
		// afterwards.
		if (ctrl == null) ctrl = editor.createControl(c_details);
		StackLayout layout = (StackLayout)c_details.getLayout();
		// The details area is laid out again only when the visible editor actually changes.
		if (layout.topControl != ctrl)
		{
			layout.topControl = ctrl;
			c_details.layout();
		}

		// Either get the function/component/editor model or the node model
		Object edit_model = adaptToEditorModel(node);
		// The editor receives the adapted model. For an Initial, Terminal, Link, Diagram or no
		// selection, that is the TestCase rather than the diagram element.
		editor.setModel(edit_model);
	}
	protected boolean canDelete(Object node)
	{
		// Structural elements of the diagram cannot be deleted. A null selection matches none of
		// these checks and returns true.
		if (node instanceof Initial || node instanceof Diagram || node instanceof Terminal)
			return false;

		if (node instanceof Link )
		{
			Link link = (Link)node;
			// The link from an Initial to an InitBlock is protected. Any other link can be
			// deleted.
			return !(link.getSource() instanceof Initial && link.getTarget() instanceof InitBlock);
		}

		return true;
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection sel = event.getSelection();

		Object sel_part = null;

		if (sel instanceof StructuredSelection)
		{
			StructuredSelection ss = (StructuredSelection)sel;
			int size = ss.size();
			// Only a single selected edit part yields a model. An empty or multiple selection
			// leaves sel_part null.
			if (size == 1)
			{
				Object element = ss.getFirstElement();
				if (element!=null)
					sel_part = ((EditPart)element).getModel();
			}
		}

		editDiagramNode(sel_part);

		ti_delete.setEnabled(canDelete(sel_part));
	}

	public Control getControl() { return control; }
	public GraphicalViewer getGraphicViewer() {return g_viewer; }
	public Diagram getModel() {return model;}

	/**
	 * Ensures the saved selection is applied only once, on the first setModel with a non-null
	 * diagram.
	 */
	private boolean selection_restored = false;
	private static final String P_EDITOR_SASH_WEIGHT = "diagramblock#sash#weith";
	private static final String PP_SELECTION = "diagramSelection@UI.testrt.ibm.com";
	/**
	 * Selected ids are joined with a NUL character when saved and split on it when restored.
	 */
	private static final String SEPARATOR = "\0";
	public void setModel(Object _model)
	{
		model = (Diagram)_model;
		// setContents builds the edit parts, so the registry lookups in restoreSelection can
		// succeed only after this call.
		g_viewer.setContents(model);

		if (model != null && !selection_restored)
			restoreSelection();
	}

	public boolean processMarker(int event_id, IMarker marker)
	{
		// retrieve the id set on the marker
		String mid = marker.getAttribute("TestRTModelId", null);
		if(mid==null)
			return false;

		// Look for the nodes & links fitting the id
		for(Node node : model.getNode())
		{
			if(mid.equals(node.getExistingId()))
			{
				EditPart ep = (EditPart)g_viewer.getEditPartRegistry().get(node);
				if (ep != null)
				{
					switch (event_id)
					{
						// For event 0 the matching node is selected in the viewer. For event 1 the
						// marker is accepted only if that node is already the single selection.
						case 0: g_viewer.setSelection(new StructuredSelection(ep)); break;
						case 1: ActivityNode an = getSelection(); if (an != node) return false; break;
					}

					IEditorBlock editor = getEditorBlockForModelObject(node);
					// The marker is then passed to the details editor for that node, which decides
					// the final result.
					return editor.processMarker(event_id, marker);
				}
			}
		}

		// Second pass over every contained object, for ids that belong to something inside a node.
		TreeIterator<EObject> iter = model.eAllContents();
		while(iter.hasNext())
		{
			EObject obj = iter.next();
			if(obj instanceof EObjectWithID)
			{
				EObjectWithID id = (EObjectWithID)obj;
				if(mid.equals(id.getExistingId()))
				{
					// retrieve the closest attached node
					Node node = null;
					// Climbs the containment chain, starting with the object itself, to the
					// nearest enclosing Node.
					for(EObject o=obj; o!=null; o = o.eContainer())
					{
						if(o instanceof Node)
						{
							node = (Node)o;
							break;
						}
					}

					// link to the matching editpart
					if(node!=null)
					{
						EditPart ep = (EditPart)g_viewer.getEditPartRegistry().get(node);
						if (ep != null)
						{
							switch (event_id)
							{
								case 0: g_viewer.setSelection(new StructuredSelection(ep)); break;
								case 1: ActivityNode an = getSelection(); if (an != node) return false; break;
							}

							IEditorBlock editor = getEditorBlockForModelObject(node);
							return editor.processMarker(event_id, marker);
						}
					}
					// The first object whose id matches decides the outcome. Without an enclosing
					// node or its edit part, the marker is refused.
					return false;
				}
			}
		}
		return false;
	}

	public void setSelection(ActivityNode node)
	{
		// Null clears the viewer selection. Selecting the node that is already the single
		// selection does nothing, which avoids a redundant selection event.
		if(node==null)
			g_viewer.deselectAll();
		else if (node != getSelection())
		{
			EditPart ep = (EditPart)g_viewer.getEditPartRegistry().get(node);
			ISelection sel = new StructuredSelection(ep);
			g_viewer.setSelection(sel);
		}
	}

	/** Selects the diagram node first in the given selection (an IStructuredSelection), if any. */
	public void setSelection(Object selection)
	{
		// Anything that is not a structured selection, or whose first element is not an
		// ActivityNode, clears the selection.
		Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		setSelection(first instanceof ActivityNode ? (ActivityNode) first : null);
	}

	public ActivityNode getSelection()
	{
		StructuredSelection sel = (StructuredSelection)g_viewer.getSelection();
		// Returns null for empty or multiple selections, and when the selected edit part's model
		// is not an ActivityNode, such as a Link or the Diagram.
		if(sel.size()!=1)
			return null;

		EditPart ep = (EditPart)sel.getFirstElement();
		if(ep==null || !(ep.getModel() instanceof ActivityNode))
			return null;

		return (ActivityNode)ep.getModel();
	}

	public Object getAdapter(Class<?> adapter)
	{
		// These answers also reach edit parts, because the viewer delegates its getAdapter here.
		if (adapter == Diagram.class) return model;
		if (adapter == AbstractDiagramEBlock.class) return this;
		if (adapter == GraphicalViewer.class) return g_viewer;
		return super.getAdapter(adapter);
	}

	public void savePrefWeights()
	{
		int[] w = sash.getWeights();
		// The current weights, for example [40, 60], are stored as a string through CorePrefsUtil
		// and parsed back by getPrefWeights.
		String v = CorePrefsUtil.ArrayToString(w);
		setPersistentProperty(P_EDITOR_SASH_WEIGHT, v);
	}

	private int[] getPrefWeights()
	{
		String v = getPersistentProperty(P_EDITOR_SASH_WEIGHT);
		if (v== null) return null;
		return CorePrefsUtil.StringToArray(v);
	}

	public void widgetDisposed(DisposeEvent e)
	{
		savePrefWeights();

		// save selection
		ISelection sel = g_viewer.getSelection();
		// Ids of selected edit parts whose model is an EObjectWithID with an existing id. Example:
		// two nodes with ids a and b give a NUL b. An empty selection stores the empty string.
		String sids = "";
		if (sel instanceof StructuredSelection)
		{
			StructuredSelection ss = (StructuredSelection)sel;
			for (Iterator<?> I = ss.iterator(); I.hasNext();)
			{
				Object o = I.next(); if (!(o instanceof EditPart)) continue;
				EditPart ep = (EditPart)o;

				Object m = ep.getModel();
				if (!(m instanceof EObjectWithID)) continue;

				EObjectWithID wid = (EObjectWithID)m;
				String id = wid.getExistingId();

				if (id != null)
				{
					if (sids.length() > 0) sids += SEPARATOR;
					sids += id;
				}
			}
		}
		setPersistentProperty(PP_SELECTION, sids);
	}

	private void restoreSelection()
	{
		if (model == null) return;
		
		String p = getPersistentProperty(PP_SELECTION);
		// An empty saved value means there is nothing to select. The flag is still set so that
		// later setModel calls do not try again.
		if (p == null || p.length()==0) { selection_restored = true; return; }

		String[] sids = p.split(SEPARATOR);

		ArrayList<EditPart> sel = new ArrayList<EditPart>();
		for (int i=0; i < sids.length; i++)
		{
			String id = sids[i];

			// Each id is looked up among the nodes first and then among the links. Ids matching
			// neither, or without an edit part, are dropped.
			boolean found = false;
			for (Node n : model.getNode())
			{
				String mid = n.getExistingId();
				if (!id.equals(mid)) continue;

				EditPart ep = (EditPart)g_viewer.getEditPartRegistry().get(n);
				if (ep == null) continue;

				sel.add(ep);
				found = true;
				break;
			}
			if (found) continue;

			for (Link l : model.getLinks())
			{
				if (id.equals(l.getExistingId()))
				{
					EditPart ep = (EditPart)g_viewer.getEditPartRegistry().get(l);
					if (ep == null) continue;

					sel.add(ep);
					found = true;
					break;
				}
			}
		}

		// Selects everything that was found together. An empty list results in an empty selection.
		g_viewer.setSelection(new StructuredSelection(sel));
		selection_restored = true;
	}

	public void refreshViewer()
	{
		// Save selection
		ISelection sel = g_viewer.getSelection();
		// Refresh contents
		g_viewer.setContents(model);
		// Restore selection
		g_viewer.setSelection(sel);
	}

	@Override
	public void fireModelChanged(Object model)
	{
		// The parameter shadows the diagram field. Here model is the object that changed, not the
		// diagram.
		super.fireModelChanged(model);

		// synchronize the UI editors with the model changes (ex: rename the node from diagram)
		IEditorBlock edb = getEditorBlockForModelObject(model);
		// The details editor registered for the changed object's class receives the raw object, so
		// it reflects changes made in the diagram, such as a renamed node.
		if(edb!=null)
			edb.setModel(model);
	}

	/**
	 * Hook for subclasses. It does nothing by default.
	 */
	protected void nodeDoubleClicked(ActivityNode node) {}

	public void mouseDoubleClick(MouseEvent e)
	{
		// Uses the viewer's current selection rather than the click position, so the hook fires
		// only when a single ActivityNode is selected.
		ActivityNode node = getSelection();
		if(node!=null)
			nodeDoubleClicked(node);
	}

	public void mouseDown(MouseEvent e) {}
	public void mouseUp(MouseEvent e) {}
}
