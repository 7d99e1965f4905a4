/*
 * Indexes assets by id in a HashMap and offers lookups by id, type, name and workspace resource.
 * Adding an asset whose id is already present replaces the earlier one and prints both paths to
 * stderr. Lists follow map iteration order, except getSortedEnvironments. Resource and path
 * lookups scan every asset: a Test is matched by its own file and every other type by the folder
 * that holds its file.
 */
package com.ibm.rational.test.rit.core.resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * RITResources is an asset store/indexer.
 */
public class RITResources implements Iterable<RITAsset> {

	/**
	 * HashMap to store assets, the key is the asset id.
	 */
	private HashMap<String, RITAsset> assets = new HashMap<String, RITAsset>(); 

	public void add(RITAsset asset) {
		RITAsset existing =	assets.get(asset.getId());
		if (existing != null) {
			System.err.println( "!!! RIT asset already exists with id: " + existing.getId() + " path:" +existing.get( RITAsset.F_FULL_PATH));
			System.err.println( "!!! replace with new asset: " + asset.get(RITAsset.F_FULL_PATH));
		}		
		// The last asset added wins for a given id.
		assets.put(asset.getId(), asset);
	}

	/**
	 * Copy content of resource in current resources list.
	 * @see add(RITAsset)
	 */
	public void add(RITResources res) {
		for (RITAsset asset : res) {
			add(asset);
		}
	}
	
	public int size() {
		return assets.size();
	}
	
	public Iterator<RITAsset> iterator() {
		return assets.values().iterator();
	}

	/**
	 * Null when the type has zero or more than one asset.
	 */
	public RITAsset getUnicAsset(RIT type) {
		List<RITAsset> list = getAssets( type);
		if (list == null) return null;
		if (list.size() != 1) return null;
		return list.get(0);
	}

	public List<RITAsset> getAssets(RIT type) {
		ArrayList<RITAsset> l = new ArrayList<RITAsset>();
		for ( RITAsset a: assets.values()) {
			if (a.getType() == type) l.add(a);
		}
		return l;
	}

	public boolean hasAssets(RIT type) {
		for ( RITAsset a: assets.values()) {
			if (a.getType() == type) return true;
		}
		return false;		
	}
	
	public RITAsset getAsset(String id) {
		RITAsset asset = assets.get(id);
		return asset;
	}

	public RITAsset getAssetFromFullPath(String full_portable_path) {
		for ( RITAsset asset : this) {
			IResource res = (IResource) asset.get( RITAsset.F_IFILE);
			// Requires F_IFILE, as set by RITAssetLoader.load(IFile). Non-test assets are
			// identified by their parent folder, so the path to pass is the folder's path.
			if ( asset.getType() != RIT.Test) res = res.getParent();
					
			String fpp = res.getFullPath().toPortableString();
			if (fpp.equals(full_portable_path)) {
				return asset;
			}
		}
		// Null when no asset matches.
		return null;
	}

	public RITAsset getAssetFromResource(IResource resource) {
		for ( RITAsset asset : this) {
			IResource res = (IResource) asset.get( RITAsset.F_IFILE);
			if ( asset.getType() != RIT.Test) res = res.getParent();
					
			// Same file-versus-folder rule as getAssetFromFullPath.
			if (resource.equals(res)) {
				return asset;
			}
		}
		return null;
	}
	
	/**
	 * Return environments sorted by name, ignoring case.
	 */
	public List<RITAsset> getSortedEnvironments() {
		List<RITAsset> envs = getAssets( RIT.Environment);
		Collections.sort( envs, new Comparator<RITAsset>() {
			public int compare(RITAsset o1, RITAsset o2) {
				String n1 = o1.getName();
				// Null names sort as empty strings, so they come first.
				if (n1 == null) n1 = "";
				String n2 = o2.getName();
				if (n2 == null) n2 = "";
				return n1.compareToIgnoreCase(n2);
			}
		});
		return envs;
	}
	
	/**
	 * Get assets by name, filtered by type; a list is returned as names are not unique.
	 */
	public List<RITAsset> getAssetsByName(String name, RIT... type) {
		ArrayList<RITAsset> l = new ArrayList<RITAsset>();
		for ( RITAsset a: assets.values()) {
			// The name argument must not be null.
			if (name.equals( a.getName()) ) {
				// type is null only when null is passed explicitly; a call with no types gets an
				// empty array and matches nothing. Example: getAssetsByName("A") returns an empty
				// list, while getAssetsByName("A", (RIT[]) null) returns every asset named "A".
				if (type == null) {
					l.add(a);
					continue;
				}
				for ( RIT t : type) {
					if (a.getType().equals(t)) {
						l.add(a);
						break;
					}
				}
			}
		}
		return l;
	}
}
