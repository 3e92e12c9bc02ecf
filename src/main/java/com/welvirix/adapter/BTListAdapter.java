/*
 * Holds the found devices in the order they were added. addDevice skips an address already
 * present, getDevice and getItem read by position, and clear empties the list. Each row uses the
 * platform two-line item layout, reusing a recycled row when one is given, with the device name
 * above its address. addDevice and clear do not call notifyDataSetChanged, so the list view
 * redraws only when that is called.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The Bluetooth cameras found by a search, each once, with name and address. */
public class BTListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

    public BTListAdapter(Activity activity) {
        mActivity = activity;
    }

    /** A device found again (same address) is not listed twice. */
    public void addDevice(BluetoothDevice device) {
        // A linear scan by address, so each add compares against every listed device; adding the
        // same address twice leaves getCount at 1.
        for (BluetoothDevice d : mDevices) {
            if (d.getAddress().equals(device.getAddress()))
                return;
        }
        mDevices.add(device);
    }

    public BluetoothDevice getDevice(int position) {
        return mDevices.get(position);
    }

    public void clear() {
        mDevices.clear();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can name a different device after clear and new adds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_2, parent, false);
        BluetoothDevice device = mDevices.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
        return view;
    }
}
