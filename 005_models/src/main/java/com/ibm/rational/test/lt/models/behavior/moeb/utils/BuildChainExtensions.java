package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Each call rescans the "buildChain" extension point. The builder lookups create new builder
 * instances.
 */
public final class BuildChainExtensions {
	
	/**
	 * Finds a builder by MIME type, or else by file extension, that can handle the file.
	 * 
	 * @param mimeType the MIME type, may be <code>null</code>
	 * @param file the application file, required (must not be <code>null</code>)
	 * @return the matching builder, or <code>null</code> if none
	 */
	public static IAUTBuilder getBuilderFor (String mimeType, File file) {
		IAUTBuilder builder = null;
		if ( file == null ) {
			throw new IllegalArgumentException();
		}
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.buildChain");
		if(extPoint == null)
			return null;
		IConfigurationElement[] members = extPoint.getConfigurationElements();
		for(int i = 0; i < members.length; i++) {
			IConfigurationElement element = members[i];
			// For each element, a MIME-type match is tried first, and the file extension is
			// compared only if no builder resulted. A builder is returned only if canHandle(file)
			// accepts it, otherwise scanning continues.
			builder = null;
			if ("buildChain".equals(element.getName())) {
				String value = element.getAttribute("mimeType");
				if (mimeType != null && mimeType.equals(value)) {
					try {
						builder = (IAUTBuilder) element.createExecutableExtension("builderClass");
					} catch (CoreException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
				}
				if (builder == null) {
						String fileName = file.getName();
						// The comparison is case-insensitive and includes the dot, so "App.APK"
						// gives ".APK", matching ".apk". A name without a dot gives "." plus the
						// whole name, e.g. "app" gives ".app".
						String fileExtension = "."+fileName.substring(
								fileName.lastIndexOf('.')+1);
						String fExt = element.getAttribute("fileExtension");
						if (fileExtension.equalsIgnoreCase(fExt)) {
							try {
								builder = (IAUTBuilder) element.createExecutableExtension("builderClass");
							} catch (CoreException e) {
								Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
							}
						}
				}
				if (builder != null && builder.canHandle(file)) {
					return builder;
				}
			}
		}
		return null;
	}

	/**
	 * Find the file extension associated to a supported application MIME type.
	 * 
	 * @param mimeType the MIME type to find an associated file extension for
	 * @return the file extension which corresponds to this mime type; this file extension
	 * begins with a leading dot ( . )
	 */
	public static String getFileExtensionFor(String mimeType) {
		
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.buildChain");
		if(extPoint == null)
			return null;
		IConfigurationElement[] members = extPoint.getConfigurationElements();
		for(int i = 0; i < members.length; i++) {
			IConfigurationElement element = members[i];
			if ("buildChain".equals(element.getName())) {
				String value = element.getAttribute("mimeType");
				// A null mimeType never matches. The first element declaring that MIME type
				// decides.
				if (mimeType != null && mimeType.equals(value)) {
					String fExt = element.getAttribute("fileExtension");
					return fExt;
				}
			}
		}
		return null;
	}
	
	/**
	 * @return all declared file extension
	 */
	public static Set<String> getKnownFileExtensions() {
		Set<String> res = new HashSet<String>();
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.buildChain");
		if(extPoint == null)
			return res;
		IConfigurationElement[] members = extPoint.getConfigurationElements();
		for(int i = 0; i < members.length; i++) {
			IConfigurationElement element = members[i];
			if ("buildChain".equals(element.getName())) {
				// An element without a fileExtension attribute adds null to the set.
				res.add(element.getAttribute("fileExtension"));
			}
		}
		return res;
	}
	
	/**
	 * Instantiates each buildChain builder in turn until one reports the requested system. Returns
	 * null if none does or the extension point is absent.
	 */
	public static IAUTBuilder getBuilderFor(ApplicationOS operatingSystem) {
		IAUTBuilder builder = null;
		if (operatingSystem == null) { 
			throw new IllegalArgumentException();
		}
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.buildChain");
		if(extPoint == null)
			return null;
		IConfigurationElement[] members = extPoint.getConfigurationElements();
		for (int i = 0; i < members.length; i++) {
			IConfigurationElement element = members[i];
			if ("buildChain".equals(element.getName())) {
				try {
					builder = (IAUTBuilder) element.createExecutableExtension("builderClass");
					if (operatingSystem.equals(builder.getOperatingSystem())) {
						return builder;
					}
				} catch (CoreException e) {
					Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
				}
			}
		}
		return null;
	}
}
