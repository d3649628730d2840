/*
 * Encodes three Android bitmaps with GifEncoder and decodes the bytes with the JDK's ImageIO GIF
 * reader, checking what a decoder would see. A two-colour frame must come back exactly and a
 * 512-colour frame within 1 per channel. A smaller frame must be resized to the first frame's
 * width. The per-frame delay and the loop count in the NETSCAPE application extension are checked
 * too. read() is public so other tests can decode GIF bytes the same way.
 */
package com.melrito.keyboardmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    /** A GIF reader over the bytes, as an image decoder reads them back. */
    public static ImageReader read(byte[] gif) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        // The input is set without seek-forward-only, so the frame count and frames in any order
        // can be read afterwards.
        reader.setInput(in);
        return reader;
    }

    /**
     * Returns the first direct child with that name, searching one level only; a missing node
     * fails the test with an AssertionError naming it.
     */
    private static Node child(Node node, String name) {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return n;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void framesComeBackWithTheirColoursDelayAndLoopCount() throws Exception {
        // Two colours, kept exactly.
        int[] halves = new int[32 * 16];
        for (int i = 0; i < halves.length; i++) {
            // Rows are 32 pixels wide, so i % 32 is the column: columns 0 to 15 are opaque red and
            // 16 to 31 opaque blue.
            halves[i] = i % 32 < 16 ? 0xffff0000 : 0xff0000ff;
        }
        // 512 colours, two in each group of the quantiser, so each comes back within 1.
        int[] many = new int[32 * 16];
        for (int i = 0; i < many.length; i++) {
            // Red is (i % 16) * 16 plus i / 256, which is 0 or 1; green is ((i / 16) % 16) * 16;
            // blue is 0. For i = 300 that gives red 193 and green 32, pixel 0xffc12000, and the 32
            // reds times 16 greens make 512 distinct colours.
            many[i] = 0xff000000 | ((i % 16) * 16 + i / 256) << 16 | ((i / 16) % 16) * 16 << 8;
        }
        Bitmap first = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        first.setPixels(halves, 0, 32, 0, 0, 32, 16);
        Bitmap second = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        second.setPixels(many, 0, 32, 0, 0, 32, 16);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        assertTrue(encoder.start(out));
        // The delay is given in milliseconds, but GIF stores hundredths of a second, so 2000 is
        // read back as 200 below.
        encoder.setDelay(2000);
        // Repeat 1 is written as the loop count that the NETSCAPE extension check at the end
        // reads.
        encoder.setRepeat(1);
        encoder.addFrame(first);
        encoder.addFrame(second);
        // A frame of another size is fitted to the first one's.
        encoder.addFrame(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // finish must report success before the stream holds a complete GIF to read back.
        assertTrue(encoder.finish());

        ImageReader reader = read(out.toByteArray());
        // Passing true makes the reader scan the whole stream to count frames rather than return
        // -1.
        assertEquals(3, reader.getNumImages(true));
        BufferedImage image = reader.read(0);
        for (int i = 0; i < halves.length; i++) {
            // getRGB returns ARGB, so the opaque source values compare exactly.
            assertEquals(halves[i], image.getRGB(i % 32, i / 32));
        }
        image = reader.read(1);
        for (int i = 0; i < many.length; i++) {
            int got = image.getRGB(i % 32, i / 32);
            // Shifts 0, 8 and 16 select blue, green and red; each may differ by at most 1 after
            // quantising.
            for (int shift = 0; shift <= 16; shift += 8) {
                assertTrue("pixel " + i, Math.abs((got >> shift & 0xff) - (many[i] >> shift & 0xff)) <= 1);
            }
        }
        // The 8×8 frame comes back 32 wide, the width of the first frame.
        assertEquals(32, reader.read(2).getWidth());

        IIOMetadata metadata = reader.getImageMetadata(1);
        Node tree = metadata.getAsTree("javax_imageio_gif_image_1.0");
        // Frame 1, the second frame, carries the delay that was set before it was added.
        assertEquals("200", ((Element) child(tree, "GraphicControlExtension")).getAttribute("delayTime"));
        // The loop extension is attached to frame 0's metadata.
        Element loop = (Element) child(child(reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0"),
                "ApplicationExtensions"), "ApplicationExtension");
        assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
        byte[] data = (byte[]) ((IIOMetadataNode) loop).getUserObject();
        // The extension data is a sub-block id byte followed by the loop count as a little-endian
        // 16-bit value, so bytes 1 and 2 are combined to read it.
        assertEquals(1, data[1] & 0xff | (data[2] & 0xff) << 8);
    }
}
