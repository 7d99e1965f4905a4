/*
 * Shows each non-group child of a property group that passes the mask as a name/value row, and
 * opens an editor widget over the value cell. A click in the value column, or Return on the
 * selected row, first commits and disposes any open editor and then asks the row wrapper to build
 * a new one through the widget factory. Escape disposes the editor without calling commit. Row
 * wrappers live in a map keyed by their TableItem; every event lookup goes through it, and clear()
 * empties it together with the table. Each edit refreshes the row's value text and the rows linked
 * with it, then fires SWT.Modify on this composite.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;
import com.ibm.rational.testrt.util.MSGtools;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TypedListener;

/**
 * Two-column (name / value) SWT table showing the properties of a
 * property group, with in-place editors for the value column.
 */
public class QAPropertyTable extends Composite
{
	private TableColumn colName;
	private TableColumn colValue;
	private TableEditor editor;
	private Table table;	
	private QAPropertyGroup _propertyGroup;
	/**
	 * Mask entries that a property must match to be listed. It starts as a one-element array, so
	 * setMask replaces the first entry and addMask appends after it.
	 */
	private int[] _mask;
	/**
	 * Only rows whose property is non-null are registered here, by the QAPropertyTableItem
	 * constructor.
	 */
	private HashMap<TableItem,QAPropertyTableItem> _items = new HashMap<TableItem,QAPropertyTableItem>();

	public final static int NAME_COLUMN = 0;
	public final static int VALUE_COLUMN = 1;

	private ITranslator _translator;
	
	public QAPropertyTable(Composite parent, int style, ITranslator translator)
	{
		super(parent, SWT.NONE);
		_mask=new int[] {-1};
		_translator=translator;
		setLayout(new FillLayout());	
		table = new Table(this, style);
		table.setLinesVisible(true);
		colName = new TableColumn(table, SWT.NONE, NAME_COLUMN);
		colName.setText(MSGtools.TABLE_Name);
		colName.setMoveable(false);
		colValue = new TableColumn(table, SWT.NONE, VALUE_COLUMN);
		colValue.setText(MSGtools.TABLE_Value);
		colValue.setMoveable(false);
		table.setHeaderVisible(true);
		table.addControlListener(new ControlListener()
		{
			// Reentrancy guard: any resize event that arrives while resizeColumn is running is
			// ignored.
			private boolean resizing=false;
			public void controlMoved(ControlEvent e){}
			public void controlResized(ControlEvent e)
			{
				if(resizing)
					return;
				resizing=true;
				resizeColumn();
				resizing=false;
			}			
		});
		colName.addControlListener(new ControlListener()
		{
			private boolean resizing=false;
			public void controlMoved(ControlEvent e){}
			public void controlResized(ControlEvent e)
			{
				if(resizing)
					return;
				resizing=true;
				// Gives the value column the rest of the client area; e.g. a client width of 400
				// with the name column dragged to 150 leaves 250.
				Rectangle r = table.getClientArea();
				colValue.setWidth(r.width-colName.getWidth());
				resizing=false;
			}			
		});		
		editor = new TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
	
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseDown(MouseEvent e)
			{
				// Any open editor is committed, if it is a property widget, and disposed before
				// the click is handled, so clicking elsewhere keeps the pending edit.
				Control oldEditor = editor.getEditor();
				if (oldEditor != null)
				{
					if(oldEditor instanceof QAPropertyWidget)
						((QAPropertyWidget)oldEditor).commit();
					oldEditor.dispose();
					editor.setEditor(null,null,SWT.NONE);
				}
				// A click in the name column only closes the editor; e.g. with a name width of
				// 200, a click at x=150 returns here.
				if(e.x<colName.getWidth())
					return;
				TableItem titem = table.getItem(new Point(e.x,e.y));
				if(titem==null)
					return;
				QAPropertyTableItem item = _items.get(titem);
				if(item==null)
					return;
				openItemEditor(item);
				Control ed=editor.getEditor();
				if (ed != null)
					ed.setFocus();
			};
		});
		table.addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(TraverseEvent e)
			{
				if(e.detail==SWT.TRAVERSE_ESCAPE)
				{
					// Escape drops the editor without calling commit.
					Control oldEditor = editor.getEditor();
					if (oldEditor != null)
						oldEditor.dispose();
					editor.setEditor(null,null,SWT.NONE);
					table.setFocus();
				}
				else if(e.detail==SWT.TRAVERSE_RETURN)
				{
					Control oldEditor = editor.getEditor();
					if(oldEditor instanceof QAPropertyWidget)
						((QAPropertyWidget)oldEditor).commit();
					if(oldEditor != null)
					{
						oldEditor.dispose();
						editor.setEditor(null,null,SWT.NONE);
						table.setFocus();
						// Stops Return from also going on as a normal traversal once it has closed
						// the editor.
						e.doit=false;
					}
					else
					{
						// With no editor open, Return opens one on the first selected row.
						TableItem[] titem = table.getSelection();
						if(titem==null || titem.length==0)
							return;
						QAPropertyTableItem item = _items.get(titem[0]);
						if(item==null)
							return;
						openItemEditor(item);
						e.doit=false;
						Control ed=editor.getEditor();
						if (ed != null)
							ed.setFocus();
					}
				}
			};			
		});
	}
	
	public void commit()
	{
		Control oldEditor = editor.getEditor();
		if(oldEditor instanceof QAPropertyWidget)
			((QAPropertyWidget)oldEditor).commit();		
	}
	
	private void openItemEditor(QAPropertyTableItem item)
	{
		// Read-only properties get no editor; the editor slot is only cleared.
		if(item.property()!=null && item.property().readOnly())
		{
			editor.setEditor(null,null,SWT.NONE);
			return;
		}
		// createEditor returns null for a null property or when the factory throws, so the result
		// is checked before use.
		QAPropertyWidget newEditor = (QAPropertyWidget)item.createEditor();
		if (newEditor != null)
		{
			newEditor.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent evt)
				{
					// The row is looked up from the editor's current item when the event fires.
					QAPropertyTableItem item=_items.get(editor.getItem());
					if(item.property()==null)
						return;
					item.getTableItem().setText(1, item.property().displayValue());
					// The event data carries the row wrapper, so listeners on this table can tell
					// which property changed.
					Event event=new Event();
					event.data=item;
					notifyListeners(SWT.Modify,event);
		
					// Rows whose property is linkedWith the edited property get their value text
					// redrawn as well.
					TableItem[] items = table.getItems();
					for(int i=0;i<items.length;i++)
					{			
						QAPropertyTableItem titem = _items.get(items[i]);
						QAProperty prop = titem.property();

						if(prop.linkedWith()==item.property())
						{
							titem.getTableItem().setText(1, prop.displayValue());
						}						
					}
				}			
			});
			// Keeps the editor at least 19 pixels tall.
			editor.minimumHeight = 19;
			editor.setEditor(newEditor, item.getTableItem(), 1);
		}
	}

	/**
	 * Rebuilds all rows in children() order, skipping groups and properties that fail the mask. A
	 * null group leaves the table empty. The mask is read only here, so it must be set before this
	 * call.
	 */
	public void setPropertyGroup(QAPropertyGroup g)
	{
		clear();
		_propertyGroup=g;
		if(g==null)
			return;

		for(QAProperty prop:_propertyGroup.children())
		{
			if(prop.isGroup())
				continue;
			if(!prop.matchMask(_mask))
				continue;
			createTableItem(prop,SWT.NONE);
		}				
	}
	
	/**
	 * Subclasses can override this to supply another row type; the style argument is ignored and
	 * SWT.NONE is always used.
	 */
	protected QAPropertyTableItem createTableItem(QAProperty prop, int style)
	{
		return new QAPropertyTableItem(prop,this,SWT.NONE);
	}
	
	public void setMask(int f) 
	{
		_mask[0]=f;
	}
	
	/**
	 * Each call grows the array by one entry; duplicate values are kept.
	 */
	public void addMask(int f)
	{
		int[] _maskNew=new int[_mask.length+1];
		System.arraycopy(_mask, 0, _maskNew, 0, _mask.length);
		_maskNew[_mask.length]=f;
		_mask=_maskNew;
	}	
	
	/**
	 * Splits the client width in half, and the value column takes the remainder; e.g. a width of
	 * 301 gives 150 and 151.
	 */
	protected void resizeColumn()
	{
		Rectangle r = table.getClientArea();
		int cols=r.width/2; 
		colName.setWidth(cols);
		colValue.setWidth(r.width-colName.getWidth());
	}
	
	public QAPropertyGroup getPropertyGroup()
	{
		return _propertyGroup;
	}
	
	public Table getTable()
	{
		return table;
	}

	/**
	 * Any open editor is disposed without being committed.
	 */
	public void clear()
	{
		Control oldEditor = editor.getEditor();
		if(oldEditor != null)
			oldEditor.dispose();
		editor.setEditor(null,null,SWT.NONE);
		table.removeAll();
		_propertyGroup=null;
		_items.clear();
	}
	/**
	 * Returns null for rows that have no registered wrapper.
	 */
	public QAProperty getProperty(TableItem item)
	{
		QAPropertyTableItem titem = _items.get(item);
		return titem!=null?titem.property():null;
	}
	/**
	 * Wraps one TableItem. The constructor appends the row to the parent's table and registers the
	 * wrapper in the parent's map.
	 */
	public static class QAPropertyTableItem
	{
		private QAProperty _property;
		private TableItem _tableItem;
		private Table _table;
		private ITranslator _translator;
		
		public QAPropertyTableItem(QAProperty prop, QAPropertyTable parent, int style)
		{
			_table = parent.getTable();
			_translator=parent._translator;
			_tableItem = new TableItem(_table,style);
			_property=prop;
			// With a null property the row stays blank and unregistered, so mouse and Return
			// handling skip it.
			if(prop==null)
				return;
			// The name goes through the translator, the value uses displayValue, and read-only
			// rows are drawn in grey.
			_tableItem.setText(NAME_COLUMN, parent._translator.bind(prop.name()));
			_tableItem.setText(VALUE_COLUMN, prop.displayValue());
			if(prop.readOnly())
				_tableItem.setForeground(_table.getDisplay().getSystemColor(SWT.COLOR_GRAY));	
			parent._items.put(_tableItem,this);
		}
		/**
		 * A CoreException from the factory is logged and turned into a null result.
		 */
		protected Composite createEditor()
		{
			if(_property!=null)
			{
				try
				{
					return QAPropertyWidgetFactory.getInstance().createEditor(_property, _table ,SWT.NONE, _translator);
				}
				catch (CoreException e)
				{
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
			}
			return null;
		}
		protected void setContentFromEditor(Composite w)
		{
			// With a null property, setText(String) clears the first column.
			if(_property!=null)
				_tableItem.setText(VALUE_COLUMN,_property.displayValue());
			else
				_tableItem.setText("");
		}
		protected int alignment()
		{
			return SWT.LEFT;
		}
		public QAProperty property()
		{
			return _property;
		}
		public TableItem getTableItem()
		{
			return _tableItem;
		}
		
	}
	/**
	 * The TypedListener wrapper lets the listener receive the Modify events fired from the
	 * editor's modify handler via notifyListeners.
	 */
	public void addModifyListener(ModifyListener listener)
	{
		checkWidget();
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);		
		TypedListener typedListener = new TypedListener (listener);
		addListener(SWT.Modify, typedListener);
	}
	public void removeModifyListener(ModifyListener listener)
	{
		checkWidget();
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);		
		removeListener(SWT.Modify, listener);
	}
}
