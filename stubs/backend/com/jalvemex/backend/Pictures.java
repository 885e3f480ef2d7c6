package com.jalvemex.backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/** PNG pictures of the backend stand-in: captcha digits in a built-in 3x5 pixel font, and solid-colour placeholders. */
final class Pictures {
    /** Digits 0-9, 5 rows of 3 pixels each, read left to right, top to bottom. */
    private static final String[] FONT = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};
    private static final int SCALE = 6;
    private static final int MARGIN = 10;
    private static final int GAP = 8;

    private Pictures() {
    }

    static byte[] captcha(String digits, Random random) {
        int width = 2 * MARGIN + digits.length() * 3 * SCALE + (digits.length() - 1) * GAP;
        int height = 5 * SCALE + 2 * MARGIN;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, width, height, 0xF2F2EA);
        for (int i = 0; i < 120; i++) { // light noise dots
            img.setRGB(random.nextInt(width), random.nextInt(height), 0xC8C8C8);
        }
        for (int i = 0; i < digits.length(); i++) {
            String glyph = FONT[digits.charAt(i) - '0'];
            int x0 = MARGIN + i * (3 * SCALE + GAP);
            int y0 = MARGIN + random.nextInt(5) - 2;
            int colour = 0x202060 + random.nextInt(0x60) * 0x10000;
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    fill(img, x0 + (p % 3) * SCALE, y0 + (p / 3) * SCALE, SCALE, SCALE, colour);
                }
            }
        }
        return png(img);
    }

    static byte[] solid(String name, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, width, height, (name.hashCode() * 0x9E3779B1) >>> 8);
        return png(img);
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = Math.max(0, x); i < Math.min(img.getWidth(), x + w); i++) {
            for (int j = Math.max(0, y); j < Math.min(img.getHeight(), y + h); j++) {
                img.setRGB(i, j, rgb);
            }
        }
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
