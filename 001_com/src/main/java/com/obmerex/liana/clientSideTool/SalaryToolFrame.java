/*
 * Swing main window of a desktop tool for entering payment detail records and saving them as
 * pipe-delimited text files, with a second tab that maintains a list of summary codes. A toolbar
 * of new, open and save actions works on the rows of salaryTable, and the footer labels totalNum
 * and totalAmt are kept in step with those rows, either by adding to them directly (add) or by
 * recomputing them in updateSalaryTotalInfo (update, delete). Summary codes live in the file named
 * by ClientSideToolStandard.SUMMARY_INFO_FILE. getSummaryInfo reads that file for the maintenance
 * table at construction and for the chooser dialog each time it opens, and the maintenance panel
 * rewrites the whole file after each change. The toolbar actions read salaryTable, which is
 * assigned only inside the SalaryPanel constructor, so the frame constructor must build that panel
 * before any action can run.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * 代收付文件录入工具的程序主件
 */
public class SalaryToolFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private JPanel toolBarPanel;
	/**
	 * One chooser is shared by the open and save actions; each action resets its directory to the
	 * working directory before showing it.
	 */
	private JFileChooser fileChooser;
	private JTabbedPane mainTabbedPane;	// 中间的选项卡面板
	private JPanel salaryPanel;			// 代收付明细面板
	private JPanel summaryPanel;		// 摘要维护面板
	private JPanel bottomPanel;			// 显示总笔数和总金额

	/**
	 * These labels also hold state: the add listener parses their text back with Integer.parseInt
	 * and BigDecimal, and save copies it into the file header, so the text must stay a plain
	 * number.
	 */
	private JLabel totalNum;			// 总笔数
	private JLabel totalAmt;			// 总金额

	/**
	 * Assigned in the SalaryPanel constructor rather than here; NewAction, OpenAction, SaveAction
	 * and updateSalaryTotalInfo all read its DefaultTableModel.
	 */
	private JTable salaryTable;			// 用于保存代收付明细信息的table控件
	/**
	 * Assigned in the SummaryPanel constructor; BriefChooser declares its own field with the same
	 * name, which hides this one inside that class.
	 */
	private JTable summaryTable;		// 用于保存摘要信息的table控件

	/**
	 * 构造函数
	 */
	public SalaryToolFrame(){
		// 尝试设置Windows风格的Look & Feel
		try{
			// The look and feel is set before any component is created so that every component
			// picks it up; if the class cannot be loaded, the exception is swallowed and the
			// default look stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}catch(Exception e){
			// 保持java默认风格,不进行处理
		}

		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		// The frame takes the full screen width and height reported by the toolkit.
		this.setSize(screenWidth, screenHeight);			// 设置frame的大小
		this.setTitle("代收付文件录入工具");	// 设置frame的标题

		// 创建一个文件选择器，供加载及保存文件使用
		fileChooser = new JFileChooser();
		// Directories are accepted so the user can browse into folders, and files pass only when
		// the lower-cased name ends in .txt. For example, "PAY.TXT" is listed and "pay.csv" is
		// hidden.
		fileChooser.setFileFilter(new FileFilter(){
			public boolean accept(File f){
				if(!f.getName().toLowerCase().endsWith(".txt") && !f.isDirectory()){
					return false;
				}
				return true;
			}

			public String getDescription(){
				return "文本（*.txt）";
			}
		});


		// 创建工具条，最上方三个按钮（新建，打开，保存）
		JToolBar toolBar = new JToolBar();
		// JToolBar.add(Action) builds a button from the action's name, icon and tooltip; the image
		// paths are relative, so they resolve against the working directory.
		toolBar.add(new NewAction("new", new ImageIcon("images/new.gif"), "新建"));
		toolBar.add(new OpenAction("open", new ImageIcon("images/open.gif"), "打开"));
		toolBar.add(new SaveAction("save", new ImageIcon("images/save.gif"), "保存"));
		toolBar.setFloatable(false);
		// The content pane uses BorderLayout: the toolbar goes north, the tabs center and the
		// totals footer south.
		this.add(toolBar, BorderLayout.NORTH);

		// 创建中间的选项卡面板
		mainTabbedPane = new JTabbedPane();

		// 第一个选项卡中为代收付的主界面
		salaryPanel = new SalaryPanel();
		// 第二个选项卡中为摘要维护界面
		summaryPanel = new SummaryPanel();

		mainTabbedPane.addTab("代收付明细", salaryPanel);
		mainTabbedPane.addTab("摘要维护", summaryPanel);
		this.add(mainTabbedPane, BorderLayout.CENTER);

		// 创建Frame底部的显示总笔数和总金额信息
		bottomPanel = new JPanel();
		bottomPanel.add(new JLabel("总笔数："));
		totalNum = new JLabel("0");
		bottomPanel.add(totalNum);
		// A label of blank spaces only adds a gap between the count and the amount.
		bottomPanel.add(new JLabel("       "));
		bottomPanel.add(new JLabel("总金额："));
		totalAmt = new JLabel("0.00");
		bottomPanel.add(totalAmt);
		bottomPanel.add(new JLabel("元"));
		this.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * 新建按钮的响应事件
	 * 清空保存代收付明细的table控件，并将显示总笔数和总金额的label控件初始化为0
	 */
	class NewAction extends AbstractAction{
		private static final long serialVersionUID = 1L;

		/**
		 * The three keys give the toolbar button its text, icon and tooltip; OpenAction and
		 * SaveAction fill them the same way.
		 */
		public NewAction(String name, Icon icon, String desc){
			this.putValue(Action.NAME, name);
			this.putValue(Action.SMALL_ICON, icon);
			this.putValue(Action.SHORT_DESCRIPTION, desc);
		}

		/**
		 * Clears every detail row and resets the footer to the same "0" and "0.00" the constructor
		 * starts with, without asking for confirmation and without touching the entry form.
		 */
		public void actionPerformed(ActionEvent e){
			DefaultTableModel mode = (DefaultTableModel) salaryTable.getModel();
			mode.setRowCount(0);
			totalAmt.setText("0.00");
			totalNum.setText("0");
		}
	}

	/**
	 * 打开按钮的响应事件
	 * 打开文本文件，解析格式，并读入table控件
	 */
	class OpenAction extends AbstractAction{
		private static final long serialVersionUID = 1L;

		public OpenAction(String name, Icon icon, String desc){
			this.putValue(Action.NAME, name);
			this.putValue(Action.SMALL_ICON, icon);
			this.putValue(Action.SHORT_DESCRIPTION, desc);
		}

		/**
		 * Every detail line is validated into a staging array before the table is touched, so a
		 * file that fails any check leaves the current rows and totals as they were.
		 */
		public void actionPerformed(ActionEvent e){
			fileChooser.setCurrentDirectory(new File("."));
			int result = fileChooser.showOpenDialog(SalaryToolFrame.this);
			if(result == JFileChooser.APPROVE_OPTION){
				String fileName = fileChooser.getSelectedFile().getPath();
				// 使用standard中提供的readTextFileToString读入文本文件信息
				String content = ClientSideToolStandard.readTextFileToString(fileName);
				// A file that is empty or holds only whitespace is ignored without a message.
				if(content.trim().length() == 0){
					return;
				}
				String[] lineArray = content.split(ClientSideToolStandard.LINE_SEPARATOR);
				int size = lineArray.length;
				// A file with only a header line loads nothing and leaves the table unchanged.
				if(size < 2){
					return;
				}
				// 将读入的明细信息保存在二维String数组中
				String[][] data = new String[size - 1][5];
				BigDecimal totalAmtB = new BigDecimal("0.00");
				for(int i = 0; i < size - 1; i++){
					// The limit -1 keeps trailing empty fields. "123|Name|10.00||" therefore gives
					// 5 fields, whereas the default split would drop the two empty ones and the
					// line would fail the length check.
					String[] lineDetail = lineArray[i + 1].split("\\|", -1);
					// Fewer than five fields aborts the whole load; any fields after the fifth are
					// ignored.
					if(lineDetail.length < 5){
						JOptionPane.showMessageDialog(SalaryToolFrame.this,
								"错误的文件格式", "错误", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// 检查账号的合法性，账号和户名保存在二维数组中的第一列和第二列
					if(!ClientSideToolStandard.isNumber(lineDetail[0])){
						JOptionPane.showMessageDialog(SalaryToolFrame.this,
								"错误的文件格式：付款账号" + lineDetail[0] + "不是数字", "错误", JOptionPane.ERROR_MESSAGE);
						return;
					}
					data[i][0] = lineDetail[0];
					data[i][1] = lineDetail[1];
					// 检查交易金额的合法性
					if(!ClientSideToolStandard.isMoney(lineDetail[2])){
						JOptionPane.showMessageDialog(SalaryToolFrame.this,
								"错误的文件格式：非法的交易金额" + lineDetail[2], "错误", JOptionPane.ERROR_MESSAGE);
						return;
					}
					data[i][2] = lineDetail[2];
					data[i][3] = lineDetail[3];
					data[i][4] = lineDetail[4];

					// Runs only after isMoney accepted the text. BigDecimal keeps exact decimals,
					// and the scale grows to the largest seen: 0.00 + 12.5 + 3 gives 15.50.
					totalAmtB = totalAmtB.add(new BigDecimal(lineDetail[2]));
				}

				// 读入数据显示在table控件中
				DefaultTableModel mode = (DefaultTableModel) salaryTable.getModel();
				// Loaded rows replace the existing ones rather than being appended.
				mode.setRowCount(0);
				for(int i = 0; i < size - 1; i++){
					mode.addRow(data[i]);
				}

				// 更新总笔数和总金额信息
				totalAmt.setText(totalAmtB.toString());
				// The count shown is the number of detail lines read, not the value in the file's
				// header.
				totalNum.setText((size - 1) + "");
			}
		}
	}

	/**
	 * 保存按钮的响应事件
	 * 将table控件中显示的信息保存在文本文件中
	 */
	class SaveAction extends AbstractAction{
		private static final long serialVersionUID = 1L;

		public SaveAction(String name, Icon icon, String desc){
			this.putValue(Action.NAME, name);
			this.putValue(Action.SMALL_ICON, icon);
			this.putValue(Action.SHORT_DESCRIPTION, desc);
		}

		public void actionPerformed(ActionEvent e){
			DefaultTableModel mode = (DefaultTableModel) salaryTable.getModel();
			// An empty table is rejected before the chooser opens, so no file with only a header
			// is ever written.
			if(mode.getRowCount() == 0){
				JOptionPane.showMessageDialog(SalaryToolFrame.this, "没有要保存的数据");
				return;
			}
			fileChooser.setCurrentDirectory(new File("."));
			int result = fileChooser.showSaveDialog(SalaryToolFrame.this);
			if(result == JFileChooser.APPROVE_OPTION){
				String fileName = fileChooser.getSelectedFile().getPath();
				// The extension is added when missing: "pay" becomes "pay.txt", while "PAY.TXT" is
				// kept as is.
				if(!fileName.toLowerCase().endsWith(".txt")){
					fileName += ".txt";
				}
				// 获取表中所有信息，以第一行记录总笔数和总金额信息开始，每行显示一笔明细信息
				String totalLine = totalNum.getText() + "|" + totalAmt.getText() + ClientSideToolStandard.LINE_SEPARATOR;
				if(mode.getRowCount() != 0){
					// The header and the rows from getDataFromTable are written together in one
					// call with GBK encoding.
					ClientSideToolStandard.writeStringToFile(fileName, totalLine + ClientSideToolStandard.getDataFromTable(mode), "GBK", false);
					JOptionPane.showMessageDialog(SalaryToolFrame.this, "代收付明细文件保存成功");
				}
			}
		}
	}

	/**
	 * Frame中用于代收付明细功能的面板的实现
	 * 该面板分为两个部分：
	 * 1.中间显示代收付明细的table，可以用来显示格式化的代收付文件，也可以用来显示录入的代收付明细信息
	 * 2.右边为代收付明细信息的录入窗口，可以在这里输入单笔的付款信息，并可以操作table中的相应记录
	 */
	private class SalaryPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		/**
		 * Column order fixes the indices used across the file: account 0, name 1, amount 2,
		 * summary 3, note 4. Open, the selection listener, update and updateSalaryTotalInfo all
		 * depend on it.
		 */
		private String[] columnNames = {"账户", "户名", "交易金额", "摘要", "备注"};	// table的表头信息
		private JTextField payAcc;				// 付款账号
		private JTextField payAccName;			// 付款户名
		private JTextField amount;				// 交易金额
		private JTextField summary;				// 摘要编号
		private JTextField note;				// 备注

		/**
		 * -1 means no row is selected; update and delete refuse to run while it is -1 and set it
		 * back to -1 after they finish.
		 */
		private int selectedRowNum = -1;		// 在table中点击选择的行号
		/**
		 * Created on the first press of the query button and reused afterwards.
		 */
		private BriefChooser dialog;			// 摘要列表的弹出对话框

		/**
		 * 构造函数
		 */
		public SalaryPanel(){
			this.setLayout(new BorderLayout());

			// 建立table并设置相应的模型，其中设置保存数据是不允许编辑的
			// 设置table列宽不自动调整，不允许移动列的位置
			DefaultTableModel tableMode = new DefaultTableModel(null, columnNames){
				private static final long serialVersionUID = 1L;

				// Cells are read-only, so rows change only through the form buttons, which
				// validate input and keep the footer totals current.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			salaryTable = new JTable(tableMode);
			// With auto-resize off, columns keep their own widths and the scroll pane scrolls
			// horizontally instead of squeezing them.
			salaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			salaryTable.getTableHeader().setReorderingAllowed(false);
			// 为table添加监听器，当有记录选中的时候，将选中行的信息显示在右边的录入界面供修改
			salaryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					selectedRowNum = salaryTable.getSelectedRow();
					// A cleared selection reports -1; the form fields then keep whatever text they
					// had.
					if(-1 == selectedRowNum) return;
					// The casts hold because every row in this model is added or set from Strings
					// in this file.
					payAcc.setText((String) tableMode.getValueAt(selectedRowNum, 0));
					payAccName.setText((String) tableMode.getValueAt(selectedRowNum, 1));
					amount.setText((String) tableMode.getValueAt(selectedRowNum, 2));
					summary.setText((String) tableMode.getValueAt(selectedRowNum, 3));
					note.setText((String) tableMode.getValueAt(selectedRowNum, 4));
				}
			});
			this.add(new JScrollPane(salaryTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			// 付款账号文本框
			payAcc = new JTextField(20);
			payAcc.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("账号："), new GBC(0, 0).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(payAcc, new GBC(1, 0, 2, 1));

			// 付款户名文本框
			payAccName = new JTextField(20);
			payAccName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("户名："), new GBC(0, 1).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(payAccName, new GBC(1, 1, 3, 1).setAnchor(GridBagConstraints.WEST));

			// 交易金额文本框
			amount = new JTextField(20);
			amount.setDocument(new FixedLengthPlainDocument(15));
			inputPanel.add(new JLabel("交易金额："), new GBC(0, 2).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(amount, new GBC(1, 2, 3, 1).setAnchor(GridBagConstraints.WEST));

			// 摘要代码文本框
			summary = new JTextField(20);
			summary.setDocument(new FixedLengthPlainDocument(150));
			// 摘要代码查询按钮，用来弹出摘要编号选择列表，选中后自动填写摘要代码
			JButton linkToSummary = new JButton("查询");
			linkToSummary.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The chooser is created lazily, so the summary file is not read until the
					// first query.
					if(dialog == null){
						dialog = new BriefChooser();
					}
					// showDialog blocks while the modal dialog is open and returns true only when
					// OK was pressed with a row selected; only then is the chosen code copied into
					// the field.
					if(dialog.showDialog(SalaryToolFrame.this, "摘要列表")){
						summary.setText(dialog.getSummaryNo());
					}
				}
			});
			inputPanel.add(new JLabel("摘要："), new GBC(0, 3).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(summary, new GBC(1, 3, 3, 1).setAnchor(GridBagConstraints.WEST));
			inputPanel.add(linkToSummary, new GBC(3, 3));

			// 备注文本框
			note = new JTextField(20);
			note.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("备注："), new GBC(0, 4).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(note, new GBC(1, 4, 3, 4).setAnchor(GridBagConstraints.WEST));

			// “新增”、”修改“、”删除“和”重置“按钮
			JPanel buttonPanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");
			JButton clean = new JButton("重置");

			// 新增按钮的监听器，负责输入值的检验，新增记录后自动更新总笔数和总金额信息
			add.addActionListener(new ActionListener(){
				// Account and name are required and checked in that order; the first failure shows
				// a message and stops. Unlike update, add accepts an empty summary.
				public void actionPerformed(ActionEvent e){
					String payAccT = payAcc.getText().trim();
					if(payAccT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入账号");
						return;
					}else if(!ClientSideToolStandard.isNumber(payAccT)){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "账号必须是数字");
						return;
					}
					String payAccNameT = payAccName.getText().trim();
					if(payAccNameT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入户名");
						return;
					}

					String amountT = amount.getText().trim();
					if(amountT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入交易金额");
						return;
					}else if(!ClientSideToolStandard.isMoney(amountT)){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "交易金额必须是数字。小数点后最多2位");
						return;
					}

					String summaryT = summary.getText().trim();
					String noteT = note.getText().trim();

					tableMode.addRow(new String[]{payAccT, payAccNameT, amountT, summaryT, noteT});

					// The total is adjusted from the label's own text instead of by a recount. For
					// example, "15.50" plus "4.5" gives "20.00", and the count rises by one.
					totalAmt.setText((new BigDecimal(totalAmt.getText())).add(new BigDecimal(amountT)).toString());
					totalNum.setText(((Integer.parseInt(totalNum.getText()) + 1) + ""));

					JOptionPane.showMessageDialog(SalaryToolFrame.this, "添加成功");
					// Clearing the selection makes the listener set selectedRowNum to -1, while
					// the form keeps its text for the next entry.
					salaryTable.clearSelection();
				}
			});

			// 修改按钮的监听器，主要进行输入值的检验，并更新表中的记录。同时更新总笔数和总金额信息
			update.addActionListener(new ActionListener(){
				// Unlike add, update also requires a summary code.
				public void actionPerformed(ActionEvent e) {
					if(-1 == selectedRowNum){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请选择要修改的记录！");
						return;
					}
					String payAccT = payAcc.getText().trim();
					if(payAccT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入账号");
						return;
					}else if(!ClientSideToolStandard.isNumber(payAccT)){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "账号必须是数字");
						return;
					}
					String payAccNameT = payAccName.getText().trim();
					if(payAccNameT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入户名");
						return;
					}

					String amountT = amount.getText().trim();
					if(amountT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入交易金额");
						return;
					}else if(!ClientSideToolStandard.isMoney(amountT)){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "交易金额必须是数字。小数点后最多2为");
						return;
					}

					String summaryT = summary.getText().trim();
					String noteT = note.getText().trim();
					if(summaryT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请选择摘要");
						return;
					}

					// All five columns of the selected row are overwritten with the form values.
					tableMode.setValueAt(payAccT, selectedRowNum, 0);
					tableMode.setValueAt(payAccNameT, selectedRowNum, 1);
					tableMode.setValueAt(amountT, selectedRowNum, 2);
					tableMode.setValueAt(summaryT, selectedRowNum, 3);
					tableMode.setValueAt(noteT, selectedRowNum, 4);

					JOptionPane.showMessageDialog(SalaryToolFrame.this, "修改成功");
					// Totals are recomputed from every row because the old amount of the edited
					// row is not kept to subtract.
					updateSalaryTotalInfo();

					// The index is reset before clearing the selection, so a stale row number
					// cannot be reused.
					selectedRowNum = -1;
					salaryTable.clearSelection();
				}
			});

			// 删除按钮的监听器
			delete.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(-1 == selectedRowNum){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请选择要删除的记录！");
						return;
					}
					// After removeRow the later rows shift up by one, which is why the index is
					// reset and a new selection is required.
					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(SalaryToolFrame.this, "删除成功");
					updateSalaryTotalInfo();

					selectedRowNum = -1;
					salaryTable.clearSelection();
				}
			});

			// ”重置“按钮的监听器，用来清空右边录入界面的输入信息
			clean.addActionListener(new ActionListener(){
				// Resetting clears only the entry form and only after the user confirms; table
				// rows are not affected.
				public void actionPerformed(ActionEvent e){
					if(JOptionPane.showConfirmDialog(SalaryToolFrame.this, "您确认要清空所填信息吗？", "",
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
						payAcc.setText("");
						payAccName.setText("");
						amount.setText("");
						summary.setText("");
						note.setText("");
					}
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);
			buttonPanel.add(clean);

			inputPanel.add(buttonPanel, new GBC(0, 11, 4, 1));

			this.add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * Maintenance tab for summary codes. Each add, update or delete rewrites the summary file from
	 * this table, so the file mirrors the table, and the chooser shows the changes the next time
	 * it opens.
	 */
	private class SummaryPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		private String[] columnNames = {"摘要代码", "摘要名称"};	// table中的表头定义
		private JTextField summaryNo;	// 摘要编号
		private JTextField summaryName;	// 摘要名称
		private int selectedRowNum = -1;

		public SummaryPanel(){
			this.setLayout(new BorderLayout());

			// 设置table不可编辑，单选，不可移动列的位置
			DefaultTableModel tableMode = new DefaultTableModel(getSummaryInfo(), columnNames){
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			summaryTable = new JTable(tableMode);
			// Single selection makes getSelectedRow name the one row that update and delete act
			// on.
			summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			summaryTable.getTableHeader().setReorderingAllowed(false);
			// 选中一行摘要后，将摘要编号和摘要名称显示在右边的文本框中
			summaryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					selectedRowNum = summaryTable.getSelectedRow();
					if(-1 == selectedRowNum) return;
					summaryNo.setText((String) tableMode.getValueAt(selectedRowNum, 0));
					summaryName.setText((String) tableMode.getValueAt(selectedRowNum, 1));
				}
			});
			this.add(new JScrollPane(summaryTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			// 摘要编号文本框
			summaryNo = new JTextField(20);
			summaryNo.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("摘要代码："), new GBC(0, 0).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(summaryNo, new GBC(1, 0).setAnchor(GridBagConstraints.WEST));

			// 摘要名称文本框
			summaryName = new JTextField(20);
			summaryName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("摘要名称："), new GBC(0, 1).setAnchor(GridBagConstraints.EAST));
			inputPanel.add(summaryName, new GBC(1, 1).setAnchor(GridBagConstraints.WEST));

			// 新增、修改和删除按钮
			JPanel buttonPanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");

			// 新增按钮的监听器，摘要编号不允许重复。
			// 新增一行后将修改的内容保存进配置文件 “config/summary.data” 中
			add.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					String summaryNoT = summaryNo.getText().trim();
					String summaryNameT = summaryName.getText().trim();

					if(summaryNoT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入摘要代码");
						return;
					}

					// Duplicate codes are found by exact string comparison after trimming, so "01"
					// and "1" count as different codes.
					int rowNum = tableMode.getRowCount();
					for(int i = 0; i < rowNum; i++){
						if(summaryNoT.equals(tableMode.getValueAt(i, 0))){
							JOptionPane.showMessageDialog(SalaryToolFrame.this, "该摘要代码已经存在");
							return;
						}
					}

					if(summaryNameT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入摘要名称");
						return;
					}
					selectedRowNum = -1;
					tableMode.addRow(new String[]{summaryNoT, summaryNameT});
					// The whole table is written over the summary file in GBK after each addition.
					ClientSideToolStandard.writeStringToFile(ClientSideToolStandard.SUMMARY_INFO_FILE, ClientSideToolStandard.getDataFromTable(tableMode), "GBK", false);
					JOptionPane.showMessageDialog(SalaryToolFrame.this, "添加成功");
					summaryTable.clearSelection();
				}
			});

			// 修改按钮的监听器，摘要编号不允许重复。
			// 修改一行后将修改的内容保存进配置文件 “config/summary.data” 中
			update.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(-1 == selectedRowNum){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请选择要修改的记录！");
						return;
					}
					String summaryNoT = summaryNo.getText().trim();
					String summaryNameT = summaryName.getText().trim();

					if(summaryNoT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入摘要代码");
						return;
					}
					// 检查摘要编号的合法性
					int rowNum = tableMode.getRowCount();
					for(int i = 0; i < rowNum; i++){
						// The row being edited is skipped, so saving a row with its own code
						// unchanged passes the duplicate check.
						if(summaryNoT.equals(tableMode.getValueAt(i, 0)) && selectedRowNum != i){
							JOptionPane.showMessageDialog(SalaryToolFrame.this, "该摘要代码已经存在");
							return;
						}
					}

					if(summaryNameT.length() == 0){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请输入摘要名称");
						return;
					}

					tableMode.setValueAt(summaryNoT, selectedRowNum, 0);
					tableMode.setValueAt(summaryNameT, selectedRowNum, 1);
					JOptionPane.showMessageDialog(SalaryToolFrame.this, "修改成功");
					ClientSideToolStandard.writeStringToFile(ClientSideToolStandard.SUMMARY_INFO_FILE, ClientSideToolStandard.getDataFromTable(tableMode), "GBK", false);
					selectedRowNum = -1;
					summaryTable.clearSelection();
				}
			});

			// 删除一行录入的摘要信息，并自动更新配置文件 “config/summary.data”
			delete.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(-1 == selectedRowNum){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请选择要删除的记录！");
						return;
					}
					// The file is rewritten after the row is removed, so the deleted code
					// disappears from the chooser the next time it opens.
					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(SalaryToolFrame.this, "删除成功");
					ClientSideToolStandard.writeStringToFile(ClientSideToolStandard.SUMMARY_INFO_FILE, ClientSideToolStandard.getDataFromTable(tableMode), "GBK", false);
					selectedRowNum = -1;
					summaryTable.clearSelection();
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);

			inputPanel.add(buttonPanel, new GBC(0, 2, 2, 1));

			this.add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 弹出的摘要列表选择窗口的实现
	 * 用户选择摘要编号后，调用getSummaryNo()或者getSummaryName()函数获取摘要编号或名称
	 */
	private class BriefChooser extends JPanel{
		/**
		 * JPanel that showDialog places into a modal JDialog. The OK and cancel buttons set ok and
		 * hide the dialog, which returns control to showDialog; callers then read the selection
		 * through the getters.
		 */
		private static final long serialVersionUID = 1L;
		private String[] columnNames = {"摘要代码", "摘要名称"};
		private String summaryNo;		// 选中的摘要编号
		private String summaryName;		// 选中的摘要名称
		private JDialog dialog;
		private JTable summaryTable;	// 显示摘要列表的table控件
		private JButton okButton;		// “确定”按钮
		/**
		 * Result of the last dialog; showDialog sets it to false on entry so that closing the
		 * window any other way reports cancel.
		 */
		private boolean ok;
		private int selectedRowNum = -1;// 当前选择的行号

		/**
		 * 构造函数
		 * 设置选择窗口的布局、表格和按钮
		 */
		public BriefChooser(){
			this.setLayout(new BorderLayout());

			// 设置表格显示模型，table中的内容在显示对话框时填写，不可编辑
			DefaultTableModel tableMode = new DefaultTableModel(null, columnNames){
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			summaryTable = new JTable(tableMode);
			summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			summaryTable.getTableHeader().setReorderingAllowed(false);
			// 点击摘要列表的一行时没有其他事件，仅获取选中的序号
			summaryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					selectedRowNum = summaryTable.getSelectedRow();
					if(-1 == selectedRowNum) return;
				}
			});
			this.add(new JScrollPane(summaryTable), BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();
			// 单击“确定”按钮时，获取选中的摘要编号和摘要名称。同时关闭摘要列表框
			okButton = new JButton("确定");
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if(selectedRowNum == -1){
						JOptionPane.showMessageDialog(SalaryToolFrame.this, "请选择付款账号");
						return;
					}
					// Values are copied into fields here so they remain readable through the
					// getters after the dialog is hidden.
					summaryNo = (String) tableMode.getValueAt(selectedRowNum, 0);
					summaryName = (String) tableMode.getValueAt(selectedRowNum, 1);
					ok = true;
					// Hiding the modal dialog makes the blocked setVisible(true) call in
					// showDialog return.
					dialog.setVisible(false);
				}
			});

			// 点击取消只是关闭摘要列表框
			JButton cancleButton = new JButton("取消");
			cancleButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					ok = false;
					dialog.setVisible(false);
				}
			});
			buttonPanel.add(okButton);
			buttonPanel.add(cancleButton);
			this.add(buttonPanel, BorderLayout.SOUTH);
		}

		/**
		 * 显示摘要列表框
		 */
		public boolean showDialog(Component parent, String title){
			ok = false;

			// 查找父窗口
			Frame owner = null;
			// The owner is the parent if it is a Frame, otherwise its nearest Frame ancestor; the
			// caller here passes the main frame itself.
			if(parent instanceof Frame){
				owner = (Frame) parent;
			}else{
				owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
			}

			// 读入配置文件，获得摘要编号代码和名称
			String[][] data = getSummaryInfo();
			DefaultTableModel mode = (DefaultTableModel) summaryTable.getModel();
			// Rows are cleared and reloaded on every call, so edits made in the maintenance tab
			// appear.
			mode.setRowCount(0);
			int size = 0;
			// null means the file is missing or blank; a message is shown instead of the dialog,
			// and false is returned.
			if(data != null){
				size = data.length;
				for(int i = 0; i < size; i++){
					mode.addRow(data[i]);
				}

				// 若对话框不存在或父窗口已改变，则新建对话框
				if(dialog == null || dialog.getOwner() != owner){
					dialog = new JDialog(owner, true);
					dialog.add(this);
					// Pressing Enter in the dialog triggers the OK button.
					dialog.getRootPane().setDefaultButton(okButton);
					dialog.pack();
				}
				dialog.setTitle(title);
				// The dialog is modal, so this call blocks until OK or cancel hides it.
				dialog.setVisible(true);
				return ok;	// 该函数可以返回用户是单击“确定”还是“取消”
			}else{
				JOptionPane.showMessageDialog(SalaryToolFrame.this, "请添加相应的摘要代码");
				return false;
			}
		}

		public String getSummaryName(){
			return summaryName;
		}

		public String getSummaryNo(){
			return summaryNo;
		}
	}

	/**
	 * 读入配置文件，获得摘要编号和摘要名称
	 */
	private String[][] getSummaryInfo(){
		// Returns null when the file is missing or blank; otherwise one row per line holding the
		// first two "|" fields. For example, "01|Salary" gives {"01", "Salary"}.
		String[][] result = null;
		File summaryInfoFile = new File(ClientSideToolStandard.SUMMARY_INFO_FILE);
		// 若文件不存在，则返回null
		if(!summaryInfoFile.exists())
			return result;

		String content = ClientSideToolStandard.readTextFileToString(ClientSideToolStandard.SUMMARY_INFO_FILE);
		// 若文件内容为空，则返回null
		if(content.trim().length() == 0) return result;

		String[] lineArray = content.split(ClientSideToolStandard.LINE_SEPARATOR);
		int size = lineArray.length;
		result = new String[size][2];
		for(int i = 0; i < size; i++){
			// The limit -1 keeps an empty name, so "01|" gives {"01", ""}; any fields after the
			// second are dropped.
			String[] lineDetail = lineArray[i].split("\\|", -1);

			result[i][0] = lineDetail[0];
			result[i][1] = lineDetail[1];
		}
		return result;
	}

	/**
	 * 更新Frame底部显示的总笔数和总金额信息
	 */
	private void updateSalaryTotalInfo(){
		// Recounts from the table rather than adjusting. For example, rows with amounts "10.00"
		// and "5.5" give a count of 2 and a total of 0.00 + 10.00 + 5.5 = 15.50; an empty table
		// gives "0" and "0.00".
		DefaultTableModel mode = (DefaultTableModel) salaryTable.getModel();
		int rowNum = mode.getRowCount();
		BigDecimal totalAmtB = new BigDecimal("0.00");
		// 累加每一行的交易金额
		for(int i = 0; i < rowNum; i++){
			totalAmtB = totalAmtB.add(new BigDecimal((String) mode.getValueAt(i, 2)));
		}

		// 更新总笔数和总金额信息
		totalNum.setText(rowNum + "");
		totalAmt.setText(totalAmtB.toString());
	}
}
