/*
 * Holds the process-wide set of header extension contributors and answers lookups over it. It
 * filters them by message type, finds one by id, walks the requirement links in either direction,
 * and tells whether a namespace URI belongs to a known specification. The private constructor
 * fills the list once in a fixed order and then wraps it as unmodifiable, so every query sees the
 * same four contributors in that order.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WSHeaderExtensionContributorManager {

	private static WSHeaderExtensionContributorManager instance;
	
	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static WSHeaderExtensionContributorManager getInstance() {
		if (instance == null) {
			instance = new WSHeaderExtensionContributorManager();
		}
		return instance;
	}
		
	private List<IWSHeaderExtensionContributor> contributors = new ArrayList<IWSHeaderExtensionContributor>();
	
	private WSHeaderExtensionContributorManager() {
		contributors.add(new WSAddressingContributor());
		contributors.add(new WSAddressing2004Contributor());
		contributors.add(new WSReliableMessagingContributor());
		contributors.add(new WSCoordinationContributor());
		contributors = Collections.unmodifiableList(contributors);
	}
	
	/**
	 * Returns a new list on each call, in registration order; e.g. for RESPONSE the coordination
	 * contributor is dropped because its response table is empty.
	 */
	public List<IWSHeaderExtensionContributor> getContributors(IWSHeaderExtensionContributor.MessageType messageType) {
		ArrayList<IWSHeaderExtensionContributor> ret = new ArrayList<IWSHeaderExtensionContributor>();
		
		for (IWSHeaderExtensionContributor c : contributors) {
			if (c.isContributingTo(messageType)) {
				ret.add(c);
			}
		}
		
		return ret;
	}

	/**
	 * Linear search by id; returns null when no contributor matches.
	 */
	public IWSHeaderExtensionContributor getContributor(String id) {
		for (Iterator<IWSHeaderExtensionContributor> iterator = contributors.iterator(); iterator.hasNext();) {
			IWSHeaderExtensionContributor c = iterator.next();
			if (id.equals(c.getId())) {
				return c;
			}
		}
		
		return null;
	}

	public List<IWSHeaderExtensionContributor> getRequiredContributors(IWSHeaderExtensionContributor c) {
		ArrayList<IWSHeaderExtensionContributor> ret = new ArrayList<IWSHeaderExtensionContributor>();

		addRequiredContributors(c, ret);
				
		return ret;
	}
	
	/**
	 * Depth-first walk in which c is added before its requirements, so the result for the
	 * coordination contributor starts with coordination followed by the 2005 addressing
	 * contributor. The list is not deduplicated, and ids with no matching contributor are logged
	 * and skipped.
	 */
	private void addRequiredContributors(IWSHeaderExtensionContributor c, List<IWSHeaderExtensionContributor> result) {
		result.add(c);
		
		for (String id : c.getRequiredContributors()) {
			IWSHeaderExtensionContributor required = getContributor(id);
			if (required != null) {
				addRequiredContributors(required, result);
			} else {
				LoggingUtil.INSTANCE.warning(
						"Unknown contributor " + id + " required by contributor " + c.getId(),
						this.getClass());
			}
		}		
	}

	public List<IWSHeaderExtensionContributor> getDependentContributors(IWSHeaderExtensionContributor c) {
		ArrayList<IWSHeaderExtensionContributor> ret = new ArrayList<IWSHeaderExtensionContributor>();

		addDependentContributors(c, ret);
				
		return ret;
	}	
	
	/**
	 * The reverse walk: c first, then, recursively, every registered contributor whose requirement
	 * list contains c's id; starting from the 2005 addressing contributor, the result includes the
	 * coordination contributor.
	 */
	private void addDependentContributors(IWSHeaderExtensionContributor c, List<IWSHeaderExtensionContributor> result) {
		result.add(c);
		
		for (IWSHeaderExtensionContributor candidate : contributors) {
			if (candidate.getRequiredContributors().contains(c.getId())) {
				addDependentContributors(candidate, result);
			}
		}
	}

	/**
	 * Checks each contributor's own namespace first, then the fixed list; both are exact string
	 * comparisons, so a trailing slash or a case difference gives false, as does a null uri.
	 */
	public boolean isASpecificationNamespaceURI(String uri){
		for (IWSHeaderExtensionContributor cont : contributors) {
			if(cont instanceof AbstractHeaderExtensionContributor){
				AbstractHeaderExtensionContributor c = (AbstractHeaderExtensionContributor) cont;
				if(c.getUri() != null && c.getUri().equals(uri)){
					return true;
				}
			}			
		}
		
		return belongsToSpecificationList(uri);
	}
	
	/**
	 * Namespaces treated as known specifications even when no contributor models them; the wscoor
	 * entry also matches the coordination contributor's getUri.
	 */
	private static final String specifications[] = {
		"http://docs.oasis-open.org/ws-sx/ws-trust/200512/",
		"http://schemas.xmlsoap.org/ws/2005/02/trust",
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
		"http://schemas.xmlsoap.org/ws/2004/09/mex",
		"http://schemas.xmlsoap.org/ws/2004/10/wsat",
		"http://schemas.xmlsoap.org/ws/2004/10/wsba",
		"http://schemas.xmlsoap.org/ws/2004/10/wscoor",
		"http://schemas.xmlsoap.org/ws/2005/02/rm",
		"http://docs.oasis-open.org/wsn/t-1",
		"http://docs.oasis-open.org/wsn/br-2",
		"http://docs.oasis-open.org/wsn/b-2",
		"http://www.w3.org/2003/05/soap-encoding",
		"http://schemas.xmlsoap.org/soap/encoding/",
		"http://schemas.xmlsoap.org/soap/envelope/",
		"http://www.w3.org/2003/05/soap-envelope",
		"http://www.w3.org/1999/XMLSchema",
		"http://www.w3.org/2001/XMLSchema",
		"http://www.w3.org/1999/XMLSchema-instance",
		"http://www.w3.org/2001/XMLSchema-instance"
	};
	
	private boolean belongsToSpecificationList(String uri){
		for(int index = 0; index < specifications.length; index++){
			if(specifications[index].equals(uri)){
				return true;
			}
		}
		return false;
	}
}
