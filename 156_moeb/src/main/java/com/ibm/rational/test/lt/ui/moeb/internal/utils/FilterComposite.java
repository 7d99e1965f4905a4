/*
 * Builds a filter bar from a single-line text field and a toolbar with an erase button. Edits
 * reach modifyText through a DeferredModifyListener, so about 333 ms after the last keystroke the
 * erase button's enablement is recomputed and every registered IFilterListener receives the filter
 * text, or null when it is empty. A FilterTextHighlighter attached to the same field restyles it
 * while filtering. The case-sensitivity flag only picks the tooltip and is reported to callers; no
 * matching happens here.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.MSG;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/**
 * La vue de base pour le filtrage de texte comporte un champs de saisie de texte et une toolbar
 */
public class FilterComposite extends Composite implements ModifyListener, SelectionListener
{
	private Text					txt_filter;
	private ToolBar					toolbar;
	private ToolItem				ti_erase_filter;
	private ArrayList<IFilterListener>	listeners;
	private boolean			case_sensitive;
	private FilterTextHighlighter	highlighter;

	public FilterComposite(Composite parent, int style)
	{
		this(parent, style, true);
	}

	public FilterComposite(Composite parent, int style, boolean case_sensitive)
	{
		super(parent, style);
		this.case_sensitive = case_sensitive;
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 2;
		gl.marginWidth = 2;
		setLayout(gl);

		// le TEXTE
		txt_filter = new Text(this, SWT.SINGLE | SWT.BORDER);
		// The invite text is set only to measure its preferred width for the width hint, then
		// cleared; the DeferredModifyListener is added afterwards, so this clearing notifies no
		// one.
		txt_filter.setText(UMSG.FILTER_INVITE);
		Point sz = txt_filter.computeSize(-1, -1);
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false);
		gd.widthHint = sz.x;
		txt_filter.setLayoutData(gd);
		txt_filter.setText("");
		txt_filter.setToolTipText(case_sensitive ? UMSG.TEXT_FILTER_TOOLTIP : UMSG.TEXT_FILTER_TOOLTIP_NO_CASE);
		// The wrapper is not kept; it stays reachable as a registered modify listener of the
		// field.
		new DeferredModifyListener(txt_filter, this);
		// Gives assistive technologies the invite text as the field's name, since the field itself
		// starts empty.
		txt_filter.getAccessible().addAccessibleListener(new AccessibleAdapter()
		{
			public void getName(AccessibleEvent e)
			{
				e.result = UMSG.FILTER_INVITE;
			}
		});
		highlighter = new FilterTextHighlighter(txt_filter);

		// la TOOLBAR
		toolbar = new ToolBar(this, SWT.FLAT);
		toolbar.setBackground(parent.getBackground());
		toolbar.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		fillToolBar(toolbar);
		Toolkit.addToolbarAccessible(toolbar);
	}
	
	public FilterTextHighlighter getFilterTextHighlighter()
	{
		return highlighter;
	}
	
	public boolean isCaseSensitive()
	{
		return case_sensitive;
	}	

	/**
	 * Protected so subclasses can add items; the erase item starts disabled because the field is
	 * empty, and later changes come from updateEraseFilterButtonEnablement.
	 */
	protected void fillToolBar(ToolBar toolbar)
	{
		ti_erase_filter = new ToolItem(toolbar, SWT.PUSH);
		ti_erase_filter.addSelectionListener(this);
		ti_erase_filter.setImage(IMG.GetSharedImage(ISharedImages.IMG_ETOOL_CLEAR));
		ti_erase_filter.setToolTipText(MSG.DEMB_EraseFilter_tooltip);
		new ToolItem(toolbar, SWT.SEPARATOR); // pad
		ti_erase_filter.setEnabled(false);
	}

	public String getText()
	{
		return txt_filter.getText();
	}
	
	public Text getTextControl()
	{
		return txt_filter;
	}
	
	public ToolBar getToolBarControl()
	{
		return toolbar;
	}

	public boolean isEmpty()
	{
		if (txt_filter.getText().length() == 0)
			return true;
		return false;
	}

	/**
	 * Only the text field changes enablement, not the composite; the erase button follows, since
	 * it needs both an enabled field and a non-empty filter.
	 */
	@Override
	public void setEnabled(boolean e)
	{
		txt_filter.setEnabled(e);
		updateEraseFilterButtonEnablement();
	}

	/**
	 * Listeners go to both children rather than the composite, so focus on either one reaches
	 * them.
	 */
	@Override
	public void addFocusListener(FocusListener l)
	{
		txt_filter.addFocusListener(l);
		toolbar.addFocusListener(l);
	}


	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/**
	 * Any other source is an error, because only the erase item registers this listener.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object source = e.getSource();
		if (source == ti_erase_filter)
		{
			doEraseFilter();
			return;
		}
		throw new Error("unhandled src: " + source);
	}

	/**
	 * @return true if we're currently filtering
	 */
	protected boolean isFiltering()
	{
		if (txt_filter.getText().length() > 0)
			return true;
		return false;
	}

	/**
	 * update 'erase filter' buttons enablement depending current state
	 */
	public void updateEraseFilterButtonEnablement()
	{
		ti_erase_filter.setEnabled(txt_filter.isEnabled() && isFiltering());
	}

	public void modifyText(ModifyEvent e)
	{
		updateEraseFilterButtonEnablement();
		doFilter();
	}

	/**
	 * called on 'erase filter' button selection
	 */
	protected void doEraseFilter()
	{
		eraseFilter();
	}

	/**
	 * erase current filter
	 */
	public void eraseFilter()
	{
		// Text is set only when non-empty, which avoids a modify event for no change; clearing
		// reaches listeners through the deferred path, so they get null after the delay.
		if (txt_filter.getText().length() > 0)
			txt_filter.setText("");
	}
	
	/**
	 * notifies filter listeners of the current filter text (null when empty)
	 */
	protected void doFilter()
	{
		// Notifies over a copy, so a listener may add or remove listeners during the call.
		String t = txt_filter.getText();
		if (t.length() == 0)
			t = null;
		if (listeners != null)
		{
			IFilterListener[] ls = listeners.toArray(new IFilterListener[0]);
			for (IFilterListener l : ls)
				l.filterTextChanged(t);
		}
	}
	
	/**
	 * The list is created on first add; duplicates are kept and would each be notified.
	 */
	public void addFilterListener(IFilterListener l)
	{
		if (listeners == null)
			listeners = new ArrayList<IFilterListener>();
		listeners.add(l);
	}
	
	public void removeFilterListener(IFilterListener l)
	{
		if (listeners == null)
			return;
		listeners.remove(l);
	}

	@Override
	public void setBackground(Color color)
	{
		super.setBackground(color);
		toolbar.setBackground(color);
	}
}
