/*
 * Builds the editor details panel for a custom verification point, whose only control is the
 * custom class name. That control is handled by a SckCustomClassLayoutParticipant created in the
 * constructor. The participant reads and writes the class name on the model object, supplies the
 * "CustomVP" prefix, a CustomVPCreator and the ISckVerificationPoint interface name. Setting a
 * name calls back into updateCustomClassName, which renames the element and refreshes the editor
 * tree.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.codegen.socket.custom.AbstractSckCustomCreator;
import com.ibm.rational.test.lt.codegen.socket.custom.CustomVPCreator;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.execution.socket.custom.ISckVerificationPoint;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.CustomClassNameCustomVPField;

import java.util.List;

/**
 * Specialization of the details part of the editor for a {@link SckCustomVP}
 * action.
 */
public class SckLayoutCustomVP extends AbstractSckLayoutProvider {

	private SckCustomClassLayoutParticipant customClassLayout;


	
	public SckLayoutCustomVP() {
		super();
		// The participant exists before createControl runs, and its callbacks fetch the model
		// object each time they are called, so it follows whatever element is being shown.
		customClassLayout = new SckCustomClassLayoutParticipant( this) {
			protected String getCustomClassName() {
				return ((SckCustomVP) SckLayoutCustomVP.this.getModelObject()).getCustomClassName();
			}
			
			// After writing the model, it calls back through layoutProvider cast to
			// SckLayoutCustomVP, so the element name and tree follow the new class name.
			protected void setCustomClassName(String className) {
				SckCustomVP customVP =  (SckCustomVP) SckLayoutCustomVP.this.getModelObject();
				customVP.setCustomClassName(className);
				((SckLayoutCustomVP) layoutProvider).updateCustomClassName();
			}
			
			protected String getDefaultCustomClassNamePrefix() {
				return "CustomVP"; //$NON-NLS-1$
			}
			
			protected AbstractSckCustomCreator getCustomCreator() {
				return new CustomVPCreator();
			}

			// Lists the custom class names that custom verification points in this test already
			// reference.
			public List<String> getReferencedClassNames() {
				return ModelLookupUtils.getCustomVPCustomClassNames(SckLayoutCustomVP.this.test);
			}
			
			@Override
			public String getImplementedInterface() {
				return ISckVerificationPoint.class.getName();
			}
		};		

	}

	protected boolean createControl() {
		
		try {
			// Lays out the details area as a two-column grid.
			setLayout(getDetails(), 2);
			
			// Custom Class name 
			customClassLayout.createControl(getDetails(), new CustomClassNameCustomVPField(this));
			
			
			return true;
		} catch (Exception e) {
			// A construction failure is logged and createControl returns false.
			Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
		}
		return false;
	}

	protected void updateFromModel() {
	
		// An empty class name is auto-filled before the participant refreshes, so the field shows
		// a generated name; getCustomClassName must not return null here, because isEmpty is
		// called on it.
		SckCustomVP verificationPoint = (SckCustomVP) getModelObject();
	
		// Custom Name
		if ( verificationPoint.getCustomClassName().isEmpty()) {
			customClassLayout.autoFillCustomClassName();
		}
		customClassLayout.updateFromModel();
	}

	/**
	 * The order is: refresh the participant, then rename the element from the model, then refresh
	 * the tree, so the tree shows the new name.
	 */
	public void updateCustomClassName() {
		
		customClassLayout.updateCustomClassName();
		// If user decides to use a custom name, make sure the Element name is updated accordingly.
		updateModelObjectName( getModelObject());
		
		// Refresh the editor tree
		((LoadTestEditor)getTestEditor()).refreshTree(); 
	}

	public boolean navigateTo(ITargetDescriptor target) {
		
		
		// Returns false when the participant handles the target; only targets it does not handle
		// reach the superclass.
		if (! customClassLayout.navigateTo(target)) {
			// Use the generic implementation
			return super.navigateTo(target);
		}
		return false;
	}

	
}
