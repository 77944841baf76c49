package rikka.fpsmonitor;

/**
 * The overlay's text as a table: one row per item of {@link OverlayController#items}, with a
 * label, a value and a unit column. The widths (in characters) of each row's cells are kept so
 * that the columns can be lined up.
 */
public final class OverlayRenderer {

    public static final String[] labels = new String[OverlayController.items.size()];
    public static final String[] values = new String[labels.length];
    public static final String[] units = new String[labels.length];
    public static final int[] labelWidths = new int[labels.length];
    public static final int[] valueWidths = new int[labels.length];
    public static final int[] unitWidths = new int[labels.length];

    /** An item the overlay can show; only enabled items take a row. */
    public static class Item {
        public boolean enabled;
    }

    /** One reading of an item: without a value it has nothing to show. */
    public static final class Metric {
        public String label;
        public String value;
        public String unit;

        public boolean isValid() {
            return value != null;
        }

        public String valueText() {
            return value;
        }

        public String unitText() {
            return unit != null ? unit : "";
        }
    }

    public static final class Columns {
        /** Told of each row (its index in the item list) with the item and its reading. */
        public interface Visitor {
            void updateColumnWidths(int value, Item props, Metric metrics);
        }

        private Columns() {
        }
    }

    private OverlayRenderer() {
    }
}
