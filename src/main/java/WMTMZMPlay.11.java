import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class WMTMZMPlay extends Applet implements Runnable,
		MouseListener, MouseMotionListener, KeyListener,
		ItemListener {

	private TextArea tf;
	private Label lb;
	private Panel pl;
	private Checkbox tcdk = new Checkbox("单块", cbg, true);
	private Checkbox tczm = new Checkbox("整面", cbg, false);
	private Checkbox tcqb = new Checkbox("全部", cbg, false);
	private Panel colorpl;
	private Checkbox[] colorbox=new Checkbox[22];
	private Panel dangqiancolorpl;

	private Canvas dqc = new Canvas();
	private int dqcolor = 1;
	private int tcfangshi = 1;
	private int tczhuangtai = 0;
	private int tsflag = 0;
	private int coloredit = 0;

	private int width; // screen width
	private int height; // screen height - button bar height
	private int top;
	private int texttop;
	private Face[] moqiu; // faces
	private int[] XCube;
	private int zhuanceng = 1;
	private int miankuaishu;
	private int cemiankuaishu;
	private int zongkuaishu;
	private int buttonHeight; // height of button bar
	private int buttonPressed = -1; // button currently pressed
	private String buttonDescription = ""; // last status message displayed
	private String gongshi;
	private boolean animating;
	private String Mtext;
	private String initScript;
	private String Discuz;
	private String html;
	private String qtcs;
	private static final String[] paramsname = { "Order", "Formula",
			"fonttype", "bgcolor", "butbgcolor", "hlcolor", "bgColor2",
			"locked", "colors", "Speed", "buttonbar", "peisef" };

	/*
	 * Appends the move to the recorded move text, merging it with the last
	 * recorded move where the two cancel out or combine.
	 */
	void MoveToText(int mtflag) {
		String mz3 = "";
		int mtflag1 = mtflag;
		// Flags 10 and up drop the layer prefix and record the lowercase letter of flag - 10.
		if (mtflag1 < 10) {
			if ((mtflag1 % 5) < 2) {
				if (zhuanceng == 2) {
					mz3 += "2";
				} else if (zhuanceng == 3) {
					mz3 += "12";
				}
				mz3 += "UDLFRudlfr".charAt(mianzhuanhuan(mtflag1 % 5));
			} else {
				mz3 += "UDLFRudlfr".charAt(mianzhuanhuan(mtflag1 % 5));
			}
		} else {
			mtflag1 -= 10;		
			mz3 +=Character.toLowerCase("UDLFRudlfr".charAt(mianzhuanhuan(mtflag1 % 5)));			
		}

		if (Mtext!=null){
			if (Mtext.length() > 1) {
				// k2 is the last ';' before the trailing one, so the last recorded move starts at
				// k2 + 1; it is -1 when only one move is recorded.
				int k2 = Mtext.lastIndexOf(';', Mtext.length() - 2);
				// The last move must begin with mz3 and the next character must not be in
				// 'A'..'z', so a longer token with the same prefix is not merged.
				if ((k2 + mz3.length()+1 < Mtext.length())
						&& ((mz3.equals(Mtext.substring(k2+1,k2 + mz3.length()+1))) && (Mtext
								.charAt(k2 + mz3.length()+1) < 65 || Mtext
								.charAt(k2 + mz3.length()+1) > 122))) {
					if (mtflag1 > 4) {
						if ((mtflag1 % 5) > 1) {
							if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							}
						} else {
							// Mirror of the branch below: X' followed by X' becomes X, and X
							// followed by X' cancels.
							if ("';".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 += ";";
							} else if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							}
						}
					} else {
						// Faces 2 to 4: a repeated move deletes the recorded one, because these
						// moves are never written with a prime.
						if ((mtflag1 % 5) > 1) {
							if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							}
						} else {
							// Faces 0 and 1: X' followed by X cancels, and X followed by X becomes
							// X'. For example, "a;U;" plus U gives "a;U';".
							if ("';".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 = "";
							} else if (";".equals(Mtext.substring(k2 + mz3.length()+1))) {
								mz3 += "';";
							}
						}
					}
					// Replaces the last move with the merged one; an empty mz3 removes it.
					Mtext = Mtext.substring(0, k2 + 1)+mz3;
				} else {
					// Flags 5 and 6 are written as primed moves. Flags 0 to 4 and 7 to 9 are
					// written plain.
					if (mtflag1 <= 4 || mtflag1 >= 7) {
						mz3 += ";";
					} else{
						mz3 += "';";
					}
					Mtext += mz3;
				}
			} else {
				if (mtflag1 <= 4 || mtflag1 >= 7) {
					mz3 += ";";
				} else {
					mz3 += "';";
				}
				Mtext = mz3;
			}
		}else{
			if (mtflag1 <= 4 || mtflag1 >= 7) {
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
		// This compares references, so the status bar is only left alone when the same String
		// object is shown again.
		if (str != buttonDescription) {
			buttonDescription = str;
			showStatus(str);
		}
		evt.consume();
	}

	/**
	 * These are static, so one key state is shared by every applet instance in the VM.
	 */
	static int shiftkey = 0;
	static int controlkey = 0;
	static int altkey = 0;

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
			// Only when coloredit is 1. tsflag = 1 makes the exports read face colours from moqiu
			// instead of the page parameters.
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
	void shengchengdiscuz(){
		Discuz="[WMTMZMjava=580,500]\n";
		for(int i=0;i<12;i++){
					// Index 1 is Formula, which is written from gongshi further down.
					if (i==1){
						continue;
					}
					String str=getParameter(paramsname[i]);
					if (str!=null){
						Discuz+="[param="+paramsname[i]+"]"+str+"[/param]\n";
					}
		}
		// Only the first five letters, UDLFR, are faces.
		for(int i=0;i<5;i++){
			if (tsflag==0){
				String str=getParameter("Face"+"UDLFRudlfr".charAt(i));
					if ( str!= null) {
						Discuz+="[param=Face"+"UDLFRudlfr".charAt(i)+"]"+str+"[/param]\n";
					}
			}else{
				Discuz+="[param=Face"+"UDLFRudlfr".charAt(i)+"]";
				for(int j=0;j<zongkuaishu;j++){
					if (moqiu[j].mian-1==i){
						// mian is 1-based. Each colour is one character of a 22-symbol alphabet,
						// matching the 22 colour boxes.
						Discuz+=""+"0123456789abcdefghijkl".charAt(moqiu[j].c);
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
				String str=getParameter("Face"+"UDLFRudlfr".charAt(i));
					if ( str!= null) {
						html+="<param name=\"Face"+"UDLFRudlfr".charAt(i)+"\" VALUE=\""+str+"\" />\n";
					}
			}else{
				html+="<param name=\"Face"+"UDLFRudlfr".charAt(i)+"\" VALUE=\"";
				for(int j=0;j<zongkuaishu;j++){
					if (moqiu[j].mian-1==i){
						html+=""+"0123456789abcdefghijkl".charAt(moqiu[j].c);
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
	void shengchengqtcs(){
		qtcs="";
		for(int i=0;i<12;i++){
					// Skips Order, Formula, locked and Speed.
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
				String str=getParameter("Face"+"UDLFRudlfr".charAt(i));
					if ( str!= null) {
						qtcs+="Face"+"UDLFRudlfr".charAt(i)+"="+str+";\n";
					}
			}else{
				qtcs+="Face"+"UDLFRudlfr".charAt(i)+"=";
				// In XCube the two end faces come first with miankuaishu pieces each, then three
				// side faces with cemiankuaishu each. For example, face 3 covers positions 2m + c
				// up to 2m + 2c.
				if (i<2){
					for(int j=miankuaishu*i;j<miankuaishu*(i+1);j++){
						qtcs+=""+"0123456789abcdefghijkl".charAt(moqiu[XCube[j]].c);
					}
				}else{
					for(int j=miankuaishu*2+cemiankuaishu*(i-2);j<miankuaishu*2+cemiankuaishu*(i-1);j++){
						qtcs+=""+"0123456789abcdefghijkl".charAt(moqiu[XCube[j]].c);
					}
				}
				// Resets every piece's mian from its XCube position: 1 and 2 for the end faces, 3
				// to 5 for the sides. The Discuz and HTML exports group pieces by these values.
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
		int i = -1;
		int j;
		// When a box is checked, j equals i.
		for (j = 0; j < 22; j++) {
			if (colorbox[j].getState()) {
				i = j;
				break;
			}
		}
		dqc.setBackground(new Color(colors[j][0], colors[j][1], colors[j][2]));
		dqcolor = i;
		// The three checkboxes share one group, so exactly one of these sets tcfangshi to 1, 2 or
		// 3.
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
