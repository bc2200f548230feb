/*
 * An X509TrustManager that hands every client and server certificate check, and the list of
 * accepted issuers, to the first X509TrustManager the platform's default TrustManagerFactory
 * provides. TrustingSocketFactory builds one and installs it in its SSL context.
 */
package com.sollatro.lib.utils.weixin;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {
	
	final TrustingSocketFactory factory;

	// Certificate checks are delegated to the platform's default trust store
	private final X509TrustManager platformTrustManager;

	SystemTrustManager(TrustingSocketFactory factory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default trust store.
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// The loop keeps the first match; any later managers are ignored.
		for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				found = (X509TrustManager) trustManager;
				break;
			}
		}
		// With no X509 manager in the list, construction fails instead of leaving the checks
		// without a delegate.
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		platformTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		platformTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		platformTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}
}
