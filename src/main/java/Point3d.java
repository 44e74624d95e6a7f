// 三维点坐标
class Point3d {
	double x, y, z;
}
