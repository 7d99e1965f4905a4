/*
 * Evaluates expression property tests by dispatching first on the property name and then on the
 * receiver's type. Workspace IResource or IFile receivers are answered through LtWorkspaceUtil;
 * test-model receivers mostly use their own methods. The args supply either a property name or
 * dependency directions, and expectedValue carries the type or value to compare against. An
 * unknown property, or a receiver of neither accepted type, falls through to false.
 */
package com.ibm.rational.test.lt.workspace.internal.adapter;

import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Arrays;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * Defines Test Resources property tests.
 * 
 * Supported property tests include:
 * * hasResourceType - whether a IResource or a ITestResource has a given resource type
 * * isTestResource - whether a IResource or a ITestResource is a test resource
 * * isPrimaryTestResource - whether a IResource or a ITestResource is a primary test resource
 */

public class LtPropertyTester extends PropertyTester {

	private static final String IS_TEST_RESOURCE = "isTestResource";
	private static final String IS_PRIMARY_TEST_RESOURCE = "isPrimaryTestResource";
	private static final String HAS_RESOURCE_TYPE = "hasResourceType";
	private static final String EXISTS = "exists";
	private static final String IS_STICKY = "isSticky";
	private static final String HAS_STICKY_RESOURCE_TYPE = "hasStickyResourceType";
	private static final String HAS_DEPENDENCY_TYPE = "hasDependencyType";
	private static final String HAS_DEPENDENCIES = "hasDependencies";
	private static final String REQUIRES_TEST_PROJECT = "requiresTestProject"; 
	private static final String PROPERTY_EQUALS = "propertyEquals"; 
	private static final String PROPERTY_MATCHES = "propertyMatches"; 
	private static final String DEPENDENCY_FLAG_REVERSE = "reverse";
	private static final String DEPENDENCY_FLAG_FORWARD = "forward";

	/**
	 * The resource type, sticky type, dependency and property tests cast expectedValue to String,
	 * so their declarations must supply a string value.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (IS_TEST_RESOURCE.equals(property)) {
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.isTestResource((IResource)receiver);
			} else if (receiver instanceof ITestResource) {
				return true;
			}
		} else if (HAS_RESOURCE_TYPE.equals(property)) {
			// expectedValue is split exactly on commas, so "a,b" tests the types a and b; spaces
			// are not trimmed. The trailing false argument is passed unchanged to both lookups.
			String[] types = ((String)expectedValue).split(",");
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.hasResourceType((IResource)receiver, Arrays.asList(types), false);
			} else if (receiver instanceof ITestResource) {
				return ((ITestResource)receiver).containsResourceTypes(Arrays.asList(types), false);
			}
		} else if (IS_PRIMARY_TEST_RESOURCE.equals(property)) {
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.isPrimaryTestResource((IResource)receiver, false);
			} else if (receiver instanceof ITestResource) {
				return ((ITestResource)receiver).containsPrimaryResources(false);
			}		
		} else if (EXISTS.equals(property)) {
			if (receiver instanceof IResource) {
				return ((IResource)receiver).exists();
			} else if (receiver instanceof ITestResource) {
				return ((ITestResource)receiver).exists();
			}
		} else if (IS_STICKY.equals(property)) {
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.isSticky((IResource)receiver);
			} else if (receiver instanceof ITestContainer) {
				return ! ((ITestContainer)receiver).getStickyResourceTypes().isEmpty();
			}
		} else if (HAS_STICKY_RESOURCE_TYPE.equals(property)) {
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.hasStickyResourceType((IResource)receiver, (String)expectedValue);
			} else if (receiver instanceof ITestContainer) {
				return ((ITestContainer)receiver).getStickyResourceTypes().contains(expectedValue);
			}
		} else if (HAS_DEPENDENCY_TYPE.equals(property)) {
			if (receiver instanceof IResource) {
				// The dependency type comes from expectedValue and the direction bits from args;
				// the HAS_DEPENDENCIES branch below passes null as the type instead.
				return LtWorkspaceUtil.hasDependencies((IResource)receiver, (String)expectedValue, getDependencyFlags(args));
			} else if (receiver instanceof ITestResource) {
				return ((ITestResource)receiver).hasDependencies((String)expectedValue, getDependencyFlags(args));
			}
		} else if (HAS_DEPENDENCIES.equals(property)) {
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.hasDependencies((IResource)receiver, null, getDependencyFlags(args));
			} else if (receiver instanceof ITestResource) {
				return ((ITestResource)receiver).hasDependencies(null, getDependencyFlags(args));
			}
		} else if (REQUIRES_TEST_PROJECT.equals(property)) {
			if (receiver instanceof IResource) {
				return LtWorkspaceUtil.requiresTestProject((IResource)receiver);
			} else if (receiver instanceof ITestResource) {
				return LtWorkspaceUtil.requiresTestProject((ITestResource)receiver);
			}
		} else if (PROPERTY_EQUALS.equals(property)) {
			// The property name comes from the first argument; without a string there, the test
			// returns false before the receiver is examined. Only file receivers are handled.
			String prop = getProperty(args);
			if (prop == null) {
				return false;
			}
			if (receiver instanceof IFile) {
				return LtWorkspaceUtil.propertyEquals((IFile)receiver, prop, (String)expectedValue);
			} else if (receiver instanceof ITestFile) {
				return LtWorkspaceUtil.propertyEquals((ITestFile)receiver, prop, (String)expectedValue);
			}
		} else if (PROPERTY_MATCHES.equals(property)) {
			String prop = getProperty(args);
			if (prop == null) {
				return false;
			}
			if (receiver instanceof IFile) {
				return LtWorkspaceUtil.propertyMatches((IFile)receiver, prop, (String)expectedValue);
			} else if (receiver instanceof ITestFile) {
				return LtWorkspaceUtil.propertyMatches((ITestFile)receiver, prop, (String)expectedValue);
			}
		}
		return false;
	}

	/**
	 * Returns the first argument when it is a String; an empty array or a non-string first
	 * argument gives null.
	 */
	private static String getProperty(Object[] args) {
		if (args.length == 0) {
			return null;
		}
		
		if (args[0] instanceof String) {
			return (String) args[0];
		}
		return null;
	}

	// 1 = forward, 2 = reverse; both when no direction is given
	private static int getDependencyFlags(Object[] args) {
		// Matching is case-insensitive, and non-string arguments and unknown words are ignored.
		// For example, {"Forward"} gives 1 and {"reverse","forward"} gives 3, while {} or {42}
		// leave way at 0, which then becomes 3.
		int way = 0;
		for (Object arg : args) {
			if (arg instanceof String) {
				String varg = (String)arg;
				if (DEPENDENCY_FLAG_FORWARD.equalsIgnoreCase(varg)) {
					way |= 1;
				} else if (DEPENDENCY_FLAG_REVERSE.equalsIgnoreCase(varg)) {
					way |= 2;
				}
			}
		}
		if (way == 0) {
			way = 3;
		}
		return way;
	}
}
