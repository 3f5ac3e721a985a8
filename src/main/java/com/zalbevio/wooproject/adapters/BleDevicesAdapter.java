/*
 * Lists Bluetooth devices by name and tracks one selected row. getView gets a row from setRow,
 * which inflates a new row on each call and colours the name cyan for the selected position and
 * dark gray for all others. selectItem stores the position that this check uses, and the colours
 * change only when the list view asks for its rows again.
 */
package com.zalbevio.wooproject.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

import java.util.List;

public class BleDevicesAdapter extends BaseAdapter {

    private Context mContext;
    private List<BluetoothDevice> items;

    /**
     * -1 means no selection; no row position can be equal to it.
     */
    private int selectedItem = -1;

    public BleDevicesAdapter(Context context, List<BluetoothDevice> items) {

        mContext = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BluetoothDevice device = (BluetoothDevice) getItem(position);

        View viewRow = setRow(device.getName(), getSelectedItem() == position);
        if (getSelectedItem() == position) {
            viewRow.setSelected(true);
            viewRow.setBackgroundColor(Color.WHITE);
        } else {
            viewRow.setSelected(false);
            viewRow.setBackgroundColor(Color.WHITE);
        }

        return viewRow;
    }

    /**
     * Any out-of-range position clears the selection to -1, and on an empty list every position
     * does. Example: with 3 devices, position 3 clears it and position 2 selects the last row.
     */
    public void selectItem(int position) {
        if (position < 0 || position > (getCount() - 1)) {
            selectedItem = -1;
        } else {
            selectedItem = position;
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Inflates item_ble_device with no parent and sets the name and its colour from the selected
     * flag.
     */
    public View setRow(String title, boolean selected) {

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewRow = mInflater.inflate(R.layout.item_ble_device, null);


        TextView txtColor = (TextView) viewRow.findViewById(R.id.textDeviceName);
        txtColor.setText(title);

        if (selected) {
            txtColor.setTextColor(Color.CYAN);
        } else {
            txtColor.setTextColor(Color.DKGRAY);
        }


        return viewRow;
    }

}
