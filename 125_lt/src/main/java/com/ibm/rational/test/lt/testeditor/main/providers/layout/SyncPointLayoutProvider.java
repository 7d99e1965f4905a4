package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class SyncPointLayoutProvider extends com.ibm.rational.common.test.editor.framework.providers.SyncPointLayoutProvider 
{

	/**
	 * Disable the options in the reusable sync point layout. 
	 */
	@Override
	public boolean layoutControls(CBActionElement selectedElement) 
	{
		// The options are hidden only when the base layout succeeded.
		boolean b = super.layoutControls(selectedElement);
		if (b) {
			enableOptions(false);
		}
		return b;
	}

	/**
	 * Hide the options section of this layout. 
	 */
	public void enableOptions(boolean b) 
	{
		// The argument is ignored: the options section is always hidden.
		getOptionsParent().setVisible(false) ;
	}
	
	/**
	 * Create the sync point name field. 
	 */
	@Override
	protected void createNameField() 
	{
		super.createNameField();
		// The font comes from the JFace registry, which owns it, so this class must not dispose
		// it.
		m_nameField.getStyledText().setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
	}

	/**
	 * Add an instruction line to the details area.
	 */
	protected void createInstructionLine()
	{
		Text l = getFactory().createText(getDetails(), LoadTestEditorPlugin.getResourceString("Sync.Pt.Instruction"), SWT.MULTI|SWT.WRAP|SWT.READ_ONLY);
		// Tells the form factory not to paint a border around this read-only text.
		l.setData( "FormWidgetFactory.drawBorder", new Boolean(false) );
		l.setFont( JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT) );
		l.setBackground(getDetails().getBackground());
		l.setLayoutData(GridDataUtil.createFill());
	}
}
