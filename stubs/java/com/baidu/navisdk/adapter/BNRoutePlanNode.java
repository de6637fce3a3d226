// Stand-in for the Baidu navigation SDK's route node.
package com.baidu.navisdk.adapter;

import com.baidu.mapapi.model.LatLng;

public final class BNRoutePlanNode {
    final LatLng location;
    final String name;
    final String description;

    private BNRoutePlanNode(LatLng location, String name, String description) {
        this.location = location;
        this.name = name;
        this.description = description;
    }

    public static final class Builder {
        private double latitude;
        private double longitude;
        private String name;
        private String description;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(new LatLng(latitude, longitude), name, description);
        }
    }
}
