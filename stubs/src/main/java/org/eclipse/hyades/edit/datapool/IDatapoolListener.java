// Stand-in for the Hyades/TPTP datapool listener: told of each change to a datapool.
package org.eclipse.hyades.edit.datapool;

/**
 * Indices locate the changed variable, equivalence class, record or cell; the oldName overloads
 * also pass the name held before the change.
 */
public interface IDatapoolListener {
	void variableAdded(IDatapool datapool, int variableIndex);
	void variableRemoved(IDatapool datapool, int variableIndex);
	void variableMoved(IDatapool datapool, int sourceIndex, int targetIndex);
	void variableChanged(IDatapool datapool, int variableIndex);
	void variableChanged(IDatapool datapool, int variableIndex, String oldName);
	void equivalenceClassAdded(IDatapool datapool, int index);
	void equivalenceClassRemoved(IDatapool datapool, int index);
	void equivalenceClassMoved(IDatapool datapool, int sourceIndex, int targetIndex);
	void equivalenceClassChanged(IDatapool datapool, int index);
	void equivalenceClassChanged(IDatapool datapool, int index, String oldName);
	void equivalenceClassReordered(IDatapool datapool, int index);
	void recordAdded(IDatapool datapool, int equivalenceClassIndex, int recordIndex);
	void recordRemoved(IDatapool datapool, int equivalenceClassIndex, int recordIndex);
	void recordMoved(IDatapool datapool, int equivalenceClassIndex, int sourceIndex, int targetIndex);
	void recordChanged(IDatapool datapool, int equivalenceClassIndex, int recordIndex);
	void cellChanged(IDatapool datapool, int equivalenceClassIndex, int recordIndex, int variableIndex);
	void save(IDatapool datapool);
}
