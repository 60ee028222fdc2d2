package com.example.myapplication.base;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

import com.example.myapplication.httpunits.RetrofitClient;
import com.example.myapplication.httpunits.service.DemoApiService;

/**
 * Inflates getLayoutId() and binds ButterKnife to it. initView() and then initData() run from
 * onViewCreated, when the view (and Kotlin's synthetic views) can be used.
 */
public abstract class BaseFragment extends Fragment {
    protected DemoApiService demoApiService = RetrofitClient.getInstance().create(DemoApiService.class);
    protected final String[] mNeededPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private Unbinder unbinder;
    /** Requests whose answers touch this fragment's views; dropped when the views go. */
    protected final CompositeDisposable viewRequests = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewRequests.clear();
        unbinder.unbind();
    }
}
