package cn.bridaren.push;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import cn.htjyb.util.LogEx;

// 明文连不上时改用 TLS 连推送服务器，服务器证书按系统信任的证书验证
class UserPushTrustManager implements X509TrustManager {
	final UserPushService.PushHandler handler;

	UserPushTrustManager(UserPushService.PushHandler handler) {
		this.handler = handler;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		LogEx.i("host: " + handler.host + ", cert: "
				+ chain[0].getSubjectX500Principal());
		PushTrustManager.platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
