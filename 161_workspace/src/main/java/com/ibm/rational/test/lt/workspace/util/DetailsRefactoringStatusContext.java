/*
 * Status context carrying a plain details string and pointing at no workspace element, so details
 * can accompany a refactoring message.
 */
package com.ibm.rational.test.lt.workspace.util;

import org.eclipse.ltk.core.refactoring.RefactoringStatusContext;

public class DetailsRefactoringStatusContext extends RefactoringStatusContext {

    private final String details;

    public DetailsRefactoringStatusContext(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public Object getCorrespondingElement() {
        return null;
    }

}
