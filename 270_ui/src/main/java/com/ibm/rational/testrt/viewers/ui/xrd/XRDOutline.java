/*
 * Shows the reporter data of the active XRDViewer as a filterable tree in an outline page, with a
 * filter box and a toolbar to clear the filter, collapse all and sort by name. The tree's content
 * and labels come from the viewer's DReporterNode tree, and only nodes the viewer accepts through
 * isDisplayNode appear. Selection flows both ways: tree selections are re-sent to this page's own
 * listeners, and DReporterNode selections made in the viewer part are mirrored into the tree.
 * Typed filter text is applied after a 300 ms pause on the display thread. The sort choice is kept
 * as a persistent viewer property. createControl reads xrd_viewer, so setActiveEditor must have
 * supplied a viewer before the control is built.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.viewers.ui.utils.StyledLabelProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class XRDOutline extends Page implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, ISelectionListener, SelectionListener, ModifyListener {
	/**
	 * Ignores the viewer input object and always reads the tree from xrd_viewer's current reporter
	 * data.
	 */
	private class ContentProvider implements ITreeContentProvider {
		public void dispose () {
		}
		public void inputChanged (Viewer viewer, Object oldInput, Object newInput) {
		}
		/**
		 * The top level is the displayable children of the root _tree, so the root node itself is
		 * never shown.
		 */
		public Object[] getElements (Object input) {
			DReporterNode root = xrd_viewer.getReporterData()._tree;
		    return getChildren(root);
		}
		/**
		 * Returns at the first displayable child, so a node whose children are all hidden gets no
		 * expand arrow, which matches what getChildren returns.
		 */
		public boolean hasChildren (Object parent) {
		    if (parent instanceof DReporterNode) {
		        DReporterNode node = (DReporterNode)parent;
		        for (DReporterNode n = node.getFirstChildReporterNode(); n!=null; n=n.getNextReporterNode()) {
		            if (xrd_viewer.isDisplayNode(n)) {
		                return true;
		            }
		        }
		        return false;
		    }
		    return false;
		}
		/**
		 * Walks the sibling chain from the first child and keeps displayable nodes in their
		 * original order; a parent that is not a DReporterNode gives null.
		 */
		public Object[] getChildren (Object parent) {
		    if (parent instanceof DReporterNode) {
		        DReporterNode node = (DReporterNode)parent;
		        ArrayList<DReporterNode> child = new ArrayList<DReporterNode>();
                for (DReporterNode c = node.getFirstChildReporterNode(); c!=null; c=c.getNextReporterNode()) {
                    if (xrd_viewer.isDisplayNode(c)) {
                        child.add(c);
                    }
                }
                return child.toArray();
		    }
		    return null;
		}

		public Object getParent (Object element) {
		    if (element instanceof DReporterNode) {
		        DReporterNode node = (DReporterNode)element;
                return node.getParentReporterNode();
		    }
		    return null;
		}
	}
	/**
	 * Gives each node its name as text and its named icon, with a pass or fail mark added
	 * according to the node state.
	 */
	private class LabelProvider extends StyledLabelProvider {
		public LabelProvider (Viewer v) {
			super(v);
		}
		/**
		 * A state of "ok" adds the passed overlay at bottom left and "ko" adds the failed one; any
		 * other state keeps the plain icon. A node with no icon name gets no image.
		 */
		public Image getImage (Object element) {
			if (element instanceof DReporterNode) {
			    DReporterNode rn = (DReporterNode)element;
			    String icon = rn.getIcon();
                if (icon!=null) {
                    Image img = VIMG.GetPixmap(icon);
                    if (img != null) {
                        if ("ok".equals(rn.getState())) {
                            img = VIMG.GetWithOverlay(img, "ovr16/passed_ovr.gif", ImageUtils.OVR.BTM_LEFT);
                        } else if("ko".equals(rn.getState())) {
                            img = VIMG.GetWithOverlay(img, "ovr16/failed_ovr.gif", ImageUtils.OVR.BTM_LEFT);
                        }
                    }
                    return img;
                }
			}
			return null;
		}
		/**
		 * A node without a name, or any other element, yields an empty styled string rather than
		 * null.
		 */
		public StyledString getStyledText (Object element) {
			StyledString ss = new StyledString();
			if (element instanceof DReporterNode) {
			    DReporterNode node = (DReporterNode)element;
			    String txt = node.getName();
			    if (txt != null) {
			        ss.append(txt);
			    }
			}
			return ss;
		}
	}							

	/**
	 * Orders nodes by name, ignoring case, so "alpha" sorts before "Beta"; a null name sorts
	 * before any non-null name, and two null names compare equal. Both elements are cast to
	 * DReporterNode.
	 */
	private static class XRDComparator extends ViewerComparator {
		@Override
		public int compare (Viewer viewer, Object o1, Object o2) {
		    DReporterNode n1 = (DReporterNode)o1;
            DReporterNode n2 = (DReporterNode)o2;
            String s1 = n1.getName();
            String s2 = n2.getName();
            if (s1==s2) {
                return 0;
            }
            if (s1==null) {
                return -1;
            }
            if (s2==null) {
                return 1;
            }
			return s1.compareToIgnoreCase(s2);
		}
	}
	/**
	 * Keeps a node if its name matches the text or if any descendant at any depth matches, so the
	 * ancestors of a match stay visible. With filter "foo", a tree A > B > fooTest keeps A, B and
	 * fooTest.
	 */
	private static class XRDFilter extends ViewerFilter {
		private String text;
		private TextFilter filter;
		XRDFilter (String txt) {
		    text = txt;
		    filter = new TextFilter(text,true);
		}
		/**
		 * Recursion depth follows the depth of the reporter tree, and the search stops at the
		 * first matching descendant.
		 */
		private boolean select (DReporterNode node) {
		    boolean res = filter.select(node.getName());
		    if (res) {
		        return true;
		    }
		    if (node.getFirstChild() != null) {
                for (DReporterNode child = node.getFirstChildReporterNode(); child!=null; child=child.getNextReporterNode()) {
                    if (select(child)) {
                        return true;
                    }
                }
                return false;
		    }
		    return false;
		}
		@Override
		public boolean select (Viewer viewer, Object parentElement, Object element) {
		    if (element instanceof DReporterNode) {
                DReporterNode node = (DReporterNode)element;
		        return select(node);
		    }
		    return false;
		}
	}

	/**
	 * Listeners registered on this page, kept apart from the tree's own listeners; they receive
	 * the tree selection through fireSelectionChanged.
	 */
	private ListenerList selection_change_listeners = new ListenerList();
	private Composite control;
	private XRDViewer xrd_viewer;
	private TreeViewer tree;
	private LabelProvider lp_test;
	private ToolItem ti_collapse_all, ti_erase_filter, ti_sort_by_case;
	private Text txt_filter;
	/**
	 * Persistent property key for the sort toggle; its value is written as the text of a boolean.
	 */
	private static final String P_SORT = "sorted@XRDOutline";
	/**
	 * At most one pending filter timer at a time; each new edit cancels and replaces it.
	 */
	private Timer filter_timer;

	/**
	 * Builds a two-column grid with half the default margins: the filter text stretches beside the
	 * fixed-size toolbar, and the tree spans both columns below and takes the remaining space.
	 */
	public void createControl (Composite parent) {
		Composite ct = new Composite(parent, SWT.NONE);
		control = ct;
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight /= 2;
		gl.marginWidth /= 2;
		ct.setLayout(gl);
		txt_filter = new Text(ct, SWT.SINGLE|SWT.BORDER);
		txt_filter.addModifyListener(this);
		txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_filter.setToolTipText(MSG.TEXT_FILTER_TOOLTIP);
		ToolBar tb = new ToolBar(ct, SWT.FLAT);
		tb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		createToolBar(tb);
		tree = new TreeViewer(ct, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);
		lp_test = new LabelProvider(tree);
		DelegatingStyledCellLabelProvider lp = new DelegatingStyledCellLabelProvider(lp_test);
		tree.setContentProvider(new ContentProvider());
		tree.setLabelProvider(lp);
		tree.addSelectionChangedListener(this);
		tree.getControl().setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,2,1));
		tree.setAutoExpandLevel(1);
		setPrimaryInputs();
        // Restores the saved sort state. This runs after createToolBar, so ti_sort_by_case exists,
        // and its check state is set to match the comparator.
        if (xrd_viewer.getPersistentProperty(P_SORT, false)) {
            tree.setComparator(new XRDComparator());
            ti_sort_by_case.setSelection(true);
        } else {
            tree.setComparator(null);
        }
	}
	/**
	 * The erase button starts disabled because the filter is empty. All three items report to
	 * widgetSelected on this page.
	 */
	private void createToolBar (ToolBar tb) {
		ti_erase_filter = new ToolItem(tb, SWT.PUSH);
		ti_erase_filter.setToolTipText(MSG.OUT_filterTooltip);
		ti_erase_filter.setImage(CIMG.Get("obj16/clear.gif"));
		ti_erase_filter.addSelectionListener(this);
		ti_erase_filter.setEnabled(false);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_collapse_all = new ToolItem(tb, SWT.PUSH);
		ti_collapse_all.setToolTipText(MSG.OUT_collapseAllTooltip);
		ti_collapse_all.setImage(CIMG.Get("obj16/collapse_all.gif"));
		ti_collapse_all.addSelectionListener(this);
		ti_sort_by_case = new ToolItem(tb, SWT.CHECK);
		ti_sort_by_case.setToolTipText(MSG.OUT_sortByCaseTooltip);
		ti_sort_by_case.setImage(VIMG.Get("obj16/sort_by_case.gif"));
		ti_sort_by_case.addSelectionListener(this);
	}
	/**
	 * The input is a placeholder string, because the content provider ignores it. When the viewer
	 * has no data, the tree input stays unset.
	 */
	private void setPrimaryInputs () {
	    if (!xrd_viewer.hasDataAvailable()) {
	        return;
	    }
	    tree.setInput("INPUT");
	}

	/**
	 * Moves the workbench selection listener from the previous viewer's window to the new one, so
	 * the page is registered once. If the tree already exists, it reapplies the saved sort and
	 * sets or clears the input. Before createControl, only the listener and field are updated.
	 */
	void setActiveEditor (XRDViewer viewer) {
	    if (xrd_viewer != null) {
            xrd_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
	    }
		xrd_viewer = viewer;
		if (xrd_viewer != null) {
            xrd_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
            if (tree != null) {
                if (xrd_viewer.getPersistentProperty(P_SORT, false)) {
                    tree.setComparator(new XRDComparator());
                } else {
                    tree.setComparator(null);
                }
            }
			if (xrd_viewer.hasDataAvailable()) {
	            if (tree != null) {
	                setPrimaryInputs();
	            }
		    } else {
                if (tree != null) {
                    tree.setInput(null);
                }
		    }
		}
	}
	public Control getControl () {
		return control;
	}
	/**
	 * Before the control is created there is no tree, so an empty selection is returned instead of
	 * null.
	 */
	public ISelection getSelection () {
		if (tree == null) return StructuredSelection.EMPTY;
		return tree.getSelection();
	}
	public void addSelectionChangedListener (ISelectionChangedListener listener) {
		selection_change_listeners.add(listener);
	}
    /**
     * Sends to a snapshot of the listeners and runs each call through SafeRunner, so one listener
     * that throws does not stop the others.
     */
    protected void fireSelectionChanged (ISelection selection) {
        final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);

        Object[] listeners = selection_change_listeners.getListeners();
        for (int i = 0; i < listeners.length; ++i) {
            final ISelectionChangedListener l = (ISelectionChangedListener)listeners[i];
            SafeRunner.run(new SafeRunnable() {
                public void run() {
                    l.selectionChanged(event);
                }
            });
        }
    }
	/**
	 * Registers this page as the site's selection provider, so tree selections reach the workbench
	 * through fireSelectionChanged.
	 */
	public void init (IPageSite pageSite) {
		super.init(pageSite);
		pageSite.setSelectionProvider(this);
	}
	/**
	 * Cancels any pending filter timer first so no filter task runs after disposal, then
	 * unregisters from the selection service and tells the viewer the outline is gone.
	 */
	public void dispose () {
		if (filter_timer != null) {
			filter_timer.cancel();
		}
		super.dispose();
		xrd_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		xrd_viewer.outlineDisposed();
	}
	public void removeSelectionChangedListener (ISelectionChangedListener listener) {
		selection_change_listeners.remove(listener);
	}
	/**
	 * Only the tree is expected to send this event; any other source throws an Error.
	 */
	public void selectionChanged (SelectionChangedEvent event) {
		Object src = event.getSource();
		if (src == tree) {
			fireSelectionChanged(event.getSelection());
		} else throw new Error("unhandled source: "+src);
	}
	public void setFocus () {
		if (tree != null) {
			tree.getControl().setFocus();
		}
	}
	public void setSelection (ISelection selection) {
		if (tree != null) {
			tree.setSelection(selection);
		}
	}
    /**
     * Mirrors a selection only when it comes from the current viewer and its first element is a
     * DReporterNode. Setting the tree selection in turn fires
     * selectionChanged(SelectionChangedEvent), so this page's listeners hear it as well.
     */
    public void selectionChanged (IWorkbenchPart part, ISelection selection) {
        if (part == xrd_viewer && selection instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection)selection;
            Object obj = ss.getFirstElement();
            if (obj instanceof DReporterNode && tree != null) {
                tree.setSelection(ss);
            }
        }
    }
	/**
	 * Setting the input makes the tree rebuild; the content provider still reads the tree from
	 * xrd_viewer rather than from data.
	 */
	void setReporterData (QAReporterData data) {
		if (tree != null) {
			tree.setInput(data);
		}
	}
	public void widgetDefaultSelected (SelectionEvent event) {/* do nothing */}
	/**
	 * Clearing the text goes through modifyText and the normal delayed filter, which disables the
	 * erase button again once the text is empty. The sort toggle swaps the comparator and saves
	 * the new state; any other source throws an Error.
	 */
	public void widgetSelected (SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_collapse_all) {
			tree.collapseAll();
		} else if (src == ti_erase_filter) {
			txt_filter.setText("");
		} else if (src == ti_sort_by_case) {
			if (ti_sort_by_case.getSelection()) {
				tree.setComparator(new XRDComparator());
			} else {
				tree.setComparator(null);
			}
			xrd_viewer.setPersistentProperty(P_SORT, Boolean.toString(ti_sort_by_case.getSelection()));
		} else {
			throw new Error("unhandled src: "+src);
		}
	}

	/**
	 * Debounces typing: each call cancels the previous timer and schedules a new one 300 ms ahead,
	 * so typing "a", "ab" and "abc" quickly filters only on "abc". The timer thread cannot touch
	 * widgets, so the work is posted to the display thread, and disposal is checked on both
	 * threads.
	 */
	private void deferredFilter (final String txt) {
        if (filter_timer!=null) {
            filter_timer.cancel();
        }
        TimerTask tsk = new TimerTask() {
            @Override
            public void run () {
                if (!txt_filter.isDisposed()) {
                    txt_filter.getDisplay().asyncExec(new Runnable() {
                        public void run () {
                            if (!txt_filter.isDisposed()) {
                                doFilter(txt);
                            }
                        }
                    });
                }
            }
        };
        // A new named Timer, with its own thread, is created for every edit; cancelling the old
        // one ends that timer.
        filter_timer = new Timer("XRDOutlineFilter");
        filter_timer.schedule(tsk,300L);
	}
	/**
	 * Turns redraw off while the filters are swapped so the tree is redrawn once. Empty or null
	 * text removes all filters and disables the erase button.
	 */
	private void doFilter (final String txt) {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			public void run () {
			    tree.getTree().setRedraw(false);
				if ((txt==null) || txt.length()==0) {
			        tree.setFilters(new ViewerFilter[]{});
					ti_erase_filter.setEnabled(false);
				} else {
			        tree.setFilters(new ViewerFilter[]{new XRDFilter(txt)});
				}
		           tree.getTree().setRedraw(true);

		           // Keeps the user oriented after filtering: a selected element is revealed; with
		           // no selection, the reporter data object is selected and revealed instead.
		           ISelection sel = tree.getSelection();
		           Object element = null;
		           if (sel instanceof StructuredSelection) {
		               element = ((StructuredSelection)sel).getFirstElement();
		           }
	               if (element == null) {
	                   element = xrd_viewer.getReporterData();
	                   tree.setSelection(new StructuredSelection(element),true) ;
	               } else {
                       tree.reveal(element);
	               }
			}
		});
	}
	/**
	 * Any edit, including one that empties the box, enables the erase button; doFilter disables it
	 * later when the text is empty.
	 */
	public void modifyText (ModifyEvent e) {
		Object src = e.getSource();
		if (src == txt_filter) {
			ti_erase_filter.setEnabled(true);
			deferredFilter(txt_filter.getText());
		} else throw new Error("unhandled src: "+src);
	}
}
