/*
 * Lays out the transport page as a horizontal sash, with the navigator on the left and the
 * configuration editor on the right, and relays navigator selections to the editor. When the
 * navigator reports a selection, its first element becomes currentInput. That element is pushed
 * into the editor and announced again to this block's own selection listeners, so outside code
 * sees the page through ISelectionProvider. createControl must run before the selection and link
 * methods, because they use the fields it sets. Sash weights are saved to the plug-in preferences
 * when the sash is disposed and are restored on the next creation.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.ttt.common.models.core.prefs.CorePrefsUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.SashRevealer;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class		TransportPageBlock
	extends			AbstractBlock
		implements	ITransportSelectionChangeListener
			,	DisposeListener
			,	ISelectionProvider
{
	private TransporEditorDispatcherBlock	transportEditor;
	private TransportNavigatorBlock			transportNav;
	
	private SashForm						sash;
	
	/**
	 * Listeners added through ISelectionProvider; each one receives its own event object from
	 * fireSelectionEvent.
	 */
	private final List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	private Object currentInput;
	

	/**
	 * Preference key shared by the save in widgetDisposed and the load in getPrefWeights; changing
	 * it loses previously saved layouts.
	 */
	private static final String EDITOR_SASH_WEIGHT = "utransport#sash#weith";   //$NON-NLS-1$

	public TransportPageBlock(AbstractBlock parent) {
		super(parent);
	}

	@Override
	public Control		createControl			(Composite parent,IWidgetFactory tk,Object ... args)
	{
		Composite			c	=	tk.createComposite(parent,SWT.NONE);
		GridLayout			gl	=	new GridLayout();
		
		gl.marginHeight	= 0;
		gl.marginWidth	= 0;
		c.setLayout(gl);
		{
			sash = new SashForm(c, SWT.HORIZONTAL);
			tk.adapt(sash, true, true);
			sash.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
			sash.addTraverseListener(new TraverseListener()
				{
					public void keyTraversed (TraverseEvent e) 
					{
						// Lets traversal keys move focus out of the sash instead of being
						// swallowed by it.
						e.doit = true;
					}
				});
			{ // left panel
				transportNav = new TransportNavigatorBlock(this);
				Control nav = transportNav.createControl(sash, tk, null);
				nav.setLayoutData(	new GridData(GridData.BEGINNING,GridData.FILL,false,true));
			}
			{ // right panel 
					transportEditor = new TransporEditorDispatcherBlock(this);
					Control editor = transportEditor.createControl(sash, tk, null);
					editor.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
				}
		
			transportNav.addTransportSelectionChangedListener(this);
			
			int[] w = getPrefWeights();
			// Anything other than exactly two stored weights falls back to a 25/75 split, because
			// the sash has two children and setWeights needs one weight per child.
			if (w == null || w.length != 2) {
				w = new int[] { 25, 75 };
			}
			sash.setWeights(w);
			
			sash.addDisposeListener(this);

			new SashRevealer(sash,SashRevealer.GetPreferredColor(sash));
				
		}
		// Runs after the listener registration and after the editor exists, so if the navigator
		// reports this selection, transportSelectionChanged can already use transportEditor.
		transportNav.setSelection(new StructuredSelection(ITransportConstants.PROTOCOLS));
		
		return c;
	}
	
	// ITransportSelectionChangeListener

	@Override
	public void		transportSelectionChanged	(ISelection sel)
	{
		if (sel instanceof IStructuredSelection) {
			
			// Only the first element of a multiple selection is passed on.
			currentInput = ((IStructuredSelection)sel).getFirstElement();
			transportEditor.setInput(currentInput);
			
			fireSelectionEvent();
		}
	}

	public void fireSelectionEvent() {
		// Before the first navigator selection there is no input, so no event is sent.
		if (currentInput != null) {
			for (ISelectionChangedListener l : listeners) {
				l.selectionChanged(new SelectionChangedEvent(
						this,
						new StructuredSelection(currentInput)));
			}
		}
	}
	
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		if (transportNav.gotoLink(desc)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return the Transport Navigator that usually lies on the left hand side.
	 */
	public TransportNavigatorBlock getNavigator() {
		return transportNav;
	}

	// DisposeListener

	public void		widgetDisposed				(DisposeEvent e)
	{
		// Runs on sash disposal, while its weights can still be read.
		int[] w = sash.getWeights();
		String v = CorePrefsUtil.ArrayToString(w);
		Activator.getDefault().getPreferenceStore().setValue(
				EDITOR_SASH_WEIGHT, v);
	}

	private int[] getPrefWeights() {
		String v = Activator.getDefault().getPreferenceStore().getString(EDITOR_SASH_WEIGHT);
		if (v == null) {
			return null;
		}
		return CorePrefsUtil.StringToArray(v);
	}

	/**
	 * Selection requests from outside are ignored; only the navigator changes currentInput.
	 */
	@Override
	public void setSelection(ISelection selection) {
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public ISelection getSelection() {
		if (currentInput == null) {
			return StructuredSelection.EMPTY;
		}
		return new StructuredSelection(currentInput);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}
}
