/*
 * Unchecked exception, a final subtype of IllegalStateException, that carries only a message
 * string.
 */
package app.error2;

public final class InvalidStateException extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    public InvalidStateException(String string) {
        super(string);
    }

}
