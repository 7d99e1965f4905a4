package com.ibm.rational.test.lt.ui.citrix.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Widget to edit the customized options for the guide me
 * panel dedicated to Citrix.
 *
 */
public abstract class CitrixOptionsEditor {

	/**
	 * Constant used for notifying a change in mouse click delay
	 */
	public static final int ID_MOUSE_CLICK        = 0;

	/**
	 * Constant used for notifying a change in mouse doubleclick delay
	 */
	public static final int ID_MOUSE_DOUBLECLICK  = 1;

	/**
	 * Constant used for notifying a change in keyboard stroke delay
	 */
	public static final int ID_KEYBOARD_STROKE    = 2;

	/**
	 * Constant used for notifying a change in Text keys delay
	 */
	public static final int ID_TEXT_KEYS          = 3;

	/**
	 * Constant used for notifying a change in timeout delay
	 */
	public static final int ID_TIMEOUT          = 4;	
	
	/**
	 * Text containing the delay for mouse click
	 */
	protected TextInt mouseClickDelay;

	/**
	 * Text containing the delay for mouse doubleclick
	 */
	protected TextInt mouseDoubleclickDelay;

	/**
	 * Text containing the delay for keyboard stroke
	 */
	protected TextInt keyboardStrokeDelay;

	/**
	 * Text containing the delay for text keys
	 */
	protected TextInt textKeysDelay;

	/**
	 * Text containing the timeout delay
	 */
	protected TextInt timeoutDelay;
	
	/**
	 * Main widget using GridLayout
	 */
	protected Composite composite;

	/**
	 * Method to be overriden to create a text for delay
	 * 
	 * @param parent
	 * @param text
	 * @param id
	 * @return
	 */
	protected abstract Text createText(Composite parent,String text,int id);

	/**
	 * Method to be overriden to create a label for delay
	 * 
	 * @param parent
	 * @param label
	 * @return
	 */
	protected abstract Label createLabel(Composite parent,String label);

	/**
	 * Method to be overriden to create a composite
	 * 
	 * @param parent
	 * @return
	 */
	protected abstract Composite createComposite(Composite parent);

	/**
	 * Returns the composite of this object
	 * 
	 * @return
	 */
	public Composite getComposite(){
		return composite;
	}
	
	/**
	 * Method called when a value changed
	 * 
	 * @param id
	 * @param newvalue
	 */
	protected abstract void valueChanged(int id,int newvalue); 

	/**
	 * Method to be called to create the timeout option editor
	 * 
	 * @param parent
	 * @exception No exception possible
	 */
	public void createTimeOutOption(Composite parent){
		//
		// - Create base widget
		//

		Composite c = createComposite(parent);
		// Three columns per row: caption label, value text and unit label.
		GridLayout gl = new GridLayout(3,/*equal width*/false);
		gl.marginWidth = 0;
		c.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spans three columns, so the timeout row fills a whole row when the parent also uses a
		// three-column GridLayout.
		gd.horizontalSpan = 3;
		c.setLayoutData(gd);

		//
		// - Create the timeout delay
		//

		createLabel(c,TRUtils.TR("COE_TIMEOUT_DELAY_LABEL"));
		// timeoutDelay is set only here, so getTimeoutDelay and setTimeoutDelay need this method
		// to have run first. This composite is not stored in the composite field.
		timeoutDelay = new TextInt(createTextForInteger(c,ID_TIMEOUT),/*ms*/false){
			protected void valueChanged(int newvalue){
				CitrixOptionsEditor.this.valueChanged(ID_TIMEOUT,newvalue);
			}
		};
		createLabel(c,TRUtils.TR("COE_MILLISECONDS"));
	}	
	
	/**
	 * Method to be called to create the option editor
	 * 
	 * @param parent
	 * @exception No exception possible
	 */
	public void createEditor(Composite parent){
		//
		// - Create base widget
		//

		Composite c = createComposite(parent);
		GridLayout gl = new GridLayout(3,/*equal width*/false);
		gl.marginWidth = 0;
		c.setLayout(gl);
		// The composite field is set only by createEditor, so getComposite returns null until it
		// has run.
		this.composite = c;

		//
		// - Create all the text fields for user input
		//

		createLabel(composite,TRUtils.TR("COE_MOUSE_CLICK_DELAY_LABEL"));
		// Each field passes its own ID constant, so valueChanged in the subclass gets every field
		// through one callback keyed by id.
		mouseClickDelay = new TextInt(createTextForInteger(composite,ID_MOUSE_CLICK),/*ms*/false){
			protected void valueChanged(int newvalue){
				CitrixOptionsEditor.this.valueChanged(ID_MOUSE_CLICK,newvalue);
			}
		};
		createLabel(composite,TRUtils.TR("COE_MILLISECONDS"));

		createLabel(composite,TRUtils.TR("COE_MOUSE_DOUBLECLICK_DELAY_LABEL"));
		mouseDoubleclickDelay = new TextInt(createTextForInteger(composite,ID_MOUSE_DOUBLECLICK),/*ms*/false){
			protected void valueChanged(int newvalue){
				CitrixOptionsEditor.this.valueChanged(ID_MOUSE_DOUBLECLICK,newvalue);
			}
		};
		createLabel(composite,TRUtils.TR("COE_MILLISECONDS"));

		createLabel(composite,TRUtils.TR("COE_KEYBOARD_STROKE_DELAY_LABEL"));
		keyboardStrokeDelay = new TextInt(createTextForInteger(composite,ID_KEYBOARD_STROKE),/*ms*/false){
			protected void valueChanged(int newvalue){
				CitrixOptionsEditor.this.valueChanged(ID_KEYBOARD_STROKE,newvalue);
			}
		};
		createLabel(composite,TRUtils.TR("COE_MILLISECONDS"));

		createLabel(composite,TRUtils.TR("COE_TEST_KEYS_DELAY_LABEL"));
		textKeysDelay = new TextInt(createTextForInteger(composite,ID_TEXT_KEYS),/*ms*/false){
			protected void valueChanged(int newvalue){
				CitrixOptionsEditor.this.valueChanged(ID_TEXT_KEYS,newvalue);
			}
		};
		createLabel(composite,TRUtils.TR("COE_MILLISECONDS"));

	}

	/**
	 * Returns the value of the mouse click delay
	 * 
	 * @return Delay in milliseconds
	 * @exception No exception possible
	 */
	public int getMouseClickDelay(){
		// The delay getters and setters need createEditor to have run first, because the fields
		// stay null until then.
		return mouseClickDelay.getValue();
	}

	/**
	 * Returns the value of the mouse doubleclick delay
	 * 
	 * @return Delay in milliseconds
	 * @exception No exception possible
	 */
	public int getMouseDoubleclickDelay(){
		return mouseDoubleclickDelay.getValue();
	}

	/**
	 * Returns the value of the keyboard stroke delay
	 * 
	 * @return Delay in milliseconds
	 * @exception No exception possible
	 */
	public int getKeyboardStrokeDelay(){
		return keyboardStrokeDelay.getValue();
	}

	/**
	 * Returns the value of the text keys delay
	 * 
	 * @return Delay in milliseconds
	 * @exception No exception possible
	 */
	public int getTextKeysDelay(){
		return textKeysDelay.getValue();
	}

	/**
	 * Returns the timeout delay
	 * 
	 * @return Delay in milliseconds
	 * @exception No exception possible
	 */
	public int getTimeoutDelay(){
		return timeoutDelay.getValue();
	}
	
	/**
	 * Specify the value of the mouse click delay
	 * 
	 * @param d Delay in milliseconds
	 * @exception No exception possible
	 */
	public void setMouseClickDelay(int d){
		mouseClickDelay.setValue(d);
	}

	/**
	 * Specify the value of the mouse doubleclick delay
	 * 
	 * @param d Delay in milliseconds
	 * @exception No exception possible
	 */
	public void setMouseDoubleclickDelay(int d){
		mouseDoubleclickDelay.setValue(d);
	}

	/**
	 * Specify the value of the keyboard stroke delay
	 * 
	 * @param d Delay in milliseconds
	 * @exception No exception possible
	 */
	public void setKeyboardStrokeDelay(int d){
		keyboardStrokeDelay.setValue(d);
	}

	/**
	 * Specify the value of the text keys delay
	 * 
	 * @param d Delay in milliseconds
	 * @exception No exception possible
	 */
	public void setTextKeysDelay(int d){
		textKeysDelay.setValue(d);
	}

	/**
	 * Specify the value of the timeout delay
	 * 
	 * @param d Delay in milliseconds
	 * @exception No exception possible
	 */	
	public void setTimeoutDelay(int d){
		timeoutDelay.setValue(d);
	}
	
	/*
	 * Create's the text component showing the integer 
	 */
	private Text createTextForInteger(Composite parent,int id){
		// The five-digit sample text sets the field's preferred width. The width hint then keeps
		// the grid column at that size instead of stretching it.
		Text text = createText(parent,/*sample*/"88888",id);
		Point p = text.computeSize(/*default width*/-1,/*default height*/-1);
		GridData data = new GridData();
		data.widthHint = p.x;
		text.setLayoutData(data);
		return text;
	}
	
}
