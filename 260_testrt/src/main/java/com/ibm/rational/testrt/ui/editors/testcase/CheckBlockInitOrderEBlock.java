/*
 * Shows the diagram's ordered check-block-init list in a collapsible section with a table and
 * up/down toolbar buttons. Each move runs as an undoable command on the editor's command stack and
 * first selects the init block in the diagram. The block listens as an EMF adapter on the diagram
 * and on every listed check block, refreshing the table when the list changes or a block's label
 * changes. createControl must run before setModel, since setModel feeds the table viewer it
 * creates.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ISectionAdapter;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

public class CheckBlockInitOrderEBlock extends AbstractEditorBlock implements SelectionListener, ISelectionChangedListener, IDoubleClickListener, Adapter {
	private Section				control;
	private TableViewer			tv_order;
	private ToolBar				toolbar;
	private ToolItem			ti_up, ti_down;
	private TestCase			model;
	/**
	 * Being attached to the diagram and many check blocks at once, this holds only the notifier
	 * most recently passed to setTarget.
	 */
	private Notifier			adapter_target;
	
	/**
	 * The viewer input must be a TestCase; its diagram's check-block-init list is returned as the
	 * rows, in list order.
	 */
	private static class ContentProvider implements IStructuredContentProvider {
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}	
		public Object[] getElements(Object inputElement) {
			EList<?> list = ((TestCase)inputElement).getDiagram().getCheckBlockInits();
			return list.toArray();
		}
	}
	
	private class LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			CheckBlock cb = (CheckBlock) element;
			int sev = cb.getMaxSeverity();
			// 1: warning, 2: error
			switch (sev) {
			case 1 :
				return IMG.GetWithOverlay("obj16/check.gif", "ovr16/warning_ovr.gif", ImageUtils.OVR.BTM_LEFT);
			case 2 :
				return IMG.GetWithOverlay("obj16/check.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT);
			}
			// Any other severity, such as 0, gets the plain check icon.
			return IMG.Get("obj16/check.gif");
		}
		public String getColumnText(Object element, int columnIndex) {
			CheckBlock cb = (CheckBlock)element;
			// A null or empty name is shown as "???" so the row is never blank.
			if ((cb.getName() == null) || (cb.getName().length() == 0)) return "???";
			return cb.getName();
		}
		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {}
		public boolean isLabelProperty(Object element, String property) { return false; }
		public void removeListener(ILabelProviderListener listener) {}
	}
	
	public CheckBlockInitOrderEBlock(IEditorBlock parent) {
		super(parent);
	}

	public Section createControl(Composite parent, Object... args) {
		Section s;
		s = Toolkit.createSubSection(parent, TCMSG.CBIOB_SectionTitle, TCMSG.CBIOB_SectionDescription);
		control = s;
		toolbar = new ToolBar(s, SWT.FLAT);
		s.setTextClient(toolbar);
		// The toolbar is usable only while the section is expanded, so hidden rows cannot be
		// moved.
		s.addExpansionListener(new IExpansionListener() {
			public void expansionStateChanged(ExpansionEvent e) {
				toolbar.setEnabled(((Section)e.getSource()).isExpanded());
			}
			public void expansionStateChanging(ExpansionEvent e) {}
		});
		ti_up = new ToolItem(toolbar, SWT.PUSH);
		ti_up.setImage(CIMG.Get("obj16/up.gif"));
		ti_up.setToolTipText(TCMSG.CBIOB_MoveUpTooltipText);
		// Both buttons start disabled; updateToolbar enables them once rows are selected.
		ti_up.setEnabled(false);
		ti_up.addSelectionListener(this);
		ti_down = new ToolItem(toolbar, SWT.PUSH);
		ti_down.setImage(CIMG.Get("obj16/down.gif"));
		ti_down.setToolTipText(TCMSG.CBIOB_MoveDownTooltipText);
		ti_down.setEnabled(false);
		ti_down.addSelectionListener(this);
		// Multiple selection lets several rows move together in one command.
		tv_order = new TableViewer(s, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		s.setClient(tv_order.getTable());
		tv_order.setContentProvider(new ContentProvider());
		tv_order.setLabelProvider(new LabelProvider());
		tv_order.addSelectionChangedListener(this);
		tv_order.addDoubleClickListener(this);
		Toolkit.addColumn(tv_order, 1, "vpName");
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		// The height hint is three text lines measured on the table's font: a "Hp" extent of 15
		// pixels gives 45. The GC is disposed in finally because it holds a native resource.
		GC gc = new GC(tv_order.getTable());
		try {
			int hl = gc.textExtent("Hp").y;
			gd.heightHint = hl * 3;
		} finally { gc.dispose(); }
		tv_order.getTable().setLayoutData(gd);
		return control;
	}

	
	public ISectionAdapter getSectionAdapter() {
		// Applies the same toolbar rule when the section is expanded or collapsed from code rather
		// than by the user.
		return new ISectionAdapter() {
			public void sectionExpandedProgrammaticaly(Section s) {
				toolbar.setEnabled(s.isExpanded());
			}
		};
	}

	/**
	 * Up is disabled when the first list element is selected, down when the last one is. With [A,
	 * B, C], selecting {A, C} disables both, and {B} enables both. An empty list counts as both
	 * selected.
	 */
	private void updateToolbar() {
		StructuredSelection s = (StructuredSelection) tv_order.getSelection();
		if ((s == null) || (s.size() == 0) || (model == null)) {
			ti_up.setEnabled(false);
			ti_down.setEnabled(false);
			return;
		}
		EList<CheckBlock> init = model.getDiagram().getCheckBlockInits();
		List<?> list = s.toList();
		boolean first_selected = (init.size() == 0) || list.contains(init.get(0));
		boolean last_selected = (init.size() == 0) || list.contains(init.get(init.size() - 1));
		ti_up.setEnabled(!first_selected);
		ti_down.setEnabled(!last_selected);
	}

	public Section getControl() {
		return control;
	}

	public TestCase getModel() {
		return model;
	}

	public void setModel(Object _model) {
		// Passing the current model again does nothing, so adapters are never added twice.
		if (model == _model) return;
		if (model != null) {
			// Detaching must happen before model is reassigned, because it walks the old model's
			// check blocks.
			removeModelAdapters();
			model.getDiagram().eAdapters().remove(this);
		}
		model = (TestCase) _model;
		tv_order.setInput(model);
		if (model != null) {
			model.getDiagram().eAdapters().add(this);
			addModelAdapters();
		}
	}

	private void removeModelAdapters() {
		for (CheckBlock cb : model.getDiagram().getCheckBlockInits())
			cb.eAdapters().remove(this);
	}

	private void addModelAdapters() {
		for (CheckBlock cb : model.getDiagram().getCheckBlockInits())
			cb.eAdapters().add(this);
	}
	
	/**
	 * Selects the first InitBlock node in the diagram editor block so a move is shown in context;
	 * nothing happens if the diagram has none.
	 */
	private void revealInitBlock() {
		InitBlock ib = null;
		for (Node n : model.getDiagram().getNode()) {
			if (n instanceof InitBlock) {
				ib = (InitBlock) n;
				break;
			}
		}
		if (ib != null) {
			AbstractDiagramEBlock b = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
			b.setSelection(ib);
		}
	}

	private void doMoveUp() {
		StructuredSelection s = (StructuredSelection) tv_order.getSelection();
		// The selection is captured once, so execute, undo and redo all act on the same elements
		// even if the table selection changes later.
		final List<?> list = s.toList();
		Command cmd = new Command(TCMSG.CBIOB_MoveUpCommandName) {
			public void execute() {
				revealInitBlock();
				EList<CheckBlock> params = model.getDiagram().getCheckBlockInits();
				ListHelper.doMoveUp(params, list);
				tv_order.refresh();
				updateToolbar();
			}
			// Undo applies the opposite move to the same captured elements.
			public void undo() {
				revealInitBlock();
				EList<CheckBlock> params = model.getDiagram().getCheckBlockInits();
				ListHelper.doMoveDown(params, list);
				tv_order.refresh();
				updateToolbar();
			}
		};
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	private void doMoveDown() {
		StructuredSelection s = (StructuredSelection) tv_order.getSelection();
		// Mirror of doMoveUp: execute moves the captured rows down and undo moves them back up.
		final List<?> list = s.toList();
		Command cmd = new Command(TCMSG.CBIOB_MoveDownCommandName) {
			public void execute() {
				revealInitBlock();
				EList<CheckBlock> params = model.getDiagram().getCheckBlockInits();
				ListHelper.doMoveDown(params, list);
				tv_order.refresh();
				updateToolbar();
			}
			public void undo() {
				revealInitBlock();
				EList<CheckBlock> params = model.getDiagram().getCheckBlockInits();
				ListHelper.doMoveUp(params, list);
				tv_order.refresh();
				updateToolbar();
			}
		};
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Only the two tool items register this listener; any other source is treated as an error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_up) {
			doMoveUp();
		} else if (src == ti_down) {
			doMoveDown();
		} else throw new Error("Unhandled source: " + src);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		updateToolbar();
	}

	public void doubleClick(DoubleClickEvent event) {
		// Selects the first double-clicked check block in the diagram editor block.
		StructuredSelection s = (StructuredSelection) event.getSelection();
		AbstractDiagramEBlock b = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
		b.setSelection((CheckBlock)s.getFirstElement());
	}

	public Notifier getTarget() {
		return adapter_target;
	}

	public void setTarget(Notifier newTarget) {
		adapter_target = newTarget;
	}

	/**
	 * Returns false for every type, so adapter lookups by type never find this block.
	 */
	public boolean isAdapterForType(Object type) {
		return false;
	}

	/**
	 * Diagram notifications on feature 2 keep per-block adapters in step with the list. A SET from
	 * a check block on feature 5 or 9 refreshes only that row's labels.
	 */
	public void notifyChanged(Notification notification) {
		int type = notification.getEventType();
		// feature ids of DiagramPackage: 2 is the check block init list, 5 and 9 affect a check block's label
		int fid = notification.getFeatureID(DiagramPackage.class);
		switch (type) {
		case Notification.ADD: {
			// A newly added block needs this adapter so its later label changes reach the table.
			if (fid == 2) {
				CheckBlock cb = (CheckBlock) notification.getNewValue();
				cb.eAdapters().add(this);
				tv_order.refresh();
			}
			break;
		}
		case Notification.ADD_MANY: {
			if (fid == 2) {
				@SuppressWarnings("unchecked") 
				List<?> list = (List<CheckBlock>)notification.getNewValue();
				for (Object obj : list) {
					if (obj instanceof CheckBlock) {
						CheckBlock cb = (CheckBlock) obj;
						cb.eAdapters().add(this);
					}
				}
				tv_order.refresh();
			}
			break;
		}
		case Notification.REMOVE: {
			if (fid == 2) {
				CheckBlock cb = (CheckBlock) notification.getOldValue();
				cb.eAdapters().remove(this);
				// A single removal only drops its row instead of refreshing the whole table.
				tv_order.remove(cb);
			}
			break;
		}
		case Notification.REMOVE_MANY: {
			if (fid == 2) {
				@SuppressWarnings("unchecked")
				List<?> list = (List<CheckBlock>)notification.getOldValue();
				for (Object obj : list) {
					if (obj instanceof CheckBlock) {
						CheckBlock cb = (CheckBlock) obj;
						cb.eAdapters().remove(this);
					}
				}
				tv_order.refresh();
			}
			break;
		}
		// A move changes order only, so a refresh re-reads the list without touching adapters.
		case Notification.MOVE: {
			if (fid == 2) {
				tv_order.refresh();
			}
			break;
		}
		// These event types never change the displayed rows, so they are ignored.
		case Notification.UNSET: break;
		case Notification.REMOVING_ADAPTER: break;
		case Notification.RESOLVE: break;
		case Notification.SET:
			switch (fid) {
			case 5:
			case 9:
				Object obj = notification.getNotifier();
				tv_order.refresh(obj, true);
				break;
			}
			break;
		default:
			break;
		}
	}
}
