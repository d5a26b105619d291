/*
 * Stand-in for the printer vendor's SDK class of the same name, which no package registry serves.
 * It builds TSPL label commands and has only the members BPPrint uses.
 */
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class LabelCommand {
    public enum DIRECTION { FORWARD, BACKWARD }

    public enum MIRROR { NORMAL }

    public enum BITMAP_MODE { OVERWRITE, OR }

    public enum DENSITY {
        DNESITY0, DNESITY1, DNESITY2, DNESITY3, DNESITY4, DNESITY5, DNESITY6, DNESITY7,
        DNESITY8, DNESITY9, DNESITY10, DNESITY11, DNESITY12, DNESITY13, DNESITY14, DNESITY15
    }

    public enum ROTATION { ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270 }

    public enum FONTMUL { MUL_1, MUL_2, MUL_3, MUL_4, MUL_5, MUL_6, MUL_7, MUL_8 }

    public enum READABEL { DISABLE, EANBEL }

    private final Vector<Byte> command = new Vector<>();

    /**
     * The live buffer, not a copy.
     */
    public Vector<Byte> getCommand() {
        return command;
    }

    public void clrCommand() {
        command.clear();
    }

    public void addUserCommand(String cmd) {
        addBytes(cmd.getBytes(StandardCharsets.US_ASCII));
    }

    public void addCls() {
        addUserCommand("CLS\r\n");
    }

    /** Label width and height in mm. */
    public void addSize(int width, int height) {
        addUserCommand("SIZE " + width + " mm," + height + " mm\r\n");
    }

    /** Gap between labels in mm; 0 for continuous paper. */
    public void addGap(int gap) {
        addUserCommand("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addReference(int x, int y) {
        addUserCommand("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addDensity(DENSITY density) {
        addUserCommand("DENSITY " + density.ordinal() + "\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addUserCommand("DIRECTION " + direction.ordinal() + "," + mirror.ordinal() + "\r\n");
    }

    /** Prints m label sets, each n copies. */
    public void addPrint(int m, int n) {
        addUserCommand("PRINT " + m + "," + n + "\r\n");
    }

    /**
     * BITMAP x,y,widthBytes,height,mode,data. The bitmap is scaled to nWidth dots wide. In the
     * data a 0 bit prints a dot, so dark pixels are 0 and light or transparent ones 1.
     */
    public void addBitmap(int x, int y, BITMAP_MODE mode, int nWidth, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (nWidth != bitmap.getWidth()) {
            int h = Math.max(1, Math.round((float) bitmap.getHeight() * nWidth / bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, h, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        addUserCommand("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.ordinal() + ",");
        int[] row = new int[width];
        byte[] data = new byte[widthBytes * height];
        for (int j = 0; j < height; j++) {
            bitmap.getPixels(row, 0, width, 0, j, width, 1);
            for (int i = 0; i < widthBytes * 8; i++) {
                if (i >= width || !isDark(row[i])) {
                    data[j * widthBytes + i / 8] |= (byte) (0x80 >> (i % 8));
                }
            }
        }
        addBytes(data);
        addUserCommand("\r\n");
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < 128;
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
