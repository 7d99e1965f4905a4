/*
 * Describes one access control entry as a principal kind, a principal name and a permissions
 * string; the enum turns each kind into its display label.
 */
package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.WvcmException;

public interface CcAccessControlEntry
{
    public PrincipalKind getPrincipalKind();

    public String getPrincipalName();

    public String getPermissions() throws WvcmException;

    public enum PrincipalKind
        {
        NONE ("<id-kind-none>"),
        USER ("User"),
        GROUP ("Group"),
        EVERYONE ("Everyone"),
        OWNER_USER ("Owner-User"),
        OWNER_GROUP ("Owner-Group"),
        ROLE ("Role");
        
        private final String m_kind;
        
        PrincipalKind (String kind)
            { m_kind = kind; }

        /**
         * Returns the label given to the constant, not its name, so OWNER_USER prints as
         * "Owner-User" and NONE as "<id-kind-none>".
         */
        @Override
        public String toString()
            { return m_kind; }
        }
}
