// Stand-in for SWT's OLE support on Windows: the automation interface of a control's object,
// whose members are called by the ids of their names.
package org.eclipse.swt.ole.win32;

import java.util.ArrayList;
import java.util.List;

public class OleAutomation {
	private static final List<String> names = new ArrayList<String>();

	final Dispatch target;

	public OleAutomation(OleControlSite site) {
		this(site.control);
	}

	OleAutomation(Dispatch target) {
		this.target = target;
	}

	/**
	 * Any name gets an id here, new on first request and shared by all objects; SWT returns null
	 * for names the object doesn't know.
	 */
	public int[] getIDsOfNames(String[] memberNames) {
		int[] ids = new int[memberNames.length];
		synchronized (names) {
			for (int i = 0; i < memberNames.length; i++) {
				int id = names.indexOf(memberNames[i]);
				if (id < 0) {
					names.add(memberNames[i]);
					id = names.size() - 1;
				}
				ids[i] = id;
			}
		}
		return ids;
	}

	private static String name(int dispId) {
		synchronized (names) {
			return names.get(dispId);
		}
	}

	public Variant getProperty(int dispIdMember) {
		return target.get(name(dispIdMember));
	}

	/** A property with arguments, as an indexed one. */
	public Variant getProperty(int dispIdMember, Variant[] rgvarg) {
		return target.invoke(name(dispIdMember), rgvarg);
	}

	/**
	 * Always true here; SWT returns false when setting fails.
	 */
	public boolean setProperty(int dispIdMember, Variant[] rgvarg) {
		target.set(name(dispIdMember), rgvarg[0]);
		return true;
	}

	public boolean setProperty(int dispIdMember, Variant rgvarg) {
		return setProperty(dispIdMember, new Variant[] { rgvarg });
	}

	public Variant invoke(int dispIdMember) {
		return invoke(dispIdMember, new Variant[0]);
	}

	public Variant invoke(int dispIdMember, Variant[] rgvarg) {
		return target.invoke(name(dispIdMember), rgvarg);
	}

	public void invokeNoReply(int dispIdMember) {
		invoke(dispIdMember);
	}

	public void invokeNoReply(int dispIdMember, Variant[] rgvarg) {
		invoke(dispIdMember, rgvarg);
	}

	public void dispose() {
	}
}
