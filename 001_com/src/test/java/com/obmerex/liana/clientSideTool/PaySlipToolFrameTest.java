/*
 * Drives the payslip-only window: it adds, edits, deletes and resets payslip rows, then saves,
 * clears and reopens a batch file using toolbar buttons 2, 0 and 1. A new frame is opened before
 * each test and disposed after it. Opening a file with a bad line is refused and leaves the
 * current table and count as they were.
 */
package com.obmerex.liana.clientSideTool;

import static com.obmerex.liana.clientSideTool.Gui.answer;
import static com.obmerex.liana.clientSideTool.Gui.chooseFile;
import static com.obmerex.liana.clientSideTool.Gui.click;
import static com.obmerex.liana.clientSideTool.Gui.clickAndAnswer;
import static com.obmerex.liana.clientSideTool.Gui.onEdt;
import static com.obmerex.liana.clientSideTool.Gui.readGbk;
import static com.obmerex.liana.clientSideTool.Gui.rows;
import static com.obmerex.liana.clientSideTool.Gui.select;
import static com.obmerex.liana.clientSideTool.Gui.tab;
import static com.obmerex.liana.clientSideTool.Gui.table;
import static com.obmerex.liana.clientSideTool.Gui.toolbarButton;
import static com.obmerex.liana.clientSideTool.Gui.total;
import static com.obmerex.liana.clientSideTool.Gui.type;
import static com.obmerex.liana.clientSideTool.Gui.writeGbk;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PaySlipToolFrameTest {
	private static final String LS = System.lineSeparator();
	/**
	 * One saved payslip line: 22 fields, with four 0.00 columns and eleven empty ones between 餐补
	 * and 实发工资.
	 */
	private static final String ROW = "A001|张三|6222000011112222|202612|5000|0.00|0.00|0.00|0.00|300||||||||||||5300";
	private PaySlipToolFrame frame;
	private Container paySlips;

	@BeforeEach
	public void start() {
		frame = onEdt(() -> {
			PaySlipToolFrame f = new PaySlipToolFrame();
			f.setVisible(true);
			return f;
		});
		paySlips = tab(frame, "工资单明细");
	}

	@AfterEach
	public void close() {
		Gui.close(frame);
	}

	private String add(String labourNo, String account) {
		type(paySlips, "工号：", labourNo, "员工姓名：", "张三", "工资账号：", account, "工资单周期：", "202612",
				"基本工资：", "5000", "餐补：", "300", "实发工资：", "5300");
		return clickAndAnswer(paySlips, "新增");
	}

	/**
	 * Toolbar button 1 opens a file chooser, and the chosen file replaces the table.
	 */
	private void open(File file) {
		click(toolbarButton(frame, 1));
		chooseFile(file.getAbsoluteFile());
		Gui.flush();
	}

	@Test
	public void payslipBatchIsSavedRenewedAndOpened() throws Exception {
		assertEquals("工资账号必须是数字", add("A001", "6222-1"));
		assertEquals("添加成功", add("A001", "6222000011112222"));
		assertEquals("添加成功", add("A002", "6222000099990000"));
		select(table(paySlips), 1);
		type(paySlips, "员工姓名：", "李四");
		assertEquals("修改成功", clickAndAnswer(paySlips, "修改"));
		assertEquals("李四", rows(table(paySlips))[1][1]);
		// 通讯补助留空的明细删除后，总笔数随行数变化
		select(table(paySlips), 1);
		assertEquals("删除成功", clickAndAnswer(paySlips, "删除"));
		// The count falls from 2 to 1 after the delete.
		assertEquals("1", total(frame, "总笔数："));

		click(Gui.button(paySlips, "重置"));
		answer();
		assertEquals("", Gui.text(paySlips, "工号："));

		click(toolbarButton(frame, 2));
		chooseFile(new File("payslip").getAbsoluteFile());
		assertEquals("工资单明细文件保存成功", answer());
		// This header carries the count followed by an empty total.
		assertEquals("1|" + LS + ROW + LS, readGbk(new File("payslip.txt")));

		click(toolbarButton(frame, 0));
		Gui.flush();
		assertEquals(0, rows(table(paySlips)).length);
		assertEquals("0", total(frame, "总笔数："));

		open(new File("payslip.txt"));
		// Splitting ROW on | gives the 22 cells that the reopened row must show.
		assertArrayEquals(ROW.split("\\|", -1), rows(table(paySlips))[0]);
		assertEquals("1", total(frame, "总笔数："));
	}

	@Test
	public void openRefusesAMalformedLineAndKeepsTheTable() throws Exception {
		assertEquals("添加成功", add("A001", "6222000011112222"));
		// The header claims 2 rows, but the second line has account abc, so the whole file is
		// refused.
		writeGbk("bad.txt", "2|" + LS + ROW + LS + ROW.replace("6222000011112222", "abc"));
		click(toolbarButton(frame, 1));
		chooseFile(new File("bad.txt").getAbsoluteFile());
		assertEquals("错误的文件格式：账号abc不是数字", answer());
		// A line with only four fields gets the bare format message.
		writeGbk("bad.txt", "1|" + LS + "A001|张三|6222000011112222|202612");
		click(toolbarButton(frame, 1));
		chooseFile(new File("bad.txt").getAbsoluteFile());
		assertEquals("错误的文件格式", answer());
		// 53.001 has three decimals, so the net pay check refuses it.
		writeGbk("bad.txt", "1|" + LS + ROW.replace("|5300", "|53.001"));
		click(toolbarButton(frame, 1));
		chooseFile(new File("bad.txt").getAbsoluteFile());
		assertEquals("错误的文件格式：实发工资53.001不是合法金额", answer());
		// After all three refused opens, the table still has its one row.
		assertEquals(1, rows(table(paySlips)).length);
		assertEquals("1", total(frame, "总笔数："));
	}
}
