/*
 * Holds one dependency declared for a test resource type: its type id, plus labels and optional
 * icons for both directions, all read once from a configuration element. A back reference to the
 * owning type descriptor supplies the resource type and the text of toString.
 */
package com.ibm.rational.test.lt.navigator.internal.extensibility;

import com.ibm.rational.ttt.common.protocols.ui.utils.ExternalImage;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.graphics.Image;

public class TestResourceDependencyDescriptor implements ITestResourceDependencyDescriptor {

	private final static String ATTR_TYPE = "type"; //$NON-NLS-1$
	private final static String ATTR_FORWARD_LABEL = "forwardLabel"; //$NON-NLS-1$
	private final static String ATTR_REVERSE_LABEL = "reverseLabel"; //$NON-NLS-1$
	private final static String ATTR_FORWARD_ICON = "forwardIcon"; //$NON-NLS-1$
	private final static String ATTR_REVERSE_ICON = "reverseIcon"; //$NON-NLS-1$



	/**
	 * Owning type descriptor; getResourceType reads the type from it rather than from the
	 * configuration element.
	 */
	private final TestResourceTypeDescriptor resourceType;
	private final String type;
	private final String forwardLabel;
	private final String reverseLabel;
	private final ExternalImage forwardImage;
	private final ExternalImage reverseImage;

	public TestResourceDependencyDescriptor(TestResourceTypeDescriptor resourceType,IConfigurationElement configElem) {
		this.resourceType = resourceType;
		// The owning TestResourceTypeDescriptor keys its dependency map by this value, so a second
		// dependency with the same type on one resource type replaces the first.
		this.type = configElem.getAttribute(ATTR_TYPE);
		this.forwardLabel = configElem.getAttribute(ATTR_FORWARD_LABEL);
		this.reverseLabel = configElem.getAttribute(ATTR_REVERSE_LABEL);
		this.forwardImage = ExternalImage.create(configElem, ATTR_FORWARD_ICON);
		this.reverseImage = ExternalImage.create(configElem, ATTR_REVERSE_ICON);
	}


	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public String getForwardLabel() {
		return forwardLabel;
	}

	@Override
	public String getReverseLabel() {
		return reverseLabel;
	}

	@Override
	public String getResourceType() {
		return resourceType.getType();
	}


	@Override
	public Image getForwardImage() {
		// A null icon yields a null image; no default image is substituted.
		return forwardImage != null ? forwardImage.toImage() : null;
	}



	@Override
	public Image getReverseImage() {
		return reverseImage != null ? reverseImage.toImage() : null;
	}

	@Override
	public String toString() {
		return "Dependency["+resourceType+","+type+"]";
	}


}
