/*
 * Single-method contract that turns one X.509 certificate into another.
 */
package rikka.fpsmonitor;

import java.security.cert.X509Certificate;

public interface CertificateMapper {
  X509Certificate mapCertificate(X509Certificate certificate);
}
