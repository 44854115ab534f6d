/*
 * Intercepts each REST call and sends it through UrlRewritingRequestWrapper so its URI gains the
 * signed parameters. It never hands back null: a null response or any Exception, Error or other
 * Throwable is logged and replaced by an EmptyResponse.
 */
package com.talsaro.riding.common.network;

import com.talsaro.riding.common.YDLog;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class ResponseGuardInterceptor implements ClientHttpRequestInterceptor {
    private static String TAG = ResponseGuardInterceptor.class.getName();

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) {
        UrlRewritingRequestWrapper uRequestWrapper = new UrlRewritingRequestWrapper(request);
        ClientHttpResponse rv = null;
        try {
            rv = execution.execute(uRequestWrapper, body);
            if (null != rv) {
                return rv;
            }
        } catch (Exception e) {
            YDLog.error(TAG, e.getMessage());
            e.printStackTrace();
        } catch (Error e) {
            YDLog.error(TAG, e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
            YDLog.error(TAG, e.getMessage());
        } finally {
            // The finally block also runs after the early return, but rv is set by then, so only
            // the failure paths reach the fallback.
            if (null == rv) {
                YDLog.error(TAG, "null == response");
                rv = new EmptyResponse(this);
            }
        }
        return rv;
    }
}
