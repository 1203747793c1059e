/*
 * Builds the application's base URL from request data, letting proxy headers and a system property
 * override the scheme and port. getBaseURL picks the scheme, then buildBaseUrl joins it with
 * hostname() and portExtension(), both of which read the current request.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import org.apache.tapestry5.http.internal.services.BaseURLSourceImpl;
import org.apache.tapestry5.http.services.Request;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.ioc.internal.util.InternalUtils;

public class CustomBaseURLSourceImpl extends BaseURLSourceImpl {
    private final Request request;
    private String hostname;
    private int hostPort;
    private int secureHostPort;
    /**
     * Defaults to true; only a forceHttps system property set to anything other than "true" turns
     * it off.
     */
    private boolean forceHttps = "true".equals(System.getProperty("forceHttps", "true"));

    public CustomBaseURLSourceImpl(Request request,
                                   @Inject @Symbol("tapestry.hostname") String hostname,
                                   @Symbol("tapestry.hostport") int hostPort,
                                   @Symbol("tapestry.hostport-secure") int secureHostPort) {
        super(request, hostname, hostPort, secureHostPort);
        this.request = request;
        this.hostname = hostname;
        this.hostPort = hostPort;
        this.secureHostPort = secureHostPort;
    }

    /**
     * Example: with forceHttps off, secure=false and X-Forwarded-Proto "https", the result uses
     * https; the header never turns a secure request into http.
     */
    public String getBaseURL(boolean secure) {
        String proto = request.getHeader("X-Forwarded-Proto");
        if (forceHttps) return buildBaseUrl(true);
        if (!secure && "https".equalsIgnoreCase(proto)) return buildBaseUrl(true);
        return buildBaseUrl(secure);
    }

    private String buildBaseUrl(boolean secure) {
        return String.format("%s://%s%s", secure ? "https" : "http", hostname(), portExtension(secure));
    }

    private String portExtension(boolean secure) {
        int configuredPort = secure ? secureHostPort : hostPort;

        // The port comes from this header when present, otherwise from the request's server port;
        // a non-numeric header throws NumberFormatException.
        String forwardedPort = request.getHeader("X-Forwarded-Port");

        if (forwardedPort == null) {
            configuredPort = request.getServerPort();
        } else {
            configuredPort = Integer.valueOf(forwardedPort);
        }

        int expectedPort = secure ? 443 : 80;

        // Default ports and non-positive values add nothing: a secure port of 443 gives "", while
        // 8443 gives ":8443".
        if (configuredPort != expectedPort && configuredPort > 0)
            return ":" + configuredPort;

        return "";
    }

    private String hostname() {
        if (InternalUtils.isBlank(hostname))
            return request.getServerName();

        // A leading "$" names an environment variable holding the host name
        if (hostname.startsWith("$")) {
            return System.getenv(hostname.substring(1));
        }
        return hostname;
    }
}
