/*
 * Reads the int constants declared on the CMQC class by reflection and converts between their
 * names and combined bit-mask values. The Filter predicates pick names by prefix, and
 * getFieldsName returns the names a filter accepts. getValue maps one name, or an array of names
 * OR'd together, to an int. getFieldsSelected goes the other way and returns the names whose bits
 * are all present in a mask. An unknown name yields 0, which the mask check excludes.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util;

import com.ibm.mq.constants.CMQC;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MQNConstantsExtractorUtil {
    public interface Filter {
        public boolean solve( String name );
    }

    static final String SMQOOFilter = "MQOO"; //$NON-NLS-1$
    static final String SMQGMOFilter = "MQGMO"; //$NON-NLS-1$
    static final String SMQPMOFilter = "MQPMO"; //$NON-NLS-1$

    public static final Filter MQGMOFilter = new Filter() {

        @Override
        public boolean solve( final String name ) {
            if ( StringUtil.emptyString( name ) ) {
                return false;
            }
            // Only names with this prefix are kept, minus any containing _VERSION_ or _LENGTH_;
            // the PMO filter below applies the same rule to its own prefix.
            if ( name.startsWith( SMQGMOFilter ) ) {
                if ( name.contains( "_VERSION_" ) ) { //$NON-NLS-1$
                    return false;
                }
                if ( name.contains( "_LENGTH_" ) ) { //$NON-NLS-1$
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }

    };
    public static final Filter MQPMOFilter = new Filter() {

        @Override
        public boolean solve( final String name ) {
            if ( StringUtil.emptyString( name ) ) {
                return false;
            }
            if ( name.startsWith( SMQPMOFilter ) ) {
                if ( name.contains( "_VERSION_" ) ) { //$NON-NLS-1$
                    return false;
                }
                if ( name.contains( "_LENGTH_" ) ) { //$NON-NLS-1$
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    };

    public static final Filter MQOOFilter = new Filter() {

        @Override
        public boolean solve( final String name ) {
            if ( StringUtil.emptyString( name ) ) {
                return false;
            }
            // Unlike the GMO and PMO filters, every name with this prefix is kept, including
            // version and length entries.
            if ( name.startsWith( SMQOOFilter ) ) {
                return true;
            } else {
                return false;
            }
        }
    };

    public static String[] getFieldsName( final Filter filt ) {
        final List< String > res = new ArrayList< String >();
        try {
            final Class< ? > clazz = CMQC.class;

            final java.lang.reflect.Field[] fields = clazz.getDeclaredFields();
            for ( final java.lang.reflect.Field f : fields ) {
                f.setAccessible( true );
                if ( f.getName() != null && filt.solve( f.getName() ) ) {
                    try {
                        // The read only checks that the field can be read as a static int; any
                        // other field throws here and is left out.
                        f.getInt( null );
                        res.add( f.getName() );
                    } catch ( final Exception e ) {
                        // not an int constant, skip it
                    }
                }
            }
        } catch ( final Exception e ) {
            // A reflection failure is logged, and the names gathered up to that point are still
            // returned.
            LoggingUtil.INSTANCE.error( MQNConstantsExtractorUtil.class, e );
        }
        return res.toArray( new String[ 0 ] );
    }

    public static String[] getFieldsSelected( final String[] all, final int total ) {
        final List< String > res = new ArrayList< String >();
        for ( final String name : all ) {
            final int value = getValue( name );
            // A name is kept when all its bits are set in total. For example, value 4 with total 6
            // (binary 110) gives 6&4=4, so it is kept, while value 8 gives 0 and is dropped.
            // Zero-valued names are excluded because they would match every total.
            if ( ( total & value ) == value && value != 0 ) {
                res.add( name );
            }
        }
        return res.toArray( new String[ 0 ] );
    }

    public static int getValue( final String name ) {
        final List< String > res = new ArrayList< String >();
        try {
            final Class< ? > clazz = CMQC.class;

            final java.lang.reflect.Field[] fields = clazz.getDeclaredFields();
            for ( final java.lang.reflect.Field f : fields ) {
                // The fields are scanned linearly on each call, and the first exact name match
                // returns; an unknown name falls through to 0.
                if ( f.getName() != null && f.getName().equals( name ) ) {
                    return f.getInt( null );
                }

            }
        } catch ( final Exception e ) {
            LoggingUtil.INSTANCE.error( MQNConstantsExtractorUtil.class, e );
        }
        return 0;
    }

    public static int getValue( final String[] all ) {
        int value = 0;
        for ( final String name : all ) {
            final int val = getValue( name );
            // OR combines the flags, so repeated names or overlapping bits are not counted twice,
            // and unknown names add 0.
            value = value | val;
        }
        return value;
    }
}
