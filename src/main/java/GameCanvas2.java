import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas2 extends Canvas implements Runnable, CommandListener {
    private int lastKey = 0;
    private int keyCount = 0;
    private static Start midlet;
    public static GameCanvas game;
    private static int loopIndex;
    private static int charIndex;
    private int itemIndex;
    private static Image loadingImage;
    private static Image introImage;
    private static Image titleImage;
    public static Image frameImage;
    public static Image[] panelImages;
    public static Image[] buttonImages;
    public static Image[] slotImages;
    public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Thread thread;
    private static boolean overlayShown = false;
    private static boolean promptActive = false;
    public static boolean redraw = false;
    private static int tick = 0;
    private static String[] cachedNames = null;
    private static int screen;
    private static int targetScreen;
    public static boolean hidden = false;
    private static String[] items;
    private static int selection;
    private static String[] savedItems;
    private static boolean selectable;
    private static boolean menuActive;
    private int menuX;
    private int menuY;
    private int menuWidth;
    private int menuHeight;
    public static boolean loading = false;
    private static boolean inGame = false;
    private static Command backCommand = new Command("", Command.OK, 0);
    private static Command okCommand = null;
    private static boolean exitPending = false;
    private static int prevScreen;
    private static String[] prevItems;
    private static boolean prevSelectable;
    private static boolean prevMenuActive;
    private static String text;
    private static int pendingKey;
    private static int pendingSelection;
    private static int itemCount;
    private static int spare = 0;
    private static int cursorRow = 0;
    private static boolean aborted = false;
    public static int[] settings;
    private static int recordTable = 1;
    private long startTime;
    private long now;
    private int elapsed;
    private int shakeOffset;
    private int levelIndex;
    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;
    private ImageSprite[] sprites;
    private ImageSprite[] iconSprites;
    public int playerCount = 1;
    public static String[] playerNames;
    public static boolean screenDirty = false;
    public static boolean hintShown = false;
    private boolean forceRedraw = false;
    private boolean editingName = false;
    private static final String[] mainMenu = { new String(), new String(), new String(), new String(), new String(), new String() };
    private static final String[] pauseMenu = { new String(), new String(), new String() };
    private static final String[] tableMenu = { new String(), new String(), new String(), new String(), new String(), new String() };
    private static final String[] helpMenu = { new String(), new String(), new String(), new String(), new String(), new String() };
    private static final String[] promptMenu = { new String(), new String() };
    private static final String[] modeMenu = { new String(), new String(), new String() };
    public static final String[] aboutLines = { "", "", "", "010-", "", "", "", "", "" };

    public static final String[][] helpPages = {
        { "", "", "\u4e09\u79cd\u6e38\u620f\u6a21\u5f0f:", "\u7ec3\u4e60\u6a21\u5f0f\u8ba9\u4f60", "\u5b66\u4e60\u6bcf\u4e2a\u6bd4\u8d5b", "\u9879\u76ee,\u4f46\u6210\u7ee9\u4e0d", "", "", "" },
        { "", "", "", "", "", "", "", "", "" },
        { "", "", "", "", "", "", "", "", "" },
        { "", "", "", "", "", "", "", "", "" },
        { "", "", "", "", "", "", "", "", "" },
        { "", "", "", "", "", "", "", "", "" },
        { "", "", "", "", "", "", "", "", "" },
        { "", "", "", "", "", "", "", "", "" }
    };

    public static Image fontImage = ImageSprite.loadImage("");
    public static final int[] charWidths = { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
    public static final char[] symbols = {};
    public static final int[] charOffsets = new int[78];
    public static char[][] charSets;
    public static final char[] charsetA;
    public static final char[] charsetB;
    public static final char[] charsetC;
    public static final char[] charsetD;
    public static final char[] charsetE;
    public static final char[] charsetF;
    public static final char[] charsetG;
    public static final char[] charsetH;
    public static final char[] charsetI;
    public static final char[] charsetDefault;
    public static final char[] cursorChars;
    private static int lastCharSet;
    private static int charIndexInSet;
    private static int cursorPos;
    private static long lastKeyTime;
    private static long multiTapTimeout;
    private static int maxTextLength;
    private static char[] textBuffer;
    private static String resultText;
    private static boolean backspaced;

    static {
        settings = new int[] { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9780, 895, 9848, 12910, 7408 };
        // x offset of every glyph inside the font strip
        int offset = 0;
        charIndex = 0;
        while (charIndex < 78) {
            charOffsets[charIndex] = offset;
            offset += charWidths[charIndex];
            ++charIndex;
        }
        charsetA = new char[] { '1' };
        charsetB = new char[] { 'a', 'b', 'c', '2' };
        charsetC = new char[] { 'd', 'e', 'f', '3' };
        charsetD = new char[] { 'g', 'h', 'i', '4' };
        charsetE = new char[] { 'j', 'k', 'l', '5' };
        charsetF = new char[] { 'm', 'n', 'o', '6' };
        charsetG = new char[] { 'p', 'q', 'r', 's', '7' };
        charsetH = new char[] { 't', 'u', 'v', '8' };
        charsetI = new char[] { 'w', 'x', 'y', 'z', '9' };
        charsetDefault = new char[] { ' ', '0' };
        cursorChars = new char[] { '\u0003', ' ' };
        lastCharSet = 0;
        charIndexInSet = 0;
        cursorPos = 0;
        lastKeyTime = 0L;
        multiTapTimeout = 1000L;
        maxTextLength = 8;
        backspaced = false;
    }

    public GameCanvas2(final Start midlet) {
        GameCanvas2.midlet = midlet;
        GameCanvas2.playerNames = new String[10];
        for (int i = 0; i < 10; ++i) {
            GameCanvas2.playerNames[i] = new StringBuffer().append("Playman").append(i + 1).toString();
            if (i == 9) {
                GameCanvas2.playerNames[i] = "PlaymanX";
            }
        }
        initCharSets();
        GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
        this.setCommandListener(this);
        GameCanvas2.game = new GameCanvas(this);
        GameCanvas2.thread = new Thread(this);
        GameCanvas2.thread.start();
    }

    public void buildFrame(final int width, final int height, final boolean intro) {
        GameCanvas2.frameImage = Image.createImage(width, height);
        final Graphics graphics = GameCanvas2.frameImage.getGraphics();
        drawFrame(graphics, 0, 0, width, height);
        for (int i = 0; i < height - 9 - 5; i += 8) {
            for (int j = 0; j < width - 7 - 5; j += 7) {
                if (intro) {
                    drawText(graphics, "", j + 4, i + 4, 20);
                }
                else {
                    drawText(graphics, "", j + 4, i + 4, 20);
                }
            }
        }
    }

    public static void buildPanelImage(final int index, final String pattern, final int width, final int height) {
        if (GameCanvas2.panelImages == null) {
            GameCanvas2.panelImages = new Image[2];
        }
        GameCanvas2.panelImages[index] = Image.createImage(width, height);
        final Graphics graphics = GameCanvas2.panelImages[index].getGraphics();
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += 7) {
                drawText(graphics, pattern, j, i, 20);
            }
        }
        if (index == 0) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public static void buildCursorImage(final int index, final String pattern, final int width, final int height) {
        if (GameCanvas2.buttonImages == null) {
            GameCanvas2.buttonImages = new Image[2];
        }
        GameCanvas2.buttonImages[index] = Image.createImage(width, height);
        final Graphics graphics = GameCanvas2.buttonImages[index].getGraphics();
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += 7) {
                drawText(graphics, pattern, j, i, 20);
            }
        }
        if (index != 0 && GameCanvas2.screen != 36) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public static void buildSlotImage(final int index, final char fill, final int width, final int height) {
        if (GameCanvas2.slotImages == null) {
            GameCanvas2.slotImages = new Image[3];
        }
        GameCanvas2.slotImages[index] = Image.createImage(width, height);
        final Graphics graphics = GameCanvas2.slotImages[index].getGraphics();
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += 7) {
                drawText(graphics, "", j, i, 20);
            }
            for (int k = 0; k < width; k += GameCanvas2.charWidths[charToIndex(fill)]) {
                drawText(graphics, new StringBuffer().append("").append(fill).toString(), k, i, 20);
                if (index == 2 && k > 22) {
                    break;
                }
            }
        }
        if (index == 1) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    @Override
    public void run() {
        try {
            GameCanvas2.screen = 0;
            GameCanvas2.titleImage = ImageSprite.loadImage("");
            this.startTime = System.currentTimeMillis();
            this.waitFrames(2000);
            if (GameCanvas2.screen == 0) {
                GameCanvas2.titleImage = ImageSprite.loadImage("");
                this.startTime = System.currentTimeMillis();
                this.waitFrames(2000);
            }
            loadSettings();
            if (GameCanvas2.settings[48] == 0 || GameCanvas2.settings[48] > 9780) {
                GameCanvas2.settings[48] = 9780;
                GameCanvas2.settings[49] = 895;
                GameCanvas2.settings[50] = 9848;
                GameCanvas2.settings[51] = 12910;
                GameCanvas2.settings[52] = 7408;
            }
            this.startTime = 0L;
            this.buildFrame(240, 217, true);
            GameCanvas2.game.loadBackdropAssets();
            GameCanvas2.game.loadTrackAssets();
            GameCanvas2.redraw = false;
            GameCanvas2.titleImage = null;
            Sound.play(0);
            if (GameCanvas2.screen <= 2) {
                GameCanvas2.screen = 1;
                this.startTime = System.currentTimeMillis();
                GameCanvas2.loadingImage = ImageSprite.loadImage("");
                this.waitFrames(3000);
                GameCanvas2.loadingImage = null;
                System.gc();
                if (!GameCanvas2.aborted) {
                    this.sprites = new ImageSprite[2];
                    this.sprites[0] = new ImageSprite(91, 54, 0, 0, false, 1, "");
                    this.sprites[1] = new ImageSprite(98, 128, 0, 0, false, 1, "");
                    this.startTime = System.currentTimeMillis();
                    GameCanvas2.screen = 2;
                    this.waitFrames(3000);
                    GameCanvas2.screen = 2;
                    GameCanvas2.frameImage = null;
                    System.gc();
                    this.sprites[0] = null;
                    this.sprites[1] = null;
                    this.sprites = null;
                    GameCanvas2.introImage = null;
                }
            }
            this.startTime = System.currentTimeMillis();
            this.buildFrame(240, 217, false);
            GameCanvas2.redraw = true;
            System.gc();
            buildPanelImage(0, "", 232, 20);
            buildPanelImage(1, "", 232, 20);
            buildCursorImage(0, "", 234, 16);
            buildCursorImage(1, "", 234, 16);
            buildSlotImage(0, '\u0004', 117, 11);
            buildSlotImage(1, '\u0002', 117, 11);
            buildSlotImage(2, '-', 117, 11);
            showMainMenu();
            this.addCommand(GameCanvas2.backCommand);
            this.addCommand(GameCanvas2.okCommand);
            while (GameCanvas2.thread != null) {
                GameCanvas2.inGame = false;
                this.repaint();
                this.serviceRepaints();
                // menus (screens 20 and up) are driven by key and pointer events
                while (GameCanvas2.screen >= 20) {
                    GameCanvas2.inGame = false;
                    if (GameCanvas2.screen == 31 || GameCanvas2.screen == 52 || GameCanvas2.screen == 53 || GameCanvas2.redraw) {
                        this.repaint();
                        this.serviceRepaints();
                    }
                    Thread.yield();
                }
                this.levelIndex = GameCanvas2.screen;
                savedItems = null;
                GameCanvas2.loadingImage = null;
                GameCanvas2.game.ensureAssets();
                GameCanvas2.frameImage = null;
                panelImages = null;
                buttonImages = null;
                slotImages = null;
                System.gc();
                int passes = 0;
                while (this.levelIndex <= 15) {
                    GameCanvas2.game.enterMode(this.levelIndex);
                    GameCanvas2.loading = true;
                    GameCanvas2.inGame = true;
                    int startMode = GameCanvas2.game.startMode(this.levelIndex);
                    GameCanvas2.inGame = false;
                    GameCanvas2.game.leaveMode(this.levelIndex);
                    if (startMode != -1) {
                        showRecordTable(startMode);
                        buildCursorImage(0, "", 234, 16);
                        buildCursorImage(1, "", 234, 16);
                        GameCanvas2.menuActive = false;
                        GameCanvas2.promptActive = true;
                        GameCanvas2.loading = false;
                        GameCanvas2.screenDirty = false;
                        GameCanvas2.redraw = true;
                        while (GameCanvas2.screen == 36) {
                            this.repaint();
                            this.serviceRepaints();
                            Thread.yield();
                        }
                    }
                    if (!GameCanvas2.game.inCampaign) {
                        break;
                    }
                    if (this.levelIndex == 15 && GameCanvas2.game.inCampaign) {
                        final int startMode2 = GameCanvas2.game.startMode(53);
                        if (startMode2 != -1) {
                            showRecordTable(startMode2);
                            if (GameCanvas2.buttonImages == null) {
                                buildCursorImage(0, "", 234, 16);
                                buildCursorImage(1, "", 234, 16);
                            }
                            GameCanvas2.menuActive = false;
                            GameCanvas2.promptActive = true;
                            GameCanvas2.loading = false;
                            GameCanvas2.screenDirty = false;
                            GameCanvas2.redraw = true;
                            while (GameCanvas2.screen == 36) {
                                this.repaint();
                                this.serviceRepaints();
                                Thread.yield();
                            }
                        }
                    }
                    ++this.levelIndex;
                    GameCanvas2.buttonImages = null;
                }
                this.buildFrame(240, 217, false);
                GameCanvas2.screenDirty = false;
                buildPanelImage(0, "", 232, 20);
                buildPanelImage(1, "", 232, 20);
                buildCursorImage(0, "", 234, 16);
                buildCursorImage(1, "", 234, 16);
                buildSlotImage(0, '\u0004', 117, 11);
                buildSlotImage(1, '\u0002', 117, 11);
                buildSlotImage(2, '-', 117, 11);
                GameCanvas2.screenDirty = false;
                showMainMenu();
                GameCanvas2.loading = false;
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public void paint(final Graphics graphics) {
        try {
            if (GameCanvas2.items != null) {
                itemCount = GameCanvas2.items.length;
            }
            if (GameCanvas2.inGame) {
                GameCanvas2.game.paint(graphics);
                return;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 240);
            GameCanvas2.screenDirty = true;
            GameCanvas2.hintShown = false;
            GameCanvas2.redraw = true;
            now = System.currentTimeMillis();
            if ((!GameCanvas2.screenDirty || forceRedraw || GameCanvas2.screen < 1) && GameCanvas2.game.lampSprite != null) {
                if (GameCanvas2.overlayShown) {
                    GraphicsProvider.attachGraphics(graphics).fillPolygon(new int[] {}, 0, new int[] {}, 0, 4, 1880564537);
                }
                else {
                    GameCanvas2.game.drawBackdrop(graphics, 0, 0, 4023039, 16765179);
                }
                GameCanvas2.screenDirty = true;
            }
            if (GameCanvas2.game.pavement != null && !GameCanvas2.overlayShown) {
                GameCanvas2.game.drawGround(graphics, 0, 220, (int)((now + 1353L >> 8) + (now >> 9)) % 2);
            }
            if (GameCanvas2.frameImage != null && this.startTime != 0L) {
                if (!GameCanvas2.hintShown && (GameCanvas2.screen != 52 && GameCanvas2.screen != 53 || GameCanvas2.redraw)) {
                    graphics.drawImage(GameCanvas2.frameImage, 0, 3, 20);
                }
                if (GameCanvas2.screen > 40) {
                    if (GameCanvas2.panelImages != null && (GameCanvas2.screen == 50 || GameCanvas2.screen == 51)) {
                        graphics.drawImage(GameCanvas2.panelImages[(int)(now - this.startTime >> 9) % 2], 4, 7 + GameCanvas2.cursorRow * 25, 20);
                    }
                }
                else if (GameCanvas2.screen < 20 && !GameCanvas2.aborted) {
                    final int scroll = (int)(-now >> 6);
                    graphics.setColor(1090490112);
                    for (GameCanvas2.loopIndex = 0; GameCanvas2.loopIndex < 3; ++GameCanvas2.loopIndex) {
                        graphics.fillRect(4, 7 + (scroll + GameCanvas2.loopIndex * 35) % 97, 232, 1);
                    }
                }
                else if (!GameCanvas2.hintShown && (GameCanvas2.screen == 40 || GameCanvas2.screen == 30 || GameCanvas2.screen == 33)) {
                    graphics.setColor(-28928);
                    graphics.setFont(GameCanvas2.font);
                    graphics.drawString("\u590f\u5b63\u8fd0\u52a8\u4f1a\u4e4b\u7530\u5f84", 120, 24 + ((GameCanvas2.settings[4] == 0) ? 4 : 0), 17);
                    GameCanvas2.hintShown = true;
                }
            }
            else if (!GameCanvas2.overlayShown) {
                if (GameCanvas2.game.pavement == null) {
                    if (GameCanvas2.screen == 0) {
                        graphics.setColor(16777215);
                    }
                    else {
                        graphics.setColor(0);
                    }
                    graphics.fillRect(0, 0, 240, 240);
                }
                else {
                    drawFrame(graphics, 0, 3, 240, 217);
                }
            }
            if (GameCanvas2.loadingImage != null) {
                if (GameCanvas2.screen == 1) {
                    this.elapsed = (int)(now - this.startTime);
                    if (this.elapsed > 3072) {
                        this.shakeOffset = -(this.elapsed - 3072) >> 3;
                    }
                    graphics.setClip(4, 7, 232, 209);
                    graphics.drawImage(GameCanvas2.loadingImage, 120 + this.shakeOffset, 110, 3);
                }
                else {
                    graphics.drawImage(GameCanvas2.loadingImage, 120, 110, 3);
                }
            }
            else if (this.sprites != null && this.sprites[1] != null && GameCanvas2.screen == 2) {
                this.elapsed = (int)(now - this.startTime);
                graphics.setClip(4, 7, 232, 209);
                if (this.elapsed < 1024) {
                    this.sprites[1].drawRepeated(graphics, 120 - (this.elapsed - 1024 >> 3) + 7, 7, 17, 0, true);
                }
                else {
                    this.sprites[1].drawRepeated(graphics, 127, 7, 17, 0, true);
                }
                if (this.elapsed > 1536) {
                    graphics.setClip(4, 7, 232, 209);
                    if (this.elapsed < 2560) {
                        this.sprites[0].drawRepeated(graphics, 120 + (this.elapsed - 2560 >> 3) - 6, 98, 3, 0, true);
                    }
                    else {
                        this.sprites[0].drawRepeated(graphics, 114, 98, 3, 0, true);
                    }
                }
            }
            switch (GameCanvas2.screen) {
                case 0:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                    if (GameCanvas2.items != null) {
                        itemCount = GameCanvas2.items.length;
                    }
                    this.menuWidth = GameCanvas2.measureText(GameCanvas.dotRow);
                    this.menuHeight = 11 * itemCount;
                    if (GameCanvas2.screen == 34) {
                        this.menuHeight += 9;
                    }
                    else if (GameCanvas2.screen == 36) {
                        this.menuHeight = 124;
                    }
                    this.menuX = 120 - (this.menuWidth >> 1) + 1;
                    this.menuY = 220 - this.menuHeight - 2;
                    graphics.setClip(0, 0, 240, 240);
                    if (GameCanvas2.overlayShown || GameCanvas2.screen == 39) {
                        if (GameCanvas2.screen == 33 || GameCanvas2.screen == 34) {
                            this.menuY -= 5;
                        }
                    }
                    graphics.setColor(-28928);
                    graphics.setFont(GameCanvas2.font);
                    if (GameCanvas2.screen == 34) {
                        graphics.drawString("", 120, this.menuY - 24 - 30, 17);
                    }
                    else if (GameCanvas2.screen == 35) {
                        graphics.drawString("", 120, this.menuY - 22 - 38 - 50, 17);
                    }
                    else if (GameCanvas2.screen == 36) {
                        graphics.drawString(new StringBuffer().append((GameCanvas2.recordTable > 0) ? ((GameCanvas2.recordTable == 1) ? "" : ((GameCanvas2.recordTable == 2) ? "" : ((GameCanvas2.recordTable == 3) ? "" : ((GameCanvas2.recordTable == 4) ? "" : "")))) : "").append("").append("").append(" ").toString(), 122, 4, 17);
                    }
                    else if (GameCanvas2.screen == 30) {
                        graphics.drawString("", 120, this.menuY - 22 - 32 - 50, 17);
                    }
                    else if (GameCanvas2.screen == 37) {
                        graphics.drawString("", 120, this.menuY - 22 - 32 - 50, 17);
                    }
                    else if (GameCanvas2.screen == 32 || GameCanvas2.screen == 39) {
                        graphics.setColor(-28928);
                        graphics.setFont(GameCanvas2.font);
                        graphics.drawString(new StringBuffer().append(" ").append((GameCanvas2.screen == 32) ? "" : "").append("").toString(), 120, 29, 17);
                    }
                    // record table: four columns per row, "NEW" marks a fresh entry
                    if (GameCanvas2.screen == 36 && GameCanvas2.items != null && GameCanvas2.items[0] != null && GameCanvas2.items.length == 40) {
                        for (int row = 0; row < 10; ++row) {
                            if (GameCanvas2.items.length >= row * 4 + 3 && GameCanvas2.items[row * 4 + 3].equals("NEW") && (now - this.startTime >> 9) % 2L == 0L) {
                                graphics.drawImage(GameCanvas2.buttonImages[1], this.menuX - 2, this.menuY + 3 + (row + 1) * 16 - 75, 20);
                            }
                            drawText(graphics, GameCanvas2.items[row * 4], this.menuX, this.menuY + 3 + (row + 1) * 16 - 75, 20);
                            drawText(graphics, GameCanvas2.items[row * 4 + 1], this.menuX + 17, this.menuY + 3 + (row + 1) * 16 - 75, 20);
                            drawText(graphics, GameCanvas2.items[row * 4 + 2], this.menuX + this.menuWidth, this.menuY + 3 + (row + 1) * 16 - 75, 24);
                        }
                        break;
                    }
                    if (GameCanvas2.screen == 0) {
                        graphics.drawImage(GameCanvas2.titleImage, (240 - GameCanvas2.titleImage.getWidth()) / 2, (240 - GameCanvas2.titleImage.getHeight()) / 2, 20);
                        break;
                    }
                    if (GameCanvas2.screen >= 30) {
                        int rowOffset = 0;
                        if (GameCanvas2.screen == 34) {
                            rowOffset = -20;
                        }
                        if (GameCanvas2.screen == 40) {
                            rowOffset = -50;
                        }
                        if (GameCanvas2.screen == 39) {
                            rowOffset = 10;
                        }
                        if (GameCanvas2.screen == 37) {
                            rowOffset = -48;
                        }
                        if (GameCanvas2.screen == 30) {
                            rowOffset = -46;
                        }
                        if (GameCanvas2.screen == 35) {
                            rowOffset = -44;
                        }
                        if (GameCanvas2.screen == 38) {
                            rowOffset = -50;
                        }
                        if (GameCanvas2.screen == 31) {
                            rowOffset = -50;
                        }
                        if (GameCanvas2.screen == 32) {
                            rowOffset = -10;
                        }
                        for (int i = 0; i < itemCount; ++i) {
                            if (i == GameCanvas2.selection && GameCanvas2.selectable) {
                                if ((now - this.startTime >> 9) % 2L == 0L) {
                                    graphics.drawImage(GameCanvas2.buttonImages[1], 3, this.menuY + 1 - 5 * itemCount + (i + ((GameCanvas2.screen == 34) ? 1 : 0)) * 18 + rowOffset, 20);
                                }
                                else {
                                    graphics.drawImage(GameCanvas2.buttonImages[0], 3, this.menuY + 1 - 5 * itemCount + (i + ((GameCanvas2.screen == 34) ? 1 : 0)) * 18 + rowOffset, 20);
                                }
                            }
                            if (i != 0 || GameCanvas2.screen != 40 || GameCanvas2.settings[4] != 0) {
                                graphics.drawString(new StringBuffer().append(" ").append(GameCanvas2.items[i]).append(" ").toString(), 120, this.menuY - 5 * itemCount + (i + ((GameCanvas2.screen == 34) ? 1 : 0)) * 18 + rowOffset, 17);
                            }
                        }
                        if (GameCanvas2.screen == 38 && GameCanvas2.selection == 0) {
                            if (GameCanvas2.cursorRow >= 1) {
                                graphics.drawString("/\\", 229, 6, 20);
                            }
                            if (GameCanvas2.cursorRow <= 1) {
                                graphics.drawString("\\/", 229, 217, 36);
                            }
                        }
                    }
                    break;
                case 50:
                case 51:
                    if (this.iconSprites == null) {
                        this.iconSprites = new ImageSprite[5];
                        for (int j = 0; j < 5; ++j) {
                            this.iconSprites[j] = new ImageSprite(24, 18, j * 24, 0, false, 1, "");
                        }
                    }
                    graphics.setColor(-28928);
                    graphics.setFont(GameCanvas2.font);
                    for (int k = 0; k < 5; ++k) {
                        this.iconSprites[k].paintAt(graphics, 6, 8 + k * 25 - 1, 20);
                        String s = "";
                        if (k == 1) {
                            s = "";
                        }
                        if (k == 2) {
                            s = "";
                        }
                        if (k == 3) {
                            s = "";
                        }
                        if (k == 4) {
                            s = "";
                        }
                        graphics.drawString(s, 34, 11 + k * 25 - 2, 20);
                    }
                    break;
                case 52:
                case 53:
                    for (int slot = 0; slot < 12; ++slot) {
                        if (slot == GameCanvas2.selection && GameCanvas2.selectable) {
                            if (this.editingName || (now - this.startTime >> 9) % 2L != 0L) {
                                if (slot <= 1) {
                                    graphics.drawImage(GameCanvas2.buttonImages[0], 3, 6 + (slot + 2) * 19, 20);
                                }
                                else {
                                    graphics.drawImage(GameCanvas2.slotImages[0], 3 + slot % 2 * 118, 6 + ((slot + 2 >> 1) + 2) * 11 + 45, 20);
                                }
                            }
                            else if (slot <= 1) {
                                graphics.drawImage(GameCanvas2.buttonImages[1], 3, 6 + (slot + 2) * 19, 20);
                            }
                            else {
                                graphics.drawImage(GameCanvas2.slotImages[1], 3 + slot % 2 * 118, 6 + ((slot + 2 >> 1) + 2) * 11 + 45, 20);
                            }
                        }
                        else if (GameCanvas2.redraw && slot > 1 && slot - 2 >= this.playerCount) {
                            graphics.drawImage(GameCanvas2.slotImages[2], 3 + slot % 2 * 118, 6 + ((slot + 2 >> 1) + 2) * 11 + 45, 20);
                        }
                    }
                    graphics.setColor(-28928);
                    graphics.setFont(GameCanvas2.font);
                    graphics.drawString("", 120, 7, 17);
                    graphics.drawString("", 120, 43, 17);
                    graphics.drawString(new StringBuffer().append("").append(this.playerCount).append("  >").toString(), 120, 62, 17);
                    for (int l = 0; l < this.playerCount; ++l) {
                        if (this.editingName && l == GameCanvas2.selection - 2) {
                            drawText(graphics, buildInputText(System.currentTimeMillis(), true), 4 + l % 2 * 118, 7 + ((l + 2 >> 1) + 3) * 11 + 45, 20);
                        }
                        else if (GameCanvas2.redraw || l == GameCanvas2.selection - 2) {
                            drawText(graphics, GameCanvas2.playerNames[l], 4 + l % 2 * 118, 7 + ((l + 2 >> 1) + 3) * 11 + 45, 20);
                        }
                    }
                    GameCanvas2.redraw = false;
                    break;
            }
        }
        catch (Exception ex) {}
    }

    private void waitFrames(final int durationMs) {
        final long start = System.currentTimeMillis();
        this.repaint();
        this.serviceRepaints();
        while (System.currentTimeMillis() - start < durationMs && !GameCanvas2.aborted) {
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.yield();
            }
            catch (Exception ex) {}
        }
    }

    public static void drawFrame(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setClip(0, 0, 240, 240);
        graphics.setColor(-15007744);
        graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
        graphics.setColor(-13095383);
        graphics.drawRect(x + 2, y + 2, width - 5, height - 5);
        graphics.drawRect(x + 1, y + 1, width - 3, height - 3);
        graphics.setColor(-4081245);
        graphics.drawRect(x, y, width - 1, height - 1);
    }

    public static void showRecordTable(final int table) {
        GameCanvas2.recordTable = table;
        GameCanvas2.items = GameCanvas.buildRecordRows(table);
        GameCanvas2.screen = 36;
        GameCanvas2.menuActive = true;
        GameCanvas2.selectable = false;
    }

    @Override
    public synchronized void pointerPressed(final int x, final int y) {
        if (GameCanvas2.screen <= 2) {
            GameCanvas2.screen = 40;
            GameCanvas2.aborted = true;
        }
        if (GameCanvas2.inGame) {
            if (x > 0 && x < 60 && y >= 214) {
                GameCanvas2.game.keyPressed(Canvas.KEY_NUM1);
            }
            if (x > 100 && x < 170 && y >= 214) {
                GameCanvas2.game.keyPressed(Canvas.KEY_NUM2);
            }
            if (x > 202 && x < 240 && y >= 214) {
                GameCanvas2.game.keyPressed(Canvas.KEY_NUM3);
            }
            return;
        }
        if (GameCanvas2.promptActive) {
            GameCanvas2.redraw = false;
            GameCanvas2.promptActive = false;
            for (GameCanvas2.loopIndex = 0; GameCanvas2.loopIndex < 10; ++GameCanvas2.loopIndex) {
                GameCanvas.newFlags[GameCanvas2.loopIndex] = -1;
            }
            GameCanvas2.screen = this.levelIndex;
            return;
        }
        switch (GameCanvas2.screen) {
            case 0:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                if (GameCanvas2.items != null) {
                    itemCount = GameCanvas2.items.length;
                }
                this.menuWidth = GameCanvas2.measureText(GameCanvas.dotRow);
                this.menuHeight = 11 * itemCount;
                if (GameCanvas2.screen == 34) {
                    this.menuHeight += 9;
                }
                else if (GameCanvas2.screen == 36) {
                    this.menuHeight = 124;
                }
                this.menuX = 120 - (this.menuWidth >> 1) + 1;
                this.menuY = 220 - this.menuHeight - 2;
                if ((GameCanvas2.overlayShown || GameCanvas2.screen == 39) && (GameCanvas2.screen == 33 || GameCanvas2.screen == 34)) {
                    this.menuY -= 5;
                }
                if (GameCanvas2.screen == 38 && GameCanvas2.selection == 0) {
                    if (x > 200 && y > 200) {
                        if (++GameCanvas2.cursorRow > 2) {
                            GameCanvas2.cursorRow = 2;
                        }
                    }
                    else if (x > 200 && y < 40 && --GameCanvas2.cursorRow < 0) {
                        GameCanvas2.cursorRow = 0;
                    }
                    GameCanvas2.screenDirty = false;
                    GameCanvas2.items = GameCanvas2.helpPages[GameCanvas2.cursorRow];
                }
                if (GameCanvas2.screen >= 30) {
                    int rowOffset = 0;
                    if (GameCanvas2.screen == 34) {
                        rowOffset = -20;
                    }
                    if (GameCanvas2.screen == 40) {
                        rowOffset = -50;
                    }
                    if (GameCanvas2.screen == 39) {
                        rowOffset = 10;
                    }
                    if (GameCanvas2.screen == 37) {
                        rowOffset = -48;
                    }
                    if (GameCanvas2.screen == 30) {
                        rowOffset = -46;
                    }
                    if (GameCanvas2.screen == 35) {
                        rowOffset = -44;
                    }
                    if (GameCanvas2.screen == 38) {
                        rowOffset = -50;
                    }
                    if (GameCanvas2.screen == 31) {
                        rowOffset = -50;
                    }
                    if (GameCanvas2.screen == 32) {
                        rowOffset = -10;
                    }
                    itemIndex = 0;
                    while (itemIndex < itemCount) {
                        if (y > this.menuY + 1 - 5 * itemCount + (itemIndex + ((GameCanvas2.screen == 34) ? 1 : 0)) * 18 + rowOffset && y <= this.menuY + 1 - 5 * itemCount + (itemIndex + 1 + ((GameCanvas2.screen == 34) ? 1 : 0)) * 18 + rowOffset) {
                            if (GameCanvas2.settings[4] != 0) {
                                GameCanvas2.selection = itemIndex;
                            }
                            else if (itemIndex != 0) {
                                GameCanvas2.selection = itemIndex;
                            }
                            else if (GameCanvas2.screen != 40) {
                                GameCanvas2.selection = 0;
                            }
                        }
                        ++itemIndex;
                    }
                    break;
                }
                break;
            case 50:
            case 51:
                itemIndex = 0;
                while (itemIndex < 5) {
                    if (y > 7 + itemIndex * 25 && y < 7 + (itemIndex + 1) * 25) {
                        GameCanvas2.cursorRow = itemIndex;
                    }
                    ++itemIndex;
                }
                break;
            case 52:
            case 53:
                itemIndex = 0;
                while (itemIndex < 12) {
                    if (itemIndex <= 1 && y > 6 + (itemIndex + 2) * 19 && y < 6 + (itemIndex + 3) * 19 && x > 90 && x < 150) {
                        GameCanvas2.selection = itemIndex;
                    }
                    ++itemIndex;
                }
                if (GameCanvas2.selection == 1 && y > 63 && y < 82) {
                    if (x < 90) {
                        --this.playerCount;
                    }
                    if (x > 150) {
                        ++this.playerCount;
                    }
                    if (this.playerCount <= 0) {
                        this.playerCount = 10;
                    }
                    if (this.playerCount > 10) {
                        this.playerCount = 1;
                    }
                    break;
                }
                break;
        }
        this.repaint();
        this.serviceRepaints();
    }

    @Override
    public synchronized void keyPressed(final int keyCode) {
        if (GameCanvas2.screen <= 2) {
            return;
        }
        this.lastKey = keyCode;
        ++this.keyCount;
        if (GameCanvas2.inGame) {
            GameCanvas2.game.keyPressed(keyCode);
            return;
        }
        if (GameCanvas2.promptActive) {
            GameCanvas2.redraw = false;
            GameCanvas2.promptActive = false;
            for (GameCanvas2.loopIndex = 0; GameCanvas2.loopIndex < 10; ++GameCanvas2.loopIndex) {
                GameCanvas.newFlags[GameCanvas2.loopIndex] = -1;
            }
            GameCanvas2.screen = this.levelIndex;
            return;
        }
        if (GameCanvas2.screen > 2) {
            this.startTime = System.currentTimeMillis();
        }
        if (GameCanvas2.screen != 52 && GameCanvas2.screen != 53) {
            if (GameCanvas2.screen == 40 && keyCode == -21) {
                if (!GameCanvas2.exitPending) {
                    this.showExitPrompt("", keyCode, GameCanvas2.selection);
                }
                else {
                    GameCanvas2.thread = null;
                    GameCanvas2.midlet.quit();
                }
                return;
            }
            if (GameCanvas2.menuActive && keyCode == -21) {
                if (GameCanvas2.screen == 33) {
                    saveSettings();
                    if (!GameCanvas2.loading) {
                        showMainMenu();
                        GameCanvas2.selection = 4;
                    }
                    else {
                        GameCanvas2.screen = 32;
                        GameCanvas2.items = GameCanvas2.pauseMenu;
                        GameCanvas2.selection = 1;
                    }
                }
                else if (GameCanvas2.screen != 32 && GameCanvas2.screen != 39) {
                    if (GameCanvas2.screen == 34) {
                        GameCanvas2.selection = 1;
                        this.keyPressed(-20);
                    }
                    else if (GameCanvas2.screen == 30) {
                        showMainMenu();
                        GameCanvas2.selection = 1;
                    }
                    else if (GameCanvas2.screen == 35) {
                        showMainMenu();
                        GameCanvas2.selection = 2;
                    }
                    else if (GameCanvas2.screen == 37) {
                        showMainMenu();
                        GameCanvas2.selection = 3;
                    }
                    else if (GameCanvas2.screen == 38) {
                        GameCanvas2.selectable = true;
                        GameCanvas2.screen = 37;
                        GameCanvas2.items = GameCanvas2.helpMenu;
                        GameCanvas2.cursorRow = 0;
                        this.removeCommand(GameCanvas2.okCommand);
                        GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                        this.addCommand(GameCanvas2.okCommand);
                    }
                    else if (GameCanvas2.screen == 31) {
                        showMainMenu();
                        GameCanvas2.selection = 4;
                        this.removeCommand(GameCanvas2.okCommand);
                        GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                        this.addCommand(GameCanvas2.okCommand);
                    }
                    else if (GameCanvas2.screen == 50) {
                        showModeMenu();
                        GameCanvas2.selection = 2;
                    }
                    else if (GameCanvas2.screen == 51) {
                        showModeMenu();
                        GameCanvas2.selection = 1;
                    }
                    else if (GameCanvas2.screen == 36) {
                        GameCanvas2.screen = 35;
                        GameCanvas2.items = GameCanvas2.tableMenu;
                        GameCanvas2.selectable = true;
                        GameCanvas2.menuActive = true;
                        GameCanvas2.selection = GameCanvas2.recordTable;
                        this.removeCommand(GameCanvas2.okCommand);
                        GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                        this.addCommand(GameCanvas2.okCommand);
                    }
                }
                else {
                    GameCanvas2.loadingImage = null;
                    if (GameCanvas2.loading) {
                        GameCanvas2.buttonImages = null;
                        System.gc();
                        if (GameCanvas2.screen == 39) {
                            GameCanvas.gameState = GameCanvas.gameState - (GameCanvas.gameState % 10 - 1);
                        }
                        GameCanvas2.inGame = true;
                        GameCanvas2.game.bgDrawn = false;
                    }
                    GameCanvas2.overlayShown = false;
                    GameCanvas2.cachedNames = null;
                }
            }
            else if (GameCanvas2.screen != 50 && GameCanvas2.screen != 51) {
                if ((GameCanvas2.screen == 38 && GameCanvas2.selection == 0) || GameCanvas2.screen == 31) {
                    if (this.getGameAction(keyCode) == Canvas.DOWN) {
                        if (++GameCanvas2.cursorRow > 2) {
                            GameCanvas2.cursorRow = 2;
                        }
                    }
                    else if (this.getGameAction(keyCode) == Canvas.UP && --GameCanvas2.cursorRow < 0) {
                        GameCanvas2.cursorRow = 0;
                    }
                    GameCanvas2.screenDirty = false;
                    if (GameCanvas2.screen == 31) {
                        GameCanvas2.items = GameCanvas2.aboutLines;
                    }
                    else {
                        GameCanvas2.items = GameCanvas2.helpPages[GameCanvas2.cursorRow];
                    }
                    this.removeCommand(GameCanvas2.okCommand);
                    GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                    this.addCommand(GameCanvas2.okCommand);
                }
                else if (GameCanvas2.screen == 39) {
                    final String label = GameCanvas2.items[GameCanvas2.selection];
                    this.itemCount = GameCanvas2.items.length;
                    GameCanvas2.redraw = true;
                    if (this.getGameAction(keyCode) == Canvas.DOWN) {
                        if (++GameCanvas2.selection >= this.itemCount) {
                            GameCanvas2.selection = 0;
                        }
                        if (GameCanvas2.items[GameCanvas2.selection] == "") {
                            this.keyPressed(keyCode);
                        }
                    }
                    else if (this.getGameAction(keyCode) == Canvas.UP) {
                        if (--GameCanvas2.selection < 0) {
                            GameCanvas2.selection = this.itemCount - 1;
                        }
                        if (GameCanvas2.items[GameCanvas2.selection] == "") {
                            this.keyPressed(keyCode);
                        }
                    }
                    else if (this.isSelectKey(keyCode) && (label == GameCanvas2.promptMenu[0] || label == GameCanvas2.promptMenu[1])) {
                        GameCanvas2.items = GameCanvas2.prevItems;
                        GameCanvas2.selectable = GameCanvas2.prevSelectable;
                        GameCanvas2.menuActive = GameCanvas2.prevMenuActive;
                        if (label == GameCanvas2.promptMenu[0]) {
                            GameCanvas2.exitPending = false;
                            GameCanvas2.loadingImage = null;
                            if (GameCanvas2.loading) {
                                GameCanvas2.buttonImages = null;
                                System.gc();
                                GameCanvas.gameState = GameCanvas.gameState - (GameCanvas.gameState % 10 - 1);
                                GameCanvas2.game.bgDrawn = false;
                                GameCanvas2.inGame = true;
                            }
                            GameCanvas2.overlayShown = false;
                            GameCanvas2.cachedNames = null;
                        }
                        else {
                            GameCanvas2.exitPending = false;
                            GameCanvas2.game.setSessionActive(false);
                            GameCanvas2.game.inCampaign = false;
                            GameCanvas2.overlayShown = false;
                            GameCanvas2.loadingImage = null;
                            GameCanvas2.hintShown = false;
                            showMainMenu();
                        }
                    }
                }
                else if (GameCanvas2.screen == 40 || GameCanvas2.screen == 35 || GameCanvas2.screen == 33 || GameCanvas2.screen == 32 || GameCanvas2.screen == 34 || GameCanvas2.screen == 30 || GameCanvas2.screen == 37) {
                    this.itemCount = GameCanvas2.items.length;
                    GameCanvas2.redraw = true;
                    if (this.getGameAction(keyCode) == Canvas.DOWN) {
                        if (++GameCanvas2.selection >= this.itemCount) {
                            GameCanvas2.selection = 0;
                        }
                        if (GameCanvas2.items[GameCanvas2.selection] == "") {
                            this.keyPressed(keyCode);
                        }
                    }
                    else if (this.getGameAction(keyCode) == Canvas.UP) {
                        if (--GameCanvas2.selection < 0) {
                            GameCanvas2.selection = this.itemCount - 1;
                        }
                        if (GameCanvas2.items[GameCanvas2.selection] == "") {
                            this.keyPressed(keyCode);
                        }
                    }
                    else if (this.isSelectKey(keyCode)) {
                        // menu entries are matched by identity against the menu tables
                        final String choice = GameCanvas2.items[GameCanvas2.selection];
                        if (choice == GameCanvas2.mainMenu[0]) {
                            GameCanvas.hasSavedState = true;
                            loadSettings();
                            GameCanvas2.screen = GameCanvas2.settings[4];
                            if (GameCanvas2.settings[3] == 1) {
                                GameCanvas2.game.inCampaign = true;
                            }
                            else {
                                GameCanvas2.game.inCampaign = false;
                            }
                        }
                        else if (choice == GameCanvas2.mainMenu[1]) {
                            showModeMenu();
                        }
                        else if (choice == GameCanvas2.mainMenu[2]) {
                            GameCanvas2.screen = 35;
                            GameCanvas2.selection = 0;
                            GameCanvas2.items = GameCanvas2.tableMenu;
                            GameCanvas2.menuActive = true;
                            GameCanvas2.selectable = true;
                        }
                        else if (choice == GameCanvas2.mainMenu[3]) {
                            GameCanvas2.selection = 0;
                            GameCanvas2.menuActive = true;
                            GameCanvas2.selectable = true;
                            GameCanvas2.items = GameCanvas2.helpMenu;
                            GameCanvas2.screen = 37;
                        }
                        else if (choice == GameCanvas2.mainMenu[4]) {
                            GameCanvas2.screen = 31;
                            GameCanvas2.items = GameCanvas2.aboutLines;
                            GameCanvas2.menuActive = true;
                            GameCanvas2.selectable = false;
                            GameCanvas2.selection = 0;
                            GameCanvas2.cursorRow = 0;
                            this.removeCommand(GameCanvas2.okCommand);
                            GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                            this.addCommand(GameCanvas2.okCommand);
                        }
                        else if (choice == GameCanvas2.mainMenu[5]) {
                            if (!GameCanvas2.exitPending) {
                                this.showExitPrompt(choice, keyCode, GameCanvas2.selection);
                            }
                            else {
                                GameCanvas2.thread = null;
                                GameCanvas2.midlet.quit();
                            }
                            return;
                        }
                        else if (choice == GameCanvas2.pauseMenu[0]) {
                            if (GameCanvas2.loading) {
                                GameCanvas2.buttonImages = null;
                                System.gc();
                                GameCanvas2.inGame = true;
                                GameCanvas2.game.bgDrawn = false;
                            }
                            GameCanvas2.overlayShown = false;
                            GameCanvas2.cachedNames = null;
                        }
                        else if (choice == GameCanvas2.pauseMenu[1]) {
                            if (GameCanvas2.settings[4] != GameCanvas2.game.modeId) {
                                GameCanvas2.game.setSessionActive(true);
                            }
                            else {
                                GameCanvas2.game.setSessionActive(false);
                            }
                            GameCanvas2.game.inCampaign = false;
                            GameCanvas2.overlayShown = false;
                            return;
                        }
                        else {
                            if (choice == GameCanvas2.pauseMenu[2]) {
                                if (!GameCanvas2.exitPending) {
                                    this.showExitPrompt(choice, keyCode, GameCanvas2.selection);
                                }
                                else {
                                    GameCanvas2.thread = null;
                                    GameCanvas2.midlet.quit();
                                }
                                return;
                            }
                            if (choice == GameCanvas2.promptMenu[0] || choice == GameCanvas2.promptMenu[1]) {
                                GameCanvas2.screen = GameCanvas2.prevScreen;
                                GameCanvas2.items = GameCanvas2.prevItems;
                                if (GameCanvas2.pendingSelection != Integer.MAX_VALUE) {
                                    GameCanvas2.selection = GameCanvas2.pendingSelection;
                                }
                                GameCanvas2.selectable = GameCanvas2.prevSelectable;
                                GameCanvas2.menuActive = GameCanvas2.prevMenuActive;
                                if (choice == GameCanvas2.promptMenu[0]) {
                                    GameCanvas2.exitPending = true;
                                    if (GameCanvas2.pendingKey != Integer.MAX_VALUE) {
                                        this.keyPressed(GameCanvas2.pendingKey);
                                    }
                                    if (GameCanvas2.loading) {
                                        GameCanvas2.inGame = true;
                                    }
                                }
                                GameCanvas2.exitPending = false;
                            }
                            else if (GameCanvas2.items == GameCanvas2.helpMenu) {
                                GameCanvas2.cursorRow = 0;
                                GameCanvas2.items = GameCanvas2.helpPages[(GameCanvas2.selection == 0) ? GameCanvas2.selection : (GameCanvas2.selection + 2)];
                                GameCanvas2.selectable = false;
                                GameCanvas2.screen = 38;
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.tableMenu[0]) {
                                showRecordTable(0);
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.tableMenu[1]) {
                                showRecordTable(1);
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.tableMenu[2]) {
                                showRecordTable(2);
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.tableMenu[3]) {
                                showRecordTable(3);
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.tableMenu[4]) {
                                showRecordTable(4);
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.tableMenu[5]) {
                                showRecordTable(5);
                                this.removeCommand(GameCanvas2.okCommand);
                                GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                                this.addCommand(GameCanvas2.okCommand);
                            }
                            else if (choice == GameCanvas2.modeMenu[0]) {
                                GameCanvas2.screen = 53;
                                GameCanvas2.selection = 0;
                            }
                            else if (choice == GameCanvas2.modeMenu[1]) {
                                GameCanvas2.screen = 51;
                                GameCanvas2.selection = 0;
                            }
                            else if (choice == GameCanvas2.modeMenu[2]) {
                                GameCanvas2.screen = 50;
                                GameCanvas2.selection = 0;
                            }
                        }
                    }
                    // the first main menu entry is skipped while there is no saved game
                    if (GameCanvas2.items == GameCanvas2.mainMenu && GameCanvas2.settings[4] == 0 && GameCanvas2.selection == 0) {
                        if (this.getGameAction(keyCode) == Canvas.DOWN) {
                            GameCanvas2.selection = 1;
                        }
                        else {
                            GameCanvas2.selection = this.itemCount - 1;
                        }
                    }
                }
            }
            else if (this.isSelectKey(keyCode)) {
                if (GameCanvas2.cursorRow == 0) {
                    GameCanvas2.targetScreen = 11;
                }
                else if (GameCanvas2.cursorRow == 1) {
                    GameCanvas2.targetScreen = 12;
                }
                else if (GameCanvas2.cursorRow == 2) {
                    GameCanvas2.targetScreen = 13;
                }
                else if (GameCanvas2.cursorRow == 3) {
                    GameCanvas2.targetScreen = 14;
                }
                else if (GameCanvas2.cursorRow == 4) {
                    GameCanvas2.targetScreen = 15;
                }
                if (GameCanvas2.screen == 50) {
                    GameCanvas2.game.demoMode = true;
                    GameCanvas2.game.inCampaign = false;
                    GameCanvas.hasSavedState = false;
                    this.iconSprites = null;
                    System.gc();
                    GameCanvas2.screen = GameCanvas2.targetScreen;
                }
                else {
                    GameCanvas2.screen = 52;
                    GameCanvas2.redraw = true;
                    this.itemCount = 2 + this.playerCount;
                    GameCanvas2.selection = 0;
                }
            }
            else if (this.getGameAction(keyCode) == Canvas.DOWN) {
                if (++GameCanvas2.cursorRow > 4) {
                    GameCanvas2.cursorRow = 0;
                }
            }
            else if (this.getGameAction(keyCode) == Canvas.UP && --GameCanvas2.cursorRow < 0) {
                GameCanvas2.cursorRow = 4;
            }
        }
        else {
            this.itemCount = 2 + this.playerCount;
            if (this.isSelectKey(keyCode) && GameCanvas2.selection > 1) {
                if (!this.editingName || keyCode != Canvas.KEY_NUM5) {
                    this.editingName = !this.editingName;
                    GameCanvas2.menuActive = !this.editingName;
                    if (this.editingName) {
                        this.removeCommand(GameCanvas2.okCommand);
                        GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                        this.addCommand(GameCanvas2.okCommand);
                        // default names start with an empty buffer
                        if (GameCanvas2.playerNames[GameCanvas2.selection - 2] == null || (GameCanvas2.playerNames[GameCanvas2.selection - 2].length() >= "Playman".length() && GameCanvas2.playerNames[GameCanvas2.selection - 2].substring(0, "Playman".length()).toUpperCase().equals("Playman".toUpperCase()))) {
                            setText("");
                        }
                        else {
                            setText(GameCanvas2.playerNames[GameCanvas2.selection - 2]);
                        }
                    }
                    else {
                        GameCanvas2.playerNames[GameCanvas2.selection - 2] = buildInputText(0L, false);
                        this.removeCommand(GameCanvas2.okCommand);
                        GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                        this.addCommand(GameCanvas2.okCommand);
                    }
                }
                else {
                    pushChar(5, (int)System.currentTimeMillis());
                }
            }
            else if (this.isSelectKey(keyCode) && GameCanvas2.selection == 0) {
                GameCanvas2.game.playerCount = this.playerCount;
                GameCanvas2.game.playerNames = GameCanvas2.playerNames;
                GameCanvas2.game.demoMode = false;
                GameCanvas.hasSavedState = false;
                GameCanvas2.settings[7] = this.playerCount;
                this.iconSprites = null;
                System.gc();
                if (GameCanvas2.screen == 53) {
                    GameCanvas2.game.inCampaign = true;
                    GameCanvas2.settings[3] = 1;
                    GameCanvas2.screen = 11;
                }
                else {
                    GameCanvas2.game.inCampaign = false;
                    GameCanvas2.settings[3] = 0;
                    GameCanvas2.screen = GameCanvas2.targetScreen;
                }
            }
            else if (keyCode == -21 && !this.editingName) {
                if (GameCanvas2.screen == 52) {
                    GameCanvas2.screen = 51;
                    GameCanvas2.redraw = true;
                    GameCanvas2.screenDirty = false;
                }
                else {
                    showModeMenu();
                    GameCanvas2.selection = 0;
                }
            }
            else if (this.editingName) {
                if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                    pushChar(keyCode - Canvas.KEY_NUM0, (int)System.currentTimeMillis());
                }
                else if (keyCode == -21) {
                    backspace();
                }
                else if (this.getGameAction(keyCode) == Canvas.UP || this.getGameAction(keyCode) == Canvas.DOWN) {
                    this.editingName = false;
                    this.removeCommand(GameCanvas2.okCommand);
                    GameCanvas2.okCommand = new Command("", Command.EXIT, 0);
                    this.addCommand(GameCanvas2.okCommand);
                    GameCanvas2.playerNames[GameCanvas2.selection - 2] = getText();
                }
            }
            else {
                GameCanvas2.redraw = true;
                if (this.getGameAction(keyCode) == Canvas.DOWN) {
                    if (GameCanvas2.selection < 2) {
                        ++GameCanvas2.selection;
                    }
                    else {
                        GameCanvas2.selection += 2;
                    }
                    if (GameCanvas2.selection >= this.itemCount) {
                        GameCanvas2.selection = 0;
                    }
                }
                else if (this.getGameAction(keyCode) == Canvas.UP) {
                    if (GameCanvas2.selection > 2) {
                        GameCanvas2.selection -= 2;
                    }
                    else {
                        --GameCanvas2.selection;
                    }
                    if (GameCanvas2.selection < 0) {
                        GameCanvas2.selection = this.itemCount - 1;
                    }
                }
                else if (this.getGameAction(keyCode) == Canvas.LEFT) {
                    if (GameCanvas2.selection == 1) {
                        --this.playerCount;
                        if (this.playerCount < 1) {
                            this.playerCount = 10;
                        }
                    }
                    else if (GameCanvas2.selection > 1 && (this.playerCount % 2 == 0 || GameCanvas2.selection < this.playerCount + 1)) {
                        if (GameCanvas2.selection % 2 == 0) {
                            ++GameCanvas2.selection;
                        }
                        else {
                            --GameCanvas2.selection;
                        }
                    }
                }
                else if (this.getGameAction(keyCode) == Canvas.RIGHT) {
                    if (GameCanvas2.selection == 1) {
                        ++this.playerCount;
                        if (this.playerCount > 10) {
                            this.playerCount = 1;
                        }
                    }
                    else if (GameCanvas2.selection > 1 && (this.playerCount % 2 == 0 || GameCanvas2.selection < this.playerCount + 1)) {
                        if (GameCanvas2.selection % 2 == 1) {
                            --GameCanvas2.selection;
                        }
                        else {
                            ++GameCanvas2.selection;
                        }
                    }
                }
            }
        }
        this.hintShown = false;
        this.repaint();
        this.serviceRepaints();
    }

    @Override
    public void keyReleased(final int keyCode) {
        if (GameCanvas2.inGame) {
            GameCanvas2.game.keyReleased(keyCode);
        }
    }

    public static void showMainMenu() {
        GameCanvas2.screen = 40;
        GameCanvas2.items = GameCanvas2.mainMenu;
        GameCanvas2.selection = 0;
        if (GameCanvas2.settings[4] == 0) {
            GameCanvas2.selection = 1;
        }
        GameCanvas2.selectable = true;
        GameCanvas2.menuActive = false;
        GameCanvas2.hintShown = false;
        GameCanvas2.redraw = true;
        Sound.stop();
    }

    public static void showModeMenu() {
        GameCanvas2.screen = 30;
        GameCanvas2.items = GameCanvas2.modeMenu;
        GameCanvas2.selection = 0;
        GameCanvas2.selectable = true;
        GameCanvas2.menuActive = true;
        GameCanvas2.redraw = true;
    }

    @Override
    public void showNotify() {
        GameCanvas2.hidden = false;
    }

    @Override
    public void hideNotify() {
        GameCanvas2.hidden = true;
        Sound.stop();
        if (GameCanvas2.inGame) {
            showPause();
        }
    }

    public static void showPause() {
        GameCanvas2.selection = 0;
        GameCanvas2.screen = 32;
        buildCursorImage(0, "", 234, 16);
        buildCursorImage(1, "", 234, 16);
        GameCanvas2.items = GameCanvas2.pauseMenu;
        GameCanvas2.menuActive = true;
        GameCanvas2.selectable = true;
        GameCanvas2.screenDirty = false;
        GameCanvas2.redraw = true;
        GameCanvas2.overlayShown = true;
        GameCanvas2.inGame = false;
    }

    public static void showReplayPrompt() {
        GameCanvas2.selection = 0;
        GameCanvas2.screen = 39;
        buildCursorImage(0, "", 234, 16);
        buildCursorImage(1, "", 234, 16);
        GameCanvas2.items = GameCanvas2.promptMenu;
        GameCanvas2.menuActive = true;
        GameCanvas2.selectable = true;
        GameCanvas2.screenDirty = false;
        GameCanvas2.redraw = true;
        GameCanvas2.overlayShown = true;
        GameCanvas2.inGame = false;
    }

    private void showExitPrompt(final String message, final int keyCode, final int returnSelection) {
        GameCanvas2.exitPending = false;
        GameCanvas2.inGame = false;
        GameCanvas2.prevScreen = GameCanvas2.screen;
        GameCanvas2.prevItems = GameCanvas2.items;
        GameCanvas2.prevSelectable = GameCanvas2.selectable;
        GameCanvas2.prevMenuActive = GameCanvas2.menuActive;
        GameCanvas2.screen = 34;
        GameCanvas2.items = GameCanvas2.promptMenu;
        GameCanvas2.selection = 0;
        GameCanvas2.text = message;
        GameCanvas2.pendingKey = keyCode;
        GameCanvas2.pendingSelection = returnSelection;
        GameCanvas2.menuActive = true;
        GameCanvas2.selectable = true;
        GameCanvas2.hintShown = false;
        this.repaint();
        this.serviceRepaints();
    }

    public boolean isSelectKey(final int keyCode) {
        return this.getGameAction(keyCode) == Canvas.FIRE || keyCode == -20 || keyCode == Canvas.KEY_NUM5;
    }

    public static byte[] readRecord(final String storeName) throws Exception {
        final RecordStore store = RecordStore.openRecordStore(storeName, false);
        try {
            return store.getRecord(1);
        }
        finally {
            store.closeRecordStore();
        }
    }

    public static void writeRecord(final String storeName, final byte[] data) throws Exception {
        final RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            if (store.getNumRecords() == 1) {
                store.setRecord(1, data, 0, data.length);
            }
            else {
                store.addRecord(data, 0, data.length);
            }
        }
        finally {
            store.closeRecordStore();
        }
    }

    private static void loadSettings() {
        try {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(readRecord("playman2")));
            for (int index = 0; index < GameCanvas2.settings.length; ++index) {
                GameCanvas2.settings[index] = dataInputStream.readInt();
            }
            for (int index = 0; index < 10; ++index) {
                GameCanvas2.text = dataInputStream.readUTF();
                if (GameCanvas2.text == null || GameCanvas2.text.length() < 2) {
                    GameCanvas2.playerNames[index] = new StringBuffer().append("Playman").append((index < 9) ? new StringBuffer().append("").append(index + 1).toString() : "").toString();
                }
                else {
                    GameCanvas2.playerNames[index] = GameCanvas2.text;
                }
            }
        }
        catch (Exception ex) {}
    }

    public static void saveSettings() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (int index = 0; index < GameCanvas2.settings.length; ++index) {
                dataOutputStream.writeInt(GameCanvas2.settings[index]);
            }
            for (int index = 0; index < 10; ++index) {
                dataOutputStream.writeUTF(GameCanvas2.playerNames[index]);
            }
            writeRecord("playman2", byteArrayOutputStream.toByteArray());
        }
        catch (Exception ex) {}
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == GameCanvas2.okCommand) {
            if (GameCanvas2.inGame) {
                GameCanvas2.game.keyPressed(Canvas.KEY_NUM5);
                return;
            }
            this.keyPressed(-20);
        }
        if (command == GameCanvas2.backCommand && !this.editingName) {
            if (GameCanvas2.screen == 52 || GameCanvas2.screen == 53) {
                showModeMenu();
                GameCanvas2.selection = 0;
                return;
            }
            if (GameCanvas2.screen == 34) {
                GameCanvas2.screen = GameCanvas2.prevScreen;
                GameCanvas2.items = GameCanvas2.prevItems;
                GameCanvas2.exitPending = false;
                GameCanvas2.selectable = GameCanvas2.prevSelectable;
                GameCanvas2.menuActive = GameCanvas2.prevMenuActive;
                GameCanvas2.selection = 1;
                return;
            }
            this.keyPressed(-21);
        }
        if (command == GameCanvas2.backCommand && this.editingName) {
            backspace();
        }
    }

    public static void vibrate(final int duration) {
        if (GameCanvas2.settings[1] == 1) {}
    }

    public static void applyOptionTwo() {
        if (GameCanvas2.settings[2] == 1) {}
    }

    // glyph index in the font strip: letters, then digits, then the symbol table
    private static int charToIndex(char lowerCase) {
        lowerCase = Character.toLowerCase(lowerCase);
        if (lowerCase >= 'a' && lowerCase <= 'z') {
            return lowerCase - 'a' + 1;
        }
        if (lowerCase >= '0' && lowerCase <= '9') {
            return lowerCase - '0' + 27;
        }
        for (int i = 0; i < GameCanvas2.symbols.length; ++i) {
            if (lowerCase == GameCanvas2.symbols[i]) {
                return 37 + i;
            }
        }
        return 0;
    }

    public static int measureText(final String str) {
        int width = 0;
        for (GameCanvas2.charIndex = 0; GameCanvas2.charIndex < str.length(); ++GameCanvas2.charIndex) {
            width += GameCanvas2.charWidths[charToIndex(str.charAt(GameCanvas2.charIndex))];
        }
        return width + 1;
    }

    public static void drawText(final Graphics graphics, final String str, final int x, final int y, final int anchor) {
        drawTextAligned(graphics, str, x, y, 0, anchor, true);
    }

    // draws text glyph by glyph from the bitmap font, clipping each glyph cell
    public static void drawTextAligned(final Graphics graphics, final String str, final int x, final int y, final int topCut, final int anchor, final boolean resetClip) {
        if (GameCanvas2.fontImage == null) {
            return;
        }
        try {
            if (!resetClip) {
                GameCanvas2.clipX = graphics.getClipX();
                GameCanvas2.clipY = graphics.getClipY();
                GameCanvas2.clipWidth = graphics.getClipWidth();
                GameCanvas2.clipHeight = graphics.getClipHeight();
            }
            int drawX;
            if ((anchor & Graphics.LEFT) != 0) {
                drawX = x;
            }
            else if ((anchor & Graphics.RIGHT) != 0) {
                drawX = x - measureText(str);
            }
            else if ((anchor & Graphics.HCENTER) != 0) {
                drawX = x - (measureText(str) >> 1);
            }
            else {
                drawX = x;
            }
            int drawY;
            if ((anchor & Graphics.TOP) != 0) {
                drawY = y;
            }
            else if ((anchor & Graphics.BOTTOM) != 0) {
                drawY = y - 9;
            }
            else if ((anchor & Graphics.BASELINE) != 0) {
                drawY = y - 14;
            }
            else if ((anchor & Graphics.VCENTER) != 0) {
                drawY = y - 4;
            }
            else {
                drawY = y;
            }
            for (int i = 0; i < str.length(); ++i) {
                final int glyph = charToIndex(str.charAt(i));
                graphics.setClip(drawX, drawY + topCut, GameCanvas2.charWidths[glyph], 9 - topCut);
                if (!resetClip) {
                    if (drawX >= GameCanvas2.clipX && drawX + GameCanvas2.charWidths[glyph] <= GameCanvas2.clipX + GameCanvas2.clipWidth && drawY >= GameCanvas2.clipY && drawY + 9 <= GameCanvas2.clipY + GameCanvas2.clipHeight) {
                        graphics.drawImage(GameCanvas2.fontImage, drawX - GameCanvas2.charOffsets[glyph], drawY + topCut, 20);
                    }
                }
                else {
                    graphics.drawImage(GameCanvas2.fontImage, drawX - GameCanvas2.charOffsets[glyph], drawY + topCut, 20);
                }
                drawX += GameCanvas2.charWidths[glyph];
            }
            if (resetClip) {
                graphics.setClip(0, 0, 240, 240);
            }
            else {
                graphics.setClip(GameCanvas2.clipX, GameCanvas2.clipY, GameCanvas2.clipWidth, GameCanvas2.clipHeight);
            }
        }
        catch (Exception ex) {}
    }

    public static void initCharSets() {
        GameCanvas2.cursorPos = 0;
        GameCanvas2.charIndexInSet = 0;
        GameCanvas2.lastKeyTime = 0L;
        GameCanvas2.textBuffer = new char[GameCanvas2.maxTextLength];
        for (GameCanvas2.charIndex = 0; GameCanvas2.charIndex < GameCanvas2.maxTextLength; ++GameCanvas2.charIndex) {
            GameCanvas2.textBuffer[GameCanvas2.charIndex] = ' ';
        }
        GameCanvas2.charSets = new char[10][];
        GameCanvas2.charSets[0] = GameCanvas2.charsetDefault;
        GameCanvas2.charSets[1] = GameCanvas2.charsetA;
        GameCanvas2.charSets[2] = GameCanvas2.charsetB;
        GameCanvas2.charSets[3] = GameCanvas2.charsetC;
        GameCanvas2.charSets[4] = GameCanvas2.charsetD;
        GameCanvas2.charSets[5] = GameCanvas2.charsetE;
        GameCanvas2.charSets[6] = GameCanvas2.charsetF;
        GameCanvas2.charSets[7] = GameCanvas2.charsetG;
        GameCanvas2.charSets[8] = GameCanvas2.charsetH;
        GameCanvas2.charSets[9] = GameCanvas2.charsetI;
    }

    // multi-tap entry: the same key within the timeout cycles through its characters
    public static void pushChar(final int key, final long time) {
        if (GameCanvas2.lastCharSet == key && time <= GameCanvas2.lastKeyTime + GameCanvas2.multiTapTimeout) {
            ++GameCanvas2.charIndexInSet;
            if (GameCanvas2.charIndexInSet >= GameCanvas2.charSets[GameCanvas2.lastCharSet].length) {
                GameCanvas2.charIndexInSet = 0;
            }
        }
        else {
            if (GameCanvas2.backspaced) {
                GameCanvas2.backspaced = false;
            }
            else {
                ++GameCanvas2.cursorPos;
            }
            if (GameCanvas2.cursorPos >= GameCanvas2.maxTextLength) {
                GameCanvas2.cursorPos = GameCanvas2.maxTextLength - 1;
            }
            GameCanvas2.lastCharSet = key;
            GameCanvas2.charIndexInSet = 0;
        }
        GameCanvas2.lastKeyTime = time;
        GameCanvas2.textBuffer[GameCanvas2.cursorPos] = GameCanvas2.charSets[GameCanvas2.lastCharSet][GameCanvas2.charIndexInSet];
    }

    public static void backspace() {
        if (GameCanvas2.cursorPos < 0) {
            GameCanvas2.cursorPos = 0;
        }
        GameCanvas2.textBuffer[GameCanvas2.cursorPos] = ' ';
        --GameCanvas2.cursorPos;
        if (GameCanvas2.cursorPos < 0) {
            GameCanvas2.backspaced = true;
            GameCanvas2.cursorPos = 0;
        }
    }

    public static String buildInputText(final long time, final boolean withCursor) {
        GameCanvas2.resultText = "";
        for (GameCanvas2.charIndex = 0; GameCanvas2.charIndex < GameCanvas2.cursorPos + 1; ++GameCanvas2.charIndex) {
            GameCanvas2.resultText = new StringBuffer().append(GameCanvas2.resultText).append(GameCanvas2.textBuffer[GameCanvas2.charIndex]).toString();
        }
        if (withCursor && time > GameCanvas2.lastKeyTime + GameCanvas2.multiTapTimeout) {
            GameCanvas2.resultText = new StringBuffer().append(GameCanvas2.resultText).append(GameCanvas2.cursorChars[(int)(time >> 9) % 2]).toString();
        }
        if (GameCanvas2.backspaced && withCursor) {
            return new StringBuffer().append("").append(GameCanvas2.cursorChars[(int)(time >> 9) % 2]).toString();
        }
        return GameCanvas2.resultText;
    }

    public static String getText() {
        return buildInputText(0L, false);
    }

    public static void setText(final String value) {
        final String textValue = (value == null) ? "" : value;
        for (GameCanvas2.charIndex = 0; GameCanvas2.charIndex < textValue.length(); ++GameCanvas2.charIndex) {
            GameCanvas2.textBuffer[GameCanvas2.charIndex] = textValue.charAt(GameCanvas2.charIndex);
        }
        GameCanvas2.cursorPos = textValue.length() - 1;
    }
}
