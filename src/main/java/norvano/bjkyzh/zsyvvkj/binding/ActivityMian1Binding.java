/*
 * Wraps the root ConstraintLayout of the activity_mian1 layout as a view binding: inflate builds
 * the layout and passes it to bind, which casts and stores it for getRoot.
 */
package norvano.bjkyzh.zsyvvkj.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import norvano.bjkyzh.zsyvvkj.R;

public final class ActivityMian1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityMian1Binding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityMian1Binding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The cast throws ClassCastException if the given view is not a ConstraintLayout.
        return new ActivityMian1Binding((ConstraintLayout) rootView);
    }

    @NonNull
    public static ActivityMian1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMian1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view manually keeps parent-based layout params; a true
        // attachToParent requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_mian1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
