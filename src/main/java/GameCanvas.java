import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{
    public static String[][] recordNames = new String[6][10];
    public static int[][] recordScores = new int[6][10];
    public static boolean recordsReady = false;
    public static String[] displayRows = new String[40];
    public static int currentTable = -1;
    public static int newEntryIndex;
    public static byte[] newFlags = new byte[10];
    private static int initialState = -1;
    private ImageSprite ridgeSprite; //'i26' image
    public ImageSprite hillImage; //'i01' image
    private ImageSprite roadTile; //'i28' image
    private ImageSprite roadTileAlt; //'i28' image
    private ImageSprite startSprite; //'i29' image
    private ImageSprite blinkSprite; //'i20' image
    private ImageSprite runSprite; //'i05' image
    private ImageSprite runnerSprite; //'i04' image
    private ImageSprite throwerSprite; //'i09' image
    private ImageSprite sitSprite; //'i32' image
    private ImageSprite crouchSprite; //'i19' image
    private ImageSprite jumpSprite; //'i18' image
    private ImageSprite fallSprite; //'i17' image
    private ImageSprite aimDial; //'i21' image
    private ImageSprite hurdleSprite; //'i24' image
    private ImageSprite lowHurdleSprite; //'i25' image
    private ImageSprite dustSprite; //'i10' image
    private ImageSprite splashSprite; //'i10' image
    private ImageSprite wallSprite; //'i30' image
    private ImageSprite shadowSprite; //'i36' image
    private ImageSprite rampTile; //'i16' image
    private ImageSprite rampWideTile; //'i22' image
    private ImageSprite pitTile; //'i00' image
    private ImageSprite[] headerIcons;
    private ImageSprite[] headerBadges;
    private boolean blinkOn = false;
    public int jumpPhase;
    public int aimAngle;
    public int verticalVel;
    public int verticalAccum;
    public int scrollOffset;
    public int heightOffset;
    public int heightAccum;
    public final int[] aimDx = {
        38, 38, 38, 37, 36, 35, 34, 32, 31, 29,
        27, 25, 22, 20, 17, 15, 12, 9, 6, 3,
        0
    };
    public final int[] aimDy = {
        0, 3, 6, 9, 12, 15, 17, 20, 22, 25,
        27, 29, 31, 32, 34, 35, 36, 37, 38, 38,
        38
    };
    public int[] hurdleHit = new int[10];
    public int[] hurdleY = new int[10];
    public int bonusCount = 0;
    public int airTime;
    public int frame;
    public int animAngle;
    public int shakeX = 0;
    public int stage;
    public int lane;
    public int pressedLane;
    public int lastPressTime;
    public int energy = 0;
    public int laneChangeTime;
    public int startTime;
    public int resultScore;
    public int countdown;
    public int elapsed;
    public int hurdleStartTime = 0;
    public int currentResult = 0;
    public int travel;
    public int distance;
    public int velocity;
    public static Random randomSource;
    private static GameCanvas2 platform;
    private static int loopIndex; //misc. loop counter
    private static int textLine; //help text line index
    private int lastKey = 0;
    public ImageSprite lampSprite; //'i27' image
    public ImageSprite[] menuPanels;
    public ImageSprite pavement;
    public ImageSprite trackEdge;
    public ImageSprite panelImage; //'i12' image
    public ImageSprite groundStrip; //'i02' image
    public ImageSprite[] treeSprites;
    private Image backBuffer;
    public int modeId = 0;
    public int textAnchor = Graphics.TOP | Graphics.HCENTER;
    public int spriteAnchor = Graphics.BOTTOM | Graphics.HCENTER;
    public int panelAnchor = Graphics.VCENTER | Graphics.HCENTER;
    public int baseAnchor = Graphics.TOP | Graphics.LEFT;
    public int unusedAnchor = Graphics.VCENTER | Graphics.LEFT;
    public int shadowAnchor = Graphics.BOTTOM | Graphics.LEFT;
    public int rightAnchor = Graphics.TOP | Graphics.RIGHT;
    public int pitAnchor = Graphics.BOTTOM | Graphics.RIGHT;
    public int marginX = 10;
    private int scrollAmount;
    private int visibleRows;
    private String titleText;
    public boolean bgDrawn = false;
    private boolean paused = false;
    private boolean hasResults = false;
    public boolean demoMode = false;
    private int unusedStep = 1;
    private static boolean recordsEnabled = false;
    private int shakeStepY;
    private int shakeStepX;
    private int shakeLevel;
    private int screenMode = 0;
    public int dialogX;
    public int dialogY;
    public int dialogW;
    public int dialogH;
    private int lastNavTime;
    private int endTime;
    private int[] currentScores;
    private int[] rankOrder; //order of place when showing
    private int[] bestScores;
    private int[] totalScores;
    private String[] stageLabels = {"\u7b2c\u4e00", "\u7b2c\u4e8c", "\u7b2c\u4e09", "\u7b2c\u56db", "\u7b2c\u4e94"};
    private int attempt;
    private int playerIndex;
    public static int gameState;
    public String[] playerNames;
    public int playerCount = 1;
    public boolean inCampaign = false;
    public static String dotRow = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
    private int animTime;
    private int swingAngle;
    public static boolean hasSavedState = false;
    private static boolean running = false;
    public static int frameCount;
    public static int frameTime;
    public static int gameTime;
    public static int lastGameTime;
    public static int timeDelta;
    public static int sampleCount;
    public static int frameDelta;
    public static int fps; //frame per second
    public static int startMillis;
    private static int[] frameSamples = new int[10];
    public static Random random = new Random(System.currentTimeMillis()); //misc. random generator
    private static Graphics currentGraphics;

    /** Inserts a score into a record table; returns the position it moved up to, or -1. */
    public static int insertRecord(int table, int score, String name) {
        if (currentTable != table) {
            loadRecords(table);
        }
        currentTable = table;
        int position = -1;
        // tables 1 and 4 hold times, where lower is better
        if ((table == 1 || table == 4) && score < recordScores[table][9]
                || table != 1 && table != 4 && score > recordScores[table][9]) {
            recordScores[table][9] = score;
            recordNames[table][9] = name;
            int slot;
            for (slot = 8; slot >= 0
                    && ((table != 1 && table != 4 || recordScores[table][slot] > score)
                    && (table == 1 || table == 4 || recordScores[table][slot] < score)); slot--) {
                recordScores[table][slot + 1] = recordScores[table][slot];
                recordNames[table][slot + 1] = recordNames[table][slot];
                newFlags[slot + 1] = newFlags[slot];
                recordScores[table][slot] = score;
                recordNames[table][slot] = name;
                newFlags[slot] = 1;
                position = slot;
            }
            newEntryIndex = slot + 1;
            saveRecords(table);
            return position;
        }
        return position;
    }

    /** Fills all record tables with defaults; a negative table means reset without saving. */
    public static void resetRecords(int table) {
        int saveAll = 1;
        if (table < 0) {
            if (table == -100) {
                table = 0;
            } else {
                table = -table;
            }
            saveAll = 0;
        }
        currentTable = table;
        for (int t = 0; t < 6; t++) {
            for (int i = 0; i < 10; i++) {
                recordNames[t][i] = "Mr.G";
                if (t == 1) {
                    recordScores[t][i] = 60000 + i * 200;
                } else if (t == 2) {
                    recordScores[t][i] = 200 - i * 15;
                } else if (t == 3) {
                    recordScores[t][i] = 2000 - i * 150;
                } else if (t == 4) {
                    recordScores[t][i] = 50000 + i * 250;
                } else if (t == 5) {
                    recordScores[t][i] = 2000 - i * 150;
                } else {
                    recordScores[t][i] = (10 - i) * 20 + 100;
                }
            }
            if (saveAll != 0) {
                currentTable = t;
                saveRecords(t);
            }
        }
        for (int i = 0; i < 10; i++) {
            newFlags[i] = -1;
        }
        if (table == 0) {
            platform.settings[48] = 9780;
            platform.settings[49] = 895;
            platform.settings[50] = 9848;
            platform.settings[51] = 12910;
            platform.settings[52] = 7408;
        }
        platform.saveSettings();
    }

    /** Builds four display strings per record row: rank, name, score and the "NEW" mark. */
    public static String[] buildRecordRows(int table) {
        if (currentTable != table) {
            loadRecords(table);
        }
        for (int row = 0; row < 10; row++) {
            displayRows[row * 4 + 3] = "";
            displayRows[row * 4] = new StringBuffer().append("").append(row + 1).append(". ").toString();
            displayRows[row * 4 + 1] = new StringBuffer().append("").append(recordNames[table][row]).toString();
            if (newFlags[row] != -1) {
                displayRows[row * 4 + 3] = "NEW";
            }
            if (table != 1 && table != 4) {
                if (table == 0) {
                    displayRows[row * 4 + 2] = new StringBuffer().append("").append(recordScores[table][row]).toString();
                } else {
                    displayRows[row * 4 + 2] = new StringBuffer().append("").append(formatScore(recordScores[table][row])).toString();
                }
            } else {
                displayRows[row * 4 + 2] = new StringBuffer().append("").append(formatTime(recordScores[table][row])).toString();
            }
            if (row == 0 && table > 0) {
                if (table == 1 || table == 4) {
                    if (recordScores[table][row] <= platform.settings[47 + table]) {
                        platform.settings[47 + table] = recordScores[table][row];
                        displayRows[row * 4 + 1] = new StringBuffer().append(displayRows[row * 4 + 1]).append(" \ufffd").toString();
                        continue;
                    }
                }
                if (table != 1 && table != 4) {
                    if (recordScores[table][row] >= platform.settings[47 + table]) {
                        platform.settings[47 + table] = recordScores[table][row];
                        displayRows[row * 4 + 1] = new StringBuffer().append(displayRows[row * 4 + 1]).append(" \ufffd").toString();
                    }
                }
            }
        }
        return displayRows;
    }

    public static void loadRecords(int table) {
        resetRecords(table == 0 ? -100 : -table);
        try {
            byte[] data = platform.readRecord(new StringBuffer().append("S").append(table).toString());
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(stream);
            for (int i = 0; i < 10; i++) {
                recordNames[table][i] = in.readUTF();
                recordScores[table][i] = in.readInt();
                newFlags[i] = -1;
            }
            return;
        } catch (Exception ignored) {
        }
    }

    public static void saveRecords(int table) {
        if (currentTable != table) {
            loadRecords(table);
        }
        currentTable = table;
        recordsReady = false;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            for (int i = 0; i < 10; i++) {
                out.writeUTF(recordNames[table][i]);
                out.writeInt(recordScores[table][i]);
            }
            byte[] data = stream.toByteArray();
            platform.writeRecord(new StringBuffer().append("S").append(table).toString(), data);
        } catch (Exception ignored) {
        }
        recordsReady = true;
    }
    
    private void loadSprintSprites() {
        roadTile = new ImageSprite(22, 40, 0, 0, false, 1, "i28"); //i28 image
        roadTileAlt = new ImageSprite(26, 40, 22, 0, false, 1, "i28"); //i28 image (same one)
        runSprite = new ImageSprite(32, 48, 0, 0, true, 12, "i05"); //i05 image
        shadowSprite = new ImageSprite(27, 8, 0, 0, false, 1, "i36"); //i36 image
        startSprite = new ImageSprite(38, 38, 0, 0, true, 2, "i29"); //i29 image
        blinkSprite = new ImageSprite(37, 44, 0, 0, true, 2, "i20"); //i20 image
    }
    
    private void updateSprintState() {
        switch (gameState) {
            case 111:
                countdown = elapsed = stage = frame = velocity = 0;
                lane = pressedLane = -1;
                energy = 0;
                startTime = -1;
                distance = travel = resultScore = 0;
                break;
                
            case 112:
                elapsed = gameTime - startTime;
                if (elapsed > 1000 + countdown * 500) {
                    if (++countdown > 3) {
                        countdown = 3;
                    } else {
                        startTime = gameTime;
                        if (countdown == 3) {
                            lane = 1;
                        }
                    }
                    if (countdown < 3) {
                        stage = countdown * 2;
                    }
                    elapsed = 0;
                }
                break;
                
            case 113:
                elapsed = gameTime - startTime;
                applyEnergyDrain();
                velocity += timeDelta * energy >> 9;
                int boost = timeDelta * energy * 200 >> 15;
                if (boost > 256) {
                    boost = 256;
                }
                animAngle += boost;
                frame = (animAngle >> 8) % 12;
                travel = velocity;
                distance = travel * 400 >> 13;
                resultScore = elapsed * 10 / 17;
                if (distance > 1332) {
                    currentScores[playerIndex] = resultScore;
                    bestScores[playerIndex] = (19780 - currentScores[playerIndex]) / 50;
                    if (bestScores[playerIndex] < 0) {
                        bestScores[playerIndex] = 0;
                    }
                    totalScores[playerIndex] = bestScores[playerIndex];
                    if (playerIndex >= playerCount - 1 && !inCampaign) {
                        clearSaveSlots();
                    } else {
                        saveProgress(0, playerIndex + 1);
                    }
                    Sound.play(19);
                    endTime = gameTime;
                    gameState = 114;
                }
                break;
                
            case 114:
                energy -= 300;
                if (energy < 0) {
                    energy = 0;
                }
                break;
        }
    }
    
    private void paintSprint(Graphics g) {
        
        int shadowOffset;
        g.setClip(0, 0, 240, 240);
        drawTrack(g, 2, 62);
        if ((shadowOffset = -(travel * 600 >> 13) - 27) + 40 > -27) {
            shadowSprite.paintAt(g, 40 + shadowOffset, 203, shadowAnchor);
        }
        drawLanes(g);
        switch (gameState) {
            case 111:
                drawResultScreen(g, "\u51c6\u5907!"); //准备! prepare!
                break;
                
            case 112:
                switch (countdown) {
                    case 1:
                        if (elapsed < 750) {
                            drawStartBanner(g, 0); //start line!
                        } else {
                            drawStartBanner(g, 4); //panel only
                        }
                        break;
                        
                    case 2:
                        if (elapsed < 1000) {
                            drawStartBanner(g, 1); //Ready!
                        } else {
                            drawStartBanner(g, 4); //panel only
                        }
                        break;
                        
                    case 3:
                        drawStartBanner(g, 2); //GO!
                        break;
                }
                break;
                
            case 113:
                if (elapsed < 1000) {
                    drawStartBanner(g, 2); //GO!
                } else {
                    platform.drawFrame(g, 90, 18, 60, 17);
                    platform.drawText(g, 
                            new StringBuffer().append("  ").
                            append(formatTime(resultScore)).toString(), 
                            100, 22, baseAnchor);
                }
                break;
                
            case 114:
                drawResultScreen(g, new StringBuffer().
                            append("").append(formatTime(currentScores[playerIndex])).toString());
                break;
        }
        drawOverlay(g);
    }

    private void loadLongJumpSprites() {
        rampTile = new ImageSprite(22, 48, 0, 0, false, 1, "i16"); //i16 image
        rampWideTile = new ImageSprite(44, 48, 0, 0, false, 1, "i22"); //i22 image
        roadTile = new ImageSprite(22, 40, 0, 0, false, 1, "i28"); //i28 image
        runSprite = new ImageSprite(32, 48, 0, 0, true, 12, "i05"); //i05 image
        jumpSprite = new ImageSprite(32, 48, 0, 0, true, 3, "i18"); //i18 image
        sitSprite = new ImageSprite(32, 48, 0, 0, true, 1, "i32"); //i32 image
    }

    private void updateLongJumpState() {
        switch (gameState) {
            case 121:
                countdown = elapsed = stage = frame = velocity = 0;
                lane = pressedLane = -1;
                energy = 0;
                startTime = -1;
                distance = travel = resultScore = 0;
                break;
                
            case 122:
                stage = 0;
                elapsed = gameTime - startTime;
                Sound.play(7);
                gameState = 123;
                pickNextLane();
                break;
                
            case 123:
                swingAngle = elapsed = 0;
                stage = 1;
                currentResult = 0;
                applyEnergyDrain();
                velocity += timeDelta * energy >> 10;
                frame = (velocity * 200 >> 14) % 12;
                travel = velocity;
                distance = travel * 400 >> 13;
                
                if (distance > 190) {
                    currentScores[playerIndex] = 0;
                    endTime = gameTime;
                    gameState = 125;
                    Sound.play(6);
                    if (attempt < 2) {
                        saveProgress(attempt + 1, playerIndex);
                    } else {
                        totalScores[playerIndex] += bestScores[playerIndex] * 2 / 9;
                        if (playerIndex >= playerCount - 1 && !inCampaign) {
                            clearSaveSlots();
                        } else {
                            saveProgress(0, playerIndex + 1);
                        }
                    }
                }
                break;
                
            case 124:
                elapsed = gameTime - startTime;
                velocity += timeDelta * energy >> 10;
                travel = velocity;
                distance = travel * 400 >> 13;
                resultScore = elapsed * 10 / 21;
                airTime += swingAngle * timeDelta >> 7;
                
                currentResult = (travel * 400 - 1556480) * 13 >> 14;
                if (currentResult < 0) {
                    currentResult = 0;
                }
                swingAngle -= timeDelta;
                
                if (swingAngle > 0) {
                    frame = 0;
                } else {
                    frame = 1;
                }
                
                if (airTime < 2) {
                    frame = 2;
                }
                
                if (airTime < 0) {
                    airTime = 0;
                    endTime = gameTime;
                    currentScores[playerIndex] = currentResult;
                    if (bestScores[playerIndex] < currentScores[playerIndex]) {
                        bestScores[playerIndex] = currentScores[playerIndex];
                    }
                    gameState = 126;
                    Sound.play(5);
                    platform.vibrate(150);
                    if (attempt < 2) {
                        saveProgress(attempt + 1, playerIndex);
                    } else {
                        totalScores[playerIndex] += bestScores[playerIndex] * 2 / 9;
                        if (playerIndex >= playerCount - 1 && !inCampaign) {
                            clearSaveSlots();
                        } else {
                            saveProgress(0, playerIndex + 1);
                        }
                    }
                }
                break;
        }
    } 
    private void paintLongJump(Graphics g) {
        g.setClip(0, 0, 240, 240);
        drawTrack(g, -2, 10);
        drawLanes(g);
        switch (gameState) {
        case 121:
            drawResultScreen(g, new StringBuffer().append(
                    stageLabels[attempt]).append("\u8df3").toString());
            break;

        case 124:
            platform.drawFrame(g, 102, 20, 36, 17);
            platform.drawText(g, new StringBuffer().append("").append(
                    formatScore(currentResult)).toString(), 120, 24,
                    textAnchor);
            break;

        case 125:
            drawResultScreen(g, "\u72af\u89c4");
            break;

        case 126:
            drawResultScreen(g, new StringBuffer().append("").append(
                    formatScore(currentResult)).toString());
            break;
        }
        drawOverlay(g);
    }

    private void loadJavelinSprites() {
        roadTile = new ImageSprite(22, 40, 0, 0, false, 1, "i28");
        runnerSprite = new ImageSprite(32, 48, 0, 0, true, 12, "i04");
        fallSprite = new ImageSprite(32, 48, 0, 0, false, 1, "i17");
        aimDial = new ImageSprite(46, 46, 0, 0, false, 1, "i21");
        hurdleSprite = new ImageSprite(30, 42, 0, 0, false, 1, "i24");
        lowHurdleSprite = new ImageSprite(44, 42, 0, 0, false, 1, "i25");
    }

    private void updateJavelinState() {
        switch (gameState) {
        case 131:
            countdown = elapsed = stage = frame = velocity = 0;
            lane = pressedLane = -1;
            energy = 0;
            startTime = -1;
            distance = travel = resultScore = 0;
            jumpPhase = 1;
            scrollOffset = 0;
            verticalVel = -7;
            heightOffset = 0;
            break;

        case 132:
            stage = 0;
            elapsed = gameTime - startTime;
            Sound.play(7);
            gameState = 133;
            pickNextLane();
            break;

        case 133:
            aimAngle = elapsed = 0;
            stage = 1;
            currentResult = 0;
            applyEnergyDrain();
            velocity += timeDelta * energy >> 10;
            int boost = timeDelta * energy * 200 >> 15;
            if (boost > 256)
                boost = 256;
            animAngle += boost;
            frame = (animAngle >> 8) % 12;
            travel = velocity;
            distance = travel * 400 >> 13;
            swingAngle = 35;
            if (distance > 278) {
                endTime = gameTime;
                currentScores[playerIndex] = 0;
                gameState = 136;
                Sound.play(6);
                if (attempt < 2) {
                    saveProgress(attempt + 1, playerIndex);
                } else {
                    totalScores[playerIndex] += bestScores[playerIndex] / 47;
                    if (playerIndex >= playerCount - 1 && !inCampaign) {
                        clearSaveSlots();
                    } else {
                        saveProgress(0, playerIndex + 1);
                    }
                }
            }
            break;

        case 134:
            stage = 2;
            frame = 0;
            elapsed = gameTime - startTime;
            velocity += timeDelta * energy >> 10;
            travel = velocity;
            distance = travel * 400 >> 13;
            currentResult = (travel * 400 - 2277376) * 49 >> 14;
            if (currentResult < 0)
                currentResult = 0;
            scrollOffset += timeDelta * energy * 400 >> 15;
            heightAccum += verticalVel * timeDelta;
            verticalAccum += timeDelta << 1;

            verticalVel = verticalAccum >> 8;
            heightOffset = heightAccum >> 8;
            if (heightOffset >= 24) {
                heightOffset = 24;
                currentScores[playerIndex] = currentResult;
                if (bestScores[playerIndex] < currentScores[playerIndex])
                    bestScores[playerIndex] = currentScores[playerIndex];
                endTime = gameTime;
                gameState = 137;
                Sound.play(5);
                platform.vibrate(150);
                energy = 0;
                if (attempt < 2) {
                    saveProgress(attempt + 1, playerIndex);
                } else {
                    totalScores[playerIndex] += bestScores[playerIndex] / 47;
                    if (playerIndex >= playerCount - 1 && !inCampaign) {
                        clearSaveSlots();
                    } else {
                        saveProgress(0, playerIndex + 1);
                    }
                }
            }
            break;

        case 135:
            startTime = gameTime;
            velocity += timeDelta * energy >> 10;
            int runBoost = timeDelta * energy * 200 >> 15;
            if (runBoost > 256)
                runBoost = 256;
            animAngle += runBoost;
            frame = (animAngle >> 8) % 12;
            travel = velocity;
            distance = travel * 400 >> 13;
            resultScore = elapsed * 10 / 21;
            // swing the aim angle back and forth between 35 and 55
            if (jumpPhase > 0) {
                swingAngle++;
                if (swingAngle >= 55) {
                    swingAngle = 55;
                    jumpPhase = 0;
                }
            } else {
                swingAngle--;
                if (swingAngle <= 35) {
                    swingAngle = 35;
                    jumpPhase = 1;
                }
            }
            aimAngle = swingAngle;
            verticalVel = -20 + (Math.abs(swingAngle - 45) << 1);
            if (verticalVel > 0)
                verticalVel = 0;
            verticalAccum = verticalVel << 8;
            heightAccum = heightOffset << 8;
            verticalVel = -7;

            if (distance > 278) {
                endTime = gameTime;
                currentScores[playerIndex] = 0;
                gameState = 136;
                Sound.play(6);
                if (attempt < 2) {
                    saveProgress(attempt + 1, playerIndex);
                } else {
                    totalScores[playerIndex] += bestScores[playerIndex] / 47;
                    if (playerIndex >= playerCount - 1 && !inCampaign) {
                        clearSaveSlots();
                    } else {
                        saveProgress(0, playerIndex + 1);
                    }
                }
            }
            break;
        }
    }

    private void paintJavelin(Graphics g) {
        int javelinX = 65 - (runnerSprite.frameWidth >> 1);
        int javelinY = heightOffset + 203 - 38;
        if (heightOffset == 0) {
            javelinY += frame <= 6 ? frame : 12 - frame;
            javelinX += frame <= 6 ? -frame : frame - 12;
        }
        g.setClip(0, 0, 240, 240);
        drawTrack(g, -2, 14);
        drawLanes(g);
        switch (gameState) {
        case 131:
            drawResultScreen(g, new StringBuffer().append(
                    stageLabels[attempt]).append("\u63b7").toString());
            break;

        case 134:
            if (elapsed < 500)
                drawAim(g);
            else {
                platform.drawFrame(g, 102, 20, 36, 17);
                platform.drawText(g, new StringBuffer().append("").append(
                        formatScore(currentResult)).toString(), 120, 24,
                        textAnchor);
            }
            break;

        case 135:
            drawAim(g);
            break;

        case 136:
            drawResultScreen(g, "\u72af\u89c4");
            break;

        case 137:
            drawResultScreen(g, new StringBuffer().append("").append(
                    formatScore(currentResult)).toString());
            break;
        }

        drawJavelin(g, javelinX, javelinY, verticalVel);
        drawOverlay(g);
    }

    public void drawJavelin(Graphics g, int centerX, int centerY, int tilt) {
        int showLanding = 0;
        if (gameState == 134 || gameState == 137)
            showLanding = 1;
        if (tilt > 8)
            tilt = 8;
        int left = centerX - (50 - Math.abs(tilt) >> 1) + shakeX;
        int right = centerX + (50 - Math.abs(tilt) >> 1) + shakeX;
        int top = centerY - tilt;
        int bottom = centerY + tilt;
        g.setColor(16776960);
        g.drawLine(left, top, right, bottom);
        g.setColor(0);
        g.drawLine(left, top + 1, right, bottom + 1);
        g.drawLine(left, top - 1, right, bottom - 1);

        if (showLanding != 0) {
            g.setColor(0x6f00);
            int landY = 199 - (heightOffset - 24 >> 3);
            int landDx = -(heightOffset - 24 >> 4);
            g.drawLine(left + landDx, landY, right + landDx, landY);
        }
    }

    public void drawAim(Graphics g) {
        int x = 40 - (aimDial.frameWidth >> 1) + shakeX;
        int y = 203 - runnerSprite.frameHeight - 1 - aimDial.frameHeight;
        aimDial.drawFrame(g, 0, x, y, baseAnchor);
        g.setColor(16777215);
        g.drawLine(x + 3, y + 42, x + 3 + aimDx[aimAngle - 35], y + 42
                - aimDy[aimAngle - 35]);
        g.drawLine(x + 3, y + 41, x + 3 + aimDx[aimAngle - 35], y + 41
                - aimDy[aimAngle - 35]);
        g.drawLine(x + 4, y + 42, x + 4 + aimDx[aimAngle - 35], y + 42
                - aimDy[aimAngle - 35]);
    }

    private void loadHurdleSprites() {
        roadTile = new ImageSprite(22, 40, 0, 0, false, 1, "i28");
        roadTileAlt = new ImageSprite(26, 40, 22, 0, false, 1, "i28");
        runSprite = new ImageSprite(32, 48, 0, 0, true, 12, "i05");
        pitTile = new ImageSprite(28, 35, 0, 0, true, 2, "i00");
        crouchSprite = new ImageSprite(32, 48, 0, 0, true, 2, "i19");
        blinkSprite = new ImageSprite(37, 44, 0, 0, true, 2, "i20");
        shadowSprite = new ImageSprite(27, 8, 0, 0, false, 1, "i36");
        startSprite = new ImageSprite(38, 38, 0, 0, true, 2, "i29");
    }

    private void updateHurdleState() {
        switch (gameState) {
        case 141:
            countdown = elapsed = stage = frame = velocity = 0;
            lane = pressedLane = -1;
            energy = 0;
            startTime = -1;
            distance = travel = resultScore = 0;
            for (int i = 0; i < 10; i++) {
                hurdleHit[i] = 0;
                hurdleY[i] = 128;
            }
            bonusCount = 0;
            break;

        case 142:
            elapsed = gameTime - startTime;
            if (elapsed > 1000 + countdown * 500) {
                if (++countdown > 3) {
                    countdown = 3;
                } else {
                    startTime = gameTime;
                    if (countdown == 3) {
                        lane = 1;
                        Sound.play(13);
                    }
                }
                if (countdown < 3) {
                    stage = countdown * 2;
                    Sound.play(8);
                }
                startTime = gameTime;
                elapsed = 0;
            }
            break;

        case 143:
            elapsed = gameTime - startTime;
            applyEnergyDrain();
            velocity += timeDelta * energy >> 9;
            int boost = timeDelta * energy * 200 >> 15;
            if (boost > 256)
                boost = 256;
            animAngle += boost;
            frame = (animAngle >> 8) % 12;
            travel = velocity;
            distance = travel * 400 >> 13;
            resultScore = elapsed * 10 / 17;
            if (distance > 1544) {
                currentScores[playerIndex] = resultScore;
                bestScores[playerIndex] = (22910 - currentScores[playerIndex]) / 50;
                if (bestScores[playerIndex] < 0)
                    bestScores[playerIndex] = 0;
                totalScores[playerIndex] += bestScores[playerIndex];
                Sound.play(19);
                endTime = gameTime;
                gameState = 144;
                if (playerIndex >= playerCount - 1 && !inCampaign) {
                    clearSaveSlots();
                } else {
                    saveProgress(0, playerIndex + 1);
                }
            }
            switch (stage) {
            case 0:
                stage = 1;
                break;
            case 3:
                if (gameTime - hurdleStartTime > 1000)
                    stage = 1;
                else if (gameTime - hurdleStartTime > 500)
                    frame = 1;
                else
                    frame = 0;
                break;
            }
            break;

        case 144:
            energy -= 200;
            if (energy < 0)
                energy = 0;
            break;
        }
    }

    private void paintHurdle(Graphics g) {
        g.setClip(0, 0, 240, 240);
        drawTrack(g, 2, 71);
        int shadowOffset;
        if ((shadowOffset = -(travel * 600 >> 13) - 27) + 40 > -27)
            shadowSprite.paintAt(g, 40 + shadowOffset, 203, shadowAnchor);
        drawLanes(g);
        switch (gameState) {
        case 141:
            drawResultScreen(g, "\u51c6\u5907!");
            break;

        case 142:
            switch (countdown) {
            case 1:
                if (elapsed < 750)
                    drawStartBanner(g, 0);
                else
                    drawStartBanner(g, 4);
                break;

            case 2:
                if (elapsed < 1000)
                    drawStartBanner(g, 1);
                else
                    drawStartBanner(g, 4);
                break;

            case 3:
                drawStartBanner(g, 2);
                break;
            }
            break;

        case 143:
            if (elapsed < 1000)
                drawStartBanner(g, 2);
            else {
                platform.drawFrame(g, 90, 18, 60, 17);
                platform.drawText(g, new StringBuffer().append("  ").append(
                        formatTime(resultScore)).toString(), 100, 22,
                        baseAnchor);
            }
            break;

        case 144:
            drawResultScreen(g, new StringBuffer().append("").append(
                    formatTime(currentScores[playerIndex])).toString());
            break;
        }
        drawOverlay(g);
    }

    private void loadDiscusSprites() {
        hurdleSprite = new ImageSprite(30, 42, 0, 0, false, 1, "i24");
        throwerSprite = new ImageSprite(32, 48, 0, 0, true, 8, "i09");
        wallSprite = new ImageSprite(114, 42, 0, 0, false, 1, "i30");
        dustSprite = new ImageSprite(10, 7, 0, 0, false, 1, "i10");
        splashSprite = new ImageSprite(8, 4, 0, 7, false, 1, "i10");
    }

    private void updateDiscusState() {
        switch (gameState) {
        case 151:
            countdown = elapsed = stage = frame = velocity = 0;
            lane = pressedLane = -1;
            energy = 0;
            startTime = -1;
            distance = travel = resultScore = 0;
            break;

        case 152:
            stage = 0;
            elapsed = gameTime - startTime;
            Sound.play(7);
            gameState = 153;
            pickNextLane();
            break;

        case 153:
            swingAngle = elapsed = 0;
            stage = 1;
            currentResult = 0;
            applyEnergyDrain();
            velocity += timeDelta * energy >> 11;
            frame = (velocity * 200 >> 13) % 6 + 1;
            travel = velocity;
            distance = travel * 400 >> 13;
            scrollOffset = 0;
            if (distance > 63) {
                endTime = gameTime;
                currentScores[playerIndex] = 0;
                gameState = 155;
                Sound.play(6);
                if (attempt < 2) {
                    saveProgress(attempt + 1, playerIndex);
                } else {
                    totalScores[playerIndex] += bestScores[playerIndex] / 37;
                    if (playerIndex >= playerCount - 1 && !inCampaign) {
                        clearSaveSlots();
                    } else {
                        saveProgress(0, playerIndex + 1);
                    }
                }
            }
            break;

        case 154:
            if (frame == 2 || stage == 2) {
                stage = 2;
                frame = 7;
                elapsed = gameTime - startTime;
                velocity += timeDelta * energy >> 10;
                travel = velocity;
                distance = travel * 400 >> 13;
                currentResult = (travel * 400 - 516096) * 43 >> 14;
                if (currentResult < 0)
                    currentResult = 0;
                scrollOffset += timeDelta * energy * 400 >> 15;
                heightAccum += verticalVel * timeDelta;
                verticalAccum += timeDelta << 1;

                verticalVel = verticalAccum >> 8;
                heightOffset = heightAccum >> 8;

                if (heightOffset >= 24) {
                    heightOffset = 24;
                    currentScores[playerIndex] = currentResult;
                    if (bestScores[playerIndex] < currentScores[playerIndex])
                        bestScores[playerIndex] = currentScores[playerIndex];
                    endTime = gameTime;
                    gameState = 156;
                    Sound.play(5);
                    platform.vibrate(150);
                    energy = 0;
                    if (attempt < 2) {
                        saveProgress(attempt + 1, playerIndex);
                    } else {
                        totalScores[playerIndex] += bestScores[playerIndex] / 37;
                        if (playerIndex >= playerCount - 1 && !inCampaign) {
                            clearSaveSlots();
                        } else {
                            saveProgress(0, playerIndex + 1);
                        }
                    }
                }
            } else {
                frame++;
                if (frame == 7)
                    frame = 1;
            }
            break;
        }
    }

    private void paintDiscus(Graphics g) {
        g.setClip(0, 0, 240, 240);
        drawTrack(g, -2, 0);
        drawLanes(g);
        int discX = 53;
        switch (gameState) {
        case 151:
            drawResultScreen(g, new StringBuffer().append(
                    stageLabels[attempt]).append("\u63b7").toString());
            break;

        case 154:
            if (stage == 2) {
                splashSprite.drawFrame(g, 0, discX - 1 + shakeX - (heightOffset - 24 >> 4), 197 - (heightOffset - 24 >> 3), pitAnchor);
                dustSprite.drawFrame(g, 0, discX + shakeX, heightOffset + 203 - 28, pitAnchor);
            }

            platform.drawFrame(g, 102, 20, 36, 17);
            platform.drawText(g, new StringBuffer().append("").append(
                    formatScore(currentResult)).toString(), 120, 24,
                    textAnchor);
            break;

        case 155:
            drawResultScreen(g, "\u72af\u89c4");
            break;

        case 156:
            dustSprite.drawFrame(g, 0, discX + shakeX, heightOffset + 203 - 28, pitAnchor);
            drawResultScreen(g, new StringBuffer().append("").append(
                    formatScore(currentResult)).toString());
            break;
        }
        drawOverlay(g);
    }

    public void drawStartBanner(Graphics g, int banner) {
        dialogW = 240;
        dialogH = 37;
        dialogX = 120 - (dialogW >> 1);
        dialogY = 8;
        platform.drawFrame(g, dialogX, dialogY, dialogW, dialogH);
        switch (banner) {
        case 0:
            for (int row = 0; row < 3; row++) {
                platform.drawText(g, "\u0001", 4, dialogY + 5 + row * 9,
                        baseAnchor);
                platform.drawText(g, "\u0001", 237, dialogY + 5 + row * 9,
                        rightAnchor);
            }

            g.setColor(-28928);
            g.setFont(platform.font);
            g.drawString(" \u8d77\u8dd1\u7ebf! ", 120, dialogY + 5 + 9,
                    textAnchor);
            break;

        case 1:
            for (int row = 0; row < 3; row++) {
                platform.drawText(g, "\u0001", 4, dialogY + 5 + row * 9,
                        baseAnchor);
                platform.drawText(g, "\u0001", 237, dialogY + 5 + row * 9,
                        rightAnchor);
            }
            g.setColor(-28928);
            g.setFont(platform.font);
            g.drawString(" \u51c6\u5907 ! ", 120, dialogY + 5 + 9,
                    textAnchor);
            break;

        case 2:
            platform.drawText(g, "\u0001", 4, dialogY + 5 + 0, baseAnchor);
            platform.drawText(g, "\u0001", 4, dialogY + 5 + 9, baseAnchor);
            g.setColor(-28928);
            g.setFont(platform.font);
            g.drawString(" \u8d70 ! ", 120, dialogY + 5 + 9 - 3, textAnchor);
            platform.drawText(g, "\u0001", 237, dialogY + 5 + 9, rightAnchor);
            platform.drawText(g, "\u0001", 237, dialogY + 5 + 0, rightAnchor);
            platform.drawText(g, "\u0001", 4, dialogY + 5 + 18, baseAnchor);
            platform.drawText(g, "\u0001", 237, dialogY + 5 + 18,
                    rightAnchor);
            break;
        }
    }

    public void releaseSprites() {
        ridgeSprite = null;
        roadTile = null;
        roadTileAlt = null;
        startSprite = null;
        runSprite = null;
        throwerSprite = null;
        crouchSprite = null;
        jumpSprite = null;
        runnerSprite = null;
        fallSprite = null;
        sitSprite = null;
        headerIcons = null;
        groundStrip = null;
        blinkSprite = null;
        rampTile = null;
        rampWideTile = null;
        aimDial = null;
        hurdleSprite = null;
        lowHurdleSprite = null;
        pitTile = null;
        wallSprite = null;
        dustSprite = null;
        splashSprite = null;
        shadowSprite = null;
    }
    public void drawOverlay(Graphics g) {
        switch (modeId) {
        case 11:
        case 14:
            switch (stage) {
            case 0:
            case 2:
            case 4:
                if (stage == 0)
                    stage = 2;
                startSprite.drawFrame(g, (stage >> 1) - 1, 40 + shakeX + (stage >> 1) - 1, 203, spriteAnchor);
                break;

            case 1:
                if (blinkOn) {
                    if (energy < 600)
                        blinkOn = false;
                } else if (energy > 900)
                    blinkOn = true;
                if (!blinkOn)
                    runSprite.drawFrame(g, frame, 40 + shakeX, 203, spriteAnchor);
                else
                    blinkSprite.drawFrame(currentGraphics, gameTime / 300 % 2, 40 + shakeX, 203, spriteAnchor);
                break;

            case 3:
                crouchSprite.drawFrame(g, frame, 40 + shakeX, 191, spriteAnchor);
                break;
            }
            break;

        case 12:
            switch (stage) {
            case 0:
                sitSprite.drawFrame(g, 0, 40 + shakeX, 203, spriteAnchor);
                break;

            case 1:
                runSprite.drawFrame(g, frame, 40 + shakeX, 203, spriteAnchor);
                break;

            case 2:
                jumpSprite.drawFrame(g, frame, 40 + shakeX, 203 - (airTime >> 8), spriteAnchor);
                break;
            }
            break;

        case 13:
            switch (stage) {
            case 0:
            case 1:
                runnerSprite.drawFrame(g, frame, 40 + shakeX, 203, spriteAnchor);
                break;

            case 2:
                fallSprite.drawFrame(g, 0, 40 + shakeX - (scrollOffset >> 8), 203, spriteAnchor);
                break;
            }
            break;

        case 15:
            switch (stage) {
            case 0:
            case 1:
                throwerSprite.drawFrame(g, frame, 40 + shakeX, 203, spriteAnchor);
                break;

            case 2:
                throwerSprite.drawFrame(g, 7, 40 + shakeX - (scrollOffset >> 8), 203, spriteAnchor);
                break;
            }
            break;
        }
    }

    public void drawLanes(Graphics g) {
        int y = 214;
        int badgeBase[] = {
            0, 2, 4
        };
        int highlight[] = {
            0, 0, 0
        };
        if (lane >= 0)
            highlight[lane] = 1;
        if (gameTime - lastPressTime > 1000)
            pressedLane = -1;
        if (pressedLane >= 0) {
            badgeBase[pressedLane] = 6;
            if (gameTime % 300 > 150)
                highlight[pressedLane] = 1;
        }
        headerIcons[highlight[0]].paintAt(g, 22, y, textAnchor);
        headerBadges[badgeBase[0] + highlight[0]].paintAt(g, 22, y, textAnchor);
        headerIcons[highlight[1]].paintAt(g, 120, y, textAnchor);
        headerBadges[badgeBase[1] + highlight[1]].paintAt(g, 120, y, textAnchor);
        headerIcons[highlight[2]].paintAt(g, 218, y, textAnchor);
        headerBadges[badgeBase[2] + highlight[2]].paintAt(g, 218, y, textAnchor);
    }

    private void nextTurn() {
        if (demoMode) {
            platform.showReplayPrompt();
        } else {
            if (bestScores[playerIndex] < currentScores[playerIndex])
                bestScores[playerIndex] = currentScores[playerIndex];
            if (modeId != 11 && modeId != 14 && attempt < 2) {
                attempt++;
                gameState -= gameState % 10 - 1;
            } else if (playerIndex < playerCount - 1) {
                attempt = 0;
                playerIndex++;
                saveProgress(0, playerIndex);
                bgDrawn = false;
                gameState -= gameState % 10 - 1;
            } else {
                for (loopIndex = 0; loopIndex < playerCount; loopIndex++)
                    currentScores[loopIndex] = bestScores[loopIndex];

                lastNavTime = gameTime;
                bgDrawn = false;
                hasResults = false;
                if (gameState != 125 && gameState != 136
                        && gameState != 155) {
                    gameState++;
                } else {
                    gameState += 2;
                }
            }
        }
    }

    public boolean handleKeyAction(int keyCode) {
        switch (gameState) {
        case 111:
        case 121:
        case 131:
        case 141:
        case 151:
            startTime = gameTime;
            Sound.play(7);
            gameState++;
            return true;

        case 112:
        case 142:
            if (countdown >= 3) {
                Sound.play(7);
                gameState++;
                energy = 300;
                pickNextLane();
                stage = 1;
            }
            return true;

        case 113:
        case 123:
        case 133:
        case 143:
        case 153:
            switch (keyCode) {
            case 1:
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM5:
                switch (gameState) {
                case 123:
                    if (distance < 95)
                        return true;
                    stage = 2;
                    gameState = 124;
                    swingAngle = energy;
                    energy += 300;
                    frame = 0;
                    airTime = 5;
                    Sound.play(4);
                    return true;

                case 133:
                    if (distance < 139)
                        return true;
                    gameState = 135;
                    swingAngle = 35;
                    jumpPhase = 1;
                    return true;

                case 143:
                    if (stage == 1) {
                        stage = 3;
                        frame = 0;
                        hurdleStartTime = gameTime;
                        Sound.play(4);
                    }
                    return true;

                case 153:
                    if (distance < 31)
                        return true;
                    gameState = 154;
                    energy += 300;
                    jumpPhase = 0;
                    swingAngle = 0;
                    verticalVel = -(energy - 300) / 30;
                    if (verticalVel > 0)
                        verticalVel = 0;
                    if (verticalVel < -20)
                        verticalVel = -20;
                    verticalAccum = verticalVel << 8;
                    heightOffset = 0;
                    heightAccum = heightOffset << 8;
                    Sound.play(3);
                    return true;
                }
                return true;

            case 2:
            case Canvas.KEY_NUM1:
                pressLane(0);
                return true;

            case 5:
            case Canvas.KEY_NUM3:
                pressLane(2);
                return true;

            case 6:
            case Canvas.KEY_NUM2:
                pressLane(1);
                return true;
            }
            return false;

        case 114:
        case 126:
        case 137:
        case 144:
        case 156:
            if (gameTime - endTime > 1000)
                nextTurn();
            return true;

        case 125:
        case 136:
        case 155:
            if (gameTime - endTime > 1000)
                nextTurn();
            return true;

        case 135:
            gameState = 134;
            energy += 500;
            jumpPhase = 0;
            swingAngle = Math.abs(swingAngle - 45);
            int power = -(energy - 500) / 30;
            if (power > 0)
                power = 0;
            if (power < -20)
                power = -20;
            verticalAccum = verticalAccum * ((power >> 1) - 10) / -20;
            Sound.play(3);
            return true;
        }
        return false;
    }

    public void pressLane(int chosen) {
        pressedLane = -1;
        if (chosen == lane) {
            energy += 150;
            pickNextLane();
        } else {
            energy >>= 1;
            int used[] = {
                0, 0, 0
            };
            used[chosen] = 1;
            used[lane] = 1;
            pressedLane = chosen;
            if (used[0] == 0) {
                lane = 0;
            } else if (used[1] == 0) {
                lane = 1;
            } else if (used[2] == 0) {
                lane = 2;
            }
            lastPressTime = gameTime;
        }
    }

    public void pickNextLane() {
        int previous = lane;
        while (previous == lane)
            lane = nextRandom() % 3;

        laneChangeTime = gameTime;
    }

    public boolean applyEnergyDrain() {
        if (lane != -1) {
            int sinceChange = (gameTime - laneChangeTime) + 50;
            if (sinceChange < 0)
                sinceChange = 0;
            int drain = sinceChange * (energy * energy >> 9) * 5 >> 16;
            energy -= drain;
            if (energy < 100)
                energy = 100;
        }
        return false;
    }

    private void drawTrack(Graphics g, int firstMark, int secondMark) {
        int tile = distance / 22;
        int x = -((travel * 300 >> 13) % 66);
        for (; x < 240; x += 66)
            ridgeSprite.drawAt(g, x, 181, shadowAnchor);

        x = -((travel * 230 >> 13) % 97);
        for (; x < 240; x += 97)
            groundStrip.drawAt(g, x, 167, shadowAnchor);

        x = -((travel * 600 >> 13) % 54);
        for (; x < 240; x += 54)
            hillImage.drawAt(g, x, 240, shadowAnchor);

        g.setColor(4023039);
        g.fillRect(0, 0, 240, 122);
        drawGround(g, -(travel * 200 >> 13), 122, 0);
        switch (screenMode) {
        case 11:
            x = -(distance % 22) - 12;
            if (tile > firstMark)
                x += 4;
            if (tile > secondMark)
                x += 4;
            while (x < 240) {
                if (tile == firstMark || tile == secondMark) {
                    roadTileAlt.drawAt(g, x, 221, shadowAnchor);
                    x += 26;
                } else {
                    roadTile.drawAt(g, x, 221, shadowAnchor);
                    x += 22;
                }
                tile++;
            }
            break;

        case 12:
            x = -(distance % 22);
            if (tile == secondMark || tile == secondMark + 1) {
                x = -distance % 44;
                tile = secondMark;
            }
            while (x < 240) {
                if (tile == secondMark) {
                    rampWideTile.drawAt(g, x, 221, shadowAnchor);
                    x += 44;
                } else if (tile < secondMark) {
                    roadTile.drawAt(g, x, 221, shadowAnchor);
                    x += 22;
                } else {
                    rampTile.drawAt(g, x, 221, shadowAnchor);
                    x += 22;
                }
                tile++;
            }
            break;

        case 13:
            x = -(distance % 22);
            if (tile == secondMark || tile == secondMark + 1) {
                x = -distance % 44;
                tile = secondMark;
            } else if (tile > secondMark) {
                x = -distance % 88;
            }
            while (x < 240) {
                if (tile == secondMark) {
                    lowHurdleSprite.drawAt(g, x, 221, shadowAnchor);
                    x += 44;
                } else if (tile < secondMark) {
                    roadTile.drawAt(g, x, 221, shadowAnchor);
                    x += 22;
                } else {
                    hurdleSprite.drawAt(g, x, 221, shadowAnchor);
                    x += 30;
                }
                tile++;
            }
            break;

        case 14:
            x = -(distance % 22) - 12;
            if (tile > firstMark)
                x += 4;
            if (tile > secondMark)
                x += 4;
            while (x < 240) {
                if (tile == firstMark || tile == secondMark) {
                    roadTileAlt.drawAt(g, x, 221, shadowAnchor);
                    x += 26;
                } else {
                    roadTile.drawAt(g, x, 221, shadowAnchor);
                    x += 22;
                }
                tile++;
            }

            // second pass places a hurdle on every sixth tile and checks for collisions
            tile = distance / 22;
            x = -(distance % 22) - 8;
            if (tile > firstMark)
                x += 4;
            if (tile > secondMark)
                x += 4;
            while (x < 240) {
                if (tile == firstMark || tile == secondMark) {
                    x += 26;
                } else
                    x += 22;
                if (tile >= 6 && tile <= 60 && (tile - 6) % 6 == 0) {
                    int slot = (tile - 6) / 6;
                    if (hurdleHit[slot] == 0 && stage != 3)
                        if (x >= 55 && x <= 70 || x >= 55
                                && hurdleY[slot] < 55) {
                            Sound.play(2);
                            platform.vibrate(400);
                            hurdleHit[slot] = 1;
                            energy >>= 1;
                        }
                    hurdleY[slot] = x;
                    pitTile.drawFrame(g, hurdleHit[slot], x - 19, 205,
                            shadowAnchor);
                }
                tile++;
            }
            break;

        case 15:
            int segment;
            if (distance < 114) {
                x = -distance;
                segment = 0;
            } else {
                x = -((distance - 114) % 88);
                segment = 1;
            }
            while (x < 240) {
                if (segment == 0) {
                    wallSprite.drawAt(g, x, 221, shadowAnchor);
                    x += 114;
                } else {
                    hurdleSprite.drawAt(g, x, 221, shadowAnchor);
                    x += 30;
                }
                segment++;
            }
            break;
        }
    }
    public GameCanvas(GameCanvas2 main) {
        platform = main;
        resetTiming();
        randomSource = new Random(System.currentTimeMillis());
        currentScores = new int[10];
        rankOrder = new int[10];
        playerNames = new String[10];
        bestScores = new int[10];
        totalScores = new int[10];
        loopIndex = 0;
        do {
            if (loopIndex >= 10) {
                break;
            }
            playerNames[loopIndex] = new StringBuffer("Playman").append (loopIndex + 1).toString();
            if (loopIndex == 9) {
                playerNames[loopIndex] = "PlaymanX";
            }
            loopIndex++;
        } while (true);
    }

    public void setShakeLevel(int level) {
        shakeLevel = level >> 7;
        shakeStepX = shakeLevel << 1;
        shakeStepY = shakeLevel * 3;
    }

    public void ensureAssets() {
        setShakeLevel(0);
        if (lampSprite == null) {
            loadBackdropAssets();
        }
        if (pavement == null) {
            loadTrackAssets();
        }
    }

    public void loadTrackAssets() {
        if (demoMode) {
            treeSprites = new ImageSprite[2];
            pavement = new ImageSprite(64, 26, 0, 0, 0, 0, 8);
            treeSprites[0] = new ImageSprite(17, 16, 0, 26, 0, 0, 8);
            treeSprites[1] = new ImageSprite(17, 12, 8, 26, 0, 0, 8);
        } else {
            trackEdge = new ImageSprite(64, 3, 0, 0, 0, 0, 7);
            pavement = new ImageSprite(64, 24, 0, 3, 0, 0, 7);
        }
        backBuffer = null;
        System.gc();
    }

    public void releaseTrackAssets() {
        trackEdge = null;
        pavement = null;
        groundStrip = null;
        System.gc();
    }

    public void loadBackdropAssets() {
        hillImage = new ImageSprite(54, 19, 0, 0, false, 1, "i01"); //i01
        lampSprite = new ImageSprite(14, 23, 0, 0, false, 1, "i27"); //i27
        backBuffer = null;
        System.gc();
    }

    public void loadBadgeSprites(boolean isSprint, boolean isLongJump, boolean isJavelin, boolean isHurdle, boolean isDiscus) {
        panelImage = new ImageSprite(48, 30, 0, 0, false, 1, "i12"); //i12
        menuPanels = new ImageSprite[5];
        if (isSprint) {
            menuPanels[0] = new ImageSprite(27, 25, 54, 20, 13, 13, 13);
        }
        if (isLongJump) {
            menuPanels[1] = new ImageSprite(28, 27, 26, 18, 11, 18, 13);
        }
        if (isJavelin) {
            menuPanels[2] = new ImageSprite(34, 17, 0, 0, 17, 7, 13);
        }
        if (isHurdle) {
            menuPanels[3] = new ImageSprite(26, 27, 0, 18, 12, 16, 13);
        }
        if (isDiscus) {
            menuPanels[4] = new ImageSprite(31, 18, 34, 0, 13, 7, 13);
        }
    }

    public void releaseBadges() {
        panelImage = null;
        menuPanels = null;
        System.gc();
    }

    public void enterMode(int mode) {
        try {
            hasResults = false;
            loopIndex = 0;
            while (loopIndex < playerCount) {
                bestScores[loopIndex] = 0;
                rankOrder[loopIndex] = 0;
                currentScores[loopIndex] = 0;
                loopIndex++;
            }
            attempt = playerIndex = 0;
            modeId = mode;
            if (!demoMode) {
                Sound.play(16);
                loopIndex = 0;
                while (loopIndex < playerCount) {
                    playerNames[loopIndex] = platform.playerNames[loopIndex];
                    loopIndex++;
                }
                if (hasSavedState) {
                    attempt = platform.settings[5];
                    playerIndex = platform.settings[6];
                    playerCount = platform.settings[7];
                    if (playerIndex >= playerCount - 1) {
                        switch (mode) {
                        case 11:
                            gameState = 115;
                            break;

                        case 12:
                            gameState = 127;
                            break;

                        case 13:
                            gameState = 138;
                            break;

                        case 14:
                            gameState = 145;
                            break;

                        case 15:
                            gameState = 157;
                            break;
                        }
                    }
                    loopIndex = 0;
                    do {
                        if (loopIndex >= playerCount) {
                            break;
                        }
                        if (loopIndex > playerIndex) {
                            bestScores[loopIndex] = 0;
                            currentScores[loopIndex] = 0;
                        } else {
                            currentScores[loopIndex] = bestScores[loopIndex] = platform.settings[8 + loopIndex];
                        }
                        totalScores[loopIndex] = platform.settings[18 + loopIndex];
                        playerNames[loopIndex] = platform.playerNames[loopIndex];
                        loopIndex++;
                    } while (true);
                } else {
                    platform.settings[4] = mode;
                    platform.settings[5] = 0;
                    platform.settings[6] = 0;
                    loopIndex = 0;
                    do {
                        if (loopIndex >= 10) {
                            break;
                        }
                        platform.settings[8 + loopIndex] = 0;
                        loopIndex++;
                    } while (true);
                    saveProgress(0, 0);
                }
            } else {
                playerCount = 1;
            }
            releaseTrackAssets();
            ridgeSprite = new ImageSprite(66, 14, 0, 0, false, 1, "i26"); //i26
            groundStrip = new ImageSprite(97, 19, 0, 0, false, 1, "i02"); //i02
            headerIcons = new ImageSprite[2];
            headerBadges = new ImageSprite[8];
            headerIcons[0] = new ImageSprite(38, 26, 0, 0, 0, 0, 3);
            headerIcons[1] = new ImageSprite(38, 26, 38, 0, 0, 0, 3);
            headerBadges[0] = new ImageSprite(5, 26, 76, 0, 1, 0, 3);
            headerBadges[1] = new ImageSprite(5, 26, 81, 0, 1, 0, 3);
            headerBadges[2] = new ImageSprite(12, 26, 86, 0, 0, 0, 3);
            headerBadges[3] = new ImageSprite(12, 26, 98, 0, 0, 0, 3);
            headerBadges[4] = new ImageSprite(12, 26, 110, 0, 0, 0, 3);
            headerBadges[5] = new ImageSprite(12, 26, 122, 0, 0, 0, 3);
            headerBadges[6] = new ImageSprite(20, 26, 134, 0, 0, 0, 3);
            headerBadges[7] = new ImageSprite(20, 26, 154, 0, 0, 0, 3);
            backBuffer = null;
            switch (mode) {
            case 11:
                loadSprintSprites();
                break;

            case 12:
                loadLongJumpSprites();
                break;

            case 13:
                loadJavelinSprites();
                break;

            case 14:
                loadHurdleSprites();
                break;

            case 15:
                loadDiscusSprites();
                break;
            }
            hasSavedState = false;
            backBuffer = null;
            System.gc();
            loadTrackAssets();
        } catch (Exception ignored) {
        }
    }

    public void leaveMode(int mode) {
        releaseBadges();
        releaseSprites();
        System.gc();
        releaseTrackAssets();
        demoMode = false;
        loadTrackAssets();
    }

    public void keyReleased(int keyCode) {
    }

    public void keyPressed(int keyCode) {
        lastKey = keyCode;
        if (!running) {
            return;
        }
        if (keyCode == -20 && demoMode && gameState % 10 > 0) {
            platform.showReplayPrompt();
            return;
        }
        if (keyCode == -21) {
            platform.showPause();
            return;
        }
        // outside the running phase every key acts as the select key
        if (gameState % 10 != 3) {
            keyCode = Canvas.KEY_NUM5;
        }
        if (gameState >= 110 && gameState <= 158) {
            if (handleKeyAction(keyCode)) {
                return;
            }
        }
        switch (keyCode) {
        default:
            break;

        case Canvas.KEY_NUM5:
            switch (gameState) {
            case 110:
            case 120:
            case 130:
            case 140:
            case 150:
                if (demoMode)
                    gameState += 1000;
                else {
                    Sound.stop();
                    gameState++;
                    bgDrawn = false;
                }
                break;

            case 115:
            case 127:
            case 138:
            case 145:
            case 157:
                if (inCampaign) {
                    hasResults = false;
                    lastNavTime = gameTime;
                    gameState++;
                } else {
                    clearSaveSlots();
                    setSessionActive(true);
                }
                break;

            case 158:
                clearSaveSlots();
            case 116:
            case 128:
            case 139:
            case 146:
                setSessionActive(true);
                break;

            case 1110:
            case 1120:
            case 1130:
            case 1140:
            case 1150:
                gameState -= 999;
                bgDrawn = false;
                break;
            }
            break;
        }
    }

    public static int nextRandom() {
        return random.nextInt() >>> 1;
    }

    public static String formatTime(int millis) {
        if (millis < 0)
            millis = 0;
        return new StringBuffer()
        .append(millis / 60000 < 1 ? "" : new StringBuffer()
                .append(millis / 60000).append(":")
                .toString())
                .append(millis / 1000 % 60 < 10 ? "0" : "")
                .append(millis / 1000 % 60)
                .append(":")
                .append(millis / 10 % 100 < 10 ? "0" : "")
                .append(millis / 10 % 100)
                .toString();
    }

    public static String formatScore(int value) {
        return new StringBuffer()
        .append(value / 100)
        .append(".")
        .append(value % 100 >= 10 ? "" : "0")
        .append(value % 100)
                .toString();
    }

    public void saveProgress(int nextAttempt, int nextPlayer) {
        if (nextAttempt == -1) {
            platform.settings[5] = attempt;
        } else {
            platform.settings[5] = nextAttempt;
        }
        if (nextPlayer == -1) {
            platform.settings[6] = playerIndex;
        } else if (nextPlayer >= playerCount && inCampaign && modeId < 15) {
            platform.settings[6] = 0;
            platform.settings[4] = modeId + 1;
        } else {
            platform.settings[6] = nextPlayer;
        }
        if (platform.settings[4] != modeId) {
            for (int i = 0; i < playerCount; i++) {
                platform.settings[8 + i] = 0;
            }
        } else {
            for (int i = 0; i < playerCount; i++) {
                platform.settings[8 + i] = currentScores[i];
            }
        }
        if (inCampaign) {
            for (int i = 0; i < playerCount; i++) {
                platform.settings[18 + i] = totalScores[i];
            }
        }
        platform.saveSettings();
    }

    private void clearSaveSlots() {
        if (!demoMode) {
            loopIndex = 3;
            do {
                if (loopIndex >= platform.settings.length - 5) {
                    break;
                }
                platform.settings[loopIndex] = 0;
                loopIndex++;
            } while (true);
            platform.saveSettings();
        }
    }

    public void updateState() {
        switch (modeId) {
        default:
            break;

        case 11:
            updateSprintState();
            break;

        case 12:
            updateLongJumpState();
            break;

        case 13:
            updateJavelinState();
            break;

        case 14:
            updateHurdleState();
            break;

        case 15:
            updateDiscusState();
            break;
        }
    }

    /** Mixes two RGB colours; weight runs from 0 (first colour) to 256 (second colour). */
    private int blendColor(int from, int to, int weight) {
        int inverse = 256 - weight;
        return ((from & 0xff) * inverse + (to & 0xff) * weight >> 8)
                + ((from >> 8 & 0xff) * inverse + (to >> 8 & 0xff) * weight >> 8 << 8)
                + ((from >> 16 & 0xff) * inverse + (to >> 16 & 0xff) * weight >> 8 << 16);
    }

    /** Fills a rectangle with a gradient of the given number of bands, using 8.8 fixed point positions. */
    private void fillGradient(Graphics g, int x, int y, int width, int height, int fromColor,
            int toColor, int steps, boolean horizontal) {
        int stepSize;
        int position;
        if (horizontal) {
            stepSize = (width << 8) / steps;
            position = x << 8;
        } else {
            stepSize = (height << 8) / steps;
            position = y << 8;
        }
        for (int band = 0; band < steps; band++) {
            g.setColor(blendColor(fromColor, toColor, band * 256 / steps));
            if (horizontal) {
                g.fillRect(position >> 8, y, stepSize + 240 >> 8, height);
            } else {
                g.fillRect(x, position >> 8, width, stepSize + 240 >> 8);
            }
            position += stepSize;
        }
    }

    public synchronized void paint(Graphics g) {
        try {
            currentGraphics = g;
            updateState();
            currentGraphics.setClip(0, 0, 240, 240);
            switch (screenMode) {
            case 11:
                if (gameState == 110 || gameState >= 115) {
                    paintScreen(currentGraphics);
                } else {
                    paintSprint(currentGraphics);
                }
                break;

            case 12:
                if (gameState == 120 || gameState >= 127) {
                    paintScreen(currentGraphics);
                } else {
                    paintLongJump(currentGraphics);
                }
                break;

            case 13:
                if (gameState == 130 || gameState >= 138) {
                    paintScreen(currentGraphics);
                } else {
                    paintJavelin(currentGraphics);
                }
                break;

            case 14:
                if (gameState == 140 || gameState >= 145) {
                    paintScreen(currentGraphics);
                } else {
                    paintHurdle(currentGraphics);
                }
                break;

            case 15:
                if (gameState == 150 || gameState >= 157) {
                    paintScreen(currentGraphics);
                } else {
                    paintDiscus(currentGraphics);
                }
                break;
            }
        } catch (Exception ignored) {
        }
        updateTiming();
    }

    /** Advances the smoothed game clock from the average of the last ten frame times. */
    private static void updateTiming() {
        frameCount++;
        if (frameCount % 30 == 0)
            platform.applyOptionTwo();
        frameTime = (int) System.currentTimeMillis() - startMillis;
        lastGameTime = gameTime;
        int drift = frameTime - lastGameTime;
        if (drift < -1000 || drift > 1000) {
            startMillis += drift;
            frameTime = (int) System.currentTimeMillis() - startMillis;
        }
        for (int i = 0; i < 9; i++)
            frameSamples[i] = frameSamples[i + 1];

        frameSamples[9] = frameTime;
        if (sampleCount < 10)
            sampleCount++;
        frameDelta = (frameTime - frameSamples[10 - sampleCount]) / sampleCount;
        gameTime += frameDelta;
        gameTime += (frameTime - gameTime) / 10;
        timeDelta = gameTime - lastGameTime;
        if (frameDelta > 0)
            fps = 1000 / frameDelta;
    }

    private static void resetTiming() {
        frameCount = frameTime = lastGameTime = timeDelta = sampleCount = 0;
        startMillis = (int) System.currentTimeMillis();
        gameTime = 0;
        for (int i = 0; i < 10; i++)
            frameSamples[i] = 0;
    }

    public static void runLoop() {
        for (running = true; running;)
            try {
                platform.repaint();
                platform.serviceRepaints();
                Thread.sleep(40L);
            } catch (Exception ignored) {
            }
    }

    public int startMode(int mode) {
        bgDrawn = false;
        screenMode = mode;
        switch (mode) {
        case 11:
            gameState = 110;
            titleText = "100\u7c73\u51b2\u523a";
            break;

        case 12:
            gameState = 120;
            titleText = "\u8df3\u8fdc";
            break;

        case 13:
            gameState = 130;
            titleText = "\u6807\u67aa";
            break;

        case 14:
            gameState = 140;
            titleText = "110\u7c73\u680f";
            break;

        case 15:
            gameState = 150;
            titleText = "\u94c1\u997c";
            break;
        }
        if (mode != 53) {
            resetTiming();
            runLoop();
        }
        int firstRank = -1;
        int lastRank = -1;
        int table;
        if (mode == 53) {
            table = 0;
        } else {
            table = modeId - 10;
        }
        hasResults = false;
        if (recordsEnabled) {
            loopIndex = 0;
            while (loopIndex < 10) {
                newFlags[loopIndex] = -1;
                loopIndex++;
            }
            if (!demoMode) {
                for (int player = 0; player < playerCount; player++) {
                    int rank;
                    if (table == 0) {
                        rank = insertRecord(table, totalScores[player], playerNames[player]);
                    } else {
                        rank = insertRecord(table, currentScores[player], playerNames[player]);
                    }
                    if (rank != -1) {
                        hasResults = true;
                    }
                }
            }
        }
        gameState = 0;
        screenMode = 0;
        if (hasResults) {
            return table;
        } else {
            return -1;
        }
    }

    public synchronized void setSessionActive(boolean active) {
        recordsEnabled = active;
        platform.loading = false;
        platform.screenDirty = false;
        running = false;
    }

    public void drawBackdrop(Graphics g, int offsetX, int offsetY, int topColor, int bottomColor) {
        fillGradient(g, 0, 0, g.getClipWidth(), 124 + shakeStepY - offsetY, topColor, bottomColor, 16 + shakeLevel, false);
        lampSprite.paintAt(g, 0 - shakeStepX - offsetX, 106 + shakeStepY - offsetY, baseAnchor);
        lampSprite.paintAt(g, 15 - shakeStepX - offsetX, 109 + shakeStepY - offsetY, baseAnchor);
        lampSprite.paintAt(g, 100 + shakeStepX - offsetX, 111 + shakeStepY - offsetY, baseAnchor);
        lampSprite.paintAt(g, 115 + shakeStepX - offsetX, 109 + shakeStepY - offsetY, baseAnchor);
        for (loopIndex = 0; loopIndex < 240; loopIndex += 54) {
            hillImage.paintAt(g, loopIndex, 180 + shakeStepY - offsetY, baseAnchor);
        }
    }

    public void drawGround(Graphics g, int offsetX, int y, int bob) {
        if (demoMode) {
            for (loopIndex = 0; loopIndex < g.getClipWidth(); loopIndex += 64) {
                pavement.paintAt(g, offsetX % 64 + loopIndex, y, baseAnchor);
            }
            if (offsetX < 0) {
                pavement.paintAt(g, offsetX % 64 + 256, y, baseAnchor);
            } else if (offsetX > 0) {
                pavement.paintAt(g, offsetX % 64 - 64, y, baseAnchor);
            }
            treeSprites[0].paintAt(g, (offsetX - 240) % 192 - 88 + 256, y + 3, baseAnchor);
            treeSprites[1].paintAt(g, (offsetX - 240) % 320 - 8 + 256, y, baseAnchor);
        } else {
            for (loopIndex = 0; loopIndex < 304; loopIndex += 64) {
                trackEdge.paintAt(g, offsetX % 64 + loopIndex, y, baseAnchor);
                pavement.paintAt(g, offsetX % 64 + loopIndex, y + 3 - bob, baseAnchor);
            }
            if (offsetX < 0) {
                trackEdge.paintAt(g, offsetX % 64 + 192, y, baseAnchor);
                pavement.paintAt(g, offsetX % 64 + 176, y + 3 - bob, baseAnchor);
            } else if (offsetX > 0) {
                trackEdge.paintAt(g, offsetX % 64 - 64, y, baseAnchor);
                pavement.paintAt(g, offsetX % 64 - 64, y + 3 - bob, baseAnchor);
            }
        }
    }

    private void paintScreen(Graphics g) {
        if (!bgDrawn) {
            setShakeLevel(1400);
            drawBackdrop(g, 0, 0, 4023039, 16765179);
            bgDrawn = true;
        }
        platform.drawFrame(g, 0, 3, 240, 217);
        animTime = gameTime;
        g.setClip(4, 7, 231, 208);
        if (menuPanels == null) {
            loadBadgeSprites(modeId == 11, modeId == 12, modeId == 13, modeId == 14, modeId == 15);
        }
        switch (gameState) {
        case 110:
        case 120:
        case 130:
        case 140:
        case 150:
            if (animTime < 1000) {
                panelImage.paintAt(g, 116 - (1000 - animTime >> 3), 32, panelAnchor);
                menuPanels[modeId - 11].paintAt(g, 116 - (1000 - animTime >> 3), 28, baseAnchor);
            } else {
                panelImage.paintAt(g, 116, 32, panelAnchor);
                menuPanels[modeId - 11].paintAt(g, 116, 28, baseAnchor);
                g.setColor(-28928);
                g.setFont(platform.font);
                if (animTime < 2000) {
                    g.drawString(titleText, 120 + (2000 - animTime >> 3), 49, textAnchor);
                } else {
                    g.drawString(titleText, 120, 49, textAnchor);
                }
                if (animTime > 3000) {
                    if ((gameTime >> 9) % 2 == 0) {
                        platform.drawText(g, dotRow, 4, 181, baseAnchor);
                        platform.drawText(g, "\u0001", 4, 199, baseAnchor);
                        platform.drawText(g, "\u0001", 4, 190, baseAnchor);
                        platform.drawText(g, "\u0001", 236, 199, rightAnchor);
                        platform.drawText(g, "\u0001", 236, 190, rightAnchor);
                        platform.drawText(g, dotRow, 4, 208, baseAnchor);
                    }
                    g.setColor(-28928);
                    g.setFont(platform.font);
                    g.drawString(" \u6309\u4efb\u610f\u952e ", 121, 190, textAnchor);
                }
            }
            break;

        case 115:
        case 116:
        case 127:
        case 128:
        case 138:
        case 139:
        case 145:
        case 146:
        case 157:
        case 158:
            if (!hasResults) {
                rankPlayers(gameState != 115 && gameState != 145, gameState == 116 || gameState == 128 || gameState == 139 || gameState == 146 || gameState == 158 ? totalScores : currentScores);
            }
            scrollAmount = 0;
            visibleRows = 3;
            if (gameState == 116 || gameState == 128 || gameState == 139 || gameState == 146 || gameState == 158) {
                visibleRows += 3;
            } else if (gameState == 127) {
                visibleRows--;
            }
            if (playerCount > visibleRows) {
                scrollAmount = gameTime - lastNavTime >> 8;
                if (scrollAmount > (playerCount - visibleRows) * 9) {
                    scrollAmount = (playerCount - visibleRows) * 9;
                }
            }
            if (gameState == 116 || gameState == 128 || gameState == 139 || gameState == 146 || gameState == 158) {
                scrollAmount += 27;
                titleText = "\u9526\u6807\u8d5b\u72b6\u6001";
            } else {
                panelImage.paintAt(g, 116, 25 - scrollAmount, panelAnchor);
                menuPanels[modeId - 11].paintAt(g, 116, 21 - scrollAmount - 2, baseAnchor);
            }
            g.setColor(-28928);
            g.setFont(platform.font);
            g.drawString(titleText, 120, 41 - scrollAmount - 3, textAnchor);
            g.drawString(" \u6210\u7ee9:", 104, 56 - scrollAmount - 1, baseAnchor);
            platform.drawText(g, " ------------------------------------------------------ ", 6, 65 - scrollAmount + 1 + 2, baseAnchor);
            loopIndex = 0;
            while (loopIndex < playerCount) {
                platform.drawText(g, new StringBuffer().append(loopIndex + 1).append(".").toString(), 10, 47 + (3 + loopIndex) * 9 - scrollAmount, baseAnchor);
                if (gameState == 116 || gameState == 128 || gameState == 139 || gameState == 146 || gameState == 158) {
                    platform.drawText(g, playerNames[rankOrder[loopIndex]], 21, 47 + (3 + loopIndex) * 9 - scrollAmount, baseAnchor);
                    platform.drawText(g, new StringBuffer().append("").append(totalScores[rankOrder[loopIndex]]).toString(), 224, 47 + (3 + loopIndex) * 9 - scrollAmount, rightAnchor);
                } else {
                    platform.drawText(g, new StringBuffer().append(playerNames[rankOrder[loopIndex]]).append(loopIndex != 0 ? "" : modeId != 11 && modeId != 14 ? currentScores[rankOrder[loopIndex]] >= platform.settings[37 + modeId] ? (currentScores[rankOrder[loopIndex]] <= platform.settings[37 + modeId] ? "" : " ") : "" : currentScores[rankOrder[loopIndex]] < platform.settings[37 + modeId] ? " " : "").toString(), 21, 47 + (3 + loopIndex) * 9 - scrollAmount, baseAnchor);
                    if (gameState == 115 || gameState == 145) {
                        platform.drawText(g, formatTime(currentScores[rankOrder[loopIndex]]), 224, 47 + (3 + loopIndex) * 9 - scrollAmount, rightAnchor);
                    } else {
                        platform.drawText(g, formatScore(currentScores[rankOrder[loopIndex]]), 224, 47 + (3 + loopIndex) * 9 - scrollAmount, rightAnchor);
                    }
                }
                loopIndex++;
            }
            break;

        case 1110:
        case 1120:
        case 1130:
        case 1140:
        case 1150:
            g.setColor(-28928);
            g.setFont(platform.font);
            textLine = 0;
            while (textLine < platform.helpPages[modeId - 8].length) {
                g.drawString(new StringBuffer().append(" ").append(platform.helpPages[modeId - 8][textLine]).append(" ").toString(), 120, 7 + textLine * 20, textAnchor);
                textLine++;
            }
            break;
        }
        g.setClip(0, 0, 240, 240);
        if (pavement == null) {
            loadTrackAssets();
        }
        if (demoMode) {
            drawGround(g, 0, 220, 1);
        } else {
            drawGround(g, 0, 220, ((animTime + 1353 >> 8) + (animTime >> 9)) % 2);
        }
    }

    private void drawResultScreen(Graphics g, String text) {
        dialogW = 240;
        dialogH = 37;
        dialogX = 120 - (dialogW >> 1);
        dialogY = 8;
        platform.drawFrame(g, dialogX, dialogY, dialogW, dialogH);
        platform.drawText(g, "\u0001", 4, dialogY + 5, baseAnchor);
        platform.drawText(g, "\u0001", 237, dialogY + 5, rightAnchor);
        platform.drawText(g, "\u0001", 4, dialogY + 5 + 9, baseAnchor);
        platform.drawText(g, "\u0001", 237, dialogY + 5 + 9, rightAnchor);
        if ((gameTime >> 9) % 2 == 0) {
            platform.drawText(g, "\u0001", 4, dialogY + 5 + 18, baseAnchor);
            platform.drawText(g, "\u0001", 237, dialogY + 5 + 18, rightAnchor);
        }
        platform.drawText(g, playerNames[playerIndex], 120, (dialogY + 5 - 2) - 1, textAnchor);
        g.setColor(-28928);
        g.setFont(platform.font);
        g.drawString(text, 120, dialogY + 5 + 9 + 2, textAnchor);
    }

    /** Insertion sort of indexes into rankOrder, descending or ascending by the given scores. */
    private void rankPlayers(boolean descending, int[] scores) {
        for (int i = 0; i < playerCount; i++) {
            rankOrder[i] = 0;
        }
        for (int i = 0; i < playerCount; i++) {
            rankOrder[i] = i;
            for (int j = 0; j < i; j++) {
                if (descending && scores[rankOrder[j]] < scores[i] || !descending && scores[rankOrder[j]] > scores[i]) {
                    for (int k = i; k > j; k--) {
                        rankOrder[k] = rankOrder[k - 1];
                    }
                    rankOrder[j] = i;
                    break;
                }
            }
        }
        hasResults = true;
    }
}
