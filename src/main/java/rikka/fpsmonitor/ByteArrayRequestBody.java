/*
 * Request body that writes a slice of a byte array and reports the given length and content type;
 * the constructor does no bounds checking.
 */
package rikka.fpsmonitor;

public final class ByteArrayRequestBody extends HttpRequestBody {

    public final LanguageTag type;
    public final int length;
    public final int offset;
    public final byte[] bytes;


    public ByteArrayRequestBody(LanguageTag type, byte[] bytes, int length, int offset) {

        this.bytes = bytes;
        this.type = type;
        this.length = length;
        this.offset = offset;
    }


    @Override
    public final long contentLength() {
        return (long) this.length;
    }

    @Override
    public final LanguageTag contentType() {
        return this.type;
    }

    @Override
    public final void writeTo(BufferedSink sink) {
        // Writes exactly length bytes starting at offset, so offset plus length must fit inside
        // the array.
        sink.write(this.bytes, this.offset, this.length);
    }
}
