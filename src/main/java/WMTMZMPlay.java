import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// 魔方试玩程序
public final class WMTMZMPlay extends Applet
implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener{

     private TextArea tf;
     private Label lb;
     private Panel pl;

     /**
      * The group makes tcdk, tczm and tcqb act as radio buttons, so exactly one is selected at a
      * time. tcdk starts selected.
      */
     private CheckboxGroup cbg = new CheckboxGroup();
     private Checkbox tcdk = new Checkbox("单块",cbg,true);
     private Checkbox tczm = new Checkbox("整面",cbg,false);
     private Checkbox tcqb = new Checkbox("全部",cbg,false);
     
     private Panel colorpl;
     private CheckboxGroup colorbg = new CheckboxGroup();
     /**
      * One checkbox per palette color. Its 22 slots line up with the 22 rows of colors and the 22
      * characters of colorn, so index i means the same color in all three.
      */
     private Checkbox colorbox[] = new Checkbox[22];
     private Panel dangqiancolorpl;
     private Canvas dqc = new Canvas();
     
     /**
      * Index into colors; at start, 1 selects {255,255,255}.
      */
     private int dqcolor=1;
     private int tcfangshi=1;
     private int tczhuangtai=0;
     private int tsflag=0;
     private int coloredit=0;


     private int kxflag=0;

     private int width;  //applet窗口的宽度
     private int height;  //applet窗口的高度
     private int top;
     private int texttop;


     /**
      * Two 3x3 matrices; each element name gives the row, then the column.
      */
     private double da11,da12,da13,da21,da22,da23,da31,da32,da33;  //自由视角时候旋转矩阵
     private double dda11,dda12,dda13,dda21,dda22,dda23,dda31,dda32,dda33;  //自由视角时候旋转矩阵

     private double m_a11,m_a12,m_a13,m_a21,m_a22,m_a23,m_a31,m_a32,m_a33;
     private double sa11,sa12,sa13,sa21,sa22,sa23,sa31,sa32,sa33;
     private double factor_x,factor_y;
     private double xx0,yy0,zz0;
     private double xx1,yy1,zz1;


     private Face moqiu[];
     private Face moqiubf[];
     
     private int[] XCube;
     private int[] XCubebf;
     private Point3d points[];
     private Point3d points1[];
     private Point3d[] qmd, pmd, qgmd;
     private MianXZ[] Mxz=new MianXZ[11];
     /**
      * dd, dc, dt, xpoints and ypoints all hold 19 entries, so one index addresses a point
      * together with its screen x and y.
      */
     private Point3d dd[]=new Point3d[19];
     private Point3d dc[]=new Point3d[19];
     private Point3d dt[]=new Point3d[19];
     private int[] xpoints=new int[19];
     private int[] ypoints=new int[19];
     private int[] CubeFlag;  

     private int zhuanceng=1;
     private int kezhuanceng=1;


     private double sina,cosa;
     private int order;  // 阶
     private int miankuaishu;
     private int cemiankuaishu;
     private int zongkuaishu;

         Point3d[] zhongxin;

          private int prevx;
          private int prevy;
          private int lastX;
          private int lastY;      
          private int lastDragX;
          private int lastDragY;
          
          private boolean painted=false;

          /**
           * Ten letters: the five face letters in upper case, then the same five in lower case.
           * The first five equal JKname in order.
           */
          private static final String facename="UDLFRudlfr";
          /**
           * Five entries, matching the five slots of Locked and the five rows of mianlh.
           */
          private static final String[] JKname={"U","D","L","F","R"};
          private static final String colorn="0123456789abcdefghijkl";

           private int[] mianzhishi={0,1,2,3,4,5,6,7};
           /**
            * Same length as mianzhishi, which starts as the identity 0 to 7.
            */
           private int[] m_mianzhishi=new int[8];
           /**
            * One slot per face. Lockedbf has the same length of five.
            */
           private int[] Locked=new int[5];  //锁定状态
           private int[] Lockedbf=new int[5];  //锁定状态
           private int[][] lunhuanc;
           private int[][] lunhuanc1;
           private int[][] lunhuanc2;
           private int[] waiceng;
           private int[] shangxiaceng;

           private int Lockflag;  //锁定标志

     /**
      * Rotation speed; starts at 8.
      */
     private int m_speedC=8;   //转速

           private Image ogg;
           private Face moqiu1[];
     private static final String Title="五面体魔中魔演示  版本 1.2";
     private static final String zuozhe="示例机构  王五";
           private int buttonBar=0;
           private int buttonHeight;
           private int buttonWidth;
           private boolean drawButtons=true;
           private boolean pushed=false;
           /**
            * -1 lies outside the 0 to 7 range of buttonDescriptions, so it marks that no button is
            * pressed.
            */
           private int buttonPressed = -1;
           /**
            * Eight labels, indexed 0 to 7 by button.
            */
           private static final String[] buttonDescriptions= { "初态" , "上步" , "反向连续演示" , "停止" , "连续演示" , "下步" , "最后" , "下一序列" };
           private String buttonDescription = "";
           private int textHeight;
           private int tishiHeight;

           private boolean outlined=false;
           
           private int lines;
           private int gongshiye;
           
           private Color bgColor;
           private Color bgColor2;
           private Color hlColor;
           private Color buttonBgColor;
           private Color textColor;
           private int[] hex=new int[6];

       private int moveFlag=0;
           private boolean hlflag;
           private int MoveNum=0;
           private int MoveDNum=0;
           private int MkuohaoNum=0;
           private String[] Moves;
           private String[] Mshuoming;
           private int[] Mshuomingindex;
           private int[][] MoveBS;
           private int[][] MoveKH;  //记录整段动画括号信息
           /**
            * Bracket stack of 15 slots, with Mtop as its top index. IMkuohaozhan and Fkuohaozhan
            * have the same capacity, so bracket nesting is limited to 15 levels.
            */
           private int[] Mkuohaozhan=new int[15];
           private int Mtop;  //括号栈顶索引
           private int InitMoveNum=0; //初始化序列个数
           private int InitMoveDNum=0;
           private int IMkuohaoNum=0;
           private String[] InitMoves;
           private int[][] InitMoveBS;
           private int[][] InitMoveKH;  //记录整段动画括号信息
           private int[] IMkuohaozhan=new int[15];
           private int IMtop;  //括号栈顶索引
           private int FormulaNum=0;
           private int FormulaMoves=0;
           private int FkuohaoNum=0;
           private String[] Formula;
           private String[] Fshuoming;
           private int[][] FormulaBS;
           private int[][] FormulaKH;  //记录整段动画括号信息
           private int[] Fkuohaozhan=new int[15];
           private int Ftop;  //括号栈顶索引

           private int MoveIndex;
       private int FormulaIndex;   
       private int Fkhindex;   
       private int Mkhindex;
       private int Fhao;   
       private int Mhao;

           private String gongshi;
           private int DYgongshi;
           private int GSoffset;
           private int shuru;
           private int moweiweizhi;
           private int chshiweizhi;

           private boolean animating;
           private Thread animThread=null;
           private int moveDir;
           private boolean moveOne;
           private boolean moveAnimated;
           private boolean dragging;
           private boolean mirrored;
           private boolean interrupted;
           private boolean restarted;
           private boolean doFormula;
           private boolean endflag;
           private boolean edited;
           private boolean FormulaDir;
           private int xianshi;
           private boolean Formulaend;
           private int olddir;
           private String xingxi;
           private String Mtext;
           private String initScript;
           private String Discuz;
           private String html;
           private String qtcs;
           /**
            * The first two lines repeat Title and zuozhe, so change them together.
            */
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
           private static final String[] paramsname={"Order","Formula","fonttype","bgcolor","butbgcolor","hlcolor","bgColor2","locked","colors","Speed","buttonbar","peisef"};
           
           /**
            * Each row is {red, green, blue} with every part in 0 to 255. Row i pairs with
            * colorn.charAt(i).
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
           
             /**
              * Four triples over 0 to 3. Each one leaves out a different index: 2, 3, 1, 0 in row
              * order.
              */
             private static final int[][] lhuanc={{0,3,1},{0,1,2},{0,2,3},{1,3,2}};        

            /**
             * Row i never contains i. Rows 0 and 1 leave each other out and list 2, 3, 4 in
             * opposite cyclic order.
             */
            private int[][] mianlh={{2,4,3},{2,3,4},{0,1,3,4},{0,1,2,4},{0,1,2,3}};
             /**
              * Every entry is a row index into colors and stays within 0 to 21.
              */
             private static final int[][] peise={{0,5,6,1,10,11,13,16,7 ,14,18,10,15,17,6,11,9},
                             {0,6,11,1,4 ,3 ,7 ,11,13,10,9,14,8 ,6 ,17,16,18,21},
                             {0,19,2,11,20,3 ,18,6 ,13,10,6,18,13,6 ,10,13,18,21},
                             {0,2 ,16,4, 3, 6, 13,13,18,18,18,10,10,10,6 ,6 ,6 ,21},
                             {0,1 ,2,3, 16, 14,6, 10,10,6, 13,13,6, 18,13,18,10,21}};

}
