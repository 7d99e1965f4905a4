package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProvider;

import javax.wvcm.WvcmException;


/** Missing from the parts: the members that the callers use. */
public interface CqProvider extends StpProvider {

    /** Proxies of the change-request resources at a location; nothing is read until asked. */
    CqDbSet cqDbSet(StpLocation location);

    CqUserDb cqUserDb(StpLocation location);

    CqRecordType cqRecordType(StpLocation location);

    CqUser cqUser(StpLocation location);

    CqGroup cqGroup(StpLocation location);

    /** A query column for the field that the path of field definitions names. */
    CqQuery.DisplayField buildDisplayField(CqFieldDefinition[] path, boolean isVisible) throws WvcmException;

    /** A query condition on the field that the path names; its targets are set afterwards. */
    CqQuery.FilterLeaf buildFilterLeaf(CqFieldDefinition[] source, CqQuery.Filter.Operation operation) throws WvcmException;

    /** A query condition joining others (CONJUNCTION, DISJUNCTION). */
    CqQuery.FilterNode buildFilterNode(CqQuery.Filter.Operation operation, CqQuery.Filter... operands) throws WvcmException;
}
