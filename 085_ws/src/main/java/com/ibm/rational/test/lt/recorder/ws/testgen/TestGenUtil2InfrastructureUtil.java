/*
 * Builds the recorder's test-generation model objects from captured traffic and workspace files:
 * Request calls of several content types, WSDL portable paths, key-store configurations, header
 * property lists and message attachments. The five call factories start from a
 * DataModelCreationUtil default and then apply the same settings: two-way, a timeout and think
 * time read from the "CallTimeOut" and "CallThinkTime" WS preferences, and the HTTP protocol. WSDL
 * and key-store lookups go through the WSDLInformationContainerManager singleton and the Eclipse
 * workspace root. populateAttachment parses a multipart or DIME body into parts and hands them to
 * populateAttachmentsFrom, which drops the first part and stores the rest on the message's
 * attachment content.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;

public class TestGenUtil2InfrastructureUtil
{
	
	/**
	 * create the wsdl path from the workspace path
	 * @param artifactsPath path of the wsdl
	 */
	public static String createWsdlFromPath(String artifactsPath) throws Exception
	{
		// Resolves the workspace-relative path to an IFile and asks the container manager for the
		// WSDL information loaded for it; a null container means the file is not known as a WSDL,
		// and that case ends in the localized exception carrying the given path.
		IFile artifactFile = WSRecorderUtil.getIFileFromWorkspaceResourcePath(artifactsPath);
		WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(
				artifactFile, null);
		if (container != null)
		{
			// The portable path of the WSDL's resource proxy is returned, not the path that was
			// passed in.
			return container.getWsdl().getResourceProxy().getPortablePath();
		}

		throw new Exception( Activator.getResourceString("WSTestGen.ERROR_WSDL_NOT_FOUND", new Object[] {artifactsPath}));
	}

	/**
	 * create a default http get message call
	 */
	static Request createTextCall(LTTest m_rootElem)
	{
		// Starts from the default text call; the settings that follow are the same in the other
		// call factories of this class, so generated calls share one timeout and think time.
		Request msg = DataModelCreationUtil.createDefaultTextMessageCall();
		msg.setOneWay(false);
		// Timeout and think time are read from the preferences on each call, so a preference
		// change affects only calls created after it.
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));		
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}
	
	/**
	 * create a default web service message call
	 */
	static Request createWSTextCall(LTTest m_rootElem)
	{
		Request msg = DataModelCreationUtil.createDefaultWSTextMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));		
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}
	
	/**
	 * create a default http get message call with unknow content
	 */
	static Request createBinaryCall(LTTest m_rootElem)
	{
		Request msg = DataModelCreationUtil.createDefaultBinaryMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));		
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}
	
	/**
	 * create a default http post message call
	 */
	static Request createXMLCall(LTTest m_rootElem)
	{
		Request msg = DataModelCreationUtil.createDefaultXmlMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));		
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}
	
	/**
	 * create a default web service message call
	 * @param port
	 */
	static Request createWSDLCall(WsdlPort port, LTTest m_rootElem)
	{
		// The call is built from the port's description, with null as the second argument.
		Request msg = DataModelCreationUtil.createMessageCall(port, null);
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));		
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		// This relies on the call from createMessageCall carrying XML content, because the result
		// is used directly; its element is then replaced by a new envelope built for the port's
		// operation.
		XmlContent xml = MessageUtil.getXmlContentIfExist(msg);
		xml.setXmlElement(EnvelopeCreationUtil.createEnveloppeForMethodCall(port.getWsdlOperation()));
		return msg;
	}
	
	/**
	 * get the WSDLInformationContainer from the port
	 * @param port
	 */
 	static WSDLInformationContainer getContainer(WsdlPort port)
 	{
 		// The container is looked up in the shared WSDL store by the port's unique ID rather than
 		// by file.
 		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore(); 		
 		return wsdlStore.getWsdlInformationContainerFor(port.getUniqueID());
 	}
	
 	
	/**
	 * Turns an OS file path to a key store into a KeyConfiguration backed by a workspace resource
	 * proxy; a null path returns null with no lookup, while a missing workspace root or a path
	 * that maps to no workspace file is logged and thrown as a localized exception.
	 */
	static KeyConfiguration createKeyConfiguration(String keyStoreWorkBenchFilePath, String password) throws Exception
	{
		if (keyStoreWorkBenchFilePath!=null)
		{
			IPath keyStorePath = Path.fromOSString(keyStoreWorkBenchFilePath);
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			
			if (workspaceRoot!=null)
			{			
				IPath workspacePath = workspaceRoot.getLocation();		
				IResource keyFile = null;
				// file inside workspace ?
				if (workspacePath.isPrefixOf(keyStorePath))
				{
					
					// Example: with the workspace at /ws and the key at /ws/proj/keys.jks,
					// makeRelative gives ws/proj/keys.jks and removing the workspace's one segment
					// gives proj/keys.jks, which findMember then resolves.
					keyStorePath = keyStorePath.makeRelative();
					keyStorePath = keyStorePath.removeFirstSegments(workspacePath.segmentCount());				
					keyFile = workspaceRoot.findMember(keyStorePath);		
				}		
				// file outside workspace?
				else
				{
					File inputFile = new File(keyStoreWorkBenchFilePath);
					// For a path outside the workspace location, asks which workspace files map to
					// that location; only a single existing match is accepted, so zero or several
					// matches fall through to the not-found error.
					IFile[] files = workspaceRoot.findFilesForLocationURI(inputFile.toURI());
					if (files.length==1 && files[0].exists())
					{
						keyFile = files[0];		
					}			
				}
		
		
				/*
				 * file found
				 */			
				if(keyFile!=null)
				{					
					ResourceProxy resourceProxy = ResourceProxyUtil.createResourceProxy(keyFile);
					KeyConfiguration ret = SecurityCreationUtil.createKeyStore(resourceProxy,password);
					return ret;
				}
				else
				{
					// Both the key-store path and the workspace location are passed to the log
					// entry and to the exception text.
					String[] params= new String[] {keyStoreWorkBenchFilePath, workspacePath.toOSString()};
					Log.log(Activator.getDefault(), "RPWF0083E_FILE_NOT_FOUND", params);
					throw new Exception(Activator.getResourceString("WSTestGen.ERROR_KEYSTORE_NOT_FOUND",params));
				}
			}	
			else
			{
				Log.log(Activator.getDefault(), "RPWF0084E_ERROR_WORKSPACE_NOT_FOUND");
				throw new Exception(Activator.getResourceString("WSTestGen.ERROR_WORKSPACE_NOT_FOUND"));
			}
		}	
		
		return null;							
	}
	
	
	/**
	 * Copies each header's key and value into a new SimpleProperty in list order; duplicate keys
	 * are kept, and an empty list gives an empty result.
	 */
	static List<SimpleProperty> convertHeaders2properties (List<IHttpHeader>headers)
	{
		List<SimpleProperty> res = new ArrayList<SimpleProperty>();
		
		IHttpHeader header;
		for (Iterator it=headers.iterator(); it.hasNext();)
		{
			header = (IHttpHeader) it.next();
			res.add(UtilsCreationUtil.createSimpleProperty(header.getKey(), header.getValue()));			
		}
		
		return res;
	}
	
	 /**
	  * Wraps the parts in a new Attachments of the given kind. Example: parts [body, a, b] give an
	  * Attachments holding a and b, and an array of one or zero parts gives an empty one. The part
	  * objects themselves are added.
	  */
	 static Attachments populateAttachmentsFrom(AbstractAttachment[] all,  String attachmentKind)
	{
		
		Attachments attachments  = MimeFactory.eINSTANCE.createAttachments();	
		attachments.setKind(attachmentKind);
		EList abstractAttachments =attachments.getAbstractAttachment();
		
		// the first part is skipped
		for (int i=1;i<all.length;i++)
		{
			abstractAttachments.add(all[i]);
		}
	
		return attachments;
	}

	static void populateAttachment(String contentType, String locationValue, InputStream is, Message e)
	{
		// Only content types starting with "multipart" or containing "dime", matched
		// case-insensitively, are handled; any other type, including null, leaves the message
		// unchanged.
		if (contentType!=null &&
				(contentType.toLowerCase().startsWith("multipart") || contentType.toLowerCase().contains("dime")))
		{		
			// MIME	
			if (contentType!=null && contentType.toLowerCase().startsWith("multipart"))
			{
				String ct;
				try {
					// The raw Content-Type header is normalized by HTTPUtil before the MIME parser
					// reads the parts from the stream.
					ct = HTTPUtil.parseContentType(contentType);
					AbstractAttachment[] all = TransportMessageReaderUtil.getAttachmentsFromStreamForMime(is, ct);
					AttachmentContent content = MessageUtil.getAttachmentContentIfExist(e);
					// The attachment kind is derived from the original content-type header, not
					// from the normalized value.
					content.setAttachments(populateAttachmentsFrom(all, TestGenUtil2HttpUtil.getAttachmentKind(contentType)));
				} catch (IOException e1) {
					// Read errors are logged and not rethrown, so the caller continues, and the
					// message's attachment content is left as it was.
					LoggingUtil.INSTANCE.error(TestGenUtil2.class, e1);
				}	
				
			}
			
			// DIME
			else if (contentType!=null && contentType.toLowerCase().startsWith("application/dime"))
			{
				try {
					// DIME parsing needs only the stream, with no content-type parameters.
					AbstractAttachment[] all = TransportMessageReaderUtil.getAttachmentsFromStreamForDime(is);
					AttachmentContent content = MessageUtil.getAttachmentContentIfExist(e);
					content.setAttachments(populateAttachmentsFrom(all, TestGenUtil2HttpUtil.getAttachmentKind(contentType)));
				} catch (IOException e1) {
					LoggingUtil.INSTANCE.error(TestGenUtil2.class, e1);
				}	
			}
		}
	}
	
}
