/*
 * Shows discovered peripherals as rows holding each one's advertising name, and passes the
 * peripheral of a tapped row to the function given at construction.
 */
package com.zalbevio.wooproject.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;

import io.reactivex.functions.Function;

public class DiscoveredDevicesAdapter extends ArrayAdapter<DevicePeripheral> {

    private final Function<DevicePeripheral, Void> selectedPeripheralFunction;

    public DiscoveredDevicesAdapter(Context context, int resource, Function<DevicePeripheral, Void> selectedPeripheralFunction) {
        super(context, resource);
        this.selectedPeripheralFunction = selectedPeripheralFunction;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevicePeripheral devicePeripheral = getItem(position);

        // Reuses a recycled row when the list supplies one, inflating a new layout only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_discovered_peripheral, parent, false);
        }
        ((TextView)convertView.findViewById(R.id.perhiperal_name)).setText(devicePeripheral.getDeviceAdvertisingName());
        // The tag carries the peripheral bound now, so a recycled row's click reports its current
        // item, not the one it first showed.
        convertView.setTag(devicePeripheral);
        convertView.setOnClickListener(v -> {
            try {
                selectedPeripheralFunction.apply((DevicePeripheral) v.getTag());
            } catch (Exception e) {
            }
        });

        return convertView;
    }
}
