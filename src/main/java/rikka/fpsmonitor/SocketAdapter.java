/*
 * Contract for SSL socket adapters: availability, per-socket support, configuring a socket with
 * hostname and protocols, and reading the selected protocol.
 */
package rikka.fpsmonitor;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;
import okhttp3.Protocol;

public interface SocketAdapter {
    boolean isSupported(SSLSocket socket);

    String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;

    boolean isAvailable();

    void configure(SSLSocket socket, String hostname, List<? extends Protocol> protocols) throws IOException, NoSuchMethodException;
}
