/*
 * A Swing desktop tool for building a batch of pay-slip records. Each record is a row of 22 text
 * fields, shown in a table and read from or written to a pipe-delimited text file. The frame and
 * its nested panel share one table model, reached through paySlipTable, and one record-count
 * label. The toolbar actions (new, open, save) and the panel's add, modify, delete and reset
 * buttons all work on that model and keep the label in step. Selecting a row copies its values
 * into the form and remembers its index for modify and delete. Files hold one header line, then
 * one line per record; a load checks every line before the table is replaced.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Top-level window. The constructor must finish before any toolbar action runs, because the
 * actions read paySlipTable, and that field is only assigned while the PaySlipPanel is being
 * built.
 */
public class PaySlipToolFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel toolBarPanel;
	/**
	 * Open and save share this one chooser, so both dialogs use the .txt filter installed in the
	 * constructor.
	 */
	private JFileChooser fileChooser;

	// 明细分类Tab
	private JTabbedPane mainTabbedPane;

	// 明细输入面板
	private JPanel paySlipPanel;
	
	/**
	 * South strip that holds the record-count label and a spacer.
	 */
	private JPanel bottomPanel;
	
	// 总笔数
	private JLabel totalNum;

	// 工资单明细表
	private JTable paySlipTable;

	/**
	 * Lays the window out in BorderLayout regions: the toolbar goes north, the tabbed
	 * table-and-form panel goes in the centre, and the count strip goes south.
	 */
	public PaySlipToolFrame() {

		try {
			// Set before any component is created, so the components built below pick it up. If
			// the class cannot be loaded, the exception is swallowed and the default look and feel
			// stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e1) {
		}

		// The window is sized to the full screen resolution reported by the toolkit, for example
		// 1920 by 1080 on such a display.
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		this.setSize(screenWidth, screenHeight);
		this.setTitle("工资单文件录入工具");

		fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileFilter() {
			// The extension match is case-insensitive, so "PAY.TXT" passes. Directories must also
			// be accepted, or the user could not move into folders in the dialog.
			public boolean accept(File f) {
				if (f.getName().toLowerCase().endsWith(".txt") || f.isDirectory()) {
					return true;
				}
				return false;
			}

			public String getDescription() {
				return "文本（*.txt）";
			}
		});

		JToolBar toolBar = new JToolBar();
		// Icons are loaded from an images folder resolved against the working directory. The
		// SHORT_DESCRIPTION text becomes the button's tooltip.
		toolBar.add(new NewAction("new", new ImageIcon("images/new.gif"), "新建"));
		toolBar.add(new OpenAction("open", new ImageIcon("images/open.gif"), "打开"));
		toolBar.add(new SaveAction("save", new ImageIcon("images/save.gif"), "保存"));
		// The toolbar cannot be dragged out of the north region.
		toolBar.setFloatable(false);
		this.add(toolBar, BorderLayout.NORTH);

		/****************** 创建Tab页，包括明细面板 *************************/
		mainTabbedPane = new JTabbedPane();
		// Building this panel also creates the table and its model and assigns paySlipTable as a
		// side effect. This line must therefore come before any code that touches the table.
		paySlipPanel = new PaySlipPanel();
		mainTabbedPane.addTab("工资单明细", paySlipPanel);
		this.add(mainTabbedPane, BorderLayout.CENTER);

		bottomPanel = new JPanel();
		bottomPanel.add(new JLabel("总笔数："));
		// Starts as "0". The add button parses this text with Integer.parseInt, so it must always
		// hold a plain integer.
		totalNum = new JLabel("0");
		bottomPanel.add(totalNum);
		// The blank label only pads the strip after the count.
		bottomPanel.add(new JLabel("       "));
		this.add(bottomPanel, BorderLayout.SOUTH);

	}

	/**
	 * 新建
	 */
	class NewAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		/**
		 * Stores the label, icon and tooltip in the action's key map; the toolbar reads them when
		 * it creates the button. The open and save actions use the same pattern.
		 */
		public NewAction(String name, Icon icon, String desc) {
			putValue(Action.NAME, name);
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.SHORT_DESCRIPTION, desc);
		}

		public void actionPerformed(ActionEvent e) {
			// The cast holds because the model is the DefaultTableModel subclass created in
			// PaySlipPanel.
			DefaultTableModel paySlipMode = (DefaultTableModel) paySlipTable.getModel();
			// 清空列表
			paySlipMode.setRowCount(0);
			// Reset together with the rows so the label matches an empty table. The form field
			// text is left unchanged.
			totalNum.setText("0");
		}
	}

	/**
	 * 打开
	 */
	class OpenAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		/**
		 * Same key-map setup as the new action, with the open icon and tooltip.
		 */
		public OpenAction(String name, Icon icon, String desc) {
			putValue(Action.NAME, name);
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.SHORT_DESCRIPTION, desc);
		}

		/**
		 * Loads a file in two phases. First, every detail line is checked and copied into a local
		 * array. Only if all lines pass is the table cleared and refilled, so a rejected file
		 * leaves the current rows and count untouched.
		 */
		public void actionPerformed(ActionEvent e) {
			// Each open starts in the working directory rather than wherever the previous dialog
			// ended.
			fileChooser.setCurrentDirectory(new File("."));
			int result = fileChooser.showOpenDialog(PaySlipToolFrame.this);

			// Cancelling or closing the dialog does nothing.
			if (result == JFileChooser.APPROVE_OPTION) {
				String fileName = fileChooser.getSelectedFile().getPath();
				// 读取文件内容
				String content = ClientSideToolStandard.readTextFileToString(fileName);
				// A file that is empty or holds only whitespace is ignored with no message.
				if (content.trim().length() == 0) {
					return;
				} else {
					// 获取记录条数
					String[] lineArray = content.split(ClientSideToolStandard.LINE_SEPARATOR);
					// The first line is a header and is skipped. String.split drops trailing empty
					// strings, so a final line separator adds no record. For example, a header
					// plus three detail lines gives size 4 and maxNum 3, and lineArray[1] to
					// lineArray[3] are parsed.
					int size = lineArray.length;
					// 判断是否有合法数据
					if (size < 2) {
						// A header with no detail lines (size 1) is ignored with no message.
						return;
					} else {
						// 合法记录最大行数
						int maxNum = size - 1;
						// 一个批次最多包含499笔，与新增时的限制相同
						if (maxNum > ClientSideToolStandard.MAX_ROW_TOTAL) {
							// The size limit is checked before any line is parsed, so an oversized
							// file is refused without reading its fields.
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "一个批次最多包含499笔工资单明细", "错误",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						// One row of 22 strings per record, matching the 22 table columns in the
						// same order.
						String[][] data = new String[maxNum][22];

						for (int i = 0; i < maxNum; i++) {
							// The pipe is escaped because split takes a regex. The -1 limit keeps
							// trailing empty fields, so "a|b|" gives three elements, not two; a
							// line whose last field is empty therefore still counts all 22 fields.
							String[] lineDetail = lineArray[i + 1].split("\\|", -1);

							// 不够22个
							if (lineDetail.length < 22) {
								// Fewer than 22 fields rejects the whole file. Extra fields beyond
								// index 21 are accepted and ignored, since only indexes 0 to 21
								// are copied.
								JOptionPane.showMessageDialog(PaySlipToolFrame.this, "错误的文件格式", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							// 校验工资账号(数字)
							if (!ClientSideToolStandard.isNumber(lineDetail[2])) {
								// The account field must pass isNumber. Fields 0 and 1 are copied
								// without any check, so an empty work number or name loads as is.
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：账号" + lineDetail[2] + "不是数字", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							// 工号
							data[i][0] = lineDetail[0];
							// 员工姓名
							data[i][1] = lineDetail[1];
							// 工资账号
							data[i][2] = lineDetail[2];
							// 校验工资单周期
							if (!ClientSideToolStandard.isDate(lineDetail[3])) {
								// The period field must pass isDate; the message quotes the yyyyMM
								// pattern.
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：工资单周期" + lineDetail[3] + "不是合法的日期格式【yyyyMM】",
										"错误", JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][3] = lineDetail[3];
							// 基本工资
							if (!ClientSideToolStandard.isMoney(lineDetail[4])) {
								// Fields 4 to 21 are each checked with isMoney, in index order.
								// The first failure shows a message with the offending value and
								// abandons the load before the table is touched.
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：基本工资" + lineDetail[4] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][4] = lineDetail[4];
							// 绩效工资
							if (!ClientSideToolStandard.isMoney(lineDetail[5])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：绩效工资" + lineDetail[5] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][5] = lineDetail[5];
							// 出勤工资
							if (!ClientSideToolStandard.isMoney(lineDetail[6])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：出勤工资" + lineDetail[6] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][6] = lineDetail[6];
							// 岗位工资
							if (!ClientSideToolStandard.isMoney(lineDetail[7])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：岗位工资" + lineDetail[7] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][7] = lineDetail[7];
							// 加班工资
							if (!ClientSideToolStandard.isMoney(lineDetail[8])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：加班工资" + lineDetail[8] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][8] = lineDetail[8];
							// 餐补
							if (!ClientSideToolStandard.isMoney(lineDetail[9])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：绩效工资" + lineDetail[9] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][9] = lineDetail[9];
							// 通讯补助
							if (!ClientSideToolStandard.isMoney(lineDetail[10])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：通讯补助" + lineDetail[10] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][10] = lineDetail[10];
							// 交通补助
							if (!ClientSideToolStandard.isMoney(lineDetail[11])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：交通补助" + lineDetail[11] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][11] = lineDetail[11];
							// 请假
							if (!ClientSideToolStandard.isMoney(lineDetail[12])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：请假扣项" + lineDetail[12] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][12] = lineDetail[12];
							// 缺勤
							if (!ClientSideToolStandard.isMoney(lineDetail[13])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：旷勤扣项" + lineDetail[13] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][13] = lineDetail[13];
							// 个税扣项
							if (!ClientSideToolStandard.isMoney(lineDetail[14])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：个税扣项" + lineDetail[14] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][14] = lineDetail[14];
							// 社会保险
							if (!ClientSideToolStandard.isMoney(lineDetail[15])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：社会保险" + lineDetail[15] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][15] = lineDetail[15];
							// 医疗保险
							if (!ClientSideToolStandard.isMoney(lineDetail[16])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：医疗保险" + lineDetail[16] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][16] = lineDetail[16];
							// 住房公积金
							if (!ClientSideToolStandard.isMoney(lineDetail[17])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：住房公积金" + lineDetail[17] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][17] = lineDetail[17];
							// 餐费扣除
							if (!ClientSideToolStandard.isMoney(lineDetail[18])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：餐费扣除" + lineDetail[18] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][18] = lineDetail[18];
							// 绩效临扣
							if (!ClientSideToolStandard.isMoney(lineDetail[19])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：绩效临扣" + lineDetail[19] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][19] = lineDetail[19];
							// 其他
							if (!ClientSideToolStandard.isMoney(lineDetail[20])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：其他" + lineDetail[20] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][20] = lineDetail[20];
							// 实发工资
							if (!ClientSideToolStandard.isMoney(lineDetail[21])) {
								JOptionPane.showMessageDialog(PaySlipToolFrame.this,
										"错误的文件格式：实发工资" + lineDetail[21] + "不是合法金额", "错误",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							data[i][21] = lineDetail[21];
						}

						// 将文件显示在表格中
						DefaultTableModel mode = (DefaultTableModel) paySlipTable.getModel();
						// Old rows are cleared only here, after every line has passed.
						mode.setRowCount(0);
						for (int i = 0; i < maxNum; i++) {
							// 压入数据
							mode.addRow(data[i]);
						}
						
						// The count comes from the number of detail lines; the header's value is
						// never read.
						totalNum.setText(maxNum + "");
						
					}
				}
			}
		}
	}

	/**
	 * 保存
	 */
	class SaveAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		/**
		 * Same key-map setup as the new action, with the save icon and tooltip.
		 */
		public SaveAction(String name, Icon icon, String desc) {
			putValue(Action.NAME, name);
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.SHORT_DESCRIPTION, desc);
		}

		/**
		 * Writes the table to a user-chosen .txt file. The file starts with a header line built
		 * from the displayed count, followed by the rows from getDataFromTable, all encoded as
		 * GBK.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel paySlipMode = (DefaultTableModel) paySlipTable.getModel();
			// An empty table shows a notice and never opens the save dialog.
			if (paySlipMode.getRowCount() == 0) {
				// 工资单明细为空
				JOptionPane.showMessageDialog(PaySlipToolFrame.this, "没有要保存的数据");
				return;
			} else {

				// The save dialog also starts in the working directory each time.
				fileChooser.setCurrentDirectory(new File("."));
				int result = fileChooser.showSaveDialog(PaySlipToolFrame.this);
				if (result == JFileChooser.APPROVE_OPTION) {

					String fileName = fileChooser.getSelectedFile().getPath();
					// A name without a .txt ending (in any case) gets one appended: "may" becomes
					// "may.txt", while "MAY.TXT" is left as is.
					if (!fileName.toLowerCase().endsWith(".txt")) {
						fileName += ".txt";
					}

					// 文件头
					String paySlipTotalLine = totalNum.getText() + "|" + ClientSideToolStandard.LINE_SEPARATOR;

					// 工资单明细
					if (paySlipMode.getRowCount() != 0) {
						// The header is the count label text followed by "|", for example "3|".
						// The open action skips this line rather than parsing it.
						ClientSideToolStandard.writeStringToFile(fileName,
								paySlipTotalLine + ClientSideToolStandard.getDataFromTable(paySlipMode), "GBK",
								false);
						// Shown after writeStringToFile returns; no result from that call is
						// checked here.
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "工资单明细文件保存成功");
					}
				}
			}
		}
	}
	
	/**
	 * 工资单发放批量处理
	 */
	private class PaySlipPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		// 工资明细Columns
		private String[] columnNames = { "工号", "员工姓名", "工资账号", "工资单周期", "基本工资", "绩效工资", "出勤工资", "岗位工资", "加班工资",
				"餐补", "通讯补助", "交通补助", "请假", "缺勤", "个人所得税", "社会保险", "医疗保险", "住房公积金", "餐费扣除", "绩效临扣", "其他","实际发工资" };
		// 工号
		public JTextField labourNo;
		// 员工姓名
		public JTextField name;
		// 工资账号
		public JTextField recAcc;
		// 工资单周期
		public JTextField payTime;
		// 基本工资
		public JTextField basePay;
		// 绩效工资
		public JTextField performancePay;
		// 出勤工资
		public JTextField dutyPay;
		// 岗位工资
		public JTextField stationPay;
		// 加班工资
		public JTextField overtimePay;
		// 餐补
		public JTextField feedSubsidy;
		// 通讯补助
		public JTextField comSubsidy;
		// 交通补助
		public JTextField tranSubsidy;
		// 请假扣项
		public JTextField leave;
		// 旷勤扣项
		public JTextField absence;
		// 个税扣项
		public JTextField incometax;
		// 社会保险
		public JTextField socialInsur;
		// 医疗保险
		public JTextField medicare;
		// 住房公积金
		public JTextField accFund;
		// 餐费扣除
		public JTextField feeDeduct;
		// 绩效临扣
		public JTextField performDeduct;
		// 其他
		public JTextField other;
		// 实发工资
		public JTextField factPayoff;

		// 选中行
		private int selectedRowNum = -1;

		/**
		 * Builds the read-only table with its selection listener, the 22-field entry form on the
		 * east side, and the four buttons. The table and model created here are the ones the
		 * frame's toolbar actions use through paySlipTable.
		 */
		private PaySlipPanel() {
			this.setLayout(new BorderLayout());

			// Rows are held as String arrays. The selection listener casts cell values back to
			// String, which holds because open and add both insert rows from a String[].
			final DefaultTableModel tableMode = new DefaultTableModel(null, columnNames) {
				private static final long serialVersionUID = 1L;

				// No cell can be edited in place; every change goes through the form and the
				// modify button.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			// 明细记录显示表
			paySlipTable = new JTable(tableMode);
			// 禁用列宽自适应
			paySlipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// With auto-resize off, the 22 columns keep their own widths and the scroll pane
			// scrolls sideways. Columns cannot be dragged, so the displayed order always matches
			// the file's field order.
			paySlipTable.getTableHeader().setReorderingAllowed(false);

			// Runs on every selection change, including those caused by clearSelection after add,
			// modify or delete, and copies the selected row's 22 cells into the form fields by
			// column index.
			paySlipTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Assigned before the -1 check, so clearing the selection also resets the
					// shared index that modify and delete test. The view row index is used
					// directly as a model index, which holds because no row sorter is set on this
					// table.
					selectedRowNum = paySlipTable.getSelectedRow();
					// 未选中任何行直接返回
					if (-1 == selectedRowNum) {
						return;
					}
					// 工号
					labourNo.setText((String) tableMode.getValueAt(selectedRowNum, 0));
					// 员工姓名
					name.setText((String) tableMode.getValueAt(selectedRowNum, 1));
					// 工资账号
					recAcc.setText((String) tableMode.getValueAt(selectedRowNum, 2));
					// 工资单周期
					payTime.setText((String) tableMode.getValueAt(selectedRowNum, 3));
					// 基本工资
					basePay.setText((String) tableMode.getValueAt(selectedRowNum, 4));
					// 绩效工资
					performancePay.setText((String) tableMode.getValueAt(selectedRowNum, 5));
					// 出勤工资
					dutyPay.setText((String) tableMode.getValueAt(selectedRowNum, 6));
					// 岗位工资
					stationPay.setText((String) tableMode.getValueAt(selectedRowNum,7));
					// 加班工资
					overtimePay.setText((String) tableMode.getValueAt(selectedRowNum,8));
					// 餐补
					feedSubsidy.setText((String) tableMode.getValueAt(selectedRowNum,9));
					// 通讯补助
					comSubsidy.setText((String) tableMode.getValueAt(selectedRowNum,10));
					// 交通补助
					tranSubsidy.setText((String) tableMode.getValueAt(selectedRowNum,11));
					// 请假扣项
					leave.setText((String) tableMode.getValueAt(selectedRowNum,12));
					// 旷勤扣项
					absence.setText((String) tableMode.getValueAt(selectedRowNum,13));
					// 个税扣项
					incometax.setText((String) tableMode.getValueAt(selectedRowNum,14));
					// 社会保险
					socialInsur.setText((String) tableMode.getValueAt(selectedRowNum,15));
					// 医疗保险
					medicare.setText((String) tableMode.getValueAt(selectedRowNum,16));
					// 住房公积金
					accFund.setText((String) tableMode.getValueAt(selectedRowNum,17));
					// 餐费扣除
					feeDeduct.setText((String) tableMode.getValueAt(selectedRowNum,18));
					// 绩效临扣
					performDeduct.setText((String) tableMode.getValueAt(selectedRowNum,19));
					// 其他
					other.setText((String) tableMode.getValueAt(selectedRowNum,20));
					// 实发工资
					factPayoff.setText((String) tableMode.getValueAt(selectedRowNum,21));
					
				}

			});

			// The table fills the centre of this panel; the form is added to the east at the end
			// of the constructor.
			this.add(new JScrollPane(paySlipTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			// Form grid: each of rows 0 to 10 holds two label-field pairs in columns 0 to 3, and
			// the buttons go in row 11.
			inputPanel.setLayout(new GridBagLayout());
			// 工号
			labourNo = new JTextField(15);
			// The work-number field gets FixedLengthPlainDocument(10); every other field gets
			// FixedLengthPlainDocument(30).
			labourNo.setDocument(new FixedLengthPlainDocument(10));
			inputPanel.add(new JLabel("工号："), new GBC(0, 0).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(labourNo, new GBC(1, 0).setAnchor(GridBagConstraints.WEST));
			// 员工姓名
			name = new JTextField(15);
			name.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("员工姓名："), new GBC(2, 0).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(name, new GBC(3, 0));
			// 工资账号
			recAcc = new JTextField(15);
			recAcc.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("工资账号："), new GBC(0, 1).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(recAcc, new GBC(1, 1));
			// 工资单周期
			payTime = new JTextField(15);
			payTime.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("工资单周期："), new GBC(2, 1).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(payTime, new GBC(3, 1));
			// 基本工资
			basePay = new JTextField(15);
			basePay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("基本工资："), new GBC(0, 2).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(basePay, new GBC(1, 2));
			// 绩效工资
			performancePay = new JTextField(15);
			performancePay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("绩效工资："), new GBC(2, 2).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(performancePay, new GBC(3, 2));
			// 出勤工资
			dutyPay = new JTextField(15);
			dutyPay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("出勤工资："), new GBC(0, 3).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(dutyPay, new GBC(1, 3));
			// 岗位工资
			stationPay = new JTextField(15);
			stationPay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("岗位工资："), new GBC(2, 3).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(stationPay, new GBC(3, 3));
			// 加班工资
			overtimePay = new JTextField(15);
			overtimePay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("加班工资："), new GBC(0, 4).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(overtimePay, new GBC(1, 4));
			// 餐补
			feedSubsidy = new JTextField(15);
			feedSubsidy.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("餐补："), new GBC(2, 4).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(feedSubsidy, new GBC(3, 4));
			// 通讯补助
			comSubsidy = new JTextField(15);
			comSubsidy.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("通讯补助："), new GBC(0, 5).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(comSubsidy, new GBC(1, 5));
			// 交通补助
			tranSubsidy = new JTextField(15);
			tranSubsidy.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("交通补助："), new GBC(2, 5).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(tranSubsidy, new GBC(3, 5));
			// 请假扣项
			leave = new JTextField(15);
			leave.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("请假："), new GBC(0, 6).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(leave, new GBC(1, 6));
			// 旷勤扣项
			absence = new JTextField(15);
			absence.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("缺勤："), new GBC(2, 6).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(absence, new GBC(3, 6));
			// 个税扣项
			incometax = new JTextField(15);
			incometax.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("个人所得税："), new GBC(0, 7).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(incometax, new GBC(1, 7));
			// 社会保险
			socialInsur = new JTextField(15);
			socialInsur.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("社会保险："), new GBC(2, 7).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(socialInsur, new GBC(3, 7));
			// 医疗保险
			medicare = new JTextField(15);
			medicare.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("医疗保险："), new GBC(0, 8).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(medicare, new GBC(1, 8));
			// 住房公积金
			accFund = new JTextField(15);
			accFund.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("住房公积金："), new GBC(2, 8).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(accFund, new GBC(3, 8));
			// 餐费扣除
			feeDeduct = new JTextField(15);
			feeDeduct.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("餐费扣除："), new GBC(0, 9).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(feeDeduct, new GBC(1, 9));
			// 绩效临扣
			performDeduct = new JTextField(15);
			performDeduct.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("绩效临扣："), new GBC(2, 9).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(performDeduct, new GBC(3, 9));
			// 其他
			other = new JTextField(15);
			other.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("其他："), new GBC(0, 10).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(other, new GBC(1, 10).setAnchor(GridBagConstraints.WEST));
			// 实发工资
			factPayoff = new JTextField(15);
			factPayoff.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("实发工资："), new GBC(2, 10).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(factPayoff, new GBC(3, 10).setAnchor(GridBagConstraints.WEST));

			// 明细按钮
			JPanel buttonPanel = new JPanel();

			// 新增按钮
			JButton add = new JButton("新增");
			// 修改按钮
			JButton update = new JButton("修改");
			// 删除按钮
			JButton delete = new JButton("删除");
			// 重置按钮
			JButton clean = new JButton("重置");

			// 新增按钮监听
			add.addActionListener(new ActionListener() {
				// Validates the form and appends one row. Work number, name, account and period
				// are required; the account must pass isNumber and the period isDate. The first
				// five pay fields get a default when blank, while the later fields are passed to
				// isMoney as typed.
				public void actionPerformed(ActionEvent e) {
					// 工资单最大明细笔数
					if (tableMode.getRowCount() >= ClientSideToolStandard.MAX_ROW_TOTAL) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "一个批次最多包含499笔工资单明细");
						return;
					}

					// 工号
					String labourNoT = labourNo.getText().trim();
					if (labourNoT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入工号");
						return;
					}
					// 员工姓名
					String nameT = name.getText().trim();
					if (nameT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入员工姓名");
						return;
					}
					// 工资账号
					String recAccT = recAcc.getText().trim();
					if (recAccT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入工资账号");
						return;
					} else if (!ClientSideToolStandard.isNumber(recAccT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "工资账号必须是数字");
						return;
					}
					// 工资单周期
					String payTimeT = payTime.getText().trim();
					if (payTimeT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入工资单周期");
						return;
					} else if (!ClientSideToolStandard.isDate(payTimeT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "工资单周期必须是日期格式[yyyyMM]");
						return;
					}
					// 基本工资
					String basePayT = basePay.getText().trim();
					// A blank entry becomes "0.00" and skips isMoney. The same rule covers the
					// next four fields, indexes 5 to 8.
					if ("".equals(basePayT) || basePayT == null) {
						basePayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(basePayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "基本工资必须是金额格式");
							return;
						}
					}
					// 绩效工资
					String performancePayT = performancePay.getText().trim();
					if ("".equals(performancePayT) || performancePayT == null) {
						performancePayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(performancePayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "绩效工资必须是金额格式");
							return;
						}
					}
					// 出勤工资
					String dutyPayT = dutyPay.getText().trim();
					if ("".equals(dutyPayT) || dutyPayT == null) {
						dutyPayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(dutyPayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "出勤工资必须是金额格式");
							return;
						}
					}
					// 岗位工资
					String stationPayT = stationPay.getText().trim();
					if ("".equals(stationPayT) || stationPayT == null) {
						stationPayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(stationPayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "岗位工资必须是数字。小数点后最多2位");
							return;
						}
					}
					// 加班工资
					String overtimePayT = overtimePay.getText().trim();
					if ("".equals(overtimePayT) || overtimePayT == null) {
						overtimePayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(overtimePayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "加班工资必须是数字。小数点后最多2位");
							return;
						}
					}
					// 餐补
					String feedSubsidyT = feedSubsidy.getText().trim();
					// From here to the last field there is no default: the trimmed text, blank or
					// not, goes straight to isMoney.
					if (!ClientSideToolStandard.isMoney(feedSubsidyT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "餐补必须是数字。小数点后最多2位");
						return;
					}
					// 通讯补助
					String comSubsidyT = comSubsidy.getText().trim();
					if (!ClientSideToolStandard.isMoney(comSubsidyT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "通讯补助必须是数字。小数点后最多2位");
						return;
					}
					// 交通补助
					String tranSubsidyT = tranSubsidy.getText().trim();
					if (!ClientSideToolStandard.isMoney(tranSubsidyT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "交通补助必须是数字。小数点后最多2位");
						return;
					}
					// 请假扣项
					String leaveT = leave.getText().trim();
					if (!ClientSideToolStandard.isMoney(leaveT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请假必须是数字。小数点后最多2位");
						return;
					}
					// 旷勤扣项
					String absenceT = absence.getText().trim();
					if (!ClientSideToolStandard.isMoney(absenceT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "缺勤必须是数字。小数点后最多2位");
						return;
					}
					// 个税扣项
					String incometaxT = incometax.getText().trim();
					if (!ClientSideToolStandard.isMoney(incometaxT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "个人所得税必须是数字。小数点后最多2位");
						return;
					}
					// 社会保险
					String socialInsurT = socialInsur.getText().trim();
					if (!ClientSideToolStandard.isMoney(socialInsurT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "社会保险必须是数字。小数点后最多2位");
						return;
					}
					// 医疗保险
					String medicareT = medicare.getText().trim();
					if (!ClientSideToolStandard.isMoney(medicareT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "医疗保险必须是数字。小数点后最多2位");
						return;
					}
					// 住房公积金
					String accFundT = accFund.getText().trim();
					if (!ClientSideToolStandard.isMoney(accFundT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "住房公积金必须是数字。小数点后最多2位");
						return;
					}
					// 餐费扣除
					String feeDeductT = feeDeduct.getText().trim();
					if (!ClientSideToolStandard.isMoney(feeDeductT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "餐费扣除必须是数字。小数点后最多2位");
						return;
					}
					// 绩效临扣
					String performDeductT = performDeduct.getText().trim();
					if (!ClientSideToolStandard.isMoney(performDeductT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "绩效临扣必须是数字。小数点后最多2位");
						return;
					}
					// 其他
					String otherT = other.getText().trim();
					if (!ClientSideToolStandard.isMoney(otherT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "其他项必须是数字。小数点后最多2位");
						return;
					}
					// 实发工资
					String factPayoffT = factPayoff.getText().trim();
					if (!ClientSideToolStandard.isMoney(factPayoffT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "实际发工资必须是数字。小数点后最多2位");
						return;
					}

						// The new row's value order matches columnNames and the file layout,
						// indexes 0 to 21.
						tableMode.addRow(
								new String[] { labourNoT, nameT, recAccT, payTimeT, basePayT, performancePayT, dutyPayT, stationPayT,
										overtimePayT, feedSubsidyT, comSubsidyT, tranSubsidyT, leaveT, absenceT, incometaxT,
										socialInsurT, medicareT, accFundT, feeDeductT, performDeductT, otherT, factPayoffT});

						// The count is incremented from the label text, so "3" becomes "4", rather
						// than recounted from the model as modify and delete do.
						totalNum.setText((Integer.parseInt(totalNum.getText()) + 1) + "");

						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "添加成功");
						// Clearing the selection makes the listener set selectedRowNum to -1, so a
						// later modify needs a fresh selection. The form keeps its text, ready for
						// a similar entry.
						paySlipTable.clearSelection();
				}

			});

			// 修改按钮监听
			update.addActionListener(new ActionListener() {

				// Applies the same checks and blank defaults as the add button, then overwrites
				// all 22 cells of the remembered row. The row count does not change, but the label
				// is recounted from the model anyway.
				public void actionPerformed(ActionEvent e) {
					// -1 means no row has been selected since the last clear.
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请选择要修改的记录！");
						return;
					}

					// 工号
					String labourNoT = labourNo.getText().trim();
					if (labourNoT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入工号");
						return;
					}
					// 员工姓名
					String nameT = name.getText().trim();
					if (nameT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入员工姓名");
						return;
					}
					// 工资账号
					String recAccT = recAcc.getText().trim();
					if (recAccT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入工资账号");
						return;
					} else if (!ClientSideToolStandard.isNumber(recAccT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "工资账号必须是数字");
						return;
					}
					// 工资单周期
					String payTimeT = payTime.getText().trim();
					if (payTimeT.length() == 0) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请输入工资单周期");
						return;
					} else if (!ClientSideToolStandard.isDate(payTimeT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "工资单周期必须是日期格式[yyyyMM]");
						return;
					}
					// 基本工资
					String basePayT = basePay.getText().trim();
					if ("".equals(basePayT) || basePayT == null) {
						basePayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(basePayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "基本工资必须是金额格式");
							return;
						}
					}
					// 绩效工资
					String performancePayT = performancePay.getText().trim();
					if ("".equals(performancePayT) || performancePayT == null) {
						performancePayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(performancePayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "绩效工资必须是金额格式");
							return;
						}
					}
					// 出勤工资
					String dutyPayT = dutyPay.getText().trim();
					if ("".equals(dutyPayT) || dutyPayT == null) {
						dutyPayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(dutyPayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "出勤工资必须是金额格式");
							return;
						}
					}
					// 岗位工资
					String stationPayT = stationPay.getText().trim();
					if ("".equals(stationPayT) || stationPayT == null) {
						stationPayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(stationPayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "岗位工资必须是数字。小数点后最多2位");
							return;
						}
					}
					// 加班工资
					String overtimePayT = overtimePay.getText().trim();
					if ("".equals(overtimePayT) || overtimePayT == null) {
						overtimePayT = "0.00";
					} else {
						if (!ClientSideToolStandard.isMoney(overtimePayT)) {
							JOptionPane.showMessageDialog(PaySlipToolFrame.this, "加班工资必须是数字。小数点后最多2位");
							return;
						}
					}
					// 餐补
					String feedSubsidyT = feedSubsidy.getText().trim();
					if (!ClientSideToolStandard.isMoney(feedSubsidyT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "餐补必须是数字。小数点后最多2位");
						return;
					}
					// 通讯补助
					String comSubsidyT = comSubsidy.getText().trim();
					if (!ClientSideToolStandard.isMoney(comSubsidyT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "通讯补助必须是数字。小数点后最多2位");
						return;
					}
					// 交通补助
					String tranSubsidyT = tranSubsidy.getText().trim();
					if (!ClientSideToolStandard.isMoney(tranSubsidyT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "交通补助必须是数字。小数点后最多2位");
						return;
					}
					// 请假扣项
					String leaveT = leave.getText().trim();
					if (!ClientSideToolStandard.isMoney(leaveT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请假必须是数字。小数点后最多2位");
						return;
					}
					// 旷勤扣项
					String absenceT = absence.getText().trim();
					if (!ClientSideToolStandard.isMoney(absenceT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "缺勤必须是数字。小数点后最多2位");
						return;
					}
					// 个税扣项
					String incometaxT = incometax.getText().trim();
					if (!ClientSideToolStandard.isMoney(incometaxT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "个人所得税必须是数字。小数点后最多2位");
						return;
					}
					// 社会保险
					String socialInsurT = socialInsur.getText().trim();
					if (!ClientSideToolStandard.isMoney(socialInsurT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "社会保险必须是数字。小数点后最多2位");
						return;
					}
					// 医疗保险
					String medicareT = medicare.getText().trim();
					if (!ClientSideToolStandard.isMoney(medicareT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "医疗保险必须是数字。小数点后最多2位");
						return;
					}
					// 住房公积金
					String accFundT = accFund.getText().trim();
					if (!ClientSideToolStandard.isMoney(accFundT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "住房公积金必须是数字。小数点后最多2位");
						return;
					}
					// 餐费扣除
					String feeDeductT = feeDeduct.getText().trim();
					if (!ClientSideToolStandard.isMoney(feeDeductT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "餐费扣除必须是数字。小数点后最多2位");
						return;
					}
					// 绩效临扣
					String performDeductT = performDeduct.getText().trim();
					if (!ClientSideToolStandard.isMoney(performDeductT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "绩效临扣必须是数字。小数点后最多2位");
						return;
					}
					// 其他
					String otherT = other.getText().trim();
					if (!ClientSideToolStandard.isMoney(otherT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "其他项必须是数字。小数点后最多2位");
						return;
					}
					// 实发工资
					String factPayoffT = factPayoff.getText().trim();
					if (!ClientSideToolStandard.isMoney(factPayoffT)) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "实际发工资必须是数字。小数点后最多2位");
						return;
					}
					
						// Writes go through the model, which notifies the table so each changed
						// cell is redrawn.
						tableMode.setValueAt(labourNoT, selectedRowNum, 0);
						tableMode.setValueAt(nameT, selectedRowNum, 1);
						tableMode.setValueAt(recAccT, selectedRowNum, 2);
						tableMode.setValueAt(payTimeT, selectedRowNum, 3);
						tableMode.setValueAt(basePayT, selectedRowNum, 4);
						tableMode.setValueAt(performancePayT, selectedRowNum, 5);
						tableMode.setValueAt(dutyPayT, selectedRowNum, 6);
						tableMode.setValueAt(stationPayT, selectedRowNum, 7);
						tableMode.setValueAt(overtimePayT, selectedRowNum, 8);
						tableMode.setValueAt(feedSubsidyT, selectedRowNum, 9);
						tableMode.setValueAt(comSubsidyT, selectedRowNum, 10);
						tableMode.setValueAt(tranSubsidyT, selectedRowNum, 11);
						tableMode.setValueAt(leaveT, selectedRowNum, 12);
						tableMode.setValueAt(absenceT, selectedRowNum, 13);
						tableMode.setValueAt(incometaxT, selectedRowNum, 14);
						tableMode.setValueAt(socialInsurT, selectedRowNum, 15);
						tableMode.setValueAt(medicareT, selectedRowNum, 16);
						tableMode.setValueAt(accFundT, selectedRowNum, 17);
						tableMode.setValueAt(feeDeductT, selectedRowNum, 18);
						tableMode.setValueAt(performDeductT, selectedRowNum, 19);
						tableMode.setValueAt(otherT, selectedRowNum, 20);
						tableMode.setValueAt(factPayoffT, selectedRowNum, 21);
						

						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "修改成功");
						// Recounting from the model keeps the label equal to the row count,
						// whatever text it held before.
						updatePaySlipTotal();
						// Reset before clearSelection. The listener would also set -1 when the
						// selection clears, so both paths leave the same value.
						selectedRowNum = -1;
						paySlipTable.clearSelection();

				}

			});

			// 删除按钮监听
			delete.addActionListener(new ActionListener() {

				// Removes the remembered row without asking for confirmation, then recounts the
				// label from the model.
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(PaySlipToolFrame.this, "请选择要删除的记录！");
						return;
					}

					// Removing a row shifts later rows up by one: deleting row 2 of 5 makes the
					// old row 3 the new row 2. The index is dropped straight after, so it cannot
					// point at the shifted row.
					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(PaySlipToolFrame.this, "删除成功");
					// For example, five rows minus this deletion shows "4".
					updatePaySlipTotal();
					selectedRowNum = -1;
					paySlipTable.clearSelection();
				}
			});

			// 重置按钮监听
			clean.addActionListener(new ActionListener() {

				// Empties the 22 form fields only after a yes answer. Table rows, the count and
				// the remembered selection are untouched.
				public void actionPerformed(ActionEvent e) {
					// Any answer other than yes, including closing the dialog, leaves the fields
					// as they are.
					if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(PaySlipToolFrame.this, "您确认要清空所填信息吗？",
							"", JOptionPane.YES_NO_OPTION)) {
						// 工号
						labourNo.setText("");
						// 员工姓名
						name.setText("");
						// 工资账号
						recAcc.setText("");
						// 工资单周期
						payTime.setText("");
						// 基本工资
						basePay.setText("");
						// 绩效工资
						performancePay.setText("");
						// 出勤工资
						dutyPay.setText("");
						// 岗位工资
						stationPay.setText("");
						// 加班工资
						overtimePay.setText("");
						// 餐补
						feedSubsidy.setText("");
						// 通讯补助
						comSubsidy.setText("");
						// 交通补助
						tranSubsidy.setText("");
						// 请假扣项
						leave.setText("");
						// 旷勤扣项
						absence.setText("");
						// 个税扣项
						incometax.setText("");
						// 社会保险
						socialInsur.setText("");
						// 医疗保险
						medicare.setText("");
						// 住房公积金
						accFund.setText("");
						// 餐费扣除
						feeDeduct.setText("");
						// 绩效临扣
						performDeduct.setText("");
						// 其他
						other.setText("");
						// 实发工资
						factPayoff.setText("");
					}
				}
			});

			// Buttons appear left to right in the order added: add, modify, delete, reset.
			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);
			buttonPanel.add(clean);

			// The button row goes in grid row 11, below the last field row.
			inputPanel.add(buttonPanel, new GBC(0, 11, 6, 1));

			// The form sits east of the table, so the table's width is whatever the form leaves
			// over.
			this.add(inputPanel, BorderLayout.EAST);

		}
	}

	/**
	 * 更新总笔数
	 */
	private void updatePaySlipTotal() {
		// Sets the count label to the model's current row count. Used after modify and delete,
		// unlike add, which increments the label text instead.
		DefaultTableModel mode = (DefaultTableModel) paySlipTable.getModel();
		// 获取记录条数
		int rowNum = mode.getRowCount();
		// 总笔数
		totalNum.setText(rowNum + "");
	}
}
