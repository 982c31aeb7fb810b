/*
 * Finds the Me page's views by id in a root view, once, and keeps them. Each of the four entry
 * rows is wrapped in its own binding, and setUser fills the name, id and avatar views. bind is the
 * only way to get an instance, and a missing id fails at bind time.
 */
package com.tellerel.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tellerel.core.R;
import com.tellerel.core.http.bean.User;

import java.util.Objects;

public final class FragmentMeMBinding extends ViewDataBinding {
    @NonNull
    public final ViewDataBinding privacyM;

    @NonNull
    public final ViewDataBinding agreementM;

    @NonNull
    public final ViewDataBinding logout;

    @NonNull
    public final ViewDataBinding logOff;

    @NonNull
    private final TextView tvName;

    @NonNull
    private final TextView tvUid;

    @NonNull
    private final RoundedImageView ivIcon;

    @Nullable
    private User user;

    private FragmentMeMBinding(@NonNull View rootView) {
        super(rootView);
        privacyM = item(rootView, R.id.privacy_m);
        agreementM = item(rootView, R.id.agreement_m);
        logout = item(rootView, R.id.logout);
        logOff = item(rootView, R.id.log_off);
        tvName = Objects.requireNonNull(rootView.findViewById(R.id.tvName));
        tvUid = Objects.requireNonNull(rootView.findViewById(R.id.tvUid));
        ivIcon = Objects.requireNonNull(rootView.findViewById(R.id.ivIcon));
    }

    /**
     * Wraps the view found by id in an anonymous binding, so each row can be exposed as a binding
     * field.
     */
    private static ViewDataBinding item(View rootView, int id) {
        return new ViewDataBinding(Objects.requireNonNull(rootView.findViewById(id))) {
        };
    }

    @NonNull
    public static FragmentMeMBinding bind(@NonNull View rootView) {
        return new FragmentMeMBinding(rootView);
    }

    @Nullable
    public User getUser() {
        return user;
    }

    /** Shows the user's nickname, id and avatar; null clears them. */
    public void setUser(@Nullable User user) {
        // The user is stored before the views change, so getUser returns what is shown. With null,
        // both texts are emptied and Glide loads null with the same placeholder.
        this.user = user;
        tvName.setText(user == null ? null : user.getNickname());
        tvUid.setText(user == null ? null : user.getUid());
        Glide.with(ivIcon).load(user == null ? null : user.getFace()).placeholder(R.drawable.ic_homefind_2).into(ivIcon);
    }
}
