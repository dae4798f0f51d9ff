/*
 * Builds one coloured copy of a bitmap font strip for each palette row and draws printable ASCII
 * text from those copies, cell by cell. load reads the strip once and makes every copy opaque,
 * using the strip's height as the cell height. setStyle chooses which copy later drawText calls
 * use, and drawText moves the start point by the anchor before copying one cell per character.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bitmap font: a PNG strip of equal cells for ' ' to '~', light glyphs on a dark ground,
 * with one coloured copy for each palette row {glyph colour, background colour}.
 */
public class FontSet {
    private static final int CELL_WIDTH = 6;
    private Image[] styles;
    private int style, cellHeight;

    public static FontSet load(String path, int[][] palette) throws IOException {
        Image strip = Image.createImage(path);
        int width = strip.getWidth();
        FontSet fontSet = new FontSet();
        fontSet.cellHeight = strip.getHeight();
        int[] pixels = new int[width * fontSet.cellHeight];
        strip.getRGB(pixels, 0, width, 0, 0, width, fontSet.cellHeight);
        fontSet.styles = new Image[palette.length];
        for (int s = 0; s < palette.length; s++) {
            int[] coloured = new int[pixels.length];
            for (int p = 0; p < pixels.length; p++) {
                // A pixel whose lowest byte has its top bit set, that is a blue value of 128 or
                // more, takes the glyph colour (column 0). Any other pixel takes the background
                // colour, and the alpha byte is forced to opaque.
                coloured[p] = 0xff000000 | palette[s][(pixels[p] & 0x80) != 0 ? 0 : 1];
            }
            fontSet.styles[s] = Image.createRGBImage(coloured, width, fontSet.cellHeight, false);
        }
        return fontSet;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            // For "ab", two cells of 6 pixels, centring on x 64 starts the text at 58.
            x -= text.length() * CELL_WIDTH / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= text.length() * CELL_WIDTH;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            // Only the bottom anchor moves y; a top anchor, or any other vertical anchor, draws
            // from y as given.
            y -= cellHeight;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A character outside the strip draws nothing but still keeps its cell, because the
            // position comes from i.
            if (c >= ' ' && c <= '~') {
                g.drawRegion(styles[style], (c - ' ') * CELL_WIDTH, 0, CELL_WIDTH, cellHeight,
                             Sprite.TRANS_NONE, x + i * CELL_WIDTH, y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
