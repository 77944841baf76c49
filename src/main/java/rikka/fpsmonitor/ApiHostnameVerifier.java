/*
 * Accepts a TLS hostname only if it matches one of two fixed API hosts and also passes the
 * platform's default HTTPS hostname verification.
 */
package rikka.fpsmonitor;

import android.net.Uri;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kotlin.jvm.internal.Intrinsics;

public final class ApiHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        boolean known = Intrinsics.areEqual(hostname, Uri.parse("https://api-secure.vendor-one.example/").getHost())
                || Intrinsics.areEqual(hostname, "api-secure.vendor-two.example");
        // The && short-circuits, so any other hostname is rejected before the default verifier
        // runs.
        return known && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
