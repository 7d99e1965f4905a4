/*
 * Shows a datapool's harvesters in a checkbox tree and lets the user check up to a fixed number of
 * them, with deeper tree levels shown beneath each harvester. Each check change first runs
 * handleSelection, which fixes the parent and child check states and refreshes selectedHarvesters
 * and the status. The listener then, when substituters were supplied, moves substituters between
 * the pool in subs and the harvester assignments in map. validate compares the count of checked
 * harvesters against max. After OK, callers read getSelectedHarvesters and getMap.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.UsageContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

/**
 * This class is the dialog that allows to select a checkable data source
 * from a tree viewer.  The tree is filled with the usage.
 */
public class SelectFromDatapoolColumnListDialog
	extends SelectionStatusDialog
	implements ISelectionStatusValidator 
{
    Datapool m_Datapool;
    LoadTestEditor m_editor;
    CheckboxTreeViewer m_treeViewer;
    /**
     * Stays null until the first check change. After that it is rebuilt from the tree's checked
     * elements, in tree order, by getCheckedHarvesters.
     */
    List<DatapoolHarvester> selectedHarvesters;    // *Output:  this is the list of selected harvesters.
    
    /**
     * Pool of substituters not yet assigned to any harvester. The list passed to the constructor
     * is used itself, so the caller's list is emptied and refilled as columns are checked. It is
     * null with the int constructor, and then no assignments are made.
     */
    List<Substituter> subs = null;
    /**
     * Assignment of substituters to checked harvesters. Entries move between this map and subs, so
     * the pool plus the assigned substituters normally add up to the initial pool.
     */
    Map<DatapoolHarvester,Substituter> map = new HashMap<DatapoolHarvester,Substituter>();
    String m_strMessage;
    /**
     * Upper limit on checked harvesters accepted by validate, and on entries in map.
     */
    int max = 0; 
    /**
     * Set to this dialog in the constructor, so updateOKStatus always goes through validate.
     */
    private ISelectionStatusValidator m_SelValidator = null;
    private IStatus m_status = new Status(IStatus.OK,LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), IStatus.OK, "", null); //$NON-NLS-1$
	
    /**
     * This class displays an icon and label corresponding to specified object.
     */
    class DatasourceLabelProvider extends LabelProvider implements IFontProvider, IColorProvider {

        /**
         * Returns the font.
         * 
         * @param element
         *            the element
         */
        public Font getFont(Object element) {
    	return null;
        }

        /**
         * Returns the background color.
         * 
         * @param element
         *            the element
         */
        public Color getBackground(Object element) {
    	return null;
        }

        /**
         * Returns the foreground color.
         * 
         * @param element
         *            the element
         */
        public Color getForeground(Object element) {
    	// Locator rows are drawn in dark gray; every other element uses the default color.
    	Color color = null;
    	if (element instanceof DCStringLocator)
    		color = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
    	return color;
        }

        /*
         * Returns the located string with up to 10 characters of context on each side.
         */
        private String getPreviewString(IDCStringLocator strl) {
        	String text = strl.getPropString();
            // A length of -1 shows the whole property string. Otherwise the range is clipped to
            // the text, e.g. begin 25, length 5, text length 32 gives substring(15, 32).
            if (strl.getLength() != -1) {
                    int beginOffset = Math.max(0, strl.getBeginOffset() - 10);
                    int endOffset = Math.min(text.length(), 
                            strl.getBeginOffset() + strl.getLength()  + 10);
                    text = text.substring(beginOffset, endOffset);
            }
			return text;
        }

        /*
         * @see ILabelProvider#getText
         */
        public String getText(Object element) {
        	// Locators show their attribute label and a preview of the located text.
        	if (element instanceof DCStringLocator) {
                return MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"), //$NON-NLS-1$
                        new Object[]{DataCorrelationUtil.getLabelForAttribute( ((DCStringLocator)element).getPropertyType() ),
                        	getPreviewString((DCStringLocator)element) });
        	}
        	
        	Substituter sub = null;
        	if(element instanceof DatapoolHarvester)
        		sub = map.get(element);
        	
        	// A harvester that has a substituter in map gets the replace label, naming that
        	// substituter and its substituted string. Everything else gets the editor's own label.
        	String label  = sub != null ? LoadTestEditorPlugin.getPluginHelper().getString("Replace.Dataset", new String[]{ m_editor.getLabelFor(element), sub.getName(), sub.getSubstitutedString()}) : m_editor.getLabelFor(element); //$NON-NLS-1$
        	
        	return label;
        }

		public Image getImage(Object element) {
			
        	if (element instanceof DCStringLocator)
    			return TestEditorPlugin.getDefault().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
		  	
		   return m_editor.getImageFor(element); 
		}
    }
    	
    public SelectFromDatapoolColumnListDialog (Shell parent, Datapool dp, LoadTestEditor editor,List<Substituter> subs) {
        // max is taken from the list size before the list is stored, so max equals the number of
        // substituters offered.
        this(parent, dp,editor, subs.size());
        this.subs = subs;
    }

    /**
     * With this constructor subs stays null, so the listener only checks and validates, without
     * assigning substituters.
     */
    public SelectFromDatapoolColumnListDialog(Shell parent,Datapool dp, LoadTestEditor editor,int num) {
	super(parent);
	max = num;
  	m_SelValidator = this;
  	m_Datapool = dp;
  	m_editor = editor;
    }

    protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		List<DatapoolHarvester> missingHarvesters = new ArrayList<DatapoolHarvester>();
		for(int i = 0 ; i < getHarvesters().size();i++){
			missingHarvesters.add(getHarvesters().get(i));
		}
		Label lbl = createMessageArea(composite);
        // setMessage must be called before the dialog area is built, or the label stays empty.
        if (m_strMessage != null)
        	lbl.setText(m_strMessage);

		m_treeViewer = new CheckboxTreeViewer (composite, SWT.SINGLE);
    	m_treeViewer.setContentProvider(new UsageContentProvider(m_editor));
	    m_treeViewer.setLabelProvider(new DatasourceLabelProvider());
	    // The datapool's harvester list is the tree input; UsageContentProvider supplies the
	    // levels below it, and three levels are expanded at first.
	    m_treeViewer.setInput(getHarvesters());
		m_treeViewer.setAutoExpandLevel(3);
		m_treeViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Runs first so selectedHarvesters already reflects the new check state when
				// substituters are assigned below.
				handleSelection(event);
				if(subs != null){
					if(event.getChecked()){
						// Gives the head of the pool to each unassigned checked harvester, in tree
						// order, until map holds max entries. Example with max 2 and pool [A, B]:
						// checking h1 gives {h1:A}, then checking h2 gives {h1:A, h2:B}.
						if(map.size() < max){ // get the first sub available to the first dataset
							for(DatapoolHarvester d: selectedHarvesters){
								if(map.get(d)==null){
									Substituter s = subs.get(0);
									map.put(d,s);
									subs.remove(s);
									if(map.size()==max)
										break;
								}
							}
						}
					}
					else{
						
						if(event.getElement() instanceof DatapoolHarvester){
							
							// The unchecked harvester's substituter goes back to the pool.
							Substituter removedSub = map.remove(event.getElement());
							if(removedSub != null)
								subs.add(removedSub);
							// When the map was full, the freed substituter passes to the first
							// checked harvester still without one. Example with max 2: h1, h2 and
							// h3 are checked and map is {h1:A, h2:B}. Unchecking h1 leaves {h2:B},
							// and h3 then receives A.
							if(map.size() == max-1 && map.size()<selectedHarvesters.size()){// at the limit  there are still some missing columns to be associated with sub
									loop: for(DatapoolHarvester dph : selectedHarvesters){
										if(map.get(dph)==null){
											map.put(dph,removedSub);
											subs.remove(removedSub);
											break loop;
										}										
									}
							}
						}
						else{ // no dph got unchecked
							// Unchecking any non-harvester element returns every assigned
							// substituter to the pool and clears all assignments.
							subs.addAll(map.values());
							map.clear();
						}
					}
				}
			}
		});
		GridData data = GridDataUtil.createFill();
		// Sizes the tree to about 75 characters wide and 20 lines high in the dialog font.
		data.widthHint = convertWidthInCharsToPixels(75);
		data.heightHint = convertHeightInCharsToPixels(20);
		m_treeViewer.getControl().setLayoutData(data);
		return parent;
    }
    
    public IStatus validate(Object[] selection) {
        // Validate the type of the selected data elements.
        // The subclasses may want to overwrite this method in order to apply
        // customized validations, according to their needs.
    	PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
        // An empty selection gives only a warning, not an error.
        if (selection.length == 0)
        	return new Status(IStatus.WARNING, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), IStatus.WARNING, helper.getString("Msg.Select.DataSource.Prompt"), null); //$NON-NLS-1$

    	// Non-harvester elements are ignored in the count. A selection of only locators therefore
    	// counts as empty and fails the check below.
    	List<DatapoolHarvester> list = collectSelectedHarvesters(selection);
    	// Accepts between 1 and max harvesters. For example, with max 3, four checked harvesters
    	// give an error message quoting 4 and 3.
    	boolean st = list.size() <= max && !list.isEmpty(); 
        String message = null;

    	if (st)
    		message = helper.getString("Msg.Select.DataSource.Selected", Integer.toString(list.size()));//$NON-NLS-1$
    	else
    		message = helper.getString("Msg.Select.DataSource.Selected.Error", new String[] {Integer.toString(list.size()), Integer.toString(max)});//$NON-NLS-1$ $NON-NLS-2$ 
    	return new Status(st? IStatus.OK : IStatus.ERROR, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 0, message, null);
	}

    protected List<DatapoolHarvester> collectSelectedHarvesters(Object[] selection) {
    	// Keeps only harvesters, in the order they appear in the selection.
    	List<DatapoolHarvester> harvesters = new ArrayList<DatapoolHarvester>();
    	for( Object obj : selection){
			if( obj instanceof DatapoolHarvester){
				harvesters.add((DatapoolHarvester)obj);
			}
		}
		return harvesters;	
    }

    protected List<DatapoolHarvester> getHarvesters() {
    	return m_Datapool.getHarvesters();
	}

	protected List<DatapoolHarvester> getCheckedHarvesters() {
		// Has the side effect of replacing selectedHarvesters, and its result is never null.
		Object[] selectedElements = m_treeViewer.getCheckedElements();
		selectedHarvesters = collectSelectedHarvesters(selectedElements);
		return selectedHarvesters;
    }
	
	
	public List<DatapoolHarvester> getSelectedHarvesters() {
		return selectedHarvesters;
	}
	
	/**
	 * The return value is utilized in {@link #getResult()}.
	 * Implementors can set this value here, so that the caller may easily obtain
	 * the selected objects.
	 */
	protected void computeResult() {
		
	}
    
    protected void handleSelection(CheckStateChangedEvent event) {
		// When an element is checked, every other checked non-harvester is unchecked, so at most
		// one non-harvester element stays checked next to the harvesters.
		boolean isChecked = event.getChecked();
		Object[] children = m_treeViewer.getCheckedElements();
		Object o = event.getElement();
		if (isChecked)
			for (int i = 0; i < children.length; i++)
				if (children[i] != o && (! (children[i] instanceof DatapoolHarvester))) {
				m_treeViewer.setChecked(children[i], false);
				}

		// A leaf updates its parent's state; an expandable element pushes its own state down to
		// its whole subtree.
		boolean expa = m_treeViewer.isExpandable(o);
		if (expa == false) {
			// update container
			TreeItem ot = (TreeItem) m_treeViewer.testFindItem(o); 
			ot = ot == null ? null : ot.getParentItem(); 
			Object pare = ot == null ? null : ot.getData(); 
			// A top-level leaf has no parent item, so the method returns here without refreshing
			// selectedHarvesters or the status.
			if (pare == null)
				return;
			ITreeContentProvider tprov = (ITreeContentProvider) m_treeViewer.getContentProvider();
			Object[] chi = tprov.getChildren(pare);
			
			if (chi == null) 
				return;
			int che = 0;
			for ( int i=0; i<chi.length; i++) {
				che += m_treeViewer.getChecked(chi[i]) ? 1 : 0;
			}
           	
			// Example: a parent with three children and one of them checked becomes grayed and
			// checked; with none checked it is unchecked and not grayed.
			m_treeViewer.setGrayed(pare, che != 0 && che != chi.length);
			m_treeViewer.setChecked(pare, che != 0);
		}
		else // (expa == true) 
		{
			m_treeViewer.setSubtreeChecked(o, isChecked);
			m_treeViewer.setGrayed(o, false);
		}
				
	    // Refreshes the shared selection before validating, because validate and the listener both
	    // depend on it.
	    selectedHarvesters = getCheckedHarvesters();
		updateOKStatus();
    }

    protected void updateOKStatus()
    {
    	if (getCheckedHarvesters() != null) {
			if ( m_SelValidator != null) {
				// Validates all checked elements, including non-harvesters, which validate then
				// filters out.
				m_status = m_SelValidator.validate( m_treeViewer.getCheckedElements());
		    } else {
		    	// don't change status set by the dialog!
				if (m_status.isOK() == false) {
			    	m_status = new Status(IStatus.OK, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), IStatus.OK, "", null); //$NON-NLS-1$
				}
		    }
    	}
    	else {
    		m_status = new Status( IStatus.ERROR, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 0, LoadTestEditorPlugin.getResourceString("Msg.Select.DataSource.Msg"), null); //$NON-NLS-1$
    	}
		// Passes the result on to the dialog's status display.
		updateStatus(m_status);
    }

   @Override
    public void okPressed() {
	    boolean ok = true;
	    // Asks for confirmation when fewer than max harvesters are checked, with null counted as
	    // zero. For example, with max 3 and two checked, the confirm dialog appears, and
	    // cancelling it keeps the dialog open.
	    if((selectedHarvesters == null ? 0 : selectedHarvesters.size())<max ) { 
		    ok = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), 
		    		LoadTestEditorPlugin.getResourceString("Create.Columns"), //$NON-NLS-1$
		            LoadTestEditorPlugin.getResourceString("Create.Columns.Message")); //$NON-NLS-1$
	    }
		if(ok)
			super.okPressed();
    }
   
   /**
    * Returns the live assignment map, meant to be read after the dialog closes.
    */
   public Map<DatapoolHarvester,Substituter> getMap(){
	   return map;
   }
   
   @Override
   	public void setMessage(String m) {
	   // Only stored here; the text is applied in createDialogArea.
	   m_strMessage = m;
   }
}
