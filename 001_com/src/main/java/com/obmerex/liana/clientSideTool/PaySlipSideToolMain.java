/*
 * Starts the pay slip tool by creating PaySlipToolFrame, making window close end the whole
 * process, and showing it maximized.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * 主类
 */
public class PaySlipSideToolMain {	
	public static void main(String[] args) {
		PaySlipToolFrame paySlipToolFrame = new PaySlipToolFrame();
		// 最顶层的时候点窗口右上角的关闭按钮，整个程序结束。
		paySlipToolFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// 最大化显示
		paySlipToolFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		paySlipToolFrame.setVisible(true);
	}		
}
