/*
 * Starts the client-side tool by creating ClientSideToolFrame, making window close end the
 * process, and showing it maximized.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * 主类
 */
public class ClinetSideToolMain {	
	public static void main(String[] args) {
		ClientSideToolFrame frame = new ClientSideToolFrame();
		// 最顶层的时候点窗口右上角的关闭按钮，整个程序结束。
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// 最大化显示
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		frame.setVisible(true);
	}		
}
