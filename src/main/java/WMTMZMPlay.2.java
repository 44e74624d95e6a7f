import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class WMTMZMPlay extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener, ItemListener{
	private double da11;
	private double da12;
	private double da13;
	private double da21;
	private double da22;
	private double da23;
	private double da31;
	private double da32;
	private double da33;
	private double factor_x;
	private double factor_y;
	private double xx0;
	private double yy0;
	private double zz0;
	private Point3d[] qmd;
	private Point3d[] pmd;
	private MianXZ[] Mxz = new MianXZ[11];
	private int order;
	Point3d zhongdian(Point3d p1, Point3d p2, double lam)
	{
		Point3d p;
		p = new Point3d();
		p.x = p1.x + (p2.x - p1.x) * lam;
		p.y = p1.y + (p2.y - p1.y) * lam;
		p.z = p1.z + (p2.z - p1.z) * lam;
		return p;
	}

	Point3d kongzhidian(Point3d p1, Point3d p2, Point3d p3)
	{
		Point3d m;
		Point3d p;
		double d, b, bt;
		m = zhongdian(p2, p3, 0.5);
		d = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y) + (p2.z - p1.z) * (p2.z - p1.z);
		b = (m.x - p1.x) * (m.x - p1.x) + (m.y - p1.y) * (m.y - p1.y) + (m.z - p1.z) * (m.z - p1.z);
		// Near-zero lengths, or a chord midpoint no closer to p1 than p2 is, return the plain
		// chord midpoint.
		if (d > 1e-10 && b > 1e-10 && b < d)
		{
			// p lies on the ray from p1 through m at distance d/√b, where the tangents at p2 and
			// p3 meet. b < d keeps p beyond m and the acos argument below 1. For example, radius 1
			// and a 90° arc give b = 0.5, so p is √2 from p1.
			p = zhongdian(p1, m, d / b);
			// bt is half the arc angle. The factor tan(2bt/3)/tan(bt) moves from p2 toward p; for
			// the 90° arc bt is 45° and the factor is about 0.577.
			bt = Math.acos(Math.sqrt(b) / Math.sqrt(d));
			m = zhongdian(p2, p, Math.tan(bt * 2.0 / 3.0) / Math.tan(bt));
		}
		return m;
	}

	Point3d huzhongdian(Point3d p1, Point3d p2, Point3d p3)
	{
		Point3d m;
		double b, d;
		m = zhongdian(p2, p3, 0.5);
		d = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y) + (p2.z - p1.z) * (p2.z - p1.z);
		// The radius comes from p2 alone, so p3 is taken to lie at the same distance from p1.
		if (d > 1e-9)
		{
			// project the chord midpoint out onto the arc around p1
			b = (m.x - p1.x) * (m.x - p1.x) + (m.y - p1.y) * (m.y - p1.y) + (m.z - p1.z) * (m.z - p1.z);
			m = zhongdian(p1, m, Math.sqrt(d) / Math.sqrt(b));
		}
		return m;
	}

	Point3d hulingjiedian(Point3d p0, Point3d p1, Point3d p2, Point3d p3)
	{
		Point3d m, m1, m2;
		double d;
		m1 = new Point3d();
		m2 = new Point3d();
		m = new Point3d();
		d = -1;
		// p2 and p3 must lie on opposite sides of p0; equal signs, or a zero at either end, return
		// null. m1 always holds the negative side and m2 the positive one.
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
	Point3d [] zhongxin;
	void makepoint()
	{
		int i, j;
		double bz[], mfjj[];

		bz = new double[13];
		mfjj = new double[5];
		new Point3d();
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
		MTurn(1, 120.0);
		for (i = 0; i < 2; i++)
		{
			Mxz[4 + i].Pt = DianZhanDong(Mxz[3 + i].Pt);
		}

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


		mfjj[0] = 1.0471975511965976;
		mfjj[1] = 1.0471975511965976;
		mfjj[2] = -1.0471975511965976;
		mfjj[3] = -1.0471975511965976;
	

		qmd = new Point3d[32];
		for (i = 0; i < 32; i++) qmd[i] = new Point3d();
		for (j = 0; j < 4; j++)	for (i = 0; i < 6; i++)
		{
			// Each point takes zhongxin[i].z and lies on a circle of radius bz[6+j] about
			// zhongxin[6+j], offset along angle mfjj[j]. This needs |z| ≤ bz[6+j], or sqrt gives
			// NaN. For example, j=0, i=2 gives sqrt(1.5² − 0.25²) ≈ 1.479, so x ≈ 0.433 − 1.281 =
			// −0.848 and y ≈ 0.25 − 0.740 = −0.490.
			qmd[i + 6 * j].z = zhongxin[i].z;
			qmd[i + 6 * j].x = zhongxin[6 + j].x 
				- Math.sqrt(bz[6 + j] * bz[6 + j] - zhongxin[i].z * zhongxin[i].z) * Math.sin(mfjj[j]);
			qmd[i + 6 * j].y = zhongxin[6+j].y 
				- Math.sqrt(bz[6 + j] * bz[6 + j] - zhongxin[i].z * zhongxin[i].z) * Math.cos(mfjj[j]);

		}


		// In integer arithmetic 5*24/5 is 24. These eight points fill qmd[24..31] on the plane y =
		// zhongxin[10].y, each at 0.65 = bz[10] from its axis: 0.6² + 0.25² = 0.4225 = 0.65².
		qmd[5 * 24 / 5].y = -0.6054594358002322;
		qmd[5 * 24 / 5].x = -0.6;
		qmd[5 * 24 / 5].z = 0.25;

		qmd[5 * 24 / 5 + 1].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 1].x = -0.31112153583824215;
		qmd[5 * 24 / 5 + 1].z = 0.5707042929027724;

		qmd[5 * 24 / 5 + 2].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 2].x = 0.31112153583824215;
		qmd[5 * 24 / 5 + 2].z = 0.5707042929027724;

		qmd[5 * 24 / 5 + 3].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 3].x = 0.6;
		qmd[5 * 24 / 5 + 3].z = 0.25;
	

		qmd[5 * 24 / 5 + 4].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 4].x = 0.6;
		qmd[5 * 24 / 5 + 4].z = -0.25;


		qmd[5 * 24 / 5 + 5].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 5].x = 0.31112153583824215;
		qmd[5 * 24 / 5 + 5].z = -0.5707042929027724;


		qmd[5 * 24 / 5 + 6].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 6].x = -0.31112153583824215;
		qmd[5 * 24 / 5 + 6].z = -0.5707042929027724;

		qmd[5 * 24 / 5 + 7].y = -0.6054594358002322;
		qmd[5 * 24 / 5 + 7].x = -0.6;
		qmd[5 * 24 / 5 + 7].z = -0.25;
		if (order == 0)
		{
			pmd = new Point3d[18];

			for (i = 0; i < 18; i++) pmd[i] = new Point3d();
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
			MTurn(1, 120.0);
			// pmd[6..11] are built from pmd[0..5], then pmd[12..17] from pmd[6..11].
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

			MTurn(1, 120.0);
			// pmd[0] is shared, so only indices 1..5 are copied: pmd[6..10] from pmd[1..5], then
			// pmd[11..15] from pmd[6..10], 16 points in all.
			for (j = 0; j < 2; j++)	for (i = 1; i < 6; i++)
				pmd[5 * (j + 1) + i] = DianZhanDong(pmd[5 * j + i]);		}
		
		// Every point and centre is divided by 1.1. bz is only read before this, so its radii stay
		// unscaled.
		double zfxs = 1.1;
		for (i = 0; i < 32; i++)
		{
			qmd[i].x /= zfxs;
			qmd[i].y /= zfxs;
			qmd[i].z /= zfxs;
		}
		// This count must match the pmd length allocated above: 18 for order 0, 16 otherwise.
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
		// zz0 also scales the depth difference returned by xianshizhi. The da matrix starts as
		// identity.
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

}
