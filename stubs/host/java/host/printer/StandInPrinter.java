package host.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import org.tukaani.xz.LZMAInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the real printer hardware, for the Robolectric host: two bonded Bluetooth label
 * printers that answer the app's RFCOMM frames (7E 5A ...) and keep what reached them.
 */
public final class StandInPrinter {
    /** A T50 Plus (T family, driven by T50PlusPrint). */
    public static final String T_NAME = "T0013B0001";
    /** A TP80A (TP family, driven by TP80Print). */
    public static final String TP_NAME = "TP0023A001";

    /** T roll: 500 gap labels (type 2) of 40 x 30 mm, 3 mm apart. TP: 12 mm tape and ribbon, 5 m. */
    private static final int ROLL = 500;
    private static final byte[] LABEL = {2, 40, 30, 3};
    private static final int TAPE = 12;
    private static final int TAPE_MM = 5000;

    private static final Map<String, StandInPrinter> PRINTERS = new LinkedHashMap<>();

    final String name;
    final BluetoothDevice device;
    private final boolean tp;
    private final Calendar made = Calendar.getInstance();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final ByteArrayOutputStream block = new ByteArrayOutputStream();
    private final ByteArrayOutputStream page = new ByteArrayOutputStream();
    private final List<byte[]> pages = new ArrayList<>();
    private boolean printing;
    private int jobPages;
    private int pollsLeft = -1;
    private int columns;
    private int links;
    private PipedOutputStream feeder;

    private StandInPrinter(String name, BluetoothDevice device) {
        this.name = name;
        this.device = device;
        tp = name.startsWith("TP");
    }

    /**
     * Turns the adapter on and gives it the two printers, bonded; each call starts them afresh.
     */
    public static synchronized void install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        shadow.setEnabled(true);
        PRINTERS.clear();
        Set<BluetoothDevice> bonded = new HashSet<>();
        String[] names = {T_NAME, TP_NAME};
        for (int i = 0; i < names.length; i++) {
            // getRemoteDevice caches by address, so the app gets these very objects back.
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:0" + (i + 1));
            ShadowBluetoothDevice d = Shadow.extract(device);
            d.setName(names[i]);
            d.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
            d.setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
            PRINTERS.put(names[i], new StandInPrinter(names[i], device));
        }
        shadow.setBondedDevices(bonded);
    }

    public static synchronized StandInPrinter get(String name) {
        return PRINTERS.get(name);
    }

    static synchronized List<StandInPrinter> all() {
        return new ArrayList<>(PRINTERS.values());
    }

    static synchronized StandInPrinter at(String address) {
        for (StandInPrinter printer : PRINTERS.values()) {
            if (printer.device.getAddress().equals(address)) {
                return printer;
            }
        }
        return null;
    }

    public String address() {
        return device.getAddress();
    }

    public synchronized int pagesPrinted() {
        return pages.size();
    }

    /**
     * Each page as it arrived: its dot columns, one after another.
     */
    public synchronized List<byte[]> pages() {
        return new ArrayList<>(pages);
    }

    /**
     * Every frame the app sent, in order.
     */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /**
     * The printer closes its end of the link, as when it is switched off; the app then sees the
     * end of the stream.
     */
    public synchronized void drop() throws IOException {
        if (feeder != null) {
            feeder.close();
        }
    }

    /**
     * Answers the socket on a thread of its own until the app closes it. When the last link to
     * the printer has closed, the app gets ACTION_ACL_DISCONNECTED, as the host sends it.
     */
    void serve(BluetoothSocket socket) {
        ShadowBluetoothSocket link = Shadow.extract(socket);
        Context app = RuntimeEnvironment.getApplication();
        synchronized (this) {
            links++;
        }
        Thread thread = new Thread(() -> {
            // Closing the feeder at the end lets the app's reads see the end of the stream.
            try (PipedOutputStream out = link.getInputStreamFeeder()) {
                synchronized (this) {
                    feeder = out;
                }
                PipedInputStream in = link.getOutputStreamSink();
                while (true) {
                    byte[] reply = answer(readFrame(link, in));
                    if (reply != null) {
                        out.write(reply);
                        out.flush();
                    }
                }
            } catch (IOException e) {
                // The socket was closed.
            }
            synchronized (this) {
                if (--links > 0) {
                    return;
                }
            }
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }, "stand-in " + name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Frame: 7E 5A, length of the rest (16-bit little-endian), then the rest.
     */
    private byte[] readFrame(ShadowBluetoothSocket link, PipedInputStream in) throws IOException {
        int prev;
        int b = 0;
        do {
            prev = b;
            b = read(link, in);
        } while (prev != 0x7E || b != 0x5A);
        int len = read(link, in) | read(link, in) << 8;
        byte[] frame = new byte[len + 4];
        frame[0] = 0x7E;
        frame[1] = 0x5A;
        frame[2] = (byte) len;
        frame[3] = (byte) (len >> 8);
        for (int i = 4; i < frame.length; i++) {
            frame[i] = (byte) read(link, in);
        }
        synchronized (this) {
            received.write(frame, 0, frame.length);
        }
        return frame;
    }

    /**
     * Polls, as a blocking read of the pipe fails once the app thread that wrote last has ended.
     */
    private static int read(ShadowBluetoothSocket link, PipedInputStream in) throws IOException {
        while (in.available() == 0) {
            Object state = ReflectionHelpers.getField(link, "state");
            if ("CLOSED".equals(state.toString())) {
                throw new EOFException();
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        return in.read();
    }

    /**
     * Command frames carry 10 01 AA and the command at 4-7; data frames carry 10 02 at 4-5, then
     * AA, a marker, checksum, index and count, and from 12 their share of the block.
     */
    private synchronized byte[] answer(byte[] f) {
        if (f[5] == 2) {
            block.write(f, 12, f.length - 12);
            return reply(f, new byte[0]);
        }
        int dotsPerMm = tp ? 12 : 8;
        switch (f[7] & 0xFF) {
            case 0x11: // status: printing ends on the second poll after the job's last packet
                if (pollsLeft >= 0 && pollsLeft-- == 0) {
                    printing = false;
                }
                break;
            case 0x13: // start printing
                printing = true;
                jobPages = 0;
                pollsLeft = -1;
                break;
            case 0x14: // stop printing
                printing = false;
                break;
            case 0x5A:
            case 0x5C: // data frames follow
                block.reset();
                break;
            case 0x10: // the data frames are complete
                take(block.toByteArray());
                break;
            case 0x22: // dots per mm x 100 for tube, label, shrink tube, other
                short dpi = (short) (dotsPerMm * 100);
                return reply(f, le(8).putShort(dpi).putShort(dpi).putShort(dpi).putShort(dpi).array());
            case 0x30: // material, or for TP the device and its tape
                return reply(f, tp ? tape(dotsPerMm) : roll());
            case 0x33: // cut done: not answered
                return null;
            default:
                break;
        }
        // Head at 25.0 degrees, battery at 8000 mV.
        return reply(f, le(4).putShort((short) 250).putShort((short) 8000).array());
    }

    /**
     * Same layout as the app's frames, with the request's bytes 4-7, the checksum of bytes 10 on
     * at 8-9, 00 01, the payload length at 12-13, the status at 14-21 and the payload from 22.
     */
    private byte[] reply(byte[] f, byte[] payload) {
        byte[] r = new byte[22 + payload.length];
        r[0] = 0x7E;
        r[1] = 0x5A;
        r[2] = (byte) (r.length - 4);
        r[3] = (byte) ((r.length - 4) >> 8);
        System.arraycopy(f, 4, r, 4, 4);
        r[11] = 1;
        r[12] = (byte) payload.length;
        r[13] = (byte) (payload.length >> 8);
        // Buffer free, not busy, no faults; bit 6 of 16 is printing (T and P70 layouts alike);
        // 18-19 count the pages of this job.
        r[16] = (byte) (printing ? 0x40 : 0);
        r[18] = (byte) jobPages;
        r[19] = (byte) (jobPages >> 8);
        System.arraycopy(payload, 0, r, 22, payload.length);
        int sum = 0;
        for (int i = 10; i < r.length; i++) {
            sum += r[i] & 0xFF;
        }
        r[8] = (byte) sum;
        r[9] = (byte) (sum >> 8);
        return r;
    }

    /**
     * A block is the app's .lzma stream (5D, dictionary 4096) of packets, or one bare packet.
     * Packets fill the drivers' 4096-byte buffers (T50Print sends its larger one alone): flags at
     * 2 (page start, page end, job end), columns at 4-5, bytes per column at 6, dots from 14.
     */
    private void take(byte[] data) {
        if (data.length > 13 && data[0] == 0x5D && data[1] == 0 && data[2] == 0x10 && data[3] == 0) {
            try (LZMAInputStream in = new LZMAInputStream(new ByteArrayInputStream(data))) {
                data = in.readAllBytes();
            } catch (IOException e) {
                return;
            }
        }
        int step = data.length % 4096 == 0 ? 4096 : data.length;
        for (int o = 0; step >= 14 && o + step <= data.length; o += step) {
            int flags = data[o + 2];
            int cols = (data[o + 4] & 0xFF) | (data[o + 5] & 0xFF) << 8;
            if ((flags & 2) != 0) {
                page.reset();
            }
            page.write(data, o + 14, Math.min(cols * (data[o + 6] & 0xFF), step - 14));
            columns += cols;
            if ((flags & 4) != 0) {
                pages.add(page.toByteArray());
                jobPages++;
            }
            if ((flags & 8) != 0) {
                pollsLeft = 1;
            }
        }
    }

    /**
     * T material: roll id, roll code, roll serial, type, width, height, gap, labels left,
     * templates left, date made (yy MM dd HH mm ss).
     */
    private byte[] roll() {
        return le(38).put(name.getBytes(), 0, 7).put(LABEL).putInt(ROLL).putShort((short) 1)
                .put(LABEL).putInt(ROLL - pages.size()).putInt(0)
                .put((byte) (made.get(Calendar.YEAR) % 100)).put((byte) (made.get(Calendar.MONTH) + 1))
                .put((byte) made.get(Calendar.DAY_OF_MONTH)).put((byte) made.get(Calendar.HOUR_OF_DAY))
                .put((byte) made.get(Calendar.MINUTE)).put((byte) made.get(Calendar.SECOND)).array();
    }

    /**
     * TP: name, serial, tape and ribbon codes (width in the high byte), ribbon and tape left in
     * 1/11.8 mm.
     */
    private byte[] tape(int dotsPerMm) {
        int left = (TAPE_MM - columns / dotsPerMm) * 118 / 10;
        return le(42).put(Arrays.copyOf(name.getBytes(), 10))
                .put(Arrays.copyOf(("SN" + address().replace(":", "")).getBytes(), 20))
                .putShort((short) (TAPE << 8 | 1)).putShort((short) (TAPE << 8 | 2))
                .putInt(left).putInt(left).array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
