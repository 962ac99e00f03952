/*
 * Fluent export contract in which each setter returns an ExcelWrite, so title, row height, styles,
 * head aliases and the chosen or excluded fields are configured in one chain. forXlsx and forXls
 * then build a Result in the matching format, and forFile writes straight to a destination file.
 */
package online.pritalia.excel;

import java.io.File;
import java.util.function.Consumer;

import online.pritalia.excel.pojo.ColsHolder;
import online.pritalia.excel.pojo.HeadStyle;
import online.pritalia.excel.pojo.Result;
import online.pritalia.excel.pojo.RolsHolder;
import online.pritalia.excel.pojo.TitleStyle;

public interface ExcelWrite {
	/**设置title*/
	ExcelWrite title(String title);
	/**设置默认行高*/
	ExcelWrite defaultRowHeight(short height);
	/**设置头部样式*/
	ExcelWrite headStyle(Consumer<HeadStyle> headStyle);
	/**设置列样式*/
	ExcelWrite colsSyle(Consumer<ColsHolder> holder);
	/**设置行样式*/
	ExcelWrite rowsSyle(Consumer<RolsHolder> holder);
	/**设置表头别名*/
	ExcelWrite alias(String... alias);
	/**设置标题样式*/
	ExcelWrite titleStyle(Consumer<TitleStyle> titleStyle);
	/**设置只显示某些属性字段*/
	ExcelWrite setFields(String... fields);
	/**设置例外属性字段*/
	ExcelWrite setExceptFields(String... exceptfields);
	
	Result forXlsx();
	
	Result forXls();
	
	void forFile(File dest);
}
