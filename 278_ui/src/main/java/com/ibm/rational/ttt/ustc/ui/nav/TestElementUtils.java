/*
 * Edits the in-memory test model through static helpers: it removes aliases, services, calls and
 * history entries, builds new request calls for WSDL ports, WADL methods and plain XML, and
 * records which protocol and timeout a request uses. Most call builders follow the same order:
 * create a Call from the factory, build a Request, fill its content, apply the timeout preference,
 * attach the request, then append the call to the caller's list. Removing a WSDL or WADL alias
 * also deletes its workspace files when the path is a store path, and file failures are logged
 * rather than thrown. getCall and getWadlCall return a service's first call and create it when the
 * service has none.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.ws.ModelConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.TransformationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.AlgorithmReferenceUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlHeaderAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.UrlEncodedCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlHttpCallsUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlXmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.util.LocalWADLDependenciesVisitor;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.PolicyExtractorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.JsonSerializerImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;
import com.ibm.rational.ttt.common.ustc.resources.util.LocalWSDLDependenciesVisitor;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import com.ibm.rational.ttt.ustc.ui.providers.ServiceContentLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Display;

public class TestElementUtils {
	/**
	 * Dispatches on the runtime type, and only the first matching branch runs. Most branches
	 * return the list's remove result, which is true only when the element was present. A WADL
	 * alias always yields true, and an unrecognised type yields false.
	 */
	public static boolean doRemoveFromTestElement(Object toRemove) {
		if(toRemove instanceof WsdlAlias){
			try {
				String path = ((WsdlAlias)toRemove).getResourceProxyPath();
				if(GSCProjectHelper.isGSCStorePath(path)){
					IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
					// The workspace is refreshed first so that the exists check below sees files
					// changed outside Eclipse.
					root.refreshLocal( IResource.DEPTH_INFINITE, new NullProgressMonitor());
					IFile f = root.getFile(new Path(path));
					if(f != null && f.exists()){
						List<IResource> files = LocalWSDLDependenciesVisitor.getDependencies(f);
						// The alias file is appended after its dependencies, so it is deleted
						// last.
						files.add(f);
						
						IResource res = null;
						Iterator<IResource> iter = files.iterator();
						while(iter.hasNext()){
							// Each resource has its own try, so one failed delete does not stop
							// the rest; res still holds the resource that failed, so its path can
							// be logged.
							try{
								res = iter.next();
								res.delete(true,new NullProgressMonitor());
							}catch (Throwable e) {
								LoggingUtil.INSTANCE.error(TestElementUtils.class,e);
								if(res!= null){
									LoggingUtil.INSTANCE.write(res.getFullPath().toPortableString(), TestElementUtils.class);
								}
							}
						}
						// A second refresh brings the workspace tree back in step with the
						// deletions.
						root.refreshLocal( IResource.DEPTH_INFINITE, new NullProgressMonitor());
					}
				}
			}
			catch (Throwable e) {
				LoggingUtil.INSTANCE.error(TestElementUtils.class,e);
			}
			// The alias leaves the model even when file cleanup failed, because the outer catch
			// only logs.
			return UstcCore.getInstance().getUstcModel().getWsdlAliases().remove(toRemove);
		}
		if(toRemove instanceof WadlAlias){
			try {
				// For WADL the model entry is removed before the files, and the nested try keeps a
				// file failure from being reported as a model failure.
				UstcCore.getInstance().getUstcModel().getWadlAliases().remove(toRemove);
				try {
					deleteResourceForWadlAlias((WadlAlias)toRemove);
				}
				catch (Throwable e) {
					LoggingUtil.INSTANCE.error(TestElementUtils.class,e);
				}
			}
			catch (Throwable e) {
				LoggingUtil.INSTANCE.error(TestElementUtils.class,e);
			}
			return true;
		}
		if (toRemove instanceof URLService){
			return UstcCore.getInstance().getUstcModel().getUrlServices().remove(toRemove);
		}
		if (toRemove instanceof JMSService){
			return UstcCore.getInstance().getUstcModel().getJmsServices().remove(toRemove);
		}
		if (toRemove instanceof MQService){
			return UstcCore.getInstance().getUstcModel().getMqServices().remove(toRemove);
		}
		if (toRemove instanceof MQNService){
			return UstcCore.getInstance().getUstcModel().getMqnServices().remove(toRemove);
		}
		if (toRemove instanceof DotNetService){
			return UstcCore.getInstance().getUstcModel().getDotnetServices().remove(toRemove);
		}
		if (toRemove instanceof Call){
			// The call is removed from the list owned by the service it belongs to, so
			// getCalledService must be set.
			return ((Call)toRemove).getCalledService().getCalls().remove(toRemove);
		}
		if(toRemove instanceof ServiceContentLabelProvider.HttpURLIntermediate){
			// Grouping nodes from the label provider delete their own children and report the
			// result.
			return ((ServiceContentLabelProvider.HttpURLIntermediate)toRemove).deleteItems();
		}
		if(toRemove instanceof ServiceContentLabelProvider.MQNIntermediate){
			return ((ServiceContentLabelProvider.MQNIntermediate)toRemove).deleteItems();
		}
		return false;
}
	
	/**
	 * Only ArchivedCall entries are removed from the history; any other element in the array is
	 * silently skipped.
	 */
	public static void doRemoveFromHistory(Object[] toRemove) {
		for(int i = 0; i < toRemove.length; i++){
			if(toRemove[i] instanceof ArchivedCall){
				UstcCore.getInstance().getUstcModel().getCallHistory().getCalls().remove(toRemove[i]);
			}
		}
	}
	
	public static Call createWsdlCall(WsdlPort port,EList calls) {
		Call call = UstcModelFactory.eINSTANCE.createCall();
		// The current time in milliseconds serves as the new call's version.
		call.setVersion(System.currentTimeMillis());
		
		// The request is built against the store's protocol configurations, so it picks up the
		// configured transports.
		Request msg = DataModelCreationUtil.createMessageCall(port, UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations());
		// SOAP ports get a generated envelope for the operation in place of the default XML
		// element.
		if(SOAPUtil.isSOAPCase(port)){
			XmlContent content = MessageUtil.getXmlContentIfExist(msg);
			content.setXmlElement(EnvelopeCreationUtil.createEnveloppeForMethodCall(port.getWsdlOperation()));
		}
		// The SOAP and HTTP checks are independent, so a port matching both gets both treatments.
		if(SOAPUtil.isHTTPCase(port)){
			TextContent	content = MessageUtil.getTextContentIfExist(msg);
			if(content!=null){
				// HTTP GET gets an empty body, URL-encoded operations get a generated query
				// string, and any other HTTP body swaps the text content for generated XML
				// content.
				if(SOAPUtil.isHttpGet(port)){
					content.setValue(new String());
				}
				else if(SOAPUtil.isUrlEncoded(port)){
					String text = UrlEncodedCreationUtil.createQueryStringForMethodCall(port.getWsdlOperation());
					content.setValue(text);
				}
				else{
					MessageUtil.removeTextContent(msg, content);
					MessageUtil.setXmlContent(msg, EnvelopeCreationUtil.createBasicXmlContentForMethodCall(port.getWsdlOperation()));
				}
			}
		}
		// Timeout and security algorithm are set before the request is attached and the call is
		// appended to the list.
		setTimeOutOnMessageAccordingToCurrentPref(msg);
		setAlgorithm(msg, port);
		call.setRequest(msg);
		calls.add(call);
		return call;
	}
	
	 /**
	  * Does nothing unless the model configuration enables algorithm creation, and only SOAP ports
	  * are handled. With a binding assertion in the port's policy, a matching header algorithm is
	  * chained into the first XML transformation and followed by a self policy built from the
	  * port's WSDL, or the self policy alone is chained when no header matches. Without that
	  * assertion, only a matching header is chained. Every branch that chains something also sets
	  * override for data sent and activates the transformation.
	  */
	 private static void setAlgorithm(Request call,WsdlPort port)
	  {
	     ModelConfiguration conf = ModelConfiguration.getInstance();
	     
	     if(conf.createAlgorithmsWithCalls()) {
	        if(!SOAPUtil.isSOAPCase(port))
	        	return; ///no algorithm supported but SOAP yet
	  
		  if( PolicyExtractorUtil.doesPolicyContainsBindingAssertionForPort(port,1) ) {
			  {
			     //We create the algo
			     //we put it in first position.
				XmlHeadersAlgorithm header = XmlHeaderAlgorithmUtil.createXmlAlgorithmIfMatches(port);

				if(header !=null){
					  
					  SoapMessageTransformation transfo = (SoapMessageTransformation)call.getMessageTransformation();
					  transfo.setOverrideForDataSent(true);
					  // Index 0 is the transformation obtained for the request (the call passes 1
					  // as the first argument), and the algorithm is placed there as the head of
					  // the chain.
					  XmlTransformation[] all = TransformationUtil.getXmlTransformationIfExist(1,transfo);
					  all[0].setIChainedAlgorithm(header);
					  all[0].setActive(true);
					  header.setNextprocess(AlgorithmReferenceUtil.createSelfPolicy(port.getWsdlOperation().getWsdlBinding().getWsdl()));
				}
				else{
					  //that maybe just the selfPolicy
					  SoapMessageTransformation transfo = (SoapMessageTransformation)call.getMessageTransformation();
					  transfo.setOverrideForDataSent(true);
					  XmlTransformation[] all = TransformationUtil.getXmlTransformationIfExist(1,transfo);
					  all[0].setIChainedAlgorithm(AlgorithmReferenceUtil.createSelfPolicy(port.getWsdlOperation().getWsdlBinding().getWsdl()));
					  all[0].setActive(true);
					
					
				}
		   }
		   
		  }
		  else {
		  
			  XmlHeadersAlgorithm header = XmlHeaderAlgorithmUtil.createXmlAlgorithmIfMatches(port);
			  if(header !=null){
				  
				  SoapMessageTransformation transfo = (SoapMessageTransformation)call.getMessageTransformation();
				  transfo.setOverrideForDataSent(true);
				  XmlTransformation[] all = TransformationUtil.getXmlTransformationIfExist(1,transfo);
				  all[0].setIChainedAlgorithm(header);
				  all[0].setActive(true);
			  }//else Nothing
		  }
		}
	  }
	
	/**
	 * Builds a default XML request with the timeout preference but, unlike the WSDL builder, sets
	 * no version and adds the call to no list.
	 */
	public static Call createXmlCall(){
		Call call = UstcModelFactory.eINSTANCE.createCall();
		Request msg = DataModelCreationUtil.createDefaultXmlMessageCall();
		setTimeOutOnMessageAccordingToCurrentPref(msg);
		MessageUtil.getXmlContentIfExist(msg);
		call.setRequest(msg);
		return call;
	}
	
	/**
	 * Same call as the no-argument builder, appended to the given list.
	 */
	public static Call createXmlCall(EList calls){
		Call call = createXmlCall();
		calls.add(call);
		return call;
	}
	
	/**
	 * The configuration only decides the selected protocol name through setProtocolConfiguration;
	 * the configuration object itself is not stored by this code.
	 */
	public static Call createXmlCall(ProtocolConfiguration conf){
		Call call = UstcModelFactory.eINSTANCE.createCall();
		Request msg = DataModelCreationUtil.createDefaultXmlMessageCall();
		setTimeOutOnMessageAccordingToCurrentPref(msg);
		call.setRequest(msg);
		setProtocolConfiguration(call, conf);
		
		return call;
	}
	
	public static Call createXmlCall(EList calls ,ProtocolConfiguration conf){
		Call call = createXmlCall(conf);
		calls.add(call);
		return call;
	}
	
	/**
	 * The clone goes to the end of the original's service list, not directly after the original.
	 */
	public static Call duplicateCall(Call call){
		Call clone = call.createClone();
		EList calls = call.getCalledService().getCalls();
		calls.add(clone);
		return clone;
	}
	
	/**
	 * Clones the service's first call through duplicateCall(Call), so the copy is appended to that
	 * same service.
	 */
	public static Call duplicateCall(Service serv){
		Call firstCall = (serv.getCalls()).get(0);
		if(firstCall!=null)
			return duplicateCall((serv.getCalls()).get(0));
		return null;
	}
	
	/**
	 * The caller must ensure c is not the first call: for index 0 the lookup becomes get(-1),
	 * which List.get rejects.
	 */
	public static Call doGetPreviousCall(Call c){
		int idx = c.getCalledService().getCalls().indexOf(c);
		return c.getCalledService().getCalls().get(idx-1);
	}
	
	/**
	 * The caller must ensure c is not the last call: with 3 calls and c at index 2 the lookup
	 * becomes get(3), which is out of range.
	 */
	public static Call doGetNextCall(Call c){
		int idx = c.getCalledService().getCalls().indexOf(c);
		return c.getCalledService().getCalls().get(idx+1);
	}
	
	
	
	/**
	 * Fallback used by setTimeOutOnMessageAccordingToCurrentPref when the transport timeout
	 * preference is empty; it is parsed as an int.
	 */
	public static final String  DEFAULT_TIME = "30000";
	
	/**
	 * Replaces the request's protocol and records a matching name; a protocol of none of the
	 * listed types is installed but leaves the selected name unchanged.
	 */
	public static void setProtocol(Call c, Protocol p){
		Request msg = c.getRequest();
		msg.replaceProtocol(p);
		
		if (p instanceof HttpProtocol)
			msg.setSelectedProtocol("HTTP");
		else
		if (p instanceof JMSProtocol)
			msg.setSelectedProtocol("JMS");
		else
		if (p instanceof MQProtocol)
			msg.setSelectedProtocol("MQ");
		else 
		if (p instanceof MQNProtocol)
			msg.setSelectedProtocol("MQN");
		else 
		if (p instanceof DotNetProtocol)
			msg.setSelectedProtocol("DOT-NET");
	}
	
	/**
	 * Sets only the selected protocol name from the configuration's type; an unlisted
	 * configuration type changes nothing.
	 */
	public static void setProtocolConfiguration(Call c, ProtocolConfiguration conf){
		Request msg = c.getRequest();
		if (conf instanceof HttpCallConfiguration)
			msg.setSelectedProtocol("HTTP");
		else
		if (conf instanceof JMSProtocolConfiguration)
			msg.setSelectedProtocol("JMS");
		else
		if (conf instanceof MQProtocolConfiguration)
			msg.setSelectedProtocol("MQ");
		else 
		if (conf instanceof MQNProtocolConfiguration)
			msg.setSelectedProtocol("MQN");
		else 
		if (conf instanceof DotNetProtocolConfiguration)
			msg.setSelectedProtocol("DOT-NET");
	}
	
	/**
	 * An empty preference falls back to DEFAULT_TIME, giving 30000. A null or non-numeric
	 * preference makes parseInt throw, which is logged and leaves the message's timeout untouched.
	 */
	public static void setTimeOutOnMessageAccordingToCurrentPref(Request message) {
		try
		{
			String value = MsgPrefs.GetString("TransportDefaultTimeOut");
			if("".equals(value)){
				value = DEFAULT_TIME;
			}
			message.setTimeOut(Integer.parseInt(value));
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(TestElementUtils.class,e);
		}
	}

	/**
	 * Returns null when the model has no web service for the port. Otherwise it returns the
	 * service's first call, first creating one through createWsdlCall when the list is empty, and
	 * that call is appended to the service's list.
	 */
	public static Call getCall(WsdlPort port) {
		final WebService srv = UstcCore.getInstance().getUstcModel().getWebService(port);
		if(srv==null)
			return null;
		EList<?> calls = srv.getCalls();
		Call call;
		if(calls.isEmpty()){
			call = createWsdlCall(port,calls);
		}else {
			call = (Call)calls.get(0);
		}
		return call;
	}

	/**
	 * Mirrors getCall for WADL methods, with createWadlCall filling an empty call list.
	 */
	public static Object getWadlCall(IWadlMethod o) {
		final WadlService srv = UstcCore.getInstance().getUstcModel().getWadlService(o);
		if(srv==null)
			return null;
		EList<?> calls = srv.getCalls();
		Call call;
		if(calls.isEmpty()){
			call = createWadlCall(calls,o);
		}else {
			call = (Call)calls.get(0);
		}
		return call;
	}
	
	/**
	 * Chooses the body from the method's declared request type. XML requests receive the generated
	 * element, JSON requests receive that element serialized as JSON or an empty string when none
	 * is generated, and anything else gets an empty text body when text content exists. Unlike the
	 * WSDL builder, no version is set.
	 */
	private static Call createWadlCall(EList calls,IWadlMethod o) {
		Call call = UstcModelFactory.eINSTANCE.createCall();
		Request msg = DataModelCreationUtil.createWadlMessageCall(o, UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations());
		if(WadlHttpCallsUtils.requestIsXmlContent(o)){
			XmlContent content = MessageUtil.getXmlContentIfExist(msg);
			content.setXmlElement(WadlXmlCreationUtil.createXmlElement(o));
		}else if(WadlHttpCallsUtils.requestIsJSonContent(o)){
			TextContent	content = MessageUtil.getTextContentIfExist(msg);
			XmlElement element = WadlXmlCreationUtil.createXmlElement(o);
			if(element!=null){
			JsonSerializerImpl jsonSerializer = new JsonSerializerImpl();
			content.setValue(jsonSerializer.serialize(element));
			}
			else{
				content.setValue(new String());
			}
		} else{
			TextContent content = MessageUtil.getTextContentIfExist(msg);
			if(content!=null){
			content.setValue(new String());
			}
		}
		setTimeOutOnMessageAccordingToCurrentPref(msg);
		call.setRequest(msg);
		calls.add(call);
		
		return call;
	}
	/**
	 * Unlike the WSDL path, there is no refresh before the exists check, and all errors are caught
	 * and logged here.
	 */
	private static void deleteResourceForWadlAlias(WadlAlias wadl){
		try {
			String path = wadl.getResourceProxyPath();
			if(GSCProjectHelper.isGSCStorePath(path)){
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				IFile f = root.getFile(new Path(path));
				if(f != null && f.exists()){
					List<IResource> files = LocalWADLDependenciesVisitor.getDependencies(f);
					// The WADL file is added only if the dependency visitor did not already return
					// it, so it is not listed twice.
					if(!files.contains(f)){
						files.add(f);
					}
					// only the WADL files themselves are deleted
					Iterator<IResource> iter = files.iterator();
					while(iter.hasNext()){
						IResource current = iter.next();
						// The extension is checked for emptiness first, then only resources with a
						// "wadl" extension, in any case, are passed to deleteRes; other
						// dependencies stay in the workspace.
						if(!StringUtil.emptyString(current.getFileExtension())){
							if("wadl".equalsIgnoreCase(current.getFileExtension())){
								deleteRes(current);
							}
						}	
					}
				}
			}
		}catch (Throwable e) {
			LoggingUtil.INSTANCE.error(TestElementUtils.class,e);
		}
	}
	
	/**
	 * Runs the forced delete on the display thread with syncExec, so the caller blocks until it
	 * finishes. A failure is logged inside the runnable and does not reach the caller.
	 */
	private static final void deleteRes(final IResource schedulingRule) {
		
		Display.getDefault().syncExec(new Runnable() {
		 public void run() {
		
		   int updateFlags = IResource.FORCE;
		   try {
		    schedulingRule.delete(updateFlags, new NullProgressMonitor());
		   }catch (Exception e1) {
			   LoggingUtil.INSTANCE.error(TestElementUtils.class,e1);
		   }
		  }
		 });
		
		 
	 }

}
