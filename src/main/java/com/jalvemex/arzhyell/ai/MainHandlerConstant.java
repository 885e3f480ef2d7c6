/*
 * Integer message codes for handlers that print logs, change text selection or report
 * initialization.
 */
package com.jalvemex.arzhyell.ai;

public interface MainHandlerConstant {
	// 打印日志的handler
	int PRINT = 0;
	// 改变UI的handler
	int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
	int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
	// 初始化结束的handler
	int INIT_SUCCESS = 2;
}
