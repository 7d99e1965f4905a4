/*
 * Reads this plug-in's moebTestStepEditorExtension extension point and turns its contributions
 * into objects that the test editor uses for test steps. One shared instance keeps two lists of
 * configuration elements, label stylers and detail sections, split by element name. Factory
 * methods create new objects from those lists, and static helpers pass work to every object in a
 * list. Detail sections are created for a TestEditor by createAdditionalDetails, and that list is
 * then handed to createControl, setTestStep and hasAdditionalDetails.
 */
package com.ibm.rational.test.lt.ui.moeb.testeditor.extension;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MoebTestEditorExtension {

	private static final String CLASS_PROPERTY = "class"; //$NON-NLS-1$
	private static final String LABEL_STYLER = "testStepLabelStyler"; //$NON-NLS-1$
	private static final String STEP_DETAILS = "testStepDetailsSection"; //$NON-NLS-1$
	private static final String EXTENSION_NAME = ".moebTestStepEditorExtension"; //$NON-NLS-1$
	
	/**
	 * Filled once by the constructor and empty, never null, when nothing matches, so the size
	 * checks never meet null.
	 */
	private List<IConfigurationElement>  labelStylers = null;
	private List<IConfigurationElement>  detailers = null;
	
	private MoebTestEditorExtension(){
		labelStylers = getExtensions(LABEL_STYLER);
		detailers = getExtensions(STEP_DETAILS);
	}
	
	/**
	 * The JVM initialises this holder, and so reads the registry, only at the first getInstance
	 * call and in one thread.
	 */
	private static class MoebTestEditorExtensionHolder {
		public static final MoebTestEditorExtension INSTANCE = new MoebTestEditorExtension();
	}

	public static MoebTestEditorExtension getInstance(){
		return MoebTestEditorExtensionHolder.INSTANCE;
	}

	public boolean hasAdditionalDetailsExtensions(){
		// Counts configuration elements, not loaded classes, so a contribution whose class fails
		// to load still makes this true.
		if (MoebTestEditorExtension.getInstance().detailers.size() > 0){
			return true;
		}
		return false;
	}
	
	public boolean hasTestStepStylersExtensions(){
		if (MoebTestEditorExtension.getInstance().labelStylers.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the extension point's elements whose name equals extensionAttribute, in registry
	 * order, or an empty list if the point is missing.
	 */
	private static List<IConfigurationElement> getExtensions(String extensionAttribute) {
		List<IConfigurationElement> handlers = new ArrayList<IConfigurationElement>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extPoint= registry.getExtensionPoint("com.ibm.rational.test.lt.ui.moeb" + EXTENSION_NAME); //$NON-NLS-1$
		if (extPoint == null) {
			return handlers;
		}
		IConfigurationElement [] members= extPoint.getConfigurationElements();
		for (int i = 0; i < members.length; i++) {
			IConfigurationElement member = members[i];
			if (extensionAttribute.equals(member.getName())) {
				handlers.add(member);
			}
		}
		return handlers;
	}
	
	/**
	 * Makes new stylers on every call, each bound to control. An element that fails with
	 * CoreException is logged and left out, so the list can be shorter than labelStylers.
	 */
	public List<TestStepLabelStyler> createTestStepStylers(Control control)	{
		List<TestStepLabelStyler> stylers = new ArrayList<TestStepLabelStyler>();
		for (IConfigurationElement configElement : MoebTestEditorExtension.getInstance().labelStylers) {
			try {
				TestStepLabelStyler styler = (TestStepLabelStyler) configElement
										.createExecutableExtension(CLASS_PROPERTY);
				styler.setControl(control);
				stylers.add(styler);
			} catch (CoreException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);		}
		}
		return stylers;
	}
	
	public static void addAdditionalStyles(List<TestStepLabelStyler> stylers, StyledString styledString, Object element) {
		if (stylers != null){
			for (TestStepLabelStyler styler : stylers){
				styler.addAdditionalStyles(styledString, element);
			}
		}
	}
	
	/**
	 * A null or empty list gives false. For example, [disabled with details, enabled without
	 * details] also gives false, since a single detailer must pass both checks.
	 */
	public static boolean hasAdditionalDetails(List<TestStepAdditionalDetails> additionalDetailers){
		if (additionalDetailers != null){
			for (TestStepAdditionalDetails detailer : additionalDetailers){
				if (detailer.isEnabled() && detailer.hasAdditionalDetails()){
					return true;
				}
			}
		}
		return false;
	}
	
	public static List<TestStepAdditionalDetails> createAdditionalDetails(TestEditor testEditor)	{
		List<TestStepAdditionalDetails> additionalDetailers = new ArrayList<TestStepAdditionalDetails>();
		for (IConfigurationElement configElement : MoebTestEditorExtension.getInstance().detailers) {
			try {
				TestStepAdditionalDetails stepDetail = (TestStepAdditionalDetails) configElement
										.createExecutableExtension(CLASS_PROPERTY);
				stepDetail.setTestEditor(testEditor);
				additionalDetailers.add(stepDetail);
			} catch (CoreException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return additionalDetailers;
	}
	
	/**
	 * A null list does nothing here and in setTestStep; otherwise each detailer acts in list
	 * order.
	 */
	public static void createControl(List<TestStepAdditionalDetails> additionalDetailers,
				Composite parent){
		if (additionalDetailers != null){
			for (TestStepAdditionalDetails detailer : additionalDetailers){
				detailer.createControl(parent);
			}
		}
	}
	
	public static void setTestStep(List<TestStepAdditionalDetails> additionalDetailers,
				TestStep step){
		if (additionalDetailers != null){
			for (TestStepAdditionalDetails detailer : additionalDetailers){
				detailer.setTestStep(step);
			}
		}
	}
	
}
