/*
 * Inflates the message screen layout and exposes its views as fields, found once when the binding
 * is built: the message field, the attach, back, camera, delete and send buttons, the
 * selected-file area with its name text, and the message list.
 */
package com.zenvoza.ecoab.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoza.ecoab.R;

/**
 * View binding of activity_message.xml, written as Android's build would generate it.
 */
public final class ActivityMessageBinding {
    private final LinearLayout rootView;
    public final EditText etMessage;
    public final Button imgAttach;
    public final Button imgBack;
    public final Button imgCamera;
    public final Button imgDelete;
    public final Button imgSend;
    public final RelativeLayout layoutSelected;
    public final ListView listMessage;
    public final TextView txtFileName;

    private ActivityMessageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup runs once here; an id missing from the layout leaves its field null.
        etMessage = rootView.findViewById(R.id.etMessage);
        imgAttach = rootView.findViewById(R.id.imgAttach);
        imgBack = rootView.findViewById(R.id.imgBack);
        imgCamera = rootView.findViewById(R.id.imgCamera);
        imgDelete = rootView.findViewById(R.id.imgDelete);
        imgSend = rootView.findViewById(R.id.imgSend);
        layoutSelected = rootView.findViewById(R.id.layoutSelected);
        listMessage = rootView.findViewById(R.id.listMessage);
        txtFileName = rootView.findViewById(R.id.txtFileName);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMessageBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout attributes wait until it is attached;
        // the cast fails if the root is not a LinearLayout.
        return new ActivityMessageBinding((LinearLayout) inflater.inflate(R.layout.activity_message, null, false));
    }
}
