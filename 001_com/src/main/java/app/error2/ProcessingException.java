/*
 * Final unchecked exception, built from a single message string and nothing else.
 */
package app.error2;

public final class ProcessingException extends RuntimeException {

    private static final long serialVersionUID = 8517344746016032542L;

    public ProcessingException(String string) {
        super(string);
    }

}
