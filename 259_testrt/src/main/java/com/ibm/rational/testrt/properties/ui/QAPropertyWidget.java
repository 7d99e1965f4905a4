/*
 * Base class for property editor widgets. It holds the property and translator, registers Modify
 * listeners, and builds the "..." edit and "X" reset buttons, which call the subclass's edit() and
 * the shared reset(). Subclasses supply edit, commit and update. reset() restores the property,
 * redraws it through update, refreshes the reset button's state and fires SWT.Modify.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TypedListener;

public abstract class QAPropertyWidget extends Composite
{
	private QAProperty _property;
    protected Button _buttonReset;
    protected Button _buttonEdit;
    protected int _buttonWidth=20;
    private ITranslator _translator;
    
	public QAPropertyWidget(QAProperty p, Composite parent, int flag,ITranslator tr)
	{
		super(parent, flag);
		_property=p;
		_translator=tr;
	}
	
	public ITranslator getTranslator()
	{
		return _translator;
	}
	
	public QAProperty property()
	{
		return _property;
	}
	
	public void setProperty(QAProperty property)
	{
		_property=property;
	}	
	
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
	
	/**
	 * Returns false when there is no property.
	 */
	public boolean isResetable()
	{
		if(property()!=null && property().isResetable())
			return true;
		return false;
	}
	
	public void reset()
	{
		if(property()==null)
			return;
		property().reset();
		update(property().value());
		if(_buttonReset!=null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify,null);
	}
		
	public abstract void edit();
	public abstract void commit();
	protected abstract void update(Object value);

	/**
	 * The button is created only for resettable properties and is enabled only while the property
	 * is overridden. Subclass layouts must reserve a cell for it.
	 */
	protected void addResetButton()
	{
	    if(isResetable())
	    {
	    	_buttonReset= new Button(this, SWT.NONE);
	    	_buttonReset.setText("X");
	    	// The width is read at call time, so a later setButtonWidth does not resize existing
	    	// buttons.
	    	_buttonReset.setSize(_buttonWidth,_buttonReset.getSize().y);
	  		_buttonReset.addSelectionListener(new SelectionAdapter() 
	   		{
	    		public void widgetSelected(SelectionEvent e)
	    		{
	    			reset();
	    		}
	   		});
	    }
	    if(_buttonReset!=null)
	    	_buttonReset.setEnabled(property().isOverriden());
	}	
	
	protected void addEditButton()
	{
		_buttonEdit= new Button(this, SWT.NONE);
		_buttonEdit.setText("...");
		_buttonEdit.setSize(_buttonWidth,_buttonEdit.getSize().y);
  		_buttonEdit.addSelectionListener(new SelectionAdapter() 
   		{
    		public void widgetSelected(SelectionEvent e)
    		{
    			edit();
    		}
   		});
	}	
	public int getButtonWidth()
	{
		return _buttonWidth;
	}
	
	public void setButtonWidth(int width)
	{
		_buttonWidth=width;
	}
	
}
