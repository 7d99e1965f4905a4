package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIRecordedEvents;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Web UI Recorded Events</b></em>'. <!-- end-user-doc -->
 *
 * @generated
 */
public class WebUIRecordedEventsImpl extends TestStepImpl implements WebUIRecordedEvents {
    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TestPackage.Literals.WEB_UI_RECORDED_EVENTS;
    }

} // WebUIRecordedEventsImpl
