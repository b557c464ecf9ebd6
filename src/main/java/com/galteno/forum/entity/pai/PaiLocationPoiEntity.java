/*
 * Models a result with a formatted address, one lat/lng location and a list of places, each with a
 * name, an address and an x/y point. Unlike the ret/text response classes in this package it has
 * no status fields, only result, so any success check must look at result itself.
 */
package com.galteno.forum.entity.pai;

import java.util.List;

public class PaiLocationPoiEntity {
    /**
     * Null until set; every getter chain starting at getResult must check it before reading the
     * nested fields.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String formatted_address;
        /**
         * Two coordinate shapes coexist: this location uses lat/lng while each place's point uses
         * x/y. No conversion between them happens here.
         */
        private LocationEntity location;
        private List<PoisEntity> pois;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public static class LocationEntity {
            /**
             * Primitive doubles read 0.0 when never set, which is also a valid coordinate, so an
             * unset location cannot be detected from these fields alone.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }

        public static class PoisEntity {
            private String name;
            private String addr;
            private PointEntity point;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public PointEntity getPoint() {
                return point;
            }

            public void setPoint(PointEntity point) {
                this.point = point;
            }

            public static class PointEntity {
                /**
                 * These also default to 0.0 when never set.
                 */
                private double x;
                private double y;

                public double getX() {
                    return x;
                }

                public void setX(double x) {
                    this.x = x;
                }

                public double getY() {
                    return y;
                }

                public void setY(double y) {
                    this.y = y;
                }
            }
        }
    }
}
