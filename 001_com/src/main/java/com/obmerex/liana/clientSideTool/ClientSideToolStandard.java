/*
 * Static helpers for the client-side tool: reading and writing text files, exporting a Swing table
 * model as a bar-separated text file or an Excel sheet, and checking input formats. writeToFile
 * picks a title and header row by business type. For .txt it hands off to writeStringToFile with
 * getDataFromTable; otherwise it calls writeXLS or writeXLSX, which lay out cells through the
 * createCell overloads. The class holds no state besides constants, and the private constructor
 * prevents instances.
 */
package com.obmerex.liana.clientSideTool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 客户端工具的相关工具方法和常量
 */
public class ClientSideToolStandard {
	public static final int MAX_ROW_COUNT = 50;
	
	public static final int MAX_ROW_TOTAL = 499;

	// 批量出账excel标题
	private static String transferTitle = "批量转账";

	// 批量出账（workbook包含sheet，sheet包含row,row包含cell）excel标题头
	private static String[] transferHead = { "付款账号", "付款账户名", "付款方开户行（允许为空）",
			"收款账号", "收款账户名", "收款方开户行（跨行转账时填写）", "收款方开户行联行号（跨行转账时填写）",
			"转账类型（0：行内；1：跨行）", "地区类型（固定填：1）", "加急标志（固定填：0）",
			"交易金额", "摘要（固定填：B00309）", "用途" };
	
	// 代收付excel标题
	private static String agencyTitle= "代收付";

	// 代收付（workbook包含sheet，sheet包含row,row包含cell）excel标题头
	private static String[] agencyHead = { "账号", "户名", "金额", "备注" };	

	/**
	 * Platform line separator, used both to join lines when writing and to strip the one extra
	 * separator after reading.
	 */
	public static final String LINE_SEPARATOR = System.getProperties()
			.getProperty("line.separator");

	/**
	 * Regex-escaped bar for String.split, since a bare | is an empty alternation that splits
	 * between every character; APPEND_COMMA is the literal bar used when joining.
	 */
	public static final String COMMA = "\\|";
	
	public static final String APPEND_COMMA = "|";

	/**
	 * Relative path, resolved against the working directory the tool is started from.
	 */
	public static final String ACC_INFO_FILE = "config/accInfo.data";
	
	public static final String REC_ACC_INFO_FILE = "config/recAccInfo.data";

	public static final String SUMMARY_INFO_FILE = "config/summary.data";
	
	private ClientSideToolStandard() {

	}
	
	/**
	 * Reads line by line with the platform default charset and joins the lines with
	 * LINE_SEPARATOR, so original line endings become the platform ones. Any IOException,
	 * including a missing file, returns an empty string, which callers cannot tell apart from an
	 * empty file.
	 */
	public static String readTextFileToString(String filePathName) {
		StringBuffer result = new StringBuffer();
		BufferedReader freader = null;
		String strTemp;
		try {
			freader = new BufferedReader(new FileReader(filePathName));
			while ((strTemp = freader.readLine()) != null) {
				result.append(strTemp);
				result.append(LINE_SEPARATOR);
			}
		} catch (IOException ex) {
			return "";
		} finally {
			try {
				if (freader != null) {
					freader.close();
				}
			} catch (IOException e) {
			}
		}

		if (result.length() > 0) {
			// Drops the separator appended after the last line; lines a and b give a + separator +
			// b.
			return result.substring(0, result.length() - LINE_SEPARATOR.length());
		}

		return result.toString();
	}

	/**
	 * 文件 转换成字符串
	 * 
	 * @param filePathName 文件名
	 * @param encoding 编码 
	 * @return 字符串
	 */
	public static String readTextFileToString(String filePathName,
			String encoding) {
		// Decodes with the given encoding; an unsupported encoding name is an IOException here and
		// so also yields an empty string.
		StringBuffer result = new StringBuffer();
		BufferedReader freader = null;
		String strTemp;
		try {
			freader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePathName), encoding));
			while ((strTemp = freader.readLine()) != null) {
				result.append(strTemp);
				result.append(LINE_SEPARATOR);
			}
		} catch (IOException ex) {
			return "";
		} finally {
			try {
				if (freader != null) {
					freader.close();
				}
			} catch (IOException e) {
			}
		}

		if (result.length() > 0) {
			return result.substring(0, result.length() - LINE_SEPARATOR.length());
		}

		return result.toString();
	}

	/**
	 * 系统字符串写到文件中
	 * 
	 * @param filePathName 文件名
	 * @param fileContent 字符串
	 * @param encoding 编码
	 */
	public static void writeStringToFile(String filePathName,
			String fileContent, String encoding, boolean append) {
		// Write and close failures are caught and dropped, so the caller gets no sign when nothing
		// was written.
		BufferedWriter fileWriter = null;
		try {
			fileWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(filePathName, append), encoding));
			fileWriter.write(fileContent);
		} catch (IOException ex) {
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Table中数据写到文件中
	 * 
	 * @param filePathName 文件名
	 * @param tableMode Table
	 * @param encoding 编码
	 */
	public static void writeToFile(String bsn, String fileType, String filePathName, String totalNum, String totalAmt, AbstractTableModel tableMode, String encoding, boolean append) {
		// 根据业务类型选择标题和标题头
		String title="";
		String[] headTxts=null;
		// An unknown bsn returns before anything is written; title and head are used only by the
		// Excel branches.
		if ("transfer".equals(bsn)) {
			title=transferTitle;
			headTxts=transferHead;
		} else if ("agency".equals(bsn)) { 
			title=agencyTitle;
			headTxts=agencyHead;
		} else {
			return;
		}
		
		// 输出相应格式文件
		if (".txt".equals(fileType)) {
			// txt文件,写字符串
            String totalLine=totalNum+APPEND_COMMA+totalAmt+LINE_SEPARATOR;
			// The text output has no title or header: the first line is totalNum|totalAmt (3 and
			// 150.00 give 3|150.00), then one bar-separated line per table row. A fileType other
			// than .txt, .xls or .xlsx writes nothing.
			ClientSideToolStandard.writeStringToFile(filePathName, totalLine + ClientSideToolStandard.getDataFromTable(tableMode), "GBK", false);
		} else if (".xls".equals(fileType)) {
			// xls文件
			writeXLS(title, headTxts, filePathName, totalNum, totalAmt, tableMode);
		} else if (".xlsx".equals(fileType)) {
			// xlsx文件
			writeXLSX(title, headTxts, filePathName, totalNum, totalAmt, tableMode);
		}
	}

	// 写入Workbook
	public static void writeXLS(String title, String[] headTxts, String filePathName, String totalNum, String totalAmt, AbstractTableModel tableMode) {
		//创建工作簿
		HSSFWorkbook workBook = new HSSFWorkbook();
		// 创建工作表
		HSSFSheet sheet = workBook.createSheet();

		//创建行(标题)代码
		HSSFRow rowTitle = sheet.createRow(0);
		// Fixed layout: row 0 holds the title, row 1 the two labelled totals in cells 0 to 3, row
		// 2 the headers, and data starts at row 3.
		createCell(rowTitle, (short) 0, title);
		
		// 统计数据行
		HSSFRow rowsummary = sheet.createRow(1);
		createCell(rowsummary, (short) 0, "总笔数");
		createCell(rowsummary, (short) 1, totalNum);
		createCell(rowsummary, (short) 2, "总金额");
		createCell(rowsummary, (short) 3, totalAmt);

		//创建行(抬头)
		HSSFRow row = sheet.createRow(2);
		for (int i = 0; i < headTxts.length; i++) {
			createCell(row, (short) i, headTxts[i]);
		}
		
		//创建内容
		FileOutputStream fileOut = null;
		int colSize = tableMode.getColumnCount();
		int rowSize = tableMode.getRowCount();
		int rowIndex = 3; // 从第4行开始
		for (int rowNo = 0; rowNo < rowSize; rowNo++) {
			row = sheet.createRow(rowIndex);
			for (int i = 0; i < colSize; i++) {
				// Each value is cast to String, so any other value type in the model throws
				// ClassCastException; model row n lands on sheet row n + 3.
				createCell(row, (short) i, (String) tableMode.getValueAt(rowNo, i));
			}
			rowIndex++;
		}

		// 将内容写入文件
		try {
			// Overwrites any existing file; an I/O failure is caught and not reported.
			fileOut = new FileOutputStream(filePathName);
			workBook.write(fileOut);
		} catch (IOException ex) {
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException ex) {
			}
		}
	}
	
	// 写入Workbook
	public static void writeXLSX(String title, String[] headTxts, String filePathName, String totalNum, String totalAmt, AbstractTableModel tableMode) {
		//创建工作簿
		XSSFWorkbook workBook = new XSSFWorkbook();
		// 创建工作表
		XSSFSheet sheet = workBook.createSheet();
		
		//创建行(标题)代码
		XSSFRow rowTitle = sheet.createRow(0);
		// Same layout and String-cast rule as writeXLS, built with the XSSF classes for the .xlsx
		// format.
		createCell(rowTitle, (short) 0, title);
		
		// 统计数据行
		XSSFRow rowsummary = sheet.createRow(1);
		createCell(rowsummary, (short) 0, "总笔数");
		createCell(rowsummary, (short) 1, totalNum);
		createCell(rowsummary, (short) 2, "总金额");
		createCell(rowsummary, (short) 3, totalAmt);

		//创建行(抬头)
		XSSFRow row = sheet.createRow(2);
		for (int i = 0; i < headTxts.length; i++) {
			createCell(row, (short) i, headTxts[i]);
		}

		//创建内容
		FileOutputStream fileOut = null;
		int colSize = tableMode.getColumnCount();
		int rowSize = tableMode.getRowCount();
		int rowIndex = 3; // 从第4行开始
		for (int rowNo = 0; rowNo < rowSize; rowNo++) {
			row = sheet.createRow(rowIndex);
			for (int i = 0; i < colSize; i++) {
				createCell(row, (short) i, (String) tableMode.getValueAt(rowNo, i));
			}
			rowIndex++;
		}

		// 将内容写入文件
		try {
			fileOut = new FileOutputStream(filePathName);
			workBook.write(fileOut);
		} catch (IOException ex) {
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException ex) {
			}
		}
	}
	
	
	/**
	 * 对HSSFRow增加单元
	 * 
	 * @param row
	 * @param index
	 * @param content
	 */
	public static void createCell(HSSFRow row, short index, String content) {
		HSSFCell cell = row.createCell(index);
		// Stores content as a rich-text string cell, so totals and amounts end up as text rather
		// than numeric cells.
		cell.setCellValue(new HSSFRichTextString(content));
	}

	/**
	 * 对XSSFRow增加单元
	 * 
	 * @param row
	 * @param index
	 * @param content
	 */
	public static void createCell(XSSFRow row, short index, String content) {
		XSSFCell cell = row.createCell(index);
		cell.setCellValue(new XSSFRichTextString(content));
	}


	/**
	 * Builds the body of the .txt export, ending each row with LINE_SEPARATOR; a row a, b, c gives
	 * a|b|c plus separator. Values are appended as objects, so a null cell appears as the text
	 * null.
	 */
	public static String getDataFromTable(AbstractTableModel tableMode) {
		StringBuffer strBuf = new StringBuffer();
		int colSize = tableMode.getColumnCount();
		int rowSize = tableMode.getRowCount();
		for (int i = 0; i < rowSize; i++) {
			int j = 0;
			// Stops one column short so the last value is appended without a trailing bar.
			for (j = 0; j < colSize - 1; j++) {
				strBuf.append(tableMode.getValueAt(i, j));
				strBuf.append(APPEND_COMMA);
			}
			strBuf.append(tableMode.getValueAt(i, j));
			strBuf.append(LINE_SEPARATOR);
		}
		return strBuf.toString();
	}
	
	// 检测金额（保留最多两位小数）
	public static final boolean isMoney(String testString) {
		// 判断是否为数字，小数最多2位；单独的小数点不是金额（空串仍通过，供选填的金额项使用）
		Pattern pattern3 = Pattern.compile("^(?!\\.$)[0-9]*\\.?[0-9]{0,2}$");
		// Optional digits, optional point, then at most two decimals: 12.5, .5 and 12. pass,
		// 12.345 fails, and no sign is accepted.
		Matcher matcher3 = pattern3.matcher(testString);
		if (matcher3.matches()) {
			return true;
		}
		return false;
	}

	// 检测是否为数字
	public static final boolean isNumber(String testString) {
		// 判断是否非负整数
		Pattern pattern2 = Pattern.compile("^[0-9]+$");
		// One or more ASCII digits only; the empty string, signs and points fail, while leading
		// zeros such as 007 pass.
		Matcher matcher2 = pattern2.matcher(testString);
		if (matcher2.matches()) {
			return true;
		}
		return false;
	}

	// 检测是否合法的月份(YYYYMM)
	public static final boolean isDate(String textString) {
		// matches() needs the whole string: four digits, then a month 01 to 12, so months 00 and
		// 13 and any extra characters fail; the year part has no range check.
		Pattern pattern = Pattern.compile("\\d{4}((0[1-9])|(1[0-2]))");
		Matcher matcher = pattern.matcher(textString);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}
}
