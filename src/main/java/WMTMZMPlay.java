/*
 * Shows and animates a five-face twisty puzzle as an applet: two end faces turn by 120 degrees and
 * three side faces by 180, drawn with perspective, shading and arc-shaped edges on an offscreen
 * image. Geometry is built once (makepoint, makemian, makejiemian) into Face objects in moqiu, and
 * makelunhuan builds the slot tables by which each turn permutes XCube, the map from slot to
 * piece. Move text from the Formula, script and initScript parameters is parsed into token arrays
 * with section and bracket-repeat rows. doInitMove, zuogongshi or the Animator thread's run loop
 * then play these arrays, sharing the cursors, bracket stacks and moveDir. Mouse and keys turn
 * faces, spin the view, run formulas, record a simplified move text and export it as parameters,
 * and clear returns to the state saved at the end of init.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

// 魔方试玩程序
public final class WMTMZMPlay extends Applet
implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener{

     /**
      * Text area shown by F1 and F3 to F7 together with the label below; F2 and F8 move both back
      * to texttop, the bottom edge, which hides them.
      */
     private TextArea tf;
     private Label lb;
     private Panel pl;

     /**
      * Radio group for the paint mode; itemStateChanged maps the first, second and third box to
      * tcfangshi 1, 2 and 3.
      */
     private CheckboxGroup cbg = new CheckboxGroup();
     private Checkbox tcdk = new Checkbox("单块",cbg,true);
     private Checkbox tczm = new Checkbox("整面",cbg,false);
     private Checkbox tcqb = new Checkbox("全部",cbg,false);
     
     /**
      * Row of 22 colour boxes, one per entry of colors and painted in that colour; shown only in
      * colour-editing mode entered with F9.
      */
     private Panel colorpl;
     private CheckboxGroup colorbg = new CheckboxGroup();
     private Checkbox colorbox[] = new Checkbox[22];
     private Panel dangqiancolorpl;
     private Canvas dqc = new Canvas();
     
     /**
      * Index into colors used by paint clicks; starts at 1, matching the colour box that init
      * checks first.
      */
     private int dqcolor=1;
     /**
      * Paint mode: 1 recolours the clicked piece, 2 every piece sharing its mian value, 3 every
      * piece.
      */
     private int tcfangshi=1;
     /**
      * 0 makes clicks on the puzzle turn faces, 1 makes them paint; F9 sets 1 and F2 or F8 set 0.
      */
     private int tczhuangtai=0;
     /**
      * Becomes 1 after F9; the three export builders then write the current piece colours instead
      * of copying the Face parameters.
      */
     private int tsflag=0;
     /**
      * 1 only when the coloredit parameter is Y in any case; F9 does nothing otherwise.
      */
     private int coloredit=0;


     /**
      * Stays 0 until the very end of init, so repaint and update draw nothing while fields are
      * still being set up.
      */
     private int kxflag=0;

     private int width;  //applet窗口的宽度
     private int height;  //applet窗口的高度
     /**
      * top is the y offset of the puzzle image below the text rows; texttop keeps the full applet
      * height so the label and text area can be parked at the bottom edge.
      */
     private int top;
     private int texttop;


     /**
      * da maps puzzle coordinates to view coordinates; dbh3 applies it, so every drawing path and
      * depth test goes through it.
      */
     private double da11,da12,da13,da21,da22,da23,da31,da32,da33;  //自由视角时候旋转矩阵
     private double dda11,dda12,dda13,dda21,dda22,dda23,dda31,dda32,dda33;  //自由视角时候旋转矩阵

     /**
      * Copy of da taken at the end of init; clear restores da from it.
      */
     private double m_a11,m_a12,m_a13,m_a21,m_a22,m_a23,m_a31,m_a32,m_a33;
     /**
      * Rotation built by MTurn and applied by DianZhanDong, ZhuanDong and MatrixM; it is shared
      * state, so each MTurn must come right before the calls that rely on it.
      */
     private double sa11,sa12,sa13,sa21,sa22,sa23,sa31,sa32,sa33;
     /**
      * Pixels per model unit in the perspective projection; init sets both to half the smaller of
      * width minus 30 and the puzzle height.
      */
     private double factor_x,factor_y;
     /**
      * xx0 and yy0 are the screen centre in offscreen pixels; zz0 is the viewer distance used in
      * dbh5x, dbh5y, xianshizhi and Isxianshi.
      */
     private double xx0,yy0,zz0;
     /**
      * Offsets added to a point before the perspective division in dbh5x and dbh5y, and weighed in
      * Isxianshi.
      */
     private double xx1,yy1,zz1;


     /**
      * Piece outlines indexed by piece number; turns rotate their geometry in place, while XCube
      * records which piece sits in each slot.
      */
     private Face moqiu[];
     /**
      * Deep copy of moqiu taken at the end of init, after any initScript or scramble, and restored
      * by clear.
      */
     private Face moqiubf[];
     
     /**
      * XCube[slot] is the moqiu index of the piece now in that slot; turns permute it with the
      * lunhuanc tables, and XCubebf is its saved start state.
      */
     private int[] XCube;
     private int[] XCubebf;
     private Point3d points[];
     private Point3d points1[];
     /**
      * qmd holds the side-face arc points and pmd the end-face points; both are scaled down by 1.1
      * at the end of makepoint.
      */
     private Point3d[] qmd, pmd, qgmd;
     /**
      * Turn axes: Mxz[1] and Mxz[2] for the two end faces, Mxz[3] to Mxz[5] for the three side
      * faces, and Mxz[0] the y axis used to flip end-face copies; MTurn(i, t) turns about Mxz[i].
      */
     private MianXZ[] Mxz=new MianXZ[11];
     /**
      * Scratch points for the outline builders; they write up to (j+1)*3+1 entries, so one outline
      * can hold at most 19 points, six curves.
      */
     private Point3d dd[]=new Point3d[19];
     private Point3d dc[]=new Point3d[19];
     private Point3d dt[]=new Point3d[19];
     private int[] xpoints=new int[19];
     private int[] ypoints=new int[19];
     /**
      * Per-slot draw pass chosen in xianshimqb: slots marked 0 are drawn first, 1 after the
      * section face, 2 last.
      */
     private int[] CubeFlag;  

     /**
      * Layer mode for the next end-face turn: 1 outer layer, 2 inner layer (move prefix 2), 3 both
      * layers (prefix 12); doMove resets it to 1 and IsZhuandong may raise it to 3.
      */
     private int zhuanceng=1;
     /**
      * 1 when order is 0 and 2 otherwise; hefa rejects layer prefixes while it is 1, and Shift or
      * Control clicks choose inner or both layers only when it is 2.
      */
     private int kezhuanceng=1;


     /**
      * Sine and cosine used by dbh1 and dbh4 for a turn about the z axis.
      */
     private double sina,cosa;
     /**
      * Only 0 or 1 is accepted from the Order parameter; it selects the piece counts, the geometry
      * and the permutation tables.
      */
     private int order;  // 阶
     /**
      * Pieces per end face (13 for order 0, 12 for order 1), pieces per side face (17 or 23) and
      * their total 2*m + 3*c, 77 or 93; slots run U, D, then the three side faces.
      */
     private int miankuaishu;
     private int cemiankuaishu;
     private int zongkuaishu;

         /**
          * Arc centres built by makepoint and passed to every Face; piece edges and section
          * outlines bend around these points.
          */
         Point3d[] zhongxin;

          /**
           * prevx and prevy track the last drag position; lastX and lastY keep where the press
           * happened for the button hit test.
           */
          private int prevx;
          private int prevy;
          private int lastX;
          private int lastY;      
          private int lastDragX;
          private int lastDragY;
          
          /**
           * Cleared while a click or drag is drawing so another event does not start a second
           * redraw; SpinM also redraws only while it is true.
           */
          private boolean painted=false;

          /**
           * Move letters: indexes 0 to 4 turn one face, 5 to 9 (lower case) turn the whole puzzle
           * about that face's axis.
           */
          private static final String facename="UDLFRudlfr";
          /**
           * Face letters written into scramble tokens by disturb.
           */
          private static final String[] JKname={"U","D","L","F","R"};
          /**
           * One character per colour index, read from the Face parameters and written back by the
           * exporters.
           */
          private static final String colorn="0123456789abcdefghijkl";

           /**
            * mianzhishi[letter index] gives the face a move letter refers to; whole-puzzle turns
            * permute it so letters follow the turned puzzle, and m_mianzhishi is its saved start
            * state.
            */
           private int[] mianzhishi={0,1,2,3,4,5,6,7};
           private int[] m_mianzhishi=new int[8];
           /**
            * Per-face lock mode 0, 1 or 2 from the locked parameter; it decides which pieces
            * makemian builds and which permutation groups a turn includes.
            */
           private int[] Locked=new int[5];  //锁定状态
           private int[] Lockedbf=new int[5];  //锁定状态
           /**
            * lunhuanc[face] lists triples of slots cycled by one end-face turn; lunhuanc1[side]
            * lists pairs of slots swapped by one side half turn.
            */
           private int[][] lunhuanc;
           private int[][] lunhuanc1;
           private int[][] lunhuanc2;
           /**
            * waiceng is the first and end pair group a side turn swaps when unlocked;
            * shangxiaceng[0..2] split the end-face triple groups into the lock-dependent part, the
            * outer layer and the inner layer.
            */
           private int[] waiceng;
           private int[] shangxiaceng;

           private int Lockflag;  //锁定标志

     /**
      * Animation frames per turn; the Speed parameter is accepted only from 2 to 19.
      */
     private int m_speedC=8;   //转速

           /**
            * Offscreen image created on the first draw at width by height; every frame is drawn
            * here and then copied to the screen at y = top.
            */
           private Image ogg;
           /**
            * Section faces built by makejiemian; the second half holds the same outlines with
            * their vertex order reversed.
            */
           private Face moqiu1[];
     private static final String Title="五面体魔中魔演示  版本 1.2";
     private static final String zuozhe="示例机构  王五";
           /**
            * 0 no buttons, 1 seven buttons across the bottom, 2 one square button at the left;
            * buttonHeight is 13 unless the bar is off.
            */
           private int buttonBar=0;
           private int buttonHeight;
           private int buttonWidth;
           private boolean drawButtons=true;
           private boolean pushed=false;
           /**
            * Index of the button under the last press, or -1; drawButtons draws that button
            * sunken.
            */
           private int buttonPressed = -1;
           /**
            * Status-bar texts indexed by button number, shown by mouseMoved.
            */
           private static final String[] buttonDescriptions= { "初态" , "上步" , "反向连续演示" , "停止" , "连续演示" , "下步" , "最后" , "下一序列" };
           private String buttonDescription = "";
           /**
            * Font line height, and the height of the script and formula rows under the puzzle,
            * plus 2 whenever any are shown.
            */
           private int textHeight;
           private int tishiHeight;

           /**
            * True when the fonttype parameter is present and not 0; drawString then draws white
            * text with a black outline.
            */
           private boolean outlined=false;
           
           /**
            * Number of formula entries that fit in the right-hand column, and the current page of
            * that list.
            */
           private int lines;
           private int gongshiye;
           
           private Color bgColor;
           private Color bgColor2;
           private Color hlColor;
           private Color buttonBgColor;
           private Color textColor;
           /**
            * Scratch hex digits for the six-digit colour parameters, shared by all of them in
            * init.
            */
           private int[] hex=new int[6];

       /**
        * Nonzero means batch play: Turn rotates pieces in one step, and run, zuogongshi and SpinM
        * skip drawing and delays.
        */
       private int moveFlag=0;
           /**
            * When true the current move is highlighted in the move row.
            */
           private boolean hlflag;
           /**
            * Parsed script: MoveNum moves in Moves, MoveDNum sections split by &, MkuohaoNum
            * brackets, and Mshuoming holding each section's {description}.
            */
           private int MoveNum=0;
           private int MoveDNum=0;
           private int MkuohaoNum=0;
           private String[] Moves;
           private String[] Mshuoming;
           private int[] Mshuomingindex;
           /**
            * MoveBS[s] holds the first move and first bracket row of section s; section s ends
            * where section s+1 begins.
            */
           private int[][] MoveBS;
           /**
            * Each bracket row is first move, end move (exclusive), repeat count and live counter.
            */
           private int[][] MoveKH;  //记录整段动画括号信息
           /**
            * Stack of open bracket rows during playback with Mtop as its top, -1 when empty; it
            * has room for 15 open brackets.
            */
           private int[] Mkuohaozhan=new int[15];
           private int Mtop;  //括号栈顶索引
           /**
            * Same layout as the Moves fields, filled from the initScript parameter by
            * getInitMoves.
            */
           private int InitMoveNum=0; //初始化序列个数
           private int InitMoveDNum=0;
           private int IMkuohaoNum=0;
           private String[] InitMoves;
           private int[][] InitMoveBS;
           private int[][] InitMoveKH;  //记录整段动画括号信息
           private int[] IMkuohaozhan=new int[15];
           private int IMtop;  //括号栈顶索引
           /**
            * Formulas from the Formula parameter: FormulaNum formulas split by &, FormulaMoves
            * moves in all, with the same row layouts as the Moves fields.
            */
           private int FormulaNum=0;
           private int FormulaMoves=0;
           private int FkuohaoNum=0;
           private String[] Formula;
           private String[] Fshuoming;
           private int[][] FormulaBS;
           private int[][] FormulaKH;  //记录整段动画括号信息
           private int[] Fkuohaozhan=new int[15];
           private int Ftop;  //括号栈顶索引

           /**
            * Playback cursors: MoveIndex is the next script move, FormulaIndex the next formula
            * move, Fkhindex and Mkhindex the next bracket row to open, Fhao and Mhao the current
            * formula and section, both 0-based.
            */
           private int MoveIndex;
       private int FormulaIndex;   
       private int Fkhindex;   
       private int Mkhindex;
       private int Fhao;   
       private int Mhao;

           /**
            * Raw Formula text; closing the recording box appends the new moves as one more
            * &-section and reparses it.
            */
           private String gongshi;
           /**
            * 1 while the recording box is open; GSoffset is the Mtext length at which recording
            * began.
            */
           private int DYgongshi;
           private int GSoffset;
           /**
            * shuru is 1 after a formula click until the next face turn; moweiweizhi and
            * chshiweizhi are Mtext offsets that bound how far the undo row may step back.
            */
           private int shuru;
           private int moweiweizhi;
           private int chshiweizhi;

           /**
            * True while the run loop is playing; clicks on the puzzle are then ignored and button
            * 3 stops play instead of toggling.
            */
           private boolean animating;
           /**
            * Runs run; it is also the monitor for the stop and start handshake and for sleep.
            */
           private Thread animThread=null;
           /**
            * 1 plays forward and -1 backward; doMove inverts every move while it is -1, and a
            * reversed formula flips it for its length.
            */
           private int moveDir;
           /**
            * moveOne makes the run loop stop after one pass; moveAnimated keeps it looping.
            */
           private boolean moveOne;
           private boolean moveAnimated;
           private boolean dragging;
           private boolean mirrored;
           private boolean interrupted;
           /**
            * Set by stopAnimation so the run loop only answers the wake-up instead of playing.
            */
           private boolean restarted;
           /**
            * True while a [n] script token is being played move by move.
            */
           private boolean doFormula;
           /**
            * Set when playback has reached either end of the script.
            */
           private boolean endflag;
           /**
            * Set by hand turns; the next startAnimation calls clear first so playback starts from
            * the saved state.
            */
           private boolean edited;
           /**
            * False when the formula token ends in an apostrophe, meaning the formula plays from
            * its end with inverted moves.
            */
           private boolean FormulaDir;
           /**
            * When 1, mouseReleased drops the pressed look at once; resets, early returns and batch
            * play set it.
            */
           private int xianshi;
           /**
            * True during formula play that began while going forward; see run for how it keeps
            * MoveIndex on the token.
            */
           private boolean Formulaend;
           /**
            * Direction of the last play request; a change flips moveDir and fixes the open bracket
            * counters.
            */
           private int olddir;
           private String xingxi;
           /**
            * Recorded hand moves as tokens ending in ';', merged and cancelled by MoveToText; F3
            * shows it and the exporters write it as the script parameter.
            */
           private String Mtext;
           private String initScript;
           private String Discuz;
           private String html;
           private String qtcs;
           private static final String help="          五面体魔中魔演示  版本 1.2\n"+
                                   "      示例机构  王五\n"+
                                   "操作方法：\n"+
                                   "    将鼠标指到要转动面上，单击鼠标：\n"+
                                   "    鼠标左键：逆时针转\n"+
                                   "    鼠标右键：顺时针转\n"+
                                   "    鼠标拖动整体转 ，不改变各面字母符号\n"+
                                   "    Alt+鼠标右键整体顺时针转 改变各面字母符号\n"+
                                   "    Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"+
                                   "功能键：F1---调出本帮助菜单\n"+
                                   "        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n"+
                                   "        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n"+
                                   "        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列，输出的序列没有约简。\n"+
                                   "        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n"+
                                   "        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n"+
                                   "        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的可选参数栏，来设置魔方初始状态。\n"+
                                   "        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"+
                                   "        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。\n\n"+
                                   "";
           /**
            * Parameter names copied into exports; Formula at index 1 is skipped there because
            * gongshi, which may have grown, is written instead.
            */
           private static final String[] paramsname={"Order","Formula","fonttype","bgcolor","butbgcolor","hlcolor","bgColor2","locked","colors","Speed","buttonbar","peisef"};
           
           /**
            * Colour table indexed by piece colour number; the colors parameter can replace its
            * first 16 entries.
            */
           private int[][] colors={{0,0,0},{255,255,255},//黑 白
                                   {0,0,240},{240,0,0},//蓝 红
                                   {0,180,0},{120,0,240},//绿 紫
                                   {250,250,0},{100,255,100},//黄 淡绿
                                   {255,120,255},{255,255,160},//粉 浅黄
                                   {50,255,255},{255,128,0},//淡蓝 橙
                                   {158,158,158},{120,0,0},//浅灰 暗红
                                   {120,120,0},{0,100,100},//暗黄 暗青
                                   {100,0,100},{100,100,200},//暗紫 浅蓝
                                   {0,100,0},{100,200,0},//暗绿 浅绿
                                   {200,100,250},//浅紫
                                   {128,128,128}};//灰色
           
             private static final int[][] lhuanc={{0,3,1},{0,1,2},{0,2,3},{1,3,2}};        

            /**
             * Letter permutations for whole-puzzle turns: about an end axis three mianzhishi
             * entries cycle, about a side axis two pairs swap.
             */
            private int[][] mianlh={{2,4,3},{2,3,4},{0,1,3,4},{0,1,2,4},{0,1,2,3}};
             /**
              * Colour schemes passed to Face.setcolortb, one row chosen by the peisef parameter 0
              * to 4.
              */
             private static final int[][] peise={{0,5,6,1,10,11,13,16,7 ,14,18,10,15,17,6,11,9},
                             {0,6,11,1,4 ,3 ,7 ,11,13,10,9,14,8 ,6 ,17,16,18,21},
                             {0,19,2,11,20,3 ,18,6 ,13,10,6,18,13,6 ,10,13,18,21},
                             {0,2 ,16,4, 3, 6, 13,13,18,18,18,10,10,10,6 ,6 ,6 ,21},
                             {0,1 ,2,3, 16, 14,6, 10,10,6, 13,13,6, 18,13,18,10,21}};

	/**
	 * Point at fraction lam from p1 toward p2: 0 gives p1, 0.5 the midpoint, and values above 1 go
	 * past p2.
	 */
	Point3d zhongdian(Point3d p1, Point3d p2, double lam)
	{
		Point3d p;
		p = new Point3d();
		p.x = p1.x + (p2.x - p1.x) * lam;
		p.y = p1.y + (p2.y - p1.y) * lam;
		p.z = p1.z + (p2.z - p1.z) * lam;
		return p;
	}

	/**
	 * Cubic Bezier control point for the arc about centre p1 that starts at p2 and heads to p3. p
	 * is where the tangents at p2 and p3 meet, bt is half the arc angle, and the result lies
	 * tan(2bt/3)/tan(bt) of the way from p2 to p. Example: centre at the origin, p2 (1,0,0), p3
	 * (0,1,0) give m (0.5,0.5,0), p (1,1,0), bt 45 degrees, factor 0.577, result (1,0.577,0). If d
	 * or b is near zero or the midpoint is not inside the radius, the chord midpoint is returned.
	 */
	Point3d kongzhidian(Point3d p1, Point3d p2, Point3d p3)
	{
		Point3d m;
		Point3d p;
		double d, b, bt;
		m = zhongdian(p2, p3, 0.5);
		d = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y) + (p2.z - p1.z) * (p2.z - p1.z);
		b = (m.x - p1.x) * (m.x - p1.x) + (m.y - p1.y) * (m.y - p1.y) + (m.z - p1.z) * (m.z - p1.z);
		if (d > 1e-10 && b > 1e-10 && b < d)
		{
			p = zhongdian(p1, m, d / b);
			bt = Math.acos(Math.sqrt(b) / Math.sqrt(d));
			m = zhongdian(p2, p, Math.tan(bt * 2.0 / 3.0) / Math.tan(bt));
		}
		return m;
	}

	/**
	 * Midpoint of the arc about p1 from p2 to p3: the chord midpoint pushed out to radius |p2-p1|.
	 * Example: p1 at the origin, p2 (1,0,0), p3 (0,1,0) give (0.707,0.707,0). When p2 nearly
	 * equals p1 the chord midpoint is returned.
	 */
	Point3d huzhongdian(Point3d p1, Point3d p2, Point3d p3)
	{
		Point3d m;
		double b, d;
		m = zhongdian(p2, p3, 0.5);
		d = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y) + (p2.z - p1.z) * (p2.z - p1.z);
		if (d > 1e-9)
		{
			// project the chord midpoint out onto the arc around p1
			b = (m.x - p1.x) * (m.x - p1.x) + (m.y - p1.y) * (m.y - p1.y) + (m.z - p1.z) * (m.z - p1.z);
			m = zhongdian(p1, m, Math.sqrt(d) / Math.sqrt(b));
		}
		return m;
	}

	/**
	 * Point on the arc about p1 between p2 and p3 where xianshizhi against p0 changes sign, found
	 * by halving the arc with huzhongdian. m1 is kept on the negative side and m2 on the positive
	 * side, and d starts at -1 so at least one step runs. Returns null unless p2 and p3 lie
	 * strictly on opposite sides.
	 */
	Point3d hulingjiedian(Point3d p0, Point3d p1, Point3d p2, Point3d p3)
	{
		Point3d m, m1, m2;
		double d;
		m1 = new Point3d();
		m2 = new Point3d();
		m = new Point3d();
		d = -1;
		if (xianshizhi(p2, p0) < 0 && xianshizhi(p3, p0) > 0)
		{
			m1.x = p2.x;
			m1.y = p2.y;
			m1.z = p2.z;
			m2.x = p3.x;
			m2.y = p3.y;
			m2.z = p3.z;
		}
		else if (xianshizhi(p2, p0) > 0 && xianshizhi(p3, p0) < 0)
		{
			m1.x = p3.x;
			m1.y = p3.y;
			m1.z = p3.z;
			m2.x = p2.x;
			m2.y = p2.y;
			m2.z = p2.z;
		}
		else return null;
		// bisect along the arc until the depth difference to p0 vanishes
		while (Math.abs(d) > 0.5e-5)
		{
			m = huzhongdian(p1, m1, m2);
			d = xianshizhi(m, p0);
			if (d < 0) m1 = m;
			else if (d > 0) m2 = m;
		}
		return m;
	}

	/**
	 * Turns both points into view space and returns (z0 - z1) * zz0, so the sign tells which of
	 * the two lies deeper in view. Example: with zz0 10, view depths 0.3 and 0.1 give 2.0.
	 */
	double xianshizhi(Point3d p0, Point3d p1)
	{
		Point3d m0, m;
		double d;
		m0 = new Point3d();
		m = new Point3d();
		dbh3(m0, p0);
		dbh3(m, p1);
		d = (m0.z - m.z) * zz0;
		return d;
	}
	/**
	 * Builds the turn axes, arc centres, side-face points (qmd) and end-face points (pmd), then
	 * shrinks them and resets the view. It changes sa through MTurn, and makemian and makejiemian
	 * rely on the points it leaves.
	 */
	void makepoint()
	{
		int i, j;
		double bz[], mfjj[];

		bz = new double[13];
		mfjj = new double[5];
		Mxz[0] = new MianXZ();
		Mxz[1] = new MianXZ();
		Mxz[2] = new MianXZ();
		Mxz[3] = new MianXZ();
		Mxz[4] = new MianXZ();
		Mxz[5] = new MianXZ();
		Mxz[0].Pt.x = 0;
	
		Mxz[0].Pt.y = 1;
		Mxz[0].Pt.z = 0;
		Mxz[1].Pt.x = 0;
		Mxz[1].Pt.y = 0;
		Mxz[1].Pt.z = 0.85;
		Mxz[2].Pt.x = 0;
		Mxz[2].Pt.y = 0;
		Mxz[2].Pt.z = -0.85;
		Mxz[3].Pt.x = 0;
		Mxz[3].Pt.y = -1;
		Mxz[3].Pt.z = 0;
		// MTurn(1, 120) turns about Mxz[1], the z axis, so Mxz[4] and Mxz[5] are Mxz[3] turned by
		// 120 and 240 degrees: three side axes 120 degrees apart in the xy plane.
		MTurn(1, 120.0);
		for (i = 0; i < 2; i++)
		{
			Mxz[4 + i].Pt = DianZhanDong(Mxz[3 + i].Pt);
		}

		// Centres 0 to 5 sit on x = 0 at six heights and centres 6 to 10 on z = 0; bz[i] is the
		// radius that goes with centre i, and centres 11 to 18 have no bz entry.
		zhongxin = new Point3d[19];
		for (i = 0; i < 19; i++) zhongxin[i] = new Point3d();
		zhongxin[0].x = 0;
		zhongxin[0].y = 1.0;
		zhongxin[0].z = 0.85;
		bz[0] = 1.509138827278657;

		zhongxin[1].x = 0;
		zhongxin[1].y = 1.0;
		zhongxin[1].z = 0.75;
		bz[1] = 1.5612494995995996;

		zhongxin[2].x = 0;
		zhongxin[2].y = 1.0;
		zhongxin[2].z = 0.25;
		bz[2] = 1.713913650100261;


		zhongxin[3].x = 0;
		zhongxin[3].y = 1.0;
		zhongxin[3].z = -0.25;
		bz[3] = 1.713913650100261;

		zhongxin[4].x = 0;
		zhongxin[4].y = 1.0;
		zhongxin[4].z = -0.75;
		bz[4] = 1.5612494995995996;

		zhongxin[5].x = 0;
		zhongxin[5].y = 1.0;
		zhongxin[5].z = -0.85;
		bz[5] = 1.509138827278657;

	

		zhongxin[6].x = 0.4330127018922193;
		zhongxin[6].y = 0.25;
		zhongxin[6].z = 0;
		bz[6] = 1.5;

		zhongxin[7].x = 0.617403944114656;
		zhongxin[7].y = -0.069375;
		zhongxin[7].z = 0;
		bz[7] = 1.214598484753981;

		
		zhongxin[8].x = -0.617403944114656;
		zhongxin[8].y = -0.069375;
		zhongxin[8].z = 0;
		bz[8] = 1.214598484753981;

		zhongxin[9].x = -0.4330127018922193;
		zhongxin[9].y = 0.25;
		zhongxin[9].z = 0;
		bz[9] = 1.5;

		zhongxin[10].x = 0.0;
		zhongxin[10].y = -0.6054594358002322;
		zhongxin[10].z = 0;
		bz[10] = 0.65;

		zhongxin[11].x = 0;
		zhongxin[11].y = 0.0;
		zhongxin[11].z = 0.75;

		zhongxin[12].x = -0.8660254037844386;
		zhongxin[12].y = -0.5;
		zhongxin[12].z = 0.75;

		zhongxin[13].x = 0.8660254037844386;
		zhongxin[13].y = -0.5;
		zhongxin[13].z = 0.75;

	
		zhongxin[14].x = 0;
		zhongxin[14].y = 0;
		zhongxin[14].z = 0.85;

		zhongxin[15].x = -0.8660254037844386;
		zhongxin[15].y = -0.5;
		zhongxin[15].z = 0.85;

		zhongxin[16].x = 0.8660254037844386;
		zhongxin[16].y = -0.5;
		zhongxin[16].z = 0.85;

		zhongxin[17].x = -0.8660254037844386;
		zhongxin[17].y = -0.5;
		zhongxin[17].z = 0.25;

		zhongxin[18].x = 0.8660254037844386;
		zhongxin[18].y = -0.5;
		zhongxin[18].z = 0.25;


		// Directions of the four side arcs, plus or minus 60 degrees, used below as sin and cos
		// offsets.
		mfjj[0] = 1.0471975511965976;
		mfjj[1] = 1.0471975511965976;
		mfjj[2] = -1.0471975511965976;
		mfjj[3] = -1.0471975511965976;
	

		qmd = new Point3d[32];
		for (i = 0; i < 32; i++) qmd[i] = new Point3d();
		// Point i + 6j lies at the height of centre i on the sphere of radius bz[6+j] about centre
		// 6+j, in direction mfjj[j]; sqrt(bz*bz - z*z) is that sphere's radius at height z.
		// Example j 0, i 2: z 0.25 gives sqrt(2.25 - 0.0625) = 1.479, x = 0.433 - 1.479*0.866 =
		// -0.848 and y = 0.25 - 1.479*0.5 = -0.490.
		for (j = 0; j < 4; j++)	for (i = 0; i < 6; i++)
		{
			qmd[i + 6 * j].z = zhongxin[i].z;
			qmd[i + 6 * j].x = zhongxin[6 + j].x 
				- Math.sqrt(bz[6 + j] * bz[6 + j] - zhongxin[i].z * zhongxin[i].z) * Math.sin(mfjj[j]);
			qmd[i + 6 * j].y = zhongxin[6+j].y 
				- Math.sqrt(bz[6 + j] * bz[6 + j] - zhongxin[i].z * zhongxin[i].z) * Math.cos(mfjj[j]);

		}


		// These eight points fill qmd[24..31] on the plane y =
		// zhongxin[10].y, each at 0.65 = bz[10] from its axis: 0.6² + 0.25² = 0.4225 = 0.65².
		qmd[24].y = -0.6054594358002322;
		qmd[24].x = -0.6;
		qmd[24].z = 0.25;

		qmd[25].y = -0.6054594358002322;
		qmd[25].x = -0.31112153583824215;
		qmd[25].z = 0.5707042929027724;

		qmd[26].y = -0.6054594358002322;
		qmd[26].x = 0.31112153583824215;
		qmd[26].z = 0.5707042929027724;

		qmd[27].y = -0.6054594358002322;
		qmd[27].x = 0.6;
		qmd[27].z = 0.25;
	

		qmd[28].y = -0.6054594358002322;
		qmd[28].x = 0.6;
		qmd[28].z = -0.25;


		qmd[29].y = -0.6054594358002322;
		qmd[29].x = 0.31112153583824215;
		qmd[29].z = -0.5707042929027724;


		qmd[30].y = -0.6054594358002322;
		qmd[30].x = -0.31112153583824215;
		qmd[30].z = -0.5707042929027724;

		qmd[31].y = -0.6054594358002322;
		qmd[31].x = -0.6;
		qmd[31].z = -0.25;
		// End-face points: order 0 uses six points per 120-degree sector, 18 in all; order 1 a
		// shared centre pmd[0] plus five per sector, 16 in all. The later sectors are copies of
		// the first turned about the z axis.
		if (order == 0)
		{
			pmd = new Point3d[18];

			for (i = 0; i < 18; i++) pmd[i] = new Point3d();
			// An angle of 0 makes sa the identity, so DianZhanDong here just copies qmd points
			// into new objects.
			MTurn(1, 0.0);
			pmd[0] = DianZhanDong(qmd[19]); 
			pmd[1] = DianZhanDong(qmd[13]); 
			pmd[2] = DianZhanDong(qmd[7]); 
			pmd[3].x = 0.12151412342825153;
			pmd[3].y = -0.07015621187164243;
			pmd[3].z = 0.75; 
			pmd[4].x = 0.20285856406465638;
			pmd[4].y = -0.36776133971045094; 
			pmd[4].z = 0.75;
			pmd[5].x = -0.20285856406465638;
			pmd[5].y = -0.36776133971045094;
			pmd[5].z = 0.75;
			// Each pmd[6(j+1)+i] is pmd[6j+i] turned 120 degrees, filling the sectors at 6 to 11
			// and 12 to 17.
			MTurn(1, 120.0);
			for (j = 0; j < 2; j++)			for (i = 0; i < 6; i++)
				pmd[6 * (j + 1) + i] = DianZhanDong(pmd[6 * j + i]);
		}
		else
		{
			pmd = new Point3d[16];
			for (i = 0; i < 16; i++) pmd[i] = new Point3d();

			MTurn(1, 0.0);
			pmd[0].x = 0;
			pmd[0].y = 0;
			pmd[0].z = 0.85;
			pmd[1] = DianZhanDong(qmd[18]); 
			pmd[2] = DianZhanDong(qmd[12]); 
			pmd[3] = DianZhanDong(qmd[6]); 
			pmd[4].x = 0.12094154366872267; 
			pmd[4].y = -0.33907689838003774; 
			pmd[4].z = 0.85;
			pmd[5].x = -0.12094154366872267; 
			pmd[5].y = -0.33907689838003774;
			pmd[5].z = 0.85;

			// Copies pmd[1..5] to pmd[6..10] and those to pmd[11..15], each turned 120 degrees on;
			// pmd[0] is left as the shared centre.
			MTurn(1, 120.0);
			for (j = 0; j < 2; j++)	for (i = 1; i < 6; i++)
				pmd[5 * (j + 1) + i] = DianZhanDong(pmd[5 * j + i]);		}
		
		// Shrinks every built point by 1.1, e.g. 0.85 becomes 0.7727 and 0.75 becomes 0.6818; the
		// centre values used in makemian and makejiemian are given already divided this way, such
		// as 0.9091 = 1/1.1 and 10/44 = 0.25/1.1.
		double zfxs = 1.1;
		for (i = 0; i < 32; i++)
		{
			qmd[i].x /= zfxs;
			qmd[i].y /= zfxs;
			qmd[i].z /= zfxs;
		}
		int pi = 16;
		if (order == 0) pi = 18;
		for (j = 0; j < pi; j++)
		{
			pmd[j].x /= zfxs;
			pmd[j].y /= zfxs;
			pmd[j].z /= zfxs;
		}
		for (j = 0; j < 19; j++)
		{
			zhongxin[j].x /= zfxs;
			zhongxin[j].y /= zfxs;
			zhongxin[j].z /= zfxs;
		}
		// Default view: screen centre 0, viewer distance 10, scale 20 and an identity view matrix;
		// init later sets the centre and scale from the applet size and spins the view.
		xx0 = 0.; yy0 = 0.; zz0 = 10.0;
		factor_x = 20.; factor_y = 20.;
		da11 = 1.;
		da12 = 0.;
		da13 = 0.;
		da21 = 0.;
		da22 = 1.;
		da23 = 0.; 
		da31 = 0.;
		da32 = 0.;
		da33 = 1.;
	}

	/**
	 * Path of the part of a face on the near side of its centre qiuzhongxin, in offscreen pixels.
	 * Each edge from p[i] to p[i+1] is one cubic approximating an arc about zx[i], so a full
	 * outline needs ds*3+1 points. Returns an empty path when yc is not 1 or no part is near.
	 */
	Path2D gettiansepath(Face mian)// 取上半球剖分
	{
		Point3d[] qq;
		int ds = mian.ds, i, j, k, cc;
		Path2D d = new Path2D.Double();
		if (mian.yc == 1)
		{
			// A face with sx 0 is drawn whole or not at all, chosen by whether pp.z*(zz0-pp.z) is
			// below pp.x*pp.x + pp.y*pp.y for its rotated centre; gettiansepathf takes the
			// opposite case.
			if (mian.sx == 0)// 整面
			{
				Point3d pp = new Point3d();
				dbh3(pp, mian.qiuzhongxin);
				if (pp.z * (zz0 - pp.z) - pp.x * pp.x - pp.y * pp.y < 0.0)
				{
					qq = new Point3d[ds * 3 + 1];
					for (i = 0; i < ds * 3 + 1; i++)
						qq[i] = new Point3d();
					qq[0].x = mian.p[0].x;
					qq[0].y = mian.p[0].y;
					qq[0].z = mian.p[0].z;
					for (i = 0; i < ds; i++)
					{
						qq[(i + 1) * 3].x = mian.p[(i + 1) % ds].x;
						qq[(i + 1) * 3].y = mian.p[(i + 1) % ds].y;
						qq[(i + 1) * 3].z = mian.p[(i + 1) % ds].z;
						qq[i * 3 + 1] = kongzhidian(mian.zx[i], qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.zx[i], qq[(i + 1) * 3], qq[i * 3]);
					}
					for (i = 0; i < ds * 3 + 1; i++)
						dbh3(dd[i], qq[i]);
					d.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));
					for (i = 0; i < ds; i++)
						d.curveTo(dbh5x(dd[i * 3 + 1]), dbh5y(dd[i * 3 + 1]), dbh5x(dd[i * 3 + 2]), dbh5y(dd[i * 3 + 2]),
								dbh5x(dd[i * 3 + 3]), dbh5y(dd[i * 3 + 3]));
				}
			}
			else
			{
				// cc counts the vertices nearer than the centre in view, those with xianshizhi
				// below 0.
				cc = 0;
				for (i = 0; i < ds; i++)
					if (xianshizhi(mian.p[i], mian.qiuzhongxin) < 0) cc++;
				// All vertices near: the whole outline is drawn.
				if (cc == ds)
				{
					qq = new Point3d[ds * 3 + 1];
					for (i = 0; i < ds * 3 + 1; i++)
						qq[i] = new Point3d();
					qq[0].x = mian.p[0].x;
					qq[0].y = mian.p[0].y;
					qq[0].z = mian.p[0].z;
					for (j = 0; j < ds; j++)
					{
						qq[(j + 1) * 3].x = mian.p[(j + 1) % ds].x;
						qq[(j + 1) * 3].y = mian.p[(j + 1) % ds].y;
						qq[(j + 1) * 3].z = mian.p[(j + 1) % ds].z;
						qq[j * 3 + 1] = kongzhidian(mian.zx[j], qq[j * 3], qq[(j + 1) * 3]);
						qq[j * 3 + 2] = kongzhidian(mian.zx[j], qq[(j + 1) * 3], qq[j * 3]);
					}
					for (i = 0; i < ds * 3 + 1; i++)
						dbh3(dd[i], qq[i]);
					d.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));
					for (i = 0; i < ds; i++)
						d.curveTo(dbh5x(dd[i * 3 + 1]), dbh5y(dd[i * 3 + 1]), dbh5x(dd[i * 3 + 2]), dbh5y(dd[i * 3 + 2]),
								dbh5x(dd[i * 3 + 3]), dbh5y(dd[i * 3 + 3]));
				}
				else if (cc > 0)
				{
					// Some vertices near: the outline is cut where edges cross the centre's depth
					// and closed with an arc about qiuzhongxin.
					qq = new Point3d[ds * 3 + 7];
					for (i = 0; i < ds * 3 + 7; i++)
						qq[i] = new Point3d();
					// k is first set to a far vertex and then moved to the first near vertex after
					// it, so the edge from k-1 to k crosses from far to near.
					k = -1;
					for (i = 0; i < ds; i++)
						if (xianshizhi(mian.p[i], mian.qiuzhongxin) >= 0)
						{
							k = i;
							break;
						}
					for (i = 0; i < ds; i++)
						if (xianshizhi(mian.p[(i + k + 1) % ds], mian.qiuzhongxin) < 0)
						{
							k = (i + k + 1) % ds;
							break;
						}
					// From the crossing in qq[0] the loop copies near vertices; at the first far
					// vertex it adds the second crossing, closes with an arc back to qq[0] and
					// stops. Example ds 4 with vertices 1 and 2 near: k is 1, both near vertices
					// are copied, the crossing on edge 2 to 3 is added, and j ends at 3, giving
					// four curves.
					j = 0;
					qq[0] = hulingjiedian(mian.qiuzhongxin, mian.zx[(k + ds - 1) % ds], mian.p[(k + ds - 1) % ds], mian.p[k]);
					for (i = 0; i < ds; i++)
					{
						if (xianshizhi(mian.p[(i + k) % ds], mian.qiuzhongxin) < 0)
						{
							qq[(i + 1) * 3].x = mian.p[(i + k) % ds].x;
							qq[(i + 1) * 3].y = mian.p[(i + k) % ds].y;
							qq[(i + 1) * 3].z = mian.p[(i + k) % ds].z;
							qq[i * 3 + 1] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[i * 3], qq[(i + 1) * 3]);
							qq[i * 3 + 2] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[(i + 1) * 3], qq[i * 3]);
							continue;
						}
						qq[(i + 1) * 3] = hulingjiedian(mian.qiuzhongxin, mian.zx[(i + k + ds - 1) % ds], mian.p[(i + k + ds - 1) % ds], mian.p[(i + k) % ds]);
						qq[i * 3 + 1] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[(i + 1) * 3], qq[i * 3]);
						i++;
						// close the outline along the sphere back to the first crossing point
						qq[(i + 1) * 3].x = qq[0].x;
						qq[(i + 1) * 3].y = qq[0].y;
						qq[(i + 1) * 3].z = qq[0].z;
						qq[i * 3 + 1] = kongzhidian(mian.qiuzhongxin, qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.qiuzhongxin, qq[(i + 1) * 3], qq[i * 3]);
						j = i;
						break;
					}
					for (i = 0; i < (j + 1) * 3 + 1; i++)
						dbh3(dd[i], qq[i]);
					d.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));
					for (i = 0; i < j + 1; i++)
						d.curveTo(dbh5x(dd[i * 3 + 1]), dbh5y(dd[i * 3 + 1]), dbh5x(dd[i * 3 + 2]), dbh5y(dd[i * 3 + 2]),
								dbh5x(dd[i * 3 + 3]), dbh5y(dd[i * 3 + 3]));

					return d;
				}// if (cc>0)
			}
		}
		return d;
	}

	/**
	 * Mirror of gettiansepath for the far side of the centre: every depth test is reversed, so the
	 * two methods split a face into its near and far parts.
	 */
	Path2D gettiansepathf(Face mian)// 取下半球剖分
	{
		Point3d[] qq;
		int ds = mian.ds, i, j, k, cc;
		Path2D d = new Path2D.Double();
		if (mian.yc == 1)
		{
			if (mian.sx == 0)// 整面
			{
				Point3d pp = new Point3d();
				dbh3(pp, mian.qiuzhongxin);
				if (pp.z * (zz0 - pp.z) - pp.x * pp.x - pp.y * pp.y > 0.0)
				{
					qq = new Point3d[ds * 3 + 1];
					for (i = 0; i < ds * 3 + 1; i++)
						qq[i] = new Point3d();
					qq[0].x = mian.p[0].x;
					qq[0].y = mian.p[0].y;
					qq[0].z = mian.p[0].z;
					for (i = 0; i < ds; i++)
					{
						qq[(i + 1) * 3].x = mian.p[(i + 1) % ds].x;
						qq[(i + 1) * 3].y = mian.p[(i + 1) % ds].y;
						qq[(i + 1) * 3].z = mian.p[(i + 1) % ds].z;
						qq[i * 3 + 1] = kongzhidian(mian.zx[i], qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.zx[i], qq[(i + 1) * 3], qq[i * 3]);
					}
					for (i = 0; i < ds * 3 + 1; i++)
						dbh3(dd[i], qq[i]);
					d.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));
					for (i = 0; i < ds; i++)
						d.curveTo(dbh5x(dd[i * 3 + 1]), dbh5y(dd[i * 3 + 1]), dbh5x(dd[i * 3 + 2]), dbh5y(dd[i * 3 + 2]),
								dbh5x(dd[i * 3 + 3]), dbh5y(dd[i * 3 + 3]));
				}
			}
			else
			{
				cc = 0;
				for (i = 0; i < ds; i++)
					if (xianshizhi(mian.p[i], mian.qiuzhongxin) > 0) cc++;
				if (cc == ds)
				{
					qq = new Point3d[ds * 3 + 1];
					for (i = 0; i < ds * 3 + 1; i++)
						qq[i] = new Point3d();
					qq[0].x = mian.p[0].x;
					qq[0].y = mian.p[0].y;
					qq[0].z = mian.p[0].z;
					for (j = 0; j < ds; j++)
					{
						qq[(j + 1) * 3].x = mian.p[(j + 1) % ds].x;
						qq[(j + 1) * 3].y = mian.p[(j + 1) % ds].y;
						qq[(j + 1) * 3].z = mian.p[(j + 1) % ds].z;
						qq[j * 3 + 1] = kongzhidian(mian.zx[j], qq[j * 3], qq[(j + 1) * 3]);
						qq[j * 3 + 2] = kongzhidian(mian.zx[j], qq[(j + 1) * 3], qq[j * 3]);
					}
					for (i = 0; i < ds * 3 + 1; i++)
						dbh3(dd[i], qq[i]);
					d.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));
					for (i = 0; i < ds; i++)
						d.curveTo(dbh5x(dd[i * 3 + 1]), dbh5y(dd[i * 3 + 1]), dbh5x(dd[i * 3 + 2]), dbh5y(dd[i * 3 + 2]),
								dbh5x(dd[i * 3 + 3]), dbh5y(dd[i * 3 + 3]));
				}
				else if (cc > 0)
				{
					qq = new Point3d[ds * 3 + 7];
					for (i = 0; i < ds * 3 + 7; i++)
						qq[i] = new Point3d();
					k = -1;
					for (i = 0; i < ds; i++)
						if (xianshizhi(mian.p[i], mian.qiuzhongxin) <= 0)
						{
							k = i;
							break;
						}
					for (i = 0; i < ds; i++)
						if (xianshizhi(mian.p[(i + k + 1) % ds], mian.qiuzhongxin) > 0)
						{
							k = (i + k + 1) % ds;
							break;
						}
					j = 0;
					qq[0] = hulingjiedian(mian.qiuzhongxin, mian.zx[(k + ds - 1) % ds], mian.p[(k + ds - 1) % ds], mian.p[k]);
					for (i = 0; i < ds; i++)
					{
						if (xianshizhi(mian.p[(i + k) % ds], mian.qiuzhongxin) > 0)
						{
							qq[(i + 1) * 3].x = mian.p[(i + k) % ds].x;
							qq[(i + 1) * 3].y = mian.p[(i + k) % ds].y;
							qq[(i + 1) * 3].z = mian.p[(i + k) % ds].z;
							qq[i * 3 + 1] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[i * 3], qq[(i + 1) * 3]);
							qq[i * 3 + 2] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[(i + 1) * 3], qq[i * 3]);
							continue;
						}
						qq[(i + 1) * 3] = hulingjiedian(mian.qiuzhongxin, mian.zx[(i + k + ds - 1) % ds], mian.p[(i + k + ds - 1) % ds], mian.p[(i + k) % ds]);
						qq[i * 3 + 1] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.zx[(i + k + ds - 1) % ds], qq[(i + 1) * 3], qq[i * 3]);
						i++;
						// close the outline along the sphere back to the first crossing point
						qq[(i + 1) * 3].x = qq[0].x;
						qq[(i + 1) * 3].y = qq[0].y;
						qq[(i + 1) * 3].z = qq[0].z;
						qq[i * 3 + 1] = kongzhidian(mian.qiuzhongxin, qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.qiuzhongxin, qq[(i + 1) * 3], qq[i * 3]);
						j = i;
						break;
					}
					for (i = 0; i < (j + 1) * 3 + 1; i++)
						dbh3(dd[i], qq[i]);
					d.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));
					for (i = 0; i < j + 1; i++)
						d.curveTo(dbh5x(dd[i * 3 + 1]), dbh5y(dd[i * 3 + 1]), dbh5x(dd[i * 3 + 2]), dbh5y(dd[i * 3 + 2]),
								dbh5x(dd[i * 3 + 3]), dbh5y(dd[i * 3 + 3]));

					return d;
				}// if (cc>0)
			}
		}

		return d;
	}

	/**
	 * Piece numbers passed as the first Face argument: row 1 when a face's lock mode is below 2,
	 * row 0 when it is 2, and row 2 marks the pieces set to yc 0 under lock mode 2. Columns 0-12
	 * serve order 0 end faces, 13-24 order 1 end faces, and side faces read from column 25 on
	 * (order 0 uses 28-44, order 1 uses 25-47).
	 */
	private final static int[][] kuaishuju = {
			{ 0,1,2,5,6,7,8,11,12,13,14,17,18,0,1,4,5,6,7,10,11,12,
				13,16,17,0,1,2,3,4,5,18,19,20,6,7,8,22,23,9,10,11,25,26,27,12,13,14 },
			{ 0,3,4,5,6,9,10,11,12,15,16,17,18,2,3,4,5,8,9,10,11,
				14,15,16,17,0,1,2,15,16,17,18,19,20,21,7,24,22,23,28,29,30,25,26,27,12,13,14 },
			{ 0,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,0,
			  0,0,0,1,1,1,0,0,0,1,1,0,0,0,1,1,1,0,0,0} };

	// builds the two end faces' pieces, then the three side faces' pieces, rotating each copy into place
	void makemian()
	{
		int i, j, k, l, range;
		Point3d p1 = new Point3d();
    
		// Piece counts: order 0 has 13 per end face and 17 per side face, 77 in all; order 1 has
		// 12 and 23, 93 in all.
		miankuaishu = 0;
    if(order==0){
    	miankuaishu = 13;
      cemiankuaishu = 17;
    	zongkuaishu = 2 * miankuaishu + 3 * cemiankuaishu;
    }
    else if(order==1){
    	miankuaishu = 12;
      cemiankuaishu = 23;
    	zongkuaishu = 2 * miankuaishu + 3 * cemiankuaishu;
    }

		moqiu = new Face[zongkuaishu];
		p1.x = 0;
		p1.y = 0;
		p1.z = 0.6818181818181818;
		// Order 1 end-face piece numbers are offset by 19; p1, passed to every end-face piece,
		// sits at 0.75/1.1 on z for order 0 and 0.85/1.1 for order 1.
		i=0;
		if(order==1){
			i=19;
			p1.z = 0.7727272727272726;
    }
		for (j = 0; j < 2; j++)
		{
			k=Locked[j];
			for (l = 0; l < miankuaishu; l++)
			{
				if (k < 2) 
					moqiu[j * miankuaishu + l] = new Face(kuaishuju[1][l + order*13]+i, j + 1, k, pmd, zhongxin, p1);
				else
				{
					moqiu[j * miankuaishu + l] = new Face(kuaishuju[0][l + order*13]+i, j + 1, k, pmd, zhongxin, p1);
					if(kuaishuju[2][l + order*13]==1) moqiu[j * miankuaishu + l].yc=0;
				}
			}
      // The second end face is built from the same data as the first and then flipped 180 degrees
      // about the y axis, Mxz[0].
      if(j==1){
        MTurn(0, 180);
      	for (l = 0; l < miankuaishu; l++)
          moqiu[miankuaishu+l] = ZhuanDong(moqiu[miankuaishu+l]);
      }
		}
		p1.x = 0;
		p1.y = 0.9090909090909091;
		p1.z = 0;
    // Side pieces read columns 25+i to 25+range-1 with piece numbers offset by 37; the first side
    // face is built in place and the other two are copies turned 120 and 240 degrees about z.
    range=37;
    i=0;
    if(order==0){
    	i=3;range=20;
    }
    else if(order==1){
    	i=0;range=23;
    }
		for (l = 0; l < 3; l++)
		{
			k=Locked[l + 2];
			for (j = i; j < range; j++)
			{
				if (k < 2)
					moqiu[2 * miankuaishu + l * cemiankuaishu + j-i] = new Face(kuaishuju[1][j + 25]+37, l + 3, k, qmd, zhongxin, p1);
				else
				{
					moqiu[2 * miankuaishu + l * cemiankuaishu + j-i] = new Face(kuaishuju[0][j + 25]+37, l + 3, k, qmd, zhongxin, p1);
					if(kuaishuju[2][j + 25]==1) moqiu[2 * miankuaishu + l * cemiankuaishu + j-i].yc=0;
				}
			}
      if (l > 0) 
      {
        MTurn(1, 120 * l);
      	for (j = 0; j < cemiankuaishu; j++)
                moqiu[2 * miankuaishu + l * cemiankuaishu + j]=ZhuanDong(moqiu[2 * miankuaishu + l * cemiankuaishu + j]);
      }
		}

		// Every slot starts holding the piece of the same number.
		XCube = new int[zongkuaishu];
    CubeFlag = new int[zongkuaishu];
		for (j = 0; j < zongkuaishu; j++)
			XCube[j] = j;
		// Section faces need qmd, zhongxin and the piece counts set above, so they are built last.
		makejiemian();
	}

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
        // Order 0 gets one end disc at 0.25/1.1, its flipped copy and three side sections, five in
        // all; order 1 gets discs at 0.75/1.1 and 0.25/1.1 for both ends plus three side sections,
        // seven in all. Each points1 set comes from turning qmd points, and MTurn is set again
        // before each group because sa is shared.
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
            // Edges 3 and 1 of the side section take centres turned by 120 and 240 degrees; the
            // final MTurn(1, 120) sets the turn used to make the other two side sections.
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
        // The reversed copies in the second half are what xianshimqb draws when the turning face's
        // axis points away from the viewer.
        for (i = 0; i < 5 + order * 2; i++)
            moqiu1[5 + order * 2 + i] = fanmian(moqiu1[i]);

    }

    // builds the sticker permutation tables for each turnable axis
    void makelunhuan() {
        // Builds lunhuanc for the two end faces and lunhuanc1 for the three side faces from the
        // offset tables above, so that every turn can be done by permuting XCube.
        shangxiaceng = new int[3];
        waiceng = new int[2];

        int i, j;
        if (order == 0) {
            lunhuanc = new int[2][11 * 3];
            // For order 0 an outer turn takes groups 3-10 when unlocked or from group 1 when
            // locked, and there is no inner layer since shangxiaceng[1] equals shangxiaceng[2].
            shangxiaceng[0] = 3;
            shangxiaceng[1] = 11;
            shangxiaceng[2] = 11;
            // Unlocked side turns swap pairs from 5 on; locked ones start at pair 1.
            waiceng[0] = 5;
            waiceng[1] = 21;
            int qd = 4;
            for (i = 0; i < 2; i++) {
                for (j = 0; j < 3; j++) {
                    // Group 0 repeats the centre slot three times, so cycling it changes nothing;
                    // locked order 0 turns start at group 1 and pass over it.
                    lunhuanc[i][j] = i * miankuaishu;
                }
                // Groups 1-4 cycle three end-face slots four apart, the same spot in the three
                // 120-degree sectors. Example for U: offset 3 gives slots 3, 7 and 11.
                for (j = 1; j < 5; j++) {
                    for (int j2 = 0; j2 < 3; j2++) {
                        lunhuanc[i][j * 3 + j2] = i * miankuaishu +
                                shangxialh3[j] + qd * j2;
                    }
                }
                if (i == 0) {
                    // Groups 5-10 cycle one slot on each side face; D reads offsets six further on
                    // and runs the faces in reverse order, so it cycles the other way round.
                    // Example for U, group 5: offset 0 gives slots 26, 43 and 60.
                    for (j = 5; j < 11; j++) {
                        for (int j2 = 0; j2 < 3; j2++) {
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
            lunhuanc = new int[2][13 * 3];
            int qd = 4;
            // For order 1 groups 0 and 1 depend on the lock, groups 2-6 form the outer layer and
            // 7-12 the inner layer.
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
        // Each side face's pair list: pair 0 repeats one slot and changes nothing, then come pairs
        // within the face, pairs between the two neighbouring side faces and six pairs of end-face
        // slots. Order 0 gives 1+8+6+6 = 21 pairs and order 1 gives 1+11+8+6 = 26, matching
        // waiceng[1].
        lunhuanc1 = new int[3][42 + order * 10];
        if (order == 0) {
            for (i = 0; i < 3; i++) {
                lunhuanc1[i][0] = 2 * miankuaishu + i * cemiankuaishu + 7;
                lunhuanc1[i][1] = 2 * miankuaishu + i * cemiankuaishu + 7;
                for (j = 0; j < 8; j++) {
                    lunhuanc1[i][2 + j * 2] = 2 * miankuaishu + i * cemiankuaishu + cemianlh3[j * 2];
                    lunhuanc1[i][2 + j * 2 + 1] = 2 * miankuaishu + i * cemiankuaishu + cemianlh3[j * 2 + 1];
                }
                for (j = 0; j < 6; j++) {
                    lunhuanc1[i][18 + j * 2] = 2 * miankuaishu + (i + 2) % 3 * cemiankuaishu + cemianlh3[16 + j * 2];
                    lunhuanc1[i][18 + j * 2 + 1] = 2 * miankuaishu + (i + 1) % 3 * cemiankuaishu + cemianlh3[16 + j * 2 + 1];
                }
                for (j = 0; j < 6; j++) {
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
        // Left-multiplies da by the rotation, so the turn is about the screen x axis whatever the
        // current view; t22r, t23r and t24r are the new first, second and third columns, row r.
        double sa2 = Math.sin(a * Math.PI / 180);
        double ca2 = Math.cos(a * Math.PI / 180);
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
        // Same left multiplication about the screen y axis; only rows 1 and 3 change.
        double sa2 = Math.sin(a * Math.PI / 180);
        double ca2 = Math.cos(a * Math.PI / 180);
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
        // Same left multiplication about the screen z axis; only rows 1 and 2 change.
        double sa2 = Math.sin(a * Math.PI / 180);
        double ca2 = Math.cos(a * Math.PI / 180);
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
        // Cycles XCube over each triple (slot a takes b's piece, b takes c's, c takes a's) for end
        // faces, or swaps each pair for side faces. End-face group ranges by zhuanceng: 1 the
        // outer groups plus the lock-dependent ones when locked, 2 the inner groups plus the
        // lock-dependent ones when unlocked, 3 all groups.
        int i, ca, tmp;
        if (lh < 2) {
            if (zhuanceng == 1) {
                if (Locked[lh] == 0)
                    ca = shangxiaceng[0];
                else
                    ca = order == 0 ? 1 : 0;
                for (i = ca; i < shangxiaceng[1]; i++) {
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
            // Side turns pass over pairs 1-4 unless the face is locked; a pair swap is its own
            // inverse.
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
        // Same ranges as lunhuancz with each triple cycled the other way; pair swaps are
        // unchanged.
        int i, ca, tmp;
        if (lh < 2) {
            if (zhuanceng == 1) {
                if (Locked[lh] == 0)
                    ca = shangxiaceng[0];
                else
                    ca = order == 0 ? 1 : 0;
                for (i = ca; i < shangxiaceng[1]; i++) {
                    tmp = XCube[lunhuanc[lh][i * 3]];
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
            for (i = ca; i < waiceng[1]; i++) {
                tmp = XCube[lunhuanc1[lh - 2][i * 2]];
                XCube[lunhuanc1[lh - 2][i * 2]] = XCube[lunhuanc1[lh - 2][i * 2 + 1]];
                XCube[lunhuanc1[lh - 2][i * 2 + 1]] = tmp;
            }
        }
    }

    /**
     * dbh1 and dbh2 work on entries of the points array: dbh1 turns entry zd about z by the angle
     * in sina and cosa, dbh2 applies the view matrix.
     */
    void dbh1(int md, int zd) {
        points[md].z = points[zd].z;
        points[md].x = points[zd].x * cosa + points[zd].y * sina;
        points[md].y = -points[zd].x * sina + points[zd].y * cosa;
    }

    void dbh2(int md, int zd) {
        points[md].x = points[zd].x * da11 + points[zd].y * da12
                + points[zd].z * da13;
        points[md].y = points[zd].x * da21 + points[zd].y * da22
                + points[zd].z * da23;
        points[md].z = points[zd].x * da31 + points[zd].y * da32
                + points[zd].z * da33;
    }

    /**
     * Writes the view-space image of zd into md; md and zd must be different objects, because zd
     * is still read after md.x is written.
     */
    void dbh3(Point3d md, Point3d zd) {
        md.x = zd.x * da11 + zd.y * da12 + zd.z * da13;
        md.y = zd.x * da21 + zd.y * da22 + zd.z * da23;
        md.z = zd.x * da31 + zd.y * da32 + zd.z * da33;
    }

    void dbh4(Point3d md, Point3d zd) {
        md.z = zd.z;
        md.x = zd.x * cosa + zd.y * sina;
        md.y = -zd.x * sina + zd.y * cosa;
    }

	/**
	 * Perspective x: the viewer sits at distance zz0, so x is scaled by zz0/(zz0 + z). Example:
	 * zz0 10, x 0.5 and z 1 give 0.4545; with factor_x 200 and xx0 250 the pixel is 340, against
	 * 350 at z 0.
	 */
	int dbh5x(Point3d p)
	{ 
		double A=p.x+xx1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);
		return (int)(xx0+factor_x*a);
	}

	/**
	 * Unrounded form of dbh5x.
	 */
	double dbh5xx(Point3d p)
	{ 
		double A=p.x+xx1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);
		return xx0+factor_x*a;
	}

	/**
	 * Perspective y, subtracted from yy0 because screen y grows downward.
	 */
	int dbh5y(Point3d p)
	{ 

		double A=p.y+yy1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);
		return (int)(yy0-factor_y*a);
	}

	double dbh5yy(Point3d p)
	{ 
		double A=p.y+yy1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);

		return yy0-factor_y*a;
	}

	/**
	 * Returns a new point sa * p0 and leaves p0 unchanged.
	 */
	Point3d DianZhanDong(Point3d p0)
	{
		Point3d p1=new Point3d();
		p1.x=p0.x*sa11 +p0.y*sa12 +p0.z*sa13;
		p1.y=p0.x*sa21 +p0.y*sa22 +p0.z*sa23;
		p1.z=p0.x*sa31 +p0.y*sa32 +p0.z*sa33; 
		return p1;
	}

	/**
	 * New face with the same scalar fields and every point turned by sa; all points are new
	 * objects, so callers can replace the array entry with it.
	 */
	Face ZhuanDong(Face f0)
	{
		Face f1=new Face();
		f1.issx=f0.issx;f1.sx=f0.sx;f1.ds=f0.ds;
		f1.c=f0.c;f1.yc=f0.yc;f1.mian=f0.mian;f1.msx=f0.msx;
		f1.p=new Point3d[f0.ds]; 
		for(int n=0;n<f0.ds;n++)f1.p[n]=DianZhanDong(f0.p[n]);
		f1.zx=new Point3d[f0.ds]; 
		for(int n=0;n<f0.ds;n++)f1.zx[n]=DianZhanDong(f0.zx[n]);
		f1.qiuzhongxin=DianZhanDong(f0.qiuzhongxin); 
		return f1;
	}
	
	/**
	 * Copy with the vertices in reverse order so the outline runs the other way. Reversed edge n
	 * goes from old vertex ds-1-n to ds-2-n, which is old edge ds-2-n, hence the (2ds-2-n) mod ds
	 * centre index. Example ds 4: new edges 0-3 take old centres 2, 1, 0 and 3.
	 */
	Face fanmian(Face f0)
	{
		Face f1=new Face();
		f1.issx=f0.issx;f1.sx=f0.sx;f1.ds=f0.ds;
		f1.c=f0.c;f1.yc=f0.yc;f1.mian=f0.mian;f1.msx=f0.msx;
		f1.p=new Point3d[f0.ds]; 
		for(int n=0;n<f0.ds;n++)
		{
			f1.p[n]=new Point3d();f1.p[n].x=f0.p[f0.ds-1-n].x;f1.p[n].y=f0.p[f0.ds-1-n].y;f1.p[n].z=f0.p[f0.ds-1-n].z;
		}
		f1.zx=new Point3d[f0.ds]; 
		for(int n=0;n<f0.ds;n++){
			f1.zx[n]=new Point3d();f1.zx[n].x=f0.zx[(2*f0.ds-2-n)%f0.ds].x;
			f1.zx[n].y=f0.zx[(2*f0.ds-2-n)%f0.ds].y;f1.zx[n].z=f0.zx[(2*f0.ds-2-n)%f0.ds].z;
		}
		f1.qiuzhongxin=new Point3d();f1.qiuzhongxin.x=f0.qiuzhongxin.x;
		f1.qiuzhongxin.y=f0.qiuzhongxin.y;f1.qiuzhongxin.z=f0.qiuzhongxin.z;
		f1.c=f0.c;
		return f1;
	}	

	/**
	 * Whether face i may turn now. An unlocked order 0 end face or unlocked side face refuses if
	 * any piece in its slots has yc 0; an unlocked order 1 end face instead sets zhuanceng to 3 so
	 * both layers turn; locked faces always may turn. Because it can change zhuanceng, callers set
	 * zhuanceng before calling it.
	 */
	boolean IsZhuandong(int i)
	{

		int j;
		boolean Iszd=true;

		if(i<2)
		{
			if(order==0)
			{
				if(Locked[i]==0)
				{
					for(j=0;j<miankuaishu;j++)
					{
						if(moqiu[XCube[miankuaishu*i+j]].yc==0)
						{ 
							Iszd=false;
							break; 
						}
					}
				}

			}
			else
			{
				if(Locked[i]==0)
				{
					for(j=0;j<miankuaishu;j++)
					{
						if(moqiu[XCube[miankuaishu*i+j]].yc==0)
						{ 
							zhuanceng=3;break;
						}
					}
				}
			}             
		}
		else
		{
			if(Locked[i]==0)
			{
				for(j=0;j<cemiankuaishu;j++)
				{
					if(moqiu[XCube[miankuaishu*2+cemiankuaishu*(i-2)+j]].yc==0)
					{ 
						Iszd=false;
						break; 
					}
				}
			}
		} 

		return Iszd;
	}

	// rotation matrix sa for t degrees about the axis Mxz[i].Pt
	void MTurn(int i,double t)
	{
		// Builds sa, the rotation by t degrees about the axis Mxz[i].Pt: it moves to a frame whose
		// third axis is the unit axis, turns in the plane across it and moves back. Example: an
		// axis along +z and t 90 give rows (0,1,0), (-1,0,0), (0,0,1), sending (1,0,0) to
		// (0,-1,0). An axis on the x line takes the direct x rotation, signed by the axis
		// direction.
		double a21,a22,a23,a31,a32,a33,a41,a42,a51,a52,a53,a61,a62,a63,a71,a,b,c,x0,y0,z0,x1,y1,z1;
		a21=Mxz[i].Pt.y*Mxz[i].Pt.y+Mxz[i].Pt.z*Mxz[i].Pt.z;
		a=a21+Mxz[i].Pt.x*Mxz[i].Pt.x;
		// a21 is the squared distance of the axis from the x line; 0 means the axis lies along x
		// and the frame above cannot be built.
		if(a21!=0)
		{
			a22=Math.sqrt(a21);a=Math.sqrt(a);
			a23=a22/a;a31=-Mxz[i].Pt.x*Mxz[i].Pt.y/a22/a;a32=-Mxz[i].Pt.x*Mxz[i].Pt.z/a22/a;
			a33=0;a41=Mxz[i].Pt.z/a22;a42=-Mxz[i].Pt.y/a22;
			a51=Mxz[i].Pt.x/a;a52=Mxz[i].Pt.y/a;a53=Mxz[i].Pt.z/a;
			a61=Math.cos(t*Math.PI/180);a62=Math.sin(t*Math.PI/180);
			a63=-Math.sin(t*Math.PI/180);a71=Math.cos(t*Math.PI/180);
			x0=a61*a23+a62*a33;y0=a61*a31+a62*a41;z0=a61*a32+a62*a42;x1=a63*a23+a71*a33;
			y1=a63*a31+a71*a41;z1=a63*a32+a71*a42;b=a51;c=a52;
			sa11=a23*x0+a33*x1+a51*b;sa12=a23*y0+a33*y1+a51*c;sa13=a23*z0+a33*z1+a51*a53;
			sa21=a31*x0+a41*x1+a52*b;sa22=a31*y0+a41*y1+a52*c;sa23=a31*z0+a41*z1+a52*a53;
			sa31=a32*x0+a42*x1+a53*b;sa32=a32*y0+a42*y1+a53*c;sa33=a32*z0+a42*z1+a53*a53;
		}
		else
		{
			sa22=Math.cos(t*Math.PI/180);
			sa33=Math.cos(t*Math.PI/180);
			sa11=1;sa12=0;sa13=0;sa21=0;sa31=0;

			if(Mxz[i].Pt.x>0)
			{
				sa23=-Math.sin(t*Math.PI/180);
				sa32=Math.sin(t*Math.PI/180);
			}
			else 
			{
				sa23=Math.sin(t*Math.PI/180);
				sa32=-Math.sin(t*Math.PI/180);
			}
		}	     	               
	}

	// da = da * sa
	void MatrixM()
	{
		// Right multiplication turns the model about an axis in puzzle coordinates; SpinM uses it
		// to turn the whole puzzle about a face axis.
		double a21,a22,a23,a31,a32,a33,a41,a42,a43;
		a21=da11*sa11+da12*sa21+da13*sa31;a22=da11*sa12+da12*sa22+da13*sa32;a23=da11*sa13+da12*sa23+da13*sa33;
		a31=da21*sa11+da22*sa21+da23*sa31;a32=da21*sa12+da22*sa22+da23*sa32;a33=da21*sa13+da22*sa23+da23*sa33;
		a41=da31*sa11+da32*sa21+da33*sa31;a42=da31*sa12+da32*sa22+da33*sa32;a43=da31*sa13+da32*sa23+da33*sa33;
		da11=a21;da12=a22;da13=a23;da21=a31;da22=a32;da23=a33;da31=a41;da32=a42;da33=a43;
	}

	/**
	 * Updates the letter-to-face map after a whole-puzzle turn about axis i. Example i 0 with
	 * mianlh {2,4,3}: entry 2 takes entry 4, 4 takes 3, and 3 takes the old 2.
	 */
	void qlunhuancz(int i)
	{
		int linshi;

		if(i<2)
		{
			linshi=mianzhishi[mianlh[i][0]];
			mianzhishi[mianlh[i][0]]=mianzhishi[mianlh[i][1]];
			mianzhishi[mianlh[i][1]]=mianzhishi[mianlh[i][2]];
			mianzhishi[mianlh[i][2]]=linshi;
		}
		else
		{
			linshi=mianzhishi[mianlh[i][0]];
			mianzhishi[mianlh[i][0]]=mianzhishi[mianlh[i][1]];
			mianzhishi[mianlh[i][1]]=linshi;
			linshi=mianzhishi[mianlh[i][2]];
			mianzhishi[mianlh[i][2]]=mianzhishi[mianlh[i][3]];
			mianzhishi[mianlh[i][3]]=linshi;
		}
	}

	/**
	 * Inverse of qlunhuancz: the triple runs the other way and the two swaps repeat unchanged.
	 */
	void qlunhuanczf(int i)
	{
		int linshi;

		if(i<2)
		{
			linshi=mianzhishi[mianlh[i][0]];
			mianzhishi[mianlh[i][0]]=mianzhishi[mianlh[i][2]];
			mianzhishi[mianlh[i][2]]=mianzhishi[mianlh[i][1]];
			mianzhishi[mianlh[i][1]]=linshi;
		}
		else
		{
			linshi=mianzhishi[mianlh[i][0]];
			mianzhishi[mianlh[i][0]]=mianzhishi[mianlh[i][1]];
			mianzhishi[mianlh[i][1]]=linshi;
			linshi=mianzhishi[mianlh[i][2]];
			mianzhishi[mianlh[i][2]]=mianzhishi[mianlh[i][3]];
			mianzhishi[mianlh[i][3]]=linshi;

		} 
	}

	/**
	 * Fills the near part of a face with shaded colour and outlines it. The normal from the first
	 * two edges in view space gives abc = (nx + ny - nz)/|n|, between about -1.73 and 1.73; each
	 * channel is base*0.8 + 20 - 12*abc, capped at 255. Example: white 255 with abc 1 gives 212.
	 */
	void showmian(Graphics2D g2,Face tf)//多边形面  带颜色填充
	{ 

		Point3d pt0,pt1,pt2,pt3,q1,q2;
		pt0=new Point3d();pt1=new Point3d();pt2=new Point3d();pt3=new Point3d();
		double ho,abc;
		int r,gc,b,mm;
		Path2D nnxpath;

		dbh3(pt0,tf.p[0]);
		dbh3(pt1,tf.p[1]);
		dbh3(pt2,tf.p[2]);

		q1=new Point3d();
		q1.x=pt1.x-pt0.x;q1.y=pt1.y-pt0.y;q1.z=pt1.z-pt0.z;

		q2=new Point3d();
		q2.x=pt2.x-pt1.x;q2.y=pt2.y-pt1.y;q2.z=pt2.z-pt1.z;

		pt3.x=q1.y*q2.z-q1.z*q2.y;
		pt3.y=q1.z*q2.x-q1.x*q2.z;
		pt3.z=q1.x*q2.y-q1.y*q2.x;

		ho=Math.sqrt(pt3.x*pt3.x+pt3.y*pt3.y+pt3.z*pt3.z);
		abc=pt3.x/ho+pt3.y/ho-pt3.z/ho;


		nnxpath=gettiansepath(tf);
		if(nnxpath!=null)
		{
			r=(int)(colors[tf.c][0]*0.8+20-20*abc*0.6);
			gc=(int)(colors[tf.c][1]*0.8+20-20*abc*0.6);
			b=(int)(colors[tf.c][2]*0.8+20-20*abc*0.6);
			if(r>255) r=255;
			if(gc>255) gc=255;
			if(b>255) b=255;
			// Packs the channels as 0xRRGGBB for the Color(int) constructor.
			mm=b+256*(gc+256*r);
			g2.setPaint(new Color(mm));
			g2.fill(nnxpath);
			g2.setStroke(new BasicStroke(4,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g2.setPaint(Color.BLACK);
			g2.draw(nnxpath);
		}
	}

	/**
	 * Same shading for the far part of a face, built by gettiansepathf.
	 */
	void showmianf(Graphics2D g2,Face tf)//多边形面  带颜色填充
	{ 

		Point3d pt0,pt1,pt2,pt3,q1,q2;
		pt0=new Point3d();pt1=new Point3d();pt2=new Point3d();pt3=new Point3d();
		double ho,abc;
		int r,gc,b,mm;
		Path2D nnxpath;

		dbh3(pt0,tf.p[0]);
		dbh3(pt1,tf.p[1]);
		dbh3(pt2,tf.p[2]);

		q1=new Point3d();
		q1.x=pt1.x-pt0.x;q1.y=pt1.y-pt0.y;q1.z=pt1.z-pt0.z;

		q2=new Point3d();
		q2.x=pt2.x-pt1.x;q2.y=pt2.y-pt1.y;q2.z=pt2.z-pt1.z;

		pt3.x=q1.y*q2.z-q1.z*q2.y;
		pt3.y=q1.z*q2.x-q1.x*q2.z;
		pt3.z=q1.x*q2.y-q1.y*q2.x;

		ho=Math.sqrt(pt3.x*pt3.x+pt3.y*pt3.y+pt3.z*pt3.z);
		abc=pt3.x/ho+pt3.y/ho-pt3.z/ho;


		nnxpath=gettiansepathf(tf);
		if(nnxpath!=null)
		{
			r=(int)(colors[tf.c][0]*0.8+20-20*abc*0.6);
			gc=(int)(colors[tf.c][1]*0.8+20-20*abc*0.6);
			b=(int)(colors[tf.c][2]*0.8+20-20*abc*0.6);
			if(r>255) r=255;
			if(gc>255) gc=255;
			if(b>255) b=255;
			mm=b+256*(gc+256*r);
			g2.setPaint(new Color(mm));
			g2.fill(nnxpath);
			g2.setStroke(new BasicStroke(4,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g2.setPaint(Color.BLACK);
			g2.draw(nnxpath);
		}
	}

	/**
	 * True when face i's axis, turned into view, gives qt·(xx1, yy1, -zz0) of 0 or more; with xx1
	 * and yy1 at 0 that means the axis has view z of 0 or less.
	 */
	boolean Isxianshi(int i)
	{
		Point3d qt=new Point3d();

		dbh3(qt,Mxz[i+1].Pt);

		if(qt.x*xx1+qt.y*yy1 -qt.z*zz0<0) return false;
		else return true;
	}

	/**
	 * Deep copy with fresh arrays and points, so the saved copies in moqiubf share no point
	 * objects with moqiu.
	 */
	Face CopyFace(Face f)
	{
		Face f2=new Face();  
		f2.issx=f.issx;f2.sx=f.sx;f2.ds=f.ds;
		f2.c=f.c;f2.yc=f.yc;f2.mian=f.mian;f2.msx=f.msx;
		f2.p=new Point3d[f.ds]; 
		for(int n=0;n<f.ds;n++)
		{
			f2.p[n]=new Point3d();f2.p[n].x=f.p[n].x;f2.p[n].y=f.p[n].y;f2.p[n].z=f.p[n].z;
		}
		f2.zx=new Point3d[f.ds]; 
		for(int n=0;n<f.ds;n++){f2.zx[n]=new Point3d();f2.zx[n].x=f.zx[n].x;f2.zx[n].y=f.zx[n].y;f2.zx[n].z=f.zx[n].z;}
		f2.qiuzhongxin=new Point3d();f2.qiuzhongxin.x=f.qiuzhongxin.x;f2.qiuzhongxin.y=f.qiuzhongxin.y;f2.qiuzhongxin.z=f.qiuzhongxin.z;
		return f2;
	}	 

	/**
	 * Full redraw: clears the offscreen image, draws every piece in array order and the formula
	 * column, then copies the image to y = top.
	 */
	void xianshimq(Graphics g)
	{
		int k;
		Graphics og;

		if(ogg==null) 
			ogg=createImage(width,height);
		og=ogg.getGraphics();
		og.setClip(0,0,width,height);
		og.setColor(bgColor);
		og.fillRect(0,0,width,height);


		Graphics2D the2Dbrush2=(Graphics2D)og;
		the2Dbrush2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); 
		for(k=0;k<zongkuaishu;k++)showmian(the2Dbrush2,moqiu[k]);

		xianshigongshiye(og);

		g.setClip(0,top,width,height);
		g.drawImage(ogg,0,top,null);
		og.dispose();
	}

	// ------------------------------------------
	void xianshimqb(Graphics g,int b,double qq)
	{
		// One animation frame of turning face b (passed 1-based) by qq degrees. The moving pieces
		// and the section face on that cut are rotated in place, so m_speedC frames add up to the
		// whole turn. Slots are then drawn in passes set in CubeFlag, with the section face
		// between them, and which group goes first depends on whether the face axis points to the
		// viewer.
		int kk;
		// b becomes the 0-based face index used by Locked and the tables, while MTurn still takes
		// b+1 for the axis.
		b-=1;
		if(ogg==null)
			ogg=createImage(width,height);
		Graphics off=ogg.getGraphics();
		off.setClip(0, 0, width, height);
		off.setColor(bgColor);// 背景色
		off.fillRect(0, 0, width, height);
		Graphics2D ogg2=(Graphics2D)off;
		ogg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		MTurn(b+1,qq);
		if(b<2)
		{	if(zhuanceng==1)
			{	int start,end;
				if(Locked[b]==0) start=shangxiaceng[0]*3;
				else if(order==0) start=2;
				else start=0;
				end=shangxiaceng[1]*3;
				for(int k=start;k<end;k++)
				{
					kk=lunhuanc[b][k];
					kk=XCube[kk];
						moqiu[kk]=ZhuanDong(moqiu[kk]);
				}
				// The reversed copy of the section face moves with the layer: moqiu1[b+5] for
				// order 0 and moqiu1[2b+7] for order 1.
				if(order==0) moqiu1[b+5] 
				    =ZhuanDong(moqiu1[b+5]);
				else moqiu1[b*2+7]=ZhuanDong(moqiu1[b*2+7]);
			}
			else if(zhuanceng==2)
			{
				if(Locked[b]==0)for(int k=0;k<(shangxiaceng[0]*3);k++)
				{
					kk=lunhuanc[b][k];
					kk=XCube[kk];
						moqiu[kk]=ZhuanDong(moqiu[kk]);
				}
				for(int k=(shangxiaceng[1]*3);k<(shangxiaceng[2]*3);k++)
				{
					kk=lunhuanc[b][k];
					kk=XCube[kk];
					moqiu[kk]=ZhuanDong(moqiu[kk]);
				}
				moqiu1[b*2]=ZhuanDong(moqiu1[b*2]);	 //中心面
				moqiu1[b*2+8]=ZhuanDong(moqiu1[b*2+8]);
			}
			else if(zhuanceng==3)
			{
				for(int k=0;k<(shangxiaceng[2]*3);k++)
				{
					kk=lunhuanc[b][k];
					kk=XCube[kk];
					moqiu[kk]=ZhuanDong(moqiu[kk]);
				}
				moqiu1[b*2+8]=ZhuanDong(moqiu1[b*2+8]);
			}
		}
		else
		{
			if(Locked[b]==0)
			for(int k=(waiceng[0]*2);k<(waiceng[1]*2);k++)
			{
				kk=lunhuanc1[b-2][k];
				kk=XCube[kk];
				moqiu[kk]=ZhuanDong(moqiu[kk]);
			}
			else
			for(int k=1;k<(waiceng[1]*2);k++)
			{
				kk=lunhuanc1[b-2][k];
				kk=XCube[kk];
				moqiu[kk]=ZhuanDong(moqiu[kk]);
			}
			if(order==0) moqiu1[b+5] //转动面的定位
			=ZhuanDong(moqiu1[b+5]);
			else moqiu1[b+9]=ZhuanDong(moqiu1[b+9]);
		}
	//　显示操作
		if(Isxianshi(b))
		{
			// Axis toward the viewer: the moving slots go in pass 1, after the still ones; for
			// inner-layer turns the outer groups go in pass 2, drawn last.
			for(int i=0;i<zongkuaishu;i++)  CubeFlag[i]=0;
			if(b<2)
			{
				if(zhuanceng==1)
				{
					int start;
					if(order==0) start=2;
					else start=0;
					for(int k=start;k<(shangxiaceng[1]*3);k++)
					{
						kk=lunhuanc[b][k];
						CubeFlag[kk]=1;
					}
				}
				else if(zhuanceng==2)
				{
					for(int k=(shangxiaceng[1]*3);k<(shangxiaceng[2]*3);k++)
					{
						kk=lunhuanc[b][k];
						CubeFlag[kk]=1;
					}
					for(int k=0;k<(shangxiaceng[1]*3);k++)
					{
						kk=lunhuanc[b][k];
						CubeFlag[kk]=2;
					}
				}
				else if(zhuanceng==3)
					for(int k=0;k<(shangxiaceng[2]*3);k++)
					{
						kk=lunhuanc[b][k];
						CubeFlag[kk]=1;
					}
			}
			else for(int k=1;k<(waiceng[1]*2);k++)
			{
				kk=lunhuanc1[b-2][k];
				CubeFlag[kk]=1;//设定要显示或操作的魔块
			}
		}
		else
		{
			// Axis away from the viewer: the moving slots are drawn first in pass 0; for
			// inner-layer turns the outer groups come first, the inner groups next and the rest
			// last.
			if(zhuanceng==1||zhuanceng==3)
			{	for(int i=0;i<zongkuaishu;i++)  CubeFlag[i]=1;
				if(b<2)
				{
					if(zhuanceng==1)
					{int start;
					 if(order==0) start=2;
					 else start=0;
					 for(int k=start;k<(shangxiaceng[1]*3);k++)//view
					{
						kk=lunhuanc[b][k];
						CubeFlag[kk]=0;
					}}
					else	for(int k=0;k<(shangxiaceng[2]*3);k++)//view
					{
						kk=lunhuanc[b][k];
						CubeFlag[kk]=0;
					}
				}
				else	for(int k=0;k<(waiceng[1]*2);k++)//view
				{
					kk=lunhuanc1[b-2][k];
					CubeFlag[kk]=0;//设定要显示或操作的魔块
				}
			}
			else if(zhuanceng==2)
			{	for(int i=0;i<zongkuaishu;i++)  CubeFlag[i]=2;
				for(int k=(shangxiaceng[1]*3);k<(shangxiaceng[2]*3);k++)//view
				{
					kk=lunhuanc[b][k];
					CubeFlag[kk]=1;
				}
				for(int k=0;k<(shangxiaceng[1]*3);k++)//view
				{
					kk=lunhuanc[b][k];
					CubeFlag[kk]=0;
				}
			}
		}
		//
		for(int k=0;k<zongkuaishu;k++)
		{
			if(CubeFlag[k]==0)
			{
				kk=XCube[k];
				showmian(ogg2,moqiu[kk]);
			}
		}
	// The section face is drawn between the passes, its front side when the axis faces the viewer
	// and its reversed copy otherwise.
	if(Isxianshi(b)) {
		if(order==0) showmian(ogg2,moqiu1[b]);
		else {
			if(b<2) {
				if (zhuanceng==1) showmian(ogg2,moqiu1[b*2]);
				else showmian(ogg2,moqiu1[b*2+1]);
			}
			else showmian(ogg2,moqiu1[b+2]);
		}
		}
	else {
		if(order==0) showmianf(ogg2,moqiu1[b+5]);
		else {
			if(b<2) {
				if (zhuanceng==1) showmianf(ogg2,moqiu1[b*2+7]);
				else if(zhuanceng==2) showmianf(ogg2,moqiu1[b*2+7]);
				else showmianf(ogg2,moqiu1[b*2+1+7]);
			}
			else showmianf(ogg2,moqiu1[b+9]);
		}
	}
				for(int k=0;k<zongkuaishu;k++)
		{
			if(CubeFlag[k]==1)
			{
				kk=XCube[k];
				showmian(ogg2,moqiu[kk]);
			}
		}
		// For inner-layer turns both cuts are drawn before the last pass.
		if(zhuanceng==2)
		{
			if(b<2){
			if(Isxianshi(b))
			{
				showmian(ogg2,moqiu1[b*2]);
				showmianf(ogg2,moqiu1[b*2+7]);
			}
			else
			{
				showmian(ogg2,moqiu1[b*2+1]);
				showmianf(ogg2,moqiu1[b*2+1+7]);
			} }
			for(int k=0;k<zongkuaishu;k++)
			{
				if(CubeFlag[k]==2)
				{
					kk=XCube[k];
					showmian(ogg2,moqiu[kk]);
				}
			}
		}
		xianshigongshiye(off);
		g.setClip(0, top, width, height);
		g.drawImage(ogg, 0, top, null);
		off.dispose();
	}
	/**
	 * The Spin wrappers each turn the view about one screen axis by the given degrees.
	 */
	void SpinX(double xiang)
	{
		x_xuanzhuan(xiang);
	}
	
	void SpinY(double xiang)
	{
		y_xuanzhuan(xiang);
	}
	
	void SpinZ(double xiang)
	{
		z_xuanzhuan(xiang);
	}

	/**
	 * Turns the whole puzzle (the view only) about face k's axis: k 0-4 negative, 5-9 positive, by
	 * 120 degrees for end faces and 180 for side faces, in m_speedC equal steps. Example: speed 8
	 * gives 15-degree steps for an end face. The letter map is then updated through axis b so
	 * later letters follow the turned puzzle.
	 */
	void SpinM(int k, int b)
	{
		Graphics g;
		g = getGraphics();
		if(k<10){
		  int f, shang;
		  if(k>4) {f=1;shang=k-5; } 
		  else {f=0;shang=k; } 
		  double hh = 120.0;
		  if (shang>1) hh=180.0;
		  hh=hh/m_speedC;
		  if(f==0)hh=-hh;
		  MTurn(shang+1,hh); 
			for(int t=1;t<=m_speedC;t++){
				 MatrixM();
				// Frames and delays only outside batch mode; painted keeps a drag from drawing at
				// the same time.
				if(moveFlag==0){
					if(painted)
					{
						painted=false;
						xianshimq(g);
						painted=true;
					}
					try{
						Thread.sleep(20);
					}catch(InterruptedException e)  {}
				}
			}
			if(f==1) qlunhuancz(b);
			else   qlunhuanczf(b);
		}
	}
	/**
	 * Turns face k%5 by one step: k below 5 is the negative direction and 5-9 positive, 120
	 * degrees for end faces and 180 for side faces. Animated mode draws m_speedC frames of hh
	 * each; batch mode rotates the pieces at once. Example: speed 8 and k 7 give 22.5-degree
	 * frames. XCube is permuted last because the pieces to rotate are read through the current
	 * slots.
	 */
	void Turn(int k)
	{
	  double hh =120.0;
	  if (k%5>1) hh=180.0;
	  hh=hh/m_speedC;
	  Graphics g;
	  g = getGraphics();
		if(k<10){
		  int f, shang, kk;
		  if(k>4) {f=1;shang=k-5; } 
		  else {f=0;shang=k; } 
		  if(f==0)hh=-hh;
				if(moveFlag==0){					
					  for(int t=1;t<=m_speedC;t++){ //分步动画
						xianshimqb(g,shang+1,hh);
						try{
							Thread.sleep(20);
						}catch(InterruptedException e)  {}					
					  }
				}
				//定位
				else{
					// Batch mode rotates the moving pieces straight to their end position, using
					// the same slot ranges as lunhuancz.
					if(shang<2){
						if(f==0) MTurn(shang+1,-120.0);
						else MTurn(shang+1,120.0);
					}
					else if(shang<5) MTurn(shang+1,180.0);
					if(zhuanceng==1){
				     if(shang<2){
						int start;
					if(Locked[shang]==0) start=shangxiaceng[0]*3;
					else if(order==0) start=2;
					else start=0;
                    for(int j=start;j<shangxiaceng[1]*3;j++){
							kk=lunhuanc[shang][j];
							kk=XCube[kk];
							moqiu[kk]=ZhuanDong(moqiu[kk]);
						}
				     }//lunhuanc1
					 else{
						int start;
						if(Locked[shang]==0) start=waiceng[0]*2;
						else start=1;
                        for(int j=start;j<(waiceng[1]*2);j++){
							kk=lunhuanc1[shang-2][j];
							kk=XCube[kk];
							moqiu[kk]=ZhuanDong(moqiu[kk]);
						}
					 }
					}
					else if(zhuanceng==2){
					 if(Locked[shang]==0)
					 for(int j=0;j<(shangxiaceng[0]*3);j++){
                            kk=lunhuanc[shang][j];
							kk=XCube[kk];
							moqiu[kk]=ZhuanDong(moqiu[kk]);
					 }
					 for(int j=(shangxiaceng[1]*3);j<(shangxiaceng[2]*3);j++){
                            kk=lunhuanc[shang][j];
							kk=XCube[kk];
							moqiu[kk]=ZhuanDong(moqiu[kk]);
					 }	
					}
					else if(zhuanceng==3){
						for(int j=0;j<(shangxiaceng[2]*3);j++){
                            kk=lunhuanc[shang][j];
							kk=XCube[kk];
							moqiu[kk]=ZhuanDong(moqiu[kk]);
						}
					}	
				}
			  if(f==0)lunhuancz(shang);  //数据转存
			  else    lunhuanczf(shang); //反向数据转存
		  }
	}  
//-------------------------------------------	
	void doMove(String m){//m如12U';
		// Plays one token such as U;, 2D'; or 12U';. A layer prefix sets zhuanceng, the letter
		// picks a face through mianzhishi (a lower-case letter turns the whole puzzle about that
		// face), an apostrophe adds 5, moveDir -1 flips the direction and a following 2 or 3
		// repeats. Example: 2U'; with the start map sets zhuanceng 2 and calls Turn(5). A face
		// IsZhuandong refuses is passed over.
		int i=0,k=0,j=1,i1,kk=0,face;
	    zhuanceng=1;
		// The two-character prefix 12 is tested before the single 2.
		if(m.charAt(i)=='1'&&m.charAt(i+1)=='2') {zhuanceng=3;i++;i++;} //转层
		else if(m.charAt(i)=='2') {zhuanceng=2;i++;}
		int pp =  facename.indexOf(m.charAt(i)); 
		i++;    
		if(pp>4){k=1;kk=pp-5;face=mianzhishi[kk];} //kk为转层，face为转面
		else {face=mianzhishi[pp];k=0;}    //face为转面
		if(i<m.length()&&(m.charAt(i)=='\'')) {face+=5;i++;} //转向
		// Going backward swaps the 0-4 and 5-9 ranges, turning each move into its inverse.
		if(moveDir==-1)
		{
			if(face>4) face-=5;
			else face+=5;
		}
		// Only '2' or '3' set the repeat count; anything else leaves it at 1.
		if(i<m.length()&&(m.charAt(i)>='2')&&(m.charAt(i)<='3'))//只有2 3
			{//转次数
				j=m.charAt(i)-'0';
			}
		for(i1=0;i1<j;i1++){
			if(k==0){
              if(IsZhuandong(face%5)) Turn(face);
			}
		  else{SpinM(face,kk);}
		}
	}
	/**
	 * Used to size the parse arrays from separator counts before filling them.
	 */
	int zifugeshu(String a,int b){//统计字符个数
        // Counts occurrences of character b, so zifugeshu("U;D;",';') is 2.
        int i=a.indexOf(b),k=0;
	    while(i!=-1){k++;i=a.indexOf(b,i+1);}
		return k;
	}

	  /**
	   * Accepts one token: an optional 12 or 2 prefix, a letter from facename, an optional
	   * apostrophe, then ';' at once. Prefixes are refused when kezhuanceng is 1 or the letter is
	   * not U or D. Examples with kezhuanceng 2: 2U'; passes, while 2L; and U2; fail.
	   */
	  boolean hefa(String formu)//判断语法正确性
	   {		  	
          int i=0,j=0,k=1,f=0,pp;
		  if(formu.charAt(i)=='1'&&formu.charAt(i+1)=='2') {i++;i++; f=1;} //转层
		  else if(formu.charAt(i)=='2') {i++; f=1;}
		  pp =  facename.indexOf(formu.charAt(i)); 
		  if(j>=kezhuanceng){return false;}
		  if(k>kezhuanceng) {return false;}
		  if(pp<0) return false;   //没找到所用到的面
		  else if(kezhuanceng==1 && f==1) return false;  //语法错
		  else if(pp>1&& f==1) return false;
		  i++;
		  if(formu.charAt(i)=='\'') {i++; f=0;}
		  if(formu.charAt(i)==';') return true; //语法正确
		  else return false; 
	} 	

//公式处理
	void getFormula(String str) {
        // Parses the Formula parameter: formulas are separated by &, each may start with
        // {description}, '(' opens a bracket, ')' plus digits closes the innermost open one with
        // that repeat count, and each token up to ';' is kept if hefa accepts it. FormulaBS[n]
        // gets the first move and first bracket of formula n, with one more row marking the end.
        int i,guanjianzi,shuzi,t;
		guanjianzi = zifugeshu(str,';');	// ';'数
		if (guanjianzi!=0)
			Formula = new String[guanjianzi+1];
			
		guanjianzi = zifugeshu(str,'&');	// '&'数
		FormulaBS = new int[guanjianzi+2][2];
		Fshuoming = new String[guanjianzi+2];
		guanjianzi = zifugeshu(str,'(');	//左括号数
		FormulaKH = new int[guanjianzi+2][4];
        // Bracket rows start with -1 bounds so an unused row never matches a move index.
        for(i=0;i<guanjianzi+2;i++)	FormulaKH[i][0] = FormulaKH[i][1] = -1; //初始化
		FormulaNum = FormulaMoves = FkuohaoNum = 0; // 各指针初始化
		guanjianzi = shuzi = 0; t = 0;
		int i1,j = 0;
        FormulaBS[t][guanjianzi] = shuzi; 	// 第一个公式的指针初始化
        FormulaBS[t][guanjianzi+1] = 0; 		// 第一个公式的括号数初始化
        while (j < str.length()) { // 一个公式
			i1 = j;
			// guanjianzi=0 时查找公式说明
			if (guanjianzi==0) {
				while (j < str.length() && str.charAt(j) == ' ') j++; // 查找公式说明
				if (j < str.length() && str.charAt(j) == '{') {
					j++;i = str.indexOf('}',j); // 公式说明结尾
                    if (i!=-1) {Fshuoming[FormulaNum] = str.substring(j,i); j=i+1; }
					else Fshuoming[FormulaNum]="";
				}
				else Fshuoming[FormulaNum]="";
				guanjianzi=1;
			}
			   while (j < str.length() && str.charAt(j) == ' ') j++;
				// Each '(' records the index of the next move as the bracket start.
				while (j < str.length() && str.charAt(j) == '(') {
				 FormulaKH[FkuohaoNum][0] = FormulaMoves; // 括号位置记
					FormulaKH[FkuohaoNum][1] = -1; // 括号结束位置未定
					FkuohaoNum++;
					j++;	
				}
			   while (j < str.length() && str.charAt(j) == ' ') j++;
			   if(j < str.length() && str.charAt(j) == ')'){ // 括号后跟重复次数
			   	j++;
				if(j < str.length()) {
					shuzi = 0;
					while (j < str.length() && str.charAt(j) >= '0' && str.charAt(j) <= '9') {
						shuzi = shuzi * 10+str.charAt(j) - '0'; // 重复数关联到最后一个未结束的括号
						j++;
					}
					// The one character after the digits is passed over, as the ';' in )2;.
					for (i=FkuohaoNum-1;i>=0;i--)
						if (FormulaKH[i][1] == -1) {FormulaKH[i][1] = FormulaMoves; FormulaKH[i][2] = shuzi;break;} 
					j++;
				}
			}
			else {
				while(j<str.length()&&str.charAt(j)==' ') j++;// 查找公式分节
				// '&' ends a formula: the next FormulaBS row records where the next formula
				// begins, and its description is read next.
				if (j < str.length() && str.charAt(j) == '&') {
					FormulaNum++;	FormulaBS[FormulaNum][0] = FormulaMoves; FormulaBS[FormulaNum][1] = FkuohaoNum;
					guanjianzi=0;j++;
				}
				else {
					while(j<str.length()&&str.charAt(j)==' ') j++;
					i = str.indexOf(';',j); // 一步转动以';'结尾
					if (i!=-1) {
						String move=str.substring(j,i+1);
						j=i+1;
						if (hefa(move)) {Formula[FormulaMoves] = move; FormulaMoves++;} // 合法的转动才记入
					}
					// Moves on by one when nothing at j could be parsed, so the loop always
					// advances.
					if(i1==j) j++;
				}
			}
			
		}
        // Closes the last formula if it has moves. Example: {a}U;(R;)2;&D; gives Formula U;, R;,
        // D;, FormulaKH[0] {1, 2, 2}, FormulaBS rows {0,0}, {2,1}, {3,1} and FormulaNum 2.
        if (FormulaMoves > FormulaBS[FormulaNum][0]) { FormulaNum++;	FormulaBS[FormulaNum][0] = FormulaMoves; FormulaBS[FormulaNum][1] = FkuohaoNum;}
	}

   /**
    * Parses the script parameter with the grammar of getFormula and also accepts [n] or [n]'
    * references to formulas 1 to FormulaNum, stored as [n]; or [n]';. getFormula must have run
    * first; a bracket closes only with a count above 0.
    */
   void getMoves(String huanyuan) {
      int i, j, mspos;
      String text = null;

      j = zifugeshu(huanyuan, ';');
      if (j != 0)
         Moves = new String[j + 2];
      j = zifugeshu(huanyuan, '&');
      if (j != 0) {
         MoveBS = new int[j + 2][2];
         Mshuoming = new String[j + 1];
         MoveBS[0][0] = 0;
         MoveBS[0][1] = 0;
      }
      else {
         MoveBS = new int[2][2];
         Mshuoming = new String[2];
         MoveBS[0][0] = 0;
         MoveBS[0][1] = 0;
      }
      j = zifugeshu(huanyuan, '(');
      if (j != 0)
         MoveKH = new int[j + 2][4];
      else {
         MoveKH = new int[2][4];
      }
      for (i = 0; i < j + 2; i++) {
         MoveKH[i][0] = -1;
         MoveKH[i][1] = -1;
      }
      MoveNum = 0;
      MoveDNum = 0;
      MkuohaoNum = 0;
      mspos = 0;
      int pos = 0;
      int k = 0;

      while (pos < huanyuan.length()) {
         i = pos;
         if (mspos == 0) {
            while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
               pos++;
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == '{') {
               pos++;
               k = huanyuan.indexOf('}', pos);
               if (k != -1) {
                  text = huanyuan.substring(pos, k);
                  Mshuoming[MoveDNum] = text;
                  pos = k + 1;
               }
               else
                  Mshuoming[MoveDNum] = "";
            }
            else
               Mshuoming[MoveDNum] = "";
            mspos = 1;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* opening brackets ( */
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == '(') {
            MoveKH[MkuohaoNum][0] = MoveNum;
            MoveKH[MkuohaoNum][1] = -1;
            MkuohaoNum += 1;
            pos++;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* closing bracket ) with repeat count */
         if (pos < huanyuan.length() && huanyuan.charAt(pos) == ')') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (k > 0) {
               for (j = MkuohaoNum - 1; j >= 0; j--) {
                  if (MoveKH[j][1] == -1) {
                     MoveKH[j][1] = MoveNum;
                     MoveKH[j][2] = k;
                     break;
                  }
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* section marker & */
         if (pos < huanyuan.length() && huanyuan.charAt(pos) == '&') {
            MoveDNum += 1;
            MoveBS[MoveDNum][0] = MoveNum;
            MoveBS[MoveDNum][1] = MkuohaoNum;
            mspos = 0;
            pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* formula reference [n] or [n]' */
         if (pos < huanyuan.length() && huanyuan.charAt(pos) == '[') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ']')
               pos++;
            if (pos < huanyuan.length()) {
               if (huanyuan.charAt(pos) == '\'') {
                  pos++;
                  if (k > 0 && k <= FormulaNum) {
                     Moves[MoveNum] = "[" + k + "]';";
                     MoveNum += 1;
                  }
               }
               else if (k > 0 && k <= FormulaNum) {
                  Moves[MoveNum] = "[" + k + "];";
                  MoveNum += 1;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }

         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* plain move up to ; */
         j = huanyuan.indexOf(';', pos);
         if (j != -1) {
            text = huanyuan.substring(pos, j + 1);
            pos = j + 1;
            if (hefa(text)) {
               Moves[MoveNum] = text;
               MoveNum += 1;
            }
         }
         // Moves on by one when nothing at pos could be parsed, so the loop always advances.
         if (i == pos) {
            pos++;
         }
      }
      if (MoveNum > MoveBS[MoveDNum][0]) {
         MoveDNum += 1;
         MoveBS[MoveDNum][0] = MoveNum;
         MoveBS[MoveDNum][1] = MkuohaoNum;
      }

   }

   /**
    * Same grammar as getMoves for the initScript parameter, with section descriptions read past
    * and not kept.
    */
   void getInitMoves(String huanyuan) {
      int i, j, mspos;
      String text = null;

      j = zifugeshu(huanyuan, ';');
      if (j != 0)
         InitMoves = new String[j + 2];
      j = zifugeshu(huanyuan, '&');
      if (j != 0) {
         InitMoveBS = new int[j + 2][2];
         InitMoveBS[0][0] = 0;
         InitMoveBS[0][1] = 0;
      }
      else {
         InitMoveBS = new int[2][2];
         InitMoveBS[0][0] = 0;
         InitMoveBS[0][1] = 0;
      }
      j = zifugeshu(huanyuan, '(');
      if (j != 0)
         InitMoveKH = new int[j + 2][4];
      else {
         InitMoveKH = new int[2][4];
      }
      for (i = 0; i < j + 2; i++) {
         InitMoveKH[i][0] = -1;
         InitMoveKH[i][1] = -1;
      }
      InitMoveNum = 0;
      InitMoveDNum = 0;
      IMkuohaoNum = 0;
      mspos = 0;
      int pos = 0;
      int k = 0;

      while (pos < huanyuan.length()) {
         i = pos;
         if (mspos == 0) {
            while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
               pos++;
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == '{') {
               pos++;
               k = huanyuan.indexOf('}', pos);
               if (k != -1) {
                  pos = k + 1;
               }
            }
            mspos = 1;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* opening brackets ( */
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == '(') {
            InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
            InitMoveKH[IMkuohaoNum][1] = -1;
            IMkuohaoNum += 1;
            pos++;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* closing bracket ) with repeat count */
         if (pos < huanyuan.length() && huanyuan.charAt(pos) == ')') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (k > 0) {
               for (j = IMkuohaoNum - 1; j >= 0; j--) {
                  if (InitMoveKH[j][1] == -1) {
                     InitMoveKH[j][1] = InitMoveNum;
                     InitMoveKH[j][2] = k;
                     break;
                  }
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* section marker & */
         if (pos < huanyuan.length() && huanyuan.charAt(pos) == '&') {
            InitMoveDNum += 1;
            InitMoveBS[InitMoveDNum][0] = InitMoveNum;
            InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
            mspos = 0;
            pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* formula reference [n] or [n]' */
         if (pos < huanyuan.length() && huanyuan.charAt(pos) == '[') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ']')
               pos++;
            if (pos < huanyuan.length()) {
               if (huanyuan.charAt(pos) == '\'') {
                  pos++;
                  if (k > 0 && k <= FormulaNum) {
                     InitMoves[InitMoveNum] = "[" + k + "]';";
                     InitMoveNum += 1;
                  }
               }
               else if (k > 0 && k <= FormulaNum) {
                  InitMoves[InitMoveNum] = "[" + k + "];";
                  InitMoveNum += 1;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* plain move up to ; */
         j = huanyuan.indexOf(';', pos);
         if (j != -1) {
            text = huanyuan.substring(pos, j + 1);
            pos = j + 1;
            if (hefa(text)) {
               InitMoves[InitMoveNum] = text;
               InitMoveNum += 1;
            }
         }
         if (i == pos) {
            pos++;
         }
      }
      if (InitMoveNum > InitMoveBS[InitMoveDNum][0]) {
         InitMoveDNum += 1;
         InitMoveBS[InitMoveDNum][0] = InitMoveNum;
         InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
      }

   } /* getInitMoves */


   /**
    * Plays the parsed initScript at once (moveFlag 1) from the current MoveIndex, repeating
    * brackets and expanding [n] tokens, then resets the script cursors. Example: (U;)3; pushes its
    * bracket with counter 3 at move 0; each time move 1 is reached the counter drops and play
    * jumps back, so U runs three times.
    */
   private void doInitMove() {
      boolean bl = true;

      moveFlag = 1;
      moveDir = 1;
      doFormula = false;
      IMtop = -1;
      Ftop = -1;

      while (bl) {
         // Formula forward: close finished brackets, leave formula mode at its end, open brackets
         // starting here, then play one move.
         if (doFormula) {
            if (moveDir == 1) {
               while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
                  FormulaKH[Fkuohaozhan[Ftop]][3] -= 1;
                  if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
                     FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
                     Fkhindex = Fkuohaozhan[Ftop];
                     break;
                  }
                  Ftop--;
               }
               if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
                  doFormula = false;
                  if (!FormulaDir)
                     moveDir = -moveDir;
               }
               if (doFormula) {
                  while (FormulaIndex == FormulaKH[Fkhindex][0]) {
                     if (FormulaKH[Fkhindex][3] == 0) {
                        FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                        Ftop += 1;
                        Fkuohaozhan[Ftop] = Fkhindex;
                     }
                     Fkhindex += 1;
                  }
                  doMove(Formula[FormulaIndex]);
                  FormulaIndex += 1;
               }
            }
            else {
               // Formula backward: a bracket start reached from inside counts one more pass and
               // jumps back to its end until all passes are done; brackets ending here are pushed,
               // then the move before is played inverted.
               while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0]) {
                  FormulaKH[Fkuohaozhan[Ftop]][3] += 1;
                  if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
                     Fkhindex = Fkuohaozhan[Ftop];
                     FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
                     break;
                  }
                  FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                  Fkhindex = Fkuohaozhan[Ftop];
                  Ftop--;
               }
               if (FormulaIndex <= FormulaBS[Fhao][0]) {
                  doFormula = false;
                  if (!FormulaDir)
                     moveDir = -moveDir;
               }
               if (doFormula) {
                  int index = Ftop < 0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop];

                  for (; index < FormulaBS[Fhao + 1][1]; index += 1) {
                     if (FormulaIndex == FormulaKH[index][1] && FormulaKH[index][3] == 0) {
                        Ftop += 1;
                        Fkuohaozhan[Ftop] = index;
                     }
                  }
                  FormulaIndex -= 1;
                  if (FormulaIndex >= 0)
                     doMove(Formula[FormulaIndex]);
               }
            }
         }
         else {
            while (IMtop >= 0 && MoveIndex == InitMoveKH[IMkuohaozhan[IMtop]][1]) {
               /* reached the end of a bracket group */
               InitMoveKH[IMkuohaozhan[IMtop]][3] -= 1;
               if (InitMoveKH[IMkuohaozhan[IMtop]][3] > 0) {
                  MoveIndex = InitMoveKH[IMkuohaozhan[IMtop]][0];
                  Mkhindex = IMkuohaozhan[IMtop];
                  break;
               }
               IMtop--;
            }
            endflag = false;
            if (MoveIndex >= InitMoveNum) {
               bl = false;
               endflag = true;
            }
            if (!endflag) {
               while (MoveIndex == InitMoveKH[Mkhindex][0]) {
                  if (InitMoveKH[Mkhindex][3] == 0) {
                     InitMoveKH[Mkhindex][3] = InitMoveKH[Mkhindex][2];
                     IMtop += 1;
                     IMkuohaozhan[IMtop] = Mkhindex;
                  }
                  Mkhindex += 1;
               }
               // A [n] token switches to formula mode; a reversed formula starts at its end and
               // flips moveDir, which is flipped back when it finishes.
               if (InitMoves[MoveIndex].charAt(0) == '[') {
                  int j = 1, k = 0;

                  while (j < InitMoves[MoveIndex].length()
                     && InitMoves[MoveIndex].charAt(j) >= '0'
                     && InitMoves[MoveIndex].charAt(j) <= '9') {
                     k = k * 10 + InitMoves[MoveIndex].charAt(j) - '0';
                     j += 1;
                  }
                  if (j < InitMoves[MoveIndex].length())
                     j += 1;
                  if (j < InitMoves[MoveIndex].length()) {
                     FormulaDir = true;
                     if (InitMoves[MoveIndex].charAt(j) == '\'')
                        FormulaDir = false;
                  }
                  if (k > 0 && k <= FormulaNum) {
                     Ftop = -1;
                     Fhao = k - 1;
                     doFormula = true;
                     if (FormulaDir) {
                        Fkhindex = FormulaBS[Fhao][1];
                        FormulaIndex = FormulaBS[Fhao][0];
                     }
                     else {
                        moveDir = -moveDir;
                        Fkhindex = FormulaBS[Fhao + 1][1];
                        FormulaIndex = FormulaBS[Fhao + 1][0];
                     }
                     for (k = 0; k < FkuohaoNum; k += 1)
                        FormulaKH[k][3] = 0;  // formula starts, reset its repeat counters
                  }
               }
               else
                  doMove(InitMoves[MoveIndex]);
               MoveIndex += 1;
            }
         }
      }
      // Leaves the script cursors at the start so visible playback begins at move 0.
      moveFlag = 0;
      MoveIndex = 0;
      Mkhindex = 0;
      Mhao = 0;
      Mtop = -1;
   }


   /**
    * Draws the button bar; horizontal buttons split the width so each takes the remaining width
    * over the remaining count, e.g. 500 pixels gives 71, 71, 71, 71, 72, 72, 72. selectButton uses
    * the same split.
    */
   private void drawButtons(Graphics g) {
      int x = 0;
      if (buttonBar == 2) {
         g.setClip(0, height + top, width, buttonHeight);
         g.setColor(buttonBgColor);
         g.fill3DRect(0, height + top, buttonHeight, buttonHeight, buttonPressed != 0);
         drawButton(g, 0, buttonHeight / 2, height + top + (buttonHeight + 1) / 2);
      }

      else if (buttonBar == 1) { // horizontally, at bottom
         g.setClip(0, height + top, width, buttonHeight);
         for (int i = 0; i < 7; i += 1) {
            buttonWidth = (width - x) / (7 - i);

            g.setColor(buttonBgColor);
            g.fill3DRect(x, height + top, buttonWidth, buttonHeight, buttonPressed != i);
            drawButton(g, i, x + buttonWidth / 2, height + top + buttonHeight / 2);
            x += buttonWidth;
         }
      }
      else
         drawButtons = false;
   }


   /**
    * Puts the puzzle back to the state saved at the end of init: pieces, slots, letter map, locks,
    * view and bracket counters, with all cursors at the start and Mtext empty.
    */
   private void clear() {
      MoveIndex = 0;
      Mkhindex = 0;
      Mhao = 0;
      Mtop = -1;
      moveDir = 1;
      Formulaend = false;
      FormulaDir = true;
      endflag = false;
      doFormula = false;
      Ftop = -1;
      edited = false;
      olddir = 1;
      Mtext = "";

      int ii;
      for (ii = 0; ii < zongkuaishu; ii += 1) {
         moqiu[ii] = CopyFace(moqiubf[ii]);
         XCube[ii] = XCubebf[ii];
      }

      for (ii = 0; ii < FkuohaoNum; ii += 1)
         FormulaKH[ii][3] = 0;
      for (ii = 0; ii < MkuohaoNum; ii += 1)
         MoveKH[ii][3] = 0;
      for (ii = 0; ii < 5; ii += 1)
         mianzhishi[ii] = m_mianzhishi[ii];
      for (ii = 0; ii < 5; ii += 1)
         Locked[ii] = Lockedbf[ii];
      da11 = m_a11;
      da12 = m_a12;
      da13 = m_a13;
      da21 = m_a21;
      da22 = m_a22;
      da23 = m_a23;
      da31 = m_a31;
      da32 = m_a32;
      da33 = m_a33;
   }


   /**
    * Runs when play turns from backward to forward: each open script bracket's counter rises by
    * one, and an active formula's open counters move by one in the way moveDir selects.
    */
   private void ZXtiaozhengzhan() {
      for (int i = Mtop; i >= 0; i--) {
         MoveKH[Mkuohaozhan[i]][3] += 1;
      }
      if (doFormula) {
         if (moveDir == 1) {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] += 1;
         }
         else {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] -= 1;
         }
      }
   }


   /**
    * Runs when play turns from forward to backward: each open script bracket's counter drops by
    * one, and formula counters change as in ZXtiaozhengzhan.
    */
   private void FXtiaozhengzhan() {
      for (int i = Mtop; i >= 0; i--) {
         MoveKH[Mkuohaozhan[i]][3] -= 1;
      }
      if (doFormula) {
         if (moveDir == 1) {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] += 1;
         }
         else {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] -= 1;
         }
      }
   }

  /**
   * Stops any play, then prepares the run loop for request dir: 0 forward, 1 backward, 2 one step
   * forward, 3 one step back, 4 forward in batch mode. A change of direction flips moveDir and
   * fixes the open counters. With nothing to play it returns early with xianshi 1 and no wake-up.
   */
  private void startAnimation(int dir) {
    synchronized (animThread) {
      stopAnimation();
      moveOne = false;
      moveAnimated = true;
      moveFlag = 0;
      if (edited) {
        clear();
        edited = false;
      }
      switch (dir) {
        case 0:				// forward
          // Forward from the end starts over from the saved state.
          if (MoveIndex >= MoveNum) {
            clear();
            olddir=1;
          }
          if (olddir==-1) {
            moveDir = - moveDir;
            ZXtiaozhengzhan();
          }
          olddir = 1;
          hlflag = true;
          break;
        case 1:				// backward
          if (olddir ==1) {
            moveDir = - moveDir;
            FXtiaozhengzhan();
          }
          olddir = -1;
          if (MoveIndex == 0 && !Formulaend) {
            xianshi = 1;
            moveAnimated = false;
            return;
          }
          hlflag = true;
          break;
        case 2:				// 向前单步
          if (olddir ==-1) {
            moveDir = - moveDir;
            ZXtiaozhengzhan();
          }
          olddir = 1;
          if (endflag && MoveIndex >= MoveNum) {
            xianshi = 1;
            moveAnimated = false;
            return;
           }
           hlflag = true;
           moveOne = true;
           break;
         case 3:				// 向后单步
           if (olddir == 1) {
              moveDir = - moveDir;
              FXtiaozhengzhan();
           }
           olddir = -1;
           if (endflag && MoveIndex <= 0) {
              xianshi = 1;
              return ;
          }
          hlflag = true;
          moveOne = true;
          break;
        case 4:				// 继续向前动画
          if (olddir == -1) {
             moveDir = - moveDir;
             ZXtiaozhengzhan();
          }
          olddir = 1;
          if (endflag && MoveIndex >= MoveNum) {
             xianshi = 1;
             moveAnimated = false;
             return;
          }
          moveFlag = 1;
          xianshi = 1;
          break;
      }
      animThread.notify();
    }
  }
  /**
   * Asks the run loop to stop and waits for its reply. run holds the monitor except while waiting,
   * so this gets in only when the loop is idle or inside sleep; restarted makes the loop answer
   * with notify instead of playing.
   */
  public void stopAnimation() {
    synchronized (animThread) {
      restarted = true;
      moveAnimated = false;
      animThread.notify();
      try {
        animThread.wait();
      } catch (InterruptedException e) {
        interrupted = true;
      }
      restarted = false;
    }
  }

  /**
   * Draws the icon for one button from drawRect bars and drawArrow triangles; button 3 shows a
   * square while playing.
   */
  void drawButton(Graphics g, int index, int left, int top) {
    g.setColor(Color.white);
    switch (index) {
      case 0: // <end
        drawRect(g, left - 4, top - 3, 3, 7);
        drawArrow(g, left + 3, top,  -1);
        break;
      case 1: // <
        drawRect(g, left + 2, top - 3, 3, 7);
        drawArrow(g, left, top, -1);
        break;
      case 2: // <
        drawArrow(g, left + 2, top, -1);
        break;
      case 3: // ||/>
       if (animating) drawRect(g, left - 3, top - 3, 7, 7);
       else {
         drawRect(g, left - 3, top - 2, 7, 5);
         drawRect(g, left - 1, top - 4, 3, 9);
       }
       break;
      case 4: // >
        drawArrow(g,  left- 2, top, 1);
        break;
      case 5: // end>
        drawRect(g, left - 4, top - 3, 3, 7);
        drawArrow(g, left, top,  1);
        break;
      case 6: // >>
        drawRect(g, left + 1, top - 3, 3, 7);
        drawArrow(g, left - 4, top,  1);
        break;
      case 7: // >
        drawArrow(g, left - 2, top,  1);
        break;
    }
  }

  /**
   * Arrow pointing by dir (1 right, -1 left): black columns of height 7, 5, 3 and 1 after a
   * full-height bar, with a smaller white triangle inside.
   */
  void drawArrow(Graphics g, int left, int top, int dir) {
    int i;
    g.setColor(Color.black);
    g.drawLine(left, top - 3, left, top + 3);
    left += dir;
    for (i = 0; i >= -3 && i <= 3; i += dir) {
      int h = 3 - i * dir;
      g.drawLine(left + i, top + h, left + i, top - h);
    }
    g.setColor(Color.white);
    for (i = 0; i >= -1 && i <= 1; i += dir) {
      int h = 1 - i * dir;
      g.drawLine(left + i, top + h, left + i, top - h);
    }
  }

  /**
   * Black outline with a white inside, width by height pixels overall.
   */
  private static void drawRect(Graphics g, int left, int top, int width, int height) {
    g.setColor(Color.black);
    g.drawRect(left, top, width - 1, height - 1);
    g.setColor(Color.white);
    g.fillRect(left + 1, top + 1, width - 2, height - 2);
  }

  /**
   * Eight one-pixel offsets that build the black outline around outlined text.
   */
  private static final int[] textOffset = {1,1, -1,-1, -1,1, 1,-1, -1,0, 1,0, 0,1, 0,-1};
  /**
   * Text is drawn with its baseline 6 pixels above top.
   */
  private void drawString(Graphics g, String text, int left, int top) {
    int i;
    if (outlined) {
      g.setColor(Color.black);
      for (i = 0; i < textOffset.length; i += 2) {
        g.drawString(text, left + textOffset[i], top - 6 + textOffset[i + 1]);
      }
      g.setColor(Color.white);
    } else g.setColor(textColor);
    g.drawString(text, left, top - 6);
  }
    /**
     * One '(' for each bracket that starts at move index.
     */
    private String zuoKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = 0; i < kuohaoNum; i ++)
            if (kuohao[i][0] == index)
                ss = ss + "(";
        return ss;
    }

    /**
     * For each bracket ending right after move index: ')' plus its live counter, or its repeat
     * count while the counter is 0, then ';'.
     */
    private String youKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = kuohaoNum; i >=0; i --)
            if (kuohao[i][1] == index + 1)
                if(kuohao[i][3] == 0)
                    ss = ss +")" + kuohao[i][2]+ ";";
                else ss = ss + ")" + kuohao[i][3] + ";";
        return ss;
    }
    /**
     * Moves from index to indexTo-1 with their brackets; empty when index is past the array.
     */
    private String moveText (String[] moves,int[][] kuohao,int index,int indexTo,int kuohaoNum)
    {
        if (index >= moves.length) return "";
        String text = "";
        for (int i = index; i < indexTo; i++)
            text = text + zuoKH(kuohao,i,kuohaoNum) + moves[i] + youKH(kuohao,i,kuohaoNum);
        return text;
    }
 /**
  * Draws a move row in three parts: moves before index, the current move (highlighted while
  * hlflag) and the rest. A row wider than the applet shifts left, keeping the current move near
  * the middle but leaving no gap at the right end. Example: width 300 with parts 400, 20 and 100
  * wide gives start max(-260, -222) = -222.
  */
 private void drawMoveText(String[] moves, int[][] kuohao, int index,int indexFrom, int indexTo, int kuohaoNum,
                                          Graphics g, int indent)
  {
      g.setClip(0, indent, width, 2 * textHeight);
      g.setColor(bgColor2);
      g.fillRect(0, indent, width, 2 * textHeight);
      String text0 = moveText(moves,kuohao,indexFrom,index,kuohaoNum);
      String text1 = "",text2 = "";
      if (index >= indexTo) {
          text1 = ""; 
      } else {
          text1 = moves[index];
          text0 = text0 + zuoKH(kuohao,index,kuohaoNum);
      }
      if (index + 1 < indexTo)
          text2 = text2 + youKH(kuohao,index,kuohaoNum) +
            moveText(moves,kuohao,index + 1,indexTo,kuohaoNum);
      else if (index + 1 == indexTo)
          text2 = text2 + youKH(kuohao,index,kuohaoNum);
      int width0 = (text0.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text0));
      int width1 = (text1.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text1));
      int width2 = (text2.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text2));
      int start = 1;
      if (start + width0 + width1 + width2 > width) {
          start = Math.max(Math.min(1, width / 2 - width0 - width1 / 2),
              width - width0 - width1 - width2 - 2);
      }
      if (hlflag && width1 > 0) {
          g.setColor(hlColor);
          g.fillRect(start + width0 - 1, indent, width1 + 2, textHeight);
      }
      g.setColor(Color.black);
      if (width0 > 0) drawString(g, text0, start, indent + textHeight);
      if (width1 > 0) drawString(g, text1, start + width0, indent + textHeight);
      if (width2 > 0) drawString(g, text2, start + width0 + width1, indent + textHeight);
  }

    /**
     * Reversed-play counterparts: brackets swap sides, so '(' goes where a bracket ends.
     */
    private String FzuoKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = 0; i < kuohaoNum; i ++)
            if (kuohao[i][1] == index + 1)
                ss = ss + "(";
        return ss;
    }

    /**
     * ')' goes where a bracket starts, with the passes still to go, repeat minus live counter,
     * once counting has begun.
     */
    private String FyouKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = kuohaoNum; i >=0; i --)
            if (kuohao[i][0] == index)
                if(kuohao[i][3] == 0)
                    ss = ss +")" + kuohao[i][2]+ ";";
                else ss = ss + ")" + (kuohao[i][2]-kuohao[i][3]) + ";";
        return ss;
    }

    /**
     * Inverts one plain token by toggling the apostrophe after its letters. Examples: 2U; becomes
     * 2U'; and U'; becomes U;.
     */
    private String Fmove(String[] moves,int index)
    {
        String ss = "";
       int i = -1;
       if(moves[index].charAt(0) < 'A' || moves[index].charAt(0) > 'z')
       for(i = 0;i < moves[index].length() && (moves[index].charAt(i) < 'A' || moves[index].charAt(i) > 'z');
         i ++);
       else {
         for(i = 0;i < moves[index].length() && moves[index].charAt(i) >= 'A' && moves[index].charAt(i) <= 'z';
         i ++);
         i --;
       }
      if(moves[index].charAt(i+1) == '\'') {
          ss = moves[index].substring(0,i+1);
          i = i +1;
      }
     else {
         ss =  moves[index].substring(0,i+1);
         ss = ss + "'";
     }
       ss = ss + moves[index].substring(i+1);
     return ss;
    }

    /**
     * Moves from indexTo-1 down to index, each inverted, the order in which a reversed formula
     * plays.
     */
    private String moveFText (String[] moves,int[][] kuohao,int index,int indexTo,int kuohaoNum)
    {
        if (index >= moves.length) return "";
        String text ="";
        for (int i = indexTo-1; i >= index; i--)
            text= text+ FzuoKH(kuohao,i,kuohaoNum) + Fmove(moves,i) + FyouKH(kuohao,i,kuohaoNum);
        return text;
    }

    /**
     * Draws a reversed formula: its moves listed last to first, inverted, with the current one
     * highlighted.
     */
    private void drawMoveFText(String[] moves, int[][] kuohao, int index,int indexFrom, int indexTo, int kuohaoNum,
                               Graphics g, int indent)
  {
      g.setClip(0,indent,width,2*textHeight);
      g.setColor(bgColor2);
      g.fillRect(0, indent, width, 2 * textHeight);
      String text0="";
      String text1="";
      String text2="";
      if (index >= indexTo)
          text0 = moveFText(moves,kuohao,indexFrom,indexTo,kuohaoNum);
      else {
          text1 = Fmove(moves,index);
          if (index+1 < indexTo)
            text0 = moveFText(moves,kuohao,index+1,indexTo,kuohaoNum) + FzuoKH(kuohao,index,kuohaoNum);
          else
            text0 = FzuoKH(kuohao,index,kuohaoNum);
          if (index > indexFrom) 
            text2 = FyouKH(kuohao,index,kuohaoNum) + moveFText(moves,kuohao,indexFrom,index,kuohaoNum);
          else
            text2 = FyouKH(kuohao,index,kuohaoNum);
      }
      int width0 = (text0.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text0));
      int width1 = (text1.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text1));
      int width2 = (text2.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text2));
      int start = 1;
      if (start + width0 + width1 + width2 > width) {
          start = Math.max(Math.min(1, width / 2 - width0 - width1 / 2),
              width - width0 - width1 - width2 - 2);
      }
      if (hlflag && width1 > 0) {
          g.setColor(hlColor);
          g.fillRect(start + width0 - 1, indent, width1 + 2, textHeight);
      }
      g.setColor(Color.black);
      if (width0 > 0) drawString(g, text0, start, indent + textHeight);
      if (width1 > 0) drawString(g, text1, start + width0, indent + textHeight);
      if (width2 > 0) drawString(g, text2, start + width0 + width1, indent + textHeight);
  }
  /**
   * Draws the script row for the section holding MoveIndex, or the last section if none does.
   */
  private void drawMove() {
    Graphics g = getGraphics();
    int i;
    Mhao =0;
    int shuchu = 0;
    for(i=0;i<MoveDNum;i++)
    {if(MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0])
    {Mhao=i;
    shuchu=1;break;}
    }
    if(shuchu==0) Mhao=MoveDNum-1;
    drawMoveText(Moves, MoveKH,MoveIndex, MoveBS[Mhao][0],MoveBS[Mhao + 1][0],
                 MkuohaoNum,g, height + top + textHeight - 5);
    g.dispose();
  }

  /**
   * Draws the current formula one row below the script row, forward or reversed as it is being
   * played.
   */
  private void drawFormula() {
    Graphics g = getGraphics();
    if (FormulaDir)
    drawMoveText(Formula, FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,
           g, height + top + 2 * textHeight - 5);
    else
    drawMoveFText(Formula, FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,
           g, height + top + 2 * textHeight - 5);
    g.dispose();
  }

  /**
   * Writes the current section's description centred in the third row; a formula's own description
   * replaces it while that formula plays.
   */
  private void drawShuoming()
  {
        Graphics g = getGraphics();
        g.setClip(0,2*textHeight,width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, 2*textHeight, width,textHeight);
        g.setColor(hlColor);
        // As in drawMove, a MoveIndex outside every section shows the last section.
        Mhao=MoveDNum-1;
        for(int i=0;i<MoveDNum;i++)
        {if(MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0])
        {Mhao=i; break;}
        }
        String ss = Mshuoming[Mhao];
        if (doFormula && Fshuoming[Fhao].length() > 0) ss = Fshuoming[Fhao];
        if (ss != null) {
            int w = (width - g.getFontMetrics().stringWidth(ss)) / 2;
            if (w < 0) w = 0;
            drawString(g, ss, w, 3 * textHeight);
        }
        g.dispose();
  }

  /**
   * Returns the button under (x, y) or -1, using the same layout as drawButtons.
   */
  private int selectButton(int x, int y) {
    if (buttonBar == 0) return -1;
    if (buttonBar == 2) return (x < 0 || x >= buttonHeight || y < height + top || y >= height + top + buttonHeight ? -1 : 0);
    if (y < height + top) return -1;
    int left = 0, i;
    for (i = 0; i < 7; i++) {
      int w = (width - left) / (7 - i);
      if (x >= left && x < left + w && y >= height + top && y < height + top + buttonHeight) return i;
      left += w;
    }
    return -1;
  }
    /**
     * Inverts a token by toggling the apostrophe after its face letters; e.g. 2D; becomes 2D'; and
     * U'; becomes U;.
     */
    String FanXiang(String text)
    {
         String ss = "";
       int i = 0;
       while (i < text.length() && facename.indexOf(text.charAt(i)) < 0) i ++;
       while (i < text.length() && facename.indexOf(text.charAt(i+1)) > 0) i++;
       if(text.charAt(i+1) == '\'')
       {
           ss = text.substring(0,i+1);
           i = i +1;
       }
       else {
        ss = text.substring(0,i+1);
        ss = ss + "'";
       }
       ss = ss + text.substring(i+1);
     return ss;
    }

  /**
   * Plays formula i at once (moveFlag 1): forward when iss is non-zero, reversed with inverted
   * moves when iss is 0. Bracket repeats work as in doInitMove, and the puzzle is repainted at the
   * end.
   */
  void zuogongshi(int i,int iss)
  {

    moveDir = 1;
    moveFlag = 1;
    FormulaDir =true;
    if(iss == 0) FormulaDir =false;
   if (i > 0 && i <= FormulaNum) {
      Fhao = i-1;
      boolean run = true;
      Ftop = -1;
      if(FormulaDir)
      {Fkhindex = FormulaBS[Fhao][1];
      FormulaIndex = FormulaBS[Fhao][0];}
      else
      {moveDir = -moveDir;
      Fkhindex = FormulaBS[Fhao+1][1];
      FormulaIndex = FormulaBS[Fhao+1][0];}
      for (int kuohaoIndex = 0; kuohaoIndex < FkuohaoNum; kuohaoIndex++) {
          FormulaKH[kuohaoIndex][3] = 0;
      }
      while (run) {
        if (moveDir == 1) {
          while (FormulaIndex == FormulaKH[Fkhindex][0]) {
            if (FormulaKH[Fkhindex][3] == 0) {
              FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
              Ftop++;
              Fkuohaozhan[Ftop] = Fkhindex;
            }
            Fkhindex++;
          }
          if (moveFlag == 0) {
            drawShuoming();
            drawFormula();
          }
          doMove(Formula[FormulaIndex]);
          if (moveFlag == 0) sleep(33);
         FormulaIndex++;
         while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
            FormulaKH[Fkuohaozhan[Ftop]][3]--;
            if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
              FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
              Fkhindex = Fkuohaozhan[Ftop];
              break;
            } else Ftop--;
          }
          if (FormulaIndex >= FormulaBS[Fhao+1][0]) {
            run = false;
            if (FormulaDir == false) moveDir = - moveDir;
          }
        }
        else {
          while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0]) {
            FormulaKH[Fkuohaozhan[Ftop]][3]++;
            if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
              Fkhindex = Fkuohaozhan[Ftop];
              FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
              break;
            }
            FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
            Fkhindex = Fkuohaozhan[Ftop];
            Ftop--;
          }
          if (FormulaIndex <= FormulaBS[Fhao][0]) {
            run = false;
            if(FormulaDir == false) moveDir = - moveDir;
          }
         if (run) {
          int kuohaoIndex = (Ftop < 0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop]);
          for (; kuohaoIndex < FormulaBS[Fhao+1][1]; kuohaoIndex++) {
            if (FormulaIndex == FormulaKH[kuohaoIndex][1] && FormulaKH[kuohaoIndex][3] == 0) {
              Ftop++;
              Fkuohaozhan[Ftop] = kuohaoIndex;
            }
          }
          FormulaIndex--;
          if (FormulaIndex >= 0) {
            if (moveFlag == 0) {
              drawShuoming();
              drawFormula();
            }
          doMove(Formula[FormulaIndex]);
           if (moveFlag == 0) sleep(33);
          }
        }
      } 
   }
    }
    moveFlag = 0;
    repaint();
  
  }

    /**
     * Scrambles with 30 random turns, leaving the previous face out of each choice, and records
     * them as initScript. End-face turns are randomly single (U;) or double, written U'; since two
     * negative 120-degree turns equal one positive; order 1 may also pick the inner layer. Side
     * faces get one half turn.
     */
    void disturb(){

        int i, j, k, dk, sj[]=new int[8], mm[]=new int[6],
            nb=30, oldDir = -1;

        int m, kh, kg;
        String tmp2s;

        moveFlag = 1;
        initScript = "";
        for( m = 0; m < nb; m++ ) {
            for( k = 0, i = 0; i < 5; i++ ) {
                // IsZhuandong may set zhuanceng to 3, so it is reset before each test.
                zhuanceng = 1;
                if( IsZhuandong( i ) && (i != oldDir) ) {
                    sj[k++] = i;
                }
            }

            // Picks one of the k allowed faces at random; with k at most 1 the first entry is
            // used.
            j = (int) Math.floor(Math.random() * 200);
            if( k <= 1 ) {
                dk = sj[0];
            } else {
                dk = sj[j % k];
            }
            oldDir = dk;
            k = (int) Math.floor(Math.random() * 200);
            if( dk < 2 ) {	//转U/D
                kh= k %2;
                kg = 0;
                if( order == 1 ) {
                    kg = (int) Math.floor(Math.random() * 200) % 2;
                }
            } else {
                kh=0;
                kg = 0;
            }

            tmp2s = "";
            if( kg == 0 ){
                if( kh == 0 ) {		//顺时针
                    tmp2s += JKname[dk];
                    tmp2s += ";";
                    Turn( dk );
                } else {
                    tmp2s += JKname[dk];
                    tmp2s += "';";
                    Turn( dk );
                    Turn( dk );
                }
            }else{
                if( kh == 0 ) {		//顺时针
                    tmp2s += "2";
                    tmp2s += JKname[dk];
                    tmp2s += ";";
                    zhuanceng=2;
                    Turn( dk );
                } else {
                    tmp2s += "2";
                    tmp2s += JKname[dk];
                    tmp2s += "';";
                    zhuanceng=2;
                    Turn( dk );
                    Turn( dk );
                }
            }
            initScript += (tmp2s);
        }
        moveFlag = 0;
    }
    //Applet运行开始
    @Override
    public void init() {
    //读取applet参数
        kxflag=0;
        // Reads the parameters and builds geometry and tables with makepoint, makemian and
        // makelunhuan in that order. Formula is parsed before the script because [n] tokens are
        // checked against FormulaNum. Colours and initScript are applied next, then the screen is
        // laid out and the state that clear restores is saved.
        String temp;
        String str;
        int F=0,tf0;

        order = 0;
        // Only the digits in the value are read, so "1x" gives 1. Anything outside 0 to 1 leaves
        // order at 0, and kezhuanceng becomes 2 for any non-zero order.
        temp = getParameter("Order");
        if( temp != null ) {
            F = 0;
            for( int i = 0; i < temp.length(); i++ ) {
                if( (temp.charAt( i ) >= '0') && (temp.charAt( i ) <= '9') ) {
                    F = F * 10 + temp.charAt( i ) - '0';
                }
            }
            if( (F >= 0) && (F < 2) ) {
                order = F;
            }
        }
        if(order==0)kezhuanceng=1;else kezhuanceng=2;
        Lockflag=0;
        // Locks default to 0; the locked parameter sets up to five digits 0-2, one per face in U D
        // L F R order.
        for( int i = 0; i < 5; i++ ) {
            Locked[i] = 0;
        }
        Locked[0]=0;
        Locked[2]=0;
        temp = getParameter("locked");
        if( temp != null ) {
            for( int i = 0; i < (temp.length() < 5 ? temp.length() : 5); i++ ) {
                if(temp.charAt( i ) >= '0'&&temp.charAt( i ) <= '2'){Locked[i] = temp.charAt( i )-'0';}
            }
        }
        // peisef picks a colour scheme row; values of 5 and more are ignored.
        temp = getParameter("peisef");
        if( temp != null ) {
            F = 0;
            for( int i = 0; i < temp.length(); i++ ) {
                if( (temp.charAt( i ) >= '0') && (temp.charAt( i ) <= '9') ) {
                    F = F * 10 + temp.charAt( i ) - '0';
                }
            }
            if( (F >= 0) && (F < 5) ) {
                Face.setcolortb(peise[F]);
            }


        }

        makepoint();
        makemian();
        makelunhuan();
        // Scratch points for the outline builders, 19 of each.
        for( int i = 0; i < 19; i++ ) {
            dd[i] = new Point3d();
            dc[i] = new Point3d();
            dt[i] = new Point3d();
        }
    //获取公式的参数===============================================
        // construct face moving formula
        Mtop=-1;
        Ftop=-1;
        str = getParameter("Formula");
        if( str != null ) {
            gongshi =str;
            getFormula(str);
        } else {
            gongshi = "";
        }
        DYgongshi = 0;

//====================协议中的转面动作=================================
        temp = getParameter("script");
        if( temp != null ) {
            getMoves(temp);
        }

    temp = getParameter("fonttype");
    if( temp != null && !"0".equals(temp)) {
        outlined = true;
    } else {
        outlined = false;
    }
    // Six hex digits as RRGGBB; any other length keeps the default, and a character that is not a
    // hex digit keeps the digit left in hex from before.
    temp = getParameter("bgcolor");
            if( temp != null && temp.length() == 6 ) {
                for( int i = 0; i < 6; i++ ) {
                    for( int j = 0; j < 16; j++ ) {
                        if( Character.toLowerCase( temp.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            // 如果相同，是找到了：j是十六进制数值
                                    hex[i] = j;
                                    break;
                        }
                    }
                }
                bgColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                hex[4] * 16+hex[5]);
            }else{
                bgColor = new Color(0xf0, 0xdc, 0xff);
            }

    temp = getParameter("butbgcolor");
            if( temp != null && temp.length() == 6 ) {
                for( int i = 0; i < 6; i++ ) {
                    for( int j = 0; j < 16; j++ ) {
                        if( Character.toLowerCase( temp.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            // 如果相同，是找到了：j是十六进制数值
                                    hex[i] = j;
                                    break;
                        }
                    }
                }
                buttonBgColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                hex[4] * 16+hex[5]);
            }else{
                buttonBgColor = bgColor;
            }

            temp = getParameter("hlcolor");
            if( temp != null && temp.length() == 6 ) {
                for( int i = 0; i < 6; i++ ) {
                    for( int j = 0; j < 16; j++ ) {
                        if( Character.toLowerCase( temp.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            // 如果相同，是找到了：j是十六进制数值
                                    hex[i] = j;
                                    break;
                        }
                    }
                }
                hlColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                hex[4] * 16+hex[5]);
            }else{
                hlColor = Color.red;
            }

            temp = getParameter("bgColor2");
            if( temp != null && temp.length() == 6 ) {
                for( int i = 0; i < 6; i++ ) {
                    for( int j = 0; j < 16; j++ ) {
                        if( Character.toLowerCase( temp.charAt(i) ) == "0123456789abcdef".charAt(j) ) {
                            // 如果相同，是找到了：j是十六进制数值
                                    hex[i] = j;
                                    break;
                        }
                    }
                }
                bgColor2 = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                hex[4] * 16+hex[5]);
            }else{
                bgColor2 = bgColor;
            }

    // Up to 16 colours of six hex digits each replace the start of the colour table; a trailing
    // partial group is ignored.
    temp = getParameter("colors");
    if( temp != null ) {
        for( int i2 = 0; (i2 < 16) && (i2 < temp.length() / 6); i2++ ) {
            for( int i = 0; i < 6; i++ ) {
                for( int j = 0; j < 16; j++ ) {
                    // 记录上该位的值
                    if( Character.toLowerCase( temp.charAt( i2 * 6 + i ) ) == "0123456789abcdef".charAt(j) ) { // 如果相同，是找到了：j是十六进制数值
                        hex[i] = j;
                        break;
                    }
                }
            }
            colors[i2][0] = hex[0] * 16 + hex[1];
            colors[i2][1] = hex[2] * 16 + hex[3];
            colors[i2][2] = hex[4] * 16 + hex[5];
        }
    }

        int inx;
        // Only the digits are read; the speed is used if it is 2 to 19, e.g. 12 gives 12 frames
        // per turn.
        temp = getParameter("Speed");
        if( temp != null ) {
            F = 0;
            for( inx = 0; inx < temp.length(); inx++ ) {
                if( (temp.charAt( inx ) >= '0') && (temp.charAt( inx ) <= '9') ) {
                    F = F * 10 + temp.charAt( inx ) - '0';
                }
            }
            if( (F > 1) && (F < 20) ) {
                m_speedC = F;
            }
        }

        coloredit=0;
        temp = getParameter("coloredit");
        if  ( temp != null && "Y".equalsIgnoreCase(temp)  ){
            coloredit = 1;
        }


    temp = facename;
    // FaceU, FaceD, FaceL, FaceF and FaceR give one colour character per piece, up to that face's
    // piece count; unknown characters leave the colour as it is.
    for (int i5 = 0; i5 < 5; i5++) {
        str = getParameter("Face"+temp.charAt(i5));
        if (str != null) {
            inx = i5 < 2 ? miankuaishu : cemiankuaishu;
            F = (inx > str.length() ? str.length() : inx);
            for (int i = 0; i < F; i++) {
                tf0 = colorn.indexOf(str.charAt(i));
                if (tf0 >= 0) {
                    if(i5 < 2) {
                        moqiu[i+i5*miankuaishu].c = tf0;
                    } else {
                        moqiu[2*miankuaishu+i+(i5-2)*cemiankuaishu].c = tf0;
                    }
                }
            }
        }
    }
    //=========================================================
        temp = getParameter("initScript");
        // initScript is parsed and played before the view is spun, and the result becomes part of
        // the saved start state.
        if( temp != null ) {
            initScript = temp;
            getInitMoves( temp );
            doInitMove();
        }

        SpinX( 115.0 );
        SpinY( -58.0 );
        SpinZ( -22.0 );
        // With no script but an initScript, the script becomes the initScript undone: moves in
        // reverse order, each inverted, with [n] and [n]' swapped. A bracket over moves a to b
        // maps to N-b to N-a; e.g. N 5 and {1, 3} give {2, 4}. Brackets are taken by falling old
        // end, so the new rows come out sorted by start as playback needs.
        if( MoveNum == 0 && InitMoveNum != 0 ) {
            MoveNum = InitMoveNum;
            MoveDNum = InitMoveDNum;
            MkuohaoNum = IMkuohaoNum;
            Moves = new String[MoveNum+2];
            Mshuoming = new String[MoveDNum+2];
            MoveBS = new int[MoveDNum+2][2];
            MoveKH = new int[MkuohaoNum+2][4];
            for( int i2 = 0; i2 < MkuohaoNum+2; i2++ ) {
                MoveKH[i2][0] = -1;
                MoveKH[i2][1] = -1;
            }
            for( int i2 = 0; i2 < MoveNum; i2++ ) {
                if( InitMoves[MoveNum - i2 - 1].charAt( 0 ) == '[' ) {
                    tf0 = InitMoves[MoveNum - i2 - 1].indexOf( ']' );
                    Moves[i2] = InitMoves[MoveNum - i2 - 1].substring( 0, tf0 + 1 );
                    if( InitMoves[MoveNum - i2 - 1].charAt( tf0 + 1 ) == '\'' ) {
                        Moves[i2] = Moves[i2] + ";";
                    } else {
                        Moves[i2] = Moves[i2] + "';";
                    }
                } else {
                    Moves[i2] = Fmove(InitMoves,MoveNum - i2 - 1);
                }
            }
            for( int i2 = 0; i2 < MoveDNum+2; i2++ ) {
                Mshuoming[i2] = "";
            }
            int nx = 0;
            for( int i2 = MoveNum; i2 > 0; i2-- ) {
                for( int i3 = 0; i3 < MkuohaoNum; i3++ ) {
                    if( InitMoveKH[i3][1] == i2 ) {
                        MoveKH[nx][0] = MoveNum - InitMoveKH[i3][1];
                        MoveKH[nx][1] = MoveNum - InitMoveKH[i3][0];
                        MoveKH[nx][2] = InitMoveKH[i3][2];
                        MoveKH[nx][3] = 0;
                        nx++;
                    }
                }
            }
            // Sections are mirrored the same way.
            MoveBS[0][0] = 0;
            MoveBS[0][1] = 0;
            for( int i2 = 1; i2 < MoveDNum+1; i2++ ) {
                MoveBS[i2][0] = MoveNum - InitMoveBS[MoveDNum - i2][0];
                MoveBS[i2][1] = MkuohaoNum - InitMoveBS[MoveDNum - i2][1];
            }
        }
//======================================================
    //Buttons layout
        buttonBar = 1;
        buttonHeight = 13;
        temp = getParameter("buttonbar");
        // Button bar: 0 none, 1 horizontal (the default), 2 one button, also chosen when Moves is
        // still null and the parameter is neither 0 nor 1.
        if( "0".equals( temp ) ) {
            buttonBar = 0;
            buttonHeight = 0;
        } else if( "1".equals( temp ) ) {
            buttonBar = 1;
        } else if( "2".equals( temp ) || Moves == null ) {
            buttonBar = 2;
        }
    //======================================================
        Dimension d=getSize();

        width = d.width;
        height = d.height;
        texttop = d.height;

        // Layout example: a 500 by 580 applet, line height 15, with moves, formulas and buttons
        // gives top 45, tishiHeight 32 and puzzle height 490; F is 470, so factor_x and factor_y
        // are 235 and the centre is (235, 245).
        F = width - 30;  // F for scale
        textHeight = getGraphics().getFontMetrics().getHeight();
        top = textHeight * 2;
        tishiHeight = 0;
        if( MoveNum > 0 ) {
            tishiHeight = textHeight;
            top = top + tishiHeight;
            if( FormulaNum > 0 ) tishiHeight += textHeight;
        }

        if( tishiHeight != 0 ) tishiHeight = tishiHeight + 2;
        height = height - top - buttonHeight - tishiHeight;
        xx0 = F / 2;
        yy0 = height / 2;
        lines = height / textHeight - 4;

        gongshiye = 0;
        if( height < F ) F = height;
        factor_x = F / 2;
        factor_y = F / 2;

        // A random scramble is made only when there is no script to play.
        if( MoveNum == 0 ) {
            initScript = null;
            str = getParameter("Random");
            if( str != null ) {
                if( ("Y".equalsIgnoreCase(str)) ) {
                    disturb();
                }
            }
        }
        // Snapshot of the start state, after initScript or scramble, that clear and F8 return to.
        moqiubf = new Face[zongkuaishu];
        XCubebf = new int[zongkuaishu];
        for( int i = 0; i < zongkuaishu; i++ ) {
            moqiubf[i] = CopyFace( moqiu[i] );
            XCubebf[i] = XCube[i];
        }
        for( int i = 0; i < 8; i++ ) {
            m_mianzhishi[i] = mianzhishi[i];
        }
        for( int i = 0; i < 5; i++ ) {
            Lockedbf[i] = Locked[i];
        }
        m_a11 = da11;
        m_a12 = da12;
        m_a13 = da13;
        m_a21 = da21;
        m_a22 = da22;
        m_a23 = da23;
        m_a31 = da31;
        m_a32 = da32;
        m_a33 = da33;
        Mtext = null;
        lb = new Label("dd",Label.CENTER);

        lb.setSize(width,20);

        tf = new TextArea("",12,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
        tf.setSize(width,d.height-top-20);

        edited = false;
        // The animator thread starts now and waits in run until startAnimation wakes it.
        animThread = new Thread(this,"Animator");
        animThread.start();

        this.addMouseListener( this );
        this.addMouseMotionListener( this );
        this.addKeyListener(this);
        tf.addKeyListener(this);
        painted = true;
//=============================================================================
    hlflag = false;

    Formulaend = false;
    olddir = 1;
    moveDir = 1;
    MoveIndex = 0;
    controlkey = 0;
    // With a null layout each component is placed by setLocation; the text area and label start at
    // texttop, the bottom edge.
    setLayout(null);
    add(tf,BorderLayout.CENTER);
    add(lb,BorderLayout.CENTER);

    tf.setLocation(0,texttop);
    tf.setVisible(true);
    lb.setVisible(true);
    lb.setLocation(0,texttop);

    pl=new Panel();
    pl.setLayout(new GridLayout(3,1));
    pl.add(tcdk);
    pl.add(tczm);
    pl.add(tcqb);
    tcdk.addKeyListener(this);
    tczm.addKeyListener(this);
    tcqb.addKeyListener(this);
    tcdk.addItemListener(this);
    tczm.addItemListener(this);
    tcqb.addItemListener(this);
    add(pl,BorderLayout.CENTER);
    pl.setSize(60,60);
    pl.setVisible(false);
    pl.setLocation(5,texttop-100);


        // Colour picker row, hidden until F9; box 1 starts checked, matching dqcolor.
        colorpl=new Panel();
    colorpl.setLayout(new GridLayout(1,22));
        for(int i=0;i<22;i++){
            colorbox[i]=new Checkbox("",colorbg,i==1);
            colorbox[i].setBackground(new Color(colors[i][0],colors[i][1],colors[i][2]));
            colorpl.add(colorbox[i]);
            colorbox[i].addItemListener(this);
            colorbox[i].addKeyListener(this);
        }
    add(colorpl,BorderLayout.CENTER);
    colorpl.setSize(width - 20, 20);
    colorpl.setVisible(false);
    colorpl.setLocation(10,top);

    dangqiancolorpl=new Panel();
    dqc.setSize(60,60);
    dangqiancolorpl.setSize(60,80);

    dangqiancolorpl.add(new Label("填充色"));
    dangqiancolorpl.add(dqc);
    add(dangqiancolorpl,BorderLayout.CENTER);
    dangqiancolorpl.setLocation(10,top+20);
    dangqiancolorpl.setVisible(false);
    // From here on repaint and update draw.
    tczhuangtai=0;
    kxflag=1;
    }
    //Applet 停止运行或窗口关闭
    @Override
    public void destroy() {
        // Detaches the mouse and key listeners added in init.
        this.removeMouseListener(this);
        this.removeMouseMotionListener(this);
        tf.removeKeyListener(this);
        removeKeyListener(this);
    }
    //Repaint
    @Override
    public void paint(Graphics g) {
        // Title rows first, then the script, formula and description rows when a script exists,
        // then the puzzle and the buttons.
        int ix,ix1;

        ix = (width - g.getFontMetrics().stringWidth(Title) ) / 2;
        if( ix < 0 ) ix = 0;
        drawString(g,Title, ix, textHeight);
        ix1 = (width - g.getFontMetrics().stringWidth("示例机构  作者甲") ) / 2;
        if( ix1 < 0 ) ix1 = 0;

        drawString(g,"示例机构  作者甲", ix1, 2*textHeight);
        if( MoveNum > 0 ) {
            drawMove();
            if( doFormula ) drawFormula();
            drawShuoming();
        }


        xianshimq(g);

        drawButtons(g);

    }

	public void xianshigongshiye(Graphics g){
	       if (DYgongshi==0)
		       drawString(g, "[\u25c7]", width - 30, textHeight);
			   else
		       drawString(g, "[\u25a0]", width - 30, textHeight);
	       if (moweiweizhi>chshiweizhi)	
	          drawString(g, " \u2190 ", width - 30, textHeight*2);
		   if (gongshiye>0)
			  drawString(g, " \u25b2 ", width - 30, textHeight*3);
	       
		   if (FormulaNum>0){		   
		     int n=lines;
		     if ((gongshiye+1)*lines>=FormulaNum)
		        n=FormulaNum-gongshiye*lines;
		   
	         for (int j=0;j<n;j++)
	            drawString(g,"["+(gongshiye*lines+j+1)+"]", width -30, j*textHeight+textHeight*4);
			}
	       if ((gongshiye+1)*lines<FormulaNum)
		      drawString(g, " \u25bc ", width - 30, textHeight*(lines+4));
	}

	/**
	 * Draws at once on the calling thread, and only after init has finished.
	 */
	public void repaint() {
		if (kxflag==1)
			paint(getGraphics());
	}
	/**
	 * Skips the default background clear and paints directly.
	 */
	public void update(Graphics g) {
		if (kxflag==1)
			paint(g);
	}
	public void start() {
	}

	public void stop() {
	}

	/**
	 * Waits on the animator monitor rather than calling Thread.sleep, so stopAnimation can get in
	 * during the pause.
	 */
	private void sleep(int n) {
		synchronized (animThread) {
			try {
				animThread.wait(n);
			} catch (InterruptedException _e) {
				interrupted = true;
			}
		}
	}

	/**
	 * Animator loop. It waits to be notified, and a wake-up from stopAnimation is only answered.
	 * Otherwise it plays while moveAnimated, one move per pass: a formula move while doFormula is
	 * set, else a script move, forward or backward by moveDir, with bracket repeats kept on the
	 * stacks. When play stops it resets flags and repaints.
	 */
	public void run() {
		synchronized (animThread) {
			interrupted = false;
			do {
				if (restarted) {
					animThread.notify();
				}
				try {
					animThread.wait();
				} catch (InterruptedException _e) {
					return;
				}
				if (restarted) {
					continue;
				}
				animating = true;
				drawButtons = true;
				while (moveAnimated) {
					if (moveOne) {
						moveAnimated = false;
					}
					if (doFormula){ /*正在执行公式*/
					   // Only forward play leaves MoveIndex on the "[n]" token after the formula.
					   Formulaend=olddir==1;
					   if (moveDir == 1){
					      // Opens every bracket that starts here; a bracket already counting, with
					      // a non-zero counter, is not pushed again.
					      while (FormulaIndex==FormulaKH[Fkhindex][0]){
    	 	  			  		if (FormulaKH[Fkhindex][3]==0){
    	 	                 	  FormulaKH[Fkhindex][3]=FormulaKH[Fkhindex][2];
    	 	                 	  Ftop++ ;
    		   	              	  Fkuohaozhan[Ftop]=Fkhindex;
    		              	   }
          	 	  			   Fkhindex++;
	    		 	     }            
	                 	       
	                 	     if (moveFlag==0){
			                   drawShuoming();
						       drawFormula();
					         }
          	 	  	         doMove(Formula[FormulaIndex]);
          	 	  	         if (moveFlag==0) sleep(33);
	                 	     FormulaIndex++;
	                 	   
		                  /*检查括号结束*/
			                while (Ftop>=0){
            	              if (FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1]){
                		         FormulaKH[Fkuohaozhan[Ftop]][3]--;
                                 if (FormulaKH[Fkuohaozhan[Ftop]][3]>0){
                                     FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];
                                     Fkhindex=Fkuohaozhan[Ftop];
                                     break;
								  }else
								      Ftop--;
								 }else
								     break;
							}
							// Formula done: leave formula mode, and a reversed formula gives back
							// the flipped moveDir.
							if (FormulaIndex>=FormulaBS[Fhao+1][0]){
                             doFormula = false;
                             if (!FormulaDir) moveDir = -moveDir;
							}
					   }else{/*Fdir=-1*/
		                  /*检查括号结束*/
		                while (Ftop>=0){
        	              if (FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][0]){
            		            FormulaKH[Fkuohaozhan[Ftop]][3]++;
      		                  if (FormulaKH[Fkuohaozhan[Ftop]][3]< FormulaKH[Fkuohaozhan[Ftop]][2]){
      		 	          	      Fkhindex=Fkuohaozhan[Ftop];
      			              	  FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][1];
		                          break;
 		                      }else{
           	        	    	  FormulaKH[Fkuohaozhan[Ftop]][3]=0;
           	        	    	  Fkhindex=Fkuohaozhan[Ftop];
          		                  Ftop--;
							  }
						  }else
						     break;
					    }
					    
					    if (FormulaIndex<=FormulaBS[Fhao][0]){
   	        	           doFormula = false;
                	       if (!FormulaDir) moveDir = -moveDir;
                	    }
                	    if (doFormula){/*没结束*/
	                       int i;
	                      if (Ftop<0) 
	    	             	  i=FormulaBS[Fhao][1];
	                      else
                              i=Fkuohaozhan[Ftop];
	                      while (i<FormulaBS[Fhao+1][1]){
	                	    if (FormulaIndex==FormulaKH[i][1]&&FormulaKH[i][3]==0){
	                   	         Ftop++;
	                   	         Fkuohaozhan[Ftop]=i;
	                 	     }
 	                   	     i++;
 	                 	 }
	                     FormulaIndex-- ;
		                 if (FormulaIndex>=0){ /*没结束*/
		            	    if (moveFlag==0){
			            	   drawShuoming();
		                       drawFormula();
 					        }
				            doMove(Formula[FormulaIndex]);
			                if (moveFlag==0) sleep(33);
                         }
                      }

					}

					}else{
					   if (moveDir == 1){
					   
					         // Formulaend is still true on the first pass after a formula
					         // finishes going forward. The "[n]" token is then skipped rather
					         // than replayed, and only MoveIndex advances past it.
					         if (!Formulaend){/*不是执行公式刚结束*/
	                	    	   while (MoveIndex == MoveKH[Mkhindex][0]){
    	 	  			  		     if (MoveKH[Mkhindex][3]==0){
    	 	                 	  		MoveKH[Mkhindex][3]=MoveKH[Mkhindex][2];
    	 	                 	  		Mtop++ ;
    		   	              		Mkuohaozhan[Mtop]=Mkhindex;
				              	     }
          	 	  			   	     Mkhindex++;
					 	         }            
		                   
		                   	     if (moveFlag==0){
		                    	   drawShuoming();
		                	       drawMove();
					            }
     	                 	
							  	 // A formula token starts formula mode instead of a turn.
							  	 if (Moves[MoveIndex].charAt(0)=='['){
						         /*执行公式*/
						                int i=1,m=0;
				                     while (i<Moves[MoveIndex].length()){
				               	        if (Moves[MoveIndex].charAt(i)<'0'||Moves[MoveIndex].charAt(i)>'9')
				               	          break;
				               	  	     m=m*10+Moves[MoveIndex].charAt(i)-'0';/*每位数字 */
				                    	    i++;
				                    }
				                   if (i<Moves[MoveIndex].length())
				                      i++;
				                   if (i<Moves[MoveIndex].length()){
				                      FormulaDir=true;
				                      if (Moves[MoveIndex].charAt(i)=='\'') FormulaDir=false;      
				                   }
				                   if (m>0&&m<=FormulaNum){/*公式合法*/
				                  	   	 Fhao=m-1;
	   	        	        		 doFormula = true;
	   	        	        		 Ftop=-1;
	   	        	        		 if (FormulaDir){
			           	        			Fkhindex=FormulaBS[Fhao][1];
			   	                            FormulaIndex=FormulaBS[Fhao][0];
		    		             		 }else{/*Fdir=-1*/
			          	                    Fkhindex=FormulaBS[Fhao+1][1];
		            	                    FormulaIndex=FormulaBS[Fhao+1][0];
                             		        moveDir = -moveDir;
		                   	             }
		                   	             for (int j=0;j<FkuohaoNum;j++) FormulaKH[j][3]=0;
			            	                   		 
        		                	      }
							      }else{
									 if (moveFlag==0) sleep(33);
	             	                 doMove(Moves[MoveIndex]);
    					      	  }
    		      	  	   }
				        Formulaend=false;
	                 	   // While a formula is playing MoveIndex stays on its token; it moves on
	                 	   // once the formula has ended.
	                 	   if (!doFormula){ /*不在执行公式*/
	                 		
		                    MoveIndex++;
		                    // Closes brackets ending here: repeat from the start while passes
		                    // remain, else pop.
		                    while (Mtop>=0){
        	        	      if (MoveIndex==MoveKH[Mkuohaozhan[Mtop]][1]){
            	        		MoveKH[Mkuohaozhan[Mtop]][3]--;
                	        	if (MoveKH[Mkuohaozhan[Mtop]][3]>0){
                    		            	MoveIndex= MoveKH[Mkuohaozhan[Mtop]][0];
		        	                    Mkhindex=Mkuohaozhan[Mtop];
          	        	                break;
     	        	                }else
          	        	                Mtop--;
     	        	             }else 
          		             break;
 	        	             }
		                   
		                    endflag=false;
		                    if (MoveIndex>=MoveNum){
	        		        	moveAnimated = false;
						        endflag=true;
	        		        }
    				       }
					}
					else{/*反向*/
					// After a formula played forward MoveIndex still stands on its token, so it
					// is stepped past first and the formula is undone below.
					if (Formulaend) MoveIndex++;
					Formulaend=false;
				                 // Going back past a bracket start counts one more finished pass
				                 // and jumps to its end until the count reaches the repeat number.
				                 while (Mtop>=0){
        	             	 if (MoveIndex==MoveKH[Mkuohaozhan[Mtop]][0]){
            		             MoveKH[Mkuohaozhan[Mtop]][3]++;
      		                 if (MoveKH[Mkuohaozhan[Mtop]][3]< MoveKH[Mkuohaozhan[Mtop]][2]){
      		 	                 MoveIndex=MoveKH[Mkuohaozhan[Mtop]][1];
		        	         Mkhindex=Mkuohaozhan[Mtop];
 		                     break;
	        	            }else{
           	        		    MoveKH[Mkuohaozhan[Mtop]][3]=0;
           	        		    Mkhindex=Mkuohaozhan[Mtop];
          		                Mtop--;
					}
				    }else
				        break;
					}
					endflag=false;
					if (MoveIndex<=0){
				              	MoveIndex=0;
						moveAnimated = false;
						endflag=true;
					}	
	
			             if (!endflag){ /*没结束*/
                	     // Pushes brackets that end at this index so their passes are counted on
                	     // the way back; the search starts just after the innermost open bracket.
                	     int i;
	                     if (Mtop<0) 
        	                i=0;
	                     else
                                i=Mkuohaozhan[Mtop]+1;
				     while (i<=MkuohaoNum){
					if (MoveIndex==MoveKH[i][1]){
                                       	Mtop++;
                                       	Mkuohaozhan[Mtop]=i;
                                 	}
 	                           	i++;
 	                    }
	                     MoveIndex-- ;
				if (MoveIndex>=0){ /*没结束*/
	            	    if (moveFlag==0){
			           drawShuoming();
		                   drawMove();
 				}
			         // Met backward, [n] is undone by playing it from its end with inverted moves,
			         // and [n]' by playing it forward from its start with moveDir flipped.
			         if (Moves[MoveIndex].charAt(0)=='['){/*执行公式*/
						int k=1,m=0;
				         while (k<Moves[MoveIndex].length()){
				             if (Moves[MoveIndex].charAt(k)<'0'||Moves[MoveIndex].charAt(k)>'9')
				            	   break;
				         	   m=m*10+Moves[MoveIndex].charAt(k)-'0';/*每位数字 */
				             k++;
				         }
				         if (k<Moves[MoveIndex].length())
				                k++;
				         if (k<Moves[MoveIndex].length()){
				                FormulaDir=true;
				                if (Moves[MoveIndex].charAt(k)=='\'') FormulaDir=false;      
				         }
				         if (m>0&&m<=FormulaNum){/*公式合法*/
				             	    	 Fhao=m-1;
   	        	        		 doFormula = true;
   	        	        		 if (FormulaDir){
			           	        		Fkhindex=FormulaBS[Fhao+1][1];
			   	                    FormulaIndex=FormulaBS[Fhao+1][0];
		    		             }else{/*Fdir=-1*/
			          	        	Fkhindex=FormulaBS[Fhao][1];
		            	        	FormulaIndex=FormulaBS[Fhao][0];
                             		moveDir = -moveDir;
		                         }
		                         for (int j=0;j<FkuohaoNum;j++) FormulaKH[j][3]=0;
			            	     Ftop=-1;                   		 
        		               }
			        }else{        
			 	  		    	       
				      if (moveFlag==0) sleep(33);
	                                  doMove(Moves[MoveIndex]);      
				 }
    		 	 }  	
			    }
			}
					}
			   // Play over: leave batch mode, drop the pressed button and, at an end of the
			   // script, the highlight.
			   if (!moveAnimated){
			    	   moveFlag = 0;
				   animating = false;
				   buttonPressed = -1;
				   if (endflag) hlflag=false;
			       repaint();
			   }
			}
		}while (!interrupted);
		}
	}

	public void mouseExited(MouseEvent e) {
		e.consume();
	}

	public void mouseEntered(MouseEvent e) {
		e.consume();
	}

	/**
	 * Ends a drag and redraws the buttons after a press; the pressed look is dropped here only
	 * when xianshi is 1, otherwise run drops it when play ends.
	 */
	public void mouseReleased(MouseEvent e) {
		dragging = false;
		if (pushed) {
			pushed = false;
			drawButtons = true;
			if (xianshi==1)
				buttonPressed = -1;
			drawButtons(getGraphics());
		}
		e.consume();
	}

	private static final int buttonAction[] = {-1, 3, 1, -1, 0, 2, 4, -1};//按钮对应的动画

	/**
	 * Records the press; on a button, 3 stops play or toggles mirrored, 0 resets and repaints, 7
	 * resets, and the others start play through buttonAction.
	 */
	public void mousePressed(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		dragging = true;
		lastDragX = lastX = e.getX();
		lastDragY = lastY = e.getY();
		buttonPressed = selectButton(lastX, lastY);
		xianshi = 0;
		if (buttonPressed >= 0) {
			pushed = true;
			dragging = false;
			if (buttonPressed == 3) {
				if (!animating)
					mirrored = !mirrored;
				else
					stopAnimation();
				drawButtons = true;
				drawButtons(getGraphics());
			} else if (buttonPressed == 0) {
				stopAnimation();
				clear();
				olddir = 1;
				drawButtons = true;
				repaint();
				xianshi = 1;
			} else if (buttonPressed == 7) {
				stopAnimation();
				clear();
				drawButtons = true;
				drawButtons(getGraphics());
				xianshi = 1;
			} else {
				drawButtons = true;
				drawButtons(getGraphics());
				startAnimation(buttonAction[buttonPressed]);
			}
		}
		e.consume();
	}

	/**
	 * Dragging that began inside the puzzle rows spins the view: vertical motion about the screen
	 * x axis, horizontal about y, 360 degrees per applet height or width. Example: a 580-pixel
	 * tall applet turns 15.5 degrees for a 25-pixel drag down.
	 */
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (pushed)
			return;
		if (dragging && prevy > top && prevy < height + top && painted) {
			painted = false;
			double dx = (y - prevy) * (360.0 / getSize().height);
			double dy = (prevx - x) * (360.0 / getSize().width);
			SpinX(dx);
			SpinY(dy);
			Graphics g = getGraphics();
			xianshimq(g);
			drawButtons(g);
			painted = true;
		}
		prevx = x;
		prevy = y;
		e.consume();
	}

	/**
	 * Click handling while idle. On the puzzle the first slot whose near outline holds the point
	 * is found, with y shifted by top since the image is drawn there; in turn mode its face, or
	 * with Alt the whole puzzle, is turned and recorded, and in paint mode it is recoloured. In
	 * the right column the row picks recording, undo, paging or a formula.
	 */
	public void mouseClicked(MouseEvent e) {
		int i=-1;
		if (!animating && painted) {
			painted = false;
			// x beyond width minus 30 falls in the formula column.
			if (e.getX()<=width -30)  
			 {
			   for (int n = 0; n < zongkuaishu; ++n) {
					if (gettiansepath(moqiu[XCube[n]]).contains(e.getX(),e.getY()-top))
					  i=n;
					    
					if (i>=0)
						break;
				}				
				if (tczhuangtai==0){/*转动*/

			    // Slots below 2*miankuaishu belong to the end faces (side 1 or 2) and the rest to
			    // side faces 3-5; a side face turned away from the viewer is ignored.
			    int side=0;
			    if (i>=0&&i<2*miankuaishu)
					side=i/miankuaishu+1;
				else if (i>=2*miankuaishu){
					side=(i-2*miankuaishu)/cemiankuaishu+3;
					if (!Isxianshi(side-1)) {
							side = 0;
					}
				}
				if (side!=0) {
					zhuanceng=1;
					side--;
					// Button 1 (the left button) adds 5, choosing the positive direction.
					if (e.getButton() == 1)
		                side+=5;
 					if (altkey==1){
					  painted = true;
					  if (shuru==1) {
						    shuru=0;
							chshiweizhi=Mtext==null?0:Mtext.length();   
					  }
					  MoveToText(side+10);
					  SpinM(side, mianzhuanhuan(side % 5));
					  painted = false;
					}else{
					  // Shift picks the inner layer and Control both layers, only for U and D and
					  // only when kezhuanceng allows it.
					  if ((side % 5) < 2) {
						  if (shiftkey==1){
							if (kezhuanceng==2)
								zhuanceng=2;
					      }else if (controlkey==1){
						  	if (kezhuanceng==2)
								zhuanceng=3;
					      }
					  }
						  
					  // IsZhuandong comes before MoveToText because it may raise zhuanceng, which
					  // MoveToText writes as the layer prefix.
					  if (IsZhuandong(side % 5)) {
					     if (shuru==1) {
						    shuru=0;
							chshiweizhi=Mtext==null?0:Mtext.length();		 
					  	 }
					  	 MoveToText(side);
						 Turn(side);
	        			}
					}
					edited=true;
                  }
                             
			   } else if (i>=0) {/*填色*/         if (tcfangshi==1)
			                     moqiu[XCube[i]].c = dqcolor;   
                             else if (tcfangshi==2) {
                                  for (int n=0;n<zongkuaishu;n++){
                                       if (moqiu[n].mian == moqiu[XCube[i]].mian)
                                          moqiu[n].c = dqcolor;
                                   }
							 }else 
                			      for (int n = 0; n < zongkuaishu; ++n)
                				     moqiu[n].c = dqcolor;             

			                 repaint();
					}
					
			  } else{     i = (e.getY()-top) / textHeight;

					if (i==0){/*公式框*/

						// Opening the box remembers where recording starts in Mtext; closing it
						// appends the new moves to gongshi as one more &-section and reparses the
						// formulas.
						if (DYgongshi==0){/*变成大框*/
							DYgongshi=1;
							if (Mtext==null)
								GSoffset=0;
							else
								GSoffset=Mtext.length();
						}else{/*变成小框*/
					
						  if (Mtext!=null&&Mtext.length()>GSoffset){
							if (gongshi.length() > 1) 
							     gongshi = gongshi + "&" + Mtext.substring(GSoffset);
					 		else 
							     gongshi = Mtext.substring(GSoffset);
							     
					                  getFormula(gongshi);		 
					       }
					       DYgongshi=0;					       
					     }
					     repaint();
					}else if (i==1){/*撤消*/

						// Undo: the last move before moweiweizhi is inverted, played and recorded,
						// and moweiweizhi steps back to the start of that move.
						if (moweiweizhi>chshiweizhi){
							int n=Mtext.lastIndexOf(';',moweiweizhi-2);
							String s=FanXiang(Mtext.substring(n+1, moweiweizhi));
							moweiweizhi=n+1;							
							painted = true;
	                        doMove(s);
              			    painted = false;
 							MoveToText(s);
						}
					}else if (i==2){/*上翻*/

						if (gongshiye>0) gongshiye--;
							repaint();
					}else if (i==lines+3){/*下翻*/
						
						if ((gongshiye+1)*lines<FormulaNum) gongshiye++;
							repaint();
					}else if (i>2&&i-3<lines){/*点击公式*/ 
						int n=lines;
						if ((gongshiye+1)*lines>=FormulaNum) {
							n=FormulaNum-gongshiye*lines;
						}
						if (i-3<n){
						    int dir=1;
						    if (e.getButton()==1) dir=0;
     					    i=gongshiye*lines+i-2;
					if (shuru==0) {
							shuru=1;
							moweiweizhi=Mtext==null?0:Mtext.length();	 
					}
							zuogongshi(i,dir);
					 		MoveToText(i,dir);
							DYgongshi=0;
						}
					}
				}
				
				painted = true;
			  }
			e.consume();
	}

	
	/**
	 * Letter index whose face is n, the inverse lookup of mianzhishi; 0 when nothing matches.
	 */
	int mianzhuanhuan(int n){
		int result=0;
		for (int j=0;j<8;j++){
			if (mianzhishi[j]==n){
				result=j;
				break;
			}
		}
		return result;
	}
	
	void MoveToText(String s){	
	/*若最后一步是s的逆转动则删去，否则把s加在后面*/
	
	String s1="";
	int n;	
	s1=FanXiang(s);	
								
        // Example: with Mtext U;R; and s R';, the last token R; equals the inverse of s, so Mtext
        // becomes U;; with s R; it becomes U;R;R;.
        if (Mtext!=null){	
		if (Mtext.length()>1){
		
		       n=Mtext.lastIndexOf(';',Mtext.length()-2);
		       if (s1.equals(Mtext.substring(n+1)))
		         Mtext=Mtext.substring(0,n+1);
               else
		         Mtext+= s;
		}else
	    	Mtext = s;
	}else{
	    Mtext = s;
	}
	}
	
	void MoveToText(int n,int n1){
	/*若最后一步是该公式的反向则删去，否则把公式加在后面*/
  		  	
		String s="["+n+"]";/*公式*/
		// n1 1 records [n]; and any other value [n]';; a last token of the opposite form is
		// removed instead.
		String s1="["+n+"]";
		String s2;
		if (n1==1){
			s2=s+";";
			s1+="';";
		}else{
			s2=s+"';";
			s1+=";";		
		}				
		
		if (Mtext!=null){
			if (Mtext.length()>1) {
				       n=Mtext.lastIndexOf(';',Mtext.length()-2);
				       if (s1.equals(Mtext.substring(n+1)))			      
				         Mtext=Mtext.substring(0,n+1);
		               else
				         Mtext+= s2;
			} else {
		        Mtext = s2;
			}
		} else {
	        Mtext = s2;
		}
	}	

	/*
	 * Appends the move to the recorded move text, merging it with the last
	 * recorded move where the two cancel out or combine.
	 */
	void MoveToText(int mtflag) {
		// mtflag 0-9 is a face turn (5-9 positive) and 10-19 a whole-puzzle turn written in lower
		// case. The letter comes from mianzhuanhuan, so it names the face as currently relabelled.
		String mz3 = "";
		if (mtflag < 10) {
			if ((mtflag % 5) < 2) {
				if (zhuanceng == 2) {
					mz3 += "2";
				} else if (zhuanceng == 3) {
					mz3 += "12";
				}
				mz3 += facename.charAt(mianzhuanhuan(mtflag % 5));
			} else {
				mz3 += facename.charAt(mianzhuanhuan(mtflag % 5));
			}
		} else {
			mtflag -= 10;		
			mz3 +=Character.toLowerCase(facename.charAt(mianzhuanhuan(mtflag % 5)));			
		}

		if (Mtext!=null){
			if (Mtext.length() > 1) {
				int k2 = Mtext.lastIndexOf(';', Mtext.length() - 2);
				// Merges only when the last token is the same prefix and letter followed by a
				// non-letter, so U does not match the start of a longer token.
				if ((k2 + mz3.length()+1 < Mtext.length())
						&& ((mz3.equals(Mtext.substring(k2+1,k2 + mz3.length()+1))) && (Mtext
								.charAt(k2 + mz3.length()+1) < 'A' || Mtext
								.charAt(k2 + mz3.length()+1) > 'z'))) {
					// End faces turn 120 degrees, so two equal turns become one the other way and
					// opposite turns cancel; side faces turn 180, so a repeat cancels. Example:
					// Mtext R;U; plus U (mtflag 0) becomes R;U';.
					if (mtflag > 4) {
						if ((mtflag % 5) > 1) {
							if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							}
						} else {
							if ("';".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 += ";";
							} else if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							}
						}
					} else {
						if ((mtflag % 5) > 1) {
							if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							}
						} else {
							if ("';".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							} else if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 += "';";
							}
						}
					}
					Mtext = Mtext.substring(0, k2 + 1)+mz3;
				} else {
					// Positive side turns (7-9) are written without an apostrophe like the
					// negative ones, since a half turn is its own inverse; only 5 and 6 get one.
					if (mtflag <= 4 || mtflag >= 7) {
						mz3 += ";";
					} else{
						mz3 += "';";
					}
					Mtext += mz3;
				}
			} else {
				if (mtflag <= 4 || mtflag >= 7) {
					mz3 += ";";
				} else {
					mz3 += "';";
				}
				Mtext = mz3;
			}
		}else{
			if (mtflag <= 4 || mtflag >= 7) {
				mz3 += ";";
			} else {
				mz3 += "';";
			}
			Mtext = mz3;
		}
		return;
	}

	/*
	 * display the description of the button under the mouse in the status bar
	 */
	public void mouseMoved(MouseEvent evt) {
		// Shows the description of the button under the pointer in the status bar; button 3 reads
		// differently while idle.
		int x = evt.getX();
		int y = evt.getY();
		String str = "Drag the cube with a mouse";
		if (x >= 0 && x < width && y >= height + top
				&& y < height + top + buttonHeight) {
			buttonPressed = selectButton(x, y);
			if (buttonPressed >= 0) {
				str = buttonDescriptions[buttonPressed];
			}
			if (buttonPressed == 3 && !animating) {
				str = "随机打乱";
			}
		}
		if (str != buttonDescription) {
			buttonDescription = str;
			showStatus(str);
		}
		evt.consume();
	}

	/**
	 * Modifier states set by keyPressed and keyReleased; static, so shared by every instance of
	 * this class.
	 */
	static int shiftkey = 0;
	static int controlkey = 0;
	static int altkey = 0;

	/**
	 * Tracks modifier keys; F1 to F9 show or hide the text area and panels, F8 also resets, and F9
	 * (with coloredit) enters paint mode, clears the recorded text and initScript and sets tsflag.
	 */
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();

		if (keyCode == KeyEvent.VK_SHIFT) {
			shiftkey = 1;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			controlkey = 1;
		} else if (keyCode == KeyEvent.VK_ALT) {
			altkey = 1;
		} else if (keyCode == KeyEvent.VK_F3) {
			lb.setText("操作过程序列");
			lb.setLocation(0, top);
			tf.setText(Mtext);
			tf.setLocation(0, top + 20);
		} else if (keyCode == KeyEvent.VK_F2) {
			lb.setLocation(0, texttop);
			tf.setLocation(0, texttop);
			dangqiancolorpl.setVisible(false);
			pl.setVisible(false);
			colorpl.setVisible(false);
			tczhuangtai = 0;
		} else if (keyCode == KeyEvent.VK_F4) {
			lb.setText("初始化序列");
			lb.setLocation(0, top);
			tf.setText(initScript);
			tf.setLocation(0, top + 20);
		} else if (keyCode == KeyEvent.VK_F5) {
			shengchengdiscuz();
			lb.setText("魔方吧Discuz代码");
			lb.setLocation(0, top);
			tf.setText(Discuz);
			tf.setLocation(0, top + 20);
		} else if (keyCode == KeyEvent.VK_F6) {
			lb.setText("网页html代码");
			lb.setLocation(0, top);
			shengchenghtml();
			tf.setText(html);
			tf.setLocation(0, top + 20);
		} else if (keyCode == KeyEvent.VK_F7) {
			lb.setText("其他参数");
			lb.setLocation(0, top);
			shengchengqtcs();
			tf.setText(qtcs);
			tf.setLocation(0, top + 20);
		} else if (keyCode == KeyEvent.VK_F8) {
			clear();
			lb.setLocation(0, texttop);
			tf.setLocation(0, texttop);
			dangqiancolorpl.setVisible(false);
			pl.setVisible(false);
			colorpl.setVisible(false);
			tczhuangtai = 0;
			repaint();
		} else if (keyCode == KeyEvent.VK_F9) {
			if (coloredit == 1) {
				lb.setLocation(0, texttop);
				tf.setLocation(0, texttop);
				dangqiancolorpl.setVisible(true);
				pl.setVisible(true);
				colorpl.setVisible(true);
				Mtext=null;
				initScript=null;
				tsflag=1;
				tczhuangtai = 1;
			}
		} else if (keyCode == KeyEvent.VK_F1) {
			lb.setText("帮助文件");
			lb.setLocation(0, top);
			tf.setText("          五面体魔中魔演示  版本 1.2\n      示例研究所  张明\n"
					+ "操作方法：\n"
					+ "    将鼠标指到要转动面上，单击鼠标：\n" + "    鼠标左键：逆时针转\n"
					+ "    鼠标右键：顺时针转\n" + "    鼠标拖动整体转 ，不改变各面字母符号\n"
					+ "    Alt+鼠标右键整体顺时针转 改变各面字母符号\n"
					+ "    Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"
					+ "功能键：F1---调出本帮助菜单\n"
					+ "        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n"
					+ "        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n"
					+ "        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列，输出的序列没有约简。\n"
					+ "        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n"
					+ "        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n"
					+ "        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的可选参数栏，来设置魔方初始状态。\n"
					+ "        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"
					+ "        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。\n\n"
					);
			tf.setLocation(0, top + 20);
		}
		return;
	}
	/**
	 * Builds a bracket-tag block for a forum post: the parameters other than Formula, per-face
	 * colours (copied from the parameters, or after colour editing gathered from the pieces by
	 * mian), then Formula, initScript and the recorded moves.
	 */
	void shengchengdiscuz(){
		Discuz="[WMTMZMjava=580,500]\n";
		for(int i=0;i<12;i++){
					if (i==1){
						continue;
					}
					String str=getParameter(paramsname[i]);
					if (str!=null){
						Discuz+="[param="+paramsname[i]+"]"+str+"[/param]\n";
					}
		}
		for(int i=0;i<5;i++){
			if (tsflag==0){
				String str=getParameter("Face"+facename.charAt(i));
					if ( str!= null) {
						Discuz+="[param=Face"+facename.charAt(i)+"]"+str+"[/param]\n";
					}
			}else{
				Discuz+="[param=Face"+facename.charAt(i)+"]";
				for(int j=0;j<zongkuaishu;j++){
					if (moqiu[j].mian-1==i){
						Discuz+=colorn.charAt(moqiu[j].c);
					}
				}
				Discuz+="[/param]\n";
			}
		}
		if (gongshi.length()>2){
			Discuz+="[param=Formula]"+gongshi+"[/param]\n";
		}
		if (initScript!=null){
			Discuz+="[param=initScript]"+initScript+"[/param]\n";
		}
		if (Mtext!=null){
			Discuz+="[param=script]"+Mtext+"[/param]\n";
		}
		Discuz+="[/WMTMZMjava]\n";
	}
	/**
	 * Same content as an HTML APPLET element with param children.
	 */
	void shengchenghtml(){
		html="<p align=\"center\"><APPLET code=\"WMTMZMPlay.class\" archive=\"WMTMZMPlay.jar\" codebase=\".\" height=580 width=500 />";
		for(int i=0;i<12;i++){
					if (i==1){
						continue;
					}
					String str=getParameter(paramsname[i]);
					if (str!=null){
						html+="<param name=\""+paramsname[i]+"\" VALUE=\""+str+"\" />\n";
					}
		}
		for(int i=0;i<5;i++){
			if (tsflag==0){
				String str=getParameter("Face"+facename.charAt(i));
					if ( str!= null) {
						html+="<param name=\"Face"+facename.charAt(i)+"\" VALUE=\""+str+"\" />\n";
					}
			}else{
				html+="<param name=\"Face"+facename.charAt(i)+"\" VALUE=\"";
				for(int j=0;j<zongkuaishu;j++){
					if (moqiu[j].mian-1==i){
						html+=colorn.charAt(moqiu[j].c);
					}
				}
				html+="\" />\n";
			}
		}
		if (gongshi.length()>2){
			html+="<param name=\"Formula\" VALUE=\""+gongshi+"\" />\n";
		}
		if (initScript!=null){
			html+="<param name=\"initScript\" VALUE=\""+initScript+"\" />\n";
		}
		if (Mtext!=null){
			html+="<param name=\"script\" VALUE=\""+Mtext+"\" />\n";
		}
		html+="</APPLET></p>\n";
	}
	/**
	 * Same content as name=value; lines, also leaving out Order, locked and Speed. After colour
	 * editing the colours are read in slot order through XCube, and each piece's mian is set to
	 * the face of the slot it now holds.
	 */
	void shengchengqtcs(){
		qtcs="";
		for(int i=0;i<12;i++){
					if (i==0||i==1||i==7||i==9){
						continue;
					}
					String str=getParameter(paramsname[i]);
					if (str!=null){
						qtcs+=paramsname[i]+"="+str+";"+"\n";
					}
		}
		for(int i=0;i<5;i++){
			if (tsflag==0){
				String str=getParameter("Face"+facename.charAt(i));
					if ( str!= null) {
						qtcs+="Face"+facename.charAt(i)+"="+str+";\n";
					}
			}else{
				qtcs+="Face"+facename.charAt(i)+"=";
				if (i<2){
					for(int j=miankuaishu*i;j<miankuaishu*(i+1);j++){
						qtcs+=colorn.charAt(moqiu[XCube[j]].c);
					}
				}else{
					for(int j=miankuaishu*2+cemiankuaishu*(i-2);j<miankuaishu*2+cemiankuaishu*(i-1);j++){
						qtcs+=colorn.charAt(moqiu[XCube[j]].c);
					}
				}
				for(int j=0;j<miankuaishu*2;j++){
					moqiu[XCube[j]].mian=1+j/(miankuaishu);
				}
				for(int j=miankuaishu*2;j<zongkuaishu;j++){
					moqiu[XCube[j]].mian=3+(j-miankuaishu*2)/(cemiankuaishu);
				}
				qtcs+=";\n";
			}
		}
	}
	
	/**
	 * Clears the modifier flags.
	 */
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();

		if (keyCode == KeyEvent.VK_SHIFT) {
			shiftkey = 0;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			controlkey = 0;
		} else if (keyCode == KeyEvent.VK_ALT) {
			altkey = 0;
		}

		return;
	}

	public void keyTyped(KeyEvent e) {
	}

	// Implementing ItemListener

	public void itemStateChanged(ItemEvent evt1) {
		// Takes the first checked colour box as the fill colour and the checked radio box as the
		// fill mode.
		int i = -1;
		int j;
		for (j = 0; j < 22; j++) {
			if (colorbox[j].getState()) {
				i = j;
				break;
			}
		}
		dqc.setBackground(new Color(colors[j][0], colors[j][1], colors[j][2]));
		dqcolor = i;
		if (tcdk.getState()) {
			tcfangshi = 1;
		}
		if (tczm.getState()) {
			tcfangshi = 2;
		}
		if (tcqb.getState()) {
			tcfangshi = 3;
		}
		return;
	}

}
