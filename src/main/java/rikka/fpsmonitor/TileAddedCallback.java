package rikka.fpsmonitor;

import android.app.StatusBarManager;
import android.content.Context;
import android.view.View;

import java.util.function.Consumer;

/** Once the tile is added, its prompt on the overlay card goes for good. */
public final class TileAddedCallback implements Consumer<Integer> {

    public final Context context;
    public final OverlayBinding binding;

    public TileAddedCallback(Context context, OverlayBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    @Override
    public void accept(Integer result) {
        if (result == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED
                || result == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED) {
            TileDismissClickListener.dismiss(binding);
        }
    }
}
