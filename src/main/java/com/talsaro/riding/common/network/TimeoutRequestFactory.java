/*
 * Sets up Spring's simple request factory with connect and read timeouts of 6000 milliseconds, six
 * seconds each.
 */
package com.talsaro.riding.common.network;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class TimeoutRequestFactory extends SimpleClientHttpRequestFactory {
    private static final int connectTimeout = 6000;
    private static final int readTimeout = 6000;

    public TimeoutRequestFactory() {
        setConnectTimeout(connectTimeout);
        setReadTimeout(readTimeout);

    }

}
