import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class WMTMZMPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
	private double zz0;
	private Face[] moqiu;
	private int[] XCube;
	private Point3d[] qmd, pmd;
	private Point3d[] dd = new Point3d[19];
  private int[] CubeFlag;
  private int order, miankuaishu, cemiankuaishu, zongkuaishu;
  Point3d[] zhongxin;
  private int[] Locked = new int[5];

	Path2D gettiansepath(Face mian)// 取上半球剖分
	{
		Point3d[] qq;
		int ds = mian.ds, i, j, k, cc;
		Path2D d = new Path2D.Double();
		// Faces with yc other than 1 get an empty path; makemian sets yc to 0 for the pieces
		// flagged in the third row of kuaishuju.
		if (mian.yc == 1)
		{
			if (mian.sx == 0)// 整面
			{
				Point3d pp = new Point3d();
				dbh3(pp, mian.qiuzhongxin);
				// A strictly negative value sends the whole face to this half and a strictly
				// positive one to gettiansepathf, so a value of exactly zero is drawn by neither.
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
						// The index wraps with % ds so the last edge ends back on p[0] and the
						// outline closes without a closePath call.
						qq[(i + 1) * 3].x = mian.p[(i + 1) % ds].x;
						qq[(i + 1) * 3].y = mian.p[(i + 1) % ds].y;
						qq[(i + 1) * 3].z = mian.p[(i + 1) % ds].z;
						// Each edge becomes one cubic Bézier; the second control point comes from
						// the same call with the two ends swapped.
						qq[i * 3 + 1] = kongzhidian(mian.zx[i], qq[i * 3], qq[(i + 1) * 3]);
						qq[i * 3 + 2] = kongzhidian(mian.zx[i], qq[(i + 1) * 3], qq[i * 3]);
					}
					// The whole-face outline uses 3 * ds + 1 entries of dd, and dd holds 19, so ds
					// can be at most 6.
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
					if (xianshizhi(mian.p[i], mian.qiuzhongxin) < 0) cc++;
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
					// First k is set to a vertex outside this half (>= 0); one exists because cc <
					// ds.
					k = -1;
					for (i = 0; i < ds; i++)
						if (xianshizhi(mian.p[i], mian.qiuzhongxin) >= 0)
						{
							k = i;
							break;
						}
					// Then k moves to the first inside vertex after it, so the edge from p[k - 1]
					// to p[k] crosses the boundary and qq[0] is that crossing.
					for (i = 0; i < ds; i++)
						if (xianshizhi(mian.p[(i + k + 1) % ds], mian.qiuzhongxin) < 0)
						{
							k = (i + k + 1) % ds;
							break;
						}
					j = 0;
					qq[0] = hulingjiedian(mian.qiuzhongxin, mian.zx[(k + ds - 1) % ds], mian.p[(k + ds - 1) % ds], mian.p[k]);
					// This walks forward from p[k] through the inside vertices and stops at the
					// first outside one, so only the first run of inside vertices is outlined. p[k
					// - 1] is outside, so the stop comes by i = ds - 1 at the latest.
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
						// The closing arc takes the next segment slot, so i is advanced before it
						// is written.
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
					// j is at most ds, so up to 3 * ds + 4 points are used; qq has 3 * ds + 7, but
					// dd's 19 entries allow ds of at most 5 here.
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
	 * Rows 0 and 1 give piece numbers and row 2 marks pieces to hide. Columns 0 to 12 are end-face
	 * pieces for order 0, 13 to 24 are for order 1, and 25 to 47 are side-face pieces.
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
    
		miankuaishu = 0;
    // order is expected to be 0 or 1. For example, order 0 gives 2 * 13 + 3 * 17 = 77 pieces, and
    // order 1 gives 2 * 12 + 3 * 23 = 93.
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
		i=0;
		if(order==1){
			i=19;
			p1.z = 0.7727272727272726;
    }
		for (j = 0; j < 2; j++)
		{
			// Locked[0..1] chooses the table row for the end faces and Locked[2..4] for the side
			// faces. A value of 2 or more uses row 0 and hides the flagged pieces.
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
      // Both end faces are built from the same data; only the second face's pieces are then passed
      // through ZhuanDong after MTurn(0, 180).
      if(j==1){
        MTurn(0, 180);
      	for (l = 0; l < miankuaishu; l++)
          moqiu[miankuaishu+l] = ZhuanDong(moqiu[miankuaishu+l]);
      }
		}
		p1.x = 0;
		p1.y = 0.9090909090909091;
		p1.z = 0;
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
			// The pieces are stored from j - i, so order 0 reads columns 28 to 44 into slots 0 to
			// 16. For example, side face 1 piece j = 3 goes to index 26 + 17 + 0 = 43.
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
      // Side face 0 stays as built; faces 1 and 2 are turned by 120 and 240.
      if (l > 0) 
      {
        MTurn(1, 120 * l);
      	for (j = 0; j < cemiankuaishu; j++)
                moqiu[2 * miankuaishu + l * cemiankuaishu + j]=ZhuanDong(moqiu[2 * miankuaishu + l * cemiankuaishu + j]);
      }
		}

		XCube = new int[zongkuaishu];
    CubeFlag = new int[zongkuaishu];
		// XCube starts as the identity order over all pieces.
		for (j = 0; j < zongkuaishu; j++)
			XCube[j] = j;
		makejiemian();
	}

}
