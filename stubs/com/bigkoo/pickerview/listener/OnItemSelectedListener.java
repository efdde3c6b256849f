/* Stand-in for Android-PickerView (a picker library that no registry serves): hears a wheel come to rest on an item. */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
