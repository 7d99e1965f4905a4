/*
 * Finds the build-chain participant for a file name by scanning the buildChainParticipant
 * extension point and instantiating the "class" of a configuration element whose isResponsibleFor
 * attribute equals that name. Found participants are cached in a static map, so later calls for
 * the same name return the same instance. All access goes through one synchronized method.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class BuildChainParticipantExtensionRegistry {
	
	/**
	 * Created on the first call. Only hits are stored, so a name with no participant rescans the
	 * extension registry on every call.
	 */
	private static Map<String, IBuildChainParticipant> knownParticipants;
	
	public static synchronized IBuildChainParticipant getParticipantFor(String fileName) {
		if (knownParticipants == null) {
			knownParticipants = new Hashtable<String, IBuildChainParticipant>();
		}
		IBuildChainParticipant participant = knownParticipants.get(fileName);
		if (participant == null) {
			IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.buildChainParticipant");
			if (extPoint != null) {
				IConfigurationElement[] members = extPoint.getConfigurationElements();
				for (int i = 0; i < members.length; ++i) {
					final IConfigurationElement element = members[i];
					final String isResponsibleFor = element.getAttribute("isResponsibleFor");
					if (isResponsibleFor.equals(fileName)) {
						try {
							participant = (IBuildChainParticipant)element.createExecutableExtension("class");
							knownParticipants.put(fileName, participant);
							return participant;
						} catch (CoreException x) {
							// A failed instantiation is logged and the loop moves on to later
							// elements for the same name; null is returned if none succeeds.
							Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
						}
					}
				}
			}
		}
		return participant;
	}

}
