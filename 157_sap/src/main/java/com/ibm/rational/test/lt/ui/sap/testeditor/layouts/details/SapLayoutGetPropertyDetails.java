/*
 * Builds the detail panel for a get-property element: a heading row, a read-only property-name
 * field and, when the element holds a non-GUI-API expected value, a read-only recorded-value field
 * with harvesting and jump-to, followed by a verification-point section. create builds the widgets
 * once and, when the element's command is not yet valid, appends a default-valued command element
 * found by reflection on a proxy class. update rebuilds the attribute widgets only when a
 * different element is shown, then refreshes each field that exists. create must run before
 * update, since attrs and vpParent are set there and reused by createComposite and cleanComposite.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;
import com.ibm.rational.test.lt.ui.sap.testeditor.wizards.CommandUtils;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SapLayoutGetPropertyDetails extends SapLayoutCommandDetails {
	
	/**
	 * Two-column holder for the label and field pairs; its children are disposed and recreated
	 * whenever a different element is shown.
	 */
	private Composite attrs= null;

	private SapTextAttributeField sap_property_name= null;

	/**
	 * Stays null when createComposite returns early, so update and cleanComposite check it before
	 * use.
	 */
	private SapEventVP vp= null;

	/**
	 * Created only when an expected element exists and is not a GUI API type; otherwise null,
	 * which update tolerates.
	 */
	private SapDataCorrelatingTextAttrField sap_property_value= null;
	private SapGetProperty current_element_ = null;
	/**
	 * The outer parent, kept so later rebuilds can place the verification section there rather
	 * than inside attrs.
	 */
	private Composite vpParent;
	
	public SapLayoutGetPropertyDetails(AbstractSapLayout parentLayout) {
		super(parentLayout);
	}

	/**
	 * 
	 * @param parent
	 *            the parent composite
	 */
	@Override
	public void create(Composite parent,CBActionElement element) {
		vpParent = parent;
		current_element_ = (SapGetProperty)element;
		
		Composite title= getParentLayout().getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getParentLayout().getFactory().createHeadingLabel(title, new String()).setImage(SapLabelCommand.sapSetPropertyImg);
		getParentLayout().getFactory().createHeadingLabel(title, TestEditorLayoutDetailsMessages.Plugin_Ext_SapGetProperty_Label);
		

		attrs= getParentLayout().getFactory().createComposite(parent);
		attrs.setLayout(new GridLayout(2, false));
		attrs.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getParentLayout().paintBordersFor(attrs);
		
		// The fields are built before the validity check below, so they reflect the element as it
		// stands at this point.
		createComposite(element);
	
		getParentLayout().paintBordersFor(attrs);
		//if GetProperty is replay from record, it already has a CommandElement but
		//if GetProperty is new replay, it should add it
		if (!SapCommandUtils.isValid(current_element_)){ //not valid yet
			// Walks up to the enclosing SapEvent; with no enclosing event, or no matching traverse
			// element, nothing is appended.
			SapEvent event = (SapEvent)SapModelElementUtils.getParentOfType(SapEvent.class, current_element_);
			if (event != null) {
				SapTraverseElement root = SapCommandUtils.getTraverseElementRoot(event);
				if (root != null){
					SapTraverseElement ste = SapCommandUtils.getTraverseElementById(root, event.getSapId(), null);
					if (ste != null){
						// The SAP type is appended to the proxy package, so a type T resolves to
						// the class com.ibm.rational.test.lt.runtime.sap.proxy.T; if that class
						// cannot be loaded, the exception is swallowed and no command element is
						// added.
						String className = "com.ibm.rational.test.lt.runtime.sap.proxy."+ste.getSapType();
						try
						{
							Class<?> clazz = Class.forName(className); 
							Method [] methods = clazz.getMethods();
							// Scans the public methods, inherited ones included, for the first
							// getter whose derived name matches sapName ignoring case. Its return
							// type name picks a default value, one new SapCommandElement is
							// appended, and the return stops the scan, so at most one is added.
							for (int i=0;i<methods.length;i++){
								if (CommandUtils.isGetter(methods[i])){ 
									if (current_element_.getSapName().equalsIgnoreCase(CommandUtils.getMethodName(methods[i]))){
										String type = methods[i].getReturnType().getName();
										String value = SapTypeValueUtils.getDefaultValue(type);
										SapCommandElement sce = new SapCommandElement(type, value);
										current_element_.getElements().add(sce);
										return;
									}
									
								}
							}
						}catch(ClassNotFoundException cnfe)
						{
						}
					}
				}
			}
		}
	}
	
	/**
	 * The name field is always created; the value field, separator and verification section are
	 * skipped when there is no expected element or it is a GUI API type.
	 */
	private void createComposite(CBActionElement element){
		current_element_ = (SapGetProperty)element;
		
		sap_property_name= new SapTextAttributeField(getParentLayout(), "sapName");
		sap_property_name.createLabel(attrs, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_PropertyName, 1);
		sap_property_name.createControl(attrs, SWT.SINGLE, 1);
		sap_property_name.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sap_property_name.getStyledText().setEditable(false);
		
		SapCommandElement cmdElem = current_element_.getSapExpectedElement();
		if (cmdElem == null) return;
		
		if (cmdElem.isSapGuiApiType()) return;
		sap_property_value = new SapDataCorrelatingTextAttrField(getParentLayout(), cmdElem, "sapValue");
		sap_property_value.createLabel(attrs, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_RecValue, 1);
		sap_property_value.createControl(attrs, SWT.MULTI, 1);
		sap_property_value.setHarvestEnabled(true, true);
		sap_property_value.setSubstitutionEnabled(false);
		sap_property_value.setJumpToEnabled(true);
		sap_property_value.getStyledText().setEditable(false);
		
		// Long string values get a four-line field
		IStyledText stext = sap_property_value.getStyledText();
		Control control = sap_property_value.getControl();
		GridData gd = (GridData)control.getLayoutData();
		// Only String values longer than 50 characters get four line heights: a 51-character value
		// gives 4 × lineHeight, while a 50-character value or any non-String type gives one line
		// height.
		if ("java.lang.String".equals(cmdElem.getSapType()) && cmdElem.getSapValue().length()>50){
			gd.heightHint = stext.getLineHeight()*4;
		}else{
			gd.heightHint = stext.getLineHeight();
		}
		control.setLayoutData(gd);
		
		getParentLayout().sep(attrs);
		// The verification section lives in vpParent rather than attrs, so disposing attrs'
		// children does not remove it; cleanComposite has to ask vp to clear itself.
		vp = new SapEventVP(getParentLayout());
		vp.create(vpParent, current_element_);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(CBActionElement element) {
		// Rebuilding happens only on a different element; for the same element the existing
		// widgets are just refreshed below.
		if (!element.equals(current_element_)){
			cleanComposite();
			createComposite(element);
			// Both attrs and the outer details area are laid out so the newly created children get
			// sized.
			attrs.layout();
			getParentLayout().getDetails().layout();
		}
    	boolean internalChange = false;
    	if (sap_property_name != null)
    		sap_property_name.modelElementChanged(internalChange);
    	
    	if (sap_property_value != null)
    		sap_property_value.modelElementChanged(internalChange);
    	
    	if (vp!= null){
    		vp.update(element);
    	}
    	
	}
	
    /**
     * Disposes every child of attrs, lets vp clear its own widgets, and nulls the three references
     * so update skips any of them that a following createComposite leaves uncreated.
     */
    private void cleanComposite(){
    	Control [] children = attrs.getChildren();
    	for (int i=0; i<children.length;i++){
    		children[i].dispose();
    	}
    	if (vp!= null){
    		vp.cleanComposite();
    	}
    	sap_property_name = null;
    	sap_property_value = null;
    	vp = null;
    }
}
