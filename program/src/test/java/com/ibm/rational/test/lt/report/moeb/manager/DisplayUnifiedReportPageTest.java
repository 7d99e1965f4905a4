/*
 * Starts the shared services server, builds a report with two blocks of steps, and opens its
 * unified report page in headless Chromium to read back what the page renders. A helper loads a
 * URL, waits until a CSS selector matches, collects the texts of the matched elements and quits
 * the browser in every case. The test checks the rendered tests and steps of a real report, and
 * the error text shown for a report path that does not exist.
 */
package com.ibm.rational.test.lt.report.moeb.manager;

import static com.ibm.rational.test.lt.services.server.moeb.MoebServicesHttpTest.block;
import static com.ibm.rational.test.lt.services.server.moeb.MoebServicesHttpTest.step;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.services.server.moeb.MoebServicesHttpTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The functional (unified) test report's page on the headless server, at the path that
 * DisplayUnifiedReportAction opens, in headless Chromium: the tests of a report with their
 * verdicts and steps, as the unified report service gives them.
 */
class DisplayUnifiedReportPageTest {

	/**
	 * One server serves both page loads of the class and is stopped after them.
	 */
	@BeforeAll
	static void start() throws Exception {
		MoebServicesHttpTest.start();
	}

	@AfterAll
	static void stop() throws Exception {
		MoebServicesHttpTest.stop();
	}

	/** The texts of the page's elements that the selector finds, once the page has shown some. */
	private static List<String> texts(String page, String selector) throws Exception {
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		// Each browser gets a fresh profile directory under the server's temporary folder, so no
		// browser state carries over between loads.
		Path profile = Files.createTempDirectory(MoebServicesHttpTest.tmp, "chromium");
		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox", "--disable-gpu",
				"--disable-background-networking", "--disable-component-update", "--disable-sync", "--no-first-run", "--remote-allow-origins=*", "--user-data-dir=" + profile);
		WebDriver browser = new ChromeDriver(options);
		try {
			browser.get(page);
			// Waits up to 30 seconds; if nothing matches by then, the wait throws and the test
			// fails.
			new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> !b.findElements(By.cssSelector(selector)).isEmpty());
			return browser.findElements(By.cssSelector(selector)).stream().map(e -> e.getText()).collect(Collectors.toList());
		} finally {
			// Placed in finally so that the browser process ends even when loading or waiting
			// fails.
			browser.quit();
		}
	}

	@Test
	void theReportShowsItsTestsWithTheirVerdictsAndSteps() throws Exception {
		Path report = MoebServicesHttpTest.report("Shop.xmoebreport",
				block("Login", TestLogStatus.FAILURE, step("Type the password", TestLogStatus.SUCCESS, 1000), step("Verify the welcome text", TestLogStatus.FAILURE, 1200)),
				block("Search", TestLogStatus.SUCCESS, step("Type shoes", TestLogStatus.SUCCESS, 2000), step("Verify 3 results", TestLogStatus.SUCCESS, 2200)));
		// the path and query that DisplayUnifiedReportAction.getUrl puts after the server's address
		String key = Base64.getUrlEncoder().encodeToString(report.toString().getBytes());
		// The key is the URL-safe Base64 form of the report file's path, appended right after
		// FTREPORT_PARAM.
		String page = MoebServicesHttpTest.url + DisplayUnifiedReportAction.REPORT + "/" + DisplayUnifiedReportAction.HTMLFILE + "?"
				+ DisplayUnifiedReportAction.SEARCH_PARAM_PATH + "=" + DisplayUnifiedReportAction.FTREPORT_PARAM + key;
		// Each test's heading reads "name: verdict" and each step "description verdict", with
		// FAILURE shown as fail and SUCCESS as pass, in the order the blocks and steps were given.
		assertEquals(List.of("Login: fail", "Type the password pass", "Verify the welcome text fail", "Search: pass", "Type shoes pass", "Verify 3 results pass"),
				texts(page, ".test h2, .step"));
		// No report exists at none.xmoebreport, so the page shows an error naming that path and
		// the server's status 500.
		assertEquals(List.of("The report " + MoebServicesHttpTest.tmp.resolve("none.xmoebreport") + " cannot be shown: the server answers 500"),
				texts(MoebServicesHttpTest.url + "results/ftwebreport/index.html?path=/ftreport/"
						+ Base64.getUrlEncoder().encodeToString(MoebServicesHttpTest.tmp.resolve("none.xmoebreport").toString().getBytes()), ".error"));
	}
}
