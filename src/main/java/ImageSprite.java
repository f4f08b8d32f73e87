/*
 * Draws parts of images from a 40-entry static table that the first constructor fills once from
 * resources named "i00" to "i39", and that every instance then shares. Each instance picks one
 * table entry with frameIndex and moves the target point by the MIDP anchor bits before drawing.
 * drawFrame copies one frameWidth-wide column, chosen by index, through the static
 * drawImageClipped. drawRepeated either tiles frameCount cells side by side or clips one cell
 * against the screen and the caller's clip, then restores the caller's clip. The second
 * constructor loads no images, so drawing from it uses the table filled by an earlier call of the
 * first constructor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite
{

    public ImageSprite(int tileW, int tileH, int offX, int offY, int origX, int origY, int idx)
    {
        frameCount = -1;
        // Only the first call of this constructor loads the table; later calls reuse it.
        if(frames == null)
        {
            frames = new Image[40];
            for(int i = 0; i < frames.length; i++)
            {
                // Pads one-digit indexes, so 7 gives "i07" and 12 gives "i12"; a failed load
                // leaves null in that slot.
                String name = "i" + (i >= 10 ? String.valueOf(i) : "0" + (i % 10));
                frames[i] = loadImage(name);
            }
        }
        frameWidth = tileW;
        frameHeight = tileH;
        originX = origX;
        originY = origY;
        frameIndex = idx;
        drawOffsetX = offX;
        drawOffsetY = offY;
        // posX and posY start equal to the draw offsets and give the source point that drawFrame
        // copies from.
        posX = offX;
        posY = offY;
    }

    public ImageSprite(int tileW, int tileH, int offX, int offY, boolean xTrimmed, int numFrames, String name)
    {
        frameCount = -1;
        frameWidth = tileW;
        frameHeight = tileH;
        // "i07" gives 7, "i12" gives 12; a name that holds no index keeps frame 0. This
        // constructor never loads the shared images.
        if(name.length() >= 3)
            frameIndex = name.charAt(1) != '0' ? Integer.parseInt(name.substring(1, 3)) : Integer.parseInt(name.substring(2, 3));
        drawOffsetX = offX;
        drawOffsetY = offY;
        posX = offX;
        posY = offY;
        // Above 1, drawRepeated tiles this many cells; the other constructor leaves -1, which
        // draws one cell.
        frameCount = numFrames;
    }

    public void paintAt(Graphics g, int x, int y, int anchor)
    {
        paintClipped(g, x, y, anchor, 0);
    }

    public void drawAt(Graphics g, int x, int y, int anchor)
    {
        drawFrame(g, 0, x, y, anchor);
    }

    public void drawFrame(Graphics g, int idx, int x, int y, int anchor)
    {
        try
        {
            // Anchor bits HCENTER (1) or RIGHT (8) and VCENTER (2) or BOTTOM (32) move the point
            // from the given anchor to the top-left; with frameWidth 16, HCENTER subtracts 8.
            if((anchor & 1) != 0)
                x -= frameWidth >> 1;
            else
          if((anchor & 8) != 0)
                x -= frameWidth;
            if((anchor & 2) != 0)
                y -= frameHeight >> 1;
            else
          if((anchor & 32) != 0)
                y -= frameHeight;
            // The source column is idx frames right of posX: posX 0, idx 2 and width 16 copy from
            // x 32.
            drawImageClipped(frames[frameIndex], posX + idx * frameWidth, posY, frameWidth, frameHeight, g, x, y);
        }
		catch(Exception _ex) { }
    }

    // Draws a w x h region of img at (clipX, clipY), limited to the 240x240 screen
    public static void drawImageClipped(Image img, int srcX, int srcY, int w, int h, Graphics g, int clipX, int clipY)
    {
        int origX = clipX;
        int origY = clipY;
        // A region wholly left of, above, right of or below the 240x240 screen draws nothing; one
        // that runs past the right or bottom edge is cut, so clipX 230 with w 20 keeps w 10.
        if(origX + w < 0)
            return;
        if(origY + h < 0)
            return;
        if(origX > 240)
            return;
        if(origY > 240)
            return;
        if(origX + w > 240)
            w = 240 - origX;
        if(origY + h > 240)
            h = 240 - origY;
        // The clip is reset to the full screen before and after the draw, so any clip the caller
        // had is replaced, not kept.
        g.setClip(0, 0, 240, 240);
        g.clipRect(origX, origY, w, h);
        // Anchor 20 is TOP|LEFT; shifting the image by the source point puts (srcX, srcY) at
        // (clipX, clipY).
        g.drawImage(img, clipX - srcX, clipY - srcY, 20);
        g.setClip(0, 0, 240, 240);
    }

    public void paintClipped(Graphics g, int x, int y, int anchor, int val)
    {
        // Passing yRepeat false makes drawRepeated set its own clip for a single cell.
        drawRepeated(g, x, y, anchor, val, false);
    }

    public void drawRepeated(Graphics g, int x, int y, int anchor, int times, boolean yRepeat)
    {
        try
        {
            if((anchor & 1) != 0)
                x -= frameWidth >> 1;
            else
          if((anchor & 8) != 0)
                x -= frameWidth;
            if((anchor & 2) != 0)
                y -= frameHeight >> 1;
            else
          if((anchor & 32) != 0)
                y -= frameHeight;
            // Stored negative so that the cell's origin point lands on (x, y).
            offsetX = -originX;
            offsetY = -originY;
            // The caller's clip is saved here and put back after drawing.
            int oldClipX = g.getClipX();
            int oldClipY = g.getClipY();
            int oldClipW = g.getClipWidth();
            int oldClipH = g.getClipHeight();
            // Each of the frameCount cells is clipped to its own frameWidth slot and shows the
            // same source region; with width 10 and three cells, the slots start 0, 10 and 20
            // pixels past the cell's left edge.
            if(frameCount > 1)
            {
                for(int i = 0; i < frameCount; i++)
                {
                    g.setClip(x + offsetX + i * frameWidth, y + offsetY, frameWidth, frameHeight);
                    g.drawImage(frames[frameIndex], x + offsetX - drawOffsetX + i * frameWidth, y + offsetY - drawOffsetY, 20);
                }
            } else
            {
                // When the cell runs off the left or top, the hidden part is cut from the clip: a
                // left edge of -5 with width 16 gives a clip from 0 that is 11 wide.
                if(x + offsetX < 0 || y + offsetY < 0 || x + offsetX + frameWidth > 240)
                {
                    int clipX = x + offsetX;
                    int clipY = y + offsetY;
                    int clipW = 0;
                    int clipH = 0;
                    if(x + offsetX < 0)
                    {
                        clipW = -clipX;
                        clipX = 0;
                    }
                    if(y + offsetY < 0)
                    {
                        clipH = -clipY;
                        clipY = 0;
                    }
                    // With yRepeat set, no clip is set here, so the caller's clip alone limits the
                    // draw.
                    if(!yRepeat)
                        g.setClip(clipX, clipY, frameWidth - clipW, frameHeight - clipH);
                } else
                if(!yRepeat)
                    g.setClip(x + offsetX >= oldClipX ? x + offsetX : oldClipX, y + offsetY >= oldClipY ? y + offsetY : oldClipY, frameWidth - (x + offsetX < oldClipX ? oldClipX - (x + offsetX) : 0), frameHeight - (y + offsetY < oldClipY ? oldClipY - (y + offsetY) : 0));
                g.drawImage(frames[frameIndex], x + offsetX - drawOffsetX, y + offsetY - drawOffsetY, 20);
            }
            g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        }
		catch(Exception _ex) { }
    }

    public static Image loadImage(String name)
    {
        try
        {
            // Resource names get a leading slash; any failure returns null.
            return Image.createImage("/" + name);
        }
		catch(Exception _ex) { }
        return null;
    }

    public int frameWidth;
    public int frameHeight;
    public int originX;
    public int originY;
    /**
     * Index into the shared frames table.
     */
    private int frameIndex;
    public int offsetX;
    public int offsetY;
    private int drawOffsetX;
    private int drawOffsetY;
    private int frameCount;
    public static Image frames[];
    public static int counter = 0;
    public int posX;
    public int posY;

}
