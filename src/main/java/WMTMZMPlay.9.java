import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Applet that animates a five-face puzzle from parameters: it builds the model, applies optional
 * set-up moves or a random scramble, keeps a snapshot for reset, then plays a move script on a
 * background thread.
 */
public final class WMTMZMPlay extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener{
    private TextArea tf;
    private Label lb;
    private Panel pl;
//填色范围的开关
    private Checkbox tcdk=new Checkbox("单块",cbg,true),
                     tczm=new Checkbox("整面",cbg,false),
                     tcqb=new Checkbox("全部",cbg,false);
    //面的染色
    private Panel colorpl;
    private CheckboxGroup colorbg=new CheckboxGroup();
    private Checkbox colorbox[]=new Checkbox[22];
//FillColor
    private Panel dangqiancolorpl;
    private Canvas dqc=new Canvas();
    private int tczhuangtai=0,coloredit=0;

    private int kxflag=0;
    private int width, height, top, texttop;
    private double da11, da12, da13, da21, da22, da23, da31, da32, da33;
    private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;

    private double factor_x, factor_y, xx0, yy0;

    private Face moqiu[], moqiubf[];
    private int XCube[],XCubebf[];
    private Point3d dd[] = new Point3d[19],
                    dc[] = new Point3d[19],
                    dt[] = new Point3d[19];

    private int zhuanceng = 1,kezhuanceng=1, order;
	private int miankuaishu,	cemiankuaishu,	zongkuaishu;
    private boolean painted;
    private static final String JKname[] = {"U","D","L","F","R"};
    private int mianzhishi[] = {0,1,2,3,4,5,6,7},
                m_mianzhishi[]=new int[8],
                Locked[]=new int[5],
                Lockedbf[]=new int[5],
                Lockflag;
    private int m_speedC = 8;
    private int buttonBar, buttonHeight;
    private boolean drawButtons = true;
    private int textHeight, tishiHeight;
    private boolean outlined = false;
    private int lines, gongshiye;
    private Color bgColor,bgColor2,hlColor,buttonBgColor;
    private int hex[] = new int[6];
    private int moveFlag = 0;
    private boolean hlflag;
//====================协议输入=========================================
    private int MoveNum=0,MoveDNum=0,MkuohaoNum=0; //move number,vetical top txt length , move script shuoming
    private String Moves[];
    private String Mshuoming[];
    private int MoveBS[][];                        //move new block
    private int MoveKH[][];                        //move kuohao
    private int Mtop;
    private int InitMoveNum=0,InitMoveDNum=0,IMkuohaoNum=0;             //initial moves
    private String InitMoves[];
    private int InitMoveBS[][];                    //move new block
    private int InitMoveKH[][];                    //move kuohao
    private int FormulaNum=0,Ftop;
    private int MoveIndex;
//===================================================================
    private String gongshi;	//公式
    private int DYgongshi;	//第一个公式
    private Thread animThread = null;
    private int moveDir;
    private boolean doFormula, edited;
    private boolean Formulaend;
    private int olddir;
    private String Mtext,initScript;
static int controlkey;
    /**
     * Scrambles with 30 random turns and records them in initScript as "U;", "U';", "2U;" and so
     * on, so the scramble can be shown or replayed.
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
                zhuanceng = 1;
                // zhuanceng is reset to 1 before each check so the test is for a single-layer
                // turn. The direction used last is skipped, so the same face is never turned twice
                // in a row.
                if( IsZhuandong( i ) && (i != oldDir) ) {
                    sj[k++] = i;
                }
            }

            j = (int) Math.floor(Math.random() * 200);
            if( k <= 1 ) {
                dk = sj[0];
            } else {
                // j is a random number from 0 to 199; j % k picks one of the k allowed directions.
                dk = sj[j % k];
            }
            oldDir = dk;
            k = (int) Math.floor(Math.random() * 200);
            // Only U and D (dk 0 and 1) can get a primed turn, and only when order is 1 can they
            // get a two-layer turn. L, F and R are always turned once, clockwise.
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
        String temp;
        String Formula;
        int F=0,tf0;

        order = 0;
        // Only the digits in the value are read, so "1x" gives 1. Anything outside 0 to 2 leaves
        // order at 0, and kezhuanceng becomes 2 for any non-zero order.
        temp = getParameter("Order");
        if( temp != null ) {
            F = 0;
            for( int i = 0; i < temp.length(); i++ ) {
                if( (temp.charAt( i ) >= '0') && (temp.charAt( i ) <= '9') ) {
                    F = F * 10 + temp.charAt( i ) - '0';
                }
            }
            if( (F >= 0) && (F < 3) ) {
                order = F;
            }
        }
        if(order==0)kezhuanceng=1;else kezhuanceng=2;
        Lockflag=0;
        for( int i = 0; i < 5; i++ ) {
            Locked[i] = 0;
        }
        Locked[0]=0;
        Locked[2]=0;
        temp = getParameter("locked");
        if( temp != null ) {
            // At most the first five characters are read, one per direction in JKname order. Only
            // '0' to '2' are taken; any other character leaves that entry at 0.
            for( int i = 0; i < (temp.length() < 5 ? temp.length() : 5); i++ ) {
                if(temp.charAt( i ) >= '0'&&temp.charAt( i ) <= '2'){Locked[i] = temp.charAt( i )-'0';}
            }
        }
        temp = getParameter("peisef");
        if( temp != null ) {
            F = 0;
            for( int i = 0; i < temp.length(); i++ ) {
                if( (temp.charAt( i ) >= '0') && (temp.charAt( i ) <= '9') ) {
                    F = F * 10 + temp.charAt( i ) - '0';
                }
            }
            // Only values 0 to 4 select a peise entry; anything else keeps the current colour
            // table.
            if( (F >= 0) && (F < 5) ) {
                Face.setcolortb(peise[F]);
            }


        }

        // The Face parameters below index moqiu using miankuaishu and cemiankuaishu, so the model
        // must be built first.
        makepoint();
        makemian();
        makelunhuan();
        for( int i = 0; i < 19; i++ ) {
            dd[i] = new Point3d();
            dc[i] = new Point3d();
            dt[i] = new Point3d();
        }
    //获取公式的参数===============================================
        // construct face moving formula
        Mtop=-1;
        Ftop=-1;
        Formula = getParameter("Formula");
        if( Formula != null ) {
            gongshi =Formula+ "";
            getFormula(Formula);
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
    temp = getParameter("bgcolor");
            // The value needs exactly six hex digits, read as RRGGBB, so "ff8000" gives (255, 128,
            // 0). Any other length uses the default.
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

    // butbgcolor and bgColor2 fall back to bgColor, so bgcolor has to be parsed before them.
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

    temp = getParameter("colors");
    if( temp != null ) {
        // Each colour takes six hex digits, and at most 16 are read. A leftover partial group is
        // ignored, so 13 characters set colours 0 and 1.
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
        temp = getParameter("Speed");
        if( temp != null ) {
            inx = 0;
            F = 0;
            for( inx = 0; inx < temp.length(); inx++ ) {
                if( (temp.charAt( inx ) >= '0') && (temp.charAt( inx ) <= '9') ) {
                    F = F * 10 + temp.charAt( inx ) - '0';
                }
            }
            // Only speeds 2 to 19 are accepted; otherwise the default of 8 stays.
            if( (F > 1) && (F < 20) ) {
                m_speedC = F;
            }
        }

        coloredit=0;
        temp = getParameter("coloredit");
        if  ( temp != null && "Y".equalsIgnoreCase(temp)  ){
            coloredit = 1;
        }


    temp = "UDLFRudlfr";
    // Only the first five letters are used, which gives the parameters FaceU, FaceD, FaceL, FaceF
    // and FaceR. U and D have miankuaishu blocks each and are stored first. L, F and R follow with
    // cemiankuaishu blocks each, so block i of R is at 2*miankuaishu + 2*cemiankuaishu + i.
    for (int i5 = 0; i5 < 5; i5++) {
        Formula = getParameter("Face"+temp.charAt(i5));
        if (Formula != null) {
            inx = i5 < 2 ? miankuaishu : cemiankuaishu;
            F = (inx > Formula.length() ? Formula.length() : inx);
            for (int i = 0; i < F; i++) {
                // Letters map to colour numbers 0 to 21, matching the 22 colour boxes. Any other
                // character leaves that block unchanged, and text longer than the face is cut off.
                tf0 = "0123456789abcdefghijkl".indexOf(Formula.charAt(i));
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
        if( temp != null ) {
            initScript = temp;
            getInitMoves( temp );
            // The set-up moves are applied before the snapshot below is taken, so a reset returns
            // to the set-up position rather than the built one.
            doInitMove();
        }

        SpinX( 115.0 );
        SpinY( -58.0 );
        SpinZ( -22.0 );
        // With no script, the demo plays the inverse of initScript. Moves are taken in reverse
        // order, and each bracketed move has its prime toggled: "[x]'" becomes "[x];" and "[x]"
        // becomes "[x]';".
        if( MoveNum == 0 && InitMoveNum != 0 ) {
            MoveNum = InitMoveNum;
            MoveDNum = InitMoveDNum;
            MkuohaoNum = IMkuohaoNum;
            Moves = new String[MoveNum+2];
            Mshuoming = new String[MoveDNum+2];
            MoveBS = new int[MoveDNum+2][2];
            // Two spare rows are added, and unused bracket ranges keep -1 as a marker.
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
                        // A bracket range [a, b] is mirrored to [MoveNum - b, MoveNum - a].
                        // Scanning i2 downwards emits ranges in their new order.
                        MoveKH[nx][0] = MoveNum - InitMoveKH[i3][1];
                        MoveKH[nx][1] = MoveNum - InitMoveKH[i3][0];
                        MoveKH[nx][2] = InitMoveKH[i3][2];
                        MoveKH[nx][3] = 0;
                        nx++;
                    }
                }
            }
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
        if( "0".equals( temp ) ) {
            buttonBar = 0;
            buttonHeight = 0;
        } else if( "1".equals( temp ) ) {
            buttonBar = 1;
        } else if( "2".equals( temp ) || Moves == null ) {
            buttonBar = 2;
        }
    //======================================================
        Dimension d=new Dimension();

        d = getSize();

        width = d.width;
        height = d.height;
        texttop = d.height;

        F = width - 30;  // F for scale
        textHeight = getGraphics().getFontMetrics().getHeight();
        // Two text lines are reserved for the title drawn in paint.
        top = textHeight * 2;
        tishiHeight = 0;
        if( MoveNum > 0 ) {
            tishiHeight = textHeight;
            top = top + tishiHeight;
            // One prompt line is added for the moves and another when formulas exist, plus 2
            // pixels. With a text height of 15 this gives tishiHeight 32 and top 45.
            if( FormulaNum > 0 ) tishiHeight += textHeight;
        }

        if( tishiHeight != 0 ) tishiHeight = tishiHeight + 2;
        height = height - top - buttonHeight - tishiHeight;
        // xx0 is taken before F is clamped to the height, so the centre follows the width while
        // the scale uses the smaller side.
        xx0 = F / 2;
        yy0 = height / 2;
        lines = height / textHeight - 4;

        gongshiye = 0;
        if( height < F ) F = height;
        // F / 2 is integer division; for a width of 230 and a larger height the factor is 100.
        factor_x = F / 2;
        factor_y = F / 2;

        if( MoveNum == 0 ) {
            // initScript is cleared, and a random scramble (if set) refills it and also ends up in
            // the snapshot below.
            initScript = null;
            Formula = getParameter("Random");
            if( Formula != null ) {
                if( ("Y".equalsIgnoreCase(Formula)) ) {
                    disturb();
                }
            }
        }
        // Snapshot of blocks, face indices, locks and view matrix, taken after set-up moves,
        // scrambling and the initial spins.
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
        Label tmplb = lb;
        lb = new Label("dd",Label.CENTER);

        lb.setSize(width,20);

        TextArea tmptf=tf;
        tf = new TextArea("",12,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
        tf.setSize(width,d.height-top-20);

        edited = false;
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
    // With no layout manager the BorderLayout constraints have no effect; every component is
    // placed with setLocation and setSize.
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


        colorpl=new Panel();
    colorpl.setLayout(new GridLayout(1,22));
        for(int i=0;i<22;i++){
            // Colour 1 starts selected.
            colorbox[i]=new Checkbox("",colorbg,(i==(1))?true:false);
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
    tczhuangtai=0;
    // kxflag stays 0 until every component exists, marking the end of init.
    kxflag=1;
    }
    //Applet 停止运行或窗口关闭
    @Override
    public void destroy() {
        this.removeMouseListener(this);
        this.removeMouseMotionListener(this);
        tf.removeKeyListener(this);
        removeKeyListener(this);
    }
    //Repaint
    @Override
    public void paint(Graphics g) {
        int ix,ix1;

        ix = (width - g.getFontMetrics().stringWidth("五面体魔中魔演示  版本 1.2") ) / 2;
        // When the text is wider than the applet it starts at the left edge instead of a negative
        // x.
        if( ix < 0 ) ix = 0;
        drawString(g,"五面体魔中魔演示  版本 1.2", ix, textHeight);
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
}
