package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropCore;
import com.ibm.rational.wvcm.interop.UcmImporter;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.StreamImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Activity;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.Stream;
import javax.wvcm.WvcmException;

/**
 * Client Transport representation of a stream. Streams are represented by
 * CTStream objects in the client transport. The corresponding provider side
 * element representation is the implementation class associated with the return
 * value from the {@link #get_proxyClass()} method. This proxy element is set in
 * the CTFeedback cache when the server side representation of the element is
 * sent to the client side.
 *
 */
public class CTStream extends CTActivity {

    static private final String PROJECT_PREFIX = "project_"; //$NON-NLS-1$

    /**
     * Baseline object info keyed by baseline name, filled on first request and never cleared here,
     * so entries live as long as this stream object.
     */
    private Map<String, CCaseObjInfo> _blObjInfoCache = new HashMap<String, CCaseObjInfo>();

    CTStream(Location location, CTProvider provider) {
        super(location, provider);
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> get_proxyClass() {
        return StreamImpl.class;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isImmutable() {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * This methods gets the requested property if it is relevant to the
     * stream; all other properties are delegated to the activity.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {

        CCaseLib cc = provider().getCCaseLib();

        // For a stream, the latest version list is answered with its latest rooted baselines, not
        // with activity versions.
        if (propertyName.equals(Activity.LATEST_VERSION_LIST)) {
            return doGetBaselines(feedback);
        } else if (propertyName.equals(Resource.PATHNAME_LOCATION)) {
            String result = getSelector(feedback);
            return CTLocation.valueOf(CTLocation.Kind.STREAM, result);
        } else if (propertyName.equals(Resource.DISPLAY_NAME)) {
            return cc.getDisplayName(location().getDisplayName(), feedback);
        } else if (propertyName.equals(CTProvider.FULLY_QUALIFIED_DISPLAY_NAME)) {
            // returns a selector string, not a resolvable CTLocation
            String dispName = location().getDisplayName();
            // getExtendedName may yield null; in that case the property value is null and no
            // formatting is attempted.
            String streamSel = cc.getExtendedName(null, dispName, feedback);
            if (streamSel != null) {
                streamSel = ObjSelUtils.formatSelectorNoKind(streamSel);
            }
            return streamSel;
        } else if (propertyName.equals(Stream.SOURCE_LIST)) {
            CTProvider p = provider();
            String dispName = location().getDisplayName();
            String FQName = cc.getExtendedName(null, dispName, feedback);
            List<CTLocation> locations = findUcmObjLocations(FQName, false, feedback);
            return p.getResources(locations, feedback);
        } else if (propertyName.equals(UcmImporter.PN_UCM_ORIGIN)) {
            // original VOB origin
            CTProvider p = provider();
            String dispName = location().getDisplayName();
            String FQName = cc.getExtendedName(null, dispName, feedback);
            String vobSelector = ObjSelUtils.getObjSelVobSel(FQName);
            // Only the VOB part of the fully qualified stream name is kept, wrapped as a "vob"
            // selector to locate the origin VOB.
            CTLocation loc = CTLocation.valueOf(CTLocation.Kind.VOBCOMPONENT, ObjSelUtils.formatSelector("vob", vobSelector));
            return CTVOB.lookup(loc, p);
        } else {
            return super.getThisProperty(propertyName, configuration, feedback);
        }
    }

    /**
     * Gets the stream selector for this object, built from the pathname of its
     * object info and its VOB UUID.
     *
     * @return String result, the selector of the stream
     */
    public String getSelector(SrvcFeedback feedback) throws WvcmException {
        CCaseObjInfo ccInfo = getObjInfo(feedback);
        String vobUuidString = ccInfo.lookupVobUuid();
        // Without a VOB UUID no stream selector can be built, so this fails with an unchecked
        // exception rather than a WvcmException.
        if (vobUuidString == null) {
            throw new IllegalStateException("get pathname location property for location: " + location().string() + " could not get VOB UUID"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        String result = ObjSelUtils.formatSelector("stream", ccInfo.getPathName(), vobUuidString); //$NON-NLS-1$
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * When the interop reservation property is set, the stream's lock
     * selector is reserved as well.
     */
    @Override
    public void setPropertyFromClient(PropertyNameList.PropertyName<?> propertyName, Object value, boolean initialize, SrvcFeedback feedback) throws WvcmException {
        // The property is stored by the superclass before the reservation runs; if reserve throws,
        // the stored property is not rolled back here.
        super.setPropertyFromClient(propertyName, value, initialize, feedback);

        if (propertyName.equals(InteropCore.PN_RESERVED_FOR_INTEROP)) {
            provider().getCCaseLib().reserve(getSelectorToLock(feedback), feedback);
        }
    }

    /**
     * {@inheritDoc}
     *
     * When the interop reservation property is removed, the stream's lock
     * selector is unlocked as well.
     */
    @Override
    public void removePropertyFromClient(PropertyNameList.PropertyName<?> propertyName, SrvcFeedback feedback) throws WvcmException {
        // As in setPropertyFromClient, the property is removed before the unlock, and an unlock
        // failure does not restore it.
        super.removePropertyFromClient(propertyName, feedback);

        if (propertyName.equals(InteropCore.PN_RESERVED_FOR_INTEROP)) {
            provider().getCCaseLib().unlock(getSelectorToLock(feedback), feedback);
        }
    }

    /**
     * Gets an ObjInfo object given a baseline ClearCase object name, caching
     * the result per name.
     * 
     * @param blName baseline ClearCase object name 
     * @param feedback the SrvcFeedback object
     * @return the CCaseObjInfo for the given bl name
     */
    private CCaseObjInfo getBlObjInfo(String blName, SrvcFeedback feedback)
            throws WvcmException {
        CCaseObjInfo result;
        // Uses containsKey rather than a null test, so a null result from getObjInfo would be
        // cached too and reused instead of being fetched again.
        boolean foundInCache = _blObjInfoCache.containsKey(blName);
        if (!foundInCache) {
            result = CCaseObjInfo.getObjInfo(provider().getCCaseLib(), blName, feedback);
            _blObjInfoCache.put(blName, result);
        } else {
            result = _blObjInfoCache.get(blName);
        }
        return result;
    }

    public List<CTBaseline> doGetBaselines(SrvcFeedback feedback) throws WvcmException {
        CTProvider provider = provider();
        CTLocation myLoc = location();
        CCaseLib cc = provider.getCCaseLib();
        //
        // The location refers to a stream selector;
        // get its latest rooted baseline(s)
        //
        List<String> blNames = cc.getLatestRootedBaselines(myLoc.getDisplayName(), feedback);
        List<CTBaseline> latestBaselines = new ArrayList<CTBaseline>();
        for (String blName : blNames) {
            CCaseObjInfo blObjInfo = getBlObjInfo(blName, feedback);
            String blUniversalSelector = blObjInfo.getUniversalSelector();
            Location blLoc = provider.location(blUniversalSelector);
            CTBaseline bl = (CTBaseline) provider.lookup(blLoc, feedback);
            // Reuse a baseline already known to the provider; a new one is put in the feedback
            // cache so later lookups with this feedback find the same object. The feedback must be
            // a CTProvider.CTFeedback or the cast fails.
            if (bl == null) {
                bl = new CTBaseline(blLoc, provider);
                ((CTProvider.CTFeedback) feedback).setCTResourceCache(blLoc, bl);
            }
            latestBaselines.add(bl);
        }
        return latestBaselines;
    }

    // Creates a stream named after the location hint, in the given target
    // stream or, without one, as an integration stream of a new project.
    static public CTStream doCreateGeneratedResource(CTProvider provider, CTLocation locationHint, Map<PropertyNameList.PropertyName<?>, PropValue> updates,
            List<PropertyNameList.PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        CCaseLib cc = provider.getCCaseLib();

        String streamName = CCaseLib.cleanName(locationHint.getDisplayName());

        // updates may be null, meaning no target. When TARGET is present it is recorded as
        // consumed in updated, which must then be non-null.
        PropValue targetStreamValue = updates != null ? updates.get(Stream.TARGET) : null;
        CTLocation targetStreamLoc = null;
        if (targetStreamValue != null) {
            targetStreamLoc = (CTLocation) targetStreamValue.get_value();
            updated.add(Stream.TARGET);
        }
        String targetStreamLocString = ((targetStreamLoc != null) ? targetStreamLoc.getDisplayName() : null);
        boolean isIntegration = false;

        // Without a target stream, a new project is made in the default project VOB and the stream
        // becomes its integration stream. No default project VOB means CONFLICT.
        if (targetStreamLocString == null) {
            isIntegration = true;
            String pVobTag = provider.getDefaultPvobTag();
            if (pVobTag == null) {
                String msg = feedback.format(Messages.CTStream_PVOB_UNKNOWN, new Object[] { streamName });
                throw new WvcmException(msg, WvcmException.ReasonCode.CONFLICT);
            }

            // For a stream named "dev" the project name is "project_dev" followed by the value
            // from CommonUtils.uniquifier(), so repeated creations do not clash on the project
            // name.
            String projSel = ObjSelUtils.formatSelector("project", PROJECT_PREFIX + streamName + CommonUtils.uniquifier(), pVobTag); //$NON-NLS-1$
            cc.makeProject(projSel, null, feedback);
            targetStreamLocString = projSel;
        }

        // The selector returned by makeStream, not the hint, defines the new stream's location.
        String streamSelector = cc.makeStream(targetStreamLocString, isIntegration, null, streamName, feedback);
        CTLocation streamLoc = provider.location(streamSelector);
        return new CTStream(streamLoc, provider);
    }

    /**
     * Checks that each source is a view associated with this stream and
     * flushes the cache to update the state of the views and the stream.
     */
    public <T extends SrvcResource> void doUpdate(List<T> sources, SrvcFeedback feedback) throws WvcmException {
        CTProvider provider = provider();
        CCaseLib cc = provider.getCCaseLib();
        String streamSel = getUniversalSelector(feedback);

        // An empty list does nothing, not even a flush. A bad source throws after earlier sources
        // have already caused a flush; flush runs once per source.
        for (Object source : sources) {
            if (!(source instanceof CTView)) {
                throw new IllegalArgumentException("Source is not a view"); //$NON-NLS-1$
            }
            String viewStreamSel = ((CTView) source).getStreamSelector(feedback);
            // Verify that we get the same selector for the stream as the
            // views that we are trying to update are associated with.
            if (!cc.equalObjSels(streamSel, viewStreamSel, feedback)) {
                throw new IllegalArgumentException("View/stream mismatch"); //$NON-NLS-1$
            }
            flush(feedback);
        }
    }

    public void doUnbindAll(SrvcFeedback feedback) throws WvcmException {
        CTProvider provider = provider();
        CCaseLib cc = provider.getCCaseLib();
        // removeStream needs the fully qualified stream selector
        String streamSel = cc.getExtendedName(null, getUniversalSelector(feedback), feedback);
        cc.removeStream(streamSel, feedback);
        // Flush after removal so cached state of the removed stream is not served again.
        flush(feedback);
    }

    /**
     * Find the sole component with no root directory but with foundation
     * baselines. If the stream has initial foundation baselines, a single
     * composite baseline among them is used; otherwise, or if there is not
     * exactly one, the stream's foundation baselines are used, which must
     * contain exactly one entry.
     * 
     * @param out_CompositeBaseline
     *            array of length 1 in which to return the composite baseline
     * @return the component, or {@code null} if no single component without a
     *         root directory is found
     */
    public CTComponent lookupSingleCompositeInitialFoundationBaseline(CTBaseline[] out_CompositeBaseline, SrvcFeedback feedback) throws WvcmException {

        CTProvider p = provider();
        CCaseLib cc = p.getCCaseLib();
        String selector = getUniversalSelector(feedback);

        List<String> initialFoundations = cc.getInitialFoundationBaselines(selector, feedback);
        CTBaseline baseline = null;
        CTComponent result = null;

        // No initial foundation baselines: use the stream's foundation baselines, which must hold
        // exactly one component-to-baseline entry.
        if (initialFoundations.isEmpty()) {
            Map<String, String> map = cc.getFoundationBaselines(selector, false, feedback);
            if (map.size() == 1) {
                Map.Entry<String, String> entry = map.entrySet().iterator().next();

                String baselineSel = entry.getValue();
                baseline = CTBaseline.valueOf(p, baselineSel, feedback);

                String compSel = entry.getKey();
                result = CTComponent.valueOf(p, compSel, feedback);
            }
        } else {
            // Keys are composite baseline selectors and values their sub-baseline selectors;
            // exactly one composite is required to pick it.
            LinkedHashMap<String, List<String>> compositeBls = cc.getAllCompositeBaselines(initialFoundations, feedback);

            if (compositeBls.size() == 1) {
                Map.Entry<String, List<String>> entry = compositeBls.entrySet().iterator().next();
                baseline = CTBaseline.valueOf(p, entry.getKey(), feedback);
                // Sub-baselines are attached before the component is read from the baseline.
                baseline.setSubBaselineUniversalSelectors(entry.getValue(), feedback);
                result = baseline.getComponent(feedback);
            } else {
                // Zero or several composites fall back to the foundation baselines, again
                // requiring exactly one entry.
                Map<String, String> map = cc.getFoundationBaselines(selector, false, feedback);
                if (map.size() == 1) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();

                    String baselineSel = entry.getValue();
                    baseline = CTBaseline.valueOf(p, baselineSel, feedback);

                    String compSel = entry.getKey();
                    result = CTComponent.valueOf(p, compSel, feedback);
                }
            }
        }

        // weed out components with a root directory
        if (result != null) {
            String componentPSel = result.getUniversalSelector(feedback);
            String rootDir = cc.getComponentRootDir(componentPSel, feedback);
            // A null or empty root directory both count as "no root directory"; any other value
            // rejects the component and its baseline.
            if (rootDir != null && !rootDir.isEmpty()) {
                result = null;
                baseline = null;
            }
        }

        // The out array is written only on success and must have length at least 1; on failure its
        // slot is left as the caller set it.
        if (result != null && out_CompositeBaseline != null) {
            out_CompositeBaseline[0] = baseline;
        }

        return result;
    }

    public static CTStream valueOfStream(CTProvider p, String streamSelector, SrvcFeedback feedback) throws WvcmException {
        CTLocation streamLoc = CTLocation.valueOf(CTLocation.Kind.STREAM, streamSelector);
        // The provider must return a CTStream for a STREAM location, or the cast throws
        // ClassCastException.
        return (CTStream) p.get(streamLoc, feedback);
    }

    public static CTActivity valueOf(CTProvider provider, String s, SrvcFeedback feedback) throws WvcmException {
        // Same stream lookup, typed as CTActivity; the object returned is always a CTStream.
        return valueOfStream(provider, s, feedback);
    }

}
