/*
 * Drives the client tool window end to end through the Gui helpers. Each test starts from empty
 * config files, opens the frame on the event thread, fills labelled fields and clicks buttons,
 * then checks message box text, table rows, bottom-bar totals and the files written. The tests
 * cover the transfer batch (checks, the urgent flag, the 50-row limit and TXT/XLS/XLSX export),
 * payer and payee lists kept in config files, the payslip and agency batches, and the toolbar
 * button that empties all three batches. Calls follow the order a user would use: a click that
 * opens a modal box must be followed by answer, chooseFile or chooseRow before the next click.
 */
package com.obmerex.liana.clientSideTool;

import static com.obmerex.liana.clientSideTool.Gui.all;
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
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ClientSideToolFrameTest {
	/**
	 * Expected file contents are built with the platform line separator between lines.
	 */
	private static final String LS = System.lineSeparator();
	/**
	 * Set by start and disposed after each test; it stays null if a test fails before start, which
	 * close checks.
	 */
	private ClientSideToolFrame frame;

	@BeforeEach
	public void emptyConfig() throws Exception {
		// Runs before every test, so each one starts with empty accInfo, recAccInfo and summary
		// files in the working directory's config folder.
		Gui.emptyConfig();
	}

	@AfterEach
	public void close() {
		if (frame != null) {
			Gui.close(frame);
		}
	}

	/**
	 * Builds and shows the frame on the event thread and waits for it, so config files written
	 * before this call are already there when the frame loads its lists.
	 */
	private void start() {
		frame = onEdt(() -> {
			ClientSideToolFrame f = new ClientSideToolFrame();
			f.setVisible(true);
			return f;
		});
	}

	private void radio(Container root, String text) {
		// The click is only queued; flush waits for its handler so later field reads see the
		// changed form.
		click(button(root, JRadioButton.class, text));
		Gui.flush();
	}

	/**
	 * Fills every transfer field, using fixed names, bank, bank code and purpose, and returns the
	 * text of the box that 新增 opens, such as 添加成功 or a check message.
	 */
	private String addTransfer(Container transfer, String payAcc, String recAcc, String amount) {
		type(transfer, "付款账号：", payAcc, "付款账户名：", "张三", "收款账号：", recAcc, "收款账户名：", "李四",
				"收款方开户行：", "中国工商银行北京分行", "开户行联行号：", "102100000001", "交易金额：", amount, "用途：", "货款");
		return clickAndAnswer(transfer, "新增");
	}

	@Test
	public void transferBatchTakesAccountsFromTheSavedListsAndKeepsTotals() throws Exception {
		writeGbk("config/accInfo.data", "6222000011112222|张三");
		// Payee lines are account|name|flag|bank|bank code: the 0 entry leaves the bank fields
		// empty and the 1 entry fills them.
		writeGbk("config/recAccInfo.data", "6222000033334444|李四|0||" + LS + "6217000055556666|王五|1|中国工商银行北京分行|102100000001");
		start();
		Container transfer = tab(frame, "转账明细");
		// The tab holds two 查询 buttons; index 0 opens the payer list and index 1 the payee list.
		JButton payerQuery = Gui.buttons(transfer, JButton.class, "查询").get(0);
		JButton payeeQuery = Gui.buttons(transfer, JButton.class, "查询").get(1);

		click(payerQuery);
		chooseRow(0);
		assertEquals("6222000011112222", text(transfer, "付款账号："));
		assertEquals("张三", text(transfer, "付款账户名："));

		radio(transfer, "跨行");
		click(payeeQuery);
		// With 跨行 chosen, the payee list shows only the flag 1 entry, so row 0 is 王五.
		assertEquals(1, rows(table(listWindow())).length);
		chooseRow(0);
		assertEquals("王五", text(transfer, "收款账户名："));
		assertEquals("102100000001", text(transfer, "开户行联行号："));
		type(transfer, "交易金额：", "60000", "用途：", "货款");
		assertEquals("添加成功", clickAndAnswer(transfer, "新增"));

		radio(transfer, "行内");
		click(payeeQuery);
		chooseRow(0);
		assertEquals("6222000033334444", text(transfer, "收款账号："));
		type(transfer, "交易金额：", "100.5");
		assertEquals("添加成功", clickAndAnswer(transfer, "新增"));

		// Each row has 13 columns: payer account, payer name, an empty column, payee account,
		// payee name, bank, bank code, three flags, amount, summary and purpose. The 60000 跨行 row
		// has flags 1,0,1 and the 行内 row has 0,0,0.
		String[][] rows = rows(table(transfer));
		assertArrayEquals(new String[] { "6222000011112222", "张三", "", "6217000055556666", "王五", "中国工商银行北京分行",
				"102100000001", "1", "0", "1", "60000", "B00309", "货款" }, rows[0]);
		assertArrayEquals(new String[] { "6222000011112222", "张三", "", "6222000033334444", "李四", "", "", "0", "0", "0",
				"100.5", "B00309", "货款" }, rows[1]);
		assertEquals("2", total(frame, "转账明细总笔数："));
		// 60000 + 100.5 = 60100.5, shown with two decimals.
		assertEquals("60100.50", total(frame, "转账明细总金额："));

		select(table(transfer), 1);
		assertEquals("100.5", text(transfer, "交易金额："));
		type(transfer, "交易金额：", "200");
		assertEquals("修改成功", clickAndAnswer(transfer, "修改"));
		// After row 1 is changed to 200, the total is 60000 + 200 = 60200.00.
		assertEquals("60200.00", total(frame, "转账明细总金额："));

		select(table(transfer), 0);
		assertEquals("删除成功", clickAndAnswer(transfer, "删除"));
		assertEquals("1", total(frame, "转账明细总笔数："));
		assertEquals("200.00", total(frame, "转账明细总金额："));
		// Deleting row 0 leaves the 200 row, which moves up to index 0.
		assertEquals("6222000033334444", rows(table(transfer))[0][3]);

		click(button(transfer, "重置"));
		// 重置 first asks for confirmation, and only the YES answer clears the form.
		assertEquals("您确认要清空所填信息吗？", answer(JOptionPane.YES_OPTION));
		assertEquals("", text(transfer, "付款账号："));
		assertEquals("", text(transfer, "交易金额："));
		// 重置后新增的明细仍带固定摘要B00309
		radio(transfer, "行内");
		type(transfer, "付款账号：", "6222000011112222", "付款账户名：", "张三", "收款账号：", "6222000033334444",
				"收款账户名：", "李四", "交易金额：", "1", "用途：", "货款");
		assertEquals("添加成功", clickAndAnswer(transfer, "新增"));
		// The new entry lands at index 1, after the row that survived the delete.
		assertEquals("B00309", rows(table(transfer))[1][11]);
	}

	@Test
	public void transferChecksAmountsAccountsAndTheBatchLimit() throws Exception {
		start();
		Container transfer = tab(frame, "转账明细");
		// 12.345 has three decimals, so the amount check refuses it before any row is added.
		assertEquals("交易金额必须是数字。小数点后最多2位", addTransfer(transfer, "6222000011112222", "6222000033334444", "12.345"));
		// The hyphen makes the payer account fail the numeric check.
		assertEquals("付款账号必须是数字", addTransfer(transfer, "6222-0000", "6222000033334444", "12"));
		assertEquals("收款账号必须是数字", addTransfer(transfer, "6222000011112222", "李四", "12"));
		radio(transfer, "跨行");
		// A 跨行 transfer needs a bank; emptying that field makes 新增 fail even when both accounts
		// are valid.
		type(transfer, "收款方开户行：", "");
		type(transfer, "付款账号：", "6222000011112222", "收款账号：", "6217000055556666", "交易金额：", "10");
		assertEquals("请输入收款方开户行", clickAndAnswer(transfer, "新增"));
		// None of the refused entries reached the table.
		assertEquals(0, rows(table(transfer)).length);

		// 跨行50000元（含）以上一律加急
		assertEquals("添加成功", addTransfer(transfer, "6222000011112222", "6217000055556666", "49999.99"));
		assertEquals("添加成功", addTransfer(transfer, "6222000011112222", "6217000055556666", "50000.00"));
		// Index 9 holds the urgent flag: 0 for 49999.99 and 1 for exactly 50000.00.
		assertEquals("0", rows(table(transfer))[0][9]);
		assertEquals("1", rows(table(transfer))[1][9]);

		// Rows 2 to 49 bring the batch to exactly 50 rows, so the next add is refused and the
		// count stays at 50.
		for (int i = 2; i < 50; i++) {
			assertEquals("添加成功", addTransfer(transfer, "6222000011112222", "6217000055556666", "1"));
		}
		assertEquals("一个批次最多包含50笔转账交易", addTransfer(transfer, "6222000011112222", "6217000055556666", "1"));
		assertEquals("50", total(frame, "转账明细总笔数："));
	}

	@Test
	public void transferBatchIsWrittenAsTxtXlsAndXlsx() throws Exception {
		start();
		Container transfer = tab(frame, "转账明细");
		assertEquals("添加成功", addTransfer(transfer, "6222000011112222", "6222000033334444", "12.5"));
		// This is the expected TXT line: the third column, bank and bank code are empty, the flags
		// are 0|0|0, and the amount stays as typed.
		String row = "6222000011112222|张三||6222000033334444|李四|||0|0|0|12.5|B00309|货款";

		String[] types = { "TXT", "XLS", "XLSX" };
		// Each pass picks the same base name, and the tool adds the extension of the chosen type,
		// giving transfer.txt, transfer.xls and transfer.xlsx.
		for (String fileType : types) {
			radio(transfer, fileType);
			click(button(transfer, "生成明细文件"));
			chooseFile(new File("transfer").getAbsoluteFile());
			assertEquals("批量明细文件保存成功", answer());
		}
		// The TXT file starts with a count|total header, with the total in two decimals, then one
		// line per row.
		assertEquals("1|12.50" + LS + row + LS, readGbk(new File("transfer.txt")));
		for (String name : new String[] { "transfer.xls", "transfer.xlsx" }) {
			try (InputStream in = new FileInputStream(name);
					Workbook book = name.endsWith("x") ? new XSSFWorkbook(in) : new HSSFWorkbook(in)) {
				Sheet sheet = book.getSheetAt(0);
				// Sheet layout: the title is in row 0, count and total are in row 1 cells 1 and 3,
				// headings are in row 2, and data starts at row 3. All of these are read as string
				// cells.
				assertEquals("批量转账", sheet.getRow(0).getCell(0).getStringCellValue());
				assertEquals("1", sheet.getRow(1).getCell(1).getStringCellValue());
				assertEquals("12.50", sheet.getRow(1).getCell(3).getStringCellValue());
				assertEquals("摘要（固定填：B00309）", sheet.getRow(2).getCell(11).getStringCellValue());
				assertEquals("李四", sheet.getRow(3).getCell(4).getStringCellValue());
				assertEquals("12.5", sheet.getRow(3).getCell(10).getStringCellValue());
			}
		}
	}

	@Test
	public void listWindowClosedWithoutAChoiceLeavesTheField() throws Exception {
		writeGbk("config/accInfo.data", "6222000011112222|张三");
		start();
		Container transfer = tab(frame, "转账明细");
		// This account is not in the saved list, so it shows whether the typed value survives.
		type(transfer, "付款账号：", "6222000099990000");
		click(Gui.buttons(transfer, JButton.class, "查询").get(0));
		JDialog list = listWindow();
		// 确定 with no row selected is refused with a message instead of filling the field.
		click(button(list, "确定"));
		assertEquals("请选择付款账号", answer());
		// Closing the list through its window-closing event keeps the typed account.
		closeWindow(list);
		assertEquals("6222000099990000", text(transfer, "付款账号："));
	}

	@Test
	public void payerAccountsAreKeptInAccInfoData() throws Exception {
		start();
		Container payers = tab(frame, "付款账号维护");
		type(payers, "账号：", "6222000011112222", "户名：", "张三");
		assertEquals("添加成功", clickAndAnswer(payers, "新增"));
		// A second add of the same account is refused with this text.
		assertEquals("改账号已经存在", clickAndAnswer(payers, "新增"));
		type(payers, "账号：", "6222abc");
		assertEquals("账号必须是数字", clickAndAnswer(payers, "新增"));
		type(payers, "账号：", "6222000099990000", "户名：", "李四");
		assertEquals("添加成功", clickAndAnswer(payers, "新增"));

		select(table(payers), 0);
		type(payers, "户名：", "张三丰");
		assertEquals("修改成功", clickAndAnswer(payers, "修改"));
		// Each change rewrites accInfo.data as account|name lines in table order.
		assertEquals("6222000011112222|张三丰" + LS + "6222000099990000|李四" + LS, readGbk(new File("config/accInfo.data")));
		select(table(payers), 1);
		assertEquals("删除成功", clickAndAnswer(payers, "删除"));
		assertEquals("6222000011112222|张三丰" + LS, readGbk(new File("config/accInfo.data")));

		// Reopening the frame shows that the list is reloaded from the file.
		Gui.close(frame);
		start();
		assertArrayEquals(new String[] { "6222000011112222", "张三丰" }, rows(table(tab(frame, "付款账号维护")))[0]);
	}

	@Test
	public void payeeAccountsAreKeptInRecAccInfoData() throws Exception {
		start();
		Container payees = tab(frame, "收款账号维护");
		type(payees, "收款账号：", "6222000033334444", "收款账户名：", "李四");
		assertEquals("添加成功", clickAndAnswer(payees, "新增"));
		assertEquals("改账号已经存在", clickAndAnswer(payees, "新增"));

		// 跨行 payees need a bank and then a bank code, checked in that order.
		radio(payees, "跨行");
		type(payees, "收款账号：", "6217000055556666", "收款账户名：", "王五");
		assertEquals("请输入开户行", clickAndAnswer(payees, "新增"));
		type(payees, "开户行：", "中国工商银行北京分行");
		assertEquals("请输入开户行联行号", clickAndAnswer(payees, "新增"));
		type(payees, "开户行联行号：", "102100000001");
		assertEquals("添加成功", clickAndAnswer(payees, "新增"));
		// 行内 payees are saved with flag 0 and empty bank fields.
		assertEquals("6222000033334444|李四|0||" + LS + "6217000055556666|王五|1|中国工商银行北京分行|102100000001" + LS,
				readGbk(new File("config/recAccInfo.data")));

		select(table(payees), 1);
		assertEquals("中国工商银行北京分行", text(payees, "开户行："));
		type(payees, "收款账户名：", "王小五");
		assertEquals("修改成功", clickAndAnswer(payees, "修改"));
		select(table(payees), 0);
		assertEquals("删除成功", clickAndAnswer(payees, "删除"));
		assertEquals("6217000055556666|王小五|1|中国工商银行北京分行|102100000001" + LS, readGbk(new File("config/recAccInfo.data")));
	}

	/**
	 * Fills a fixed name, account, period-independent pay amounts and net pay, while the labour
	 * number and period vary.
	 */
	private String addPaySlip(Container paySlips, String labourNo, String period) {
		type(paySlips, "工号：", labourNo, "员工姓名：", "张三", "工资账号：", "6222000011112222", "工资单周期：", period,
				"基本工资：", "5000", "餐补：", "300", "实发工资：", "5300");
		return clickAndAnswer(paySlips, "新增");
	}

	@Test
	public void payslipBatchInTheClientTool() throws Exception {
		start();
		Container paySlips = tab(frame, "工资单明细");
		// The period must be yyyyMM, so 2026-12 is refused.
		assertEquals("工资单周期必须是日期格式[yyyyMM]", addPaySlip(paySlips, "A001", "2026-12"));
		assertEquals("添加成功", addPaySlip(paySlips, "A001", "202612"));
		assertEquals("添加成功", addPaySlip(paySlips, "A002", "202612"));
		assertEquals("2", total(frame, "工资单明细总笔数："));
		// Of the fields left blank, four columns after 基本工资 default to 0.00 and the eleven after
		// 餐补 stay empty.
		assertArrayEquals(new String[] { "A001", "张三", "6222000011112222", "202612", "5000", "0.00", "0.00", "0.00", "0.00",
				"300", "", "", "", "", "", "", "", "", "", "", "", "5300" }, rows(table(paySlips))[0]);

		select(table(paySlips), 1);
		type(paySlips, "员工姓名：", "李四");
		assertEquals("修改成功", clickAndAnswer(paySlips, "修改"));
		select(table(paySlips), 0);
		assertEquals("删除成功", clickAndAnswer(paySlips, "删除"));
		assertEquals("1", total(frame, "工资单明细总笔数："));

		click(button(paySlips, "重置"));
		answer(JOptionPane.YES_OPTION);
		assertEquals("", text(paySlips, "工号："));

		click(button(paySlips, "生成明细文件"));
		chooseFile(new File("payslip").getAbsoluteFile());
		assertEquals("工资单明细文件保存成功", answer());
		// The payslip TXT header holds only the count, while the transfer and agency headers add a
		// total.
		assertEquals("1" + LS + "A002|李四|6222000011112222|202612|5000|0.00|0.00|0.00|0.00|300||||||||||||5300" + LS,
				readGbk(new File("payslip.txt")));
	}

	private String addAgency(Container agency, String acc, String amount) {
		type(agency, "账号：", acc, "户名：", "张三", "交易金额：", amount, "备注：", "代发");
		return clickAndAnswer(agency, "新增");
	}

	@Test
	public void agencyBatchInTheClientToolIsWrittenAsTxtAndXls() throws Exception {
		start();
		Container agency = tab(frame, "代收付明细");
		// A name in the account field fails the numeric check.
		assertEquals("账号必须是数字", addAgency(agency, "张三", "10"));
		assertEquals("添加成功", addAgency(agency, "6222000011112222", "10.5"));
		assertEquals("添加成功", addAgency(agency, "6222000099990000", "20"));
		// 10.5 + 20 = 30.50.
		assertEquals("30.50", total(frame, "代收付明细总金额："));

		select(table(agency), 1);
		type(agency, "交易金额：", "5");
		assertEquals("修改成功", clickAndAnswer(agency, "修改"));
		select(table(agency), 0);
		assertEquals("删除成功", clickAndAnswer(agency, "删除"));
		assertEquals("1", total(frame, "代收付明细总笔数："));
		// Row 1 changed to 5 and row 0 deleted leave a total of 5.00.
		assertEquals("5.00", total(frame, "代收付明细总金额："));
		click(button(agency, "重置"));
		answer(JOptionPane.YES_OPTION);
		assertEquals("", text(agency, "账号："));

		click(button(agency, "生成明细文件"));
		chooseFile(new File("agency").getAbsoluteFile());
		assertEquals("代收付明细文件保存成功", answer());
		// Agency TXT lines are account|name|amount|remark after a count|total header.
		assertEquals("1|5.00" + LS + "6222000099990000|张三|5|代发" + LS, readGbk(new File("agency.txt")));
		radio(agency, "XLS");
		click(button(agency, "生成明细文件"));
		chooseFile(new File("agency").getAbsoluteFile());
		// The message is only dismissed here; the workbook read below checks the save.
		answer();
		try (Workbook book = new HSSFWorkbook(new FileInputStream("agency.xls"))) {
			Sheet sheet = book.getSheetAt(0);
			// The title is in row 0, headings are in row 2 and the amount is in row 3 as a string
			// cell.
			assertEquals("代收付", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("户名", sheet.getRow(2).getCell(1).getStringCellValue());
			assertEquals("5", sheet.getRow(3).getCell(2).getStringCellValue());
		}
	}

	@Test
	public void toolbarNewEmptiesTheThreeBatches() throws Exception {
		start();
		addTransfer(tab(frame, "转账明细"), "6222000011112222", "6222000033334444", "12.5");
		addPaySlip(tab(frame, "工资单明细"), "A001", "202612");
		addAgency(tab(frame, "代收付明细"), "6222000011112222", "10");

		// The first toolbar button empties the transfer, payslip and agency tables and resets
		// their totals; flush lets its handler finish.
		click(toolbarButton(frame, 0));
		Gui.flush();
		for (String title : new String[] { "转账明细", "工资单明细", "代收付明细" }) {
			assertEquals(0, rows(table(tab(frame, title))).length);
		}
		assertEquals("0", total(frame, "转账明细总笔数："));
		assertEquals("0.00", total(frame, "转账明细总金额："));
		assertEquals("0", total(frame, "工资单明细总笔数："));
		assertEquals("0", total(frame, "代收付明细总笔数："));
		assertEquals("0.00", total(frame, "代收付明细总金额："));
		// Adding after the clear shows that the total restarts from zero and does not build on the
		// old batch.
		assertEquals("添加成功", addAgency(tab(frame, "代收付明细"), "6222000011112222", "3"));
		assertEquals("3.00", total(frame, "代收付明细总金额："));
	}
}
