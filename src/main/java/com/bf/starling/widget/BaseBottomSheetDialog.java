/*
 * Base bottom-sheet dialog fragment that opens its sheet at full screen height, already expanded.
 * onCreate applies the MyDialog style before the dialog is built, and onStart, once the dialog
 * exists, resizes the sheet container and sets up its behavior; subclasses change the size by
 * overriding getHeight.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.flyco.tablayout.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    private FrameLayout bottomSheet;
    /**
     * Null until onStart has found the sheet container.
     */
    public BottomSheetBehavior<FrameLayout> behavior;


    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The container is looked up by the design_bottom_sheet id, reached here through the
        // tablayout library's R class.
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        this.bottomSheet = bottomSheet;
        if (null!=bottomSheet){
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height=getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Making the peek height equal to the full height and setting the expanded state keep
            // the sheet from opening half way.
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.bf.starling.R.style.MyDialog);
        setCancelable(true);
    }

    /**
     * Defaults to the display height in pixels.
     */
    protected int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }


    protected int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, so 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
