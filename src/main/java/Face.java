/**
 * Builds one polygon face of a 3D shape from a row of the static vertex table, copying vertex and
 * matching midpoint coordinates out of caller-supplied point arrays into arrays owned by the face.
 * The constructor reads the row's vertex count, allocates fresh points, looks up a colour by
 * mian_value and copies the center point by value. setcolortb rewrites the shared colour table, so
 * it changes the colour only of faces constructed after the call.
 */
class Face {
	int issx; //面类型序号
	int sx; //类型标志(0-1)
	int ds; //点数(3-5)
	int c;	 //颜色
	int yc;
	int mian;
	int msx;

	Point3d qiuzhongxin;
	/**
	 * Parallel arrays of length ds: zx[i] is the midpoint paired with vertex p[i].
	 */
	Point3d p[],zx[];

	/**
	 * Each row holds the vertex count, then for each vertex a pair (index into pt, index into
	 * pzx), so a row has 1+2*count entries.
	 */
	private static final int
		dianshu[][]={
			//{点数,0点,0中,1点,1中,2点,2中,3点,3中,4点,4中}
			{3,3,1,9,13,15,12},//0
			{4,0,1,1,12,3,1,14,12},
			{4,1,1,2,13,9,1,3,12},
			{5,0,1,1,12,4,11,17,1,14,12},
			{4,1,1,2,13,5,11,4,12},
			{3,4,12,3,1,17,11},//5
			{4,4,11,5,13,9,1,3,12},
			{4,2,1,6,13,7,1,9,13},
			{4,7,13,8,12,15,13,9,1},
			{5,2,1,6,13,7,1,10,11,5,13},
			{4,7,13,8,12,11,11,10,1},
			{3,5,11,10,1,9,13},//11
			{4,10,11,11,12,15,13,9,1},
			{4,8,13,12,12,13,13,15,12},
			{4,13,12,14,1,3,12,15,13},
			{5,11,12,8,13,12,12,13,13,16,11},
			{4,13,12,14,1,17,11,16,13},
			{3,15,12,11,11,16,13},//17
			{4,15,13,16,11,17,1,3,12},
			{4,1,0,2,15,0,0,13,15},
			{3,3,16,0,15,2,0},//20
			{5,1,0,2,15,4,14,15,0,13,15},
			{4,2,0,3,16,5,14,4,15},
			{3,4,15,0,0,15,14},//23
			{3,5,16,0,15,4,14},
			{4,6,16,7,0,0,16,3,0},//25
			{3,8,15,0,0,7,16},
			{5,6,16,7,0,9,14,5,16,3,0},
			{4,7,16,8,15,10,14,9,0},//28
			{3,9,0,0,16,5,14},
			{3,10,15,0,0,9,14},
			{4,8,16,11,15,12,16,0,15},//31
			{3,12,15,13,0,0,16},
			{5,8,16,11,15,12,16,14,14,10,15},
			{4,12,15,13,0,15,14,14,16},
			{3,0,15,10,14,14,16},
			{3,0,16,14,14,15,0},
			{4,0,0,6,7,7,1,1,6},//初始四边形
			{4,6,0,12,8,13,1,7,7},
			{4,12,0,18,9,19,1,13,8},
			{4,1,1,7,7,8,2,2,6},//顺序处理四边形
			{4,7,1,13,8,14,2,8,7},
			{4,13,1,19,9,20,2,14,8},
			{4,2,2,8,6,9,3,3,6},
			{4,8,2,14,8,15,3,9,7},
			{4,14,2,20,9,21,3,15,8},
			{4,3,3,9,7,10,4,4,6},
			{4,9,3,15,8,16,4,10,7},
			{4,15,3,21,9,22,4,16,8},
			{4,4,4,10,7,11,5,5,6},
			{4,10,4,16,8,17,5,11,7},
			{4,16,4,22,9,23,5,17,8},
			{5,1,1,7,6,25,10,24,2,2,6},
			{4,7,1,13,8,26,10,25,7},
			{5,13,1,19,9,20,2,27,10,26,8},
			{3,24,10,25,7,8,2},
			{4,25,10,26,8,14,2,8,7},
			{3,26,10,27,2,14,8},
			{4,2,2,24,10,31,3,3,6},
			{4,24,4,8,7,9,3,31,10},
			{4,14,2,27,10,28,3,15,8},
			{4,27,2,20,9,21,3,28,10},
			{3,31,3,9,7,30,10},
			{4,9,3,15,8,29,10,30,7},
			{3,15,3,28,10,29,8},
			{5,3,3,31,10,30,7,10,4,4,6},
			{4,30,10,29,8,16,4,10,7},
			{5,28,3,21,9,22,4,16,8,29,10},
			{3,0,13,1,12,2,1},
			{3,0,18,1,17,2,2},
			{4,0,1,1,7,2,4,3,8},
			{4,0,0,1,7,2,5,3,8}
	};

	/**
	 * Indexed by mian_value, so mian_value must be below its length of 28.
	 */
	private static int colortb[]={0,5,6,1,10,11,13,16,7,14,18,10,15,17,6,11,9,21,19,5,12,19,20,7,14,18,10,15};

	// 构造凸多边形成员变量
	Face(int issx_value, int mian_value, int ltuzhongxin ,Point3d pt[],Point3d pzx[],Point3d center)
	{
		ds=dianshu[issx_value][0];
			sx=0;
		// Rows 37 and above are marked with sx=1, all earlier rows with sx=0.
		if(issx_value>36)
			sx=1;

		p = new Point3d[ds];
		for (int i = 0; i < ds; i++) {
			p[i] = new Point3d();
		}

		zx = new Point3d[ds];
		for (int i = 0; i < ds; i++) {
			zx[i] = new Point3d();
		}

		qiuzhongxin = new Point3d() ;

		c=colortb[mian_value];
		mian = mian_value;
		issx = issx_value ;

			yc=1;
		if(issx_value<73){
			// 按表复制各顶点及其对应中点坐标
			for(int i=0;i<ds;i++){
				// Example: row 5 is {3,4,12,3,1,17,11}, giving vertices pt[4], pt[3], pt[17] with
				// midpoints pzx[12], pzx[1], pzx[11].
				int x=dianshu[issx_value][1+i*2];
				int y=dianshu[issx_value][2+i*2];
				p[i].x=pt[x].x;
				p[i].y=pt[x].y;
				p[i].z=pt[x].z;
				zx[i].x=pzx[y].x;
				zx[i].y=pzx[y].y;
				zx[i].z=pzx[y].z;
			}
			// Coordinates are copied field by field, so later changes to center do not reach this
			// face.
			qiuzhongxin.x=center.x;
			qiuzhongxin.y=center.y;
			qiuzhongxin.z=center.z;
		}
	}

	// 默认构造函数
		Face() {
	}

        static void setcolortb(int c[]){

            // Only the first ten entries are replaced, so c needs at least ten elements and
            // entries from index 10 on keep their values.
            for(int i=0; i<10; i++)
                colortb[i]=c[i];
        }
}
