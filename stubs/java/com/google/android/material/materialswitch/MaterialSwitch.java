// Stand-in for Material 1.7's MaterialSwitch (the build's Material 1.6 lacks it): see the class comment.
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Stand-in for Material 1.7+'s MaterialSwitch, which the build's Material 1.6 lacks (its
 * resources need aapt2). It is Material 1.6's SwitchMaterial under the newer name; callers use
 * only the inherited switch members (setChecked, setOnClickListener, ...).
 */
public class MaterialSwitch extends SwitchMaterial {

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
