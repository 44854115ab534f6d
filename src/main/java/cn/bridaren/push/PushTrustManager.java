package cn.bridaren.push;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import cn.htjyb.util.LogEx;

// 明文连不上时改用 TLS 连推送服务器，服务器证书按系统信任的证书验证
class PushTrustManager implements X509TrustManager {
	final PushService.PushConnection connection;

	PushTrustManager(PushService.PushConnection connection) {
		this.connection = connection;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		LogEx.i("host: " + connection.host + ", cert: "
				+ chain[0].getSubjectX500Principal());
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	// 系统默认的证书验证
	static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
