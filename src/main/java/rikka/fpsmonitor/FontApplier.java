package rikka.fpsmonitor;

/** Owns the {@link TypefaceTextHelper} a {@link TypefaceResultCallback} applies typefaces through. */
public class FontApplier implements TypefaceResultCallback.Owner {
    public final TypefaceTextHelper helper;

    public FontApplier(TypefaceTextHelper helper) {
        this.helper = helper;
    }
}
