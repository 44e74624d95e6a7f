/*
 * Base class for the UI tests. It writes a temporary HTML page, opens the WMTMZMPlay applet
 * through AppletViewer, and reads the applet's private fields and calls its private methods by
 * reflection. It drives the applet with synthetic AWT mouse and key events posted to the system
 * event queue. Every user action ends in idle(), which waits until queued events are handled and
 * both animation flags are clear, so a test can read state straight after it. Click targets come
 * from the applet's own geometry: piece outlines from gettiansepath and buttons from selectButton.
 * close() runs after each test through @After, and also before each new page is opened.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;

/** 测试用：经 stubs/AppletViewer 从网页启动 applet，并像用户一样投递 AWT 事件。 */
@SuppressWarnings("removal")
public abstract class AppletDriver {

	/**
	 * Null while no page is open; get() and all helpers read from this instance.
	 */
	protected Applet applet;

	/** 参数成对给出：名，值。网页宽 500 高 580，Speed=2 让每次转动只画两帧。 */
	protected void open(String... params) throws Exception {
		StringBuilder page = new StringBuilder("<APPLET code=\"WMTMZMPlay.class\" width=500 height=580>\n");
		// Checks every argument, names and values alike, for the exact string Speed; open("Order",
		// "0") gets Speed 2 added, open("Speed", "19") does not.
		if (!Arrays.asList(params).contains("Speed"))
			page.append("<param name=\"Speed\" value=\"2\">\n");
		// Arguments are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < params.length; i += 2)
			page.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n");
		openPage(page + "</APPLET>\n");
	}

	protected void openPage(String html) throws Exception {
		// Disposes any applet already open, so one test can open several pages in turn and only
		// the latest is driven.
		close();
		File file = File.createTempFile("page", ".html");
		file.deleteOnExit();
		Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
		// start() shows the frame and runs init() and start() before it returns, so the fields can
		// be read at once.
		applet = AppletViewer.start(file.getPath());
		// Lets any startup events or animation finish before the test reads state.
		idle();
	}

	@After
	public void close() throws Exception {
		if (applet == null)
			return;
		// Releasing all three modifiers even if none was held keeps a test that failed mid-hold
		// from leaving the next applet's clicks modified.
		for (int code : new int[] { KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_ALT })
			release(code); // 按键状态是静态的
		idle();
		// The parent is the Frame that AppletViewer wrapped the applet in; disposing it on the
		// event thread and waiting means the window is gone before the next open.
		Window w = (Window) applet.getParent();
		EventQueue.invokeAndWait(w::dispose);
		applet = null;
	}

	// ---- 读取 applet 的状态 ----

	protected Object get(String name) throws Exception {
		// getDeclaredField sees only fields declared in WMTMZMPlay itself, and setAccessible lets
		// private ones be read.
		Field f = WMTMZMPlay.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(applet);
	}

	protected int num(String name) throws Exception {
		// Unboxes, so it throws ClassCastException for a field that is not an int.
		return (Integer) get(name);
	}

	protected int[] state() throws Exception {
		// A copy, so a saved snapshot does not follow later turns; entry i is the piece number at
		// position i (outlines reads moqiu[xcube[i]]).
		return ((int[]) get("XCube")).clone();
	}

	protected String record() throws Exception {
		// The turn record, e.g. "F;U;"; ViewTest shows it is null before any turn.
		return (String) get("Mtext");
	}

	protected Object call(String name, Object... args) throws Exception {
		// Takes the first declared method whose name and argument count match; overloads with the
		// same count are not told apart by type. Primitive arguments arrive boxed and invoke
		// unboxes them.
		for (Method m : WMTMZMPlay.class.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(applet, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** 等画完后截下 applet 在屏幕上的样子 */
	protected BufferedImage screen() throws Exception {
		// Flushes pending drawing and waits 100 ms so the repaint reaches the screen before the
		// capture.
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(100);
		idle();
		// The rectangle is the applet's on-screen area, so image coordinates match applet
		// coordinates.
		return new Robot().createScreenCapture(new Rectangle(applet.getLocationOnScreen(), applet.getSize()));
	}

	// ---- 用户的操作 ----

	protected void post(AWTEvent e) {
		// Goes through normal dispatch, so the applet's listeners see it as a real event; it is
		// handled later on the event thread, which is why actions end with idle().
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
	}

	protected void mouse(int id, int x, int y, int button) {
		// Any button other than BUTTON1 gets the button-3 mask; only MOUSE_PRESSED carries the
		// mask, released and clicked events carry 0.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		post(new MouseEvent(applet, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? mask : 0, x, y,
				1, false, button));
	}

	protected void click(Point p, int button) throws Exception {
		// Press, release, then click, in the order AWT delivers a real click.
		mouse(MouseEvent.MOUSE_PRESSED, p.x, p.y, button);
		mouse(MouseEvent.MOUSE_RELEASED, p.x, p.y, button);
		mouse(MouseEvent.MOUSE_CLICKED, p.x, p.y, button);
		idle();
	}

	/** 右键：顺时针 */
	protected void right(Point p) throws Exception {
		click(p, MouseEvent.BUTTON3);
	}

	/** 左键：逆时针 */
	protected void left(Point p) throws Exception {
		click(p, MouseEvent.BUTTON1);
	}

	/** 逐个点击转动，如 "U F U'"：右键顺时针，带 ' 的用左键 */
	protected void turn(String moves) throws Exception {
		// Split on single spaces: "U F U'" gives right-click on U, right-click on F, left-click on
		// U. Only the first letter picks the face, and on() is called afresh for each move because
		// pieces change places.
		for (String m : moves.split(" "))
			click(on(m.charAt(0)), m.endsWith("'") ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3);
	}

	protected void hold(int keyCode) {
		// Sends only pressed and released events with CHAR_UNDEFINED and no modifiers; no
		// KEY_TYPED is posted.
		post(new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	protected void release(int keyCode) {
		post(new KeyEvent(applet, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	protected void key(int keyCode) throws Exception {
		hold(keyCode);
		release(keyCode);
		idle();
	}

	/** 按钮栏第 i 个按钮的中点 */
	protected Point button(int i) throws Exception {
		// y is the middle of the button bar, which starts just below the puzzle area at height +
		// top.
		int y = num("height") + num("top") + num("buttonHeight") / 2;
		// Scans left to right for the first pixel selectButton maps to i, then extends right while
		// it still does; a button spanning x 100 to 139 gives x = 119.
		for (int x = 0; x < num("width"); x++)
			if ((Integer) call("selectButton", x, y) == i) {
				int x1 = x;
				while ((Integer) call("selectButton", x1 + 1, y) == i)
					x1++;
				return new Point((x + x1) / 2, y);
			}
		// No pixel on that row maps to i.
		throw new AssertionError("no button " + i);
	}

	/** 公式栏第 row 行（0 为 [◇]，1 为 ←，2 为 ▲，3 起为公式） */
	protected Point column(int row) throws Exception {
		// 15 pixels in from the right edge, in the middle of the row: with top 30 and textHeight
		// 20, row 3 gives y = 30 + 60 + 10 = 100.
		return new Point(num("width") - 15, num("top") + row * num("textHeight") + num("textHeight") / 2);
	}

	/** 等事件处理完、动画线程停下 */
	protected void idle() throws Exception {
		// An empty task run with invokeAndWait returns only after every event posted before it has
		// been handled.
		EventQueue.invokeAndWait(() -> {
		});
		Thread t = (Thread) get("animThread");
		// Polls every 20 ms up to 1000 times, about 20 s, and then returns without failing even if
		// animation is still running.
		for (int i = 0; i < 1000; i++) {
			// Both flags are read while holding the animation thread's monitor.
			synchronized (t) {
				if (!(Boolean) get("animating") && !(Boolean) get("moveAnimated"))
					break;
			}
			Thread.sleep(20);
		}
		// A second flush handles events queued while the animation was ending.
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** 各位置上块的轮廓，和 mouseClicked 所用的一样 */
	private Path2D[] outlines() throws Exception {
		// moqiu is indexed by piece number, so outline i is the shape of whichever piece now sits
		// at position i.
		Object[] moqiu = (Object[]) get("moqiu");
		int[] xcube = state();
		Path2D[] paths = new Path2D[xcube.length];
		for (int i = 0; i < xcube.length; i++)
			paths[i] = (Path2D) call("gettiansepath", moqiu[xcube[i]]);
		return paths;
	}

	/** 点 p 处的块的位置，和 mouseClicked 找到的一样；没有则为 -1 */
	protected int position(Point p) throws Exception {
		// Outlines are in puzzle-area coordinates, so y is shifted up by top; x needs no shift.
		return first(outlines(), p.x, p.y - num("top"));
	}

	/**
	 * Where outlines overlap, the lowest position wins.
	 */
	private static int first(Path2D[] paths, int x, int y) {
		for (int i = 0; i < paths.length; i++)
			if (paths[i].contains(x, y))
				return i;
		return -1;
	}

	/** 面 f（"UDLFR" 中的位置）上看得见的最大一块的中间一点 */
	protected Point on(char f) throws Exception {
		// Positions are laid out as m for U, m for D, then c each for L, F and R; for F, face 3
		// gives from = 2m + c and to = 2m + 2c.
		int m = num("miankuaishu"), c = num("cemiankuaishu"), top = num("top");
		int face = "UDLFR".indexOf(f);
		int from = face < 2 ? face * m : 2 * m + (face - 2) * c, to = from + (face < 2 ? m : c);
		Path2D[] paths = outlines();
		List<List<Point>> hits = new ArrayList<>();
		for (int i = 0; i < paths.length; i++)
			hits.add(new ArrayList<>());
		// Samples every 3 pixels over the puzzle area, leaving out the rightmost 30 pixels, and
		// credits each sample to the first outline containing it.
		for (int y = top; y < top + num("height"); y += 3)
			for (int x = 0; x < num("width") - 30; x += 3) {
				int i = first(paths, x, y - top);
				if (i >= 0)
					hits.get(i).add(new Point(x, y));
			}
		// The position in the face's range with the most samples wins; on a tie the lower position
		// is kept.
		int best = from;
		for (int i = from; i < to; i++)
			if (hits.get(i).size() > hits.get(best).size())
				best = i;
		List<Point> h = hits.get(best);
		if (h.isEmpty())
			throw new AssertionError("face " + f + " is not visible");
		// Hits are stored row by row, so the middle hit gives a row inside the piece; the middle
		// hit along that row is returned.
		int y = h.get(h.size() / 2).y;
		h.removeIf(p -> p.y != y);
		return h.get(h.size() / 2);
	}
}
