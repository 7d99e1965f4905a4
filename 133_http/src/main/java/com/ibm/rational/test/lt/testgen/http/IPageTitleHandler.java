package com.ibm.rational.test.lt.testgen.http;

/**
 * Interface for Page Title algorithm
 * */
public interface IPageTitleHandler {

	/**
	 * Sets the title of the given page; it may change the state of the HttpPage
	 * if desired.
	 * @param hPage the page to be titled
	 * @return the resulting page
	 */
	HttpPage setPageTitle(HttpPage hPage);
}
