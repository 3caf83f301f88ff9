/*
 * Keeps a per-user key store file in the home directory and points the JVM's SSL key store and
 * trust store settings at it, using settings read from Ped.pedProperties by the constructor.
 * getTruststore is the hub: it scans the home directory for files named with the configured store
 * name plus a numeric suffix, discards any that cannot be loaded, picks the highest good number or
 * creates a new empty store, and sets the javax.net.ssl system properties. loadTruststore,
 * storeTruststore and addCertificate build on it, deleting the file and retrying when reading or
 * writing fails. The remaining methods derive certificate names, aliases, hex fingerprints and
 * host-name matches, which isWrongHostnameAccepted uses to find a certificate already stored for a
 * host.
 */
package com.ibm.wlm.ftp;

import com.ibm.wlm.ped.Ped;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

import javax.security.cert.X509Certificate;

public class PedCertificateManager
{
	/**
	 * Static settings shared by all instances and overwritten by each construction; they stay null
	 * until a constructor has run, and every other method reads them, so an instance must be built
	 * first.
	 */
	private static String TRUST_PW = null;
	private static String TRUSTSTORE = null;
	private static String CERT_PREFIX = null;
	private static String JKS = null;

	@SuppressWarnings("all")
	  static String copyright()
	  { return "\n\nLicensed Materials - Property of Northwind\n"
	      + "Package: com.ibm.wlm\n"
	      + "(C) Copyright Northwind Ltd. 2006. All Rights Reserved.\n"
	      + "US Government Users Restricted Rights - Use, duplication or\n"
	      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
	  }

	public PedCertificateManager()
	{
		try
		{
			// Properties.getProperty returns null for a missing key, so an absent setting leaves
			// its field null.
			TRUST_PW = Ped.pedProperties.getProperty("trust_pw");
			TRUSTSTORE = Ped.pedProperties.getProperty("truststore");
			CERT_PREFIX = Ped.pedProperties.getProperty("cert_prefix");
			JKS = Ped.pedProperties.getProperty("KeyStoreType");
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public void setSecurityEnvironment() throws FTPException
	{
		setTruststore(this.getTruststore(), TRUST_PW);
	}

	/**
	 * The same file and password serve as both key store and trust store; these are JVM-wide
	 * system properties, so every later SSL connection in the process sees them.
	 */
	private void setTruststore(String truststore, String pwd)
	{
		System.setProperty("javax.net.ssl.keyStore", truststore);
		System.setProperty("javax.net.ssl.keyStorePassword", pwd);
		System.setProperty("javax.net.ssl.trustStore", truststore);
		System.setProperty("javax.net.ssl.trustStorePassword", pwd);
	}

	public String getTruststore() throws FTPException
	{
		String homeDir = System.getProperty("user.home");  
		xt_trace("getTruststore", "Users home directory:      " + homeDir);
		// Paths are joined with the platform's file separator.
		String truststore = homeDir + File.separator + TRUSTSTORE;    
		char[] keypass = TRUST_PW.toCharArray();
		File homeDirFile = new File(homeDir);
		String[] files = homeDirFile.list();
		int latestCacertsNumber = -1;
		int latestGoodCacertsNumber = -1;
		// File.list returns null when the home directory cannot be read, in which case no existing
		// store is considered and a new one is created below.
		if (files != null && files.length > 0)
		{
			for (int counter = 0; counter < files.length; counter++)
			{
				if (files[counter].startsWith(TRUSTSTORE))
				{
					File tempFile = new File(homeDir + File.separator + files[counter]);
					boolean fileOk = false;
					// Only writable files are test-loaded; a read-only match keeps fileOk false
					// and is deleted below, or marked for deletion on exit.
					if (tempFile.canWrite())
					{
						try
						{
							FileInputStream tempReader = new FileInputStream(tempFile);
							try
							{
								KeyStore tempStore = KeyStore.getInstance(JKS);
								tempStore.load(tempReader, keypass);
							}
							finally
							{
								tempReader.close();
							}
							fileOk = true;
						}
						catch (GeneralSecurityException jse)
						{
						}
						catch (IOException ioe)
						{
						}
					}
					// The suffix after the store name is parsed as the number; if the name is
					// "ts", a file "ts7" gives 7, while "ts" itself or "tsold" fails to parse and
					// keeps -1, so such a file never becomes the selected store.
					String numberString = files[counter].substring(TRUSTSTORE.length());
					int number = -1;
					try
					{
						number = Integer.parseInt(numberString);
						if (latestCacertsNumber < number)
							latestCacertsNumber = number;
					}
					catch (NumberFormatException nfe)
					{
					}
					// Good files compete for the highest number; bad ones are removed so later
					// scans skip them.
					if (fileOk)
					{
						if (latestGoodCacertsNumber < number)
							latestGoodCacertsNumber = number;
					}
					else
					{
						boolean deleted = tempFile.delete();
						if (!deleted)
							tempFile.deleteOnExit();
					}
				}
			}
		}
		File userCacertsFile = null;
		// No loadable numbered store was found, so a new name is chosen above the highest number
		// seen, stepping upward while a candidate file already exists.
		if (latestGoodCacertsNumber == -1)
		{
			int i = latestCacertsNumber + 1;
			File tempFile = new File(truststore + i);
			while (tempFile.exists())
				tempFile = new File(truststore + i++);
			truststore = truststore + i;
			xt_trace("getTruststore", "User cacerts: " + truststore);
			userCacertsFile = new File(truststore);
			xt_trace("getTruststore", "Create empty truststore");
			try
			{
				if (!userCacertsFile.exists())
					userCacertsFile.createNewFile();
				FileOutputStream writer = new FileOutputStream(userCacertsFile);
				try
				{
					KeyStore store = KeyStore.getInstance(JKS);
					store.load(null, keypass);
					store.store(writer, keypass);
				}
				catch (GeneralSecurityException jse)
				{
					jse.printStackTrace();
					FTPException newEx = new FTPException("CannotLoadStore"); //$NON-NLS-1$
					newEx.setOriginalException(jse);
					throw newEx;
				}
				writer.close();
			}
			catch (IOException ioe)
			{
				FTPException newEx = new FTPException("CannotLoadStore"); //$NON-NLS-1$
				ioe.printStackTrace();
				newEx.setOriginalException(ioe);
				throw newEx;
			}
			setTruststore(truststore, TRUST_PW);
			return truststore;
		}
		// An existing good store wins; with good files "ts2" and "ts5" the result is the path
		// ending "ts5".
		truststore += latestGoodCacertsNumber;
		xt_trace("getTruststore", "User cacerts: " + truststore);
		userCacertsFile = new File(truststore);
		xt_trace("getTruststore", "User cacerts file exists.");
		setTruststore(truststore, TRUST_PW);
		return truststore;
	}

	/**
	 * Each call reruns getTruststore. On a load failure the file is deleted and the method calls
	 * itself, so the next getTruststore finds no good store and creates an empty one; there is no
	 * retry count.
	 */
	private KeyStore loadTruststore() throws FTPException
	{
		String name = this.getTruststore();
		xt_trace("loadTruststore", "load Truststore: " + name);
		try
		{
			File file = new File(name);
			FileInputStream reader = new FileInputStream(file);
			char[] keypass = new String(TRUST_PW).toCharArray();
			try
			{
				try
				{
					KeyStore store = KeyStore.getInstance(JKS);
					store.load(reader, keypass);
					return store;
				}
				finally
				{
					reader.close();
				}
			}
			catch (GeneralSecurityException jse)
			{
				this.recreateTruststore(name);
				// retry:
				return loadTruststore();
			}
		}
		catch (IOException ioe)
		{
			// The truststore cannot be read, e.g. the password is different from TRUST_PW
			// Remove the truststore and retry, which creates an empty store
			this.recreateTruststore(name);
			// retry:
			return loadTruststore();
		}
	}

	/**
	 * When the delete fails, the file is marked for deletion on exit and made read-only, and a
	 * read-only file fails the canWrite check in getTruststore, so it is no longer counted as
	 * good.
	 */
	private void recreateTruststore(String name)
	{
		File file = new File(name);
		if (file.exists())
		{
			boolean ok = file.delete();
			if (!ok)
			{
				file.deleteOnExit();
				file.setReadOnly();
			}
		}
	}

	/**
	 * Deletes and recreates the file before writing. On a first failure it deletes the store and
	 * calls itself once more; a second failure is thrown as CannotStoreStore.
	 */
	private void storeTruststore(KeyStore store, boolean retry) throws FTPException
	{
		String name = this.getTruststore();
		xt_trace("storeTruststore", "store Truststore: " + name);
		try
		{
			File file = new File(name);
			// The name comes from getTruststore, which may just have created the file; an existing
			// file is replaced by a new empty one before writing.
			if (file.exists())
			{
				file.delete();
				file.createNewFile();
			}
			FileOutputStream writer = new FileOutputStream(file);
			char[] keypass = new String(TRUST_PW).toCharArray();
			try
			{
				try
				{
					store.store(writer, keypass);
				}
				finally
				{
					writer.close();
				}
			}
			catch (GeneralSecurityException jse)
			{
				// retry is true only on the first call; the recursive call passes false, so at
				// most two attempts are made.
				if (!retry)
				{
					FTPException newEx = new FTPException("CannotStoreStore"); //$NON-NLS-1$
					newEx.setOriginalException(jse);
					throw newEx;
				}
				this.recreateTruststore(name);
				//retry:
				this.storeTruststore(store, false);
			}
		}
		catch (IOException ioe)
		{
			if (!retry)
			{
				FTPException newEx = new FTPException("CannotStoreStore"); //$NON-NLS-1$
				newEx.setOriginalException(ioe);
				throw newEx;
			}
			// The truststore cannot be written
			// Remove the truststore and retry
			this.recreateTruststore(name);
			//retry:
			this.storeTruststore(store, false);
		}
	}

	/**
	 * Loads the current store, adds the certificate under a fresh alias and writes the whole store
	 * back. If the store rejects the entry, the store file is deleted and the whole add repeats,
	 * which then starts from a newly created empty store.
	 */
	public void addCertificate(javax.security.cert.X509Certificate cert, String host) throws FTPException
	{
		System.out.println("addCertificate host = " + host);
		try
		{
			KeyStore store = loadTruststore();
			String alias = makeUpAlias(store, cert, host);
			store.setCertificateEntry(alias, convertX509Certificate(cert));
			storeTruststore(store, true);
		}
		catch (GeneralSecurityException jse)
		{
			// remove the truststore and retry
			this.recreateTruststore(this.getTruststore());
			this.addCertificate(cert, host);
		}
	}

	private String makeUpAlias(KeyStore store, javax.security.cert.X509Certificate cert, String host) throws FTPException
	{
		String name = this.getCertificateName(cert);
		// With CERT_PREFIX "p-", host "h1" and name "srv" the alias is "p-h1:srv"; verifyAlias
		// then yields "p-h1:srv0", "p-h1:srv1" and so on if that alias is already present.
		String alias = CERT_PREFIX + host + ":" + name; //$NON-NLS-1$
		return this.verifyAlias(store, alias);
	}

	private String verifyAlias(KeyStore store, String orgAlias) throws FTPException
	{
		String alias = orgAlias;
		try
		{
			int counter = 0;
			// The counter is appended to the original alias each time, not to the previous
			// candidate, so suffixes never pile up.
			while (store.containsAlias(alias))
				alias = orgAlias + counter++;
			return alias;
		}
		catch (GeneralSecurityException gse)
		{
			this.recreateTruststore(this.getTruststore());
			return this.verifyAlias(store, orgAlias);
		}
	}

	public String getCertificateName(javax.security.cert.X509Certificate cert)
	{
		String dnFull = cert.getSubjectDN().getName();
		return getCertificateName(dnFull);
	}

	/**
	 * The DN is lowercased before parsing, so "cn" and "ou" are looked up in lower case, with the
	 * organisational unit used when there is no common name. If PedDN rejects the DN, the text
	 * between the first "=" and the first "," of the original DN is used, so "CN=srv,O=x" gives
	 * "srv"; a DN without a comma gives "unknown".
	 */
	public String getCertificateName(String fullDN)
	{
		String name = "unknown"; //$NON-NLS-1$
		try
		{
			PedDN dn = new PedDN(fullDN.toLowerCase());
			name = dn.getValue("cn"); //$NON-NLS-1$
			if (name == null || name.equals(""))
				name = dn.getValue("ou"); //$NON-NLS-1$
		}
		catch (FTPException e)
		{
			try
			{
				name = fullDN.substring(fullDN.indexOf("=") + 1, fullDN.indexOf(",")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (Exception ex)
			{
				name = "unknown"; //$NON-NLS-1$
			}
		}
		return name;
	}

	/**
	 * The certificate is re-parsed from its encoded bytes with a java.security CertificateFactory,
	 * since KeyStore entries need the java.security type; any failure is traced and null is
	 * returned.
	 */
	public java.security.cert.X509Certificate convertX509Certificate(javax.security.cert.X509Certificate xCert) throws FTPException
	{
		try
		{
			byte[] encoded = xCert.getEncoded();
			//Get the X509Certificate with java security
			ByteArrayInputStream bais = new ByteArrayInputStream(encoded);
			CertificateFactory cf = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
			java.security.cert.Certificate cert = cf.generateCertificate(bais);
			return (java.security.cert.X509Certificate) cert;
		}
		catch (Exception gse)
		{
			this.xt_traceException(gse);
			return null;
		}
	}

	/**
	 * Tracing is a no-op here, so the trace calls throughout only build their message strings.
	 */
	public void xt_trace(String methodName, String text)
	{
	}

	public void xt_traceException(Exception e)
	{
		System.out.println(" ");
	}

	/**
	 * The digest is rendered as colon-separated lowercase hex pairs, so bytes 0x0A and 0xFF give
	 * "0a:ff".
	 */
	public String getFingerprint(byte[] certificateBytes, String algorithm)
	{
		byte[] digest = null;
		try
		{
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(certificateBytes);
			digest = md.digest();
		}
		catch (NoSuchAlgorithmException nsae)
		{
			nsae.printStackTrace();
		}
		return new String(this.byteArrayToHex(digest));
	}

	private String byteArrayToHex(byte[] byteData)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++)
		{
			if (i != 0)
				sb.append(":"); //$NON-NLS-1$
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
			// rather than a sign-extended value.
			int b = byteData[i] & 0xff;
			String hex = Integer.toHexString(b);
			if (hex.length() == 1)
				sb.append("0"); //$NON-NLS-1$
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Resolves the name to an address and then reverse-resolves that address, returning the name
	 * the resolver reports; any lookup failure gives null.
	 */
	public String getCanonicalHostname(String hostname)
	{
		try
		{
			String ip = InetAddress.getByName(hostname).getHostAddress();
			InetAddress canonicalHost = InetAddress.getByName(ip);
			return canonicalHost.getHostName();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public boolean matchesCertificateHostname(javax.security.cert.X509Certificate[] chain, String hostname)
	{
		if (chain != null && chain.length > 0 && chain[0] != null && hostname != null && hostname.length() > 0)
		{
			javax.security.cert.X509Certificate cert = chain[0];
			return matchesCertificateHostname(hostname, cert);
		}
		return false;
	}

	/**
	 * The common name is looked up in lower case and then upper case, and compared without regard
	 * to case; a parse error or missing name gives false.
	 */
	private boolean matchesCertificateHostname(String hostname, javax.security.cert.X509Certificate cert)
	{
		try
		{
			String subDN = cert.getSubjectDN().toString();
			PedDN subDNDN = new PedDN(subDN);
			String subCN = subDNDN.getValue("cn"); //$NON-NLS-1$
			if (subCN == null)
				subCN = subDNDN.getValue("cn".toUpperCase()); //$NON-NLS-1$
			if (subCN == null || !subCN.equalsIgnoreCase(hostname))
				return false;
			return true;
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * A certificate counts as accepted when a stored alias starting with CERT_PREFIX plus the
	 * host, compared in lower case, holds a certificate whose MD5 and SHA fingerprints both equal
	 * this certificate's. Any failure while loading or reading the store gives false.
	 */
	public boolean isWrongHostnameAccepted(String host, javax.security.cert.X509Certificate cert) throws FTPException
	{
		try
		{
			byte[] certBytes = cert.getEncoded();
			String fingerPrintMD5 = getFingerprint(certBytes, "MD5"); //$NON-NLS-1$
			String fingerPrintSHA = getFingerprint(certBytes, "SHA"); //$NON-NLS-1$
			xt_trace("isWrongHostnameAccepted", "wrong host name for certificate: " + host); //$NON-NLS-1$ //$NON-NLS-2$
			xt_trace("isWrongHostnameAccepted", "MD5 fingerprint of 'wrong host' cert: " + fingerPrintMD5); //$NON-NLS-1$ //$NON-NLS-2$
			xt_trace("isWrongHostnameAccepted", "SHA fingerprint of 'wrong host' cert: " + fingerPrintSHA); //$NON-NLS-1$ //$NON-NLS-2$
			KeyStore store = loadTruststore();
			Enumeration aliases = store.aliases();
			String checkAlias = new String(CERT_PREFIX + host).toLowerCase();
			while (aliases.hasMoreElements())
			{
				String alias = (String) aliases.nextElement();
				if (alias.toLowerCase().startsWith(checkAlias))
				{
					Certificate refCert = store.getCertificate(alias);
					byte[] refCertBytes = refCert.getEncoded();
					String refFingerPrintMD5 = getFingerprint(refCertBytes, "MD5"); //$NON-NLS-1$
					String refFingerPrintSHA = getFingerprint(refCertBytes, "SHA"); //$NON-NLS-1$
					if (refFingerPrintMD5.equals(fingerPrintMD5) && refFingerPrintSHA.equals(fingerPrintSHA))
					{
						xt_trace("isWrongHostnameAccepted. ", "certificate: " + CERT_PREFIX + host + " has already been accepted."); //$NON-NLS-1$ //$NON-NLS-2$
						return true;
					}
				}
			}
			return false;
		}
		catch (Exception gse)
		{
			this.xt_traceException(gse);
			return false;
		}
	}
}
