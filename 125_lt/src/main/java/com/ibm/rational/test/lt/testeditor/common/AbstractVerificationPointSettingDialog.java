/*
 * Walks through a list of test elements one at a time so the user can create, remove, enable or
 * disable a verification point on each, or skip it. The constructor stores the list and an
 * iterator over it; createContents builds the buttons and then shows the first element through
 * goToNextElement, and each button press acts on the current element. The enable flag picks one of
 * two modes: create/enable or remove/disable. A small tree shows the chain of ancestors from the
 * root down to the current element, built by prepareInput and shown through BranchContentProvider.
 * Subclasses supply the lookup, create and remove operations and the client area.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_ContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

public abstract class AbstractVerificationPointSettingDialog extends TitleAreaDialog
{
	/**
	 * Ids for the two custom buttons; buttonPressed dispatches on them next to the
	 * IDialogConstants ids, so they must differ from those.
	 */
	protected static final int CREATE_REMOVE_ID = 1965;
	protected static final int ENABLE_DISABLE_ID = 2005;
	/**
	 * The editor's content provider; prepareInput uses it to walk up parents, and
	 * BranchContentProvider.dispose disposes it.
	 */
	private IContentProvider m_contentProvider;
	private TestEditor m_testEditor;
	/**
	 * True selects create/enable mode, false selects remove/disable mode, for both button labels
	 * and actions.
	 */
	private boolean m_enable;
	private List m_elements;
	private ProgressBar m_pbar;
	private Label m_lblCounter;
	private TreeViewer m_hierarchyViewer;

	/**
	 * Presents a LinkedList path as a single chain in which each element's only child is the next
	 * one in the list. For example, input [test, page, request] shows test with child page, page
	 * with child request, and request as a leaf.
	 */
	class BranchContentProvider implements ITreeContentProvider
	{
		LinkedList m_el= new LinkedList();
		public Object[] getChildren(Object parentElement)
		{
			// The last element is the leaf; getLast throws if the list is empty, and prepareInput
			// never returns an empty list.
			if (parentElement == m_el.getLast())
				return null;

			int index = m_el.indexOf(parentElement);
			return new Object[] { m_el.get(index + 1) };
		}

		public Object getParent(Object element)
		{
			// The first element is the root of the path, so it has no parent.
			if (element == m_el.getFirst())
				return null;

			int index = m_el.indexOf(element);
			if (index == -1)
				return null;
			return m_el.get(index - 1);
		}

		public boolean hasChildren(Object element)
		{
			return (element != m_el.getLast());
		}

		public Object[] getElements(Object inputElement)
		{
			return new Object[] { m_el.getFirst() };
		}

		/**
		 * Runs when the viewer is disposed, and also disposes the editor content provider that the
		 * outer dialog borrowed.
		 */
		public void dispose()
		{
			if (m_el != null)
				m_el.clear();
			m_el = null;
			if (m_contentProvider != null)
				m_contentProvider.dispose();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			if (m_el != null)
				m_el.clear();
			// Setting input to null leaves m_el null until the next non-null input arrives.
			m_el= (LinkedList)newInput;
		}
	}

	private boolean m_enableSkipButton = true;
	private boolean m_enableCreateRemoveButton = true;
	private boolean m_enableApplyToAllButton = true;

	private CBActionElement m_currentObject;

	private Iterator m_iterator;

	private VerificationPoint m_existingVerificationPoint;
	
	private int m_skippedCount = 0;
	private int m_modifiedCount = 0;
	private boolean m_applyToAll = false;

	private IProgressMonitor m_monitor;

	public AbstractVerificationPointSettingDialog(Shell shell, List elements, boolean enable, TestEditor testEditor)
	{
		super(shell);
		m_elements = elements;
		m_enable = enable;
		m_testEditor = testEditor;
		// Created here, before any element is shown, so createButtonsForButtonBar can test hasNext
		// to find out whether the list is empty.
		m_iterator = m_elements.iterator();
        // make the shell resizable and maximizable
        int shellStyle = getShellStyle();
        setShellStyle(shellStyle | SWT.MAX | SWT.RESIZE);
	}
	/**
	 * Stacks three areas top to bottom: the ancestor tree, the subclass area and the progress row.
	 */
	protected Control createDialogArea(Composite parent)
	{
		parent = (Composite)super.createDialogArea(parent);

		createHierarchyArea(parent);
		createClientArea(parent);
		createProgressBarArea(parent);
		return parent;
	}

	protected Composite createProgressBarArea(Composite parent)
	{
		parent = new Composite(parent, SWT.NONE);
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		
		Label label = new Label(parent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Progress.Label")); //$NON-NLS-1$
		label.setLayoutData(new GridData());
		
		m_pbar = new ProgressBar(parent, SWT.HORIZONTAL);
		m_pbar.setLayoutData(GridDataUtil.createHorizontalFill());
		// The maximum equals the element count; updateProgressBar sets the position to modified
		// plus skipped.
		m_pbar.setMaximum(m_elements.size());
		
		m_lblCounter = new Label(parent, SWT.CENTER);
		m_lblCounter.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		return parent;
	}

	protected abstract void createClientArea(Composite parent);

	protected Composite createHierarchyArea(Composite parent)
	{
		parent = new Composite(parent, SWT.NONE);
		parent.setLayout(new GridLayout());

		parent.setLayoutData(GridDataUtil.createHorizontalFill());

		m_hierarchyViewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		m_hierarchyViewer.setLabelProvider(m_testEditor.getForm().getLabelProvider(true));
		// The cast throws if the form returns any other provider type; prepareInput relies on its
		// getParent.
		m_contentProvider = (LT_ContentProvider)m_testEditor.getForm().getContentProvider(true);
		m_hierarchyViewer.setContentProvider(new BranchContentProvider());
		// Full expansion keeps the whole path from the root to the current element visible.
		m_hierarchyViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		Tree tree = m_hierarchyViewer.getTree();
		applyDialogFont(tree);
		GridData gdata = GridDataUtil.createHorizontalFill();
		// Tall enough for about four rows of the path.
		gdata.heightHint = convertHeightInCharsToPixels(4);
		tree.setLayoutData(gdata);
		return parent;
	}

    /**
     * Handles one press, or repeats it over all remaining elements while apply-to-all is checked.
     * For example, with apply-to-all on, three elements left and Create pressed, it creates on
     * each element, refreshes and counts the ones that changed, and advances until the current
     * element is null. Without apply-to-all, only Skip moves to the next element.
     */
    protected void buttonPressed(int buttonId)
    {
    	boolean modified = false;
		do
		{
	    	switch (buttonId)
	    	{
	    		case ENABLE_DISABLE_ID:
	    			// Enable and Disable change nothing when the element has no verification
	    			// point.
	    			if (m_existingVerificationPoint == null)
	    				modified = false;
	    			else if (m_enable)
	    				modified = enableButtonPressed(m_currentObject, m_existingVerificationPoint);
	    			else
	    				modified = disabledButtonPressed(m_currentObject, m_existingVerificationPoint);
	    			break;
		    	case IDialogConstants.SKIP_ID:
		        	m_skippedCount ++;
		        	goToNextElement();
		        	break;
	    		case CREATE_REMOVE_ID:
	    			// Creation counts as a change only when the subclass returns a non-null
	    			// verification point.
	    			if (m_enable)
	    				modified = createButtonPressed(m_currentObject) != null;
	    			else
	    				modified = removeButtonPressed(m_currentObject, m_existingVerificationPoint);
	    			break;
		        case IDialogConstants.CANCEL_ID:
		            cancelPressed();
		            return;
		    }
	    	// Only changed elements are refreshed in the editor tree and counted toward progress.
	    	if (modified)
	    	{
		    	refreshElement(m_currentObject);
		    	m_modifiedCount ++;
	    	}
			if (m_applyToAll)
	        	goToNextElement();
		} while (m_applyToAll && m_currentObject != null);
    }
    
    protected void cancelPressed()
	{
        // Once every element has been handled, closing reports OK; closing earlier reports CANCEL
        // and marks the monitor canceled.
        setReturnCode(m_currentObject == null ? OK : CANCEL);
    	if (m_currentObject != null && m_monitor != null)
    		m_monitor.setCanceled(true);
		close();
	}

	protected boolean disabledButtonPressed(CBActionElement currentObject, VerificationPoint existingVerificationPoint)
	{
		existingVerificationPoint.setEnabled(false);
		// Tells the element's layout provider that something changed, so the editor can update its
		// display.
		m_testEditor.getProviders(currentObject).getLayoutProvider().objectChanged(null);
		return true;
	}

	protected boolean enableButtonPressed(CBActionElement currentObject, VerificationPoint existingVerificationPoint)
	{
	
		existingVerificationPoint.setEnabled(true);
		m_testEditor.getProviders(currentObject).getLayoutProvider().objectChanged(null);
		return true;
	}

	protected abstract boolean removeButtonPressed(CBActionElement currentObject, VerificationPoint verificationPoint);
	protected abstract VerificationPoint createButtonPressed(CBActionElement currentObject);

	/**
	 * The order matters: the verification point lookup must come before updateButtons, which reads
	 * it, and setInput must come before setSelection so the element is in the tree. When the list
	 * runs out, everything is cleared and Cancel is relabeled Close.
	 */
	protected void goToNextElement()
	{
		if (m_iterator.hasNext())
		{
			m_currentObject = (CBActionElement)m_iterator.next();
			m_existingVerificationPoint = getExistingVerificationPoint(m_currentObject);	
			m_hierarchyViewer.setInput(prepareInput(m_currentObject));
			updateButtons(m_currentObject);
			m_hierarchyViewer.setSelection(new StructuredSelection(m_currentObject));
		}
		else
		{
			m_hierarchyViewer.setInput(null);	
			m_existingVerificationPoint = null;
			m_currentObject = null;
			updateButtons(null);
		}	
		updateClientArea(m_currentObject);
		updateProgressBar();
	}

	protected abstract void updateClientArea(CBActionElement currentObject);

	private void updateProgressBar()
	{
		// For example, with 2 modified and 1 skipped out of 5 elements, the bar sits at 3 of 5.
		// The monitor gains one unit on every call.
		int done = (m_modifiedCount + m_skippedCount);
		m_pbar.setSelection(done);
		if (m_monitor != null)
			m_monitor.worked(1);
	}

	protected void refreshElement(CBActionElement element)
	{
		// Refreshes the element in the editor's main tree without updating labels.
		m_testEditor.getForm().getMainSection().getTreeView().refresh(element, false);
	}

	protected Button enableButton(int buttonId, boolean en)
	{
		// Returns null when that button was never created, such as a hidden Skip or Create/Remove
		// button.
		Button b = getButton(buttonId);
		if (b != null)
			b.setEnabled(en);
		return b;
	}

	protected void updateButtons(CBActionElement element)
	{
		if (element == null)
		{
			// Cancel always exists, because createButtonsForButtonBar creates it without
			// conditions.
			Button b = getButton(IDialogConstants.CANCEL_ID);
			b.setText(IDialogConstants.CLOSE_LABEL);
			int buttonId = ENABLE_DISABLE_ID;
			enableButton(buttonId, false);
			buttonId = CREATE_REMOVE_ID;
			enableButton(buttonId, false);
			buttonId = IDialogConstants.SKIP_ID;			
			enableButton(buttonId, false);
		}
		else
		{
			boolean vpExists = m_existingVerificationPoint != null;

			int buttonId;

			// Create is enabled only while the element has no verification point, Remove only
			// while it has one.
			if (isEnableCreateRemoveButton())
			{
				buttonId = CREATE_REMOVE_ID;
				Button b = getButton(buttonId);
	            // For example, in enable mode with a verification point already present, Create is
	            // disabled.
	            b.setEnabled(m_enable ? !vpExists : vpExists);
	            b.setText(TestEditorPlugin.getString(m_enable ? "Label.Create" : "action_remove_title"));
			}
            buttonId = ENABLE_DISABLE_ID;
            Button b = getButton(buttonId);
            // Enable/Disable is usable only when a verification point exists, and its label
            // follows the action the button performs.
            b.setEnabled(vpExists);			
            
            b.setText(TestEditorPlugin.getString(m_enable ? "Label.Enable" : "Label.Disable"));
		}
	}
	protected abstract VerificationPoint getExistingVerificationPoint(CBActionElement currentObject);
	/**
	 * Runs inside super.createContents, before the first goToNextElement, so the first
	 * updateButtons call sets the real enabled states.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		String label;
		
		if (isEnableSkipButton())
		{
			label = IDialogConstants.SKIP_LABEL;
			createButton(parent, IDialogConstants.SKIP_ID, label, false);
		}

		if (isEnableCreateRemoveButton())
		{
			label = TestEditorPlugin.getString(m_enable ? "Label.Create" : "action_remove_title"); //$NON-NLS-1$
			createButton(parent, CREATE_REMOVE_ID, label, false);
		}
		
		label = m_enable ? LoadTestEditorPlugin.getResourceString("Label.Enable") : LoadTestEditorPlugin.getResourceString("Label.Disable"); //$NON-NLS-1$
		createButton(parent, ENABLE_DISABLE_ID, label, true);
		
		// The iterator has not advanced yet, so this shows Close only when the element list is
		// empty.
		label = m_iterator.hasNext() ? IDialogConstants.CANCEL_LABEL : IDialogConstants.CLOSE_LABEL;
		createButton(parent, IDialogConstants.CANCEL_ID, label, true);
		
		if (m_enableApplyToAllButton)
		{
			// The children are captured before the checkbox is added, so ctrl[0] is the first
			// button; Enable/Disable and Cancel always exist, so the array is never empty.
			Control [] ctrl= parent.getChildren();
			// Create the apply to all button
			Button button2 = new Button(parent, SWT.CHECK);
			button2.setText(TestEditorPlugin.getString("Apply.All"));
			GridLayout layout= (GridLayout) parent.getLayout();
	        GridData gdata= new GridData();
	        // Spanning every button column puts the checkbox on its own row above the buttons.
	        gdata.horizontalSpan= layout.numColumns;
			button2.setLayoutData(gdata);
			button2.moveAbove(ctrl[0]);
	        button2.addSelectionListener(new SelectionAdapter() {
		           public void widgetSelected(SelectionEvent e) {
		           	applyToAllPressed(((Button) e.widget).getSelection());
		           }
            });
		}

	}

	/**
	 * Skip is disabled while apply-to-all is on, because the loop in buttonPressed advances by
	 * itself.
	 */
	protected void applyToAllPressed(boolean selected)
	{
		m_applyToAll = selected;
		if (isEnableSkipButton())
			getButton(IDialogConstants.SKIP_ID).setEnabled(!selected);
	}

	public boolean isEnableSkipButton()
	{
		return m_enableSkipButton;
	}

	public void setEnableSkipButton(boolean enableSkipButton)
	{
		m_enableSkipButton = enableSkipButton;
	}
	public boolean isEnableCreateRemoveButton()
	{
		return m_enableCreateRemoveButton;
	}
	public void setEnableCreateRemoveButton(boolean enableCreateRemoveButton)
	{
		m_enableCreateRemoveButton = enableCreateRemoveButton;
	}
	public boolean isEnableApplyToAllButton()
	{
		return m_enableApplyToAllButton;
	}
	public void setEnableApplyToAllButton(boolean enableApplyToAllButton)
	{
		m_enableApplyToAllButton = enableApplyToAllButton;
	}

	/**
	 * Optional; a null monitor is tolerated by both cancelPressed and updateProgressBar.
	 */
	public void setMonitor(IProgressMonitor monitor)
	{
		m_monitor = monitor;
	}
	
	/**
	 * The number of elements for which an action reported a change, including those changed under
	 * apply-to-all.
	 */
	public int getModifiedCount()
	{
		return m_modifiedCount;
	}
	
	protected TestEditor getTestEditor()
	{
		return m_testEditor;
	}	
	protected Control createContents(Composite parent)
	{
		Control c = super.createContents(parent);
		// Runs after super.createContents because goToNextElement needs the buttons and the tree
		// to already exist.
		goToNextElement();
		return c;
	}

	/**
	 * Builds the path from the root down to the element by walking up through getParent and adding
	 * each parent at the front. For example, request under page under test gives [test, page,
	 * request]; a null element gives null, which clears the tree.
	 */
	public List prepareInput(CBActionElement currentObject)
	{
		if (currentObject == null)
			return null;
			
		LinkedList list = new LinkedList();
		list.add(currentObject);
		
		currentObject = (CBActionElement)m_contentProvider.getParent(currentObject);
		while (currentObject != null)
		{
			list.add(0, currentObject);
			currentObject = (CBActionElement)m_contentProvider.getParent(currentObject);
		}		
		return list;
	}
}
