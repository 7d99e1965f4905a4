package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import org.eclipse.hyades.test.ui.editor.form.util.WidgetFactory;
import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Stacks a one-line and a multi-line StyledText, showing one at a time. Listeners and the editable
 * flag go to both, so they still apply after a switch.
 */
public class StackStyledText extends Composite {

	public final static int SINGLE_LINE=0;
	public final static int MULTI_LINE=1;

	/**
	 * -1 means no view chosen yet. getStyledTextOnTop() returns null until switchTo is called with
	 * SINGLE_LINE or MULTI_LINE.
	 */
	private int current_state=-1;

	GridData gdata=null;
	StackLayout stack=null;

	private Composite parent_single_styled_text=null;
	private Composite parent_multi_styled_text=null;

	private StyledText single_styled_text=null;
	private StyledText multi_styled_text=null;

	public StackStyledText(AbstractSapLayout abstract_sap_layout, Composite parent, int style)
	{
		super(parent, style);

		//create gridData for current composite
		gdata=GridDataUtil.createFill();
        gdata.horizontalIndent=-1;
        
        setLayoutData(gdata);

        //create StackLayout (which allows only one its child to be visible at any time)
        stack=new StackLayout();
        setLayout(stack);

		//init the contents of current StackStyledText object
		createContents(abstract_sap_layout);
	}

	private void createContents(AbstractSapLayout abstract_sap_layout)
	{
		WidgetFactory factory = abstract_sap_layout.getFactory();

		//The single line StyledText view
		parent_single_styled_text = factory.createComposite(this);
		parent_single_styled_text.setLayout(new GridLayout(1, false));
		factory.paintBordersFor(parent_single_styled_text);
		single_styled_text = factory.createStyledText(parent_single_styled_text, SWT.SINGLE);
		single_styled_text.setLayoutData( abstract_sap_layout.newGridDataGFH() );

		//The multiple lines StyledText view
		parent_multi_styled_text                 = factory.createComposite(this);
		parent_multi_styled_text.setLayout(new GridLayout(1, false));
		factory.paintBordersFor(parent_multi_styled_text);
		multi_styled_text = factory.createStyledText(parent_multi_styled_text, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		multi_styled_text.setLayoutData( abstract_sap_layout.newGridDataGFH() );
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		if (getStyledTextOnTop()!=null)
			getStyledTextOnTop().setEnabled(b);
	}
	
	public void switchTo(int state)
	{
		// Repeating the same state is skipped, which avoids re-layout and packing. Any value other
		// than the two constants is ignored.
		if(state==current_state)
			return;

		//switch from a state to the other
        GridData data;
        switch(state)
        {
        case SINGLE_LINE:
        	current_state=state;
        	stack.topControl=parent_single_styled_text;
        	//resize the border of the edit text widget to the size of the one line field text's one
        	gdata.heightHint=(int) (single_styled_text.getLineHeight()+7);
        	data=GridDataUtil.createFill();
        	data.heightHint=single_styled_text.getLineHeight();
        	single_styled_text.setLayoutData(data);
        	layout();//redraw the widget
        	//get parent^2 of the current widget and pack it
        	getParent().getParent().pack();
        	break;
        case MULTI_LINE:
        	current_state=state;
        	stack.topControl=parent_multi_styled_text;
        	//resize the border of the edit text widget to the size of the multiple line field text's one
        	gdata.heightHint=(int) (multi_styled_text.getLineHeight()*4+7);
        	data=GridDataUtil.createFill();
        	data.heightHint=multi_styled_text.getLineHeight()*4;
        	multi_styled_text.setLayoutData(data);
        	layout();//redraw the widget
        	//get parent^2 of the current widget and pack it
        	getParent().getParent().pack();
        	break;
        }
	}

	public void addModifyListener(ModifyListener ml)
	{
		single_styled_text.addModifyListener(ml);
		multi_styled_text.addModifyListener(ml);
	}

	public void removeModifyListener(ModifyListener ml)
	{
		single_styled_text.removeModifyListener(ml);
		multi_styled_text.removeModifyListener(ml);
	}

	public void addVerifyListener(VerifyListener vl)
	{
		single_styled_text.addVerifyListener(vl);
		multi_styled_text.addVerifyListener(vl);
	}

	/**
	 * Pass the same instance that was added; it is removed from both views.
	 */
	public void removeVerifyListener(VerifyListener vl)
	{
		single_styled_text.removeVerifyListener(vl);
		multi_styled_text.removeVerifyListener(vl);
	}

	public void setEditable(boolean editable)
	{
		single_styled_text.setEditable(editable);
		multi_styled_text.setEditable(editable);
	}

	public StyledText getStyledTextOnTop()
	{
		switch(current_state)
		{
			case SINGLE_LINE:
				return single_styled_text;
			case MULTI_LINE:
				return multi_styled_text;
			default:
				return null;
		}
	}
}
