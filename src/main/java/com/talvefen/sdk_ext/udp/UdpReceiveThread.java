/*
 * Runs on its own thread and waits on a selector whose datagram channels are read when they are
 * ready. Each datagram is decoded as UTF-8 text and passed to the listener's onData. Any exception
 * ends the loop and is reported through onLog and then onError.
 */
package com.talvefen.sdk_ext.udp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

public class UdpReceiveThread extends Thread {
    private Selector selector;
    private DatagramChannel channel;
    private UdpListener listener;

    public UdpReceiveThread(Selector selector, UdpListener listener) {
        this.selector = selector;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // loop ends once select returns without ready keys
            while (selector.select() > 0) {
                Set<SelectionKey> selectedKeys = selector.selectedKeys();

                listener.onLog("receive the response");

                for (SelectionKey key : selectedKeys) {
                    readKey(key);
                }
                selectedKeys.clear();
            }
        } catch (Exception e) {
            listener.onLog("tcp TCPClientRead die");
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * A key that is not readable counts as a failure, which propagates to run and stops the
     * thread.
     */
    private synchronized void readKey(SelectionKey key) throws IOException {

        if (!key.isReadable()) {
            throw new IOException("read error");
        }
        channel = (DatagramChannel) key.channel();
        byte[] buffer = readChannel(channel).getBytes();
        listener.onData(new String(buffer));
    }

    private String readChannel(DatagramChannel channel) throws IOException {
        // Only 1024 bytes of each datagram are kept, because receive discards the rest of a larger
        // one.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ((Buffer) buffer).clear();
        channel.receive(buffer);
        ((Buffer) buffer).flip();
        // If no datagram was ready or the datagram was empty, the buffer holds nothing and an
        // empty string is returned.
        if (buffer.remaining() < 1) {
            return "";
        }

        // Bytes are copied by absolute index, so the buffer's position stays unchanged while
        // remaining() is checked.
        byte[] bytesStr = new byte[buffer.remaining()];
        for (int i = 0; i < buffer.remaining(); i++) {
            bytesStr[i] = buffer.get(i);
        }

        String msg = new String(bytesStr, "UTF-8");

        return msg;
    }

}
