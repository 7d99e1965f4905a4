package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for grouping the children of a random selector into weighted blocks. m_data holds the
 * top-level items; each is either a CBActionElement or a List standing for one block, and blocks
 * never nest. The OK button is enabled only when every top-level item is a block.
 */
public class CreateWeightedBlocksDialog extends TitleAreaDialog 
{
	private LoadTestEditor m_testEditor;
	private CBRandomSelector m_randomSelector;
	
	private TreeViewer m_viewer;
	private Button m_btnCreateWb;
	private Button m_btnRemoveWb;
	private List m_data;
	private boolean m_firstSelected;
	private boolean m_lastSelected;
	MyContentProvider m_contProv;

	/**
	 * A label provider which supports both RBP elements and Weighted Block objects.
	 */
	public class MyLabelProvider extends LabelProvider implements IFontProvider, IColorProvider
	{
		private LT_LabelProvider m_testProvider;

		MyLabelProvider()
		{
			super();
			m_testProvider = m_testEditor.getForm().getLabelProvider(true);
		}
		public Font getFont(Object element) 
		{
			// A List is a weighted block and gets default styling; every other element is cast to
			// CBActionElement and handled by the editor's label provider.
			if( element instanceof List)
				return null;
			return m_testProvider.getFont((CBActionElement)element);
		}
		public Color getBackground(Object element) 
		{
			if( element instanceof List)
				return null;
			return m_testProvider.getBackground((CBActionElement)element);
		}
		public Color getForeground(Object element) 
		{
			if( element instanceof List)
				return null;
			return m_testProvider.getForeground((CBActionElement)element);
		}
		public String getText(Object element) 
		{
			if( element instanceof List)
			{
				return m_testEditor.getProviders( LoadTestEditorPlugin.ms_WB_ID).getLabelProvider().getDisplayName();
			}
			return m_testProvider.getText((CBActionElement)element);
		}
		public Image getImage(Object element) 
		{
			if( element instanceof List)
			{
				return TestEditorPlugin.getDefault().getImageManager().getImage("weightedblock.gif");
			}
			return m_testProvider.getImage((CBActionElement)element);	
		}
	};

	/**
	 * Content provider of tree viewer. Supports folding/unfolding of 
	 * weighted block objects.
	 */
	public class MyContentProvider implements ITreeContentProvider
	{
		public Object[] getElements(Object inputElement) 
		{
			List list = (List)inputElement;
			return list.toArray();
		}

		public void dispose() 
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
		}

		public Object[] getChildren(Object element) 
		{
			if( element instanceof List)
				return ((List)element).toArray(); // weight. blocks have children.
				
			return new Object[0];
		}
		public List getChildrenAsList( Object element)
		{
			if( element instanceof List)
				return (List)element; // weight. blocks have children.
				
			return Collections.EMPTY_LIST;
		}
		
		/**
		 * Fold selection (a List) into a List and return it.
		 * The returned list is inserted at place of the first selected object.
		 * The association of children and parents is performed using 
		 * "tempAttributes".
		 */
		List fold( List data)
		{
			ArrayList arr = new ArrayList();
			int index;
			// Selected blocks are merged into one new block, and their elements are re-parented to
			// it. The index is read before any removal, so the merged block takes the first
			// selected block's slot.
			if( data.get( 0) instanceof List)
			{
				index = m_data.indexOf( data.get(0));
				Iterator iter = data.iterator();
				while( iter.hasNext())
				{
					List l = (List)iter.next();
					for( Iterator it2 = l.iterator(); it2.hasNext();)
					{
						CBActionElement elem = (CBActionElement)it2.next();
						setParent( elem, arr);
					}
					m_data.remove( l);
					arr.addAll(l);
				}		
				m_data.add(index, arr);
			}
			else
			{			
				// Example: with m_data [A,B,C,D] and B,C selected, the index is 1. After removal
				// m_data is [A,D], and inserting gives [A,[B,C],D].
				index = m_data.indexOf( data.get(0));
				for( Iterator iter = data.iterator(); iter.hasNext();)
				{
					CBActionElement obj = (CBActionElement)iter.next();
					setParent( obj, arr);
					arr.add(obj);
				}
				m_data.removeAll(data);
				m_data.add(index, arr);
			}

			return arr;
		}
		
		/**
		 * Fold selection (a List) into the destination list.
		 * The elements are inserted at indicated place (beforeThis).
		 * The association of children and parents is performed using 
		 * "tempAttributes".
		 * @param data selection
		 * @param destinationList the destination of folding.
		 * @param beforeThis at this location in destination list
		 */
		public void fold( List data, List destinationList, int beforeThis)
		{
			// A null destination makes this a no-op. Each element is inserted at the same
			// beforeThis, so the order reverses: [x,y] at 0 gives [y,x,...].
			if (destinationList == null) {
				return;
			}
		
			for( Iterator iter = data.iterator(); iter.hasNext();)
			{
				CBActionElement obj = (CBActionElement)iter.next();
				setParent( obj, destinationList);
				destinationList.add(beforeThis, obj);
			}
		}


		private void setParent(CBActionElement obj, List arr) 
		{
			// The parent link is stored as a temp attribute keyed by this class name, and
			// getParent reads the same key. A null value means the element is at top level.
			obj.setTempAttribute( this.getClass().getName(), arr);
		}

		/**
		 * Unfold a selection (a list of folders, or elements of one folder)
		 * @param data a List of non-empty group folders, or of elements of one group.
		 */
		void unfold(List data)
		{
			Object first = data.get(0);
			if( first instanceof List)
			{
				Iterator iter = data.iterator();
				while( iter.hasNext()) 
				{
					List l = (List)iter.next();
					// The index is read before removal, so the block's elements fill its former
					// slot in order.
					int index = m_data.indexOf(l);
					m_data.remove(l);
					for( Iterator it2 = l.iterator(); it2.hasNext();)
					{
						CBActionElement i = (CBActionElement)it2.next();
						setParent(i, null);
					}
					m_data.addAll(index, l);
				}			
			}
			else
			{		
				List parent = (List)getParent( first);
				// The ends are checked before removeAll, because removing elements changes the
				// parent's first and last entries.
				boolean fSelFirst = data.contains( parent.get( 0));
				boolean fSelLast = data.contains( parent.get( parent.size() - 1));

				for( Iterator iter = data.iterator(); iter.hasNext();)
				{
					CBActionElement elem = (CBActionElement)iter.next();
					setParent( elem, null);
				}
				
				parent.removeAll(data);

				// The index is read before an emptied block is removed. fSelFirst inserts before
				// the block; fSelLast inserts after it. Example: in [A,[b,c,d],E], ungrouping b
				// gives [A,b,[c,d],E], and ungrouping d gives [A,[b,c],d,E].
				int index = m_data.indexOf( parent);
				if( parent.isEmpty())
				{
					m_data.remove(parent);
				}
				if( fSelFirst)
				{
					m_data.addAll(index, data);
				}
				else if( fSelLast)
				{
					m_data.addAll(index + 1, data);				
				}
				
			}
		}

		public Object getParent(Object element) 
		{
			if( element instanceof CBActionElement)
			{
				CBActionElement e = (CBActionElement)element;
				return e.getTempAttribute( this.getClass().getName());			
			}
			return null;
		}

		public boolean hasChildren(Object element) 
		{
			if( element instanceof List)
			{
				if( ((List)element).size() > 0)
					return true;
				return false;
			}
			return false;
		}
		
		/**
		 * The list must be non-empty, because only its first element is checked.
		 */
		boolean isFolded(List elem)
		{
			if( getParent(elem.get(0)) != null)
				return true;
			return false;
		}
	}





	public CreateWeightedBlocksDialog( Shell parentShell, LoadTestEditor editor, CBRandomSelector rs, Object[] objects)
	{
		super( parentShell);

		m_testEditor = editor;
		m_randomSelector = rs;
		setShellStyle( getShellStyle() | SWT.RESIZE);

		m_data = createPlaceHolderArray2(objects, null);

	}



	/**
	 * Creates the content data for the tree viewer.
	 * The data is represented as a List of objects where the objects
	 * are either lists or other objects (which are not lists) of 
	 * this list. There is at most one level of lists (weighted blocks cannot
	 * be containers of weighted blocks).
	 * @param objects snapshot of children of random selector.
	 * @param parent parent of objects.
	 * @return List of objects (either Lists or non-Lists)
	 */
	private List createPlaceHolderArray2(Object[] objects, Object parent) 
	{
		List parentList = new ArrayList();
		m_contProv = new MyContentProvider();
		for (int i = 0; i < objects.length; i++) 
		{
  			parentList.add(objects[i]);
  			// Every initial item starts at top level with a null parent. m_contProv is created
  			// here, in the constructor, so createLeftSide can install it.
  			m_contProv.setParent((CBActionElement)objects[i], null);
		}
		
		return parentList;
	}

	protected Control createDialogArea(Composite parent) 
	{
		Composite c = (Composite)super.createDialogArea(parent);

		parent = new Composite(c, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 7;
		layout.marginWidth = 7;
		parent.setLayout(layout);
		parent.setLayoutData(GridDataUtil.createFill());
		
		createLeftSide( parent);
		createRightSide( parent);
		
		m_viewer.setInput( m_data);
		// Everything starts selected, so all top-level elements can be grouped in one step.
		m_viewer.setSelection( new StructuredSelection( m_data));
		setTitle( LoadTestEditorPlugin.getResourceString("RandSel.DlgTitle"));
		setMessage( LoadTestEditorPlugin.getResourceString("RandSel.DlgMsg"));
		
		getShell().setText( m_testEditor.getEditorName());
		
		LT_HelpListener.addHelpListener(c, "CreateWeightedBlocksDialog", true);

		return c;
	}
	
	public void create() 
	{
		super.create();
	}

	private void createRightSide(Composite c) 
	{
		m_btnCreateWb = new Button( c, SWT.PUSH);
		m_btnCreateWb.setLayoutData( new GridData( SWT.FILL, GridData.CENTER, false, false));
		m_btnCreateWb.setText( TestEditorPlugin.getString("Group.Label"));
		m_btnCreateWb.addSelectionListener( new SelectionAdapter()
		{		
			public void widgetSelected(SelectionEvent event) 
			{
				onNewGroup();
			}
		});
		m_btnRemoveWb = new Button( c, SWT.PUSH);
		m_btnRemoveWb.setLayoutData( new GridData( SWT.FILL, GridData.CENTER, false, false));
		m_btnRemoveWb.setText( TestEditorPlugin.getString("Ungroup.Label"));
		m_btnRemoveWb.addSelectionListener( new SelectionAdapter()
		{		
			public void widgetSelected(SelectionEvent event) 
			{
				onRemoveGroup();
			}
		});
	}
	protected void onRemoveGroup()
	{
		IStructuredSelection ssel = ((IStructuredSelection)m_viewer.getSelection());
		Object[] data = ssel.toArray();
		List newList = Collections.EMPTY_LIST;
		m_contProv.unfold( ssel.toList());
		m_viewer.refresh();		m_viewer.setSelection( new StructuredSelection( newList.toArray()), true);
		getButton(0).setEnabled( false); // disable OK button because selection has changed.
	}
	protected void onNewGroup()
	{
		IStructuredSelection ssel = ((IStructuredSelection)m_viewer.getSelection());
		List data = ssel.toList();

		m_contProv.fold( data);
		m_viewer.refresh();
		// keep the folded elements selected
		m_viewer.setSelection( new StructuredSelection( data), true);
		updateOkButton();
	}
	
	private void updateOkButton()
	{
		boolean fOk = true;
		for( Iterator iter = m_data.iterator(); iter.hasNext() && fOk;)
		{
			// Any bare element left at top level disables OK, because getGrouping casts every
			// entry to List.
			fOk = iter.next() instanceof List;
		}
		
		getButton(0).setEnabled( fOk);
	}
	private void createLeftSide(Composite c) 
	{
		m_viewer = new TreeViewer(c, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		GridData data = GridDataUtil.createFill();
		data.verticalSpan = 10;
		// Minimum height is 5 rows and preferred height 15 rows; width is 10 to 30 characters.
		data.minimumHeight = m_viewer.getTree().getItemHeight() * 5;
		data.heightHint = m_viewer.getTree().getItemHeight() * 15;
		data.minimumWidth = convertWidthInCharsToPixels( 10); 
		data.widthHint = convertWidthInCharsToPixels( 30);
		m_viewer.getTree().setLayoutData(data);
		m_viewer.addPostSelectionChangedListener(new ISelectionChangedListener() 
		{
			public void selectionChanged(SelectionChangedEvent event) 
			{
				onSelectionChanged(event.getSelection());
			}
		});
		m_viewer.setLabelProvider(new MyLabelProvider());
		m_viewer.setContentProvider(m_contProv);
		
		// All levels are expanded so that elements inside blocks are visible and can be selected.
		m_viewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS );
	}
	
	protected void onSelectionChanged(ISelection selection) 
	{
		IStructuredSelection ssel = (IStructuredSelection)selection;
		if( ssel.isEmpty())
		{
			updateButtons(false, false, false, false);
			return;
		}
		boolean fGroup = false;
		boolean fOther = false;
		Object[] data = ssel.toArray();
		Object parent = m_contProv.getParent( ssel.getFirstElement());
		
		// all selected objects must have same parent
		for( int i = 1; i < data.length; i++)
		{
			// Parents are compared by identity, so all selected items must sit in the same block
			// or all at top level.
			if( m_contProv.getParent( data[i]) != m_contProv.getParent( data[i - 1]))
			{
				updateButtons(false, false, false, false);
				return;
			}
		}
		for( int i = 0; i < data.length; i++)
		{
			if( data[i] instanceof List)
				fGroup = true;
			else
				fOther = true;
		}
		if( fOther && fGroup)
		{
			updateButtons(false, false, false, false);
			return;
		}
		// check for continuous selection
		
		boolean fNext = true;
		List parentList = parent == null ? m_data : m_contProv.getChildrenAsList( parent);
		int prev = parentList.indexOf( data[0]);
		// Continuity requires each selected index to be at most one past the previous one.
		// Example: 2,3,4 passes and 2,4 fails. The first pass compares data[0] with itself and
		// gives 0.
		m_firstSelected = prev == 0;
		m_lastSelected = parentList.indexOf( data[data.length - 1]) == parentList.size() - 1;
		for( int i = 0; i < data.length && fNext; i++)
		{
			int index = parentList.indexOf( data[i]);
			fNext = (index - prev) <= 1;
			prev = index;		
		}
		
		if( fNext==false)
			updateButtons(false, false, false, false);
		else
		{
			// We can create a group of
			// - other elements if all at top level.
			// - multiple group elements (merged into one group)
			//
			m_btnCreateWb.setEnabled( (fOther && !fGroup && parent==null) 
								   || (fGroup && !fOther && ssel.size() > 1));
					  			
			// We can remove groups at top level
			// or elements inside a group when the selection includes
			// the first or last position of that group.
			m_btnRemoveWb.setEnabled( (fGroup && !fOther  && parent==null) 
								   || (fOther && !fGroup  && parent!= null && (this.m_firstSelected || m_lastSelected)));
		}	
	}
	private void updateButtons( boolean bCreate, boolean bDelete, boolean bMoveUp, boolean bMoveDown)
	{
		m_btnCreateWb.setEnabled(bCreate);
		m_btnRemoveWb.setEnabled(bDelete);
	}
	protected void createButtonsForButtonBar( Composite parent)
	{
	    super.createButtonsForButtonBar(parent);
	    // Disable except if user has pressed any button.
	    getButton(0).setEnabled( false); // OK button
	}
	public List getGrouping()
	{
		ArrayList weightedBlocks = new ArrayList();
		
		for( Iterator iter = this.m_data.iterator(); iter.hasNext();)
		{
			// Each entry is a block, as the OK button rule ensures. Copying it into a new
			// ArrayList keeps the result independent of m_data.
			List wbElements = (List)iter.next();
			ArrayList wbElementsNotAList = new ArrayList();
			wbElementsNotAList.addAll( wbElements);
			weightedBlocks.add( wbElementsNotAList);
		}
		return weightedBlocks;
	}
	
}
