/*
 * Labels Java elements in the navigator from the test workspace. A compilation unit that maps to a
 * test resource takes its text and image from the base extension's label provider. While the
 * includeMissingResource property is on, Java elements whose test resource contains missing
 * resources are drawn in italic. The property is read in init and tracked through propertyChange.
 * init must run before dispose, because dispose unregisters through the extension found there.
 */
package com.ibm.rational.test.lt.navigator.java.internal.provider;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonLabelProvider;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorContentExtension;

public class LtNavigatorJavaTestResourceLabelProvider extends BaseLabelProvider implements ICommonLabelProvider, IFontProvider, IPropertyChangeListener {
	/**
	 * Italic form of the default font, taken from the JFace font registry once at construction.
	 */
	private final Font italic;
	private final ITestWorkspaceRoot workspaceRoot = LtWorkspace.INSTANCE.getRoot();
	private INavigatorContentExtension baseExtension;
	/**
	 * Cached copy of the base extension's includeMissingResource property, which getFont consults.
	 */
	private boolean includeMissingResources;

	public LtNavigatorJavaTestResourceLabelProvider() {
		italic = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
	}

	public void init(ICommonContentExtensionSite aConfig) {
		baseExtension = aConfig.getService().getContentExtensionById("com.ibm.rational.test.lt.navigator.content");
		IExtensionStateModel stateModel = baseExtension.getStateModel();
		includeMissingResources = stateModel.getBooleanProperty("includeMissingResource");
		stateModel.addPropertyChangeListener(this);
	}

	public void dispose() {
		baseExtension.getStateModel().removePropertyChangeListener(this);
	}

	/**
	 * Only caches the new value; fonts already drawn change only when the viewer asks again.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("includeMissingResource".equals(event.getProperty())) {
			boolean newValue = (Boolean) event.getNewValue();
			if (newValue != includeMissingResources) {
				includeMissingResources = newValue;
			}
		}
	}

	/**
	 * Gives null for anything that is not a compilation unit or has no matching test resource.
	 */
	public String getText(Object element) {
		if (element instanceof ICompilationUnit) {
			ITestResource testFile = getTestResource((ICompilationUnit) element);
			if (testFile != null) {
				return baseExtension.getLabelProvider().getText(testFile);
			}
		}
		return null;
	}

	/**
	 * Same lookup as getText, but returns the base extension's image for the test resource.
	 */
	public Image getImage(Object element) {
		if (element instanceof ICompilationUnit) {
			ITestResource testFile = getTestResource((ICompilationUnit) element);
			if (testFile != null) {
				return baseExtension.getLabelProvider().getImage(testFile);
			}
		}
		return null;
	}

	/**
	 * Italic applies only when the flag is on and the Java element maps to a test resource that
	 * reports missing resources. The default package is never italic. The check is called with
	 * false for a package and true for any other Java element.
	 */
	public Font getFont(Object element) {
		if (!includeMissingResources) {
			return null;
		}
		if (element instanceof IJavaElement) {
			ITestResource testResource = getTestResource((IJavaElement) element);
			boolean isPackage = element instanceof IPackageFragment;
			if ((!isPackage || !((IPackageFragment) element).isDefaultPackage())
					&& testResource != null && testResource.containsMissingResources(!isPackage, null)) {
				return italic;
			}
		}
		return null;
	}

	/**
	 * Looks up the test resource at the element's workspace resource. Callers treat a null result
	 * as having no test counterpart.
	 */
	private ITestResource getTestResource(IJavaElement element) {
		IResource resource = element.getResource();
		return workspaceRoot.findResource(resource);
	}

	public void restoreState(IMemento aMemento) {	}
	
	public void saveState(IMemento aMemento) {	}
	
	/**
	 * Offers no description, so the element has no status-line text from this provider.
	 */
	public String getDescription(Object anElement) {
		return null;
	}
}
