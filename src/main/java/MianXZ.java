// 面旋转：Pt为转轴方向
class MianXZ {
	/**
	 * Allocated with each MianXZ, so Pt is never null and starts at (0, 0, 0).
	 */
	Point3d Pt = new Point3d();
}
