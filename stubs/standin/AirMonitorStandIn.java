/*
 * Stand-in for the air monitor (the box whose code starts with CG3) that health720.blelib pairs over Bluetooth LE: its
 * advertisement, its GATT service (commands written to fff1, replies notified on fff4) and the box's side of the
 * command frames {0, command, …}: USB power, the Wi-Fi networks it sees, and the Wi-Fi settings it is given, which it
 * then joins when they are those of a network near it. The host hands it the phone's scan and GATT connection (under
 * Robolectric, through its Bluetooth shadows); replies come on the main looper, as a device's notifications would.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class AirMonitorStandIn {
    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The name it advertises: the code printed on the box. */
    public final String name;
    /** The USB cable is in: the box keeps its Wi-Fi powered only then. */
    public boolean usbPowered = true;
    /** The Wi-Fi settings the phone wrote, and the network the box joined (null until it has). */
    public String ssid, password, joined;

    private final List<String[]> networks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("fff1"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff4"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    /** The GATT service the phone discovers. */
    public final BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private byte[] mac;
    private int wifiStatus;
    private int cloudStatus = -1;

    public AirMonitorStandIn(String name) {
        this.name = name;
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** A Wi-Fi network near the box: its name, its BSSID ("AA:BB:CC:DD:EE:FF") and its password. */
    public AirMonitorStandIn network(String ssid, String bssid, String password) {
        networks.add(new String[]{ssid, bssid, password});
        return this;
    }

    /** The notify characteristic, whose notifications the phone turns on. */
    public BluetoothGattCharacteristic notifyCharacteristic() {
        return notify;
    }

    /** One advertisement, as a scanning phone hears it. */
    public void advertise(BluetoothDevice device, BluetoothAdapter.LeScanCallback scan) {
        scan.onLeScan(device, -48, name.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Takes a phone's GATT connection: the returned callback stands between the connection and the phone's callback,
     * hands the box each command the phone writes, and notifies its replies.
     */
    public BluetoothGattCallback connect(final BluetoothGatt gatt, final BluetoothGattCallback phone) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                phone.onCharacteristicWrite(g, characteristic, status);
                final byte[] reply = answer(characteristic.getValue());
                if (reply != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notify.setValue(reply);
                            phone.onCharacteristicChanged(gatt, notify);
                        }
                    }, 30);
                }
            }
        };
    }

    /** The box's reply to one command frame, or null when it has none. */
    private byte[] answer(byte[] frame) {
        byte command = frame[1];
        switch (command) {
            case 0x26: // USB state: 1 powered
                return new byte[]{0, command, (byte) (usbPowered ? 1 : 0)};
            case 0x2F: // keep the Wi-Fi powered: 0 done
                return new byte[]{0, command, (byte) (usbPowered ? 0 : 1)};
            case 0x28: // start a Wi-Fi scan: 0 started
                return new byte[]{0, command, 0};
            case 0x29: // network at an index: past the last one an empty entry ends the list
                return entry(frame[2]);
            case 0x2A: // a network's name, in parts of 16 bytes
                return ssidPart(frame[2], frame[3]);
            case 0x17:
                ssid = text(frame);
                return ok(command);
            case 0x18:
                password = text(frame);
                return ok(command);
            case 0x27:
                mac = Arrays.copyOfRange(frame, 2, frame.length);
                return ok(command);
            case 0x21: // the upload address and the place id are kept by the box's firmware
            case 0x22:
                return ok(command);
            case 0x2D: // end of the settings: the box joins the network
                join();
                return ok(command);
            case 0x19: // connection state: Wi-Fi, cloud, and 1 once it is online
                return new byte[]{0, command, 0, 0, (byte) wifiStatus, (byte) cloudStatus, (byte) (joined != null ? 1 : 0)};
            default:
                return null;
        }
    }

    private byte[] entry(int index) {
        byte[] reply = new byte[14];
        reply[1] = 0x29;
        reply[2] = 1;
        reply[3] = (byte) networks.size();
        reply[4] = (byte) index;
        if (index < networks.size()) {
            String[] network = networks.get(index);
            reply[5] = (byte) (-40 - 8 * index);
            reply[6] = (byte) (network[2].isEmpty() ? 0 : 4);
            reply[7] = (byte) network[0].getBytes(StandardCharsets.UTF_8).length;
            System.arraycopy(bssid(network[1]), 0, reply, 8, 6);
        }
        return reply;
    }

    private byte[] ssidPart(int index, int part) {
        byte[] name = index < networks.size() ? networks.get(index)[0].getBytes(StandardCharsets.UTF_8) : new byte[0];
        int from = Math.min(part * 16, name.length);
        int to = Math.min(from + 16, name.length);
        byte[] reply = new byte[4 + to - from];
        reply[1] = 0x2A;
        reply[3] = (byte) (to - from);
        System.arraycopy(name, from, reply, 4, to - from);
        return reply;
    }

    private void join() {
        cloudStatus = -1;
        wifiStatus = 3;
        for (String[] network : networks) {
            if (network[0].equals(ssid) && Arrays.equals(bssid(network[1]), mac)) {
                wifiStatus = network[2].equals(password) ? 5 : 2;
            }
        }
        if (wifiStatus == 5) {
            cloudStatus = 1;
            joined = ssid;
        }
    }

    private static byte[] ok(byte command) {
        return new byte[]{0, command, 0};
    }

    /** A settings frame {0, command, length, bytes…}. */
    private static String text(byte[] frame) {
        return new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8);
    }

    private static byte[] bssid(String text) {
        byte[] bytes = new byte[6];
        String[] parts = text.split(":");
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
