// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: each level's options in a list dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;
import java.util.function.IntConsumer;

/** Level 1 is shown first; a pick opens the next level's options (if any); the last pick goes to the listener. */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<? extends T> options1;
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;
    private View clickView;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<? extends T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * Each level opens as its own list dialog, one after another, and a pick goes straight to the
     * listener. The library instead shows all levels at once as linked wheels and reports them
     * only when the user confirms.
     */
    public void show() {
        choose(options1, i -> {
            List<? extends T> level2 = options2 == null ? null : options2.get(i);
            if (level2 == null || level2.isEmpty()) {
                listener.onOptionsSelect(i, 0, 0, clickView);
                return;
            }
            choose(level2, j -> {
                List<? extends T> level3 = options3 == null ? null : options3.get(i).get(j);
                if (level3 == null || level3.isEmpty()) {
                    listener.onOptionsSelect(i, j, 0, clickView);
                    return;
                }
                choose(level3, k -> listener.onOptionsSelect(i, j, k, clickView));
            });
        });
    }

    private void choose(List<? extends T> options, IntConsumer onPick) {
        CharSequence[] labels = new CharSequence[options.size()];
        for (int n = 0; n < labels.length; n++) {
            // Labels here come only from toString. The library's wheels use getPickerViewText for
            // items that implement IPickerViewData.
            labels[n] = String.valueOf(options.get(n));
        }
        new AlertDialog.Builder(context).setItems(labels, (dialog, which) -> onPick.accept(which)).show();
    }
}
