import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class WMTMZMPlay extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener
{
	private int width,height,top;

	private double da11,da12,da13,da21,da22,da23,da31,da32,da33,sa11,sa12,sa13,sa21,sa22,sa23,sa31,sa32,sa33;	    
	private double factor_x,factor_y,xx0,yy0,zz0,xx1,yy1,zz1;	  	  

	private Face[] moqiu ;

	private int[] XCube ;
	private MianXZ Mxz[]=new MianXZ[11];
	private int zhuanceng=1;	

	private int order,miankuaishu,cemiankuaishu,zongkuaishu;	
	private int[] mianzhishi={0,1,2,3,4,5,6,7};
	private int[] Locked=new int[5];

	private Image ogg;

	private Color bgColor;
	private int[][] mianlh={{2,4,3},{2,3,4},{0,1,3,4},{0,1,2,4},{0,1,2,3}};//顶底 4边 

	int dbh5x(Point3d p)
	{ 
		double A=p.x+xx1,B=p.z+zz1,a;

		// Perspective divide: with zz0=500, a point at B=0 keeps A, while one at B=500 is halved.
		a=A*zz0/(zz0+B);
		return (int)(xx0+factor_x*a);
	}

	double dbh5xx(Point3d p)
	{ 
		double A=p.x+xx1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);
		return xx0+factor_x*a;
	}

	int dbh5y(Point3d p)
	{ 

		double A=p.y+yy1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);
		// Screen y grows downward, so the scaled value is subtracted.
		return (int)(yy0-factor_y*a);
	}

	double dbh5yy(Point3d p)
	{ 
		double A=p.y+yy1,B=p.z+zz1,a;

		a=A*zz0/(zz0+B);

		return yy0-factor_y*a;
	}

	Point3d DianZhanDong(Point3d p0)
	{
		Point3d p1=new Point3d();
		p1.x=p0.x*sa11 +p0.y*sa12 +p0.z*sa13;
		p1.y=p0.x*sa21 +p0.y*sa22 +p0.z*sa23;
		p1.z=p0.x*sa31 +p0.y*sa32 +p0.z*sa33; 
		return p1;
	}

	Face ZhuanDong(Face f0)
	{
		// Returns a new face with every point turned by sa; f0 keeps its points.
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
			// zx[n] takes index ds-2-n wrapped mod ds, one step behind the reversal of p; for ds=4
			// the order is 2,1,0,3. Adding 2*ds keeps the index non-negative at n=ds-1, where
			// ds-2-n is -1 and Java's % would return -1.
			f1.zx[n]=new Point3d();f1.zx[n].x=f0.zx[(2*f0.ds-2-n)%f0.ds].x;
			f1.zx[n].y=f0.zx[(2*f0.ds-2-n)%f0.ds].y;f1.zx[n].z=f0.zx[(2*f0.ds-2-n)%f0.ds].z;
		}
		f1.qiuzhongxin=new Point3d();f1.qiuzhongxin.x=f0.qiuzhongxin.x;
		f1.qiuzhongxin.y=f0.qiuzhongxin.y;f1.qiuzhongxin.z=f0.qiuzhongxin.z;
		f1.c=f0.c;
		return f1;
	}	

	boolean IsZhuandong(int i)
	{

		int j;
		boolean Iszd=true;

		// Only the top and bottom faces (i<2) have order-dependent handling. With order!=0 a
		// blocking piece sets zhuanceng=3 and still returns true. A nonzero Locked[i] skips the
		// check entirely.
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
					// XCube holds 2*miankuaishu entries for faces 0 and 1, then cemiankuaishu
					// entries for each side face from 2 upward.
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
		double a21,a22,a23,a31,a32,a33,a41,a42,a51,a52,a53,a61,a62,a63,a71,a,b,c,x0,y0,z0,x1,y1,z1;
		a21=Mxz[i].Pt.y*Mxz[i].Pt.y+Mxz[i].Pt.z*Mxz[i].Pt.z;
		a=a21+Mxz[i].Pt.x*Mxz[i].Pt.x;
		// An axis along x gives a21=0 and would divide by zero, so that case is built directly,
		// with the sign of sin taken from the direction of Pt.x.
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
		double a21,a22,a23,a31,a32,a33,a41,a42,a43;
		// Temporaries are needed because every new entry reads the old row of da.
		a21=da11*sa11+da12*sa21+da13*sa31;a22=da11*sa12+da12*sa22+da13*sa32;a23=da11*sa13+da12*sa23+da13*sa33;
		a31=da21*sa11+da22*sa21+da23*sa31;a32=da21*sa12+da22*sa22+da23*sa32;a33=da21*sa13+da22*sa23+da23*sa33;
		a41=da31*sa11+da32*sa21+da33*sa31;a42=da31*sa12+da32*sa22+da33*sa32;a43=da31*sa13+da32*sa23+da33*sa33;
		da11=a21;da12=a22;da13=a23;da21=a31;da22=a32;da23=a33;da31=a41;da32=a42;da33=a43;
	}

	void qlunhuancz(int i)
	{
		int linshi;

		// Rows 0 and 1 of mianlh have three entries and are cycled; for {2,4,3}, slot 2 takes slot
		// 4, slot 4 takes slot 3, and slot 3 takes the old slot 2. Rows 2 to 4 have four entries
		// and get two swaps.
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

	void qlunhuanczf(int i)
	{
		int linshi;

		// This is the reverse cycle of qlunhuancz. Swaps undo themselves, so the else branch
		// matches it.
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

	void showmian(Graphics2D g2,Face tf)//多边形面  带颜色填充
	{ 

		Point3d pt0,pt1,pt2,pt3,q1,q2;
		pt0=new Point3d();pt1=new Point3d();pt2=new Point3d();pt3=new Point3d();
		double ho,abc;
		int r,gc,b,sx,mm;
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
		// abc is a unit normal dotted with (1,1,-1), so it lies in [-1.732, 1.732]. With a channel
		// of 0 the lowest result is 20-20.78=-0.78, which the int cast truncates to 0, so only the
		// upper bound is clamped. A degenerate triangle gives ho=0 and NaN, which casts to 0 and
		// draws black.
		abc=pt3.x/ho+pt3.y/ho-pt3.z/ho;
		sx=tf.sx;


		nnxpath=gettiansepath(tf);
		if(nnxpath!=null)
		{
			r=(int)(colors[tf.c][0]*0.8+20-20*abc*0.6);
			gc=(int)(colors[tf.c][1]*0.8+20-20*abc*0.6);
			b=(int)(colors[tf.c][2]*0.8+20-20*abc*0.6);
			if(r>255) r=255;
			if(gc>255) gc=255;
			if(b>255) b=255;
			// Packs the channels as 0xRRGGBB. Color(int) makes the colour opaque.
			mm=b+256*(gc+256*r);
			g2.setPaint(new Color(mm));
			g2.fill(nnxpath);
			g2.setStroke(new BasicStroke(4,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g2.setPaint(Color.BLACK);
			g2.draw(nnxpath);
		}
	}

	void showmianf(Graphics2D g2,Face tf)//多边形面  带颜色填充
	{ 

		Point3d pt0,pt1,pt2,pt3,q1,q2;
		pt0=new Point3d();pt1=new Point3d();pt2=new Point3d();pt3=new Point3d();
		double ho,abc;
		int r,gc,b,sx,mm;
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
		sx=tf.sx;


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

	boolean Isxianshi(int i)
	{
		int b;
		Point3d qt=new Point3d();

		// Reads Mxz[i+1], so i must stay at or below 9 for the 11-element array.
		dbh3(qt,Mxz[i+1].Pt);

		if(qt.x*xx1+qt.y*yy1 -qt.z*zz0<0) b=0;
		else b=1;

		if(b==1) return true;
		else return false;
	}

	Face CopyFace(Face f)
	{
		// Points are copied into new objects, so changing the copy leaves f untouched.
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

	void xianshimq(Graphics g)
	{
		int m,k;
		Graphics og;

		// The buffer is created once, at the size current at that time.
		if(ogg==null) 
			ogg=createImage(width,height);
		og=ogg.getGraphics();
		og.setClip(0,0,width,height);
		og.setColor(bgColor);
		og.fillRect(0,0,width,height);


		Graphics2D the2Dbrush2=(Graphics2D)og;
		the2Dbrush2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); 
		// Faces are painted in array order without depth sorting, so later entries cover earlier
		// ones.
		for(k=0;k<zongkuaishu;k++)showmian(the2Dbrush2,moqiu[k]);

		xianshigongshiye(og);

		g.setClip(0,top,width,height);
		g.drawImage(ogg,0,top,null);

	}


}
