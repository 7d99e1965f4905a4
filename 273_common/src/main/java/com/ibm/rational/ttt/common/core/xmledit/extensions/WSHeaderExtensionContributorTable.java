/*
 * Records, per contributor id, whether a header extension is forced on, forced off or left
 * automatic, and round-trips the forced choices through a comma-separated id:flag string.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WSHeaderExtensionContributorTable {

	public enum Use { AUTO, YES, NO };
	
	private Map<String, Use> uses = new HashMap<String, Use>();
	
	public Use getUse(IWSHeaderExtensionContributor contributor) {
		Use use = uses.get(contributor.getId());
		// Contributors never set default to AUTO, and so do those absent from a parsed string.
		return use != null ? use : Use.AUTO;
	}
	
	public WSHeaderExtensionContributorTable() {
		
	}
	
	public WSHeaderExtensionContributorTable(String serialized) { 
		if (serialized != null) {
			String items[] = serialized.split(",");
			for (int i = 0; i < items.length; i++) {
				String item = items[i];
				
				int idx = item.indexOf(":");
				if (idx != -1) {
					// Only the text after the first colon is read: exactly "0" gives NO and any
					// other value gives YES, so AUTO is never parsed back; items without a colon
					// are ignored.
					uses.put(item.substring(0, idx), "0".equals(item.substring(idx + 1)) ? Use.NO : Use.YES);
				}
			}
		}
	}
	
	public void setUse(IWSHeaderExtensionContributor contributor, Use use) {
		uses.put(contributor.getId(), use);
	}
	
	/**
	 * AUTO entries are omitted and each kept entry ends with a comma, e.g. a:1,b:0, which the
	 * constructor reads back because split drops the trailing empty item; entry order follows
	 * HashMap iteration.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (Iterator<Map.Entry<String, Use>> iterator = uses.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, Use> entry = iterator.next();
			if (entry.getValue() != Use.AUTO) {
				buf.append(entry.getKey());
				buf.append(':');
				buf.append(entry.getValue() == Use.YES ? '1' : '0');
				buf.append(',');
			}			
		}
		return buf.toString();
	}
	
	/**
	 * NO entries do not count; only a YES makes this true.
	 */
	public boolean hasForcedUses() {
		for (Use use : uses.values()) {
			if (use == Use.YES) {
				return true;
			}
		}
		
		return false;
	}
}
