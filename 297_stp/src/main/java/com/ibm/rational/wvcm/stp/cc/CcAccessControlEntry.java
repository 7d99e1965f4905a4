package com.ibm.rational.wvcm.stp.cc;

/** Represents an access control entry in an access control list.
 */
public interface CcAccessControlEntry
    {
    /** Enumeration of kinds of principal.  Each kind has an equivalent String representation.
     */
    public enum PrincipalKind
        {
        /** unknown or no kind */
        NONE( "<id-kind-none>" ),
        /** a user */
        USER( "User" ),
        /** a group */
        GROUP( "Group" ),
        /** the special group meaning everyone */
        EVERYONE( "Everyone" ),
        /** the special user meaning the owner of the file */
        OWNER_USER( "Owner-User" ),
        /** the special group meaning the group of the file */
        OWNER_GROUP( "Owner-Group" ),
        /** a role */
        ROLE( "Role" );

        /** construct a PrincipalKind with the given string representation
         */
        PrincipalKind( String kind )
            {
            // Stored once per constant and never changed; toString returns this text instead of
            // the constant name.
            m_kind = kind;
            }

        /** convert to associated string representation
         */
        @Override
        public String toString()
            {
            // Gives the display form, e.g. OWNER_USER yields "Owner-User" and NONE yields
            // "<id-kind-none>"; name() still gives the constant name.
            return m_kind;
            }

        private final String m_kind;
        }

    /** @return the kind of the principal */
    PrincipalKind getPrincipalKind();

    /** @return the name of the principal. May be a user name, a group name, or an empty string.
     */
    String getPrincipalName();

    /** @return a string representation of the permissions
     */
    String getPermissions();
    }
