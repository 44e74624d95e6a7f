/*
 * Tests startup: the page params reach init(), which builds the puzzle and sets colours, locks,
 * speed and fonts. Then it checks the painted screen pixel by pixel for background, puzzle, button
 * bar, step row, formula text and the outlined title. An Order the code does not build falls back
 * to 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** 任务 1：宿主读网页、把参数交给 applet，init() 建好魔方，paint 画出来 */
public class StartTest extends AppletDriver {

	@Test
	public void pageParamsBuildAndPaintThePuzzle() throws Exception {
		open("Order", "1", "locked", "01000", "peisef", "1", "colors", "102030", "FaceU", "5",
				"bgcolor", "ff8000", "butbgcolor", "00ff00", "hlcolor", "0000ff", "bgColor2", "112233",
				"fonttype", "1", "Speed", "5", "buttonbar", "1", "Formula", "U;", "script", "U;F;");
		assertEquals(1, num("order"));
		// At Order 1, U and D have 12 pieces each and each side face 23, giving 93.
		assertEquals(2 * 12 + 3 * 23, num("zongkuaishu"));
		// One digit per face in the order U D L F R.
		assertArrayEquals(new int[] { 0, 1, 0, 0, 0 }, (int[]) get("Locked"));
		// "102030" is read as hex pairs 0x10, 0x20 and 0x30, giving 16, 32 and 48.
		assertArrayEquals(new int[] { 16, 32, 48 }, ((int[][]) get("colors"))[0]);
		Object[] moqiu = (Object[]) get("moqiu");
		assertEquals(5, ((Face) moqiu[0]).c); // FaceU 的第一块
		assertEquals(11, ((Face) moqiu[12]).c); // peisef 1 给 D 面的颜色
		assertEquals(new Color(0x0000ff), get("hlColor"));
		// fonttype 1 turns on outlined text.
		assertEquals(true, get("outlined"));
		assertEquals(5, num("m_speedC"));

		int top = num("top"), height = num("height"), width = num("width");
		BufferedImage shown = screen();
		// Just inside the top-left corner of the puzzle area is background.
		assertEquals(0xff8000, shown.getRGB(2, top + 2) & 0xffffff); // 魔方区的背景
		assertNotEquals(0xff8000, shown.getRGB(width / 2 - 15, top + height / 2) & 0xffffff); // 魔方本身
		assertEquals(0x00ff00, shown.getRGB(width / 2, height + top + 3) & 0xffffff); // 按钮栏
		// Below the button bar, at the right edge, is the step row in bgColor2.
		assertEquals(0x112233, shown.getRGB(width - 3, height + top + num("buttonHeight") + 3) & 0xffffff); // 步骤行
		boolean text = false; // 公式栏的 [1]
		// Scans row 3 of the formula column for any pixel that is not background.
		for (int x = width - 30; x < width; x++)
			for (int y = top + 3 * num("textHeight"); y < top + 4 * num("textHeight"); y++)
				text |= (shown.getRGB(x, y) & 0xffffff) != 0xff8000;
		assertTrue(text);
		// Skips the first and last rows of the title so both neighbours are inside it.
		for (int y = 1; y < num("textHeight") - 1; y++) // 描边字：标题的白字上下是黑边或白字
			for (int x = 0; x < width; x++)
				if ((shown.getRGB(x, y) & 0xffffff) == 0xffffff)
					for (int edge : new int[] { shown.getRGB(x, y - 1) & 0xffffff, shown.getRGB(x, y + 1) & 0xffffff })
						assertTrue(x + "," + y, edge == 0 || edge == 0xffffff);
	}

	@Test
	public void orderTheCodeDoesNotBuildIsRefused() throws Exception {
		open("Order", "2");
		// Order 2 is refused and the puzzle is built as Order 0, with 2·13 + 3·17 = 77 pieces.
		assertEquals(0, num("order"));
		assertEquals(2 * 13 + 3 * 17, num("zongkuaishu"));
	}
}
