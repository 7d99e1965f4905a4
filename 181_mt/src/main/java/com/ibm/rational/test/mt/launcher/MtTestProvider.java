/*
 * Content and label provider for the launch tab's test tree. Folders list their subfolders plus
 * the test suites that RmtHTNConverter loads from their files, and a suite lists its test cases
 * through RmtHTNProvider. Each suite and case is kept only when the launch extensions manager
 * accepts it for the stored mode and configuration type.
 */
package com.ibm.rational.test.mt.launcher;

import com.ibm.rational.test.mt.navigator.RmtHTNConverter;
import com.ibm.rational.test.mt.navigator.RmtHTNProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestCase;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.IHyadesTestNavigatorConverter;
import org.eclipse.hyades.test.ui.IHyadesTestNavigatorProvider;
import org.eclipse.hyades.test.ui.TestUIPlugin;
import org.eclipse.hyades.test.ui.internal.launch.extensions.LaunchConfigurationExtensionsManager;
import org.eclipse.hyades.test.ui.internal.launch.providers.TestProvider;

public class MtTestProvider extends TestProvider {
	
    private IHyadesTestNavigatorConverter testSuiteConverter = new RmtHTNConverter();
    private IHyadesTestNavigatorProvider testSuiteProvider = new RmtHTNProvider();
	
	private String mode;

	private String launchConfigurationType;
	
	public MtTestProvider(String mode, String launchConfigurationType)
	{
		super(mode, launchConfigurationType);
		this.mode = mode;
		this.launchConfigurationType = launchConfigurationType;
	}

	/**
	 * Elements of unknown type, and suites with no children, get an empty array, so the tree shows
	 * them as leaves.
	 */
	public Object[] getChildren(Object element)
	{
		if (element instanceof IContainer) {
			try {
				// members() throws CoreException when the folder cannot be read; the error is
				// logged and the folder then shows no children at all.
				IResource[] members = ((IContainer)element).members();
				List children = new ArrayList(members.length);
				for (int i=0;i<members.length;i++) {
					if (members[i] instanceof IContainer) {
						children.add(members[i]);
					} else if (members[i] instanceof IFile) {
						// Files the converter does not recognise give null and are dropped, while
						// subfolders are kept even when they hold nothing launchable.
						Object o = testSuiteConverter.getObjectFromResource(members[i]);
						if (o!=null && o instanceof TPFTestSuite && isLaunchable((TPFTestSuite)o)) {
							children.add(o);
						}
					}
				}
				return children.toArray();
			} catch (CoreException e) {
				TestUIPlugin.logError(e);
				return new Object[0];
			}
		} else if (element instanceof TPFTestSuite) {
			if (testSuiteProvider.hasChildren(element)) {
				Object[] children = testSuiteProvider.getChildren(element);
				List filteredChildren = new ArrayList(children.length);
				for (int i=0;i<children.length;i++) {
					if (children[i] instanceof TPFTestCase 
							&& isLaunchable((TPFTestCase)children[i])) {
						filteredChildren.add(children[i]);
					}
				}
				return filteredChildren.toArray();
			} else {
				return new Object[0];
			}
		} else {
			return new Object[0];
		}
	}

	public Object getParent(Object element)
	{
		// Suites go to RmtHTNProvider, whose getParent answers only for IFile elements and
		// otherwise returns null; every other element uses the base TestProvider.
		if (element instanceof TPFTestSuite) {
			return testSuiteProvider.getParent(element);
		} else {
			return super.getParent(element);
		}
	}
	
    private boolean isLaunchable(TPFTest test)
    {
        return LaunchConfigurationExtensionsManager.getInstance()
			.isLaunchableElement(test, mode, launchConfigurationType);
    }

}
