/*
 * Tests the formula column at the right. Rows 0 to 2 are the record toggle, ← and ▲, and formulas
 * start at row 3. A right-click applies a formula and a left-click applies its inverse. Recorded
 * turns become a new formula, and ← steps back over the turns before a formula.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** 任务 7、8、9：公式栏、录入新公式、撤消 */
public class FormulaTest extends AppletDriver {

	private static final int FIRST = 3; // [1] 所在的行

	@Test
	public void clickingAFormulaAppliesItOrItsInverse() throws Exception {
		// Formulas are separated by &; {两面} is the first one's description and (U;F;)2 repeats the
		// group twice.
		open("Order", "0", "Formula", "{两面}(U;F;)2;&F;U';");
		int[] start = state();
		right(column(FIRST));
		assertEquals("[1];", record());
		int[] applied = state();
		left(column(FIRST)); // 逆公式，与上一步相消
		assertEquals("", record());
		assertArrayEquals(start, state());
		// Left-click on row 4 applies the inverse of [2], recorded with a trailing quote.
		left(column(FIRST + 1));
		assertEquals("[2]';", record());
		assertEquals(2, num("FormulaNum"));
		assertEquals("两面", ((String[]) get("Fshuoming"))[0]);

		// The trailing space does not count as a second formula.
		open("Order", "0", "Formula", "U;F; "); // 末尾有空格
		assertEquals(1, num("FormulaNum"));

		open("Order", "0");
		turn("U F U F");
		// [1] is (U;F;)2, so turning U F U F by hand gives the same state.
		assertArrayEquals(applied, state());
	}

	@Test
	public void arrowsPageThroughMoreFormulasThanLines() throws Exception {
		// 41 formulas: forty "U;" and then "F;".
		open("Order", "1", "Formula", String.join("&", java.util.Collections.nCopies(40, "U;")) + "&F;");
		int lines = num("lines");
		assertTrue(lines < 41);
		// The ▼ arrow sits just below the last formula row.
		right(column(lines + 3)); // ▼
		assertEquals(1, num("gongshiye"));
		// A page holds lines formulas: with lines = 20, page two shows [21] at row 3 and [41] at
		// row 23.
		right(column(FIRST + 41 - lines - 1)); // 第二页上的 [41]
		assertEquals("[41];", record());
		right(column(2)); // ▲
		assertEquals(0, num("gongshiye"));
	}

	@Test
	public void turnsMadeWhileRecordingBecomeANewFormula() throws Exception {
		open("Order", "0", "Formula", "U;");
		// DYgongshi is 1 while recording.
		right(column(0)); // [◇] 变成 [■]
		assertEquals(1, num("DYgongshi"));
		turn("F U'");
		right(column(0));
		assertEquals(0, num("DYgongshi"));
		// The turns F U' were appended as formula [2].
		assertEquals(2, num("FormulaNum"));
		int[] start = state();
		// [2] is F U', so following it with U F gives F U' U F; U' and U cancel, and two
		// half-turns of F cancel.
		right(column(FIRST + 1));
		turn("U F");
		assertArrayEquals(start, state());
		key(KeyEvent.VK_F6);
		// The F6 page joins the formulas with &, as given on input.
		assertTrue(((TextArea) get("tf")).getText().contains("<param name=\"Formula\" VALUE=\"U;&F;U';\" />"));
	}

	@Test
	public void undoWalksBackTheTurnsBeforeAFormula() throws Exception {
		open("Order", "0", "Formula", "U;");
		turn("F U");
		right(column(FIRST));
		int[] afterFormula = state();
		assertEquals("F;U;[1];", record());
		// Each ← appends the inverse of the last turn before the formula, going backwards.
		right(column(1)); // ←
		assertEquals("F;U;[1];U';", record());
		right(column(1));
		assertEquals("F;U;[1];U';F';", record());
		// Only F and U came before [1], so a third ← changes nothing.
		right(column(1)); // 已到头
		assertEquals("F;U;[1];U';F';", record());
		turn("F U");
		assertArrayEquals(afterFormula, state());
	}
}
