package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Afficheur de liste incluant la fonction de filtrage.
 * 
 * A signaler que l'initialisation des listes et selections s'effectue a posteriori, donc on
 * a inspecter la  liste (getElements) 
 */
public abstract class ListSelector<T>
				extends Composite
				implements ModifyListener, 
						   SelectionListener, 
						   ISelectionChangedListener, 
						   ITableLabelProvider, 
						   IStructuredContentProvider 
{
	/**
	 * Full model set by setModel; the viewer reads it through getElements.
	 */
	protected List<T> list;
	/**
	 * Current selection, already filtered by isSelectable; null until setModel or a selection
	 * event.
	 */
	List<T> selection;
	
	private Combo txt_filter;
	TableViewer tv_list;
	TableColumn tc_column;
	boolean multi_selection;
	
	/**
	 * Historique des filtres de selection. Cle  : identifiant texte de la liste
	 */
	private static HashMap<String,Object[]> histories;
	/**
	 * Pending filter pass, run on the first paint of the table while it is not visible. At most
	 * one is pending at a time.
	 */
	private PaintListener deferred_filtering;
	
	/**
	 * Creation de l'afficheur en selection simple.
	 * 
	 * @see #createFilter
	 */
	public ListSelector(Composite parent, Object ... create_filter_args)
	{
		this(parent, false, create_filter_args);
	}
	
	public ListSelector(Composite parent, boolean multi_selection, Object ... create_filter_args)
	{
		super(parent, SWT.NONE);

		GridLayout gl = new GridLayout(2, false);
		setLayout(gl);

		// Runs before tv_list exists, and must create txt_filter, because the rest of the
		// constructor uses it. A modify event raised here reaches doFilter with tv_list still
		// null, which only records a deferred pass.
		createFilter(this, create_filter_args);
		
		tv_list = new TableViewer(this, SWT.BORDER | (multi_selection ? SWT.MULTI : SWT.SINGLE));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		gd.heightHint = 100;
		tv_list.getTable().setLayoutData(gd);
		
		tv_list.setContentProvider(this);
		tv_list.setLabelProvider(this);
		tv_list.addSelectionChangedListener(this);

		tc_column = new TableColumn(tv_list.getTable(), SWT.NONE);
		
		// The single column always takes the whole client width, so the list reads like a plain
		// list.
		tv_list.getTable().addControlListener(new ControlListener()
													  {
															public void controlMoved(ControlEvent e)
															{
															}
															
															public void controlResized(ControlEvent e)
															{
																Rectangle r = tv_list.getTable().getClientArea();
																tc_column.setWidth(r.width);
															}
													  });
		
		// getSelectorId() is called from the constructor, so overrides must not depend on subclass
		// fields.
		if (histories != null)
		{
			Object h[] = histories.get(getSelectorId());
			if (h != null)
				for (int i = 0; i < h.length; i++)
					txt_filter.add(getComboItemTextForData(h[i]));
		}
		
		// A deferred pass created while tv_list was null could not be attached yet, so it is
		// attached here.
		if (deferred_filtering != null)
			tv_list.getTable().addPaintListener(deferred_filtering);
		else
			doFilter();
	}

	@Override
	public Point computeSize(int hint, int hint2, boolean changed)
	{
		Point p = super.computeSize(hint, hint2, changed);
		// Keeps at least 270 pixels of width so the filter combo stays usable.
		p.x = Math.max(p.x, 270);
		return p;
	}
	
	/**
	 * Creation "generic" d'une zone de texte a la place de la fonction de filtrage.
	 * Parametres supplementaires :
	 * @param args	
	 */
	protected void createFilter(Composite parent, Object ... args)
	{
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(UMSG.TEXT_FILTER_LABEL);
		
		txt_filter = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN);
		txt_filter.setToolTipText(UMSG.TEXT_FILTER_TOOLTIP);
		txt_filter.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		txt_filter.addModifyListener(this);
		txt_filter.addSelectionListener(this);
	}
	
	/**
	 * Returns the first selected element, or null when there is no selection.
	 */
	public T getSelection()
	{
		return selection != null && selection.size() != 0 ? selection.get(0) : null;
	}
	
	public List<T> getSelections()
	{
		return selection;
	}
	
	/**
	 * Nouvelle liste, sans selection par defaut
	 * @param _list
	 */
	public void setModel(List<T> _list)
	{
		setModel(_list, (T)null);
	}
	
	/**
	 * Fixe la liste des elements possibles a afficher pour la selection
	 * @param _list		liste d'elements
	 * @param _current	element selectionne initialement, null si aucun
	 */
	public void setModel(List<T> _list, T _current)
	{
		// A null current element is stored as the only entry of the selection list.
		ArrayList<T> sel = new ArrayList<T>(1);
		sel.add(_current);
		setModel(_list, sel);
	}
	
	/**
	 * Fixe la liste des elements possibles a afficher pour la selection
	 * @param _list			liste d'elements
	 * @param _currents		les elements selectionne initialement, null si aucun
	 */
	public void setModel(List<T> _list, List<T> _currents)
	{
		list = _list;
		selection = _currents;
		
		// The modify listener is detached while the model is replaced, and doFilter runs once at
		// the end instead.
		txt_filter.removeModifyListener(this);
		tv_list.setInput(list);
		// Filters are cleared before selecting, so elements hidden by the previous filter can be
		// selected and revealed.
		tv_list.setFilters(new ViewerFilter[0]);
		if (selection != null)
			tv_list.setSelection(new StructuredSelection(selection), true);
		txt_filter.addModifyListener(this);
		
		doFilter();
	}
	
	/**
	 * Permet d'indiquer si l'element <code>obj</code> doit etre accepte pour le filtre <code>data</code>.
	 * En cas de probleme recuperer automatiquement le filtre par la fonction {@link #getFilterData()}
	 * Pour les implementations de cette fonction, il est garanti que <code>data</code> est non <code>null</code> 
	 * @param data		filtre
	 * @param obj		element a tester
	 * @return			true si accepte, false sinon
	 */
	protected abstract boolean filterSelect(Object data, Object obj);
	
	public String getFilterText()
	{
		return txt_filter.getText();
	}
	
	public void setFilterText(String filter)
	{
		// setText raises a modify event; detaching the listener avoids a second filter pass.
		txt_filter.removeModifyListener(this);
		
		txt_filter.setText(Toolkit.NotNull(filter));
		
		txt_filter.addModifyListener(this);
		
		doFilter();
	}
	
	/**
	 * Retourne le filtre a utiliser pour la fonction {@link #filterSelect(Object, Object)}.
	 * Par defaut un {@link TextFilter} est utilisee
	 * @return	null si pas de filtre
	 */
	protected Object getFilterData()
	{
		// Empty text, or a TextFilter that reports itself empty, gives null, meaning "no filter".
		// This keeps the non-null promise made to filterSelect.
		String t = getFilterText();
		if (t == null || t.length() == 0)
			return null;
		
		TextFilter data = new TextFilter(t);
		return data.isEmpty() ? null : data;
	}
	
	/**
	 * Le texte du filtre dans la liste est determine par cette fonction 
	 * @param data		donnees de filtre
	 */
	protected String getComboItemTextForData(Object data)
	{
		if (data instanceof String)
			return (String)data;
		else if (data instanceof TextFilter)
			return ((TextFilter)data).getFilterText();
		else
			return null;
	}
	
	protected void doFilter()
	{
		// Filtering waits while the table is not visible. The paint listener detaches itself and
		// clears the field before it runs doFilter again.
		if (tv_list == null || !tv_list.getTable().isVisible())
		{
			if (deferred_filtering == null)
			{
				deferred_filtering = new PaintListener()
											 {
												 public void paintControl(PaintEvent event)
												 {
												 	tv_list.getTable().removePaintListener(this);
												 	deferred_filtering = null;
													doFilter();
												 }
											 };
				if (tv_list != null)
					tv_list.getTable().addPaintListener(deferred_filtering);
			}
			return;
		}
		
		final Object data = getFilterData();
		if (data == null)
			tv_list.setFilters(new ViewerFilter[0]);
		else
		{
			ViewerFilter vf = new ViewerFilter() 
										{
											public boolean select(Viewer viewer, Object parentElement, Object element)
											{
												return filterSelect(data, element);
											}
										};
			tv_list.setFilters(new ViewerFilter[] {vf});
		}
		
		tv_list.getTable().redraw();
		// Reapplies the current selection with reveal set, so a selected item that is still shown
		// stays in view.
		tv_list.setSelection(tv_list.getSelection(), true);
	}

	/**
	 * Only txt_filter is registered, so any other source is treated as a programming error.
	 */
	public void modifyText(ModifyEvent e)
	{
		if (e.getSource() == txt_filter)
		{
			doFilter();
		}
		else
			throw new Error("Unhandled source: "+e.getSource());
	}

	public void selectionChanged(SelectionChangedEvent e)
	{
		// Rebuilt on each event. Elements rejected by isSelectable stay selected in the viewer but
		// are left out of selection.
		selection = new ArrayList<T>();
		for (Iterator<?> I = ((StructuredSelection)e.getSelection()).iterator();
			 I.hasNext();
			)
		{
			Object obj = I.next();
			@SuppressWarnings("unchecked")
			T tobj = (T)obj;
			if (isSelectable(tobj))
				selection.add(tobj);
		}
	}
	
	protected boolean isSelectable(T obj)
	{
		return true;
	}
	
	public void addDoubleClickListener(IDoubleClickListener l)
	{
		tv_list.addDoubleClickListener(l);
	}
	
	public void removeDoubleClickListener(IDoubleClickListener l)
	{
		tv_list.removeDoubleClickListener(l);
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener l)
	{
		tv_list.addSelectionChangedListener(l);
	}
	
	public void removeSelectionChangedListener(ISelectionChangedListener l)
	{
		tv_list.removeSelectionChangedListener(l);
	}
	
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public void addListener(ILabelProviderListener listener)
	{
	}

	/**
	 * This one method acts both as Composite.dispose and as the provider dispose called by the
	 * viewer; it does nothing.
	 */
	@Override
	public void dispose()
	{
	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	public Object[] getElements(Object inputElement)
	{
		// A null model gives null elements.
		if (list == null)
			return null;
		else
			return list.toArray();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if (src == txt_filter)
		{
			if (histories != null)
			{
				// Combo item indexes match the history array, because both are built from it in
				// the same order.
				int index = txt_filter.getSelectionIndex();
				Object h[] = histories.get(getSelectorId());
				if (index >= 0 && index < h.length)
				{
					Object filter = h[index];
					restoreFilter(filter);
				}
			}
		}
		else
			throw new Error("unhandled source: "+src);
	}

	protected void restoreFilter(Object data)
	{
		// By default only String entries are restored; other filter data needs an override.
		if (data instanceof String)
			setFilterText((String)data);
	}
	
	/**
	 * Donne l'identifiant de la liste, cle de l'historique des filtres.
	 * @return	String
	 */
	protected abstract String getSelectorId();
	
	/**
	 * Enregistre, si necessaire, le filtre courant. Attention, il est enregistre uniquement s'il n'a jamais ete utilise.
	 */
	public void registerFilter()
	{
		Object curr = getFilterData();
		if (curr == null)
			return; // rien a faire
		
		// null si premier cas, sinon liste des elements deja utilises
		boolean new_filter = true;
		Object history[] = histories == null ? null :histories.get(getSelectorId());
		if (history != null)
			for (int i = 0; i < history.length; i++)
				if (curr.equals(history[i]))
				{
					new_filter = false;
					break;
				}
		if (! new_filter)
			return;
		
		int size = history == null ? 0 : history.length;
		Object nh[] = new Object[Math.min(4, size)+1];
		if (size > 0)
			System.arraycopy(history, 0, nh, 1, Math.min(4, size));
		nh[0] = curr;
		
		if (histories == null)
			histories = new HashMap<String, Object[]>();
		
		histories.put(getSelectorId(), nh);
		
		// reconstruction des elements de la liste
		txt_filter.removeAll();
		for (int i = 0; i < nh.length; i++)
			txt_filter.add(getComboItemTextForData(nh[i]));
	}

	/**
	 * Only the table and the combo change state; super.setEnabled is not called.
	 */
	@Override
	public void setEnabled(boolean en)
	{
		tv_list.getTable().setEnabled(en);
		txt_filter.setEnabled(en);
	}

	public TableViewer getTv_list()
	{
		return tv_list;
	}

	public Combo getTxt_filter()
	{
		return txt_filter;
	}
}
