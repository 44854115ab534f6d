/*
 * Wraps an outgoing request so that each getURI call rebuilds the URI through
 * ApiUrlBuilder.buildUrl, and asks for a keep-alive connection.
 */
package com.talsaro.riding.common.network;

import java.net.URI;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.support.HttpRequestWrapper;

public class UrlRewritingRequestWrapper extends HttpRequestWrapper {
	@Override
	public URI getURI() {
		URI uri = super.getURI();
		// Any failure, such as init not yet called or the built string not parsing as a URI, falls
		// back to the unmodified URI.
		try {
			String urlStr = ApiUrlBuilder.getInstance().buildUrl(uri.toString());
			uri = new URI(urlStr);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return uri;
	}

	public UrlRewritingRequestWrapper(HttpRequest request) {
		super(request);
		HttpHeaders headers = this.getHeaders();
		headers.set("Connection", "Keep-Alive");
	}
}
