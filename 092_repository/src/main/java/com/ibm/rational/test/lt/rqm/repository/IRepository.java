package com.ibm.rational.test.lt.rqm.repository;

import java.io.IOException;
import java.io.InputStream;

public interface IRepository {
	/**
	 * Get the contents of a resource from the repository.
	 * The only supported character encoding is UTF-8.
	 * @param uri URI of the resource.
	 * @return Contents of the resource.
	 * @throws IOException
	 */
	public InputStream getResource(String uri) throws IOException;
	
	/**
	 * Get the contents of a resource from the repository.
	 * The only supported character encoding is UTF-8.
	 * Supports caching so the most up to date version of the
	 * resource is downloaded.
	 * @param uri URI of the resource.
	 * @param cache cache object to handled repository resource
	 * caching.  Can be null for no caching support.
	 * @return Contents of the resource. Will be null if the resource is
	 * already cached at the most recent version level.
	 * @throws IOException
	 */
	public InputStream getResource(String uri, IRepositoryCacheInfo cache) throws IOException;
	
	/**
	 * Lists the direct children of a folder. Each child is named by the folder's path plus the
	 * child's name, so the result can be passed back to getResource or getFolderListing.
	 */
	public IRepositoryResource [] getFolderListing(IRepositoryFolder folder) throws IOException;
	
	/**
	 * Wraps the name in a folder handle without contacting the repository, so the folder's
	 * existence is not checked here.
	 */
	public IRepositoryFolder getFolder(String name);
}
