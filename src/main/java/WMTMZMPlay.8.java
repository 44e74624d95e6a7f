import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class WMTMZMPlay extends Applet
  implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
  private int width, height;
  private int top, buttonBar, buttonHeight, textHeight;
  private boolean outlined = false;
  private Color bgColor2, hlColor, textColor;

  private int moveFlag = 0;
  private boolean hlflag;
  private int MoveNum = 0;
  private int MoveDNum = 0;
  private int MkuohaoNum = 0;
  private String[] Moves;
  private String[] Mshuoming;
  private int[][] MoveBS;
  private int[][] MoveKH;


  private int FormulaNum = 0;
  private int FkuohaoNum = 0;
  private String[] Formula;
  private String[] Fshuoming;
  /**
   * Row k holds the first move index and the first bracket row of formula k. Row k+1 marks its
   * end, so there must be FormulaNum+1 rows.
   */
  private int[][] FormulaBS;
  /**
   * Columns: start move index, end move index (exclusive), repeat count, repeats remaining during
   * play.
   */
  private int[][] FormulaKH;
  /**
   * Stack of open bracket rows; nesting deeper than 15 groups does not fit.
   */
  private int[]   Fkuohaozhan = new int[15];
  private int Ftop;
  private int MoveIndex, FormulaIndex;
  private int Fkhindex;
  private int Fhao;
  private int Mhao;

  private boolean animating;
  private Thread animThread = null;
  private int moveDir;
  private boolean moveOne, moveAnimated;
  private boolean interrupted, restarted;
  private boolean doFormula, endflag, edited;
  private boolean FormulaDir;

  private int xianshi;
  private int olddir;
  /**
   * Holding animThread's monitor while stopAnimation waits is allowed, because Java monitors are
   * reentrant.
   */
  private void startAnimation(int dir) {
    synchronized (animThread) {
      stopAnimation();
      moveOne = false;
      moveAnimated = true;
      moveFlag = 0;
      if (edited) {
        clear();
        edited = false;
      }
      switch (dir) {
        case 0:				// forward
          if (MoveIndex >= MoveNum) {
            clear();
            olddir=1;
          }
          // olddir remembers the last direction. Reversing flips moveDir and adjusts the group
          // stack before moving.
          if (olddir==-1) {
            moveDir = - moveDir;
            ZXtiaozhengzhan();
          }
          olddir = 1;
          hlflag = true;
          break;
        case 1:				// backward
          if (olddir ==1) {
            moveDir = - moveDir;
            FXtiaozhengzhan();
          }
          olddir = -1;
          // These early returns skip the notify, so the worker is not woken.
          if (MoveIndex == 0) {
            xianshi = 1;
            moveAnimated = false;
            return;
          }
          hlflag = true;
          break;
        case 2:				// 向前单步
          if (olddir ==-1) {
            moveDir = - moveDir;
            ZXtiaozhengzhan();
          }
          olddir = 1;
          if (endflag && MoveIndex >= MoveNum) {
            xianshi = 1;
            moveAnimated = false;
            return;
           }
           hlflag = true;
           moveOne = true;
           break;
         case 3:				// 向后单步
           if (olddir == 1) {
              moveDir = - moveDir;
              FXtiaozhengzhan();
           }
           olddir = -1;
           if (endflag && MoveIndex <= 0) {
              xianshi = 1;
              return ;
          }
          hlflag = true;
          moveOne = true;
          break;
        case 4:				// 继续向前动画
          if (olddir == -1) {
             moveDir = - moveDir;
             ZXtiaozhengzhan();
          }
          olddir = 1;
          if (endflag && MoveIndex >= MoveNum) {
             xianshi = 1;
             moveAnimated = false;
             return;
          }
          moveFlag = 1;
          xianshi = 1;
          break;
      }
      animThread.notify();
    }
  }
  /**
   * Must run while holding animThread's monitor. The wait() returns only after another thread
   * notifies on animThread, or on interruption.
   */
  public void stopAnimation() {
    synchronized (animThread) {
      restarted = true;
      moveAnimated = false;
      animThread.notify();
      try {
        animThread.wait();
      } catch (InterruptedException e) {
        interrupted = true;
      }
      restarted = false;
    }
  }

  void drawButton(Graphics g, int index, int left, int top) {
    g.setColor(Color.white);
    switch (index) {
      case 0: // <end
        drawRect(g, left - 4, top - 3, 3, 7);
        drawArrow(g, left + 3, top,  -1);
        break;
      case 1: // <
        drawRect(g, left + 2, top - 3, 3, 7);
        drawArrow(g, left, top, -1);
        break;
      case 2: // <
        drawArrow(g, left + 2, top, -1);
        break;
      case 3: // ||/>
       if (animating) drawRect(g, left - 3, top - 3, 7, 7);
       else {
         drawRect(g, left - 3, top - 2, 7, 5);
         drawRect(g, left - 1, top - 4, 3, 9);
       }
       break;
      case 4: // >
        drawArrow(g,  left- 2, top, 1);
        break;
      case 5: // end>
        drawRect(g, left - 4, top - 3, 3, 7);
        drawArrow(g, left, top,  1);
        break;
      case 6: // >>
        drawRect(g, left + 1, top - 3, 3, 7);
        drawArrow(g, left - 4, top,  1);
        break;
      case 7: // >
        drawArrow(g, left - 2, top,  1);
        break;
    }
  }

  void drawArrow(Graphics g, int left, int top, int dir) {
    int i;
    g.setColor(Color.black);
    g.drawLine(left, top - 3, left, top + 3);
    left += dir;
    // The range test works for either dir: i runs 0..3 or 0..-3, giving column heights 3, 2, 1, 0.
    for (i = 0; i >= -3 && i <= 3; i += dir) {
      int h = 3 - i * dir;
      g.drawLine(left + i, top + h, left + i, top - h);
    }
    g.setColor(Color.white);
    for (i = 0; i >= -1 && i <= 1; i += dir) {
      int h = 1 - i * dir;
      g.drawLine(left + i, top + h, left + i, top - h);
    }
  }

  private static void drawRect(Graphics g, int left, int top, int width, int height) {
    g.setColor(Color.black);
    g.drawRect(left, top, width - 1, height - 1);
    g.setColor(Color.white);
    g.fillRect(left + 1, top + 1, width - 2, height - 2);
  }

  /**
   * (x, y) pairs for the eight neighbouring pixels used to outline text.
   */
  private static final int[] textOffset = {1,1, -1,-1, -1,1, 1,-1, -1,0, 1,0, 0,1, 0,-1};
  private void drawString(Graphics g, String text, int left, int top) {
    int i;
    if (outlined) {
      g.setColor(Color.black);
      for (i = 0; i < textOffset.length; i += 2) {
        g.drawString(text, left + textOffset[i], top + textOffset[i + 1]);
      }
      g.setColor(Color.white);
    } else g.setColor(textColor);
    g.drawString(text, left, top - 6);
  }
    private String zuoKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = 0; i < kuohaoNum; i ++)
            if (kuohao[i][0] == index)
                ss = ss + "(";
        return ss;
    }

    private String youKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        // Starts at row kuohaoNum itself, so the array must hold at least kuohaoNum+1 rows.
        for (i = kuohaoNum; i >=0; i --)
            if (kuohao[i][1] == index + 1)
                if(kuohao[i][3] == 0)
                    ss = ss +")" + kuohao[i][2]+ ";";
                else ss = ss + ")" + kuohao[i][3] + ";";
        return ss;
    }
    private String moveText (String[] moves,int[][] kuohao,int index,int indexTo,int kuohaoNum)
    {
        if (index >= moves.length) return "";
        String text = "";
        for (int i = index; i < indexTo; i++)
            text = text + zuoKH(kuohao,i,kuohaoNum) + moves[i] + youKH(kuohao,i,kuohaoNum);
        return text;
    }
 private void drawMoveText(String[] moves, int[][] kuohao, int index,int indexFrom, int indexTo, int kuohaoNum,
                                          Graphics g, int indent)
  {
      g.setClip(0, indent, width, 2 * textHeight);
      g.setColor(bgColor2);
      g.fillRect(0, indent, width, 2 * textHeight);
      String text0 = moveText(moves,kuohao,indexFrom,index,kuohaoNum);
      String text1 = "",text2 = "";
      if (index >= indexTo) {
          text1 = ""; 
      } else {
          text1 = moves[index];
          text0 = text0 + zuoKH(kuohao,index,kuohaoNum);
      }
      if (index + 1 < indexTo)
          text2 = text2 + youKH(kuohao,index,kuohaoNum) +
            moveText(moves,kuohao,index + 1,indexTo,kuohaoNum);
      else if (index + 1 == indexTo)
          text2 = text2 + youKH(kuohao,index,kuohaoNum);
      int width0 = (text0.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text0));
      int width1 = (text1.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text1));
      int width2 = (text2.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text2));
      int start = 1;
      // Centres the current move, but never leaves a gap at the right edge. With width 300, width0
      // 250, width1 20 and width2 200, start is max(-110, -172) = -110, so the move sits at 140 to
      // 160.
      if (start + width0 + width1 + width2 > width) {
          start = Math.max(Math.min(1, width / 2 - width0 - width1 / 2),
              width - width0 - width1 - width2 - 2);
      }
      if (hlflag && width1 > 0) {
          g.setColor(hlColor);
          g.fillRect(start + width0 - 1, indent, width1 + 2, textHeight);
      }
      g.setColor(Color.black);
      if (width0 > 0) drawString(g, text0, start, indent + textHeight);
      if (width1 > 0) drawString(g, text1, start + width0, indent + textHeight);
      if (width2 > 0) drawString(g, text2, start + width0 + width1, indent + textHeight);
  }

    private String FzuoKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = 0; i < kuohaoNum; i ++)
            if (kuohao[i][1] == index + 1)
                ss = ss + "(";
        return ss;
    }

    private String FyouKH (int[][] kuohao,int index,int kuohaoNum)
    {
        String ss = "";
        int i;
        for (i = kuohaoNum; i >=0; i --)
            if (kuohao[i][0] == index)
                if(kuohao[i][3] == 0)
                    ss = ss +")" + kuohao[i][2]+ ";";
                else ss = ss + ")" + (kuohao[i][2]-kuohao[i][3]) + ";";
        return ss;
    }

    /**
     * Toggles a prime after the leading letter run: "R2" becomes "R'2", and "R'2" becomes "R2".
     */
    private String Fmove(String[] moves,int index)
    {
        String ss = "";
       int i = -1;
       if(moves[index].charAt(0) < 'A' || moves[index].charAt(0) > 'z')
       for(i = 0;i < moves[index].length() && (moves[index].charAt(i) < 'A' || moves[index].charAt(i) > 'z');
         i ++);
       else {
         for(i = 0;i < moves[index].length() && moves[index].charAt(i) >= 'A' && moves[index].charAt(i) <= 'z';
         i ++);
         i --;
       }
      if(moves[index].charAt(i+1) == '\'') {
          ss = moves[index].substring(0,i+1);
          i = i +1;
      }
     else {
         ss =  moves[index].substring(0,i+1);
         ss = ss + "'";
     }
       ss = ss + moves[index].substring(i+1);
     return ss;
    }

    /**
     * Builds the inverse: moves in reverse order, each one inverted.
     */
    private String moveFText (String[] moves,int[][] kuohao,int index,int indexTo,int kuohaoNum)
    {
        if (index >= moves.length) return "";
        String text ="";
        for (int i = indexTo-1; i >= index; i--)
            text= text+ FzuoKH(kuohao,i,kuohaoNum) + Fmove(moves,i) + FyouKH(kuohao,i,kuohaoNum);
        return text;
    }

    private void drawMoveFText(String[] moves, int[][] kuohao, int index,int indexFrom, int indexTo, int kuohaoNum,
                               Graphics g, int indent)
  {
      g.setClip(0,indent,width,2*textHeight);
      g.setColor(bgColor2);
      g.fillRect(0, indent, width, 2 * textHeight);
      String text0="";
      String text1="";
      String text2="";
      if (index >= indexTo)
          text0 = moveFText(moves,kuohao,indexFrom,indexTo,kuohaoNum);
      else {
          text1 = Fmove(moves,index);
          if (index+1 < indexTo)
            text0 = moveFText(moves,kuohao,index+1,indexTo,kuohaoNum) + FzuoKH(kuohao,index,kuohaoNum);
          else
            text0 = FzuoKH(kuohao,index,kuohaoNum);
          if (index > indexFrom) 
            text2 = FyouKH(kuohao,index,kuohaoNum) + moveFText(moves,kuohao,indexFrom,index,kuohaoNum);
          else
            text2 = FyouKH(kuohao,index,kuohaoNum);
      }
      int width0 = (text0.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text0));
      int width1 = (text1.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text1));
      int width2 = (text2.length() == 0 ? 0 : g.getFontMetrics().stringWidth(text2));
      int start = 1;
      if (start + width0 + width1 + width2 > width) {
          start = Math.max(Math.min(1, width / 2 - width0 - width1 / 2),
              width - width0 - width1 - width2 - 2);
      }
      if (hlflag && width1 > 0) {
          g.setColor(hlColor);
          g.fillRect(start + width0 - 1, indent, width1 + 2, textHeight);
      }
      g.setColor(Color.black);
      if (width0 > 0) drawString(g, text0, start, indent + textHeight);
      if (width1 > 0) drawString(g, text1, start + width0, indent + textHeight);
      if (width2 > 0) drawString(g, text2, start + width0 + width1, indent + textHeight);
  }
  private void drawMove() {
    Graphics g = getGraphics();
    int i;
    Mhao =0;
    int shuchu = 0;
    // Finds the section whose move range holds MoveIndex. MoveBS needs MoveDNum+1 rows, because
    // i+1 is read.
    for(i=0;i<MoveDNum;i++)
    {if(MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0])
    {Mhao=i;
    shuchu=1;break;}
    }
    // No match (e.g. MoveIndex == MoveNum) shows the last section.
    if(shuchu==0) Mhao=MoveDNum-1;
    drawMoveText(Moves, MoveKH,MoveIndex, MoveBS[Mhao][0],MoveBS[Mhao + 1][0],
                 MkuohaoNum,g, height + top + textHeight - 5);
  }

  private void drawFormula() {
    Graphics g = getGraphics();
    if (FormulaDir)
    drawMoveText(Formula, FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,
           g, height + top + 2 * textHeight - 5);
    else
    drawMoveFText(Formula, FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,
           g, height + top + 2 * textHeight - 5);
  }

  private void drawShuoming()
  {
        Graphics g = getGraphics();
        g.setClip(0,2*textHeight,width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, 2*textHeight, width,textHeight);
        g.setColor(hlColor);
        // Here a MoveIndex outside every section falls back to section 0.
        Mhao=0;
        for(int i=0;i<MoveDNum;i++)
        {if(MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0])
        {Mhao=i; break;}
        }
        String ss = Mshuoming[Mhao];
        // Formula text, when present, takes the place of the section text.
        if (doFormula && Fshuoming[Fhao].length() > 0) ss = Fshuoming[Fhao];
        if (ss != null) {
            int w = (width - g.getFontMetrics().stringWidth(ss)) / 2;
            if (w < 0) w = 0;
            drawString(g, ss, w, 3 * textHeight);
        }
  }

  private int selectButton(int x, int y) {
    if (buttonBar == 0) return -1;
    // Bar mode 2 has a single square button at the bottom left.
    if (buttonBar == 2) return (x < 0 || x >= buttonHeight || y < height + top || y >= height + top + buttonHeight ? -1 : 0);
    if (y < height + top) return -1;
    int left = 0, i;
    // Splits what is left among the buttons still to place, so rounding spreads evenly. Width 100
    // gives 14,14,14,14,14,15,15.
    for (i = 0; i < 7; i++) {
      int w = (width - left) / (7 - i);
      if (x >= left && x < left + w && y >= height + top && y < height + top + buttonHeight) return i;
      left += w;
    }
    return -1;
  }
    String FanXiang(String text)
    {
         String ss = "";
       int i = 0;
       while (i < text.length() && "UDLFRudlfr".indexOf(text.charAt(i)) < 0) i ++;
       while (i < text.length() && "UDLFRudlfr".indexOf(text.charAt(i+1)) > 0) i++;
       if(text.charAt(i+1) == '\'')
       {
           ss = text.substring(0,i+1);
           i = i +1;
       }
       else {
        ss = text.substring(0,i+1);
        ss = ss + "'";
       }
       ss = ss + text.substring(i+1);
     return ss;
    }

  /**
   * Plays formula number i (1-based) with no drawing or delay, forward when iss is nonzero and
   * inverted when iss is 0. Brackets are repeat groups, so a group {0,2,3} over "R U" plays six
   * moves.
   */
  void zuogongshi(int i,int iss)
  {

    moveDir = 1;
    // moveFlag 1 suppresses the per-move redraw and the 33 ms sleep, so the whole formula is
    // applied at once; it is set back to 0 before the final repaint.
    moveFlag = 1;
    FormulaDir =true;
    if(iss == 0) FormulaDir =false;
   if (i > 0 && i <= FormulaNum) {
      Fhao = i-1;
      boolean run = true;
      Ftop = -1;
      if(FormulaDir)
      {Fkhindex = FormulaBS[Fhao][1];
      FormulaIndex = FormulaBS[Fhao][0];}
      else
      {moveDir = -moveDir;
      Fkhindex = FormulaBS[Fhao+1][1];
      FormulaIndex = FormulaBS[Fhao+1][0];}
      // Column 3 counts repeats still to play, so it must start at 0 for every group before a run.
      for (int kuohaoIndex = 0; kuohaoIndex < FkuohaoNum; kuohaoIndex++) {
          FormulaKH[kuohaoIndex][3] = 0;
      }
      while (run) {
        if (moveDir == 1) {
          // Entering one or more groups at this index pushes each not yet active one, with its
          // counter set to the full repeat count from column 2.
          while (FormulaIndex == FormulaKH[Fkhindex][0]) {
            if (FormulaKH[Fkhindex][3] == 0) {
              FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
              Ftop++;
              Fkuohaozhan[Ftop] = Fkhindex;
            }
            Fkhindex++;
          }
          if (moveFlag == 0) {
            drawShuoming();
            drawFormula();
          }
          doMove(Formula[FormulaIndex]);
          if (moveFlag == 0) sleep(33);
         FormulaIndex++;
         // At a group's end the counter drops by one. While it stays above 0, play jumps back to
         // the group start; at 0 the group is popped, and an enclosing group ending at the same
         // index is checked next.
         while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
            FormulaKH[Fkuohaozhan[Ftop]][3]--;
            if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
              FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
              Fkhindex = Fkuohaozhan[Ftop];
              break;
            } else Ftop--;
          }
          if (FormulaIndex >= FormulaBS[Fhao+1][0]) {
            run = false;
            if (FormulaDir == false) moveDir = - moveDir;
          }
        }
        else {
          // Backward mirror: reaching a group start raises its counter, and play jumps to the
          // group end until the counter hits the repeat count. The counter is then reset to 0 and
          // the group popped.
          while (Ftop >= 0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0]) {
            FormulaKH[Fkuohaozhan[Ftop]][3]++;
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
            run = false;
            if(FormulaDir == false) moveDir = - moveDir;
          }
         if (run) {
          // Before stepping back, groups that end exactly here and are not yet counting are
          // pushed. The top group has a nonzero counter, so it is not pushed twice.
          int kuohaoIndex = (Ftop < 0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop]);
          for (; kuohaoIndex < FormulaBS[Fhao+1][1]; kuohaoIndex++) {
            if (FormulaIndex == FormulaKH[kuohaoIndex][1] && FormulaKH[kuohaoIndex][3] == 0) {
              Ftop++;
              Fkuohaozhan[Ftop] = kuohaoIndex;
            }
          }
          FormulaIndex--;
          if (FormulaIndex >= 0) {
            if (moveFlag == 0) {
              drawShuoming();
              drawFormula();
            }
          doMove(Formula[FormulaIndex]);
           if (moveFlag == 0) sleep(33);
          }
        }
      } 
   }
    }
    moveFlag = 0;
    repaint();
  
  }

}
