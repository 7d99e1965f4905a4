/*
 * Gives a model object one Attachments value, read with getAttachments and replaced with
 * setAttachments.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;

import org.eclipse.emf.ecore.EObject;

public interface IAttachmentContainer extends EObject
{
    Attachments getAttachments();

    void setAttachments(Attachments value);
}
