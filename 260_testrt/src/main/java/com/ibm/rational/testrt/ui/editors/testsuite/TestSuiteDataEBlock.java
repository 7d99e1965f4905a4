/*
 * Hosts the test suite's data sections as tabs of one folder, each tab backed by its own editor
 * block that receives the same TestSuite model. createControl must run before setModel,
 * processMarker or the tab queries, since they all use the child blocks and tab items it creates.
 * Child blocks report marker severity through setTabItemSeverity, which sets the tab icon and
 * pushes a combined severity onto the diagram's Initial node. The selected tab is saved as a
 * persistent property when the folder is disposed, and restored the first time a model is set.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.ISharedImages;

public class TestSuiteDataEBlock extends AbstractEditorBlock implements DisposeListener
{
	//
	// UI ELEMENTS
	//
	
	private Control					control;
	private CTabFolder				folder;
	private CTabItem					ti_context;
	private CTabItem					ti_stubs;
	private CTabItem					ti_requirements;
	private CTabItem					ti_header;
	private CTabItem					ti_decl;
	private CTabItem					ti_buildInstr;
	
	private RequirementsEBlock							bk_reqs;
	private StubsEBlock									bk_stubs;
	private TestSuiteDeclarationsEBlock				bk_decl;
	private BuildInstrumentEBlock						bk_buildInstr;
	private IEditorBlock									bk_context;
	private IEditorBlock									bk_header;
	
	//
	// MODEL
	//
	
	private TestSuite							model;
	
	//
	// CONSTANTS
	//
	
	// Persistent properties
	
	private static final String	PP_SELECTION					= "selectedItem@UI.testrt.ibm.com";	//$NON-NLS-1$
	
	// Tab identifiers
	
	private static final String	S_CONTEXT					= "CTXT";	//$NON-NLS-1$
	/**
	 * These ids, with S_CONTEXT, are what widgetDisposed writes under PP_SELECTION and
	 * restoreSelection matches, so changing one stops earlier saved selections from being
	 * restored.
	 */
	private static final String	S_STUBS						= "STUB";	//$NON-NLS-1$
	private static final String	S_REQUIREMENTS				= "REQS";	//$NON-NLS-1$
	private static final String	S_HEADER						= "HEADER";	//$NON-NLS-1$
	private static final String	S_DECLARATIONS				= "DECLS";	//$NON-NLS-1$
	private static final String	S_OPTIONS					= "DECLS";	//$NON-NLS-1$
	private static final String	S_BUILDINSTR				= "BUILDINSTR";	//$NON-NLS-1$

	//
	// CREATION
	//
	
	public TestSuiteDataEBlock(IEditorBlock _parent)
		{
		super(_parent);
		}
	
	public Control createControl(Composite parent, Object... args)
		{
		// The folder is the block's returned control and fills its grid cell in both directions.
		folder = new CTabFolder(parent,SWT.BORDER | SWT.FLAT);
		folder.setSimple(false);
		folder.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		control = folder;
		
		// Registering here is what lets widgetDisposed save the selected tab when the editor
		// closes.
		folder.addDisposeListener(this);
		
        // With one percentage of 100 and vertical set, the selected tab shades from the widget
        // background color to the list background color.
        Color[] colors = new Color[] { folder.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), folder.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND) };
		int[] percents = new int[] { 100 };
		
		folder.setSelectionBackground(colors, percents, true);
		
		// Tabs appear in creation order (context, build, stubs, requirements, header,
		// declarations), which differs from the order the blocks are built below.
		ti_context = new CTabItem(folder,SWT.NONE);
		ti_context.setText(TSMSG.DATA_CONTEXT_TAB_LABEL);
		
		ti_buildInstr = new CTabItem(folder,SWT.NONE);
		ti_buildInstr.setText(TSMSG.DATA_BUILD_INSTRUMENT_TAB_LABEL);
		
		ti_stubs = new CTabItem(folder,SWT.NONE);
		ti_stubs.setText(TSMSG.DATA_STUB_TAB_LABEL);
		
		ti_requirements = new CTabItem(folder,SWT.NONE);
		ti_requirements.setText(TSMSG.DATA_REQ_TAB_LABEL);
		
		ti_header = new CTabItem(folder,SWT.NONE);
		ti_header.setText(TSMSG.DATA_HEADER_TAB_LABEL);
		
		ti_decl = new CTabItem(folder,SWT.NONE);
		ti_decl.setText(TSMSG.DATA_DECL_TAB_LABEL);
		
		// Each child block builds its control with the folder as parent, and the tab item then
		// shows that control.
		bk_context = new ContextDefinitionEBlock(this);
		Control c = bk_context.createControl(folder);
		ti_context.setControl(c);
		
		bk_stubs = new StubsEBlock(this);
		c = bk_stubs.createControl(folder);
		ti_stubs.setControl(c);
		
		bk_reqs = new RequirementsEBlock(this);
		c = bk_reqs.createControl(folder);
		ti_requirements.setControl(c);
		
		bk_header = new HeaderCodeEBlock(this);
		c = bk_header.createControl(folder);
		ti_header.setControl(c);
		
		bk_decl = new TestSuiteDeclarationsEBlock(this);
		c = bk_decl.createControl(folder);
		ti_decl.setControl(c);
		
		bk_buildInstr = new BuildInstrumentEBlock(this);
		c = bk_buildInstr.createControl(folder);
		ti_buildInstr.setControl(c);
		
		// Index 0 is the context tab, the first item created; restoreSelection may later pick
		// another.
		folder.setSelection(0);
		return control;
		}
	
	/**
	 * Matches by identity against the six child blocks and throws an Error for anything else, so
	 * setTabItemSeverity, revealTab and isSelected accept only those blocks.
	 */
	public CTabItem getTabItem(IEditorBlock eblock)
		{
		if(eblock==bk_context)
			return ti_context;
		if(eblock==bk_stubs)
			return ti_stubs;
		if(eblock==bk_reqs)
			return ti_requirements;
		if(eblock==bk_header)
			return ti_header;
		if(eblock==bk_decl)
			return ti_decl;
		if(eblock==bk_buildInstr)
			return ti_buildInstr;
		throw new Error("unknown editor block: "+eblock); //$NON-NLS-1$
		}
	
	public void setTabItemSeverity(IEditorBlock eblock, int severity)
		{
		CTabItem item = getTabItem(eblock);
		// Severities other than the three marker levels leave the tab image unchanged.
		switch(severity)
			{
			case IMarker.SEVERITY_INFO:
				item.setImage(null);
				break;
			case IMarker.SEVERITY_WARNING:
				item.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
				break;
			case IMarker.SEVERITY_ERROR:
				item.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
				break;
			}
		
		// Refresh diagram node error
		
		int sev = severity;
		sev = Math.max(sev,bk_stubs.getMaxSeverity());
		sev = Math.max(sev,bk_reqs.getMaxSeverity());
		sev = Math.max(sev,bk_decl.getMaxSeverity());
		
		// Only the first Initial node found gets the severity; the loop stops there.
		for(Node node : model.getDiagram().getNode())
			{
			if(node instanceof Initial)
				{
				Initial init = (Initial)node;
				init.setMaxSeverity(sev);
				break;
				}
			}
		}
	
	public void revealTab(IEditorBlock eblock)
		{
		CTabItem item = getTabItem(eblock);
		folder.setSelection(item);
		}
	
	public boolean isSelected(IEditorBlock eblock)
		{
		CTabItem item = getTabItem(eblock);
		if(folder.getSelection()==item)
			return true;
		return false;
		}
	
	public boolean isContextTabSelected()
		{
		if(folder.getSelection()==ti_context)
			return true;
		return false;
		}
	
	//
	// SERVICES
	//
	
	public void refreshContext()
		{
		// Pushes the current model again, but only to the context and stubs blocks.
		bk_context.setModel(model);
		bk_stubs.setModel(model);
		}
	
	//
	// GETTERS AND SETTERS
	//
	
	public Control getControl()
		{
		return control;
		}
	
	public TestSuite getModel()
		{
		return model;
		}
	
	public void setModel(Object _model)
		{
		// Returning on the same instance avoids resetting every child; an argument that is not a
		// TestSuite, null included, is ignored and the previous model kept.
		if(model==_model)
			return;
		
		if(!(_model instanceof TestSuite))
			return;
		model = (TestSuite)_model;
		
		bk_reqs.setModel(model);
		bk_header.setModel(model);
		bk_context.setModel(model);
		bk_stubs.setModel(model);
		bk_decl.setModel(model);
		bk_buildInstr.setModel(model);
		
		// Runs once: after the first restore, later models keep whatever tab the user picked.
		if(!selection_restored && model!=null)
		   restoreSelection();
		}
	
	//
	// IModelBlock
	//
	
	@Override
	public boolean processMarker(int event_id, IMarker marker)
		{
		// Blocks are asked in a fixed order; the first that handles the marker gets its tab
		// brought to front and later blocks are not asked.
		if(bk_context.processMarker(event_id,marker))
			{
			folder.setSelection(ti_context);
			return true;
			}
		
		if(bk_stubs.processMarker(event_id,marker))
			{
			folder.setSelection(ti_stubs);
			return true;
			}
		
		if(bk_reqs.processMarker(event_id,marker))
			{
			folder.setSelection(ti_requirements);
			return true;
			}
		
		if(bk_header.processMarker(event_id,marker))
			{
			folder.setSelection(ti_header);
			return true;
			}
		
		if(bk_decl.processMarker(event_id,marker))
			{
			folder.setSelection(ti_decl);
			return true;
			}
		
		if(bk_buildInstr.processMarker(event_id,marker))
			{
			folder.setSelection(ti_buildInstr);
			return true;
			}
		
		return false;
		}
	
	//
	// LISTENERS - TESTSUITE DATA EBLOCK
	//
	
	public void widgetDisposed(DisposeEvent e)
		{
		// Persist selected tab
		
		String sel;
		// Maps the selected tab to its stored id; the declarations tab stores the same id as
		// S_OPTIONS holds.
		CTabItem ti = folder.getSelection();
		if(ti==ti_context)
			sel = S_CONTEXT;
		else if(ti==ti_stubs)
			sel = S_STUBS;
		else if(ti==ti_requirements)
			sel = S_REQUIREMENTS;
		else if(ti==ti_header)
			sel = S_HEADER;
		else if(ti==ti_decl)
			sel = S_DECLARATIONS;
		else if(ti==ti_buildInstr)
			sel = S_BUILDINSTR;
		else
			throw new Error("unhandled tab item: "+ti); //$NON-NLS-1$
		
		setPersistentProperty(PP_SELECTION, sel);
		}
	
	//
	// TESTSUITE DATA EBLOCK
	//
	
	private boolean selection_restored = false;
	
	private void restoreSelection()
		{
		if(model==null)
			return;
		
		// A missing or empty property keeps the current tab; an unrecognized id falls back to the
		// context tab.
		String id = getPersistentProperty(PP_SELECTION);
		
		if(id!=null&&id.length()>0)
		    {
		    CTabItem item = ti_context;
		    
		    if(S_CONTEXT.equals(id))
				item = ti_context;
			else if(S_STUBS.equals(id))
				item = ti_stubs;
			else if(S_REQUIREMENTS.equals(id))
				item = ti_requirements;
		    else if(S_HEADER.equals(id))
				item = ti_header;
		    else if(S_DECLARATIONS.equals(id))
				item = ti_decl;
		    else if(S_BUILDINSTR.equals(id))
				item = ti_buildInstr;
		    
			folder.setSelection(item);
		    }
		
		// Set even when nothing was stored, so a later setModel does not reset the selection.
		selection_restored = true;
		}
	
	//
	// CHANGES PROPAGATION
	//
	
	void testSuiteRunChanged(TestSuiteRunIndex index)
		{
		// Run changes are forwarded only to the stubs block.
		bk_stubs.testSuiteRunChanged(index);
		}
	
	@Override
	public Object getAdapter(Class<?> adapter)
		{
		if(adapter==BuildInstrumentEBlock.class)
			return bk_buildInstr;
		else if(adapter==ContextDefinitionEBlock.class)
			return bk_context;
		// Compares exact runtime classes, so asking for a superclass or interface of these blocks
		// is passed on to the parent implementation.
		for(IEditorBlock b : new IEditorBlock[] { bk_stubs, bk_reqs, bk_header, bk_decl })
			if(b!=null && adapter==b.getClass())
				return b;
		return super.getAdapter(adapter);
		}
	
	}
