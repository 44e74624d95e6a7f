/*
 * Tests the view. Alt-click turns the whole puzzle, records a lower-case letter and renames the
 * faces, with no piece moving. Dragging inside the puzzle changes only the view matrix; dragging
 * on the title does nothing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** 任务 3、4：整体转动改面的字母，拖动只转视角 */
public class ViewTest extends AppletDriver {

	@Test
	public void altClickTurnsTheWholePuzzleAndRenamesTheFaces() throws Exception {
		open("Order", "1");
		int[] start = state();
		hold(KeyEvent.VK_ALT);
		turn("F");
		release(KeyEvent.VK_ALT);
		// The whole-puzzle turn is recorded in lower case.
		assertEquals("f;", record());
		assertArrayEquals(start, state()); // 块没有动
		turn("D"); // 原来的底面转到上面，现在叫 U
		assertEquals("f;U;", record());
		hold(KeyEvent.VK_ALT);
		turn("D'");
		release(KeyEvent.VK_ALT);
		// A left-click with Alt on the face now on top is recorded as u'.
		assertEquals("f;U;u';", record());
	}

	@Test
	public void draggingInsideThePuzzleTurnsTheViewOnly() throws Exception {
		open("Order", "0");
		// The face letters, copied so they can be compared after the drag.
		int[] letters = ((int[]) get("mianzhishi")).clone();
		double da11 = (Double) get("da11");
		drag(on('F'), 40, 25);
		// da11, an entry of the view matrix, changes while dragging.
		assertFalse(da11 == (Double) get("da11"));
		assertArrayEquals(letters, (int[]) get("mianzhishi"));
		// The record is still null, so no turn was made.
		assertNull(record());

		da11 = (Double) get("da11");
		// 20 pixels above top is in the title, outside the puzzle area.
		drag(new Point(100, num("top") - 20), 40, 10); // 在标题处拖不转
		assertEquals(da11, (Double) get("da11"), 0);
		turn("U");
		assertEquals("U;", record()); // 字母不变
	}

	private void drag(Point p, int dx, int dy) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, p.x, p.y, MouseEvent.BUTTON1);
		for (int i = 1; i <= 4; i++) {
			// Four moves, each a quarter of the way, with idle() after each so every drag event is
			// handled in order.
			mouse(MouseEvent.MOUSE_DRAGGED, p.x + dx * i / 4, p.y + dy * i / 4, MouseEvent.BUTTON1);
			idle();
		}
		mouse(MouseEvent.MOUSE_RELEASED, p.x + dx, p.y + dy, MouseEvent.BUTTON1);
		idle();
	}
}
