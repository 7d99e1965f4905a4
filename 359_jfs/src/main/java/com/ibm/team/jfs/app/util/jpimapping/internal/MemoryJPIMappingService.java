package com.ibm.team.jfs.app.util.jpimapping.internal;

import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.jpimapping.internal.URIPairOperation.OperationAction;
import com.ibm.team.jfs.app.util.nls.NLS;
import com.ibm.team.jfs.internal.app.util.nls.Messages;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An implementation of the IMemoryJPIMappingService. Which maintains jpis
 * (source), public urls (target), and mapping operations in memory.
 * 
 */
public class MemoryJPIMappingService implements IMemoryJPIMappingService {

	/*
	 * Constants used to generate unique jpis and unique public urls.
	 */
	private static final String JPI_PREFIX = "jpi."; //$NON-NLS-1$

	private static final String CONFLICT_PREFIX = "conflict."; //$NON-NLS-1$

	private static final String UNKNOWN_PREFIX = "unknown."; //$NON-NLS-1$

	/*
	 * All of our error keys.
	 */
	private static final String ERROR_PUBLIC_URL_CONFLICT = "MemoryJPIMappingService.ErrorPublicUrlConflict"; //$NON-NLS-1$

	private static final String ERROR_CASE_SENSITIVITY_CONFLICT = "MemoryJPIMappingService.ErrorCaseSensitivityConflict"; //$NON-NLS-1$

	private static final String ERROR_INVALID_URI = "MemoryJPIMappingService.ErrorInvalidURI"; //$NON-NLS-1$

	private static final String ERROR_NON_ABSOLUTE_URI = "MemoryJPIMappingService.ErrorNonAbsoluteUri"; //$NON-NLS-1$

	private static final String ERROR_INVALID_SCHEME = "MemoryJPIMappingService.ErrorInvalidScheme"; //$NON-NLS-1$

	private static final String ERROR_NO_AUTHORITY = "MemoryJPIMappingService.ErrorNoAuthority"; //$NON-NLS-1$

	private static final String ERROR_INVALID_HOSTNAME = "MemoryJPIMappingService.ErrorInvalidHostname"; //$NON-NLS-1$

	private static final String ERROR_MAPPING_EVENT_CONSTRAINT = "MemoryJPIMappingService.ErrorMappingEventAmbiguity"; //$NON-NLS-1$

	/*
	 * Our mapping table which allows for efficient lookups.
	 */
	private final IMappingTable mappingTable = new MappingTable();

	/*
	 * When we generate jpis we increase this counter number by 1. So every jpi
	 * name we generate is unique.
	 */
	private int jpiCounter = 0;

	/*
	 * Our logger.
	 */
	private static final Log log = LogFactory.getLog(MemoryJPIMappingService.class);

	/**
	 * Creates a service with an empty mapping table.
	 */
	public MemoryJPIMappingService() {
		super();
	}

	/**
	 * initialize the service with a set of initial pairs
	 * 
	 * @param existingPairs
	 *            the pairs we already have
	 */
	public MemoryJPIMappingService(final List<URIPair> existingPairs) {
		this();

		for (URIPair pair : existingPairs) {
			final String jpi = pair.sourceUri;
			final String url = pair.targetUri;

			this.mappingTable.addMapping(jpi, url);

			/* check to see if the jpi is greater than the current one we have. */
			int jpiNumber = obtainNumber(JPI_PREFIX, jpi);
			if (jpiNumber > this.jpiCounter)
				this.jpiCounter = jpiNumber;
		}

	}

	/**
	 * Obtains the number that is the index in a uri. For example jpi.1.a
	 * 
	 * @return the index, or -1 if the uri carries none
	 */
	private int obtainNumber(final String prefix, final String uri) {
		String scheme = URI.create(uri).getScheme();

		/* Check that the scheme starts with the prefix. */
		if (scheme.startsWith(prefix)) {
			final int indexOfCollon = uri.indexOf(':');
			if (indexOfCollon >= 0) {
				scheme = uri.substring(prefix.length(), indexOfCollon);
				final int indexOfPoint = scheme.indexOf('.');
				if (indexOfPoint >= 0) {
					final String intAsString = scheme.substring(0, indexOfPoint);

					try {
						return Integer.valueOf(intAsString);
					}
					catch (final NumberFormatException nfe) {

						/* This is a jpi we did not generate. */
						return -1;
					}
				}
			}
		}

		/* Something went wrong. */
		return -1;
	}

	/*
	 * Generates a new jpi from the source url it is from.
	 */
	private String addJpiScheme(final String uri) {
		// Incremented before use, so the first jpi of an empty service is jpi.1.<uri>.
		this.jpiCounter++;

		return new StringBuilder(JPI_PREFIX).append(this.jpiCounter).append(".").append(uri).toString(); //$NON-NLS-1$
	}

	/*
	 * Generates a new puburl from the source url it is from.
	 */
	private String addConflictScheme(final String uri) {
		return new StringBuilder(CONFLICT_PREFIX).append(uri).toString();
	}

	/*
	 * Generates a new puburl from the source url it is from.
	 */
	private String addUnknownScheme(final String uri) {
		return new StringBuilder(UNKNOWN_PREFIX).append(uri).toString();
	}

	/*
	 * Checks to see if uri1 is a strict path prefix of uri2.
	 */
	private boolean isStrictPathPrefix(final String uri1, final String uri2) {
		try {
			return UriUtil.isStrictPathPrefix(uri1, uri2);
		}
		catch (URISyntaxException use) { /* Ignore because we cannot report it. */
			// A URI that fails to parse counts as no prefix, so such pairs are treated as
			// unrelated wherever this helper is used.
			return false;
		}
	}

	/*
	 * Checks to see if the case insensitivity rule has been breached.
	 */
	private boolean isCaseInSensitiveMatch(final String uri1, final String uri2) {
		// Exact duplicates are not a case clash; only strings that differ yet match ignoring case
		// return true.
		if (!uri1.equals(uri2)) {
			if (uri1.equalsIgnoreCase(uri2)) {
				return true;
			}
		}
		/* if they are equal do not report there is a case mismatch. */
		return false;
	}

	/*
	 * Adds a mapping. The first argument is the required source URL and the
	 * second argument is the required target URL.
	 */
	@SuppressWarnings({ "null" })
	private void add(final String url1, final String url2, final List<URIPairOperation> pairOperations)
			throws JPIMappingException {

		// Compared before validation and again after it, since validation drops a trailing slash.
		if (url1.equals(url2)) {
			// This mapping is a non-op: do nothing.
			return;
		}

		final String sourceUrl = isValidURI(url1);

		final String targetUrl = isValidURI(url2);

		if (sourceUrl.equals(targetUrl)) {
			// This mapping is a non-op: do nothing.
			return;
		}

		// Slices are collected here and added only after the loop, because each recursive add
		// changes the mapping table that the loop is walking.
		final List<URIPair> extraPairsToAdd = new ArrayList<URIPair>();
		/* Process slice mappings first i.e. mappings that are extensions. */

		for (URIPair pair : this.mappingTable.getAllInternalMappings()) {
			final String existingUrl = pair.targetUri;

			/* Check to see there are no case sensitivity mismatches. */
			if (isCaseInSensitiveMatch(existingUrl, sourceUrl)) {
				final String pattern = Messages.getServerString(ERROR_CASE_SENSITIVITY_CONFLICT);
				final String message = NLS.bind(pattern, sourceUrl, targetUrl, existingUrl);
				throw new JPIMappingException(message);
			}
			else if (isCaseInSensitiveMatch(existingUrl, targetUrl)) {
				final String pattern = Messages.getServerString(ERROR_CASE_SENSITIVITY_CONFLICT);
				final String message = NLS.bind(pattern, sourceUrl, targetUrl, existingUrl);
				throw new JPIMappingException(message);
			}

			if (isStrictPathPrefix(sourceUrl, existingUrl)) {

				/* Obtain the path difference. */
				final String pathDiff = existingUrl.substring(sourceUrl.length());

				/* We have a strictly longer existing path. */
				final String newJpi = new StringBuilder(sourceUrl).append(pathDiff).toString();
				final String newUrl = new StringBuilder(targetUrl).append(pathDiff).toString();

				/* Check to see if we have to make a puburl. */

				final String conflictingNewUrl = addConflictScheme(newUrl);
				// If the conflict form of the derived target already exists, this slice is skipped
				// and the loop moves on to the remaining mappings.
				if (this.mappingTable.entryExistsForUrl(conflictingNewUrl)) {
					/*
					 * The public url will conflict i.e. a conflict already
					 * exists, so we do not need to process its extensions.
					 */
					continue;
				}
				extraPairsToAdd.add(new URIPair(newJpi, newUrl));

			}
			else if (isStrictPathPrefix(targetUrl, existingUrl)) {
				/*
				 * Do nothing: we are a subset but they have said that we are a
				 * conflict.
				 */
			}
		}

		/*
		 * Process the extra slices.
		 */
		for (URIPair pair : extraPairsToAdd) {
			try {
				// Each slice goes through the full add, so it may spawn slices of its own. A slice
				// that fails validation or clashes is dropped, and the requested pair is still
				// added.
				add(pair.sourceUri, pair.targetUri, pairOperations);
			}
			catch (final JPIMappingException jme) {
				/* Ignore, nothing we can do therefore rest issued event. */
			}
		}

		/* Process suffix matches and add the entries. */
		for (URIPair pair : this.mappingTable.getAllInternalMappings()) {
			final String existingUrl = pair.targetUri;

			/* Handle suffix mappings. */
			if (isStrictPathPrefix(existingUrl, sourceUrl)) {

				/* Process the matching we have. */
				final String extendingPath = sourceUrl.substring(existingUrl.length());

				/*
				 * Add a new mapping for the missing jpi in the
				 * left-hand-side...e.g.
				 * 
				 * /lhs /rhs
				 * 
				 * We generate
				 * 
				 * /lhs/abc /newpath/abc
				 */
				final String newJpi1 = new StringBuilder(pair.sourceUri).append(extendingPath).toString();

				String newUrl1 = sourceUrl;

				// Added only when neither side is already in the table, so a repeated event does
				// not duplicate rows.
				if (!this.mappingTable.entryExistsForUrl(newUrl1) && !this.mappingTable.entryExistsForJpi(newJpi1)) {
					this.mappingTable.addMapping(newJpi1, newUrl1);
					pairOperations.add(new URIPairOperation(newJpi1, newUrl1, OperationAction.ADD));
				}

				/*
				 * Extend the exising suffix match and add a new mapping for the
				 * missing puburl and jpi.
				 * 
				 * /suffixlhs /rhs
				 * 
				 * We generate
				 * 
				 * /suffixlhs/abc /rhs/abc
				 */
				final String existingUrlAsUrl = this.mappingTable.getUrl(existingUrl);
				if (existingUrlAsUrl != null) {
					final String newJpi2 = sourceUrl;
					final String newUrl2 = new StringBuilder(existingUrlAsUrl).append(extendingPath).toString();

					if (!this.mappingTable.entryExistsForJpi(newJpi2) && !this.mappingTable.entryExistsForUrl(newUrl2)) {
						this.mappingTable.addMapping(newJpi2, newUrl2);
						pairOperations.add(new URIPairOperation(newJpi2, newUrl2, OperationAction.ADD));
					}
				}

			}
			else if (isStrictPathPrefix(existingUrl, targetUrl)) {
				/*
				 * Turn this into a conflict mode because the existing suffix
				 * cannot come from the rhs we had planned.
				 */

				/* Process the matching we have. */
				final String extendingPath = targetUrl.substring(existingUrl.length());

				/*
				 * Add a new mapping for the missing puburl.
				 * 
				 * /lhs /suffixrhs
				 * 
				 * We generate
				 * 
				 * /lhs/def /conflict.suffixrhs/def
				 */
				final String newJpi1 = new StringBuilder(pair.sourceUri).append(extendingPath).toString();

				String newUrlWithoutConflict = targetUrl;

				if (!this.mappingTable.entryExistsForUrl(newUrlWithoutConflict)
						&& !this.mappingTable.entryExistsForJpi(newJpi1)) {
					final String newUrl1 = addConflictScheme(newUrlWithoutConflict);

					this.mappingTable.addMapping(newJpi1, newUrl1);
					pairOperations.add(new URIPairOperation(newJpi1, newUrl1, OperationAction.ADD));
				}

				/*
				 * Extend an existing suffix mapping.
				 * 
				 * /suffixlhs /suffixrhs
				 * 
				 * We generate
				 * 
				 * /suffixlhs/def /suffixrhs/def
				 */
				final String existingUrlAsUrl = this.mappingTable.getUrl(existingUrl);
				if (existingUrlAsUrl != null) {
					final String newJpi2 = targetUrl;
					final String newUrl2 = new StringBuilder(existingUrlAsUrl).append(extendingPath).toString();

					if (!this.mappingTable.entryExistsForJpi(newJpi2) && !this.mappingTable.entryExistsForUrl(newUrl2)) {
						this.mappingTable.addMapping(newJpi2, newUrl2);
						pairOperations.add(new URIPairOperation(newJpi2, newUrl2, OperationAction.ADD));
					}
				}
			}

		}

		/*
		 * Now add this entry.
		 */
		addInternal(sourceUrl, targetUrl, pairOperations);

	}

	
	/*
	 * Adds a mapping without any path walking requirements.
	 */
	@SuppressWarnings({ "null" })
	private void addInternal(final String sourceUri, final String targetUri, final List<URIPairOperation> pairOperations)
			throws JPIMappingException {

		if (!this.mappingTable.entryExistsForUrl(sourceUri)) {

			if (this.mappingTable.entryExistsForUrl(targetUri)) {
				/*
				 * LHS Matches a rhs rule.
				 */
				String url2Jpi = this.mappingTable.getJpi(targetUri);

				String conflictUrl2;

				// Only jpis whose text begins with "jpi.", the form addJpiScheme builds, may have
				// their public url moved to the conflict form. Any other jpi holding that url
				// counts as explicit, and the pair is rejected.
				if (url2Jpi.startsWith(JPI_PREFIX)) {
					/*
					 * We have to update it and create a puburl.
					 */

					conflictUrl2 = addConflictScheme(targetUri);
					// An existing conflict form means the target was already demoted, so the pair
					// is taken as a duplicate and nothing more is added.
					if (this.mappingTable.entryExistsForUrl(conflictUrl2)) {
						/*
						 * The puburl already exists, so looks like this is a
						 * batch of duplicate mappings: ignore them.
						 */
						return;
					}

					// The url is moved before the requested mapping is added below, so targetUri
					// is free to become the public url of sourceUri.
					this.mappingTable.updateUrl(targetUri, conflictUrl2);
					pairOperations.add(new URIPairOperation(url2Jpi, conflictUrl2, targetUri, OperationAction.UPDATE));
				}
				else {
					/*
					 * The user explicitly gave us this mapping so leave it: the
					 * conflict cannot be updated, so this rule is ambiguous.
					 */
					final String pattern = Messages.getServerString(ERROR_PUBLIC_URL_CONFLICT);
					final String message = NLS.bind(pattern, sourceUri, targetUri, url2Jpi);
					throw new JPIMappingException(message);
				}
			}
			else if (!this.mappingTable.entryExistsForJpi(targetUri)) {
				/*
				 * The rhs does not match any of our rules therefore we just add
				 * a placeholder rule.
				 */

				String unknownUrl2 = addUnknownScheme(targetUri);
				// The target gets a placeholder row with an "unknown." url so that it exists as a
				// jpi. The placeholder is removed again when the target itself later becomes a
				// source.
				this.mappingTable.addMapping(targetUri, unknownUrl2);
				pairOperations.add(new URIPairOperation(targetUri, unknownUrl2, OperationAction.ADD));
			}

			/*
			 * Now add the requested mapping.
			 */
			this.mappingTable.addMapping(sourceUri, targetUri);
			pairOperations.add(new URIPairOperation(sourceUri, targetUri, OperationAction.ADD));

			/*
			 * If a conflict url (conflict.puburl) exists for the source we
			 * update it back to the source url, otherwise we create a new
			 * jpi/puburl mapping.
			 */

			String url1AsConflict = addConflictScheme(sourceUri);
			// A source that was earlier demoted to its "conflict." form gets its url back. The jpi
			// is kept, so identifiers already handed out for it still resolve.
			if (this.mappingTable.entryExistsForUrl(url1AsConflict)) {
				/*
				 * Convert a conflict url that we have already. We keep the jpi
				 * the same.
				 */
				final String conflictJpi = this.mappingTable.getJpi(url1AsConflict);

				/* We replace this url with the orginal url. which had a conflict */
				this.mappingTable.updateUrl(url1AsConflict, sourceUri);

				/* Manage the operation queue. */
				pairOperations.add(new URIPairOperation(conflictJpi, sourceUri, url1AsConflict, OperationAction.UPDATE));

			}
			else {
				/*
				 * Create new jpi/puburl mapping.
				 */

				final String jpi = addJpiScheme(sourceUri);
				this.mappingTable.addMapping(jpi, sourceUri);

				/*
				 * Now add the jpi->source mapping
				 */
				pairOperations.add(new URIPairOperation(jpi, sourceUri, OperationAction.ADD));
			}

		}
		else {
			/*
			 * LHS matches a lhs rule in part.
			 */

			final String url1Jpi = this.mappingTable.getJpi(sourceUri);
			// This branch runs when sourceUri is already the public url of some jpi. That row is
			// repointed below rather than added again.
			String conflictUrl2 = null;

			/*
			 * Now we look up url2. There are three cases:
			 * 
			 * 1) not in lhs and not in rhs.
			 * 
			 * 2) in rhs.
			 * 
			 * 3) in lhs.
			 */

			if (this.mappingTable.entryExistsForUrl(targetUri)) {
				/*
				 * Case 2...
				 */
				String url2Jpi = this.mappingTable.getJpi(targetUri);
				if (url2Jpi.startsWith(JPI_PREFIX)) {
					/*
					 * We still have to issue a conflict rule for this rhs.
					 */
					final String jpi = url2Jpi;
					conflictUrl2 = addConflictScheme(targetUri);

					if (!this.mappingTable.entryExistsForUrl(conflictUrl2)) {
						/* A rule does not exist so we update the jpi url pair. */
						this.mappingTable.updateUrl(targetUri, conflictUrl2);
						pairOperations.add(new URIPairOperation(jpi, conflictUrl2, targetUri,
								OperationAction.UPDATE));
					}
					else {
						// The conflict form already exists, so the pair is taken as already
						// applied and the method returns without repointing sourceUri.
						return;
					}
				}
				else {
					/*
					 * The rhs was given explicitly: leave it.
					 */
					return;
				}

			}
			else if (!this.mappingTable.entryExistsForJpi(targetUri)) {
				/*
				 * Case #1 in description.
				 */

				final String unknownUrl2 = addUnknownScheme(targetUri);
				this.mappingTable.addMapping(targetUri, unknownUrl2);
				pairOperations.add(new URIPairOperation(targetUri, unknownUrl2, OperationAction.ADD));
			}

			/*
			 * In the remaining cases we fall through here and here we apply the
			 * actual change.
			 */

			/* First adjust the rhs based on our resolveing or creation rules. */
			if (targetUri.equals(url1Jpi)) {
				/*
				 * Case where the rhs is actually a reference to another jpi:
				 * just keep the same jpi.
				 */
				this.mappingTable.updateUrl(sourceUri, url1Jpi);
				// The target names the source's own jpi, so the row is pointed at that jpi itself.
				URIPairOperation operation = new URIPairOperation(url1Jpi, url1Jpi, sourceUri, OperationAction.UPDATE);
				pairOperations.add(operation);
			}
			else {
				/* We have not matched a rhs in the db. */

				this.mappingTable.updateUrl(sourceUri, targetUri);
				pairOperations.add(new URIPairOperation(url1Jpi, targetUri, sourceUri, OperationAction.UPDATE));
			}

			String url1AsConflict = addConflictScheme(sourceUri);

			if (this.mappingTable.entryExistsForUrl(url1AsConflict)) {
				final String conflictJpi = this.mappingTable.getJpi(url1AsConflict);

				/* We replace this url with the orginal url. which had a conflict */
				this.mappingTable.updateUrl(url1AsConflict, sourceUri);

				/* Manage the operation queue. */
				pairOperations.add(new URIPairOperation(conflictJpi, sourceUri, url1AsConflict, OperationAction.UPDATE));

			}
			else {
				/* Discard the unknown entry if it exists. */
				String url1AsUnknown = addUnknownScheme(sourceUri);
				if (this.mappingTable.entryExistsForUrl(url1AsUnknown)) {

					final String unknownJpi = this.mappingTable.getJpi(url1AsUnknown);
					// The placeholder for sourceUri must be keyed by sourceUri itself, as
					// addUnknownScheme rows are created. Any other jpi breaks that rule. The
					// RuntimeException then passes through addPairs after logging.
					if (unknownJpi.equals(sourceUri)) {
						this.mappingTable.removeMapping(url1AsUnknown);
						pairOperations.add(new URIPairOperation(unknownJpi, url1AsUnknown, OperationAction.REMOVE));
					}
					else {
						throw new RuntimeException("algorithmic exception in jpi mapping algorithm"); //$NON-NLS-1$
					}
				}

				/*
				 * Create new jpi/puburl mapping when the source url is known
				 * as a jpi.
				 */
				if (this.mappingTable.entryExistsForJpi(sourceUri)) {
					// A new generated jpi is made only when sourceUri is also present as a jpi.
					final String jpi = addJpiScheme(sourceUri);
					this.mappingTable.addMapping(jpi, sourceUri);

					/*
					 * Now add the jpi->source mapping
					 */
					pairOperations.add(new URIPairOperation(jpi, sourceUri, OperationAction.ADD));
				}
			}

		}
	}

	/*
	 * Removes a set of urls and manages the operation queue.
	 */
	private void removeUrls(final Set<String> urlsToRemove, final List<URIPairOperation> operations)
			throws JPIMappingException {

		for (String publicUrlToRemove : urlsToRemove) {

			/*
			 * What to do next is determined by the prior nature of the
			 * operations.
			 */

			// This variable helps us to avoid iterating twice too much.
			URIPairOperation operationToAdd = null;

			// The jpi is read before the row is removed, because the REMOVE operation needs it and
			// it cannot be looked up afterwards.
			final String jpi = this.mappingTable.getJpi(publicUrlToRemove);

			/*
			 * Remove the url from the map of urls to jpi info.
			 */
			this.mappingTable.removeMapping(publicUrlToRemove);

			/*
			 * Fixup operations.
			 */
			boolean seenOperation = false;
			// Only the first pending ADD or UPDATE whose target is this url is rewritten. A
			// cancelled ADD emits nothing, since that row existed only within this event. An
			// UPDATE becomes a REMOVE of the url it replaced. With no pending operation, the
			// existing row is removed.
			for (final Iterator<URIPairOperation> iterator = operations.iterator(); iterator.hasNext();) {
				final URIPairOperation uriPairOperation = iterator.next();
				if (uriPairOperation.action.equals(OperationAction.ADD)) {
					/*
					 * If we have an add...then remove the add.
					 */
					if (uriPairOperation.targetUri.equals(publicUrlToRemove)) {
						iterator.remove();
						seenOperation = true;
						break;
					}
				}
				else if (uriPairOperation.action.equals(OperationAction.UPDATE)) {
					/*
					 * If we have an update we extract it and then add a remove
					 * at a later time.
					 */
					if (uriPairOperation.targetUri.equals(publicUrlToRemove)) {
						iterator.remove();
						seenOperation = true;
						operationToAdd = new URIPairOperation(uriPairOperation.sourceUri, uriPairOperation.previousUri,
								OperationAction.REMOVE);
						break;
					}
				}
			}

			if (!seenOperation) {
				operationToAdd = new URIPairOperation(jpi, publicUrlToRemove, OperationAction.REMOVE);
			}

			if (operationToAdd != null) {
				operations.add(operationToAdd);
			}

		}

		// Now compress our operations.
		compressOperations(operations);

	}

	/*
	 * Compresses the list of operations by merging or cancelling pairs of
	 * operations on the same source uri.
	 */
	private void compressOperations(final List<URIPairOperation> operations) throws JPIMappingException {

		/*
		 * The solution is O(number ops^2).
		 */

		/*
		 * newOperations is a set of new operations that we can liniarly add in
		 * at the end.
		 */
		Set<URIPairOperation> newOperations = new HashSet<URIPairOperation>();

		/*
		 * We want to remove these from ops.
		 */
		Set<URIPairOperation> operationsToRemove = new HashSet<URIPairOperation>();

		/* Compute the operations that we want to remove. */
		for (URIPairOperation oneOperation : operations) {
			// Every two operations with the same source are visited twice, once in each order, so
			// case 2 is the mirror of case 1 and builds the same merged ADD. Example: ADD j -> u1
			// with UPDATE j -> u2 becomes ADD j -> u2. The cost is quadratic in the number of
			// operations.
			for (URIPairOperation otherOperation : operations) {

				if (oneOperation.equals(otherOperation))
					continue;

				if (!oneOperation.sourceUri.equals(otherOperation.sourceUri))
					continue;

				/*
				 * one op and other op are the same pair. 4 cases:
				 * 
				 * Case 1. op1=add op2=update ----> add puburl1,puburl2 and
				 * remove op1 and op2.
				 * 
				 * Case 2 op1 = update op2 = add ----> add puburl2,puburl1 and
				 * remove op1 and op2.
				 * 
				 * Case 3. op1 = add op2 = remove ----> remove op1 and op2.
				 * 
				 * Case 4. op1 = remove op2 = add ----> remove op1 and op2.
				 */
				if (oneOperation.action.equals(OperationAction.ADD)
						&& otherOperation.action.equals(OperationAction.UPDATE)) {
					/* Use Case 1 */

					/* remove both operations. */
					operationsToRemove.add(oneOperation);
					operationsToRemove.add(otherOperation);

					/*
					 * add the new operation puburl1,puburl2 at the end.
					 */
					newOperations.add(new URIPairOperation(oneOperation.sourceUri, otherOperation.targetUri,
							OperationAction.ADD));
				}

				if (oneOperation.action.equals(OperationAction.UPDATE)
						&& otherOperation.action.equals(OperationAction.ADD)) {
					/* Use case 2. */

					/* remove both operations. */
					operationsToRemove.add(oneOperation);
					operationsToRemove.add(otherOperation);

					/*
					 * add the new operation puburl2,puburl1. Linearize it at
					 * the end as a new operation.
					 */
					newOperations.add(new URIPairOperation(otherOperation.sourceUri, oneOperation.targetUri,
							OperationAction.ADD));
				}

				if ((oneOperation.action.equals(OperationAction.ADD) && otherOperation.action
						.equals(OperationAction.REMOVE))
						|| (otherOperation.action.equals(OperationAction.ADD) && oneOperation.action
								.equals(OperationAction.REMOVE))) {
					/* Cases 3 and 4. */

					/* remove both operations. */
					operationsToRemove.add(oneOperation);
					operationsToRemove.add(otherOperation);

				}
			}
		}

		/*
		 * Filter all the operations wit the required operations.
		 */
		for (Iterator<URIPairOperation> existingOperations = operations.iterator(); existingOperations.hasNext();) {
			URIPairOperation existingOperation = existingOperations.next();
			if (operationsToRemove.contains(existingOperation)) {
				existingOperations.remove();
			}
		}

		/* Add the new operations to the end of the set. */
		for (Iterator<URIPairOperation> newoperations = newOperations.iterator(); newoperations.hasNext();) {
			URIPairOperation newPairOperation = newoperations.next();
			// Merged ADDs go after all surviving operations, in HashSet iteration order. That
			// order is unspecified, so their relative order is not stable.
			operations.add(newPairOperation);
		}

	}

	/**
	 * This method removes redundant urls from the jpi mapping table. Two forms
	 * are handled: Case 1: puburl=jpi whereby no mapping with a non-identical
	 * jpi prefixes it. Case 3: p1-p2=p3 p1'-p2=p3 --> the more specific
	 * mapping is redundant.
	 */
	private void scrubRedundantMappings(final List<URIPairOperation> operations) throws JPIMappingException {

		// Compressing first gives removeUrls a shorter list in which each pending operation is
		// already in its merged form.
		compressOperations(operations);

		/* Step 1: eliminate case 3. */
		Set<String> urlsToRemove = new HashSet<String>();

		List<URIPair> internalMappings = this.mappingTable.getAllInternalMappings();

		for (URIPair internalPair : internalMappings) {
			for (URIPair otherPair : internalMappings) {
				if (internalPair.equals(otherPair)) {
					continue;
				}

				final String url1 = internalPair.sourceUri;
				final String url2 = internalPair.targetUri;

				final String url3 = otherPair.sourceUri;
				final String url4 = otherPair.targetUri;

				/*
				 * If a match we might have case 3.
				 */

				if (isStrictPathPrefix(url1, url3) && isStrictPathPrefix(url2, url4)) {
					/*
					 * Check that the stripped paths are the same.
					 */
					String deltaLeftHandSide = url3.substring(url1.length());
					String deltaRightHandSide = url4.substring(url2.length());

					if (deltaLeftHandSide.equals(deltaRightHandSide)) {
						/*
						 * Case 3 mapping found: the more specific mapping is
						 * deleted.
						 */
						urlsToRemove.add(url4);
					}
				}

			}
		}

		/* Remove the additional impl mappings. */
		removeUrls(urlsToRemove, operations);

		/* Now run pass two to eliminate case 1. */
		urlsToRemove = new HashSet<String>();

		/*
		 * Here is the huristic. mapping [jpi] = [url] on its own url is equal
		 * to url does not prefix or suffix match anything else. If these two
		 * facts are true then we can remove it.
		 */
		internalMappings = this.mappingTable.getAllInternalMappings();
		for (URIPair internalPair : internalMappings) {

			final String url1 = internalPair.sourceUri;
			final String url2 = internalPair.targetUri;

			if (url1.equals(url2)) {
				boolean remove = true;
				/* Check does not match another mapping in suffix or prefix. */
				for (URIPair otherPair : internalMappings) {
					if (internalPair.equals(otherPair)) {
						continue;
					}

					final String url3 = otherPair.sourceUri;
					final String url4 = otherPair.targetUri;

					if (isStrictPathPrefix(url3, url1) || isStrictPathPrefix(url4, url1)) {
						if (!url3.equals(url4)) {
							remove = false;
							break;
						}
					}
				}

				if (remove) {
					urlsToRemove.add(url1);
				}
			}
		}

		/* Remove the additional impl mappings. */
		removeUrls(urlsToRemove, operations);

		return;

	}

	/*
	 * Returns the normalized URI string if the URI is valid.
	 */
	private String isValidURI(String uriString) throws JPIMappingException {
		/* Run tests on the supplied input so we know that there input is valid. */

		/* Remove a single trailing /. */
		int indexOfTrailingSlash = uriString.lastIndexOf('/');
		if (indexOfTrailingSlash >= 0) {
			if (indexOfTrailingSlash == uriString.length() - 1) {
				/*
				 * We have a trailing / thereefore we remove it.
				 */
				String uriStringWithoutTrailingSlash = uriString.substring(0, uriString.length() - 1);

				uriString = uriStringWithoutTrailingSlash;
			}
		}

		URI uri;
		try {
			uri = new URI(uriString);
		}
		catch (final URISyntaxException use) {
			final String pattern = Messages.getServerString(ERROR_INVALID_URI);
			final String message = NLS.bind(pattern, uriString);
			throw new JPIMappingException(message, use);
		}

		final String scheme = uri.getScheme();

		/*
		 * Insist that a scheme is present.
		 */
		if (scheme == null) {
			final String pattern = Messages.getServerString(ERROR_INVALID_SCHEME);
			final String message = NLS.bind(pattern, uriString);
			throw new JPIMappingException(message);
		}

		/* Insist on an absolute uri. */

		if (!uri.isAbsolute()) {
			final String pattern = Messages.getServerString(ERROR_NON_ABSOLUTE_URI);
			final String message = NLS.bind(pattern, uriString);
			throw new JPIMappingException(message);
		}

		/* Insist that we have an authority: you must have a domain. */
		final String authority = uri.getAuthority();
		// An opaque URI such as mailto:x has a scheme but no authority and is rejected here.
		if (authority == null) {
			final String pattern = Messages.getServerString(ERROR_NO_AUTHORITY);
			final String message = NLS.bind(pattern, uriString);
			throw new JPIMappingException(message);
		}

		/* Check that the hostname is valid. */
		final String hostname = uri.getHost();
		// getHost returns null when the authority is not a valid server name, e.g. a host
		// containing an underscore, so such URIs fail with the hostname error.
		if (hostname != null && hostname.length() != 0) {
			// The reassembled string is returned, and callers compare and prefix-match that form.
			return uri.toString();
		}

		final String pattern = Messages.getServerString(ERROR_INVALID_HOSTNAME);
		final String message = NLS.bind(pattern, uriString);
		throw new JPIMappingException(message);

	}

	/*
	 * Adds the specified pair into the mapping table.
	 * 
	 * @see
	 * com.ibm.team.jfs.app.util.jpimapping.IJPIMappingService#addPair(java
	 * .lang.String, java.lang.String)
	 */
	@Override
	public List<URIPairOperation> addPair(final String jpi, final String url) throws JPIMappingException {
		return addPairs(Collections.singletonList(new URIPair(jpi, url)));
	}

	/*
	 * Adds the specified paris into the mapping table.
	 * 
	 * @see
	 * com.ibm.team.jfs.app.util.jpimapping.internal.IMemoryJPIMappingService
	 * #addPairs(java.util.List)
	 */
	@Override
	public List<URIPairOperation> addPairs(final List<URIPair> newPairs) throws JPIMappingException {

		final List<URIPairOperation> operations = new ArrayList<URIPairOperation>();

		if (MemoryJPIMappingService.log.isDebugEnabled()) {
			MemoryJPIMappingService.log.debug("MAPPING EVENT DETAILS"); //$NON-NLS-1$
		}

		// Event-wide checks run before any pair is applied, so an ambiguous event leaves the table
		// unchanged. A later failure inside add leaves earlier pairs of the event applied, and the
		// operations gathered so far are not returned.
		try {
			/*
			 * Reject events whose pairs are ambiguous with each other.
			 */

			checkForEventwideLimitations(newPairs);

			for (URIPair pair : newPairs) {
				add(pair.sourceUri, pair.targetUri, operations);
			}

			/* Scrub out the redundant urls. */
			scrubRedundantMappings(operations);
		}
		catch (final JPIMappingException jpe) {
			if (MemoryJPIMappingService.log.isDebugEnabled()) {
				MemoryJPIMappingService.log.debug("Encountered a jpi mapping exception when processing event:", jpe); //$NON-NLS-1$
			}
			throw jpe;
		}
		catch (final RuntimeException jre) {
			if (MemoryJPIMappingService.log.isDebugEnabled()) {
				MemoryJPIMappingService.log.debug("Encountered a runtime exception when processing event:", jre); //$NON-NLS-1$
			}
			throw jre;
		}
		finally {
			// Runs on success and failure alike, so after an exception the dump shows the
			// partially updated table.
			if (MemoryJPIMappingService.log.isDebugEnabled()) {
				MemoryJPIMappingService.log.debug("Mappings added for event:\n"); //$NON-NLS-1$
				{
					StringBuilder sb = new StringBuilder();
					if (newPairs.isEmpty()) {
						sb.append("No mappings added\n"); //$NON-NLS-1$
					}
					for (URIPair pair : newPairs) {
						sb.append(" *** "  + pair.sourceUri + " -> " + pair.targetUri + "\n");  //$NON-NLS-1$
					}
					MemoryJPIMappingService.log.debug(sb.toString());
				}
				MemoryJPIMappingService.log.debug("Internal JPI mapping table"); //$NON-NLS-1$
				MemoryJPIMappingService.log.debug(toString());
				MemoryJPIMappingService.log.debug("Required table operations\n"); //$NON-NLS-1$
				{
					StringBuilder sb = new StringBuilder();
					if (operations.isEmpty()) {
						sb.append("No table operations required\n"); //$NON-NLS-1$
					}
					for (URIPairOperation operation : operations) {
						sb.append(operation.action + " " + operation.sourceUri + " => " + operation.targetUri + "\n"); //$NON-NLS-1$
					}
					MemoryJPIMappingService.log.debug(sb.toString());
				}
			}
		}

		return operations;

	}

	/*
	 * Checks that no two pairs of the event are ambiguous with each other.
	 */
	private void checkForEventwideLimitations(final List<URIPair> newPairs) throws JPIMappingException {
		for (URIPair uriPair : newPairs) {
			for (URIPair otherUriPair : newPairs) {
				if (otherUriPair.equals(uriPair)) {
					continue;
				}

				boolean isAmbiguous = false;

				/*
				 * Do not accept a lhs that is related to the rhs in any shape
				 * way or form.
				 */
				isAmbiguous = isAmbiguous || uriPair.sourceUri.equalsIgnoreCase(otherUriPair.sourceUri);
				isAmbiguous = isAmbiguous || uriPair.sourceUri.equalsIgnoreCase(otherUriPair.targetUri);
				isAmbiguous = isAmbiguous || uriPair.targetUri.equalsIgnoreCase(otherUriPair.sourceUri);
				/*
				 * Do not accept anything that would look the same via the rules
				 * of slice generation
				 */
				isAmbiguous = isAmbiguous || isStrictPathPrefix(uriPair.sourceUri, otherUriPair.sourceUri);
				isAmbiguous = isAmbiguous || isStrictPathPrefix(uriPair.sourceUri, otherUriPair.targetUri);
				isAmbiguous = isAmbiguous || isStrictPathPrefix(uriPair.targetUri, otherUriPair.sourceUri);

				if (isAmbiguous) {
					/* The constraint has been violated. */
					final String errorPattern = Messages.getServerString(ERROR_MAPPING_EVENT_CONSTRAINT);
					final String errorMessage = NLS.bind(errorPattern, uriPair.sourceUri, uriPair.targetUri,
							otherUriPair.sourceUri, otherUriPair.targetUri);
					throw new JPIMappingException(errorMessage);
				}

			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.jfs.app.util.jpimapping.internal.IJPIMappingService#
	 * getMappingsEtag()
	 */
	@Override
	public String getMappingsEtag() throws JPIMappingException {
		/*
		 * There is no ETAG support.
		 */
		throw new RuntimeException("The memory implementation has no concept of etags"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.jfs.app.util.jpimapping.internal.IJPIMappingService#
	 * getMappingsLastModified()
	 */
	@Override
	public String getMappingsLastModified() throws JPIMappingException {
		/*
		 * There is no last modified support.
		 */
		throw new RuntimeException("The memory implementation has no concept of last-modified timestamps"); //$NON-NLS-1$
	}

	/**
	 * Returns the state of the mappings.
	 */
	@Override
	public String toString() {
		return this.mappingTable.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.team.jfs.app.util.jpimapping.internal.IJPIMappingService#getAllInternalMappings
	 * ()
	 */
	@Override
	public List<URIPair> getAllInternalMappings() throws JPIMappingException {
		return this.mappingTable.getAllInternalMappings();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.jfs.app.util.jpimapping.internal.IMemoryJPIMappingService#clear()
	 */
	@Override
	public void clear() {
		/*
		 * Clear the mapping table.
		 */
		this.mappingTable.clear();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.team.jfs.app.util.jpimapping.internal.IMemoryJPIMappingService
	 * #hasMappings()
	 */
	@Override
	public boolean hasMappings() {
		return !this.mappingTable.isEmpty();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.team.jfs.app.util.jpimapping.internal.IMemoryJPIMappingService
	 * #jpiToUrl(java.lang.String)
	 */
	@Override
	public String jpiToUrl(final String jpi) throws JPIMappingException {
		return this.mappingTable.jpiToUrl(jpi);
	}

	/**
	 * Returns a jpi given a url from the set of known mappings.
	 * 
	 * @param url
	 *            the url of find the associated jpi uri
	 * 
	 * @return the claimed jpi uri.
	 * @throws JPIMappingException
	 *             if something bad happens
	 */
	@Override
	public String urlToJpi(final String url) throws JPIMappingException {
		return this.mappingTable.urlToJpi(url);
	}

	/**
	 * Get the mapping table that backs this service.
	 * 
	 * @return the mapping table
	 */
	public IMappingTable getMappingTable() {
		// The live table is returned, not a copy; changes made through it record no operations.
		return this.mappingTable;
	}

}
