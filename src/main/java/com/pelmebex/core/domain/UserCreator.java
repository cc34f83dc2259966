/*
 * Rebuilds a User from a Parcel for Android's Parcelable mechanism.
 */
package com.pelmebex.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a User back in the order User.writeToParcel writes it.
 */
class UserCreator implements Parcelable.Creator {

    @Override
    public User createFromParcel(Parcel in) {
        User user = new User();
        // Parcel reads go by position; all five fields are strings, so a read out of step with the
        // write order would swap values without any error.
        user.userId = in.readString();
        user.token = in.readString();
        user.userName = in.readString();
        user.icon = in.readString();
        user.sid = in.readString();
        return user;
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
