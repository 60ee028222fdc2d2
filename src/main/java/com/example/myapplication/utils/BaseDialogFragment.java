/*
 * Subclasses supply a layout id, two cancel policies and an init hook. onCreateDialog applies the
 * policies, onCreateView inflates the layout, binds ButterKnife and then calls initComponent, and
 * onDestroyView releases the bindings.
 */
package com.example.myapplication.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog fragment built from a layout, with ButterKnife bound to its root view. onKeyBack says
 * whether Back closes it, setCanceledOnTouchOutside whether a touch outside does.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView and used in onDestroyView, so the bound view references are dropped
     * together with the view.
     */
    private Unbinder unbinder;

    protected abstract int setContentView();

    protected abstract boolean onKeyBack();

    protected abstract boolean setCanceledOnTouchOutside();

    protected abstract void initComponent(View rootView, Bundle savedInstanceState);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside());
        setCancelable(onKeyBack());
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // initComponent runs after binding, so every ButterKnife field is already set when the
        // subclass starts using it.
        initComponent(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void cancel() {
        // Dismisses even after the host's state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
