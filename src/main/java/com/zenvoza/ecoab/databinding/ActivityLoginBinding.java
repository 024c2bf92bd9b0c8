/*
 * Inflates the login layout and keeps direct references to its login button, username and password
 * fields and forgot-password text, found once in the constructor.
 */
package com.zenvoza.ecoab.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoza.ecoab.R;

/**
 * View binding of activity_login.xml, written as Android's build would generate it.
 */
public final class ActivityLoginBinding {
    private final LinearLayout rootView;
    public final Button btnLogin;
    public final EditText etPassword;
    public final EditText etUsername;
    public final TextView tvforgotPassword;

    private ActivityLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById gives null for an id missing from the layout, leaving that field null.
        btnLogin = rootView.findViewById(R.id.btnLogin);
        etPassword = rootView.findViewById(R.id.etPassword);
        etUsername = rootView.findViewById(R.id.etUsername);
        tvforgotPassword = rootView.findViewById(R.id.tvforgotPassword);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // No parent, so the root's own layout attributes wait until it is added somewhere; the
        // cast assumes a LinearLayout root.
        return new ActivityLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_login, null, false));
    }
}
