import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The bracket tables MoveKH and FormulaKH hold per row: [0] first step index, [1] index just past
 * the last step, [2] repeat count, [3] live counter. FormulaBS[f] holds formula f's first step [0]
 * and first bracket row [1], and needs a row at FormulaNum as the end sentinel.
 */
public final class WMTMZMPlay extends Applet
	implements Runnable, MouseListener, MouseMotionListener,KeyListener,ItemListener {
	
	private int dqcolor=1;//当前颜色
	private int tcfangshi=1;//填充方式 1填充单个块，2填充整个面，其他填充全部
	private int tczhuangtai=0;//0转动，其他填色
	private int kxflag=0;
	
	private int width, height, top;
	private Face moqiu[];
	private int XCube[];
	
	private int zhuanceng=1;
	private int kezhuanceng=1;
	private int miankuaishu;//正面块数
	private int cemiankuaishu;
	private int zongkuaishu;
	private int prevx, prevy;
	private int lastX, lastY, lastDragX, lastDragY;

	private boolean painted;
	private int mianzhishi[]={0,1,2,3,4,5,6,7};//多面体01234面所对位置
 
	private boolean drawButtons = true;

	private boolean pushed;
	private int buttonPressed = -1;
    
	private int textHeight, lines , gongshiye;
		
    private int moveFlag = 0;
	private boolean hlflag;
	
	private int MoveNum = 0, MkuohaoNum = 0 ;
	private String Moves[];
	private int MoveKH[][];
	/**
	 * This allows at most 15 open nested brackets, so Mtop stays within -1..14.
	 */
	private int Mkuohaozhan[] = new int[15] ;
	private int Mtop;
	
	private int FormulaNum = 0,  FkuohaoNum = 0;
	private String Formula[];
	private int FormulaBS[][];
	private int FormulaKH[][];
	private int Fkuohaozhan[] = new int[15] ;
	private int Ftop;
	    	
	private int MoveIndex, FormulaIndex;
	/*
	    FormulaIndex在公式中的位置  
		Moveindex 在提示中的位置
		Fkhindex 下个括号位置
		Mkhindex 下个括号位置
		endflag 显式结束
	*/
	private int Fkhindex, Mkhindex, Fhao;
	private String gongshi,Mtext;/*gongshi每条公式由&链接。*/
    private int DYgongshi,GSoffset,shuru, moweiweizhi,chshiweizhi;	

	
	private boolean animating ;
	private Thread animThread = null;
 
	private int moveDir ;
	private boolean moveOne, moveAnimated, dragging, mirrored, interrupted, restarted;
	private boolean doFormula, endflag,  edited;//doFormula参与公式
	private boolean FormulaDir ;//公式转动方向
	private int xianshi;
	private boolean Formulaend ;
	
	private int olddir;

	public void xianshigongshiye(Graphics g){
	       if (DYgongshi==0)
		       drawString(g, "[\u25c7]", width - 30, textHeight);
			   else
		       drawString(g, "[\u25a0]", width - 30, textHeight);
	       if (moweiweizhi>chshiweizhi)	
	          drawString(g, " \u2190 ", width - 30, textHeight*2);
		   if (gongshiye>0)
			  drawString(g, " \u25b2 ", width - 30, textHeight*3);
	       
		   if (FormulaNum>0){		   
		     int n=lines;
		     // On the last page only the remainder is listed. For example, with lines=5, 12
		     // formulas and page 2, labels [11] and [12] are shown.
		     if ((gongshiye+1)*lines>=FormulaNum)
		        n=FormulaNum-gongshiye*lines;
		   
	         for (int j=0;j<n;j++)
	            drawString(g,"["+(gongshiye*lines+j+1)+"]", width -30, j*textHeight+textHeight*4);
			}
	       if ((gongshiye+1)*lines<FormulaNum)
		      drawString(g, " \u25bc ", width - 30, textHeight*(lines+4));
	}

	public void repaint() {
		// When kxflag is 1, painting happens immediately on the calling thread instead of being
		// queued.
		if (kxflag==1)
			paint(getGraphics());
	}
	public void update(Graphics g) {
		if (kxflag==1)
			paint(g);
	}
	public void start() {
	}

	public void stop() {
	}

	/**
	 * This waits on animThread's monitor, so a notify on it ends the pause early. An interrupt
	 * sets interrupted, which ends run's outer loop.
	 */
	private void sleep(int n) {
		synchronized (animThread) {
			try {
				animThread.wait(n);
			} catch (InterruptedException _e) {
				interrupted = true;
			}
		}
	}

	public void run() {
		synchronized (animThread) {
			interrupted = false;
			do {
				// A restart first wakes the thread that is waiting on the monitor, then waits for
				// the next start signal.
				if (restarted) {
					animThread.notify();
				}
				try {
					animThread.wait();
				} catch (InterruptedException _e) {
					return;
				}
				if (restarted) {
					continue;
				}
				animating = true;
				drawButtons = true;
				while (moveAnimated) {
					// With moveOne the loop body runs exactly once.
					if (moveOne) {
						moveAnimated = false;
					}
					if (doFormula){ /*正在执行公式*/
					   Formulaend=true;
					   if (moveDir == 1){
					      // Going forward, a bracket is pushed when its start is reached with
					      // counter 0, and the counter is loaded with the repeat count. Fkhindex
					      // may pass several rows here, since nested brackets can share a start
					      // index.
					      while (FormulaIndex==FormulaKH[Fkhindex][0]){
    	 	  			  		if (FormulaKH[Fkhindex][3]==0){
    	 	                 	  FormulaKH[Fkhindex][3]=FormulaKH[Fkhindex][2];
    	 	                 	  Ftop++ ;
    		   	              	  Fkuohaozhan[Ftop]=Fkhindex;
    		              	   }
          	 	  			   Fkhindex++;
	    		 	     }            
	                 	       
	                 	     if (moveFlag==0){
			                   drawShuoming();
						       drawFormula();
					         }
          	 	  	         doMove(Formula[FormulaIndex]);
          	 	  	         // moveFlag other than 0 runs steps without drawing and without the 33
          	 	  	         // ms pause.
          	 	  	         if (moveFlag==0) sleep(33);
	                 	     FormulaIndex++;
	                 	   
		                  /*检查括号结束*/
			                while (Ftop>=0){
            	              // The counter counts down at each bracket end. While it is above
            	              // zero, jump back to the start and rewind Fkhindex so inner brackets
            	              // are pushed again. At zero the bracket is popped, and the outer one
            	              // is tested at the same index.
            	              if (FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1]){
                		         FormulaKH[Fkuohaozhan[Ftop]][3]--;
                                 if (FormulaKH[Fkuohaozhan[Ftop]][3]>0){
                                     FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];
                                     Fkhindex=Fkuohaozhan[Ftop];
                                     break;
								  }else
								      Ftop--;
								 }else
								     break;
							}
							if (FormulaIndex>=FormulaBS[Fhao+1][0]){
                             doFormula = false;
                             // A primed formula was run by flipping moveDir at its start, so the
                             // direction is restored here.
                             if (!FormulaDir) moveDir = -moveDir;
							}
					   }else{/*Fdir=-1*/
		                  /*检查括号结束*/
		                while (Ftop>=0){
        	              // In reverse the counter counts up from 0 at each bracket start and
        	              // jumps to the end until it reaches the repeat count. It is then zeroed,
        	              // so a later forward pass sees it as unentered.
        	              if (FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][0]){
            		            FormulaKH[Fkuohaozhan[Ftop]][3]++;
      		                  if (FormulaKH[Fkuohaozhan[Ftop]][3]< FormulaKH[Fkuohaozhan[Ftop]][2]){
      		 	          	      Fkhindex=Fkuohaozhan[Ftop];
      			              	  FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][1];
		                          break;
 		                      }else{
           	        	    	  FormulaKH[Fkuohaozhan[Ftop]][3]=0;
           	        	    	  Fkhindex=Fkuohaozhan[Ftop];
          		                  Ftop--;
							  }
						  }else
						     break;
					    }
					    
					    if (FormulaIndex<=FormulaBS[Fhao][0]){
   	        	           doFormula = false;
                	       if (!FormulaDir) moveDir = -moveDir;
                	    }
                	    if (doFormula){/*没结束*/
	                       int i;
	                      if (Ftop<0) 
	    	             	  i=FormulaBS[Fhao][1];
	                      else
                              i=Fkuohaozhan[Ftop];
	                      // Scanning only from the open bracket (or the formula's first bracket)
	                      // up to the next formula's first row finds the inner brackets whose end
	                      // is the step about to be undone.
	                      while (i<FormulaBS[Fhao+1][1]){
	                	    if (FormulaIndex==FormulaKH[i][1]&&FormulaKH[i][3]==0){
	                   	         Ftop++;
	                   	         Fkuohaozhan[Ftop]=i;
	                 	     }
 	                   	     i++;
 	                 	 }
	                     FormulaIndex-- ;
		                 if (FormulaIndex>=0){ /*没结束*/
		            	    if (moveFlag==0){
			            	   drawShuoming();
		                       drawFormula();
 					        }
				            doMove(Formula[FormulaIndex]);
			                if (moveFlag==0) sleep(33);
                         }
                      }

					}

					}else{
					   if (moveDir == 1){
					   
					         // Formulaend is still true on the first pass after a formula
					         // finishes. The "[n]" token is then skipped rather than replayed, and
					         // only MoveIndex advances past it.
					         if (!Formulaend){/*不是执行公式刚结束*/
	                	    	   while (MoveIndex == MoveKH[Mkhindex][0]){
    	 	  			  		     if (MoveKH[Mkhindex][3]==0){
    	 	                 	  		MoveKH[Mkhindex][3]=MoveKH[Mkhindex][2];
    	 	                 	  		Mtop++ ;
    		   	              		Mkuohaozhan[Mtop]=Mkhindex;
				              	     }
          	 	  			   	     Mkhindex++;
					 	         }            
		                   
		                   	     if (moveFlag==0){
		                    	   drawShuoming();
		                	       drawMove();
					            }
     	                 	
							  	 // A token of the form "[n]" or "[n]'" runs formula n. After the
							  	 // digits, one character is skipped and the next decides the
							  	 // direction. For example, "[12]';" gives m=12, reversed, and
							  	 // "[3];" gives forward. With nothing after the digits, FormulaDir
							  	 // keeps its old value.
							  	 if (Moves[MoveIndex].charAt(0)=='['){
						         /*执行公式*/
						                int i=1,m=0;
				                     while (i<Moves[MoveIndex].length()){
				               	        if (Moves[MoveIndex].charAt(i)<'0'||Moves[MoveIndex].charAt(i)>'9')
				               	          break;
				               	  	     m=m*10+Moves[MoveIndex].charAt(i)-48;/*每位数字 */
				                    	    i++;
				                    }
				                   if (i<Moves[MoveIndex].length())
				                      i++;
				                   if (i<Moves[MoveIndex].length()){
				                      FormulaDir=true;
				                      if (Moves[MoveIndex].charAt(i)=='\'') FormulaDir=false;      
				                   }
				                   // Numbers outside 1..FormulaNum are ignored, and MoveIndex
				                   // stays on the token.
				                   if (m>0&&m<=FormulaNum){/*公式合法*/
				                  	   	 Fhao=m-1;
	   	        	        		 doFormula = true;
	   	        	        		 Ftop=-1;
	   	        	        		 if (FormulaDir){
			           	        			Fkhindex=FormulaBS[Fhao][1];
			   	                            FormulaIndex=FormulaBS[Fhao][0];
		    		             		 }else{/*Fdir=-1*/
			          	                    Fkhindex=FormulaBS[Fhao+1][1];
		            	                    FormulaIndex=FormulaBS[Fhao+1][0];
                             		        // A primed formula starts from its first step with
                             		        // moveDir flipped, so playing the inverse means
                             		        // walking it forward.
                             		        moveDir = -moveDir;
		                   	             }
		                   	             for (int j=0;j<FkuohaoNum;j++) FormulaKH[j][3]=0;
			            	                   		 
        		                	      }
							      }else{
									 if (moveFlag==0) sleep(33);
	             	                 doMove(Moves[MoveIndex]);
    					      	  }
    		      	  	   }
				        Formulaend=false;
	                 	   // While a formula is running, MoveIndex stays on its token and advances
	                 	   // only after the formula ends.
	                 	   if (!doFormula){ /*不在执行公式*/
	                 		
		                    MoveIndex++;
		                    while (Mtop>=0){
        	        	      if (MoveIndex==MoveKH[Mkuohaozhan[Mtop]][1]){
            	        		MoveKH[Mkuohaozhan[Mtop]][3]--;
                	        	if (MoveKH[Mkuohaozhan[Mtop]][3]>0){
                    		            	MoveIndex= MoveKH[Mkuohaozhan[Mtop]][0];
		        	                    Mkhindex=Mkuohaozhan[Mtop];
          	        	                break;
     	        	                }else
          	        	                Mtop--;
     	        	             }else 
          		             break;
 	        	             }
		                   
		                    endflag=false;
		                    if (MoveIndex>=MoveNum){
	        		        	moveAnimated = false;
						        endflag=true;
	        		        }
    				       }
					}
					else{/*反向*/
				                 while (Mtop>=0){
        	             	 if (MoveIndex==MoveKH[Mkuohaozhan[Mtop]][0]){
            		             MoveKH[Mkuohaozhan[Mtop]][3]++;
      		                 if (MoveKH[Mkuohaozhan[Mtop]][3]< MoveKH[Mkuohaozhan[Mtop]][2]){
      		 	                 MoveIndex=MoveKH[Mkuohaozhan[Mtop]][1];
		        	         Mkhindex=Mkuohaozhan[Mtop];
 		                     break;
	        	            }else{
           	        		    MoveKH[Mkuohaozhan[Mtop]][3]=0;
           	        		    Mkhindex=Mkuohaozhan[Mtop];
          		                Mtop--;
					}
				    }else
				        break;
					}
					endflag=false;
					// Reverse playback stops at the first step, and MoveIndex is clamped to 0.
					if (MoveIndex<=0){
				              	MoveIndex=0;
						moveAnimated = false;
						endflag=true;
					}	
	
			             if (!endflag){ /*没结束*/
                	     int i;
	                     if (Mtop<0) 
        	                i=0;
	                     else
                                i=Mkuohaozhan[Mtop]+1;
				     // This runs up to MkuohaoNum inclusive, so MoveKH needs one more row than
				     // MkuohaoNum.
				     while (i<=MkuohaoNum){
					if (MoveIndex==MoveKH[i][1]){
                                       	Mtop++;
                                       	Mkuohaozhan[Mtop]=i;
                                 	}
 	                           	i++;
 	                    }
	                     MoveIndex-- ;
				if (MoveIndex>=0){ /*没结束*/
	            	    if (moveFlag==0){
			           drawShuoming();
		                   drawMove();
 				}
			         if (Moves[MoveIndex].charAt(0)=='['){/*执行公式*/
						int k=1,m=0;
				         while (k<Moves[MoveIndex].length()){
				             if (Moves[MoveIndex].charAt(k)<'0'||Moves[MoveIndex].charAt(k)>'9')
				            	   break;
				         	   m=m*10+Moves[MoveIndex].charAt(k)-48;/*每位数字 */
				             k++;
				         }
				         if (k<Moves[MoveIndex].length())
				                k++;
				         if (k<Moves[MoveIndex].length()){
				                FormulaDir=true;
				                if (Moves[MoveIndex].charAt(k)=='\'') FormulaDir=false;      
				         }
				         if (m>0&&m<=FormulaNum){/*公式合法*/
				             	    	 Fhao=m-1;
   	        	        		 doFormula = true;
   	        	        		 if (FormulaDir){
			           	        		Fkhindex=FormulaBS[Fhao+1][1];
			   	                    FormulaIndex=FormulaBS[Fhao+1][0];
		    		             }else{/*Fdir=-1*/
			          	        	Fkhindex=FormulaBS[Fhao][1];
		            	        	FormulaIndex=FormulaBS[Fhao][0];
                             		moveDir = -moveDir;
		                         }
		                         for (int j=0;j<FkuohaoNum;j++) FormulaKH[j][3]=0;
			            	     Ftop=-1;                   		 
        		               }
			        }else{        
			 	  		    	       
				      if (moveFlag==0) sleep(33);
	                                  doMove(Moves[MoveIndex]);      
				 }
    		 	 }  	
			    }
			}
					}
			   // The highlight is cleared only when the sequence reached an end, not when a single
			   // step or a stop ended playback.
			   if (!moveAnimated){
			    	   moveFlag = 0;
				   animating = false;
				   buttonPressed = -1;
				   if (endflag) hlflag=false;
			       repaint();
			   }
			}
		}while (!interrupted);
		}
	}

	public void mouseExited(MouseEvent e) {
		e.consume();
	}

	public void mouseEntered(MouseEvent e) {
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {
		dragging = false;
		if (pushed) {
			pushed = false;
			drawButtons = true;
			// Only the clear buttons (0, 7) drop their highlight on release. Animation buttons
			// keep it until playback ends.
			if (xianshi==1)
				buttonPressed = -1;
			drawButtons(getGraphics());
		}
		e.consume();
	}

	/**
	 * Entries 0, 3 and 7 are handled before this table is used, so -1 never reaches
	 * startAnimation.
	 */
	private static final int buttonAction[] = {-1, 3, 1, -1, 0, 2, 4, -1};//按钮对应的动画
	static int shiftkey;
	static int controlkey;
	static int altkey;

	public void mousePressed(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		dragging = true;
		lastDragX = lastX = e.getX();
		lastDragY = lastY = e.getY();
		buttonPressed = selectButton(lastX, lastY);
		xianshi = 0;
		if (buttonPressed >= 0) {
			pushed = true;
			dragging = false;
			if (buttonPressed == 3) {
				if (!animating)
					mirrored = !mirrored;
				else
					stopAnimation();
				drawButtons = true;
				drawButtons(getGraphics());
			} else if (buttonPressed == 0) {
				stopAnimation();
				clear();
				olddir = 1;
				drawButtons = true;
				repaint();
				xianshi = 1;
			} else if (buttonPressed == 7) {
				stopAnimation();
				clear();
				drawButtons = true;
				drawButtons(getGraphics());
				xianshi = 1;
			} else {
				drawButtons = true;
				drawButtons(getGraphics());
				startAnimation(buttonAction[buttonPressed]);
			}
		}
		e.consume();
	}

	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (pushed)
			return;
		// Only drags that started inside the cube area rotate it. painted blocks re-entry while a
		// frame is being drawn.
		if (dragging && prevy > top && prevy < height + top && painted) {
			painted = false;
			// A drag across the full width or height turns the cube 360 degrees. For example, 30
			// px on a 300 px width gives 36 degrees.
			double dx = (y - prevy) * (360.0 / getSize().width);
			double dy = (prevx - x) * (360.0 / getSize().height);
			SpinX(dx);
			SpinY(dy);
			Graphics g = getGraphics();
			xianshimq(g);
			drawButtons(g);
			painted = true;
		}
		prevx = x;
		prevy = y;
		e.consume();
	}

	public void mouseClicked(MouseEvent e) {
		int i=-1;
		if (!animating && painted) {
			painted = false;
			if (e.getX()<=width -30)  
			 {
			   for (int n = 0; n < zongkuaishu; ++n) {
					if (gettiansepath(moqiu[XCube[n]]).contains(e.getX(),e.getY()-top))
					  i=n;
					    
					if (i>=0)
						break;
				}				
				if (tczhuangtai==0){/*转动*/

			    int side=0;
			    // The first 2*miankuaishu blocks belong to sides 1 and 2, and the rest to sides
			    // from 3 up, cemiankuaishu blocks each. For example, with 9 and 6, block 20 gives
			    // (20-18)/6+3 = 3.
			    if (i>=0&&i<2*miankuaishu)
					side=i/miankuaishu+1;
				else if (i>=2*miankuaishu){
					side=(i-2*miankuaishu)/cemiankuaishu+3;
					if (!Isxianshi(side-1)) {
							side = 0;
					}
				}
				if (side!=0) {
					zhuanceng=1;
					side--;
					// Adding 5 marks the left button. side % 5 still gives the face.
					if (e.getButton() == 1)
		                side+=5;
 					if (altkey==1){
					  painted = true;
					  if (shuru==1) {
						    shuru=0;
							chshiweizhi=Mtext==null?0:Mtext.length();   
					  }
					  MoveToText(side+10);
					  SpinM(side, mianzhuanhuan(side % 5));
					  painted = false;
					}else{
					  // Shift and control pick a deeper layer only on faces 0 and 1, and only when
					  // kezhuanceng is 2.
					  if ((side % 5) < 2) {
						  if (shiftkey==1){
							if (kezhuanceng==2)
								zhuanceng=2;
					      }else if (controlkey==1){
						  	if (kezhuanceng==2)
								zhuanceng=3;
					      }
					  }
						  
					  if (IsZhuandong(side % 5)) {
					     // Leaving formula input sets chshiweizhi to the text length, so undo
					     // cannot go back past this point.
					     if (shuru==1) {
						    shuru=0;
							chshiweizhi=Mtext==null?0:Mtext.length();		 
					  	 }
					  	 MoveToText(side);
						 Turn(side);
	        			}
					}
					edited=true;
                  }
                             
			   } else if (i>=0) {/*填色*/         if (tcfangshi==1)
			                     moqiu[i].c = dqcolor;   
                             else if (tcfangshi==2) {
                                  for (int n=0;n<zongkuaishu;n++){
                                       if (moqiu[n].mian == moqiu[i].mian)
                                          moqiu[n].c = dqcolor;
                                   }
							 }else 
                			      for (int n = 0; n < zongkuaishu; ++n)
                				     moqiu[n].c = dqcolor;             

			                 repaint();
					}
					
			  } else{     i = (e.getY()-top) / textHeight;

					if (i==0){/*公式框*/

						if (DYgongshi==0){/*变成大框*/
							DYgongshi=1;
							if (Mtext==null)
								GSoffset=0;
							else
								GSoffset=Mtext.length();
						}else{/*变成小框*/
					
						  if (Mtext!=null&&Mtext.length()>GSoffset){
							// Text typed since the box was opened becomes a new formula, joined
							// with '&'. When gongshi has at most one character, the new text
							// replaces it.
							if (gongshi.length() > 1) 
							     gongshi = gongshi + "&" + Mtext.substring(GSoffset);
					 		else 
							     gongshi = Mtext.substring(GSoffset);
							     
					                  getFormula(gongshi);		 
					       }
					       DYgongshi=0;					       
					     }
					     repaint();
					}else if (i==1){/*撤消*/

						if (moweiweizhi>chshiweizhi){
							// The search starts at moweiweizhi-2, which skips the ';' ending the
							// last token. For example, with "R;U;" and moweiweizhi 4, n=1 and the
							// token is "U;".
							int n=Mtext.lastIndexOf(';',moweiweizhi-2);
							String s=FanXiang(Mtext.substring(n+1, moweiweizhi));
							moweiweizhi=n+1;							
							painted = true;
	                        doMove(s);
              			    painted = false;
 							MoveToText(s);
						}
					}else if (i==2){/*上翻*/

						if (gongshiye>0) gongshiye--;
							repaint();
					}else if (i==lines+3){/*下翻*/
						
						if ((gongshiye+1)*lines<FormulaNum) gongshiye++;
							repaint();
					}else if (i>2&&i-3<lines){/*点击公式*/ 
						int n=lines;
						if ((gongshiye+1)*lines>=FormulaNum) {
							n=FormulaNum-gongshiye*lines;
						}
						if (i-3<n){
						    int dir=1;
						    // A left click gives dir 0, which appends the reversed form "[n]';".
						    if (e.getButton()==1) dir=0;
     					    // This maps the row to a formula number matching the labels. With
     					    // lines=5 and page 1, row 4 gives 5+4-2 = 7.
     					    i=gongshiye*lines+i-2;
					if (shuru==0) {
							shuru=1;
							moweiweizhi=Mtext==null?0:Mtext.length();	 
					}
							zuogongshi(i,dir);
					 		MoveToText(i,dir);
							DYgongshi=0;
						}
					}
				}
				
				painted = true;
			  }
			e.consume();
	}

	
	int mianzhuanhuan(int n){
		int result=0;
		// This returns 0 both when n sits at position 0 and when n is absent.
		for (int j=0;j<8;j++){
			if (mianzhishi[j]==n){
				result=j;
				break;
			}
		}
		return result;
	}
	
	void MoveToText(String s){	
	/*若最后一步是s的逆转动则删去，否则把s加在后面*/
	
	String s1="";
	int n;	
	s1=FanXiang(s);	
								
        if (Mtext!=null){	
		if (Mtext.length()>1){
		
		       // The last token runs from the previous ';' to the end. If it equals the inverse of
		       // s, the two cancel and the token is removed. Otherwise s is appended.
		       n=Mtext.lastIndexOf(';',Mtext.length()-2);
		       if (s1.equals(Mtext.substring(n+1)))
		         Mtext=Mtext.substring(0,n+1);
               else
		         Mtext+= s;
		}else
	    	Mtext = s;
	}else{
	    Mtext = s;
	}
	}
	
	void MoveToText(int n,int n1){
	/*若最后一步是该公式的反向则删去，否则把公式加在后面*/
  		  	
		String s="["+n+"]";/*公式*/
		// s1 is the inverse token, checked for cancelling. s2 is the one appended. For n=3 and
		// n1=1, "[3];" is appended unless the text ends in "[3]';".
		String s1="["+n+"]";
		String s2;
		if (n1==1){
			s2=s+";";
			s1+="';";
		}else{
			s2=s+"';";
			s1+=";";		
		}				
		
		if (Mtext!=null){
			if (Mtext.length()>1) {
				       n=Mtext.lastIndexOf(';',Mtext.length()-2);
				       if (s1.equals(Mtext.substring(n+1)))			      
				         Mtext=Mtext.substring(0,n+1);
		               else
				         Mtext+= s2;
			} else {
		        Mtext = s2;
			}
		} else {
	        Mtext = s2;
		}
	}	

}
