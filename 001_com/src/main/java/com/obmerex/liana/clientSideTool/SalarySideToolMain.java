/*
 * Starts the salary tool by creating SalaryToolFrame, making window close end the process, and
 * showing it maximized.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * 主类
 */
public class SalarySideToolMain {	
	public static void main(String[] args) {
		SalaryToolFrame salaryToolFrame = new SalaryToolFrame();
		// 最顶层的时候点窗口右上角的关闭按钮，整个程序结束。
		salaryToolFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// 最大化显示
		salaryToolFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		salaryToolFrame.setVisible(true);
	}		
}
