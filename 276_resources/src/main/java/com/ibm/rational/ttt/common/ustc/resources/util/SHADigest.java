/*
 * Builds a fingerprint of a WSDL and the files it depends on by concatenating the hex SHA digest
 * of each file's contents. A change to any of those files changes the result.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.HexaEncoding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.utils.util.ZipUtil;
import com.ibm.rational.ttt.common.ustc.resources.resolver.EclipseResourceResolverImpl;

import java.security.MessageDigest;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class SHADigest {
	
	public static String hashValue(Wsdl wsdl){
		try {
			EclipseResourceResolverImpl ernl = (EclipseResourceResolverImpl) ResourceProxyResolverAccess.getResourceResolver();
			IFile foundWSDL = (IFile)ernl.getResource(wsdl.getResourceProxy());
			List<IResource> deps = LocalWSDLDependenciesVisitor.getDependencies(foundWSDL);
			
			String result= "";
			// The WSDL's digest comes first. Since the dependency list also starts with the WSDL,
			// its digest appears twice, followed by each dependency in discovery order. Any
			// failure returns an empty string.
			result = hashValue(foundWSDL);
			for (IResource it: deps){
				result += hashValue(it);
			}
			
			return result;
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(SHADigest.class, e);
		}
		return ""; //$NON-NLS-1$
	}
	
	private static String hashValue(IResource res){
		try {
			IFile resource = (IFile)res;
			// A resource that is not a file, or cannot be read, contributes an empty string
			// instead of stopping the whole hash.
			MessageDigest md = MessageDigest.getInstance("SHA"); //$NON-NLS-1$
			md.update(ZipUtil.convertStreamToBytes(resource.getContents(),false));
			return HexaEncoding.data2hex(md.digest());			
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(SHADigest.class, e);
		}
		return ""; //$NON-NLS-1$
	}
}
