package rikka.fpsmonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the purchase screen, in order: section titles (CharSequence), {@link PlanOptionItem}s
 * and {@link ActionItem}s.
 */
public final class PurchaseOptionList {

    public final List<Object> items = new ArrayList<>();
}
