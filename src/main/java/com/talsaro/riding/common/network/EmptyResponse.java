package com.talsaro.riding.common.network;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 请求失败时交给 RestTemplate 的空响应：没有内容，接口方法得到 null 而不是异常
 */
public class EmptyResponse implements ClientHttpResponse {

    private final HttpHeaders headers = new HttpHeaders();

    /** interceptor：放回这个空响应的拦截器 */
    public EmptyResponse(ResponseGuardInterceptor interceptor) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setContentLength(0);
    }

    @Override
    public HttpStatus getStatusCode() {
        return HttpStatus.OK;
    }

    @Override
    public int getRawStatusCode() {
        return HttpStatus.OK.value();
    }

    @Override
    public String getStatusText() {
        return HttpStatus.OK.getReasonPhrase();
    }

    @Override
    public InputStream getBody() {
        return new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public HttpHeaders getHeaders() {
        return headers;
    }

    @Override
    public void close() {
    }
}
