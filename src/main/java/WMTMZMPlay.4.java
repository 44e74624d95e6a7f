import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class WMTMZMPlay extends Applet
        implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {
    // view rotation matrix
    private double da11;
    private double da12;
    private double da13;
    private double da21;
    private double da22;
    private double da23;
    private double da31;
    private double da32;
    private double da33;
    private int XCube[];
    private Point3d points[];
    private Point3d qmd[];
    /**
     * Layer choice for lunhuancz and lunhuanczf: 1, 2 or 3. Any other value makes turns on axes 0
     * and 1 do nothing.
     */
    private int zhuanceng = 1;
    private double sina;
    private double cosa;
    private int order;
    private int miankuaishu;
    private int cemiankuaishu;
    Point3d[] zhongxin;
    private Face moqiu1[];
    /**
     * One entry per turn axis lh 0..4. A nonzero entry changes where the cycles in lunhuancz and
     * lunhuanczf start.
     */
    private int Locked[] = new int[5];
    private int lunhuanc[][];
    private int lunhuanc1[][];
    private int shangxiaceng[];
    private int waiceng[];

    private static final int[] shangxialh3 = {0, 3, 4, 1, 2, 0, 1, 2, 3, 4, 5,
            11, 12, 13, 14, 15, 16};
    private static final int[] shangxialh5 = {2, 3, 0, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8,
            20, 21, 22, 14, 15, 16, 17, 18, 19};
    private static final int[] cemianlh3 = {3, 16, 4, 15, 5, 14,
            9, 10, 0, 13, 1, 12, 2, 11, 6, 8, 0,
            13, 6, 8, 11, 2, 3, 16, 9, 10, 14, 5};
    private static final int[] cemianlh5 = {6, 19, 7, 18, 8, 17, 12, 13, 0,
            22, 1, 21, 2, 20, 3, 16, 4, 15, 5, 14, 9, 11, 0, 22,
            3, 16, 9, 11, 14, 5, 20, 2, 6, 19, 12, 13, 17, 8};

    private static final int dingmianlh3[][] = {
            {5, 18, 2, 15, 1, 14, 7, 20, 4, 17, 3, 16},
            {9, 14, 6, 23, 5, 22, 11, 16, 8, 25, 7, 24},
            {1, 22, 10, 19, 9, 18, 3, 24, 12, 21, 11, 20}};
    private static final int dingmianlh5[][] = {
            {4, 16, 1, 13, 0, 12, 6, 18, 3, 15, 2, 14},
            {8, 12, 5, 21, 4, 20, 10, 14, 7, 23, 6, 22},
            {0, 20, 9, 17, 8, 16, 2, 22, 11, 19, 10, 18}};

    // builds the section faces; the second half holds the back sides
    void makejiemian() {
        // Front faces fill the first 5 + order*2 slots (5 for order 0, 7 for order 1). The loop
        // below fills the second half, so the array is 10 or 14 long. Only order 0 and order 1
        // fill the front half.
        moqiu1 = new Face[(5 + order * 2) * 2];
        Point3d points1[] = new Point3d[10];
        Point3d centerpoint = new Point3d();
        int i;

        MTurn(1, 0);

        if (order == 0) {
            points1[0] = DianZhanDong(qmd[2]);
            MTurn(1, 120);
            points1[1] = DianZhanDong(points1[0]);
            points1[2] = DianZhanDong(points1[1]);

            centerpoint.x = 0;
            centerpoint.y = 0;
            centerpoint.z = 10.0 / 44;
            moqiu1[0] = new Face(69, 0, 0, points1, zhongxin, centerpoint);
            moqiu1[0].sx = 0;

            MTurn(0, 180);
            moqiu1[1] = ZhuanDong(moqiu1[0]);

            centerpoint.x = 0;
            centerpoint.y = 40.0 / 44;
            centerpoint.z = 0;

            MTurn(1, 120);
            points1[0] = DianZhanDong(qmd[13]);
            MTurn(1, 240);
            points1[1] = DianZhanDong(qmd[7]);
            points1[2] = DianZhanDong(qmd[10]);
            MTurn(1, 120);
            points1[3] = DianZhanDong(qmd[16]);
            moqiu1[2] = new Face(70, 0, 0, points1, zhongxin, centerpoint);
            moqiu1[2].zx[3] = DianZhanDong(moqiu1[2].zx[3]);

            MTurn(1, 240);
            moqiu1[2].zx[1] = DianZhanDong(moqiu1[2].zx[1]);
            MTurn(1, 120);

            moqiu1[3] = ZhuanDong(moqiu1[2]);
            moqiu1[4] = ZhuanDong(moqiu1[3]);
        } else if (order == 1) {
            points1[0] = DianZhanDong(qmd[1]);
            MTurn(1, 120);
            points1[1] = DianZhanDong(points1[0]);
            points1[2] = DianZhanDong(points1[1]);

            centerpoint.x = 0;
            centerpoint.y = 0;
            centerpoint.z = 30.0 / 44;
            moqiu1[0] = new Face(68, 0, 0, points1, zhongxin, centerpoint);
            moqiu1[0].sx = 0;

            MTurn(0, 180);
            moqiu1[2] = ZhuanDong(moqiu1[0]);

            MTurn(1, 0);
            points1[0] = DianZhanDong(qmd[2]);
            MTurn(1, 120);
            points1[1] = DianZhanDong(points1[0]);
            points1[2] = DianZhanDong(points1[1]);

            centerpoint.x = 0;
            centerpoint.y = 0;
            centerpoint.z = 10.0 / 44;
            moqiu1[1] = new Face(69, 0, 0, points1, zhongxin, centerpoint);
            moqiu1[1].sx = 0;

            MTurn(0, 180);
            moqiu1[3] = ZhuanDong(moqiu1[1]);

            centerpoint.x = 0;
            centerpoint.y = 40.0 / 44;
            centerpoint.z = 0;

            MTurn(1, 120);
            points1[0] = DianZhanDong(qmd[12]);
            MTurn(1, 240);
            points1[1] = DianZhanDong(qmd[6]);
            points1[2] = DianZhanDong(qmd[11]);
            MTurn(1, 120);
            points1[3] = DianZhanDong(qmd[17]);

            moqiu1[4] = new Face(71, 0, 0, points1, zhongxin, centerpoint);
            moqiu1[4].zx[3] = DianZhanDong(moqiu1[4].zx[3]);

            MTurn(1, 240);
            moqiu1[4].zx[1] = DianZhanDong(moqiu1[4].zx[1]);

            MTurn(1, 120);

            moqiu1[5] = ZhuanDong(moqiu1[4]);
            moqiu1[6] = ZhuanDong(moqiu1[5]);
        }
        // Slot 5 + order*2 + i receives fanmian of slot i.
        for (i = 0; i < 5 + order * 2; i++)
            moqiu1[5 + order * 2 + i] = fanmian(moqiu1[i]);

    }

    // builds the sticker permutation tables for each turnable axis
    void makelunhuan() {
        shangxiaceng = new int[3];
        waiceng = new int[2];

        int i, j;
        if (order == 0) {
            // One row per top/bottom axis, with three sticker indices per cycle: 11 triples for
            // order 0.
            lunhuanc = new int[2][11 * 3];
            shangxiaceng[0] = 3;
            shangxiaceng[1] = 11;
            shangxiaceng[2] = 11;
            waiceng[0] = 5;
            waiceng[1] = 21;
            // The three stickers of a face triple are 4 apart: index, +4, +8.
            int qd = 4;
            for (i = 0; i < 2; i++) {
                for (j = 0; j < 3; j++) {
                    // Triple 0 repeats one index three times, so cycling it is a no-op. It keeps
                    // the later triples at fixed positions.
                    lunhuanc[i][j] = i * miankuaishu;
                }
                for (j = 1; j < 5; j++) {
                    for (int j2 = 0; j2 < 3; j2++) {
                        lunhuanc[i][j * 3 + j2] = i * miankuaishu +
                                shangxialh3[j] + qd * j2;
                    }
                }
                if (i == 0) {
                    for (j = 5; j < 11; j++) {
                        for (int j2 = 0; j2 < 3; j2++) {
                            // For axis 0, the side entries take side face j2 in order. Axis 1
                            // takes them reversed (2 - j2) and reads shangxialh3 six entries
                            // further on: 11 to 16 instead of 0 to 5.
                            lunhuanc[i][j * 3 + j2] = 2 * miankuaishu +
                                    j2 * cemiankuaishu + shangxialh3[j];
                        }
                    }
                } else {
                    for (j = 5; j < 11; j++) {
                        for (int j2 = 0; j2 < 3; j2++) {
                            lunhuanc[i][j * 3 + j2] = 2 * miankuaishu +
                                    (2 - j2) * cemiankuaishu + shangxialh3[j + 6];
                        }
                    }
                }
            }
        } else {
            // 13 triples for order 1. Here triple 0 holds three distinct indices, so a locked
            // single-layer turn also cycles it.
            lunhuanc = new int[2][13 * 3];
            int qd = 4;
            shangxiaceng[0] = 2;
            shangxiaceng[1] = 7;
            shangxiaceng[2] = 13;
            waiceng[0] = 5;
            waiceng[1] = 26;

            for (i = 0; i < 2; i++) {
                for (j = 0; j < 4; j++) {
                    for (int j2 = 0; j2 < 3; j2++) {
                        lunhuanc[i][j * 3 + j2] = i * miankuaishu +
                                shangxialh5[j] + qd * j2;
                    }
                }
                if (i == 0) {
                    for (j = 4; j < 13; j++) {
                        for (int j2 = 0; j2 < 3; j2++) {
                            lunhuanc[i][j * 3 + j2] = 2 * miankuaishu +
                                    j2 * cemiankuaishu + shangxialh5[j];
                        }
                    }
                } else {
                    for (j = 4; j < 13; j++) {
                        for (int j2 = 0; j2 < 3; j2++) {
                            lunhuanc[i][j * 3 + j2] = 2 * miankuaishu +
                                    (2 - j2) * cemiankuaishu + shangxialh5[j + 9];
                        }
                    }
                }
            }
        }
        // Row width is twice the pair count waiceng[1]: 21 pairs (42) for order 0 and 26 pairs
        // (52) for order 1. The sections fill 2-17, 18-29 and 30-41 for order 0, and 2-23, 24-39
        // and 40-51 for order 1.
        lunhuanc1 = new int[3][42 + order * 10];
        if (order == 0) {
            for (i = 0; i < 3; i++) {
                // Pair 0 names the same sticker twice, so swapping it changes nothing. When Locked
                // is set, the loop starts at pair 1 and also swaps pairs 1 to 4. When unlocked, it
                // starts at waiceng[0] = 5.
                lunhuanc1[i][0] = 2 * miankuaishu + i * cemiankuaishu + 7;
                lunhuanc1[i][1] = 2 * miankuaishu + i * cemiankuaishu + 7;
                for (j = 0; j < 8; j++) {
                    lunhuanc1[i][2 + j * 2] = 2 * miankuaishu + i * cemiankuaishu + cemianlh3[j * 2];
                    lunhuanc1[i][2 + j * 2 + 1] = 2 * miankuaishu + i * cemiankuaishu + cemianlh3[j * 2 + 1];
                }
                for (j = 0; j < 6; j++) {
                    // Neighbouring side faces are taken in rotation. For i = 0, the first of each
                    // pair comes from side face 2 and the second from side face 1.
                    lunhuanc1[i][18 + j * 2] = 2 * miankuaishu + (i + 2) % 3 * cemiankuaishu + cemianlh3[16 + j * 2];
                    lunhuanc1[i][18 + j * 2 + 1] = 2 * miankuaishu + (i + 1) % 3 * cemiankuaishu + cemianlh3[16 + j * 2 + 1];
                }
                for (j = 0; j < 6; j++) {
                    // dingmianlh entries are used as absolute XCube indices, with no miankuaishu
                    // or cemiankuaishu base added.
                    lunhuanc1[i][30 + j * 2] = dingmianlh3[i][j * 2];
                    lunhuanc1[i][30 + j * 2 + 1] = dingmianlh3[i][j * 2 + 1];
                }
            }
        } else {
            for (i = 0; i < 3; i++) {
                lunhuanc1[i][0] = 2 * miankuaishu + i * cemiankuaishu + 10;
                lunhuanc1[i][1] = 2 * miankuaishu + i * cemiankuaishu + 10;
                for (j = 0; j < 11; j++) {
                    lunhuanc1[i][2 + j * 2] = 2 * miankuaishu + i * cemiankuaishu + cemianlh5[j * 2];
                    lunhuanc1[i][2 + j * 2 + 1] = 2 * miankuaishu + i * cemiankuaishu + cemianlh5[j * 2 + 1];
                }
                for (j = 0; j < 8; j++) {
                    lunhuanc1[i][24 + j * 2] = 2 * miankuaishu + (i + 2) % 3 * cemiankuaishu + cemianlh5[22 + j * 2];
                    lunhuanc1[i][24 + j * 2 + 1] = 2 * miankuaishu + (i + 1) % 3 * cemiankuaishu + cemianlh5[22 + j * 2 + 1];
                }
                for (j = 0; j < 6; j++) {
                    lunhuanc1[i][40 + j * 2] = dingmianlh5[i][j * 2];
                    lunhuanc1[i][40 + j * 2 + 1] = dingmianlh5[i][j * 2 + 1];
                }
            }
        }
    }

    // rotates the view matrix about the x axis by a degrees
    void x_xuanzhuan(double a) {
        double sa2 = Math.sin(a * Math.PI / 180);
        double ca2 = Math.cos(a * Math.PI / 180);
        // Every new entry is computed from the old matrix before any field is written, since
        // assigning in place would mix old and new values. The temporaries are grouped by column,
        // so t221..t223 form the new first column. The rotation multiplies from the left, so it
        // turns about the view's x axis, and row 1 stays as it was. For example, a = 90 gives sa2
        // = 1 but ca2 is about 6e-17, not exactly 0, so repeated turns let small errors build up.
        double t221 = da11;
        double t222 = ca2 * da21 + sa2 * da31;
        double t223 = -sa2 * da21 + ca2 * da31;
        double t231 = da12;
        double t232 = ca2 * da22 + sa2 * da32;
        double t233 = -sa2 * da22 + ca2 * da32;
        double t241 = da13;
        double t242 = ca2 * da23 + sa2 * da33;
        double t243 = -sa2 * da23 + ca2 * da33;

        da11 = t221;
        da12 = t231;
        da13 = t241;
        da21 = t222;
        da22 = t232;
        da23 = t242;
        da31 = t223;
        da32 = t233;
        da33 = t243;
    }

    // rotates the view matrix about the y axis by a degrees
    void y_xuanzhuan(double a) {
        double sa2 = Math.sin(a * Math.PI / 180);
        double ca2 = Math.cos(a * Math.PI / 180);
        // Same scheme as x_xuanzhuan: rows 1 and 3 mix, and row 2 is kept.
        double t221 = ca2 * da11 + sa2 * da31;
        double t222 = da21;
        double t223 = -sa2 * da11 + ca2 * da31;
        double t231 = ca2 * da12 + sa2 * da32;
        double t232 = da22;
        double t233 = -sa2 * da12 + ca2 * da32;
        double t241 = ca2 * da13 + sa2 * da33;
        double t242 = da23;
        double t243 = -sa2 * da13 + ca2 * da33;

        da11 = t221;
        da12 = t231;
        da13 = t241;
        da21 = t222;
        da22 = t232;
        da23 = t242;
        da31 = t223;
        da32 = t233;
        da33 = t243;
    }

    // rotates the view matrix about the z axis by a degrees
    void z_xuanzhuan(double a) {
        double sa2 = Math.sin(a * Math.PI / 180);
        double ca2 = Math.cos(a * Math.PI / 180);
        // Rows 1 and 2 mix, and row 3 is kept.
        double t221 = da11 * ca2 + da21 * sa2;
        double t222 = -da11 * sa2 + da21 * ca2;
        double t223 = da31;
        double t231 = da12 * ca2 + da22 * sa2;
        double t232 = -da12 * sa2 + da22 * ca2;
        double t233 = da32;
        double t241 = da13 * ca2 + da23 * sa2;
        double t242 = -da13 * sa2 + da23 * ca2;
        double t243 = da33;

        da11 = t221;
        da12 = t231;
        da13 = t241;
        da21 = t222;
        da22 = t232;
        da23 = t242;
        da31 = t223;
        da32 = t233;
        da33 = t243;
    }

    // permutes the sticker colours for a turn on axis lh
    void lunhuancz(int lh) {
        int i, ca, tmp;
        // lh 0 and 1 index rows of lunhuanc, and 2 to 4 index rows of lunhuanc1 as lh - 2. So lh
        // must lie in 0..4, matching the length of Locked.
        if (lh < 2) {
            // zhuanceng 1 cycles triples ca up to shangxiaceng[1]. zhuanceng 2 cycles the first
            // shangxiaceng[0] triples (only when unlocked) plus those from shangxiaceng[1] to
            // shangxiaceng[2]. zhuanceng 3 cycles all of them, and any other value leaves XCube
            // unchanged. For order 0, shangxiaceng is {3, 11, 11}, so zhuanceng 2 touches only
            // triples 0 to 2.
            if (zhuanceng == 1) {
                if (Locked[lh] == 0)
                    ca = shangxiaceng[0];
                else
                    ca = order == 0 ? 1 : 0;
                for (i = ca; i < shangxiaceng[1]; i++) {
                    // Each triple (a, b, c) is cycled: a takes b, b takes c, c takes the old a.
                    // Three calls bring the colours back.
                    tmp = XCube[lunhuanc[lh][i * 3]];
                    XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 1]];
                    XCube[lunhuanc[lh][i * 3 + 1]] = XCube[lunhuanc[lh][i * 3 + 2]];
                    XCube[lunhuanc[lh][i * 3 + 2]] = tmp;
                }
            } else if (zhuanceng == 2) {
                if (Locked[lh] == 0)
                    for (i = 0; i < shangxiaceng[0]; i++) {
                        tmp = XCube[lunhuanc[lh][i * 3]];
                        XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 1]];
                        XCube[lunhuanc[lh][i * 3 + 1]] = XCube[lunhuanc[lh][i * 3 + 2]];
                        XCube[lunhuanc[lh][i * 3 + 2]] = tmp;
                    }
                for (i = shangxiaceng[1]; i < shangxiaceng[2]; i++) {
                    tmp = XCube[lunhuanc[lh][i * 3]];
                    XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 1]];
                    XCube[lunhuanc[lh][i * 3 + 1]] = XCube[lunhuanc[lh][i * 3 + 2]];
                    XCube[lunhuanc[lh][i * 3 + 2]] = tmp;
                }
            } else if (zhuanceng == 3) {
                ca = 0;
                for (i = ca; i < shangxiaceng[2]; i++) {
                    tmp = XCube[lunhuanc[lh][i * 3]];
                    XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 1]];
                    XCube[lunhuanc[lh][i * 3 + 1]] = XCube[lunhuanc[lh][i * 3 + 2]];
                    XCube[lunhuanc[lh][i * 3 + 2]] = tmp;
                }
            }
        } else {
            if (Locked[lh] == 0)
                ca = waiceng[0];
            else
                ca = 1;
            for (i = ca; i < waiceng[1]; i++) {
                tmp = XCube[lunhuanc1[lh - 2][i * 2]];
                XCube[lunhuanc1[lh - 2][i * 2]] = XCube[lunhuanc1[lh - 2][i * 2 + 1]];
                XCube[lunhuanc1[lh - 2][i * 2 + 1]] = tmp;
            }
        }

    }

    // inverse of lunhuancz
    void lunhuanczf(int lh) {
        int i, ca, tmp;
        if (lh < 2) {
            if (zhuanceng == 1) {
                if (Locked[lh] == 0)
                    ca = shangxiaceng[0];
                else
                    ca = order == 0 ? 1 : 0;
                for (i = ca; i < shangxiaceng[1]; i++) {
                    tmp = XCube[lunhuanc[lh][i * 3]];
                    // Reverse cycle: a takes c, c takes b, b takes the old a. This undoes one step
                    // of lunhuancz.
                    XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 2]];
                    XCube[lunhuanc[lh][i * 3 + 2]] = XCube[lunhuanc[lh][i * 3 + 1]];
                    XCube[lunhuanc[lh][i * 3 + 1]] = tmp;
                }
            } else if (zhuanceng == 2) {
                if (Locked[lh] == 0)
                    for (i = 0; i < shangxiaceng[0]; i++) {
                        tmp = XCube[lunhuanc[lh][i * 3]];
                        XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 2]];
                        XCube[lunhuanc[lh][i * 3 + 2]] = XCube[lunhuanc[lh][i * 3 + 1]];
                        XCube[lunhuanc[lh][i * 3 + 1]] = tmp;
                    }
                for (i = shangxiaceng[1]; i < shangxiaceng[2]; i++) {
                    tmp = XCube[lunhuanc[lh][i * 3]];
                    XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 2]];
                    XCube[lunhuanc[lh][i * 3 + 2]] = XCube[lunhuanc[lh][i * 3 + 1]];
                    XCube[lunhuanc[lh][i * 3 + 1]] = tmp;
                }
            } else if (zhuanceng == 3) {
                ca = 0;
                for (i = ca; i < shangxiaceng[2]; i++) {
                    tmp = XCube[lunhuanc[lh][i * 3]];
                    XCube[lunhuanc[lh][i * 3]] = XCube[lunhuanc[lh][i * 3 + 2]];
                    XCube[lunhuanc[lh][i * 3 + 2]] = XCube[lunhuanc[lh][i * 3 + 1]];
                    XCube[lunhuanc[lh][i * 3 + 1]] = tmp;
                }
            }
        } else {
            if (Locked[lh] == 0)
                ca = waiceng[0];
            else
                ca = 1;
            // A pair swap is its own inverse, so this branch matches the one in lunhuancz. Only
            // the three-way cycles above run in reverse.
            for (i = ca; i < waiceng[1]; i++) {
                tmp = XCube[lunhuanc1[lh - 2][i * 2]];
                XCube[lunhuanc1[lh - 2][i * 2]] = XCube[lunhuanc1[lh - 2][i * 2 + 1]];
                XCube[lunhuanc1[lh - 2][i * 2 + 1]] = tmp;
            }
        }
    }

    void dbh1(int md, int zd) {
        points[md].z = points[zd].z;
        // Turns points[zd] about z by the angle held in sina/cosa, keeping z. md must differ from
        // zd, because x is written before y reads the old x.
        points[md].x = points[zd].x * cosa + points[zd].y * sina;
        points[md].y = -points[zd].x * sina + points[zd].y * cosa;
    }

    void dbh2(int md, int zd) {
        // Applies the view matrix (rows da1*, da2*, da3*) to points[zd]. md must differ from zd,
        // since x and y are overwritten before later rows read them.
        points[md].x = points[zd].x * da11 + points[zd].y * da12
                + points[zd].z * da13;
        points[md].y = points[zd].x * da21 + points[zd].y * da22
                + points[zd].z * da23;
        points[md].z = points[zd].x * da31 + points[zd].y * da32
                + points[zd].z * da33;
    }

    void dbh3(Point3d md, Point3d zd) {
        // Same product for Point3d objects. md and zd must be different objects.
        md.x = zd.x * da11 + zd.y * da12 + zd.z * da13;
        md.y = zd.x * da21 + zd.y * da22 + zd.z * da23;
        md.z = zd.x * da31 + zd.y * da32 + zd.z * da33;
    }

    void dbh4(Point3d md, Point3d zd) {
        // Same z turn as dbh1. md and zd must be different objects.
        md.z = zd.z;
        md.x = zd.x * cosa + zd.y * sina;
        md.y = -zd.x * sina + zd.y * cosa;
    }

}
