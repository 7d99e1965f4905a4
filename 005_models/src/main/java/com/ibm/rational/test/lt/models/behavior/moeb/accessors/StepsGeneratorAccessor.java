/*
 * Finds one IStepsGenerator through the stepsGeneratorProvider extension point the first time a
 * translation is asked for, keeps it in a static field, and hands each request on to it. Both
 * overloads end in the eight-argument method; the three-argument one only unpacks a
 * WidgetIdentifier. If no provider can be created, the call logs and returns null, and since the
 * cached field is still null, the registry is searched again on the next call.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.accessors;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Extension point access of all steps generators for a given grammar
 * Provider need to implement {@link IStepsGenerator}
 *
 *
 */
public final class StepsGeneratorAccessor {

	/**
	 * Shared by all callers for the life of the class; it is set by the first configuration
	 * element that yields an instance and is never cleared here.
	 */
	private static IStepsGenerator stepsGenerator = null;

	/**
	 * Translate an object -> a serie of steps
	 * @param currentTestStep
	 * @param objectId
	 * @param identifiedBy
	 * @param identifiedByOperator
	 * @param location
	 * @param secondaryLocation
	 * @param grammarId
	 * @param grammarInfo
	 * @return
	 */
	public static DeviceUIObject translateObjectWithIdAndLocation(TestStep currentTestStep, String objectId, TestProperty identifiedBy, TestOperator identifiedByOperator, TestLocation location, TestLocation secondaryLocation, String grammarId, UIGrammarInfo grammarInfo) {
		// The registry is only read while nothing is cached, so once creation succeeds, later
		// calls go straight to the provider.
		if (stepsGenerator == null) {
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.stepsGeneratorProvider");

			// A null extension point means the id is not declared; the search is skipped and
			// control falls through to the logging branch below.
			if (extensionPoint != null) {
				IConfigurationElement[] members = extensionPoint.getConfigurationElements();

				for (int i = 0; i < members.length; ++i) {
					IConfigurationElement currentElement = members[i];
					// Only elements named stepsGeneratorProvider count, and the loop stops at the
					// first one that is created, so with several contributions the registry order
					// decides which is used.
					if ("stepsGeneratorProvider".equals(currentElement.getName())) {
						try {
							// Instantiates the class named by the element's "provider" attribute.
							stepsGenerator = (IStepsGenerator) currentElement.createExecutableExtension("provider");
							break;
						} catch (CoreException e) {
							Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
							// A creation failure returns null at once, without trying any later
							// matching element.
							return null;
						}
					}
				}
			}
		}
		if (stepsGenerator != null)
			return stepsGenerator.translateObjectWithIdAndLocation(currentTestStep, objectId, identifiedBy, identifiedByOperator, location, secondaryLocation, grammarId, grammarInfo);
		else {
			// The Error is built only to carry a message and stack trace into the log; it is never
			// thrown, and the caller just gets null.
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, new Error("Design error: no one extends com.ibm.rational.test.lt.models.behavior.moebstepsGeneratorProvider"));
			return null;
		}

	}


	/**
	 * Translate an object -> a serie of steps
	 * @param currentTestStep
	 * @param widgetIdentifier
	 * @param grammarInfo
	 * @return
	 */
	public static DeviceUIObject translateObjectWithIdAndLocation(TestStep currentTestStep, WidgetIdentifier widgetIdentifier, UIGrammarInfo grammarInfo) {
		// Each identification field of the WidgetIdentifier becomes one argument of the full
		// overload; a null widgetIdentifier throws NullPointerException here, before any lookup.
		return translateObjectWithIdAndLocation(currentTestStep, widgetIdentifier.getObjectID(), widgetIdentifier.getIdentifiedBy(), widgetIdentifier.getIdentifiedByOperator(), widgetIdentifier.getLocation(), widgetIdentifier.getSecondaryLocation(), widgetIdentifier.getGrammarID(), grammarInfo);
	}

}
