/*
 * Builds the details panel for a selected content verification string proxy: a group holding the
 * string text, an optional end-byte limit, case and regex check boxes and an Advanced button, then
 * a usage label and a tree of the other proxies that resolve to the same string. setSelection
 * resolves the proxy to its VPString and caches it in m_vpString, which every field reads and
 * writes through getVpString. getUsageNumber refills m_otherProxies by scanning every proxy in the
 * test, and updateLabelsData turns that count into the usage text and the tree's visibility.
 * objectChanged moves an edited string into the user-defined strings category under a regenerated
 * id and marks it and its other proxies modified; hidden saves that category. layoutControls must
 * run before refreshControls, since both use widgets it creates.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ContentVPStringPropDialog;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.UserStringsHandler;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;

public class VPStringLayoutProvider extends LtLayoutProvider implements ISearchFieldNames {

	/**
	 * Edits the string value itself; substitution and jump-to are on, while harvesting, reference
	 * removal and encoding are off.
	 */
	class VpStringTextField extends DataCorrelatingTextAttrField {
			
		VpStringTextField() {
			super(VPStringLayoutProvider.this);
			setHarvestEnabled(false, false);
			setRemoveReferenceEnabled(false);
			setRemoveFieldReferenceEnabled(false);
			setJumpToEnabled(true);
			setSubstitutionEnabled(true);
			setEncodingEnabled(false);
		}

		public String getTextValue() {
			return getVpString().getString();
		}

		public void setTextValue(String text) {
			getVpString().setString(text);
		}

		public String getFieldName() {
			return "_FIELD_LT_cvpText";
		}

		public String getAttributeName() {
			// Built from the string's id so each string gets its own attribute name, e.g. id abc
			// gives VPSTRING_abc.
			return "VPSTRING_"  //$NON-NLS-1$
				+getVpString().getId()  
				;
		}
		
		public void create() {
    		// Depends on m_detailsParent, which layoutControls creates before calling create.
    		Composite parent = m_detailsParent;
    		Label label = createLabel(parent, LoadTestEditorPlugin.getResourceString("ContentVp.Text.Label"), 1); //$NON-NLS-1$
    		GridData gdata = new GridData();
			// Top alignment keeps the label beside the first line of the multi-line box rather
			// than centred on it.
			gdata.verticalAlignment = GridData.BEGINNING;
    		label.setLayoutData(gdata);

    		StyledText stext = (StyledText)super.createControl(parent, SWT.MULTI|SWT.WRAP|SWT.FLAT, 1);
			gdata = GridDataUtil.createHorizontalFill();
			gdata.widthHint = 64;
			// Sized to show four lines of text.
			gdata.heightHint = stext.getLineHeight() * 4;
			stext.setLayoutData(gdata);			
		}

		protected CBActionElement getRelatedHostElement() {
			return getVpString();
		}

		/**
		 * The host is the VPContent owning the proxy, while getRelatedHostElement returns the
		 * string itself.
		 */
		public CBActionElement getHostElement() {
			return getVp();
		}
		
		protected void parseSubstituters() {
			// parse substituters for VP
			List list = getVp().getAllSubsForVPString(getVpString());
			for (int i=0; list != null && i<list.size(); i++) {
				Substituter substituter = (Substituter)list.get(i);
				try {
					// A substituter rejected with IllegalArgumentException is skipped so the rest
					// still load.
					addSubstituter(substituter, false, null);
				} catch (IllegalArgumentException e) {
				}
			}
			// The searcher receives the whole list, including any entry skipped above.
			if (m_textSearcher!=null)
				m_textSearcher.addExistingRegions(list);
		}
	}


	class VpRegexField extends BooleanAttributeField {
		VpRegexField() {
			super(VPStringLayoutProvider.this);
		}

		public boolean getBooleanValue() {
			return getVpString().isRegex();
		}

		
		public void setBooleanValue(boolean value) {
			getVpString().setRegex(value);
		}

		
		public Object getDefaultValue() {
			// Unchecked by default: the string is matched as plain text.
			return new Boolean(false);
		}

		public String getFieldName() {
			 return "_FIELD_REGEX"; //$NON-NLS-1$
		}
		
		public void create() {
			// Takes one column, so the Advanced button created later in layoutControls shares its
			// row.
			createControl(m_detailsParent, 
					LoadTestEditorPlugin.getResourceString("ContentVp.Btn.Regex")  //$NON-NLS-1$
					, 1);
		}
	}
	
	class VpCaseField extends BooleanAttributeField {
		public VpCaseField() {
			super(VPStringLayoutProvider.this);
		}

		public boolean getBooleanValue() {
			return getVpString().isCasesensitive();
		}

		
		public void setBooleanValue(boolean value) {
			getVpString().setCasesensitive(value);
		}

		
		public Object getDefaultValue() {
			// Checked by default: matching is case sensitive.
			return new Boolean(true);
		}

		public String getFieldName() {
			 return "_FIELD_CASE"; //$NON-NLS-1$
		}
		
		public void create() {
			// Spans both columns so it sits alone on its row.
			createControl(m_detailsParent, LoadTestEditorPlugin.getResourceString("ContentVp.Btn.Case") //$NON-NLS-1$
					, 2);
		}
	}


	/**
	 * Edits the string's end byte, where -1 means no limit; the check box switches between -1 and
	 * a numeric limit.
	 */
	class VpBytesField extends IntegerAttributeField {
	    
	    private Button m_btnEndBytes;
	    
	    public VpBytesField() {
			super(VPStringLayoutProvider.this, 4);
	    }
	    
	    public long getNumericValue() {
	        return getVpString().getEndByte();
	    }

	    public void setNumericValue(long val) {
	        getVpString().setEndByte(val);
	    }
	    
		public String getFieldName()
		{
			return "_FIELD_LT_cvpBytes"; //$NON-NLS-1$
		}
		
		public void create() {
			// A nested three-column row spanning both outer columns holds the check box, the
			// number field and a trailing label.
			Composite editParent = VPStringLayoutProvider.this.getFactory().createComposite(m_detailsParent);
			GridData gdata = GridDataUtil.createHorizontalFill();
			gdata.horizontalSpan = 2;
			editParent.setLayoutData(gdata);
			GridLayout layout = new GridLayout(3, false);
			layout.marginWidth = 0;
			editParent.setLayout(layout);
			
			m_btnEndBytes = VPStringLayoutProvider.this.getFactory().createButton(editParent, 
					LoadTestEditorPlugin.getResourceString("ContentVp.endByte.Label.1"),  //$NON-NLS-1$
					SWT.CHECK);
			StyledText stext = (StyledText)createControl(editParent, SWT.SINGLE | SWT.FLAT,1);
			gdata = new GridData();
			stext.setLayoutData(gdata);
			LoadTestWidgetFactory.setCtrlWidth(stext, 10, -1);
			
			m_btnEndBytes.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
					boolean selected = m_btnEndBytes.getSelection();
					StyledText stext = (StyledText) getControl();
					// Checking starts the limit at 0 and selects the field so a number can be
					// typed straight away; unchecking stores -1, which toText shows as empty.
					if (selected) {
						getVpString().setEndByte(0);
						stext.setFocus();
						stext.selectAll();
					} else {
						getVpString().setEndByte(-1);
					}
					// Refreshes the field from the model, which also syncs the check box and
					// enabled state, then records the edit.
					m_fldEndBytes.modelElementChanged(false);
					VPStringLayoutProvider.this.objectChanged(null);
				}
			});
			createLabel(editParent, LoadTestEditorPlugin.getResourceString("ContentVp.endByte.Label.2"), 1); //$NON-NLS-1$
			
			VPStringLayoutProvider.this.getFactory().paintBordersFor(editParent);
			// Sets the initial check box and enabled state from the model.
			updateEndBytes();
		}
		
	    private void updateEndBytes() {
	    	// Guards calls made before create has built the button or before a selection exists.
	    	if ((m_btnEndBytes == null) || (getVpString() == null))
	    		return;
	    	// E.g. an end byte of 500 checks the box and enables the field; -1 clears it and
	    	// disables the field.
	    	boolean hasBytes = getVpString().getEndByte() != -1;
	        m_btnEndBytes.setSelection(hasBytes);
	        getControl().setEnabled(hasBytes);
		    IntegerOnlyValidator2.refresh(getControl());
	    }
	    
		
		public void modelElementChanged(boolean internalChange) {
	    	super.modelElementChanged(internalChange);
	    	updateEndBytes();
		}

		
		protected String toText(Object object) {
			Number number = (Number)object;
			// -1 shows as empty; any other value, such as 0 or 500, is formatted by the
			// superclass.
			if (number.longValue() == -1)
				return "";  //$NON-NLS-1$
			return super.toText(object);
		}	
	}
	
	
	VpBytesField m_fldEndBytes;
	VpCaseField m_fldCase;
	VpRegexField m_fldRegex;
	VpStringTextField m_fldText;
	private Composite m_detailsParent;
	private Label m_labelInfo;
	

	/**
	 * The string resolved from the current proxy in setSelection; null until the first non-null
	 * selection.
	 */
	private VPString m_vpString = null;
	
	private TreeViewer m_treeUsage;
	UserStringsHandler m_userStringsHandler;
	private Button m_btnAdvanced;
	
	public VPStringLayoutProvider() {
		// Serves as the tree's input and is cleared and refilled in place by getUsageNumber.
		m_otherProxies = new ArrayList<VPStringProxy>();
		m_userStringsHandler = new UserStringsHandler(); 
	}

	List<VPStringProxy> m_otherProxies = null; 
	
	/**
	 * Shows the proxies in the usage list while leaving out the selected one.
	 */
	class MyListBasedTestContentProvider extends ListBasedTestContentProvider {
		MyListBasedTestContentProvider(TestEditor editor) {
			super(editor);
		}
	
		protected void processObject(Object object) {
			// the tree should display all VPStringProxy objects pointing to 
			// this VPString excluding the selection (which is already on the
			// details panel)
			if (object.equals(VPStringLayoutProvider.this.getSelection()))
				return ;
			else
				super.processObject(object);
		}
	}
	

	public boolean layoutControls(CBActionElement selectedElement) {
		m_fldText = new VpStringTextField();
		m_fldEndBytes = new VpBytesField();
		m_fldCase = new VpCaseField();
		m_fldRegex = new VpRegexField();
		
		LoadTestWidgetFactory factory = getFactory();
		
				
		getDetails().setLayout(new GridLayout(2, false));
		m_detailsParent = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
		m_detailsParent.setBackground(getDetails().getBackground());
		m_detailsParent.setForeground(getDetails().getForeground());
		m_detailsParent.setLayoutData(GridDataUtil.createHorizontalFill(2));
		m_detailsParent.setLayout(new GridLayout(2, false));
		// These run after the group exists because each create uses m_detailsParent; their order
		// sets the rows of the two-column grid.
		m_fldText.create();
		m_fldEndBytes.create();
		m_fldCase.create();
		m_fldRegex.create();
		
		m_btnAdvanced = factory.createButton(m_detailsParent, LoadTestEditorPlugin.getResourceString("Btn.Advanced"), SWT.PUSH);
		// Right-aligned at the top of its cell, in the row next to the regex box.
		GridData data = new GridData(SWT.END, SWT.BEGINNING, false,false);
		m_btnAdvanced.setLayoutData(data);
		m_btnAdvanced.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				onAdvancedClicked();
			}
		});
		getFactory().paintBordersFor(m_detailsParent);

		// add empty line
		Label label = factory.createLabel(getDetails(), ""); //$NON-NLS-1$
		label.setLayoutData(GridDataUtil.createHorizontalFill(2));
		label = factory.createLabel(getDetails(), ""); //$NON-NLS-1$
		label.setLayoutData(GridDataUtil.createHorizontalFill(2));
		
		//create label for usage info
		factory.createHeadingLabel(getDetails(), LoadTestEditorPlugin.getResourceString("Dlg.Col.Usage")); //$NON-NLS-1$
		m_labelInfo = factory.createLabel(getDetails(), 1, "", SWT.WRAP); //$NON-NLS-1$
		// Spans both columns; the small width hint lets the wrapping label wrap instead of
		// widening the panel.
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
		gd.widthHint = 60;
		m_labelInfo.setLayoutData(gd);
		
		
		// The tree must exist before updateLabelsData, which shows or hides it.
		createUsageView();
		
		updateLabelsData();
		
		// Set after updateLabelsData has filled m_otherProxies.
		m_treeUsage.setInput(m_otherProxies);
		return super.layoutControls(selectedElement);
	}
	
	
	
	protected void onAdvancedClicked() {
		VPString vps = getVpString();
		// The category is looked up by the string's category id to give the dialog its properties.
		VPContentExtPointHandler.Category cat = VPContentExtPointHandler.getInstance().getCategoryMap().get(vps.getCategoryId());
		ContentVPStringPropDialog dlg = new ContentVPStringPropDialog(Display.getCurrent().getActiveShell(), vps, cat);
		dlg.open();
		// Only OK records a change; passing the category as context makes objectChanged skip the
		// id and category rewrite.
		if (dlg.getReturnCode() == Window.OK) {
			objectChanged(cat);
			updateLabelsData();
		}
	};
	
	private void createUsageView() {
		Tree tree = getFactory().createTree(getDetails(), SWT.SINGLE);
		GridData data = GridDataUtil.createHorizontalFill(2);
		// Tall enough for eight items.
		data.heightHint = tree.getItemHeight()*8;
		data.widthHint = 64;
		tree.setLayoutData(data);

		m_treeUsage = new TreeViewer(tree);
		m_treeUsage.setLabelProvider(getTestEditor().createLabelProvider());
		m_treeUsage.setContentProvider(new MyListBasedTestContentProvider(getTestEditor()));
		m_treeUsage.setAutoExpandLevel(3);			
		
	    m_treeUsage.addDoubleClickListener(new IDoubleClickListener() {
	        public void doubleClick(DoubleClickEvent event) {
	            // Double-clicking a listed proxy opens it in the editor.
	            Object object = ((IStructuredSelection)event.getSelection()).getFirstElement();
	            getTestEditor().displayObject(new ObjectTargetDescriptor(object));
	        }});
	}
	
	
	private void updateLabelsData() {
		// The count includes the selected proxy, so 1 means no other uses; e.g. 3 formats the
		// message with 2.
		int usage = getUsageNumber();
		
		String message ="";
		if (usage == 1) {
			message = LoadTestEditorPlugin.getResourceString("Cvps.Not.Used");
		} else {
			message = LoadTestEditorPlugin.getResourceString("Cvps.Used"); //$NON-NLS-1$
			message = MessageFormat.format(message, new Object[] {
					usage-1}); 
		}
		boolean oneOrMore = usage>1;
		m_labelInfo.setText(message);
		
		m_treeUsage.getTree().setVisible(oneOrMore);
		((GridData)m_treeUsage.getTree().getLayoutData()).exclude = !oneOrMore;
		
		// Shown only when the string's category declares at least one property.
		m_btnAdvanced.setVisible(hasAdvancedProps());
	}

	private boolean hasAdvancedProps() {
		VPContentExtPointHandler.Category cat = VPContentExtPointHandler.getInstance().getCategoryMap().get(getVpString().getCategoryId());
		HashMap props = cat.getProperties();
		boolean hasProps = props != null && props.size() > 0; 
		return hasProps;
	};
	
	private int getUsageNumber() {
		// Clears the shared list first so repeated calls don't add duplicates.
		m_otherProxies.clear();

		LTTest test = (LTTest) getTestEditor().getTest();
		List allProxies = BehaviorUtil.getElementsOfType(test, new String[] {VPStringProxy.class.getName()}, null);
		Iterator iter = allProxies.iterator();
		while (iter.hasNext()) {
			VPStringProxy proxy = (VPStringProxy) iter.next();
			VPString vpstr = CvpContentProvider.convertToVPString(proxy, test);
			// Matches by equality with the cached string, so the selected proxy is counted too.
			if (vpstr.equals(m_vpString))
				m_otherProxies.add(proxy);
		}
		return m_otherProxies.size();
	}
	

	public boolean refreshControls(CBActionElement selectedElement) {
		updateLabelsData();
		// Resets the input so the tree shows the list just refilled.
		m_treeUsage.setInput(m_otherProxies);
		return super.refreshControls(selectedElement);
	}
	

	VPString getVpString() {
		return m_vpString;
	}

	public void objectChanged(Object context) {
		// A category context comes from the Advanced dialog, whose change the tree viewer picks
		// up, so the id and category stay untouched.
		if (context instanceof VPContentExtPointHandler.Category) {
			//delegate to super since change is picked by tree viewer
			super.objectChanged(context);
			return;
		}
		VPString vps = getVpString(); 

		//if this is within the user defined strings, update handler set accordingly
		VPContentExtPointHandler.Category ucat = VPContentExtPointHandler.getInstance().getCategoryMap().get("user.defined.strings.1965");
		// The string is taken out under its old id; addStringToCat below puts it back under its
		// regenerated id, so the category map holds the edited object once.
		if (vps.getCategoryId().equals("user.defined.strings.1965")) {
			ucat.getContents().remove(vps.getStringId());
		}

		//update id in case string value changed, 
		vps.setStringId(UserStringsHandler.generateStringId(vps));
		//if this wasn't in the user defined yet, put in there and make it editable
		if (!vps.getCategoryId().equals("user.defined.strings.1965")) {
			// The first edit of a string from another category moves it into the user-defined
			// category and makes it editable.
			vps.setCategoryId("user.defined.strings.1965");
			vps.setEditable(true);
		}
		
		// The string is marked modified first; the loop then marks every other proxy that resolves
		// to it.
		ModelStateManager.setStatusModified(vps, context, getTestEditor(), false, false);
		//maybe also change other elements in content aware tree that reference this
		Iterator iter = m_otherProxies.iterator();
		while (iter.hasNext()) {
			VPStringProxy proxy = (VPStringProxy) iter.next();
			// The selected proxy is skipped because the string it resolves to was marked above.
			if (!proxy.equals(getSelection()))
				ModelStateManager.setStatusModified(proxy, context, getTestEditor(), false, true);
		}
			
		
		//add this string to the category
		VPContentExtPointHandler.getInstance().addStringToCat(ucat, vps);
		
		// Recomputes the usage count and tree after the edit.
		updateLabelsData();

		super.objectChanged(context);
	}
	
	public void hidden() {
		// Each time the panel is hidden, every string in the user-defined category is saved
		// through a fresh handler.
		VPContentExtPointHandler.Category ucat = VPContentExtPointHandler.getInstance().getCategoryMap().get("user.defined.strings.1965");
		UserStringsHandler handler = new UserStringsHandler(ucat.getContents().values());
		handler.saveUserStrings();
		super.hidden();
	}
	
	private VPContent getVp() {
		// The selected proxy's parent is the content VP that owns it.
		return (VPContent) ((VPStringProxy)getSelection()).getParent();
	}
	
	public void setSelection(Object selection) {
		// A null selection leaves m_vpString at the previous string.
		if (selection != null) {
			VPStringProxy proxy = (VPStringProxy) selection;
			if (!proxy.equals(m_vpString))	{
				// Resolved before super.setSelection so fields reading getVpString see the new
				// string.
				m_vpString = CvpContentProvider.convertToVPString(proxy, getTestEditor().getTest());
			}
		}
		super.setSelection(selection);
	}
	
	public void flushCachedData() {
		// The list is refilled on the next updateLabelsData.
		m_otherProxies.clear();
		super.flushCachedData();
	}
}
