package com.ibm.wlm.ftp;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

////////////////////////////////////////////////////////////////////////////////
/**
 * The PedTrustAllManager is a class that implements X509TrustManager interface.
 * It traces each call and passes it on to the platform's default trust manager.
 */
////////////////////////////////////////////////////////////////////////////////
public class PedTrustAllManager implements X509TrustManager {

   /**
    * Every check and query is delegated to this manager, so the outcome is the platform's default
    * validation.
    */
   private final X509TrustManager defaultTrustManager;

   ////////////////////////////////////////////////////////////////////////////////
   /**
    * Constructor.
    */
   ////////////////////////////////////////////////////////////////////////////////
   public PedTrustAllManager() throws Exception
   {
      xtTrace("<->", null, "<init>");
      defaultTrustManager = findDefaultTrustManager();
   }

   private static X509TrustManager findDefaultTrustManager() throws Exception
   {
      // A null KeyStore makes the factory use the platform's default trust store.
      TrustManagerFactory tmf =
         TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      TrustManager[] managers = tmf.getTrustManagers();
      // The first X509TrustManager found is used. Construction fails if the factory returns none.
      for (int i = 0; i < managers.length; i++) {
         if (managers[i] instanceof X509TrustManager) {
            return (X509TrustManager) managers[i];
         }
      }
      throw new IllegalStateException("No default X509TrustManager available");
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Traces and checks the chain with the default trust manager.
    * @param chain     client certificate chain.
    * @param authType  authentication type.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void checkClientTrusted(X509Certificate[] chain, String authType)
         throws CertificateException {
      xtTrace("<->", null, "checkClientTrusted");
      // An untrusted chain raises CertificateException from the delegate, and it propagates to the
      // caller.
      defaultTrustManager.checkClientTrusted(chain, authType);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Traces and checks the chain with the default trust manager.
    * @param chain     server certificate chain.
    * @param authType  authentication type.
   */
   ////////////////////////////////////////////////////////////////////////////
   public void checkServerTrusted(X509Certificate[] chain, String authType)
         throws CertificateException {
      xtTrace("<->", null, "checkServerTrusted");
      // Server chains are accepted or rejected exactly as by the default manager.
      defaultTrustManager.checkServerTrusted(chain, authType);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * @return Accepted issuers for certificate validation, as given by the
    *         default trust manager.
   */
   ////////////////////////////////////////////////////////////////////////////
   public X509Certificate[] getAcceptedIssuers() {
      xtTrace("<->", null, "getAcceptedIssuers");
      return defaultTrustManager.getAcceptedIssuers();
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Traces input, exception and method.
    * @param  text    Trace text.
    * @param  e       Trace exception.
    * @param  method  Currently executing method.
   */
   ////////////////////////////////////////////////////////////////////////////
   protected static void xtTrace(String text, Exception e, String method) {
   }
}
