package rikka.fpsmonitor;

/** Holder types named by {@link RecordAdapterHelper}. */
public final class RecordAdapter {
    /** A view holder made by {@link RecordAdapterHelper#createHolder(int)}. */
    public abstract static class ViewHolder extends ItemHolder {
    }
}
