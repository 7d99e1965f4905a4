/*
 * Builds the wsgen argument list for a delegate bean. Fixed options for classpath and output come
 * first. Then come a qualified service name and port name, each written as "{namespace}localName".
 * Last are the extension and WSDL flags chosen by the binding type. Each name and namespace falls
 * back in a fixed order: explicit WSDL settings first, then values from the implementation bean,
 * then defaults derived from the bean's class and package.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import java.util.ArrayList;
import java.util.List;

public class WsGenCommand extends AbstractWsGenCommand implements IWsgenCommand {	
	
	private String delegateBeanName;	
	private String wsdlNameSpace;
	private String wsdlPortName;
	private String wsdlServiceName;
	private String serviceNameImplBean;
	private String portNameImplBean;
	private String tnsImplBean;
	private boolean genWSDL;	
	private boolean showToolOutput = true;
	private boolean soap12 = false;
	
	protected List<String> buildArgs(String classpath)
	{
	  // Compiled classes and generated sources both go to outputSrcLocation, and -keep retains the
	  // generated sources.
	  String[] args = new String[] 
	             {"-cp", classpath, delegateBeanName, "-d", outputSrcLocation, "-s", outputSrcLocation, "-keep", "-verbose"};
			
		ArrayList<String> finalArgs = new ArrayList<String>();
	    for (String arg : args)
	     {
	       finalArgs.add(arg);
	     }

		// The default namespace comes from delegateBeanName's package, while the default local
		// names come from javaBeanName. For example, javaBeanName "a.b.Calc" gives "CalcService"
		// and "CalcPort".
		String packageName = JavaUtil.getPackageNameFromClassName(delegateBeanName);

		String defaultNSString = "{"+JavaUtil.getNamespaceFromPackage(packageName)+"}";
		String defaultServiceName = JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName)+"Service";
		String defaultPortName = JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName)+"Port";
		// These strings are built even when their field is null, which gives "{null}", but each is
		// used only on a branch that checked its field is non-empty.
		String userNameSpaceString = "{"+wsdlNameSpace+"}";			
		String tnsImplBeanString = "{"+tnsImplBean+"}";
		
		// Precedence is wsdlServiceName, then serviceNameImplBean, then the default name. The
		// explicit name pairs with wsdlNameSpace and the bean name with tnsImplBean, and each
		// falls back to the package-derived namespace.
		finalArgs.add("-servicename");
		// servicename
		
		if (wsdlServiceName!=null && wsdlServiceName.length()>0)
		{
			if (wsdlNameSpace!=null && wsdlNameSpace.length()>0)
			{
				finalArgs.add(userNameSpaceString+wsdlServiceName);
			}
			else
			{
				finalArgs.add(defaultNSString+wsdlServiceName);
			}
		}
		else if (serviceNameImplBean!=null && serviceNameImplBean.length()>0)
		{
			if (tnsImplBean!=null && tnsImplBean.length()>0)
			{
				finalArgs.add(tnsImplBeanString+serviceNameImplBean);
			}
			else
			{
				finalArgs.add(defaultNSString+serviceNameImplBean);
			}
		}
		else
		{
			if (wsdlNameSpace!=null && wsdlNameSpace.length()>0)
			{
				finalArgs.add(userNameSpaceString+ defaultServiceName);
			}
			else
			{				
				finalArgs.add(defaultNSString+defaultServiceName);
			}
		}
		
		// portname		
		finalArgs.add("-portname");
		// The port name follows the same precedence and namespace pairing as the service name.
		if (wsdlPortName!=null && wsdlPortName.length()>0)
		{
			if (wsdlNameSpace!=null && wsdlNameSpace.length()>0)
			{
				finalArgs.add(userNameSpaceString+wsdlPortName);
			}
			else
			{
				finalArgs.add(defaultNSString+wsdlPortName);
			}
		}
		else if (portNameImplBean!=null && portNameImplBean.length()>0)
		{
			if (tnsImplBean!=null && tnsImplBean.length()>0)
			{
				finalArgs.add(tnsImplBeanString+portNameImplBean);
			}
			else
			{
				finalArgs.add(defaultNSString+portNameImplBean);
			}
		}
		else
		{
			if (wsdlNameSpace!=null && wsdlNameSpace.length()>0)
			{
				finalArgs.add(userNameSpaceString+defaultPortName);
			}
			else
			{
				finalArgs.add(defaultNSString+defaultPortName);
			}
		}
		if( addExtension)
		{
		  finalArgs.add("-extension");	
		}
		// SOAP 1.2 WSDL output needs -extension, so it is added here only when the branch above
		// did not already add it; the flag never appears twice.
		if (soap12)
		{
			if (!(this.addExtension))
			{
			 finalArgs.add("-extension");
			}
			finalArgs.add("-wsdl:Xsoap1.2");
		}
		else
		{
			finalArgs.add("-wsdl");
		}
		
		return finalArgs;		
	}

	public void setDelegateBeanName(String beanName) {
		this.delegateBeanName = beanName;

	}
	
	
	
	public void setProjectClasspath(String projectClasspath) {
		 super.setProjectClasspath(projectClasspath);
		   
	
	}

	public void setTnsImplBean(String tns) {
		this.tnsImplBean = tns;
		
	}

	public void setGenWSDL(Boolean bool) {
		this.genWSDL = bool;
		
	}
	
	public void setPortNameImplBean(String portName) {
		this.portNameImplBean = portName;
	}

	public void setServiceNameImplBean(String serviceName) {
		this.serviceNameImplBean = serviceName;
		
	}
	
	public void setWsdlNameSpace(String wsdlNameSpace) {
		this.wsdlNameSpace = wsdlNameSpace;		
	}

	public void setWsdlPortName(String wsdlPortName) {
		this.wsdlPortName = wsdlPortName;		
	}
	
	public void setWsdlServiceName(String wsdlServiceName) {
		this.wsdlServiceName = wsdlServiceName;		
	}

	/**
	 * Resolves the service's local name, without a namespace, by the same precedence buildArgs
	 * uses.
	 */
	public String getWsdlServiceName() {
		if (wsdlServiceName!=null && wsdlServiceName.length()>0)
		{
			return wsdlServiceName;
		}
		else if (serviceNameImplBean!=null && serviceNameImplBean.length()>0)
		{
			return serviceNameImplBean;
		}
		else
		{
			return JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName)+"Service";
		}
	}
	
	/**
	 * Only the two SOAP 1.2 binding types turn on SOAP 1.2 WSDL; any other value, null included,
	 * resets to plain -wsdl.
	 */
	public void setBindingType(
			com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE bindingType) {
		if (bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP ||
				bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP_MTOM)
			this.soap12 = true;
		else
			this.soap12 = false;
		
	}

	public void setShowToolOutput(boolean showOutput) {
		this.showToolOutput = showOutput;
	}
	
	@Override
	protected boolean isDisplayToolOutput(){
		return this.showToolOutput;
	}
}
