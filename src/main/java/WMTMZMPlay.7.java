import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// Routines of the WMTMZMPlay applet that parse move and formula scripts into tables,
// run the initial move sequence, draw the button bar, reset the puzzle state, and
// adjust bracket repeat counters.
public final class WMTMZMPlay extends Applet
    implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{

   private int width, height, top;
   private double da11, da12, da13, da21, da22, da23, da31, da32, da33;
   private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;

   private Face moqiu[], moqiubf[];
   private int XCube[], XCubebf[];
   private int zongkuaishu;
   private int mianzhishi[] = {0, 1, 2, 3, 4, 5, 6, 7};
   private int m_mianzhishi[] = new int[8];
   private int Locked[] = new int[5];
   private int Lockedbf[] = new int[5];

   private int buttonBar;
   private int buttonHeight, buttonWidth;
   private boolean drawButtons = true;
   private int buttonPressed = -1;
   private Color buttonBgColor;

   private int moveFlag = 0;
   private int MoveNum = 0;
   private int MoveDNum = 0;
   private int MkuohaoNum = 0;
   private String Moves[];
   private String Mshuoming[];
   private int MoveBS[][];
   private int MoveKH[][];
   /**
    * These stacks hold the indices of open bracket groups, at most 15 levels deep.
    */
   private int Mkuohaozhan[] = new int[15];
   private int Mtop;
   private int InitMoveNum = 0;
   private int InitMoveDNum = 0;
   private int IMkuohaoNum = 0;
   private String InitMoves[];
   private int InitMoveBS[][];
   private int InitMoveKH[][];
   private int IMkuohaozhan[] = new int[15];
   private int IMtop;
   private int FormulaNum = 0;
   private int FkuohaoNum = 0;
   private String Formula[];
   private int FormulaBS[][];
   private int FormulaKH[][];
   private int Fkuohaozhan[] = new int[15];
   private int Ftop;

   private int MoveIndex;
   private int FormulaIndex;
   private int Fkhindex, Mkhindex;
   private int Fhao, Mhao;
   private int moveDir;  // 1 steps forward through a formula, -1 steps backward
   private boolean endflag, doFormula;
   private boolean edited;
   private boolean FormulaDir, Formulaend;
   private int olddir;
   private String Mtext;

   void getMoves(String huanyuan) {
      int i, j, mspos;
      String text = null;

      j = zifugeshu(huanyuan, ';');
      // The arrays are sized from the separator counts plus two. For example, "R;U;" has 2
      // semicolons and gets 4 slots.
      if (j != 0)
         Moves = new String[j + 2];
      j = zifugeshu(huanyuan, '&');
      if (j != 0) {
         MoveBS = new int[j + 2][2];
         Mshuoming = new String[j + 1];
         MoveBS[0][0] = 0;
         MoveBS[0][1] = 0;
      }
      else {
         MoveBS = new int[2][2];
         Mshuoming = new String[2];
         MoveBS[0][0] = 0;
         MoveBS[0][1] = 0;
      }
      j = zifugeshu(huanyuan, '(');
      zifugeshu(huanyuan, ')');
      if (j != 0)
         MoveKH = new int[j + 2][4];
      else {
         MoveKH = new int[2][4];
      }
      // Every row starts with -1 as its start and end. A -1 start never equals a move index, so
      // the scan for brackets opening at the current move stops at the first unused row.
      for (i = 0; i < j + 2; i++) {
         MoveKH[i][0] = -1;
         MoveKH[i][1] = -1;
      }
      MoveNum = 0;
      MoveDNum = 0;
      MkuohaoNum = 0;
      mspos = 0;
      int pos = 0;
      int k = 0;

      while (pos < huanyuan.length()) {
         i = pos;
         if (mspos == 0) {
            while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
               pos++;
            if (huanyuan.charAt(pos) == '{') {
               pos++;
               k = huanyuan.indexOf('}', pos);
               if (k != -1) {
                  text = huanyuan.substring(pos, k);
                  // The text in braces at the start of a section is that section's description. It
                  // is empty when there are no braces.
                  Mshuoming[MoveDNum] = text;
                  pos = k + 1;
               }
               else
                  Mshuoming[MoveDNum] = "";
            }
            else
               Mshuoming[MoveDNum] = "";
            mspos = 1;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* opening brackets ( */
         while (huanyuan.charAt(pos) == '(') {
            // Row layout: [0] is the first move inside, [1] is the move index just past the group,
            // [2] is the repeat count and [3] is the running counter used while playing.
            MoveKH[MkuohaoNum][0] = MoveNum;
            MoveKH[MkuohaoNum][1] = -1;
            MkuohaoNum += 1;
            pos++;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* closing bracket ) with repeat count */
         if (huanyuan.charAt(pos) == ')') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (k > 0) {
               // A closing bracket attaches to the newest bracket still open (end == -1). For
               // "((R;)2 U;)3", the inner group covers move 0 twice and the outer covers moves
               // 0..1 three times. A ")" with no count, or with count 0, leaves its bracket open,
               // so a later ")" can close it.
               for (j = MkuohaoNum - 1; j >= 0; j--) {
                  if (MoveKH[j][1] == -1) {
                     MoveKH[j][1] = MoveNum;
                     MoveKH[j][2] = k;
                     break;
                  }
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* section marker & */
         if (huanyuan.charAt(pos) == '&') {
            MoveDNum += 1;
            // Section n covers moves MoveBS[n][0] up to MoveBS[n+1][0], and its brackets start at
            // row MoveBS[n][1].
            MoveBS[MoveDNum][0] = MoveNum;
            MoveBS[MoveDNum][1] = MkuohaoNum;
            mspos = 0;
            pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* formula reference [n] or [n]' */
         if (huanyuan.charAt(pos) == '[') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ']')
               pos++;
            if (pos < huanyuan.length()) {
               if (huanyuan.charAt(pos) == '\'') {
                  pos++;
                  // Formula references are kept only when k is in 1..FormulaNum, so the formulas
                  // must be parsed first. They are stored in the normalized form "[k];" or
                  // "[k]';", which doInitMove reads back by their leading '['.
                  if (k > 0 && k <= FormulaNum) {
                     Moves[MoveNum] = "[" + k + "]';";
                     MoveNum += 1;
                  }
               }
               else if (k > 0 && k <= FormulaNum) {
                  Moves[MoveNum] = "[" + k + "];";
                  MoveNum += 1;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }

         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* plain move up to ; */
         j = huanyuan.indexOf(';', pos);
         if (j != -1) {
            text = huanyuan.substring(pos, j + 1);
            pos = j + 1;
            if (hefa(text)) {
               Moves[MoveNum] = text;
               MoveNum += 1;
            }
         }
         // This guarantees progress. A character that no branch consumes is skipped, so the loop
         // always ends.
         if (i == pos) {
            pos++;
         }
      }
      // This closes a trailing section that has no "&" after it, so that MoveBS[MoveDNum] always
      // marks the end of the last section.
      if (MoveNum > MoveBS[MoveDNum][0]) {
         MoveDNum += 1;
         MoveBS[MoveDNum][0] = MoveNum;
         MoveBS[MoveDNum][1] = MkuohaoNum;
      }

   }

   void getInitMoves(String huanyuan) {
      int i, j, mspos;
      String text = null;

      j = zifugeshu(huanyuan, ';');
      if (j != 0)
         InitMoves = new String[j + 2];
      j = zifugeshu(huanyuan, '&');
      if (j != 0) {
         InitMoveBS = new int[j + 2][2];
         InitMoveBS[0][0] = 0;
         InitMoveBS[0][1] = 0;
      }
      else {
         InitMoveBS = new int[2][2];
         InitMoveBS[0][0] = 0;
         InitMoveBS[0][1] = 0;
      }
      j = zifugeshu(huanyuan, '(');
      zifugeshu(huanyuan, ')');
      if (j != 0)
         InitMoveKH = new int[j + 2][4];
      else {
         InitMoveKH = new int[2][4];
      }
      // Every row starts with -1 as its start and end. A -1 start never equals a move index, so
      // the scan at 488 stops at the first unused row.
      for (i = 0; i < j + 2; i++) {
         InitMoveKH[i][0] = -1;
         InitMoveKH[i][1] = -1;
      }
      InitMoveNum = 0;
      InitMoveDNum = 0;
      IMkuohaoNum = 0;
      mspos = 0;
      int pos = 0;
      int k = 0;

      while (pos < huanyuan.length()) {
         i = pos;
         if (mspos == 0) {
            while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
               pos++;
            if (huanyuan.charAt(pos) == '{') {
               pos++;
               k = huanyuan.indexOf('}', pos);
               if (k != -1) {
                  pos = k + 1;
               }
            }
            mspos = 1;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* opening brackets ( */
         while (huanyuan.charAt(pos) == '(') {
            InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
            InitMoveKH[IMkuohaoNum][1] = -1;
            IMkuohaoNum += 1;
            pos++;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* closing bracket ) with repeat count */
         if (huanyuan.charAt(pos) == ')') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (k > 0) {
               for (j = IMkuohaoNum - 1; j >= 0; j--) {
                  if (InitMoveKH[j][1] == -1) {
                     InitMoveKH[j][1] = InitMoveNum;
                     InitMoveKH[j][2] = k;
                     break;
                  }
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* section marker & */
         if (huanyuan.charAt(pos) == '&') {
            InitMoveDNum += 1;
            InitMoveBS[InitMoveDNum][0] = InitMoveNum;
            InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
            mspos = 0;
            pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* formula reference [n] or [n]' */
         if (huanyuan.charAt(pos) == '[') {
            pos++;
            k = 0;
            if (pos < huanyuan.length()) {
               while (pos < huanyuan.length()
                  && huanyuan.charAt(pos) >= '0'
                  && huanyuan.charAt(pos) <= '9') {
                  k = k * 10 + huanyuan.charAt(pos) - '0';
                  pos++;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ']')
               pos++;
            if (pos < huanyuan.length()) {
               if (huanyuan.charAt(pos) == '\'') {
                  pos++;
                  if (k > 0 && k <= FormulaNum) {
                     InitMoves[InitMoveNum] = "[" + k + "]';";
                     InitMoveNum += 1;
                  }
               }
               else if (k > 0 && k <= FormulaNum) {
                  InitMoves[InitMoveNum] = "[" + k + "];";
                  InitMoveNum += 1;
               }
            }
            if (pos < huanyuan.length() && huanyuan.charAt(pos) == ';')
               pos++;
            continue;
         }
         while (pos < huanyuan.length() && huanyuan.charAt(pos) == ' ')
            pos++;

         /* plain move up to ; */
         j = huanyuan.indexOf(';', pos);
         if (j != -1) {
            text = huanyuan.substring(pos, j + 1);
            pos = j + 1;
            if (hefa(text)) {
               InitMoves[InitMoveNum] = text;
               InitMoveNum += 1;
            }
         }
         if (i == pos) {
            pos++;
         }
      }
      if (InitMoveNum > InitMoveBS[InitMoveDNum][0]) {
         InitMoveDNum += 1;
         InitMoveBS[InitMoveDNum][0] = InitMoveNum;
         InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
      }

   } /* getInitMoves */


   private void doInitMove() {
      boolean bl = true;

      moveFlag = 1;
      moveDir = 1;
      doFormula = false;
      IMtop = -1;
      Ftop = -1;

      while (bl) {
         if (doFormula) {
            if (moveDir == 1) {
               while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
                  FormulaKH[Fkuohaozhan[Ftop]][3] -= 1;
                  if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
                     FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
                     Fkhindex = Fkuohaozhan[Ftop];
                     break;
                  }
                  Ftop--;
               }
               // The formula is finished when the index reaches the next section's first move.
               if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
                  doFormula = false;
                  if (!FormulaDir)
                     moveDir = -moveDir;
               }
               if (doFormula) {
                  while (FormulaIndex == FormulaKH[Fkhindex][0]) {
                     if (FormulaKH[Fkhindex][3] == 0) {
                        FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                        Ftop += 1;
                        Fkuohaozhan[Ftop] = Fkhindex;
                     }
                     Fkhindex += 1;
                  }
                  doMove(Formula[FormulaIndex]);
                  FormulaIndex += 1;
               }
            }
            else {
               // In reverse play, [3] counts completed passes upward from 0. A group is left once
               // it reaches [2], and it is reset to 0 so it can be entered again.
               while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0]) {
                  FormulaKH[Fkuohaozhan[Ftop]][3] += 1;
                  if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
                     Fkhindex = Fkuohaozhan[Ftop];
                     FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
                     break;
                  }
                  FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                  Fkhindex = Fkuohaozhan[Ftop];
                  Ftop--;
               }
               if (FormulaIndex <= FormulaBS[Fhao][0]) {
                  doFormula = false;
                  if (!FormulaDir)
                     moveDir = -moveDir;
               }
               if (doFormula) {
                  // Groups that end at the current index are pushed before stepping back, starting
                  // with the innermost open group or the section's first group.
                  int index = Ftop < 0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop];

                  for (; index < FormulaBS[Fhao + 1][1]; index += 1) {
                     if (FormulaIndex == FormulaKH[index][1] && FormulaKH[index][3] == 0) {
                        Ftop += 1;
                        Fkuohaozhan[Ftop] = index;
                     }
                  }
                  FormulaIndex -= 1;
                  if (FormulaIndex >= 0)
                     doMove(Formula[FormulaIndex]);
               }
            }
         }
         else {
            // At a group's end the remaining count drops by one. While it is still above 0, play
            // jumps back to the group's first move. At 0 the group is popped and the next
            // enclosing group is checked.
            while (IMtop >= 0 && MoveIndex == InitMoveKH[IMkuohaozhan[IMtop]][1]) {
               /* reached the end of a bracket group */
               InitMoveKH[IMkuohaozhan[IMtop]][3] -= 1;
               if (InitMoveKH[IMkuohaozhan[IMtop]][3] > 0) {
                  MoveIndex = InitMoveKH[IMkuohaozhan[IMtop]][0];
                  Mkhindex = IMkuohaozhan[IMtop];
                  break;
               }
               IMtop--;
            }
            endflag = false;
            if (MoveIndex >= InitMoveNum) {
               bl = false;
               endflag = true;
            }
            if (!endflag) {
               // Entering a group whose counter is 0 arms it with its repeat count and pushes it.
               // Already armed groups are only stepped over, so their counts are not reset when
               // play jumps back to their start.
               while (MoveIndex == InitMoveKH[Mkhindex][0]) {
                  if (InitMoveKH[Mkhindex][3] == 0) {
                     InitMoveKH[Mkhindex][3] = InitMoveKH[Mkhindex][2];
                     IMtop += 1;
                     IMkuohaozhan[IMtop] = Mkhindex;
                  }
                  Mkhindex += 1;
               }
               if (InitMoves[MoveIndex].charAt(0) == '[') {
                  int j = 1, k = 0;

                  while (j < InitMoves[MoveIndex].length()
                     && InitMoves[MoveIndex].charAt(j) >= '0'
                     && InitMoves[MoveIndex].charAt(j) <= '9') {
                     k = k * 10 + InitMoves[MoveIndex].charAt(j) - '0';
                     j += 1;
                  }
                  if (j < InitMoves[MoveIndex].length())
                     j += 1;
                  if (j < InitMoves[MoveIndex].length()) {
                     FormulaDir = true;
                     if (InitMoves[MoveIndex].charAt(j) == '\'')
                        FormulaDir = false;
                  }
                  if (k > 0 && k <= FormulaNum) {
                     Ftop = -1;
                     Fhao = k - 1;
                     doFormula = true;
                     if (FormulaDir) {
                        Fkhindex = FormulaBS[Fhao][1];
                        FormulaIndex = FormulaBS[Fhao][0];
                     }
                     else {
                        // "[k]'" plays formula k in reverse. It starts from the section's end with
                        // moveDir flipped, and moveDir is flipped back when the formula ends
                        // (FormulaDir is false).
                        moveDir = -moveDir;
                        Fkhindex = FormulaBS[Fhao + 1][1];
                        FormulaIndex = FormulaBS[Fhao + 1][0];
                     }
                     for (k = 0; k < FkuohaoNum; k += 1)
                        FormulaKH[k][3] = 0;  // formula starts, reset its repeat counters
                  }
               }
               else
                  doMove(InitMoves[MoveIndex]);
               // The index advances before any formula moves run. The following iterations play
               // the formula, then continue with the next init move.
               MoveIndex += 1;
            }
         }
      }
      // The init sequence is applied all at once. Afterwards the move cursor is rewound, so
      // interactive play starts at the first entry of Moves.
      moveFlag = 0;
      MoveIndex = 0;
      Mkhindex = 0;
      Mhao = 0;
      Mtop = -1;
   }


   private void drawButtons(Graphics g) {
      int x = 0;
      // Mode 2 draws a single square button at the left edge of the bar. Any mode other than 1 or
      // 2 turns button drawing off.
      if (buttonBar == 2) {
         g.setColor(buttonBgColor);
         g.fill3DRect(0, height + top, buttonHeight, buttonHeight, buttonPressed != 0);
         // Adding 1 before halving rounds the centre down the bar for odd heights.
         drawButton(g, 0, buttonHeight / 2, height + top + (buttonHeight + 1) / 2);
      }

      else if (buttonBar == 1) { // horizontally, at bottom
         g.setClip(0, height + top, width, buttonHeight);
         for (int i = 0; i < 7; i += 1) {
            // Dividing the remaining width by the remaining buttons spreads the leftover pixels
            // over the last buttons. Width 100 gives 14,14,14,14,14,15,15.
            buttonWidth = (width - x) / (7 - i);

            g.setColor(buttonBgColor);
            // A button is drawn raised unless it is the pressed one.
            g.fill3DRect(x, height + top, buttonWidth, buttonHeight, buttonPressed != i);
            drawButton(g, i, x + buttonWidth / 2, height + top + buttonHeight / 2);
            x += buttonWidth;
         }
      }
      else
         drawButtons = false;
   }


   private void clear() {
      MoveIndex = 0;
      Mkhindex = 0;
      Mhao = 0;
      Mtop = -1;
      moveDir = 1;
      Formulaend = false;
      FormulaDir = true;
      endflag = false;
      doFormula = false;
      Ftop = -1;
      edited = false;
      olddir = 1;
      Mtext = "";

      int ii;
      for (ii = 0; ii < zongkuaishu; ii += 1) {
         // The faces and cube state are restored from the backups taken earlier, and the view
         // matrix from the m_a values.
         moqiu[ii] = CopyFace(moqiubf[ii]);
         XCube[ii] = XCubebf[ii];
      }

      // Zeroed counters mark every group as not yet entered, so each group re-arms with its full
      // repeat count.
      for (ii = 0; ii < FkuohaoNum; ii += 1)
         FormulaKH[ii][3] = 0;
      for (ii = 0; ii < MkuohaoNum; ii += 1)
         MoveKH[ii][3] = 0;
      // Only entries 0..4 are restored from the saved copy, and entries 5..7 keep their current
      // values.
      for (ii = 0; ii < 5; ii += 1)
         mianzhishi[ii] = m_mianzhishi[ii];
      for (ii = 0; ii < 5; ii += 1)
         Locked[ii] = Lockedbf[ii];
      da11 = m_a11;
      da12 = m_a12;
      da13 = m_a13;
      da21 = m_a21;
      da22 = m_a22;
      da23 = m_a23;
      da31 = m_a31;
      da32 = m_a32;
      da33 = m_a33;
   }


   private void ZXtiaozhengzhan() {
      // Adds one to the counter of every open move group on the stack. FXtiaozhengzhan does the
      // opposite.
      for (int i = Mtop; i >= 0; i--) {
         MoveKH[Mkuohaozhan[i]][3] += 1;
      }
      // Formula counters shift with the play direction, +1 forward and -1 in reverse, and this is
      // the same in both methods.
      if (doFormula) {
         if (moveDir == 1) {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] += 1;
         }
         else {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] -= 1;
         }
      }
   }


   private void FXtiaozhengzhan() {
      for (int i = Mtop; i >= 0; i--) {
         MoveKH[Mkuohaozhan[i]][3] -= 1;
      }
      if (doFormula) {
         if (moveDir == 1) {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] += 1;
         }
         else {
            for (int i = Ftop; i >= 0; i--)
               FormulaKH[Fkuohaozhan[i]][3] -= 1;
         }
      }
   }

}
