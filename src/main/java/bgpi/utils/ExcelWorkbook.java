/*
 * Builds a spreadsheet in memory, hands out sheets by name, appends rows of mixed values to them,
 * and saves everything to the file named at construction. getSheet caches each sheet in sheetMap,
 * so asking for the same name again returns the same sheet and its earlier rows. addRow fills
 * cells left to right and turns number-like values into numeric cells. Nothing reaches disk until
 * outputWorkbook is called, so it must come last.
 */
package bgpi.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The code in the main method is example usage of the excel document
 */

public class ExcelWorkbook {
	String workbookName;
	Workbook wb;
	/**
	 * Keyed by sheet name, so createSheet runs at most once per name and later lookups reuse the
	 * first sheet.
	 */
	Map<String,Sheet> sheetMap;
	
	/**
	 * 
	 * @param workbookName The name of the workbook
	 */
	public ExcelWorkbook(String workbookName)
	{
		this.workbookName = workbookName;
		wb = new XSSFWorkbook();
		sheetMap = new HashMap<String, Sheet>();
	}

	/**
	 * The second lookup of "test-sheet" returns the cached sheet, so its three "bob" rows land at
	 * indexes 4 to 6, after wooo, alice, bob and carol.
	 */
	public static void main(String[] args) {
		ExcelWorkbook wb = new ExcelWorkbook("workbook.xls");
		
		Sheet sheet = wb.getSheet("test-sheet");
		wb.addRow(sheet, new String("wooo"), 1,2,3, true,false);
		wb.addRow(sheet, new String("alice"), 1,2,3, true,false);
		wb.addRow(sheet, new String("bob"), 1,2,3, true,false);
		wb.addRow(sheet, new String("carol"), 1,2,3, true,false);
		sheet = wb.getSheet("test-sheet2");
		wb.addRow(sheet, new String("bob"), 1,2,3, true,false);
		wb.addRow(sheet, new String("carol"), 1,2,3, true,false);
		wb.addRow(sheet, new String("wooo"), 1,2,3, true,false);
		wb.addRow(sheet, new String("alice"), 1,2,3, true,false);
		sheet = wb.getSheet("test-sheet");
		wb.addRow(sheet, new String("bob"), 1,2,3, true,false);	
		wb.addRow(sheet, new String("bob"), 1,2,3, true,false);
		wb.addRow(sheet, new String("bob"), 1,2,3, true,false);
		
		
		wb.outputWorkbook();
	}
	
	public void outputWorkbook()
	{
		// Try-with-resources closes the stream even if write fails; the IOException is only
		// printed, so callers cannot tell whether the save failed.
		try (FileOutputStream fileOut = new FileOutputStream(workbookName)) {
		    wb.write(fileOut);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Sheet getSheet(String sheetName)
	{
		if(!sheetMap.containsKey(sheetName))
			sheetMap.put(sheetName,  wb.createSheet(sheetName));
		
		return sheetMap.get(sheetName);
	}
	
	public void addRow(Sheet sheet, Object...args)
	{
		// The next index is the count of existing rows, which matches only while rows run
		// contiguously from 0; after four rows the new row gets index 4.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		for(int i = 0; i < args.length; i++)
		{
			// String.valueOf turns null into the text "null" and booleans into "true" or "false",
			// which are stored as text cells.
			String valueStr = String.valueOf(args[i]);
			// Number-like strings become numeric cells. For example, 3 is stored as 3.0. Those that
			// Double cannot read, such as hex text or a long suffix, stay text.
			if(NumberUtils.isNumber(valueStr))
				try {
					row.createCell(i).setCellValue(Double.valueOf(valueStr));
				} catch (NumberFormatException e) {
					row.createCell(i).setCellValue(valueStr);
				}
			else
				row.createCell(i).setCellValue(valueStr);
		}
	}

}
