/*
 * Wraps the socket factory of a TLSv1.2 SSLContext and limits the enabled protocols to TLSv1.2
 * alone on every socket it creates. Each createSocket overload delegates to the wrapped factory
 * and then applies that limit. Cipher suite queries pass through unchanged.
 */
package com.amazonaws.ivs.player.http;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SocketFactory which create new sockets with TLS_1_2 only
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class TLSSocketFactory extends SSLSocketFactory {
    /**
     * The single entry serves both as the SSLContext name and as the only protocol enabled on
     * sockets.
     */
    private static final String[] TLS_1_2_PROTOCOL = new String[] { "TLSv1.2" };

    private final SSLSocketFactory socketFactory;

    TLSSocketFactory() {
        SSLContext context;
        try {
            // Null key managers, trust managers and random source make init use the platform
            // defaults. Any failure is rethrown unchecked, so constructing the factory fails.
            context = SSLContext.getInstance(TLS_1_2_PROTOCOL[0]);
            context.init(null, null, null);
            socketFactory = context.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void enableTLS(Socket socket) {
        // A socket that is not an SSLSocket is returned unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_1_2_PROTOCOL);
        }
    }

    public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket. autoClose decides whether closing the TLS
     * socket also closes s.
     */
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket ls = socketFactory.createSocket(s, host, port, autoClose);
        enableTLS(ls);
        return ls;
    }

    public Socket createSocket(String host, int port) throws IOException {
        Socket ls = socketFactory.createSocket(host, port);
        enableTLS(ls);
        return ls;
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket ls = socketFactory.createSocket(host, port, localHost, localPort);
        enableTLS(ls);
        return ls;
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ls = socketFactory.createSocket(host, port);
        enableTLS(ls);
        return ls;
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        Socket ls = socketFactory.createSocket(address, port, localAddress, localPort);
        enableTLS(ls);
        return ls;
    }
}
