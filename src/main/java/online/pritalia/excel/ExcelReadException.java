/*
 * Unchecked exception that carries only a message text.
 */
package online.pritalia.excel;

public class ExcelReadException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	public ExcelReadException(String message) {
		super(message);
	}
}
