/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the settings of a BLE scan. */
package com.tuya.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    public final long timeout;
    public final List<ScanType> scanTypes;

    private LeScanSetting(long timeout, List<ScanType> scanTypes) {
        this.timeout = timeout;
        this.scanTypes = scanTypes;
    }

    public static class Builder {
        private long timeout = 40000;
        private final List<ScanType> scanTypes = new ArrayList<>();

        /** Milliseconds. */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType type) {
            scanTypes.add(type);
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(timeout, scanTypes);
        }
    }
}
