/*
 * Supplies both the tree structure and the labels and icons for a JFace viewer that shows the
 * services held in the UstcCore model. A set of static root nodes, created together by
 * getInstance, splits the tree into a WSDL group, a WADL group and an endpoint group. Under the
 * endpoint group, HTTP URL services are grouped by root URL and MQN services by configuration
 * label, in group nodes that are rebuilt on every query and matched only through equals.
 * getChildren, getParent, getText and getBaseImage each walk an instanceof chain in which the
 * first match wins, and every failure is logged and turned into an empty array, null or an empty
 * string. The static roots stay null until one of the static accessors has run, and getParent
 * returns them directly.
 */
package com.ibm.rational.ttt.ustc.ui.providers;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLParsingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.LevelOfPolicySupport;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlObject;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResources;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlExcludeSameMethodOnResponseType;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlHttpCallsUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import com.ibm.rational.ttt.ustc.ui.transport.TransportUtils;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.LabelUtil;
import com.ibm.rational.ttt.ustc.ui.util.PolicyUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.neethi.Policy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Acts as both content provider and label provider, so one instance can serve a viewer in both
 * roles; getElements delegates to getChildren, so the input element is expanded like any other
 * node.
 */
public class ServiceContentLabelProvider extends LabelProvider implements
		ITreeContentProvider {

	/**
	 * Shared by every provider instance. All five are assigned together in getInstance, so a
	 * non-null sRoot means the others are set too; ServiceRoot.getChildren and getParent read
	 * these fields directly.
	 */
	static ServiceRoot sRoot = null;
	static WadlRoot wadlRoot = null;
	static WsdlRoot wsdlRoot = null;
	static EndPointRoot endPointRoot = null;
	static InterMediateEndPointRoot intermediate = null;

	/**
	 * Builds the whole set of roots on the first call and returns the same top node on every later
	 * call.
	 */
	public static ServiceRoot getInstance() {
		if(sRoot == null) {
			sRoot = new ServiceRoot();
			wadlRoot = new WadlRoot();
			wsdlRoot = new WsdlRoot();
			endPointRoot = new EndPointRoot();
			intermediate = new InterMediateEndPointRoot();
		}
		return sRoot;
	}

	/**
	 * Triggers getInstance when needed, so the returned root is not null.
	 */
	public static WsdlRoot getWSDLRoot() {
		if(wsdlRoot == null) {
			getInstance();
		}
		return wsdlRoot;
	}

	/**
	 * The endpoint root is built alongside the others but is not listed among ServiceRoot's
	 * children; this accessor hands it out separately.
	 */
	public static EndPointRoot getEndPointRoot() {
		if(endPointRoot == null) {
			getInstance();
		}
		return endPointRoot;
	}

	/**
	 * Root of all
	 */
	public static class ServiceRoot {
		/**
		 * The top node has no parent, which ends any walk up through getParent.
		 */
		public Object getParent() {
			return null;
		}

		/**
		 * Fixed order: WSDL group, WADL group, then endpoint group. These are the static fields,
		 * so they are null if this node was created without going through getInstance.
		 */
		public Object[] getChildren() {
			return new Object[] {
				ServiceContentLabelProvider.wsdlRoot,
				ServiceContentLabelProvider.wadlRoot,
				ServiceContentLabelProvider.intermediate
			};
		}

		/**
		 * The top node has empty text and no image; each subclass overrides both.
		 */
		public String getText() {
			return "";
		}

		public Image getImage() {
			return null;
		}
	}

	/**
	 * root of wsdl
	 */
	public static class WsdlRoot extends ServiceRoot {
		/**
		 * Every subclass points back to the shared top node as its parent.
		 */
		public Object getParent() {
			return sRoot;
		}

		/**
		 * Reads the live model on each call, so added or removed WSDL aliases appear on the next
		 * refresh with no cache to invalidate.
		 */
		public Object[] getChildren() {
			EList<WsdlAlias> list = UstcCore.getInstance().getUstcModel().getWsdlAliases();
			return list.toArray();
		}

		public String getText() {
			return PROVMSG.SCLP_WSDL;
		}

		public Image getImage() {
			return IMG.Get(POOL.OBJ16, "wsdl_group_obj.gif");

		}

	}

	/**
	 * HTTP: Intermediate class used to put all the children (urlservice) of a url ( mainly the host/domain)
	 *
	 */
	public static class HttpURLIntermediate {
		/**
		 * Group key: the getRootUrl result of the member services' URLs, or the empty string for
		 * services whose URL could not be parsed.
		 */
		String inter = null;

		public HttpURLIntermediate(String url) {
			inter = url;
		}
		public String getStr() {
			return inter;
		}
		/**
		 * Equality and hashing use only the key, so a node created later by existCorresponding or
		 * by a new createIntermediate call matches the node the viewer already holds.
		 */
		public boolean equals(Object o) {
			if (o instanceof HttpURLIntermediate) {
				return this.inter.equals(((HttpURLIntermediate) o).inter);
			}
			return false;
		}
		public int hashCode() {
			return inter.hashCode();
		}
		/**
		 * delete all children
		 */
		public boolean deleteItems() {
			// Removes from the model every URL service that currently maps to this key, and always
			// returns true. The group node is stored nowhere, so it disappears on the next
			// createIntermediate once no service produces its key.
			Object[] all = getChildren();
			for (int i = 0; i < all.length; i++) {
				UstcCore.getInstance().getUstcModel().getUrlServices()
						.remove(all[i]);
			}
			return true;
		}
		/**
		 * get all children URLService
		 */
		public Object[] getChildren() {
			// Membership is recomputed by scanning every URL service and comparing its root URL
			// with the key. A malformed URL is logged and leaves the empty key, so all such
			// services share the "" group.
			URLService[] urls = UstcCore.getInstance().getUstcModel()
					.getUrlServices().toArray(new URLService[0]);
			List<URLService> filtered = new ArrayList<URLService>();
			for (int i = 0; i < urls.length; i++) {
				String interestingUrl = "";
				try {
					interestingUrl = URLParsingUtil.getRootUrl(new URL(urls[i]
							.getUrl()));
				} catch (MalformedURLException e) {
					LoggingUtil.INSTANCE.error(getClass(),e);
				}

				if (inter.equals(interestingUrl)) {
					filtered.add(urls[i]);
				}
			}
			return filtered.toArray();
		}

		/**
		 * if this xmlservice has a corresponding intermediate/attach node, Yes this return the node, else null
		 */
		static HttpURLIntermediate existCorresponding(XmlService service) {

			// Non-URL services get null, which lets getParent go on to try the MQN grouping.
			if (service instanceof URLService) {
				URLService s = (URLService) service;
				String url = s.getUrl();
				try {
					// A new node is built on each call and finds the displayed group only through
					// equals. On a malformed URL, the empty key is used, as in getChildren.
					return new HttpURLIntermediate(URLParsingUtil
							.getRootUrl(new URL(url)));
				} catch (MalformedURLException e) {
					LoggingUtil.INSTANCE
							.error(ServiceContentLabelProvider.class,e);
					return new HttpURLIntermediate("");
				}
			}
			return null;
		}
		/**
		 * create the intermediate node set
		 * @return list of HttpURLIntermediate
		 */
		static List createIntermediate() {
			// Collects distinct root URLs in order of first appearance. For example, services
			// whose root URLs come out as A, B, A produce the groups [A, B]. Malformed URLs add a
			// single "" group.
			URLService[] urls = UstcCore.getInstance().getUstcModel()
					.getUrlServices().toArray(new URLService[0]);
			List<String> already = new ArrayList<String>();
			for (int i = 0; i < urls.length; i++) {
				String url = urls[i].getUrl();
				String interestingUrl = "";
				try {
					interestingUrl = URLParsingUtil.getRootUrl(new URL(url));
				} catch (MalformedURLException e) {
					LoggingUtil.INSTANCE
							.error(ServiceContentLabelProvider.class,e);
				}
				if (!already.contains(interestingUrl)) {
					already.add(interestingUrl);
				}
			}
			// Returned as a raw List so InterMediateEndPointRoot can append services and MQN
			// groups of other types to it.
			List inter = new ArrayList();
			for (int i = 0; i < already.size(); i++) {
				inter.add(new HttpURLIntermediate(already.get(i)));
			}
			return inter;
		}
	}

	/**
	 * MQN: Intermediate class used to put all the children (MQNService) of a Queue Manager
	 *
	 */
	public static class MQNIntermediate {
		/**
		 * Group key: the LabelUtil.GetText label of the member services' protocol configuration.
		 */
		String inter = null;

		public MQNIntermediate(String queueMngr) {
			inter = queueMngr;
		}
		public String getStr() {
			return inter;
		}
		public boolean equals(Object o) {
			if (o instanceof MQNIntermediate) {
				return this.inter.equals(((MQNIntermediate) o).inter);
			}
			return false;
		}
		public int hashCode() {
			return inter.hashCode();
		}
		/**
		 * delete all children
		 */
		public boolean deleteItems() {
			// Removes the matching MQN services from the model in the same way as the HTTP group
			// does, and always returns true.
			Object[] all = getChildren();
			for (int i = 0; i < all.length; i++) {
				UstcCore.getInstance().getUstcModel().getMqnServices()
						.remove(all[i]);
			}
			return true;
		}
		/**
		 * get all children MQNService
		 */
		public Object[] getChildren() {
			// Any exception while computing a service's label is logged and leaves the empty name,
			// so that service matches only a group keyed "".
			MQNService[] mqnServs = UstcCore.getInstance().getUstcModel()
					.getMqnServices().toArray(new MQNService[0]);
			List<MQNService> filtered = new ArrayList<MQNService>();
			for (int i = 0; i < mqnServs.length; i++) {
				String interestingName = "";
				try {
					ProtocolConfiguration conf = mqnServs[i].getConfiguration().getConfiguration();
					interestingName = LabelUtil.GetText(conf);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(getClass(),e);
				}

				if (inter.equals(interestingName)) {
					filtered.add(mqnServs[i]);
				}
			}
			return filtered.toArray();
		}

		/**
		 * if this xmlservice has a corresponding intermediate/attach node, Yes this return the node, else null
		 */
		static MQNIntermediate existCorresponding(XmlService service) {

			// There is no exception handling here. A failure in getConfiguration or GetText
			// propagates, and getParent catches it, logs it and returns null.
			if (service instanceof MQNService) {
				MQNService s = (MQNService) service;
				ProtocolConfiguration conf = s.getConfiguration().getConfiguration();
				String interestingName = LabelUtil.GetText(conf);
				return new MQNIntermediate(interestingName);
			}

			return null;
		}
		/**
		 * create the intermediate node set
		 * @return list of MQNIntermediate
		 */
		static List createIntermediate() {
			// Distinct labels are kept in order of first appearance. Because there is no
			// try/catch, one failing service makes this throw, and the provider's getChildren then
			// logs it and shows the endpoint group as empty.
			MQNService[] mqns = UstcCore.getInstance().getUstcModel()
					.getMqnServices().toArray(new MQNService[0]);
			List<String> already = new ArrayList<String>();
			for (int i = 0; i < mqns.length; i++) {
				ProtocolConfiguration conf = mqns[i].getConfiguration().getConfiguration();
				String interestingName = LabelUtil.GetText(conf);
				if (!already.contains(interestingName)) {
					already.add(interestingName);
				}
			}
			List inter = new ArrayList();
			for (int i = 0; i < already.size(); i++) {
				inter.add(new MQNIntermediate(already.get(i)));
			}
			return inter;
		}
	}


	/**
	 * Intermediate node that contains all the other kind of endpoints.
	 *
	 */
	public static class InterMediateEndPointRoot extends ServiceRoot {
		public Object getParent() {
			return sRoot;
		}
		/**
		 * Order: HTTP host groups, which are always included, then JMS services, MQ services, MQN
		 * queue manager groups and .NET services, each of the last four only when its Configurer
		 * flag is set. JMS, MQ and .NET services appear directly, without grouping.
		 */
		public Object[] getChildren() {
			List list = new ArrayList();
			//first add the url one
			list = HttpURLIntermediate.createIntermediate();
			if (Configurer.hasJMS)
				list.addAll(UstcCore.getInstance().getUstcModel().getJmsServices());
				if (Configurer.hasMQ)
				list.addAll(UstcCore.getInstance().getUstcModel().getMqServices());
			if (Configurer.hasMQN)
				list.addAll(MQNIntermediate.createIntermediate());
			if (Configurer.hasDOTNET)
				list.addAll(UstcCore.getInstance().getUstcModel().getDotnetServices());
			return list.toArray();
		}

		/**
		 * Shares its label and icon with EndPointRoot.
		 */
		public String getText() {
			return PROVMSG.SCLP_ENDPOINT;
		}

		public Image getImage() {
			return IMG.Get(POOL.OBJ16, "protocols_obj.gif");
		}

	}

	/**
	 * root of wadl
	 */
	public static class WadlRoot extends ServiceRoot {
		public Object getParent() {
			return sRoot;
		}

		public Object[] getChildren() {
			// Copies the live alias list, so the returned array does not change with later model
			// edits.
			List list = new ArrayList();
			list.addAll(UstcCore.getInstance().getUstcModel().getWadlAliases());
			return list.toArray();

		}

		public String getText() {
			return PROVMSG.SCLP_WADLPOINT;
		}

		public Image getImage() {
			return IMG.Get(POOL.OBJ16, "wadl_group_obj.gif");
		}

	}

	/**
	 * root for other protocols
	 */
	public static class EndPointRoot extends ServiceRoot {
		public Object getParent() {
			return sRoot;
		}

		/**
		 * Flat variant: MQN services are listed one by one here instead of under queue manager
		 * groups, and URL services are not included.
		 */
		public Object[] getChildren() {
			ArrayList list = new ArrayList();
			if (Configurer.hasJMS)
				list.addAll(UstcCore.getInstance().getUstcModel().getJmsServices());
		if (Configurer.hasMQ)
				list.addAll(UstcCore.getInstance().getUstcModel().getMqServices());
		if (Configurer.hasMQN)
				list.addAll(UstcCore.getInstance().getUstcModel().getMqnServices());
		if (Configurer.hasDOTNET)
				list.addAll(UstcCore.getInstance().getUstcModel().getDotnetServices());
			return list.toArray();
		}

		public String getText() {
			return PROVMSG.SCLP_ENDPOINT;
		}

		public Image getImage() {
			return IMG.Get(POOL.OBJ16, "protocols_obj.gif");
		}

	}


	/**
	 * Dispatches on the element type. ServiceRoot covers all of its subclasses. Types that match
	 * no branch, such as services, ports and WADL methods, get an empty array and so become
	 * leaves. Any exception is logged and also yields an empty array.
	 */
	public Object[] getChildren(Object parentElement) {
		try {
			if (parentElement instanceof ServiceRoot) {
				return ((ServiceRoot) parentElement).getChildren();
			}

			//endpoint intermediate root
			if (parentElement instanceof HttpURLIntermediate) {
				return ((HttpURLIntermediate) parentElement).getChildren();
			}

			//endpoint intermediate root
			if (parentElement instanceof MQNIntermediate) {
				return ((MQNIntermediate) parentElement).getChildren();
			}

			//wsdl Alias
			if (parentElement instanceof WsdlAlias) {
				// A WSDL with exactly one binding skips the binding level and shows its operations
				// directly under the alias; getParent mirrors this for WsdlOperation.
				Object[] bindings = ((WsdlAlias) parentElement).getWsdl().getWsdlBinding().toArray();
				if(bindings.length==1) {
					return getChildren(bindings[0]);
				} else {
					// Stable reorder: all non-SOAP 1.2 bindings first, then all SOAP 1.2 ones,
					// each keeping model order. For example, [a(1.2), b, c(1.2)] becomes [b, a,
					// c]. Each binding falls into exactly one of the two passes, so the array is
					// filled exactly; with zero bindings it is empty.
					Object[] sortedBindings = new Object[bindings.length];
					int internalIndex = 0;
					for(int i=0; i<bindings.length; i++) {
						// First none SOAP 12 ones
						if(!SOAPUtil.isSOAP12Case((WsdlBinding)bindings[i])) {
							sortedBindings[internalIndex++] = bindings[i];
						}
					}
					for(int i=0; i<bindings.length; i++) {
						// then all SOAP 12
						if(SOAPUtil.isSOAP12Case((WsdlBinding)bindings[i])) {
							sortedBindings[internalIndex++] = bindings[i];
						}
					}
					return sortedBindings;
				}
			}
			//Binding
			if (parentElement instanceof WsdlBinding) {
				return ((WsdlBinding) parentElement).getWsdlOperation().toArray();
			}
			//Operation
			if (parentElement instanceof WsdlOperation) {
				// Ports are shown under an operation only when there are two or more; with one
				// port or none, the operation is a leaf.
				Object[] ports = ((WsdlOperation) parentElement).getWsdlPort().toArray();
				if (ports.length > 1)
					return ports;
				else
					return new Object[0];

			}


			if (parentElement instanceof WadlAlias) {
				// The application is looked up from the alias's resource proxy path on every
				// expansion, and its resources are returned directly, so the application node
				// itself is not shown.
				IWadlApplication application = WadlUtils.getWadlApplication(((WadlAlias) parentElement).getResourceProxyPath());
				Object[] bindings = application.getWadlResources();
				return bindings;
			}

			if (parentElement instanceof IWadlResources) {
				return ((IWadlResources) parentElement).getWadlResource();
			}

			if (parentElement instanceof IWadlResource) {
				// Nested resources come first, then the methods that getWadlMethod returns when
				// given a WadlExcludeSameMethodOnResponseType instance.
				List<Object> lst = new ArrayList<Object>();
				for ( IWadlResource res : ((IWadlResource) parentElement).getWadlResource()) {
					lst.add(res);
				}

				for ( IWadlMethod res : ((IWadlResource) parentElement).getWadlMethod( new WadlExcludeSameMethodOnResponseType())) {
					lst.add(res);
				}

				return lst.toArray();
			}



		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
		}
		return new Object[0];
	}

	/**
	 * Mirrors getChildren so the viewer can walk from any element back to the top. The static
	 * roots returned here are null until getInstance has run.
	 */
	public Object getParent(Object element) {
		try {
			if (element instanceof ServiceRoot) {
				return ((ServiceRoot) element).getParent();
			}
			if (element instanceof HttpURLIntermediate) {
				return intermediate;
			}
			if (element instanceof MQNIntermediate) {
				return intermediate;
			}
			//wsdl Alias
			if (element instanceof WsdlAlias) {
				return wsdlRoot;
			}
			//wadl app
			if (element instanceof WadlAlias) {
				return wadlRoot;
			}
			// URL services map to a host group and MQN services to a queue manager group. Every
			// other service gets the intermediate root as its parent.
			if (element instanceof XmlService) {
				HttpURLIntermediate inter = HttpURLIntermediate.existCorresponding((XmlService) element);
				if (inter != null)
					return inter;
				MQNIntermediate mqn = MQNIntermediate.existCorresponding((XmlService) element);
				return mqn != null ? mqn : intermediate;
			}

			//Binding
			if (element instanceof WsdlBinding)
				return UstcCore.getInstance().getUstcModel().getWsdlAlias(((WsdlBinding) element).getWsdl());
			//Operation
			if (element instanceof WsdlOperation) {
				// Mirrors the single-binding shortcut in getChildren. When the WSDL has one
				// binding, the recursion on the binding returns the alias as the operation's
				// visible parent; otherwise the binding itself is the parent.
				WsdlBinding binding = ((WsdlOperation) element).getWsdlBinding();
				Wsdl wsdl = binding.getWsdl();
				if (wsdl.getWsdlBinding().size() == 1)
					return getParent(binding);
				return binding;

			}
			//WsdlPort
			if (element instanceof WsdlPort)
				return ((WsdlPort) element).getWsdlOperation();

			//wadl app
			if (element instanceof IWadlApplication) {
				// Maps the application back to the alias that wraps it in the model.
				return UstcCore.getInstance().getUstcModel().getWadlAlias((IWadlApplication) element);
			}
			//others
			if (element instanceof IWadlObject) {
				// Remaining WADL objects report their own parent. When that parent is the
				// application, a further getParent call maps it to its alias.
				return ((IWadlObject) element).getParent();
			}

		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
		}

		return null;
	}

	/**
	 * Builds the full child array just to test for emptiness, so group nodes rescan the model
	 * here. Any failure counts as having no children.
	 */
	public boolean hasChildren(Object element) {
		if (getChildren(element).length > 0)
			return true;
		return false;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * Returns "" for unknown types and for any exception.
	 */
	public String getText(Object element) {
		try {
			if (element instanceof ServiceRoot) {
				return ((ServiceRoot) element).getText();
			}
			if (element instanceof HttpURLIntermediate) {
				return ((HttpURLIntermediate) element).getStr();
			}

			if (element instanceof MQNIntermediate) {
				return ((MQNIntermediate) element).getStr();
			}

			if (element instanceof WsdlAlias) {
				final Wsdl wsdl = ((WsdlAlias) element).getWsdl();

				String url = UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_URL");
				if (url != null)
					url.isEmpty();
				// The label is the WSDL name followed by two spaces and the source in parentheses.
				// For example, name "Stock" with source "svc/stock.wsdl" gives "Stock
				// (svc/stock.wsdl)"; an empty name shows just the source.
				String name = wsdl.getName();
				String path = UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_URL");
				if (path == null || path.isEmpty()) {
					// When the WSDLPROPERTY_URL property is missing or empty, the source shown is
					// the resource proxy's portable path made relative to the GSC store.
					path = GSCProjectHelper.getPathRelativeToGSCStore(wsdl.getResourceProxy().getPortablePath());

				}

				if (name.length() == 0)
					name = path;
				else {
					name += "  (" + path + ")";
				}
				return name;
			}
			if (element instanceof URLService) {
				// URL services show the verb and the URL separated by one space, for example "GET
				// " followed by the URL.
				return ((URLService) element).getHttpVerb() + " "
						+ ((URLService) element).getUrl();
			}
			if (element instanceof JMSService) {
				ProtocolConfiguration conf = ((JMSService) element).getConfiguration().getConfiguration();
				return LabelUtil.GetText(conf);
			}
			if (element instanceof DotNetService) {
				ProtocolConfiguration conf = ((DotNetService) element).getConfiguration().getConfiguration();
				return LabelUtil.GetText(conf);
			}
			if (element instanceof MQService) {
				ProtocolConfiguration conf = ((MQService) element).getConfiguration().getConfiguration();
				return LabelUtil.GetText(conf);
			}
			if (element instanceof MQNService) {
				// MQN services use LabelUtil.getAShortName instead of the full configuration text
				// that keys their group node.
				return LabelUtil.getAShortName((MQNService)element);
			}
			if (element instanceof WsdlBinding) {
				return ((WsdlBinding) element).getName();
			}
			if (element instanceof WsdlOperation) {
				return ((WsdlOperation) element).getName();
			}
			if (element instanceof WsdlPort) {
				return ((WsdlPort) element).getName();
			}
			if (element instanceof WadlAlias) {
				String path = ((WadlAlias) element).getResourceProxyPath();
				// IWorkspaceRoot.getFile only builds a handle, so the file name is shown even if
				// the file no longer exists.
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
						Path.fromPortableString(path));
				return file.getName();
			}
			if (element instanceof IWadlApplication) {
				return ((IWadlApplication) element).getName();
			}
			if (element instanceof IWadlResources) {
				return ((IWadlResources) element).getName();
			}
			if (element instanceof IWadlResource) {
				String value = ((IWadlResource) element).getURI();
				// A resource with an empty URI is shown as "*".
				return StringUtil.emptyString(value) ? "*" : value;
			}
			if (element instanceof IWadlMethod) {
				return WadlHttpCallsUtils.getName((IWadlMethod) element);

			}

		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
		}
		return "";
	}

	/**
	 * Get the image for the label of the given element.
	 */
	@Override
	public Image getImage(Object element) {
		// Get base image excluding decorations
		Image baseImage = getBaseImage(element);
		// Returns the undecorated image from getBaseImage.
		return baseImage;
	}

	/**
	 * Adds an error overlay when the element is not AppScan compliant.
	 */
	private Image appscanDecorationHandling(Image baseImage, Object element) {
		// Get decorator
		if(!isAppscanCompliant(element)) {
			// The overlay goes at the bottom left. createImage allocates a new SWT Image on every
			// call, and whoever receives that image owns it and must dispose it.
			ImageDescriptor overlay = CIMG.GetImageDescriptor(POOL.OVR16,"error_ovr.gif");
			// overlay image and fired decoration
			DecorationOverlayIcon decorated = new DecorationOverlayIcon(baseImage,
					overlay, IDecoration.BOTTOM_LEFT);
			return decorated.createImage();
		}
		return baseImage;
	}

	/**
	 * Get appscan compliance for this element. Only tests ports if they have a policy and if it is compliant.
	 */
	private boolean isAppscanCompliant(Object element) {
		// Compliance rolls up the hierarchy: a container counts as compliant when any of its
		// children is compliant or when it has no children. For example, an operation with port P1
		// holding an unsupported policy and port P2 holding no policy is compliant, because P2 is.
		if(element instanceof WsdlRoot) {
			EList<WsdlAlias> list = UstcCore.getInstance().getUstcModel().getWsdlAliases();
			for(WsdlAlias alias :list) {
				if(isAppscanCompliant(alias)) {
					return true;
				}
			}
			// if list is empty
			if(list.size()==0) {
				return true;
			}
			return false;
		} else if(element instanceof WsdlAlias) {
			EList<WsdlBinding> bindings = ((WsdlAlias)element).getWsdl().getWsdlBinding();
			for(WsdlBinding binding : bindings) {
				if(isAppscanCompliant(binding)) {
					return true;
				}
			}
			// if list is empty
			if(bindings.size()==0) {
				return true;
			}
			return false;
		} else if(element instanceof WsdlBinding) {
			EList<WsdlOperation> operations = ((WsdlBinding)element).getWsdlOperation();
			for(WsdlOperation op : operations) {
				if(isAppscanCompliant(op)) {
					return true;
				}
			}
			// if list is empty
			if(operations.size()==0) {
				return true;
			}
			return false;
		} else if(element instanceof WsdlOperation) {
			EList<WsdlPort> ports = ((WsdlOperation)element).getWsdlPort();
			for(WsdlPort port : ports) {
				if(isAppscanCompliant(port)) {
					return true;
				}
			}
			// if list is empty
			if(ports.size()==0) {
				return true;
			}
			return false;
		} else if(element instanceof WsdlPort) {
			try {
				// A port without a policy counts as compliant. An exception while reading or
				// checking the policy is logged and also counts as compliant, as does any element
				// type not listed here.
				Policy policy = PolicyUtil.getPolicy((WsdlPort)element);
				if(policy!=null)
					return LevelOfPolicySupport.verifyAppScanPolicySupport(policy).isSupported();
				else {
					return true;
				}
			}
			catch(Exception e) {
				LoggingUtil.INSTANCE.error(ServiceContentLabelProvider.class,e);
				return true;
			}

		}
		return true;
	}


	/**
	 * Icon dispatch, where the first match wins. Unmatched elements and exceptions fall back to
	 * LabelProvider's default image, which the base class returns as null.
	 */
	private Image getBaseImage(Object element) {
		try {

			if (element instanceof ServiceRoot) {
				return ((ServiceRoot) element).getImage();
			}

			if (element instanceof HttpURLIntermediate) {
				return IMG.Get(POOL.OBJ16, "httpresource.gif");
			}

			if (element instanceof MQNIntermediate) {
				return IMG.Get(POOL.OBJ16, "mqn_proto_obj.gif");
			}

			if (element instanceof WadlRoot) {
				return ((WadlRoot) element).getImage();
			}

			if (element instanceof IWadlApplication) {
				return IMG.Get(POOL.OBJ16, "wadl_obj.gif");
			}

			if (element instanceof WadlAlias) {
				return IMG.Get(POOL.OBJ16, "wadl_obj.gif");
			}

			if (element instanceof IWadlResources) {
				return IMG.Get(POOL.OBJ16, "wadl_resources_obj.gif");
			}
			if (element instanceof IWadlResource) {
				return IMG.Get(POOL.OBJ16, "wadl_resource_obj.gif");
			}
			if (element instanceof IWadlMethod) {
				return IMG.Get(POOL.OBJ16, "wadl_method_obj.gif");
			}

			if (element instanceof WsdlAlias) {
				WsdlAlias wsdla = (WsdlAlias) element;
				Wsdl wsdl = wsdla.getWsdl();


				// When WSDLPROPERTY_SYNCHRO is absent or equals "0", the plain WSDL icon is used;
				// any other value selects the synchronized icon.
				String value = UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_SYNCHRO");
				if (value != null) {
					if (value.equalsIgnoreCase(String.valueOf(0)))
						return IMG.Get(POOL.OBJ16, "wsdl_obj.gif");
					return IMG.Get(POOL.OBJ16, "wsdlsynchronized_obj.gif");
				}
				return IMG.Get(POOL.OBJ16, "wsdl_obj.gif");
			}
			if (element instanceof URLService) {
				URLService serv = (URLService) element;
				// A null or empty verb gets the generic HTTP icon. The seven listed verbs each get
				// their own icon, and any other non-empty verb falls through to the options icon.
				if (!StringUtil.emptyString(serv.getHttpVerb())) {

					String verb = serv.getHttpVerb();
					if ("DELETE".equals(verb))
						return IMG.Get(POOL.OBJ16, "httpdelete.gif");
					if ("TRACE".equals(verb))
						return IMG.Get(POOL.OBJ16, "httptrace.gif");
					if ("POST".equals(verb))
						return IMG.Get(POOL.OBJ16, "httppost.gif");
					if ("PUT".equals(verb))
						return IMG.Get(POOL.OBJ16, "httpput.gif");
					if ("PATCH".equals(verb))
						return IMG.Get(POOL.OBJ16, "httppatch.gif");
					if ("HEAD".equals(verb))
						return IMG.Get(POOL.OBJ16, "httphead.gif");
					if ("GET".equals(verb))
						return IMG.Get(POOL.OBJ16, "httpget.gif");
					return IMG.Get(POOL.OBJ16, "httpoptions.gif");
				}
				return IMG.Get(POOL.OBJ16, "http_proto_obj.gif");
			}

			if (element instanceof JMSService) {
				// The icon is chosen by the JMS kind read from the configuration: plain JMS, the
				// JBOSS kind, or the last icon for every other kind. The cast expects a
				// JMSProtocolConfiguration; a ClassCastException lands in the catch below.
				PROTOCOL kind = TransportUtils
						.getJMSKind((JMSProtocolConfiguration) ((JMSService) element)
								.getConfiguration().getConfiguration());
				if (kind == PROTOCOL.JMS)
					return IMG.Get(POOL.OBJ16, "jms_proto_obj.gif");
				else if (kind == PROTOCOL.JMS_JBOSS)
					return IMG.Get(POOL.OBJ16, "confjmsjboss_obj.gif");
				return IMG.Get(POOL.OBJ16, "confjmswebsphere_obj.gif");

			}

			if (element instanceof MQService) {
				return IMG.Get(POOL.OBJ16, "mq_proto_obj.gif");
			}

			if (element instanceof MQNService) {
				return IMG.Get(POOL.OBJ16, "mqn_call_proto_obj.gif");
			}

			if (element instanceof DotNetService) {
				return IMG.Get(POOL.OBJ16, "dotnet_proto_obj.gif");
			}

			if (element instanceof WsdlBinding) {
				return IMG.Get(POOL.OBJ16, "binding_obj.gif");
			}

			if (element instanceof WsdlOperation) {
				return IMG.Get(POOL.OBJ16, "operation_obj.gif");
			}
			if (element instanceof WsdlPort) {
				return IMG.Get(POOL.OBJ16, "port_obj.gif");
			}
			if (element instanceof Call) {
				return IMG.Get(POOL.OBJ16, "call_obj.gif");
			}

			return super.getImage(element);

		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
		}

		return super.getImage(element);
	}

}
