// Stand-in for the Hyades/TPTP datapool model variable: a column that may be encrypted.
package org.eclipse.hyades.models.common.datapool;

import org.eclipse.hyades.edit.datapool.IDatapoolVariable;

public interface DPLVariable extends IDatapoolVariable {
	boolean isEncrypted();
}
