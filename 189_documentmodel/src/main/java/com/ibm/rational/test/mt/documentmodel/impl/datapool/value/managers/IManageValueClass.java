package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

/**
 * This interface defines the methods for classes used
 * to aid in the management of equality and persistence.
 */
public interface IManageValueClass
{
    /**
     * Utility method - write a value to a buffer in a form suitable for storage.
     * 
     * @param theObject value be written.
     * @param persist the output sink.
     * @param auxData the auxiliary data access agent.
     */
    public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData);

    /**
     * Utility method - interpret a buffer as a value of this type.
     * 
     * @param persist the input source.
     * @param auxData the auxiliary data access agent.
     * @return the object recreated from the file.
     */
    public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData);

    /**
     * Utility method - interpret a buffer as a value of this type.
     * 
     * @param persist the input source.
     * @param auxData the auxiliary data access agent.
     * @return the object recreated from the file.
     */
    public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData);

    /**
     * compare left and right for sameness.
     * 
     * @param left value
     * @param right value.
     * @param values manager for any nested values.
     * @return percentage match of left to right (i.e. 0 - 100).
     */
    public int compare(Object left, Object right, ICompareValueClass values);

    /**
     * (Conditionally) make a copy of the object.
     * 
     * @param o the object to copy.
     * @return a copy of the object, or <null/>.
     */
    public Object createValue(Object o);

    /**
     * @return the name by which values of this type will be listed.
     * 
     */
    public String getCanonicalName();

    /**
     * @return the classname for values of this type.
     */
    public String getClassName();
}
