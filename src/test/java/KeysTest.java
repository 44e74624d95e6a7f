/*
 * Tests the function keys. F1 shows help, F3 the record, F4 the set-up, F5 the page as forum tags,
 * F7 the colour parameters and F6 a full HTML page. F2 returns to the puzzle and F8 resets. The F6
 * page is then reopened to check that it replays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** 任务 10：功能键 */
public class KeysTest extends AppletDriver {

	private String text(int key) throws Exception {
		key(key);
		return ((TextArea) get("tf")).getText();
	}

	@Test
	public void functionKeysShowTheTextsAndF6PrintsAPageThatReplays() throws Exception {
		open("Order", "1", "bgcolor", "ff8000", "Formula", "{甲}U;", "initScript", "F;");
		int[] start = state();
		turn("U");
		right(column(3));
		int[] now = state();

		assertTrue(text(KeyEvent.VK_F1).contains("F9---"));
		assertEquals("帮助文件", ((Label) get("lb")).getText());
		// Text views move the text area to 20 below top; F2 moves it back to texttop.
		assertEquals(num("top") + 20, ((TextArea) get("tf")).getY());
		assertEquals("U;[1];", text(KeyEvent.VK_F3));
		assertEquals("F;", text(KeyEvent.VK_F4));
		String discuz = text(KeyEvent.VK_F5);
		// The tag gives height before width: 580,500.
		assertTrue(discuz.startsWith("[WMTMZMjava=580,500]\n[param=Order]1[/param]\n[param=bgcolor]ff8000[/param]\n"));
		assertTrue(discuz.endsWith("[param=Formula]{甲}U;[/param]\n[param=initScript]F;[/param]\n"
				+ "[param=script]U;[1];[/param]\n[/WMTMZMjava]\n"));
		assertEquals("bgcolor=ff8000;\n", text(KeyEvent.VK_F7));
		String html = text(KeyEvent.VK_F6);

		key(KeyEvent.VK_F2);
		assertEquals(num("texttop"), ((TextArea) get("tf")).getY());
		key(KeyEvent.VK_F8);
		// start was taken after initScript F had been applied, so F8 returns to the set-up state
		// and clears the record.
		assertArrayEquals(start, state());
		assertEquals("", record());

		// The F6 page is reopened through AppletViewer: initScript is applied again, and button 6
		// plays the saved script U;[1]; to the same end state.
		openPage(html);
		assertEquals(1, num("order"));
		assertArrayEquals(start, state());
		click(button(6), MouseEvent.BUTTON1); // 最后
		assertArrayEquals(now, state());
	}
}
