/*
 * Implements an Eclipse view that shows, for a test step picked in the workbench, its recorded
 * screen snapshot, the tree of UI elements captured with it, and the properties of one chosen
 * element. The workbench selection listener hands a TestStep to setInput. setInput loads the
 * grammar's property provider, the snapshot image and the element hierarchy, then looks up the
 * step's target element. Snapshot clicks, element tree selections and the step lookup all go
 * through setSelection, which keeps uniqueSelection, the canvas highlight, the tree selection and
 * the properties tree in agreement. Context menus, drag sources and the copy action read that
 * shared uniqueSelection together with testStep and remotePart, and toggle states and sash weights
 * are read from UI preferences at creation and saved when the sash is disposed.
 */
package com.ibm.rational.test.lt.ui.moeb.views;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.utils.MSG;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.FilterComposite;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IContextMenuListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IFilterListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageCanvas;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ObjectUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.SashRevealer;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.TextFilter;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.views.actions.CreateStepAction;
import com.ibm.rational.test.lt.ui.moeb.views.actions.IdentifyElementByPropertyAction;
import com.ibm.rational.test.lt.ui.moeb.views.actions.PropertyVPAction;
import com.ibm.rational.test.lt.ui.moeb.views.actions.PropertyVarAssignmentAction;
import com.ibm.rational.test.lt.ui.moeb.views.actions.ReplaceTargetElementAction;
import com.ibm.rational.test.lt.ui.moeb.views.actions.ToggleMaximizeEditorAction;
import com.ibm.rational.test.lt.ui.moeb.views.elements.AbstractPropertiesViewerColumnSorter;
import com.ibm.rational.test.lt.ui.moeb.views.elements.ElementContentProvider;
import com.ibm.rational.test.lt.ui.moeb.views.elements.ElementLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.views.elements.ElementSelectionEvent;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementDynamicFinder;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementTransfer;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementUtils;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyTransfer;
import com.ibm.rational.test.lt.ui.moeb.views.extension.MobileDataViewExtension;
import com.ibm.rational.test.lt.ui.moeb.views.extension.MobileDataViewInput;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.ViewPart;

/**
 * The view listens to its own sash disposal, to the two property filter tool items, to the
 * workbench selection, to its element tree selection and to part lifecycle events, so most of its
 * entry points are the interface methods implemented below.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MobileDataView extends ViewPart implements DisposeListener, SelectionListener, ISelectionListener, ISelectionChangedListener, IPartListener {

	public static final String ID = "com.ibm.rational.test.lt.ui.moeb.MobileData"; //$NON-NLS-1$
	// Read once when the class loads; when the system property is "true", properties whose
	// priority is zero or below are also listed at the top level of the properties tree instead of
	// being hidden.
	private static final boolean SHOULD_DISPLAY_HIDDEN_PROPERTIES = "true".equalsIgnoreCase(System.getProperty("MOEB_SHOW_HIDDEN_PROPERTIES"));  //$NON-NLS-1$ //$NON-NLS-2$

	
	private SashForm sash;
	private ImageCanvas snapshot;
	private Menu snapshotMenu;
	
	private Action fitAction;
	private Action flatAction;
	private Action showVisibleAction;
	
	private TestStep testStep;
	// Root of the element hierarchy read from the current step; null when no step is shown, in
	// which case snapshot clicks resolve to no element.
	private IMoebContainer elements;
	
	private Action snapshotViewAction;
	private Action elementsViewAction;
	
	private Action collapseAllElementsAction;

	private StackLayout leftLayout;
	private Composite leftContent;
	
	// Element that is selected when exactly one element is selected, otherwise null; context
	// menus, drag sources, copy and the property filters all act on it.
	private IMoebElement uniqueSelection;
	private Object uniqueSelectionSource;
	// Set only when a selection event comes from a TestStep and cleared only when the selection
	// becomes empty or multiple, so an identity comparison with uniqueSelection tells whether the
	// current element is the step's own target; that decides whether the "identify by property"
	// actions are offered.
	private IMoebElement uniqueSelectionFromStepSource;
	
	protected TreeViewer propertiesTable;
	private FilterComposite propertiesTableFilter;
	// Screen point of the last menu-detect event on the properties tree, kept so that a second
	// event at the same point is ignored once.
	private Point propertiesTableLastEventLocation;
	private MenuManager propertiesTableMenuManager;
	private ToolItem tiTFMainProperty;
	private ToolItem tiTFVerifiableProperty;

	// Supplied by the grammar of the step loaded in setInput; stays null until a step has been
	// loaded, so callers that may run earlier check it.
	private IPropertyInformationProvider propInfoProvider;
	
	private ToolBar leftToolbar;
	private FilteredTree elementsControl;
	private ToolItem elementsModeButton;
	private IWorkbenchPart remotePart;
	private ToolItem snapModeButton;
	private Color sashColor;
	private Label propertiesLabel;
	private Font f_bold;
	private Font f_italic;
	private Composite area;
	
	protected Action copyAction;
	protected ActionFactory.IWorkbenchAction retargetCopyAction;

	private ToggleMaximizeEditorAction toggleMaximizeAction;

	// Feeds the properties tree: the input is an element, and group properties expand into child
	// properties that the grammar's provider computes for that element.
	private class PropertiesTableContentProvider implements ITreeContentProvider {

		/**
		 * Remembers the element last given as input, because getChildren on a group property needs
		 * the owning element and the viewer only passes the property.
		 */
		private IMoebElement element;
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object getParent(Object element) {
			return null;
		}

		/**
		 * Example: an element has properties A (a group whose children are B and C), B, C and D
		 * with priority 0; the top level becomes [A] (D appears too only with hidden properties
		 * shown), and expanding A asks the provider for [B, C].
		 */
		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof IMoebElement) {
				element = (IMoebElement)inputElement;
				
				return getTopLevelProperties((IMoebElement)inputElement);
					
			} else if(inputElement instanceof IMoebProperty) {
				IMoebProperty prop = (IMoebProperty)inputElement;
				
				// A group property yields its children; a plain property yields itself, though
				// hasChildren returns false for it so the viewer does not expand it.
				if(propInfoProvider.isGroupProperty(prop))
					return propInfoProvider.getChildren(element,prop).toArray();
				
				return new Object[]{prop};
			} else {
				// Any input that is neither an element nor a property has to be an array of
				// properties, which is returned as is.
				IMoebProperty[] props = (IMoebProperty[]) inputElement;
				return props;
			}
		}

		/**
		 * Children are computed the same way as top-level input, so the element/property/array
		 * rules in getElements apply to both.
		 */
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}

		/**
		 * Only group properties can be expanded; an element input itself is never shown as an
		 * expandable row.
		 */
		public boolean hasChildren(Object element) {
			if(element instanceof IMoebElement) {
				return false;
			}
			
			if(element instanceof IMoebProperty) {
				IMoebProperty prop = (IMoebProperty)element;
				return propInfoProvider.isGroupProperty(prop);
			}
			
			return false;
		}

		/**
		 * Properties that appear as children of some group are left out of the top level so they
		 * show only once, under their group, and properties with priority 0 or below are left out
		 * unless the hidden-properties switch is on.
		 */
		private Object[] getTopLevelProperties(IMoebElement element) {
			Collection<IMoebProperty> all = element.getProperties();

			Collection<IMoebProperty> sub = new ArrayList<IMoebProperty>();

			for(IMoebProperty prop : all) {
				if(propInfoProvider.isGroupProperty(prop)) {
					sub.addAll(propInfoProvider.getChildren(element,prop));
				}
			}

			Collection<IMoebProperty> top = new ArrayList<IMoebProperty>();

			for(IMoebProperty prop : all) {
				boolean shouldDisplay = prop.getPriority() > 0 || SHOULD_DISPLAY_HIDDEN_PROPERTIES;

				if(!sub.contains(prop) && shouldDisplay) {
					top.add(prop);
				}
			}

			return top.toArray();
		}
	}

	/** tooltip support for element tree item */
	static class ElementTooltipSupport extends ColumnViewerToolTipSupport {
		
		/**
		 * Canvas used to cut out the image of the hovered element's geometry.
		 */
		private ImageCanvas snapshot;
		/**
		 * Crop created for the current tooltip; it belongs to this class and is released when the
		 * tooltip hides.
		 */
		private Image image;
		
		protected ElementTooltipSupport(ColumnViewer viewer, int style, boolean manualActivation, ImageCanvas canvas) {
			super(viewer, style, manualActivation);
			this.snapshot = canvas;
		}
		
		public static final void enableFor(ColumnViewer viewer, ImageCanvas canvas) {
			// ToolTip.RECREATE rebuilds the tooltip content for each cell instead of reusing it,
			// so each hover makes a fresh crop.
			new ElementTooltipSupport(viewer, ToolTip.RECREATE, false, canvas);
		}
		
		@Override
		protected void afterHideToolTip(Event event) {
			// Disposes the crop made in createViewerToolTipContentArea, after the tooltip that
			// showed it is gone.
			if(image != null && !image.isDisposed()) {
				image.dispose();
			}
			super.afterHideToolTip(event);
		}

		static int fileIndex = 0;
		
		protected Composite createViewerToolTipContentArea(Event event, ViewerCell cell, Composite parent) {
			Composite ret = new Composite(parent, SWT.NONE);
			
			GridLayout gl = new GridLayout();
			gl.marginHeight = 2;
			gl.marginWidth = 2;
			
			ret.setLayout(gl);
			
			Object elt = cell.getElement();
			
			if(elt instanceof IMoebElement) {
				IMoebElement element = (IMoebElement)elt;
				
				Label label = new Label(ret, SWT.NONE);
				
				// Invisible elements get a message rather than an image; a visible element whose
				// crop comes back null gets the not-found message instead.
				if(element.isVisible()) {
					image = snapshot.getImage(element.getGeometry());
					
					if(image != null) {
						label.setImage(image);
					} else {
						label.setText(Messages.MobileDataView_NOT_FOUND_ELEMENT_TOOLTIP_MESSAGE);
					}
				} else {
					label.setText(Messages.MobileDataView_NOT_VISIBLE_ELEMENT_TOOLTIP_MESSAGE);
				}
			}
			
			return ret;
		}
	}
	
	// Tooltip support for the properties tree that lets the grammar's provider draw a custom value
	// control and falls back to plain value text.
	static class PropertyTooltipSupport extends ColumnViewerToolTipSupport {

		private IPropertyInformationProvider controlProvider;
		private IImageProvider imageProvider;
		
		protected PropertyTooltipSupport(ColumnViewer viewer, int style, boolean manualActivation, IPropertyInformationProvider infoProvider, IImageProvider imgProvider) {
			super(viewer, style, manualActivation);
			this.controlProvider = infoProvider;
			this.imageProvider = imgProvider;
		}

		/**
		 * The provider gets a Data holding the tooltip composite as parent, the property and the
		 * image provider; if it returns no control, a label with the provider's value text is
		 * added instead.
		 */
		protected Composite createViewerToolTipContentArea(Event event, ViewerCell cell, Composite parent) {

			Composite ret = new Composite(parent, SWT.NONE);
			
			GridLayout gl = new GridLayout();
			gl.marginHeight = 2;
			gl.marginWidth = 3;
			
			ret.setLayout(gl);
			
			// A null cell gives an empty composite rather than failing.
			Object elt = cell != null ? cell.getElement() : null;
			
			if(elt instanceof IMoebProperty) {
				IPropertyInformationProvider.Data d = new IPropertyInformationProvider.Data();
				
				d.parent = ret;
				d.property = (IMoebProperty)elt;
				d.image_provider = imageProvider;
				
				if(controlProvider.getValueControl(d) == null) {
					Label l = new Label(ret, SWT.NONE);
					l.setText(controlProvider.getValueText((IMoebProperty)elt));
				}
			}
			
			return ret;
		}
		
		public static final void enableFor(ColumnViewer viewer, IPropertyInformationProvider infoProvider, IImageProvider imgProvider) {
			new PropertyTooltipSupport(viewer, ToolTip.RECREATE, false, infoProvider, imgProvider);
		}
	}
	
	// Order matters: actions are created first because the snapshot and element tabs read the fit,
	// flat and show-visible toggle states, the drag sources need both the canvas and the element
	// tree, and the sash weights can only be restored once both panels exist. The last call loads
	// whatever is selected in the workbench when the view opens.
	@Override
	public void createPartControl(Composite parent) {
		area = new Composite(parent,SWT.NONE);
		area.setLayout(new GridLayout());
		
		this.createActions();
		// At this point remotePart is still null, so the maximize action starts without an editor;
		// setInput and selectionChanged later set or clear it.
		this.createViewActionBar();
		
		this.sash = new SashForm(area,SWT.HORIZONTAL);
		this.sash.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		this.sash.setBackground(parent.getBackground());
		// widgetDisposed, reached through this listener, saves the preferences and releases
		// listeners, colour and fonts.
		this.sash.addDisposeListener(this);
		
		this.createLeftPanel(this.sash);
		this.createRightPanel(this.sash);

		registerDragSource();
		
		this.restoreSashWeight();
		
		// The colour is owned by the view and disposed in widgetDisposed.
		this.sashColor = SashRevealer.GetPreferredColor(this.sash);
		new SashRevealer(this.sash, this.sashColor);
		// Registers with the window's selection and part services; both are removed again in
		// widgetDisposed.
		ISelectionService sserv = this.getSite().getWorkbenchWindow().getSelectionService();
		sserv.addSelectionListener(this);
		
		IPartService pserv = this.getSite().getWorkbenchWindow().getPartService();
		pserv.addPartListener(this);
		
		this.selectionChanged(this, sserv.getSelection());
	}

	// Sets up dragging from the snapshot canvas and from the element tree; both offer the element
	// itself, a LocalSelectionTransfer of MoebElementData, and, when a crop can be made, the
	// element's image.
	private void registerDragSource() {
		DragSource dragSource = new DragSource(snapshot, DND.DROP_COPY | DND.DROP_LINK | DND.DROP_MOVE);
		Transfer[] transfers = new Transfer[] { MoebElementTransfer.getInstance(), LocalSelectionTransfer.getTransfer(), ImageTransfer.getInstance()};
		dragSource.setTransfer(transfers);
		dragSource.addDragListener(new DragSourceAdapter() {
			
			// Captured at drag start so the data handed over matches the element that was selected
			// when the drag began.
			private IMoebElement element;
			
			@Override
			public void dragStart(DragSourceEvent event) {
				super.dragStart(event);
				// A drag from the canvas is refused when there is no image, no single selected
				// element, or the canvas cannot produce a crop for that selection.
				if(snapshot.getImage() == null || uniqueSelection == null || !snapshot.canTakeSingleSelectionSnapshot()) {
					event.doit = false;
				} else {
					element = uniqueSelection;
					// LocalSelectionTransfer carries its payload in a shared holder rather than in
					// event data, so it has to be filled when the drag starts.
					LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(createMoebElementData()));
				}
			}
			
			public void dragSetData(DragSourceEvent event) {
				// Each drop target asks for one transfer type; the element, its image crop, or a
				// MoebElementData for the local selection case is returned accordingly.
				if(MoebElementTransfer.getInstance().isSupportedType(event.dataType)) {
					event.data = element;
				} else if (ImageTransfer.getInstance().isSupportedType(event.dataType)) {
					event.data = snapshot.getSingleSelectionSnapshot();
				} else {
					event.data = createMoebElementData();
				}
			}
			
		});
		
		//Also register the element tree drag
		
		//Without image transfer when no single selection snapshot can be taken
		dragSource = new DragSource(elementsControl.getViewer().getTree(), DND.DROP_COPY | DND.DROP_LINK | DND.DROP_MOVE);
		// Final copy so the listener below can change the transfer list of this same drag source.
		final DragSource ds = dragSource;
		
		final Transfer[] transfersWithoutImage = new Transfer[] { MoebElementTransfer.getInstance(), LocalSelectionTransfer.getTransfer() };
		// No drag feedback image is drawn for the tree drag.
		ds.setDragSourceEffect(null);
		
		dragSource.addDragListener(new DragSourceAdapter() {
			
			@Override
			public void dragStart(DragSourceEvent event) {
				super.dragStart(event);
				
				if(uniqueSelection == null) {
					event.doit = false;
				} else {
					
					// The transfer list is chosen at each drag start: image transfer is offered
					// only when the canvas can make a crop of the selected element, otherwise a
					// drop target asking for an image cannot be served.
					if(snapshot != null && snapshot.canTakeSingleSelectionSnapshot()) {
						ds.setTransfer(transfers);
					} else {
						ds.setTransfer(transfersWithoutImage);
					}
					
					LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(createMoebElementData()));
				}
			}
			
			public void dragSetData(DragSourceEvent event) {
				// Unlike the canvas drag, data here is read from uniqueSelection at the time the
				// drop asks for it.
				if(MoebElementTransfer.getInstance().isSupportedType(event.dataType)) {
					event.data = uniqueSelection;
				} else if (ImageTransfer.getInstance().isSupportedType(event.dataType)) {
					event.data = snapshot.getSingleSelectionSnapshot();
				} else {
					event.data = createMoebElementData();
				}
			}
		});
	}

	// Packs the selected element with the current step for drop targets; returns null with no
	// single selection.
	private MoebElementData createMoebElementData() {
		if(uniqueSelection == null) return null;
		
		MoebElementData d = new MoebElementData();
		
		d.element = uniqueSelection;
		d.step = testStep;
		
		return d;
	}
	
	// Adds the maximize toggle for the linked editor to the view's own toolbar.
	private void createViewActionBar() {
		IToolBarManager mgr = this.getViewSite().getActionBars().getToolBarManager();
		
		// toggle maximize action
		toggleMaximizeAction = new ToggleMaximizeEditorAction(this, remotePart);
		mgr.add(toggleMaximizeAction);
	}
	
	// Builds every action used by the toolbars, context menus and global copy; must run before the
	// panels are created because their initial states are read from these actions.
	private void createActions() {
		this.fitAction = new Action(Messages.MobileDataView_FIT_ACTION_TOOLTIP, SWT.TOGGLE) {
			public void run() {
				snapshot.setFitImage(this.isChecked());
			}
		};
		this.fitAction.setImageDescriptor(IMG.GetImageDescriptor("elcl16/fit_canvas.gif")); //$NON-NLS-1$
		// Initial toggle states come from UI preferences and are written back in widgetDisposed.
		this.fitAction.setChecked(restoreFitPref());
		
		this.flatAction = new Action(Messages.MobileDataView_FLAT_ACTION_TOOLTIP, SWT.TOGGLE) {
			public void run() {
				// Flat and show-visible toggles both change the same content provider and refresh
				// the tree; revealing the selected element afterwards keeps it in view when the
				// tree shape changes.
				ElementContentProvider provider = (ElementContentProvider)getElementsTreeviewer().getContentProvider();
				// flat action and show visible elements only action can be cumulated
				provider.setIsFlat(this.isChecked());
				getElementsTreeviewer().refresh();
				if(uniqueSelection != null) {
					getElementsTreeviewer().reveal(uniqueSelection);
				}
			}
		};
		this.flatAction.setImageDescriptor(IMG.GetImageDescriptor("elcl16/flat.gif")); //$NON-NLS-1$
		this.flatAction.setChecked(restoreFlatPref());
		
		this.showVisibleAction = new Action(Messages.MobileDataView_SHOW_VISIBLE_ONLY_ACTION_LABEL, SWT.TOGGLE) {
			public void run() {
				ElementContentProvider provider = (ElementContentProvider)getElementsTreeviewer().getContentProvider();
				// flat action and show visible elements only action can be cumulated
				provider.setShowVisibleOnly(this.isChecked());
				getElementsTreeviewer().refresh();
				if(uniqueSelection != null) {
					getElementsTreeviewer().reveal(uniqueSelection);
				}
			}
		};
		this.showVisibleAction.setImageDescriptor(IMG.GetImageDescriptor("elcl16/show_visible.gif")); //$NON-NLS-1$
		this.showVisibleAction.setChecked(restoreShowVisiblePref());
		
		// Push button that collapses the whole element tree; it is shown only in elements mode.
		this.collapseAllElementsAction = new Action(Messages.MobileDataView_COLLAPSE_ALL_ELEMENTS_ACTION_LABEL, Action.AS_PUSH_BUTTON) {
			public void run() {
				getElementsTreeviewer().collapseAll();
			}
		};
		this.collapseAllElementsAction.setImageDescriptor(IMG.GetImageDescriptor("elcl16/collapse_all.gif")); //$NON-NLS-1$
		
		/* "view mode" actions */
		this.snapshotViewAction = new Action(Messages.MobileDataView_SNAPSHOT_TAB_LABEL, Action.AS_RADIO_BUTTON) {
			public void run() {
				switchToMode(snapshot);
			}
		};
		this.snapshotViewAction.setImageDescriptor(IMG.GetImageDescriptor("view/snapshot.gif")); //$NON-NLS-1$
		this.snapshotViewAction.setText(Messages.MobileDataView_SNAPSHOT_TAB_LABEL);
	
		this.elementsViewAction = new Action(Messages.MobileDataView_ELEMENTS_TAB_LABEL, Action.AS_RADIO_BUTTON) {
			public void run() {
				switchToMode(elementsControl);
			}
		};
		this.elementsViewAction.setImageDescriptor(IMG.GetImageDescriptor("view/elements_hierarchy.gif")); //$NON-NLS-1$
		
		this.snapshotViewAction.setChecked(true);
		
		// Copies the first selected property: its value as text, or, for properties typed "Image",
		// the selected element's crop as an image. With no property selected, the selected
		// element's crop is copied.
		this.copyAction = new Action() {
			@Override
			public void run() {
				IStructuredSelection sel = (IStructuredSelection) propertiesTable.getSelection();

				if(!sel.isEmpty()) {
					IMoebProperty property = (IMoebProperty) sel.getFirstElement();

					if(!"Image".equals(property.getType())) //$NON-NLS-1$
					{
						final Clipboard clipboard = new Clipboard(Display.getDefault());
						// The clipboard is disposed right after its contents are set; isEnabled
						// returns false for a property with a null value, which keeps toString
						// from being reached on null.
						clipboard.setContents(new Object[] { property.getValue().toString() }, new Transfer[] { TextTransfer.getInstance() });						
						clipboard.dispose();
					}
					else
					{
						copyImageToClipboard();
					}
				} else if (uniqueSelection != null) {
					// copy element image
					copyImageToClipboard();
				}
			}
			
			@Override
			public boolean isEnabled(){
				IStructuredSelection sel = (IStructuredSelection) propertiesTable
						.getSelection();
				if (!sel.isEmpty()) {
					IMoebProperty property = (IMoebProperty) sel
							.getFirstElement();
					if (null != property.getValue()) {
						return true;
					} else {
						return false;
					}
				} else if (uniqueSelection != null
						&& snapshot.hasImage((Geometry) uniqueSelection)) {
					return true;
				}
				return false;
			}
		};
		
		// The workbench Copy action is kept to put into the properties context menu, with its
		// enabled state copied from copyAction; registering copyAction as the global handler
		// routes the standard Copy command to it while this view is active.
		this.retargetCopyAction = ActionFactory.COPY.create(this.getSite().getWorkbenchWindow());
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		getViewSite().getActionBars().updateActionBars();
	}

	// Crops the selected element's geometry from the canvas and puts the image data on the
	// clipboard; the crop is owned here and disposed after the transfer, and any exception is
	// printed and swallowed.
	private void copyImageToClipboard() {
		try{
			Image image = snapshot.getImage((Geometry) uniqueSelection);
			if(image != null)
			{
				final Clipboard clipboard = new Clipboard(Display.getDefault());
				clipboard.setContents(new Object[] { image.getImageData() }, new Transfer[] {ImageTransfer.getInstance()});
				clipboard.dispose();
				image.dispose();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	
	// Used by the radio actions and the tree double-click; unlike setViewMode it neither changes
	// the help context nor the mode buttons, so callers that need those in step update them
	// themselves.
	private void switchToMode(Control control) {
		this.leftLayout.topControl = control;
		this.leftContent.layout();
		this.setLeftToolbar(control);
		// When switching to the tree, the selected element is revealed because it may sit in a
		// collapsed branch.
		if(control == this.elementsControl && this.uniqueSelection != null) {
			this.getElementsTreeviewer().reveal(this.uniqueSelection);
		}
	}
	
	protected TreeViewer getElementsTreeviewer() {
		return this.elementsControl.getViewer();
	}
	
	// Two-column grid: the mode bar and the left toolbar share the first row and the stacked
	// snapshot/tree area spans both columns below. setViewMode at the end needs the mode buttons
	// and the stack to exist.
	private void createLeftPanel(SashForm parent) {
		Composite left = new Composite(parent,SWT.BORDER);
		left.setLayout(new GridLayout(2,false)); // show/hide mode bar + left toolbar
		left.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		// left panel bar (snaphot / element hierarchy)
		this.createModeToolbar(left);
		// left panel toolbar
		this.createLeftToolbar(left);
		// views stack
		this.createLeftStack(left);
		
		// set selected mode
		setViewMode();
	}
	
	private void createModeToolbar(Composite parent) {
		ToolBar bar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		bar.setBackground(parent.getBackground());

		bar.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		this.snapModeButton = new ToolItem(bar, SWT.RADIO);
		this.snapModeButton.setText(Messages.MobileDataView_SNAPSHOT_TAB_LABEL);
		this.snapModeButton.setToolTipText(Messages.MobileDataView_SNAPSHOT_TAB_LABEL);
		this.snapModeButton.setImage(IMG.Get("view/snapshot.gif")); //$NON-NLS-1$
		this.snapModeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setViewMode();
			}
		});

		this.elementsModeButton = new ToolItem(bar, SWT.RADIO);
		this.elementsModeButton.setText(Messages.MobileDataView_ELEMENTS_TAB_LABEL);
		this.elementsModeButton.setToolTipText(Messages.MobileDataView_ELEMENTS_TAB_LABEL);
		this.elementsModeButton.setImage(IMG.Get("view/elements_hierarchy.gif")); //$NON-NLS-1$
		this.elementsModeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setViewMode();
			}
		});

		// The saved preference picks which mode button starts selected; true means elements mode.
		boolean elementsMode = restoreViewModeAsElements();
		this.elementsModeButton.setSelection(elementsMode);
		this.snapModeButton.setSelection(!elementsMode);
	}

	// Reads the mode from the elements button, points the help context at the matching page,
	// brings the matching control to the top of the stack and refills the left toolbar.
	private void setViewMode() {

		Control control = elementsModeButton.getSelection() ?
				(Control)elementsControl :
				(Control)snapshot;

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				area,
				elementsModeButton.getSelection() ?
						"com.ibm.rational.test.lt.ui.moeb.mwwd0010" : //$NON-NLS-1$
						"com.ibm.rational.test.lt.ui.moeb.mwwd0000"); //$NON-NLS-1$

		leftLayout.topControl = control;
		this.leftContent.layout();
		this.setLeftToolbar(control);
	}
	
	private void createLeftToolbar(Composite parent) {
		// actions toolbar
		this.leftToolbar = new ToolBar(parent,SWT.FLAT);
		this.leftToolbar.setBackground(parent.getBackground());
		this.leftToolbar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
	}
	
	// The canvas is created before the tree because the tree's tooltip support needs it; the
	// snapshot is put on top here and setViewMode may replace it with the saved mode.
	private void createLeftStack(Composite parent) {
		this.leftContent = new Composite(parent, SWT.NONE);
		this.leftContent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		this.leftLayout = new StackLayout();
		this.leftContent.setLayout(this.leftLayout);
		
		// stack sub-widgets
		this.createSnapshotTab(this.leftContent);
		this.createElementsTab(this.leftContent);
		
		this.leftLayout.topControl = this.snapshot;
		this.setLeftToolbar(this.snapshot);
	}

	// Fills the left toolbar for the given mode: only the fit toggle for the snapshot, and
	// collapse, flat and show-visible for the element tree.
	private void setLeftToolbar(Control control) {
		ToolBarManager tm = new ToolBarManager(this.leftToolbar);
		if(control == this.snapshot) {
			tm.add(fitAction);
		} else {
			tm.add(collapseAllElementsAction);
			tm.add(flatAction);
			tm.add(showVisibleAction);
		}
		tm.update(true);
	}
	
	// The canvas fit mode starts from the fit action's restored state, which is why createActions
	// runs first.
	private void createSnapshotTab(Composite parent) {
		this.snapshot = new ImageCanvas(parent,SWT.BORDER);
		this.snapshot.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,3,1));
		this.snapshot.setBackground(parent.getBackground());
		this.snapshot.setFitImage(this.fitAction.isChecked());
		this.snapshot.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// The click is converted to image coordinates, the smallest visible element
				// containing that point is picked, and it is selected with the canvas as source; a
				// click on no element gives a selection holding null.
				Point p = snapshot.adaptClickPositionToGlobal(e);
				IMoebElement selectedElt = getElement(p,elements);
				setSelection(new ElementSelectionEvent(selectedElt,snapshot));
			}
		});
		
		this.snapshot.setContextMenuListener(new IContextMenuListener() {
			public void menuAboutToShow(MouseEvent e) {
				// The menu is created on first use and rebuilt if it has been disposed, then
				// reused across showings.
				if(snapshotMenu == null || snapshotMenu.isDisposed()) {
					snapshotMenu = createContextMenu(snapshot);
				}
				Menu menu = snapshotMenu;

				if (menu != null) {
					Point loc = null;
					loc = snapshot.toDisplay(new Point(e.x, e.y));
					menu.setLocation(loc.x, loc.y);
					menu.setVisible(true);
				}
			}
		});
	}

	// Builds the context menu shared by the canvas and the element tree. Its contents are rebuilt
	// on each showing from the current step and selection; an extension may supply the whole menu,
	// otherwise the order is: identify actions, separator, verification points, variable
	// assignments, create step, replace target.
	private Menu createContextMenu(Control parent) {
		MenuManager mm = new MenuManager();
		mm.setRemoveAllWhenShown(true);
		mm.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menuMgr) {
				// When an extension contributes items, none of the built-in items are added.
				boolean added = MobileDataViewExtension.getInstance().addMenuExtension(menuMgr, remotePart, MobileDataView.this, testStep, uniqueSelection);
				if(added) return;
				if(testStep == null) return;
				
				// Without a selected element the menu stays empty; with one whose kind the grammar
				// does not know, it also stays empty.
				UIGrammar g = UIGrammarRegistry.getUIGrammar(testStep.getGrammarID(), (Application) null);
				if(uniqueSelection != null) {
					UIObject o = g.getObject(uniqueSelection.getKind());
					if(o==null)return;
					boolean sep = false;
					// Identify actions are offered only when the selected element is the one found
					// for the step, one per main property, disabled when that property has no
					// value.
					if(uniqueSelection == uniqueSelectionFromStepSource ) {
						//add the "Identify by this property" contribution
						 
						for(IMoebProperty prop : uniqueSelection.getProperties()) {
							if(prop.isMain()) {
								IdentifyElementByPropertyAction idAction = new IdentifyElementByPropertyAction(remotePart, MobileDataView.this, testStep, uniqueSelection, prop, snapshot);
								idAction.setEnabled(prop.getValue() != null);
								menuMgr.add(idAction);
								sep = true;
							}
						}
						if(sep) {
							menuMgr.add(new Separator());
						}
					}
					
					for(IMoebProperty prop : uniqueSelection.getProperties()) {
						if(prop.isMain()) {
							PropertyVPAction vpAction = new PropertyVPAction(remotePart, MobileDataView.this, 
									testStep, uniqueSelection, prop, propInfoProvider, snapshot);
							vpAction.setEnabled(prop.getValue() != null);
							menuMgr.add(vpAction);
						}
					}

					// Variable assignment is offered for main properties that are neither groups
					// nor of type "Image".
					for(IMoebProperty prop : uniqueSelection.getProperties()) {
						if (prop.isMain()){
							if((!propInfoProvider.isGroupProperty(prop)) && (!"Image".equals(prop.getType()))) //$NON-NLS-1$
							{
								PropertyVarAssignmentAction varAssignmentAction = new PropertyVarAssignmentAction(remotePart, MobileDataView.this, 
										testStep, uniqueSelection, prop, snapshot);
								menuMgr.add(varAssignmentAction);
							}
						}
					}
					
					// The create-step action appears only when the grammar defines at least one
					// action for the element's kind or one of its ancestors.
					if (isTargetWithActions())
					{
						CreateStepAction createAction = new CreateStepAction(remotePart, MobileDataView.this, testStep, uniqueSelection, snapshot);
						menuMgr.add(createAction);
					}
					
					ReplaceTargetElementAction replaceAction	= new ReplaceTargetElementAction(remotePart, MobileDataView.this, testStep, uniqueSelection, snapshot);
					menuMgr.add(replaceAction);
				}
			}
		});
		
		Menu menu = mm.createContextMenu(parent);
		
		//This listener is to show the position of the insertion point in the editor
		//upon arming one of the menu items
		menu.addMenuListener(new MenuListener() {

			public void menuShown(MenuEvent event) {
				if(testStep != null && remotePart instanceof TestEditor) {
					final TestEditor editor = (TestEditor)remotePart;
					for(MenuItem mi : menu.getItems()) {
						
						Object d = mi.getData();
						
						if(d instanceof ActionContributionItem) {
							final ActionContributionItem ac = (ActionContributionItem)d;
							
							final IAction action = ac.getAction();
							
							final boolean show_insertionPoint = action instanceof CreateStepAction;
							
							mi.addArmListener(new ArmListener() {

								public void widgetArmed(ArmEvent e) {
									if(show_insertionPoint) {
										CBActionElement parent = testStep.getParent();
										// The insertion point is the step's own index in its
										// parent container; for a step that is third among its
										// siblings the index is 2.
										int index = ((IStepsContainer)parent).getSteps().indexOf(testStep);
										editor.showInsertionPoint(parent, index);
									} else {
										editor.hideInsertionPoint();
									}
								}
								
							});
						} else {
							mi.addArmListener(new ArmListener() {

								public void widgetArmed(ArmEvent e) {
									editor.hideInsertionPoint();
								}
								
							});
						}
					}
				}
			}

			// Hiding the menu always removes the insertion marker, even if no item was armed.
			public void menuHidden(MenuEvent e) {
				if(remotePart instanceof TestEditor) {
					((TestEditor)remotePart).hideInsertionPoint();
				}
			}
		});
		
		return menu;
	}


	// Looks up the grammar for the step's application and walks the element kind and its parents,
	// collecting their actions. Example: a kind declaring none whose parent declares two gives a
	// list of two, so true. Needs testStep and uniqueSelection to be non-null.
	protected boolean isTargetWithActions() {
		String appUID = MoebTestLookupUtils.getParentApplicationContext(testStep).getAppUID();
		Application app = ApplicationManager.getApplication(appUID);
		
		UIGrammar g = UIGrammarRegistry.getUIGrammar(testStep.getGrammarID(), app);
		if(g==null) return false;
		
		UIObject obj = g.getObject(uniqueSelection.getKind());
		if(obj==null) return false;
		
		ArrayList<UIAction> list = new ArrayList<UIAction>();
		
		for(UIObject o = obj; o != null; o = o.getParent()) {
			UIAction[] acts = o.getActions();
			
			if(acts!=null) {
				for(UIAction a : acts) {
					list.add(a);
				}
			}
		}
		
		if(list.size()>0) return true;
		else return false;
	}

	// Returns null when no hierarchy is loaded; otherwise the smallest visible element whose
	// geometry contains the point.
	private IMoebElement getElement(Point point, IMoebElement elements) {
		if(elements == null) return null;
		return getSmallestClickedElement(point, elements, null);
	}
	
	// Depth-first walk over the whole hierarchy, passing the best match so far down and back up;
	// children are visited after their parent, so a contained child with a smaller area replaces
	// its parent.
	private IMoebElement getSmallestClickedElement(Point point, IMoebElement root, IMoebElement smallest) {
		smallest = getSmallest(point, root, smallest);
		
		if(root instanceof IMoebContainer) {
			for(IMoebElement child : ((IMoebContainer)root).getChildren()) {
				smallest = getSmallestClickedElement(point, child, smallest);
			}
		} else {
			return smallest;
		}
		return smallest;
	}

	// A candidate must contain the point and be visible; it replaces the current best only when
	// its area is strictly smaller, so on equal areas the element met first is kept. Example: a
	// 1000x2000 screen (area 2,000,000) and a 100x50 button (area 5000) both contain the click, so
	// the button wins.
	private IMoebElement getSmallest(Point point, IMoebElement element, IMoebElement smallest) {
		Geometry g = element.getGeometry();

		if (g.isInside(point.x,point.y) && element.isVisible()) {
			if (smallest == null) {
				return element;
			} else {
				if(g.area() < smallest.getGeometry().area()) {
					return element;
				}
			}
		}
		return smallest;
	}
	
	// The tree uses a FilteredTree with a pattern filter; its content provider starts with the
	// restored flat and show-visible states, and the view itself listens for its selection
	// changes.
	private void createElementsTab(Composite parent) {
		this.elementsControl = new FilteredTree(parent,SWT.BORDER, new PatternFilter(), true);
		
		TreeViewer elementsViewer = this.elementsControl.getViewer();
		elementsViewer.setLabelProvider(new ElementLabelProvider());
		elementsViewer.setContentProvider(new ElementContentProvider(flatAction.isChecked(), showVisibleAction.isChecked()));
		this.elementsControl.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,3,1));
		this.elementsControl.setInitialText(Messages.MobileDataView_FILTER_INIT_TEXT);
		elementsViewer.addSelectionChangedListener(this);
		
		elementsViewer.getControl().setMenu(createContextMenu(elementsViewer.getControl()));
		this.elementsControl.setBackground(parent.getParent().getBackground());
		
		ElementTooltipSupport.enableFor(elementsViewer, snapshot);
		
		elementsViewer.addDoubleClickListener(new IDoubleClickListener() {
			
			// A double-click goes to the snapshot mode and sets the mode buttons by hand, because
			// switchToMode leaves them alone.
			public void doubleClick(DoubleClickEvent event) {
				switchToMode(snapshot);
				snapModeButton.setSelection(true);
				elementsModeButton.setSelection(false);
			}
			
		});
	}

	// Tree selections are passed on with the tree as source, which stops setSelection from writing
	// the selection back into the tree; only the first selected element is used.
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel = event.getSelection();
		if(sel instanceof IStructuredSelection) {
			IStructuredSelection select = (IStructuredSelection)sel;
			this.setSelection(new ElementSelectionEvent((IMoebElement)select.getFirstElement(),elementsControl));
		}
	}

	// Three-column grid on the right: icon, title label and filter in the header row, then the
	// properties tree spanning all three.
	private void createRightPanel(SashForm parent) {
		Composite right = new Composite(parent,SWT.BORDER);
		
		// add help context id
		PlatformUI.getWorkbench().getHelpSystem().setHelp(right, "com.ibm.rational.test.lt.ui.moeb.mwwd0020"); //$NON-NLS-1$

		right.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		right.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		right.setLayout(new GridLayout(3,false));
		
		this.createPropertiesHeader(right,Messages.MobileDataView_PROPERTIES_PANEL_LABEL,"view/properties.gif"); //$NON-NLS-1$
		this.createPropertiesTable(right);
	}

	// Packs the first selected property with the selected element, the step and, when the step has
	// one, the snapshot bytes; callers make sure exactly one property row is selected.
	private MoebPropertyData createMoebPropertyData() {
		if(uniqueSelection == null) return null;
		
		TreeItem[] selection = this.propertiesTable.getTree().getSelection();

		MoebPropertyData d = new MoebPropertyData();
		d.property = (IMoebProperty)selection[0].getData();
		d.element = uniqueSelection;
		
		if (testStep != null)
		{
			LTAnnotation a = testStep.getSnapshot();
			if(a != null)
			{
				d.step_snapshot = a.getBytes();
			}
		}
		d.step = testStep;
		
		return d;
	} 
	
	private void createPropertiesTable(Composite parent) {
		this.propertiesTable = new TreeViewer(parent, SWT.FULL_SELECTION | SWT.BORDER);
		this.propertiesTable.setContentProvider(new PropertiesTableContentProvider());
		
		this.propertiesTable.getTree().setLinesVisible(true);
		this.propertiesTable.getTree().setHeaderVisible(true);
		this.propertiesTable.getTree().setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,3,1));
		
		this.propertiesTable.getTree().addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				// A second menu-detect event at the same point is ignored and the stored point is
				// cleared, so the next event there opens the menu again. Example: events at
				// (10,20), (10,20), (10,20) open, skip, open.
				if(new Point(e.x,e.y).equals(propertiesTableLastEventLocation)) {
					propertiesTableLastEventLocation = null;
					return;
				} else {
					propertiesTableLastEventLocation = new Point(e.x,e.y);
				}
				
				IStructuredSelection sel = (IStructuredSelection)propertiesTable.getSelection();
				
				// The menu is built only when a property is selected and the linked part is a test
				// editor; the previous menu manager is disposed first so each showing uses a fresh
				// one.
				if (!sel.isEmpty() && remotePart instanceof TestEditor) {
					IMoebProperty property = (IMoebProperty) sel.getFirstElement();

						if(propertiesTableMenuManager != null) {
							propertiesTableMenuManager.dispose();
						}
						MenuManager mmgr = new MenuManager();
						propertiesTableMenuManager = mmgr;
						
						retargetCopyAction.setEnabled(copyAction.isEnabled());
						mmgr.add(retargetCopyAction);

						// The identify action is offered only for a main property of the element
						// found for the step.
						if((property.isMain()) && (uniqueSelection == uniqueSelectionFromStepSource))
						{
							mmgr.add(new Separator());
							IdentifyElementByPropertyAction idepa = new IdentifyElementByPropertyAction(remotePart, MobileDataView.this, testStep, uniqueSelection, property, snapshot);
							idepa.setEnabled(property.getValue() != null);
							mmgr.add(idepa);
						}

						// Verification point and variable assignment actions are added only for
						// properties the provider reports as verifiable; variable assignment also
						// excludes group and "Image" properties.
						if(propInfoProvider.canBeVerified(uniqueSelection, property)) {
							
							mmgr.add(new Separator());

							PropertyVPAction vpAction = new PropertyVPAction(remotePart, MobileDataView.this, 
									testStep, uniqueSelection, property, propInfoProvider, snapshot);
							vpAction.setEnabled(property.getValue() != null);
							mmgr.add(vpAction);
							
							if((!propInfoProvider.isGroupProperty(property)) && (!"Image".equals(property.getType()))) //$NON-NLS-1$
							{
								PropertyVarAssignmentAction varAssignmentAction = new PropertyVarAssignmentAction(remotePart, MobileDataView.this, 
										testStep, uniqueSelection, property, snapshot);
								mmgr.add(varAssignmentAction);
							}
						}
						
					
					mmgr.createContextMenu(propertiesTable.getControl()).setVisible(true);
				}
			}
			
		});
		// The fonts have to exist before the name column's label provider can return them.
		this.initFont();
		this.createPropertiesTableNameColumn();
		this.createPropertiesTableValueColumn();

		// The tooltip uses a wrapper that reads propInfoProvider at each call, so it follows the
		// provider of whichever step is loaded and returns empty text, no control, false or an
		// empty list before any step is loaded.
		PropertyTooltipSupport.enableFor(this.propertiesTable, new IPropertyInformationProvider() {
			
			public String getValueText(IMoebProperty property) {
				return propInfoProvider != null ? propInfoProvider.getValueText(property) : ""; //$NON-NLS-1$
			}
			
			public Control getValueControl(Data d) {
				return propInfoProvider != null ? propInfoProvider.getValueControl(d) : null;
			}
			
			public boolean canBeVerified(IMoebElement element, IMoebProperty prop) {
				return propInfoProvider != null ? propInfoProvider.canBeVerified(element, prop) : false;
			}
			
			public boolean isGroupProperty(IMoebProperty property) {
				return propInfoProvider != null ? propInfoProvider.isGroupProperty(property) : false;
			}
			
			public Collection<IMoebProperty> getChildren(IMoebElement element, IMoebProperty property) {
				if(propInfoProvider != null)
					return propInfoProvider.getChildren(element, property);
				return Collections.emptyList();
			}
		},snapshot);
		
		// Properties can be dragged as text, as property data or through the local selection
		// transfer.
		DragSource source = new DragSource(this.propertiesTable.getTree(),DND.DROP_COPY | DND.DROP_LINK);
		source.setTransfer(new Transfer[]{TextTransfer.getInstance(),MoebPropertyTransfer.getInstance(), LocalSelectionTransfer.getTransfer()});
		source.setDragSourceEffect(null);
		source.addDragListener(new DragSourceListener() {
			
			public void dragStart(DragSourceEvent event) {
				TreeItem[] selection = propertiesTable.getTree().getSelection();
				// A drag starts only with one property row selected and one element selected; the
				// local selection is filled here because that transfer does not use event data.
				event.doit = uniqueSelection != null && selection.length == 1;
				
				if(event.doit) {
					LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(createMoebPropertyData()));
				}
			}
			
			public void dragSetData(DragSourceEvent event) {
				TreeItem[] selection = propertiesTable.getTree().getSelection();
				
				if(selection.length == 1) {
					IMoebProperty prop = (IMoebProperty)selection[0].getData();
					if(TextTransfer.getInstance().isSupportedType(event.dataType)) {
						// Text drops get the property value's string form, or an empty string when
						// the value is null.
						event.data = prop.getValue() != null ? prop.getValue().toString() : ""; //$NON-NLS-1$
					} else if(MoebPropertyTransfer.getInstance().isSupportedType(event.dataType)) {
						event.data = createMoebPropertyData();
					} else {
						event.data = createMoebPropertyData();
					}
				}
			}
			
			public void dragFinished(DragSourceEvent event) {
			}
		});
	}
	
	// Derives bold and italic variants of the tree's font; each variant sets only its own style,
	// so neither is bold italic. Both are owned by the view and disposed in widgetDisposed.
	private void initFont() {
		FontData[] fd = this.propertiesTable.getTree().getFont().getFontData();
		for(int i = 0; i < fd.length; i++) {
			fd[i].setStyle(SWT.BOLD);
		}
		f_bold = new Font(this.propertiesTable.getTree().getDisplay(),fd);
		
		fd = this.propertiesTable.getTree().getFont().getFontData();
		for(int i = 0; i < fd.length; i++) {
			fd[i].setStyle(SWT.ITALIC);
		}
		f_italic = new Font(this.propertiesTable.getTree().getDisplay(),fd);
	}
	
	private void createPropertiesTableNameColumn() {
		TreeViewerColumn nameCol = new TreeViewerColumn(this.propertiesTable,SWT.NONE);
		nameCol.getColumn().setText(Messages.MobileDataView_PROP_NAME_COL_LABEL);
		nameCol.getColumn().setWidth(200);
		nameCol.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object elt) {
				return ((IMoebProperty)elt).getName();
			}
			// Main properties are bold; properties that cannot be verified for the selected
			// element, or any property while no provider or selection is set, are italic; the rest
			// use the default font.
			public Font getFont(Object elt) {
				IMoebProperty prop = (IMoebProperty)elt;
				
				if(prop.isMain()) {
					return f_bold;
				} else if(propInfoProvider == null || uniqueSelection == null || !propInfoProvider.canBeVerified(uniqueSelection, prop)) {
					return f_italic;
				} else {
					return super.getFont(elt);
				}
			}
		});
		// A locale-aware collator orders property names the way users expect in their language
		// rather than by raw character codes.
		Collator coll = Collator.getInstance();
		AbstractPropertiesViewerColumnSorter sorter = new AbstractPropertiesViewerColumnSorter(this.propertiesTable, nameCol) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				IMoebProperty p1 = (IMoebProperty)e1;
				IMoebProperty p2 = (IMoebProperty)e2;
				return coll.compare(p1.getName(), p2.getName());
			}
			
		};
		sorter.sort(1);		
	}
	
	private void createPropertiesTableValueColumn() {
		TreeViewerColumn valueCol = new TreeViewerColumn(this.propertiesTable,SWT.NONE);
		
		valueCol.getColumn().setText(Messages.MobileDataView_PROP_VALUE_COL_LABEL);
		valueCol.getColumn().setWidth(100);
		// Value text comes from getPropertyValueText, so empty values show the empty-set
		// placeholder; the tooltip text is what lets the viewer's tooltip support open for this
		// column, appearing after 100 ms, 19 pixels below the pointer, for 5 seconds.
		valueCol.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object elt) {
				return getPropertyValueText((IMoebProperty) elt);
			}

			public String getToolTipText(Object element) {
				return getText(element);
			}

			public Point getToolTipShift(Object object) {
				return new Point(0, 19);
			}

			public int getToolTipDisplayDelayTime(Object object) {
				return 100;
			}

			public int getToolTipTimeDisplayed(Object object) {
				return 5000;
			}
			
			public boolean useNativeToolTip(Object object) {
				return false;
			}
		});
		
		Collator coll = Collator.getInstance();
		
		// Value sorting compares the same display texts that the column shows.
		new AbstractPropertiesViewerColumnSorter(this.propertiesTable, valueCol) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				IMoebProperty p1 = (IMoebProperty)e1;
				IMoebProperty p2 = (IMoebProperty)e2;
				
				String s1 = getPropertyValueText(p1);
				String s2 = getPropertyValueText(p2);
				
				return coll.compare(s1, s2);
			}
		};
	}

	/** Returns the display text of the given property's value, or null if it cannot be computed. */
	private String getPropertyValueText(IMoebProperty prop){
		// Empty or null text from the provider is replaced by the empty-set placeholder; any
		// exception, including one raised while no provider is set yet, is logged and null is
		// returned.
		try {
			String valueText = this.propInfoProvider.getValueText(prop); 
			if(valueText == null || valueText.length() == 0){
				valueText = MSG.EmptyEnumSetValue;
			}

			return valueText;
		} catch(Exception e) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
		}
		return null;
	}
	
	// Builds the header row: icon, title label and a filter box whose toolbar gains the main and
	// verifiable toggles. The filter counts as active when text is entered or either toggle is on,
	// and erasing it also clears both toggles and reapplies the filters.
	private void createPropertiesHeader(Composite parent, String text, String imageKey) {
		Label image = new Label(parent,SWT.NONE);
		image.setBackground(parent.getBackground());
		image.setImage(IMG.Get(imageKey));
		image.setLayoutData(new GridData(SWT.BEGINNING,SWT.CENTER,false,false));
		
		this.propertiesLabel = new Label(parent,SWT.NONE);
		this.propertiesLabel.setText(text);
		this.propertiesLabel.setLayoutData(new GridData(SWT.BEGINNING,SWT.CENTER,false,false));
		this.propertiesLabel.setBackground(parent.getBackground());
		
		this.propertiesTableFilter = new FilterComposite(parent,SWT.NONE) {

			protected void fillToolBar(ToolBar toolbar) {
				super.fillToolBar(toolbar);
				createPropertyTableAdditionalFilterToolbar(toolbar);
			}

			protected boolean isFiltering() {
				if(super.isFiltering() || tiTFMainProperty.getSelection() | tiTFVerifiableProperty.getSelection())
					return true;
				return false;
			}
			
			@Override
			protected void doEraseFilter() {
				super.doEraseFilter();
				tiTFMainProperty.setSelection(false);
				tiTFVerifiableProperty.setSelection(false);
				updatePropertyTableFilters();
			}
		};
		this.propertiesTableFilter.addFilterListener(new IFilterListener() {
			public void filterTextChanged(String text) {
				updatePropertyTableFilters();
			}
		});
		this.propertiesTableFilter.setLayoutData(new GridData(GridData.END,GridData.CENTER,true,false));
	}
	
	// Both check items report to this view's widgetSelected, which keeps them mutually exclusive.
	private void createPropertyTableAdditionalFilterToolbar(ToolBar tb) {
		this.tiTFMainProperty = new ToolItem(tb,SWT.CHECK);
		this.tiTFMainProperty.setImage(IMG.Get("obj16/main_property.gif")); //$NON-NLS-1$
		this.tiTFMainProperty.setToolTipText(Messages.MobileDataView_filterMainProperties);
		this.tiTFMainProperty.addSelectionListener(this);
		
		this.tiTFVerifiableProperty = new ToolItem(tb,SWT.CHECK);
		this.tiTFVerifiableProperty.setImage(IMG.Get("obj16/verifiable_property.gif")); //$NON-NLS-1$
		this.tiTFVerifiableProperty.setToolTipText(Messages.MobileDataView_filterVerifiableProperties);
		this.tiTFVerifiableProperty.addSelectionListener(this);
	}
	
	// Rebuilds the viewer filters from scratch: the toggle filters first, then the text filter
	// when text is present; the viewer keeps a row only when every filter accepts it, and an empty
	// list shows all rows. The toolbar background is highlighted only for the toggles.
	private void updatePropertyTableFilters() {
		ArrayList<ViewerFilter> filters = new ArrayList<ViewerFilter>();
		
		if(this.tiTFMainProperty.getSelection())
			filters.add(new IsMainPropertyViewerFilter());
		if(this.tiTFVerifiableProperty.getSelection())
			filters.add(new IsVerifiablePropertyViewerFilter());

		if(filters.size() > 0)
			this.tiTFMainProperty.getParent().setBackground(propertiesTableFilter.getFilterTextHighlighter().getFilteredBackground());
		else
			this.tiTFMainProperty.getParent().setBackground(this.tiTFMainProperty.getParent().getParent().getBackground());
		
		String f = this.propertiesTableFilter.getText();
		if(f != null && f.length() > 0) {
			filters.add(new PropertyTextViewerFilter(f));
		}

		this.propertiesTable.setFilters(filters.toArray(new ViewerFilter[0]));
		this.propertiesTableFilter.updateEraseFilterButtonEnablement();
	}
	
	
	// Keeps only main properties.
	private class IsMainPropertyViewerFilter extends ViewerFilter {

		public boolean select(Viewer viewer, Object parentElement, Object element) {
			IMoebProperty prop = (IMoebProperty)element;
			return prop.isMain();
		}
		
	}
	// Keeps a property that can be verified for the selected element, or a group that has such a
	// property anywhere below it. Example: a group whose only verifiable child is two levels down
	// is kept through the recursive check.
	private class IsVerifiablePropertyViewerFilter extends ViewerFilter {
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			
			IMoebProperty prop = (IMoebProperty)element;
			
			if(propInfoProvider.canBeVerified(uniqueSelection, prop)) return true;
			
			else if(propInfoProvider.isGroupProperty(prop)) {
				for(IMoebProperty child : propInfoProvider.getChildren(uniqueSelection, prop)) {
					if(this.select(viewer, prop, child)) return true;
				}
				
				return false;
			} else {
				return false;
			}
		}
	}
	
	// Keeps a property whose name or displayed value matches the text, or a group with a matching
	// descendant.
	private class PropertyTextViewerFilter extends ViewerFilter {

		private TextFilter text_filter;
		
		/**
		 * @param f should not be null
		 */
		public PropertyTextViewerFilter(String f) {
			this.text_filter = new TextFilter(f);
		}

		public boolean select(Viewer viewer, Object parentElement, Object element) {
			IMoebProperty prop = (IMoebProperty)element;
			
			if(this.text_filter.select(prop.getName())) return true;
			
			String svalue = getPropertyValueText(prop);
			if(this.text_filter.select(svalue)) return true;
			
			if(propInfoProvider.isGroupProperty(prop)) {
				for(IMoebProperty child : propInfoProvider.getChildren(uniqueSelection, prop)) {
					if(this.select(viewer, prop, child)) return true;
				}
				
				return false;
			} else {
				return false;
			}
		}
	}
	
	private boolean restoreShowVisiblePref() {
		return UIPrefs.GetBoolean("mobileShowVisibleOnly"); //$NON-NLS-1$
	}
	
	private boolean restoreFitPref() {
		return UIPrefs.GetBoolean("mobileDataViewFitCanvas"); //$NON-NLS-1$
	}
	
	private boolean restoreFlatPref() {
		return UIPrefs.GetBoolean("mobileDataViewFlat"); //$NON-NLS-1$
	}
	
	// Returns the elements-mode button state saved in widgetDisposed under this key; true means
	// elements mode.
	private boolean restoreViewModeAsElements() {
		return UIPrefs.GetBoolean("mobileViewModeAsSnapshot"); //$NON-NLS-1$
	}
	
	// Falls back to equal weights when the saved value is missing or does not hold exactly two
	// numbers.
	private void restoreSashWeight() {
		int[] weight = ObjectUtil.arrayFromString(UIPrefs.GetString("mobileDataViewSashWeight")); //$NON-NLS-1$
		
		if(weight == null || weight.length != 2) {
			// default is half half
			weight = new int[]{50,50};
		}
		
		sash.setWeights(weight);
	}
	
	public void setFocus() {
		this.area.setFocus();
	}

	// A TestStep with a recorded hierarchy is loaded; any other selection is offered to the
	// extension, which may map it to a step and part. Anything else, including a step without a
	// hierarchy, clears the view. Selections that are not structured are ignored and leave the
	// current content.
	public void selectionChanged(IWorkbenchPart part, ISelection s) {
		if(s instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection)s;
			if(sel.getFirstElement() instanceof TestStep) {
				TestStep step = (TestStep)sel.getFirstElement();
				
				if(step.getHierarchy() != null) {
					this.setInput(step, part);
					return;
				}
			} 
			else 
			{
				MobileDataViewInput input = MobileDataViewExtension.getInstance().handleGlobalSelectionChangedEvent(part, sel);
				if(input!=null){
					this.setInput(input.getTestStep(), input.getPart());
					return;
				} 
			}
			
			this.toggleMaximizeAction.setEditor(null);
			this.testStep = null;
			this.snapshot.clear();
			this.elements = null;
			this.uniqueSelection = null;
			this.uniqueSelectionSource = null;
			this.uniqueSelectionFromStepSource = null;
			this.getElementsTreeviewer().setInput(this.elements);
			
			this.propertiesTable.getTree().removeAll();
			
			this.updatePropertiesElementLabel(Messages.MobileDataView_PROPERTIES_PANEL_LABEL);
		}
	}
	
	// Order matters: the provider and label delegate are set before the hierarchy is read and the
	// target selected, because both the tree labels and the properties tree use them. Any
	// exception is logged, which can leave the view partly updated.
	private void setInput(TestStep step) {
		try {
			this.testStep = step;
			final IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(step.getGrammarID());
			
			this.propInfoProvider = grammarProvider.getPropertyInformationProvider();
			
			ElementLabelProvider labelProvider = (ElementLabelProvider)this.elementsControl.getViewer().getLabelProvider();
			labelProvider.setDelegate(grammarProvider.getElementLabelProvdider());
			
			this.setSnapshot();
			
			String appUID = MoebTestLookupUtils.getParentApplicationContext(testStep).getAppUID();
			this.elements = MoebElementUtils.readElementHierarchy(step.getHierarchy(), grammarProvider, appUID);
			this.getElementsTreeviewer().setInput(this.elements);
			
			// A returned element means exactly one match for a finder kind of 1 or 2; kind 1 asks
			// the user before updating the step, kind 2 updates it directly. The kind is reset to
			// 0 afterwards so the adjustment is handled once.
			IMoebElement moebElem = this.selectTestStepElement(step);
			if(moebElem != null) {
				//in the case of a finder element with a number of elements>1, 
				//we get a parameter kindOfFinder that tells us the adjustment done by the user.
				//we ask to the user if he wants to update the description or not.
				//If he wants, we update the description
				if (step.getKindOfFinder()==1) {
					this.updateTestStepQuestion(step, moebElem);
				} else {
					this.updateTestStep(step, moebElem);
				}
			}
			//We reset the parameter for kindOfFinder to the default value
			step.setKindOfFinder((short)0);
		} catch(Exception e) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
		}
	}
	
	// remotePart is assigned only after loading, so anything run during loading, such as the
	// replace action in updateTestStep, sees the part from the previous input.
	public void setInput(TestStep step, IWorkbenchPart part) {
		this.setInput(step);
		this.remotePart = part;
		toggleMaximizeAction.setEditor(remotePart);
	}
	
	// A step without a snapshot clears the canvas image.
	private void setSnapshot() {
		LTAnnotation snap = this.testStep.getSnapshot();
		if(snap != null) {
			this.snapshot.setImage(snap.getByteStream());
		} else {
			this.snapshot.setImage(null);
		}
	}
	
	// Reuses the replace-target action to write the found element into the step without showing it
	// in a menu.
	private void updateTestStep(TestStep ts, IMoebElement element) {
		ReplaceTargetElementAction replaceAction = new ReplaceTargetElementAction(this.remotePart, this, ts, element, this.snapshot);
		replaceAction.updateTestStep();
		
		replaceAction = null;		
	}
	

	// The step is updated only when the user confirms; cancelling leaves it unchanged.
	private void updateTestStepQuestion(TestStep ts, IMoebElement element) {
		  Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(); 
	      MessageBox dialog = new MessageBox(s, SWT.ICON_QUESTION|SWT.OK|SWT.CANCEL);
		  dialog.setText(Messages.GH_UPDATE_DIALOG_TITLE);
	      dialog.setMessage(Messages.GH_UPDATE_DIALOG_MSG);

		  int returnCode = dialog.open();
	      if(returnCode == SWT.OK) 
	    	  updateTestStep(ts, element);
	}
	
	
	// Runs the finder over the loaded hierarchy and selects every match, with the step as source.
	// One match makes it the selected element; several are highlighted together with no single
	// selection. Example: three matches return null and clear uniqueSelection; one match with
	// finder kind 0 is selected but null is returned, so the step is not updated.
	public IMoebElement selectTestStepElement(TestStep ts) {
		IMoebElement ret = null;
		MoebElementDynamicFinder df = new MoebElementDynamicFinder(ts, this.elements);
		
		List<IMoebElement> foundElements = df.findTestStepTarget();
		
		if(foundElements.size() >= 1) {
			
			//the target is returned only when exactly one element was found for these kinds of finder
			if((foundElements.size() == 1) && ((ts.getKindOfFinder() == 1) || (ts.getKindOfFinder() == 2)  )  ) {
				ret = foundElements.get(0);
			}
			
			this.setSelection(new ElementSelectionEvent(foundElements,ts));
		} else {
			this.setSelection(ElementSelectionEvent.EmptyEvent);
		}
		
		return ret;
	}

	// Central selection handler: one element becomes uniqueSelection, and any other count clears
	// all selection state and highlights the given geometries. The element tree, the properties
	// title, the properties tree input and the copy enablement are then brought in line.
	public void setSelection(ElementSelectionEvent e) {
		List<IMoebElement> selections = e.getElements();
		String propLabel;
		
		if(selections.size() == 1) {	
			IMoebElement element = selections.get(0);
			// Selecting the element that is already selected skips the canvas update, but the
			// label and properties tree are still refreshed.
			if(element != this.uniqueSelection) {
				this.uniqueSelection = element;
				this.uniqueSelectionSource = e.getSource();
				if(e.getSource() instanceof TestStep) {
					this.uniqueSelectionFromStepSource = this.uniqueSelection;
				}
				Geometry eltGeo = this.uniqueSelection != null ? this.uniqueSelection.getGeometry() : null;
				// The second argument is false when the selection came from a canvas click.
				this.snapshot.setSelection(eltGeo,e.getSource() != this.snapshot);
			}
			ElementLabelProvider provider = (ElementLabelProvider)this.elementsControl.getViewer().getLabelProvider();
			
			propLabel = NLS.bind(Messages.MobileDataView_PROPERTIES_PANEL_SELECTED_LABEL, provider.getText(this.uniqueSelection));
		} else {
			this.uniqueSelection = null;
			this.uniqueSelectionSource = null;
			this.uniqueSelectionFromStepSource = null;
			this.snapshot.setSelection(this.getGeometries(selections),false);
			propLabel = Messages.MobileDataView_PROPERTIES_PANEL_LABEL;
		}
		
		if(e.getSource() != elementsControl) {
			TreeViewer tv = this.getElementsTreeviewer();
			
			// The tree listener is removed while its selection is set, otherwise selectionChanged
			// would feed the same selection back into this method.
			tv.removeSelectionChangedListener(this);
			tv.setSelection(this.uniqueSelection != null ? new StructuredSelection(this.uniqueSelection) : null,true);
			tv.addSelectionChangedListener(this);
		}
		
		this.updatePropertiesElementLabel(propLabel);
		
		// A null input empties the properties tree when there is no single selection.
		this.propertiesTable.setInput(uniqueSelection);
		retargetCopyAction.setEnabled(copyAction.isEnabled());
	}
	
	private void updatePropertiesElementLabel(String propLabel) {
		this.propertiesLabel.setText(propLabel);
		this.propertiesLabel.getParent().layout();		
	}

	private List<Geometry> getGeometries(List<IMoebElement> selections) {
		List<Geometry> multi = new ArrayList<Geometry>();
		for(IMoebElement element : selections) {
			multi.add(element.getGeometry());
		}
		return multi;
	}
	
	// Runs when the sash is disposed: saves weights and toggle states, unregisters from the window
	// services and disposes the colour and fonts the view created.
	public void widgetDisposed(DisposeEvent e) {
		// save UI prefs
		int[] w = this.sash.getWeights();
		UIPrefs.SetString("mobileDataViewSashWeight",ObjectUtil.arrayToString(w)); //$NON-NLS-1$
		UIPrefs.SetBoolean("mobileDataViewFitCanvas", fitAction.isChecked()); //$NON-NLS-1$
		UIPrefs.SetBoolean("mobileDataViewFlat", flatAction.isChecked()); //$NON-NLS-1$
		UIPrefs.SetBoolean("mobileShowVisibleOnly", showVisibleAction.isChecked()); //$NON-NLS-1$
		UIPrefs.SetBoolean("mobileViewModeAsSnapshot", elementsModeButton.getSelection()); //$NON-NLS-1$
		ISelectionService sserv = this.getSite().getWorkbenchWindow().getSelectionService();
		sserv.removeSelectionListener(this);
		
		IPartService pserv = this.getSite().getWorkbenchWindow().getPartService();
		pserv.removePartListener(this);
		
		if(this.sashColor != null) {
			this.sashColor.dispose();
			this.sashColor = null;
		}
		
		if(this.f_bold != null) {
			this.f_bold.dispose();
		}

		if(this.f_italic != null) {
			this.f_italic.dispose();
		}
	}

	public void partActivated(IWorkbenchPart part) {
		
	}

	public void partBroughtToTop(IWorkbenchPart part) {
		
	}

	// When the part feeding the view closes, an empty selection clears the view.
	public void partClosed(IWorkbenchPart part) {
		if(this.remotePart == part) {
			this.selectionChanged(null,new StructuredSelection(new Object[0]));
		}
	}

	public void partDeactivated(IWorkbenchPart part) {
		
	}

	public void partOpened(IWorkbenchPart part) {
		
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	// The two filter toggles exclude each other: turning one on turns the other off before the
	// filters are rebuilt. Only those two items register this listener, so any other source raises
	// an Error.
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		
		if(source == this.tiTFMainProperty) {
			if(tiTFVerifiableProperty.getSelection())
				tiTFVerifiableProperty.setSelection(false);
			this.updatePropertyTableFilters();
		} else if(source == this.tiTFVerifiableProperty) {
			if(tiTFMainProperty.getSelection())
				tiTFMainProperty.setSelection(false);
			this.updatePropertyTableFilters();
		} else {
			throw new Error("Unhandled source: " + source);
		}
	}
}
