/*
 * Labels proxy settings. The text is a fixed localized name, and the background switches to the
 * info colour when the proxy carries data sources or substituters. The status line is built in one
 * buffer from the inherited status text, the host and port, and then the authentication kinds that
 * getSecurityInfo appends at the end.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IMultiSelectLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import java.util.List;

import org.eclipse.swt.graphics.Color;

public class ProxyLabelProvider extends DefaultLabelProvider implements IMultiSelectLabelProvider{
	
	public ProxyLabelProvider() {
		super();
	}
	@Override
	public Color getBackground(Object element) {
		boolean b1 = false;
		boolean b2 = false;
		List list = ((Proxy) element).getDataSources();
		b1 = list!=null && list.size()>0;
		
		list = ((Proxy) element).getSubstituters();
		b2 = (list!=null) && (list.size()>0);
		
		// The highlight needs both data on the proxy and the info-colour preference switched on;
		// otherwise the inherited background applies.
		if ((b1 || b2)&& LoadTestEditorPlugin.getBooleanProp("info.color.used"))
			return LoadTestEditorPlugin.getColor("info.color.bg"); //$NON-NLS-1$
		
		return super.getBackground(element);
	}

	public static String getHostAndPort( Proxy proxy ){
		// For example, host "gateway" and port 8080 give "gateway:8080". Passing the port as a
		// string keeps MessageFormat from applying number grouping such as "8,080".
		return MessageFormat.format("{0}:{1}", new Object[]{proxy.getProxyHost(), String.valueOf(proxy.getProxyPort())}); //$NON-NLS-1$
	}

	@Override
	public String getStatusLine(CBActionElement element) {
		Proxy proxy = (Proxy)element;
		StringBuffer sb = new StringBuffer(super.getStatusLine(proxy));
		sb.append(' ');
		
		String s = proxy.getProxyHost();
		// A null or blank host is shown as the localized no-host text, so the status line never
		// has an empty host before the colon.
		if (s==null || s.trim().length()==0)
			s = _T("No.Host");
		sb.append(s);
		sb.append(':');
		sb.append(proxy.getProxyPort());
		sb.append(' ');
				
		getSecurityInfo(proxy, sb);
		
		return sb.toString();
	}
		
	private StringBuffer getSecurityInfo(Proxy proxy, StringBuffer buffer) {
		boolean isBa = proxy.getBasicAuthentication()!=null;
		boolean isAuth = proxy.getAuthentication()!=null;
		// Position where the security info starts in the buffer
		int start = buffer.length();
		
		if (isBa || isAuth) {
			if (isBa)
				buffer.append(_T("BasicAuthentication"));
			
			if (isAuth){
				ConnectionAuthentication connAuth = proxy.getAuthentication();
				
				if (connAuth!=null){
					// A slash is written before the connection authentication kind. With basic
					// authentication and NTLM, the text reads as the basic-authentication string
					// followed by "/NTLM".
					buffer.append('/');
					if (connAuth instanceof com.ibm.rational.test.common.models.behavior.configuration.Kerberos)
						buffer.append("Kerberos");
					else if (connAuth instanceof NTLM)
						buffer.append("NTLM");
				}
			}
			// Without basic authentication the text would begin with the slash, as in "/Kerberos".
			// Removing the character at start leaves "Kerberos".
			if (buffer.length()>start && buffer.charAt(start)=='/')
				buffer.deleteCharAt(start); // Was no other choices than BasicAuth
		}
		
		return buffer;
	}

	@Override
	public String getText(Object element) {
		return LoadTestEditorPlugin.getResourceString("Proxy"); //$NON-NLS-1$
	}

	@Override
	public String getDisplayName() {
		return LoadTestEditorPlugin.getResourceString("Proxy"); //$NON-NLS-1$
	}

	public String getSectionDescription(Object[] selection) {
		return LoadTestEditorPlugin.getResourceString("Multi_Proxy"); //$NON-NLS-1$
	}
}
