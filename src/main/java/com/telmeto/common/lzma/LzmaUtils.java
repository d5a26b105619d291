package com.telmeto.common.lzma;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LzmaUtils {
    /**
     * Compresses to the .lzma ("alone") format: 13-byte header with the input size, no end marker.
     * The smallest dictionary (4 KiB) keeps the printer's decoder memory low.
     */
    public static byte[] LzmaEncode(byte[] data) {
        try {
            LZMA2Options options = new LZMA2Options();
            options.setDictSize(LZMA2Options.DICT_SIZE_MIN);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length / 2 + 32);
            LZMAOutputStream out = new LZMAOutputStream(bos, options, data.length);
            out.write(data);
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            // Not reached: the output is in memory and the options are valid.
            throw new IllegalStateException(e);
        }
    }
}
