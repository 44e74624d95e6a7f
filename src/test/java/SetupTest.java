/*
 * Tests initScript, which is applied at load; with no script the buttons play its inverse back to
 * solved. It also tests Random=Y, which makes a 30-turn scramble, keeps it as the set-up and
 * switches to the bar with the square reset button.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Test;

/** 任务 6：初始化序列、无 script 时演示其逆序列、随机打乱 */
public class SetupTest extends AppletDriver {

	@Test
	public void initScriptIsAppliedAndTheDemoPlaysItsInverse() throws Exception {
		open("Order", "1", "Formula", "U;F;", "initScript", "{x}2U;&(F;U;)2;[1]';");
		// Solved is the identity: position i holds piece i, for 0 to zongkuaishu - 1.
		int[] solved = IntStream.range(0, num("zongkuaishu")).toArray();
		assertFalse(Arrays.equals(solved, state()));
		// Moves is the set-up reversed with each turn inverted: [1]' becomes [1] and leads, and
		// 2U' from the first section comes last of these four, with the group body listed once.
		assertEquals(Arrays.asList("[1];", "U';", "F';", "2U';"), Arrays.asList((String[]) get("Moves")).subList(0, 4));
		assertEquals(1, num("buttonBar")); // 七个按钮
		click(button(6), MouseEvent.BUTTON1); // 最后
		assertArrayEquals(solved, state());

		open("Order", "0", "initScript", "U;( "); // 末尾的左括号和空格
		// The trailing "(" and space add no move.
		assertEquals(1, num("InitMoveNum"));
	}

	@Test
	public void randomScramblesWithThirtyTurnsKeptAsTheSetUp() throws Exception {
		open("Order", "1", "Random", "Y", "butbgcolor", "00ff00");
		String setUp = (String) get("initScript");
		// Splitting on ';' gives 30 parts, one per turn.
		assertEquals(30, setUp.split(";").length);
		assertEquals(2, num("buttonBar"));
		int y = num("height") + num("top");
		// The pixel 3 in from the left and 3 below the bar top lies in the square button and has
		// the butbgcolor.
		assertEquals(0x00ff00, screen().getRGB(3, y + 3) & 0xffffff); // 方形的初态按钮画出来了
		key(KeyEvent.VK_F4);
		assertEquals(setUp, ((TextArea) get("tf")).getText());
		key(KeyEvent.VK_F2);
		int[] scrambled = state();
		assertFalse(Arrays.equals(IntStream.range(0, num("zongkuaishu")).toArray(), scrambled));
		turn("F");
		// The square button is buttonHeight wide at the left of the bar; it returns to the
		// scramble, not to solved.
		click(new Point(num("buttonHeight") / 2, y + num("buttonHeight") / 2), MouseEvent.BUTTON1);
		assertArrayEquals(scrambled, state());
	}
}
