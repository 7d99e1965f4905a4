// Stand-in for the team server (the repository that the user service runs in; no server here):
// the server itself, in memory: its items, the services it offers (its own, its link and interoperation
// services, and those registered by the components it runs), its queries and its configuration. The program's host (here: a test or a try) starts it,
// registers the components' services and adds project areas.
package com.ibm.team.repository.service.internal;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.internal.common.service.IProcessRestService;
import com.ibm.team.process.internal.common.service.IProcessService;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.querypath.QueryField;
import com.ibm.team.repository.common.internal.querypath.QueryPath;
import com.ibm.team.repository.common.model.impl.AuditableImpl;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataQueryPage;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.interop.common.service.IInteropService;
import com.ibm.team.interop.service.internal.InteropService;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.internal.LinkService;
import com.ibm.team.repository.service.ICrudService;
import com.ibm.team.repository.service.ILocationService;
import com.ibm.team.repository.service.IRepositoryItemService;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class InMemoryRepository implements IQueryService, IRepositoryItemService, IContributorService, ICrudService,
		IPermissionService, IProcessRestService, IProcessService, ILocationService {

	private static InMemoryRepository current = new InMemoryRepository();

	private final Map<UUID, IItem> items = new LinkedHashMap<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Map<String, List<String[]>> results = new HashMap<>();
	private final Map<String, String> configuration = new HashMap<>();

	private InMemoryRepository() {
		for (Class<?> own : getClass().getInterfaces())
			services.put(own, this);
		services.put(ILinkService.class, new LinkService(this));
		services.put(IInteropService.class, new InteropService(this));
	}

	/** A configuration property of the services, as the server's administrator sets it. */
	public void setConfigProperty(String name, String value) {
		configuration.put(name, value);
	}

	public String getConfigProperty(String name) {
		return configuration.get(name);
	}

	/** The items held of that type. */
	public <T> List<T> items(Class<T> type) {
		return items.values().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	public static InMemoryRepository current() {
		return current;
	}

	/** Starts an empty server in place of the current one. */
	public static InMemoryRepository start() {
		current = new InMemoryRepository();
		return current;
	}

	public <T> void register(Class<T> type, T service) {
		services.put(type, service);
	}

	public <T> T getService(Class<T> type) {
		return type.cast(services.get(type));
	}

	public IContributorHandle contributor(UUID id) {
		IItem item = items.get(id);
		return item instanceof IContributorHandle ? (IContributorHandle) item : null;
	}

	/**
	 * The properties argument is ignored here and in fetchItem, so the whole stored item comes
	 * back, unlike the team server, which fetches only the named properties of each item.
	 */
	public IItem[] fetchItems(IItemHandle[] handles, String[] properties) {
		List<IItem> found = new ArrayList<>();
		for (IItemHandle h : handles)
			if (items.containsKey(h.getItemId()))
				found.add(items.get(h.getItemId()));
		return found.toArray(new IItem[0]);
	}

	public IItem fetchItem(IItemHandle handle, String[] properties) throws TeamRepositoryException {
		IItem item = handle == null ? null : items.get(handle.getItemId());
		if (item == null)
			throw new ItemNotFoundException("Item not found: " + (handle == null ? null : handle.getItemId()));
		return item;
	}

	public IItem saveItem(IItem item) {
		items.put(item.getItemId(), item);
		return item;
	}

	public void deleteItem(IItemHandle handle) throws TeamRepositoryException {
		if (items.remove(handle.getItemId()) == null)
			throw new ItemNotFoundException("Item not found: " + handle.getItemId());
	}

	public IItem resolveItem(Location location, String[] properties) throws TeamRepositoryException {
		if (location.getItemType() == null)
			throw new ItemNotFoundException("No item is located at " + location);
		return fetchItem(location.getItemType().createItemHandle(location.getItemId(), null), properties);
	}

	public IContributor saveContributor(IContributor contributor) {
		return (IContributor) saveItem(contributor);
	}

	public void deleteContributor(IContributorHandle contributor) throws TeamRepositoryException {
		if (items.remove(contributor.getItemId()) == null)
			throw new TeamRepositoryException("Item not found: " + contributor.getItemId());
	}

	public IProjectArea[] getProjectAreas() {
		return items.values().stream().filter(i -> i instanceof IProjectArea).toArray(IProjectArea[]::new);
	}

	public IItem saveProcessItem(IItem processItem) {
		return saveItem(processItem);
	}

	private List<IItem> ofType(QueryPath model) {
		return items.values().stream().filter(i -> model.getItemTypeName().equals(
				i instanceof AuditableImpl ? ((AuditableImpl) i).itemTypeName() : i.getClass().getSimpleName())).collect(Collectors.toList());
	}

	public IItemQueryPage queryItems(IItemQuery query, Object[] parameters, int pageSize) {
		IItemQuery.ItemQuery q = (IItemQuery.ItemQuery) query;
		Map<List<String>, Object> arguments = Map.of(QueryField.ARGUMENTS, parameters == null ? new Object[0] : parameters);
		IItemHandle[] found = ofType(q.model.path()).stream().filter(i -> q.filter == null || q.filter.test(i, arguments))
				.limit(pageSize).map(IItem::getItemHandle).toArray(IItemHandle[]::new);
		return () -> found;
	}

	public IDataQueryPage queryData(IDataQuery query, Object[] parameters, int pageSize) {
		IDataQuery.DataQuery q = (IDataQuery.DataQuery) query;
		List<String> rowPath = q.selected.get(0).steps();
		rowPath = rowPath.subList(0, rowPath.size() - 1);
		List<Object[]> rows = new ArrayList<>();
		for (IItem item : ofType(q.model.path())) {
			List<Object> objects = List.of(item);
			for (String step : rowPath)
				objects = objects.stream().flatMap(o -> QueryField.get(o, step).stream()).collect(Collectors.toList());
			for (Object o : objects) {
				Map<List<String>, Object> bound = new HashMap<>(Map.of(QueryField.ARGUMENTS, parameters == null ? new Object[0] : parameters));
				if (!rowPath.isEmpty())
					bound.put(rowPath, o);
				if (q.filter == null || q.filter.test(item, bound))
					rows.add(new Object[] { item, bound });
			}
		}
		List<String[]> values = rows.stream().map(r -> {
			@SuppressWarnings("unchecked")
			Map<List<String>, Object> bound = (Map<List<String>, Object>) r[1];
			return q.selected.stream().map(f -> f.values(r[0], bound).stream().findFirst().map(String::valueOf).orElse(null)).toArray(String[]::new);
		}).collect(Collectors.toList());
		if (q.orderBy != null) {
			int order = 0;
			while (!q.selected.get(order).steps().equals(q.orderBy.steps()))
				order++;
			int column = order;
			Collator collator = Collator.getInstance();
			values.sort((a, b) -> collator.compare(a[column], b[column]));
		}
		String token = UUID.generate().getUuidValue();
		results.put(token, values);
		return fetchPage(token, 0, pageSize);
	}

	public IDataQueryPage fetchPage(String token, int start, int pageSize) {
		List<String[]> all = results.get(token);
		List<String[]> page = all.subList(Math.min(start, all.size()), Math.min(start + pageSize, all.size()));
		boolean more = start + pageSize < all.size();
		return new IDataQueryPage() {
			public boolean hasNext() {
				return more;
			}

			public String getToken() {
				return token;
			}

			public int getSize() {
				return page.size();
			}

			public IDataRow getRow(int index) {
				return column -> page.get(index)[column];
			}
		};
	}
}
