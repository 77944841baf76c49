package rikka.fpsmonitor;

import androidx.lifecycle.Observer;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;

/**
 * One name for two listeners. Subclassed without a kind, it hears changes of the general settings
 * through {@link #onLegacyChanged()} (GeneralConfigManager calls it). Built with a kind and a
 * target, it is an observer that refreshes the target on each change: kind 1 the
 * compatibility-mode overlay (CompatibilityModeOverlayService, whose update then repeats every
 * second).
 */
public class GeneralConfigListener implements Observer<Object> {

    public final int kind;
    public final Object target;

    public GeneralConfigListener() {
        this(0, null);
    }

    public GeneralConfigListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onLegacyChanged() {
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1:
                ((CompatibilityModeOverlayService) target).scheduleUpdate();
                break;
            default:
                break;
        }
    }
}
