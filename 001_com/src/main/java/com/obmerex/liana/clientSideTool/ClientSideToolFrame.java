/*
 * A full-screen Swing window for entering batch detail records (transfers, pay slips and agency
 * collection/payment items), keeping lists of payer and payee accounts, and saving batch files.
 * Each tab's panel owns a read-only DefaultTableModel and an input form; its buttons validate the
 * form with the ClientSideToolStandard helpers, then add, overwrite or remove a row. The footer
 * labels carry the running counts and sums that the save buttons copy into the file header.
 * Account and summary-code panels write their whole table to a "|"-separated text file after every
 * change, and getAccInfo, getRecAccInfo and getSummaryInfo parse those files back for the tables
 * and for the modal chooser dialogs. The outer table and label fields are shared by the inner
 * panels, NewAction and the total-recalculation methods, so the panels must be built before any of
 * those run.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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
import javax.swing.table.DefaultTableModel;

import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.ACC_INFO_FILE;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.LINE_SEPARATOR;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.MAX_ROW_COUNT;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.MAX_ROW_TOTAL;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.REC_ACC_INFO_FILE;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.SUMMARY_INFO_FILE;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.getDataFromTable;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.isDate;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.isMoney;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.isNumber;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.readTextFileToString;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.writeStringToFile;
import static com.obmerex.liana.clientSideTool.ClientSideToolStandard.writeToFile;

/**
 * 客户端工具主界面类
 * 
 */
public class ClientSideToolFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private JPanel toolBarPanel;
	/**
	 * One chooser is shared by all three save buttons; each resets its current directory to "."
	 * before showing it, so a previous save does not change where the next one starts.
	 */
	private JFileChooser fileChooser;

	private JTabbedPane mainTabbedPane;
	private JPanel transferPanel;
	private JPanel paySlipPanel;
	private JPanel salaryPanel;
	private JPanel summaryPanel;
	private JPanel payAccPanel;
	private JPanel recAccPanel;

	/**
	 * The footer labels are the only place the running totals live. The add handlers parse their
	 * current text and increment it, and the save handlers copy it into the file header, so any
	 * code that changes a detail table must also refresh the matching labels.
	 */
	private JPanel bottomPanel;
	private JLabel totalNum;
	private JLabel totalAmt;
	private JLabel paySlipTotal;
	private JLabel salaryTotalNum;
	private JLabel salaryTotalAmt;

	/**
	 * These table fields are assigned inside the panel constructors, not where they are declared.
	 * NewAction and the total-recalculation methods read them, so they stay null until the
	 * constructor below has built the matching panel.
	 */
	private JTable transferTable;
	private JTable payAccTable;
	private JTable recAccTable;
	private JTable paySlipTable;
	private JTable salaryTable;
	private JTable summaryTable;

	/**
	 * Builds the whole window in order: toolbar, then the tabbed detail and maintenance panels,
	 * then the footer of totals. The panel constructors assign the shared table fields that the
	 * toolbar action later uses, so the panels must be created before the user can trigger that
	 * action.
	 */
	public ClientSideToolFrame() {
		// If the Windows look and feel class cannot be loaded or applied, the exception is
		// swallowed and Swing keeps its default look, so the window still opens on other
		// platforms.
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
		}

		// The frame is sized to the full screen resolution reported by the default toolkit rather
		// than packed, so the wide detail tables have room for their many columns.
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;

		setSize(screenWidth, screenHeight);
		setTitle("客户端文件录入工具");

		fileChooser = new JFileChooser();

		// The toolbar carries only the "new" action and is fixed in place. Its icon is loaded from
		// a path relative to the working directory, and ImageIcon does not throw when that file is
		// absent.
		JToolBar toolBar = new JToolBar();
		toolBar.add(new NewAction("new", new ImageIcon("images/new.gif"),
				"新建"));
		toolBar.setFloatable(false);

		add(toolBar, BorderLayout.NORTH);

		// The tab order here is the order the user sees: transfer details, payer accounts, payee
		// accounts, pay slips, then agency details.
		mainTabbedPane = new JTabbedPane();

		transferPanel = new TransferPanel();
		payAccPanel = new PayAccPanel();
		recAccPanel = new RecAccPanel();

		mainTabbedPane.addTab("转账明细", transferPanel);
		mainTabbedPane.addTab("付款账号维护", payAccPanel);
		mainTabbedPane.addTab("收款账号维护", recAccPanel);

		paySlipPanel = new PaySlipPanel();
		mainTabbedPane.addTab("工资单明细", paySlipPanel);

		salaryPanel = new SalaryPanel();
		summaryPanel = new SummaryPanel();
		mainTabbedPane.addTab("代收付明细", salaryPanel);

		add(mainTabbedPane, BorderLayout.CENTER);

		// The footer holds five value labels (transfer count and amount, pay-slip count, agency
		// count and amount). They start at "0" and "0.00" so the handlers can parse them with
		// Integer.parseInt and BigDecimal on the first add.
		bottomPanel = new JPanel();
		bottomPanel.add(new JLabel("转账明细总笔数："));
		totalNum = new JLabel("0");
		bottomPanel.add(totalNum);
		bottomPanel.add(new JLabel(" "));
		bottomPanel.add(new JLabel("转账明细总金额："));
		totalAmt = new JLabel("0.00");
		bottomPanel.add(totalAmt);
		bottomPanel.add(new JLabel("元"));
		bottomPanel.add(new JLabel(" "));
		bottomPanel.add(new JLabel("工资单明细总笔数："));
		paySlipTotal = new JLabel("0");
		bottomPanel.add(paySlipTotal);
		bottomPanel.add(new JLabel(" "));
		bottomPanel.add(new JLabel("代收付明细总笔数："));
		salaryTotalNum = new JLabel("0");
		bottomPanel.add(salaryTotalNum);
		bottomPanel.add(new JLabel(" "));
		bottomPanel.add(new JLabel("代收付明细总金额："));
		salaryTotalAmt = new JLabel("0.00");
		bottomPanel.add(salaryTotalAmt);
		bottomPanel.add(new JLabel("元"));

		add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * Toolbar action that starts a new batch. Name, icon and tooltip are stored as standard Action
	 * keys so the toolbar button picks them up.
	 */
	class NewAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public NewAction(String name, Icon icon, String desc) {
			putValue(Action.NAME, name);
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.SHORT_DESCRIPTION, desc);
		}

		/**
		 * Empties the three detail tables and resets every footer total to its starting text. The
		 * payer, payee and summary tables and their files are left untouched, so saved account
		 * lists survive a new batch.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel mode = (DefaultTableModel) transferTable
					.getModel();
			// setRowCount(0) drops all rows and notifies the table. A selected row disappears with
			// it, and the panel's selection listener then records -1, so update and delete ask for
			// a new selection.
			mode.setRowCount(0);

			DefaultTableModel paySlipMode = (DefaultTableModel) paySlipTable
					.getModel();
			paySlipMode.setRowCount(0);

			DefaultTableModel salaryMode = (DefaultTableModel) salaryTable
					.getModel();
			salaryMode.setRowCount(0);

			totalAmt.setText("0.00");
			totalNum.setText("0");

			paySlipTotal.setText("0");

			salaryTotalAmt.setText("0.00");
			salaryTotalNum.setText("0");
		}
	}

	/**
	 * 转账明细面板
	 * 
	 */
	@SuppressWarnings("all")
	private class TransferPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * The column order is a contract. The selection listener reads indices 0, 1 and 3 to 12,
		 * add and update write all 13 positions, and updateTotalInfo sums index 10, so reordering
		 * columns means changing all of these and whatever writeToFile expects for "transfer".
		 */
		private String[] columnNames = new String[] { "付款账号", "付款账户名",
				"付款方开户行", "收款账号", "收款账户名", "收款方开户行", "开户行联行号", "转账类型", "地区",
				"加急标志", "交易金额", "摘要", "用途" };

		private JTextField payAcc;
		private JTextField payAccName;

		private JRadioButton inner;
		private JRadioButton outward;

		private JLabel emgFlagLable;
		private JRadioButton emgFlag1;
		private JRadioButton emgFlag2;

		private JTextField recAcc;
		private JTextField recAccName;

		private JLabel bankNameL;
		private JTextField bankName;
		private JLabel bankNoL;
		private JTextField bankNo;
		private JLabel bankNoTip;
		private JLabel bankNoTip1;

		private JTextField amount;
		private JTextField payUse;
		private JTextField summary;

		/**
		 * Index of the row the form was last filled from, or -1. Update and delete act on this
		 * index, so it must be cleared whenever rows move or the selection is dropped.
		 */
		private int selectedRowNum = -1;

		/**
		 * Both chooser dialogs are created lazily on the first query click and then reused. Each
		 * showDialog call reloads its list from the file, so edits made in the maintenance tabs
		 * appear the next time the dialog opens.
		 */
		private PayAccChooser dialog;
		private RecAccChooser recDialog;

		/**
		 * Selects the extension and output format of the saved transfer file; TXT is chosen by
		 * default.
		 */
		private JRadioButton fileTypeTXT;
		private JRadioButton fileTypeXLS;
		private JRadioButton fileTypeXLSX;

		public TransferPanel() {
			setLayout(new BorderLayout());

			// Cells are made read-only so all changes go through the validated add and update
			// handlers instead of in-place editing.
			final DefaultTableModel tableMode = new DefaultTableModel(null,
					columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			transferTable = new JTable(tableMode);
			// Auto-resize is off, so the 13 columns keep their own widths and the scroll pane
			// scrolls horizontally instead of squeezing them.
			transferTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			transferTable.getTableHeader().setReorderingAllowed(false);
			// Copies the selected row back into the input form so it can be changed with the
			// update button or removed with delete.
			transferTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							// The selection mode is left at the JTable default here.
							// getSelectedRow returns the lowest selected index, so with several
							// rows highlighted the form, update and delete use only the first of
							// them.
							selectedRowNum = transferTable.getSelectedRow();

							// -1 arrives when the selection is cleared, for example by the
							// clearSelection calls in the handlers or when rows are removed. The
							// form then keeps its current text.
							if (-1 == selectedRowNum) {
								return;
							}

							payAcc.setText((String) tableMode.getValueAt(
									selectedRowNum, 0));
							payAccName.setText((String) tableMode.getValueAt(
									selectedRowNum, 1));

							recAcc.setText((String) tableMode.getValueAt(
									selectedRowNum, 3));
							recAccName.setText((String) tableMode.getValueAt(
									selectedRowNum, 4));
							bankName.setText((String) tableMode.getValueAt(
									selectedRowNum, 5));
							bankNo.setText((String) tableMode.getValueAt(
									selectedRowNum, 6));

							// Type "0" marks an in-bank transfer and anything else is treated as
							// cross-bank. The emergency flag is "0" for normal and otherwise
							// urgent, matching the values the add handler writes.
							String type = (String) tableMode.getValueAt(
									selectedRowNum, 7);
							String emgFlag = (String) tableMode.getValueAt(
									selectedRowNum, 9);

							amount.setText((String) tableMode.getValueAt(
									selectedRowNum, 10));
							summary.setText((String) tableMode.getValueAt(
									selectedRowNum, 11));
							payUse.setText((String) tableMode.getValueAt(
									selectedRowNum, 12));

							// In-bank rows hide the payee bank name and number fields; cross-bank
							// rows show them. In both branches the emergency controls stay hidden,
							// but their radio buttons are still set below.
							if (type.equals("0")) {
								inner.setSelected(true);

								emgFlagLable.setVisible(false);
								emgFlag1.setVisible(false);
								emgFlag2.setVisible(false);

								bankNameL.setVisible(false);
								bankName.setVisible(false);
								bankNoL.setVisible(false);
								bankNo.setVisible(false);
							} else {
								outward.setSelected(true);

								emgFlagLable.setVisible(false);
								emgFlag1.setVisible(false);
								emgFlag2.setVisible(false);

								bankNameL.setVisible(true);
								bankName.setVisible(true);
								bankNoL.setVisible(true);
								bankNo.setVisible(true);
							}

							// Restores the emergency radio button from column 9, so pressing
							// update without touching the form re-reads the same flag. It is still
							// re-derived from the amount there.
							if (emgFlag.equals("0")) {
								emgFlag1.setSelected(true);
							} else {
								emgFlag2.setSelected(true);
							}
						}
					});
			add(new JScrollPane(transferTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			payAcc = new JTextField(20);
			payAcc.setDocument(new FixedLengthPlainDocument(30));

			JButton linkToPayAcc = new JButton("查询");
			// Opens the payer account chooser. Only a confirmed selection overwrites the account
			// number and name fields; cancelling leaves them as they were.
			linkToPayAcc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dialog == null) {
						dialog = new PayAccChooser();
					}

					// showDialog blocks while the modal dialog is open and returns true only after
					// OK with a row selected. It returns false on cancel, on closing the window,
					// or when there is no saved payer account at all.
					if (dialog.showDialog(ClientSideToolFrame.this, "付款账号列表")) {
						payAcc.setText(dialog.getAccNo());
						payAccName.setText(dialog.getAccName());
					}
				}
			});

			inputPanel
					.add(new JLabel("付款账号："), new GBC(0, 0).setAnchor(GBC.EAST));
			inputPanel.add(payAcc, new GBC(1, 0, 2, 1));
			inputPanel.add(linkToPayAcc, new GBC(3, 0));

			payAccName = new JTextField(20);
			payAccName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("付款账户名："),
					new GBC(0, 1).setAnchor(GBC.EAST));
			inputPanel.add(payAccName, new GBC(1, 1, 3, 1)
					.setAnchor(GBC.WEST));

			inputPanel.add(new JLabel("收款行选择："),
					new GBC(0, 2).setAnchor(GBC.EAST));

			ButtonGroup typeGroup = new ButtonGroup();
			inner = new JRadioButton("行内", true);
			// Switching to in-bank hides and empties the bank name and number fields and both tip
			// labels. A later switch back to cross-bank therefore starts with blank bank fields.
			inner.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					emgFlagLable.setVisible(false);
					emgFlag1.setVisible(false);
					emgFlag2.setVisible(false);

					bankNameL.setVisible(false);
					bankName.setVisible(false);
					bankName.setText("");
					bankNoL.setVisible(false);
					bankNo.setVisible(false);
					bankNo.setText("");

					bankNoTip.setVisible(false);
					bankNoTip1.setVisible(false);
				}
			});
			outward = new JRadioButton("跨行", false);
			// Switching to cross-bank shows the bank fields and the two tip lines about where to
			// find the bank routing number. The emergency controls stay hidden.
			outward.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bankNameL.setVisible(true);
					bankName.setVisible(true);
					bankNoL.setVisible(true);
					bankNo.setVisible(true);

					bankNoTip.setVisible(true);
					bankNoTip1.setVisible(true);
				}
			});
			typeGroup.add(inner);
			typeGroup.add(outward);
			inputPanel.add(inner, new GBC(1, 2).setAnchor(GBC.WEST));
			inputPanel.add(outward, new GBC(2, 2).setAnchor(GBC.WEST));

			emgFlagLable = new JLabel("加急标志：");
			inputPanel.add(emgFlagLable, new GBC(0, 3).setAnchor(GBC.EAST));
			ButtonGroup emgFlagGroup = new ButtonGroup();
			emgFlag1 = new JRadioButton("普通", true);
			emgFlag2 = new JRadioButton("加急", false);
			emgFlagGroup.add(emgFlag1);
			emgFlagGroup.add(emgFlag2);
			inputPanel.add(emgFlag1, new GBC(1, 3).setAnchor(GBC.WEST));
			inputPanel.add(emgFlag2, new GBC(2, 3).setAnchor(GBC.WEST));
			// The emergency controls start hidden, matching the default in-bank selection.
			emgFlagLable.setVisible(false);
			emgFlag1.setVisible(false);
			emgFlag2.setVisible(false);

			recAcc = new JTextField(20);
			recAcc.setDocument(new FixedLengthPlainDocument(30));

			JButton linkToRecAcc = new JButton("查询");
			// Opens the payee chooser filtered by the currently selected transfer type. A
			// confirmed choice fills account, name and both bank fields, which are empty strings
			// for in-bank payees.
			linkToRecAcc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The type string passed on matches column 2 of the payee file: "0" for
					// in-bank, "1" for cross-bank.
					String type = "0";
					if (outward.isSelected()) {
						type = "1";
					}

					// The chooser is built once with the type in effect at the first click.
					// Filtering happens in each showDialog call with the current type, so later
					// switches between in-bank and cross-bank still narrow the list correctly.
					if (recDialog == null) {
						recDialog = new RecAccChooser(type);
					}

					if (recDialog.showDialog(ClientSideToolFrame.this, "收款账号列表",
							type)) {
						recAcc.setText(recDialog.getAccNo());
						recAccName.setText(recDialog.getAccName());

						bankName.setText(recDialog.getBankName());
						bankNo.setText(recDialog.getBankNo());
					}
				}
			});

			inputPanel.add(new JLabel("收款账号："), new GBC(0, 4).setAnchor(GBC.EAST));
			inputPanel.add(recAcc, new GBC(1, 4, 2, 1));
			inputPanel.add(linkToRecAcc, new GBC(3, 4));

			recAccName = new JTextField(20);
			recAccName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("收款账户名："),
					new GBC(0, 5).setAnchor(GBC.EAST));
			inputPanel.add(recAccName, new GBC(1, 5, 3, 1)
					.setAnchor(GBC.WEST));

			bankName = new JTextField(20);
			bankName.setDocument(new FixedLengthPlainDocument(150));

			bankNameL = new JLabel("收款方开户行：");
			inputPanel.add(bankNameL, new GBC(0, 6).setAnchor(GBC.EAST));
			inputPanel
					.add(bankName, new GBC(1, 6, 3, 1).setAnchor(GBC.WEST));

			bankNo = new JTextField(20);
			bankNo.setDocument(new FixedLengthPlainDocument(20));
			bankNoL = new JLabel("开户行联行号：");
			inputPanel.add(bankNoL, new GBC(0, 7).setAnchor(GBC.EAST));
			inputPanel.add(bankNo, new GBC(1, 7, 3, 1).setAnchor(GBC.WEST));

			// Bank name and number start hidden because in-bank is the default type.
			bankNameL.setVisible(false);
			bankName.setVisible(false);
			bankNoL.setVisible(false);
			bankNo.setVisible(false);

			amount = new JTextField(20);
			amount.setDocument(new FixedLengthPlainDocument(15));
			inputPanel.add(new JLabel("交易金额："),
					new GBC(0, 8).setAnchor(GBC.EAST));
			inputPanel.add(amount, new GBC(1, 8, 3, 1).setAnchor(GBC.WEST));

			payUse = new JTextField(20);
			payUse.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("用途："), new GBC(0, 9).setAnchor(GBC.EAST));
			inputPanel.add(payUse, new GBC(1, 9, 3, 1).setAnchor(GBC.WEST));

			summary = new JTextField(20);
			summary.setDocument(new FixedLengthPlainDocument(150));
			// 添加默认摘要代码
			summary.setText("B00309");

			JPanel buttonPanel = new JPanel();
			JPanel filePanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");
			JButton clean = new JButton("重置");
			JButton fileSave = new JButton("生成明细文件");

			// Validates the form and appends one transfer row. The checks run in a fixed order and
			// stop at the first failure with a message: batch size limit, payer account (present
			// and numeric), payer name, payee account (present and numeric), payee name, bank
			// fields for cross-bank only, amount, then purpose.
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The row limit comes from MAX_ROW_COUNT and is checked before any field, so a
					// full batch is refused even when the form is valid. The update handler has no
					// such check because it does not add rows.
					if (tableMode.getRowCount() >= MAX_ROW_COUNT) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"一个批次最多包含50笔转账交易");
						return;
					}

					String payAccT = payAcc.getText().trim();
					if (payAccT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入付款账号");
						return;
					}
					// Emptiness is checked before isNumber, so a blank field gets the "please
					// enter" message rather than the "must be numeric" one.
					if (!isNumber(payAccT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"付款账号必须是数字");
						return;
					}
					String payAccNameT = payAccName.getText().trim();
					if (payAccNameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入付款账号户名");
						return;
					}

					String recAccT = recAcc.getText().trim();
					if (recAccT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入收款账号");
						return;
					}
					if (!isNumber(recAccT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"收款账号必须是数字");
						return;
					}
					String recAccNameT = recAccName.getText().trim();
					if (recAccNameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入收款账号户名");
						return;
					}

					// In-bank defaults: bank name and number are stored as empty strings, and
					// region and emergency flag as "0". Only the cross-bank branch reads the bank
					// fields and the emergency radio button.
					String bankNameT = "";
					String bankNoT = "";
					String type = "0";
					String region = "0";
					String emgFlag = "0";

					if (outward.isSelected()) {
						type = "1";
						bankNameT = bankName.getText().trim();
						if (bankNameT.length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入收款方开户行");
							return;
						}

						bankNoT = bankNo.getText().trim();
						if (bankNoT.length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入收款方开户行联行号");
							return;
						}

						// The user's urgent choice is honoured only for cross-bank transfers;
						// in-bank rows keep flag "0".
						if (emgFlag2.isSelected()) {
							emgFlag = "1";
						}
					}

					String amountT = amount.getText().trim();
					if (amountT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入交易金额");
						return;
					}
					// isMoney gates the BigDecimal parsing further down, so an amount that passes
					// it is expected to be parseable both here and later in updateTotalInfo.
					if (!isMoney(amountT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"交易金额必须是数字。小数点后最多2位");
						return;
					}
					// Cross-bank amounts at or above 50000 are forced urgent whatever the radio
					// button says. For example "50000.00" compares equal to 50000 and sets the
					// flag to "1", while "49999.99" keeps the user's choice.
					if (type.equals("1")
							&& new BigDecimal(amountT).compareTo(new BigDecimal(
									50000)) >= 0) {
						emgFlag = "1";
					}

					String summaryT = summary.getText().trim();

					String payUseT = payUse.getText().trim();
					if (payUseT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入用途");
						return;
					}

					// Column 2 (payer bank) is always written empty, and region is always "0". The
					// array order must match columnNames.
					tableMode.addRow(new String[] { payAccT, payAccNameT, "",
							recAccT, recAccNameT, bankNameT, bankNoT, type,
							region, emgFlag, amountT, summaryT, payUseT });

					// The running total is updated incrementally from the label text. For example
					// "0.00" plus "100" gives "100.00", because BigDecimal addition keeps the
					// larger scale of the two operands.
					totalAmt.setText(new BigDecimal(totalAmt.getText()).add(
							new BigDecimal(amountT)).toString());
					// The count label is incremented the same way instead of being recounted.
					// Update and delete recount through updateTotalInfo because there the old
					// row's amount is no longer known.
					totalNum.setText("" + (Integer.parseInt(totalNum.getText()) + 1));

					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "添加成功");

					// Clearing the selection fires the selection listener with -1, so a following
					// update or delete needs the user to pick a row again.
					transferTable.clearSelection();
				}
			});

			// Re-validates the whole form with the same rules as add, including the cross-bank
			// urgent rule, and overwrites the selected row in place. The row limit is not checked
			// because no row is added.
			update.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要修改的记录！");
						return;
					}

					String payAccT = payAcc.getText().trim();
					if (payAccT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入付款账号");
						return;
					}
					if (!isNumber(payAccT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"付款账号必须是数字");
						return;
					}
					String payAccNameT = payAccName.getText().trim();
					if (payAccNameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入付款账号户名");
						return;
					}

					String recAccT = recAcc.getText().trim();
					if (recAccT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入收款账号");
						return;
					}
					if (!isNumber(recAccT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"收款账号必须是数字");
						return;
					}
					String recAccNameT = recAccName.getText().trim();
					if (recAccNameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入收款账号户名");
						return;
					}

					String bankNameT = "";
					String bankNoT = "";
					String type = "0";
					String region = "0";
					String emgFlag = "0";

					if (outward.isSelected()) {
						type = "1";
						bankNameT = bankName.getText().trim();
						if (bankNameT.length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入收款方开户行");
							return;
						}

						bankNoT = bankNo.getText().trim();
						if (bankNoT.length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入收款方开户行联行号");
							return;
						}

						if (emgFlag2.isSelected()) {
							emgFlag = "1";
						}
					}

					String amountT = amount.getText().trim();
					if (amountT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入交易金额");
						return;
					}
					if (!isMoney(amountT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"交易金额必须是数字。小数点后最多2为");
						return;
					}

					if (type.equals("1")
							&& new BigDecimal(amountT).compareTo(new BigDecimal(
									50000)) >= 0) {
						emgFlag = "1";
					}

					String summaryT = summary.getText().trim();

					String payUseT = payUse.getText().trim();
					if (payUseT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入用途");
						return;
					}

					// All 13 columns are rewritten, including the constant blank payer bank and
					// region "0". Stale bank values from an earlier cross-bank version of the row
					// are replaced by empty strings when the row becomes in-bank.
					tableMode.setValueAt(payAccT, selectedRowNum, 0);
					tableMode.setValueAt(payAccNameT, selectedRowNum, 1);
					tableMode.setValueAt("", selectedRowNum, 2);
					tableMode.setValueAt(recAccT, selectedRowNum, 3);
					tableMode.setValueAt(recAccNameT, selectedRowNum, 4);
					tableMode.setValueAt(bankNameT, selectedRowNum, 5);
					tableMode.setValueAt(bankNoT, selectedRowNum, 6);
					tableMode.setValueAt(type, selectedRowNum, 7);
					tableMode.setValueAt(region, selectedRowNum, 8);
					tableMode.setValueAt(emgFlag, selectedRowNum, 9);
					tableMode.setValueAt(amountT, selectedRowNum, 10);
					tableMode.setValueAt(summaryT, selectedRowNum, 11);
					tableMode.setValueAt(payUseT, selectedRowNum, 12);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "修改成功");

					// The totals are recomputed from every row, because the amount being replaced
					// is not kept anywhere else.
					updateTotalInfo();

					// The index is reset before clearSelection, so the form still shows the edited
					// values but another update needs a fresh selection.
					selectedRowNum = -1;
					transferTable.clearSelection();
				}
			});

			// Removes the selected row and recounts the totals from what remains. selectedRowNum
			// is cleared because later rows have shifted up by one.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要删除的记录！");
						return;
					}

					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "删除成功");

					updateTotalInfo();

					selectedRowNum = -1;
					transferTable.clearSelection();
				}
			});

			// Asks for confirmation and then clears only the input fields. The table and totals
			// are untouched, and the summary code is put back to its default.
			clean.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (JOptionPane.showConfirmDialog(ClientSideToolFrame.this,
							"您确认要清空所填信息吗？", "",
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}

					payAcc.setText("");
					payAccName.setText("");
					recAcc.setText("");
					recAccName.setText("");
					bankName.setText("");
					bankNo.setText("");
					amount.setText("");
					// 摘要固定为默认代码B00309，重置后保留
					summary.setText("B00309");
					payUse.setText("");
				}
			});

			// Writes the transfer batch to a file the user picks. An empty table is refused before
			// the chooser opens, and nothing is written if the chooser is cancelled.
			fileSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (tableMode.getRowCount() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"没有要生成的转账明细数据");
						return;
					}

					fileChooser.setCurrentDirectory(new File("."));
					int result = fileChooser
							.showSaveDialog(ClientSideToolFrame.this);

					if (result == JFileChooser.APPROVE_OPTION) {
						String fileName = fileChooser.getSelectedFile()
								.getPath();
						// The extension follows the file-type radio buttons, with .txt when
						// neither XLS nor XLSX is selected.
						String fileType = ".txt";

						if (fileTypeXLS.isSelected()) {
							fileType = ".xls";
						} else if (fileTypeXLSX.isSelected()) {
							fileType = ".xlsx";
						}

						// The extension is appended only when missing, compared
						// case-insensitively. For example "batch" with XLS selected becomes
						// "batch.xls", and "BATCH.XLS" is kept as typed.
						if (!fileName.toLowerCase().endsWith(fileType)) {
							fileName = fileName + fileType;
						}

						// The header totals come from the footer labels, not from the table, so
						// they are only correct if every add, update and delete kept the labels in
						// step.
						String totalN = totalNum.getText();
						String totalA = totalAmt.getText();

						if (tableMode.getRowCount() != 0) {
							// "transfer" tells writeToFile which detail layout to write. The file
							// type, GBK encoding and the table model are passed along with the
							// header count and amount.
							writeToFile("transfer", fileType, fileName, totalN,
									totalA, tableMode, "GBK", false);
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "批量明细文件保存成功");
						}
					}
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);
			buttonPanel.add(clean);

			// The three format buttons are grouped so exactly one is selected, starting with TXT.
			ButtonGroup fileTypeGroup = new ButtonGroup();
			fileTypeTXT = new JRadioButton("TXT", true);
			fileTypeXLS = new JRadioButton("XLS");
			fileTypeXLSX = new JRadioButton("XLSX");

			fileTypeGroup.add(fileTypeTXT);
			fileTypeGroup.add(fileTypeXLS);
			fileTypeGroup.add(fileTypeXLSX);

			JPanel fileTypePanel = new JPanel();
			fileTypePanel.add(fileTypeTXT);
			fileTypePanel.add(fileTypeXLS);
			fileTypePanel.add(fileTypeXLSX);

			filePanel.add(fileSave);

			// Grid rows 11 to 15 sit below the input fields: action buttons, file type, save
			// button, and the two tip lines spanning all four columns.
			inputPanel.add(buttonPanel, new GBC(0, 11, 4, 1));

			inputPanel.add(new JLabel("保存文件类型："),
					new GBC(0, 12).setAnchor(GBC.EAST));
			inputPanel.add(fileTypePanel, new GBC(1, 12, 3, 1)
					.setAnchor(GBC.WEST));

			inputPanel.add(filePanel, new GBC(0, 13, 4, 1));

			// The tip about looking up the bank routing number is split over two labels and is
			// shown only while cross-bank is selected.
			JPanel tipPanel = new JPanel();
			bankNoTip = new JLabel("开户行联行号可通过企业网银“客户服务-查询-联");
			tipPanel.add(bankNoTip);
			inputPanel.add(tipPanel, new GBC(0, 14, 4, 1));

			JPanel tipPanel1 = new JPanel();
			bankNoTip1 = new JLabel("行号查询”查询获得。");
			tipPanel1.add(bankNoTip1);
			inputPanel.add(tipPanel1, new GBC(0, 15, 4, 1));

			bankNoTip.setVisible(false);
			bankNoTip1.setVisible(false);

			add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 付款账号维护面板
	 * 
	 */
	@SuppressWarnings("all")
	private class PayAccPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Column 0 is the account number used for the duplicate checks, column 1 the name. This
		 * matches the two-field layout that getAccInfo parses.
		 */
		private String[] columnNames = new String[] { "账号", "户名" };

		private JTextField accountNo;
		private JTextField accountName;

		private int selectedRowNum = -1;

		public PayAccPanel() {
			setLayout(new BorderLayout());

			// getAccInfo returns null when the file is missing or blank; DefaultTableModel treats
			// null data as no rows, so the table then starts empty.
			final DefaultTableModel tableMode = new DefaultTableModel(
					getAccInfo(), columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			payAccTable = new JTable(tableMode);
			payAccTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			payAccTable.getTableHeader().setReorderingAllowed(false);
			// Single selection is enforced on this table, so the row shown in the form is the row
			// update and delete act on.
			payAccTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = payAccTable.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}

							accountNo.setText((String) tableMode.getValueAt(
									selectedRowNum, 0));
							accountName.setText((String) tableMode.getValueAt(
									selectedRowNum, 1));
						}
					});
			add(new JScrollPane(payAccTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			accountNo = new JTextField(20);
			accountNo.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("账号："), new GBC(0, 0)
					.setAnchor(GBC.EAST));
			inputPanel.add(accountNo, new GBC(1, 0).setAnchor(GBC.WEST));

			accountName = new JTextField(20);
			accountName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("户名："), new GBC(0, 1)
					.setAnchor(GBC.EAST));
			inputPanel.add(accountName, new GBC(1, 1).setAnchor(GBC.WEST));

			JPanel buttonPanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");

			// Adds a payer account after checking, in order, that the number is present and
			// numeric, that it is not already in the table, and that a name is given. The whole
			// table is then saved to ACC_INFO_FILE.
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String accNo = accountNo.getText().trim();
					String accName = accountName.getText().trim();

					if (accNo.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入账号");
						return;
					}
					if (!isNumber(accNo)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"账号必须是数字");
						return;
					}

					// Duplicates are found by exact string match on column 0 after trimming. For
					// example "1001" and "01001" count as different accounts.
					int rowNum = tableMode.getRowCount();

					for (int i = 0; i < rowNum; i++) {
						if (accNo.equals(tableMode.getValueAt(i, 0))) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "改账号已经存在");
							return;
						}
					}

					if (accName.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入户名");
						return;
					}

					// Any pending selection is dropped before adding, so update and delete cannot
					// act on a row chosen before this add.
					selectedRowNum = -1;
					tableMode.addRow(new String[] { accNo, accName });

					// The file content is rebuilt from the whole table on every change, so the
					// file follows the table's current row order and contents.
					writeStringToFile(ACC_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "添加成功");

					payAccTable.clearSelection();
				}
			});

			// Same checks as add, except that the duplicate search skips the row being edited. The
			// row is overwritten and the table written back to the file.
			update.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要修改的记录！");
						return;
					}

					String accNo = accountNo.getText().trim();
					String accName = accountName.getText().trim();

					if (accNo.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入账号");
						return;
					}
					if (!isNumber(accNo)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"账号必须是数字");
						return;
					}

					int rowNum = tableMode.getRowCount();

					// Skipping the selected index lets a row keep its own number. For example,
					// with rows "1001" and "1002", editing row 0 and keeping "1001" passes, but
					// changing it to "1002" is refused.
					for (int i = 0; i < rowNum; i++) {
						if (accNo.equals(tableMode.getValueAt(i, 0))
								&& selectedRowNum != i) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "改账号已经存在");
							return;
						}
					}

					if (accName.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入户名");
						return;
					}

					tableMode.setValueAt(accNo, selectedRowNum, 0);
					tableMode.setValueAt(accName, selectedRowNum, 1);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "修改成功");

					writeStringToFile(ACC_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					selectedRowNum = -1;
					payAccTable.clearSelection();
				}
			});

			// Removes the selected account and rewrites the file, so the payer chooser no longer
			// offers it the next time it opens.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要删除的记录！");
						return;
					}

					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "删除成功");

					writeStringToFile(ACC_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					selectedRowNum = -1;
					payAccTable.clearSelection();
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);

			inputPanel.add(buttonPanel, new GBC(0, 2, 2, 1));

			add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 收款账号维护面板
	 * 
	 */
	@SuppressWarnings("all")
	private class RecAccPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Column 2 holds the bank type, "0" for in-bank and "1" for cross-bank. RecAccChooser
		 * filters on that value, and in-bank rows keep empty bank name and number columns.
		 */
		private String[] columnNames = new String[] { "账号", "户名", "类型",
				"开户行", "开户行联行号" };

		private JRadioButton innerR;
		private JRadioButton outwardR;

		private JTextField recAccNo;
		private JTextField recAccName;

		private JLabel bankNameL;
		private JLabel bankNoL;
		private JTextField bankName;
		private JTextField bankNo;

		private int selectedRowNum = -1;

		public RecAccPanel() {
			setLayout(new BorderLayout());

			// As with the payer panel, a missing or blank payee file gives an empty table instead
			// of an error.
			final DefaultTableModel tableMode = new DefaultTableModel(
					getRecAccInfo(), columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			recAccTable = new JTable(tableMode);
			recAccTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			recAccTable.getTableHeader().setReorderingAllowed(false);
			recAccTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						// Fills the form from the selected payee. The type column decides whether
						// the bank fields are shown and filled or hidden and emptied.
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = recAccTable.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}

							recAccNo.setText((String) tableMode.getValueAt(
									selectedRowNum, 0));
							recAccName.setText((String) tableMode.getValueAt(
									selectedRowNum, 1));

							String type = (String) tableMode.getValueAt(
									selectedRowNum, 2);
							if (type.equals("0")) {
								innerR.setSelected(true);
								bankNameL.setVisible(false);
								bankName.setVisible(false);
								bankName.setText("");
								bankNoL.setVisible(false);
								bankNo.setVisible(false);
								bankNo.setText("");
							} else {
								outwardR.setSelected(true);
								bankName.setText((String) tableMode.getValueAt(
										selectedRowNum, 3));
								bankNo.setText((String) tableMode.getValueAt(
										selectedRowNum, 4));
								bankNameL.setVisible(true);
								bankName.setVisible(true);
								bankNoL.setVisible(true);
								bankNo.setVisible(true);
							}
						}
					});
			add(new JScrollPane(recAccTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			inputPanel.add(new JLabel("开户行类型："), new GBC(0, 0)
					.setAnchor(GBC.EAST));

			ButtonGroup typeGroup = new ButtonGroup();
			innerR = new JRadioButton("行内", true);
			// Choosing in-bank empties and hides the bank fields, so a row saved afterwards
			// carries empty bank values.
			innerR.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bankName.setText("");
					bankNo.setText("");

					bankNameL.setVisible(false);
					bankName.setVisible(false);
					bankNoL.setVisible(false);
					bankNo.setVisible(false);
				}
			});
			outwardR = new JRadioButton("跨行");
			outwardR.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bankNameL.setVisible(true);
					bankName.setVisible(true);
					bankNoL.setVisible(true);
					bankNo.setVisible(true);
				}
			});
			typeGroup.add(innerR);
			typeGroup.add(outwardR);
			inputPanel.add(innerR, new GBC(1, 0).setAnchor(GBC.WEST));
			inputPanel.add(outwardR, new GBC(2, 0).setAnchor(GBC.WEST));

			recAccNo = new JTextField(20);
			recAccNo.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("收款账号："), new GBC(0, 1)
					.setAnchor(GBC.EAST));
			inputPanel.add(recAccNo, new GBC(1, 1, 2, 1).setAnchor(GBC.WEST));

			recAccName = new JTextField(20);
			recAccName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("收款账户名："), new GBC(0, 2)
					.setAnchor(GBC.EAST));
			inputPanel.add(recAccName, new GBC(1, 2, 2, 1).setAnchor(GBC.WEST));

			bankName = new JTextField(20);
			bankName.setDocument(new FixedLengthPlainDocument(150));

			bankNameL = new JLabel("开户行：");
			inputPanel.add(bankNameL, new GBC(0, 3).setAnchor(GBC.EAST));
			inputPanel
					.add(bankName, new GBC(1, 3, 2, 1).setAnchor(GBC.WEST));

			bankNo = new JTextField(20);
			bankNo.setDocument(new FixedLengthPlainDocument(20));
			bankNoL = new JLabel("开户行联行号：");
			inputPanel.add(bankNoL, new GBC(0, 4).setAnchor(GBC.EAST));
			inputPanel.add(bankNo, new GBC(1, 4, 2, 1).setAnchor(GBC.WEST));

			bankNameL.setVisible(false);
			bankName.setVisible(false);
			bankNoL.setVisible(false);
			bankNo.setVisible(false);

			JPanel buttonPanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");

			// Adds a payee after checking number format, uniqueness and name. For cross-bank it
			// also requires bank name and number; for in-bank those are stored as empty strings
			// with type "0".
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String accNo = recAccNo.getText().trim();
					String accName = recAccName.getText().trim();
					String type = "0";
					String bankNameT = "";
					String bankNoT = "";

					if (accNo.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入账号");
						return;
					}
					if (!isNumber(accNo)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"账号必须是数字");
						return;
					}

					int rowNum = tableMode.getRowCount();

					for (int i = 0; i < rowNum; i++) {
						if (accNo.equals(tableMode.getValueAt(i, 0))) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "改账号已经存在");
							return;
						}
					}

					if (accName.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入收款账户名");
						return;
					}

					if (outwardR.isSelected()) {
						type = "1";

						bankNameT = bankName.getText();
						bankNoT = bankNo.getText();

						if (bankNameT.trim().length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入开户行");
							return;
						}
						if (bankNoT.trim().length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入开户行联行号");
							return;
						}
					}

					// The pending selection is cleared before the row is appended, as in the payer
					// panel.
					selectedRowNum = -1;
					tableMode.addRow(new String[] { accNo, accName, type,
							bankNameT, bankNoT });

					// The payee file is rewritten from the whole table, so the next payee chooser
					// opening shows the new entry under its type.
					writeStringToFile(REC_ACC_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "添加成功");

					recAccTable.clearSelection();
				}
			});

			// Same validation as add, with the duplicate search skipping the edited row. All five
			// columns are overwritten, so changing a payee to in-bank also blanks its stored bank
			// details.
			update.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要修改的记录！");
						return;
					}

					String accNo = recAccNo.getText().trim();
					String accName = recAccName.getText().trim();
					String type = "0";
					String bankNameT = "";
					String bankNoT = "";

					if (accNo.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入账号");
						return;
					}
					if (!isNumber(accNo)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"账号必须是数字");
						return;
					}

					int rowNum = tableMode.getRowCount();

					for (int i = 0; i < rowNum; i++) {
						if (accNo.equals(tableMode.getValueAt(i, 0))
								&& selectedRowNum != i) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "改账号已经存在");
							return;
						}
					}

					if (accName.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入户名");
						return;
					}

					if (outwardR.isSelected()) {
						type = "1";

						bankNameT = bankName.getText().trim();
						bankNoT = bankNo.getText().trim();

						if (bankNameT.length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入开户行");
							return;
						}
						if (bankNoT.length() == 0) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "请输入开户行联行号");
							return;
						}
					}

					tableMode.setValueAt(accNo, selectedRowNum, 0);
					tableMode.setValueAt(accName, selectedRowNum, 1);
					tableMode.setValueAt(type, selectedRowNum, 2);
					tableMode.setValueAt(bankNameT, selectedRowNum, 3);
					tableMode.setValueAt(bankNoT, selectedRowNum, 4);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "修改成功");

					writeStringToFile(REC_ACC_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					selectedRowNum = -1;
					recAccTable.clearSelection();
				}
			});

			// Removes the selected payee and rewrites the payee file.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要删除的记录！");
						return;
					}

					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(ClientSideToolFrame.this, "删除成功");

					writeStringToFile(REC_ACC_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					selectedRowNum = -1;
					recAccTable.clearSelection();
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);

			inputPanel.add(buttonPanel, new GBC(0, 5, 3, 1));

			add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 付款账号选择面板
	 * 
	 */
	@SuppressWarnings("all")
	private class PayAccChooser extends JPanel {
		private static final long serialVersionUID = 1L;

		private String[] columnNames = new String[] { "账号", "户名" };

		/**
		 * accNo and accName hold the last confirmed choice; the caller reads them only after
		 * showDialog returns true.
		 */
		private String accNo;
		private String accName;

		private JDialog dialog;
		private JTable payAccList;
		private JButton okButton;
		/**
		 * Set only by the OK and cancel buttons; showDialog resets it to false before opening, so
		 * closing the window any other way reports no choice.
		 */
		private boolean ok;

		private int selectedRowNum = -1;

		public PayAccChooser() {
			setLayout(new BorderLayout());

			final DefaultTableModel tableMode = new DefaultTableModel(null,
					columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			payAccList = new JTable(tableMode);
			payAccList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			payAccList.getTableHeader().setReorderingAllowed(false);
			// The listener only records the selected index; the values are read when OK is
			// pressed.
			payAccList.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = payAccList.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}
						}
					});

			add(new JScrollPane(payAccList), BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();
			okButton = new JButton("确定");
			// OK refuses to close without a selection. Otherwise it copies the chosen row, sets ok
			// and hides the dialog, which ends the blocking setVisible call in showDialog.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (selectedRowNum == -1) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择付款账号");
						return;
					}

					accNo = (String) tableMode.getValueAt(selectedRowNum, 0);
					accName = (String) tableMode.getValueAt(selectedRowNum, 1);

					ok = true;
					dialog.setVisible(false);
				}
			});

			JButton cancleButton = new JButton("取消");
			cancleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ok = false;
					dialog.setVisible(false);
				}
			});

			buttonPanel.add(okButton);
			buttonPanel.add(cancleButton);

			add(buttonPanel, BorderLayout.SOUTH);
		}

		/**
		 * Reloads the payer list, shows it in a modal dialog and returns whether the user
		 * confirmed a row. The dialog is built only when there is at least one saved account.
		 */
		public boolean showDialog(Component parent, String title) {
			ok = false;

			// The owning frame is taken from the parent itself or its nearest Frame ancestor; a
			// new dialog is built whenever this owner differs from the current one.
			Frame owner = null;
			if (parent instanceof Frame) {
				owner = (Frame) parent;
			} else {
				owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
						parent);
			}

			// The list is re-read from the file each time, so additions made in the payer
			// maintenance tab show up without restarting.
			String[][] data = getAccInfo();

			DefaultTableModel mode = (DefaultTableModel) payAccList.getModel();
			// 将行数置为0
			mode.setRowCount(0);

			int size = 0;

			// A null list (file missing or blank) shows a message and returns false without
			// opening the dialog.
			if (data != null) {
				size = data.length;

				for (int i = 0; i < size; i++) {
					mode.addRow(data[i]);
				}

				// The panel is placed in a single dialog that is reused until the owner changes.
				// Setting OK as the default button lets Enter confirm.
				if (dialog == null || dialog.getOwner() != owner) {
					dialog = new JDialog(owner, true);
					dialog.add(this);
					dialog.getRootPane().setDefaultButton(okButton);
					dialog.pack();
				}

				dialog.setTitle(title);
				// Because the dialog is modal, this call does not return until OK or cancel hides
				// it, and ok holds the outcome by then.
				dialog.setVisible(true);

				return ok;
			} else {
				JOptionPane.showMessageDialog(ClientSideToolFrame.this,
						"请添加相应的付款账号");
				return false;
			}
		}

		public String getAccName() {
			return accName;
		}

		public String getAccNo() {
			return accNo;
		}
	}

	/**
	 * 收款账号选择面板
	 * 
	 */
	@SuppressWarnings("all")
	private class RecAccChooser extends JPanel {
		private static final long serialVersionUID = 1L;

		private String[] columnNames = new String[] { "账号", "户名", "类型",
				"开户行", "开户行联行号" };

		private String accNo;
		private String accName;
		private String bankName;
		private String bankNo;

		private JDialog dialog;
		private JTable recAccList;
		private JButton okButton;
		private boolean ok;

		private int selectedRowNum = -1;

		/**
		 * Builds the payee list table and its buttons. The type argument is not stored; filtering
		 * happens in showDialog.
		 */
		public RecAccChooser(String type) {
			setLayout(new BorderLayout());

			final DefaultTableModel tableMode = new DefaultTableModel(null,
					columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			recAccList = new JTable(tableMode);
			recAccList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			recAccList.getTableHeader().setReorderingAllowed(false);
			recAccList.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = recAccList.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}
						}
					});
			add(new JScrollPane(recAccList), BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();
			okButton = new JButton("确定");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (selectedRowNum == -1) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择收款账号");
						return;
					}

					// Columns 3 and 4 hold bank name and routing number, which are empty strings
					// for in-bank payees.
					accNo = (String) tableMode.getValueAt(selectedRowNum, 0);
					accName = (String) tableMode.getValueAt(selectedRowNum, 1);
					bankName = (String) tableMode.getValueAt(selectedRowNum, 3);
					bankNo = (String) tableMode.getValueAt(selectedRowNum, 4);

					ok = true;
					dialog.setVisible(false);
				}
			});

			JButton cancleButton = new JButton("取消");
			cancleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ok = false;
					dialog.setVisible(false);
				}
			});

			buttonPanel.add(okButton);
			buttonPanel.add(cancleButton);

			add(buttonPanel, BorderLayout.SOUTH);
		}

		/**
		 * Reloads the payee file and shows only the rows whose type column equals the given type,
		 * then blocks until OK or cancel.
		 */
		public boolean showDialog(Component parent, String title, String type) {
			ok = false;

			Frame owner = null;
			if (parent instanceof Frame) {
				owner = (Frame) parent;
			} else {
				owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
						parent);
			}

			String[][] data = getRecAccInfo();

			DefaultTableModel mode = (DefaultTableModel) recAccList.getModel();
			// 将行数置为0
			mode.setRowCount(0);

			// Unlike the payer chooser, this one opens even when the file is missing or no row
			// matches, showing an empty list.
			if (data != null) {
				int size = data.length;

				for (int i = 0; i < size; i++) {
					// Each row's type must match exactly. For example, a file line
					// "1001|Name|1|Bank|0001" is listed only when type is "1".
					if (data[i][2].equals(type)) {
						mode.addRow(data[i]);
					}
				}
			}

			if (dialog == null || dialog.getOwner() != owner) {
				dialog = new JDialog(owner, true);
				dialog.add(this);
				dialog.getRootPane().setDefaultButton(okButton);
				dialog.pack();
			}

			dialog.setTitle(title);
			dialog.setVisible(true);

			return ok;
		}

		public String getAccName() {
			return accName;
		}

		public String getAccNo() {
			return accNo;
		}

		public String getBankName() {
			return bankName;
		}

		public String getBankNo() {
			return bankNo;
		}
	}

	/**
	 * 提供付款账号相关信息
	 * 
	 * @return 付款账号相关信息，不存在付款账号时为null
	 */
	private String[][] getAccInfo() {
		// Loads the saved payer accounts as rows of account number and name, returning null when
		// the file is missing or has only whitespace.
		String[][] result = null;

		File accInfoFile = new File(ACC_INFO_FILE);

		if (!accInfoFile.exists()) {
			return null;
		}

		String content = readTextFileToString(ACC_INFO_FILE);

		if (content.trim().length() == 0) {
			return null;
		}

		// String.split treats LINE_SEPARATOR as a regular expression and drops trailing empty
		// strings, so a separator at the very end of the file does not add an empty row.
		String[] lineArray = content.split(LINE_SEPARATOR);
		int size = lineArray.length;

		// Each result row has exactly two columns, matching the payer table and chooser models.
		// Any fields after the second are ignored.
		result = new String[size][2];
		for (int i = 0; i < size; i++) {
			// The -1 limit keeps trailing empty fields, so a line such as "123|" still yields an
			// empty name at index 1.
			String[] lineDetail = lineArray[i].split("\\|", -1);

			result[i][0] = lineDetail[0];
			result[i][1] = lineDetail[1];
		}

		return result;
	}

	/**
	 * 提供转账明细中收款账号相关信息
	 * 
	 * @return 收款账号相关信息，不存在收款账号时为null
	 */
	private String[][] getRecAccInfo() {
		// Same parsing as getAccInfo, but each line yields five fields: account, name, type, bank
		// name and bank number, in that order.
		String[][] result = null;

		File recAccInfoFile = new File(REC_ACC_INFO_FILE);

		if (!recAccInfoFile.exists()) {
			return null;
		}

		String content = readTextFileToString(REC_ACC_INFO_FILE);

		if (content.trim().length() == 0) {
			return null;
		}

		String[] lineArray = content.split(LINE_SEPARATOR);
		int size = lineArray.length;

		result = new String[size][5];
		for (int i = 0; i < size; i++) {
			String[] lineDetail = lineArray[i].split("\\|", -1);

			result[i][0] = lineDetail[0];
			result[i][1] = lineDetail[1];
			result[i][2] = lineDetail[2];
			result[i][3] = lineDetail[3];
			result[i][4] = lineDetail[4];
		}

		return result;
	}

	/**
	 * 更新转账明细总金额与笔数
	 */
	private void updateTotalInfo() {
		// Rebuilds the transfer count and amount from the table, which is needed after update and
		// delete because the replaced or removed amount is not kept elsewhere.
		DefaultTableModel mode = (DefaultTableModel) transferTable.getModel();
		int rowNum = mode.getRowCount();
		// Starting from "0.00" keeps at least two decimals. For example, rows "100.5" and "20" sum
		// to "120.50".
		BigDecimal totalAmtB = new BigDecimal("0.00");

		for (int i = 0; i < rowNum; i++) {
			totalAmtB = totalAmtB.add(new BigDecimal((String) mode.getValueAt(
					i, 10)));
		}

		totalNum.setText(rowNum + "");
		totalAmt.setText(totalAmtB.toString());
	}

	/**
	 * 工资单明细面板
	 * 
	 */
	private class PaySlipPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * The 22 columns run from employee number, name, account and period through the pay items
		 * and deductions to net pay. Add, update and the selection listener all use this index
		 * order.
		 */
		private String[] columnNames = new String[] { "工号", "员工姓名", "工资账号",
				"工资单周期", "基本工资", "绩效工资", "出勤工资", "岗位工资", "加班工资", "餐补", "通讯补助",
				"交通补助", "请假", "缺勤", "个人所得税", "社会保险", "医疗保险", "住房公积金", "餐费扣除",
				"绩效临扣", "其他", "实发工资" };

		/**
		 * These fields are public, but the panel's own handlers are the only code shown that reads
		 * them.
		 */
		public JTextField labourNo;
		public JTextField name;
		public JTextField recAcc;
		public JTextField payTime;
		public JTextField basePay;
		public JTextField performancePay;
		public JTextField dutyPay;
		public JTextField stationPay;
		public JTextField overtimePay;

		public JTextField feedSubsidy;
		public JTextField comSubsidy;
		public JTextField tranSubsidy;
		public JTextField leave;
		public JTextField absence;
		public JTextField incometax;
		public JTextField socialInsur;
		public JTextField medicare;
		public JTextField accFund;
		public JTextField feeDeduct;
		public JTextField performDeduct;
		public JTextField other;
		public JTextField factPayoff;

		private int selectedRowNum = -1;

		private PaySlipPanel() {
			setLayout(new BorderLayout());

			final DefaultTableModel tableMode = new DefaultTableModel(null,
					columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			paySlipTable = new JTable(tableMode);
			// As with the transfer table, auto-resize is off so the 22 columns scroll
			// horizontally.
			paySlipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			paySlipTable.getTableHeader().setReorderingAllowed(false);
			// Loads all 22 columns of the selected pay slip back into the form for editing or
			// deletion.
			paySlipTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = paySlipTable.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}

							labourNo.setText((String) tableMode.getValueAt(
									selectedRowNum, 0));
							name.setText((String) tableMode.getValueAt(
									selectedRowNum, 1));
							recAcc.setText((String) tableMode.getValueAt(
									selectedRowNum, 2));
							payTime.setText((String) tableMode.getValueAt(
									selectedRowNum, 3));
							basePay.setText((String) tableMode.getValueAt(
									selectedRowNum, 4));
							performancePay.setText((String) tableMode
									.getValueAt(selectedRowNum, 5));
							dutyPay.setText((String) tableMode.getValueAt(
									selectedRowNum, 6));
							stationPay.setText((String) tableMode.getValueAt(
									selectedRowNum, 7));
							overtimePay.setText((String) tableMode.getValueAt(
									selectedRowNum, 8));
							feedSubsidy.setText((String) tableMode.getValueAt(
									selectedRowNum, 9));
							comSubsidy.setText((String) tableMode.getValueAt(
									selectedRowNum, 10));
							tranSubsidy.setText((String) tableMode.getValueAt(
									selectedRowNum, 11));
							leave.setText((String) tableMode.getValueAt(
									selectedRowNum, 12));
							absence.setText((String) tableMode.getValueAt(
									selectedRowNum, 13));
							incometax.setText((String) tableMode.getValueAt(
									selectedRowNum, 14));
							socialInsur.setText((String) tableMode.getValueAt(
									selectedRowNum, 15));
							medicare.setText((String) tableMode.getValueAt(
									selectedRowNum, 16));
							accFund.setText((String) tableMode.getValueAt(
									selectedRowNum, 17));
							feeDeduct.setText((String) tableMode.getValueAt(
									selectedRowNum, 18));
							performDeduct.setText((String) tableMode.getValueAt(
									selectedRowNum, 19));
							other.setText((String) tableMode.getValueAt(
									selectedRowNum, 20));
							factPayoff.setText((String) tableMode.getValueAt(
									selectedRowNum, 21));
						}
					});
			add(new JScrollPane(paySlipTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			labourNo = new JTextField(15);
			labourNo.setDocument(new FixedLengthPlainDocument(10));
			inputPanel.add(new JLabel("工号："), new GBC(0, 0)
					.setAnchor(GBC.EAST));
			inputPanel.add(labourNo, new GBC(1, 0).setAnchor(GBC.WEST));

			name = new JTextField(15);
			name.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("员工姓名："), new GBC(2, 0)
					.setAnchor(GBC.EAST));
			inputPanel.add(name, new GBC(3, 0));

			recAcc = new JTextField(15);
			recAcc.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("工资账号："), new GBC(0, 1)
					.setAnchor(GBC.EAST));
			inputPanel.add(recAcc, new GBC(1, 1));

			payTime = new JTextField(15);
			payTime.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("工资单周期："), new GBC(2, 1).setAnchor(
					GBC.EAST));
			inputPanel.add(payTime, new GBC(3, 1));

			basePay = new JTextField(15);
			basePay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel
					.add(new JLabel("基本工资："), new GBC(0, 2).setAnchor(GBC.EAST));
			inputPanel.add(basePay, new GBC(1, 2));

			performancePay = new JTextField(15);
			performancePay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("绩效工资："), new GBC(2, 2)
					.setAnchor(GBC.EAST));
			inputPanel.add(performancePay, new GBC(3, 2));

			dutyPay = new JTextField(15);
			dutyPay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel
					.add(new JLabel("出勤工资："), new GBC(0, 3).setAnchor(GBC.EAST));
			inputPanel.add(dutyPay, new GBC(1, 3));

			stationPay = new JTextField(15);
			stationPay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("岗位工资："), new GBC(2, 3)
					.setAnchor(GBC.EAST));
			inputPanel.add(stationPay, new GBC(3, 3));

			overtimePay = new JTextField(15);
			overtimePay.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("加班工资："), new GBC(0, 4)
					.setAnchor(GBC.EAST));
			inputPanel.add(overtimePay, new GBC(1, 4));

			feedSubsidy = new JTextField(15);
			feedSubsidy.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("餐补："), new GBC(2, 4)
					.setAnchor(GBC.EAST));
			inputPanel.add(feedSubsidy, new GBC(3, 4));

			comSubsidy = new JTextField(15);
			comSubsidy.setDocument(new FixedLengthPlainDocument(30));
			inputPanel
					.add(new JLabel("通讯补助："), new GBC(0, 5).setAnchor(GBC.EAST));
			inputPanel.add(comSubsidy, new GBC(1, 5));

			tranSubsidy = new JTextField(15);
			tranSubsidy.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("交通补助："), new GBC(2, 5)
					.setAnchor(GBC.EAST));
			inputPanel.add(tranSubsidy, new GBC(3, 5));

			leave = new JTextField(15);
			leave.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("请假："), new GBC(0, 6)
					.setAnchor(GBC.EAST));
			inputPanel.add(leave, new GBC(1, 6));

			absence = new JTextField(15);
			absence.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("缺勤："), new GBC(2, 6)
					.setAnchor(GBC.EAST));
			inputPanel.add(absence, new GBC(3, 6));

			incometax = new JTextField(15);
			incometax.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("个人所得税："), new GBC(0, 7).setAnchor(GBC.EAST));
			inputPanel.add(incometax, new GBC(1, 7));

			socialInsur = new JTextField(15);
			socialInsur.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("社会保险："), new GBC(2, 7).setAnchor(GBC.EAST));
			inputPanel.add(socialInsur, new GBC(3, 7));

			medicare = new JTextField(15);
			medicare.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("医疗保险："), new GBC(0, 8).setAnchor(GBC.EAST));
			inputPanel.add(medicare, new GBC(1, 8));

			accFund = new JTextField(15);
			accFund.setDocument(new FixedLengthPlainDocument(30));
			inputPanel
					.add(new JLabel("住房公积金："), new GBC(2, 8).setAnchor(GBC.EAST));
			inputPanel.add(accFund, new GBC(3, 8));

			feeDeduct = new JTextField(15);
			feeDeduct.setDocument(new FixedLengthPlainDocument(30));
			inputPanel
					.add(new JLabel("餐费扣除："), new GBC(0, 9).setAnchor(GBC.EAST));
			inputPanel.add(feeDeduct, new GBC(1, 9));

			performDeduct = new JTextField(15);
			performDeduct.setDocument(new FixedLengthPlainDocument(30));
			inputPanel
					.add(new JLabel("绩效临扣："), new GBC(2, 9).setAnchor(GBC.EAST));
			inputPanel.add(performDeduct, new GBC(3, 9));

			other = new JTextField(15);
			other.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("其他："), new GBC(0, 10).setAnchor(GBC.EAST));
			inputPanel.add(other, new GBC(1, 10).setAnchor(GBC.WEST));

			factPayoff = new JTextField(15);
			factPayoff.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("实发工资："), new GBC(2, 10)
					.setAnchor(GBC.EAST));
			inputPanel.add(factPayoff, new GBC(3, 10).setAnchor(GBC.WEST));

			JPanel buttonPanel = new JPanel();
			JPanel filePanel = new JPanel();

			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");
			JButton clean = new JButton("重置");
			JButton fileSave = new JButton("生成明细文件");

			// Validates and appends one pay-slip row: row limit, employee number, name, numeric
			// account, a period accepted by isDate, then each money field. Only the count label is
			// maintained, since pay slips have no amount total.
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The limit comes from MAX_ROW_TOTAL, which the agency panel also uses.
					if (tableMode.getRowCount() >= MAX_ROW_TOTAL) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"一个批次最多包含499笔工资单明细");
						return;
					}

					String labourNoT = labourNo.getText().trim();
					if (labourNoT.length() == 0) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"请输入工号");
						return;
					}
					String nameT = name.getText().trim();
					if (nameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入员工姓名");
						return;
					}
					String recAccT = recAcc.getText().trim();
					if (recAccT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入工资账号");
						return;
					}
					if (!isNumber(recAccT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"工资账号必须是数字");
						return;
					}
					String payTimeT = payTime.getText().trim();
					if (payTimeT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入工资单周期");
						return;
					}
					// The period must pass isDate; the message tells the user to use a year and
					// month pattern such as 202401.
					if (!isDate(payTimeT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"工资单周期必须是日期格式[yyyyMM]");
						return;
					}

					// The first five pay items fall back to "0.00" when left blank, so they may be
					// omitted. The remaining items go straight to isMoney.
					String basePayT = basePay.getText().trim();
					if ("".equals(basePayT) || basePayT == null) {
						basePayT = "0.00";
					} else if (!isMoney(basePayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"基本工资必须是金额格式");
						return;
					}

					String performancePayT = performancePay.getText().trim();
					if ("".equals(performancePayT) || performancePayT == null) {
						performancePayT = "0.00";
					} else if (!isMoney(performancePayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"绩效工资必须是金额格式");
						return;
					}

					String dutyPayT = dutyPay.getText().trim();
					if ("".equals(dutyPayT) || dutyPayT == null) {
						dutyPayT = "0.00";
					} else if (!isMoney(dutyPayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"出勤工资必须是金额格式");
						return;
					}

					String stationPayT = stationPay.getText().trim();
					if ("".equals(stationPayT) || stationPayT == null) {
						stationPayT = "0.00";
					} else if (!isMoney(stationPayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"岗位工资必须是数字。小数点后最多2位");
						return;
					}

					String overtimePayT = overtimePay.getText().trim();
					if ("".equals(overtimePayT) || overtimePayT == null) {
						overtimePayT = "0.00";
					} else if (!isMoney(overtimePayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"加班工资必须是数字。小数点后最多2位");
						return;
					}

					String feedSubsidyT = feedSubsidy.getText().trim();
					if (!isMoney(feedSubsidyT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"餐补必须是数字。小数点后最多2位");
						return;
					}

					String comSubsidyT = comSubsidy.getText().trim();
					if (!isMoney(comSubsidyT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"通讯补助必须是数字。小数点后最多2位");
						return;
					}

					String tranSubsidyT = tranSubsidy.getText().trim();
					if (!isMoney(tranSubsidyT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"交通补助必须是数字。小数点后最多2位");
						return;
					}

					String leaveT = leave.getText().trim();
					if (!isMoney(leaveT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请假必须是数字。小数点后最多2位");
						return;
					}

					String absenceT = absence.getText().trim();
					if (!isMoney(absenceT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"缺勤必须是数字。小数点后最多2位");
						return;
					}

					String incometaxT = incometax.getText().trim();
					if (!isMoney(incometaxT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"个人所得税必须是数字。小数点后最多2位");
						return;
					}

					String socialInsurT = socialInsur.getText().trim();
					if (!isMoney(socialInsurT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"社会保险必须是数字。小数点后最多2位");
						return;
					}

					String medicareT = medicare.getText().trim();
					if (!isMoney(medicareT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"医疗保险必须是数字。小数点后最多2位");
						return;
					}

					String accFundT = accFund.getText().trim();
					if (!isMoney(accFundT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"住房公积金必须是数字。小数点后最多2位");
						return;
					}

					String feeDeductT = feeDeduct.getText().trim();
					if (!isMoney(feeDeductT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"餐费扣除必须是数字。小数点后最多2位");
						return;
					}

					String performDeductT = performDeduct.getText().trim();
					if (!isMoney(performDeductT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"绩效临扣必须是数字。小数点后最多2位");
						return;
					}

					String otherT = other.getText().trim();
					if (!isMoney(otherT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"其他项必须是数字。小数点后最多2位");
						return;
					}

					String factPayoffT = factPayoff.getText().trim();
					if (!isMoney(factPayoffT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"实际发工资必须是数字。小数点后最多2位");
						return;
					}

					// The row array follows the 22-column order exactly; the values are stored as
					// trimmed text, not reformatted.
					tableMode.addRow(new String[] { labourNoT, nameT, recAccT,
							payTimeT, basePayT, performancePayT, dutyPayT,
							stationPayT, overtimePayT, feedSubsidyT,
							comSubsidyT, tranSubsidyT, leaveT, absenceT,
							incometaxT, socialInsurT, medicareT, accFundT,
							feeDeductT, performDeductT, otherT, factPayoffT });

					// The count grows from the label text, for example "3" to "4". Update and
					// delete recount through updatePaySlipTotal instead.
					paySlipTotal.setText(Integer.parseInt(paySlipTotal
							.getText()) + 1 + "");

					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"添加成功");

					paySlipTable.clearSelection();
				}
			});

			// Re-runs the add checks, without the row limit, and overwrites all 22 columns of the
			// selected row.
			update.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要修改的记录！");
						return;
					}

					String labourNoT = labourNo.getText().trim();
					if (labourNoT.length() == 0) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"请输入工号");
						return;
					}
					String nameT = name.getText().trim();
					if (nameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入员工姓名");
						return;
					}
					String recAccT = recAcc.getText().trim();
					if (recAccT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入工资账号");
						return;
					}
					if (!isNumber(recAccT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"工资账号必须是数字");
						return;
					}
					String payTimeT = payTime.getText().trim();
					if (payTimeT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入工资单周期");
						return;
					}
					if (!isDate(payTimeT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"工资单周期必须是日期格式[yyyyMM]");
						return;
					}

					String basePayT = basePay.getText().trim();
					if ("".equals(basePayT) || basePayT == null) {
						basePayT = "0.00";
					} else if (!isMoney(basePayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"基本工资必须是金额格式");
						return;
					}

					String performancePayT = performancePay.getText().trim();
					if ("".equals(performancePayT) || performancePayT == null) {
						performancePayT = "0.00";
					} else if (!isMoney(performancePayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"绩效工资必须是金额格式");
						return;
					}

					String dutyPayT = dutyPay.getText().trim();
					if ("".equals(dutyPayT) || dutyPayT == null) {
						dutyPayT = "0.00";
					} else if (!isMoney(dutyPayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"出勤工资必须是金额格式");
						return;
					}

					String stationPayT = stationPay.getText().trim();
					if ("".equals(stationPayT) || stationPayT == null) {
						stationPayT = "0.00";
					} else if (!isMoney(stationPayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"岗位工资必须是数字。小数点后最多2位");
						return;
					}

					String overtimePayT = overtimePay.getText().trim();
					if ("".equals(overtimePayT) || overtimePayT == null) {
						overtimePayT = "0.00";
					} else if (!isMoney(overtimePayT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"加班工资必须是数字。小数点后最多2位");
						return;
					}

					String feedSubsidyT = feedSubsidy.getText().trim();
					if (!isMoney(feedSubsidyT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"餐补必须是数字。小数点后最多2位");
						return;
					}

					String comSubsidyT = comSubsidy.getText().trim();
					if (!isMoney(comSubsidyT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"通讯补助必须是数字。小数点后最多2位");
						return;
					}

					String tranSubsidyT = tranSubsidy.getText().trim();
					if (!isMoney(tranSubsidyT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"交通补助必须是数字。小数点后最多2位");
						return;
					}

					String leaveT = leave.getText().trim();
					if (!isMoney(leaveT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请假必须是数字。小数点后最多2位");
						return;
					}

					String absenceT = absence.getText().trim();
					if (!isMoney(absenceT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"缺勤必须是数字。小数点后最多2位");
						return;
					}

					String incometaxT = incometax.getText().trim();
					if (!isMoney(incometaxT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"个人所得税必须是数字。小数点后最多2位");
						return;
					}

					String socialInsurT = socialInsur.getText().trim();
					if (!isMoney(socialInsurT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"社会保险必须是数字。小数点后最多2位");
						return;
					}

					String medicareT = medicare.getText().trim();
					if (!isMoney(medicareT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"医疗保险必须是数字。小数点后最多2位");
						return;
					}

					String accFundT = accFund.getText().trim();
					if (!isMoney(accFundT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"住房公积金必须是数字。小数点后最多2位");
						return;
					}

					String feeDeductT = feeDeduct.getText().trim();
					if (!isMoney(feeDeductT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"餐费扣除必须是数字。小数点后最多2位");
						return;
					}

					String performDeductT = performDeduct.getText().trim();
					if (!isMoney(performDeductT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"绩效临扣必须是数字。小数点后最多2位");
						return;
					}

					String otherT = other.getText().trim();
					if (!isMoney(otherT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"其他项必须是数字。小数点后最多2位");
						return;
					}

					String factPayoffT = factPayoff.getText().trim();
					if (!isMoney(factPayoffT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"实际发工资必须是数字。小数点后最多2位");
						return;
					}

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

					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"修改成功");

					// The count is recounted from the table rather than adjusted, which keeps it
					// right whatever happened before.
					updatePaySlipTotal();

					selectedRowNum = -1;
					paySlipTable.clearSelection();
				}
			});

			// Removes the selected pay slip, recounts the rows and clears the selection index
			// because the rows after it have shifted.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要删除的记录！");
						return;
					}

					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"删除成功");

					updatePaySlipTotal();

					selectedRowNum = -1;
					paySlipTable.clearSelection();
				}
			});

			// After confirmation, empties all 22 input fields; the table is not changed.
			clean.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (JOptionPane.showConfirmDialog(ClientSideToolFrame.this,
							"您确认要清空所填信息吗？", "",
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}

					labourNo.setText("");
					name.setText("");
					recAcc.setText("");
					payTime.setText("");
					basePay.setText("");
					performancePay.setText("");
					dutyPay.setText("");
					stationPay.setText("");
					overtimePay.setText("");
					feedSubsidy.setText("");
					comSubsidy.setText("");
					tranSubsidy.setText("");
					leave.setText("");
					absence.setText("");
					incometax.setText("");
					socialInsur.setText("");
					medicare.setText("");
					accFund.setText("");
					feeDeduct.setText("");
					performDeduct.setText("");
					other.setText("");
					factPayoff.setText("");
				}
			});

			// Saves pay slips as a text file: a first line with the count, followed by the table
			// rows from getDataFromTable, in GBK.
			fileSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (tableMode.getRowCount() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"没有要生成的工资单明细数据");
						return;
					}

					fileChooser.setCurrentDirectory(new File("."));
					int result = fileChooser
							.showSaveDialog(ClientSideToolFrame.this);

					if (result == JFileChooser.APPROVE_OPTION) {
						String fileName = fileChooser.getSelectedFile()
								.getPath();

						// Pay slips always use .txt; the extension is added when missing, compared
						// case-insensitively.
						if (!fileName.toLowerCase().endsWith(".txt")) {
							fileName = fileName + ".txt";
						}

						// The header line is the footer count followed by LINE_SEPARATOR. For
						// example, with 3 rows the file starts with "3" on its own line.
						String totalLine = paySlipTotal.getText()
								+ LINE_SEPARATOR;

						if (tableMode.getRowCount() != 0) {
							writeStringToFile(fileName, totalLine
									+ getDataFromTable(tableMode), "GBK", false);
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "工资单明细文件保存成功");
						}
					}
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);
			buttonPanel.add(clean);

			filePanel.add(fileSave);

			inputPanel.add(buttonPanel, new GBC(0, 11, 6, 1));

			inputPanel.add(filePanel, new GBC(0, 12, 6, 1));

			add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 更新工资单明细笔数信息
	 */
	private void updatePaySlipTotal() {
		// Sets the pay-slip count to the current number of table rows.
		DefaultTableModel mode = (DefaultTableModel) paySlipTable.getModel();
		int rowNum = mode.getRowCount();

		paySlipTotal.setText(rowNum + "");
	}

	/**
	 * Panel for agency collection/payment details: account, name, amount and note. It keeps a
	 * running count and amount in the footer and saves through writeToFile with the "agency"
	 * layout.
	 */
	private class SalaryPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Amount is column 2, which updateSalaryTotalInfo sums; note is column 3 and may be empty.
		 */
		private String[] columnNames = new String[] { "账户", "户名", "交易金额",
				"备注" };

		private JTextField payAcc;
		private JTextField payAccName;

		private JTextField amount; // 交易金额
		private JTextField summary; // 摘要代号
		private JTextField note;

		private int selectedRowNum = -1;

		private BriefChooser dialog;

		private JRadioButton fileTypeTXT;
		private JRadioButton fileTypeXLS;
		private JRadioButton fileTypeXLSX;

		public SalaryPanel() {
			setLayout(new BorderLayout());

			final DefaultTableModel tableMode = new DefaultTableModel(null,
					columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			salaryTable = new JTable(tableMode);
			salaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			salaryTable.getTableHeader().setReorderingAllowed(false);
			// Copies the four columns of the selected row into the form.
			salaryTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = salaryTable.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}

							payAcc.setText((String) tableMode.getValueAt(
									selectedRowNum, 0));
							payAccName.setText((String) tableMode.getValueAt(
									selectedRowNum, 1));
							amount.setText((String) tableMode.getValueAt(
									selectedRowNum, 2));
							note.setText((String) tableMode.getValueAt(
									selectedRowNum, 3));
						}
					});
			add(new JScrollPane(salaryTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			payAcc = new JTextField(20);
			payAcc.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("账号："), new GBC(0, 0)
					.setAnchor(GBC.EAST));
			inputPanel.add(payAcc, new GBC(1, 0, 3, 1).setAnchor(GBC.WEST));

			payAccName = new JTextField(20);
			payAccName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("户名："), new GBC(0, 1)
					.setAnchor(GBC.EAST));
			inputPanel
					.add(payAccName, new GBC(1, 1, 3, 1).setAnchor(GBC.WEST));

			amount = new JTextField(20);
			amount.setDocument(new FixedLengthPlainDocument(15));
			inputPanel.add(new JLabel("交易金额："), new GBC(0, 2)
					.setAnchor(GBC.EAST));
			inputPanel.add(amount, new GBC(1, 2, 3, 1).setAnchor(GBC.WEST));

			note = new JTextField(20);
			note.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("备注："), new GBC(0, 3).setAnchor(GBC.EAST));
			inputPanel.add(note, new GBC(1, 3, 2, 1).setAnchor(GBC.WEST));

			JPanel buttonPanel = new JPanel();
			JPanel filePanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");
			JButton clean = new JButton("重置");
			JButton fileSave = new JButton("生成明细文件");

			// Appends a row after checking the row limit, a numeric account, a name and a valid
			// amount. The note is optional and stored as trimmed text.
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (tableMode.getRowCount() >= MAX_ROW_TOTAL) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"一个批次最多包含499笔代收付明细");
						return;
					}

					String payAccT = payAcc.getText().trim();
					if (payAccT.length() == 0) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"请输入账号");
						return;
					}
					if (!isNumber(payAccT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"账号必须是数字");
						return;
					}
					String payAccNameT = payAccName.getText().trim();
					if (payAccNameT.length() == 0) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"请输入户名");
						return;
					}

					String amountT = amount.getText().trim();
					if (amountT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入交易金额");
						return;
					}
					if (!isMoney(amountT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"交易金额必须是数字。小数点后最多2位");
						return;
					}
					String noteT = note.getText().trim();

					tableMode.addRow(new String[] { payAccT, payAccNameT,
							amountT, noteT });

					// Running total example: a label of "100.00" plus an amount of "50.5" gives
					// "150.50".
					salaryTotalAmt.setText(new BigDecimal(salaryTotalAmt
							.getText()).add(new BigDecimal(amountT))
							.toString());

					salaryTotalNum.setText(Integer.parseInt(salaryTotalNum
							.getText()) + 1 + "");

					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"添加成功");

					salaryTable.clearSelection();

				}
			});

			// Same checks as add, without the row limit. The selected row is overwritten and the
			// totals recomputed from the table.
			update.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要修改的记录！");
						return;
					}

					String payAccT = payAcc.getText().trim();
					if (payAccT.length() == 0) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"请输入账号");
						return;
					}
					if (!isNumber(payAccT)) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"账号必须是数字");
						return;
					}
					String payAccNameT = payAccName.getText().trim();
					if (payAccNameT.length() == 0) {
						JOptionPane
								.showMessageDialog(ClientSideToolFrame.this,
										"请输入户名");
						return;
					}

					String amountT = amount.getText().trim();
					if (amountT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入交易金额");
						return;
					}
					if (!isMoney(amountT)) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"交易金额必须是数字。小数点后最多2为");
						return;
					}

					String noteT = note.getText().trim();

					tableMode.setValueAt(payAccT, selectedRowNum, 0);
					tableMode.setValueAt(payAccNameT, selectedRowNum, 1);
					tableMode.setValueAt(amountT, selectedRowNum, 2);
					tableMode.setValueAt(noteT, selectedRowNum, 3);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"修改成功");

					updateSalaryTotalInfo();

					selectedRowNum = -1;
					salaryTable.clearSelection();
				}
			});

			// Removes the selected row and recomputes both agency totals from the rows left.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要删除的记录！");
						return;
					}

					tableMode.removeRow(selectedRowNum);
					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"删除成功");

					updateSalaryTotalInfo();

					selectedRowNum = -1;
					salaryTable.clearSelection();
				}
			});

			// After confirmation, clears the four input fields only.
			clean.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (JOptionPane.showConfirmDialog(ClientSideToolFrame.this,
							"您确认要清空所填信息吗？", "",
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}

					payAcc.setText("");
					payAccName.setText("");
					amount.setText("");
					note.setText("");
				}
			});

			// Saves the agency batch. The extension rule is the same as for transfers, and the
			// header count and amount come from the agency footer labels.
			fileSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (tableMode.getRowCount() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"没有要生成的代收付明细数据");
						return;
					}

					fileChooser.setCurrentDirectory(new File("."));
					int result = fileChooser
							.showSaveDialog(ClientSideToolFrame.this);

					if (result == JFileChooser.APPROVE_OPTION) {
						String fileName = fileChooser.getSelectedFile()
								.getPath();
						String fileType = ".txt";

						if (fileTypeXLS.isSelected()) {
							fileType = ".xls";
						} else if (fileTypeXLSX.isSelected()) {
							fileType = ".xlsx";
						}

						if (!fileName.toLowerCase().endsWith(fileType)) {
							fileName = fileName + fileType;
						}

						String totalN = salaryTotalNum.getText();
						String totalA = salaryTotalAmt.getText();

						if (tableMode.getRowCount() != 0) {
							// "agency" selects the agency layout in writeToFile, in place of the
							// "transfer" layout used by the transfer panel.
							writeToFile("agency", fileType, fileName, totalN,
									totalA, tableMode, "GBK", false);
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "代收付明细文件保存成功");
						}
					}
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);
			buttonPanel.add(clean);

			ButtonGroup fileTypeGroup = new ButtonGroup();
			fileTypeTXT = new JRadioButton("TXT", true);
			fileTypeXLS = new JRadioButton("XLS");
			fileTypeXLSX = new JRadioButton("XLSX");

			fileTypeGroup.add(fileTypeTXT);
			fileTypeGroup.add(fileTypeXLS);
			fileTypeGroup.add(fileTypeXLSX);

			JPanel fileTypePanel = new JPanel();
			fileTypePanel.add(fileTypeTXT);
			fileTypePanel.add(fileTypeXLS);
			fileTypePanel.add(fileTypeXLSX);

			filePanel.add(fileSave);

			inputPanel.add(buttonPanel, new GBC(0, 5, 4, 1));

			inputPanel.add(new JLabel("保存文件类型："),
					new GBC(0, 6).setAnchor(GBC.EAST));
			inputPanel.add(fileTypePanel, new GBC(1, 6, 3, 1)
					.setAnchor(GBC.WEST));

			inputPanel.add(filePanel, new GBC(0, 7, 4, 1));

			add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 摘要代码选择面板
	 * 
	 */
	@SuppressWarnings("all")
	private class BriefChooser extends JPanel {
		/**
		 * Modal chooser for summary codes, built like the payer chooser: reload from file, pick
		 * one row, and read summaryNo and summaryName after a true result.
		 */
		private static final long serialVersionUID = 1L;

		private String[] columnNames = new String[] { "摘要代码", "摘要名称" };

		private String summaryNo;
		private String summaryName;

		private JDialog dialog;
		/**
		 * This field shadows the outer summaryTable, so inside this class the name means the
		 * chooser's own list rather than the table of the summary maintenance panel.
		 */
		private JTable summaryTable;
		private JButton okButton;
		private boolean ok;

		private int selectedRowNum = -1;

		public BriefChooser() {
			setLayout(new BorderLayout());

			final DefaultTableModel tableMode = new DefaultTableModel(null,
					columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			summaryTable = new JTable(tableMode);
			summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			summaryTable.getTableHeader().setReorderingAllowed(false);
			summaryTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = summaryTable.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}
						}
					});

			add(new JScrollPane(summaryTable), BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();
			okButton = new JButton("确定");
			// OK requires a selection, then copies the code and name of the chosen row and hides
			// the dialog so showDialog can return.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (selectedRowNum == -1) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择付款账号");
						return;
					}

					summaryNo = (String) tableMode.getValueAt(selectedRowNum, 0);
					summaryName = (String) tableMode
							.getValueAt(selectedRowNum, 1);

					ok = true;
					dialog.setVisible(false);
				}
			});

			JButton cancleButton = new JButton("取消");
			cancleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ok = false;
					dialog.setVisible(false);
				}
			});

			buttonPanel.add(okButton);
			buttonPanel.add(cancleButton);

			add(buttonPanel, BorderLayout.SOUTH);
		}

		/**
		 * Reloads the summary codes into the list and blocks in a modal dialog until OK or cancel.
		 * The ok flag is reset first so any other way of closing counts as cancel.
		 */
		public boolean showDialog(Component parent, String title) {
			ok = false;

			Frame owner = null;
			if (parent instanceof Frame) {
				owner = (Frame) parent;
			} else {
				owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
						parent);
			}

			String[][] data = getSummaryInfo();

			DefaultTableModel mode = (DefaultTableModel) summaryTable.getModel();
			// 将行数置为0
			mode.setRowCount(0);

			int size = 0;

			// As with the payer chooser, a missing summary list shows a message and returns false
			// without opening the dialog.
			if (data != null) {
				size = data.length;

				for (int i = 0; i < size; i++) {
					mode.addRow(data[i]);
				}

				// The dialog is rebuilt only when none exists or the owner frame has changed;
				// otherwise the same dialog is shown again with the new title.
				if (dialog == null || dialog.getOwner() != owner) {
					dialog = new JDialog(owner, true);
					dialog.add(this);
					dialog.getRootPane().setDefaultButton(okButton);
					dialog.pack();
				}

				dialog.setTitle(title);
				dialog.setVisible(true);

				return ok;
			} else {
				JOptionPane
						.showMessageDialog(ClientSideToolFrame.this, "请添加相应的摘要代码");
				return false;
			}
		}

		public String getSummaryName() {
			return summaryName;
		}

		public String getSummaryNo() {
			return summaryNo;
		}
	}

	/**
	 * 摘要面板
	 * 
	 */
	@SuppressWarnings("all")
	private class SummaryPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		private String[] columnNames = new String[] { "摘要代码", "摘要名称" };

		private JTextField summaryNo;
		private JTextField summaryName;

		private int selectedRowNum = -1;

		/**
		 * Maintenance panel for summary codes, persisted to SUMMARY_INFO_FILE in the same way as
		 * the account panels. Constructing it assigns the outer summaryTable field.
		 */
		public SummaryPanel() {
			setLayout(new BorderLayout());

			final DefaultTableModel tableMode = new DefaultTableModel(
					getSummaryInfo(), columnNames) {
				private static final long serialVersionUID = 1L;

				// 设置表格不允许被编辑
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			summaryTable = new JTable(tableMode);
			summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			summaryTable.getTableHeader().setReorderingAllowed(false);
			summaryTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							selectedRowNum = summaryTable.getSelectedRow();

							if (-1 == selectedRowNum) {
								return;
							}

							summaryNo.setText((String) tableMode.getValueAt(
									selectedRowNum, 0));
							summaryName.setText((String) tableMode.getValueAt(
									selectedRowNum, 1));
						}
					});
			add(new JScrollPane(summaryTable), BorderLayout.CENTER);

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new GridBagLayout());

			summaryNo = new JTextField(20);
			summaryNo.setDocument(new FixedLengthPlainDocument(30));
			inputPanel.add(new JLabel("摘要代码："), new GBC(0, 0)
					.setAnchor(GBC.EAST));
			inputPanel.add(summaryNo, new GBC(1, 0).setAnchor(GBC.WEST));

			summaryName = new JTextField(20);
			summaryName.setDocument(new FixedLengthPlainDocument(150));
			inputPanel.add(new JLabel("摘要名称："), new GBC(0, 1)
					.setAnchor(GBC.EAST));
			inputPanel.add(summaryName, new GBC(1, 1).setAnchor(GBC.WEST));

			JPanel buttonPanel = new JPanel();
			JButton add = new JButton("新增");
			JButton update = new JButton("修改");
			JButton delete = new JButton("删除");

			// Adds a code after checking that it is present and not already in the table, then
			// that the name is present. Unlike account numbers, codes are not checked for digits.
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String summaryNoT = summaryNo.getText().trim();
					String summaryNameT = summaryName.getText().trim();

					if (summaryNoT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入摘要代码");
						return;
					}

					int rowNum = tableMode.getRowCount();

					for (int i = 0; i < rowNum; i++) {
						if (summaryNoT.equals(tableMode.getValueAt(i, 0))) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "该摘要代码已经存在");
							return;
						}
					}

					if (summaryNameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入摘要名称");
						return;
					}

					selectedRowNum = -1;
					tableMode.addRow(new String[] { summaryNoT, summaryNameT });

					// The full table is written back to the summary file after each add, update
					// and delete, so the file follows the table.
					writeStringToFile(SUMMARY_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"添加成功");

					summaryTable.clearSelection();
				}
			});

			// The duplicate search skips the row being edited, so a code can keep its own value
			// while its name changes.
			update.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要修改的记录！");
						return;
					}

					String summaryNoT = summaryNo.getText().trim();
					String summaryNameT = summaryName.getText().trim();

					if (summaryNoT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入摘要代码");
						return;
					}

					int rowNum = tableMode.getRowCount();

					for (int i = 0; i < rowNum; i++) {
						if (summaryNoT.equals(tableMode.getValueAt(i, 0))
								&& selectedRowNum != i) {
							JOptionPane.showMessageDialog(
									ClientSideToolFrame.this, "该摘要代码已经存在");
							return;
						}
					}

					if (summaryNameT.length() == 0) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请输入摘要名称");
						return;
					}

					tableMode.setValueAt(summaryNoT, selectedRowNum, 0);
					tableMode.setValueAt(summaryNameT, selectedRowNum, 1);

					JOptionPane.showMessageDialog(ClientSideToolFrame.this,
							"修改成功");

					writeStringToFile(SUMMARY_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					selectedRowNum = -1;
					summaryTable.clearSelection();
				}
			});

			// Removes the selected code and rewrites the file.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (-1 == selectedRowNum) {
						JOptionPane.showMessageDialog(ClientSideToolFrame.this,
								"请选择要删除的记录！");
						return;
					}

					tableMode.removeRow(selectedRowNum);
					JOptionPane
							.showMessageDialog(ClientSideToolFrame.this, "删除成功");

					writeStringToFile(SUMMARY_INFO_FILE,
							getDataFromTable(tableMode), "GBK", false);

					selectedRowNum = -1;
					summaryTable.clearSelection();
				}
			});

			buttonPanel.add(add);
			buttonPanel.add(update);
			buttonPanel.add(delete);

			inputPanel.add(buttonPanel, new GBC(0, 2, 2, 1));

			add(inputPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 提供摘要相关信息
	 * 
	 * @return 摘要相关信息，不存在摘要时为null
	 */
	private String[][] getSummaryInfo() {
		// Loads the summary codes as code and name pairs with the same missing-file, blank-file
		// and line-splitting rules as getAccInfo.
		String[][] result = null;
		File summaryInfoFile = new File(SUMMARY_INFO_FILE);
		if (!summaryInfoFile.exists()) {
			return null;
		}

		String content = readTextFileToString(SUMMARY_INFO_FILE);
		if (content.trim().length() == 0) {
			return null;
		}

		String[] lineArray = content.split(LINE_SEPARATOR);
		int size = lineArray.length;

		result = new String[size][2];
		for (int i = 0; i < size; i++) {
			String[] lineDetail = lineArray[i].split("\\|", -1);
			result[i][0] = lineDetail[0];
			result[i][1] = lineDetail[1];
		}

		return result;
	}

	/**
	 * 更新代收付明细总金额与笔数
	 */
	private void updateSalaryTotalInfo() {
		// Recomputes the agency count and amount from column 2 of every row. For example, "10" and
		// "2.25" give "12.25".
		DefaultTableModel mode = (DefaultTableModel) salaryTable.getModel();
		int rowNum = mode.getRowCount();
		BigDecimal totalAmtB = new BigDecimal("0.00");

		for (int i = 0; i < rowNum; i++) {
			totalAmtB = totalAmtB.add(new BigDecimal((String) mode.getValueAt(
					i, 2)));
		}

		salaryTotalNum.setText(rowNum + "");
		salaryTotalAmt.setText(totalAmtB.toString());
	}
}
