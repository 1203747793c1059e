/*
 * Starts the whole application on a random port and checks each user-facing flow with real HTTP
 * requests: the start redirect, the upload page behind the enableCreateSharePage system property,
 * the /createlink form endpoint, and the /sharedownload page with its open counter, expiry and
 * missing-file messages. Links are created through /createlink over files in a per-test temporary
 * folder, and a link's hash is the last path segment of the returned address. Service state is
 * read or changed directly through the Tapestry registry kept in the servlet context, so tests can
 * set up cases that HTTP alone cannot.
 */
package com.quabedex.onlineShare.frontend.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabedex.onlineShare.frontend.web.services.ILifeTimeHandler;
import com.quabedex.onlineShare.frontend.web.services.IShareHandler;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpClient.Redirect;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.apache.tapestry5.TapestryFilter;
import org.apache.tapestry5.ioc.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * Drives each job over HTTP through the started application.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class ApplicationTest {

	@LocalServerPort
	private int port;

	@Autowired
	private ServletContext servletContext;

	/**
	 * A fresh temporary folder per test; the files the created links point at are written here,
	 * and missing.txt is resolved here but never written.
	 */
	@TempDir
	Path folder;

	/**
	 * Shared by the helpers so that cookies, and with them the server session and its persisted
	 * page fields, carry from one request to the next; it follows redirects, so callers see the
	 * final page.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(Redirect.NORMAL).build();

	@Test
	void startRedirectsToCreateShare() throws Exception {
		// Uses a new client that does not follow redirects, so the 302 itself is seen instead of
		// the page it points to.
		HttpResponse<String> response = HttpClient.newHttpClient().send(request("/").build(), BodyHandlers.ofString());

		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").get().endsWith("/createshare"));
	}

	@Test
	void uploadedFileIsSharedThroughTheDisplayedLink() throws Exception {
		// The property is read at request time, as uploadIsRefusedOnceThePageIsDisabled shows;
		// clearing it in finally keeps the other tests seeing the feature disabled.
		System.setProperty("enableCreateSharePage", "true");
		try {
			HttpResponse<String> response = client.send(upload(get("/createshare").body()), BodyHandlers.ofString());
			// Only the path of the displayed link is fetched, so the download goes to this test's
			// server whatever host the link names.
			String address = find(response.body(), "Your download link: (\\S+)</p>");

			assertEquals("uploaded bytes", get(URI.create(address).getPath()).body());
		} finally {
			System.clearProperty("enableCreateSharePage");
		}
	}

	@Test
	void uploadPageIsDisabledByDefault() throws Exception {
		HttpResponse<String> response = get("/createshare");

		assertEquals(403, response.statusCode());
		assertTrue(response.body().contains("This feature is disabled."));
	}

	@Test
	void uploadIsRefusedOnceThePageIsDisabled() throws Exception {
		System.setProperty("enableCreateSharePage", "true");
		// The form is fetched while the feature is on, so its hidden form data and action are
		// valid; the property is then cleared before sending, and the upload must be refused
		// without changing the uploads directory listing.
		HttpRequest upload = upload(get("/createshare").body());
		System.clearProperty("enableCreateSharePage");
		// list() gives null when the directory does not exist; assertArrayEquals counts two nulls
		// as equal.
		String[] before = new File("uploads").list();

		assertEquals(403, client.send(upload, BodyHandlers.ofString()).statusCode());
		assertArrayEquals(before, new File("uploads").list());
	}

	@Test
	void createLinkAnswersTheDownloadAddress() throws Exception {
		HttpResponse<String> response = post("/createlink", "path=/srv/a.txt&filename=a.txt&expireDate=2030-01-31");

		assertEquals(200, response.statusCode());
		// The body is just the download address: http or https, localhost with any port, then a
		// hash of 30 word characters.
		assertTrue(response.body().matches("https?://localhost:\\d+/sharedownload/\\w{30}"), response.body());
	}

	@Test
	void createLinkRejectsBadRequests() throws Exception {
		// A GET, a missing expireDate, and a day not written as year-month-day each give 400.
		assertEquals(400, get("/createlink?path=/a&filename=a&expireDate=2030-01-31").statusCode());
		assertEquals(400, post("/createlink", "path=/a&filename=a").statusCode());
		assertEquals(400, post("/createlink", "path=/a&filename=a&expireDate=31.01.2030").statusCode());
	}

	@Test
	void downloadSendsTheFileAndCountsEachOpen() throws Exception {
		String path = createLink(file("report.txt", "report"), "report.txt", "2030-01-31", false);

		HttpResponse<String> response = get(path);
		get(path);

		assertEquals("report", response.body());
		assertEquals("attachment; filename=\"report.txt\"", response.headers().firstValue("Content-Disposition").get());
		// Two downloads were made, so the stored counter reads 2; only the first response is
		// checked for its body and attachment header.
		assertEquals(2L, service(IShareHandler.class).getShareByHash(hash(path)).getOpened());
	}

	@Test
	void unknownHashShowsLinkNotExists() throws Exception {
		String path = createLink(file("known.txt", "known"), "known.txt", "2030-01-31", false);

		// more visits than the connection pool holds
		for (int i = 0; i < 25; i++) {
			assertTrue(get("/sharedownload/unknownHash").body().contains("The link unknownHash does not exist."));
		}
		// The known link still downloads after the repeated misses, so the service stays usable.
		assertEquals("known", get(path).body());
	}

	@Test
	void shareWithoutLifeTimeShowsLinkExpired() throws Exception {
		String path = createLink(file("a.txt", "a"), "a.txt", "2030-01-31", false);

		// Removing every life time through the service makes the share count as expired although
		// its expire day lies ahead.
		service(ILifeTimeHandler.class).removeAllLifeTimes(service(IShareHandler.class).getShareByHash(hash(path)));

		assertTrue(get(path).body().contains("The link " + hash(path) + " has expired."));
	}

	@Test
	void missingFileShowsFileNotFound() throws Exception {
		// The file is never written, so the share points at a path that does not exist and the
		// page must show that absolute path.
		Path missing = folder.resolve("missing.txt").toAbsolutePath();

		assertTrue(get(createLink(missing, "missing.txt", "2030-01-31", false)).body()
				.contains("The file " + missing + " was not found."));
	}

	@Test
	void deleteOnOpenShareExpiresAfterTheFirstDownload() throws Exception {
		// With deleteOnOpen true the first get returns the content and a second get to the same
		// link is reported expired.
		String path = createLink(file("once.txt", "once"), "once.txt", "2030-01-31", true);

		assertEquals("once", get(path).body());
		assertTrue(get(path).body().contains("has expired"));
	}

	@Test
	void cleanerExpiresLinksWhoseExpireDayHasEnded() throws Exception {
		String path = createLink(file("old.txt", "old"), "old.txt", "2020-01-01", false);
		// The link is created although its expire day is long past; expiry comes later, so the
		// page is polled every 2000 ms for up to 90000 ms before the final check.
		long deadline = System.currentTimeMillis() + 90000;

		while (!get(path).body().contains("has expired") && System.currentTimeMillis() < deadline) {
			Thread.sleep(2000);
		}

		assertTrue(get(path).body().contains("The link " + hash(path) + " has expired."));
	}

	private HttpRequest.Builder request(String path) {
		return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
	}

	private HttpResponse<String> get(String path) throws Exception {
		return client.send(request(path).build(), BodyHandlers.ofString());
	}

	private HttpResponse<String> post(String path, String form) throws Exception {
		return client.send(request(path).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(BodyPublishers.ofString(form)).build(), BodyHandlers.ofString());
	}

	/**
	 * Creates a link through /createlink and returns the path of its download address.
	 */
	private String createLink(Path file, String name, String expireDate, boolean deleteOnOpen) throws Exception {
		// Form values are joined without URL encoding, so each must hold no character that form
		// encoding would change, such as & or =.
		HttpResponse<String> response = post("/createlink", "path=" + file.toAbsolutePath() + "&filename=" + name
				+ "&expireDate=" + expireDate + "&deleteOnOpen=" + deleteOnOpen);

		assertEquals(200, response.statusCode());
		// Only the path is kept, so later gets reach this test's server whatever host the body
		// names.
		return URI.create(response.body()).getPath();
	}

	/**
	 * Fills the upload form of the given CreateShare page with a small file.
	 */
	private HttpRequest upload(String page) {
		String boundary = "shareBoundary";
		// The hidden t:formdata value, the prefilled expireDate and the form action are taken from
		// the rendered page, then a file part is added and the body is closed with the final
		// boundary.
		String body = part(boundary, "name=\"t:formdata\"", find(page, "value=\"([^\"]+)\" name=\"t:formdata\""))
				+ part(boundary, "name=\"expireDate\"", find(page, "value=\"([^\"]+)\" id=\"expireDate\""))
				+ part(boundary, "name=\"file\"; filename=\"upload.txt\"", "uploaded bytes") + "--" + boundary + "--\r\n";

		return request(find(page, "action=\"([^\"]+)\"")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(BodyPublishers.ofString(body)).build();
	}

	private Path file(String name, String content) throws Exception {
		return Files.writeString(folder.resolve(name), content);
	}

	private static String hash(String path) {
		// Last path segment, e.g. /sharedownload/abc gives abc.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static String part(String boundary, String disposition, String value) {
		return "--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n" + value + "\r\n";
	}

	private static String find(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);

		// Fails the test with the pattern as message when nothing matches; otherwise returns the
		// first capture group of the first match.
		assertTrue(matcher.find(), regex);
		return matcher.group(1);
	}

	private <T> T service(Class<T> type) {
		// Reads the registry that TapestryFilter stored in the servlet context and asks it for the
		// service of the given type.
		return ((Registry) servletContext.getAttribute(TapestryFilter.REGISTRY_CONTEXT_NAME)).getService(type);
	}

}
