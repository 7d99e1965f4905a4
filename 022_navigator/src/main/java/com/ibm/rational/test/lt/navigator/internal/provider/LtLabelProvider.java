/*
 * Chooses the text and image for navigator elements by resolving a file's test resource type and
 * walking a chain of fallbacks: the type's label provider, the type's item image, the category's
 * label provider and image, and finally a default based on the workbench label provider. Type and
 * category wrappers are created on first use and cached in maps, and each creates its extension
 * label provider at most once. dispose releases all of them. The default provider also labels
 * logical folders and drops file extensions while showExtensions is off.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceTypeDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Label provider for Load Test Navigator. Delegate the label provisioning to the category/type
 * label providers defined by the navigator extension registry.
 * 
 */
public class LtLabelProvider extends LabelProvider {

	private final TestNavigatorExtensionRegistry registry;
	private final ITestWorkspaceRoot workspaceRoot;
	private final DefaultLabelProvider defaultLabelProvider = new DefaultLabelProvider();
	/**
	 * Cache keyed by descriptor; its entries live until dispose.
	 */
	private final Map<TestResourceCategoryDescriptor, TestCategoryLabelProvider> categoryLabelProviders =
			new HashMap<TestResourceCategoryDescriptor, LtLabelProvider.TestCategoryLabelProvider>();
	private final Map<TestResourceTypeDescriptor, TestResourceTypeLabelProvider> resourceTypeLabelProviders =
			new HashMap<TestResourceTypeDescriptor, LtLabelProvider.TestResourceTypeLabelProvider>();
	/**
	 * When false, the default provider shows file names without their extension.
	 */
	private boolean showExtensions = false;
	
	public LtLabelProvider() {
		workspaceRoot = LtWorkspace.INSTANCE.getRoot();
		registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
	}
	
	public LtLabelProvider(boolean showExtensions) {
		this();
		setShowExtensions(showExtensions);
	}
	
	protected boolean isShowExtensions() {
		return showExtensions;
	}
	
	protected void setShowExtensions(boolean showExtensions) {
		this.showExtensions = showExtensions;
	}
	
	private TestResourceTypeDescriptor getTypeDescriptor(Object element) {
		ITestFile testFile = null;
		// Workspace files are mapped by full path to test files; a file with no test counterpart,
		// a null resource type or any other element yields null, which sends the caller to the
		// default provider.
		if (element instanceof IFile) {
			testFile = workspaceRoot.findFile(((IFile)element).getFullPath());
		} else if (element instanceof ITestFile) {
			testFile = (ITestFile)element;
		}
		if (testFile != null) {
			String trt = testFile.getResourceType();
			if (trt != null) {
				return registry.getTestResourceTypeDescriptor(trt);
			}
		}
		return null;
	}
	
	private ISimpleLabelProvider getCategoryLabelProvider(TestResourceCategoryDescriptor descriptor) {
		TestCategoryLabelProvider ret = categoryLabelProviders.get(descriptor);
		if (ret == null) {
			ret = new TestCategoryLabelProvider(descriptor, defaultLabelProvider);
			categoryLabelProviders.put(descriptor, ret);
		}
		return ret;
	}
	
	private ISimpleLabelProvider getLabelProvider(TestResourceTypeDescriptor descriptor) {
		TestResourceTypeLabelProvider ret = resourceTypeLabelProviders.get(descriptor);
		if (ret == null) {
			// A type without a category falls back straight to the default provider; otherwise the
			// category wrapper is shared, so all types of one category use one category label
			// provider.
			ISimpleLabelProvider fallback = descriptor.getCategory() != null
					? getCategoryLabelProvider(descriptor.getCategory()) : defaultLabelProvider;
			ret = new TestResourceTypeLabelProvider(descriptor, fallback);
			resourceTypeLabelProviders.put(descriptor, ret);
		}
		return ret;
	}

	@Override
	public String getText(Object element) {
		// Only test files with a resource type go through the type chain; projects, folders and
		// logical folders use the default provider.
		TestResourceTypeDescriptor typeDescriptor = getTypeDescriptor(element);
		if (typeDescriptor != null) {
			return getLabelProvider(typeDescriptor).getText(element);
		}
		return defaultLabelProvider.getText(element);
	}
	
	@Override
	public Image getImage(Object element) {
		TestResourceTypeDescriptor typeDescriptor = getTypeDescriptor(element);
		if (typeDescriptor != null) {
			return getLabelProvider(typeDescriptor).getImage(element);
		}
		return defaultLabelProvider.getImage(element);
	}
	
	@Override
	public void dispose() {
		// The wrappers are disposed before the default provider; each disposes only the extension
		// provider it created.
		for (TestCategoryLabelProvider p : categoryLabelProviders.values()) {
			p.dispose();
		}
		for (TestResourceTypeLabelProvider p : resourceTypeLabelProviders.values()) {
			p.dispose();
		}
		defaultLabelProvider.dispose();
		
		super.dispose();
	}
	
	private static interface ISimpleLabelProvider {
		String getText(Object element);
		Image getImage(Object element);
	}
	
	private static class TestResourceTypeLabelProvider implements ISimpleLabelProvider {
		
		private final TestResourceTypeDescriptor descriptor;
		private final ISimpleLabelProvider fallbackLabelProvider;
		/**
		 * Separate flag so that a null result from createLabelProvider is remembered and not
		 * requested again on every call.
		 */
		private boolean labelProviderComputed;
		private ILabelProvider labelProvider;

		public TestResourceTypeLabelProvider(
				TestResourceTypeDescriptor descriptor,
				ISimpleLabelProvider categoryLabelProvider) {
			this.descriptor = descriptor;
			this.fallbackLabelProvider = categoryLabelProvider;
		}

		public String getText(Object element) {
			ILabelProvider labelProvider = getLabelProvider();
			if (labelProvider != null) {
				String text = labelProvider.getText(element);
				if (text != null) {
					return text;
				}
			}
			// Text has no descriptor step: after the extension provider it goes straight to the
			// fallback, while images first try the type's item image.
			return fallbackLabelProvider.getText(element);
		}
		
		public Image getImage(Object element) {
			ILabelProvider labelProvider = getLabelProvider();
			if (labelProvider != null) {
				Image image = labelProvider.getImage(element);
				if (image != null) {
					return image;
				}
			}
			Image image = descriptor.getItemImage();
			if (image != null) {
				return image;
			}
			return fallbackLabelProvider.getImage(element);
		}
		
		private ILabelProvider getLabelProvider() {
			if (!labelProviderComputed) {
				labelProvider = descriptor.createLabelProvider();
				labelProviderComputed = true;
			}
			return labelProvider;
		}
		
		public void dispose() {
			// Fallback providers are not disposed here; LtLabelProvider disposes them from its own
			// maps.
			if (labelProvider != null)
				labelProvider.dispose();
		}
	}
	
	/**
	 * Same chain as the type wrapper one level up, with the default provider as its only fallback.
	 */
	private static class TestCategoryLabelProvider implements ISimpleLabelProvider {
		
		private final TestResourceCategoryDescriptor descriptor;
		private final ISimpleLabelProvider fallbackLabelProvider;
		private boolean labelProviderComputed;
		private ILabelProvider labelProvider;
		
		public TestCategoryLabelProvider(TestResourceCategoryDescriptor descriptor,
				DefaultLabelProvider fallbackLabelProvider) {
			this.descriptor = descriptor;
			this.fallbackLabelProvider = fallbackLabelProvider;
		}

		public String getText(Object element) {
			ILabelProvider labelProvider = getLabelProvider();
			if (labelProvider != null) {
				String text = labelProvider.getText(element);
				if (text != null) {
					return text;
				}
			}
			return fallbackLabelProvider.getText(element);
		}
		
		public Image getImage(Object element) {
			ILabelProvider labelProvider = getLabelProvider();
			if (labelProvider != null) {
				Image image = labelProvider.getImage(element);
				if (image != null) {
					return image;
				}
			}
			Image image = descriptor.getItemImage();
			if (image != null) {
				return image;
			}
			return fallbackLabelProvider.getImage(element);
		}
		
		private ILabelProvider getLabelProvider() {
			if (!labelProviderComputed) {
				labelProvider = descriptor.createLabelProvider();
				labelProviderComputed = true;
			}
			return labelProvider;
		}
		
		public void dispose() {
			if (labelProvider != null)
				labelProvider.dispose();
		}
	}
	
	protected class DefaultLabelProvider implements ISimpleLabelProvider {
		
		/**
		 * Comes from the plugin and is not disposed by this class; dispose below does nothing.
		 */
		private final WorkbenchLabelProvider wkLabelProvider = LtNavigatorPlugin.getDefault().getWorkbenchLabelProvider();
		
		public String getText(Object element) {
			if (element instanceof IResource) {
				// The name is taken from the path with its last extension removed, e.g.
				// plan.tar.gz gives plan.tar.
				if (!isShowExtensions() && element instanceof IFile) {
					return getFileNameWithoutExtension((IFile)element);
				}
				return wkLabelProvider.getText(element);
			}
			if (element instanceof ITestResource) {
				if (!isShowExtensions() && element instanceof ITestFile) {
					return getFileNameWithoutExtension(((ITestFile)element).getFile());
				}
				return ((ITestResource)element).getName();
			}
			if (element instanceof LogicalFolder) {
				LogicalFolder lf = (LogicalFolder) element;
				// A logical folder whose resource is a project shows its category label and folder
				// image; other folders take the text and image of their underlying workspace
				// resource.
				if (lf.getResource() instanceof ITestProject)
					return lf.getCategory().getLabel();
				// Recurses with the IResource, which the first branch handles, so the
				// showExtensions rule also applies here.
				return getText(lf.getResource().getResource());
			}
			return null;
		}
		public Image getImage(Object element) {
			if (element instanceof IResource) {
				return wkLabelProvider.getImage(element);
			}
			if (element instanceof ITestResource) {
				// Test resources show the workbench image of their underlying workspace resource.
				return wkLabelProvider.getImage(((ITestResource)element).getResource());
			}
			if (element instanceof LogicalFolder) {
				LogicalFolder lf = (LogicalFolder) element;
				if (lf.getResource() instanceof ITestProject)
					return lf.getCategory().getFolderImage();
				return getImage(lf.getResource().getResource());
			}
			return null;
		}
		public void dispose() {
		}
	}

	// helpers
	
	protected static String getFileNameWithoutExtension(IFile file) {
		/*
		 * Find the last '.' in the file name and remove the rest of the name.
		 */
		return file.getFullPath().removeFileExtension().lastSegment();
	}

}
