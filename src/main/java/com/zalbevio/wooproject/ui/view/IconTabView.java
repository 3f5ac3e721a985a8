/*
 * A LinearLayout holding an icon and a title for use as a tab, whose icon tint follows the
 * standard View selected state. Callers set the title and icon by resource id and switch the state
 * with setSelected, which tints the icon blue when selected and grey otherwise.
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

public class IconTabView extends LinearLayout {

    @BindView(R.id.image_icon)
    AppCompatImageView imageIcon;
    @BindView(R.id.text_title)
    TextView textTitle;

    public IconTabView(Context context) {
        super(context);
        setupView();
    }

    public IconTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView();
    }

    public IconTabView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupView();
    }

    public IconTabView(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_icon, this);
        ButterKnife.bind(this);

    }

    public void setTitle(int res) {
        textTitle.setText(res);
    }

    public void setImageIcon(int res) {
        imageIcon.setImageResource(res);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Calling super first keeps isSelected() and the drawable state in step with the tint. The
        // tint is reapplied on every call, even when the state is unchanged, and until the first
        // call the icon keeps whatever tint the layout gives it.
        super.setSelected(isSelected);
        if (isSelected) {
            ImageViewCompat.setImageTintList(imageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.woo_blue)));
        } else {
            ImageViewCompat.setImageTintList(imageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.image_grey)));
        }
    }

}
