package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Toggles between minimizing every view stack except the one holding this view and restoring the
 * states saved when it last maximized.
 */
public class ToggleMaximizeEditorAction extends Action
{
	private final IViewPart view;
	private IWorkbenchPart editor;
	private boolean is_maximized;
	private HashMap<String, ViewStack> view_to_stack; // HashMap of <id, ViewStack>: at the same stack, view_to_stack contains many mapping.
	private ArrayList<ViewStack> all_stack; // one entry per view stack
	private ViewStack mobile_data_view_stack;
	
	
	public ToggleMaximizeEditorAction(IViewPart _view, IWorkbenchPart _editor)
	{
		super();
		this.view = _view;
		is_maximized = false; 
		setEditor(_editor); // update text, image and enablement
	}

	private void updateVisuals()
	{
		// text
		if(isEnabled())
		{
			if(is_maximized)
				setText(Messages.TME_restore_text);
			else
				setText(Messages.TME_maximize_text);
		}
		else
			setText(Messages.TME_noEditor_text);
		// image
		if(is_maximized)
			setImageDescriptor(IMG.GetImageDescriptor("obj16/mdv_minimize_16.gif")); //$NON-NLS-1$
		else
			setImageDescriptor(IMG.GetImageDescriptor("obj16/mdv_maximize_16.gif")); //$NON-NLS-1$
	}
	
	
	/**
	 * A null editor disables the action, and toggleState then does nothing.
	 */
	public void setEditor(IWorkbenchPart _editor)
	{
		this.editor = _editor;
		setEnabled(editor != null);
		updateVisuals();
	}

	private static class ViewStack
	{
		/**
		 * View ids in stack order at save time. Only the first is used when minimizing.
		 */
		String [] view_id_existing_at_save_time;
		/** part state of the stack when it was saved */
		int saved_state;
	}
	
	@Override
	public void run()
	{
		try
		{
			toggleState();
		}
		catch(Exception x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	private void toggleState()
	{
		final IWorkbenchPartSite site = view.getSite();
		final IWorkbenchPage page = site.getPage();
		
		if(editor == null)
			return;
		
		// LT Behavior model editor is maximized
		if(is_maximized)
		{
			// restore everything
			for(ViewStack vs: all_stack)
			{
				if(vs == mobile_data_view_stack) // Don't change the states of the current Stack View
					continue;
				
				// One open view per stack is enough to set its state. Views closed or never
				// created since save time are skipped.
				for(String one_id: vs.view_id_existing_at_save_time)
				{
					// need to find something to show on that stack
					final IWorkbenchPartReference ref = page.findViewReference(one_id);
					if(ref == null) // closed after save time
						continue;
					final IWorkbenchPart p = ref.getPart(false);
					if(p == null) // never restored/opened
						continue;
					
					// found a view of this stack: restore it
					page.setPartState(ref, vs.saved_state);
					break;
				}
			}		
			is_maximized = false;
			updateVisuals();
			return;
		}

		
		// The snapshot is rebuilt on every maximize, so stacks opened since the last toggle are
		// included.
		final IViewReference [] views = page.getViewReferences();
		all_stack = new ArrayList<ViewStack>();
		view_to_stack = new HashMap<String, ViewStack>();
		
		// record the view stacks and their states
		for(IViewReference ref: views)
		{
			final IViewPart p = ref.getView(false);
			if(p == null)
				continue; // never opened
			
			final IViewPart [] stack = page.getViewStack(p);
			// Each stack is recorded once; later views of the same stack find it through
			// view_to_stack.
			ViewStack vs = view_to_stack.get(ref.getId());
			if(vs == null)
			{
				vs = new ViewStack();
				vs.view_id_existing_at_save_time = new String[stack.length];
				for(int j=0;j<stack.length;j++)
				{
					IViewPart vp = stack[j];
					final IWorkbenchPartReference vpr = page.getReference(vp);
					vs.view_id_existing_at_save_time[j] = vpr.getId();
				}
				// The state saved for the stack is that of the first open view met in it.
				vs.saved_state = page.getPartState(ref);
				all_stack.add(vs);
				
				for(IViewPart vp: stack)
				{
					final IWorkbenchPartReference vpr = page.getReference(vp);
					view_to_stack.put(vpr.getId(), vs);
				}
			}
		}
		
		// If this view is in none of the recorded stacks, the value is null and every stack gets
		// minimized.
		mobile_data_view_stack = view_to_stack.get(view.getViewSite().getId());
		for(ViewStack vs: all_stack)
		{
			if(vs == mobile_data_view_stack) // Don't change the states of the current Stack View so that it can be "restore" next
				continue;
				
			{
				// only minimize one view per view stack
				final String one_id = vs.view_id_existing_at_save_time[0];
				final IViewReference ref = page.findViewReference(one_id);
				page.setPartState(ref, IWorkbenchPage.STATE_MINIMIZED);
				continue;
			}
		}
		
		// Set only after every other stack has been minimized.
		is_maximized=true;
		updateVisuals();
	}

}
