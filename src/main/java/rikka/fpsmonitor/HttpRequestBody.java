package rikka.fpsmonitor;

/** The body of an HTTP request: its length, its type and its bytes. */
public abstract class HttpRequestBody {
    public abstract long contentLength();

    public abstract LanguageTag contentType();

    public abstract void writeTo(BufferedSink sink);
}
