/*
 * A LinearLayout that inflates an icon-and-title layout into itself and keeps its own selected
 * flag. stateSelected and stateUnselected tint the icon blue or grey and set the flag. The
 * overridden isSelected reports only that flag, so the View's own selected state set through
 * setSelected does not affect it.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class IconButtonView extends LinearLayout {

    @BindView(R.id.image_icon)
    AppCompatImageView imageIcon;
    @BindView(R.id.text_title)
    TextView textTitle;

    /**
     * False until stateSelected is called, so a new button reports unselected whatever tint its
     * layout gives the icon.
     */
    private boolean isSelected;

    public IconButtonView(Context context) {
        super(context);
        setupView();
    }

    public IconButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView();
    }

    public IconButtonView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupView();
    }

    public IconButtonView(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
        setupView();
    }

    private void setupView() {
        // Inflation has to come before binding, because the binding looks up image_icon and
        // text_title among the children added here.
        LayoutInflater.from(getContext()).inflate(R.layout.view_icon_button, this);
        ButterKnife.bind(this);

    }

    public void setTitle(int res) {
        textTitle.setText(res);
    }

    public void setImageIcon(int res) {
        imageIcon.setImageResource(res);
    }

    public void stateSelected() {
        ImageViewCompat.setImageTintList(imageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.woo_blue)));
        isSelected = true;
    }

    public void stateUnselected() {
        ImageViewCompat.setImageTintList(imageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.image_grey)));
        isSelected = false;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
