package rikka.fpsmonitor;

import android.content.Intent;
import android.view.View;

import rikka.fpsmonitor.component.recordlist.RecordListActivity;

/** 0: opens the record list (target: the home fragment); 1: asks to add the tile (target: the overlay card). */
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ((HomeFragment) target).startActivity(new Intent(view.getContext(), RecordListActivity.class));
        } else {
            HomeFragment.requestAddTile((OverlayBinding) target, view);
        }
    }
}
