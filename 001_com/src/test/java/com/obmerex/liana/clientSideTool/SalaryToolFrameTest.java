/*
 * Drives the salary tool window: agency rows here carry a summary code chosen from a list kept in
 * config/summary.data, and the 摘要维护 tab edits that list. Each test writes the summary file before
 * the frame is built, because the list is loaded then. Toolbar buttons 2, 0 and 1 save, clear and
 * reopen the agency batch, and a malformed file is refused without touching the totals.
 */
package com.obmerex.liana.clientSideTool;

import static com.obmerex.liana.clientSideTool.Gui.answer;
import static com.obmerex.liana.clientSideTool.Gui.button;
import static com.obmerex.liana.clientSideTool.Gui.chooseFile;
import static com.obmerex.liana.clientSideTool.Gui.chooseRow;
import static com.obmerex.liana.clientSideTool.Gui.click;
import static com.obmerex.liana.clientSideTool.Gui.clickAndAnswer;
import static com.obmerex.liana.clientSideTool.Gui.closeWindow;
import static com.obmerex.liana.clientSideTool.Gui.listWindow;
import static com.obmerex.liana.clientSideTool.Gui.onEdt;
import static com.obmerex.liana.clientSideTool.Gui.readGbk;
import static com.obmerex.liana.clientSideTool.Gui.rows;
import static com.obmerex.liana.clientSideTool.Gui.select;
import static com.obmerex.liana.clientSideTool.Gui.tab;
import static com.obmerex.liana.clientSideTool.Gui.table;
import static com.obmerex.liana.clientSideTool.Gui.text;
import static com.obmerex.liana.clientSideTool.Gui.toolbarButton;
import static com.obmerex.liana.clientSideTool.Gui.total;
import static com.obmerex.liana.clientSideTool.Gui.type;
import static com.obmerex.liana.clientSideTool.Gui.writeGbk;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SalaryToolFrameTest {
	private static final String LS = System.lineSeparator();
	/**
	 * Set in start; close disposes it after each test.
	 */
	private SalaryToolFrame frame;

	@AfterEach
	public void close() {
		Gui.close(frame);
	}

	private void start(String summaries) throws Exception {
		// Empties the config files first, then overwrites summary.data with the given code|name
		// lines, all before the frame is built.
		Gui.emptyConfig();
		writeGbk("config/summary.data", summaries);
		frame = onEdt(() -> {
			SalaryToolFrame f = new SalaryToolFrame();
			f.setVisible(true);
			return f;
		});
	}

	private String add(Container agency, String acc, String amount) {
		type(agency, "账号：", acc, "户名：", "张三", "交易金额：", amount, "备注：", "代发");
		return clickAndAnswer(agency, "新增");
	}

	private void chooseFromToolbar(int index, String file) {
		click(toolbarButton(frame, index));
		chooseFile(new File(file).getAbsoluteFile());
	}

	@Test
	public void agencyBatchWithSummaryCodesIsSavedRenewedAndOpened() throws Exception {
		start("S001|工资" + LS + "S002|奖金");
		Container agency = tab(frame, "代收付明细");
		click(button(agency, "查询"));
		// Row 1 of the list is S002, which fills the 摘要 field.
		chooseRow(1);
		assertEquals("S002", text(agency, "摘要："));
		assertEquals("交易金额必须是数字。小数点后最多2位", add(agency, "6222000011112222", "1.234"));
		assertEquals("添加成功", add(agency, "6222000011112222", "100.5"));
		assertEquals("添加成功", add(agency, "6222000099990000", "20"));
		// 100.5 + 20 = 120.50.
		assertEquals("120.50", total(frame, "总金额："));

		select(table(agency), 1);
		type(agency, "交易金额：", "30", "摘要：", "");
		// An empty summary is refused on 修改 as well as on 新增.
		assertEquals("请选择摘要", clickAndAnswer(agency, "修改"));
		type(agency, "摘要：", "S001");
		assertEquals("修改成功", clickAndAnswer(agency, "修改"));
		select(table(agency), 0);
		assertEquals("删除成功", clickAndAnswer(agency, "删除"));
		assertEquals("1", total(frame, "总笔数："));
		assertEquals("30.00", total(frame, "总金额："));
		click(button(agency, "重置"));
		assertEquals("您确认要清空所填信息吗？", answer(JOptionPane.YES_OPTION));
		assertEquals("", text(agency, "账号："));

		chooseFromToolbar(2, "agency");
		assertEquals("代收付明细文件保存成功", answer());
		// Here each agency line carries the summary code between the amount and the remark.
		assertEquals("1|30.00" + LS + "6222000099990000|张三|30|S001|代发" + LS, readGbk(new File("agency.txt")));

		// Toolbar button 0 empties the table, and flush waits for that before the reads below.
		click(toolbarButton(frame, 0));
		Gui.flush();
		assertEquals(0, rows(table(agency)).length);
		assertEquals("0.00", total(frame, "总金额："));

		chooseFromToolbar(1, "agency.txt");
		Gui.flush();
		// Reopening the saved file restores the row along with its count and total.
		assertArrayEquals(new String[] { "6222000099990000", "张三", "30", "S001", "代发" }, rows(table(agency))[0]);
		assertEquals("1", total(frame, "总笔数："));
		assertEquals("30.00", total(frame, "总金额："));

		// The header total is 3, but the amount 3元 is not a number, so the open is refused.
		writeGbk("bad.txt", "1|3" + LS + "6222000099990000|张三|3元|S001|代发");
		chooseFromToolbar(1, "bad.txt");
		assertEquals("错误的文件格式：非法的交易金额3元", answer());
		// The refused open keeps the total from the earlier batch.
		assertEquals("30.00", total(frame, "总金额："));
	}

	@Test
	public void summaryListClosedWithoutAChoiceLeavesTheField() throws Exception {
		start("S001|工资");
		Container agency = tab(frame, "代收付明细");
		type(agency, "摘要：", "S009");
		click(button(agency, "查询"));
		JDialog list = listWindow();
		click(button(list, "确定"));
		answer();
		closeWindow(list);
		// Closing the list without a valid choice keeps the typed code S009.
		assertEquals("S009", text(agency, "摘要："));
	}

	@Test
	public void summaryCodesAreKeptInSummaryData() throws Exception {
		start("");
		Container summaries = tab(frame, "摘要维护");
		type(summaries, "摘要代码：", "S001", "摘要名称：", "工资");
		assertEquals("添加成功", clickAndAnswer(summaries, "新增"));
		assertEquals("该摘要代码已经存在", clickAndAnswer(summaries, "新增"));
		type(summaries, "摘要代码：", "S002", "摘要名称：", "奖金");
		assertEquals("添加成功", clickAndAnswer(summaries, "新增"));
		select(table(summaries), 1);
		type(summaries, "摘要代码：", "S001");
		// 修改 also checks the new code against the other rows, so S001 is refused.
		assertEquals("该摘要代码已经存在", clickAndAnswer(summaries, "修改"));
		type(summaries, "摘要代码：", "S003");
		assertEquals("修改成功", clickAndAnswer(summaries, "修改"));
		// summary.data is rewritten as code|name lines in table order.
		assertEquals("S001|工资" + LS + "S003|奖金" + LS, readGbk(new File("config/summary.data")));
		select(table(summaries), 0);
		assertEquals("删除成功", clickAndAnswer(summaries, "删除"));
		assertEquals("S003|奖金" + LS, readGbk(new File("config/summary.data")));

		Container agency = tab(frame, "代收付明细");
		click(button(agency, "查询"));
		// The agency tab's list reflects edits made on the 摘要维护 tab.
		assertArrayEquals(new String[] { "S003", "奖金" }, rows(table(listWindow()))[0]);
		chooseRow(0);
		assertEquals("S003", text(agency, "摘要："));
	}
}
