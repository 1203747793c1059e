/*
 * Checks how CustomBaseURLSourceImpl builds a base URL from a mocked Tapestry request, the
 * forceHttps system property, X-Forwarded headers and a configured host name.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.apache.tapestry5.http.services.Request;
import org.junit.jupiter.api.Test;

class CustomBaseURLSourceImplTest {

	private final Request request = mock(Request.class);

	/**
	 * Sets or clears forceHttps before the call and always clears it afterwards, so one case
	 * cannot leak into the next or into other tests.
	 */
	private String baseURL(String forceHttps, String hostname, boolean secure) {
		if (forceHttps == null) {
			System.clearProperty("forceHttps");
		} else {
			System.setProperty("forceHttps", forceHttps);
		}
		try {
			return new CustomBaseURLSourceImpl(request, hostname, 0, 0).getBaseURL(secure);
		} finally {
			System.clearProperty("forceHttps");
		}
	}

	@Test
	void schemeIsHttpsUnlessTurnedOffForAPlainRequest() {
		when(request.getServerName()).thenReturn("share.local");
		when(request.getServerPort()).thenReturn(8080);

		// With forceHttps unset the scheme is https even for a plain request; set to false it
		// follows the request, and an X-Forwarded-Proto of https turns it back to https.
		assertEquals("https://share.local:8080", baseURL(null, "", false));
		assertEquals("http://share.local:8080", baseURL("false", "", false));

		when(request.getHeader("X-Forwarded-Proto")).thenReturn("https");
		assertEquals("https://share.local:8080", baseURL("false", "", false));
	}

	@Test
	void portIsTheForwardedOneAndDefaultPortsAreLeftOut() {
		when(request.getServerName()).thenReturn("share.local");
		when(request.getServerPort()).thenReturn(80);

		// Port 80 is left out only for http; once X-Forwarded-Port gives 443, that port replaces
		// the server port and is left out only for https.
		assertEquals("http://share.local", baseURL("false", "", false));
		assertEquals("https://share.local:80", baseURL("false", "", true));

		when(request.getHeader("X-Forwarded-Port")).thenReturn("443");
		assertEquals("https://share.local", baseURL("false", "", true));
		assertEquals("http://share.local:443", baseURL("false", "", false));
	}

	@Test
	void hostIsTheSymbolItsEnvironmentVariableOrTheRequestHost() {
		when(request.getServerName()).thenReturn("share.local");
		when(request.getServerPort()).thenReturn(443);

		// An empty host name falls back to the request server name; $LINK_HOST is looked up in the
		// environment, so this case passes only where it resolves to share.example.org.
		assertEquals("https://share.local", baseURL(null, "", true));
		assertEquals("https://files.example.org", baseURL(null, "files.example.org", true));
		assertEquals("https://share.example.org", baseURL(null, "$LINK_HOST", true));
	}

}
