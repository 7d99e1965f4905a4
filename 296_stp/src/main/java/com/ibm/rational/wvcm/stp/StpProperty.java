package com.ibm.rational.wvcm.stp;

import javax.wvcm.PropertyNameList.PropertyName;


/** Missing from the parts: the members that the callers use. */
public interface StpProperty<T> {

    /** A list of properties. */
    interface List<U extends StpProperty<?>> extends java.util.List<U> {
    }

    /** The name of a property of a property. */
    class MetaPropertyName<T> extends PropertyName<T> {
        public MetaPropertyName(String namespace, String name) {
            super(namespace, name);
        }
    }
}
