import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class WMTMZMPlay  extends Applet implements Runnable,MouseListener, MouseMotionListener,KeyListener,ItemListener
{
	private int width;                   // 最大宽度
	private int height;                  // 最大高度
	private int top;                     // 显示时的起始坐标
	private Face []moqiu;            // 各魔块的面
	private int []XCube;             // 魔块序号映射
	private int []CubeFlag;              // 各魔块标志位
	
	private int   zhuanceng = 1;        // 设定 1 2 3 层
	private int   kezhuanceng=1;		// 最大可转层
	private int   order; 				// 层顺序
	private int   zongkuaishu;          // 魔块总数
	private boolean  painted;           // 是否允许重绘
	private int []mianzhishi={0,1,2,3,4,5,6,7};// 魔方面值 U D L F R
	private int []Locked=new int[5];// 旋转锁定层数0为无锁定,不为0锁定层
	private int [][]lunhuanc;   // 各层魔块的轮换顺序
	private int [][]lunhuanc1;  // 各面魔块的轮换顺序
	private int []waiceng;      // 外层魔块份数
	private int []shangxiaceng; // 上下层魔块份数
	private int   m_speedC = 8;          // 转速
	private Image ogg;                   // off screen graphics 隐藏层
	private Face []moqiu1;        // 中心面魔块
	private Color bgColor;
	
	private int   moveFlag=0;//空格或退格，选择连续操作还是分步操作	
	private int FormulaNum=0;	//该文件中公式数
	private int FormulaMoves=0;//该文件中moves数
	private int FkuohaoNum=0;	//该文件中括号数
    private String Formula[];    // 公式
    private String Fshuoming[];	//公式说明
    private int FormulaBS[][]; // 各公式的指针和标注长度,0为moves，1为括号数
    private int FormulaKH[][]; // 各公式的括号位置，0为moves，1为Formula_moves，2为次数,3为备用
	private int moveDir;  //公式方向 -1为反向
	

	
	// ------------------------------------------
	void xianshimqb(Graphics g,int b,double qq)
	{
		int kk;
		// b arrives 1-based. 0 and 1 pick a layer from lunhuanc, and 2..4 pick a face from
		// lunhuanc1[b-2].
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
					// lunhuanc yields a slot. XCube maps that slot to the piece in moqiu.
					kk=lunhuanc[b][k];
					kk=XCube[kk];
						moqiu[kk]=ZhuanDong(moqiu[kk]);
				}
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
			// Only the turning pieces get flag 1, so they are painted after the still ones.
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
		// The frame is built off screen and copied in one draw at vertical offset top.
		g.drawImage(ogg, 0, top, null);
	}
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

	void SpinM(int k, int b)
	{
		Graphics g;
		g = getGraphics();
		// Codes 10 and above do nothing.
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
				if(moveFlag==0){
					// painted is false while the frame is drawn and is set back afterwards.
					if(painted)
					{
						painted=false;
						xianshimq(g);
						painted=true;
					}
					try{
						Thread.currentThread();
						Thread.sleep(20);
					}catch(InterruptedException e)  {}
				}
			}
			if(f==1) qlunhuancz(b);
			else   qlunhuanczf(b);
		}
	}
	void Turn(int k)
	{
	  double hh =120.0;
	  // k%5 maps reverse codes 5..9 onto faces 0..4. U and D (0, 1) turn 120 degrees and L, F, R
	  // turn 180. With m_speedC 8, that is 15 or 22.5 degrees per frame.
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
                // The frame count is read once, so the loop runs a fixed number of steps of hh.
                int m_speedC_0=m_speedC;
					  for(int t=1;t<=m_speedC_0;t++){ //分步动画
						xianshimqb(g,shang+1,hh);
						try{
							Thread.currentThread();
							Thread.sleep(20);
						}catch(InterruptedException e)  {}					
					  }
				}
				//定位
				else{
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
			  // The permutation tables are updated only after the pieces have been turned, in both
			  // the animated and the direct path.
			  if(f==0)lunhuancz(shang);  //数据转存
			  else    lunhuanczf(shang); //反向数据转存
		  }
	}  
//-------------------------------------------	
	void doMove(String m){//m如12U';
		int i=0,k=0,ii=0,j=1,ke,i1,kk=0,face;
	    zhuanceng=1;
		if(m.charAt(i)=='1'&&m.charAt(i+1)=='2') {zhuanceng=3;i++;i++;} //转层
		else if(m.charAt(i)=='2') {zhuanceng=2;i++;}
		int pp =  "UDLFRudlfr".indexOf(m.charAt(i)); 
		i++;    
		if(pp>4){k=1;kk=pp-5;face=mianzhishi[kk];} //kk为转层，face为转面
		else {face=mianzhishi[pp];k=0;}    //face为转面
		// Adding 5 selects the reverse direction of the same face.
		if(i<m.length()&&(m.charAt(i)=='\'')) {face+=5;i++;} //转向
		// When moveDir is -1, every move turns the other way.
		if(moveDir==-1)
		{
			if(face>4) face-=5;
			else face+=5;
		}
		ke=-1;
		// Only '2' or '3' (codes 50 and 51) set the repeat count; anything else leaves it at 1.
		if(i<m.length()&&(m.charAt(i)>=50)&&(m.charAt(i)<=51))//只有2 3
			{//转次数
				j=m.charAt(i)-48;
			}
		for(i1=0;i1<j;i1++){
			if(k==0){
              if(IsZhuandong(face%5)) Turn(face);
			}
		  else{SpinM(face,kk);}
		}
	}
	int zifugeshu(String a,int b){//统计字符个数
        // Counts occurrences of character code b, so zifugeshu("U;D;",59) is 2.
        int i=a.indexOf(b),k=0;
	    while(i!=-1){k++;i=a.indexOf(b,i+1);}
		return k;
	}

	  boolean hefa(String formu)//判断语法正确性
	   {		  	
          int i=0,j=0,k=1,f=0,pp;
		  if(formu.charAt(i)=='1'&&formu.charAt(i+1)=='2') {i++;i++; f=1;} //转层
		  else if(formu.charAt(i)=='2') {i++; f=1;}
		  pp =  "UDLFRudlfr".indexOf(formu.charAt(i)); 
		  // Both checks reject every token when kezhuanceng is below 1.
		  if(j>=kezhuanceng){return false;}
		  if(k>kezhuanceng) {return false;}
		  if(pp<0) return false;   //没找到所用到的面
		  else if(kezhuanceng==1 && f==1) return false;  //语法错
		  else if(pp>1&& f==1) return false;
		  i++;
		  if(formu.charAt(i)=='\'') {i++; f=0;}
		  // A token is valid only if ';' comes right after the face and optional apostrophe, so a
		  // repeat digit such as "U2;" is rejected here.
		  if(formu.charAt(i)==';') return true; //语法正确
		  else return false; 
	} 	

//公式处理
	void getFormula(String str) {
        int i,guanjianzi,shuzi,t;
		guanjianzi = zifugeshu(str,59);	// ';'数
		// With no ';' in the text, Formula is not reallocated.
		if (guanjianzi!=0)
			Formula = new String[guanjianzi+1];
			
		guanjianzi = zifugeshu(str,38);	// '&'数
		// The '&' count plus 2 rows holds one start row per formula plus the closing row added
		// after the loop.
		FormulaBS = new int[guanjianzi+2][2];
		Fshuoming = new String[guanjianzi+2];
		guanjianzi = zifugeshu(str,40);	//左括号数
		FormulaKH = new int[guanjianzi+2][4];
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
				if (str.charAt(j) == '{') {
					j++;i = str.indexOf('}',j); // 公式说明结尾
                    if (i!=-1) {Fshuoming[FormulaNum] = str.substring(j,i); j=i+1; }
					else Fshuoming[FormulaNum]="";
				}
				else Fshuoming[FormulaNum]="";
				guanjianzi=1;
			}
			   while (j < str.length() && str.charAt(j) == ' ') j++;
				while (str.charAt(j) == '(') {
				 FormulaKH[FkuohaoNum][0] = FormulaMoves; // 括号位置记
					FormulaKH[FkuohaoNum][1] = -1; // 括号结束位置未定
					FkuohaoNum++;
					j++;	
				}
			   while (j < str.length() && str.charAt(j) == ' ') j++;
			   if(str.charAt(j) == ')'){ // 括号后跟重复次数
			   	j++;
				// A ')' at the very end of the text records no end and no count, so that bracket
				// stays open.
				if(j < str.length()) {
					shuzi = 0;
					while (j < str.length() && str.charAt(j) >= '0' && str.charAt(j) <= '9') {
						shuzi = shuzi * 10+str.charAt(j) - '0'; // 重复数关联到最后一个未结束的括号
						j++;
					}
					// A ')' closes the most recently opened bracket that is still open (column 1
					// still -1), which gives nesting. For "(U;R;)3", row 0 becomes {0,2,3}.
					for (i=FkuohaoNum-1;i>=0;i--)
						if (FormulaKH[i][1] == -1) {FormulaKH[i][1] = FormulaMoves; FormulaKH[i][2] = shuzi;break;} 
					// One more character after the repeat digits is skipped.
					j++;
				}
			}
			else {
				while(j<str.length()&&str.charAt(j)==' ') j++;// 查找公式分节
				if (str.charAt(j) == '&') {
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
					// If this pass consumed nothing, one character is skipped so the loop always
					// advances.
					if(i1==j) j++;
				}
			}
			
		}
        // Closes the last formula when moves follow the final '&', so formula n spans
        // Formula[FormulaBS[n][0]] up to FormulaBS[n+1][0]. For "U;&R;", BS[0]={0,0}, BS[1]={1,0},
        // BS[2]={2,0} and FormulaNum ends at 2.
        if (FormulaMoves > FormulaBS[FormulaNum][0]) { FormulaNum++;	FormulaBS[FormulaNum][0] = FormulaMoves; FormulaBS[FormulaNum][1] = FkuohaoNum;}
	}
	
	
}
