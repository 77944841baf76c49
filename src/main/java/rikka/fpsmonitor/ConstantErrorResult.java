/*
 * A result that carries a fixed message: handle ignores its handler, getMessage returns the
 * message, and throwError always throws it as a ResultException.
 */
package rikka.fpsmonitor;

public final class ConstantErrorResult implements ResultSource, DescribedResult {
    public final String value;
    public ConstantErrorResult(String value) {
        this.value = value;
    }

    @Override
    public void handle(ResultHandler handler) {}
    @Override
    public String getMessage() {
        return this.value;
    }
    @Override
    public Object throwError() {
        throw new ResultException(this.value);
    }
}
