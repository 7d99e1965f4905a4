// Stand-in for the change-request server's web-service client (the provider that ProviderFactory
// makes by this class name) and for the server itself, which can't be had here: an in-memory server
// per URL holding one database set with one user database, whose users and groups are given to it
// (serve), answering the reads of its resources and the queries of the users record type, and
// refusing a login that it doesn't know. Built with the program (program/pom.xml), since it
// implements the version-control API's interfaces (296_stp-306_ccex); what no caller asks for is
// refused with UnsupportedOperationException.
package com.ibm.rational.stp.client.internal.cq;

import com.ibm.rational.wvcm.stp.StpAccessControlEntry;
import com.ibm.rational.wvcm.stp.StpException;
import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpPrincipal;
import com.ibm.rational.wvcm.stp.StpProvider;
import com.ibm.rational.wvcm.stp.StpRepository;
import com.ibm.rational.wvcm.stp.StpResource;
import com.ibm.rational.wvcm.stp.cc.CcProvider;
import com.ibm.rational.wvcm.stp.cq.CqDbSet;
import com.ibm.rational.wvcm.stp.cq.CqFieldDefinition;
import com.ibm.rational.wvcm.stp.cq.CqGroup;
import com.ibm.rational.wvcm.stp.cq.CqProvider;
import com.ibm.rational.wvcm.stp.cq.CqQuery;
import com.ibm.rational.wvcm.stp.cq.CqRecordType;
import com.ibm.rational.wvcm.stp.cq.CqResource;
import com.ibm.rational.wvcm.stp.cq.CqResultSet;
import com.ibm.rational.wvcm.stp.cq.CqRowData;
import com.ibm.rational.wvcm.stp.cq.CqUser;
import com.ibm.rational.wvcm.stp.cq.CqUserDb;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.NestedPropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.ProviderFactory;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

public class CqWsOnlyProvider implements CqProvider {

	/**
	 * The published provider keeps no such table: it reaches its server over web services. In this
	 * stub, each URL maps to an in-memory server, which serve replaces and which find and connect
	 * look up.
	 */
	private static final Map<String, Server> SERVERS = new ConcurrentHashMap<String, Server>();

	/** Starts an empty server at the URL (in place of any there), serving the database set and its user database. */
	public static Server serve(String url, String dbSet, String userDb) {
		Server server = new Server(dbSet, userDb);
		SERVERS.put(url, server);
		return server;
	}

	/** The server that serves the database set with the user database, or null. */
	public static Server find(String dbSet, String userDb) {
		for (Server server : SERVERS.values())
			if (server.dbSet.equals(dbSet) && server.userDb.equals(userDb))
				return server;
		return null;
	}

	/** An in-memory change-request server: its users (the users records) and groups. */
	public static final class Server {
		/** The fields of the users record type. */
		static final List<String> USER_FIELDS = Arrays.asList("login_name", "fullname", "email", "is_active", "is_superuser", "ratl_priv_mask");

		final String dbSet, userDb;
		final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
		final Map<String, String> passwords = new HashMap<String, String>();
		final Map<String, Group> groups = new LinkedHashMap<String, Group>();
		/** The users field that holds a user's LDAP login name; null when logins are the server's own. */
		public String ldapField;
		/** The named lists of the database (the Build list: the build names), by name. */
		public final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		/** The revision ("2.1") of each package enabled in the database, by package name. */
		public final Map<String, String> packageRevs = new LinkedHashMap<String, String>();
		/** The records committed to the database, by record type: each its fields and values, its id under "id". */
		public final Map<String, List<Map<String, String>>> records = new LinkedHashMap<String, List<Map<String, String>>>();

		Server(String dbSet, String userDb) {
			this.dbSet = dbSet;
			this.userDb = userDb;
		}

		/** Adds an active user; returns its users record (field to value), given fields set. */
		public Map<String, String> addUser(String login, String password, String... fieldsAndValues) {
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("login_name", login);
			record.put("is_active", "1");
			for (int i = 0; i < fieldsAndValues.length; i += 2)
				record.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
			users.put(login, record);
			passwords.put(login, password);
			return record;
		}

		public Group addGroup(String name) {
			Group group = new Group();
			groups.put(name, group);
			return group;
		}

		/** The login name of the active user that logs in so (by login name or LDAP name), or null. */
		public String login(String name, String password) {
			for (Map.Entry<String, Map<String, String>> user : users.entrySet()) {
				Map<String, String> record = user.getValue();
				boolean named = user.getKey().equals(name) || ldapField != null && name != null && name.equals(record.get(ldapField));
				if (named && "1".equals(record.get("is_active")) && passwords.get(user.getKey()).equals(password))
					return user.getKey();
			}
			return null;
		}

		/** Every property that the server holds for the resource; resources are given by location. */
		Map<PropertyName<?>, Object> read(Loc loc) throws WvcmException {
			Map<PropertyName<?>, Object> p = new HashMap<PropertyName<?>, Object>();
			String db = dbSet + "/" + userDb;
			// Only the database set, its user database, the users record type with its fields, and
			// the users and groups are known here. Any other resource, including any other record
			// type, fails with NOT_FOUND, although a real server serves them.
			if (loc.kind.equals("dbset") && loc.repo.equals(dbSet)) {
				p.put(Resource.DISPLAY_NAME, dbSet);
				p.put(CqDbSet.ACCESSIBLE_DATABASES, locs("userdb", Arrays.asList(""), db));
			} else if (loc.kind.equals("userdb") && loc.repo.equals(db)) {
				p.put(Resource.DISPLAY_NAME, userDb);
				p.put(CqUserDb.LDAP_PROPERTY, ldapField == null ? null : new PropertyName<String>(ldapField));
				p.put(CqUserDb.ALL_GROUPS, locs("group", groups.keySet(), dbSet));
			} else if (loc.kind.equals("record") && loc.repo.equals(db) && loc.name.equals("users")) {
				p.put(Resource.DISPLAY_NAME, loc.name);
				p.put(StpResource.USER_FRIENDLY_LOCATION, loc);
				p.put(CqRecordType.FIELD_DEFINITIONS, locs("field", USER_FIELDS, db));
			} else if (loc.kind.equals("field") && loc.repo.equals(db) && USER_FIELDS.contains(loc.name)) {
				p.put(Resource.DISPLAY_NAME, loc.name);
			} else if (loc.kind.equals("user") && loc.repo.equals(dbSet) && users.containsKey(loc.name)) {
				p.put(Resource.DISPLAY_NAME, loc.name);
				p.put(CqUser.LOGIN_NAME, loc.name);
			} else if (loc.kind.equals("group") && loc.repo.equals(dbSet) && groups.containsKey(loc.name)) {
				p.put(Resource.DISPLAY_NAME, loc.name);
				p.put(CqGroup.USERS, locs("user", groups.get(loc.name).users, dbSet));
				p.put(CqGroup.GROUPS, locs("group", groups.get(loc.name).groups, dbSet));
			} else {
				throw new WvcmException("Not found on the change-request server: " + loc, ReasonCode.NOT_FOUND);
			}
			return p;
		}

		private static Locs locs(String kind, Collection<String> names, String repo) {
			Locs locs = new Locs();
			for (String name : names)
				locs.add(new Loc(kind, name, repo));
			return locs;
		}

		/** The values of the display fields in each users record that the filter takes, in order. */
		List<Object[]> query(CqQuery.DisplayField[] fields, CqQuery.Filter filter) throws WvcmException {
			List<Object[]> rows = new ArrayList<Object[]>();
			// Rows come only from the users records, whatever record type the query named; a real
			// server queries the record type asked for.
			for (Map<String, String> record : users.values()) {
				if (filter != null && !matches(filter, record))
					continue;
				Object[] values = new Object[fields.length];
				for (int i = 0; i < fields.length; i++)
					values[i] = record.get(fields[i].getPathName());
				rows.add(values);
			}
			return rows;
		}

		private boolean matches(CqQuery.Filter filter, Map<String, String> record) throws WvcmException {
			Part part = (Part) Proxy.getInvocationHandler(filter);
			String value = part.pathName == null ? null : record.get(part.pathName);
			// Only conjunction, disjunction, equality and substring conditions are run in this
			// stub. Any other operation of the query language throws BAD_ARGUMENT_TYPE, where a
			// real server evaluates it.
			switch (part.operation) {
			case CONJUNCTION:
				for (CqQuery.Filter operand : part.operands)
					if (!matches(operand, record))
						return false;
				return true;
			case DISJUNCTION:
				for (CqQuery.Filter operand : part.operands)
					if (matches(operand, record))
						return true;
				return false;
			case IS_EQUAL:
				return value != null && value.equals(part.target);
			case HAS_SUBSTRING:
				// as the database's LIKE '%target%': '%' stands for any text, '_' for one character
				StringBuilder regex = new StringBuilder();
				for (String piece : part.target.split("(?<=[%_])|(?=[%_])"))
					regex.append(piece.equals("%") ? ".*" : piece.equals("_") ? "." : Pattern.quote(piece));
				return value != null && Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).find();
			default:
				throw new WvcmException("The server runs no " + part.operation + " condition", ReasonCode.BAD_ARGUMENT_TYPE);
			}
		}
	}

	/** A group: its member users and member groups, by name. */
	public static final class Group {
		public final Set<String> users = new LinkedHashSet<String>();
		public final Set<String> groups = new LinkedHashSet<String>();
	}

	/** A location on the server: the kind of resource, its name and the database (set) holding it. */
	static final class Loc implements StpLocation {
		final String kind, name, repo;

		Loc(String kind, String name, String repo) {
			this.kind = kind;
			this.name = name;
			this.repo = repo;
		}

		Class<? extends CqResource> type() {
			switch (kind) {
			case "dbset": return CqDbSet.class;
			case "userdb": return CqUserDb.class;
			case "record": return CqRecordType.class;
			case "field": return CqFieldDefinition.class;
			case "user": return CqUser.class;
			default: return CqGroup.class;
			}
		}

		public String string() {
			return "cq." + kind + ":" + name + "@" + repo;
		}

		public Location parent() {
			return null;
		}

		public Location child(String bindingName) {
			throw new UnsupportedOperationException("child");
		}

		public String lastSegment() {
			return name;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Loc && ((Loc) o).string().equals(string());
		}

		@Override
		public int hashCode() {
			return string().hashCode();
		}

		@Override
		public String toString() {
			return string();
		}
	}

	/** The locations of the resources that a property lists. */
	static final class Locs extends ArrayList<Loc> {
		private static final long serialVersionUID = 1L;
	}

	/** The resource lists that the provider hands out. */
	static final class Resources<T extends Resource> extends ArrayList<T> implements ResourceList<T> {
		private static final long serialVersionUID = 1L;

		Resources(Collection<T> content) {
			super(content);
		}

		public <U> ResponseIterator<U> doReadProperties(Feedback feedback) {
			// Lists here only carry their content. Reading, writing or finding through a list
			// throws, where the published provider's lists send these requests to the server.
			throw new UnsupportedOperationException("doReadProperties");
		}

		public <U> ResponseIterator<U> doWriteProperties(Feedback feedback) {
			throw new UnsupportedOperationException("doWriteProperties");
		}

		public <U> ResponseIterator<U> doFind(Feedback feedback) {
			throw new UnsupportedOperationException("doFind");
		}
	}

	/** A resource proxy: its location and the properties read for it, which its getters answer. */
	final class Res implements InvocationHandler {
		final Class<? extends CqResource> type;
		final Loc loc;
		final Map<PropertyName<?>, Object> properties;

		Res(Loc loc, Map<PropertyName<?>, Object> properties) {
			this.type = loc.type();
			this.loc = loc;
			this.properties = properties;
		}

		public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
			String name = m.getName();
			int arity = a == null ? 0 : a.length;
			if ((name.equals("location") || name.equals("stpLocation")) && arity == 0)
				return loc;
			if ((name.equals("provider") || name.equals("stpProvider")) && arity == 0)
				return CqWsOnlyProvider.this;
			if (name.equals("doReadProperties") && arity == 1)
				return read(loc, a[0] == null ? null : ((Feedback) a[0]).getPropertyRequestForResult());
			if (name.equals("getProperty") && arity == 1)
				return property((PropertyName<?>) a[0]);
			if (name.equals("lookupProperty") && arity == 1)
				return properties.get(a[0]);
			if (name.equals("doQuery") && arity == 5 && m.getReturnType() == CqResultSet.class)
				return query(loc, (CqQuery.DisplayField[]) a[0], (CqQuery.Filter) a[1], (Long) a[2], (Long) a[3]);
			if (name.equals("equals") && arity == 1)
				return a[0] != null && Proxy.isProxyClass(a[0].getClass()) && Proxy.getInvocationHandler(a[0]) instanceof Res
						&& ((Res) Proxy.getInvocationHandler(a[0])).loc.equals(loc);
			if (name.equals("hashCode") && arity == 0)
				return loc.hashCode();
			if (name.equals("toString") && arity == 0)
				return loc.string();
			if (name.startsWith("get") && arity == 0) {
				// a getter answers the property of its name: getLoginName, LOGIN_NAME
				for (Field field : type.getFields())
					if (field.getType() == PropertyName.class && field.getName().replace("_", "").equalsIgnoreCase(name.substring(3)))
						return property((PropertyName<?>) field.get(null));
			}
			// Proxies answer only the methods above and property getters. Any other resource
			// method, which the published provider's proxies carry out, throws here.
			throw new UnsupportedOperationException(name + " is not served by the change-request server's stand-in");
		}

		private Object property(PropertyName<?> name) throws WvcmException {
			if (!properties.containsKey(name))
				throw new WvcmException("The property " + name + " was not read for " + loc, ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);
			return properties.get(name);
		}
	}

	/** A query column or condition, with the target that its caller sets. */
	static final class Part implements InvocationHandler {
		final CqQuery.Filter.Operation operation;
		final String pathName;
		final boolean visible;
		final CqQuery.Filter[] operands;
		String target;

		Part(CqQuery.Filter.Operation operation, String pathName, boolean visible, CqQuery.Filter[] operands) {
			this.operation = operation;
			this.pathName = pathName;
			this.visible = visible;
			this.operands = operands;
		}

		public Object invoke(Object proxy, Method m, Object[] a) {
			String name = m.getName();
			int arity = a == null ? 0 : a.length;
			if (name.equals("getOperation") && arity == 0)
				return operation;
			if ((name.equals("getPathName") || name.equals("getSourceName")) && arity == 0)
				return pathName;
			if (name.equals("getIsVisible") && arity == 0)
				return visible;
			if (name.equals("getOperands") && arity == 0)
				return operands.clone();
			if (name.equals("setTarget") && arity == 2 && a[0] == CqQuery.FilterLeaf.TargetType.CONSTANT) {
				target = a[1] == null ? null : a[1].toString();
				return null;
			}
			if (name.equals("getTarget") && arity == 0)
				return target;
			if (name.equals("equals") && arity == 1)
				return proxy == a[0];
			if (name.equals("hashCode") && arity == 0)
				return System.identityHashCode(proxy);
			if (name.equals("toString") && arity == 0)
				return (pathName == null ? "" : pathName + " ") + operation + (target == null ? "" : " " + target)
						+ (operands == null ? "" : Arrays.toString(operands));
			throw new UnsupportedOperationException(name + " is not served by the change-request server's stand-in");
		}
	}

	private final ProviderFactory.Callback callback;
	private String serverUrl;
	private Domain defaultDomain = Domain.NONE;
	/** The login name of this provider's session on its server; null before login and after terminate. */
	private String loginName;

	public CqWsOnlyProvider(ProviderFactory.Callback callback) {
		this.callback = callback;
	}

	/** The server at the URL, logged in to with the callback's credentials, asked again while refused. */
	private Server connect() throws WvcmException {
		// The server is looked up in memory by URL, not reached over the network as the published
		// provider does. No URL set, or a URL with no served server, gives NOT_FOUND.
		Server server = serverUrl == null ? null : SERVERS.get(serverUrl);
		if (server == null)
			throw new WvcmException("No change-request server answers at " + serverUrl, ReasonCode.NOT_FOUND);
		for (int attempt = 0; loginName == null; attempt++) {
			ProviderFactory.Callback.Authentication authentication = callback == null ? null : callback.getAuthentication(serverUrl, attempt);
			if (authentication == null)
				throw new WvcmException("No login was given for " + serverUrl, ReasonCode.UNAUTHORIZED);
			loginName = server.login(authentication.loginName(), authentication.password());
		}
		return server;
	}

	private <T> T proxy(Loc loc, Map<PropertyName<?>, Object> properties) {
		@SuppressWarnings("unchecked")
		T proxy = (T) Proxy.newProxyInstance(CqWsOnlyProvider.class.getClassLoader(), new Class<?>[] { loc.type() },
				new Res(loc, properties));
		return proxy;
	}

	/** A proxy of the resource holding the requested properties, read from the server. */
	private Object read(Loc loc, PropertyRequest request) throws WvcmException {
		Map<PropertyName<?>, Object> all = connect().read(loc);
		Map<PropertyName<?>, Object> read = new HashMap<PropertyName<?>, Object>();
		if (request != null)
			for (NestedPropertyName<?> item : request.toArray())
				if (all.containsKey(item.getRoot()))
					read.put(item.getRoot(), toClient(all.get(item.getRoot()), item.getNested()));
		return proxy(loc, read);
	}

	/** The value as the client gets it: the resources it names as proxies, read with the nested request. */
	private Object toClient(Object value, PropertyRequest nested) throws WvcmException {
		boolean readNested = nested != null && nested.toArray().length > 0;
		if (value instanceof Loc)
			return readNested ? read((Loc) value, nested) : proxy((Loc) value, new HashMap<PropertyName<?>, Object>());
		if (value instanceof Locs) {
			List<Resource> list = new ArrayList<Resource>();
			for (Loc loc : (Locs) value)
				list.add((Resource) toClient(loc, nested));
			return new Resources<Resource>(list);
		}
		return value;
	}

	private CqResultSet query(Loc recordType, CqQuery.DisplayField[] fields, CqQuery.Filter filter, long start, long rows)
			throws WvcmException {
		Server server = connect();
		// This read throws unless the location is the users record type of this server's user
		// database, so queries of any other record type fail here.
		server.read(recordType);
		List<Object[]> all = server.query(fields, filter);
		// start counts rows from 1
		int from = (int) Math.min(all.size(), Math.max(0, start - 1));
		final Iterator<Object[]> it = all.subList(from, (int) Math.min(all.size(), from + Math.min(rows, all.size()))).iterator();
		return new CqResultSet() {
			private boolean released;

			public boolean hasNext() {
				return !released && it.hasNext();
			}

			public CqRowData next() {
				if (!hasNext())
					return null;
				final Object[] values = it.next();
				return new CqRowData() {
					public Object[] getValues() {
						return values.clone();
					}
				};
			}

			public void release() {
				released = true;
			}
		};
	}

	private static String pathName(CqFieldDefinition[] path) throws WvcmException {
		StringBuilder name = new StringBuilder();
		for (CqFieldDefinition field : path) {
			if (field == null)
				throw new WvcmException("A field of the path is missing", ReasonCode.BAD_ARGUMENT_TYPE);
			name.append(name.length() == 0 ? "" : ".").append(field.location().lastSegment());
		}
		return name.toString();
	}

	private static <T> T part(Class<T> type, Part part) {
		return type.cast(Proxy.newProxyInstance(CqWsOnlyProvider.class.getClassLoader(), new Class<?>[] { type }, part));
	}

	// ---------------------------------------------------------------- what the callers ask for

	public CqDbSet cqDbSet(StpLocation location) {
		return proxy((Loc) location, new HashMap<PropertyName<?>, Object>());
	}

	public CqUserDb cqUserDb(StpLocation location) {
		return proxy((Loc) location, new HashMap<PropertyName<?>, Object>());
	}

	public CqRecordType cqRecordType(StpLocation location) {
		return proxy((Loc) location, new HashMap<PropertyName<?>, Object>());
	}

	public CqUser cqUser(StpLocation location) {
		return proxy((Loc) location, new HashMap<PropertyName<?>, Object>());
	}

	public CqGroup cqGroup(StpLocation location) {
		return proxy((Loc) location, new HashMap<PropertyName<?>, Object>());
	}

	public CqQuery.DisplayField buildDisplayField(CqFieldDefinition[] path, boolean isVisible) throws WvcmException {
		return part(CqQuery.DisplayField.class, new Part(null, pathName(path), isVisible, null));
	}

	public CqQuery.FilterLeaf buildFilterLeaf(CqFieldDefinition[] source, CqQuery.Filter.Operation operation) throws WvcmException {
		return part(CqQuery.FilterLeaf.class, new Part(operation, pathName(source), false, null));
	}

	public CqQuery.FilterNode buildFilterNode(CqQuery.Filter.Operation operation, CqQuery.Filter... operands) {
		return part(CqQuery.FilterNode.class, new Part(operation, null, false, operands.clone()));
	}

	/** The location "cq.KIND:NAME@REPOSITORY" (KIND: dbset, userdb, record, group, user). */
	public StpLocation userFriendlySelector(Domain domain, StpLocation.Namespace namespace, String name, String location) {
		// The domain argument is ignored, and every selector gets the prefix "cq.", whatever
		// domain is asked for. KIND is the namespace's name lowercased with underscores removed: a
		// name such as USER_DB gives "userdb".
		return new Loc(namespace.name().toLowerCase(Locale.ROOT).replace("_", ""), name, location);
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
		this.loginName = null;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setDefaultDomain(Domain domain) {
		defaultDomain = domain;
	}

	public Domain getDefaultDomain() {
		return defaultDomain;
	}

	/** Ends the session: the next call logs in again. */
	public void terminate() {
		loginName = null;
	}

	public ProviderFactory.Callback callback() {
		return callback;
	}

	public String displayName() {
		return "change-request server " + serverUrl;
	}

	public CqProvider cqProvider() {
		return this;
	}

	public StpProvider stpProvider() {
		return this;
	}

	public <T extends Resource> ResourceList<T> resourceList(@SuppressWarnings("unchecked") T... initialContent) {
		return new Resources<T>(Arrays.asList(initialContent));
	}

	// ---------------------------------------------------------------- asked by no caller

	private static UnsupportedOperationException unsupported(String method) {
		// Every method below throws in this stub, where the published provider carries it out.
		return new UnsupportedOperationException(method + " is not served by the change-request server's stand-in");
	}

	public <T extends Resource> T buildProxy(Class<T> type, Location location) { throw unsupported("buildProxy"); }
	public Resource resource(Location location) { throw unsupported("resource"); }
	public Map<String, String> initArgs() { throw unsupported("initArgs"); }
	public Location location(String string) { throw unsupported("location"); }
	public Location rootLocation() { throw unsupported("rootLocation"); }
	public void setAuthentication(Domain domain, String realm, ProviderFactory.Callback.Authentication authentication, boolean replaceExisting) { throw unsupported("setAuthentication"); }
	public ProviderFactory.Callback.Authentication getAuthentication(Domain domain, String realm) { throw unsupported("getAuthentication"); }
	public void setHttpProxy(String proxyHost, String proxyPort) { throw unsupported("setHttpProxy"); }
	public String getHttpProxyHost() { throw unsupported("getHttpProxyHost"); }
	public String getHttpProxyPort() { throw unsupported("getHttpProxyPort"); }
	public boolean isSupported(Domain domain) { throw unsupported("isSupported"); }
	public StpLocation stpLocation(String path) { throw unsupported("stpLocation"); }
	public StpLocation pathLocation(Domain domain, StpLocation.Namespace pathKind, String literalPath) { throw unsupported("pathLocation"); }
	public StpLocation filePathLocation(File fsPath) { throw unsupported("filePathLocation"); }
	public StpLocation filePathLocation(Domain domain, File fsPath) { throw unsupported("filePathLocation"); }
	public StpLocation stpLocation(Domain domain, String selector) { throw unsupported("stpLocation"); }
	public StpLocation stableSelector(Domain domain, String systemUri, String resourceUri, String displayableSwapId) { throw unsupported("stableSelector"); }
	public String encodeSegment(String unencodedSegment) { throw unsupported("encodeSegment"); }
	public String decodeSegment(String encodedSegment) { throw unsupported("decodeSegment"); }
	public StpAccessControlEntry buildAccessControlEntry(StpPrincipal principal, StpAccessControlEntry.AccessRight... accessRights) { throw unsupported("buildAccessControlEntry"); }
	public void raise(StpException.StpReasonCode reasonCode, Object message, Resource resource, Throwable... causes) { throw unsupported("raise"); }
	@SuppressWarnings("rawtypes")
	public void raise(StpException.StpReasonCode reasonCode, Object message, Resource resource, PropertyName propertyName, Throwable... causes) { throw unsupported("raise"); }
	@SuppressWarnings("rawtypes")
	public void raise(Object message, Resource resource, ResourceList<? extends Resource> resources, boolean flag, PropertyName propertyName, Throwable... causes) { throw unsupported("raise"); }
	public CcProvider ccProvider() { throw unsupported("ccProvider"); }
	public StpProductInfo stpProductInfo(Domain domain) { throw unsupported("stpProductInfo"); }
	public StpRepository stpRepository(StpLocation location) { throw unsupported("stpRepository"); }
	public <T> Class<T> getPropertyValueClass(PropertyName<T> propertyName) { throw unsupported("getPropertyValueClass"); }
	public StpResource buildProxy(StpLocation stableLocation, String resourceType, String selectorPath) { throw unsupported("buildProxy"); }
	public <T extends Resource> T buildProxy(Class<T> resourceClass, String selectorPath) { throw unsupported("buildProxy"); }
	public String proxyType(Class<? extends Resource> resourceClass) { throw unsupported("proxyType"); }
	public void setDefaultRepository(Domain domain, StpRepository repository) { throw unsupported("setDefaultRepository"); }
	public StpRepository getDefaultRepository(Domain domain) { throw unsupported("getDefaultRepository"); }
	public void setIsDisconnected(boolean isDisconnected) { throw unsupported("setIsDisconnected"); }
	public boolean getIsDisconnected() { throw unsupported("getIsDisconnected"); }
	public Map<Object, StpException> getInstantiationErrors() { throw unsupported("getInstantiationErrors"); }
	public Locale getUserLocale() { throw unsupported("getUserLocale"); }
	public void setUserLocale(Locale newLocale) { throw unsupported("setUserLocale"); }
	public TimeZone getUserTimeZone() { throw unsupported("getUserTimeZone"); }
	public void setUserTimeZone(TimeZone newTimeZone) { throw unsupported("setUserTimeZone"); }
	public void setDefaultRepository(StpRepository repository) { throw unsupported("setDefaultRepository"); }
	public StpRepository getDefaultRepository() { throw unsupported("getDefaultRepository"); }
}
