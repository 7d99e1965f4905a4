package com.ibm.rational.ttt.ustc.core.model.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util.CookieStoreUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries the cookies between the client's HTTP calls (those of its URL, WSDL and WADL services)
 * and the cookie store: the cookies that the replies set, and those that the requests send.
 */
public final class USTCCookieManagmentTestTool {

	private USTCCookieManagmentTestTool() {
	}

	/** The calls of the client's URL services and of the services of its WSDL and WADL aliases. */
	public static List<Call> extractAllTheUrlWsdlWadlCallsFromTheModel() {
		USTC ustc = UstcCore.getInstance().getUstcModel();
		List<Service> services = new ArrayList<Service>(ustc.getUrlServices());
		for (WsdlAlias alias : ustc.getWsdlAliases())
			services.addAll(alias.getServices());
		for (WadlAlias alias : ustc.getWadlAliases())
			services.addAll(alias.getServices());
		List<Call> calls = new ArrayList<Call>();
		for (Service service : services)
			calls.addAll(service.getCalls());
		return calls;
	}

	private static HttpCallConfigurationAlias httpAlias(Request request) {
		Protocol protocol = request == null ? null : request.getSelectedProtocol();
		if (protocol != null && protocol.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias)
			return (HttpCallConfigurationAlias) protocol.getProtocolConfigurationAlias();
		return null;
	}

	private static URL url(HttpCallConfigurationAlias alias) {
		try {
			return alias.getUrl() == null ? null : new URL(alias.getUrl().getValue());
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The properties of each HTTP call's reply (its Set-Cookie ones among them), by the URL of its request. */
	public static Map<URL, List<SimpleProperty>> getAllTheServerSideCookieNamesFromReturn(List<Call> calls) {
		Map<URL, List<SimpleProperty>> replies = new LinkedHashMap<URL, List<SimpleProperty>>();
		for (Call call : calls) {
			HttpCallConfigurationAlias alias = httpAlias(call.getRequest());
			URL url = alias == null ? null : url(alias);
			PropertyContent content = call.getResponse() == null ? null : MessageUtil.getPropertyContentIfExist(call.getResponse());
			if (url == null || content == null)
				continue;
			List<SimpleProperty> properties = replies.get(url);
			if (properties == null)
				replies.put(url, properties = new ArrayList<SimpleProperty>());
			properties.addAll(content.getSimpleProperty());
		}
		return replies;
	}

	/** Drops the cookies of these names from the requests of the calls. */
	public static void removeAllTheReceivedCookies(List<String> names) {
		for (Call call : extractAllTheUrlWsdlWadlCallsFromTheModel()) {
			HttpCallConfigurationAlias alias = httpAlias(call.getRequest());
			if (alias == null)
				continue;
			for (Iterator<?> it = alias.getCookies().iterator(); it.hasNext();)
				if (names.contains(((SimpleProperty) it.next()).getName()))
					it.remove();
		}
	}

	public static void updateAllTheCookiesIntoTheModel() {
		for (Call call : extractAllTheUrlWsdlWadlCallsFromTheModel())
			updateAllTheCookiesIntoTheRequest(call.getRequest());
	}

	/** Gives the request the store's cookies for its URL: a cookie it holds takes the store's value, another is added. */
	@SuppressWarnings("unchecked")
	public static void updateAllTheCookiesIntoTheRequest(Request request) {
		HttpCallConfigurationAlias alias = httpAlias(request);
		URL url = alias == null ? null : url(alias);
		if (url == null)
			return;
		List<SimpleProperty> cookies = alias.getCookies();
		for (String[] cookie : CookieStoreUtil.getCookies(url)) {
			SimpleProperty held = null;
			for (SimpleProperty p : cookies)
				if (cookie[0].equals(p.getName()))
					held = p;
			if (held != null)
				held.setValue(cookie[1]);
			else
				cookies.add(UtilsCreationUtil.createSimpleProperty(cookie[0], cookie[1]));
		}
	}
}
