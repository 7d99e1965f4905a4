package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import org.eclipse.emf.common.util.EList;

public interface Datapool extends DataSource {
	DatapoolReadType getReadType();
	void setReadType(DatapoolReadType value);
	String getHref();
	void setHref(String value);
	DatapoolAccessMode getAccess();
	void setAccess(DatapoolAccessMode value);
	String getPath();
	void setPath(String value);
	boolean isWrap();
	void setWrap(boolean value);
	String getDatapoolId();
	void setDatapoolId(String value);
	boolean isOncePerUser();
	void setOncePerUser(boolean value);
	EList<DatapoolHarvester> getHarvesters();
	boolean isEncrypted();
	void setEncrypted(boolean value);
	boolean isTdfGeneration();
	void setTdfGeneration(boolean value);
	String getTdfType();
	void setTdfType(String value);
	int getTdfSize();
	void setTdfSize(int value);
	long getTdfSeed();
	void setTdfSeed(long value);
	String getTdfServer();
	void setTdfServer(String value);
	/** @return the validator that checks the datapool against its file */
	DatapoolValidator getValidator();

	/** @return whether the datapool, or one of its columns used by the test, is encrypted */
	boolean hasEncryptedColumns();
}
