/*
 * Builds the tree text, styled text, status line and background colour for connection
 * configuration elements. getStatusLine is the core: it writes "host:port " followed by a
 * slash-joined security summary from getSecurityInfo. getText, getRequestLink and getStyledText
 * each put that status line into a localized name mask. getStyledText then finds the host:port
 * text inside the finished label and colours host and port substitutions at offsets measured from
 * that match.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.Kerberos;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;

@SuppressWarnings("restriction")
public class ConfigConnectionLabelProvider extends DefaultLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
	
    @Override
	public String getText(Object element) {
    	ConfigConnection ccon = (ConfigConnection) element;
    	String name = ccon.getName();
    	// A blank name is replaced in the model by the status line, and then the method calls
    	// itself. The status line always contains at least the host, a colon and the port, so the
    	// second call takes the named branch. Showing an unnamed connection therefore also gives
    	// it a name.
    	if (name==null || name.trim().length()==0) {
    		ccon.setName(getStatusLine(ccon));
    		return getText(ccon);
    	}
    	String mask = TestEditorPlugin.getString("Name.And.Descriptor.Mask"); //$NON-NLS-1$
    	return MessageFormat.format(mask, new Object[]{name, getStatusLine((CBActionElement) element)});
    }

	/**
	 * Labels a connection record with its own name, or with the Text.NoName string when the name
	 * is null or empty. The descriptor is the status line of the configuration connection that the
	 * record refers to.
	 */
	public String getRequestLink(ConnectionRecord crec){
		String name = crec.getName();
    	if (name == null || name.length()==0) {
    		name = TestEditorPlugin.getString("Text.NoName"); //$NON-NLS-1$
    	}
    	String mask = TestEditorPlugin.getString("Name.And.Descriptor.Mask"); //$NON-NLS-1$
    	return MessageFormat.format(mask, new Object[]{name, getStatusLine(crec.getConfigConnection())});
	}
    
    public StyledString getStyledText(Object element) {
    	ConfigConnection ccon = (ConfigConnection) element;
    	String text = getText(ccon);
    	StyledString sst = new StyledString(text);
    	if (isHostPortHidden(ccon)) {
    		return sst;
    	}
    	
    	// hostPort is built from the raw host and is located with lastIndexOf. If it is absent,
    	// both indexes stay -1 and nothing is styled. For "h:80" found at index 10, portIndex is
    	// 10+1 = 11, the colon.
    	String hostPort = getHostAndPort(ccon);
		int hostPortIndex = text.lastIndexOf(hostPort);

		int portIndex = hostPortIndex == -1 ? -1 : hostPortIndex + hostPort.lastIndexOf(':');
		if (hostPortIndex != -1) {
	    	List list = DataCorrelationUtil.getSubstitutersFor(ccon, "sc_host", new NullProgressMonitor()); //$NON-NLS-1$
	    	Iterator iter = list.iterator();
	    	while (iter.hasNext()) {
	    		Substituter su = (Substituter) iter.next();
	    		StyledString.Styler st = DataCorrelationLabelProvider.getSubstitutionStyler(su);
	    		// Host substituter offsets count from the first character of the host in the
	    		// label.
	    		sst.setStyle(hostPortIndex+su.getUIOffset(), su.getUILength(), st);
	    	}
		}
		
		if (portIndex != -1) {
	    	List list = DataCorrelationUtil.getSubstitutersFor(ccon, "sc_port", new NullProgressMonitor()); //$NON-NLS-1$
	    	Iterator iter = list.iterator();
	    	while (iter.hasNext()) {
	    		Substituter su = (Substituter) iter.next();
	    		StyledString.Styler st = DataCorrelationLabelProvider.getSubstitutionStyler(su);
	    		// Port offsets count from the character after the colon, so in the example above
	    		// offset 0 starts styling at index 12.
	    		sst.setStyle(portIndex+1+su.getUIOffset(), su.getUILength(), st);
	    	}
    	}
    	
    	
		return sst;
	}
  
    public String getSecurityInfoLabel(ConfigConnection srvConn){
    	return getSecurityInfo(srvConn, new StringBuffer()).toString();
    }
    
    /**
     * Builds the summary in its own buffer, appends it to sb and returns that buffer rather than
     * sb; getSecurityInfoLabel relies on this by passing an empty buffer. With SSL, authentication
     * and proxy all disabled, it returns sb without adding anything.
     */
    private StringBuffer getSecurityInfo(ConfigConnection srvConn, StringBuffer sb) {
       	boolean isSecure = srvConn.getSsl() != null && srvConn.getSsl().isEnabled();
    	boolean isAuth = srvConn.getAuthentication()!=null && srvConn.getAuthentication().isEnabled();
    	boolean isProxy = srvConn.getProxy() != null && srvConn.getProxy().isEnabled();
    	
    	if(!isSecure && !isAuth && !isProxy){
    		return sb;
    	}	
    	
    	StringBuffer arg = new StringBuffer();
       	if (isSecure){
    		SSLProtocol sslProtocol =  srvConn.getSsl().getProtocol();
    		arg.append(_T(sslProtocol.getName()));

    	}
    	// Each later part is prefixed with '/'. An authentication type other than Kerberos or NTLM
    	// adds only the slash.
    	if (isAuth){
    		    		
    		ConnectionAuthentication connAuth = srvConn.getAuthentication();
    		
    		if(connAuth != null){
    			arg.append('/'); //$NON-NLS-1$
    			if (connAuth instanceof Kerberos){
    				arg.append("Kerberos"); //$NON-NLS-1$
    			}
    			else if (connAuth instanceof NTLM){
    				arg.append("NTLM"); //$NON-NLS-1$
    			}
    		} 		
    	}	
    	
    	if (isProxy) {
    		Proxy p = srvConn.getProxy();
    		arg.append('/'); //$NON-NLS-1$ 
    		arg.append(_T("Proxy")); //$NON-NLS-1$ 
    		arg.append('(');
    		arg.append(ProxyLabelProvider.getHostAndPort(p));
    		arg.append(')');
    		
    	}    	

        // Removes the leading slash left when SSL is off. For example, NTLM plus a proxy gives
        // "/NTLM/Proxy(p:8080)", which becomes "NTLM/Proxy(p:8080)".
        if (arg.charAt(0)=='/'){
            arg.deleteCharAt(0);
		}
        sb.append(arg);
        return arg;
    }
    
	@Override
	public String getStatusLine(CBActionElement element) {
    	ConfigConnection ccon = (ConfigConnection) element;
    	StringBuffer sb = new StringBuffer();
    	// Writes the host (or the No.Host text when blank), a colon, the port and a space, giving
    	// for example "h:80 TLS/NTLM" once the security summary is appended.
    	if (!isHostPortHidden(ccon)) {
	    	String s = ccon.getHost();
	    	if (s==null || s.trim().length()==0)
	    		s = _T("No.Host");            //$NON-NLS-1$
	    	sb.append(s);
	    	sb.append(':');
	    	sb.append(ccon.getPort());
	    	sb.append(' ');
    	}
    	getSecurityInfo(ccon,sb);
    	
        return sb.toString();
    }
	
	@Override
	public Color getBackground(Object element) {
		// Coloured labels mean no background. Otherwise the info colour is used when the
		// connection has substituters and the info.color.used preference is set, and the inherited
		// colour is used in every other case.
		if (showColoredLabels())
			return null;
		boolean b1 = false, b2 = false;
		ConfigConnection cc = (ConfigConnection)element;
		List list = cc.getSubstituters();
		b2 = (list!=null && list.size()>0);
		if (b1 || b2) {
			if (LoadTestEditorPlugin.getBooleanProp("info.color.used"))           //$NON-NLS-1$
				return LoadTestEditorPlugin.getColor("info.color.bg");             //$NON-NLS-1$
		}
		return super.getBackground(element);
	}  
	
	public String getHostAndPort(ConfigConnection scon){
		return (scon).getHost()+":"+ (scon).getPort(); //$NON-NLS-1$
	}
	
	@Override
	public String getDisplayName() {
		return LoadTestEditorPlugin.getResourceString("ConnectionConfig");              //$NON-NLS-1$
    }
	
	/**
	 * Returns false for every connection, so host and port are always shown and styled.
	 */
	public static boolean isHostPortHidden(ConfigConnection ccon)
	{
		return false;
	}
}
