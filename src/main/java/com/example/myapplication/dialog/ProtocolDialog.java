/*
 * Dialog fragment that asks the user to accept the user agreement and privacy policy. The two text
 * links each open WebViewActivity with a title and a page address. The two buttons call the
 * disagree and agree functions passed to the constructor. onViewCreated finds the views, stores
 * them through the setters and attaches the listener fields. Agreeing also dismisses the dialog,
 * while disagreeing leaves it open for the callback to deal with. Touches outside the dialog do
 * not close it.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.myapplication.R;
import com.example.myapplication.activity.WebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProtocolDialog extends androidx.fragment.app.DialogFragment {
    private final Function0<Unit> onDisAgree;
    private final Function0<Unit> onAgree;

    /**
     * Both callbacks are kept for the life of this instance and called without null checks, so
     * callers must pass non-null functions.
     */
    public ProtocolDialog(Function0<Unit> onDisAgree, Function0<Unit> onAgree) {
        super();

        this.onDisAgree = onDisAgree;
        this.onAgree = onAgree;
    }


    /**
     * The listeners are created with the fragment, but requireContext runs only on a click, when
     * the fragment is attached.
     */
    private View.OnClickListener serviceClickListener = v -> {
        final Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", "http://www.app-site.example/static/yonghu.html");
        startActivity(intent);
    };
    private View.OnClickListener privacyClickListener = v -> {
        final Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "http://www.app-site.example/static/yinsi.html");
        startActivity(intent);
    };
    /**
     * The dialog is not dismissed here; closing it is left to the callback.
     */
    private View.OnClickListener disagreeClickListener = v -> {
        getOnDisAgree().invoke();
    };
    private View.OnClickListener agreeClickListener = v -> {
        // The agree callback runs before the dismiss.
        getOnAgree().invoke();
        dismiss();
    };

    private void initView(View view) {

        // Each view is stored through its setter before the listener is read back through the
        // getter, so the public fields are set once this method has run.
        this.setTvService(view.findViewById(R.id.tv_service));
        this.getTvService().setOnClickListener(this.serviceClickListener);

        this.setTvPrivacy(view.findViewById(R.id.tv_privacy));
        this.getTvPrivacy().setOnClickListener(this.privacyClickListener);

        this.setBtnDisagree(view.findViewById(R.id.btn_disagree));
        this.getBtnDisagree().setOnClickListener(this.disagreeClickListener);

        this.setBtnAgree(view.findViewById(R.id.btn_agree));
        this.getBtnAgree().setOnClickListener(this.agreeClickListener);
    }

    public final AppCompatButton getBtnDisagree() {
        return this.btnDisagree;
    }

    public final AppCompatButton getBtnAgree() {
        return this.btnAgree;
    }

    public final Function0<Unit> getOnAgree() {
        return this.onAgree;
    }

    public final Function0<Unit> getOnDisAgree() {
        return this.onDisAgree;
    }

    public final TextView getTvPrivacy() {
        return this.tvPrivacy;
    }

    public final TextView getTvService() {
        return this.tvService;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With outside touches ignored, the dialog closes only through the buttons or key
        // handling.
        dialog.setCanceledOnTouchOutside(false);
        // Returning false consumes no key event, so back and other keys still get the dialog's
        // default handling.
        dialog.setOnKeyListener((di, keyCode, event) -> false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_protocol, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the findViewById calls in initView can find their
        // targets.
        this.initView(view);
    }

    public final void setBtnDisagree(AppCompatButton appCompatButton) {
        this.btnDisagree = appCompatButton;
    }

    public final void setBtnAgree(AppCompatButton appCompatButton) {
        this.btnAgree = appCompatButton;
    }

    public final void setTvPrivacy(TextView textView) {
        this.tvPrivacy = textView;
    }

    public final void setTvService(TextView textView) {
        this.tvService = textView;
    }

    /**
     * These fields stay null until onViewCreated has run.
     */
    public AppCompatButton btnDisagree;
    public AppCompatButton btnAgree;
    public TextView tvPrivacy;
    public TextView tvService;
}
