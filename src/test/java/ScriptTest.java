/*
 * Tests the seven-button bar that plays the script param, and the parsing rules behind it. A
 * script has sections split by &, groups in parentheses with a repeat count, and formula calls [n]
 * or [n]'. hefa drops tokens that are not valid for the order. MoveIndex counts played steps up to
 * MoveNum; inside a formula, doFormula and FormulaIndex track the position.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/** 任务 5：按钮播放 script，以及它所依据的解析和播放规则 */
public class ScriptTest extends AppletDriver {

	/**
	 * Indices in the order selectButton reports along the bar.
	 */
	private static final int RESET = 0, BACK = 1, PLAY_BACK = 2, STOP = 3, PLAY = 4, STEP = 5, END = 6;

	private void press(int button) throws Exception {
		click(button(button), MouseEvent.BUTTON1);
	}

	/** 按 初态 后用鼠标逐个转，得到的状态 */
	private int[] byHand(String moves) throws Exception {
		press(RESET);
		turn(moves);
		return state();
	}

	@Test
	public void buttonsPlayTheScriptSectionBySection() throws Exception {
		// Two sections, U F and F U', give MoveNum 4.
		open("Order", "0", "script", "{first}U;F;&{second}F;U';");
		int[] start = state();
		press(STEP);
		press(STEP);
		press(STEP);
		// Three steps played U, F and F, so the description shown is that of the second section.
		assertEquals(3, num("MoveIndex"));
		assertEquals("second", ((String[]) get("Mshuoming"))[num("Mhao")]);
		press(BACK);
		assertEquals(2, num("MoveIndex"));
		press(END);
		assertEquals(4, num("MoveIndex"));
		assertEquals("second", ((String[]) get("Mshuoming"))[num("Mhao")]); // 描述行：最后一节的
		int[] end = state();
		// Each press waits in idle() until the whole run has been animated.
		press(PLAY_BACK);
		assertArrayEquals(start, state());
		press(PLAY);
		assertArrayEquals(end, state());
		press(RESET);
		assertEquals(0, num("MoveIndex"));
		assertArrayEquals(start, state());
		// Turning U F F U' by hand from the start reaches the scripted end.
		assertArrayEquals(end, byHand("U F F U'"));

		// AppletViewer's showStatus prints to standard output, so stdout is captured to read the
		// status text.
		PrintStream out = System.out;
		ByteArrayOutputStream status = new ByteArrayOutputStream();
		System.setOut(new PrintStream(status, true, "UTF-8"));
		try {
			// Hovering over PLAY, with no click, sets the status line.
			mouse(MouseEvent.MOUSE_MOVED, button(PLAY).x, button(PLAY).y, MouseEvent.NOBUTTON);
			idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(status.toString("UTF-8").contains("连续演示"));
	}

	@Test
	public void stopHaltsPlay() throws Exception {
		// Speed 19 and 20 moves keep the run going long enough to interrupt it; a press alone
		// starts it.
		open("Order", "0", "Speed", "19", "script", "U;F;".repeat(10));
		mouse(MouseEvent.MOUSE_PRESSED, button(PLAY).x, button(PLAY).y, MouseEvent.BUTTON1);
		// Waits for the animation to begin before pressing STOP.
		while (!(Boolean) get("animating"))
			Thread.sleep(5);
		mouse(MouseEvent.MOUSE_PRESSED, button(STOP).x, button(STOP).y, MouseEvent.BUTTON1);
		idle();
		int at = num("MoveIndex");
		assertTrue(at < num("MoveNum"));
		// 300 ms later MoveIndex is unchanged, so play did not resume.
		Thread.sleep(300);
		assertEquals(at, num("MoveIndex"));
	}

	@Test
	public void groupsRepeatAndNest() throws Exception {
		// ((U;)2;F;)2;U' expands to U U F U U F U'.
		open("Order", "0", "script", "((U;)2;F;)2;U';");
		press(END);
		int[] played = state();
		assertArrayEquals(played, byHand("U U F U U F U'"));

		// initScript is applied at load, and the result matches playing the script.
		open("Order", "0", "initScript", "((U;)2;F;)2;U';"); // 初始化序列走另一条路
		assertArrayEquals(played, state());
	}

	@Test
	public void formulaCallsPlayTheFormulaOrItsInverse() throws Exception {
		// [1] and [1]' cancel, and [2]' is U', so the end state equals a single U'.
		open("Order", "0", "Formula", "(U;F;)2;&U;", "script", "[1];[1]';[2]';");
		int[] start = state();
		press(STEP); // 先进入公式，再在公式里一步一步走
		press(STEP);
		assertEquals(true, get("doFormula"));
		assertArrayEquals(new int[] { 0, 1 }, new int[] { num("MoveIndex"), num("FormulaIndex") });
		press(END);
		assertArrayEquals(byHand("U'"), state());
		assertFalse(Arrays.equals(start, state()));

		// [1] is U F, so three steps enter the formula, play U and play F.
		open("Order", "0", "Formula", "U;F;", "script", "[1];R;");
		start = state();
		press(STEP); // 进入公式，走 U、F，公式刚走完
		press(STEP);
		press(STEP);
		press(PLAY_BACK);
		assertArrayEquals(start, state());
		press(END);
		int[] end = state();
		press(PLAY_BACK); // 倒放过公式后再正放
		press(PLAY);
		assertArrayEquals(end, state());
	}

	@Test
	public void hefaRefusesBadTokens() throws Exception {
		// At Order 0 only U' and F are kept from this list, so MoveNum is 2.
		open("Order", "0", "script", "U2;X;2U;2L;U';F;[3];R");
		assertEquals(2, num("MoveNum"));
		assertEquals(Arrays.asList("U';", "F;"), Arrays.asList((String[]) get("Moves")).subList(0, 2));

		// At Order 1 the prefixes 2 and 12 are taken on U and D, while 2L and 12F are dropped.
		open("Order", "1", "script", "2U;12D';2L;12F;");
		assertEquals(2, num("MoveNum"));
		assertEquals(Arrays.asList("2U;", "12D';"), Arrays.asList((String[]) get("Moves")).subList(0, 2));

		for (String script : new String[] { "U; ", "U;(" }) { // 末尾的空格或左括号
			open("Order", "0", "script", script);
			assertEquals(1, num("MoveNum"));
		}
	}

	@Test
	public void playingForwardAndBackThroughGroupsReturnsToTheStart() throws Exception {
		// Nested groups, a two-layer prefix and the inverse of a formula with its own group: PLAY
		// then PLAY_BACK comes back to the start.
		open("Order", "1", "Formula", "(U;2U;)2;F;", "script", "{a}(U;(12U;F;)2;)2;&{b}[1]';D';");
		int[] start = state();
		press(PLAY);
		assertFalse(Arrays.equals(start, state()));
		press(PLAY_BACK);
		assertArrayEquals(start, state());

		open("Order", "0", "Formula", "(U;F;)3;", "script", "(U';(F;)2;)3;[1];");
		start = state();
		int steps = 0;
		// Counts steps to the end, then makes the same number of BACK presses; each STEP,
		// including one that enters a formula, is undone by one BACK.
		do {
			press(STEP);
			steps++;
		} while (num("MoveIndex") < num("MoveNum"));
		while (steps-- > 0)
			press(BACK);
		assertEquals(0, num("MoveIndex"));
		assertArrayEquals(start, state());
	}
}
