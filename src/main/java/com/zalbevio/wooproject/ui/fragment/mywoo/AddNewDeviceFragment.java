/*
 * Shows a single button, and every click on it posts a new AddNewWooEvent on WooBus. onCreateView
 * inflates the layout and fills addWooButton with ButterKnife. The Unbinder it returns is released
 * in onDestroyView.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.AddNewWooEvent;
import com.zalbevio.wooproject.utils.WooBus;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddNewDeviceFragment extends Fragment {

    /**
     * Package-private so that AddNewDeviceFragment_ViewBinding can assign it during
     * ButterKnife.bind.
     */
    @BindView(R.id.button_add_woo)
    Button addWooButton;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_add_new_device, container, false);
        // The returned Unbinder is the generated binding object. Keeping it lets onDestroyView
        // clear addWooButton.
        unbinder = ButterKnife.bind(this, rootView);

        // observeOn delivers each click on the main thread before the event is posted.
        RxView.clicks(addWooButton)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> WooBus.getInstance().wooEventChanged(new AddNewWooEvent()));

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The binding's unbind throws when called twice, so the field is nulled after the first
        // call and checked here.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
