/*
 * Creates instances of the nucleus model classes, both full items and their handles, and links
 * back to the package that describes them.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.NucleusFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface NucleusFactory extends EFactory
{
    /**
     * Shared factory, obtained from NucleusFactoryImpl.init() when this interface is first
     * initialized.
     */
    NucleusFactory eINSTANCE = NucleusFactoryImpl.init();

    TeamConcertConnection createTeamConcertConnection ();

    TeamConcertConnectionHandle createTeamConcertConnectionHandle ();

    DefectCollectionReport createDefectCollectionReport ();

    DefectCollectionReportHandle createDefectCollectionReportHandle ();

    NucleusPackage getNucleusPackage ();
}
