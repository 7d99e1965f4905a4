/*
 * Edits a string-to-string map property as a read-only text of the form key=value,key=value, with
 * a "..." edit button and an optional reset button. The edit button opens a modal dialog holding a
 * map selector on a copy of the property's map. Pressing OK writes the selector's map back as
 * text. The text's modify listener then parses that text into a new map, sets it on the property
 * and fires SWT.Modify.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.impl.QAPropertyMapTableString;
import com.ibm.rational.testrt.ui.utils.QAMapSelector;
import com.ibm.rational.testrt.util.MSGtools;
import com.ibm.rational.testrt.util.QAStrUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QAPropertyTableStringWidget extends QAPropertyWidget
{
	private Text _le;
	private Map<String,String> _result;
	
	public QAPropertyTableStringWidget(QAPropertyMapTableString prop, Composite parent, int style, ITranslator tr)
	{
		super(prop, parent,style,tr);
		if(prop==null)
			return;
		// A third grid column is used only when the property is resettable, which is also the only
		// case where addResetButton creates a button.
		GridLayout gl=new GridLayout(isResetable()?3:2,false);
		gl.marginWidth=0;
		gl.marginHeight=0;
		gl.horizontalSpacing=0;
		setLayout(gl);	
		_le=new Text(this,SWT.SINGLE|SWT.BORDER);
		_le.setLayoutData(new GridData(GridData.FILL_BOTH));
		_le.setEditable(false);
		addEditButton();
		addResetButton();
		update(prop.value());
		// The listener is added after the initial update, so filling in the starting text does not
		// commit.
		_le.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					commit(_le.getText());
				}			
			});			
	}
	/**
	 * The text cannot be edited, so focus goes to the edit button.
	 */
	public boolean setFocus()
	{
		return _buttonEdit.setFocus();
	}
	/**
	 * The argument is ignored; the text always comes from the property's displayValue.
	 */
	protected void update(Object v)
	{
		if(property()==null)
			return;
		_le.setText(property().displayValue());
	}
	/**
	 * Each entry is split on "=". For example, "a=b=c" gives a->b, "x" and "a=" give an empty
	 * value, and "=y" is skipped. For duplicate keys, the last entry wins. The reset button's
	 * state then follows isOverriden.
	 */
	private void commit(String[] l)
	{
		if(property()==null)
			return;

		Map<String,String> map = new HashMap<String,String>();
		for(int i=0;i<l.length;i++)
		{
			String[] lm = l[i].split("=");
			if(lm[0].length()>0)
				map.put(lm[0], lm.length>1?lm[1]:new String(""));
		}
		
		property().setValue(map);
		if(_buttonReset!=null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify,null);		
	}
	private void commit(String s)
	{
		commit(QAStrUtil.split(s, ","));		
	}		
	public void commit()
	{
		commit(_le.getText());		
	}	
	public void edit()
	{
		if(property()==null)
			return;
		// _result is set by OK and stays null for Cancel or for closing the dialog another way.
		_result = null;
		final Shell _dialog = new Shell(getShell(), SWT.APPLICATION_MODAL|SWT.DIALOG_TRIM|SWT.RESIZE);
		_dialog.setText(property().name());
		GridLayout gl = new GridLayout(2, false);
		_dialog.setLayout(gl);

		// The selector receives a copy, not the property's own map.
		Map<String,String> mapv = (Map) property().value();
		Map<String,String> maps = new HashMap<String,String>();
		if(mapv!=null && mapv.entrySet()!=null)
		{
			Iterator<Map.Entry<String, String>> it = mapv.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, String> e = it.next();
				maps.put(e.getKey(),e.getValue());
			}
		}
		
        final QAMapSelector _lb = new QAMapSelector("Variable", "Value", maps, _dialog, SWT.NONE);
        _lb.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite hc = new Composite(_dialog, SWT.NONE);
		hc.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		hc.setLayout(new GridLayout());
		Button bok = new Button(hc, SWT.NONE);
		bok.setText(MSGtools.BUTTON_Ok);
		bok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  		bok.addSelectionListener(new SelectionAdapter() 
   		{
   			public void widgetSelected(SelectionEvent e)
   				{
   					_result = _lb.getMap();
   					_dialog.dispose();
   				}
   		});

		Button bcancel = new Button(hc, SWT.NONE);
		bcancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bcancel.setText(MSGtools.BUTTON_Cancel);
  		bcancel.addSelectionListener(new SelectionAdapter() 
	  		{
    		public void widgetSelected(SelectionEvent e)
    		{
    			_result = null;
    			_dialog.dispose();
    		}
   		});

  		_dialog.pack();
		{
			Rectangle r = _dialog.getBounds();
			// Enforces a minimum size of 300x200; e.g. a packed size of 250x400 becomes 300x400.
			_dialog.setSize(r.width<300?300:r.width, r.height<200?200:r.height);
		}
		_dialog.open();
		
		Display display = _dialog.getParent().getDisplay();

		// The nested event loop blocks edit() until the dialog is disposed.
		while (!_dialog.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}

		if (_result==null)
    		return;
		
		maps.clear();

		// Entries are joined in _result's iteration order. Setting the text fires the modify
		// listener, and that listener commits the result to the property.
		String text=new String();
		Iterator<Map.Entry<String, String>> it = _result.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<String, String> e = it.next();
			text += e.getKey()+"="+e.getValue();
			if(it.hasNext())
				text+=",";
		}
		_le.setText(text);		
	}		

}
