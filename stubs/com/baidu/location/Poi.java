// Stand-in for Baidu location's Poi (SDK not served): a point of interest near a fix.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class Poi implements Parcelable {

    private final String id;
    private final String name;

    public Poi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel source) {
            return new Poi(source.readString(), source.readString());
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
