/*
 * Model interface for a datapool reference in a test: it carries an href, path, id, access mode
 * and wrap flag, plus a list of harvesters and a validator object.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.DatapoolValidator;

import org.eclipse.emf.common.util.EList;

public interface Datapool extends LTBlock {

    public String getHref();

    public void setHref(String value);


    /**
     * Held as a DatapoolAccessMode instance rather than a string or int code.
     */
    public DatapoolAccessMode getAccess();

    public void setAccess(DatapoolAccessMode value);


    public String getPath();

    public void setPath(String value);


    public boolean isWrap();

    public void setWrap(boolean value);


    public String getDatapoolId();

    public void setDatapoolId(String value);


    public EList getHarvesters();


    public DatapoolValidator getValidator();

}
