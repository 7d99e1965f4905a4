/*
 * Saves a DatapoolVariable as five items, name, id, description, suggested type and role, and
 * rebuilds it from positional or named input. Rebuilding goes through the protected
 * DatapoolVariable constructor, which is reachable because both classes share a package. The
 * variable has no datapool while it is built, so the constructor's setters fire no change events.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IAuxiliaryDataManager;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.ICompareValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistIn;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistInNamed;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistOut;

public class DatapoolVariableValue implements IManageValueClass {
	private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolVariable";
	private static final String CANONICALNAME = "DatapoolVariable";
	private static final String NAME = "Name";
	private static final String ID = "Id";
	private static final String DESCRIPTION = "Description";
	private static final String TYPE = "SuggestedType";
	private static final String ROLE = "Role";

	public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
		DatapoolVariable v = (DatapoolVariable)theObject;
		persist.write(NAME, v.getName(), true);
		persist.write(ID, v.getId(), true);
		persist.write(DESCRIPTION, v.getDescription(), true);
		// getSuggestedType creates a default type when none is set, so this item is written even
		// for a variable that never had one.
		persist.write(TYPE, v.getSuggestedType(), true);
		persist.write(ROLE, v.getRoleAsInt());
	}

	@SuppressWarnings("unchecked")
	public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData) {
		// Positions 0 to 4 must follow the write order in persistOut.
		int i = 0;
		String name = (String)persist.read(i++);
		String id = (String)persist.read(i++);
		String descr = (String)persist.read(i++);
		DatapoolSuggestedType type = null;
		Object o = persist.read(i++);
		// Any item that is not a DatapoolSuggestedType, including null, leaves the type null;
		// getSuggestedType later replaces that with a default.
		if (o instanceof DatapoolSuggestedType) {
			type = (DatapoolSuggestedType)o;
		}
		int role = persist.readInt(i++);
		// A null type is accepted here because setSuggestedType only stores it while no datapool
		// is attached.
		return new DatapoolVariable(name, id, descr, type, role);
	}
	
	@SuppressWarnings("unchecked")
    public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
		String name = (String)persist.read(NAME);
		String id = (String)persist.read(ID);
		String descr = (String)persist.read(DESCRIPTION);
		DatapoolSuggestedType type = null;
		Object o = persist.read(TYPE);
		if (o instanceof DatapoolSuggestedType) {
			type = (DatapoolSuggestedType)o;
		}
		int role = persist.readInt(ROLE);
		return new DatapoolVariable(name, id, descr, type, role);
    }

	public int compare(Object thisObject, Object referenceObject, ICompareValueClass delegator) {
		return 0;
	}

	public Object createValue(Object sourceToCopy) {
		return null;
	}

	public String getCanonicalName() {
		return CANONICALNAME;
	}

	public String getClassName() {
		return CLASSNAME;
	}

}
