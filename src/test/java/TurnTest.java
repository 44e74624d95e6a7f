/*
 * Tests turning by clicking a side, and how turns are recorded. A side turns 180°, so two clicks
 * cancel. U and D turn in thirds, so two right-clicks merge into one left turn. Shift and Ctrl
 * pick the layers, and a locked piece stops a turn.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.Test;

/** 任务 2：点击转面，记入步骤，一步和它的逆步相消 */
public class TurnTest extends AppletDriver {

	@Test
	public void clickingASideTurnsItHalfWayAndRecordsIt() throws Exception {
		open("Order", "0");
		int[] start = state();
		turn("F");
		assertEquals("F;", record());
		assertFalse(Arrays.equals(start, state()));
		turn("F"); // 180° 两次回原位，记录相消
		assertEquals("", record());
		assertArrayEquals(start, state());
	}

	@Test
	public void endFacesTurnInThirdsAndMerge() throws Exception {
		open("Order", "0");
		int[] start = state();
		// U turns 120°: two right-clicks are recorded as one U', and a third cancels it.
		turn("U U");
		assertEquals("U';", record());
		turn("U");
		assertEquals("", record());
		assertArrayEquals(start, state());
		turn("U'");
		assertEquals("U';", record());
		turn("F U F");
		// Turns on different faces do not merge.
		assertEquals("U';F;U;F;", record());
	}

	@Test
	public void shiftTurnsTheMiddleLayerAndCtrlBothLayers() throws Exception {
		open("Order", "1");
		hold(KeyEvent.VK_SHIFT);
		turn("U");
		release(KeyEvent.VK_SHIFT);
		turn("U");
		// Shift turns the middle layer as 2U; Ctrl turns both layers as 12U, which ends in the
		// same state as 2U then U.
		assertEquals("2U;U;", record());
		int[] apart = state();

		open("Order", "1");
		hold(KeyEvent.VK_CONTROL);
		turn("U");
		release(KeyEvent.VK_CONTROL);
		assertEquals("12U;", record());
		assertArrayEquals(apart, state());
	}

	@Test
	public void lockedPiecesBlockATurn() throws Exception {
		open("Order", "0", "locked", "00200"); // L 面的块藏起，F U 之后有几块到了 F 面
		turn("F U");
		int[] before = state();
		// The blocked F turn changes nothing and is not recorded.
		turn("F");
		assertEquals("F;U;", record());
		assertArrayEquals(before, state());
	}
}
