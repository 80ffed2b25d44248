/*
 * Writes rows to two sheets through ExcelWorkbook, going back to the first sheet after the second,
 * saves the file and reads it back with Apache POI. It checks three things: rows on a reused sheet
 * append in order, numbers become numeric cells, and booleans become text.
 */
package bgpi.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelWorkbookTest {

	@Test
	public void repeatedSheetAppendsAndNumbersBecomeNumericCells() throws Exception {
		// XSSFWorkbook reads only the OOXML format, so the read below requires that format even
		// though the file ends in .xls.
		File file = File.createTempFile("workbook", ".xls");
		ExcelWorkbook wb = new ExcelWorkbook(file.getPath());
		wb.addRow(wb.getSheet("first"), "alice", 3, true);
		wb.addRow(wb.getSheet("second"), "bob");
		// Asking for "first" again must give the existing sheet. The assertions expect its two
		// rows, alice then carol, not a new sheet that replaces it.
		wb.addRow(wb.getSheet("first"), "carol", 4.5, false);
		wb.outputWorkbook();

		try (Workbook read = new XSSFWorkbook(new FileInputStream(file))) {
			Sheet first = read.getSheet("first");
			assertEquals(2, first.getPhysicalNumberOfRows());
			Row row = first.getRow(0);
			assertEquals("alice", row.getCell(0).getStringCellValue());
			assertEquals(CellType.NUMERIC, row.getCell(1).getCellType());
			assertEquals(3.0, row.getCell(1).getNumericCellValue(), 0);
			// A boolean is stored as the string "true", not as a boolean cell.
			assertEquals("true", row.getCell(2).getStringCellValue());
			assertEquals("carol", first.getRow(1).getCell(0).getStringCellValue());
			assertEquals(4.5, first.getRow(1).getCell(1).getNumericCellValue(), 0);
			assertEquals("bob", read.getSheet("second").getRow(0).getCell(0).getStringCellValue());
		}
		file.delete();
	}
}
