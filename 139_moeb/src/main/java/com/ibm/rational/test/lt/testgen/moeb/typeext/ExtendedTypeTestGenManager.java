/*
 * Looks up extended-type test generators by UID from contributions to an extension point. On the
 * first call, the synchronized getType reads each typeTestGen element, instantiates its class
 * attribute and caches the instance under the UID it reports. Later calls only read the cache,
 * which is never rebuilt.
 */
package com.ibm.rational.test.lt.testgen.moeb.typeext;

import com.ibm.rational.test.lt.testgen.moeb.log.Log;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public final class ExtendedTypeTestGenManager {

	private static HashMap<String, IExtendedTypeTestGen> cache;
	
	public static synchronized IExtendedTypeTestGen getType(String uid) throws CoreException {
		if (cache == null) {
			
			cache = new HashMap<String, IExtendedTypeTestGen>();
			IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testgen.moeb.typeExtensionTestGen"); //$NON-NLS-1$
			// Without the extension point the cache stays empty, so every lookup returns null.
			if (extPoint != null) {
				IConfigurationElement[] members = extPoint.getConfigurationElements();
				for (int i = 0; i < members.length; i++) {
					IConfigurationElement element = members[i];
					if (("typeTestGen".equals(element.getName()))) { //$NON-NLS-1$
						// A contribution that fails to load is logged and skipped, so the types after
						// it are still registered.
						IExtendedTypeTestGen p;
						try {
							p = (IExtendedTypeTestGen) element.createExecutableExtension("class"); //$NON-NLS-1$
						} catch (CoreException x) {
							Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, x);
							continue;
						}
						
						// On a duplicate UID the first registration wins; the later one is logged
						// with its UID and element id and then dropped.
						if(cache.containsKey(p.getUID())){
							String id = element.getAttribute("id"); //$NON-NLS-1$
							Log.log(Log.CRRTWM1102E_EXTENDED_TYPE_ALREADY_DEFINED, new Object[]{p.getUID(), id});
						}
						else
							cache.put(p.getUID(), p);
					}
				}
			}
		}
			// Returns null for any UID no contribution registered.
			return ExtendedTypeTestGenManager.cache.get(uid);
	}

}
