/*
 * Turns a series of Bitmaps into one GIF, written to the stream as it goes. start writes the
 * signature. The first addFrame fixes the screen size and writes the screen descriptor and the
 * optional loop block. Every addFrame then quantises its pixels into a palette plus index array,
 * writes its control block, descriptor and colour table, and hands the indexes to LzwWriter. out,
 * width, height, delay and repeat persist across calls, so setRepeat must come before the first
 * frame, and setDelay must come before each frame it should affect.
 */
package com.melrito.keyboardmodule;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an animated GIF89a to a stream: start, then addFrame for each frame, then finish. Each
 * frame gets its own colour table of at most 256 colours, its own delay and is LZW-compressed.
 * The loop count goes into a NETSCAPE2.0 extension after the first frame's header. Frames of
 * another size than the first are scaled to it, since no frame may leave the logical screen.
 */
public class GifEncoder {

    /**
     * Set by start and written by every method below; nothing here closes it.
     */
    private OutputStream out;
    /**
     * Taken from the first frame after each start and used for every later frame.
     */
    private int width, height;
    // Delay in hundredths of a second, as the graphic control extension stores it.
    private int delay = 0;
    // -1 writes no loop extension, 0 loops forever, n repeats n times.
    private int repeat = -1;
    /**
     * True only between a successful start and finish; addFrame and finish write nothing while it
     * is false.
     */
    private boolean started = false;
    /**
     * Cleared only after a frame has been written, so the screen header comes before that frame's
     * blocks.
     */
    private boolean firstFrame = true;

    public boolean start(OutputStream os) {
        // A null stream fails at once and leaves every field as it was.
        if (os == null) {
            return false;
        }
        out = os;
        // Resetting firstFrame lets one encoder write several files in turn; delay and repeat
        // carry over from earlier settings.
        firstFrame = true;
        try {
            // If this write throws, started stays false and every later addFrame returns false.
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /**
     * Delay in milliseconds before the next frame, applied to frames added after this call.
     */
    public void setDelay(int ms) {
        // Milliseconds become rounded hundredths: 100 ms gives 10, 33 ms gives 3 and 4 ms gives 0.
        delay = Math.round(ms / 10.0f);
    }

    /**
     * Number of times the animation repeats (0: forever). Must be set before the first frame.
     */
    public void setRepeat(int iter) {
        // Negative values are ignored, so once a count is set the loop block can't be switched off
        // again on this encoder.
        if (iter >= 0) {
            repeat = iter;
        }
    }

    public boolean addFrame(Bitmap image) {
        if (image == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                width = image.getWidth();
                height = image.getHeight();
                writeLogicalScreen();
                // This branch runs once per start, so a repeat count set after the first frame is
                // never written.
                if (repeat >= 0) {
                    writeNetscapeExtension();
                }
            }
            Bitmap frame = image;
            if (image.getWidth() != width || image.getHeight() != height) {
                // A scaled, filtered copy is made, so a 200x100 frame on a 100x100 screen is
                // squeezed, not cropped.
                frame = Bitmap.createScaledBitmap(image, width, height, true);
            }
            // ARGB ints in row order; the stride equals width because the frame now has exactly
            // the screen size.
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] indexed = new byte[pixels.length];
            // quantise fills indexed in place and returns an RGB palette of 1 to 256 entries for a
            // non-empty frame.
            int[] palette = quantise(pixels, indexed);
            // The table holds 2^(n+1) entries; n is at least 0, and LZW needs at least 2 bits.
            int tableBits = 1;
            // Finds the smallest power of two that holds the palette: 1 or 2 colours give
            // tableBits 1, 5 give 3 (8 entries), and 256 give 8.
            while ((1 << tableBits) < palette.length) {
                tableBits++;
            }
            writeGraphicControl();
            // The descriptor stores tableBits - 1, so a table of 8 entries is written as 2.
            writeImageDescriptor(tableBits - 1);
            writeColorTable(palette, 1 << tableBits);
            // The minimum code size equals tableBits, except that 1- or 2-colour palettes are
            // raised to 2.
            new LzwWriter(indexed, Math.max(2, tableBits)).encode(out);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            // A write failure returns false but leaves started set, so the caller decides whether
            // to call finish.
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before writing, so a second finish returns false instead of writing another
        // trailer.
        started = false;
        try {
            out.write(0x3b);
            // The stream is only flushed, not closed, so the caller still owns it.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fills indexed with a palette index per pixel and returns the palette (RGB). A frame with at
     * most 256 colours keeps them exactly. Otherwise colours are grouped by their top five bits
     * per channel, the 256 fullest groups become the palette (each its group's average colour)
     * and every group maps to its nearest palette entry.
     */
    private int[] quantise(int[] pixels, byte[] indexed) {
        // Exact path: distinct RGB colours, with alpha dropped, are numbered in order of first
        // appearance; the 257th distinct colour abandons this path.
        Map<Integer, Integer> exact = new HashMap<>();
        for (int p : pixels) {
            int rgb = p & 0xffffff;
            if (!exact.containsKey(rgb)) {
                if (exact.size() == 256) {
                    exact = null;
                    break;
                }
                // exact.size() before the put is the next free index, so the indexes run 0, 1, 2
                // without gaps.
                exact.put(rgb, exact.size());
            }
        }
        if (exact != null) {
            int[] palette = new int[exact.size()];
            for (Map.Entry<Integer, Integer> e : exact.entrySet()) {
                palette[e.getValue()] = e.getKey();
            }
            for (int i = 0; i < pixels.length; i++) {
                // Every pixel's colour is in the map, because the first pass saw all of them.
                indexed[i] = (byte) (int) exact.get(pixels[i] & 0xffffff);
            }
            return palette;
        }
        // Bucket path: one slot per 15-bit key, each with a pixel count and channel sums; the sums
        // are long so that large bright frames can't overflow them.
        final int[] count = new int[1 << 15];
        long[] sumR = new long[1 << 15], sumG = new long[1 << 15], sumB = new long[1 << 15];
        for (int p : pixels) {
            int key = bucket(p);
            count[key]++;
            sumR[key] += (p >> 16) & 0xff;
            sumG[key] += (p >> 8) & 0xff;
            sumB[key] += p & 0xff;
        }
        List<Integer> used = new ArrayList<>();
        for (int key = 0; key < count.length; key++) {
            if (count[key] > 0) {
                used.add(key);
            }
        }
        // Sorts the fullest buckets first; the sort is stable, so equal counts keep ascending key
        // order.
        Collections.sort(used, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return count[b] - count[a];
            }
        });
        // Never 0 here, since this path is reached only with more than 256 colours.
        int size = Math.min(256, used.size());
        int[] palette = new int[size];
        for (int i = 0; i < size; i++) {
            int key = used.get(i);
            // Each integer average stays inside its own bucket, since all of the bucket's pixels
            // share the top five bits of every channel.
            palette[i] = (int) (sumR[key] / count[key]) << 16 | (int) (sumG[key] / count[key]) << 8
                    | (int) (sumB[key] / count[key]);
        }
        int[] map = new int[1 << 15];
        // Each of the first 256 buckets finds its own entry at distance 0, because the averages of
        // different buckets differ. The rest map to the entry with the smallest squared RGB
        // distance, and ties go to the lower index.
        for (int key : used) {
            int r = (int) (sumR[key] / count[key]), g = (int) (sumG[key] / count[key]), b = (int) (sumB[key] / count[key]);
            int best = 0, bestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < size; i++) {
                int dr = r - ((palette[i] >> 16) & 0xff), dg = g - ((palette[i] >> 8) & 0xff), db = b - (palette[i] & 0xff);
                int distance = dr * dr + dg * dg + db * db;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
            map[key] = best;
        }
        for (int i = 0; i < pixels.length; i++) {
            // A pixel's index depends only on its bucket, so all pixels of one bucket share an
            // index.
            indexed[i] = (byte) map[bucket(pixels[i])];
        }
        return palette;
    }

    /**
     * Keeps the top five bits of each channel: 0xFF8040 gives red 31, green 16 and blue 8, so the
     * key is 31<<10 | 16<<5 | 8 = 32264.
     */
    private static int bucket(int p) {
        return ((p >> 19) & 0x1f) << 10 | ((p >> 11) & 0x1f) << 5 | ((p >> 3) & 0x1f);
    }

    /**
     * Writes width and height as little-endian shorts, then the packed field, the background
     * colour index and the pixel aspect ratio, all set to 0.
     */
    private void writeLogicalScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // No global colour table: every frame carries its own.
        out.write(0);
        out.write(0);
        out.write(0);
    }

    private void writeNetscapeExtension() throws IOException {
        // Writes introducer 0x21, label 0xff and the 11-byte identifier, then a 3-byte sub-block
        // with id 1, the loop count as a short, and a 0 terminator.
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControl() throws IOException {
        // Writes introducer 0x21, label 0xf9 and block size 4, then the packed field, the delay,
        // transparent index 0 and terminator 0.
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // Disposal 1: the frame stays until the next one covers it; no transparency.
        out.write(1 << 2);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor(int tableSizeField) throws IOException {
        // Every frame is placed at 0,0 and covers the whole screen.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // Local colour table present, not interlaced, not sorted.
        out.write(0x80 | tableSizeField);
    }

    private void writeColorTable(int[] palette, int entries) throws IOException {
        for (int i = 0; i < entries; i++) {
            // Entries past the end of the palette are written as black.
            int c = i < palette.length ? palette[i] : 0;
            out.write((c >> 16) & 0xff);
            out.write((c >> 8) & 0xff);
            out.write(c & 0xff);
        }
    }

    private void writeShort(int value) throws IOException {
        // Low byte first: 300 is written as 0x2c, then 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // One byte per char, so only ASCII text comes through unchanged.
            out.write((byte) s.charAt(i));
        }
    }

    /**
     * Variable-length-code LZW as GIF uses it: codes start one bit wider than the minimum code
     * size, grow up to 12 bits, and a clear code restarts the table when it is full. The codes are
     * packed least significant bit first into sub-blocks of at most 255 bytes.
     */
    private static class LzwWriter {
        private static final int MAX_BITS = 12;
        /**
         * One frame's palette indexes, read as unsigned values 0 to 255.
         */
        private final byte[] pixels;
        private final int minCodeSize;
        private OutputStream out;
        /**
         * Pending data bytes; one data sub-block holds at most 255.
         */
        private final byte[] block = new byte[255];
        private int blockLength = 0;
        /**
         * Bits not yet written, least significant first. bitCount is at most 7 between calls, so a
         * 12-bit code needs at most 19 bits of the int.
         */
        private int bitBuffer = 0, bitCount = 0;

        LzwWriter(byte[] pixels, int minCodeSize) {
            this.pixels = pixels;
            this.minCodeSize = minCodeSize;
        }

        void encode(OutputStream os) throws IOException {
            out = os;
            out.write(minCodeSize);
            // With minCodeSize 2, clear is 4 and end is 5, new strings start at 6, and codes begin
            // 3 bits wide.
            int clearCode = 1 << minCodeSize;
            int endCode = clearCode + 1;
            // Maps prefix<<8|pixel to that string's code; prefixes stay below 4096, so no two
            // strings share a key.
            Map<Integer, Integer> table = new HashMap<>();
            int nextCode = endCode + 1;
            int codeSize = minCodeSize + 1;
            // A leading clear code makes the decoder start from a fresh table.
            writeCode(clearCode, codeSize);
            // An empty frame starts from prefix 0, so it still emits one code before the end code.
            int prefix = pixels.length > 0 ? pixels[0] & 0xff : 0;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xff;
                // A string is its prefix code followed by one pixel index.
                int key = prefix << 8 | k;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                // The longest known string ends here, so its code is emitted and the string plus k
                // becomes a new code.
                writeCode(prefix, codeSize);
                if (nextCode < (1 << MAX_BITS)) {
                    table.put(key, nextCode++);
                    // The decoder widens its codes once the next code no longer fits.
                    if (nextCode > (1 << codeSize) && codeSize < MAX_BITS) {
                        // With minCodeSize 2, the third new code makes nextCode 9, which is over
                        // 8, so codes widen to 4 bits.
                        codeSize++;
                    }
                } else {
                    // The table is full at 4096 codes, so a clear code, still 12 bits wide, resets
                    // both sides to minCodeSize + 1 bits.
                    writeCode(clearCode, codeSize);
                    table.clear();
                    nextCode = endCode + 1;
                    codeSize = minCodeSize + 1;
                }
                // The unmatched pixel starts the next string.
                prefix = k;
            }
            // Emits the string still being built, then the end code.
            writeCode(prefix, codeSize);
            writeCode(endCode, codeSize);
            if (bitCount > 0) {
                // Pads the last partial byte with zero bits.
                addByte(bitBuffer & 0xff);
            }
            flushBlock();
            // A zero-length sub-block ends the image data.
            out.write(0);
        }

        private void writeCode(int code, int size) throws IOException {
            // The new code goes above the bits already waiting, and whole bytes are then taken
            // from the bottom.
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLength > 0) {
                // Each sub-block is its length byte followed by that many bytes.
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
