// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// where a resource of a server is: an absolute URI, or one relative to a service of the server. An
// item's location is <server>/resource/itemOid/<namespace>.<type name>/<item id>.
package com.ibm.team.repository.common;

import java.net.URI;

public final class Location {

	private static final String ITEM_OID = "/resource/itemOid/";

	private final URI uri;

	private Location(URI uri) {
		this.uri = uri;
	}

	/** @throws IllegalArgumentException when the URI is not valid */
	public static Location location(URI uri) {
		return new Location(uri);
	}

	/** The relative location placed under the service of that path on the server of that URL. */
	public static Location location(Location relative, String repositoryUrl, String servicesPath) {
		String base = repositoryUrl.endsWith("/") ? repositoryUrl : repositoryUrl + "/";
		return new Location(URI.create(base + "service/" + servicesPath + "/").resolve(relative.uri));
	}

	/** The location of an item on the server of that URL. */
	public static Location itemLocation(IItemType type, UUID itemId, String repositoryUrl) {
		String base = repositoryUrl.endsWith("/") ? repositoryUrl.substring(0, repositoryUrl.length() - 1) : repositoryUrl;
		return new Location(URI.create(base + ITEM_OID + type.getNamespaceURI() + "." + type.getName() + "/" + itemId.getUuidValue()));
	}

	private String[] itemPath() {
		String path = uri.getPath();
		int at = path == null ? -1 : path.indexOf(ITEM_OID);
		return at < 0 ? null : path.substring(at + ITEM_OID.length()).split("/");
	}

	/** The type of the item located here, null where this is no item's location or the type is unknown. */
	public IItemType getItemType() {
		String[] item = itemPath();
		if (item == null || item.length != 2 || item[0].lastIndexOf('.') < 0)
			return null;
		int dot = item[0].lastIndexOf('.');
		return IItemType.IRegistry.INSTANCE.getItemType(item[0].substring(dot + 1), item[0].substring(0, dot));
	}

	/** @throws IllegalArgumentException when this is no item's location */
	public UUID getItemId() {
		String[] item = itemPath();
		if (item == null || item.length != 2)
			throw new IllegalArgumentException("Not an item's location: " + uri);
		return UUID.valueOf(item[1]);
	}

	public URI toAbsoluteUri() {
		return uri;
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
