/*
 * Extends SWTViewer for use inside an editor: it takes its search-highlight colours from the
 * plug-in preference store and makes a find action the editor's global Find handler while its
 * control has focus. The constructor registers the viewer as a preference listener and reads the
 * four colours. propertyChange reloads them and redraws when one of those four keys changes.
 * dispose() must be called to undo that registration. getSearchResultColors hands out a view onto
 * the current colour fields.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.jscrib.drivers.ui.ISearchResultColors;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.VPrefs;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorPart;

public class CommonSWTViewer extends SWTViewer implements IPropertyChangeListener, FocusListener
{
	private EditorPart		editor_part;
	/**
	 * Packed colour values read by VPrefs.getRGBA, for the current occurrence and for the other
	 * occurrences of a search result.
	 */
	private int				fg_curr, bg_curr;
	private int				fg_find, bg_find;
	private SWTViewerFindAction a_find;
	
	public CommonSWTViewer(EditorPart editor, Composite parent, int style)
	{
		super(parent, style);
		editor_part = editor;
		// The listener is added before the colours are first read. Only dispose() removes it, so
		// the store keeps a reference to this viewer until then.
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		getColors();
		getViewControl().addFocusListener(this);
	}
	private void getColors()
	{
		fg_curr = VPrefs.getRGBA("fgCurrFindOccur@VPrefs"); //$NON-NLS-1$
		bg_curr = VPrefs.getRGBA("bgCurrFindOccur@VPrefs"); //$NON-NLS-1$
		fg_find = VPrefs.getRGBA("fgFindOccur@VPrefs"); //$NON-NLS-1$
		bg_find = VPrefs.getRGBA("bgFindOccur@VPrefs"); //$NON-NLS-1$
	}
	public void dispose()
	{
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		String p = event.getProperty();
		
		// Changes to any other preference are ignored. A matching key reloads all four colours at
		// once and redraws, so the highlights show the new values at once.
		if("fgCurrFindOccur@VPrefs".equals(p) //$NON-NLS-1$
			|| "bgCurrFindOccur@VPrefs".equals(p) //$NON-NLS-1$
			|| "fgFindOccur@VPrefs".equals(p) //$NON-NLS-1$
			|| "bgFindOccur@VPrefs".equals(p)) //$NON-NLS-1$
		{
			getColors();
			redraw();
		}
	}
	@Override
	public void focusGained(FocusEvent e)
	{
		IActionBars bars = editor_part.getEditorSite().getActionBars();
		
		// The find action is created on the first focus gain and reused afterwards, so the same
		// instance is registered again each time focus returns.
		if(a_find == null)
			a_find = new SWTViewerFindAction(this);
		
		bars.setGlobalActionHandler(ActionFactory.FIND.getId(), a_find);
	}
	@Override
	public void focusLost(FocusEvent e)
	{
		IActionBars bars = editor_part.getEditorSite().getActionBars();
		// Clearing the handler on focus loss keeps Find from acting on this viewer while another
		// control has focus.
		bars.setGlobalActionHandler(ActionFactory.FIND.getId(), null);
	}
	protected ISearchResultColors getSearchResultColors()
	{
		// The anonymous object reads the fields at call time, so colours reloaded by
		// propertyChange are reported without creating a new object.
		return new ISearchResultColors()
		{
			public int getBackground()			{ return bg_find; }
			public int getForeground()			{ return fg_find; }
			public int getCurrentBackground()		{ return bg_curr; }
			public int getCurrentForeground()		{ return fg_curr; }
		};
	}
}
