/*
 * Tests colour editing with coloredit=Y. F9 shows the colour panel, and a right-click then paints
 * the piece under it instead of turning. The tczm and tcqb boxes widen the fill to a face and to
 * the whole puzzle. F7 and F6 export the colours, and F2 returns to turning.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** 任务 11：颜色编辑 */
public class ColourEditTest extends AppletDriver {

	/**
	 * setState does not notify item listeners, so the selection event is posted by hand.
	 */
	private void choose(Checkbox box) throws Exception {
		box.setState(true);
		post(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		idle();
	}

	private String exported(String face) throws Exception {
		key(KeyEvent.VK_F7);
		String text = ((TextArea) get("tf")).getText();
		int at = text.indexOf(face + "=");
		// Takes the text between "FaceU=" and the next ';'.
		return text.substring(at + face.length() + 1, text.indexOf(';', at));
	}

	@Test
	public void piecesAreFilledAndExportedAsFaceColours() throws Exception {
		open("Order", "0", "coloredit", "Y");
		turn("F");
		Point p = on('U');
		int n = position(p);
		assertNotEquals(n, state()[n]); // F 转过后，这里是别处来的块
		key(KeyEvent.VK_F9);
		assertTrue(((Panel) get("colorpl")).isVisible());
		choose(((Checkbox[]) get("colorbox"))[3]);
		int[] before = state();
		right(p);
		assertArrayEquals(before, state()); // 只填色，不转
		assertEquals(3, ((Face) ((Object[]) get("moqiu"))[state()[n]]).c);
		String faceU = exported("FaceU");
		// n is a U position, so it also indexes that face's export string.
		assertEquals('3', faceU.charAt(n));
		// U has 13 pieces at Order 0, so 12 characters other than 3 means only one piece was
		// painted.
		assertEquals(12, faceU.replace("3", "").length()); // 只这一块

		choose((Checkbox) get("tczm")); // 整面
		right(on('F'));
		// F has 17 pieces at Order 0, all of them now colour 3.
		assertTrue(exported("FaceF").matches("3{17}"));
		choose((Checkbox) get("tcqb")); // 全部
		choose(((Checkbox[]) get("colorbox"))[7]);
		right(p);
		// With the whole-puzzle fill every piece becomes 7; D (13) and R (17) are checked in the
		// F7 and F6 output.
		assertTrue(exported("FaceD").matches("7{13}"));
		key(KeyEvent.VK_F6);
		assertTrue(((TextArea) get("tf")).getText().contains("<param name=\"FaceR\" VALUE=\"77777777777777777\" />"));

		key(KeyEvent.VK_F2); // 回到转动
		turn("F");
		assertEquals("F;", record());
	}
}
