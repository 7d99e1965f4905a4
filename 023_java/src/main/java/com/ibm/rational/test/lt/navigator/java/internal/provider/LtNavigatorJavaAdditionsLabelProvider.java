/*
 * Supplies labels for the package nodes added by the Java additions content provider. Image and
 * text for TestPackage and LogicalPackage come from JDT's JavaElementLabelProvider applied to the
 * wrapped package fragment, and folders that are package fragment roots, directly or behind a
 * logical test folder, get the JDT image. Font and colors come from the base navigator extension's
 * label provider, asked about the folder underneath each package node, so package nodes look like
 * the folders they replace.
 */
package com.ibm.rational.test.lt.navigator.java.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.navigator.java.internal.model.LogicalPackage;
import com.ibm.rational.test.lt.navigator.java.internal.model.TestPackage;
import com.ibm.rational.test.lt.workspace.model.ITestFolder;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonLabelProvider;
import org.eclipse.ui.navigator.INavigatorContentExtension;

public class LtNavigatorJavaAdditionsLabelProvider extends BaseLabelProvider implements ICommonLabelProvider, IColorProvider, IFontProvider {

	/**
	 * JDT label provider owned by this instance and disposed with it.
	 */
	private final JavaElementLabelProvider javaProvider = new JavaElementLabelProvider();
	private INavigatorContentExtension baseExtension;

	/**
	 * Must run before getFont, getForeground or getBackground, which use the base extension found
	 * here.
	 */
	public void init(ICommonContentExtensionSite aConfig) {
		baseExtension = aConfig.getService().getContentExtensionById("com.ibm.rational.test.lt.navigator.content");
	}

	@Override
	public Image getImage(Object element_p) {
		if(element_p instanceof TestPackage) {
			return javaProvider.getImage(((TestPackage)element_p).getFragment());
		}
		if(element_p instanceof LogicalPackage) {
			return javaProvider.getImage(((LogicalPackage)element_p).getFragment());
		}
		// A logical folder over a test folder is unwrapped to its workspace resource so that the
		// folder check below applies to it.
		if(element_p instanceof LogicalFolder) {
			LogicalFolder lf = (LogicalFolder) element_p;
			if(lf.getResource() instanceof ITestFolder) {
				element_p = lf.getResource().getResource();
			}
		}
		if(element_p instanceof IFolder) {
			IJavaElement jelem = JavaCore.create((IFolder)element_p);
			// Only source-folder roots get an image; other folders return null.
			if(jelem instanceof IPackageFragmentRoot) {
				return javaProvider.getImage(jelem);
			}
		}
		return null;
	}

	@Override
	public String getText(Object element_p) {
		if(element_p instanceof TestPackage) {
			return javaProvider.getText(((TestPackage)element_p).getFragment());
		}
		if(element_p instanceof LogicalPackage) {
			return javaProvider.getText(((LogicalPackage)element_p).getFragment());
		}
		return null;
	}

	@Override
	public Font getFont(Object element_p) {
		Object baseObject = getBaseObject(element_p);
		if(element_p != null) {
			// The base label provider is cast, so it must implement IFontProvider; the same holds
			// for IColorProvider below.
			return ((IFontProvider)baseExtension.getLabelProvider()).getFont(baseObject);
		}
		return null;
	}

	@Override
	public Color getForeground(Object element_p) {
		Object baseObject = getBaseObject(element_p);
		if(element_p != null) {
			return ((IColorProvider)baseExtension.getLabelProvider()).getForeground(baseObject);
		}
		return null;
	}

	@Override
	public Color getBackground(Object element_p) {
		Object baseObject = getBaseObject(element_p);
		if(element_p != null) {
			return ((IColorProvider)baseExtension.getLabelProvider()).getBackground(baseObject);
		}
		return null;
	}

	/**
	 * Maps a package node to what the base extension lists for it: the fragment's folder resource
	 * for TestPackage, the logical folder for LogicalPackage, and null otherwise.
	 */
	private Object getBaseObject(Object element_p) {
		if(element_p instanceof TestPackage) {
			return ((TestPackage)element_p).getFragment().getResource();
		}
		if(element_p instanceof LogicalPackage) {
			return ((LogicalPackage)element_p).getFolder();
		}
		return null;
	}

	@Override
	public void dispose() {
		// The JDT provider is disposed before the base class runs its own disposal.
		javaProvider.dispose();
		super.dispose();
	}

	public void restoreState(IMemento aMemento) {
	}

	public void saveState(IMemento aMemento) {
	}

	public String getDescription(Object anElement) {
		return null;
	}

}
