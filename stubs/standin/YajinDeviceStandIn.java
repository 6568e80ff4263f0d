/*
 * Stand-in for the water purifier waiting for Wi-Fi (the device side of YajingConfigTask's pairing), on 127.0.0.1 over
 * UDP: it reads the Wi-Fi settings from the lengths of the datagrams the phone sends to its port (the AirKiss length
 * encoding), and when they are those of the network it is told to expect it sends the random character back to the
 * phone's port, then answers the phone's "SMNT_" query with "SMNT_OK/<deviceId>/<type>".
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class YajinDeviceStandIn {
    private final String ssid;
    private final String password;
    private final String deviceId;
    private final String type;
    private final int phonePort;
    private final DatagramSocket socket;

    /** A purifier that joins the network ssid/password and reports deviceId and type to the phone's port. */
    public YajinDeviceStandIn(String ssid, String password, String deviceId, String type, int phonePort) throws IOException {
        this.ssid = ssid;
        this.password = password;
        this.deviceId = deviceId;
        this.type = type;
        this.phonePort = phonePort;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::listen, "yajin-device");
        thread.setDaemon(true);
        thread.start();
    }

    /** The port the phone's datagrams go to. */
    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void listen() {
        byte[] buf = new byte[0x400];
        int[] data = null;
        int pwdLength = -1;
        int dataHi = -1;
        int header = 0;
        int index = 0;
        int offset = 0;
        Character random = null;
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                int n = packet.getLength();
                String text = new String(buf, 0, n, StandardCharsets.US_ASCII);
                if (random != null && text.equals("SMNT_" + random)) {
                    send("SMNT_OK/" + deviceId + "/" + type);
                    continue;
                }
                if (n < 0x80) {
                    header = 0;
                    switch (n >>> 4) {
                        case 0: dataHi = n == 0x08 ? 0 : n; break;
                        case 1: if (dataHi >= 0 && data == null) { data = new int[(dataHi << 4) | (n & 0xF)]; Arrays.fill(data, -1); } break;
                        case 4: pwdLength = (n & 0xF) << 4; break;
                        case 5: pwdLength = pwdLength < 0 ? -1 : pwdLength | (n & 0xF); break;
                        default: break;
                    }
                } else if (n < 0x100) {
                    // a sequence header: its CRC, then its index
                    index = header == 1 ? n & 0x7F : index;
                    header = header == 1 ? 2 : 1;
                    offset = 0;
                } else if (header == 2 && data != null && index * 4 + offset < data.length) {
                    data[index * 4 + offset++] = n & 0xFF;
                }
                if (random == null && data != null && pwdLength >= 0 && Arrays.stream(data).noneMatch(b -> b < 0)) {
                    byte[] bytes = new byte[data.length];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = (byte) data[i];
                    }
                    String pwd = new String(bytes, 0, pwdLength, StandardCharsets.UTF_8);
                    String name = new String(bytes, pwdLength + 1, bytes.length - pwdLength - 1, StandardCharsets.UTF_8);
                    if (pwd.equals(password) && name.equals(ssid)) {
                        random = (char) bytes[pwdLength];
                        send(String.valueOf(random));
                    } else {
                        data = null;
                        dataHi = -1;
                    }
                }
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private void send(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), phonePort));
    }
}
