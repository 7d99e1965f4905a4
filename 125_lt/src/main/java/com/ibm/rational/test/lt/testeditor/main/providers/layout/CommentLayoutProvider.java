/*
 * Lays out the details area for a comment action in one column: a label and a multi-line, wrapping
 * text field that receives focus once layout is done. The nested field reads and writes the text
 * of the comment returned by getSelectedComment. That comment comes from the provider's own
 * selection or, when that is null, from the first element of the test editor's current selection.
 * The field is set to refresh the tree on each edit.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.MarkerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * SHORT DESCRIPTION: Field Layout provider. LONG DESCRIPTION: Provides the
 * layout for the comment action
 */

public class CommentLayoutProvider extends LtLayoutProvider
{
	/**
	 * Created anew on each layoutControls call; the focus runnable and the field methods use it.
	 */
	CommentField m_fldComment;

	public boolean layoutControls(CBActionElement element)
	{
		setLayout(getDetails(), 1);

		m_fldComment = new CommentField(this);
		m_fldComment.createLabel(null, LoadTestEditorPlugin
		        .getResourceString("LBL_COMMENT_TEXT"), 1);
		m_fldComment.createControl(null, SWT.MULTI | SWT.WRAP | SWT.FLAT | SWT.V_SCROLL, 1);
		// Focus is requested through asyncExec so it runs after the current event is handled, once
		// the controls are laid out.
		m_fldComment.getStyledText().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				m_fldComment.getStyledText().setFocus();
			}
		});

		return super.layoutControls(element);
	}

	public boolean refreshControls(CBActionElement element)
	{

		return super.refreshControls(element);
	}

	/**
	 * Gets the Comment object in the tree that is selected.
	 * 
	 * @return the comment object selected
	 */
	protected LTComment getSelectedComment()
	{
		LTComment theComment = null;
		Object objSelected = getSelectedObject();

		// Any selected object that is not a comment, or no selection at all, gives null.
		if (objSelected != null && objSelected instanceof LTComment)
			theComment = (LTComment) objSelected;
		return theComment;
	}

	/**
	 * Prefers the provider's own selection and falls back to the first element of the editor's
	 * current selection; returns null if both are empty.
	 */
	protected Object getSelectedObject()
	{
		Object obj = getSelection();
		TestEditor testEditor = getTestEditor();
		if (obj == null && testEditor != null)
		{
			IStructuredSelection selection = testEditor.getCurrentSelection();
			if (selection != null && selection.size() > 0)
			{
				obj = selection.getFirstElement();
			}
		}

		return obj;
	}
	
	class CommentField extends MarkerAttributeField
	{

        public CommentField(ExtLayoutProvider provider) {
            super(provider);
            setRefreshTreeOnEdit(true);
        }

		/**
		 * Requires a comment to be selected, since the returned comment is used without a null
		 * check.
		 */
		public String getTextValue()
		{
			LTComment comment = getSelectedComment();

			return comment.getCommentText();
		}

		public void setTextValue(String string)
		{
			LTComment comment = getSelectedComment();
			comment.setCommentText(string);
		}

		public String getFieldName()
		{
			return "_FIELD_LT_COMMENT";
		}

		/**
		 * returns a custom name for the field attribute
		 */
		public String getAttributeLabel()
		{
			return LoadTestEditorPlugin.getResourceString("ACC_COMMENT_TEXT");			
		}

		/**
		 * Adds an accessible name so screen readers can announce the field, and makes it fill the
		 * row horizontally.
		 */
		public Control createControl(Composite parent, int style, int cols)
		{
			StyledText stext = (StyledText) super.createControl(parent, style, cols);

			// add in a name for the accessibility event 
			stext.getAccessible().addAccessibleListener(
					new AccessibleAdapter(LoadTestEditorPlugin.getResourceString("ACC_COMMENT_TEXT")));
			GridData gdata = GridDataUtil.createHorizontalFill();
			stext.setLayoutData(gdata);

			// Do the column/width stuff
			LoadTestWidgetFactory.setCtrlWidth(stext, 50, 10);
			
			return stext;
		}

    }
	
}
