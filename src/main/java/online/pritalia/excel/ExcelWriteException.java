/*
 * Unchecked exception that carries only a message text.
 */
package online.pritalia.excel;

public class ExcelWriteException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	public ExcelWriteException(String message) {
		super(message);
	}
}
