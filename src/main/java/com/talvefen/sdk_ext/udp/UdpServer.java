/*
 * Binds a non-blocking UDP channel to the configured port and registers it for reads on a new
 * selector. It then starts a UdpReceiveThread that calls back into this object. Data and errors
 * from that thread are forwarded to the callback set by setListener. Log lines are passed on only
 * when a callback is present. Call setListener before start, since start reports failures to that
 * callback.
 */
package com.talvefen.sdk_ext.udp;

import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public class UdpServer implements UdpListener {

    private Selector selector;
    private DatagramChannel channel;

    private UdpServerCallback listener;
    private UdpReceiveThread thread;

    private int port;

    public interface UdpServerCallback {
        void onError(String msg);

        void onData(String msg);

        void onLog(String msg);
    }

    public UdpServer(int port) {
        this.port = port;
    }

    public void setListener(UdpServerCallback listener) {
        this.listener = listener;

    }

    public void start() {
        try {
            log("begin to start udp server");

            channel = DatagramChannel.open();
            channel.configureBlocking(false);
            channel.socket().setSoTimeout(2000);
            channel.socket().bind(new InetSocketAddress(port));

            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);

            thread = new UdpReceiveThread(selector, this);
            thread.start();

        } catch (Exception e) {
            listener.onError(e.getMessage());
        }

    }

    /**
     * Interrupting the thread wakes its blocked select, and a select that returns no ready keys
     * ends the receive loop.
     */
    public void stop() {
        try {
            channel.socket().close();
            channel.close();
            if (thread != null) {
                thread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        listener.onError(msg);
    }

    /**
     * Status updates are not forwarded to the callback.
     */
    @Override
    public void onStatus(int state) {

    }

    @Override
    public void onData(String msg) {
        log("UDPServerRead in UDPServer:" + msg);
        listener.onData(msg);
    }

    @Override
    public void onLog(String msg) {
        log(msg);
    }

    private void log(String msg) {
        if (listener != null) {
            listener.onLog(msg);
        }
    }
}
