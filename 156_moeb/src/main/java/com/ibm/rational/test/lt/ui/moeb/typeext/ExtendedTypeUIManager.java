/*
 * Maps a type UID to its UI contribution. The contributions are read from the typeEditor elements
 * of the typeExtensionUI extension point on the first lookup and cached for later ones.
 */
package com.ibm.rational.test.lt.ui.moeb.typeext;

import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

final public class ExtendedTypeUIManager {
	private static HashMap<String, IExtendedTypeUI> cache = null;
	
	/**
	 * Synchronized so only one thread builds the cache. After the first call, even with no
	 * extension point, cache is non-null and the registry is not read again.
	 */
	public static synchronized IExtendedTypeUI getType(String uid) throws CoreException{
		if (cache == null) {
			cache = new HashMap<String, IExtendedTypeUI>();
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint extPoint= registry.getExtensionPoint("com.ibm.rational.test.lt.ui.moeb.typeExtensionUI");
			if (extPoint != null) {
				IConfigurationElement [] members= extPoint.getConfigurationElements();
				for (int i = 0; i < members.length; i++) {
					IConfigurationElement member = members[i];
					if ("typeEditor".equals(member.getName())) {
						// A contribution that fails to load is logged and skipped, so the types after
						// it are still registered.
						IExtendedTypeUI extension;
						try {
							extension = (IExtendedTypeUI) member.createExecutableExtension("class");
						} catch (CoreException x) {
							Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
							continue;
						}
						// With a duplicate UID the first contribution kept wins; later ones are
						// only logged with the UID and their id attribute.
						if (cache.containsKey(extension.getUID())){
							String id = member.getAttribute("id");
							Log.log(Log.CRRTWM1008E_EXTENDED_TYPE_UI_ALREADY_DEFINED, new Object[] {extension.getUID(), id});
						}
						else{
							cache.put(extension.getUID(), extension);
						}
					}
				}
			}
		}
		// Null for an unknown UID.
		IExtendedTypeUI type = cache.get(uid);
		return type;
	}
}
