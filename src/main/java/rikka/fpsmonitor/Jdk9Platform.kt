/*
 * Extends OkHttp's Platform to negotiate ALPN through SSLParameters.applicationProtocols and
 * SSLSocket.getApplicationProtocol. configureTlsExtensions writes the protocol names into the
 * socket before the handshake, and getSelectedProtocol reads the chosen one afterwards. The
 * companion decides once, at class initialization, whether the running VM offers these calls.
 */
package rikka.fpsmonitor

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

internal class Jdk9Platform : Platform() {

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val sslParameters = sslSocket.sslParameters
        // sslParameters returns a copy, so the changed object has to be assigned back for the
        // protocols to take effect.
        sslParameters.applicationProtocols = alpnProtocolNames(protocols).toTypedArray()
        sslSocket.sslParameters = sslParameters
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        try {
            val protocol = socket.applicationProtocol
            // An empty string means no protocol was negotiated and is reported as null, the same
            // as a socket that throws UnsupportedOperationException.
            if (protocol == null || protocol == "") return null

            return protocol
        } catch (e: UnsupportedOperationException) {
            return null
        }
    }

    companion object {
        fun isSupported(): Boolean {
            val property = System.getProperty("java.specification.version")
            // Parses the version as a base-10 integer, null when it is not one
            val jvmVersion: Int? = run parse@{
                if (property == null || property.isEmpty()) return@parse null
                val firstChar = property[0]
                var start = 0
                var negative = false
                var limit = -Int.MAX_VALUE
                // Only a leading '-' or '+' is accepted below '0'. A lone sign or any other
                // character yields null.
                if (firstChar < '0') {
                    if (property.length == 1) return@parse null
                    start = 1
                    when (firstChar) {
                        '-' -> {
                            negative = true
                            limit = Int.MIN_VALUE
                        }
                        '+' -> {}
                        else -> return@parse null
                    }
                }
                val limitForMaxRadix = -59652323
                var limitBeforeMul = limitForMaxRadix
                var result = 0
                for (i in start until property.length) {
                    val digit = Character.digit(property[i], 10)
                    if (digit < 0) return@parse null
                    // limitBeforeMul starts loose and is tightened to limit / 10 the first time
                    // result passes it. Passing the tightened bound means multiplying by 10 would
                    // overflow.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != limitForMaxRadix) return@parse null
                        limitBeforeMul = limit / 10
                        if (result < limitBeforeMul) return@parse null
                    }
                    result *= 10
                    // Digits are accumulated as a negative number so Int.MIN_VALUE fits. For "11",
                    // result goes 0*10-1 = -1, then -1*10-1 = -11, and is negated to 11.
                    if (result < limit + digit) return@parse null
                    result -= digit
                }
                if (negative) result else -result
            }
            // A value such as "1.8" does not parse, because '.' has no digit value, so the
            // reflective method lookup decides instead.
            if (jvmVersion != null) return jvmVersion >= 9

            try {
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                return true
            } catch (e: NoSuchMethodException) {
                return false
            }
        }

        @JvmField
        val supportsAlpn: Boolean = isSupported()
    }
}
