/*
 * Supplies the toolbar actions for the trace viewer editor and keeps their enabled state and icons
 * in step with whichever TRCViewer is currently active. setActiveEditor moves the data, zoom,
 * filter and trigger listeners from the previous viewer to the new one, then calls updateActions.
 * updateActions either disables the toolbar actions or hands them the viewer and refreshes icons
 * and trace-file navigation. After that, listener callbacks refresh only what changed: data
 * availability reruns updateActions, while filter and trigger changes swap their icons. The
 * contributor also listens to the plugin preference store from construction until dispose.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.trace.actions.FilterThreadAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.StepIntoAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.ZoomInOutAction;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.TRCEditFilterDialog;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.TRCTriggersDialog;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterManager;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class TRCContributor extends MultiPageEditorActionBarContributor implements IPropertyChangeListener, TRCViewer.IDataListener, IZoomListener, QAFilterManager.IListener, TRCTriggerManager.IListener
{
    /**
     * Holds the active editor when it is a TRCViewer, otherwise null; the action handlers and
     * update methods read it, and removeListeners needs it non-null.
     */
    private TRCViewer           viewer;

    private ZoomInOutAction     a_zoom_out;
    private ZoomInOutAction     a_zoom_in;
    private Action              a_filter;
    private Action              a_trigger;
    private Action              a_prev_tdf;
    private Action              a_next_tdf;
    private Action              a_chg_tdf;
    private FilterThreadAction  a_thread;
    private StepIntoAction      a_step;
    
    // --------------------------------------------------------------------------------------
    // --- CONSTRUCTOR
    // --------------------------------------------------------------------------------------

    public TRCContributor()
    {
        super();

        // Runs before any editor is active, so actions that take a viewer receive null here and
        // get the real viewer later through setViewer.
        createActions();
        
        TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
    }
    
    private void createActions()
    {
        a_zoom_in  = new ZoomInOutAction(true, null); 
        a_zoom_out = new ZoomInOutAction(false, null);
        
        a_filter = new Action(null, Action.AS_PUSH_BUTTON) {
            @Override
            public void run ()
            {
                filter();
            }
        };
        a_filter.setToolTipText(MSG.CONTRIB_filter_tooltip);
        a_filter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter.gif"));
        
        a_trigger = new Action(null, Action.AS_PUSH_BUTTON) {
            @Override
            public void run ()
            {
                trigger();
            }
        };
        a_trigger.setToolTipText(MSG.CONTRIB_trigger_tooltip);
        a_trigger.setImageDescriptor(VIMG.GetImageDescriptor("obj16/trigger.gif"));
        
        // Steps to the previous trace file by index; updateTDFActions disables this action at
        // index 0, which keeps the lookup in changeTDF in range.
        a_prev_tdf = new Action() {
            @Override
            public void run ()
            {
                changeTDF(viewer.getCurrentTDFIndex() - 1);
            }
        };
        a_prev_tdf.setToolTipText(MSG.CONTRIB_previous_traces_tooltip);
        a_prev_tdf.setImageDescriptor(VIMG.GetImageDescriptor("obj16/prev.gif"));
        
        // The button's own run does nothing; traces are chosen from the drop-down menu built by
        // the menu creator below.
        a_chg_tdf = new Action (null, Action.AS_DROP_DOWN_MENU) {
            @Override
            public void run ()
            {
            }
        };
        a_chg_tdf.setToolTipText(MSG.CONTRIB_choose_trace_tooltip);
        a_chg_tdf.setImageDescriptor(VIMG.GetImageDescriptor("obj16/file.gif"));
        
        a_chg_tdf.setMenuCreator(new IMenuCreator () {
            
            private Menu menu;
            
            public Menu getMenu(Control parent)
            {
                // Each request first disposes the menu from the previous call, so at most one
                // built menu is alive and its items reflect the current trace list.
                dispose();
                menu = new Menu (parent);
                int i = 0;
                for (String s : viewer.getTDFNames())
                {
                    MenuItem mi = new MenuItem(menu,SWT.RADIO);
                    mi.setText(s);
                    // The item's position in getTDFNames is stored as its data and becomes the
                    // index passed to changeTDF, so the menu order must match that list.
                    mi.setData(i);
                    mi.setSelection(i == viewer.getCurrentTDFIndex());
                    mi.addSelectionListener(new SelectionAdapter() {
                        public void widgetSelected(SelectionEvent e)
                        {
                            // SWT fires selection on the radio item being unchecked as well as on
                            // the one being checked, so only the newly selected item switches
                            // traces.
                            if (mi.getSelection())
                                changeTDF((Integer) mi.getData());
                        }
                    });
                    ++i;
                }
                return menu;
            }
            
            public void dispose()
            {
                if (menu != null && !menu.isDisposed())
                    menu.dispose();
                menu = null;
            }
            
            public Menu getMenu(Menu parent)
            {
                // No cascading form is offered; the menu exists only as the toolbar drop-down.
                return null;
            }
        });
        
        a_thread = new FilterThreadAction((TRCViewer) null);
            
        a_next_tdf = new Action() {
            @Override
            public void run ()
            {
                changeTDF(viewer.getCurrentTDFIndex() + 1);
            }
        };
        a_next_tdf.setToolTipText(MSG.CONTRIB_next_traces_tooltip);
        a_next_tdf.setImageDescriptor(VIMG.GetImageDescriptor("obj16/next.gif"));
        
        // viewer is still null at this point; updateActions and setStepByStepEnabled supply the
        // real viewer later.
        a_step = new StepIntoAction(viewer);
    }
    
    @Override
    public void dispose ()
    {
        super.dispose();
        // removeListeners dereferences viewer, so it is skipped when no trace editor was ever
        // active.
        if (viewer != null)
            removeListeners();

        TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    }
    
    private void addListeners ()
    {
        viewer.setDataListener(this);
        viewer.addZoomListener(this);
        // The filter and trigger managers may be null on the viewer, so each registration is
        // guarded, and removeListeners repeats the same checks.
        if (viewer.filters() != null)
            viewer.filters().addListener(this);
        if (viewer.triggers() != null)
            viewer.triggers().addListener(this);
    }
    
    private void removeListeners ()
    {
        viewer.setDataListener(null);
        viewer.removeZoomListener(this);
        if (viewer.filters() != null)
            viewer.filters().removeListener(this);
        if (viewer.triggers() != null)
            viewer.triggers().removeListener(this);
    }
    
    // --------------------------------------------------------------------------------------
    // --- TRCViewer.IDataListener
    // --------------------------------------------------------------------------------------

    public void dataAvailable (boolean available)
    {
        // Called when the viewer's data appears or goes away; the flag itself is ignored because
        // updateActions asks the viewer directly.
        updateActions(); // update actions state
    }
    
    // --------------------------------------------------------------------------------------
    // --- ACTIONS
    // --------------------------------------------------------------------------------------
    
    private void filter ()
    {
        TRCEditFilterDialog dlg = new TRCEditFilterDialog(viewer.filters(), viewer.getSite().getShell());
        dlg.open();
    }
    
    private void trigger ()
    {
        TRCTriggersDialog dlg = new TRCTriggersDialog(viewer, viewer.getSite().getShell());
        dlg.open();
    }
    
    private void updateActions ()
    {
        // With no viewer or no loaded data, the listed actions are disabled; the step action is
        // left out of both branches and is rebound to the current viewer, possibly null, at the
        // end.
        boolean disabled = viewer == null || ! viewer.hasDataAvailable();
        if (disabled)
        {
            a_zoom_in.setEnabled(false);
            a_zoom_out.setEnabled(false);
            a_filter.setEnabled(false);
            a_trigger.setEnabled(false);
            a_prev_tdf.setEnabled(false);
            a_chg_tdf.setEnabled(false);
            a_thread.setEnabled(false);
            a_next_tdf.setEnabled(false);
        }
        else
        {
            // The zoom and thread actions receive the viewer only here, once data is present.
            a_zoom_in.setViewer(viewer);
            a_zoom_out.setViewer(viewer);
            a_zoom_in.setEnabled(true);
            a_zoom_out.setEnabled(true);
            a_filter.setEnabled(true);
            updateFilterActionImage();
            a_trigger.setEnabled(true);
            updateTriggerActionImage();
            updateTDFActions();
            a_thread.setViewer(viewer);
            updateThreadAction();
        }
        a_step.setViewer(viewer);
    }
    
    private void updateTDFActions ()
    {
        if (viewer.getTDFNames() == null)
        {
            a_prev_tdf.setEnabled(false);
            a_chg_tdf.setEnabled(false);
            a_next_tdf.setEnabled(false);
        }
        else
        {
            // Worked example: with three traces at index 0, previous is disabled and next is
            // enabled; at index 2, next is disabled. An empty list disables all three, since ci <
            // -1 is false.
            int ci = viewer.getCurrentTDFIndex();
            int sz = viewer.getTDFNames().size();
            a_prev_tdf.setEnabled(ci > 0);
            a_chg_tdf.setEnabled(sz != 0);
            a_next_tdf.setEnabled(ci < sz - 1);
        }
    }
    
    private void updateThreadAction ()
    {
        // Thread filtering is offered only when the loaded trace has more than one thread.
        if (viewer.tdf () != null && viewer.tdf().threads().size() > 1)
            a_thread.setEnabled(true);
        else
            a_thread.setEnabled(false);
    }
    
    private void updateFilterActionImage ()
    {
        TRCFilterManager mgr = viewer.filters();
        // Swaps the icon between its active and disabled forms; the action stays enabled either
        // way.
        if (mgr.hasFilterActive())
            a_filter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_active.gif"));
        else
            a_filter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_disabled.gif"));
    }
    
    private void updateTriggerActionImage ()
    {
        boolean act = viewer.triggers().hasTrigger();
        if (act)
            a_trigger.setImageDescriptor(VIMG.GetImageDescriptor("obj16/trigger_active.gif"));
        else
            a_trigger.setImageDescriptor(VIMG.GetImageDescriptor("obj16/trigger.gif"));
    }
    
    // --------------------------------------------------------------------------------------
    // --- MultiPageEditorActionBarContributor
    // --------------------------------------------------------------------------------------
    
    @Override
    public void setActiveEditor (IEditorPart part)
    {
        // The old listeners must be removed while viewer still points at the previous editor,
        // before the field is replaced.
        if (viewer != null)
            removeListeners();
        viewer = null;
        // Any part that is not a TRCViewer leaves viewer null, so updateActions disables the
        // actions.
        if (part instanceof TRCViewer)
        {
            viewer = (TRCViewer) part;
            addListeners();
        }
        updateActions();
        super.setActiveEditor(part);
    }
    
    @Override
    public void setActivePage(IEditorPart part)
    {
        // The page argument is ignored; the action bars are refreshed only when a viewer with data
        // is active, picking up the states set by updateActions.
        if (viewer != null && viewer.hasDataAvailable())
        {
            IActionBars actionBars = getActionBars();
            if (actionBars != null)
            {
                actionBars.updateActionBars();
            }
        }
    }

    public void contributeToMenu(IMenuManager manager)
    {
    }

    public void contributeToToolBar(IToolBarManager manager)
    {
        // Toolbar order: zoom in and out, filter and trigger, then trace choice and thread filter,
        // then step, with a separator between groups.
        manager.add(a_zoom_in);
        manager.add(a_zoom_out);
        
        manager.add(a_filter);
        manager.add(a_trigger);
        manager.add(new Separator());
        
        manager.add(a_chg_tdf);
        manager.add(a_thread);
        
        manager.add(new Separator());
        
        manager.add(a_step);
    }

	public void propertyChange(PropertyChangeEvent event)
    {
	}

    // --------------------------------------------------------------------------------------
    // --- IZoomListener
    // --------------------------------------------------------------------------------------
    
	public void zoomChanged(TRCViewer _v)
    {
	}
    
    // --------------------------------------------------------------------------------------
    // --- QAFilterManager.IListener
    // --------------------------------------------------------------------------------------
	
	public void filtersChanged()
    {
	    // Only the filter icon is refreshed; the enabled state is left as updateActions set it.
	    updateFilterActionImage();
	}
    
    // --------------------------------------------------------------------------------------
    // --- TRCTriggerManager.IListener
    // --------------------------------------------------------------------------------------
	
	public void triggersChanged()
    {
	    // Only the trigger icon is refreshed on a trigger change.
	    updateTriggerActionImage();
	}
    
    private void changeTDF (int new_index)
    {
        // new_index must lie within getTDFNames, and the trace is switched by its name, not by its
        // index.
        viewer.setTDF(viewer.getTDFNames().get(new_index));
    }

    // --------------------------------------------------------------------------------------
    // --- STEP BY STEP
    // --------------------------------------------------------------------------------------
    
    public void setStepByStepEnabled (boolean _enabled, boolean has_reload)
    {
        // Both arguments are ignored; the call only rebinds the step action to the current viewer,
        // which may be null.
        if (a_step == null)
            return;
        a_step.setViewer(viewer);
    }
    
    public void setPauseEnabled (boolean enabled)
    {
        
    }
}
