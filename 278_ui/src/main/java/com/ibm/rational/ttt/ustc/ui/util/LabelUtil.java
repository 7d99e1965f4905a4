/*
 * Builds display labels for calls, services and protocol configurations. GetText(Call) picks a
 * base name from the call's state (deleted, modified or live), falls back through getAName when a
 * live call has no name, and appends the request's XML leaf values in parentheses.
 * getAName(Service) dispatches on the service subtype and, for JMS, MQ, MQN and .NET services,
 * delegates to GetText(ProtocolConfiguration), which renders the endpoint or queue address or an
 * anonymous label. getAShortName gives MQN services a queue-only label and otherwise reuses
 * getAName.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util.MQNIDUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlHttpCallsUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.util.GatherParameter;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.ServiceState;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;

import java.util.List;

public class LabelUtil {

	public static String GetText(Call call) {
		// Parameters are collected only when the request has XML content; otherwise pm stays empty
		// and no parentheses are added.
		XmlContent content = MessageUtil.getXmlContentIfExist(call.getRequest());
		String pm = "";
		if (content != null) {
			XmlElement elem = content.getXmlElement();
			
			GatherParameter gp = new GatherParameter(); 
			// pm holds whatever GatherParameter renders from the leaf values of the XML tree; that
			// text goes between the parentheses below.
			pm = gp.getLeafValues(elem);
		}
		
		Service s = call.getCalledService();
		String name;
		// A deleted call never shows its own name: an archived one gets the deleted-call label
		// plus its archive date, any other call a fixed anonymous label.
		if (call.getState()==ServiceState.DELETED_LITERAL){
			if (call instanceof ArchivedCall){
			   name = UTILMSG.LBLU_DELETED_CALL+((ArchivedCall)call).getDate().toString();
			} else {
				name = UTILMSG.LBLU_DELETED_ANONYMOUS_CALL;
			}
		} else if (call.getState()==ServiceState.MODIFIED_LITERAL){
			// An archived modified call keeps its name, or the service name when it has none,
			// followed by a space, the modified-call label and the archive date.
			if (call instanceof ArchivedCall){
				String v = call.getName();
				if (v!=null) {
				   name = v+" "+UTILMSG.LBLU_MODIFIED_CALL+((ArchivedCall)call).getDate().toString();
				}
				else {
					v = getAName(s);
					name = v+" "+UTILMSG.LBLU_MODIFIED_CALL+((ArchivedCall)call).getDate().toString();
				}
			} else {
				name = UTILMSG.LBLU_MODIFIED_ANONYMOUS_CALL; 
			}
		} else {	
			// A live call uses its own name; only when that is null is one derived from the call
			// and its service.
			name = call.getName();
			if (name==null) {
				name = getAName(call, s);
			}
		}
		// Example: name getQuote and pm IBM give getQuote(IBM); an empty pm returns the name
		// unchanged.
		if (!"".equals(pm))
			return name + "(" + pm + ")";	
		return name;
	}
	
    /**
     * An archived WADL call over HTTP is named by its URL; otherwise the
     * service name is used.
     */
    private static String getAName(Call call, Service s) {
        if (!(call instanceof ArchivedCall)) return getAName(s);
        
        // case WADL
        if (s instanceof WadlService) {
            // Applies only when HTTP is the selected protocol, and the alias must then be an
            // HttpCallConfigurationAlias for the cast to succeed.
            if (call.getRequest().getSelectedProtocol() instanceof HttpProtocol) {
                HttpProtocol protocol = (HttpProtocol) call.getRequest().getSelectedProtocol();
                HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) protocol.getProtocolConfigurationAlias();
                return alias.getURL();
            }
        }

        // Archived calls to other services, and WADL calls over another protocol, fall back to the
        // service name.
        return getAName(s);
    }

	
	public static String getAName(Service s) {
		String name;
		// Branches are tested in order, and a service matching none of the listed types gets the
		// anonymous-call label.
		if (s instanceof WebService) {
			name = ((WebService) s).getPort().getWsdlOperation().getName();
		} else if (s instanceof URLService) {
			// Verb and URL are joined by a space, so verb GET and URL U give GET U; an empty or
			// missing verb leaves just the URL.
			if (StringUtil.emptyString(((URLService) s).getHttpVerb())) {
				name = ((URLService) s).getUrl();
			}else {
				name = ((URLService) s).getHttpVerb()+ " "+ ((URLService) s).getUrl();
			}
			
		} else if (s instanceof JMSService) {
			// Queue-based and .NET services are labelled by their protocol configuration through
			// GetText(ProtocolConfiguration).
			ProtocolConfiguration conf = ((JMSService) s).getConfiguration()
					.getConfiguration();
			name = GetText(conf);
		} else if (s instanceof MQService) {
			ProtocolConfiguration conf = ((MQService) s).getConfiguration()
			.getConfiguration();
			name = GetText(conf);
		} else if (s instanceof MQNService) {
			ProtocolConfiguration conf = ((MQNService) s).getConfiguration()
			.getConfiguration();
			name = GetText(conf);
			
			// The queues of the first call's MQN alias are appended after a slash and a space;
			// with no calls the label is the configuration text alone. The first call's selected
			// protocol must be an MQNProtocol for the casts to hold.
			List lst = s.getCalls();
			if (!lst.isEmpty()){
				Call c=(Call)lst.get(0);
				MQNProtocol proto = (MQNProtocol)c.getRequest().getSelectedProtocol();
				MQNProtocolConfigurationAlias aliass = (MQNProtocolConfigurationAlias)proto.getProtocolConfigurationAlias();
				String queueCallName = MQNIDUtil.getQueues(aliass);
				name+="/ "+queueCallName;			
			}
	        
		} else if (s instanceof DotNetService) {
			ProtocolConfiguration conf = ((DotNetService) s).getConfiguration()
			.getConfiguration();
			name = GetText(conf);
			
		}  else if (s instanceof WadlService) {
			// WADL services are resolved through their method id and this branch returns at once;
			// when no method matches the id the label is the text null.
			String id = ((WadlService)s).getMethodUniqueId();
			IWadlMethod m = WadlUtils.getWaldMethod(id);			
			return m!=null ? WadlHttpCallsUtils.getName(m):"null";
		}
	
		else {
			name = UTILMSG.LBLU_ANONYMOUS_CALL;
		}
		return name;
	
	
	}

	/** Return a short name for the provided service.
	 */
	public static String getAShortName(Service s) {		
		// MQN services are shown by queues alone: those of the first call's alias, or the
		// service's own queues when it has no calls.
		if (s instanceof MQNService) {						
			((MQNService) s).getConfiguration().getConfiguration();			
			List lst = s.getCalls();
			if (!lst.isEmpty()){
				Call c=(Call)lst.get(0);
				MQNProtocol proto = (MQNProtocol)c.getRequest().getSelectedProtocol();
				MQNProtocolConfigurationAlias aliass = (MQNProtocolConfigurationAlias)proto.getProtocolConfigurationAlias();

				return MQNIDUtil.getQueues(aliass);	
			}
			else {
				return ((MQNService)s).getQueues();
			}		        
		} else {
		    // Every other service type gets the same label as getAName.
		    return getAName(s);
		}	
	}

	public static String GetText(
			ProtocolConfiguration conf) {
		// Starts empty, so a configuration of a type not handled below yields an empty label.
		String addr = new String();
		if (conf instanceof JMSProtocolConfiguration) {
			addr = ((JMSProtocolConfiguration) conf).getEndPointAdress();
			// A null or empty JMS endpoint address becomes the anonymous JMS label.
			if (addr == null || addr.length() == 0)
				addr = UTILMSG.LBLU_ANONYMOUS_JMS;
		} else if (conf instanceof MQProtocolConfiguration) {
			String qmn = ((MQProtocolConfiguration) conf)
			.getSendQueueManagerName();
			String qn = ((MQProtocolConfiguration) conf)
			.getSendQueueName();
			// The address is anonymous only when both names are null; a single missing name shows
			// as ?, so manager QM1 with no queue gives QM1 / ?.
			if ((qmn == null) && (qn == null))
				addr = UTILMSG.LBLU_ANONYMOUS_MQ;
			else {
				if (qmn == null)
					qmn = "?";
				if (qn == null)
					qn = "?";
				addr = qmn + " / " + qn;
			}
		}
        else if (conf instanceof MQNProtocolConfiguration) {
            // MQN reads the queue manager and channel from its settings; an empty manager takes
            // the anonymous MQN label, but the channel becomes ? only when null, so an empty
            // channel stays empty.
            String qmn = ((MQNProtocolConfiguration) conf).getSettings().getQueueManagerName();
            String qn = ((MQNProtocolConfiguration) conf).getSettings().getQueueManagerChannel();
            if (StringUtil.emptyString(qmn) && StringUtil.emptyString(qn))
                addr = UTILMSG.LBLU_ANONYMOUS_MQN;
            else {
                if (StringUtil.emptyString(qmn))
                    qmn = UTILMSG.LBLU_ANONYMOUS_MQN;
                if (qn == null)
                    qn = "?";
                addr = qmn + " / " + qn;
            }
        }
		else if (conf instanceof DotNetProtocolConfiguration) {
			// .NET shows the app config's portable path after the .NET label, or the anonymous
			// .NET label when there is no app config or no path.
			String qmn = 
				(((DotNetProtocolConfiguration)conf).getAppConfig()!=null)
					?((DotNetProtocolConfiguration)conf).getAppConfig().getPortablePath():null;
			if (qmn!=null) {
				addr = UTILMSG.LBLU_DOTNET+" "+qmn;
			}
			else {
				addr = UTILMSG.LBLU_ANONYMOUS_DOTNET;
			}
	    }
		return addr;
	}

}
